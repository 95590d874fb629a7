/*
 * Lists the plain files in FileHelper.ATTACH_PATH that pass the search box filter, and lets the
 * user open one in another app or tick several and delete them. Three AsyncTasks do the work:
 * AttachManagerAsync reloads the list, AttachOpenAsync starts a view intent, and AttachDeleteAsync
 * removes the ticked files. They share mAttachArrayList (the list the adapter shows), deleteList,
 * searchTitle and the inherited progressDialog. The top-bar right button toggles a selection mode
 * that sets each entry's ifShow flag and shows the bottom delete bar. In that mode a tap ticks an
 * entry instead of opening it.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.attach.FileFilter;
import com.bribetor.androidnma.activity.attach.SortUtils;
import com.bribetor.androidnma.adapter.AttachManagerAdapter;
import com.bribetor.androidnma.domain.AttachManagerInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttachManageActivity extends BaseActivity {
	/**
	 * Backing list given to the adapter. Loads clear and refill it in place rather than replacing
	 * it, so the adapter keeps holding the same object.
	 */
	private ArrayList<AttachManagerInfo> mAttachArrayList = new ArrayList<AttachManagerInfo>();
	private AttachManagerAdapter mAdapter;
	
	
	private EditText mSearchEditText;
	private ImageButton mSearchClearIB;
	/**
	 * Trimmed search text, where an empty string means no filter. The background load reads it,
	 * and on an empty result it decides whether the no-files toast is shown.
	 */
	private String searchTitle = "";
	/**
	 * Its visibility is the flag the top-bar button tests to tell whether selection mode is on.
	 */
	private LinearLayout mBottomView ;
	/**
	 * Ticked entries, rebuilt on each delete press and then read by AttachDeleteAsync on both its
	 * worker and UI threads.
	 */
	private List<AttachManagerInfo> deleteList = new ArrayList<AttachManagerInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setContentView(R.layout.mine_down_center);
		activity = this;
		init();
		// init must run first, because onPostExecute of this load uses mPullToRefreshListView.
		new AttachManagerAsync().execute("");
	}
	private void init() {
		initCommonTopOptBar(new String[]{"下载中心"},"删除",true,false);
		commonTopOptRightTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Entering selection mode shows check boxes on every entry. Leaving clears both
				// flags, so no tick carries over into the next selection.
				if(mBottomView.getVisibility() == View.GONE){
					mBottomView.setVisibility(View.VISIBLE);
					// The size check keeps mAdapter from being touched while the list is empty,
					// which also covers the time before the first load has created it.
					if(mAttachArrayList.size() >0){
						for(AttachManagerInfo dmli : mAttachArrayList){
							dmli.setIfShow(true);
						}
						mAdapter.notifyDataSetChanged();
					}
				}else{
					for(AttachManagerInfo dmli : mAttachArrayList){
						dmli.setIfShow(false);
						dmli.setIfChecked(false);
					}
					mBottomView.setVisibility(View.GONE);
				}
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh_listview);
		mSearchEditText = (EditText) findViewById(R.id.common_search_et);
		mSearchClearIB = (ImageButton) findViewById(R.id.common_search_clear_ib);
		mSearchEditText.addTextChangedListener(textWatcher);
		mSearchClearIB.setOnClickListener(clickListener);
		
		mBottomView = (LinearLayout) findViewById(R.id.common_bottom_del_ll);
	}
	
	/**
	 * Bottom-bar actions: check all and invert use the adapter's own methods, delete asks for
	 * confirmation, and cancel leaves selection mode.
	 */
	@Override
	public void forClick(View view) {
		switch (view.getId()) {
		case R.id.common_bottom_del_all:
			mAdapter.checkAll();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.common_bottom_del_reverse:
			mAdapter.reverse();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.common_bottom_del_del:
			mBottomView.setVisibility(View.VISIBLE);
			deleteList.clear();
			// Scans the whole list for ticked entries. If none are ticked, the user gets a toast
			// and no dialog appears.
			for (int i = 0; i < mAttachArrayList.size(); i++) {
				if(mAttachArrayList.get(i).getIfChecked())
					deleteList.add(mAttachArrayList.get(i));
			}
			if(deleteList.size() > 0){
				final AlertDialog dialog = new AlertDialog (activity);
				dialog.setTitle("提示").setMsg("您确认要删除选中项吗?")
				.setLeftBtnText("删除").setRightBtnText("取消");
	
				// Deletion starts only from the left button. It launches the task before
				// dismissing the dialog.
				dialog.setLeftBtnListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AttachDeleteAsync().execute("");
						dialog.dismiss();
					}
				});
				dialog.setRightBtnListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}else{
				this.showToast(activity, "请选择要删除的文件!", Constants.TOAST_TYPE.ALERT, 1);
			}
			break;
		case R.id.common_bottom_del_cancel:
			for(AttachManagerInfo dmli : mAttachArrayList){
				dmli.setIfShow(false);
				dmli.setIfChecked(false);
			}
			mBottomView.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Every edit, including clearing the box, starts a new load, so typing three characters runs
	 * three loads.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			startSearch();
		}
	};
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.common_search_clear_ib:
					// Because searchTitle is trimmed, a box holding only spaces counts as empty
					// and is not cleared.
					if(!searchTitle.equals(""))
						mSearchEditText.setText("");
					break;
			}
		}
	};
	
	/**
	 * Empties the visible list at once, then reloads in the background with the new filter and
	 * keeps the soft keyboard shown.
	 */
	private void startSearch(){
		searchTitle = mSearchEditText.getText().toString().trim();
		mAttachArrayList.clear();
		new AttachManagerAsync().execute("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
	}
	/**
	 * This public form appends straight to mAttachArrayList. The background load uses the private
	 * overload with its own list instead.
	 */
	public boolean readfile(String filepath,String title) {
		return readfile(filepath, title, mAttachArrayList);
	}
	/**
	 * Adds one entry per plain file that FileFilter accepts for title, in the order SortUtils.sort
	 * leaves them, and skips subdirectories. If filepath is not a directory, nothing is added. The
	 * result is true even when listing throws, so a failed read looks like an empty folder.
	 */
	private boolean readfile(String filepath,String title,List<AttachManagerInfo> target) {
		try {
			File file = new File(filepath);
			FileFilter filter = new FileFilter(title);

			if (file.isDirectory()) {
				// If listFiles returns null, the sort or the length access throws, the catch below
				// handles it, and the method still returns true.
				File[] filelist = file.listFiles(filter);
				SortUtils.sort(filelist);
				for (int i = 0; i < filelist.length; i++) {
					if (!filelist[i].isDirectory()) {
						String fileName = filelist[i].getName();
						long fileSize = filelist[i].length();
						// The extension is the text after the last dot, so report.final.pdf gives
						// pdf. A name with no dot gives the whole name, because lastIndexOf
						// returns -1 and the substring then starts at 0.
						String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
						AttachManagerInfo attachManagerInfo = new AttachManagerInfo();
						attachManagerInfo.setName(fileName);
						// The size is stored as the byte count in text form, for example 2048
						// becomes "2048".
						attachManagerInfo.setRealSize(String.valueOf(fileSize));
						attachManagerInfo.setExtension(ext);
						attachManagerInfo.setIfChecked(false);
						attachManagerInfo.setIfShow(false);
						target.add(attachManagerInfo);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Builds each path as delpath plus the entry name, so delpath must end with a separator. It
	 * returns false at the first name that is a directory or does not exist, and files handled
	 * before that point are already deleted. It returns true once every name has been passed to
	 * File.delete.
	 */
	public static boolean deletefile(String delpath, List<AttachManagerInfo> list) throws FileNotFoundException,
			IOException {
		try {
			for(int i=0;i<list.size();i++){
				File file = new File(delpath + list.get(i).getName());
				if (file.isDirectory()) {
					return false;
				} 
				if (!file.exists()) {
					return false;
				}
				file.delete();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}

	/**
	 * On success, each deleteList object is removed from the shown list with List.remove, and the
	 * adapter is notified.
	 */
	private class AttachDeleteAsync extends AsyncTask<String, Integer, Boolean>{
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(AttachManageActivity.this, "", 
					"正在删除文件，请稍候...");
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			try {
				msg = "";
				result = deletefile(FileHelper.ATTACH_PATH,deleteList);
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "删除文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// Any false from deletefile, even after some files were removed, leaves the shown
				// list untouched and reports failure.
				if(result){
					for(int i=0;i<deleteList.size();i++){
						mAttachArrayList.remove(deleteList.get(i));
					}
					mAdapter.notifyDataSetChanged();
					showToast(activity, "删除文件成功!", Constants.TOAST_TYPE.INFO, 1);
				}else{
					showToast(activity, "删除文件失败!", Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "删除文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			}finally{
				if (progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * params[0] is the extension, used to pick the MIME type, and params[1] is the full file path.
	 * The intent is built and started inside doInBackground.
	 */
	private class AttachOpenAsync extends AsyncTask<String, Integer, Boolean>{
		@Override
		protected void onPreExecute() {
			// An earlier task's dialog is closed first, so only one progress dialog is shown at a
			// time.
			if (progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = CustomProgressDialog.show(AttachManageActivity.this, "", 
					"正在打开文件，请稍候...", true);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			try {
				try {
					String type =null;
					Intent intent = new Intent();

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					intent.setAction(Intent.ACTION_VIEW);

					type =AndroidHelper.getMIMEType(params[0]);
					System.err.println("type="+type);
					File f = new File(params[1]);

					intent.setDataAndType(Uri.fromFile(f), type);
					startActivity(intent);
				}catch(ActivityNotFoundException e){
					showToast(activity, "没有打开该类型文件的软件，请在软件市场下载相应软件进行安装后执行该操作!", Constants.TOAST_TYPE.ALERT, 1);
				}
				// A missing viewer app has already been reported above, so it still counts as handled
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// result is false only when something other than a missing viewer threw in
				// doInBackground.
				if(!result){
					showToast(activity, "没有打开该类型文件的软件，请在软件市场下载相应软件进行安装后执行该操作!", Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			}finally{
				if (progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * Each load creates a new task, so mLoaded starts empty every time.
	 */
	private class AttachManagerAsync extends AsyncTask<String, Integer, Boolean>{
		private List<AttachManagerInfo> mLoaded = new ArrayList<AttachManagerInfo>();
		
		@Override
		protected void onPreExecute() {
			if (progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = CustomProgressDialog.show(AttachManageActivity.this, "", 
					"正在获取下载的文件，请稍候...", true);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			try {
				msg = "";
				// readfile fills a separate list on the worker thread; onPostExecute copies it into
				// mAttachArrayList, which the adapter holds, and notifyDataSetChanged updates the view.
				result = readfile(FileHelper.ATTACH_PATH,searchTitle,mLoaded);
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "加载文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				mAttachArrayList.clear();
				mAttachArrayList.addAll(mLoaded);
				if(result){
					// With nothing found, the adapter is still created on the first load, so later
					// loads have one to notify. The no-files toast appears only for an unfiltered
					// load, while a filtered empty result just refreshes the empty list.
					if(mAttachArrayList == null || mAttachArrayList.size() == 0){
						if(mAdapter == null){
							mAdapter = new AttachManagerAdapter(AttachManageActivity.this, mAttachArrayList);
							mPullToRefreshListView.setAdapter(mAdapter);
						}
						if(searchTitle.equals("")){
							showToast(activity, "暂时没有文件!", Constants.TOAST_TYPE.INFO, 1);
						}else{
							mAttachArrayList.clear();
							mAdapter.notifyDataSetChanged();
						}
					}else{
						if(mAdapter == null){
							mAdapter = new AttachManagerAdapter(AttachManageActivity.this, mAttachArrayList);
							mPullToRefreshListView.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
							// The listener is set again after each non-empty load. It finds the
							// entry by row id arg3, treating that id as the list position. In
							// selection mode a tap flips the tick; otherwise it opens the file
							// with its extension and its path under ATTACH_PATH.
							mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								AttachManagerInfo dmli = mAttachArrayList.get((int)arg3);
								if(dmli.getIfShow()){
									mAttachArrayList.get((int)arg3).setIfChecked(!dmli.getIfChecked());
									mAdapter.notifyDataSetChanged();
								}else{
									new AttachOpenAsync().execute(
										new String[]{mAttachArrayList.get((int)arg3).getExtension(),
										FileHelper.ATTACH_PATH + mAttachArrayList.get((int)arg3).getName()});
								}
							}
						});
					}
				}else{
					showToast(activity, "加载文件失败!", Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "加载文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			}finally{
				// The dialog is closed whether the load succeeded, failed or threw.
				if (progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}
	}

}
