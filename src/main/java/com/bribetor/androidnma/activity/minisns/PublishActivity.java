/*
 * Builds and submits a post made of text, photos, an optional location and a list of people to
 * remind. Photos come either from a camera intent, whose output path is kept in mPhotoPath, or
 * from PhotoWallActivity. onActivityResult merges both into imagePathList and switches between the
 * single photo button and the photo grid. save() posts the text directly when there are no photos.
 * Otherwise CompressPhotoAsync re-encodes every photo into the external cache dir on a background
 * thread, HttpMultipartPost uploads the copies, and its callback sets mNewsId before saveNewsAsync
 * posts the text. Selected contacts travel through the shared Cache maps, which are synced before
 * the contact selector opens and read back when it returns.
 */
package com.bribetor.androidnma.activity.minisns;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.androidnma.activity.minisns.wenda.AnswerActivity;
import com.bribetor.androidnma.adapter.ImageGridAdapter;
import com.bribetor.androidnma.adapter.MinisnsPublishPersonGVAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.components.multiPic.ui.PhotoWallActivity;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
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
import java.util.Map.Entry;

import org.apache.http.Header;

public class PublishActivity extends BaseActivity {
	/** 拍照的request值 */
	private static final int TAKE_PICTURE = 0x000000;

	private static final int REQUESTCODE_CAMRA = 4;

	/**
	 * Request code for PhotoWallActivity; its result carries the chosen paths under the extra
	 * "paths".
	 */
	private static final int REQUEST_OPEN_GALLARY = 2;

	private static final int REQUEST_CODE_POSITION = 5;//用于获取当前位置

	/**
	 * Request code for ConDeptSelActivity; the selection is read back from the Cache maps, not
	 * from the result Intent.
	 */
	private static final int REQUEST_CODE_USER = 3;

	public static List<String> drr = new ArrayList<>();// 选中图片的绝对路径

	private MinisnsClient mMineClient = new MinisnsClient();

	/**
	 * Grid adapter built over imagePathList with the delete callback itaskDelPic, so list changes
	 * are shown after a refresh.
	 */
	private ImageGridAdapter mGVadapter;

	private NewsDelPic itaskDelPic; // 删除图标监听类

	/**
	 * 定义路径队列
	 */
	private ArrayList<String> imagePhotoList = new ArrayList<String>(); // 选取的图片队列

	/**
	 * Kept separately so that gallery results can re-add camera shots and so that the gallery
	 * limit in clickListener can subtract them.
	 */
	private ArrayList<String> imageCameraList = new ArrayList<String>(); // 拍摄的图片放入队列

	/**
	 * Ordered list of every selected photo path, from camera and gallery; it feeds the grid, the
	 * limits, the viewer and compression.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();

	private ImageButton defineBtn; // 自定义键

	private ImageButton publishRangeBtn; // 发表范围键

	private EditText defineText;

	private RelativeLayout defineView;

	private EditText rangeView;// 发表范围显
	
	private Spinner rangeSpinner;

	private Button submitBtn; // 提交按钮

	private EditText mNewsContentET;// 动态内容
	
	private LinearLayout mTopPhontLL;//显示拍照LL
	
	private ImageView mTopSelectPhotoIV;//显示拍照IV

	private GridView mPhotoSelectedGV;// 选择图片

	private TextView mLocationResultTV;// 当前位置
	
	private TextView mLocationTV;
	
	private LinearLayout mLocationLL;//获取当前位置
	
	private LinearLayout mRemindPersonLL;//提醒获取人
	
	private GridView mSelectPersonGV;
	
	private MinisnsPublishPersonGVAdapter mSelectPersonAdaper;

	/**
	 * True while the grid shows delete icons; toggled by a long press.
	 */
	private boolean isdel = false;

	/**
	 * Set by the upload callback before saveNewsAsync runs; stays "" for a text-only post.
	 */
	private String mNewsId = "";// 对应提交图片id

	private String mNewsContent;// 内容信息

	private String locationStr;// 定位结果

