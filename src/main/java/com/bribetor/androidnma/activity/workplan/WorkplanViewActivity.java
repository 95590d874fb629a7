/*
 * Shows one work plan fetched by id and offers the actions allowed for its subType code. onCreate
 * reads the plan id and type codes from the launching Intent, then init binds the views and posts
 * a request to /resources/plan/view, whose success handler calls updateViews to fill either a
 * short not-written summary (subType "00E") or the full plan with details and files. updateViews
 * also builds the top-right menu through getData, and OptAnimation routes each menu tap to
 * editing, auditing, cancelling, deleting, creating a report or commenting. Every request shares
 * the inherited resInfo, progressDialog and intent fields plus msg here. Successful delete, cancel
 * and audit calls set a RESULT_OK Intent, broadcast a refresh action and finish.
 */
package com.bribetor.androidnma.activity.workplan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.WorkplanClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 计划查看界面
 *
 */
public class WorkplanViewActivity extends BaseActivity {
    private ContactDbHelper mDbHelper;
    private View mPopView;
    /**
     * Attachments parsed from PLAN_FILE_LIST; updateViews appends to this list and never clears
     * it, and then passes all of it to setFileRowView.
     */
    private List<FileInfo> fileList = new ArrayList<FileInfo>();
    private LayoutInflater mInflater;
    private TextView workplanTitle, createInfo, displayTime,
            pyUser, copyUser, planDetail, planTarget;
    private LinearLayout workplanDetailList, layoutFile, filesLayout, otherLL, notWriteLL, bottomLL;
    private TextView workplanViewState, deadTimeTextView, finisherTextView, unfinisherTextView;
    private WebView workplanContent;
    /**
     * Values copied from the launching Intent extras. Only workplanId and subType are checked for
     * null or empty in onCreate; the rest may stay null and are only copied into result Intents.
     */
    private String workplanId,listType, subType, planType, orignalType,msg;
    private Button btnExamine, btnEdit, btnDelete, btnReply, btnAddReport;
    private WorkplanClient workplanClient = new WorkplanClient();
    /**
     * True when the caller passed bIfFromHome; it decides whether results are returned with
     * setResult and whether back() starts MainActivity.
     */
    private boolean bIfFromHome;

    /**
     * Replaced by the PLAN_DETAIL_LIST list from the view response; each map is read by the keys
     * PLAN_DETAIL and PLAN_TARGET.
     */
    private List<Map<String, String>> planDetailList = new ArrayList<Map<String, String>>();
    /**
     * Menu entries built by getData, each map holding a "type" key that OptAnimation.toActivity
     * switches on and a "name" key with the label text.
     */
    private List<Map<String, String>> mPlanViewList = new ArrayList<Map<String, String>>();

    private PopupWindow mPopupWindow;
    /**
     * Request code used when starting WorkplanAddActivity; onActivityResult only acts on results
     * that carry this code.
     */
    private int WORKPLAN_ADD = 1009;
    /**
     * Sent back as the saveState extra when a cancel succeeds, and replaced by the value
     * WorkplanAddActivity returns in onActivityResult.
     */
    private String saveState = "00A";
    /**
     * Filled from PY_USER_ID in updateViews, so getData must not run before the view response has
     * been applied.
     */
    private String mPyUserId = "";
    private String mCopyUserId = "";
    private LinearLayout mAuditedLL;
    private LinearLayout mUnAuditedLL;
    private TextView mAuditedTV;
    private TextView mUnAuditedTV;
    /**
     * Kept as a string and compared with literals: only exactly "true" adds the cancel entry in
     * getData, and only exactly "false" selects the single-button branch in topRightMenu.
     */
    private String mCancelRight = "false";
    /**
     * Extra passed only to the non-"00E" view request; it defaults here but onCreate overwrites it
     * with whatever the Intent holds.
     */
    private String inType = "00A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.workplan_view);
        activity = this;

