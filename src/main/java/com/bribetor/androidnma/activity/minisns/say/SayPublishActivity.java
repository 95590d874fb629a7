/*
 * Lets the user compose and publish a "say" post with a recipient list, a text body and up to
 * three pictures. Recipients are chosen in ConDeptSelActivity; the selection is copied between the
 * static Cache and MailClient maps, and InitSelPerson turns it into saySendIds and sayRevicer.
 * Pictures come from the camera or PhotoWallActivity into imagePathList, which the grid adapter
 * shares. On submit, a text-only post goes straight to saveCallAsync. With pictures,
 * CompressPhotoAsync re-encodes each picture, uploads them through HttpMultipartPost, and then
 * calls saveCallAsync with the returned biz id in mCallId.
 */
package com.bribetor.androidnma.activity.minisns.say;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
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

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.androidnma.activity.minisns.wenda.AnswerActivity;
import com.bribetor.androidnma.adapter.ImageGridAdapter;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.components.multiPic.ui.PhotoWallActivity;
import com.bribetor.util.Cache;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * activity, intent, progressDialog, mPopupWindow, vibrator, resInfo, msg and the toast, crouton
 * and selection helpers are not declared here, so they are inherited from BaseActivity.
 */
public class SayPublishActivity extends BaseActivity {

	/**
	 * Refilled from the display metrics on every newCompressImage call and used only to choose the
	 * decode sample size.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * saySendIds holds comma-separated recipient ids built by InitSelPerson; save refuses to
	 * publish while it is blank or holds only commas. sayRevicer holds the matching display names,
	 * shown in publishAreaET and sent with the post.
	 */
	private String saySendIds = "";
	private String sayRevicer = "";

	private EditText publishAreaET,mCallContentET;
	private GridView mGridView;
	private ImageGridAdapter mGVadapter;

	private final int REQUEST_CODE_SAY = 2001;
	private static final int REQUEST_OPEN_GALLARY = 8;
	private static final int TAKE_PICTURE = 5;
	/**
	 * imagePathList holds every attached picture in grid order and is the same list instance the
	 * adapter draws. imageCameraList is the camera-taken subset, kept so a gallery result can
	 * rebuild imagePathList without losing camera shots.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();
	private ArrayList<String> imageCameraList = new ArrayList<String>();
	private NewsDelPic itaskDelPic;
	private Button submitBtn;
	/**
	 * True while the grid shows delete buttons; a long press flips it.
	 */
	private boolean isdel = false;
	/**
	 * Target file for the camera app; saved in the instance state because the activity can be
	 * recreated before the camera returns.
	 */
	private String mPhotoPath = "";
	private String mContent;
	
	private List<Map<String, String>> bottomList = new ArrayList<Map<String, String>>();//底部弹窗列表
	/**
	 * Paths written by CompressPhotoAsync and handed to the upload; an entry is null when
	 * newCompressImage could not open the source file.
	 */
	ArrayList<String> compressArrayList = new ArrayList<String>();
	ArrayList<String> tmpArrayList = new ArrayList<String>();
	/**
	 * Holds the last decoded bitmap so it can be recycled before the next decode.
	 */
	private SoftReference<Bitmap> bitMap = null;
	
