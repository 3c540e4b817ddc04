/*
 * Extends PicMoveData with a Z translation that advances and wraps with the same step rule as X
 * and Y.
 */
package com.nordetix.livewp.data;

import android.content.Context;

/**
 * A PicMoveData that also moves along Z.
 */
public class MoveControlData extends PicMoveData {
	private float maxTranslateZ;
	private float translateZ;
	private float moveIncreateZ;

	public MoveControlData(Context context, float width, float height, int rectType) {
		super(context, width, height, rectType);
	}

	public void initTranslateZ(float maxTranslateZ, float moveIncreateZ) {
		this.maxTranslateZ = maxTranslateZ;
		this.moveIncreateZ = moveIncreateZ;
		// Each init starts the translation over from 0.
		this.translateZ = 0;
	}

	public float getTranslateZ() {
		// Each call is one frame. Example: with a step of 0.5 and a max of 2 the calls give 0.5,
		// 1, 1.5, 2, then 0, because 2.5 is past the max.
		translateZ = step(translateZ, moveIncreateZ, maxTranslateZ);
		return translateZ;
	}
}
