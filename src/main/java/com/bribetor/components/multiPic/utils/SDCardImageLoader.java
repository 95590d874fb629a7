package com.bribetor.components.multiPic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地（SD 卡）图片的缩略图加载：按目标尺寸采样解码，在后台线程读取，内存中按路径缓存。
 * 显示前核对 ImageView 的 tag 仍是该路径，列表复用时不会显示错图。
 */
public class SDCardImageLoader {

	private final LruCache<String, Bitmap> imageCache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int screenW;
	private final int screenH;

	public SDCardImageLoader(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		imageCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * 按 smallRate 缩小（如 3 表示屏幕宽的三分之一）加载 filePath 到 imageView；
	 * 加载前显示 defaultRes 占位图。
	 */
	public void loadImage(final int smallRate, final String filePath, final ImageView imageView, int defaultRes) {
		imageView.setTag(filePath);
		Bitmap cached = imageCache.get(filePath);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(defaultRes);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(filePath, Math.max(1, smallRate));
				if (bitmap == null) {
					return;
				}
				imageCache.put(filePath, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (filePath.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 读取图片尺寸后按目标宽高（屏幕的 1/smallRate）算出采样率再解码。
	 */
	public Bitmap decode(String filePath, int smallRate) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opt);
		int targetW = Math.max(1, screenW / smallRate);
		int targetH = Math.max(1, screenH / smallRate);
		int sample = 1;
		while (opt.outWidth / (sample * 2) >= targetW && opt.outHeight / (sample * 2) >= targetH) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		return BitmapFactory.decodeFile(filePath, opt);
	}
}
