/*
 * Shows the detail page of one activity record, such as a task, event, follow-up or note.
 * onCreateView reads the arguments: activityType, isFrom and the indexData JSON. It parses
 * indexData into completion, dependency, project-association and note-edit flags, then asks parent
 * fragments or the home activity to rebuild their menus. onViewCreated builds a display name from
 * the configured keys and starts ActivityViewPage on a thread pool. onCreateOptionsMenu shows or
 * hides menu items from those flags. initViewActivityFragment must be called before the view is
 * created so that ActivityViewPage receives the view object.
 */
package com.velviza.common;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velviza.activities.notes.NoteConstants;
import com.velviza.activities.task.TaskViewFragment;
import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.contacts.ContactConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewActivityFragment extends Fragment {

    /**
     * Supplied only through initViewActivityFragment and passed unchanged to ActivityViewPage.
     */
    private ViewActivityObject viewObject;
    /**
     * Set when indexData's statusCode is "4"; while true the complete action is shown disabled.
     */
    private boolean isTaskEventCompleted = false;
	private boolean hasProjectAssociation = false;
	private boolean hasNoteEdit = false;
    /**
     * Stays null until setTaskEventDependency parses a task; then it holds the ids of dependees up
     * to level 1.
     */
    private List<String> dependentTaskIds = null;
    private String activityType;
    /**
     * The same Bundle object that getArguments returns, so the values added in onViewCreated end
     * up in the fragment's arguments.
     */
    private Bundle bundle;
    /**
     * Values checked in this class are "dialler", "incoming", "home" and "App"; each one changes
     * which menu items appear.
     */
    private String isFrom;

    public ViewActivityFragment() {
    	
    }
    
	public void initViewActivityFragment(ViewActivityObject viewObject) {
		this.viewObject = viewObject;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

    private VelvizaHomePage velvizaHomePage;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // This local variable shadows the field, which is assigned only when arguments exist.
        Bundle bundle = getArguments();
		if(bundle!=null){
            if(getActivity() != null && getActivity() instanceof VelvizaHomePage) {
                velvizaHomePage = (VelvizaHomePage)getActivity();
            }
			this.bundle = bundle;
			isFrom = bundle.containsKey("isFrom") ? getArguments().getString("isFrom") : null;
            String indexData = null;
            if(bundle.containsKey("indexData")){
                indexData = bundle.getString("indexData");
            }
            activityType = getArguments().containsKey("activityType") ? getArguments().getString("activityType") : null;

            // The flags are parsed here, before the view exists, so they are already set when the
            // options menu is first built.
            if ("Tasks".equalsIgnoreCase(activityType) || "Task".equalsIgnoreCase(activityType) || "Events".equals(activityType) || "FollowUps".equals(activityType)) {
                if(indexData != null) {
                    setTaskEventDependency(indexData);
                }
            }
            if ("Notes".equals(activityType)){
                if(indexData != null) {
                    setNoteDependencyData(indexData);
                }
            }
		}
        return inflater.inflate(R.layout.appfragment_view_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// getView is non-null here because onCreateView always returns an inflated layout.
		if(getView() != null){
			
			ListView viewPageList = (ListView) getView().findViewById(R.id.viewpage_data);
			ProgressBar progressLayout = (ProgressBar) getView()
					.findViewById(R.id.progress);

			ArrayList<String> objectRefNameKey = null;
			String indexData = null;

			if (bundle != null) {
				if (bundle.containsKey("indexData")) {
					indexData = bundle.getString("indexData");
				}

				if (bundle.containsKey("objectRefNameKey")) {
					objectRefNameKey = bundle
							.getStringArrayList("objectRefNameKey");
				}
			}

			// Example: with keys ["firstName","lastName"] and values "Ann" and "Lee", the name is
			// "Ann Lee". A missing key adds an empty string through optString, and trim removes
			// the leftover spaces, giving "Lee" if firstName is absent.
			if (indexData != null) {
				String objectRefName = null;
				try {
					JSONObject indexDataObj = new JSONObject(indexData);
					if (objectRefNameKey != null) {
						int size1 = objectRefNameKey.size();
						StringBuilder stringBuilder = new StringBuilder();
						for (int i = 0; i < size1; i++) {
							stringBuilder.append(indexDataObj
									.optString(objectRefNameKey.get(i)));
							stringBuilder.append(" ");
						}
						objectRefName = stringBuilder.toString().trim();
					}
				} catch (JSONException exception) {
					// If the JSON fails to parse, objectRefName stays null but is still written to
					// the bundle below.
					Log.d("ViewActivityFragment", exception.getMessage());
				}

				bundle.putString("objectRefName", objectRefName);
				// Email and call privileges are forced to true whenever indexData is present.
				bundle.putBoolean("hasEmailPrivilege", true);
				bundle.putBoolean("hasCallPrivilege", true);
			}

			ActivityViewPage viewPage = new ActivityViewPage(getActivity(),
					bundle, progressLayout, viewPageList, viewObject);

			// The thread pool lets this load run alongside other AsyncTasks instead of waiting on
			// the default serial executor.
			viewPage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Screens opened from the dialler or an incoming call get no menu changes at all.
        if (!"dialler".equals(isFrom) && !"incoming".equals(isFrom)) {
            // From "home", this fragment does not inflate its own menu and instead adjusts items
            // already present in the given menu.
            if(!"home".equals(isFrom)) {
                inflater.inflate(R.menu.activities_view_menu, menu);
            }
            MenuItem editMenuItem = menu.findItem(R.id.action_edit);

            // Edit starts visible; only the note branch below can hide it.
            editMenuItem.setVisible(true); //default value.

            MenuItem unreadMenuItem = menu.findItem(R.id.action_unread);
            unreadMenuItem.setVisible(false);

            if ("Tasks".equalsIgnoreCase(activityType) || "Task".equalsIgnoreCase(activityType) || "Events".equals(activityType) || "FollowUps".equals(activityType)) {
                MenuItem completeMenuItem = menu.findItem(R.id.action_complete);
                completeMenuItem.setVisible(true);
                if ("Tasks".equalsIgnoreCase(activityType) || "Task".equalsIgnoreCase(activityType)) {
                    MenuItem worklog = menu.findItem(R.id.action_worklog);
                    if (worklog != null) {
                        worklog.setVisible(true);
                    }
                }

                // A completed task or event keeps the complete item visible but not clickable.
                if (isTaskEventCompleted) {
                    completeMenuItem.setEnabled(false);
                } else {
                    completeMenuItem.setEnabled(true);
                }
            }
			
			if("Notes".equals(activityType)){
				MenuItem printItem = menu.findItem(R.id.action_print);
				printItem.setVisible(true);
				
				if(hasNoteEdit){
					editMenuItem.setVisible(false);
				}
			}

            if ("App".equals(isFrom) && "FollowUps".equals(activityType)){
                MenuItem followUpNotes = menu.findItem(R.id.action_follow_up_notes);
                followUpNotes.setVisible(true);
            }

            if ("FollowUps".equals(activityType) || "Notes".equals(activityType)){
                MenuItem deleteItem = menu.findItem(R.id.action_delete);
                // For FollowUps this value is always "N", so delete is always hidden; for Notes it
                // follows the NoteConstants flag.
                String isDeleteNoteItem = "Notes".equals(activityType) ? NoteConstants.getNoteConstantsInstance().getIsDeleteNotes() : "N";

                if("N".equals(isDeleteNoteItem)){
                    deleteItem.setVisible(false);
                }

                // From "home", if neither edit nor delete is left visible, the parent overflow
                // item is hidden as well so no empty submenu shows.
                if ("home".equals(isFrom) && !editMenuItem.isVisible() && !deleteItem.isVisible()){
                    MenuItem parentMenuItem = menu.findItem(R.id.action_menu);
                    parentMenuItem.setVisible(false);
                }
            }
        }
    }
    
	public void setTaskEventDependency(String indexData) {
        try {
            JSONObject data = new JSONObject(indexData);
            // A missing statusCode becomes "", which leaves the task or event marked as not
            // completed.
            String statusCode = data.has("statusCode") ? data.getString("statusCode") : "";
            isTaskEventCompleted = "4".equalsIgnoreCase(statusCode);

            if ("Tasks".equalsIgnoreCase(activityType) || "Task".equalsIgnoreCase(activityType)) {
                DropDown dropDown;
                // The list is rebuilt on every call, so repeated parsing does not add duplicate
                // ids.
                dependentTaskIds = new ArrayList<String>();
                //collect the ids of dependees up to level 1.

                JSONArray dependees = (data.has("dependees") ? data.getJSONArray("dependees") : null) ;
                int size = dependees == null ? 0 : dependees.length();

                for(int i =0; i < size; i++) {
                    JSONObject dependeeJsonObject = dependees.getJSONObject(i);
                    // A missing level is treated as 0 and therefore kept. For levels [1, 2, 0],
                    // the first and third taskIds are collected; a missing taskId adds "".
                    int level = dependeeJsonObject.has("level") ? dependeeJsonObject.getInt("level") : 0;

                    if(level > 1) {
                        continue;
                    }
                    String taskId = dependeeJsonObject.has("taskId") ? dependeeJsonObject.getString("taskId") : "";
                    dependentTaskIds.add(taskId);
                }

                JSONArray associations = data.has("associatedObjects") ? data.getJSONArray("associatedObjects") : null;

                int size1 = associations == null ? 0 : associations.length();
                for (int index = 0; index < size1; ++index) {
                    JSONObject jsonObject = associations.getJSONObject(index);
                    dropDown = new DropDown();
                    dropDown.setName(jsonObject.optString("objectRefName").trim());
                    String objectId = jsonObject.optString("objectId");

                    // Any one association with this objectId sets the flag, and nothing in this
                    // class ever sets it back to false.
                    if ("88".equals(objectId)) {
                        hasProjectAssociation = true;//Project Association
                    }
                }
            }

            Fragment parentFragment = getParentFragment();
            if(parentFragment != null) {
                // Only the fragment whose arguments mark it as the first one reports its project
                // association to a ViewActivityObject parent.
                if(("Tasks".equalsIgnoreCase(activityType) || "Task".equalsIgnoreCase(activityType)) && getArguments().getBoolean("isFirstFragment", false)&& parentFragment instanceof ViewActivityObject){
                    ((ViewActivityObject)parentFragment).updateProjectAssociationStatus(this);
                }
                // The grandparent fragment receives the completion state and rebuilds its action
                // bar, so the complete item reflects isTaskEventCompleted.
                Fragment activityFragment = parentFragment.getParentFragment();
                if (activityFragment != null && activityFragment instanceof ActivitiesFragment) {
                    ((ActivitiesFragment)activityFragment).setCompleteStatus(true, isTaskEventCompleted);
                    ((ActivitiesFragment)activityFragment).updateActionBarMenu();
                }

                if (activityFragment != null && activityFragment instanceof TaskViewFragment) {
                    ((TaskViewFragment)activityFragment).updateActionBarMenu();
                }
            } else if(getActivity() != null && getActivity() instanceof VelvizaHomePage){
                // velvizaHomePage is set in onCreateView only when arguments exist. Calling this
                // method directly without arguments can leave it null.
                velvizaHomePage.invalidateOptionsMenu();
            }
        }catch (JSONException exception){
            Log.d("ViewActivityFragment","setTaskEventDependency: "+exception.getMessage());
        }
	}
	
	public void setNoteDependencyData(String indexData){
        try {
            JSONObject data = new JSONObject(indexData);

            DropDown dropDown;
            JSONArray associations = data.has("associations") ? data.getJSONArray("associations") : null;

            int size1 = associations == null ? 0 : associations.length();
            for (int index = 0; index < size1; ++index) {
                JSONObject jsonObject = associations.getJSONObject(index);
                dropDown = new DropDown();
                dropDown.setName(jsonObject.optString("objectRefName").trim());

                // Edit is hidden for a note when it has an association with objectId "2" and
                // ContactConstants reports note editing as off.
                if ("2".equals(jsonObject.optString("objectId")) && !ContactConstants.getContactConstantsInstance().getIsNoteEdit()) {
                    hasNoteEdit = true;
                }
            }

            // The menus are refreshed so the newly computed hasNoteEdit takes effect without
            // further user action.
            Fragment parentFragment = getParentFragment();
            if(parentFragment != null) {
                Fragment activityFragment = parentFragment.getParentFragment();
                if (activityFragment != null && activityFragment instanceof ActivitiesFragment) {
                    ((ActivitiesFragment)activityFragment).updateActionBarMenu();
                }
            } else if(getActivity() != null && getActivity() instanceof VelvizaHomePage){
                velvizaHomePage.invalidateOptionsMenu();
            }
        }catch (JSONException exception){
            Log.d("ViewActivityFragment","setNoteDependencyData: "+exception.getMessage());
        }
	}

	/**
	 * The value is meaningful only after setTaskEventDependency has parsed a task; before that it
	 * is false.
	 */
	public boolean getProjectAssociation(){
		return hasProjectAssociation;
	}

    /**
     * Returns null for non-task activities, or if the arguments carried no indexData.
     */
    public List<String> getDependentTaskIds() {
        return dependentTaskIds;
    }
}
