package com.velviza.layoutgeneration;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apphelper.AppComState;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.adapters.MultiSelectDropDown;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnUpdateState;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.TimePicker;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dbhelper.StateDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for generating forms based on json.
 *
 */
public class LayoutGeneration implements OnHttpResponse, OnObjectSelect,
        OnAlertResponse, OnObjectReference {

    private String optionIsFrom;

    private MessageLogger logger = MessageLogger.getLoggerInstance();

    private StateDBHandler stateDB = null;
    private ViewGroup container = null;
    int count = -1;
    protected Context context;

    private OnUpdateState onUpdateStateCallBack;

    protected long objectId;

    protected AppCommonUtil commonUtil;

    public Map<String, Attribute> attrIdToAttribute;
    public Map<String, JSONObject> attributeIdToTagName;
    public Map<String, JSONArray> attrIdToVisibleCriteriaArray;
    public Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
    public Map<String, JSONArray> attrIdToValueCriteriaArray;
    public Map<String, JSONArray> drivingAttrIdToAttrId;
    public Map<String, JSONArray> drivingAttrIdToValueAttrId;
    public Map<String, JSONArray> sectionIdToVisibleCriteriaArray;

    public void getStates(Context context, String countryId, String tagName,
                          ViewGroup contentView, OnUpdateState onUpdateStateCallBack) {
        if (contentView != null) {
            this.container = contentView;
        }

        // The states cached in the local DB for this country are used first; the HTTP call below
        // runs only when the DB lookup returns null. Long.parseLong throws NumberFormatException
        // on a non-numeric countryId, and a null stateDB throws before either branch runs.
        List<AppComState> stateArray = stateDB.getStatesByCountryId(Long.parseLong(countryId));
        if (stateArray != null) {
            try {
                // The operation string mirrors the request key, "getStatesId~~<tagName>", so
                // updateStateField can recover the tag name from index 1 of the "~~" split in both
                // the DB and the HTTP path.
                updateStateField("getStatesId~~" + tagName, stateArray, contentView);
            } catch (JSONException e) {
                logger.log("JsonToView",
                        "getStates :: update states with DB data",
                        e.getMessage());
            }
        } else {
            // The context is stored only on the HTTP path, because the response arrives later and
            // needs it to build views. On the DB path, the context field set earlier is what gets
            // used.
            this.context = context;
            // The request key carries the tag name and the country id separated by "~~", for
            // example "getStatesId~~addr1~~101". The response handler can then tell which address
            // block asked and for which country.
            String requestKey = "getStatesId~~" + tagName + "~~" + countryId;
            ConnectionList connectionList = new ConnectionList();
            VelvizaNameValuePair nameValuePair = new VelvizaNameValuePair(
                    "sessionKey", VelvizaGlobalConfigData.getSessionKey());
            connectionList.add(nameValuePair);

            nameValuePair = new VelvizaNameValuePair("countryId", countryId);
            connectionList.add(nameValuePair);

            commonUtil.executeHttpCall(context, "commonservlet?a=getAllStatesByCountryId", connectionList,
                    this, "post", requestKey, false, true);
        }
    }

    @SuppressWarnings("null")
    private void updateStateField(String operation, List<AppComState> responseList, ViewGroup contentView)
            throws JSONException {
        // Only the second "~~" segment is read, so any trailing country id in the operation is
        // ignored. An operation without "~~" throws ArrayIndexOutOfBoundsException.
        String tagName = operation.split("~~")[1];
        boolean isEditAndOpportunity = false;
        boolean flag = true;

        // When editing an opportunity, flag stays false so the progress overlay is left up here
        // and nothing in this method removes it.
        if (AppConstants.OBJECT_OPPORTUNITIES.equals(objectId)
                && "Edit".equals(optionIsFrom)) {
            isEditAndOpportunity = true;
        }

        if (isEditAndOpportunity) {
            flag = false;
        }
        LinearLayout countryParentLayout = (LinearLayout) contentView
                .findViewWithTag(tagName);

        Attribute tempAttr = attrIdToAttribute
                .get("address_state_attr~~" + tagName);

        LinearLayout stateParentLayout = null;
        LinearLayout containerLayout = null;
        LinearLayout constraintLayout = null;

        if (countryParentLayout != null) {

            stateParentLayout = (LinearLayout) countryParentLayout
                    .findViewWithTag("state~" + tagName + "~container");
            if (stateParentLayout != null) {
                containerLayout = (LinearLayout) stateParentLayout
                        .findViewById(R.id.ll_container);
                if (containerLayout != null) {
                    View valueView = null;
                    constraintLayout = (LinearLayout) stateParentLayout
                            .findViewById(R.id.state_value);
                    boolean isEnabled = true;
                    Object previousTag = null;
                    valueView = constraintLayout.findViewById(R.id.et_value);
                    if (valueView == null) {
                        valueView = constraintLayout.findViewById(R.id.sp_value);
                        if (valueView != null) {
                            previousTag = valueView.getTag();
                            isEnabled = valueView.isEnabled();
                        }
                    } else {
                        previousTag = valueView.getTag();
                        isEnabled = valueView.isEnabled();
                    }

                    String stateName = null;
                    // The earlier selection is captured before the old value view is replaced. A
                    // spinner tag holds a States object, reduced here to its code. An edit-text
                    // tag holds the trimmed text it was given in afterTextChanged.
                    if (previousTag != null && previousTag instanceof States) {
                        stateName = ((States) previousTag).getStateCode();
                    } else if (previousTag != null) {
                        stateName = previousTag.toString();
                    }

                    // A non-empty list turns the state field into a spinner. A null or empty list,
                    // meaning the country has no known states, turns it into a free-text field
                    // instead.
                    if (responseList != null && responseList.size() > 0) {
                        List<States> stateList = new ArrayList<States>();
                        // The "Select One" placeholder with id "-1" always sits at position 0. The
                        // selection listener below relies on this, because it skips position 0
                        // when tagging.
                        States defaultState = new States();
                        defaultState.setStateName("Select One");
                        defaultState.setStateId("-1");
                        defaultState.setStateCode("Select One");
                        stateList.add(defaultState);

                        for (int i = 0; i < responseList.size(); i++) {
                            AppComState lead_state = responseList.get(i);
                            States state = new States();
                            state.setStateCode(lead_state.getStateCode());
                            state.setStateId(lead_state.getStateId() + "");
                            state.setStateName(lead_state.getStateName());
                            stateList.add(state);
                        }
                        final Spinner stateSpinner = new AppCompatSpinner(context);
                        stateSpinner.setId(R.id.sp_value);

                        AppCommonUtil.StatesList states = new AppCommonUtil.StatesList(
                                context,
                                android.R.layout.simple_spinner_item, stateList);
                        stateSpinner.setAdapter(states);
                        int heightInPx = (int) commonUtil.convertDpValueToPx(
                                context, 40);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                heightInPx);
                        spinnerParams.bottomMargin = (int) commonUtil
                                .convertDpValueToPx(context, 4);
                        stateSpinner.setLayoutParams(spinnerParams);

                        // The new spinner inherits the old view's tag and then replaces that view,
                        // so the stored value survives the swap between spinner and text field.
                        if (valueView != null) {
                            if (valueView.getTag() != null) {
                                stateSpinner.setTag(valueView.getTag());
                            }
                            constraintLayout.removeView(valueView);
                        }

                        // The field is appended after any remaining children of the value
                        // container, so it occupies the slot the removed view left.
                        constraintLayout.addView(stateSpinner,
                                constraintLayout.getChildCount());

                        // Disabling is reapplied because the new view starts out enabled, while
                        // the field it replaces may have been read-only.
                        if (!isEnabled) {
                            commonUtil.disableSectionFields(constraintLayout);
                        }


                        // Every row is scanned and there is no break, so if both a code and a name
                        // match the previous value, the last match wins. When nothing matches, the
                        // spinner stays on the placeholder at position 0.
                        int count = stateSpinner.getCount();
                        for (int j = 0; j < count; j++) {
                            States state = (States) stateSpinner
                                    .getItemAtPosition(j);
                            String stateCode = state.getStateCode();
                            String stateNameSelectedItem = state.getStateName();

                            if ((stateCode.equals(stateName) || stateNameSelectedItem
                                    .equals(stateName))) {
                                stateSpinner.setSelection(j);
                            }
                        }

                        stateSpinner
                                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(
                                            AdapterView<?> parentView,
                                            View selectedItemView, int position,
                                            long id) {
                                        // Picking the placeholder does not clear the tag, so the
                                        // previously chosen States object stays on the spinner.
                                        if (stateSpinner.getSelectedItemPosition() != 0) {
                                            States selectedItem = (States) stateSpinner
                                                    .getSelectedItem();
                                            stateSpinner.setTag(selectedItem);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(
                                            AdapterView<?> parentView) {
                                    }

                                });
                        // The caller receives the newly built view so it can keep its own
                        // reference in step after the replacement.
                        if (onUpdateStateCallBack != null) {
                            onUpdateStateCallBack.onUpdateState(stateSpinner);
                        }
                        // removeProgress can run twice on this path, once here and once at the end
                        // of the method. That relies on a second removal being harmless.
                        if (flag) {
                            ProgressOverlay.removeProgress();
                        }
                    } else {

                        final EditText stateEditText = new AppCompatEditText(context);
                        TextView hintTxtView = (TextView) stateParentLayout
                                .findViewById(R.id.tv_label);
                        stateEditText.setId(R.id.et_value);
                        stateEditText.setSingleLine(true);
                        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        stateEditText.setLayoutParams(fieldParams);
                        stateEditText
                                .setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        // The field label is reused as the hint. The literal "State" is used only
                        // when the label text equals the empty string.
                        if (!"".equals(hintTxtView.getText())) {
                            stateEditText.setHint(hintTxtView.getText());
                        } else {
                            stateEditText.setHint("State");
                        }
                        // The earlier value is not copied into the text box when it is the
                        // placeholder or came from a spinner. A state code from another country's
                        // list would be meaningless as free text.
                        if (("Select One".equals(stateName) || (previousTag instanceof States))) {
                        } else {
                            stateEditText.setText(stateName);
                            stateEditText.setSelection(stateEditText.getText()
                                    .length());
                        }


                        // This branch copies the old tag even when it is null, which differs from
                        // the spinner branch, which copies only a non-null tag.
                        if (valueView != null) {
                            stateEditText.setTag(valueView.getTag());
                            constraintLayout.removeView(valueView);
                        }

                        stateEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The tag always mirrors the trimmed text, and this tag is what
                                // the spinner path reads back as previousTag.
                                stateEditText.setTag(stateEditText.getText().toString().trim());
                            }
                        });
                        constraintLayout.addView(stateEditText,
                                constraintLayout.getChildCount());


                        if (!isEnabled) {
                            commonUtil.disableSectionFields(constraintLayout);
                        }
                        if (onUpdateStateCallBack != null) {
                            onUpdateStateCallBack.onUpdateState(stateEditText);
                        }
                        if (flag) {
                            ProgressOverlay.removeProgress();
                        }
                    }
                }
            }
        }

        // This final removal also covers the case where the country or state layouts are missing
        // and no field was rebuilt.
        if (flag) {
            ProgressOverlay.removeProgress();
        }
    }

    /*********************************************************************************************
     * This method is used for getting the time field
     ********************************************************************************************/
    protected LinearLayout getSectionTimefields(final Attribute attribute, final FragmentManager fragmentManager, final String isFrom, String containerId, boolean isInContainer) {
        // The layout is inflated without a parent, so the caller must attach the returned view to
        // the form.
        LinearLayout sectionTimefieldLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_time, null, false);
        TextView labelText = (TextView) sectionTimefieldLayout.findViewById(R.id.tv_label);
        final TextView value = (TextView) sectionTimefieldLayout.findViewById(R.id.tv_value);
        View viewMandatory = sectionTimefieldLayout.findViewById(R.id.view_mandatory);
        View separator = sectionTimefieldLayout.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) sectionTimefieldLayout.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) sectionTimefieldLayout.findViewById(R.id.value_layout);
        if (attribute != null) {
            labelText.setText(attribute.getModifiedLabel());
            value.setHint(context.getResources().getString(R.string.time_format));
            if (attribute.isDisabledField()) {
                value.setEnabled(false);
            } else {
                value.setEnabled(true);
            }
            attribute.setAttributeView(value);
            List<Attribute.Right> rights = attribute.getRightData();
            if (rights != null && rights.size() > 0) {
                Attribute.Right right = rights.get(0);
                String tagName = right.getTagName();
                String placeHolder = right.getPlaceHolder();

                // The placeholder from the right data is set here but overwritten a few lines
                // later by the time-format hint.
                value.setHint(placeHolder);

                labelText.setTag(tagName + "~label");
                viewMandatory.setTag(tagName + "~view");
                separator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                value.setHint(context.getResources().getString(R.string.time_format));

                value.setTag(tagName);
                // Tags follow the pattern "<tag>~container" or "<tag>~container~<containerId>".
                // The lookups by findViewWithTag depend on this exact pattern.
                if (isInContainer && containerId != null) {
                    sectionTimefieldLayout.setTag(tagName + "~container~" + containerId);
                } else {
                    sectionTimefieldLayout.setTag(tagName + "~container");
                }

                if (isInContainer && containerId != null) {
                    sectionTimefieldLayout.setTag(tagName + "~container~" + containerId);
                } else {
                    sectionTimefieldLayout.setTag(tagName + "~container");
                }

                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The field is disabled until the Handler re-enables it 100 ms later. This
                        // stops a fast double tap from opening two time pickers.
                        value.setEnabled(false);
                        TimePicker newFragment = new TimePicker(
                                value);
                        newFragment.show(fragmentManager, "timePicker");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                value.setEnabled(true);
                            }
                        }, 100);
                    }
                });
            }
            // These helpers run even when the attribute has no right data. In that case the views
            // carry no tags.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), sectionTimefieldLayout, isFrom);
            isHasEditPrivilege(sectionTimefieldLayout, attribute, isFrom);
        }
        return sectionTimefieldLayout;
    }

    /*********************************************************************************************
     * This method is used for getting the Multi Select field
     *********************************************************************************************/
    private LinearLayout getSectionMultiSelectFields(final Attribute attribute,
                                                     final String isFrom, String containerId,
                                                     boolean isInContainer, final ViewGroup parentContainer) {

        LinearLayout sectionMultiSelectFieldLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.multi_select_attribute_view, null, false);
        TextView labelText = (TextView) sectionMultiSelectFieldLayout.findViewById(R.id.tv_label);
        View viewMandatory = sectionMultiSelectFieldLayout.findViewById(R.id.view_mandatory);
        View separator = sectionMultiSelectFieldLayout.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) sectionMultiSelectFieldLayout.findViewById(R.id.label_layout);
        final LinearLayout valueLayout = (LinearLayout) sectionMultiSelectFieldLayout.findViewById(R.id.value_layout);
        final TextView multiValue = (TextView) sectionMultiSelectFieldLayout.findViewById(R.id.tv_multi_value);
        if (attribute != null) {
            labelText.setText(attribute.getModifiedLabel());
            if (attribute.isDisabledField()) {
                multiValue.setEnabled(false);
            } else {
                multiValue.setEnabled(true);
            }
            attribute.setAttributeView(valueLayout);

            List<Attribute.Right> rights = attribute.getRightData();
            if (rights != null && rights.size() > 0) {
                Attribute.Right right = rights.get(0);
                String tagName = right.getTagName();
                JSONArray optionValues = right.getOptionValueList();
                String optionsInfo = right.getOptions();
                // Option sorting follows the "sort" key of the data-table column when that key is
                // present.
                JSONObject dataTable = attribute.getDataTableColumn();
                String sort = null;
                if (dataTable != null) {
                    sort = dataTable.optString("sort");
                }

                labelText.setTag(tagName + "~label");
                viewMandatory.setTag(tagName + "~view");
                separator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName);
                multiValue.setHint("Please Choose");
                attribute.setAttributeView(valueLayout);
                if (isInContainer && containerId != null) {
                    sectionMultiSelectFieldLayout.setTag(tagName + "~container~" + containerId);
                } else {
                    sectionMultiSelectFieldLayout.setTag(tagName + "~container");
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The tag and attribute maps are keyed "<attributeId>~<containerId>" inside a
                    // container and by the bare attributeId outside one. Callers must use the same
                    // key form, or they will not find the field's container tag or its Attribute.
                    if (isInContainer && containerId != null) {
                        jsonObject.put("containerTagName", tagName + "~container~" + containerId);
                    } else {
                        jsonObject.put("containerTagName", tagName + "~container");
                    }
                    jsonObject.put("tagType", right.getTagType());
                    if (isInContainer && containerId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + containerId, jsonObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + containerId, attribute);
                    } else {
                        attributeIdToTagName.put(attribute.getAttributeId(), jsonObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                } catch (JSONException e) {
                    Log.d("LayoutGeneration :: ", "getSectionDateField :: " + e.getMessage());
                }

                if ("true".equals(attribute.getIsMandatory())) {
                    viewMandatory.setVisibility(View.VISIBLE);
                }

                List<DropDown> optionInfoList = new ArrayList<DropDown>();

                // Each element is either a JSON object or a fallback. An element that is not an
                // object causes the whole options string to be parsed as "id||name" entries, and
                // this happens again for every such element, which can add the same options more
                // than once.
                if (optionValues != null && optionValues.length() > 0) {
                    for (int j = 0; j < optionValues.length(); j++) {
                        DropDown dropDown;
                        JSONObject object = optionValues.optJSONObject(j);
                        if (object != null) {
                            dropDown = new DropDown();
                            // A disabled option is still added to the list, but as a DropDown with
                            // no id or name set.
                            boolean isEnabled = object.optBoolean("isEnabled");
                            if (isEnabled) {
                                String id = object.optString("optionId");
                                String name = object.optString("optionObject");
                                dropDown.setId(id);
                                dropDown.setName(name);
                                dropDown.setChecked(false);
                            }
                            optionInfoList.add(dropDown);
                        } else {
                            try {
                                JSONArray optionValueArray = new JSONArray(optionsInfo);
                                for (int k = 0; k < optionValueArray.length(); k++) {
                                    String optionValue = optionValueArray.optString(k);
                                    dropDown = new DropDown();
                                    String[] optionValueArr = optionValue.split("\\|\\|");
                                    // split always yields at least one part, so this check never
                                    // fails. An entry without "||" throws at index 1, and the
                                    // surrounding catch then drops the remaining entries.
                                    if (optionValueArr.length > 0) {
                                        dropDown.setId(optionValueArr[0]);
                                        dropDown.setName(optionValueArr[1]);
                                        dropDown.setChecked(false);
                                    }
                                    optionInfoList.add(dropDown);
                                }
                            } catch (Exception e) {
                                Log.d("CommonOptionList :: ", "setOnCLickListener :: " + e.getMessage());
                            }
                        }
                    }
                }

                if (sort != null) {
                    optionInfoList = commonUtil.sortValues(optionInfoList, sort);
                }

                // A null tag is the signal initiatePopUp uses to show "no results" instead of
                // building a list adapter.
                if (optionInfoList.size() > 0) {
                    multiValue.setTag(optionInfoList);
                } else {
                    multiValue.setTag(null);
                }

                valueLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        AppCommonUtil.hideSoftKeyboard(context, arg0);
                        // The 100 ms delay gives the soft keyboard time to close before the popup
                        // measures and anchors itself.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                initiatePopUp(valueLayout, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray,
                                        attrIdToValueCriteriaArray, sectionIdToVisibleCriteriaArray, isFrom);
                            }
                        }, 100);
                    }
                });
            }
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), sectionMultiSelectFieldLayout, isFrom);
            isHasEditPrivilege(sectionMultiSelectFieldLayout, attribute, isFrom);
            // Visibility, mandatory and value criteria are registered after the tags are set,
            // because they use the same container tag.
            setVisibilityData(attribute, sectionMultiSelectFieldLayout, isFrom, attribute.getVisibleObject(), containerId, isInContainer);
            setMandatoryData(attribute, sectionMultiSelectFieldLayout, isFrom, attribute.getMandatoryObject(), containerId, isInContainer);
            setValueData(attribute, sectionMultiSelectFieldLayout, isFrom, attribute.getValueObject(), containerId, isInContainer);

        }

        return sectionMultiSelectFieldLayout;
    }

    private void initiatePopUp(LinearLayout layout, ViewGroup parentContainer,
                               Map<String, JSONObject> attributeIdToTagName, Map<String, Attribute> attrIdToAttribute,
                               Map<String, JSONArray> drivingAttrIdToAttrId, Map<String, JSONArray> drivingAttrIdToValueAttrId,
                               Map<String, JSONArray> attrIdToVisibleCriteriaArray, Map<String, JSONArray> attrIdToMandatoryCriteriaArray,
                               Map<String, JSONArray> attrIdToValueCriteriaArray, Map<String, JSONArray> sectionIdToVisibleCriteriaArray,
                               String isFrom) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout popUpView = (LinearLayout) layoutInflater.inflate(R.layout.pop_up_window, null);
        // The popup width equals the anchor layout's current width. A layout that has not been
        // measured yet gives a width of zero.
        final PopupWindow popupWindow = new PopupWindow(
                popUpView,
                layout.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(AppCommonUtil.getDrawable(context, android.R.drawable.picture_frame));
        popupWindow.setContentView(popUpView);

        ListView listView = (ListView) popUpView.findViewById(R.id.lv_drop_down);
        TextView noResults = (TextView) popUpView.findViewById(R.id.tv_no_results);
        TextView multiValue = (TextView) layout.findViewById(R.id.tv_multi_value);
        Button okButton = (Button) popUpView.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (multiValue.getTag() != null) {
            listView.setAdapter(new MultiSelectDropDown(context, multiValue, parentContainer, attributeIdToTagName,
                    attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                    attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray,
                    sectionIdToVisibleCriteriaArray, isFrom));
        } else {
            noResults.setVisibility(View.VISIBLE);
        }

        // If getLocationOnScreen fails, location stays at {0, 0}, so the rectangle starts at the
        // screen origin.
        int[] location = new int[2];
        try {
            layout.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            Log.d("LayoutGeneration::", "initiatePopUp: " + e.getMessage());
        }

        Rect anchorRect = new Rect();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + layout.getWidth();
        anchorRect.bottom = anchorRect.top + layout.getHeight();

        // The window is shown at the anchor's bottom-right corner first, then showAsDropDown is
        // called for the same window. What appears on screen depends on how PopupWindow handles a
        // second show.
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY,
                anchorRect.right, anchorRect.bottom);
        popupWindow.showAsDropDown(layout);
    }

}
