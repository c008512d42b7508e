package com.velviza.layoutgeneration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.common.NumberToWordConverter;
import com.velviza.dependency.FuncAttrDependency;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.RTManager;
import com.apptivorte.editor.RTToolbar;
import com.apptivorte.editor.api.RTApi;
import com.apptivorte.editor.api.RTMediaFactoryImpl;
import com.apptivorte.editor.api.RTProxyImpl;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse, OnObjectSelect,
        OnAlertResponse, OnObjectReference {

	private static ViewGroup optionPageContainer;

	protected Context context;

	protected long objectId;
	public List<Section> sections;

	protected Map<String, JSONObject> tagNameToFormulaObject;
	protected List<String> drivingFormulaAttributes;
	protected Map<String, List<String>> tagNameToFormulaList;
	protected Map<String, String> wordCase;
	public Map<String, Attribute> tagNameToAttribute;
	protected Map<String, JSONObject> tagNameToDateObject;
	protected Map<String, List<String>> tagNameToDateList;

	/**
	 * Tax amount, discount and discount amount are treated as non-formula dependencies. Every
	 * other tag counts as one.
	 */
	private boolean isFormulaDependency(String dependencyTagName) {
		if ("taxAmount".equals(dependencyTagName)
				|| "discount".equals(dependencyTagName)
				|| "discountAmount".equals(dependencyTagName)) {
			return false;
		}
		return true;
	}

	protected FuncAttrDependency functionalDependency;
	private DefaultConstants defaultConstants;

	// Spells out an amount in words, wrapped in the firm currency's prefix and suffix and
	// written in the letter case configured for the tag.
	public String convertToWord(String value, String tagName, String uiTagType, String firmCurrency) throws JSONException {
		NumberToWordConverter numberToWordConverter = new NumberToWordConverter();
		String temp = defaultConstants.getFirmCurrencies();
		// The firm currency list is parsed before the null check below, so the JSON string must be
		// present and valid even when no currency is passed.
		JSONObject firmCurrenciesCopy = new JSONObject(temp);
		String wordStr = " And ";

		String prefix = "";
		String suffix = "";

		if (temp != null && firmCurrency != null && !"".equals(firmCurrency)) {
			JSONObject curObj = firmCurrenciesCopy.optJSONObject(firmCurrency);
			String tempPrefix = curObj.optString("prefix").toLowerCase();
			if (!"".equals(tempPrefix)) {
				String split[] = tempPrefix.split(" ");
                prefix = "";
				for (int i = 0; i < split.length; i++) {
					String str = split[i];
					char c = Character.toUpperCase(str.charAt(0));
					// Upper-cases the first letter of each space-separated word of the lowercased
					// prefix, so "us dollars" becomes "Us Dollars ". A doubled space yields an
					// empty token, and charAt(0) then throws.
					StringBuilder builder = new StringBuilder(str);
					builder.setCharAt(0, c);
					prefix = prefix + builder.toString() + " ";
				}
			}

			String tempSuffix = curObj.optString("suffix").toLowerCase();
			if (!"".equals(tempSuffix)) {
				String split[] = tempSuffix.split(" ");
				for (int i = 0; i < split.length; i++) {
					String str = split[i];
					char c = Character.toUpperCase(str.charAt(0));
					StringBuilder builder = new StringBuilder(str);
					builder.setCharAt(0, c);
					// The leading space is prepended on every pass, so suffix words are joined
					// with spaces but start with one space before the whole suffix. For "only" the
					// result is " Only".
					suffix = " " + suffix + builder.toString();
				}
			}
		}

		String currencyType = null;

		if(wordCase.containsKey(tagName)) {
			currencyType = wordCase.get(tagName);
		}
		// Empty input or a lone decimal point yields an empty string before any parsing. The later
		// check for "" therefore never runs from here.
		if (value.equals("") || ".".equals(value)) {

			return "";
		}
		String integerValue = null;
		String decimalValue = null;
		if ("currency".equals(uiTagType) || "formula".equals(uiTagType) || "number".equals(uiTagType)) {
			if (value.equals("")) {
				value = "0";
			}
			String amount[] = value.split("\\.");
			integerValue = amount[0];
			decimalValue = "0";
			// Only a non-zero fraction keeps the digits after the point. "12.50" gives integer
			// "12" and decimal "50". "12.00" gives decimal "0". Formula values always drop the
			// fraction.
			if ((Double.parseDouble(value) % 1) != 0 && !"formula".equals(uiTagType)) {
				decimalValue = amount[1];
			}
		}
		// integerValue and decimalValue are set only for currency, formula and number tag types,
		// so any other type reaches BigInteger with null here.
		BigInteger integerData = new BigInteger(integerValue);
		BigInteger decimalData = new BigInteger(decimalValue);
		String amtInWordsInString = integerValue;
		String decimalAmtInWords = decimalValue;
		String decimalUnit = null;


		// Without a firm currency the amounts stay as digit strings and decimalUnit stays null. If
		// a word case is set, "null" then appears in the result.
		if (firmCurrency != null && !"".equals(firmCurrency)) {
			if (firmCurrency.equals("INR")) {
				amtInWordsInString = numberToWordConverter
						.convertINR(integerData);
				decimalAmtInWords = numberToWordConverter
						.convertINR(decimalData);
				decimalUnit = " Paise";

			} else {
				amtInWordsInString = numberToWordConverter
						.convertUSD(integerData);
				decimalAmtInWords = numberToWordConverter
						.convertUSD(decimalData);
				// The singular unit is used only when the fraction spells exactly "One". Paise has
				// no singular form.
				if ("One".equals(decimalAmtInWords)) {
					decimalUnit = " Cent";

				} else {
					decimalUnit = " Cents";

				}
			}
		}
        // Conversion only produces text when a word case is configured for the tag. Otherwise the
        // method always returns "".
        if (currencyType != null) {
            // A zero whole part with a non-zero fraction drops both the whole part and " And ".
            // For 0.50 USD this gives only the cents words.
            if (integerData.equals(BigInteger.valueOf(0))
                    && !decimalAmtInWords.equals("Zero")) {
                amtInWordsInString = "";
                wordStr = "";
            }
            // A zero fraction drops the connector, the fraction and its unit, leaving only the
            // whole amount, such as "Twelve" for 12.
            if (decimalAmtInWords.equals("Zero")) {
                decimalAmtInWords = "";
                wordStr = "";
                decimalUnit = "";
            }

			String result = prefix + amtInWordsInString + wordStr
					+ decimalAmtInWords + decimalUnit + suffix;
			if ("SENTENCE CASE".equalsIgnoreCase(currencyType)) {
				String str = result.toLowerCase();
				// Sentence case lowercases everything and capitalises only the first character. A
				// non-empty prefix becomes part of that first word.
				char c = Character.toUpperCase(str.charAt(0));
				StringBuilder builder = new StringBuilder(str);
				builder.setCharAt(0, c);
				return builder.toString();
			} else if ("LOWER CASE".equalsIgnoreCase(currencyType)) {
				return result.toLowerCase();
			} else if ("UPPER CASE".equalsIgnoreCase(currencyType)) {
				return result.toUpperCase();
			}

			return result;
		}
		return "";
	}


	/**
	 * Writes the spelled-out amount into every listed tag's value field. Add-more rows are found
	 * through the index suffix on the container tag. Fields without a rendered container are
	 * skipped.
	 */
	public void setToWordsField(String value, List<String> nestTagName, boolean isAddMoreContainer, String addMoreIndex, String toWordsCurrencyFrmt,
								String uiTagType, String firmCurrency) {

		for (int i = 0; i < nestTagName.size(); i++) {
			String tagName = nestTagName.get(i);
			LinearLayout layout = null;
			// optionPageContainer is static, so the lookup searches whichever page container was
			// last stored for any instance.
			if(optionPageContainer != null) {
				if (isAddMoreContainer) {
					layout = (LinearLayout) optionPageContainer.findViewWithTag(tagName + "~container~" + addMoreIndex);
				} else {
					layout = (LinearLayout) optionPageContainer.findViewWithTag(tagName + "~container");
				}
			}
			EditText editText = null;
			if (layout != null) {
				editText = (EditText) layout.findViewById(R.id.et_value);
			}
			String text = null;
			try {
				text = convertToWord(value, tagName, uiTagType, firmCurrency);
			} catch (JSONException e) {
				Log.d("convertToWord::", "setToWordsField: " + e.getMessage());
			}
			if (editText != null) {
				editText.setSingleLine(false);
				editText.setText(text);
			}
		}

	}

	public Map<String, Attribute> attrIdToAttribute;
	public Map<String, JSONObject> attributeIdToTagName;


	/**
	 * Builds a select or search row and registers it under its tag name. Add-more rows are keyed
	 * by "attributeId~addressAttributeId" so repeated rows do not overwrite each other.
	 */
	private LinearLayout getSectionSelectSearchField(
			final Attribute attribute, final String isFrom,
			final String addressAttributeId, final boolean isAddMoreContainer) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.attribute_tag, null, false);
		TextView attributeTag = (TextView) view.findViewById(R.id.tv_label);
		final ImageView addFieldIcon = (ImageView) view.findViewById(R.id.iv_add);

		final LinearLayout valueLayout = (LinearLayout) view
				.findViewById(R.id.ll_value_container);
		View viewMandatory = (View) view.findViewById(R.id.view_mandatory);
		final View itemViewSeparator = (View) view.findViewById(R.id.separator);
		LinearLayout parentLabelLayout = (LinearLayout) view.findViewById(R.id.label_layout);

        LinearLayout parentValueLayout = (LinearLayout) view
                .findViewById(R.id.value_layout);
		if (attribute != null) {
			attribute.setAttributeView(valueLayout);

			String label = attribute.getModifiedLabel();
			attributeTag.setText(label);
			addFieldIcon.setEnabled(!attribute.isDisabledField());

			List<Attribute.Right> rightDataList = attribute.getRightData();
			// Only the first right-data entry names the tag. With no entry the row gets no tags
			// and is not registered, but visibility and value rules still apply.
			if (rightDataList != null && rightDataList.size() > 0) {
				Attribute.Right right = rightDataList.get(0);
				String tagName = right.getTagName();
				// The label keeps its tag and the attribute under resource keys, so both can be
				// read back from the same view.
				attributeTag.setTag(R.string.label_tag, tagName + "~label");
				attributeTag.setTag(R.string.attribute_tag, attribute);
				viewMandatory.setTag(tagName + "~view");
				itemViewSeparator.setTag(tagName + "~separator~view");
				valueLayout.setTag(tagName + "~valueContainer");
				parentLabelLayout.setTag(tagName + "~label~layout");
				parentValueLayout.setTag(tagName + "~value~layout");
				addFieldIcon.setTag(tagName);

					// The container tag must match the lookup in setToWordsField, either
					// "tag~container" or "tag~container~index".
					if (isAddMoreContainer && addressAttributeId != null) {
						view.setTag(tagName + "~container~" + addressAttributeId);
					} else  {
						view.setTag(tagName + "~container");
					}

					try{
						JSONObject tagNameObject = new JSONObject();

						if (isAddMoreContainer && addressAttributeId != null) {
							tagNameObject.put("containerTagName", tagName + "~container~" + addressAttributeId);
						} else  {
							tagNameObject.put("containerTagName", tagName + "~container");
						}
						tagNameObject.put("tagType", right.getTagType());
						if (isAddMoreContainer && addressAttributeId != null) {
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId, tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId, attribute);

						} else {
							attributeIdToTagName.put(attribute.getAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId(), attribute);
						}

						tagNameToAttribute.put(tagName, attribute);
					}catch (JSONException jsonException) {
						Log.d("LayoutGeneration :: ", "getSectionSelectSearchField :: " + jsonException.getMessage());

					}
			}

			// The label, search, privilege, visibility, mandatory and value steps run after the
			// tags are set, since they may locate views by those tags.
			setLabelVisibility(attribute.getIsShowLabel(), parentLabelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), view, isFrom);
            isHasEditPrivilege(view, attribute, isFrom);
			setVisibilityData(attribute, view, isFrom,
					attribute.getVisibleObject(), addressAttributeId, isAddMoreContainer);
			setMandatoryData(attribute, view, isFrom,
					attribute.getMandatoryObject(), addressAttributeId, isAddMoreContainer);
			setValueData(attribute, view, isFrom,
					attribute.getValueObject(), addressAttributeId, isAddMoreContainer);
		}
		return view;
	}

	/**
	 * Builds a rich-text row. The context must be an Activity, because the editor proxy is created
	 * from it.
	 */
	private LinearLayout getRichTextField(final Attribute attribute,
										   final String isFrom, final String addressAttributeId, final boolean isAddMoreContainer, final ViewGroup pageContainer) {
		final LinearLayout view = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.rte_layout, null, false);
		TextView attributeTag = (TextView) view
				.findViewById(R.id.tv_label);
		RTEditText rate = (RTEditText) view
				.findViewById(R.id.et_value);

		View viewMandatory = (View) view.findViewById(R.id.view_mandatory);
		View itemViewSeparator = (View) view.findViewById(R.id.separator);

		LinearLayout parentLabelLayout = (LinearLayout) view
				.findViewById(R.id.label_layout);
		LinearLayout parentValueLayout = (LinearLayout) view
				.findViewById(R.id.value_layout);

		if(attribute != null) {

			Activity activity = (Activity)context;
			RTApi rtApi = new RTApi(context, new RTProxyImpl(activity), new RTMediaFactoryImpl(context, true));
			// Each field gets its own editor manager with a fresh state bundle, so no formatting
			// state is restored.
			RTManager mRTManager = new RTManager(rtApi, new Bundle());

			ViewGroup parentToolbarHolder = (ViewGroup) view.findViewById(R.id.rte_toolbar_container);
			RTToolbar rtToolbar = (RTToolbar) view.findViewById(R.id.rte_toolbar);
			// The toolbar is attached only if the layout contains one. The editor is registered
			// either way.
			if (rtToolbar != null) {
				mRTManager.registerToolbar(parentToolbarHolder, rtToolbar);
			}

			mRTManager.registerEditor(rate, true);


			String label = attribute.getModifiedLabel();
			attributeTag.setText(label);

			rate.setHint(label);
			rate.setEnabled(!attribute.isDisabledField());

			attribute.setAttributeView(rate);

			List<Attribute.Right> rightDataList = attribute.getRightData();
			if (rightDataList != null && rightDataList.size() > 0) {
				final Attribute.Right right = rightDataList.get(0);
				final String tagName = right.getTagName();

				String messange = attribute.getTextAreaMessage();

				attributeTag.setTag(tagName + "~label");
				viewMandatory.setTag(tagName + "~view");
				itemViewSeparator.setTag(tagName + "~separator~view");
				parentLabelLayout.setTag(tagName + "~label~layout");
				parentValueLayout.setTag(tagName + "~value~layout");

				rate.setTag(tagName);
				try{

					JSONObject tagNameObject = new JSONObject();
					if(isAddMoreContainer && addressAttributeId != null) {
						tagNameObject.put("containerTagName", tagName + "~container~" + addressAttributeId);
					} else {
						tagNameObject.put("containerTagName", tagName + "~container");
					}

					tagNameObject.put("tagType", right.getTagType());
					if(isAddMoreContainer && addressAttributeId !=null){
						attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId, tagNameObject);
						attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId, attribute);
					} else {
						attributeIdToTagName.put(attribute.getAttributeId(), tagNameObject);
						attrIdToAttribute.put(attribute.getAttributeId(), attribute);
					}

					tagNameToAttribute.put(tagName, attribute);
				}catch (JSONException e) {
					Log.d("LayoutGeneration", "getRichTextField: " + e.getMessage());
				}

				// Advanced search leaves the editor empty instead of filling in the stored
				// message.
				if (!"AdvancedSearch".equals(isFrom)) {
					rate.setText(messange);
				}


				// Note fields for service, item, project and milestone are built and registered
				// but never shown.
				if ("serviceNote".equals(tagName) || "itemNote".equals(tagName) ||  "projectNote".equals(tagName)
						|| "milestoneNote".equals(tagName)) {
					view.setVisibility(View.GONE);
				}

				// Rows whose address attribute id starts with "addMoreAttributeId" get no
				// container tag. They are also skipped for the visibility, mandatory and value
				// rules below, so a tag lookup cannot find them.
				if (isAddMoreContainer && addressAttributeId != null) {
					if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
						view.setTag(tagName + "~container~" + addressAttributeId);
					}
				} else {
					if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
						view.setTag(tagName + "~container");
					}
				}


				TextWatcher textWatcher = new TextWatcher() {

					public void afterTextChanged(Editable s) {

						// Every edit recalculates the formulas this field drives. This is skipped
						// when the field is itself a formula, to avoid re-triggering, and during
						// advanced search.
						if (drivingFormulaAttributes.contains(tagName) &&
								!(("formula").equals(right.getTagType())) && !("AdvancedSearch").equals(isFrom)) {
							functionalDependency.calculateNumericValue(context,
									pageContainer, tagNameToFormulaObject,
									drivingFormulaAttributes, tagNameToFormulaList,
									tagNameToAttribute, sections, tagName, "layout", addressAttributeId);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {

					}
				};

				rate.addTextChangedListener(textWatcher);

			}

			setLabelVisibility(attribute.getIsShowLabel(), parentLabelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(), view, isFrom);
			isHasEditPrivilege(view, attribute, isFrom);
			// getAddressAttributeId must be non-null here for every attribute, or startsWith
			// throws.
			if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))){
				setVisibilityData(attribute, view, isFrom,
						attribute.getVisibleObject(), addressAttributeId, isAddMoreContainer);
				setMandatoryData(attribute, view, isFrom,
						attribute.getMandatoryObject(), addressAttributeId, isAddMoreContainer);
				setValueData(attribute, view, isFrom,
						attribute.getValueObject(), addressAttributeId, isAddMoreContainer);
			}
		}
		return view;
	}

	/**
	 * Builds a plain multi-line text row. It follows the same registration scheme as the rich-text
	 * row, with extra rules for read-only and date-driven tags.
	 */
	private LinearLayout getSectionTextAreaField(final ViewGroup pageContainer, final Attribute attribute, final String isFrom,
										 final String addressAttributeId, final boolean isAddMoreContainer) {
		final LinearLayout view = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.create_textarea, null, false);

		TextView attributeTag = (TextView) view
				.findViewById(R.id.tv_label);
		final EditText rate = (EditText) view
				.findViewById(R.id.et_value);

		View viewMandatory = (View) view.findViewById(R.id.view_mandatory);
		View itemViewSeparator = (View) view.findViewById(R.id.separator);

		LinearLayout parentLabelLayout = (LinearLayout) view
				.findViewById(R.id.label_layout);
		LinearLayout parentValueLayout = (LinearLayout) view
				.findViewById(R.id.value_layout);
		if(attribute != null) {

			String label = attribute.getModifiedLabel();
			attributeTag.setText(label);

			rate.setHint(label);
			rate.setEnabled(!attribute.isDisabledField());

			attribute.setAttributeView(rate);

			List<Attribute.Right> rightDataList = attribute.getRightData();
			if (rightDataList != null && rightDataList.size() > 0) {
				final Attribute.Right right = rightDataList.get(0);
				final String tagName = right.getTagName();

				String messange = attribute.getTextAreaMessage();

				attributeTag.setTag(tagName + "~label");
				viewMandatory.setTag(tagName + "~view");
				itemViewSeparator.setTag(tagName + "~separator~view");
				parentLabelLayout.setTag(tagName + "~label~layout");
				parentValueLayout.setTag(tagName + "~value~layout");



				rate.setTag(tagName);
				try{

					JSONObject tagNameObject = new JSONObject();
					if(isAddMoreContainer && addressAttributeId != null){
						// Delivery instructions may occur once per address, so the address
						// attribute id is added to the container tag to keep the copies distinct.
						if("deliveryInstructions".equals(tagName)) {
							tagNameObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~container~" + addressAttributeId);
						} else{
							tagNameObject.put("containerTagName", tagName + "~container~" + addressAttributeId);
						}
					} else {
						if("deliveryInstructions".equals(tagName)) {
							tagNameObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~container");
						} else {
							tagNameObject.put("containerTagName", tagName + "~container");
						}
					}

					tagNameObject.put("tagType", right.getTagType());
					if(isAddMoreContainer && addressAttributeId !=null){
						if ("deliveryInstructions".equals(tagName)) {
							// The "~~" separator marks the address part of the key, which keeps it
							// apart from the add-more index joined with a single "~".
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId + "~~"
									+ attribute.getAddressAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId + "~~"
									+ attribute.getAddressAttributeId(), attribute);
						} else {
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId, tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId, attribute);
						}
					} else {
						if("deliveryInstructions".equals(tagName)) {
							attributeIdToTagName.put(attribute.getAttributeId() + "~~" + attribute.getAddressAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~~" +  attribute.getAddressAttributeId(), attribute);
						} else {
							attributeIdToTagName.put(attribute.getAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId(), attribute);
						}


					}

					tagNameToAttribute.put(tagName, attribute);
				} catch (JSONException jsonException) {
					Log.d("LayoutGeneration :: ", "getSectionTextAreaField :: " + jsonException.getMessage());
				}

				if (!"AdvancedSearch".equals(isFrom)) {
					rate.setText(messange);
				}
				// Audit and follow-up fields are read-only when editing.
				if ("Edit".equals(isFrom) && ("followUpDescription".equals(tagName)
						|| "createdByName".equals(tagName) || "lastUpdatedByName".equals(tagName)
						|| "creationDate".equals(tagName) || "lastUpdateDate".equals(tagName))) {
					rate.setEnabled(false);
				}

				// This overrides the disabled state so follow-up descriptions can be searched for
				// leads, opportunities and expense reports.
				if ("AdvancedSearch".equals(isFrom) && "followUpDescription".equals(tagName) && (objectId == AppConstants.OBJECT_LEADS
						|| objectId == AppConstants.OBJECT_OPPORTUNITIES || objectId == AppConstants.OBJECT_EXPENSE_REPORT)) {
					rate.setEnabled(true);
				}


				if (isAddMoreContainer && addressAttributeId != null) {
					if("deliveryInstructions".equals(tagName)) {
						view.setTag(tagName + "~" + attribute.getAddressAttributeId() +  "~container~" + addressAttributeId);
					} else if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
						view.setTag(tagName + "~container~" + addressAttributeId);
					}
				} else {
					if("deliveryInstructions".equals(tagName)) {
						view.setTag(tagName + "~" + attribute.getAddressAttributeId() + "~container");

					}
					else if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))){
						view.setTag(tagName + "~container");
					}

				}

				if ("serviceNote".equals(tagName) || "itemNote".equals(tagName) ||  "projectNote".equals(tagName)
						|| "milestoneNote".equals(tagName)) {
					view.setVisibility(View.GONE);
				}


				// Date stamps are hidden outside edit mode and read-only inside it. Their watcher
				// still feeds derived date fields.
				if ("lastContactedDate".equals(tagName) || "creationDate".equals(tagName) || "lastUpdateDate".equals(tagName)) {
					if (!"Edit".equals(isFrom)) {
						view.setVisibility(View.GONE);
					} else {
						rate.setEnabled(false);
					}

					TextWatcher textWatcher = new TextWatcher() {

						public void afterTextChanged(Editable s) {
							if(!("AdvancedSearch".equals(isFrom)) && !(("formula").equals(right.getTagType())) && ("lastContactedDate".equals(tagName)
									|| "creationDate".equals(tagName) || "lastUpdateDate".equals(tagName))) {
								String date = rate.getText().toString();
								// The text is converted only when it matches the full timestamp
								// pattern. It is reformatted to the user's date format before
								// dependent date fields are filled, and an empty result is
								// ignored.
								if (!"".equals(date) && AppUtil.isValidDate(date, "MMM dd, yyyy hh:mm:ss a")) {
									date = AppUtil.getDateFormat(date, "MMM dd, yyyy hh:mm:ss a", DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat());
									if (!"".equals(date)) {
										functionalDependency.populateFunctionDateField(pageContainer, tagNameToDateList, tagNameToDateObject,
												tagName, date);
									}
								}
							}
						}

						public void beforeTextChanged(CharSequence s, int start,
													  int count, int after) {
						}

						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {
						}
					};
					rate.addTextChangedListener(textWatcher);
				}

				// The period of a timesheet cannot be edited.
				if ("period".equals(tagName) && objectId == AppConstants.OBJECT_TIMESHEETS) {
					rate.setEnabled(false);
				}
			}

			setLabelVisibility(attribute.getIsShowLabel(), parentLabelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(), view, isFrom);
			isHasEditPrivilege(view, attribute, isFrom);
			if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
				setVisibilityData(attribute, view, isFrom,
						attribute.getVisibleObject(), addressAttributeId, isAddMoreContainer);
				setMandatoryData(attribute, view, isFrom,
						attribute.getMandatoryObject(), addressAttributeId, isAddMoreContainer);
				setValueData(attribute, view, isFrom,
						attribute.getValueObject(), addressAttributeId, isAddMoreContainer);
			}
		}
		return view;
	}

}
