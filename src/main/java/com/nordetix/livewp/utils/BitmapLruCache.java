/*
 * A process-wide singleton cache that maps a path to its bitmap; the least recently used bitmaps
 * are dropped once their total size passes the limit.
 */
package com.nordetix.livewp.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps by their path, an eighth of the heap in size.
 */
public class BitmapLruCache {
	private static final BitmapLruCache instance = new BitmapLruCache();
	private final LruCache<String, Bitmap> memCache;

	private BitmapLruCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Measures each entry in bytes, so the limit set above is a byte budget.
				return bitmap.getByteCount();
			}
		};
	}

	public static BitmapLruCache getInstance() {
		return instance;
	}

	public void addBitmapToMemoryCache(String path, Bitmap bitmap) {
		memCache.put(path, bitmap);
	}

	public Bitmap getBitmapFromMemCache(String path) {
		return path == null ? null : memCache.get(path);
	}
}
