package com.velviza.layoutgeneration;

import android.content.Context;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.cases.CaseConstants;
import com.velviza.customers.CustomerConstants;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a field from one page attribute by choosing a retrieval routine from the attribute's tag
 * types, tag name, object id and mode. It keeps references to customer and case constants whose
 * territory and assignee types switch some fields between single and multiple selection.
 */
public class DataRetrieval implements OnAlertResponse {

    private CustomerConstants customerConstants;
    private CaseConstants caseConstants;

    /**
     * Picks the retrieval routine that handles a page attribute, based on its tag types, tag name,
     * the object it belongs to and the screen mode.
     */
    private boolean retriveAttributeFromPageContainer(Attribute attribute, Context context, JSONObject fieldJson,
                                                      JSONArray valueArray, JSONArray idArray, JSONArray nameArray,
                                                      JSONArray typeArray, JSONArray optionArray, StringBuilder outputBuilder,
                                                      JSONArray emailArray, JSONArray phoneArray, String mode, long objectId,
                                                      JSONObject advancedJson, boolean isEnabled, JSONArray choiceArray,
                                                      JSONObject parentJson, String valueText, String labelText, String defaultValue)
            throws JSONException {
        // Starts as true so that an attribute with no right data, a skipped system field, or a tag
        // type that no branch matches still reports success. Only a called routine can turn it to
        // false.
        boolean retrieveStatus = true;
        Attribute.Right rightData;
        // Only the first entry decides the primary tag type and the field name. A second entry,
        // when present, only refines the choice for compound widgets.
        List<Attribute.Right> rightList = attribute.getRightData();
        // A null or empty list yields no field and still returns true.
        if (rightList != null && rightList.size() > 0) {
            rightData = rightList.get(0);

            String tagType = rightData.getTagType();
            String attributeName = rightData.getTagName();
            // Account fields of these objects and custom reference fields in advanced search are skipped
            boolean statusField = true;
            // Account fields are dropped for contacts, customers, leads and opportunities. For
            // every other object, or another tag type, the flag stays true unless the next check
            // clears it.
            if ("account".equals(tagType)) {
                statusField = !(objectId == AppConstants.OBJECT_CONTACTS ||
                        objectId == AppConstants.OBJECT_CUSTOMERS ||
                        objectId == AppConstants.OBJECT_LEADS || objectId ==
                        AppConstants.OBJECT_OPPORTUNITIES);
            }

            // In advanced search, custom reference fields of orders, contacts, customers, leads
            // and opportunities are not offered. The flag only ever goes from true to false, so
            // one exclusion cannot undo the other.
            if(("reference".equals(tagType) || "referenceField".equals(tagType)) && "Custom".equals(attribute.getType())
                    && "AdvancedSearch".equals(mode) && (objectId == AppConstants.OBJECT_ORDERS
                    || objectId == AppConstants.OBJECT_CONTACTS || objectId == AppConstants.OBJECT_CUSTOMERS
                    || objectId == AppConstants.OBJECT_LEADS
                    || objectId == AppConstants.OBJECT_OPPORTUNITIES)) {
                statusField = false;
            }

            // Contact-typed attributes are checked before every tag-type rule. The skip flag and
            // the follow-up check are never applied to them.
            if ("contact".equals(attribute.getAttributeNameType())) {

                retrieveStatus = retriveContactField(attribute, context, fieldJson, idArray, nameArray, emailArray, phoneArray,
                        mode);

            } else {

                // This check runs for every non-contact attribute, and its result gates the whole
                // main dispatch below.
                boolean isFollowUpDetails = isFollowUpDetailsAvailable(mode, objectId, attributeName);

                // System audit fields, expense rate, default billing currency and, for customers,
                // contacts and leads, the responded flag never take the main path. Some of them
                // come back through the advanced search branches further down. A field cleared by
                // the skip flag also falls through to those branches.
                if (!"createdByName".equals(attributeName) && !"lastUpdatedByName".equals(attributeName)
                        && !"creationDate".equals(attributeName) && !"lastUpdateDate".equals(attributeName)
                        && isFollowUpDetails && !"expenseRate".equals(attributeName) && !"defaultBillingCurrency".equals(attributeName)
                        && !("isResponded".equals(attributeName) && (objectId == AppConstants.OBJECT_CUSTOMERS
                        || objectId == AppConstants.OBJECT_CONTACTS
                        || objectId == AppConstants.OBJECT_LEADS)) && statusField) {
                    // With two right entries the widget is compound, so the pair of primary and
                    // secondary tag types picks the routine. With a single entry the primary tag
                    // type alone decides.
                    if (rightList.size() > 1) {
                        Attribute.Right secondaryRightData;
                        secondaryRightData = rightList.get(1);
                        String tagName1 = secondaryRightData.getTagType();

                        if (("input".equals(tagType) || "link".equals(tagType) || "reference".equals(tagType))
                                && "search".equals(tagName1)) {
                            // Category and label searches always use the select-search widget,
                            // before any object or mode checks.
                            if ("contactCategoryName".equals(attributeName) || "label".equals(attributeName)) {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId,
                                        fieldJson, optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if ((AppConstants.OBJECT_CASES == objectId ||
                                    AppConstants.extendedAppMap.containsKey(objectId))
                                    && "assignedObjectRefName".equals(attributeName) &&
                                    "MULTIPLE".equals(caseConstants.getAssigneeType()) && !"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId,
                                        fieldJson, optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if (objectId == AppConstants.OBJECT_TIMESHEETS && "employeeName".equals
                                    (attributeName) && !"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else if (("territoryName".equals(attributeName) || "territories".equals(attributeName))
                                    && "MULTIPLE".equals(customerConstants.getTerritoryType()) && !"AdvancedSearch".equals(mode) &&
                                    objectId == AppConstants.OBJECT_CUSTOMERS) {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId, fieldJson,
                                        optionArray, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue);
                            } else {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            }
                        } else if (("number".equals(tagType) || "currency".equals(tagType) || "formula".equals(tagType) ||
                                ("duration".equals(tagType) && "AdvancedSearch".equals(mode))) && "select".equals(tagName1)) {
                            retrieveStatus = retriveSectionCurrencyField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue);
                        } else if (("select".equals(tagType) || "salutation".equals(tagType))
                                && ("input".equals(tagName1) || "number".equals(tagName1))) {
                            // Only for estimates, work orders and orders does the discount type in
                            // advanced search get its own routine that takes the advanced JSON.
                            // Every other case uses the usual select-input routine.
                            if (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS
                                    || objectId == AppConstants.OBJECT_ORDERS) {
                                if (("discountType").equals(attributeName) &&
                                        "AdvancedSearch".equals(mode)) {
                                    retrieveStatus = retriveSelectInputAdvancedSearchField(attribute, fieldJson, mode, valueText, defaultValue, advancedJson);
                                } else {
                                    retrieveStatus = retriveSectionSelectInputField(attribute, context, fieldJson, outputBuilder,
                                            objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                                }
                            } else {
                                retrieveStatus = retriveSectionSelectInputField(attribute, context, fieldJson, outputBuilder,
                                        objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("radio".equals(tagType)) {
                                retrieveStatus = retriveSectionRadioGroup(attribute, context, valueArray, mode,
                                        isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if ("check".equals(tagType)) {
                            retrieveStatus = retriveSectionCheckGroup(attribute, context, valueArray, mode,
                                    isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if (("input".equals(tagType) || "currency".equals(tagType)) && "button".equals(tagName1)) {
                            retrieveStatus = retriveInputButtonField(attribute, context, fieldJson, outputBuilder, mode, isEnabled,
                                    choiceArray, parentJson, valueText, labelText, defaultValue, valueArray);
                        } else if ("select".equals(tagType) && "select".equals(tagName1)) {
                            if ("creditCardExpirationMonth".equals(attributeName)) {
                                retrieveStatus = retriveSectionSelectSelectField(attribute, context, fieldJson, outputBuilder,
                                        objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("referenceField".equals(tagType)) {
                            retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue, idArray, nameArray, typeArray);
                        }
                    } else {
                        if ("radio".equals(tagType)) {
                                retrieveStatus = retriveSectionRadioGroup(attribute, context, valueArray, mode,
                                        isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if ("check".equals(tagType)) {
                            retrieveStatus = retriveSectionCheckGroup(attribute, context, valueArray, mode,
                                    isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if ("input".equals(tagType) || "number".equals(tagType) || "link".equals(tagType) || "referenceField".equals(tagType)
                                || "textarea".equals(tagType) || "simpleTextarea".equals(tagType)
                                || (("label".equals(tagType) && !"AdvancedSearch".equals(mode))
                                || "counter".equals(tagType))) {
                            // The helper is created here because only this branch needs the
                            // rich-text check.
                            AppCommonUtil commonUtil = new AppCommonUtil(context);
                            // Price reference fields must be checked before the rich-text test so
                            // that they are always shown as currency.
                            if ("referenceField".equals(tagType)
                                    && ("unitPrice".equals(attributeName) || "supplierItemPrice".equals(attributeName))) {
                                retrieveStatus = retriveSectionCurrencyField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if (commonUtil.isRTELayout(attribute, mode, attributeName, tagType)) {
                                retrieveStatus = retrieveRichTextField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if ("invoiceDate".equals(attributeName) && "AdvancedSearch".equals(mode)
                                    && objectId == AppConstants.OBJECT_ORDERS) {
                                retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue, objectId);
                            } else if (("templateName".equals(attributeName) && objectId == AppConstants.OBJECT_PROJECTS)
                                    || ("uom".equals(attributeName) && objectId == AppConstants.OBJECT_ORDERS
                                    && "AdvancedSearch".equals(mode))
                                    || ("employeeName".equals(attributeName) && objectId == AppConstants.OBJECT_INVOICE)) {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                        parentJson, valueText, labelText, defaultValue);
                            } else {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            }
                        } else if ("select".equals(tagType) || "span".equals(tagType) || (("label".equals(tagType) || "toggle".equals(tagType) || "on_off".equals(tagType)) &&
                                "AdvancedSearch".equals(mode) && isToggleRetrieve(attributeName))) {
                            // On invoices, estimates, orders and purchase orders, the phone and
                            // email fields and the note template use a spinner. In advanced search
                            // the contact fields become plain text inputs instead.
                            if (((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES ||
                                    objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) &&
                                    ("phoneNumber".equals(attributeName) || "emailAddress".equals(attributeName) || "phoneNumbers".equals(attributeName) ||
                                            "emailAddresses".equals(attributeName) || "orderEmail".equals(attributeName) || "orderPhone".equals(attributeName))) ||
                                    ((objectId == AppConstants.ACTIVITY_NOTE) && ("templateName".equals(attributeName)))) {
                                if ("AdvancedSearch".equals(mode) && ("phoneNumber".equals(attributeName)
                                        || "emailAddress".equals(attributeName) || "emailAddresses".equals(attributeName)
                                        || "phoneNumbers".equals(attributeName) || "orderEmail".equals(attributeName)
                                        || "orderPhone".equals(attributeName))) {
                                    retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                            outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                            labelText, defaultValue, idArray, nameArray, typeArray);
                                } else {
                                    retrieveStatus = retrieveSpinnerField(attribute, context, fieldJson, outputBuilder,
                                            objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                            defaultValue, idArray, nameArray);
                                }
                            } else {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                        parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("date".equals(tagType) || "dateTime".equals(tagType)) {
                            // In advanced search, dates of cases and extended apps use the
                            // date-duration routine. This takes priority over the follow-up
                            // date-time and last-contacted rules.
                            if ((objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))&& "AdvancedSearch".equals(mode)) {
                                retrieveStatus = retrieveSectionDateDurationField(attribute, valueArray, fieldJson, objectId);
                            } else if ("dateTime".equals(tagType) && objectId == AppConstants.ACTIVITY_FOLLOWUP) {
                                    retrieveStatus = retriveDateTimeValue(attribute, context, mode, defaultValue, valueText, fieldJson);
                            } else if ("lastContactedDate".equals(attributeName) && !"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else {
                                retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue, objectId);
                            }
                        } else if ("currency".equals(tagType) || "currencyCode".equals(tagType) || "formula".equals(tagType)
                                || (("duration".equals(tagType) && "AdvancedSearch".equals(mode)))
                                || "time".equals(tagType) && (objectId == AppConstants.OBJECT_PROJECTS &&
                                !("hoursEstimated".equals(attributeName) || "hoursLogged".equals(attributeName)))) {
                            // Totals and quantities of sales documents are searched as plain input
                            // text in advanced search, not through the currency widget.
                            if (("subTotal".equals(attributeName) || "discountAmount".equals(attributeName)
                                    || "taxAmount".equals(attributeName) || "total".equals(attributeName)
                                    || "totalAmount".equals(attributeName) || "taxTotal".equals(attributeName)
                                    || "discount".equals(attributeName) || "promoCodeAmount".equals(attributeName)
                                    || "quantity".equals(attributeName) || "totalBackorderQuantity".equals(attributeName)
                                    || "totalOrderQuantity".equals(attributeName))
                                    && (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS ||
                                    objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) &&
                                    "AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else if ("formula".equals(tagType) && "AdvancedSearch".equals(mode)
                                    && "Custom".equals(attribute.getType())) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else {
                                retrieveStatus = retriveSectionCurrencyField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            }
                        } else if ("select_search".equals(tagType) || "multiObjectList".equals(tagType)) {
                            // This mirrors the territory rule of the compound branch. Here the
                            // fallback is search-select rather than the generic multi-select.
                            if ("territoryName".equals(attributeName) || "territories".equals(attributeName)) {
                                if ("MULTIPLE".equals(customerConstants.getTerritoryType()) && !"AdvancedSearch".equals(mode) &&
                                        (objectId == AppConstants.OBJECT_CUSTOMERS)) {
                                    retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId, fieldJson,
                                            optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                            labelText, defaultValue);
                                } else {
                                    retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson,
                                            valueArray, outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                            parentJson, valueText, labelText, defaultValue);
                                }
                            } else if (("assignedObjectRefName".equals(attributeName) || "assignees".equals(attributeName))
                                    && (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))) {
                                if ("MULTIPLE".equals(caseConstants.getAssigneeType()) &&
                                        !"AdvancedSearch".equals(mode)) {
                                    retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId,
                                            fieldJson, optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                            labelText, defaultValue);
                                } else {
                                    retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson,
                                            valueArray, outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                            parentJson, valueText, labelText, defaultValue);
                                }
                            } else if ("assignedToList".equals(attributeName) && !AppConstants.ACTIVITY_FOLLOWUP.equals(objectId) && "AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson,
                                        valueArray, outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                        parentJson, valueText, labelText, defaultValue);
                            } else {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId, fieldJson,
                                        optionArray, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue);
                            }
                        } else if ("on_off".equals(tagType) || "toggle".equals(tagType)) {
                            if (!"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionSwitchField(attribute, context, fieldJson, outputBuilder,
                                        mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("upload".equals(tagType) || "fileUpload".equals(tagType)) {
                            retrieveStatus = retriveSectionUploadField(attribute, context, fieldJson, outputBuilder,
                                    mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue,
                                    valueArray);
                        } else if ("email".equals(tagType) || "phone".equals(tagType)) {
                            retrieveStatus = retriveCustomPhoneAndEmail(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue, idArray, nameArray, emailArray, phoneArray);
                        } else if ("duration".equals(tagType)) {
                            retrieveStatus = retriveDurationValue(attribute, context, mode, defaultValue, valueText);
                        } else if ("textLink".equals(tagType)) {
                            if (!"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveReminderView(attribute, context, mode, defaultValue, valueText);
                            }
                        } else if ("select_dropdown".equals(tagType)) {
                                retrieveStatus = retriveSelectDropdownValue(attribute, context, mode, defaultValue, valueText);
                        } else if ("time".equals(tagType) && objectId == AppConstants.OBJECT_WORKODERS &&
                                !"AdvancedSearch".equals(mode)) {
                            retrieveStatus = retriveSectionTimeField(attribute, context, fieldJson, mode,
                                    valueText, defaultValue);
                        } else if ("label".equals(tagType) && "employeeNumber".equals(attributeName) && objectId ==
                                AppConstants.OBJECT_TIMESHEETS && "AdvancedSearch".equals(mode)) {
                            retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue, idArray, nameArray, typeArray);
                        } else if ("multiSelect".equals(tagType) && !"AdvancedSearch".equals(mode)) {
                            retrieveStatus = retriveSectionMultiSelectField(attribute, context, mode, valueText,
                                    defaultValue, valueArray, choiceArray, isEnabled);
                        }
                    }
                } else if ((("createdByName".equals(attributeName) || "lastUpdatedByName".equals(attributeName)
                        || "creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName))
                        && "AdvancedSearch".equals(mode) &&
                        (objectId == AppConstants.OBJECT_CASES || objectId == AppConstants.ACTIVITY_EVENT
                                || objectId == AppConstants.ACTIVITY_CALLLOG || objectId == AppConstants.ACTIVITY_TASK
                                || AppConstants.extendedAppMap.containsKey(objectId)))
                        || objectId == AppConstants.ACTIVITY_NOTE) {
                    // Cases and extended apps search their creation and update dates as a range or
                    // duration. Other objects use a single date.
                    if ("creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName)) {
                        if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
                            retrieveStatus = retrieveSectionDateDurationField(attribute, valueArray, fieldJson, objectId);
                        } else {
                            retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                    defaultValue, objectId);
                        }
                    } else {
                        // For the audit name fields, only input tags are built. Any other tag
                        // yields no field.
                        if ("input".equals(tagType)) {
                            retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue);
                        }
                    }
                } else if ("textarea".equals(tagType) && "followUpDescription".equals(attributeName)) {
                    if ("AdvancedSearch".equals(mode) && (objectId == AppConstants.OBJECT_LEADS
                            || objectId == AppConstants.OBJECT_OPPORTUNITIES)) {
                        retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                labelText, defaultValue, idArray, nameArray, typeArray);
                    }
                } else if ("date".equals(tagType) && ("followUpDate".equals(attributeName)
                        || "creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName))) {
                    if ("AdvancedSearch".equals(mode) && (objectId == AppConstants.OBJECT_LEADS ||
                            objectId == AppConstants.OBJECT_OPPORTUNITIES || objectId == AppConstants.OBJECT_CUSTOMERS ||
                            objectId == AppConstants.OBJECT_PROJECTS || objectId == (AppConstants.OBJECT_CONTACTS))) {

                        // Only leads get a follow-up date here. For the other listed objects a
                        // follow-up date builds nothing.
                        if ("followUpDate".equals(attributeName) && objectId == AppConstants.OBJECT_LEADS) {
                            retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                    defaultValue, objectId);
                        } else if ("creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName)) {
                            // Projects search creation and update dates as single dates. The other
                            // listed objects use the date-duration routine.
                            if (objectId == AppConstants.OBJECT_PROJECTS) {
                                retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue, objectId);
                            } else {
                                retrieveStatus = retrieveSectionDateDurationField(attribute, valueArray, fieldJson,
                                        objectId);
                            }
                        }
                    }
                }
            }
        }
        // This is true unless the chosen routine returned false. A skipped or unmatched attribute
        // therefore reads the same as a successful one.
        return retrieveStatus;
    }

}
