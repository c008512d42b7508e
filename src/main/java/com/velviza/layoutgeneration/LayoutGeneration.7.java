package com.velviza.layoutgeneration;
import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.dependency.DependencyUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse, OnObjectSelect,
		OnAlertResponse, OnObjectReference {
	private boolean isRadioTouch;
	protected Context context;
	protected long objectId;
	protected AppCommonUtil commonUtil;

	public Map<String, Attribute> tagNameToAttribute;
	public Map<String, Attribute> attrIdToAttribute;
	public Map<String, JSONObject> attributeIdToTagName;
	public Map<String, JSONArray> attrIdToVisibleCriteriaArray;
	public Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
	public Map<String, JSONArray> attrIdToValueCriteriaArray;
	public Map<String, JSONArray> drivingAttrIdToAttrId;
	public Map<String, JSONArray> drivingAttrIdToValueAttrId;
	public Map<String, JSONArray> sectionIdToVisibleCriteriaArray;

	/**
	 * Builds a labelled radio group for an attribute, records it in the lookup maps used by
	 * DependencyUtil, and applies label, privilege, visibility, mandatory and value rules. With a
	 * null attribute, the bare inflated layout is returned.
	 */
	private LinearLayout getSectionRadioGroup(final ViewGroup parentContainer, Attribute attribute, final String isFrom, String tag, boolean isSetupTag) {
		LinearLayout radioContainer = null;
		radioContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_radio, null, false);
		TextView labelName = (TextView) radioContainer.findViewById(R.id.tv_label);
		RadioGroup valueContainer = (RadioGroup) radioContainer.findViewById(R.id.rg_value_container);
		View separator = radioContainer.findViewById(R.id.separator);
        View mandatoryView = radioContainer.findViewById(R.id.view_mandatory);
        LinearLayout labelLayout = (LinearLayout) radioContainer.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) radioContainer.findViewById(R.id.value_layout);
		if (attribute != null) {
			labelName.setText(attribute.getModifiedLabel());
			valueContainer.setEnabled(!attribute.isDisabledField());
			attribute.setAttributeView(valueContainer);
			List<Attribute.Right> rightData = attribute.getRightData();
			// Tags and options come from rightData; if it is empty, no tags or buttons are set,
			// but the later rule calls still run.
			if (rightData != null && rightData.size() > 0) {
				Attribute.Right attributeRight = rightData.get(0);
                    String tagName = attributeRight.getTagName();
                    labelName.setTag(tagName + "~label");
                    mandatoryView.setTag(tagName + "~view");
                    separator.setTag(tagName + "~separator~view");
                    labelLayout.setTag(tagName + "~label~layout");
                    valueLayout.setTag(tagName + "~value~layout");
					valueContainer.setTag(attribute.getAttributeId() + "~value");
					// When a setup tag is present, the tag is added as a suffix to the container
					// tag and to the map keys, so the same attribute can appear more than once
					// without its entries overwriting each other.
					if (isSetupTag && tag != null) {
                        radioContainer.setTag(tagName + "~container" + "~" + tag);
					} else {
                        radioContainer.setTag(tagName + "~container");
					}

					// The layout is hidden but still built and registered, so dependency rules can
					// later make it visible again.
					if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
						radioContainer.setVisibility(View.GONE);
					}
					try {
						JSONObject tagNameObj = new JSONObject();
						if (isSetupTag && tag != null) {
							tagNameObj.put("containerTagName", tagName + "~container" + "~" + tag);
						} else {
							tagNameObj.put("containerTagName", tagName + "~container");
						}
						tagNameObj.put("tagType", attributeRight.getTagType());
						// The key suffix here must match the one in the container tag above, since
						// the dependency lookups find the view through the containerTagName stored
						// under this key.
						if (isSetupTag && tag != null) {
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + tag, tagNameObj);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + tag, attribute);
						} else {
							attributeIdToTagName.put(attribute.getAttributeId(), tagNameObj);
							attrIdToAttribute.put(attribute.getAttributeId(), attribute);
						}
						// tagNameToAttribute is keyed only by tag name, so repeated setup-tagged
						// copies overwrite each other here.
						tagNameToAttribute.put(tagName, attribute);
					} catch (JSONException e) {
						Log.d("LayoutGeneration :: ", "getSectionRadioGroup :: " + e.getMessage());
					}
					List<DropDown> customOptions = new ArrayList<>();
					String sort = null;
					JSONObject dataTableColumn = attribute.getDataTableColumn();
					if (dataTableColumn != null) {
						sort = dataTableColumn.optString("sort");
					}
					for (int i = 0; i < rightData.size(); i++) {
						attributeRight = rightData.get(i);
						DropDown customDrop = new DropDown();
						String enabled = attributeRight.isEnabled();
						// An option is skipped only when isEnabled() is exactly "false"; a null or
						// any other value keeps it.
						if (!"false".equals(enabled)) {
							RadioButton dynamicRadio = new AppCompatRadioButton(
									context);
							// The tag "tagId||tagName" identifies the selected option; Custom
							// options carry the same id through DropDown, so both paths tag their
							// buttons the same way.
							dynamicRadio.setTag(attributeRight.getTagId() + "||" + attributeRight.getTagName());
							JSONArray optionArray = null;

							try {
								optionArray = new JSONArray(attributeRight.getOptions());
							} catch (JSONException e) {
								Log.d("LayoutGeneration", "getSectionRadioGroup : " + e.getLocalizedMessage());
							}
							// Only the last option entry is used as the label
							String optionValue = "";
							if (optionArray != null) {
								// Only the last entry of the option array survives the loop, so an
								// array like ["A","B"] labels the button "B"; an empty or
								// unparsable array leaves the label empty.
								for (int i1 = 0, length = optionArray.length(); i1 < length; i1++) {
									optionValue = optionArray.optString(i1);
									optionValue = optionValue.trim();
								}
							}
							Spanned spanned = Html.fromHtml(optionValue);
							optionValue = spanned.toString();
							// Custom attributes are gathered first so they can be sorted before
							// any button is added; the other types are added straight away in
							// rightData order.
							if ("Custom".equals(attribute.getType())) {
								customDrop.setId(attributeRight.getTagId() + "||" + attributeRight.getTagName());
								customDrop.setName(optionValue);
								customOptions.add(customDrop);
							} else {
								dynamicRadio.setText(optionValue);
								valueContainer.addView(dynamicRadio);
							}
							// Returning false lets the touch go on to the button, so it still gets
							// checked; the listener only records that the change came from the
							// user.
							dynamicRadio.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    isRadioTouch = true;
                                    return false;
                                }
                            });
						}
						// The listener is reattached on every pass of the loop, so only the last
						// one set stays in effect; all of them share the same isRadioTouch flag.
						valueContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // isRadioTouch is set only by a real touch on one of these
                                // buttons, so programmatic checks made while filling in values do
                                // not trigger a dependency refresh. The flag is never reset here,
                                // so once any button has been touched, every later change
                                // refreshes too.
                                if (isRadioTouch) {
                                    DependencyUtil dependency = new DependencyUtil(context, parentContainer,
                                            attributeIdToTagName, attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false, isFrom);
                                    dependency.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                                    dependency.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                                    dependency.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                                    dependency.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                                }
                            }
                        });
					}
					// Only Custom attributes have buttons in customOptions, so this block adds
					// them once, after sorting by the data table column's sort value.
					if (customOptions.size() > 0 && "Custom".equals(attribute.getType())) {
						if (sort != null) {
							customOptions = commonUtil.sortValues(customOptions, sort);
						}

						for (int i = 0; i < customOptions.size(); i++) {
							DropDown dropDown = customOptions.get(i);
							RadioButton dynamicRadio = new AppCompatRadioButton(context);
							dynamicRadio.setTag(dropDown.getId());
							dynamicRadio.setText(dropDown.getName());
							valueContainer.addView(dynamicRadio);
							dynamicRadio.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    isRadioTouch = true;
                                    return false;
                                }
                            });
						}
					}
				}
			setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(), radioContainer, isFrom);
			isHasEditPrivilege(radioContainer, attribute, isFrom);
			setVisibilityData(attribute, radioContainer, isFrom, attribute.getVisibleObject(), tag, isSetupTag);
			setMandatoryData(attribute, radioContainer, isFrom, attribute.getMandatoryObject(), tag, isSetupTag);
			setValueData(attribute, radioContainer, isFrom, attribute.getValueObject(), tag, isSetupTag);
		}
		return radioContainer;
	}

	/**
	 * Builds a From/To search range field. The currency label and spinner are always hidden, even
	 * though the currency text is still set.
	 */
	private ViewGroup getSectionAdvancedSearchInputField(Attribute attribute, String isFrom) {
		ViewGroup advancedSearchViewGroup = null;
		advancedSearchViewGroup = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.search_currency, null, false);
		DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
		TextView advancedSearchlabel = (TextView)advancedSearchViewGroup.findViewById(R.id.tv_label);
		View advanceSearchValueLayout = advancedSearchViewGroup.findViewById(R.id.ll_value_container);
		EditText fromValue = (EditText) advancedSearchViewGroup.findViewById(R.id.et_value);
		EditText toValue = (EditText) advancedSearchViewGroup.findViewById(R.id.et_to_value);
		TextView currency = (TextView)advancedSearchViewGroup.findViewById(R.id.tv_currency);
		Spinner spinner = (Spinner) advancedSearchViewGroup.findViewById(R.id.sp_currency);
		currency.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		advancedSearchlabel.setText(attribute.getModifiedLabel());
		attribute.setAttributeView(advanceSearchValueLayout);
		List<Attribute.Right> rightData = attribute.getRightData();
		String maxLength = null;
		String rightTagName = null;
		// Without rightData, rightTagName stays null, so the tags become "null~FromValue" and
		// "null~ToValue" and the container gets no tag.
		if (rightData != null && rightData.size() > 0) {
			Attribute.Right right = rightData.get(0);
			maxLength = right.getMaxLength();
			rightTagName = right.getTagName();
			advancedSearchViewGroup.setTag(rightTagName + "~container");
		}
		setMaxLength(maxLength, fromValue, isFrom);
		setMaxLength(maxLength, toValue, isFrom);
		fromValue.setHint("From");
		fromValue.setTag(rightTagName+"~FromValue");
		toValue.setHint("To");
		toValue.setTag(rightTagName+"~ToValue");
		currency.setText(defaultConstantsInstance.getUserData().getCurrencyCode());
		spinner.setVisibility(View.GONE);
		if (!commonUtil.isAttributeVisible(objectId, rightTagName, isFrom)) {
			advancedSearchViewGroup.setVisibility(View.GONE);
		}
		advancedSearchMandatory(attribute.getSearchObject(), advancedSearchViewGroup, isFrom);
		return advancedSearchViewGroup;
	}

	/**
	 * Applies a length limit only for a numeric string. Null, empty, "MAX_LENGTH" and "undefined"
	 * leave the field unlimited; any other non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	protected void setMaxLength(String rightData, EditText editText, String isFrom) {
		if (rightData != null && !"MAX_LENGTH".equals(rightData) && !"".equals(rightData)) {
			if (!"undefined".equals(rightData)){
				int maxlength = Integer.parseInt(rightData);
				// setFilters replaces any filters the field already has, so "20" caps input at 20
				// characters and removes earlier filters.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
			}
		}
	}
}
