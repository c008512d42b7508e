package com.velviza.workorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.WorkOrderConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <code>WorkOrderHelper</code> helps to initialize the app configuration  client specific
 * details for <code>WorkOrders</code>.
 *
 */
public class WorkOrderHelper extends RenderHelper {

	private WorkOrderConstants workOrderConstants;

	public WorkOrderHelper(Context context) {
		super(context);
		// The constants instance is taken once here, so every getter below reads from that same
		// instance for the life of this helper.
		workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();
	}

	/**
	 * <code>getObjectWebLayout</code> provides the web layout of the object.
	 * 
	 * @return the web layout of the object.
	 */
	public String getObjectWebLayout() {
		// The call is made only for its side effect of creating the global config holder; its
		// return value is ignored and the static field is read directly.
		VelvizaGlobalConfigData
				.getVelvizaGlobalConfigDataInstance();
		// Lazily creates the work order config data on first use, so the web layout can be read
		// even before any config has been loaded.
		if (VelvizaGlobalConfigData.workOrderConfigData == null) {
			VelvizaGlobalConfigData.workOrderConfigData = new WorkOrderConfigData();
		}
		return VelvizaGlobalConfigData.workOrderConfigData
				.getWorkOrderWebLayout(context);
	}

	/**
	 * <code>getEmptyMessage</code> provides the empty message of the object.
	 * 
	 * @return the empty message of the object.
	 */
	public String getEmptyMessage() {
		return context.getString(R.string.no_work_orders_found);
	}

	/**
	 * <code>getAddressTypes</code> method used to provide the Address types.
	 * 
	 * @return list of address types.
	 */
	public List<DropDown> getAddressTypes() {
		return workOrderConstants.getAddressTypeEnabled();
	}

	/**
	 * This method helps to get the tags list from WorkOrderConstants.
	 * 
	 * @return the List of tags along with id as DropDown objects.
	 */
	public List<DropDown> getTagsList() {
		return workOrderConstants.getTags();
	}

	/**
	 * This method helps to get the email templates list.
	 * 
	 * @return the List of email templates along with id as DropDown objects.
	 */
	public List<DropDown> getEmailTemplateList() {
		return workOrderConstants.getEmailTemplates();
	}

	/**
	 * Get the Config data based on client.
	 * 
	 * @return configData as String.
	 */

	public String getConfigData() {
		// Unlike getObjectWebLayout, no null check follows, so workOrderConfigData must already be
		// set before this is called or the next line throws a NullPointerException.
		VelvizaGlobalConfigData
				.getVelvizaGlobalConfigDataInstance();
		return VelvizaGlobalConfigData.workOrderConfigData
				.getWorkOrderConfigData(context);
	}

	/**
	 * <code>getCollaborationOptions</code> provides the collaboration options
	 * for WorkOrder.
	 * 
	 * @return the List of collaboration options.
	 */

	public List<String> getCollaborationOptions() {
		return workOrderConstants.getCollaborationOptions();
	}

	/**
	 * <code>getCollaborationOptionsMap</code> provides a Map of collaboration
	 * options for WorkOrder with respective keys.
	 * 
	 * @return Map of collaboration options with respective keys.
	 */

	public Map<String, String> getCollaborationOptionsMap() {
		return workOrderConstants.getCollaborationOptionsMap();
	}

	/**
	 * <code>getPrivilegeInfo</code> provides the privilege information for
	 * WorkOrder.
	 * 
	 * @return privilege information as Bundle.
	 */

	public Bundle getPrivilegeInfo() {
		return workOrderConstants.getPrivilegeInfo();
	}

	/**
	 * <code>getDefaultHomePage</code> provides the default home page for
	 * WorkOrder.
	 * 
	 * @return the default home page as String.
	 */

	public String getDefaultHomePage() {
		return workOrderConstants.getDefaultHomePage();
	}

	/**
	 * <code>getDefaultHomePageMenuId</code> provides default home page menu id
	 * for WorkOrders.
	 *
	 * @return the default home page MenuId as String.
	 */

	public String getDefaultHomePageMenuId() {
		return workOrderConstants.getDefaultMenuId();
	}

	/**
	 * <code>getQuickLinks</code> provides the quick links of WorkOrder Object.
	 * 
	 * @return the quick links as JSONArray.
	 */

	public JSONArray getQuickLinks() {
		return workOrderConstants.getQuickLinks();
	}

	/**
	 * Get the client specific CollaborationArray.
	 * 
	 * @return CollaborationArray.
	 */
	
	public JSONArray getCollaborationArray(){

		return workOrderConstants.getCollaborationArray();

	}

	/**
	 * Method to get the auto generate confirmation or alert comes or not while
	 * triggering auto generate status mail.
	 * 
	 * @return true or false.
	 */

	public String getIsAutoGenerate() {
		// Returned as a String, not a boolean, so callers compare the text value rather than test
		// a flag.
		return workOrderConstants.getAutoGenerate();
	}

	/**
	 * <code>getConfigRevision</code> provides the config rev of WorkOrders.
	 * 
	 * @return the config revision.
	 */

	public long getConfigRevision() {
		return workOrderConstants.getWorkOrderConfigRev();
	}

