package com.velviza.layoutgeneration;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.expensereport.CategorizedExpenses;
import com.velviza.expensereport.ExpenseReportCreate;
import com.velviza.expensereport.ExpenseReportHelper;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LayoutGeneration will provide the UI elements.
 */
public class LayoutGeneration implements OnHttpResponse,OnObjectSelect,OnAlertResponse,OnObjectReference{
	private static ViewGroup optionPageContainer;
	private ViewGroup container = null;
	private DataPopulation dataPopulation = null;
	public Map<String, JSONArray> attrIdToVisibleCriteriaArray;
	public Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
	public Map<String, JSONArray> drivingAttrIdToAttrId;
	protected AppCommonUtil commonUtil;
	protected Context context;
	private LinearLayout itemizedContainer;
	protected long objectId;
	private String itemId;

	/**
	 * Removes stored "<itemId>-<rowTag>" entries whose row-tag part equals currentId. Every entry
	 * must contain a "-", otherwise split[1] throws.
	 */
	private void deleteItemId(String currentId){
		if(ExpenseReportCreate.itemId != null && ExpenseReportCreate.itemId.size() > 0 && !ExpenseReportCreate.itemId.isEmpty()) {
			for (int i = 0; i < ExpenseReportCreate.itemId.size();i++){
				String itemId = ExpenseReportCreate.itemId.get(i);
				String[] split = itemId.split("-");
				if(currentId.equals(split[1])){
					ExpenseReportCreate.itemId.remove(i);
				}
			}
		}
	}

