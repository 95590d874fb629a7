/*
 * Shows one notice in full and lets the user praise it, comment on it, audit it, share it or
 * delete it. onCreate reads the intent extras and makes sure a session exists. It then builds the
 * views and the top-right menu and requests the notice detail. A successful detail load chains to
 * the praise list, and that request's finally block chains to the comment list when comments are
 * allowed. The handlers share the inherited resInfo and progressDialog fields plus the praise
 * counters, praiseId, mNoticeMenuList and the paging fields mPageNo and mPullOrUp. Leaving the
 * screen hands the caller a result code that depends on where the screen was opened from.
 */
package com.bribetor.androidnma.activity.notice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.adapter.NoticeCommontAdapter;
import com.bribetor.androidnma.client.NoticeClient;
import com.bribetor.androidnma.client.OfficeClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.service.AppWidgetService;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.components.onekeyshare.OnekeyShare;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.GuideMode;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.NoticeComListView;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on fields and helpers inherited from BaseActivity, among them activity, resInfo,
 * progressDialog, intent, the common top-bar views, the pull-to-refresh list, pageNextNum, pageNum
 * and mTipDialog. Every network callback writes to the shared resInfo, so a handler that reads
 * resInfo later sees whichever response was parsed last.
 */
public class NoticeViewActivity extends BaseActivity{
	// 详情界面
	private WebView noticeContent;
	private TextView noticeIssue;
	private TextView noticeRange;
	private TextView noticeTitle;
	private TextView noticeDate;
	private TextView noticeAuditTit;
	private TextView noticeAuditCon;
	private ImageView mHeadImg;
	private FrameLayout mCanversLayout;
	private ScrollView noticeLayout;
	private LinearLayout fileView;
	private LinearLayout fileContains;
	private EditText bottomEditText;
	private TextView bottomTv;
	private LinearLayout bottomLL;
	private TextView clickTimes;
	private Button optButton;
	/**
	 * Builds the request parameters for the notice, comment and praise endpoints; mClient builds
	 * them only for ignoreWork.
	 */
	private NoticeClient client = new NoticeClient();
	private String coverUrl;
	private String count;

	private String noticeId;//唯一的ID
	private String deleteright;
	/**
	 * Filled from INFO_FILE_LIST on each successful detail load and passed to setFileRowView;
	 * entries are appended and the list is never cleared here.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	
	/**
	 * Stays blank unless the caller passes titleName; initView then substitutes a default title,
	 * which depends on the platform code.
	 */
	private String titleName = ""; // 界面头部显示名称
	private String msg;
	private String strAllAudit;
	private String from;
	private AlertDialog.Builder builder;
	private String state = "";
	private String mAuditContent;
	private String mAuditState;
	/**
	 * Holds the notice HTML while the detail handler rewrites it step by step before loading it
	 * into noticeContent.
	 */
	String content;
	
	
	/**
	 * Rebuilt from scratch by topRightMenu; it holds one entry, or two when comments are allowed.
	 */
	private List menuItems = new ArrayList(); // 下拉菜单的列表项
	/**
	 * Stays -1 unless the screen was opened from the home page; it goes out in the office-list
	 * refresh broadcast so the caller can update that row.
	 */
	private int postion = -1;
	

	/**
	 * Read only once, in onCreate, to decide whether to take the postion extra.
	 */
	private boolean bIfFromHome;
	private boolean unReadFlag;
	/**
	 * Chooses the result on back: true returns code 1100, false returns RESULT_OK with the current
	 * type position.
	 */
	private boolean bIfBackToMain;
	private AlertDialog dialog;
	//用来传递点击的type
	private int mCurrentTypePos = 0 ;
	private String mTypeId ;


	private NoticeCommontAdapter adapter ;
	private NoticeComListView mCommentListView;
	private TextView mNoticeCommentTitle;
	/**
	 * Replaced by 1 on every refresh before a request, so the starting 2 matters only for a
	 * load-more that runs before any refresh.
	 */
	private int mPageNo = 2; // 当前页码
	private String mPullOrUp = "00A"; // 第一次进来时默认是下拉刷新（00A），上拉加载更多为（00B）
	private List<Map<String, String>> commentList = new ArrayList<Map<String, String>>(); //存放评论对象

	// 点赞
	private TextView mReadCountTv;
	private TextView mUnReadCuontTv;
	private ImageView mPraiseIV;
	private TextView mPraiseTV;
	private TextView mPopupPraiseTV;
	/**
	 * The value "1" enables the comment box, the comment list, the comment entry in the menu and
	 * the comment requests; it comes from ALLOW_COMMENT in the detail.
	 */
	private String allowCommont;
	/**
	 * Set from HAS_PRAISED; "00B" means the current user has already praised the notice.
	 */
	private String mHasPraise;
	private String mReadCuont;
	private String mUnReadCuont;
	private String mPraisedCuont;
	/**
	 * Menu popup from topRightMenu; its dismiss listener hides the mask layer again.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Popup with the praise and praise-list buttons; a new one is created each time it opens, but
	 * they all share popupWindowView.
	 */
	private PopupWindow functionPopupWindow;
	private View mPopView;
	private View popupWindowView;
	private LayoutInflater mInflater;
	/**
	 * Set in viewClick just before the function popup opens: 40% of the screen width, and the
	 * measured height of the praise row.
	 */
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;

	private List<Map<String, String>> praiseList = new ArrayList<Map<String, String>>(); //存放点赞对象

