package com.nordetix.livewp.program.edit;

import android.content.Context;
import android.view.MotionEvent;

import com.nordetix.livewp.program.ParticleShaderProgram;

/**
 * A particle effect that follows the user's touches.
 */
public abstract class TouchProgram extends ParticleShaderProgram {

	public TouchProgram(Context context) {
		super(context);
	}

	public abstract void onTouchEvent(MotionEvent event);
}
