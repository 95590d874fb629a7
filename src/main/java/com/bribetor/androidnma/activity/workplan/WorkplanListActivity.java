/*
 * Shows work plans in a pull-to-refresh list, filtered by the listType/subType pair and by
 * planType, with a strip of seven radio tabs kept in step with a ViewPager of nine pages. Checking
 * a tab sets planType and slides the indicator; getListView then binds that page's list, and
 * updataLayout resets paging and calls getPlanListData, which posts the current filters and fills
 * workplanList. Bottom buttons, the pop menu and results from the add, view and search screens
 * change listType, subType and planType, then reload through the same path. All of these share the
 * paging fields pageNum, pageNextNum, TOTAL_PAGE and mPullOrUp, so a reset must come before the
 * next request.
 */
package com.bribetor.androidnma.activity.workplan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.WorkplanListAdapter;
import com.bribetor.androidnma.client.WorkplanClient;
import com.bribetor.androidnma.domain.WorkplanListInfo;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 
 * 工作计划列表
 */
@SuppressLint("NewApi")
public class WorkplanListActivity extends BaseActivity implements OnCheckedChangeListener {
    /**
     * Tab group whose checked-change events drive onCheckedChanged; its seven buttons map in order
     * to pages 1 to 7 and to planType "" and "0" to "5".
     */
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private RadioButton mRadioButton4;
    private RadioButton mRadioButton5;
    private RadioButton mRadioButton6;
    private RadioButton mRadioButton7;
    /**
     * Indicator under the tab strip, moved by an 80 ms translate animation to the checked tab's
     * offset.
     */
    private ImageView mImageView;
    private ViewPager mViewPager;
    /**
     * Nine pager pages; entries 0 and 8 use the same placeholder layout as padding, and
     * onPageSelected moves away from them, so entry n is the page for radio button n.
     */
    private ArrayList<View> mViews;

    int sysVersion;
    private TextView btnStartSearch;
    private EditText searchEdit;// 搜索框
    private ImageButton searchClean;// 清空搜索框
    private ImageView bottomRightImageView;

    /**
     * Builds the request parameters for the plan list call in getPlanListData.
     */
    private WorkplanClient workplanClient = new WorkplanClient();
    /**
     * Rows behind the adapter; the adapter is built over this same list object, so clears and adds
     * show up once notifyDataSetChanged runs.
     */
    private List<WorkplanListInfo> workplanList = new ArrayList<WorkplanListInfo>();
    private WorkplanListAdapter adapter;
    private String msg;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Start X of the next indicator animation, refreshed from the checked button after every tab
     * change.
     */
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

    /**
     * "00A" is paired with subType "00A" or "00B", and "00B" with "00C" or "00D", by forClick and
     * the pop menu.
     */
    private String listType;// 列表类型；待办，已办等
    private String subType;// 子类型；已发送，草稿箱等
    private String searchWord = "";// 搜索关键字

    /**
     * "" goes with button 1 and page 1; "0" to "5" go with buttons 2 to 7 and pages 2 to 7.
     */
    private String planType;// 计划类型
    /**
     * Counts requests started since the last reset; when a response arrives with it at 1, a new
     * adapter is built, otherwise the existing one is notified.
     */
    private int TOTAL_PAGE = 0;// 已加载次数
    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult.
     */
    private int WORKPLAN_VIEW = 1008;
    private int WORKPLAN_ADD = 1011;
    private boolean bIfRefreshDraft = false;// 是否刷新草稿箱

    private String saveState = "";// 保存状态
    private String orignalType;
    /**
     * "00A" means reload from page 1 and "00B" means load the next page; only onRefresh sets it,
     * so other reloads keep the last value.
     */
    private String mPullOrUp = "00A";// 加载状态
    /**
     * When true, the next request shows the progress dialog; it is cleared once the dialog is
     * shown and set again on each page selection.
     */
    private boolean isDisplayLoadding = true;

    /**
     * One-entry title array for the top bar; updataLayout overwrites entry 0 with the title for
     * the current subType.
     */
    String[] menu = new String[] { "已发送" };