	/**
	 * Adds one table row and fills it from the selected record's JSON (searchSelectItem). Any
	 * exception is only logged, so a bad payload leaves a row that is partly filled or left blank.
	 */
	public void searchAndSelectExpense(String itemId, String searchSelectItem, LayoutGeneration layoutGeneration,
									   ViewGroup accordianContainer, Section section, FragmentManager supportFragmentManager, LinearLayout tableLinearLayout, List<DropDown> currencyList, List<DropDown> paymentMethodList,
									   List<DropDown> invoiceTypeList, String ref, boolean isTableType, String layoutId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(searchSelectItem);
			JSONArray customAttributes = jsonObject.optJSONArray("customAttributes");
			// The new row must be rendered first, because the next lines take the last child of
			// tableLinearLayout as that row. Appending anything to the table in between would
			// populate the wrong row.
			renderAddNewRow(layoutGeneration, context, accordianContainer, section.getAttributes(), supportFragmentManager,
					tableLinearLayout, currencyList, paymentMethodList, invoiceTypeList, null, ref, isTableType, section, layoutId);
			ExpenseReportHelper expenseReportHelper = new ExpenseReportHelper(context);
			ViewGroup rowLayout = (ViewGroup) tableLinearLayout.getChildAt(tableLinearLayout.getChildCount() - 1);
			Object tag = rowLayout.getTag();
			// The row's tag keys every per-row view lookup below, as "<field>~container~<tag>".
			// Its string form is the suffix shared by all of them.
			dataPopulation.populateSectionAttribute(context, rowLayout, section.getAttributes(), jsonObject, customAttributes, null, paymentMethodList, invoiceTypeList, null, tag.toString());
			if(objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
				// Stored as "<itemId>-<rowTag>"; deleteItemId splits on "-" and matches the second
				// part against a row tag.
				ExpenseReportCreate.itemId.add(itemId + "-" + tag.toString());
				if(tag instanceof String) {
					ViewGroup viewWithTag = (ViewGroup) accordianContainer.findViewWithTag("expenseCategoryName~container~" + tag);
					if(viewWithTag != null){
						String expenseCategoryId = jsonObject.optString("expenseCategoryId");
						String expenseCategoryName = jsonObject.optString("expenseCategoryName");
						if(expenseCategoryId != null && !"".equals(expenseCategoryId)){
							if(expenseCategoryName != null && !"".equals(expenseCategoryName)){
								// A category that is no longer in the enabled list can map to an
								// updated setting. When no mapping comes back, the raw category id
								// is selected instead.
								String selectedValue = commonUtil.getUpdatedSetting(expenseCategoryId,expenseCategoryName,
										expenseReportHelper.getExpenseReportCategoriesListEnabled());
								if(selectedValue != null) {
									DataPopulation.populateSelectField(viewWithTag, expenseReportHelper.getExpenseReportCategoriesListEnabled(), selectedValue, true);
								}else {
									DataPopulation.populateSelectField(viewWithTag, expenseReportHelper.getExpenseReportCategoriesListEnabled(), expenseCategoryId, true);
								}
							}
						}
					}
					JSONArray itemizedExpenseLines = jsonObject.optJSONArray("itemizedExpenseLines");
					// The tag suffix "itemizedConatiner" is spelled this way here and has to match
					// whatever registers the view.
					itemizedContainer = (LinearLayout) accordianContainer.findViewWithTag(rowLayout.getTag() + "~" + "itemizedConatiner");
					CategorizedExpenses setAmounts = new CategorizedExpenses(context, tableLinearLayout, accordianContainer, itemizedContainer,
							"table".equals(section.getSectionType()), (String) rowLayout.getTag());
					// Tracking-mode attributes are rendered before the itemized amounts are
					// filled, since the amount fields are looked up by
					// "<itemName>~container~<rowTag>" and only exist afterwards.
					setAmounts.renderTrackingModeAttributes(jsonObject.optString("expenseCategoryId"), section, false);

					if(itemizedExpenseLines!= null && itemizedExpenseLines.length() > 0) {
						for (int i = 0; i < itemizedExpenseLines.length();i++){
							JSONObject itemizedExpenseJsonObject = itemizedExpenseLines.optJSONObject(i);
							String itemizedExpenseId = itemizedExpenseJsonObject.optString("id");
							String itemedReportName = itemizedExpenseJsonObject.optString("itemName");
							String itemedReportAmount = itemizedExpenseJsonObject.optString("amount");
							ViewGroup viewWithTag1 = (ViewGroup) accordianContainer.findViewWithTag(itemedReportName + "~" + "container" + "~" +rowLayout.getTag());
							if(viewWithTag1 != null) {
								EditText viewById = (EditText) viewWithTag1.findViewById(R.id.et_value);
								viewById.setText(itemedReportAmount);
							}
						}
					}


					List<Section> innerSections = section.getInnerSections();
					if(innerSections != null && innerSections.size() > 0) {
						for (int i = 0;i < innerSections.size();i++) {
							Section innerSection = innerSections.get(i);
							String isEnabledInnSec = innerSection.getIsEnabled();
							ViewGroup viewWithTagInnerSec = (ViewGroup) accordianContainer.findViewWithTag(innerSection.getId() + "~" + rowLayout.getTag());
							// Inner sections are populated only when their enabled flag is the
							// string "true".
							if ("true".equals(isEnabledInnSec)) {
								dataPopulation.populateSectionAttribute(context, viewWithTagInnerSec, innerSection.getAttributes(),
										jsonObject, customAttributes, null, null, null, null, (String) rowLayout.getTag());
							}
						}
					}
				}
			}else if(objectId == AppConstants.OBJECT_INVOICE){
				if(tag instanceof String) {
					ViewGroup viewWithTagEmployeeContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"employeeName" + "~" + "container" + "~" + tag);
					ViewGroup viewWithTagQuantityContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"quantity" + "~" + "container" + "~" + tag);
					ViewGroup viewWithTagUnitPriceContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"unitPrice" + "~" + "container" + "~" + tag);
					if (viewWithTagQuantityContainer != null) {
						EditText quantityEditValue = (EditText) viewWithTagQuantityContainer.findViewById(R.id.et_value);
						// Quantity comes from the timesheet minutes, defaulting to "0", and is
						// locked so it stays tied to the timesheet.
						quantityEditValue.setText(jsonObject.optString("numberOfMinutes","0"));
						quantityEditValue.setEnabled(false);
					}
					if(viewWithTagUnitPriceContainer != null) {
						EditText unitPriceEditValue = (EditText) viewWithTagUnitPriceContainer.findViewById(R.id.et_value);
						unitPriceEditValue.setText(jsonObject.optString("rate","0"));
					}
					if (viewWithTagEmployeeContainer != null) {
						String value = "";
						String optionId = "";
						String timeSheetId = jsonObject.optString("timesheetId");
						JSONObject employeeJsonObject = jsonObject.optJSONObject("appHrEmployee");
						if (employeeJsonObject != null) {
							value = employeeJsonObject.optString("emplyeeName");
							optionId = employeeJsonObject.optString("employeeId");
						}
						if(!"".equals(value.trim()) &&  !"".equals(optionId)){
							DataPopulation.updateSearchSelectValue(viewWithTagEmployeeContainer,value,timeSheetId,optionId);

						}
						TextView tvValue = (TextView) viewWithTagEmployeeContainer.findViewById(R.id.tv_value);
						ImageView imageView = (ImageView) viewWithTagEmployeeContainer.findViewById(R.id.iv_remove);
						ViewGroup viewGroup = (ViewGroup) viewWithTagEmployeeContainer.findViewById(R.id.rl_value_container);

						// Once an employee is bound, meaning the label has text and a DropDown
						// tag, the field is made read-only and its remove icon is hidden.
						if(!"".equals(tvValue.getText()) &&  tvValue.getTag() != null) {
							if(tvValue.getTag() instanceof DropDown){
								tvValue.setEnabled(false);
								imageView.setVisibility(View.GONE);
								viewGroup.setClickable(false);
							}
						}
					}

