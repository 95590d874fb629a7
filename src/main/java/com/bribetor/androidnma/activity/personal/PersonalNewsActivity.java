/*
 * Shows a feed of posts in a pull-to-refresh list. Pages are fetched from the server, and each
 * response map becomes a MineNewsListInfo in mListInfos, which backs MinisnsColleagueListAdapter.
 * The mPullOrUp flag and mPageNo decide whether a response replaces the list (first load and
 * pull-down) or is appended to it (pull-up), and the server's NEXT_PAGE value decides whether
 * pull-up stays enabled. The adapter calls back through MineNewsInterfaceImp to save or delete
 * comments, each as its own request. Pictures are loaded only once scrolling stops, and a refresh
 * broadcast or a successful publish result reloads from page one.
 */
package com.bribetor.androidnma.activity.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的动态列表
 */
public class PersonalNewsActivity extends BaseActivity {

    /**
     * Only request code that onActivityResult acts on; a RESULT_OK return with it resets paging
     * and reloads the list.
     */
    private static final int REQ_NEWS_PUBLISH = 2;//我要发布请求码
    /**
     * Request code for the detail screen; onActivityResult has no case for it, so it reaches the
     * default branch and nothing happens.
     */
    private static final int REQ_NEWS_DETAIL = 3;//动态详情请求码

    /**
     * Built in initLayout over mListInfos; every change to that list is followed by
     * notifyDataSetChanged on this adapter.
     */
    private MinisnsColleagueListAdapter mAdapter;
    public static MineNewsListInfo mDetalListInfo;
    /**
     * Static raw-typed map from picture URL string to ImageView, read when scrolling goes idle;
     * because it is static it outlives the activity, so onDestroy clears it.
     */
    public static Map mNewsPicViewMap = new HashMap();
    /**
     * Backing list shared with mAdapter: cleared and refilled on first load and pull-down,
     * appended to on pull-up, and checked for emptiness to show the no-data view.
     */
    private ArrayList<MineNewsListInfo> mListInfos = new ArrayList<MineNewsListInfo>();
    private MinisnsClient mClient = new MinisnsClient();
    /**
     * Three values are used: "00C" before any gesture (first load), "00A" after pull-down and
     * "00B" after pull-up; the success handler in GetMineNewsAsync branches on it.
     */
    private String mPullOrUp = "00C";//用于判断下拉刷新还是上啦加载的标志量
    /**
     * Next page to request. It starts at 1 and grows by one after each non-empty successful load;
     * for example, the first load sends 1 and leaves 2, a pull-up then sends 2 and leaves 3, and a
     * pull-down resets it to 1, sends "1" and leaves 2.
     */
    private int mPageNo = 1;
    /**
     * Comment page number sent with every list request; nothing here changes it from 1.
     */
    private int mCommentPageNo = 1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private String msg;

