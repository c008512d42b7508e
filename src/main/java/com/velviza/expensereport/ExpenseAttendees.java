/*
 * A fragment for editing the attendee rows of an expense report. Each row holds an attendee type,
 * a set of attendee references and a head count. initExpenseAttendees must be called before the
 * view is created, because onViewCreated and the row builder use the context, helpers and target
 * field it sets. If both arguments are present and the target field's tag is a DropDown,
 * onViewCreated rebuilds the rows from the "attendeeData" JSON; if either argument is missing, it
 * adds one blank row. When Done is tapped, createAttendeesJson reads the rows back into a JSON
 * array, stores it on that DropDown, and pops the back stack according to the calling screen.
 */
package com.velviza.expensereport;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.CommonOptionsList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseAttendees extends Fragment {
    /**
     * Holds the attendee rows; child 0 is not a row, so rows start at index 1 here, in
     * createAttendeesJson and in the delete check.
     */
    LinearLayout addAttendeesContainer;
    /**
     * Field on the calling screen whose DropDown tag gives restore permission in onViewCreated and
     * receives the attendee array when Done is tapped.
     */
    TextView tvValueField;
    AppCommonUtil commonUtil = null;
    String categoryId, attendeeData;
    ExpenseReportHelper expenseReportHelper = null;
    Context context;
    String isFrom;
    /**
     * Together with activityResources, this resolves drawable ids in populateAttendeeDetail; it
     * stays empty if no activity was attached in onViewCreated.
     */
    String packageName = "";
    private Resources activityResources = null;


    /**
     * Must run before onCreateView; without it context, commonUtil, expenseReportHelper and
     * tvValueField stay null and onViewCreated dereferences them.
     */
    public void initExpenseAttendees(Context context, TextView tvValueField, String callingScreen) {
        this.context = context;
        commonUtil = new AppCommonUtil(this.context);
        expenseReportHelper = new ExpenseReportHelper(context);
        this.tvValueField = tvValueField;
        this.isFrom = callingScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both strings stay null, so onViewCreated takes the single blank-row
        // path.
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            attendeeData = getArguments().getString("attendeeData");
        }

        return inflater.inflate(R.layout.add_attendees, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which provides the Done item.
        setHasOptionsMenu(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addAttendeesContainer = (LinearLayout) view
                .findViewById(R.id.add_attendees_container);
        TextView add_Button = (TextView) view
                .findViewById(R.id.tv_add);
        // One enabled-type list is shared by every row, including rows added later by the add
        // button.
        final List<DropDown> attendeeTypeList = expenseReportHelper.getAttendeeTypeListEnabled();
        Activity activity = getActivity();
        // With no activity, activityResources stays null, and populateAttendeeDetail then passes a
        // resource id of 0 for every restored attendee.
        if (activity != null) {

            if (activity.getResources() != null) {
                activityResources = activity.getResources();
            } else {
                activityResources = null;
            }
            packageName = activity.getPackageName();

        }
        // Restore path: each JSON entry gets a fresh row appended and then filled; two entries
        // give rows at child indices 1 and 2. An entry that is not an object still leaves an empty
        // row.
        if (categoryId != null && attendeeData != null) {
            Object valueTag = tvValueField.getTag();

            if (valueTag != null && valueTag instanceof DropDown) {
                try {
                    JSONArray attendeeArray = new JSONArray(attendeeData);
                    for (int i = 0; i < attendeeArray.length(); i++) {
                        addAttendeeContainer(addAttendeesContainer, attendeeTypeList);
                        JSONObject attendeeObj = attendeeArray.optJSONObject(i);
                        // Child 0 of the container is not a row, so row i sits at index i + 1.
                        ViewGroup childContainer = (ViewGroup) addAttendeesContainer.getChildAt(i + 1);
                        if (attendeeObj != null && childContainer != null) {
                            populateAttendeeDetail(childContainer, attendeeObj, attendeeTypeList);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            addAttendeeContainer(addAttendeesContainer, attendeeTypeList);
        }

        add_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addAttendeeContainer(addAttendeesContainer, attendeeTypeList);
            }
        });
        // Called by hand so the action bar title is set on first display, since the framework
        // calls onHiddenChanged only when hide/show state changes.
        onHiddenChanged(false);

    }


    /**
     * Builds one row and appends it. The random rowId ties its parts together through tags: the
     * row is "<rowId>~rowContainer", the type group "attendeeType~container~<rowId>", the attendee
     * group "attendee~container~<rowId>", and the delete icon carries rowId. Lookups use
     * findViewWithTag, which returns the first match, so row ids must not repeat.
     */
    public void addAttendeeContainer(final LinearLayout addAttendesContainer, final List<DropDown> attendeeTypeList) {
        final String rowId = "attendee_row" + commonUtil.getRandomNumber();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(
                R.layout.attendees_tracking, null, false);
        layout.setTag(rowId + "~rowContainer");

        final ViewGroup vgAttendeeType = (ViewGroup) layout.findViewById(R.id.ll_attendee_type);
        if (vgAttendeeType != null) {

            final TextView valueField = (TextView) vgAttendeeType.findViewById(R.id.attendee_text);
            final ImageView ivRemove = (ImageView) vgAttendeeType.findViewById(R.id.iv_remove);
            vgAttendeeType.setTag("attendeeType~container~" + rowId);
            // The type field's tag starts as the whole list, not a DropDown, so
            // createAttendeesJson writes no type keys for a row whose type was never chosen.
            valueField.setTag(attendeeTypeList);
            vgAttendeeType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CommonOptionsList commonOptionsList = new CommonOptionsList();
                    // The picker is given this row's type field and remove icon, plus arguments
                    // naming the tag, object and calling screen.
                    commonOptionsList.initCommonOptionsList(valueField, ivRemove, attendeeTypeList, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("tagName", "attendeeType");
                    bundle.putLong("objectId", AppConstants.OBJECT_EXPENSE_REPORT);
                    bundle.putString("isFrom", isFrom);
                    commonOptionsList.setArguments(bundle);
                    //Adding new Fragment
                    VelvizaHomePage context = (VelvizaHomePage) ExpenseAttendees.this.context;
                    if (context != null) {
                        context.switchFragment(commonOptionsList, "CommonOptionsList");
                    }
                }
            });
            ivRemove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing resets the type so the row serializes without type keys, and the
                    // next-item icon replaces the remove icon until a new type is picked.
                    ivRemove.setClickable(false);
                    ivRemove.setImageResource(R.drawable.ic_action_next_item);
                    valueField.setTag(null);
                    valueField.setText("");
                }
            });

        }
        final ViewGroup vgAttendee = (ViewGroup) layout.findViewById(R.id.ll_attendees_Container);
        if (vgAttendee != null) {
            vgAttendee.setTag("attendee~container~" + rowId);
            ImageView ivAdd = (ImageView) vgAttendee.findViewById(R.id.iv_add);
            ivAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // When offline, the icon is made unclickable and commonUtil.showConfirmation
                    // runs instead of opening the attendee picker.
                    if (commonUtil.isConnectingToInternet()) {
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        AttendeesAndAssociation attendeesAndAssociation = new AttendeesAndAssociation();
                        // The picker receives this row's attendee group and the outer container,
                        // and gets rowId in its arguments, so results can be matched back to this
                        // row.
                        attendeesAndAssociation.initAttendeesAndAssociation(vgAttendee, addAttendesContainer, "Attendees");
                        Bundle bundle = new Bundle();
                        bundle.putString("Tags", "Attendees");
                        bundle.putString("rowId", rowId);
                        bundle.putString("analytics_screenName", "Expense Report");
                        attendeesAndAssociation.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        // Current fragments are hidden before the picker is added to the
                        // right-hand container; the back-stack entry lets back return to this
                        // screen.
                        commonUtil.hideFragment(getFragmentManager(), fragmentTransaction);
                        fragmentTransaction.add(R.id.fl_right_container, attendeesAndAssociation, "AttendeesAndAssociation");
                        fragmentTransaction.addToBackStack("AttendeesAndAssociation");
                        fragmentTransaction.commit();
                    } else {
                        view.setClickable(false);
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        final ImageView ivDelete = (ImageView) layout.findViewById(R.id.iv_delete);
        if (ivDelete != null) {
            ivDelete.setTag(rowId);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the same rowId as the captured variable; the row is found
                    // again by its "~rowContainer" tag.
                    String rowId = (String) ivDelete.getTag();
                    if (rowId != null) {
                        // Because child 0 is not a row, more than two children means at least two
                        // rows; with header plus one row (two children), the error dialog appears
                        // and nothing is removed.
                        if (addAttendesContainer.getChildCount() > 2) {
                            ViewGroup rowContainer = (ViewGroup) addAttendesContainer.findViewWithTag(rowId + "~rowContainer");
                            if (rowContainer != null) {
                                addAttendesContainer.removeView(rowContainer);
                            }

                        } else {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, "Error", "You must have at least one line.",
                                    1, null, "", 0, null);
                        }
                    }
                }
            });
        }
        // Rows are always appended, so their order on screen is the order of entries in
        // createAttendeesJson.
        addAttendesContainer.addView(layout);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activities_create, menu);
        MenuItem menuItem = menu.findItem(R.id.action_create);
        // The create menu is reused, with its action item relabelled as Done.
        menuItem.setTitle("Done");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_create: {
                // The array is stored only if the target tag is a DropDown; otherwise it is
                // dropped, though the toast still shows.
                JSONArray attendeeArray = createAttendeesJson();
                Object valueTag = tvValueField.getTag();
                if (valueTag != null && valueTag instanceof DropDown) {
                    ((DropDown) valueTag).setExpenseAttendeeArray(attendeeArray);
                }
                Toast.makeText(context, "Attendees added.", Toast.LENGTH_SHORT).show();

                // "Create" pops one entry; "list" pops two, also leaving the screen beneath; any
                // other isFrom pops nothing. Home below does the same without saving.
                if ("Create".equals(isFrom)) {
                    getFragmentManager().popBackStack();
                } else if ("list".equals(isFrom)) {
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
                break;
            }
            case android.R.id.home: {
                if ("Create".equals(isFrom)) {
                    getFragmentManager().popBackStack();
                } else if ("list".equals(isFrom)) {
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
                break;
            }

        }


        // Returns the superclass result, false for the base Fragment, so neither item is reported
        // as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs on each show, restoring the title that other fragments may have changed.
            VelvizaHomePage contetx = (VelvizaHomePage) getActivity();
            if (contetx != null) {
                contetx.updateActionBarDetails("Add Attendees", null);
            }
        }
    }

    /**
     * Each row from index 1 yields one object, even an empty {} when nothing is set. Example: a
     * row with a chosen type, two attendee chips and count "2" gives attendeeTypeId,
     * attendeeTypeName, an "attendees" array of two objects and "numberOfAttendees":"2". Because
     * the try sits inside the loop, a JSONException drops only that row.
     */
    public JSONArray createAttendeesJson() {
        JSONArray attendeeArray = new JSONArray();
        for (int i = 1; i < addAttendeesContainer.getChildCount(); i++) {
            JSONObject attendeeObj = new JSONObject();
            try {
                ViewGroup attendeeContainer = (ViewGroup) addAttendeesContainer.getChildAt(i);
                ViewGroup attendeeTypeContainer = (ViewGroup) attendeeContainer.findViewById(R.id.ll_attendee_type);
                TextView tvAttendeeType = (TextView) attendeeTypeContainer.findViewById(R.id.attendee_text);
                if (tvAttendeeType != null) {
                    Object tag = tvAttendeeType.getTag();
                    if (tag != null && tag instanceof DropDown) {
                        attendeeObj.put("attendeeTypeId", ((DropDown) tag).getId());
                        attendeeObj.put("attendeeTypeName", ((DropDown) tag).getName());
                    }
                }
                ViewGroup vgAttende = (ViewGroup) attendeeContainer.findViewById(R.id.ll_attendees_Container);
                JSONArray attendeesArray = new JSONArray();
                // The last child of the attendee group is the add control, so j stops one short; a
                // chip without a DropDown tag still adds an empty object.
                for (int j = 0; j < vgAttende.getChildCount() - 1; j++) {
                    JSONObject attendeesObj = new JSONObject();
                    ViewGroup attendees = (ViewGroup) vgAttende.getChildAt(j);
                    TextView tvAttendee = (TextView) attendees.findViewById(android.support.v4.R.id.text);
                    Object tag = tvAttendee.getTag();
                    if (tag != null && tag instanceof DropDown) {
                        attendeesObj.put("objectRefName", ((DropDown) tag).getName());
                        attendeesObj.put("objectRefId", ((DropDown) tag).getId());
                        attendeesObj.put("objectName", ((DropDown) tag).getType());
                        attendeesObj.put("objectId", ((DropDown) tag).getDependentId());
                    }
                    attendeesArray.put(attendeesObj);
                }
                // The "attendees" key is omitted when the row has no chips.
                if (attendeesArray.length() > 0) {
                    attendeeObj.put("attendees", attendeesArray);
                }
                EditText noOfAttendees = (EditText) attendeeContainer.findViewById(R.id.noOfAttendees);
                // The count is stored as a string and is left out when it is blank or "0".
                if (!"".equals(noOfAttendees.getText().toString()) && !"0".equals(noOfAttendees.getText().toString())) {
                    attendeeObj.put("numberOfAttendees", noOfAttendees.getText().toString());
                }
                attendeeArray.put(attendeeObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return attendeeArray;
    }

    /**
     * Fills a freshly added row from one saved entry. The type id is passed through
     * getUpdatedSetting and the original id is used when that returns null. Each saved attendee is
     * rebuilt as a checked DropDown and handed to updateAttendeesAndAssociations with a drawable
     * id taken from its app name. An app name such as "Sales Leads" becomes "sales_leads".
     */
    public void populateAttendeeDetail(ViewGroup attendeeContainer, JSONObject attendeeObj, List<DropDown> expenseType) {
        if (attendeeObj != null && attendeeContainer != null) {
            String attendeeTypeId = attendeeObj.optString("attendeeTypeId");
            String attendeeTypeName = attendeeObj.optString("attendeeTypeName");
            ViewGroup vgAttendeeType = (ViewGroup) attendeeContainer.findViewById(R.id.ll_attendee_type);
            String updatedValue = commonUtil.getUpdatedSetting(attendeeTypeId, attendeeTypeName, expenseType);
            if (updatedValue != null) {
                // isDependentChange true means only a matching type is selected; no default is
                // picked when the id matches nothing.
                populateSelectField(vgAttendeeType, expenseType, updatedValue, true);
            } else {
                populateSelectField(vgAttendeeType, expenseType, attendeeTypeId, true);
            }
            ViewGroup vgAddAttendeesContainer = (ViewGroup) attendeeContainer.findViewById(R.id.ll_attendees_Container);
            JSONArray attendees = attendeeObj.optJSONArray("attendees");
            if (attendees != null) {
                for (int k = 0; k < attendees.length(); k++) {
                    JSONObject attendeeAscObj = attendees.optJSONObject(k);
                    DropDown referenceObject = new DropDown();
                    referenceObject.setName(attendeeAscObj.optString("objectRefName"));
                    referenceObject.setId(attendeeAscObj.optString("objectRefId"));
                    String objectId = attendeeAscObj.optString("objectId");
                    referenceObject.setDependentId(objectId);
                    referenceObject.setType(attendeeAscObj.optString("objectName"));
                    referenceObject.setChecked(true);
                    String appName = commonUtil.objectIdToAppNameMap.get(objectId) != null ? commonUtil.objectIdToAppNameMap.get(objectId) : "";
                    String imageName = commonUtil.replaceOneCharacter(appName.toLowerCase(Locale.getDefault()), " ", "_");
                    int resId = 0;
                    if (activityResources != null) {
                        resId = activityResources.getIdentifier(imageName, "drawable", packageName);
                    }
                    String rowId = "";
                    // The rowId is the text after the last "~" of the group tag, so
                    // "attendee~container~attendee_row42" gives "attendee_row42", matching the
                    // row's "~rowContainer" tag.
                    Object aTag = vgAddAttendeesContainer.getTag();
                    if (aTag != null) {
                        String[] split = ((String) aTag).split("~");
                        rowId = split[split.length - 1];
                    }
                    commonUtil.updateAttendeesAndAssociations(context, referenceObject, vgAddAttendeesContainer, resId, true, this, "Assignee", null, false, false, rowId, (LinearLayout) attendeeContainer);
                }
            }
            EditText noOfAttendees = ((EditText) attendeeContainer.findViewById(R.id.noOfAttendees));
            // optString gives "" for a missing key, which clears the count field rather than
            // leaving stale text.
            String noOfAttendeesString = attendeeObj.optString("numberOfAttendees");
            if (noOfAttendees != null) {
                noOfAttendees.setText(noOfAttendeesString);
            }

        }
    }

    /**
     * Keeps enabled items plus any item whose id or type code equals selectValueString, so a
     * disabled but saved type is still offered; the filtered list goes on the group's tag.
     * selectValueString must be non-null for the equals calls.
     */
    public static void populateSelectField(View convertView, List<DropDown> itemList, String selectValueString, boolean isDependentChange) {

        // populateAttendeeDetail passes the type group itself, and findViewById returns the view
        // itself when its own id matches, so vgCountry is convertView.
        ViewGroup vgCountry = (ViewGroup) convertView.findViewById(R.id.ll_attendee_type);
        TextView tvSelectField = (TextView) convertView.findViewById(R.id.attendee_text);
        ImageView ivRemove = (ImageView) convertView.findViewById(R.id.iv_remove);
        DropDown selectedDropdown = null;
        List<DropDown> filteredItems = new ArrayList<>();
        if (itemList != null) {
            for (DropDown lookup : itemList) {
                if (lookup.isEnabled() || selectValueString.equals(lookup.getId()) || selectValueString.equals(lookup.getTypeCode())) {
                    filteredItems.add(lookup);
                    if (selectValueString.equals(lookup.getId()) || selectValueString.equals(lookup.getTypeCode())) {
                        selectedDropdown = lookup;
                    }
                }

            }
            vgCountry.setTag(filteredItems);
        }
        if (selectedDropdown != null) {

            tvSelectField.setTag(selectedDropdown);
            tvSelectField.setText(selectedDropdown.getName());
            if (ivRemove.isEnabled() && isDependentChange) {
                ivRemove.setImageResource(R.drawable.ic_action_remove);
                ivRemove.setClickable(true);
            }
        } else if (!isDependentChange && filteredItems.size() > 0) {
            selectedDropdown = filteredItems.get(0);
            tvSelectField.setTag(selectedDropdown);
            tvSelectField.setText(selectedDropdown.getName());
            if (ivRemove.isEnabled()) {
                ivRemove.setImageResource(R.drawable.ic_action_remove);
                ivRemove.setClickable(true);
            }

        }
        // In the non-dependent case the remove icon is then disabled whatever was chosen, so that
        // selection cannot be cleared.
        if (!isDependentChange && filteredItems.size() > 0) {
            ivRemove.setClickable(false);
            ivRemove.setEnabled(false);
        }
    }

    /**
     * Writes the chip count into the count field of the row tagged rowId; an add control plus
     * three chips (four children) gives "3", and zero chips blanks the field. A row with that tag
     * must exist in vgAddAttendesContainer.
     */
    public void noOfAttendeesCalculation(ViewGroup vgAttendeeContainer, ViewGroup vgAddAttendesContainer, String rowId) {
        if (vgAttendeeContainer != null) {
            // The last child of the attendee container is the add button, not an attendee.
            int noOfAttendees = vgAttendeeContainer.getChildCount() - 1;
            if (vgAddAttendesContainer != null) {
                ViewGroup rowContainer = (ViewGroup) vgAddAttendesContainer.findViewWithTag(rowId + "~rowContainer");
                EditText noOfAttendeesEt = (EditText) rowContainer.findViewById(R.id.noOfAttendees);
                if (noOfAttendees > 0) {
                    noOfAttendeesEt.setText(String.valueOf(noOfAttendees));
                } else {
                    noOfAttendeesEt.setText("");
                }
            }
        }
    }
}
