/*
 * Builds the form for creating a task, changing one that has not started, or adjusting one in
 * progress, and posts it to the server either as a saved draft or as an assignment. onCreate reads
 * the launch extras and picks a mode from the state and id. init binds the widgets, and for an
 * existing task getView fetches the detail and fills the form. Executers, the checker and sharers
 * are chosen in ConDeptSelActivity through the shared Cache.conUnitSel and Cache.conPersonSel
 * maps; onActivityResult copies them into per-role maps, and InitSelPerson turns those into
 * comma-joined id and name strings. checkBeforeSubmit validates the fields before
 * assignAndSaveDraft sends them.
 */
package com.bribetor.androidnma.activity.mission;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.client.MissionClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.SubMissionUser;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * The lint suppression covers the two SimpleDateFormat fields, which are built without an explicit
 * Locale and so follow the device default.
 */
@SuppressLint("SimpleDateFormat")
public class MissionAddActivity extends BaseActivity {

    // 是否为子任务
    private boolean mIsSub = false;
    // 是否为编辑任务
    private boolean mIsEdit = false;
    // 是否为编辑的创建的任务
    private boolean mIsEditMission;
    // 父任务ID
    private String mParentId = "";
    // 当前任务ID
    private String mId;
    // 任务状态
    private String mState;
    // 任务类型
    private String mType;
    // 填报标题
    private EditText mTitleET;
    // 嵌套的滑动框
    private ScrollView mScrollView;
    // 滑动框位置
    private int[] mLocation;
    // 上部提示信息
    private TextView mTopTV;
    // 填报标题
    private String mTitle;
    // 任务描述
    private String mIns;
    // 备注
    private EditText mDescribeET;
    // 开始时间
    private EditText mStartDateET;
    // 选择开始时间下拉框
    private ImageButton mStartDateIB;
    // 结束时间
    private EditText mEndDateET;
    // 选择结束时间下拉框
    private ImageButton mEndDateIB;
    // 当前时间
    private String mCurTime;
    // 开始时间
    private String mStartTime;
    // 结束时间
    private String mEndTime;
    // 时间处理
    private SimpleDateFormat mDf = new SimpleDateFormat("yyyy-MM-dd");
    // 优先级
    private RadioGroup mLevelRG;
    // 高
    private RadioButton mHighRB;
    // 中
    private RadioButton mMiddleRB;
    // 低
    private RadioButton mLowRB;
    // 优先级默认为低
    private String mPriority = "2";
    // 执行人条目
    private LinearLayout mExecuterLL;
    // 执行人
    private EditText mExecuterET;
    // 选择执行人按钮
    private ImageButton mExecuterIB;
    // 执行人名称
    private String mExecuterNames;
    // 执行人ID
    private String mExecuterIds = "";
    // 打开负责人下拉框区域
    private LinearLayout mChargeLL;
    // 执行人多人时 选择负责人下拉框
    private Spinner mChargeSpinner;
    // 填写负责人名字输入框
    private EditText mChargeOptET;
    // 选择负责人按钮
    private ImageButton mChargeOptIB;
    // 负责人id
    private String mChargeId = "";
    // 负责人名称
    private String mChargeName = "";
    // 执行人多人弹出下拉框
    private String[] mChargeNames;
    // 执行人多人弹出下拉框
    private String[] mChargeIds;
    // 验收人
    private EditText mCheckerET;
    // 选择验收人按钮
    private ImageButton mCheckerIB;
    // 验收人名字
    private String mCheckerNames;
    // 验收人Id
    private String mCheckerIds = "";
    // 是否共享
    private RadioGroup mShareRangRG;
    // 全部共享选项
    private RadioButton mShareAllRB;
    // 不共享选项
    private RadioButton mShareNoRB;
    // 指定共享对象选项
    private RadioButton mShareAssignRB;
    /**
     * Share mode sent with the save request: 0 for no sharing, 1 for shared with all, 2 for shared
     * with the chosen sharers. Both the share radio group and getView set it.
     */
    public String mIsShare = "0";
    // 共享人条目
    private LinearLayout mShareLL;
    // 共享人
    private EditText mSharerET;
    // 选择共享人按钮
    private ImageButton mSharerIB;
    // 共享人名字
    private String mSharerNames;
    // 共享人ID
    private String mSharerIds = "";
    // 短信发送
    private CheckBox mSmsCB;
    // 是否短信发送
    private String mSmsSend = "1";
    /**
     * Holds 1 while the opter_staff button is checked and 0 while the zrr button is checked. It is
     * sent with the save request; its row is visible only when there is more than one executer.
     */
    public String mIsSubmitProgress = "1";
    // 打开附件区域
    private LinearLayout mAttachLL;
    // 上传附件按钮
    private Button mAttachUploadBtn;
    // 分配按钮
    private Button mAddBtn;
    // 保存类型
    private String mSaveType;
    // 业务ID
    private String mObjectId = "";
    // 是否有附件
    public String mIsAttachs = "0";
    // 执行人多时进展上报可选
    private RadioGroup mProgressRG;
    /**
     * These two buttons make up mProgressRG. getView checks one of them according to the loaded
     * IS_ALLOW flag, and its listener keeps mIsSubmitProgress in step.
     */
    private RadioButton radiobuttonOpter, radiobuttonZrr;
    /**
     * Row holding the progress choice. It is shown when a loaded task or a new pick has several
     * executers, and hidden again when one executer or none remains.
     */
    private LinearLayout mSubmitProgressLL;

    /**
     * True when the loaded task's IS_ALLOW value is 1. getView uses it to decide which progress
     * button starts checked.
     */
    private boolean mIsAllow;

    // 时间选择器
    private TimePopupWindow pwStartTime;
    /**
     * Both pickers are rebuilt on each init call and write their dates through sdf, so the start
     * and end fields hold full yyyy-MM-dd HH:mm:ss text.
     */
    private TimePopupWindow pwEndTime;

    // 已选的单位和人员
    private Map<String, LinkedHashMap<String, Contact>> mConExecuterUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    /**
     * Person picks for the executer role, keyed by organisation id; each value maps contact ids to
     * Contact objects in insertion order. onActivityResult fills it from the picker, and
     * InitSelPerson reads it to build mExecuterIds and mExecuterNames.
     */
    private Map<String, LinkedHashMap<String, Contact>> mConExecuterPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    /**
     * For a new task, init seeds this map with the current user under Cache.ORG_ID.
     * onActivityResult replaces it only when exactly one person was picked.
     */
    private Map<String, LinkedHashMap<String, Contact>> mConCheckerPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    /**
     * Unit and person picks for sharers. The share radio group clears the person map whenever
     * sharing is switched to all or to none.
     */
    private Map<String, LinkedHashMap<String, Contact>> mConSharerUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    private Map<String, LinkedHashMap<String, Contact>> mConSharerPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so each
     * must stay distinct from the others.
     */
    private final int REQUEST_EXECUTER = 5124 + 2;// 指定执行人
    private final int REQUEST_CHECKER = 8763;// 指定验收人
    private final int REQUEST_SHARER = 2873;// 指定共享人
    private final int REQUEST_SUB_MISSION_EDIT = 4434 + 200;
    private final int REQUEST_CODE_FILE = 5232 + 2;// 上传附件列表
    /**
     * Builds the parameter sets for the detail request in getView and the save request in
     * assignAndSaveDraft.
     */
    private MissionClient mClient = new MissionClient();
    /**
     * Running tag counter for the views in mAttachLL. loadAttach increments it once for each
     * separator and each row it adds, and removeAttach decrements it once for each view it
     * removes.
     */
    private int mPos = 0;

