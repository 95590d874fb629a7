/*
 * Shows one collaboration document as a read-only form. onCreate checks the intent extras, then
 * DocDetailTask fetches the form JSON and the attachment list through CollborateClient on a
 * background thread. The task folds rows whose MULTI_ID share a prefix into table entries and
 * stores the result in mFieldList. updateUI hands that list to initDocField, where
 * setDynamicWidget turns each entry into a disabled widget or an embedded table list. Value
 * widgets are kept in mWidgetMap by field ID so refreshDateUI can evaluate a two-field subtraction
 * formula and write the day count into a computed field. A rotating menu button toggles a slide-in
 * toolbar whose flow and opinion buttons open CollborateFlowsActivity and CollborateOptionActivity
 * with ids taken from the response.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.CollabrateTableListAdapter;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.components.animation.OptAnimation;
import com.bribetor.components.timepicker.DateTimePickerDialog;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * State is filled in two phases: intent extras in onCreate, then server data in
 * DocDetailTask.doInBackground, which has to finish before updateUI reads mFieldList, mFileList
 * and mIsExistDoc.
 */
public class CollborateViewActivity extends BaseActivity {
    /**
     * 公文类型
     */
    private String mDocType;

    /**
     * 任务ID
     */
    private String mTaskId;
    /**
     * 公文编号
     */
    private String mDocId;
    /**
     * 公文标题
     */
    private String mDocTitle;
    /**
     * 公文类型
     */
    private String mCollborateTitle;
    /**
     * 公文种类
     */
    private String mCollborateKind;
    /**
     * 公文表单JSON
     */
    private String mDocJson;
    /**
     * 工作流ID
     */
    private String mWorkflowId;
    /**
     * Workflow state from the DOCUMENT_STATE response key, passed on together with mWorkflowId
     * when the flow view opens.
     */
    private String mDocumentState;
    /**
     * 是否存在当前公文
     */
    private String mIsExistDoc;
    /**
     * 表单属性拼装
     */
    private LinearLayout mFieldsLayout;
    /**
     * 附件列表
     */
    private LinearLayout mFilesLayout;
    /**
     * 客户端请求
     */
    private CollborateClient mClient;
    /**
     * Jackson mapper used in the background task to parse the DOC_JSON string into a list of field
     * maps.
     */
    private ObjectMapper op;
    /**
     * 公文标题栏
     */
    private TextView mCollTopTitleView;

    /**
     * 表单内容
     */
    public final String WIDGET_TYPE_TITLE = "title";
    /**
     * Each WIDGET_TYPE value is compared with a field's TYPE string in setDynamicWidget to choose
     * the widget to build; a title-type field stops once its label is styled.
     */
    public final String WIDGET_TYPE_LABEL = "text";
    public final String WIDGET_TYPE_INPUT = "input";
    public final String WIDGET_TYPE_TEXTAREA = "textarea";
    public final String WIDGET_TYPE_DATE = "date";
    public final String WIDGET_TYPE_DATEH = "dateH";
    public final String WIDGET_TYPE_DATEM = "dateM";
    public final String WIDGET_TYPE_TIME = "time";
    public final String WIDGET_TYPE_SELECT = "select";
    public final String WIDGET_TYPE_CHECKBOX = "checkbox";

    /**
     * Dialog ids understood by onCreateDialog: 0 builds a date picker and 1 builds a time picker.
     */
    public final int DATE_TYPE_DATE = 0;
    public final int DATE_TYPE_TIME = 1;

    /**
     * 意见展示
     */
    private LinearLayout mIdeaDispLayout;
    /**
     * 画布层
     */
    private FrameLayout mCanversLayout;
    /**
     * Popup
     */
    private LayoutInflater mInflater;
    private IOptAnimation iOptAnimation;

    /**
     * Value widgets (inputs, spinners, checkboxes, date buttons and table views) in the order they
     * were added to the form.
     */
    private List<View> mWidgetList = new ArrayList<View>();
    /**
     * Field maps to render, replaced as a whole by the background task; plain fields are given an
     * empty "multi" entry, which setDynamicWidget reads to tell them apart from table groups.
     */
    private List<Map<String, Object>> mFieldList = new ArrayList<Map<String, Object>>();
    /**
     * Attachments parsed from the DOC_FILE list, one FileInfo per row, rendered by updateUI.
     */
    private List<FileInfo> mFileList = new ArrayList<FileInfo>();

    /**
     * Field ID to the date string a picker opens on: the field's VALUE, or else the current time
     * from TimeHelper, updated after each picker result.
     */
    private HashMap<String, String> mDateMap = new HashMap<String, String>();
    /**
     * Set to "GONE" when a field of type file has VALUE "1", which hides the attachment list; any
     * other value leaves it empty.
     */
    private String mFileRowViewVisible = "";
    /**
     * Cleared when refreshDateUI finds that the first formula value sorts below the second, and
     * set again when a day count is computed.
     */
    boolean isDateCumpute = true;
    /**
     * Right-hand menu container, sized to the base-class height and width in initLayout.
     */
    LinearLayout optll;

    /**
     * Menu icons, each resized in initLayout to the same height and width as optll.
     */
    ImageView attachIv;
    ImageView flowsIv;
    ImageView optIv;
    ImageView rollbackIv;
    ImageView signIv;
    ImageView okIv;
    /**
     * Overlay shown while the toolbar is open; tapping it closes the toolbar by replaying the menu
     * button's click.
     */
    private FrameLayout canvasFl;