    /**
     * Order matters: init finds the views, iniListener registers the group listener, and
     * iniVariable fills the pager before button 2 is checked, because that check fires
     * onCheckedChanged, which reads mViews and starts the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.workplan_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity = this;
        // Build.VERSION.SDK is a string, so it is parsed into an int here.
        sysVersion = Integer.parseInt(Build.VERSION.SDK);
        init();
        iniListener();
        iniVariable();
        // Checking the day tab runs onCheckedChanged, which binds page 2's list and loads it.
        mRadioButton2.setChecked(true);// 默认选日计划
        mViewPager.setCurrentItem(2);
        // Seeds the indicator start position from the now-checked button, so the first slide
        // begins at the day tab.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }

    private void init() {
        // Top bar title comes from menu and the right-hand action is labelled "新建".
        initCommonTopOptBar(menu, "新建", true, false);
        // Intent extras that are absent default to "00A", "00A" and "" for listType, subType and
        // planType.
        listType = getIntent().getStringExtra("listType") == null ? "00A" : getIntent().getStringExtra("listType");
        subType = getIntent().getStringExtra("subType") == null ? "00A" : getIntent().getStringExtra("subType");
        planType = getIntent().getStringExtra("planType") == null ? "" : getIntent().getStringExtra("planType");
        // 初始化容器控件
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.workplan_list_txt_all);
        mRadioButton2 = (RadioButton) findViewById(R.id.workplan_list_txt_day);
        mRadioButton3 = (RadioButton) findViewById(R.id.workplan_list_txt_week);
        mRadioButton4 = (RadioButton) findViewById(R.id.workplan_list_txt_month);
        mRadioButton5 = (RadioButton) findViewById(R.id.workplan_list_txt_ji);
        mRadioButton6 = (RadioButton) findViewById(R.id.workplan_list_txt_year);
        mRadioButton7 = (RadioButton) findViewById(R.id.workplan_list_txt_other);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.workplan_list_horizontalscrollview);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        // 顶部区域右侧+按钮
        commonTopOptRightTv.setVisibility(View.VISIBLE);
        // The add screen opens on ACTION_DOWN; returning false leaves the touch event unconsumed,
        // so the view still handles it.
        commonTopOptRightTv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The current planType is sent as both planType and orignalType with an empty
                    // workplanId and subType; the result returns under WORKPLAN_ADD.
                    intent = new Intent(WorkplanListActivity.this, WorkplanAddActivity.class);
                    intent.putExtra("workplanId", "");
                    intent.putExtra("planType", planType);
                    intent.putExtra("subType", "");
                    intent.putExtra("orignalType", planType);
                    startActivityForResult(intent, WORKPLAN_ADD);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        
        // 搜索框
        searchEdit = (EditText) findViewById(R.id.common_search_et);
        // Tapping the search box opens SearchActivity instead of editing in place, passing the
        // current filters; its result is handled under WORKPLAN_VIEW.
        searchEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving, using the focused view's window token.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(WorkplanListActivity.this.getCurrentFocus()
                        .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent(WorkplanListActivity.this, SearchActivity.class);
                intent.putExtra("module", "workplan");
                intent.putExtra("listType", listType);// 待办/已办等
                intent.putExtra("subType", subType);
                intent.putExtra("planType", planType);
                activity.startActivityForResult(intent, WORKPLAN_VIEW);
            }
        });
    }

    /**
     * 搜索
     */
    private void search() {
        // A blank keyword only shows a toast; otherwise paging resets and the list is fetched with
        // the keyword.
        searchWord = searchEdit.getText().toString().trim();
        if (StringHelper.isBlank(searchWord)) {
            showToast(activity, "请输入查询关键字!", Constants.TOAST_TYPE.INFO, 0);
        } else {
            InputMethodManager im = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Rows are cleared and the adapter notified before the reset, so old results vanish
            // before the new request.
            workplanList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // TOTAL_PAGE 0 makes the next response build a fresh adapter; the empty pageNextNum
            // makes a later pull-up start again from page 1.
            TOTAL_PAGE = 0;
            pageNum = "1";
            pageNextNum = "";
            getPlanListData();
        }
    }

