/*
 * Reads a raw resource into a string, and throws an unchecked exception if it can't be read.
 */
package com.nordetix.livewp.utils.op;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextResourceReader {

	public static String readTextFileFromResource(Context context, int resourceId) {
		try (InputStream in = context.getResources().openRawResource(resourceId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoding once at the end keeps intact any multi-byte UTF-8 characters that straddle
			// two 4096-byte reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException("can't read resource " + resourceId, e);
		}
	}
}
