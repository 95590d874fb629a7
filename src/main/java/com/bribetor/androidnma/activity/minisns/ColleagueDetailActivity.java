/*
 * Shows one colleague-circle post, loaded by the id passed in the launching intent, and lets the
 * user praise it, comment on it, page in more comments, share it, and delete or hide it. onCreate
 * reads the id, builds the image options, wires the views in initLayout and then requests the
 * detail; the success handler fills the header views, the praise list and the first page of
 * comments. Praises and comments go through one save endpoint and one delete endpoint, told apart
 * by comment type "1" for a praise and "0" for a comment. The adapters hold mNewsPraiseList and
 * mCommentList, so those lists are changed in place and then notified, or rebound when a list
 * object is replaced. commentCount and praiseCount start from the detail response and are adjusted
 * locally after each save or delete, and leaving by the back key, the back text or a successful
 * delete sends a refresh broadcast first.
 */
package com.bribetor.androidnma.activity.minisns;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.MineNewsInterface;
import com.bribetor.androidnma.adapter.ColleagueCommentAdapter;
import com.bribetor.androidnma.adapter.ColleagueGirdViewAdapter;
import com.bribetor.androidnma.adapter.ColleaguePraiseAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.androidnma.domain.MineNewsListInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.MyGridView;
import com.bribetor.components.onekeyshare.OnekeyShare;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Registered as the click listener for the right top-bar text, the share button, the praise icon,
 * the load-more row and the send button; the back text and the dialog buttons use their own
 * listeners.
 */
