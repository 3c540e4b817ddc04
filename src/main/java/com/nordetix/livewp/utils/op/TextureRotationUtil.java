package com.nordetix.livewp.utils.op;

import android.graphics.RectF;

public class TextureRotationUtil {

	/**
	 * The rect's corners in triangle-strip order: left-bottom, right-bottom, left-top, right-top.
	 * An orientation of 90, 180 or 270 moves each corner that many degrees on around the rect.
	 */
	public static float[] getImageCoordinateRotation(int orientation, RectF rect) {
		// corners in turning order: left-bottom, right-bottom, right-top, left-top
		float[][] corners = { { rect.left, rect.bottom }, { rect.right, rect.bottom },
				{ rect.right, rect.top }, { rect.left, rect.top } };
		int[] strip = { 0, 1, 3, 2 };
		int turn = ((orientation / 90) % 4 + 4) % 4;
		float[] coordinates = new float[8];
		for (int i = 0; i < 4; i++) {
			float[] corner = corners[(strip[i] + turn) % 4];
			coordinates[2 * i] = corner[0];
			coordinates[2 * i + 1] = corner[1];
		}
		return coordinates;
	}
}
