/*
 * Runs the attendance screen, which has two tabs: a plain check-in (layoutType 1) and an
 * out-of-office check-in (layoutType 2) that can carry a note and up to three camera photos. On
 * start it loads the list of bound Wi-Fi access points. When the current network's BSSID is in
 * that list in check-in mode, it signs through the Wi-Fi endpoint. Otherwise it starts the
 * location client, and the listener fills loc and locStr before re-enabling the sign button. On an
 * outing, photos are first downscaled, rotated and written to the external cache by
 * CompressPhotoAsync, then uploaded, and the returned id is sent with the sign request. The fields
 * isAttWifiConnection, layoutType, locType, objectId and mark are shared state that each path sets
 * before calling sign() or signByWifi().
 */
package com.bribetor.androidnma.activity.shake;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.androidnma.activity.minisns.wenda.AnswerActivity;
import com.bribetor.androidnma.adapter.ImageGridAdapter;
import com.bribetor.androidnma.client.ShakeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.util.WIFIHelper;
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
import java.util.Map;

import org.apache.http.Header;

/**
 * 考勤打卡
 * 
 */
public class AttendanceMainActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches to add mPhotoPath to the grid after the camera
	 * returns.
	 */
	private static final int TAKE_PICTURE = 111;
	private static final int REQUEST_OPEN_GALLARY = 222;
	private GridView mGridView;
	private LinearLayout mInfoLl;
	private TextView mLocTv;
	private ImageView mFreshLocIv;
	private TextView mSignTv;
	private ImageView mLocIv;
	private EditText mMarkEt;
	private ImageGridAdapter mGVadapter;
	/**
	 * Backs the grid adapter; the adapter's cell at index size() is the add-photo tile, so every
	 * position test below compares against this size.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();
	/**
	 * Subset of imagePathList whose entries came from the camera; delPic removes matching paths
	 * from both lists.
	 */
	private ArrayList<String> imageCameraList = new ArrayList<String>();
	private NewsDelPic itaskDelPic;// 删除图片接口
	/**
	 * Mirrors whether the adapter currently shows delete markers; a long press toggles it.
	 */
	private boolean isdel = false;
	/**
	 * Latitude and longitude joined as "lat,lng"; getPosition empties it before each new fix.
	 */
	private String loc = "";// gps定位值
	private String locStr = "";// gps定位值(文字描述)
	/**
	 * Empty for check-in, "2" for outing, "1" for a location report sent from the out-of-range
	 * dialog; the "1" value also switches the progress, failure and success texts to the report
	 * wording.
	 */
	private String locType = "";
	/**
	 * Business id returned by the photo upload; cleared before every sign so a plain check-in
	 * never reuses an earlier id.
	 */
	private String objectId = "";
	private String mark = "";
	/**
	 * 1 selects the check-in tab and 2 the outing tab; it is saved and restored across recreation.
	 */
	private int layoutType = 1;
	/**
	 * Absolute paths of the compressed copies produced in the background and handed to the
	 * multipart upload.
	 */
	ArrayList<String> compressArrayList = new ArrayList<String>();
	ArrayList<String> tmpArrayList = new ArrayList<String>();
	private int screenWidth;
	private int screenHeight;
	/**
	 * Holds the last decoded bitmap so the next compression can recycle it first.
	 */
	private SoftReference<Bitmap> bitMap = null;// 图片
	/**
	 * Target file of the pending camera capture; it is kept in the saved state because the camera
	 * result can arrive in a recreated instance.
	 */
	private String mPhotoPath = "";
	private ShakeClient mClient = new ShakeClient();
	LocationClient mLocClient;
	public BDLocationListener myListener = new MyLocationListenner();// 定位监听
	ShakeLocationInterface shakeLocationInterface;
	private boolean isOrgAdmin = false;// 是否为部门管理员
	private TextView bindWifiTV;// 绑定WiFi的按钮
	private WIFIHelper wifiHelper = null;
	/**
	 * True only while the connected access point's BSSID is in mBindWifis (and, where checked, in
	 * check-in mode); it decides between Wi-Fi signing and location signing.
	 */
	private boolean isAttWifiConnection = false;
	/**
	 * Result dialog from showResDialog, kept so a later successful sign can dismiss the
	 * out-of-range prompt.
	 */
	private Dialog dialog;
	/**
	 * Rows from the server's bind list; containWifi compares their "MAC_ADDRESS" value to the
	 * current BSSID.
	 */
	private List<Map<String, String>> mBindWifis = new ArrayList<Map<String, String>>(); // 绑定的WIFI

	/**
	 * Sets up the screen and the location client but does not start locating; getPosition is first
	 * reached from checkGPS's dialog or from the bind-list callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_main);
		activity = this;
		wifiHelper = WIFIHelper.getInstance(activity);
		// The request is asynchronous, so its callbacks run after init() has bound the views and
		// isOrgAdmin has been set.
		getBindWifiList();// 获取绑定的WIFI列表
		if (Cache.IS_ORG_ADMIN != null && Cache.IS_ORG_ADMIN.equals("1"))
			isOrgAdmin = true;
		else
			isOrgAdmin = false;

		init();
		// The restored layoutType takes visible effect only when the bind-list callback calls
		// switchLayout.
		if (savedInstanceState != null) {
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
			layoutType = savedInstanceState.getInt("layoutType");
		}
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		// With a 1000 ms scan span the client keeps delivering fixes every second until the
		// listener calls stop().
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// If GPS is already on, no dialog is shown here and locating waits for the bind-list
		// callback.
		checkGPS();// 检查GPS是否开启

	}

	@Override
	protected void onDestroy() {
		// Unregisters before stopping so no fix is delivered to views of a destroyed activity.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Called each time the bind list loads successfully; each call registers a new receiver
	 * instance for Wi-Fi on/off and connection changes.
	 */
	public void startLisenerWifi() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(new NetworkConnectChangedReceiver(), mFilter);
	}

	/**
	 * Binds views and wires the sign button, the photo grid and the delete callback; the top bar's
	 * two titles are the tabs handled in forClick.
	 */
	private void init() {
		initCommonTopOptBar(new String[] { "考勤打卡", "外出打卡" }, "记录", true, false);

		commonTopOptRightTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						AttendanceCalendarActivity.class);
				startActivity(intent);
			}
		});

		mInfoLl = (LinearLayout) findViewById(R.id.attendance_main_ll2);
		mLocTv = (TextView) findViewById(R.id.attendance_main_loc_tv);
		mFreshLocIv = (ImageView) findViewById(R.id.attendance_main_fresh_loc_iv);
		mSignTv = (TextView) findViewById(R.id.attendance_main_sign_tv);
		mLocIv = (ImageView) findViewById(R.id.attendance_main_loc_iv);
		mMarkEt = (EditText) findViewById(R.id.attendance_main_content_et);
		bindWifiTV = (TextView) findViewById(R.id.bind_wifi);
		if (isOrgAdmin) {
			bindWifiTV.setVisibility(View.VISIBLE);
		} else {
			bindWifiTV.setVisibility(View.GONE);
		}

		bindWifiTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, AttendancePointsSelectActivity.class);
				startActivity(intent);
			}
		});
		mGridView = (GridView) findViewById(R.id.image_gv);
		mGridView.setSelector(new ColorDrawable(0));

		mFreshLocIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getPosition();
			}
		});

		mSignTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The sign button resets locType and objectId here; sign() and showResDialog read
				// them later.
				locType = layoutType == 1 ? "" : "2";
				objectId = "";
				// In check-in mode the note is not sent, so mark is cleared whatever the edit box
				// holds.
				if (layoutType == 1) {// 考勤打卡
					mark = "";
					if (isAttWifiConnection) {// 如果连接的是考勤WIFI
						signByWifi();
					} else
						sign();

				} else {// 外出打卡

					mark = mMarkEt.getText().toString().trim();
					// With photos, signing happens only after compression and upload finish,
					// inside the upload callback; without photos it signs at once.
					if (imagePathList != null && imagePathList.size() > 0) {
						new CompressPhotoAsync().execute("");// 进行图片压缩
					} else {
						if (isAttWifiConnection) {// 如果连接的是考勤WIFI
							signByWifi();
						} else
							sign();
					}

				}
			}
		});

		// Removes by position from the grid list and by path from the camera list, then refreshes
		// the adapter so the add tile moves back.
		itaskDelPic = new NewsDelPic() {// 删除图片回调

			@Override
			public void delPic(int position) {
				// 取到图片的路径，如果是拍照的图片则同时从拍照列表中移除
				if (imagePathList.get(position) != null) {
					String url = imagePathList.get(position).toString();
					if (imageCameraList != null && imageCameraList.contains(url))
						imageCameraList.remove(url);
					imagePathList.remove(position);
				} else {
					Log.e("task", "the Picture was delete");
				}
				mGVadapter.notifyDataSetChanged();
			}
		};

		mGVadapter = new ImageGridAdapter(activity, true, imagePathList,
				itaskDelPic);

		mGridView.setAdapter(mGVadapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides the soft keyboard, since the note field may still hold focus when a
				// thumbnail or the add tile is tapped.
				if (AttendanceMainActivity.this.getCurrentFocus() != null) {
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Tapping the trailing add tile opens the camera while fewer than three photos
				// exist; for example, with 3 photos the tile is position 3 and only the limit
				// toast appears.
				if (position == imagePathList.size()) {

					if (imagePathList.size() < 3) {
						// 确保照相权限
						if (permissionUtil.cameraPermissions(false)) {
							photo();
						}
					} else {
						showToast(activity, "最多只能选3张图片!",
								Constants.TOAST_TYPE.INFO, 0);
					}
				} else {
					Intent intent = new Intent(activity,
							MineNewsPicViewActivity.class);
					intent.putExtra("PIC_RES", imagePathList);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
		// The first long press shows delete markers; the next long press anywhere hides them, and
		// a long press on the add tile alone does nothing.
		mGridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isdel) {
					mGVadapter.setIsShowDelete(false);
					isdel = false;
				} else {
					if (position != imagePathList.size()) {
						// Vibrator pattern: wait 100 ms, vibrate 400 ms, pause 100 ms; -1 plays it
						// once.
						long[] pattern = { 100, 400, 100 };
						vibrator.vibrate(pattern, -1);
						mGVadapter.setIsShowDelete(true);
						isdel = true;
					}
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	/**
	 * 压缩照片
	 */
	private String newCompressImage(String uri, String newFileName) {

		// Downscales the image at uri to about screen size, applies its EXIF rotation, re-encodes
		// it as JPEG at quality 100 into the external cache under newFileName and returns that
		// absolute path, or null when the source cannot be opened; it also overwrites screenWidth
		// and screenHeight.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;// 屏幕宽（像素，如：480px）
		screenHeight = metrics.heightPixels;// 屏幕高（像素，如：800px）

		// 去除缓存区中的数据
		tmpArrayList = new ArrayList<String>();

		String newPath = null;

		System.out.println("=======uri========" + uri);
		// The rotation angle is read here and applied to the decoded bitmap before it is saved.
		int degree = readPictureDegree(uri);// 读取照片的旋转角度

		// The first decode with inJustDecodeBounds only fills outWidth and outHeight, allocating
		// no pixels.
		Options options = new Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565
		options.inPurgeable = true;
		options.inInputShareable = true;

		BitmapFactory.decodeFile(uri, options);

		// 计算inSampleSize值
		int be1 = options.outHeight / screenHeight;
		int be2 = options.outWidth / screenWidth;
		int all = options.outWidth * options.outHeight;

		// The sample size is the larger integer ratio of image to screen. For example, a 3000x4000
		// photo on a 1080x1920 screen gives 4000/1920=2 and 3000/1080=2, so 2. Any image no wider
		// than the screen stays at 1. The decoder rounds sample sizes down to a power of two.
		if (options.outWidth <= screenWidth) {
			options.inSampleSize = 1;
		} else if (be1 > 0 || be2 > 0) {
			if (be1 > be2)
				options.inSampleSize = be1;
			else
				options.inSampleSize = be2;
		} else
			options.inSampleSize = 1;

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;

		// Frees the bitmap from the previous call before decoding a new one.
		if (bitMap != null && bitMap.get() != null) {
			bitMap.get().recycle();
		}

		File file = new File(uri);
		InputStream is = null;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// newPath is still null at this point, so the caller receives null for an unreadable
			// file.
			return newPath;
		}
		// Out of memory is caught only to request a collection; bitMap is not reassigned in that
		// case.
		try {
			bitMap = new SoftReference<Bitmap>(
					BitmapFactory.decodeStream(is, null, options));
		} catch (OutOfMemoryError e) {
			System.gc();

		}

		// 把要上传的图片放到缓存目录
		File appDir = getExternalCacheDir();
		File path = getExternalCacheDir();
		// File.delete on a directory succeeds only when it is empty; the lines below recreate the
		// directory if it no longer exists.
		path.delete();
		if (!appDir.exists()) {
			appDir.mkdirs();
		}

		File jpegTrueFile = new File(appDir, newFileName);
		newPath = jpegTrueFile.getAbsolutePath();
		int options2 = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap image = bitMap.get();
		// Rotates by the EXIF angle so the saved JPEG, which carries no orientation tag, still
		// displays upright.
		if (degree != 0) {
			image = AnswerActivity.rotaingImageView(degree, image);
		}
		image.compress(Bitmap.CompressFormat.JPEG, options2, baos);

		int ImageKb = baos.toByteArray().length / 1024;

		// Writes the in-memory JPEG bytes to the cache file, then recycles the bitmap since only
		// the file is used from here on.
		try {
			FileOutputStream fos = new FileOutputStream(jpegTrueFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			if (image == null || image.isRecycled()) {
			} else {
				image.recycle();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		}

		return newPath;
	}

	/**
	 * Keeps the pending photo path and current tab so a recreated activity can still place the
	 * camera result.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("mPhotoPath", mPhotoPath);
		outState.putInt("layoutType", layoutType);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, missing, flipped or
	 * transposed orientations and unreadable files all give 0.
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Launches the camera with an explicit output file named by the current milliseconds, and
	 * stores its path for onActivityResult.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
		// 创建文件夹，存放拍好的照片
		StringBuffer sDir = new StringBuffer();
		String dataPath;
		// Photos go to MyPicture under external storage when it is mounted, else under the system
		// root directory path.
		if (hasSDcard()) {
			sDir.append(Environment.getExternalStorageDirectory()
					+ "/MyPicture/");
		} else {
			dataPath = Environment.getRootDirectory().getPath();
			sDir.append(dataPath + "/MyPicture/");
		}
		File fileDir = new File(sDir.toString());

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(fileDir, String.valueOf(System.currentTimeMillis())
				+ ".jpg");

		mPhotoPath = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 上报
	 */
	private void sign() {
		// Posts loc, locType, objectId and mark to the sign endpoint, then shows the success
		// dialog, the out-of-range prompt or a failure tip depending on the reply.
		AsyncHttpclient.post(
				"/resources/attendance/sign",
				mClient.saveLocation(loc, locType, objectId, mark),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog
								.show(activity,
										"",
										"1".equals(locType) ? "正在上报,请稍候..."
												: "正在打卡,请稍候...",
										false);
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							String res, Throwable t) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						requestFailTips(
								null,
								"1".equals(locType) ? "上报失败!" : "打卡失败!");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String response) {
						try {
							resInfo = getResult(response);
							// A success value of 0 means the server accepted the sign.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// Closes an out-of-range prompt that may still be open when this
								// sign was its resubmission.
								if (dialog != null) {
									dialog.dismiss();
								}
								// After an outing succeeds, the note, photo lists, compressed
								// paths and bitmap are reset so the next outing starts empty.
								if (layoutType == 2) {
									compressArrayList.clear();
									tmpArrayList.clear();
									bitMap = null;
									mMarkEt.setText("");
									imageCameraList.clear();
									imagePathList.clear();
									mGVadapter.notifyDataSetChanged();
								}
								showResDialog(1);
							} else if (resInfo != null) {
								if (!TextUtils.isEmpty(resInfo.getMsg())) {
									// Only this exact server message leads to the out-of-range
									// dialog; any other non-empty message goes to requestFailTips,
									// and an empty message shows nothing.
									if (resInfo.getMsg().equals(
											"签到失败,不在签到区域内")) {
										showResDialog(2);
									} else {
										requestFailTips(resInfo, "1".equals(locType) ? "上报失败!" : "打卡失败!");
									}
								}
							}
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
							showToast(activity, "1".equals(locType) ? "上报失败!"
									: "打卡失败!", Constants.TOAST_TYPE.INFO, 1);
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

				}, true);
	}

	/** 判断是否含有SD卡 **/
	public static boolean hasSDcard() {
		// True only when external storage state is mounted (read and write).
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK; 0 below is RESULT_CANCELED.
		if (resultCode == -1) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// A photo taken while layoutType is 0 forces the outing tab; 1 and 2 are left
				// unchanged.
				if (layoutType == 0) {
					layoutType = 2;// 外出打卡
					switchLayout();
				}
				imageCameraList.add(mPhotoPath);
				imagePathList.add(mPhotoPath);
				mGVadapter.setIsShowDelete(false);
				break;
			// 888 is the location-settings request from checkGPS; returning by either result drops
			// Wi-Fi mode and starts locating.
			case 888:
				isAttWifiConnection = false;
				getPosition();
				break;
			}
		} else if (resultCode == 0) {
			switch (requestCode) {
			// 取消打开GPS
			case 888:
				isAttWifiConnection = false;
				getPosition();
				break;
			}
		}
	}

	/**
	 * Applies layoutType to the panels and tabs, recomputes isAttWifiConnection and restarts
	 * positioning. The note/photo panel and the admin's bind-Wi-Fi button are shown in opposite
	 * tabs.
	 */
	private void switchLayout() {
		mInfoLl.setVisibility(layoutType == 1 ? View.GONE : View.VISIBLE);
		if (isOrgAdmin) {
			if (mInfoLl.getVisibility() == View.VISIBLE)
				bindWifiTV.setVisibility(View.GONE);
			else
				bindWifiTV.setVisibility(View.VISIBLE);
		}
		// The Wi-Fi match counts only when the info panel is hidden, that is in check-in mode;
		// outings always locate.
		if (wifiHelper.getWifiInfo() != null
				&& mInfoLl.getVisibility() == View.GONE) {
			if (containWifi(mBindWifis, wifiHelper.getBSSID()))
				isAttWifiConnection = true;
			else
				isAttWifiConnection = false;
		} else {
			isAttWifiConnection = false;
		}
		// Called after isAttWifiConnection is set, so getPosition picks the Wi-Fi or location
		// branch for the new tab.
		getPosition();
		commonTopOptMid1Tv
				.setTextColor(layoutType == 1 ? getResources().getColor(
						R.color.main_line_select_color)
						: getResources().getColor(R.color.black));
		commonTopOptMid1View.setVisibility(layoutType == 1 ? View.VISIBLE
				: View.GONE);
		commonTopOptMid2Tv
				.setTextColor(layoutType == 2 ? getResources().getColor(
						R.color.main_line_select_color)
						: getResources().getColor(R.color.black));
		commonTopOptMid2View.setVisibility(layoutType == 2 ? View.VISIBLE
				: View.GONE);

	}

	/**
	 * Handles taps on the two tab titles created by initCommonTopOptBar in init.
	 */
	@Override
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_opt_panel_mid1_tv:
			layoutType = 1;
			switchLayout();
			break;
		case R.id.common_top_opt_panel_mid2_tv:
			layoutType = 2;
			switchLayout();
			break;

		default:
			break;
		}
	}
	
	/**
	 * When the GPS provider is off, shows a dialog sized to 80% of screen width and 35% of height.
	 * The left button opens location settings under request 888, and the right one locates without
	 * GPS.
	 */
	private void checkGPS() {
		// 如果GPS没有开启
		if (!GPSIfOpened()) {
			final Dialog dialog;
			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			int x = (int) (d.getWidth() * 0.8); // dialog宽度
			int y = (int) (d.getHeight() * 0.35); // dialog高度
			dialog = new Dialog(activity, R.style.dialog_bg_transparent);
			View view = View.inflate(activity, R.layout.common_del_dialog,
					null);
			TextView titleTv = (TextView) view
					.findViewById(R.id.common_del_dialog_msg_tv);
			titleTv.setPadding(30, 10, 30, 10);
			titleTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			titleTv.setText("如果获取更精确的位置服务,请您在室外时执行以下操作:\n\n在设置位置服务中打开GPS");
			TextView leftTv = (TextView) view
					.findViewById(R.id.common_del_dialog_left_tv);
			TextView rightTv = (TextView) view
					.findViewById(R.id.common_del_dialog_right_tv);

			leftTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(myIntent, 888);
					dialog.dismiss();
				}
			});
			rightTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getPosition();
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.getWindow().setLayout(x, y);
			dialog.show();
		}
	}

	/**
	 * 判断GPS是否从开启
	 * 
	 * @return
	 */
	private boolean GPSIfOpened() {
		// Checks only the GPS provider; network location being on does not count.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取GPS数值 无数据时一直请求
	 */
	private void getPosition() {
		// Wi-Fi mode skips the location client entirely. Otherwise the sign and refresh buttons
		// stay disabled until the listener receives a usable fix.
		if (isAttWifiConnection) {
			getWifiAtt();
		} else {
			loc = "";
			locStr = "";
			mSignTv.setEnabled(false);
			mSignTv.setTextColor(getResources().getColor(
					R.color.main_text_grey_color));
			mFreshLocIv.setEnabled(false);
			mLocTv.setTextColor(getResources().getColor(
					R.color.main_text_grey_color));
			mLocTv.setText("正在定位...");
			mLocIv.setBackgroundResource(R.mipmap.loc_error);
			// Without location permission the client is not started, so the screen stays in the
			// locating state.
			if (permissionUtil.locationPermissions(false)) {
				mLocClient.start();
			}
		}
	}
	
	/**
	 * Shows a brief waiting state, then after 400 ms reports the connected SSID and enables
	 * signing; it relies on isAttWifiConnection already having been checked.
	 */
	private void getWifiAtt(){
		mLocTv.setTextColor(getResources().getColor(
				R.color.main_text_grey_color));
		mLocTv.setText("正在获取wifi...");
		mSignTv.setEnabled(false);
		mLocIv.setBackgroundResource(R.mipmap.wifi_no);
		mSignTv.setTextColor(getResources().getColor(
				R.color.main_text_grey_color));
		mFreshLocIv.setEnabled(false);
		// Posting to the label's view runs the update on the UI thread after the delay.
		mLocTv.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLocTv.setTextColor(getResources().getColor(
						R.color.main_line_select_color));
				mLocTv.setText("已连接签到Wi-Fi " + wifiHelper.getSSID());
				mSignTv
						.setEnabled(true);
				mSignTv
						.setTextColor(getResources()
								.getColor(R.color.main_line_select_color));
				mFreshLocIv.setEnabled(true);
				mLocIv.setBackgroundResource(R.mipmap.wifi_yes);
			}
		}, 400);
	}

	/**
	 * 
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * GPS, network and offline fix types are accepted and stop the client. Server, network and
		 * criteria errors show a failure and stop it. Any other type leaves the client running, so
		 * it keeps retrying every second.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Any non-null callback re-enables the refresh icon, even one that carries no usable
			// fix.
			if (location != null) {
				mFreshLocIv.setEnabled(true);
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation
						|| location.getLocType() == BDLocation.TypeOffLineLocation) {

					String curLocation = "";
					// With no province the address stays empty, so the label is then overwritten
					// with the retry message below, while the coordinates are still stored and
					// signing is enabled.
					if (location.getProvince() == null) {
						mLocTv.setText("定位失败");
						mLocClient.stop();
					} else {
						curLocation = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();
					}
					// Coordinates are in the bd09ll system set on the client option.
					loc = Double.toString(location.getLatitude()) + ","
							+ Double.toString(location.getLongitude());
					mLocTv.setTextColor(getResources().getColor((R.color.main_line_select_color)));
					if (curLocation.equals("")) {
						mLocTv.setText("获取地址信息失败，请重试");
					} else {
						mLocTv.setText(curLocation);
					}
					locStr = curLocation;
					mLocIv.setBackgroundResource(R.mipmap.loc_success);
					mSignTv.setEnabled(true);
					mSignTv.setTextColor(getResources().getColor(R.color.main_line_select_color));
					mLocClient.stop();
				} else if (location.getLocType() == BDLocation.TypeServerError
						|| location.getLocType() == BDLocation.TypeNetWorkException
						|| location.getLocType() == BDLocation.TypeCriteriaException) {
					mLocTv.setText("定位失败");
					mLocClient.stop();
				}

			}

		}
	}

	/**
	 * 异步压缩图片
	 * 
	 */

	class CompressPhotoAsync extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Replaces any progress dialog still showing with one that stays up during compression.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = CustomProgressDialog.show(activity, "",
					"正在处理图片,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// A fresh list each run, so paths from an earlier attempt are never uploaded
				// again.
				compressArrayList = new ArrayList<String>();
				if (imagePathList != null && imagePathList.size() > 0) {
					for (int i = 0; i < imagePathList.size(); i++) {
						String path = imagePathList.get(i);
						String newPath = "";
						if (StringHelper.isNotBlank(path)) {
							StringBuffer sb = new StringBuffer();
							String time = TimeHelper
									.getCurrentCompactTimeToMillisecond();
							// The timestamp plus loop index keeps names distinct when two photos
							// are compressed within the same millisecond, e.g. "<time>_0.jpg" and
							// "<time>_1.jpg".
							String fileName = sb.append(time).append("_")
									.append(i).append(".jpg").toString();
							// newCompressImage touches window and storage services but no views,
							// so it runs on this background thread.
							newPath = newCompressImage(path, fileName);
							compressArrayList.add(newPath);
						}
					}
				}
				return true;
			} catch (Exception e) {
				msg = e.getMessage();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					// Uploads the compressed files. The callback receives the server's business id
					// and only then signs the outing with that id as objectId.
					HttpMultipartPost post = new HttpMultipartPost(activity,
							compressArrayList, "2200", "",
							new NewsPicSubmit() {

								@Override
								public void asyncTask(String biz_id, String aUrl) {
									// Forces layoutType back to 2 in case the tab changed during
									// the upload, so sign() clears the outing inputs on success.
									layoutType = 2;// 外出打卡
									objectId = biz_id;
									sign();
								}
							}, null);

					post.execute();
				} else
					showToast(activity, "上报失败！", Constants.TOAST_TYPE.INFO, 0);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e(e.getMessage());
			} finally {
				// Closes the compression dialog once the upload has been started; sign() shows its
				// own dialog when it begins.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Shows the result dialog at 70% of screen width. aRes 1 means success. Any other value shows
	 * the out-of-range image, and 2 also adds the buttons that offer to report the current
	 * location instead.
	 */
	private void showResDialog(int aRes) {
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		int x = (int) (d.getWidth() * 0.7); // dialog宽度
		int y = LayoutParams.WRAP_CONTENT; // dialog高度
		// Assigned to the field so sign() can dismiss it after a successful resubmission.
		dialog = new Dialog(activity, R.style.dialog_bg_transparent);
		int imgId = R.mipmap.attendance_sing_success;
		if (aRes == 1) {
			imgId = R.mipmap.attendance_sing_success;
		} else {
			imgId = R.mipmap.attendance_out_of_range;
		}
		View view = View.inflate(activity, R.layout.attendance_main_dialog,
				null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.attendance_main_dialog_iv);
		imageView.setBackgroundResource(imgId);

		TextView resTv = (TextView) view
				.findViewById(R.id.attendance_main_dialog_res_tv);
		TextView timeTv = (TextView) view
				.findViewById(R.id.attendance_main_dialog_time_tv);
		TextView locTv = (TextView) view
				.findViewById(R.id.attendance_main_dialog_loc_tv);
		View view1 = (View) view.findViewById(R.id.attendance_main_dialog_view);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.attendance_main_dialog_ll);
		TextView leftTv = (TextView) view
				.findViewById(R.id.attendance_main_dialog_left_tv);
		TextView rightTv = (TextView) view
				.findViewById(R.id.attendance_main_dialog_right_tv);

		resTv.setText("1".equals(locType) ? "上报成功" : "打卡成功");
		timeTv.setText(TimeHelper.getCurrentDateTimeForFormat("HH:mm"));
		// The place line shows the Wi-Fi SSID in Wi-Fi mode, otherwise the address text from the
		// last fix.
		if (isAttWifiConnection) {
			locTv.setText(wifiHelper.getSSID());
		} else {
			locTv.setText(locStr);
		}
		// Reveals the button row and replaces the success text with the question.
		if (aRes == 2) {
			view1.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.VISIBLE);
			resTv.setText("您当前不在签到区域,是否提交当前位置信息?");
			leftTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resubmits the same coordinates as a report (locType "1") with no note or
					// upload id; this dialog remains open until sign() succeeds.
					locType = "1";
					objectId = "";
					mark = "";
					sign();
					
				}
			});
			rightTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}

		dialog.setContentView(view);
		dialog.getWindow().setLayout(x, y);
		if (aRes == 2) {
			// The prompt cannot be closed by tapping outside, so the user must choose one of its
			// buttons.
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
	}

	/**
	 * Linear scan of the bound rows for an exact, case-sensitive match of "MAC_ADDRESS" to the
	 * given BSSID; an empty list gives false.
	 */
	private boolean containWifi(List<Map<String, String>> mBindList,
			String macAddress) {
		for (int i = 0; i < mBindList.size(); i++) {
			if (mBindList.get(i).get("MAC_ADDRESS")
					.equals(macAddress)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 查询绑定的WIFI列表
	 */
	private void getBindWifiList() {
		// Loads the bound access points. Success and failure both end in switchLayout, so the tab
		// state and the first locating attempt begin only after this reply.
		AsyncHttpclient.post("/resources/attendance_config/wifi_list",
				mClient.getBindWifiList(), new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						if (progressDialog != null)
							progressDialog.dismiss();
						progressDialog = CustomProgressDialog.show(activity, "",
								"正在获取信息,请稍候...", false);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String res,
							Throwable t) {
						try {
							LogUtils.e("网络状态：" + arg0 + "|||响应：" + res
									+ "|||错误：" + t.getMessage());
							showToast(activity, "获取信息失败!",
									Constants.TOAST_TYPE.ALERT, 1);
							isAttWifiConnection = false;
							switchLayout();
							getPosition();
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String response) {
						try {
							// Cleared before parsing, so a rejected or unparsable reply leaves the
							// list empty and no network matches.
							mBindWifis.clear();
							resInfo = getResult(response);
							if (resInfo != null && resInfo.getSuccess() == 0) {// 成功
								mBindWifis
										.addAll(resInfo
												.getList("ATTENDACNCE_CONFIG_BIND_LIST"));
								// Preliminary match; switchLayout below recomputes it and also
								// limits it to check-in mode.
								if (wifiHelper.getWifiInfo() != null) {
									if (containWifi(mBindWifis,
											wifiHelper.getBSSID()))
										isAttWifiConnection = true;
									else
										isAttWifiConnection = false;
								}
								// Connection changes are watched only after the list exists, so
								// the receiver never checks against an unloaded list.
								startLisenerWifi();// 监听wifi网络连接
								switchLayout();
								getPosition();
							} else {// 失败
								// The default message and layout switch apply only while the
								// shared msg field is blank; a non-blank msg is passed to
								// requestFailTips as it is.
								if (StringHelper.isBlank(msg)) {
									msg = "获取信息失败！";
									isAttWifiConnection = false;
									switchLayout();
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

				}, true);
	}

	/**
	 * 通过WIFI打卡
	 */
	private void signByWifi() {
		// Signs with only the current BSSID; the server decides from it, and no coordinates, note
		// or photos are sent.
		AsyncHttpclient.post("/resources/attendance/wifi_sign",
				mClient.signByWifi(wifiHelper.getBSSID()),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						if (progressDialog != null)
							progressDialog.dismiss();
						progressDialog = CustomProgressDialog.show(activity, "",
								"正在打卡,请稍候...", false);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String res,
							Throwable t) {
						try {
							LogUtils.e("网络状态：" + arg0 + "|||响应：" + res
									+ "|||错误：" + t.getMessage());
							showToast(activity, "打卡失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String response) {
						try {
							resInfo = getResult(response);
							if (resInfo != null && resInfo.getSuccess() == 0) {// 成功
								showResDialog(1);
							} else {// 失败
								// As in getBindWifiList, a message already in the shared msg field
								// is reused in the failure tip.
								if (StringHelper.isBlank(msg)) {
									msg = "打卡失败！";
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

				}, true);
	}

	/**
	 * Keeps isAttWifiConnection in step with the Wi-Fi radio and connection state and restarts
	 * positioning on each relevant change.
	 */
	public class NetworkConnectChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the disabled state is acted on; enabling Wi-Fi is handled when the connection
			// broadcast arrives.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						0);
				Log.e("H3c", "wifiState" + wifiState);
				switch (wifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
					 isAttWifiConnection = false;
					 wifiHelper = WIFIHelper.getInstance(activity);
		             getPosition();
					break;
				}
			}
			// Any state other than CONNECTED, including connecting, clears Wi-Fi mode.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					boolean isConnected = state == NetworkInfo.State.CONNECTED;
					Log.e("H3c", "isConnected" + isConnected);
					// The helper is fetched again so the BSSID and SSID read next reflect the new
					// connection.
					wifiHelper = WIFIHelper.getInstance(activity);
					if (isConnected) {
						// As in switchLayout, a connected network is checked against the bound
						// list only in attendance mode.
						if (layoutType == 1
								&& containWifi(mBindWifis, wifiHelper.getBSSID()))
							isAttWifiConnection = true;
						else
							isAttWifiConnection = false;
					} else {
						isAttWifiConnection = false;
					}
		             // Runs for every connection broadcast that carries network info, switching
		             // the label between the Wi-Fi and location flows.
		             getPosition();
				}
			}

		}
	}

	
}
