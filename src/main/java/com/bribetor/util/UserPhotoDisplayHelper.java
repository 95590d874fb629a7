package com.bribetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Random;

/**
 * 显示用户头像：有头像地址时加载图片，没有（或加载失败）时显示带随机底色的姓名简称。
 * <ul>
 * <li>setImageView(context, imageView).displayImage()：图片地址取自 ImageView 的 tag，tag 为空时保持原样。</li>
 * <li>setImageViewUI(context, 容器, 地址, 简称).displayImageUI()：在头像容器（通常是 id 为 user_photo
 * 的 LinearLayout）里放入头像图片或简称。地址中 "&amp;" 之后的部分是附加参数，不参与加载。</li>
 * </ul>
 */
public class UserPhotoDisplayHelper {

	private static final int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	private static final int[] HEAD_COLORS = { R.color.contact_person_head_color1, R.color.contact_person_head_color2,
			R.color.contact_person_head_color3, R.color.contact_person_head_color4, R.color.contact_person_head_color5,
			R.color.contact_person_head_color6, R.color.contact_person_head_color7, R.color.contact_person_head_color8,
			R.color.contact_person_head_color9, R.color.contact_person_head_color10, R.color.contact_person_head_color11,
			R.color.contact_person_head_color12, R.color.contact_person_head_color13, R.color.contact_person_head_color14,
			R.color.contact_person_head_color15, R.color.contact_person_head_color16 };

	private static UserPhotoDisplayHelper instance;

	private Context mContext;
	private ImageView mImageView;
	private View mPhotoView;
	private String mUrl;
	private String mShortName;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(DEFAULT_HEAD_RESOURCE).showImageOnFail(DEFAULT_HEAD_RESOURCE)
			.cacheInMemory(true).cacheOnDisc(true).build();

	private UserPhotoDisplayHelper() {
	}

	public static synchronized UserPhotoDisplayHelper getInstance() {
		if (instance == null) {
			instance = new UserPhotoDisplayHelper();
		}
		return instance;
	}

	public UserPhotoDisplayHelper setImageView(Context context, ImageView imageView) {
		this.mContext = context;
		this.mImageView = imageView;
		return this;
	}

	public UserPhotoDisplayHelper setImageViewUI(Context context, View photoView, String url, String shortName) {
		this.mContext = context;
		this.mPhotoView = photoView;
		this.mUrl = url;
		this.mShortName = shortName;
		return this;
	}

	/** 按 ImageView 的 tag 加载头像 */
	public void displayImage() {
		ImageView imageView = mImageView;
		if (imageView == null || imageView.getTag() == null) {
			return;
		}
		String url = imageView.getTag().toString();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		loader(mContext).displayImage(url, imageView, options);
	}

	/** 在头像容器里显示头像或姓名简称 */
	public void displayImageUI() {
		View photoView = mPhotoView;
		if (photoView == null) {
			return;
		}
		String url = mUrl == null ? "" : mUrl.trim();
		if (url.contains("&")) {
			url = url.substring(0, url.indexOf("&"));
		}
		final String shortName = mShortName == null ? "" : mShortName;
		final Context context = mContext != null ? mContext : photoView.getContext();
		if (photoView instanceof ImageView) {
			ImageView iv = (ImageView) photoView;
			if (TextUtils.isEmpty(url)) {
				iv.setImageResource(randomColor());
			} else {
				loader(context).displayImage(url, iv, options);
			}
			return;
		}
		if (!(photoView instanceof ViewGroup)) {
			return;
		}
		final ViewGroup group = (ViewGroup) photoView;
		group.removeAllViews();
		FrameLayout frame = new FrameLayout(context);
		final ImageView head = new ImageView(context);
		head.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setTextColor(Color.WHITE);
		name.setText(shortName);
		frame.addView(head, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		group.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		head.setImageDrawable(new ColorDrawable(context.getResources().getColor(randomColor())));
		if (TextUtils.isEmpty(url)) {
			name.setVisibility(View.VISIBLE);
			return;
		}
		name.setVisibility(View.GONE);
		final String requested = url;
		head.setTag(requested);
		loader(context).displayImage(url, head, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null || !requested.equals(head.getTag())) {
					name.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				head.setImageDrawable(new ColorDrawable(context.getResources().getColor(randomColor())));
				name.setVisibility(View.VISIBLE);
			}
		});
	}

	private static int randomColor() {
		return HEAD_COLORS[new Random().nextInt(HEAD_COLORS.length)];
	}

	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited() && context != null) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
