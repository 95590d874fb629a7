/*
 * Screen for writing a new report or editing an existing one. The user sets a type (daily, weekly,
 * monthly, quarterly, yearly or other), a period, a title, reviewers, copy recipients, content,
 * detail items and attachments, and the report is posted either as sent or as a draft. When a
 * reportId extra is present, reportEditData loads the stored report, fills the form and then hands
 * the type to setTypeStringByReportType. That method rebuilds the period field and its click
 * behaviour, while saveReport validates input, works out the start and end dates and serializes
 * the detail items before reportSaveData posts them. The contact picker, the detail editor and the
 * upload screen all report back through onActivityResult, keyed by the request codes declared on
 * this class.
 */
package com.bribetor.androidnma.activity.report;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.client.ReportClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.SubReport;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 新建汇报
 */
public class ReportAddActivity extends BaseActivity {
    /**
     * Static list shared by every instance of this screen. getPlanReportType clears and refills it
     * before the type popup opens, and clickListenerType reads entries from it by list position,
     * so it must be rebuilt before that popup is shown.
     */
    public static List<Map<String, String>> mPlanReportList = new ArrayList<Map<String, String>>();
    // 下拉列表项
    private String[] reportTypeArr = {"日汇报", "周汇报", "月汇报", "季汇报",
            "年汇报", "其他汇报"};
    /**
     * Form state is kept as strings. strReportType holds the type code "0" to "5" (daily through
     * other). timeValue holds the period text. timeValueDef holds the default period that
     * cancleReport compares against. reportDisplay_val holds the period loaded for editing until
     * setTypeStringByReportType uses it once. startTime and endTime are the dates sent on save.
     * reportDetailListVal is the JSON array of detail items.
     */
    private String reportTypeDef, timeValue, timeKey, timeValueDef, strReportType, orignalType, subType, reportTitleVal, reportContentVal, pyUserVal, pyCopyUserVal, reportDisplay_val, startTime, endTime, reportDetailListVal;
    /**
     * "0" means send and "1" means store as draft. The button handlers set this before calling
     * saveReport, and the success handler reads it again to choose the toast and the result extra,
     * so it must not change while a save is in flight.
     */
    private String saveState = "0";
    private EditText reportStartTime, reportEndTime, reportType, pyUser, pyCopyUser, reportTitle, reportContent;
    private LinearLayout reportDisplayInfo, filesLayout, reportAddSub;
    private TextView reportDisplay, notWriteTextView, fileNameTv;
    private ScrollView scrollView;
    private Button reportAddSave, reportAddAttach, reportAddDrafts;
    private ImageButton typeImageButton, displaytimeImageButton, checkerImageButton, copyerImageButton, endtimeImageButton, starttimeImageButton;
    private Spinner reportTypeSpinner, reportDisplaySpinner;
    private LinearLayout mAttacheLL, reportSatrtTimeInfo, reportEndTimeInfo;
    private ImageView fileIconImageView, fileDeleteBtn, reportAddSubAdd;
    private int[] location;

    private String checkerNames;//审核人
    private Map<String, Contact> checkerSel = new HashMap<String, Contact>();
    /**
     * Reviewer selections are keyed by organisation id, and each inner LinkedHashMap is keyed by
     * contact id. Insertion order is kept, so InitSelPerson joins names and ids in the order they
     * were picked.
     */
    private Map<String, LinkedHashMap<String, Contact>> checkerUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    private Map<String, LinkedHashMap<String, Contact>> checkerPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    /**
     * Comma-joined reviewer ids, rebuilt by InitSelPerson or loaded by reportEditData. saveReport
     * splits this on commas for the duplicate check, and the save success handler runs a substring
     * test on it against Cache.SID.
     */
    private String checkerIds = "";//审核人id
    private String sharerNames;//抄送人
    private Map<String, Contact> pyCopySel = new HashMap<String, Contact>();
    private Map<String, LinkedHashMap<String, Contact>> copyUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    private Map<String, LinkedHashMap<String, Contact>> copyPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
    /**
     * Comma-joined copy-recipient ids. While this stays blank, saveReport skips the reviewer and
     * recipient overlap check entirely.
     */
    private String sharerIds = "";//抄送人id
    /**
     * Notification flags, sent as the strings "1" or "0". They start on, the two checkboxes keep
     * them in step, and reportEditData overwrites them with the stored SMS_FLAG and MSG_FLAG
     * values.
     */
    private String isMessageSend = "1", smsSend = "1";

    /**
     * Counter used to derive unique view ids for detail rows. It is only ever incremented, so ids
     * are not reused after a row is deleted.
     */
    private int subReportId = 0;
    /**
     * Detail items in the order they were added. Tapping a row removes its item before the editor
     * opens, and onActivityResult adds the returned item back on both OK and cancel.
     */
    private List<SubReport> subReportList = new ArrayList<SubReport>();

    /**
     * Request codes that onActivityResult uses to tell apart the results of the detail editor (add
     * and edit) and the reviewer picker.
     */
    private final int REQUEST_SUB_REPORT_EDIT = 6341, REQUEST_CHECKER = 9329, REQUEST_SUB_REPORT_ADD = 5431;

    private ReportClient reportClient = new ReportClient();
    /**
     * Period options for the current type, as returned by ReportClient. When a type starts with an
     * empty period, its first entry becomes the default and is removed from this list. saveReport
     * later looks up the shown period text as a map key here to find "start end" dates.
     */
    private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    /**
     * Attachment group id returned by the upload screen. It is passed back on every later upload
     * so files stay grouped, it is sent with the report, and it is reset to an empty string when
     * the last attachment is removed.
     */
    private String objectId = "";
    private final int REQUEST_CODE_FILE = 11111;
    /**
     * Running counter used to tag children of filesLayout. loadAttach increments it once per
     * separator and once per row, and removeAttach decrements it once per removed view.
     */
    private int pos = 0;
    private List<FileInfo> fileList = new ArrayList<FileInfo>();

    private String msg;
    private String reportId = "";
    /**
     * While false, type changes update the type label but do not rebuild the period field.
     * reportEditData clears this while it fills the form and sets it again at the end, so spinner
     * callbacks raised during loading leave the loaded period alone.
     */
    private boolean bIfSwitch = true;
    /**
     * Set by the REQUEST_NOT_WRITE result. When true, reportEditData disables the type, period and
     * reviewer controls after loading.
     */
    private boolean bIfNotWrite = false;
    private final int REQUEST_NOT_WRITE = 8473;

