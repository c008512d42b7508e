package com.velviza.layoutgeneration;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class LayoutGeneration is used to construct the views for each element of {@link Section} data.
 */
public class LayoutGeneration implements OnHttpResponse,
        OnObjectSelect, OnAlertResponse, OnObjectReference {

    protected Context context;
    protected long objectId;

    // To display the values for respective tagName.
    public Map<String, JSONObject> attributeIdToTagName;
    public Map<String, Attribute> attrIdToAttribute;
    public Map<String, Attribute> tagNameToAttribute;

    // Commonly used object for many methods.
    protected AppCommonUtil commonUtil;

    protected LinearLayout dualPaneContainer = null;

    public ViewGroup renderAddNewAddress(LayoutGeneration layoutGeneration, Context context, String attributeId,
                                         ViewGroup viewGroup, final List<Attribute> attributeList, FragmentManager fragmentManager,
                                         final ViewGroup parent, List<DropDown> addressDropDowns, String fromForAddAddress, String from,
                                         boolean isEdit) throws JSONException {
        // Overload that always shows the remove icon (isVisible = true).
        return renderAddNewAddress(layoutGeneration, context, attributeId,
                viewGroup, attributeList, fragmentManager, parent,
                addressDropDowns, fromForAddAddress, from, isEdit, true);
    }

    public ViewGroup renderAddNewAddress(LayoutGeneration layoutGeneration, Context context, String attributeId,
                                         final ViewGroup viewGroup, final List<Attribute> attributeList, FragmentManager fragmentManager,
                                         final ViewGroup parent, List<DropDown> addressDropDowns, String fromForAddAddress, String from,
                                         boolean isEdit, boolean isVisible) throws JSONException {
        final LinearLayout addressContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.address_container, parent, false);
        // When isVisible is false the remove icon is hidden, so this address block cannot be
        // removed by the user; the tag is still set so later lookups by fromForAddAddress work.
        if (!isVisible) {
            ImageView imageView = (ImageView) addressContainer.findViewById(R.id.iv_remove);
            imageView.setTag(fromForAddAddress);
            imageView.setVisibility(View.GONE);
        } else {
            ImageView imageView = (ImageView) addressContainer.findViewById(R.id.iv_remove);
            imageView.setTag(fromForAddAddress);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    // A non-empty String tag on the remove icon means the address came from saved
                    // data, so it is only hidden; rows with no tag are new and are removed
                    // outright.
                    if (tag != null && tag instanceof String && !"".equals(tag)) {
                        addressContainer.setVisibility(View.GONE);
                    } else {
                        viewGroup.removeView(addressContainer);
                    }
                }
            });
        }
        // Inserts just before the last child, so whatever view sits at the end of viewGroup (e.g.
        // an "add" control) stays last. On an empty viewGroup the index is -1, which addView
        // treats as append.
        viewGroup.addView(addressContainer, viewGroup.getChildCount() - 1);
        // The container tag carries the address attribute id; the country listener reads it back
        // to load states for this block only.
        addressContainer.setTag(attributeId);
        getSectionAddressField(layoutGeneration, attributeList, attributeId, fragmentManager, parent, addressContainer, addressDropDowns, from, isEdit, false, null);
        return addressContainer;
    }

    private void getSectionAddressField(LayoutGeneration layoutGeneration, List<Attribute> attributeList, String attributeId,
                                        FragmentManager fragmentManager, final ViewGroup parent, final ViewGroup addressContainer,
                                        List<DropDown> addressDropDowns, String from, boolean isEdit, boolean dynamicAddress, Section sectionContainer) {
        // Reset so each address block starts its own dual-pane grouping; a container left from an
        // earlier section would otherwise receive these fields.
        dualPaneContainer = null;
        int totalAttributeCount = attributeList.size();
        boolean isFirst = true;
        for (int i = 0; i < totalAttributeCount; i++) {
            Attribute attribute = attributeList.get(i);
            // Assumes every address attribute has at least one right entry; an empty list throws
            // here.
            Attribute.Right attributeRight = attribute.getRightData().get(0);
            // Every field is stamped with the owning address id, which later forms part of the
            // "tag~addressId~container" lookup tags.
            attribute.setAddressAttributeId(attributeId);
            // The country attribute is forced to the "country" tag name so the country branch
            // below finds its spinner by that tag.
            if ("address_country_attr".equals(attribute.getAttributeId())) {
                attributeRight.setTagName("country");
            }
            // Delivery instructions are skipped for Contacts only; isFirst stays unchanged so the
            // next rendered field is still treated as first.
            if ("deliveryInstructions".equals(attributeRight.getTagName())
                    && objectId == AppConstants.OBJECT_CONTACTS.longValue()) {
                continue;
            } else {
                renderAttributeToPage(layoutGeneration, i, totalAttributeCount, attribute, null, fragmentManager,
                        addressContainer, true, isFirst, null, null,
                        from, isEdit, null, dynamicAddress, sectionContainer);
                // Clears the plain "state" tag after each field so later findViewWithTag("state")
                // calls in other address blocks do not hit this one.
                View tempView = addressContainer.findViewWithTag("state");
                if (tempView != null) {
                    tempView.setTag(null);
                }
                if ("addressType".equals(attributeRight.getTagName())) {
                    // Address type spinners are located through their container tag
                    // "addressType~<addressId>~container", which getSectionSpinnerField builds the
                    // same way.
                    ViewGroup viewGroup = (ViewGroup) addressContainer.findViewWithTag(attributeRight.getTagName() + "~" + attribute.getAddressAttributeId() + "~container");
                    if (viewGroup != null) {
                        Spinner addressSpinner = (Spinner) viewGroup.findViewById(R.id.sp_value);
                        if (addressSpinner != null) {
                            // The tag is dropped so a search for "addressType" elsewhere does not
                            // resolve to this spinner.
                            addressSpinner.setTag(null);
                            // Address Type
                            if (addressDropDowns != null) {
                                // From Advanced Search.
                                if ("AdvancedSearch".equals(from)) {
                                    List<DropDown> addressDropDownList = new ArrayList<>();
                                    AppCommonUtil.getEmptyData(addressDropDownList, "Select One");
                                    addressDropDownList.addAll(addressDropDowns);
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressDropDownList);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                } else {
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressDropDowns);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                }
                            } else if (attributeRight.getOptions() != null) {
                                // Options arrive as a JSON array string; a parse failure is only
                                // logged and falls through to the default single entry.
                                JSONArray addressOptionsJson = null;
                                try {
                                    addressOptionsJson = new JSONArray(attributeRight.getOptions());
                                } catch (JSONException jsonException) {
                                    Log.d("LayoutGeneration", "getSectionAddressField : " + jsonException.getLocalizedMessage());
                                }

                                List<DropDown> addressOptionsList = new ArrayList<>();
                                if (addressOptionsJson != null && addressOptionsJson.length() > 0) {
                                    int totalAddress = addressOptionsJson.length();
                                    for (int optionCount = 0; optionCount < totalAddress; optionCount++) {
                                        // Each option is trimmed and its upper-cased form becomes
                                        // the type code, e.g. " Home " gives name "Home" and code
                                        // "HOME".
                                        String amount = addressOptionsJson.optString(optionCount).trim();
                                        DropDown dropDown = new DropDown();
                                        dropDown.setName(amount);
                                        dropDown.setTypeCode(amount.toUpperCase(Locale.getDefault()));
                                        addressOptionsList.add(dropDown);
                                    }
                                } else {
                                    // With no usable options a single "Contact Address" entry is
                                    // offered, so the spinner is never empty.
                                    DropDown dropDown = new DropDown();
                                    dropDown.setName("Contact Address");
                                    dropDown.setTypeCode("Contact Address".toUpperCase(Locale.getDefault()));
                                    addressOptionsList.add(dropDown);
                                }
                                // From Advanced Search.
                                if ("AdvancedSearch".equals(from)) {
                                    List<DropDown> addressDropDownList = new ArrayList<>();
                                    AppCommonUtil.getEmptyData(addressDropDownList, "Select One");
                                    addressDropDownList.addAll(addressOptionsList);
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressDropDownList);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                } else {
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressOptionsList);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                }
                            }
                        }
                    }
                } else if ("country".equals(attributeRight.getTagName())) {
                    // Get Country from Default Constants and Current Country from User Data.
                    final Spinner countrySpinner = (Spinner) addressContainer.findViewWithTag("country");
                    if (countrySpinner != null) {
                        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                        List<AppComCountry> countries = new ArrayList<>();
                        if (defaultConstants.getCountryList() != null) {
                            countries.addAll(defaultConstants.getCountryList());
                        }
                        AppCommonUtil commonUtil = new AppCommonUtil(context);
                        // Outside Advanced Search the list has no placeholder, so a user country
                        // is preselected.
                        if (!"AdvancedSearch".equals(from)) {
                            AppCommonUtil.CountryList countryList = commonUtil.new CountryList(this.context, 0, countries);
                            countrySpinner.setAdapter(countryList);
                            // Default selection to User Country.
                            String countryCode = defaultConstants.getUserData().getCountryCode();
                            // Search starts at index 1, so the first country is never matched as
                            // the user's; if no code matches, the spinner keeps its default
                            // selection.
                            for (int optionCount = 1; optionCount < countries.size(); optionCount++) {
                                AppComCountry appComCountry = countries.get(optionCount);
                                if (appComCountry.getCountryCode().equals(countryCode)) {
                                    countrySpinner.setSelection(optionCount);
                                    break;
                                }
                            }
                        } else {
                            // Advanced Search prepends a "Select One" entry with id "-1" and
                            // leaves it selected.
                            List<AppComCountry> temp = new ArrayList<>();
                            AppComCountry appComCountry = new AppComCountry();
                            appComCountry.setCountryName("Select One");
                            appComCountry.setCountryId("-1");
                            temp.add(appComCountry);
                            temp.addAll(countries);
                            AppCommonUtil.CountryList countryList = commonUtil.new CountryList(this.context, 0, temp);
                            countrySpinner.setAdapter(countryList);
                        }
                        // Every selection, including the initial one the Spinner fires after its
                        // adapter is set, reloads states for the chosen country id in this address
                        // block.
                        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                AppComCountry appComCountry = ((AppComCountry) countrySpinner.getSelectedItem());
                                String countryId = appComCountry.getCountryId();
                                getStates(LayoutGeneration.this.context, countryId, addressContainer.getTag().toString(), parent, null);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }
                // Set only after a field is actually rendered, so only the first rendered field
                // gets isFirst = true.
                isFirst = false;
            }
        }
    }

    /**
     * Builds the Add Phone / Add Email block. rightList must hold at least two entries: index 0
     * gives the type tag, index 1 gives the tag id used in row tags.
     */
    private LinearLayout getContactField(final Attribute attribute, final List<DropDown> phoneTypeDropDown, final List<DropDown> emailTypeDropDown, final String from, String tagIdentifier, boolean isEditSection) {
        final LinearLayout fieldView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_contact_label, null, false);
        TextView fieldLabelView = (TextView) fieldView.findViewById(R.id.tv_label);
        View separatorView = fieldView.findViewById(R.id.separator);
        // 4dp of extra horizontal padding, converted to pixels for the device density.
        int multiplier = (int) commonUtil.convertDpValueToPx(context, 4.0F);
        List<Attribute.Right> rightList = attribute.getRightData();
        if ("phoneType".equals(rightList.get(0).getTagName())) {
            if ("AdvancedSearch".equals(from)) {
                fieldLabelView.setText(attribute.getModifiedLabel());
                // In Advanced Search the label becomes a plain grey caption with no drawable,
                // since rows are not added by tapping it there.
                fieldLabelView.setTextAppearance(this.context, android.R.style.TextAppearance_Small);
                fieldLabelView.setTextColor(this.context.getResources().getColor(R.color.lable_color_gray));
                fieldLabelView.setPadding(fieldLabelView.getPaddingLeft() + multiplier, fieldLabelView.getPaddingTop(), fieldLabelView.getPaddingRight() + multiplier, fieldLabelView.getPaddingBottom());
                fieldLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                fieldLabelView.setText("Add Phone");
            }

        } else {
            if ("AdvancedSearch".equals(from)) {
                fieldLabelView.setTextAppearance(this.context, android.R.style.TextAppearance_Small);
                fieldLabelView.setTextColor(this.context.getResources().getColor(R.color.lable_color_gray));
                fieldLabelView.setText(attribute.getModifiedLabel());
                fieldLabelView.setPadding(fieldLabelView.getPaddingLeft() + multiplier, fieldLabelView.getPaddingTop(), fieldLabelView.getPaddingRight() + multiplier, fieldLabelView.getPaddingBottom());
                fieldLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                fieldLabelView.setText("Add Email");
            }
        }
        // Mandatory fields get a red label, except in Advanced Search where nothing is required.
        if ("true".equals(attribute.getIsMandatory()) && !"AdvancedSearch".equals(from)) {
            fieldLabelView.setTextColor(Color.RED);
        }
        attribute.setAttributeView(fieldView);
        // Row tags are "<tagId>" for the first row and "<tagId>_<random>" for added rows, keeping
        // each row's tag distinct.
        final String rightAttributeId = rightList.get(1).getTagId();
        if (!"AdvancedSearch".equals(from)) {
            fieldLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String randomNumber = new AppCommonUtil(LayoutGeneration.this.context).getRandomNumber();
                    // The label tag decides the row type; it is set further below to "phone~label"
                    // for phone blocks, so any other block adds an Email row.
                    if ("phone~label".equals(view.getTag().toString())) {
                        renderContactView(attribute, LayoutGeneration.this.context, rightAttributeId + "_" + randomNumber, "Phone", fieldView, 0, phoneTypeDropDown, from);
                    } else {
                        renderContactView(attribute, LayoutGeneration.this.context, rightAttributeId + "_" + randomNumber, "Email", fieldView, 0, emailTypeDropDown, from);
                    }
                }
            });
        }
        // To display the Advanced Search and Mandatory attributes.
        advancedSearchMandatory(attribute.getSearchObject(), fieldView, from);
        isHasEditPrivilege(fieldView, attribute, from);
        if ("phoneType".equals(rightList.get(0).getTagName())) {
            fieldLabelView.setTag("phone~label");
            separatorView.setTag(rightList.get(0).getTagName() + "~separator~view");
            // In an edit section with an identifier, the container tag gets a "~<identifier>"
            // suffix so repeated sections do not share tags.
            if (isEditSection && tagIdentifier != null) {
                fieldView.setTag("phone~container~" + tagIdentifier);
            } else {
                fieldView.setTag("phone~container");
            }
            // The first row is created with remove visibility 8 (View.GONE), so it cannot be
            // removed.
            renderContactView(attribute, this.context, rightAttributeId, "Phone", fieldView, 8, phoneTypeDropDown, from);
        } else if ("emailType".equals(rightList.get(0).getTagName())) {
            separatorView.setTag(rightList.get(0).getTagName() + "~separator~view");
            fieldLabelView.setTag("email~label");
            if (isEditSection && tagIdentifier != null) {
                fieldView.setTag("email~container~" + tagIdentifier);
            } else {
                fieldView.setTag("email~container");
            }
            renderContactView(attribute, this.context, rightAttributeId, "Email", fieldView, 8, emailTypeDropDown, from);
        }
        try {
            JSONObject tagJsonObject = new JSONObject();
            // containerTagName must match the fieldView tag set above, since it is how the
            // container is found later.
            if ("phoneType".equals(rightList.get(0).getTagName())) {
                if (isEditSection && tagIdentifier != null) {
                    tagJsonObject.put("containerTagName", "phone~container~" + tagIdentifier);
                } else {
                    tagJsonObject.put("containerTagName", "phone~container");
                }
                tagJsonObject.put("tagType", rightList.get(0).getTagType());
            } else if ("emailType".equals(rightList.get(0).getTagName())) {
                if (isEditSection && tagIdentifier != null) {
                    tagJsonObject.put("containerTagName", "email~container~" + tagIdentifier);
                } else {
                    tagJsonObject.put("containerTagName", "email~container");
                }
                tagJsonObject.put("tagType", rightList.get(0).getTagType());
            }
            // Map keys follow the same rule: "<attributeId>~<identifier>" in an identified edit
            // section, plain attributeId otherwise.
            if (isEditSection && tagIdentifier != null) {
                attributeIdToTagName.put(attribute.getAttributeId() + "~" + tagIdentifier, tagJsonObject);
                attrIdToAttribute.put(attribute.getAttributeId() + "~" + tagIdentifier, attribute);
            } else {
                attributeIdToTagName.put(attribute.getAttributeId(), tagJsonObject);
                attrIdToAttribute.put(attribute.getAttributeId(), attribute);
            }
            // Keyed by tag name only, so a later attribute with the same tag name replaces this
            // entry.
            tagNameToAttribute.put(rightList.get(0).getTagName(), attribute);
        } catch (JSONException jsonException) {
            Log.d("LayoutGeneration :: ", "getContactField :: " + jsonException.getMessage());
        }

        // To display the visible attributes.
        JSONObject visibleObject = attribute.getVisibleObject();
        // Visibility, mandatory and value rules run last because they look up views by the tags
        // assigned above.
        setVisibilityData(attribute, fieldView, from, visibleObject, tagIdentifier, isEditSection);
        // To display the mandatory attributes.
        JSONObject mandatoryObject = attribute.getMandatoryObject();
        setMandatoryData(attribute, fieldView, from, mandatoryObject, tagIdentifier, isEditSection);
        // To set value the attributes.
        JSONObject valueObject = attribute.getValueObject();
        setValueData(attribute, fieldView, from, valueObject, tagIdentifier, isEditSection);
        return fieldView;
    }

    /**
     * This method is used to add a phone or email row to the contact container.
     *
     * @param attribute - attribute object.
     * @return - View of the added row.
     */
    public static View renderContactView(Attribute attribute, Context context, String rowTag, String contactType,
                                         final LinearLayout contactContainer, int removeVisibility, List<DropDown> typeDropDowns, String from) {
        final View rowView = LayoutInflater.from(context).inflate(R.layout.create_contact_row, null, false);
        Spinner typeSpinner = (Spinner) rowView.findViewById(R.id.sp_value);
        EditText valueEditText = (EditText) rowView.findViewById(R.id.et_value);
        ImageView removeView = (ImageView) rowView.findViewById(R.id.iv_remove);
        // From Advanced Search.
        if ("AdvancedSearch".equals(from)) {
            List<DropDown> typeDropDownList = new ArrayList<>();
            AppCommonUtil.getEmptyData(typeDropDownList, "Select One");
            // Advanced Search prepends "Select One"; typeDropDowns must be non-null on this path,
            // unlike the other branch.
            typeDropDownList.addAll(typeDropDowns);
            typeSpinner.setAdapter(new AppCommonUtil.FillDropDownData(context, 0, typeDropDownList));
        } else if (typeDropDowns != null) {
            typeSpinner.setAdapter(new AppCommonUtil.FillDropDownData(context, 0, typeDropDowns));
        }
        removeView.setVisibility(removeVisibility);
        rowView.setTag(rowTag);
        if ("Phone".equals(contactType)) {
            typeSpinner.setTag("phoneType");
            valueEditText.setTag("phoneNumber");
            valueEditText.setHint("Phone");
            // Input type 1 is TYPE_CLASS_TEXT; 32 below is TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
            valueEditText.setInputType(1);
        } else if ("Email".equals(contactType)) {
            typeSpinner.setTag("emailType");
            valueEditText.setTag("contactEmail");
            valueEditText.setHint("Email");
            valueEditText.setInputType(32);
        }
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // Rows whose remove icon has a non-empty String tag are hidden rather than
                // removed; untagged rows are removed.
                if (tag != null && tag instanceof String && !"".equals(tag.toString())) {
                    rowView.setVisibility(View.GONE);
                } else {
                    contactContainer.removeView(rowView);
                }
            }
        });
        if (!"AdvancedSearch".equals(from)) {
            // Outside Advanced Search the row goes before the last child so the trailing child
            // stays at the end; Advanced Search just appends.
            contactContainer.addView(rowView, contactContainer.getChildCount() - 1);
        } else {
            contactContainer.addView(rowView);
        }
        // View only privilege disables the row while editing.
        if ("viewOnly".equals(new AppCommonUtil(context).editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege()))
                && "Edit".equals(from)) {
            typeSpinner.setEnabled(false);
            valueEditText.setEnabled(false);
            removeView.setVisibility(View.GONE);
        }
        return rowView;
    }

    /**
     * This method is used to generate a view for Spinner.
     *
     * @param attribute - attribute object.
     * @return - View which is bundled with Spinner.
     */

    private LinearLayout getSectionSpinnerField(Attribute attribute, String from, String tagIdentifier, boolean isEditSection) {
        // Builds a dropdown field and registers its tags and map entries so later rules can find
        // it.
        LinearLayout fieldView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.
                create_dropdown, null, false);
        TextView fieldLabelView = (TextView) fieldView.findViewById(R.id.tv_label);
        Spinner fieldEditView = (Spinner) fieldView.findViewById(R.id.sp_value);

        View requiredField = fieldView.findViewById(R.id.view_mandatory);

        View separatorView = fieldView.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) fieldView.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) fieldView.findViewById(R.id.state_value);

        if (attribute != null) {
            if (attribute.isAddressAttribute()) {
                // Only these four attribute-id and group-name pairs get a group-labelled spinner;
                // any other address attribute gets an untagged view with no label.
                if (("billing_address_attr_id".equals(attribute.getAttributeId()) && "Billing Address".equals(attribute.getAddressGroupName()))
                        || ("address_section_attr_id".equals(attribute.getAddressAttributeId()) && "Address1".equals(attribute.getAddressGroupName()))
                        || ("shipping_address_attr_id".equals(attribute.getAttributeId()) && "Shipping Address".equals(attribute.getAddressGroupName()))
                        || ("service_location_attr_id".equals(attribute.getAddressAttributeId()) && "service Location Address".equals(attribute.getAddressGroupName()))) {

                    String addAttributeGroupName = attribute.getAddressGroupName();
                    // The service location group shows as "Service Location"; other group names
                    // are shown unchanged.
                    fieldLabelView.setText("service Location Address".equals(addAttributeGroupName) ? "Service Location" : addAttributeGroupName);
                    attribute.setAttributeView(fieldEditView);
                    fieldLabelView.setTag(addAttributeGroupName + "~" + "label");
                    requiredField.setTag(addAttributeGroupName + "~" + "view");
                    separatorView.setTag(addAttributeGroupName + "~" + "separator~view");
                    labelLayout.setTag(addAttributeGroupName + "~" + "label~layout");
                    valueLayout.setTag(addAttributeGroupName + "~" + "value~layout");
                    fieldEditView.setTag(addAttributeGroupName);
                    if (isEditSection && tagIdentifier != null) {
                        fieldView.setTag(addAttributeGroupName + "~" + "container~" + tagIdentifier);
                    } else {
                        fieldView.setTag(addAttributeGroupName + "~" + "container");
                    }
                }
            } else {
                fieldLabelView.setText(attribute.getModifiedLabel());
                fieldEditView.setEnabled(!attribute.isDisabledField());
                attribute.setAttributeView(fieldEditView);
                List<Attribute.Right> rightList = attribute.getRightData();
                if (rightList != null && rightList.size() > 0) {
                    Attribute.Right rightData = rightList.get(0);
                    String tagName = rightData.getTagName();
                    fieldLabelView.setTag(tagName + "~" + "label");
                    requiredField.setTag(tagName + "~" + "view");
                    separatorView.setTag(tagName + "~" + "separator~view");
                    labelLayout.setTag(tagName + "~" + "label~layout");
                    valueLayout.setTag(tagName + "~" + "value~layout");
                    fieldEditView.setTag(tagName);
                    if (isEditSection && tagIdentifier != null) {
                        // Address type, state and country exist once per address block, so their
                        // container tags include the address id; other tags stay plain.
                        if ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName)) {
                            fieldView.setTag(tagName + "~" + attribute.getAddressAttributeId() + "~" + "container" + "~" + tagIdentifier);
                        } else if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")) {
                            fieldView.setTag(tagName + "~" + "container" + "~" + tagIdentifier);
                        }
                    } else {
                        if ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName)) {
                            fieldView.setTag(tagName + "~" + attribute.getAddressAttributeId() + "~" + "container");
                        } else if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")) {
                            fieldView.setTag(tagName + "~" + "container");
                        }
                    }
                    try {
                        JSONObject tagJsonObject = new JSONObject();
                        if (isEditSection && tagIdentifier != null) {
                            // The map entry uses the address-id form only for non add-more address
                            // fields; add-more fields fall back to the plain form even when the
                            // view has no matching tag.
                            if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")
                                    && ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName))) {
                                tagJsonObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~" + "container" + "~" + tagIdentifier);
                            } else {
                                tagJsonObject.put("containerTagName", tagName + "~" + "container" + "~" + tagIdentifier);
                            }
                        } else {
                            if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")
                                    && ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName))) {
                                tagJsonObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~" + "container");
                            } else {
                                tagJsonObject.put("containerTagName", tagName + "~" + "container");
                            }
                        }
                        tagJsonObject.put("tagType", rightData.getTagType());
                        if (isEditSection && tagIdentifier != null) {
                            if (!"addressType".equals(tagName) && !"state".equals(tagName) && !"country".equals(tagName)) {
                                attributeIdToTagName.put(attribute.getAttributeId() + "~" + tagIdentifier, tagJsonObject);
                                attrIdToAttribute.put(attribute.getAttributeId() + "~" + tagIdentifier, attribute);
                            } else {
                                // For address fields the key is
                                // "<attributeId>[~<identifier>]~~<addressId>", so each address
                                // block gets its own entry.
                                attributeIdToTagName.put(attribute.getAttributeId() + "~" + tagIdentifier + "~~" + attribute.getAddressAttributeId(), tagJsonObject);
                                attrIdToAttribute.put(attribute.getAttributeId() + "~" + tagIdentifier + "~~" + attribute.getAddressAttributeId(), attribute);
                            }
                        } else if (!"addressType".equals(tagName) && !"state".equals(tagName) && !"country".equals(tagName)) {
                            attributeIdToTagName.put(attribute.getAttributeId(), tagJsonObject);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        } else {
                            attributeIdToTagName.put(attribute.getAttributeId() + "~~" + attribute.getAddressAttributeId(), tagJsonObject);
                            attrIdToAttribute.put(attribute.getAttributeId() + "~~" + attribute.getAddressAttributeId(), attribute);
                        }
                        tagNameToAttribute.put(tagName, attribute);
                    } catch (JSONException jsonException) {
                        Log.d("LayoutGeneration :: ", "getSectionSpinnerField :: " + jsonException.getMessage());
                    }
                }
            }
            // To display the label for attributes.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, from);
            // To display the Advanced Search and Mandatory attributes.
            advancedSearchMandatory(attribute.getSearchObject(), fieldView, from);
            isHasEditPrivilege(fieldView, attribute, from);
            // getAddressAttributeId must be non-null here for every attribute, including
            // non-address ones, or this throws.
            if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")) {
                // To display the visible attributes.
                JSONObject visibleObject = attribute.getVisibleObject();
                setVisibilityData(attribute, fieldView, from, visibleObject, tagIdentifier, isEditSection);
                // To display the mandatory attributes.
                JSONObject mandatoryObject = attribute.getMandatoryObject();
                setMandatoryData(attribute, fieldView, from, mandatoryObject, tagIdentifier, isEditSection);
                // To set value the attributes.
                JSONObject valueObject = attribute.getValueObject();
                setValueData(attribute, fieldView, from, valueObject, tagIdentifier, isEditSection);
            }
        }

        return fieldView;

    }

}