	/**
	 * Biz id returned by the picture upload; stays empty for text-only posts.
	 */
	private String mCallId = "";
	private MinisnsClient mClient = new MinisnsClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_say_publish);
		activity = this;
		// Fresh selection maps on every open, so a previous screen's recipients do not carry over;
		// onDestroy clears them again.
		MailClient.saySendUnitSel = new HashMap<String, LinkedHashMap<String,Contact>>();
		MailClient.saySendPerSel = new HashMap<String, LinkedHashMap<String,Contact>>();
		
		if(savedInstanceState != null){
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
		}

		// clickListener looks entries up by list position and switches on "id", so the order and
		// ids here define the popup's behaviour.
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "拍照上传");
		map.put("id", "photo");
		bottomList.add(map);

		map = new HashMap<String, String>();
		map.put("title", "从本地相册上传");
		map.put("id", "wall");
		bottomList.add(map);
		
		initLayout();
	}

	/**
	 * 加载页面布局
	 */
	private void initLayout() {

		initCommonTopOptBar(new String[]{"","喊话",""},"发布",false,false);
		commonTopOptRightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// The receiver field only displays names: no cursor and no keyboard input.
		publishAreaET = (EditText)findViewById(R.id.say_send_receiver);
		publishAreaET.setCursorVisible(false);
		publishAreaET.setInputType(InputType.TYPE_NULL);
		mCallContentET = (EditText)findViewById(R.id.say_content_et);
		
		mGridView = (GridView) findViewById(R.id.image_gv);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		submitBtn = (Button)findViewById(R.id.submit_btn);
		
		// Removes by path from imageCameraList before removing by index from imagePathList,
		// because the path is read through the index. This keeps the camera count used for
		// max_count correct.
		itaskDelPic = new NewsDelPic() {
			@Override
			public void delPic(int position) {
				if (imagePathList.get(position) != null) {
					imageCameraList.remove(imagePathList.get(position));
					imagePathList.remove(position);
				} else {
					Log.e("task", "the Picture was delete");
				}
				mGVadapter.notifyDataSetChanged();
			}

		};
		// The adapter gets imagePathList itself, so list edits followed by notifyDataSetChanged or
		// setIsShowDelete are what refresh the grid.
		mGVadapter = new ImageGridAdapter(activity, true,imagePathList, itaskDelPic);
		mGridView.setAdapter(mGVadapter);
		
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hides the soft keyboard before a popup or viewer opens over it.
				if (getCurrentFocus() != null) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Position equal to the list size is the cell after the last picture. With 2
				// pictures, tapping position 2 opens the source popup; with 3 pictures, the user
				// gets the limit toast instead.
				if (position == imagePathList.size()) {
					if (imagePathList.size() < 3) {
						mPopupWindow = new PopupWindows(activity, mGridView, bottomList, clickListener);
					} else {
						showToast(activity, "最多只能选3张图片!", TOAST_TYPE.INFO, 0);
					}
				} else {
					Intent intent = new Intent(activity, MineNewsPicViewActivity.class);
					intent.putExtra("PIC_RES", imagePathList);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}

		});

		// Entering delete mode happens only on a picture cell and vibrates wait 100 ms, buzz 400
		// ms, wait 100 ms, with -1 meaning no repeat; a long press anywhere while in delete mode
		// leaves it.
		mGridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				if (isdel) {
					mGVadapter.setIsShowDelete(false);
					isdel = false;
				} else {
					if (position != imagePathList.size()) {
						long[] pattern = { 100, 400, 100 };
						vibrator.vibrate(pattern, -1);
						mGVadapter.setIsShowDelete(true);
						isdel = true;
					}
				}
				// Returning true consumes the long press so the click handler does not also fire.
				return true;
			}
		});
		
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Takes a View so it can serve as a click handler. It reloads the stored unit selection and
	 * the users in saySendIds into Cache before opening the selector, whose result is handled
	 * under REQUEST_CODE_SAY.
	 */
	public void saySend(View v){
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		copyMapData(MailClient.saySendUnitSel,Cache.conUnitSel,false);
		addUserToCacheByUserId(saySendIds);
		intent = new Intent(this,ConDeptSelActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SAY);
	}

	@Override
	public void camera() {
		if (imagePathList != null && imagePathList.size()<3) {
			photo();
		} else {
			showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
		}
	}
	
	/**
	 * max_count subtracts only camera shots, because the gallery result replaces every non-camera
	 * entry. For example, 1 camera shot plus 1 gallery picture gives max_count 2.
	 */
	@Override
	public void photoWall() {
		super.photoWall();
		if (imagePathList == null || imagePathList.size() >= 3) {
			showToast(activity, "最多选择6张图片！", TOAST_TYPE.INFO, 1);
		} else {
			intent = new Intent(activity,PhotoWallActivity.class);
			intent.putExtra("pathList", imagePathList);
			intent.putExtra("max_count", 3-(imageCameraList==null?0:imageCameraList.size())); //减掉已经选中的拍照上传的数量
			startActivityForResult(intent, REQUEST_OPEN_GALLARY);
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	
	//拍照
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		StringBuffer sDir = new StringBuffer();
		if (hasSDcard()) {
			sDir.append(Environment.getExternalStorageDirectory()
					+ "/" + "MyPicture" + "/");
		} else {
			String dataPath = Environment.getRootDirectory().getPath();// 获取根目录
			sDir.append(dataPath + "/" + "MyPicture" + "/");
		}
		File fileDir = new File(sDir.toString());
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(fileDir, String.valueOf(System
				.currentTimeMillis()) + ".jpg");
		mPhotoPath = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public static boolean hasSDcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
	}
	
	/**
	 * A receiver string such as ",," counts as blank once commas are removed. Pictures go through
	 * compression and upload, whose callback then calls saveCallAsync; text-only posts are sent at
	 * once with an empty mCallId.
	 */
	private void save(){
		if(StringHelper.isBlank(saySendIds)||StringHelper.isBlank(saySendIds.replaceAll(",", ""))){
			showCrouton(createCrouton(activity,"请选择发布范围!", Style.ALERT, R.id.mail_mainsend_fl),1000);
			return;
		}
		mContent = mCallContentET.getText().toString();
		if(StringHelper.isNotBlank(mContent) || (imagePathList != null && imagePathList.size() > 0)){
			if (imagePathList != null && imagePathList.size() > 0) {
				new CompressPhotoAsync().execute("");
			} else {
				saveCallAsync();
			}
		}else{
			showToast(activity, "请输入喊话内容!", TOAST_TYPE.INFO, 1);
			return;
		}
	}
	
	/**
	 * Decodes the bounds first, samples down wide pictures, rotates them by their EXIF angle,
	 * writes them as JPEG at quality 100 to the external cache under newFileName, and returns that
	 * path. It returns null if the source cannot be opened.
	 */
	private String newCompressImage(String uri, String newFileName) {
		File dirFile1;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		tmpArrayList = new ArrayList<String>();
		System.out.println("=======uri========" + uri);
		int degree = SayPublishActivity.readPictureDegree(uri);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		BitmapFactory.decodeFile(uri, opts);
		// Integer ratios of picture to screen; a picture smaller than the screen in a dimension
		// gives 0.
		int indexHeight = opts.outHeight / screenHeight;
		int indexWidth = opts.outWidth / screenWidth;
		int bit = opts.outWidth * opts.outHeight;
		
		LogUtils.d("压缩前：" + bit / 1024);
		
		// Only pictures wider than the screen are sampled, using the larger ratio. For example,
		// 4000x3000 on a 1080x1920 screen gives height 1 and width 3, so inSampleSize is 3; a tall
		// narrow picture keeps sample size 1.
		if (opts.outWidth > screenWidth) {
			if (indexHeight <= 0 && indexWidth <= 0) {
				opts.inSampleSize = 1;
			} else {
				opts.inSampleSize = indexHeight > indexWidth ? indexHeight
						: indexWidth;
			}
		} else {
			opts.inSampleSize = 1;
		}
		// The same options now decode real pixels, reusing the sample size chosen above.
		opts.inJustDecodeBounds = false;
		// Frees the previous picture's pixels before decoding the next one in the batch.
		if (bitMap != null && bitMap.get() != null) {
			bitMap.get().recycle();
		}
		File f = new File(uri);

		InputStream in;
		String newPicPath = null;
		try {
			in = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			return null;
		}
		try {
			bitMap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
					in, null, opts));
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dirFile1 = getExternalCacheDir();
		
		getExternalCacheDir().delete();
		if (!dirFile1.exists()) {
			dirFile1.mkdirs();
		}
		File jpegTrueFile = new File(dirFile1, newFileName);
		{
			String unCompressedPicName = "";
			Bitmap bm;
			unCompressedPicName = jpegTrueFile.getAbsolutePath();
			bm = bitMap.get();
			// The re-encoded JPEG carries no orientation tag, so the pixels are rotated to appear
			// upright.
			if (degree != 0 && bm != null) {
				bm = AnswerActivity.rotaingImageView(degree, bm);
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			
			LogUtils.e("  current size"+baos.toByteArray().length / 1024);
			int qualNum = baos.toByteArray().length / 1024;
			try {
				FileOutputStream fos = new FileOutputStream(jpegTrueFile);
				fos.write(baos.toByteArray());
				fos.flush();
				fos.close();
				// The bitmap is recycled only after its bytes are on disk.
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e(e.getMessage());
			}
			newPicPath = unCompressedPicName;
		}
		
		
		return newPicPath;
	}
	
	/**
	 * Starts at quality 80 and drops by 10 until the size, in whole kilobytes, is 100 or less.
	 * Because of integer division, 100.9 KB counts as 100 and stops the loop.
	 */
	public static void compressBmpToFile(Bitmap bmp, File file) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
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
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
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
	 * Sends content, upload id, receiver ids and receiver names. A success code of 0 returns
	 * RESULT_OK, broadcasts the refresh action and closes the screen; any other code shows the
	 * server message or a default one.
	 */
	private void saveCallAsync(){
		String url = "/resources/megephone/add";
		AsyncHttpclient.post(url, mClient.submitCall(mContent, mCallId,saySendIds,sayRevicer),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "","正在提交数据,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||" + "响应：" + responseString + "|||" + "错误：" + throwable.getMessage());
							showToast(activity, "保存失败!", TOAST_TYPE.ALERT, 1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally{
							// Dismissed in finally so the dialog closes even if logging or the
							// toast throws.
							if(progressDialog != null){
								progressDialog.dismiss();
							}
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							msg = resInfo.getMsg();
							if (resInfo != null && resInfo.getSuccess() == 0) {
								if (StringHelper.isNotBlank(msg)) {
									showToast(activity, msg, TOAST_TYPE.INFO, 0);
								}
								setResult(RESULT_OK);
								// Lets any registered listeners for this action reload their say
								// list after a successful post.
								sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_SAY"));
								finish();
							} else {
								if (StringHelper.isBlank(msg)) {
									msg = "提交数据失败！";
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if(progressDialog != null){
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}
	
	/**
	 * Builds saySendIds and sayRevicer from MailClient.saySendPerSel. Entries under Cache.ORG_ID
	 * add the bare dept id and name; other orgs get the "ACCOUNTUSER_" id prefix and the org name
	 * in 【】 before the name. Result 1 shows the names, -1 clears every selection, and 0 leaves
	 * everything as it was.
	 */
	private class InitSelPerson extends AsyncTask<Boolean, Integer, Integer>{
		StringBuffer ids;
		StringBuffer names;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ids = new StringBuffer();
			names = new StringBuffer();
		}
		@Override
		protected Integer doInBackground(Boolean... params) {
			int result = 0;
			boolean bIfHasValue = false;
			try {
				// Only a true argument builds anything; the one caller passes true.
				if(params[0]){//处理个人选择数据
					if(!MailClient.saySendPerSel.isEmpty()){
						for(Map.Entry<String, LinkedHashMap<String,Contact>> c:MailClient.saySendPerSel.entrySet()){
							String orgId = c.getKey();
							for(Map.Entry<String,Contact> cc: c.getValue().entrySet()){
								bIfHasValue = true;
								if(orgId.equals(Cache.ORG_ID)){
									ids.append(cc.getValue().getDeptId()).append(",");
									names.append(cc.getValue().getDeptName()).append(",");
								}
								else{
									ids.append("ACCOUNTUSER_").append(cc.getValue().getDeptId()).append(",");
									names.append("【"+getOrgNameByDeptId(orgId)+"】").append(cc.getValue().getDeptName()).append(",");
								}
							}
						}
					}
					if(bIfHasValue){
						saySendIds = ids.toString();
						sayRevicer = names.toString();
						// Drops the trailing separator, turning "12,34," into "12,34".
						saySendIds = saySendIds.substring(0,saySendIds.lastIndexOf(","));
						sayRevicer = sayRevicer.substring(0,sayRevicer.lastIndexOf(","));
						result = 1;
					}
					else{
						result = -1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch(result){
				case 1: 
					publishAreaET.setText(sayRevicer);
					publishAreaET.setError(null);
					break;
				case -1: 
					saySendIds = "";
					sayRevicer = "";
					MailClient.saySendUnitSel.clear();
					MailClient.saySendPerSel.clear();
					publishAreaET.setText("");
					break;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
				// Resets the recipients, calls getUserIdAndNameByDeptId for each selected unit
				// entry, stores the selector's choices in the MailClient maps, then rebuilds ids
				// and names in the background.
				case REQUEST_CODE_SAY:
					saySendIds = "";
					sayRevicer = "";
					if(!Cache.conUnitSel.isEmpty()){
						for(Map.Entry<String,LinkedHashMap<String,Contact>> c:Cache.conUnitSel.entrySet()){
							String orgId = c.getKey();
							for(Map.Entry<String, Contact> cc:c.getValue().entrySet()){
								getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
							}
						}
					}
					copyMapData(Cache.conUnitSel,MailClient.saySendUnitSel,true);
					copyMapData(Cache.conPersonSel,MailClient.saySendPerSel,true);
					new InitSelPerson().execute(true);
					break;
				case TAKE_PICTURE: //从相机返回
					// A camera shot goes into both lists so later gallery results keep it.
					imageCameraList.add(mPhotoPath);
					imagePathList.add(mPhotoPath);
					mGVadapter.setIsShowDelete(false);
					break;
					
				case REQUEST_OPEN_GALLARY: //从相册选择照片返回
					// Rebuilds imagePathList as camera shots first, then gallery picks, skipping
					// duplicates; data is read without a null check on this result.
					ArrayList<String> paths = data.getStringArrayListExtra("paths");
					imagePathList.clear();
					//把拍摄的照片赋值给待上传数据源
					if (imageCameraList.size() > 0) {
						for (String path : imageCameraList) {
							if (!imagePathList.contains(path)) {
								imagePathList.add(path);
							}
						}
					}
					//把从相册中选择的照片加入到待上传数据源
					if (paths != null && paths.size() > 0) {
						for (String path : paths) {
							if (!imagePathList.contains(path)) {
								imagePathList.add(path);
							}
						}
					}
					mGVadapter.setIsShowDelete(false);
					break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending camera path so onCreate can restore it after recreation.
		outState.putString("mPhotoPath", mPhotoPath);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static selection maps so the next selector or publish screen starts empty.
		MailClient.saySendUnitSel.clear();
		MailClient.saySendPerSel.clear();
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		
		if (imageCameraList != null && imageCameraList.size() > 0) {
			imageCameraList.clear();
		}
		if (imagePathList != null && imagePathList.size() > 0) {
			imagePathList.clear();
		}
		super.onDestroy();
	}
	
	/**
	 * Popup handler, keyed by the "id" of the tapped bottomList entry. Both branches apply the
	 * three-picture limit and then dismiss the popup.
	 */
	private OnItemClickListener clickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			switch (bottomList.get(position).get("id")) {
			case "photo":
				if (imagePathList == null || imagePathList.size()>=3) {
					showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
				} else {
					photo();
				}
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				break;

			case "wall":
				if (imagePathList == null || imagePathList.size() >= 3) {
					showToast(activity, "最多选择3张图片！", TOAST_TYPE.INFO, 1);
				} else {
					Intent intent = new Intent(activity,PhotoWallActivity.class);
					intent.putExtra("pathList", imagePathList);
					intent.putExtra("max_count",3 - (imageCameraList==null ? 0 : imageCameraList.size())); //减掉已经选中的拍照上传的数量
					startActivityForResult(intent, REQUEST_OPEN_GALLARY);
				}
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				break;
			}
		}
	};
	
	/**
	 * onPreExecute replaces any open dialog with a processing dialog. doInBackground compresses
	 * the pictures off the UI thread. onPostExecute starts the upload, and its callback stores the
	 * biz id and posts the say.
	 */
	class CompressPhotoAsync extends AsyncTask<String,Integer,Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog != null) progressDialog.dismiss();  
			progressDialog = CustomProgressDialog.show(activity, "", "正在处理图片,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			try {
				compressArrayList = new ArrayList<String>();
				if (imagePathList != null && imagePathList.size() > 0) {
					for (int i=0,n=imagePathList.size();i<n;i++) {
						String path = imagePathList.get(i);
						if (StringHelper.isNotBlank(path)) {
							StringBuffer sb = new StringBuffer();
							String time = TimeHelper.getCurrentCompactTimeToMillisecond();
							// Each name is compact time, underscore and list index, so names stay
							// distinct within a batch even if the time repeats.
							String fileName = sb.append(time).append("_").append(i).append(".jpg").toString();
							String newPath = newCompressImage(path, fileName);
							compressArrayList.add(newPath);
						}
					}
				}
				// True unless an exception escapes; pictures whose compression returned null still
				// count as processed.
				b = true;
			} catch (Exception e) {
				msg = e.getMessage();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					// Its callback sets mCallId before saveCallAsync runs, so the post carries the
					// upload id.
					HttpMultipartPost post = new HttpMultipartPost(activity, compressArrayList, "8301", "", 
							new NewsPicSubmit() {
								@Override
								public void asyncTask(String biz_id, String aUrl) {
									mCallId = biz_id;
									saveCallAsync();
								}
					}, null);
					post.execute();
				} else {
					showToast(activity, "发布喊话失败！", TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("e.getMessage()");
			} finally {
				// Runs right after the upload is started, so this dialog is closed while the
				// upload is still running.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
	
}
