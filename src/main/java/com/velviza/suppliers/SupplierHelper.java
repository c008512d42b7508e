package com.velviza.suppliers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * This is Helper Class for the Suppliers
 * 
 */
public class SupplierHelper extends RenderHelper {
	private SupplierConstants supplierConstants;

	/**
	 * The supplier constants come from a shared accessor, so values read through this helper
	 * follow any later change to those constants.
	 */
	public SupplierHelper(Context context) {
		super(context);
        supplierConstants = SupplierConstants.getSupplierConstants();
	}

	/**
	 * This will returns the Object layout to render the Form
	 * 
	 * @return String - the object web layout in String format
	 */
    public String getObjectWebLayout() {
        // The layout comes from the global supplier configuration and is read again on every call.
        return VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance().supplierConfigData
				.getSupplierWebLayout(context);
	}

	/**
	 * This will returns the App Name
	 * 
	 * @return String - the App name
	 */
	public String getAppName() {
		return supplierConstants.getAppName();
	}

	/**
	 * This will returns the singular App Name
	 * 
	 * @return String - the App name
	 */
	public String getSingularAppName() {
		return supplierConstants.getSingularAppName();
	}

	/**
	 * This will returns the Plural App Name
	 * 
	 * @return String - the App name
	 */
	public String getPluralAppName() {
		return supplierConstants.getPluralAppName();
	}


	public String getSearchHint() {
		// Built from the app name in lower case, so a configured name of "Suppliers" gives "search
		// suppliers".
		return "search " + supplierConstants.getAppName().toLowerCase();
	}

	public String getEmptyMessage() {
		return "No " + supplierConstants.getAppName().toLowerCase() + " found.";
	}

	public int getEmptyDataIcon() {
		// Zero means no empty-state icon is given.
		return 0;
	}


	/******************************** Global Constants Start Here *****************************/
	/**
	 * This will returns the Associated Address Type
	 * 
	 * @return List - the List of Address Type.
	 */
	public List<DropDown> getAddressTypes() {
		return supplierConstants.getAddressTypeEnabled();
	}

	/**
	 * This will returns the List of tags
	 * 
	 * @return List - the List of tags.
	 */
	public List<DropDown> getTagsList() {
		return supplierConstants.getTags();
	}

	/**
	 * This will returns the List of EmailTemplates
	 * 
	 * @return List - the List of EmailTemplates.
	 */
	public List<DropDown> getEmailTemplateList() {
		return supplierConstants.getEmailTemplates();
	}

	/**
	 * This will returns the Supplier configuration Data in the String format
	 * 
	 * @return String - the config data.
	 */
    public String getConfigData() {
        return VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance().supplierConfigData
				.getSupplierConfigData(context);
	}

	/**
	 * This will returns the List of the Collaboration Options
	 * 
	 * @return List - the List of Collaboration Options
	 */
	public List<String> getCollaborationOptions() {
		return supplierConstants.getCollaborationOptions();
	}

	/**
	 * This will returns the Map of the Collaboration Options
	 * 
	 * @return Map - the Map of Collaboration Options
	 */
	public Map<String, String> getCollaborationOptionsMap() {
		return supplierConstants.getCollaborationOptionsMap();
	}

	/**
	 * This will returns the Supplier update Message
	 * 
	 * @return String -the success update message.
	 */
	public String getUpdateSuccessMessage() {
		// The message is "<singular name>", two spaces, the "updated" string, then " .", with a
		// space before the period.
		return supplierConstants.getSingularAppName() + "  " + context.getResources().getString(R.string.updated)
				+ " .";
	}

    public String getSearchResultTitle() {
        return getAppName() +" "+super.getSearchResultTitle();
    }


	/**
	 * This will returns the Privilege Information
	 * 
	 * @return Bundle - the Privilege details.
	 */
	public Bundle getPrivilegeInfo() {
		return supplierConstants.getPrivilegeInfo();
	}

