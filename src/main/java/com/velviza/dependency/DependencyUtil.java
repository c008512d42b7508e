/*
 * Applies form dependency rules to an Android form: it shows or hides field containers and
 * sections, marks fields mandatory and narrows the options a field offers. Fields are found by
 * view tag under parentContainer, using the containerTagName and tagType that attributeIdToTagName
 * holds for each attribute id. Rules are sets of single-condition groups. criteriaData and
 * validateGroups fold them by joinCondition, true acting as AND and false as OR, and send each
 * condition to a handler chosen by driving widget type and rule kind. Value rules run instead
 * through valueCriteriaData and validateSetCondition, which collect the allowed options before
 * writing them to the driven widget.
 */
package com.velviza.dependency;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.apptivorte.editor.RTEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dependency util that handles criteria and views.
 */
public class DependencyUtil {

	/**
	 * Root view for every findViewWithTag lookup of driving, driven and section containers. A
	 * field outside this view group counts as absent, and the handlers then skip it or leave its
	 * state alone.
	 */
	private ViewGroup parentContainer;
	/**
	 * Attribute id to its Attribute. Handlers call setIsMandatory on these objects with the
	 * strings "true" or "false". The value code reads getType ("Custom" or "Standard"), default
	 * data, right data and the data table column from them.
	 */
	private Map<String, Attribute> attrIdToAttribute;
	/**
	 * Attribute id to a JSON object. Its containerTagName locates the field's container view, and
	 * its tagType (select, radio, check, multiSelect, toggle, on_off, referenceField, input,
	 * textarea) decides how the widget is read or reset. An attribute without an entry is treated
	 * as not being on this form.
	 */
	private Map<String, JSONObject> attributeIdToTagName;
	/**
	 * Attribute id to the ids of the attributes whose visibility it drives.
	 * getVisibilityCriteriaByAttId checks it to decide whether to cascade, and innerVisibility
	 * walks it one level down.
	 */
	private Map<String, JSONArray> drivingAttrIdToAttrId;
	/**
	 * Attribute id to the ids of the attributes whose offered values it drives. It is checked at
	 * the end of valueCriteriaData and walked by innerValueDependencies, so a change in options
	 * flows down the chain.
	 */
	private Map<String, JSONArray> drivingAttrIdToValueAttrId;
	/**
	 * Set by getVisibilityCriteriaByAttId before any evaluation, so innerVisibility can find the
	 * criteria of driven fields. It stays null until that method has run with a non-null map.
	 */
	private Map<String, JSONArray> attrIdToVisibleCriteriaArray;
	private Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
	/**
	 * Set by getValueCriteriaByAttId. innerValueDependencies reads it to re-run the value rules of
	 * fields driven by a changed one, so that method must have run before any cascade.
	 */
	private Map<String, JSONArray> attrIdToValueCriteriaArray;
	private Context context;
	/**
	 * Shared by the select-based handlers and kept across calls. It is set when the driving
	 * select's remove icon carries that select's own container tag, and cleared by the next
	 * comparison that finds a current choice. That comparison then treats a matching value as one
	 * that was just removed rather than just chosen.
	 */
	private boolean isFieldRemove = false;
	/**
	 * When true, getVisibilityBySectionId keeps the data inside sections that end up hidden. Only
	 * setInitialDependency changes this field; the constructor argument of the same name does not.
	 */
	private boolean isInitialDependency = false;
	/**
	 * Screen the fields are shown on. "Edit" and "AdvancedSearch" are compared here. Under
	 * "AdvancedSearch" the select, radio, check and multiSelect visibility handlers skip matching
	 * and hide the driven container.
	 */
	private String isFrom;
	/**
	 * Built from the context in the constructor. It supplies clearAllSearchData for hidden
	 * sections and sortValues for multi-select option lists.
	 */
	private AppCommonUtil commonUtil;

	/**
	 * to initialize dependency util constructor.
	 *
	 * @param context                 to hold the current context where it is used.
	 * @param parentContainer         to hold the current view group which has single loaded view from xml.
	 * @param attributeIdToTagName    to hold map object which has tag name and container id.
	 * @param attrIdToAttribute       to hold attribute id to attribute object data.
	 * @param drivingAttrIdToAttrId   to hold driving attribute id to attribute id object data.
	 * @param drivingAttrIdToValueAttrId to hold driving attribute id to attribute id object data.
	 * @param isInitialDependency     not used here; see {@link #setInitialDependency(boolean)}.
	 * @param isFrom                  to hold the screen the fields are shown in.
	 */
	public DependencyUtil(Context context, ViewGroup parentContainer, Map<String, JSONObject> attributeIdToTagName, Map<String, Attribute> attrIdToAttribute, Map<String, JSONArray> drivingAttrIdToAttrId, Map<String, JSONArray> drivingAttrIdToValueAttrId, boolean isInitialDependency, String isFrom) {
		super();
		this.context = context;
		this.parentContainer = parentContainer;
		this.attrIdToAttribute = attrIdToAttribute;
		this.attributeIdToTagName = attributeIdToTagName;
		this.drivingAttrIdToAttrId= drivingAttrIdToAttrId;
		this.drivingAttrIdToValueAttrId= drivingAttrIdToValueAttrId;
		this.isFrom = isFrom;
		commonUtil = new AppCommonUtil(this.context);
	}

	/**
	 * @param attrIdJson            to hold json data.
	 */
	public void getVisibilityBySectionId(Map<String, JSONArray> attrIdJson) {
      // Each key is a driven attribute id whose section container is tagged "<id>~section". Its
      // criteria decide that section's visibility through validateSectionCondition. A null map
      // does nothing.
      if(attrIdJson != null) {
		// Sections are evaluated one at a time in the map's iteration order. Nothing here cascades
		// to the fields inside a section or to other sections.
		for (Map.Entry<String, JSONArray> entry : attrIdJson.entrySet()) {
			JSONArray criteriaArray = entry.getValue();
			String drivenAttributeId = entry.getKey();
			try {
                criteriaData(drivenAttributeId, criteriaArray, "sectionVisibility");
				// The section is looked up after evaluation, so the check sees the visibility the
				// rules just set. A section that ended up GONE has its entered data cleared,
				// except during the initial pass flagged by setInitialDependency.
				ViewGroup sectionCOntainer = (ViewGroup) parentContainer.findViewWithTag(drivenAttributeId + "~section");
				if(sectionCOntainer != null && sectionCOntainer.getVisibility() == View.GONE && ! isInitialDependency){
					commonUtil.clearAllSearchData(sectionCOntainer);
				}
			} catch (JSONException e) {
				// A malformed criteria entry is logged and skipped, and the remaining sections are
				// still evaluated.
				Log.d("DependencyUtil","::getVisibilityBySectionId::"+e.getMessage());
			}
		}
      }
	}
	/**
	 * Sets the initial-pass mode that getVisibilityBySectionId reads. It must be set before that
	 * call to take effect there.
	 */
	public void setInitialDependency(boolean isInitialDependency){
		this.isInitialDependency = isInitialDependency;
	}
	/**
	 * this method holds the attribute id to visibility criteria array data.
	 *
	 * @param attrIdJson which holds json data.
	 */
	public void getVisibilityCriteriaByAttId(Map<String, JSONArray> attrIdJson) {
		// The map is stored before the loop because innerVisibility, called inside the loop, looks
		// up criteria of attributes that this iteration has not reached yet.
		if(attrIdJson != null) {
			this.attrIdToVisibleCriteriaArray = attrIdJson;
			for (Map.Entry<String, JSONArray> entry : attrIdJson.entrySet()) {
				JSONArray criteriaArray = entry.getValue();
				String drivenAttributeId = entry.getKey();
				try {
					criteriaData(drivenAttributeId,criteriaArray,"visibility");
					// A field the rules just hid is reset through resetViewGroup, so a hidden
					// field does not keep a value entered before it was hidden.
					JSONObject tagContainer =  attributeIdToTagName.get(drivenAttributeId);
					if(tagContainer != null){
						String containerTagName = tagContainer.optString("containerTagName");
						String tagName = tagContainer.optString("tagType");
						if(containerTagName != null) {
							ViewGroup container = (ViewGroup) parentContainer.findViewWithTag(containerTagName);
							if(container != null && container.getVisibility() == View.GONE) {
								resetViewGroup(tagName, containerTagName, container);
							}
						}
					}
					// If this attribute itself drives other fields' visibility, those fields are
					// re-evaluated now, because the reset above may have cleared the value they
					// depend on.
					Attribute drivenAttribute = attrIdToAttribute.get(drivenAttributeId);
					if(drivenAttribute != null) {
						// drivingAttrIdToAttrId is looked up with this field's own id as the
						// driver key. A missing or empty list skips the cascade.
						JSONArray drivenAttributeJSONArray = drivingAttrIdToAttrId.get(drivenAttributeId);
						if(drivenAttributeJSONArray != null && drivenAttributeJSONArray.length() > 0)									{
							innerVisibility(drivenAttribute);
						}
					}
					//For default data.
					if(!isFrom.equals("Edit") && !"AdvancedSearch".equals(isFrom)) {
						setDefaultData(drivenAttributeId, parentContainer);
					}
				} catch (JSONException e) {
					// JSON errors are logged, including those from parsing a select's default data
					// in setDefaultData, and the loop moves on to the next attribute.
					Log.d("DependencyUtil","::getCriteriaByAttId::"+e.getMessage());
				}
			}
		}
	}

	/**
	 * this method holds the attribute id to mandatory criteria array data.
	 *
	 * @param attrIdJson which holds json data.
	 */
	public void getMandatoryCriteriaByAttId(Map<String, JSONArray> attrIdJson) {
		// Evaluates mandatory rules only. The handlers set or clear each field's isMandatory flag
		// and its red label or indicator, and never change visibility.
		if(attrIdJson != null) {
		this.attrIdToMandatoryCriteriaArray = attrIdJson;
		for (Map.Entry<String, JSONArray> entry : attrIdJson.entrySet()) {
			JSONArray criteriaArray = entry.getValue();
			String drivenAttributeId = entry.getKey();
			try {
				criteriaData(drivenAttributeId,criteriaArray,"mandatory");
			} catch (JSONException e) {
				Log.d("DependencyUtil","::getMandatoryCriteriaByAttId::"+e.getMessage());
			}
		 }
		}
	}
	/**
	* method process criteria data .
	 *
	 * @param attrIdJson  to hold json data.
	*/
	public void getValueCriteriaByAttId(Map<String, JSONArray> attrIdJson) {
		// Value rules go through valueCriteriaData instead of criteriaData, because they must
		// collect the offered options of every valid group, not just a yes or no. The map is
		// stored first so that cascades triggered inside the loop can find later attributes'
		// criteria.
		if(attrIdJson != null) {
			this.attrIdToValueCriteriaArray = attrIdJson;
			for (Map.Entry<String, JSONArray> entry : attrIdJson.entrySet()) {
				JSONArray criteriaArray = entry.getValue();
				String drivenAttributeId = entry.getKey();
				try {
					valueCriteriaData(drivenAttributeId,criteriaArray,"Value");
				} catch (JSONException e) {
					Log.d("DependencyUtil","::getValueCriteriaByAttId::"+e.getMessage());
				}
			}
		}
	}
	/**
	 * validates the criteria sets of the driven attribute for the given criteria type.
	 *
	 * @param drivenAttributeId  to hold driven attribute id.
	 * @param criteriaArray      to hold criteria array.
	 * @param criteriaType       to hold criteria type.
	 * @throws JSONException
	 */
	private void criteriaData(String drivenAttributeId, JSONArray criteriaArray,String criteriaType) throws JSONException {
		// A null criteria array means the field has no rules, so its views stay as they are.
		if(criteriaArray != null) {
			// Running result across sets. It starts false, so a first set whose joinCondition is
			// false is always evaluated.
			boolean orConditionResult = false;
			for (int i = 0; i < criteriaArray.length(); i++) {
				JSONObject criteriaObj = criteriaArray.optJSONObject(i);
				boolean joinCondition = criteriaObj.optBoolean("joinCondition",false);
				// joinCondition true means AND with the running result, and false means OR. A set
				// is evaluated only when it can change the result: AND is skipped once the result
				// is false, and OR once it is true. Skipped sets do no view updates, so the last
				// evaluated condition's view change stands. Example: sets A(false), B(true),
				// C(false). If A is true and B false, all three run. If A is false, B is skipped
				// and C decides.
				if(joinCondition && orConditionResult || !joinCondition && !orConditionResult) {
				// The set's result replaces the running result outright. validateGroups gives
				// false for a set without a groups array.
				orConditionResult = validateGroups(drivenAttributeId, criteriaObj, orConditionResult, joinCondition, criteriaType, criteriaArray);
				}
			}
		}
	}

	/**
	 * process the group data.
	 * @param drivenAttributeId  to hold driven attribute id.
	 * @param criteriaObj        to hold criteria object.
	 * @param orConditionResult  to hold or condition.
	 * @param joinCondition      to hold join condition.
	 * @param criteriaType       to hold criteria type visibility,value,mandatory.
	 * @param criteriaArray      to hold criteria array.
	 * @return the result of the groups of this criteria set.
	 */
	private boolean validateGroups(String drivenAttributeId, JSONObject criteriaObj,boolean orConditionResult, boolean joinCondition, String criteriaType, JSONArray criteriaArray) {
		// A set without a groups array counts as false, and no handler is called for it.
		JSONArray groupsArray = criteriaObj.optJSONArray("groups");
		if(groupsArray != null) {
		    boolean andConditionResult;
			// The group result starts false, so a leading group whose joinCondition is true is
			// skipped. The following OR groups are still evaluated.
			andConditionResult = false;
			for (int j = 0; j < groupsArray.length(); j++) {
				JSONObject andCriteriaObj = groupsArray.optJSONObject(j);
				boolean andJoinCondition = andCriteriaObj.optBoolean("joinCondition", false);
				// Same AND/OR gate as in criteriaData, one level down. Skipped groups leave the
				// running group result unchanged.
				if (andJoinCondition && andConditionResult || !andJoinCondition && !andConditionResult) {
					// Section rules target a "~section" container rather than a field container,
					// so they use validateSectionCondition instead of the per-field dispatcher.
					if ("sectionVisibility".equals(criteriaType)) {
						andConditionResult = validateSectionCondition(drivenAttributeId, andCriteriaObj, orConditionResult, joinCondition, andConditionResult, andJoinCondition, criteriaType, criteriaArray);
					} else {
						andConditionResult = validateCondition(drivenAttributeId, andCriteriaObj, orConditionResult, joinCondition, andConditionResult, andJoinCondition, criteriaType, criteriaArray);
					}
				}
			}
			// The result of the last group evaluated becomes the set's result in criteriaData.
			return andConditionResult;
		}
		return false;
	}

