/*
 * Shows an expandable list with one group per NavigationItem and one child row per phone entry,
 * each row offering tap, call and SMS actions. Data arrives through the three-argument constructor
 * and is kept in fields. onCreateView then reads the call privilege flag from the arguments Bundle
 * and inflates the layout, and onViewCreated builds the inner adapter over those fields. The
 * adapter finds a group's rows by using its NavigationItem as the map key. Calling sets a
 * call-type flag on the DefaultConstants object before handing off to AppCommonUtil's dialler,
 * while SMS opens the SendingSMS activity with the row's details.
 */
package com.velviza.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.MapInformation;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.sms.SendingSMS;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CallNowMap extends Fragment {

    /**
     * Group headers in display order; each element is also the key into listDataChild for that
     * group's rows.
     */
    List<NavigationItem> objectNameList = null;
    /**
     * Maps each header to its phone rows; a header with no entry shows zero children.
     */
    Map<NavigationItem, List<MapInformation>> listDataChild;
    ExpandableListView expListView;
    DefaultConstants defaultConstants = DefaultConstants
            .getDefaultConstantsInstance();
    JSONObject indexObject;
    Context context;
    AppCommonUtil commonUtil;
    /**
     * Stays false unless the arguments carry hasCallPrivilege set to true; contact rows ignore it
     * and always allow calling.
     */
    private boolean hasCallPrivilege = false;

    /**
     * With this constructor both data fields stay null, so onViewCreated skips building the
     * adapter and the list shows nothing.
     */
    public CallNowMap(){

    }
  /**
   * The three values are kept only in fields, not in the arguments Bundle; the ValidFragment lint
   * check for non-default fragment constructors is suppressed here.
   */
  @SuppressLint("ValidFragment")
  public CallNowMap(JSONObject indexObject,List<NavigationItem> objectNameList, Map<NavigationItem, List<MapInformation>> listDataChild) {
    this.indexObject = indexObject;
    this.objectNameList = objectNameList;
    this.listDataChild = listDataChild;
  }

  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // context and commonUtil are set before the view exists, since the adapter and every click
        // handler below use both.
        context = getActivity();
        commonUtil = new AppCommonUtil(getActivity());
        // A missing key yields false, which leaves calling allowed only on contact rows.
        hasCallPrivilege = getArguments().containsKey("hasCallPrivilege") ? getArguments().getBoolean("hasCallPrivilege") : false;
        View view = inflater.inflate(R.layout.call_now, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        // Both collections are needed: the headers give the group count and the map gives each
        // group's rows.
        if(listDataChild != null && objectNameList != null){
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(
                context, objectNameList, listDataChild);
        expListView.setAdapter(listAdapter);
        // Opens the first group as soon as the list is shown, with animation.
        expListView.expandGroup(0, true);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {

                    }
        });
        // The first group always stays expanded.
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {


                    // Collapsing group 0 is undone at once by re-expanding it, while other groups
                    // collapse normally.
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        if (groupPosition == 0) {
                            expListView.expandGroup(0);
                        }
                    }
        });
        }
    }

    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<NavigationItem> _listDataHeader; // header titles
        // child data in format of header title, child title
        private Map<NavigationItem, List<MapInformation>> _listDataChild;

        /**
         * Keeps references to the fragment's header list and map; assignment does not copy them.
         */
        public ExpandableListAdapter(Context context, List<NavigationItem> listDataHeader, Map<NavigationItem, List<MapInformation>> listChildData) {
            this.context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A header absent from the map, or mapped to null, reports 0 children.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)) != null ? this._listDataChild
                    .get(this._listDataHeader.get(groupPosition)).size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which matches hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            NavigationItem headerTitle = (NavigationItem) getGroup(groupPosition);
            // Inflates a new header view only when the list has no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.expandable_list_items, parent, false);
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_value);

            lblListHeader.setText(headerTitle.getObjectName());

            ImageView expandImage = (ImageView) convertView
                    .findViewById(R.id.iv_next);

            // Group 0 gets the customers icon and its arrow visibility is not set; every other
            // group shows the arrow and the contacts icon.
            if (groupPosition != 0) {
                expandImage.setVisibility(View.VISIBLE);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_contacts,0,0,0);
            }else{
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_customers,0,0,0);
            }
            expandImage.setTag(groupPosition);
            // The arrow shows the collapse icon while the group is open and the expand icon while
            // it is closed.
            if (isExpanded) {
                expandImage.setImageResource(R.drawable.ic_action_collapse);
            } else {
                expandImage.setImageResource(R.drawable.ic_action_expand);
            }


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final MapInformation mapInformation = (MapInformation) getChild(
                    groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.map_object_list_items, parent, false);
            }

            TextView typeValue = (TextView) convertView.findViewById(R.id.label);

            typeValue.setText(mapInformation.getPhoneType());

            TextView nameValue = (TextView) convertView.findViewById(R.id.value);

            nameValue.setText(mapInformation.getPhoneNumber());
            nameValue.setTextColor(Color.BLUE);
            // Call and SMS buttons for the contact.
            LinearLayout smSCall = (LinearLayout) convertView
                    .findViewById(R.id.call_sms_container);
            ImageView smsContact = (ImageView) convertView
                    .findViewById(R.id.sms_contact);
            ImageView callContact = (ImageView) convertView
                    .findViewById(R.id.call_contact);
            // The call button is reset to visible on every bind because the empty-number branch
            // below may have hidden it on a recycled row.
            smSCall.setVisibility(View.VISIBLE);
            callContact.setVisibility(View.VISIBLE);
            View dividerView = convertView.findViewById(R.id.divider);
            // Only the last row of a group shows its divider, separating that group's rows from
            // the next header.
            if (isLastChild) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            // The SMS button appears only when the row's flag is exactly Y; any other value,
            // including null, hides it.
            if ("Y".equals(mapInformation.getIsSmsEnabled())) {
                smsContact.setVisibility(View.VISIBLE);
            } else {
                smsContact.setVisibility(View.GONE);
            }
            // An empty phone number hides the type label and both buttons, leaving a blank number
            // field; it runs after the SMS check, so it overrides it.
            if (("").equals(mapInformation.getPhoneNumber())) {
                typeValue.setVisibility(View.GONE);
                callContact.setVisibility(View.GONE);
                smsContact.setVisibility(View.GONE);
            }

            // Customers rows pass the customers icon to the SMS screen; any other object id passes
            // the contacts icon.
            final int actionBarIcon = AppConstants.OBJECT_CUSTOMERS == mapInformation.getObjectId()?R.drawable.ic_action_customers:R.drawable.ic_action_contacts;
            // Tapping the number dials only on rows without SMS; on SMS-enabled rows the tap does
            // nothing, and the call and SMS buttons are used instead.
            nameValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Contact rows always have call privilege; other objects depend on
                    // hasCallPrivilege from the arguments.
                    boolean hasPrivilege = AppConstants.OBJECT_CONTACTS == mapInformation.getObjectId() ? true : hasCallPrivilege;
                    if (!"Y".equals(mapInformation.getIsSmsEnabled())) {
                        if (hasPrivilege) {
                            // Sets a shared call-type flag on the DefaultConstants singleton,
                            // then opens the dialer with the number.
                            defaultConstants.setCallType("isFromVelviza");
                            commonUtil.outgoingDiallerPad(mapInformation.getPhoneNumber(), mapInformation.getObjectId(),
                                    mapInformation.getObjectRefId(), mapInformation.getObjectRefName(), context);
                        } else {
                            // Without privilege, shows an error dialog with the privilege warning
                            // text instead of dialling.
                            new AlertDialogUtil().alertDialogBuilder(context, "Error", context.getResources().getString(R.string.privilege_warning),
                                    1, null, null, 0, null);
                        }
                    }
                }
            });

            // Runs the same privilege check and dial as the number tap but without the SMS
            // condition, so it works on every row where the button is visible.
            callContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean hasPrivilege = AppConstants.OBJECT_CONTACTS == mapInformation.getObjectId() ? true : hasCallPrivilege;
                    if (hasPrivilege) {
                        defaultConstants.setCallType("isFromVelviza");
                        commonUtil.outgoingDiallerPad(mapInformation.getPhoneNumber(), mapInformation.getObjectId(),
                                mapInformation.getObjectRefId(), mapInformation.getObjectRefName(), context);
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context, "Error", context.getResources().getString(R.string.privilege_warning),
                                1, null, null, 0, null);
                    }
                }
            });

            smsContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // SMS skips the privilege check; the row's number, object id, reference id and
                    // name, plus the header icon chosen above, go to SendingSMS as extras.
                    Intent smsIntent = new Intent(context,SendingSMS.class);
                    smsIntent.putExtra("phoneNumber",mapInformation.getPhoneNumber());
                    smsIntent.putExtra("objectId",mapInformation.getObjectId());
                    smsIntent.putExtra("objectRefId",mapInformation.getObjectRefId());
                    smsIntent.putExtra("objectRefName",mapInformation.getObjectRefName());
                    smsIntent.putExtra("headerIcon",actionBarIcon);
                    context.startActivity(smsIntent);
                }
            });

            return convertView;
        }



        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable as list items, so taps reach only the click listeners set on
            // the number and buttons.
            return false;
        }
    }

}
