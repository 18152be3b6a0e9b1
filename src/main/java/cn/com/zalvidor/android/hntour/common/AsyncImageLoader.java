/*
 * Downloads images on a shared pool of three threads and hands the results back on the main
 * thread. Results are cached in memory by URL when isCache is set. A cache hit is returned
 * directly; a miss returns null and later calls the callback exactly once with the bitmap, or with
 * null on failure. The cache map is only touched from the main thread, provided loadDrawable and
 * clearBitmap are called there.
 */
package cn.com.zalvidor.android.hntour.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，结果在主线程回调
 */
public class AsyncImageLoader {

	/**
	 * Static, so all loader instances share these three threads and queue behind each other.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by full URL; entries stay until clearBitmap.
	 */
	private final Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	/** 是否把图片留在内存缓存中（大图不留） */
	private final boolean isCache;

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		this(context, true);
	}

	public AsyncImageLoader(Context context, boolean isCache) {
		this.isCache = isCache;
	}

	/**
	 * @return 缓存中的图片；没有时返回 null，下载后回调（失败时回调 null）
	 */
	public Bitmap loadDrawable(final String imageUrl, final ImageCallback callback) {
		// Two misses for the same URL before the first download finishes each start their own
		// download.
		Bitmap bitmap = imageCache.get(imageUrl);
		if (bitmap != null) {
			return bitmap;
		}
		POOL.execute(new Runnable() {
			public void run() {
				Bitmap loaded = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					loaded = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Copied to a final variable so the main-thread runnable can capture it.
				final Bitmap result = loaded;
				handler.post(new Runnable() {
					public void run() {
						// With isCache false nothing is kept, and every call for that URL
						// downloads again.
						if (isCache && result != null) {
							imageCache.put(imageUrl, result);
						}
						callback.imageLoaded(result, imageUrl);
					}
				});
			}
		});
		return null;
	}

	/**
	 * 回收缓存的图片
	 */
	public void clearBitmap() {
		for (Bitmap bitmap : imageCache.values()) {
			// Recycled bitmaps can no longer be drawn, so views that show them must be given other
			// images first.
			bitmap.recycle();
		}
		imageCache.clear();
	}
}
