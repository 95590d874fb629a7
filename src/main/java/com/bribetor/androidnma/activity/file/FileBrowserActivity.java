/*
 * Lets the user browse device storage and pick one file to upload, returning its canonical path
 * under FILE_PAHT with RESULT_OK. Browsing starts at /mnt, /storage or /, whichever exists first;
 * at that level only visible entries whose names contain sdcard are listed, and deeper levels list
 * every visible entry. currentParent and currentFiles hold the directory on screen and its sorted
 * listing, and they are replaced together before each inflateListView call, so a list position
 * indexes currentFiles. Tapping a file asks for confirmation, after which SubmitListener checks a
 * size limit chosen from the device's total memory.
 */
package com.bribetor.androidnma.activity.file;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileBrowserActivity extends BaseActivity {

	public static final String FILE_PAHT = "file_path";
	/**
	 * Upload cap in megabytes, applied on devices with at least 700 MB of total memory.
	 */
	public static final long newFileSize = (long) (10);
	private RelativeLayout parentLayout;
	private File[] currentFiles;
	private TextView mPathTV;
	private File currentParent;
	private File mntRoot = new File("/mnt/");
	private File storageRoot = new File("/storage/");
	private File rootDir = new File("/");
	/**
	 * Byte limit kept as a decimal string and parsed with Long.parseLong; it applies on devices
	 * with less than 700 MB of memory.
	 */
	private final String fileLimitSize = Cache.UPLOAD_FILE_LIMIT_SIZE;
	/**
	 * Set when browsing starts at /, so getFileFilter applies the sdcard-only filter at / itself
	 * but lists everything in one-level directories such as /mnt.
	 */
	private boolean useRootDirectory = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_browser);
		activity = this;

		initCommonTopBar("文件浏览");
		commonTopOptTV.setVisibility(View.GONE);

		listView = (ListView) findViewById(android.R.id.list);
		mPathTV = (TextView) findViewById(R.id.file_brower_path_tv);
		parentLayout = (RelativeLayout) findViewById(R.id.file_brower_back_parent_rl);
		// This row is shown only below the starting level, so moving up always has a parent to
		// list; any failure is printed and the view stays as it was.
		parentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					currentParent = currentParent.getParentFile();
					currentFiles = currentParent
							.listFiles(getFileFilter(currentParent.getPath()));
					inflateListView(currentFiles);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		commonTopBackTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A hidden parent row means the starting level is on screen, so back cancels the
				// picker; otherwise it moves up one level.
				if (parentLayout.getVisibility() == View.GONE) {
					FileBrowserActivity.this.setResult(RESULT_CANCELED);
					finish();
				} else {
					currentParent = currentParent.getParentFile();
					currentFiles = currentParent
							.listFiles(getFileFilter(currentParent.getPath()));
					inflateListView(currentFiles);
				}
			}
		});

		mntRoot = new File("/mnt/");
		storageRoot = new File("/storage/");
		rootDir = new File("/");
		// The first existing root becomes the starting level; if none exists, the picker closes
		// after a toast.
		if (mntRoot.exists()) {
			currentParent = mntRoot;
			currentFiles = mntRoot.listFiles(new MyFileFilter());
			inflateListView(currentFiles);
		} else if (storageRoot.exists()) {
			currentParent = storageRoot;
			currentFiles = storageRoot.listFiles(new MyFileFilter());
			inflateListView(currentFiles);
		} else if (rootDir.exists()) {
			useRootDirectory = true;
			currentParent = rootDir;
			currentFiles = rootDir.listFiles(new MyFileFilter());
			inflateListView(currentFiles);
		} else {
			showToast(activity, "您的手机尚未装载SD卡！",
					Constants.TOAST_TYPE.ALERT, 1);
			finish();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A file opens a confirmation dialog whose submit runs SubmitListener for this
				// position. A directory is entered only if listFiles returns at least one visible
				// entry, so an unreadable folder (null listing) leaves the view unchanged and
				// shows a toast.
				if (currentFiles[position].isFile()) {
					final int p = position;
					mTipDialog = new TipDialog(activity, 0.8, 0.3,
							"您确定要上传该文件吗？", null, null,
							new SubmitListener(p)).getInstance();
				} else {
					File[] children = currentFiles[position]
							.listFiles(new MyFileFilter2());
					if (children == null || children.length == 0) {
						showToast(activity, "当前路径不可访问或该路径下没有文件",
								Constants.TOAST_TYPE.ALERT, 1);
					} else {
						currentParent = currentFiles[position];
						currentFiles = children;
						inflateListView(currentFiles);
					}
				}
			}
		});
	}

	// 顶层目录只显示sdcard，其余目录显示所有非隐藏文件
	private FileFilter getFileFilter(String parentPath) {
		FileFilter fileFilter = null;
		if (((currentParent.getPath()).lastIndexOf("/")) == 0) {
			if (useRootDirectory) {
				if (currentParent.getPath().equals("/")) {
					fileFilter = new MyFileFilter();
				} else {
					fileFilter = new MyFileFilter2();
				}
			} else {
				fileFilter = new MyFileFilter();
			}
		} else {
			fileFilter = new MyFileFilter2();
		}
		return fileFilter;
	}

	private void inflateListView(File[] files) {

		try {
			// /mnt, /storage and / are the only possible starting levels, so hiding the parent row
			// there stops the user from climbing above the start.
			if (currentParent.getCanonicalPath().equals("/mnt")
					|| currentParent.getCanonicalPath().equals("/storage")) {
				parentLayout.setVisibility(View.GONE);
			} else if (currentParent.getCanonicalPath().equals("/")) {
				parentLayout.setVisibility(View.GONE);
			} else {
				parentLayout.setVisibility(View.VISIBLE);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Sorting in place reorders currentFiles itself, so each adapter row keeps the same index
		// as its File in currentFiles.
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File f1, File f2) {
				return f1.getName().toUpperCase()
						.compareTo(f2.getName().toUpperCase());
			}
		});

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < files.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			if (files[i].isDirectory()) {
				listItem.put("icon", R.drawable.icon_folder);
			} else {

				// The extension keeps its dot and is lower-cased, e.g. Report.PDF gives .pdf for
				// the icon lookup.
				if (files[i].getName().lastIndexOf(".") != -1) {
					String ext = files[i].getName().substring(
							files[i].getName().lastIndexOf("."),
							files[i].getName().length()).toLowerCase();
					listItem.put("icon", AndroidHelper.getTypePic(ext));
				} else {
					listItem.put("icon",
							R.drawable.common_file_type_unknow__icon);
				}

			}
			listItem.put("fileName", files[i].getName());
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.common_list_item_tv_iv, new String[] { "icon",
						"fileName" }, new int[] { R.id.iv_icon, R.id.tv_title });
		listView.setAdapter(simpleAdapter);

		try {
			mPathTV.setText("当前路径为：" + currentParent.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if (parentLayout.getVisibility() == View.GONE) {
				finish();
			} else {
				currentParent = currentParent.getParentFile();
				currentFiles = currentParent.listFiles(getFileFilter(currentParent.getPath()));
				inflateListView(currentFiles);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The canonical path resolves links and relative parts before it is returned to the caller.
	 */
	private void selectFile(File f) {
		try {
			intent = new Intent();
			intent.putExtra(FILE_PAHT, f.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Starting-level filter: only visible entries whose name contains sdcard, e.g. sdcard or
	 * sdcard0.
	 */
	private class MyFileFilter implements FileFilter {

		@Override
		public boolean accept(File file) {
			if (!file.isHidden() && file.getName().contains("sdcard")) {
				return true;
			} else {
				return false;
			}
		}
	}

	private class MyFileFilter2 implements FileFilter {

		@Override
		public boolean accept(File file) {
			if (!file.isHidden()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Reads the first line of /proc/meminfo and returns its second whitespace-separated field
	 * times 1024. For example, "MemTotal: 2048000 kB" splits into MemTotal:, 2048000 and kB,
	 * giving 2097152000 bytes. An IOException leaves 0, which SubmitListener treats as a
	 * low-memory device.
	 */
	public static long getTotalMemory() {
		long totalMemory = 0;
		String meminfoPath = "/proc/meminfo";
		String mTotal;
		String[] strings = null;
		try {
			FileReader fileReader = new FileReader(meminfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			mTotal = bufferedReader.readLine();
			strings = mTotal.split("\\s+");
			for (String num : strings) {
				Log.i(mTotal, num + "\t");
			}
			totalMemory = Long.parseLong(strings[1]) * 1024;
			bufferedReader.close();
		} catch (IOException e) {
		}
		return totalMemory;
	}

	/**
	 * Remembers the tapped position so the confirm button acts on that entry of currentFiles.
	 */
	private class SubmitListener implements View.OnClickListener {
		private int p;

		public SubmitListener(int position) {
			p = position;
		}

		@Override
		public void onClick(View v) {
			long availble = -1;
			FileInputStream fis;
			try {
				fis = new FileInputStream(currentFiles[p]);
				// The available() count of a freshly opened stream is used as the emptiness check;
				// -1 remains when the file cannot be opened.
				availble = fis.available();
			} catch (Exception e) {
				showToast(activity, "上传文件失败!",
						Constants.TOAST_TYPE.ALERT, 1);
			}
			// 设备总内存阈值，决定可上传的附件大小上限
			int newMemory = 700 * 1024 * 1024;
			String flag = currentFiles[p].getName();
			// Names without a dot are refused before any size check.
			if (flag.indexOf(".") < 0) {
				showToast(activity, "文件类型异常，不能被上传!",
						Constants.TOAST_TYPE.ALERT, 1);
				return;
			} else if (availble == 0 || availble == -1) {
				showToast(activity, "该文件大小为0或已被损坏，不能被上传!",
						Constants.TOAST_TYPE.ALERT, 1);
			} else {
				// Below 700 MB of memory the limit is fileLimitSize bytes. At or above it the
				// limit is 10 MB (10485760 bytes), so for example a 12 MB file is refused on a 2
				// GB device.
				if (getTotalMemory() < newMemory) {
					if (currentFiles[p].length() > Long
							.parseLong(fileLimitSize)) {
						showToast(activity, "为保证附件上传速度,请您每次上传的附件在"
								+ FileHelper.getShowFileSize(Long
										.valueOf(fileLimitSize)) + "以内!",
								Constants.TOAST_TYPE.ALERT, 1);
					} else {
						selectFile(currentFiles[p]);
					}
				} else if (getTotalMemory() >= newMemory) {
					if (currentFiles[p].length() > newFileSize * 1024 * 1024) {
						showToast(activity, "为保证附件上传速度,请您每次上传的附件在"
								+ newFileSize + "MB以内!",
								Constants.TOAST_TYPE.ALERT, 1);
					} else {
						selectFile(currentFiles[p]);
					}
				}
			}
		}
	}
}
