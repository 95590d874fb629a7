/*
 * Shows the details of one mail. onCreate reads the mail id and options from the launching intent,
 * builds the action menu and posts a detail request. The success callback copies the response into
 * instance fields, the static detail map, the read and unread lists and fileList, then sets loaded
 * and calls updateUI to render. Menu entries and buttons route through toActivity or forClick into
 * reply, forward, edit, delete or revoke, and each does nothing until loaded is true. Reply-type
 * actions rewrite MAIL_CONTENT in the static detail map and assign MailClient.fileList before
 * starting MailAddActivity with an opt code, so the next screen depends on this shared state.
 */
package com.bribetor.androidnma.activity.mail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.util.Constants;
import com.bribetor.util.GuideMode;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class MailViewActivity extends BaseActivity {

	private Button btnBack;
	private TextView titleTv;
	private TextView senderTv;
	private TextView mainReciverTv;
	private TextView copyReciverTv;
	private LinearLayout fileLayout;
	private LinearLayout filesLayout;
	private WebView contentWV;
	//详情界面已读和未读
	public static List<Map<String, String>> lsRead = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> lsUnRead= new ArrayList<Map<String, String>>();
	private IOptAnimation iOptAnimation;
	private List<HashMap<String, String>> mMailMenuList;
	private Map<String, String> mFastLaunchMap;
	private ScrollView mailLayout;
	/**
	 * Holds the data map of the last successful detail response; replayContent, resend and mailAdd
	 * overwrite its MAIL_CONTENT entry before opening MailAddActivity.
	 */
	public static Map detail;
	private String title;
	private String content;
	private String sender;
	private String sendTime;
	private String mailId;
	private String mainRevicer;
	private String copyRevicer;
	/**
	 * When true, the list position is read from the intent, back() returns result 1000 instead of
	 * reopening MainActivity, and delete or revoke skip setResult(RESULT_OK).
	 */
	private boolean bIfFromHome;
	/**
	 * When true, a successful load also broadcasts NOTIFY_REFRESH.
	 */
	private boolean unReadFlag;
	private BaseActivity.PopupWindows pw;
	/**
	 * 请求失败时的提示信息
	 */
	private String msg = "";
	/**
	 * Stays false until the detail callback succeeds; every reply, forward, edit and delete method
	 * checks it, so taps before the response arrives are ignored.
	 */
	private boolean loaded = false;
	private MailClient mailClient = new MailClient();
	/**
	 * Filled from MAIL_FILE_LIST on a successful load and handed to MailClient.fileList by the
	 * reply-all, reply-with-original, forward and edit actions.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	private String from = "";
	/**
	 * Stays -1 unless bIfFromHome is true; it is sent with the read-status broadcast.
	 */
	private int postion = -1; //列表中的位置，随刷新广播发出
	private String mailBox;
	/**
	 * Defaults to 10. A value of 4 swaps the reply entries in the menu for edit and revoke, and
	 * makes resend start MailAddActivity directly with opt 2.
	 */
	private int mailOpt = 10;
	private TextView mainSendMoreTv;
	private TextView mainSendUpTv;
	private TextView copySendMoreTv;
	private TextView copySendUpTv;
	private LayoutInflater mInflater;
	private View mFileLineTop;
	private View mFileLineBottom;
	/** 用户图像 */
	private ImageView mHeadImg;
	/** 用户名称简称显示 */
	private TextView mHeadNameTv;
	/** 已阅数 */
	private TextView mReadCountTv;
	/** 未阅数 */
	private TextView mUnReadCuontTv;
	/** 已阅数 */
	private String mReadCuont;
	/** 未阅数 */
	private String mUnReadCuont;
	private LinearLayout mBottomLl;
	private LinearLayout mBottomReplyLl;
	private TextView mBottomReplyTv;
	private String mHeadId;
	public ScrollView mScrollView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it after
		// the content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mail_view);
		activity = this;
		mailId = this.getIntent().getStringExtra("mailId");
		from = this.getIntent().getStringExtra("from");
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		unReadFlag = getIntent().getBooleanExtra("unReadFlag", false);
		mailBox = getIntent().getStringExtra("mailbox");
		mailOpt = getIntent().getIntExtra("opt", 10);
		if(bIfFromHome){
			postion = getIntent().getIntExtra("postion", -1);
		}
		// The success callback reads sender avatar URLs through ContactDbHelper.getImageUrl, so
		// the contact database is opened first if it is closed.
		ContactDbHelper dbHelper= new ContactDbHelper(this);
		if (!dbHelper.bIfDBOpen()){
			ContactDbHelper.open();
		}
		// The order matters: initAnimation needs the menu list built by getData, and the detail
		// callbacks write into views found by initLayout. Without a mailId the screen shows a
		// toast and closes.
		if (mailId != null) {
			initLayout();
			getData();
			initAnimation(new OptAnimation(), mMailMenuList, "mail");
			
			getMailDetailData();
		} else {
			showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.INFO, 0);
			finish();
		}
	}
	
	private void initLayout(){
		//公共头部信息及事件
		initCommonTopOptBar(new String[] { "",
				getResources().getString(R.string.top_title_mail_view), "" }, "", false, true);
		commonTopOptRightBtn.setVisibility(View.VISIBLE);
		titleTv = (TextView) findViewById(R.id.tv_title);
		senderTv = (TextView) findViewById(R.id.tv_sender);
		mainReciverTv = (TextView) findViewById(R.id.tv_main_reciver);
		copyReciverTv = (TextView) findViewById(R.id.tv_copy_reciver);
	    fileLayout = (LinearLayout) findViewById(R.id.layout_file);
	    filesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
	    mFileLineTop = (View) findViewById(R.id.mail_file_line_top);
	    mFileLineBottom = (View) findViewById(R.id.mail_file_line_bottom);
	    mHeadImg = (ImageView) findViewById(R.id.mail_view_listitem_pic);
	    mHeadNameTv = (TextView) findViewById(R.id.mail_view_person_name_short);
		mailLayout  = (ScrollView)findViewById(R.id.layout_mail);
		contentWV = (WebView) findViewById(R.id.wv_content);
		contentWV.setVerticalScrollBarEnabled(false);
		contentWV.setVisibility(View.GONE);
		mReadCountTv = (TextView) findViewById(R.id.mail_view_read);
		mUnReadCuontTv = (TextView) findViewById(R.id.mail_view_unread);
		//已阅的点击事件
		mReadCountTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(activity, MailReaCouActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		//未阅的点击事件
		mUnReadCuontTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				 intent.setClass(activity,MailReaCouActivity.class);
				 intent.putExtra("type", "0");
				 startActivity(intent);
			}
		});
		//主送的查看更多/收起的事件
		mainSendMoreTv=(TextView)findViewById(R.id.mail_mainsend_view_more_tv);
		// The more/up links form a toggle pair: more expands to 200 lines and up collapses to 2.
		// While the recipient text is null a tap changes nothing.
		mainSendMoreTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mainRevicer!=null){
					    mainSendUpTv.setVisibility(View.VISIBLE);
					    mainSendMoreTv.setVisibility(View.GONE);
					    mainReciverTv.setMaxLines(200);
    					mainReciverTv.setText(mainRevicer);
				  }
			}
		});
		mainSendUpTv=(TextView)findViewById(R.id.mail_mainSend_view_up_tv);
		mainSendUpTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mainRevicer!=null){
					mainSendMoreTv.setVisibility(View.VISIBLE);
					mainSendUpTv.setVisibility(View.GONE);
					mainReciverTv.setMaxLines(2);
					mainReciverTv.setText(mainRevicer);
				}
			}
		});
		//抄送的查看更多/收起的事件
		copySendMoreTv=(TextView)findViewById(R.id.mail_copysend_view_more_tv);
		copySendMoreTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(copyRevicer!=null){
    					copySendUpTv.setVisibility(View.VISIBLE);
    					copySendMoreTv.setVisibility(View.GONE);
    					copyReciverTv.setText(copyRevicer);
    					copyReciverTv.setMaxLines(200);
				}
			}
		});
		copySendUpTv=(TextView)findViewById(R.id.mail_copySend_view_up_tv);
		copySendUpTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(copyRevicer!=null){
    					copySendMoreTv.setVisibility(View.VISIBLE);
    					copySendUpTv.setVisibility(View.GONE);
    					copyReciverTv.setText(copyRevicer);
    					copyReciverTv.setMaxLines(2);
				}
			}
		});
		//引导相关
		mInflater = LayoutInflater.from(this);
		mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
		// Registers the guide overlay layout for this screen; eventDeal animates it.
		setGuideMode(GuideMode.VIEW);
		setGuideResId(R.layout.guide_mail_view_layout);
		// 底部已阅/未阅栏
		mBottomLl = (LinearLayout) findViewById(R.id.mail_view_read_bottom_ll);
		// 回复框
		mBottomReplyLl = (LinearLayout) findViewById(R.id.mail_view_bottom_reply_ll);
		mBottomReplyTv = (TextView) findViewById(R.id.mail_view_bottom_replay_title_tv);
	}

	/**
	 * 销毁处理
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lsRead = null;
		lsUnRead = null;
	}
	
	/**
	 * Menu order is forward, then edit and revoke when mailOpt is 4 or reply, reply with original
	 * and reply all otherwise, then delete. So mailOpt 10 gives five entries and mailOpt 4 gives
	 * four. Each entry's type is the key that OptAnimation.toActivity dispatches on.
	 */
	public void getData() {
		mMailMenuList = new ArrayList<HashMap<String, String>>();
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name", "转发");
		mFastLaunchMap.put("type", "mailResend");
		mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
		// opt为4时提供编辑和撤销，否则提供各种回复
		if (mailOpt == 4) {
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name", "编辑");
			mFastLaunchMap.put("type", "mailViewEdit");
			mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name", "撤销");
			mFastLaunchMap.put("type", "mailRevoke");
			mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
		} else {
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name", "回复");
			mFastLaunchMap.put("type", "mailReply");
			mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name", "带原文回复");
			mFastLaunchMap.put("type", "mailReplyContent");
			mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name", "回复所有人");
			mFastLaunchMap.put("type", "mailReplyAll");
			mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
		}
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name", "删除");
		mFastLaunchMap.put("type", "mailViewDel");
		mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
	}

	/**
	 * Renders the fields saved by the detail callback. Any exception is printed and swallowed, so
	 * a bad field leaves the rest of the view as it was.
	 */
	private void updateUI(){
		Map detail = MailViewActivity.detail;
		try {
			if (detail != null) {
				// Only the first 19 characters of the send time are kept; for example, a
				// 23-character timestamp with fractional seconds loses its last 4 characters.
				if(sendTime.length()>19){
					sendTime = sendTime.substring(0, 19);
				}
				String displaySender = sender + " <font color='#858e99'>" + sendTime + "</span>";
				titleTv.setText(title);
				senderTv.setText(Html.fromHtml(displaySender));
				// Recipient text longer than 200 characters starts collapsed to 2 lines with the
				// more link shown. Shorter text gets up to 200 lines and no link.
				if( mainRevicer != null && mainRevicer.length()>200){
					mainSendMoreTv.setVisibility(View.VISIBLE);
					mainReciverTv.setMaxLines(2);
					mainReciverTv.setText(mainRevicer);
				}else{
					mainReciverTv.setMaxLines(200);
					mainReciverTv.setText(mainRevicer);
				}
				if(copyRevicer != null && copyRevicer.length()>200){
					copySendMoreTv.setVisibility(View.VISIBLE);
					copyReciverTv.setMaxLines(2);
					copyReciverTv.setText(copyRevicer);
				}else{
					copyReciverTv.setMaxLines(200);
					copyReciverTv.setText(copyRevicer);
				}
				if (StringHelper.isBlank(content)) {
					contentWV.setVisibility(View.GONE);
				} else {
					// 去掉会议链接
					content=content.replaceAll("<a href='../meeting[^']*'>.*?</a>", "");
					// 去掉待办链接
					content=content.replaceAll("<a href='../task[^']*'>.*?</a>", "");
					// 此处进行内容替换
					content = content.replaceAll("\\.\\./\\.\\./", getOaUrl()
							+ "/\\.\\./\\.\\./");
					// Raises a zero line height to 20px. Separate calls handle the double-quoted
					// and single-quoted spellings.
					content = content.replaceAll(
							"style=\"line-height: 0px;\"",
							"style=\"line-height: 20px;\"");
					content = content.replaceAll("style'line-height: 0px;'",
							"style='line-height: 20px;'");
					// Any indent of two or more digits, for example "TEXT-INDENT: 120px", becomes
					// 40px. Upper and lower case need separate calls because replaceAll is
					// case-sensitive, and \s+ requires at least one space after the colon.
					content = content.replaceAll(
							"TEXT-INDENT:\\s+\\d{2,}px",
							"TEXT-INDENT: 40px");
					// 统一缩进
					content = content.replaceAll(
							"text-indent:\\s+\\d{2,}px",
							"text-indent: 40px");
					// Strips width settings from img tags so the stylesheet below can size images
					// to the screen.
					content = replaceHtmlTag(content, "img", "width"); // 处理图片不能适应屏幕
					// 表格及换行样式
					String contentStyle="<style type=text/css> table{ border-collapse:collapse;}"+
										"   th, td{   border: 2px solid ;} "+
										 "*{ word-break: break-all; } img{float: left; width:99%; }  </style>";
					content =contentStyle+ content;// 加入样式
					// The base URL is null, so links in the body resolve only if they were made
					// absolute above.
					contentWV.loadDataWithBaseURL(null, content, "text/html",
							"UTF-8", null);
					contentWV.setVisibility(View.VISIBLE);
				}
				// The reply button is hidden only when the sender name is exactly "系统".
				if (sender != null && sender.equals("系统")) {
					// 回复
					this.findViewById(R.id.mail_view_reply).setVisibility(View.GONE);
				}
				// The attachment row and its divider lines stay hidden unless at least one
				// attachment was parsed.
				if (fileList != null && fileList.size() > 0) {
					setFileRowView(filesLayout, this, fileList, 1); // 附件处理
					fileLayout.setVisibility(View.VISIBLE);
					mFileLineTop.setVisibility(View.VISIBLE);
					mFileLineBottom.setVisibility(View.VISIBLE);
				}
				mailLayout.setVisibility(View.VISIBLE);
				titleTv.requestFocus();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取邮件详情
	 */
	private void getMailDetailData() {
		// Posts mailId and mailBox. The progress dialog appears in onStart and is dismissed in the
		// finally block of both outcomes.
		AsyncHttpclient.post("/resources/mail/detail", mailClient.getMailViewParams(mailId,mailBox), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(MailViewActivity.this,"","正在获取邮件详情，请稍候...",true);
			}

			@Override
			public void onFailure( int statusCode,  Header[] headers, String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
					showToast(activity, "获取详情失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception ex) {
					LogUtils.e(ex.getMessage());
					return;
				} finally {
					if(progressDialog!=null)progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess( int statusCode,  Header[] headers, String responseString) {
				try {
					// A success code of 0 marks a good response; anything else, or an unparsable
					// body, takes the failure branch.
					resInfo = getResult(responseString);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						detail = (Map) resInfo.getData();
						//通知组件该邮件状态修改为已阅
						Intent intent = new Intent("com.bribetor.REFRESH_OFFICE_LIST");
						intent.putExtra("postion", postion);
						sendBroadcast(intent);
						// 详细信息内容处理和数据组装
						title = (String) detail.get("MAIL_TITLE");//标题
						content = (String) detail.get("MAIL_CONTENT");//内容
						sender = (String) detail.get("SEND_USER_NAME");//发件人名字
						sendTime = (String) detail.get("SEND_TIME");//发件人时间
						mainRevicer=((String) detail.get("ADDR_TEXT"));//主送
						copyRevicer=((String) detail.get("COPY_TEXT"));//抄送
						// 获取发件人ID
						mHeadId = (String) detail.get("ADDRESSER");
						try {
							// 取数据库中对应的头像，显示之
							String imgUrl = ContactDbHelper.getImageUrl(mHeadId);
							if(imgUrl.indexOf("&") != -1){
								imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
								mHeadNameTv.setVisibility(View.GONE);
								mHeadImg.setTag(imgUrl); 
								ImageHelper.displayImage(mHeadImg);
							}else{
								mHeadNameTv.setVisibility(View.VISIBLE);
								// 邮件提取名字作为头像
								if (sender.equals("")) {
									mHeadNameTv.setText("无");
								} else {
									mHeadNameTv.setText(getName(sender));
								}
							}
						} catch (Exception e) {
							LogUtils.e("邮件获取详情时从数据库取头像报错："+e.getMessage());
							mHeadNameTv.setVisibility(View.VISIBLE);
							// 邮件提取名字作为头像
							if (sender.equals("")) {
								mHeadNameTv.setText("无");
							} else {
								mHeadNameTv.setText(getName(sender));
							}
						}
						// 设置默认的图标。
						mHeadImg.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						// The "AN" mailbox swaps the read/unread bar for a quick-reply bar. The
						// sender is appended to that bar's existing text, and a tap opens
						// MailRapidReplyActivity with request code 4321. onActivityResult is
						// empty, so the returned result is not handled.
						if ("AN".equals(mailBox)) {// AN邮箱显示快速回复栏
							mBottomLl.setVisibility(View.GONE);
							mBottomReplyLl.setVisibility(View.VISIBLE);
							mBottomReplyTv.append(sender);
							mBottomReplyLl.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MailViewActivity.this.activity, MailRapidReplyActivity.class);
									intent.putExtra("senderId", mHeadId);
									intent.putExtra("senderName", sender);
									intent.putExtra("title", title);
									startActivityForResult(intent, 4321);
									overridePendingTransition(R.anim.pop_enter,R.anim.pop_out);
								}
							});
						}else{
							// Other mailboxes show the counts, for example "已阅  3" when three
							// users have read the mail.
							mBottomReplyLl.setVisibility(View.GONE);
							// 已阅和未阅用户读取并赋值处理
							lsRead = resInfo.getList("READ_USERS");
							lsUnRead = resInfo.getList("NO_READ_USERS");
							if(lsRead == null){
								lsRead = new ArrayList<Map<String, String>>();
							}
							if(lsUnRead == null){
								lsUnRead = new ArrayList<Map<String, String>>();
							}
							mReadCountTv.setText("已阅  " + lsRead.size());
							mUnReadCuontTv.setText("未阅  " + lsUnRead.size());
						}
						// 附件信息解析并赋值
						List<Map<String, String>> ls = resInfo
								.getList("MAIL_FILE_LIST");
						// Each attachment map becomes a FileInfo; a missing MAIL_FILE_* key leaves
						// that field null.
						if (ls != null && ls.size() > 0) {
							for (int i = 0; i < ls.size(); i++) {
								FileInfo fileInfo = new FileInfo();
								fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
								fileInfo.setFileName(ls.get(i)
										.get("MAIL_FILE_TITLE"));
								fileInfo.setFileType(ls.get(i)
										.get("MAIL_FILE_TYPE"));
								fileInfo.setFileSize(ls.get(i)
										.get("MAIL_FILE_SIZE"));
								fileInfo.setaUrl(ls.get(i).get("MAIL_FILE_URL"));
								fileList.add(fileInfo);
							}
						}
						// loaded is set before updateUI, so the actions work as soon as the
						// content is drawn. RESULT_OK reports to the caller that the mail was
						// opened.
						loaded = true;
						if(unReadFlag)sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));//刷新消息列表
						setResult(RESULT_OK);
						updateUI();
					} else {
						// msg starts empty, so the default text is used unless something earlier
						// set it. The screen closes because there is nothing to show.
						if (StringHelper.isBlank(msg))
							msg = "获取邮件详情失败！";
						requestFailTips(resInfo, msg);
						finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity, "邮件详情获取失败!", Constants.TOAST_TYPE.INFO, 1);
					LogUtils.e("邮件详情获取失败："+e.getMessage());
				} finally {
					if(progressDialog!=null)progressDialog.dismiss();
				}

			}
		}, true);
	}

	/**
	 * 邮件删除
	 */
	private void mailDelete() {
		AsyncHttpclient.post("/resources/mail/delete", mailClient.deleteMailParams(mailId), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(MailViewActivity.this,"","正在删除邮件，请稍候...",true);
			}

			@Override
			public void onFailure( int statusCode,  Header[] headers, String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
					showToast(activity, "删除邮件失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception ex) {
					LogUtils.e(ex.getMessage());
					return;
				} finally {
					if(progressDialog!=null)progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess( int statusCode,  Header[] headers, String responseString) {
				try {
					resInfo = getResult(responseString);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						showToast(activity, "邮件删除成功!", Constants.TOAST_TYPE.INFO, 0);
						if(!bIfFromHome) setResult(RESULT_OK);
						if(isTaskRoot()){
							intent = new Intent(activity,MainActivity.class);
							startActivity(intent);
						}
						sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));//刷新消息列表
						finish();
					} else {
						if (StringHelper.isBlank(msg))
							msg = "邮件删除失败！";
						requestFailTips(resInfo, msg);
					}
				} catch (Exception e) {
					showToast(activity, e.getMessage(), Constants.TOAST_TYPE.INFO, 0);
				} finally {
					if(progressDialog!=null)progressDialog.dismiss();
				}
			}
		}, true);
	}
	
	/**
	 * Two button ids each lead to resend and to delete, so either layout variant reaches the same
	 * action.
	 */
	@Override
	public void forClick(View v) {
		int id = v.getId();
		switch (id) {
			//回复
			case R.id.mail_view_reply:
				reply();
				break;
			//转发
			case R.id.mail_view_resend:
				resend();
				break;
			//回复原文
			case R.id.mail_view_reply_content:
				replayContent();
				break;
			//回复所有
			case R.id.mail_view_reply_all:
				replayAll();
				break;
			//删除
			case R.id.mail_view_delete:
				delete();
				break;
			//转发
			case R.id.mail_view_resend_send:
				resend();
				break;
			//邮件编辑
			case R.id.mail_view_edit:
				mailAdd();
				break;
			//删除
			case R.id.mail_view_del_resend:
				delete();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only shows a confirmation dialog; its confirm button (leftClickListener) dismisses it and
	 * calls mailDelete.
	 */
	private void delete(){
		if(loaded){
			mTipDialog = new BaseActivity.TipDialog(getApplicationContext(), 0.8,
					0.3, "你确认要删除吗?", null, null, leftClickListener).getInstance();
		}
	}
	
	/**
	 * Opens the compose screen with opt 3 and no quoted body.
	 */
	private void reply() {
		if(loaded)optMail(3);
	}
	
	/**
	 * Builds a quoted body from the content with the prepended style block removed. The greedy .+
	 * reaches the last "</style>" on the first line of the content. The result goes into detail
	 * for MailAddActivity, which is opened with opt 5.
	 */
	private void replayContent() {
		if(loaded){
			StringBuffer sb = new StringBuffer();
			sb.append("-----------回复前原始邮件-----------<br/><br/>");
			if (StringHelper.isNotBlank(content)){
				sb.append(content.replaceFirst("^<style type=text/css>.+</style>", ""));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(5);
		}
	}
	
	private void replayAll() {
		if(loaded){
			MailClient.fileList = fileList;
			optMail(6);
		}
	}
	
	/**
	 * Prefixes the quoted body with recipients, subject, sender and the first 16 characters of the
	 * send time, which cuts a 19-character timestamp down to minutes. Both branches start
	 * MailAddActivity with opt 2; the non-4 branch goes through optMail and the handler.
	 */
	private void resend() {
		if(loaded){
			StringBuffer sb = new StringBuffer();
			sb.append("-----------转发前原始邮件-----------<br/><br/>")
					.append("主送:" + mainRevicer+ "<br/>")
					.append("抄送:" + copyRevicer+ "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + sendTime.substring(0, 16)+ " <br/>");
			if (StringHelper.isNotBlank(content)){
				sb.append(content.replaceFirst("^<style type=text/css>.+</style>", ""));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			if (mailOpt == 4){
				Intent intent = new Intent(this,MailAddActivity.class);
				intent.putExtra("opt", 2);
				intent.putExtra("mailId", mailId);
				startActivity(intent);
			} else {
				optMail(2);
			}
		}
	}
	
	//邮件编辑处理
	private void mailAdd(){
		if(loaded){
			StringBuffer sb = new StringBuffer();
			if (StringHelper.isNotBlank(content)){
				sb.append(content.replaceFirst("^<style type=text/css>.+</style>", ""));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			Intent intent = new Intent(this,MailAddActivity.class);
			intent.putExtra("opt", 8);
			intent.putExtra("mailId", mailId);
			startActivity(intent);
		}
	}
	
	/**
	 * 已发邮件撤销
	 */
	private void revokeMail(){
		AsyncHttpclient.post("/resources/mail/revoke", mailClient.revokeMailParams(mailId), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(MailViewActivity.this,"","正在撤销邮件，请稍候...",true);
			}

			@Override
			public void onFailure( int statusCode,  Header[] headers, String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
					showToast(activity, "撤销邮件失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception ex) {
					LogUtils.e(ex.getMessage());
					return;
				} finally {
					if(progressDialog!=null)progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess( int statusCode,  Header[] headers, String responseString) {
				try {
					resInfo = getResult(responseString);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 0);
						if(!bIfFromHome) setResult(RESULT_OK);
						if(isTaskRoot()){
							intent = new Intent(activity,MainActivity.class);
							startActivity(intent);
						}
						sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));//刷新消息列表
						finish();
					} else {
						if (StringHelper.isBlank(msg))
							msg = "邮件撤销失败！";
						requestFailTips(resInfo, msg);
					}
				} catch (Exception e) {
					showToast(activity, e.getMessage(), Constants.TOAST_TYPE.INFO, 0);
				} finally {
					if(progressDialog!=null)progressDialog.dismiss();
				}
			}
		}, true);
	}
    
	/**
	 * Posts the start through handler, so MailAddActivity opens on a later pass of the message
	 * loop with the given opt code (2, 3, 5 or 6 here).
	 */
	private void optMail(final int optType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(MailViewActivity.this,MailAddActivity.class);
				intent.putExtra("opt", optType);
				intent.putExtra("mailId", mailId);
				startActivity(intent);
			}
		});
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    
	/**
	 * 处理机身上返回键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回上一界面
	 */
	private void back() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 从桌面组件或首页进入时返回结果码，否则作为任务根时回到主页面
						if ((StringHelper.isNotBlank(from) && from.equals("widget"))||bIfFromHome) {
							setResult(StringHelper.stringToInt("1000"));
						} else {
							if(isTaskRoot()){
								intent = new Intent(activity,MainActivity.class);
								startActivity(intent);
							}
						}
						finish();
					}
				});
	}
	
	/**
	 * 确定按钮监听事件
	 */
	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mTipDialog != null)
				mTipDialog.dismiss();
			mailDelete();
		}
	};

	/**
	 * 回调函数，执行界面消失和跳转动画
	 */
	private class OptAnimation implements IOptAnimation {
		@Override
		public void disApear(String tag) {
			disappear();
		}

		@Override
		public void toActivity(String type) {
			Intent intent = new Intent();
			if (type.equals("mailViewEdit")) {// 编辑
				mailAdd();
			} else if (type.equals("mailViewDel")) {// 删除
				delete();
			} else if (type.equals("mailReply")) {// 回复
				reply();
			} else if (type.equals("mailResend")) {// 转发
				resend();
			} else if (type.equals("mailReplyContent")) {// 回复原文
				replayContent();
			} else if (type.equals("mailReplyAll")) {// 回复所有
				replayAll();
			} else if (type.equals("mailRevoke")) {// 邮件撤销
				revokeMail();
			}
			commonTopOptRightBtn.startAnimation(antiopenwiseAm);
			mCanversLayout.setVisibility(View.INVISIBLE); // 引导布局
		}
	}

	@Override
	public void eventDeal(final FrameLayout frameLayout, final View view) {

		AnimationSet alphaAnimationSet = new AnimationSet(true);
		LinearInterpolator lin = new LinearInterpolator(); // 动画匀速速度设置
		RotateAnimation anticlockwiseAm = new RotateAnimation(0f, +90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anticlockwiseAm.setDuration(1300);
		anticlockwiseAm.setFillAfter(true);
		anticlockwiseAm.setInterpolator(lin);
		alphaAnimationSet.addAnimation(anticlockwiseAm);
		if(progressDialog!=null)progressDialog.dismiss();
		final ImageView phoneImageView = (ImageView) view
				.findViewById(R.id.port_phone);
		final ImageView landImageView = (ImageView) view
				.findViewById(R.id.land_phone);
		alphaAnimationSet.setFillAfter(true);
		alphaAnimationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				phoneImageView.clearAnimation();
				phoneImageView.setVisibility(View.INVISIBLE);
				landImageView.setVisibility(View.VISIBLE);
			}
		});

		phoneImageView.startAnimation(alphaAnimationSet);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				frameLayout.removeView(view);
			}
		});

	}

	/**
	 *邮件详情图片自适应 
	 */
	public static String replaceHtmlTag(String source, String beforeTag, String tagAttrib) {

		String regxpForTag = "<\\s*" + beforeTag + "\\s+([^>]*)\\s*";
		String regxpForTagAttrib = tagAttrib + "=\\s*\"([^\"]+)\"";

		Pattern patternForTag = Pattern.compile(regxpForTag,Pattern.CASE_INSENSITIVE);
		Pattern patternForAttrib = Pattern.compile(regxpForTagAttrib,Pattern.CASE_INSENSITIVE);
		Matcher matcherForTag = patternForTag.matcher(source);

		StringBuffer sb = new StringBuffer();

		boolean result1 = matcherForTag.find();
		while (result1) {
			StringBuffer sbreplace = new StringBuffer("<img  ");
			Matcher matcherForAttrib = patternForAttrib.matcher(matcherForTag.group(1));

			// Only the first quoted width attribute in each tag is removed: appendReplacement with
			// "" drops it and appendTail keeps the rest of the attributes.
			if (matcherForAttrib.find()) {
				matcherForAttrib.appendReplacement(sbreplace, "");
			}

			matcherForAttrib.appendTail(sbreplace);
			matcherForTag.appendReplacement(sb,sbreplace.toString().replaceAll("width\\s*:\\s*\\d+px;|width\\s*:\\s*auto;", ""));
			result1 = matcherForTag.find();
			
		}

		matcherForTag.appendTail(sb);
		return  sb.toString();
	}
}