	private final String[] range_type = { "本单位", "自定义" };// 范围

	private String publishRange = "0";

	private boolean bIfRelativeNotice = false;

	/**
	 * Maps an org id to an insertion-ordered map of the contacts selected under that org.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	private String names = "";

	/**
	 * Comma-joined recipient ids, each followed by a comma, for example "12,ACCOUNTUSER_34,"; sent
	 * with the post.
	 */
	private String userId = "";

	/**
	 * Coordinates string returned by CustomLocationActivity; save() turns a blank value into "".
	 */
	private String locationPos;
	
	private ArrayList<String> mPersonList = new ArrayList<String>();//提交中用到 ， 显示时用到

	/**
	 * Holds the last bitmap decoded by newCompressImage so it can be recycled before the next
	 * decode.
	 */
	private SoftReference<Bitmap> bitMap = null;

	ArrayList<String> tmpArrayList = new ArrayList<String>();

	/**
	 * Paths of the compressed copies; rebuilt on each run of CompressPhotoAsync and handed to the
	 * uploader.
	 */
	ArrayList<String> compressArrayList = new ArrayList<String>();// 压缩的图片

	/**
	 * Set by photo() before the camera starts and read when the TAKE_PICTURE result arrives, so it
	 * must not change in between.
	 */
	private String mPhotoPath = "";

	private int imgWidth = 1;

	private int imgHeight = 1;

	private int scaleRate = 300;

	/** 屏幕像素 **/
	private int screenWidth;

	/**
	 * Refreshed on every newCompressImage call and used with screenWidth as a divisor for the
	 * sample size.
	 */
	private int screenHeight;

	// 上传菜单点击监听：拍照或图片墙，最多6张
	private OnItemClickListener clickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Picks the action by the "id" of the tapped entry in the shared static menu list, not
			// by position alone, since init removes an entry from that list.
			String goalId = Constants.UPLOAD_MENU_LIST.get(position).get("id");
			switch (goalId) {
			case "ACTION_TAKE_PHOTO":
				if (permissionUtil.cameraPermissions(false)) {
					// This menu path allows a new photo only while fewer than 6 are selected,
					// while the grid and camera() allow up to 9.
					if (imagePathList != null && imagePathList.size() < 6) {
						photo();
					} else {
						showToast(activity, "最多选择6张图片！",
								Constants.TOAST_TYPE.INFO, 1);
					}
					// The popup is dismissed only after the permission check passes; a refused
					// check leaves it open.
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
				break;
			case "ACTION_PHOTO_WALL":
				if (permissionUtil.storePermissions(false)) {
					if (imagePathList != null && imagePathList.size() < 6) {
						Intent intent = new Intent(activity, PhotoWallActivity.class);
						intent.putExtra("pathList", imagePathList);
						// The picker cap counts only camera shots; for example, 2 camera photos
						// give max_count 4, and earlier gallery picks travel in pathList.
						intent.putExtra("max_count", 6 - (imageCameraList != null
								? imageCameraList.size() : 0));
						startActivityForResult(intent, REQUEST_OPEN_GALLARY);
					} else {
						showToast(activity, "最多选择6张图片！",
								Constants.TOAST_TYPE.INFO, 1);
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
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_news_publish);
		// 当前环境初始化
		activity = this;
		// 屏幕分辨率
		ScreenUtils.initScreen(this);
		// Runs after ScreenUtils.initScreen so that screen data is ready for the views and
		// adapters built in init.
		this.init();
	}

	@SuppressLint("ResourceAsColor")
	public void init() {
		this.initCommonTopBlueBar("写动态");
		// 移除上传文件菜单项
		Constants.UPLOAD_MENU_LIST.remove(Constants.UPLOAD_FILE_MAP);
		// 加载提交按钮
		submitBtn = (Button) this.findViewById(R.id.submit_btn);
		mTopPhontLL = (LinearLayout) this.findViewById(R.id.top_photo_ll) ;
		mTopSelectPhotoIV = (ImageView) this.findViewById(R.id.top_take_phone_iv) ;
		// 加载图片选择
		mPhotoSelectedGV = (GridView) this.findViewById(R.id.image_gv);
		// A transparent selector stops the grid from drawing its press highlight over the
		// thumbnails.
		mPhotoSelectedGV.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 编辑内容
		mNewsContentET = (EditText) this.findViewById(R.id.content_et);
		
		// 定位结果
		mLocationTV = (TextView) this.findViewById(R.id.location_tv) ;
		mLocationResultTV = (TextView) this.findViewById(R.id.location_result_tv);
		
		mLocationLL = (LinearLayout) this.findViewById(R.id.location_ll);
		
		mRemindPersonLL = (LinearLayout) this.findViewById(R.id.remind_ll); 
		
		mSelectPersonGV = (GridView) this.findViewById(R.id.remind_gv) ;
		
		// Built over mPersonList, which onActivityResult refills with recipient ids.
		mSelectPersonAdaper = new MinisnsPublishPersonGVAdapter(activity, mPersonList);
		
		mSelectPersonGV.setAdapter(mSelectPersonAdaper);
		
		mLocationLL.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//位置信息
				Intent intent = new Intent(activity,CustomLocationActivity.class);
				PublishActivity.this.startActivityForResult(intent, REQUEST_CODE_POSITION);
			}
		}) ;
		
