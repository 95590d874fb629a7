/*
 * Lets the user pick one local file and returns its canonical path to the caller as the
 * "file_path" extra with RESULT_OK. A tap in forClick sets parentType and subType and moves the
 * tab underlines. refreshData then maps subType to a uri and selection, and getFiles queries on a
 * worker thread. The result reaches mHandler, which replaces mDatas and builds a fresh adapter.
 * The adapter reports a tapped row through postion, and SubmitListener checks the file before
 * selectFile finishes the activity. uri, selection, parentType and subType are written on the UI
 * thread and read by the worker thread.
 */
package com.bribetor.components.FileSelector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.file.FileBrowserActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectorActivity extends BaseActivity implements CustomListener {

	/**
	 * Message codes sent from the query thread to mHandler.
	 */
	private static final int QUERY_OK = 0;
	private static final int QUERY_FAIL = 1;
	/**
	 * Replaced on the UI thread by the list that getFiles builds on a worker thread, when QUERY_OK
	 * arrives, and then handed to a new adapter.
	 */
	private List mDatas = new ArrayList();
	private ExpandableListView fileListView;
	private FileSelectorAdapter adapter;
	/**
	 * parentType is 0 for the first top tab and 1 for the second. subType picks the uri and
	 * selection in refreshData and the sort key in getFiles.
	 */
	private int parentType = 0;
	private int subType = 0;
	/**
	 * These defaults match subType 0, so the first getFiles call from onCreate lists ALL.
	 */
	private Uri uri = ContentProviderUri.OTHER.getUri();
	private String selection = OtherCategorySelection.ALL.getSelection();

	public static final long newFileSize = 10;
	/**
	 * Parsed with Long.parseLong on every submit, so it must hold a decimal byte count.
	 */
	private final String fileLimitSize = Cache.UPLOAD_FILE_LIMIT_SIZE;

	/**
	 * onActivityResult compares requestCode with the literal 1, which is this value.
	 */
	private final int FILE_CHOOSE_RETURN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		this.activity = this;
		this.initLayout();
		// mHandler dismisses this dialog on success and on failure.
		progressDialog = CustomProgressDialog.show(activity, "", "正在扫描文件...", true);
		this.getFiles();
	}

	public void refreshData() {
		progressDialog = CustomProgressDialog.show(activity, "", "正在扫描文件...", true);
		// Clears the list before querying, so old rows disappear while the scan runs.
		mDatas.clear();
		adapter.notifyDataSetChanged();
		// For example, subType 3 gives the OTHER uri with the DOC filter, and getFiles then sorts
		// by "MimeType". Cases 1, 2 and 5 pass a null selection, which means no filter.
		switch (subType) {
		case 0:
			uri = ContentProviderUri.OTHER.getUri();
			selection = OtherCategorySelection.ALL.getSelection();
			getFiles();
			break;
		case 1:
			uri = ContentProviderUri.IMAGES.getUri();
			selection = null;
			getFiles();
			break;
		case 2:
			uri = ContentProviderUri.MOVIE.getUri();
			selection = null;
			getFiles();
			break;
		case 3:
			uri = ContentProviderUri.OTHER.getUri();
			selection = OtherCategorySelection.DOC.getSelection();
			getFiles();
			break;
		case 4:
			uri = ContentProviderUri.OTHER.getUri();
			selection = OtherCategorySelection.APK.getSelection();
			getFiles();
			break;
		case 5:
			uri = ContentProviderUri.OTHER.getUri();
			selection = null;
			getFiles();
			break;
		case 6:
			uri = ContentProviderUri.OTHER.getUri();
			selection = OtherCategorySelection.ALL.getSelection();
			getFiles();
			break;
		default:
			break;
		}
	}

	@Override
	public void forClick(View view) {
		switch (view.getId()) {
		// initLayout labels this view "全部". It opens FileBrowserActivity for free browsing, and
		// the chosen path comes back through onActivityResult.
		case R.id.common_top_opt_panel_back__tv:
			this.intent = new Intent(activity, FileBrowserActivity.class);
			this.startActivityForResult(intent, FILE_CHOOSE_RETURN);
			break;
		case R.id.common_top_opt_panel_mid1_tv:
			parentType = 0;
			subType = 0;
			((TextView) this.findViewById(R.id.common_top_opt_panel_mid1_tv))
					.setTextColor(this.getResources().getColor(R.color.text_color));
			((TextView) this.findViewById(R.id.common_top_opt_panel_mid2_tv))
					.setTextColor(this.getResources().getColor(R.color.black2));
			((TextView) this.findViewById(R.id.all)).setVisibility(View.VISIBLE);
			selection = OtherCategorySelection.ALL.getSelection();
			this.findViewById(R.id.images_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.all_line).setVisibility(View.VISIBLE);
			this.findViewById(R.id.document_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.common_top_opt_panel_mid1_view).setVisibility(View.VISIBLE);
			this.findViewById(R.id.common_top_opt_panel_mid2_view).setVisibility(View.GONE);
			this.refreshData();
			break;
		case R.id.common_top_opt_panel_mid2_tv:
			// The uri set below is set again to the same value by refreshData's case 1.
			parentType = 1;
			subType = 1;
			((TextView) this.findViewById(R.id.common_top_opt_panel_mid2_tv))
					.setTextColor(this.getResources().getColor(R.color.text_color));
			((TextView) this.findViewById(R.id.common_top_opt_panel_mid1_tv))
					.setTextColor(this.getResources().getColor(R.color.black2));
			((TextView) this.findViewById(R.id.all)).setVisibility(View.GONE);
			this.findViewById(R.id.all_line).setVisibility(View.GONE);
			this.findViewById(R.id.document_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.images_line).setVisibility(View.VISIBLE);
			this.findViewById(R.id.common_top_opt_panel_mid2_view).setVisibility(View.VISIBLE);
			this.findViewById(R.id.common_top_opt_panel_mid1_view).setVisibility(View.GONE);
			uri = ContentProviderUri.IMAGES.getUri();
			this.refreshData();
			break;
		case R.id.common_top_opt_panel_right_tv:
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
			break;
		case R.id.all:
			subType = 0;
			this.findViewById(R.id.images_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.document_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.all_line).setVisibility(View.VISIBLE);
			this.refreshData();
			break;
		case R.id.images:
			subType = 1;
			this.findViewById(R.id.images_line).setVisibility(View.VISIBLE);
			this.findViewById(R.id.document_line).setVisibility(View.INVISIBLE);
			// In the image tab the "all" option is hidden, so its underline is removed (GONE).
			// Otherwise it is only made INVISIBLE, which keeps its space in the layout.
			if (parentType == 1) {
				this.findViewById(R.id.all_line).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.all_line).setVisibility(View.INVISIBLE);
			}
			this.refreshData();
			break;
		case R.id.moive:
			subType = 2;
			this.findViewById(R.id.images_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.movie_line).setVisibility(View.VISIBLE);
			this.findViewById(R.id.document_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.app_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.others_line).setVisibility(View.INVISIBLE);
			this.refreshData();
			break;
		case R.id.docment:
			subType = 3;
			this.findViewById(R.id.images_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.document_line).setVisibility(View.VISIBLE);
			if (parentType == 1) {
				this.findViewById(R.id.all_line).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.all_line).setVisibility(View.INVISIBLE);
			}
			this.refreshData();
			break;
		case R.id.app:
			subType = 4;
			this.findViewById(R.id.images_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.movie_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.document_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.app_line).setVisibility(View.VISIBLE);
			this.findViewById(R.id.others_line).setVisibility(View.INVISIBLE);
			this.refreshData();
			break;
		case R.id.others:
			subType = 5;
			this.findViewById(R.id.images_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.movie_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.document_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.app_line).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.others_line).setVisibility(View.VISIBLE);
			this.refreshData();
			break;
		default:
			break;
		}
	}

	private void initLayout() {
		((TextView) this.findViewById(R.id.common_top_opt_panel_back__tv)).setText("全部");
		// Starts with the empty mDatas. mHandler replaces this adapter after each query.
		fileListView = (ExpandableListView) this.findViewById(R.id.file_list);
		adapter = new FileSelectorAdapter(activity, mDatas, R.layout.adapter_file_selector_item,
				R.layout.adapter_file_selector_sub_item, false, this);
		fileListView.setAdapter(adapter);
		mListViewNoDataLL = (LinearLayout) this.findViewById(R.id.listview_nodata);
	}

    /**
     * ContentProvider加载文件
     */
    public void getFiles(){
    	try {
        	// The worker reads the shared fields when it runs, not when it is started. Any
        	// exception from creating or starting the thread is reported as QUERY_FAIL.
        	new Thread(new Runnable(){
    			public void run() {				
    				synchronized (this) {
    					List result = new ArrayList();
    					try {
    					// Chooses the sort key passed to queryContent. For example, parentType 0
    					// with subType 4 sorts by "Date". If parentType is 1 and subType is
    					// neither 1 nor 3, no branch matches, and an empty list is posted as
    					// QUERY_OK.
    					if (parentType == 1 && subType == 1) {
    						result.addAll(ContentResolverUtil.queryContent(SelectorActivity.this, uri,selection,null));
    					} else if(subType == 3) {
    						result.addAll(ContentResolverUtil.queryContent(SelectorActivity.this, uri,selection,"MimeType"));
    					} else if (parentType == 0 && subType != 3) {
    						result.addAll(ContentResolverUtil.queryContent(SelectorActivity.this, uri,selection,"Date"));
    					}
    					} catch (Exception e) {
    						// 数据解析失败
    						mHandler.sendEmptyMessage(QUERY_FAIL);
    						e.printStackTrace();
    						// Returning here stops QUERY_OK from also being sent after a failure.
    						return;
    					}
    					// 数据解析成功
    					mHandler.obtainMessage(QUERY_OK, result).sendToTarget();
    				}			
    			
    		}
            }).start();
    	} catch (Exception e) {
    		// 数据解析失败
    		mHandler.sendEmptyMessage(QUERY_FAIL); 		
    		e.printStackTrace();
    	}
		  	
    }

	/**
	 * handler回调函数
	 *
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created while the activity is built on the UI thread, so this method runs
		// on that thread and may touch views.
		public void handleMessage(Message msg) {
			 
			switch (msg.what) {
			case QUERY_OK:
				mDatas = (List) msg.obj;
				// Image results use a grid sub-layout with the flag set to true. Every other type
				// uses the plain row sub-layout.
				if (subType == 1) {
					adapter = null;
					adapter = new FileSelectorAdapter(SelectorActivity.this,
							mDatas, R.layout.adapter_file_selector_item,
							R.layout.adapter_image_gridview, true, SelectorActivity.this);
					fileListView.setAdapter(adapter);
				} else {
					adapter = null;
					adapter = new FileSelectorAdapter(activity,
							mDatas, R.layout.adapter_file_selector_item,
							R.layout.adapter_file_selector_sub_item, false, SelectorActivity.this);
					fileListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				// An empty result makes the no-data layout the list's empty view. Otherwise that
				// layout is hidden.
				if (mDatas.size() < 1) {
					fileListView.setEmptyView(mListViewNoDataLL);
				} else {
					mListViewNoDataLL.setVisibility(View.GONE);
				}
				progressDialog.dismiss();
				break;
			case QUERY_FAIL:
				progressDialog.dismiss();
				// After a failure, the currently shown list is emptied.
				mDatas.clear();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (resultCode) {
			case Activity.RESULT_OK:
					// The browser's path goes straight to selectFile without the SubmitListener
					// checks. Any exception, such as one from missing data, is caught and printed
					// below.
					String path = data.getStringExtra("file_path");
					selectFile(new File(path));
				break;
			case Activity.RESULT_CANCELED:
				// Request code 1 means the user cancelled the browser, so this picker stays open.
				// A cancel for any other request code also cancels this activity.
				if(requestCode != 1){
					this.setResult(Activity.RESULT_CANCELED);
					this.finish();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void postion(int groupPostion, int childPostion) {
		// groupPostion indexes a FileBean in mDatas and childPostion indexes a file inside it. The
		// upload only proceeds after the TipDialog confirmation triggers SubmitListener.
		FileBean tmp = (FileBean) this.mDatas.get(groupPostion);
		FileProperty fp = tmp.getFiles().get(childPostion);
		mTipDialog = new TipDialog(activity, 0.8, 0.3,
				"您确定要上传该文件吗？", null, null,new SubmitListener(new File(fp.getPath()))).getInstance();
	}
	
	private class SubmitListener implements View.OnClickListener {
		private File file ;
		public SubmitListener(File file){
			this.file = file;
		}
		@Override
		public void onClick(View v) {
            // length stays -1 if the file cannot be opened, and the size check below rejects it.
            int length =-1;
			try {
				FileInputStream  fis = new FileInputStream(file);
				length = fis.available();
			} catch (Exception e) {
				showToast(activity, "上传文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			}

            // 系统总内存阈值，单位是字节（700MB）
            int meminfoSize = 700*1024*1024;

			// A name with no dot is rejected before any size check.
			if (file.getName().indexOf(".") < 0) {
				showToast(activity, "文件类型异常，不能被上传!", Constants.TOAST_TYPE.ALERT, 1);
			} else if (length == 0 || length == -1) {
				showToast(activity, "该文件大小为0或已被损坏，不能被上传!", Constants.TOAST_TYPE.ALERT, 1);
			} else {
                // Devices under 700 MB of total memory use the limit from Cache, and all others
                // use a fixed 10 MB. For example, on a 2 GB device a 12 MB file is refused. The
                // else-if condition is the exact complement, so one branch always runs.
                if(getTotalMemory() < meminfoSize){
                    if (file.length() > Long.parseLong(fileLimitSize)) {
                        showToast(activity, "为保证附件上传速度,请您每次上传的附件在"+FileHelper.getShowFileSize(Long.parseLong(fileLimitSize))+"以内!", Constants.TOAST_TYPE.ALERT, 1);
                    }  else {
                        selectFile(file);
                    }
                } else if(getTotalMemory() >= meminfoSize){
                    if (file.length() > 10*1024*1024 ) {
                        showToast(activity, "为保证附件上传速度,请您每次上传的附件在10MB以内!", Constants.TOAST_TYPE.ALERT, 1);
                    }  else {
                        selectFile(file);
                    }
                }
			}
		}
	}

    /**
     * Reads the first line of /proc/meminfo, splits it on whitespace and takes the second token, a
     * kilobyte count, times 1024. For example, "MemTotal: 2048000 kB" gives 2097152000. On
     * IOException it returns 0, which counts as under 700 MB.
     */
    public static long getTotalMemory() {
        String meminfoPath = "/proc/meminfo";
        // 系统内存信息文件
        String lineStr ;
        String[] arrayOfString;
        long initialMemory = 0;// 获得系统总内存，单位是字节
        try {
            FileReader localFileReader = new FileReader(meminfoPath);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            lineStr = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            arrayOfString = lineStr.split("\\s+");
            for (String num : arrayOfString) {
                // Logs every token, using the whole line as the tag.
                Log.i(lineStr, num + "\t");
            }
            initialMemory = Long.parseLong(arrayOfString[1])*1024;
            localBufferedReader.close();
        } catch (IOException e) {
        }
        return initialMemory;
    }

    /**
     * If getCanonicalPath throws, the new Intent has no "file_path" extra, but RESULT_OK is still
     * set and the activity finishes.
     */
    private void selectFile(File file) {
		try {
			intent = new Intent();
			intent.putExtra("file_path", file.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
}
