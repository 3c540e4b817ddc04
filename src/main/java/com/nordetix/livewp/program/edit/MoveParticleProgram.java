package com.nordetix.livewp.program.edit;

import android.content.Context;
import android.view.MotionEvent;

import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.utils.op.CoordinateConvert;

/**
 * Emits only where the finger is: each touch down or move adds a tenth of a second's particles
 * (one at least) at that point.
 */
public class MoveParticleProgram extends TouchProgram {

	public MoveParticleProgram(Context context) {
		super(context);
	}

	@Override
	protected void emit(float time) {
	}

	@Override
	public int getProgramType() {
		return ProgramType.MOVEPARTICLE_TYPE;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (particlesData == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
			return;
		}
		float x = CoordinateConvert.toGLX(event.getX());
		float y = CoordinateConvert.toGLY(event.getY());
		int count = Math.max(1, (int) (particlesData.getPerSecond() / 10));
		for (int i = 0; i < count; i++) {
			addParticle(x, y, currentTime());
		}
	}
}
