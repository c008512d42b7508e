package com.velviza.apptivoapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Documents attached to a record (the "Documents" tab of a view page). Tapping one downloads it
 * and opens it.
 */
public class DocumentsList extends Fragment implements OnHttpResponse {

	private Context context;
	private AppCommonUtil commonUtil;
	private ListView lvDocuments;
	private TextView tvNoDocuments;
	private long objectId;
	private long objectRefId;
	private String objectRefName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.documents_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		lvDocuments = (ListView) view.findViewById(R.id.lv_documents);
		tvNoDocuments = (TextView) view.findViewById(R.id.tv_no_documents);
		Bundle args = getArguments();
		if (args != null) {
			objectId = args.getLong("objectId", 0);
			objectRefId = args.getLong("objectRefId", 0);
			objectRefName = args.getString("objectRefName", null);
		}
		lvDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				JSONObject document = (JSONObject) parent.getItemAtPosition(position);
				String documentId = document.optString("documentId", document.optString("id"));
				// The download url comes back to AppCommonUtil, which downloads and opens the file.
				commonUtil.getDownloadFileById(documentId);
			}
		});
		getDocuments();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getArguments() != null && getArguments().getBoolean("isRefresh", false)) {
			getArguments().putBoolean("isRefresh", false);
			getDocuments();
		}
		// Nested in a view page the parent keeps the title.
		if (!hidden && getParentFragment() == null && getActivity() instanceof VelvizaHomePage) {
			((VelvizaHomePage) getActivity()).updateActionBarDetails(objectRefName, getString(R.string.documents_title));
		}
	}

	private void getDocuments() {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		connectionList.add(new VelvizaNameValuePair("startIndex", "0"));
		connectionList.add(new VelvizaNameValuePair("numRecords", "50"));
		commonUtil.executeHttpCall(context, "dao/document?a=getDocumentsByObjectRefId&ac=common", connectionList,
				this, "post", "getDocuments", false);
	}

	@Override
	public void onHttpResponse(String response, String tag) throws JSONException {
		ProgressOverlay.removeProgress();
		if (response == null || !isAdded() || !"getDocuments".equals(tag)) {
			return;
		}
		// The documents come as an array, or under "data".
		JSONArray documents = response.trim().startsWith("[") ? new JSONArray(response)
				: new JSONObject(response).optJSONArray("data");
		List<JSONObject> documentList = new ArrayList<JSONObject>();
		for (int i = 0; documents != null && i < documents.length(); i++) {
			if (documents.optJSONObject(i) != null) {
				documentList.add(documents.optJSONObject(i));
			}
		}
		lvDocuments.setAdapter(new DocumentAdapter(documentList));
		tvNoDocuments.setVisibility(documentList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class DocumentAdapter extends ArrayAdapter<JSONObject> {

		DocumentAdapter(List<JSONObject> documents) {
			super(context, R.layout.document_item, documents);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.document_item, parent, false);
			}
			JSONObject document = getItem(position);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_document_name);
			TextView tvDetails = (TextView) convertView.findViewById(R.id.tv_document_details);
			tvName.setText(document.optString("documentName"));
			String createdBy = document.optString("createdByName");
			String creationDate = document.optString("creationDate");
			tvDetails.setText("".equals(createdBy) ? creationDate : createdBy + " " + creationDate);
			return convertView;
		}
	}
}