        // A missing extras Bundle ends the screen at once with a toast, before any view or request
        // is set up.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            showToast(activity, "未获取到计划详细信息!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
            finish();
            return;
        } else {
            workplanId = (String) bundle.get("workplanId");
            listType = (String) bundle.get("listType");
            subType = (String) bundle.get("subType");
            planType = (String) bundle.get("planType");
            orignalType = (String) bundle.get("orignalType");
            mDbHelper = new ContactDbHelper(getApplicationContext());
            // Opens the shared contact database only if it is not open yet, so the photo lookup in
            // updateViews has something to read from.
            if (!mDbHelper.bIfDBOpen())
                ContactDbHelper.open();
            // The catch only handles an extra that is not a String; a missing inType key makes get
            // return null, so inType becomes null rather than keeping "00A".
            try {
                inType = (String) bundle.get("inType");
            } catch (Exception e) {
                inType = "00A";
            }
            bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
            // workplanId is sent in every request and subType drives every branch below, so an
            // empty value for either ends the screen before init runs.
            if (workplanId == null || workplanId.equals("") || subType == null || subType.equals("")) {
                showToast(activity, "未获取到计划详细信息!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                finish();
                return;
            }
        }
        // Sets up the shared top bar with the title text before init, which then attaches the back
        // handler to commonTopOptBackTv.
        this.initCommonTopOptBar(new String[]{"计划详情"}, "", false, true);
        init();
    }

    /**
     * Binds all views before the first request, so the response handlers can fill them; the data
     * request is started last, once every field it touches is bound.
     */
    private void init() {
        workplanTitle = (TextView) findViewById(R.id.workplan_title);
        createInfo = (TextView) findViewById(R.id.create_info);
        displayTime = (TextView) findViewById(R.id.display_time);
        pyUser = (TextView) findViewById(R.id.py_user);
        copyUser = (TextView) findViewById(R.id.copy_user);
        workplanContent = (WebView) findViewById(R.id.workplan_content);
        workplanViewState = (TextView) findViewById(R.id.workplan_view_state);
        workplanDetailList = (LinearLayout) findViewById(R.id.workplan_detail_list);
        layoutFile = (LinearLayout) findViewById(R.id.layout_file);
        filesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
        otherLL = (LinearLayout) findViewById(R.id.workplan_view_other_ll);
        notWriteLL = (LinearLayout) findViewById(R.id.workplan_view_not_write_ll);
        deadTimeTextView = (TextView) findViewById(R.id.workplan_view_dead_time);
        finisherTextView = (TextView) findViewById(R.id.workplan_view_finisher);
        unfinisherTextView = (TextView) findViewById(R.id.workplan_view_unfinisher);
        // The top bar back control goes through back(), the same path as the hardware back key, so
        // both behave alike.
        this.commonTopOptBackTv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                back();
            }
        });
        mAuditedTV = (TextView) findViewById(R.id.plan_view_audited);
        mUnAuditedTV = (TextView) findViewById(R.id.plan_view_unaudited);
        mAuditedLL = (LinearLayout) findViewById(R.id.plan_view_audited_ll);
        mUnAuditedLL = (LinearLayout) findViewById(R.id.plan_view_unaudited_ll);
        // mCanversLayout is the overlay shown behind popup menus; OptAnimation hides it after each
        // menu action.
        mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
        // Starts the only load of plan data; nothing is shown in the content views until its
        // success handler calls updateViews.
        workplanViewData();
    }

    /* 点击menu时动态生成焦点tab按钮 */
    private void getData(){
        // Cleared first so a repeated call rebuilds the menu rather than appending duplicate
        // entries.
        mPlanViewList.clear();
        Map<String, String> newMap = new HashMap<String, String>();
        // Example: subType "00B" yields exactly two entries, mPlanEdit and mPlanDel, and no
        // comment entry because of the check further down.
        if (subType.equals("00B")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "mPlanEdit");
            map.put("name", "编辑");
            mPlanViewList.add(map);
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("type", "mPlanDel");
            map1.put("name", "删除");
            mPlanViewList.add(map1);
        } else if(subType.equals("00C")){
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "mPlanExamine");
            // Uses substring containment of Cache.SID in the PY_USER_ID value, not equality, to
            // choose between the two labels.
            if(mPyUserId.indexOf(Cache.SID) == -1){//非批阅人展示已阅  批阅人展示审核
                map.put("name", "置为已阅");
            }
            else
                map.put("name", "审核");
            mPlanViewList.add(map);
        }
        else if(subType.equals("00A")){
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "mToReport");
            map.put("name", "转为汇报");
            mPlanViewList.add(map);
            // Example: subType "00A" with CANCLE_RIGHT "true" gives mToReport, mPlanCancel and
            // then mPlanComment, three entries in that order.
            if(mCancelRight.equals("true")){
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("type", "mPlanCancel");
                map1.put("name", "撤销");
                mPlanViewList.add(map1);
            }
        }
        // Every subType except "00B" ends with the comment entry; a subType matching none of the
        // three branches above gets only this one.
        if (!subType.equals("00B")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "mPlanComment");
            map.put("name", "评论");
            mPlanViewList.add(map);
        }
    }
    /**
     * 删除工作计划
     */
    private OnClickListener delListener = new OnClickListener() {
        // Used as the confirm action of the TipDialog built for mPlanDel; it closes the dialog
        // before the delete request starts.
        public void onClick(View v) {
            if (mTipDialog != null)
                mTipDialog.dismiss();
            workplanDelData();
        }
    };

    private void workplanDelData() {
        // Deletes the plan on the server; the progress dialog opened in onStart is dismissed in
        // the finally block of both outcomes.
        AsyncHttpclient.post("/resources/plan/delete", workplanClient.delPlanParams(workplanId),
                new TextHttpResponseHandler() {
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "",
                                "正在删除,请稍候...",true);
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            // A transport or HTTP failure only logs and toasts; the screen stays
                            // open and no result is set.
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,
                                    Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            // getSuccess() == 0 is the success test used by every request here;
                            // any other value or a null parse result takes the error branch.
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                // When opened from home no result Intent is set; the broadcast
                                // below still lets other screens refresh.
                                if (!bIfFromHome) {
                                    intent = new Intent();
                                    intent.putExtra("listType", "00A");
                                    intent.putExtra("subType", "00B");
                                    intent.putExtra("planType", planType);
                                    intent.putExtra("saveState","00B");
                                    intent.putExtra("orignalType",orignalType);
                                    setResult(RESULT_OK, intent);
                                }
                                // Sent before finish() so listeners for this action reload their
                                // data even though this screen is going away.
                                sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                finish();
                            } else {
                                // A non-blank msg takes priority over the fixed failure text; this
                                // handler does not read resInfo.getMsg().
                                if (msg != null && !msg.equals(""))
                                    showToast(activity, msg, TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                                else
                                    showToast(activity, "计划删除失败!", TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(activity, "计划删除失败!", TOAST_TYPE.INFO,
                                    Toast.LENGTH_SHORT);
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }, true);
    }

    /**
     * 审核计划
     */
    private void workPlanExamineData() {
        // Posts the audit request; on success the screen reports back with fixed list codes and
        // closes.
        AsyncHttpclient.post("/resources/plan/audit", workplanClient.getExaminePlanViewParams(workplanId),
                new TextHttpResponseHandler() {
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "",
                                "正在审核,请稍候...",true);
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,
                                    Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                showToast(activity, "计划审核成功!", TOAST_TYPE.INFO,
                                        Toast.LENGTH_SHORT);
                                // Unlike delete and cancel, the audit result Intent is set whether
                                // or not bIfFromHome is true.
                                intent = new Intent();
                                intent.putExtra("listType", "00B");
                                intent.putExtra("subType", "00C");
                                intent.putExtra("planType", planType);
                                intent.putExtra("saveState","00C");
                                intent.putExtra("orignalType", orignalType);
                                setResult(RESULT_OK, intent);
                                // Called before the broadcast and finish, with the fixed arguments
                                // shown.
                                refreshUnread("1800",-1);
                                sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                finish();
                            } else {
                                if (msg != null && !msg.equals(""))
                                    showToast(activity, msg, TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                                else
                                    showToast(activity, "计划审核失败!", TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(activity, "计划审核失败!", TOAST_TYPE.INFO,
                                    Toast.LENGTH_SHORT);
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }, true);
    }

    /**
     * 工作计划数据
     */
    private void workplanViewData() {
        // The same endpoint serves both layouts; subType "00E" sends the not-written parameters
        // without inType, every other subType sends the plan parameters with inType.
        AsyncHttpclient.post("/resources/plan/view", subType.equals("00E") ?
                workplanClient.getNotWriteListParams(workplanId) :
                workplanClient.getPlanViewParams(workplanId, this.inType),
                new TextHttpResponseHandler() {
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "",
                                "正在加载数据,请稍候...",true);
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,
                                    Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                // updateViews reads the parsed response left in the resInfo field
                                // by getResult just above.
                                updateViews();
                            } else {
                                if (StringHelper.isNotBlank(msg)) {
                                    showToast(activity, msg, TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                                } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    showToast(activity, resInfo.getMsg(), TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                                } else {
                                    showToast(activity, "数据加载失败!", TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                                }
                                // A server-side refusal closes the screen, while a transport
                                // failure in onFailure leaves it open and empty.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(activity, "数据加载失败!", TOAST_TYPE.INFO,
                                    Toast.LENGTH_SHORT);
                            finish();
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }, true);
    }

    /**
     * 工作汇报
     */
    private void createReportData() {
        // Asks the server to create a report from this plan.
        AsyncHttpclient.post("/resources/plan/create_report", workplanClient.createReportParams(workplanId),
                new TextHttpResponseHandler() {
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "",
                                "正在生成汇报,请稍候...",true);
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,
                                    Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                // On success the screen stays open and no result is set, unlike
                                // delete, cancel and audit.
                                showToast(activity, "汇报创建成功,请在汇报草稿箱中查看!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                            } else {
                                if (StringHelper.isNotBlank(msg)) {
                                    showToast(activity, msg, TOAST_TYPE.INFO, 2000);
                                } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    showToast(activity, resInfo.getMsg(), TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                                } else {
                                    showToast(activity, "生成汇报失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(activity, "生成汇报失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }, true);
    }

    /**
     *取消计划
     */
    private void cancelPlanData(){
        // Posts the cancel request to the /resources/plan/cancle path shown.
        AsyncHttpclient.post("/resources/plan/cancle", workplanClient.cancelPlanParams(workplanId),
                new TextHttpResponseHandler() {
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "",
                                "正在撤销,请稍候...",true);
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,
                                    Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null
                                    && resInfo.getSuccess() == 0) {
                                showToast(activity, "计划撤销成功！", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                                if (!bIfFromHome) {
                                    intent = new Intent();
                                    // The result carries back the codes this screen was opened
                                    // with, plus saveState, instead of fixed codes.
                                    intent.putExtra("listType", listType);
                                    intent.putExtra("subType", subType);
                                    intent.putExtra("planType", planType);
                                    intent.putExtra("saveState",saveState);
                                    intent.putExtra("orignalType",orignalType);
                                    setResult(RESULT_OK, intent);
                                }
                                sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                finish();
                            } else {
                                if (StringHelper.isNotBlank(msg)) {
                                    showToast(activity, msg, TOAST_TYPE.INFO, 2000);
                                } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    showToast(activity, resInfo.getMsg(), TOAST_TYPE.INFO,
                                            Toast.LENGTH_SHORT);
                                } else {
                                    showToast(activity, "计划撤销失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(activity, "计划撤销失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }, true);
    }

    /**
     * Fills the views from resInfo and builds the menu; any exception is swallowed by the outer
     * catch, so a failure part way leaves later sections unfilled.
     */
    private void updateViews() {
        try {
            // Nothing is touched when the parsed response is null.
            if (resInfo == null || resInfo.equals(""))
                return;

            // Only SUB_TIME, FINISH and NOT_FINISH are shown for "00E"; menu, content, details and
            // files are all skipped in that branch.
            if (subType.equals("00E")) {
                notWriteLL.setVisibility(View.VISIBLE);
                deadTimeTextView.setText(resInfo.getString("SUB_TIME"));
                finisherTextView.setText(resInfo.getString("FINISH"));
                unfinisherTextView.setText(resInfo.getString("NOT_FINISH"));
            } else {
                otherLL.setVisibility(View.VISIBLE);
                workplanTitle.setText(resInfo.getString("PLAN_TITLE"));
                createInfo.setText(resInfo.getString("CREATER_NAME")
                        + "  " + resInfo.getString("SUB_TIME"));
                // mPyUserId and, below, mCancelRight are stored before getData runs, because
                // getData reads both to pick menu entries and labels.
                mPyUserId = resInfo.getString("PY_USER_ID").toString();
                String userIconUrl = "";
                if (resInfo.getString("CREATER_USER_ID") != null) {
                    userIconUrl = ContactDbHelper.getImageUrl(resInfo
                            .getString("CREATER_USER_ID").toString());
                }
                mInflater = LayoutInflater.from(activity);
                // Looks the photo container up by an id from a different R class than the
                // layout's; the image URL comes from the contact database keyed by
                // CREATER_USER_ID.
                LinearLayout viewPhoto = (LinearLayout) findViewById(io.rong.imkit.R.id.user_photo);
                UserPhotoDisplayHelper.getInstance()
                        .setImageViewUI(activity, viewPhoto, userIconUrl,
                                StringHelper.getName(resInfo.getString("CREATER_NAME").toString()))
                        .displayImageUI();
                displayTime.setText(resInfo.getString("DISPLAY_TIME"));
                pyUser.setText(resInfo.getString("PY_USER"));
                copyUser.setText(resInfo.getString("COPY_USER"));
                if(subType.equals("00A")){
                    mAuditedLL.setVisibility(View.VISIBLE);
                    mUnAuditedLL.setVisibility(View.VISIBLE);
                    mAuditedTV.setText(resInfo.getString("AUDITED_USER"));
                    mUnAuditedTV.setText(resInfo.getString("UNAUDITED_USER"));
                    mCancelRight = resInfo.getString("CANCLE_RIGHT");
                }
                if(subType.equals("00C"))
                    mCancelRight = resInfo.getString("CANCLE_RIGHT");
                // Every subType except "00D" gets the animated menu built from mPlanViewList;
                // "00D" instead hides the right button, so it has no actions.
                if(!subType.equals("00D")){
                    getData();
                    initAnimation(new OptAnimation(),mPlanViewList,"mission");
                }else{
                    this.commonTopOptRightBtn.setVisibility(View.GONE);
                }

                // A blank PLAN_CONTENT hides the WebView instead of loading an empty page.
                String doc = resInfo.getString("PLAN_CONTENT");
                if (StringHelper.isBlank(doc)) {
                    workplanContent.setVisibility(View.GONE);
                } else {
                    // Links whose href starts with ../meeting or ../task are stripped from the
                    // plan content along with their text, so they never show in the WebView.
                    doc = doc.replaceAll("<a href='../meeting[^']*'>.*?</a>", "");
                    // Both patterns need single-quoted hrefs and use a lazy .*?, so each link is
                    // removed on its own; because . does not match line breaks, a link whose text
                    // spans lines is left in place.
                    doc = doc.replaceAll("<a href='../task[^']*'>.*?</a>", "");
                    // The page is loaded with a null base URL, so relative paths cannot resolve;
                    // example: src='../../a.png' becomes src='<getOaUrl()>/../../a.png', since
                    // each \. in the replacement is written out as a literal dot.
                    doc = doc.replaceAll("\\.\\./\\.\\./", getOaUrl() + "/\\.\\./\\.\\./");
                    // Prepended style makes tables in the plan content show collapsed cell borders
                    // of 2px.
                    String head = "<style type=text/css> table{ border-collapse:collapse;}   th, td{   border: 2px solid ;} </style>";
                    doc = head + doc;
                    workplanContent.loadDataWithBaseURL(null, doc,
                            "text/html", "UTF-8", null);

                }

                // A non-empty detail list hides workplanViewState and shows the list; an empty or
                // missing list does the reverse.
                planDetailList = resInfo.getList("PLAN_DETAIL_LIST");
                if (planDetailList != null && !planDetailList.isEmpty()) {
                    workplanViewState.setVisibility(View.GONE);
                    workplanDetailList.setVisibility(View.VISIBLE);

                    // The first row reuses the item layout as a header holding the two column
                    // titles.
                    LinearLayout viewT = (LinearLayout) LayoutInflater.from(activity).
                            inflate(R.layout.workplan_detail_list_item, null);
                    TextView planDetailT = (TextView) viewT.findViewById(R.id.plan_detail);
                    TextView planTargetT = (TextView) viewT.findViewById(R.id.plan_target);
                    planDetailT.setText(Html.fromHtml("明细"));
                    planTargetT.setText(Html.fromHtml("计划目标"));
                    workplanDetailList.addView(viewT, LP_FW);

                    for (int i = 0; i < planDetailList.size(); i++) {
                        // The header is already a child, so this test is always true here and a
                        // separator goes before every row; example: two details give header,
                        // separator, row, separator, row, five children.
                        if(workplanDetailList.getChildCount() > 0){
                            View view2 = new View(this);
                            view2.setBackgroundColor(getResources().getColor(R.color.listviewseperate));
                            // LP_FW_1_H is one shared params object, so its margins are reset to
                            // zero before each use.
                            LP_FW_1_H.setMargins(0, 0, 0, 0);
                            workplanDetailList.addView(view2, LP_FW_1_H);
                        }
                        LinearLayout view = (LinearLayout) LayoutInflater.from(
                                activity).inflate(R.layout.workplan_detail_list_item, null);
                        planDetail = (TextView) view.findViewById(R.id.plan_detail);
                        planTarget = (TextView) view.findViewById(R.id.plan_target);
                        // Each row shows PLAN_DETAIL and PLAN_TARGET parsed as HTML through
                        // Html.fromHtml.
                        final String detail = planDetailList.get(i).get("PLAN_DETAIL");
                        final String target = planDetailList.get(i).get("PLAN_TARGET");
                        planDetail.setText(Html.fromHtml(detail));
                        planTarget.setText(Html.fromHtml(target));


                        workplanDetailList.addView(view, LP_FW);
                    }
                } else {
                    workplanViewState.setVisibility(View.VISIBLE);
                    workplanDetailList.setVisibility(View.GONE);
                }

                // Each file map is copied into a FileInfo by the PLAN_FILE_* keys, and the file
                // section is made visible only when at least one file exists.
                List<Map<String, String>> ls = resInfo
                        .getList("PLAN_FILE_LIST");
                if (ls != null && ls.size() > 0) {
                    layoutFile.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ls.size(); i++) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileId(ls.get(i).get("PLAN_FILE_ID"));
                        fileInfo.setFileName(ls.get(i).get("PLAN_FILE_TITLE"));
                        fileInfo.setFileType(ls.get(i).get("PLAN_FILE_TYPE"));
                        fileInfo.setFileSize(ls.get(i).get("PLAN_FILE_SIZE"));
                        fileInfo.setaUrl(ls.get(i).get("PLAN_FILE_URL"));
                        fileList.add(fileInfo);
                    }
                }

                // The file rows are drawn from the whole fileList in one call after all entries
                // are added.
                if (fileList != null && !fileList.isEmpty() && fileList.size() > 0)
                    setFileRowView(filesLayout, activity, fileList, 1);
            }
        } catch (Exception e) {
            // Exceptions are only printed; no toast is shown and the screen is not closed.
            e.printStackTrace();
        }
    }

    /**
     * Handles the return from WorkplanAddActivity after an edit: it passes updated codes on to
     * this screen's caller and closes, since the shown plan may be out of date.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only WORKPLAN_ADD results are handled; other request codes, or any result that is
            // not RESULT_OK, change nothing.
            if (requestCode == WORKPLAN_ADD) {
                if (!bIfFromHome) {
                    planType = data.getStringExtra("planType").toString();
                    subType = data.getStringExtra("subType").toString();
                    saveState = data.getStringExtra("saveState").toString();
                    orignalType = data.getStringExtra("orignalType").toString();
                    // subType depends only on the returned saveState: "00A" gives "00A", any other
                    // value gives "00B", overwriting the subType read just above.
                    if(saveState.equals("00A"))
                        subType = "00A";
                    else
                        subType = "00B";
                    // Adds the codes to the existing intent field instead of building a new
                    // Intent, so it must not be null here.
                    intent.putExtra("listType", "00A");
                    intent.putExtra("planType", planType);
                    intent.putExtra("subType", subType);
                    intent.putExtra("orignalType", orignalType);
                    setResult(RESULT_OK, intent);
                }
                // Finishes whether or not a result was set, so from home the edited plan is not
                // shown again here.
                finish();
            }
        }
    }

    /**
     * 以下代码关于PopupWindow实现
     */
    private FrameLayout mCanversLayout;
    /**
     * Sets up the right top-bar control for the current subType: a one-tap action, a popup menu or
     * hiding the control.
     */
    public void topRightMenu() {
        if(subType.equals("00A") || subType.equals("00C")){
            if(subType.equals("00A")){
                // With no cancel right, the control creates a report directly instead of opening a
                // menu.
                if (mCancelRight.equals("false")) {
                    setBtnRight(R.drawable.common_top_new_add_btn,"");
                    this.commonTopOptTV.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The action runs on the press, not the release; the release only
                            // restores the button image.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if(mPopupWindow != null)
                                    mPopupWindow.dismiss();
                                createReportData();
                            } else if (event.getAction() == MotionEvent.ACTION_UP)
                                setBtnRight(R.drawable.common_top_new_add_btn,"");
                            // Returning false leaves the event to the view's own touch handling.
                            return false;
                        }
                    });
                } else {
                    // With cancel right, a popup offers report creation and cancel; the overlay is
                    // shown while it is open.
                    mInflater = LayoutInflater.from(activity);
                    mPopView = mInflater.inflate(R.layout.workplan_view_menu_cancel, null);
                    mCanversLayout = (FrameLayout) this.findViewById(R.id.rl_canvers);
                    mPopupWindow = new PopupWindow(mPopView,
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                    setBtnRight(R.drawable.skin_conversation_title_right_btn,"");
                    // Dismissing by any means hides the overlay and restores the button image.
                    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mCanversLayout.setVisibility(View.GONE);
                            setBtnRight(R.drawable.skin_conversation_title_right_btn,"");

                        }
                    });
                    // Each tap shows the same popup instance built above, so the listeners below
                    // are attached only once.
                    this.commonTopOptTV.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPopWindow(mPopupWindow, commonTopOptTV);

                            // Both branches show the overlay; below API 11 its background colour
                            // is also set here.
                            if (Build.VERSION.SDK_INT < 11) {
                                mCanversLayout.setBackgroundColor(getResources().getColor(R.color.common_zhezhao_color));
                                mCanversLayout.setVisibility(View.VISIBLE);
                            } else {
                                mCanversLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // In this layout notice_view_edit triggers report creation, not editing.
                    mPopView.findViewById(R.id.notice_view_edit).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(mPopupWindow != null)
                                mPopupWindow.dismiss();
                            createReportData();
                        }
                    });
                    // notice_view_del here cancels the plan through cancelPlanData rather than
                    // deleting it.
                    mPopView.findViewById(R.id.notice_view_del).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(mPopupWindow != null)
                                mPopupWindow.dismiss();
                            cancelPlanData();
                        }
                    });
                }
            }
            else if (subType.equals("00C")) {
                // For "00C" a tap audits directly through WorkplanExamineAsync, with pressed and
                // normal images swapped on press and release.
                setBtnRight(R.drawable.audit_normal,"");
                this.commonTopOptTV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if(mPopupWindow != null)
                                mPopupWindow.dismiss();
                            setBtnRight(R.drawable.audit_pressed, "");
                            new WorkplanExamineAsync().execute("");
                        } else if (event.getAction() == MotionEvent.ACTION_UP)
                            setBtnRight(R.drawable.audit_normal, "");
                        return false;
                    }
                });
            }
        }else if(subType.equals("00B") ) {
            // For "00B" the popup offers edit and delete; any subType other than "00A", "00B" or
            // "00C" hides the control.
            mInflater = LayoutInflater.from(activity);
            mPopView = mInflater.inflate(R.layout.workplan_view_menu, null);
            mCanversLayout = (FrameLayout) this.findViewById(R.id.rl_canvers);
            mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            setBtnRight(R.drawable.skin_conversation_title_right_btn,"");
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCanversLayout.setVisibility(View.GONE);
                    setBtnRight(R.drawable.skin_conversation_title_right_btn,"");

                }
            });
            this.commonTopOptTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPopWindow(mPopupWindow, commonTopOptTV);

                    if (Build.VERSION.SDK_INT < 11) {
                        mCanversLayout.setBackgroundColor(getResources().getColor(R.color.common_zhezhao_color));
                        mCanversLayout.setVisibility(View.VISIBLE);
                    } else {
                        mCanversLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            mPopView.findViewById(R.id.notice_view_edit).setOnClickListener(
                    new OnClickListener() {

                        public void onClick(View v) {
                            if(mPopupWindow != null)
                                mPopupWindow.dismiss();
                            // Editing is started for a result with WORKPLAN_ADD, so
                            // onActivityResult can pass the outcome on and close this screen.
                            intent = new Intent(WorkplanViewActivity.this, WorkplanAddActivity.class);
                            intent.putExtra("workplanId", workplanId);
                            intent.putExtra("planType", planType);
                            intent.putExtra("subType", subType);
                            intent.putExtra("orignalType",orignalType);
                            startActivityForResult(intent, WORKPLAN_ADD);
                        }
                    });
            mPopView.findViewById(R.id.notice_view_del).setOnClickListener(
                    new OnClickListener() {

                        public void onClick(View v) {
                            if(mPopupWindow != null)
                                mPopupWindow.dismiss();
                            // Deletion needs confirmation: the left button runs
                            // WorkplanDeleteAsync and closes the dialog, the right one only closes
                            // it.
                            final AlertDialog dialog = new AlertDialog(activity);
                            dialog.setTitle("提示").setMsg("确定要删除当前的计划吗？")
                                    .setLeftBtnText("确定").setRightBtnText("取消")
                                    .setLeftBtnListener(new OnClickListener() {
                                        public void onClick(View v) {
                                            new WorkplanDeleteAsync().execute("");
                                            dialog.dismiss();

                                        }
                                    }).setRightBtnListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                        }
                    });
        }
        else
            this.commonTopOptTV.setVisibility(View.GONE);
    }

    /**
     * Handles only the first back key event; held-key repeats with a non-zero repeat count go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    private void back() {
        // Posted to the handler so the navigation runs after the current event finishes.
        handler.post(new Runnable() {
            public void run() {
                // If this is the task's root, or it was opened from home, MainActivity is started
                // before finishing so closing this screen does not leave an empty task; else-if
                // ensures only one start when both are true.
                if (WorkplanViewActivity.this.isTaskRoot()) {
                    intent = new Intent(WorkplanViewActivity.this.activity, MainActivity.class);
                    startActivity(intent);
                } else if (bIfFromHome)
                    startActivity(new Intent(WorkplanViewActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * 撤销计划
     */
    private class CancelPlanAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在撤销,请稍候...",true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // doInBackground runs off the UI thread and writes the shared resInfo and msg fields
            // that onPostExecute then reads on the UI thread; resInfo is reset first so an old
            // response cannot count as success.
            resInfo = null;
            try {
                resInfo = workplanClient.cancelPlan(workplanId);
                if (resInfo != null
                        && resInfo.getSuccess() == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Sets the fallback message only on an exception; a non-zero getSuccess leaves msg
                // unchanged, so onPostExecute falls back to resInfo.getMsg().
                msg = "撤销失败!";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Success follows the same path as cancelPlanData: toast, result unless from home,
                // broadcast, finish.
                if (result) {
                    showToast(activity, "计划撤销成功！", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                    if (!bIfFromHome) {
                        intent = new Intent();
                        intent.putExtra("listType", listType);
                        intent.putExtra("subType", subType);
                        intent.putExtra("planType", planType);
                        intent.putExtra("saveState",saveState);
                        intent.putExtra("orignalType",orignalType);
                        setResult(RESULT_OK, intent);
                    }
                    sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                    finish();
                } else {
                    if (StringHelper.isNotBlank(msg)) {
                        showToast(activity, msg, TOAST_TYPE.INFO, 2000);
                    } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                        showToast(activity, resInfo.getMsg(), TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                    } else {
                        showToast(activity, "计划撤销失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, "计划撤销失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
            } finally {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    }

    /**
     * 生成汇报
     */
    private class CreateReportAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在生成汇报,请稍候...",true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Calls the client's synchronous createReport on the background thread; success only
            // shows a toast and keeps the screen.
            resInfo = null;
            try {
                resInfo = workplanClient.createReport(workplanId);
                if (resInfo != null
                        && resInfo.getSuccess() == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "生成汇报失败!";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    showToast(activity, "汇报创建成功,请在汇报草稿箱中查看!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                } else {
                    if (StringHelper.isNotBlank(msg)) {
                        showToast(activity, msg, TOAST_TYPE.INFO, 2000);
                    } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                        showToast(activity, resInfo.getMsg(), TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                    } else {
                        showToast(activity, "生成汇报失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, "生成汇报失败!", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
            } finally {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    }

    /**
     * 删除工作计划
     */
    private class WorkplanDeleteAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在删除,请稍候...",true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            resInfo = null;
            try {
                // If delPlan returns null, the else branch's resInfo.getMsg() throws and the catch
                // sets the generic message instead.
                resInfo = workplanClient.delPlan(workplanId);
                if (resInfo != null
                        && resInfo.getSuccess() == 0) {
                    return true;
                } else
                    msg = resInfo.getMsg();
            } catch (Exception e) {
                msg = "计划删除失败";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    // On success it returns the same fixed codes as workplanDelData, and also
                    // skips setResult when opened from home.
                    if (!bIfFromHome) {
                        intent = new Intent();
                        intent.putExtra("listType", "00A");
                        intent.putExtra("subType", "00B");
                        intent.putExtra("planType", planType);
                        intent.putExtra("saveState","00B");
                        intent.putExtra("orignalType",orignalType);
                        setResult(RESULT_OK, intent);
                    }
                    sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                    finish();
                } else {
                    if (msg != null && !msg.equals(""))
                        showToast(activity, msg, TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                    else
                        showToast(activity, "计划删除失败!", TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    }

    /**
     * 审核计划
     */
    private class WorkplanExamineAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在审阅,请稍候...",true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            resInfo = null;
            try {
                // Uses the client's synchronous audit call; the messages say 审阅 rather than the 审核
                // used in workPlanExamineData.
                resInfo = workplanClient.getExaminePlanView(workplanId);
                if (resInfo != null
                        && resInfo.getSuccess() == 0) {
                    return true;
                } else
                    msg = resInfo.getMsg();
            } catch (Exception e) {
                msg = "计划审阅失败";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Success mirrors workPlanExamineData: fixed codes, result always set,
                // refreshUnread, broadcast, finish.
                if (result) {
                    showToast(activity, "计划审阅成功!", TOAST_TYPE.INFO,
                            Toast.LENGTH_SHORT);
                    intent = new Intent();
                    intent.putExtra("listType", "00B");
                    intent.putExtra("subType", "00C");
                    intent.putExtra("planType", planType);
                    intent.putExtra("saveState","00C");
                    intent.putExtra("orignalType",orignalType);
                    setResult(RESULT_OK, intent);
                    refreshUnread("1800",-1);
                    sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                    finish();
                } else {
                    if (msg != null && !msg.equals(""))
                        showToast(activity, msg, TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                    else
                        showToast(activity, "计划审阅失败!", TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    }

    /**
     * 工作计划数据
     */
    private class WorkplanViewAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在加载数据,请稍候...",true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            resInfo = null;
            try {
                // Picks the same two request kinds as workplanViewData, based on subType "00E",
                // using the client's synchronous calls.
                if (subType.equals("00E")) {
                    resInfo = workplanClient.getNotWritePlanView(workplanId);
                } else {
                    resInfo = workplanClient.getPlanView(workplanId, inType);
                }

                if (resInfo != null
                        && resInfo.getSuccess() == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "数据加载失败!";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Same outcome rules as workplanViewData: success fills the views, and any failure
                // toasts and closes the screen.
                if (result) {
                    updateViews();
                } else {
                    if (StringHelper.isNotBlank(msg)) {
                        showToast(activity, msg, TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                    } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                        showToast(activity, resInfo.getMsg(), TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                    } else {
                        showToast(activity, "数据加载失败!", TOAST_TYPE.INFO,
                                Toast.LENGTH_SHORT);
                    }
                    // Reached for any failure here, including a network exception, because
                    // doInBackground catches it and returns false.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, "数据加载失败!", TOAST_TYPE.INFO,
                        Toast.LENGTH_SHORT);
                finish();
            } finally {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    }

    /**
     * 顶部菜单项的点击处理
     */
    private class OptAnimation implements IOptAnimation{
        /**
         * Receives menu taps from the animated menu built in updateViews; disApear does nothing.
         */
        @Override
        public void disApear(String tag) {

        }

        @Override
        public void toActivity(String type) {
            // Dispatches on the map's "type" value set in getData; an unmatched type starts
            // nothing but still runs the closing steps below.
            if (type.equals("mPlanEdit")) {
                intent = new Intent(WorkplanViewActivity.this, WorkplanAddActivity.class);
                intent.putExtra("workplanId", workplanId);
                intent.putExtra("planType", planType);
                intent.putExtra("subType", subType);
                intent.putExtra("orignalType",orignalType);
                startActivityForResult(intent, WORKPLAN_ADD);
            } else if (type.equals("mPlanExamine"))  // 已阅或审核
                workPlanExamineData();
            else if(type.equals("mPlanCancel"))       // 取消计划
                cancelPlanData();
            else if (type.equals("mPlanDel")) // 删除计划
                mTipDialog = new TipDialog(activity, 0.8, 0.3, "确定要删除当前的计划吗？", null,null, delListener).getInstance();
            else if(type.equals("mToReport"))           //转为汇报
                createReportData();
            else if (type.equals("mPlanComment")) {     // 评论
                intent = new Intent(WorkplanViewActivity.this, WorkplanCommentListActivity.class);
                intent.putExtra("id", workplanId);
                startActivity(intent);
            }
            // Runs after every dispatch: it plays antiopenwiseAm on the right button and hides the
            // overlay with INVISIBLE rather than GONE.
            commonTopOptRightBtn.startAnimation(antiopenwiseAm);
            mCanversLayout.setVisibility(View.INVISIBLE);
        }

    }
}
