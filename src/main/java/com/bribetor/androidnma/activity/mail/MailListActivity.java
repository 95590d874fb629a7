/*
 * Shows one mailbox at a time, chosen by three top tabs: inbox "AN", sent "BN" and drafts "CN".
 * Rows come from /resources/mail/list into mailListInfo, a list shared by reference with
 * MailListNewAdapter. mPullOrUp picks either a replacing page-1 load or an appending load of
 * pageUpNum, the page number the last response gave as NEXT_PAGE. Mails are deleted in batch
 * through a selection mode opened from the quick-action menu and the bottom bar, or one by one
 * through adapter callbacks. Single delete and mark-read change the list first and undo the change
 * when the server refuses it. Screens opened with request code 1 trigger a reload when they return
 * RESULT_OK.
 */
package com.bribetor.androidnma.activity.mail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.MailListNewAdapter;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MailListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.components.zlistview.enums.Mode;
import com.bribetor.components.zlistview.widget.ZListView;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * @ClassName: MailListActivity
 * @Description:邮件列表主界面
 *
 */
public class MailListActivity extends BaseActivity {
	/**
	 * Recreated whenever a first page arrives, and always built over mailListInfo itself, so its
	 * rows are that list.
	 */
	private MailListNewAdapter adapter;
	/**
	 * Opened in onCreate if not already open, then handed to each new adapter.
	 */
	private ContactDbHelper mContactDbHelper;
	/** 已加载页数 */
	private int TOTAL_PAGE = 0;
	// 当前邮箱类型: AN 收件箱, BN 发件箱, CN 草稿箱
	private String comeFrom;
	// 搜索标记
	private View searchView;
	private EditText searchEditText;
	private ImageView cleanSearchImageView;
	private ImageView startSearchImageView;
	// 进入搜索界面图标
	private ImageButton searchIB;

	// 底部删除按钮的布局文件
	private LinearLayout ll;
	// 标识文件夹list详情的页面状态
	private boolean ifShow;
	// 加载提示
	private LinearLayout loading;
	private LinearLayout list_footer;
	boolean footFlag = false;

	/**
	 * Quick-action menu entries passed to initAnimation; each map's "type" value is the key
	 * OptAnimation.toActivity switches on.
	 */
	private List<HashMap<String, String>> mMailMenuList;
	/**
	 * Scratch reference, reassigned while building each menu entry in getData.
	 */
	private Map<String, String> mFastLaunchMap;
	private ImageButton searchImageButton;
	// 标题搜索
	private String searchTitle = "";
	private MailClient mailClient = new MailClient();
	/**
	 * Rows of the open mailbox; load more appends here and refreshes clear it, and the screen
	 * changes only after adapter.notifyDataSetChanged.
	 */
	private ArrayList<MailListInfo> mailListInfo = new ArrayList<MailListInfo>();
	/**
	 * Built by the delete button as each checked mail id followed by a comma, e.g. "a,b," for two
	 * checked mails, and sent as-is by delMailData.
	 */
	private String ids = "";// 删除邮件ID 列表
	/**
	 * "00A" requests page 1 and replaces the list (refresh, tab change, reload); "00B" requests
	 * pageUpNum and appends (load more).
	 */
	private String mPullOrUp = "00A";
	/**
	 * Page requested by load more; replaced by NEXT_PAGE from each successful list response and
	 * kept as it was when NEXT_PAGE is blank.
	 */
	private int pageUpNum = 2;
	private boolean isDisplayLoadding = true;// 是否显示加载提示
	List<Map<String, Object>> contents;
	private List<Map<String, String>> listResult = new ArrayList<Map<String, String>>();
	private int mFirstCount = 0;// 可见条目中的第一项的位置
	private int mVisibleCount = 0;// 可见条目的个数
	private boolean isShowDelProgress = true;
	private TextView searchTV;
	private String currentDate;
	private LinearLayout llDel;
	private ZListView mPullToRefreshListView;
	/**
	 * Maps mail id to list index for the mails checked when delete was pressed; delMailData maps
	 * returned ids back to rows through it and reports its size as the requested total.
	 */
	private Map<String, Integer> mapPos;
	/**
	 * msg is reused across requests: a default failure text is put in it only when it is blank, so
	 * any earlier value is what later failure tips show.
	 */
	private String msg,delSuccessIds,delId,setReadId;
	private LinearLayout llFresh;
	public ScrollView mScrollView;
	/**
	 * -1 means no pending single delete or mark-read; the adapter callbacks set these so a refused
	 * request can undo the change at that index.
	 */
	private int delPostion = -1,setReadPostion = -1;
	/**
	 * The mail removed by a single delete, kept so it can be reinserted at delPostion if the
	 * server refuses the delete.
	 */
	private MailListInfo tmpMailListInfo;
	private LinearLayout llNew;
	/**
	 * Read from the launching intent in init.
	 */
	private boolean saveDraft = false;//是否保存草稿

