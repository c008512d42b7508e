package com.velviza.apptivoapp;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog listing the open-source libraries the app uses and their licences (Settings).
 */
public class LicenseDailog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.license_dialog, null);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.license_title)
				.setView(view)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