		mRemindPersonLL.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Syncs this screen's selections with the Cache maps before the selector opens;
				// the reverse copy happens on return.
				copyMapData(PublishActivity.this.conUnitSel, Cache.conUnitSel, false);
				copyMapData(PublishActivity.this.conPerSel, Cache.conPersonSel, false);
				
				// Assigns the inherited intent field rather than a local variable.
				intent = new Intent(activity,ConDeptSelActivity.class);
				//获取名字信息
				PublishActivity.this.startActivityForResult(intent, REQUEST_CODE_USER);
			}		
		}) ;
		
		
		
		// 定义删除键监听类
		itaskDelPic = new NewsDelPic() {
			// Removes the path by position from imagePathList and by value from imageCameraList.
			// Without the second removal, the next gallery result would bring a deleted camera
			// shot back into the grid.
			@Override
			public void delPic(int position) {

				// 删除相册
				if (imagePathList.get(position) != null) {
					String url = String.valueOf(imagePathList.get(position));

					// 删除相机拍摄列表中的图片
					if (imageCameraList != null && imageCameraList.contains(url)) {
						imageCameraList.remove(url);
					}
					// 删除列表
					imagePathList.remove(position);
				} else {
					Log.e("task", "the Picture was delete");
				}
				mGVadapter.notifyDataSetChanged();
			}
		};
		// 将适配器与截取的图片连接起来
		mGVadapter = new ImageGridAdapter(activity, true, imagePathList,
				itaskDelPic);
		mPhotoSelectedGV.setAdapter(mGVadapter);

		// 监听前台选择图片情况
		mPhotoSelectedGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 隐藏软键盘
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// getCurrentFocus() is dereferenced directly, so this assumes some view holds
				// focus when a cell is tapped.
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				
				// 添加图片代码
				if (position == imagePathList.size()) {
					if (imagePathList.size() < 9) {// 最多选9张图片
						mPopupWindow = new PopupWindows(activity,
								mPhotoSelectedGV, Constants.UPLOAD_MENU_LIST,
								clickListener);
					} else {
						showToast(activity, "最多只能选9张图片!",
								Constants.TOAST_TYPE.INFO, 0);
					}
				} else {  
					// Any other cell opens the viewer with the whole list and the tapped index.
					Intent intent = new Intent(activity,
							MineNewsPicViewActivity.class);
					intent.putExtra("PIC_RES", imagePathList);
					intent.putExtra("position", position); 
					startActivity(intent);
				}
			}
		});
		// 拍照上传单张图片
		mTopSelectPhotoIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top photo button stands in for the grid while no photo is selected and opens
				// the same upload menu.
				mPopupWindow = new PopupWindows(activity, mPhotoSelectedGV, Constants.UPLOAD_MENU_LIST,
						clickListener);
			} 
		});

		// 监听长按事件 设置删除功能
		mPhotoSelectedGV.setOnItemLongClickListener(new OnItemLongClickListener() { 
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press toggles delete mode. Turning it on requires a photo cell
						// rather than the add cell, and the vibration pattern is wait 100 ms,
						// vibrate 400 ms, wait 100 ms, with -1 meaning no repeat.
						if (isdel) {
							mGVadapter.setIsShowDelete(false);
							isdel = false;
						} else {
							if (position != imagePathList.size()) {
								long[] pattern = { 100, 400, 100 }; // 震动
								vibrator.vibrate(pattern, -1);
								mGVadapter.setIsShowDelete(true);
								isdel = true;
							}
						}
						// Returning true consumes the long press, so the normal item click does
						// not fire as well.
						return true;
					} 
				}); 
 
		submitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	// 保存信息
	private void save() {
		// Null location and recipients become "" so that submitNews always receives strings.
		mNewsContent = mNewsContentET.getText().toString();// 内容
		
		if(StringHelper.isBlank(locationPos)){
			locationPos = "";
		}
		
		if(StringHelper.isBlank(userId)){
			userId = "";
		}
		
		// 内容和图片都为空
		if (!StringHelper.isNotBlank(mNewsContent) && (imagePathList == null || imagePathList.size() <= 0)) {
			showToast(activity, "请输入内容 或 选择图片!", Constants.TOAST_TYPE.INFO, 1);
			return;
		}

		// With photos, the text is posted only after the upload callback supplies mNewsId, so
		// saveNewsAsync is reached through CompressPhotoAsync.
		if (imagePathList != null && imagePathList.size() > 0) {// 上传图片
			
			/**
			 * 压缩后上传压缩图片
			 */
			new CompressPhotoAsync().execute("");
		} else { 
			saveNewsAsync();
		}
	}

	/**
	 * Sends the text, userId, locationPos and mNewsId in one request, with "" as the second
	 * argument. The progress dialog opened in onStart is dismissed in the finally block of both
	 * callbacks.
	 */
	private void saveNewsAsync() { 
		// 将信息封装到后台
		AsyncHttpclient.post("/resources/circle/dynamic_send", mMineClient.submitNews(
				mNewsContent, "", userId, locationPos, mNewsId), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity,"", "正在保存数据,请稍候...", true);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) { 
				try{
					LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
						+ "|||错误：" + throwable.getMessage());
					showToast(activity, "保存失败!",Constants.TOAST_TYPE.ALERT, 1);
				}catch(Exception ex){
					LogUtils.e(ex.getMessage());
				}finally{
					if (progressDialog != null) {
						progressDialog.dismiss();
					} 
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				try { 
					resInfo = getResult(responseString);
					msg = resInfo.getMsg();
					// A success value of 0 means the post was accepted. The screen then returns
					// RESULT_OK, sends the refresh broadcast and closes; any other value shows the
					// error through requestFailTips.
					if (resInfo != null && resInfo.getSuccess() == 0) {
						if(StringHelper.isNotBlank(msg)){
							showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
						}
						
						PublishActivity.this.setResult(RESULT_OK);
						sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_COLLEAGUE"));
						PublishActivity.this.finish();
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
		},true);
	}
 
	/**
	 * Returns "" for a null input and null for any other input; the loop reads characters without
	 * using them.
	 */
	public String getString(String str) {
		String str2 = null;
		if (str == null) {
			str2 = "";
		} else {
			for (int i = str.length() - 1; i > 0; i--) {
				str.charAt(i);
			}
		}
		return str2;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the selection lists when the screen is destroyed.
		if(imageCameraList != null && imageCameraList.size()>0){
			imageCameraList.clear(); 
		}
		if(imagePathList != null && imagePathList.size()>0){
			imagePathList.clear(); 
		}
	}
	
	/**
	 * Deletes each path that names an existing regular file; a failure is logged and the loop goes
	 * on with the next path.
	 */
	private void deleteFile(ArrayList<String> fList){
		for(String filePath:fList){
			File file = new File(filePath);
			try{
				if ((file.isFile() && file.exists())) {
					file.delete();
				}
			}catch(Exception e){
				LogUtils.e("发生异常，删除文件失败！");
			}
		}
	}

	/**
	 * Same 9-photo limit as the grid; at 9 or more photos only a toast is shown.
	 */
	@Override
	public void camera() {
		// 拍照
		if (imagePathList != null && imagePathList.size() < 9) {// 最多选9张图片
			photo();
		} else { 
			showToast(activity, "最多选择9张图片！",
					Constants.TOAST_TYPE.INFO, 1);
		}
	}

	@Override
	public void photoWall() {
		// 图片墙
		super.photoWall();
		// The picker cap is the room left; for example, 3 selected photos give max_count 6.
		if (imagePathList != null && imagePathList.size() < 9) {// 最多选9张图片
			Intent intent = new Intent(activity, PhotoWallActivity.class);
			intent.putExtra("pathList", imagePathList);
			intent.putExtra("max_count", (9 - (imagePathList == null ? 0
					: imagePathList.size())));
			startActivityForResult(intent, REQUEST_OPEN_GALLARY);
		} else { 
			showToast(activity, "最多选择9张图片！",
					Constants.TOAST_TYPE.INFO, 1);
		}
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	} 
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.i("hello");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results change data, but the visibility switch at the end runs for every
		// result, including a cancel.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// The camera wrote to mPhotoPath, so that path is appended to both lists without
				// checking that the file exists.
				imageCameraList.add(mPhotoPath);
				imagePathList.add(mPhotoPath);
				// 隐藏删除按钮
				mGVadapter.setIsShowDelete(false);
				break;
			case REQUEST_OPEN_GALLARY:
				// Missing camera shots are re-added first, then new gallery paths are added
				// without duplicates until the list holds 9. For example, with 2 camera shots and
				// 8 picks, only the first 7 picks fit.
				ArrayList<String> paths = data.getStringArrayListExtra("paths");
				// 加载上拍照图片
				if (imageCameraList.size() > 0) {
					for (String path : imageCameraList) {
						if (!imagePathList.contains(path))
							imagePathList.add(path);
					}
				}
				if (paths != null && paths.size() > 0) {
					for (String path : paths) {
						if (!imagePathList.contains(path)
								&& imagePathList.size() < 9) {
							imagePathList.add(path);
						}
					}
				}
				// 隐藏删除按钮
				mGVadapter.setIsShowDelete(false);
				break;
			case REQUEST_CODE_USER:// 发送人信息
				// Passes each selected department's org id and code to getUserIdAndNameByDeptId
				// before the Cache maps are copied back.
				if (!Cache.conUnitSel.isEmpty()) {// 部门信息
					for (Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
							.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> cc : c.getValue().entrySet()) {
							getUserIdAndNameByDeptId(orgId, cc.getValue()
									.getDeptCode());
						}
					}
				}
				copyMapData(Cache.conUnitSel, conUnitSel, true);
				copyMapData(Cache.conPersonSel, conPerSel, true);

				// Contacts from Cache.ORG_ID keep their raw id, and contacts from other orgs get
				// the prefix "ACCOUNTUSER_" and a display name of the form "【org】name". If no
				// person is selected, userId, names and mPersonList keep their earlier values.
				if (!conPerSel.isEmpty()) {
					StringBuffer ids = new StringBuffer();
					StringBuffer users = new StringBuffer();
					for (Entry<String, LinkedHashMap<String, Contact>> con : conPerSel
							.entrySet()) {
						String orgId = con.getKey();
						for (Entry<String, Contact> cc : con.getValue()
								.entrySet()) {
							if (orgId.equals(Cache.ORG_ID)) {
								ids.append(cc.getValue().getDeptId()).append(
										",");
								users.append(cc.getValue().getDeptName())
										.append(",");
							} else {
								ids.append("ACCOUNTUSER_")
										.append(cc.getValue().getDeptId())
										.append(",");
								users.append("【" + getOrgNameByDeptId(orgId)
										+"】" + cc.getValue().getDeptName())
										.append(",");
							}
						}
					}
					userId = ids.toString();
					names = users.toString();					
					  
					if(StringHelper.isNotBlank(userId)){
						mPersonList.clear();
						// split drops the trailing empty item, so "12,ACCOUNTUSER_34," yields
						// exactly two entries for mPersonList.
						String[] strArr = userId.split(",");
						for(String x:strArr){
							mPersonList.add(x);
							mSelectPersonAdaper.notifyDataSetChanged();
						}	
					}
				}
				break;
			case REQUEST_CODE_POSITION:
				// Missing extras become "" so that the label and the request never receive null.
				if (data != null) {// 定位结果
					Bundle bundle = data.getExtras();
					locationStr = bundle.getString("locationRes") == null ? "" : bundle.getString("locationRes") ;//位置名称
					locationPos = bundle.getString("locationPos")== null ? "" :bundle.getString("locationPos") ;//位置坐标
					mLocationResultTV.setText(locationStr);
				}
				break;
			default:
				break;
			}
		}
		//有图片时显示图片列表，否则显示拍照
		if(imagePathList != null && imagePathList.size() > 0){
			mTopPhontLL.setVisibility(View.GONE);
			mPhotoSelectedGV.setVisibility(View.VISIBLE);
		}else{
			mTopPhontLL.setVisibility(View.VISIBLE);
			mPhotoSelectedGV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		this.back();
	}
 
	public void back() { 
		finish();
	}
 
	/**
	 * Downscales by screen size, applies the EXIF rotation and writes a JPEG at quality 100 into
	 * the external cache dir as newFileName. It returns that file's path, or null if the source
	 * cannot be opened.
	 */
	private String newCompressImage(String path, String newFileName) {
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;// 屏幕宽度
		screenHeight = dm.heightPixels;
		
		tmpArrayList = new ArrayList<String>();
		System.out.println("=======uri========" + path);

		int degree = readPictureDegree(path);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		//设置了此属性一定要记得将值设置为false
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Because inJustDecodeBounds is true, this call decodes no pixels and only fills outWidth
		// and outHeight.
		BitmapFactory.decodeFile(path, options);

		String absSolutePath = null;
		File file = null;
		InputStream is = null;

		// Integer ratios; for example, a 4000x3000 image on a 1080x1920 screen gives wsize 3 and
		// hsize 1, so inSampleSize becomes 3.
		int wsize = options.outWidth / screenWidth;
		int hsize = options.outHeight / screenHeight;
		int wxh = options.outWidth * options.outHeight;
		LogUtils.d("压缩前："+ wxh /1024);

		// Only the width is compared with the screen, so an image narrower than the screen is
		// decoded at full size even if it is taller.
		if (options.outWidth > screenWidth) {// 如果原图大于屏幕尺寸
			// 宽高缩小比例取两者中较大的值(此比例被取整)
			if (hsize <= 0 && wsize <= 0) {// 如果图片的宽高都小于屏幕的宽高
				options.inSampleSize = 1;
			} else {
				options.inSampleSize = hsize > wsize ? hsize : wsize;
			}
		} else {
			options.inSampleSize = 1;
		}
		// Reset so that the real decode below returns pixels instead of bounds only.
		options.inJustDecodeBounds = false;
		// Recycles the bitmap from the previous call before decoding a new one.
		if (bitMap != null && bitMap.get() != null)
			bitMap.get().recycle();
		file = new File(path);
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			return absSolutePath;
		}

		try {
			bitMap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is,
					null, options));
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		// 如果不存在则创建目录
		File dirFile = getExternalCacheDir();
		getExternalCacheDir().delete();
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		// The output name is supplied by the caller, which makes it unique per photo.
		File jpegTrueFile = new File(dirFile, newFileName);
		absSolutePath = jpegTrueFile.getAbsolutePath();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap image = bitMap.get();
		// Rotates by the EXIF angle so that the upload appears upright even though JPEG
		// re-encoding drops the orientation tag.
		if (degree != 0 && image != null) {
			image = AnswerActivity.rotaingImageView(degree, image);
		}
		// JPEG格式，质量100
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		LogUtils.e("  current size" + baos.toByteArray().length / 1024);

		try {
			FileOutputStream fos = new FileOutputStream(jpegTrueFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			
			// Recycles the written bitmap right away, since a full-size decode can take a lot of
			// memory.
			if (image != null && !image.isRecycled()) {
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
	 * 将bmp压缩到100k左右
	 * 
	 * @param bmp
	 *            源图片
	 * @param file
	 *            目标图片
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
	 * 读图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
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
	 * Creates a new file named by the current milliseconds under MyPicture, on external storage
	 * when it is mounted and otherwise under the system root dir. The file's Uri goes in
	 * EXTRA_OUTPUT so the camera writes the full image there, and mPhotoPath remembers it for
	 * onActivityResult.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		
		/**
		 * 打开的照相机进行存储，每次进行照相都会重新创建新照片
		 */
		// 创建SDCard文件目录
		StringBuffer sDir = new StringBuffer();
		// 判断SD Card是否存在
		if (hasSDcard()) {
			sDir.append(Environment.getExternalStorageDirectory()
					+ "/MyPicture/");
		} else {
			String data = Environment.getRootDirectory().getPath();
			sDir.append(data + "/MyPicture/");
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

	/* 判断sd卡是否存在 */
	public static boolean hasSDcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 压缩图片，异步调用后台上传图片信息
	 *
	 */
	class CompressPhotoAsync extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dismisses any dialog still showing before opening a new one, so only one progress
			// dialog is visible.
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			progressDialog = CustomProgressDialog.show(activity,"", "正在处理图片,请稍候...", true);
		}
 
		@Override
		protected Boolean doInBackground(String... params) { 
			Boolean b = false;
			try{
				// Rebuilt on each run so that a resubmit does not upload the copies from a
				// previous attempt.
				compressArrayList = new ArrayList<String>();
				if(imagePathList!=null && imagePathList.size()>0){
					String path = "";
					for (int i=0;i<imagePathList.size();i++) {
						path = imagePathList.get(i);
						if(StringHelper.isNotBlank(path)){ 
							StringBuffer sb = new StringBuffer(); 
							String currentTime = TimeHelper.getCurrentCompactTimeToMillisecond();
							// The index makes names unique even when several photos are handled in
							// the same millisecond; for example, the photo at index 1 becomes
							// "<time>_1.jpg".
							String picName = sb.append(currentTime).append("_").append(i).append(".jpg").toString();
							String newPath = newCompressImage(path, picName);
							compressArrayList.add(newPath);
						}  
					} 
				} 
				// Reports success unless an exception escaped; the exception's message is stored
				// in msg.
				b = true;
			}catch(Exception e){ 
				msg = e.getMessage();
				b = false;
			}
			return b;
		}
		
		@Override
		protected void onPostExecute(Boolean b) {
			super.onPostExecute(b); 
			try{
				if(b){
					// Uploads the compressed copies, and the callback stores the returned newsId
					// before posting the text. The progress dialog is dismissed in the finally
					// block, and saveNewsAsync opens its own.
					HttpMultipartPost post = new HttpMultipartPost(PublishActivity.this,
							compressArrayList,"8301", "", new NewsPicSubmit() {
								@Override 
								public void asyncTask(String newsId, String response) {  
									mNewsId = newsId;  
									saveNewsAsync();
								}
							}, null);
					post.execute();
				}else{
					showToast(activity, "发布动态失败！",
							Constants.TOAST_TYPE.INFO, 0);
				}
			}catch(Exception e){
				e.printStackTrace(); 
				LogUtils.e("e.getMessage()");
			}finally{
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
