package com.velviza.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Retained fragment without a view that keeps the host activity's saved state, so the bundle
 * handed to the system can be left empty.
 */
public class SavedInstanceFragment extends Fragment {

	private static final String TAG = "SavedInstanceFragment";
	private Bundle instanceData = new Bundle();

	public SavedInstanceFragment() {
		setRetainInstance(true);
	}

	/**
	 * Returns the fragment held by the manager, adding one the first time.
	 */
	public static SavedInstanceFragment getInstance(FragmentManager fragmentManager) {
		SavedInstanceFragment fragment = (SavedInstanceFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new SavedInstanceFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
		}
		return fragment;
	}

	public void pushData(Bundle instanceState) {
		instanceData = instanceState;
	}

	/**
	 * Hands the kept state back once; later calls get an empty bundle.
	 */
	public Bundle popData() {
		Bundle data = instanceData;
		instanceData = new Bundle();
		return data;
	}
}
