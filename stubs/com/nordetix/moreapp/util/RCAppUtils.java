/*
 * Stand-in for the maker's helper library, which no registry serves: the store search it offers.
 */
package com.nordetix.moreapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RCAppUtils {

	/**
	 * Opens the app store's page of the package.
	 */
	public static void searchAppInGooglePlay(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
