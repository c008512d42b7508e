package com.velviza.syncadapter;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;
import android.provider.ContactsContract.StatusUpdates;
import android.support.v7.app.AppCompatActivity;

import com.velviza.apptivoapp.R;

import java.util.List;

/**
 * This class contains the methods for adding contacts to the Contacts
 * application in Android.
 */
public class ContactManager extends AppCompatActivity {

    /**
     * Looks up the group with the given title for the account, creating a
     * read-only group if none exists.
     *
     * @param resolver a content resolver.
     * @param account the account the group belongs to.
     * @param groupName the title of the group.
     * @return the row id of the group.
     */
    public static long groupExists(ContentResolver resolver, Account account, String groupName) {
        long groupId = 0;
        final Cursor cursor = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID },
                Groups.ACCOUNT_NAME + "=? AND " + Groups.ACCOUNT_TYPE + "=? AND " + Groups.TITLE + "=?",
                new String[] { account.name, account.type, groupName }, null);
        // A null cursor is treated like an empty result, so a new group is created.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    groupId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }

        // A row id of 0 means the lookup found nothing. With several groups of the same title, the
        // first row returned is used.
        if (groupId == 0) {
            // No such group yet, so create it
            final ContentValues values = new ContentValues();
            values.put(Groups.ACCOUNT_NAME, account.name);
            values.put(Groups.ACCOUNT_TYPE, account.type);
            values.put(Groups.TITLE, groupName);
            // New groups are marked read-only so the contacts UI treats their membership as owned
            // by this account.
            values.put(Groups.GROUP_IS_READ_ONLY, true);
            final Uri newGroupUri = resolver.insert(Groups.CONTENT_URI, values);
            // parseId reads the trailing id segment of the inserted row's URI.
            groupId = ContentUris.parseId(newGroupUri);
        }
        return groupId;
    }

    /**
     * Creates a contact entry from the given contact object. This method
     * simply appends the necessary fields to the batch which in turn
     * will be passed to the contacts provider.
     *
     * @param context the context to use
     *     @param accountName the account this contact is associated with
     *     @param contactHelper the contact object.
     *     @param groupId the ID of the group this contact should belong to.
     *     @param inSync whether or not this was invoked from a sync or not.
     *     @param batchOperation allows us to batch together multiple operations
     *     into a single provider call.
     */
    public static void addContact(Context context, String accountName,
            ContactHelper contactHelper, long groupId, boolean inSync, BatchOperation batchOperation) {

        //Create our RawContact
        ContactOperations contactOp =
                ContactOperations.createNewContact(context, contactHelper.getServerContactId(), accountName, inSync, batchOperation);

        String firstName = contactHelper.getFirstName();
        String lastName = contactHelper.getLastName();
        String phoneticName = contactHelper.getPhoneticName();

        // Every field is passed through even when empty. Whether an empty value queues a row is up
        // to ContactOperations.
        contactOp.addName(firstName, lastName, phoneticName)
                .addEmail(contactHelper.getHomeEmail(), StructuredPostal.TYPE_HOME)
                .addEmail(contactHelper.getOtherEmail(), StructuredPostal.TYPE_OTHER)
                .addEmail(contactHelper.getWorkEmail(), StructuredPostal.TYPE_WORK)
                .addAddress(contactHelper.getAddress())
                .addNotes(contactHelper.getNotes())
                .addNickName(contactHelper.getNickName())
                .addWebsite(contactHelper.getWebsite())
                .addCompany(contactHelper.getCompany())
                .addBirthDay(contactHelper.getBirthDay())
                .addPhone(contactHelper.getCellPhone(), Phone.TYPE_MOBILE)
                .addPhone(contactHelper.getHomePhone(), Phone.TYPE_HOME)
                .addPhone(contactHelper.getOfficePhone(), Phone.TYPE_WORK)
                .addPhone(contactHelper.getFaxPhone(), Phone.TYPE_FAX_HOME)
                .addPhone(contactHelper.getOtherPhone(), Phone.TYPE_OTHER)
                .addVelvizaId(String.valueOf(contactHelper.getServerContactId()))
                .addLastUpdateDate(String.valueOf(contactHelper.getLastUpdateDate()))
                .addGroupMembership(groupId)
                .addAvatar(contactHelper.getAvatarUrl());

        // If we have a serverContactId, then add a profile action.
        if (contactHelper.getServerContactId() > 0) {
            contactOp.addProfileAction(contactHelper.getServerContactId());
        }

    }

    /**
     * Updates an existing contact from the given contact object. Data rows
     * already present in the contacts provider are updated, the missing ones
     * are added.
     *
     * @param context the application context to use.
     * @param resolver a content resolver.
     * @param contactHelper the contact object whose data is to be updated.
     * @param updateServerId whether or not to update the server contact Id of this contact.
     * @param removeOldFields flag passed on to the contact operations.
     * @param localContactId the id of this contact in contacts provider.
     * @param batchOperation allows us to batch together multiple operations
     * into a single provider call.
     *
     */
    public static void updateContact(Context context, ContentResolver resolver,
            ContactHelper contactHelper, boolean updateServerId, boolean removeOldFields,
            long localContactId, BatchOperation batchOperation) {

        boolean hasCellPhone = false;
        boolean hasHomePhone = false;
        boolean hasOfficePhone = false;
        boolean hasHomeEmail = false;
        boolean hasAvatar = false;
        boolean hasAddress = false;
        boolean hasNickName = false;
        boolean hasNotes = false;
        boolean hasWebsite = false;
        boolean hasCompany = false;
        boolean hasBirthDay = false;
        boolean hasOtherPhone = false;
        boolean hasFaxPhone = false;
        boolean hasOtherEmail = false;
        boolean hasWorkEmail = false;
        boolean hasLastUpdateDate = false;
        boolean hasVelvizaId = false;

        // Generate the SelectionArgs
        String serverContactID = String.valueOf(localContactId);
        // The selection matches on RAW_CONTACT_ID, so serverContactID holds the local raw contact
        // id here.
        String rawContactWhere =  ContactsContract.Data.RAW_CONTACT_ID+ "=?";

        String[] rawContactsUpdateArgs = new String[] {serverContactID};


        Cursor c1 =  resolver.query(DataQuery.CONTENT_URI, DataQuery.PROJECTION,
                rawContactWhere, rawContactsUpdateArgs, null);
        // The operations object is created before the query, so the updates queued in the loop go
        // into the batch ahead of the adds below.
        ContactOperations contactOp = ContactOperations.updateExistingContact(context, localContactId, removeOldFields, batchOperation);

        if (c1 != null) {

            try {
                // A contact may hold several rows of one kind, for example two mobile numbers.
                // Each one is updated from the same helper value, and the flag only records that
                // at least one existed.
                while (c1.moveToNext()) {

                    long id = c1.getLong(DataQuery.COLUMN_ID);
                    Uri uri = ContentUris.withAppendedId(Data.CONTENT_URI, id);
                    String mimeType = c1.getString(
                            DataQuery.COLUMN_MIMETYPE);

                    // A switch on a String throws NullPointerException if mimeType is null.
                    // Mimetypes not listed here are skipped silently and never re-added below.
                    switch (mimeType) {
                        case StructuredName.CONTENT_ITEM_TYPE:

                            //do update name
                            String familyName = c1.getString(
                                    DataQuery.COLUMN_FAMILY_NAME);
                            String givenName = c1.getString(
                                    DataQuery.COLUMN_GIVEN_NAME);
                            String phoneticName = c1.getString(
                                    DataQuery.COLUMN_PHONETIC_GIVEN_NAME);
                            contactOp.updateName(uri, givenName, familyName, phoneticName,
                                    contactHelper.getFirstName(), contactHelper.getLastName(), contactHelper.getPhoneticName());
                            break;

                        case Phone.CONTENT_ITEM_TYPE:

                            //do update phone
                            int phoneType = c1.getInt(
                                    DataQuery.COLUMN_PHONE_TYPE);
                            // Only these five phone types are matched. A number of any other type
                            // is left as it is, and the matching has* flag stays false, so that
                            // slot is added afresh below.
                            if (phoneType == Phone.TYPE_MOBILE) {
                                contactOp.updatePhone(
                                        c1.getString(DataQuery.COLUMN_DATA1),
                                        contactHelper
                                                .getCellPhone(),
                                        uri);
                                hasCellPhone = true;
                            } else if (phoneType == Phone.TYPE_HOME) {
                                contactOp.updatePhone(
                                        c1.getString(DataQuery.COLUMN_DATA1),
                                        contactHelper
                                                .getHomePhone(),
                                        uri);
                                hasHomePhone = true;
                            } else if (phoneType == Phone.TYPE_WORK) {
                                contactOp.updatePhone(
                                        c1.getString(DataQuery.COLUMN_DATA1),
                                        contactHelper
                                                .getOfficePhone(),
                                        uri);
                                hasOfficePhone = true;
                            } else if (phoneType == Phone.TYPE_OTHER) {
                                contactOp.updatePhone(
                                        c1.getString(DataQuery.COLUMN_DATA1),
                                        contactHelper
                                                .getOtherPhone(),
                                        uri);
                                hasOtherPhone = true;
                            } else if (phoneType == Phone.TYPE_FAX_HOME) {
                                contactOp.updatePhone(
                                        c1.getString(DataQuery.COLUMN_DATA1),
                                        contactHelper
                                                .getFaxPhone(),
                                        uri);
                                hasFaxPhone = true;
                            }

                            break;

                        case Email.CONTENT_ITEM_TYPE:
                            // Do update email
                            int emailType = c1.getInt(
                                    DataQuery.COLUMN_DATA2);
                            if (emailType == Email.TYPE_HOME) {
                                contactOp.updateEmail(
                                        c1.getString(DataQuery.COLUMN_EMAIL_ADDRESS),
                                        contactHelper.getHomeEmail(),
                                        uri);
                                hasHomeEmail = true;
                            } else if (emailType == Email.TYPE_OTHER) {
                                contactOp.updateEmail(
                                        c1.getString(DataQuery.COLUMN_EMAIL_ADDRESS),
                                        contactHelper.getOtherEmail(),
                                        uri);
                                hasOtherEmail = true;
                            } else if (emailType == Email.TYPE_WORK) {
                                contactOp.updateEmail(
                                        c1.getString(DataQuery.COLUMN_EMAIL_ADDRESS),
                                        contactHelper.getWorkEmail(),
                                        uri);
                                hasWorkEmail = true;
                            }


                            break;

                        // Any existing photo row counts as the avatar, whatever its source, so
                        // addAvatar is skipped below.
                        case Photo.CONTENT_ITEM_TYPE:

                            // Update avatar photo
                            contactOp.updateProfileImage(contactHelper.getAvatarUrl(),
                                    uri);
                            hasAvatar = true;

                            break;

                        case StructuredPostal.CONTENT_ITEM_TYPE:

                            contactOp.updateAddress(contactHelper.getAddress(),
                                    c1.getString(DataQuery.COLUMN_ADDRESS),
                                    uri);

                            hasAddress = true;
                            break;

                        case Nickname.CONTENT_ITEM_TYPE:
                            contactOp.updateNickName(contactHelper.getNickName(),
                                    c1.getString(DataQuery.COLUMN_NICK_NAME),
                                    uri);

                            hasNickName = true;
                            break;

                        case Note.CONTENT_ITEM_TYPE:
                            contactOp.updateNotes(contactHelper.getNotes(),
                                    c1.getString(DataQuery.COLUMN_NOTES),
                                    uri);

                            hasNotes = true;
                            break;

                        case Organization.CONTENT_ITEM_TYPE:
                            contactOp.updateCompany(contactHelper.getCompany(),
                                    c1.getString(DataQuery.COLUMN_COMPANY_NAME),
                                    uri);

                            hasCompany = true;
                            break;

                        case Website.CONTENT_ITEM_TYPE:
                            contactOp.updateWebsite(contactHelper.getWebsite(),
                                    c1.getString(DataQuery.COLUMN_WEBSITE_NAME),
                                    uri);

                            hasWebsite = true;
                            break;

                        case Event.CONTENT_ITEM_TYPE:
                            contactOp.updateBirthDay(contactHelper.getBirthDay(),
                                    c1.getString(DataQuery.COLUMN_DATA1),
                                    uri);

                            hasBirthDay = true;
                            break;

                        // These custom rows read DATA1 by name, not by index. getColumnIndex would
                        // return -1 for a column missing from the projection, but DATA1 is in it.
                        case "vnd.android.cursor.item/last_update_date":
                            contactOp.updateLastUpdateDate(contactHelper.getLastUpdateDate(),
                                    c1.getString(c1.getColumnIndex(Data.DATA1)),
                                    uri);

                            hasLastUpdateDate = true;
                            break;

                        case "vnd.android.cursor.item/velviza_id":
                            contactOp.updateVelvizaId(String.valueOf(contactHelper.getServerContactId()),
                                    c1.getString(c1.getColumnIndex(Data.DATA1)),
                                    uri);

                            hasVelvizaId = true;
                            break;

                    }

                }

            } finally {
                // The cursor is closed before the adds are queued, and none of them read from it.
                c1.close();
            }

        }

        // Add the fields that were not updated above.
        if (!hasCellPhone) {
            contactOp.addPhone(contactHelper.getCellPhone(),
                    Phone.TYPE_MOBILE);
        }
        if (!hasHomePhone) {
            contactOp.addPhone(contactHelper.getHomePhone(),
                    Phone.TYPE_HOME);
        }
        if (!hasOfficePhone) {
            contactOp.addPhone(contactHelper.getOfficePhone(),
                    Phone.TYPE_WORK);
        }
        if (!hasHomeEmail) {
            contactOp.addEmail(contactHelper.getHomeEmail(),
                    Email.TYPE_HOME);
        }
        if (!hasAvatar) {
            // Add the avatar photo.
            contactOp.addAvatar(contactHelper.getAvatarUrl());
        }
        if (!hasAddress) {

            contactOp.addAddress(contactHelper.getAddress());
        }
        if (!hasNickName) {

            contactOp.addNickName(contactHelper.getNickName());
        }
        if (!hasNotes) {

            contactOp.addNotes(contactHelper.getNotes());
        }
        if (!hasWebsite) {

            contactOp.addWebsite(contactHelper.getWebsite());
        }
        if (!hasCompany) {

            contactOp.addCompany(contactHelper.getCompany());
        }
        if (!hasOtherPhone) {
            contactOp.addPhone(contactHelper.getOtherPhone(),
                    Phone.TYPE_OTHER);
        }
        if (!hasFaxPhone) {
            contactOp.addPhone(contactHelper.getFaxPhone(),
                    Phone.TYPE_FAX_HOME);
        }
        if (!hasOtherEmail) {
            contactOp.addEmail(contactHelper.getOtherEmail(),
                    Email.TYPE_OTHER);
        }

        if (!hasWorkEmail) {
            contactOp.addEmail(contactHelper.getWorkEmail(),
                    Email.TYPE_WORK);
        }

        if (!hasBirthDay) {
            contactOp.addBirthDay(contactHelper.getBirthDay());
        }

        if (!hasLastUpdateDate) {
            contactOp.addLastUpdateDate(contactHelper.getLastUpdateDate());
        }

        if (!hasVelvizaId) {
            contactOp.addVelvizaId(String.valueOf(contactHelper.getServerContactId()));
        }

        // This runs after all data-row updates and adds, so it is the last raw-contact change
        // queued before the profile action.
        if (updateServerId) {
            // Store the server contact id on the raw contact.
            Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI,
                    localContactId);
            contactOp.updateServerId(contactHelper.getServerContactId(), rawContactUri);
        }

        // Add the profile action if the contact doesn't have one yet.
        long serverId = contactHelper.getServerContactId();
        long profileId = lookupProfile(resolver, serverId);
        // lookupProfile returns 0 when no profile row exists. Its query runs at once, while
        // contactOp only queues work, so a profile action queued earlier in the same unexecuted
        // batch is not seen here.
        if (profileId <= 0) {
            contactOp.addProfileAction(serverId);
        }

    }

    /**
     * Looks up the profile data row of the given server contact.
     *
     * @param resolver a content resolver.
     * @param serverContactId the server contact id.
     * @return the row id of the profile.
     */
    private static long lookupProfile(ContentResolver resolver, long serverContactId) {
        long profileId = 0;

        Cursor c = resolver.query(Data.CONTENT_URI, ProfileQuery.PROJECTION,
                ProfileQuery.SELECTION, new String[] {
                        String.valueOf(serverContactId)
                }, null);
        try {
            // No row, or a null cursor, leaves profileId at 0. Callers treat any value at or below
            // 0 as having no profile.
            if (c != null && c.moveToFirst()) {
                profileId = c.getLong(ProfileQuery.COLUMN_ID);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return profileId;
    }

    public static void updateStatusMessages(Context context, List<ContactHelper> contacts) {
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver);
        // All contacts share one batch that runs once at the end. The profile lookups inside run
        // at once, one query per contact.
        for (ContactHelper contact : contacts) {
            updateContactStatus(context,
                    contact,
                    batchOperation);
        }
        batchOperation.execute();
    }

    /**
     * Método responsável por verificar se um contato já foi sincronizado em outra vez.
     *
     * @param resolver a content resolver.
     * @param serverUserId the server contact id.
     * @return the row id of the contact if exists otherwise returns 0.
     */
    public static long lookupRawContact(ContentResolver resolver, long serverUserId) {
        // Returns 0 when no raw contact of this account type carries the given server id as
        // SOURCE_ID. Only the first match is used.
        long userId = 0;
        final Cursor c = resolver.query(UserIdQuery.CONTENT_URI, UserIdQuery.PROJECTION,
                UserIdQuery.SELECTION, new String[] { String.valueOf(serverUserId) },
                null);
        try {
            if (c != null && c.moveToFirst()) {
                // Index 0 is RawContacts._ID, the raw contact id, not CONTACT_ID, the aggregated
                // contact id.
                userId = c.getLong(UserIdQuery.COLUMN_RAW_CONTACT_ID);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return userId;
    }

    /**
     * Adds a status update for the given contact to the batch, if the
     * contact has a profile row.
     *
     * @param context the context to use.
     * @param contactHelper the contact object.
     * @param batchOperation allows us to batch together multiple operations
     * into a single provider call.
     */
    public static void updateContactStatus(Context context,
            ContactHelper contactHelper, BatchOperation batchOperation) {

        final ContentValues values = new ContentValues();
        final ContentResolver resolver = context.getContentResolver();

       long serverId = contactHelper.getServerContactId();
        String customProfile = contactHelper.getContactName();

        long profileId = lookupProfile(resolver, serverId);
        // A contact without a profile row gets no status update, because the update is keyed on
        // that row's id.
        if (profileId > 0) {
            values.put(StatusUpdates.DATA_ID, profileId);
            values.put(StatusUpdates.PROTOCOL, Im.PROTOCOL_CUSTOM);
            // A custom protocol needs CUSTOM_PROTOCOL set, or the provider cannot name the IM
            // service.
            values.put(StatusUpdates.CUSTOM_PROTOCOL, "SyncAdapter");
            values.put(StatusUpdates.IM_ACCOUNT,customProfile );
            values.put(StatusUpdates.IM_HANDLE,serverId);
            // The icon and label are resource ids, not strings. The provider resolves them against
            // this package name, so the three values must come from the same package.
            values.put(StatusUpdates.STATUS_RES_PACKAGE, context.getPackageName());
            values.put(StatusUpdates.STATUS_ICON, R.drawable.ic_app_launcher);
            values.put(StatusUpdates.STATUS_LABEL, R.string.app_name);

            // newInsertCpo is a helper on ContactOperations, and its two boolean flags are passed
            // as they stand.
            batchOperation.add(ContactOperations.newInsertCpo(StatusUpdates.CONTENT_URI,
                    false, true)
                    .withValues(values)
                    .build());
        }

    }
    /**
     * Sets whether the ungrouped contacts of the account are visible.
     *
     * @param context the context to use
     * @param account the Account who's visibility we're changing
     * @param visible true if we want the contacts visible, false for hidden
     */
    public static void setAccountContactsVisibility(Context context, Account account,
            boolean visible) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, account.name);
        // This account type is the same string UserIdQuery matches, so the setting applies to the
        // raw contacts this class looks up.
        values.put(RawContacts.ACCOUNT_TYPE, "com.velviza.apptivoapp");
        // UNGROUPED_VISIBLE takes 1 or 0. It affects only raw contacts of this account that belong
        // to no group.
        values.put(Settings.UNGROUPED_VISIBLE, visible ? 1 : 0);

        context.getContentResolver().insert(Settings.CONTENT_URI, values);
    }

    /**
     * Queries the raw contacts table.
     */
    private static final class UserIdQuery {


        static final Uri CONTENT_URI = RawContacts.CONTENT_URI;

        static final String[] PROJECTION =
                {
                        RawContacts._ID,
                        RawContacts.CONTACT_ID
                };

        static final int COLUMN_RAW_CONTACT_ID = 0;


        /**
         * SOURCE_ID is compared as text, so the argument must be the decimal form of the server
         * id.
         */
        static final String SELECTION =
                RawContacts.ACCOUNT_TYPE
                        + "='com.velviza.apptivoapp'"
                        + " AND " + RawContacts.SOURCE_ID + "=?";

    }

    private final static class DataQuery {

        private static final Uri CONTENT_URI = Data.CONTENT_URI;

        /**
         * Column positions below index into this array, so reordering or inserting an entry shifts
         * every COLUMN_ constant. For example, DATA2 sits at 4 and DATA3 at 5.
         */
        private static final String[] PROJECTION =
                {
                        Data._ID,
                        RawContacts.SOURCE_ID,
                        Data.MIMETYPE,
                        Data.DATA1,
                        Data.DATA2,
                        Data.DATA3,
                        Data.DATA15,
                        Data.SYNC1
                };

        private static final int COLUMN_ID = 0;
        private static final int COLUMN_MIMETYPE = 2;
        private static final int COLUMN_DATA1 = 3;
        private static final int COLUMN_DATA2 = 4;
        private static final int COLUMN_PHONETIC_GIVEN_NAME = 7;

        /**
         * Same filter as the rawContactWhere built in updateContact.
         */
        private static final String SELECTION = Data.RAW_CONTACT_ID + "=?";


        /**
         * Several constants share index 3 (DATA1) or 4 (DATA2) because the provider stores a
         * different meaning in the same generic column for each mimetype. Read a constant only
         * inside the matching mimetype branch.
         */
        private static final int COLUMN_PHONE_NUMBER = 3;
        private static final int COLUMN_PHONE_TYPE = 4;
        private static final int COLUMN_FAMILY_NAME = 5;
        private static final int COLUMN_GIVEN_NAME = 4;
        private static final int COLUMN_EMAIL_ADDRESS = 3;
        private static final int COLUMN_ADDRESS = 3;
        private static final int COLUMN_NICK_NAME = 3;
        private static final int COLUMN_NOTES = 3;
        private static final int COLUMN_COMPANY_NAME = 3;
        private static final int COLUMN_WEBSITE_NAME = 3;
        private static final int COLUMN_DATA3 = 5;
        private static final int COLUMN_DATA7 = 7;




    }
    /**
     * Constants for a query to find the profile data row of a given server
     * contact id.
     */
    private static final class ProfileQuery {
        /**
         * The profile row is found by its custom mimetype and by DATA1 holding the server id as
         * text. Column 0 is the data row's own _id, which updateContactStatus uses as DATA_ID.
         */
        static final String SELECTION = "mimetype='vnd.android.cursor.item/vnd.velviza.profile' AND data1=?";
        static final String[] PROJECTION = {RawContacts._ID};
        static final int COLUMN_ID = 0;
    }
}
