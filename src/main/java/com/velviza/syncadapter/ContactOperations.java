package com.velviza.syncadapter;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppConstants;

/**
 * Queues the contacts provider operations for one raw contact of the account type
 * com.velviza.apptivoapp into a BatchOperation. A new contact gets the raw contact insert and then
 * one data row per non-empty field, each referring back to that insert. For an existing raw
 * contact, its data rows are updated in place and missing ones are added.
 */
final class ContactOperations {

	private static final String ACCOUNT_TYPE = "com.velviza.apptivoapp";
	private static final String MIME_VELVIZA_ID = "vnd.android.cursor.item/velviza_id";
	private static final String MIME_LAST_UPDATE_DATE = "vnd.android.cursor.item/last_update_date";

	private final Context context;
	private final BatchOperation batchOperation;
	private final boolean isSyncOperation;
	/**
	 * The existing raw contact's id, or 0 for a new contact, whose rows use backReference, the
	 * position of its raw contact insert in the batch.
	 */
	private long rawContactId;
	private int backReference;
	/**
	 * When set, a field that is now empty has its old data row deleted.
	 */
	private boolean removeOldFields;
	/**
	 * Only the first operation queued for a contact lets the provider yield, so a large batch is
	 * split between contacts, never inside one.
	 */
	private boolean isYieldAllowed = true;

	private ContactOperations(Context context, boolean isSyncOperation, BatchOperation batchOperation) {
		this.context = context;
		this.isSyncOperation = isSyncOperation;
		this.batchOperation = batchOperation;
	}

	static ContactOperations createNewContact(Context context, long serverContactId, String accountName,
			boolean isSyncOperation, BatchOperation batchOperation) {
		ContactOperations contactOp = new ContactOperations(context, isSyncOperation, batchOperation);
		contactOp.backReference = batchOperation.size();
		ContentValues values = new ContentValues();
		// Stored as text, as ContactManager.lookupRawContact matches SOURCE_ID with a string.
		values.put(RawContacts.SOURCE_ID, String.valueOf(serverContactId));
		values.put(RawContacts.ACCOUNT_TYPE, ACCOUNT_TYPE);
		values.put(RawContacts.ACCOUNT_NAME, accountName);
		contactOp.add(newInsertCpo(RawContacts.CONTENT_URI, isSyncOperation, contactOp.isYieldAllowed).withValues(values));
		return contactOp;
	}

	/**
	 * Updates come from the sync adapter only, so they are all marked as sync operations.
	 */
	static ContactOperations updateExistingContact(Context context, long rawContactId, boolean removeOldFields,
			BatchOperation batchOperation) {
		ContactOperations contactOp = new ContactOperations(context, true, batchOperation);
		contactOp.rawContactId = rawContactId;
		contactOp.removeOldFields = removeOldFields;
		return contactOp;
	}

	static ContentProviderOperation.Builder newInsertCpo(Uri uri, boolean isSyncOperation, boolean isYieldAllowed) {
		return ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
				.withYieldAllowed(isYieldAllowed);
	}

