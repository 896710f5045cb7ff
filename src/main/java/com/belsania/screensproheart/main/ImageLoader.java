/*
 * Shows remote images in ImageViews: DisplayImage records which URL each view wants, serves a
 * cached bitmap at once, and otherwise sets the placeholder and queues a download. A worker
 * decodes the stream, caches the bitmap by URL and posts to the main thread, which applies it only
 * if the view still wants that URL.
 */
package com.belsania.screensproheart.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.belsania.screensproheart.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the UI thread and keeps the ones it has loaded. A view that is bound again
 * to another URL before its image arrives does not get the old image.
 */
public class ImageLoader {

	private final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so any earlier pending download for this view sees a
		// different URL and is not applied.
		imageViews.put(imageView, url);
		Bitmap bitmap = bitmaps.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.default_image_background);
		executor.submit(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap loaded = BitmapFactory.decodeStream(is);
					is.close();
					bitmaps.put(url, loaded);
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(imageViews.get(imageView))) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				} catch (IOException e) {
					// On failure nothing is cached, the placeholder stays, and the next call for
					// this URL tries again.
					e.printStackTrace();
				}
			}
		});
	}
}