    /**
     * First visible position and visible row count, stored on every onScroll and read when
     * scrolling stops; the positions include the list's header rows.
     */
    private int mFirstCount = 0;
    private int mVisibleCount = 0;
    private LinearLayout mMineNewsLL;
    /**
     * Starts true and is cleared in the first onStart, so the progress dialog appears only for the
     * first list request of this activity.
     */
    private boolean mIsShowLoading = true;
    private List<MineNewsCommentListInfo> mCommentDelListInfo;
    private int mCommentDelPostion;
    private String mCommentDelType;
    private static Bitmap mBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_news);
        // Assigned before the first request so the response handlers and toasts have a context.
        activity = this;
        ScreenUtils.initScreen(this);
        // Must run before GetMineNewsAsync, whose handlers use the list view and adapter created
        // here.
        initLayout();
        GetMineNewsAsync();
        // Pairs with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
    }

    /**
     * Wires the list view, adapter, gesture labels, empty view, image options, refresh listener
     * and scroll listener.
     */
    private void initLayout(){
    	
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setVerticalScrollBarEnabled(false);
        mAdapter = new MinisnsColleagueListAdapter(PersonalNewsActivity.this, mListInfos,
                new MineNewsInterfaceImp());
        mPullToRefreshListView.setAdapter(mAdapter);
        // Both gestures start enabled; after each successful load the handler narrows this to
        // pull-down only when the server reports no next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉、上拉时显示的标签
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        // The (true, false) proxy targets the pull-down header labels and the (false, true) proxy
        // targets the pull-up footer labels.
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多动态...");
        startLabels.setPullLabel("下拉刷新当天动态...");
        
        mListViewNoDataLL = (LinearLayout) PersonalNewsActivity.this.findViewById(R.id.listview_nodata);
        // Shown whenever the adapter has no rows; the handlers set it again after a load that
        // leaves mListInfos empty.
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        //图片缓存控制
         options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //缓存在内存中
                .cacheOnDisc(true)  //缓存在本地磁盘中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 完全填充给定的区域
                .considerExifParams(true) //考虑EXIF旋转信息
                .bitmapConfig(Bitmap.Config.RGB_565)//图像解码配置
                .build();
        
        
        // Called for either gesture; the list's current mode tells which one was used.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Date and time in abbreviated form, shown as the last-updated text of the gesture
                // in progress.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 更新最后更新的标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 判断下拉还是上拉
                if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
                    // Pull-down resets paging so the response replaces the list; pull-up keeps
                    // mPageNo, which already points at the next page.
                    mPullOrUp = "00A";
                    mPageNo = 1;
                } else {
                    mPullOrUp = "00B";
                }
                GetMineNewsAsync();
            }
        });
        // Defers picture loading until scrolling stops, so pictures are not requested for rows the
        // user only scrolls past.
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when the list becomes idle and at least one picture view has been
                // registered in the map.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !mNewsPicViewMap.isEmpty()) {

                    // 停止滚动后只加载可见项的图片
                    for(int i = mFirstCount;i < (mFirstCount + mVisibleCount);i++){
                        // ListView positions count header rows, so the header count is subtracted
                        // to get an index into mListInfos. For example, first=1, visible=4 and one
                        // header give indices 0 to 3; indices outside the list, such as footer
                        // rows, are skipped.
                        int index = i - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                        if (index < 0 || index >= mListInfos.size())
                            continue;
                        List<HashMap<String,String>> newsPicList = mListInfos.get(index).getPicList();
                        if(newsPicList != null && newsPicList.size() > 0){
                            for(int j = 0;j<newsPicList.size();j++){
                                // Each picture entry holds its URL under NEWS_PIC_URL; only URLs
                                // that are non-blank and have an ImageView in the map are loaded.
                                String imgUrl = newsPicList.get(j).get("NEWS_PIC_URL");
                                if (StringHelper.isNotBlank(imgUrl)
                                        && mNewsPicViewMap.get(imgUrl) != null) {
                                    ImageView imgView = (ImageView) mNewsPicViewMap.get(imgUrl);
                                    imageLoader.displayImage(imgUrl,imgView);
                                }
                            }
                        }   
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Only records the values; the loading itself waits for the idle state in
                // onScrollStateChanged.
                mFirstCount = firstVisibleItem;
                mVisibleCount = visibleItemCount;

            }
        });
    	
    }

    @Override
    protected void onDestroy() {

        // The static bitmap is recycled only if one was set.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mBroadcastReceiver);
        // The static map holds ImageViews that reference this activity's context; clearing it
        // keeps them from outliving the activity.
        mNewsPicViewMap.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The back key goes through back() so a result is set before finishing.
        back();
    }

    /**
     * 功能描述：返回
     */
    private void back() {

        // RESULT_OK is set before finish so the caller's onActivityResult receives it;
        // refreshUnread is called with fixed arguments before closing.
        setResult(RESULT_OK);
        refreshUnread("8300", -1);
        finish();
    }

    /**
     * 获取动态列表数据
     */
    private void GetMineNewsAsync() {

        // Pull-down refresh always asks for page 1; otherwise mPageNo is sent, which is
        // incremented after each non-empty load.
        AsyncHttpclient.post("/resources/circle/dynamic_list", mClient.getMineNews("1",
                mPullOrUp.equals("00A") ? "1" : String.valueOf(mPageNo), String.valueOf(mCommentPageNo)),
                new TextHttpResponseHandler() {

                    // Dismisses any dialog still showing so two never stack. A new one is shown
                    // only on the first request, using the parent activity (the activity this one
                    // is embedded in) as its context.
                    @Override
                    public void onStart() {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (mIsShowLoading)
                            progressDialog = CustomProgressDialog.show(activity.getParent(), "",
                                    "正在加载数据,请稍候...", false);
                        mIsShowLoading = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // Logs the failure and toasts. The finally block dismisses the dialog and
                        // ends the refresh animation so the list can be pulled again; the list
                        // contents and the gesture mode stay as they were.
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
                                    + throwable.getMessage());
                            showToast(activity, "获取动态数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {
                            // The parsed result goes into the shared resInfo field, which the
                            // comment handlers also write and DelMineNewsAsync reads, so it always
                            // holds the last parsed response.
                            resInfo = getResult(responseString);

                            LogUtils.d(responseString);
                            msg = resInfo.getMsg();
                            // A success code of 0 marks a usable response; anything else takes the
                            // message branch below.
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                // Updated only on a success response; the finally block uses it to
                                // decide whether pull-up stays enabled.
                                pageNextNum = resInfo.getString("NEXT_PAGE");
                                // 下拉刷新
                                if (mPullOrUp.equals("00A")) {
                                    // Pull-down replaces the list only when rows came back; an
                                    // empty page keeps the current rows and only shows a toast.
                                    List<Map<String, String>> newsList = new ArrayList<Map<String, String>>();
                                    newsList = resInfo.getList("NEWS_LIST");
                                    if (newsList != null && newsList.size() > 0) {
                                        // Cleared before dealNewsDate because that method only
                                        // appends.
                                        mListInfos.clear();
                                        dealNewsDate(newsList);
                                        mAdapter.notifyDataSetChanged();
                                        // The page number advances only after rows were added, so
                                        // an empty page is requested again on the next pull-up.
                                        mPageNo++;
                                    } else {
                                        showToast(activity, "暂无最新动态", Constants.TOAST_TYPE.INFO, 0);
                                    }
                                    // 上啦加载
                                } else if (mPullOrUp.equals("00B")) {
                                    // Pull-up appends the new page to the existing rows without
                                    // clearing them.
                                    List<Map<String, String>> newsList = new ArrayList<Map<String, String>>();
                                    newsList = resInfo.getList("NEWS_LIST");
                                    if (newsList != null && newsList.size() > 0) {
                                        dealNewsDate(newsList);
                                        mAdapter.notifyDataSetChanged();
                                        mPageNo++;
                                    } else {
                                        showToast(activity, "没有更多数据了", Constants.TOAST_TYPE.INFO, 0);
                                    }
                                    // 初次加载
                                } else {
                                    // The first load ("00C") replaces the list in the same way as
                                    // a pull-down.
                                    List<Map<String, String>> newsList = new ArrayList<Map<String, String>>();
                                    newsList = resInfo.getList("NEWS_LIST");
                                    if (newsList != null && newsList.size() > 0) {
                                        mListInfos.clear();
                                        dealNewsDate(newsList);
                                        mAdapter.notifyDataSetChanged();
                                        mPageNo++;
                                    } else {
                                        showToast(activity, "暂无动态！", Constants.TOAST_TYPE.INFO, 0);
                                    }
                                }
                            } else {
                                // The message comes from the server if it is non-blank; otherwise
                                // an earlier non-blank msg is kept; otherwise the default text is
                                // used.
                                if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "获取动态数据失败！";
                                }
                                showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            mPullToRefreshListView.onRefreshComplete();
                            // A blank NEXT_PAGE limits the list to pull-down, and a non-blank one
                            // re-enables both gestures. Since pageNextNum changes only on success,
                            // an error response keeps the previous decision.
                            if (StringHelper.isBlank(pageNextNum)) {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // Reattaches the no-data view whenever the load leaves no rows.
                            if (mListInfos.size() < 1) {
                                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
                            }
                        }
                    }
                }, true);
    }

    /**
     * Turns each response map into a MineNewsListInfo and appends it to mListInfos; a null or
     * empty list adds nothing, and nothing is ever removed here.
     */
    private void dealNewsDate(List<Map<String, String>> list) {
        if (list != null && list.size() > 0) {

            String newsId;//动态ID
            String newsContent;//动态内容
            String newsPublishTime;//动态发表时间
            String newsPublishUserId;//动态发起人ID
            String newsPublishUserName;//动态发起人名字
            String publishPosition;//动态发起地点
            String praiseNum;//赞数量
            String commentNum;//评论数量
            String isPraise;//是否已点赞

            // The maps are raw, so values are cast to String or to nested lists as they are read.
            for (Map resMap : list) {
                newsId = (String) resMap.get("NEWS_ID");
                newsContent = (String) resMap.get("NEWS_CONTENT");
                newsPublishTime = (String) resMap.get("NEWS_PUBLISH_TIME");
                newsPublishUserId = (String) resMap.get("NEWS_PUBLISH_USER_ID");
                newsPublishUserName = (String) resMap.get("NEWS_PUBLISH_USER_NAME");
                // Missing fields get defaults: address becomes "", counts become "0" and IS_PRAISE
                // becomes "0". String.valueOf also accepts non-string counts, so an Integer 5
                // becomes "5".
                publishPosition = resMap.get("ADDRESS_INFO") == null ? "" : (String) resMap.get("ADDRESS_INFO");
                praiseNum = resMap.get("PRAISE_NUM") == null ? "0" : String.valueOf(resMap.get("PRAISE_NUM"));
                commentNum = resMap.get("COMMENT_NUM") == null ? "0" : String.valueOf(resMap.get("COMMENT_NUM"));
                isPraise = resMap.get("IS_PRAISE") == null ? "0" : (String) resMap.get("IS_PRAISE");
                // Unchecked casts of the nested lists; any of them may be null, and each is
                // checked before use.
                List<HashMap<String, String>> newsPicList = (List<HashMap<String, String>>) resMap.get("NEWS_PIC_LIST");
                List<HashMap<String, String>> newsPraiseList = (List<HashMap<String, String>>) resMap.get("NEWS_PRAISE_LIST");
                List<HashMap<String, String>> commentList = (List<HashMap<String, String>>) resMap.get("NEWS_COMMENT_LIST");
                List<HashMap<String, String>> newsFileList = (List<HashMap<String,String>>)resMap.get("NEWS_FILE_LIST");
                MineNewsListInfo newsInfo = new MineNewsListInfo();
                // The picture list is set only when it is non-empty.
                if (newsPicList != null && newsPicList.size() > 0) {
                    newsInfo.setPicList(newsPicList);
                }
                if (newsFileList != null && newsFileList.size() > 0){
                	// Each attachment map becomes a FileInfo carrying its id, title, size, type
                	// and URL.
                	List<FileInfo> commentListInfo = new ArrayList<FileInfo>();
                	for ( Map<String,String> fileListMap : newsFileList){
                		FileInfo singleFile = new FileInfo();
                		String fileId = fileListMap.get("NEWS_FILE_ID");
                		String fileName = fileListMap.get("NEWS_FILE_TITLE");
                		String fileSize = fileListMap.get("NEWS_FILE_SIZE");
                		String fileType = fileListMap.get("NEWS_FILE_TYPE");
                		String aUrl = fileListMap.get("NEWS_FILE_URL");
                		
                		singleFile.setFileId(fileId);
                		singleFile.setFileName(fileName);
                		singleFile.setFileSize(fileSize);
                		singleFile.setFileType(fileType);
                		singleFile.setaUrl(aUrl);
                		commentListInfo.add(singleFile);                		
                	}
                	newsInfo.setAttachmentList(commentListInfo);
                }

                newsInfo.setPraiseState(false);
                // 点赞处理
                if (newsPraiseList != null && newsPraiseList.size() > 0) {
                    List<MineNewsCommentListInfo> praiseListInfo = new ArrayList<MineNewsCommentListInfo>();
                    for (Map<String, String> newsPraiseMap : newsPraiseList) {
                        MineNewsCommentListInfo mnci = new MineNewsCommentListInfo();
                        String commentId = newsPraiseMap.get("NEWS_COMMENT_ID");
                        String commentUserName = newsPraiseMap.get("NEWS_PRAISE_NAME");
                        mnci.setCommentId(commentId);
                        mnci.setCommentUserName(commentUserName);
                        //当前用户置前
                        if (commentUserName.equals(Cache.USER_NAME)) {
                            praiseListInfo.add(0, mnci);
                            newsInfo.setPraiseState(true);
                        } else {
                            praiseListInfo.add(mnci);
                        }

                    }
                    newsInfo.setPraiseList(praiseListInfo);
                }

                // 评论处理
                if (commentList != null && commentList.size() > 0) {
                    List<MineNewsCommentListInfo> commentListInfo = new ArrayList<MineNewsCommentListInfo>();
                    for (Map<String, String> newsCommentMap : commentList) {
                        MineNewsCommentListInfo mnci = new MineNewsCommentListInfo();
                        MineNewsCommentListInfo mineInfo = new MineNewsCommentListInfo();
                        String commentId = newsCommentMap.get("NEWS_COMMENT_ID");
                        String commentContent = newsCommentMap.get("NEWS_COMMENT_CONTENT");
                        String commentType = newsCommentMap.get("NEWS_COMMENT_TYPE");
                        String commentUserId = newsCommentMap.get("NEWS_COMMENT_USER_ID");
                        String commentUserName = newsCommentMap.get("NEWS_COMMENT_USER_NAME");
                        // Only comments of type "0" are kept, each tagged with the post id as
                        // bizId, which delMineNewsComment later sends.
                        if (commentType.equals("0")) {
                            mnci.setCommentId(commentId);
                            mnci.setCommentContent(commentContent);
                            mnci.setCommentType(commentType);
                            mnci.setCommentUserId(commentUserId);
                            mnci.setCommentUserName(commentUserName);
                            mnci.setBizId(newsId);
                            commentListInfo.add(mnci);
                        }
                    }
                    // Set even when every comment was filtered out, which leaves an empty list.
                    newsInfo.setCommentList(commentListInfo);
                }

                // Blank content is stored as "" so the item never holds null text.
                if (StringHelper.isBlank(newsContent)) {
                    newsContent = "";
                }
                newsInfo.setNewsContent(newsContent);
                // Each item starts with its "more" flag off.
                newsInfo.setNewsContentMore(false);
                newsInfo.setNewsId(newsId);
                newsInfo.setPublishPosition(publishPosition);
                newsInfo.setNewsPublishTime(newsPublishTime);
                newsInfo.setNewsPublishUserId(newsPublishUserId);
                newsInfo.setNewsPublishUserName(newsPublishUserName);
                newsInfo.setPraiseNum(praiseNum);
                newsInfo.setCommentNum(commentNum);
                // IS_PRAISE sets the final praise state ("1" gives true, anything else false),
                // replacing whatever the praise loop set earlier.
                if (isPraise.equals("1")) {
                    newsInfo.setPraiseState(true);
                } else {
                    newsInfo.setPraiseState(false);
                }

                mListInfos.add(newsInfo);
            }
        }
    }

    /**
     * 功能描述：保存评论
     *
     * @param commentInfo
     */
    private void SaveCommentAsync(final MineNewsCommentListInfo commentInfo) {

        // Sends the comment built by mClient; onStart does nothing, so no dialog is shown for this
        // request.
        AsyncHttpclient.post("/resources/dynamic_comment/save", mClient
                        .saveMineNewsComment(commentInfo),
                new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
                                    + throwable.getMessage());
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) {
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
                                // The server's COMMENT_ID is written into the same commentInfo
                                // object passed in, then the adapter is refreshed; without an id
                                // the object is left unchanged.
                                String commentId = resInfo.getString("COMMENT_ID");
                                if (commentInfo != null && commentId != null) {
                                    commentInfo.setCommentId(commentId);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "操作失败！";
                                }
                                showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Like the list load, it also restores the empty view and ends any
                            // refresh animation.
                            if (mListInfos.size() < 1) {
                                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, true);
    }

    /**
     * 功能描述：删除评论
     *
     * @param bizId
     */
    private void DelCommentAsync(String commentId, String bizId, String commentType) {

        // Only a failure produces visible feedback; on success nothing in mListInfos is changed
        // here.
        AsyncHttpclient.post("/resources/dynamic_comment/delete", mClient
                        .delMineNewsComment(commentId, bizId, commentType),
                new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
                                    + throwable.getMessage());
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {
                            resInfo = getResult(responseString);
                            msg = resInfo.getMsg();
                            // Treated as a failure when the response is null or its success code
                            // is not 0.
                            if (resInfo == null || resInfo.getSuccess() != 0) {
                                if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "操作失败！";
                                }
                                showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (mListInfos.size() < 1) {
                                mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, true);
    }

    /**
     * 功能描述：我的动态接口实现
     */
    class MineNewsInterfaceImp implements MineNewsInterface {

        @Override
        public LinearLayout getCommentLL() {

            // Returns null for both views: this screen supplies no comment input layout or
            // EditText to the adapter.
            return null;
        }

        @Override
        public EditText getCommentET() {

            return null;
        }

        @Override
        public void delMineNews(String id) {

            // A new task is created for each call because an AsyncTask instance can run only once;
            // executing it twice throws IllegalStateException.
            DelMineNewsAsync delMineNewsAsync = new DelMineNewsAsync();
            delMineNewsAsync.execute(id);
        }

        @Override
        public void delMineNewsComment(MineNewsCommentListInfo commentInfo, String commentType) {

            // The delete request uses the comment's bizId (the post id set in dealNewsDate) with
            // an empty comment id.
            String conmentBizId = commentInfo.getBizId();
            DelCommentAsync("", conmentBizId, commentType);
        }

        @Override
        public void saveMineNewsComment(MineNewsCommentListInfo commentInfo) {

            // Delegates directly to SaveCommentAsync.
            SaveCommentAsync(commentInfo);
        }
    }

    /**
     * 功能描述：删除动态
     */
    class DelMineNewsAsync extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * The result comes from the resInfo field as left by the last parsed response: true only
         * when it is non-null with success code 0.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            try {
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "数据删除失败！";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean res) {

            super.onPostExecute(res);
            try {
                // On false, the toast uses the server message if non-blank, then an earlier
                // non-blank msg, then the default text.
                if (!res) {
                    if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                        msg = resInfo.getMsg();
                    } else if (StringHelper.isBlank(msg)) {
                        msg = "数据删除失败！";
                    }
                    showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "数据删除失败！";
                showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_NEWS_PUBLISH:
                    // Resets the counter and switches to refresh mode before reloading, so the
                    // list is replaced rather than appended.
                    mPullOrUp = "00A";
                    mPageNo = 1;
                    GetMineNewsAsync();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called once from onCreate; the filter matches the single refresh action checked in
     * onReceive.
     */
    public void registerBoradcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.bribetor.REFRESH_MINISNS_COLLEAGUE");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Initialized when the activity object is constructed, so it already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any broadcast with this action reloads the list from the start. The receiver is
            // registered in onCreate and unregistered in onDestroy.
            if (intent.getAction().equals("com.bribetor.REFRESH_MINISNS_COLLEAGUE")) {
                mPullOrUp = "00A";
                mPageNo = 1;
                GetMineNewsAsync();
            }
        }
    };

}
