/*
 * An Android screen where the user writes an answer to the question whose id arrives in the
 * "wendaId" intent extra, and can attach up to three pictures taken with the camera or picked on a
 * photo-wall screen. Chosen paths gather in imagePathList, which the grid adapter shows, while
 * camera shots are also kept in imageCameraList so that gallery results can be merged around them
 * and onDestroy can delete them. On submit, a text-only answer is posted at once. With pictures,
 * CompressPhotoAsync shrinks each one into the external cache directory, HttpMultipartPost uploads
 * the results, and its callback stores the returned id in mBizId before saveAsync posts the
 * answer. A successful save returns RESULT_OK and finishes.
 */
package com.bribetor.androidnma.activity.minisns.wenda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.androidnma.adapter.ImageGridAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.components.multiPic.ui.PhotoWallActivity;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.FileUtils;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AnswerActivity extends BaseActivity {
	
	/**
	 * Builds the request parameters for the answer save call in saveAsync.
	 */
	private MinisnsClient mMineClient = new MinisnsClient();
	
	private String mContent;

	private EditText mContentET;//标注内容
	private LinearLayout mTopPhontLL;
	private Button submitBtn;//提交按钮
	//相片选择
	private ImageView mTopSelectPhotoIV;//上传照片
	private GridView mPhotoSelectedGV;//相册
	private ImageGridAdapter mGVadapter;
	private ArrayList<String> imagePhotoList = new ArrayList<String>();

	/**
	 * Paths of photos taken with the camera, also present in imagePathList; a gallery result
	 * rebuilds imagePathList from these plus the returned picks, so camera shots survive a new
	 * gallery selection.
	 */
	private ArrayList<String> imageCameraList = new ArrayList<String>();

	/**
	 * Every picture path shown in the grid; the adapter is built over this same list instance, and
	 * its size is what the three-picture limit is checked against.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();
	
	private NewsDelPic itaskDelPic;

	private boolean isdel = false;
	
	/**
	 * Id handed back by the picture upload callback; it stays empty for a text-only answer and is
	 * sent with the save request either way.
	 */
	private String mBizId = "";
	
	private String wendaId;

	private static final int REQUEST_OPEN_GALLARY = 2;
	private static final int REQUESTCODE_CAMRA = 4;

	private int screenHeight;
	private int screenWidth;
	/**
	 * Holds the bitmap last decoded by newCompressImage, which recycles it before the next decode.
	 */
	private SoftReference<Bitmap> bitMap = null;
	ArrayList<String> tmpArrayList = new ArrayList<String>();
	/**
	 * Output paths of compressed images; rebuilt on each compression run and passed to the
	 * multipart upload.
	 */
	ArrayList<String> compressArrayList = new ArrayList<String>();
	public static List<String> drr = new ArrayList<String>();

	/**
	 * Request code for the camera intent started in photo(); being zero, it stays distinct from
	 * the gallery code 2 and code 4.
	 */
	private static final int TAKE_PICTURE = 0x000000; 

	/**
	 * Set by photo() before the camera starts and read back when the TAKE_PICTURE result arrives.
	 */
	private String mPhotoPath = "";//拍照  图片路径

	/**
	 * Handles a tap in the picture-source popup, choosing the action by the "id" value of the
	 * tapped entry in Constants.UPLOAD_MENU_LIST.
	 */
	private OnItemClickListener clickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String id_str = Constants.UPLOAD_MENU_LIST.get(position).get("id");

			switch (id_str) {
			case "ACTION_TAKE_PHOTO":// 拍照
				if (permissionUtil.cameraPermissions(false)) {
					if(imagePathList != null && imagePathList.size() < 3) {
						photo();
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
					}else{
						showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
					}
				}
				break;
			case "ACTION_PHOTO_WALL":// 从相册中获取

				if(permissionUtil.storePermissions(false)) {
					if(imagePathList != null && imagePathList.size() < 3) {
						Intent intent = new Intent(activity, PhotoWallActivity.class);
						intent.putExtra("pathList", imagePathList);
						// The photo wall may return only the slots not taken by camera shots,
						// because its result replaces every non-camera pick; for example one
						// camera shot gives max_count 3 - 1 = 2.
						intent.putExtra("max_count", 3 -(imageCameraList == null ? 0:imageCameraList.size()));
						startActivityForResult(intent, REQUEST_OPEN_GALLARY);
					}else{
						showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
					}
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Confirm button of the leave dialog opened by back(): closes the dialog, then the screen.
	 */
	private OnClickListener exitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {//确认
			if (mTipDialog != null) {
				mTipDialog.dismiss();
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.minisns_answer_add);
		
		activity = this;
		ScreenUtils.initScreen(this);
		
		// getStringExtra gives null when the extra is absent, and that value is what gets sent to
		// the save call.
		wendaId = getIntent().getStringExtra("wendaId");
		
		init();
	}
	
	/**
	 * 初始化
	 */
	@SuppressLint("ResourceAsColor")
	public void init() {
		initCommonTopBlueBar("问同事");
		
		commonTopBackLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});

		// Removes the UPLOAD_FILE_MAP entry from the menu list before any popup is built from it;
		// the list is reached through the class, so the removal also holds for later users of it.
		Constants.UPLOAD_MENU_LIST.remove(Constants.UPLOAD_FILE_MAP);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		mTopPhontLL = (LinearLayout) findViewById(R.id.top_photo_ll);
		mTopSelectPhotoIV = (ImageView) findViewById(R.id.top_take_phone_iv);

		mPhotoSelectedGV = (GridView) findViewById(R.id.image_gv);
		// A transparent selector so tapped grid cells show no highlight.
		mPhotoSelectedGV.setSelector(new ColorDrawable(0));
		mContentET = (EditText) findViewById(R.id.content_et);

		itaskDelPic = new NewsDelPic() {

			@Override
			public void delPic(int position) {
				// List.remove(int) returns the removed path, which is then removed from
				// imageCameraList; for a gallery pick that second removal finds nothing and
				// changes nothing.
				if (imagePathList.get(position) != null) {
					imageCameraList.remove(imagePathList.remove(position));
				} else {
					Log.e("task", "the Picture was delete");
				}

				mGVadapter.notifyDataSetChanged();

			}
		};

		mGVadapter = new ImageGridAdapter(activity, true, imagePathList, itaskDelPic);
		mPhotoSelectedGV.setAdapter(mGVadapter);
		mPhotoSelectedGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before the tap is handled, using the window token of the view
				// that currently has focus.
				im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// A position equal to the list size is the cell after the last picture: it opens
				// the source popup while fewer than three pictures are chosen, and any other
				// position opens the viewer at that index.
				if (arg2 == imagePathList.size()) {
					if (imagePathList.size() < 3) {
						mPopupWindow = new PopupWindows(activity, mPhotoSelectedGV,Constants.UPLOAD_MENU_LIST, clickListener);
					} else {
						showToast(activity, "最多只能选3张图片!", Constants.TOAST_TYPE.INFO, 0);
					}
				} else {
					Intent intent = new Intent(activity, MineNewsPicViewActivity.class);
					intent.putExtra("PIC_RES", imagePathList);
					intent.putExtra("position", arg2);
					startActivity(intent);
				}
			}
		});
		mTopSelectPhotoIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow = new PopupWindows(activity, mPhotoSelectedGV,Constants.UPLOAD_MENU_LIST, clickListener);
			}

		});

		mPhotoSelectedGV.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				// A long press on a picture vibrates and turns on delete mode in the adapter; a
				// long press on the cell after the last picture only sets isdel.
				isdel = true;
				if (arg2 != imagePathList.size()) {
					long pattern[] = { 100, 400, 100 };
					vibrator.vibrate(pattern, -1);
					mGVadapter.setIsShowDelete(true);

				}
				return true;
			}
		});
		
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save();
			}
		});
	}

	/**
	 * 保存
	 */
	private void save() {
		mContent = mContentET.getText().toString();
		// The answer is rejected only when the text is blank and no picture is chosen; either one
		// alone is enough to save.
		if(!StringHelper.isNotBlank(mContent) && (imagePathList == null || imagePathList.size() <= 0)){//没有文字 且 没有图片
			showToast(activity, "请输入内容 或 选择图片!", TOAST_TYPE.INFO, 1);
		}else {//有文字 或 有图片
			if(imagePathList != null && imagePathList.size() > 0) {//有图片
				// With pictures, saving waits for compression and upload; saveAsync is called from
				// the upload callback once mBizId is known.
				new CompressPhotoAsync().execute("");
			}else{//只有文字
				saveAsync();
			}
		}
	}

	/**
	 * 保存（异步）
	 */
	private void saveAsync() {
		// The progress dialog opened in onStart is dismissed in the finally block of both
		// callbacks.
		AsyncHttpclient.post("/resources/answer/save",mMineClient.saveAnswer(wendaId,mContent,mBizId),new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "正在保存数据,请稍候...", true);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
					showToast(activity, "保存失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}finally{
					if(progressDialog != null){
						progressDialog.dismiss();
					}
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				try {
					resInfo = getResult(responseString);
					msg = resInfo.getMsg();
					// A success value of 0 means the answer was saved; the caller receives
					// RESULT_OK and this screen closes.
					if (resInfo != null && resInfo.getSuccess() == 0) {
						if (StringHelper.isNotBlank(msg)){
						}
						setResult(RESULT_OK);
						finish();
					}else{
						// Falls back to a generic message when the server gives none, then passes
						// both to the shared failure handling.
						if (StringHelper.isBlank(msg)){
							msg = "获取数据失败！";
						}
						requestFailTips(resInfo,msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(progressDialog != null){
						progressDialog.dismiss();
					}
				}
			}
		},true);
	}
	
	public String getString(String filename) {
		String floder = null;
		if (filename == null) {
			floder = "";
		} else {
			for (int i = filename.length() - 1; i > 0; i++) {
				char c = filename.charAt(i);
			}
		}
		return floder;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only files from imageCameraList are deleted, so gallery originals stay; deletion runs
		// only while the grid still holds pictures.
		if (imagePathList != null && imagePathList.size() > 0) {
			deleteFile(imageCameraList);
			imagePathList.clear();
		}
	}

	/**
	 * Paths that are not existing regular files are skipped, and a failed delete is logged without
	 * stopping the loop.
	 */
	private void deleteFile(ArrayList<String> fileList) {
		for (String string : fileList) {
			File file = new File(string);
			try {
				if (file.isFile() && file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				LogUtils.e("发生异常，删除文件失败！");
			}
		}
	}

	@Override
	public void camera() {
		if (imagePathList != null && imagePathList.size() < 3) {
			photo();
		} else {
			showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
		}
	}

	@Override
	public void photoWall() {
		super.photoWall();

		if (imagePathList != null && imagePathList.size() < 3) {
			Intent intent = new Intent(activity, PhotoWallActivity.class);
			intent.putExtra("pathList", imagePathList);
			intent.putExtra("max_count", 3 -(imageCameraList == null ? 0:imageCameraList.size()));
			startActivityForResult(intent, REQUEST_OPEN_GALLARY);
		} else {
			showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Only typed text triggers the leave confirmation; chosen pictures alone let the screen close
	 * at once.
	 */
	public void back(){
		if (!TextUtils.isEmpty(mContentET.getText().toString())) {
			mTipDialog = new TipDialog(activity, 0.8, 0.3, "您确定要离开吗?", null, null, exitListener).getInstance();
		} else {
			finish();
		}
	}

	/**
	 * Compresses every chosen picture off the UI thread, then starts the upload from onPostExecute
	 * on the UI thread.
	 */
	class CompressPhotoAsync extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Closes any dialog still open before showing the compression progress.
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			progressDialog = CustomProgressDialog.show(activity, "", "正在处理图片,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = true;
			try {
				String time = "";
				compressArrayList = new ArrayList<String>();
				if (imagePathList != null && imagePathList.size() > 0) {

					for(int i=0;i<imagePathList.size();i++){
						String path = imagePathList.get(i);

						if(StringHelper.isNotBlank(path)){

							StringBuffer sb = new StringBuffer();
							time = TimeHelper.getCurrentCompactTimeToMillisecond();
							// Names each output file with a millisecond timestamp and the picture
							// index, so two pictures handled in the same millisecond still get
							// different names.
							String fileName = sb.append(time).append("_").append(i).append(".jpg").toString();
							String newPath = newCompressImage(path,fileName);
							compressArrayList.add(newPath);
						}
					}
				}
			} catch (Exception e) {
				// The message is kept in the shared msg field, and the false result makes
				// onPostExecute show a failure toast instead of uploading.
				msg = e.getMessage();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if(result){
					// The upload runs in its own task; this dialog is dismissed in the finally
					// block right after execute, and saveAsync later opens its own.
					HttpMultipartPost post = new HttpMultipartPost(activity, compressArrayList, "8300", "", new NewsPicSubmit() {
						@Override
						public void asyncTask(String dateStr, String url) {
							// The value handed back by the upload becomes the id sent with the
							// answer.
							mBizId = dateStr;

							saveAsync();
						}
					},null);
					post.execute();
				}else{
					showToast(activity,"发布动态失败！" ,Constants.TOAST_TYPE.INFO,0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("e.getMessage()");
			} finally {
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 压缩图片并写入缓存目录
	 * @return 压缩后文件的路径
	 */
	private String newCompressImage(String uri,String newFileName) {
		// Reads the screen size on each call, since it sets the downsampling factor.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		tmpArrayList = new ArrayList<String>();
		String absSolutePath = null;

		System.out.println("=======uri========" + uri);
		int raye = readPictureDegree(uri);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without loading pixels, so the sample
		// size can be chosen before the real decode.
		options.inJustDecodeBounds = true;

		options.inPreferredConfig = Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		BitmapFactory.decodeFile(uri, options);

		// Integer ratios of image to screen size; for a 4000x3000 image on a 1080x1920 screen,
		// heightRatio is 3000/1920 = 1 and widthRatio is 4000/1080 = 3, so inSampleSize becomes 3.
		int heightRatio = options.outHeight / screenHeight;
		int widthRatio = options.outWidth / screenWidth;
		int size = options.outWidth * options.outHeight;
		LogUtils.d("压缩前："+ size/1024);
		// Images no wider than the screen are decoded at full size, however tall they are.
		if (options.outWidth > screenWidth) {

			if (heightRatio > 0 || widthRatio > 0) {
				if (heightRatio > widthRatio) {

					options.inSampleSize = heightRatio;

				} else {

					options.inSampleSize = widthRatio;
				}
			} else {

				options.inSampleSize = 1;
			}

		} else {

			options.inSampleSize = 1;
		}
		// Turns the real decode back on, reusing the sample size picked above.
		options.inJustDecodeBounds = false;

		// Frees the previous call's bitmap before decoding the next one.
		if(bitMap != null && bitMap.get() != null){
			bitMap.get().recycle();
		}
		File file = new File(uri);
		InputStream is;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e2) {
			// A missing source file gives null instead of a path.
			return absSolutePath;
		}
		try {
			bitMap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
		} catch (OutOfMemoryError e) {
			// An out-of-memory decode is caught and only a garbage collection is requested.
			System.gc();
		}

		// Turns the image by its EXIF angle; rotaingImageView recycles the unrotated bitmap.
		if (raye != 0 && bitMap != null && bitMap.get() != null) {

			bitMap = new SoftReference<Bitmap>(rotaingImageView(raye, bitMap.get()));
		}

		File dirFile = getExternalCacheDir();
		if(!dirFile.exists()){

			dirFile.mkdirs();
		}

		File jpegTrueFile = new File(dirFile, newFileName);
		absSolutePath = jpegTrueFile.getAbsolutePath();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap image = bitMap.get();
		// The quality starts at 100 and falls by 10 while the output exceeds 100 KB in whole
		// kilobytes; for example 350 KB at 100, 180 KB at 90 and 95 KB at 80 means the file is
		// written at quality 80.
		int options2 = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options2, baos);
		//循环判断如果压缩后图片是否大于100kb,大于继续压缩
		LogUtils.e("  current size"+(baos.toByteArray().length/1024));
		try {
			while(baos.toByteArray().length / 1024 > 100){
				baos.reset();
				options2 -= 10;
				image.compress(Bitmap.CompressFormat.JPEG, options2, baos);
				LogUtils.e("current "+options2+"  current size"+(baos.toByteArray().length/1024));
			}
			//压缩好后写入文件中
			FileOutputStream fos = new FileOutputStream(jpegTrueFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();

			// The bitmap is recycled only after its bytes are written to the file.
			if (image != null) {
				image.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		}

		return absSolutePath;
	}

	/**
	 * 压缩图片，文件  Bitmap
	 * @param bmp
	 * @param file
	 */
	public static void compressBmpToFile(Bitmap bmp,File file){
		// The same shrinking loop as in newCompressImage, but starting at quality 80.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		//循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while(baos.toByteArray().length / 1024 > 100){
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		try {
			//压缩好后写入文件中
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other tag, or a file that
	 * cannot be read, gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns a new rotated bitmap and recycles the one passed in, so callers must use only the
	 * return value.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		System.out.println("angle2=" + angle);
		
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return resizedBitmap;
	}
	
	/**
	 * Starts the camera with an output file in a MyPicture folder, on external storage when it is
	 * mounted and under the system root directory otherwise, named by the current milliseconds.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		StringBuffer sDir = new StringBuffer();

		// 如果有SD卡
		if (hasSDcard()) {
			// 定义了一个文件夹 MyPicture，如果该文件夹不存在，则创建它
			sDir.append(Environment
					.getExternalStorageDirectory() + "/MyPicture/");
		} else {
			String dataPath = Environment.getRootDirectory().getPath();
			// 否则获取系统的根目录，并将文件夹存放在此处
			sDir.append(dataPath + "/MyPicture/");
		}

		File fileDir = new File(sDir.toString());
		if (!fileDir.exists()) {
			fileDir.mkdirs();// 创建文件夹
		}

		// 按照当前时间为拍照的照片命名
		File file = new File(fileDir, String.valueOf(System
				.currentTimeMillis()) + ".jpg");

		// Kept so the TAKE_PICTURE result can find the file the camera wrote.
		mPhotoPath = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);

	}

	public static boolean hasSDcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK leave the lists unchanged, but the visibility check at
		// the end still runs.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 相机
			case TAKE_PICTURE:

				// The camera wrote the photo to the path chosen in photo(); it goes into both
				// lists so it can be deleted later.
				imageCameraList.add(mPhotoPath); 
				imagePathList.add(mPhotoPath);
				mGVadapter.setIsShowDelete(false);
				
				break;


			// 相册
			case REQUEST_OPEN_GALLARY: {

				// The photo wall returns the whole new selection, so the list is rebuilt: camera
				// shots first, then gallery paths, with duplicates skipped.
				ArrayList<String> paths = data.getStringArrayListExtra("paths");
				imagePathList.clear();
				if(imageCameraList.size()>0) {
					for (String imageCameraPath : imageCameraList) {
						if (!imagePathList.contains(imageCameraPath)) {
							imagePathList.add(imageCameraPath);
						}
					}
				}
				if(paths !=null && paths.size() > 0 ){
					for (String picturePath : paths) {
						if(!imagePathList.contains(picturePath)){
							imagePathList.add(picturePath);
						}
					}
				}
				mGVadapter.setIsShowDelete(false);
				break;
			}
			// 照片存放
			case REQUESTCODE_CAMRA: {

				File dirFile = new File(FileUtils.SDPATH);
				if(!dirFile.exists() && !dirFile.isDirectory()){

					dirFile.mkdir();
				}

				String cameraPhotoName = String.valueOf(System.currentTimeMillis())+".jpg";

				// This branch saves the "data" extra bitmap with FileUtils.saveBitmap, then
				// records its path as FileUtils.SDPATH plus the generated name.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bitmap, cameraPhotoName);
				File tmpFile =new File(dirFile, cameraPhotoName);
				String tmpString = tmpFile.getPath();
				imageCameraList.add(tmpString);
				imagePathList.add(tmpString);

				mGVadapter.setIsShowDelete(false);
			}
			break;
			default:
				break;
			}
		}
		// Shows the grid while at least one picture is chosen, and the top photo row otherwise.
		if (imagePathList != null && imagePathList.size() > 0) {
			mTopPhontLL.setVisibility(View.GONE);
			mPhotoSelectedGV.setVisibility(View.VISIBLE);
		} else {
			mTopPhontLL.setVisibility(View.VISIBLE);
			mPhotoSelectedGV.setVisibility(View.GONE);
		}
	}
}
