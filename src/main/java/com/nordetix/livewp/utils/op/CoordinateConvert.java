package com.nordetix.livewp.utils.op;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen pixels to GL units: x runs from -ratio at the left edge to ratio at the right, y from 1
 * at the top to -1 at the bottom, where ratio is width / height.
 */
public class CoordinateConvert {

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static float getRatio() {
		return (float) metrics().widthPixels / metrics().heightPixels;
	}

	public static float toGLX(float x) {
		return (2f * x / metrics().widthPixels - 1f) * getRatio();
	}

	public static float toGLY(float y) {
		return 1f - 2f * y / metrics().heightPixels;
	}

	public static float toGLWidth(float width) {
		return 2f * width / metrics().widthPixels * getRatio();
	}

	public static float toGLHeight(float height) {
		return 2f * height / metrics().heightPixels;
	}
}
