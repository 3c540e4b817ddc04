/*
 * Reads screen density and size from the context's display metrics.
 */
package com.nordetix.livewp.utils;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5,
		// so 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeigth(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
