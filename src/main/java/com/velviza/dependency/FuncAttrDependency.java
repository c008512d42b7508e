/*
 * Recomputes form fields on an Android page whose values are formulas over other fields, each time
 * a driving field changes. calculateNumericValue finds the tags that depend on the changed tag and
 * reads each input from the view tagged "<tag>~container", or "<tag>~container~<rowId>" inside a
 * table row. It substitutes those inputs into the stored formula, evaluates it and writes the
 * result through setNumericValue, which then recalculates the written field's own dependents,
 * capped by a per-tag counter. getTableRowValue either sums a table column or fills a column row
 * by row. populateFunctionDateField handles date formulas: either the day gap between two date
 * fields, or a financial period fetched from the server, whose reply onHttpResponse writes into
 * the page container stored before the request.
 */
package com.velviza.dependency;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HttpRequestType;
import com.apptivorte.editor.RTEditText;
import com.fathzer.soft.javaluator.DoubleEvaluator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mariuszgromada.math.mxparser.Expression;

/**
 * Implements both callbacks so the same instance can be passed as the listener for API calls and
 * for the alert dialog.
 */
public class FuncAttrDependency implements OnHttpResponse, OnAlertResponse {

    /**
     * Replaced on every calculateNumericValue call, and used for API calls and the alert dialog.
     */
    private Context context;
    /**
     * Maps a dependent tag to its formula JSON. The keys read here are refinedFormula,
     * formulaAttributes, formulaType, constantsList, stringAttributes, isDateArithmetic and
     * formulaYear.
     */
    private Map<String,JSONObject> tagNameToFormulaObject;
    /**
     * Only stored and handed back into the recursive call. No method here reads its contents.
     */
    private List<String> drivingFormulaAttributes;
    /**
     * Root searched with findViewWithTag. onHttpResponse also reads it, so it must be set before a
     * ledger request is sent.
     */
    private ViewGroup pageContainer;
    /**
     * Tag of the table row the change came from, or null outside a row. It is kept unchanged
     * through the recursive calls.
     */
    private String rowId;
    /**
     * Maps a driving tag to the tags whose formulas use it, which is the edge list walked by the
     * recursion.
     */
    private Map<String,List<String>> tagNameToFormulaList;
    private Map<String,Attribute> tagNameToAttribute;
    DefaultConstants defaultConstants;
    /**
     * Counts how many times each tag has driven a recalculation in the current chain. Only a
     * containerType of "layout" resets it.
     */
    private Map<String,Integer> temporaryAttributeCount;
    private AppCommonUtil commonUtil;
    /**
     * Cleared at the start of each populateFunctionDateField call and set after the first failed
     * ledger reply, so at most one alert appears per call.
     */
    private boolean isLedgerEnable;
    /**
     * Searched by getTableRowValue to find the container view of a table section.
     */
    private List<Section> sections;

    public FuncAttrDependency(Context context) {
        this.context = context;
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    }

