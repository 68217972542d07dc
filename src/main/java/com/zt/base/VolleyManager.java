/*
 * Hands out one lazily created instance whose queue and image loader every caller shares. The
 * Context given to the first getInstance call only supplies its application context; later calls
 * ignore their argument.
 */
package com.zt.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The program's one Volley request queue, and an image loader over it that keeps recent bitmaps
 * in memory.
 */
public class VolleyManager {
	private static VolleyManager instance;
	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleyManager(Context context) {
		// The application context keeps the shared queue from holding on to the first screen that
		// asked for it.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			// LruCache counts entries here, as sizeOf is not overridden, so it keeps the 20 most
			// recent bitmaps whatever their size.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/**
	 * Synchronized so two first calls on different threads cannot build two queues.
	 */
	public static synchronized VolleyManager getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyManager(context);
		}
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		requestQueue.add(request);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
