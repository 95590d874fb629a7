/*
 * Takes a file reference from the launching intent, builds a download URL from the download type,
 * and then takes one of two paths. It either passes the job to NmaDownloadService and closes, or,
 * when the open flag is set, downloads the file itself on a background task and opens it in a
 * viewer app. onCreate first checks that external storage is mounted, turns the size text into
 * bytes, and validates fileId and fileName; a failed check shows a toast and finishes.
 * DownloadTask reads url, fileName and isOpen from the activity, saves the stream through
 * FileHelper, and ends by setting the activity result and finishing.
 */
package com.bribetor.androidnma.activity.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Window;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.domain.DownloadInfo;
import com.bribetor.androidnma.service.NmaDownloadService;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.http.HttpClient;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.io.InputStream;

public class FileDownloadActivity extends BaseActivity {
	
	/**
	 * Codes for the DOWNLOAD_TYPE extra, which defaults to 1 (COMMON) when absent. Types 2 to 4
	 * build the URL from a Cache address plus fileId and fileType query parameters; type 1 reads a
	 * ready URL from "url" and type 5 from "downURL".
	 */
	public static final int DOWNLOAD_TYPE_COMMON = 1;
	public static final int DOWNLOAD_TYPE_DOCUMENT = 2;
	public static final int DOWNLOAD_TYPE_CONTACT = 3;
	public static final int DOWNLOAD_TYPE_FILEDOC = 4;
	public static final int DOWNLOAD_TYPE_URL = 5;
	public static final String DOWNLOAD_FILE_ID="fileId";
	public static final String DOWNLOAD_FILE_NAME="fileName";
	public static final String DOWNLOAD_TYPE="downloadType";
	public static final String DOWNLOAD_FILE_TYPE="fileType";
	public static final String DOWNLOAD_URL="downURL";
	public static final String DOWNLOAD_OPT="isOpen";//默认false为直接下载，true为下载后直接打开
	
