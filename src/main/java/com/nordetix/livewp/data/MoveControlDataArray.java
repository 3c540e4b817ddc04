/*
 * Produces randomized particle settings for one moving effect from its configured detail, and
 * exports that configuration together with its texture images. setData must be called first: it
 * stores the attribute and detail and sizes a texture-id cache, and without it getMoveControlData
 * returns null. Each getMoveControlData call picks a random texture, loading and caching its GL id
 * on first use. It then draws random start offsets, rotation speed and Z speed from the detail's
 * A/B ranges. writeJsonString and writeTexture use the same stored attribute and write files into
 * an export folder.
 */
package com.nordetix.livewp.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.livewp.bean.MoveControlAttr;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class MoveControlDataArray {
	private MoveControlAttr moveControlAttr;
	private MoveControlAttr.MoveControlAttrDetail mDetail;
	private Context mContext;
	private String wallpaperName;
	private int isDownload;

	public MoveControlDataArray(Context mContext) {
		
		this.mContext = mContext;
		this.random = new Random();
	}

	public void setData(String wpName,MoveControlAttr moveControlAttr,int isDownload) {
		this.wallpaperName = wpName;
		this.isDownload = isDownload;
		if (moveControlAttr!=null) {
			this.moveControlAttr = moveControlAttr;
			mDetail = moveControlAttr.getMoveControlData();
			if (mDetail!=null) {
				initTextureIdArray(mDetail.getTexture());
			}
		}
	}
	public void writeJsonString(String writeDir, String name) {
		if (moveControlAttr != null) {
			boolean isOnline = moveControlAttr.isDownload();
			// The flag is forced to true only for the serialized copy and restored right after, so
			// the in-memory state is unchanged.
			moveControlAttr.setDownload(true);// 写入配置文件时临时改为true
			String json = GsonUtil.objectToJson(moveControlAttr);
			moveControlAttr.setDownload(isOnline);
			File file = new File(writeDir, name);

			try {
				FileUtil.writeSdcardFile(file.getAbsolutePath(), json);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void writeTexture(Context context, String writeDir) {
		// Nothing is written until setData has supplied both the attribute and its detail.
		if (moveControlAttr == null || mDetail == null) {
			return;
		}
		String[] textureArr = mDetail.getTexture();
		if (textureArr != null) {
			for (int i = 0; i < textureArr.length; i++) {
				String textureItem = textureArr[i];
				// Each texture is reloaded through ConfigUtil with the stored wallpaper name and
				// download flag, then saved under its own file name.
				Bitmap bitmap = ConfigUtil.loadBitmap(context,
						wallpaperName, textureItem,isDownload);
				LogUtil.e("isDownload==="+isDownload);
				writeBitmap(writeDir, textureItem, bitmap);
			}
		}
	}
	public void writeBitmap(String dir, String name, Bitmap bitmap) {
		File img = new File(dir, name);
		Bitmap.CompressFormat format;
		// A name ending in ".jpg" is written as JPEG; any other name, including ".jpeg", is
		// written as PNG, both at quality 100.
		if (name.endsWith(".jpg")) {
			format = Bitmap.CompressFormat.JPEG;
		} else {
			format = Bitmap.CompressFormat.PNG;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(img);
			bitmap.compress(format, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	int[] mTextures;
	public void setTextures(int[] textures) {
		this.mTextures = textures;
	}
	Random random ;
	private int[] textureIds;
	/**
	 * Every slot starts at -1, meaning no GL texture is loaded yet for that index; a null or empty
	 * array leaves any earlier cache in place.
	 */
	public void initTextureIdArray(String[] textures) {
		if (textures!=null&&textures.length>0) {
			textureIds = new int[textures.length];
			for (int i = 0; i < textureIds.length; i++) {
				textureIds[i] = -1;
			}
		}
	}

	public int getTextureIds(Context context,String wallpaperName,String[] textures,int isDownload) {
		int textureIdData = -1;
		Bitmap bitmap = null;
		if (textures!=null&&textures.length>0) {
			int length = textures.length;
			// One texture is chosen uniformly; its id is loaded once and then reused, with the
			// cache indexed by position in the array given to initTextureIdArray.
			int index = random.nextInt(length);
			String textureItem = textures[index];
			if (textureIds!=null) {
				if (textureIds[index]!=-1) {
					textureIdData = textureIds[index];
				}else {
					bitmap = ConfigUtil.loadBitmap(context, wallpaperName, textureItem, isDownload);
					textureIdData = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
					textureIds[index] = textureIdData;
				}
			}else {
				// With no cache, every call loads a new GL texture.
				bitmap = ConfigUtil.loadBitmap(context, wallpaperName, textureItem, isDownload);
				textureIdData = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
			}
		}
		// Stays -1 when no textures are given.
		return textureIdData;
	}

	public MoveControlData getMoveControlData(Context mContext,float currentTime) {
		MoveControlData moveControlData = null;
		if (mDetail != null) {
			moveControlData = new MoveControlData(mContext,mDetail.getWidth(),mDetail.getHeight(),0);
			moveControlData.setTextureId(getTextureIds(mContext,wallpaperName,mDetail.getTexture(),isDownload));
			// The offset is nextInt(A)+B, so A must be positive. For example, A=100 and B=-50 give
			// a value in [-50, 49], which getWidthOutScreenData then pushes 270 dp further from
			// zero before conversion to GL units.
			moveControlData.setMoveHorizontal(CoordinateConvert
					.toGLWidth(getWidthOutScreenData(random
							.nextInt(mDetail.getMoveHorizontalA())
							+ mDetail.getMoveHorizontalB())));
			// Same scheme as the horizontal offset, with a 400 dp push, and the converted value is
			// negated.
			moveControlData.setMoveVertical(-CoordinateConvert
					.toGLHeight(getHeightOutScreenData(random
							.nextInt(mDetail.getMoveVerticalA())
							+ mDetail.getMoveVerticalB())));
			// 顺时针逆时旋转
			if (getRandom() == 0) {
				moveControlData.initRotate(0, 0, random.nextFloat()
						* mDetail.getRotateAngleIncreateA()
						+ mDetail.getRotateAngleIncreateB(),
						mDetail.getRotateType());

			} else {
				moveControlData.initRotate(0, 0, -random.nextFloat()
						* mDetail.getRotateAngleIncreateA()
						- mDetail.getRotateAngleIncreateB(),
						mDetail.getRotateType());
			}
			moveControlData.initTranslateX(mDetail.getMaxTranslateX(),
					mDetail.getMoveIncreateX());
			moveControlData.initTranslateY(mDetail.getMaxTranslateY(),
					mDetail.getMoveIncreateY());
			// The Z increment is always the negative of a value in [B, A+B).
			moveControlData
					.initTranslateZ(
							mDetail.getMaxTranslateZ(),
							-random.nextFloat()
									* mDetail.getMoveIncreateZA()
									- mDetail.getMoveIncreateZB());
		}

		return moveControlData;
	}

	public int getRandom() {
		return random.nextInt(2);
	}

	public float getWidthOutScreenData(float coodData) {
		// Zero takes the else branch and is pushed in the negative direction, for example 0
		// becomes -270 dp in pixels.
		if (coodData > 0) {
			// A、正向->向右出屏幕区域->new CoodData>0
			coodData = coodData + DensityUtil.dip2px(mContext, 270);

		} else {
			// B、负向->向左出屏幕区域->new CoodData<0
			coodData = coodData - DensityUtil.dip2px(mContext, 270);
		}
		return coodData;
	}

	public float getHeightOutScreenData(float coodData) {
		// As with width, zero is pushed in the negative direction, here by 400 dp.
		if (coodData > 0) {
			// A、 正向->向上出屏幕区域->new CoodData>0
			coodData = coodData + DensityUtil.dip2px(mContext, 400);
		} else {
			// B、负向->向下出屏幕区域->new CoodData<0
			coodData = coodData - DensityUtil.dip2px(mContext, 400);
		}
		return coodData;
	}

}
