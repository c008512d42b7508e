package com.velviza.common;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads the version published on the store page and, when it is newer than the installed one,
 * asks the user to update before going on.
 */
public class ForceUpdate extends AsyncTask<Void, Void, String> {

	private String currentVersion;
	private VelvizaHomePage homePage;

	public ForceUpdate(String currentVersion, VelvizaHomePage homePage) {
		this.currentVersion = currentVersion;
		this.homePage = homePage;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String url = "https://play.google.com/store/apps/details?id=" + homePage.getPackageName() + "&hl=en";
			// The system property "velviza.server" (scheme://host[:port]) points this page at another server too, as in HTTPHandler.
			String server = System.getProperty("velviza.server");
			if (server != null) {
				url = url.replaceFirst("^https?://[^/]+", server);
			}
			Document document = Jsoup.connect(url).timeout(30000).get();
			Element version = document.select("[itemprop=softwareVersion]").first();
			return version != null ? version.text().trim() : null;
		} catch (Exception e) {
			// No network or a changed page means no update prompt.
			Log.d("ForceUpdate", "doInBackground: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String storeVersion) {
		if (storeVersion == null || currentVersion == null || homePage.isFinishing()
				|| !isNewer(storeVersion, currentVersion)) {
			return;
		}
		new AlertDialog.Builder(homePage)
				.setTitle(R.string.force_update_title)
				.setMessage(R.string.force_update_message)
				.setCancelable(false)
				.setPositiveButton(R.string.force_update_action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							homePage.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + homePage.getPackageName())));
						} catch (ActivityNotFoundException e) {
							homePage.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + homePage.getPackageName())));
						}
						homePage.finish();
					}
				}).show();
	}

	/**
	 * Compares dotted versions part by part, numerically; a part that is not a number counts as 0.
	 */
	private boolean isNewer(String storeVersion, String installedVersion) {
		String[] store = storeVersion.split("\\.");
		String[] installed = installedVersion.split("\\.");
		for (int i = 0; i < Math.max(store.length, installed.length); i++) {
			int storePart = i < store.length ? toNumber(store[i]) : 0;
			int installedPart = i < installed.length ? toNumber(installed[i]) : 0;
			if (storePart != installedPart) {
				return storePart > installedPart;
			}
		}
		return false;
	}

	private int toNumber(String part) {
		try {
			return Integer.parseInt(part.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
