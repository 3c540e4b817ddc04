/*
 * Crops the picked image to the screen's aspect, caches the crop and lays a PreviewGLSurfaceView
 * over it. Intent extras give the image path, the wallpaper position and the download flag. The
 * save button writes the DIY wallpaper into a new folder from ConfigUtil.getDir. It then opens
 * LocalDiyPreviewActivity for that folder and closes this screen.
 */
package com.nordetix.livewp.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nordetix.livewp.R;
import com.nordetix.livewp.utils.BitmapLruCache;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.zview.PreviewGLSurfaceView;

import java.io.File;

/**
 * The custom background step: crops the picked image to the screen's aspect, shows the wallpaper
 * over it, and saves the two as a DIY wallpaper.
 */
public class CropperActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout surfaceView_root;
	private View bt_save;
	private PreviewGLSurfaceView surfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because BaseActivity.onCreate inflates whatever
		// layoutId holds at that moment.
		setParentContentView(R.layout.activity_cropper);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findAllView() {
		surfaceView_root = (RelativeLayout) findViewById(R.id.rl_surfaceView_root);
		bt_save = findViewById(R.id.bt_cropper_save);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		String imagePath = intent.getStringExtra("imagePath");
		// A missing extra skips decoding, and a file that fails to decode also gives null; both
		// end in the toast and finish.
		Bitmap image = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (image == null) {
			Toast.makeText(this, getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The crop is cached under the same key that setBgPath receives below.
		BitmapLruCache.getInstance().addBitmapToMemoryCache(imagePath, cropToScreen(image));
		surfaceView = new PreviewGLSurfaceView(this);
		surfaceView.initData(intent.getStringExtra("currentPosition"), intent.getBooleanExtra("isDownload", false));
		surfaceView.setBgPath(imagePath);
		surfaceView_root.addView(surfaceView);
	}

	/**
	 * The largest centred part of the image with the screen's aspect.
	 */
	private Bitmap cropToScreen(Bitmap image) {
		// Example: a 1080x1920 window gives 0.5625; a 2000x2000 image is wider than that, so width
		// becomes round(2000*0.5625)=1125 and height stays 2000.
		float screenAspect = (float) DensityUtil.getWindowWidth(this) / DensityUtil.getWindowHeigth(this);
		int width = image.getWidth();
		int height = image.getHeight();
		if ((float) width / height > screenAspect) {
			width = Math.round(height * screenAspect);
		} else {
			height = Math.round(width / screenAspect);
		}
		// The offsets centre the crop; in the example they are (2000-1125)/2=437 across and 0
		// down.
		return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
	}

	@Override
	protected void setListener() {
		bt_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		EventUtil.Diy.Diy_save(this);
		// Only the folder's last name goes to the preview screen, not the full path.
		String dir = ConfigUtil.getDir();
		surfaceView.saveZip(dir);
		Intent intent = new Intent(this, LocalDiyPreviewActivity.class);
		intent.putExtra("localDir", new File(dir).getName());
		startActivity(intent);
		finish();
	}
}
