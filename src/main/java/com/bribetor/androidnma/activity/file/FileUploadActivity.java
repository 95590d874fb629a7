package com.bribetor.androidnma.activity.file;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Window;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.FileSelector.SelectorActivity;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;

/**
 * 附件上传。取文件的方式 operType：1 拍照，2 相册，3 本地文件；已给出 img_path 时直接上传该文件。
 * uploadType：1 附件（带 objectId、appCode，同一对象的附件共用 objectId），2 头像，3 文件柜文档（parent、groupId）。
 * 成功返回 RESULT_OK，带 objectId 和 fileInfo（FileInfo）。
 */
public class FileUploadActivity extends BaseActivity {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTO = 2;
	private static final int REQUEST_FILE = 3;

	private int mUploadType;
	private String mObjectId;
	private TextView mStateTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_upload);
		activity = this;
		mStateTv = (TextView) findViewById(R.id.file_upload_state_tv);
		mUploadType = getIntent().getIntExtra("uploadType", 1);
		mObjectId = getIntent().getStringExtra("objectId");
		String imgPath = getIntent().getStringExtra("img_path");
		if (StringHelper.isNotBlank(imgPath)) {
			upload(new File(imgPath));
			return;
		}
		switch (getIntent().getIntExtra("operType", 0)) {
		case 1:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case 2:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_PHOTO);
			break;
		case 3:
			startActivityForResult(new Intent(this, SelectorActivity.class), REQUEST_FILE);
			break;
		default:
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		try {
			if (requestCode == REQUEST_FILE) {
				upload(new File(data.getStringExtra(FileBrowserActivity.FILE_PAHT)));
			} else if (requestCode == REQUEST_CAMERA) {
				File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
				OutputStream out = new FileOutputStream(file);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				upload(file);
			} else if (requestCode == REQUEST_PHOTO) {
				upload(copyToCache(data.getData()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "上传文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/** 相册中的图片复制到缓存目录后上传 */
	private File copyToCache(Uri uri) throws Exception {
		String name = "IMG_" + System.currentTimeMillis() + ".jpg";
		Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && StringHelper.isNotBlank(cursor.getString(0))) {
				name = new File(cursor.getString(0)).getName();
			}
			cursor.close();
		}
		File file = new File(getCacheDir(), name);
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
		return file;
	}

	private String getUploadUrl() {
		switch (mUploadType) {
		case 2:
			return Cache.PHOTO_UPLOAD_ADDRESS;
		case 3:
			return Cache.DOCUMENT_UPLOAD_ADDRESS;
		default:
			return Cache.ATTACHMENT_UPLOAD_ADDRESS;
		}
	}

	private void upload(final File file) {
		final RequestParams params = new RequestParams();
		try {
			params.put("file", file);
		} catch (Exception e) {
			showToast(activity, "上传文件失败!", Constants.TOAST_TYPE.ALERT, 1);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		params.put("userId", Cache.SID);
		params.put("fileName", file.getName());
		params.put("appCode", getIntent().getStringExtra("appCode"));
		params.put("objectId", mObjectId == null ? "" : mObjectId);
		if (mUploadType == 3) {
			params.put("parent", getIntent().getStringExtra("parent"));
			params.put("groupId", getIntent().getStringExtra("groupId"));
		}
		mStateTv.setText("正在上传 " + file.getName() + " ...");
		AsyncHttpclient.post(getUploadUrl(), params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(activity, "上传文件失败!", Constants.TOAST_TYPE.ALERT, 1);
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// 去掉 JSON 之前的内容
					resInfo = getResult(responseString.substring(responseString.indexOf("{\"")));
					if (resInfo != null && resInfo.getSuccess() == 0) {
						FileInfo fileInfo = new FileInfo();
						fileInfo.setFileId(resInfo.getString("fileId"));
						fileInfo.setFileName(file.getName());
						fileInfo.setFileType(file.getName().substring(file.getName().lastIndexOf(".") + 1));
						fileInfo.setFileSize(FileHelper.getShowFileSize(file.length()));
						fileInfo.setaUrl(resInfo.getString("url"));
						Intent data = new Intent();
						data.putExtra("objectId", resInfo.getString("objectId"));
						data.putExtra("fileInfo", fileInfo);
						setResult(RESULT_OK, data);
						showToast(activity, "上传成功!", Constants.TOAST_TYPE.INFO, 0);
					} else {
						requestFailTips(resInfo, "上传文件失败!");
						setResult(RESULT_CANCELED);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity, "上传文件失败!", Constants.TOAST_TYPE.ALERT, 1);
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		}, false);
	}
}
