package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.States;
import com.velviza.apptivoapp.data.TimeZones;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.estimate.EstimateConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.orders.OrderConstants;
import com.velviza.purchaseorders.PurchaseOrdersConstants;
import com.velviza.workorder.WorkOrderConstants;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

    private static Context context;


    /**
     * Fetches the current user's data with the session key on a background thread and saves it.
     * The navigation drawer is then refreshed on the UI thread.
     */
    public class UserDataAsync extends AsyncTask<Void, Void, Void> {

        VelvizaHomePage velvizaHomePage;

        public UserDataAsync(VelvizaHomePage velvizaHomePage) {
            this.velvizaHomePage = velvizaHomePage;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl("https://api.service.example/app/commonservlet?a=getUserData&ac=common");
            // Uses the static context shared by the enclosing class, not the home page passed in.
            httpRequest.setContext(context);
            httpRequest.setParam(connectionList);
            httpRequest.setHttpRequestType(HttpRequestType.POST);
            Bundle bundle = HTTPHandler.execute(httpRequest);

            // When there is no "data" key or the response is empty, nothing is saved, but the
            // drawer is still refreshed in onPostExecute.
            String data = "";
            if (bundle != null) {
                if (bundle.containsKey("data")) {
                    data = bundle.getString("data");
                }

                if (data != null) {
                    JSONObject userDataObj = null;
                    // Parsing Data Object to JSON Object.
                    try {
                        userDataObj = new JSONObject(data);
                    } catch (JSONException e) {
                        Log.d("AppCommonUtil", "doInBackgroud : " + e.getMessage());
                    }

                    if (userDataObj != null) {
                        saveUserData(userDataObj);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The drawer is only refreshed when a home page was given.
            if (velvizaHomePage != null) {

                velvizaHomePage.refreshNavigationDrawer();
            }
        }

    }


    public String populateAddressValue(JSONObject addressObj) {
        StringBuilder sb = new StringBuilder();
        if (addressObj != null) {
            sb.append(addressObj.optString("addressLine1").length() > 0 ? addressObj.optString("addressLine1") + "," : "");
            sb.append(addressObj.optString("addressLine2").length() > 0 ? addressObj.optString("addressLine2") + "," : "");
            // US addresses use "City, ST ZIP" form, with the state code followed by a space
            // instead of a comma. Other countries get a comma after every part. For example, a US
            // address gives "1 Main St,Springfield, IL 62701,United States".
            if ("United States".equals(addressObj.optString("countryName"))) {
                sb.append(addressObj.optString("city").length() > 0 ? addressObj.optString("city") + ", " : "");
                String state = addressObj.optString("stateCode");
                // When there is no stateCode, fall back to the state name, but skip the "Select
                // One" placeholder and blank values.
                if (!"".equals(state)) {
                    sb.append(state);
                    sb.append(" ");
                } else {
                    state = addressObj.optString("state");
                    if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
                        sb.append(state);
                        sb.append(",");
                    }
                }
                sb.append(addressObj.optString("zipCode").length() > 0 ? addressObj.optString("zipCode") + "," : "");

            } else {
                sb.append(addressObj.optString("city").length() > 0 ? addressObj.optString("city") + "," : "");
                String state = addressObj.optString("state");
                if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
                    sb.append(state);
                    sb.append(",");
                }
                sb.append(addressObj.optString("zipCode").length() > 0 ? addressObj.optString("zipCode") + "," : "");
            }
            // The country goes last with no trailing comma. Each earlier part ends with a comma,
            // so when the country is empty the result can end in a comma. The final trim() removes
            // only whitespace, not that comma.
            sb.append(addressObj.optString("countryName").length() > 0 ? "" + addressObj.optString("countryName") : "");
            // The separator comma and the delivery instructions are only added when instructions
            // are present.
            sb.append(addressObj.optString("deliveryInstructions").length() > 0 ? "," : "");
            sb.append(addressObj.optString("deliveryInstructions").length() > 0 ? addressObj.optString("deliveryInstructions") : "");

        }

        // When addressObj is null the result is an empty string.
        return sb.toString().trim();
    }

    /**
     * Method to get attributeMap from WebLayout.
     *
     * @param webLayout - WebLayout.
     * @param attrMap   - attribute Map to be filled.
     */
    public void getAttributeMapFromWebLayout(String webLayout, Map<String, JSONObject> attrMap) throws JSONException {
        // Throws JSONException if webLayout is not valid JSON. A missing "sections" key is not an
        // error; the map is then left unchanged.
        JSONObject webLayoutObj = new JSONObject(webLayout);
        JSONArray sections = null;
        if (webLayoutObj.has("sections")) {
            sections = webLayoutObj.getJSONArray("sections");
        }
        if (sections != null && sections.length() > 0) {
            for (int i = 0; i < sections.length(); i++) {
                JSONObject single_section = sections.optJSONObject(i);
                if (single_section != null) {
                    if (single_section.has("attributes")) {
                        String sectionId = single_section.optString("id");
                        String sectionType = single_section.optString("sectionType");

                        JSONArray attributes = single_section.optJSONArray("attributes");
                        if (attributes != null && attributes.length() > 0) {
                            for (int j = 0; j < attributes.length(); j++) {
                                JSONObject single_attribute = attributes.optJSONObject(j);
                                // Address attributes are keyed by their first addressList entry's
                                // addressAttributeId, and that entry is stored as it is. Other
                                // attributes are tagged with their section's id and type before
                                // being keyed by attributeId. A later attribute with the same key
                                // replaces an earlier one.
                                if (single_attribute.has("addressList")) {
                                    JSONObject addressObj = single_attribute.optJSONArray("addressList").optJSONObject(0);
                                    attrMap.put(addressObj.optString("addressAttributeId"), addressObj);
                                } else {
                                    // This writes into the parsed JSON object itself. The map
                                    // values therefore carry sectionId and sectionType, which the
                                    // raw layout does not have.
                                    single_attribute.put("sectionId", sectionId);
                                    single_attribute.put("sectionType", sectionType);

                                    attrMap.put(single_attribute.optString("attributeId"), single_attribute);
                                }
                            }

                        }

                        // Attributes in table sub-sections are tagged with the outer table
                        // section's id and type, not the sub-section's.
                        if ("table".equals(sectionType)) {
                            // Table sections carry their attributes in nested sub-sections.
                            if (single_section.has("sections")) {
                                JSONArray subSectionArray = single_section.optJSONArray("sections");
                                if (subSectionArray != null && subSectionArray.length() > 0) {
                                    for (int j = 0; j < subSectionArray.length(); j++) {
                                        JSONObject subSectionSingle = subSectionArray.optJSONObject(j);
                                        if (subSectionSingle != null) {
                                            if (subSectionSingle.has("attributes")) {
                                                JSONArray subSectionSingleAttr = subSectionSingle.optJSONArray("attributes");
                                                if (subSectionSingleAttr != null && subSectionSingleAttr.length() > 0) {
                                                    for (int k = 0; k < subSectionSingleAttr.length(); k++) {
                                                        JSONObject single_attribute = subSectionSingleAttr.optJSONObject(k);
                                                        if (single_attribute.has("addressList")) {
                                                            JSONObject addressObj = single_attribute.optJSONArray("addressList").optJSONObject(0);
                                                            attrMap.put(addressObj.optString("addressAttributeId"), addressObj);
                                                        } else {
                                                            // The outer sectionId is used here, so every row of
                                                            // the table maps back to the top-level table
                                                            // section.
                                                            single_attribute.put("sectionId", sectionId);
                                                            single_attribute.put("sectionType", sectionType);
                                                            attrMap.put(single_attribute.optString("attributeId"), single_attribute);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    public static String getSingularAppName(String appKey) {
        String name = null;
        // Long.parseLong throws NumberFormatException on a non-numeric appKey. Returns null when
        // no RenderHelper or singular name is found.
        RenderHelper renderHelper = AppUtil.getRenderHelperInstance(Long.parseLong(appKey), context, null);
        if (renderHelper != null && renderHelper.getSingularAppName() != null) {
            name = renderHelper.getSingularAppName();
        }

        return name;
    }


    /**
     * Extended apps map to "cases" and custom apps to "custom". The extended map is checked first,
     * so an id found in both maps gives "cases". Any other id returns the association passed in.
     */
    public String getExtendedAppAssociation(long appId, String association) {
        if (AppConstants.extendedAppMap.containsKey(appId)) {
            association = "cases";
        } else if (AppConstants.customAppMap.containsKey(appId)) {
            association = "custom";
        }

        return association;
    }


    /**
     * Appends the same DropDown instance to the matching tax list of all five document types, so
     * those lists stay in the same order. The flag picks between the single-rate and multi-rate
     * lists.
     */
    static void addTaxCodeAllConstants(DropDown dropDown, boolean isSingleRateTax) {
        WorkOrderConstants workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();
        InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
        EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
        OrderConstants ordersConstants = OrderConstants.getOrdersConstantsInstance();
        PurchaseOrdersConstants purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();
        if (isSingleRateTax) {
            workOrderConstants.getSingleRateTaxesList().add(workOrderConstants.getSingleRateTaxesList().size(), dropDown);
            invoiceConstants.getSingleRateTaxesList().add(invoiceConstants.getSingleRateTaxesList().size(), dropDown);
            estimateConstants.getSingleRateTaxesList().add(estimateConstants.getSingleRateTaxesList().size(), dropDown);
            ordersConstants.getSingleRateTaxesList().add(ordersConstants.getSingleRateTaxesList().size(), dropDown);
            purchaseOrdersConstants.getSingleRateTaxesList().add(purchaseOrdersConstants.getSingleRateTaxesList().size(), dropDown);
        } else {
            workOrderConstants.getMultiRateTaxesList().add(workOrderConstants.getMultiRateTaxesList().size(), dropDown);
            invoiceConstants.getMultiRateTaxesList().add(invoiceConstants.getMultiRateTaxesList().size(), dropDown);
            estimateConstants.getMultiRateTaxesList().add(estimateConstants.getMultiRateTaxesList().size(), dropDown);
            ordersConstants.getMultiRateTaxesList().add(ordersConstants.getMultiRateTaxesList().size(), dropDown);
            purchaseOrdersConstants.getMultiRateTaxesList().add(purchaseOrdersConstants.getMultiRateTaxesList().size(), dropDown);
        }
    }


    /**
     * Adapter showing item code, name and available quantity, read from the "qAtt" key, for each
     * object in the array.
     */
    private class ObjectListAdapter extends BaseAdapter {

        JSONArray objectArray;
        Context context;

        ObjectListAdapter(Context context, JSONArray objectArray) {
            this.objectArray = objectArray;
            this.context = context;
        }

        @Override
        public int getCount() {
            return objectArray.length();
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated for every position.
            View rowView = LayoutInflater.from(context).inflate(R.layout.quantity_popup_row, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.itemName = (TextView) rowView.findViewById(R.id.item_name);
            holder.itemCode = (TextView) rowView.findViewById(R.id.item_code);
            holder.quantity = (TextView) rowView.findViewById(R.id.available_quantity);

            // A non-object element at this position shows as an empty row instead of failing.
            JSONObject itemObj = objectArray.optJSONObject(position);
            String itemCode = "";
            String itemName = "";
            String quantity = "";
            if (itemObj != null) {
                itemCode = itemObj.optString("itemCode");
                itemName = itemObj.optString("itemName");
                quantity = itemObj.optString("qAtt");
            }
            holder.itemCode.setText(itemCode);
            holder.itemName.setText(itemName);
            holder.quantity.setText(quantity);
            rowView.setTag(holder);

            return rowView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            TextView itemCode;
            TextView itemName;
            TextView quantity;
        }
    }


    /**
     * Spinner adapter showing DropDown names. Counts and positions come from the list passed in,
     * so later changes to that list are what the spinner shows.
     */
    public static class FillDropDownData extends ArrayAdapter<DropDown> {

        Context context;
        int resourceId;
        List<DropDown> data;

        public FillDropDownData(Context context, int textViewResourceId, List<DropDown> data) {
            super(context, textViewResourceId, data);
            this.context = context;
            this.resourceId = textViewResourceId;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // Reuses convertView when it is given. That view must come from the same
            // simple_spinner_item layout, because it is cast straight to TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item,
                        parent, false);

            }

            TextView label = (TextView) convertView;
            DropDown dropDown = data.get(position);
            label.setText(dropDown.getName());

            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item,
                        parent, false);

            }

            // The simple_spinner_dropdown_item root is a CheckedTextView, which is why this cast
            // holds.
            CheckedTextView label = (CheckedTextView) convertView;
            DropDown dropDown = data.get(position);
            label.setText(dropDown.getName());

            return convertView;

        }
    }




    /**
     * The same spinner pattern as FillDropDownData, for plain strings.
     */
    public static class FillCustomDropDown extends ArrayAdapter<String> {

        Context context;
        int resourceId;
        List<String> data;

        public FillCustomDropDown(Context context, int textViewResourceId, List<String> data) {
            super(context, textViewResourceId, data);
            this.context = context;
            this.resourceId = textViewResourceId;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item,
                        parent, false);

            }

            TextView label = (TextView) convertView;
            label.setText(data.get(position));

            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item,
                        parent, false);

            }

            CheckedTextView label = (CheckedTextView) convertView;
            label.setText(data.get(position));

            return convertView;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Spinner adapter that shows States by their state name.
     */
    public static class StatesList extends ArrayAdapter<States> {

        Context context;
        int resourceId;
        List<States> statesList;

        public StatesList(Context context, int textViewResourceId, List<States> statesList) {
            super(context, textViewResourceId, statesList);
            this.context = context;
            this.resourceId = textViewResourceId;
            this.statesList = statesList;
        }

        @Override
        public int getCount() {
            return statesList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }


            TextView label = (TextView) convertView;
            States state = statesList.get(position);
            label.setText(state.getStateName());


            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }


            CheckedTextView label = (CheckedTextView) convertView;
            States state = statesList.get(position);
            label.setText(state.getStateName());


            return convertView;
        }
    }

    /**
     * Spinner adapter that shows AppComCountry entries by country name.
     */
    public class CountryList extends ArrayAdapter<AppComCountry> {

        Context context;
        List<AppComCountry> countriesList;
        int resourceId;

        public CountryList(Context context, int textViewResourceId, List<AppComCountry> countryList) {
            super(context, textViewResourceId, countryList);
            this.countriesList = countryList;
            this.context = context;
            this.resourceId = textViewResourceId;
        }

        @Override
        public int getCount() {
            return countriesList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }


            TextView label = (TextView) convertView;
            AppComCountry appComCountry = countriesList.get(position);
            label.setText(appComCountry.getCountryName());


            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }


            CheckedTextView label = (CheckedTextView) convertView;
            AppComCountry appComCountry = countriesList.get(position);
            label.setText(appComCountry.getCountryName());


            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Spinner adapter for time zones. Position 0 is treated as a header or placeholder entry, and
     * every other entry needs a numeric millisecond offset.
     */
    public class TimeZoneList extends ArrayAdapter<TimeZones> {

        List<TimeZones> timeZoneList;
        Context context;
        int resourceId;

        public TimeZoneList(Context context, int textViewResourceId, List<TimeZones> list) {
            super(context, textViewResourceId, list);
            timeZoneList = list;
            this.resourceId = textViewResourceId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return timeZoneList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {


            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);

            }


            TimeZones timeZone = timeZoneList.get(position);

            TextView label = (TextView) convertView;

            // Position 0 is shown by name only, without an offset. Its gmtOffset is never parsed,
            // so that entry need not hold a number.
            if (position == 0) {
                label.setText(timeZone.getName());
            } else {
                // Offset is in milliseconds; shown in hours.
                int gmtOffset = Integer.parseInt(timeZone.getGmtOffset());
                // Converts a millisecond offset to hours. For example, 19800000 / 3600000 = 5.5,
                // formatted as "5.50". The "%.2f" format gives the fraction as a decimal, not
                // minutes, so +5:30 shows as 5.50 and +5:45 shows as 5.75. The decimal separator
                // follows the device locale.
                double gmtValue = gmtOffset * 1.0 / (60 * 60 * 1000);
                String gmtFloatingValue = String.format(Locale.getDefault(), "%.2f", gmtValue);
                // Only positive offsets get a "+". Zero gets a space, and negative values already
                // carry their own "-" from the format. For example, -18000000 gives "(GMT -5.00)
                // Name" and 0 gives "(GMT  0.00) Name".
                String name = "(GMT " + (gmtOffset > 0 ? "+" : " ") + gmtFloatingValue + ") " + timeZone.getName();

                label.setText(name);
            }


            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

            }
            TimeZones timeZone = timeZoneList.get(position);

            CheckedTextView label = (CheckedTextView) convertView;
            if (position == 0) {
                label.setText(timeZone.getName());
            } else {
                // Same rendering as getView, so the closed spinner and its open list agree.
                // Integer.parseInt throws NumberFormatException if any entry after position 0 has
                // a missing or non-numeric offset.
                int gmtOffset = Integer.parseInt(timeZone.getGmtOffset());
                double gmtValue = gmtOffset * 1.0 / (60 * 60 * 1000);
                String gmtFloatingValue = String.format(Locale.getDefault(), "%.2f", gmtValue);
                String name = "(GMT " + (gmtOffset > 0 ? "+" : " ") + gmtFloatingValue + ") " + timeZone.getName();

                label.setText(name);

            }

            return convertView;
        }



        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
