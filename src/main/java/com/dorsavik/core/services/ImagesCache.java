/*
 * Process-wide LRU memory cache of bitmaps keyed by URL, limited to one eighth of the VM's maximum
 * heap; both the limit and each entry's size are counted in kilobytes so they compare directly.
 */
package com.dorsavik.core.services;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.dorsavik.helpers.Logger;

public class ImagesCache {

	/**
	 * Example: a 256 MB heap limit gives 262144 KB, so cacheSize is 32768 KB.
	 */
	private final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	private final int cacheSize = maxMemory / 8;

	private LruCache<String, Bitmap> mMemoryCache;

	private static ImagesCache cache;

	private ImagesCache() {
		Logger.debug(getClass(), "max size: " + cacheSize);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public synchronized static ImagesCache get() {
		if (cache == null) {
			cache = new ImagesCache();
		}
		return cache;
	}

	public void addToCache(final String url, final Bitmap bitmap) {
		// The first bitmap stored for a URL stays and later adds for it are ignored; the lookup
		// also marks that entry as recently used.
		if (getFromCache(url) == null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	public Bitmap getFromCache(final String url) {
		return mMemoryCache.get(url);
	}
}
