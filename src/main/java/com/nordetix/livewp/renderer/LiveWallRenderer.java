/*
 * Drives the live-wallpaper drawing on the GL thread. onSurfaceCreated clears to transparent black
 * and calls setProgram, which picks the wallpaper and builds an EffectProgramsControl that does
 * all the drawing. The wallpaper comes from preferences when not a preview, and from the
 * constructor otherwise. onSurfaceChanged sets the viewport and the shared MatrixState projection
 * and camera, then passes the aspect ratio on, and onDrawFrame hands each frame to the control.
 * Touch and sensor input go to the same control and are dropped while it is null, and a save
 * request sets a flag that the next frame uses to read the drawn pixels back into a JPEG preview.
 */
package com.nordetix.livewp.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.control.ProgramsControl;
import com.nordetix.livewp.manager.ProgramManager;
import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.nordetix.livewp.program.DrawBitmapProgram;
import com.nordetix.livewp.program.DrawRectProgram;
import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.Geometry;
import com.nordetix.livewp.utils.op.MatrixState;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveWallRenderer implements GLSurfaceView.Renderer {

	private DrawRectProgram drawRectProgram;
	private DrawBitmapProgram drawBitmapProgram;
	private long globalStartTime;
	private int texture = -1;

	private final float[] projectionMatrix = new float[16];
	private final float[] viewMatrix = new float[16];
	private ParticleShaderProgram particleProgram;

	final Geometry.Vector particleDirection = new Geometry.Vector(-0.1f, -0.1f, 0f);
	final float angleVarianceInDegrees = 5f;
	final float speedVariance = 1f;

	private int texture_source = -1;
	private int texture_flutter = -1;
	private boolean isPreview = true;

	private final Context context;
	private int vWidth;
	private int vHeight;
	private ProgramsControl programsControl;
	private String witch;
	private int isDownloadFile;
	private EffectProgramsControl effectProgramsControl;

	// temporary bg
	private String tempBgPath = "";

	/**
	 * Live-wallpaper mode: with isPreview false, setProgram reads the selected wallpaper and its
	 * download flag from preferences.
	 */
	public LiveWallRenderer(Context context) {
		this.context = context;
		this.isPreview = false;
	}
	
	/**
	 * Preview mode: the wallpaper name and download flag are used as given, and preferences are
	 * not read for them.
	 */
	public LiveWallRenderer(Context context, String witch, int isDownloadFile) {
		this.context = context;
		this.isPreview = true;
		this.isDownloadFile = isDownloadFile;
		this.witch = witch;
	}

	public LiveWallRenderer(Context context, String witch, boolean isDownload) {
		this.context = context;
		this.isPreview = true;
		// Maps true to 1 and false to 0, whereas compatibleWithOldVersion maps a stored true to 2.
		this.isDownloadFile = (isDownload) ? 1 : 0;
		this.witch = witch;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 设置屏幕背景色RGBA
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		setProgram();

	}


	/**
	 * Runs from onSurfaceCreated, so on the GL thread; each call replaces effectProgramsControl
	 * with a new instance filled by ProgramManager.putProgramData.
	 */
	public void setProgram() {
		if(!isPreview){
			isDownloadFile = SharePrefUtil.getInt(context,SharePrefUtil.Key.IS_DOWNLOAD);
			witch = SharePrefUtil.getString(context,SharePrefUtil.Key.WHICHWP);
			Log.e("yang","isDownLoadFile " + isDownloadFile+ "  with "+witch);
			// A missing preference reads as the empty default, which falls back to the first entry
			// of the wallpaper list with the download flag 0.
			if(TextUtils.isEmpty(witch)){
				witch = WallpaperInfoManager.getInstance().getWpList().get(0).getWpName();
				isDownloadFile = 0;
			}
			// Runs after the fallback, so values stored under the _OLD keys, when present,
			// override both fields.
			compatibleWithOldVersion();
			// Keeps everything before the last slash, e.g. "a/b/c" becomes "a/b".
			if(witch.contains("/")){
				witch = witch.substring(0,witch.lastIndexOf("/"));
			}

		}
		effectProgramsControl = new EffectProgramsControl();

		Log.e("yang","with  isDownloadfile-: "+witch + isDownloadFile + tempBgPath);
		ProgramManager.putProgramData(context, effectProgramsControl, witch, isDownloadFile, false);

		// A background given through setBgPath is applied again to every new control, so it
		// carries over when the surface is recreated.
		if(!TextUtils.isEmpty(tempBgPath)){
			effectProgramsControl.changeBg(tempBgPath);
			Log.e("yang","enter !TextUtils.isEmpty(tempBgPath)");
		}

	}

	private void compatibleWithOldVersion() {
		// Uses contains rather than getBoolean because a stored false must still be moved over.
		boolean isRose = SharePrefUtil.contains(context,SharePrefUtil.Key.IS_DOWNLOAD_OLD);
		if(isRose){
			// A stored true becomes 2 and false becomes 0; both old keys are deleted after
			// reading, so the move happens once.
			isDownloadFile = SharePrefUtil.getBoolean(context,SharePrefUtil.Key.IS_DOWNLOAD_OLD) ? 2:0;
			SharePrefUtil.delete(context, SharePrefUtil.Key.IS_DOWNLOAD_OLD);
			witch = SharePrefUtil.getString(context,SharePrefUtil.Key.WHICHWP_OLD);
			SharePrefUtil.delete(context, SharePrefUtil.Key.WHICHWP_OLD);
			SharePrefUtil.setString(context,SharePrefUtil.Key.WHICHWP,witch);
			SharePrefUtil.setInt(context,SharePrefUtil.Key.IS_DOWNLOAD,isDownloadFile);
			Log.e("yang", "isVersion110_diyRose isDownLoadFile " + isDownloadFile+ " with "+witch);
		}

		// The copy runs on its own thread and copies before deleting the old folder; nothing
		// records that it ran, so it repeats on every non-preview setProgram.
		if(context.getPackageName().equals("com.nordetix.rose3dlivewp")){
			new Thread(){
				@Override
				public void run() {
					FileUtil.copyFolder(Constant.DIY_CACHE_DIR_OLD,Constant.DIY_CACHE_DIR);
					FileUtil.deleteFolder(new File(Constant.DIY_CACHE_DIR_OLD));
				}
			}.start();

		}
	}

	public void initMatrix(float with2highScale) {
		effectProgramsControl.initMatrix(with2highScale);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		vWidth = width;
		vHeight = height;
		// E.g. 1080x1920 gives 0.5625, so x spans -0.5625..0.5625 and y spans -1..1; the camera at
		// z=3 puts the z=0 plane inside the near 1 and far 10 range.
		float ratio = (float) width / height;
		MatrixState.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
		MatrixState.setCamera(0, 0, 3.0f, 0f, 0f, 0f, 0f, 1.0f, 0.0f); // 设置相机的位置
		MatrixState.setInitStack();
		// Relies on effectProgramsControl already existing; GLSurfaceView calls onSurfaceCreated
		// before onSurfaceChanged.
		initMatrix(ratio);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Redraw background color
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Blending is switched on every frame, but no blend function is set here.
		GLES20.glEnable(GL10.GL_BLEND);

		effectProgramsControl.drawFrame();


		// Checked after drawFrame so glReadPixels captures the frame just drawn, on the thread
		// that owns the GL context; the flag is cleared first so one request gives one capture.
		if(isstartSave){
			isstartSave = false;
			savePreviewBitmap();
		}
	}

	/**
	 * Only DOWN and MOVE are forwarded; UP and CANCEL are ignored. Touches are dropped until
	 * setProgram has built the control.
	 */
	public void onTouchEvent(MotionEvent e) {
		if (effectProgramsControl == null) {
			return;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			effectProgramsControl.onTouch(e);
			break;
		case MotionEvent.ACTION_MOVE:
			effectProgramsControl.onTouch(e);
			break;
		default:
			break;
		}
	}

	/**
	 * Set by saveZip and read by the next onDrawFrame.
	 */
	private String saveDir = "";
	private boolean isstartSave = false;

	private void savePreviewBitmap() {
		// Nothing is captured until saveZip has supplied a directory.
		if (!TextUtils.isEmpty(saveDir)) {
			final int mWidth = vWidth;
			final int mHeight = vHeight;
			final int[] mPixels = new int[mWidth * mHeight];
			final int[] mBitmapSource = new int[mWidth * mHeight];
			IntBuffer ib = IntBuffer.wrap(mPixels);
			ib.position(0);
			try {
				GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
				for (int i = 0; i < mHeight; i++) {
					// remember, that OpenGL bitmap is incompatible with Android
					// bitmap
					// and so, some correction need.
					int offset1 = i * mWidth;
					// Row i lands at row mHeight-1-i, e.g. with height 1920 row 0 goes to 1919.
					int offset2 = (mHeight - i - 1) * mWidth;
					for (int j = 0; j < mWidth; j++) {
						int texturePixel = mPixels[offset1 + j];
						// Swaps bits 16-23 with bits 0-7 and keeps bits 8-15 and 24-31, e.g.
						// 0x11223344 becomes 0x11443322.
						int blue = (texturePixel >> 16) & 0xff;
						int red = (texturePixel << 16) & 0x00ff0000;
						int pixel = (texturePixel & 0xff00ff00) | red | blue;
						mBitmapSource[offset2 + j] = pixel;
					}
				}
			} catch (GLException e) {
				e.printStackTrace();
			}
			Bitmap mBitmap = Bitmap.createBitmap(mBitmapSource, mWidth, mHeight, Bitmap.Config.RGB_565);
			ConfigUtil.writeBitmap(saveDir, "local_diy_preview.jpg", mBitmap);
		}
	}

	public void setSensorData(float x, float y, float z) {
		// Sensor values are dropped until setProgram has built the control.
		if (effectProgramsControl != null) {
			effectProgramsControl.onSensorChanged(x, y, z);
		}
	}

	public void saveZip(String dir) {
		if (effectProgramsControl != null) {
			// Only arms the capture; the preview image is written during a later onDrawFrame, not
			// within this call.
			isstartSave = true;
			saveDir = dir;
			effectProgramsControl.saveZip(context, dir);
		}
	}

	/**
	 * change diy background
	 * @param bgUrl
	 */
	public void setBgPath(String bgUrl) {
		// Only stores the path; it takes effect the next time setProgram runs.
		tempBgPath = bgUrl;
	}
}
