package com.bribetor.components.imagepreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetor.androidnma.domain.ImagePriviewBean;
import com.bribetor.util.ImageHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;

/**
 * 预览页底部缩略图条的数据：每张图片一个缩略图，按 imageUrl 加载。
 */
public class HorizontalScrollViewAdapter {

	private final LayoutInflater mInflater;
	private final List<ImagePriviewBean> mDatas;

	public HorizontalScrollViewAdapter(Context context, List<ImagePriviewBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public ImagePriviewBean getItem(int position) {
		return mDatas.get(position);
	}

	public View getView(int position, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.image_preview_item, parent, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_preview_item_iv);
		imageView.setTag(mDatas.get(position).getImageUrl());
		ImageHelper.displayImage(imageView);
		return view;
	}
}
