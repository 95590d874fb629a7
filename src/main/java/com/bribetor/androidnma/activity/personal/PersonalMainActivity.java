/*
 * Shows the personal-center screen. onCreate finds the header views and posts one request for the
 * user's profile. Only when the server answers with success code 0 does it fill the header through
 * upDataUI and build four embedded tab activities through a LocalActivityManager. If the response
 * carries a share URL, a share row opens a two-entry popup that either posts the link to the
 * colleague circle or opens the third-party share sheet. Tapping the avatar opens an album/camera
 * dialog; the chosen image goes through the system crop action, is saved as a PNG in the header
 * folder and is handed to an upload activity. A failed profile load ends the screen with finish().
 */
package com.bribetor.androidnma.activity.personal;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.client.PersonalClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.onekeyshare.OnekeyShare;
import com.bribetor.components.onekeyshare.ShareContentCustomizeCallback;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的main 页面
 */
public class PersonalMainActivity extends BaseActivity implements OnClickListener,OnTouchListener{

	/**
	 * Static, so it outlives this instance and is shared with any other instance. It is set from
	 * FOOT_SHARE_URL on each successful profile load and read by both share paths.
	 */
	public static String ACTIVITY_URL;
	/**
	 * 动态
	 */
	private TextView mPersonalTv_01;
	/**
	 * 足迹
	 */
	private TextView mPersonalTv_02;
	/**
	 * 等级
	 */
	private TextView mPersonalTv_03;
	/**
	 * 成绩
	 */
	private TextView mPersonalTv_04;

	private TextView mPersonalNameTv;

	private TextView mPersonalShortNameTv;

	private ImageView mPersonalImg;

	private Button mPersonalLevelBtn;

	private LinearLayout mDragLL;

	/**
	 * Share row: it becomes visible only when the profile response has a non-empty share URL, and
	 * shareTv is looked up only at that point.
	 */
	private LinearLayout shareLl;
	private TextView shareTv;

	/**
	 * Hosts the tab content activities. It must receive this activity's lifecycle calls, which the
	 * onResume, onPause and onDestroy overrides forward to it.
	 */
	public LocalActivityManager activityManager = null;

	/**
	 * Assigned only in initTabHost, which runs after a successful profile response, so the tab
	 * switching in onClick depends on that load having completed.
	 */
	private TabHost mTabHost;
	private String mPersonalUserId;
	private String mPersonalUserName;
	private String mPersonalUserPhoto;
	private String mPersonalUserSign;
	private String mPersonalLevel;
	private String mPersonalDynamicCount;
	private String mPersonalPrise;
	private String mPersonalMailCount;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. They must
	 * stay distinct so the album, camera and crop results can be told apart.
	 */
	private final int REQUEST_CODE_CAMERA=1;
	private final int REQUEST_CODE_ALBUM=2;
	private final int REQUEST_CODE_CROP_PHOTO=3;
	/**
	 * Folder and name of the local avatar file (HEADER_PATH, then Cache.SID plus ".png"). Both are
	 * set in upDataUI before the avatar click listener is attached, so every photo flow sees them.
	 */
	private String fileBasePath;
	private String fileName;
	private boolean mIsIconModify=false;
	//修改头像 dialog
	protected Dialog mTipDialogPersonal;
	
	private PersonalClient topClient = new PersonalClient();
	