    private LinearLayout mRightLinearLayout;
    private LinearLayout mTopbarLinearLayout;
    /**
     * Slide-in and slide-out animations for the toolbar, built in updateUI.
     */
    Animation showaction, hideaction;
    /**
     * Toolbar open state, flipped by the menu button; it stays null until updateUI sets it to
     * false.
     */
    Boolean menushowed;
    /**
     * Rotate the menu button from 0 to 45 degrees and back; both animations keep their end angle
     * after finishing.
     */
    private RotateAnimation anticlockwiseAm, antiopenwiseAm;
    /**
     * The input whose FORMTYPE is "6", which receives the computed day count; when several fields
     * qualify, the last one built wins.
     */
    EditText dateComputeET;
    /**
     * Field IDs and operators parsed from a CALC formula; for "[B]-[A]" these lists hold [B, A]
     * and [-].
     */
    List<String> formulaParams;
    List<String> formulaOperators;

    /**
     * Reads the document keys from the intent. taskId, docId and docKind are required, and a blank
     * one shows an alert and finishes without starting a request. mIsExistDoc starts at "-1", so
     * updateUI treats the record as missing unless the response replaces it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_collborate_deal);
        activity = this;

        mTaskId = getIntent().getStringExtra("taskId");
        mDocId = getIntent().getStringExtra("docId");
        mCollborateTitle = getIntent().getStringExtra("TEM_TYPE_NAME");
        mCollborateKind = getIntent().getStringExtra("docKind");
        mDocTitle = getIntent().getStringExtra("docTitle");
        mDocType = getIntent().getStringExtra("docType");

        if (StringHelper.isBlank(mTaskId) || StringHelper.isBlank(mDocId)
                || StringHelper.isBlank(mCollborateKind)) {
            showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.ALERT, 0);
            finish();
        } else {
            mClient = new CollborateClient();
            op = new ObjectMapper();
            mIsExistDoc = "-1";
            initLayout();
            new DocDetailTask().execute("");
        }
    }

    /**
     * Finds the form and attachment containers, wires the back and overlay clicks, and sizes the
     * menu icons. It runs before the task starts because initDocField and updateUI later fill
     * these views.
     */
    @SuppressWarnings("deprecation")
    private void initLayout() {
        // 设置title
        initCommonTopOptBar(new String[]{mCollborateTitle}, "", false, false);
        mFieldsLayout = (LinearLayout) findViewById(R.id.layout_doc);
        mFilesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
        mCollTopTitleView = (TextView) findViewById(R.id.tvtitle);
        mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
        commonTopOptBackTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerForContextMenu(mFilesLayout);
        // 下面底部区-bottom area
        canvasFl = (FrameLayout) findViewById(R.id.doc_deal_canvas_fl);
        // mRightLinearLayout is assigned in updateUI; the overlay becomes visible through the
        // toggle installed there.
        canvasFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRightLinearLayout.performClick();
            }
        });
        initOption();
        optll = (LinearLayout) findViewById(R.id.app_doc_right_popupwindow_ll);
        // Every menu view here gets the same height and width, both taken from the base class.
        ViewGroup.LayoutParams para = optll.getLayoutParams();
        para.height = height;
        para.width = width;
        optll.setLayoutParams(para);

        attachIv = (ImageView) findViewById(R.id.attach_image);
        para = attachIv.getLayoutParams();
        para.height = height;
        para.width = width;
        attachIv.setLayoutParams(para);
        optIv = (ImageView) findViewById(R.id.opt_image);
        para = optIv.getLayoutParams();
        para.height = height;
        para.width = width;
        optIv.setLayoutParams(para);

        flowsIv = (ImageView) findViewById(R.id.flow_image);
        para = flowsIv.getLayoutParams();
        para.height = height;
        para.width = width;
        flowsIv.setLayoutParams(para);

        rollbackIv = (ImageView) findViewById(R.id.rollback_image);
        para = rollbackIv.getLayoutParams();
        para.height = height;
        para.width = width;
        rollbackIv.setLayoutParams(para);

        signIv = (ImageView) findViewById(R.id.sign_image);
        para = signIv.getLayoutParams();
        para.height = height;
        para.width = width;
        signIv.setLayoutParams(para);

        okIv = (ImageView) findViewById(R.id.ok_image);
        para = okIv.getLayoutParams();
        para.height = height;
        para.width = width;
        okIv.setLayoutParams(para);


        // These six action buttons are hidden; the flow and opinion buttons stay, and forClick
        // dispatches their clicks.
        findViewById(R.id.btn_attach).setVisibility(View.GONE);
        findViewById(R.id.btn_rollback).setVisibility(View.GONE);
        findViewById(R.id.btn_sign).setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        findViewById(R.id.btn_transmit).setVisibility(View.GONE);
        findViewById(R.id.btn_notify).setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread after a successful load. A blank document id, or an IS_EXIST_DOC of
     * "-1", shows an alert and finishes. Otherwise the form is built before the attachments,
     * because building a file-type field is what sets mFileRowViewVisible.
     */
    private void updateUI() {
        if (StringHelper.isBlank(mDocId)) {
            showToast(activity, "获取内容出错！", Constants.TOAST_TYPE.ALERT, 0);
            finish();
        } else if ("-1".equals(mIsExistDoc)) {
            showToast(activity, "记录不存在！", Constants.TOAST_TYPE.ALERT, 0);
            finish();
        } else {
            initDocField();
            mCollTopTitleView.setText(mDocTitle);
            // 设置附件
            if (null != mFileList && mFileList.size() > 0) {
                // After the rows are built, the visibility switch applies the file field that
                // initDocField read.
                setFileRowView(mFilesLayout, this, mFileList, 1);
                if (mFileRowViewVisible.equals("GONE")) {
                    mFilesLayout.setVisibility(View.GONE);
                } else {
                    mFilesLayout.setVisibility(View.VISIBLE);
                }
            }
            // Same id as optll, so this is the same menu container looked up again.
            mRightLinearLayout = (LinearLayout) findViewById(R.id.app_doc_right_popupwindow_ll);
            mTopbarLinearLayout = (LinearLayout) findViewById(R.id.layout_toolbar);

            // Y moves from one own height below to zero, so the toolbar slides up into place;
            // hideaction runs the same path in reverse.
            showaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
            showaction.setDuration(400);

            hideaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            hideaction.setDuration(400);

            menushowed = false;

            LinearInterpolator lin = new LinearInterpolator();
            anticlockwiseAm = new RotateAnimation(0, 45,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anticlockwiseAm.setDuration(300);// 设置动画持续时间
            anticlockwiseAm.setFillAfter(true);
            anticlockwiseAm.setInterpolator(lin);
            antiopenwiseAm = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            antiopenwiseAm.setDuration(300);
            antiopenwiseAm.setFillAfter(true);
            antiopenwiseAm.setInterpolator(lin);
            // Each click flips menushowed. Opening rotates the button to 45 degrees and shows the
            // toolbar and the overlay; closing undoes all three.
            mRightLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menushowed) {
                        menushowed = false;
                        mRightLinearLayout.startAnimation(antiopenwiseAm);
                        mTopbarLinearLayout.setVisibility(View.GONE);
                        mTopbarLinearLayout.startAnimation(hideaction);
                        canvasFl.setVisibility(View.GONE);
                    } else {
                        menushowed = true;
                        mRightLinearLayout.startAnimation(anticlockwiseAm);
                        mTopbarLinearLayout.setVisibility(View.VISIBLE);
                        mTopbarLinearLayout.startAnimation(showaction);
                        canvasFl.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Builds every field in mFieldList into mFieldsLayout in order. If a formula and a target
     * input were found, it then fills the target with the computed day count. That step has to
     * come after the loop because it reads the widgets through mWidgetMap. Any exception stops the
     * remaining fields and is only printed.
     */
    private void initDocField() {
        mFieldsLayout = (LinearLayout) findViewById(R.id.layout_doc);
        try {
            // These margins apply to the shared LP_FW used by the input, select and date widgets;
            // the label and checkbox code declares its own local LP_FW.
            LP_FW.topMargin = 10;
            LP_FW.bottomMargin = 10;

            for (Map<String, Object> m : mFieldList) {
                setDynamicWidget(m, this, mFieldsLayout);
            }
            // 只有服务器端配置了公式,页面才打印公式值到日期段内
            if (null != formulaParams && null != dateComputeET) {
                refreshDateUI(dateComputeET);
            }

        } catch (Exception e) {
            // 记录完整异常堆栈信息
            e.printStackTrace();
        }
    }

    /**
     * Closes the toolbar first by replaying the menu button's click, then opens the flow or
     * opinion screen for the pressed button; other ids only close the toolbar.
     */
    @Override
    public void forClick(View v) {
        mRightLinearLayout.performClick();
        switch (v.getId()) {
            // 流程
            case R.id.btn_flows:
                viewFlows();
                break;
            // 意见
            case R.id.btn_option:
                viewOptions();
                break;
            default:
            break;
        }
    }

    /**
     * Opens the opinion list for this document, passing docId and docType.
     */
    private void viewOptions() {
        this.intent = new Intent(this, CollborateOptionActivity.class);
        this.intent.putExtra("docId", mDocId);
        this.intent.putExtra("docType", mDocType);
        startActivity(intent);
    }

    /**
     * Opens the flow view with the workflow id and state from the response; both are null until
     * the task succeeds.
     */
    private void viewFlows() {
        this.intent = new Intent(this, CollborateFlowsActivity.class);
        this.intent.putExtra("workflowId", mWorkflowId);
        this.intent.putExtra("documentState", mDocumentState);
        startActivity(intent);
    }



    /**
     * Working state handed to CollabrateUtil.bulidMultMap while the task groups table rows;
     * multTableMap is appended to the field list when a group ends.
     */
    List<Map<String, String>> multTableList = new ArrayList<>();                //当前表所有数据，table用

    Map<String, Object> multTableMap = new HashMap<>();

    /**
     * Adapter and row lists of the table built most recently; each table field replaces them.
     */
    CollabrateTableListAdapter collabrateTableListAdapter = null;
    ArrayList<Map<String, String>> tableRows = null;
    ArrayList<Map<String, String>> listData = null;
    /**
     * 造字段属性
     *
     * @param m
     * @param context
     * @param formLayout
     */
    void setDynamicWidget(Map<String, Object> m, Context context, LinearLayout formLayout) {
        // A missing "multi" key throws on toString and the exception is swallowed, leaving the
        // empty string that marks a plain field.
        String multi = "";
        try {
            multi = m.get("multi").toString();
        } catch (Exception e) {
        }
        if (!"".equals(multi)) {
            tableRows = (ArrayList<Map<String, String>>) m.get("multiList");
            // The adapter works on a copy of the rows, while tableRows.size() passes the original
            // row count.
            List copyedList = CollabrateUtil.copyTableRow(tableRows); // 复制一份
            listData = new ArrayList<>();
            listData.addAll(copyedList);

            View tableListView = this.getLayoutInflater().inflate(R.layout.collabrate_table_listview, null);
            ListView listView = (ListView) tableListView.findViewById(R.id.new_listview);
            collabrateTableListAdapter = new CollabrateTableListAdapter(CollborateViewActivity.this, listData, tableRows.size(), null, false, true);
            listView.setAdapter(collabrateTableListAdapter);
            // Sizes the list to the full height of its rows so that all of them show inside the
            // form.
            setListViewHeightBasedOnChildren(listView);
            collabrateTableListAdapter.notifyDataSetChanged();

            formLayout.addView(CollborateViewActivity.this.getLayoutInflater().inflate(R.layout.height20_line, null));
            formLayout.addView(tableListView);
            formLayout.addView(CollborateViewActivity.this.getLayoutInflater().inflate(R.layout.height1_line, null));
            tableListView.setTag(multi);
            mWidgetList.add(tableListView);

        } else {

            String id = CollabrateUtil.getString(m, "ID");
            String name = CollabrateUtil.getString(m, "NAME");
            final String value = CollabrateUtil.getString(m, "VALUE");
            String right = CollabrateUtil.getString(m, "RIGHT");
            String type = CollabrateUtil.getString(m, "TYPE");
            // True when RIGHT is "HIDDEN"; in that case each widget below is set to GONE and the
            // gray separator is skipped.
            boolean visible = right.equals("HIDDEN");

            String formType = CollabrateUtil.getString(m, "FORMTYPE");
            String cals = CollabrateUtil.getString(m, "CALC");

            // Only a field with FORMTYPE "6" and a CALC formula sets the formula. For CALC "[END]
            // - [START]", the first pattern yields END and START and the second yields "-", each
            // trimmed.
            if (StringHelper.isNotBlank(formType) && formType.equals("6") && StringHelper.isNotBlank(cals)) {
                formulaParams = getFormulaParams("(?<=\\[)(.+?)(?=\\])", cals);  //取数服务公式中表单ID值对
                formulaOperators = getFormulaParams("(?<=\\])(.+?)(?=\\[)", cals);  //取运算符值对
            }

            // Every type except checkbox gets a name label; a checkbox shows its name as its own
            // text.
            if (!"checkbox".equals(type)) {
                final TextView nameTv = new TextView(context);
                nameTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                nameTv.setTextAppearance(context, R.style.item_key_text);
                nameTv.setEnabled(false);
                LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LP_FW.setMargins(20, 10, 10, 10);
                nameTv.setPadding(0, 10, 10, 10);
                nameTv.setTextSize(18);
                nameTv.setLayoutParams(LP_FW);

                nameTv.setText(name);
                // 这里设置隐藏样式
                if (!visible) {
                    // A 20-pixel gray strip separates visible fields; hidden fields get none.
                    TextView textView = new TextView(this);
                    textView.setBackgroundColor(CollborateViewActivity.this.getResources().getColor(R.color.bg_gray));
                    textView.setWidth(500);
                    textView.setHeight(20);
                    textView.setEnabled(false);
                    formLayout.addView(textView, LP_FF);
                }

                if (visible) {
                    nameTv.setVisibility(View.GONE);
                }
                // A title field is restyled, and the method returns here before the label is
                // added.
                if (type.equals(WIDGET_TYPE_TITLE)) {
                    nameTv.setTextAppearance(this, R.style.common_edit_title);
                    return;
                }
                formLayout.addView(nameTv, LP_FW);
                // Registered under the field ID first; a value widget for the same ID overwrites
                // this entry, so only label-only types such as text keep it.
                mWidgetMap.put(id, nameTv);
            }
            // 这是可编辑内容区,即有下边线那部分
            if (type.equals(WIDGET_TYPE_INPUT) || type.equals(WIDGET_TYPE_TEXTAREA)) {
                drawLinefine(visible, this, formLayout);
                EditText inputET = new EditText(context);
                inputET.setTag(id);
                inputET.setTextAppearance(this, R.style.item_vlue_text);
                inputET.setGravity(Gravity.CENTER_VERTICAL);
                if (!TextUtils.isEmpty(value)) {
                    inputET.setText(value);
                }

                if (type.equals(WIDGET_TYPE_TEXTAREA)) {
                    inputET.setMinLines(5);
                    inputET.setGravity(Gravity.TOP);
                }

                // 这里设置隐藏样式
                if (visible) {
                    inputET.setVisibility(View.GONE);
                }
                inputET.setTextColor(context.getResources().getColor(R.color.main_text_grey_color));
                if (type.equals(WIDGET_TYPE_INPUT)) {
                }
                inputET.setEnabled(false);
                // This input becomes the computed-days target; refreshDateUI writes into it once
                // all fields exist.
                if (null != formType && formType.equals("6")) {
                    dateComputeET = inputET;
                }
                inputET.setPadding(20, 0, 0, 0);
                inputET.setTextSize(15);
                formLayout.addView(inputET, LP_FW);
                mWidgetList.add(inputET);
                mWidgetMap.put(id, inputET);

            } else if (type.equals(WIDGET_TYPE_SELECT)) {
                drawLinefine(visible, this, formLayout);
                final Spinner sel = new Spinner(context);

                sel.setTag(id);
                // VALUE is a comma-separated option list, so "A,B,C" yields three entries, and the
                // spinner shows the first by default.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        R.layout.simple_spinner_new_item_sn, value.split(",")) {
                };
                adapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sel.setAdapter(adapter);
                // Restyles whichever row view is shown as the selection.
                sel.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View selectedView, int position, long id) {
                        TextView v = (TextView) selectedView;
                        v.setTextSize(15);
                        v.setTextColor(context.getResources().getColor(R.color.app_doc_info_col));
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                // 这里设置隐藏样式
                if (visible) {
                    sel.setVisibility(View.GONE);
                }

                sel.setBackgroundColor(getResources().getColor(R.color.halftransparent));
                sel.setEnabled(false);
                formLayout.addView(sel, LP_FW);
                mWidgetList.add(sel);
                mWidgetMap.put(id, sel);
            } else if (type.equals(WIDGET_TYPE_CHECKBOX)) {
                // 这里设置隐藏样式
                if (!visible) {
                    TextView textView = new TextView(this);
                    textView.setBackgroundColor(CollborateViewActivity.this.getResources().getColor(R.color.bg_gray));
                    textView.setWidth(500);
                    textView.setHeight(20);
                    formLayout.addView(textView, LP_FF);
                }
                CheckBox cb = new CheckBox(this);
                cb.setTag(id);
                cb.setText(name);
                cb.setEnabled(false);
                cb.setGravity(Gravity.CENTER_VERTICAL);
                cb.setButtonDrawable(R.drawable.common_checkbox_selector);
                cb.setTextColor(getResources().getColor(R.color.black));
                LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LP_FW.setMargins(20, 10, 10, 10);
                // Checked only when VALUE is exactly "1"; an empty or any other value leaves it
                // unchecked.
                if (!TextUtils.isEmpty(value)) {
                    if (value.equals("1")) {
                        cb.setChecked(true);
                    }
                }
                formLayout.addView(cb, LP_FW);
                mWidgetList.add(cb);
                mWidgetMap.put(id, cb);
                if (visible) {
                    cb.setVisibility(View.GONE);
                }

            } else if (type.equals(WIDGET_TYPE_DATE)
                    || type.equals(WIDGET_TYPE_DATEH)
                    || type.equals(WIDGET_TYPE_DATEM)
                    || type.equals(WIDGET_TYPE_TIME)) {
                final Button btn = new Button(context);
                btn.setTag(id);
                btn.setEnabled(false);
                btn.setTextColor(getResources().getColor(R.color.main_text_grey_color));
                btn.setBackgroundColor(getResources().getColor(R.color.white));
                btn.setMaxHeight((int) getResources().getDimension(R.dimen.edit_height));
                btn.setGravity(Gravity.LEFT);
                // mDateMap gets an entry in both branches, so the picker below has a default even
                // for an empty field.
                if (!TextUtils.isEmpty(value)) {
                    btn.setText(value);
                    mDateMap.put(id,value);
                } else {
                    mDateMap.put(id, TimeHelper.getCurrentTime());
                }

                // Picker mode: time maps to 1, dateH to 2, dateM to 3, and plain date also falls
                // back to 1.
                final int mode = type.equals(WIDGET_TYPE_TIME) ? 1
                        : type.equals(WIDGET_TYPE_DATEH) ? 2
                        : type.equals(WIDGET_TYPE_DATEM) ? 3
                        : 1;
                // The picker opens on mDateMap's value for this ID and writes the chosen string
                // back to both the map and the button.
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 处理日期时间相关等
                        Calendar c = Calendar.getInstance();
                        DateTimePickerDialog picker = new DateTimePickerDialog(
                                context, mode,
                                new DateTimePickerDialog.OnDateTimeSetListener() {
                                    @Override
                                    public void onDateSet(String datestr, int year, int month, int day, int hour, int minute) {
                                        mDateMap.put(id, datestr);
                                        btn.setText(datestr);
                                    }
                                });
                        picker.setDefaultValue(mDateMap.get(id));
                        picker.show();
                    }
                });
                // 这里设置隐藏样式
                if (visible) {
                    btn.setVisibility(View.GONE);
                }

                btn.setBackgroundColor(getResources().getColor(R.color.halftransparent));
                btn.setEnabled(false);
                formLayout.addView(btn, LP_FW);
                mWidgetList.add(btn);
                mWidgetMap.put(id, btn);
            } else if (type.equals("file")) {
                if (value.equals("1")) {
                    mFileRowViewVisible = "GONE";
                } else {
                    mFileRowViewVisible = "";
                }
            }

        }
    }

    /**
     * Returns every match of regStr in expression, trimmed and in order. With the lookaround
     * patterns used above, "[B] - [A]" gives B and A for the bracket pattern and "-" for the
     * operator pattern. An expression with no match gives an empty list.
     */
    public static List<String> getFormulaParams(String regStr, String expression) {        //分组取得公文中所有表达式，运算用
        List<String> ls = new ArrayList<String>();
        Pattern pattern = Pattern.compile(regStr);
        Matcher matcher = pattern.matcher(expression);
        while (matcher.find()) {
            ls.add(matcher.group().trim());
        }
        return ls;
    }

    /**
     * Field ID to its widget, filled by setDynamicWidget and read by refreshDateUI.
     */
    private HashMap<String, View> mWidgetMap = new HashMap<String, View>();


    /**
     * 是否将日期段值以UI形式改变,只有服务器端配置取值服务并且要显示
     */
    private void refreshDateUI(EditText editText) {
        // Reads the current text of each formula field in order; an ID with no widget leaves its
        // slot null.
        if (null != formulaParams && formulaParams.size() > 0) {
            String[] params = new String[formulaParams.size()];

            for (int i = 0; i < formulaParams.size(); i++) {
                String id = formulaParams.get(i);
                View mi = mWidgetMap.get(id);
                if (mi instanceof TextView) {
                    params[i] = ((TextView) mi).getText().toString();
                }
                if (mi instanceof EditText) {
                    params[i] = ((EditText) mi).getText().toString();
                }
                if (mi instanceof Button) {
                    params[i] = ((Button) mi).getText().toString();
                }
            }

            // Only the two-operand subtraction case is handled: both values non-blank and exactly
            // one operator, "-". The order test uses String.compareTo, so it matches time order
            // only when both values share one fixed-width format. If the first value sorts below
            // the second, an alert is shown and nothing is written.
            if (formulaParams.size() == 2 && formulaOperators != null && formulaOperators.size() == 1 && StringHelper.isNotBlank(params[0]) && StringHelper.isNotBlank(params[1]) &&
                    formulaOperators.get(0).equals("-")) {  //只处理一种情况，结束时间－开始时间=天差（天差）

                if (params[0].compareTo(params[1]) < 0) {
                    showToast(activity, "结束时间不能早于开始时间!", Constants.TOAST_TYPE.INFO, 1);
                    isDateCumpute = false;
                } else {

                    isDateCumpute = true;
                    try {
                        // The arguments are swapped relative to the formula, so params[1] is the
                        // start and params[0] the end. A parse failure is printed and leaves the
                        // input unchanged.
                        long daysBetween = TimeHelper.getDaysBetween(params[1],params[0]);
                        editText.setText(daysBetween + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    private Drawable dateIcon;

    /**
     * Loaded once and cached. Its bounds are set to the drawable's minimum size because drawing it
     * as a compound drawable requires explicit bounds.
     */
    private Drawable getDateIcon() {
        if (dateIcon == null) {
            dateIcon = getResources().getDrawable(R.drawable.meeting_apply_date);
            dateIcon.setBounds(0, 0, dateIcon.getMinimumWidth(), dateIcon.getMinimumHeight());
        }
        return dateIcon;
    }

    /**
     * Calendar and button shared between onCreateDialog and the picker callbacks; the callbacks
     * write their result into tmpBtn.
     */
    private Calendar c;
    private Button tmpBtn;

    /**
     * Builds a picker for dialog ids 0 and 1. It is seeded from tmpBtn's text when c already
     * exists and that text is non-blank, and otherwise from the current time. Other ids return
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // 根据情况重新设置默认日期
        if (c == null || StringHelper.isBlank(tmpBtn.getText().toString())) {
            c = Calendar.getInstance();
        } else {
            c.setTime(TimeHelper.parseDate(tmpBtn.getText().toString()));
        }
        switch (id) {
            case 0:
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = "";
                        String day = "";
                        // monthOfYear is zero-based, so values below 9 become one-digit months and
                        // get a leading zero: 2 becomes "03" and 9 becomes "10".
                        if (monthOfYear < 9) {
                            month = "0" + (monthOfYear + 1);
                        } else {
                            month = String.valueOf(monthOfYear + 1);
                        }
                        // Day of month is one-based: 7 becomes "07" and 12 stays "12".
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        tmpBtn.setText(year + "-" + month + "-" + day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                break;
            case 1:
                dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour = "";
                        String min = "";
                        // Hour and minute are zero-padded, so 7 and 5 give "07:05"; the final
                        // false argument makes the picker use 12-hour mode.
                        if (hourOfDay < 10) {
                            hour = "0" + hourOfDay;
                        } else {
                            hour = String.valueOf(hourOfDay);
                        }
                        if (minute < 10) {
                            min = "0" + minute;
                        } else {
                            min = String.valueOf(minute);
                        }
                        tmpBtn.setText(hour + ":" + min);
                        c.setTime(TimeHelper.convertToTime2(tmpBtn.getText() + " " + hour + ":" + min));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                break;
        }
        return dialog;
    }


    private void initPopMenuBtn() {

    }

    /**
     * Opens ColIdeaDialogActivity with no extras.
     */
    private void handWriteIdea() {
        intent = new Intent(this, ColIdeaDialogActivity.class);
        startActivity(intent);
    }

    /**
     * Static, so it outlives this activity; it is set from VIEW_HAND_WEB on a successful load and
     * cleared on back.
     */
    public static String mHandWriteWeb;
    /**
     * 文档与附件加载
     *
     */
    private class DocDetailTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Error text shown on failure, filled from the response or from the exception.
         */
        private String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = CustomProgressDialog.show(CollborateViewActivity.this, "", "数据加载中,请稍候...", true);
        }
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                resInfo = mClient.getView(mTaskId, mDocId, mDocType);
                if (null != resInfo && resInfo.getSuccess() == 0) {
                    mDocJson = resInfo.getString("DOC_JSON");
                    List<Map<String, Object>> datas = op.readValue(mDocJson, List.class);
                    List<Map<String, Object>> lists = new ArrayList<>();
                    String multi;
                    for (int i = 0; i < datas.size(); i++) {
                        Map<String, Object> data = datas.get(i);
                        try {
                            // The group key is MULTI_ID without its last underscore part, so
                            // "T1_3" gives "T1". A missing MULTI_ID or one with no underscore
                            // throws, which makes the field a plain one.
                            multi = data.get("MULTI_ID").toString();
                            multi = multi.substring(0, multi.lastIndexOf("_"));
                        } catch (Exception e) {
                            multi = null;
                        }
                        if (StringHelper.isNotBlank(multi)) {
                            // Consecutive rows with the same key are accumulated through
                            // bulidMultMap. The group is appended once the next row's key differs
                            // or is absent, which includes the last row, where datas.get(j)
                            // throws.
                            lists = CollabrateUtil.bulidMultMap(multTableList, multTableMap, multi, i, (List) datas, lists);
                            int j = i + 1;
                            String nextMulti;
                            try {
                                nextMulti = datas.get(j).get("MULTI_ID").toString();
                                nextMulti = nextMulti.substring(0, nextMulti.lastIndexOf("_"));
                            } catch (Exception e) {
                                nextMulti = "";
                            }

                            if (nextMulti.equals("") || !nextMulti.equals(multi)) {
                                if (multTableMap.size() > 0) {
                                    lists.add(multTableMap);
                                }
                            }
                        } else {
                            // Marks a plain field so that setDynamicWidget skips the table branch.
                            data.put("multi", "");
                            lists.add(data);
                        }
                    }
                    mFieldList = lists;
                    // Identifiers are overwritten with the server's values; mIsExistDoc is what
                    // updateUI checks against "-1".
                    mDocId = resInfo.getString("DOC_ID");
                    mWorkflowId = resInfo.getString("WORKFLOW_ID");
                    mDocumentState = resInfo.getString("DOCUMENT_STATE");
                    mIsExistDoc = resInfo.getString("IS_EXIST_DOC");

                    mHandWriteWeb = resInfo.getString("VIEW_HAND_WEB");

                    // 附件
                    List<Map<String, String>> lists2 = resInfo.getList("DOC_FILE");
                    if (null != lists2 && lists2.size() > 0) {
                        for (int i = 0; i < lists2.size(); i++) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFileId(lists2.get(i).get("DOC_FILE_ID"));
                            fileInfo.setFileName(lists2.get(i).get("DOC_FILE_NAME"));
                            fileInfo.setFileType(lists2.get(i).get("DOC_FILE_TYPE"));
                            fileInfo.setFileSize(lists2.get(i).get("DOC_FILE_SIZE"));
                            fileInfo.setaUrl(lists2.get(i).get("DOC_FILE_URL"));
                            mFileList.add(fileInfo);
                        }
                    }

                    return true;
                } else {
                    msg = resInfo.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = e.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result) {
                    updateUI();
                } else {
                    if (StringHelper.isBlank(msg)) {
                        msg = "数据获取失败！";
                    }
                    requestFailTips(resInfo, msg);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestFailTips(null, "数据获取失败！");
                finish();
            } finally {
                if (null != progressDialog) progressDialog.dismiss();
            }
        }
    }


    /**
     * 返回事件
     */

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the static hand-write link is then
        // cleared.
        super.onBackPressed();
        mHandWriteWeb = null;
        activity.finish();
    }

    /**
     * Popup-menu pieces used by initAnimation and getData.
     */
    Animation mAnimationTop, mAnimationBottom;
    public ScrollView mScrollView;
    private List<HashMap<String, String>> mMailMenuList;
    private Map<String, String> mFastLaunchMap;

    /**
     * Wires the top-right button to a popup menu that OptAnimation draws inside mCanversLayout.
     * mMailMenuList is passed as it stands, so getData has to run first for the menu to have
     * entries. The rotation animations are rebuilt at the end; the click handler reads them only
     * when clicked, so they exist by then.
     */
    private void initAnimation() {
        /**
         * 动画设置
         */
        mAnimationTop = AnimationUtils.loadAnimation(this, R.anim.opt_top_gradual);
        mAnimationBottom = AnimationUtils.loadAnimation(this, R.anim.opt_bottom_gradual);
        mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.opt_animation_scroll, null);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll);
        mScrollView.setOnTouchListener(OnTouchListener());
        mScrollView.setOnClickListener(onClick());
        mCanversLayout.setOnTouchListener(OnTouchListener());
        // Each click rebuilds the menu. Visibility 4 is INVISIBLE, 8 is GONE and 0 is VISIBLE, so
        // a shown menu is hidden and its views removed, and a hidden one is shown with the button
        // rotated to 45 degrees.
        commonTopOptRightBtn.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        mCanversLayout.removeAllViews();
                        OptAnimation optAnimation = new OptAnimation(view, CollborateViewActivity.this, AndroidHelper.getEqumentWidth(activity), mMailMenuList, new IOptAnimation() {

                            @Override
                            public void disApear(String tag) {
                                // Toggles the canvas the same way the button click does, but is
                                // called from inside OptAnimation.
                                if (mCanversLayout.getVisibility() != 4 && mCanversLayout.getVisibility() != 8) {
                                    mCanversLayout.setVisibility(4);
                                    mCanversLayout.startAnimation(mAnimationBottom);
                                    commonTopOptRightBtn.startAnimation(antiopenwiseAm);
                                } else {
                                    mCanversLayout.setVisibility(0);
                                    mCanversLayout.startAnimation(mAnimationTop);
                                    commonTopOptRightBtn.startAnimation(anticlockwiseAm);
                                }
                            }

                            @Override
                            public void toActivity(String type) {
                                new Intent();
                                if (type.equals("viewOptions")) {
                                    CollborateViewActivity.this.viewOptions();
                                } else if (type.equals("viewFlow")) {
                                    CollborateViewActivity.this.viewFlows();
                                }
                                commonTopOptRightBtn.startAnimation(antiopenwiseAm);
                                mCanversLayout.setVisibility(4);
                            }
                        });
                        optAnimation.contactInit();

                        mCanversLayout.addView(mScrollView);
                        if (mCanversLayout.getVisibility() != 4 && mCanversLayout.getVisibility() != 8) {
                            mCanversLayout.setVisibility(4);
                            mCanversLayout.startAnimation(mAnimationBottom);
                            commonTopOptRightBtn.startAnimation(antiopenwiseAm);
                            mCanversLayout.removeAllViews();
                        } else {
                            mCanversLayout.setVisibility(0);
                            mCanversLayout.startAnimation(mAnimationTop);
                            commonTopOptRightBtn.startAnimation(anticlockwiseAm);
                        }
                    }
                });
        // 第一个参数fromDegrees :动画旋转开始的角度(浮点型)
        //第二个参数toDegrees :动画旋转结束的角度(浮点型)
        //第三个参数pivotXType :动画在X轴旋转时的类型(整型)，有三个取值ABSOLUTE(绝对值，数值为多少就旋转到多少)、RELATIVE_TO_SELF(相对自身，0.5表示旋转到自身一半的位置)、RELATIVE_TO_PARENT(相对控件父容器的位置)
        //第四个参数pivotXValue :动画围绕哪个X轴坐标进行旋转(浮点型)
        //第五个参数pivotYType :动画在Y轴旋转时的类型(整型)，有三个取值ABSOLUTE(绝对值，数值为多少就旋转到多少)、RELATIVE_TO_SELF(相对自身，0.5表示旋转到自身一半的位置)、RELATIVE_TO_PARENT(相对控件父容器的位置)
        //第六个参数pivotYValue :动画围绕哪个Y轴坐标进行旋转(浮点型)
        LinearInterpolator lin = new LinearInterpolator();
        anticlockwiseAm = new RotateAnimation(0, 45,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anticlockwiseAm.setDuration(300);// 设置动画持续时间
        anticlockwiseAm.setFillAfter(true);
        anticlockwiseAm.setInterpolator(lin);
        antiopenwiseAm = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        antiopenwiseAm.setDuration(300);
        anticlockwiseAm.setFillAfter(true);
        antiopenwiseAm.setInterpolator(lin);
    }

    /**
     * Builds the two popup entries, each with a display name and a type string that toActivity
     * dispatches on.
     */
    public void getData() {
        mMailMenuList = new ArrayList<HashMap<String, String>>();
        mFastLaunchMap = new HashMap<String, String>();
        mFastLaunchMap.put("name", "查看意见");
        mFastLaunchMap.put("type", "viewOptions");
        mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
        mFastLaunchMap = new HashMap<String, String>();
        mFastLaunchMap.put("name", "查看流程");
        mFastLaunchMap.put("type", "viewFlow");
        mMailMenuList.add((HashMap<String, String>) mFastLaunchMap);
    }

    /**
     * Touch handler shared by the menu's scroll view and the canvas: a press on either hides the
     * canvas and rotates the button back. ACTION_DOWN and unlisted actions are consumed, while up,
     * cancel and move are not. The scroll view stops its parent from intercepting the gesture; the
     * canvas allows it.
     */
    private OnTouchListener OnTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                switch (v.getId()) {
                    case R.id.scroll:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mCanversLayout.setVisibility(4);
                                mCanversLayout.startAnimation(mAnimationBottom);
                                commonTopOptRightBtn.startAnimation(antiopenwiseAm);
                                consumed = true;
                                break;
                            case MotionEvent.ACTION_UP:

                            case MotionEvent.ACTION_CANCEL:

                            case MotionEvent.ACTION_MOVE:

                                break;
                            default:
                                consumed = true;
                                break;
                        }
                        break;

                    case R.id.rl_canvers:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mCanversLayout.setVisibility(4);
                                mCanversLayout.startAnimation(mAnimationBottom);
                                commonTopOptRightBtn.startAnimation(antiopenwiseAm);
                                consumed = true;
                                break;
                            case MotionEvent.ACTION_UP:

                            case MotionEvent.ACTION_CANCEL:

                            case MotionEvent.ACTION_MOVE:

                                break;
                            default:
                                consumed = true;
                                break;
                        }
                        break;
                }
                return consumed;
            }
        };
    }

    /**
     * Click listener that does nothing; setting it still makes the scroll view clickable.
     */
    private OnClickListener onClick() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, so
     * three 50-pixel rows with 2-pixel dividers give 150 + 2 × 2 = 154. A list without an adapter
     * is left unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built through the adapter and measured with unspecified constraints to
            // get its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