	/** 滚动状态监听 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Scroll stopping puts the adapter back in first-load state, the next finger-drag
			// clears it, and every state change is passed on to the adapter.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				adapter.setFirstLoad(true);
			}
			if (adapter.isFirstLoad()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				adapter.setFirstLoad(false);
			}
			adapter.setScrollState(scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
			// Latest first visible position and visible count, stored on every scroll callback.
			mFirstCount = firstVisibleItem;
			mVisibleCount = visibleItemCount;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mail_list);
		// 启动时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// activity is the context the HTTP handlers, toasts and progress dialogs below use.
		activity = this;
		mContactDbHelper = new ContactDbHelper(activity);
		// Open the contact database once; the helper is handed to every adapter built later.
		if (!mContactDbHelper.bIfDBOpen()) {
			mContactDbHelper.open();
		}
		mPullToRefreshListView = (ZListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout)findViewById(R.id.listview_nodata);
		// init must run before changeTopBtn, since it binds the bottom bar and the search box that
		// changeTopBtn touches.
		init();	// 初始化数据
		getData();
		// getData must run first so the menu list passed here is filled.
		initAnimation(new OptAnimation(), mMailMenuList, "mail");
		/* 增加下拉刷新和上拉加载更多 */
		mPullToRefreshListView.setXListViewListener(new ZListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-down reloads page 1 and replaces the list.
				mPullOrUp = "00A";
				getMailData();
			}

