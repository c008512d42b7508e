/*
 * Shows the device's storage as a stack of fragments, one per folder, and ends with either a
 * chosen file's path as its result or a cancel. Intent extras are read once in onCreate and handed
 * to every fragment that switchView adds. A fragment pushes onto folderNames and calls switchView
 * when a folder is tapped. The toolbar subtitle shows the current folder, and isBackVisible
 * decides whether the back item appears each time invalidateOptionsMenu rebuilds the menu.
 */
package com.velviza.filemanager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>FileManager</h1>
 * This class used to show list of available files in the users device.
 */
public class FileManager extends AppCompatActivity implements OnAlertResponse {

	ActionBar actionBar;
	/**
	 * Taken from the intent extras, or empty when absent, and passed unchanged to each fragment,
	 * which returns them in the result intent.
	 */
	String rowId, uploadTagName, isFromTag, isFrom;
	/**
	 * Names of folders entered below the storage root; the fragment appends one before calling
	 * switchView, and the toolbar back item removes one from the end.
	 */
	List<String> folderNames= new ArrayList<String>();
	String subTitle= null;
	/**
	 * Read by onCreateOptionsMenu; it is true only while a folder below the root is shown.
	 */
	boolean isBackVisible= false;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		  // The orientation resource value picks the lock: 0 gives landscape, 1 gives portrait,
		  // and any other value leaves the orientation unset.
		  int screenSize = getResources().getInteger(R.integer.orientation);
	        if (screenSize == 0) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else if (screenSize == 1) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }
		setContentView(R.layout.activity_file_manager);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		if(actionBar!=null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		Bundle bundle= getIntent().getExtras();
		String analyticsScreenName = "";
		if(bundle.containsKey("analytics_screenName")){
			analyticsScreenName = bundle.getString("analytics_screenName");
		}
		if(bundle.containsKey("rowId")){
			rowId= bundle.getString("rowId");
		}else{
			rowId= "";
		}
		if(bundle.containsKey("tagName")){
			uploadTagName= bundle.getString("tagName");
		}else{
			uploadTagName= "";
		}
		if(bundle.containsKey("isFromTag")){
			isFromTag= bundle.getString("isFromTag");
		}else{
			isFromTag="";
		}
		if(bundle.containsKey("isFrom")){
			isFrom= bundle.getString("isFrom");
		}else{
			isFrom="";
		}
		AppAnalyticsUtil.setAnalytics(analyticsScreenName);

		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity= Gravity.CENTER;
		// The subtitle starts as the storage root, which is the folder the first fragment lists.
		final File path= new File(""+Environment.getExternalStorageDirectory());
		subTitle= path.getAbsolutePath();
		updateActionBar();
		
		// Without read access no fragment is added; after a one second delay a dialog of type
		// permissions appears, and onAlertResponse handles its answer.
		if(!AppCommonUtil.hasPermissions(FileManager.this, Manifest.permission.READ_EXTERNAL_STORAGE)){
			new Handler().postDelayed(new Runnable() {
							public void run() {
								new AlertDialogUtil().alertDialogBuilder(FileManager.this, "Info", "Sorry, you don't have access to perform this action.", 1, FileManager.this, "permissions",0, null);
				        	}
							}, 1000);
		}else{
			switchView("");
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.documents_menu, menu);
		MenuItem item= menu.findItem(R.id.action_file_back);
		if(isBackVisible){
			item.setVisible(true);
		}else{
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()== android.R.id.home)
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else if(item.getItemId() == R.id.action_file_back){
			// Popping reverses the last switchView transaction, removing its fragment and showing
			// the one it hid. The subtitle is reset to the root and the back item hidden only once
			// no folder names remain.
			getSupportFragmentManager().popBackStackImmediate();
			folderNames.remove(folderNames.size()-1);
			if(folderNames.isEmpty()){
				File path= new File(""+Environment.getExternalStorageDirectory());
				subTitle= path.getAbsolutePath();
				updateActionBar();
				isBackVisible= false;
				invalidateOptionsMenu();	
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	        AppAnalyticsUtil.activityResumed();
	        new AppCommonUtil(FileManager.this).checkSession(FileManager.this);
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        AppAnalyticsUtil.activityPaused();
	    }

	public void switchView(String code) {

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment= new FileManagerFragment();

		// The top back stack entry's name is also its fragment tag, because switchView passes the
		// same code for both, so the visible list can be found and hidden rather than removed.
		int index = getSupportFragmentManager().getBackStackEntryCount() - 1;
		if (index >= 0) {
			String tag= getSupportFragmentManager().getBackStackEntryAt(index).getName();
			Fragment frag= getSupportFragmentManager().findFragmentByTag(tag);
			transaction.hide(frag);
		}

		Bundle bundle= new Bundle();
		bundle.putString("path", code);
		bundle.putString("rowId", rowId);
		bundle.putString("tagName", uploadTagName);
		bundle.putString("isFromTag", isFromTag);
		bundle.putString("isFrom", isFrom);
		fragment.setArguments(bundle);
		// The root folder is tagged "0" in the back stack.
		if("".equals(code)){
			code= "0";
		}
		transaction.add(R.id.file_manager_container, fragment, code).addToBackStack(code);
		transaction.commit();
		// For a folder path, the subtitle becomes that full path and the back item is shown; the
		// root, now coded 0, leaves the subtitle as it was.
		if(!"".equals(code) && !"0".equals(code)){
			subTitle= code.toString();
			updateActionBar();
			isBackVisible= true;
		}else{
			isBackVisible= false;
		}
		invalidateOptionsMenu();
	}

	private void updateActionBar() {
		actionBar.setSubtitle(subTitle);
	}

	@Override
	public void onAlertResponse(int option, String type, View responseView) {
		// Only the positive button of the permissions dialog ends the activity, and it returns a
		// cancel result.
		if("permissions".equals(type) && option == DialogInterface.BUTTON_POSITIVE){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
	
	
}
