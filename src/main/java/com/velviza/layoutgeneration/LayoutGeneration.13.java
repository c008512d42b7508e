package com.velviza.layoutgeneration;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.calculation.StandardCalculation;
import com.velviza.dependency.FuncAttrDependency;
import com.velviza.estimate.EstimateHelper;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.orders.OrdersHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse,
		OnObjectSelect,OnAlertResponse,OnObjectReference{

	protected Context context;

	private JSONObject indexObject = null;

	protected long objectId;

	protected FuncAttrDependency functionalDependency;

	protected AppCommonUtil commonUtil;

	private String createTagName = null;

	private InvoiceHelper invoiceHelper;

	private EstimateHelper estimateHelper;

	private OrdersHelper ordersHelper = null;

	public List<Section> sections;

	protected List<String> drivingFormulaAttributes;

	protected Map<String, List<String>> tagNameToFormulaList;

	protected Map<String, JSONObject> tagNameToFormulaObject;

	public Map<String, Attribute> tagNameToAttribute;

	public Map<String, Attribute> attrIdToAttribute;

	public Map<String, JSONObject> attributeIdToTagName;

	private LinearLayout getInputButtonField(final Attribute attribute,
			String isFrom, String name, boolean areMultipleRows) {
		LayoutInflater inflater = LayoutInflater.from(context);

		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.create_input_button, null, false);

		DefaultConstants defaultConstants = DefaultConstants
				.getDefaultConstantsInstance();
		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		EditText etValue = (EditText) valueContainer
				.findViewById(R.id.et_value);
		TextView tvCurrency = (TextView) valueContainer
				.findViewById(R.id.tv_currency);
		Button applyDiscount = (Button) valueContainer
				.findViewById(R.id.apply_action);
		View view = valueContainer.findViewById(R.id.view_mandatory);
		View separator = valueContainer.findViewById(R.id.separator);
		LinearLayout labelParent = (LinearLayout) valueContainer
				.findViewById(R.id.label_layout);
		LinearLayout valueParent = (LinearLayout) valueContainer
				.findViewById(R.id.value_layout);

		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			attribute.setAttributeView(valueContainer);
			tvLabel.setText(taglabel);
			// Only the first right is used; an empty right list throws here.
			Attribute.Right right = attribute.getRightData().get(0);
			String tagType = right.getTagType();
			String tagName = right.getTagName();
			// Currency fields take decimal input and show the user's currency code beside the
			// value, not the label, as hint.
			if ("currency".equals(tagType)) {
				etValue.setHint("0.00");
				etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				tvCurrency.setVisibility(View.VISIBLE);
				tvCurrency.setEnabled(false);
				tvCurrency.setText(defaultConstants.getUserData()
						.getCurrencyCode());
			} else {
				etValue.setHint(taglabel);
			}

			tvLabel.setTag(tagName + "~label");
			view.setTag(tagName + "~view");
			separator.setTag(tagName + "~separator~view");
			labelParent.setTag(tagName+"~label~layout");
			valueParent.setTag(tagName+"~value~layout");
			applyDiscount.setTag(tagName);
			// The row name is added to tags and keys only when both areMultipleRows is set and a
			// name is given.
			if(areMultipleRows && name!=null){
				valueContainer.setTag(tagName + "~container~" + name);
			}else{
				valueContainer.setTag(tagName + "~container");
			}
			try {
				JSONObject jsonObject = new JSONObject();
				if(areMultipleRows && name!=null){
					jsonObject.put("containerTagName", tagName + "~container~" + name);
				}else {
					jsonObject.put("containerTagName", tagName + "~container");
				}
				jsonObject.put("tagType", right.getTagType());
				if(areMultipleRows && name!=null){
					attributeIdToTagName.put(attribute.getAttributeId() + "~" + name,
							jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId() + "~" + name, attribute);
				}else {
					attributeIdToTagName.put(attribute.getAttributeId(), jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId(), attribute);
				}
				tagNameToAttribute.put(tagName, attribute);
			} catch (JSONException e) {
				Log.d("LayoutGeneration :: ",
						"getInputButtonField :: " + e.getMessage());
			}

			// Credits applied is shown but never editable, and its apply button is disabled too.
			if("creditsApplied".equals(tagName)){
				etValue.setEnabled(false);
				applyDiscount.setEnabled(false);
			}

			// The apply button is hidden for promotion codes only in the orders advanced search,
			// where applying a code has no meaning.
			if("promotionCode".equals(tagName) && "AdvancedSearch".equals(isFrom)&&
					objectId == AppConstants.OBJECT_ORDERS) {
				applyDiscount.setVisibility(View.GONE);
			}
			// Visibility rules are checked before the shared setup calls, which may change
			// visibility again.
			if(!commonUtil.isAttributeVisible(objectId,tagName,isFrom)) {
				valueContainer.setVisibility(View.GONE);
			}
            setLabelVisibility(attribute.getIsShowLabel(),labelParent,isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),valueContainer,isFrom);
			isHasEditPrivilege(valueContainer,attribute,isFrom);
			setVisibilityData(attribute,valueContainer,isFrom,attribute.getVisibleObject(),name,areMultipleRows);
			setMandatoryData(attribute, valueContainer, isFrom, attribute.getMandatoryObject(),name,areMultipleRows);
			setValueData(attribute,valueContainer,isFrom,attribute.getValueObject(),name,areMultipleRows);
		}
		return valueContainer;
	}

	private LinearLayout getSelectInputAdvancedSearchField(
                                           final Attribute attribute,
                                           String isFrom, String rowId, boolean areMultipleRows) {

		LayoutInflater inflater = LayoutInflater.from(context);

		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.advanced_search_input_field, null, false);

		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		Spinner spnrValues = (Spinner) valueContainer
				.findViewById(R.id.sp_value);
		EditText etFromValue = (EditText) valueContainer
				.findViewById(R.id.et_from_value);
		EditText etToValue = (EditText) valueContainer
				.findViewById(R.id.et_to_value);
		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			tvLabel.setText(taglabel);
			etFromValue.setHint("From");
			etToValue.setHint("To");
			attribute.setAttributeView(valueContainer);
			// Both range bounds follow the attribute's disabled flag together.
			etFromValue.setEnabled(!attribute.isDisabledField());
			etToValue.setEnabled(!attribute.isDisabledField());
			String tagName = attribute.getRightData().get(0).getTagName();

			tvLabel.setTag(tagName + "~label");
			spnrValues.setTag(tagName);

			if(areMultipleRows && rowId!=null){
				valueContainer.setTag(tagName + "~container~" + rowId);
			}else{
				valueContainer.setTag(tagName + "~container");
			}

			// Range inputs are tagged with "From" and "To" appended directly to the tag name, with
			// no separator.
			etFromValue.setTag(tagName + "From");
			etToValue.setTag(tagName + "To");
			// Discount type ranges use the discount spinner choices and numeric bounds; typeData
			// is built but never given to the adapter.
			if ("discountType".equals(tagName)) {
				List<String> typeData = new ArrayList<String>();
				typeData.add("selectOne");
				List<String> spinnerFields = AppCommonUtil.getDiscountSpinnerFileds(isFrom);
				ArrayAdapter<String> spinnerAdapter = null;
				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, spinnerFields);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrValues.setAdapter(spinnerAdapter);
				etFromValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				etToValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		}
		return valueContainer;
	}

	/**
	 * @param areMultipleRows - true when the field belongs to one of several rows;
	 *                        rowId is then appended to its container tags and attribute keys.
	 */
	private LinearLayout getSectionSelectInputField(final ViewGroup pageView,
												 final Attribute attribute,
												 final String isFrom,
												 final String rowId,
												 final boolean areMultipleRows) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.create_select_input, null, false);

		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		Spinner spValue = (Spinner) valueContainer
				.findViewById(R.id.sp_value);
		EditText discountText = (EditText) valueContainer.findViewById(R.id.et_value);
		View view = valueContainer.findViewById(R.id.view_mandatory);
		View separator = valueContainer.findViewById(R.id.separator);
		LinearLayout labelParent = (LinearLayout) valueContainer
				.findViewById(R.id.label_layout);
		LinearLayout valueParent = (LinearLayout) valueContainer
				.findViewById(R.id.value_layout);
		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			tvLabel.setText(taglabel);
			discountText.setHint(taglabel);
			attribute.setAttributeView(valueContainer);
			discountText.setEnabled(!attribute.isDisabledField());
			List<Attribute.Right> rightLst = attribute.getRightData();
				// Two rights are required here: index 0 drives the spinner and index 1 the text
				// value; fewer than two throws IndexOutOfBoundsException.
				Attribute.Right right = rightLst.get(0);
				String tagName = right.getTagName();
				Attribute.Right discountRight = rightLst.get(1);
				String discountTag = discountRight.getTagName();

			tvLabel.setTag(tagName + "~label");
			 view.setTag(tagName + "~view");
			separator.setTag(tagName + "~separator~view");
			labelParent.setTag(tagName+"~label~layout");
			valueParent.setTag(tagName+"~value~layout");
			spValue.setTag(tagName);
			// Row fields add the rowId to the container tag so the same attribute can appear once
			// per row without tag clashes; a null rowId falls back to the plain tag.
			if(areMultipleRows && rowId!=null){
				valueContainer.setTag(tagName + "~container~" + rowId);
			}else{
				valueContainer.setTag(tagName + "~container");
			}

			try {
				JSONObject jsonObject = new JSONObject();
				if(areMultipleRows && rowId!=null){
					jsonObject.put("containerTagName", tagName + "~container~" + rowId);
				}else {
					jsonObject.put("containerTagName", tagName + "~container");
				}
				jsonObject.put("tagType", right.getTagType());
				// Map keys follow the same rule as the container tag, e.g. attribute "a1" in row
				// "r2" is stored as "a1~r2", so rows do not overwrite each other.
				if(areMultipleRows && rowId!=null){
					attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId,
							jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId,attribute);
				}else {
					attributeIdToTagName.put(attribute
							.getAttributeId(), jsonObject);
					attrIdToAttribute.put(attribute
							.getAttributeId(), attribute);
				}
				// tagNameToAttribute is keyed by tag name only, so with several rows the last row
				// built wins.
				tagNameToAttribute.put(tagName,attribute);
			} catch (JSONException e) {
				Log.d("LayoutGeneration :: ",
						"getSectionSelectInputField :: " + e.getMessage());
			}
			// The text box is tagged with the second right's name so it can be looked up apart
			// from the spinner, which carries the first right's name.
			discountText.setTag(discountTag);
			if ("discountType".equals(tagName)&& "discountValue".equals(discountTag)) {
				List<String> spinnerFields = AppCommonUtil.getDiscountSpinnerFileds(isFrom);
				ArrayAdapter<String> spinnerAdapter = null;
				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, spinnerFields);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spValue.setAdapter(spinnerAdapter);
				discountText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				discountText.setHint("0.00");
			}

			discountText.addTextChangedListener(new TextWatcher() {
				int len=0;
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// The length before the edit is recorded so afterTextChanged can tell typing
					// from deletion; without it, deleting back to 18 characters would append a
					// point again.
					len = discountText.getText().toString().length();
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					if("discountType".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
						setPrecisionValue(20,discountText);
						Editable text = discountText.getText();
						// When the field reaches 18 characters while growing, a decimal point is
						// appended, so the integer part holds at most 18 digits and the total
						// stays within 20 with 2 decimals.
						if(text.length()==18 && len<text.length()) {
							text.append(".");
						}
						setScaleValue(discountText,20,2,18);
					}
					// Formula recalculation runs only when the discount value feeds some formula,
					// and never on the advanced search screen, where there is no record to
					// compute.
					if(drivingFormulaAttributes.contains(discountTag)) {
						// A formula-typed right still triggers recalculation unless the attribute
						// is also of type "Custom".
						if((!"formula".equals(right.getTagType())
						||("formula".equals(right.getTagType())
								&& !"Custom".equals(attribute.getType()))) &&
								!"AdvancedSearch".equals(isFrom)){
							functionalDependency.calculateNumericValue(context, pageView,
									tagNameToFormulaObject, drivingFormulaAttributes,
									tagNameToFormulaList, tagNameToAttribute,
									sections, discountTag, "layout", rowId);
						}
					}
				}
			});

			discountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Rounding to 2 places is applied only when focus leaves a discount field, so
					// the user can type freely while editing.
					if(!hasFocus && "discountType".equals(tagName)) {
						setRoundingMethod(discountText,"0",2,"");
					}
				}
			});

			// This block runs only for invoices and estimates; the work-order branch inside can
			// therefore never be reached, and for estimates indexObject keeps whatever value it
			// already had.
			if(objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES) {
				if(objectId == AppConstants.OBJECT_INVOICE) {
					indexObject = invoiceHelper.getIndexObject();
				} else if(objectId == AppConstants.OBJECT_WORKODERS){
					indexObject = estimateHelper.getIndexObject();
				}
				StandardCalculation calculation = new StandardCalculation(objectId);
				String discountLevel = "";
                if ("Create".equals(isFrom)) {
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        // Invoices created from an order or work order always show the discount at
                        // header level, whatever the invoice settings say.
                        if (createTagName != null && ("FromOrder".equals(createTagName) ||
                                "FromWorkOrder".equals(createTagName))) {
							discountLevel = "HEADER_LEVEL";
						} else {
							discountLevel = invoiceHelper.getDiscountLevel();
						}
					} else {
						discountLevel = estimateHelper.getDiscountLevel();
						// A "Fixed_Estimate" creation overrides the configured discount level with
						// header level.
						if("Fixed_Estimate".equals(createTagName)) {
							discountLevel = "HEADER_LEVEL";
						}
					}
                } else {
					// Outside creation, the discount level is read from the record's index object
					// rather than from the helper defaults.
					discountLevel = commonUtil.getDiscountLevel(indexObject,
							context, objectId);
				}
                // Row fields show the discount only at line level and header fields only at header
                // level, so exactly one of the two is visible for a given level; any other level
                // hides both.
                if(areMultipleRows) {
                    if ("LINE_LEVEL".equals(discountLevel)) {
                        valueContainer.setVisibility(View.VISIBLE);
                        // Discount actions are wired only for line-level rows, with the rowId
                        // passed so each row updates its own values.
                        calculation.setDiscountAction(spValue, discountText,
                                isFrom, context, sections, indexObject,createTagName,rowId);
                    } else {
                        valueContainer.setVisibility(View.GONE);
                    }
                } else {
                    if ("HEADER_LEVEL".equals(discountLevel)) {
                        valueContainer.setVisibility(View.VISIBLE);
                    } else {
                        valueContainer.setVisibility(View.GONE);
                    }
                }
			}
			// These steps run after all tags are set, because the visibility, mandatory and value
			// rules find views by those tags.
			setLabelVisibility(attribute.getIsShowLabel(),labelParent,isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),valueContainer,isFrom);
			isHasEditPrivilege(valueContainer,attribute,isFrom);
			setVisibilityData(attribute,valueContainer,isFrom,attribute.getVisibleObject(),rowId,areMultipleRows);
			setMandatoryData(attribute, valueContainer, isFrom, attribute.getMandatoryObject(),rowId,areMultipleRows);
			setValueData(attribute,valueContainer,isFrom,attribute.getValueObject(),rowId,areMultipleRows);
		}
		return valueContainer;
	}

	private LinearLayout getSectionSelectSelectField(
                                              final Attribute attribute,
                                              String isFrom, String name, boolean areMultipleRows) {

		LayoutInflater inflater = LayoutInflater.from(context);

		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.create_select_select, null, false);

		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		Spinner spValue1 = (Spinner) valueContainer
				.findViewById(R.id.sp_value1);
		Spinner spValue2 = (Spinner) valueContainer
				.findViewById(R.id.sp_value2);
		View view = valueContainer.findViewById(R.id.view_mandatory);
		View separator = valueContainer.findViewById(R.id.separator);
		LinearLayout labelParent = (LinearLayout) valueContainer
				.findViewById(R.id.label_layout);
		LinearLayout valueParent = (LinearLayout) valueContainer
				.findViewById(R.id.value_layout);

		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			tvLabel.setText(taglabel);
			attribute.setAttributeView(valueContainer);

			String tagName = null;
			String tagName1 = null;

			List<Attribute.Right> rightLst = attribute.getRightData();
			// Two rights are required; the first names the first spinner and the container, the
			// second only the second spinner.
			Attribute.Right rightOne = rightLst.get(0);
			tagName = rightOne.getTagName();
			Attribute.Right rightTwo = rightLst.get(1);
			tagName1 = rightTwo.getTagName();

			tvLabel.setTag(tagName + "~label");
			view.setTag(tagName + "~view");
			separator.setTag(tagName + "~separator~view");
			labelParent.setTag(tagName+"~label~layout");
			valueParent.setTag(tagName+"~value~layout");
			spValue1.setTag(tagName);
			spValue2.setTag(tagName1);
			if(areMultipleRows && name!=null){
				valueContainer.setTag(tagName + "~container~" + name);
			}else{
				valueContainer.setTag(tagName + "~container");
			}

			try {
				JSONObject jsonObject = new JSONObject();
				if(areMultipleRows && name!=null){
					jsonObject.put("containerTagName", tagName + "~container~" + name);
				}else {
					jsonObject.put("containerTagName", tagName + "~container");
				}
				jsonObject.put("tagType", rightOne.getTagType());
				if(areMultipleRows && name!=null){
					attributeIdToTagName.put(attribute.getAttributeId() + "~" + name,
							jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId() + "~" + name,attribute);
				}else {
					attributeIdToTagName.put(attribute
							.getAttributeId(), jsonObject);
					attrIdToAttribute.put(attribute
							.getAttributeId(), attribute);
				}
			} catch (JSONException e) {
				Log.d("LayoutGeneration :: ",
						"getSectionSelectInputField :: " + e.getMessage());
			}
			// The month and year lists are loaded only for the credit card expiry pair; other
			// pairs get spinners with no adapter.
			if ("creditCardExpirationMonth".equals(tagName)
					&& "creditCardExpirationYear".equals(tagName1)) {
				List<String> monthsList = ordersHelper.getMonthsList();

				ArrayAdapter<String> spinnerAdapter = null;
				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, monthsList);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spValue1.setAdapter(spinnerAdapter);

				List<String> yearsList = ordersHelper.getYearsList();

				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, yearsList);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spValue2.setAdapter(spinnerAdapter);
			}

            setLabelVisibility(attribute.getIsShowLabel(),labelParent,isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),valueContainer,isFrom);
			isHasEditPrivilege(valueContainer,attribute,isFrom);
			setVisibilityData(attribute,valueContainer,isFrom,attribute.getVisibleObject(),name,areMultipleRows);
			setMandatoryData(attribute, valueContainer, isFrom, attribute.getMandatoryObject(),name,areMultipleRows);
			setValueData(attribute,valueContainer,isFrom,attribute.getValueObject(),name,areMultipleRows);
		}
		return valueContainer;
	}

	protected ViewGroup getSectionAdvancedSearchCurrencyField(
			final Attribute attribute, String isFrom) {

		LayoutInflater inflater = LayoutInflater.from(context);

		ViewGroup valueContainer = (ViewGroup) inflater.inflate(
				R.layout.search_currency, null, false);

		DefaultConstants defaultConstants = DefaultConstants
				.getDefaultConstantsInstance();
		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		View currencyContainer = (View) valueContainer
				.findViewById(R.id.ll_value_container);
		EditText etValue = (EditText) valueContainer
				.findViewById(R.id.et_value);
		EditText etToValue = (EditText) valueContainer
				.findViewById(R.id.et_to_value);
		TextView tvCurrency = (TextView) valueContainer
				.findViewById(R.id.tv_currency);
		Spinner spnrCurrecny = (Spinner) valueContainer
				.findViewById(R.id.sp_currency);
		String maxLength = null, tagName = null, tagType = null;

		// Unlike the other builders, this one does not check attribute for null.
		String taglabel = attribute.getModifiedLabel();
		tvLabel.setText(taglabel);
		attribute.setAttributeView(currencyContainer);
		List<Attribute.Right> rightLst = attribute.getRightData();
		// With no rights, tagName stays null and the tags below become "null~FromValue" and
		// "null~ToValue".
		if (rightLst != null && rightLst.size() > 0) {
			Attribute.Right right = rightLst.get(0);
			maxLength = right.getMaxLength();
			tagName = right.getTagName();
			tagType = right.getTagType();
			valueContainer.setTag(tagName + "~container");
		}
		// "MAX_LENGTH" and "undefined" leave the inputs unlimited, an empty value caps both at 15
		// characters, and anything else must parse as an integer or parseInt throws.
		if ("MAX_LENGTH".equals(maxLength) || "".equals(maxLength)
				|| "undefined".equals(maxLength)) {
			if ("".equals(maxLength)) {
				etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						15) });
				etToValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						15) });
			}
		} else {
			int length = Integer.parseInt(maxLength);
			etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					length) });
			etToValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					length) });
		}
		etValue.setHint("From");
		etValue.setTag(tagName + "~FromValue");
		etToValue.setHint("To");
		etToValue.setTag(tagName + "~ToValue");

		tvCurrency.setText(defaultConstants.getUserData().getCurrencyCode());
		// Hour totals and time fields show the hours label instead of a currency code.
		if("totalHoursStr".equals(tagName) || "time".equals(tagType)) {
			tvCurrency.setText(R.string.hours_string);
		}
		spnrCurrecny.setVisibility(View.GONE);

		if(!commonUtil.isAttributeVisible(objectId, tagName,isFrom)){
			valueContainer.setVisibility(View.GONE);
		}
		// The mandatory rule is always applied in advanced search mode here, whatever isFrom
		// holds.
		advancedSearchMandatory(attribute.getSearchObject(),valueContainer,"AdvancedSearch");
		return valueContainer;
	}

}
