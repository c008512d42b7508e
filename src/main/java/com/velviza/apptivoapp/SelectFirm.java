/*
 * Shows the businesses tied to one email and logs in to the one the user taps. The launching
 * intent supplies the firms as a JSON array string under FirmList, plus the access token, the
 * credentials and the isFromLogin flag. initPage parses the array into name and id lists in
 * matching order and shows the names through FirmListAdapter. A tap passes the id at that
 * position, with those extras, to SignIn.login, and the toolbar's home button acts as back.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.ImageLoader;
import com.velviza.apputil.MessageLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Firm Select screen when sign in user has more than one firm account.
 */
public class SelectFirm extends AppCompatActivity{

	private Context context;

	DefaultConstants defaultConstants;
	/**
	 * Binds the firm-name list to rows of the given layout, keeping each row's child views in a
	 * ViewHolder so they are looked up once per row view rather than on every bind.
	 */
	public class FirmListAdapter extends ArrayAdapter<String> {

		Context context;
		int resourceId;
		List<String> data;
		ImageLoader imageLoader;

		FirmListAdapter(Context context, int resId, List<String> data) {
			super(context, resId, data);
			this.context = context;
			this.resourceId = resId;
			this.data = data;
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			// The count comes from the list passed in, which is also the list ArrayAdapter was
			// built with.
			return data.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means there is no row to recycle, so a new one is inflated and
			// its child views are cached in its tag; a recycled row brings its holder back.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(resourceId, parent, false);
				holder = new ViewHolder();
				holder.tvFirmName = (TextView) convertView
						.findViewById(R.id.tv_firmname);
				holder.ivFirmICon = (ImageView) convertView
						.findViewById(R.id.iv_firm_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvFirmName.setText(data.get(position));
			// Every row makes the same image call, with a null source and the business_logo
			// drawable; only the name text differs between rows.
			imageLoader.displayImage(null, holder.ivFirmICon,R.drawable.business_logo);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The row id is its position, which also indexes firmIdsList.
			return position;
		}

		private class ViewHolder {
			TextView tvFirmName;
			ImageView ivFirmICon;
		}
	}

	private String accessToken = null;
	AppCommonUtil commonUtil = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 locks landscape, 1 locks portrait, and any other value leaves the default orientation.
		int orientation = getResources().getInteger(R.integer.orientation);
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.select_firm);
		initPage();
	}

	/**
	 * Initialize the firm select screen.
	 */
	private void initPage() {

		TextView multifirmtxt = (TextView) findViewById(R.id.multifirm_text);
		AbsListView selectListView = (AbsListView) findViewById(R.id.select_firm_listview);
		// Maps firm name to firm id. Two firms with the same name keep only the last id here, so
		// the tapped firm's id is taken from firmIdsList instead.
		final Map<String, String> firmList = new HashMap<String, String>();
		multifirmtxt
				.setText("You have multiple business associated with this Email-Id. Please choose a business to proceed.");
		context = this;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		List<String> firmNamesList = new ArrayList<String>();
		final List<String> firmIdsList = new ArrayList<String>();
		Intent intent = getIntent();
		String selectFirmString = intent.getStringExtra("FirmList");
		accessToken = intent.getStringExtra("accessToken");

		final String isFromLogin = intent.getStringExtra("isFromLogin");
		commonUtil = new AppCommonUtil(context);
		multifirmtxt.setTypeface(null, Typeface.BOLD);
		Toolbar tbToolbar =(Toolbar) findViewById(R.id.tb_toolbar);
		setSupportActionBar(tbToolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Without a FirmList extra, no adapter is set and the list stays empty.
		if (selectFirmString != null) {
			try {

				JSONArray selectFirmJson = new JSONArray(selectFirmString);

				// Each entry must have both firmId and firmName: getString throws on a missing
				// key, and the catch then stops parsing with no adapter set, so one bad entry
				// leaves the whole list empty.
				for (int index = 0; index < selectFirmJson.length(); index++) {

					JSONObject firmObject = selectFirmJson.getJSONObject(index);
					firmList.put(firmObject.getString("firmName"),
							firmObject.getString("firmId"));
					firmIdsList.add(firmObject.getString("firmId"));
					if (firmObject.has("firmName")) {
						firmNamesList.add(firmObject.getString("firmName"));
					}else{
						firmNamesList.add("");
					}
				}
				FirmListAdapter adapters = new FirmListAdapter(context,R.layout.firm_select_row, firmNamesList);

				selectListView.setAdapter(adapters);
			} catch (JSONException e) {
				MessageLogger.getLoggerInstance().log("SelectFirm", "onCreateView", e.getMessage());
			}
		}

		final List<String> firmNames = firmNamesList;
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int positon,
					long id) {
				// The position indexes firmNamesList, which is filled in the same order as the
				// JSON array, and the id is taken from the id list at the same position.
				String firmId = firmIdsList.get(positon);
				SignIn signin=new SignIn();
				// The username and password are read from the launching intent at tap time and
				// passed unchanged, together with the access token, the chosen firm id and
				// isFromLogin.
				signin.login(context,getIntent().getStringExtra("UserName"), getIntent().getStringExtra("Password"), accessToken,firmId,isFromLogin);
			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home (the toolbar's up arrow) behaves like back; the super call still runs for every
		// item.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
