/*
 * Lets the user browse Dropbox folders listed by the server and attach a chosen item as a document
 * to the record named in the fragment arguments. Every request goes through
 * commonUtil.executeHttpCall with this fragment as the callback, and onHttpResponse branches on
 * the tag: "DropBoxList" fills the list, "CheckForUpload" decides whether to save, and
 * "SaveDocument" finishes the flow. The fields folderPath and subTitle hold the browsing state and
 * are shared by the adapter's arrow, the back menu item and updateActionBar. Tapping a row first
 * asks the server whether the item is already attached, and saves it only on a "no" reply.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.data.Activities;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropboxList extends Fragment implements OnHttpResponse,
		OnAlertResponse {

	private Context context;
	private AppCommonUtil commonUtil = null;
	/**
	 * objectId, objectRefId, objectRefName and associationType identify the target record;
	 * onCreateView reads them from the arguments and uses 0 or an empty string when a key is
	 * absent.
	 */
	private long objectId;
	private long objectRefId;
	private String objectRefName = null;
	private String associationType = null;
	private TextView tvNoDataFound;
	private ListView lvDropBoxList;
	private ActionBar actionBar;
	private String actionType = "New";
	/**
	 * True whenever the loaded path is non-blank; onCreateOptionsMenu reads it to show or hide the
	 * folder-back item.
	 */
	private boolean isBackVisible = false;
	private VelvizaHomePage velvizaHomePage;
	/**
	 * The row last tapped, or the folder last opened; uploadDocument reads its name, type, URL and
	 * size, so it must be set before the save request is built.
	 */
	private Activities dropUploadObject = null;
	/**
	 * Current Dropbox path, empty at the root; opening a folder replaces it with that folder's
	 * document URL.
	 */
	private String folderPath = "";
	private String subTitle = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dropbox_items, container, false);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// Assumes the host activity is VelvizaHomePage, which is used later to show the toast
		// after a save.
		velvizaHomePage = (VelvizaHomePage) getActivity();
		actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		lvDropBoxList = (ListView) view.findViewById(R.id.lv_dropboxList);
		tvNoDataFound = (TextView) view.findViewById(R.id.no_data_found);

		// Every argument key is optional, but getArguments() itself must be non-null or these
		// lookups throw.
		objectId = getArguments().containsKey("objectId") ? getArguments()
				.getLong("objectId") : 0;
		objectRefId = getArguments().containsKey("objectRefId") ? getArguments()
				.getLong("objectRefId") : 0;
		objectRefName = getArguments().containsKey("objectRefName") ? getArguments()
				.getString("objectRefName") : "";
		associationType = getArguments().containsKey("associationType") ? getArguments()
				.getString("associationType") : "";
		actionType = getArguments().containsKey("actionType") ? getArguments()
				.getString("actionType") : "";
		String homePage = getResources().getString(R.string.homepage);
		// getObjectToApp is called twice with the same id; an empty result falls back to the home
		// page label, and the joined title is used only as the analytics screen name.
		String title = (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))? commonUtil
				.getObjectToApp(String.valueOf(objectId)) : homePage) + ": " + getResources().getString(R.string.documents_string) +
				": " + "Add: Dropbox";
	
		AppAnalyticsUtil.setAnalytics(title);
		
		// folderPath is still empty on a new view, so the first subtitle is the root label and the
		// first request lists the root.
		if(!"".equals(folderPath)){
			subTitle = "Drop Box : "+folderPath;
		} else{
			subTitle = "Drop Box";
		}
		
		// The list stays empty until the "DropBoxList" reply reaches onHttpResponse.
		getDropBoxItemByFolder(folderPath);
		setHasOptionsMenu(true);
		updateActionBar();

		// A tap on any row, file or folder, starts the attach check; entering a folder is done
		// only through the arrow icon the adapter shows.
		lvDropBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Activities activities = (Activities) parent
						.getItemAtPosition(position);
				dropUploadObject = activities;
				checkForUpload(dropUploadObject.getDocUrl());
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.documents_menu, menu);
		MenuItem menuItem = menu.findItem(R.id.action_file_back);
		// getDropBoxItemByFolder sets isBackVisible and then calls invalidateOptionsMenu, so this
		// method runs again with the new value.
		if (isBackVisible) {
			menuItem.setVisible(true);
		} else {
			menuItem.setVisible(false);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
		}else if (item.getItemId() == R.id.action_file_back) {
			// Back drops the last path segment: "/Photos/Trips" becomes "/Photos", which then
			// becomes "" through substring(0, 0); a path with no slash, such as "Photos", also
			// goes straight to "".
			if(folderPath.lastIndexOf("/") != -1){
				folderPath = folderPath.substring(0,folderPath.lastIndexOf("/"));
			}else if(!"".equals(folderPath)){
				folderPath = "";
			}
			if(!"".equals(folderPath)){
				subTitle = "Drop Box : "+folderPath;
			} else{
				subTitle = "Drop Box";
			}
			updateActionBar();
			getDropBoxItemByFolder(folderPath);
		}
		// Both handled items still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}

	private void getDropBoxItemByFolder(String path) {
		// The blank check trims the path, so a path of spaces counts as root for the back item,
		// while the untrimmed path is what gets sent.
		if ("".equals(path.trim())) {
			isBackVisible = false;
		} else {
			isBackVisible = true;
		}
		getActivity().invalidateOptionsMenu();
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("folderPath", path));
		commonUtil.executeHttpCall(context,
				"dao/document?a=getDropBoxDocumentsByFolder", connectionList,
				this, "POST", "DropBoxList", false);
	}

	private void uploadDocument() {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("resourceId", ""));
		connectionList.add(new VelvizaNameValuePair("docId", ""));
		connectionList.add(new VelvizaNameValuePair("name", dropUploadObject
				.getSubject()));
		// For the "Emails" association the email object constant and an empty reference name
		// replace this fragment's objectId and objectRefName; objectRefId is sent in both cases.
		if ("Emails".equals(associationType)) {
			connectionList.add(new VelvizaNameValuePair("objectId",
					AppConstants.OBJECT_EMAIL.toString()));
			connectionList.add(new VelvizaNameValuePair("objectRefName", ""));
		} else {
			connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
			connectionList.add(new VelvizaNameValuePair("objectRefName", objectRefName));
		}
		connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		connectionList.add(new VelvizaNameValuePair("folderId", "0"));
		connectionList.add(new VelvizaNameValuePair("type", dropUploadObject
				.getDocRepoType()));
		connectionList.add(new VelvizaNameValuePair("url", dropUploadObject
				.getDocUrl()));
		String docExtension = "";
		// The extension keeps its dot: "report.final.pdf" gives ".pdf"; a name with no dot, or any
		// folder, sends an empty string.
		if (!"folder".equals(dropUploadObject.getDocRepoType())){
			int beginIndex = dropUploadObject.getSubject().lastIndexOf(".");
			if(beginIndex != -1){
				docExtension = dropUploadObject.getSubject().substring(beginIndex);
			}
		}
		connectionList.add(new VelvizaNameValuePair("docExtension", docExtension));
		connectionList.add(new VelvizaNameValuePair("isFromDocTab", "true"));
		connectionList.add(new VelvizaNameValuePair("fileSize", dropUploadObject.getFileSize()));
		commonUtil.executeHttpCall(context,
				"dao/document?a=saveExternalDocument", connectionList, this,
				"post", "SaveDocument", false);
	}

	/**
	 * Asks whether this URL is already attached to objectId and objectRefId in folder "0"; the
	 * reply comes back tagged "CheckForUpload" and leads to uploadDocument only when its result is
	 * "no".
	 */
	private void checkForUpload(String url) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		connectionList.add(new VelvizaNameValuePair("folderId", "0"));
		connectionList.add(new VelvizaNameValuePair("url", url));
		commonUtil.executeHttpCall(context,
				"dao/document?a=isDropBoxDocAleadyAdded", connectionList, this,
				"post", "CheckForUpload", false);
	}

	@Override
	public void onAlertResponse(int which, String tag, View singleChoiceMode) {

	}

	@Override
	public void onHttpResponse(String response, String tag)
			throws JSONException, ParseException {
		// A null response, or one arriving while the fragment is not visible, is dropped, and only
		// the progress overlay is cleared.
		if (response != null && isVisible()) {

			if ("DropBoxList".equals(tag)) {

				JSONObject documentObject = new JSONObject(response);
				List<Activities> results = new ArrayList<Activities>();

				// Expected shape is
				// {"aaData":[{"documentName","documentUrl","documentType","fileSize"}, …]}; a
				// missing field becomes "", and an empty array shows the no-data text in place of
				// the list.
				if (documentObject.has("aaData")) {
					JSONArray jsonArray = documentObject.getJSONArray("aaData");
					if (jsonArray.length() == 0) {
						tvNoDataFound.setVisibility(TextView.VISIBLE);
						lvDropBoxList.setVisibility(ListView.GONE);
					} else {
						tvNoDataFound.setVisibility(TextView.GONE);
						lvDropBoxList.setVisibility(ListView.VISIBLE);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						Activities dropBoxDocuments = new Activities();
						JSONObject documentData = jsonArray.getJSONObject(i);
						dropBoxDocuments.setSubject(documentData
								.has("documentName") ? documentData
								.getString("documentName") : "");
						dropBoxDocuments.setDocUrl(documentData
								.has("documentUrl") ? documentData
								.getString("documentUrl") : "");
						dropBoxDocuments.setDocRepoType(documentData
								.has("documentType") ? documentData
								.getString("documentType") : "");
						dropBoxDocuments.setFileSize(documentData.has("fileSize")? documentData
										.getString("fileSize") : "");
						results.add(dropBoxDocuments);
					}
					// A new adapter for each reply replaces the items of the previous folder.
					DropBoxListAdapter expandableListAdapter = new DropBoxListAdapter(
							context, R.layout.expandable_list_items, results);
					lvDropBoxList.setAdapter(expandableListAdapter);

				} else if (documentObject.has("message")) {
					if ("No Access".equals(documentObject.getString("message"))) {
						AlertDialogUtil dialogUtil = new AlertDialogUtil();
						dialogUtil
								.alertDialogBuilder(
										context,
										"Error",
										"We could not connect to your Dropbox Account."
												+ " Please Check Authentication Status in Documents App Configurations.",
										1,
										this, "NoAccess", 0, null);
					}

				}
				ProgressOverlay.removeProgress();
			} else if ("CheckForUpload".equals(tag)) {
				// An empty body only clears the progress overlay; otherwise the reply must have a
				// "result" field, since getString throws JSONException when it is missing.
				if (!"".equals(response)) {
					JSONObject checkObject = new JSONObject(response);
					String isExists = checkObject.getString("result");
					if ("yes".equals(isExists)) {
						AlertDialogUtil dialogUtil = new AlertDialogUtil();
						dialogUtil.alertDialogBuilder(context, "Alert",
								"Selected document already added.",
								1,
								null, null, 0, null);
					} else if ("no".equals(isExists)) {
						uploadDocument();
					}
				} else {
					ProgressOverlay.removeProgress();
				}
			} else if ("SaveDocument".equals(tag)) {
				velvizaHomePage.showToast(context.getResources().getString(R.string.document_toast) + " added "+getString(R.string.successfully)+".");
				String fragmentName = null;
				
				// When a "fragmentName" argument is present, the fragment found under that tag
				// gets isRefresh set to true in its own arguments before this screen is popped.
				if(getArguments().containsKey("fragmentName")){
					fragmentName = getArguments().getString("fragmentName");
				}
				if(fragmentName != null && !"".equals(fragmentName)){
					Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
					if(fragment != null){
						fragment.getArguments().putBoolean("isRefresh", true);
					}
				}
				// Popping immediately removes this screen synchronously, before the progress
				// overlay is cleared.
				getFragmentManager().popBackStackImmediate();
				ProgressOverlay.removeProgress();
			}

		} else {
			ProgressOverlay.removeProgress();
		}

	}

	/**
	 * Shows each item's name with a type icon; folders also get an arrow that opens them. It keeps
	 * the same list it passes to ArrayAdapter.
	 */
	private class DropBoxListAdapter extends ArrayAdapter<Activities> {

		Context context;
		int resourceId;
		List<Activities> dropBoxList;

		public DropBoxListAdapter(Context context, int layoutResourceId,
				List<Activities> dropBoxList) {
			super(context, layoutResourceId, dropBoxList);
			this.context = context;
			this.resourceId = layoutResourceId;
			this.dropBoxList = dropBoxList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
			}
			TextView valueView = (TextView) convertView.findViewById(R.id.tv_value);
			ImageView nextIcon = (ImageView) convertView.findViewById(R.id.iv_next);
			final Activities dropBoxListData = dropBoxList.get(position);
			Resources resources = getActivity().getResources();
			valueView.setText(dropBoxListData.getSubject());
			int sourceId = 0;
			// A file's icon is the drawable named by the text after its last dot: "report.pdf"
			// looks up "pdf", and a name with no dot looks up the whole name because lastIndexOf
			// gives -1 and the substring starts at 0; any miss falls back to R.drawable.unknown.
			if(!"folder".equals(dropBoxListData.getDocRepoType())){
				sourceId = resources
						.getIdentifier(dropBoxListData.getSubject().substring(
								dropBoxListData.getSubject().lastIndexOf(".")+1), "drawable", getActivity()
								.getPackageName());
				if (sourceId == 0) {
					sourceId = R.drawable.unknown;
				}
				nextIcon.setVisibility(TextView.GONE);
			}else{
				 // For folders the drawable name comes from the type itself, so "folder" looks up
				 // "folder"; there is no fallback here, and an id of 0 draws no left icon.
				 sourceId = resources
						.getIdentifier(dropBoxListData.getDocRepoType().substring(
								dropBoxListData.getDocRepoType().lastIndexOf(".")+1), "drawable", getActivity()
								.getPackageName());
				nextIcon.setVisibility(TextView.VISIBLE);
				// The folder's document URL becomes the next folderPath, and the folder is stored
				// in dropUploadObject before its contents are requested.
				nextIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dropUploadObject = dropBoxListData;
						folderPath = dropBoxListData.getDocUrl();
						if(!"".equals(folderPath)){
							subTitle = "Drop Box : "+folderPath;
						} else{
							subTitle = "Drop Box";
						}
						
						updateActionBar();
						getDropBoxItemByFolder(folderPath);
					}
				});
			}
			
			valueView.setCompoundDrawablesWithIntrinsicBounds(sourceId, 0, 0, 0);
			return convertView;
		}

	}

	/**
	 * Sets the activity's support action bar subtitle; each change to folderPath is followed by
	 * this call and a reload.
	 */
	private void updateActionBar(){
		actionBar.setSubtitle(subTitle);
	}
	@Override
    public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		// The action bar belongs to the activity, so the subtitle is set again each time this
		// fragment is shown after being hidden.
		if(!hidden){
			updateActionBar();
		}
	}
}