    /**
     * The first call of a chain must pass containerType "layout", because only that creates the
     * counter map. setNumericValue re-enters with "recursive" so the counts carry over. Each
     * dependent's formula is filled with current field values and evaluated, and the result is
     * written back, which in turn drives that field's dependents.
     */
    public void calculateNumericValue(Context context,
                                      ViewGroup pageContainer,
                                      Map<String,JSONObject> tagNameToFormulaObject
                                      ,List<String> drivingFormulaAttributes,
                                      Map<String,List<String>> tagNameToFormulaList,
                                      Map<String,Attribute> tagNameToAttribute,
                                      List<Section> sections,String tagName,String containerType,String rowId) {
        this.context = context;
        this.pageContainer = pageContainer;
        this.tagNameToFormulaObject = tagNameToFormulaObject;
        this.drivingFormulaAttributes = drivingFormulaAttributes;
        this.tagNameToFormulaList = tagNameToFormulaList;
        this.tagNameToAttribute = tagNameToAttribute;
        this.sections = sections;
        this.rowId = rowId;
        // A null or empty list means nothing depends on tagName. The call still records a count
        // for it.
        List<String> lDependentTags = this.tagNameToFormulaList.get(tagName);
        if ("layout".equals(containerType)) {
            temporaryAttributeCount = new HashMap<>();
        }
        // For example, the first visit in a chain stores 1, and a tag reached again through
        // recursion stores 2, 3 and so on.
        int iTotalCount = 1;
        if(temporaryAttributeCount.containsKey(tagName)){
            iTotalCount = temporaryAttributeCount.get(tagName) + 1;
        }
        temporaryAttributeCount.put(tagName, iTotalCount);
        if(lDependentTags!= null && lDependentTags.size() > 0){

            for(int iDependIndex = 0; iDependIndex < lDependentTags.size(); iDependIndex++){
                String sTagName = lDependentTags.get(iDependIndex);
                Attribute attribute = this.tagNameToAttribute.get(sTagName);

                // True when the dependent field lives in a table section, so its value is per row
                // rather than a single page field.
                boolean isInTableRow = false;

                if(attribute != null) {
                    String sectionType = attribute.getSectionType();
                    if (sectionType != null && "table".equals(sectionType)) {
                        isInTableRow = true;
                    }
                }
                JSONObject localFormulaObject = this.tagNameToFormulaObject.get(sTagName);
                // The count limits how often the same tag is recalculated through recursion
                if(localFormulaObject!= null && iTotalCount < 5){
                    // An absent refinedFormula evaluates as "0".
                    String localRefinedFormula = localFormulaObject.optString("refinedFormula","0");
                    JSONArray localFormulaAttributes = localFormulaObject.optJSONArray("formulaAttributes");
                    String localFormulaType = localFormulaObject.optString("formulaType");
                    // A formula with no listed attributes is never evaluated, so its field is left
                    // as it is.
                    if(localFormulaAttributes != null && localFormulaAttributes.length() != 0){
                        if("numeric_formula".equals(localFormulaType)){


                            // Set when a table-cell input cannot be tied to one row. The formula
                            // is then recomputed per row instead.
                            boolean isReturn = false;
                            for(int iAttrIndex = 0; iAttrIndex < localFormulaAttributes.length(); iAttrIndex++){
                                String sAttributeTag = localFormulaAttributes.optString(iAttrIndex);

                                if(sAttributeTag != null && !"".equals(sAttributeTag)){
                                    Attribute attr = this.tagNameToAttribute.get(sAttributeTag);
                                    String sAttributeValue;

                                    // && binds tighter than ||, so this holds for any attribute in
                                    // a table section, or for one flagged "Y" as an inner section.
                                    if(attr != null && (attr.getSectionType() != null && "table".equals(attr.getSectionType())
                                            || (attr.getIsInnerSection() != null && "Y".equals(attr.getIsInnerSection())))){
                                        // A page-level result that uses a table column takes the
                                        // sum of that column over all rows.
                                        if(!isInTableRow){
                                            sAttributeValue = getTableRowValue(sAttributeTag, pageContainer, localFormulaType, attr, false, null, "0");
                                        }else{
                                            // A per-row result reads the cell of the same row.
                                            // Without a rowId no single row applies, so
                                            // substitution stops.
                                            String actualTag = sAttributeTag+"~container";
                                            if(rowId != null){
                                                actualTag = actualTag + "~"+ rowId;
                                                sAttributeValue = getValue(actualTag, pageContainer, localFormulaType);
                                            }else {
                                                isReturn = true;break;
                                            }
                                        }
                                    }else{
                                        // Ordinary page fields are read directly. getValue gives
                                        // "0" for an empty numeric field, so the formula still
                                        // parses.
                                        sAttributeValue = getValue(sAttributeTag+"~container", pageContainer, localFormulaType);
                                    }
                                    // Each whole tag name is replaced, applied in attribute
                                    // order. For example, "amount*qty" with amount=10 and qty=3
                                    // becomes "10*3".
                                    localRefinedFormula = localRefinedFormula.replaceAll("(?<![A-Za-z0-9_])" + Pattern.quote(sAttributeTag) + "(?![A-Za-z0-9_])", Matcher.quoteReplacement(sAttributeValue));
                                }
                            }

                            if(!isReturn) {
                                double dFormulaResult = getExpressionResult(localRefinedFormula);

                                // For example, tag "total" is written to "total~container", or to
                                // "total~container~r1" when rowId is "r1".
                                String sContainerTag = sTagName + "~container";
                                if (isInTableRow) {
                                    if (rowId != null) {
                                        sContainerTag = sContainerTag + "~" + rowId;
                                    } else {
                                        // With no rowId, the same constant result is written to
                                        // this column in every table row.
                                        getTableRowValue(sTagName, pageContainer, localFormulaType, attribute, true, null, String.valueOf(dFormulaResult));
                                    }
                                }
                                // The rows were already written just above, so the single-field
                                // write is skipped.
                                if (isInTableRow && rowId == null) {
                                    continue;
                                }
                                // isToContinue is true, so the new value immediately drives its
                                // own dependents.
                                setNumericValue(sContainerTag, pageContainer, String.valueOf(dFormulaResult), localFormulaType, sTagName, attribute, true);
                            }else{
                                // Evaluates the formula once per row with that row's cell values,
                                // and writes each result into the same row.
                                getTableRowValue(sTagName, pageContainer, localFormulaType, attribute, true, localFormulaObject, "0");
                            }

                        }else if("string_formula".equals(localFormulaType)){
                            // Builds a text value by joining field values and literal constants
                            // rather than doing arithmetic.
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<String>>() {}.getType();
                            // Gson turns the JSON array of tag names into a List so contains() can
                            // be used.
                            List<String> lStringFormulaAttrs = gson.fromJson(localFormulaAttributes.toString(), type);
                            JSONArray constantsListJsonArray = localFormulaObject.optJSONArray("constantsList");
                            List<String> lConstantsList = new ArrayList<>();
                            if(constantsListJsonArray != null && constantsListJsonArray.length() > 0){
                                String sConstantsListJson = constantsListJsonArray.toString();
                                lConstantsList = gson.fromJson(sConstantsListJson, type);
                            }
                            JSONArray stringAttributesJsonArray = localFormulaObject.optJSONArray("stringAttributes");
                            // Each part is prefixed with a space, so the result starts with a
                            // space.
                            String sStringAttributes = "";
                            if(stringAttributesJsonArray != null && stringAttributesJsonArray.length() > 0){
                                for(int iStrIndex = 0; iStrIndex < stringAttributesJsonArray.length(); iStrIndex++) {
                                    String sStrAttribute = stringAttributesJsonArray.optString(iStrIndex);

                                    if (sStrAttribute != null && !"".equals(sStrAttribute)) {
                                        String sStringAttributeValue;
                                        String sStrAttrTag = sStrAttribute + "~container";
                                        // A firstName entry is read from the "title" field's
                                        // container.
                                        if("firstName".equalsIgnoreCase(sStrAttribute)){
                                            sStrAttrTag = "title~container";
                                        }
                                        // A name listed as a formula attribute and not as a
                                        // constant is replaced by the field's text.
                                        if(lStringFormulaAttrs.contains(sStrAttribute) && !lConstantsList.contains(sStrAttribute)){
                                            sStringAttributeValue = getValue(sStrAttrTag, pageContainer, localFormulaType);
                                            sStringAttributes = sStringAttributes+" "+sStringAttributeValue;
                                        }else if(lConstantsList.contains(sStrAttribute)){
                                            // A constant is appended as the literal text of the
                                            // entry. For example, field values A and B around a
                                            // constant "-" give " A - B".
                                            sStringAttributes = sStringAttributes+" "+sStrAttribute;
                                        }
                                    }
                                }
                            }
                            // Written with the string_formula type, so setNumericValue applies no
                            // number formatting.
                            setNumericValue(sTagName + "~container", pageContainer, sStringAttributes, localFormulaType, sTagName, attribute, true);

                        }
                    }
                }
            }

        }
    }

