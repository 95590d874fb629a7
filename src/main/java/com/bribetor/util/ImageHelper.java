package com.bribetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Random;

/**
 * 网络图片显示（图片地址放在 ImageView 的 tag 中）和无头像人员的随机底色。
 */
public class ImageHelper {

	private static final int[] HEAD_COLORS = { R.color.contact_person_head_color1,
			R.color.contact_person_head_color2, R.color.contact_person_head_color3,
			R.color.contact_person_head_color4, R.color.contact_person_head_color5,
			R.color.contact_person_head_color6, R.color.contact_person_head_color7,
			R.color.contact_person_head_color8, R.color.contact_person_head_color9,
			R.color.contact_person_head_color10, R.color.contact_person_head_color11,
			R.color.contact_person_head_color12, R.color.contact_person_head_color13,
			R.color.contact_person_head_color14, R.color.contact_person_head_color15,
			R.color.contact_person_head_color16 };

	private static final Random RANDOM = new Random();

	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * 随机取一个头像底色（颜色资源）。
	 */
	public static int getPersonHeadRandom() {
		return HEAD_COLORS[RANDOM.nextInt(HEAD_COLORS.length)];
	}

	/**
	 * 显示 tag 中地址的图片。
	 */
	public static void displayImage(ImageView imageView) {
		displayImage(imageView, null);
	}

	/**
	 * 显示 tag 中地址的图片，加载期间显示 progress，结束后隐藏。
	 */
	public static void displayImage(ImageView imageView, final View progress) {
		Object tag = imageView.getTag();
		if (tag == null) {
			return;
		}
		ImageLoader loader = getLoader(imageView.getContext());
		if (progress == null) {
			loader.displayImage(tag.toString(), imageView, options);
			return;
		}
		loader.displayImage(tag.toString(), imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 图片加载器，首次使用时按默认配置初始化。
	 */
	private static ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
