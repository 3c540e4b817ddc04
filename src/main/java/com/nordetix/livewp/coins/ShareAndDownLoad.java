package com.nordetix.livewp.coins;

import android.app.Activity;
import android.content.Context;

import com.nordetix.livewp.utils.SharePrefUtil;

/**
 * The user's coins, kept with SharePrefUtil: a new user starts with 50, the price of one
 * wallpaper, and the first share ever earns FIRST_SHARE_COINS once.
 */
public class ShareAndDownLoad {
	public static final int FIRST_SHARE_COINS = 20;
	private static final String POINTS = "points";
	private static final String FIRST_SHARE_DONE = "first_share_done";
	private final Context context;
	private final GetCoinsListener listener;

	private ShareAndDownLoad(Context context, GetCoinsListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	public static ShareAndDownLoad buildInstance(Activity activity) {
		return new ShareAndDownLoad(activity, null);
	}

	/**
	 * The listener hears the coins this instance earns.
	 */
	public static ShareAndDownLoad initCredits(Activity activity, GetCoinsListener listener, Object unused) {
		return new ShareAndDownLoad(activity, listener);
	}

	public int getCurrentPoints() {
		return SharePrefUtil.getScoreInt(context, POINTS);
	}

	public void reducePoints(int points) {
		SharePrefUtil.setInt(context, POINTS, getCurrentPoints() - points);
	}

	public void earnPoints(int points) {
		SharePrefUtil.setInt(context, POINTS, getCurrentPoints() + points);
	}

	/**
	 * The first share ever hands FIRST_SHARE_COINS to the listener; later shares earn nothing.
	 */
	public void getCountsOnlyFirst() {
		if (SharePrefUtil.getBoolean(context, FIRST_SHARE_DONE)) {
			return;
		}
		SharePrefUtil.setBoolean(context, FIRST_SHARE_DONE, true);
		if (listener != null) {
			listener.onCoinsGeted(FIRST_SHARE_COINS, 0);
		}
	}
}
