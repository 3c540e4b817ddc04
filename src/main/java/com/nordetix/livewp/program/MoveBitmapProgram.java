/*
 * Draws each item of a list as a textured quad, in list order. For each item, drawFrame converts
 * its rect to GL units, sets the quad, and wraps the draw in a pushed matrix so that one item's
 * transforms never reach the next.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.livewp.R;
import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.manager.ProgramType;

import java.util.ArrayList;

/**
 * Draws each PicMoveData of its list: placed on its rect, moved by its offsets and translations,
 * and turned about its centre.
 */
public class MoveBitmapProgram extends EffectProgram {
	private ArrayList<PicMoveData> drawList = new ArrayList<PicMoveData>();

	public MoveBitmapProgram(Context context) {
		super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
	}

	public void setDrawList(ArrayList<PicMoveData> drawList) {
		this.drawList = drawList;
	}

	@Override
	public int getProgramType() {
		return ProgramType.MOVEBITMAP_TYPE;
	}

	@Override
	public void drawFrame() {
		GLES20.glBlendFunc(sfactor, dfactor);
		useProgram();
		for (PicMoveData data : drawList) {
			RectF rect = toGLRect(data.getRect());
			setQuad(rect);
			matrixData.pushMatrix();
			matrixData.translate(data.getMoveHorizontal() + data.getTranslateX(),
					data.getMoveVertical() + data.getTranslateY(), 0);
			// With this line and the undo two lines down, the rect's centre moves to the origin,
			// is rotated there and moves back, so the turn is about the rect's own centre; the
			// offsets above then shift the turned quad.
			matrixData.translate(rect.centerX(), rect.centerY(), 0);
			matrixData.rotate(data.getRotateAngle(data.getRotateType()), data.getAxisX(), data.getAxisY(),
					data.getAxisZ());
			matrixData.translate(-rect.centerX(), -rect.centerY(), 0);
			drawQuad(data.getTextureId());
			matrixData.popMatrix();
		}
	}
}
