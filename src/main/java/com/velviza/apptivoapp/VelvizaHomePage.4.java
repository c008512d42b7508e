package com.velviza.apptivoapp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import com.velviza.activities.event.CalendarViewEventList;
import com.velviza.activities.followups.CalendarViewFollowupsList;
import com.velviza.activities.task.CalendarViewTaskList;
import com.velviza.apptivoapp.data.ActivityPopupItems;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.common.ActivityHierarchyList;
import com.velviza.common.ActivityPopupAdapter;
import com.velviza.common.HierarchyList;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnDialogClosed;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

// Home page activity: opens the list screens for the selected home item and switches
// fragments, using the tablet or phone layout.
public class VelvizaHomePage extends AppCompatActivity implements OnAlertResponse, OnHttpResponse,
        OnDialogClosed, ActivityCompat.OnRequestPermissionsResultCallback {
    private long homePageActivityObjectId;
    private String selectedObject;
    private String appActivityName;
    private Bundle dataBundle = null;
    private String appView;
    private String objectRefId;
    public boolean isTablet = false;

    private String actualObject;

    private Context context;

    public int rightPaneId;

    public String currentFragmentTag;

    private AppCommonUtil commonUtil;

    private FragmentManager appFragmentManager;

    private FragmentTransaction appFragment;

    private OnDialogClosed appOnDialogClosed;

    /**
     * Opens the list screen for typeViewName. An existing fragment with that tag is shown again, a
     * byAppsList key or "By Apps" opens an app picker, the employee and team views fetch a
     * selection first, and all other views build their fragment directly. The tablet layout
     * targets fl_home_right_container, and the phone layout targets rightPaneId with a back-stack
     * entry.
     */
    public void switchActivity(FragmentManager fragmentManager, long objectIdForActivityFragment, String typeViewName, OnDialogClosed onDialogClosed) {
        String appName = null;
        // The existing fragment is looked up by typeViewName, but new list fragments are added
        // under appName + "List" or typeViewName + "_" + appName. So this lookup only finds a
        // fragment whose tag equals the view name itself.
        Fragment fragment = fragmentManager.findFragmentByTag(typeViewName);
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (commonUtil != null) {
            // appName stays null when commonUtil is null or the object id is not mapped. The tags
            // built below then read "nullList".
            appName = (commonUtil.objectIdToAppNameMap.get(String.valueOf(objectIdForActivityFragment)));
        }
        // Reusing a fragment hides the current one first, so only one list is visible in the pane.
        if (fragment != null) {
            hideLastFragment(fragmentTransaction);
            fragmentTransaction.show(fragment);
        } else if (AppCommonUtil.byAppsList.containsKey(typeViewName)) {
            // These fields keep the manager, view name, callback and open transaction so later
            // code can finish the navigation after this method returns.
            appFragmentManager = fragmentManager;
            appView = typeViewName;
            appOnDialogClosed = onDialogClosed;
            appActivityName = appName;
            appFragment = fragmentTransaction;
            List<JSONObject> byAppsObject = AppCommonUtil.byAppsList.get(typeViewName);
            final List<String> objectIdList = new ArrayList<String>();
            // With no app list stored for this key, no dialog is shown. The commit at the end also
            // skips byAppsList keys, so the transaction is left uncommitted.
            if (byAppsObject != null) {
                final ActivityPopupItems[] items = new ActivityPopupItems[byAppsObject.size()];
                for (int i = 0; i < byAppsObject.size(); i++) {
                    JSONObject jsonObject = byAppsObject.get(i);
                    String appColumnValues = jsonObject.optString("appName");
                    String modifiedApp = jsonObject.optString("modifiedAppName");
                    String objectId = jsonObject.optString("objectId");
                    // objectIdList records every offered id. The click handler sends an id only if
                    // it appears in this list.
                    objectIdList.add(objectId);
                    int iconId = jsonObject.optInt("iconId");
                    items[i] = new ActivityPopupItems(appColumnValues, modifiedApp, iconId, objectId);
                }
                ActivityPopupAdapter adapter = new ActivityPopupAdapter(context, items);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Passing -1 means no item starts checked. The dialog stays open until the user
                // picks an app.
                builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String appSpecificObjectId = items[item].getObjectId();
                        selectedObject = items[item].getName();
                        actualObject = items[item].getModifiedName();
                        ConnectionList connectionList = new ConnectionList();
                        // The session key is always sent. The objectId parameter is added only for
                        // ids that came from this picker.
                        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                        if (objectIdList.contains(appSpecificObjectId)) {
                            connectionList.add(new VelvizaNameValuePair("objectId", appSpecificObjectId));
                        }
                        // The GET runs without a dialog-specific callback. Its result arrives on
                        // this activity under the tag "taskAssociatedObjects", which is where the
                        // pending appFragment can be used.
                        commonUtil
                                .executeHttpCall(context, "dao/activities?a=getAssociatedObjectFromTask&activityType=Task",
                                connectionList, VelvizaHomePage.this,
                                "GET", "taskAssociatedObjects", false);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            Bundle bundle;
            // The task, event and note views below differ only in their fragment class and bundle
            // values. "activityScope" is "0" for All Tasks, "1" for My Tasks and My Events, and
            // "5" for Direct Tasks.
            if ("All Tasks".equals(typeViewName)) {
                CalendarViewTaskList listFragment = new CalendarViewTaskList();
                bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                // Long.parseLong throws NumberFormatException when objectRefId is null or not
                // numeric. Every branch that reads it needs it set first.
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("isFrom", "home");
                bundle.putString("calendarIsFrom", "calendar");
                bundle.putBoolean("isFromEmployee", false);
                bundle.putString("activityScope", "" + 0);
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    // On a tablet the caller's dialog is closed before the right container is
                    // cleared and refilled.
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    // The tablet layout keeps one list in the right container. currentFragmentTag
                    // records its tag so it can be found and replaced later.
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    // On the phone layout the new list is stacked on top of the hidden one. The
                    // back button returns to the previous list.
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Tasks".equals(typeViewName)) {
                CalendarViewTaskList listFragment = new CalendarViewTaskList();

                bundle = new Bundle();

                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("isFrom", "home");
                bundle.putString("activityScope", "" + 1);
                bundle.putString("calendarIsFrom", "calendar");
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Events".equals(typeViewName)) {
                CalendarViewEventList listFragment = new CalendarViewEventList();
                bundle = new Bundle();

                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                // "objectRefName" is written twice. The later value, "Calendar", replaces
                // typeViewName.
                bundle.putString("objectRefName", "Calendar");
                bundle.putString("isFrom", "home");
                bundle.putString("calendarIsFrom", "myCalendar");
                bundle.putString("activityScope", "" + 1);
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Notes".equals(typeViewName) || "Shared Notes".equals(typeViewName)) {
                NotesList listFragment = new NotesList();
                bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("objectRefName", "Notes");
                bundle.putString("isFrom", "home");
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("My Employees Notes".equals(typeViewName)) {
                // The employee and team views save their navigation state and return without
                // committing. getEmployee or getTeam supply the selection that decides which list
                // to open.
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = "Notes";
                // homePageActivityObjectId tells the later step which activity type to list. Here
                // it is notes, then events, tasks and follow ups in the branches below.
                homePageActivityObjectId = AppConstants.ACTIVITY_NOTE;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("My Employee's Events".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = "events";
                homePageActivityObjectId = AppConstants.ACTIVITY_EVENT;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("By Team".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = "events";
                homePageActivityObjectId = AppConstants.ACTIVITY_EVENT;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getTeam();
            } else if ("My Employee's Tasks".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = appName;
                homePageActivityObjectId = AppConstants.ACTIVITY_TASK;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("My Employee Follow Ups".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = appName;
                homePageActivityObjectId = AppConstants.ACTIVITY_FOLLOWUP;
                appFragment = fragmentTransaction;
                selectedObject = typeViewName;
                getEmployee();
            } else if ("By Completed Tasks".equals(typeViewName)) {
                ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                bundle = new Bundle();
                bundle.putString("title", typeViewName);
                bundle.putLong("objectId", objectIdForActivityFragment);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                // appActivityName is the value left in the field by an earlier call. This branch
                // does not set it first.
                bundle.putString("appActivityName", appActivityName);
                activityHierarchyListFrag.setArguments(bundle);
                // On a tablet the hierarchy list is shown as a dialog through its own show(). The
                // return skips the commit at the end, because show() uses the transaction itself.
                if (isTablet) {
                    activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                    activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                    return;
                } else {
                    hideLastFragment(fragmentTransaction);
                    // On the phone layout the hierarchy list is placed by switchFragment rather
                    // than by this transaction. The transaction only carries the hide and is
                    // committed at the end.
                    switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                }
            } else if ("By Tag".equals(typeViewName) && objectIdForActivityFragment == AppConstants.ACTIVITY_NOTE) {
                ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                bundle = new Bundle();
                bundle.putString("title", typeViewName);
                bundle.putLong("objectId", objectIdForActivityFragment);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("appActivityName", "Notes");
                activityHierarchyListFrag.setArguments(bundle);
                if (isTablet) {
                    activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                    activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                    return;
                } else {
                    hideLastFragment(fragmentTransaction);
                    switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                }
            } else if ("By Status".equals(typeViewName) || "By Priority".equals(typeViewName)
                    || "By Tags".equals(typeViewName)) {
                // Call logs, tasks and events use ActivityHierarchyList with their own
                // "appActivityName". Any other object id falls back to the plain HierarchyList.
                if (objectIdForActivityFragment == AppConstants.ACTIVITY_CALLLOG) {
                    ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    bundle.putString("objectRefName", typeViewName);
                    bundle.putString("appActivityName", "Call Logs");
                    activityHierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                    }
                } else if (objectIdForActivityFragment == AppConstants.ACTIVITY_TASK) {
                    ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    bundle.putString("appActivityName", appActivityName);
                    activityHierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                    }
                } else if (objectIdForActivityFragment == AppConstants.ACTIVITY_EVENT) {
                    ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    bundle.putString("appActivityName", "Calendar");
                    activityHierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                    }
                } else {
                    HierarchyList hierarchyListFrag = new HierarchyList();
                    bundle = new Bundle();
                    bundle.putString("title", typeViewName);
                    bundle.putLong("objectId", objectIdForActivityFragment);
                    bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                    hierarchyListFrag.setArguments(bundle);
                    if (isTablet) {
                        hierarchyListFrag.initData(fragmentManager, onDialogClosed);
                        hierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                        return;
                    } else {
                        hideLastFragment(fragmentTransaction);
                        switchFragment(hierarchyListFrag, typeViewName + "_" + appName);
                    }
                }
            } else if ("Direct Tasks".equals(typeViewName)) {
                CalendarViewTaskList listFragment = new CalendarViewTaskList();
                bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("objectRefName", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putString("isFrom", "home");
                bundle.putString("activityScope", "" + 5);
                bundle.putString("calendarIsFrom", "calendar");
                bundle.putString("associationType", "Employee");
                listFragment.setArguments(bundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            } else if ("By Apps".equals(typeViewName)) {
                appFragmentManager = fragmentManager;
                appView = typeViewName;
                appOnDialogClosed = onDialogClosed;
                appActivityName = appName;
                appFragment = fragmentTransaction;
                // This branch always offers the "CRM" app list. If byAppsList has no "CRM" entry,
                // byAppsObject is null and the size() call throws NullPointerException.
                List<JSONObject> byAppsObject = AppCommonUtil.byAppsList.get("CRM");
                final List<String> objectIdList = new ArrayList<String>();
                final ActivityPopupItems[] items = new ActivityPopupItems[byAppsObject.size()];
                for (int i = 0; i < byAppsObject.size(); i++) {
                    JSONObject jsonObject = byAppsObject.get(i);
                    String appColumnValues = jsonObject.optString("appName");
                    String modifiedApp = jsonObject.optString("modifiedAppName");
                    String objectId = jsonObject.optString("objectId");
                    objectIdList.add(objectId);
                    int iconId = jsonObject.optInt("iconId");
                    items[i] = new ActivityPopupItems(appColumnValues, modifiedApp, iconId, objectId);
                }
                ActivityPopupAdapter adapter = new ActivityPopupAdapter(context, items);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // objectId must be numeric because the click handler parses it with
                        // Long.parseLong.
                        String objectId = items[item].getObjectId();
                        selectedObject = items[item].getName();
                        CalendarViewFollowupsList listFragment = new CalendarViewFollowupsList();
                        dataBundle = new Bundle();
                        dataBundle.putString("title", appView);
                        dataBundle.putLong("objectId", Long.parseLong(objectId));
                        dataBundle.putLong("objectRefId", Long.parseLong(objectRefId));
                        dataBundle.putString("objectRefName", selectedObject);
                        dataBundle.putString("actionBarTitle", typeViewName);
                        dataBundle.putString("actionBarSubTitle", selectedObject);
                        dataBundle.putString("isFrom", "home");
                        dataBundle.putString("isFromApps", "byApps");
                        dataBundle.putString("associationType", "Employee");
                        listFragment.setArguments(dataBundle);
                        if (isTablet) {
                            if (appOnDialogClosed != null) {
                                appOnDialogClosed.onDialogClosed();
                            }
                            // The click runs after switchActivity has returned. It reuses the
                            // transaction captured then and commits it here, because the final
                            // commit skips "By Apps".
                            removeTabRightContainerViews(fragmentTransaction, appFragmentManager);
                            // The tag uses appActivityName from the field, which this branch set
                            // to appName before showing the dialog.
                            fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appActivityName + "List");
                            currentFragmentTag = appActivityName + "List";
                        } else {
                            hideLastFragment(fragmentTransaction);
                            fragmentTransaction.add(rightPaneId, listFragment, appActivityName + "List").addToBackStack(appActivityName + "List");
                        }
                        fragmentTransaction.commit();
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else if ("Show All".equals(typeViewName)) {

                CallLogsList listFragment = new CallLogsList();

                dataBundle = new Bundle();

                dataBundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                dataBundle.putLong("objectRefId", Long.parseLong(objectRefId));
                dataBundle.putString("actionBarTitle", typeViewName);
                dataBundle.putString("objectRefName", "Call Logs");
                dataBundle.putString("isFrom", "home");
                dataBundle.putString("associationType", "Employee");
                listFragment.setArguments(dataBundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    // "Show All" tags its list with the appActivityName field, not the local
                    // appName. The tag depends on what an earlier call left in that field.
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appActivityName + "List");
                    currentFragmentTag = appActivityName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appActivityName + "List").addToBackStack(appActivityName + "List");
                }
            } else if ("By Type".equals(typeViewName)) {
                ActivityHierarchyList activityHierarchyListFrag = new ActivityHierarchyList();
                bundle = new Bundle();
                bundle.putString("title", typeViewName);
                bundle.putString("actionBarTitle", typeViewName);
                bundle.putLong("objectId", objectIdForActivityFragment);
                bundle.putLong("objectRefId", Long.parseLong(objectRefId));
                bundle.putString("isFrom", "callLog");
                bundle.putString("appActivityName", "Call Logs");
                activityHierarchyListFrag.setArguments(bundle);
                if (isTablet) {
                    activityHierarchyListFrag.initData(fragmentManager, onDialogClosed);
                    activityHierarchyListFrag.show(fragmentTransaction, typeViewName + "_" + appName);
                    return;
                } else {
                    hideLastFragment(fragmentTransaction);
                    switchFragment(activityHierarchyListFrag, typeViewName + "_" + appName);
                }
            } else if ("My Follow Ups".equals(typeViewName) || "Recently Completed Followups".equals(typeViewName)) {
                CalendarViewFollowupsList listFragment = new CalendarViewFollowupsList();

                dataBundle = new Bundle();
                dataBundle.putString("title", typeViewName);
                dataBundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                dataBundle.putLong("objectRefId", Long.parseLong(objectRefId));
                dataBundle.putString("objectRefName", typeViewName);
                dataBundle.putString("actionBarTitle", typeViewName);
                dataBundle.putString("isFrom", "home");
                dataBundle.putString("associationType", "Employee");
                listFragment.setArguments(dataBundle);
                if (isTablet) {
                    if (onDialogClosed != null) {
                        onDialogClosed.onDialogClosed();
                    }
                    removeTabRightContainerViews(fragmentTransaction, fragmentManager);
                    fragmentTransaction.add(R.id.fl_home_right_container, listFragment, appName + "List");
                    currentFragmentTag = appName + "List";
                } else {
                    hideLastFragment(fragmentTransaction);
                    fragmentTransaction.add(rightPaneId, listFragment, appName + "List").addToBackStack(appName + "List");
                }
            }

        }

        // Views that open a picker first commit their transaction once the selection is made.
        if (!AppCommonUtil.byAppsList.containsKey(typeViewName) &&
                !"My Employee's Tasks".equals(typeViewName) &&
                !"My Employee's Events".equals(typeViewName) &&
                !"By Tag".equals(typeViewName) &&
                !"My Employees Notes".equals(typeViewName) &&
                !"By Team".equals(typeViewName) &&
                !"By Apps".equals(typeViewName) &&
                !"My Employee Follow Ups".equals(typeViewName) &&
                !"By Tags".equals(typeViewName)) {
            fragmentTransaction.commit();
        }
    }


}