    /**
     * mXparser's Expression is tried first, and only a NaN result falls back to javaluator's
     * DoubleEvaluator. For example, "10*3" gives 30.0.
     */
    private double getExpressionResult(String localRefinedFormula) {
        double dFormulaResult;
        try{
            Expression formulaExpression = new Expression(localRefinedFormula);
            dFormulaResult = formulaExpression.calculate();
            if(Double.isNaN(dFormulaResult)) {
                dFormulaResult = new DoubleEvaluator().evaluate(localRefinedFormula);
            }
        }catch (Exception e){
            Log.d("FunctionalDependency", "calculateNumericValue: "+e.getMessage());
            dFormulaResult = 0;
        }
        return dFormulaResult;
    }

    /**
     * With isFromCalculate false it reads the column cell of every row and returns the sum as a
     * string. With isFromCalculate true it writes each row, either with a per-row formula result
     * or with calculatedResult, and returns "0.0".
     */
    private String getTableRowValue(String tagName, ViewGroup pageContainer, String localFormulaType,
                                  Attribute attribute, boolean isFromCalculate,
                                  JSONObject localFormulaObject,String calculatedResult){
        String sSectionValue = "";
        // Despite its name, this holds the inner-section flag. Inner-section attributes are
        // matched against their parent section id.
        String isRTEEnabled = attribute.getIsInnerSection();
        String sActualSectionId = "";
        Double dTotalSum = 0.00;
        String sSectionId = attribute.getSectionId();
        boolean isInnerSection = false;
        if(isRTEEnabled != null && "Y".equals(isRTEEnabled)){
            sActualSectionId = attribute.getParentSectionId();
            isInnerSection = true;
        }
        ViewGroup tableContainer = null;
        // Only sections of type "table" whose id matches are accepted, and the first match wins.
        if(sections != null && sections.size() > 0){
            for(int iSectionIndex = 0; iSectionIndex < sections.size(); iSectionIndex++){
                Section section = sections.get(iSectionIndex);
                if(section != null && "table".equals(section.getSectionType())){
                    if(isInnerSection){
                        sSectionId = sActualSectionId;
                    }
                    if(sSectionId.equals(section.getId())){
                        tableContainer = (ViewGroup)section.getSectionContainer();
                        break;
                    }
                }
            }
            if(tableContainer != null){
                int iChildCount = tableContainer.getChildCount();
                for(int iRowIndex = 0; iRowIndex < iChildCount; iRowIndex++){
                    View childView = tableContainer.getChildAt(iRowIndex);
                    // Only LinearLayout children count as rows. Each row's view tag is its row id
                    // and becomes part of the cell tag.
                    if(childView != null && childView instanceof LinearLayout){
                        String actualTag = (String)childView.getTag();
                        String customTag = tagName + "~container";
                        customTag = customTag + "~"+ actualTag;
                        // For example, cells holding 5 and 7 give a sum of 12.0, returned as
                        // "12.0". Empty cells count as 0.
                        if(!isFromCalculate) {
                            sSectionValue = getValue(customTag, pageContainer, localFormulaType);
                            dTotalSum = dTotalSum + AppUtil.parseDouble(sSectionValue);
                        }else{
                            // Only the last row's write continues the recursion, so dependents are
                            // recalculated once, after every row holds its new value.
                            boolean isLast = false;
                            if(iRowIndex == (iChildCount - 1)){
                                isLast = true;
                            }
                            if(localFormulaObject != null) {
                                JSONArray localFormulaAttributes = localFormulaObject.optJSONArray("formulaAttributes");
                                String localRefinedFormula = localFormulaObject.optString("refinedFormula", "0");
                                if (localFormulaAttributes != null && localFormulaAttributes.length() != 0) {
                                    for (int iAttrIndex = 0; iAttrIndex < localFormulaAttributes.length(); iAttrIndex++) {
                                        String sAttributeTag = localFormulaAttributes.optString(iAttrIndex);

                                        if (sAttributeTag != null && !"".equals(sAttributeTag)) {
                                            Attribute attr = this.tagNameToAttribute.get(sAttributeTag);
                                            String sAttributeValue;

                                            if (attr != null && (attr.getSectionType() != null && "table".equals(attr.getSectionType())
                                                    || (attr.getIsInnerSection() != null && "Y".equals(attr.getIsInnerSection())))) {

                                                // Table inputs are read from the current row's cell,
                                                // and other inputs from the page field.
                                                String tagNameWithRowId = sAttributeTag + "~container";
                                                if(actualTag != null){
                                                    tagNameWithRowId = tagNameWithRowId + "~" + actualTag;
                                                }
                                                sAttributeValue = getValue(tagNameWithRowId, pageContainer, localFormulaType);

                                            } else {
                                                sAttributeValue = getValue(sAttributeTag + "~container", pageContainer, localFormulaType);
                                            }
                                            localRefinedFormula = localRefinedFormula.replaceAll("(?<![A-Za-z0-9_])" + Pattern.quote(sAttributeTag) + "(?![A-Za-z0-9_])", Matcher.quoteReplacement(sAttributeValue));
                                        }
                                    }
                                    // The result for this row replaces calculatedResult. It is
                                    // left unchanged if the formula lists no attributes.
                                    calculatedResult = String.valueOf(getExpressionResult(localRefinedFormula));
                                }
                            }
                            setNumericValue(customTag, pageContainer, calculatedResult, localFormulaType, tagName, attribute,isLast);
                        }
                    }
                }
            }
        }
        // Row writes do not change the total, so the write mode returns "0.0".
        return String.valueOf(dTotalSum);
    }