	private String fileId;
	private String fileName = "";
	private String fileType;
	private String size;
	private String url;
	/**
	 * middleSize holds the number returned by FileHelper.switchSize for the size text, and
	 * fileSize is that number scaled to bytes; fileSize stays 0 when no usable size is given.
	 */
	private double middleSize=0;
	private int fileSize;
	private boolean isOpen;
	private int downloadType;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.sys_switch_user);
		activity = this;
		
		// Without mounted external storage the activity stops here, before any intent extras are
		// read.
		boolean sdCardExist = Environment.getExternalStorageState().equals (  
				android.os.Environment.MEDIA_MOUNTED);
		if(!sdCardExist){
			showToast(activity, "下载失败,请检查您的SD卡是否正常!", Constants.TOAST_TYPE.ALERT, 1);
			finish();
		}else{			
			fileId = getIntent().getStringExtra("fileId");
			fileName = getIntent().getStringExtra("fileName");	
			url = getIntent().getStringExtra("url");	
			
			size = getIntent().getStringExtra("fileSize");
			if(!TextUtils.isEmpty(size)){
				// "MB" and "KB" both contain "B", so the plain-bytes branch must be tested last.
				// For example, if switchSize yields 1.5 for an MB size, fileSize = 1.5*1024*1024 =
				// 1572864. The int cast drops the fraction and caps at Integer.MAX_VALUE for very
				// large sizes.
				if(size.contains("MB")){//下载MB的文件
					middleSize = Double.parseDouble(FileHelper.switchSize(size));
					fileSize = (int) (middleSize*1024*1024);
				}else if(size.contains("KB")){//下载KB的文件
					middleSize = Double.parseDouble(FileHelper.switchSize(size));
					fileSize = (int) (middleSize*1024);
				}else if(size.contains("B")){//下载B的文件
					middleSize = Double.parseDouble(FileHelper.switchSize(size));
					fileSize =(int)middleSize;
				}
			}
			
			
			// The name must be a single path segment, so the file is saved and later opened by a
			// bare name without any directory part.
			if( fileId == null || fileId.equals("") || fileName.equals("") || !isPlainFileName(fileName)){
				showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 1);
				finish();
			}else{
				isOpen = getIntent().getBooleanExtra(DOWNLOAD_OPT, false);
				downloadType = getIntent().getIntExtra(DOWNLOAD_TYPE, 1);
				fileType = getIntent().getStringExtra(DOWNLOAD_FILE_TYPE);
				// A downloadType matching no case leaves url as read from the "url" extra above.
				switch(downloadType){
				case DOWNLOAD_TYPE_COMMON:
					url = getIntent().getStringExtra("url");
					break;
				case DOWNLOAD_TYPE_DOCUMENT:
					url = Cache.DOC_CONTENT_DOWNLOAD_ADDRESS;
					url += "?fileId=" + fileId + "&fileType=" + fileType;
					break;
				case DOWNLOAD_TYPE_CONTACT:
					url = Cache.PHOTO_DOWNLOAD_ADDRESS;
					url += "?fileId=" + fileId + "&fileType=" + fileType;
					break;
				case DOWNLOAD_TYPE_FILEDOC:
					url = Cache.DOCUMENT_DOWNLOAD_ADDRESS;
					url += "?fileId=" + fileId + "&fileType=" + fileType;
					break;
				case DOWNLOAD_TYPE_URL:
					url = getIntent().getStringExtra(DOWNLOAD_URL);
					break;
				}
				// Only the open path downloads inside this activity, because it must wait for the
				// file before launching a viewer. The service path hands over url, name and byte
				// size and finishes at once.
				if(isOpen){
					new DownloadTask().execute("");
				}else{
					Intent intent = new Intent(this,NmaDownloadService.class);
					intent.putExtra("task",new DownloadInfo(url,fileName,fileSize,false));
					intent.putExtra("fileSize", fileSize);
					startService(intent);
					finish();
				}
				
				
				

			}
		}
	}
	
	/**
	 * File.getName returns the last path segment, so the names match only when there is no
	 * separator: "report.pdf" passes and "a/b.pdf" fails because getName gives "b.pdf". "." and
	 * ".." pass that test and are rejected separately.
	 */
	private static boolean isPlainFileName(String name) {
		return name.equals(new File(name).getName())
				&& !name.equals(".") && !name.equals("..");
	}
	
	private void openFile(File file) {
		try {
			Intent intent = new Intent();
			// The read-URI grant lets the receiving viewer read the FileProvider content URI. The
			// authority built from the package name must match a provider declared for this app,
			// or getUriForFile throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(Intent.ACTION_VIEW);
			String type = AndroidHelper.getMIMEType(fileName);

			System.err.println("type="+type);
			intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),type);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Only a missing viewer app is handled here; other exceptions, such as one from
			// getUriForFile, propagate to the catch in onPostExecute.
			showToast(activity, "没有打开该类型文件的软件，请在软件市场下载相应软件进行安装后执行该操作!", Constants.TOAST_TYPE.ALERT, 1);
		}
	}
	
	private class DownloadTask extends AsyncTask< String , Integer , Boolean > {

		@Override
		protected void onPreExecute() {
			// progressDialog is an inherited field that is dismissed in onPostExecute.
			progressDialog = CustomProgressDialog.show(FileDownloadActivity.this, "", isOpen?"文件加载中，请稍候...":"文件下载中，请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b;
			// Every failure, including a null stream, becomes false, so the error is reported on
			// the UI thread in onPostExecute rather than ending the worker.
			try{
				//异常不能抛出
				InputStream is = HttpClient.loadResource(url);
				if(is==null){
					throw new RuntimeException("stream is null");
				}
				FileHelper.saveFile( is,  fileName);  
					
				b = true;
			} catch(Exception e){
				e.printStackTrace();
				b = false;
			}
			return b;
		}

		
		@Override
		protected void onPostExecute(Boolean result) {
			// The finally block runs even after the return in the catch, so the dialog is always
			// dismissed and the activity always finishes.
			try{
				if(result){			
					if(isOpen){
						openFile(new File(FileHelper.getFilePath(fileName))); 
					}else{
						showToast(activity, "文件已成功下载到 " + FileHelper.getFilePath(fileName) + "!", Constants.TOAST_TYPE.INFO, 1);
					}
					// The result is set before finish so the calling activity receives it.
					setResult(Activity.RESULT_OK);
				}else{
					showToast(activity, isOpen?"文件打开失败：":"文件下载失败!", Constants.TOAST_TYPE.ALERT, 1);
					setResult(Activity.RESULT_CANCELED);
				}
			}catch(Exception e){
				showToast(activity, isOpen?"文件打开失败：":"文件下载失败!", Constants.TOAST_TYPE.ALERT, 1);
				setResult(Activity.RESULT_CANCELED);
				return;
			}finally{			
				if( progressDialog != null ) progressDialog.dismiss();
				finish();
			}
		}

	}

	
}