public class ColleagueDetailActivity extends BaseActivity implements OnClickListener {
    /**
     * Builds the request parameters for each endpoint; AsyncHttpclient sends them and calls back
     * the response handlers on this activity.
     */
    private MinisnsClient mClient = new MinisnsClient();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Id of the shown post, taken from the "news_id" extra; it is sent with every request and
     * becomes the biz id of each new praise and comment.
     */
    private String mNewsId;
    /**
     * Page size for load-more requests, kept as a string because the client's list request takes
     * string arguments; the detail handler uses the same number 20 to decide whether to show the
     * load-more row.
     */
    private static final String COMMENT_NUM = "20";
    private LinearLayout userIconLL = null;
    private LinearLayout mMineNewsLL;
    private LinearLayout mMineNewsCommentLL;
    private LinearLayout mCommentLoadMoreLL;
    private TextView userNameTV;
    private TextView commentTV;
    private TextView praiseTV;
    private TextView mDiscussNumberTV;
    private TextView mPublishPositionTV;
    private TextView mPublishTimeTV;
    private TextView userNewsTV;
    private MyGridView mineNewsPicLL;
    private GridView mPicutureGridView;
    private GridView mPraiseListView;
    private LinearLayout praiseLL;
    private ListView mCommentListView;
    private EditText mCommentET;
    private Button mCommentBtn;
    private Button shareBtn;
    List<HashMap<String, String>> mNewsPicList = new ArrayList<>();
    ColleagueGirdViewAdapter mPicutureAdapter;
    ColleaguePraiseAdapter mPraiseAdapter;
    ColleagueCommentAdapter mCommentAdapter;
    /**
     * Praise entries shown by mPraiseAdapter; the current user's own praise is kept at index 0,
     * which praiseClick and the praise branch of the delete handler rely on.
     */
    List<MineNewsCommentListInfo> mNewsPraiseList = new ArrayList<MineNewsCommentListInfo>();
    private List<MineNewsCommentListInfo> mCommentDelListInfo;
    private int mCommentDelPostion;
    private String mCommentDelType;
    /**
     * Verb chosen by updateMenu for the right top-bar action; it is placed in the confirmation
     * message and in the progress text while the delete request runs, and stays null when
     * updateMenu hides that action.
     */
    private String opterString;
    private static Bitmap mBitmap = null;
    private ImageView moodIv;
    private ImageView commentIV;
    /**
     * Comments shown by mCommentAdapter; filled from the detail response, then extended by
     * load-more pages and by each comment the user saves.
     */
    List<MineNewsCommentListInfo> mCommentList = new ArrayList<MineNewsCommentListInfo>();
    /**
     * Whether the current user has praised the post, set from IS_PRAISE and changed by the praise
     * save and delete handlers; praiseClick uses it to choose between adding and removing a
     * praise.
     */
    private boolean isPraised = false;
    /**
     * Next comment page to request; it starts at "2" because the detail response already carries
     * the first page, is replaced by NEXT_PAGE after each load, and a blank value makes the next
     * load-more tap hide the row instead of requesting.
     */
    private String mCommentPageNo = "2";
    /**
     * Comment total from COMMENT_NUM, raised after a saved comment and lowered after a deleted one
     * without refetching the detail.
     */
    private int commentCount = 0;
    private int praiseCount = 0;
    private ImageView praiseIV;
    /**
     * Last error text for toasts; a server message overwrites it, while the default text is only
     * set when it is still blank, so an earlier server message can be shown again for a later
     * failure without a message.
     */
    private String msg;
    /**
     * Image display options built once in onCreate.
     */
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.minisns_colleague_detail);
        activity = this;
        intent = getIntent();
        // The id must be a non-blank extra; otherwise a toast is shown and finish is called, but
        // finish only schedules the close, so the rest of onCreate still runs.
        if (null != intent && StringHelper.isNotBlank(intent.getStringExtra("news_id"))) {
            mNewsId = intent.getStringExtra("news_id");
        } else {
            showToast(activity, "获取同事圈详情失败！", TOAST_TYPE.INFO, 0);
            finish();
        }
        // Images are cached in memory and on disk, scaled to fill the target exactly, rotated by
        // their EXIF data and decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
        DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        options = optBuilder.build();
        // initLayout has to run before the request because the response handler writes into the
        // views and adapters it creates.
        initLayout();
        GetMineNewsDetailAsync();
    }

    /**
     * Sets up the top bar with only the title; updateMenu replaces it once the response tells who
     * published the post and its type, since only then is the right action known.
     */
    private void initLayout() {
        initCommonTopOptBar(new String[]{"", getResources().getString(R.string.minisns_top_menu_colleague),
                ""}, "", false, false);
        // The back text sends the same refresh broadcast as onBackPressed, so the screen that
        // opened this one can reload its list before this one closes.
        commonTopOptBackTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_COLLEAGUE"));
                finish();

            }
        });

        userNameTV = (TextView) findViewById(R.id.mine_news_user_name_tv);
        // The photo container is looked up with an id from the imkit library's R class rather than
        // this app's R class.
        userIconLL = (LinearLayout) findViewById(io.rong.imkit.R.id.user_photo);
        userNewsTV = (TextView) findViewById(R.id.mine_news_user_talk_tv);
        moodIv = (ImageView) findViewById(R.id.mine_news_user_mood_iv);
        praiseLL = (LinearLayout) findViewById(R.id.praise_ll);
        shareBtn = (Button) findViewById(R.id.mine_news_comments_share_btn);
        praiseTV = (TextView) findViewById(R.id.minisns_praise_num_tv);
        praiseIV = (ImageView) findViewById(R.id.minisns_praise_iv);
        commentTV = (TextView) findViewById(R.id.minisns_comment_num_tv);
        commentIV = (ImageView) findViewById(R.id.minisns_comment_iv);
        // mineNewsPicLL and mPicutureGridView are found with the same id, so both fields point at
        // the same view.
        mineNewsPicLL = (MyGridView) findViewById(R.id.mine_news_pic_ll);
        mPublishTimeTV = (TextView) findViewById(R.id.mine_news_comments_date_tv);
        mPicutureGridView = (GridView) findViewById(R.id.mine_news_pic_ll);
        mPraiseListView = (GridView) findViewById(R.id.praise_gridview);
        mCommentListView = (ListView) findViewById(R.id.comment_listview);
        mCommentBtn = (Button) findViewById(R.id.comment_btn);
        mCommentET = (EditText) findViewById(R.id.comment_et);
        mMineNewsCommentLL = (LinearLayout) findViewById(R.id.mine_news_comment_ll);
        mDiscussNumberTV = (TextView) findViewById(R.id.discuss_number_tv);
        mPublishPositionTV = (TextView) findViewById(R.id.publish_position);
        mCommentLoadMoreLL = (LinearLayout) findViewById(R.id.comment_load_more_ll);
        // The praise adapter is bound to mNewsPraiseList while it is still empty; the detail
        // handler fills this same list object and notifies the adapter.
        mPraiseAdapter = new ColleaguePraiseAdapter(activity, mNewsPraiseList, mNewsId);
        mPraiseListView.setAdapter(mPraiseAdapter);

        // The comment adapter gets a MineNewsInterfaceImp so its rows can save or delete comments
        // through this activity's requests; the height helper is called again after every change
        // to mCommentList.
        mCommentAdapter = new ColleagueCommentAdapter(activity, mCommentList, new MineNewsInterfaceImp());
        mCommentListView.setAdapter(mCommentAdapter);
        ListViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
        mCommentLoadMoreLL.setOnClickListener(this);
        commonTopOptRightTv.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        praiseIV.setOnClickListener(this);
        mCommentBtn.setOnClickListener(this);
        // The send button starts disabled and only the text watcher below enables it.
        mCommentBtn.setEnabled(false);
        mCommentET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This always sets the active background; afterTextChanged runs after it and sets
                // the final state, so an empty field still ends with the no-text background.
                mCommentBtn.setBackgroundResource(R.drawable.mine_news_comment_send);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is on length, not blankness, so text of only spaces enables the
                // button; commentClick then ignores blank content.
                if (mCommentET.getText().length() > 0) {
                    mCommentBtn.setEnabled(true);
                    mCommentBtn.setBackgroundResource(R.drawable.mine_news_comment_send);
                } else {
                    mCommentBtn.setEnabled(false);
                    mCommentBtn.setBackgroundResource(R.drawable.mine_news_comment_send_no_text_normal);
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id falls through to the default and does
        // nothing.
        switch (v.getId()) {
            // The right top-bar text reads either delete or hide, as chosen by updateMenu; both
            // verbs lead to the same confirmation dialog, whose left button runs DelMineNewsAsync
            // and whose right button only dismisses it.
            case R.id.common_top_opt_panel_right_tv:
                final AlertDialog dialog = new AlertDialog(activity);
                dialog.setTitle("提示").setIcon(R.drawable.common_tips)
                        .setMsg("您确定要" + opterString + "该动态吗?")
                        .setLeftBtnText("确定").setRightBtnText("取消")
                        .setLeftBtnListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DelMineNewsAsync();
                                dialog.dismiss();
                            }
                        }).setRightBtnListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.mine_news_comments_share_btn:
                shareClick();
                break;
            case R.id.minisns_praise_iv:
                praiseClick();
                break;
            // A blank page number means the last response reported no further page, so the row is
            // hidden and no request is made.
            case R.id.comment_load_more_ll:
                if (StringHelper.isBlank(mCommentPageNo)) {
                    showToast(activity, "暂无更多数据!", TOAST_TYPE.INFO, 0);
                    mCommentLoadMoreLL.setVisibility(View.GONE);
                    return;
                }
                // Type "0" asks for comments rather than praises; the row is disabled while the
                // page loads.
                getCommentListAsync("0", mCommentPageNo, COMMENT_NUM);
                break;
            case R.id.comment_btn:
                commentClick();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the share sheet for the post text; ShareSDK is initialised on every tap, QZone is
     * removed from the offered platforms and the callback only logs errors and cancels.
     */
    private void shareClick() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(QZone.NAME);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                Log.d("TAG", "onError");
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            }

            @Override
            public void onCancel(Platform plat, int action) {
                Log.d("TAG", "onCancel");
            }
        });

        // Html.fromHtml puts a U+FFFC object replacement character where each inline image was, so
        // those are stripped before sharing; for post text "hello" by publisher "name", the shared
        // text is "hello-- name".
        String msg = userNewsTV.getText().toString().replaceAll("\ufffc", "");
        oks.setText(msg + "-- " + userNameTV.getText().toString());
        //启动分享GUI
        oks.show(this);
    }

    /**
     * Toggles the current user's praise. When already praised, only the entry at index 0 is
     * removed, and only if its user name matches the cached user name; when not praised, a new
     * type "1" entry is saved unless an equal entry is already listed, where equality is whatever
     * MineNewsCommentListInfo.equals decides.
     */
    private void praiseClick() {

        if (isPraised) {
            //判断是否属于自己的点赞
            if (null != mNewsPraiseList && mNewsPraiseList.size() > 0) {
                MineNewsCommentListInfo mMineNewsCommentListInfo = mNewsPraiseList.get(0);
                if (mMineNewsCommentListInfo.getCommentUserName().equals(Cache.USER_NAME)) {
                    // The praise is deleted with an empty comment id, the post id and type "1".
                    DelCommentAsync("", mNewsId, "1");
                    // The icon is switched before the server answers; DelCommentAsync sets it back
                    // to pressed if the request fails or is rejected.
                    praiseIV.setBackgroundResource(R.mipmap.minisns_praise_normal);
                }
            }
        } else {
            MineNewsCommentListInfo mMineNewsCommentListInfo = new MineNewsCommentListInfo();
            mMineNewsCommentListInfo.setBizId(mNewsId);
            mMineNewsCommentListInfo.setCommentType("1");
            mMineNewsCommentListInfo.setCommentUserId(Cache.SID);
            mMineNewsCommentListInfo.setCommentUserName(Cache.USER_NAME);
            if (null != mNewsPraiseList && mNewsPraiseList.size() > 0) {
                if (null != mNewsPraiseList && !mNewsPraiseList.contains(mMineNewsCommentListInfo)) {
                    // Icon switched before the request; SavePraiseAsync sets it back to normal on
                    // failure or rejection.
                    praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
                    SavePraiseAsync(mMineNewsCommentListInfo);
                }
            } else {
                // With a fresh empty list, SavePraiseAsync's success handler takes its empty-list
                // branch, which builds another list and binds a new adapter to it.
                mNewsPraiseList = new ArrayList<MineNewsCommentListInfo>();
                praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
                SavePraiseAsync(mMineNewsCommentListInfo);
            }
        }
    }

    /**
     * Builds a type "0" comment for the current user and sends it through MineNewsInterfaceImp to
     * SaveCommentAsync, the same route the comment rows use; blank input is ignored.
     */
    private void commentClick() {
        String commentContent = mCommentET.getText().toString();
        if (StringHelper.isNotBlank(commentContent)) {
            MineNewsCommentListInfo mMineNewsCommentListInfo = new MineNewsCommentListInfo();
            mMineNewsCommentListInfo.setCommentUserId(Cache.SID);
            mMineNewsCommentListInfo.setCommentUserName(Cache.USER_NAME);
            mMineNewsCommentListInfo.setCommentContent(commentContent);
            mMineNewsCommentListInfo.setBizId(mNewsId);
            mMineNewsCommentListInfo.setCommentType("0");
            new MineNewsInterfaceImp().saveMineNewsComment(mMineNewsCommentListInfo);
        }

    }

    /**
     * Loads the post detail by id; the handler fills every header view, the praise list and the
     * first comment page, then closes the progress dialog in its finally block whatever the
     * outcome.
     */
    private void GetMineNewsDetailAsync() {
        AsyncHttpclient.post("/resources/circle/dynamic_view", mClient.getMineNewsView(mNewsId),
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // Any earlier progress dialog is closed first so a new one does not stack
                        // on top of it.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", false);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // The logging sits inside the try because a null throwable would make
                        // getMessage throw; the catch then logs instead, and the finally still
                        // closes the dialog.
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应："
                                    + responseString + "|||错误："
                                    + throwable.getMessage());
                            showToast(activity, "获取数据失败!", TOAST_TYPE.ALERT, 1);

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
                            LogUtils.d(responseString);
                            // A success code of 0 marks an accepted response; any other code, or
                            // an unparsed response, goes to the error toast.
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                String newsId = resInfo.getString("DYNAMIC_ID");   //动态id
                                String newsContent = resInfo.getString("DYNAMIC_CONTENT"); //动态内容
                                String newsPublishTime = resInfo.getString("CREATE_TIME"); //动态发布时间
                                String newsPublishUserId = resInfo.getString("CREATE_USER_ID"); //动态发布人id
                                String newsPublishUserName = resInfo.getString("CREATE_USER_NAME"); //动态发布人name
                                String newsPublishPosition = resInfo.getString("ATTENCE_ADDRESS"); //动态发布位置
                                String praiseState = resInfo.getString("IS_PRAISE"); //点赞状态
                                String type = resInfo.getString("DYNAMIC_TYPE"); //动态类型
                                // The top bar and share button are set first, from the post type
                                // and the publisher id.
                                updateMenu(type, newsPublishUserId);
                                // Only the exact value "1" counts as praised; null, blank or any
                                // other value leaves the icon normal.
                                if (StringHelper.isNotBlank(praiseState) && praiseState.equals("1")) {
                                    isPraised = true;
                                    praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
                                } else {
                                    isPraised = false;
                                    praiseIV.setBackgroundResource(R.mipmap.minisns_praise_normal);
                                }
                                // A missing count becomes 0, so the labels show "0" rather than
                                // throwing on unboxing.
                                commentCount = null == resInfo.getInteger("COMMENT_NUM") ? 0 : resInfo.getInteger("COMMENT_NUM");
                                praiseCount = null == resInfo.getInteger("PRAISE_NUM") ? 0 : resInfo.getInteger("PRAISE_NUM");
                                userNameTV.setText(newsPublishUserName);
                                commentTV.setText(String.valueOf(commentCount));
                                // The discussion label is the count followed by a suffix, so a
                                // count of 3 shows as "3条评论".
                                mDiscussNumberTV.setText(String.valueOf(commentCount + "条评论"));
                                praiseTV.setText(String.valueOf(praiseCount));
                                if (StringHelper.isNotBlank(newsPublishTime)) {
                                    // The publish time is shown through TimeHelper when present;
                                    // without it the view is emptied and hidden.
                                    mPublishTimeTV.setText(TimeHelper.exchangePublishDate(newsPublishTime));
                                    mPublishTimeTV.setVisibility(View.VISIBLE);
                                } else {
                                    mPublishTimeTV.setText("");
                                    mPublishTimeTV.setVisibility(View.GONE);
                                }
                                if (StringHelper.isNotBlank(newsPublishPosition)) {
                                    mPublishPositionTV.setText(newsPublishPosition);
                                }
                                if (StringHelper.isNotBlank(newsContent)) {
                                    userNewsTV.setVisibility(View.VISIBLE);
                                    // The image getter reads each <img> source as a decimal
                                    // drawable resource id, so content must already carry resource
                                    // ids in its image tags; a non-numeric source makes parseInt
                                    // throw, and the outer catch then skips the rest of this
                                    // handler.
                                    Html.ImageGetter imageGetter = new Html.ImageGetter() {
                                        @Override
                                        public Drawable getDrawable(String source) {
                                            int rId = Integer.parseInt(source);
                                            Drawable d = getResources().getDrawable(rId);
                                            // A Drawable has empty bounds until set, and would not
                                            // be drawn inline; the intrinsic size is used.
                                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                            return d;
                                        }
                                    };
                                    // Mood check-in posts also get the mood icon that getMoodPic
                                    // picks from the content.
                                    if (newsContent.contains("心情签到")) {
                                        moodIv.setBackgroundResource(getMoodPic(newsContent));
                                    }
                                    // Escaped characters are converted, the HTML is processed by
                                    // StringHelper and text tokens are turned into expression
                                    // markup, in that order, before Html.fromHtml parses the
                                    // result.
                                    String tempNewsContent = StringHelper.dealHtml(StringHelper.changeEscapeCharacter(newsContent));
                                    tempNewsContent = StringHelper.charToExpression(tempNewsContent);
                                    userNewsTV.setText(Html.fromHtml(tempNewsContent, imageGetter, null));

                                    // Extra line spacing of 1.3 is only applied to content without
                                    // images, leaving the default spacing when inline images are
                                    // present.
                                    if (!tempNewsContent.contains("<img")) {
                                        userNewsTV.setLineSpacing(0, 1.3f);
                                    }
                                } else {
                                    userNewsTV.setVisibility(View.GONE);
                                    moodIv.setVisibility(View.GONE);
                                }

                                //显示用户头像
                                String imgUrl = ContactDbHelper.getImageUrl(newsPublishUserId);
                                // The avatar fallback text uses the last two characters of the
                                // publisher name; a four-character name gives its last two, and
                                // names of two or fewer characters are used whole.
                                String userName = newsPublishUserName;
                                if (StringHelper.isNotBlank(userName) && userName.length() > 2) {
                                    userName = userName.substring(userName.length() - 2, userName.length());
                                }
                                UserPhotoDisplayHelper.getInstance().setImageViewUI(activity, userIconLL, imgUrl, userName).displayImageUI();
                                // The double cast through a raw List is what lets getList's result
                                // be treated as a list of string maps; the element types are not
                                // checked here.
                                List<HashMap<String, String>> newsPicList = (List<HashMap<String, String>>) (List) resInfo.getList("PIC_LIST"); //动态图片列表
                                List<HashMap<String, String>> newsPraiseList = (List<HashMap<String, String>>) (List) resInfo.getList("NEWS_PRAISE_LIST"); //动态点赞列表
                                List<HashMap<String, String>> commentList = (List<HashMap<String, String>>) (List) resInfo.getList("NEWS_COMMENT_LIST"); //动态评论列表
                                MineNewsListInfo mMineNewsListInfo = new MineNewsListInfo();

                                // Without pictures the grid is hidden; with pictures a new adapter
                                // is bound to the response list itself.
                                if (null != newsPicList && newsPicList.size() > 0) {
                                    mPicutureAdapter = new ColleagueGirdViewAdapter(activity, newsPicList);
                                    mPicutureGridView.setAdapter(mPicutureAdapter);
                                } else {
                                    mPicutureGridView.setVisibility(View.GONE);
                                }
                                if (null != newsPraiseList && newsPraiseList.size() > 0) {
                                    // Each praise map becomes an entry; the current user's praise
                                    // goes to index 0 and others are appended, and entries equal
                                    // to one already listed are skipped so a repeated load does
                                    // not add them twice.
                                    for (Map praiseMap : newsPraiseList) {
                                        MineNewsCommentListInfo mMineNewsCommentListInfo = new MineNewsCommentListInfo();
                                        String praiseId = (String) praiseMap.get("NEWS_COMMENT_ID");
                                        String praiseUserName = (String) praiseMap.get("NEWS_PRAISE_NAME");
                                        String praiseUserId = (String) praiseMap.get("NEWS_COMMENT_USER_ID");
                                        mMineNewsCommentListInfo.setCommentId(praiseId);
                                        mMineNewsCommentListInfo.setBizId(newsId);
                                        mMineNewsCommentListInfo.setCommentUserId(praiseUserId);
                                        mMineNewsCommentListInfo.setCommentUserName(praiseUserName);
                                        if (!mNewsPraiseList.contains(mMineNewsCommentListInfo)) {
                                            if (praiseUserId.equals(Cache.SID)) {
                                                mNewsPraiseList.add(0, mMineNewsCommentListInfo);
                                            } else {
                                                mNewsPraiseList.add(mMineNewsCommentListInfo);
                                            }
                                        }
                                    }
                                }
                                // The praise row is only made visible when the current user has
                                // praised; otherwise its visibility is left as the layout set it.
                                if (null != mNewsPraiseList && isPraised) {
                                    praiseLL.setVisibility(View.VISIBLE);
                                    mPraiseAdapter.notifyDataSetChanged();
                                }
                                // Each comment map becomes an entry with its id, content, user,
                                // time and delete right; missing content becomes an empty string.
                                if (null != commentList && commentList.size() > 0) {
                                    for (Map commentMap : commentList) {
                                        MineNewsCommentListInfo mMineNewsCommentListInfo = new MineNewsCommentListInfo();
                                        String commentId = (String) commentMap.get("NEWS_COMMENT_ID");
                                        String commentContent = null == commentMap.get("NEWS_COMMENT_CONTENT") ? "" : (String) commentMap.get("NEWS_COMMENT_CONTENT");
                                        String commentUserId = (String) commentMap.get("NEWS_COMMENT_USER_ID");
                                        String commentUserName = (String) commentMap.get("NEWS_COMMENT_USER_NAME");
                                        String deleteRight = (String) commentMap.get("DELETE_RIGHT");
                                        String time = (String) commentMap.get("COMMON_TIME");
                                        mMineNewsCommentListInfo.setCommentId(commentId);
                                        mMineNewsCommentListInfo.setCommentContent(commentContent);
                                        mMineNewsCommentListInfo.setCommentUserId(commentUserId);
                                        mMineNewsCommentListInfo.setCommentUserName(commentUserName);
                                        mMineNewsCommentListInfo.setCommentTime(time);
                                        mMineNewsCommentListInfo.setBizId(newsId);
                                        mMineNewsCommentListInfo.setDeleteRight(deleteRight);
                                        mCommentList.add(mMineNewsCommentListInfo);
                                    }
                                }
                                if (null != mCommentList && mCommentList.size() > 0) {
                                    // At least 20 comments means the first page may have been
                                    // full, so the load-more row is shown; fewer means there is
                                    // nothing more to fetch.
                                    if (mCommentList.size() >= 20) {
                                        mCommentLoadMoreLL.setVisibility(View.VISIBLE);
                                    }
                                    // A new adapter is bound and the list height recalculated
                                    // after filling mCommentList.
                                    mCommentAdapter = new ColleagueCommentAdapter(activity, mCommentList, new MineNewsInterfaceImp());
                                    mCommentListView.setAdapter(mCommentAdapter);
                                    ListViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
                                }
                                mMineNewsListInfo.setNewsContent(newsContent);
                                mMineNewsListInfo.setNewsId(newsId);
                                mMineNewsListInfo.setNewsPublishTime(newsPublishTime);
                                mMineNewsListInfo.setNewsPublishUserId(newsPublishUserId);
                                mMineNewsListInfo.setNewsPublishUserName(newsPublishUserName);
                            } else {
                                // A server message is preferred; the default text is only used
                                // when no earlier message is stored in msg.
                                if (null != resInfo && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "获取动态数据失败！";
                                }
                                showToast(activity, msg, TOAST_TYPE.ALERT, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }, true);
    }

    /**
     * 更新标题栏上的菜单
     *
     * @param type    动态类型
     * @param pUserId 动态发布人的id
     */
    private void updateMenu(String type, String pUserId) {

        // A null type becomes an empty string so the equals calls below can run on it.
        if (type == null) type = "";

        // The publisher sees a delete action; for anyone else, posts of type "1" or "0" get a hide
        // action and other types get no right-hand action, in which case opterString keeps its
        // earlier value.
        if (Cache.SID.equals(pUserId)) {
            initCommonTopOptBar(new String[]{"", getResources().getString(R.string.minisns_top_menu_colleague),
                    ""}, "删除", true, false);

            opterString = "删除";
        } else if (type.equals("1") || type.equals("0")) {
            initCommonTopOptBar(new String[]{"", getResources().getString(R.string.minisns_top_menu_colleague),
                    ""}, "屏蔽", true, false);
            opterString = "屏蔽";

        } else {
            initCommonTopOptBar(new String[]{"", getResources().getString(R.string.minisns_top_menu_colleague), ""}, "", false, false);
        }
        //类型为1或0的动态不显示分享按钮
        if (!type.equals("1") && !type.equals("0")) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 通过内容获取心情签到的图片
     */
    private int getMoodPic(String content) {
        // Tests the digits 0 to 9 in order and returns on the first match, so content with "3.png"
        // gives sign_3, and content containing "10.png" matches "0.png" first; without any match
        // the blank white drawable is returned.
        int mImageResource = R.drawable.blank_white;
        if (content.contains("0.png")) {
            mImageResource = R.mipmap.sign_0;
        } else if (content.contains("1.png")) {
            mImageResource = R.mipmap.sign_1;
        } else if (content.contains("2.png")) {
            mImageResource = R.mipmap.sign_2;
        } else if (content.contains("3.png")) {
            mImageResource = R.mipmap.sign_3;
        } else if (content.contains("4.png")) {
            mImageResource = R.mipmap.sign_4;
        } else if (content.contains("5.png")) {
            mImageResource = R.mipmap.sign_5;
        } else if (content.contains("6.png")) {
            mImageResource = R.mipmap.sign_6;
        } else if (content.contains("7.png")) {
            mImageResource = R.mipmap.sign_7;
        } else if (content.contains("8.png")) {
            mImageResource = R.mipmap.sign_8;
        } else if (content.contains("9.png")) {
            mImageResource = R.mipmap.sign_9;
        }
        return mImageResource;
    }

    /**
     * 保存点赞
     */
    private void SavePraiseAsync(final MineNewsCommentListInfo info) {
        // Saves a praise; on success the entry gets its server id, goes to the front of
        // mNewsPraiseList and the praise count label is set from the list size.
        AsyncHttpclient.post("/resources/dynamic_comment/save",
                mClient.saveMineNewsComment(info), new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // The praise icon is enabled when the request starts and again in the
                        // success handler's finally block.
                        praiseIV.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应："
                                    + responseString + "|||错误："
                                    + throwable.getMessage());
                            showToast(activity, "操作失败，请检查网络连接!", TOAST_TYPE.ALERT, 0);
                            // A network failure sets the icon back to normal; isPraised is not
                            // changed.
                            praiseIV.setBackgroundResource(R.mipmap.minisns_praise_normal);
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
                            LogUtils.d(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                // The server's COMMENT_ID is kept on the entry so it can later be
                                // deleted by id.
                                String commentId = resInfo.getString("COMMENT_ID");
                                info.setCommentId(commentId);
                                praiseLL.setVisibility(View.VISIBLE);
                                // A non-empty list takes the entry at the front unless an equal
                                // one is present; an empty list is replaced by a new one and a new
                                // adapter is bound, because the old adapter still holds the old
                                // list object.
                                if (null != mNewsPraiseList && mNewsPraiseList.size() > 0) {
                                    if (!mNewsPraiseList.contains(info)) {
                                        mNewsPraiseList.add(0, info);
                                        mPraiseAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    mNewsPraiseList = new ArrayList<MineNewsCommentListInfo>();
                                    mNewsPraiseList.add(0, info);
                                    mPraiseAdapter = new ColleaguePraiseAdapter(activity, mNewsPraiseList, mNewsId);
                                    mPraiseListView.setAdapter(mPraiseAdapter);
                                }
                                isPraised = true;
                                praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
                                // The praise count label comes from the list size here, not from
                                // praiseCount.
                                praiseTV.setText(String.valueOf(mNewsPraiseList.size()));
                            } else {
                                // A rejected save also sets the icon back to normal before the
                                // message is shown.
                                praiseIV.setBackgroundResource(R.mipmap.minisns_praise_normal);
                                if (null != resInfo && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "操作失败！";
                                }
                                showToast(activity, msg, TOAST_TYPE.ALERT, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            praiseIV.setEnabled(true);
                        }
                    }
                }, true);
    }

    /**
     * 保存评论
     */
    private void SaveCommentAsync(final MineNewsCommentListInfo commentInfo) {
        // Saves a comment, or a praise when its type is "1"; the type decides which icon is
        // enabled at start and in the finally block.
        AsyncHttpclient.post("/resources/dynamic_comment/save",
                mClient.saveMineNewsComment(commentInfo), new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        if(commentInfo.getCommentType().equals("1")){
                            praiseIV.setEnabled(true);
                        }
                        else{
                            commentIV.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应："
                                    + responseString + "|||错误："
                                    + throwable.getMessage());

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
                            LogUtils.d(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                String commentId = resInfo.getString("COMMENT_ID");
                                // Only a response carrying COMMENT_ID updates the entry; a comment
                                // then gets delete right "1" so its author can delete it, and the
                                // input is cleared and the send button disabled.
                                if (commentInfo != null && commentId != null) {
                                    commentInfo.setCommentId(commentId);
                                    mCommentAdapter.notifyDataSetChanged();
                                    if(commentInfo.getCommentType().equals("1")){
                                        praiseTV.setText(String.valueOf(mNewsPraiseList.size()));
                                    }
                                    else{
                                        commentInfo.setDeleteRight("1");
                                        // These labels still show the old count; they are set
                                        // again after the increment below.
                                        commentTV.setText(String.valueOf(commentCount));
                                        mDiscussNumberTV.setText(String.valueOf(commentCount + "条评论"));
                                        mCommentET.setText("");
                                        mCommentBtn.setEnabled(false);
                                    }
                                }
                                // The entry is appended even when no COMMENT_ID came back, then a
                                // new adapter is bound and the height recalculated.
                                if (mCommentList != null) {
                                    mCommentList.add(commentInfo);
                                } else {
                                    mCommentList = new ArrayList<MineNewsCommentListInfo>();
                                    mCommentList.add(commentInfo);
                                }
                                mCommentAdapter = new ColleagueCommentAdapter(activity, mCommentList, new MineNewsInterfaceImp());
                                mCommentListView.setAdapter(mCommentAdapter);
                                ListViewUtil
                                        .setListViewHeightBasedOnChildren(mCommentListView);
                                // The count is raised locally rather than refetched, so 4 becomes
                                // 5 and the label reads "5条评论".
                                commentCount = commentCount + 1;
                                commentTV.setText(String.valueOf(commentCount));
                                mDiscussNumberTV.setText(String.valueOf(commentCount) + "条评论");
                                // The soft keyboard is closed through the comment field's window
                                // token once the comment is saved.
                                InputMethodManager imm = (InputMethodManager) activity
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(
                                        mCommentET.getWindowToken(), 0);
                            } else {
                                if (null != resInfo && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "操作失败！";
                                }
                                showToast(activity, msg, TOAST_TYPE.ALERT, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            // The finally block enables the praise or comment icon according to
                            // the entry's type, whatever the outcome.
                            if(commentInfo.getCommentType().equals("1")){
                                praiseIV.setEnabled(true);
                            }
                            else{
                                commentIV.setEnabled(true);
                            }
                        }
                    }
                }, true);
    }

    /**
     * 删除动态
     */
    private void DelMineNewsAsync() {
        // Deletes or hides the post through one endpoint; on success it sends the refresh
        // broadcast and finishes, on failure or rejection it shows a toast and stays.
        AsyncHttpclient.post("/resources/circle/dynamic_delete",
                mClient.delMineNews(mNewsId), new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // The progress text includes the verb chosen by updateMenu.
                        progressDialog = CustomProgressDialog.show(activity, "", "正在" + opterString + ",请稍候...", true);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应："
                                    + responseString + "|||错误："
                                    + throwable.getMessage());
                            showToast(activity, "操作失败!", TOAST_TYPE.ALERT, 1);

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
                            LogUtils.d(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_COLLEAGUE"));
                                finish();

                            } else {
                                if (null != resInfo && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "操作失败！";
                                }
                                showToast(activity, msg, TOAST_TYPE.ALERT, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }, true);
    }

    /**
     * 删除评论
     */
    private void DelCommentAsync(String commentId, String bizId, final String commentType) {
        // Deletes a praise (type "1") or a comment (type "0"); the matching icon is disabled while
        // the request runs and enabled again in each finally block.
        AsyncHttpclient.post("/resources/dynamic_comment/delete",
                mClient.delMineNewsComment(commentId, bizId, commentType), new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        if(commentType.equals("1")){
                            praiseIV.setEnabled(false);
                        }
                        else{
                            commentIV.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应："
                                    + responseString + "|||错误："
                                    + throwable.getMessage());
                            showToast(activity, "操作失败，请检查网络连接!", TOAST_TYPE.ALERT, 1);
                            if(commentType.equals("1")){
                                // A failed praise delete restores the pressed icon that
                                // praiseClick cleared before the request.
                                praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
                            }
                        } catch (Exception ex) {
                            LogUtils.e(ex.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            if(commentType.equals("1")){
                                praiseIV.setEnabled(true);
                            }
                            else{
                                commentIV.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            LogUtils.d(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                // A praise delete removes index 0, which relies on the current
                                // user's praise being kept first, then clears isPraised, updates
                                // the count label from the list size and hides the praise row.
                                if (commentType.equals("1")) {
                                    mNewsPraiseList.remove(0);
                                    isPraised = false;
                                    praiseIV.setBackgroundResource(R.mipmap.minisns_praise_normal);
                                    praiseTV.setText(String.valueOf(mNewsPraiseList.size()));
                                    mPraiseAdapter.notifyDataSetChanged();
                                    praiseLL.setVisibility(View.GONE);
                                }
                                // A comment delete only lowers the counters, never below 0;
                                // mCommentList is not changed in this handler.
                                if (commentType.equals("0") && commentCount > 0) {
                                    //评论删除
                                    commentCount = commentCount - 1;
                                    commentTV.setText(commentCount + "");
                                    mDiscussNumberTV.setText(String.valueOf(commentCount) + "条评论");
                                }

                            } else {
                                if (null != resInfo && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "操作失败！";
                                }
                                // A rejected praise delete also restores the pressed icon before
                                // the message is shown.
                                if(commentType.equals("1")){
                                    praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
                                }
                                showToast(activity, msg, TOAST_TYPE.ALERT, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            if(commentType.equals("1")){
                                praiseIV.setEnabled(true);
                            }
                            else{
                                commentIV.setEnabled(true);
                            }
                        }
                    }
                }, true);
    }

    /**
     * 获取评论列表
     */
    private void getCommentListAsync(String commentType, String pageNo, String pageSize) {
        AsyncHttpclient.post("/resources/dynamic_comment/list",
                mClient.getCommentList(mNewsId, commentType, pageNo, pageSize), new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // The load-more row is disabled while a page is loading so that a second
                        // tap cannot request the same page twice. The finally blocks of the success
                        // and failure handlers turn it back on.
                        mCommentLoadMoreLL.setEnabled(false);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应："
                                    + responseString + "|||错误："
                                    + throwable.getMessage());
                            showToast(activity, "加载失败!", TOAST_TYPE.ALERT, 1);

                        } catch (Exception ex) {
                            LogUtils.e(ex.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            mCommentLoadMoreLL.setEnabled(true);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            LogUtils.d(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                List<Map<String, String>> list = resInfo.getList("COMMON_LIST");
                                // NEXT_PAGE replaces the stored page number even when the list is
                                // empty, so a blank value ends paging on the next tap.
                                mCommentPageNo = resInfo.getString("NEXT_PAGE");
                                if (null == list || list.size() <= 0) {
                                    showToast(activity, "暂无更多数据！", TOAST_TYPE.INFO, 1);
                                } else {
                                    // A page is only appended when comments are already listed;
                                    // these rows use the COMMON_* keys, and no time or delete
                                    // right is set on them.
                                    if (mCommentList != null && mCommentList.size() > 0) {
                                        for (Map<String, String> commentMap : list) {
                                            MineNewsCommentListInfo mMineNewsCommentListInfo = new MineNewsCommentListInfo();
                                            String commentId = commentMap.get("COMMON_ID");
                                            String commentContent = null == commentMap.get("COMMON_CONTENT") ? "" : commentMap.get("COMMON_CONTENT");
                                            String commentUserId = commentMap.get("COMMON_USER_ID");
                                            String commentUserName = commentMap.get("COMMON_USER_NAME");
                                            mMineNewsCommentListInfo.setCommentId(commentId);
                                            mMineNewsCommentListInfo.setCommentContent(commentContent);
                                            mMineNewsCommentListInfo.setCommentUserId(commentUserId);
                                            mMineNewsCommentListInfo.setCommentUserName(commentUserName);
                                            mCommentList.add(mMineNewsCommentListInfo);
                                        }
                                        // The adapter is notified in place because mCommentList is
                                        // the same object it holds, then the list height is
                                        // recalculated.
                                        mCommentAdapter.notifyDataSetChanged();
                                        ListViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
                                    }
                                }

                            } else {
                                if (null != resInfo && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                } else if (StringHelper.isBlank(msg)) {
                                    msg = "加载失败！";
                                }
                                showToast(activity, msg, TOAST_TYPE.ALERT, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            mCommentLoadMoreLL.setEnabled(true);
                        }
                    }
                }, true);
    }


    /**
     * Sends the refresh broadcast and finishes without calling the superclass method; finish does
     * the closing.
     */
    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_COLLEAGUE"));
        finish();
    }

    /**
     * Bridge passed to the comment adapter so its rows can save or delete through this activity;
     * delMineNews does nothing and both getters return null.
     */
    class MineNewsInterfaceImp implements MineNewsInterface {

        @Override
        public void delMineNews(String newsId) {

        }

        @Override
        public void delMineNewsComment(MineNewsCommentListInfo mMineNewsCommentListInfo, String type) {
            // A blank comment id is sent as an empty string.
            String commentId = mMineNewsCommentListInfo.getCommentId();
            if (StringHelper.isBlank(commentId)) {
                commentId = "";
            }
            // Every delete from a row uses the currently shown post as its biz id, and the row's
            // type picks praise or comment handling.
            String bizId = mNewsId;
            DelCommentAsync(commentId, bizId, type);
        }

        @Override
        public void saveMineNewsComment(MineNewsCommentListInfo commentInfo) {
            SaveCommentAsync(commentInfo);
        }

        @Override
        public EditText getCommentET() {
            // Returns null instead of the activity's comment field.
            return null;
        }


        @Override
        public LinearLayout getCommentLL() {
            return null;
        }
    }
}
