package com.velviza.syncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;
import android.widget.Switch;

import com.velviza.apptivoapp.R;
import com.velviza.contacts.ContactsTest;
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

import java.util.ArrayList;
import java.util.List;

/** Contact sync: switched on in Settings (adds the device account), then a system sync run through SyncService. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
        StandInServer.setPrivileges((String[]) null);
        Contacts.devicePhone = null;
    }

    @Test
    public void syncIsRefusedWithoutAccessToContacts() throws Exception {
        StandInServer.setPrivileges("CRM_ACCESS_ACCOUNTS", "CRM_MANAGE_ACCOUNTS");
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        Switch sync = (Switch) app.current.findViewById(R.id.contact_sync);
        sync.performClick();
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("You do not have the privilege to do this. Please contact your administrator."));
        assertTrue(!sync.isChecked());
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
    }

    @Test
    public void allowedSyncAddsTheAccountAndWritesTheServiceContactsToTheDevice() throws Exception {
        AppDriver app = AppDriver.signedIn();
        AppDriver.service("dao/v6/contacts?a=save&ac=contacts", "contactData", "{\"firstName\":\"Ada\",\"lastName\":\"Moss\","
                + "\"phoneNumbers\":[{\"phoneType\":\"Mobile\",\"phoneNumber\":\"+14155550100\"}]}");
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        Switch sync = (Switch) app.current.findViewById(R.id.contact_sync);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());

        // Denied: no account, the switch goes back off.
        sync.performClick();
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("Allow Velviza to access your Contacts?"));
        app.tap("Deny");
        assertEquals(0, accounts.getAccounts().length);
        assertTrue(!sync.isChecked());

        sync.performClick();
        app.settle(1000);
        app.tap("Allow");
        Account account = accounts.getAccountsByType("com.velviza.apptivoapp")[0];
        assertEquals("dana@demo-firm.test", account.name);
        assertEquals(1, ContentResolver.getIsSyncable(account, ContactsContract.AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));

        String written = sync(account);
        assertTrue(written, written.contains("title=Velviza Group"));
        assertTrue(written, written.matches(".*raw_contacts.*values=\\{account_name=dana@demo-firm.test, account_type=com.velviza.apptivoapp, sourceid=\\d+}.*"));
        assertTrue(written, written.contains("data2=Ada, data3=Moss"));
        assertTrue(written, written.contains("data1=+14155550100, data2=2"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void contactMadeInTheAppIsWrittenWithItsPhoneEmailAndAddress() throws Exception {
        AppDriver app = AppDriver.signedIn();
        turnSyncOn(app);
        ContactsTest.open(app);
        app.newRecord("First Name", "Lee", "Last Name", "Chan");
        // Each number and address takes the first of the firm's types (Business) unless another is picked.
        assertTrue(app.type("Phone", "+14155550123"));
        assertTrue(app.type("Email", "lee@chan.test"));
        assertTrue(app.type("Address Line 1", "9 Pine Road"));
        app.type("City", "Albany");
        app.menu("Create");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().toString().contains("9 Pine Road"));
        String written = sync(AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.velviza.apptivoapp")[0]);
        assertTrue(written, written.contains("data2=Lee, data3=Chan"));
        assertTrue(written, written.contains("data1=+14155550123, data2=3"));
        assertTrue(written, written.contains("data1=lee@chan.test, data2=2"));
        assertTrue(written, written.contains("vnd.android.cursor.item/postal-address_v2") && written.contains("9 Pine Road"));
    }

    /** Settings → Contact sync on → Allow. */
    private static void turnSyncOn(AppDriver app) throws Exception {
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        app.current.findViewById(R.id.contact_sync).performClick();
        app.settle(1000);
        app.tap("Allow");
    }

    @Test
    public void deviceContactWithAFormattedNumberOfAServiceContactIsNotUploadedAgain() throws Exception {
        AppDriver app = AppDriver.signedIn();
        AppDriver.service("dao/v6/contacts?a=save&ac=contacts", "contactData", "{\"firstName\":\"Ada\",\"lastName\":\"Moss\","
                + "\"phoneNumbers\":[{\"phoneType\":\"Mobile\",\"phoneNumber\":\"(555) 123-4567\"}]}");
        turnSyncOn(app);
        // The phone's own copy of Ada, with her mobile number written the usual way.
        Contacts.devicePhone = "(555) 123-4567";
        int before = StandInServer.records("contacts").size();
        sync(AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.velviza.apptivoapp")[0]);
        assertEquals(StandInServer.records("contacts").toString(), before, StandInServer.records("contacts").size());
    }

    /** The system binds SyncService and starts a sync for the account; what it wrote to the device. */
    private static String sync(Account account) throws Exception {
        Contacts.WRITTEN.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(Robolectric.setupService(SyncService.class).onBind(new Intent("android.content.SyncAdapter")))
                .startSync(null, ContactsContract.AUTHORITY, account, new Bundle());
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && accounts.getUserData(account, "com.velviza.apptivoapp") == null; i++) {
            Thread.sleep(100);
        }
        return Contacts.WRITTEN.toString();
    }

    /**
     * The device's contacts provider, as far as the test needs it: it keeps what is written to it and
     * finds nothing, or with a devicePhone just one phone-only contact, Ada Moss, with that mobile number.
     */
    public static class Contacts extends ContentProvider {
        static final List<ContentProviderOperation> WRITTEN = new ArrayList<>();
        static String devicePhone;

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
            ContentProviderResult[] results = new ContentProviderResult[operations.size()];
            for (int i = 0; i < results.length; i++) {
                WRITTEN.add(operations.get(i));
                results[i] = new ContentProviderResult(ContentUris.withAppendedId(operations.get(i).getUri(), WRITTEN.size()));
            }
            return results;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            WRITTEN.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            return ContentUris.withAppendedId(uri, WRITTEN.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (devicePhone == null) {
                return null;
            }
            MatrixCursor found = null;
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                found = new MatrixCursor(new String[]{"_id", ContactsContract.Contacts.PHONETIC_NAME});
                found.addRow(new Object[]{1, null});
            } else if (uri.equals(ContactsContract.RawContacts.CONTENT_URI) && "contact_id = 1".equals(selection)) {
                // Kept on the phone itself: no account.
                found = new MatrixCursor(new String[]{"_id", "sourceid", "account_type", "account_name"});
                found.addRow(new Object[]{11, null, null, null});
            } else if (uri.equals(ContactsContract.Data.CONTENT_URI) && "raw_contact_id=?".equals(selection) && "11".equals(args[0])) {
                found = new MatrixCursor(projection);
                found.addRow(new Object[]{11, null, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Ada Moss", "Ada", "Moss", null, null});
                found.addRow(new Object[]{11, null, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, devicePhone,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null, null, null});
            }
            return found;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