    /**
     * Reads the display text of the field tagged tagName. A numeric formula gets "0" when the
     * field is missing or blank, and other types get "".
     */
    private String getValue(String tagName, ViewGroup pageContainer, String localFormulaType) {
        String sAttributeValue = "";

        if("numeric_formula".equals(localFormulaType)){
            sAttributeValue = "0";
        }

        // Searches the whole page tree, so the first view with this exact tag is used.
        ViewGroup attributeLayoutType = pageContainer.findViewWithTag(tagName);

        if(attributeLayoutType != null){
            View valueView = attributeLayoutType.findViewById(R.id.et_value);

            if(valueView != null){
                // The RTEditText check comes first so a rich-text editor is read through its own
                // type.
                if(valueView instanceof RTEditText){
                    sAttributeValue = ((RTEditText)valueView).getText().toString().trim();
                }else if(valueView instanceof EditText){
                    sAttributeValue = ((EditText) valueView).getText().toString().trim();
                }

                // A bare "." that is still being typed is treated as 0, which keeps the expression
                // valid.
                if("numeric_formula".equals(localFormulaType)){
                    if("".equals(sAttributeValue) || ".".equals(sAttributeValue)){
                        sAttributeValue = "0";
                    }
                }

            }else if("string_formula".equals(localFormulaType) || "date_formula".equals(localFormulaType)){
                TextView valueTextView = (TextView) attributeLayoutType.findViewById(R.id.tv_value);
                if(valueTextView == null){
                    valueTextView = (TextView) attributeLayoutType.findViewById(R.id.tv_date);
                }
                if(valueTextView != null) {
                    sAttributeValue = valueTextView.getText().toString().trim();
                }
            }
        }
        return sAttributeValue;
    }

