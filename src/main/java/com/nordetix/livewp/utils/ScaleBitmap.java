package com.nordetix.livewp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a bitmap and scales it to a target width, keeping its aspect.
 */
public class ScaleBitmap {

	public static Bitmap getResourceBitmap(Resources resources, int id, int targetWidth) {
		return scaleToWidth(BitmapFactory.decodeResource(resources, id), targetWidth);
	}

	/**
	 * Returns null when the file is missing or can't be decoded.
	 */
	public static Bitmap getTargetWidthBitmap(String path, int targetWidth) {
		if (!new File(path).isFile()) {
			return null;
		}
		return scaleToWidth(BitmapFactory.decodeFile(path), targetWidth);
	}

	private static Bitmap scaleToWidth(Bitmap bitmap, int targetWidth) {
		if (bitmap == null || bitmap.getWidth() == targetWidth) {
			return bitmap;
		}
		int targetHeight = Math.max(1, Math.round((float) bitmap.getHeight() * targetWidth / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
	}
}