			@Override
			public void onLoadMore() {
				// Load more requests pageUpNum and appends to the list.
				mPullOrUp = "00B";
				getMailData();
			}
		});
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						try {
							if (view != list_footer) {
								// The position is shifted down by one before indexing, so list
								// position 1 maps to the first mail; an out-of-range index is
								// caught and printed below.
								MailListInfo mli = mailListInfo.get(position - 1);
								// In selection mode a tap toggles the row's check state; otherwise
								// it opens the mail.
								if (mli.isShowState()) {
									mli.setCheckState(!mli.isCheckState());
									adapter.notifyDataSetChanged();
								} else {
									adapter.notifyDataSetChanged();
									goToMailView(mli.getMailId());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// After this listener is attached, changeTopBtn(1) selects the inbox tab and issues the
		// first fetch, setting comeFrom to "AN" whatever init read from the intent.
		mPullToRefreshListView.setOnScrollListener(scrollListener);
		//默认为收件箱
		changeTopBtn(1);
	}

	/**
	 * @Title: init
	 * @Description: 初始化界面和监听
	 * @return void    返回类型
	 */
	private void init() {
		// Mailbox code from the caller, defaulting to inbox "AN".
		comeFrom = (getIntent().getStringExtra("comeFrom") == null) ? "AN"
				: getIntent().getStringExtra("comeFrom");
		saveDraft = getIntent().getBooleanExtra("saveDraft", false);
		// Captured once here; judgeDate compares every send date with this value.
		currentDate = TimeHelper.getCurrentDate();
		// Labels for the three tabs whose text and underline views changeTopBtn colours.
		initCommonTopOptBar(new String[]{"收件箱","发件箱","草稿箱"},"", false, true);
		// 底部布局
		ll = (LinearLayout) findViewById(R.id.common_bottom_del_ll);
		searchEditText = (EditText) findViewById(R.id.common_search_et);

		// The search box works as a button: tapping it hides the keyboard and opens SearchActivity
		// with the module and current mailbox, using request code 1 so a RESULT_OK return reloads
		// the list.
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 关闭软键盘
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(MailListActivity.this,
						SearchActivity.class);
				intent.putExtra("module", "mail");
				intent.putExtra("comeFrom", comeFrom);
				startActivityForResult(intent, 1);
			}
		});
		// Each tab header calls changeTopBtn with its index: 1 inbox, 2 sent, 3 drafts.
		commonTopOptMid1Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTopBtn(1);
			}
		});
		commonTopOptMid2Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTopBtn(2);
			}
		});
		commonTopOptMid3Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTopBtn(3);
			}
		});

	}

	/**
	 * Switches to tab 1, 2 or 3 and reloads it from page 1: it leaves selection mode, closes the
	 * progress dialog and the open menu, clears the search text and the list, and resets paging
	 * before fetching. Any other tag keeps comeFrom but still reloads.
	 */
	private void changeTopBtn(int tag){
		ifShow = false;
		isDisplayLoadding = true;
		if (progressDialog != null)
			progressDialog.dismiss();
		// If the quick-action menu overlay is showing, hide it with the slide-down animation.
		if (mCanversLayout.getVisibility() == View.VISIBLE) {
			mCanversLayout.setVisibility(View.INVISIBLE);
			mCanversLayout.startAnimation(mAnimationBottom);
		}
		// The chosen tab gets the highlight colour and its underline view; the other two turn
		// black and lose their underline.
		if(tag == 1){
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(View.GONE);
			comeFrom = "AN";
		}else if(tag == 2){
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(View.GONE);
			comeFrom = "BN";
		}else if(tag == 3){
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid3View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2View.setVisibility(View.GONE);
			comeFrom = "CN";
		}
		ll.setVisibility(View.GONE);
		searchTitle = "";
		searchEditText.setText("");
		// Clear before fetching so rows of the previous mailbox are not shown under the new tab.
		if (mailListInfo.size() > 0) {
			mailListInfo.clear();
			adapter.notifyDataSetChanged();
		}
		// TOTAL_PAGE 0 becomes 1 in onStart of the coming request, which makes onSuccess build a
		// fresh adapter.
		TOTAL_PAGE = 0;
		pageNum = "1";
		mPullOrUp = "00A";
		getMailData();
	}

	/**
	 * Builds the two quick-action menu entries, new mail and delete; their "type" strings must
	 * match those tested in OptAnimation.toActivity. The casts hold because each map is created as
	 * a HashMap.
	 */
	public void getData() {
		mMailMenuList = new ArrayList<HashMap<String, String>>();
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name", "新建");
		mFastLaunchMap.put("type", "mailAdd");
		mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);

		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name", "删除");
		mFastLaunchMap.put("type", "mailDel");
		mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
	}

	/**
	 * 功能说明: 点击事件
	 *
	 * @param view    参数
	 * @return void    返回类型
	 */
	@Override
	public void forClick(View view) {
		// Handles the bottom bar shown in selection mode: check all, reverse, delete and cancel.
		switch (view.getId()) {
			case R.id.common_bottom_del_all:
				adapter.checkAll();
				break;
			case R.id.common_bottom_del_reverse:
				adapter.reverse();
				break;
			case R.id.common_bottom_del_del:// 点击删除后，加入删除邮件id队列，并删除界面信息
				// Collect every checked mail; for checked rows at indexes 0 and 3 with ids a and
				// d, ids becomes "a,d," and mapPos becomes {a=0, d=3}.
				ids = "";
				mapPos = new HashMap<String, Integer>();
				for (int i = 0; i < mailListInfo.size(); i++) {
					if (mailListInfo.get(i).isCheckState()) {
						mapPos.put(mailListInfo.get(i).getMailId(), i);
						ids += mailListInfo.get(i).getMailId() + ",";
					}
				}
				// Ask for confirmation only when at least one mail is checked; confirming runs
				// delCliclListener, which sends the delete.
				if (mapPos.size() > 0) {
					mTipDialog = new TipDialog(getApplicationContext(), -1, 0.35,
							"您确认要删除吗?", null, null, delCliclListener).getInstance();
				} else {
					this.showToast(activity,"请选择要删除的邮件!",Constants.TOAST_TYPE.INFO,0);
				}

				break;
			case R.id.common_bottom_del_cancel:
				try {
					// Cancel leaves selection mode: every row hides its check box and is
					// unchecked, and ifShow false makes later loaded pages start without check
					// boxes.
					for (MailListInfo mli : mailListInfo) {
						mli.setShowState(false);
						mli.setCheckState(false);
					}
					adapter.notifyDataSetChanged();
					ll.setVisibility(View.GONE);
					ifShow = false;
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
		}
	}

	/*
	 *
	 * 功能说明: 返回
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat finishes the activity directly; other keys fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Posts finish to handler instead of calling it immediately.
	 */
	private void back() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 *
	 * @Title: judgeDate
	 * @Description: 判断时间属于今天，昨天，前天，以前
	 * @param @param strDate
	 * @param @return 参数
	 * @return int 返回类型
	 */
	private int judgeDate(String strDate) {
		// Classifies a date string: 1 today, 2 yesterday, 3 the day before, 4 anything else. The
		// match is exact string equality, so strDate must use the same format TimeHelper gives
		// currentDate; e.g. strDate equal to addDay(currentDate, -1) returns 2.
		String yesterday = TimeHelper.addDay(currentDate, -1);
		String beforeYesterday = TimeHelper.addDay(currentDate, -2);
		int dateType;
		if (currentDate.equals(strDate)) {
			dateType = 1;
		} else if (yesterday.equals(strDate)) {
			dateType = 2;
		} else if (beforeYesterday.equals(strDate)) {
			dateType = 3;
		} else {
			dateType = 4;
		}
		return dateType;
	}

	/**
	 *
	 * @Title: updateViews
	 * @Description: 更新页面
	 * @return void 返回类型
	 */
	private void updateViews() {
		// Empties the list and refreshes the adapter, skipping the notify when the list is already
		// empty.
		if (mailListInfo.size() > 0) {
			mailListInfo.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 *
	 * @Title: goToMailView
	 * @Description: 查看邮件
	 * @param @param mailId 参数
	 * @return void 返回类型
	 */
	private void goToMailView(final String mailId) {
		// Opens by mailbox: inbox and sent mails go to MailViewActivity, sent ones with opt 4, and
		// drafts go to MailAddActivity for editing. All use request code 1, so a RESULT_OK return
		// reloads the list in onActivityResult.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if ("AN".equals(comeFrom)) {
					Intent it = new Intent(MailListActivity.this,
							MailViewActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", comeFrom);
					startActivityForResult(it, 1);
				} else if ("BN".equals(comeFrom)) {
					Intent it = new Intent(MailListActivity.this,
							MailViewActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", comeFrom);
					it.putExtra("opt", 4);
					startActivityForResult(it, 1);
				} else if ("CN".equals(comeFrom)) {
					Intent it = new Intent(MailListActivity.this,
							MailAddActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", comeFrom);
					startActivityForResult(it, 1);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 更新新建页面返回信息
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			// A screen opened with request code 1 (new mail, viewer, editor or search) returned
			// OK: drop the current rows, then reload.
			if (mailListInfo.size() > 0) {
				mailListInfo.clear();
				adapter.notifyDataSetChanged();
			}
			//如果是保存草稿后退出的 则跳转到草稿箱列表
			if(data != null && data.getBooleanExtra("saveDraft",false)){
				// Returning from a saved draft switches to the drafts tab, which itself resets
				// paging and fetches.
				changeTopBtn(3);
			}else{
				// Otherwise reload the current mailbox from page 1.
				TOTAL_PAGE = 0;
				pageNum = "1";
				isDisplayLoadding = true;
				mPullOrUp = "00A";
				getMailData();
			}
		}
		// Request code 1000: the whole window starts shifted up by the search box's top offset and
		// slides back over 520 ms; setFillAfter keeps the end position.
		if(requestCode == 1000) {
			// 回到原来的起点的动画效果
			float y = searchEditText.getTop();
			TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
			animation.setDuration(520);
			animation.setFillAfter(true);
			getWindow().getDecorView().startAnimation(animation);
		}
	}

	/**
	 * @Title: getMailData
	 * @Description: 获取邮件列表
	 * @param
	 * @return void 返回类型
	 */
	private void getMailData() {
		// Posts the list request for comeFrom and searchTitle. The page is "1" when mPullOrUp is
		// "00A" and pageUpNum otherwise; e.g. after a response with NEXT_PAGE "3", load more asks
		// for page 3.
		AsyncHttpclient.post("/resources/mail/list",
				mailClient.getMailListParams(comeFrom, (mPullOrUp
						.equals("00A")) ? "1"
						: String.valueOf(pageUpNum), searchTitle),
			new TextHttpResponseHandler(){
				@Override
				public void onStart() {
					// Closes any leftover dialog and hides the no-data view before the fresh
					// progress dialog is shown.
					if (progressDialog != null)
						progressDialog.dismiss();
					mListViewNoDataLL.setVisibility(View.GONE);
					// A refresh clears the rows as soon as the request starts, so the old rows are
					// gone even if it then fails.
					if (mPullOrUp.equals("00A")
							&& mailListInfo != null && mailListInfo.size() > 0) {
						mailListInfo.clear();
						adapter.notifyDataSetChanged();
					}
					progressDialog = CustomProgressDialog.show(activity,
							"", "正在加载数据,请稍候...", false);
					// Counts requests started since the last reset; onSuccess treats a count of 1
					// as the first page.
					TOTAL_PAGE++;
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					try {
						// Failure logs status, body and error text and shows a toast; finally
						// closes the dialog either way.
						LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
						showToast(activity,"获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
					} catch (Exception ex) {
						LogUtils.e(ex.getMessage());
					} finally {
						if (progressDialog != null)
							progressDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						resInfo = getResult(responseString);
						// 提取翻页信息
						pageNextNum = resInfo.getString("NEXT_PAGE");
						if (pageNextNum != null && !(pageNextNum.equals(""))) {
							pageUpNum = Integer.parseInt(pageNextNum);
						}
						if (resInfo != null && resInfo.getSuccess() == 0) {
							List<Map<String, String>> list = resInfo.getList("MAIL_LIST");
							// Each returned map becomes a MailListInfo appended to mailListInfo.
							if (list != null && list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									int pic = 0;
									String title = list.get(i).get("MAIL_TITLE");
									String sendTime = list.get(i).get("SEND_TIME");
									// Keep only the part before the first space, the date that
									// judgeDate groups by; a SEND_TIME with no space makes
									// substring throw, ending the loop in the catch with the rows
									// added so far kept.
									sendTime = sendTime.substring(0,
											sendTime.indexOf(" "));
									String readFlag = list.get(i).get("READ_FLAG");
									String mailStep =list.get(i).get("MAIL_STEP");
									String attach = list.get(i).get("ATTACHS");
									String summary = list.get(i).get("SUMMARY");
									String id = list.get(i).get("MAIL_ID");
									String mheadIds = list.get(i).get("UIDS");
									String userNames = list.get(i).get("UNAMES");
									int sort = judgeDate(sendTime);
									MailListInfo mli = new MailListInfo();
									mli.setMailIcon(pic);
									mli.setMailTitle(title);
									mli.setMailTime(sendTime);
									mli.setMailSender(list.get(i).get("MAIL_SEND"));
									mli.setMailId(id);
									mli.setMailSort(sort);
									mli.setCheckState(false);
									// New rows follow the current selection mode, so a page loaded
									// while deleting also shows check boxes.
									mli.setShowState(ifShow);
									mli.setAttach(attach);
									//1 表示已读，0 表示未读
									mli.setReadFlag(readFlag);
									//邮件状态
									mli.setMailStep(mailStep);
									// Index within this response, not within the whole list.
									mli.setPosition(i);
									mli.setHeadIds(mheadIds);
									mli.setUserNames(userNames);
									mli.setSummary(summary);
									mailListInfo.add(mli);
									/*
									 * 判断是否是第一页，若是第一页则添加新适配器，若不是则更新列表
									 */
									if (TOTAL_PAGE == 1 || mPullOrUp.equals("00A")) {
										adapter = new MailListNewAdapter(activity,
												mailListInfo, comeFrom,mContactDbHelper, new IMailOpteration() {
											@Override
											public void del(int postion) {//在adapter中回调邮件删除接口
												// Single delete from the adapter: the row leaves the
												// list at once and is kept in tmpMailListInfo with
												// its index, so delSingleMailData can put it back if
												// the server refuses.
												delId = mailListInfo.get(postion).getMailId();
												delPostion = postion;
												tmpMailListInfo = mailListInfo.get(postion);
												mailListInfo.remove(postion);
												delSingleMailData();
											}
											@Override
											public void read(int postion) {//在adapter中回调置为已读的接口
												// Mark read is applied locally first as "1", and
												// readMail sets it back to "0" on a refused
												// response.
												setReadId = mailListInfo.get(postion).getMailId();
												setReadPostion = postion;
												mailListInfo.get(postion).setReadFlag("1");
												adapter.notifyDataSetChanged();
												readMail();
											}
										});
										adapter.setMode(Mode.Single);
										mPullToRefreshListView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}
							}
						} else {
							// Non-zero success code: show the server's failure through
							// requestFailTips, with a default text when msg is blank.
							if (StringHelper.isBlank(msg)) {
								msg = "获取数据失败！";
							}
							requestFailTips(resInfo, msg);
						}
					} catch (Exception e) {
						LogUtils.e(e.getMessage());
					} finally {
						if (progressDialog != null)
							progressDialog.dismiss();
						// In every outcome the dialog closes and the pull-to-refresh header stops.
						mPullToRefreshListView.stopRefresh();
						// The no-data view becomes the list's empty view whenever listResult has
						// no entries.
						if (listResult.size() < 1)
							mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
						// Load more stays enabled only while the last NEXT_PAGE read is non-blank.
						if (pageNextNum == null || pageNextNum.equals("")) {
							mPullToRefreshListView.setPullLoadEnable(false);
						} else {
							mPullToRefreshListView.setPullLoadEnable(true);
						}
					}
				}
		}, true);
	}

	/**
	 *
	 * @Title: delMailData
	 * @Description: 删除邮件
	 * @param
	 * @return void 返回类型
	 */
	private void delMailData() {
		AsyncHttpclient.post("/resources/mail/delete", mailClient.deleteMailParams(ids),
				new TextHttpResponseHandler(){
					// Ids the server reports as deleted; finally reloads the list only when this
					// is non-null and non-empty.
					String[] arrId = null;
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(MailListActivity.this,"", "正在删除邮件,请稍候...", true);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
							showToast(activity,"邮件删除失败!",Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								delSuccessIds = resInfo.getString("MAIL_DEL_OK_IDS");
								// MAIL_DEL_OK_IDS is a comma-separated id list; each id is looked
								// up in mapPos to find its row.
								arrId = delSuccessIds.split(",");
								for(int index = 0,length = arrId.length;index < length;index ++){
									String id = arrId[index];
									int pos = mapPos.get(id);
									// Each earlier removal shifts later rows up by one, so the
									// k-th id is removed at its recorded index minus k. With
									// checked indexes 1 and 4 returned in that order: remove 1,
									// then 4-1=3. This holds when the ids come back in ascending
									// index order.
									mailListInfo.remove(pos-index);
								}
								adapter.notifyDataSetChanged();
								showToast(activity,"删除邮件成功!",Constants.TOAST_TYPE.INFO, 0);
							} else if(resInfo == null){
								// A null result shows msg as it stands.
								showToast(activity,msg,Constants.TOAST_TYPE.INFO, 0);
							} else {
								// Partial result: the ids that succeeded are removed and a summary
								// compares requested and deleted counts, e.g. 3 requested and 2
								// deleted.
								delSuccessIds = resInfo.getString("MAIL_DEL_OK_IDS");
								arrId = delSuccessIds.split(",");
								for(String id : arrId){
									mailListInfo.remove(mapPos.get(id));
								}
								adapter.notifyDataSetChanged();
								msg = "总共删除邮件 "+mapPos.size()+" 封，成功删除邮件 "+arrId.length+" 封";
								showToast(activity,msg,Constants.TOAST_TYPE.INFO, 0);
							}
						} catch(Exception e){
							// An exception's text is stored in msg rather than shown.
							msg = e.getMessage();
						} finally {
							isShowDelProgress = true;
							if (progressDialog != null)
								progressDialog.dismiss();
							// When at least one id came back, the list is cleared and reloaded
							// from page 1 so the rows match the server again.
							if(arrId != null && arrId.length > 0){//有删除成功的邮件时重新加载列表
								if (mailListInfo.size() > 0) {
									mailListInfo.clear();
									adapter.notifyDataSetChanged();
								}
								TOTAL_PAGE = 0;
								pageNum="1";
								getMailData();
							}
						}
					}
		}, true);
	}

	/**
	 * OnClickListener(删除操作回调)
	 */
	private View.OnClickListener delCliclListener = new View.OnClickListener() {
		// Confirm button of the delete TipDialog: close the dialog, then send the batch delete.
		public void onClick(View v) {
			if (mTipDialog != null) {
				mTipDialog.dismiss();
			}
			delMailData();
		}
	};


	/**
	 * 单个邮件删除
	 */
	private void delSingleMailData() {
		// Deletes the single mail in delId; its row was already removed by the adapter callback
		// before this runs.
		AsyncHttpclient.post("/resources/mail/delete", mailClient.deleteMailParams(delId),
				new TextHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
							showToast(activity, "删除邮件失败!", Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// After a successful delete, load more stays on only while the
								// list still holds at least list.pagesize rows; e.g. with a page
								// size of 10 and 9 rows left it is turned off.
								if(mailListInfo.size() < Integer.parseInt(ConfigurationHelper.getPropertyByStr("list.pagesize"))){
									mPullToRefreshListView.setPullLoadEnable(false);
								}else{
									mPullToRefreshListView.setPullLoadEnable(true);
								}
								// If the last row was deleted, fetch again with the current
								// mPullOrUp.
								if(mailListInfo.size() < 1){
									getMailData();
								}
							} else {
								// Refused: put the removed mail back at its old index and show the
								// failure.
								if(delPostion != -1){
									mailListInfo.add(delPostion,tmpMailListInfo);
								}
								adapter.notifyDataSetChanged();
								if(StringHelper.isBlank(msg))
									msg = "删除邮件失败!";
								requestFailTips(resInfo,msg);
							}
						} catch (Exception e) {
							requestFailTips(null,"删除邮件失败!");
						} finally {
							// Redraw in every outcome so the removal or the restore appears.
							adapter.notifyDataSetChanged();
						}
					}
		}, true);
	}

	/**
	 * 置为已读
	 */
	private void readMail() {
		// Reports setReadId as read; success needs no screen change since the flag was already set
		// to "1".
		AsyncHttpclient.post("/resources/mail/read", mailClient.readMailState(setReadId),
			new TextHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					try {
						LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
						showToast(activity,"获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
					} catch (Exception ex) {
						LogUtils.e(ex.getMessage());
					} finally {
						if (progressDialog != null)
							progressDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						resInfo = getResult(responseString);
						// A null result or non-zero code undoes the flag on the recorded row and
						// shows the failure.
						if (resInfo == null || resInfo.getSuccess() != 0) {
							if(setReadPostion != -1){
								mailListInfo.get(setReadPostion).setReadFlag("0");
							}
							adapter.notifyDataSetChanged();
							if(StringHelper.isBlank(msg))
								msg = "置为已读失败！";
							requestFailTips(resInfo,msg);
						}
					} catch (Exception e) {
						requestFailTips(null,"置为已读失败！");
					}
				}
		}, true);
	}

	/*
	 *
	 * 功能说明: 跳转
	 * @param type
	 * @see com.bribetor.components.animation.IOptAnimation#toActivity(java.lang.String)
	 */
	private class OptAnimation implements IOptAnimation {
		/**
		 * Receives the quick-action menu events set up by initAnimation in onCreate; disApear
		 * ignores its tag and forwards to disappear().
		 */
		@Override
		public void disApear(String tag) {
			disappear();
		}

		@Override
		public void toActivity(String type) {
			// "mailAdd" opens the composer with request code 1 so a saved mail reloads the list;
			// "mailDel" enters selection mode, but only when there are rows.
			Intent it = new Intent();
			if (type.equals("mailAdd")) {
				it = new Intent(MailListActivity.this,MailAddActivity.class);
				startActivityForResult(it, 1);
			} else if (type.equals("mailDel")) {
				if (mailListInfo.size() > 0) {
					for (MailListInfo mli : mailListInfo) {
						mli.setShowState(true);
					}
					adapter.notifyDataSetChanged();
					// 底部删除按钮显示
					ll.setVisibility(View.VISIBLE);
					ifShow = true;
				}
			}
			// For every type, commonTopOptRightBtn plays antiopenwiseAm and the menu overlay
			// mCanversLayout is hidden.
			commonTopOptRightBtn.startAnimation(antiopenwiseAm);
			mCanversLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @Title: eventDeal
	 * @Description: 引导页事件
	 * @param @param frameLayout
	 * @param @param view
	 * @return void  返回类型
	 */
	@Override
	public void eventDeal(FrameLayout frameLayout, final View view) {
		// 引导页
		float moveSize = 0;
		// The skip image's shift, as a fraction of its own width, depends on screen width: up to
		// 480 gives -0.47 with guide_bg, 800 or more gives -0.18 with guide_bg_l, and anything
		// between gives -0.40 with guide_bg.
		if (AndroidHelper.getEqumentWidth(MailListActivity.this) <= 480) {
			moveSize = -0.47f;
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.guide_bg));
		} else if (AndroidHelper.getEqumentWidth(MailListActivity.this) >= 800) {
			moveSize = -0.18f;
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.guide_bg_l));
		} else {
			moveSize = -0.40f;
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.guide_bg));
		}

		AnimationSet traslaAnimationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, moveSize,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		// The skip image and the operation image slide left from 1500 ms for 800 ms; the operation
		// image moves its full width.
		translateAnimation.setStartOffset(1500);
		translateAnimation.setDuration(800);
		traslaAnimationSet.addAnimation(translateAnimation);

		AnimationSet traslaAnimationOpterSet = new AnimationSet(true);
		TranslateAnimation translateAnimationOpter = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimationOpter.setStartOffset(1500);
		translateAnimationOpter.setDuration(800);
		traslaAnimationOpterSet.addAnimation(translateAnimationOpter);

		AnimationSet scaleAnimationSet = new AnimationSet(true);
		// The hand first shrinks to 70% about a point 70% across and down, from 1000 ms for 500
		// ms, then slides left 1.5 of its width from 1500 ms with the others.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.7f, 1f, 0.7f,
				Animation.RELATIVE_TO_SELF, 0.7f,
				Animation.RELATIVE_TO_SELF, 0.7f);
		scaleAnimation.setStartOffset(1000);
		scaleAnimation.setDuration(500);
		TranslateAnimation translateAnimationhand = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimationhand.setStartOffset(1500);
		translateAnimationhand.setDuration(800);
		scaleAnimationSet.addAnimation(scaleAnimation);
		scaleAnimationSet.addAnimation(translateAnimationhand);

		AnimationSet alphaAnimationSet = new AnimationSet(true);
		// The banner fades in last, from 2000 ms over 800 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setStartOffset(2000);
		alphaAnimation.setDuration(800);
		alphaAnimationSet.addAnimation(alphaAnimation);
		if (progressDialog != null)
			progressDialog.dismiss();
		ImageView skipImageView = (ImageView) view.findViewById(R.id.skip);
		// setFillAfter on each set keeps the images at their end positions after the animations
		// finish.
		traslaAnimationSet.setFillAfter(true);
		skipImageView.startAnimation(traslaAnimationSet);
		ImageView operImageView = (ImageView) view.findViewById(R.id.mail_oper);
		traslaAnimationOpterSet.setFillAfter(true);
		operImageView.startAnimation(traslaAnimationOpterSet);
		ImageView handimImageView = (ImageView) view.findViewById(R.id.hand);
		scaleAnimationSet.setFillAfter(true);
		handimImageView.startAnimation(scaleAnimationSet);
		ImageView bannerImageView = (ImageView) view.findViewById(R.id.banner);
		alphaAnimationSet.setFillAfter(true);
		bannerImageView.startAnimation(alphaAnimationSet);
		// Tapping anywhere on the guide removes it from the frame layout.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frameLayout.removeView(view);
			}
		});
	}
}
