package com.velviza.inventory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.velviza.apputil.AppConstants;
import com.velviza.common.ObjectCreate;

/**
 * Implementation of Inventory create to get Inventory specific values in UI
 * configured from the interface 
 */
public class InventoryCreate extends ObjectCreate {

  

    /**
     * Methods initialize the Inventory objectCreate Activity
     * @param context
     * 			getApplicationContext
     * @param supportFragmentManager
     * 				getSupportFragmentManager
     * @param argument
     * 				Bundle values pass
     */
    @Override
    public void initObjectCreate(Context context,
                                 FragmentManager supportFragmentManager, Bundle argument) {
        // The helper must be set before the parent's initObjectCreate runs, so the create flow
        // uses inventory values.
        renderHelper = new InventoryHelper(context);
        setRenderHelper(renderHelper);
        // Writes the inventory object id into the caller's bundle, replacing any objectId already
        // there. The argument must not be null.
        argument.putLong("objectId", AppConstants.OBJECT_INVENTORY_MANAGEMENT);
        // The parent method is called last so it sees both the helper and the object id.
        super.initObjectCreate(context, supportFragmentManager, argument);
    }
}
