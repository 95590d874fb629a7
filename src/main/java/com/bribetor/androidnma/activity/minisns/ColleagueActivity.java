/*
 * Shows a paged feed of colleagues' posts in a pull-to-refresh list that header tabs switch
 * between three categories, and lets the user delete posts and save or delete comments through
 * server calls. GetMineNewsAsync posts the current page number and category, and dealNewsDate
 * turns each returned record into a MineNewsListInfo appended to mListInfos, the list behind the
 * adapter. mPullOrUp, mPageNo, mIsShowLoading and type are shared state: each trigger (first load,
 * pull gesture, tab click, broadcast) sets them before calling the fetch, and the response handler
 * reads mPullOrUp to choose between replacing and appending. The adapter calls back into the
 * activity through MineNewsInterfaceImp. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy can force a reload from page one.
 */
package com.bribetor.androidnma.activity.minisns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.MineNewsInterface;
import com.bribetor.androidnma.adapter.MinisnsColleagueListAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.androidnma.domain.MineNewsListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ColleagueActivity extends BaseActivity {

    private static final int REQ_NEWS_PUBLISH = 2;
    /**
     * Static, so one bitmap slot is shared by every instance of this activity; onDestroy recycles
     * it when it is non-null.
     */
    private static Bitmap mBitmap = null;
    /**
     * Static map from an image URL to the ImageView showing it; the scroll listener reads it to
     * redisplay images of visible rows once scrolling stops, and onDestroy clears it, since being
     * static it would otherwise outlive the activity.
     */
    public static Map mNewsPicViewMap = new HashMap();
    private String msg;
    private LinearLayout mMineNewsLL;
    /**
     * The same list instance is handed to the adapter, so it is only ever mutated in place (clear,
     * add, remove) and each change is followed by notifyDataSetChanged rather than by reassigning
     * the field.
     */
    private ArrayList<MineNewsListInfo> mListInfos = new ArrayList<MineNewsListInfo>();
    private MinisnsColleagueListAdapter mAdapter;
    private MinisnsClient mClient = new MinisnsClient();
    /**
     * Fetch mode read by the success handler: "00A" replaces the list and scrolls to the top,
     * "00B" appends a page, and any other value, including this initial one, appends and shows a
     * no-posts toast when nothing comes back.
     */
    private String mPullOrUp = "00C";
    /**
     * Next page to request; reset to 1 before each full reload and incremented only after a
     * non-empty page arrives, e.g. a reload sets 1, ten rows arrive, it becomes 2 and the next
     * pull-up asks for page 2.
     */
    private int mPageNo = 1;
    private int mCommentPageNo = 1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Written by onScroll with the list-view position of the first visible row and the visible row
     * count; both count header rows, which the idle handler subtracts.
     */
    private int mFirstCount = 0;
    private int mVisibleCount = 0;
    /**
     * Cleared in onStart of every list request, so only the first request after it is set shows a
     * dialog; pull gestures never set it back, so they rely on the list's own spinner.
     */
    private boolean mIsShowLoading = true;                                       //是否显示进度条

    private TextView mDynamicTv;
    private TextView mTopicTv;
    private TextView mSignTv;
    private LinearLayout mHeadChoice;

    /**
     * Category sent with every list request and stamped on each parsed item; it starts as "1",
     * matching the tab that changeTextColor(1) highlights in onCreate.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects window features
        // requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.minisns_colleague_activity);
        this.activity = ColleagueActivity.this;
        ScreenUtils.initScreen(this);
        // initLayout must run before changeTextColor because it looks up the three tab TextViews
        // that changeTextColor colours.
        initLayout();
        changeTextColor(1);
        // The first load runs with mPullOrUp at its initial value, so results are appended to the
        // still-empty list and an empty answer gives the no-posts toast.
        GetMineNewsAsync();// 获取同事动态列表
        // Registering here works because mBroadcastReceiver is set by a field initializer, which
        // runs before onCreate.
        registerBoradcastReceiver();
        refreshMsg("com.bribetor.nma.action.WORKMATE_DYNAMIC");
        isShowFunctionGuide(activity, Constants.FUNCTION_GUIDE_MINISNS);
    }

    @Override
    protected void onResume() {
        // Closes any dialog left open when coming back to this screen, then calls refreshMsg with
        // the same action as onCreate.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        LogUtils.d("colleague——onResume");
        refreshMsg("com.bribetor.nma.action.WORKMATE_DYNAMIC");
        super.onResume();
    }


    private void initLayout() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setVerticalScrollBarEnabled(false);
        mAdapter = new MinisnsColleagueListAdapter(this, mListInfos, new MineNewsInterfaceImp());
        mPullToRefreshListView.setAdapter(mAdapter);

        // BOTH enables pull-down refresh and pull-up load-more; the fetch's finally block narrows
        // this to PULL_FROM_START whenever the server reports no next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The start and end loading layouts are fetched separately so each can carry its own pull
        // label.
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多动态...");
        startLabels.setPullLabel("下拉刷新当天动态...");// 刚下拉时，显示的提示
        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        // The list shows this layout whenever the adapter has no rows.
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); // 下拉刷新,上拉加载更多的操作
                // The mode name tells which gesture fired: pulling from the start reloads from
                // page 1 in "00A" mode, and any other mode, a pull from the end, asks for mPageNo
                // in "00B" mode without resetting it.
                if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {                            // 判断下拉还是上拉
                    mPullOrUp = "00A";
                    mPageNo = 1;                        //刷新数据时页码恢复
                } else
                    mPullOrUp = "00B";
                GetMineNewsAsync();
            }

        });

        // 监听ListView的滚动变化事件
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {      //滚动状态发生变化
                // Images are redisplayed only when scrolling comes to rest, and only if some
                // ImageView has been registered in mNewsPicViewMap.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mNewsPicViewMap.isEmpty()) {                     // 页面停止滚动时如果ViewMap不为空，则重新加载图片

                    // The range runs from mFirstCount to mFirstCount + mVisibleCount. For example,
                    // with first = 3 and count = 4 it visits list positions 3 to 6. These are
                    // list-view positions, shifted past the header rows before indexing the data.
                    for (int i = mFirstCount; i < mFirstCount
                            + mVisibleCount; i++) {
                        // Header rows shift list positions against data indexes: with one header,
                        // first = 3 and count = 4, index runs from 2 to 5; the range check below
                        // skips header and footer positions that have no data row.
                        int index = i - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                        if (index < 0 || index >= mListInfos.size())
                            continue;
                        List<HashMap<String, String>> newsPicList = mListInfos.get(index).getPicList();
                        if (newsPicList != null && newsPicList.size() > 0) {
                            for (int n = 0; n < newsPicList.size(); n++) {
                                String imgUrl = newsPicList.get(n).get("NEWS_PIC_URL");

                                if (StringHelper.isNotBlank(imgUrl)) {
                                    // Only URLs that have a registered ImageView are redisplayed;
                                    // any other URL in the row is skipped.
                                    if (mNewsPicViewMap.get(imgUrl) != null) {
                                        ImageView imgView = (ImageView) mNewsPicViewMap.get(imgUrl);

                                        imageLoader.displayImage(imgUrl, imgView);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,            //firstVisibleItem是指第一个可见项的索引。
                                 int visibleItemCount, int totalItemCount) {                //visibleItemCount是可见项的数量。
                // Saved here because onScrollStateChanged receives no position arguments and reads
                // these fields instead.
                mFirstCount = firstVisibleItem;
                mVisibleCount = visibleItemCount;

            }

        });
        mHeadChoice = (LinearLayout) findViewById(R.id.workmate_head_choice_ll1);
        mDynamicTv = (TextView) findViewById(R.id.workmate_head_choice_dynamic_tv);
        mTopicTv = (TextView) findViewById(R.id.workmate_head_choice_topic_tv);
        mSignTv = (TextView) findViewById(R.id.workmate_head_choice_sign_tv);
        mHeadChoice.setVisibility(View.VISIBLE);
        mDynamicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab sets its category, resets to page 1, re-enables the loading dialog and
                // uses reload mode so the previous category's rows are cleared; the tabs pass 2, 3
                // and 1 to changeTextColor.
                type = "0";
                mPageNo = 1;                        //刷新数据时页码恢复
                mIsShowLoading = true;
                mPullOrUp = "00A";
                changeTextColor(2);
                GetMineNewsAsync();
            }
        });

        mTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "4";
                mPageNo = 1;                        //刷新数据时页码恢复
                mIsShowLoading = true;
                mPullOrUp = "00A";
                changeTextColor(3);
                GetMineNewsAsync();
            }
        });

        mSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                mPageNo = 1;                        //刷新数据时页码恢复
                mIsShowLoading = true;
                mPullOrUp = "00A";
                changeTextColor(1);
                GetMineNewsAsync();
            }
        });
    }


    /**
     * Highlights one of the three tabs: 1 the sign tab, 2 the dynamic tab, 3 the topic tab, with
     * the other two turned black; any other number leaves all colours unchanged.
     */
    private void changeTextColor(int num) {

        int black = getResources().getColor(R.color.black);
        int blue = getResources().getColor(R.color.main_line_select_color);
        if (num == 1) {
            mSignTv.setTextColor(blue);
            mDynamicTv.setTextColor(black);
            mTopicTv.setTextColor(black);

        } else if (num == 2) {
            mSignTv.setTextColor(black);
            mDynamicTv.setTextColor(blue);
            mTopicTv.setTextColor(black);
        } else if (num == 3) {
            mSignTv.setTextColor(black);
            mDynamicTv.setTextColor(black);
            mTopicTv.setTextColor(blue);
        }
    }


    @Override
    protected void onDestroy() {
        // Recycles the static bitmap, unregisters the receiver registered in onCreate, and empties
        // the static view map so it stops holding views of this destroyed activity.
        if (mBitmap != null)
            mBitmap.recycle();
        if (mBroadcastReceiver != null )
            unregisterReceiver(mBroadcastReceiver);
        mNewsPicViewMap.clear();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Routed through back() so the result and the unread refresh happen before the activity
        // finishes.
        back();
    }

    private void back() {
        // Sets RESULT_OK for the caller and calls refreshUnread with the shown arguments before
        // finish().
        this.setResult(RESULT_OK);
        refreshUnread("8300", -1);
        finish();
    }

    /**
     * 获取同事动态列表
     */
    private void GetMineNewsAsync() {
        // Returns at once; the reply is handled in the callbacks below. The request carries a
        // fixed "0", the current page number and the current type.
        LogUtils.e("mPageNo: " + mPageNo);
        AsyncHttpclient.post("/resources/circle/dynamic_list", mClient.getMineNews("0", mPageNo + "", type), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // The dialog appears only when mIsShowLoading is set and Cache.isShowActivity
                    // is not "true"; clearing the flag afterwards means later pages load without a
                    // dialog until something sets it again.
                    if (mIsShowLoading && !Cache.isShowActivity.equals("true")) {
                        progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在加载数据,请稍候...", true);
                    }
                    mIsShowLoading = false;
                } catch (Exception e) {
                    LogUtils.e("同事返回时报错了：" + e.getMessage());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    resInfo = getResult(response);
                    LogUtils.d(response);
                    msg = resInfo.getMsg();
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        // NEXT_PAGE is kept so the finally block can decide whether pull-up
                        // loading stays enabled.
                        pageNextNum = resInfo.getString("NEXT_PAGE");
                        if (mPullOrUp.equals("00A")) {
                            List<Map<String, String>> list = resInfo.getList("NEWS_LIST");
                            // The list is cleared even when the new page is empty, so a reload
                            // with no results leaves no rows and the empty view shows.
                            mListInfos.clear();
                            if (list != null && list.size() > 0) {
                                dealNewsDate(list);
                                // Page advances only after a non-empty reload, so the next pull-up
                                // asks for page 2.
                                mPageNo++;
                            }
                            mAdapter.notifyDataSetChanged();
                            // Puts a reloaded list back at its first row.
                            mPullToRefreshListView.getRefreshableView().setSelection(0);        // 滚动到顶部
                        } else if (mPullOrUp.equals("00B")) {                                       // 上拉加载更多时执行的操作
                            List<Map<String, String>> list = resInfo.getList("NEWS_LIST");
                            if (list != null && list.size() > 0) {
                                dealNewsDate(list);
                                mAdapter.notifyDataSetChanged();
                                mPageNo++;
                            } else
                                showToast(activity,"没有更多数据了", Constants.TOAST_TYPE.INFO,0);
                        } else {
                            // Any other mode, which means the first load from onCreate, appends
                            // like a pull-up but uses a no-posts toast when empty.
                            List<Map<String, String>> list = resInfo.getList("NEWS_LIST");
                            if (list != null && list.size() > 0) {
                                dealNewsDate(list);
                                mAdapter.notifyDataSetChanged();
                                mPageNo++;
                            } else
                                showToast(activity,"暂无动态！", Constants.TOAST_TYPE.INFO,0);
                        }
                        LogUtils.e("pageNextNum: " + pageNextNum);
                    } else {
                        // The error text is the server message when present, otherwise the message
                        // kept from an earlier reply, otherwise a default failure text.
                        if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg()))
                            msg = resInfo.getMsg();
                        else if (StringHelper.isBlank(msg))
                            msg = "获取数据失败！";
                        showToast(activity, msg, Constants.TOAST_TYPE.ALERT,0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, error and exception alike: it closes the dialog, ends the
                    // refresh animation, switches to pull-from-start only when NEXT_PAGE is blank
                    // (both directions otherwise), and reattaches the empty view when no rows
                    // remain.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Without onRefreshComplete the header or footer spinner would stay in the
                    // refreshing state.
                    mPullToRefreshListView.onRefreshComplete();
                    if (StringHelper.isBlank(pageNextNum)) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (mListInfos.size() < 1)
                        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                try {

                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + response + "|||错误：" + t.getMessage());

                    // A failure leaves mListInfos and mPageNo unchanged, so repeating the gesture
                    // asks for the same page again.
                    showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,0);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

        }, true);
    }


    /**
     * Converts each server record into a MineNewsListInfo and appends it to mListInfos; callers
     * that reload clear the list before calling, and a null or empty list adds nothing.
     */
    private void dealNewsDate(List<Map<String, String>> list) {

        if (list != null && list.size() > 0) {
            Map resMap;
            for (Iterator localIterator = list.iterator(); localIterator.hasNext(); ) {
                resMap = (Map) localIterator.next();
                String newsId = (String) resMap.get("NEWS_ID");                                    //新闻Id
                String newsContent = (String) resMap.get("NEWS_CONTENT");                    //新闻内容
                String newsPublishTime = (String) resMap.get("NEWS_PUBLISH_TIME");        //发布时间
                String newsPublishUserId = (String) resMap.get("NEWS_PUBLISH_USER_ID");    //发布账号
                String newsPublishUserName = (String) resMap.get("NEWS_PUBLISH_USER_NAME");//发布者姓名

                String newsPublishPosition;
                // Missing fields get defaults: an empty address, "0" praise and comment counts,
                // and a "0" praise flag.
                if (resMap.get("ADDRESS_INFO") == null)                                          //发布位置
                    newsPublishPosition = "";
                else
                    newsPublishPosition = (String) resMap.get("ADDRESS_INFO");
                String praiseNum;
                if (resMap.get("PRAISE_NUM") == null)                                            //点赞数
                    praiseNum = "0";
                else
                    praiseNum = String.valueOf(resMap.get("PRAISE_NUM"));
                String commentNum;
                if (resMap.get("COMMENT_NUM") == null)                                            //评论数
                    commentNum = "0";
                else
                    commentNum = String.valueOf(resMap.get("COMMENT_NUM"));
                String praiseState;                                                             //点赞状态：1点过 0没点
                if (resMap.get("IS_PRAISE") == null)
                    praiseState = "0";
                else
                    praiseState = (String) resMap.get("IS_PRAISE");
                // The sub-lists are taken as they come from the response; the picture maps stored
                // on the item are the ones the scroll listener later reads for NEWS_PIC_URL.
                List<HashMap<String, String>> newsPicList = (List<HashMap<String, String>>) resMap.get("NEWS_PIC_LIST");                    //图片列表
                List<HashMap<String, String>> newsPraiseList = (List<HashMap<String, String>>) resMap.get("NEWS_PRAISE_LIST");                //点赞列表
                List<HashMap<String, String>> newsCommentList = (List<HashMap<String, String>>) resMap.get("NEWS_COMMENT_LIST");                //评论列表
                List<HashMap<String, String>> newsFileList = (List<HashMap<String, String>>) resMap.get("NEWS_FILE_LIST");

                MineNewsListInfo mineNewsInfo = new MineNewsListInfo();
                //将状态获得的图片地址列表放入
                if (newsPicList != null && newsPicList.size() > 0) {
                    mineNewsInfo.setPicList(newsPicList);
                }
                //将附件列表放入listinfo
                if (newsFileList != null && newsFileList.size() > 0) {
                    // Each attachment map becomes one FileInfo, copied field by field, in the
                    // server's order.
                    List<FileInfo> commentListInfo = new ArrayList<FileInfo>();
                    for (Map map : newsFileList) {
                        FileInfo fileInfo = new FileInfo();
                        String fileId = (String) map.get("NEWS_FILE_ID");
                        String fileName = (String) map.get("NEWS_FILE_TITLE");
                        String fileSize = (String) map.get("NEWS_FILE_SIZE");
                        String fileType = (String) map.get("NEWS_FILE_TYPE");
                        String fileUrl = (String) map.get("NEWS_FILE_URL");
                        fileInfo.setFileId(fileId);
                        fileInfo.setFileName(fileName);
                        fileInfo.setFileSize(fileSize);
                        fileInfo.setFileType(fileType);
                        fileInfo.setaUrl(fileUrl);
                        commentListInfo.add(fileInfo);
                    }
                    mineNewsInfo.setAttachmentList(commentListInfo);
                }
                // Default before the praise list is scanned.
                mineNewsInfo.setPraiseState(false);

                /**
                 * 遍历点赞列表数据，获取点赞者列表，并判断本人是否点赞，将内容放入视图listinfo中
                 */
                if (newsPraiseList != null && newsPraiseList.size() > 0) {
                    List<MineNewsCommentListInfo> commentListInfo = new ArrayList<MineNewsCommentListInfo>();
                    for (Map map : newsPraiseList) {
                        MineNewsCommentListInfo mineNewsCommentListInfo = new MineNewsCommentListInfo();

                        String commentId = (String) map.get("NEWS_COMMENT_ID");
                        String commentUserName = (String) map.get("NEWS_PRAISE_NAME");            //点赞姓名
                        mineNewsCommentListInfo.setCommentId(commentId);
                        mineNewsCommentListInfo.setCommentUserName(commentUserName);
                        //如果点赞姓名是本人
                        if (commentUserName.equals(Cache.USER_NAME)) {
                            commentListInfo.add(0, mineNewsCommentListInfo);
                            mineNewsInfo.setPraiseState(true);
                        } else
                            commentListInfo.add(mineNewsCommentListInfo);
                    }
                    mineNewsInfo.setPraiseList(commentListInfo);
                }
                /**
                 * 遍历评论列表数据，只保留文字评论放入视图listinfo中
                 */
                if (newsCommentList != null && newsCommentList.size() > 0) {
                    List<MineNewsCommentListInfo> commentListInfo = new ArrayList<MineNewsCommentListInfo>();
                    for (Map map : newsCommentList) {
                        MineNewsCommentListInfo listInfo = new MineNewsCommentListInfo();
                        MineNewsCommentListInfo mineNewsCommentListInfo = new MineNewsCommentListInfo();

                        String commentId = (String) map.get("NEWS_COMMENT_ID");                    //评论id
                        String commentContent = (String) map.get("NEWS_COMMENT_CONTENT");        //评论内容
                        String commentType = (String) map.get("NEWS_COMMENT_TYPE");                //评论类型  0:文字评论
                        String commentUserId = (String) map.get("NEWS_COMMENT_USER_ID");        //评论发布人账号
                        String commentUserName = (String) map.get("NEWS_COMMENT_USER_NAME");    //评论发布人姓名
                        // Only comments of type "0" are kept, e.g. types 0, 1, 0 give two entries;
                        // each kept comment gets the post id as its bizId, which the delete
                        // callback later reads.
                        if (commentType.equals("0")) {
                            listInfo.setCommentId(commentId);
                            listInfo.setCommentContent(commentContent);
                            listInfo.setCommentType(commentType);
                            listInfo.setCommentUserId(commentUserId);
                            listInfo.setCommentUserName(commentUserName);
                            listInfo.setBizId(newsId);
                            commentListInfo.add(listInfo);
                        }
                    }
                    mineNewsInfo.setCommentList(commentListInfo);
                }


                // A null content becomes an empty string.
                if (newsContent != null)
                    mineNewsInfo.setNewsContent(newsContent);
                else
                    mineNewsInfo.setNewsContent("");
                mineNewsInfo.setNewsId(newsId);
                mineNewsInfo.setPublishPosition(newsPublishPosition);
                mineNewsInfo.setNewsPublishTime(newsPublishTime);
                mineNewsInfo.setNewsPublishUserId(newsPublishUserId);
                mineNewsInfo.setNewsPublishUserName(newsPublishUserName);
                mineNewsInfo.setPraiseNum(praiseNum);
                // Stamps the category that is current when the response is parsed.
                mineNewsInfo.setType(type);
                mineNewsInfo.setCommentNum(commentNum);
                // IS_PRAISE decides the final praise state, replacing the value set while scanning
                // the praise list.
                if (praiseState.equals("1"))
                    mineNewsInfo.setPraiseState(true);
                else
                    mineNewsInfo.setPraiseState(false);

                mListInfos.add(mineNewsInfo);
            }

        }
    }

    /**
     * 保存评论信息
     */
    private void SaveCommentAsync(final MineNewsCommentListInfo mineNewsCommentListInfo) {
        // Posts one new comment; the object passed in is the one updated once the server answers.
        AsyncHttpclient.post("/resources/dynamic_comment/save", mClient.saveMineNewsComment(mineNewsCommentListInfo), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    resInfo = getResult(response);
                    msg = resInfo.getMsg();
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        String commentId = resInfo.getString("COMMENT_ID");
                        if (mineNewsCommentListInfo != null && commentId != null) {
                            // The server's COMMENT_ID is written into the passed object in place,
                            // and notifyDataSetChanged redraws the rows.
                            mineNewsCommentListInfo.setCommentId(commentId);

                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg()))
                            msg = resInfo.getMsg();
                        else if (StringHelper.isBlank(msg))
                            msg = "操作失败！";
                        showToast(activity, msg, Constants.TOAST_TYPE.ALERT,0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Also reattaches the empty view when the list is empty and ends any pull
                    // refresh still running.
                    if (mListInfos.size() < 1)
                        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                try {

                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + response + "|||错误：" + t.getMessage());
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }
        }, true);
    }

    /**
     * 删除评论列表
     */
    private void DelCommentAsync(String commentId, String bizId, String commentType) {
        // Asks the server to delete a comment; the local list is not touched here.
        AsyncHttpclient.post("/resources/dynamic_comment/delete", mClient.delMineNewsComment(commentId, bizId, commentType), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    resInfo = getResult(response);
                    msg = resInfo.getMsg();
                    // On success nothing is changed locally, so the comment row stays until the
                    // list is reloaded; only failures produce a toast.
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                    } else {
                        if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg()))
                            msg = resInfo.getMsg();
                        else if (StringHelper.isBlank(msg))
                            msg = "操作失败！";
                        showToast(activity, msg, Constants.TOAST_TYPE.ALERT,1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (mListInfos.size() < 1)
                        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                try {

                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + response + "|||错误：" + t.getMessage());
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }
        }, true);
    }

    private void DelMineNewsAsync(final String delNewsId) {
        AsyncHttpclient.post("/resources/circle/dynamic_delete", mClient.delMineNews(delNewsId), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // Unlike the list fetch, this always shows its own dialog, whatever mIsShowLoading
                // holds.
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在删除,请稍候...", true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    resInfo = getResult(response);
                    LogUtils.d(response);
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        // Removes the first post whose id matches; the break is required because
                        // removing from an ArrayList inside a for-each throws
                        // ConcurrentModificationException on the next iteration.
                        for (MineNewsListInfo newsListInfo : mListInfos) {
                            if (newsListInfo.getNewsId().equals(delNewsId)) {
                                mListInfos.remove(newsListInfo);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg()))
                            msg = resInfo.getMsg();
                        else if (StringHelper.isBlank(msg))
                            msg = "操作失败！";
                        showToast(activity, msg, Constants.TOAST_TYPE.ALERT,0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                try {

                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + response + "|||错误：" + t.getMessage());
                    showToast(activity, "操作失败!", Constants.TOAST_TYPE.ALERT,0);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped before the request code is examined.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQ_NEWS_PUBLISH:
                break;

            default:
                break;
        }
    }


    /**
     * Callbacks the adapter uses for row actions; both getters return null, so this activity
     * supplies no comment input views.
     */
    class MineNewsInterfaceImp implements MineNewsInterface {

        @Override
        public LinearLayout getCommentLL() {
            return null;
        }

        @Override
        public EditText getCommentET() {
            return null;
        }

        @Override
        public void delMineNews(String newsId) {
            // Blank ids are dropped without a request.
            if (StringHelper.isNotBlank(newsId))
                DelMineNewsAsync(newsId);
        }

        @Override
        public void delMineNewsComment(MineNewsCommentListInfo mineNewsListInfo, String pos) {
            String commentId = "";
            // The post id comes from the comment's bizId, set in dealNewsDate, and pos is
            // forwarded as the comment type argument.
            String bizId = mineNewsListInfo.getBizId();

            DelCommentAsync(commentId, bizId, pos);
        }

        @Override
        public void saveMineNewsComment(MineNewsCommentListInfo mineNewsCommentListInfo) {
            // Forwards the comment object itself, so the id written back in SaveCommentAsync lands
            // on the same object.
            SaveCommentAsync(mineNewsCommentListInfo);                    //保存评论信息
        }
    }

    /**
     * 注册刷新广播接收
     */
    public void registerBoradcastReceiver() {
        // Listens for two actions: one that reloads the list and one that only refreshes the
        // message state.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.bribetor.REFRESH_MINISNS_COLLEAGUE");
        myIntentFilter.addAction("com.bribetor.nma.action.WORKMATE_REFRESH");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored; the reload action resets to page one in replace
            // mode with the dialog on, and the other action only calls refreshMsg.
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals("com.bribetor.REFRESH_MINISNS_COLLEAGUE")) {
                    // 刷新同事动态数据
                    mPageNo = 1;                        //刷新数据时页码恢复
                    mPullOrUp = "00A";
                    mIsShowLoading = true;                                       //是否显示进度条
                    GetMineNewsAsync();

                } else if (action.equals("com.bribetor.nma.action.WORKMATE_REFRESH")) {
                    refreshMsg("com.bribetor.nma.action.WORKMATE_DYNAMIC");
                }
            }
        }
    };
}