    /**
     * Paging state used by getNotWritePlan. NEXT_PAGE from the server is kept in nextPageNo, and
     * each row is appended to list as a map with "show" and "id" keys.
     */
    private String pageNo = "1";
    private String nextPageNo = "";
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    private LayoutInflater inflater;
    private TimePopupWindow pwStartTime, pwEndTime;//时间选择器
    /**
     * Format used for dates coming from the picker. Fixed-width yyyy-MM-dd strings sort in date
     * order, which is what lets saveReport compare start and end with compareTo.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    private final int REQUEST_PYCOPY = 5423;//抄送人选择返回码

    private CheckBox messageCheckBox, smsCheckBox;


    /**
     * Reads the launch extras and builds the form. A missing reportType extra defaults to "0"
     * (daily), and a non-blank reportId switches the header and init into edit mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化窗体
        setContentView(R.layout.report_add);


        // Keeps the soft keyboard hidden when the screen opens, so the form is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        activity = this;

        reportId = getIntent().getStringExtra("reportId");
        strReportType = getIntent().getStringExtra("reportType") == null ? "0" : getIntent().getStringExtra("reportType");
        subType = getIntent().getStringExtra("subType");
        orignalType = getIntent().getStringExtra("orignalType");

        // Because a null extra already became "0", this branch is reached only when the extra is
        // present but blank. finish() does not return from onCreate, so the rest of the method
        // still runs.
        if (StringHelper.isBlank(strReportType)) {
            showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.ALERT, 0);
            ReportAddActivity.this.finish();
        }

        // The header title depends on whether an existing report is being edited. The right-hand
        // "存草稿" text is wired in init to save as a draft.
        if (StringHelper.isNotBlank(reportId)) {
            initCommonTopOptBar(new String[]{"编辑汇报"}, "存草稿", true, false);
        } else {
            initCommonTopOptBar(new String[]{"新建汇报"}, "存草稿", true, false);
        }

        init();

    }

    /**
     * Binds views and registers listeners. It sets up the type spinner, applies the initial type
     * for a new report, and for an existing report starts loading it as the last step, once every
     * listener is in place.
     */
    private void init() {
        pwStartTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwEndTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // The upload menu list is static and shared, so the file entry is added only when it is
        // missing. Without this check, the entry would be added again every time the screen opens.
        if (!Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP)) {
            Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);
        }

        inflater = LayoutInflater.from(activity);


        reportType = (EditText) findViewById(R.id.report_type);
        typeImageButton = (ImageButton) findViewById(R.id.report_add_type_img);
        reportDisplay = (TextView) findViewById(R.id.report_display_time);
        reportDisplayInfo = (LinearLayout) findViewById(R.id.report_display_info);
        displaytimeImageButton = (ImageButton) findViewById(R.id.report_add_display_time_img);
        reportTitle = (EditText) findViewById(R.id.report_title);
        pyUser = (EditText) findViewById(R.id.py_user);
        pyCopyUser = (EditText) findViewById(R.id.py_copy_user);
        checkerImageButton = (ImageButton) findViewById(R.id.report_add_checker_img);
        copyerImageButton = (ImageButton) findViewById(R.id.report_add_copyer_img);
        reportContent = (EditText) findViewById(R.id.report_content);
        reportTypeSpinner = (Spinner) findViewById(R.id.report_type_spinner);
        reportDisplaySpinner = (Spinner) findViewById(R.id.report_display_spinner);
        reportStartTime = (EditText) findViewById(R.id.report_start_time);
        starttimeImageButton = (ImageButton) findViewById(R.id.report_add_starttime_img);
        reportEndTime = (EditText) findViewById(R.id.report_end_time);
        endtimeImageButton = (ImageButton) findViewById(R.id.report_add_endtime_img);
        reportSatrtTimeInfo = (LinearLayout) findViewById(R.id.report_start_time_info);
        scrollView = (ScrollView) findViewById(R.id.report_add_scrollView);
        reportEndTimeInfo = (LinearLayout) findViewById(R.id.report_end_time_info);
        filesLayout = (LinearLayout) this.findViewById(R.id.report_file_list);
        mAttacheLL = (LinearLayout) findViewById(R.id.attach_ll);
        registerForContextMenu(filesLayout);
        reportAddAttach = (Button) findViewById(R.id.report_add_attach);
        reportAddSave = (Button) findViewById(R.id.report_add_save);
        reportAddSub = (LinearLayout) findViewById(R.id.report_add_sub_whole_ll);
        reportAddSubAdd = (ImageView) findViewById(R.id.report_add_sub_add);
        // 添加汇报明细
        reportAddSubAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail editor in add mode with an empty SubReport. The llId value of
                // -100 and bIfAdd true mark that no existing row is involved, and the result
                // returns under REQUEST_SUB_REPORT_ADD to addSubReportUI.
                intent = new Intent(activity, ReportAddDetailActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("subReport", new SubReport());
                bundle.putInt("llId", -100);
                bundle.putBoolean("bIfAdd", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SUB_REPORT_ADD);
            }
        });

        messageCheckBox = (CheckBox) findViewById(R.id.report_add_send_message);
        // Mirrors the checkbox into the "1"/"0" string flag that reportSaveData sends.
        messageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isMessageSend = "1";
                } else {
                    isMessageSend = "0";
                }
            }
        });
        smsCheckBox = (CheckBox) findViewById(R.id.report_sms);
        smsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsSend = "1";

                } else {
                    smsSend = "0";
                }
            }
        });


        // The header back text goes through the same discard check as the hardware back key.
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancleReport();
            }

        });

        // The draft action sets saveState to "1" before saveReport runs. The order matters because
        // the asynchronous success handler reads saveState.
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState = "1";
                saveReport();
            }
        });


        // The main save button sends the report (saveState "0"). It goes through the same
        // validation as the draft action.
        reportAddSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState = "0";
                saveReport();
            }

        });

        // 批阅人按钮监听
        pyUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current reviewer ids are handed to the inherited helper before the contact
                // picker opens. The picker's choice comes back through the shared Cache selection
                // maps and is read under REQUEST_CHECKER.
                addUserToCacheByUserId(checkerIds);
                intent = new Intent(activity, ConDeptSelActivity.class);
                // Multi-unit selection is allowed in the picker if any menu entry has type "1900"
                // with unit "1". The loop stops at the first match.
                for (Map<String, String> map : Cache.MENU_LIST) {
                    if (map.get("type").equals("1900") && map.get("unit").equals("1")) {
                        intent.putExtra("bIfChooseMutiUnit", true);
                        break;
                    }
                }
                activity.startActivityForResult(intent, REQUEST_CHECKER);
            }
        });

        // 批阅人按钮监听
        checkerImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The icon next to the field just forwards to the field's own click handler.
                pyUser.performClick();
            }
        });


        pyCopyUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the reviewer field, but it passes sharerIds, and the result arrives
                // under REQUEST_PYCOPY.
                addUserToCacheByUserId(sharerIds);
                intent = new Intent(activity, ConDeptSelActivity.class);
                for (Map<String, String> map : Cache.MENU_LIST) {
                    if (map.get("type").equals("1900") && map.get("unit").equals("1")) {
                        intent.putExtra("bIfChooseMutiUnit", true);
                        break;
                    }
                }
                activity.startActivityForResult(intent, REQUEST_PYCOPY);
            }
        });

        // 抄送人按键监听
        copyerImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pyCopyUser.performClick();
            }
        });

        reportAddAttach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the upload menu anchored on the attach button. The chosen entry is handled
                // by clickListener below.
                mPopupWindow = new PopupWindows(activity, reportAddAttach, Constants.UPLOAD_MENU_LIST, clickListener);

            }
        });

        // 汇报类型
        reportType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static type list is refilled with report labels just before the popup opens,
                // because clickListenerType looks entries up in it by position.
                ReportAddActivity.getPlanReportType("report");
                mPopupWindow = new PopupWindows(activity, reportType, mPlanReportList, clickListenerType);

            }
        });

        // 汇报类型按钮
        typeImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportType.performClick();

            }
        });

        // 显示时间
        reportDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the initial behaviour: setTypeStringByReportType replaces this listener
                // with a date picker or a period popup, depending on the type.
                reportDisplaySpinner.performClick();
            }
        });

        // 显示时间按钮
        displaytimeImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportDisplay.performClick();
            }
        });


        // Spinner positions 0 to 5 follow the order of reportTypeArr, which matches type codes "0"
        // to "5". This is why setTypeStringByReportType selects positions 4 and 5 for the yearly
        // and other types.
        ArrayAdapter reportTypeAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, reportTypeArr) {
        };
        reportTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportTypeSpinner.setAdapter(reportTypeAdapter);
        // For a new report, the type from the intent builds the period field now. In edit mode
        // this waits until reportEditData has loaded the stored type and period.
        if (StringHelper.isBlank(reportId)) {
            setTypeStringByReportType(strReportType);
        }
        // 下拉列表项
        reportTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The selected label maps to a type code. Each branch clears the period text
                // first, so setTypeStringByReportType finds it empty and picks a fresh default.
                // For example, choosing 周汇报 sets "1" and, with bIfSwitch true, shows the first
                // week from getWeek.
                String rangType = (String) arg0.getItemAtPosition(arg2);

                reportDisplayInfo.setVisibility(View.VISIBLE);
                reportSatrtTimeInfo.setVisibility(View.GONE);
                reportEndTimeInfo.setVisibility(View.GONE);

                if (rangType.equals("日汇报")) {

                    reportType.setText("日汇报");
                    reportDisplay.setText("");
                    strReportType = "0";
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                } else if (rangType.equals("周汇报")) {
                    reportType.setText("周汇报");
                    reportDisplay.setText("");
                    strReportType = "1";
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                } else if (rangType.equals("月汇报")) {
                    reportType.setText("月汇报");
                    strReportType = "2";
                    reportDisplay.setText("");
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                } else if (rangType.equals("季汇报")) {
                    reportType.setText("季汇报");
                    strReportType = "3";
                    reportDisplay.setText("");
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                } else if (rangType.equals("年汇报")) {
                    reportType.setText("年汇报");
                    strReportType = "4";
                    reportDisplay.setText("");
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                } else if (rangType.equals("其他汇报")) {
                    // The "other" type shows start and end date rows instead of the period field.
                    // Both dates are then reset to today after setTypeStringByReportType runs,
                    // replacing whatever that call set.
                    reportType.setText("其他汇报");
                    strReportType = "5";

                    reportDisplayInfo.setVisibility(View.GONE);
                    reportSatrtTimeInfo.setVisibility(View.VISIBLE);
                    reportEndTimeInfo.setVisibility(View.VISIBLE);
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                    reportStartTime.setText(TimeHelper.getCurrentDate());
                    reportEndTime.setText(TimeHelper.getCurrentDate());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        // Loading starts only after every listener and adapter exists, because the response
        // handler drives the type UI through setTypeStringByReportType.
        if (StringHelper.isNotBlank(reportId)) {
            reportEditData();
        }

    }


    /**
     * 取消汇报
     */
    private void cancleReport() {
        // Reads the current field values so they can be compared with their initial state.
        reportTitleVal = reportTitle.getText().toString().trim();
        reportContentVal = reportContent.getText().toString().trim();
        timeValue = reportDisplay.getText().toString().trim();
        pyUserVal = pyUser.getText().toString().trim();
        pyCopyUserVal = pyCopyUser.getText().toString().trim();
        List<SubReport> temp = subReportList;

        // In edit mode, leaving always asks for confirmation, whatever the fields hold.
        if (reportId != null && !reportId.equals("")) {
            mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35,
                    "离开后您填写的数据将会丢弃,确定要离开吗?", null, null,
                    leftClickListener).getInstance();
        } else {
            // A new report closes quietly only if title, content, reviewers and recipients are
            // empty, the period still equals timeValueDef and there are no detail items.
            // timeValueDef is set only by the daily branch or setSpinnerClickListenter; otherwise
            // it stays null and equals fails, so the dialog appears.
            if (reportTitleVal.equals("") && reportContentVal.equals("")
                    && timeValue.equals(timeValueDef) && pyUserVal.equals("")
                    && pyCopyUserVal.equals("") && temp != null && (temp == null || temp.isEmpty())) {
                ReportAddActivity.this.finish();
            } else {
                mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35,
                        "离开后您填写的数据将会丢弃,确定要离开吗?", null, null,
                        leftClickListener).getInstance();
            }
        }
    }

    /**
     * Confirm action of the discard dialog. It closes the dialog and finishes without saving and
     * without setting a result.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            ReportAddActivity.this.finish();
        }
    };

    /**
     * 保存报告
     */
    private void saveReport() {
        // Gathers the field values. For the daily type the dates are forced to today, whatever day
        // the period field shows.
        reportTitleVal = reportTitle.getText().toString().trim();
        reportContentVal = reportContent.getText().toString().trim();
        timeValue = reportDisplay.getText().toString().trim();
        pyUserVal = pyUser.getText().toString().trim();
        pyCopyUserVal = pyCopyUser.getText().toString().trim();
        startTime = reportStartTime.getText().toString().trim();
        endTime = reportEndTime.getText().toString().trim();
        if (strReportType.equals("0")) {

            startTime = endTime = TimeHelper.getCurrentDate();
        }
        List<SubReport> tempList = subReportList;
        // Checks run in order: title, then reviewers, then content. Only the first failure is
        // shown, as a crouton next to its field.
        if (reportTitleVal.equals("")) {
            reportTitle.requestFocus();
            showCrouton(createCrouton(activity, "请输入汇报主题!", Style.ALERT,
                    R.id.report_title_fl), 1000);
        } else if (pyUserVal.equals("")) {
            showCrouton(createCrouton(activity, "汇报审核人不能为空！", Style.ALERT,
                    R.id.py_user_fl), 1000);
        } else if (reportContentVal.equals("")) {
            reportContent.requestFocus();
            showCrouton(createCrouton(activity, "请输入汇报内容！", Style.ALERT,
                    R.id.report_content_fl), 1000);
        } else {
            // Covers every type except "other". Dates come from the first dataList map that holds
            // a non-empty value under the shown period text. A value "X Y" is split at its first
            // space into start "X" and end "Y". If no value is found, both dates become today. If
            // dataList is empty, the earlier values stay.
            if (reportSatrtTimeInfo.getVisibility() == View.GONE) {
                if (dataList != null && !dataList.isEmpty()) {
                    String tempStr = "";
                    for (Map<String, String> item : dataList) {
                        if (item.get(timeValue) != null
                                && !item.get(timeValue).equals("")) {
                            tempStr = item.get(timeValue);
                            break;
                        }
                    }
                    if (tempStr == null || tempStr.equals("")) {
                        startTime = endTime = TimeHelper.getCurrentDate();
                    } else {
                        startTime = tempStr.substring(0, tempStr.indexOf(" "));
                        endTime = tempStr.substring(tempStr.indexOf(" ") + 1);
                    }
                }
            } else {
                // For the "other" type, string comparison is enough because both dates are
                // yyyy-MM-dd. If either date is empty the check is skipped, and the period text
                // becomes "start至end".
                if (!startTime.equals("") && !endTime.equals("")) {
                    if (startTime.compareTo(endTime) > 0) {
                        showToast(activity, "开始时间不能大于结束时间！", Constants.TOAST_TYPE.ALERT, 0);
                        return;
                    }
                }

                timeValue = startTime + "至" + endTime;
            }

            // 判断审核人和抄送人是否重复
            if (StringHelper.isNotBlank(sharerIds)) {
                boolean isRepeat = false;
                for (String c : checkerIds.split(",")) {
                    for (String sharerId : sharerIds.split(",")) {
                        if (c.equals(sharerId)) {
                            isRepeat = true;
                            break;
                        }
                    }
                }
                if (isRepeat) {
                    showToast(activity, "汇报审核人不能与抄送人重复！",
                            Constants.TOAST_TYPE.INFO, 0);
                    return;
                }
            }
            // Detail items become a JSON array of objects with REPORT_DETAIL and REPORT_TARGET
            // keys. With no items, or if serialization throws, reportDetailListVal keeps its
            // previous value (null until first set), and the save still goes ahead.
            List<Map<String, String>> reportDetailList = new ArrayList<Map<String, String>>();
            ObjectMapper mapper = new ObjectMapper();
            if (tempList != null && !tempList.isEmpty()) {
                for (SubReport cell : tempList) {
                    Map<String, String> reportMap = new HashMap<String, String>();
                    reportMap.put("REPORT_DETAIL", cell.getReportDetail());
                    reportMap.put("REPORT_TARGET", cell.getReportTarget());
                    reportDetailList.add(reportMap);
                }
                try {
                    reportDetailListVal = mapper.writeValueAsString(reportDetailList);
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            reportSaveData();
        }

    }

    /**
     * 汇报保存方法
     */
    private void reportSaveData() {
        // The content passes through StringHelper.dealSpecial just before posting, so the value
        // sent differs from what the field shows.
        reportContentVal = StringHelper.dealSpecial(reportContentVal);

        // Posts every collected field to the add endpoint. The same endpoint is called for new and
        // edited reports; reportId is empty for a new one.
        AsyncHttpclient.post("/resources/report/add", reportClient.addReportParams(reportId,
                        reportTitleVal, strReportType, saveState, timeValue,
                        startTime, endTime, checkerIds, checkerNames,
                        sharerIds, sharerNames, reportContentVal, reportDetailListVal,
                        objectId, smsSend, isMessageSend),
                new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // A blocking progress dialog appears at request start. Both the failure
                        // and success paths dismiss it in their finally blocks.
                        progressDialog = CustomProgressDialog.show(activity, "",
                                "正在保存数据,请稍候...", true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
                                    + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {

                            // A success code of 0 means the save went through.
                            resInfo = getResult(responseString);
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                // Only a sent report updates the unread count, and only when the
                                // current user's id appears inside the comma-joined reviewer ids.
                                // This is a substring test, not an exact match on one id.
                                if (saveState.equals("0")) {
                                    showToast(activity, "发送汇报成功!",
                                            Constants.TOAST_TYPE.INFO, 0);
                                    if (checkerIds.contains(Cache.SID)) {
                                        refreshUnread("1900", 1);
                                    }

                                } else {
                                    showToast(activity, "暂存汇报成功!",
                                            Constants.TOAST_TYPE.INFO, 0);
                                }
                                // The caller receives the type, subType, saveState and orignalType
                                // values so it can refresh the matching list. A broadcast also
                                // notifies any other listening screen before this one finishes.
                                intent = new Intent();
                                intent.putExtra("listType", "00A");
                                intent.putExtra("reportType", strReportType);
                                intent.putExtra("subType", subType);
                                intent.putExtra("saveState", saveState);
                                intent.putExtra("orignalType", orignalType);
                                activity.setResult(RESULT_OK, intent);

                                sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                finish();
                            } else if (StringHelper.isNotBlank(msg)) {
                                showToast(activity, msg,
                                        Constants.TOAST_TYPE.ALERT, 0);
                            } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                showToast(activity, resInfo.getMsg(),
                                        Constants.TOAST_TYPE.INFO, 0);
                            } else {
                                showToast(activity, "提交失败!",
                                        Constants.TOAST_TYPE.ALERT, 0);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(activity, "提交失败!", Constants.TOAST_TYPE.ALERT, 0);
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                }, true);

    }

    /**
     * Loads the report given by reportId and fills the whole form from it. It also rebuilds the
     * reviewer and recipient selection maps and renders the stored attachments. A failed response
     * shows a toast and closes the screen.
     */
    private void reportEditData() {

        AsyncHttpclient.post("/resources/report/report_view", reportClient.getReportViewParams(
                reportId, "00A"), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                progressDialog = CustomProgressDialog.show(activity, "",
                        "正在加载数据,请稍候...", true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                try {
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
                            + "|||错误：" + throwable.getMessage());
                    showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null) progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    resInfo = getResult(responseString);
                    if (resInfo != null && resInfo.getSuccess() == 0) {

                        // The selection strings are taken as stored, so a later save without new
                        // picks sends them back unchanged.
                        checkerIds = resInfo.getString("PY_USER_ID").toString();
                        sharerIds = resInfo.getString("COPY_USER_ID").toString();
                        sharerNames = resInfo.getString("COPY_USER").toString();
                        strReportType = resInfo.getString("REPORT_TYPE").toString();
                        checkerNames = resInfo.getString("PY_USER").toString();
                        reportDisplay.setText(resInfo
                                .getString("DISPLAY_TIME"));
                        // Kept separately so setTypeStringByReportType can restore the period if
                        // some earlier callback has cleared the field.
                        reportDisplay_val = resInfo.getString("DISPLAY_TIME");
                        reportTitle.setText(resInfo.getString("REPORT_TITLE"));
                        reportStartTime.setText(resInfo.getString("START_TIME"));
                        reportEndTime.setText(resInfo.getString("END_TIME"));
                        String strTemp = resInfo.getString("REPORT_CONTENT");
                        // Image tags are stripped from the stored HTML content before it is
                        // rendered as styled text into the editable field.
                        strTemp = StringHelper.fiterHtmlTag(strTemp, "img");

                        reportContent.setText(Html.fromHtml(strTemp));
                        // Disables type rebuilding while the form is filled. Spinner selections
                        // raised by setTypeStringByReportType below then do not reset the loaded
                        // period.
                        bIfSwitch = false;
                        // Reports opened from the unwritten list keep their type, period and
                        // reviewers; only content and recipients stay editable.
                        if (bIfNotWrite) {
                            reportDisplay.setEnabled(false);
                            reportStartTime.setEnabled(false);
                            starttimeImageButton.setEnabled(false);
                            reportEndTime.setEnabled(false);
                            endtimeImageButton.setEnabled(false);
                            pyUser.setEnabled(false);
                            checkerImageButton.setEnabled(false);
                            reportTypeSpinner.setEnabled(false);
                            reportType.setEnabled(false);
                            typeImageButton.setEnabled(false);
                            displaytimeImageButton.setEnabled(false);
                            reportAddDrafts.setVisibility(View.GONE);
                            reportTypeSpinner.setOnItemSelectedListener(null);
                        }
                        // Called while the period field already holds the loaded text, so the
                        // branches keep it instead of choosing a default.
                        setTypeStringByReportType(strReportType);
                        String users = resInfo.getString("PY_USER");
                        // Ids and names are split on commas and paired by index, so both lists
                        // must have the same length. Every pair is stored under Cache.ORG_ID,
                        // which makes InitSelPerson treat them as same-organisation contacts and
                        // emit bare ids.
                        String[] tempIdArr = resInfo.getString("PY_USER_ID").split(",");
                        String[] tempNameArr = users.split(",");
                        checkerPerSel.clear();
                        for (int i = 0; i < tempIdArr.length; i++) {

                            if (checkerPerSel.get(Cache.ORG_ID) == null) {
                                Map<String, Contact> map = new LinkedHashMap<String, Contact>();
                                map.put(tempIdArr[i], new Contact(1, Cache.ORG_ID, tempIdArr[i], "", tempNameArr[i], ""));
                                checkerPerSel.put(Cache.ORG_ID, (LinkedHashMap<String, Contact>) map);
                            } else {
                                checkerPerSel.get(Cache.ORG_ID).put(tempIdArr[i], new Contact(1, Cache.ORG_ID, tempIdArr[i], "", tempNameArr[i], ""));
                            }
                        }
                        pyUser.setText(users);

                        String copyUsers = resInfo.getString("COPY_USER");
                        String copyIds = resInfo.getString("COPY_USER_ID");
                        copyPerSel.clear();
                        // Recipients are rebuilt only when the stored names are non-blank.
                        // Otherwise copyPerSel stays empty and the field is left as it was.
                        if (StringHelper.isNotBlank(copyUsers)) {
                            String[] tempCopyIdArr = copyIds.split(",");
                            String[] tempCopyNameArr = copyUsers.split(",");
                            for (int i = 0; i < tempCopyIdArr.length; i++) {
                                if (copyPerSel.get(Cache.ORG_ID) == null) {
                                    Map<String, Contact> map = new LinkedHashMap<String, Contact>();
                                    map.put(tempCopyIdArr[i], new Contact(1, Cache.ORG_ID, tempCopyIdArr[i], "", tempCopyNameArr[i], ""));
                                    copyPerSel.put(Cache.ORG_ID, (LinkedHashMap<String, Contact>) map);
                                } else {
                                    copyPerSel.get(Cache.ORG_ID).put(tempCopyIdArr[i], new Contact(1, Cache.ORG_ID, tempCopyIdArr[i], "", tempCopyNameArr[i], ""));
                                }
                            }
                            pyCopyUser.setText(copyUsers);
                        }
                        // The stored flags drive the checkboxes. Their change listeners then write
                        // the same values back into the string fields.
                        smsSend = resInfo.getString("SMS_FLAG");
                        if (smsSend.equals("1")) {
                            smsCheckBox.setChecked(true);
                        } else {
                            smsCheckBox.setChecked(false);
                        }
                        isMessageSend = resInfo.getString("MSG_FLAG");
                        if (isMessageSend.equals("0")) {
                            messageCheckBox.setChecked(false);
                        } else {
                            messageCheckBox.setChecked(true);
                        }

                        objectId = resInfo.getString("OBJECT_ID");
                        // Each stored attachment is turned into a FileInfo, added to fileList and
                        // rendered with a delete button, just like a new upload.
                        List<Map<String, String>> ls = resInfo
                                .getList("REPORT_FILE_LIST");
                        if (ls != null && ls.size() > 0) {
                            for (int i = 0; i < ls.size(); i++) {
                                FileInfo fileInfo = new FileInfo();
                                fileInfo.setFileId(ls.get(i).get("REPORT_FILE_ID"));
                                fileInfo.setFileName(ls.get(i).get("REPORT_FILE_TITLE"));
                                fileInfo.setFileType(ls.get(i).get("REPORT_FILE_TYPE"));
                                fileInfo.setFileSize(ls.get(i).get("REPORT_FILE_SIZE"));
                                fileInfo.setaUrl(ls.get(i).get("REPORT_FILE_URL"));
                                fileList.add(fileInfo);
                                loadAttach(fileInfo);
                            }
                        }

                        // Type switching is enabled again only once the whole form has been
                        // filled.
                        bIfSwitch = true;


                    } else {
                        // On a failed load the screen closes after the message, because there is
                        // no report to edit.
                        if (StringHelper.isNotBlank(msg)) {
                            showToast(activity, msg,
                                    Constants.TOAST_TYPE.ALERT, 0);
                        } else {
                            if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                showToast(activity, resInfo.getMsg(),
                                        Constants.TOAST_TYPE.ALERT, 0);
                            } else {
                                showToast(activity, "获取汇报信息失败！",
                                        Constants.TOAST_TYPE.ALERT, 0);
                            }
                        }
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(activity, "获取汇报信息失败！", Constants.TOAST_TYPE.ALERT, 0);
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

        }, true);
    }


    /**
     * Switches the form to type code "0" to "5". It resets period visibility, fills a default
     * period only when the field is empty, and installs the matching click handler. The day type
     * uses a date picker; week, month, quarter and year use popups over ReportClient lists;
     * "other" shows start and end date pickers.
     */
    public void setTypeStringByReportType(String strReportType) {
        reportDisplayInfo.setVisibility(View.VISIBLE);
        reportSatrtTimeInfo.setVisibility(View.GONE);
        reportEndTimeInfo.setVisibility(View.GONE);
        String reportDisplayVal = reportDisplay.getText().toString().trim();
        String startTime = reportStartTime.getText().toString().trim();
        String endTime = reportEndTime.getText().toString().trim();
        // The loaded period is used once, and only if the field was cleared. It is then emptied,
        // so later type switches fall back to normal defaults.
        if (reportDisplay_val != null && reportDisplay_val.length() > 0 && reportDisplayVal.equals("")) {
            reportDisplayVal = reportDisplay_val;
            reportDisplay_val = "";
        }

        if (strReportType.equals("0")) {
            reportType.setText("日汇报");

            if (reportDisplayVal.equals("")) {
                // The daily default is today's date. It is also stored in timeValueDef, so
                // cancleReport can tell whether the user changed it.
                reportDisplay.setText(timeValueDef = TimeHelper
                        .getCurrentDate());

            }
            reportDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the date currently shown, or at now when the field is
                    // blank. The picked day is written back in yyyy-MM-dd form.
                    Calendar cal = Calendar.getInstance();
                    if (StringHelper.isNotBlank(reportDisplay.getText().toString())) {
                        cal.setTime(TimeHelper.convertDateTime("yyyy-MM-dd", reportDisplay.getText().toString()));
                    }

                    Date date;
                    if (!TextUtils.isEmpty(cal.getTime().toString())) {
                        date = cal.getTime();
                    } else {
                        date = new Date();
                    }

                    pwStartTime.showAtLocation(reportDisplay, Gravity.BOTTOM, 0,
                            0, date);

                    pwStartTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            reportDisplay.setText(df.format(date));
                        }
                    });
                }
            });

        } else if (strReportType.equals("1")) {
            reportType.setText("周汇报");
            // The first week in the list becomes the default only when no period is shown yet, and
            // it is removed so the popup offers only the others. For example, four entries leave
            // three choices.
            dataList = reportClient.getWeek();
            if (reportDisplayVal.equals("")) {
                reportDisplayVal = dataList.get(0).get("title");
                dataList.remove(0);
            }
            reportDisplay.setText(reportDisplayVal);
            reportDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow = new PopupWindows(activity, reportDisplay, dataList, clickListenerWeek);
                }
            });

        } else if (strReportType.equals("2")) {
            reportType.setText("月汇报");
            dataList = reportClient.getMonth();
            if (reportDisplayVal.equals("")) {
                reportDisplayVal = dataList.get(0).get("title");
                dataList.remove(0);
            }
            reportDisplay.setText(reportDisplayVal);

            reportDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow = new PopupWindows(activity, reportDisplay, dataList, clickListenerMonth);
                }
            });
        } else if (strReportType.equals("3")) {
            reportType.setText("季汇报");
            dataList = reportClient.getQuarter();
            if (reportDisplayVal.equals("")) {
                reportDisplayVal = dataList.get(0).get("title");
                dataList.remove(0);
            }
            reportDisplay.setText(reportDisplayVal);

            reportDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quarterly popup reuses the weekly listener, which copies the title for
                    // positions 0 to 3.
                    mPopupWindow = new PopupWindows(activity, reportDisplay, dataList, clickListenerWeek);
                }
            });

        } else if (strReportType.equals("4")) {
            reportType.setText("年汇报");
            // Keeps the spinner in step with the label. Position 4 is the yearly entry in
            // reportTypeArr.
            reportTypeSpinner.setSelection(4, true);
            dataList = reportClient.getYear();
            if (reportDisplayVal.equals("")) {
                reportDisplayVal = dataList.get(0).get("title");
                dataList.remove(0);
            }
            reportDisplay.setText(reportDisplayVal);

            reportDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The yearly popup reuses the monthly listener, which handles positions 0 to
                    // 2.
                    mPopupWindow = new PopupWindows(activity, reportDisplay, dataList, clickListenerMonth);
                }
            });

        } else if (strReportType.equals("5")) {
            reportType.setText("其他汇报");
            reportTypeSpinner.setSelection(5, true);

            reportDisplayInfo.setVisibility(View.GONE);
            reportSatrtTimeInfo.setVisibility(View.VISIBLE);
            reportEndTimeInfo.setVisibility(View.VISIBLE);

            // An empty date defaults to today. In edit mode a non-empty date is reset from the
            // last server result held in resInfo.
            if (startTime.equals("")) {
                reportStartTime.setText(TimeHelper.getCurrentDate());
            } else {
                if (StringHelper.isNotBlank(reportId)) {
                    reportStartTime.setText(resInfo.getString("START_TIME"));
                }
            }
            if (endTime.equals("")) {
                reportEndTime.setText(TimeHelper.getCurrentDate());
            } else {
                if (StringHelper.isNotBlank(reportId)) {
                    reportEndTime.setText(resInfo.getString("END_TIME"));
                }
            }
            // The start and end pickers share one popup, pwStartTime. Each click registers a new
            // select listener, so the pick goes to whichever field opened it last.
            reportStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(TimeHelper.convertDateTime("yyyy-MM-dd", reportStartTime.getText().toString()));

                    Date date;
                    if (!TextUtils.isEmpty(cal.getTime().toString())) {
                        date = cal.getTime();
                    } else {
                        date = new Date();
                    }

                    pwStartTime.showAtLocation(reportDisplay, Gravity.BOTTOM, 0,
                            0, date);
                    pwStartTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            reportStartTime.setText(df.format(date));
                        }
                    });
                }
            });

            starttimeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportStartTime.performClick();
                }
            });

            reportEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(TimeHelper.convertDateTime("yyyy-MM-dd", reportEndTime.getText().toString()));
                    Date date;
                    if (!TextUtils.isEmpty(cal.getTime().toString())) {
                        date = cal.getTime();
                    } else {
                        date = new Date();
                    }

                    pwStartTime.showAtLocation(reportDisplay, Gravity.BOTTOM, 0,
                            0, date);
                    pwStartTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            reportEndTime.setText(df.format(date));
                        }
                    });
                }
            });

            endtimeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEndTime.performClick();
                }
            });
        }
    }

    /**
     * Fills the period spinner from dataList, skipping index 0 and using each map's first key as
     * the label. It preselects the label equal to dataDefault. For example, with four maps the
     * spinner gets three labels, and a default matching map 2 selects position 1. dataList must
     * hold at least one map.
     */
    private void setSpinnerClickListenter(String dataDefault,
                                          List<Map<String, String>> dataList) {
        reportDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDisplaySpinner.performClick();
            }
        });

        // 下拉列表项
        String[] dataArr = new String[dataList.size() - 1];

        int selectedId = 0;
        for (int i = 1; i < dataList.size(); i++) {
            dataArr[i - 1] = dataList.get(i).keySet().iterator()
                    .next();
            if (dataDefault != null && dataDefault.equals(dataArr[i - 1])) {
                selectedId = i - 1;
            }
        }
        // Records the default so cancleReport can tell whether the period was changed.
        timeValueDef = dataDefault;

        ArrayAdapter reportDisplayAdapter = new ArrayAdapter(this,
                R.layout.report_add_spinner_item, dataArr) {
        };
        reportDisplayAdapter
                .setDropDownViewResource(R.layout.report_add_spinner_dropdown_item);
        reportDisplaySpinner.setAdapter(reportDisplayAdapter);
        reportDisplaySpinner.setSelection(selectedId, true);
        reportDisplay.setText(dataDefault);
        // 下拉列表项
        reportDisplaySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String rangType = (String) arg0
                                .getItemAtPosition(arg2);
                        // A spinner choice is copied straight into the period field.
                        reportDisplay.setText(rangType);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        String rangType = (String) arg0
                                .getItemAtPosition(0);
                        reportDisplay.setText(rangType);
                    }

                });
    }

    /**
     * Adds one detail row to reportAddSub and appends its item to subReportList. Ids are derived
     * from subReportId after incrementing: the first row gets ll id 1, title id 69758 and delete
     * icon id 77759. These ids are stored in tags so an editor result can find the row again.
     */
    private void addSubReportUI(final SubReport subReport) {
        View view = inflater.inflate(R.layout.report_add_detail_title, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.report_add_sub_report_ll);
        TextView textView = (TextView) view.findViewById(R.id.report_add_detail_title_txt);
        textView.setText("点击编辑汇报明细信息");

        // Incomplete items get a second line. From its "(" to the end it is dark red and set to an
        // absolute size of 20.
        if (!ReportAddDetailActivity.isFull(subReport)) {
            textView.append("\n");
            textView.append("(该汇报明细未填写完整)");
            String s = textView.getText().toString();

            SpannableStringBuilder style = new SpannableStringBuilder(s);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkred)), s.indexOf("("), s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            CharacterStyle span1 = new AbsoluteSizeSpan(20);
            style.setSpan(span1, s.indexOf("("), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);

        }
        textView.setId(69757 + ++subReportId);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is taken out of the list before editing. The edit result adds back
                // whichever version returns, on OK and on cancel, so nothing is left duplicated.
                SubReport subReport = (SubReport) v.getTag(R.id.KEY_SUB_PLAN_DOMAIN);
                subReportList.remove(subReport);

                intent = new Intent(ReportAddActivity.this,
                        ReportAddDetailActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("subReport", subReport);
                // KEY_SUB_PLAN_POS holds the row's subReportId. It equals the ll id, which the
                // result uses to find the row again.
                bundle.putInt("llId", Integer.parseInt(v.getTag(R.id.KEY_SUB_PLAN_POS).toString()));
                bundle.putBoolean("bIfAdd", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SUB_REPORT_EDIT);
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.report_add_detail_title_img);
        imageView.setId(subReportId + 77758);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation first. It then removes the item and the whole
                // inflated row through the tags set below. Errors are only printed.
                final View v1 = v;
                final AlertDialog dialog = new AlertDialog(activity);
                dialog.setTitle("提示")
                        .setMsg("您确认要删除该汇报明细吗??")
                        .setLeftBtnText("确定")
                        .setRightBtnText("取消")
                        .setLeftBtnListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    subReportList.remove((SubReport) v1
                                            .getTag(R.id.KEY_SUB_PLAN_DOMAIN));
                                    reportAddSub
                                            .removeView((View) v1
                                                    .getTag(R.id.KEY_SUB_PLAN_VIEW));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setRightBtnListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

            }
        });

        // The tags connect the row's views: the title knows its item, its icon id and its
        // position, the container knows the title id, and the icon knows the inflated view it
        // removes.
        textView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport);
        textView.setTag(R.id.KEY_SUB_PLAN_IMAGEVIEW_ID, subReportId + 77758);
        textView.setTag(R.id.KEY_SUB_PLAN_POS, subReportId);
        ll.setTag(R.id.KEY_SUB_PLAN_TITLE_ID, textView.getId());
        ll.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport);
        ll.setId(subReportId);
        view.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport);
        view.setTag(R.id.KEY_SUB_PLAN_TITLE_ID, textView.getId());
        imageView.setTag(R.id.KEY_SUB_PLAN_VIEW, view);
        imageView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport);
        // The view is attached before the item is listed, so list order follows display order.
        reportAddSub.addView(view);
        subReportList.add(subReport);
    }


    /**
     * Refills the shared type list with six entries whose ids run from day to other. "report"
     * gives report labels; any other argument gives plan labels with the same ids.
     */
    public static void getPlanReportType(String type) {

        mPlanReportList.clear();
        Map<String, String> map;

        if (type.equals("report")) {
            map = new HashMap<String, String>();
            map.put("title", "日汇报");
            map.put("id", "day");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "周汇报");
            map.put("id", "week");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "月汇报");
            map.put("id", "month");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "季汇报");
            map.put("id", "season");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "年汇报");
            map.put("id", "year");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "其他汇报");
            map.put("id", "other");
            mPlanReportList.add(map);


        } else {

            map = new HashMap<String, String>();
            map.put("title", "日计划");
            map.put("id", "day");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "周计划");
            map.put("id", "week");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "月计划");
            map.put("id", "month");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "季计划");
            map.put("id", "season");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "年计划");
            map.put("id", "year");
            mPlanReportList.add(map);
            map = new HashMap<String, String>();
            map.put("title", "其他计划");
            map.put("id", "other");
            mPlanReportList.add(map);

        }

    }

    /**
     * Maps the chosen upload menu entry to operType: camera 1, gallery 2, local file 3. Without
     * the needed permission it returns early, and an unknown id keeps 0.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String menuId = Constants.UPLOAD_MENU_LIST.get(position).get("id");
            int ttype = 0;
            switch (menuId) {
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
                default:
                    break;
            }

            if (mPopupWindow != null) mPopupWindow.dismiss();

            // The current objectId is passed so new uploads join the same group. The upload screen
            // returns the file under REQUEST_CODE_FILE.
            intent = new Intent(activity, FileUploadActivity.class);
            intent.putExtra("operType", ttype);
            intent.putExtra("objectId", objectId);
            intent.putExtra("appCode", "1900");
            intent.putExtra("uploadType", 1);

            startActivityForResult(intent, REQUEST_CODE_FILE);
        }
    };

    /**
     * 删除操作弹出框
     */
    private void confirmDelete(View v) {

        // The FileInfo comes from the tag set in loadAttach. Its name is lowercased only for the
        // confirmation text.
        FileInfo file = (FileInfo) v.getTag();

        mTipDialog = new TipDialog(
                getApplicationContext(),
                0.8,
                0.35,
                "您确定要删除该文件("
                        + file.getFileName()
                        .toLowerCase() + ")吗?",
                null, null, new DelClickListener(file, v)).getInstance();

    }

    /**
     * Holds the file and its delete button until the user confirms, then dismisses the dialog and
     * starts the server delete.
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
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            deleteAttach(file.getFileId(), file, view);
        }
    }

    /**
     * Asks the server to delete the attachment and removes its row only on a success response. No
     * progress dialog is shown, and both request failures and thrown errors end in the same toast.
     */
    private void deleteAttach(String fileId, final FileInfo file, final View v) {
        FileClient fileClient = new FileClient();

        try {
            AsyncHttpclient.post(
                    Cache.ATTACHMENT_DELETE_ADDRESS,
                    fileClient.deleteFileParams(fileId, "1"),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, String responseString,
                                              Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(activity, "删除附件失败!",
                                    Constants.TOAST_TYPE.INFO, 1);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                // Anything before the first `{"` is dropped, so only the JSON
                                // object is handed to getResult.
                                String responseInfo = responseString.substring(responseString.indexOf("{\""));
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
     * 添加附件
     */
    private void loadAttach(FileInfo file) {
        // Appends one attachment row with a type icon, the name with its size in blue, and a
        // delete button tagged with the file. Rows after the first are preceded by a separator
        // view, so three files give row, separator, row, separator, row. The scroll view then
        // moves to the new row.
        try {

            if (filesLayout.getChildCount() > 0) {
                View view2 = new View(this);
                // LP_FW_1_H is inherited and shared, so these margins apply to every separator
                // added with it.
                LP_FW_1_H.setMargins(0, 5, 0, 5);
                view2.setTag("" + (pos++));
                filesLayout.addView(view2, LP_FW_1_H);
            }
            LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.list_item_file_edit, null);
            fileIconImageView = (ImageView) view
                    .findViewById(R.id.iv_icon);
            // The icon is chosen from the extension, taken from the last "." of the name onwards.
            fileIconImageView.setBackgroundResource(AndroidHelper.getTypePic(file.getFileName().substring(file.getFileName().lastIndexOf("."))));

            fileNameTv = (TextView) view
                    .findViewById(R.id.tv_title);

            fileDeleteBtn = (ImageView) view
                    .findViewById(R.id.iv_delete);
            String displayName = file.getFileName()
                    + " <font color='#245ebe'>(" + file.getFileSize()
                    + ")</span>";
            fileNameTv.setText(Html.fromHtml(displayName));
            fileDeleteBtn.setTag(file);
            fileDeleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete(v);
                }
            });
            view.setTag("" + (pos++));
            filesLayout.addView(view, LP_FW);
            filesLayout.setVisibility(View.VISIBLE);

            mAttacheLL.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            scrollView.scrollTo(location[0], location[1]);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除已上传的附件
     */
    private void removeAttach(FileInfo file, View view) {
        // Removes a row whose delete button was pressed, plus a separator next to it when other
        // rows remain. It takes the separator before the row, or index 1 when the row is first.
        // For example, with row0, separator, row1, removing row0 (index 0) deletes index 1 and
        // then row0.
        try {
            if (filesLayout.getChildCount() > 1) {// 还有其他附件时,同时移除相邻的分割线
                int p = filesLayout.indexOfChild((View) view.getParent());
                filesLayout
                        .removeView(filesLayout.getChildAt((p > 0) ? (p - 1)
                                : 1));
                pos--;
            }

            if (fileList != null && fileList.size() > 0) {
                fileList.remove(file);
            }
            // With no files left, objectId is cleared so the next upload starts a new group, and
            // the attachment sections are hidden.
            if (fileList != null && fileList.size() == 0) {
                objectId = "";
                filesLayout.setVisibility(View.GONE);
                mAttacheLL.setVisibility(View.GONE);
            }
            filesLayout.removeView((View) view.getParent());
            pos--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back goes through the same discard check instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        cancleReport();
    }

    /**
     * Routes child-screen results by request code. It handles new and edited detail items,
     * reviewer and recipient picks, uploaded files and the unwritten-report choice. A cancelled
     * edit still restores the original item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SUB_REPORT_ADD:
                    // A new item from the detail editor gets its own row and is added to
                    // subReportList.
                    SubReport subWorkplan2 = (SubReport) data.getExtras()
                            .get("subReport");

                    addSubReportUI(subWorkplan2);
                    break;

                case REQUEST_SUB_REPORT_EDIT:
                    // 编辑过后的汇报明细信息
                    SubReport subReport1 = (SubReport) data
                            .getExtras().get("subReport");
                    // Puts back the item taken out when the row was tapped. The row is then found
                    // by llId, and the new object replaces the old one in the tags of the
                    // container, title and delete icon.
                    subReportList.add(subReport1);

                    int llId = data.getExtras().getInt("llId");
                    LinearLayout ll = (LinearLayout) reportAddSub
                            .findViewById(llId);
                    ll.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport1);

                    TextView tv = (TextView) reportAddSub
                            .findViewById(Integer.parseInt(ll.getTag(R.id.KEY_SUB_PLAN_TITLE_ID).toString()));
                    tv.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport1);
                    ImageView imageView = (ImageView) reportAddSub
                            .findViewById(Integer.parseInt(tv.getTag(R.id.KEY_SUB_PLAN_IMAGEVIEW_ID).toString()));
                    imageView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport1);

                    tv.setText("点击编辑汇报明细信息");
                    // The incomplete note is rebuilt from the returned flag. The colour span here
                    // runs from just after "(" to just before the last character.
                    if (!subReport1.getbIfProperty()) {
                        tv.append("\n");
                        tv.append("(该汇报明细未填写完整)");
                        String s = tv.getText().toString();

                        SpannableStringBuilder style = new SpannableStringBuilder(s);
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkred)), s.indexOf("(") + 1, s.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        CharacterStyle span1 = new AbsoluteSizeSpan(20);
                        style.setSpan(span1, s.indexOf("("), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(style);

                    }
                    tv.getText().toString().trim();
                    break;

                case REQUEST_CHECKER:
                    // 审核人
                    if (!Cache.conUnitSel.isEmpty()) {
                        for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                            String orgId = c.getKey();
                            for (Map.Entry<String, Contact> entry : c.getValue().entrySet()) {
                                getUserIdAndNameByDeptId(orgId, entry.getValue().getDeptCode());
                            }
                        }
                    }
                    copyMapData(Cache.conUnitSel, checkerUnitSel, true);
                    copyMapData(Cache.conPersonSel, checkerPerSel, true);
                    new InitSelPerson().execute(new String[]{"checker"});
                    break;
                case REQUEST_PYCOPY:
                    // 抄送人
                    if (!Cache.conUnitSel.isEmpty()) {
                        for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                            String orgId = c.getKey();
                            for (Map.Entry<String, Contact> entry : c.getValue().entrySet()) {
                                getUserIdAndNameByDeptId(orgId, entry.getValue().getDeptCode());
                            }
                        }
                    }
                    // Same flow as the reviewer case, but the copy goes into the recipient maps
                    // and InitSelPerson runs with "pyCopy".
                    copyMapData(Cache.conUnitSel, copyUnitSel, true);
                    copyMapData(Cache.conPersonSel, copyPerSel, true);

                    new InitSelPerson().execute(new String[]{"pyCopy"});
                    break;

                case REQUEST_CODE_FILE:
                    filesLayout.setVisibility(View.VISIBLE);
                    // The returned objectId replaces the stored one. The file is appended and
                    // rendered.
                    objectId = data.getStringExtra("objectId");
                    FileInfo file = (FileInfo) data
                            .getSerializableExtra("fileInfo");
                    fileList.add(file);
                    loadAttach(file);

                    break;

                case REQUEST_NOT_WRITE: {
                    // Switches the screen to the chosen existing report. It clears the shared and
                    // local selections and the recipient text before reloading, and bIfNotWrite
                    // locks the fixed fields.
                    reportId = data.getStringExtra("id");
                    notWriteTextView.setVisibility(View.GONE);
                    bIfNotWrite = true;
                    Cache.conUnitSel.clear();
                    Cache.conPersonSel.clear();
                    checkerUnitSel.clear();
                    checkerPerSel.clear();
                    copyUnitSel.clear();
                    copyPerSel.clear();
                    pyCopyUser.setText("");
                    reportEditData();
                    break;
                }
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_SUB_REPORT_EDIT:
                    // 编辑过后的汇报明细信息
                    if (!data.getExtras().getBoolean("bIfAdd")) {
                        SubReport subReport1 = (SubReport) data
                                .getExtras().get("subReport");
                        subReportList.add(subReport1);
                        int llId = data.getExtras().getInt("llId");
                        LinearLayout ll = (LinearLayout) reportAddSub
                                .findViewById(llId);
                        ll.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport1);

                        TextView tv = (TextView) reportAddSub
                                .findViewById(Integer.parseInt(ll
                                        .getTag(R.id.KEY_SUB_PLAN_TITLE_ID)
                                        .toString()));
                        tv.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport1);
                        ImageView imageView = (ImageView) reportAddSub
                                .findViewById(Integer.parseInt(tv.getTag(R.id.KEY_SUB_PLAN_IMAGEVIEW_ID).toString()));
                        imageView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subReport1);
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * The popup version of the type choice. It maps the entry id from mPlanReportList to a code.
     * Unlike the spinner branch, "other" clears the period and does not reset the dates
     * afterwards.
     */
    private AdapterView.OnItemClickListener clickListenerType = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportDisplayInfo.setVisibility(View.VISIBLE);
            reportSatrtTimeInfo.setVisibility(View.GONE);
            reportEndTimeInfo.setVisibility(View.GONE);
            String typeId = mPlanReportList.get(position).get("id");

            switch (typeId) {
                case "day":
                    reportType.setText("日汇报");
                    reportDisplay.setText("");
                    strReportType = "0";
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                    break;
                case "week":
                    reportType.setText("周汇报");
                    reportDisplay.setText("");
                    strReportType = "1";
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                    break;
                case "month":
                    reportType.setText("月汇报");
                    strReportType = "2";
                    reportDisplay.setText("");
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                    break;
                case "season":
                    reportType.setText("季汇报");
                    strReportType = "3";
                    reportDisplay.setText("");
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                    break;
                case "year":
                    reportType.setText("年汇报");
                    strReportType = "4";
                    reportDisplay.setText("");
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                    break;
                case "other":
                    reportType.setText("其他汇报");
                    reportDisplay.setText("");
                    strReportType = "5";
                    if (bIfSwitch) {
                        setTypeStringByReportType(strReportType);
                    }
                    break;
                default:
                    break;
            }

            if (mPopupWindow != null) mPopupWindow.dismiss();
        }
    };
    /**
     * Copies the title of the tapped entry into the period field for positions 0 to 3; other
     * positions only close the popup.
     */
    private AdapterView.OnItemClickListener clickListenerWeek = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportDisplayInfo.setVisibility(View.VISIBLE);
            reportSatrtTimeInfo.setVisibility(View.GONE);
            reportEndTimeInfo.setVisibility(View.GONE);

            switch (position) {
                case 0: {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(0);
                    reportDisplay.setText(map.get("title"));

                    break;
                }
                case 1: {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(1);
                    reportDisplay.setText(map.get("title"));
                    break;
                }
                case 2: {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(2);
                    reportDisplay.setText(map.get("title"));
                    break;
                }
                case 3: {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(3);
                    reportDisplay.setText(map.get("title"));
                    break;
                }
                default:
                    break;
            }

            if (mPopupWindow != null) mPopupWindow.dismiss();
        }
    };
    /**
     * Same as the weekly listener, but only positions 0 to 2 are copied.
     */
    private AdapterView.OnItemClickListener clickListenerMonth = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportDisplayInfo.setVisibility(View.VISIBLE);
            reportSatrtTimeInfo.setVisibility(View.GONE);
            reportEndTimeInfo.setVisibility(View.GONE);

            switch (position) {
                case 0: {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(0);
                    reportDisplay.setText(map.get("title"));
                    break;
                }
                case 1: {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(1);
                    reportDisplay.setText(map.get("title"));
                    break;
                }
                case 2: {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(2);
                    reportDisplay.setText(map.get("title"));
                    break;
                }
                default:
                    break;
            }

            if (mPopupWindow != null) mPopupWindow.dismiss();
        }
    };


    /**
     * 异步处理批阅人抄送人数据
     */
    private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {

        /**
         * Builds the comma-joined ids and names for one role from its person selection map.
         * Same-organisation contacts give bare ids and names. Others give "ACCOUNTUSER_" plus the
         * id, and the name prefixed with the organisation name in 【】. For example, own id 12 named
         * A and another org's id 40 named B in org O give "12,ACCOUNTUSER_40" and "A,【O】B".
         */
        Map<String, Contact> map = null;
        String sign;
        StringBuffer ids;
        StringBuffer users;
        String names;
        String nameIds;
        Map<String, LinkedHashMap<String, Contact>> conMap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ids = new StringBuffer();
            users = new StringBuffer();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean b;
            try {
                sign = params[0];
                // The sign chooses which map to read and, in onPostExecute, which fields to
                // update.
                if (sign.equals("checker")) {
                    conMap = checkerPerSel;
                } else if (sign.equals("pyCopy")) {
                    conMap = copyPerSel;
                }


                if (!conMap.isEmpty()) {
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conMap.entrySet()) {
                        for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                            String orgId = c.getKey();
                            if (orgId.equals(Cache.ORG_ID)) {
                                ids.append(cc.getValue().getDeptId()).append(",");
                                users.append(cc.getValue().getDeptName()).append(",");
                            } else {
                                ids.append("ACCOUNTUSER" + "_").append(cc.getValue().getDeptId()).append(",");
                                users.append("【" + getOrgNameByDeptId(orgId) + "】").append(cc.getValue().getDeptName()).append(",");
                            }
                        }
                    }

                    names = users.toString();
                    nameIds = ids.toString();
                    // Drops the trailing comma added after the last entry. An empty map instead
                    // yields empty strings, which clears that role's selection.
                    names = names.substring(0, names.lastIndexOf(","));
                    nameIds = nameIds.substring(0, nameIds.lastIndexOf(","));
                } else {
                    names = "";
                    nameIds = "";
                }
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }

            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Results are applied on the UI thread. A failure leaves the previous ids, names and
            // field text unchanged.
            if (result) {
                if (sign.equals("checker")) {
                    checkerNames = names;
                    checkerIds = nameIds;
                    pyUser.setText(checkerNames);

                } else if (sign.equals("pyCopy")) {
                    sharerNames = names;
                    sharerIds = nameIds;
                    pyCopyUser.setText(sharerNames);
                }

                map = null;

            }
        }
    }

    /**
     * 获取未写汇报列表
     */
    private class getNotWritePlan extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在获取未写汇报,请稍候...", false);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            boolean b = false;
            try {
                resInfo = reportClient.getNotWriteList(pageNo);
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    b = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This text is kept in the shared msg field, which reportSaveData and
                // reportEditData also check before the server's message.
                msg = "获取未写汇报失败!";
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                if (result) {
                    List<Map<String, String>> tmpList = resInfo
                            .getList("REPORT_LIST");

                    // NEXT_PAGE is stored as returned. The page number is advanced only when rows
                    // came back.
                    nextPageNo = resInfo.getString("NEXT_PAGE");
                    if (tmpList != null && tmpList.size() > 0) {
                        pageNo = String.valueOf((Integer.parseInt(pageNum) + 1));
                        for (Map<String, String> resMap : tmpList) {
                            String showText = resMap.get("REPORT_TITLE")
                                    + "  (" + resMap.get("RULE_CREATER")
                                    + "要求你写的汇报)";
                            Map<String, String> m = new HashMap<String, String>();
                            m.put("show", showText);
                            m.put("id", resMap.get("REPORT_ID").toString());

                            list.add(m);
                        }

                    } else {
                        showToast(activity, "您没有未写汇报!",
                                Constants.TOAST_TYPE.INFO, 0);
                    }
                } else if (StringHelper.isNotBlank(msg)) {
                    showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 0);
                } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                    showToast(activity, resInfo.getMsg(),
                            Constants.TOAST_TYPE.ALERT, 0);
                } else {
                    showToast(activity, "获取未写汇报失败!",
                            Constants.TOAST_TYPE.ALERT, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, "获取未写汇报失败!", Constants.TOAST_TYPE.ALERT, 0);
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

}
