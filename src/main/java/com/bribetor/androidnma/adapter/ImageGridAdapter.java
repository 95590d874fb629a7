package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.components.multiPic.utils.SDCardImageLoader;
import com.bribetor.zsyl.glb.R;

import java.util.List;

/**
 * 发布页已选图片的网格：依次显示本地图片的缩略图，末尾（showAdd 为 true 时）是一个“添加”格，
 * 其位置等于图片数。删除模式下每张图片显示删除键，点它交给 NewsDelPic 按位置删除。
 */
public class ImageGridAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final boolean showAdd;
	private final List<String> mPathList;
	private final NewsDelPic mDelPic;
	private final SDCardImageLoader mLoader;
	private boolean isShowDelete = false;

	public ImageGridAdapter(Context context, boolean showAdd, List<String> pathList, NewsDelPic delPic) {
		mInflater = LayoutInflater.from(context);
		this.showAdd = showAdd;
		mPathList = pathList;
		mDelPic = delPic;
		mLoader = new SDCardImageLoader(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
	}

	/**
	 * 切换删除模式并刷新网格。
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = mPathList == null ? 0 : mPathList.size();
		return showAdd ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return position < mPathList.size() ? mPathList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_grid_item, parent, false);
		}
		ImageView imageIv = (ImageView) convertView.findViewById(R.id.image_grid_item_iv);
		ImageView delIv = (ImageView) convertView.findViewById(R.id.image_grid_item_del_iv);
		if (position >= mPathList.size()) {
			// 添加格
			imageIv.setTag(null);
			imageIv.setImageResource(R.drawable.image_grid_add);
			delIv.setVisibility(View.GONE);
			return convertView;
		}
		mLoader.loadImage(4, mPathList.get(position), imageIv, R.drawable.empty_photo);
		delIv.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		delIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDelPic != null) {
					mDelPic.delPic(position);
				}
			}
		});
		return convertView;
	}
}
