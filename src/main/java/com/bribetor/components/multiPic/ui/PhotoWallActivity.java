package com.bribetor.components.multiPic.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.multiPic.utils.SDCardImageLoader;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 图片墙：列出本机的图片（媒体库中的，及相机/图片目录下的），勾选后“确定”以 "paths" 返回所选路径。
 * <p>
 * 传入 "pathList"（已选路径，打开时即为勾选）与 "max_count"（本次最多可选张数）。
 */
public class PhotoWallActivity extends BaseActivity {

	private final ArrayList<String> mImageList = new ArrayList<String>();
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private int mMaxCount;
	private PhotoWallAdapter mAdapter;
	private SDCardImageLoader mLoader;
	private TextView mEmptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		activity = this;
		ScreenUtils.initScreen(this);
		mLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());

		mMaxCount = getIntent().getIntExtra("max_count", 9);
		mImageList.addAll(getLatestImagePaths());
		ArrayList<String> pathList = getIntent().getStringArrayListExtra("pathList");
		if (pathList != null) {
			for (String path : pathList) {
				if (mImageList.contains(path) && !mSelected.contains(path)) {
					mSelected.add(path);
				}
			}
		}

		initCommonTopOptBar(new String[]{"选择图片"}, "确定", true, false);
		updateTitle();
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("paths", mSelected);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		mEmptyTv = (TextView) findViewById(R.id.photo_wall_empty_tv);
		mEmptyTv.setVisibility(mImageList.isEmpty() ? View.VISIBLE : View.GONE);
		GridView gridView = (GridView) findViewById(R.id.photo_wall_grid);
		mAdapter = new PhotoWallAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
	}

	/**
	 * 勾选或取消第 position 张；已达 max_count 时不再勾选并提示。
	 */
	void toggle(int position) {
		String path = mImageList.get(position);
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() >= mMaxCount) {
			showToast(activity, "最多选择" + mMaxCount + "张图片！", Constants.TOAST_TYPE.INFO, 0);
			return;
		} else {
			mSelected.add(path);
		}
		updateTitle();
		mAdapter.notifyDataSetChanged();
	}

	private void updateTitle() {
		commonTopOptRightTv.setText("确定(" + mSelected.size() + "/" + mMaxCount + ")");
	}

	/**
	 * 本机图片路径，新的在前：先取媒体库，再补上相机与图片目录中媒体库未收录的文件。
	 */
	private ArrayList<String> getLatestImagePaths() {
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists() && !paths.contains(path)) {
					paths.add(path);
				}
			}
		} catch (Exception e) {
			// 媒体库不可用时只按目录查找
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		File[] dirs = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)};
		ArrayList<File> files = new ArrayList<File>();
		for (File dir : dirs) {
			collectImages(dir, files);
		}
		java.util.Collections.sort(files, new java.util.Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			if (!paths.contains(file.getPath())) {
				paths.add(file.getPath());
			}
		}
		return paths;
	}

	private void collectImages(File dir, ArrayList<File> out) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			String name = child.getName().toLowerCase(Locale.ROOT);
			if (child.isDirectory()) {
				collectImages(child, out);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				out.add(child);
			}
		}
	}

	class PhotoWallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.photo_wall_item, parent, false);
			}
			ImageView photoIv = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
			String path = mImageList.get(position);
			mLoader.loadImage(4, path, photoIv, R.drawable.empty_photo);
			checkBox.setChecked(mSelected.contains(path));
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(position);
				}
			});
			return convertView;
		}
	}
}
