/*
 * Runs a two-way contact sync between the device contacts provider and a remote contacts server
 * for one account. onPerformSync reads a per-account sync marker and fetches the server list
 * through VelvizaContacts. It removes this account's raw contacts whose source id is absent from
 * that list, then snapshots device contacts twice: once for other accounts and once for this
 * account. It hands all of this to createUpdateVelvizaMobile, which queues device inserts and
 * updates in a BatchOperation and posts device-only or changed contacts to the server as JSON. It
 * returns the largest server sync state, which is stored as the new marker. Server ids and
 * last-update dates live on the device in custom-mimetype data rows, written by
 * addVelvizaContactId and addVelvizaLastUpdateDate and read back by getListOfContacts.
 */
package com.velviza.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.common.ConfigHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactsHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync adapter that syncs contacts between Velviza and the device.
 */
class SyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Context given to the constructor; passed on to ContactManager, HttpRequest, AppCommonUtil
     * and ContactsHelper during a sync.
     */
    private Context context;
    /**
     * Used only to read and write the sync marker in the account's user data, through
     * getServerSyncMarker and setServerSyncMarker.
     */
    private AccountManager accountManager;
    /**
     * Shared user-data holder. Its employee email decides whether a sync runs at all and which raw
     * contacts of the app account type count as this user's. Its date format is applied to
     * birthdays.
     */
    private DefaultConstants defaultConstants;
    /**
     * Resolver passed in by the constructor; every provider query, update, insert and batch in
     * this class goes through it.
     */
    private ContentResolver contentResolver;
    /**
     * Source of the server contact list; its syncContacts call is the first network step of each
     * sync and feeds every later step.
     */
    private VelvizaContacts velvizaContacts = new VelvizaContacts();
    /**
     * Account user-data key under which the marker is kept as a decimal string.
     */
    private String SYNC_MARKER_KEY = "com.velviza.apptivoapp";

    /**
     * Stores the context and resolver and caches AccountManager and the user-data singleton;
     * autoInitialize goes straight to the framework superclass.
     */
    SyncAdapter(Context context, boolean autoInitialize, ContentResolver contentResolver) {
        super(context, autoInitialize);
        accountManager = AccountManager.get(context);
        this.context = context;
        this.contentResolver = contentResolver;
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    }

    /**
     * Called when sync adapter initiates to syncs contacts between velviza
     * to mobile and also mobile to velviza.
     *
     * @param account     - account information
     * @param extras      - bundle of parameters
     * @param authority   - contacts authority
     * @param provider    - content provider client
     * @param syncResult  - sync statistics
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        long lastSyncMarker;
        List<ContactHelper> contactHelpers;
        long groupId;
        List<MobileContacts> contactsFromMobile;
        List<MobileContacts> contactsFromVelviza;
        long lastSyncMarker1;

        try {
            // A missing or empty stored marker reads as 0, which this method treats as the first
            // sync for the account.
            lastSyncMarker = getServerSyncMarker(account);
            if (lastSyncMarker == 0) {
                // On a first sync the account's contacts visibility is set to true through
                // ContactManager before the user checks below, so this happens even when the rest
                // of the sync is skipped.
                ContactManager.setAccountContactsVisibility(getContext(), account, true);
            }
            // The sync body runs only when the account being synced is the signed-in employee's
            // email and a non-empty session key exists. Otherwise the method returns without
            // touching contacts or the marker and counts no error.
            if (account.name.equals(defaultConstants.getUserData().getEmployeeEmailid()) &&
                    VelvizaGlobalConfigData.sessionKey != null && !"".equals(VelvizaGlobalConfigData.sessionKey)) {
				/*
					Checks Velviza group in mobile if its contacts exists or not,
					if not it will create the group and its contacts to mobile from velviza.
				*/
                groupId = ContactManager.groupExists(contentResolver, account, "Velviza Group");

                //  Fetches Velviza Contacts and perform delete operation
                contactHelpers = velvizaContacts.syncContacts(context);
                // Deletion runs before the two device snapshots are taken, so those lists never
                // contain raw contacts removed here. It also calls setIsDeleted(false) on every
                // server helper it matches.
                deleteContactByGroupId(contentResolver, contactHelpers);

                // Fetches Mobile Contacts after delete operation and perform Create and Update operation
                contactsFromMobile = getListOfContacts(contentResolver, true);
                contactsFromVelviza = getListOfContacts(contentResolver, false);
                // Returns the new marker: the highest getSyncState among the server contacts, or
                // the old marker when none is higher.
                lastSyncMarker1 = createUpdateVelvizaMobile(contactHelpers, account.name, contentResolver,
                        groupId, lastSyncMarker, context, contactsFromMobile, contactsFromVelviza);
                // Runs after createUpdateVelvizaMobile has flushed its final batch, with the same
                // helper list.
                ContactManager.updateStatusMessages(context, contactHelpers);
                // Sets the last successful sync time
                setServerSyncMarker(account, lastSyncMarker1);
            }
        } catch (final IOException e) {
            Log.d("SyncAdapter", ":IOException:" + e.getMessage());
            // Counted in numIoExceptions, which the sync framework treats as a soft error rather
            // than a hard one.
            syncResult.stats.numIoExceptions++;
        } catch (final JSONException e) {
            Log.d("SyncAdapter", ":JSONException:" + e.getMessage());
            // Counted in numParseExceptions, which the sync framework treats as a hard error.
            syncResult.stats.numParseExceptions++;
        } catch (final Exception e) {
            Log.d("SyncAdapter", "onPerformSync: " );
            // Every other exception type is also counted as a parse exception, and its message is
            // not included in the log line.
            syncResult.stats.numParseExceptions++;
        }
    }

    /**
     * Returns the last sync marker of the contacts made with the server
     *
     * @param account - Account
     * @return the server sync time
     */
    private long getServerSyncMarker(Account account) {
        // The value is whatever setServerSyncMarker last stored for this account under
        // SYNC_MARKER_KEY.
        String markerString = accountManager.getUserData(account, SYNC_MARKER_KEY);
        if (!TextUtils.isEmpty(markerString)) {
            // A stored non-numeric string makes parseLong throw NumberFormatException, which
            // reaches onPerformSync's generic catch.
            return Long.parseLong(markerString);
        }
        // Null or empty user data gives 0, the first-sync value.
        return 0;
    }

    /**
     * Changes the last sync marker of the contacts made with the server
     *
     * @param account - account
     * @param marker - the last sync marker
     */
    private void setServerSyncMarker(Account account, long marker) {
        // Stored as a decimal string, for example 1700 becomes "1700", which getServerSyncMarker
        // parses back to 1700.
        accountManager.setUserData(account, SYNC_MARKER_KEY, Long.toString(marker));
    }

    /**
     * Get the list of contacts from mobile
     *
     * @param contentResolver - An instance to content resolver
     * @param isFromMobile - true for device contacts outside the Velviza account, false for Velviza account contacts
     * @return list of Mobile contacts
     */
    private List<MobileContacts> getListOfContacts(ContentResolver contentResolver, boolean isFromMobile) {
        // Gets one MobileContacts per aggregate contact whose first raw contact passes the account
        // filter below, in the order of the Contacts cursor.
        List<MobileContacts> mobileContactsList = new ArrayList<MobileContacts>();
        // Reads every aggregate contact with all columns. Each row then triggers queries for
        // website, address, server id, last-update date and raw contacts, and kept contacts
        // trigger one more in getContactBundle.
        Cursor curContact = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (curContact != null) {
            Log.d("count", "" + curContact.getCount());
            // An empty provider is only logged; the loop does not run and the method returns an
            // empty list.
            if (curContact.getCount() == 0) {
                Log.d("SyncAdapter", "getListOfContacts: :No Contact Found");
            }
            while (curContact.moveToNext()) {
                String contactId = curContact.getString(curContact.getColumnIndex("_ID"));
                // Empty-string defaults matter downstream. createUpdateVelvizaMobile treats a
                // velvizaContactId of "" as a contact never linked to a server record.
                String website = "", deviceContactId;
                // The PHONETIC_NAME column is read here and later stored under "phoneticName".
                String name = curContact.getString(curContact.getColumnIndex(ContactsContract.Contacts.PHONETIC_NAME));
                String address = "", velvizaContactId = "", lastUpdateDate = "";

                //Website.......//
                String whereWebsite = ContactsContract.CommonDataKinds.Website.CONTACT_ID + " = ? AND "
                        + ContactsContract.Data.MIMETYPE + " = ?";
                String[] websiteParams = new String[]{String.valueOf(contactId),
                        ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE};
                // Only the first website data row of the contact is kept.
                Cursor websiteContact = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, whereWebsite, websiteParams, null);
                if (websiteContact != null) {
                    if (websiteContact.moveToNext()) {
                        website = websiteContact.getString(websiteContact.getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA));
                    }
                    websiteContact.close();
                }

                //Address......//
                String whereAddress = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactId;

                Cursor addressContact = contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                        whereAddress, null, null);
                if (addressContact != null) {
                    if (addressContact.moveToNext()) {
                        address = addressContact.getString(addressContact.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                    }
                    addressContact.close();
                }
                //Velviza Contact Id......//
                String whereId = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] idParams = new String[]{String.valueOf(contactId),
                        "vnd.android.cursor.item/velviza_id"};
                // Finds the custom velviza_id row written by addVelvizaContactId; its DATA1 holds
                // the server contact id as a string.
                Cursor appIdCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, whereId, idParams, null);
                if (appIdCursor != null) {
                    if (appIdCursor.moveToNext()) {
                        // StructuredPostal.DATA is the generic DATA1 column, so this reads the
                        // custom row's value, not an address.
                        velvizaContactId = appIdCursor.getString(appIdCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                    }
                    appIdCursor.close();
                }
                //Last Update Date......//
                String lastUpdateDateConditions = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] lastUpdateDateParams = new String[]{String.valueOf(contactId),
                        "vnd.android.cursor.item/last_update_date"};
                // Finds the custom last_update_date row written by addVelvizaLastUpdateDate; its
                // DATA1 holds the server's last-update date string.
                Cursor lastUpdateDateCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, lastUpdateDateConditions, lastUpdateDateParams, null);
                if (lastUpdateDateCursor != null) {
                    if (lastUpdateDateCursor.moveToNext()) {
                        lastUpdateDate = lastUpdateDateCursor.getString(lastUpdateDateCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                    }
                    lastUpdateDateCursor.close();
                }
                //Raw Contact Id......//
                String whereRaw = ContactsContract.RawContacts.CONTACT_ID + " = " + contactId;
                // Only the first raw contact of the aggregate is examined. Its account type and
                // name decide which list the contact enters, and its _ID becomes deviceContactId.
                Cursor rawContact = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null,
                        whereRaw, null, null);
                if (rawContact != null) {
                    if (rawContact.moveToNext()) {
                        String sourceid = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts.SOURCE_ID));
                        String account_type = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                        String account_name = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME));
                        deviceContactId = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts._ID));
                        // Device-side list: contacts whose first raw contact belongs to any
                        // account other than Velviza. Google contacts are included only when they
                        // have no source id.
                        if (!"com.velviza.apptivoapp".equalsIgnoreCase(account_type) && isFromMobile) {
                            if (!"com.google".equalsIgnoreCase(account_type) ||
                                    ("com.google".equalsIgnoreCase(account_type) && sourceid == null)) {
                                // getContactBundle fills names, phones, emails, notes, company,
                                // nickname and birthday from the raw contact's data rows. The
                                // values gathered above are then added on top.
                                Bundle contactBundle = getContactBundle(deviceContactId);
                                contactBundle.putString("phoneticName", name);
                                contactBundle.putString("website", website);
                                contactBundle.putString("address", address);
                                contactBundle.putString("contactId", contactId);
                                contactBundle.putString("velvizaContactId", velvizaContactId);
                                contactBundle.putString("lastUpdateDate", lastUpdateDate);
                                contactBundle.putString("deviceContactId", deviceContactId);
                                // Marks the entry as coming from another account on the device, as
                                // opposed to the app account's own copy.
                                contactBundle.putBoolean("isFromMobile", true);
                                mobileContactsList.add(new MobileContacts(contactBundle));
                            }
                        } else if ("com.velviza.apptivoapp".equalsIgnoreCase(account_type) && !isFromMobile) {
                            if (defaultConstants.getUserData().getEmployeeEmailid().equals(account_name)) {
                                Bundle contactBundle = getContactBundle(deviceContactId);
                                contactBundle.putString("velvizaContactId", velvizaContactId);
                                contactBundle.putString("website", website);
                                contactBundle.putString("phoneticName", name);
                                contactBundle.putString("address", address);
                                contactBundle.putString("contactId", contactId);
                                contactBundle.putString("deviceContactId", deviceContactId);
                                contactBundle.putString("lastUpdateDate", lastUpdateDate);
                                contactBundle.putBoolean("isFromMobile", false);
                                mobileContactsList.add(new MobileContacts(contactBundle));
                            }
                        }
                    }
                    // Closed whether or not a raw contact row was found.
                    rawContact.close();
                }
            }
            // The outer cursor is closed only after the loop. A null cursor from the provider
            // yields an empty list.
            curContact.close();
        }

        return mobileContactsList;
    }

    /**
     * Get the contact details based on Raw Id
     *
     * @param deviceContactId - A single Raw contact id
     * @return contact details as Bundle
     */
    private Bundle getContactBundle(String deviceContactId) {
        // Every field starts as an empty string except otherEmail and workEmail, which are
        // assigned inside the cursor branch before any use.
        String fullName = "", lastName = "", firstName = "", cellPhone = "", officePhone = "", homePhone = "", faxPhone = "",
                otherEmail, workEmail, otherPhone = "", homeEmail = "", notes = "", company = "", nickName = "", birthDay = "";
        Bundle contactBundle = new Bundle();
        // Reads every data row of one raw contact. The DataQuery indexes map projection positions:
        // 2 is MIMETYPE, 3 is DATA1, 4 is DATA2 and 5 is DATA3.
        Cursor cursor = contentResolver.query(
                DataQuery.CONTENT_URI,
                DataQuery.PROJECTION,
                DataQuery.SELECTION,
                new String[]{deviceContactId},
                null);
        if (cursor != null) {
            try {
                // Resets the phone and email fields to "" because the first-row-wins checks below
                // compare against the empty string, not null.
                cellPhone = "";
                officePhone = "";
                homePhone = "";
                faxPhone = "";
                otherPhone = "";
                homeEmail = "";
                otherEmail = "";
                workEmail = "";
                // Rows arrive in provider order. For each phone or email type only the first row
                // of that type is kept, for example with two mobile numbers only the first reaches
                // cellPhone.
                while (cursor.moveToNext()) {
                    String type = cursor.getString(DataQuery.COLUMN_MIMETYPE);
                    // Given name comes from DATA2, family name from DATA3 and display name from
                    // DATA1. A later name row overwrites an earlier one.
                    if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                        firstName = cursor.getString(DataQuery.COLUMN_GIVEN_NAME);
                        lastName = cursor.getString(DataQuery.COLUMN_FAMILY_NAME);
                        fullName = cursor.getString(DataQuery.COLUMN_FULL_NAME);
                    } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
                        // The phone type is read from DATA2. Only mobile, home, work, other and
                        // home fax are kept, so a work-fax or pager number is dropped.
                        int phoneNumberType = cursor.getInt(DataQuery.COLUMN_PHONE_TYPE);
                        if (phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                            if ("".equals(cellPhone)) {
                                cellPhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                            }
                        } else if (phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                            if ("".equals(homePhone)) {
                                homePhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                            }
                        } else if (phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                            if ("".equals(officePhone)) {
                                officePhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                            }
                        } else if (phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER) {
                            if ("".equals(otherPhone)) {
                                otherPhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                            }
                        } else if (phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME) {
                            if ("".equals(faxPhone)) {
                                faxPhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                            }
                        }
                    } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(type)) {
                        // Email types also sit in DATA2, read through the shared index 4, and the
                        // address is in DATA1. Only home, other and work emails are kept; mobile
                        // or custom-typed emails are dropped.
                        int emailType = cursor.getInt(DataQuery.COLUMN_PHONE_TYPE);
                        if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
                            if ("".equals(homeEmail)) {
                                homeEmail = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                            }
                        } else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {
                            if ("".equals(otherEmail)) {
                                otherEmail = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                            }
                        } else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
                            if ("".equals(workEmail)) {
                                workEmail = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                            }
                        }
                    } else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(type)) {
                        // Note rows overwrite each other, so the last one read wins.
                        notes = cursor.getString(DataQuery.COLUMN_NOTES);
                    } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(type)) {
                        // Only an organization row typed TYPE_OTHER sets company, taken from
                        // DATA1. A work-typed organization leaves company empty.
                        int orgType = cursor.getInt(DataQuery.COLUMN_PHONE_TYPE);
                        if (orgType == ContactsContract.CommonDataKinds.Organization.TYPE_OTHER) {
                            company = cursor.getString(DataQuery.COLUMN_COMPANY_NAME);
                        }
                    } else if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(type)) {
                        nickName = cursor.getString(DataQuery.COLUMN_NICK_NAME);
                    } else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(type)) {
                        // Only the birthday event is kept; its start date is in DATA1.
                        int datetype = cursor.getInt(DataQuery.COLUMN_PHONE_TYPE);
                        if (datetype == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            birthDay = cursor.getString(DataQuery.COLUMN_DATA1);
                        }
                    }
                }
            } finally {
                // Closed in finally so a failing getter still releases the cursor before the
                // exception propagates.
                cursor.close();
            }
            // A key is added only when the value is non-null and not the literal "null". An empty
            // string still gets put, so a contact without a mobile number gets cellPhone = "".
            if (fullName != null && !"null".equals(fullName)) {
                contactBundle.putString("fullName", fullName);
            }
            if (lastName != null && !"null".equals(lastName)) {
                contactBundle.putString("lastName", lastName);
            }
            if (firstName != null && !"null".equals(firstName)) {
                contactBundle.putString("firstName", firstName);
            }
            if (cellPhone != null && !"null".equals(cellPhone)) {
                contactBundle.putString("cellPhone", cellPhone);
            }
            if (officePhone != null && !"null".equals(officePhone)) {
                contactBundle.putString("officePhone", officePhone);
            }
            if (homePhone != null && !"null".equals(homePhone)) {
                contactBundle.putString("homePhone", homePhone);
            }
            if (homeEmail != null && !"null".equals(homeEmail)) {
                // The home email is stored under the key "email", not "homeEmail".
                contactBundle.putString("email", homeEmail);
            }
            if (notes != null && !"null".equals(notes)) {
                contactBundle.putString("notes", notes);
            }
            if (company != null && !"null".equals(company)) {
                contactBundle.putString("company", company);
            }
            if (nickName != null && !"null".equals(nickName)) {
                contactBundle.putString("nickName", nickName);
            }
            if (otherPhone != null && !"null".equals(otherPhone)) {
                contactBundle.putString("otherPhone", otherPhone);
            }
            if (faxPhone != null && !"null".equals(faxPhone)) {
                contactBundle.putString("faxPhone", faxPhone);
            }
            if (otherEmail != null && !"null".equals(otherEmail)) {
                contactBundle.putString("otherEmail", otherEmail);
            }
            if (workEmail != null && !"null".equals(workEmail)) {
                contactBundle.putString("workEmail", workEmail);
            }
            // The birthday is skipped when empty and otherwise converted from yyyy-MM-dd into the
            // user's configured date format by AppUtil.getDateFormat.
            if (birthDay != null && !"".equals(birthDay)) {
                contactBundle.putString("birthDay", AppUtil.getDateFormat(birthDay, "yyyy-MM-dd", defaultConstants.getUserData().getDateFormat()));
            }
        }
        // When the provider returns no cursor, the bundle comes back empty.
        return contactBundle;
    }

    /**
     * Deletes the Velviza account contacts from mobile that are no longer in the Velviza contact list
     *
     * @param contentResolver - content Resolver
     * @param contactHelpers - List of contact
     */
    private void deleteContactByGroupId(ContentResolver contentResolver, List<ContactHelper> contactHelpers) {
        Cursor curContact = null;
        try {
            // Scans every aggregate contact and, as in getListOfContacts, inspects only its first
            // raw contact.
            curContact = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (curContact != null) {
                while (curContact.moveToNext()) {
                    String contactId = curContact.getString(curContact.getColumnIndex("_ID"));
                    String where = ContactsContract.RawContacts.CONTACT_ID + " = " + contactId;
                    Cursor rawContact = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null,
                            where, null, null);
                    if (rawContact != null) {
                        if (rawContact.moveToNext()) {
                            String sourceid = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts.SOURCE_ID));
                            String accountType = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                            String accountName = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME));
                            // Only raw contacts of the app account type and the employee's account
                            // name are candidates for deletion. Contacts of all other accounts are
                            // never touched here.
                            if ("com.velviza.apptivoapp".equalsIgnoreCase(accountType)) {
                                if (accountName.equals(defaultConstants.getUserData().getEmployeeEmailid())) {
                                    boolean isExist = false;
                                    // Linear search: the source id is compared with each server id
                                    // rendered as a decimal string, so source id "42" matches
                                    // server id 42. A match clears the helper's deleted flag and
                                    // ends the search.
                                    for (ContactHelper helper : contactHelpers) {
                                        long serverId = helper.getServerContactId();
                                        String serverIdInString = String.valueOf(serverId);
                                        if (sourceid.equals(serverIdInString)) {
                                            helper.setIsDeleted(false);
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    // With no match the server list no longer holds this record.
                                    // The delete selects by CONTACT_ID, so every raw contact of
                                    // this aggregate is removed, not just the first one.
                                    if (!isExist) {
                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                        operations.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                                                .withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{contactId})
                                                .build());
                                        try {
                                            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                                            operations.clear();
                                        } catch (Exception ex) {
                                            Log.d("SyncAdapter", "deleteContactByGroupId: " + ex.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        rawContact.close();
                    }
                }
            }
        } finally {
            // The outer cursor is closed in finally even when a raw-contact query or comparison
            // throws.
            if (curContact != null) {
                curContact.close();
            }
        }
    }

    /**
     * Used to add Velviza Contact Id or Update for mobile contacts
     *
     * @param cr             - Current state of the content resolver
     * @param velvizaId      - Contact Id
     * @param rawContacts_id - Device contact id
     */
    private void addVelvizaContactId(ContentResolver cr, String velvizaId, String rawContacts_id) {
        // Every failure is logged and swallowed; the caller cannot tell whether the id was stored.
        try {
            ContentValues cv = new ContentValues();
            // StructuredPostal.DATA names the generic DATA1 column. The Velviza id is stored in
            // DATA1 of a row with the custom velviza_id mimetype, and createUpdateVelvizaMobile
            // later finds device contacts by matching DATA1 against the server id.
            cv.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA, velvizaId);
            // The update matches only rows of this raw contact with the velviza_id mimetype; its
            // return value is the number of rows changed.
            int id = cr.update(ContactsContract.Data.CONTENT_URI,
                    cv,
                    ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContacts_id + " AND " + ContactsContract.Data.MIMETYPE +
                            "= 'vnd.android.cursor.item/velviza_id'", null);
            // Update-then-insert: when zero rows matched, this raw contact has no velviza_id row
            // yet, so one is inserted with the raw contact id and mimetype added. A second call
            // for the same raw contact then updates the row instead of adding a duplicate.
            if (id == 0) {
                cv.put(ContactsContract.Data.RAW_CONTACT_ID, rawContacts_id);
                cv.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/velviza_id");
                cr.insert(ContactsContract.Data.CONTENT_URI, cv);
            } else {
                Log.d("SyncAdapter", "data updated");
            }
        } catch (Exception e) {
            Log.v("SyncAdapter", "failed");
        }
    }

    /**
     * Used to add Last Update Date or Update for mobile contacts
     *
     * @param cr             - Current state of the content resolver
     * @param lastUpdateDate      - Last update date
     * @param rawContacts_id - Device contact id
     */
    private void addVelvizaLastUpdateDate(ContentResolver cr, String lastUpdateDate, String rawContacts_id) {
        // As in addVelvizaContactId, every failure is logged and swallowed.
        try {
            ContentValues cv = new ContentValues();
            // The date string goes into DATA1, where getListOfContacts reads it back as
            // lastUpdateDate.
            cv.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA, lastUpdateDate);
            int id = cr.update(ContactsContract.Data.CONTENT_URI,
                    cv,
                    ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContacts_id + " AND " + ContactsContract.Data.MIMETYPE +
                            "= 'vnd.android.cursor.item/last_update_date'", null);
            // Same update-then-insert pattern as addVelvizaContactId, keyed on the
            // last_update_date mimetype. The date string is stored in DATA1.
            if (id == 0) {
                cv.put(ContactsContract.Data.RAW_CONTACT_ID, rawContacts_id);
                cv.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/last_update_date");
                cr.insert(ContactsContract.Data.CONTENT_URI, cv);
            } else {
                Log.d("SyncAdapter", "data updated");
            }
        } catch (Exception e) {
            Log.v("SyncAdapter", "failed");
        }
    }

    /**
     * Creates or Updates Velviza contacts to Mobile and mobile contacts to Velviza
     *
     * @param contactHelperList    -  List of Contact helpers
     * @param emailId              - employee emailId
     * @param contentResolver      - Current state of the content resolver
     * @param groupId              - Velviza group Id
     * @param lastServerSyncMarker - Last sync marker
     * @param context              - Context
     * @param mobileList           - Device contacts outside the Velviza account
     * @param velvizaList          - Device contacts of the Velviza account
     * @return sync time
     */
    private long createUpdateVelvizaMobile(List<ContactHelper> contactHelperList, String emailId, ContentResolver contentResolver,
                                           long groupId, long lastServerSyncMarker, Context context, List<MobileContacts> mobileList, List<MobileContacts> velvizaList) {
        // Collects device-side operations from the ContactManager calls below, so they are applied
        // in groups rather than one provider call each.
        BatchOperation batchOperation = new BatchOperation(contentResolver);
        // Starting from the old marker means the returned value never decreases, even if every
        // server sync state is lower.
        long max = lastServerSyncMarker;
        for (ContactHelper contactHelper : contactHelperList) {
            String contactId = String.valueOf(contactHelper.getServerContactId());
            // Checks weather it is newly created in Velviza
            String whereId = ContactsContract.Data.DATA1 + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] idParams = new String[]{String.valueOf(contactId),
                    "vnd.android.cursor.item/velviza_id"};
            Cursor appIdCursor = this.contentResolver.query(ContactsContract.Data.CONTENT_URI, null, whereId, idParams, null);
            if (appIdCursor != null && appIdCursor.moveToNext()) {
                // The raw contact id is found by server id through ContactManager and is used as
                // the update target below.
                long rawContactId = ContactManager.lookupRawContact(contentResolver, Long.parseLong(contactId));
                // The matching entry from the app-account snapshot holds the last-update date
                // recorded on the device.
                MobileContacts mobileContacts = getSpecificMobileContactFromList(velvizaList, contactId);
                if (mobileContacts != null) {
                    String velvizaLastUpdateDate = mobileContacts.getLastUpdateDate();
                    String lastUpdateDate = contactHelper.getLastUpdateDate();
                    // Checks weather it is newly updated in Velviza for Update the mobile
                    if(!velvizaLastUpdateDate.equals(lastUpdateDate)) {
                        ContactManager.updateContact(context, contentResolver, contactHelper, false, true,
                                rawContactId, batchOperation);
                    }
                }
                appIdCursor.close();
            } else {
                // Adds the newly added contacts in Velviza to Mobile
                ContactManager.addContact(context, emailId, contactHelper, groupId, true, batchOperation);
            }
            // Tracks the highest server sync state seen, which becomes the stored marker.
            long serverSyncState = contactHelper.getSyncState();
            if (serverSyncState > max) {
                max = serverSyncState;
            }

            // Flushes the batch every 50 operations
            if (batchOperation.size() >= 50) {
                // The size check runs once per server contact, so a batch can exceed 50 before
                // flushing when one contact queues several operations.
                batchOperation.execute();
            }
        }
        // Pushing device contacts to Velviza happens only with manage privilege on contacts.
        // Server-to-device sync above runs regardless.
        if(ConfigHelper.hasManagePrivilege(AppConstants.OBJECT_CONTACTS)) {
            // Walks the other-account contacts collected by getListOfContacts; app-account
            // contacts are never pushed from here.
            for (MobileContacts mobileContacts : mobileList) {
                String velvizaId = mobileContacts.getVelvizaContactId();
                // True means none of this device contact's phones or emails appears on any server
                // contact in the fetched list.
                boolean isPhoneEmailPresent = checkVelvizaMobilePhoneEmail(contactHelperList, mobileContacts);
                String contactId = mobileContacts.getContactId();
                // A device contact without an Velviza id is created on the server only if none of
                // its phones or emails already appear on any server contact.
                if("".equals(velvizaId) && isPhoneEmailPresent) {
                    // Creates mobile contacts into velviza
                    velvizaJsonFormation(mobileContacts, "Create", null);
                } else if (!"".equals(velvizaId)) {
                    // The contact has an Velviza id that is not in the fetched server list. It is
                    // re-created only when no phone or email matches an existing server contact.
                    boolean isNewCustomer = !isPresentInVelviza(contactHelperList, velvizaId) && isPhoneEmailPresent;
                    // Requires both that the stored id is missing from the server list and that no
                    // phone or email matches, for example a contact deleted on the server with no
                    // duplicate elsewhere.
                    if (isNewCustomer) {
                        // Creates mobile contacts into velviza
                        velvizaJsonFormation(mobileContacts, "Create", null);
                    } else {
                        // Null when the id is not in the server list but a phone or email matched;
                        // in that case nothing is sent and nothing is updated.
                        ContactHelper velvizaContactHelper = getSpecificVelvizaContactFromList(contactHelperList, velvizaId);
                        if(velvizaContactHelper != null) {
                            String velvizaLastUpdateDate = velvizaContactHelper.getLastUpdateDate();
                            String lastUpdateDate = mobileContacts.getLastUpdateDate();
                            // Resolves the first raw contact of the aggregate, or 0 when it has
                            // none.
                            long rawContactId = getRawContactId(contactId, contentResolver);
                            // Equal dates mean the server record has not changed since the device
                            // recorded it, so the device data is pushed up as an Update. Different
                            // dates, for example stored "X" against server "Y", write the server
                            // data onto the device instead.
                            if(velvizaLastUpdateDate.equals(lastUpdateDate)) {
                                // Updates the existing contact data into Velviza
                                velvizaJsonFormation(mobileContacts, "Update", velvizaContactHelper.getContactObject());
                            } else {
                                // Updates the existing contact data into mobile
                                ContactManager.updateContact(context, contentResolver, velvizaContactHelper, false, true,
                                        rawContactId, batchOperation);
                            }
                        }
                    }
                }
            }
        }
        // Final flush for operations queued after the last size check, including any from the push
        // loop.
        batchOperation.execute();
        // The new marker, stored by onPerformSync only if nothing threw.
        return max;
    }

    /**
     * Checks a particular velviza contact is available or not
     *
     * @param contactHelperList - List of velviza contact helpers
     * @param velvizaId - Velviza contact Id
     * @return true or false
     */
    private boolean isPresentInVelviza(List<ContactHelper> contactHelperList, String velvizaId) {
        // The stored string is parsed as a long for each comparison. A non-numeric id throws
        // NumberFormatException, which reaches onPerformSync. The first match ends the loop.
        boolean isPresent = false;
        for (ContactHelper contactHelper : contactHelperList) {
            if(contactHelper.getServerContactId() == Long.parseLong(velvizaId)) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    /**
     * Fetches a single Velviza contact from list
     * @param contactHelperList - list of Velviza contacts
     * @param velvizaId - Velviza contact Id
     * @return a single Velviza contact
     */
    private ContactHelper getSpecificVelvizaContactFromList(List<ContactHelper> contactHelperList, String velvizaId) {
        // Uses the same numeric comparison as isPresentInVelviza and returns the first helper with
        // that server id, or null when none matches.
        ContactHelper contactHelper1 = null;
        for (ContactHelper contactHelper : contactHelperList) {
            if(contactHelper.getServerContactId() == Long.parseLong(velvizaId)) {
                contactHelper1 = contactHelper;
                break;
            }
        }
        return contactHelper1;
    }

    /**
     * Fetches a single Mobile contact from list of contacts based on its Velviza contact Id
     * @param contactHelperList - list of Mobile contacts
     * @param contactId - Velviza Contact Id
     * @return a single Mobile contact
     */
    private MobileContacts getSpecificMobileContactFromList(List<MobileContacts> contactHelperList, String contactId) {
        // Compares as strings, so "42" and "042" do not match. Returns the first entry with that
        // stored id, or null.
        MobileContacts contactHelper1 = null;
        for (MobileContacts contactHelper : contactHelperList) {
            if(contactHelper.getVelvizaContactId().equals(contactId)) {
                contactHelper1 = contactHelper;
                break;
            }
        }
        return contactHelper1;
    }

    /**
     * Get RawContactID from ContactID
     *
     * @param contactId        - Contact Id
     * @param contentResolver- Current state of the content resolver
     * @return Raw contact Id
     */
    private static int getRawContactId(String contactId, ContentResolver contentResolver) {
        String[] projection = new String[]{ContactsContract.RawContacts._ID};
        // Stays 0 when the aggregate has no raw contact or the cursor is null.
        int rawContactId = 0;
        Cursor rawContactCur = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, projection, ContactsContract.RawContacts.CONTACT_ID + "=?",
                new String[]{contactId}, null);
        // Only the first raw contact row is read; the id is narrowed to int by getInt.
        if (rawContactCur != null && rawContactCur.moveToFirst()) {
            rawContactId = rawContactCur.getInt(rawContactCur.getColumnIndex(ContactsContract.RawContacts._ID));
            rawContactCur.close();
        }
        return rawContactId;
    }

    /**
     * JSON Format of a single Mobile contact with respect to Velviza contact format to sync it onto velviza
     *
     * @param mobileContacts - Mobile contact
     * @param action - "Create" or "Update"
     * @param velvizaContactObject - existing Velviza contact, used for "Update"
     */
    private void velvizaJsonFormation(MobileContacts mobileContacts, String action, JSONObject velvizaContactObject) {
        // These values come from the bundle built in getListOfContacts and getContactBundle; a
        // missing key generally reaches the checks below as null or empty.
        String lastName = mobileContacts.getLastName();
        String firstName = mobileContacts.getFirstName();
        String cellPhone = mobileContacts.getMobileNumber();
        String homePhone = mobileContacts.getHomePhone();
        String officePhone = mobileContacts.getWorkPhone();
        String nickName = mobileContacts.getNickName();
        String notes = mobileContacts.getNote();
        String website = mobileContacts.getWebsite();
        String address = mobileContacts.getAddress();
        String phoneticName = mobileContacts.getPhoneticName();
        String homeEmail = mobileContacts.getHomeEmailId();
        String companyName = mobileContacts.getCompany();
        String otherPhone = mobileContacts.getOtherPhone();
        String faxPhone = mobileContacts.getFaxPhone();
        String otherEmail = mobileContacts.getOtherEmail();
        String workEmail = mobileContacts.getWorkEmail();
        String velvizaContactId = mobileContacts.getVelvizaContactId();
        String birthDay = mobileContacts.getBirthDay();
        String deviceContactId = mobileContacts.getDeviceContactId();
        // True means the plain "contact_phone_input" id has not been used yet. On Create the first
        // phone present among cell, home, office and other takes it, and later phones get a random
        // suffix. For example, with only home and office, home gets the plain id and office gets
        // "contact_phone_input_" plus a random number.
        boolean cellPhoneFlag = true;
        JSONObject contactObject = new JSONObject();
        JSONArray phoneNumbersArray = new JSONArray();
        JSONArray emailArray = new JSONArray();
        JSONArray addressArray = new JSONArray();
        JSONObject contactPhoneObject = new JSONObject();
        JSONObject contactHomePhoneObject = new JSONObject();
        JSONObject contactOfficePhoneObject = new JSONObject();
        JSONObject contactOtherPhoneObject = new JSONObject();
        JSONObject contactFaxPhoneObject = new JSONObject();
        JSONObject contactOtherEmailObject = new JSONObject();
        JSONObject contactWorkEmailObject = new JSONObject();
        JSONObject contactAddressObject = new JSONObject();
        JSONObject contactHomeEmailObject = new JSONObject();
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The random suffix source. num1 is refreshed before most suffixed ids, and the address
        // and home email on Update reuse whatever value it last held.
        String num1 = appCommonUtil.getRandomNumber();
        try {
            if (cellPhone != null && !"".equals(cellPhone)) {
                contactPhoneObject.put("phoneNumber", cellPhone);
                contactPhoneObject.put("phoneType", "Mobile");
                contactPhoneObject.put("phoneTypeCode", "PHONE_MOBILE");
                if ("Update".equals(action)) {
                    // On Update every phone gets a suffixed id, starting with the cell phone using
                    // the initial num1.
                    contactPhoneObject.put("id", "contact_phone_input_" + num1);
                    cellPhoneFlag = true;
                } else {
                    contactPhoneObject.put("id", "contact_phone_input");
                    cellPhoneFlag = false;
                }
                phoneNumbersArray.put(contactPhoneObject);
            }
            if (homePhone != null && !"".equals(homePhone)) {
                contactHomePhoneObject.put("phoneNumber", homePhone);
                contactHomePhoneObject.put("phoneType", "Home");
                contactHomePhoneObject.put("phoneTypeCode", "PHONE_HOME");
                if (cellPhoneFlag && "Create".equals(action)) {
                    contactHomePhoneObject.put("id", "contact_phone_input");
                    cellPhoneFlag = false;
                } else {
                    num1 = appCommonUtil.getRandomNumber();
                    contactHomePhoneObject.put("id", "contact_phone_input_" + num1);
                }
                phoneNumbersArray.put(contactHomePhoneObject);
            }
            if (officePhone != null && !"".equals(officePhone)) {
                num1 = appCommonUtil.getRandomNumber();
                contactOfficePhoneObject.put("phoneNumber", officePhone);
                contactOfficePhoneObject.put("phoneType", "Business");
                contactOfficePhoneObject.put("phoneTypeCode", "PHONE_BUSINESS");
                if (cellPhoneFlag && "Create".equals(action)) {
                    contactOfficePhoneObject.put("id", "contact_phone_input");
                    cellPhoneFlag = false;
                } else {
                    contactOfficePhoneObject.put("id", "contact_phone_input_" + num1);
                }
                phoneNumbersArray.put(contactOfficePhoneObject);
            }
            if (otherPhone != null && !"".equals(otherPhone)) {
                num1 = appCommonUtil.getRandomNumber();
                contactOtherPhoneObject.put("phoneNumber", otherPhone);
                contactOtherPhoneObject.put("phoneType", "Other");
                contactOtherPhoneObject.put("phoneTypeCode", "PHONE_OTHER");
                if (cellPhoneFlag && "Create".equals(action)) {
                    contactOtherPhoneObject.put("id", "contact_phone_input");
                    cellPhoneFlag = false;
                } else {
                    contactOtherPhoneObject.put("id", "contact_phone_input_" + num1);
                }
                phoneNumbersArray.put(contactOtherPhoneObject);
            }
            if (faxPhone != null && !"".equals(faxPhone)) {
                num1 = appCommonUtil.getRandomNumber();
                contactFaxPhoneObject.put("phoneNumber", faxPhone);
                contactFaxPhoneObject.put("phoneType", "Fax");
                contactFaxPhoneObject.put("phoneTypeCode", "FAX");
                if (cellPhoneFlag && "Create".equals(action)) {
                    // The fax branch takes the plain id on Create only if no earlier phone did. It
                    // is the last phone, so it does not need to clear the flag.
                    contactFaxPhoneObject.put("id", "contact_phone_input");
                } else {
                    contactFaxPhoneObject.put("id", "contact_phone_input_" + num1);
                }
                phoneNumbersArray.put(contactFaxPhoneObject);
            }
            if (address != null && !"".equals(address)) {
                // On Update the address id reuses the current num1, which is the random number of
                // the last phone written, or the initial one when there were no phones.
                if ("Update".equals(action)) {
                    contactAddressObject.put("addressAttributeId", "address_section_attr_id" + "_" + num1);
                } else {
                    contactAddressObject.put("addressAttributeId", "address_section_attr_id");
                }
                // At most one address is sent: the device's formatted address as addressLine1,
                // with type code "1" and the type "Billing Address".
                contactAddressObject.put("addressTypeCode", "1");
                contactAddressObject.put("addressType", "Billing Address");
                contactAddressObject.put("addressLine1", address);
                addressArray.put(contactAddressObject);
            }
            // Same first-one-wins scheme as the phones, for the plain "cont_email_input" id across
            // home, work and other emails on Create.
            boolean emailFlag = true;
            if (homeEmail != null && !"".equals(homeEmail)) {
                contactHomeEmailObject.put("emailAddress", homeEmail);
                contactHomeEmailObject.put("emailType", "Home");
                contactHomeEmailObject.put("emailTypeCode", "HOME");
                if ("Update".equals(action)) {
                    contactHomeEmailObject.put("id", "cont_email_input_" + num1);
                } else {
                    contactHomeEmailObject.put("id", "cont_email_input");
                    emailFlag = false;
                }
                emailArray.put(contactHomeEmailObject);
            }
            if (workEmail != null && !"".equals(workEmail)) {
                contactWorkEmailObject.put("emailAddress", workEmail);
                contactWorkEmailObject.put("emailType", "Business");
                contactWorkEmailObject.put("emailTypeCode", "BUSINESS");
                if (emailFlag && "Create".equals(action)) {
                    contactWorkEmailObject.put("id", "cont_email_input");
                    emailFlag = false;
                } else {
                    contactWorkEmailObject.put("id", "cont_email_input_" + appCommonUtil.getRandomNumber());
                }
                emailArray.put(contactWorkEmailObject);
            }
            if (otherEmail != null && !"".equals(otherEmail)) {
                String num = appCommonUtil.getRandomNumber();
                contactOtherEmailObject.put("emailAddress", otherEmail);
                contactOtherEmailObject.put("emailType", "Other");
                contactOtherEmailObject.put("emailTypeCode", "OTHER");
                if (emailFlag && "Create".equals(action)) {
                    contactOtherEmailObject.put("id", "cont_email_input");
                    emailFlag = false;
                } else {
                    contactOtherEmailObject.put("id", "cont_email_input_" + num);
                }
                emailArray.put(contactOtherEmailObject);
            }
        } catch (JSONException e) {
            Log.d("SyncAdapter", "::createContactFromMobile:" + e.getMessage());
        }
        try {
            contactObject.put("phoneNumbers", phoneNumbersArray);
            contactObject.put("emailAddresses", emailArray);
            // A missing last name becomes "Contact", so a device contact with only first name
            // "Ann" is sent as Ann Contact.
            if ("".equals(lastName) || "null".equals(lastName) || lastName == null) {
                contactObject.put("firstName", firstName);
                contactObject.put("lastName", "Contact");
            } else {
                contactObject.put("firstName", firstName);
                contactObject.put("lastName", lastName);
            }
            contactObject.put("description", notes);
            contactObject.put("nickName", nickName);

            contactObject.put("website", website);
            contactObject.put("phoneticName", phoneticName);
            contactObject.put("addresses", addressArray);
            // The device company value is sent in the jobTitle field.
            contactObject.put("jobTitle", companyName);
            contactObject.put("dateOfBirth", birthDay);
            // A fresh parameter list per call, starting with the session key. createVelvizaContact
            // and updateVelvizaContact add their own entries to it.
            ConnectionList params = new ConnectionList();
            params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            if ("Create".equals(action)) {
                createVelvizaContact(context, contactObject, params, deviceContactId);
            } else if ("Update".equals(action)) {
                // Update merges the new device data into the existing server object, and each key
                // of the new object overwrites the old value.
                Iterator<?> keys = contactObject.keys();
                while (keys.hasNext()) {
                    String key = (String)keys.next();
                    // For non-empty phone, email or address arrays, the existing server array is
                    // first copied to a remove key, so the request carries both the entries to
                    // remove and the new ones. An empty array, for example a contact with no
                    // emails, adds no remove key but still replaces the field with an empty array.
                    if("phoneNumbers".equals(key) && contactObject.optJSONArray("phoneNumbers").length() > 0) {
                        velvizaContactObject.put("removePhoneNumbers", velvizaContactObject.optJSONArray("phoneNumbers"));
                    } else if("emailAddresses".equals(key) && contactObject.optJSONArray("emailAddresses").length() > 0) {
                        velvizaContactObject.put("removeEmailAddresses", velvizaContactObject.optJSONArray("emailAddresses"));
                    } else if("addresses".equals(key) && contactObject.optJSONArray("addresses").length() > 0) {
                        velvizaContactObject.put("removeAddresses", velvizaContactObject.optJSONArray("addresses"));
                    }
                    velvizaContactObject.put(key, contactObject.get(key));
                }
                // The stored server id and device raw contact id are passed on so the result can
                // be written back to the device.
                updateVelvizaContact(context, velvizaContactObject, params, velvizaContactId, deviceContactId);
            }
        } catch (JSONException e) {
            Log.d("SyncAdapter", "::createContactFromMobile::" + e.getMessage());
        }
    }

    /**
     * Create the Mobile contact into Velviza
     *
     * @param context - Context
     * @param contactObject - A single contact
     * @param params - HTTP parameters
     * @param rawContactId - Raw contact Id
     */
    private void createVelvizaContact(Context context, JSONObject contactObject, ConnectionList params, String rawContactId) {
        try {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setContext(context);
            // New server contacts are assigned to the signed-in employee.
            contactObject.put("assigneeObjectRefId", defaultConstants.getUserData().getEmployeeId());
            contactObject.put("assigneeObjectRefName", defaultConstants.getUserData().getEmployeeName());
            contactObject.put("assigneeObjectId", AppConstants.OBJECT_EMPLOYEE);
            ContactsHelper contactsHelper = new ContactsHelper(context);
            List<DropDown> contactTypes = contactsHelper.getContactTypeEnabledList();
            // The first enabled contact type becomes the default. With no enabled types, the
            // contactType fields are left out.
            if (contactTypes != null && contactTypes.size() > 0) {
                DropDown contactType = contactTypes.get(0);
                contactObject.put("contactType", contactType.getId());
                contactObject.put("contactTypeName", contactType.getName());
            }
            // POSTs the JSON as contactData, together with the session key, to the save action.
            httpRequest.setUrl("https://api.crm.example/app/dao/v6/contacts?a=save&ac=contacts");
            params.add(new VelvizaNameValuePair("contactData", contactObject.toString()));
            httpRequest.setParam(params);
            httpRequest.setHttpRequestType(HttpRequestType.POST);
            // HTTPHandler returns a Bundle carrying the body under "data" and the HTTP status
            // under "response_code"; a missing status reads as 0.
            Bundle result = HTTPHandler.execute(httpRequest);
            String response = result.getString("data", null);
            // The device is updated only on HTTP 200. Other codes leave the device contact without
            // an Velviza id, so it is considered again on the next sync.
            if (result.getInt("response_code", 0) == 200) {
                // A body that is not valid JSON throws JSONException and is logged by the catch
                // below.
                JSONObject responseObject = new JSONObject(response);
                JSONObject contactJsonObject = responseObject.optJSONObject("contact");
                if (contactJsonObject != null) {
                    // Stores the Velviza contact id and last update date on the device contact
                    String velvizaId = contactJsonObject.optString("contactId");
                    String lastUpdateDate = contactJsonObject.optString("lastUpdateDate");
                    // Writes the new server id and date onto the raw contact. On the next sync
                    // getListOfContacts sees a non-empty velvizaContactId, so the contact is not
                    // created again.
                    addVelvizaContactId(contentResolver, velvizaId, rawContactId);
                    addVelvizaLastUpdateDate(contentResolver, lastUpdateDate, rawContactId);
                }
            }
        } catch (JSONException e) {
            Log.d("SyncAdapter", "createVelvizaContact: " + e.getMessage());
        }
    }

    /**
     * Update the existing Mobile contact into Velviza
     *
     * @param context - Context
     * @param contactObject - A single contact
     * @param params - HTTPParameters
     * @param velvizaId - Velviza contact Id
     * @param rawContactId - Raw contact Id
     */
    private void updateVelvizaContact(Context context, JSONObject contactObject, ConnectionList params, String velvizaId, String rawContactId) {
        try {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setContext(context);
            // The names of every key in the merged object are sent below as attributeName.
            JSONArray jsonArray = contactObject.names();
            params.add(new VelvizaNameValuePair("contactData", contactObject.toString()));
            // All six update and delete flags are sent as the string "true". The custom-attribute
            // and new-customer flags are sent as empty strings.
            params.add(new VelvizaNameValuePair("isPhoneNumberUpdate", String.valueOf(true)));
            params.add(new VelvizaNameValuePair("isPhoneNumberDelete", String.valueOf(true)));
            params.add(new VelvizaNameValuePair("isEmailAddressUpdate", String.valueOf(true)));
            params.add(new VelvizaNameValuePair("isEmailAddressDelete", String.valueOf(true)));
            params.add(new VelvizaNameValuePair("isAddressUpdate", String.valueOf(true)));
            params.add(new VelvizaNameValuePair("isAddressDelete", String.valueOf(true)));
            params.add(new VelvizaNameValuePair("isCustomAttributesUpdate", ""));
            params.add(new VelvizaNameValuePair("isNewCustomer", ""));
            params.add(new VelvizaNameValuePair("contactId", velvizaId));
            params.add(new VelvizaNameValuePair("attributeName", jsonArray.toString()));
            params.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
            httpRequest.setUrl("https://api.crm.example/app/dao/v6/contacts?a=update&ac=contacts");
            httpRequest.setParam(params);
            httpRequest.setHttpRequestType(HttpRequestType.POST);
            Bundle result = HTTPHandler.execute(httpRequest);
            String response = result.getString("data", null);
            // On 200 only the returned last-update date is stored. The server id on the device is
            // unchanged, and the next sync compares against this new date.
            if (result.getInt("response_code", 0) == 200) {
                JSONObject responseObject = new JSONObject(response);
                String lastUpdateDate = responseObject.optJSONObject("contact").optString("lastUpdateDate");
                // The date is not stored when the raw contact id is null or empty.
                if (rawContactId != null && !"".equals(rawContactId)) {
                    addVelvizaLastUpdateDate(contentResolver, lastUpdateDate, rawContactId);
                }
            }
        } catch (JSONException e) {
            Log.d("SyncAdapter", "updateVelvizaContact: " + e.getMessage());
        }
    }

    /**
     * Checks whether none of the phones and emails of the mobile contact are available in velviza
     *
     * @param contactHelperList- List of velviza contacts
     * @param mobileContacts - A single mobile contact
     * @return true if no phone or email matches, false otherwise
     */
    private boolean checkVelvizaMobilePhoneEmail(List<ContactHelper> contactHelperList, MobileContacts mobileContacts) {
        // Starts true and turns false at the first phone or email match with any server contact;
        // an empty server list leaves it true. Each call rebuilds the phone and email lists of
        // every server contact.
        boolean isNewContact = true;
        for (int i = 0; i < contactHelperList.size(); i++) {
            ContactHelper contactHelper = contactHelperList.get(i);
            List<String> phones = getListPhone(contactHelper);
            List<String> emails = getListEmail(contactHelper);

            // Device numbers are normalized the same way getListPhone normalizes server numbers,
            // so "(555) 123-4567" on the device matches "555-123-4567" on the server.
            if(mobileContacts.getHomePhone() != null && phones.contains(mobileContacts.getHomePhone().replaceAll("[()\\s-]+","").trim())) {
                isNewContact = false;
                break;
            }
            if(mobileContacts.getWorkPhone() != null && phones.contains(mobileContacts.getWorkPhone().replaceAll("[()\\s-]+","").trim())) {
                isNewContact = false;
                break;
            }
            if(mobileContacts.getMobileNumber() != null && phones.contains(mobileContacts.getMobileNumber().replaceAll("[()\\s-]+","").trim())) {
                isNewContact = false;
                break;
            }
            if(mobileContacts.getFaxPhone() != null && phones.contains(mobileContacts.getFaxPhone().replaceAll("[()\\s-]+","").trim())) {
                isNewContact = false;
                break;
            }
            if(mobileContacts.getOtherPhone() != null && phones.contains(mobileContacts.getOtherPhone().replaceAll("[()\\s-]+","").trim())) {
                isNewContact = false;
                break;
            }

            if(emails.contains(mobileContacts.getHomeEmailId())) {
                isNewContact = false;
                break;
            }
            if(emails.contains(mobileContacts.getOtherEmail())) {
                isNewContact = false;
                break;
            }
            if(emails.contains(mobileContacts.getWorkEmail())) {
                isNewContact = false;
                break;
            }
        }
        return isNewContact;
    }

    /**
     * Fetches list of available phones from Velviza contact helper
     *
     * @param contactHelper - Velviza contact
     * @return - list of phones
     */
    private List<String> getListPhone(ContactHelper contactHelper) {
        // Strips parentheses, whitespace and hyphens but keeps plus signs and dots, so "+1 (555)
        // 123-4567" becomes "+15551234567". Numbers are added in the order home, cell, office,
        // fax, other.
        List<String> phones = new ArrayList<>();
        // checkValidValue drops null, empty and the literal "null", so those never appear in the
        // list.
        if(checkValidValue(contactHelper.getHomePhone())) {
            phones.add(contactHelper.getHomePhone().replaceAll("[()\\s-]+","").trim());
        }
        if(checkValidValue(contactHelper.getCellPhone())) {
            phones.add(contactHelper.getCellPhone().replaceAll("[()\\s-]+","").trim());
        }
        if(checkValidValue(contactHelper.getOfficePhone())) {
            phones.add(contactHelper.getOfficePhone().replaceAll("[()\\s-]+","").trim());
        }
        if(checkValidValue(contactHelper.getFaxPhone())) {
            phones.add(contactHelper.getFaxPhone().replaceAll("[()\\s-]+","").trim());
        }
        if(checkValidValue(contactHelper.getOtherPhone())) {
            phones.add(contactHelper.getOtherPhone().replaceAll("[()\\s-]+","").trim());
        }
        return phones;
    }

    /**
     * Fetches all emails from Velviza contact
     * @param contactHelper - Velviza contact
     * @return - emails
     */
    private List<String> getListEmail(ContactHelper contactHelper) {
        // Emails are added unchanged, without trimming or normalization, in the order home, other,
        // work.
        List<String> emails = new ArrayList<>();
        if(checkValidValue(contactHelper.getHomeEmail())) {
            emails.add(contactHelper.getHomeEmail());
        }
        if(checkValidValue(contactHelper.getOtherEmail())) {
            emails.add(contactHelper.getOtherEmail());
        }
        if(checkValidValue(contactHelper.getWorkEmail())) {
            emails.add(contactHelper.getWorkEmail());
        }
        return emails;
    }

    /**
     * Checks weather the string is valid or not
     *
     * @param ch - single string
     * @return true or false
     */
    private boolean checkValidValue (String ch) {
        // Only null, "" and the literal "null" are invalid. A string of spaces such as " " counts
        // as valid.
        boolean valid = true;
        if (ch == null || "".equals(ch) || "null".equals(ch)) {
            valid = false;
        }
        return valid;
    }

    /**
     * Constants for a query to find the data rows of a raw contact.
     */
    private static final class DataQuery {

        /**
         * Positions: 0 _ID, 1 SOURCE_ID, 2 MIMETYPE, 3 DATA1, 4 DATA2, 5 DATA3, 6 DATA15, 7 SYNC1.
         * The index constants below rely on this order, so inserting a column shifts them all.
         */
        private static final String[] PROJECTION = {
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.SOURCE_ID,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.DATA15,
                ContactsContract.Data.SYNC1,
        };

        /**
         * Binds one raw contact id, so the query returns every data row of that raw contact across
         * all mimetypes.
         */
        private static final String SELECTION = ContactsContract.Data.RAW_CONTACT_ID + "=?";

        private static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

        /**
         * Several names share one position. Index 4 is DATA2, which holds Phone.TYPE, Email.TYPE,
         * Organization.TYPE, Event.TYPE and StructuredName.GIVEN_NAME, while index 5 is DATA3, the
         * family name.
         */
        private static final int COLUMN_MIMETYPE = 2;
        private static final int COLUMN_PHONE_TYPE = 4;
        private static final int COLUMN_PHONE_NUMBER = 3;
        private static final int COLUMN_EMAIL_ADDRESS = 3;
        private static final int COLUMN_FULL_NAME = 3;
        private static final int COLUMN_DATA1 = 3;
        private static final int COLUMN_DATA2 = 4;
        private static final int COLUMN_DATA3 = 5;
        private static final int COLUMN_FAMILY_NAME = 5;
        private static final int COLUMN_GIVEN_NAME = 4;
        private static final int COLUMN_NOTES = 3;
        private static final int COLUMN_NICK_NAME = 3;
        private static final int COLUMN_WEBSITE_NAME = 3;
        private static final int COLUMN_COMPANY_NAME = 3;
    }
}
