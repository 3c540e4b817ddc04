/*
 * Stand-in for the maker's helper library, which no registry serves: the picked image's path.
 */
package com.nordetix.moreapp.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RCImageUtils {

	/**
	 * The file path of a picked image: a file: URI's path, or a content: URI's MediaStore data
	 * column. Null when there is none.
	 */
	public static String getRealPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		}
		return null;
	}
}