	/**
	 * This will returns the Default Home Page
	 * 
	 * @return The default page name will be returned.
	 */
	public String getDefaultHomePage() {
		return supplierConstants.getDefaultHomePage();
	}

	public String getDefaultHomePageMenuId() {
		return supplierConstants.getDefaultMenuId();
	}

	public Map<String, String> getMobileViewList() {
		// Null means this object has no mobile view list; callers must handle it.
		return null;
	}

    public Map<String, String> getViewSetting() {
        return null;
    }

	/**
	 * This will returns the List of Teams
	 * 
	 * @return List - returns the team List.
	 */
	public List<DropDown> getTeams() {
		return supplierConstants.getTeamList();
	}

	/**
	 * This will returns the Quick links
	 * 
	 * @return JSON Array - returns the JSON Array of the Quick Links.
	 */
	public JSONArray getQuickLinks() {
		return supplierConstants.getQuickLinks();
	}

	/**
	 * This will returns the List of Collaboration Array
	 * 
	 * @return JSON Array - returns the JSON Array of Collaboration.
	 */
	public JSONArray getCollaborationArray() {
		return supplierConstants.getCollaborationArray();
	}

	/**
	 * This will returns the List 360 Objects
	 * 
	 * @return List - returns the List of 360 Objects.
	 */
	public List<DropDown> get360Objects() {
		return supplierConstants.get360Object();
	}

	/**
	 * This will returns the Default 360 Object.
	 * 
	 * @return Default 360 Object will be returned.
	 */
	public String getDefault360Object() {
		return supplierConstants.getDefault360Object();
	}

	public List<ListHelper> getListLayout() {
		return null;
	}

    public String getObjectRefIdKey() {
        // The record key used to find a supplier's id; it matches the "supplierId" field read on
        // edit and create.
        return "supplierId";
    }

	/**
	 * This will returns whether Multi Currency is Enabled
	 * 
	 * @return Multi Currency enabled value.
	 */
	public String getIsMultiCurrency() {
		// Returns a flag string; the create form treats only "Y" as multi-currency.
		return supplierConstants.getIsMultiCurrency();
	}

	public String getIsAutoGenerate() {
		return supplierConstants.getAutoGenerate();
	}
	
	/******************************** Global Constants End Here *****************************/

	/******************************** Specific to Supplier Start Here *****************************/

	/**
	 * This will returns the Supplier Categories List
	 * 
	 * @return List - returns the Supplier Categories List.
	 */
	public List<DropDown> getCategoriesList() {
		return supplierConstants.getCategoriesList();
	}

	/**
	 * This will returns the Preference Level List
	 * 
	 * @return List - returns the Preference Level List.
	 */
	public List<DropDown> getPreferenceList() {
		return supplierConstants.getPreferenceList();
	}

	/**
	 * This will returns the Supplier Payment Terms List
	 * 
	 * @return List - returns the Supplier Payment Terms List.
	 */
	public List<DropDown> getPaymentTermList() {
		return supplierConstants.getPaymentTermList();
	}

	/**
	 * This will returns the Supplier Payment Method Terms List
	 * 
	 * @return List - returns the Supplier Payment Method Terms List.
	 */
	public List<DropDown> getPaymentMethodsList() {
		return supplierConstants.getPaymentMethodsList();
	}

    @Override
    public String getAssociationType() {
        // The association type sent for suppliers.
        return "suppliers";
    }

    @Override
	public boolean getListTopRightItemVisibility() {
		return true;
	}


    @Override
    public int getListTopRightColor() {
        return Color.BLACK;
    }


    /**
	 * This will returns the Supplier Currency List
	 * 
	 * @return List - returns the Supplier Currency List.
	 */
	public List<DropDown> getCurrencyList() {
		return supplierConstants.getCurrencyList();
	}

	/******************************** Specific to Supplier End Here *****************************/

    /**
     * This will returns the Hash Tags are Enabled Value
     *
     * @return Return the Value of the Hash Tags are Enabled
     */
    public String getIsHashTagEnable() {
        return supplierConstants.getHashTagEnable();
    }

}
