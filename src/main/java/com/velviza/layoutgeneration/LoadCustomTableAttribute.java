/*
 * Builds fixed layout descriptions for two sections: one with status, description and response
 * date fields, and one with loss reason, competitor and loss details fields. Each set is built in
 * two parallel forms, raw JSON arrays and typed Attribute lists that feed Section objects. Every
 * field goes through the same three steps: common values keyed by the tag name, then label text
 * and label id picked by comparing the tag name, then a one-element "right" list describing an
 * input control. No state is shared, so the builders can run in any order and each call returns
 * new objects.
 */
package com.velviza.layoutgeneration;

import android.util.Log;

import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.Section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so it can be reused freely; each builder makes new objects on every call.
 */
public class LoadCustomTableAttribute {

	/**
	 * Returns three JSON attribute objects at indexes 0, 1 and 2, in the order status,
	 * description, responseDate. Each holds the common keys plus a "label" object and a "right"
	 * array. A JSONException jumps to the catch, so the array keeps only the entries written
	 * before the failure and no error reaches the caller.
	 */
	public JSONArray formAttributeArray() {
		JSONArray attribueArray = new JSONArray();
		try {
			JSONObject attribueObject = new JSONObject();
			// The helper fills attribueObject in place and its return value is not used; for
			// "status" it sets attributeId to "status_attr".
			generateCommonValuesUsingTagName(attribueObject, "status");
			attribueObject.put("label", generateLabelUsingTagName("status"));
			attribueObject.put("right", generateRightArrayUsingTagName("status"));
			// Writing indexes 0, 1 and 2 in sequence has the same effect as appending, since each
			// index equals the current array length.
			attribueArray.put(0, attribueObject);
			
			JSONObject attribueObject1 = new JSONObject();
			generateCommonValuesUsingTagName(attribueObject1, "description");
			attribueObject1.put("label", generateLabelUsingTagName("description"));
			attribueObject1.put("right", generateRightArrayUsingTagName("description"));
			attribueArray.put(1, attribueObject1);
			
			JSONObject attribueObject2 = new JSONObject();
			generateCommonValuesUsingTagName(attribueObject2, "responseDate");
			attribueObject2.put("label", generateLabelUsingTagName("responseDate"));
			attribueObject2.put("right", generateRightArrayUsingTagName("responseDate"));
			attribueArray.put(2, attribueObject2);
		} catch (JSONException jsonException) {
			Log.d("LoadCustomTableAttr", "formAttributeArray: "+jsonException.getMessage());
		}
		return attribueArray; 
	}
	
	/**
	 * Same shape as formAttributeArray but for the loss reason fields, in the order
	 * lossReasonName, competitorName, lossReasonDetails.
	 */
	public JSONArray formLossReasonAttributeArray() {
		JSONArray attribueArray = new JSONArray();
		try {
			JSONObject attribueObject = new JSONObject();
			generateCommonValuesUsingTagName(attribueObject, "lossReasonName");
			attribueObject.put("label", generateLabelUsingTagName("lossReasonName"));
			attribueObject.put("right", generateRightArrayUsingTagName("lossReasonName"));
			attribueArray.put(0, attribueObject);
			
			JSONObject attribueObject1 = new JSONObject();
			generateCommonValuesUsingTagName(attribueObject1, "competitorName");
			attribueObject1.put("label", generateLabelUsingTagName("competitorName"));
			attribueObject1.put("right", generateRightArrayUsingTagName("competitorName"));
			attribueArray.put(1, attribueObject1);
			
			JSONObject attribueObject2 = new JSONObject();
			generateCommonValuesUsingTagName(attribueObject2, "lossReasonDetails");
			attribueObject2.put("label", generateLabelUsingTagName("lossReasonDetails"));
			attribueObject2.put("right", generateRightArrayUsingTagName("lossReasonDetails"));
			attribueArray.put(2, attribueObject2);
		} catch (JSONException jsonException) {
			Log.d("LoadCustomTableAttr", "formAttributeArray: "+jsonException.getMessage());
		}
		return attribueArray; 
	}

	/**
	 * Typed counterpart of formLossReasonAttributeArray, keeping the same field order. Only
	 * setters are called here, so no JSON exception path exists and the list always holds three
	 * attributes.
	 */
	public List<Attribute> formLossReasonAttributeList() {
		List<Attribute> attributes = new ArrayList<>();
		Attribute lossReasonAttribute = new Attribute();
		generateCommonAttributeValuesUsingTagName(lossReasonAttribute, "lossReasonName");
		// Calls the Attribute overload, which writes the label id and the two label texts onto the
		// object rather than returning a JSON label.
		generateLabelUsingTagName(lossReasonAttribute, "lossReasonName");
		// Each attribute gets its own new one-element right list, so changing one attribute's list
		// does not affect the others.
		lossReasonAttribute.setRightData(generateRightUsingTagName("lossReasonName"));
		attributes.add(lossReasonAttribute);

		Attribute competitorAttribute = new Attribute();
		generateCommonAttributeValuesUsingTagName(competitorAttribute, "competitorName");
		generateLabelUsingTagName(competitorAttribute, "competitorName");
		competitorAttribute.setRightData(generateRightUsingTagName("competitorName"));
		attributes.add(competitorAttribute);

		Attribute lossAttribute = new Attribute();
		generateCommonAttributeValuesUsingTagName(lossAttribute, "lossReasonDetails");
		generateLabelUsingTagName(lossAttribute, "lossReasonDetails");
		lossAttribute.setRightData(generateRightUsingTagName("lossReasonDetails"));
		attributes.add(lossAttribute);
		return attributes;
	}

