/*
 * A static front over one MatrixData that every caller shares, so the projection, camera and stack
 * set here affect all code that reads it.
 */
package com.nordetix.livewp.utils.op;

import com.nordetix.livewp.data.MatrixData;

/**
 * The renderer's shared projection, camera and matrix stack.
 */
public class MatrixState {
	/**
	 * Created once with the class; nothing replaces it.
	 */
	private static final MatrixData matrixData = new MatrixData();

	public static void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
		matrixData.setProjectOrtho(left, right, bottom, top, near, far);
	}

	public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy,
			float upz) {
		matrixData.setCamera(cx, cy, cz, tx, ty, tz, upx, upy, upz);
	}

	public static void setInitStack() {
		matrixData.setInitStack();
	}
}
