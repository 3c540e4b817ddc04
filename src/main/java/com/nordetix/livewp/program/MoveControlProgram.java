/*
 * Spawns moving textured quads over time and draws them in a perspective view. drawFrame computes
 * seconds since construction and lets putDrawData add at most one item from moveControlDataArray
 * per 1.5 s. It then draws each item in moveDataList with its own texture, rectangle and transform
 * inside a push/pop pair on matrixData, and trims the oldest item once the list exceeds maxSize.
 * Export is handed to moveControlDataArray, and nothing is spawned or exported until setDataArray
 * supplies one.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.livewp.R;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.data.MoveControlData;
import com.nordetix.livewp.data.MoveControlDataArray;
import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class MoveControlProgram extends EffectProgram {
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mtexBuffer;
	private int uTextureLocation = -1;
	int vCount = 0;
	int textureId;
	int maPositionHandle;
	int maTexHandle;
	int muMVPMatrixHandle;
	static float[] mMMatrix = new float[16];
	private int mOrientation = 0;
	RectF mCropRectF = new RectF(0, 0, 1, 1);
	private float[] uMVPMatrixs = new float[16];
	private ArrayList<MoveControlData> moveDataList = new ArrayList<MoveControlData>();
	private float lastTime = 0;
	private Context mContext;
	private float onetimes = 1.5f;
	private MoveControlDataArray moveControlDataArray;
	private long firstStartTime;
	private int maxSize = 10;
	private MatrixData matrixData;

	public MoveControlProgram(Context context) {
		super(context, R.raw.vertex_shader_drawbitmap,
				R.raw.fragment_shader_drawbitmap);
		mContext = context;
		matrixData = new MatrixData();
		firstStartTime = System.nanoTime();
		initVertex();

		uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
		maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");

		muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	@Override
	public void initMatrix(float ratio) {
		// A perspective frustum with its near plane at 1 and far plane at 100; the camera sits at
		// z 0.1 looking toward the origin, so each item's translate Z sets its depth.
		matrixData.setProjectFrustum(-ratio, ratio, -1, 1, 1, 100);
		matrixData.setCamera(0, 0, 0.1f, 0, 0, 0, 0, 1.0f, 0.0f);
	}

	public float[] getFinalMatrix() {
		return matrixData.getFinalMatrix();
	}

	private void initVertex() {
		vCount = 4;
		float[] vertices = new float[] { -1, -1, 1, -1, -1, 1, 1, 1 };
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asFloatBuffer();

		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);

		float[] texCoor = TextureRotationUtil.getImageCoordinateRotation(
				mOrientation, mCropRectF);

		ByteBuffer cbb = ByteBuffer.allocateDirect(texCoor.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		mtexBuffer = cbb.asFloatBuffer();
		mtexBuffer.put(texCoor);
		mtexBuffer.position(0);
	}

	public void updateVertex(RectF rect) {
		float left = CoordinateConvert.toGLX(rect.left);
		float top = CoordinateConvert.toGLY(rect.top);
		float right = CoordinateConvert.toGLX(rect.right);
		float bottom = CoordinateConvert.toGLY(rect.bottom);

		RectF VertexRectF = new RectF(left, top, right, bottom);
		float[] vertices = TextureRotationUtil.getImageCoordinateRotation(
				mOrientation, VertexRectF);
		// This reuses the buffer from initVertex rather than allocating a new one: put writes from
		// position 0, so the rotated coordinates must fit its eight floats or FloatBuffer throws
		// BufferOverflowException.
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);
	}

	public void setUniforms(int textureId) {
		// getFinalMatrix is read at call time, so it picks up the translations and rotation
		// applied since pushMatrix for the current item.
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false,
				getFinalMatrix(), 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(uTextureLocation, 0);
	}

	public void setAttrib() {
		GLES20.glVertexAttribPointer(maPositionHandle, 2, GLES20.GL_FLOAT,
				false, 2 * 4, mVertexBuffer);
		GLES20.glVertexAttribPointer(maTexHandle, 2, GLES20.GL_FLOAT, false,
				2 * 4, mtexBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexHandle);
	}

	public void draw() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);
	}

	public int getTexture() {
		return textureId;
	}

	public void setTexture(Bitmap bitmap) {
		textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	public void setMatrix(float[] matrix) {
		uMVPMatrixs = matrix;
	}

	public float[] getMatrix() {
		return uMVPMatrixs;
	}

	public void setRotation(float angle) {
		matrixData.rotate(angle, 0, 0, 1);
	}

	public void setTranslate(float x, float y, float z) {
		matrixData.translate(x, y, z);
	}

	public void pushMatrix() {
		matrixData.pushMatrix();
	}

	public void popMatrix() {
		matrixData.popMatrix();
	}

	public void setDrawList(ArrayList<MoveControlData> moveDataList) {
		this.moveDataList = moveDataList;
	}

	public void putDrawData(float currentTime) {
		// Worked case with onetimes at 1.5 and lastTime at 0: a frame at 1.2 s adds nothing, and a
		// frame at 1.6 s adds an item and sets lastTime to 1.6, so the next item comes after 3.1
		// s. lastTime moves on even without a data array.
		if (currentTime - lastTime > onetimes) {
			if (null != moveControlDataArray) {
				moveDataList.add(moveControlDataArray.getMoveControlData(
						mContext, currentTime));
			}
			lastTime = currentTime;
		}
	}

	public void setDataArray(MoveControlDataArray moveControlDataArray) {
		this.moveControlDataArray = moveControlDataArray;
	}

	/**
	 * Returns 0 or 1.
	 */
	public int getRandon() {
		return baseRandom.nextInt(2);
	}

	/**
	 * Removal goes by equals; an object not in the list leaves it unchanged.
	 */
	public void removeDrawData(PicMoveData picMoveData) {
		moveDataList.remove(picMoveData);
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Pushes the value 800 further from zero along its own sign: 300 gives 1100, -300 gives -1100,
	 * and 0 counts as negative, giving -800.
	 */
	public float getWidthOutScreenData(float width) {
		return width > 0 ? width + 800 : width - 800;
	}

	public float getHeightOutScreenData(float height) {
		return height > 0 ? height + 1200 : height - 1200;
	}

	@Override
	public void drawFrame() {
		// The blend is fixed at GL_ONE and one minus source alpha; the inherited sfactor and
		// dfactor are not used here.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Nanoseconds since construction divided by 1E9 give seconds as a float.
		float currentTime = (System.nanoTime() - firstStartTime) / 1E09f;
		putDrawData(currentTime);
		if (null != moveDataList) {
			for (int i = 0; i < moveDataList.size(); i++) {
				MoveControlData moveControlData = moveDataList.get(i);
				setTextureId(moveControlData.getTextureId());
				updateVertex(moveControlData.getRect());
				// The push here and the popMatrix after the draw keep each item's translations and
				// rotation from carrying over to the next item; the movement offset is applied
				// before the item's own translate.
				pushMatrix();
				setTranslate(moveControlData.getMoveHorizontal(),
						moveControlData.getMoveVertical(), 0);
				setTranslate(moveControlData.getTranslateX(),
						moveControlData.getTranslateY(),
						moveControlData.getTranslateZ());
				matrixData.rotate(moveControlData.getRotateAngle(moveControlData.getRotateType())
						, moveControlData.getAxisX(),
						moveControlData.getAxisY(),moveControlData.getAxisZ());
				useProgram();
				setUniforms(getTexture());
				setAttrib();
				draw();
				popMatrix();
			}
			// Only one item is removed per frame, after drawing: with maxSize 10, a spawn that
			// makes 11 items draws all 11 and then drops the oldest. A longer list passed to
			// setDrawList shrinks by one item per frame.
			if (null != moveDataList && moveDataList.size() > maxSize) {
				moveDataList.remove(0);
			}
		}
	}

	@Override
	public void writeJsonString(String writeDir, String jsonName) {
		// Without a data array, nothing is written.
		if (null != moveControlDataArray) {
			moveControlDataArray.writeJsonString(writeDir, jsonName);
		}
	}

	@Override
	public void writeTexture(Context context, String writeDir) {
		if (null != moveControlDataArray) {
			moveControlDataArray.writeTexture(context, writeDir);
		}
	}

}
