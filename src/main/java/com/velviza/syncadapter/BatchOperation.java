/*
 * Collects ContentProviderOperations in a list and applies them as one batch to the contacts
 * provider authority. Callers add operations, may check size, then call execute, which empties the
 * list so the same instance can be reused for the next batch.
 */
package com.velviza.syncadapter;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Helper class for storing data in the platform content providers as batch
 * operation.
 */
class BatchOperation {

	private final ContentResolver mResolver;
	/**
	 * Pending operations in the order they were added; applyBatch runs them in this order.
	 */
	private final ArrayList<ContentProviderOperation> mOperations;

	BatchOperation(ContentResolver resolver) {
		mResolver = resolver;
		mOperations = new ArrayList<>();
	}

	public int size() {
		return mOperations.size();
	}

	public void add(ContentProviderOperation cpo) {
		mOperations.add(cpo);
	}

	/**
	 * Returns one URI per result, in batch order. Update and delete results carry no URI, so those
	 * entries are null. If the batch fails, the error is logged and an empty list is returned.
	 */
	public List<Uri> execute() {
		List<Uri> results = new ArrayList<>();
		// execute the batch and return the results
		if (mOperations.size() == 0) {
			return results;
		}
		try {
			ContentProviderResult[] ret = mResolver.applyBatch ("com.android.contacts", mOperations);
			if (ret.length > 0) {
				for (ContentProviderResult aRet : ret) {
					results.add(aRet.uri);
				}
			}
		} catch (OperationApplicationException | RemoteException e) {
			Log.d("BatchOperation", ":storing contact data failed:"+e.getMessage());
		}
		// Cleared whether the batch succeeded or failed, so operations from a failed batch are
		// dropped, not kept for the next call.
		mOperations.clear();
		return results;
	}
}