	/**
	 * Typed counterpart of formAttributeArray, in the order status, description, responseDate;
	 * formSection uses it for its attributes.
	 */
	public List<Attribute> formAttributeList() {
		List<Attribute> attributes = new ArrayList<>();
		Attribute statusAttribute = new Attribute();
		generateCommonAttributeValuesUsingTagName(statusAttribute, "status");
		generateLabelUsingTagName(statusAttribute, "status");
		statusAttribute.setRightData(generateRightUsingTagName("status"));
		attributes.add(statusAttribute);

		Attribute descAttribute = new Attribute();
		generateCommonAttributeValuesUsingTagName(descAttribute, "description");
		generateLabelUsingTagName(descAttribute, "description");
		descAttribute.setRightData(generateRightUsingTagName("description"));
		attributes.add(descAttribute);

		Attribute responseAttribute = new Attribute();
		generateCommonAttributeValuesUsingTagName(responseAttribute, "responseDate");
		generateLabelUsingTagName(responseAttribute, "responseDate");
		responseAttribute.setRightData(generateRightUsingTagName("responseDate"));
		attributes.add(responseAttribute);
		return attributes;
	}

	/**
	 * Package-private; pairs formAttributeList with fixed metadata. Enabled and title flags are
	 * strings while visibility is a boolean, following the Section setters' parameter types.
	 */
	Section formSection() {
		Section section = new Section();
		section.setSectionType("table");
		section.setType("Standard");
		section.setAttributes(formAttributeList());
		section.setId("approvalHistory");
		section.setLineType("approvalHistory");
		section.setIsEnabled("true");
		section.setLabel("Estimate History");
		section.setIsVisible(true);
		section.setTitleEnable("true");
		return section;
	}

	/**
	 * Differs from formSection in its empty section type, its id and line type, its label, and its
	 * use of the loss reason attributes.
	 */
	Section formLossReasonSection() {
		Section section = new Section();
		section.setSectionType("");
		section.setType("Standard");
		section.setAttributes(formLossReasonAttributeList());
		section.setId("loss_reason");
		section.setLineType("lossReason");
		section.setIsEnabled("true");
		section.setLabel("Lost Deal Details");
		section.setIsVisible(true);
		section.setTitleEnable("true");
		return section;
	}

	/**
	 * Original and modified labels always get the same text. A tag name outside the six known ones
	 * gives an empty object without an error, so the caller still receives a "label" key.
	 */
	private JSONObject generateLabelUsingTagName(String tagName) {
		JSONObject labelObject = new JSONObject();
		try {
			if ("status".equals(tagName)) {
				labelObject.put("originalLabel", "Estimate Status");
				labelObject.put("modifiedLabel", "Estimate Status");
				labelObject.put("labelId", "estimate_status_attrib");
			} else if ("description".equals(tagName)) {
				labelObject.put("originalLabel", "Description");
				labelObject.put("modifiedLabel", "Description");
				labelObject.put("labelId", "estimate_description_attrib");
			} else if ("responseDate".equals(tagName)) {
				labelObject.put("originalLabel", "Response Date");
				labelObject.put("modifiedLabel", "Response Date");
				labelObject.put("labelId", "estimate_response_date_attrib");
			} else if ("lossReasonName".equals(tagName)) {
				labelObject.put("originalLabel", "Reason");
				labelObject.put("modifiedLabel", "Reason");
				labelObject.put("labelId", "loss_reason_attrib");
			} else if ("competitorName".equals(tagName)) {
				labelObject.put("originalLabel", "Competitor");
				labelObject.put("modifiedLabel", "Competitor");
				labelObject.put("labelId", "competitor_attrib");
			} else if ("lossReasonDetails".equals(tagName)) {
				labelObject.put("originalLabel", "Additional Details");
				labelObject.put("modifiedLabel", "Additional Details");
				labelObject.put("labelId", "loss_reason_details_attrib");
			}
		} catch (JSONException jsonException) {
			Log.d("LoadCustomTableAttr", "generateLabelUsingTagName: "+jsonException.getMessage());
		}
		return labelObject;
	}

