/*
 * Removes a single entry from Volley's disk cache without going through a request queue.
 */
package com.quanovik.jngjj.utils;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/** 从Volley的磁盘缓存中删除一个请求的缓存 */
	public static void cleanActivityHttpCache(Context context, String cacheKey) {
		// "volley" under the app cache directory is Volley's default cache folder. The key must be
		// the request's cache key.
		new DiskBasedCache(new File(context.getCacheDir(), "volley")).remove(cacheKey);
	}
}
