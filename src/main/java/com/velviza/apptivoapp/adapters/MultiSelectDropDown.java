package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.dependency.DependencyUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Check list of a multi select field's options. The options are the DropDown list kept in the
 * field's value text tag; checking one marks it, rewrites the shown value and runs the
 * field dependencies again.
 */
public class MultiSelectDropDown extends ArrayAdapter<DropDown> {

	private final Context context;
	private final TextView multiValue;
	private final List<DropDown> optionList;
	private final ViewGroup parentContainer;
	private final Map<String, JSONObject> attributeIdToTagName;
	private final Map<String, Attribute> attrIdToAttribute;
	private final Map<String, JSONArray> drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, attrIdToVisibleCriteriaArray,
			attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray, sectionIdToVisibleCriteriaArray;
	private final String isFrom;

	@SuppressWarnings("unchecked")
	public MultiSelectDropDown(Context context, TextView multiValue, ViewGroup parentContainer,
			Map<String, JSONObject> attributeIdToTagName, Map<String, Attribute> attrIdToAttribute,
			Map<String, JSONArray> drivingAttrIdToAttrId, Map<String, JSONArray> drivingAttrIdToValueAttrId,
			Map<String, JSONArray> attrIdToVisibleCriteriaArray, Map<String, JSONArray> attrIdToMandatoryCriteriaArray,
			Map<String, JSONArray> attrIdToValueCriteriaArray, Map<String, JSONArray> sectionIdToVisibleCriteriaArray,
			String isFrom) {
		super(context, R.layout.multi_select_item, (List<DropDown>) multiValue.getTag());
		this.context = context;
		this.multiValue = multiValue;
		this.optionList = (List<DropDown>) multiValue.getTag();
		this.parentContainer = parentContainer;
		this.attributeIdToTagName = attributeIdToTagName;
		this.attrIdToAttribute = attrIdToAttribute;
		this.drivingAttrIdToAttrId = drivingAttrIdToAttrId;
		this.drivingAttrIdToValueAttrId = drivingAttrIdToValueAttrId;
		this.attrIdToVisibleCriteriaArray = attrIdToVisibleCriteriaArray;
		this.attrIdToMandatoryCriteriaArray = attrIdToMandatoryCriteriaArray;
		this.attrIdToValueCriteriaArray = attrIdToValueCriteriaArray;
		this.sectionIdToVisibleCriteriaArray = sectionIdToVisibleCriteriaArray;
		this.isFrom = isFrom;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.multi_select_item, parent, false);
		}
		final DropDown option = optionList.get(position);
		CheckBox cbOption = (CheckBox) convertView.findViewById(R.id.cb_multi_select);
		// The listener is cleared first so recycling the row does not fire it.
		cbOption.setOnCheckedChangeListener(null);
		cbOption.setText(option.getName());
		cbOption.setChecked(option.isChecked());
		cbOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				option.setChecked(isChecked);
				updateSelectedValues();
			}
		});
		return convertView;
	}

	/**
	 * Shows the checked names, comma separated, and reapplies the dependency rules.
	 */
	private void updateSelectedValues() {
		StringBuilder selected = new StringBuilder();
		for (DropDown dropDown : optionList) {
			if (dropDown.isChecked()) {
				if (selected.length() > 0) {
					selected.append(", ");
				}
				selected.append(dropDown.getName());
			}
		}
		multiValue.setText(selected.toString());
		DependencyUtil dependencyUtil = new DependencyUtil(context, parentContainer, attributeIdToTagName,
				attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false, isFrom);
		dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
		dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
		dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
		dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
	}
}
