/*
 * Lets the user report their current location along with optional text, up to three photos and up
 * to two short videos. A location client fills in the address and coordinates, and it enables the
 * submit button only when a non-empty address arrives. Photos come from the camera or a gallery
 * picker, and videos arrive through a broadcast from the recorder screen. All of them are kept in
 * path lists that the grid adapters read directly. On submit, photos are downscaled and uploaded
 * first, then videos, and each upload callback passes its returned id (mNewsId) on to the next
 * step, ending in the report request. A successful report opens the trace list and finishes this
 * screen.
 */
package com.bribetor.androidnma.activity.wq;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bribetor.androidnma.adapter.MinisnsPublishPersonGVAdapter;
import com.bribetor.androidnma.adapter.VideoGridAdapter;
import com.bribetor.androidnma.client.WQClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.components.multiPic.ui.PhotoWallActivity;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class AddLoctionActivity extends BaseActivity {

	private static final int REQUESTCODE_CAMRA = 4;
	/**
	 * Request code for the camera intent. onActivityResult matches it to append mPhotoPath.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private static final int REQUEST_OPEN_GALLARY = 2;
	private static final int REQUEST_CODE_USER = 3;
	private static final int REQUEST_CODE_POSITION = 5;
	public static List<String> drr = new ArrayList<>();
	private ImageView mTopSelectPhotoIV;
	private EditText rangeView;
	private EditText defineText;
	private ImageButton defineBtn;
	private Spinner rangeSpinner;
	private EditText mNewsContentET;
	private TextView mLocationTV;
	private TextView timeTv;
	private RelativeLayout defineView;
	private ImageButton publishRangeBtn;
	private LinearLayout mRemindPersonLL;
	private GridView mSelectPersonGV;
	private LinearLayout mTopPhontLL;
	private MinisnsPublishPersonGVAdapter mSelectPersonAdaper;
	private GridView mPhotoSelectedGV;
	private GridView mVideoSelectedGV;
	/**
	 * Id returned by the media upload callbacks. It is passed to the video upload and the final
	 * report, and stays empty when nothing was uploaded.
	 */
	private String mNewsId = "";
	private String mContent;
	private ImageGridAdapter mGVadapter;
	private VideoGridAdapter mVadapter;
	private String locationStr;
	private String lat, lon;
	private ArrayList myList;
	// 照片List
	private ArrayList<String> imagePhotoList = new ArrayList<String>();
	// 照片List
	private ArrayList<String> imageCameraList = new ArrayList<String>();
	// 照片List
	private ArrayList<String> imagePathList = new ArrayList<String>();

	/**
	 * Recorded video paths added by the broadcast receiver. Deleting an entry from the grid also
	 * deletes its file.
	 */
	private ArrayList<String> videoPathList = new ArrayList<String>();
	private LinearLayout mLocationLL;

	private boolean isdel = false;
	private boolean isdelvideo = false;
	private NewsDelPic itaskDelPic;
	private NewsDelPic itaskDelVideo;
	private final String[] range_type = { "本单位", "自定义" };
	private String publishRange = "0";
	private String locationPos;
	private boolean bIfRelativeNotice = false;
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<>();
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<>();
	private String names = "";
	private String userId = "";
	private ArrayList<String> mPersonList = new ArrayList<String>();
	/**
	 * Keeps the last decoded bitmap so the next compression can recycle it before decoding
	 * another.
	 */
	private SoftReference<Bitmap> bitMap = null;
	ArrayList<String> tmpArrayList = new ArrayList<>();
	/**
	 * Output paths of the compressed photos, rebuilt on each CompressPhotoAsync run and handed to
	 * the multipart upload.
	 */
	ArrayList<String> compressArrayList = new ArrayList<>();
	private WQClient wqClient = new WQClient();
	private String mPhotoPath = "";
	private TextView mLocationResultTV;
	private ImageView reLocationIV;
	private Button submitBtn;
	private int imgWidth = 1; 			// 图片宽度
	private int imgHeight = 1; 			// 图片高度
	private int scaleRate = 300; 		// 缩放后的比例
	private String address = ""; 		// 地址
	/**
	 * Report type sent to the server. onCreate overwrites it with the "type" intent extra, which
	 * is null when the extra is absent.
	 */
	private String type = "00B";
	private int screenWidth; 			// 屏幕宽
	private int screenHeight; 			// 屏幕高

	/**
	 * Menu entries for the add-media popup. bottomListener maps a clicked position back to the
	 * "id" stored here.
	 */
	private List<Map<String, String>> videoList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_location);

		// Storage space is measured once here: 5 * 1024 * 1024 = 5,242,880 bytes. video() relies
		// on this snapshot and does not measure again.
		haveEnoughSpace = getFreeSpace() >= 5 * 1024 * 1024 ? true : false;
		activity = AddLoctionActivity.this;
		ScreenUtils.initScreen(this);
		// Address and coordinates passed in by the caller serve as the starting report values
		// until a fresh location fix replaces them.
		address = getIntent().getStringExtra("address");
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("lon");
		type = getIntent().getStringExtra("type");
		// The receiver must be registered before any recording finishes, otherwise the recorded
		// video path would never reach videoPathList.
		registerBoradcastReceiver();
		init();
	}

	/**
	 * @Description:初始化页面
	 */
	@SuppressLint("ResourceAsColor")
	public void init() {
		initCommonTopBar("上报位置");
		// The client is configured here but not started. It only runs after the refresh icon is
		// tapped and location permission is granted, and the listener stops it after a usable fix.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "拍照");
		map1.put("id", "photo");
		videoList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("title", "拍摄小视频");
		map2.put("id", "video");
		videoList.add(map2);


		reLocationIV = (ImageView) findViewById(R.id.refresh);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		reLocationIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit stays disabled while relocating, so a report cannot go out with the old
				// coordinates. MyLocationListenner enables it again once an address arrives.
				mLocationResultTV.setText("正在重新确定您的位置...");
				submitBtn.setEnabled(false);
				submitBtn.setTextColor(getResources().getColor(R.color.bg_gray));
				if(permissionUtil.locationPermissions(false)){
					mLocClient.start();
				}
			}
		});

		mTopPhontLL = (LinearLayout) findViewById(R.id.top_photo_ll);
		mTopSelectPhotoIV = (ImageView) findViewById(R.id.top_take_phone_iv);
		mPhotoSelectedGV = (GridView) findViewById(R.id.image_gv);
		mPhotoSelectedGV.setSelector(new ColorDrawable(0));
		mVideoSelectedGV = (GridView) findViewById(R.id.video_gv);
		mVideoSelectedGV.setSelector(new ColorDrawable(0));
		mNewsContentET = (EditText) findViewById(R.id.content_et);
		timeTv = (TextView) findViewById(R.id.time_result_tv);
		// Shows the local time when the screen opened. It is display only and is not part of the
		// report request.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
		timeTv.setText(df.format(new Date()));

		mLocationTV = (TextView) findViewById(R.id.location_tv);
		mLocationResultTV = (TextView) findViewById(R.id.location_result_tv);
		mLocationResultTV.setText(StringHelper.ToDBC(address));
		mLocationLL = (LinearLayout) findViewById(R.id.location_ll);

		// Removes a photo from the grid and from the camera list, so a later gallery merge does
		// not bring it back. The image file itself is kept on disk.
		itaskDelPic = new NewsDelPic() {
			@Override
			public void delPic(int position) {
				if(imagePathList.get(position) != null){
					String url = imagePathList.get(position).toString();
					if (imageCameraList != null && imageCameraList.contains(url)) {
						imageCameraList.remove(url);
					}
					imagePathList.remove(position);
				}else{
					Log.e("task", "the Picture was delete");
				}

				mGVadapter.notifyDataSetChanged();
			}
		};
		// Unlike the photo handler, this deletes the video file from storage before removing its
		// path from the list.
		itaskDelVideo = new NewsDelPic() {
			@Override
			public void delPic(int position) {

				if(videoPathList.get(position) != null){
					String url = videoPathList.get(position).toString();

					if(videoPathList.get(position) != null){
						File currentFile = new File(videoPathList.get(position));
						if(currentFile != null && currentFile.exists())
							currentFile.delete();
					}

					videoPathList.remove(position);
				}else{
					Log.e("task", "the Videoture was delete");
				}

				mVadapter.notifyDataSetChanged();
			}
		};
		mGVadapter = new ImageGridAdapter(activity, true, imagePathList, itaskDelPic);
		mVadapter = new VideoGridAdapter(activity, videoPathList, itaskDelVideo);
		mPhotoSelectedGV.setAdapter(mGVadapter);
		mVideoSelectedGV.setAdapter(mVadapter);
		mPhotoSelectedGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//隐藏键盘
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// A position equal to the list size is the cell after the last image. Tapping it
				// opens the add-media popup; any other position opens the image viewer at that
				// index.
				if (arg2 == imagePathList.size()) {
					mPopupWindow = new AddLoctionActivity.PopupWindows(activity, mPhotoSelectedGV, videoList, bottomListener);
				} else {
					Intent intent = new Intent(activity, MineNewsPicViewActivity.class);
					intent.putExtra("PIC_RES", imagePathList);
					intent.putExtra("position", arg2);
					startActivity(intent);
				}
			}
		});
		mPhotoSelectedGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// A long press switches delete mode. It is turned on only from a real image cell,
				// with a vibration pattern of 100 ms wait, 400 ms buzz and 100 ms wait, and -1
				// means no repeat. Any later long press turns it off.
				if (isdel) {
					mGVadapter.setIsShowDelete(false);
					isdel = false;
				} else {
					if(arg2 != imagePathList.size()){
						long[] pattern = { 100, 400, 100 };
						vibrator.vibrate(pattern, -1);
						mGVadapter.setIsShowDelete(true);
						isdel = true;
					}
				}
				return true;
			}
		});
		mVideoSelectedGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int i, long l) {
				//隐藏键盘
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// Plays the local recording in SurfaceActivity. The "origin" value of "local"
				// marks the path as a file on the device.
				Intent intent = new Intent(activity, SurfaceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", videoPathList.get(i));
				bundle.putString("canClick", "yes");
				bundle.putString("origin", "local");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mVideoSelectedGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
										   int i, long l) {
				if (isdelvideo) {
					mVadapter.setIsShowDelete(false);
					isdelvideo = false;
				} else {
					if(i !=videoPathList.size()){
						long[] pattern = { 100, 400, 100 };
						vibrator.vibrate(pattern, -1);
						mVadapter.setIsShowDelete(true);
						isdelvideo = true;
					}
				}
				return true;
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Submission needs at least text, a photo or a video. Photos are always processed first,
	 * because the photo task itself starts the video upload when videos exist. The first two
	 * branches therefore behave the same.
	 */
	private void save() {
		mContent = mNewsContentET.getText().toString();

		if (!StringHelper.isNotBlank(mContent) && (imagePathList == null || imagePathList.size() <= 0)
				&& (videoPathList == null || videoPathList.size() <= 0)) {
			showToast(activity, "请输入内容 或 拍照、录视频!", TOAST_TYPE.INFO, 1);
		} else {
			if (imagePathList != null && imagePathList.size() > 0 && videoPathList != null
					&& videoPathList.size() > 0) {
				new CompressPhotoAsync().execute("");
			} else if (imagePathList != null && imagePathList.size() > 0) {
				new CompressPhotoAsync().execute("");
			} else if (videoPathList != null && videoPathList.size() > 0) {
				new CompressVideoAsync().execute("");
			} else {
				saveNewsAsync();
			}
		}
	}

	private void saveNewsAsync() {
		// The form data combines the uploaded media id, type, coordinates, text and address. The
		// progress dialog opened in onStart is dismissed in the finally block of both outcomes.
		AsyncHttpclient.post("/resources/wqinfo/report_add", wqClient.reportPosition(mNewsId, type, lat, lon, mContent, address),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "正在上报数据,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										   String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "保存失败!", TOAST_TYPE.ALERT, 1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							// A success code of 0 counts as success. Only then does the screen
							// broadcast a refresh, build the single-entry user list through
							// addSelf and replace itself with the trace list.
							resInfo = getResult(responseString);
							msg = resInfo.getMsg();
							if (resInfo != null && resInfo.getSuccess() == 0) {
								if (StringHelper.isNotBlank(msg))
									showToast(activity, msg, TOAST_TYPE.INFO, 0);
								setResult(RESULT_OK);
								sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_COLLEAGUE"));
								addSelf();
								Intent intent = new Intent(activity,WQTraceListActivity.class);
								intent.putStringArrayListExtra("list",myList);
								startActivity(intent);
								finish();
							} else {
								if (StringHelper.isBlank(msg))
									msg = "获取数据失败！";
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);

	}

	public String getString(String str) {
		String path = null;
		if (str == null)
			path = "";
		else
			for (int i = str.length() - 1; i > 0; i--) {
				char c = str.charAt(i);
			}
		return path;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The lists are cleared on destroy because the grid adapters share these same list
		// instances.
		if (imageCameraList != null && imageCameraList.size() > 0) {
			imageCameraList.clear();
		}
		if (imagePathList != null && imagePathList.size() > 0) {
			imagePathList.clear();
		}
		if (videoPathList != null && videoPathList.size() > 0) {
			videoPathList.clear();
		}
		// Any exception from unregistering the receiver is ignored, so the activity can still be
		// destroyed.
		try {
			getApplicationContext().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	private void deleteFile(ArrayList<String> paths) {
		for (String s : paths) {
			File file = new File(s);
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
		// Limits photos to three. The same limit is checked in photoWall, bottomListener and
		// clickListener.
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
			// 总共能添加的图片数量
			intent.putExtra("max_count", 3 - (imagePathList == null ? 0 : imagePathList.size()));
			startActivityForResult(intent, REQUEST_OPEN_GALLARY);
		} else {
			showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
		}

		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.i("hello");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The camera writes to the file given as EXTRA_OUTPUT, so the path comes from
				// mPhotoPath, which photo() set, and not from the result intent.
				case TAKE_PICTURE:
					imageCameraList.add(mPhotoPath);
					imagePathList.add(mPhotoPath);

					mGVadapter.setIsShowDelete(false);

					break;
				case REQUEST_OPEN_GALLARY:
					ArrayList<String> paths = data.getStringArrayListExtra("paths");
					// Camera photos missing from the grid list are added back first, then gallery
					// paths are added until the list reaches three. For example, with one camera
					// photo and three picked paths, only the first two picked paths are added.
					if (imageCameraList.size() > 0) {
						for (String url : imageCameraList) {
							if (!imagePathList.contains(url)) {
								imagePathList.add(url);
							}
						}
					}
					if (paths != null && paths.size() > 0) {
						for (String url : paths) {
							if (!imagePathList.contains(url)  && imagePathList.size() < 3) {
								imagePathList.add(url);
							}
						}
					}
					mGVadapter.setIsShowDelete(false);
					break;

				default:
					break;
			}
		}
	}


	@Override
	public void onBackPressed() {
		back();
	}

	public void back() {
		AddLoctionActivity.this.finish();
	}


	/**
	 * 按屏幕大小计算压缩比率压缩图片
	 * @param uri
	 *          压缩前路径
	 * @param newFileName
	 *          文件名称
	 * @return 压缩后文件路径
	 */
	private String newCompressImage(String uri, String newFileName) {
		// Screen size sets the downscale target. The decode happens twice: the first pass with
		// inJustDecodeBounds reads only the dimensions, and the second decodes the pixels at the
		// chosen sample size.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		tmpArrayList = new ArrayList<>();
		System.out.println("=======uri========" + uri);
		int degree = readPictureDegree(uri);//获得图片旋转角度
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		BitmapFactory.decodeFile(uri, options);
		int heightScale = options.outHeight / screenHeight; // 获取图片高度缩放的比例
		int widthScale = options.outWidth / screenWidth; // 获取图片宽度缩放的比例
		int size = options.outWidth * options.outHeight;
		LogUtils.d("压缩前：" + size / 1024);

		// The sample size is the larger of the two whole-number ratios, used only when the image
		// is wider than the screen. For example, a 4000x3000 photo on a 1080x1920 screen gives
		// widthScale 3 and heightScale 1, so inSampleSize is 3. BitmapFactory rounds that down to
		// a power of two, which is 2.
		if (options.outWidth > screenWidth) {
			if (heightScale > 0 || widthScale > 0) {
				options.inSampleSize = heightScale > widthScale ? heightScale : widthScale;
			} else {
				options.inSampleSize = 1;
			}
		} else {
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		if (bitMap != null && bitMap.get() != null) {
			bitMap.get().recycle();
		}

		File file = new File(uri);
		InputStream is;
		String filePath = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Returns null when the source file cannot be opened, and no output file is written.
            return filePath;
        }
		try{
			bitMap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
		}catch (OutOfMemoryError e){
			System.gc();
		}

		// 把图片保存到指定的路径
		File dirFile = getExternalCacheDir();
		getExternalCacheDir().delete();
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		File jpegTrueFile = new File(dirFile,
				newFileName);
		filePath = jpegTrueFile.getAbsolutePath();
		/** 把bitMap转换成文件 ************************************************************/
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap image = bitMap.get();
		// EXIF rotation is applied before encoding, so the saved JPEG is upright even though the
		// re-encoded file no longer carries the orientation tag.
		if (degree != 0) {
			image = AnswerActivity.rotaingImageView(degree, image);
		}

		// Quality 100 keeps detail, so the size reduction here comes only from the downsampling
		// above.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		LogUtils.e("  current size" + (baos.toByteArray().length) / 1024);
		int size1 = (baos.toByteArray().length) / 1024;
		try {
			FileOutputStream fos = new FileOutputStream(jpegTrueFile);
			fos.write(baos.toByteArray());

			fos.flush();
			fos.close();
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		}
		return filePath;
	}


	/**
	 * Re-encodes at quality 80 and lowers it by 10 while the output is over 100 KB, then writes
	 * the last result to the file. For example, 80 giving 150 KB, then 70 giving 95 KB, stops at
	 * 70.
	 */
	public static void compressBmpToFile(Bitmap bmp, File file){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while ((baos.toByteArray().length / 1024)>100) {
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, options-=10, baos);//这里压缩options%，把压缩后的数据存放到baos中
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Converts the EXIF orientation into a clockwise angle in degrees. Unreadable files, missing
	 * tags and flipped orientations all give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 读取图片中相机方向信息
			int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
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
					degree = 0;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * The file name uses the current time in milliseconds. mPhotoPath must be set before the
	 * camera starts, because the result handler reads it.
	 */
	public void photo() {

		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
		StringBuffer sDir = new StringBuffer();
		// Uses the MyPicture folder on external storage when it is mounted, and otherwise a folder
		// under the system root directory.
		if (hasSDcard()) {
			sDir.append(Environment.getExternalStorageDirectory()
					+ "/MyPicture/");
		} else {
			String dataPath = Environment.getRootDirectory().getPath();
			sDir.append(dataPath + "/MyPicture/");
		}

		File fileDir = new File(sDir.toString());
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// 原图
		File file = new File(fileDir, String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		mPhotoPath = file.getPath();

		Uri imageUri = Uri.fromFile(file);

		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public static boolean hasSDcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a one-element list holding the current user's cached profile, marked with "self". The
	 * trace list screen receives it as the "list" extra.
	 */
	private void addSelf(){
		myList = new ArrayList<Map<String, String>>();
		myList.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("USER_ID", Cache.SID);
		map.put("USER_NAME", Cache.USER_NAME);
		map.put("DEPT_NAME", Cache.DEPTS);
		map.put("USER_PHOTO", Cache.PHOTO_DOWNLOAD_ADDRESS);
		map.put("USER_PHONE", Cache.USER_PHONE);
		map.put("self", "true");
		myList.add(map);
	}

	private AdapterView.OnItemClickListener bottomListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			String title = "";
			// The clicked entry's id is turned into a title, and the branches compare that title.
			// Photos are capped at three and videos at two, and each needs camera permission
			// first.
			switch (videoList.get(position).get("id")) {
				case "photo":
					title = "拍照";
					break;
				case "video":
					title = "拍摄视频";
					break;
				default:
					break;
			}
			if (title.equals("拍照")) {

				if(imagePathList.size()<3){
					if(permissionUtil.cameraPermissions(false)){
						photo();
					}

				}else{
					showToast(activity, "最多只能选3张图片!", Constants.TOAST_TYPE.INFO, 0);
				}

			} else if (title.equals("拍摄视频")) {

				if(videoPathList.size() < 2)
				{
					if(permissionUtil.cameraPermissions(false)){
						video();
					}
				}else{
					showToast(activity, "最多只能上传两个小视频!", Constants.TOAST_TYPE.INFO, 0);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the take-photo entry of the shared upload menu is handled here. The popup
			// closes only when camera permission is already granted.
			String goalId = Constants.UPLOAD_MENU_LIST.get(position).get("id");
			switch (goalId) {
				case "ACTION_TAKE_PHOTO":
					if (permissionUtil.cameraPermissions(false)) {
						if (imagePathList != null && imagePathList.size() < 3) {
							photo();
						} else {
							showToast(activity, "最多选择3张图片！", Constants.TOAST_TYPE.INFO, 1);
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


	class CompressVideoAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null)
				progressDialog.dismiss();// 结束数据获取的进度条
			progressDialog = CustomProgressDialog.show(activity, "", "正在处理视频,请稍候...", true);
		}

		/**
		 * Does no processing in the background and returns true, so onPostExecute always goes on
		 * to upload the recorded files as they are.
		 */
		@Override
		protected Boolean doInBackground(String... params) {

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					// Uploads the videos under the id returned by the photo upload, or under an
					// empty id when there were no photos. Its callback sends the report and then
					// empties the recorder's im/video folder.
					HttpMultipartPost photoPost = new HttpMultipartPost(activity, videoPathList, "3105", mNewsId,
							new NewsPicSubmit() {
								@Override
								public void asyncTask(String aNewsId, String aUrl) {
									mNewsId = aNewsId;
									saveNewsAsync();
									File f = new File(Environment.getExternalStorageDirectory()+File.separator+"im/video/");
									deleteAllFiles(f);
								}
							}, null);
					photoPost.execute();
				} else {
					showToast(activity, "视频上传失败！", TOAST_TYPE.INFO, 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("e.getMessage()");
			} finally {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	}
	class CompressPhotoAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null)
				progressDialog.dismiss();// 结束数据获取的进度条
			progressDialog = CustomProgressDialog.show(activity, "", "正在处理图片,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			try {
				compressArrayList = new ArrayList<>();
				// Each output name joins a millisecond timestamp with the list index, for example
				// "<time>_1.jpg", so photos compressed within the same millisecond still get
				// distinct names.
				if (imagePathList != null && imagePathList.size() > 0) {
					for (int i = 0; i < imagePathList.size(); i++) {
						String uri = imagePathList.get(i);
						if (StringHelper.isNotBlank(uri)) {
							StringBuffer sb = new StringBuffer();
							String id = TimeHelper.getCurrentCompactTimeToMillisecond();
							String fileName = sb.append(id).append("_").append(i).append(".jpg").toString();
							String filePath = newCompressImage(uri, fileName);

							compressArrayList.add(filePath);
						}
					}
				}

				// The result is true whenever no exception escapes the loop, even when
				// newCompressImage returned null for some entries.
				b = true;
			} catch (Exception e) {
				msg = e.getMessage();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					// Photos are uploaded without an existing id. The returned id is stored in
					// mNewsId before the chain moves on to the video upload or straight to the
					// report.
					HttpMultipartPost photoPost = new HttpMultipartPost(activity, compressArrayList, "3101", "",
							new NewsPicSubmit() {
								@Override
								public void asyncTask(String aNewsId, String aUrl) {
									mNewsId = aNewsId;
									if (videoPathList != null && videoPathList.size() > 0) {
										new CompressVideoAsync().execute("");
									} else {
										saveNewsAsync();
									}
								}
							}, null);
					photoPost.execute();
				} else {
					showToast(activity, "上报位置失败！", TOAST_TYPE.INFO, 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("e.getMessage()");
			} finally {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	}

	/**
	 * Opens the recorder only when at least 5 MB was free when the screen opened. The recorder
	 * sends back its result through the "VIDEO_ISUEE" broadcast.
	 */
	public void video() {
		if(haveEnoughSpace)
		{
			Intent intent = new Intent(this,
					VideoMainActivity.class);
			startActivity(intent);
		}else{
			Toast.makeText(this,"剩余空间不够充足，请清理一下再试一次",Toast.LENGTH_SHORT).show();
		}

	}

	//判断手机存储空间是否不少于5M
	private boolean haveEnoughSpace = false;
	//获取手机存储空间
	public long getFreeSpace(){
		//获取外部存储路径
		File path=Environment.getExternalStorageDirectory();
		//StatFs 看文件系统空间使用情况
		StatFs stat=new StatFs(path.getPath());
		long blockSize;
		long availableBlocks;
		if(Build.VERSION.SDK_INT>=18) {
			//获取block的SIZE   Size
			blockSize = stat.getBlockSizeLong();
			//总的Block 块数  Count
			long totalBlocks = stat.getBlockCountLong();
			//获取可用block的数量
			availableBlocks = stat.getAvailableBlocksLong();
		}else{
			blockSize =stat.getBlockSize();
			long totalBlocks =stat.getBlockCount();
			availableBlocks =stat.getAvailableBlocks();
		}
		// Free bytes equal available blocks times block size. For example, 2000 blocks of 4096
		// bytes give 8,192,000 bytes, which is enough for the 5 MB check. The long getters are
		// used from API 18 on.
		return availableBlocks*blockSize;
	}

	/**
	 *  注册视频录制广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bribetor.VIDEO_ISUEE");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A path is accepted only when the action matches and the path lies inside the
			// recorder folder, and the delete mode of the grid is then reset.
			String action = intent.getAction();
			String strPath = intent.getStringExtra("filepath");
			if (action.equals("com.bribetor.VIDEO_ISUEE") && isInVideoDir(strPath)) {
				videoPathList.add(strPath);
				mVadapter.setIsShowDelete(false);
			}
		}
	};

	private boolean isInVideoDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			// Both paths are made canonical, which resolves ".." and symbolic links before the
			// comparison. The trailing separator means a sibling folder such as "im/videos" does
			// not pass as if it were "im/video".
			String base = new File(Environment.getExternalStorageDirectory() + File.separator + "im/video/").getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Deletes everything below root, depth first, and keeps root itself. For a plain file,
	 * listFiles returns null, so the nested call returns at once.
	 */
	private void deleteAllFiles(File root) {
		File files[] = root.listFiles();

			if (files != null)
				for (File f : files) {
					if (f.isDirectory()) { // 判断是否为文件夹
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					} else {
						if (f.exists()) { // 判断是否存在
							deleteAllFiles(f);
							try {
								f.delete();
							} catch (Exception e) {
							}
						}
					}

			}
	}
	/**
	 * 地图定位
	 */
	LocationClient mLocClient;
	/**
	 * The same listener instance is registered in init and receives every fix while the client
	 * runs.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null){
				// Missing address parts are treated as empty, so the empty check below fails when
				// no address part is available.
				address = orEmpty(location.getProvince()) + orEmpty(location.getCity()) + orEmpty(location.getDistrict()) + orEmpty(location.getStreet()) + orEmpty(location.getStreetNumber());
				if (address != null && address.length() > 0) {
					// Coordinates are updated only together with a non-empty address, so lat, lon
					// and address always come from the same fix.
					lat = location.getLatitude() + "";
					lon = location.getLongitude() + "";
					mLocationResultTV.setText(StringHelper.ToDBC(address));
					submitBtn.setEnabled(true);
					submitBtn.setTextColor(getResources().getColor(R.color.main_line_select_color));
					// Stopping after the first usable fix means a later fix cannot change the
					// values shown. Tapping the refresh icon starts the client again.
					mLocClient.stop();
				}else{
					LogUtils.e("定位失败");
					mLocationResultTV.setText("定位失败,请重试！");
					submitBtn.setEnabled(false);
					submitBtn.setTextColor(getResources().getColor(R.color.bg_gray));
				}

			}

		}

		private String orEmpty(String s) {
			return s == null ? "" : s;
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}



}
