/*
 * Collects a work plan (title, plan type, period, reviewers, copy recipients, content, detail
 * items and attachments) and posts it to the server either as a draft or as sent. When a
 * workplanId extra is present, init calls planEditData, which fills every field from the server
 * and rebuilds the detail rows and attachment rows. setTypeStringByplanType rebinds the period
 * field's click handler for each plan type and fills dataList, which saveWorkplan later reads to
 * turn the chosen period label into start and end dates. Picking people, editing details and
 * uploading files all happen in other activities; onActivityResult keeps checkerIds/sharerIds,
 * subWorkplanList and fileList in step with the views. saveWorkplan validates the form and then
 * savePlanData posts those shared fields.
 */
package com.bribetor.androidnma.activity.workplan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePopupWindow.Type;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.activity.report.ReportAddActivity;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.client.WorkplanClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.SubWorkplan;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/** 新增计划 */
public class WorkplanAddActivity extends BaseActivity {
	private EditText workplanTitle;

	private TextView WorkplanAddAttach, notWriteTextView, workplanDisplay;

	private EditText workplanType, workplanStartTime, workplanEndTime, pyUser,

	pyCopyUser, workplanContent;

	private CheckBox messageCheckBox, smsCheckBox;

	private Button workplanAddDrafts, workplanAddSave;

	private ScrollView scrollView;
	private Spinner workplanTypeSpinner, workplanDisplaySpinner;
	/**
	 * Spinner labels for the six plan types. Index i matches planType "i", because
	 * setTypeStringByplanType calls setSelection(i) for planType "1" to "5" and leaves index 0 for
	 * "0".
	 */
	private String[] workplanTypeArr = { "日计划", "周计划", "月计划", "季计划", "年计划",
			"其他计划" };
	private LinearLayout workplanAddSub, workplanSatrtTimeInfo,
			workplanEndTimeInfo;

	private ImageButton typeImageButton,copyerImageButton,checkerImageButton,
			displaytimeImageButton,
			starttimeImageButton, endtimeImageButton;
	private ImageView workplanAddSubAdd, fileIconImageView, fileDeleteBtn;

	private TimePopupWindow pwStartTime, pwEndTime;//时间选择弹窗
	private LinearLayout workplanDisplayInfo;

	// 审批人信息Map
	private Map<String, Contact> checkerSel = new LinkedHashMap<String, Contact>();
	// 审批人单位信息Map
	private Map<String, LinkedHashMap<String, Contact>> checkerUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	// 审批人人员信息Map
	private Map<String, LinkedHashMap<String, Contact>> checkerPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	// 审批人IDs
	private String checkerIds = "";
	// 抄送人信息Map
	private Map<String, Contact> pyCopySel = new LinkedHashMap<String, Contact>();
	// 抄送人单位信息Map
	private Map<String, LinkedHashMap<String, Contact>> copyUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	// 抄送人人员信息Map
	private Map<String, LinkedHashMap<String, Contact>> copyPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	// 抄送人IDs
	private String sharerIds = "";

	/**
	 * Display time loaded from the server. setTypeStringByplanType uses it once, when the period
	 * field is empty, and then clears it so a later type switch falls back to a fresh default.
	 */
	private String workplanDisplay_val;

	/**
	 * Comma-joined display names of the chosen reviewers and copy recipients. They are sent next
	 * to checkerIds and sharerIds and are rebuilt by InitSelPerson or loaded by planEditData.
	 */
	private String checkerNames, sharerNames;

	/**
	 * Per-session counter for detail rows, raised only in addSubWorkplanUI. Row ids, title ids and
	 * delete-image ids are all derived from it, so they stay distinct for as long as the activity
	 * lives.
	 */
	private int subWorkplanId = 0;

	/**
	 * Detail items that currently have a row on screen. Opening the editor for a row removes its
	 * item, and onActivityResult adds it back, so the list is only complete while no editor is
	 * open.
	 */
	private List<SubWorkplan> subWorkplanList = new ArrayList<SubWorkplan>();

	/**
	 * Request codes that route the results of the detail editor and the person picker in
	 * onActivityResult.
	 */
	private final int REQUEST_SUB_PLAN_EDIT = 6341, REQUEST_CHECKER = 9329,
			REQUEST_SUB_PLAN_ADD = 5431, REQUEST_PYCOPY = 5423;

	private LayoutInflater inflater;

	/**
	 * Form snapshot read by cancleWorkplan and saveWorkplan and then sent by savePlanData. details
	 * and targets hold JSON arrays and are reassigned only when there is at least one detail item.
	 */
	private String planType, timeValue, timeValueDef, workplanTitleVal,
			workplanContentVal, pyUserVal, pyCopyUserVal, startTime, endTime,
			details, targets;
	private String planTypeDef, timeKey;
	private String msg;
	private int[] location;
	private WorkplanClient workplanClient = new WorkplanClient();
	/**
	 * Period options for the current plan type. saveWorkplan looks up item.get(timeValue) in each
	 * map and expects a value of the form "start end" separated by one space. For day plans the
	 * list is empty.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	// 附件objectId
	private String objectId = "";
	// 保存后回传给列表页的类型
	private String subType, orignalType;

	// 文件上传相关变量
	private final int REQUEST_CODE_FILE = 11111;
	/**
	 * Attachment panel whose children alternate between attachment rows and thin divider views.
	 * removeAttach relies on that alternation.
	 */
	private LinearLayout filesLayout;
	private TextView fileNameTv;
	/**
	 * Tag counter for filesLayout children. loadAttach raises it once per divider or row it adds,
	 * and removeAttach lowers it once per view it removes, so it tracks the child count.
	 */
	private int pos = 0;
	/**
	 * Attachments shown in filesLayout. When it becomes empty, removeAttach clears objectId and
	 * hides the panel.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	/**
	 * Null or empty means a new plan, and any other value means an existing plan is being edited.
	 * It is sent with every save and is also replaced when a not-written plan is picked.
	 */
	private String workplanId = "";
	/**
	 * Format for dates chosen in the pickers. It is the same pattern the pickers use to parse the
	 * field text back into a Calendar.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	// 提交标志，草稿=00B;已发送=00A
	private String saveState = "00A";

	// 未写计划分页
	private String pageNo = "1", nextPageNo = "";
	/**
	 * Rows for the not-written-plan list, each a map with a "show" label and the plan "id".
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Request code for picking a not-written plan. Its result sets workplanId and reloads the form
	 * in locked mode.
	 */
	private final int REQUEST_NOT_WRITE = 473;

	/**
	 * Set after a not-written plan is chosen. planEditData then disables the period, reviewer and
	 * type controls so that only the other fields can be edited.
	 */
	private boolean bIfNotWrite = false;

	/**
	 * While false, the type handlers still update the type label and planType but skip
	 * setTypeStringByplanType. planEditData keeps it false while it rebuilds the loaded plan.
	 */
	private boolean bIfSwitch = true;

	// 发送手机短信标志
	private String smsSend = "1";

	/**
	 * "1" or "0", mirroring messageCheckBox and sent as the message flag. planEditData sets it
	 * from MSG_FLAG.
	 */
	private String isMessageSend = "1";

