/*
 * Keeps one shared progress dialog in static fields. getInstance creates it or swaps it for a new
 * context, showProgress adds a spinner and displays it, and removeProgress dismisses it and clears
 * the statics. getInstance must run first, because showProgress does nothing while no instance
 * exists.
 */
package com.velviza.apputil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velviza.apptivoapp.R;

/**
 * This is a singleton class, used to show a progress bar on the screen.
 *
 */

public class ProgressOverlay extends Dialog {

	private static ProgressOverlay progress;
	static Context context;

	public ProgressOverlay(Context context) {
		super(context, R.style.ProgressSymbol);
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.gravity = Gravity.CENTER;
		getWindow().setAttributes(windowParams);
	}

	public static ProgressOverlay getInstance(Context newContext) {
		// A new dialog is built when none exists or a different non-null context arrives; a null
		// context returns the current instance, which may be null.
		if (progress == null
				|| (newContext != null && !newContext.equals(context))) {
			context = newContext;
			progress = new ProgressOverlay(context);
		}
		return progress;
	}

	public static void showProgress(String data) {
		if (progress != null && !progress.isShowing()) {
			progress.setTitle(data);
			progress.setCancelable(false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			params.height = LayoutParams.WRAP_CONTENT;
			// Showing is skipped unless the context is an Activity that is not finishing, since a
			// dialog needs a live Activity window.
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				progress.addContentView(new ProgressBar(context), params);
				progress.show();
			}
		}
	}

	public static boolean isProgressShowing() {
		if (progress != null && progress.isShowing()) {
			return true;
		}
		return false;
	}

	public static void removeProgress() {
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				// Clearing both statics makes the next getInstance build a fresh dialog; when
				// nothing is showing, they are left as they are.
				progress = null;
				context = null;
			}
		} catch ( Exception e ){
			Log.d("ProgressOverlay","removeProgress: "+e.getMessage());
		}
	}
}