    /**
     * Attachments currently drawn in mAttachLL. When removeAttach empties it, mObjectId is reset
     * and the attachment area is hidden.
     */
    private List<FileInfo> mFileList = new ArrayList<FileInfo>();
    /**
     * Rows for the person-in-charge popup, each with an id key and a title key. It is rebuilt in
     * InitSelPerson whenever several executers are picked.
     */
    private List<Map<String, String>> mChargerList = new ArrayList<Map<String, String>>();
    /**
     * Full timestamp format used by the time pickers and to parse the field text back. mDf keeps
     * only the date part for the start-time check in checkBeforeSubmit.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every widget by id in it.
        setContentView(R.layout.mission_add);
        // activity设置为当前Activity
        activity = this;

        // 获取传递过来的Id
        mParentId = getIntent().getStringExtra("parentId");
        // An empty or missing id means a new task. A parentId marks the new task as a child of
        // that task.
        mId = getIntent().getStringExtra("id");
        // 获取传递过来的mType
        mType = getIntent().getStringExtra("type");
        mState = getIntent().getStringExtra("missionState");
        // The two flags come from the launching screen. mIsSub hides the header save for a running
        // subtask, and mIsEditMission enables the edit header in the fallback branch below.
        mIsEditMission = getIntent().getBooleanExtra("BifEdit", false);
        mIsSub = getIntent().getBooleanExtra("BifSub", false);
        // Both type and state are required. Without them the activity shows a toast and finishes,
        // and nothing else is set up.
        if (StringHelper.isBlank(mType) || StringHelper.isBlank(mState)) {

            // 参数缺失,输出提示
            showToast(activity, "参数传递错误!", com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
            finish();

        } else {
            // A non-blank id opens an existing task. Its fields are filled later by getView.
            if (StringHelper.isNotBlank(mId)) {// 编辑任务

                // The state can arrive as display text or as its code. It is normalised to the
                // code 0 or 1, so all later checks compare only codes.
                if (mState.equals("未开始") || mState.equals("0")) {
                    mState = "0";
                    // The top bar is set up before init, because init reads the visibility of
                    // commonTopOptRightTv to decide whether to attach the save handler.
                    initCommonTopOptBar(new String[]{"任务修改"}, "保存", true, false);
                    init();
                    mIsEdit = true;
                    // Only a task that has not started, or a new one, gets the date picker buttons
                    // wired; the date text fields get their own listeners in init.
                    mStartDateIB.setOnClickListener(startDateClickListener);
                    mEndDateIB.setOnClickListener(endDateClickListener);
                } else if (mState.equals("进行中") || mState.equals("1")) {
                    mState = "1";// 进行中
                    // A running task gets a bar with no right-hand label, so submitting goes
                    // through the bottom button.
                    initCommonTopOptBar(new String[]{"任务编辑"}, null, false, false);
                    init();
                    // For a running task the sharer field and its button are explicitly enabled,
                    // so sharers can still be changed.
                    mSharerET.setEnabled(true);
                    mSharerIB.setEnabled(true);
                } else {
                    // States other than 0 and 1 skip the first init call. Their edit header is
                    // only set up when mIsEditMission was passed as true.
                    if (mIsEditMission || mState.equals("1")) {
                        initCommonTopOptBar(new String[]{"任务修改"}, "保存", true, false);
                    }
                }
                // The detail request is asynchronous. Its callbacks run after onCreate returns, so
                // they find the widgets already bound by the init call below.
                getView();
            } else {// 增加任务
                initCommonTopOptBar(new String[]{"任务新增"}, "保存", true, false);
                init();
                mId = "";
                // 00C marks a new task. backPrompt uses it to decide whether to ask before
                // leaving, and since it is not 1, every field check in checkBeforeSubmit applies.
                mState = "00C";
                mStartDateIB.setOnClickListener(startDateClickListener);
                mEndDateIB.setOnClickListener(endDateClickListener);
            }
            // init runs again here on every valid launch. Its view lookups and listeners replace
            // those from any earlier call, while the picker-button listeners set above are left in
            // place.
            init();
        }
    }

    /**
     * 初始化界面
     */
    private void init() {
        // 添加“返回”按钮的事件回调
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the same unsaved-changes prompt as the system back
                // key.
                backPrompt();
            }
        });

        // Adds the file-upload entry to the shared upload menu only once, so the repeated init
        // calls do not duplicate it.
        if (!Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP)) {
            Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);
        }

        // 嵌套的scrollview
        mScrollView = (ScrollView) findViewById(R.id.mission_add_scrollview);
        // 上部提示信息
        mTopTV = (TextView) findViewById(R.id.mission_add_top_txt);
        // 标题
        mTitleET = (EditText) findViewById(R.id.mission_add_title);
        // 开始时间
        mStartDateET = (EditText) findViewById(R.id.mission_add_start_date);
        // 按钮点击触发事件 弹出日历等
        mStartDateET.setOnClickListener(startDateClickListener);
        // 设置时间控件
        mStartDateIB = (ImageButton) findViewById(R.id.mission_add_start_btn);
        // 结束时间
        mEndDateET = (EditText) findViewById(R.id.mission_add_end_date);
        // Tapping either date field opens the matching time picker, the same as its image button.
        mEndDateET.setOnClickListener(endDateClickListener);
        // 设置时间控件
        mEndDateIB = (ImageButton) findViewById(R.id.mission_add_end_btn);
        // 优先级
        mLevelRG = (RadioGroup) findViewById(R.id.mission_add_level_group);
        // 为优先级 高 中 低增加监听事件
        mLevelRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Priority codes: high is 0, middle is 1, low is 2. The field starts at 2,
                // matching the low default.
                switch (checkedId) {
                    case R.id.mission_add_level_high:
                        mPriority = "0";
                        break;
                    case R.id.mission_add_level_middle:
                        mPriority = "1";
                        break;
                    case R.id.mission_add_level_low:
                        mPriority = "2";
                        break;
                }
            }
        });
        // 高选项
        mHighRB = (RadioButton) findViewById(R.id.mission_add_level_high);
        // 中选项
        mMiddleRB = (RadioButton) findViewById(R.id.mission_add_level_middle);
        // 低选项
        mLowRB = (RadioButton) findViewById(R.id.mission_add_level_low);
        // 备注
        mDescribeET = (EditText) findViewById(R.id.mission_add_describe);
        // 执行人为多人时 打开负责人选择区域
        mChargeLL = (LinearLayout) findViewById(R.id.mission_charge_linearLayout);
        mChargeSpinner = (Spinner) findViewById(R.id.charge_range_spinner);
        mChargeOptET = (EditText) findViewById(R.id.mission_charge);
        // Tapping the charge field opens the spinner. InitSelPerson later replaces this listener
        // with a popup list after executers are picked.
        mChargeOptET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mChargeSpinner.performClick();
            }
        });
        mChargeOptIB = (ImageButton) findViewById(R.id.charge_btn);
        // The button forwards to the field's current listener, so it opens the spinner at first
        // and follows any replacement listener set later.
        mChargeOptIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mChargeOptET.performClick();
            }
        });
        // 执行人为多人时 打开提示条
        mSubmitProgressLL = (LinearLayout) findViewById(R.id.submit_progress_ll);
        // 执行人条目
        mExecuterLL = (LinearLayout) findViewById(R.id.mission_add_executer_ll);
        // 执行人
        mExecuterET = (EditText) findViewById(R.id.mission_add_executer);
        // 点击之后 弹出选择执行人页面
        mExecuterET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared picker maps are emptied first. They are then given this role's
                // earlier unit picks, and addUserToCacheByUserId is called with the current
                // executer id string.
                Cache.conUnitSel.clear();
                Cache.conPersonSel.clear();
                copyMapData(mConExecuterUnitSel, Cache.conUnitSel, false);
                addUserToCacheByUserId(mExecuterIds);

                intent = new Intent(activity, ConDeptSelActivity.class);
                // 菜单权限允许时可选择多个单位
                for (Map<String, String> map : Cache.MENU_LIST) {
                    // Choosing across several units is enabled when Cache.MENU_LIST holds an entry
                    // with type 1700 and unit 1. That is the same code this screen passes as
                    // appCode for uploads.
                    if (map.get("type").equals("1700") && map.get("unit").equals("1")) {
                        intent.putExtra("bIfChooseMutiUnit", true);
                        break;
                    }
                }
                // The result comes back in onActivityResult under REQUEST_EXECUTER, and the picks
                // are read from the Cache maps.
                activity.startActivityForResult(intent, REQUEST_EXECUTER);
            }
        });
        mExecuterIB = (ImageButton) findViewById(R.id.mission_add_executer_btn);
        mExecuterIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExecuterET.performClick();
            }
        });
        // 验收人
        mCheckerET = (EditText) findViewById(R.id.mission_add_checker);
        // 点击跳转到选择人页面
        mCheckerET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除本地变量
                Cache.conUnitSel.clear();
                Cache.conPersonSel.clear();
                // Unlike the executer path, the checker path hands no earlier unit picks to the
                // picker; it passes only the current checker ids.
                addUserToCacheByUserId(mCheckerIds);
                intent = new Intent(activity, ConDeptSelActivity.class);
                // 菜单权限允许时可选择多个单位
                for (Map<String, String> map : Cache.MENU_LIST) {
                    if (map.get("type").equals("1700") && map.get("unit").equals("1")) {
                        intent.putExtra("bIfChooseMutiUnit", true);
                        break;
                    }
                }
                activity.startActivityForResult(intent, REQUEST_CHECKER);
            }
        });
        mCheckerIB = (ImageButton) findViewById(R.id.mission_add_checker_btn);
        mCheckerIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckerET.performClick();
            }
        });
        // 验收人默认为当前用户
        if (TextUtils.isEmpty(mId)) {
            // A new task defaults the checker to the current user. That is the baseline backPrompt
            // compares against when deciding whether to prompt.
            mCheckerET.setText(Cache.USER_NAME);
            mCheckerNames = Cache.USER_NAME;
            mCheckerIds = Cache.SID;

            Map<String, Contact> map = new LinkedHashMap<String, Contact>();
            // The default contact is filed under the user's own organisation, so InitSelPerson
            // would list it without an organisation prefix or the ACCOUNTUSER_ id form.
            map.put(mCheckerIds, new Contact(1, Cache.ORG_ID, mCheckerIds, "", mCheckerNames, ""));
            mConCheckerPerSel.put(Cache.ORG_ID, (LinkedHashMap<String, Contact>) map);
        }
        // 共享条目
        mShareLL = (LinearLayout) findViewById(R.id.mission_add_sharer_linearLayout);
        mShareRangRG = (RadioGroup) findViewById(R.id.mission_add_share_to_group);
        mShareRangRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The share mode also controls whether the sharer row is visible.
                // checkBeforeSubmit tests that visibility to decide whether sharers are required.
                switch (checkedId) {
                    case R.id.mission_add_share_to_all:
                        mIsShare = "1";
                        mShareLL.setVisibility(View.GONE);
                        // Leaving assigned mode drops the sharer person picks, but mSharerIds and
                        // mSharerNames keep their last values.
                        mConSharerPerSel.clear();
                        break;
                    case R.id.mission_add_share_to_no:
                        mIsShare = "0";
                        mShareLL.setVisibility(View.GONE);
                        mConSharerPerSel.clear();
                        break;
                    case R.id.mission_add_share_to_assign:
                        mIsShare = "2";
                        mShareLL.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
        // 全部共享选项
        mShareAllRB = (RadioButton) findViewById(R.id.mission_add_share_to_all);
        // 不共享选项
        mShareNoRB = (RadioButton) findViewById(R.id.mission_add_share_to_no);
        // 指定共享对象
        mShareAssignRB = (RadioButton) findViewById(R.id.mission_add_share_to_assign);
        // 共享人
        mSharerET = (EditText) findViewById(R.id.mission_add_sharer);
        // With no cursor and no input type, the sharer field cannot be typed into. Its text
        // changes only through the picker result.
        mSharerET.setCursorVisible(false);
        mSharerET.setInputType(InputType.TYPE_NULL);
        // 点击触发事件,跳转到选择共享人页面
        mSharerET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cache.conUnitSel.clear();
                Cache.conPersonSel.clear();
                // Same hand-off as for executers, except that earlier unit picks for sharers are
                // not copied back into the picker cache.
                addUserToCacheByUserId(mSharerIds);
                intent = new Intent(activity, ConDeptSelActivity.class);
                // 菜单权限允许时可跨单位指定共享人
                for (Map<String, String> map : Cache.MENU_LIST) {
                    if (map.get("type").equals("1700") && map.get("unit").equals("1")) {
                        intent.putExtra("bIfChooseMutiUnit", true);
                        break;
                    }
                }
                activity.startActivityForResult(intent, REQUEST_SHARER);
            }
        });
        mSharerIB = (ImageButton) findViewById(R.id.mission_add_sharer_btn);
        mSharerIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharerET.performClick();
            }
        });

        // 是否短信发送
        mSmsCB = (CheckBox) findViewById(R.id.mission_sms);
        mSmsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // mSmsSend follows the box as 1 or 0. It starts at 1 and is sent with the save
                // request.
                if (isChecked) {
                    mSmsSend = "1";
                } else {
                    mSmsSend = "0";
                }
            }
        });
        // 附件显示
        mAttachLL = (LinearLayout) findViewById(R.id.mission_add_file_names);
        // 附件上传按钮
        mAttachUploadBtn = (Button) findViewById(R.id.mission_add_upload_btn);
        // Registering the attachment area means a long press on it opens this activity's context
        // menu.
        registerForContextMenu(mAttachLL);

        // 点击附件上传按钮
        mAttachUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, listing Constants.UPLOAD_MENU_LIST.
                // clickListener handles the chosen item.
                mPopupWindow = new PopupWindows(activity, mAttachUploadBtn, Constants.UPLOAD_MENU_LIST, clickListener);
            }
        });

        mAddBtn = (Button) findViewById(R.id.mission_add_bottom_submit);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 assigns the task. In this mode the title is always checked, and sharers
                // are required when the sharer row is shown.
                checkBeforeSubmit("0");
            }
        });

        // 当任务进行中并且为子任务时隐藏保存按钮
        if (mState.equals("1") && mIsSub) {
            // A running subtask cannot be saved from the header. Hiding the label here also skips
            // attaching the save handler below.
            commonTopOptRightTv.setVisibility(View.INVISIBLE);
        }
        // The handler is attached only while the label is visible, so this test must come after
        // the hiding above.
        if (commonTopOptRightTv.getVisibility() == View.VISIBLE) {
            // 保存按钮
            commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 saves a draft. For a running task this skips the title and date
                    // checks.
                    checkBeforeSubmit("1");
                }
            });
        }

        // Fresh pickers are built on each init call. The date listeners read these fields at click
        // time, so they open the latest pair.
        pwStartTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
        pwEndTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);

        pwStartTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is kept both in the field and in mStartTime. The start-date
                // listener reopens the picker from that text.
                mStartTime = sdf.format(date);
                mStartDateET.setText(mStartTime);
            }
        });

        pwEndTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mEndTime = sdf.format(date);
                mEndDateET.setText(mEndTime);
            }
        });

        mProgressRG = (RadioGroup) findViewById(R.id.opter_group);
        radiobuttonOpter = (RadioButton) findViewById(R.id.opter_staff);
        radiobuttonZrr = (RadioButton) findViewById(R.id.zrr);
        mProgressRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.opter_staff:
                        // The progress choice is sent as 1 for the opter_staff option and 0 for
                        // the zrr option.
                        mIsSubmitProgress = "1";
                        break;
                    case R.id.zrr:
                        mIsSubmitProgress = "0";
                        break;
                }
            }
        });
    }

    // 开始时间点击事件
    private View.OnClickListener startDateClickListener = new View.OnClickListener() {
        // The picker opens at the time already in mStartTime, or at the current time when that is
        // empty. If sdf cannot parse the text, the stack trace is printed and the picker stays
        // closed.
        public void onClick(View view) {
            Date date = null;
            try {
                if (!TextUtils.isEmpty(mStartTime)) {
                    date = sdf.parse(mStartTime);
                } else {
                    date = new Date();
                }
                pwStartTime.showAtLocation(mStartDateET, Gravity.BOTTOM, 0, 0, date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    // 结束时间点击事件
    private View.OnClickListener endDateClickListener = new View.OnClickListener() {
        // Same as the start listener, applied to mEndTime and the end field.
        @Override
        public void onClick(View view) {
            Date date = null;
            try {
                if (!TextUtils.isEmpty(mEndTime)) {
                    date = sdf.parse(mEndTime);
                } else {
                    date = new Date();
                }
                pwEndTime.showAtLocation(mEndDateET, Gravity.BOTTOM, 0, 0, date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 附件上传弹出框Item点击事件
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        // Maps the chosen menu item to an operation type: 1 for taking a photo, 2 for the photo
        // wall, 3 for a local file. A denied permission returns before the popup is dismissed, and
        // any other item id sends type 0.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int ttype = 0;
            switch (Constants.UPLOAD_MENU_LIST.get(position).get("id")) {
                case "ACTION_TAKE_PHOTO":
                    if (!permissionUtil.cameraPermissions(false)) {
                        return;
                    }
                    ttype = 1;
                    break;
                case "ACTION_PHOTO_WALL":
                    if (!permissionUtil.storePermissions(false)) {
                        return;
                    }
                    ttype = 2;
                    break;
                case "ACTION_LOCAL_FILE":
                    if (!permissionUtil.storePermissions(false)) {
                        return;
                    }
                    ttype = 3;
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            // objectId ties the upload to this task's business id. It is empty until getView loads
            // one or a first upload returns one.
            intent = new Intent(activity, FileUploadActivity.class);
            intent.putExtra("operType", ttype);
            intent.putExtra("objectId", mObjectId);
            intent.putExtra("appCode", "1700");
            intent.putExtra("uploadType", 1);
            setResult(7654);
            activity.startActivityForResult(intent, REQUEST_CODE_FILE);

        }
    };

    /**
     * 获取页面
     */
    private void getView() {
        try {
            // Any failure reply, error response or exception inside the callbacks closes the
            // activity after a toast, since the form cannot be used without the task's data.
            AsyncHttpclient.post("/resources/task/detail",
                    mClient.getMissionViewParams(mId, "show", "y", ""), new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            // The progress dialog opens when the request starts. Each exit path
                            // below dismisses it.
                            progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...",
                                    false);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // A transport failure is reported and the screen is closed.
                            throwable.printStackTrace();
                            showToast(activity, "数据获取失败!", com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            finish();
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                resInfo = getResult(responseString);
                                // A success code of 0 marks a usable reply. Any other code falls
                                // through to the message handling below.
                                if (resInfo != null && resInfo.getSuccess() == 0) {
                                    // 获取任务Id
                                    mObjectId = resInfo.getString("MISSION_ID");
                                    // 填报标题
                                    mTitleET.setText(resInfo.getString("MISSION_TITLE"));
                                    // 开始时间
                                    mStartTime = resInfo.getString("START_TIME");
                                    // IS_ALLOW 1 checks the opter_staff option and sets
                                    // mIsSubmitProgress to 1; any other value checks zrr and sets
                                    // it to 0.
                                    mIsAllow = resInfo.getString("IS_ALLOW").equals("1");
                                    if (mIsAllow) {
                                        radiobuttonOpter.setChecked(true);
                                        radiobuttonZrr.setChecked(false);
                                        mIsSubmitProgress = "1";
                                    } else {
                                        radiobuttonOpter.setChecked(false);
                                        radiobuttonZrr.setChecked(true);
                                        mIsSubmitProgress = "0";
                                    }
                                    // 显示开始时间
                                    mStartDateET.setText(mStartTime);
                                    // 当任务进行中时可编辑
                                    if (mState.equals("1")) {
                                        mStartDateET.setEnabled(true);
                                    }
                                    // 获取结束时间
                                    mEndTime = resInfo.getString("END_TIME");
                                    mEndDateET.setText(mEndTime);
                                    // 当任务进行中时可编辑
                                    if (mState.equals("1")) {
                                        mEndDateET.setEnabled(true);
                                    }
                                    // 优先级
                                    mPriority = resInfo.getString("PRIORITY");
                                    // 优先级为0 设置为高优先级
                                    if (mPriority.equals("0")) {
                                        mHighRB.setChecked(true);
                                        mPriority = "0";
                                    } else if (mPriority.equals("1")) {
                                        mMiddleRB.setChecked(true);
                                        mPriority = "1";
                                    } else if (mPriority.equals("2")) {
                                        mLowRB.setChecked(true);
                                        mPriority = "2";
                                    }
                                    // 当任务进行中时可编辑
                                    if (mState.equals("1")) {
                                        // 设置为可编辑
                                        mHighRB.setEnabled(true);
                                        mMiddleRB.setEnabled(true);
                                        mLowRB.setEnabled(true);
                                    }
                                    // 备注获取
                                    mDescribeET.setText(resInfo.getString("MISSION_CONTENT"));
                                    // 当任务进行中时可编辑
                                    if (mState.equals("1")) {
                                        // 设置备注为可编辑
                                        mDescribeET.setEnabled(true);
                                    }
                                    // 执行人
                                    String user = resInfo.getString("EXECUTE_USER_IDS");
                                    // EXECUTE_USER_IDS holds a JSON array of users. Their ids and
                                    // names are joined with commas and the trailing comma is cut
                                    // off; for example, users 11 and 12 give "11,12," and then
                                    // "11,12".
                                    if (StringHelper.isNotBlank(user)) {
                                        // 循环获取到执行人信息
                                        List<SubMissionUser> li = (List<SubMissionUser>) parseUserJson(
                                                user, false);
                                        StringBuilder sb1 = new StringBuilder("");
                                        StringBuilder sb2 = new StringBuilder("");
                                        for (SubMissionUser smu : li) {
                                            sb1.append(smu.getId()).append(",");
                                            sb2.append(smu.getName()).append(",");
                                        }
                                        // 执行人Id
                                        mExecuterIds = sb1.toString().substring(0,
                                                sb1.toString().length() - 1);
                                        // 执行人名称
                                        mExecuterNames = sb2.toString().substring(0,
                                                sb2.toString().length() - 1);
                                        mExecuterET.setText(mExecuterNames);

                                        // The split arrays are parallel: the same index gives one
                                        // executer's id and name. Several executers reveal the
                                        // charge and progress rows.
                                        final String[] arr_id = mExecuterIds.split(",");
                                        final String[] arr_name = mExecuterNames.split(",");
                                        if (arr_id.length > 1) {
                                            mSubmitProgressLL.setVisibility(View.VISIBLE);
                                            // 打开执行人多人选项条
                                            mChargeLL.setVisibility(View.VISIBLE);
                                            // 显示负责人
                                            mChargeName = resInfo.getString("HEAD_USER_NAME");
                                            mChargeOptET.setText(mChargeName);
                                            // 弹出下拉框
                                            ArrayAdapter<String> chargeAdapter = new ArrayAdapter<String>(MissionAddActivity.this,
                                                    android.R.layout.simple_spinner_item, arr_name) {
                                            };
                                            chargeAdapter
                                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            mChargeSpinner.setAdapter(chargeAdapter);
                                            // 设置负责人
                                            for (int i = 0; i < arr_name.length; i++) {
                                                // mChargeName holds the stored person in charge; when
                                                // no row matches it, the spinner stays on its first
                                                // item.
                                                if (arr_name[i].equals(mChargeName)) {
                                                    // The matching index also gives the charge id from
                                                    // the parallel id array, so ids and names must come
                                                    // back in the same order.
                                                    mChargeSpinner.setSelection(i);
                                                    mChargeId = arr_id[i];
                                                }
                                            }
                                            // A Spinner also reports its initial selection through
                                            // this callback. That keeps mChargeId and the field in
                                            // line with the row actually selected.
                                            mChargeSpinner
                                                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        // 监听事件 选择变更后获取相应Id 名称
                                                        @Override
                                                        public void onItemSelected(
                                                                AdapterView<?> arg0, View arg1,
                                                                int arg2, long arg3) {
                                                            mChargeId = arr_id[arg2];
                                                            mChargeOptET.setText(arr_name[arg2]);
                                                            mChargeName = arr_name[arg2];
                                                        }

                                                        @Override
                                                        public void onNothingSelected(
                                                                AdapterView<?> arg0) {
                                                            mChargeId = arr_name[0];
                                                            mChargeOptET.setText(arr_name[0]);
                                                            mChargeName = arr_name[0];
                                                        }
                                                    });
                                        }
                                    }
                                    // 验收人获取
                                    user = resInfo.getString("CHECK_USER_ID");
                                    // A blank CHECK_USER_ID falls back to the current user. Unlike
                                    // init, this fallback does not fill mConCheckerPerSel.
                                    if (StringHelper.isNotBlank(user)) {
                                        List<SubMissionUser> li = (List<SubMissionUser>) parseUserJson(
                                                user, false);
                                        StringBuilder sb1 = new StringBuilder("");
                                        StringBuilder sb2 = new StringBuilder("");
                                        for (SubMissionUser smu : li) {
                                            sb1.append(smu.getId()).append(",");
                                            sb2.append(smu.getName()).append(",");
                                        }
                                        mCheckerIds = sb1.toString().substring(0,
                                                sb1.toString().length() - 1);
                                        mCheckerNames = sb2.toString().substring(0,
                                                sb2.toString().length() - 1);
                                        mCheckerET.setText(mCheckerNames);
                                    } else {
                                        mCheckerET.setText(Cache.USER_NAME);
                                        mCheckerNames = Cache.USER_NAME;
                                        mCheckerIds = Cache.SID;
                                    }

                                    // 任务公开设置获取
                                    mIsShare = resInfo.getString("IS_SHARE");
                                    // Share code 0 checks no-share and 1 checks share-all. Code 2
                                    // checks the assign option only when SHARE_USER_IDS is
                                    // non-blank, and shows the sharer row in that case.
                                    if (mIsShare.equals("0")) {
                                        mShareNoRB.setChecked(true);
                                    } else if (mIsShare.equals("1")) {
                                        mShareAllRB.setChecked(true);
                                    } else if (mIsShare.equals("2")) {
                                        user = resInfo.getString("SHARE_USER_IDS");
                                        if (StringHelper.isNotBlank(user)) {
                                            List<SubMissionUser> li = (List<SubMissionUser>) parseUserJson(
                                                    user, false);
                                            StringBuilder sb1 = new StringBuilder("");
                                            StringBuilder sb2 = new StringBuilder("");
                                            for (SubMissionUser smu : li) {
                                                sb1.append(smu.getId()).append(",");
                                                sb2.append(smu.getName()).append(",");
                                            }
                                            mSharerIds = sb1.toString().substring(0,
                                                    sb1.toString().length() - 1);
                                            mSharerNames = sb2.toString().substring(0,
                                                    sb2.toString().length() - 1);
                                            mSharerET.setText(mSharerNames);
                                            mShareLL.setVisibility(View.VISIBLE);
                                            mShareAssignRB.setChecked(true);
                                        }
                                    }
                                    // 短信发送获取
                                    mSmsSend = resInfo.getString("SMS_FLAG");
                                    if (mSmsSend.equals("1")) {
                                        mSmsCB.setChecked(true);
                                    } else {
                                        mSmsCB.setChecked(false);
                                    }

                                    // 附件
                                    List<Map<String, String>> ls = resInfo
                                            .getList("MISSION_FILE_LIST");
                                    // Each server attachment becomes a FileInfo built from its id,
                                    // title, type and size.
                                    if (ls != null && ls.size() > 0) {

                                        // 循环所有附件,获取名称,文件类型,大小
                                        for (int i = 0; i < ls.size(); i++) {
                                            FileInfo fileInfo = new FileInfo();
                                            fileInfo.setFileId(ls.get(i).get("MISSION_FILE_ID"));
                                            fileInfo.setFileName(ls.get(i).get(
                                                    "MISSION_FILE_TITLE"));
                                            fileInfo.setFileType(ls.get(i).get("MISSION_FILE_TYPE"));
                                            fileInfo.setFileSize(ls.get(i).get("MISSION_FILE_SIZE"));
                                            fileInfo.setaUrl("MISSION_FILE_URL");
                                            mFileList.add(fileInfo);
                                        }
                                    }

                                    // The files are drawn in list order. loadAttach puts a
                                    // separator before each row except the first.
                                    if (mFileList != null && mFileList.size() > 0) {
                                        for (FileInfo file : mFileList) {
                                            loadAttach(file);
                                        }
                                    }
                                    // 返回操作失败提示
                                } else {
                                    if (resInfo != null
                                            && StringHelper.isNotBlank(resInfo.getMsg())) {
                                        // The server message is used first. Otherwise an existing
                                        // msg is kept, and only a blank one is replaced by the
                                        // default text.
                                        msg = resInfo.getMsg();
                                    } else if (StringHelper.isBlank(msg)) {
                                        msg = "数据获取失败!";
                                    }
                                    showToast(activity, msg, com.bribetor.util.Constants.TOAST_TYPE.ALERT,
                                            1);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(activity, "数据获取失败!", com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                                finish();
                            } finally {
                                // The dialog is dismissed whether the reply was handled, rejected
                                // or threw.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }, true);
        } catch (Exception e) {
            // Only errors thrown while building or posting the request reach this catch, and in
            // that case the activity stays open.
            e.printStackTrace();
            showToast(activity, "数据获取失败!", com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Splits parallel comma-separated id and name lists into Contacts under Cache.ORG_ID, and
     * stores them as the person picks for the role given by type: 1 executer, 2 checker, 3 sharer.
     * For example, "7,8" and "A,B" give two contacts. The name list needs at least as many entries
     * as the id list, and any other type stores nothing.
     */
    private void createContact(String type, String id, String name) {
        LinkedHashMap<String, Contact> map = new LinkedHashMap<String, Contact>();
        String[] ids = id.split(",");
        String[] names = name.split(",");

        for (int i = 0; i < ids.length; i++) {
            map.put(ids[i], new Contact(1, Cache.ORG_ID, ids[i], "", names[i], ""));
        }
        if (type.equals("1")) {
            mConExecuterPerSel.put(Cache.ORG_ID, map);
        } else if (type.equals("2")) {
            mConCheckerPerSel.put(Cache.ORG_ID, map);
        } else if (type.equals("3")) {
            mConSharerPerSel.put(Cache.ORG_ID, map);
        }
    }

    /**
     * 将用户信息的json转换为java对象
     */
    private Object parseUserJson(String json, boolean bIfMap) {
        // bIfMap selects a plain Map result; otherwise the JSON is read as a List of
        // SubMissionUser. Any Jackson or IO error is printed and null is returned.
        ObjectMapper mapper = new ObjectMapper();
        List<SubMissionUser> li = null;
        Map<String, Object> m = null;
        try {
            if (bIfMap) {
                m = mapper.readValue(json, Map.class);
                return m;
            } else {
                li = mapper.readValue(json,
                        new TypeReference<List<SubMissionUser>>() {
                        });
                return li;
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 滑动到指定位置
     */
    private void scrollTo(View view) {
        mLocation = new int[2];
        // The view's position on screen is used directly as the scroll target inside mScrollView.
        view.getLocationOnScreen(mLocation);
        // A view whose id is meeting_start_time is scrolled to the very top instead.
        if (view.getId() == R.id.meeting_start_time) {// 该控件滑动到顶部
            mLocation[1] = 0;
        }
        mScrollView.scrollTo(mLocation[0], mLocation[1]);
        view.requestFocus();
    }

    /**
     * 判断提交条件是否符合
     */
    private void checkBeforeSubmit(String type) {
        // 判断标题
        mCurTime = mDf.format(new Date());
        // The fields are read into members here, so assignAndSaveDraft sends the values that
        // passed validation.
        mTitle = mTitleET.getText().toString().trim();
        mStartTime = mStartDateET.getText().toString();
        mEndTime = mEndDateET.getText().toString();
        mIns = mDescribeET.getText().toString().trim();
        int ii = mExecuterIds.length();
        // The checks run in order and only the first failure is reported. The title is checked
        // when assigning or when the task is not running; the date checks apply only when the task
        // is not running.
        if ((type.equals("0") || !mState.equals("1")) && StringHelper.isBlank(mTitle)) {
            if (mTitleET.isFocusable()) {
                mStartDateET.requestFocus();
            }
            // 页面滑动到标题处
            scrollTo(mTitleET);
            // 标题为空提示
            showCrouton(createCrouton(activity, "请输入任务标题!", Style.ALERT, R.id.mission_add_title_fl), 1000);
            // 提示任务标题只能为英文数字或者下划线
        } else if ((type.equals("0") || !mState.equals("1")) && !mTitle.matches("[\\u0391-\\uFFE5\\w]+")) {
            if (mTitleET.isFocusable()) {
                mStartDateET.requestFocus();
            }
            // 页面滑动到标题
            scrollTo(mTitleET);
            showCrouton(createCrouton(activity, "标题只能输入英文,数字或者下划线!", Style.ALERT, R.id.mission_add_title_fl), 1000);
            // 判断开始时间
        } else if (!mState.equals("1") && StringHelper.isBlank(mStartTime)) {
            // Before scrolling, focus moves off the start field when it can take focus, and
            // scrollTo then focuses the target.
            if (mStartDateET.isFocusable()) {
                mTitleET.requestFocus();
            }
            // 页面滑动到开始时间处
            scrollTo(mStartDateET);
            // 开始日期为空提示
            showCrouton(createCrouton(activity, "请选择开始时间!", Style.ALERT, R.id.mission_add_start_date_fl), 1000);
            // 开始时间早于当前日期
        } else if (!mState.equals("1") && mCurTime.compareTo(mStartTime) > 0) {
            // The current date in yyyy-MM-dd form is compared as text with the full start text. A
            // start on today shares that prefix and is longer, so it compares greater and passes;
            // any earlier day fails.
            if (mStartDateET.isFocusable()) {
                mTitleET.requestFocus();
            }
            // 页面滑动到开始时间处
            scrollTo(mStartDateET);
            // 开始时间早于当前时间提示
            showCrouton(createCrouton(activity, "开始时间早于当前时间!", Style.ALERT, R.id.mission_add_start_date_fl), 1000);

            // 判断结束日期
        } else if (!mState.equals("1") && StringHelper.isBlank(mEndTime)) {
            // An empty end field blocks submission of a task that is not running.
            if (mEndDateET.isFocusable()) {
                mTitleET.requestFocus();
            }
            // 页面滑动到结束时间处
            scrollTo(mEndDateET);
            // 结束日期为空提示
            showCrouton(createCrouton(activity, "请选择要完成时间!", Style.ALERT, R.id.mission_add_end_date_fl), 1000);

            // 判断结束时间不能早于开始时间
        } else if (!mState.equals("1") && mStartTime.compareToIgnoreCase(mEndTime) > 0) {
            // Both fields use the sdf layout, so comparing the text orders them by time. An end
            // equal to the start passes.
            if (mStartDateET.isFocusable()) {
                mTitleET.requestFocus();
            }
            // 页面滑动到开始时间处
            scrollTo(mStartDateET);
            showCrouton(createCrouton(activity, "结束时间不能早于开始时间!", Style.ALERT, R.id.mission_add_start_date_fl), 1000);

            // 判断执行人不能为空
        } else if (ii == 0) {
            // ii is the length of the executer id string, so an empty string means no executer was
            // picked.
            if (mExecuterET.isFocusable()) {
                mTitleET.requestFocus();
            }

            // 页面滑动到执行人
            scrollTo(mExecuterET);
            showCrouton(
                    createCrouton(activity, "请至少选择一个执行人!", Style.ALERT,
                            R.id.mission_add_executer_fl), 1000);
            // 判断验收人不能为空
        } else if (mCheckerIds.split(",").length < 1) {
            if (mCheckerET.isFocusable()) {
                mCheckerET.requestFocus();
            }
            // 页面滑动到验收人员处
            scrollTo(mCheckerET);
            showCrouton(
                    createCrouton(activity, "请选择一个验收人!", Style.ALERT,
                            R.id.mission_add_checker_fl), 1000);
            // 判断共享人员不能为空
        } else if (type.equals("0") && mShareLL.getVisibility() == View.VISIBLE && mSharerIds.equals("")) {
            // Sharers are required only when assigning while the sharer row is shown, which
            // happens in share mode 2.
            if (mSharerET.isFocusable()) {
                mSharerET.requestFocus();
            }
            // 页面滑动到共享人员处
            scrollTo(mSharerET);
            showCrouton(
                    createCrouton(activity, "请选择共享人!", Style.ALERT,
                            R.id.mission_add_sharer_fl), 1000);

        } else {
            // mSaveType carries the mode into the request and its callbacks: 0 assigns, 1 saves.
            mSaveType = type;
            assignAndSaveDraft();
        }
    }

    /**
     * 保存或分配任务
     */
    private void assignAndSaveDraft() {
        try {
            // Each time gets ":00" appended and is then cut to 19 characters. A 16-character value
            // without seconds becomes a full timestamp; a full 19-character value is cut back to
            // itself.
            AsyncHttpclient.post("/resources/task/save", mClient.assignOrSaveDraftParams(
                    TextUtils.isEmpty(mObjectId) ? "" : mObjectId, mTitle, mIns, mExecuterIds, mExecuterNames,
                    mChargeId, mChargeName, mCheckerIds, mCheckerNames, mSharerIds, mSharerNames,
                    (mStartTime + ":00").substring(0, 19), (mEndTime + ":00").substring(0, 19),
                    mPriority, mSaveType, mIsShare, mIsAttachs, TextUtils.isEmpty(mParentId) ? "" : mParentId,
                    mSmsSend, mIsSubmitProgress), new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            String s;
                            // The dialog and toast texts follow mSaveType: save wording for 1,
                            // assign wording otherwise.
                            if (mSaveType.equals("1")) {
                                s = "正在保存任务,请稍候...";
                            } else {
                                s = "正在分配任务,请稍候...";
                            }
                            progressDialog = CustomProgressDialog.show(activity, "", s, false);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // A transport failure keeps the form open, so the user can retry.
                            throwable.printStackTrace();
                            String s;
                            if (mSaveType.equals("1")) {
                                s = "保存任务失败!";
                            } else {
                                s = "分配任务失败!";
                            }
                            showToast(activity, s, com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                resInfo = getResult(responseString);
                                // 操作成功
                                if (resInfo != null && resInfo.getSuccess() == 0) {
                                    String s;
                                    // The result intent always carries type and state. Extra ids
                                    // are added only for an assignment of an existing top-level
                                    // task.
                                    intent = new Intent();
                                    if (mSaveType.equals("1")) {
                                        s = "保存任务成功!";
                                        // The type returned to the caller is 00E after a save and
                                        // 00G after an assignment.
                                        mType = "00E";
                                    } else {
                                        s = "分配任务成功!";
                                        if (TextUtils.isEmpty(mParentId) && !mId.equals("")) {
                                            intent.putExtra("id", mId);
                                            intent.putExtra("parentId", mParentId);
                                            intent.putExtra("subFrom", false);
                                        } else if (!TextUtils.isEmpty(mParentId) && mId.equals("")) {
                                            Intent intent1 = new Intent(activity, MissionSubMissionListActivity.class);
                                            intent1.putExtra("id", mParentId);
                                            intent1.putExtra("subFrom", true);
                                            intent1.putExtra("parentId", mParentId);
                                        }

                                        // If the current user's id appears in the executer string,
                                        // the unread count for code 1700 is refreshed.
                                        if (mExecuterIds.contains(Cache.SID)) {// 当前用户存在执行人里面
                                            refreshUnread("1700", 1);
                                        }
                                        mType = "00G";
                                    }
                                    showToast(activity, s, com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);

                                    intent.putExtra("type", mType);
                                    intent.putExtra("missionState", mState);
                                    setResult(RESULT_OK, intent);
                                    // After RESULT_OK is set, the refresh action is broadcast and
                                    // the screen closes.
                                    sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                    finish();

                                } else if (StringHelper.isNotBlank(msg)) {
                                    // An earlier msg is shown before the server message is
                                    // considered.
                                    showToast(activity, msg, com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                                } else if (resInfo != null
                                        && StringHelper.isNotBlank(resInfo.getMsg())) {
                                    showToast(activity, resInfo.getMsg(), com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                                } else {
                                    String s;
                                    if (mSaveType.equals("1")) {
                                        s = "保存任务失败!";
                                    } else {
                                        s = "分配任务失败!";
                                    }
                                    showToast(activity, s, com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                String s;
                                if (mSaveType.equals("1")) {
                                    s = "保存任务失败!";
                                } else {
                                    s = "分配任务失败!";
                                }
                                showToast(activity, s, com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                            } finally {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }, true);
        } catch (Exception e) {
            // Exceptions thrown while building the request, for example from the time substrings,
            // are reported with the same failure wording.
            e.printStackTrace();
            String s;
            if (mSaveType.equals("1")) {
                s = "保存任务失败!";
            } else {
                s = "分配任务失败!";
            }
            showToast(activity, s, com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled picker or upload leaves every selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EXECUTER:// 指定执行人
                    if (!Cache.conUnitSel.isEmpty()) {
                        // Each picked department is passed with its organisation id to
                        // getUserIdAndNameByDeptId before the person picks are copied.
                        for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                            String orgId = c.getKey();
                            for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                                getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                            }
                        }
                    }
                    // The unit and person picks are copied into the executer maps. InitSelPerson
                    // then rebuilds the id and name strings off the main thread.
                    copyMapData(Cache.conUnitSel, mConExecuterUnitSel, true);
                    copyMapData(Cache.conPersonSel, mConExecuterPerSel, true);
                    new InitSelPerson().execute("executer");
                    break;
                case REQUEST_CHECKER:// 指定验收人
                    if (!Cache.conUnitSel.isEmpty()) {
                        for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                            String orgId = c.getKey();
                            for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                                getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                            }
                        }
                    }
                    // Checker unit picks are dropped, so only individual people count toward the
                    // single-checker limit. For example, two people in one organisation give size
                    // 2: a toast is shown and nothing changes.
                    Cache.conUnitSel.clear();
                    int size = 0;
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                        size += c.getValue().size();
                    }
                    if (size > 1) {
                        showToast(activity, "只能选择一个验收人!", com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                    } else if (size == 1) {
                        // Exactly one person replaces the checker picks. With none picked, the
                        // previous checker stays.
                        copyMapData(Cache.conPersonSel, mConCheckerPerSel, true);
                        new InitSelPerson().execute("checker");
                    }
                    break;
                case REQUEST_SHARER:// 指定共享人
                    if (!Cache.conUnitSel.isEmpty()) {
                        for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                            String orgId = c.getKey();
                            for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                                getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                            }
                        }
                    }
                    // Sharers follow the same steps as executers, copying both unit and person
                    // picks.
                    copyMapData(Cache.conUnitSel, mConSharerUnitSel, true);
                    copyMapData(Cache.conPersonSel, mConSharerPerSel, true);
                    new InitSelPerson().execute("sharer");
                    break;
                case REQUEST_CODE_FILE://文件上传
                    // The upload result shows the attachment area and takes the objectId the
                    // upload used. mIsAttachs becomes 1 once that id is non-empty, and the
                    // returned FileInfo is stored and drawn.
                    mAttachLL.setVisibility(View.VISIBLE);
                    mObjectId = data.getStringExtra("objectId");
                    if (!TextUtils.isEmpty(mObjectId)) {
                        mIsAttachs = "1";
                    }
                    FileInfo file = (FileInfo) data.getSerializableExtra("fileInfo");
                    mFileList.add(file);
                    loadAttach(file);
                    break;
            }
        }
    }

    /**
     * 根据已选联系人生成名称和ID
     * ***/
    private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {
        /**
         * conSel is the role map picked by sign. ids and users collect comma-terminated parts, and
         * nameIds and names hold the trimmed results applied in onPostExecute.
         */
        Map<String, LinkedHashMap<String, Contact>> conSel = null;
        StringBuffer ids;
        String nameIds;
        StringBuffer users;
        String names;
        String sign;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The buffers are created fresh for each run, on the main thread, before
            // doInBackground appends to them.
            ids = new StringBuffer();
            users = new StringBuffer();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                sign = params[0];
                if (sign.equals("executer")) {
                    conSel = mConExecuterPerSel;
                } else if (sign.equals("checker")) {
                    conSel = mConCheckerPerSel;
                } else if (sign.equals("sharer")) {
                    conSel = mConSharerPerSel;
                }

                // An unknown sign leaves conSel null. The resulting exception is caught and false
                // is returned, so nothing is applied.
                if (!conSel.isEmpty()) {
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conSel.entrySet()) {
                        String orgId = c.getKey();
                        for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                            // Contacts from the user's own organisation add their plain id and
                            // name. Others get ACCOUNTUSER_ before the id and the organisation
                            // name in 【】 before the name, so contact 7 named X elsewhere yields
                            // ACCOUNTUSER_7 and 【org】X.
                            if (orgId.equals(Cache.ORG_ID)) {
                                ids.append(cc.getValue().getDeptId()).append(",");
                                users.append(cc.getValue().getDeptName()).append(",");
                            } else {
                                ids.append("ACCOUNTUSER_").append(cc.getValue().getDeptId()).append(",");
                                users.append("【" + getOrgNameByDeptId(orgId) + "】").append(cc.getValue().getDeptName())
                                        .append(",");
                            }
                        }
                    }
                    names = users.toString();
                    nameIds = ids.toString();
                    // The text is cut at the last comma to drop the trailing separator, so "a,b,"
                    // becomes "a,b".
                    names = names.substring(0, names.lastIndexOf(","));
                    nameIds = nameIds.substring(0, nameIds.lastIndexOf(","));
                } else {
                    names = "";
                    nameIds = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // This runs on the main thread. A false result leaves every field as it was.
            if (result) {
                if (sign.equals("executer")) {
                    mExecuterNames = names;
                    mExecuterIds = nameIds;

                    if (StringHelper.isNotBlank(nameIds)) {
                        final String[] arr_executer_ids = nameIds.split(",");
                        final String[] arr_executer_names = names.split(",");
                        // 选择1个人
                        if (arr_executer_ids.length == 1) {

                            mExecuterET.setText(mExecuterNames);
                            mChargeLL.setVisibility(View.GONE);
                            mChargeId = "";
                            mChargeName = "";
                            mSubmitProgressLL.setVisibility(View.GONE);

                        } else {// 选择多个人

                            mExecuterET.setText(mExecuterNames);
                            mChargeLL.setVisibility(View.VISIBLE);
                            // 默认第一个执行人为负责人
                            mChargeOptET.setText(arr_executer_names[0]);
                            // With several executers, the first one becomes the person in charge
                            // until one is picked from the popup.
                            mChargeId = arr_executer_ids[0];
                            mChargeName =arr_executer_names[0];
                            mChargerList.clear();
                            mSubmitProgressLL.setVisibility(View.VISIBLE);
                            for (int i = 0; i < arr_executer_names.length; i++) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("id", arr_executer_ids[i]);
                                map.put("title", arr_executer_names[i]);
                                mChargerList.add(map);
                            }
                            // These listeners replace the spinner-opening ones from init. Both the
                            // field and the button now show a popup over mChargeLL listing
                            // mChargerList.
                            mChargeOptET.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow = new PopupWindows(activity, mChargeLL,
                                            mChargerList, chargerClickListener);
                                }
                            });
                            mChargeOptIB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow = new PopupWindows(activity, mChargeLL,
                                            mChargerList, chargerClickListener);
                                }
                            });
                        }
                    } else {

                        // Without any executer, the charge is cleared and the field gets the empty
                        // names string.
                        mChargeLL.setVisibility(View.GONE);
                        mChargeId = "";
                        mChargeName = "";
                        mExecuterET.setText(names);
                        mSubmitProgressLL.setVisibility(View.GONE);

                    }
                } else if (sign.equals("checker")) {
                    // The names are split on commas, so more than one name is rejected and both
                    // checker pick maps are cleared.
                    if (names.split(",").length > 1) {
                        showToast(activity, "只能选择一个验收人!", com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                        mConCheckerPerSel.clear();
                        Cache.conPersonSel.clear();
                    } else {
                        mCheckerNames = names;
                        mCheckerIds = nameIds;
                        mCheckerET.setText(mCheckerNames);
                    }
                } else if (sign.equals("sharer")) {
                    // The sharer strings are taken as built, including an empty result when no one
                    // is picked.
                    mSharerNames = names;
                    mSharerIds = nameIds;
                    mSharerET.setText(mSharerNames);
                }
            }
        }
    }

    /**
     * 加载附件
     *
     * @param file
     */
    private void loadAttach(FileInfo file) {
        try {
            // Every row after the first gets a separator before it. Each separator takes one mPos
            // tag, which removeAttach accounts for.
            if (mAttachLL.getChildCount() > 0) {
                View view2 = new View(this);
                view2.setBackgroundColor(getResources().getColor(R.color.listviewseperate));
                // The margins are set on the shared LP_FW_1_H object that every separator uses.
                LP_FW_1_H.setMargins(0, 10, 0, 10);
                view2.setTag(mPos++ + "");
                mAttachLL.addView(view2, LP_FW_1_H);
            }
            LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.list_item_file_edit, null);

            ImageView fileIconImageView = (ImageView) view.findViewById(R.id.iv_icon);
            if (mIsEdit) {
                // The icon comes from the file name's extension, taken from its last dot. A name
                // without a dot makes substring throw, and the catch below skips the row.
                fileIconImageView.setBackgroundResource(AndroidHelper.getTypePic(file.getFileName().substring(file.getFileName().lastIndexOf(".")))
                );
            } else {
                fileIconImageView.setBackgroundResource(AndroidHelper.getTypePic(file.getFileName().substring(file.getFileName().lastIndexOf(".")))
                );
            }

            TextView fileNameTv = (TextView) view.findViewById(R.id.tv_title);
            ImageView fileDeleteBtn = (ImageView) view.findViewById(R.id.iv_delete);

            String displayName = file.getFileName() + "(" + file.getFileSize() + ")";
            // The text is name(size), rendered through Html.fromHtml, so markup in the name is
            // interpreted.
            fileNameTv.setText(Html.fromHtml(displayName));

            // The delete icon carries its FileInfo as a tag for confirmDelete. Its parent is the
            // row that removeAttach later removes.
            fileDeleteBtn.setTag(file);
            fileDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(v);
                }
            });

            // The tag continues the count after any separator tag just used.
            view.setTag(mPos++ + "");
            mAttachLL.addView(view, LP_FW);
            mAttachLL.setVisibility(View.VISIBLE);

            // 页面滑动到新附件处
            mLocation = new int[2];
            // The scroll view moves to the new row's position on screen.
            view.getLocationOnScreen(mLocation);
            mScrollView.scrollTo(mLocation[0], mLocation[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除附件请求
     *
     * @param fileId 文件ID
     */
    private void deleteAttach(String fileId, final FileInfo file, View v) {

        // The server delete comes first. Only a reply with success code 0 removes the row locally;
        // otherwise the list and layout stay unchanged.
        FileClient fileClient = new FileClient();
        try {
            AsyncHttpclient.post(Cache.ATTACHMENT_DELETE_ADDRESS,
                    fileClient.deleteFileParams(fileId, "1"), new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(activity, "删除附件失败!", com.bribetor.util.Constants.TOAST_TYPE.INFO, 1);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            // 得到正确的json格式
                            try {
                                // The reply is cut to start at the first {" so that any text
                                // before the JSON is skipped before parsing.
                                String responseInfo = responseString.substring(responseString
                                        .indexOf("{\""));
                                resInfo = getResult(responseInfo);
                                if (resInfo != null && resInfo.getSuccess() == 0) {
                                    removeAttach(file, v);
                                    showToast(activity, "删除附件成功!", Constants.TOAST_TYPE.INFO, 1);
                                } else {
                                    showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(activity, "删除附件失败!", Constants.TOAST_TYPE.INFO, 1);
                            }

                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, "删除附件失败!", Constants.TOAST_TYPE.INFO, 1);
        }
    }

    /**
     * 附件删除确认框
     */
    private void confirmDelete(View v) {
        // The tag set in loadAttach holds the FileInfo. DelClickListener carries it, together with
        // the icon, into the delete once the user confirms.
        FileInfo file = (FileInfo) v.getTag();
        mTipDialog = new TipDialog(getApplicationContext(), 0.8D, 0.35D, "您确定要删除该文件(" + file.getFileName().toString() + ")吗？", null, null, new DelClickListener(file, v)).getInstance();
    }

    /**
     * 删除附件
     */
    private void removeAttach(FileInfo file, View view) {
        try {
            // A lone row has no separator, so only the row itself is removed.
            if (mAttachLL.getChildCount() > 1) {
                // 获取要删除附件的位置,并删除上方或者下方的分割线view
                int p = mAttachLL.indexOfChild((View) view.getParent());
                // p is the item's current position in mAttachLL, and separators take a slot too.
                // The separator removed is the one just before this item, or the one at index 1
                // when the item is first. This must run before the item itself is removed, or the
                // indices shift.
                mAttachLL.removeView(mAttachLL.getChildAt(p > 0 ? p - 1 : 1));
                // Each removed view takes back one mPos tag: the separator here and the row below.
                mPos--;
            }
            if (mFileList != null && mFileList.size() > 0) {
                // The file is removed from the list by equality with the FileInfo carried on the
                // icon tag.
                mFileList.remove(file);
            }
            // 最后一个附件删除后,设置附件容器不可见
            if (mFileList != null && mFileList.size() == 0) {
                // After the last file is gone, the next upload starts with an empty objectId and
                // the area is hidden.
                mObjectId = "";
                mAttachLL.setVisibility(View.GONE);
            }
            // The row is removed after its separator, so the separator lookup used the row's
            // original index.
            mAttachLL.removeView((View) view.getParent());
            mPos--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // The system back key goes through the same prompt as the top-bar back arrow.
        backPrompt();
    }

    /**
     * 获取页面返回监听
     */
    private void backPrompt() {
        boolean bIfPrompt = false;
        // A new task prompts only when something differs from the defaults. Any other mode always
        // asks before leaving.
        if (mState.equals("00C")) {// 新增任务操作
            if (StringHelper.isNotBlank(mTitleET.getText().toString().trim())) {// 如果填报信息进行了操作则弹出提示框确认是否退出
                bIfPrompt = true;
            } else if (StringHelper.isNotBlank(mStartDateET.getText().toString().trim())) {
                bIfPrompt = true;
            } else if (StringHelper.isNotBlank(mEndDateET.getText().toString().trim())) {
                bIfPrompt = true;
            } else if (StringHelper.isNotBlank(mDescribeET.getText().toString().trim())) {
                bIfPrompt = true;
            } else if (StringHelper.isNotBlank(mExecuterET.getText().toString().trim())) {
                bIfPrompt = true;
            } else if (StringHelper.isBlank(mCheckerET.getText().toString().trim()) || !mCheckerIds.equals(Cache.SID)) {
                bIfPrompt = true;
            } else if (StringHelper.isNotBlank(mSharerET.getText().toString().trim())) {
                bIfPrompt = true;
            } else if (!mLowRB.isChecked()) {
                bIfPrompt = true;
            }
            if (bIfPrompt) {
                // TipDialog对话框
                mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.25,
                        "信息尚未保存,您确定要离开吗?", null, null, backClickListener).getInstance();
            } else {
                finish();
            }
        } else {// 其他情况
            mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.25,
                    "信息尚未保存,您确定要离开吗?", null, null, backClickListener).getInstance();
        }
    }

    private AdapterView.OnItemClickListener chargerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mChargerList, whose order matches the popup rows built from it.
            Map<String, String> map = mChargerList.get(position);
            mChargeId = map.get("id");
            mChargeOptET.setText(map.get("title"));
            mChargeName = map.get("title");
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    };

    /**
     * Holds the file and its delete icon, so confirming the dialog deletes the right attachment.
     */
    private class DelClickListener implements View.OnClickListener {

        private FileInfo file;
        private View view;

        public DelClickListener(FileInfo file, View view) {
            this.file = file;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // The dialog is closed before the delete request is sent.
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            deleteAttach(file.getFileId(), file, view);
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // RESULT_CANCELED tells the caller that nothing was saved before the screen closes.
            setResult(RESULT_CANCELED);
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            activity.finish();
        }
    };

}