	/**
	 * Produces a one-element array holding an object with tag "input". For the six known names
	 * tagName equals the argument; any other name leaves the tagName key out entirely.
	 */
	private JSONArray generateRightArrayUsingTagName(String tagName) {
		JSONArray rightArray = new JSONArray();
		try {
			JSONObject rightObj = new JSONObject();
			rightObj.put("tag", "input");
			if ("status".equals(tagName)) {
				rightObj.put("tagName", "status");
			} else if ("description".equals(tagName)) {
				rightObj.put("tagName", "description");
			} else if ("responseDate".equals(tagName)) {
				rightObj.put("tagName", "responseDate");
			} else if ("lossReasonName".equals(tagName)) {
				rightObj.put("tagName", "lossReasonName");
			} else if ("competitorName".equals(tagName)) {
				rightObj.put("tagName", "competitorName");
			} else if ("lossReasonDetails".equals(tagName)) {
				rightObj.put("tagName", "lossReasonDetails");
			}
			// Writes the same "tag" value again, so the key count and content do not change.
			rightObj.put("tag", "input");
			// Appends at index 0, so the returned array has exactly one element unless a put threw
			// earlier.
			rightArray.put(rightObj);
		} catch (JSONException jsonException) {
			Log.d("LoadCustomTableAttr", "generateLabelUsingTagName: "+jsonException.getMessage());
		}
		return rightArray;
	}

	/**
	 * Stores isMandatory and isEnabled as JSON booleans, and derives attributeId by appending
	 * "_attr"; for example "competitorName" becomes "competitorName_attr". Returns the object it
	 * received, already changed.
	 */
	private JSONObject generateCommonValuesUsingTagName(JSONObject attributeObj, String tagName) {
		try {
			attributeObj.put("attributeId", tagName+"_attr");
			attributeObj.put("type", "Standard");
			attributeObj.put("column", "one");
			attributeObj.put("isMandatory", false);
			attributeObj.put("isEnabled", true);
			attributeObj.put("tagName", tagName);
		} catch (JSONException jsonException) {
		Log.d("LoadCustomTableAttr", "generateLabelUsingTagName: "+jsonException.getMessage());
		}
		return attributeObj;
	}

	/**
	 * Unlike the JSON helper, the derived "tagName_attr" value goes into id, attributeId is set to
	 * an empty string, and the mandatory and enabled flags are the strings "false" and "true". It
	 * never sets a tag name on the attribute itself; the tag name lives only in the right data.
	 */
	private Attribute generateCommonAttributeValuesUsingTagName(Attribute attributeObj, String tagName) {
		attributeObj.setId(tagName+"_attr");
		attributeObj.setType("Standard");
		attributeObj.setColumn("one");
		attributeObj.setIsMandatory("false");
		attributeObj.setIsEnabled("true");
		attributeObj.setAddressAttributeId("");
		attributeObj.setAttributeId("");
		attributeObj.setIsVisible(true);
		return attributeObj;
	}

	/**
	 * Writes labelId, modifiedLabel and originalLabel for the six known tags. An unknown tag
	 * leaves all three fields untouched and still returns the same object.
	 */
	private Attribute generateLabelUsingTagName(Attribute attributeObj, String tagName) {
		if ("status".equals(tagName)) {
			attributeObj.setLabelId("estimate_status_attrib");
			attributeObj.setModifiedLabel("Estimate Status");
			attributeObj.setOriginalLabel("Estimate Status");
		} else if ("description".equals(tagName)) {
			attributeObj.setLabelId("estimate_description_attrib");
			attributeObj.setModifiedLabel("Description");
			attributeObj.setOriginalLabel("Description");
		} else if ("responseDate".equals(tagName)) {
			attributeObj.setLabelId("estimate_response_date_attrib");
			attributeObj.setModifiedLabel("Response Date");
			attributeObj.setOriginalLabel("Response Date");
		} else if ("lossReasonName".equals(tagName)) {
			attributeObj.setLabelId("lossReasonName_attrib");
			attributeObj.setModifiedLabel("Reason");
			attributeObj.setOriginalLabel("Reason");
		} else if ("competitorName".equals(tagName)) {
			attributeObj.setLabelId("competitor_attrib");
			attributeObj.setModifiedLabel("Competitor");
			attributeObj.setOriginalLabel("Competitor");
		} else if ("lossReasonDetails".equals(tagName)) {
			attributeObj.setLabelId("loss_reason_details_attrib");
			attributeObj.setModifiedLabel("Additional Details");
			attributeObj.setOriginalLabel("Additional Details");
		}
		return attributeObj;
	}

	/**
	 * Builds the typed right list with one input entry and a max length of "50", a value the JSON
	 * right array does not carry.
	 */
	private List<Attribute.Right> generateRightUsingTagName(String tagName) {
		List<Attribute.Right> rightData = new ArrayList<>();
		Attribute.Right data = new Attribute.Right();
		data.setTagType("input");
		data.setMaxLength("50");
		// Each branch and the final else store the argument itself, so the result's tagName always
		// equals tagName, whether or not the name is one of the listed ones.
		if ("status".equals(tagName)) {
			data.setTagName("status");
		} else if ("description".equals(tagName)) {
			data.setTagName("description");
		} else if ("responseDate".equals(tagName)) {
			data.setTagName("responseDate");
		} else {
			data.setTagName(tagName);
		}
		rightData.add(data);
		return rightData;
	}
}