	/**
	 * Rows of the share-choice popup: index 0 has id "to_workmate" and index 1 has id "to_friend".
	 * clickListener dispatches on the id of the tapped row, so the order here only sets the order
	 * shown in the popup.
	 */
	public List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
	private MinisnsClient mMineClient = new MinisnsClient();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_main);
		// The second argument puts the manager in single mode, so only one embedded tab activity
		// is resumed at a time. dispatchCreate passes the saved state on to those children.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		activity = this;
		init();
		// getTopData is asynchronous. The header values and the tabs appear only in its success
		// callback, after init has found all the views.
		getTopData();
		isShowFunctionGuide(activity, Constants.FUNCTION_GUIDE_PERSON_CENTER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// The child tab activities are destroyed before this activity's own teardown, while their
		// host window still exists.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	private void init() {

		initCommonTopBlueBar("个人中心");

		mPersonalTv_01 = (TextView) findViewById(R.id.personal_tv_01);
		mPersonalTv_02 = (TextView) findViewById(R.id.personal_tv_02);
		mPersonalTv_03 = (TextView) findViewById(R.id.personal_tv_03);
		mPersonalTv_04 = (TextView) findViewById(R.id.personal_tv_04);

		mPersonalNameTv = (TextView) findViewById(R.id.personal_user_name_tv);
		mPersonalImg = (ImageView) findViewById(R.id.personal_user_icon_iv);
		mPersonalShortNameTv = (TextView) findViewById(R.id.personal_view_short_name_tv);
		mPersonalLevelBtn = (Button) findViewById(R.id.personal_user_level_iv);

		mPersonalTv_01.setOnClickListener(this);
		mPersonalTv_02.setOnClickListener(this);
		mPersonalTv_03.setOnClickListener(this);
		mPersonalTv_04.setOnClickListener(this);

		// The share row is found here, but its visibility and its click listener are set only once
		// a share URL arrives.
		shareLl = (LinearLayout) findViewById(R.id.personal_main_activity_ll);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "给同事分享足迹");
		map.put("id", "to_workmate");
		mDataList.add(map);
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "给朋友分享足迹");
		map1.put("id", "to_friend");
		mDataList.add(map1);

	}

	/**
	 * 获取个人中心数据
	 */
	private void getTopData() {
		// Posts the page-number params to the profile endpoint. onStart shows a progress dialog,
		// and both callbacks dismiss it in their finally blocks.
		AsyncHttpclient.post("/resources/sysuser_config/view", topClient.getPersonalTopParams(pageNum), new TextHttpResponseHandler() {

			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", true);
			}

			// A network failure closes the screen after a toast, because the page has nothing to
			// show without profile data.
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
					showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
					finish();
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				} finally {
					if (null != progressDialog)
						progressDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Cleared first so that a result from an earlier request cannot pass the success
				// test in the finally block below.
				resInfo = null;
				try {
					resInfo = getResult(responseString);
					// Success code 0 is the only accepted result. Any other code, or a body that
					// throws while being parsed, shows the failure text and finishes.
					if (null != resInfo&&resInfo.getSuccess() == 0) {
						ACTIVITY_URL = resInfo.getString("FOOT_SHARE_URL");
						// The row is made visible only for a non-empty URL; otherwise it keeps
						// whatever visibility the layout gives it.
						if(!TextUtils.isEmpty(ACTIVITY_URL)){
							shareLl.setVisibility(View.VISIBLE);
                            shareTv = (TextView) findViewById(R.id.personal_main_activity_tv);
                            shareTv.setOnClickListener(new OnClickListener() {//分享动作，将地址链接分享出去
								public void onClick(View v) {
									// ACTIVITY_URL is static and is re-read at click time, so an
									// empty value set by a later load is caught here rather than
									// sharing a blank link.
									if(TextUtils.isEmpty(ACTIVITY_URL)){
										showToast(activity, "活动地址失效，请重新打开个人中心!",Constants.TOAST_TYPE.INFO,1);
									}else{
										// Passes the two mDataList rows and clickListener to the
										// popup, so a row tap ends up in clickListener's
										// onItemClick.
										mPopupWindow = new PersonalMainActivity.PopupWindows(activity, commonTopOptTV2, mDataList, clickListener);
									}
								}
							});
						}
						//更新信息
						upDataUI();
					} else {
						if (StringHelper.isBlank(msg))
							msg = "获取数据失败!";
						requestFailTips(resInfo, msg);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					requestFailTips(null, "获取数据失败!");
					finish();
				} finally {
					if (null != progressDialog)
						progressDialog.dismiss();
                    // The tab host is built only when the same success test passed, so a failed or
                    // unparsable response never sets up the embedded activities.
                    if(null != resInfo&&resInfo.getSuccess() == 0){
                    	initTabHost();
                    }else{
                    	finish();
                    }
				}
			}
		}, true);
	}

	/**
	 * 更新信息
	 */
	private void upDataUI() {
		// Missing profile fields become empty strings. For example, level "5" shows as "Lv5", and
		// a missing level shows as just "Lv".
		mPersonalUserId = resInfo.getString("USER_ID") == null ? "" : resInfo .getString("USER_ID");
		mPersonalUserName = resInfo.getString("USER_NAME") == null ? ""	: resInfo.getString("USER_NAME");
		mPersonalUserSign = resInfo.getString("USER_SIGNATURE") == null ? ""	: resInfo.getString("USER_SIGNATURE");
		// The photo address comes from Cache, not from this response.
		mPersonalUserPhoto = Cache.PHOTO_DOWNLOAD_ADDRESS;
		mPersonalLevel = resInfo.getString("USER_LEVEL") == null ? "" : resInfo.getString("USER_LEVEL");
		mPersonalNameTv.setText(mPersonalUserName);
		mPersonalLevelBtn.setText("Lv"+ mPersonalLevel);
		
		fileBasePath = FileHelper.HEADER_PATH;
		fileName = Cache.SID+".png";
		//如果sd卡没有设置头像文件夹，创建一个
		File destDir = new File(fileBasePath);
		// Creates the header folder up front so the PNG write in setPicToView has a parent
		// directory.
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		//如果有用户本地图片，直接用用户头像
		File deFile =new File(fileBasePath+fileName);
		if(deFile.exists()){
			Drawable drawable=Drawable.createFromStream(FileHelper.loadFileNew(fileBasePath+fileName),"src");
			mPersonalImg.setBackgroundDrawable(drawable);
		}else if(!TextUtils.isEmpty(Cache.PHOTO_DOWNLOAD_ADDRESS)){ //本地没有用户图片
			new AsyncImageLoader().loadDrawableLocaleFile(Cache.PHOTO_DOWNLOAD_ADDRESS, mPersonalImg, false, 
					new AsyncImageLoader.ImageCallback() {
				// Callback from the loader fed with the cached address. It sets the background
				// only for a non-null drawable, so a failed load leaves the current image in
				// place.
				public void imageLoaded(Drawable imageDrawable,	View imageView, String imageUrl) {
					if (imageDrawable != null) {
						imageView.setBackgroundDrawable(imageDrawable);
					}
				}
			} , 3);
			// The short-name text is cleared because a real picture is expected in this branch.
			mPersonalShortNameTv.setText("");
		}else{//本地没有用户图片,云端下载的头像图片为空，显示用户名称
			if (StringHelper.isNotBlank(mPersonalUserPhoto)
					&& mPersonalUserPhoto.indexOf("&") != -1) {
				mPersonalUserPhoto = mPersonalUserPhoto.substring(0,mPersonalUserPhoto.indexOf("&"));
				mPersonalImg.setTag(mPersonalUserPhoto);
			} else {
				mPersonalUserPhoto = "";
				// 取名字后两位
				mPersonalShortNameTv.setVisibility(View.VISIBLE);
				mPersonalShortNameTv.setText(StringHelper.getName(mPersonalUserName));
				mPersonalImg.setTag("");
			}
			// With no local file and no usable cached address, the short name from
			// StringHelper.getName is shown, and UserPhotoDisplayHelper draws the image view
			// according to the tag set just above.
			UserPhotoDisplayHelper.getInstance().setImageView(this, mPersonalImg).displayImage();
		}
		mPersonalImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				modifyUserIcon();
				// The avatar is disabled for 500 ms after each tap so a quick double tap cannot
				// open two choice dialogs. postDelayed re-enables it on the view's thread.
				v.setEnabled(false);
				final View clickedView = v;
				clickedView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						clickedView.setEnabled(true);
						
					}
				}, 500);
				
			}
		});
		
		
	}

	
    // 将足迹活动链接分享到第三方平台
	private void showShare() {
		// Initializes ShareSDK before the OnekeyShare sheet is built. The title link, link and
		// site URL all point at ACTIVITY_URL, and the text is the cached user name plus a fixed
		// suffix.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.message, getString(R.string.app_name));
		oks.setTitle("综合办公");
		oks.setTitleUrl(ACTIVITY_URL);
		oks.setText(Cache.USER_NAME + "2016工作之旅！");
		oks.setImageUrl("http://www.office-portal.example/ioop-bcs-web/logo.png");
		oks.setUrl(ACTIVITY_URL);
		oks.setSiteUrl(ACTIVITY_URL);
		// Each platform added here is removed from the share sheet's choices.
		oks.addHiddenPlatform(SinaWeibo.NAME);//隐藏新浪微博
        oks.addHiddenPlatform(ShortMessage.NAME);//隐藏短信
        oks.addHiddenPlatform(QQ.NAME);//隐藏手机qq
        oks.addHiddenPlatform(Wechat.NAME);//隐藏微信
        oks.addHiddenPlatform(Yixin.NAME);//隐藏易信
        oks.addHiddenPlatform(WechatMoments.NAME);//隐藏微信朋友圈
        oks.addHiddenPlatform(WechatFavorite.NAME);//隐藏微信收藏
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For the two platforms matched by name, the callback replaces the title and link
				// just before sending. Every other platform keeps the values set above.
				if (WechatMoments.NAME.equals(platform.getName())
                 || Wechat.NAME
                 .equals(platform.getName())) {
                 paramsToShare.setTitle(Cache.USER_NAME+"2016工作之旅");
                 paramsToShare.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.bribetor.androidnma.activity");
             }
			}
		});
		// 启动分享GUI
		oks.show(this);
	}
    
    
    /**
	 * 分享工作之旅动态到同事圈
	 */
	private void saveNewsAsync() {
		// 动态内容
		String content = "来，跟我一起探寻《2016年的工作之旅》，感受这满满的回忆！<a href='"+ACTIVITY_URL+"' target='_blank'>点击查看详情</a>" + "     "+ACTIVITY_URL;
		// The posted content holds the share URL twice, once inside an HTML link and once as plain
		// text after the spaces, and is sent with Cache.SID.
		AsyncHttpclient.post("/resources/circle/dynamic_send", mMineClient.submitNews(content, "", Cache.SID, "", ""),
				new TextHttpResponseHandler() {
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "正在分享数据,请稍候...", true);
			}

			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
					showToast(activity, "保存失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				} finally {
					if (null != progressDialog) 
						progressDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseString) {
				try {
					resInfo = getResult(responseString);
					msg = resInfo.getMsg();
					// On success the screen returns RESULT_OK, broadcasts a refresh action for the
					// colleague circle list and closes. On failure it stays open and shows the
					// server message or a default text.
					if (null != resInfo && resInfo.getSuccess() == 0) {
						showToast(activity, "工作之旅分享成功!", Constants.TOAST_TYPE.INFO, 0);
						setResult(RESULT_OK);
						//	用于更新同事圈表现
						sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_COLLEAGUE"));
						finish();
					} else {
						if (StringHelper.isBlank(msg))
							msg = "工作之旅分享失败！";
						requestFailTips(resInfo, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != progressDialog) 
						progressDialog.dismiss();
				}
			}
		}, true);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false never consumes the touch, leaving it to the view's normal handling.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each label selects the tab with the matching tag from initTabHost and hides the top
		// option view. It paints the chosen label white on its highlighted background and resets
		// the other three labels to the sub-title color and plain backgrounds.
		switch (v.getId()) {
		case R.id.personal_tv_01:
			commonTopOptTV2.setVisibility(View.INVISIBLE);
			mTabHost.setCurrentTabByTag("per_news");
			mPersonalTv_01.setTextColor(getResources().getColor(R.color.white));
			mPersonalTv_02.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_03.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_04.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));

			mPersonalTv_01.setBackgroundResource(R.mipmap.his_news_background);
			mPersonalTv_02.setBackgroundResource(R.mipmap.his_foot);
			mPersonalTv_03.setBackgroundResource(R.mipmap.his_level);
			mPersonalTv_04.setBackgroundResource(R.mipmap.his_grade);
			break;
		case R.id.personal_tv_02:
			commonTopOptTV2.setVisibility(View.INVISIBLE);
			mTabHost.setCurrentTabByTag("per_foot");
			mPersonalTv_01.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_02.setTextColor(getResources().getColor(R.color.white));
			mPersonalTv_03.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_04.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));

			mPersonalTv_01.setBackgroundResource(R.mipmap.his_news);
			mPersonalTv_02.setBackgroundResource(R.mipmap.his_foot_background);
			mPersonalTv_03.setBackgroundResource(R.mipmap.his_level);
			mPersonalTv_04.setBackgroundResource(R.mipmap.his_grade);
			break;
		case R.id.personal_tv_03:
			commonTopOptTV2.setVisibility(View.INVISIBLE);
			mTabHost.setCurrentTabByTag("per_level");
			mPersonalTv_01.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_02.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_03.setTextColor(getResources().getColor(R.color.white));
			mPersonalTv_04.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));

			mPersonalTv_01.setBackgroundResource(R.mipmap.his_news);
			mPersonalTv_02.setBackgroundResource(R.mipmap.his_foot);
			mPersonalTv_03.setBackgroundResource(R.mipmap.his_level_background);
			mPersonalTv_04.setBackgroundResource(R.mipmap.his_grade);
			break;
		case R.id.personal_tv_04:
			commonTopOptTV2.setVisibility(View.INVISIBLE);
			mTabHost.setCurrentTabByTag("per_grade");
			mPersonalTv_01.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_02.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_03.setTextColor(getResources().getColor(R.color.meeting_list_sub_title));
			mPersonalTv_04.setTextColor(getResources().getColor(R.color.white));

			mPersonalTv_01.setBackgroundResource(R.mipmap.his_news);
			mPersonalTv_02.setBackgroundResource(R.mipmap.his_foot);
			mPersonalTv_03.setBackgroundResource(R.mipmap.his_level);
			mPersonalTv_04.setBackgroundResource(R.mipmap.his_grade_background);
			break;
		default:
			break;
		}
	}
	//给头像编辑事件
	private void modifyUserIcon(){
	    // The TipDialogShake constructor shows its own inner dialog; getInstance returns that
	    // dialog so the album and camera listeners can dismiss it. The two null labels fall back
	    // to the default album and camera texts, and 0.8 and 0.25 are fractions of the screen
	    // size.
	    mTipDialogPersonal = new TipDialogShake(
					getApplicationContext(), 0.8, 0.25,
					"设置头像", null,
					null, leftClickListener,
					rightClickListener).getInstance();
	}
	
	//分享方式选择
	private AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			// Dispatches on the row's id rather than its position. For example, position 1 holds
			// "to_friend" and opens the share sheet.
			switch (mDataList.get(position).get("id")) {
			case "to_workmate":
				saveNewsAsync();
				break;
			case "to_friend":
				showShare();
				break;
			default:
				break;
			}
		}
	};
	
	private OnClickListener leftClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTipDialogPersonal != null)
				mTipDialogPersonal.dismiss();
			//获取相册，选取图片
			Intent intent = new Intent(Intent.ACTION_PICK,null);
		    // ACTION_PICK on the external images table lets the user choose one image, whose URI
		    // comes back under REQUEST_CODE_ALBUM.
		    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		    startActivityForResult(intent, REQUEST_CODE_ALBUM);
		}
	};
	
	private OnClickListener rightClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTipDialogPersonal != null)
				mTipDialogPersonal.dismiss();
			//调用相机拍照，
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//酷派手机不指定输出文件，在onActivityResult() 函数中使用返回的缩略图
			if(!AndroidHelper.getModel().equals("Coolpad 5891")){
				// For every model except the one excluded by the check, the camera writes the
				// full-size photo to the avatar path. That model gets no output file and returns
				// only a thumbnail in the result extras.
				File file = new File(fileBasePath,fileName);
				// Deleting the old avatar first means that if the file exists after the camera
				// returns, the camera wrote a fresh photo.
				if(file.exists()){
					file.delete();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		}
	};
	
	//图片裁剪
	private void startPhotoZoom(Uri uri) {  
		try {
			// Both startPhotoZoom overloads launch the same crop action; this one passes the image
			// by URI. return-data makes the cropper send the cropped bitmap back in the "data"
			// extra that setPicToView reads.
			Intent intent = new Intent("com.android.camera.action.CROP");  
		    intent.setDataAndType(uri, "image/*");  
		    // crop为true是设置在开启的intent中设置显示的view可以剪裁  
		    intent.putExtra("crop", "true");  
		  
		    // aspectX aspectY 是宽高的比例  
		    intent.putExtra("aspectX", 24);  
		    // The crop box is 24 wide to 25 high, and with scale set it is resized into the 100 by
		    // 100 output.
		    intent.putExtra("aspectY", 25);  
		  
		    // outputX,outputY 是剪裁图片的宽高  
		    intent.putExtra("outputX", 100);  
		    intent.putExtra("outputY",100);  
		    intent.putExtra("noFaceDetection", true); // no face detection  
		    intent.putExtra("scale", true);  
		    intent.putExtra("scaleUpIfNeeded", false);  // 去黑边
		    intent.putExtra("return-data", true);  //设置是否返回数据
		    startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//图片裁剪
	private void startPhotoZoom(Bitmap data) {  
		try {
			// This overload puts the bitmap itself in the "data" extra instead of a URI, for the
			// flows where only a Bitmap is at hand.
			Intent intent = new Intent("com.android.camera.action.CROP");  
			intent.setType("image/*");
			intent.putExtra("data", data);
		  
		    // crop为true是设置在开启的intent中设置显示的view可以剪裁  
		    intent.putExtra("crop", "true");  
		  
		    // aspectX aspectY 是宽高的比例  
		    intent.putExtra("aspectX", 24);  
		    intent.putExtra("aspectY", 25);  
		  
		    // outputX,outputY 是剪裁图片的宽高  
		    intent.putExtra("outputX", 100);
		    intent.putExtra("outputY",100);
		    intent.putExtra("noFaceDetection", true); // no face detection  
		    intent.putExtra("scale", true);  
		    intent.putExtra("scaleUpIfNeeded", false);  // 去黑边
		    intent.putExtra("return-data", true);  //设置是否返回数据
		    startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode == RESULT_OK) {
			// Only RESULT_OK reaches this switch, so a cancelled pick, photo or crop changes
			// nothing.
			switch (requestCode) {
			case REQUEST_CODE_ALBUM:
				// For the listed model, the picked URI is decoded into a Bitmap and cropped from
				// memory. Every other model crops straight from the URI. Decode failures are only
				// logged.
				if (data != null&&!AndroidHelper.getModel().equals("Coolpad 5891")) {
					Uri uri = data.getData();
				    startPhotoZoom(uri);
				}else if(data != null){
					try {
						Bitmap bm = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
						startPhotoZoom(bm);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			case REQUEST_CODE_CAMERA:
				//获取完整清晰的图片。
				File temp=new File(fileBasePath+fileName);  
				// A file at the avatar path means the camera saved a full photo. Otherwise the
				// thumbnail in the "data" extra, if there is one, is cropped instead.
				if (temp.exists()&&!AndroidHelper.getModel().equals("Coolpad 5891")) {  
					Uri uri = Uri.fromFile(temp);
					startPhotoZoom(uri);
                }else if (data != null) {
                	//酷派手机或没有完整图片时，使用返回的缩略图裁切
                	Bundle bundle= data.getExtras();
					if(bundle!=null){
						Bitmap bitmap=(Bitmap) bundle.get("data");
						//启动裁切事件
						if(null != bitmap)
						startPhotoZoom(bitmap);
					}
				}
				break;
			case REQUEST_CODE_CROP_PHOTO:
				if(data!=null){
					setPicToView(data);
				}
				break;
			default:
				break;
			}
		}

	}
	//设置头像
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();  
		if (extras != null) {  
		    // The cropped bitmap comes from the "data" extra. It is shown at once on a white
		    // background and then written to the avatar path.
		    Bitmap photo = extras.getParcelable("data");  
		    //将bitmap转抽象成Drawble
		    Drawable drawable = new BitmapDrawable(photo);  
		    //加载图片
		    mPersonalImg.setImageDrawable(drawable);
		    mPersonalImg.setBackgroundColor(Color.WHITE);
		    
		    //保存图片到sd卡
		    File file = new File(fileBasePath, fileName);  
		    try {  
		        // A null bitmap opens no stream, so nothing is written and no upload starts.
		        FileOutputStream outputStream = photo == null ? null : new FileOutputStream(file);  
		        //设置输出文件，存放在用户sd卡
		        if (outputStream != null && photo != null) {  
		        	Matrix matrix=new Matrix();
		        	// A scale factor of 1 on both axes keeps the size, so a 100 by 100 crop is
		        	// saved as 100 by 100. PNG is lossless and ignores the quality value.
		        	matrix.postScale((float)1/1,(float)1/1);
		        	photo=Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
		        	photo.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		        	// The upload starts only after the stream is flushed and closed, so the upload
		        	// activity reads a complete file.
		        	outputStream.flush();
		        	outputStream.close();
		        	//上传图片
		        	upload();
		        	mIsIconModify=true;
		        }  
		    } catch (FileNotFoundException e) {  
		        e.printStackTrace();  
		    } catch (IOException e) {  
		        e.printStackTrace();  
		    }  
		}  
	}
	
	/**
	 * 上传头像文件
	 */
	private void upload() {
		// Hands the saved avatar path to FileUploadActivity with upload type 2 and a fixed app
		// code. The upload itself happens in that activity.
		Intent intent = new Intent(activity,FileUploadActivity.class);
		intent.putExtra("uploadType", 2);
		intent.putExtra("img_path", fileBasePath+fileName);
		intent.putExtra("appCode", "9004");
		activity.startActivity(intent);
	}
	
	
	
	/**
	 * A Dialog subclass used as a builder. Its constructor builds, sizes and shows a separate
	 * inner dialog, and callers work with that inner dialog through getInstance.
	 */
	protected class TipDialogShake extends Dialog {

		public Dialog mDialog;

		@SuppressWarnings("deprecation")
		public TipDialogShake(Context context, double width, double height,
				String msg, String leftBtn, String rightBtn,
				android.view.View.OnClickListener leftOnClickListener,
				android.view.View.OnClickListener rightOnClickListener) {
			super(context);
			// The size comes from fractions of the default display, and -1 selects the defaults.
			// For example, a 1080 by 1920 display with 0.8 and 0.25 gives an 864 by 480 dialog.
			Display d = getWindowManager().getDefaultDisplay();
			if (width == -1)
				width = 0.8;
			if (height == -1)
				height = 0.25;
			int mWidth = (int) (d.getWidth() * width);
			int mHeight = (int) (d.getHeight() * height);
			mDialog = new Dialog(activity,
					R.style.dialog_bg_transparent);
			View root = View.inflate(activity,
					R.layout.common_del_dialog, null);
			TextView mMsgTV = (TextView) root
					.findViewById(R.id.common_del_dialog_msg_tv);
			// An empty message or empty button label falls back to a default text.
			mMsgTV.setText(TextUtils.isEmpty(msg) ? "设置头像" : msg);
			TextView mLeftTV = (TextView) root
					.findViewById(R.id.common_del_dialog_left_tv);
			mLeftTV.setText(TextUtils.isEmpty(leftBtn) ? "相册" : leftBtn);
			TextView mRightTV = (TextView) root
					.findViewById(R.id.common_del_dialog_right_tv);
			mRightTV.setText(TextUtils.isEmpty(rightBtn) ? "拍照" : rightBtn);

			mLeftTV.setOnClickListener(leftOnClickListener);
			mRightTV.setOnClickListener(rightOnClickListener);
			mDialog.setContentView(root);
			mDialog.getWindow().setLayout(mWidth, mHeight);
			mDialog.show();
		}

		public Dialog getInstance() {
			return mDialog;
		}
	}
	
	//初始化标签页
	private void initTabHost(){
		// setup with the activity manager is required before intent-based tabs can be added. Each
		// tag matches the one onClick passes to setCurrentTabByTag, and the first tab added
		// becomes the current one.
		mTabHost = (TabHost) findViewById(R.id.personaltabhost);
		mTabHost.setup(activityManager);
    	Intent intent = new Intent().setClass(this, PersonalNewsActivity.class);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec("per_news").setIndicator("per_news").setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mTabHost.addTab(tabSpec);
			
		intent = new Intent().setClass(this, PersonalFootActivity.class);
		tabSpec = mTabHost.newTabSpec("per_foot").setIndicator("per_foot").setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mTabHost.addTab(tabSpec);
		
		
		intent = new Intent().setClass(this, PersonalLevelActivity.class);
		tabSpec = mTabHost.newTabSpec("per_level").setIndicator("per_level").setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));		
		mTabHost.addTab(tabSpec);
		
		
		intent = new Intent().setClass(this, PersonalGradeActivity.class);
		tabSpec = mTabHost.newTabSpec("per_grade").setIndicator("per_grade").setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));		
		mTabHost.addTab(tabSpec);
    }
}
