package com.velviza.layoutgeneration;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse,
		OnObjectSelect, OnAlertResponse, OnObjectReference {

	protected AppCommonUtil commonUtil;

	protected LinearLayout dualPaneContainer = null;

	protected long objectId;

	public static Map<String, View> attributeToView;
	private String tableIsFrom;


	/**
	 * Chooses one of two layouts. With all three text labels present, the note, copy and delete
	 * links are driven. Otherwise, with both images present, the add-row icons are driven. An
	 * action missing from the array stays visible by default.
	 */
	private void setTableActions(long objectId, JSONArray actionArray,
			TextView addNoteLabel, TextView copyRowLabel,
			TextView deleteRowLabel, String isFrom, ImageView addRow,
			ImageView expenseAddRow, View copySeparator, View notesSeparator,
			String sectionId) {
		boolean addActions = false;
		boolean addActionsForImage = false;
		boolean isDelete = false, isCopy = false, isNotes = false, isAddRow = false;
		if (addNoteLabel != null && copyRowLabel != null && deleteRowLabel != null) {
			addActions = true;
		} else if (addRow != null && expenseAddRow != null) {
			addActionsForImage = true;
		}
		if (actionArray != null && actionArray.length() > 0) {
			for (int actionCount = 0; actionCount < actionArray.length(); actionCount++) {
				String actionId = "";
				String actionlabel = "";
				boolean isBuiltIn = true;
				JSONObject visibility = null;
				try {
					JSONObject actionObj = actionArray.getJSONObject(actionCount);
					actionId = actionObj.optString("id");
					actionlabel = actionObj.optString("label");
					// The action's "isEnabled" flag is read into isBuiltIn. When it is false,
					// updateTableAction hides the control.
					isBuiltIn = actionObj.optBoolean("isEnabled");
					visibility = actionObj.optJSONObject("visibility");
					if ("COPY_ROW".equals(actionId)) {
						updateTableAction(copyRowLabel, isBuiltIn, visibility, actionlabel, isFrom, null, null, false, false, copySeparator, null, sectionId);
						// Copy tracks the enabled flag, while delete, notes and add-row only
						// record that the action was listed. So a disabled copy still counts as
						// absent when the separator is settled below.
						isCopy = isBuiltIn;
					} else if ("DELETE_ROW".equals(actionId)) {
						updateTableAction(deleteRowLabel, isBuiltIn, visibility, actionlabel, isFrom, null, null, false, false, null, null, sectionId);
						isDelete = true;
					} else if ("ADD_NOTE".equals(actionId)) {
						updateTableAction(addNoteLabel, isBuiltIn, visibility, actionlabel, isFrom, null, null, false, false, null, notesSeparator, sectionId);
						isNotes = true;
					} else if ("ADD_ROW".equals(actionId)) {
						updateTableAction(null, isBuiltIn, visibility, actionlabel, isFrom, addRow, expenseAddRow, true, false, null, null, sectionId);
						isAddRow = true;
					} else if ("SEARCH_ACTION".equals(actionId)) {
						updateTableAction(null, isBuiltIn, visibility, actionlabel, isFrom, addRow, expenseAddRow, false, true, null, null, sectionId);
					}
					// Separators are reset on every pass. Their final state is settled after the
					// loop, so this per-item update is not the last word.
					if (addActions) {
						notesSeparator.setVisibility(View.VISIBLE);
						if (isCopy) {
							copySeparator.setVisibility(View.VISIBLE);
						} else {
							copySeparator.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					Log.d("layoutGeneration", "setTableActions: " + e.getMessage());
				}
			}
			if (addActions) {
				if (isCopy) {
					copySeparator.setVisibility(View.VISIBLE);
				} else {
					copySeparator.setVisibility(View.GONE);
				}
				// An action absent from the array keeps the default and is shown. Listing it with
				// isEnabled false is the only way to hide it.
				if (!isNotes) {
					addNoteLabel.setVisibility(View.VISIBLE);
					notesSeparator.setVisibility(View.VISIBLE);
				}
				if (!isDelete) {
					deleteRowLabel.setVisibility(View.VISIBLE);
				}
			}
			if (addActionsForImage && !isAddRow) {
				addRow.setVisibility(View.VISIBLE);
			}
		} else {
			// With no action list at all, the defaults are notes and delete shown, copy hidden,
			// and only the plain add-row icon shown.
			if (addActions) {
				notesSeparator.setVisibility(View.VISIBLE);
				copySeparator.setVisibility(View.GONE);
				addNoteLabel.setVisibility(View.VISIBLE);
				deleteRowLabel.setVisibility(View.VISIBLE);
			} else if (addActionsForImage) {
				addRow.setVisibility(View.VISIBLE);
				expenseAddRow.setVisibility(View.GONE);
				// The second icon is only offered on the expense report's expense_detail_section.
				if (objectId == AppConstants.OBJECT_EXPENSE_REPORT
						&& "expense_detail_section".equals(sectionId)) {
					expenseAddRow.setVisibility(View.VISIBLE);
				}
			}
		}
		// Runs last, so for an invoice's timesheet_line_section it overrides everything above. The
		// second icon is shown and the plain add-row is hidden.
		if (addActionsForImage && objectId == AppConstants.OBJECT_INVOICE
				&& sectionId != null && "timesheet_line_section".equals(sectionId)) {
			expenseAddRow.setVisibility(View.VISIBLE);
			addRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies one table action to whichever control is passed, either a text label or an image.
	 * Conversion and duplicate flows ignore the visibility rule and show the action whenever it is
	 * enabled. Other flows follow the rule's id against isFrom.
	 */
	private void updateTableAction(TextView textViewAction,
			boolean isBuiltIn, JSONObject visibility, String label, String isFrom,
			ImageView imageAction, ImageView expenseImageAction,
			boolean isImageAction, boolean isSearch, View copyRowSeparator,
			View addNoteSeparator, String sectionId) {
		if (isBuiltIn) {
			// The visibility rule is only consulted outside the conversion and duplicate flows
			// listed here.
			if (visibility != null
					&& !"InvoiceConvert".equals(isFrom)
					&& !"EstimateConvert".equals(isFrom)
					&& !"InvoiceConvertEstimate".equals(isFrom)
					&& !"InvoiceConvertWorkOrder".equals(isFrom)
					&& !"WorkOrderConvert".equals(isFrom)
					&& !"CaseConvert".equals(isFrom)
					&& !"OrderConvertOpp".equals(isFrom)
					&& !"OrderConvert".equals(isFrom)
					&& !"Duplicate".equals(isFrom)
					&& !"timeheetToInvoice".equals(isFrom)
					&& !"InvoiceFromProject".equals(isFrom)
					&& !"ProjectConvert".equals(isFrom)
					) {
				String visibilityId = visibility.optString("id");
				if ("CREATE".equals(visibilityId)) {
					// A table opened from a create screen counts as Create even when isFrom says
					// otherwise.
					if ("Create".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						// The search icon lives in expenseImageAction and is only shown for the
						// expense_detail_section of an expense report.
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}
					}
				} else if ("EDIT".equals(visibilityId)) {
					if ("Edit".equals(isFrom)) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}
					}
				} else if ("CREATE_EDIT".equals(visibilityId)) {
					if ("Create".equals(isFrom)
							|| "Edit".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}
					}
				} else if ("CREATE_VIEW_EDIT".equals(visibilityId)) {
					if ("Create".equals(isFrom)
							|| "Edit".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}

					}
				} else if ("VIEW".equals(visibilityId)) {
					if ("Create".equals(isFrom)
							|| "Edit".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}

					}
				}
			} else {
				// Reached when there is no visibility rule or the flow is a conversion.
				// LeadCustomConvert is listed only here, so when it has a visibility rule it goes
				// through the rule branch above instead.
				if ("Create".equals(isFrom)
						|| "Edit".equals(isFrom)
						|| (tableIsFrom != null && "Create".equals(tableIsFrom))
						|| "InvoiceConvert".equals(isFrom)
						|| "EstimateConvert".equals(isFrom)
						|| "InvoiceConvertEstimate".equals(isFrom)
						|| "InvoiceConvertWorkOrder".equals(isFrom)
						|| "WorkOrderConvert".equals(isFrom)
						|| "CaseConvert".equals(isFrom)
						|| "OrderConvertOpp".equals(isFrom)
						|| "OrderConvert".equals(isFrom)
						|| "Duplicate".equals(isFrom)
						|| "timeheetToInvoice".equals(isFrom)
						|| "InvoiceFromProject".equals(isFrom)
						|| "LeadCustomConvert".equals(isFrom)
						|| "ProjectConvert".equals(isFrom)) {
					if (isImageAction && imageAction != null) {
						imageAction.setVisibility(View.VISIBLE);
					} else if (textViewAction != null) {
						textViewAction.setVisibility(View.VISIBLE);
						textViewAction.setText(label);
						separatorVisibility(copyRowSeparator, addNoteSeparator);
					}
					if (isSearch && expenseImageAction != null
							&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
							&& "expense_detail_section".equals(sectionId)) {
						expenseImageAction.setVisibility(View.VISIBLE);
					}
				}
			}

		} else {
			// A disabled action is hidden whatever its visibility rule says.
			if (isSearch && expenseImageAction != null) {
				expenseImageAction.setVisibility(View.GONE);
			}
			if (isImageAction && imageAction != null) {
				imageAction.setVisibility(View.GONE);
			}
			if (textViewAction != null) {
				textViewAction.setVisibility(View.GONE);
			}
		}
	}


	// Shows the second separator when given, otherwise the first one.
	private void separatorVisibility(View copyRowSeparator,
			View addNoteSeparator) {
		// Each caller passes at most one separator, so only one is ever shown.
		if (addNoteSeparator != null) {
			addNoteSeparator.setVisibility(View.VISIBLE);
		} else if (copyRowSeparator != null) {
			copyRowSeparator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders every attribute of a section into linearLayout. It returns the last plain address
	 * container added, or null when the section has none.
	 */
	public View renderCreateSectionAttribute(final LayoutGeneration layoutGeneration,
			Context context, ViewGroup viewGroup, String sectionName,
			List<Attribute> attributes, LinearLayout linearLayout,
			FragmentManager fragmentManager, List<DropDown> dropDowns,
			List<DropDown> searchDropDowns, List<DropDown> summaryDropDowns,
			final String isFrom, boolean isCustomApp, final String sectionId, Section section, boolean isSearchTable){
		// Reset per section so a container from an earlier section is not reused.
		dualPaneContainer = null;
		int count = attributes.size();
		View addressView = null ;
		for (int i = 0; i < count; i++) {
			Attribute attribute = attributes.get(i);
			if (attribute.isAddressAttribute()) {
				// Invoice, estimate and work order billing/shipping/service addresses are shown as a spinner outside advanced search
				if ((objectId != AppConstants.OBJECT_INVOICE && objectId != AppConstants.OBJECT_ESTIMATES
						&& objectId != AppConstants.OBJECT_WORKODERS)
						|| ((!"billing_address_attr_id".equals(attribute.getAttributeId()) || !"Billing Address".equals(attribute.getAddressGroupName()))
						&& (!"shipping_address_attr_id".equals(attribute.getAttributeId()) || !"Shipping Address".equals(attribute.getAddressGroupName()))
						&& (!"service_location_attr_id".equals(attribute.getAddressAttributeId())
						|| !"service Location Address".equals(attribute.getAddressGroupName())))
						|| "AdvancedSearch".equals(isFrom)) {
					final List<Attribute> dataAttributes = attribute.getAddressData();
					final LinearLayout addressContainer = new LinearLayout(context);
					addressContainer.setOrientation(LinearLayout.VERTICAL);
					Attribute attributeValue = dataAttributes.get(0);
					String attributeId = attribute.getAddressAttributeId();
					// For orders, the container tag comes from the first address field rather than
					// the group attribute.
					if (objectId == AppConstants.OBJECT_ORDERS) {
						attributeId = attributeValue.getAddressAttributeId();
					}
					addressContainer.setTag(attributeId);
					if (dataAttributes.size() > 0) {
						Attribute attributevalue = dataAttributes.get(0);
						boolean isEnabled = createFieldPrivilege(attributevalue.getCreatePrivilege(), isFrom);
						boolean isAllowEdit = isAllowEdit(attributevalue, isFrom);
						boolean isAdvancedPrivilegeEnabled = advancedSearchFieldPrivilegeEnabling(attributevalue, isFrom, true);
						if (isEnabled && isAllowEdit	&& isAdvancedPrivilegeEnabled) {
							final String attributedAddressid = attributeValue.getAddressAttributeId();
							boolean addAddress = "table".equals(section.getSectionType());
							final List<Attribute> addressAttributes = dataAttributes;
							// Address fields are only built when create privilege, edit permission
							// and the advanced-search privilege all allow it. Otherwise nothing is
							// added for this attribute.
							getSectionAddressField(layoutGeneration, dataAttributes, attributedAddressid, fragmentManager, viewGroup , addressContainer, dropDowns, isFrom, isCustomApp ,addAddress, section);
							if ("address_section_attr_id".equals(attributeValue.getAddressAttributeId())) {
								View contactView = LayoutInflater.from(context).inflate(R.layout.view_contact_label, (ViewGroup) linearLayout,false);
								final TextView label = (TextView) contactView.findViewById(R.id.tv_label);
								final View contactSeparator = contactView.findViewById(R.id.separator);
								final LinearLayout llContainer = (LinearLayout) contactView.findViewById(R.id.ll_contactContainer);
								// Inserted before the template's last child, so that child stays
								// at the end. This relies on the inflated container having at
								// least one child, since index -1 would throw.
								llContainer.addView(addressContainer, (llContainer.getChildCount() - 1));
								attribute.setAttributeView(contactView);
								llContainer.setTag("address_section~container");
								// Advanced search hides the "Add Address" link and its separator
								// but still renders the fields.
								if ("AdvancedSearch".equals(isFrom)) {
									label.setVisibility(View.GONE);
									contactSeparator.setVisibility(View.GONE);
								}
								label.setText("Add Address");
								label.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											// The random suffix gives each added address block its
											// own id, so repeated taps do not collide.
											String addMoreAttributeId = "addMoreAttributeId" + commonUtil.getRandomNumber();
											renderAddNewAddress(layoutGeneration,
													context, addMoreAttributeId, llContainer,
													addressAttributes, fragmentManager, linearLayout,
													dropDowns, null, isFrom, isCustomApp);
										} catch (JSONException e) {
											Log.d("LayoutGeneration", e.getMessage());
										}
									}
								});
								linearLayout.addView(llContainer);
							} else {
								attribute.setAttributeView(addressContainer);
								linearLayout.addView(addressContainer);
								addressView = addressContainer;
							}
						}
					}
				} else {
					// Invoice, estimate and work order billing, shipping and service addresses
					// become a spinner outside advanced search.
					attribute.setIsVisible(true);
					linearLayout.addView(getSectionSpinnerField(attribute, isFrom, sectionId, isSearchTable));
				}
			} else {
				renderAttributeToPage(layoutGeneration, i, count, attribute, viewGroup, fragmentManager, linearLayout, false, false, searchDropDowns, summaryDropDowns, isFrom, isCustomApp, sectionId, isSearchTable, section);
			}
			// Search-table views are registered under "sectionId_attributeId". The map is static,
			// so it is shared across instances and a repeated key overwrites the earlier view.
			if (isSearchTable && sectionId != null) {
				attribute.setId(sectionId + "_" + attribute.getAttributeId());
				if (attributeToView == null) {
					attributeToView = new HashMap<>();
				}
				attributeToView.put(sectionId + "_" + attribute.getAttributeId(), attribute.getAttributeView());
			}
		}
		return addressView;
	}

	public View renderAddNewRow(LayoutGeneration layoutGeneration, Context context, ViewGroup viewGroup, List<Attribute> attributes, FragmentManager fragmentManager,
								LinearLayout linearLayout, List<DropDown> dropDowns, List<DropDown> searchDropDowns, List<DropDown> summaryDropDowns, final String isFrom, String isCustomApp, boolean isSearchTable,
								Section section, String id) throws JSONException {

		// "emptyRow" marks a blank row and is passed on as an empty id.
		if ("emptyRow".equals(id)) {
			id = "";
		}
		// Builds the row from the section's own attributes. The attributes argument is not used
		// here.
		return renderCreateTableAttribute(layoutGeneration, context, viewGroup, section.getId(), section.getAttributes(), linearLayout, fragmentManager, dropDowns,
				searchDropDowns, summaryDropDowns, isCustomApp, isSearchTable, section, null, true, id);

	}



	/**
	 * Follow-up date and description are only available for cases, expense reports, timesheets and
	 * extended apps, and there only in AdvancedSearch or Edit. Any other attribute is always
	 * available. && binds tighter than ||, which gives exactly this grouping.
	 */
	public boolean isFollowUpDetailsAvailable(String isFrom, long objectId,
			String attributeId) {

		if (objectId == AppConstants.OBJECT_CASES
				|| objectId == AppConstants.OBJECT_EXPENSE_REPORT
				|| objectId == AppConstants.OBJECT_TIMESHEETS
				|| AppConstants.extendedAppMap.containsKey(objectId)) {
			if (("AdvancedSearch".equals(isFrom) || "Edit".equals(isFrom))
					&& ("followUpDate".equals(attributeId) || "followUpDescription"
							.equals(attributeId))
					|| ((!"followUpDate".equals(attributeId) && !"followUpDescription".equals(attributeId)))) {
				return true;
			}
		} else if (!"followUpDate".equals(attributeId) && !"followUpDescription".equals(attributeId)) {
			return true;
		}
		return false;
	}


}