	/**
	 * <code>getNumOfConfigUpdatedMobile</code> provides the number of times
	 * config data is updated with different versions till now.
	 * 
	 * @return the number of times config data is updated with different
	 *         versions.
	 */

	public long getNumOfConfigUpdatedMobile() {
		// Read from defaultConstants rather than workOrderConstants, unlike the config revision
		// above.
		return defaultConstants.getNumOfWorkOrderConfigUpdated();
	}

	public String getUpdateSuccessMessage() {
		return "Work order updated.";
	}

	@Override
	public String getSingularAppName() {
		// The singular name is lowercase and joined, while the plural and app names are display
		// text; callers use them differently and they must not be swapped.
		return "workorder";
	}

	@Override
	public String getPluralAppName() {
		return "Work orders";
	}

	/**
	 * <code>getAppName</code> provides the App name of the object.
	 *
	 * @return app's name.
	 */
	public String getAppName() {
		return "Work orders";
	}

	public String getTaxationLevel() {
		return workOrderConstants.getTaxationLevel();
	}

	public String getTaxationType() {
		return workOrderConstants.getTaxationType();
	}

	public JSONObject getIndexObject() {
		return workOrderConstants.getIndexObject();
	}

	public List<DropDown> getStatusesEnabled() {
		return workOrderConstants.getStatusesEnabled();
	}

	/**
	 * <code>getObjectRefIdKey</code> provides the objectReferenceId Key value.
	 *
	 * @return Key string of object reference id.
	 */
	public String getObjectRefIdKey() {
		// Records of this object are keyed by "id", so the reference id is read from that field.
		return "id";
	}


	/**
	 * Package-private, so only classes in this package can read the default PDF template.
	 */
	String getDefaultPdfTemplate() {
		return workOrderConstants.getDefaultPdfTemplate();
	}

	public  List<DropDown> getPdfTemplatesList() {
		return workOrderConstants.getPdfTemplatesList();
	}

	public String getIsMultiCurrency(){
		return workOrderConstants.getIsMultiCurrency();
	}

	public String getPriceLevel() {	return  workOrderConstants.getPriceLevel();}

	public List<DropDown> getSingleRateTaxesList() {return workOrderConstants.getSingleRateTaxesList();}

	public List<DropDown> getMultiRateTaxesList() {return workOrderConstants.getMultiRateTaxesList();}

	List<DropDown> getCurrencyList() {
		return workOrderConstants.getCurrencyList();
	}

	@Override
	public List<ListHelper> getListLayout() {
		// No list layout is given; callers must handle a null list.
		return null;
	}

	@Override
	public int getEmptyDataIcon() {
		// Zero means no empty-data icon; callers must not treat it as a valid resource id.
		return 0;
	}

	@Override
	public String getIsHashTagEnable() {
		// Returned as a String flag, as the other enable settings here are.
		return workOrderConstants.getHashTagEnable();
	}

	public String getApproverEnabled() {return workOrderConstants.getApproverEnabled();}

	public String getApproverType() {return workOrderConstants.getApproverType();}

	/**
	 * Work orders provide no view setting.
	 *
	 * @return null.
	 */
	@Override
	public Map<String, String> getViewSetting() {
		// Callers must check for null before reading any view setting.
		return null;
	}

	@Override
	public String getSearchHint() {
		// A null hint leaves any search hint to the caller.
		return null;
	}

	@Override
	public boolean getListTopRightItemVisibility() {
		// The top-right list item is always shown for work orders.
		return true;
	}

	@Override
	public int getListTopRightColor() {
		// All three list text colours are fixed to black rather than taken from config.
		return Color.BLACK;
	}

	@Override
	public int getListBottomLeftColor() {
		return Color.BLACK;
	}

	@Override
	public int getListBottomRightColor() {
		return Color.BLACK;
	}

	@Override
	public String getDefault360Object() {
		// Neither a default 360 object nor a 360 object list is given, so both return null.
		return null;
	}

	@Override
	public List<DropDown> get360Objects() {
		return null;
	}

	/**
	 * <code>getAssociationType</code> provides the Object association name.
	 *
	 * @return association name.
	 */
	@Override
	public String getAssociationType() {
		// Same text as the plural and app names, used here as the association name.
		return "Work orders";
	}

	/**
	 * Work orders provide no teams list configuration.
	 *
	 * @return null.
	 */
	@Override
	public List<DropDown> getTeams() {
		// Callers must handle a null teams list.
		return null;
	}

	/**
	 * Work orders provide no mobile view list.
	 *
	 * @return null.
	 */
	@Override
	public Map<String, String> getMobileViewList() {
		// Callers must handle a null mobile view list.
		return null;
	}

	public List<DropDown> getProblemCodesList() {
		return workOrderConstants.getProblemCodesList();
	}

    public List<DropDown> getSeveritiesList() {
        return workOrderConstants.getSeveritiesList();
    }

    public List<DropDown> getUrgenciesList() {
        return workOrderConstants.getUrgenciesList();
    }

    /**
     * Package-private like the currency list and default PDF template, unlike the other list
     * getters.
     */
    List<DropDown> getResolutionCodesList() {
        return workOrderConstants.getResolutionCodesList();
    }
}
