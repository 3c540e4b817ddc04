/*
 * Draws one textured rectangle under a fixed orthographic camera and exports the attribute record
 * and picture it was set up from. initMatrix must run before drawFrame so matrixData holds a
 * projection, and textureId stays 0 until a setTexture call loads one. Each frame sets blending,
 * binds the program, uploads the matrix and texture unit 0, points the attributes at the two
 * buffers and draws a four-vertex strip.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DrawBitmapAttr;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.utils.BitmapLruCache;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.TextureRotationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DrawBitmapProgram extends BaseProgram {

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
	private Context mContext = null;
	private DrawBitmapAttr mDrawBitmapAttr;
	private String changeBgPath;
	private MatrixData matrixData;

	/**
	 * Needs a current GL context: the base constructor compiles the shaders, and the lookups below
	 * query the linked program, giving -1 for any name absent from it.
	 */
	public DrawBitmapProgram(Context context) {
		super(context, R.raw.vertex_shader_drawbitmap,
				R.raw.fragment_shader_drawbitmap);
		sfactor = GLES20.GL_SRC_ALPHA;
		dfactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
		mContext = context;

		matrixData = new MatrixData();
		initVertex();

		uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
		maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");

		muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	private void initVertex() {
		vCount = 4;
		// With ratio 0.5625 the corners run from x -0.5625 to 0.5625 and y -1 to 1, so the quad
		// fills an orthographic view given the same ratio in initMatrix.
		float ratio = CoordinateConvert.getRatio();
		float[] vertices = new float[] { -1 * ratio, -1, 1 * ratio, -1,
				-1 * ratio, 1, 1 * ratio, 1 };
		// A native-order direct buffer at 4 bytes per float is what glVertexAttribPointer reads
		// from; rewinding after put makes GL start at the first float.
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

	/**
	 * Maps a screen-space rectangle to GL coordinates and replaces the full-view quad from
	 * initVertex, allocating a new direct buffer on each call.
	 */
	public void updateVertex(RectF rect) {
		float left = CoordinateConvert.toGLX(rect.left);
		float top = CoordinateConvert.toGLY(rect.top);
		float right = CoordinateConvert.toGLX(rect.right);
		float bottom = CoordinateConvert.toGLY(rect.bottom);

		RectF VertexRectF = new RectF(left, top, right, bottom);
		float[] vertices = TextureRotationUtil.getImageCoordinateRotation(
				mOrientation, VertexRectF);

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asFloatBuffer();

		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);
	}

	public void setUniforms(int textureId) {
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false,
				matrixData.getFinalMatrix(), 0);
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

	public void setTexture(Context context, String assertPath, String fileName,
			int isDownload) {
		Bitmap bitmap = ConfigUtil.loadDiyBitmap(context,
				Constant.PARTIAL_DIR, assertPath, fileName, isDownload);
		// When the picture cannot be loaded, the previous textureId stays in place.
		if (null == bitmap)
			return;
		textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
	}

	public void setChangeBgPath(String path){
		changeBgPath = path;
	}


	public void setMatrix(float[] matrix) {
		uMVPMatrixs = matrix;
	}

	public float[] getMatrix() {
		return uMVPMatrixs;
	}

	public void setBlendValue(int sf, int df) {
		sfactor = sf;
		dfactor = df;
	}

	@Override
	public void drawFrame() {
		// Blend factors come from setBlendValue; useProgram must come before setUniforms and
		// setAttrib, because uniform uploads act on the bound program.
		GLES20.glBlendFunc(sfactor, dfactor);
		useProgram();
		setUniforms(getTexture());
		setAttrib();
		draw();

	}

	@Override
	public void initMatrix(float ratio) {
		matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
		// The camera at z 3 looking at the origin puts the quad at z 0 three units away, between
		// the near plane at 1 and the far plane at 10.
		matrixData.setCamera(0, 0, 3, 0, 0, 0, 0, 1.0f, 0.0f);

	}

	/**
	 * @Description 保存需要读取的数据
	 *
	 */
	public void initProgram(Context context, DrawBitmapAttr drawBitmapAttr) {
		mDrawBitmapAttr = drawBitmapAttr;
	}

	@Override
	public int getProgramType() {
		return ProgramType.DRAWBITMAP_TYPE;
	}

	@Override
	public void writeJsonString(String filePath, String jsonName) {
		if (null == mDrawBitmapAttr)
			return;
		boolean bkDownload = mDrawBitmapAttr.isDownload();
		// The download flag is forced to true only while serializing, so the JSON always records
		// it as downloaded while the live object keeps its own value.
		mDrawBitmapAttr.setDownload(true);
		String jsonString = GsonUtil.objectToJson(mDrawBitmapAttr);
		mDrawBitmapAttr.setDownload(bkDownload);
		File file = new File(filePath, jsonName);
		try {
			FileUtil.writeSdcardFile(file.getAbsolutePath(), jsonString);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeTexture(Context mContext, String filePath) {
		if (null == mDrawBitmapAttr)
			return;
		String fileName = mDrawBitmapAttr.getTexture();
		if (TextUtils.isEmpty(changeBgPath)) {
			//不是点击的背景图
			boolean isdownload = mDrawBitmapAttr.isDownload();
			Bitmap bitmap = ConfigUtil.loadDiyBitmap(mContext,
					Constant.PARTIAL_DIR, "", fileName, isdownload ? 1 : 0);
			writeBitmap(filePath, fileName, bitmap);
		} else {
			// With a background path set, the picture comes from the memory cache under that key,
			// and a cache miss gives writeBitmap null, so nothing is written. The file keeps the
			// texture's name, so a name ending in .jpg is written as JPEG and any other as PNG.
			writeBitmap(filePath, fileName, BitmapLruCache.getInstance()
					.getBitmapFromMemCache(changeBgPath));
		}
	}
}