    /**
     * Own-plan buttons hide the "all" tab; if that tab was showing (planType ""), checking the day
     * tab reloads through onCheckedChanged, otherwise updataLayout reloads directly. Approval
     * buttons show the "all" tab and always reload directly.
     */
    @Override
    public void forClick(View view) {
        switch (view.getId()) {
        case R.id.plan_list_bottom_sended:// 已发送
            listType = "00A";
            subType = "00A";
            mRadioButton1.setVisibility(View.GONE);
            if (planType.equals("")) {
                planType = "0";// 日计划
                mRadioButton2.setChecked(true);
            } else {
                updataLayout();
            }
            break;
        case R.id.plan_list_bottom_draft:// 草稿箱
            listType = "00A";
            subType = "00B";
            mRadioButton1.setVisibility(View.GONE);
            if (planType.equals("")) {
                planType = "0";// 日计划
                mRadioButton2.setChecked(true);
            } else {
                updataLayout();
            }
            break;
        case R.id.plan_list_bottom_notexamine:// 待审批
            listType = "00B";
            subType = "00C";
            mRadioButton1.setVisibility(View.VISIBLE);
            updataLayout();
            break;
        case R.id.plan_list_bottom_examine:// 已审批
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
     * Called from updataLayout, so each reload drops the keyword and empties the box.
     */
    public void clearnSearch() {
        searchEdit.setText("");
        searchWord = "";
    }

    // 初始化页卡内容区
    private void iniVariable() {
        // Page order must match the tab order: page n is shown for button n, with padding pages at
        // both ends.
        mViews = new ArrayList<View>();
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_null, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_all, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_day, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_week, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_month, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_ji, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_year, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_other, null));
        mViews.add(getLayoutInflater().inflate(R.layout.workplan_null, null));
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * Sets all seven buttons to grey and unchecked, then colours and checks only the one at
     * checkedIndex (1 to 7); any other index leaves none checked.
     */
    public void setRadioButtonTextColor(int checkedIndex) {
        mRadioButton1.setTextColor(Color.rgb(84, 85, 87));
        mRadioButton2.setTextColor(Color.rgb(84, 85, 87));
        mRadioButton3.setTextColor(Color.rgb(84, 85, 87));
        mRadioButton4.setTextColor(Color.rgb(84, 85, 87));
        mRadioButton5.setTextColor(Color.rgb(84, 85, 87));
        mRadioButton6.setTextColor(Color.rgb(84, 85, 87));
        mRadioButton7.setTextColor(Color.rgb(84, 85, 87));
        mRadioButton1.setChecked(false);
        mRadioButton2.setChecked(false);
        mRadioButton3.setChecked(false);
        mRadioButton4.setChecked(false);
        mRadioButton5.setChecked(false);
        mRadioButton6.setChecked(false);
        mRadioButton7.setChecked(false);
        switch (checkedIndex) {
        case 1:
            mRadioButton1.setTextColor(Color.rgb(51, 173, 255));
            mRadioButton1.setChecked(true);
            break;
        case 2:
            mRadioButton2.setTextColor(Color.rgb(51, 173, 255));
            mRadioButton2.setChecked(true);
            break;
        case 3:
            mRadioButton3.setTextColor(Color.rgb(51, 173, 255));
            mRadioButton3.setChecked(true);
            break;
        case 4:
            mRadioButton4.setTextColor(Color.rgb(51, 173, 255));
            mRadioButton4.setChecked(true);
            break;
        case 5:
            mRadioButton5.setTextColor(Color.rgb(51, 173, 255));
            mRadioButton5.setChecked(true);
            break;
        case 6:
            mRadioButton6.setTextColor(Color.rgb(51, 173, 255));
            mRadioButton6.setChecked(true);
            break;
        case 7:
            mRadioButton7.setTextColor(Color.rgb(51, 173, 255));
            mRadioButton7.setChecked(true);
            break;
        default:
            break;
        }
    }

    /**
     * Each branch slides the indicator from the last tab's offset to this tab's dimension, keeps
     * it there with fillAfter, moves the pager to the matching page, sets planType, binds that
     * page's list (which reloads), and highlights the tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        Log.i("zj", "checkedid=" + checkedId);

        if (checkedId == R.id.workplan_list_txt_all) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources()
                    .getDimension(R.dimen.rdo1), 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(80);
            mImageView.startAnimation(animationSet);
            // Moving to a different page also runs onPageSelected, which sets the dialog flag
            // again so the reload shows progress.
            mViewPager.setCurrentItem(1);
            planType = "";
            getListView(mViews.get(1));
            setRadioButtonTextColor(1);
        } else if (checkedId == R.id.workplan_list_txt_day) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources()
                    .getDimension(R.dimen.rdo2), 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(80);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(2);
            planType = "0";
            getListView(mViews.get(2));
            setRadioButtonTextColor(2);
        } else if (checkedId == R.id.workplan_list_txt_week) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources()
                    .getDimension(R.dimen.rdo3), 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(80);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(3);
            planType = "1";
            getListView(mViews.get(3));
            setRadioButtonTextColor(3);
        } else if (checkedId == R.id.workplan_list_txt_month) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources()
                    .getDimension(R.dimen.rdo4), 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(80);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(4);
            planType = "2";
            getListView(mViews.get(4));
            setRadioButtonTextColor(4);
        } else if (checkedId == R.id.workplan_list_txt_ji) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources()
                    .getDimension(R.dimen.rdo5), 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(80);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(5);
            planType = "3";
            getListView(mViews.get(5));
            setRadioButtonTextColor(5);
        } else if (checkedId == R.id.workplan_list_txt_year) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources()
                    .getDimension(R.dimen.rdo6), 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(80);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(6);
            planType = "4";
            getListView(mViews.get(6));
            setRadioButtonTextColor(6);
        } else if (checkedId == R.id.workplan_list_txt_other) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources()
                    .getDimension(R.dimen.rdo7), 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(false);
            animationSet.setFillAfter(true);
            animationSet.setDuration(80);
            mImageView.startAnimation(animationSet);
            mViewPager.setCurrentItem(7);
            planType = "5";
            getListView(mViews.get(7));
            setRadioButtonTextColor(7);
        }

        // Uses the newly checked button's offset as the start of the next slide.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        Log.i("zj", "getCurrentCheckedRadioLeft=" + getCurrentCheckedRadioLeft());
        Log.i("zj", "getDimension=" + getResources().getDimension(R.dimen.rdo2));
        // Scrolls so the checked tab sits one rdo2 offset from the left edge; for example, with
        // rdo2 at 60 and rdo4 at 180, the month tab scrolls the strip to 120.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
                - (int) getResources().getDimension(R.dimen.rdo2), 0);
    }

    /**
     * Runs only when all three filters are non-null; clears rows, resets TOTAL_PAGE and pageNum,
     * clears the search, sets the top bar title from subType ("00A" to "00E", empty for any
     * other), then fetches. Always returns true.
     */
    private boolean updataLayout() {
        if (planType != null && listType != null && subType != null) {
            workplanList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            TOTAL_PAGE = 0;
            pageNum = "1";
            clearnSearch();
            String title = "";
            if (subType.equals("00A"))
                title = "已发送";
            else if (subType.equals("00B"))
                title = "草稿箱";
            else if (subType.equals("00C"))
                title = "未审计划";
            else if (subType.equals("00D"))
                title = "已审计划";
            else if (subType.equals("00E"))
                title = "未提交计划";
            menu[0] = title;
            initCommonTopOptBar(menu, "新建", true, false);
            getPlanListData();
        }
        return true;
    }

    /**
     * Every listed planType value does the same lookups, so for "" to "5" the shared list and
     * empty-view fields point at this page's widgets; any other planType keeps the previous page's
     * widgets. Listeners are attached to this page's list, and the call ends with a reload.
     */
    private void getListView(View view) {
        if (view != null) {
            if (planType != null && planType.equals("")) {
                mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
                mListViewNoDataLL = (LinearLayout) view.findViewById(R.id.listview_nodata);
                // The empty view starts hidden; the response handler shows it when there are no
                // rows.
                mListViewNoDataLL.setVisibility(View.GONE);
                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
            } else if (planType != null && planType.equals("0")) {
                mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
                mListViewNoDataLL = (LinearLayout) view.findViewById(R.id.listview_nodata);
                mListViewNoDataLL.setVisibility(View.GONE);
                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
            } else if (planType != null && planType.equals("1")) {
                mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
                mListViewNoDataLL = (LinearLayout) view.findViewById(R.id.listview_nodata);
                mListViewNoDataLL.setVisibility(View.GONE);
                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
            } else if (planType != null && planType.equals("2")) {
                mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
                mListViewNoDataLL = (LinearLayout) view.findViewById(R.id.listview_nodata);
                mListViewNoDataLL.setVisibility(View.GONE);
                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
            } else if (planType != null && planType.equals("3")) {
                mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
                mListViewNoDataLL = (LinearLayout) view.findViewById(R.id.listview_nodata);
                mListViewNoDataLL.setVisibility(View.GONE);
                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
            } else if (planType != null && planType.equals("4")) {
                mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
                mListViewNoDataLL = (LinearLayout) view.findViewById(R.id.listview_nodata);
                mListViewNoDataLL.setVisibility(View.GONE);
                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
            } else if (planType != null && planType.equals("5")) {
                mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
                mListViewNoDataLL = (LinearLayout) view.findViewById(R.id.listview_nodata);
                mListViewNoDataLL.setVisibility(View.GONE);
                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
            }

            // BOTH allows pull-down refresh and pull-up load more; the response handler narrows it
            // to PULL_FROM_START when there is no next page.
            mPullToRefreshListView.setMode(Mode.BOTH);

            // 设置PullRefreshListView上拉、下拉时的加载提示
            ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
            ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉加载更多...");
            startLabels.setPullLabel("下拉刷新...");

            // 设置PullRefreshListView下拉刷新监听
            mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Stamps the refresh header with the current date and time in abbreviated
                    // form.
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // 更新lastUpdatedLabe
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Pull-down resets to page 1 and marks a reload; pull-up marks a load-more and
                    // keeps pageNum as the last response left it.
                    if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
                        mPullOrUp = "00A";
                        pageNum = "1";
                    } else
                        mPullOrUp = "00B";
                    getPlanListData();
                }
            });

            // 设置PullRefreshListView条目点击监听
            mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // List positions are one ahead of workplanList indices, so row 0 of the list
                    // is position 1; rows with a blank plan id open nothing.
                    String workplanId = workplanList.get(position - 1).getPlanId();
                    if (workplanId != null && !workplanId.equals("")) {
                        getWorkplanView(workplanId);// 计划查看页面
                    }
                }
            });
            updataLayout();
        }
    }

    // 查看
    private void getWorkplanView(String workplanId) {
        // Passes the current filters in a bundle with orignalType equal to planType, so
        // onActivityResult can tell whether the plan type changed; the result returns under
        // WORKPLAN_VIEW.
        if (workplanId != null && !workplanId.equals("")) {
            intent = new Intent(WorkplanListActivity.this, WorkplanViewActivity.class);
            bundle = new Bundle();
            bundle.putString("workplanId", workplanId);
            bundle.putString("listType", listType);
            bundle.putString("subType", subType);
            bundle.putString("planType", planType);
            bundle.putString("orignalType", planType);
            intent.putExtras(bundle);
            startActivityForResult(intent, WORKPLAN_VIEW);
        }
    }

    /**
     * Checks buttons 1 to 7 in order and returns the offset dimension of the first checked one, or
     * 0 when none is checked.
     */
    private float getCurrentCheckedRadioLeft() {
        float currentCheckedRadioLeft = 0;
        if (mRadioButton1.isChecked()) {
            Log.i("zj", "currentCheckedRadioLeft=" + getResources().getDimension(R.dimen.rdo1));
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo1);
        } else if (mRadioButton2.isChecked()) {
            Log.i("zj", "currentCheckedRadioLeft=" + getResources().getDimension(R.dimen.rdo2));
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo2);
        } else if (mRadioButton3.isChecked()) {
            Log.i("zj", "currentCheckedRadioLeft=" + getResources().getDimension(R.dimen.rdo3));
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo3);
        } else if (mRadioButton4.isChecked()) {
            Log.i("zj", "currentCheckedRadioLeft=" + getResources().getDimension(R.dimen.rdo4));
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo4);
        } else if (mRadioButton5.isChecked()) {
            Log.i("zj", "currentCheckedRadioLeft=" + getResources().getDimension(R.dimen.rdo5));
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo5);
        } else if (mRadioButton6.isChecked()) {
            Log.i("zj", "currentCheckedRadioLeft=" + getResources().getDimension(R.dimen.rdo6));
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo6);
        } else if (mRadioButton7.isChecked()) {
            Log.i("zj", "currentCheckedRadioLeft=" + getResources().getDimension(R.dimen.rdo7));
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo7);
        }
        return currentCheckedRadioLeft;
    }

    /**
     * Both listeners must be set before onCreate checks the day tab, otherwise the first load
     * would not run.
     */
    private void iniListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * AsyncTask form of the list fetch: the client call runs on a worker thread and the rows are
     * built in onPostExecute with the same field mapping as getPlanListData.
     */
    @SuppressWarnings("unused")
    private class GetWorkplanListAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; the dialog appears only when
            // isDisplayLoadding is set.
            mListViewNoDataLL.setVisibility(View.GONE);
            if (isDisplayLoadding) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);
                isDisplayLoadding = false;
            }
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // Counted here, on the worker thread, before the request.
            TOTAL_PAGE++;

            resInfo = null;
            try {
                // A load-more with no next page falls back to page 1; a reload always asks for
                // page 1.
                if (mPullOrUp.equals("00B"))
                    pageNum = pageNextNum.equals("") ? "1" : pageNum;
                else
                    pageNum = "1";

                resInfo = workplanClient.getPlanList(listType, subType, planType, searchWord, pageNum);
                // A success code of 0 is the only outcome treated as success; an exception stores
                // the failure message in msg.
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "获取列表失败！";
            }

            return false;
        }

        /**
         * Unlike getPlanListData, a non-empty result here always replaces the rows instead of
         * appending.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result) {
                    Intent intent = new Intent("com.bribetor.REFRESH_APP_VIEW");
                    sendBroadcast(intent);
                    List<Map<String, String>> tmpList = resInfo.getList("PLAN_LIST");
                    pageNextNum = resInfo.getString("NEXT_PAGE"); // 下一页
                    if (mPullOrUp.equals("00B"))
                        pageNum = pageNextNum;
                    else
                        pageNum = "1";

                    if (pageNextNum.equals(""))
                        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                    else
                        mPullToRefreshListView.setMode(Mode.BOTH);
                    if (tmpList == null || (tmpList.size() == 0 && pageNum.equals("1"))) {
                        String toast = "";
                        if (StringHelper.isNotBlank(searchWord)) {
                            mListViewNoDataLL.setVisibility(View.VISIBLE);
                        } else {
                            mListViewNoDataLL.setVisibility(View.VISIBLE);
                        }
                        workplanList.clear();
                        if (StringHelper.isNotBlank(toast))
                            showToast(activity, toast, Constants.TOAST_TYPE.INFO, 0);
                    } else {
                        // For example, pageNum "1" becomes "2"; a non-numeric value makes parseInt
                        // throw, and the catch shows the failure toast.
                        pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
                        workplanList.clear();
                        Iterator<Map<String, String>> it = tmpList.iterator();
                        Map<String, String> resMap;
                        WorkplanListInfo workplanInfo;
                        while (it.hasNext()) {
                            resMap = it.next();
                            workplanInfo = new WorkplanListInfo();
                            workplanInfo.setPlanId(resMap.get("PLAN_ID"));
                            workplanInfo.setPlanTitle(resMap.get("PLAN_TITLE"));
                            workplanInfo.setPlanType(resMap.get("PLAN_TYPE"));
                            workplanInfo.setCreaterName(resMap.get("CREATER_NAME"));
                            workplanInfo.setDeadLine(resMap.get("DEAD_LINE"));
                            workplanInfo.setNotSubCount(resMap.get("NOT_SUB_COUNT"));
                            workplanInfo.setPyCount(String.valueOf(resMap.get("PY_COUNT")));
                            workplanInfo.setPyReadCount(String.valueOf(resMap.get("PY_READ_COUNT")));
                            workplanInfo.setSubTime(resMap.get("SUB_TIME"));
                            workplanInfo.setSubCount(resMap.get("SUB_COUNT"));
                            workplanInfo.setPlanHeadImg(resMap.get("CREATER_USER_ID"));
                            workplanInfo.setSubType(subType);
                            workplanList.add(workplanInfo);

                        }
                        if (TOTAL_PAGE == 1) {
                            adapter = new WorkplanListAdapter(activity, workplanList);
                            mPullToRefreshListView.setAdapter(adapter);
                        } else
                            adapter.notifyDataSetChanged();
                    }
                } else if (msg != null && msg.equals(""))
                    showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg()))
                    showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 0);
                else
                    showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.INFO, 0);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.INFO, 0);
            } finally {
                // Always runs: closes the dialog, shows the empty view if no rows remain, and
                // stops the pull spinner.
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (workplanList.size() == 0)
                    mListViewNoDataLL.setVisibility(View.VISIBLE);
                if (mPullToRefreshListView != null)
                    mPullToRefreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * 通过异步请求获取数据
     */
    private void getPlanListData() {
        // The parameters are built now from the current filters and pageNum; changes to pageNum in
        // onSuccess only affect the next request.
        AsyncHttpclient.post("/resources/plan/list", workplanClient.getPlanListParams(listType,
                subType, planType, searchWord, pageNum), new TextHttpResponseHandler() {
            // Hides the empty view, shows the dialog if the flag is set, and counts the request so
            // onSuccess can tell the first response from later ones.
            @Override
            public void onStart() {
                mListViewNoDataLL.setVisibility(View.GONE);
                if (isDisplayLoadding) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);
                    isDisplayLoadding = false;
                }
                TOTAL_PAGE++;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // Any exception from logging or the toast is logged, and the finally block
                    // still runs.
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                    showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception ex) {
                    LogUtils.e(ex.getMessage());
                } finally {
                    // On failure the dialog is closed and the pull spinner stopped; rows stay as
                    // they were.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (mPullToRefreshListView != null)
                        mPullToRefreshListView.onRefreshComplete();
                }
            }

            // Parses the body with getResult; a null result or a nonzero success code shows msg,
            // the server message or a generic failure toast, in that order.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Normalises pageNum before parsing: a reload, or a load-more when no next
                    // page is known, becomes "1".
                    if (mPullOrUp.equals("00B"))
                        pageNum = pageNextNum.equals("") ? "1" : pageNum;
                    else
                        pageNum = "1";

                    resInfo = getResult(responseString);
                    if (resInfo == null || resInfo.getSuccess() != 0) {
                        // 查询失败
                        if (msg != null && msg.equals(""))
                            showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                        else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg()))
                            showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 0);
                        else
                            showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.INFO, 0);
                    } else {
                        // 查询成功
                        Intent intent = new Intent("com.bribetor.REFRESH_APP_VIEW");
                        sendBroadcast(intent);
                        List<Map<String, String>> tmpList = resInfo.getList("PLAN_LIST");
                        // NEXT_PAGE drives both the next pageNum and whether pull-up stays
                        // enabled.
                        pageNextNum = resInfo.getString("NEXT_PAGE"); // 下一页
                        // A load-more takes the server's next page as pageNum; a reload keeps "1".
                        if (mPullOrUp.equals("00B"))
                            pageNum = pageNextNum; 
                        else
                            pageNum = "1"; 
                        if (pageNextNum.equals(""))
                            mPullToRefreshListView.setMode(Mode.PULL_FROM_START);// 不能上拉加载
                        else
                            mPullToRefreshListView.setMode(Mode.BOTH);
                        // No list, or an empty list on page 1, clears the rows and shows the empty
                        // view; the toast text here is empty, so no toast appears.
                        if (tmpList == null || (tmpList.size() == 0 && pageNum.equals("1"))) {
                            String toast = "";
                            if (StringHelper.isNotBlank(searchWord)) {
                                mListViewNoDataLL.setVisibility(View.VISIBLE);
                            } else {
                                mListViewNoDataLL.setVisibility(View.VISIBLE);
                            }
                            workplanList.clear();
                            if (StringHelper.isNotBlank(toast))
                                showToast(activity, toast, Constants.TOAST_TYPE.INFO, 0);
                        } else {
                            // Example: pageNum "1" becomes "2". An empty NEXT_PAGE (last page) is
                            // kept as is; another non-numeric one makes parseInt throw and the
                            // catch shows the failure toast.
                            if (!pageNum.equals(""))
                                pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
                            // Rows are cleared before adding on a reload; a more-load appends to
                            // the rows already shown.
                            if (!mPullOrUp.equals("00B"))
                                workplanList.clear();
                            Iterator<Map<String, String>> it = tmpList.iterator();
                            Map<String, String> resMap;
                            WorkplanListInfo workplanInfo;
                            while (it.hasNext()) {
                                resMap = it.next();
                                workplanInfo = new WorkplanListInfo();
                                workplanInfo.setPlanId(resMap.get("PLAN_ID"));
                                workplanInfo.setPlanTitle(resMap.get("PLAN_TITLE"));
                                workplanInfo.setPlanType(resMap.get("PLAN_TYPE"));
                                workplanInfo.setCreaterName(resMap.get("CREATER_NAME"));
                                workplanInfo.setDeadLine(resMap.get("DEAD_LINE"));
                                workplanInfo.setNotSubCount(resMap.get("NOT_SUB_COUNT"));
                                workplanInfo.setPyCount(String.valueOf(resMap.get("PY_COUNT")));
                                workplanInfo.setPyReadCount(String.valueOf(resMap.get("PY_READ_COUNT")));
                                workplanInfo.setSubTime(resMap.get("SUB_TIME"));
                                workplanInfo.setSubCount(resMap.get("SUB_COUNT"));
                                workplanInfo.setPlanHeadImg(resMap.get("CREATER_USER_ID"));
                                workplanInfo.setSubType(subType);
                                workplanList.add(workplanInfo);
                            }
                            // After a reset, onStart raises TOTAL_PAGE from 0 to 1, so this
                            // response creates and attaches a new adapter; later responses, such
                            // as a pull-up at 2, only notify it.
                            if (TOTAL_PAGE == 1) {
                                adapter = new WorkplanListAdapter(activity, workplanList);
                                mPullToRefreshListView.setAdapter(adapter);
                            } else
                                adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.INFO, 0);
                } finally {
                    // Always closes the dialog, shows the empty view when the row list is empty,
                    // and ends the pull spinner.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (workplanList.size() == 0)
                        mListViewNoDataLL.setVisibility(View.VISIBLE);
                    if (mPullToRefreshListView != null)
                        mPullToRefreshListView.onRefreshComplete();
                }
            }
        }, true);
    }

    private void updateViews() {
    }

    /**
     * Fixed set of pre-inflated pages: instantiateItem adds the view at that position and returns
     * it as its own key, so isViewFromObject is an identity check. saveState returns null and
     * restoreState does nothing, so no pager state is kept.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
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
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private class MyPagerOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Selecting page n (1 to 7) clicks button n, which reloads through onCheckedChanged;
         * clicking an already-checked button does not change the check.
         */
        @Override
        public void onPageSelected(int selection) {
            // The leading padding page returns to the "all" page when that tab is visible,
            // otherwise to the day page.
            if (selection == 0) { // 首页为空白页，跳回相邻的有效页
                if (mRadioButton1.getVisibility() == View.GONE)
                    mViewPager.setCurrentItem(2);
                else
                    mViewPager.setCurrentItem(1);

            } else if (selection == 1) {
                // The "all" page is used only for the approval subTypes "00C" and "00D"; for own
                // plans it returns to the day page.
                if (subType.equals("00C") || subType.equals("00D"))// 如果是待审批或已审批
                    mRadioButton1.performClick();
                else
                    mViewPager.setCurrentItem(2);
                isDisplayLoadding = true;
            } else if (selection == 2) {
                mRadioButton2.performClick();
                isDisplayLoadding = true;
            } else if (selection == 3) {
                mRadioButton3.performClick();
                isDisplayLoadding = true;
            } else if (selection == 4) {
                mRadioButton4.performClick();
                isDisplayLoadding = true;
            } else if (selection == 5) {
                mRadioButton5.performClick();
                isDisplayLoadding = true;
            } else if (selection == 6) {
                mRadioButton6.performClick();
                isDisplayLoadding = true;
            } else if (selection == 7) {
                mRadioButton7.performClick();
                isDisplayLoadding = true;
            } else if (selection == 8) {
                // The trailing padding page returns to the last real page.
                mViewPager.setCurrentItem(7);
                isDisplayLoadding = true;
            }
        }
    }

    /**
     * Pop menu form of the own-plan buttons: item 1 selects subType "00A", item 2 selects "00B",
     * and both follow the same planType rule as forClick; other ids only set listType.
     */
    private OnPopMenuClickListener leftMenuClickListener = new OnPopMenuClickListener() {
        @Override
        public void onClick(View v, Object o) {
            PopMenu popMenu = (PopMenu) o;
            listType = "00A";

            switch (popMenu.getId()) {
            case 1:
                subType = "00A";
                mRadioButton1.setVisibility(View.GONE);
                if (planType.equals("")) {
                    planType = "0";// 日计划
                    mRadioButton2.setChecked(true);
                } else {
                    updataLayout();
                }
                break;
            case 2:
                subType = "00B";
                mRadioButton1.setVisibility(View.GONE);
                if (planType.equals("")) {
                    planType = "0";// 日计划
                    mRadioButton2.setChecked(true);
                } else {
                    updataLayout();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 页面跳转返回
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            响应码
     * @param data
     *            Intent数据对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Both request codes take the filters from the returned data
        // and move the pager to the page for planType; the tab is highlighted only when planType
        // still equals orignalType.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == WORKPLAN_VIEW) {
                listType = data.getStringExtra("listType");
                subType = data.getStringExtra("subType");
                planType = data.getStringExtra("planType");
                orignalType = data.getStringExtra("orignalType");
                String doType = data.getStringExtra("saveState");
                // A missing saveState is stored as an empty string.
                saveState = doType == null ? "" : doType;
                bIfRefreshDraft = true;

                // For example, planType "2" with orignalType "2" moves to page 4 and highlights
                // button 4; moving to a different page runs onPageSelected, which clicks that
                // button and reloads.
                if (planType.equals("")) {
                    mViewPager.setCurrentItem(1);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(1);
                } else if (planType.equals("0")) {
                    mViewPager.setCurrentItem(2);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(2);
                } else if (planType.equals("1")) {
                    mViewPager.setCurrentItem(3);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(3);
                } else if (planType.equals("2")) {
                    mViewPager.setCurrentItem(4);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(4);
                } else if (planType.equals("3")) {
                    mViewPager.setCurrentItem(5);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(5);
                } else if (planType.equals("4")) {
                    mViewPager.setCurrentItem(6);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(6);
                } else if (planType.equals("5")) {
                    mViewPager.setCurrentItem(7);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(7);
                }
            } else if (requestCode == WORKPLAN_ADD) {
                listType = data.getStringExtra("listType");
                subType = data.getStringExtra("subType");
                planType = data.getStringExtra("planType");
                orignalType = data.getStringExtra("orignalType");
                saveState = data.getStringExtra("saveState");
                // A save state of "00A" shows the "00A" list; any other state shows "00B".
                if (saveState.equals("00A")) {
                    subType = "00A";
                } else {
                    subType = "00B";
                }
                if (planType.equals("")) {
                    mViewPager.setCurrentItem(1);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(1);
                } else if (planType.equals("0")) {
                    mViewPager.setCurrentItem(2);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(2);
                } else if (planType.equals("1")) {
                    mViewPager.setCurrentItem(3);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(3);
                } else if (planType.equals("2")) {
                    mViewPager.setCurrentItem(4);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(4);
                } else if (planType.equals("3")) {
                    mViewPager.setCurrentItem(5);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(5);
                } else if (planType.equals("4")) {
                    mViewPager.setCurrentItem(6);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(6);
                } else if (planType.equals("5")) {
                    mViewPager.setCurrentItem(7);
                    if (orignalType.equals(planType))
                        setRadioButtonTextColor(7);
                }
            }
        }
    }
}
