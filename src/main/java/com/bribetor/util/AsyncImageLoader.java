package com.bribetor.util;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bribetor.http.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片（机构标志、背景、头像）：先查内存，再查本地文件，都没有时在后台下载，
 * 下载完成后在主线程回调 ImageCallback。
 */
public class AsyncImageLoader {

	private static AsyncImageLoader instance;

	/** 本地图片目录 */
	private static final String IMAGE_DIR = FileHelper.FILE_DIR + "/images/";

	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, View imageView, String imageUrl);
	}

	public static synchronized AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	/**
	 * 取图片：内存或本地已有时直接返回；否则返回 null，后台下载后回调（callback 可为 null，仅预先下载）。
	 * @param saveLocal 下载后是否存到本地
	 */
	public Drawable loadLocalDrawable(final String imageUrl, final View view,
			final ImageCallback callback, final boolean saveLocal) {
		Drawable cached = fromCache(imageUrl);
		if (cached != null) {
			return cached;
		}
		final File local = localFile(imageUrl);
		if (local.exists()) {
			Drawable d = readFile(local);
			if (d != null) {
				putCache(imageUrl, d);
				return d;
			}
		}
		download(imageUrl, imageUrl, saveLocal ? local : null, view, callback, 1);
		return null;
	}

	/**
	 * 头像类图片：地址形如 "下载地址&版本"，按整个字符串存本地（版本变化时重新下载），
	 * 按 & 前的地址下载；结果一律通过回调给出（取不到时 drawable 为 null）。
	 * @param reload 为 true 时不用本地已有的文件
	 * @param times 下载失败时最多尝试的次数
	 */
	public void loadDrawableLocaleFile(final String imageUrl, final View view, boolean reload,
			final ImageCallback callback, int times) {
		final File local = localFile(imageUrl);
		if (!reload) {
			Drawable cached = fromCache(imageUrl);
			if (cached == null && local.exists()) {
				cached = readFile(local);
			}
			if (cached != null) {
				putCache(imageUrl, cached);
				callback.imageLoaded(cached, view, imageUrl);
				return;
			}
		}
		String url = imageUrl.contains("&") ? imageUrl.substring(0, imageUrl.indexOf("&")) : imageUrl;
		download(url, imageUrl, local, view, callback, Math.max(1, times));
	}

	/**
	 * 解码图片时的缩小倍数（2 的幂，超过 8 时取 8 的倍数），使图片短边不小于 minSideLength、
	 * 像素数不超过 maxNumOfPixels；不限制的一项传 -1。options 中须已有图片的宽高。
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	private void download(final String url, final String key, final File saveTo, final View view,
			final ImageCallback callback, final int times) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable d = null;
				for (int i = 0; i < times && d == null; i++) {
					d = fetch(url, saveTo);
				}
				if (d != null) {
					putCache(key, d);
				}
				final Drawable result = d;
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(result, view, key);
						}
					});
				}
			}
		}).start();
	}

	private Drawable fetch(String url, File saveTo) {
		try {
			InputStream is = HttpClient.loadResource(url);
			if (saveTo == null) {
				Drawable d = Drawable.createFromStream(is, "src");
				is.close();
				return d;
			}
			saveTo.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(saveTo);
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			is.close();
			return readFile(saveTo);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Drawable readFile(File file) {
		try {
			InputStream in = new FileInputStream(file);
			Drawable d = Drawable.createFromStream(in, "src");
			in.close();
			return d;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private File localFile(String key) {
		return new File(IMAGE_DIR + new MD5Utils().getMD5ofStr(key));
	}

	private synchronized Drawable fromCache(String key) {
		SoftReference<Drawable> ref = imageCache.get(key);
		return ref == null ? null : ref.get();
	}

	private synchronized void putCache(String key, Drawable d) {
		imageCache.put(key, new SoftReference<Drawable>(d));
	}
}
