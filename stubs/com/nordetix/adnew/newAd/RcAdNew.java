/*
 * Stand-in for the maker's ad library, which no registry serves: it shows no ad, and logs each
 * request under the tag "RcAdNew". A rewarded video has no ad to show unless a test's own call to
 * setRewardedVideoAvailable says otherwise.
 */
package com.nordetix.adnew.newAd;

import android.content.Context;
import android.util.Log;

public class RcAdNew {
	private static final String TAG = "RcAdNew";
	private static RcAdNew instance;
	private boolean rewardedVideoAvailable;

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

	/**
	 * For tests only: makes the next rewarded videos play to their end.
	 */
	public void setRewardedVideoAvailable(boolean available) {
		rewardedVideoAvailable = available;
	}

	public void showRewardedVideo(RewardedListener listener) {
		Log.i(TAG, "rewarded video: " + (rewardedVideoAvailable ? "watched" : "no ad to show"));
		if (rewardedVideoAvailable) {
			listener.onRewarded();
		} else {
			listener.onNoAd();
		}
	}

	public interface RewardedListener {
		void onRewarded();

		void onNoAd();
	}
}
