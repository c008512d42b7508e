package com.velviza.apputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs (profile pictures, firm and app icons). The placeholder is shown until
 * the image has been loaded off the main thread; images are kept in memory and in the app's
 * cache directory, so a URL is downloaded once. Own code written for this project from its
 * callers (no library copy).
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private final File cacheDir;
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * Shows the image at url in the view, or the placeholder when url is null or fails to load. A
	 * view reused for another url before loading ends is left to the newer url.
	 */
	public void displayImage(final String url, final ImageView imageView, final int placeholder) {
		imageView.setTag(url);
		Bitmap cached = url != null ? memoryCache.get(url) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholder);
		if (url == null || "".equals(url)) {
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			File tmp = new File(cacheDir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setInstanceFollowRedirects(true);
				try (InputStream inputStream = connection.getInputStream();
					 OutputStream outputStream = new FileOutputStream(tmp)) {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, count);
					}
				}
				if (!tmp.renameTo(file)) {
					tmp.delete();
				}
			} catch (IOException | ClassCastException e) {
				Log.d(TAG, "getBitmap : " + e.getMessage());
				tmp.delete();
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Drops the images kept in memory and on disk.
	 */
	public void clearCache() {
		memoryCache.evictAll();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
