package com.nordetix.livewp.utils;

import android.content.Context;

/**
 * Wallpaper configs are laid out for a window 720 pixels wide.
 */
public class WindowScaleUtil {
	private static final float DESIGN_WIDTH = 720f;

	public static float getScale(Context context) {
		return DensityUtil.getWindowWidth(context) / DESIGN_WIDTH;
	}
}