	// 离开确认对话框的确定按钮
	private OnClickListener leftClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTipDialog != null)
				mTipDialog.dismiss();
			finish();
		}
	};

	// 附件上传方式选择
	private OnItemClickListener clickListener = new OnItemClickListener() {
		// Maps the upload menu entry to an operType of 1, 2 or 3. If the permission check fails,
		// the handler returns early, so the popup stays open and nothing is launched. An unknown
		// id keeps operType 0 and still opens the upload screen.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int ttype = 0;
			switch (Constants.UPLOAD_MENU_LIST.get(position).get("id")) {
			case "ACTION_TAKE_PHOTO":
				if (permissionUtil.cameraPermissions(false)) {
					ttype = 1;
					break;
				}
				return;
			case "ACTION_PHOTO_WALL":
				if (permissionUtil.storePermissions(false)) {
					ttype = 2;
					break;
				}
				return;
			case "ACTION_LOCAL_FILE":
				if (permissionUtil.storePermissions(false)) {
					ttype = 3;
					break;
				}
				return;
			default:
				break;
			}
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			// Passes the current objectId so the new file joins the same attachment group. The
			// upload result arrives as REQUEST_CODE_FILE.
			intent = new Intent(activity, FileUploadActivity.class);
			intent.putExtra("operType", ttype);
			intent.putExtra("objectId", objectId);
			intent.putExtra("appCode", "1800");
			intent.putExtra("uploadType", 1);
			startActivityForResult(intent, REQUEST_CODE_FILE);
		}
	};

	// 计划类型弹窗选择
	private OnItemClickListener clickListenerType = new OnItemClickListener() {
		// Chooses the plan type from the shared report/plan menu list. The ids "day" to "other"
		// map to planType "0" to "5". The period text is cleared so that setTypeStringByplanType
		// fills in that type's default period.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Starts from the period-field layout. setTypeStringByplanType switches to the
			// start/end fields only for planType "5".
			workplanDisplayInfo.setVisibility(View.VISIBLE);
			workplanSatrtTimeInfo.setVisibility(View.GONE);
			workplanEndTimeInfo.setVisibility(View.GONE);
			switch (ReportAddActivity.mPlanReportList.get(position).get("id")) {
			case "day":
				workplanType.setText("日汇报");
				workplanDisplay.setText("");
				planType = "0";
				if (bIfSwitch)
					setTypeStringByplanType(planType);
				break;
			case "week":
				workplanType.setText("周汇报");
				workplanDisplay.setText("");
				planType = "1";
				if (bIfSwitch)
					setTypeStringByplanType(planType);
				break;
			case "month":
				workplanType.setText("月汇报");
				workplanDisplay.setText("");
				planType = "2";
				if (bIfSwitch)
					setTypeStringByplanType(planType);
				break;
			case "season":
				workplanType.setText("季汇报");
				workplanDisplay.setText("");
				planType = "3";
				if (bIfSwitch)
					setTypeStringByplanType(planType);
				break;
			case "year":
				workplanType.setText("年汇报");
				workplanDisplay.setText("");
				planType = "4";
				if (bIfSwitch)
					setTypeStringByplanType(planType);
				break;
			case "other":
				workplanType.setText("其他汇报");
				workplanDisplay.setText("");
				planType = "5";
				if (bIfSwitch)
					setTypeStringByplanType(planType);
				break;
			default:
				break;
			}
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
		}
	};

	// 周、月、季时间段选择
	private OnItemClickListener clickListenerWeek = new OnItemClickListener() {
		// Shared by the week, month and quarter popups. Only positions 0 to 3 copy a title into
		// the period field; any later position just closes the popup.
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			workplanDisplayInfo.setVisibility(View.VISIBLE);
			workplanSatrtTimeInfo.setVisibility(View.GONE);
			workplanEndTimeInfo.setVisibility(View.GONE);
			switch (position) {
			case 0:
			case 1:
			case 2:
			case 3: {
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				// The title shown here is the key that saveWorkplan later uses to find this
				// period's "start end" value in dataList.
				workplanDisplay.setText(map.get("title"));
				break;
			}
			default:
				break;
			}
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
		}
	};

	// 年时间段选择
	private OnItemClickListener clickListenerMonth = new OnItemClickListener() {
		// Used for the year popup, where only positions 0 to 2 are accepted. Any other position
		// leaves the period text unchanged.
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			workplanDisplayInfo.setVisibility(View.VISIBLE);
			workplanSatrtTimeInfo.setVisibility(View.GONE);
			workplanEndTimeInfo.setVisibility(View.GONE);
			switch (position) {
			case 0:
			case 1:
			case 2: {
				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);
				workplanDisplay.setText(map.get("title"));
				break;
			}
			default:
				break;
			}
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workplan_add);

		// Keeps the soft keyboard closed when the form opens, so the user sees the whole form
		// first.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		activity = this;

		// Missing or blank planType falls back to "0". subType and orignalType are only carried
		// through and returned to the list screen after a successful save.
		workplanId = getIntent().getStringExtra("workplanId");
		this.planType = getIntent().getStringExtra("planType") == null ? "0"
				: getIntent().getStringExtra("planType");
		this.subType = getIntent().getStringExtra("subType");
		this.orignalType = getIntent().getStringExtra("orignalType");
		if (StringHelper.isBlank(planType))
			planType = "0";
		// A non-empty workplanId shows the edit title, and anything else shows the new-plan title.
		// Both variants offer the draft button on the right.
		if (workplanId != null && !workplanId.equals("")) {
			initCommonTopOptBar(new String[] { "编辑计划" }, "存草稿", true, false);
		} else {
			initCommonTopOptBar(new String[] { "新建计划" }, "存草稿", true, false);
		}
		init();
	}

	private void init() {
		// Both pickers show year, month and day. All date fields below reuse pwStartTime and swap
		// its listener on every open.
		pwStartTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		pwEndTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);

		// UPLOAD_MENU_LIST is a shared static list, so the contains check keeps the local-file
		// entry from being added again each time this screen opens.
		if (!Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP)) {
			Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);
		}
		inflater = LayoutInflater.from(activity);
		workplanType = (EditText) findViewById(R.id.workplan_type);
		typeImageButton = (ImageButton) findViewById(R.id.workplan_add_type_img);
		workplanDisplay = (TextView) findViewById(R.id.workplan_display_time);
		displaytimeImageButton = (ImageButton) findViewById(R.id.workplan_add_display_time_img);
		workplanDisplayInfo = (LinearLayout) findViewById(R.id.workplan_display_info);

		workplanTitle = (EditText) findViewById(R.id.workplan_title);

		pyUser = (EditText) findViewById(R.id.py_user);
		checkerImageButton = (ImageButton) findViewById(R.id.workplan_add_checker_img);
		pyCopyUser = (EditText) findViewById(R.id.py_copy_user);
		copyerImageButton = (ImageButton) findViewById(R.id.workplan_add_copyer_img);

		workplanContent = (EditText) findViewById(R.id.workplan_content);
		workplanTypeSpinner = (Spinner) findViewById(R.id.workplan_type_spinner);
		workplanDisplaySpinner = (Spinner) findViewById(R.id.workplan_display_spinner);
		workplanAddSub = (LinearLayout) findViewById(R.id.workplan_add_sub_whole_ll);
		workplanAddSubAdd = (ImageView) findViewById(R.id.workplan_add_sub_add);
		workplanStartTime = (EditText) findViewById(R.id.workplan_start_time);
		starttimeImageButton = (ImageButton) findViewById(R.id.workplan_add_starttime_img);
		workplanEndTime = (EditText) findViewById(R.id.workplan_end_time);
		endtimeImageButton = (ImageButton) findViewById(R.id.workplan_add_endtime_img);

		workplanSatrtTimeInfo = (LinearLayout) findViewById(R.id.workplan_start_time_info);
		scrollView = (ScrollView) findViewById(R.id.workplan_add_scrollView);
		workplanEndTimeInfo = (LinearLayout) findViewById(R.id.workplan_end_time_info);

		filesLayout = (LinearLayout) findViewById(R.id.workplan_file_list);
		// The attachment panel is registered for a context menu, although deletion itself goes
		// through each row's delete button.
		this.registerForContextMenu(this.filesLayout);
		WorkplanAddAttach = (TextView) findViewById(R.id.workplan_add_attach);
		workplanAddSave = (Button) findViewById(R.id.report_add_save);
		notWriteTextView = (TextView) findViewById(R.id.workplan_add_not_write_txt);

		messageCheckBox = (CheckBox) findViewById(R.id.workplan_add_send_message);
		// Keeps isMessageSend as "1" or "0" in step with the box, because savePlanData reads the
		// string field and not the checkbox.
		messageCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isMessageSend = "1";
						} else {
							isMessageSend = "0";
						}
					}

				});

		smsCheckBox = (CheckBox) findViewById(R.id.workplan_sms);
		// Same mirroring for the SMS box into smsSend.
		smsCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					smsSend = "1";
				} else {
					smsSend = "0";
				}
			}

		});

		// 左上角返回按钮监听器
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleWorkplan();
			}
		});
		// 右上角存草稿按钮监听器
		commonTopOptRightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveState has to be set before saveWorkplan runs, because savePlanData sends it
				// and onSuccess chooses its message from it.
				saveState = "00B";
				saveWorkplan();
			}
		});
		// 提交按钮监听器
		workplanAddSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveState = "00A";
				saveWorkplan();
			}
		});

		// 审批人选人控件
		pyUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 缓存人员信息到内存中
				addUserToCacheByUserId(checkerIds);
				intent = new Intent(activity, ConDeptSelActivity.class);
				// 计划应用开启多单位时才能进行多单位选人
				for (Map<String, String> map : Cache.MENU_LIST) {
					if (map.get("type").equals("1800")
							&& map.get("unit").equals("1")) {
						intent.putExtra("bIfChooseMutiUnit", true);
						break;
					}
				}
				activity.startActivityForResult(intent, REQUEST_CHECKER);
			}
		});
		checkerImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pyUser.performClick();
			}
		});

		// 抄送人选人控件
		pyCopyUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 缓存人员信息到内存中
				addUserToCacheByUserId(sharerIds);
				intent = new Intent(activity, ConDeptSelActivity.class);
				// 计划应用开启多单位时才能进行多单位选人
				for (Map<String, String> map : Cache.MENU_LIST) {
					if (map.get("type").equals("1800")
							&& map.get("unit").equals("1")) {
						intent.putExtra("bIfChooseMutiUnit", true);
						break;
					}
				}
				activity.startActivityForResult(intent, REQUEST_PYCOPY);
			}
		});
		copyerImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pyCopyUser.performClick();
			}
		});

		// 添加子计划
		workplanAddSubAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始状态子计划为空
				SubWorkplan subWorkplan = new SubWorkplan();

				intent = new Intent(activity, WorkplanAddPlanDetailActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("subWorkplan", subWorkplan);
				bundle.putInt("llId", -100);
				bundle.putBoolean("bIfAdd", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_SUB_PLAN_ADD);
			}
		});

		// 准备添加附件
		WorkplanAddAttach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow = new PopupWindows(activity, WorkplanAddAttach,
						Constants.UPLOAD_MENU_LIST, clickListener);
			}
		});

		// Refreshes the shared plan-type list for "plan" before showing it, so the popup lists
		// plan types.
		workplanType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportAddActivity.getPlanReportType("plan");
				mPopupWindow = new PopupWindows(activity, workplanType,
						ReportAddActivity.mPlanReportList, clickListenerType);
			}
		});

		// 时间类型下拉框点击
		typeImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				workplanTypeSpinner.performClick();
			}
		});

		// Initial handler only. setTypeStringByplanType replaces it with a date picker or a period
		// popup for the active plan type.
		workplanDisplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				workplanDisplaySpinner.performClick();
			}
		});

		displaytimeImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				workplanDisplay.performClick();
			}
		});

		ArrayAdapter<String> workplanTypeAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, workplanTypeArr) {
		};

		workplanTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		workplanTypeSpinner.setAdapter(workplanTypeAdapter);

		// 新建时按计划类型初始化显示
		if (StringHelper.isBlank(workplanId)) {
			setTypeStringByplanType(planType);
		}
		// Spinner counterpart of clickListenerType, matching on the label text. For "其他计划" it
		// switches to the start/end fields and then sets both to today, overwriting anything
		// setTypeStringByplanType kept.
		workplanTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String rangType = (String) parent.getItemAtPosition(position);

				workplanDisplayInfo.setVisibility(View.VISIBLE);
				workplanSatrtTimeInfo.setVisibility(View.GONE);
				workplanEndTimeInfo.setVisibility(View.GONE);
				if (rangType.equals("日计划")) {
					workplanType.setText("日计划");
					workplanDisplay.setText("");
					planType = "0";
					if (bIfSwitch)
						setTypeStringByplanType(planType);
				} else if (rangType.equals("周计划")) {
					workplanType.setText("周计划");
					workplanDisplay.setText("");
					planType = "1";
					if (bIfSwitch)
						setTypeStringByplanType(planType);
				} else if (rangType.equals("月计划")) {
					workplanType.setText("月计划");
					planType = "2";
					workplanDisplay.setText("");
					if (bIfSwitch)
						setTypeStringByplanType(planType);
				} else if (rangType.equals("季计划")) {
					workplanType.setText("季计划");
					planType = "3";
					workplanDisplay.setText("");
					if (bIfSwitch)
						setTypeStringByplanType(planType);
				} else if (rangType.equals("年计划")) {
					workplanType.setText("年计划");
					planType = "4";
					workplanDisplay.setText("");
					if (bIfSwitch)
						setTypeStringByplanType(planType);
				} else if (rangType.equals("其他计划")) {
					workplanType.setText("其他计划");
					planType = "5";
					workplanDisplayInfo.setVisibility(View.GONE);
					workplanSatrtTimeInfo.setVisibility(View.VISIBLE);
					workplanEndTimeInfo.setVisibility(View.VISIBLE);
					if (bIfSwitch)
						setTypeStringByplanType(planType);
					workplanStartTime.setText(TimeHelper.getCurrentDate());
					workplanEndTime.setText(TimeHelper.getCurrentDate());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Editing loads the plan only after all listeners are wired, so the loaded values go
		// through the same controls.
		if (StringHelper.isNotBlank(workplanId)) {
			planEditData();
		}
	}

	/** 取消编辑计划 **/
	private void cancleWorkplan() {
		// Reads the current field values. When editing, it always asks before leaving. A new plan
		// closes silently only if the title, content and both people fields are empty, the period
		// equals timeValueDef and there are no detail items. timeValueDef is assigned when a day
		// plan gets today's date or when setSpinnerClickListenter runs.
		workplanTitleVal = workplanTitle.getText().toString().trim();
		workplanContentVal = workplanContent.getText().toString().trim();
		timeValue = workplanDisplay.getText().toString().trim();
		pyUserVal = pyUser.getText().toString().trim();
		pyCopyUserVal = pyCopyUser.getText().toString().trim();
		List<SubWorkplan> temp = subWorkplanList;
		if (workplanId != null && !workplanId.equals("")) {
			// The dialog's confirm button is leftClickListener, which finishes without saving.
			mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35,
					"离开后您填写的数据将会丢弃,确定要离开吗?", null, null,
					leftClickListener).getInstance();
		} else {
			if (workplanTitleVal.equals("") && workplanContentVal.equals("")
					&& timeValue.equals(timeValueDef) && pyUserVal.equals("")
					&& pyCopyUserVal.equals("") && temp != null
					&& (temp == null || temp.isEmpty())) {
				finish();
			} else {
				mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35,
						"离开后您填写的数据将会丢弃,确定要离开吗?", null, null,
						leftClickListener).getInstance();
			}
		}
	}

	// 提交计划
	private void saveWorkplan() {
		// Validation runs in this order: title, reviewers, content. The first empty one shows its
		// message and stops the save. Copy recipients, detail items and attachments are optional.
		workplanTitleVal = workplanTitle.getText().toString().trim();
		workplanContentVal = workplanContent.getText().toString().trim();
		timeValue = workplanDisplay.getText().toString().trim();
		pyUserVal = pyUser.getText().toString().trim();
		pyCopyUserVal = pyCopyUser.getText().toString().trim();
		startTime = workplanStartTime.getText().toString().trim();
		endTime = workplanEndTime.getText().toString().trim();
		List<SubWorkplan> tempList = subWorkplanList;
		if (workplanTitleVal.equals("")) {
			workplanTitle.requestFocus();
			showCrouton(
					createCrouton(activity, "请输入计划标题!", Style.ALERT,
									R.id.workplan_title_fl),
							1000);
		} else if (pyUserVal.equals("")) {
			showToast(activity, "计划批阅人不能为空！", Constants.TOAST_TYPE.INFO, 0);
		} else if (workplanContentVal.equals("")) {
			workplanContent.requestFocus();
			showCrouton(createCrouton(activity, "请输入计划内容！", Style.ALERT,
					R.id.notice_publish_type_ed_fl2),
					1000);
		} else {
			// 日周月季年时间需要重新取值
			if (workplanSatrtTimeInfo.getVisibility() == View.GONE) {
				if (dataList == null || dataList.isEmpty()) {
					startTime = TimeHelper.getCurrentDate();
					endTime = TimeHelper.getCurrentDate();
				} else {
					String tempStr = "";
					for (Map<String, String> item : dataList) {
						if (item.get(timeValue) != null) {
							tempStr = item.get(timeValue);
							break;
						}
					}
					// If no map matches, startTime and endTime keep the values read from the
					// hidden start/end fields above.
					if (tempStr == null || tempStr.equals(""))
						;
					else {
						startTime = tempStr.substring(0, tempStr.indexOf(" "));
						endTime = tempStr.substring(tempStr.indexOf(" ") + 1);
					}
				}
			} else {
				// For other plans, the fixed-width year-month-day strings compare in date order,
				// so a start after the end is rejected. Otherwise timeValue becomes "start至end".
				if (!startTime.equals("") && !endTime.equals("")
						&& startTime.compareTo(endTime) > 0) {
					showToast(activity, "开始时间不能大于结束时间！",
							Constants.TOAST_TYPE.INFO, 0);
					return;
				} else {
					timeValue = startTime + "至" + endTime;
				}
			}

			// Only checked when there are copy recipients. Every reviewer id is compared with
			// every sharer id; for example, checkerIds "a,b" and sharerIds "b" is rejected. Ids
			// carry the same "ACCOUNTUSER_" prefix rule on both sides, so cross-unit duplicates
			// also match.
			if(StringHelper.isNotBlank(sharerIds)) {

				boolean isRepeat = false;
				// 审批人不能与抄送人重复
				for (String c : checkerIds.split(",")) {
					for (String sharerId : sharerIds.split(",")) {
						if (c.equals(sharerId)) {
							isRepeat = true;
							break;
						}
					}
				}
				if (isRepeat) {
					showToast(activity, "计划批阅人不能与抄送人重复！", Constants.TOAST_TYPE.INFO, 0);
					return;
				}
			}


			List<Map<String, String>> planDetailList = new ArrayList<Map<String, String>>();

			// The detail and target texts are serialized as two JSON string arrays whose index i
			// belongs to the same item. A serialization error is only logged, and the earlier
			// details/targets values are sent.
			ObjectMapper mapper = new ObjectMapper();
			if (tempList != null && !tempList.isEmpty()) {
				int j = 0;
				String[] detailArr = new String[tempList.size()];
				String[] targetArr = new String[tempList.size()];

				for (SubWorkplan cell : tempList) {
					Map<String, String> tempMap = new HashMap<String, String>();
					detailArr[j] = cell.getWorkplanDetail();
					targetArr[j] = cell.getWorkplanTarget();
					j++;
				}
				try {
					details = mapper.writeValueAsString(detailArr);
					targets = mapper.writeValueAsString(targetArr);
				} catch (JsonGenerationException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			savePlanData();
		}
	}

	// 新增/修改计划
	private void savePlanData() {
		// New and edited plans share this endpoint; workplanId tells the server which one it is.
		// The final true argument is passed to the shared client helper unchanged.
		AsyncHttpclient.post("/resources/plan/add", workplanClient
				.addPlanParams(workplanId,workplanTitleVal, planType, saveState,
						timeValue, startTime, endTime, checkerIds, checkerNames,
						sharerIds, sharerNames, workplanContentVal, details,
						targets, objectId, smsSend,isMessageSend),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// The progress dialog opened here is dismissed in the finally blocks of
						// both onFailure and onSuccess, so it closes whatever the outcome.
						progressDialog = CustomProgressDialog.show(activity, "",
								"正在保存数据,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,
									1);

						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							// A null result or a non-zero success code counts as failure. The
							// message shown is the activity's msg field if set, otherwise the
							// server's msg, otherwise a generic text.
							if (resInfo == null
									|| resInfo.getSuccess() != 0) {
								if (StringHelper.isNotBlank(msg)) {
									showToast(activity, msg,
											Constants.TOAST_TYPE.ALERT, 0);
								} else if (resInfo != null
										&& StringHelper.isNotBlank(resInfo
												.getMsg())) {
									showToast(activity, resInfo.getMsg(),
											Constants.TOAST_TYPE.INFO, 0);
								} else {
									showToast(activity, "提交失败！",
											Constants.TOAST_TYPE.INFO, 0);
								}
							} else {
								// A sent plan refreshes the unread count for "1800" when the
								// reviewer id string contains the current SID. This is a substring
								// test on the joined ids.
								if (saveState.equals("00A")) {
									showToast(activity, "发送计划成功!",
											Constants.TOAST_TYPE.ALERT, 0);
									if(checkerIds.contains(Cache.SID))	refreshUnread("1800", 1);
								} else {
									showToast(activity, "暂存计划成功!",
											Constants.TOAST_TYPE.INFO, 0);
								}

								// Returns the list type, plan type, save state and the incoming
								// subType/orignalType to the caller. It also broadcasts a refresh
								// so other open lists reload before this screen closes.
								intent = new Intent();
								intent.putExtra("listType", "00A");
								intent.putExtra("planType", planType);
								intent.putExtra("subType", subType);
								intent.putExtra("saveState", saveState);
								intent.putExtra("orignalType", orignalType);
								setResult(Activity.RESULT_OK, intent);
								sendBroadcast(new Intent(
										"com.bribetor.nma.action.NOTIFY_REFRESH"));
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "计划删除失败!",
									Constants.TOAST_TYPE.INFO, 0);
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}

	// 编辑更新数据
	private void planEditData() {

		// Loads the stored plan by workplanId with list type "00A". The success handler below
		// fills the form in the same order as the fields are declared in the response.
		AsyncHttpclient.post("/resources/plan/view", workplanClient
				.getPlanViewParams(workplanId, "00A"),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "",
								"正在加载数据,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT,
									1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo == null
									|| resInfo.getSuccess() != 0) {
								if (msg != null && !msg.equals("")) {
									showToast(activity, msg,
											Constants.TOAST_TYPE.INFO, 0);
								} else {
									showToast(activity, "获取计划信息失败！",
											Constants.TOAST_TYPE.INFO, 0);
								}
							} else {
								// The id and name strings are taken as stored, so a later save
								// without reopening the pickers sends the same people back.
								checkerIds = resInfo.getString("PY_USER_ID")
										.toString();
								checkerNames = resInfo.getString("PY_USER")
										.toString();
								sharerIds = resInfo.getString("COPY_USER_ID")
										.toString();
								sharerNames = resInfo.getString("COPY_USER")
										.toString();
								planType = resInfo.getString("PLAN_TYPE");
								workplanDisplay.setText(resInfo
										.getString("DISPLAY_TIME"));
								// Kept so that setTypeStringByplanType, called below, reuses the
								// stored period instead of replacing it with the type's default.
								workplanDisplay_val = resInfo
										.getString("DISPLAY_TIME");
								workplanTitle.setText(resInfo.getString("PLAN_TITLE"));
								workplanStartTime.setText(resInfo
										.getString("START_TIME"));
								workplanEndTime.setText(resInfo
										.getString("END_TIME"));
								objectId = resInfo.getString("OBJECT_ID");
								workplanContent.setText(StringHelper
										.dealHtml(resInfo
												.getString("PLAN_CONTENT")));
								// Blocks the type handlers from rebuilding the period while
								// setTypeStringByplanType and the detail rows are being applied.
								bIfSwitch = false;
								// Only when this plan came from the not-written list: locks every
								// control that fixes the period, the reviewer and the type.
								if (bIfNotWrite) {
									workplanDisplay.setEnabled(false);
									workplanStartTime.setEnabled(false);
									starttimeImageButton.setEnabled(false);
									workplanEndTime.setEnabled(false);
									endtimeImageButton.setEnabled(false);
									pyUser.setEnabled(false);
									checkerImageButton.setEnabled(false);
									workplanTypeSpinner.setEnabled(false);
									workplanType.setEnabled(false);
									typeImageButton.setEnabled(false);
									displaytimeImageButton.setEnabled(false);
									workplanAddDrafts.setVisibility(View.GONE);
									workplanTypeSpinner
											.setOnItemSelectedListener(null);
								}
								// Rebuilds the period controls for the loaded planType. The period
								// text is already filled, so the stored value is kept.
								setTypeStringByplanType(planType);
								// 加载计划审批人名字
								String users = resInfo.getString("PY_USER");
								pyUser.setText(users);

								// 加载计划抄送人名字
								String copyUsers = resInfo
										.getString("COPY_USER");
								pyCopyUser.setText(copyUsers);

								// Loaded items get ids counting up from i + 1, so the first item
								// is "34233", the second "34234", and so on.
								int i = 34232;
								for (Map<String, String> temp : resInfo
										.getList("PLAN_DETAIL_LIST")) {
									SubWorkplan subWorkplan = new SubWorkplan();
									subWorkplan.setWorkplanDetail(temp
											.get("PLAN_DETAIL"));
									subWorkplan.setWorkplanTarget(temp
											.get("PLAN_TARGET"));
									// An item counts as complete only when both detail and target
									// are non-blank. That flag chooses between the plain and the
									// warning row title on later edits.
									if (StringHelper.isNotBlank(temp
											.get("PLAN_DETAIL"))
											&& StringHelper.isNotBlank(temp
													.get("PLAN_TARGET"))) {
										subWorkplan.setbIfProperty(true);
									} else {
										subWorkplan.setbIfProperty(false);
									}
									subWorkplan.setId(i + 1 + "");
									i++;
									// addSubWorkplanUI both draws the row and appends the item to
									// subWorkplanList.
									addSubWorkplanUI(subWorkplan);
								}
								bIfSwitch = true;


								smsSend = resInfo
										.getString("SMS_FLAG");
								// SMS is checked only for "1", while the message box below is
								// unchecked only for "0". So any other value leaves SMS off and
								// messages on.
								if (smsSend.equals("1")) {
									smsCheckBox.setChecked(true);
								} else {
									smsCheckBox.setChecked(false);
								}

								isMessageSend = resInfo
										.getString("MSG_FLAG");
								if (isMessageSend.equals("0")) {
									messageCheckBox.setChecked(false);
								} else {
									messageCheckBox.setChecked(true);
								}

								// 列出计划附件
								List<Map<String, String>> ls = resInfo
										.getList("PLAN_FILE_LIST");
								// Each stored attachment is added to fileList before its row is
								// drawn. removeAttach depends on both staying in step.
								if (ls != null && ls.size() > 0) {
									for (int i1 = 0; i1 < ls.size(); i1++) {
										FileInfo fileInfo = new FileInfo();
										fileInfo.setFileId(ls.get(i1).get(
												"PLAN_FILE_ID"));
										fileInfo.setFileName(ls.get(i1).get(
												"PLAN_FILE_TITLE"));
										fileInfo.setFileType(ls.get(i1).get(
												"PLAN_FILE_TYPE"));
										fileInfo.setFileSize(ls.get(i1).get(
												"PLAN_FILE_SIZE"));
										fileList.add(fileInfo);
										loadAttach(fileInfo);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "计划删除失败!",
									Constants.TOAST_TYPE.INFO, 0);
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}

	// 根据计划类型切换时间选择控件
	public void setTypeStringByplanType(String planType) {
		// Resets to the single period field, then reads the current period and date texts so that
		// existing values survive the rebuild.
		workplanDisplayInfo.setVisibility(View.VISIBLE);
		workplanSatrtTimeInfo.setVisibility(View.GONE);
		workplanEndTimeInfo.setVisibility(View.GONE);
		String workplanDisplayVal = workplanDisplay.getText().toString()
				.trim();
		// 时间开始
		String startTime = workplanStartTime.getText().toString().trim();
		// 时间结束
		String endTime = workplanEndTime.getText().toString().trim();
		// 显示时间为空时，使用已加载的显示时间
		if (workplanDisplay_val != null && workplanDisplay_val.length() > 0
				&& workplanDisplayVal.equals("")) {
			workplanDisplayVal = workplanDisplay_val;
			workplanDisplay_val = "";
		}
		// Day plan: no list of periods. An empty field gets today's date, which is also stored in
		// timeValueDef for the unchanged-form check in cancleWorkplan.
		if (planType.equals("0")) {
			workplanType.setText("日计划");
			dataList = new ArrayList<Map<String, String>>();
			if (workplanDisplayVal.equals("")) {
				timeValueDef = TimeHelper.getCurrentDate();
				workplanDisplay.setText(timeValueDef);
			}
			workplanDisplay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar cal = Calendar.getInstance();
					// Blank text leaves the calendar at the current moment, so the picker opens on
					// today.
					if (StringHelper.isNotBlank(workplanDisplay.getText().toString()))
						cal.setTime(TimeHelper.convertDateTime("yyyy-MM-dd",
								workplanDisplay.getText().toString()));
					Date date;
					// Date.toString() is not empty, so the calendar's time is used in practice.
					if (!TextUtils.isEmpty(cal.getTime().toString()))
						date = cal.getTime();
					else
						date = new Date();
					pwStartTime.showAtLocation(workplanDisplay, Gravity.BOTTOM,
							0, 0, date);
					// The listener is replaced on every open because pwStartTime is shared by all
					// date fields; the picked date goes to the field that opened it.
					pwStartTime
							.setOnTimeSelectListener(new OnTimeSelectListener() {
								@Override
								public void onTimeSelect(Date date) {
									workplanDisplay.setText(df.format(date));
								}
							});
				}
			});
		} else if (planType.equals("1")) {
			// Week plan: keeps the spinner in step at index 1 and fetches the week options. If the
			// field is empty, the first entry supplies the default title and is then removed, so
			// the popup lists only the remaining entries.
			workplanType.setText("周计划");
			workplanTypeSpinner.setSelection(1, true);
			dataList = workplanClient.getWeek();
			if (workplanDisplayVal.equals("")) {
				workplanDisplayVal = dataList.get(0).get("title");
				dataList.remove(0);
			}
			workplanDisplay.setText(workplanDisplayVal);
			workplanDisplay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow = new PopupWindows(activity,
							workplanDisplay, dataList, clickListenerWeek);
				}
			});
		} else if (planType.equals("2")) {
			// Month plan follows the week pattern with index 2 and the month options. It also uses
			// clickListenerWeek, which accepts the first four positions.
			workplanType.setText("月计划");
			workplanTypeSpinner.setSelection(2, true);
			dataList = workplanClient.getMonth();
			if (workplanDisplayVal.equals("")) {
				workplanDisplayVal = dataList.get(0).get("title");
				dataList.remove(0);
			}
			workplanDisplay.setText(workplanDisplayVal);
			workplanDisplay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow = new PopupWindows(activity,
							workplanDisplay, dataList, clickListenerWeek);
				}
			});
		} else if (planType.equals("3")) {
			// Quarter plan follows the same pattern with index 3 and the quarter options.
			workplanType.setText("季计划");
			workplanTypeSpinner.setSelection(3,
					true);
			dataList = workplanClient.getQuarter();
			if (workplanDisplayVal.equals("")) {
				workplanDisplayVal = dataList.get(0).get("title");
				dataList.remove(0);
			}
			workplanDisplay.setText(workplanDisplayVal);
			workplanDisplay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow = new PopupWindows(activity,
							workplanDisplay, dataList, clickListenerWeek);
				}
			});
		} else if (planType.equals("4")) {
			// Year plan uses index 4 and the year options. Its popup uses clickListenerMonth,
			// which accepts only the first three positions.
			workplanType.setText("年计划");
			workplanTypeSpinner.setSelection(4, true);
			dataList = workplanClient.getYear();
			if (workplanDisplayVal.equals("")) {
				workplanDisplayVal = dataList.get(0).get("title");
				dataList.remove(0);
			}
			workplanDisplay.setText(workplanDisplayVal);
			workplanDisplay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow = new PopupWindows(activity,
							workplanDisplay, dataList, clickListenerMonth);
				}
			});
		} else if (planType.equals("5")) {
			// Other plan: hides the period field and shows start and end. Empty fields get today,
			// and when editing, non-empty fields are reloaded from the stored START_TIME and
			// END_TIME in resInfo.
			workplanType.setText("其他计划");
			workplanTypeSpinner.setSelection(5, true);
			workplanDisplayInfo.setVisibility(View.GONE);
			workplanSatrtTimeInfo.setVisibility(View.VISIBLE);
			workplanEndTimeInfo.setVisibility(View.VISIBLE);
			if (startTime.equals(""))
				workplanStartTime.setText(TimeHelper.getCurrentDate());
			else if(StringHelper.isNotBlank(workplanId)) workplanStartTime.setText(resInfo.getString("START_TIME"));
			if (endTime.equals(""))
				workplanEndTime.setText(TimeHelper.getCurrentDate());
			else if(StringHelper.isNotBlank(workplanId)) workplanEndTime.setText(resInfo.getString("END_TIME"));

			// Opens the shared picker at the start date. This handler parses the field text
			// without a blank check, unlike the day-plan handler.
			workplanStartTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(TimeHelper.convertDateTime("yyyy-MM-dd",
							workplanStartTime.getText().toString()));
					Date date;
					if (!TextUtils.isEmpty(cal.getTime().toString()))
						date = cal.getTime();
					else
						date = new Date();
					pwStartTime.showAtLocation(workplanDisplay, Gravity.BOTTOM,
							0, 0, date);
					pwStartTime
							.setOnTimeSelectListener(new OnTimeSelectListener() {
								@Override
								public void onTimeSelect(Date date) {
									workplanStartTime.setText(df.format(date));
								}
							});
				}
			});
			// The image button simply forwards to the start field's handler.
			starttimeImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					workplanStartTime.performClick();
				}
			});
			// The end field also uses pwStartTime, anchored on workplanDisplay. Its listener is
			// swapped so the picked date lands in the end field.
			workplanEndTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(TimeHelper.convertDateTime("yyyy-MM-dd",
							workplanEndTime.getText().toString()));
					Date date;
					if (!TextUtils.isEmpty(cal.getTime().toString()))
						date = cal.getTime();
					else
						date = new Date();
					pwStartTime.showAtLocation(workplanDisplay, Gravity.BOTTOM,
							0, 0, date);
					pwStartTime
							.setOnTimeSelectListener(new OnTimeSelectListener() {
								@Override
								public void onTimeSelect(Date date) {
									workplanEndTime.setText(df.format(date));
								}
							});
				}
			});
			endtimeImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					workplanEndTime.performClick();
				}
			});
		}
	}

	/**
	 * 根据已有数据，设定默认选项，点击后出现下拉框
	 * @param dataDefault 默认选项
	 * @param dataList 下拉框选项及标题所依加载的集合
	 */
	private void setSpinnerClickListenter(String dataDefault,
			List<Map<String, String>> dataList) {
		// Clicking the period field opens the period spinner instead of a popup.
		workplanDisplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				workplanDisplaySpinner.performClick();
			}

		});
		// Builds the spinner items from the first key of each map after index 0, so dataList needs
		// at least one entry. For example, with five entries where entry 3's key equals
		// dataDefault, there are four items and selectedId is 2.
		int selectedId = 0;
		String[] dataArr = new String[dataList.size() - 1];
		for (int i = 1; i < dataList.size(); i++) {
			dataArr[i - 1] = dataList.get(i).keySet().iterator().next();
			if (dataDefault != null && dataDefault.equals(dataArr[i - 1])) {
				selectedId = i - 1;
			}
		}
		// Records the default for cancleWorkplan's unchanged-form check before the text is set.
		timeValueDef = dataDefault;
		ArrayAdapter<String> workplanDisplayAdapter = new ArrayAdapter<String>(
				this, R.layout.workplan_add_spinner_item, dataArr) {
		};

		workplanDisplayAdapter
				.setDropDownViewResource(R.layout.workplan_add_spinner_dropdown_item);
		workplanDisplaySpinner.setAdapter(workplanDisplayAdapter);
		workplanDisplaySpinner.setSelection(selectedId, true);
		workplanDisplay.setText(dataDefault);
		// Each selection copies the item label into the period field. When nothing is selected, it
		// falls back to the first item.
		workplanDisplaySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						String rangType = (String) parent
								.getItemAtPosition(position);
						workplanDisplay.setText(rangType);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						String rangType = (String) parent.getItemAtPosition(0);
						workplanDisplay.setText(rangType);
					}

				});

	}

	/**
	 * 新增子计划UI
	 *
	 * @param subWorkplan
	 */
	private void addSubWorkplanUI(SubWorkplan subWorkplan) {
		// Inflates one detail row. The title reads "click to edit", and an incomplete item gets a
		// second line that is dark red and 20 pixels, spanning from "(" to the end of the text.
		View view = inflater.inflate(R.layout.workplan_add_detail_title, null);
		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.workplan_add_sub_plan_ll);
		TextView textView = (TextView) view
				.findViewById(R.id.workplan_add_detail_title_txt);
		textView.setText("点击编辑计划明细信息");
		if (!WorkplanAddPlanDetailActivity.isFull(subWorkplan)) {
			textView.append("\n");
			textView.append("(该计划明细未填写完整)");
			String s = textView.getText().toString();
			SpannableStringBuilder style = new SpannableStringBuilder(s);

			/* 设置部分文字颜色 */
			ForegroundColorSpan span = new ForegroundColorSpan(getResources()
					.getColor(R.color.darkred));
			// The span runs from the "(" of the appended note to the end of the text. The base
			// title contains no "(", so only the note is styled.
			style.setSpan(span, s.indexOf("("), s.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			/* 设置部分文字大小 */
			CharacterStyle span1 = new AbsoluteSizeSpan(20);
			style.setSpan(span1, s.indexOf("("), s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(style);
		}

		// After the increment n, the title id is 69757 + n, the delete image id is n + 77758 and
		// the row id is n. For the first row that gives 69758, 77759 and 1. onActivityResult finds
		// the views again by these ids.
		textView.setId(69757 + ++subWorkplanId);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is taken out of subWorkplanList before the editor opens and is added
				// back when the editor returns. llId carries the row id n through the editor so
				// the row can be found again.
				SubWorkplan subWorkplan = (SubWorkplan) v
						.getTag(R.id.KEY_SUB_PLAN_DOMAIN);
				subWorkplanList.remove(subWorkplan);
				intent = new Intent(activity, WorkplanAddPlanDetailActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("subWorkplan", subWorkplan);
				bundle.putInt("llId",
						Integer.parseInt(v.getTag(R.id.KEY_SUB_PLAN_POS)
								.toString()));
				bundle.putBoolean("bIfAdd", false);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_SUB_PLAN_EDIT);
			}
		});
		ImageView imageView = (ImageView) view
				.findViewById(R.id.workplan_add_detail_title_img);
		imageView.setId(subWorkplanId + 77758);

		// 删除子计划
		OnClickListener deleteListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35,
						"您确认要删除该计划明细吗?", null, null, new OnClickListener() {
					@Override
					public void onClick(View btn) {
						if (mTipDialog != null)
							mTipDialog.dismiss();

						subWorkplanList.remove((SubWorkplan) v
								.getTag(R.id.KEY_SUB_PLAN_DOMAIN));
						workplanAddSub.removeView((View) v
								.getTag(R.id.KEY_SUB_PLAN_VIEW));
					}
				}).getInstance();
			}
		};
		imageView.setOnClickListener(deleteListener);

		// Tag chain used on return from the editor: the row holds the title id, and the title
		// holds the item, the image id and the row position. The image holds the row view and the
		// item so that deletion can remove both.
		textView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);
		textView.setTag(R.id.KEY_SUB_PLAN_IMAGEVIEW_ID,
				subWorkplanId + 77758);
		textView.setTag(R.id.KEY_SUB_PLAN_POS, subWorkplanId);

		ll.setTag(R.id.KEY_SUB_PLAN_TITLE_ID, textView.getId());
		ll.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);
		ll.setId(subWorkplanId);

		view.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);
		view.setTag(R.id.KEY_SUB_PLAN_TITLE_ID, textView.getId());

		imageView.setTag(R.id.KEY_SUB_PLAN_VIEW, view);
		imageView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);

		// The row is added to the layout before the item joins subWorkplanList, so both grow
		// together.
		workplanAddSub.addView(view);

		subWorkplanList.add(subWorkplan);
	}

	/*
	 * 加载计划附件
	 */
	private void loadAttach(FileInfo file) {
		try {
			// 如果有附件,插入分割线
			if (filesLayout.getChildCount() > 0) {
				// A divider goes before every attachment row except the first, so dividers and
				// rows alternate, starting with a row.
				View view2 = new View(this);
				LP_FW_1_H.setMargins(0, 5, 0, 5);
				// pos is a single counter shared by dividers and rows. removeAttach finds a row's
				// neighbouring divider by the row's current child index.
				view2.setTag(pos++ + "");
				filesLayout.addView(view2, LP_FW_1_H);
			}
			// 初始化附件列表组件
			LinearLayout view = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.list_item_file_edit, null);
			// The icon is chosen from the text after the file name's last "." A name without a dot
			// makes substring throw; the catch below logs it, and the row is not added, although
			// the divider may already be.
			fileIconImageView = (ImageView) view.findViewById(R.id.iv_icon);
			// 根据不同的文件类型获取对应的图标
			fileIconImageView.setBackgroundResource(AndroidHelper.getTypePic(file
					.getFileName().substring(
							file.getFileName().lastIndexOf("."))));

			fileNameTv = (TextView) view.findViewById(R.id.tv_title);
			fileDeleteBtn = (ImageView) view.findViewById(R.id.iv_delete);

			// The file size is shown in brackets inside a font tag, and Html.fromHtml turns the
			// markup into styled text.
			String displayName = file.getFileName() + " <font color='#245ebe'>"
					+ "(" + file.getFileSize() + ")" + "</span>";
			fileNameTv.setText(Html.fromHtml(displayName));
			// 这样删除方便
			fileDeleteBtn.setTag(file);
			// 设置删除按钮监听器
			fileDeleteBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(v);
				}
			});

			// 标志每条附件在附件列表中的位置
			view.setTag(pos++ + "");
			// 填充图标跟文字名到附件面板中显示
			filesLayout.addView(view, LP_FW);
			// 有附件了,显示出附件列表
			filesLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.attach_ll).setVisibility(View.VISIBLE);
			// Scrolls the form toward the new row's screen position so that the added attachment
			// is in view.
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			scrollView.scrollTo(location[0], location[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 删除计划附件
	 */
	private void deleteAttach(String fileId, final FileInfo file, final View v) {
		// Asks the server to delete the file by id. The row is removed only after the server
		// reports success.
		FileClient fileClient = new FileClient();
		try {
			AsyncHttpclient.post(Cache.ATTACHMENT_DELETE_ADDRESS,
					fileClient.deleteFileParams(fileId, "1"),
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "删除附件失败!",
									Constants.TOAST_TYPE.INFO, 1);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								// Drops anything before the first JSON object start in the
								// response. If no such start exists, substring throws and the
								// failure message is shown.
								responseString = responseString.substring(responseString
										.indexOf("{\""));
								resInfo = getResult(responseString);
								if (resInfo != null
										&& resInfo.getSuccess() == 0) {
									// On success the row and the list entry go; otherwise the
									// server's message is shown and the row stays.
									removeAttach(file, v);
									showToast(activity, "删除附件成功!",
											Constants.TOAST_TYPE.INFO, 1);
								} else {
									showToast(activity, resInfo.getMsg(),
											Constants.TOAST_TYPE.INFO, 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "删除附件失败!",
										Constants.TOAST_TYPE.INFO, 1);
							}
						}
					}, false);
		} catch (Exception e) {
			e.printStackTrace();

			showToast(activity, "删除附件失败!", Constants.TOAST_TYPE.INFO, 1);
		}
	}

	/*
	 * 确认删除附件
	 */
	private void confirmDelete(View v) {
		// The file comes from the delete button's tag, which loadAttach set. The confirmation
		// shows its name in lower case.
		final FileInfo file = (FileInfo) v.getTag();
		mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35,
				"您确定要删除该文件(" + file.getFileName().toLowerCase() + ")吗?",
				null, null, new DelClickListener(file, v)).getInstance();
	}

	/**
	 * Keeps the file and its delete button together, so the confirmed delete acts on the row that
	 * was clicked even if other rows change meanwhile.
	 */
	private class DelClickListener implements OnClickListener {

		private FileInfo file;
		private View view;

		public DelClickListener(FileInfo file, View view) {
			this.file = file;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			if (mTipDialog != null)
				mTipDialog.dismiss();
			deleteAttach(file.getFileId(), file, view);
		}
	}

	// 最终删除计划附件
	private void removeAttach(FileInfo file, View view) {
		try {
			// 通过父容器的位置标记定位并删除对应的分割线
			if (filesLayout.getChildCount() > 1) {
				// p is the row's current index among filesLayout's children, where dividers and
				// rows alternate. With two files the children are
				// row "0", divider "1" and row "2". Deleting row "2" gives p = 2, so child 1, the
				// divider before it, is removed. Deleting row "0" gives p = 0, so child 1, the
				// divider after it, is removed instead.
				int p = filesLayout.indexOfChild((View) view.getParent());
				// The divider is removed while the row is still in the layout. This keeps the
				// child index read above valid.
				filesLayout.removeView(filesLayout.getChildAt(p > 0 ? p - 1
						: 1));
				pos--;
			}
			// Once the last file is gone, objectId is cleared and the panel hidden, so the next
			// upload starts a new attachment group.
			if (fileList != null && fileList.size() > 0)
				fileList.remove(file);
			if (fileList != null && fileList.size() == 0) {
				objectId = "";
				filesLayout.setVisibility(View.GONE);
				findViewById(R.id.attach_ll).setVisibility(View.GONE);
			}
			// 删除选中点击项
			filesLayout.removeView((View) view.getParent());
			pos--;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 返回键 **/
	@Override
	public void onBackPressed() {
		// The system back key goes through the same leave check as the top-bar back button.
		cancleWorkplan();
	}

	/** 接收各页面回传的值 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 不同的requestCode接收不同的返回值
		if (resultCode == -1) {
			switch (requestCode) {
			// Switches the form to the chosen not-written plan. It clears the shared picker
			// selections and the copy recipients before reloading, so leftover choices don't carry
			// over.
			case REQUEST_NOT_WRITE: {
				workplanId = data.getStringExtra("id");
				notWriteTextView.setVisibility(View.GONE);
				bIfNotWrite = true;
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				copyUnitSel.clear();
				copyPerSel.clear();
				pyCopyUser.setText("");
				planEditData();
				break;
			}
			// The edited item goes back into subWorkplanList. Its row is found by llId, the title
			// through the row's title-id tag and the image through the title's image-id tag, and
			// all three get the new item.
			case REQUEST_SUB_PLAN_EDIT: {
				SubWorkplan subWorkplan = (SubWorkplan) data.getExtras().get(
						"subWorkplan");
				subWorkplanList.add(subWorkplan);
				int llId = data.getExtras().getInt("llId");
				LinearLayout ll = (LinearLayout) workplanAddSub
						.findViewById(llId);
				ll.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);

				TextView tv = (TextView) workplanAddSub.findViewById(Integer
						.parseInt(ll.getTag(R.id.KEY_SUB_PLAN_TITLE_ID)
								.toString()));
				tv.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);

				ImageView imageView = (ImageView) workplanAddSub
						.findViewById(Integer.parseInt(tv.getTag(
								R.id.KEY_SUB_PLAN_IMAGEVIEW_ID).toString()));
				imageView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);

				tv.setText("点击编辑计划明细信息");
				// The warning line is decided here by the item's stored flag, while
				// addSubWorkplanUI asks the detail editor's isFull instead.
				if (!subWorkplan.getbIfProperty()) {
					tv.append("\n");
					tv.append("(该计划明细未填写完整)");
					String s = tv.getText().toString();
					SpannableStringBuilder style = new SpannableStringBuilder(s);

					/* 设置部分文字颜色 */
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.darkred));
					style.setSpan(span, s.indexOf("("), s.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					/* 设置部分文字大小 */
					CharacterStyle span1 = new AbsoluteSizeSpan(20);
					style.setSpan(span1, s.indexOf("("), s.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv.setText(style);
				}

				// The delete prompt repeats the "(…)" note when the title has one. The new handler
				// replaces the TipDialog-based one that addSubWorkplanUI installed.
				final String title = tv.getText().toString().trim();
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						final AlertDialog dialog = new AlertDialog(activity);
						dialog.setTitle("提示")
								.setMsg("您确认要删除该计划明细"
										+ (title.contains("(") ? title
												.substring(title.indexOf("("))
												: "") + "吗?")
								.setLeftBtnText("删除").setRightBtnText("取消")
								.isCancelable(true).isCancelableOnTouchOutside(true)
								.setLeftBtnListener(new OnClickListener() {
									@Override
									public void onClick(View btn) {
										try {
											subWorkplanList.remove((SubWorkplan) v
																	.getTag(R.id.KEY_SUB_PLAN_DOMAIN));
											workplanAddSub
													.removeView((View) v
															.getTag(R.id.KEY_SUB_PLAN_VIEW));
											dialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).setRightBtnListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
					}
				});
				break;
			}
			// New items from the editor get a row and a list entry through addSubWorkplanUI.
			case REQUEST_SUB_PLAN_ADD: {
				SubWorkplan subWorkplan = (SubWorkplan) data.getExtras().get(
						"subWorkplan");

				addSubWorkplanUI(subWorkplan);

				break;
			}
			// For each department selected in the shared picker state, the base class is asked for
			// that department's people. Then the shared unit and person selections are copied into
			// the reviewer maps, and InitSelPerson builds the id and name strings.
			case REQUEST_CHECKER: {
				if (!Cache.conUnitSel.isEmpty()) {
					for (Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
							.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> entry : c.getValue()
								.entrySet()) {
							getUserIdAndNameByDeptId(orgId,
									entry.getValue().getDeptCode());
						}
					}
				}
				copyMapData(Cache.conUnitSel, checkerUnitSel, true);
				copyMapData(Cache.conPersonSel, checkerPerSel, true);
				new InitSelPerson().execute("checker");
				break;
			}
			// Same steps as the reviewer case, but into the copy-recipient maps, with the "pyCopy"
			// sign.
			case REQUEST_PYCOPY: {
				if (!Cache.conUnitSel.isEmpty()) {
					for (Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
							.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> entry : c.getValue()
								.entrySet()) {
							getUserIdAndNameByDeptId(orgId,
									entry.getValue().getDeptCode());
						}
					}
				}
				copyMapData(Cache.conUnitSel, copyUnitSel, true);
				copyMapData(Cache.conPersonSel, copyPerSel, true);
				new InitSelPerson().execute("pyCopy");
				break;
			}
			// The upload returns the attachment group id, which replaces objectId, and the
			// uploaded file, which is added to fileList and drawn.
			case REQUEST_CODE_FILE: {
				// 显示附件列表并加载新上传的附件
			   filesLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.attach_ll).setVisibility(View.VISIBLE);
				objectId = data.getStringExtra("objectId");
				FileInfo file = (FileInfo) data.getSerializableExtra("fileInfo");
				fileList.add(file);
				loadAttach(file);
				break;
			}
			}
		} else if (resultCode == 0) {
			// A cancelled edit of an existing row restores the item that the row click removed,
			// with its tags. The row title is not rewritten.
			if (requestCode == REQUEST_SUB_PLAN_EDIT && data != null) {
				if (data.getExtras().getBoolean("bIfAdd") == false) {
					SubWorkplan subWorkplan = (SubWorkplan) data.getExtras()
							.get("subWorkplan");
					subWorkplanList.add(subWorkplan);
					int llId = data.getExtras().getInt("llId");
					LinearLayout ll = (LinearLayout) workplanAddSub
							.findViewById(llId);
					ll.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);

					TextView tv = (TextView) workplanAddSub.findViewById(Integer
							.parseInt(ll.getTag(R.id.KEY_SUB_PLAN_TITLE_ID)
									.toString()));
					tv.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);

					ImageView imageView = (ImageView) workplanAddSub
							.findViewById(Integer.parseInt(tv.getTag(
									R.id.KEY_SUB_PLAN_IMAGEVIEW_ID).toString()));
					imageView.setTag(R.id.KEY_SUB_PLAN_DOMAIN, subWorkplan);
				}
			}
		}
	}

	/** 内部类 异步加载人员显示信息 **/
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {

		/**
		 * sign picks reviewers or copy recipients. names and nameIds are the joined results that
		 * onPostExecute applies.
		 */
		String sign, names, nameIds;
		Map<String, LinkedHashMap<String, Contact>> conMap;
		StringBuffer ids;
		StringBuffer users;
		LinkedHashMap<String, Contact> map = null;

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
				if (sign.equals("checker")) {
					conMap = checkerPerSel;
				} else if (sign.equals("pyCopy")) {
					conMap = copyPerSel;
				}
				if (!conMap.isEmpty()) {
					for (Entry<String, LinkedHashMap<String, Contact>> c : conMap
							.entrySet()) {
						for (Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							String orgId = c.getKey();
							// 与当前用户同一单位
							if (orgId.equals(Cache.ORG_ID)) {
								ids.append(cc.getValue().getDeptId()).append(",");
								users.append(cc.getValue().getDeptName())
										.append(",");
							} else {
								ids.append("ACCOUNTUSER_")
										.append(cc.getValue().getDeptId())
										.append(",");
								users.append(
										"【" + getOrgNameByDeptId(orgId) + "】")
										.append(cc.getValue().getDeptName())
										.append(",");
							}
						}
					}

					// The trailing comma is cut off. If every unit map is empty, the buffers stay
					// empty, substring throws and the task reports false, so the previous
					// selection is kept.
					names = users.toString();
					nameIds = ids.toString();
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
			// Writes the result into the matching id/name fields and the visible text. This runs
			// on the UI thread, after doInBackground has finished.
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

	/** 内部类 编辑更新数据 **/
	private class WorkplanEditAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Blocking-client variant of planEditData. It loads the plan in doInBackground and applies
		 * the same fields in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
					"正在加载数据,请稍候...", true);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			resInfo = null;
			boolean flg = true;
			try {
				resInfo = workplanClient
						.getPlanView(workplanId, "00A");
				if (resInfo == null
						|| resInfo.getSuccess() != 0) {
					msg = resInfo.getMsg();
					flg = false;
				}
			} catch (Exception e) {
				msg = "读取计划信息失败";
			}
			return flg;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// Applies the same fields and detail rows as planEditData. The SMS/message
					// flags and attachments below are applied outside this null check.
					if (resInfo != null && !resInfo.equals("")) {
						checkerIds = resInfo.getString("PY_USER_ID").toString();
						checkerNames = resInfo.getString("PY_USER")
								.toString();
						sharerIds = resInfo.getString("COPY_USER_ID").toString();
						sharerNames = resInfo.getString("COPY_USER")
								.toString();
						planType = resInfo.getString("PLAN_TYPE");
						workplanDisplay.setText(resInfo.getString("DISPLAY_TIME"));
						workplanDisplay_val = resInfo.getString("DISPLAY_TIME");
						workplanTitle.setText(resInfo.getString("PLAN_TITLE"));
						workplanStartTime.setText(resInfo.getString("START_TIME"));
						workplanEndTime.setText(resInfo.getString("END_TIME"));
						objectId = resInfo.getString("OBJECT_ID");
						workplanContent.setText(StringHelper.dealHtml(resInfo.getString("PLAN_CONTENT")));
						bIfSwitch = false;
						if (bIfNotWrite) {
							workplanDisplay.setEnabled(false);
							workplanStartTime.setEnabled(false);
							starttimeImageButton.setEnabled(false);
							workplanEndTime.setEnabled(false);
							endtimeImageButton.setEnabled(false);
							pyUser.setEnabled(false);
							checkerImageButton.setEnabled(false);
							workplanTypeSpinner.setEnabled(false);
							workplanType.setEnabled(false);
							typeImageButton.setEnabled(false);
							displaytimeImageButton.setEnabled(false);
							workplanAddDrafts.setVisibility(View.GONE);
							workplanTypeSpinner.setOnItemSelectedListener(null);
						}
						setTypeStringByplanType(planType);
						// 加载计划审批人名字及id信息
						String users = resInfo.getString("PY_USER");
						String userIds = resInfo.getString("PY_USER_ID");
						pyUser.setText(users);

						// 加载计划抄送人名字及id信息
						String copyUsers = resInfo.getString("COPY_USER");
						String copyUserIds = resInfo.getString("COPY_USER_ID");
						pyCopyUser.setText(copyUsers);

						// Loaded items are numbered from 34233 upward, as in planEditData.
						int i = 34232;

						for (Map<String, String> temp : resInfo.getList("PLAN_DETAIL_LIST")) {
							SubWorkplan subWorkplan = new SubWorkplan();
							subWorkplan.setWorkplanDetail(temp.get("PLAN_DETAIL"));
							subWorkplan.setWorkplanTarget(temp.get("PLAN_TARGET"));
							if (StringHelper.isNotBlank(temp.get("PLAN_DETAIL")) && StringHelper.isNotBlank(temp.get("PLAN_TARGET"))) {
								subWorkplan.setbIfProperty(true);
							} else {
								subWorkplan.setbIfProperty(false);
							}
							subWorkplan.setId(i + 1 + "");
							i++;

							addSubWorkplanUI(subWorkplan);
						}
						bIfSwitch = true;
					}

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

					// 列出计划附件
					List<Map<String, String>> ls = resInfo.getList("PLAN_FILE_LIST");
					if (ls != null && ls.size() > 0) {
						for (int i1 = 0; i1 < ls.size(); i1++) {
							FileInfo fileInfo = new FileInfo();
							fileInfo.setFileId(ls.get(i1).get("PLAN_FILE_ID"));
							fileInfo.setFileName(ls.get(i1).get("PLAN_FILE_TITLE"));
							fileInfo.setFileType(ls.get(i1).get("PLAN_FILE_TYPE"));
							fileInfo.setFileSize(ls.get(i1).get("PLAN_FILE_SIZE"));
							fileList.add(fileInfo);
							loadAttach(fileInfo);
						}
					}
				} else {
					if (msg != null && !msg.equals("")) {
						showToast(activity, msg,Constants.TOAST_TYPE.INFO, 0);
					} else {
						showToast(activity, "获取计划信息失败！", Constants.TOAST_TYPE.INFO, 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/** 内部类 提交计划 **/
	private class WorkplanSaveAsync extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Blocking-client variant of savePlanData, sending the same values. It succeeds only when
		 * resInfo is present with success code 0.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
					"正在保存数据,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			resInfo = null;
			try {
				resInfo = workplanClient.addPlan(workplanId,workplanTitleVal, planType,
						saveState, timeValue, startTime, endTime, checkerIds,
						checkerNames, sharerIds, sharerNames,
						workplanContentVal, details, targets, objectId , smsSend,isMessageSend);
				if (resInfo != null
						&& resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "计划保存失败！";
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// On success it returns the same extras and broadcast as savePlanData. On failure
				// it shows msg, then the server's message, then a generic text.
				if (result) {
					if (saveState.equals("00A")) {
						showToast(activity, "发送计划成功!",Constants.TOAST_TYPE.ALERT, 0);
						if(checkerIds.contains(Cache.SID))	refreshUnread("1800", 1);
					} else {
						showToast(activity, "暂存计划成功!", Constants.TOAST_TYPE.INFO, 0);
					}
					intent = new Intent();
					intent.putExtra("listType", "00A");
					intent.putExtra("planType", planType);
					intent.putExtra("subType", subType);
					intent.putExtra("saveState", saveState);
					intent.putExtra("orignalType", orignalType);
					setResult(Activity.RESULT_OK, intent);
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
					finish();
				} else {
					if (StringHelper.isNotBlank(msg)) {
						showToast(activity, msg,Constants.TOAST_TYPE.ALERT, 0);
					} else if (resInfo != null&& StringHelper.isNotBlank(resInfo.getMsg())) {
						showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 0);
					} else {
						showToast(activity, "提交失败！", Constants.TOAST_TYPE.INFO, 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "提交失败！", Constants.TOAST_TYPE.INFO, 0);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	// 获取未写计划列表
	private class getNotWritePlan extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Fetches the page pageNo of plans the user still has to write. The progress dialog opened
		 * here cannot be cancelled.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "","正在获取未写计划,请稍候...", false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				resInfo = workplanClient.getNotWriteList(pageNo);
				if (resInfo != null&& resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "获取未写计划失败!";
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					List<Map<String, String>> tmpList = resInfo.getList("REPORT_LIST");
					nextPageNo = resInfo.getString("NEXT_PAGE");
					if (tmpList != null && tmpList.size() > 0) {
						// A non-empty page advances pageNo to one past pageNum and records
						// NEXT_PAGE, then adds one row per plan.
						pageNo = String.valueOf(Integer.parseInt(pageNum) + 1);
						Iterator<Map<String, String>> it = tmpList.iterator();
						while (it.hasNext()) {
							Map<String, String> resMap = it.next();
							// Each row label is the title, two spaces and the requester in
							// brackets. For example, title T and creator C give "T  (C要求你写的计划)".
							String show = resMap.get("PLAN_TITLE") + "  ("
									+ resMap.get("RULE_CREATER")+ "要求你写的计划)";
							Map<String, String> m = new HashMap<String, String>();
							m.put("show", show);
							m.put("id", resMap.get("PLAN_ID").toString());
							list.add(m);
						}
						// The not-written entry is shown only when at least one plan came back. An
						// empty page shows a notice instead.
						notWriteTextView.setVisibility(View.VISIBLE);
						notWriteTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					} else {
						showToast(activity, "您没有未写计划!", Constants.TOAST_TYPE.INFO,0);
					}
				} else {
					if (StringHelper.isNotBlank(msg)) {
						showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
					} else if (resInfo != null&& StringHelper.isNotBlank(resInfo.getMsg())) {
						showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 0);
					} else {
						showToast(activity, "获取未写计划失败!", Constants.TOAST_TYPE.INFO, 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取未写计划失败!", Constants.TOAST_TYPE.INFO, 0);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
