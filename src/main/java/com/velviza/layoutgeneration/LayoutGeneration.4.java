package com.velviza.layoutgeneration;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.cases.CaseConstants;
import com.velviza.customers.CustomerConstants;
import java.util.List;

/**
 * <p>
 *     layoutGeneration is used as a utility class which helps to generate the appropriate Layout .
 * </p>
 */
public class LayoutGeneration implements OnHttpResponse, OnObjectSelect, OnAlertResponse, OnObjectReference {

	protected LinearLayout dualPaneContainer = null;
	private String createTagName = null;
	protected Context context;
	protected long objectId;
	protected AppCommonUtil commonUtil;
	private CustomerConstants customerConstants;
	private CaseConstants caseConstants;

    /**
     * <p>
     *  Generates the field layout for the given attribute, based on its tag types and the current screen,
     *  and adds it to the parent container.
     * </p>
     * @param layoutGeneration LayoutGeneration instance passed on to the select field.
     * @param spinnerIndex not used here.
     * @param columnNumber not used here.
     * @param attribute Attribute object of the field to be rendered.
     * @param pageContainer ViewGroup type of pageContainer passed on to the field builders.
     * @param fragmentManager FragmentManager type used to call Custom date picker.
     * @param parentContainer ViewGroup type where the generated layout is added.
     * @param useSpinner boolean type to generate the spinner layout.
     * @param isDualPane not used here.
     * @param leftSideDropDown List of left side parent drop down of Type DropDown.
     * @param leftSideBuddyDropDown List of left side child drop down of Type DropDown.
     * @param screen Contains the page generation processes(View, Edit, Create Etc).
     * @param isEdited not used here.
     * @param fieldId Contains the unique FieldId which is used to identify the field.
     * @param isSpinnerField flag passed on to the field builders.
     * @param editSection  Section object of the field.
     */
	protected void renderAttributeToPage(LayoutGeneration layoutGeneration, int spinnerIndex, int columnNumber, Attribute attribute, ViewGroup pageContainer,
	                           FragmentManager fragmentManager, ViewGroup parentContainer,
	                           boolean useSpinner, boolean isDualPane, List<DropDown> leftSideDropDown,
	                           List<DropDown> leftSideBuddyDropDown, String screen, boolean isEdited, String fieldId,
	                           boolean isSpinnerField, Section editSection) {
		// Only the first Right decides the field kind; an attribute with a null or empty right
		// list adds nothing to the parent container.
		List<Attribute.Right> rightList = attribute.getRightData();

		if (rightList != null && rightList.size() > 0) {
			Attribute.Right clearFirstRight = rightList.get(0);
			ViewGroup newLayout = null;
			String clearFirstRightTagType = clearFirstRight.getTagType();
			String clearFirstRightTagName = clearFirstRight.getTagName();
            // account fields of these objects are not rendered here
            boolean isSkippedField = false;

            // Account fields are skipped for contacts, customers, leads, opportunities and any
            // custom app id.
            if("account".equals(clearFirstRightTagType)) {
                isSkippedField = objectId == AppConstants.OBJECT_CONTACTS || objectId == AppConstants.OBJECT_CUSTOMERS ||
                    objectId == AppConstants.OBJECT_LEADS ||
                    objectId == AppConstants.OBJECT_OPPORTUNITIES ||
                    AppConstants.customAppMap.containsKey(objectId);
            }
            if (("reference".equals(clearFirstRightTagType) || "referenceField".equals(clearFirstRightTagType))
					&& ("Custom").equals(attribute.getType())
					&& ("AdvancedSearch").equals(screen)) {
				// special condition fix for custom field
				isSkippedField = true;
			}
            boolean isAllowedNoteFields = true;
			// In CompleteFromList on notes, only the associated-with list and note text fields may
			// render.
			if ("CompleteFromList".equals(screen)
						&& objectId == AppConstants.ACTIVITY_NOTE) {
					if (!"associatedWithList".equals(clearFirstRightTagName) && !"noteText".equals(clearFirstRightTagName)) {
						isAllowedNoteFields = false;
					}
				}
			// These four flags all gate both the contact path and the main rendering path, so each
			// must be true for a normal field.
			boolean isfollowUpFieldAdvandedSearchPrivillege = advancedSearchFieldPrivilegeEnabling(attribute, screen, useSpinner);
			boolean isCreateFieldPrivilegeEnabled = createFieldPrivilege(attribute.getCreatePrivilege(), screen);
			boolean isEditableAttribute = isAllowEdit(attribute, screen);
			boolean isFollowupEdit = commonUtil.isAllowFollowUpEdit(screen,
					objectId,
					attribute.getType());
            String attributeNameType = attribute.getAttributeNameType();
            // Contact type attributes go to the combined contact field, which uses the left side
            // drop down lists, and skip the tag type dispatch.
            if ("contact".equals(attributeNameType) && isfollowUpFieldAdvandedSearchPrivillege && isCreateFieldPrivilegeEnabled && isFollowupEdit) {
				newLayout = getContactField(attribute, leftSideDropDown, leftSideBuddyDropDown,
						screen, fieldId, isSpinnerField);
			} else {
                // Every flag in the condition below must hold for a field to be rendered normally;
                // any false flag drops into the fallback branch, which only renders audit and
                // follow-up fields on AdvancedSearch or Edit screens.
                boolean isAllowedFollowUpField = isFollowUpDetailsAvailable(screen, objectId, clearFirstRightTagName);
                //skipping the fields which has edit privilege is false
                if (!"createdByName".equals(clearFirstRightTagName) && !"lastUpdatedByName".equals(clearFirstRightTagName) && !"creationDate".equals(clearFirstRightTagName)
                        && !"lastUpdateDate".equals(clearFirstRightTagName) && isAllowedFollowUpField
                        && !"defaultBillingCurrency".equals(clearFirstRightTagName) &&
                            !("isResponded".equals(clearFirstRightTagName) &&
                                    (objectId == AppConstants.OBJECT_CUSTOMERS ||
                                            objectId == AppConstants.OBJECT_CONTACTS ||
                                            objectId == AppConstants.OBJECT_LEADS))
                            && !isSkippedField && isfollowUpFieldAdvandedSearchPrivillege
                            && isCreateFieldPrivilegeEnabled && isEditableAttribute && isFollowupEdit && isAllowedNoteFields) {
                        // handling sub field rendering
                        if (rightList.size() > 1) {
                            // The sub field's tag type picks the compound widget. An empty sub
                            // type with a select first type means a plain drop down, not a
                            // compound.
                            Attribute.Right subRight = rightList.get(1);
                            String subRightFieldType = subRight.getTagType();

                            // The branches below are tried in order and the first match wins.
                            // Adding a more specific name check after the final single select
                            // branch would never be reached.
                            if (("input".equals(clearFirstRightTagType)
                                    || "link".equals(clearFirstRightTagType)
                                    || "reference".equals(clearFirstRightTagType))
                                    && ("search").equals(subRightFieldType)) {
                                if ("contactCategoryName".equals(clearFirstRightTagName) || "categories".equals(clearFirstRightTagName)) {
                                    // multi select
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else if ("assignedObjectRefName".equals(clearFirstRightTagName) && "MULTIPLE".equals(caseConstants.getAssigneeType())
                                        && !"AdvancedSearch".equals(screen)
                                        && (objectId == AppConstants.OBJECT_CASES || (AppConstants.extendedAppMap.containsKey(objectId)))) {
                                    // multi select with chip for assignee field in case object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else if (objectId == AppConstants.OBJECT_TIMESHEETS && "employeeName".equals(clearFirstRightTagName)
                                        && !"AdvancedSearch".equals(screen)) {
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else if (("territoryName".equals(clearFirstRightTagName) || "territories".equals(clearFirstRightTagName))
                                        && "MULTIPLE".equals(customerConstants.getTerritoryType())
                                        && !"AdvancedSearch".equals(screen) && objectId == AppConstants.OBJECT_CUSTOMERS) {
                                    // multi select with chip for territory field in customer object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else if (("supplierName".equals(clearFirstRightTagName))
                                        && (objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_ESTIMATES)) {
                                    newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute,
                                            fragmentManager, screen, fieldId, isSpinnerField, parentContainer, editSection);
                                } else {
                                    // single select
                                    newLayout = getSectionSearchSelectField(attribute,
                                            screen, fieldId, isSpinnerField, pageContainer, editSection);
                                }
                            } else if (("number".equals(clearFirstRightTagType)
                                    || "currency".equals(clearFirstRightTagType))
                                    && "select".equals(subRightFieldType)) {
                                // Custom currency fields keep the normal currency widget on
                                // AdvancedSearch; only standard fields get the range style search
                                // widget.
                                if ("AdvancedSearch".equals(screen) && !("Custom").equals(attribute.getType())) {
                                    //advanced search
                                    newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                                } else {
                                    newLayout = getSectionCurrencyField(pageContainer, attribute, screen, fieldId, isSpinnerField, editSection);
                                }
                            } else if (("select".equals(clearFirstRightTagType) || "salutation".equals(clearFirstRightTagType))
                                    && (("input").equals(subRightFieldType)
                                    || ("number").equals(subRightFieldType))) {
                                if ((objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS) && "AdvancedSearch".equals(screen)
                                        && ("discountType").equals(clearFirstRightTagName)) {
                                    newLayout = getSelectInputAdvancedSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    // select
                                    newLayout = getSectionSelectInputField(pageContainer, attribute,
                                            screen, fieldId, isSpinnerField);
                                }
                            } else if ("radio".equals(clearFirstRightTagType)) {
                                // radio buttons
                                newLayout = getSectionRadioGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                            } else if ("check".equals(clearFirstRightTagType)) {
                                // check boxes
                                newLayout = getSectionCheckGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                            } else if (("select").equals(clearFirstRightTagType)
                                    && ("").equals(subRightFieldType)) {
                                if (useSpinner) {
                                    // drop down list
                                    newLayout = getSectionSpinnerField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                            fieldId, isSpinnerField, parentContainer, editSection);
                                }
                            } else if ((("input").equals(clearFirstRightTagType)
                                    || "currency".equals(clearFirstRightTagType))
                                    && ("button").equals(subRightFieldType)) {
                                // input and button
                                newLayout = getInputButtonField(attribute, screen, fieldId, isSpinnerField);
                            } else if ("select".equals(clearFirstRightTagType)
                                    && ("select").equals(subRightFieldType)
                                    && ("creditCardExpirationMonth").equals(clearFirstRightTagName)) {
                                // drop downs, when the the name is creditCardExpirationMonth
                                newLayout = getSectionSelectSelectField(attribute, screen, fieldId, isSpinnerField);
                            } else if ("referenceField".equals(clearFirstRightTagType)) {
                                newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                            }
                        } else if ("radio".equals(clearFirstRightTagType)) {
                            // radio buttons
                            newLayout = getSectionRadioGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                        } else if ("check".equals(clearFirstRightTagType)) {
                            newLayout = getSectionCheckGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                        } else if ("input".equals(clearFirstRightTagType)
                                || "number".equals(clearFirstRightTagType)
                                || "link".equals(clearFirstRightTagType)
                                || "referenceField".equals(clearFirstRightTagType)
                                || ("label".equals(clearFirstRightTagType)
                                && (!"period".equals(clearFirstRightTagName)
                                && objectId == AppConstants.OBJECT_TIMESHEETS
                                || objectId != AppConstants.OBJECT_TIMESHEETS))
                                || "simpleTextarea".equals(clearFirstRightTagType)
                                || ("span".equals(clearFirstRightTagType)
                                && !"AdvancedSearch".equals(screen))
                                || ("email").equals(clearFirstRightTagType)
                                || ("phone").equals(clearFirstRightTagType)
                                || ("counter").equals(clearFirstRightTagType)) {
                            // On AdvancedSearch, standard number fields other than expense
                            // quantity get the search input. Order quantity is kept as a plain
                            // input.
                            if (("number").equals(clearFirstRightTagType)
                                    && "AdvancedSearch".equals(screen)
                                    && !("Custom").equals(attribute.getType()) && !"expenseQuantity".equals(clearFirstRightTagName)) {
                                if (objectId == AppConstants.OBJECT_ORDERS && "quantity".equals(clearFirstRightTagName)) {
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else {
                                    newLayout = getSectionAdvancedSearchInputField(attribute, screen);
                                }
                            } else if (("label").equals(clearFirstRightTagType)
                                    && "AdvancedSearch".equals(screen)
                                    && ("employeeName".equals(clearFirstRightTagName) ||
                                    "departmentName".equals(clearFirstRightTagName) ||
                                    "approverObjectRefName".equals(clearFirstRightTagName) ||
                                    "slaName".equals(clearFirstRightTagName))) {
                                newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                        fieldId, isSpinnerField, parentContainer, editSection);
                            } else if (!"slaName".equals(clearFirstRightTagName)
                                    && !("templateName".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_PROJECTS)
                                    && !("uom".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_ORDERS && "AdvancedSearch".equals(screen))
                                    && !("employeeName".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_INVOICE)) {
								if ("referenceField".equals(clearFirstRightTagType)
										&& ("unitPrice".equals(clearFirstRightTagName) || "supplierItemPrice".equals(clearFirstRightTagName))) {
									newLayout = getSectionCurrencyField(pageContainer, attribute, screen, fieldId, isSpinnerField, editSection);
								} else if ("invoiceDate".equals(clearFirstRightTagName)
										&& "AdvancedSearch".equals(screen)
										&& objectId == AppConstants.OBJECT_ORDERS) {
									newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
								} else {
									// State becomes a spinner only when spinners are requested.
									// Otherwise it stays a free text input like other input
									// fields.
									if (useSpinner && "state".equals(clearFirstRightTagName)) {
										newLayout = getSectionSpinnerField(attribute, screen, fieldId, isSpinnerField);
									} else {
										newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
									}

								}
                            }else{
								newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
										fieldId, isSpinnerField, parentContainer, editSection);
							}
                        } else if ("select".equals(clearFirstRightTagType) || ("span".equals(clearFirstRightTagType) && "AdvancedSearch".equals(screen))) {
							// On order-type objects the contact phone and email selects skip the
							// select field. Outside AdvancedSearch they end up as spinners, and on
							// AdvancedSearch they become plain inputs in the next branch. Note
							// templates also skip the select field.
							if (!useSpinner && !((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && ("phoneNumber".equals(clearFirstRightTagName) ||
									"emailAddress".equals(clearFirstRightTagName) || "emailAddresses".equals(clearFirstRightTagName) || "phoneNumbers".equals(clearFirstRightTagName) ||
									"orderEmail".equals(clearFirstRightTagName) || "orderPhone".equals(clearFirstRightTagName)))
									&& !(objectId == AppConstants.ACTIVITY_NOTE && "templateName".equals(clearFirstRightTagName))) {
								newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
										fieldId, isSpinnerField, parentContainer, editSection);
							} else if ("AdvancedSearch".equals(screen) && ("phoneNumber".equals(clearFirstRightTagName) ||
									"emailAddress".equals(clearFirstRightTagName) || "emailAddresses".equals(clearFirstRightTagName) || "phoneNumbers".equals(clearFirstRightTagName) ||
									"orderEmail".equals(clearFirstRightTagName) || "orderPhone".equals(clearFirstRightTagName))) {
								newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
							} else {
								// drop down list
								newLayout = getSectionSpinnerField(attribute, screen, fieldId, isSpinnerField);
							}
                        } else if ("date".equals(clearFirstRightTagType)) {
                            // On AdvancedSearch, cases and extended apps get a duration date
                            // picker; other objects get the search date field.
                            if ("AdvancedSearch".equals(screen)) {
                                if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
                                    newLayout = getSectionDurationDateField(attribute, fragmentManager);
                                } else {
                                    newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
                                }
                            } else {
                                // Last contacted date is shown as a text area rather than a date
                                // picker.
                                if ("lastContactedDate".equals(clearFirstRightTagName)) {
                                    newLayout = getSectionTextAreaField(pageContainer, attribute,
                                            screen, fieldId, isSpinnerField);
                                } else {
                                    newLayout = getSectionDateField(attribute, fragmentManager,
                                            screen, fieldId, isSpinnerField, pageContainer);
                                }
                            }
                        } else if ("currency".equals(clearFirstRightTagType)
                                || "currencyCode".equals(clearFirstRightTagType) || "formula".equals(clearFirstRightTagType)) {
                            if (!"AdvancedSearch".equals(screen)) {
                                newLayout = getSectionCurrencyField(pageContainer, attribute, screen, fieldId, isSpinnerField, editSection);
                            } else {
                                // for estimates, work order, order
                                if ("expenseConversionRate".equals(clearFirstRightTagName)
                                        || "expenseActualAmount".equals(clearFirstRightTagName)
                                        || "expenseRate".equals(clearFirstRightTagName)) {
                                    // no field for these expense fields in advanced search
                                } else if(("subTotal".equals(clearFirstRightTagName)
                                        || "discountAmount".equals(clearFirstRightTagName)
                                        || "taxAmount".equals(clearFirstRightTagName)
                                        || "total".equals(clearFirstRightTagName)
                                        || "taxTotal".equals(clearFirstRightTagName)
                                        || "totalAmount".equals(clearFirstRightTagName)
                                        || "discount".equals(clearFirstRightTagName)
                                        || "payment".equals(clearFirstRightTagName)
                                        || "promoCodeAmount".equals(clearFirstRightTagName)
                                        || "quantity".equals(clearFirstRightTagName)
                                        || "totalBackorderQuantity".equals(clearFirstRightTagName)
                                        || "totalOrderQuantity".equals(clearFirstRightTagName))
                                        && ((objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS))){
                                    // Order-type totals and quantities are searched as plain
                                    // inputs rather than range widgets.
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else if ("formula".equals(clearFirstRightTagType) && "Custom".equals(attribute.getType())) {
                                    // special condition fix for review object custom number field
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else {
                                    newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                                }
                            }
                        } else if ("select_search".equals(clearFirstRightTagType)
                                || "multiObjectList".equals(clearFirstRightTagType)) {
                            if ("territoryName".equals(clearFirstRightTagName) || "territories".equals(clearFirstRightTagName)) {
                                if ("MULTIPLE".equals(customerConstants.getTerritoryType())
                                        && !"AdvancedSearch".equals(screen) && objectId == AppConstants.OBJECT_CUSTOMERS) {
                                    // multi select with chip for territory field in customer object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    // single select
                                    newLayout = getSectionSearchSelectField(attribute,
                                            screen, fieldId, isSpinnerField, pageContainer, editSection);
                                }
                            } else if (("assignedObjectRefName".equals(clearFirstRightTagName) || "assignees".equals(clearFirstRightTagName) )
                                    && (objectId == AppConstants.OBJECT_CASES || (AppConstants.extendedAppMap.containsKey(objectId)))) {
                                if ("MULTIPLE".equals(caseConstants.getAssigneeType())
                                        && !"AdvancedSearch".equals(screen)) {
                                    // multi select with chip for assignee field in case object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    // single select
                                    newLayout = getSectionSearchSelectField(attribute,
                                            screen, fieldId, isSpinnerField, pageContainer, editSection);
                                }
                            } else if ("assignedToList".equals(clearFirstRightTagName) && "AdvancedSearch".equals(screen)){
                                newLayout = getSectionSearchSelectField(attribute,
                                        screen, fieldId, isSpinnerField, pageContainer, editSection);
                            }else {
                                // multi select
                                newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                            }
                        } else if (("textarea".equals(clearFirstRightTagType))
                                || ("period".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_TIMESHEETS)) {
                            // Text Area
                            if(commonUtil.isRTELayout(attribute, screen, clearFirstRightTagName, clearFirstRightTagType)){
                                newLayout = getRichTextField(attribute, screen, fieldId, isSpinnerField, pageContainer);
                            }else{
                                newLayout = getSectionTextAreaField(pageContainer, attribute, screen, fieldId,
                                        isSpinnerField);
                            }
                        } else if (("on_off".equals(clearFirstRightTagType) && ("syncToGoogle".equals(clearFirstRightTagName)
                                || !"AdvancedSearch".equals(screen))) || "toggle".equals(clearFirstRightTagType)) {
                            if("AdvancedSearch".equals(screen)){
                                newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                        fieldId, isSpinnerField, parentContainer, editSection);
                            }
                            else{
                                newLayout = getSectionSwitchField(pageContainer, attribute,
                                        screen, fieldId, isSpinnerField);
                            }
                        } else if (("upload".equals(clearFirstRightTagType) || "fileUpload".equals(clearFirstRightTagType)) &&
                                !"AdvancedSearch".equals(screen)) {
                            newLayout = getUploadCaptureField(context, pageContainer, attribute,
                                    screen, fieldId, isSpinnerField, editSection, clearFirstRightTagName);
                        } else if (("time".equals(clearFirstRightTagType))
                                && (objectId == AppConstants.OBJECT_WORKODERS && !"AdvancedSearch".equals(screen))) {
                            newLayout = getSectionTimefields(attribute, fragmentManager,
                                    screen, fieldId, isSpinnerField);
                        } else if (("multiSelect".equals(clearFirstRightTagType)) && !"AdvancedSearch".equals(screen)) {
                            newLayout = getSectionMultiSelectFields(attribute, screen, fieldId, isSpinnerField, pageContainer);
                        } else if ((("time".equals(clearFirstRightTagType))
                                || ("duration".equals(clearFirstRightTagType)))
                                && (objectId == AppConstants.OBJECT_PROJECTS)) {
                            if ("AdvancedSearch".equals(screen)) {
                                newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                            } else {
                                newLayout = getSectionCurrencyField(pageContainer, attribute,
                                        screen, fieldId, isSpinnerField, editSection);
                            }
                        } else if (("duration".equals(clearFirstRightTagType))
                                && (objectId == AppConstants.OBJECT_TIMESHEETS) && "AdvancedSearch".equals(screen) && "totalHoursStr".equals(clearFirstRightTagName)) {
                            newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                        }

                } else {
                    // Audit fields (creator, updater and their dates) are never rendered by the
                    // main branch. They come back here for AdvancedSearch on cases or extended
                    // apps, and as text areas on Edit.
                    if (("createdByName".equals(clearFirstRightTagName) || "lastUpdatedByName".equals(clearFirstRightTagName) || "creationDate".equals(clearFirstRightTagName)
                            || "lastUpdateDate".equals(clearFirstRightTagName)) && "AdvancedSearch".equals(screen)
                            && (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))) {
                        // The date audit fields are checked by name first, so they get a duration
                        // picker whatever their tag type; only the name fields go on to the tag
                        // type checks.
                        if ("creationDate".equals(clearFirstRightTagName) || "lastUpdateDate".equals(clearFirstRightTagName)) {
                            newLayout = getSectionDurationDateField(attribute, fragmentManager);
                        } else if ("input".equals(clearFirstRightTagType)) {
                            newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                    fieldId, isSpinnerField, parentContainer, editSection);
                        } else if ("date".equals(clearFirstRightTagType)) {
                            newLayout = getSectionDurationDateField(attribute, fragmentManager);
                        }

                    } else if (("textarea").equals(clearFirstRightTagType) && "followUpDescription".equals(clearFirstRightTagName)
                            && "AdvancedSearch".equals(screen) && (objectId == AppConstants.OBJECT_LEADS || objectId == AppConstants.OBJECT_OPPORTUNITIES)) {
                        newLayout = getSectionTextAreaField(pageContainer, attribute,
                                screen, fieldId, isSpinnerField);
                    } else if ("date".equals(clearFirstRightTagType)
                            && ("followUpDate".equals(clearFirstRightTagName)
                            || "creationDate".equals(clearFirstRightTagName)
                            || "lastUpdateDate".equals(clearFirstRightTagName))
                            && "AdvancedSearch".equals(screen)
                            && isfollowUpFieldAdvandedSearchPrivillege
                            && (objectId == AppConstants.OBJECT_LEADS
                            || objectId == AppConstants.OBJECT_OPPORTUNITIES
                            || objectId == AppConstants.OBJECT_PROJECTS
                            || objectId == AppConstants.OBJECT_CUSTOMERS
                            || objectId == AppConstants.OBJECT_CONTACTS)) {
                        if ("followUpDate".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_LEADS) {
                            newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
                        } else if ("creationDate".equals(clearFirstRightTagName)
                                || "lastUpdateDate".equals(clearFirstRightTagName)) {
                            if (objectId == AppConstants.OBJECT_PROJECTS) {
                                newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
                            } else {
                                newLayout = getSectionDurationDateField(attribute, fragmentManager);
                            }
                        }
                    } else if (("createdByName".equals(clearFirstRightTagName) || "lastUpdatedByName".equals(clearFirstRightTagName)
                            || "creationDate".equals(clearFirstRightTagName)
                            || "lastUpdateDate".equals(clearFirstRightTagName))
                            && "Edit".equals(screen)) {
                        newLayout = getSectionTextAreaField(pageContainer, attribute,
                                screen, fieldId, isSpinnerField);
                    }
                }
            }
            // The mandatory override runs even when no layout was built, so the attribute object
            // is still changed for a skipped field.
            if("New_Expense".equals(createTagName) && ("expenseName".equals(clearFirstRightTagName)
                    || "expenseCategoryName".equals(clearFirstRightTagName)
                    || "expenseDate".equals(clearFirstRightTagName)
                    || "expenseAmount".equals(clearFirstRightTagName))){
                // Forcing the flag here, before the layout check, makes the asterisk below show
                // for these four expense fields whenever the create tag is New_Expense, whatever
                // the attribute arrived with.
                attribute.setIsMandatory("true");
            }
            // A null layout means no branch matched, and then nothing is added to the parent
            // container.
            if (newLayout != null) {

                if ("true".equalsIgnoreCase(attribute.getIsMandatory()) && !"AdvancedSearch".equals(screen)) {
                    // add mandatory field sign (*)
                    View mandatoryImg = newLayout.findViewWithTag(clearFirstRightTagName + "~view");
                    if (mandatoryImg != null) {
                        mandatoryImg.setVisibility(View.VISIBLE);
                    }
                }

                //add max length for editText
                View field = newLayout.findViewWithTag(clearFirstRightTagName);
                if (field != null && field instanceof EditText) {
                    setMaxLength(clearFirstRight.getMaxLength(), ((EditText) field), screen);
                }

                attribute.getColumn();
                // The dual pane container is cleared before each field is added.
                dualPaneContainer = null;
                parentContainer.addView(newLayout);

            }
        }

	}
}
