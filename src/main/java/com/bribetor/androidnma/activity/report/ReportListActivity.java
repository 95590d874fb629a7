/*
 * Shows the user's report lists, one page per report period, under seven radio tabs, and loads
 * each page from the report_list endpoint with pull-down refresh and pull-up paging. Choosing a
 * tab, by tap or swipe, sets reportType and binds that page's pull-to-refresh list view. It then
 * resets paging through updataLayout and posts a request whose success handler turns the returned
 * maps into ReportListInfo rows. The bottom buttons and pop menus change listType and subType
 * before reloading, while results from the add, detail and search screens restore the type and
 * tab. Every step works on shared fields, so listType, subType, reportType, pageNum, pageNextNum,
 * TOTAL_PAGE, adapter and the current list view must stay in step.
 */
package com.bribetor.androidnma.activity.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.ReportListAdapter;
import com.bribetor.androidnma.client.ReportClient;
import com.bribetor.androidnma.domain.ReportListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.popmenu.OnPopMenuClickListener;
import com.bribetor.components.popmenu.PopMenu;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 汇报列表
 */
@SuppressLint("NewApi")
public class ReportListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Holds the seven tab buttons; its checked-change listener is this activity, so checking any
	 * button reloads the list.
	 */
	private RadioGroup mRadioGroup;
	private HorizontalScrollView mHorizontalScrollView;
	private RadioButton mRadioButton1, mRadioButton2, mRadioButton3,
			mRadioButton4, mRadioButton5, mRadioButton6, mRadioButton7;
	private ViewPager mViewPager;
	private ImageView mImageView;
	/**
	 * Used as the fromX of the next indicator slide, so it must be refreshed after every tab
	 * change or the indicator jumps from a stale spot.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	// ViewPager页面
	private ArrayList<View> mViews;

	/************* 头 ***********/
	private EditText searchEdit;
	private ImageView searchClean;
	private ImageButton btnStartSearch;

	/************* 列表 ***********/

	private ReportListAdapter adapter;

	/**
	 * Sent as the keyword parameter with every list request; an empty value asks for the
	 * unfiltered list.
	 */
	private String searchWord = "";

	/**
	 * Parsed from the string form of the platform SDK level.
	 */
	int sysVersion;

	private String msg;

	/**
	 * Raw rows of the latest response, each a map keyed by field names such as REPORT_ID.
	 */
	private List<Map<String, String>> tmpList;

	private String reportType, listType, subType, orignalType;
	// 全部为6 日汇报为0 周汇报为1 月汇报为2 季汇报为3 年度汇报为4 其他为5
	private int TOTAL_PAGE = 0;

	/**
	 * Builds the form parameters for each list request from the current list type, sub type,
	 * report type, keyword and page.
	 */
	private ReportClient reportClient = new ReportClient();
	private List<ReportListInfo> reportList = new ArrayList<ReportListInfo>();
	/**
	 * "00A" marks a pull-down refresh, which reloads page 1, and "00B" marks a pull-up load of the
	 * next page; the success handler reads it to choose pageNum.
	 */
	private String mPullOrUp = "00A";// 00A表示下拉，00B表示上拉

	/**
	 * Request codes; REPORT_VIEW is used for both the detail screen and the search screen, so both
	 * results go through the same branch in onActivityResult.
	 */
	private int REPORT_VIEW = 1008;
	private int REPORT_ADD = 1009;
	private TextView searchTV;
	private ImageButton searchIB;
	/**
	 * Filled from the add screen's result: "0" sends the list to the sent view, and any other
	 * value sends it to the draft view.
	 */
	private String saveState = ""; // 区分草稿箱中状态的变化

	/**
	 * True when the launching intent says the screen was opened from the home page; it only
	 * changes the title-bar text in init.
	 */
	private boolean bIfFromHome = false;
	/**
	 * When true, the next request shows a blocking progress dialog; onStart clears it so pull
	 * refreshes don't show the dialog again until a page swipe sets it back.
	 */
	private boolean isDisplayLoadding = true;

	/**
	 * Shared with the title bar; updataLayout overwrites slot 0 with the title for the current
	 * subType before rebuilding the bar.
	 */
	String[] menu = new String[] { "已发送"};

	/**
	 * The order matters: init reads the intent into the type fields, iniListener registers the tab
	 * listener, and iniVariable installs the pages. Only then does checking a tab below fire
	 * onCheckedChanged, which binds the list and loads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		// Read before init, because init uses it to choose the title-bar text.
		bIfFromHome = this.getIntent()
				.getBooleanExtra("bIfFromHome", false);// 判断是否从首页进入
		sysVersion = Integer.parseInt(Build.VERSION.SDK);
		init();
		iniListener();
		iniVariable();
		// A listType extra means the caller chose the tab through its planType extra. For example,
		// "2" checks the month tab and page 4.
		if (StringHelper.isNotBlank(getIntent().getStringExtra("listType"))) {
			// This stands apart from the chain below; "6" matches none of the later tests, so only
			// this branch runs for it.
			if (reportType.equals("6")) {
				mRadioButton1.setChecked(true);
				mViewPager.setCurrentItem(1);
			}
			if (reportType.equals("0")) {
				mRadioButton2.setChecked(true);
				mViewPager.setCurrentItem(2);
			} else if (reportType.equals("1")) {
				mRadioButton3.setChecked(true);
				mViewPager.setCurrentItem(3);
			} else if (reportType.equals("2")) {
				mRadioButton4.setChecked(true);
				mViewPager.setCurrentItem(4);
			} else if (reportType.equals("3")) {
				mRadioButton5.setChecked(true);
				mViewPager.setCurrentItem(5);
			} else if (reportType.equals("4")) {
				mRadioButton6.setChecked(true);
				mViewPager.setCurrentItem(6);
			} else if (reportType.equals("5")) {
				mRadioButton7.setChecked(true);
				mViewPager.setCurrentItem(7);
			}
			// Records where the indicator now sits, so the next tab change animates from this tab.
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		} else {
			// With no listType extra, the day tab on page 2 is the default.
			mRadioButton2.setChecked(true);
			mViewPager.setCurrentItem(2);
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		}
	}

	/**
	 * Builds the title bar and the new-report and search handlers, and sets the default list
	 * selection. It then finds the tab and pager views that later steps need.
	 */
	private void init() {
		initCommonTopOptBar(menu, "新建", true, false);
		changeTopBtn();
		//点击新建
		commonTopOptRightTv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the add screen as soon as the finger goes down. Because the handler
				// returns false, the touch still goes on to the view's other handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					intent = new Intent(ReportListActivity.this,
							ReportAddActivity.class);
					intent.putExtra("reportId", "");
					intent.putExtra("reportType", reportType);
					intent.putExtra("subType", "");
					intent.putExtra("orignalType", reportType);
					startActivityForResult(intent, REPORT_ADD);
 
				} else if (event.getAction() == MotionEvent.ACTION_UP){
					
				}
				return false;
			}
		});
		
		// Defaults to the sent list of daily reports unless the intent overrides them below.
		listType = "00A";
		reportType = "0"; // 默认为日汇报
		subType = "00A";
		
		// The intent can override all three values; a null planType extra leaves reportType null,
		// and updataLayout then skips loading.
		if (StringHelper.isNotBlank(getIntent().getStringExtra("listType"))) {
            if(bIfFromHome){
            	// The home-page entry relabels the title bar's right button.
            	initCommonTopOptBar(menu, "草稿箱", true, false);
            }
            changeTopBtn();
			listType = getIntent().getStringExtra("listType");
			subType = getIntent().getStringExtra("subType");
			reportType = getIntent().getStringExtra("planType");
			// From the home page, a missing subType falls back to the sent list.
			if (StringHelper.isBlank(subType) && bIfFromHome) {
				subType = "00A";
			}
		}
		
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.report_list_txt_all);
		mRadioButton2 = (RadioButton) findViewById(R.id.report_list_txt_day);
		mRadioButton3 = (RadioButton) findViewById(R.id.report_list_txt_week);
		mRadioButton4 = (RadioButton) findViewById(R.id.report_list_txt_month);
		mRadioButton5 = (RadioButton) findViewById(R.id.report_list_txt_ji);
		mRadioButton6 = (RadioButton) findViewById(R.id.report_list_txt_year);
		mRadioButton7 = (RadioButton) findViewById(R.id.report_list_txt_other);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.report_list_horizontalscrollview);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		searchEdit = (EditText) findViewById(R.id.common_search_et);
		// The field never takes text here: a tap hides the keyboard and opens the search screen
		// with the current list selection.
		searchEdit.setOnClickListener(new View.OnClickListener() {// 跳转到搜索页面
					@Override
					public void onClick(View view) {
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(getCurrentFocus()
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						Intent intent = new Intent(ReportListActivity.this,
								SearchActivity.class);
						intent.putExtra("module", "report");
						intent.putExtra("listType", listType);
						intent.putExtra("subType", subType);
						intent.putExtra("reportType", reportType);
						// Started through the activity field, with the detail request code, so the
						// search screen's result restores the list the same way a detail result
						// does.
						activity.startActivityForResult(intent, REPORT_VIEW);
					}
				});

	}

	/**
	 * Sets the title bar's first middle item to black and hides the view beneath it.
	 */
	private void changeTopBtn() {
		commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
		commonTopOptMid1View.setVisibility(View.GONE);
	}

	/**
	 * Clears the rows, resets the page counters and reloads with the typed keyword. A blank
	 * keyword only shows a hint and sends no request.
	 */
	private void search() {
		searchWord = searchEdit.getText().toString().trim();

		if (StringHelper.isBlank(searchWord)) {
			this.showToast(activity, "请输入查询关键字!", Constants.TOAST_TYPE.INFO, 0);
		} else {
			InputMethodManager im = (InputMethodManager) searchEdit
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			reportList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// A TOTAL_PAGE of 0 makes the next success build a fresh adapter instead of updating
			// the old one.
			TOTAL_PAGE = 0;
			pageNum = "1";
			pageNextNum = "";
			getReportListData();
		}
	}

	/**
	 * Clears both the field and the keyword, so later requests are unfiltered; updataLayout calls
	 * it on each list switch.
	 */
	public void clearnSearch() {
		searchEdit.setText("");
		searchWord = "";

	}

	// 初始化变量
	private void iniVariable() {
		// Nine pages in all: indexes 0 and 8 are blank report_null pads around the seven report
		// pages, and page n belongs to tab n. For example, the day tab uses page 2.
		mViews = new ArrayList<View>();
		View convertView_null = getLayoutInflater().inflate(
				R.layout.report_null, null);
		View convertView_N1 = getLayoutInflater().inflate(R.layout.report_all,
				null);
		View convertView_N2 = getLayoutInflater().inflate(R.layout.report_day,
				null);
		View convertView_N3 = getLayoutInflater().inflate(
				R.layout.report_week, null);
		View convertView_N4 = getLayoutInflater().inflate(
				R.layout.report_month, null);
		View convertView_N5 = getLayoutInflater().inflate(R.layout.report_ji,
				null);
		View convertView_N6 = getLayoutInflater().inflate(R.layout.report_year,
				null);
		View convertView_N7 = getLayoutInflater().inflate(
				R.layout.report_other, null);
		View convertView_N8 = getLayoutInflater().inflate(R.layout.report_null,
				null);
		// The add order fixes each page's index, which every setCurrentItem call and the swipe
		// listener depend on.
		mViews.add(convertView_null);
		mViews.add(convertView_N1);
		mViews.add(convertView_N2);
		mViews.add(convertView_N3);
		mViews.add(convertView_N4);
		mViews.add(convertView_N5);
		mViews.add(convertView_N6);
		mViews.add(convertView_N7);
		mViews.add(convertView_N8);

		mViewPager.setAdapter(new MyPagerAdapter());
	}

	@SuppressWarnings("deprecation")
	public void setRadioButtonTextColor(int checkedIndex) {
		mRadioButton1.setTextColor(Color.rgb(84, 85, 87));// 灰色
		mRadioButton2.setTextColor(Color.rgb(84, 85, 87));// 灰色
		mRadioButton3.setTextColor(Color.rgb(84, 85, 87));// 灰色
		mRadioButton4.setTextColor(Color.rgb(84, 85, 87));
		mRadioButton5.setTextColor(Color.rgb(84, 85, 87));// 灰色
		mRadioButton6.setTextColor(Color.rgb(84, 85, 87));// 灰色
		mRadioButton7.setTextColor(Color.rgb(84, 85, 87));// 灰色

		mRadioButton1.setChecked(false);
		mRadioButton2.setChecked(false);
		mRadioButton3.setChecked(false);
		mRadioButton4.setChecked(false);
		mRadioButton5.setChecked(false);
		mRadioButton6.setChecked(false);
		mRadioButton7.setChecked(false);

		// Every button is first set grey and unchecked, and only the one at checkedIndex (1 to 7)
		// is then made blue and checked; any other index leaves all seven unchecked.
		switch (checkedIndex) {
		case 1:
			mRadioButton1.setTextColor(Color.rgb(51, 173, 255));// 蓝色
			mRadioButton1.setChecked(true);
			break;
		case 2:
			mRadioButton2.setTextColor(Color.rgb(51, 173, 255));// 蓝色
			mRadioButton2.setChecked(true);
			break;
		case 3:
			mRadioButton3.setTextColor(Color.rgb(51, 173, 255));// 蓝色
			mRadioButton3.setChecked(true);
			break;
		case 4:
			mRadioButton4.setTextColor(Color.rgb(51, 173, 255));// 蓝色
			mRadioButton4.setChecked(true);
			break;
		case 5:
			mRadioButton5.setTextColor(Color.rgb(51, 173, 255));// 蓝色
			mRadioButton5.setChecked(true);
			break;
		case 6:
			mRadioButton6.setTextColor(Color.rgb(51, 173, 255));// 蓝色
			mRadioButton6.setChecked(true);
			break;
		case 7:
			mRadioButton7.setTextColor(Color.rgb(51, 173, 255));// 蓝色
			mRadioButton7.setChecked(true);
			break;
		}
	}

	// 顶部RadioGroup事件---------------------------------------------
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each branch below follows one pattern: slide the indicator from the last tab's left
		// offset to this tab's dimen in 80 ms, show page n, set the type code, bind and load that
		// page's list, then mark tab n.
		AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation translateAnimation;
		Log.i("zj", "checkedid=" + checkedId);
		if (checkedId == R.id.report_list_txt_all) {
			float checkWidth = getResources().getDimension(R.dimen.rdo1);
			// TranslateAnimation takes absolute x offsets here: fromX is the last tab's position
			// and toX is this tab's position, with no vertical move.
			translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
					checkWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			// Fill-after keeps the indicator at its end point once the animation finishes, since
			// the view itself never moves.
			animationSet.setFillAfter(true);
			animationSet.setDuration(80);
			mImageView.startAnimation(animationSet);

			mViewPager.setCurrentItem(1);
			reportType = "6"; // 全部
			// Binding must come after reportType is set, because getListView picks its branch from
			// reportType and ends by reloading through updataLayout.
			getListView(mViews.get(1));
			
			setRadioButtonTextColor(1);
		} else if (checkedId == R.id.report_list_txt_day) {
			float checkWidth = getResources().getDimension(R.dimen.rdo2);
			translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
					checkWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(80);
			mImageView.startAnimation(animationSet);

			mViewPager.setCurrentItem(2);
			reportType = "0"; // 日的汇报
			getListView(mViews.get(2));
			
			setRadioButtonTextColor(2);
		} else if (checkedId == R.id.report_list_txt_week) {
			float checkWidth = getResources().getDimension(R.dimen.rdo3);
			translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
					checkWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(80);
			mImageView.startAnimation(animationSet);

			mViewPager.setCurrentItem(3);
			reportType = "1"; // 周
			getListView(mViews.get(3));
			
			setRadioButtonTextColor(3);
		} else if (checkedId == R.id.report_list_txt_month) {
			float checkWidth = getResources().getDimension(R.dimen.rdo4);
			translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
					checkWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(80);
			mImageView.startAnimation(animationSet);

			mViewPager.setCurrentItem(4);
			reportType = "2";// 月
			getListView(mViews.get(4));
			
			setRadioButtonTextColor(4);
		} else if (checkedId == R.id.report_list_txt_ji) {
			float checkWidth = getResources().getDimension(R.dimen.rdo5);
			translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
					checkWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(80);
			mImageView.startAnimation(animationSet);

			mViewPager.setCurrentItem(5);
			reportType = "3"; // 季
			getListView(mViews.get(5));
			
			setRadioButtonTextColor(5);
		} else if (checkedId == R.id.report_list_txt_year) {
			float checkWidth = getResources().getDimension(R.dimen.rdo6);
			translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
					checkWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(80);
			mImageView.startAnimation(animationSet);

			mViewPager.setCurrentItem(6);
			reportType = "4"; // 年
			getListView(mViews.get(6));
			
			setRadioButtonTextColor(6);
		} else if (checkedId == R.id.report_list_txt_other) {
			float checkWidth = getResources().getDimension(R.dimen.rdo7);
			translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
					checkWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(80);
			mImageView.startAnimation(animationSet);

			mViewPager.setCurrentItem(7);
			reportType = "5"; // 其他
			getListView(mViews.get(7));
			
			setRadioButtonTextColor(7);
		}
		// Read again after the branch above has checked the new tab, so it is the left offset of
		// the tab just chosen.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		Log.i("zj", "getCurrentCheckedRadioLeft="
				+ getCurrentCheckedRadioLeft());
		Log.i("zj", "getDimension=" + getResources().getDimension(R.dimen.rdo2));
		// Scrolls the tab strip so the chosen tab sits one rdo2 step from the strip's left edge.
		// For example, with rdo2 at 80 px and rdo4 at 240 px, the month tab scrolls the strip to x
		// = 160.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
				- (int) getResources().getDimension(R.dimen.rdo2), 0);

	}

	/**
	 * 更新头部布局
	 */
	private boolean updataLayout() {
		// Always returns true; with any of the three selectors null, it leaves the list and title
		// as they were and sends no request.
		if (reportType == null || listType == null || subType == null) {
			return true;
		}

		// Empties the rows and tells the adapter, so the old list is gone before the new request
		// returns.
		reportList.clear();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		// TOTAL_PAGE 0 makes the first success bind a new adapter to the current page's list view,
		// and pageNum 1 requests the first page.
		TOTAL_PAGE = 0;
		pageNum = "1";
		// A list switch drops any keyword, so the new list loads unfiltered.
		clearnSearch();
		String title = "";
		// Picks the title-bar text from subType; an unlisted subType leaves the title empty.
		if (subType.equals("00A")) {
			title = "已发送";
		} else if (subType.equals("00B")) {
			title = "草稿箱";
		} else if (subType.equals("00C")) {
			title = "未审阅汇报";
		} else if (subType.equals("00D")) {
			title = "已审阅汇报";
		} else if (subType.equals("00E")) {
			title = "未提交汇报";
		}
		// Changes the shared menu array in place, then rebuilds the bar with it.
		menu[0] = title;
		initCommonTopOptBar(menu, "新建", true, false);
		getReportListData();
		return true;
	}

	/**
	 * Points mPullToRefreshListView and mListViewNoDataLL at the list and no-data views inside the
	 * given page, since each page is its own inflated layout with the same child IDs. It then sets
	 * up pull labels, refresh and item-click handlers, and reloads. For a reportType outside "0"
	 * to "6", no branch runs and the list view from the last call stays in use.
	 */
	private void getListView(View view) {
		if (view == null) {
			return;
		}

		// The empty view stays hidden until a response shows there are no rows.
		if (reportType != null && reportType.equals("6")) { // 全部
			mPullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) view
					.findViewById(R.id.listview_nodata);
			mListViewNoDataLL.setVisibility(View.GONE);
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		} else if (reportType != null && reportType.equals("0")) {
			mPullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) view
					.findViewById(R.id.listview_nodata);
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
			mListViewNoDataLL.setVisibility(View.GONE);
		} else if (reportType != null && reportType.equals("1")) {
			mPullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) view
					.findViewById(R.id.listview_nodata);
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
			mListViewNoDataLL.setVisibility(View.GONE);
		} else if (reportType != null && reportType.equals("2")) {
			mPullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) view
					.findViewById(R.id.listview_nodata);
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
			mListViewNoDataLL.setVisibility(View.GONE);
		} else if (reportType != null && reportType.equals("3")) {
			mPullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) view
					.findViewById(R.id.listview_nodata);
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
			mListViewNoDataLL.setVisibility(View.GONE);
		} else if (reportType != null && reportType.equals("4")) {
			mPullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) view
					.findViewById(R.id.listview_nodata);
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
			mListViewNoDataLL.setVisibility(View.GONE);
		} else if (reportType != null && reportType.equals("5")) {
			mPullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) view
					.findViewById(R.id.listview_nodata);
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
			mListViewNoDataLL.setVisibility(View.GONE);
		}
		// 设置模式为BOTH：向下和向上都可以刷新
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上拉和下拉提示文本
		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		// Separate proxies set the prompt for the top edge (refresh) and the bottom edge (load
		// more).
		ILoadingLayout endLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		startLabels.setPullLabel("下拉刷新...");
		// 上拉或下拉监听
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					// Stamps the refresh header with the current date and time, then reloads.
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// A pull from the top restarts at page 1. A pull from the bottom keeps
						// pageNum, which the last success already moved to the next page.
						if (mPullToRefreshListView.getCurrentMode().name()
								.equals("PULL_FROM_START")) {
							mPullOrUp = "00A";
							pageNum = "1";
						} else {
							mPullOrUp = "00B";
						}
						getReportListData();
					}
				});
		// 点击列表进入详情
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The first list position belongs to the pull-to-refresh header, so position 1
				// maps to reportList index 0.
				String reportId = reportList.get(position - 1).getReportId();
				if (reportId != null && !reportId.equals("")) {
					getReportView(reportId);
				}
			}
		});
		// Binding a page always ends with a fresh page-1 load for the current selection.
		updataLayout();
	}

	/**
	 * 打开汇报详情
	 * 
	 * @param reportId
	 */
	private void getReportView(String reportId) {
		// An empty or null id opens nothing.
		if (reportId == null || reportId.equals("")) {
			return;
		}
		intent = new Intent(ReportListActivity.this, ReportViewActivity.class);
		bundle = new Bundle();
		bundle.putString("reportId", reportId);
		bundle.putString("listType", listType);
		bundle.putString("subType", subType);
		bundle.putString("reportType", reportType);
		// The type is sent twice. The detail screen returns orignalType unchanged, and
		// onActivityResult compares it with the returned reportType to decide whether to recolor
		// the tabs.
		bundle.putString("orignalType", reportType);

		intent.putExtras(bundle);
		startActivityForResult(intent, REPORT_VIEW);
	}

	// 获取当前RadioButton距离左侧的距离
	private float getCurrentCheckedRadioLeft() {
		// Returns the dimen of the first checked tab in order 1 to 7, or 0 when none is checked.
		if (mRadioButton1.isChecked()) {
			Log.i("zj",
					"currentCheckedRadioLeft="
							+ getResources().getDimension(R.dimen.rdo1));
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			Log.i("zj",
					"currentCheckedRadioLeft="
							+ getResources().getDimension(R.dimen.rdo2));
			return getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			Log.i("zj",
					"currentCheckedRadioLeft="
							+ getResources().getDimension(R.dimen.rdo3));
			return getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton4.isChecked()) {
			Log.i("zj",
					"currentCheckedRadioLeft="
							+ getResources().getDimension(R.dimen.rdo4));
			return getResources().getDimension(R.dimen.rdo4);
		} else if (mRadioButton5.isChecked()) {
			Log.i("zj",
					"currentCheckedRadioLeft="
							+ getResources().getDimension(R.dimen.rdo5));
			return getResources().getDimension(R.dimen.rdo5);
		} else if (mRadioButton6.isChecked()) {
			Log.i("zj",
					"currentCheckedRadioLeft="
							+ getResources().getDimension(R.dimen.rdo6));
			return getResources().getDimension(R.dimen.rdo6);
		} else if (mRadioButton7.isChecked()) {
			Log.i("zj",
					"currentCheckedRadioLeft="
							+ getResources().getDimension(R.dimen.rdo7));
			return getResources().getDimension(R.dimen.rdo7);
		}
		return 0f;
	}

	// 顶部选项与页面左右滑动事件---------------------------------------------
	private void iniListener() {
		// The tab listener and the page listener drive each other: a tab check moves the pager,
		// and a swipe clicks the matching tab.
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * Keeps the pager and the tabs in step. Swiping onto a report page clicks its tab, which loads
	 * the page; swiping onto a blank pad or a hidden tab's page bounces to a neighbour. Clicking a
	 * tab that is already checked changes nothing, so no reload happens then.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Page 0 is a pad; it bounces to page 1, or to page 2 when the all tab is hidden.
			if (position == 0) {
				if (mRadioButton1.getVisibility() == View.GONE) {
					mViewPager.setCurrentItem(2);
				} else {
					mViewPager.setCurrentItem(1);
				}

			} else if (position == 1) {
				// The all page is kept only for the two review lists (00C, 00D); any other list
				// bounces to the day page.
				if (subType.equals("00C") || subType.equals("00D")) {
					mRadioButton1.performClick();

				} else {
					 mViewPager.setCurrentItem(2);
					 
				}
				// Re-arms the progress dialog so a load started by a swipe shows it.
				isDisplayLoadding = true;
			} else if (position == 2) {
				mRadioButton2.performClick();				
				isDisplayLoadding = true;
			} else if (position == 3) {
				mRadioButton3.performClick();				
				isDisplayLoadding = true;
			} else if (position == 4) {
				mRadioButton4.performClick();				
				isDisplayLoadding = true;
			} else if (position == 5) {
				mRadioButton5.performClick();				
				isDisplayLoadding = true;
			} else if (position == 6) {
				mRadioButton6.performClick();				
				isDisplayLoadding = true;
			} else if (position == 7) {
				mRadioButton7.performClick();				
				isDisplayLoadding = true;
			} else if (position == 8) {
				// Page 8 is a pad and bounces back to the other-reports page.
				mViewPager.setCurrentItem(7);				
				isDisplayLoadding = true;
			}
		}

	}

	/**
	 * Serves the nine pre-inflated page views from mViews. Pages are added and removed rather than
	 * rebuilt, so a page's list view keeps its adapter between visits.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Always 9, the number of views built in iniVariable.
			return mViews.size();
		}

		/**
		 * The returned key is the page view itself, which is why isViewFromObject can compare by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is kept across configuration changes.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	// ----------------------------- 网络接口操作 -------------------------//
	/**
	 * 汇报列表
	 */
	public void getReportListData() {
		// Requests one page of the current list. The response either replaces the rows (page 1) or
		// appends to them (later pages). TOTAL_PAGE counts the successes since the last reset and
		// decides whether an adapter is created or notified.
		AsyncHttpclient.post(
				"/resources/report/report_list" ,
				reportClient.getReportListParams(listType, subType,
				reportType, searchWord, pageNum),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On a network or HTTP failure, the handler logs, shows a toast, and
						// always closes the dialog and the refresh header.
						try {
							LogUtils.e("网络状态：" + statusCode + "|||" + "响应："
									+ responseString + "|||" + "错误："
									+ throwable.getMessage());
							showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							if (mPullToRefreshListView != null) {
								mPullToRefreshListView.onRefreshComplete();
							}
						}
					}
					@Override
					public void onStart() {
						// The no-data view is hidden while a request runs; the success handler
						// shows it again if the list is still empty.
						mListViewNoDataLL.setVisibility(View.GONE);
						if(isDisplayLoadding){
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							progressDialog = CustomProgressDialog.show(activity, "",
									"正在获取数据,请稍候...", true);
							// Only the first request after isDisplayLoadding is set shows the
							// dialog; later pull refreshes rely on the pull header alone.
							isDisplayLoadding = false;
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The first success after a reset makes this 1, which picks adapter
						// creation further down.
						TOTAL_PAGE++;
						resInfo = null;
						// For a load-more with no next page left, paging restarts at "1";
						// otherwise the advanced pageNum stays. A pull-down always goes back to
						// "1".
						if (mPullOrUp.equals("00B")) {
							pageNum = pageNextNum.equals("")?"1":pageNum;
						} else {
							pageNum = "1";
						}
						try {
							resInfo = getResult(responseString);
							// A success code of 0 means the server accepted the request; any other
							// code takes the failure tips branch.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// Tells other screens that the data may have changed by
								// broadcasting a refresh action.
								Intent intent = new Intent(
										"com.bribetor.REFRESH_APP_VIEW");
								sendBroadcast(intent);
								tmpList = resInfo.getList("REPORT_LIST");
								// An empty NEXT_PAGE means no later page, so pull-up is turned off
								// and only pull-down stays.
								pageNextNum = resInfo.getString("NEXT_PAGE");
								if (pageNextNum.equals("")) {
									mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
								}
								if (TOTAL_PAGE == 1
										&& mPullToRefreshListView == null) {
									mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
								}
								// A null row list, or an empty first page, means there is nothing
								// to show: rows are cleared and the no-data view is shown. An
								// empty later page falls through to the else branch, which adds no
								// rows but still advances pageNum.
								if (tmpList == null || (tmpList.size()  == 0&&
												pageNum.equals("1"))) {
									String toast = "";
									if(StringHelper.isNotBlank(searchWord)){
										mListViewNoDataLL.setVisibility(View.VISIBLE);
									}
									else{
										mListViewNoDataLL.setVisibility(View.VISIBLE);	
									}
									// Clearing keeps the adapter from showing rows of a previous
									// selection when the new one is empty.
									reportList.clear();
									if(adapter != null){
										adapter.notifyDataSetChanged();
									}
									if(StringHelper.isNotBlank(toast)){
										showToast(activity, toast, Constants.TOAST_TYPE.INFO, 0);
									}
									
									
								} 
								else{
									ReportListInfo reportInfo = null;
									// reportList is cleared only for page 1, so a load-more appends
									// to the rows rather than replacing them.
									if (pageNum.equals("1")) {
										reportList.clear();
									}
									// Moves the page counter on once the page is accepted. For
									// example, after page 1 loads, pageNum becomes "2", and the
									// next pull-up asks for page 2 and appends its rows.
									pageNum = String
											.valueOf(Integer.parseInt(pageNum) + 1);
									for (Map<String, String> resMap : tmpList) {
										reportInfo = new ReportListInfo();
										reportInfo.setReportId(resMap
												.get("REPORT_ID"));
										reportInfo.setReportTitle(resMap
												.get("REPORT_TITLE"));
										reportInfo.setReportType(resMap
												.get("REPORT_TYPE"));
										reportInfo.setCreaterName(resMap
												.get("CREATER_NAME"));
										reportInfo.setDeadLine(resMap
												.get("DEAD_LINE"));
										reportInfo.setNotSubCount(resMap
												.get("NOT_SUB_COUNT"));
										// String.valueOf on a missing key gives the text "null"
										// rather than a null reference.
										reportInfo.setPyCount(String.valueOf(resMap
												.get("PY_COUNT")));
										reportInfo.setPyReadCount(String.valueOf(resMap
												.get("PY_READ_COUNT")));
										reportInfo
												.setSubTime(resMap.get("SUB_TIME"));
										reportInfo.setSubCount(resMap
												.get("SUB_COUNT"));
										// Each row takes the list's current subType, not a value
										// from the response.
										reportInfo.setSubType(subType);
										reportInfo.setmReportHeadImg(resMap
												.get("CREATER_USER_ID"));
										reportList.add(reportInfo);
									}
									// The first success after a reset binds a new adapter to the
									// current page's list view, since that view may differ from
									// the last one. Later pages reuse the adapter, which shares
									// reportList.
									if (TOTAL_PAGE == 1) {
										adapter = new ReportListAdapter(activity,reportList);
										mPullToRefreshListView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}					
								
							} else {
								// msg is never set in this class, so the default text is used
								// unless it was set elsewhere.
								if (StringHelper.isBlank(msg)) {
									msg = "数据获取失败！";
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							// A parse error or other exception in the block above is reported with
							// the generic failure text.
							e.printStackTrace();
							requestFailTips(null, "数据获取失败！");
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Runs on every outcome, so an empty list always ends with the no-data
							// view showing.
							if(reportList.size() == 0){
								mListViewNoDataLL.setVisibility(View.VISIBLE);
							}
							if (mPullToRefreshListView != null) {
								mPullToRefreshListView.onRefreshComplete();
							}
						}
					}

				},true);		
	}

	@Override
	public void forClick(View v) {
		
		
		// Bottom-bar buttons: the sent and draft buttons pick listType 00A, and the two review
		// buttons pick 00B, each with its own subType.
		switch (v.getId()) {
		
		case R.id.report_list_bottom_sended:
			listType = "00A";
			subType = "00A";
			// The all tab is shown only for the review lists, so it is hidden here.
			mRadioButton1.setVisibility(View.GONE);
			// The all page can't stay selected once its tab is hidden, so the day tab is checked
			// instead. Its listener then sets reportType to "0" and loads, replacing the value
			// assigned on the line above. On any other tab, the reload goes through updataLayout
			// directly.
			if (reportType.equals("6")) {
				reportType = "1";
				mRadioButton2.setChecked(true);
			} else {
				updataLayout();
			}
			break;

		case R.id.report_list_bottom_draft:
			listType = "00A";
			subType = "00B";
			mRadioButton1.setVisibility(View.GONE);
			if (reportType.equals("6")) {
				reportType = "0";
				mRadioButton2.setChecked(true);
			} else {
				updataLayout();
			}
			break;

		// The review lists show the all tab and reload the current tab's page.
		case R.id.report_list_bottom_notexamine:// 审核
			listType = "00B";
			subType = "00C";
			mRadioButton1.setVisibility(View.VISIBLE);
			updataLayout();
			break;

		case R.id.report_list_bottom_examine:
			listType = "00B";
			subType = "00D";
			mRadioButton1.setVisibility(View.VISIBLE);
			updataLayout();
			break;

		default:
			break;

		}
	}

	/**
	 * Left pop menu for the user's own reports: item 1 is the sent list, item 2 the drafts. Both
	 * hide the all tab and move off it the same way the bottom buttons do.
	 */
	private OnPopMenuClickListener leftMenuClickListener = new OnPopMenuClickListener() {
		@Override
		public void onClick(View view, Object item) {
			PopMenu popMenu = (PopMenu) item;
		
			listType = "00A";
			switch (popMenu.getId()) {
			case 1:
				subType = "00A";
				mRadioButton1.setVisibility(View.GONE);
				if (reportType.equals("6")) {
					reportType = "0";
					mRadioButton2.setChecked(true);
				} else {
					updataLayout();
				}
				break;
			case 2:
				subType = "00B";
				mRadioButton1.setVisibility(View.GONE);
				if (reportType.equals("6")) {
					reportType = "1";
					mRadioButton2.setChecked(true);
				} else {
					updataLayout();
				}
				break;
			
			}
		}
	};

	/**
	 * Right pop menu for reports to review: items 1 and 2 show the all tab for the unreviewed and
	 * reviewed lists, and item 3 (not submitted) hides it. Ids outside 1 to 3 only change
	 * listType.
	 */
	private OnPopMenuClickListener rightMenuClickListener = new OnPopMenuClickListener() {
		@Override
		public void onClick(View view, Object item) {
			PopMenu popMenu = (PopMenu) item;
			listType = "00B";
			switch (popMenu.getId()) {
			case 1:
				subType = "00C";
				mRadioButton1.setVisibility(View.VISIBLE);
				updataLayout();
				break;
			case 2:
				subType = "00D";
				mRadioButton1.setVisibility(View.VISIBLE);
				updataLayout();
				break;
			// The not-submitted list has no all page, so it moves to the day tab, whose listener
			// loads it.
			case 3:
				subType = "00E";
				mRadioButton1.setVisibility(View.GONE);
				if (reportType.equals("6")) {
					reportType = "0";
					mRadioButton2.setChecked(true);
				} else {
					updataLayout();
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing; only RESULT_OK restores the list from the returned
		// extras.
		if (resultCode == Activity.RESULT_OK) {
			// Shared by the detail and search screens: the returned selectors replace the current
			// ones, and the pager moves to the page for the returned type.
			if (requestCode == REPORT_VIEW) { // 汇报消息详情
				listType = data.getStringExtra("listType");
				reportType = data.getStringExtra("reportType");
				subType = data.getStringExtra("subType");
				orignalType = data.getStringExtra("orignalType");
				// When the page changes, the page listener clicks that page's tab, which binds and
				// reloads the list. The tabs are recolored here only when the returned type equals
				// orignalType.
				if (reportType.equals("6")) {
					mViewPager.setCurrentItem(1);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(1);
				} else if (reportType.equals("0")) {
					mViewPager.setCurrentItem(2);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(2);
				} else if (reportType.equals("1")) {
					mViewPager.setCurrentItem(3);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(3);
				} else if (reportType.equals("2")) {
					mViewPager.setCurrentItem(4);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(4);
				} else if (reportType.equals("3")) {
					mViewPager.setCurrentItem(5);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(5);
				} else if (reportType.equals("4")) {
					mViewPager.setCurrentItem(6);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(6);
				} else if (reportType.equals("5")) {
					mViewPager.setCurrentItem(7);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(7);
				}
			} else if (requestCode == REPORT_ADD) {
				// The add screen returns the same selectors, and saveState then overrides the
				// subType it sent.
				listType = data.getStringExtra("listType");
				reportType = data.getStringExtra("reportType");
				subType = data.getStringExtra("subType");
				saveState = data.getStringExtra("saveState");
				orignalType = data.getStringExtra("orignalType");
				// For example, a saveState of "0" (submitted) shows the sent list 00A, and any
				// other value, such as a saved draft, shows the draft list 00B.
				if (saveState.equals("0"))// 已提交则显示已发送，否则显示草稿箱
				{
					subType = "00A";
				} else {
					subType = "00B";
				}
				if (reportType.equals("6")) {
					mViewPager.setCurrentItem(1);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(1);
				} else if (reportType.equals("0")) {
					mViewPager.setCurrentItem(2);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(2);
				} else if (reportType.equals("1")) {
					mViewPager.setCurrentItem(3);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(3);
				} else if (reportType.equals("2")) {
					mViewPager.setCurrentItem(4);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(4);
				} else if (reportType.equals("3")) {
					mViewPager.setCurrentItem(5);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(5);
				} else if (reportType.equals("4")) {
					mViewPager.setCurrentItem(6);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(6);
				} else if (reportType.equals("5")) {
					mViewPager.setCurrentItem(7);
					if(orignalType.equals(reportType))
					setRadioButtonTextColor(7);
				}
			}

		}
	}

}
