/*
 * Stand-in for the maker's ad library, which no registry serves: it shows no ad, and logs each
 * request under the tag "RcAdNew".
 */
package com.nordetix.adnew.newAd;

import android.content.Context;
import android.util.Log;

public class RcAdNew {
	private static final String TAG = "RcAdNew";
	private static RcAdNew instance;

	private RcAdNew() {
	}

	public static synchronized RcAdNew getInstance(Context context) {
		if (instance == null) {
			instance = new RcAdNew();
		}
		return instance;
	}

	public void initEditInterstitial(int id) {
		Log.i(TAG, "edit interstitial " + id + ": no ad to show");
	}

	public void initBackInterstitial(int id) {
		Log.i(TAG, "back interstitial " + id + ": no ad to show");
	}
}
