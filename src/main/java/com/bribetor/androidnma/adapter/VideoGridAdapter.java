package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.zsyl.glb.R;

import java.util.List;

/**
 * 上报页已录制小视频的网格：显示本地视频的缩略图；删除模式下每项显示删除键，点它交给 NewsDelPic 按位置删除。
 */
public class VideoGridAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<String> mPathList;
	private final NewsDelPic mDelVideo;
	private boolean isShowDelete = false;

	public VideoGridAdapter(Context context, List<String> pathList, NewsDelPic delVideo) {
		mInflater = LayoutInflater.from(context);
		mPathList = pathList;
		mDelVideo = delVideo;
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
		return mPathList == null ? 0 : mPathList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPathList.get(position);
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
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mPathList.get(position), MediaStore.Video.Thumbnails.MINI_KIND);
		if (thumb != null) {
			imageIv.setImageBitmap(thumb);
		} else {
			imageIv.setImageResource(R.drawable.empty_photo);
		}
		delIv.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		delIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDelVideo != null) {
					mDelVideo.delPic(position);
				}
			}
		});
		return convertView;
	}
}
