/*
 * Base screen for the app: its lifecycle hooks register each activity with CompleteQuit, hide the
 * window title, reload the saved session from the "NMA_SETTING" preferences into the static Cache
 * fields whenever Cache.SID is blank, and report page views to the analytics agent for screens not
 * on an exclusion list. Subclasses set their content view and the protected activity field, then
 * call one of the header initialisers to bind the shared top bar. The remaining helpers move
 * contact selections between the local contact database and the static Cache.conUnitSel and
 * Cache.conPersonSel maps, log out through quit or clearUserCache, show toasts and dialogs, and
 * show first-run guide overlays from onStart. DealResponseHandler ties a request's progress
 * dialog, server response parsing and result tips together.
 */
package com.bribetor.androidnma.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.contact.ConDeptActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.contact.ConNameActivity;
import com.bribetor.androidnma.activity.contact.ConNameSelActivity;
import com.bribetor.androidnma.activity.contact.ConPersonViewActivity;
import com.bribetor.androidnma.activity.contact.ConViewSelectedActivity;
import com.bribetor.androidnma.activity.file.AppUpdateActivity;
import com.bribetor.androidnma.activity.file.FileBrowserActivity;
import com.bribetor.androidnma.activity.file.FileDownloadActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.activity.mine.SettingAboutActivity;
import com.bribetor.androidnma.activity.minisns.ColleagueDetailActivity;
import com.bribetor.androidnma.activity.minisns.WorkmateMsgListActivity;
import com.bribetor.androidnma.activity.minisns.wenda.WendaDetailActivity;
import com.bribetor.androidnma.activity.sys.CustomServiceOnlineActivity;
import com.bribetor.androidnma.activity.sys.FindPasswordActivity;
import com.bribetor.androidnma.db.CallDBHelper;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.db.WorkmateDBHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.androidnma.service.NmaService;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.RoundImageView;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.components.animation.OptAnimation;
import com.bribetor.components.crouton.Configuration;
import com.bribetor.components.crouton.Crouton;
import com.bribetor.components.crouton.Style;
import com.bribetor.components.slidingmenu.SlidingMenu;
import com.bribetor.ioop.bcs.agreement.parser.AgreementParserFactory;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.util.CompleteQuit;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.util.GuideMode;
import com.bribetor.util.GuideUtil;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.NetworkHelper;
import com.bribetor.util.PermissionUtil;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.ThreeDES;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 所有的Activity的父类，这里处理所有Activity通用的处理
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Static, so every screen shares one sliding menu; the head icon in initMainTopBar toggles it
	 * only when it is not null, so screens without the menu can leave it unset.
	 */
	public static SlidingMenu mAppBackground;

	protected PullToRefreshListView mPullToRefreshListView;

	public PermissionUtil permissionUtil;

	/**
	 * Last parsed server response; DealResponseHandler.onSuccess overwrites it on every reply,
	 * including failed ones.
	 */
	protected ResponseObject resInfo = null;

	/**
	 * Shared by all DealResponseHandler instances: onStart stores a new dialog here, and onFailure
	 * or the finally block of onSuccess dismisses whatever dialog is stored at that moment.
	 */
	protected Dialog progressDialog;

	protected TextView commonTopTitleTV;

	protected TextView mainTopTitleTV;

	protected TextView commonTopBackTV;

	protected Button mainTopBackBtn;

	protected LinearLayout commonTopBackLl;

	protected TextView commonTopOptTV2;

	protected TextView commonTopOptTV;

	protected Button mainTopOptBtn;

	protected Button commonTopOptRightBtn;

	protected Button mainTopSearchBtn;

	protected ImageView mainTopHeadIV;

	/**
	 * Static red-dot badge on the main header, bound in initMainTopBar and hidden once the user
	 * opens the menu.
	 */
	public static TextView mHeadImg;

	protected TextView mainTopOptTV;

	/**
	 * Context used by many helpers here (preferences, dialogs, popups, screen width). This class
	 * never assigns it, so a subclass must set it before calling initMainTopBar, setBtnRight,
	 * exit, initGrid, getToken or DealResponseHandler.
	 */
	protected Activity activity;

	protected LinearLayout commonTopOptMid1Ll, commonTopOptMid2Ll, commonTopOptMid3Ll;

	protected TextView commonTopOptMid1Tv, commonTopOptMid2Tv, commonTopOptMid3Tv, commonTopOptRightTv;

	protected View commonTopOptMid1View, commonTopOptMid2View, commonTopOptMid3View;

	protected TextView commonTopOptBackTv;

	protected ListView listView;

	protected Bundle bundle;

	protected String msg;

	/**
	 * Fallback head image resource that subclasses can use when a contact has no photo.
	 */
	protected int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	protected Vibrator vibrator;
	/**
	 * Paging state kept as strings for list screens; it starts at page "1" with no next page, and
	 * subclasses read and write it through the getters and setters.
	 */
	protected String pageNum = "1";

	protected String pageNextNum = "";

	/**
	 * Created as the activity is constructed, so it posts to the main thread that builds
	 * activities.
	 */
	protected Handler handler = new Handler();

	// 升降动画
	protected Animation mAnimationBottom, mAnimationTop;
	/**
	 * Built by setCommonOptBtnAnimation: the first turns the option button from 0 to 45 degrees
	 * when the overlay opens, the second turns it back when the overlay closes.
	 */
	protected RotateAnimation anticlockwiseAm, antiopenwiseAm;
	/**
	 * Overlay frame found by R.id.rl_canvers; disappear and disappearMain read its visibility as
	 * the open or closed state of the option menu.
	 */
	protected FrameLayout mCanversLayout;
	protected Intent intent;
	protected ScrollView mScrollView;

	protected LinearLayout mListViewNoDataLL;

	public NotificationManager mNotificationManager;

	protected PopupWindow mPopupWindow;

	/**
	 * Dialog returned by TipDialog.getInstance in exit(); exitListener dismisses it before
	 * quitting.
	 */
	protected Dialog mTipDialog;

	/**
	 * Builder and dialog of the network-switch chooser; setNetConnection assigns both before
	 * showing, and its touch listeners dismiss the dialog.
	 */
	private AlertDialog.Builder builder;

	private AlertDialog dialog;
	private LinearLayout mMsgWholeLl;
	private RoundImageView mHeadIv;
	private TextView mShortNameTv, mTipsTv;
	private LinearLayout mSayNotify;
	private TextView mSayNotifyNum;
	/**
	 * Layout id (VIEW mode) or drawable id (IMAGE mode) of the first-run guide; 0 means no guide.
	 * It is also part of the key that records whether the guide was shown.
	 */
	private int guideResourceId;

	// 上部用户名称
	private TextView mainTopUserNameTv;

	/**
	 * Guides default to a full-screen image unless setGuideMode switches to an inflated layout.
	 */
	private GuideMode guideMode = GuideMode.IMAGE;

	/**
	 * Shared LinearLayout parameter sets named by width and height (F for fill, W for wrap);
	 * setFileRowView adds every file row with LP_FW.
	 */
	protected LayoutParams LP_FF = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	protected LayoutParams LP_FW = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	protected LayoutParams LP_WW = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	protected LayoutParams LP_WF = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

	/**
	 * Full width and one pixel high, the shape of a divider line.
	 */
	protected LayoutParams LP_FW_1_H = new LayoutParams(LayoutParams.FILL_PARENT, 1);

	/**
	 * Grid cell size in pixels; it stays 60 by 60 until initGrid or initOption picks a size from
	 * the screen width.
	 */
	protected int width = 60;
	protected int height = 60;

	// 确认退出
	private OnClickListener exitListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The confirmation dialog is closed first; quit(true) then asks NmaService to log off
			// and finishes every registered activity.
			if (mTipDialog != null) {
				mTipDialog.dismiss();
			}
			quit(true);
		}
	};

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: super.onCreate first, then CompleteQuit registration and the title
		// feature, all before the subclass calls setContentView after this method returns.
		super.onCreate(savedInstanceState);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Registering lets CompleteQuit.exitAll finish this screen together with all others on
		// logout or exit.
		CompleteQuit.getInstance().pushActivity(this);
		// A window feature must be requested before any content view is set, which is why this
		// happens here and not in subclasses after their setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cache fields are static, so they are empty when the process has been restarted; the
		// session is then rebuilt from saved preferences before the screen uses it.
		if (StringHelper.isBlank(Cache.SID)) {
			assignCacheData();
		}

		initService();

		permissionUtil = new PermissionUtil(this);
	}
	
	private void initService() {
		// 通知栏通知管理器
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on every resume because the static session fields may be gone after the
		// activity was in the background.
		if (StringHelper.isBlank(Cache.SID)) {
			assignCacheData();
		}
		// 友盟页面统计
		if (!(this instanceof LoginActivity) && !(this instanceof MainActivity) && !(this instanceof FileDownloadActivity)
				 && !(this instanceof FileBrowserActivity)
				&& !(this instanceof FileUploadActivity) && !(this instanceof AppUpdateActivity)
				&& !(this instanceof WorkActivity) && !(this instanceof AppNewActivity)
				&& !(this instanceof ContactActivity) && !(this instanceof ConDeptActivity)
				&& !(this instanceof ConNameActivity) && !(this instanceof ConDeptSelActivity)
				&& !(this instanceof ConNameSelActivity) && !(this instanceof ConPersonViewActivity)
				&& !(this instanceof ConViewSelectedActivity) && !(this instanceof SettingAboutActivity)
				&& !(this instanceof NmaErrorActivity)) {
			// The page name comes from Object.toString, e.g. "com.x.FooActivity@41a2" gives
			// "FooActivity". Screens in the list above are not reported here.
			MobclickAgent.onPageStart(getCurActivityName(this.toString()));
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This exclusion list must match the one in onResume exactly, otherwise a page start would
		// be recorded without its matching end or the reverse.
		if (!(this instanceof LoginActivity) && !(this instanceof MainActivity) && !(this instanceof FileDownloadActivity)
				 && !(this instanceof FileBrowserActivity)
				&& !(this instanceof FileUploadActivity) && !(this instanceof AppUpdateActivity)
				&& !(this instanceof WorkActivity) && !(this instanceof AppNewActivity)
				&& !(this instanceof ContactActivity) && !(this instanceof ConDeptActivity)
				&& !(this instanceof ConNameActivity) && !(this instanceof ConDeptSelActivity)
				&& !(this instanceof ConNameSelActivity) && !(this instanceof ConPersonViewActivity)
				&& !(this instanceof ConViewSelectedActivity) && !(this instanceof SettingAboutActivity)
				&& !(this instanceof NmaErrorActivity)) {
			MobclickAgent.onPageEnd(getCurActivityName(this.toString()));
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every queued Crouton so none is shown after this screen is gone.
		Crouton.cancelAllCroutons();
	}

	/**
	 * 不同的Activity实现各自的点击事件
	 * 
	 * @param view
	 */
	public void forClick(View view) {

	}

	/**
	 * 初始化应用程序头部Bar UI,频道入口栏
	 */
	protected void initMainTopBar() {
		// The layout must contain all of these ids; the head icon and user-name views are used
		// without a null check.
		mainTopTitleTV = (TextView) findViewById(R.id.top_title);
		mainTopOptBtn = (Button) findViewById(R.id.top_opt_bt);
		mainTopSearchBtn = (Button) findViewById(R.id.top_search_bt);

		mainTopHeadIV = (ImageView) findViewById(R.id.main_letf_head_iv);
		mainTopUserNameTv = (TextView) findViewById(R.id.main_top_user_name_iv);
		mHeadImg = (TextView) findViewById(R.id.main_tab_message_head);
		// Reads "NMA_SETTING" through the activity field, so that field must already be set.
		Map mapHead = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
		String img_flag = mapHead.get("TOP_USER_IMG_FLAG") == null ? "" : mapHead.get(
				"TOP_USER_IMG_FLAG").toString();
		String has_activity = mapHead.get(Constants.MINE_ACTIVITY_STATE) == null ? "" : mapHead.get(
				Constants.MINE_ACTIVITY_STATE).toString();
		// 判断活动是否开启
		if (img_flag.equals("true")) {
			// The red dot only changes when TOP_USER_IMG_FLAG is "true": it is hidden if
			// Cache.MINE_ACTIVITY_STATE is set, otherwise shown only when the saved
			// MINE_ACTIVITY_STATE is "true". With any other flag value the layout's own visibility
			// stays.
			if (Cache.MINE_ACTIVITY_STATE) {
				mHeadImg.setVisibility(View.GONE);
			} else {
				if (has_activity.equals("true")) {
					mHeadImg.setVisibility(View.VISIBLE);
				} else {
					mHeadImg.setVisibility(View.GONE);
				}
			}
		}
		// Tapping the head opens or closes the sliding menu; the first tap also stores
		// TOP_USER_IMG_FLAG as "true", hides the dot and sets Cache.MINE_ACTIVITY_STATE, so later
		// calls to this method keep the dot hidden.
		mainTopHeadIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAppBackground != null) {
					mAppBackground.toggle();
				}
				// 点击菜单之后，写入小红点不显示
				Map map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
				String checkValue = map.get("TOP_USER_IMG_FLAG") == null ? "" : map.get(
						"TOP_USER_IMG_FLAG").toString();
				if (!checkValue.equals("true")) {
					map.put("TOP_USER_IMG_FLAG", "true");
					SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
					mHeadImg.setVisibility(View.GONE);
					Cache.MINE_ACTIVITY_STATE = true;
				}
			}
		});
		mainTopOptTV = (TextView) findViewById(R.id.top_opt_tv);
		// When the static name is missing, it falls back to the copy saved in the "NMA_CACHE"
		// preferences.
		if (StringHelper.isBlank(Cache.ORG_DISPLAY_NAME)) {
			Map<String, String> map = SharedPreferenceHelper.getParams(activity, "NMA_CACHE");
			Cache.ORG_DISPLAY_NAME = map.get(Constants.ORG_DISPLAY_NAME);
		}
		mainTopTitleTV.setText(Cache.ORG_DISPLAY_NAME);
		// The user's head image is cached as HEADER_PATH plus SID plus ".png", e.g. SID "s1" gives
		// "s1.png" in that folder; the folder is created so later writes can succeed.
		String fileBasePath = FileHelper.HEADER_PATH;
		String fileName = Cache.SID + ".png";
		File destDir = new File(fileBasePath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File deFile = new File(fileBasePath + fileName);
		// A cached file wins. Otherwise the photo address is loaded asynchronously, and with no
		// address a random default head with the name's last two characters is shown.
		if (deFile.exists()) {
			Drawable d = Drawable.createFromStream(FileHelper.loadFileNew(fileBasePath + fileName), "src");
			mainTopHeadIV.setBackgroundDrawable(d);
		} else {
			// The callback ignores a null drawable, so a failed load leaves the current background
			// in place.
			if (!TextUtils.isEmpty(Cache.PHOTO_DOWNLOAD_ADDRESS)) {
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
				asyncImageLoader.loadDrawableLocaleFile(Cache.PHOTO_DOWNLOAD_ADDRESS,
						mainTopHeadIV, false, new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, View imageView, String imageUrl) {
						if (imageDrawable != null) {
							imageView.setBackgroundDrawable(imageDrawable);
						}
					}
				}, 3);
				// The photo replaces the initials, so the name label is cleared.
				mainTopUserNameTv.setText("");
			} else {
				mainTopHeadIV.setBackgroundResource(ImageHelper.getPersonHeadRandom());
				mainTopUserNameTv.setText(getName(Cache.USER_NAME));
			}
		}
	}

	/**
	 * 初始化应用程序CommonTop UI
	 * 
	 * @param pageTitle
	 */
	protected void initCommonTopBar(String pageTitle) {
		// The title view is optional, but the back view is used without a null check, so layouts
		// using this bar must contain common_top_panel_left_btn.
		commonTopTitleTV = (TextView) findViewById(R.id.common_top_panel_middle_tv);
		if (commonTopTitleTV != null) {
			commonTopTitleTV.setText(pageTitle);
		}
		commonTopBackTV = (TextView) findViewById(R.id.common_top_panel_left_btn);
		commonTopBackTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		commonTopOptTV = (TextView) findViewById(R.id.common_top_panel_right_btn);
		commonTopOptTV2 = (TextView) findViewById(R.id.common_top_panel_right_tv);

	}

	/**
	 * 初始化应用程序CommonTop蓝色样式 UI
	 * 
	 * @param pageTitle
	 */
	protected void initCommonTopBlueBar(String pageTitle) {
		// Same header as initCommonTopBar but with a LinearLayout as the back target; the whole
		// area finishes the screen.
		commonTopBackLl = (LinearLayout) findViewById(R.id.common_top_blue_back_ll);
		commonTopBackLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		commonTopTitleTV = (TextView) findViewById(R.id.common_top_panel_middle_tv);
		if (commonTopTitleTV != null) {
			commonTopTitleTV.setText(pageTitle);
		}

		// The right control is a Button in this layout but is kept in the TextView field, so
		// setBtnRight works the same for both header styles.
		commonTopOptTV = (Button) findViewById(R.id.common_top_panel_right_btn);
		commonTopOptTV2 = (TextView) findViewById(R.id.common_top_panel_right_tv);

	}

	/**
	 * 初始化应用程序Common OPT TOPBar UI
	 * 
	 * @param middleGrp
	 */
	protected void initCommonTopOptBar(String[] middleGrp, String pageRightBtnTitle, boolean isRightTv,
			boolean isRightBtn) {
		// Binds the tabbed header: a back view, up to three middle tabs each with a label and
		// divider, and a right text or button.
		commonTopOptBackTv = (TextView) findViewById(R.id.common_top_opt_panel_back_tv);

		commonTopOptMid1Ll = (LinearLayout) findViewById(R.id.common_top_opt_panel_mid1_ll);
		commonTopOptMid1Tv = (TextView) findViewById(R.id.common_top_opt_panel_mid1_tv);
		commonTopOptMid1View = (View) findViewById(R.id.common_top_opt_panel_mid1_view);

		commonTopOptMid2Ll = (LinearLayout) findViewById(R.id.common_top_opt_panel_mid2_ll);
		commonTopOptMid2Tv = (TextView) findViewById(R.id.common_top_opt_panel_mid2_tv);
		commonTopOptMid2View = (View) findViewById(R.id.common_top_opt_panel_mid2_view);

		commonTopOptMid3Ll = (LinearLayout) findViewById(R.id.common_top_opt_panel_mid3_ll);
		commonTopOptMid3Tv = (TextView) findViewById(R.id.common_top_opt_panel_mid3_tv);
		commonTopOptMid3View = (View) findViewById(R.id.common_top_opt_panel_mid3_view);

		commonTopOptRightTv = (TextView) findViewById(R.id.common_top_opt_panel_right_tv);
		commonTopOptRightBtn = (Button) findViewById(R.id.common_top_opt_panel_right_btn);
		// INVISIBLE rather than GONE keeps the text's space so the tabs stay centred.
		if (isRightTv) {
			commonTopOptRightTv.setText(pageRightBtnTitle);
			commonTopOptRightTv.setVisibility(View.VISIBLE);
		} else {
			commonTopOptRightTv.setVisibility(View.INVISIBLE);
		}

		// When no right button is wanted, it is removed only if the right text already fills that
		// slot; otherwise it stays invisible to keep the layout balanced.
		if (!isRightBtn) {
			commonTopOptRightBtn.setVisibility(commonTopOptRightTv.getVisibility() == View.VISIBLE ? View.GONE
					: View.INVISIBLE);
		}

		// Tab count comes from the array length: 1 hides the first divider and tabs 2 and 3, 2
		// hides tab 3, 3 keeps all. An empty array hides nothing and sets no labels; entries past
		// the third are ignored by the switch below.
		if (middleGrp.length == 1) {
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2Ll.setVisibility(View.GONE);
			commonTopOptMid3Ll.setVisibility(View.GONE);
		} else if (middleGrp.length == 2) {
			commonTopOptMid3Ll.setVisibility(View.GONE);
		}

		for (int i = 0; i < middleGrp.length; i++) {
			switch (i) {
			case 0:
				commonTopOptMid1Tv.setText(middleGrp[i]);
				break;
			case 1:
				commonTopOptMid2Tv.setText(middleGrp[i]);
				break;
			case 2:
				commonTopOptMid3Tv.setText(middleGrp[i]);
				break;
			}
		}

		// 返回事件处理
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 通用弹出
	 * 
	 * @param mPopWindow
	 * @param btView
	 */
	@SuppressLint("NewApi")
	public void setPopWindow(PopupWindow mPopWindow, TextView btView) {
		// Shows the popup 5 pixels below the given view; update() applies the focus and
		// outside-touch settings made after showing.
		mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E9E9E9")));
		mPopWindow.showAsDropDown(btView, 0, 5); // 在按钮(text)的下方弹出
		mPopWindow.setAnimationStyle(R.style.popwin_anim_style);
		mPopWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		mPopWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充：
		mPopWindow.update();
		// 在右则按钮中加图标
		setBtnRight(R.drawable.skin_conversation_title_right_btn_selected, "");
	}

	/**
	 * 在按钮中加图标
	 * 
	 * @param topSelectr
	 *            图标资源，-1表示不加图标
	 * @param text
	 *            按钮文字
	 */
	public void setBtnRight(int topSelectr, String text) {
		// -1 skips the icon but still sets the text; commonTopOptTV must already be bound by one
		// of the header initialisers.
		if (topSelectr != -1) {
			Drawable img = activity.getResources().getDrawable(topSelectr);
			float scaleing = activity.getResources().getDisplayMetrics().density; // 获取当前屏幕的density
			// 30dp turned into pixels and rounded: at density 1.5 this is 45.5, truncated to 45.
			int height = (int) (30 * scaleing + 0.5f); // 计算实际高度
			// Keeps the image's aspect ratio in whole pixels: a 64 by 32 image at height 45 gets
			// width 64 * 45 / 32 = 90.
			int width = img.getIntrinsicWidth() * height / img.getIntrinsicHeight(); // 计算实际宽度,PX
			img.setBounds(0, 0, width, height); // 设置图片实际大小
			commonTopOptTV.setCompoundDrawables(img, null, null, null);
		}
		commonTopOptTV.setText(text);
	}

	/**
	 * 获取当前界面的Activity Name
	 * 
	 * @param name
	 * @return
	 */
	protected String getCurActivityName(String name) {
		// Takes the text between the last "." and the first "@"; a blank name returns "". The name
		// must contain "@", as the default Object.toString does.
		String curActivityName = "";
		if (StringHelper.isNotBlank(name)) {
			curActivityName = name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"));
		}
		return curActivityName;
	}

	/**
	 * 将Json String转换为List Map
	 * 
	 * @param json
	 * @return
	 */
	protected List<Map<String, String>> jsonToList(String json) {
		// The empty list is returned when the JSON cannot be parsed.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// With List.class, Jackson builds a list of LinkedHashMaps whose values keep their
			// JSON types, so numbers are not turned into Strings despite the declared type.
			list = mapper.readValue(json, List.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * List Map to Json String
	 * 
	 * @param list
	 * @return
	 */
	protected String listToJsonMap(List<Map> list) {
		// Returns null when serialising fails, because the exception is swallowed.
		String s = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			s = mapper.writeValueAsString(list);
		} catch (Exception ex) {
		}
		return s;

	}

	/**
	 * Stores every entry as a string in the private "NMA_CACHE" preferences; a null or empty map
	 * does nothing, and a null key or value throws from toString.
	 */
	protected void savaCacheParams(Map map) {
		if (map == null || map.isEmpty()) {
			return;
		}
		SharedPreferences settings = getSharedPreferences("NMA_CACHE", 0);
		SharedPreferences.Editor edit = settings.edit();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			// Every key is written into the same editor, so one commit stores them all at once.
			edit.putString(e.getKey().toString(), e.getValue().toString());
		}
		edit.commit();
	}

	/**
	 * 初始化手机基本信息
	 */
	protected void initMobileInfo() {
		// The telephony reads share one try block: if one fails, the fields after it keep their
		// old values.
		try {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			Cache.NMAVERSION = getVersion();
			Cache.HANDSYS = tm.getDeviceSoftwareVersion();
			Cache.IMEI = tm.getDeviceId() == null ? "" : tm.getDeviceId().toString();
			Cache.IMSI = tm.getSubscriberId() == null ? "" : tm.getSubscriberId().toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Model and resolution are set after the try, so they are always filled, e.g. "720*1280".
		Cache.HANDMODEL = android.os.Build.MODEL;
		Cache.RESOLUTION = AndroidHelper.getEqumentWidth(this) + "*" + AndroidHelper.getEqumentHeight(this);
	}
	
	/**
	 * 获取应用程序的版本
	 */
	protected String getVersion() {

		// Falls back to "1.0.0" when the package cannot be found; isUpdate compares server
		// versions against this value.
		String versionName = "";

		try {
			PackageManager packageManager = getPackageManager();
			// Looks up the package by its fixed name, not by getPackageName(), so both must stay
			// equal.
			PackageInfo packInfo = packageManager.getPackageInfo("com.bribetor.zsyl.glb", 0);
			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.0.0";
		}
		return versionName;
	}

	/**
	 * 获取平台标识
	 * @return
	 */
	public static String getVerCode() {
		// Starts from "_JT" and is replaced by "_" plus the platform.code property; any error
		// keeps the default.
		String platform = "_JT";
		try {
			platform = "_" + ConfigurationHelper.getPropertyByStr("platform.code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return platform;
	}
	
	/**
	 * 设置网络连接方式
	 */
	protected void setNetConnection() {
		// Builds a custom chooser dialog; the `dialog` field is assigned below, before any touch
		// can reach these listeners.
		LayoutInflater inflater = LayoutInflater.from(BaseActivity.this);
		View v = inflater.inflate(R.layout.sys_switch_network, null);
		ImageView btnWifi = (ImageView) v.findViewById(R.id.sys_switch_network_wifi_iv);
		ImageView btnCell = (ImageView) v.findViewById(R.id.sys_switch_network_cell_iv);
		ImageView btnSetting = (ImageView) v.findViewById(R.id.sys_switch_network_setting_iv);
		ImageView btnCancel = (ImageView) v.findViewById(R.id.sys_switch_network_cancel_iv);
		btnWifi.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each option acts on ACTION_DOWN (pressed image, message, network switch, close)
				// and restores its normal image on ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.sys_network_wifi1);
					Crouton.showText(BaseActivity.this, "正在打开Wifi网络，请稍侯...", Style.INFO,
							R.id.sys_switch_network_ll);
					NetworkHelper.toggleWifi(BaseActivity.this, true);
					dialog.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.sys_network_wifi);
				}
				// Returning false leaves the event unconsumed, so click handling still runs.
				return false;
			}
		});
		btnCell.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.sys_network_cell1);
					Crouton.showText(BaseActivity.this, "正在打开3G网络，请稍侯...", Style.INFO,
							R.id.sys_switch_network_ll);
					NetworkHelper.toggle3G(BaseActivity.this, true);
					dialog.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.sys_network_cell);
				}
				return false;
			}
		});
		btnSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// API levels above 10 open the general settings page, older ones the wireless
				// settings page.
				if (Build.VERSION.SDK_INT > 10) {
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
				dialog.dismiss();
			}
		});
		btnSetting.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.sys_network_settings1);
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
					dialog.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.sys_network_settings);
				}
				return false;
			}
		});
		btnCancel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.sys_network_undo1);
					dialog.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.sys_network_undo);
				}
				return false;
			}
		});
		// The view is set with zero padding so the custom layout fills the whole dialog.
		builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();

	}

	/**
	 * 同事圈消息类型处理
	 * 
	 * @param type
	 */
	protected void refreshMsg(final String type) {
		// Nothing is shown when there are no unread messages of this type; the tip views are only
		// looked up when needed.
		final List<Map<String, String>> msgList = getWorkmateList(type);
		if (msgList != null && msgList.size() > 0) {
			mMsgWholeLl = (LinearLayout) findViewById(R.id.workmate_msg_tips_ll);
			mHeadIv = (RoundImageView) findViewById(R.id.workmate_msg_tips_short_head_iv);
			mShortNameTv = (TextView) findViewById(R.id.workmate_msg_tips_short_name_tv);
			mTipsTv = (TextView) findViewById(R.id.workmate_msg_tips_tips_tv);
			mMsgWholeLl.setVisibility(View.VISIBLE);
			ContactDbHelper mDbHelper = new ContactDbHelper(this);
			final Map<String, String> map = msgList.get(0);
			// The contact database is opened through a static call only when it is not open yet.
			if (mDbHelper != null && !mDbHelper.bIfDBOpen()) {
				ContactDbHelper.open();
			}
			String imgUrl = ContactDbHelper.getImageUrl(map.get("USER_ID"));
			// An image address must contain "&"; the text before the first "&" is used as the
			// image tag, e.g. "a&b" gives "a". Without it a random head with the sender's last two
			// characters is shown.
			if (TextUtils.isEmpty(imgUrl) || !imgUrl.contains("&")) {
				mHeadIv.setBackgroundResource(R.color.white);
				mHeadIv.setBackgroundResource(ImageHelper.getPersonHeadRandom());
				mShortNameTv.setVisibility(View.VISIBLE);
				mShortNameTv.setText(getName(msgList.get(0).get("USER_NAME")));
			} else {
				mHeadIv.setTag(imgUrl.substring(0, imgUrl.indexOf("&")));
				ImageHelper.displayImage(mHeadIv);
				mShortNameTv.setVisibility(View.GONE);
			}
			// Shows the total count, and the first message supplies the avatar.
			mTipsTv.setText(msgList.size() + "条新消息!");
			mMsgWholeLl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Marks every message of this type as read and broadcasts a refresh before
					// opening anything, so other screens update their counts.
					setWorkmateReaded(type);
					BaseActivity.this.sendBroadcast(new Intent("com.bribetor.nma.action.WORKMATE_REFRESH"));
					ObjectMapper mapper = new ObjectMapper();
					try {
						// 只有一条数据，直接跳转到详情
						if (msgList.size() == 1) {
							// A single message opens its detail screen with BIZ_ID: a dynamic post
							// goes to ColleagueDetailActivity, any other type to
							// WendaDetailActivity.
							Intent intent = new Intent();
							if (type.equals("com.bribetor.nma.action.WORKMATE_DYNAMIC")) {
								intent.putExtra("news_id", map.get("BIZ_ID"));
								intent.setClass(BaseActivity.this, ColleagueDetailActivity.class);
							} else {
								intent.putExtra("wendaId", map.get("BIZ_ID"));
								intent.setClass(BaseActivity.this, WendaDetailActivity.class);
							}
							BaseActivity.this.startActivity(intent);
						} else {
							// 有多条
							String json = mapper.writeValueAsString(msgList);
							// Several messages are passed as one JSON array to the list screen;
							// this reuses the shared intent field.
							intent = new Intent(activity, WorkmateMsgListActivity.class);
							intent.putExtra("json", json);
							BaseActivity.this.startActivity(intent);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The banner is hidden after the click whether or not the navigation worked.
					mMsgWholeLl.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 通知提醒
	 * 
	 * @param type
	 */
	protected void notifyRemind(final String type) {
		// Shows a banner with the number of unread call messages; nothing happens when the list is
		// empty.
		List<Map<String, String>> msgList = getCallList(type);
		if (msgList != null && msgList.size() > 0) {
			mSayNotify = (LinearLayout) findViewById(R.id.work_top_notify_tv);
			mSayNotify.setVisibility(View.VISIBLE);
			mSayNotifyNum = (TextView) findViewById(R.id.work_top_notify_visible_tv);
			mSayNotifyNum.setText(msgList.size() + "条喊话信息");
			// Underlines the count so it reads as a link.
			mSayNotifyNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mSayNotify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a broadcast is sent and the banner is hidden; marking the messages read
					// is left to setCallReaded.
					BaseActivity.this.sendBroadcast(new Intent("com.bribetor.ACTION_NAME_CALL"));
					mSayNotify.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Any difference counts as an update, not only a newer version: "1.2" against "1.3" or "1.1"
	 * both return true. A null version throws inside the try and returns false.
	 */
	protected boolean isUpdate(String newVer) {
		try {
			if (!newVer.equals(getVersion())) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 依据消息类型，获取微派消息列表
	 * @param type .com.bribetor.nma,WORKMATE_DYNAMIC动态，WORKMATE_FAQS问答
	 * @return
	 */
	protected List<Map<String, String>> getWorkmateList(String type) {
		// The action name is mapped to the stored type: dynamic posts are "0", questions "1", any
		// other action "".
		String ofType = "";
		if (type.equals("com.bribetor.nma.action.WORKMATE_DYNAMIC")) {
			ofType = "0";
		} else if (type.equals("com.bribetor.nma.action.WORKMATE_FAQS")) {
			ofType = "1";
		}
		// The workmate database is opened through a static call before every query.
		WorkmateDBHelper dbHelper = new WorkmateDBHelper(this);
		WorkmateDBHelper.open();
		return dbHelper.getListByType(ofType);
	}

	/**
	 * 依据消息类型，设置微派消息为已读
	 * @param type
	 */
	protected void setWorkmateReaded(String type) {
		String ofType = "";
		if (type.equals("com.bribetor.nma.action.WORKMATE_DYNAMIC")) {
			ofType = "0";
		} else if (type.equals("com.bribetor.nma.action.WORKMATE_FAQS")) {
			ofType = "1";
		}
		WorkmateDBHelper dbHelper = new WorkmateDBHelper(this);
		WorkmateDBHelper.open();
		dbHelper.setReadedByType(ofType);
	}

	/**
	 * 依据消息类型，获取喊话消息列表
	 * @param type 喊话消息类型
	 * @return
	 */
	protected List<Map<String, String>> getCallList(String type) {
		// Only the CALL action maps to type "0"; any other action queries with "".
		String ofType = "";
		if (type.equals("com.bribetor.nma.action.CALL")) {
			ofType = "0";
		}
		CallDBHelper dbHelper = new CallDBHelper(this);
		CallDBHelper.open();
		return dbHelper.getListByType(ofType);
	}

	/**
	 * 依据消息类型，设置喊话消息为已读
	 * @param type
	 */
	protected void setCallReaded(String type) {
		String ofType = "";
		if (type.equals("com.bribetor.nma.action.CALL")) {
			ofType = "0";
		}
		CallDBHelper dbHelper = new CallDBHelper(this);
		CallDBHelper.open();
		dbHelper.setReadedByType(ofType);
	}

	/**
	 * 清空通知
	 */
	public void clearNotify() {
		// 取消所有的通知栏通知
		mNotificationManager.cancelAll();
	}

	/**
	 * 通过部门ID获取部门下的个人信息
	 */
	protected void getUserIdAndNameByDeptId(String orgId, String deptCode) {
		// A department code ending in "a" marks a whole unit. With orgId "123" and deptCode
		// "123a", isUnit becomes true; "456a" or "123" give false.
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		boolean isUnit = false;
		if (deptCode.endsWith("a")) {
			String stringCode = deptCode.substring(0, deptCode.length() - 1);
			if (stringCode.equals(orgId)) {
				isUnit = true;
			} else {
				isUnit = false;
			}
		}
		Cursor cursor = dbHelper.queryPersonsByDeptId(orgId, deptCode, isUnit);
		String queryDeptCode = deptCode;
		if (deptCode.endsWith("a")) {
			String stringCode = deptCode.substring(0, deptCode.length() - 1);
			queryDeptCode = stringCode;
		}
		if (cursor != null) {
			String id = "";
			while (cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				Contact cn = new Contact(1, orgId, id, code, name, phone);
				// Results are merged into Cache.conPersonSel under orgId, keyed by person id in
				// insertion order; a person already selected is replaced by the new entry.
				if (Cache.conPersonSel.get(orgId) == null) {
					Map<String, Contact> map = new LinkedHashMap<String, Contact>();
					map.put(id, cn);
					Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) map);
				} else {
					Cache.conPersonSel.get(orgId).put(id, cn);
				}
			}
			cursor.close();
		}
	}

	/**
	 * 退出登录进程
	 */
	protected void quit() {
		// Finishes every registered activity; on API 7 and below the package is also restarted and
		// this screen finished.
		try {
			if (Integer.parseInt(android.os.Build.VERSION.SDK) > 7) {
				CompleteQuit.getInstance().exitAll(true);
			} else {
				CompleteQuit.getInstance().exitAll(true);
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
				finish();
			}
			// 消息指点logout
			RongIM.getInstance().logout();
			// Unlike quit(boolean), this also clears the stored messaging user id in "NMA_SETTING"
			// and deletes the external cache folder; it does not notify NmaService.
			Cache.LOGIN_USER_ID_WEI_PAI = "";
			Map map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
			map.put("LOGIN_USER_ID_WEI_PAI", Cache.LOGIN_USER_ID_WEI_PAI);
			SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
			// All steps share one try block, so a failure earlier skips the ones after it.
			FileHelper.deleteDir(this.getExternalCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ANDROID PRO通用TOAST
	 * 
	 * @param aty
	 * @param tips
	 * @param sty
	 * @param layout
	 * @return
	 */
	protected Crouton createCrouton(Activity aty, String tips, Style sty, int layout) {
		// Only creates the message; showCrouton sets how long it stays and shows it.
		return Crouton.makeText(aty, tips, sty, layout);
	}

	/**
	 * lastTime is passed to the Crouton configuration as the display duration.
	 */
	protected void showCrouton(Crouton cro, int lastTime) {
		cro.setConfiguration(new Configuration.Builder().setDuration(lastTime).build()).show();
	}
	
	/**
	 * 自定义toast内容
	 * 
	 * @param activity
	 *            从哪个Activity弹出
	 * @param msg
	 *            提示信息
	 * @param toastType
	 *            提示信息类型
	 * @param lastTime
	 *            显示出来的时间
	 */
	@SuppressWarnings("deprecation")
	public void showToast(Activity activity, String msg, Constants.TOAST_TYPE toastType, int lastTime) {
		// ALERT and INFO use the same background today; the type only chooses the drawable.
		int id = -1;
		if (toastType == Constants.TOAST_TYPE.ALERT) {
			id = R.drawable.common_blue_btn_normal;
		} else if (toastType == Constants.TOAST_TYPE.INFO) {
			id = R.drawable.common_blue_btn_normal;
		}
		// Built on the application context, so the toast does not refer to the calling screen.
		View view = View.inflate(getApplicationContext(), R.layout.common_toast, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(view);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.common_toast_ll);
		ll.setBackgroundResource(id);
		TextView toastMsgtv = (TextView) view.findViewById(R.id.common_toast_tv);
		toastMsgtv.setText(msg);
		// lastTime goes straight to Toast.setDuration; callers here pass 0, the short length.
		toast.setDuration(lastTime);
		toast.show();
	}

	/**
	 * Same as savaCacheParams but writes to the private "MENU_SETTING" preferences.
	 */
	protected void saveMenuParams(Map map) {
		if (map == null || map.isEmpty()) {
			return;
		}
		SharedPreferences settings = getSharedPreferences("MENU_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			edit.putString(e.getKey().toString(), e.getValue().toString());
		}
		edit.commit();
	}

	/**
	 * 获取全部菜单设置
	 * 
	 * @return
	 */
	protected Map getMenuParams() {
		// Returns every saved menu setting as a raw map; it is empty when nothing was saved.
		SharedPreferences settings = getSharedPreferences("MENU_SETTING", Context.MODE_PRIVATE);
		return settings.getAll();
	}

	protected void removeMenuParams(String screenName) {
		// A null or empty name is ignored; otherwise only that key is removed.
		if (screenName == null || "".equals(screenName)) {
			return;
		}
		SharedPreferences settings = getSharedPreferences("MENU_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.remove(screenName);
		edit.commit();
	}

	protected void clearMenuParams() {
		// Removes every menu setting in a single commit.
		SharedPreferences settings = getSharedPreferences("MENU_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * 初始化格子背景
	 */
	public void initGrid() {
		// Picks the grid cell size from the screen width in pixels, lower bound inclusive: 720
		// gives 150, 1080 gives 200. Widths below 240 keep the previous size.
		if (AndroidHelper.getEqumentWidth(activity) >= 240 && AndroidHelper.getEqumentWidth(activity) < 320) {
			width = 45;
			height = 45;
		} else if (AndroidHelper.getEqumentWidth(activity) >= 320 && AndroidHelper.getEqumentWidth(activity) < 480) {
			width = 60;
			height = 60;
		} else if (AndroidHelper.getEqumentWidth(activity) >= 480 && AndroidHelper.getEqumentWidth(activity) < 540) {
			width = 80;
			height = 80;
		} else if (AndroidHelper.getEqumentWidth(activity) >= 540 && AndroidHelper.getEqumentWidth(activity) < 720) {
			width = 100;
			height = 100;
		} else if (AndroidHelper.getEqumentWidth(activity) >= 720 && AndroidHelper.getEqumentWidth(activity) < 1080) {
			width = 150;
			height = 150;
		} else if (AndroidHelper.getEqumentWidth(activity) >= 1080) {
			width = 200;
			height = 200;
		}
	}

	public void initOption() {
		int deviceWidth = AndroidHelper.getEqumentWidth(activity);
		Log.i("phone with", "" + deviceWidth);
		// Upper bound inclusive with its own sizes: 720 gives 100, 1080 gives 140. Widths of 240
		// or less keep the previous size.
		if (AndroidHelper.getEqumentWidth(activity) > 240 && AndroidHelper.getEqumentWidth(activity) <= 320) {
			width = 45;
			height = 45;
		} else if (AndroidHelper.getEqumentWidth(activity) > 320 && AndroidHelper.getEqumentWidth(activity) <= 480) {
			width = 60;
			height = 60;
		} else if (AndroidHelper.getEqumentWidth(activity) > 480 && AndroidHelper.getEqumentWidth(activity) <= 540) {
			width = 70;
			height = 70;
		} else if (AndroidHelper.getEqumentWidth(activity) > 540 && AndroidHelper.getEqumentWidth(activity) <= 720) {
			width = 100;
			height = 100;
		} else if (AndroidHelper.getEqumentWidth(activity) > 720 && AndroidHelper.getEqumentWidth(activity) <= 960) {
			width = 110;
			height = 110;
		} else if (AndroidHelper.getEqumentWidth(activity) > 960) {
			width = 140;
			height = 140;
		}
	}

	/**
	 * Same store as getCacheParams: every entry of "NMA_SETTING".
	 */
	protected Map getInitParams() {
		SharedPreferences settings = getSharedPreferences("NMA_SETTING", Context.MODE_PRIVATE);
		return settings.getAll();
	}

	public String getShowFileSize(long size) {
		// Integer division truncates: 1023 gives "1023B", 1536 gives "1KB", 5,000,000 gives "4MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return size / 1024 + "KB";
		} else {
			return size / (1024 * 1024) + "MB";
		}

	}

	protected String getFromAssets(String fileName) {
		String Result = "";
		try {
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8;
			// any failure returns "".
			InputStream in = getResources().getAssets().open(fileName);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			Result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

	// 退出确认框
	protected void exit() {
		// The dialog takes 80% of the screen width and 25% of its height; its confirm button runs
		// exitListener and its other button only closes it.
		mTipDialog = new TipDialog(activity, 0.8d, 0.25d, "您确定要退出吗?", null, null, exitListener).getInstance();
	}

	// tab退出
	protected void tabExit() {
		// Uses getParent() as the context, so this is meant for screens hosted inside a tab
		// parent.
		final com.bribetor.components.AlertDialog dialog = new com.bribetor.components.AlertDialog(getParent());
		dialog.setTitle("提示")// 标题
				.setIcon(R.drawable.common_tips)// 图标
				.setMsg("您确定要退出吗?")// 信息
				.setLeftBtnText("确定")// 左按钮文字
				.setRightBtnText("取消")// 右按钮文字
				.setLeftBtnListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						quit(true);
						dialog.dismiss();
					}
				}).setRightBtnListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	protected void refreshUnread(String flag, int unreadNum) {
		// Each module code has its own counter; the change is added and clamped at zero, e.g.
		// MAIL_COUNT 3 with unreadNum -5 becomes 0. An unknown code changes nothing.
		if (flag.equals("2700")) {
			Cache.CALENDAR_COUNT = (Cache.CALENDAR_COUNT + unreadNum) >= 0 ? (Cache.CALENDAR_COUNT + unreadNum) : 0;
		} else if (flag.equals("1000")) {
			Cache.MAIL_COUNT = (Cache.MAIL_COUNT + unreadNum) >= 0 ? (Cache.MAIL_COUNT + unreadNum) : 0;
		} else if (flag.equals("1100")) {
			Cache.INFO_COUNT = (Cache.INFO_COUNT + unreadNum) >= 0 ? (Cache.INFO_COUNT + unreadNum) : 0;
		} else if (flag.equals("1501")) {
			Cache.DOC_IN_COUNT = (Cache.DOC_IN_COUNT + unreadNum) >= 0 ? (Cache.DOC_IN_COUNT + unreadNum) : 0;
		} else if (flag.equals("1503")) {
			Cache.DOC_RREAD_COUNT = (Cache.DOC_RREAD_COUNT + unreadNum) >= 0 ? (Cache.DOC_RREAD_COUNT + unreadNum) : 0;
		} else if (flag.equals("1502")) {
			Cache.DOC_OUT_COUNT = (Cache.DOC_OUT_COUNT + unreadNum) >= 0 ? (Cache.DOC_OUT_COUNT + unreadNum) : 0;
		} else if (flag.equals("1600")) {
			Cache.COL_COUNT = (Cache.COL_COUNT + unreadNum) >= 0 ? (Cache.COL_COUNT + unreadNum) : 0;
		} else if (flag.equals("1300")) {
			Cache.MEETING_COUNT = (Cache.MEETING_COUNT + unreadNum) >= 0 ? (Cache.MEETING_COUNT + unreadNum) : 0;
		} else if (flag.equals("1700")) {
			Cache.MISSION_COUNT = (Cache.MISSION_COUNT + unreadNum) >= 0 ? (Cache.MISSION_COUNT + unreadNum) : 0;
		} else if (flag.equals("1800")) {
			Cache.WORKPLAN_COUNT = (Cache.WORKPLAN_COUNT + unreadNum) >= 0 ? (Cache.WORKPLAN_COUNT + unreadNum) : 0;
		} else if (flag.equals("1900")) {
			Cache.REPORT_COUNT = (Cache.REPORT_COUNT + unreadNum) >= 0 ? (Cache.REPORT_COUNT + unreadNum) : 0;
		} else if (flag.equals("8300")) {
			Cache.NEWS_COUNT = (Cache.NEWS_COUNT + unreadNum) >= 0 ? (Cache.NEWS_COUNT + unreadNum) : 0;
		}

		// Sent for every call, even with an unknown code, so listeners always redraw the badges.
		sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
		

	}


	// 通过userid加载用户信息
	protected void addUserToCacheByUserId(String strAddUsers) {
		// Takes a comma-separated id list; each id is a person ("ACCOUNTUSER_" plus user id), a
		// department or an organisation (second "_" token ignored, third used), or a bare user id.
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		for (String _id : strAddUsers.split(",")) {
			// "ACCOUNTUSER_" is tested first; "ACCOUNTUSER_42" looks up user "42".
			if (_id.contains("ACCOUNTUSER_")) {
				// Only the first token after "_" is used, so the user id itself must not contain
				// "_".
				Cursor cursor = dbHelper.queryPersonByUserId(_id.split("_")[1]);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String orgId = cursor.getString(cursor.getColumnIndex("org_id"));
					String id = cursor.getString(cursor.getColumnIndex("user_id"));
					String name = cursor.getString(cursor.getColumnIndex("user_name"));
					String phone = cursor.getString(cursor.getColumnIndex("user_phone"));
					String deptCode = cursor.getString(cursor.getColumnIndex("dept_code"));
					Contact cn = new Contact(1, orgId, id, deptCode, name, phone);
					if (Cache.conPersonSel.get(orgId) == null) {
						Map<String, Contact> map = new LinkedHashMap<String, Contact>();
						map.put(id, cn);
						Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) map);
					} else {
						Cache.conPersonSel.get(orgId).put(id, cn);
					}
					cursor.close();
				}
			} else if (_id.contains("ACCOUNTDEPT_")) {
				// The department and organisation forms need at least three "_"-separated tokens;
				// the third is the database key.
				String[] queryid = _id.split("_");
				Cursor cursor = dbHelper.queryRootDeptInfo(queryid[2]);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String cd = cursor.getString(cursor.getColumnIndex("code"));
						String id = cursor.getString(cursor.getColumnIndex("id"));
						String name = cursor.getString(cursor.getColumnIndex("name"));

						// Department rows are grouped under the row's own id and keyed by their
						// code.
						if (Cache.conUnitSel.get(id) != null) {
							Cache.conUnitSel.get(id).put(cd, new Contact(2, id, queryid[2], cd, name, ""));
						} else {
							Map<String, Contact> map = new LinkedHashMap<String, Contact>();
							map.put(cd, new Contact(2, id, "", cd, name, ""));
							Cache.conUnitSel.put(id, (LinkedHashMap<String, Contact>) map);
						}
					}
				}
				cursor.close();

			} else if (_id.contains("ACCOUNTORG_")) {
				String[] queryid = _id.split("_");
				Cursor cursor = dbHelper.queryRootOrgInfo(queryid[2]);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String cd = cursor.getString(cursor.getColumnIndex("code"));
						String id = cursor.getString(cursor.getColumnIndex("id"));
						String name = cursor.getString(cursor.getColumnIndex("name"));
						// Organisation rows go under the queried id. Only when a new group is
						// created is a 32-character code stored with an "a" suffix, the unit
						// marker that getUserIdAndNameByDeptId and getPersonByDeptId strip again.
						if (Cache.conUnitSel.get(queryid[2]) != null) {
							Cache.conUnitSel.get(queryid[2]).put(cd, new Contact(2, queryid[2], id, cd, name, ""));
						} else {
							Map<String, Contact> map = new LinkedHashMap<String, Contact>();
							if (cd.length() == 32) {
								map.put(cd + "a", new Contact(2, queryid[2], "", cd, name, ""));
							} else {
								map.put(cd, new Contact(2, queryid[2], "", cd, name, ""));
							}
							Cache.conUnitSel.put(queryid[2], (LinkedHashMap<String, Contact>) map);
						}
					}
				}
				cursor.close();
			} else {
				// A bare id is handled like an "ACCOUNTUSER_" entry but used as given.
				Cursor cursor = dbHelper.queryPersonByUserId(_id);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String orgId = cursor.getString(cursor.getColumnIndex("org_id"));
					String id = cursor.getString(cursor.getColumnIndex("user_id"));
					String name = cursor.getString(cursor.getColumnIndex("user_name"));
					String phone = cursor.getString(cursor.getColumnIndex("user_phone"));
					String deptCode = cursor.getString(cursor.getColumnIndex("dept_code"));
					Contact cn = new Contact(1, orgId, id, deptCode, name, phone);
					if (Cache.conPersonSel.get(orgId) == null) {
						Map<String, Contact> map = new LinkedHashMap<String, Contact>();
						map.put(id, cn);
						Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) map);
					} else {
						Cache.conPersonSel.get(orgId).put(id, cn);
					}
					cursor.close();
				}
			}
		}

	}

	/**
	 * Builds the messaging UserInfo for one id using the same forms as addUserToCacheByUserId;
	 * returns null when nothing matches.
	 */
	protected UserInfo getInfoByUserId(String _id) {
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		Cursor cursor = null;
		UserInfo info = null;
		// Person avatars keep the text before the first "&" of user_img; without "&" the avatar
		// Uri is empty.
		if (_id.contains("ACCOUNTUSER_")) {
			cursor = dbHelper.queryPersonByUserId(_id.split("_")[1]);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String name = cursor.getString(cursor.getColumnIndex("user_name"));
				String imgUrl = cursor.getString(cursor.getColumnIndex("user_img"));
				if (StringHelper.isNotBlank(imgUrl) && imgUrl.contains("&")) {
					imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
				} else {
					imgUrl = "";
				}
				cursor.close();
				info = new UserInfo(_id, name, Uri.parse(imgUrl));
				return info;

			}

		} else if (_id.contains("ACCOUNTDEPT_")) {
			// Departments and organisations supply only a name, so their UserInfo gets an empty
			// avatar Uri.
			String[] queryid = _id.split("_");
			Cursor cursor1 = dbHelper.queryRootDeptInfo(queryid[2]);
			if (cursor1 != null) {
				if (cursor1.moveToNext()) {
					String name = cursor1.getString(cursor1.getColumnIndex("name"));
					String imgUrl = "";
					if (StringHelper.isNotBlank(imgUrl) && imgUrl.contains("&")) {
						imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
					} else {
						imgUrl = "";
					}
					cursor1.close();
					info = new UserInfo(_id, name, Uri.parse(imgUrl));
					return info;
				}

			}

		} else if (_id.contains("ACCOUNTORG_")) {
			String[] queryid = _id.split("_");
			Cursor cursor1 = dbHelper.queryRootOrgInfo(queryid[2]);
			if (cursor1 != null) {
				if (cursor1.moveToNext()) {
					String name = cursor1.getString(cursor1.getColumnIndex("name"));
					String imgUrl = "";
					if (StringHelper.isNotBlank(imgUrl) && imgUrl.contains("&")) {
						imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
					} else {
						imgUrl = "";
					}
					cursor1.close();
					info = new UserInfo(_id, name, Uri.parse(imgUrl));
					return info;
				}

			}

		} else {
			cursor = dbHelper.queryPersonByUserId(_id);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String name = cursor.getString(cursor.getColumnIndex("user_name"));
				String imgUrl = cursor.getString(cursor.getColumnIndex("user_img"));
				if (StringHelper.isNotBlank(imgUrl) && imgUrl.contains("&")) {
					imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
				} else {
					imgUrl = "";
				}
				LogUtils.e("rong" + name);
				LogUtils.e("rong" + imgUrl);
				cursor.close();
				info = new UserInfo(_id, name, Uri.parse(imgUrl));
				return info;
			}
		}

		// Reached only when no branch found a row, so info is still null here.
		return info;

	}

	/**
	 * Works like addUserToCacheByUserId, but matches "ACCOUNTORG" or "ACCOUNTDEPT" without the
	 * underscore and queries with the second token.
	 */
	protected void dealMailViewRecallAll(String strAddUsers) {
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		for (String _id : strAddUsers.split(",")) {
			if (_id.contains("ACCOUNTORG")) {
				// The second token is the query key and the third the group key, e.g.
				// "ACCOUNTORG_a_b" queries "a" and files the rows under "b".
				String[] queryid = _id.split("_");
				Cursor cursor = dbHelper.queryRootOrgInfo(queryid[1]);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String cd = cursor.getString(cursor.getColumnIndex("code"));
						String id = cursor.getString(cursor.getColumnIndex("id"));
						String name = cursor.getString(cursor.getColumnIndex("name"));
						if (Cache.conUnitSel.get(queryid[2]) != null) {
							Cache.conUnitSel.get(queryid[2]).put(cd, new Contact(2, queryid[2], id, cd, name, ""));
						} else {
							Map<String, Contact> map = new LinkedHashMap<String, Contact>();
							if (cd.length() == 32) {
								map.put(cd + "a", new Contact(2, queryid[2], "", cd, name, ""));
							} else {
								map.put(cd, new Contact(2, queryid[2], "", cd, name, ""));
							}
							Cache.conUnitSel.put(queryid[2], (LinkedHashMap<String, Contact>) map);
						}
					}
				}
				cursor.close();
			} else if (_id.contains("ACCOUNTDEPT")) {
				String[] queryid = _id.split("_");
				Cursor cursor = dbHelper.queryRootDeptInfo(queryid[1]);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String cd = cursor.getString(cursor.getColumnIndex("code"));
						String id = cursor.getString(cursor.getColumnIndex("id"));
						String name = cursor.getString(cursor.getColumnIndex("name"));

						if (Cache.conUnitSel.get(id) != null) {
							Cache.conUnitSel.get(id).put(cd, new Contact(2, id, queryid[2], cd, name, ""));
						} else {
							Map<String, Contact> map = new LinkedHashMap<String, Contact>();
							map.put(cd, new Contact(2, id, "", cd, name, ""));
							Cache.conUnitSel.put(id, (LinkedHashMap<String, Contact>) map);
						}
					}
				}
				cursor.close();
			} else {
				Cursor cursor = dbHelper.queryPersonByUserId(_id);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String orgId = cursor.getString(cursor.getColumnIndex("org_id"));
					String id = cursor.getString(cursor.getColumnIndex("user_id"));
					String name = cursor.getString(cursor.getColumnIndex("user_name"));
					String phone = cursor.getString(cursor.getColumnIndex("user_phone"));
					String deptCode = cursor.getString(cursor.getColumnIndex("dept_code"));
					Contact cn = new Contact(1, orgId, id, deptCode, name, phone);
					if (Cache.conPersonSel.get(orgId) == null) {
						Map<String, Contact> map = new LinkedHashMap<String, Contact>();
						map.put(id, cn);
						Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) map);
					} else {
						Cache.conPersonSel.get(orgId).put(id, cn);
					}
					cursor.close();
				}
			}
		}

	}

	protected void copyMapData(Map<String, LinkedHashMap<String, Contact>> orignalMap,
			Map<String, LinkedHashMap<String, Contact>> finalMap, boolean bIfClearOrignal) {
		// finalMap is emptied first, so passing one map as both arguments empties it.
		finalMap.clear();
		for (Map.Entry<String, LinkedHashMap<String, Contact>> c : orignalMap.entrySet()) {
			// Each group gets a new LinkedHashMap in the same order, but the Contact objects are
			// shared, not copied; a group with no entries is not carried over.
			for (java.util.Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
				if (finalMap.get(c.getKey()) != null) {
					finalMap.get(c.getKey()).put(cc.getKey(), cc.getValue());
				} else {
					Map<String, Contact> map = new LinkedHashMap<String, Contact>();
					map.put(cc.getKey(), cc.getValue());
					finalMap.put(c.getKey(), (LinkedHashMap<String, Contact>) map);
				}
			}
		}
		// Clearing the source turns the copy into a move, e.g. for committing a temporary
		// selection.
		if (bIfClearOrignal) {
			orignalMap.clear();
		}
	}

	/**
	 * @param logff
	 *            通知服务器登出
	 */
	protected void quit(boolean logff) {
		// With logff the service is started with the session ids and code -1 so it can tell the
		// server; the exit steps are the same as quit().
		try {
			if (logff) {
				Intent service = new Intent(this, NmaService.class);
				service.putExtra("sid", Cache.SID);
				service.putExtra("sessionId", Cache.SESSION_ID);
				service.putExtra("code", -1);
				startService(service);
			}
			// Unlike quit(), the stored messaging user id and the cache folder stay untouched.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) > 7) {
				CompleteQuit.getInstance().exitAll(true);
			} else {
				CompleteQuit.getInstance().exitAll(true);
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
				finish();
			}
			// 消息指点logout
			RongIM.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取@的联系人
	 */
	protected void getJoiner(boolean bIfDept, String unitId, String deptCode, String id, String name, String mobile) {
		// bIfDept adds a department to the unit selection and then loads its sub-departments and
		// people; otherwise the person selection is replaced by this one person.
		if (bIfDept) {
			if (Cache.conUnitSel.get(unitId) != null) {
				Cache.conUnitSel.get(unitId).put(deptCode, new Contact(2, unitId, id, deptCode, name, ""));
			} else {
				Map<String, Contact> map = new LinkedHashMap<String, Contact>();
				// A new group keys a 32-character code with an "a" suffix, the same unit marker
				// used elsewhere; an existing group uses the plain code.
				if (deptCode.length() == 32) {
					map.put(deptCode + "a", new Contact(2, unitId, "", deptCode, "", ""));
				} else {
					map.put(deptCode, new Contact(2, unitId, "", deptCode, "", ""));
				}
				Cache.conUnitSel.put(unitId, (LinkedHashMap<String, Contact>) map);
			}
			// Must come after the group for unitId exists, because getPersonByDeptId adds
			// sub-departments into it without a null check.
			getPersonByDeptId(unitId, deptCode);
		} else {
			// Clears the whole person selection, so only this person remains selected, under
			// unitId.
			Cache.conPersonSel.clear();
			Contact cn = new Contact(1, unitId, id, "", name, mobile);
			Map<String, Contact> map = new LinkedHashMap<String, Contact>();
			map.put(id, cn);
			Cache.conPersonSel.put(unitId, (LinkedHashMap<String, Contact>) map);
		}
	}

	/**
	 * 通过部门ID获取部门下的个人信息
	 */

	protected void getPersonByDeptId(String orgId, String pDeptCode) {
		// Loads the child departments and the people of one department into the static selections.
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		// A trailing "a" (unit marker) is removed before querying, e.g. "X1a" queries "X1".
		if (pDeptCode.endsWith("a")) {
			pDeptCode = pDeptCode.substring(0, pDeptCode.length() - 1);
		}

		// Child departments are added to the group for orgId, which must already exist in
		// Cache.conUnitSel.
		Cursor cursor1 = dbHelper.queryRootDept(orgId, pDeptCode);
		if (cursor1 != null) {
			while (cursor1.moveToNext()) {
				String cd = cursor1.getString(cursor1.getColumnIndex("code"));
				String id = cursor1.getString(cursor1.getColumnIndex("id"));
				String name = cursor1.getString(cursor1.getColumnIndex("name"));
				Cache.conUnitSel.get(orgId).put(cd, new Contact(2, orgId, id, cd, name, ""));
			}
		}
		cursor1.close();

		Cursor cursor = dbHelper.queryPersons(orgId, pDeptCode);
		// 更新个人选择信息
		if (cursor != null) {
			// The person selection is cleared only when the query returns a cursor, then rebuilt
			// under orgId keyed by person id; with no cursor the old selection stays.
			Cache.conPersonSel.clear();
			while (cursor.moveToNext()) {
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
				String deptId = cursor.getString(cursor.getColumnIndex("id"));
				Contact cn = new Contact(1, orgId, deptId, "", cursor.getString(cursor.getColumnIndex("name")),
						phone);
				Map<String, Contact> map = new LinkedHashMap<String, Contact>();
				map.put(deptId, cn);
				// The first person creates the group from this row's map, later ones are put into
				// it; the map built for them is discarded.
				if (Cache.conPersonSel.get(orgId) == null) {
					Cache.conPersonSel.put(orgId,  (LinkedHashMap<String, Contact>)  map);
				} else {
					Cache.conPersonSel.get(orgId).put(deptId,
							new Contact(1, orgId, deptId, "", cursor.getString(cursor.getColumnIndex("name")), phone));
				}
			}
		}
		cursor.close();
	}

	/**
	 * Returns the id of the first organisation row for orgId, or "" when there is none.
	 */
	protected String getPersonByDeptId(String orgId) {
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		Cursor cursor1 = dbHelper.queryRootOrgId(orgId);
		// Starts as "" so callers get an empty string, not null, when nothing matches.
		String deptId = "";
		if (cursor1 != null) {
			if (cursor1.moveToNext()) {
				deptId = cursor1.getString(cursor1.getColumnIndex("id"));
			}
		}
		cursor1.close();
		return deptId;
	}

	/**
	 * 通过部门CODE，获取部门ID
	 */

	protected String getDeptIdByDeptCode(String orgId, String pDeptCode) {
		// Returns the id of the first department with this code in the organisation, or "".
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		Cursor cursor1 = dbHelper.queryRootDeptId(orgId, pDeptCode);
		String deptId = "";
		if (cursor1 != null) {
			if (cursor1.moveToNext()) {
				deptId = cursor1.getString(cursor1.getColumnIndex("id"));
			}
		}
		cursor1.close();
		return deptId;
	}

	/**
	 * 通过机构ID获取机构名称
	 */

	protected String getOrgNameByDeptId(String pDeptCode) {
		// Returns the name of the first matching organisation row, or "".
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		ContactDbHelper.open();
		Cursor cursor1 = dbHelper.queryRootOrgName(pDeptCode);
		String deptName = "";
		if (cursor1 != null) {
			if (cursor1.moveToNext()) {
				deptName = cursor1.getString(cursor1.getColumnIndex("name"));
			}
		}
		cursor1.close();
		return deptName;
	}

	protected void clearUserCache() {
		// Logout cleanup in order: selections, stored messaging id, unread counts, every activity,
		// both services, messaging logout, then the session fields, so the next screen sees a
		// blank SID and reloads from preferences.
		try {
			// 通讯录选择信息清空
			Cache.conUnitSel.clear();
			Cache.conPersonSel.clear();

			// 个人登录微派相关
			Cache.LOGIN_USER_ID_WEI_PAI = "";
			Map map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
			map.put("LOGIN_USER_ID_WEI_PAI", Cache.LOGIN_USER_ID_WEI_PAI);
			SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);

			// Counters are reset before the screens close, so no badge keeps old values.
			clearUnread();
			// exitAll(false) finishes the screens; quit passes true instead.
			CompleteQuit.getInstance().exitAll(false);
			// 停止NmaService
			stopService(new Intent(this, NmaService.class));
			// The contact service is stopped as well so no sync runs for the old user.
			stopService(new Intent(this, ContactService.class));
			// 消息指点logout
			RongIM.getInstance().logout();

			// 清空登录数据
			Cache.SID = "";
			// With SID blank, the next onCreate or onResume calls assignCacheData again.
			Cache.ORG_ID = "";
			Cache.USER_NAME = "";
			Cache.ORG_DISPLAY_NAME = "";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void clearUnread() {
		// 清空未读信息
		Cache.COL_COUNT = 0;
		// Sets every per-module unread counter to zero and replaces COL_MAP with a new empty map.
		Cache.DOC_IN_COUNT = 0;
		Cache.DOC_OUT_COUNT = 0;
		Cache.MEETING_COUNT = 0;
		Cache.MAIL_COUNT = 0;
		Cache.INFO_COUNT = 0;
		Cache.CALENDAR_COUNT = 0;
		Cache.MISSION_COUNT = 0;
		Cache.WORKPLAN_COUNT = 0;
		Cache.REPORT_COUNT = 0;
		Cache.NEWS_COUNT = 0;
		Cache.COL_MAP = new HashMap<>();
	}

	/**
	 * 设置文件行列表
	 * 
	 * @param layout
	 * @param context
	 * @param fileInfoList
	 */
	@SuppressLint("NewApi")
	protected void setFileRowView(final LinearLayout layout, final Context context, final List<FileInfo> fileInfoList,
			final int type) {
		// Adds one clickable row per FileInfo to layout; a null list adds nothing, and an error
		// stops the loop while rows already added stay.
		if (fileInfoList != null) {
			try {
				LayoutInflater mInflater = LayoutInflater.from(context);
				Iterator<FileInfo> it = fileInfoList.iterator();
				while (it.hasNext()) {
					FileInfo fileInfo = it.next();
					final String fileName = fileInfo.getFileName();
					final String fileSize = fileInfo.getFileSize();
					final String fileId = fileInfo.getFileId();
					final String aUrl = fileInfo.getaUrl();
					// The label is gray HTML such as "name(12KB)", rendered through Html.fromHtml.
					String displayName = "<font color='#858e99'>" + fileName + "(" + fileSize + ")</font>";
					View view = mInflater.inflate(R.layout.list_item_file_view, null);
					TextView fileNameTv = (TextView) view.findViewById(R.id.tv_title);
					ImageView fileIconIv = (ImageView) view.findViewById(R.id.iv_icon);
					fileNameTv.setSingleLine(false);
					fileNameTv.setText(Html.fromHtml(displayName));
					String ext = null;
					try {
						// The extension is taken from the last "." and lowercased, e.g.
						// "Report.PDF" gives ".pdf". A name without "." throws here and ends up
						// with "", which chooses the icon for an unknown type.
						ext = fileName.substring(fileName.lastIndexOf("."), fileName.length()).toLowerCase();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(ext)) {
						ext = "";
					}
					int resid = AndroidHelper.getTypePic(ext);
					fileIconIv.setBackgroundResource(resid);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A size text of exactly "0.00K" counts as a broken file, and a name
							// without "." as an unknown type; both only show a tip.
							if (fileSize.equals("0.00K")) {
								showToast(activity, "该文件已损坏，不能打开！", Constants.TOAST_TYPE.ALERT, 0);
							} else if (fileName.indexOf(".") < 0) {
								showToast(activity, "未知文件类型,不能操作!", Constants.TOAST_TYPE.ALERT, 0);
							} else {
								Intent in = new Intent(BaseActivity.this, FileDownloadActivity.class);
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The menu reuses the generic bottom popup layout at full screen,
								// anchored to the bottom of layout.
								View view = View.inflate(activity, R.layout.item_popupwindows, null);
								LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_popup);
								final PopupWindow pw = new PopupWindow(activity);
								pw.setWidth(LayoutParams.MATCH_PARENT);
								pw.setHeight(LayoutParams.MATCH_PARENT);
								pw.setBackgroundDrawable(new BitmapDrawable());
								pw.setFocusable(true);
								pw.setOutsideTouchable(true);
								pw.setContentView(view);
								pw.setAnimationStyle(R.style.AnimBottom);
								pw.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
								pw.update();
								Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
								view.findViewById(R.id.item_popupwindows_Photo_view);
								Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
								Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
								View bt4_view = view.findViewById(R.id.item_popupwindows_file_view);
								Button bt4 = (Button) view.findViewById(R.id.item_popupwindows_file);

								// The camera and photo buttons become "Open" and "Download"; the
								// file choice and its divider are hidden.
								bt1.setText("打开");
								bt2.setText("下载");
								bt4.setVisibility(View.GONE);
								bt4_view.setVisibility(View.GONE);
								// Both choices start FileDownloadActivity with the same file data;
								// isOpen tells it to open or save, and the download also passes
								// fileSize.
								bt1.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										pw.dismiss();
										Intent in = new Intent(BaseActivity.this, FileDownloadActivity.class);
										in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										in.putExtra("fileId", fileId);
										in.putExtra("fileName", fileName);
										in.putExtra("isOpen", true); // 打开，非下载
										in.putExtra("downloadType", type); // 下载类型
										in.putExtra("url", aUrl); // atm url
										startActivity(in);
									}
								});
								// type is the download type chosen by the caller and forwarded as
								// "downloadType".
								bt2.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										pw.dismiss();
										Intent in = new Intent(BaseActivity.this, FileDownloadActivity.class);
										in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										in.putExtra("fileId", fileId);
										in.putExtra("fileName", fileName);
										in.putExtra("isOpen", false); // 下载，非打开
										in.putExtra("downloadType", type); // 下载类型
										in.putExtra("url", aUrl); // atm url
										in.putExtra("fileSize", fileSize);
										startActivity(in);
									}
								});
								// Cancel and a tap on the popup's background both only close it.
								bt3.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										pw.dismiss();
									}
								});
								// 点击其它，popupWindow消失
								view.findViewById(R.id.item_popupwindows_ll).setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										pw.dismiss();
									}
								});
							}
						}

					});
					// All rows share the LP_FW parameters: full width, wrapped height.
					layout.addView(view, LP_FW);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected String getOaUrl() {
		return Cache.OA_URL;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageNextNum() {
		return pageNextNum;
	}

	public void setPageNextNum(String pageNextNum) {
		this.pageNextNum = pageNextNum;
	}

	protected boolean assignCacheData() {
		boolean flag = false;
		// Screens that work without a session (login, password recovery, online service, data
		// migration, error) never reload it.
		if (!(this instanceof LoginActivity) && !(this instanceof FindPasswordActivity)
				&& !(this instanceof CustomServiceOnlineActivity) && !(this instanceof DataMigrationActivity)
				&& !(this instanceof NmaErrorActivity)) {
			// Returns true only when the session was rebuilt; with no saved settings it shows "not
			// logged in" and returns false.
			Map map = getCacheParams();
			if (map != null && map.size() != 0) {
				// Required keys are read with toString, so a missing key throws
				// NullPointerException out of onCreate or onResume.
				Cache.SID = (map.get("sid")).toString();
				try {
					// Login name, password, user name and phones are stored encrypted and decoded
					// with ThreeDES.getDecode; one decode failure skips the rest of this block,
					// but the plain fields below are still read.
					Cache.USER_ACCOUNT = ((ThreeDES.getDecode("REPLACE_WITH_24BYTE_KEY!", map.get("login_name").toString())));
					Cache.USER_PWD = (ThreeDES.getDecode("REPLACE_WITH_24BYTE_KEY!", map.get("login_pwd").toString()));
					Cache.USER_NAME = ((ThreeDES.getDecode("REPLACE_WITH_24BYTE_KEY!", map.get(Constants.USER_NAME).toString())));
					String userPhone = ((ThreeDES.getDecode("REPLACE_WITH_24BYTE_KEY!", map.get(Constants.USER_PHONE).toString())));
					Cache.USER_PHONE = userPhone;
					String ecpUserPhone = ((ThreeDES.getDecode("REPLACE_WITH_24BYTE_KEY!", map.get(Constants.ECP_USER_PHONE).toString())));
					Cache.ECP_USER_PHONE = ecpUserPhone;
					String ecpOrgPhone = ((ThreeDES.getDecode("REPLACE_WITH_24BYTE_KEY!", map.get(Constants.ECP_ORG_PHONE).toString())));
					Cache.ECP_ORG_PHONE = ecpOrgPhone;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Plain string fields copied straight from the saved settings into Cache.
				Cache.ECP_ORG_OR_USER = (map.get(Constants.ECP_ORG_OR_USER)).toString();
				Cache.FULL_ORG_NAME = (map.get(Constants.FULL_ORG_NAME)).toString();
				Cache.DOC_CONTENT_DOWNLOAD_ADDRESS = (map.get(Constants.DOC_CONTENT_DOWNLOAD_ADDRESS)).toString();
				Cache.ECP_TOKEN = (map.get(Constants.ECP_TOKEN)).toString();
				Cache.OA_URL = (map.get(Constants.OA_URL)).toString();
				Cache.UNREAD_URL = (map.get(Constants.UNREAD_URL)).toString();
				Cache.ATTACHMENT_DOWNLOAD_ADDRESS = (map.get(Constants.ATTACHMENT_DOWNLOAD_ADDRESS)).toString();
				Cache.ATTACHMENT_UPLOAD_ADDRESS = (map.get(Constants.ATTACHMENT_UPLOAD_ADDRESS)).toString();
				Cache.FILE_DELETE_URL = (map.get(Constants.ATTACHMENT_DELETE_ADDRESS)).toString();
				Cache.DOCUMENT_DOWNLOAD_ADDRESS = (map.get(Constants.DOCUMENT_DOWNLOAD_ADDRESS)).toString();
				Cache.DOCUMENT_UPLOAD_ADDRESS = (map.get(Constants.DOCUMENT_UPLOAD_ADDRESS)).toString();
				Cache.PHOTO_DOWNLOAD_ADDRESS = (map.get(Constants.PHOTO_DOWNLOAD_ADDRESS)).toString();
				Cache.PHOTO_UPLOAD_ADDRESS = (map.get(Constants.PHOTO_UPLOAD_ADDRESS)).toString();
				Cache.ORG_ID = (map.get(Constants.ORG_ID)).toString();
				Cache.ORG_DISPLAY_NAME = (map.get(Constants.ORG_DISPLAY_NAME)).toString();
				Cache.ORG_DEFAULT_LOGO = (map.get(Constants.ORG_DEFAULT_LOGO)).toString();
				Cache.ORG_LOGO_URL = (map.get(Constants.ORG_LOGO_URL)).toString();
				Cache.ORG_BG_URL = (map.get(Constants.ORG_BG_URL)).toString();
				Cache.SESSION_ID = (map.get("sessionId")).toString();
				Cache.IS_HAVE_SMS_RIGHT = (map.get(Constants.SMS_RIGHT)).toString();
				Cache.IS_HAVE_RELATIVEORG = (map.get(Constants.IS_HAVE_RELATIVEORG)).toString();
				Cache.ADDRESS_PC_URL = (map.get(Constants.ADDRESS_PC_URL)).toString();
				Cache.CUST_SERVICE_ONLINE = (map.get("cust_service_online")).toString();
				// These optional keys become "" when they are absent instead of throwing.
				Cache.NEWS_LAST_REFRESH_TIME = ((String) map.get(Constants.NEWS_LAST_REFRESH_TIME) != null ? (String) map
						.get(Constants.NEWS_LAST_REFRESH_TIME) : "");
				Cache.MINE_ACTIVITY_URL = ((String) map.get(Constants.MINE_ACTIVITY_URL) != null ? (String) map
						.get(Constants.MINE_ACTIVITY_URL) : "");
				Cache.MINE_ACTIVITY_START_TIME = ((String) map.get(Constants.MINE_ACTIVITY_START_TIME) != null ? (String) map
						.get(Constants.MINE_ACTIVITY_START_TIME) : "");
				Cache.MINE_ACTIVITY_END_TIME = ((String) map.get(Constants.MINE_ACTIVITY_END_TIME) != null ? (String) map
						.get(Constants.MINE_ACTIVITY_END_TIME) : "");
				Cache.HELP_URL = ((String) map.get(Constants.HELP_URL) != null ? (String) map.get(Constants.HELP_URL)
						: "");
				// Menu rights and the menu list are stored as JSON arrays and parsed with
				// jsonToList, so bad JSON gives empty lists.
				Cache.MENUS_RIGHT = jsonToList((map.get(Constants.MENUS_RIGHT)).toString());
				Cache.MENU_LIST = jsonToList((map.get(Constants.MENU_LIST)).toString());
				Cache.APP_KEY = (map.get(Constants.APP_KEY)).toString();
				Cache.LIMIT_FUNCTION = ((String) map.get("limit_function"));
				Cache.INFO_SHARE_URL = ((String) map.get(Constants.INFO_SHARE_URL));
				// The calendar list is parsed the same way but kept as raw maps.
				Cache.calendarList = jsonToListMap(map.get(Constants.CALENDAR_LIST).toString());
				flag = true;
			} else {
				// The message uses this screen, so it shows even before any layout is set.
				showToast(this, "您还没有登录.", Constants.TOAST_TYPE.ALERT, 0);
			}
		}
		return flag;
	}

	protected Map getCacheParams() {
		// Same preferences that assignCacheData restores the session from.
		SharedPreferences settings = getSharedPreferences("NMA_SETTING", Context.MODE_PRIVATE);
		return settings.getAll();
	}

	/**
	 * 将Json String转换为List
	 * 
	 * @param json
	 * @return
	 */
	protected List<Map> jsonToListMap(String json) {
		// Same parsing as jsonToList, typed as raw maps; bad JSON gives an empty list.
		List<Map> list = new ArrayList<Map>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			list = mapper.readValue(json, List.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 将string转化为object
	 * @param obj
	 * @param cls
	 * @return
	 */
	public static Object stringToObject(String obj, Class cls) {
		// Returns the parsed object, or the String "" when parsing fails, so callers must check
		// the type before casting.
		ObjectMapper mapper = new ObjectMapper();
		try {

			return mapper.readValue(obj, cls);
		} catch (JsonGenerationException  e) {

			e.printStackTrace();
		} catch (JsonMappingException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 判断是否是符合某些要求的正则表达式
	 * 
	 * @param checkedStr
	 *            带检测的字符串
	 * @param regStr
	 *            要检测的正则表达式
	 * @return 符合则返回true，否则返回false
	 */
	protected boolean ifMeetRequire(String checkedStr, String[] regStr) {
		// String.matches needs the whole string to match: "123" with "\\d+" is true, "a1" is
		// false. An empty array returns false.
		boolean res = false;
		for (String s : regStr) {
			// Stops at the first pattern that matches.
			if (checkedStr.matches(s)) {
				res = true;
				break;
			}
		}

		return res;
	}

	public void camera() {

	}

	public void photoWall() {

	}

	public void file() {

	}

	// 引导
	/**
	 * 添加引导，该方法在onStart()方法中执行，所以，继承至BaseActivity的子类 Activity需把onStart()方法里的代码移到onResume方法中去
	 */
	public void addGuideView() {
		// The overlay is only used when the layout contains R.id.guide and GuideUtil has no record
		// for this class plus SID plus guide id, so each user sees it once per screen and guide.
		View view = this.getWindow().getDecorView().findViewById(R.id.guide);
		if (view != null && !GuideUtil.activityIsGuided(this, this.getClass().getName() + Cache.SID + guideResourceId)) {
			// Marked as shown before drawing, so the guide appears only once even if the screen is
			// left without tapping it.
			setGuided();
			ViewParent viewParent = view.getParent();
			// The overlay is added to the guide view's parent, and only when that parent is a
			// FrameLayout so it can sit on top.
			if (viewParent instanceof FrameLayout) {
				final FrameLayout frameLayout = (FrameLayout) viewParent;
				LayoutInflater inflater = LayoutInflater.from(this);
				// A guide id of 0 shows nothing, though the screen has already been marked as
				// shown.
				if (guideResourceId != 0x00 && guideMode == GuideMode.VIEW) {
					final View guideView = inflater.inflate(guideResourceId, null);
					eventDeal(frameLayout, guideView);
					frameLayout.addView(guideView);
				} else if (guideResourceId != 0x00 && guideMode == GuideMode.IMAGE) {
					ImageView guideImage = new ImageView(this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT);
					guideImage.setLayoutParams(params);
					// FIT_XY stretches the guide image over the whole frame regardless of its
					// aspect ratio.
					guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
					guideImage.setImageResource(guideResourceId);
					eventDeal(frameLayout, guideImage);
					frameLayout.addView(guideImage);

				}
			}
		}
	}
	/**
	 * 设置引导页布局的Id
	 * @param resId
	 */
	protected void setGuideResId(int resId) {
		// Must be set in onCreate, because addGuideView runs from onStart.
		this.guideResourceId = resId;
	}

	/**
	 * 引导页事件处理
	 * 
	 * @param frameLayout
	 * @param view
	 */
	public void eventDeal(final FrameLayout frameLayout, final View view) {
		// A single tap anywhere on the overlay removes it from the frame.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				frameLayout.removeView(view);
			}
		});
	}
	/**
	 * 设置引导页方式（默认为图片形式）
	 * 
	 * @param guideMode
	 */
	public void setGuideMode(GuideMode guideMode) {
		this.guideMode = guideMode;
	}

	/**
	 * 改变activity状态
	 */
	public void setGuided() {
		// Same key as the check in addGuideView: class name plus SID plus guide id.
		GuideUtil.setIsGuided(getApplicationContext(), this.getClass().getName() + Cache.SID + guideResourceId);
	}

	@Override
	protected void onStart() {
		// onStart runs every time the screen becomes visible; the GuideUtil record keeps the guide
		// from showing again.
		super.onStart();
		// 在方法中调用添加引导页方法
		addGuideView();
	}
	
	

	/**
	 * 请求失败提示
	 * 
	 * @param resInfo
	 * @param failTips
	 */
	public void requestFailTips(ResponseObject resInfo, String failTips) {
		// The server's message wins over failTips; the fallback is used when resInfo is null or
		// its message is empty or blank.
		String msg = "";
		if (resInfo != null && !TextUtils.isEmpty(resInfo.getMsg())) {
			msg = resInfo.getMsg();
			LogUtils.e(msg);
		}
		// e.g. a response with an empty message shows failTips instead.
		if (StringHelper.isBlank(msg)){
			msg = failTips;
		}
		showToast(this, msg, Constants.TOAST_TYPE.INFO, 0);
	}

	/**
	 * 办理类请求（提交、转办、审批等）的响应：请求时显示进度框；成功后提示并调用 onDone()（一般是关闭页面），
	 * 失败时提示并留在本页
	 */
	protected abstract class DealResponseHandler extends TextHttpResponseHandler {
		/**
		 * Tips are fixed per request when the handler is created; getOkTips can replace the
		 * success text.
		 */
		private final String mLoadingTips;
		private final String mOkTips;
		private final String mFailTips;

		protected DealResponseHandler(String okTips, String failTips) {
			// Uses a default "submitting" text as the loading tip.
			this("数据提交中,请稍候...", okTips, failTips);
		}

		protected DealResponseHandler(String loadingTips, String okTips, String failTips) {
			mLoadingTips = loadingTips;
			mOkTips = okTips;
			mFailTips = failTips;
		}

		/** 办理成功后的处理 */
		protected abstract void onDone();

		/** 成功时的提示，服务端另给提示时可改写 */
		protected String getOkTips(ResponseObject result) {
			// Subclasses can return text from the server result instead of the fixed success tip.
			return mOkTips;
		}

		@Override
		public void onStart() {
			// Uses the outer activity field as context and stores the dialog in the shared
			// progressDialog field.
			progressDialog = CustomProgressDialog.show(activity, "", mLoadingTips, true);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// On network failure the fixed failure tip is shown and the screen stays open.
			showToast(activity, mFailTips, Constants.TOAST_TYPE.ALERT, 0);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				// A success code of 0 counts as done: the success tip is shown, then onDone runs.
				// Any other code or a null result shows the server message or the failure tip.
				resInfo = getResult(responseString);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					showToast(activity, getOkTips(resInfo), Constants.TOAST_TYPE.INFO, 0);
					onDone();
				} else {
					requestFailTips(resInfo, mFailTips);
				}
			} catch (Exception e) {
				// A parse error, or an exception thrown by onDone, ends here and shows only the
				// failure tip.
				requestFailTips(null, mFailTips);
			} finally {
				// The progress dialog is closed in every case, after onDone, even if onDone
				// already finished the screen.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 将字符串格式数据经过转化处理得到服务器响应对象
	 * 
	 * @param xml
	 *            字符串格式的响应数据
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getResult(String xml) throws Exception {
		// Parsing is handed to the agreement parser; any failure is rethrown as one Exception with
		// a fixed message and the cause kept.
		try {
			return AgreementParserFactory.getAgreementParser().stringToResponse(xml);
		} catch (Exception e) {

			e.printStackTrace();
			throw new Exception("解析服务端响应数据出错!", e);
		}
	}
	
	
	/**
	 * 处理设置用户头像显示名称
	 * 
	 * @param userName
	 * @return
	 */
	protected String getName(String userName) {
		// Returns the last two characters for the avatar label: "ABCDE" gives "DE", "AB" stays
		// "AB", null gives "".
		String name = "";
		if (userName != null) {
			if (userName.length() > 2) {
				name = userName.substring(userName.length() - 2, userName.length());
			} else {
				name = userName;
			}
		} else {
			name = "";
		}
		return name;
	}

	public void drawLinefine(boolean _boolen, Context _context, LinearLayout _linearLayout) {
		// Adds a 2-pixel gray divider with a 20-pixel left margin only when _boolen is false.
		if (!_boolen) {
			TextView textView = new TextView(_context);
			textView.setBackgroundColor(_context.getResources().getColor(R.color.bg_gray)); 
			// A local parameter set shadows the field, so the margins do not change the shared
			// LP_FW.
			LayoutParams LP_FW = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LP_FW.setMargins(20, 10, 0, 10);
			textView.setLayoutParams(LP_FW);
			textView.setHeight(2);
			_linearLayout.addView(textView);
		}
	}

	protected void initAnimation(final IOptAnimation iOptAnimation, final List menuList, final String from) {
		// Loads the show and hide animations and the option menu's rotation; commonTopOptRightBtn
		// must already be bound by initCommonTopOptBar, and the layout must contain rl_canvers.
		mAnimationTop = AnimationUtils.loadAnimation(this, R.anim.opt_top_gradual);
		mAnimationBottom = AnimationUtils.loadAnimation(this, R.anim.opt_bottom_gradual);
		// 动画展示层
		mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
		// 回转动画
		setCommonOptBtnAnimation();
		// 弹层滚动
		final View view = LayoutInflater.from(this).inflate(R.layout.opt_animation_scroll, null);
		// The menu content is inflated once here and refilled on each click below.
		mScrollView = (ScrollView) view.findViewById(R.id.scroll);
		mScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// The scroll view asks its parent not to intercept, so drags scroll the menu; the
				// overlay below asks for the opposite.
				arg0.getParent().requestDisallowInterceptTouchEvent(true);
				switch (arg1.getAction()) {
				// Pressing either the menu or the overlay closes it: hide, slide-out animation and
				// rotate the button back. Returning false lets the event continue.
				case MotionEvent.ACTION_DOWN:// 按下
					mCanversLayout.setVisibility(View.INVISIBLE);
					mCanversLayout.startAnimation(mAnimationBottom);
					commonTopOptRightBtn.startAnimation(antiopenwiseAm);
					return false;
				case MotionEvent.ACTION_MOVE:
					return false;
				case MotionEvent.ACTION_UP:
					return false;
				case MotionEvent.ACTION_CANCEL:
					return false;
				// Any other action is consumed here.
				default:
					return true;// 表示所有事件全部自己处理
				}
			}
		});
		// 动画层
		mCanversLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				arg0.getParent().requestDisallowInterceptTouchEvent(false);
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					mCanversLayout.setVisibility(View.INVISIBLE);
					mCanversLayout.startAnimation(mAnimationBottom);
					commonTopOptRightBtn.startAnimation(antiopenwiseAm);

					return false;
				case MotionEvent.ACTION_MOVE:
					return false;
				case MotionEvent.ACTION_UP:
					return false;
				case MotionEvent.ACTION_CANCEL:
					return false;
				default:
					return true;// 表示所有事件全部自己处理;

				}
			}
		});
		commonTopOptRightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each click rebuilds the menu: the overlay is emptied, OptAnimation fills the
				// view from menuList, the scroll view is added back, and disappear opens or closes
				// the overlay.
				mCanversLayout.removeAllViews();
				// 打开动画
				OptAnimation optAnimation = new OptAnimation(view, activity, AndroidHelper.getEqumentWidth(activity),
						menuList, iOptAnimation);
				optAnimation.commonInit(from);
				mCanversLayout.addView(mScrollView);
				disappear();
			}
		});

	}

	protected void initAnimationMain(final IOptAnimation iOptAnimation, final List menuList, final String from) {
		// Same as initAnimation, but drives mainTopOptBtn from initMainTopBar and toggles through
		// disappearMain.
		mAnimationTop = AnimationUtils.loadAnimation(this, R.anim.opt_top_gradual);
		mAnimationBottom = AnimationUtils.loadAnimation(this, R.anim.opt_bottom_gradual);
		// 动画展示层
		mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
		// 回转动画
		setCommonOptBtnAnimation();
		// 弹层滚动
		final View view = LayoutInflater.from(this).inflate(R.layout.opt_animation_scroll, null);
		mScrollView = (ScrollView) view.findViewById(R.id.scroll);
		mScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Same touch rules as initAnimation: the menu keeps its own drags, and a press
				// anywhere closes the overlay.
				arg0.getParent().requestDisallowInterceptTouchEvent(true);
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					mCanversLayout.setVisibility(View.INVISIBLE);
					mCanversLayout.startAnimation(mAnimationBottom);
					mainTopOptBtn.startAnimation(antiopenwiseAm);
					return false;
				case MotionEvent.ACTION_MOVE:
					return false;
				case MotionEvent.ACTION_UP:
					return false;
				case MotionEvent.ACTION_CANCEL:
					return false;
				default:
					return true;// 表示所有事件全部自己处理
				}
			}
		});
		// 动画层
		mCanversLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				arg0.getParent().requestDisallowInterceptTouchEvent(false);
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					mCanversLayout.setVisibility(View.INVISIBLE);
					mCanversLayout.startAnimation(mAnimationBottom);
					mainTopOptBtn.startAnimation(antiopenwiseAm);

					return false;
				case MotionEvent.ACTION_MOVE:
					return false;
				case MotionEvent.ACTION_UP:
					return false;
				case MotionEvent.ACTION_CANCEL:
					return false;
				default:
					return true;// 表示所有事件全部自己处理;

				}
			}
		});
		// 公用头部点击事件
		mainTopOptBtn.setOnClickListener(new OnClickListener() {
			// Rebuilds the menu content on each click like initAnimation, then toggles the overlay
			// with disappearMain.
			public void onClick(View v) {
				mCanversLayout.removeAllViews();
				// 打开动画
				OptAnimation optAnimation = new OptAnimation(view, activity, AndroidHelper.getEqumentWidth(activity),
						menuList, iOptAnimation);
				optAnimation.commonInit(from);
				mCanversLayout.addView(mScrollView);
				disappearMain();
			}
		});

	}

	protected void setCommonOptBtnAnimation() {
		// Both rotations turn about the button's centre (0.5 of its own size), last 300 ms and run
		// at constant speed.
		LinearInterpolator lin = new LinearInterpolator();
		anticlockwiseAm = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		anticlockwiseAm.setDuration(300);
		// fillAfter keeps the button at 45 degrees after the open rotation ends.
		anticlockwiseAm.setFillAfter(true);
		anticlockwiseAm.setInterpolator(lin);

		antiopenwiseAm = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		antiopenwiseAm.setDuration(300);
		anticlockwiseAm.setFillAfter(true);
		antiopenwiseAm.setInterpolator(lin);
	}

	/**
	 * 消失效果
	 */
	protected void disappear() {
		// The overlay's visibility is the only state: hidden or gone means open it (slide in, turn
		// the button to 45 degrees), visible means close it.
		if (mCanversLayout.getVisibility() == View.INVISIBLE || mCanversLayout.getVisibility() == View.GONE) {
			mCanversLayout.setVisibility(View.VISIBLE);
			mCanversLayout.startAnimation(mAnimationTop);
			commonTopOptRightBtn.startAnimation(anticlockwiseAm);

		} else {
			mCanversLayout.setVisibility(View.INVISIBLE);
			mCanversLayout.startAnimation(mAnimationBottom);
			commonTopOptRightBtn.startAnimation(antiopenwiseAm);

		}
	}

	/**
	 * 消失效果
	 */
	protected void disappearMain() {
		// Same toggle as disappear, rotating mainTopOptBtn instead.
		if (mCanversLayout.getVisibility() == View.INVISIBLE || mCanversLayout.getVisibility() == View.GONE) {
			mCanversLayout.setVisibility(View.VISIBLE);
			mCanversLayout.startAnimation(mAnimationTop);
			mainTopOptBtn.startAnimation(anticlockwiseAm);

		} else {
			mCanversLayout.setVisibility(View.INVISIBLE);
			mCanversLayout.startAnimation(mAnimationBottom);
			mainTopOptBtn.startAnimation(antiopenwiseAm);

		}
	}

	/**
	 * 返回文件上传类型
	 * 
	 * @return
	 */
	protected List getFileUploadList() {
		// Three upload choices in fixed order, each under the key "itemname": camera, photo album,
		// local file.
		List list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("itemname", "手机拍照");
		list.add(map);
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("itemname", "本机相册");
		list.add(map1);
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("itemname", "选择本地文件");
		list.add(map2);
		return list;
	}

	public void isShowFunctionGuide(Context context, String key) {
		// The stored value is a JSON list with one map per SID; if the current user's map has this
		// key set to "1", the tips screen is skipped.
		Map map = SharedPreferenceHelper.getParams(context, "NMA_SETTING");
		if (map.get(Constants.FUNCTION_GUIDE_TIPS_STATE) != null) {
			String strJson = map.get(Constants.FUNCTION_GUIDE_TIPS_STATE).toString();
			List<Map<String, String>> list = JsonHelper.jsonToList(strJson);
			Map<String, String> currentStateMap = null;
			if (list != null && list.size() > 0) {
				// When several entries share the SID, the last one wins.
				for (Map<String, String> m : list) {
					if (m.get("sid").equals(Cache.SID)) {
						currentStateMap = m;
					}
				}
				if (currentStateMap != null && currentStateMap.get(key) != null
						&& currentStateMap.get(key).equals("1")) {
					return;
				}
			}
		}
		// Missing settings, another user's entry or a value other than "1" all open the tips
		// screen.
		Intent it = new Intent(context, CommonFunctionTipsActivity.class);
		it.putExtra("typekey", key);
		startActivity(it);
	}

	/**
	 * 获取 token
	 * 
	 * @return
	 */
	protected String getToken() {
		// Builds an encrypted token from the session id and current time; no session id gives "".
		try {
			String sid = "";
			String aeskey = "CHANGE_ME_3DES_KEY_24CHR";
			// The static SID is used first; when it is blank, the saved "sid" setting is used.
			if (TextUtils.isEmpty(Cache.SID)) {
				Map settings = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
				sid = settings.get("sid") == null ? "" : settings.get("sid").toString();
				if (TextUtils.isEmpty(sid)) {
					return "";
				}
			} else {
				sid = Cache.SID;
			}
			// Plain form "sid=s1&timestamp=<time>", with the time's spaces turned into "_".
			String token = "sid=" + sid + "&timestamp=" + TimeHelper.getCurrentTime().replaceAll(" ", "_");

			// Encrypted with ThreeDES in ECB mode, then URL-encoded so it can travel as a query
			// value.
			token = ThreeDES.encryptThreeDESECB(token, aeskey);
			token = URLEncoder.encode((token).toString());
			return token;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception during building returns "".
		return "";
	}

	// 公用类（根据窗口大小自动适配dialog）
	public class TipDialog extends Dialog {
		/**
		 * The dialog actually shown is mDialog, built and shown in the constructor; callers keep
		 * getInstance() to dismiss it.
		 */
		public Dialog mDialog;

		public TipDialog(Context context, double width, double height, String msg, String left, String right,
				View.OnClickListener leftOnClickListener) {
			super(context);
			Display d = getWindowManager().getDefaultDisplay();
			// width and height are fractions of the display, and -1 means 0.8 and 0.25: a
			// 1080-pixel-wide screen at 0.8 gives 864 pixels.
			int x = (int) (d.getWidth() * (width == -1 ? 0.8 : width));
			int y = (int) (d.getHeight() * (height == -1 ? 0.25 : height));
			mDialog = new Dialog(activity, R.style.dialog_bg_transparent);
			View view = View.inflate(activity, R.layout.common_del_dialog, null);
			TextView tv = (TextView) view.findViewById(R.id.common_del_dialog_msg_tv);
			// Empty texts fall back to "Tip", "OK" and "Cancel".
			tv.setText(TextUtils.isEmpty(msg) ? "提示" : msg);
			TextView tvLeft = (TextView) view.findViewById(R.id.common_del_dialog_left_tv);
			tvLeft.setText(TextUtils.isEmpty(left) ? "确定" : left);
			TextView tvRight = (TextView) view.findViewById(R.id.common_del_dialog_right_tv);
			tvRight.setText(TextUtils.isEmpty(right) ? "取消" : right);
			// The left button runs the caller's listener, which must close the dialog itself, as
			// exitListener does.
			tvLeft.setOnClickListener(leftOnClickListener);
			tvRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});
			mDialog.setContentView(view);
			// The size is set after the content view so the window takes the computed pixel size.
			mDialog.getWindow().setLayout(x, y);
			mDialog.show();

		}

		public Dialog getInstance() {
			return mDialog;
		}

	}

	// 底部弹出框
	public class PopupWindows extends PopupWindow {

		/**
		 * Full-screen bottom popup listing data rows; it shows itself from the constructor.
		 */
		public PopupWindows(Context mContext, View parent, List<Map<String, String>> data,
				AdapterView.OnItemClickListener onClick) {

			super(mContext);
			View view = View.inflate(mContext, R.layout.item_popupwindows_list, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_popup);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			setAnimationStyle(R.style.AnimBottom);
			// Anchored to the bottom of parent with the bottom slide animation.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_list_cancel);

			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			// A tap on the popup's background closes it, like the cancel button.
			view.findViewById(R.id.item_popupwindows_list_ll).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			final ListView listView = (ListView) view.findViewById(R.id.item_popupwindows_list_listview);
			// Each row shows the map value under "title".
			final SimpleAdapter adapter = new SimpleAdapter(mContext, data, R.layout.item_popupwindows_list_item,
					new String[] { "title" }, new int[] { R.id.item_popupwindows_list_item_tv });
			listView.setAdapter(adapter);
			// The item listener comes from the caller and does not close the popup itself.
			listView.setOnItemClickListener(onClick);

		}
	}

}
