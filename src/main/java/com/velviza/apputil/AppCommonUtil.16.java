package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.cases.CaseConstants;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.customapp.DynamicAppConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.orders.OrderConstants;
import com.velviza.project.ProjectConstants;
import com.velviza.suppliers.SupplierConstants;
import com.velviza.timesheet.TimeSheetsConstants;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {
	/**
	 * Represents the application context.
	 */
	private static Context context;

	private Dialog dialog = null;
	private OnAppClick onAppClickCallBack;

	/**
	 * The target array must have at least values.size() slots, or an
	 * ArrayIndexOutOfBoundsException is thrown. Extra slots keep their old contents, and the same
	 * array is returned.
	 */
	public static <E> E[] convertArrayFromList(List<E> values, E[] array) {
		for (int i = 0; i < values.size(); i++) {
			array[i] = values.get(i);
		}
		return array;
	}

	/**
	 * Returns the base-1000 exponent of the value.
	 *
	 * @param value the value
	 * @return return log value in integer
	 */
	public int getExponent(long value) {
		int exp = 0;
		// Values below 1000, including zero and negatives, return 0 before the logarithm is taken,
		// so Math.log never sees a non-positive argument.
		if (value < 1000) {
			exp = 0;
			return exp;

		} else {

			// Math.log(value) / Math.log(1000) is floored by the int cast, so 999999 gives 1 and
			// 1000000 gives 2. Floating-point rounding can make an exact power of 1000 land just
			// under the integer and come out one lower.
			exp = (int) (Math.log(value) / Math.log(1000));
		}
		return exp;
	}

	/**
	 * To identify whether the field is RTE field or not based on the
	 * attributes type,
	 *
	 * @param attribute
	 * @param moduleName
	 * @param attributeName
	 * @param displayType
	 * @return booleanValue
	 */
	public boolean isRTELayout(Attribute attribute, String moduleName,
	                           String attributeName, String displayType) {
		// A field is treated as rich text only when its name is in this list, or it is a Custom
		// attribute other than deliveryInstructions. The display type must also be textarea, and
		// the module must not be AdvancedSearch or CompleteFromList.
		boolean booleanReturnValue = ("description".equals(attributeName)
				|| "hobbies".equals(attributeName)
				|| "foods".equals(attributeName)
				|| "problemDescription".equals(attributeName)
				|| "notes".equals(attributeName)
				|| "noteText".equals(attributeName)
				|| "rowNote".equals(attributeName)
				|| ("Custom".equals(attribute.getType()) && !"deliveryInstructions".equals(attributeName))
				|| "serviceNote".equals(attributeName)
				|| "itemNote".equals(attributeName)
				|| "resolutionSummary".equals(attributeName)
				|| "giftText".equals(attributeName))
				&& "textarea".equals(displayType)
				&& !"AdvancedSearch".equals(moduleName)
				&& !"CompleteFromList".equals(moduleName);
		return booleanReturnValue;
	}

	/**
	 * To disable all the fields in a section using its parent layout.
	 *
	 * @param layout - section container
	 */
	public void disableSectionFields(ViewGroup layout) {
		View view = null;
		String fieldInfo = "";
		for (int i = 0, count = layout.getChildCount(); i < count; i++) {
			view = layout.getChildAt(i);
			// A Spinner is a ViewGroup, so it has to be checked first; that way it is disabled as
			// one control and its children are not walked.
			if (view instanceof Spinner) {
				view.setClickable(false);
				view.setEnabled(false);
			} else if (view instanceof ViewGroup) {
				view.setClickable(false);
				view.setEnabled(false);
				// The recursion disables every nested container as well as its leaf views, so the
				// whole subtree stops taking clicks.
				disableSectionFields((ViewGroup) view);
			} else {
				if (view.getTag() != null) {
					fieldInfo = view.getTag().toString();
				}
				// Labels stay enabled, so section captions keep their normal look, except the
				// phone and email labels, which are disabled along with the inputs. A view without
				// a tag keeps the previous view's tag in fieldInfo, so it is judged by the last
				// tagged view seen, or by the empty string if none was tagged yet.
				if ("phone~label".equals(fieldInfo) || "email~label".equals(fieldInfo) || !(fieldInfo.endsWith("~label") || fieldInfo.endsWith("~sectionLabel"))) {
					view.setEnabled(false);
					view.setClickable(false);
				}
			}

		}
	}

	public void alertQuantityPopup(final Context context, String result, String caseType) {
		if ("quantityPopup".equals(caseType)) {
			// The static context is replaced here and is also used by the HTTP helpers below, so
			// this call changes which context later requests run against.
			AppCommonUtil.context = context;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View quantityDialog = inflater.inflate(R.layout.quantity_alert_popup, null);
			dialogBuilder.setView(quantityDialog);
			ListView lv_quantity = quantityDialog.findViewById(R.id.lv_quantity);
			try {
				JSONArray jSONArray = new JSONArray(result);
				ObjectListAdapter objectListAdapter = new ObjectListAdapter(context, jSONArray);
				lv_quantity.setAdapter(objectListAdapter);
			} catch (JSONException e) {
				Log.d("AlertDaialogUtil", "alertDialogBuilder: " + e.getMessage());
			}
			dialogBuilder.setView(quantityDialog);
			dialogBuilder.setTitle(R.string.inventory_quantity_title);
			dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This dismisses the dialog held in the field rather than the one passed to
					// the listener. The field is reassigned on every quantityPopup call, so the OK
					// button closes the most recently built dialog.
					AppCommonUtil.this.dialog.dismiss();
				}
			});
			dialog = dialogBuilder.create();
			dialog.setCanceledOnTouchOutside(true);
		}
		// For any other caseType nothing is built, and the dialog from an earlier quantityPopup
		// call, if there is one, is shown again.
		if (dialog != null) {
			dialog.show();
		}
	}

	private String url;
	private ConnectionList params;

	/*
	 * This method is used to getById the projects details of a
	 * specific project id.
	 */
	public void getProjectsById(String id, OnAppClick projectEdit) {
		// The callback is kept on this instance, and the response is delivered to this object as
		// "getProjectsById".
		this.onAppClickCallBack = projectEdit;
		ConnectionList list = new ConnectionList();
		list.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_PROJECTS.toString()));
		list.add(new VelvizaNameValuePair("projectId", id));
		list.add(new VelvizaNameValuePair("includeSubProjects", "false"));
		list.add(new VelvizaNameValuePair("includeMilestones", "true"));
		list.add(new VelvizaNameValuePair("includeBudget", "true"));
		list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		executeHttpCall(context, "dao/v6/projects?a=getById", list, this, "get", "getProjectsById", false);
	}

	public void getProjectPeople(String projectId, OnHttpResponse callback, String from) {
		ConnectionList list = new ConnectionList();
		list.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_PROJECTS.toString()));
		list.add(new VelvizaNameValuePair("projectId", projectId));
		list.add(new VelvizaNameValuePair("includeSubProjects", String.valueOf(true)));
		list.add(new VelvizaNameValuePair("includeMilestones", String.valueOf(true)));
		list.add(new VelvizaNameValuePair("includeBudget", String.valueOf(true)));
		list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		// A separate instance runs the request, so its response state does not mix with the state
		// of this object.
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		String requestName = "getProjectById";
		// When from is non-empty it is appended to the request name, so "list" gives
		// "getProjectById_list"; callers use this to tell apart responses that share one callback.
		// A null from throws a NullPointerException here.
		if (!"".equals(from)) {
			requestName += "_" + from;
		}
		appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=getById", list, callback, "get", requestName, false);
	}

	public void getRequirementCases(String projectId, OnHttpResponse onHttpResponse) {
		ConnectionList list = new ConnectionList();
		list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		list.add(new VelvizaNameValuePair("projectId", projectId));
		executeHttpCall(context, "dao/v6/projects?a=getProjectRequirementsAndCasesLists", list, onHttpResponse, "get", "getRequirementsCases", false);

	}

	/**
	 * To method is used to get the actual milestone by Id.
	 *
	 * @param milestoneId        - The id of the milestone to get the details from the server side.
	 * @param projectId          - The id of the project.
	 * @param onHttpResponse     - The call back listener for the milestone details.
	 * @param calendarGoogleLink - The request name passed to the call back.
	 */
	public void getMileStoneById(String milestoneId, String projectId, OnHttpResponse onHttpResponse, String calendarGoogleLink) {
		ConnectionList list = new ConnectionList();
		list.add((new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey())));
		list.add(new VelvizaNameValuePair("milestoneId", milestoneId));
		list.add(new VelvizaNameValuePair("projectId", projectId));
		list.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
		// calendarGoogleLink is used as the request name, so the callback receives it in place of
		// a fixed name.
		executeHttpCall(context, "dao/v5/projects?a=getMilestoneById", list, onHttpResponse, "get", calendarGoogleLink, false);
	}

	public void addRefreshPage(Fragment fragment) {
		String fragmentName = "";
		// getArguments() must not be null here, otherwise this line throws.
		if (fragment.getArguments().containsKey("fragmentName")) {
			fragmentName = fragment.getArguments().getString("fragmentName");
		}
		if (fragmentName != null && !"".equals(fragmentName)) {
			Fragment currentFragment = fragment.getFragmentManager().findFragmentByTag(fragmentName);
			if (currentFragment != null) {
				// The isRefresh flag is only set in the target fragment's arguments; that fragment
				// is expected to read it when it resumes. Nothing happens if no fragment has that
				// tag.
				currentFragment.getArguments().putBoolean("isRefresh", true);
			}
		}
	}

	public void setNoValue(JSONArray jSonArray, TextView noRecords, ListView listView, String value) {
		// A null array is handled the same as an empty one, so the empty-state text is shown and
		// the list is hidden.
		if (jSonArray == null || jSonArray.length() <= 0) {
			noRecords.setText(value);
			noRecords.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noRecords.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public static void fragmentBackStackImmediate(final FragmentManager fragmentManager) {
			Handler handler = new Handler();
			// Posting with zero delay moves the pop to a later pass of the current thread's
			// looper, after the current transaction work is done. The Handler is tied to the
			// calling thread's looper, so the caller needs one. A state-loss IllegalStateException
			// is only logged, and the pop is then dropped.
			handler.postDelayed(new Runnable() {
				public void run() {
					try {
						fragmentManager.popBackStackImmediate();
					} catch (IllegalStateException e) {
						Log.d("backStack", "IllegalStateException : " + e.getMessage());
					}
				}
			}, 0);
	}

	/*
	 * To get taskdata
	 * @param - activity id
	 */
	public void getTaskData(long activityId, OnHttpResponse callBack) {
		url = "dao/activities?a=getTaskData&ac=common";
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("activityId", String.valueOf(activityId)));
		// getFromSource is sent the activity id as well, the same value as activityId.
		params.add(new VelvizaNameValuePair("getFromSource", String.valueOf(activityId)));
		executeHttpCall(context, url, params, callBack, "POST", "getTaskData", false);
	}
	/**
	 * This method is used to identify Closed Lost stage
	 * @param stageId - current stage id
	 * @return stage
	 */
	public boolean checkLossReasonStage(String stageId){
		List<DropDown> stages = OpportunityConstants.getOpportunityConstantsInstance().getSalesStagesList();
		if(stages != null){
			for(int i = 0; i < stages.size(); i++){
				DropDown stage = stages.get(i);
				// A stage whose id is null throws a NullPointerException here. The result is true
				// only for a stage whose JSON meaning is exactly "Closed Lost".
				if(stage.getId().equals(stageId)){
					JSONObject jsonObject = stage.getJsonObject();
					if(jsonObject != null && "Closed Lost".equals(jsonObject.optString("meaning"))){
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * Set Orientation to Portrait for Mobile.
	 */
	public void setOrientation(Activity context) {
		/* In Mobile fixed the orientation mode to portrait if the current mode is landscape. */
		if (!((VelvizaHomePage) context).isTablet()) {
			if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * To set the field attribute details in the budget section.
	 *
	 * @param sections    -    The section object which is dynamically created.
	 * @param projectType -    The project type created for the project.
	 * @param source      -    The module name where the section is added.
	 * @param layout      -    The layout of the add/edit form details.
	 */
	public void setBudgetSectionAttributes(List<Section> sections, String projectType, String source, ViewGroup layout) {
		if (sections != null && sections.size() > 0) {
			for (int i = 0; i < sections.size(); i++) {
				Section section = sections.get(i);
				/*Set budget section fields attribute details.*/
				if (section != null && "budget_inf_section".
						equals(section.getId()) && !"AdvancedSearch".equals(source)
						&& (ViewGroup) section.getSectionContainer() != null && layout != null) {
					// Fields are found by the "<name>~container" tag through initializeCommon, so
					// a field missing from the form is simply null and skipped.
					ViewGroup currentMilestone = initializeCommon(layout, "currentMilestones");
					ViewGroup tasksCompleted = initializeCommon(layout, "tasksCompleted");
					ViewGroup projectFee = initializeCommon(layout, "projectFee");
					ViewGroup estimatedCost = initializeCommon(layout, "estimatedCost");
					ViewGroup hoursEstimated = initializeCommon(layout, "hoursEstimated");
					ViewGroup hoursLogged = initializeCommon(layout, "hoursLogged");
					ViewGroup estimatedEffort = initializeCommon(layout, "estimatedEffort");
					ViewGroup projectTotalFee = initializeCommon(layout, "projectTotalFee");
					ViewGroup amountInvoiced = initializeCommon(layout, "amountInvoiced");
					ViewGroup amountRemaining = initializeCommon(layout, "amountRemaining");

					/* Hide the fields by default, based on project type the field attributes are set.*/
					if (projectTotalFee != null) {
						projectTotalFee.setVisibility(View.GONE);
					}
					if (amountInvoiced != null) {
						amountInvoiced.setVisibility(View.GONE);
					}
					if (amountRemaining != null) {
						amountRemaining.setVisibility(View.GONE);
					}
					if (tasksCompleted != null) {
						tasksCompleted.setVisibility(View.GONE);
					}
					if (currentMilestone != null) {
						currentMilestone.setVisibility(View.GONE);
					}
					if (estimatedCost != null) {
						estimatedCost.setVisibility(View.GONE);
					}
					if (projectFee != null) {
						projectFee.setVisibility(View.GONE);
					}
					if (hoursEstimated != null) {
						hoursEstimated.setVisibility(View.GONE);
					}
					if (hoursLogged != null) {
						hoursLogged.setVisibility(View.GONE);
					}
					if (estimatedEffort != null) {
						estimatedEffort.setVisibility(View.GONE);
						if (estimatedEffort != null) {
							// Estimated effort reuses the currency row, so its unit label is
							// replaced with hours.
							TextView tvCurrency = estimatedEffort.findViewById(R.id.tv_currency);
							if (tvCurrency != null) {
								tvCurrency.setText(R.string.hours_string);
							}
						}
					}

					// All fields are hidden first, and each project type then shows only its own
					// set. A null projectType throws a NullPointerException in this switch.
					switch (projectType) {
						case "Project Flat Fee":
							/*To set the flat project Project total fee and
							  amount invoiced, amount invoiced attribute in the budget section.*/
							if (projectFee != null) {
								projectFee.setVisibility(View.VISIBLE);
							}
							if ("budget".equals(source)) {
								if (projectTotalFee != null) {
									projectTotalFee.setVisibility(View.VISIBLE);
								}
								if (amountInvoiced != null) {
									amountInvoiced.setVisibility(View.VISIBLE);
								}
								if (amountRemaining != null) {
									amountRemaining.setVisibility(View.VISIBLE);
								}
							}
							break;
						case "Time & Expenses":
							if (estimatedCost != null) {
								estimatedCost.setVisibility(View.VISIBLE);
							}
							if (estimatedEffort != null) {
								estimatedEffort.setVisibility(View.VISIBLE);
							}
							if ("budget".equals(source)) {
								if (projectTotalFee != null) {
									projectTotalFee.setVisibility(View.VISIBLE);
								}
								if (amountInvoiced != null) {
									amountInvoiced.setVisibility(View.VISIBLE);
								}
								if (amountRemaining != null) {
									amountRemaining.setVisibility(View.VISIBLE);
								}
								if (hoursLogged != null) {
									hoursLogged.setVisibility(View.VISIBLE);
								}
								if (hoursEstimated != null) {
									hoursEstimated.setVisibility(View.VISIBLE);
								}
							}
							break;
						// Non-Billable, and any type not listed, keep all budget fields hidden
						// except for what the cases above show; billable types other than the two
						// named ones show only the fee totals, and only when the source is budget.
						default:
							if (!projectType.equals("Non-Billable")) {
								/*For other billable project types, set the Project total fee, amount invoiced, amount
								  remaining attribute in the budget section.*/
								if ("budget".equals(source)) {
									if (projectTotalFee != null) {
										projectTotalFee.setVisibility(View.VISIBLE);
									}
									if (amountInvoiced != null) {
										amountInvoiced.setVisibility(View.VISIBLE);
									}
									if (amountRemaining != null) {
										amountRemaining.setVisibility(View.VISIBLE);
									}
								}
							}
					}
					// The computed totals are read-only on the budget screen, so they are locked
					// after they become visible.
					if ("budget".equals(source)) {
						disableEditText(projectType, layout);
					}
				}
			}
		}
	}

	public void childViewEnabling(LinearLayout parentLayout, String isShow) {
		View childView;
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			childView = parentLayout.getChildAt(i);
			// Linear and relative layouts are walked recursively; other containers, such as a
			// ScrollView, are treated as leaves and only have their own enabled state changed.
			if (childView instanceof LinearLayout) {
				childViewEnabling((LinearLayout) childView, isShow);
			} else if (childView instanceof RelativeLayout) {
				childViewEnabling((RelativeLayout) childView, isShow);
			} else {
				if ("disable".equals(isShow)) {
					childView.setEnabled(false);
					childView.setFocusable(false);
				} else {
					childView.setEnabled(true);
					// Enabling sets focusableInTouchMode, but disabling only clears focusable.
					// Android also clears focusableInTouchMode when focusable is set to false, so
					// the two paths stay in step.
					childView.setFocusableInTouchMode(true);
				}
			}
		}
	}

	/**
	 * To enable or disable the relative layout and its child views.
	 *
	 * @param layout - The layout of the form fields.
	 */
	private void childViewEnabling(RelativeLayout layout, String isShow) {
		View childView;
		for (int i = 0; i < layout.getChildCount(); i++) {
			childView = layout.getChildAt(i);
			// The container's enabled state is set again on every pass of the loop; the result
			// matches a single call, but a layout with no children is never touched at all.
			if ("disable".equals(isShow)) {
				layout.setEnabled(false);
			} else {
				layout.setEnabled(true);
			}
			if (childView instanceof LinearLayout) {
				childViewEnabling((LinearLayout) childView, isShow);
			} else {
				if ("disable".equals(isShow)) {
					childView.setEnabled(false);
				} else {
					childView.setEnabled(true);
				}
			}
		}
	}

	/**
	 * To disable the EditText of the views in the budget section.
	 *
	 * @param projectType - The project type of the project.
	 * @param layout      - The layout of the form fields.
	 */
	public void disableEditText(String projectType, ViewGroup layout) {
		EditText projectTotalFee = null;
		EditText amountInvoiced = null;
		EditText amountRemaining = null;
		EditText hoursEstimated = null;
		EditText hoursLogged = null;

		// Each tag is looked up twice, once for the null check and once for the child EditText
		// with id et_value.
		if (initializeCommon(layout, "projectTotalFee") != null) {
			projectTotalFee = initializeCommon(layout, "projectTotalFee").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "amountInvoiced") != null) {
			amountInvoiced = initializeCommon(layout, "amountInvoiced").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "amountRemaining") != null) {
			amountRemaining = initializeCommon(layout, "amountRemaining").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "hoursEstimated") != null) {
			hoursEstimated = initializeCommon(layout, "hoursEstimated").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "hoursLogged") != null) {
			hoursLogged = initializeCommon(layout, "hoursLogged").findViewById(R.id.et_value);
		}
		switch (projectType) {
			case "Project Flat Fee":
				if (projectTotalFee != null) {
					projectTotalFee.setEnabled(false);
				}
				if (amountInvoiced != null) {
					amountInvoiced.setEnabled(false);
				}
				if (amountRemaining != null) {
					amountRemaining.setEnabled(false);
				}
				break;
			case "Time & Expenses":
				if (projectTotalFee != null) {
					projectTotalFee.setEnabled(false);
				}
				if (amountInvoiced != null) {
					amountInvoiced.setEnabled(false);
				}
				if (amountRemaining != null) {
					amountRemaining.setEnabled(false);
				}
				if (hoursEstimated != null) {
					hoursEstimated.setEnabled(false);
				}
				if (hoursLogged != null) {
					hoursLogged.setEnabled(false);
				}
				break;
			default:
				// The disabled sets here mirror the visible sets in setBudgetSectionAttributes, so
				// the two switches need to change together.
				if (!projectType.equals("Non-Billable")) {
					if (projectTotalFee != null) {
						projectTotalFee.setEnabled(false);
					}
					if (amountInvoiced != null) {
						amountInvoiced.setEnabled(false);
					}
					if (amountRemaining != null) {
						amountRemaining.setEnabled(false);
					}
				}
		}
	}

	public ViewGroup initializeCommon(ViewGroup parentView, String fieldName) {
		// Every form field container is tagged "<fieldName>~container", for example
		// "projectFee~container".
		fieldName += "~container";
		return parentView.findViewWithTag(fieldName);
	}

	/**
	 * To set the interval timer for the service call.
	 *
	 * @param context           - The application contextObj.
	 * @param aClass - alarm receiver class to be triggered
	 */
	public static void setApiInterval(Context context, Class aClass) {
			Intent myIntent = new Intent(context, aClass);
			myIntent.putExtra("isFrom", "isWakefulService");
			Calendar calendar = Calendar.getInstance();
			// Request code 101 together with FLAG_UPDATE_CURRENT makes each call reuse and update
			// the same PendingIntent for this receiver, so a new call replaces the pending alarm
			// instead of adding another one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 101, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The null check comes after context is already passed to the Intent and to
			// PendingIntent, so a null context still fails above this line.
			if (context != null) {
				AlarmManager apiTimeManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// The trigger time is the current time, so the alarm fires at once and wakes the
				// device. Any repeating interval has to be scheduled again by the receiver.
				apiTimeManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
			}

	}

	/**
	 * To set the privileges settings in the module constants.
	 *
	 * @param objectPermissions - The list of user privileges of the module from the server side.
	 * @param appId             - The object id of the module.
	 */
	public void setPrivilageSettings(JSONArray objectPermissions, long appId) {
		Map<String, JSONObject> objectPrivilegesMap = new LinkedHashMap<>();
		if (objectPermissions != null) {
			if (objectPermissions != null) {
				for (int i = 0; i < objectPermissions.length(); i++) {
					JSONObject userPermissionJsonObj = objectPermissions.optJSONObject(i);
					// Entries are keyed by actionCode; a duplicate code keeps the last entry, but
					// stays in the position of its first insertion. A non-object element gives
					// null here and throws.
					objectPrivilegesMap.put(userPermissionJsonObj.optString("actionCode"), userPermissionJsonObj);
				}
			}
			if (appId == AppConstants.OBJECT_CUSTOMERS) {
				CustomerConstants.getCustomerConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_CONTACTS) {
				ContactConstants.getContactConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_LEADS) {
				LeadConstants.getLeadConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
				OpportunityConstants.getOpportunityConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
				CaseConstants.getInstance(appId).setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_INVOICE) {
				InvoiceConstants.getInvoiceConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_ORDERS) {
				OrderConstants.getOrdersConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
				TimeSheetsConstants.getTimeSheetConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_PROJECTS) {
				ProjectConstants.getProjectConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_SUPPLIER) {
				SupplierConstants.getSupplierConstants().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
				ExpenseReportConstants.getExpenseReportConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_ESTIMATES) {
				EstimateConstants.getEstimateConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (AppConstants.customAppMap.containsKey(appId)) {
				DynamicAppConstants.getInstance(appId).setPrivilegeMap(objectPrivilegesMap);
			}
		}
	}
}