	/**
	 * Lets only the first comment-list request show a progress dialog, so later pull refreshes
	 * rely on the pull spinner.
	 */
	private boolean isFirstIn = true;
	private RequestParams params = new RequestParams();
	/**
	 * Each entry holds a "name" label and a "type" key; OptAnimation.toActivity dispatches on the
	 * type key when the user picks an item.
	 */
	private List<HashMap<String, String>> mNoticeMenuList;
	private Map<String, String> mFastLaunchMap;
	/**
	 * Praise count shown next to the praise icon; the praise list sets it, and submitting or
	 * removing a praise changes it by one at a time.
	 */
	private int mPraiseNum = 0;
	/**
	 * Comment id of the current user's own praise; callRestDelPraise sends it to remove the
	 * praise. It comes from the save response or from the praise list entry whose user id matches
	 * Cache.SID.
	 */
	private String praiseId;
	private OfficeClient mClient = new OfficeClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android does not allow a window feature to be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nitice_view);
		//默认隐藏键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = NoticeViewActivity.this;
		mInflater = LayoutInflater.from(activity);
		mCanversLayout = (FrameLayout)findViewById(R.id.rl_canvers);
		noticeId = getIntent().getStringExtra("noticeId");
		titleName = getIntent().getStringExtra("titleName");
		//获取typeId
		mTypeId = getIntent().getStringExtra("typeId");
		//用来标记从办公还是其他界面来的
		bIfBackToMain = getIntent().getBooleanExtra("bIfFromHome", false);
		//用来判断是否来自首页
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		//获取到当前的position
		mCurrentTypePos = getIntent().getIntExtra("currentPos",0);
		//判断是否是从首页传递过去
		if(bIfFromHome){
			postion = getIntent().getIntExtra("postion",-1);
		}
		// Opens the contact database when it is closed, because the detail handler looks up the
		// sender's avatar URL through ContactDbHelper.getImageUrl.
		ContactDbHelper dbHelper = new ContactDbHelper(this);
		if(!dbHelper.bIfDBOpen()){
			
			ContactDbHelper.open();
		}
		unReadFlag = getIntent().getBooleanExtra("unReadFlag",false);
		state = getIntent().getStringExtra("state");
		from = getIntent().getStringExtra("from");
		mHeadNameTv = (TextView) findViewById(R.id.mail_view_person_name_short);
		//判断是否从推送过来的
		if(StringHelper.isBlank(from)){
			if((noticeId != null && !noticeId.equals(""))){
				// With no session id in memory, assignCacheData tries to restore the cached login;
				// if it cannot, the user sees a not-logged-in toast and the screen closes.
				if(StringHelper.isBlank(Cache.SESSION_ID)){
					if(assignCacheData()){
						// The order matters: the views must exist before the detail handler fills
						// them, and getData must build mNoticeMenuList before initAnimation reads
						// it.
						initView();
						getData();
						initAnimation(new OptAnimation(), mNoticeMenuList, "notice");
						callRestGetNoticeView();
					}else{
						showToast(activity, "您还没有登录!", Constants.TOAST_TYPE.ALERT, 0);
						finish();
					}
				}else{
					initView();
					getData();
					initAnimation(new OptAnimation(), mNoticeMenuList, "notice");
					callRestGetNoticeView();
				}
			}else{
				showToast(activity, "参数传递错误!",Constants.TOAST_TYPE.ALERT, 0);
				finish();
			}
		}else{//推送过来的
			// A push or widget launch goes ahead only when a session already exists. It forces the
			// back result to code 1100.
			if(!StringHelper.isBlank(Cache.SESSION_ID)){
				bIfBackToMain = true;
				initView();
				getData();
				initAnimation(new OptAnimation(), mNoticeMenuList, "notice");
				callRestGetNoticeView();
			}
		}
		
		setGuideMode(GuideMode.VIEW);
		setGuideResId(R.layout.guide_mail_view_layout);
	}
	
	@Override
	public void onBackPressed() {
		// When this screen is the only activity in its task, as after a launch from a
		// notification, the main screen is started first so that going back does not leave the
		// app.
		if(isTaskRoot()){
			intent = new Intent(activity, MainActivity.class);
			startActivity(intent);
		}
		if(bIfBackToMain){//判断是从办公界面来的还是从首页来的
			// Code 1100 tells the caller the notice was opened from the home page; other callers
			// get RESULT_OK and the type position so they can restore their tab.
			setResult(StringHelper.stringToInt("1100"));					
		}else{
			intent = new Intent();
			intent.putExtra("currentPos", mCurrentTypePos);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	private TextView mHeadNameTv;

	/**
	 * 初始化View的方法
	 */
	private void initView(){
		// The title falls back to a default, and the SGF platform code uses different wording.
		if(StringHelper.isBlank(titleName)){
			titleName = "公告详情";
			if(ConfigurationHelper.getPropertyByStr("platform.code").equals("SGF")){
				titleName = "执行通告详情";
			}
		}
		// The notice_share limit removes the share text button; without it, the right side of the
		// top bar reads share.
		if(Cache.LIMIT_FUNCTION.contains("notice_share")){
			initCommonTopOptBar(new String[]{titleName},"",false,false);
		}else{
			initCommonTopOptBar(new String[]{titleName},"分享",true, false);
		}
		noticeTitle = (TextView) findViewById(R.id.noitce_view_title);
		noticeTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		noticeDate = (TextView) findViewById(R.id.notice_view_date_content);
		noticeAuditTit = (TextView) findViewById(R.id.notice_view_audit_title);
		noticeAuditCon = (TextView) findViewById(R.id.notice_view_audit_content);
		mHeadImg = (ImageView) findViewById(R.id.mail_view_listitem_pic);
		mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
		noticeContent = (WebView) findViewById(R.id.notice_view_content);
		noticeContent.getSettings().setJavaScriptEnabled(false);
		noticeIssue = (TextView) findViewById(R.id.notice_view_issue_content);
		noticeRange = (TextView) findViewById(R.id.notice_view_range_content);
		fileView = (LinearLayout) findViewById(R.id.file_view);
		fileContains = (LinearLayout) findViewById(R.id.file_contains);
		clickTimes = (TextView) findViewById(R.id.notice_view_click_time);
		bottomLL = (LinearLayout) findViewById(R.id.nitice_view_bottom_ll);
		bottomEditText = (EditText) findViewById(R.id.nitice_view_bottom_edt);
		bottomTv = (TextView) findViewById(R.id.nitice_view_bottom_btn);
		mReadCountTv = (TextView) findViewById(R.id.notice_view_read);
		mPraiseIV = (ImageView) findViewById(R.id.notice_view_praise_iv);
		mPraiseTV = (TextView) findViewById(R.id.notice_view_praise_tv);
		mUnReadCuontTv = (TextView) findViewById(R.id.notice_view_unread);
		// The read and unread counters open the same list screen; type "1" lists readers, "0"
		// lists non-readers, and the popup's praise-list button uses "2".
		mReadCountTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, NoticeReaCouActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("id", noticeId);
				startActivity(intent);
			}
		});
		mUnReadCuontTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, NoticeReaCouActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("id", noticeId);
				startActivity(intent);
			}
		});
		//点击提交
		bottomTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: empty input, then the first '<', then the first '>'. For
				// "a<b" the toast appears and characters 1 to 2 are selected so the user can see
				// the rejected '<'.
				String content = bottomEditText.getText().toString().trim();
				if(StringHelper.isBlank(content)){
					showToast(activity, "请输入评论内容!", Constants.TOAST_TYPE.ALERT, 0);
					return;
				}else{
					if(content.indexOf("<") > -1){
						showToast(activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.ALERT, 0);
						bottomEditText.setSelection(content.indexOf("<"),content.indexOf("<") + 1);
						return;
					}else if(content.indexOf(">") > -1){
						showToast(activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.ALERT, 0);
						bottomEditText.setSelection(content.indexOf(">"),content.indexOf(">") + 1);
						return;
					}else{
						// The request reads the text field right away. The field is cleared only
						// when the server confirms the comment, so a failed comment stays
						// editable.
						callRestSubmitNoticeComment();
						//隐藏输入法
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
			            imm.hideSoftInputFromWindow(bottomEditText.getWindowToken(), 0); 
					}
				}
			}
		});
		
		//页面左上角返回按钮点击事件
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bIfBackToMain){//判断是从办公界面来的还是从首页来的
					setResult(StringHelper.stringToInt("1100"));					
				}else{
					intent = new Intent();
					intent.putExtra("currentPos", mCurrentTypePos);
					setResult(RESULT_OK, intent);
				}
				finish();
				
			}
		});
		mNoticeCommentTitle = (TextView) findViewById(R.id.notice_comment_title);
		mCommentListView = (NoticeComListView) findViewById(R.id.notice_view_lv);
		// The notice_commit limit hides the comment list from the start; the detail handler
		// separately hides the input bar.
		if(Cache.LIMIT_FUNCTION.contains("notice_commit")){
			mCommentListView.setVisibility(View.GONE);
		}
		
		adapter = new NoticeCommontAdapter(activity,commentList);
		mCommentListView.setAdapter(adapter);
		// The comment list sits inside the page's ScrollView, so its height is set from its
		// children each time the adapter changes.
		ListViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);
		// Pulling stays disabled until a comment-list response reports a next page.
		mPullToRefreshListView.setMode(Mode.DISABLED);
		ILoadingLayout pullLoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
		// 设置上拉刷新
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		// 设置下拉刷新
		pullLoadingLayout.setPullLabel("下拉刷新...");
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新显示上次刷新的时间
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// PULL_FROM_START is a refresh that restarts at page 1; any other mode is a
				// load-more and keeps the page counter.
				if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
					mPullOrUp = "00A";
					mPageNo = 1;
				} else {
					mPullOrUp = "00B";
				}
				if(StringHelper.isNotBlank(allowCommont) && allowCommont.equals("1")){
					callRestGetNoticeCommentList();
				}
			}
		});
		
		mInflater = LayoutInflater.from(activity);
		// The popup layout is inflated once and reused by every function popup, so the
		// praise/cancel label in it keeps its text between openings.
		popupWindowView = mInflater.inflate(R.layout.notice_view_pupop_window, null);
		mPopupPraiseTV = (TextView) popupWindowView.findViewById(R.id.pupop_praise_tv);
	}

	/**
	 * Handles taps on the read row, the unread row and the praise row. The first two forward to
	 * the counters' own listeners so the same list screen opens.
	 */
	public void viewClick(View v) {
		switch (v.getId()) {
			case R.id.notice_view_read_ll : //已阅人数
				mReadCountTv.performClick();
				break;
			case R.id.notice_view_unread_ll : //未阅人数
				mUnReadCuontTv.performClick();
				break;
			case R.id.notice_view_praise_ll : //功能点
				// On a 1080-pixel-wide screen this gives 432; the popup is 15 pixels taller than
				// the praise row and is offset left by 60 pixels and up by a third of the row
				// height.
				mPopupWindowWidth = (int) (AndroidHelper.getEqumentWidth(activity) * 0.4);
				mPopupWindowHeight = ((LinearLayout) findViewById(R.id.notice_view_praise_ll)).getMeasuredHeight();
				// A second tap on the praise row closes an open popup instead of opening another.
				if (functionPopupWindow != null && functionPopupWindow.isShowing()) {
					functionPopupWindow.dismiss();
				} else {
					initPopuptWindow(v, mPopupWindowWidth, mPopupWindowHeight + 15,-60,-mPopupWindowHeight / 3);
				}
				break;
		}
	}

	/**
	 * The click listeners are bound again on the shared view each time, so they always point at
	 * the newest functionPopupWindow.
	 */
	private void initPopuptWindow(View view, int popWidth, int popHeight,int xoff,int yoff) {
		LinearLayout praiseLL = (LinearLayout) popupWindowView.findViewById(R.id.pupop_praise_ll);
		LinearLayout commonLL = (LinearLayout) popupWindowView.findViewById(R.id.pupop_view_ll);
		praiseLL.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The label text is the state: the praise label sends a praise, the cancel label
				// removes one. The icon and label change before the request, and the response
				// handlers undo them if it fails.
				if(mPopupPraiseTV.getText().equals("赞")){
					mPopupPraiseTV.setText("取消");
					mPraiseIV.setBackgroundResource(R.drawable.notice_praise);
					callRestSubmitPraise();
					functionPopupWindow.dismiss();
				} else if(mPopupPraiseTV.getText().equals("取消")){
					mPopupPraiseTV.setText("赞");
					mPraiseIV.setBackgroundResource(R.drawable.notice_unpraise);
					callRestDelPraise();
					functionPopupWindow.dismiss();
				}
			}
		});
		commonLL.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, NoticeReaCouActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("id", noticeId);
				activity.startActivity(intent);
				functionPopupWindow.dismiss();
			}
		});
		// The empty BitmapDrawable background lets a focusable PopupWindow close on an outside
		// touch and on back.
		functionPopupWindow = new PopupWindow(popupWindowView, popWidth, popHeight);
		functionPopupWindow.setAnimationStyle(R.style.AnimationDown);
		functionPopupWindow.setFocusable(true);
		functionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		functionPopupWindow.showAsDropDown(view, xoff, -yoff);
		functionPopupWindow.showAtLocation(view, Gravity.RIGHT, xoff, yoff);
	}
	
	/**
	 * Saves a comment of type "1" with empty text, which the praise list later reads back as a
	 * praise.
	 */
	public void callRestSubmitPraise(){
		AsyncHttpclient.post("/resources/comment/save",client.addComment(noticeId, "","1"),new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {
						// A network failure only shows a toast; the counter was not raised because
						// onSuccess never ran.
						showToast(activity, "点赞失败!",Constants.TOAST_TYPE.ALERT, 0);
					}

					@Override
					public void onSuccess(int i, org.apache.http.Header[] headers, String s) {
						try {
							// The count goes up first and is taken back on any rejection or
							// exception. For example 3 becomes 4, and a rejected save shows 3
							// again.
							mPraiseNum += 1;
							mPraisedCuont = "已赞  " + mPraiseNum;
							resInfo = getResult(s);
							if(resInfo == null || resInfo.getSuccess() != 0){
								mPraiseNum -= 1;
								mPraisedCuont = "已赞  " + mPraiseNum;
								mPopupPraiseTV.setText("赞");
								mPraiseIV.setBackgroundResource(R.drawable.notice_unpraise);
								showToast(activity, "点赞失败!",Constants.TOAST_TYPE.ALERT, 0);
							}else{
								// Keeps the new comment id so a later cancel can delete this exact
								// praise.
								praiseId = resInfo.getString("COMMENT_ID");
							}
						} catch (Exception e) {
							mPraiseNum -= 1;
							mPraisedCuont = "已赞  " + mPraiseNum;
							mPopupPraiseTV.setText("赞");
							mPopupPraiseTV.setText("赞");
							mPraiseIV.setBackgroundResource(R.drawable.notice_unpraise);
							showToast(activity, "点赞失败!",Constants.TOAST_TYPE.ALERT, 0);
						} finally{
							// Runs whether the save succeeded or not, so the praise label always
							// shows the final count.
							if(progressDialog != null){
								progressDialog.dismiss();
							}
							mPraiseTV.setText(mPraisedCuont);
							mPraiseTV.invalidate();
						}
					}
				},true);
	}
	/**
	 * 删除点赞
	 */
	public void callRestDelPraise(){
		// Removes the praise whose id is in praiseId; that id is set by the praise list or by a
		// successful praise.
		AsyncHttpclient.post("/resources/comment/delete",client.delPraise(praiseId),new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {
						showToast(activity, "操作失败!",Constants.TOAST_TYPE.ALERT, 1);
					}

					@Override
					public void onSuccess(int i, org.apache.http.Header[] headers, String s) {
						try {
							resInfo = getResult(s);
							// On success the count drops and the label puts the number before its
							// text, for example 4 becomes 3. A rejection puts the count back and
							// restores the "已赞  N" form.
							mPraiseNum -= 1;
							mPraisedCuont = mPraiseNum  + "人已赞";
							if(resInfo == null || resInfo.getSuccess() != 0){
								mPraiseNum = mPraiseNum + 1;
								mPraisedCuont = "已赞  " + mPraiseNum;
								mPopupPraiseTV.setText("取消");
								mPraiseIV.setBackgroundResource(R.drawable.notice_praise);
								showToast(activity, "操作失败!",Constants.TOAST_TYPE.ALERT, 1);
							}
						} catch (Exception e) {
							mPraiseNum = mPraiseNum + 1;
							mPraisedCuont = "已赞  " + mPraiseNum;
							mPopupPraiseTV.setText("取消");
							// The exception path restores the praised icon from the mipmap
							// resources, while the rejection path uses the drawable of the same
							// name.
							mPraiseIV.setBackgroundResource(R.mipmap.notice_praise);
							showToast(activity, "操作失败!",Constants.TOAST_TYPE.ALERT, 1);
							e.printStackTrace();
						} finally{
							if(progressDialog != null){
								progressDialog.dismiss();
							}
							// The label is refreshed in every outcome from mPraisedCuont as the
							// branches above left it.
							mPraiseTV.setText(mPraisedCuont);
							mPraiseTV.invalidate();
						}
					}
				},true);
	}

	/**
	 * Titles longer than 30 characters get a fixed height of 100 pixels so the scrolling title
	 * view has room for a second line.
	 */
	private void noticeTile(String title){
		if(title.length()>30){
			noticeTitle.setHeight(100);
		}
	}
	/**
	 * 设置右上角菜单
	 */
	public void topRightMenu() {
		// Share is always added, so the list holds one item, or two when allowCommont is "1".
		menuItems = new ArrayList();
		menuItems.add("分享");
		if(StringHelper.isNotBlank(allowCommont) && allowCommont.equals("1")){
			menuItems.add("评论");
		}
		// With one item the top button shares directly when pressed; with two it opens a popup
		// menu over a mask layer.
		if(menuItems.size() == 1 ){
			// 只有一个分享时的逻辑：
			if(StringHelper.isNotBlank(allowCommont) && allowCommont.equals("1")){
				commonTopBackTV.setBackgroundResource(R.drawable.comment_list_normal);
				// Handling the action on ACTION_DOWN changes the background right away; returning
				// false leaves the event to the view's normal handling.
				commonTopBackTV.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (mPopupWindow != null){
								mPopupWindow.dismiss();
							}
							v.setBackgroundResource(R.drawable.comment_list_pressed);
							Intent intent = new Intent();
							intent.setClass(activity, NoticeCommentListActivity.class);
							intent.putExtra("noticeId",noticeId);
							startActivity(intent);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundResource(R.drawable.comment_list_normal);
						}
						return false;
					}
				});
			}else{
				setBtnRight(R.drawable.share_top_normal, "");
				// Share starts on touch-down, and touch-up only restores the normal icon.
				commonTopBackTV.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(R.drawable.share_top_pressed);
							showShare();
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundResource(R.drawable.share_top_normal);
						}
						return false;
					}
				});
			}

		}else if(menuItems.size() > 1){
			mInflater = LayoutInflater.from(activity);
			mPopView = mInflater.inflate(R.layout.notice_view_menu, null);
			mCanversLayout = (FrameLayout)findViewById(R.id.rl_canvers);
			/*
			 *  设置PopupWindow的宽和高
			 */
			mPopupWindow = new PopupWindow(mPopView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, true);
			//右上角设置的按钮
			setBtnRight(R.drawable.skin_conversation_title_right_btn, "");
			//popup消失的时候隐藏遮罩并重新设置按钮
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					mCanversLayout.setVisibility(View.GONE);
					setBtnRight(R.drawable.skin_conversation_title_right_btn, "");
				}
			});
			commonTopOptBackTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setPopWindow(mPopupWindow,commonTopBackTV);
					// Below API 11 the mask is given its colour here before it is shown; on newer
					// versions it is only made visible.
					if(Build.VERSION.SDK_INT <11){
						mCanversLayout.setBackgroundColor(getResources().getColor(R.color.common_zhezhao_color));
						mCanversLayout.setVisibility(View.VISIBLE);
					}else{
						mCanversLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			if(StringHelper.isNotBlank(allowCommont) && allowCommont.equals("1")){
				mPopView.findViewById(R.id.notice_view_comment).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						mCanversLayout.setVisibility(View.GONE);
						Intent intent = new Intent();
						intent.setClass(activity, NoticeCommentListActivity.class);
						intent.putExtra("noticeId",noticeId);
						startActivity(intent);
					}
				});
			}else{
				// The comment entry stays in the layout but is hidden when comments are not
				// allowed.
				mPopView.findViewById(R.id.notice_view_comment).setVisibility(View.GONE);
			}

			mPopView.findViewById(R.id.notice_view_share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					mCanversLayout.setVisibility(View.GONE);
					showShare();
				}
			});

		}else{
			commonTopBackTV.setVisibility(View.GONE);
		}
	}
	/**
	 * An empty opinion is replaced by a default pass text; state "1" records approval. The text
	 * comes from an EditText, so it is never null.
	 */
	public void save(String strAuditContent) {
		mAuditContent = (strAuditContent.equals("")) ? "审核通过！" : strAuditContent;
		mAuditState = "1";
		callRestGetNoticeAudit();
	}
	/**
	 * Same as save but with a default fail text and state "2" for rejection.
	 */
	public void nOSave(String strAuditContent) {
		mAuditContent = (strAuditContent.equals("")) ? "审核不通过！" : strAuditContent;
		mAuditState = "2";
		callRestGetNoticeAudit();
	}
	// 审核意见弹框
	private Dialog audit(){
		// The dialog takes 90% of the screen width and 60% of its height, for example 972 by 1152
		// on a 1080 by 1920 screen.
		Display d = getWindowManager().getDefaultDisplay();// 为获取屏幕宽、高
		int x = (int) (d.getWidth() * 0.90);
		int y = (int) (d.getHeight() * 0.60);
		final Dialog dialog = new Dialog(this, R.style.dialog_bg_transparent);

		View view = View.inflate(this, R.layout.common_pop_input_dialog, null);
		// 为取消按钮设置单击事件
		view.findViewById(R.id.common_pop_input_dialog_cancel_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView titleTv = (TextView) view.findViewById(R.id.common_pop_input_dialog_title_tv);
		TextView leftTv = (TextView) view.findViewById(R.id.common_pop_input_dialog_left_tv);
		TextView rightTv = (TextView) view.findViewById(R.id.common_pop_input_dialog_right_tv);
		view.findViewById(R.id.common_pop_input_dialog_divide_view);
		final EditText mEditText = (EditText) view.findViewById(R.id.common_pop_input_dialog_input_et);
		titleTv.setText("审核意见");
		leftTv.setText("通过");

		// The left button approves and the right one rejects; both read the typed opinion and
		// close the dialog after sending the request.
		leftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mUserSignTemp = mEditText.getText().toString();
				save(mUserSignTemp);
				dialog.dismiss();
			}
		});
		rightTv.setText("不通过");
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mUserSignTemp = mEditText.getText().toString();
				nOSave(mUserSignTemp);
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.getWindow().setLayout(x, y);
		dialog.show();
		
		return dialog;
	}
	//分享功能
	private void showShare() {
		// ShareSDK is initialized before OnekeyShare is built, and on every share call.
		ShareSDK.initSDK(this);
		OnekeyShare share = new OnekeyShare();
		// 关闭sso授权
		share.disableSSOWhenAuthorize();
		share.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.d("TAG", "onError");
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.d("TAG", "onCancel");
			}
		});
		// 分享时Notification的图标和文字
		share.setNotification(R.drawable.message, getString(R.string.app_name));
		// 标题
		share.setTitle("综合办公");
		// Every link in the share points to Cache.INFO_SHARE_URL followed by the notice id.
		share.setTitleUrl(Cache.INFO_SHARE_URL + noticeId);
		// 文本
		share.setText(noticeTitle.getText().toString());
		// 网络图片
		share.setImageUrl(coverUrl);
		// 地址
		share.setUrl(Cache.INFO_SHARE_URL + noticeId);
		share.setSiteUrl(Cache.INFO_SHARE_URL + noticeId);
		// 启动分享GUI
		share.show(this);
	}
	
	/**
	 * 获取点赞
	 */
	public void callRestGettPraise(){
		// The comment list endpoint returns comments and praises together; only the praise entries
		// are used here.
		AsyncHttpclient.post("/resources/comment/list",client.getPraiseParams(noticeId),new TextHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, org.apache.http.Header[] arg1,
										  String arg2, Throwable arg3) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int arg0, org.apache.http.Header[] arg1,
										  String response) {
						Log.i("NMARest", "\n response:\n" + response);
						try {
							resInfo = getResult(response);
							if(resInfo == null || resInfo.getSuccess() != 0){
								return;
							}
							// 获取评论列表数.这个集合中也包含点赞的集合
							List<Map<String, String>> listResult = resInfo.getList("COMMON_LIST");
							praiseList = new ArrayList<Map<String, String>>();
							for (Map<String, String> m : listResult) {
								// Entries with COMMON_TYPE "1" are praises; the count is set to
								// the running size, so it ends at the number of praises.
								if(m.get("COMMON_TYPE").equals("1") ){
									praiseList.add(m);
									mPraiseNum = praiseList.size();
									// When the current user's own praise is found, its id is kept
									// so it can be cancelled later.
									if(m.get("COMMON_USER_ID").equals(Cache.SID)){
										praiseId = m.get("COMMON_ID");
									}
								}
							}
							if(praiseList == null || praiseList.size() < 0){
								return;
							}
							mPraisedCuont = "已赞  " + praiseList.size();
							mPraiseTV.setText(mPraisedCuont);
							mPraiseTV.invalidate();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							// This block runs even after the early return above, so the comment
							// list is always requested next when comments are allowed.
							if(StringHelper.isNotBlank(allowCommont) && allowCommont.equals("1")){
								callRestGetNoticeCommentList();
							}
						}
					}
				},
				true); 
	}

	/***
	 * 播放手机旋转的引导动画，点击后移除引导视图
	 * @param holder 引导视图所在的父布局
	 * @param con 引导视图
	 */
	@Override
	public void eventDeal(final FrameLayout holder, View con) {
		//得到动画的播放  
	    AnimationSet anim = new AnimationSet(true);  
	    //添加动画效果  
	    LinearInterpolator lin = new LinearInterpolator();  
	    //旋转90度  
	    RotateAnimation am = new RotateAnimation(0,90,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//以自身中心为轴旋转  
	    am.setDuration(1300);//动画持续播放的时间  
	    am.setFillAfter(true);  
	    am.setInterpolator(lin);  
	    anim.addAnimation(am);  
		// Closes any loading dialog so it does not cover the guide.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		final ImageView iv1 = (ImageView) con.findViewById(R.id.port_phone);  
        final ImageView iv2 = (ImageView) con.findViewById(R.id.land_phone);  
	    anim.setFillAfter(true);
	    //对动画播放的时间监听  
	    anim.setAnimationListener(new AnimationListener() {  
	          
	        @Override  
	        public void onAnimationStart(Animation animation) {  
	        }  
	        //动画重复的时候  
	        @Override  
	        public void onAnimationRepeat(Animation animation) {  
	      
	        }  
	        /** 
	         * 动画结束时 
	         */  
	        @Override  
	        public void onAnimationEnd(Animation animation) {  
	      
	            iv1.clearAnimation();  
	            iv1.setVisibility(View.INVISIBLE);  
	            iv2.setVisibility(View.VISIBLE);
	        }  
	    });  
	    iv1.startAnimation(anim);
		// Any tap on the guide removes it from its parent.
		con.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				holder.removeView(arg0);
			}
		});
	}
	
	
	// 获得通知详细信息的网络请求
	public void callRestGetNoticeView() {
		// Loads the notice detail and fills the whole page from it. A successful load goes on to
		// the praise list, which then goes on to the comments.
		AsyncHttpclient.post("/resources/ebulletin/view",client.GetNoticeViewParams(noticeId), new TextHttpResponseHandler() {

			public void onStart() {
				if (ConfigurationHelper.getPropertyByStr("platform.code").equals("SGF")) {
					progressDialog = CustomProgressDialog.show(activity, "",
							"正在获取执行通告详情,请稍候...");
				} else {
					progressDialog = CustomProgressDialog.show(activity, "",
							"正在获取公告详情,请稍候...");
				}
			};

			public void onSuccess(int arg0,
					org.apache.http.Header[] arg1, String response) {
				Log.i("NMARest", "\n response:\n" + response);
				// Opening an unread notice sends a refresh broadcast before the response is
				// parsed, so it goes out even when the load fails.
				if(unReadFlag){
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
				}
				try {
					resInfo = getResult(response);
					if(resInfo == null || resInfo.getSuccess() != 0){
						showToast(activity, "获取详情失败！",Constants.TOAST_TYPE.ALERT, 0);
						// A revoked notice is reported by its message text; ignoreWork then clears
						// the matching to-do item on the server.
						if(resInfo.getMsg().indexOf("该公告已被撤销") != -1){
							ignoreWork(noticeId);
						}
						// A widget launch has no screen behind it, so a failed load opens the main
						// screen.
						if(StringHelper.isNotBlank(from) && from.equals("widget")){
							startActivity(new Intent(NoticeViewActivity.this,MainActivity.class));
						}
						return ;
					}
					//发送广播去更新外面的数据
					Intent intent =new Intent("com.bribetor.REFRESH_OFFICE_LIST");
					intent.putExtra("postion", postion);
					sendBroadcast(intent);
					startService(new Intent(getApplicationContext(),AppWidgetService.class));
					//未读时更新未读数
					if(unReadFlag){
						Intent intent1 =new Intent("com.bribetor.REFRESH_TYPE_UNREAD");
						intent1.putExtra("num", -1);
						intent1.putExtra("typeId",mTypeId);
						sendBroadcast(intent1);
					}
					if(resInfo != null && resInfo.getSuccess() == 0){
						String cover_url = resInfo.getString("COVER_URL");
						// A notice without a cover uses a default logo image as the share image.
						if(StringHelper.isBlank(cover_url)){
							coverUrl = "http://www.portal.example/ioop-bcs-web/logo.png";
						}else{
							coverUrl = resInfo.getString("COVER_URL");
						}
						noticeTitle.setText(StringHelper.dealHtml(StringHelper.changeEscapeCharacter(resInfo.getString("BULLETIN_TITLE"))));
						noticeDate.setText(resInfo.getString("SEND_TIME"));

						String audit_state = resInfo.getString("AUDIT_STATE");
						allowCommont = resInfo.getString("ALLOW_COMMENT");
						strAllAudit = resInfo.getString("AUDIT_RIGHT");
						deleteright = resInfo.getString("DELETE_RIGHT");

						//判断当前页面右上角的内容信息
						if(StringHelper.isNotBlank(strAllAudit) && strAllAudit.equals("1") && StringHelper.isNotBlank(deleteright) && deleteright.equals("1")){
							commonTopOptRightTv.setVisibility(View.GONE);
							commonTopOptRightBtn.setVisibility(View.VISIBLE);
							// If the limits leave no entries, the menu button stays hidden.
							if(mNoticeMenuList.size()<1){
								commonTopOptRightBtn.setVisibility(View.GONE);
							}
							initAnimation(new OptAnimation(),mNoticeMenuList,"notice");

						}else if(StringHelper.isNotBlank(strAllAudit) && strAllAudit.equals("1")){

							commonTopOptRightTv.setVisibility(View.GONE);
							commonTopOptRightBtn.setVisibility(View.VISIBLE);
							mNoticeMenuList.clear();
							getAuditData();
							if(mNoticeMenuList.size()<1){
								commonTopOptRightBtn.setVisibility(View.GONE);
							}
							initAnimation(new OptAnimation(),mNoticeMenuList, "notice");

						}else if(StringHelper.isNotBlank(deleteright) && deleteright.equals("1")){
							commonTopOptRightTv.setVisibility(View.GONE);
							commonTopOptRightBtn.setVisibility(View.VISIBLE);
							// getdelData appends to the existing list rather than building a new
							// one, so the list is cleared first.
							mNoticeMenuList.clear();
							getdelData();
							if(mNoticeMenuList.size()<1){
								commonTopOptRightBtn.setVisibility(View.GONE);
							}
							initAnimation(new OptAnimation(),mNoticeMenuList,"notice");

						}else {
							if(Cache.LIMIT_FUNCTION.contains("notice_share")){
								commonTopOptRightTv.setVisibility(View.GONE);
							}else{
								commonTopOptRightTv.setText("分享");
								commonTopOptRightTv.setVisibility(View.VISIBLE);
							}
							commonTopOptRightBtn.setVisibility(View.GONE);
							commonTopOptRightTv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showShare();
								}
							});
						}
						mReadCuont ="已阅  "+resInfo.getString("READ_COUNT");
						mUnReadCuont ="未阅  "+resInfo.getString("NO_READ_COUNT");
						mReadCountTv.setText(mReadCuont);
						mUnReadCuontTv.setText(mUnReadCuont);
						
						mHasPraise = resInfo.getString("HAS_PRAISED");
						// "00B" shows the praised icon and makes the popup offer cancel; any other
						// value offers praise.
						if(StringHelper.isNotBlank(mHasPraise) && mHasPraise.equals("00B")){//点赞
							mPraiseIV.setBackgroundResource(R.drawable.notice_praise);
							mPopupPraiseTV.setText("取消");
						}else{//未点赞
							mPraiseIV.setBackgroundResource(R.drawable.notice_unpraise);
							mPopupPraiseTV.setText("赞");
						}
						// This stylesheet goes in front of the body: table borders collapse, long
						// words break, and images float left at 99% width.
						String contentStyle = "<style type=text/css> table{ border-collapse:collapse;}   th, td{   border: 2px solid ;} *{ word-break: break-all; } img{float: left; width:99% }  </style>";
						content = resInfo.getString("BULLENIN_CONTENT");
						// Zero line heights would collapse the text, so they become 20px in the
						// double-quoted, single-quoted and bare forms.
						content = content.replaceAll("style=\"line-height: 0px;\"", "style=\"line-height: 20px;\"");
						content = content.replaceAll("style'line-height: 0px;'", "style='line-height: 20px;'");
						content = content.replaceAll("line-height: 0px;", "line-height: 20px;");

						//去掉固定的高度
						content = content.replaceAll("height:\\s+\\d{2,}px;", "height: auto;");
						// Indents of two or more digits become 40px in upper and lower case, for
						// example "text-indent: 120px" becomes "text-indent: 40px".
						content = content.replaceAll("TEXT-INDENT:\\s+\\d{2,}px", "TEXT-INDENT: 40px");
						content = content.replaceAll("text-indent:\\s+\\d{2,}px","text-indent: 40px" );
						// Removes width attributes and inline width styles from img tags so the
						// 99% width rule in the stylesheet takes effect.
						content = replaceHtmlTag(content,"img","width");

						// The page loads with no base URL, so relative "../../" image sources
						// would not resolve. They are prefixed with getOaUrl(), for example
						// src="../../a.png" becomes src="<oa url>/../../a.png".
						String s6 = content.replaceAll("src=\"\\.\\./\\.\\./" ,"src=\"" + getOaUrl() + "/\\.\\./\\.\\./") ; 
						content = contentStyle + s6;
						noticeContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
						noticeContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
						noticeContent.setVisibility(View.VISIBLE);
						noticeIssue.setText(resInfo.getString("SEND_PERSON"));
						noticeRange.setText(resInfo.getString("SCOPE_STATE"));
						clickTimes.setText(resInfo.getString("CLICK_NUM"));

						//获取附件列表
						List<Map<String, String>> ls = resInfo.getList("INFO_FILE_LIST");
						// Each attachment row becomes a FileInfo; the attachment block is shown
						// only when at least one file exists.
						if (ls != null && ls.size() > 0) {
							for(int i=0;i<ls.size();i++){
								FileInfo fileInfo = new FileInfo();
								fileInfo.setFileId(ls.get(i).get("INFO_FILE_ID"));
								fileInfo.setFileName(ls.get(i).get("INFO_FILE_TITLE"));
								fileInfo.setFileType(ls.get(i).get("INFO_FILE_TITLE"));
								fileInfo.setFileSize(ls.get(i).get("INFO_FILE_SIZE"));
								fileInfo.setaUrl(ls.get(i).get("INFO_FILE_URL"));
								fileList.add(fileInfo);
							}
						}
						if (fileList != null && fileList.size() > 0) {
							fileView.setVisibility(View.VISIBLE);
							setFileRowView(fileContains, activity, fileList, 1);
						}
						// 如果有审核意见则显示
						if (audit_state != null && !audit_state.equals("")) {
							noticeAuditTit.setVisibility(View.VISIBLE);
							noticeAuditCon.setVisibility(View.VISIBLE);
							noticeAuditCon.setText(resInfo.getString("AUDIT_STATE"));
						}
						// When comments are allowed, the input bar is shown unless the
						// notice_commit limit applies; when they are not, the bar and the comment
						// heading are both hidden.
						if(StringHelper.isNotBlank(allowCommont) && allowCommont.equals("1")){
							if(Cache.LIMIT_FUNCTION.contains("notice_commit")){
								bottomLL.setVisibility(View.GONE);
							}else{
								bottomLL.setVisibility(View.VISIBLE);
							}
						}else{
							bottomLL.setVisibility(View.GONE);
							mNoticeCommentTitle.setVisibility(View.GONE);
						}

						try {
							String imgUrl;
							// The sender's avatar URL comes from the local contacts database. Only
							// a URL containing '&' is shown, cut at the first '&': "x.png&t=1"
							// becomes "x.png". Otherwise the sender's name, or a placeholder if it
							// is empty, is shown over the default head image.
							if(ContactDbHelper.getImageUrl(resInfo.getString("BULLETIN_SEND_USERID")) == null){
								imgUrl = "";
							}else{
								imgUrl = ContactDbHelper.getImageUrl(resInfo.getString("BULLETIN_SEND_USERID"));
							}
							if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("&")) {
								imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
								mHeadNameTv.setVisibility(View.GONE);
								mHeadImg.setTag(imgUrl);
								ImageHelper.displayImage(mHeadImg);
							}else{
								mHeadNameTv.setVisibility(View.VISIBLE);
								if(resInfo.getString("SEND_PERSON").equals("")){
									mHeadNameTv.setText("无");
								}else{
									mHeadNameTv.setText(getName(resInfo.getString("SEND_PERSON")));
								}
								mHeadImg.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHeadNameTv.setVisibility(View.VISIBLE);
							if(resInfo.getString("SEND_PERSON").equals("")){
								mHeadNameTv.setText("无");
							}else{
								mHeadNameTv.setText(getName(resInfo.getString("SEND_PERSON")));
							}
							mHeadImg.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						}
					}else{
						// Shows only the part after the first colon, so "E01:denied" shows as
						// "denied".
						String ss = resInfo.getMsg();
						if(ss.contains(":")){
							ss = ss.substring(ss.indexOf(":") + 1, ss.length());
						}
						showToast(activity,ss,Constants.TOAST_TYPE.ALERT, 0);
					}

				} catch (Exception e) {
					if(StringHelper.isNotBlank(from) && from.equals("widget")){
						startActivity(new Intent(NoticeViewActivity.this,MainActivity.class));
					}
					e.printStackTrace();
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Only a successful detail load goes on to the praise list, which then loads
					// the comments.
					if(resInfo != null && resInfo.getSuccess() == 0){
						callRestGettPraise();
					}
				}
			}

			@Override
			public void onFailure(int arg0,
								  org.apache.http.Header[] arg1, String arg2, Throwable arg3) {
				try {
					showToast(activity, "获取详情失败！", Constants.TOAST_TYPE.ALERT, 0);
					if (StringHelper.isNotBlank(from) && from.equals("widget")) {
						startActivity(new Intent(NoticeViewActivity.this, MainActivity.class));
					}
				} catch (Exception e) {
					if(StringHelper.isNotBlank(from) && from.equals("widget")){
						startActivity(new Intent(NoticeViewActivity.this,MainActivity.class));
					}
					e.printStackTrace();
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// resInfo here holds whatever response was parsed last, not this failed
					// request's.
					if (resInfo != null && resInfo.getSuccess() == 0 && StringHelper.isNotBlank(allowCommont) && allowCommont.equals("1")) {
						callRestGetNoticeCommentList();
					}
				}
			}
		},
		true);
	}

	// 获得通知审核信息的网络请求
	public void callRestGetNoticeAudit() {
		// Sends the audit decision and opinion that save or nOSave set just before.
		AsyncHttpclient.post("/resources/ebulletin/audit",client.GetNoticeAuditParams(noticeId,mAuditContent,mAuditState), new TextHttpResponseHandler() {

			public void onStart() {
				// Closes any open dialog before showing a loading dialog that the user cannot
				// cancel.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = CustomProgressDialog.show(activity, "",
						"正在保存意见，请稍候...", false);
			};

			public void onSuccess(int arg0,
					org.apache.http.Header[] arg1, String response) {
				Log.i("NMARest", "\n response:\n" + response);
				try {
					resInfo = getResult(response);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						noticeAuditTit.setVisibility(View.VISIBLE);
						noticeAuditCon.setVisibility(View.VISIBLE);
						noticeAuditCon.setText(mAuditContent);
						// Once audited, the audit right is dropped locally and the menu button is
						// replaced by the share text, so the notice cannot be audited again from
						// this screen.
						strAllAudit = "0";
						if(Cache.LIMIT_FUNCTION.contains("notice_share")){
							commonTopOptRightTv.setVisibility(View.GONE);
						}else{
							commonTopOptRightTv.setText("分享");
							commonTopOptRightTv.setVisibility(View.VISIBLE);
						}
						commonTopOptRightBtn.setVisibility(View.GONE);
						commonTopOptRightTv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showShare();
							}
						});
						showToast(activity, "审核成功！",Constants.TOAST_TYPE.INFO, 0);
						return ;
					} else {
						showToast(activity, "审核失败！",Constants.TOAST_TYPE.INFO, 0);
						return ;
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity, "审核失败!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int arg0,
					org.apache.http.Header[] arg1, String arg2, Throwable arg3) {
				// msg is used only when blank, and then gets the default audit-failure text;
				// requestFailTips receives the last parsed resInfo.
				if(StringHelper.isBlank(msg)){
					msg = "审核失败!";
				}
				requestFailTips(resInfo, msg);

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		},true);
	}
	// 发表新的评论
	public void callRestSubmitNoticeComment() {
		// The text is read when the request starts, so edits made while it runs are not sent.
		AsyncHttpclient.post("/resources/comment/save",client.GetSubmitCommentParams(noticeId,bottomEditText.getText().toString().trim()), new TextHttpResponseHandler() {

			public void onStart() {
				// Disabling the submit button blocks double submits; every success, failure and
				// exception path turns it back on.
				bottomTv.setEnabled(false);
			};

			public void onSuccess(int arg0,
					org.apache.http.Header[] arg1, String response) {
				Log.i("NMARest", "\n response:\n" + response);
				try {
					resInfo = getResult(response);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						bottomEditText.setText("");
						// Switches to refresh mode so the reload restarts at page 1 and the new
						// comment appears in the list.
						mPullOrUp = "00A";
						callRestGetNoticeCommentList();
					} else {
						showToast(activity, "提交评论失败!",Constants.TOAST_TYPE.ALERT, 0);
						return ;
					}
				} catch (Exception e) {
					showToast(activity, "提交评论失败!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					bottomTv.setEnabled(true);
				}
			}

			@Override
			public void onFailure(int arg0,
					org.apache.http.Header[] arg1, String arg2, Throwable arg3) {
				showToast(activity, "提交评论失败!",Constants.TOAST_TYPE.ALERT, 0);
				bottomTv.setEnabled(true);
			}
		},true);
	}
	/*
	 * 获取评论列表
	 */
	public void callRestGetNoticeCommentList() {
		
		// A load-more keeps the page counter unless the last response had no next page, in which
		// case it restarts at 1. A refresh always starts at 1. For example, after a first load of
		// page 1 succeeds, the counter is 2 and the next pull-up asks for page 2.
		if(mPullOrUp.equals("00B")){
			mPageNo = pageNextNum.equals("")?1:mPageNo;
		}else{		
			mPageNo = 1;	
		}
		AsyncHttpclient.post("/resources/comment/list",client.GetNoticeCommentListParams(noticeId,mPageNo), new TextHttpResponseHandler() {

			public void onStart() {
				// The flag is cleared after the first request, so pull refreshes run without a
				// dialog.
				if(isFirstIn){
					progressDialog = CustomProgressDialog.show(activity, "",
					"正在获取评论数据,请稍候...", true);
					isFirstIn = false;
				}
			};

			public void onSuccess(int arg0,
					org.apache.http.Header[] arg1, String response) {
				Log.i("NMARest", "\n response:\n" + response);
				try {
					resInfo = getResult(response);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						// The page counter moves forward only after a load succeeds, so a
						// failed request asks for the same page again.
						++mPageNo;
						// 获取评论列表数
						List<Map<String, String>> listResult = resInfo.getList("COMMON_LIST");
						// An empty NEXT_PAGE turns pulling off; otherwise only pulling from the
						// end is allowed, which loads the next page.
						pageNextNum = resInfo.getString("NEXT_PAGE");
						if(pageNextNum.equals("")){
							mPullToRefreshListView.setMode(Mode.DISABLED);
						}else{
							mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
						}
						// A null list, or an empty first page, resets the comments to a new empty
						// list.
						if (listResult == null || (listResult.size() == 0 && pageNum.equals("1"))) { // 暂无数据
							commentList = new ArrayList<Map<String, String>>();
						}else{
							// A refresh replaces the visible list and a load-more appends to it. Only
							// entries with COMMON_TYPE "0" are comments; type "1" entries in the
							// same list are praises.
							if(!mPullOrUp.equals("00B")){
								commentList.clear();
							}
							for (Map<String, String> m : listResult) {
								if(m.get("COMMON_TYPE").equals("0") ){
									commentList.add(m);
								}
							}
							// A new adapter is set and the list's height is measured again,
							// because the list is sized by its children inside the scroll view.
							adapter = new NoticeCommontAdapter(activity,commentList);
							mCommentListView.setAdapter(adapter);
							ListViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
							
						}
					}  else {
						if (StringHelper.isNotBlank(msg)) {
							showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
						} else {
							showToast(activity, "获取评论列表失败!",Constants.TOAST_TYPE.ALERT, 0);
						}
						return;
					} 
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity, "获取评论列表失败!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if(commentList.size() == 0){
					}
					// Ends the pull spinner in both success and failure so the list can be pulled
					// again.
					if(mPullToRefreshListView != null){
						mPullToRefreshListView.onRefreshComplete();						
					}

				}
			}

			@Override
			public void onFailure(int arg0, org.apache.http.Header[] arg1,
					String arg2, Throwable arg3) {
				try {
					if (StringHelper.isNotBlank(msg)) {
						showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
					} else {
						showToast(activity, "获取评论列表失败!",Constants.TOAST_TYPE.ALERT, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity, "获取评论列表失败!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if(commentList.size() == 0){
					}
					if(mPullToRefreshListView != null){
						mPullToRefreshListView.onRefreshComplete();						
					}
				}
			}
		},true);
	}
	/**
	 * 把里面的width设置掉
	 */
	public static String replaceHtmlTag(String str, String tag, String attrib) {
		//取得标签
		String regxpForTag = "<\\s*" + tag + "\\s+([^>]*)\\s*";
		//取得属性的名称
		String regxpForTagAttrib = attrib + "=\\s*\"([^\"]+)\"";
		//编译
		Pattern patternForTag = Pattern.compile(regxpForTag,Pattern.CASE_INSENSITIVE);
		//建立匹配的模版
		Pattern patternForAttrib = Pattern.compile(regxpForTagAttrib,Pattern.CASE_INSENSITIVE);
		// For each img tag, captures its attributes up to the closing '>', removes the first
		// case-insensitive width="..." attribute, and rebuilds the tag. The '>' is outside the
		// match, so it stays in place.
		Matcher matcherForTag = patternForTag.matcher(str);
		//开始拼装数据
		StringBuffer sb = new StringBuffer();
		//判断str中是否含有matcherForTag模版中的内容
		boolean result = matcherForTag.find();
		//判断是否有匹配成功的
		while (result) {
			// The rebuilt tag always opens as an img tag, matching the tag passed in by the detail
			// handler.
			StringBuffer sbreplace = new StringBuffer("<img  ");
			//找到匹配的数据根据patternForAttrib模版进行匹配
			Matcher matcherForAttrib = patternForAttrib.matcher(matcherForTag.group(1));
			//能够找到
			if (matcherForAttrib.find()) {
				//把找到的内容直接过滤掉
				matcherForAttrib.appendReplacement(sbreplace, "");
			}
			matcherForAttrib.appendTail(sbreplace);
			// Inline width declarations in px or auto are removed too. '<img width="500"
			// style="width: 500px;" src="a">' becomes '<img   style="" src="a">'.
			matcherForTag.appendReplacement(sb, sbreplace.toString().replaceAll("width\\s*:\\s*\\d+px;|width\\s*:\\s*auto;", ""));
			result = matcherForTag.find();
		}
		// Copies the text after the last match; input with no img tag comes back unchanged.
		matcherForTag.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Builds the full menu from scratch: audit, then share unless notice_share is limited, then
	 * delete. With the limit in place it holds two entries.
	 */
	public void getData(){
		mNoticeMenuList = new ArrayList<HashMap<String, String>>();
		mFastLaunchMap=new HashMap<String, String>();
		mFastLaunchMap.put("name","审核");
		mFastLaunchMap.put("type","bulletin_audit");
		mNoticeMenuList.add((HashMap) mFastLaunchMap);
		if(!Cache.LIMIT_FUNCTION.contains("notice_share")){
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name","分享");
			mFastLaunchMap.put("type","bulletin_share");
			mNoticeMenuList.add((HashMap) mFastLaunchMap);
		}
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name","删除");
		mFastLaunchMap.put("type","bulletin_del");
		mNoticeMenuList.add((HashMap) mFastLaunchMap);
	}

	/**
	 * Replaces the menu with audit and, unless limited, share, for users who can audit but not
	 * delete.
	 */
	public void getAuditData(){
		mNoticeMenuList = new ArrayList<HashMap<String, String>>();
		mFastLaunchMap=new HashMap<String, String>();
		mFastLaunchMap.put("name","审核");
		mFastLaunchMap.put("type","bulletin_audit");
		mNoticeMenuList.add((HashMap) mFastLaunchMap);
		if(!Cache.LIMIT_FUNCTION.contains("notice_share")){
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name","分享");
			mFastLaunchMap.put("type","bulletin_share");
			mNoticeMenuList.add((HashMap) mFastLaunchMap);
		}
	}
	/**
	 * Appends share (unless limited) and delete to the current list without clearing it, so
	 * callers clear the list first.
	 */
	public void getdelData(){
		if(!Cache.LIMIT_FUNCTION.contains("notice_share")){
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name","分享");
			mFastLaunchMap.put("type","bulletin_share");
			mNoticeMenuList.add((HashMap) mFastLaunchMap);
		}
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name","删除");
		mFastLaunchMap.put("type","bulletin_del");
		mNoticeMenuList.add((HashMap) mFastLaunchMap);
	}

	/**
	 * 右上角菜单项的处理
	 */
	private class OptAnimation implements IOptAnimation {
		@Override
		public void disApear(String tag) {
			disappear();
		}

		@Override
		public void toActivity(String type) {
			if (type.equals("bulletin_share")) { // 分享
				showShare();
			} else if (type.equals("bulletin_audit")) { // 审核
				audit();
			} else if(type.equals("bulletin_del")){ // 删除
				// Delete asks for confirmation first; the dialog's left button runs
				// leftClickListener, which does the delete.
				mTipDialog = new TipDialog(getApplicationContext(),0.8,0.3,"你确认要删除吗?", null, null, leftClickListener).getInstance();
			}
			commonTopOptRightTv.startAnimation(antiopenwiseAm);
			mCanversLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 左边的点击事件
	 */
	private OnClickListener leftClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (mTipDialog != null) {
				mTipDialog.dismiss();
			}
			deleteNotice();
		}
	};

	/**
	 * Marks the to-do item with this id as read on the server. A network failure is silent, while
	 * a server rejection or an unparsable reply shows a failure tip.
	 */
	public void ignoreWork(String id){
		AsyncHttpclient.post("/resources/toDo/readDynamic",mClient.getIgnorWorkParams(id), new TextHttpResponseHandler() {
					@Override

					public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {

					}

					@Override
					public void onSuccess(int i, org.apache.http.Header[] headers, String s) {
						try {
							resInfo = getResult(s);
							if (resInfo != null && resInfo
									.getSuccess() == 0) {
								return;
							} else {
								if(StringHelper.isBlank(msg)){
									msg = "忽略失败！";
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							requestFailTips(null, "忽略失败！");
						}

					}
				},true
		);
	}
	/**
	 * Deletes the notice. On success it tells the notice list to lower this type's count by one
	 * and closes the screen without setting a result.
	 */
	public void deleteNotice() {
		AsyncHttpclient.post("/resources/ebulletin/delete",client.GetNoticedelParams(noticeId), new TextHttpResponseHandler() {

			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "",
						"正在删除公告,请稍候...");
			};

			public void onSuccess(int arg0,
								  org.apache.http.Header[] arg1, String response) {
				try {
					resInfo = getResult(response);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						Intent intent = new Intent("com.bribetor.REFRESH_NOTICE_LIST");
						intent.putExtra("num",-1);
						intent.putExtra("typeId",mTypeId);
						sendBroadcast(intent);
						finish();
						return;
					} else {
						showToast(activity, "删除公告失败！",Constants.TOAST_TYPE.ALERT, 0);
					}
				} catch (Exception e) {
					showToast(activity, "删除公告失败！",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int arg0,
								  org.apache.http.Header[] arg1, String arg2, Throwable arg3) {
				showToast(activity, "删除公告失败！",Constants.TOAST_TYPE.ALERT, 0);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		},true);
	}

}
