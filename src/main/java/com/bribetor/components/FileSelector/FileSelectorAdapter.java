package com.bribetor.components.FileSelector;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.util.AndroidHelper;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 文件选择列表：分组为 FileBean，组内为 FileProperty。
 * 图片方式（isGrid）下每组只有一个子项，是该组图片的网格；否则每个文件一行。
 * 点击文件时把分组位置和组内位置交给 CustomListener。
 */
public class FileSelectorAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List mDatas;
	private int mGroupLayout;
	private int mChildLayout;
	private boolean mIsGrid;
	private CustomListener mListener;
	private LayoutInflater mInflater;

	public FileSelectorAdapter(Context context, List datas, int groupLayout, int childLayout, boolean isGrid,
			CustomListener listener) {
		mContext = context;
		mDatas = datas;
		mGroupLayout = groupLayout;
		mChildLayout = childLayout;
		mIsGrid = isGrid;
		mListener = listener;
		mInflater = LayoutInflater.from(context);
	}

	private FileBean group(int groupPosition) {
		return (FileBean) mDatas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mIsGrid ? 1 : group(groupPosition).getFiles().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return group(groupPosition).getFiles().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(mGroupLayout, null);
		FileBean bean = group(groupPosition);
		((TextView) view.findViewById(R.id.file_selector_group_tv))
				.setText(bean.getName() + " (" + bean.getFiles().size() + ")");
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view = mInflater.inflate(mChildLayout, null);
		if (mIsGrid) {
			final List<FileProperty> files = group(groupPosition).getFiles();
			GridView grid = (GridView) view.findViewById(R.id.file_selector_grid_gv);
			grid.setAdapter(new ImageAdapter(files));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> p, View v, int position, long id) {
					mListener.postion(groupPosition, position);
				}
			});
		} else {
			FileProperty fp = (FileProperty) getChild(groupPosition, childPosition);
			((ImageView) view.findViewById(R.id.file_selector_child_iv))
					.setBackgroundResource(AndroidHelper.getTypePic(fp.getName()));
			((TextView) view.findViewById(R.id.file_selector_child_name_tv)).setText(fp.getName());
			((TextView) view.findViewById(R.id.file_selector_child_info_tv)).setText(FileHelper.getShowFileSize(fp.getSize())
					+ "  " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(fp.getDate() * 1000)));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.postion(groupPosition, childPosition);
				}
			});
		}
		return view;
	}

	/** 一组图片的缩略图 */
	private class ImageAdapter extends BaseAdapter {
		private List<FileProperty> files;

		ImageAdapter(List<FileProperty> files) {
			this.files = files;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(mContext);
			int size = AndroidHelper.dip2px(mContext, 80);
			iv.setLayoutParams(new GridView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 8;
			iv.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getPath(), opts));
			return iv;
		}
	}
}
