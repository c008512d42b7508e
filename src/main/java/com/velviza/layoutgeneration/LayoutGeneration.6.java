package com.velviza.layoutgeneration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.dependency.DependencyUtil;
import com.velviza.filemanager.FileManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse,OnObjectSelect,OnAlertResponse,OnObjectReference {

    private static ViewGroup optionPageContainer;
    protected Context context;
    protected  AppCommonUtil commonUtil;
    private boolean isCheckBoxTouch;
    private boolean isSwitchField;
    private boolean isContactSyncEnabled = false;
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
     * To Create  Switch Field from server.
     * @param parentContainer container holding the generated fields.
     * @param attribute Instance of Attribute holds the Field details from server.
     * @param isFrom Holds the screen name.
     * @param rowId holds the current row position from where this view is called.
     * @param isInRow holds row value.
     * @return LinearLayout for Switch Field.
     */
    private LinearLayout getSectionSwitchField(final ViewGroup parentContainer, Attribute attribute, String isFrom, String rowId, boolean isInRow){
        LinearLayout switchField = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_switch,null,false);
        TextView textView = (TextView) switchField.findViewById(R.id.tv_label);
        Switch subSwitch = (Switch) switchField.findViewById(R.id.sw_value);
        View mandView = switchField.findViewById(R.id.view_mandatory);
        View sep = switchField.findViewById(R.id.separator);
        LinearLayout label = (LinearLayout)switchField.findViewById(R.id.label_layout);
        LinearLayout value = (LinearLayout)switchField.findViewById(R.id.ll_value_container);

        if(attribute != null){
            String modifiedLabel = attribute.getModifiedLabel();
            textView.setText( modifiedLabel);
            subSwitch.setEnabled(!attribute.isDisabledField());
            // The first check matches the visible label, not the tag name. The switch is set on
            // only when contact sync is enabled; otherwise it starts off.
            if("Sync to Google".equals(modifiedLabel) && isContactSyncEnabled){
                subSwitch.setChecked(Boolean.TRUE);
            }else {
                subSwitch.setChecked(Boolean.FALSE);
            }
            attribute.setAttributeView(subSwitch);
            String tagNameStr= "";
            List<Attribute.Right> rightList = attribute.getRightData();
            if(rightList != null && rightList.size() > 0){
                Attribute.Right right = rightList.get(0);
                tagNameStr = right.getTagName();
                textView.setTag(tagNameStr+"~label");
                mandView.setTag(tagNameStr+"~view");
                sep.setTag(tagNameStr+"~separator~view");
                label.setTag(tagNameStr+"~label~layout");
                value.setTag(tagNameStr+"~value~layout");
                subSwitch.setTag( tagNameStr);

                // Container tags follow the pattern "<tagName>~container", with "~<rowId>" added
                // for fields inside a row. Other code finds containers by this string, so the
                // format must stay the same.
                if(isInRow )    {

                    if(rowId != null){
                        switchField.setTag(tagNameStr+"~container~"+rowId);
                    }else{
                        switchField.setTag(tagNameStr+"~container");
                    }
                }else{
                    switchField.setTag(tagNameStr+"~container");
                }

                try{
                    JSONObject containerTagNameData = new JSONObject();
                    if(isInRow){

                        if(rowId != null){
                            containerTagNameData.put("containerTagName",tagNameStr+"~container~"+rowId);
                        }else{
                            containerTagNameData.put("containerTagName",tagNameStr+"~container");
                        }
                    }else{
                        containerTagNameData.put("containerTagName",tagNameStr+"~container");
                    }
                    containerTagNameData.put("tagType",right.getTagType());
                    // Row fields are keyed "<attributeId>~<rowId>" so the same attribute can
                    // appear in several rows without overwriting entries. With no rowId, the plain
                    // attribute id is the key, and a later field with the same id replaces it.
                    if(isInRow){

                        if(rowId != null){
                            attributeIdToTagName.put(attribute.getAttributeId()+"~"+rowId,containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId()+"~"+rowId, attribute);
                        }else{
                            attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        }

                    }else{
                        attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    // Keyed by tag name only, with no row suffix. The attribute in the last row
                    // built wins.
                    tagNameToAttribute.put(tagNameStr, attribute);
                }catch (JSONException e ){
                    Log.d("LayoutGeneration :: ",  "getSectionSwitchField :: "+e.getMessage());
                }
                subSwitch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Marks that the user touched a switch. Returning false lets the switch
                        // still toggle. The checked listener below re-evaluates dependencies only
                        // once this flag is set, so the setChecked calls made while building the
                        // field do not trigger them.
                        isSwitchField = true;
                        return false;
                    }
                });

                final String tagNameData = tagNameStr;
                subSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        // Looks up the affiliate logo container by its tag. It may be absent from
                        // this page, in which case only the dependency rules run.
                        ViewGroup showLogo = (ViewGroup)parentContainer.findViewWithTag("affiliateLogoId~container");
                        if(isSwitchField){
                            DependencyUtil dependencyUtil = new DependencyUtil(context,parentContainer,attributeIdToTagName, attrIdToAttribute
                                    , drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false,isFrom);
                            dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                            dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                            dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                            dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                        }
                        // Only the "isAffiliate" switch shows or hides the affiliate logo field.
                        // That field starts out GONE when built in getUploadCaptureField.
                        if("isAffiliate".equals(tagNameData) && showLogo != null){

                            if(isChecked){
                                showLogo.setVisibility(View.VISIBLE);
                            }else{
                                showLogo.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            // This runs after the listener is attached, so checking the "syncToGoogle" switch
            // fires onCheckedChanged. Dependencies only run if a switch was touched earlier.
            if("syncToGoogle".equals(tagNameStr)){
                subSwitch.setChecked(Boolean.TRUE);
            }
            // These setup steps run whether or not the attribute had right data. Visibility,
            // mandatory and value criteria are registered per container, using the same row-aware
            // keys as above.
            setLabelVisibility( attribute.getIsShowLabel(),label, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), switchField, isFrom);
            isHasEditPrivilege(switchField, attribute, isFrom);
            setVisibilityData(attribute,switchField,isFrom,attribute.getVisibleObject(), rowId, isInRow);
            setMandatoryData(attribute,switchField,isFrom,attribute.getMandatoryObject(), rowId, isInRow);
            setValueData(attribute,switchField,isFrom,attribute.getValueObject(), rowId, isInRow);
        }

        return switchField;
    }

    /**
     * To Create an upload / capture field whose buttons open the file manager or the camera.
     * @return LinearLayout for the upload capture field.
     */
    private LinearLayout getUploadCaptureField(final Context con,final ViewGroup pageCont,final Attribute attribute,final String isFrom,final String rowId,final boolean isInRow, final Section section,final String uploadTagName){

        LinearLayout uploadCaptureField = (LinearLayout) LayoutInflater.from(con).inflate(R.layout.upload_capture,null,false);
        LinearLayout uploadCaptureContainer = (LinearLayout) uploadCaptureField.findViewById(R.id.ll_upload_capture_container);
        final LinearLayout uploadCapture = (LinearLayout) uploadCaptureContainer.findViewById(R.id.upload_capture);
        final LinearLayout uploadContainer = (LinearLayout) uploadCaptureContainer.findViewById(R.id.ll_upload_container);
        final TextView labelTextView = (TextView) uploadCaptureField.findViewById(R.id.tv_label);
        TextView uploadFile = (TextView) uploadCapture.findViewById(R.id.tv_upload);
        TextView captureImage = (TextView) uploadCapture.findViewById(R.id.tv_capture);
        View mandView = uploadCaptureField.findViewById(R.id.view_mandatory);
        View sep = uploadCaptureField.findViewById(R.id.separator);
        LinearLayout label = (LinearLayout)uploadCaptureField.findViewById(R.id.label_layout);
        LinearLayout value = (LinearLayout)uploadCaptureField.findViewById(R.id.value_layout);

        // Assumes the context is an Activity. Any other Context throws ClassCastException here,
        // before the null check on attribute.
        final Activity parentActivity = (Activity)con;

        if(attribute != null){

            labelTextView.setText(attribute.getModifiedLabel());
            uploadCaptureContainer.setEnabled(!attribute.isDisabledField());
            // The attribute's view is set twice. The second call, with the outer field, is the one
            // that stays.
            attribute.setAttributeView(uploadCaptureContainer);
            uploadCaptureContainer.setTag(attribute.getAttributeId()+"~value");
            attribute.setAttributeView(uploadCaptureField);
            final String isMultiFile = attribute.getIsMultiFile();
            List<Attribute.Right> rightList = attribute.getRightData();
            if(rightList != null && rightList.size() > 0){
                Attribute.Right right = rightList.get(0);
                String tagName = right.getTagName();
                attribute.getTextAreaMessage();

                labelTextView.setTag(tagName+"~label");
                mandView.setTag(tagName+"~view");
                sep.setTag(tagName+"~separator~view");
                label.setTag(tagName+"~label~layout");
                value.setTag(tagName +"~value~layout");
                uploadCaptureContainer.setTag( tagName);

                if(isInRow )    {

                    if(rowId != null){
                        uploadCaptureField.setTag(tagName+"~container~"+rowId);
                    }else{
                        uploadCaptureField.setTag(tagName+"~container");
                    }
                }else{
                    uploadCaptureField.setTag(tagName+"~container");
                }

                try{
                    JSONObject containerTagNameData = new JSONObject();
                    if(isInRow){

                        if(rowId != null){
                            containerTagNameData.put("containerTagName",tagName+"~container~"+rowId);
                        }else{
                            containerTagNameData.put("containerTagName",tagName+"~container");
                        }
                    }else{
                        containerTagNameData.put("containerTagName",tagName+"~container");
                    }
                    containerTagNameData.put("tagType",right.getTagType());
                    if(isInRow){

                        if(rowId != null){
                            attributeIdToTagName.put(attribute.getAttributeId()+"~"+rowId,containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId()+"~"+rowId, attribute);
                        }else{
                            attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        }

                    }else{
                        attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    tagNameToAttribute.put(tagName, attribute);
                }catch (JSONException e ){
                    Log.d("LayoutGeneration :: ",  "getUploadCaptureField :: "+e.getMessage());
                }
                // The affiliate logo upload field starts hidden. The "isAffiliate" switch shows it
                // when checked.
                if("affiliateLogoId".equals(tagName)){
                    uploadCaptureField.setVisibility(View.GONE);
                }

            }

            uploadFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isMultiFiles;
                    // Another file is allowed when nothing has been attached yet, or when
                    // multi-file is not exactly the string "false". A null or any other value
                    // counts as multi-file.
                    if(uploadContainer.getChildCount() >= 1 && "false".equals(isMultiFile)){
                        isMultiFiles = false;

                    }else{
                        isMultiFiles = true;
                    }
                    // Remembers the page container in a static field before leaving for the file
                    // manager or camera, so the result can be put back into this page. It is
                    // shared by every instance, so the last click wins.
                    optionPageContainer = pageCont;

                    if(isMultiFiles) {
                        if (commonUtil.isConnectingToInternet()) {

                            Intent imageIntent = new Intent(con, FileManager.class);
                            imageIntent.putExtra("analytics_screenName", "Receipt: Attachment");
                            imageIntent.putExtra("rowId", rowId);
                            imageIntent.putExtra("isFromTag", "fileUpload");
                            imageIntent.putExtra("tagName", uploadTagName);
                            // Result arrives with request code 10 in the parent activity. The
                            // rowId and tag name extras say which field receives the file.
                            parentActivity.startActivityForResult(imageIntent, 10);
                        } else {
                            // Disables the button while offline, then shows the connection prompt
                            // for this view.
                            view.setClickable(Boolean.FALSE);
                            commonUtil.showConfirmation(view);
                        }
                    }else{
                        new AlertDialogUtil().alertDialogBuilder(con,"Alert","To upload multiple files, please contact your administrator to enable an option in web app.",1,LayoutGeneration.this,null,0,null);
                    }

                }
            });
            captureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isMultiFiles;
                    if(uploadContainer.getChildCount() >= 1 && "false".equals(isMultiFile)){
                        isMultiFiles = false;

                    }else{
                        isMultiFiles = true;
                    }
                    optionPageContainer = pageCont;

                    if(isMultiFiles) {



                        // Camera capture is handed to the host activity. Only VelvizaHomePage and
                        // CommonActivities are supported; any other host ignores the tap silently.
                        if (parentActivity != null && parentActivity instanceof VelvizaHomePage) {

                            ((VelvizaHomePage) parentActivity).captureMethod(rowId, uploadTagName, null, "fileUpload");

                        } else if (parentActivity != null && parentActivity instanceof CommonActivities) {

                            ((CommonActivities) parentActivity).captureMethod(rowId, uploadTagName, null, "fileUpload");

                        }

                    }else {

                        new AlertDialogUtil().alertDialogBuilder(con,"Alert","To upload multiple files, please contact your administrator to enable an option in web app.",1,LayoutGeneration.this,null,0,null);

                    }

                }
            });

            setLabelVisibility(attribute.getIsShowLabel(), label,isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), uploadCaptureField, isFrom);
            isHasEditPrivilege(uploadCaptureField,attribute,isFrom );

            setVisibilityData(attribute, uploadCaptureField, isFrom, attribute.getVisibleObject(), rowId, isInRow);
            setMandatoryData(attribute, uploadCaptureField, isFrom, attribute.getMandatoryObject(), rowId, isInRow);
            setValueData(attribute, uploadCaptureField, isFrom, attribute.getValueObject(), rowId, isInRow);
        }
        return uploadCaptureField;

    }

    /**
     * To Create  Normal Check Group Field from server.
     * @param parentContainer container holding the generated fields.
     * @param attribute Instance of Attribute holds the Field details from server.
     * @param isFrom Holds the screen name.
     * @param rowId holds the current row position from where this view is called.
     * @param isInRow holds row value.
     * @return LinearLayout for Check Group Field.
     */
    private LinearLayout getSectionCheckGroup(final ViewGroup parentContainer, Attribute attribute, String isFrom, String rowId, boolean isInRow){
        LinearLayout checkGroupField = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_checkbox,null,false);
        TextView textView = (TextView) checkGroupField.findViewById(R.id.tv_label);
        LinearLayout valueCont = (LinearLayout) checkGroupField.findViewById(R.id.ll_value_container);
        View sep = checkGroupField.findViewById(R.id.separator);
        View mandView = checkGroupField.findViewById(R.id.view_mandatory);
        LinearLayout label = (LinearLayout)checkGroupField.findViewById(R.id.label_layout);
        LinearLayout value = (LinearLayout)checkGroupField.findViewById(R.id.value_layout);

        if(attribute != null){
            textView.setText(attribute.getModifiedLabel());
            valueCont.setEnabled(!attribute.isDisabledField());
            attribute.setAttributeView(valueCont);
            List<Attribute.Right> rightList = attribute.getRightData();
            if(rightList != null && rightList.size() > 0){
                Attribute.Right right = rightList.get(0);
                String tagNameStr = right.getTagName();

                textView.setTag(tagNameStr+"~label");
                mandView.setTag(tagNameStr+"~view");
                sep.setTag(tagNameStr+"~separator~view");
                label.setTag(tagNameStr+"~label~layout");
                value.setTag(tagNameStr+"~value~layout");
                valueCont.setTag( attribute.getAttributeId()+"~value");
                if(isInRow )    {

                    if(rowId != null){
                        checkGroupField.setTag(tagNameStr+"~container~"+rowId);
                    }else{
                        checkGroupField.setTag(tagNameStr+"~container");
                    }
                }else{
                    checkGroupField.setTag(tagNameStr+"~container");
                }

                try{
                    JSONObject containerTagNameData = new JSONObject();
                    if(isInRow){

                        if(rowId != null){
                            containerTagNameData.put("containerTagName",tagNameStr+"~container~"+rowId);
                        }else{
                            containerTagNameData.put("containerTagName",tagNameStr+"~container");
                        }
                    }else{
                        containerTagNameData.put("containerTagName",tagNameStr+"~container");
                    }
                    containerTagNameData.put("tagType",right.getTagType());
                    if(isInRow){

                        if(rowId != null){
                            attributeIdToTagName.put(attribute.getAttributeId()+"~"+rowId,containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId()+"~"+rowId, attribute);
                        }else{
                            attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        }

                    }else{
                        attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    tagNameToAttribute.put(tagNameStr, attribute);
                }catch (JSONException e ){
                    Log.d("LayoutGeneration :: ",  "getSectionCheckGroup :: "+e.getMessage());
                }
                List<DropDown> finalDropDownValue = new ArrayList<>();
                JSONObject dataColumnObject = attribute.getDataTableColumn();
                String sorting = null;
                if(dataColumnObject != null){

                    sorting = dataColumnObject.optString("sort");
                }
                // Builds one checkbox row per entry of the right list, not only the first entry
                // used for tags above. A "Custom" attribute only collects its rows here; they are
                // sorted and added after the loop.
                for(int i = 0 ; i< rightList.size(); i++){
                    View rowLayout = LayoutInflater.from(context).inflate(R.layout.create_check_row,null,false);
                    CheckBox subCheckBox = (CheckBox) rowLayout.findViewById(R.id.cb_value);
                    Attribute.Right rightData = rightList.get(i);

                    DropDown dropDown = new DropDown();
                    JSONArray arrayOptions = null;
                    try{
                        arrayOptions = new JSONArray(rightData.getOptions());
                    }catch (JSONException e ){
                        Log.d("LayoutGeneration",  "getSectionCheckGroup : "+e.getLocalizedMessage());
                    }
                    String optionStr = "";
                    if(arrayOptions != null){
                        // Each pass overwrites optionStr, so only the last trimmed option of the
                        // array is kept. An empty or unparsable options string leaves the label
                        // empty.
                        for(int k = 0; k < arrayOptions.length(); k++){
                            optionStr = arrayOptions.optString(k).trim();
                        }
                    }
                    String optionVal = optionStr;
                    // Option text may carry HTML entities; Html.fromHtml turns them into plain
                    // text before it is shown or sorted, so "A &amp; B" becomes "A & B".
                    String optionValue = Html.fromHtml(optionVal).toString();
                    if("Custom".equals(attribute.getType())){
                        dropDown.setId(rightData.getTagId()) ;
                        dropDown.setName(optionValue);
                        finalDropDownValue.add(dropDown);

                    }else{

                        subCheckBox.setText(optionValue);
                        subCheckBox.setTag(rightData.getTagId());
                        valueCont.addView(rowLayout);
                    }
                    // Records that a real touch happened, and returns false so the checkbox still
                    // handles the touch itself. The checked listener uses this flag to tell user
                    // taps from state set in code.
                    subCheckBox.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {

                            isCheckBoxTouch = true;
                            return false;
                        }
                    });
                    subCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // Dependency rules are re-run only after a touch has been seen. Note
                            // the flag is shared by all check groups on this instance and is never
                            // reset here, so after the first touch, changes set in code also
                            // trigger the rules.
                            if(isCheckBoxTouch){
                                DependencyUtil dependencyUtil = new DependencyUtil(context,parentContainer,attributeIdToTagName, attrIdToAttribute
                                        , drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,false,isFrom);
                                dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                                dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                                dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                                dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                            }

                        }
                    });
                }

                // For "Custom" attributes the checkboxes are built from the collected values. The
                // sort applies only when the data table column gives a "sort" key; optString
                // returns "" when the key is absent, so sorting is not null whenever a column
                // object exists.
                if(finalDropDownValue.size() > 0 && "Custom".equals(attribute.getType())){

                    if(sorting != null){
                        finalDropDownValue = commonUtil.sortValues(finalDropDownValue,sorting);
                    }
                    for (int j = 0; j < finalDropDownValue.size(); j++) {

                        DropDown dropDown = finalDropDownValue.get(j);
                        View subLayout = LayoutInflater.from(context).inflate(R.layout.create_check_row,null,false);
                        CheckBox checkValue = (CheckBox)subLayout.findViewById(R.id.cb_value);
                        checkValue.setTag(dropDown.getId()) ;
                        checkValue.setText(dropDown.getName());
                        // Only the CheckBox itself is added to the value container, not its
                        // inflated row layout. This differs from the non-custom branch, which adds
                        // the whole row.
                        valueCont.addView(checkValue);

                        checkValue.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {

                                isCheckBoxTouch = true;
                                return false;
                            }
                        });
                        checkValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                if(isCheckBoxTouch){
                                    DependencyUtil dependencyUtil = new DependencyUtil(context,parentContainer,attributeIdToTagName, attrIdToAttribute
                                            , drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,false,isFrom);
                                    dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                                    dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                                    dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                                    dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                                }
                            }
                        });
                    }
                }


            }
            setLabelVisibility( attribute.getIsShowLabel(),label,isFrom);

            advancedSearchMandatory(attribute.getSearchObject(), checkGroupField, isFrom);
            isHasEditPrivilege(checkGroupField, attribute, isFrom);

            setVisibilityData(attribute, checkGroupField, isFrom, attribute.getVisibleObject(), rowId, isInRow);
            setMandatoryData(attribute,checkGroupField,isFrom,attribute.getMandatoryObject(), rowId, isInRow);
            setValueData(attribute,checkGroupField,isFrom,attribute.getValueObject(), rowId, isInRow);
        }

        return checkGroupField;
    }

}