					ViewGroup timesheetAmountContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"timesheetAmount" + "~" + "container" + "~" + tag);
					if(timesheetAmountContainer != null){
						EditText timesheetAmountValue = (EditText) timesheetAmountContainer.findViewById(R.id.et_value);
						TextView amountLabelValue = (TextView) timesheetAmountContainer.findViewById(R.id.tv_label);
						String amount = jsonObject.optString("amount");
						// Empty or "." amounts count as zero before parsing.
						if("".equals(amount) || ".".equals(amount)){
							amount = "0.0";
						}
						amount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(amount));
						String scaleValue = (String) amountLabelValue.getTag(R.string.scale_tag);
						// The scale stored on the label sets the decimal places; with scale "2",
						// 3.456 shows as "3.46" in the default locale.
						timesheetAmountValue.setText(String.format(Locale.getDefault(), "%."+scaleValue+"f", AppUtil.parseDouble(amount)));
					}
				}
			}
		} catch (Exception e) {
			Log.d("LayoutGeneration", "onObjectSelect:" + e.getMessage());
		}
	}

	/**
	 * In AdvancedSearch a mandatory field shows its marker views when it has them; otherwise its
	 * label turns red. The "advanced" object must be present.
	 */
	protected void advancedSearchMandatory(JSONObject fieldPrivilege, ViewGroup inputValueContainer, String layoutId) {
		if(fieldPrivilege != null && inputValueContainer != null){
			if("AdvancedSearch".equals(layoutId)) {
				JSONObject advanceObject = fieldPrivilege.optJSONObject("advanced");
				boolean isMandatory = advanceObject.optBoolean("isMandatory", false);
				if(isMandatory) {
					View viewMandatory = inputValueContainer.findViewById(R.id.view_mandatory);
					View viewMandatoryTo = inputValueContainer.findViewById(R.id.view_mandatory_to);
					if(viewMandatory != null){
						viewMandatory.setVisibility(View.VISIBLE);
						if(viewMandatoryTo != null){
							viewMandatoryTo.setVisibility(View.VISIBLE);
						}
					}else {
							TextView viewById = (TextView) inputValueContainer.findViewById(R.id.tv_label);
							if(viewById != null){
								viewById.setTextColor(Color.RED);
							}
					}
				}
			}
		}
	}

	/**
	 * Outside AdvancedSearch this always returns true, and so does an attribute with no search
	 * object. A newValue of true skips the privilege lookup and only honours isEnabled.
	 */
	protected boolean advancedSearchFieldPrivilegeEnabling(Attribute attribute, String layoutId, boolean newValue){
		boolean hasPrivilege = false;
		if ("AdvancedSearch".equals(layoutId)) {
			JSONObject fieldPrivilege;
			if (!newValue) {
				boolean hasPrivileges = false;
				boolean enablingstatus;
				fieldPrivilege = attribute.getSearchObject();
				if (fieldPrivilege == null) {
					return true;
				} else {
					JSONObject advancedObject = fieldPrivilege.optJSONObject("advanced");
					if (advancedObject.has("privilege")) {
						JSONObject priv = advancedObject.optJSONObject("privilege");
						String privilegeName = priv.optString("name");
						// A "Select one" name or an id of "-1" means no privilege is required.
						if ("Select one".equalsIgnoreCase(privilegeName) || "-1".equals(priv.optString("id"))) {
							hasPrivileges = true;
						} else {
							hasPrivileges = AppUtil.checkPrivilege(privilegeName);
						}
					} else {
						hasPrivileges = true;
					}
					enablingstatus = hasPrivileges;
					// isEnabled is read only when the privilege check passed, so a missing
					// privilege cannot be overridden by isEnabled.
					if (advancedObject.has("isEnabled") && hasPrivileges) {
						enablingstatus = advancedObject.optBoolean("isEnabled", false);
					}
					// Passing "Edit" makes isAllowEdit run the edit-privilege check whatever the
					// real layout is.
					boolean isAllowEdit = isAllowEdit(attribute, "Edit");
					if (enablingstatus && isAllowEdit) {
						hasPrivilege = true;
					}
				}
			} else {
				fieldPrivilege = attribute.getSearchObject();
				if (fieldPrivilege == null) {
					return true;
				} else {
					boolean enablingstatus = true;
					JSONObject advancedObject=fieldPrivilege.optJSONObject("advanced");
					if (advancedObject.has("isEnabled")) {
						enablingstatus = advancedObject.optBoolean("isEnabled", false);
					}
					boolean isAllowEdit = isAllowEdit(attribute, "Edit");
					if (enablingstatus && isAllowEdit) {
						hasPrivilege = true;
					}
				}
			}

		}else {
			hasPrivilege = true;
		}
		return hasPrivilege;
	}

	protected void setLabelVisibility(String isLabelShow,ViewGroup inputLabel,String layoutId){
		// INVISIBLE rather than GONE keeps the label's space so fields stay aligned.
		if("false".equals(isLabelShow) && !"AdvancedSearch".equals(layoutId) && inputLabel != null){
			inputLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Defaults to allowed. The create privilege is checked only outside the Edit and
	 * AdvancedSearch layouts.
	 */
	protected boolean createFieldPrivilege(JSONObject fieldPrivilege,String layoutId){
		boolean hasCreatePrivilege = true;
		if (!"Edit".equals(layoutId) && !"AdvancedSearch".equals(layoutId) && fieldPrivilege != null) {
			if (fieldPrivilege.has("name")) {
				String privilegeName = fieldPrivilege.optString("name");
				if ("Select one".equalsIgnoreCase(privilegeName) || "-1".equals(fieldPrivilege.optString("id"))) {
					hasCreatePrivilege = true;
				} else {
					hasCreatePrivilege = AppUtil.checkPrivilege(privilegeName);
				}
			}
		}
		return hasCreatePrivilege;
	}

	protected void isHasEditPrivilege(ViewGroup inputLabel,Attribute attribute,String layoutId){
		if ("Edit".equals(layoutId)) {
			// viewOnly disables the field named by the first right-data tag; noPrivilege hides the
			// whole field. Any other result leaves the field unchanged.
			String editFieldPrivilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());
			switch (editFieldPrivilege) {
				case "viewOnly":
					List rightData = attribute.getRightData();
					String tagName = ((Attribute.Right) rightData.get(0)).getTagName();
					setFieldEnabling(inputLabel, tagName);
					break;
				case "noPrivilege":
					inputLabel.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Only noPrivilege blocks editing in the Edit layout; viewOnly still returns true.
	 */
	protected boolean isAllowEdit(Attribute attribute, String layoutId){
		boolean isAllowEdit = true;
		if ("Edit".equals(layoutId)) {
			String editFieldPrivilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());
			switch (editFieldPrivilege) {
				case "viewOnly":
					isAllowEdit = true;
					break;
				case "noPrivilege":
					isAllowEdit = false;
					break;
			}

		}
		return isAllowEdit;
	}

	private void setFieldEnabling(ViewGroup inputLabel,String tagName) {
		View view;
		if (inputLabel != null) {
			if ("phoneType".equals(tagName) || "emailType".equals(tagName)) {
				TextView viewById = (TextView) inputLabel.findViewById(R.id.tv_label);
				viewById.setEnabled(false);
			}else {
				view = inputLabel.findViewWithTag(tagName);
				LinearLayout linearLayout  = (LinearLayout) inputLabel.findViewWithTag(tagName + "~value~layout");
				// title and followupRemindar are never disabled through their own view. They fall
				// through to their value layout when one exists.
				if (view != null && !"title".equals(tagName) && !"followupRemindar".equals(tagName)) {
					if ((view instanceof EditText) || (view instanceof Spinner) || (view instanceof TextView)
							|| (view instanceof ImageView)) {
						view.setEnabled(false);
					} else if (view instanceof LinearLayout) {
						commonUtil.childViewEnabling((LinearLayout) view, "disable");
					}
				} else if (linearLayout != null) {
					commonUtil.childViewEnabling(linearLayout, "disable");
				}
			}
		}
	}

	private void setPrecisionValue(int precisionValue,EditText et_value){
		// The limit counts characters, so a minus sign and a decimal point use up part of
		// precisionValue.
		et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(precisionValue)});
	}
	private void setScaleValue(EditText et_value,int precisionValue,final int digBeforeZero,final int digAfterZero){

		// Two accepted shapes, each with an optional leading minus. The first is up to
		// digAfterZero digits with no point. The second is up to precisionValue digits, a point,
		// then up to digBeforeZero digits. With 5, 3 and 2, "12345", "123.45" and "-1.2" pass,
		// while "1234.5" fails.
		final String regexStr = "^\\-?(\\d{0," + digAfterZero + "}|\\d{0," + precisionValue + "}\\.\\d{0,"
				+ digBeforeZero + "})$";
		// Rejects any edit that would leave the text not matching the number pattern.
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// Only insertions are checked; deletions always pass, even when they leave text
				// the pattern rejects.
				if(end > start) {

					String destText = dest.toString();
					String resultingTxt = destText.substring(0, dstart)
							+ source.subSequence(start, end)
							+ destText.substring(dend);
					if (!resultingTxt.matches(regexStr)){
						// Returning "" drops the inserted text, while null keeps the edit as
						// typed.
						return  "";
					}
				}
				return null;
			}
		};
		// This replaces every filter already on the field, including any length filter set by
		// setPrecisionValue.
		et_value.setFilters(new InputFilter[]{filter});

	}

	/**
	 * Builds a pattern of "#." plus digAfterZero zeros. With 2 and 0.5 the pattern is "#.00" and
	 * the result is ".50", because "#" prints no leading zero. Callers therefore prepend "0".
	 */
	private String formatNumber(int digAfterZero,double doubleValue) {
		final StringBuilder strCreatedNum = new StringBuilder(digAfterZero +2);
		strCreatedNum.append("#.");
		for (int i = 0; i < digAfterZero; i++) {
			strCreatedNum.append("0");
		}
		final DecimalFormat decimalFormat = new DecimalFormat(strCreatedNum.toString());
		return decimalFormat.format(doubleValue);
	}

	/**
	 * roudingMethod codes: "0" only formats; "1" rounds half up; "2" takes the ceiling; "3" takes
	 * the floor. With 2.4 and two places these give "2.40", "2.00", "3.00" and "2.00". An empty
	 * code also formats, unless defAttrValue is "number".
	 */
	private void setRoundingMethod(EditText et_value,String roudingMethod,int digAfterZero, String defAttrValue){
		String text1 = et_value.getText().toString();
		// Empty or "." text is treated as 0, so the field ends up showing a formatted zero.
		if("".equals(text1) || ".".equals(text1)){
			text1="0";
		}
		if("".equals(roudingMethod) && !"number".equals(defAttrValue)) {
			String roundNumber = formatNumber(digAfterZero,AppUtil.parseDouble(text1));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}

		if("0".equals(roudingMethod)) {
			String roundNumber = formatNumber(digAfterZero,AppUtil.parseDouble(text1));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}else if("1".equals(roudingMethod)) {
			String roundNumber = formatNumber(digAfterZero,Math.round(AppUtil.parseDouble(text1)));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}else if("2".equals(roudingMethod)) {
			String roundNumber = formatNumber(digAfterZero,Math.ceil(AppUtil.parseDouble(text1)));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}else if("3".equals(roudingMethod)){
			String roundNumber = formatNumber(digAfterZero,Math.floor(AppUtil.parseDouble(text1)));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}
	}



	/**
	 * Uses the static optionPageContainer, so it acts on whichever page set it last and does
	 * nothing while it is null. An empty layoutTag picks the non-table key
	 * "<fieldType>~container".
	 */
	public static void setAttachedDocumentView(Context context, JSONObject attachedDocumentsItems,String layoutTag,String fieldType) {
		if(attachedDocumentsItems != null && optionPageContainer != null) {
			View mainContainer = null;
			if(layoutTag == null || "".equals(layoutTag)){
				mainContainer = optionPageContainer.findViewWithTag(fieldType+"~container");
			}else {
				mainContainer = optionPageContainer.findViewWithTag(fieldType + "~" + "container" + "~" + layoutTag);
			}
			if(mainContainer != null) {
				LinearLayout uploadAndCaptureContainer = (LinearLayout) mainContainer.findViewById(R.id.ll_upload_capture_container);
				LinearLayout attachmentContainer = (LinearLayout) uploadAndCaptureContainer.findViewById(R.id.ll_upload_container);
				// affiliateLogoId keeps only one attachment; other fields accumulate attachments.
				if("affiliateLogoId".equals(fieldType)){
					setDocumentView(context, attachedDocumentsItems,attachmentContainer,true);
				}else{
					setDocumentView(context, attachedDocumentsItems,attachmentContainer,false);
				}

			}
		}
	}

	private static void setDocumentView(final Context context, final JSONObject attachedDocumentsItems, final ViewGroup llAttachmentContent,boolean isSingleAttachSupport) {
		if(attachedDocumentsItems != null && llAttachmentContent != null) {
			final View inflatedAttachItemView = LayoutInflater.from(context).inflate(R.layout.attendees_and_association, llAttachmentContent, false);
			TextView tvUploadItem = (TextView) inflatedAttachItemView.findViewById(android.support.v4.R.id.text);
			ImageView ivRemoveItem = (ImageView) inflatedAttachItemView.findViewById(R.id.remove);
			ImageView ivAppIcon = (ImageView) inflatedAttachItemView.findViewById(R.id.app_icon);
			ivAppIcon.setVisibility(View.GONE);
			String documentName = attachedDocumentsItems.optString("documentName");
			tvUploadItem.setTag(attachedDocumentsItems);
			tvUploadItem.setText(documentName);
			tvUploadItem.setTextColor(Color.BLACK);
			ivRemoveItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llAttachmentContent.removeView(inflatedAttachItemView);
				}
			});
			if(isSingleAttachSupport){
				// Single-attachment mode clears the container before adding the new item at index
				// 0.
				llAttachmentContent.removeAllViews();
				llAttachmentContent.addView(inflatedAttachItemView, 0);
			}else{
				// The item is inserted before the last child, which stays at the end. The
				// container must already hold at least one child, or the index is -1.
				llAttachmentContent.addView(inflatedAttachItemView, llAttachmentContent.getChildCount() - 1);
			}

		}
	}
	private void setPlaceHolder(EditText et_value,Attribute attribute){
		String tmpScaleValue = attribute.getScale();
		int digAfterZero = 0;
		// The scale must be empty, "." or an integer string; anything else throws
		// NumberFormatException.
		if(!"".equals(tmpScaleValue) && !".".equals(tmpScaleValue)){
			digAfterZero = Integer.parseInt(tmpScaleValue);
		}
		if(digAfterZero > 0){
			// With scale "2", the hint is "0.00".
			String strPlaceDigitZero = formatNumber(digAfterZero,Double.parseDouble("0"));
			if(strPlaceDigitZero.startsWith(".")){
				strPlaceDigitZero = "0"+strPlaceDigitZero;
			}
			et_value.setHint(strPlaceDigitZero);
		}
	}
	/**
	 * Conditionally visible fields start hidden and register their criteria so that later changes
	 * to a driving field can show them. Hidden attributes are hidden everywhere except
	 * AdvancedSearch.
	 */
	public void setVisibilityData(Attribute attribute,View inputLabel,String layoutId,JSONObject advanceObject,String layoutLinesId,boolean isTableType) {
		if(attribute.isVisible()) {
			if(advanceObject != null) {
				JSONObject mandatoryObject = null;
				String attrId = attribute.getAttributeId();

				if(advanceObject != null) {
					try {
						mandatoryObject = new JSONObject(advanceObject.toString());
					}catch (JSONException e){
						Log.d("LayoutGeneration","setVisibilityData"+e.getMessage());
					}
					boolean isConditional = mandatoryObject != null && mandatoryObject.optBoolean("isConditional", false);
					if (isConditional && !"AdvancedSearch".equals(layoutId)) {
						inputLabel.setVisibility(View.GONE);
						JSONArray criteriaArray = mandatoryObject.optJSONArray("criteria");
						// Table rows key criteria by "<attrId>~<layoutLinesId>". Address
						// attributes also append "~~<addressAttributeId>", because several address
						// blocks share the same attribute ids.
						if (isTableType && layoutLinesId != null) {
							criteriaArray = tableAttributeCriteria(criteriaArray, layoutLinesId);
							if ("address_type_attr".equals(attrId) || "address_line1_attr".equals(attrId)
									|| "address_line2_attr".equals(attrId) || "address_city_attr".equals(attrId)
									|| "address_state_attr".equals(attrId) || "address_zipcode_attr".equals(attrId)
									|| "address_country_attr".equals(attrId) || "delivery_instruction_attr".equals(attrId)) {

								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() + "~" + layoutLinesId + "~" + "~"
														+ attribute.getAddressAttributeId(), criteriaArray);
							} else {
								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() + "~"+layoutLinesId, criteriaArray);
							}
						} else {
							if ("address_type_attr".equals(attrId) || "address_line1_attr".equals(attrId)
									|| "address_line2_attr".equals(attrId) || "address_city_attr".equals(attrId)
									|| "address_state_attr".equals(attrId) || "address_zipcode_attr".equals(attrId)
									|| "address_country_attr".equals(attrId) || "delivery_instruction_attr".equals(attrId)) {
								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() + "~" + "~" + attribute.getAddressAttributeId(), criteriaArray);
							}else {
								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() , criteriaArray);
							}

						}

						// Builds a reverse index from each driving attribute id to every attribute
						// its conditions affect. One attribute can be added several times when it
						// has several groups.
						for (int i = 0; i < criteriaArray.length(); i++) {
							JSONObject criteria = criteriaArray.optJSONObject(i);
							JSONArray groupsArray = criteria.optJSONArray("groups");
							for (int j = 0; j < groupsArray.length(); j++) {
								JSONObject groupObj = groupsArray.optJSONObject(j);
								JSONObject conditionObj = groupObj.optJSONObject("condition");
								if (conditionObj != null) {
									JSONObject drivingAttrObj = conditionObj.optJSONObject("drivingAttribute");
									String drivingAttrId = drivingAttrObj.optString("id");
									JSONArray drivingArray = new JSONArray();
									if (drivingAttrIdToAttrId.containsKey(drivingAttrId)) {
										drivingArray = drivingAttrIdToAttrId.get(drivingAttrId);
										// Removing and then re-putting the same key has the same
										// effect as a plain put; the array is appended to in
										// place.
										drivingAttrIdToAttrId.remove(drivingAttrId);
									}
									drivingArray.put(attrId);
									drivingAttrIdToAttrId.put(drivingAttrId, drivingArray);
								}
							}
						}
					}
				}
			}
		}else {
			if(!"AdvancedSearch".equals(layoutId)) {
				inputLabel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A conditionally mandatory attribute is set to not mandatory, and its label is greyed out.
	 * Its criteria are stored so that mandatory status can be restored when the conditions are
	 * met. Table rows use "<attrId>~<layoutLinesId>" as the key.
	 */
	public void setMandatoryData(Attribute attribute,View inputLabel,String layoutId,JSONObject advanceObject,String layoutLinesId,boolean isTableType) {
		if(("true").equalsIgnoreCase(attribute.getIsMandatory())) {
			JSONObject mandatoryObject = null;

			if(advanceObject != null) {
				try {
					mandatoryObject = new JSONObject(advanceObject.toString());
				}catch (JSONException e){
					Log.d("LayoutGeneration","setMandatoryData"+e.getMessage());
				}
				boolean isConditional = mandatoryObject != null && mandatoryObject.optBoolean("isConditional", false);
				if (mandatoryObject != null && inputLabel != null && isConditional && !"AdvancedSearch".equals(layoutId)) {
					TextView tvLabelview = (TextView) inputLabel.findViewById(R.id.tv_label);
					tvLabelview.setTextColor(Color.BLACK);
					tvLabelview.setTextColor(context.getResources().getColor(R.color.lable_color_gray));
					attribute.setIsMandatory("false");
					JSONArray criteriaArray = mandatoryObject.optJSONArray("criteria");

					if (isTableType && layoutLinesId != null) {
						criteriaArray = tableAttributeCriteria(criteriaArray, layoutLinesId);
						attrIdToMandatoryCriteriaArray.put(attribute.getAttributeId()+"~"+layoutLinesId, criteriaArray);
					} else {
						attrIdToMandatoryCriteriaArray.put(attribute.getAttributeId(), criteriaArray);
					}
				}
			}

		}
	}
}
