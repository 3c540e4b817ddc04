/*
 * Draws one textured quad and sends a changing alpha to the fragment shader's uAlpha. Each
 * drawFrame moves alpha one step and bounces it between the min and max. The setters change the
 * range and step, and setTexture loads the image. Drawing goes through EffectProgram.drawQuad.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.nordetix.livewp.R;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.utils.op.OpenGLUtils;

/**
 * A textured quad whose alpha swings between its min and max, by alphaIncreate *
 * alphaIncreateRate a frame.
 */
public class AlphaChangeProgram extends EffectProgram {
	/**
	 * Stays -1 until setTexture is called.
	 */
	private int textureId = -1;
	private final int uAlphaLocation;
	private float alpha = 1f;
	private float maxAlphaValue = 1f;
	private float minAlphaValue = 0f;
	private float alphaIncreate = 0.01f;
	private float alphaIncreateRate = 1f;

	public AlphaChangeProgram(Context context) {
		super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_alphachange);
		uAlphaLocation = GLES20.glGetUniformLocation(program, "uAlpha");
	}

	public void setTexture(Bitmap bitmap) {
		// Needs a current GL context, like every GLES20 call here.
		textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
	}

	public void setMaxAlphaValue(float maxAlphaValue) {
		this.maxAlphaValue = maxAlphaValue;
	}

	public void setMinAlphaValue(float minAlphaValue) {
		this.minAlphaValue = minAlphaValue;
	}

	public void setAlphaIncreate(float alphaIncreate) {
		this.alphaIncreate = alphaIncreate;
	}

	public void setAlphaIncreateRate(float alphaIncreateRate) {
		this.alphaIncreateRate = alphaIncreateRate;
	}

	@Override
	public int getProgramType() {
		return ProgramType.ALPHACHANGE_TYPE;
	}

	@Override
	public void drawFrame() {
		// Example with the defaults: alpha starts at 1, the first frame reaches 1.01, so it is
		// clamped to 1 and the step turns to -0.01. It then falls by 0.01 a frame until it reaches
		// the min and turns back.
		alpha += alphaIncreate * alphaIncreateRate;
		if (alpha >= maxAlphaValue) {
			alpha = maxAlphaValue;
			// Math.abs fixes the direction whatever sign was set, so a negative setAlphaIncreate
			// cannot make alpha run past the bounds.
			alphaIncreate = -Math.abs(alphaIncreate);
		} else if (alpha <= minAlphaValue) {
			alpha = minAlphaValue;
			alphaIncreate = Math.abs(alphaIncreate);
		}
		// The blend factors are set on every frame, because other programs may change them between
		// draws.
		GLES20.glBlendFunc(sfactor, dfactor);
		// Must come before glUniform1f, which sets uniforms of the program currently in use.
		useProgram();
		GLES20.glUniform1f(uAlphaLocation, alpha);
		drawQuad(textureId);
	}
}
