/*
 * Shows the details of one meeting fetched from the server, and lets the user answer whether they
 * will attend and, when the server allows it, edit or delete the meeting. onCreate reads and
 * checks the intent extras, then initView binds the views and listeners before getMeetView posts
 * the detail request, because the response handler writes straight into those views. The attend
 * and decline buttons append the user's name to the shown list at once, then meetCheck posts the
 * answer and trims that entry off again if the server rejects it. Deletion runs from a
 * confirmation dialog into delMeet, which broadcasts refresh requests and passes the outcome back
 * through a result or static fields before finishing. back() decides between opening MainActivity
 * and setting a result code.
 */
package com.bribetor.androidnma.activity.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.MeetingClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MeetingViewActivity extends BaseActivity {
    private LinearLayout attachDownloadLL;//附件
    private TextView meetTheme;//主题
    private TextView meetDate;//日期
    private TextView meetTime;//时间
    private TextView meetRoom;//会议室
    private TextView meetApply;//申请人
    private TextView meetHost;//主持人
    private TextView meetRecord;//记录人
    private TextView meetPeople;//参会人员
    private TextView meetContent;//会议内容
    private TextView orgDept;
    private TextView otherNames;
    private TextView mEditTv;//修改操作
    private View mLineView;//修改操作行
    private LinearLayout filesLayout;
    private TextView peopleAddTV;
    private TextView peopleAddTextView;
    private TextView peopleNotAddTV;
    private LinearLayout peopleNotAddLL;
    private EditText peopleNotAddEditText;
    private TextView peopleNotAddTextView;
    private String peopleAddShow;
    private String peopleNotAddShow;
    /**
     * Set by the attend or decline button just before meetCheck; meetCheck reads it again on
     * failure to choose which shown list to trim.
     */
    private String ifConfirm;//是否确认,1是,2否
    /**
     * Empty when attending; holds the trimmed, checked reason when declining.
     */
    private String notAddReason;//不参加原因
    private MeetingClient client = new MeetingClient();
    /**
     * Filled from MEET_FILE_LIST in the detail response and handed to setFileRowView to draw the
     * attachment rows.
     */
    private List<FileInfo> fileList = new ArrayList<FileInfo>();//附件列表

    /**
     * Taken from the intent and sent with every detail, delete and confirm request.
     */
    private String meetingId;//当前查看的会议id
    /**
     * Taken from MEETING_ID in the detail response and only written to S_DELETED_ID after a
     * successful delete.
     */
    private String meetId;//当前查看的会议id
    private String meetRoomId;//会议室id
    private String search;
    private int isWeek;
    private String isDate;
    private int isTaday;
    /**
     * Becomes true only when the response field IS_DELETE equals "ok"; it governs both the edit
     * row and the delete text.
     */
    private boolean bIfHasPower = false;//是否有编辑权限,默认为false,需从服务器获取

    private boolean bIfSearch;//是否从搜索页面而来
    private boolean bIfFromHome;//是否从桌面插件搜索页面而来
    private String from;
    /**
     * True when the response field IS_CONFIRM equals "no"; in that case the attend and decline
     * controls are made visible.
     */
    private boolean bIfHasChecked = false;
    /**
     * Static, so the flag and id stay set after this activity finishes; written in delMeet only
     * when the screen came neither from home nor from search.
     */
    public static boolean B_IF_DELETE = false;//是否会议被删除
    public static String S_DELETED_ID = "";
    /**
     * Request code under which onActivityResult recognises the edit screen's answer.
     */
    private final int REQ_MEET_UPDATE = 3834;//修改
    /**
     * Stays -1 unless the screen was opened with bIfFromHome; it is sent in the refresh broadcast
     * after a delete.
     */
    private int postion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_view);
        activity = this;

        // Missing extras fall back to -1 for the ints and to "" for isDate.
        isWeek = getIntent().getIntExtra("isWeek", -1);
        isDate = getIntent().getStringExtra("isDate") == null ? "" : getIntent().getStringExtra("isDate");
        isTaday = getIntent().getIntExtra("isTaday", -1);
        meetingId = getIntent().getStringExtra("meetingId");
        bIfSearch = getIntent().getBooleanExtra("ifSearch", false);
        search = getIntent().getStringExtra("search");
        bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
        from = getIntent().getStringExtra("from");
        //如果是桌面插件点进来的,则获取postion,否则不用获取
        if (bIfFromHome) {
            postion = getIntent().getIntExtra("postion", -1);
        }
        // When a "from" value is given, the parameter check is skipped and details are loaded
        // directly.
        if (StringHelper.isBlank(from)) {
            // A plain list entry (neither from home nor from search) needs isTaday and a non-empty
            // meetingId; otherwise the screen closes with RESULT_CANCELED after an alert.
            if (!bIfFromHome && !bIfSearch && (isDate == null || isTaday == -1 || meetingId == null || meetingId.equals(""))) {
                showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
                setResult(RESULT_CANCELED);
                activity.finish();
            } else {
                // initView must run before getMeetView, since the response callback sets text and
                // visibility on the views it looks up.
                initView();
                client = new MeetingClient();
                getMeetView();
            }
        } else {
            initView();
            client = new MeetingClient();
            getMeetView();
        }


    }

    private void initView() {
        initCommonTopOptBar(new String[]{"会议查看"}, null, false, false);
        // When opened from home the back arrow first sets RESULT_OK; back() then sets its own
        // result code for that case, and the later setResult call is the one returned.
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bIfFromHome)
                    setResult(RESULT_OK);
                back();
            }
        });

        attachDownloadLL = (LinearLayout) findViewById(R.id.meeting_view_file_out_ll);
        // Attachments stay hidden unless the detail response lists at least one file.
        attachDownloadLL.setVisibility(View.GONE);
        meetTheme = (TextView) findViewById(R.id.meeting_view_theme);//主题
        meetDate = (TextView) findViewById(R.id.meeting_view_date);//日期
        meetTime = (TextView) findViewById(R.id.meeting_view_time);//时间
        meetRoom = (TextView) findViewById(R.id.meeting_view_room);//会议室
        meetApply = (TextView) findViewById(R.id.meeting_view_apply);//申请人
        meetHost = (TextView) findViewById(R.id.meeting_view_host);//主持人
        meetRecord = (TextView) findViewById(R.id.meeting_view_record);//记录人
        meetPeople = (TextView) findViewById(R.id.meeting_view_joiner);//参会人员
        meetContent = (TextView) findViewById(R.id.meeting_view_content);//会议内容
        orgDept = (TextView) findViewById(R.id.org_dept);//参会单位
        otherNames = (TextView) findViewById(R.id.other_names);//其他

        commonTopOptRightTv.setText("删除");
        // The delete text stays hidden until the response grants edit rights.
        commonTopOptRightTv.setVisibility(View.GONE);
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming in the dialog runs delListener, which closes the dialog and calls
                // delMeet.
                mTipDialog = new TipDialog(activity, 0.8, 0.25, "您确认要删除会议吗?", null, null, delListener);
            }
        });
        mEditTv = (TextView) findViewById(R.id.meeting_view_edit_tv);
        mEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the apply screen in edit mode with the same list context; its RESULT_OK is
                // handled under REQ_MEET_UPDATE.
                intent = new Intent(activity, MeetingApplyActivity.class);
                intent.putExtra("meetingId", meetingId); //meetingId
                intent.putExtra("bIfEdit", true);
                intent.putExtra("isWeek", isWeek);
                intent.putExtra("isDate", isDate);
                intent.putExtra("isTaday", isTaday);
                intent.putExtra("ifSearch", bIfSearch);
                intent.putExtra("search", search);
                startActivityForResult(intent, REQ_MEET_UPDATE);
            }
        });
        mLineView = findViewById(R.id.meeting_view_bottom_line_view);

        filesLayout = (LinearLayout) findViewById(R.id.meeting_view_file_ll);
        peopleAddTV = (TextView) findViewById(R.id.meeting_view_joined_tv);
        peopleAddTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attending sends an empty reason, and the user's name is appended with a comma
                // only when the list already has text, e.g. "A" becomes "A,Me" and "" becomes
                // "Me".
                ifConfirm = "1";
                notAddReason = "";
                String res = Cache.USER_NAME;
                if (!peopleAddTextView.getText().toString().trim().equals("")) {
                    peopleAddTextView.append(",");
                }
                peopleAddTextView.append(res);
                // Both answer controls are hidden so the user can answer once; meetCheck removes
                // the name again if the server rejects it.
                peopleAddTV.setVisibility(View.GONE);
                peopleNotAddLL.setVisibility(View.GONE);
                meetCheck();
            }
        });
        peopleAddTextView = (TextView) findViewById(R.id.meeting_view_joined);
        peopleNotAddTV = (TextView) findViewById(R.id.meeting_view_unjoin_tv);
        peopleNotAddTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining needs a non-empty reason without '<' or '>'; each rejected case puts
                // focus back on the field and shows an alert anchored to the field's frame.
                String reason = peopleNotAddEditText.getText().toString().trim();
                if (reason.equals("")) {
                    // When the field already has focus, focus moves to the attend button first and
                    // then back to the field.
                    if (peopleNotAddEditText.isFocused()) {
                        peopleAddTV.requestFocus();
                    }
                    peopleNotAddEditText.requestFocus();
                    showCrouton(createCrouton(activity, "请输入不参加的理由", Style.ALERT, R.id.meeting_view_unjoin_et_fl), 1000);
                } else if (reason.indexOf("<") > -1) {
                    if (peopleNotAddEditText.isFocused()) {
                        peopleAddTV.requestFocus();
                    }
                    peopleNotAddEditText.requestFocus();
                    // Selects the first '<' so the user sees it, e.g. "ab<c" selects the range 2
                    // to 3.
                    peopleNotAddEditText.setSelection(reason.indexOf("<"), reason.indexOf("<") + 1);
                    showCrouton(createCrouton(activity, "请不要输入特殊字符", Style.ALERT, R.id.meeting_view_unjoin_et_fl), 1000);
                } else if (reason.indexOf(">") > -1) {
                    if (peopleNotAddEditText.isFocused()) {
                        peopleAddTV.requestFocus();
                    }
                    peopleNotAddEditText.requestFocus();
                    peopleNotAddEditText.setSelection(reason.indexOf(">"), reason.indexOf(">") + 1);
                    showCrouton(createCrouton(activity, "请不要输入特殊字符", Style.ALERT, R.id.meeting_view_unjoin_et_fl), 1000);
                } else {
                    ifConfirm = "2";//不参与,只能提交选择一次
                    notAddReason = reason;
                    // The declined entry is the user's name followed by the reason in brackets,
                    // e.g. "Me(busy)", comma-separated like the attend list.
                    String res = Cache.USER_NAME + "(" + reason + ")";
                    if (!peopleNotAddTextView.getText().toString().trim().equals("")) {
                        peopleNotAddTextView.append(",");
                    }
                    peopleNotAddTextView.append(res);
                    peopleAddTV.setVisibility(View.GONE);
                    peopleNotAddLL.setVisibility(View.GONE);
                    meetCheck();
                }
            }
        });
        // These views are looked up after the listeners are created; the listeners only read them
        // when clicked.
        peopleNotAddEditText = (EditText) findViewById(R.id.meeting_view_unjoin_et);
        peopleNotAddLL = (LinearLayout) findViewById(R.id.meeting_view_unjoin_ll);
        peopleNotAddTextView = (TextView) findViewById(R.id.meeting_view_unjoin);
    }

    private View.OnClickListener delListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mTipDialog != null)
                mTipDialog.dismiss();

            delMeet();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the edit screen is acted on: the search text is added when coming
        // from search, the data is passed on unless opened from home, and this screen finishes.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQ_MEET_UPDATE:
                        if (bIfSearch)
                            data.putExtra("search", search);
                        if (!bIfFromHome)
                            setResult(RESULT_OK, data);
                        activity.finish();
                        break;
                    default:
                        break;
                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取会议详情
     */
    private void getMeetView() {
        try {
            // Posts the meeting id to the detail endpoint; the progress dialog from onStart is
            // dismissed on failure, on error and in the finally block.
            AsyncHttpclient.post("/resources/meeting/meetDetail", client.getMeetViewParams(meetingId), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    progressDialog = CustomProgressDialog.show(activity, "", "正在获取会议详情,请稍候...");
                }

                @Override
                public void onFailure(int statusCode, Header[] h, String rst, Throwable err) {
                    requestFailTips(null, "获取会议详情失败!");
                    if (progressDialog != null) progressDialog.dismiss();

                    // When opened from the widget the screen closes after a failure.
                    if (StringHelper.isNotBlank(from) && from.equals("widget")) {
                        finish();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] h, String rst) {
                    try {
                        resInfo = getResult(rst);
                        // A parsed result with success code 0 counts as success; anything else
                        // goes to the failure branch.
                        if (resInfo != null && resInfo.getSuccess() == 0) {

                            meetTheme.setText(resInfo.getString("MEET_TITLE"));
                            meetDate.setText(resInfo.getString("MEET_DATE"));
                            // Start and end times are joined as "start  ~  end".
                            meetTime.setText(resInfo.getString("MEET_START_TIME") + "  ~  " + resInfo.getString("MEET_END_TIME"));
                            meetRoom.setText(resInfo.getString("M_ROOM_NAME"));
                            meetApply.setText(resInfo.getString("APPLY_NAME"));
                            meetHost.setText(resInfo.getString("MEET_PERSON"));
                            meetRecord.setText(resInfo.getString("MEET_RECORDER"));
                            meetPeople.setText(resInfo.getString("MEET_USERS"));
                            meetContent.setText(resInfo.getString("MEET_CONTENT"));
                            orgDept.setText(resInfo.getString("MEET_ORGANISATION"));
                            otherNames.setText(resInfo.getString("OTHER_MEET_STAFF_IDS"));
                            //获取meeting id
                            meetId = resInfo.getString("MEETING_ID");
                            meetRoomId = resInfo.getString("M_ROOM_CODE");
                            // A single flag grants both editing and deletion.
                            bIfHasPower = resInfo.getString("IS_DELETE").equals("ok") ? true : false;

                            peopleAddShow = resInfo.getString("MEET_CONFIRM_NAMES");
                            peopleNotAddShow = resInfo.getString("MEET_NO_CONFIRM_NAMES");

                            peopleAddTextView.setText(peopleAddShow);
                            peopleNotAddTextView.setText(peopleNotAddShow);
                            // When IS_CONFIRM is "no" the attend and decline controls are shown;
                            // otherwise they keep the visibility they already have.
                            bIfHasChecked = resInfo.getString("IS_CONFIRM").equals("no") ? true : false;

                            if (bIfHasChecked) {
                                peopleAddTV.setVisibility(View.VISIBLE);
                                peopleNotAddLL.setVisibility(View.VISIBLE);
                            }

                            // Each map in the list becomes one FileInfo; a null or empty list
                            // leaves the attachment block hidden.
                            List<Map<String, String>> ls = resInfo.getList("MEET_FILE_LIST");
                            if (ls != null) {
                                if (ls.size() > 0) {
                                    attachDownloadLL.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < ls.size(); i++) {
                                        FileInfo fileInfo = new FileInfo();
                                        fileInfo.setFileId(ls.get(i).get("MEET_FILE_ID"));
                                        fileInfo.setFileName(ls.get(i).get("MEET_FILE_TITLE"));
                                        fileInfo.setFileType(ls.get(i).get("MEET_FILE_TYPE"));
                                        fileInfo.setFileSize(ls.get(i).get("MEET_FILE_SIZE"));
                                        fileInfo.setaUrl(ls.get(i).get("MEET_FILE_URL"));
                                        fileList.add(fileInfo);
                                    }
                                }
                            }

                            if (fileList != null && fileList.size() > 0) {
                                setFileRowView(filesLayout, activity, fileList, 1);//设置附件行
                            }

                            // With rights the edit row, its divider and the delete text are shown
                            // and the right button removed; without them all are hidden and the
                            // button keeps its space as INVISIBLE.
                            if (bIfHasPower) {
                                mEditTv.setVisibility(View.VISIBLE);
                                mLineView.setVisibility(View.VISIBLE);
                                commonTopOptRightTv.setVisibility(View.VISIBLE);
                                commonTopOptRightBtn.setVisibility(View.GONE);
                            } else {
                                mEditTv.setVisibility(View.GONE);
                                mLineView.setVisibility(View.GONE);
                                commonTopOptRightTv.setVisibility(View.GONE);
                                commonTopOptRightBtn.setVisibility(View.INVISIBLE);
                            }
                        } else {//操作失败
                            // Falls back to a fixed text when msg is blank.
                            if ((StringHelper.isBlank(msg))) {
                                msg = "获取会议详情失败！";
                            }
                            requestFailTips(resInfo, msg);
                            if (StringHelper.isNotBlank(from) && from.equals("widget")) {
                                finish();
                            }
                        }// end else

                    } catch (Exception e) {
                        e.printStackTrace();
                        requestFailTips(null, "获取会议详情失败!");
                        if (StringHelper.isNotBlank(from) && from.equals("widget")) {
                            finish();
                        }
                    } finally {
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            requestFailTips(null, "获取会议详情失败!");
            if (progressDialog != null) progressDialog.dismiss();
        }

    }


    /**
     * 删除会议
     */
    private void delMeet() {

        try {
            // Posts the meeting id to the delete endpoint.
            AsyncHttpclient.post("/resources/meeting/meetDelete", client.meetDeleteParams(meetingId), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    progressDialog = CustomProgressDialog.show(activity, "", "正在删除会议,请稍候..");
                }

                @Override
                public void onFailure(int statusCode, Header[] h, String rst, Throwable err) {
                    requestFailTips(null, "删除会议失败! ");
                    if (progressDialog != null) progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] h, String rst) {
                    try {
                        resInfo = getResult(rst);
                        if (resInfo != null && resInfo.getSuccess() == 0) {

                            /**
                             * 发送广播,发出刷新命令
                             */
                            Intent in = new Intent("com.bribetor.REFRESH_OFFICE_LIST");
                            // Other screens are told to refresh their lists; postion is -1 unless
                            // the screen was opened from home.
                            in.putExtra("postion", postion);
                            sendBroadcast(in);
                            showToast(activity, "删除会议成功！", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                            //在搜索页面删除页面,搜索页面finish时需要刷新
                            if (!bIfFromHome) {//桌面插件进来的不用传回数据
                                if (bIfSearch) {
                                    Intent intent = new Intent();
                                    intent.putExtra("search", search);
                                    setResult(RESULT_OK, intent);
                                } else {
                                    S_DELETED_ID = meetId;
                                    B_IF_DELETE = true;
                                }
                            }
                            refreshUnread("1300", -1);
                            sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH")); //发送刷新通知
                            // Finishes after broadcasting and setting results.
                            activity.finish();
                        } else {
                            if ((StringHelper.isBlank(msg))) {
                                msg = "删除会议失败! ";
                            }
                            requestFailTips(resInfo, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestFailTips(null, "删除会议失败! ");
                    } finally {
                        // Always closes the dialog; a response whose success code is 1 reloads the
                        // details.
                        progressDialog.dismiss();
                        //刷新数据
                        if (resInfo != null && resInfo.getSuccess() == 1) {
                            getMeetView();
                        }
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            requestFailTips(null, "删除会议失败! ");
            if (progressDialog != null) progressDialog.dismiss();
        }
    }


    /**
     * 提交是否参加会议的确认,ifConfirm: 1 是,2 否
     */
    private void meetCheck() {
        try {
            // Posts the meeting id, the answer code and the reason; no progress dialog is shown
            // for this request.
            AsyncHttpclient.post("/resources/meeting/meetConfirm", client.checkMeetingParams(meetingId, ifConfirm, notAddReason), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] h, String rst, Throwable err) {
                    // A network failure only shows a tip.
                    msg = "提交失败,请重试!";
                    requestFailTips(resInfo, msg);
                }

                @Override
                public void onSuccess(int statusCode, Header[] h, String rst) {
                    try {
                        resInfo = getResult(rst);
                        // A null result or a non-zero success code counts as rejection and undoes
                        // the entry appended by the button.
                        if (resInfo == null || resInfo.getSuccess() != 0) {
                            if ((StringHelper.isBlank(msg))) {
                                msg = "提交失败,请重试!";
                            }
                            requestFailTips(resInfo, msg);
                            //恢复
                            if (ifConfirm.equals("1")) {
                                String res = peopleAddTextView.getText().toString();
                                peopleAddTextView.setText(res.substring(0, res.lastIndexOf(",") > -1 ? res.lastIndexOf(",") : 0));
                            } else if (ifConfirm.equals("2")) {
                                String res = peopleNotAddTextView.getText().toString();
                                peopleNotAddTextView.setText(res.substring(0, res.lastIndexOf(",") > -1 ? res.lastIndexOf(",") : 0));
                            }
                        }
                    } catch (Exception e) {
                        // Errors while reading the response are only logged.
                        e.printStackTrace();
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            requestFailTips(resInfo, "提交失败,请重试!");
        }

    }


    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // The closing work is posted to the handler rather than run inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If this is the only activity in its task, MainActivity is started before this
                // one finishes.
                if (isTaskRoot()) {
                    intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                } else if (StringHelper.isNotBlank(from) && from.equals("widget") || bIfFromHome) {
                    setResult(StringHelper.stringToInt("1300"));
                }
                activity.finish();
            }
        });
    }


}
