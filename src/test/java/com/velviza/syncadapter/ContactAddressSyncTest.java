package com.velviza.syncadapter;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;

import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

/** A contact's address: made in the app, shown on its page and written to the device's postal rows by the sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContactAddressSyncTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void contactAddressIsShownAndSyncedToTheDevice() throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        app.current.findViewById(R.id.contact_sync).performClick();
        app.settle(1000);
        app.tap("Allow");
        app.openDrawer();
        app.tap("Contacts");
        app.settle(3000);
        app.current.findViewById(R.id.fab_createaction).performClick();
        app.settle(5000);
        app.type("Last Name", "Chan");
        assertTrue(app.type("Address Line 1", "9 Pine Road"));
        app.type("City", "Albany");
        app.menu("Create");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().toString().contains("9 Pine Road"));

        Account account = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.velviza.apptivoapp")[0];
        ContactSyncTest.Contacts.WRITTEN.clear();
        Robolectric.setupContentProvider(ContactSyncTest.Contacts.class, ContactsContract.AUTHORITY);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(Robolectric.setupService(SyncService.class).onBind(new Intent("android.content.SyncAdapter")))
                .startSync(null, ContactsContract.AUTHORITY, account, new Bundle());
        for (int i = 0; i < 100 && AccountManager.get(RuntimeEnvironment.getApplication()).getUserData(account, "com.velviza.apptivoapp") == null; i++) {
            Thread.sleep(100);
        }
        String written = ContactSyncTest.Contacts.WRITTEN.toString();
        assertTrue(written, written.contains("vnd.android.cursor.item/postal-address_v2") && written.contains("9 Pine Road"));
    }
}