    /**
     * Writes a value into the et_value of the field tagged tagName. Numeric values are rounded to
     * the attribute's scale. When isToContinue is set, calledTagName then becomes the next driving
     * tag.
     */
    private void setNumericValue(String tagName, ViewGroup pageContainer, String sAttributeValue, String localFormulaType, String calledTagName, Attribute calledAttribute,boolean isToContinue) {
        ViewGroup attributeLayoutType = pageContainer.findViewWithTag(tagName);
        if(attributeLayoutType != null){
            EditText attributeEditText = (EditText) attributeLayoutType.findViewById(R.id.et_value);
            if("numeric_formula".equals(localFormulaType)){
                // A blank or "." value is written as zero before it is parsed.
                if("".equals(sAttributeValue) || ".".equals(sAttributeValue)){
                    sAttributeValue = "0.00";
                }
                // The double is passed through the exponential-to-decimal conversion before
                // formatting.
                sAttributeValue = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(sAttributeValue));
                String scale = calledAttribute.getScale();
                // The scale defaults to 2 decimals. For example, 12.3456 with scale 2 becomes
                // "12.35"; the decimal separator is always a dot.
                int iScale = 2;
                if (scale != null && !"".equals(scale)){
                    iScale = Integer.parseInt(scale);
                }
                sAttributeValue = String.format(Locale.US, "%."+iScale+"f", AppUtil.parseDouble(sAttributeValue));
            }
            // Nothing is written or recalculated if no view carries the tag.
            attributeEditText.setText(sAttributeValue);
            // Re-enters with "recursive" so the per-tag counter keeps limiting how deep the chain
            // goes.
            if(isToContinue) {
                calculateNumericValue(context,pageContainer,tagNameToFormulaObject,drivingFormulaAttributes,tagNameToFormulaList,
                        tagNameToAttribute,sections,calledTagName,"recursive",rowId);
            }
        }
    }

    /**
     * Handles the date-based dependents of sTagName once requestDate is known. A date-arithmetic
     * formula writes the day gap between two fields. A date_formula whose refinedFormula names
     * sTagName requests a financial period from the server.
     */
    public void populateFunctionDateField(ViewGroup pageContainer, Map<String,List<String>> tagNameToFormulaList, Map<String,JSONObject> tagNameToFormulaObject, String sTagName, String requestDate) {
        // Re-enables the ledger alert for this round of requests.
        isLedgerEnable = false;
        List<String> lDependentTags = tagNameToFormulaList.get(sTagName);
        if(lDependentTags!= null && requestDate != null && !"".equals(requestDate)){
            String sUserDateFormat = defaultConstants.getUserData().getDateFormat();
            // Dates are parsed in UTC with the user's configured pattern, so local daylight-saving
            // shifts do not change the day count.
            DateFormat sdf = new SimpleDateFormat(sUserDateFormat);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            for(int iDependIndex = 0; iDependIndex < lDependentTags.size(); iDependIndex++){
                String sDependentTag = lDependentTags.get(iDependIndex);
                JSONObject localFormulaObject = tagNameToFormulaObject.get(sDependentTag);
                if(localFormulaObject!= null){
                    String localFormulaType = localFormulaObject.optString("formulaType");

                    boolean localIsDateArithmetic = localFormulaObject.optBoolean("isDateArithmetic",false);
                    // Day-difference formulas read their inputs and need no server call.
                    if(localIsDateArithmetic){
                        JSONArray localFormulaAttributes = localFormulaObject.optJSONArray("formulaAttributes");
                        List<String> attributeValues = new ArrayList<>();
                        if(localFormulaAttributes != null && localFormulaAttributes.length() != 0){

                            for(int iAttrIndex = 0; iAttrIndex < localFormulaAttributes.length(); iAttrIndex++){
                                String sAttributeTag = localFormulaAttributes.optString(iAttrIndex);

                                if(sAttributeTag != null && !"".equals(sAttributeTag)){
                                    String sAttributeValue;
                                    String actualTag = sAttributeTag+"~container";
                                    sAttributeValue = getValue(actualTag, pageContainer, localFormulaType);
                                    if(sAttributeValue != null && !"".equals(sAttributeValue)){
                                        // These system timestamps are shown in a fixed pattern and
                                        // are converted to the user pattern before validation.
                                        if("lastContactedDate".equals(sAttributeTag) || "creationDate".equals(sAttributeTag) || "lastUpdateDate".equals(sAttributeTag)){
                                            if(AppUtil.isValidDate(sAttributeValue, "MMM dd, yyyy hh:mm:ss a")) {
                                                sAttributeValue = AppUtil.getDateFormat(sAttributeValue, "MMM dd, yyyy hh:mm:ss a", sUserDateFormat);
                                            }
                                        }
                                        // Only values that match the user pattern are kept. An
                                        // empty or invalid field drops out of the list.
                                        if (AppUtil.isValidDate(sAttributeValue, sUserDateFormat)) {
                                            attributeValues.add(sAttributeValue);
                                        }
                                    }
                                }
                            }
                            // The gap is computed only when exactly two valid dates remain. The
                            // order of the two does not matter, because the difference is
                            // absolute.
                            if(attributeValues.size() == 2){
                                String sDateFirst = attributeValues.get(0);
                                String sDateSecond = attributeValues.get(1);
                                long diff = 0;
                                try {
                                    // The division truncates. For example, dates 36 hours apart
                                    // give 129600000 ms, which becomes 1 day.
                                    Date date1 = sdf.parse(sDateFirst);
                                    Date date2 = sdf.parse(sDateSecond);
                                    // Calculate the difference in milliseconds
                                    diff = Math.abs(date2.getTime() - date1.getTime());

                                    // Convert the difference to days
                                    diff = diff / (1000 * 60 * 60 * 24);
                                }catch (ParseException e){
                                    Log.d("Functional", "populateFunctionDateField: "+e.getMessage());
                                }
                                // With no attribute and isToContinue false, the day count is
                                // written without driving further dependents.
                                setNumericValue(sDependentTag + "~container", pageContainer, String.valueOf(diff), localFormulaType, null, null,false);
                            }
                        }
                    }else{
                        // For these formulas refinedFormula holds the tag of the driving date
                        // field, and formulaYear selects the period kind.
                        String localFormulaTag = localFormulaObject.optString("refinedFormula");
                        String localFuncFormulaType = localFormulaObject.optString("formulaYear");
                        if(Objects.equals(sTagName, localFormulaTag) && "date_formula".equals(localFormulaType)){
                            // Stored so onHttpResponse can find the field when the asynchronous
                            // reply arrives.
                            this.pageContainer = pageContainer;
                            if(!isLedgerEnable){
                                getLedgerAPI(requestDate, sDependentTag, localFuncFormulaType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the date and the session key to the server endpoint for the requested period. The tag
     * name goes into the request key so the reply can be routed to its field. A funcFormulaType
     * other than the three handled sends no request.
     */
    private void getLedgerAPI(String requestDate, String tagName, String funcFormulaType) {
        ConnectionList nameValuePair = new ConnectionList();
        nameValuePair.add(new VelvizaNameValuePair("requestDate", requestDate));
        nameValuePair.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

        if("FinancialYear".equals(funcFormulaType))
            commonUtil.callApiWithoutProgress(context,
                "commonservlet?a=getFinancialYear",
                nameValuePair,
                    HttpRequestType.GET,
                "getFinancialYear~"+tagName,
                FuncAttrDependency.this);

        else if("FinancialMonth".equals(funcFormulaType)){
            commonUtil.callApiWithoutProgress(context,
                    "commonservlet?a=getFinancialMonth",
                    nameValuePair,
                    HttpRequestType.GET,
                    "getFinancialMonth~"+tagName,
                    FuncAttrDependency.this);
        }else if("FinancialQuarter".equals(funcFormulaType)){
            // The quarter request uses the key prefix "getQuarterYear", which onHttpResponse
            // matches.
            commonUtil.callApiWithoutProgress(context,
                    "commonservlet?a=getFinancialQuarter",
                    nameValuePair,
                    HttpRequestType.GET,
                    "getQuarterYear~"+tagName,
                    FuncAttrDependency.this);
        }
    }

    /**
     * Handles replies to the three ledger requests only, and ignores other module names.
     */
    @Override
    public void onHttpResponse(String response, String moduleName) throws JSONException, ParseException {
        String sApiName = moduleName;
        if(sApiName.startsWith("getFinancialMonth") || sApiName.startsWith("getFinancialYear") || sApiName.startsWith("getQuarterYear")){
            JSONObject responseObject = new JSONObject(response);
            String status = responseObject.optString("status");
            // The part after the first "~" is the target field's tag, as built in getLedgerAPI.
            String tags[] = sApiName.split("~");
            ViewGroup attributeLayoutType = pageContainer.findViewWithTag(tags[1]+"~container");
            if(attributeLayoutType != null){
                EditText attributeEditText = (EditText) attributeLayoutType.findViewById(R.id.et_value);
                // On success the returned period text is shown, and the view tag records the
                // result as "true" or "false".
                if("success".equals(status)){
                    attributeEditText.setText(responseObject.optString("data"));
                    attributeEditText.setTag("true");

                }else{
                    // Only the first failure in a round marks the field and shows the
                    // calendar-period alert. Later failures are ignored until
                    // populateFunctionDateField runs again.
                    if(!isLedgerEnable){
                        attributeEditText.setTag("false");
                        isLedgerEnable = true;
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        String message = "The selected date should be within the specified calendar period in the Ledger App, which can be generated under Ledger App 'Calendar' settings.";
                        alertDialogUtil.alertDialogBuilder(context, "Alert", message, 1, this, null, 0, null);
                    }
                }
            }
        }
    }

    /**
     * The alert's response is accepted but causes no further action.
     */
    @Override
    public void onAlertResponse(int requestCode, String tagValue, View holder) {

    }
}
