package com.nordetix.livewp.manager;

import android.content.Context;

import com.nordetix.livewp.utils.SharePrefUtil;

/**
 * Which wallpapers the user has unlocked. true means unlocked; a wallpaper is locked until then.
 */
public class LockManager {
	private static final String LOCK_STATE = "lock_state_";

	public static boolean getLockState(Context context, String renderName) {
		return SharePrefUtil.getBoolean(context, LOCK_STATE + renderName);
	}

	public static void setLockState(Context context, String renderName, boolean unlocked) {
		SharePrefUtil.setBoolean(context, LOCK_STATE + renderName, unlocked);
	}
}
