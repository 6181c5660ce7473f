/*
 * Shows remote images in ImageViews: DisplayImage records which URL each view wants, serves it
 * from a static LRU cache when present, and otherwise shows the stub and queues a download on a
 * shared three-thread pool. The worker downloads, caches and posts back to the main thread, where
 * the bitmap is set only if the view still wants that URL, so a recycled list row never shows a
 * stale image.
 */
package com.renmeren.hao.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络图片加载：先显示默认图片，在后台线程下载图片并缓存在内存中，
 * 下载完成后若ImageView要显示的还是这个地址就设置上去；下载失败时保留默认图片。
 */
public class ImageLoaders {

	private static final int TIME_OUT = 10000;

	/** 所有实例共用的内存缓存(最多约4MB)和下载线程池 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts bytes, not entries: a bitmap with 400 row bytes and 100 rows uses 40000 of
			// the 4194304 byte budget.
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "ImageLoaders");
					// Daemon threads do not keep the process alive.
					thread.setDaemon(true);
					return thread;
				}
			});

	/** 每个ImageView当前要显示的地址 */
	private final Map<ImageView, String> mImageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the main looper so setImageBitmap runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoaders(Context context) {
	}

	/**
	 * 显示网络图片
	 * 
	 * @param url
	 *            图片地址，为空时只显示默认图片
	 * @param imageView
	 * @param stubRes
	 *            默认图片
	 */
	public void DisplayImage(final String url, final ImageView imageView, int stubRes) {
		if (url == null || url.trim().length() == 0) {
			// Forgetting the view makes any queued or running download for it skip setting its
			// bitmap.
			mImageViews.remove(imageView);
			imageView.setImageResource(stubRes);
			return;
		}
		mImageViews.put(imageView, url);
		Bitmap bitmap = sMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stubRes);
		sExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Skips the download when the view was given another URL before this task started.
				if (!url.equals(mImageViews.get(imageView))) {
					return;
				}
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				// Cached even if the view has moved on, so the next request for this URL is served
				// from memory.
				sMemoryCache.put(url, loaded);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// 列表项被复用后ImageView可能已经换了地址
						if (url.equals(mImageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * 下载并解码图片，失败时返回null
	 */
	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
