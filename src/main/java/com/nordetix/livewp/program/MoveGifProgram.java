/*
 * Plays an animation of textures on one quad. loadGifTexture uploads each named bitmap as a new
 * texture. drawFrame picks the frame from the time elapsed since the program was built, so no
 * per-frame counter is needed, and draws it shifted by the PicMoveData when one is set.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.opengl.GLES20;

import com.nordetix.livewp.R;
import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.OpenGLUtils;

/**
 * Shows its frames in turn, each for frameTime milliseconds, moved by its PicMoveData.
 */
public class MoveGifProgram extends EffectProgram {
	private int[] frameTextures = new int[0];
	private int frameTime;
	private int frameIndex;
	private PicMoveData drawData;
	private final long startTime = System.currentTimeMillis();

	public MoveGifProgram(Context context) {
		super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
	}

	public void loadGifTexture(Context context, String wallpaperName, String[] textures, int isDownload) {
		// A null list gives no frames, and drawFrame then returns at once.
		frameTextures = new int[textures == null ? 0 : textures.length];
		for (int i = 0; i < frameTextures.length; i++) {
			frameTextures[i] = OpenGLUtils.loadTexture(ConfigUtil.loadBitmap(context, wallpaperName, textures[i], isDownload), OpenGLUtils.NO_TEXTURE);
		}
	}

	public void setGifFrameTime(int frameTime) {
		this.frameTime = frameTime;
	}

	public void setDrawData(PicMoveData drawData) {
		this.drawData = drawData;
	}

	@Override
	public int getProgramType() {
		return ProgramType.MOVEGIF_TYPE;
	}

	@Override
	public void drawFrame() {
		if (frameTextures.length == 0) {
			return;
		}
		if (frameTime > 0) {
			// Example: 1250 ms elapsed, frameTime 100 and 4 frames give 12 % 4, so frame 0. When
			// frameTime is 0 or less, the index stays as it was.
			frameIndex = (int) ((System.currentTimeMillis() - startTime) / frameTime % frameTextures.length);
		}
		GLES20.glBlendFunc(sfactor, dfactor);
		useProgram();
		matrixData.pushMatrix();
		if (drawData != null) {
			matrixData.translate(drawData.getMoveHorizontal() + drawData.getTranslateX(),
					drawData.getMoveVertical() + drawData.getTranslateY(), 0);
		}
		drawQuad(frameTextures[frameIndex]);
		matrixData.popMatrix();
	}
}
