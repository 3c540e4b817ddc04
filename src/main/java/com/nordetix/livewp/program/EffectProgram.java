/*
 * Base for effect programs that draw one textured quad. The constructor builds a full-view quad
 * and looks up the shader's attributes and uniforms once. updateVertex or setQuad can replace the
 * quad's vertices. drawQuad sends the combined matrix, binds the texture to unit 0 and draws four
 * vertices as a strip. initMatrix sets an orthographic projection and camera that match the
 * full-view quad.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the effect programs that draw textured quads with the drawbitmap shader attributes
 * (aPosition, aTexCoor, uMVPMatrix, sTexture) under an orthographic projection.
 */
public abstract class EffectProgram extends BaseProgram {
	protected MatrixData matrixData = new MatrixData();
	/**
	 * Not final, because setQuad replaces it.
	 */
	private FloatBuffer quadVertexBuffer;
	private final FloatBuffer quadTexBuffer;
	private final int quadTextureLocation;
	private final int quadPositionHandle;
	private final int quadTexHandle;
	private final int quadMatrixHandle;

	public EffectProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
		super(context, vertexShaderResourceId, fragmentShaderResourceId);
		float ratio = CoordinateConvert.getRatio();
		// Covers x from -ratio to ratio and y from 1 to -1, the same area initMatrix's projection
		// shows, so the default quad fills the view.
		quadVertexBuffer = toBuffer(TextureRotationUtil.getImageCoordinateRotation(0, new RectF(-ratio, 1, ratio, -1)));
		// Texture coordinates span the whole image, 0 to 1 on both axes.
		quadTexBuffer = toBuffer(TextureRotationUtil.getImageCoordinateRotation(0, new RectF(0, 0, 1, 1)));
		// Looked up once, after BaseProgram has built program; they are -1 if the shader lacks
		// that name.
		quadTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
		quadPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		quadTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		quadMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	protected static FloatBuffer toBuffer(float[] values) {
		// GL reads vertex pointers from direct buffers in native byte order, 4 bytes per float.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(values);
		// Rewound so GL reads from the first value.
		buffer.position(0);
		return buffer;
	}

	/**
	 * Places the quad on a rect of screen pixels.
	 */
	public void updateVertex(RectF rect) {
		// Pixels are first turned into GL units by CoordinateConvert.
		setQuad(toGLRect(rect));
	}

	/**
	 * Places the quad on a rect of GL units.
	 */
	protected void setQuad(RectF glRect) {
		quadVertexBuffer = toBuffer(TextureRotationUtil.getImageCoordinateRotation(0, glRect));
	}

	protected static RectF toGLRect(RectF rect) {
		return new RectF(CoordinateConvert.toGLX(rect.left), CoordinateConvert.toGLY(rect.top),
				CoordinateConvert.toGLX(rect.right), CoordinateConvert.toGLY(rect.bottom));
	}

	/**
	 * Draws the quad with the texture and the current model matrix; the program must be in use.
	 */
	protected void drawQuad(int textureId) {
		// Recomputed on every draw, so translate and rotate calls made before drawQuad take
		// effect.
		GLES20.glUniformMatrix4fv(quadMatrixHandle, 1, false, matrixData.getFinalMatrix(), 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// The sampler reads texture unit 0, the unit the texture was just bound to.
		GLES20.glUniform1i(quadTextureLocation, 0);
		// Two floats per vertex, so the stride is 2*4 bytes.
		GLES20.glVertexAttribPointer(quadPositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, quadVertexBuffer);
		GLES20.glVertexAttribPointer(quadTexHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, quadTexBuffer);
		GLES20.glEnableVertexAttribArray(quadPositionHandle);
		GLES20.glEnableVertexAttribArray(quadTexHandle);
		// Four vertices make the quad's two triangles as a strip.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	public void initMatrix(float ratio) {
		// Example: with a ratio of 0.5625 the view spans x from -0.5625 to 0.5625 and y from -1 to
		// 1. The camera sits at z=3 looking at the origin, so the z=0 plane is 3 units away,
		// inside the 1 to 10 depth range.
		matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
		matrixData.setCamera(0, 0, 3, 0, 0, 0, 0, 1.0f, 0.0f);
	}
}
