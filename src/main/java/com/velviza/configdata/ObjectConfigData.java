package com.velviza.configdata;

import android.content.Context;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.SavedView;
import com.velviza.apputil.MessageLogger;
import com.velviza.dbhelper.ConfigDBHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectConfigData {

	private String objectConfigData;

	private String objectWebLayout;

	public List<SavedView> getMyViews() {
		return myViews;
	}
	public void setMyViews(List<SavedView> myViews) {
		this.myViews = myViews;
	}

	public List<SavedView> getSharedViews() {
		return sharedViews;
	}

	public void setSharedViews(List<SavedView> sharedViews) {
		this.sharedViews = sharedViews;
	}

	List<SavedView> myViews,sharedViews;

	ConfigDBHandler configDbHandler = null;

	String firmId = null;

	private long objectId;
	
	DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	private JSONArray listLayouts;
	private String defaultHomePage;
	List<String> collaborationOptions;

	public String getDefaultHomePage() {
		return defaultHomePage;
	}

	public void setDefaultHomePage(String defaultHomePage) {
		this.defaultHomePage = defaultHomePage;
	}

	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}

	ObjectConfigData() {
	}

	/**
	 * This method will get the objectConfigData, if the objectActionData is not
	 * available in variable then it will get that data from the DB. If it is
	 * not available in the DB then it will get that record from the server using http connection.
	 * 
	 * @param   Context context , the Context.
	 * @param   long configId,the configId.
	 * @param   long objectType, the objectType.
	 * @return  String  objectConfigData.
	 */
	private String getObjectConfigData(Context context, long configId,
			long objectType) {
		this.objectId = configId;
		if (objectConfigData == null) {
			String configData = null;
			configDbHandler = new ConfigDBHandler();
			firmId = defaultConstants.getFirmId();
			if( firmId != null ){
				configData = configDbHandler.getDataByObjectIdFirmId(
						configId, Long.parseLong(firmId), "config_data");
			}
			if (configData == null) {
				int retryCount = 0;
				// Unlike the other modules, the server result here is never written back to the
				// database, and "Settings Updated" is not treated as missing.
				while (configData == null && retryCount < 3) {
					configData = VelvizaGlobalConfigData.velvizaGlobalConfigData.getObjectConfigData(
									context, configId, objectType, true);
					retryCount++;
				}
			}
			setObjectConfigData(configData);
			setObjectConfigDataValues(configData);
		}

		return objectConfigData;

	}

	/**
	 * This method will set the config of given object.
	 * 
	 * @param   String objectConfigData, the objectConfigData.
	 */
	private void setObjectConfigData(String objectConfigData) {
		this.objectConfigData = objectConfigData;
	}

	/**
	 * This method will get the objectWebLayout.
	 *  
	 * @param   Context context, the context.
	 * @param   long configId, the configId.
	 * @param   long objectType, the objectType.
	 * @return  String  objectWebLayout, the objectWebLayout as String.
	 */
	public String getObjectWebLayout(Context context, long configId,
			long objectType) {
		this.objectId = configId;
		// When the config has no "configData" object, the layout stays null and every call retries
		// the load. But objectConfigData is then non-null, so the retry returns at once without
		// changing anything.
		if (objectWebLayout == null) {
			getObjectConfigData(context, configId, objectType);
		}
		return objectWebLayout;
	}

	public long getObjectId() {
		return objectId;
	}

	/**
	 * This method will set the objectWebLayout.
	 * 
	 * @param   String objectWebLayout, the objectWebLayout.
	 */
	private void setObjectWebLayout(String objectWebLayout) {
		this.objectWebLayout = objectWebLayout;
	}

	/**
	 * This method will set the objectConfigData Values in variable. 
	 * 
	 * @param   String objectConfigData, the objectConfigData.
	 */
	private void setObjectConfigDataValues(String objectConfigData) {
		MessageLogger messageLogger = MessageLogger.getLoggerInstance();
		if (objectConfigData != null) {
			try {

				JSONObject mainConfig = new JSONObject(objectConfigData);
				
				// All settings sit under the nested "configData" object, not at the top level.
				JSONObject config = mainConfig.optJSONObject("configData");
				
				if(config != null) {
					String webLayout = config.optString("webLayout");
					setObjectWebLayout(webLayout);
					
					String defaultHomePage = config.optString("defaultHomePage");
					setDefaultHomePage(defaultHomePage);
					
					JSONArray array = config.optJSONArray("collaborationSettings");
					if(array != null && array.length() > 0) {
						List<String> collaborationArray = new ArrayList<String>();
						JSONObject obj = null;
						for(int index=0; index<array.length(); index++) {
							obj = array.optJSONObject(index);
							
							// The collaboration options are the "settingName" values of enabled
							// entries. An empty or missing array leaves the previous options
							// unchanged.
							if("Y".equals(obj.optString("isEnabled"))) {
								collaborationArray.add(obj.optString("settingName"));
							}
						}
						setCollaborationOptions(collaborationArray);
					}
					
					JSONArray mListLayouts = config.optJSONArray("listLayouts");
					if(mListLayouts != null && mListLayouts.length() > 0) {
						setListLayouts(mListLayouts);
					}
					
					JSONObject userObject = config.optJSONObject("userAppData");
					if(userObject != null) {
						JSONArray myViewsArray = userObject.optJSONArray("myViews");
						JSONArray sharedViewsArray = userObject.optJSONArray("sharedViews");
						setMyViews(getViewList(myViewsArray));
						setSharedViews(getViewList(sharedViewsArray));
					}
				}
				
			} catch (JSONException e) {
				messageLogger.log("ObjectConfigData", "setObjectConfigDataValues", e.getMessage());
			}
		}
	}

	/**
	 * A null array gives null, not an empty list. Each element is mapped through Gson onto
	 * SavedView by field name. A non-object element makes obj null, and then toString throws.
	 */
	private List<SavedView> getViewList(JSONArray array){
		List<SavedView> views = null;
		if(array != null) {
			Gson gson = new Gson();
			views = new ArrayList<SavedView>();
			JSONObject obj = null;
			for(int index=0; index<array.length(); index++) {
				obj = array.optJSONObject(index);
				SavedView view = gson.fromJson(obj.toString(),SavedView.class);
				views.add(view);
			}
		}
		return views;
	}
	private void setListLayouts(JSONArray listLayouts) {
		this.listLayouts = listLayouts;
	}
}