	/**
	 * A sync adapter's own changes must not mark the contact dirty, or they would be sent back to
	 * the server on the next sync.
	 */
	private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
		if (isSyncOperation) {
			return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		}
		return uri;
	}

	ContactOperations addName(String firstName, String lastName, String phoneticName) {
		if (!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(phoneticName)) {
			ContentValues values = new ContentValues();
			values.put(StructuredName.GIVEN_NAME, firstName);
			values.put(StructuredName.FAMILY_NAME, lastName);
			values.put(StructuredName.PHONETIC_GIVEN_NAME, phoneticName);
			addData(StructuredName.CONTENT_ITEM_TYPE, values);
		}
		return this;
	}

	ContactOperations addEmail(String email, int emailType) {
		if (!TextUtils.isEmpty(email)) {
			ContentValues values = new ContentValues();
			values.put(Email.ADDRESS, email);
			values.put(Email.TYPE, emailType);
			addData(Email.CONTENT_ITEM_TYPE, values);
		}
		return this;
	}

	ContactOperations addPhone(String phone, int phoneType) {
		if (!TextUtils.isEmpty(phone)) {
			ContentValues values = new ContentValues();
			values.put(Phone.NUMBER, phone);
			values.put(Phone.TYPE, phoneType);
			addData(Phone.CONTENT_ITEM_TYPE, values);
		}
		return this;
	}

	ContactOperations addAddress(String address) {
		return addValue(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, address);
	}

	ContactOperations addNotes(String notes) {
		return addValue(Note.CONTENT_ITEM_TYPE, Note.NOTE, notes);
	}

	ContactOperations addNickName(String nickName) {
		return addValue(Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, nickName);
	}

	ContactOperations addWebsite(String website) {
		return addValue(Website.CONTENT_ITEM_TYPE, Website.URL, website);
	}

	ContactOperations addVelvizaId(String velvizaId) {
		return addValue(MIME_VELVIZA_ID, Data.DATA1, velvizaId);
	}

	ContactOperations addLastUpdateDate(String lastUpdateDate) {
		return addValue(MIME_LAST_UPDATE_DATE, Data.DATA1, lastUpdateDate);
	}

	/**
	 * Typed TYPE_OTHER, the only organization type SyncAdapter reads back as the company.
	 */
	ContactOperations addCompany(String company) {
		if (!TextUtils.isEmpty(company)) {
			ContentValues values = new ContentValues();
			values.put(Organization.COMPANY, company);
			values.put(Organization.TYPE, Organization.TYPE_OTHER);
			addData(Organization.CONTENT_ITEM_TYPE, values);
		}
		return this;
	}

	ContactOperations addBirthDay(String birthDay) {
		if (!TextUtils.isEmpty(birthDay)) {
			ContentValues values = new ContentValues();
			values.put(Event.START_DATE, birthDay);
			values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
			addData(Event.CONTENT_ITEM_TYPE, values);
		}
		return this;
	}

	ContactOperations addGroupMembership(long groupId) {
		ContentValues values = new ContentValues();
		values.put(GroupMembership.GROUP_ROW_ID, groupId);
		addData(GroupMembership.CONTENT_ITEM_TYPE, values);
		return this;
	}

	/**
	 * Adds no photo when the image cannot be downloaded or the URL is empty.
	 */
	void addAvatar(String avatarUrl) {
		byte[] avatar = VelvizaContacts.downloadAvatar(avatarUrl);
		if (avatar != null) {
			ContentValues values = new ContentValues();
			values.put(Photo.PHOTO, avatar);
			addData(Photo.CONTENT_ITEM_TYPE, values);
		}
	}

	/**
	 * The profile row that ContactManager looks up by the server contact id in DATA1.
	 */
	void addProfileAction(long serverContactId) {
		ContentValues values = new ContentValues();
		values.put(AppConstants.DATA_PID, serverContactId);
		values.put(AppConstants.DATA_SUMMARY, context.getString(R.string.app_name));
		values.put(AppConstants.DATA_DETAIL, "View profile");
		addData(AppConstants.MIME_PROFILE, values);
	}

	void updateName(Uri uri, String existingFirstName, String existingLastName, String existingPhoneticName,
			String firstName, String lastName, String phoneticName) {
		if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(phoneticName)) {
			if (removeOldFields) {
				add(ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri, isSyncOperation)));
			}
		} else if (!TextUtils.equals(existingFirstName, firstName) || !TextUtils.equals(existingLastName, lastName)
				|| !TextUtils.equals(existingPhoneticName, phoneticName)) {
			ContentValues values = new ContentValues();
			values.put(StructuredName.GIVEN_NAME, firstName);
			values.put(StructuredName.FAMILY_NAME, lastName);
			values.put(StructuredName.PHONETIC_GIVEN_NAME, phoneticName);
			update(uri, values);
		}
	}

	void updatePhone(String existingPhone, String phone, Uri uri) {
		updateValue(uri, Phone.NUMBER, existingPhone, phone);
	}

	void updateEmail(String existingEmail, String email, Uri uri) {
		updateValue(uri, Email.ADDRESS, existingEmail, email);
	}

	void updateAddress(String address, String existingAddress, Uri uri) {
		updateValue(uri, StructuredPostal.FORMATTED_ADDRESS, existingAddress, address);
	}

	void updateNickName(String nickName, String existingNickName, Uri uri) {
		updateValue(uri, Nickname.NAME, existingNickName, nickName);
	}

	void updateNotes(String notes, String existingNotes, Uri uri) {
		updateValue(uri, Note.NOTE, existingNotes, notes);
	}

	void updateCompany(String company, String existingCompany, Uri uri) {
		updateValue(uri, Organization.COMPANY, existingCompany, company);
	}

	void updateWebsite(String website, String existingWebsite, Uri uri) {
		updateValue(uri, Website.URL, existingWebsite, website);
	}

	void updateBirthDay(String birthDay, String existingBirthDay, Uri uri) {
		updateValue(uri, Event.START_DATE, existingBirthDay, birthDay);
	}

	void updateLastUpdateDate(String lastUpdateDate, String existingLastUpdateDate, Uri uri) {
		updateValue(uri, Data.DATA1, existingLastUpdateDate, lastUpdateDate);
	}

	void updateVelvizaId(String velvizaId, String existingVelvizaId, Uri uri) {
		updateValue(uri, Data.DATA1, existingVelvizaId, velvizaId);
	}

	/**
	 * An empty URL removes the photo (with removeOldFields); a download that fails leaves it.
	 */
	void updateProfileImage(String avatarUrl, Uri uri) {
		if (TextUtils.isEmpty(avatarUrl)) {
			if (removeOldFields) {
				add(ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri, isSyncOperation)));
			}
			return;
		}
		byte[] avatar = VelvizaContacts.downloadAvatar(avatarUrl);
		if (avatar != null) {
			ContentValues values = new ContentValues();
			values.put(Photo.PHOTO, avatar);
			update(uri, values);
		}
	}

	void updateServerId(long serverContactId, Uri rawContactUri) {
		ContentValues values = new ContentValues();
		values.put(RawContacts.SOURCE_ID, String.valueOf(serverContactId));
		update(rawContactUri, values);
	}

	private ContactOperations addValue(String mimeType, String column, String value) {
		if (!TextUtils.isEmpty(value)) {
			ContentValues values = new ContentValues();
			values.put(column, value);
			addData(mimeType, values);
		}
		return this;
	}

	private void addData(String mimeType, ContentValues values) {
		values.put(Data.MIMETYPE, mimeType);
		ContentProviderOperation.Builder builder = newInsertCpo(Data.CONTENT_URI, isSyncOperation, isYieldAllowed)
				.withValues(values);
		if (rawContactId == 0) {
			builder.withValueBackReference(Data.RAW_CONTACT_ID, backReference);
		} else {
			builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
		}
		add(builder);
	}

	/**
	 * Writes the new value only when it differs from the stored one; an empty new value deletes
	 * the row when removeOldFields is set.
	 */
	private void updateValue(Uri uri, String column, String existingValue, String value) {
		if (TextUtils.isEmpty(value)) {
			if (removeOldFields && !TextUtils.isEmpty(existingValue)) {
				add(ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri, isSyncOperation)));
			}
		} else if (!TextUtils.equals(existingValue, value)) {
			ContentValues values = new ContentValues();
			values.put(column, value);
			update(uri, values);
		}
	}

	private void update(Uri uri, ContentValues values) {
		add(ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(uri, isSyncOperation)).withValues(values));
	}

	private void add(ContentProviderOperation.Builder builder) {
		batchOperation.add(builder.withYieldAllowed(isYieldAllowed).build());
		isYieldAllowed = false;
	}
}