	/**
	 * to validate condition values.
	 * @param drivenAttributeId       to hold driven attribute id.
	 * @param criteriaObj             to hold criteria object.
	 * @param orConditionResult       to hold or condition result.
	 * @param joinCondition           to hold join condition.
	 * @param andConditionResult      to hold and condition result.
	 * @param joinAndCondition        to hold and join condition.
	 * @param criteriaType            to hold criteria type.
	 * @param criteriaArray           to hold criteria array.
	 * @return a boolean true or false of condition values.
	 */
	private boolean validateCondition(String drivenAttributeId, JSONObject criteriaObj, boolean orConditionResult, boolean joinCondition, boolean andConditionResult, boolean joinAndCondition, String criteriaType, JSONArray criteriaArray) {
		// A group without a condition object returns andConditionResult unchanged, so it neither
		// helps nor breaks the fold.
		JSONObject condition = criteriaObj.optJSONObject("condition");
		if(condition != null) {
			JSONObject drivingAttribute = condition.optJSONObject("drivingAttribute");
			// Each condition is expected to name its drivingAttribute. An id that optString gives
			// back empty finds no tag entry and falls into the not-on-form case below.
			String drivingAttributeId = drivingAttribute.optString("id");
			JSONArray drivingValuesArray = condition.optJSONArray("selectedDrivingValues");
			// A driving attribute without a tag entry is not on this form, so the condition counts
			// as met and no view is touched.
			JSONObject drivingTagContainer = attributeIdToTagName.get(drivingAttributeId);
			Attribute drivenAttribute = attrIdToAttribute.get(drivenAttributeId);
			if(drivingTagContainer == null) {
				return true;
			}
			String drivingContainerTagName = drivingTagContainer.optString("containerTagName");
			String drivingTagName = drivingTagContainer.optString("tagType");
			// The driven field also needs a tag entry. Without one, the guard below fails and the
			// running group result is returned unchanged.
			JSONObject drivenTagContainer = attributeIdToTagName.get(drivenAttributeId);
			String drivenContainerTag = null;
			String drivenTagName = null;
			if(drivenTagContainer != null) {
				drivenContainerTag = drivenTagContainer.optString("containerTagName");
				drivenTagName = drivenTagContainer.optString("tagType");
			}
			// Only value rules carry the list of options the driven field may offer when the
			// condition holds.
			JSONArray selectedAttrDrivingValuesArray = null;
			if("value".equals(criteriaType)) {
				selectedAttrDrivingValuesArray = condition.optJSONArray("selectedAttrDrivingValues");
			}
			// All five values must be present before any handler runs. singleCondition starts at
			// the running group result, so a tag type or rule kind without a case below returns
			// that result unchanged. multiSelect, toggle, on_off and referenceField have no value
			// case.
			if(drivingValuesArray != null && drivingTagName != null && drivingContainerTagName != null && drivenContainerTag != null && drivenTagName != null) {
				boolean singleCondition = andConditionResult;
				// Dispatch goes first on the driving widget's tagType, then on the rule kind. Each
				// handler updates the driven view and returns whether this condition held.
				switch (drivingTagName) {
					case "select":
						switch (criteriaType) {
							case "visibility":
								singleCondition = selectVisibilityType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = selectMandatoryType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "value":
								singleCondition = selectValueType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, selectedAttrDrivingValuesArray, drivenAttribute);
								break;
						}
						break;
					case "check":
						//multiple values
						//check the join condition
						switch (criteriaType) {
							case "visibility":
								singleCondition = toggleVisibilityType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = toggleMandatoryType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "value":
								singleCondition = toggleValueType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, selectedAttrDrivingValuesArray, drivenAttribute);
								break;
						}

						break;
					case "radio":
						//single value
						switch (criteriaType) {
							case "visibility":
								singleCondition = radioVisibilityType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = radioMandatoryType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "value":
								singleCondition = radioValueType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, selectedAttrDrivingValuesArray, drivenAttribute);
								break;
						}

						break;
					case "multiSelect":
						//multiple values
						switch (criteriaType) {
							case "visibility":
								singleCondition = multiSelectVisibilityType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = multiSelectMandatoryType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
						}
						break;
					case "toggle": case "on_off":
						switch (criteriaType) {
							case "visibility":
								singleCondition = switchVisibilityType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = switchMandatoryType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
						}
						break;
					case "referenceField":
						switch (criteriaType) {
							case "visibility":
								singleCondition = referenceVisibilityType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = referenceMandatoryType(drivingValuesArray, drivingContainerTagName, drivenContainerTag, drivenTagName, orConditionResult, joinCondition, andConditionResult, joinAndCondition, drivenAttribute);
								break;
						}
						break;

				}
				// The handler's return value becomes the new running group result in
				// validateGroups.
				return singleCondition;
			}
		}
		// Reached when the condition object, its driving values or a tag entry is missing.
		return andConditionResult;
	  }
    //-------------Visibility -----------------------starts-----------//
	/**
	 * this method returns the boolean value for the select tag in visibility section.
	 * This identifies according to visibility data and getting driven container id and tag name.
	 * check the visibility and hide the whole container.
	 */
	private boolean selectVisibilityType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Containers are looked up once for all listed values. tv_value's tag holds the driving
		// select's current choice, and iv_remove is its clear icon. orVisibleCondition and
		// joinCondition are the running set result and the set's join; andVisibleCondition and
		// joinAndCondition are the same for groups.
		ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
		ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
		TextView drivingValueTxt = null;
		ImageView removeImg = null;
		if(drivingFieldContainer != null){
			drivingValueTxt = (TextView) drivingFieldContainer.findViewById(R.id.tv_value);
			removeImg = (ImageView) drivingFieldContainer.findViewById(R.id.iv_remove);
		}
		// An empty value list means the rule fires on any value. The driven container is hidden
		// when the driving select has a value (tag set and non-empty text) or has no value text
		// view. It is shown when the select is empty or a remove is pending.
		if(drivingValuesArray.length() == 0 && drivenContainer != null){
			if(removeImg != null){
				String containerTagName = null;
				// A remove is pending when the icon's String tag equals the driving container's
				// tag. A tag of any other type leaves isFieldRemove as it was.
				if(removeImg.getTag() instanceof String){
					containerTagName = (String) removeImg.getTag();
				}
				if(containerTagName != null && drivingContainerTagName.equals(containerTagName)){
					isFieldRemove = true ;
				}
			}
			if(!isFieldRemove && (drivingValueTxt == null || drivingValueTxt.getTag() != null && !"".equals(drivingValueTxt.getText().toString()))){
				drivenContainer.setVisibility(View.GONE);
			}else {
				drivenContainer.setVisibility(View.VISIBLE);
			}
		}
		// Starts from the running group result. A match returns true at once, and any compared
		// value without a match sets the result to false. The continue branches keep the result
		// unchanged.
		boolean visibleResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			if(removeImg != null){
				String containerTagname = null;
				if(removeImg.getTag() instanceof String){
					containerTagname = (String) removeImg.getTag();
				}
				if(containerTagname != null && drivingContainerTagName.equals(containerTagname)){
					isFieldRemove = true ;
				}
			}
			Object object = null;
			String id =null;
			if(drivingValueTxt != null){
				object = drivingValueTxt.getTag();
			}
			if(drivingFieldContainer != null) {
				// A DropDown tag yields its id. On the four lead and contact-way containers
				// listed, the type code is compared instead. A String tag has the form id||name,
				// so "12||Open" yields "12".
				if (object != null && object instanceof DropDown) {
					DropDown dropDown = (DropDown) object;
					id = dropDown.getId();
					if("leadRankMeaning~container".equals(drivingContainerTagName) || "leadStatusMeaning~container".equals(drivingContainerTagName) || "leadSourceMeaning~container".equals(drivingContainerTagName) || "wayToContact~container".equals(drivingContainerTagName)){
						id = dropDown.getTypeCode();
					}
				} else if (object != null && object instanceof String) {
					// to get selected id from the string
					String tagValues = (String) object;
					if (tagValues.length() > 0) {
						id = tagValues.split("\\|\\|")[0];
					}
				}
			}
			// A match is attempted only when the driving select has a current choice, the screen
			// is not AdvancedSearch and the driven container exists.
			if (id != null && !"AdvancedSearch".equals(isFrom) && drivenContainer != null) {
				//to hide the container when the value is already selected and removed the selected value
				if(selectedValueId.equals(id) && isFieldRemove){
					// The listed value was chosen and has just been removed. The flag is cleared,
					// and the driven field is hidden and reset; the result still becomes false.
					isFieldRemove = false ;
					drivenContainer.setVisibility(View.GONE);
					resetViewGroup(drivenTagName,drivenContainerTag,drivenContainer);
				}else if (selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
					// A match under the group gate shows the field when the set join allows it,
					// meaning OR, or AND with a true running result. It returns true at once, so
					// later listed values are not checked.
					if(joinCondition && orVisibleCondition){
						drivenContainer.setVisibility(View.VISIBLE);
					}else if(!joinCondition){
						drivenContainer.setVisibility(View.VISIBLE);
					}
					return true;
				} else if(isFieldRemove && !selectedValueId.equals(id)){
					// A pending remove where the current choice is not this listed value clears
					// the flag and empties the driving select's text. The loop then moves on
					// without touching the driven field or the result.
					isFieldRemove = false;
					drivingValueTxt.setText("");
					continue;
				}else if(selectedValueId.equals(id)) {
					// A match that fails the group gate changes nothing and moves on to the next
					// listed value.
					continue;
				}else {
					// A current choice that differs from this listed value hides the driven field.
					// Unlike the remove case, it is not reset here.
					drivenContainer.setVisibility(View.GONE);
				}
			}else if(!"AdvancedSearch".equals(isFrom) && (joinAndCondition || joinCondition || joinAndCondition && !orVisibleCondition) && drivenContainer != null){
				// No current choice, or the AdvancedSearch screen: this branch and the next both
				// hide the driven container. Only a missing driven container skips the value
				// without changing the result.
				drivenContainer.setVisibility(View.GONE);
			}else if(drivenContainer != null){
				drivenContainer.setVisibility(View.GONE);
			}else {
				continue;
			}
			visibleResult = false;
		}
		return  visibleResult;
	}

	/**
	 * this method returns the boolean value for the radio tag in visibility section.
	 * This identifies according to visibility data and getting driven container id and tag name.
	 * check the visibility and hide the whole container.
	 */
	private boolean radioVisibilityType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Containers are looked up again for each listed value. Each radio's tag is read as an id,
		// cut at "||" when present. A checked radio with the listed id shows the driven field and
		// ends both loops with true.
		boolean visibleResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				// The cast and the child loop assume the driving container holds
				// rg_value_container with RadioButton children only.
				RadioGroup valueContainer = (RadioGroup) drivingFieldContainer.findViewById(R.id.rg_value_container);
				// Every radio is compared against the listed value, so the driven container may be
				// hidden and shown several times in one scan; only its final state is seen.
				for (int l = 0; l < valueContainer.getChildCount(); l++) {
					RadioButton childRadioBtn = (RadioButton) valueContainer.getChildAt(l);
					String id = null;
					if (childRadioBtn.getTag() != null) {
						id = childRadioBtn.getTag().toString();
						if(id.contains("||")){
							id = id.split("\\|\\|")[0];
						}
					}
					if (id != null && !"AdvancedSearch".equals(isFrom)) {
						if (childRadioBtn.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
							if(joinCondition && orVisibleCondition){
								drivenContainer.setVisibility(View.VISIBLE);
							}else if(!joinCondition){
								drivenContainer.setVisibility(View.VISIBLE);
							}
							visibleResult = true;
							break;
						} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)){
							// The listed option exists but is not checked, so the field is hidden
							// and the result is false. The scan continues, because a later listed
							// value may still match.
							drivenContainer.setVisibility(View.GONE);
							visibleResult = false;
						}
					} else {
						// An untagged radio, or any radio on the AdvancedSearch screen, hides the
						// driven field and records false. A later checked match in the same scan
						// can still show it.
						drivenContainer.setVisibility(View.GONE);
						visibleResult = false;
					}

				}
				// Stops at the first listed value that matched. If no radio carries any listed id,
				// the driven field is untouched and the running group result is returned.
				if(visibleResult){
					break;
				}
			}
		}
		return visibleResult;
	}

	/**
	 * this method returns the boolean value for the check tag in visibility section.
	 * This identifies according to visibility data and getting driven container id and tag name.
	 * check the visibility and hide the whole container.
	 */
	private boolean toggleVisibilityType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Same scan as radioVisibilityType, but over the CheckBox children of ll_value_container.
		// Only String tags count, and they are compared whole, without cutting at "||". Any
		// checked box with a listed id shows the driven field, so several listed values act as OR.
		boolean visibleResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				// The driving check container must hold ll_value_container with CheckBox children
				// only; neither is null-checked or type-checked.
				LinearLayout valueContainer = (LinearLayout) drivingFieldContainer.findViewById(R.id.ll_value_container);
				for (int m = 0; m < valueContainer.getChildCount(); m++) {
					CheckBox childCheckBox = (CheckBox) valueContainer.getChildAt(m);
					String id = null;
					if (childCheckBox.getTag() != null && childCheckBox.getTag() instanceof String) {
						id = (String) childCheckBox.getTag();
					}
					if (id != null && !"AdvancedSearch".equals(isFrom)) {
						if (childCheckBox.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
							if(joinCondition && orVisibleCondition){
								drivenContainer.setVisibility(View.VISIBLE);
							}else if(!joinCondition){
								drivenContainer.setVisibility(View.VISIBLE);
							}
							visibleResult = true;
							break;
						} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)){
							drivenContainer.setVisibility(View.GONE);
							visibleResult = false;
						}
					} else {
						// An untagged box, or the AdvancedSearch screen, hides the driven field
						// and records false for now.
						drivenContainer.setVisibility(View.GONE);
						visibleResult = false;
					}
				}
				if(visibleResult){
					break;
				}
			}
		}
		return visibleResult;
	}

	/**
	 * this method returns the boolean value for the switch tag in visibility section.
	 * This identifies according to visibility data and getting driven container id and tag name.
	 * check the visibility and hide the whole container.
	 */
	private boolean switchVisibilityType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// The switch state is mapped to "Y" when checked and "N" otherwise, then compared with
		// each listed value. A match under the gates shows the driven field and returns true.
		boolean visibleResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				LinearLayout valueContainer = (LinearLayout) drivingFieldContainer.findViewById(R.id.ll_value_container);
				// On AdvancedSearch, or without ll_value_container or sw_value, nothing is
				// compared. The running group result is returned unchanged.
				if(valueContainer != null && !"AdvancedSearch".equals(isFrom) && drivenContainer != null) {
					Switch switchBtn = (Switch) valueContainer.findViewById(R.id.sw_value);
					if (switchBtn != null) {
						String id = switchBtn.isChecked() ? "Y" : "N";
						if (selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
							if(joinCondition && orVisibleCondition){
								drivenContainer.setVisibility(View.VISIBLE);
							}else if(!joinCondition){
								drivenContainer.setVisibility(View.VISIBLE);
							}
							return true;
						} else if(joinAndCondition && andVisibleCondition || !joinAndCondition){
							// A non-matching value hides the field only if it is visible and
							// records false. The loop then tries the next listed value, so a list
							// holding both "Y" and "N" ends in a match either way.
							if (drivenContainer.getVisibility() == View.VISIBLE)
								drivenContainer.setVisibility(View.GONE);
							visibleResult = false;
						}
					}
				}
			}
		}
		return visibleResult;
	}

	/**
	 * this method returns the boolean value for the multi select tag in visibility section.
	 * This identifies according to visibility data and getting driven container id and tag name.
	 * check the visibility and hide the whole container.
	 */
	private boolean multiSelectVisibilityType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// The driving multi-select keeps its options as a List<DropDown> in the tag of
		// tv_multi_value, each option with its own checked flag. A checked option whose id is
		// listed shows the driven field and ends both loops.
		boolean visibleResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer !=  null) {
				TextView valueText = (TextView) drivingFieldContainer.findViewById(R.id.tv_multi_value);
				if(valueText != null && valueText.getTag() != null ){
					// Any non-null tag on tv_multi_value is assumed to be a List<DropDown>; the
					// cast is not checked.
					List<DropDown> multiValuesList= (List<DropDown>) valueText.getTag();
					for(int i=0; i<multiValuesList.size(); i++) {
						DropDown dropDown = multiValuesList.get(i);
						String id= dropDown.getId();
						if (id != null && !"AdvancedSearch".equals(isFrom)) {
							if (dropDown.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
								if(joinCondition && orVisibleCondition){
									drivenContainer.setVisibility(View.VISIBLE);
								}else if(!joinCondition){
									drivenContainer.setVisibility(View.VISIBLE);
								}
								visibleResult = true;
								break;
							} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)){
								drivenContainer.setVisibility(View.GONE);
								visibleResult = false;
							}
						} else {
							drivenContainer.setVisibility(View.GONE);
							visibleResult = false;
						}
					}
				}else if(!"AdvancedSearch".equals(isFrom) && (joinAndCondition || joinCondition || joinAndCondition && !orVisibleCondition) && drivenContainer != null){
					drivenContainer.setVisibility(View.GONE);
					visibleResult = false;
				}else {
					drivenContainer.setVisibility(View.GONE);
					visibleResult = false;
				}
				if(visibleResult){
					break;
				}
			}
		}
		return visibleResult;
	}

	/**
	 * this method returns the boolean value for the reference field tag in visibility section.
	 * This identifies according to visibility data and getting driven container id and tag name.
	 * check the visibility and hide the whole container.
	 */
	private boolean referenceVisibilityType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// The driving reference field keeps the chosen record as a JSONObject in the tag of
		// et_value. Its inputType tells how the record's value is stored. This handler has no
		// AdvancedSearch check.
		ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
		ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
		EditText referenceInputTxt = null;
		if( drivingFieldContainer != null) {
			referenceInputTxt = (EditText) drivingFieldContainer.findViewById(R.id.et_value);
		}
		// Empty value list: the driven field is hidden when a record is attached, and shown when
		// the tag is missing or not a JSONObject. Without an et_value view nothing changes.
		if(drivingValuesArray.length() == 0 && drivenContainer != null){
			if(referenceInputTxt != null && referenceInputTxt.getTag() != null && referenceInputTxt.getTag() instanceof JSONObject) {
				drivenContainer.setVisibility(View.GONE);
			} else if(referenceInputTxt != null){
				drivenContainer.setVisibility(View.VISIBLE);
			}
		}
		// The tag is read once, so every listed value is compared against the same record.
		Object referenceTag = null;
		if(referenceInputTxt != null) {
			referenceTag = referenceInputTxt.getTag();
		}
		boolean visibleResult = andVisibleCondition;
		for (int k = 0; k < drivingValuesArray.length(); k++) {
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			if ( drivingFieldContainer != null && drivenContainer != null) {
				if(referenceTag != null && referenceTag instanceof JSONObject){
					JSONObject referenceData = (JSONObject) referenceTag;
					String fieldType = referenceData.optString("inputType");
					        boolean isValidData = false;
							// select and radio records compare customAttributeValueId. multiSelect
							// and check records match when any attributeValues entry has the
							// listed attributeId. toggle and on_off records compare their value
							// with the listed id.
							if("select".equals(fieldType) || "radio".equals(fieldType)){
								String id = referenceData.optString("customAttributeValueId");
								isValidData = id.equals(selectedValueId);
							}else if ("multiSelect".equals(fieldType) || "check".equals(fieldType)){
								JSONArray attributeValuesArray = referenceData.optJSONArray("attributeValues");
								if(attributeValuesArray != null && attributeValuesArray.length() > 0){
									for(int j=0; j<attributeValuesArray.length(); j++){
										JSONObject attrObject = attributeValuesArray.optJSONObject(j);
										if(attrObject != null){
											String id = attrObject.optString("attributeId");
											if(id.equals(selectedValueId)){
												isValidData = true;
												break;
											}
										}
									}
								}
							}else if("toggle".equals(fieldType) || "on_off".equals(fieldType)){
								String id = referenceData.optString("value");
								if(selectedValueId.equals(id)){
									isValidData = true;
								}
							}
					// A match under the group gate shows the field when the set join allows it,
					// and returns true at once.
					if (isValidData && (!joinAndCondition || andVisibleCondition)) {
						if(joinCondition && orVisibleCondition){
							drivenContainer.setVisibility(View.VISIBLE);
						}else if(!joinCondition){
							drivenContainer.setVisibility(View.VISIBLE);
						}
						return true;
					}
					// A record that does not match, or no record, hides the driven field and
					// records false before the next listed value is tried.
					drivenContainer.setVisibility(View.GONE);
				}else {
					drivenContainer.setVisibility(View.GONE);
			   }
				visibleResult = false;
			}
		}
		return visibleResult;
	}

	//-------------Visibility -----------------------ends-----------//


	//-------------mandatory conditions-----------------------starts-----------//
	/**
	 * this method returns the boolean value for the select tag in mandatory section.
	 * This identifies according to mandatory data and getting driven container id and tag name.
	 * check the mandatory and show the particular view indicator.
	 * set the true and false values for mandatory condition.
	 */
	private boolean selectMandatoryType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// With "any value" criteria, the field is always marked mandatory here, whatever the
		// driving field holds; both the visual and the flag are set.
		if(drivingValuesArray.length() == 0){
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			TextView labelText= null;
			if(drivenContainer != null) {
				labelText = (TextView) drivenContainer.findViewById(R.id.tv_label);
				View viewIndicator = drivenContainer.findViewById(R.id.view_mandatory);
				// On phone and email containers, mandatory is shown by tinting the label red;
				// other containers show the view_mandatory indicator. The same split is used every
				// time mandatory state is set or cleared in the handlers below.
				if(drivenContainerTag.contains("phone~container")|| drivenContainerTag.contains("email~container")){
					if(labelText != null)
						labelText.setTextColor(Color.RED);
				}else {
					if(viewIndicator != null)
						viewIndicator.setVisibility(View.VISIBLE);
				}
				if(drivenAttribute != null)
					drivenAttribute.setIsMandatory("true");
			}
		}

		// Unlike the select visibility handler, containers and views are looked up again for each
		// listed value.
		boolean mandatoryResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			ImageView removeImg =null;
		    TextView drivingValueTxt = null;
			TextView labelText= null;
			View viewIndicator = null;
			if( drivingFieldContainer != null){
				 drivingValueTxt = (TextView) drivingFieldContainer.findViewById(R.id.tv_value);
				 removeImg = (ImageView) drivingFieldContainer.findViewById(R.id.iv_remove);
			}
			if(drivenContainer != null) {
				labelText = (TextView) drivenContainer.findViewById(R.id.tv_label);
				viewIndicator = drivenContainer.findViewById(R.id.view_mandatory);
			}
			if(removeImg != null){
				String containerTagName = null;
				if(removeImg.getTag() instanceof String){
					containerTagName = (String) removeImg.getTag();
				}
				if(containerTagName != null && drivingContainerTagName.equals(containerTagName)){
					isFieldRemove = true ;
				}
			}
			Object object = null;
			String id =null;
			if(drivingValueTxt != null){
				object = drivingValueTxt.getTag();
			}
			if( object != null && object instanceof DropDown){
				DropDown dropDown = (DropDown) object;
				id = dropDown.getId();
				if("leadRankMeaning~container".equals(drivingContainerTagName) || "leadStatusMeaning~container".equals(drivingContainerTagName) || "leadSourceMeaning~container".equals(drivingContainerTagName) || "wayToContact~container".equals(drivingContainerTagName)){
					id = dropDown.getTypeCode();
				}
			}else if(object != null && object instanceof String){
				// to get selected id from the string
				String tagValues = (String) object;
				if(tagValues.length() > 0 ) {
					id = tagValues.split("\\|\\|")[0];
				}
			}
			// Mandatory state changes only when both the Attribute and the driven label exist.
			// Otherwise the value is skipped and the result is left as it was.
			if(drivenAttribute != null && labelText != null) {
				if (id != null && !"AdvancedSearch".equals(isFrom)) {
					//to clear the mandatory state when the value is already selected and removed the selected value
					if (selectedValueId.equals(id) && isFieldRemove) {
						// A match while a remove is pending clears the mandatory flag and its
						// visuals. continue keeps the result unchanged for this value.
						isFieldRemove = false;
						if (drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
							if (labelText != null)
								labelText.setTextColor(getColor(context, R.color.lable_color_gray));
						} else {
							if (viewIndicator != null)
								viewIndicator.setVisibility(View.GONE);
						}
						drivenAttribute.setIsMandatory("false");
						continue;
					} else if (selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
						// A gated match returns true. The flag and visuals are set only when the
						// set join allows it: OR, or AND with a true running result.
						if (joinCondition && orVisibleCondition) {
							drivenAttribute.setIsMandatory("true");
							if (drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
								if (labelText != null)
									labelText.setTextColor(Color.RED);
							} else {
								if (viewIndicator != null)
									viewIndicator.setVisibility(View.VISIBLE);
							}
						} else if (!joinCondition) {
							drivenAttribute.setIsMandatory("true");
							if (drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
								if (labelText != null)
									labelText.setTextColor(Color.RED);
							} else {
								if (viewIndicator != null)
									viewIndicator.setVisibility(View.VISIBLE);
							}
						}
						return true;
					} else if (isFieldRemove && !selectedValueId.equals(id)) {
						// A pending remove where the current choice is not this listed value only
						// clears the flag. The driven field keeps its mandatory state.
						isFieldRemove = false;
						continue;
					} else if(selectedValueId.equals(id)) {
						continue;
                    } else{
						// The current choice is a different value, so the field becomes optional
						// and the result false.
						if (drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
							if (labelText != null)
								labelText.setTextColor(getColor(context, R.color.lable_color_gray));
						} else {
							if (viewIndicator != null)
								viewIndicator.setVisibility(View.GONE);
						}
						drivenAttribute.setIsMandatory("false");
					}
				} else if (!"AdvancedSearch".equals(isFrom) && (joinAndCondition || joinCondition || joinAndCondition && !orVisibleCondition)) {
					// With no current choice, the field is made optional whenever either join is
					// AND. With OR joins and no choice, or on AdvancedSearch, nothing changes.
					if (drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
						if (labelText != null)
							labelText.setTextColor(getColor(context, R.color.lable_color_gray));
					} else {
						if (viewIndicator != null)
							viewIndicator.setVisibility(View.GONE);
					}
					drivenAttribute.setIsMandatory("false");
				} else {
					continue;
				}
				mandatoryResult = false;
			}
		}
		return mandatoryResult;
	}

	/**
	 * this method returns the boolean value for the radio tag in mandatory section.
	 * This identifies according to mandatory data and getting driven container id and tag name.
	 * check the mandatory and show the particular view indicator.
	 * set the true and false values for mandatory condition.
	 */
	private boolean radioMandatoryType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Scans rg_value_container the way radioVisibilityType does, but changes the driven
		// field's mandatory flag and visuals instead of its visibility. A checked listed option
		// makes it mandatory and ends with true.
		boolean mandatoryResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				RadioGroup valueContainer = (RadioGroup) drivingFieldContainer.findViewById(R.id.rg_value_container);
				TextView labelText = (TextView) drivenContainer.findViewById(R.id.tv_label);
				View viewIndicator = drivenContainer.findViewById(R.id.view_mandatory);
				if(valueContainer != null) {
					for (int l = 0; l < valueContainer.getChildCount(); l++) {
						RadioButton childRadioBtn = (RadioButton) valueContainer.getChildAt(l);
						String id = null;
						if (childRadioBtn.getTag() != null) {
							id = childRadioBtn.getTag().toString();
							if(id.contains("||")){
								id = id.split("\\|\\|")[0];
							}
						}
						// Untagged radios, the AdvancedSearch screen and a missing Attribute
						// change nothing here, unlike the visibility handler, which hides in those
						// cases.
						if (id != null && !"AdvancedSearch".equals(isFrom) && drivenAttribute != null) {
							if (childRadioBtn.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
								if(joinCondition && orVisibleCondition){
									if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")){
										if(labelText != null)
											labelText.setTextColor(Color.RED);
									}else {
										if(viewIndicator != null)
											viewIndicator.setVisibility(View.VISIBLE);
									}
									drivenAttribute.setIsMandatory("true");
								}else if(!joinCondition){
									if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")){
										if(labelText != null)
											labelText.setTextColor(Color.RED);
									}else {
										if(viewIndicator != null)
											viewIndicator.setVisibility(View.VISIBLE);
									}
									drivenAttribute.setIsMandatory("true");
								}
								mandatoryResult = true;
								break;
							} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)){
								// A listed option that is not checked makes the field optional. A
								// later match in the same scan can still make it mandatory again.
								if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
									if(labelText != null)
									labelText.setTextColor(getColor(context, R.color.lable_color_gray));
								} else {
									if(viewIndicator != null)
										viewIndicator.setVisibility(View.GONE);
								}
								drivenAttribute.setIsMandatory("false");
								mandatoryResult = false;
							}
						}

					}
				}
				if(mandatoryResult){
					break;
				}
			}
		}
		return mandatoryResult;
	}

	/**
	 * this method returns the boolean value for the switch tag in mandatory section.
	 * This identifies according to mandatory data and getting driven container id and tag name.
	 * check the mandatory and show the particular view indicator.
	 * set the true and false values for mandatory condition.
	 */
	private boolean switchMandatoryType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Maps the switch to "Y" or "N" like switchVisibilityType. A match marks the field
		// mandatory and returns true; any other listed value under the group gate clears it and
		// records false.
		boolean mandatoryResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				LinearLayout valueContainer = (LinearLayout) drivingFieldContainer.findViewById(R.id.ll_value_container);
				TextView labelText = (TextView) drivenContainer.findViewById(R.id.tv_label);
				View viewIndicator = drivenContainer.findViewById(R.id.view_mandatory);
				// On AdvancedSearch, or with a missing Attribute, value container or switch, the
				// field is left alone and the running group result is returned.
				if(valueContainer != null && !"AdvancedSearch".equals(isFrom) && drivenAttribute != null) {
					Switch switchBtn = (Switch) valueContainer.findViewById(R.id.sw_value);
					if (switchBtn != null) {
						String id = switchBtn.isChecked() ? "Y" : "N";
						if (selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
							if(joinCondition && orVisibleCondition){
								if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
									if(labelText != null)
										labelText.setTextColor(Color.RED);
								} else {
									if(viewIndicator != null)
										viewIndicator.setVisibility(View.VISIBLE);
								}
								drivenAttribute.setIsMandatory("true");
							}else if(!joinCondition){
								if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
									if(labelText != null)
										labelText.setTextColor(Color.RED);
								} else {
									if(viewIndicator != null)
										viewIndicator.setVisibility(View.VISIBLE);
								}
								drivenAttribute.setIsMandatory("true");
							}
							return true;
						} else if(joinAndCondition && andVisibleCondition || !joinAndCondition){
							if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")){
								if(labelText != null)
									labelText.setTextColor(getColor(context, R.color.lable_color_gray));
							}else {
								if(viewIndicator != null)
									viewIndicator.setVisibility(View.GONE);
							}
							drivenAttribute.setIsMandatory("false");
							mandatoryResult = false;
						}
					}
				}
			}
		}
		return mandatoryResult;
	}

	/**
	 * this method returns the boolean value for the check tag in mandatory section.
	 * This identifies according to mandatory data and getting driven container id and tag name.
	 * check the mandatory and show the particular view indicator.
	 * set the true and false values for mandatory condition.
	 */
	private boolean toggleMandatoryType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Check-box counterpart of radioMandatoryType. Box tags must be Strings and are compared
		// whole. Any checked listed box makes the field mandatory.
		boolean mandatoryResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				LinearLayout valueContainer = (LinearLayout) drivingFieldContainer.findViewById(R.id.ll_value_container);
				TextView labelText = (TextView) drivenContainer.findViewById(R.id.tv_label);
				View viewIndicator = drivenContainer.findViewById(R.id.view_mandatory);
				// valueContainer is not null-checked here, so the driving check container must
				// hold ll_value_container.
				for (int m = 0; m < valueContainer.getChildCount(); m++) {
					CheckBox childCheckBox = (CheckBox) valueContainer.getChildAt(m);
					String id = null;
					if (childCheckBox.getTag() != null && childCheckBox.getTag() instanceof String) {
						id = (String) childCheckBox.getTag();
					}
					if (id != null && !"AdvancedSearch".equals(isFrom) && drivenAttribute != null) {
						if (childCheckBox.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
							if(joinCondition && orVisibleCondition){
								if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
									if(labelText != null)
										labelText.setTextColor(Color.RED);
								}else {
									if(viewIndicator != null)
										viewIndicator.setVisibility(View.VISIBLE);
								}
								drivenAttribute.setIsMandatory("true");
							}else if(!joinCondition){
								if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
									if(labelText != null)
										labelText.setTextColor(Color.RED);
								}else {
									if(viewIndicator != null)
										viewIndicator.setVisibility(View.VISIBLE);
								}
								drivenAttribute.setIsMandatory("true");
							}
							mandatoryResult = true;
							break;
						} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)){
							if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")){
								if(labelText != null)
								labelText.setTextColor(getColor(context, R.color.lable_color_gray));
							} else {
								if(viewIndicator != null)
									viewIndicator.setVisibility(View.GONE);
							}
							drivenAttribute.setIsMandatory("false");
							mandatoryResult = false;
						}
					}
				}
				if(mandatoryResult){
					break;
				}
			}
		}
		return mandatoryResult;
	}

	/**
	 * this method returns the boolean value for the multi select tag in mandatory section.
	 * This identifies according to mandatory data and getting driven container id and tag name.
	 * check the mandatory and show the particular view indicator.
	 * set the true and false values for mandatory condition.
	 */
	private boolean multiSelectMandatoryType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Reads the List<DropDown> from tv_multi_value's tag like multiSelectVisibilityType, and a
		// checked listed option marks the field mandatory. Without an option list nothing changes,
		// unlike the visibility handler, which hides.
		boolean mandatoryResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer !=  null) {
				TextView valueText = (TextView) drivingFieldContainer.findViewById(R.id.tv_multi_value);
				TextView labelText= (TextView) drivenContainer.findViewById(R.id.tv_label);
				View viewIndicator = drivenContainer.findViewById(R.id.view_mandatory);
				if(valueText != null && valueText.getTag() != null ){
					List<DropDown> multiValuesList= (List<DropDown>) valueText.getTag();
					for(int i=0; i<multiValuesList.size(); i++) {
						DropDown dropDown = multiValuesList.get(i);
						String id= dropDown.getId();
						if (id != null && !"AdvancedSearch".equals(isFrom) && drivenAttribute != null) {
							if (dropDown.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
								if(joinCondition && orVisibleCondition){
									if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
										if(labelText != null)
											labelText.setTextColor(Color.RED);
									} else {
										if(viewIndicator != null)
										viewIndicator.setVisibility(View.VISIBLE);
									}
									drivenAttribute.setIsMandatory("true");
								}else if(!joinCondition){
									if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
										if(labelText != null)
											labelText.setTextColor(Color.RED);
									} else {
										if(viewIndicator != null)
										viewIndicator.setVisibility(View.VISIBLE);
									}
									drivenAttribute.setIsMandatory("true");
								}
								mandatoryResult = true;
								break;
							} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)){
								 if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
									 if(labelText != null)
									 labelText.setTextColor(getColor(context, R.color.lable_color_gray));
								 } else {
									 if (viewIndicator != null)
										 viewIndicator.setVisibility(View.GONE);
								 }
								 drivenAttribute.setIsMandatory("false");
								mandatoryResult = false;
							}
						}
					}
				}
				if(mandatoryResult){
					break;
				}
			}
		}
		return mandatoryResult;
	}

	/**
	 * this method returns the boolean value for the reference field tag in mandatory section.
	 * This identifies according to mandatory data and getting driven container id and tag name.
	 * check the mandatory and show the particular view indicator.
	 * set the true and false values for mandatory condition.
	 */
	private boolean referenceMandatoryType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, Attribute drivenAttribute) {
		// Containers are looked up once. Without both of them nothing changes, and the running
		// group result is returned.
		ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
		ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
		boolean mandatoryResult = andVisibleCondition;
		if(drivingFieldContainer != null && drivenContainer != null) {
			EditText referenceInputTxt = (EditText) drivingFieldContainer.findViewById(R.id.et_value);
			TextView labelText= (TextView) drivenContainer.findViewById(R.id.tv_label);
			View viewIndicator = drivenContainer.findViewById(R.id.view_mandatory);
			// Empty value list: an attached record (a JSONObject tag) makes the field optional,
			// and no record makes it mandatory. labelText, viewIndicator and drivenAttribute are
			// used without null checks here and in the loop.
			if(drivingValuesArray.length() == 0){
				if(referenceInputTxt != null && referenceInputTxt.getTag() != null && referenceInputTxt.getTag() instanceof JSONObject) {
					if(drivenContainerTag.contains("phone~container")|| drivenContainerTag.contains("email~container")) {
						labelText.setTextColor(getColor(context, R.color.lable_color_gray));
					}else {
						viewIndicator.setVisibility(View.GONE);
					}
					drivenAttribute.setIsMandatory("false");
				} else {
					if(drivenContainerTag.contains("phone~container")|| drivenContainerTag.contains("email~container")) {
						labelText.setTextColor(Color.RED);
					}else {
						viewIndicator.setVisibility(View.VISIBLE);
					}
					drivenAttribute.setIsMandatory("true");
				}
			}
			Object referenceTag = null;
			if(referenceInputTxt != null) {
				referenceTag = referenceInputTxt.getTag();
			}
			for (int k = 0; k < drivingValuesArray.length(); k++) {
				JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
				String selectedValueId = selectedValueObj.optString("id");
				// Matching follows referenceVisibilityType. A gated match sets mandatory and
				// returns true; anything else clears it and records false.
				if (referenceTag != null && referenceTag instanceof JSONObject) {
					JSONObject referenceData = (JSONObject) referenceTag;
					String fieldType = referenceData.optString("inputType");
					boolean isValidData = false;
					if("select".equals(fieldType) || "radio".equals(fieldType)){
						String id = referenceData.optString("customAttributeValueId");
						isValidData = id.equals(selectedValueId);
					}else if ("multiSelect".equals(fieldType) || "check".equals(fieldType)){
						JSONArray attributeValuesArray = referenceData.optJSONArray("attributeValues");
						if(attributeValuesArray != null && attributeValuesArray.length() > 0){
							for(int j=0; j<attributeValuesArray.length(); j++){
								JSONObject attrObject = attributeValuesArray.optJSONObject(j);
								if(attrObject != null){
									String id = attrObject.optString("attributeId");
									if(id.equals(selectedValueId)){
										isValidData = true;
										break;
									}
								}
							}
						}
					}else if("toggle".equals(fieldType) || "on_off".equals(fieldType)){
						String id = referenceData.optString("value");
						if(selectedValueId.equals(id)){
							isValidData = true;
						}
					}
					if (isValidData && (!joinAndCondition || andVisibleCondition)) {
						if(joinCondition && orVisibleCondition){
							if(drivenContainerTag.contains("phone~container")|| drivenContainerTag.contains("email~container")) {
								labelText.setTextColor(Color.RED);
							}else {
								viewIndicator.setVisibility(View.VISIBLE);
							}
							drivenAttribute.setIsMandatory("true");
						}else if(!joinCondition){
							if(drivenContainerTag.contains("phone~container")|| drivenContainerTag.contains("email~container")) {
								labelText.setTextColor(Color.RED);
							}else {
								viewIndicator.setVisibility(View.VISIBLE);
							}
							drivenAttribute.setIsMandatory("true");
						}
						return true;
					}
					if(drivenContainerTag.contains("phone~container") || drivenContainerTag.contains("email~container")) {
						labelText.setTextColor(getColor(context, R.color.lable_color_gray));
					} else {
						viewIndicator.setVisibility(View.GONE);
					}
					drivenAttribute.setIsMandatory("false");
				}else {
					if(drivenContainerTag.contains("phone~container")|| drivenContainerTag.contains("email~container")) {
						labelText.setTextColor(getColor(context, R.color.lable_color_gray));
					}else {
						viewIndicator.setVisibility(View.GONE);
					}
					drivenAttribute.setIsMandatory("false");
				}
				mandatoryResult = false;
			}
		}
		return mandatoryResult;
	}

	//-------------mandatory conditions--------ends---------------------//

	//-------------dependency value conditions--------starts---------------------//


	/**
	 * this method returns the boolean value for the select tag in value section.
	 * This identifies according to value data and getting driven container id and tag name.
	 * check the value and set the selectable values of the driven field.
	 */
	private boolean selectValueType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, JSONArray selectedAttrDrivingValuesArray, Attribute drivenAttribute) {
		// When the driving select's current id is listed, the driven field's list of offered
		// options is replaced by selectedAttrDrivingValues. The list is stored in the tag of the
		// driven option container: as a JSON string of "id||name" entries for Custom attributes,
		// and as a List<DropDown> for Standard ones.
		boolean valueResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer !=  null) {
				TextView drivingValueTxt = (TextView) drivingFieldContainer.findViewById(R.id.tv_value);
				ImageView removeImg = (ImageView) drivingFieldContainer.findViewById(R.id.iv_remove);
				if(removeImg != null){
					String containerTagName = null;
					if(removeImg.getTag() instanceof String){
						containerTagName = (String) removeImg.getTag();
					}
					if(containerTagName != null && drivingContainerTagName.equals(containerTagName)){
						isFieldRemove = true ;
					}
				}
                 // Only a driven select gets its value text and clear icon looked up, so only a
                 // select can have its current value cleared below.
                 ViewGroup drivenFieldParent = null;
				 ImageView removeDrivenImg = null;
				 TextView valueTxt = null;
				if("radio".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.rg_value_container);
				} else if("check".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.ll_value_container);
				} else if("select".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.rl_value_container);
					valueTxt = (TextView) drivenContainer.findViewById(R.id.tv_value);
					removeDrivenImg = (ImageView) drivenContainer.findViewById(R.id.iv_remove);
				}
				// drivingValueTxt has no null check, so the driving container must have tv_value.
				// Unlike the visibility handler, a DropDown tag always gives its id, never the
				// type code.
				Object object = drivingValueTxt.getTag();
				String id =null;
				if( object != null && object instanceof DropDown){
					DropDown dropDown = (DropDown) object;
					id = dropDown.getId();
				}else if(object != null && object instanceof String){
					// to get selected id from the string
					String tagValues = (String) object;
					if(tagValues.length() > 0 ) {
						id = tagValues.split("\\|\\|")[0];
					}
				}
				if (id != null && !"AdvancedSearch".equals(isFrom) ) {
					//to clear the driven value when the value is already selected and removed the selected value
					if (selectedValueId.equals(id) && isFieldRemove) {
						// A removed choice clears a driven select's option list, value text, value
						// tag and icon. This path does not return, so the result becomes false.
						isFieldRemove = false;
						if (drivenFieldParent != null && valueTxt != null && removeDrivenImg != null && "select".equals(drivenTagName)) {
							drivenFieldParent.setTag(null);
							valueTxt.setText("");
							valueTxt.setTag(null);
							removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
						}
					} else if (selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
						// Example for a Custom field: selectedAttrDrivingValues
						// [{"id":"5","name":"Red"}] becomes the tag string ["5||Red"]. Under AND
						// with a false running result, or for a type other than Custom or
						// Standard, the list is left alone but true is still returned.
						if (joinCondition && orVisibleCondition && drivenFieldParent != null) {
							if ("Custom".equals(drivenAttribute.getType())) {
								JSONArray valuesArray = new JSONArray();
								if (selectedAttrDrivingValuesArray != null) {
									for (int i = 0; i < selectedAttrDrivingValuesArray.length(); i++) {
										JSONObject selectedAttrDrivingJObj = selectedAttrDrivingValuesArray.optJSONObject(i);
										String name = selectedAttrDrivingJObj.optString("name");
										valuesArray.put(selectedAttrDrivingJObj.optString("id") + "||" + name);
									}
								}
								drivenFieldParent.setTag(valuesArray.toString());
							} else if ("Standard".equals(drivenAttribute.getType())) {
								List<DropDown> dropDownValuesArray = null;
								if (selectedAttrDrivingValuesArray != null)
									dropDownValuesArray = getSelectedDrivingValues(selectedAttrDrivingValuesArray);
								drivenFieldParent.setTag(dropDownValuesArray);
							}
						} else if (!joinCondition && drivenFieldParent != null) {
							if ("Custom".equals(drivenAttribute.getType())) {
								JSONArray valuesArray = new JSONArray();
								if (selectedAttrDrivingValuesArray != null) {
									for (int i = 0; i < selectedAttrDrivingValuesArray.length(); i++) {
										JSONObject selectedAttrDrivingJObj = selectedAttrDrivingValuesArray.optJSONObject(i);
										String name = selectedAttrDrivingJObj.optString("name");
										valuesArray.put(selectedAttrDrivingJObj.optString("id") + "||" + name);
									}
								}
								drivenFieldParent.setTag(valuesArray.toString());
							} else if ("Standard".equals(drivenAttribute.getType())) {
								List<DropDown> dropDownValuesArray = null;
								if (selectedAttrDrivingValuesArray != null)
									dropDownValuesArray = getSelectedDrivingValues(selectedAttrDrivingValuesArray);
								drivenFieldParent.setTag(dropDownValuesArray);
							}
						}
						return true;
					} else if(selectedValueId.equals(id)){
						continue;
					} else {
						// The driving select holds an unlisted id, so a driven select loses its
						// options and current value, and the result becomes false.
						if (drivenFieldParent != null && valueTxt != null && removeDrivenImg != null && "select".equals(drivenTagName)) {
							drivenFieldParent.setTag(null);
							valueTxt.setText("");
							valueTxt.setTag(null);
							removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
						}
					}
				} else if (!"AdvancedSearch".equals(isFrom) && (joinAndCondition || joinCondition || joinAndCondition && !orVisibleCondition)) {
					// No current choice clears a driven select only when either join is AND. On
					// OR, or on AdvancedSearch, the value is skipped.
					if (drivenFieldParent != null && valueTxt != null && removeDrivenImg != null && "select".equals(drivenTagName)) {
						drivenFieldParent.setTag(null);
						valueTxt.setText("");
						valueTxt.setTag(null);
						removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
					}
				} else {
					continue;
				}
				valueResult = false;
			}
		}
		return valueResult;
	}

	/**
	 * this method returns the boolean value for the radio tag in value section.
	 * This identifies according to value data and getting driven container id and tag name.
	 * check the value and set the selectable values of the driven field.
	 */
	private boolean radioValueType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, JSONArray selectedAttrDrivingValuesArray, Attribute drivenAttribute) {
		// Value-rule counterpart of radioVisibilityType. A checked radio whose tag equals a listed
		// id replaces the driven field's option list. Although radio and check targets are also
		// located, the list is only written when the driven field is a select.
		boolean valueResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				RadioGroup valueContainer = (RadioGroup) drivingFieldContainer.findViewById(R.id.rg_value_container);
				ViewGroup drivenFieldParent = null;
				if("radio".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.rg_value_container);
				} else if("check".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.ll_value_container);
				} else if("select".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.rl_value_container);
				}
				// Value text and clear icon are looked up for every driven tag type, but they are
				// used only when the driven field is a select.
				TextView valueTxt = (TextView) drivenContainer.findViewById(R.id.tv_value);
				ImageView removeDrivenImg = (ImageView) drivenContainer.findViewById(R.id.iv_remove);
				for (int l = 0; l < valueContainer.getChildCount(); l++) {
					RadioButton childRadioBtn = (RadioButton) valueContainer.getChildAt(l);
					String id = null;
					// Radio tags are compared whole here, without cutting at "||".
					if (childRadioBtn.getTag() != null) {
						id = childRadioBtn.getTag().toString();
					}
					if (id != null && !"AdvancedSearch".equals(isFrom) ) {
						if (childRadioBtn.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
							if(joinCondition && orVisibleCondition && drivenFieldParent != null){
								if ("select".equals(drivenTagName)) {
									if ("Custom".equals(drivenAttribute.getType())) {
										JSONArray valuesArray = new JSONArray();
										if (selectedAttrDrivingValuesArray != null) {
											for (int i = 0; i < selectedAttrDrivingValuesArray.length(); i++) {
												JSONObject selectedAttrDrivingJObj = selectedAttrDrivingValuesArray.optJSONObject(i);
												String name = selectedAttrDrivingJObj.optString("name");
												valuesArray.put(selectedAttrDrivingJObj.optString("id") + "||" + name);
											}
										}
										drivenFieldParent.setTag(valuesArray.toString());
									} else if ("Standard".equals(drivenAttribute.getType())) {
										List<DropDown> dropDownValuesArray = null;
										if (selectedAttrDrivingValuesArray != null)
											dropDownValuesArray = getSelectedDrivingValues(selectedAttrDrivingValuesArray);
										drivenFieldParent.setTag(dropDownValuesArray);
									}
								}
							} else if(!joinCondition && drivenFieldParent != null && "select".equals(drivenTagName)){
								if ("Custom".equals(drivenAttribute.getType())) {
									JSONArray valuesArray = new JSONArray();
									if (selectedAttrDrivingValuesArray != null) {
										for (int i = 0; i < selectedAttrDrivingValuesArray.length(); i++) {
											JSONObject selectedAttrDrivingJObj = selectedAttrDrivingValuesArray.optJSONObject(i);
											String name = selectedAttrDrivingJObj.optString("name");
											valuesArray.put(selectedAttrDrivingJObj.optString("id") + "||" + name);
										}
									}
									drivenFieldParent.setTag(valuesArray.toString());
								} else if ("Standard".equals(drivenAttribute.getType())) {
									List<DropDown> dropDownValuesArray = null;
									if (selectedAttrDrivingValuesArray != null)
										dropDownValuesArray = getSelectedDrivingValues(selectedAttrDrivingValuesArray);
									drivenFieldParent.setTag(dropDownValuesArray);
								}
							}
							valueResult = true;
							break;
						} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition) && drivenFieldParent != null){
							// A listed but unchecked radio clears a driven select's options and
							// text and restores the next-item icon. The value tag is kept.
							if("select".equals(drivenTagName)){
								drivenFieldParent.setTag(null);
								valueTxt.setText("");
								removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
							}
							valueResult = false;
						}
					}
				}
				if(valueResult){
					break;
				}
			}
		}
		return valueResult;
	}

	/**
	 * this method returns the boolean value for the check tag in value section.
	 * This identifies according to value data and getting driven container id and tag name.
	 * check the value and set the selectable values of the driven field.
	 */
	private boolean toggleValueType(JSONArray drivingValuesArray, String drivingContainerTagName, String drivenContainerTag, String drivenTagName, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean joinAndCondition, JSONArray selectedAttrDrivingValuesArray, Attribute drivenAttribute) {
		// Check-box counterpart of radioValueType. Any checked box with a listed id replaces the
		// driven field's option list. Here the list is written to whatever container
		// drivenFieldParent found, so the driven tag type must be radio, check or select.
		boolean valueResult = andVisibleCondition;
		for (int k =0; k<drivingValuesArray.length(); k++){
			JSONObject selectedValueObj = drivingValuesArray.optJSONObject(k);
			String selectedValueId = selectedValueObj.optString("id");
			ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(drivingContainerTagName);
			ViewGroup drivenContainer = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTag);
			if(drivingFieldContainer != null && drivenContainer != null) {
				LinearLayout valueContainer = (LinearLayout) drivingFieldContainer.findViewById(R.id.ll_value_container);
				ViewGroup drivenFieldParent = null;
				if("radio".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.rg_value_container);
				} else if("check".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.ll_value_container);
				} else if("select".equals(drivenTagName)){
					drivenFieldParent = (ViewGroup) drivenContainer.findViewById(R.id.rl_value_container);
				}
                TextView valueTxt = (TextView) drivenContainer.findViewById(R.id.tv_value);
				ImageView removeDrivenImg = (ImageView) drivenContainer.findViewById(R.id.iv_remove);
				for (int m = 0; m < valueContainer.getChildCount(); m++) {
					CheckBox childCheckBox = (CheckBox) valueContainer.getChildAt(m);
					String id = null;
					if (childCheckBox.getTag() != null && childCheckBox.getTag() instanceof String ) {
						id = (String) childCheckBox.getTag();
					}
					if (id != null && !"AdvancedSearch".equals(isFrom)) {
						if (childCheckBox.isChecked() && selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)) {
							if(joinCondition && orVisibleCondition){
								if("Custom".equals(drivenAttribute.getType())){
									JSONArray valuesArray = new JSONArray();
									if(selectedAttrDrivingValuesArray != null) {
										for (int i = 0; i < selectedAttrDrivingValuesArray.length(); i++){
											JSONObject selectedAttrDrivingJObj = selectedAttrDrivingValuesArray.optJSONObject(i);
											String name = selectedAttrDrivingJObj.optString("name");
											valuesArray.put(selectedAttrDrivingJObj.optString("id") + "||" + name);
										}
									}
									drivenFieldParent.setTag(valuesArray.toString());
								}else if("Standard".equals(drivenAttribute.getType())) {
									List<DropDown> dropDownValuesArray = null;
									if (selectedAttrDrivingValuesArray != null)
										dropDownValuesArray = getSelectedDrivingValues(selectedAttrDrivingValuesArray);
									drivenFieldParent.setTag(dropDownValuesArray);
								}
							}else if(!joinCondition){
								if("Custom".equals(drivenAttribute.getType())){
									JSONArray valuesArray = new JSONArray();
									if(selectedAttrDrivingValuesArray != null) {
										for (int i = 0; i < selectedAttrDrivingValuesArray.length(); i++){
											JSONObject selectedAttrDrivingJObj = selectedAttrDrivingValuesArray.optJSONObject(i);
											String name = selectedAttrDrivingJObj.optString("name");
											valuesArray.put(selectedAttrDrivingJObj.optString("id") + "||" + name);
										}
									}
									drivenFieldParent.setTag(valuesArray.toString());
								}else if("Standard".equals(drivenAttribute.getType())) {
									List<DropDown> dropDownValuesArray = null;
									if (selectedAttrDrivingValuesArray != null)
										dropDownValuesArray = getSelectedDrivingValues(selectedAttrDrivingValuesArray);
									drivenFieldParent.setTag(dropDownValuesArray);
								}
							}
							valueResult = true;
							break;
						} else if(selectedValueId.equals(id) && (joinAndCondition && andVisibleCondition || !joinAndCondition)){
							if("select".equals(drivenTagName)){
								drivenFieldParent.setTag(null);
								valueTxt.setText("");
								removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
							}
							valueResult = false;
						}
					}
				}
			if(valueResult){
				break;
				}
			}
		}
		return valueResult;
	}

	/**
	 * converts the selected driving values into drop down objects.
	 */
	private List<DropDown> getSelectedDrivingValues(JSONArray driverValuesArray) {
		// Each {id, name} object becomes a DropDown with only those two fields set. An element
		// that is not a JSON object is logged and left out, so the list can be shorter than the
		// array.
		List<DropDown> values = new ArrayList<DropDown>();
		for (int i = 0; i < driverValuesArray.length(); i++) {
			try {
				JSONObject jobject = driverValuesArray.getJSONObject(i);
				DropDown dropDownObj = new DropDown();
				dropDownObj.setId(jobject.optString("id"));
				dropDownObj.setName(jobject.optString("name"));
				values.add(dropDownObj);
			} catch (JSONException e) {
				Log.d("DependencyUtil","::getSelectedDrivingValues::"+e.getMessage());
			}
		}

		return values;
	}
	/**
	 * Evaluates one driven attribute's value rules in two passes. The first pass records, for each
	 * group of each set, whether the driving field holds a listed value and which options the
	 * group offers. validateSetCondition folds these records into the allowed options, which are
	 * then written to the driven widget. Finally, fields whose values this attribute drives are
	 * re-evaluated the same way.
	 */
	private void valueCriteriaData(String attributeId,JSONArray setArray,String criteriaType) throws JSONException {
		if(setArray != null) {
		// attribute may be null, but the Custom and Standard branches below call getType on it, so
		// any driven field that reaches them needs an Attribute entry.
		Attribute attribute = attrIdToAttribute.get(attributeId);
		JSONArray genSetArray = new JSONArray();
		JSONArray groupsArray;
		JSONObject set;
		// parent, container and driverValueTagName describe the driven field, despite the name,
		// and keep their last values after the loops. If no group has a condition, parent stays
		// null and no widget is changed.
		ViewGroup parent = null;
		String driverValueTagName = null;
		ViewGroup container =null;
		for(int i=0; i<setArray.length(); i++){
			groupsArray = new JSONArray();
			set = new JSONObject();
			JSONObject setobj = setArray.optJSONObject(i);
			boolean setJoinCondition = setobj.optBoolean("joinCondition",false);
			// getJSONArray throws when a set has no groups. That ends this attribute's evaluation,
			// and the caller logs the error.
			JSONArray groupItems = setobj.getJSONArray("groups");
			for(int j=0; j<groupItems.length(); j++){
				JSONObject conditionObj = groupItems.optJSONObject(j);
				boolean groupCondition = conditionObj.optBoolean("joinCondition",false);
				JSONObject condition = conditionObj.optJSONObject("condition");
				if(condition != null) {
				JSONArray selectedValueArray = condition.optJSONArray("selectedDrivingValues");
				JSONArray selectedAttrDrivingValuesArray = condition.optJSONArray("selectedAttrDrivingValues");
				JSONObject drivingAttribute = condition.optJSONObject("drivingAttribute");
				String drivingAttributeId = drivingAttribute.optString("id");
				JSONObject driverTagContainer = attributeIdToTagName.get(drivingAttributeId);
				String driverContainerTagName = null;
				String driverTagName = null;
				// A driver without a tag entry is not on this form, so its group counts as valid.
				// Otherwise validity starts false and is decided by the driver's current state.
				boolean conditionResult = true;
				String valueType = null;
				if (driverTagContainer != null) {
					driverContainerTagName = driverTagContainer.optString("containerTagName");
					driverTagName = driverTagContainer.optString("tagType");
					conditionResult = false;
				}
				JSONObject drivenTagContainer = attributeIdToTagName.get(attributeId);
				String drivenContainerTagName = null;
				if (drivenTagContainer != null) {
					drivenContainerTagName = drivenTagContainer.optString("containerTagName");
					valueType = drivenTagContainer.optString("tagType");
					driverValueTagName = valueType;
				}
				// The driven container is found by tag. Radio, check, select and multiSelect
				// fields each keep their options in a different child container.
				container = (ViewGroup) parentContainer.findViewWithTag(drivenContainerTagName);
				if (container != null) {
					if ("radio".equals(valueType)) {
						parent = (ViewGroup) container.findViewById(R.id.rg_value_container);
					} else if ("check".equals(valueType)) {
						parent = (ViewGroup) container.findViewById(R.id.ll_value_container);
					} else if ("select".equals(valueType)) {
						parent = (ViewGroup) container.findViewById(R.id.rl_value_container);
				   }else if ("multiSelect".equals(valueType)) {
						parent = (ViewGroup) container.findViewById(R.id.value_layout);
				   }
				}
				// selectedDrivingValues must be present. Listed values are compared with the
				// driver one at a time until one makes the group valid.
				int selectedValuesLength = selectedValueArray.length();
				for (int k = 0; k<selectedValuesLength; k++) {
				JSONObject selectedValueObj = selectedValueArray.optJSONObject(k);
				String selectedValueId = selectedValueObj.optString("id");
				ViewGroup drivingFieldContainer = (ViewGroup) parentContainer.findViewWithTag(driverContainerTagName);
				if (drivingFieldContainer != null) {
					// The driver's current choice is read according to its tag type. An unknown
					// tag type leaves validity at its starting value.
					if ("select".equals(driverTagName)) {
						TextView drivingValueTxt = (TextView) drivingFieldContainer.findViewById(R.id.tv_value);
						ImageView removeImg = (ImageView) drivingFieldContainer.findViewById(R.id.iv_remove);
						Object object = null;
						if (drivingValueTxt != null) {
							object = drivingValueTxt.getTag();
						}
						String id = null;
						if (object != null && object instanceof DropDown) {
							// A DropDown tag gives its id, or the type code on the four lead and
							// contact-way containers, as in selectVisibilityType.
							DropDown dropDown = (DropDown) object;
							id = dropDown.getId();
							if("leadRankMeaning~container".equals(driverContainerTagName) || "leadStatusMeaning~container".equals(driverContainerTagName) || "leadSourceMeaning~container".equals(driverContainerTagName) || "wayToContact~container".equals(driverContainerTagName)){
								id = dropDown.getTypeCode();
							}
						} else if (object != null && object instanceof String) {
							// to get selected id from the string
							String tagValues = (String) object;
							if (tagValues.length() > 0) {
								id = tagValues.split("\\|\\|")[0];
							}
						}
						if (removeImg != null) {
							String containerTagName = null;
							if (removeImg.getTag() instanceof String) {
								containerTagName = (String) removeImg.getTag();
							}
							if (containerTagName != null && driverContainerTagName.equals(containerTagName)) {
								isFieldRemove = true;
							}
						}
						// For a select driver, a pending remove turns a match into a miss. A
						// pending remove where the choice is a different value is just cleared,
						// and validity is left as it was.
						if (id != null && !"AdvancedSearch".equals(isFrom)) {
							//the value was already selected and has been removed
							if (selectedValueId.equals(id) && isFieldRemove) {
								isFieldRemove = false;
							  conditionResult = false;
							} else if (selectedValueId.equals(id)) {
								  // A match makes the group valid and ends the scan of listed
								  // values.
								  conditionResult = true;
								  break;
							} else if (isFieldRemove) {
								isFieldRemove = false;
							} else {
								conditionResult = false;
							}
						}
					} else if ("toggle".equals(driverTagName) || "on_off".equals(driverTagName)) {
						Switch switchBtn = (Switch) drivingFieldContainer.findViewById(R.id.sw_value);
						if (switchBtn != null && !"AdvancedSearch".equals(isFrom)) {
							String id = switchBtn.isChecked() ? "Y" : "N";
							if (selectedValueId.equals(id)) {
								conditionResult = true;
							}else {
								conditionResult = false;
							}
						}
					}
					else if ("check".equals(driverTagName)) {
						LinearLayout valueContainer = (LinearLayout) drivingFieldContainer.findViewById(R.id.ll_value_container);
						if (valueContainer != null) {
							String id = null;
							for (int l = 0; l < valueContainer.getChildCount(); l++) {
								CheckBox childCheckBox = (CheckBox) valueContainer.getChildAt(l);
								if (childCheckBox.getTag() != null && childCheckBox.getTag() instanceof String) {
									id = (String) childCheckBox.getTag();
								}
								if (id != null && !"AdvancedSearch".equals(isFrom)) {
									// A checked box with the listed id makes the group valid. The
									// same box unchecked makes it invalid, unless a later listed
									// value matches.
									if (childCheckBox.isChecked() && selectedValueId.equals(id)) {
										conditionResult = true;
										break;
									}else if (selectedValueId.equals(id)) {
										conditionResult = false;
									}
								}
							}
						}
					} else if ("radio".equals(driverTagName)) {
						RadioGroup valueContainer = (RadioGroup) drivingFieldContainer.findViewById(R.id.rg_value_container);
						if (valueContainer != null) {
							String id = null;
							for (int l = 0; l < valueContainer.getChildCount(); l++) {
								RadioButton childRadioBtn = (RadioButton) valueContainer.getChildAt(l);
								if (childRadioBtn.getTag() != null) {
									id = childRadioBtn.getTag().toString();
									if(id.contains("||")){
										id = id.split("\\|\\|")[0];
									}
								}
								if (id != null && !"AdvancedSearch".equals(isFrom)) {
									if (childRadioBtn.isChecked() && selectedValueId.equals(id)) {
										conditionResult = true;
										break;
									}else if (selectedValueId.equals(id)) {
										conditionResult = false;
									}
								}
							}
						}
					}
					else if ("multiSelect".equals(driverTagName)) {
						TextView valueText = (TextView) drivingFieldContainer.findViewById(R.id.tv_multi_value);
						if (valueText != null && valueText.getTag() != null) {
							List<DropDown> multiValuesList = (List<DropDown>) valueText.getTag();
							for (int m = 0; m < multiValuesList.size(); m++) {
								DropDown dropDown = multiValuesList.get(m);
								String id = dropDown.getId();
								if (id != null && !"AdvancedSearch".equals(isFrom)) {
									if (dropDown.isChecked() && selectedValueId.equals(id)) {
										conditionResult = true;
										break;
									}else if (selectedValueId.equals(id)) {
										conditionResult = false;
									}
								}
							}
						}
					}
					else if ("referenceField".equals(driverTagName)) {
						// Reference drivers match the way referenceVisibilityType does. Breaks
						// inside the attribute loop and the toggle case only set validity; the
						// check after the branches then ends the value scan.
						EditText referenceInputTxt = (EditText) drivingFieldContainer.findViewById(R.id.et_value);
						if (referenceInputTxt != null && referenceInputTxt.getTag() != null && referenceInputTxt.getTag() instanceof JSONObject) {
							JSONObject referenceData = (JSONObject) referenceInputTxt.getTag();
							if (referenceData != null) {
								String fieldType = referenceData.optString("inputType");
								if ("select".equals(fieldType) || "radio".equals(fieldType)) {
									String id = referenceData.optString("customAttributeValueId");
									if (id.equals(selectedValueId)) {
										conditionResult = true;
										break;
									}
								} else if ("multiSelect".equals(fieldType) || "check".equals(fieldType)) {
									JSONArray attributeValuesArray = referenceData.optJSONArray("attributeValues");
									if (attributeValuesArray != null && attributeValuesArray.length() > 0) {
										for (int n = 0; n < attributeValuesArray.length(); n++) {
											JSONObject attrObject = attributeValuesArray.optJSONObject(n);
											if (attrObject != null) {
												String id = attrObject.optString("attributeId");
												if (id.equals(selectedValueId)) {
													conditionResult = true;
													break;
												}
											}
										}
									}
								}else if("toggle".equals(fieldType) || "on_off".equals(fieldType)){
									String id = referenceData.optString("value");
									if(selectedValueId.equals(id)){
										conditionResult = true;
									}
								}
							}
						}
					}
				}
					// Stops comparing listed values once the group is valid.
					if(conditionResult){
						break;
					}
				}
				// One record per group for validateSetCondition: its position, its join, the
				// listed driving values, the options it offers and whether it holds now.
				JSONObject orGroupObj=new JSONObject();
				orGroupObj.put("groupIndex",j);
				orGroupObj.put("groupJoinCondition",groupCondition);
				orGroupObj.put("selectedDrivingVal",selectedValueArray);
				orGroupObj.put("selectedAttrDrivingValues",selectedAttrDrivingValuesArray);
				orGroupObj.put("isGroupValid",conditionResult);
				groupsArray.put(orGroupObj);
			  }
			}
			// One record per set. setIndex lets validateSetCondition recognise the first set, and
			// setJoinCondition is the set's AND/OR flag.
			set.put("groups",groupsArray);
			set.put("setIndex",i);
			set.put("setJoinCondition",setJoinCondition);
			genSetArray.put(set);
		}
		// Only "Value" leads to widget updates. The allowed options come back as
		// selectedAttrIdArray.
		if("Value".equals(criteriaType)) {
			JSONObject objectResult = validateSetCondition(genSetArray);
			JSONArray selectedAttrIdArray = objectResult.optJSONArray("selectedAttrIdArray");
			// Options are put into a LinkedHashMap keyed by name, so options sharing a name
			// collapse into one entry at the position where that name first appeared.
			Map<String, JSONObject> selectedValuesMap = new LinkedHashMap<>();
			JSONArray selectedValuesArray = new JSONArray();
			JSONArray selectedAttrOptionArray = selectedAttrIdArray;
			for (int o = 0; o < selectedAttrOptionArray.length(); o++) {
				JSONObject selectedValueobj = selectedAttrOptionArray.optJSONObject(o);
				String id = selectedValueobj.optString("id");
				String name = selectedValueobj.optString("name");
				if(!selectedValuesMap.containsKey(id)){
					selectedValuesMap.put(name,selectedValueobj);
				}
			}

			// The map is copied and walked in insertion order to build the final option array.
			Map<String, JSONObject> reverseSortedMap = new LinkedHashMap<>(selectedValuesMap);
			Iterator<Map.Entry<String, JSONObject>> entries = reverseSortedMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, JSONObject> entry = entries.next();
				selectedValuesArray.put(entry.getValue());
			}
			if(parent != null) {
				// Custom fields take options as "id||name" strings, so {"id":"5","name":"Red"}
				// gives "5||Red". Standard fields take DropDown objects instead.
				if ("Custom".equals(attribute.getType())) {
					JSONArray valuesArray = new JSONArray();
					for (int o = 0; o < selectedValuesArray.length(); o++) {
						JSONObject selectedValueobj = selectedValuesArray.optJSONObject(o);
						String name = selectedValueobj.optString("name");
						valuesArray.put(selectedValueobj.optString("id") + "||" + name);
					}
					// Driven check boxes: a box stays visible only if its tag equals the id part
					// of an allowed option; other boxes are unchecked and hidden. Example: allowed
					// ["5||Red","7||Blue"] and box tags "5","6","7" leave 5 and 7 shown, and
					// uncheck and hide 6.
					if (driverValueTagName != null && "check".equals(driverValueTagName)) {
						ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.ll_value_container);
						if (valueContainer != null) {
							for (int l = 0; l < valueContainer.getChildCount(); l++) {
								boolean isSelectedVal = false;
								CheckBox childCheckBox = (CheckBox) valueContainer.getChildAt(l);
								if (childCheckBox != null && childCheckBox.getTag() != null) {
									for (int m = 0; m < valuesArray.length(); m++) {
										String selectedValue = valuesArray.optString(m);
										if (selectedValue != null && selectedValue.split("\\|\\|")[0].equals(childCheckBox.getTag())) {
											isSelectedVal = true;
										}
									}
								}
								if (isSelectedVal) {
									childCheckBox.setVisibility(View.VISIBLE);
								} else {
									childCheckBox.setChecked(false);
									childCheckBox.setVisibility(View.GONE);
								}
							}
						}
						// A second pass shows again every box whose tag equals an allowed id,
						// after the first pass has hidden the rest.
						for (int l = 0; l < valuesArray.length(); l++) {
							String selectedValue = valuesArray.optString(l);
							String selectedId = "";
							String selectedValName = "";
							if (selectedValue != null) {
								selectedId = selectedValue.split("\\|\\|")[0];
								selectedValName = selectedValue.split("\\|\\|")[1];
							}
							for (int k = 0; k < valueContainer.getChildCount(); k++) {
								CheckBox childCheckBox = (CheckBox) valueContainer.getChildAt(k);
								if (childCheckBox != null && selectedId.equals(childCheckBox.getTag())) {
									childCheckBox.setVisibility(View.VISIBLE);
								}

							}
						}

					} else if (driverValueTagName != null && "radio".equals(driverValueTagName)) {
						// Driven radios are matched through the attribute's right data. An allowed
						// id selects the Right entries with that tag id, and a radio stays visible
						// when its tag equals tagId||tagName of such an entry. All other radios
						// are unchecked and hidden.
						ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.rg_value_container);
						if (valueContainer != null) {
							for (int l = 0; l < valueContainer.getChildCount(); l++) {
								boolean isSelectedVal = false;
								RadioButton childRadioBtn = (RadioButton) valueContainer.getChildAt(l);
								if (childRadioBtn != null && childRadioBtn.getTag() != null) {
									for (int m = 0; m < valuesArray.length(); m++) {
										String selectedValue = valuesArray.optString(m);
										if (selectedValue != null) {
											String selectedId = selectedValue.split("\\|\\|")[0];
											if (attribute != null) {
												List<Attribute.Right> attrRightList = attribute.getRightData();
												for (int r = 0; r < attrRightList.size(); r++) {
													Attribute.Right rightObj = attrRightList.get(r);
													if (rightObj != null && selectedId != null && selectedId.equals(rightObj.getTagId())) {
														if (childRadioBtn != null && childRadioBtn.getTag().equals(rightObj.getTagId() + "||" + rightObj.getTagName())) {
															isSelectedVal = true;
														}
													}
												}
											}
										}
									}
								}
								if (isSelectedVal) {
									childRadioBtn.setVisibility(View.VISIBLE);
								} else {
									childRadioBtn.setChecked(false);
									childRadioBtn.setVisibility(View.GONE);
								}
							}
						}

						// Second pass for radios: each radio whose String tag equals
						// tagId||tagName of a Right entry for an allowed id is shown.
						for (int l = 0; l < valuesArray.length(); l++) {
							String selectedValue = valuesArray.optString(l);
							String selectedId = "";
							String selectedValName = "";
							if (selectedValue != null) {
								selectedId = selectedValue.split("\\|\\|")[0];
								selectedValName = selectedValue.split("\\|\\|")[1];
							}
							for (int k = 0; k < valueContainer.getChildCount(); k++) {
								RadioButton childRadioBtn = (RadioButton) valueContainer.getChildAt(k);
								if (childRadioBtn != null) {
									String tagVal = (String) childRadioBtn.getTag();
									if (attribute != null) {
										List<Attribute.Right> attrRightList = attribute.getRightData();
										for (int r = 0; r < attrRightList.size(); r++) {
											Attribute.Right rightObj = attrRightList.get(r);
											if (rightObj != null && selectedId != null && selectedId.equals(rightObj.getTagId())) {
												if (tagVal != null && tagVal.equals(rightObj.getTagId() + "||" + rightObj.getTagName())) {
													childRadioBtn.setVisibility(View.VISIBLE);
												}
											}
										}
									}
								}
							}
						}
					} else if (driverValueTagName != null && "select".equals(driverValueTagName)) {
						// Driven select: the current value is kept when the id part of its String
						// tag is among the allowed ids. Otherwise it is cleared and the next-item
						// icon restored. Example: tag "7||Blue" with allowed ["5||Red"] clears the
						// value. The allowed list is then stored as a JSON string on
						// rl_value_container.
						ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.rl_value_container);
						TextView valueTxt = (TextView) container.findViewById(R.id.tv_value);
						ImageView removeDrivenImg = (ImageView) container.findViewById(R.id.iv_remove);
						boolean valueExisted = false;
						if (valueContainer != null && valueTxt != null && removeDrivenImg != null) {
							for (int l = 0; l < valuesArray.length(); l++) {
								String selectedValue = valuesArray.optString(l);
								if (selectedValue != null) {
									String selectedId = selectedValue.split("\\|\\|")[0];
									if (valueTxt != null && valueTxt.getTag() != null) {
										Object value = valueTxt.getTag();
										if (value != null && value instanceof String) {
											String defaultVal = (String) value;
											String selectedDefaultId = defaultVal.split("\\|\\|")[0];
											if (selectedId.equals(selectedDefaultId)) {
												valueExisted = true;
											}
										}
									}
								}
							}
							if (!valueExisted) {
								valueTxt.setTag(null);
								valueTxt.setText("");
								removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
							}
						}
						valueContainer.setTag(valuesArray.toString());
					} else if (driverValueTagName != null && "multiSelect".equals(driverValueTagName)) {
						// Driven multi-select: builds a new option list in allowed order. It
						// reuses the existing DropDown, with its checked state, for ids already
						// present, and adds unchecked, enabled options for new ids. Earlier
						// options outside the allowed ids are dropped.
						ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.value_layout);
						TextView multiSelectText = (TextView) valueContainer.findViewById(R.id.tv_multi_value);
						if (valueContainer != null && multiSelectText != null) {
							List<DropDown> selectedValuesList = new ArrayList<>();
							List<DropDown> selectedList = null;
							if (multiSelectText.getTag() != null) {
								selectedList = (List<DropDown>) multiSelectText.getTag();
							}
							// The display text joins the names of kept checked options with
							// commas, such as Red,Blue. dropDownCount tracks when a comma is
							// needed.
							String selectedTxtName = "";
							boolean valueExisted = false;
							int dropDownCount = 0;
							for (int l = 0; l < valuesArray.length(); l++) {
								String selectedValue = valuesArray.optString(l);
								if (selectedValue != null) {
									String selectedId = selectedValue.split("\\|\\|")[0];
									String name = selectedValue.split("\\|\\|")[1];
									boolean isExistedSelected = false;
									if (selectedList != null && selectedList.size() > 0) {
										for (int s = 0; s < selectedList.size(); s++) {
											String dropDownId = selectedList.get(s).getId();
											if (selectedId.equals(dropDownId)) {
												selectedValuesList.add(selectedList.get(s));
												boolean isSelected = selectedList.get(s).isChecked();
												if (isSelected) {
													dropDownCount++;
													if (dropDownCount > 1) {
														selectedTxtName += ",";
													}
													selectedTxtName += selectedList.get(s).getName();
												}
												isExistedSelected = true;
												break;
											}
										}
									}
									if (!isExistedSelected) {
										DropDown dropDown = new DropDown();
										dropDown.setId(selectedId);
										dropDown.setName(name);
										dropDown.setChecked(false);
										dropDown.setEnabled(true);
										selectedValuesList.add(dropDown);
									}
									valueExisted = true;
								}
							}
							// valueExisted turns true as soon as any allowed option is seen, so
							// only an empty allowed list clears the multi-select's tag and text.
							if (!valueExisted) {
								multiSelectText.setTag(null);
								multiSelectText.setText("");
							} else {
								JSONObject dataTableColumn = attribute.getDataTableColumn();
								String sortOrder = null;
								if (dataTableColumn != null) {
									sortOrder = dataTableColumn.optString("sort");
								}
								// The list is sorted by the data table column's sort setting
								// through sortValues. An empty sorted result falls back to the
								// unsorted list.
								List<DropDown> sortedValuesList = commonUtil.sortValues(selectedValuesList, sortOrder);
								if (sortedValuesList.size() > 0) {
									multiSelectText.setTag(sortedValuesList);
								} else {
									multiSelectText.setTag(selectedValuesList);
								}
								multiSelectText.setText(selectedTxtName);
							}
						}
					}
				} else if ("Standard".equals(attribute.getType())) {
						// Standard fields: allowed options become DropDowns, and the current value
						// is kept only when its DropDown tag has an allowed id. The label gets
						// true under dependency_tag, and the DropDown list is stored on
						// rl_value_container. These views are looked up whatever the driven tag
						// type is.
						List<DropDown> dropDownValuesArray = getSelectedDrivingValues(selectedValuesArray);
						ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.rl_value_container);
						TextView valueTxt = (TextView) container.findViewById(R.id.tv_value);
						ImageView removeDrivenImg = (ImageView) container.findViewById(R.id.iv_remove);
						TextView drivenLabel = (TextView) container.findViewById(R.id.tv_label);
						boolean valueExisted = false;
						if (valueContainer != null && valueTxt != null && removeDrivenImg != null) {
							if (dropDownValuesArray != null && dropDownValuesArray.size() > 0) {
								for (int c = 0; c < dropDownValuesArray.size(); c++) {
									DropDown dropDown = dropDownValuesArray.get(c);
									if (dropDown != null) {
										String id = dropDown.getId();
										if (valueTxt != null && valueTxt.getTag() != null) {
											Object value = valueTxt.getTag();
											if (value != null && value instanceof DropDown) {
												DropDown selectedDrivenDropDown = (DropDown) value;
												if (id.equals(selectedDrivenDropDown.getId())) {
													valueExisted = true;
												}
											}
										}
									}
								}
							}
							if (!valueExisted) {
								valueTxt.setTag(null);
								valueTxt.setText("");
								removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
							}
						}
						drivenLabel.setTag(R.string.dependency_tag, true);
						valueContainer.setTag(dropDownValuesArray);

				}
			}
		}
					// Cascade: fields whose values this attribute drives are re-evaluated, and
					// each of them cascades further. This runs even when no widget was updated
					// above.
					if(attribute != null) {
						JSONArray attributeIds = drivingAttrIdToValueAttrId.get(attribute.getAttributeId());
						if(attributeIds != null && attributeIds.length() > 0 ){
							innerValueDependencies(attribute);
						}
					}
				}
			}


	/**
	 * Combines the per-set option lists into the final allowed options. The first set's options
	 * wait in firstGroupArray until a later set decides. Example: set 0 gives [a]. A following AND
	 * set giving [b] yields [a, b], an AND set giving nothing yields [], and an OR set giving
	 * nothing yields [a].
	 */
	private JSONObject validateSetCondition(JSONArray setArray) {
		JSONArray selectedArray;
		JSONArray selectedAttrIdArray = new JSONArray();
		JSONArray firstGroupArray = new JSONArray();
		JSONArray groupItems;
		JSONObject orObj;
		boolean currentResult = false;
		boolean isFirstObject = false;
		for(int i=0; i<setArray.length(); i++){
			JSONObject setobj = setArray.optJSONObject(i);

			try {
				boolean setResult = true;
				groupItems = setobj.getJSONArray("groups");
				JSONObject arraysObj = validateGroupsCondition(groupItems);
				selectedArray = arraysObj.optJSONArray("selectedAttrIdArray");
				String setIndex = setobj.optString("setIndex");
				boolean setJoinCondition = setobj.optBoolean("setJoinCondition");
				if(selectedArray != null){
					if(selectedArray.length() > 0){
						// setIndex is compared as text, so "0" marks the first set. A rule with
						// only one set returns a copy of its options at once.
						if("0".equals(setIndex)){
							for(int j=0; j<selectedArray.length(); j++){
								firstGroupArray.put(selectedArray.optJSONObject(j));
							}
							currentResult = true;
							isFirstObject = true;
							if(setArray.length() == 1){
								selectedAttrIdArray = getInitialSetIndex(firstGroupArray);
								isFirstObject = false;
	                        }
						}else if(setJoinCondition && currentResult || !setJoinCondition){
							// A later non-empty set adds its options when its join is OR, or when
							// it is AND and the previous set produced options; any first-set
							// options still held are added first. An AND set after an empty set
							// adds nothing and makes the result false.
							if(isFirstObject){
								selectedAttrIdArray =  getInitialSetIndex(firstGroupArray);
								isFirstObject = false;
							}
							for(int j=0; j<selectedArray.length(); j++){
								selectedAttrIdArray.put(selectedArray.optJSONObject(j));
							}
						}else {
							setResult = false;
						}
					}else {
						// An empty set makes the result false. Under OR it first releases the
						// first-set options still held back.
						if(isFirstObject && !setJoinCondition) {
							selectedAttrIdArray = getInitialSetIndex(firstGroupArray);
							isFirstObject = false;
						}
						setResult = false;
					}
				}else {
					setResult = currentResult;
				}
				currentResult = setResult;
			} catch (JSONException e) {
				// A set without groups is logged and skipped, and the running result is left
				// unchanged.
				Log.d("DependencyUtil","::validateSetCondition::"+e.getMessage());
			}
		}
		orObj=new JSONObject();
		try {
			orObj.put("isValid",currentResult);
			orObj.put("selectedAttrIdArray",selectedAttrIdArray);
		} catch (JSONException e) {
			Log.d("DependencyUtil","::validateSetCondition::"+e.getMessage());
		}
		return orObj;
	}

	/**
	 * Same folding one level down. Each valid group contributes its selectedAttrDrivingValues, and
	 * group 0's options wait until a later group decides. Example: group 0 valid with [a]. A group
	 * 1 that is AND and valid with [b] gives [a, b]; AND and invalid gives []; OR and invalid
	 * gives [a].
	 */
	private JSONObject validateGroupsCondition(JSONArray groupArray) {
		JSONArray selectedArray;
		JSONArray selectedAttrIdArray = new JSONArray();
		JSONArray firstGroupArray = new JSONArray();
		JSONObject orObj;
		boolean finalResult = false;
		boolean isFirstObject = false;
		for(int i=0; i<groupArray.length(); i++){
			// groupIndex, groupJoinCondition and isGroupValid are read back from the records built
			// by valueCriteriaData.
			JSONObject obj = groupArray.optJSONObject(i);
			String groupIndex = obj.optString("groupIndex");
			boolean joinGroupCOndition =  obj.optBoolean("groupJoinCondition");
			boolean isGroupValid = obj.optBoolean("isGroupValid");
			selectedArray= obj.optJSONArray("selectedAttrDrivingValues");
			// A group without an options array is skipped entirely and changes neither the list
			// nor the running result.
			if(selectedArray != null ) {
				if (isGroupValid) {
					if ("0".equals(groupIndex)) {
						// isFirstObject and finalResult turn true only when group 0 has at least
						// one option.
						for (int j = 0; j < selectedArray.length(); j++) {
							firstGroupArray.put(selectedArray.optJSONObject(j));
							isFirstObject = true;
							finalResult = true;
						}
						// With a single group, group 0's options are the result at once.
						if (groupArray.length() == 1 && isFirstObject) {
							selectedAttrIdArray = getInitialGroupIndex(firstGroupArray);
							isFirstObject = false;
						}
					} else if (joinGroupCOndition && finalResult || !joinGroupCOndition) {
						if (isFirstObject) {
							selectedAttrIdArray = getInitialGroupIndex(firstGroupArray);
							isFirstObject = false;
						}
						for (int j = 0; j < selectedArray.length(); j++) {
							selectedAttrIdArray.put(selectedArray.optJSONObject(j));
						}
						finalResult = true;
					} else {
						finalResult = false;
					}
				} else {
					// Invalid group: under OR, group 0's options still held back are released;
					// under AND, everything collected so far is dropped.
					if (isFirstObject && !joinGroupCOndition) {
						selectedAttrIdArray = getInitialGroupIndex(firstGroupArray);
						isFirstObject = false;
						finalResult = false;
					} else if (joinGroupCOndition) {
						selectedAttrIdArray = new JSONArray();
						finalResult = false;
					} else {
						finalResult = false;
					}
				}
			}
		}
		orObj=new JSONObject();
		try {
			orObj.put("selectedAttrIdArray",selectedAttrIdArray);
		} catch (JSONException e) {
			Log.d("DependencyUtil","::validateGroupsCondition::"+e.getMessage());
		}
		return orObj;
	}

	/**
	 * Returns the array it is given, so the caller's result and firstGroupArray become one object
	 * and later puts land in both.
	 */
	private JSONArray getInitialGroupIndex(JSONArray completeArray){
		JSONArray initialArray=new JSONArray();
		for(int n=0; n<completeArray.length(); n++){
			initialArray.put(completeArray.optJSONObject(n));
		}
		return completeArray;
	}

	/**
	 * Returns a new array holding the same option objects, so later puts on the result leave
	 * firstGroupArray unchanged.
	 */
	private JSONArray getInitialSetIndex(JSONArray completeArray){
		JSONArray initialArray=new JSONArray();
		for(int n=0; n<completeArray.length(); n++){
			initialArray.put(completeArray.optJSONObject(n));
		}
		return initialArray;
	}


	/**
	 * this method returns the context color value.
	 * @param context this contains the current context.
	 * @param resId this contains the color resource id.
	 * @return the color value of the resource.
	 */
	public static int getColor(Context context, int resId) {
		// Resolves a color resource through the context's resources. The handlers use it to return
		// phone and email labels to the gray label color when a field stops being mandatory.
		return context.getResources().getColor(resId);
	}

	/**
	 * Re-evaluates the visibility of each field directly driven by this attribute, using the
	 * criteria stored by getVisibilityCriteriaByAttId, and resets any field that ends up hidden.
	 * It goes one level only; fields further down are evaluated through their own entries in the
	 * map.
	 */
	private void innerVisibility(Attribute drivenAttribute) {
		if(drivenAttribute != null) {
			JSONArray drivenAttrIdArray = drivingAttrIdToAttrId.get(drivenAttribute.getAttributeId());
			if(drivenAttrIdArray != null) {
				for (int i = 0; i < drivenAttrIdArray.length(); i++) {
					String drivenAttrId = drivenAttrIdArray.optString(i);
					// A driven id without stored criteria gets a null array, which criteriaData
					// ignores. The reset check below still runs for it.
					JSONArray criteriaArray = attrIdToVisibleCriteriaArray.get(drivenAttrId);
					try {
						criteriaData(drivenAttrId, criteriaArray, "visibility");
						JSONObject tagContainer =  attributeIdToTagName.get(drivenAttrId);
						if(tagContainer != null){
							String containerTagName = tagContainer.optString("containerTagName");
							String tagName = tagContainer.optString("tagType");
							if(containerTagName != null) {
								ViewGroup container = (ViewGroup) parentContainer.findViewWithTag(containerTagName);
								if(container != null && container.getVisibility() == View.GONE) {
									resetViewGroup(tagName, containerTagName, container);
								}
							}
						}
					} catch (JSONException e) {
						Log.d("DependencyUtil::", "innerVisibility: "+e.getMessage());
					}

				}
			}
		}
	}

	/**
	 * Re-runs the value rules of each field whose options this attribute drives. valueCriteriaData
	 * cascades again when it ends, so the walk follows the whole chain and stops only at
	 * attributes that drive no value rules. The chain must therefore not loop back on itself.
	 */
	private void innerValueDependencies(Attribute drivenAttribute) {
		  if(drivenAttribute != null){
			  JSONArray drivenAttrIdArray = drivingAttrIdToValueAttrId.get(drivenAttribute.getAttributeId());
			  if(drivenAttrIdArray != null){
				  for(int j = 0; j< drivenAttrIdArray.length(); j++){
					  String attributeId = drivenAttrIdArray.optString(j);
					   try {
						   attrIdToValueCriteriaArray.toString();
						   // Fields without value criteria, or with an empty criteria array, are
						   // skipped.
						   JSONArray criteriaArray = attrIdToValueCriteriaArray.get(attributeId);
						   if(criteriaArray != null && criteriaArray.length() >0) {
							   valueCriteriaData(attributeId, criteriaArray, "Value");
						   }
					   } catch (JSONException e) {
						   Log.d("DependencyUtil", "::innerValueDependencies::" + e.getMessage());
					   }
				  }
			  }

		     }
	}

	/**
	 * Clears the entered value of one field according to its tag type. A select loses its text and
	 * tag and gets the next-item icon back, inputs are emptied, and switches are turned off. Check
	 * boxes and radios are unchecked, and multi-select options are marked unchecked. An unknown or
	 * empty tag type does nothing.
	 */
	private void resetViewGroup(String tagName,String containerCategory,ViewGroup container){
		TextView textView =null;
		ImageView removeImg =null;
		View inputView = null;
		Switch switchBtns =null;
		LinearLayout valueContainer =null;
		RadioGroup radioValueContainer = null;
		TextView multiValueTxt  = null;
		// Views are found by tag type first, then cleared in a second chain of the same checks.
		if("select".equals(tagName)){
			textView = (TextView) container.findViewById(R.id.tv_value);
			removeImg = (ImageView) container.findViewById(R.id.iv_remove);
		}

		else if("input".equals(tagName) || "textarea".equals(tagName)){
			inputView = container.findViewById(R.id.et_value);
		}
		 else if("toggle".equals(tagName) || "on_off".equals(tagName)){
			switchBtns = (Switch) container.findViewById(R.id.sw_value);
		}else if("check".equals(tagName)){
			valueContainer = (LinearLayout) container.findViewById(R.id.ll_value_container);
		}else if("radio".equals(tagName)){
			radioValueContainer = (RadioGroup) container.findViewById(R.id.rg_value_container);
		}else if("multiSelect".equals(tagName)){
			multiValueTxt  = (TextView) container.findViewById(R.id.tv_multi_value);
		}
		if("select".equals(tagName) ){
			if(textView != null && removeImg != null) {
				if(!"state".equals(containerCategory) || !"country".equals(containerCategory) ||!"addressType".equals(containerCategory)) {
					textView.setText("");
					textView.setTag(null);
					removeImg.setImageResource(R.drawable.ic_action_next_item);
				}
			}
		}else if("input".equals(tagName) ||  "textarea".equals(tagName) ){
			if(inputView != null) {
				// RTEditText is tested before plain EditText, and either way the text is emptied.
				if (inputView instanceof RTEditText) {
					((RTEditText) inputView).setText("");
				} else if(inputView instanceof EditText){
					((EditText) inputView).setText("");
				}
			}
		}else if("toggle".equals(tagName) ||  "on_off".equals(tagName)){
			if(switchBtns != null){
				switchBtns.setChecked(false);
			}
		}else if("check".equals(tagName)){
			if(valueContainer != null){
				for(int k = 0; k < valueContainer.getChildCount(); k++){
					CheckBox checkBox = (CheckBox) valueContainer.getChildAt(k);
					if(checkBox != null){
						checkBox.setChecked(false);
					}
				}
			}
		}else if("radio".equals(tagName)){
			if(radioValueContainer != null){
				for(int k = 0; k < radioValueContainer.getChildCount(); k++){
					RadioButton radioButton = (RadioButton) radioValueContainer.getChildAt(k);
					if(radioButton != null){
						radioButton.setChecked(false);
					}
				}
			}
		}else if("multiSelect".equals(tagName)){
			// Only the DropDown objects in the tag are unchecked. tv_multi_value's displayed text
			// is left as it was.
			if(multiValueTxt != null && multiValueTxt.getTag() != null ){
				List<DropDown> multiValuesList= (List<DropDown>) multiValueTxt.getTag();
				for(int i=0; i<multiValuesList.size(); i++){
					DropDown dropDown = multiValuesList.get(i);
					dropDown.setChecked(false);
				}
			}
		}
	}

	/**
	 * Wipes a field's offered options rather than its value. Radios and check boxes are unchecked
	 * and hidden, and a select loses its option list, value text, value tag and icon.
	 */
	private void resetValueViewGroup(String tagName, ViewGroup container){
		// A null container does nothing.
		if(container != null) {
			if ("radio".equals(tagName)) {
				ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.rg_value_container);
				if (valueContainer != null) {
					for (int k = 0; k < valueContainer.getChildCount(); k++) {
						RadioButton radioButton = (RadioButton) valueContainer.getChildAt(k);
						if (radioButton != null) {
							radioButton.setChecked(false);
							radioButton.setVisibility(View.GONE);
						}
					}
				}
			} else if ("check".equals(tagName)) {
				ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.ll_value_container);
				if (valueContainer != null) {
					for (int k = 0; k < valueContainer.getChildCount(); k++) {
						CheckBox checkBox = (CheckBox) valueContainer.getChildAt(k);
						if (checkBox != null) {
							checkBox.setChecked(false);
							checkBox.setVisibility(View.GONE);
						}
					}
				}
			} else if ("select".equals(tagName)) {
				ViewGroup valueContainer = (ViewGroup) container.findViewById(R.id.rl_value_container);
				TextView valueTxt = (TextView) container.findViewById(R.id.tv_value);
				ImageView removeDrivenImg = (ImageView) container.findViewById(R.id.iv_remove);
				if (valueContainer != null && valueTxt != null && removeDrivenImg != null) {
					valueContainer.setTag(null);
					valueTxt.setText("");
					valueTxt.setTag(null);
					removeDrivenImg.setImageResource(R.drawable.ic_action_next_item);
				}
			}
		}
	}

	/**
	 * validates a section condition and updates the section container of the driven attribute.
	 *
	 * @param drivenAttributeId  to hold driven attribute id.
	 * @param orConditionObj     to hold the condition group object.
	 * @return the result of the condition.
	 */
	private boolean validateSectionCondition(String drivenAttributeId, JSONObject orConditionObj, boolean orVisibleCondition, boolean joinCondition, boolean andVisibleCondition, boolean andJoinCondition, String criteriaType, JSONArray criteriaArray) {
		// Section counterpart of validateCondition. The driven tag type passed on is empty, so
		// resetViewGroup calls from the handlers leave a section's contents alone;
		// getVisibilityBySectionId clears them instead. A driving attribute that is not on the
		// form shows the section and returns true.
		JSONObject condition = orConditionObj.optJSONObject("condition");
		if(condition != null) {
			JSONObject drivingAttribute = condition.optJSONObject("drivingAttribute");
			String drivingAttributeId = drivingAttribute.optString("id");
			JSONArray drivingValuesArray = condition.optJSONArray("selectedDrivingValues");
			JSONObject drivingTagContainer = attributeIdToTagName.get(drivingAttributeId);
			Attribute drivenAttribute = attrIdToAttribute.get(drivenAttributeId);
			// Section containers are tagged with the driven attribute id plus "~section", the same
			// tag getVisibilityBySectionId looks up.
			String containerTag = drivenAttributeId+"~section";
			if(drivingTagContainer == null) {
				if("sectionVisibility".equals(criteriaType)) {
					ViewGroup sectionContainer = (ViewGroup) parentContainer.findViewWithTag(containerTag);
					if(sectionContainer != null) {
						sectionContainer.setVisibility(View.VISIBLE);
					}
				}
				return true;
			}
			String drivingContainerTagName = drivingTagContainer.optString("containerTagName");
			String drivingTagName = drivingTagContainer.optString("tagType");
			// Unlike validateCondition, only the driver needs a tag entry here; the driven
			// attribute needs none.
			if(drivingValuesArray != null && drivingTagName != null && drivingContainerTagName != null ) {
				boolean singleCondition = andVisibleCondition;
				// multiSelect, toggle and on_off have no value case, and referenceField has only
				// the sectionVisibility case. Any combination without a case returns the running
				// group result.
				switch (drivingTagName) {
					case "select":
						switch (criteriaType) {
							case "sectionVisibility":
								singleCondition = selectVisibilityType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = selectMandatoryType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "value":
								singleCondition = selectValueType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, null, drivenAttribute);
								break;
						}
						break;
					case "check":
						//multiple values
						//check the join condition
						switch (criteriaType) {
							case "sectionVisibility":
								singleCondition = toggleVisibilityType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = toggleMandatoryType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "value":
								singleCondition = toggleValueType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, null, drivenAttribute);
								break;
						}

						break;
					case "radio":
						//single value
						switch (criteriaType) {
							case "sectionVisibility":
								singleCondition = radioVisibilityType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = radioMandatoryType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "value":
								singleCondition = radioValueType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, null, drivenAttribute);
								break;
						}

						break;
					case "multiSelect":
						//multiple values
						switch (criteriaType) {
							case "sectionVisibility":
								singleCondition = multiSelectVisibilityType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = multiSelectMandatoryType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
						}
						break;
					case "toggle": case "on_off":
						switch (criteriaType) {
							case "sectionVisibility":
								singleCondition = switchVisibilityType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
							case "mandatory":
								singleCondition = switchMandatoryType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
						}
						break;
					case "referenceField":
						switch (criteriaType) {
							case "sectionVisibility":
								singleCondition = referenceVisibilityType(drivingValuesArray, drivingContainerTagName, containerTag, "", orVisibleCondition, joinCondition, andVisibleCondition, andJoinCondition, drivenAttribute);
								break;
						}
						break;

				}
				return  singleCondition;
			}
		}
		return andVisibleCondition;
	}

	/**
	 * Fills a field's default only while it is still empty. Plain inputs get the attribute's
	 * default data, RTEditText fields its text-area message, and a Custom select the id||name
	 * default parsed from JSON. JSON parse errors of the default are passed to the caller.
	 */
	public void setDefaultData(String attributeId,ViewGroup parent) throws JSONException {
		// A null id or parent, or an attribute with no Attribute or tag entry, does nothing.
		if(attributeId != null && parent != null){
			Attribute attribute = attrIdToAttribute.get(attributeId);
			if(attribute != null) {
				String defaultData = attribute.getDefaultData();
				JSONObject drivenTagContainer = attributeIdToTagName.get(attributeId);
				if(drivenTagContainer != null) {
					String containerTagName = drivenTagContainer.optString("containerTagName");
					String tagName = drivenTagContainer.optString("tagType");
					if(containerTagName != null) {
						ViewGroup container = (ViewGroup) parent.findViewWithTag(containerTagName);
						if(container != null && tagName != null) {
							if("input".equals(tagName) || "textarea".equals(tagName)){
								View inputView = container.findViewById(R.id.et_value);
								if(inputView != null){
									if(inputView instanceof RTEditText){
										RTEditText editText = (RTEditText)inputView;
										String value = editText.getText().toString();
										if("".equals(value)) {
											((RTEditText) inputView).setText(attribute.getTextAreaMessage());
										}
									}else if(inputView instanceof EditText){
										EditText editText = (EditText)inputView;
										String value = editText.getText().toString();
										if("".equals(value)) {
											((EditText) inputView).setText(defaultData);
										}
									}
								}
							}else if("select".equals(tagName) && defaultData != null && "Custom".equals(attribute.getType())){
								TextView valueTxt = (TextView) container.findViewById(R.id.tv_value);
								ImageView removeDrivenImg = (ImageView) container.findViewById(R.id.iv_remove);
								// A select counts as empty when its value has no tag or no text.
								if(valueTxt != null && (valueTxt.getTag() == null || "".equals(valueTxt.getText().toString())) &&  removeDrivenImg != null) {
									if ((!"state".equals(containerTagName) || !"country".equals(containerTagName) || !"addressType".equals(containerTagName))) {
										// defaultData is a JSON object whose id holds id||name.
										// For {"id":"12||High"} the text becomes "High" and the
										// tag "12||High". An id of "-1" sets no value.
										JSONObject dependencyObj = new JSONObject(defaultData);
										String id = dependencyObj.optString("id");
										if (id != null && (!"-1".equals(id))) {
											String name = id.split("\\|\\|")[1];
											valueTxt.setText(name);
											valueTxt.setTag(id);
										}
                                        // The remove icon is switched on and made clickable
                                        // whenever the select was empty, including when the id was
                                        // "-1".
                                        removeDrivenImg.setImageResource(R.drawable.ic_action_remove);
										removeDrivenImg.setClickable(true);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
