package com.velviza.layoutgeneration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.Validation;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRetrieval implements OnAlertResponse{

	private ViewGroup pageContainer;
	private String rowType;
	
	/**
	 * Collects a check-box group into custom attribute JSON. It returns false only after showing
	 * an alert for a missing mandatory selection or a missing mandatory advanced-search value.
	 * Otherwise it returns true, including when no LinearLayout of check boxes is found.
	 */
	private boolean retriveSectionCheckGroup(Attribute currentSectionAttribute, Context context, JSONArray customAttributes, String layoutType, boolean isMultiSelect, JSONArray customTableAttributes, JSONObject objectDetails, String objectType, String sectionType, String parentTableId ) throws JSONException {
		// Table rows outside advanced search look the view up in attributeToView under
		// "parentTableId_attributeId", so each row resolves to its own copy of the group. All
		// other cases use the attribute's own view.
		View checkBoxView = "table".equals(objectType)&&parentTableId!=null&&!"".equals(parentTableId)&&!"AdvancedSearch".equals(layoutType) ? LayoutGeneration.attributeToView.get(parentTableId+"_"+currentSectionAttribute.getAttributeId()) : (View)currentSectionAttribute.getAttributeView();
		String checkBoxTagName = currentSectionAttribute.getRightData().get(0).getTagName();
		// The container tag gets a "~parentTableId" suffix inside a table row. Its visibility
		// decides whether the mandatory checks apply, and a null container skips them.
		View attributeContainer = parentTableId!=null&&!"".equals(parentTableId) ? pageContainer.findViewWithTag(checkBoxTagName+"~container~"+parentTableId) : pageContainer.findViewWithTag(checkBoxTagName+"~container");
		// Stays empty unless a visible check box is checked in single-select mode. The
		// advanced-search check at the end reads this value, so in multi-select mode it is always
		// empty.
		String isSelected = "";
		// Every child of the layout is cast to CheckBox, so the group must contain only check
		// boxes.
		if ( checkBoxView != null && checkBoxView instanceof LinearLayout ) {
			if (!isMultiSelect) {
				JSONArray attrValList = new JSONArray();
				/* Get selected check box values. */
				for (int index = 0; index < ((LinearLayout) checkBoxView).getChildCount(); index++) {
					JSONObject jsonObject = new JSONObject();
					CheckBox selectedCheckbox = (CheckBox) ((LinearLayout) checkBoxView).getChildAt(index);
					/* If selected, add values to json array. */
					if(View.VISIBLE == selectedCheckbox.getVisibility()){
						if (selectedCheckbox.isChecked()) {
							jsonObject.put("attributeId", selectedCheckbox.getTag());
							jsonObject.put("attributeValue", selectedCheckbox.getText().toString().trim());
							attrValList.put(jsonObject);
							isSelected = "selected";
						}
					}
				}
				if (attrValList.length() > 0) {
					/* Get custom attribute object */
					JSONObject customAttrObject = getCustomAttributeObject(currentSectionAttribute.getAttributeId(),checkBoxTagName , null, "", "check", isMultiSelect, attrValList, null, null);
					if(!"".equals(objectType)&&"table".equals(objectType)){
						customTableAttributes.put(customAttrObject);
					}else{
						customAttributes.put(customAttrObject);
					}
				} else {
					// An empty selection only triggers the alert when the field is mandatory and
					// its container is shown. It is also skipped for copied rows and for advanced
					// search.
					if("true".equals(currentSectionAttribute.getIsMandatory())&&(attributeContainer!=null&&View.VISIBLE==attributeContainer.getVisibility())&&(!"copyRow".equals(rowType))&&!"AdvancedSearch".equals(layoutType)){
						new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select "+((Attribute) currentSectionAttribute).getModifiedLabel().toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, checkBoxView);
						return false;
					}else if (attrValList.length() == 0){
						// In Edit layouts an empty value list is still sent, so the server can see
						// the selection was cleared. Other layouts omit the attribute.
						if("Edit".equals(layoutType)){
							JSONObject customAttrObject = getCustomAttributeObject(currentSectionAttribute.getAttributeId(),checkBoxTagName , null, "", "check", isMultiSelect, attrValList, null, null);
							if(!"".equals(objectType)&&"table".equals(objectType)){
								customTableAttributes.put(customAttrObject);
							}else{
								customAttributes.put(customAttrObject);
							}
						}
						
					}
				}
			} else {
				
				// In multi-select mode the object is added even when nothing is checked, so an
				// empty "attributeValues" array is sent in every layout. This happens before the
				// mandatory check, so the arrays are already changed when false is returned.
				JSONObject customAttrObject = getCustomAttributeObject(currentSectionAttribute.getAttributeId(),checkBoxTagName , null, "", "check", isMultiSelect, null, null, null);
				JSONArray custMultiObject = new JSONArray();
				for ( int index = 0 ; index < ((LinearLayout) checkBoxView).getChildCount() ; index++ ) {
					CheckBox selectedCheckbox = (CheckBox) ((LinearLayout) checkBoxView).getChildAt(index);
					if(View.VISIBLE == selectedCheckbox.getVisibility()){
						if (selectedCheckbox.isChecked()) {
							addCustomObjectAttrValue(custMultiObject, (String) selectedCheckbox.getTag(), selectedCheckbox.getText().toString());
						}
					}
				}
				customAttrObject.put("attributeValues", custMultiObject);
				if(!"".equals(objectType) && "table".equals(objectType)){
					customTableAttributes.put(customAttrObject);
				}else{
					customAttributes.put(customAttrObject);
				}
				
				if(custMultiObject.length() == 0){
					if("true".equals(currentSectionAttribute.getIsMandatory())&&(attributeContainer!=null&&View.VISIBLE==attributeContainer.getVisibility()) && (!"copyRow".equals(rowType))&&!"AdvancedSearch".equals(layoutType)){
						new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select "+((Attribute) currentSectionAttribute).getModifiedLabel().toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, checkBoxView);
						return false;
					}
				}
			}
			// This runs after the value has been added to the output, so a failing search check
			// leaves the entry in place.
			if( isMandatoryAdvancedSearch(currentSectionAttribute.getSearchObject(), layoutType, isSelected) && attributeContainer!=null && View.VISIBLE==attributeContainer.getVisibility() ){
				new AlertDialogUtil().alertDialogBuilder(context, null, "Please enter "+((Attribute) currentSectionAttribute).getModifiedLabel().toLowerCase(Locale.getDefault())+" to search.", 1, this, "MandatoryCheck", 0, checkBoxView);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads one phone or email field and fills phoneNumbers or emailAddresses, and sets them on
	 * contactPerson. In Edit layouts, a cleared field is recorded in the matching deleted list
	 * instead. Type "Custom" attributes are also copied into the custom attribute arrays. It
	 * returns false only after an alert or a failed email validation.
	 */
	private boolean retriveCustomPhoneAndEmail(Attribute phoneOrEmailAttribute,
			Context context, JSONObject contactPerson,
			JSONArray customAttributes, StringBuilder setData, long sectionId,
			String layoutType, boolean isMultiSelect,
			JSONArray customTableAttributes, JSONObject objectDetails,
			String objectType, String sectionType, String parentTableId,
			JSONArray phoneNumbers, JSONArray emailAddresses,
			JSONArray deletedPhoneNumbers, JSONArray deletedEmailAddresses)
			throws JSONException {
		/* Add Emails and phones to contact person object. */
		String attributeId;
		String attributeTagName;
		View editTextView = "table".equals(objectType)&&parentTableId!=null&&!"".equals(parentTableId)&&!"AdvancedSearch".equals(layoutType) ? LayoutGeneration.attributeToView.get(parentTableId+"_"+phoneOrEmailAttribute.getAttributeId()) : (View)phoneOrEmailAttribute.getAttributeView() ;
		// A missing view, or one that is not an EditText, is treated as nothing to collect rather
		// than as an error.
		if(editTextView==null||!(editTextView instanceof EditText)){
			return true;
		}
		String tagType = null;
		View attributeContainer = null;
		List<Attribute.Right> rightData = phoneOrEmailAttribute.getRightData();
		// Without right data, the tag name and id stay null. The value then matches neither
		// emailAddress nor phoneNumber and is not added to either list.
		if(rightData!=null&&rightData.size()>0){
			 Attribute.Right right = rightData.get(0);
			 attributeTagName = right.getTagName();
			 attributeId = right.getTagId();
			 tagType = right.getTagType();
			 // This container is found by attribute id. The check-box group instead uses the tag
			 // name.
			 attributeContainer = parentTableId!=null&&!"".equals(parentTableId) ? pageContainer.findViewWithTag(phoneOrEmailAttribute.getAttributeId()+"~container~"+parentTableId) : pageContainer.findViewWithTag(phoneOrEmailAttribute.getAttributeId()+"~container");
		} else {
			 attributeTagName = null;
			 attributeId = null;
		}
		
		if ( editTextView instanceof EditText ) {
			EditText editText = (EditText) editTextView;
			String nameValue = editText.getText().toString().trim();
			
			if("".equals(nameValue)){
				if("true".equals(phoneOrEmailAttribute.getIsMandatory()) && attributeContainer!=null && attributeContainer.getVisibility()==View.VISIBLE && (!"copyRow".equals(rowType)) && !"AdvancedSearch".equals(layoutType)){
					new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " +((Attribute) phoneOrEmailAttribute).getModifiedLabel().toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, editTextView);
	            	return false;
				}
			}
			
			if (!"".equals(nameValue) && "Custom".equals(phoneOrEmailAttribute.getType())) {
				JSONObject customAttrObject = getCustomAttributeObject(attributeId, attributeTagName, null, nameValue, tagType, isMultiSelect, null, null, null);
				if (!"".equals(objectType) && "table".equals(objectType)) {
					customTableAttributes.put(customAttrObject);
				} else {
					customAttributes.put(customAttrObject);
				}

			}
			
			if (!"".equals(nameValue)) {
				JSONObject dataObject = new JSONObject();
				if ("emailAddress".equals(attributeTagName)) {
					JSONObject attributeData = phoneOrEmailAttribute.getAttributeData();
					boolean emailValidation = false;
					// "emailValidation" takes precedence. "enableEmailValidation" is only read
					// when the first key is absent, and validation is off if neither key exists.
					if (attributeData.has("emailValidation")) {
						emailValidation = attributeData.optBoolean("emailValidation");
					} else if (attributeData.has("enableEmailValidation")) {
						emailValidation = attributeData.optBoolean("enableEmailValidation");
					}
					Validation validation = new Validation(context);
					
					if (!"AdvancedSearch".equals(layoutType)) {
						// Validation shows its own message. The empty-value test repeats the
						// enclosing check.
						boolean isValid = (emailValidation && !"".equals(nameValue))?validation.isValidEmail(nameValue, editTextView,
								"Please enter valid "	+ ((Attribute) phoneOrEmailAttribute).getModifiedLabel().toLowerCase(Locale.getDefault()) + ".") : true;
						if (!isValid) {
							return false;
						}
						dataObject.put("id", attributeId);
						dataObject.put("emailAddress", nameValue);
						dataObject.put("attributeId", attributeId);
						// In Edit layouts the view tag holds the stored entry. Its communicationId
						// is carried over so the existing record is updated instead of a new one
						// being added.
						if("Edit".equals(layoutType)&&editTextView.getTag()!=null&&editTextView.getTag() instanceof JSONObject){
							String communicationId = ((JSONObject)editTextView.getTag()).optString("communicationId");
							if(communicationId!=null&&!"".equals(communicationId)){
								dataObject.put("communicationId", communicationId);
							}
						}
						emailAddresses.put(dataObject);
					} else {
						dataObject.put("id", attributeId);
						dataObject.put("emailAddress", nameValue);
						dataObject.put("attributeId", attributeId);
						emailAddresses.put(dataObject);
					}
					/* Add Emails to contact person object. */
					contactPerson.put("emailAddresses", emailAddresses);
					
				} else if ("phoneNumber".equals(attributeTagName)) {
					/* Add phones to contact person object. */
					dataObject.put("id", attributeId);
					dataObject.put("phoneNumber", nameValue);
					dataObject.put("attributeId", attributeId);
					if("Edit".equals(layoutType)&&editTextView.getTag()!=null&&editTextView.getTag() instanceof JSONObject){
						String communicationId = ((JSONObject)editTextView.getTag()).optString("communicationId");
						if(communicationId!=null&&!"".equals(communicationId)){
							dataObject.put("communicationId", communicationId);
						}
					}
					phoneNumbers.put(dataObject);
					contactPerson.put("phoneNumbers", phoneNumbers);
				}
			}else{
				// Emptying a field in Edit mode sends the original tagged entry for deletion. A
				// field with no stored entry is ignored.
				if("Edit".equals(layoutType)){
					Object editTextObject = editTextView.getTag();
					if(editTextObject!=null&&editTextObject instanceof JSONObject){
						JSONObject editTextJsonObject = (JSONObject)editTextView.getTag();
						if ("emailAddress".equals(attributeTagName)) {
							deletedEmailAddresses.put(editTextJsonObject);
						}else if("phoneNumber".equals(attributeTagName)){
							deletedPhoneNumbers.put(editTextJsonObject);
						}
					}
				}
			}
			
			// The whole trimmed text is passed to the search check. Whitespace alone therefore
			// counts as empty.
			if( isMandatoryAdvancedSearch(phoneOrEmailAttribute.getSearchObject(), layoutType, nameValue) && attributeContainer!=null && View.VISIBLE==attributeContainer.getVisibility()){
				new AlertDialogUtil().alertDialogBuilder(context, null, "Please enter "+((Attribute) phoneOrEmailAttribute).getModifiedLabel().toLowerCase(Locale.getDefault())+" to search.", 1, this, "MandatoryCheck", 0, editTextView);
				return false;
			}
		}
		return true;
	}
}
