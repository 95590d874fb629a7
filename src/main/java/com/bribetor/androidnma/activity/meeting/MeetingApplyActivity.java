/*
 * Creates or edits a meeting: it fills the form with defaults, loads the room list from the server
 * and, in edit mode, then fetches the stored meeting and fills the form from it. Participants,
 * host and recorder are chosen in ConDeptSelActivity, which works on the shared Cache.conUnitSel
 * and Cache.conPersonSel selections. After each pick, InitSelPerson and setSurface copy the
 * selection into this screen's per-role maps and build comma-joined name and id strings.
 * Attachments come back from FileUploadActivity and are listed with delete buttons. The submit
 * button runs ordered checks, posts to meetSave, returns the server's week number and date to the
 * caller, and broadcasts a refresh.
 */
package com.bribetor.androidnma.activity.meeting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePopupWindow.Type;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.client.MeetingClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;

/**
 * 申请会议
 */
public class MeetingApplyActivity extends BaseActivity {
	/** 参加人 */
    private static final int REQUEST_CODE_JOIN_USER = 0;
    /** 主持人 */
    private static final int REQUEST_CODE_HOST_USER = 1;
    /** 记录人 */
    private static final int REQUEST_CODE_RECORD_USER = 2;
    /** 附件 */
    private static final int REQUEST_CODE_FILE = 111;
    /**
     * Request code handled in onActivityResult, where an opt extra of 00Y or 00N sets
     * messageString and the reminder text field.
     */
    private final int REQUEST_MESSAGE_OPT = 2349;

	/** 会议id */
	private String meetingId = "";

	/** 会议主题 */
	private EditText meetingThemeView;
	/** 会议内容 */
	private EditText meetinContentView;
	/** 主持人 */
	private EditText meetingHostView;
	/** 提醒 */
	private EditText messageEditText;
	private ImageButton messageImageButton;
	/** 选择会议室 */
	private EditText applyRoomView;
	/** 会议开始日期 */
	private EditText meetingStartDateView;
	/** 开始日期按钮 */
	private ImageButton meetingStartDateBtnView;
	/** 会议开始时间 */
	private Button meetingStartTimeView;
	/** 会议结束时间 */
	private Button meetingEndTimeView;
	/** 会议结束时间ImageButton */
	private ImageButton meetingEndTimeIb;
	/** 提交按钮 */
	private Button btnOk;
	/** 会议开始日期 */
	private TimePopupWindow pwStartDate;
	/**
	 * 会议开始时间
	 */
	private TimePopupWindow pwStartTime;
	/** 会议结束时间 */
	private TimePopupWindow pwEndTime;
	/** 选择会议室 */
	private Spinner applyRoomSpinner;
	/** 会议开始时间 */
	private ImageButton meetingStartTimeIb;
	/** 加入人 */
	private EditText meetingJionNamesView;
	/** 参加人按钮 */
	private ImageButton meetingJionBtn;
	/** 会议主持人按钮 */
	private ImageButton meetingHostButton;
	/** 记录人 */
	private EditText meetingRecord;
	/** 记录人按钮 */
	private ImageButton meetingRecordButton;
	/** 会议附件名称 */
	private LinearLayout filesLayout;
	/**
	 * Outer container of filesLayout; it is shown when an attachment row is added and hidden again
	 * when fileList becomes empty.
	 */
	private LinearLayout filesOutLL;
	/** 外单位参加人 */
	private EditText otherJoinName;
	/** 选择按钮 */
	private ImageButton roomBtnView;
	/** 外单位 */
	private EditText meetingOrgDept;
	/** 是否发送短信 */
	private CheckBox smsCheckBox;
	/** 是否发送备忘 */
	private CheckBox messageCheckBox;
	/** 提醒时间选项一 */
	private CheckBox smsCheckBoxOne;
	/** 提醒时间选项二 */
	private CheckBox smsCheckBoxTwo;
	/** 提醒时间选项三 */
	private CheckBox smsCheckBoxThree;
	/** 提醒时间组合 */
	public String smsCheck;
	/** 是否发送短信 */
	private String isSmsSend = "10";
	/** 是否发送备忘录 */
	private String isMessageSendString = "01";
	/** ScrollView布局的scrollTo */
	private ScrollView scrollView;
	/** 会议主持人String */
	private String registrant = "";
	/** 会议记录人String */
	private String record = "";

	// 是否来自于通讯录
	private boolean bIfFromCon;
	/**
	 * Read only when the screen is opened with ifFromCon, and handed to getJoiner together with
	 * the department flag.
	 */
	private String userId;
	private String userName;
	private String code;
	private String orgId;
	private boolean bIfDept;
	
	/** 会议编辑历史参数 */
	// 会议记录人id
	private String recordId = "";
	private String registrantId;
	/** 会议是否可修改 */
	private boolean bIfEdit;
	
	/**
	 * isWeek, isTaday, isDate, bIfSearch and search come from the caller's intent and go back in
	 * the result intent after a save, with isWeek and isDate replaced by the server's NUM and
	 * MEET_DATE and isTaday set to -1.
	 */
	private int isWeek;
	private int isTaday;
	private String isDate;
	private boolean bIfSearch;
	private String search;
	/**
	 * Buffer for getLocationOnScreen; scrollTo and loadAttach allocate a new array into it on
	 * every call.
	 */
	private int[] location;
	
	/**
	 * Start date pattern; fixed-width, zero-padded year-month-day strings sort in calendar order,
	 * so submit can compare dates with compareTo.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 24-hour, zero-padded time pattern, so string order matches time order, e.g. 09:30 sorts
	 * before 14:00; parsing a bare HH:mm gives that time on the epoch day, which is only used to
	 * place the picker.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	
    /** 短信提醒 */
    private String[] messageSend = { "10", "", "" };
    
	/** 当前日期 */
	private String date;
	/** 开始日期 */
	private String meetStartDate;
	/** 开始时间 */
	private String meetStartTime;
	/** 结束时间 */
	private String meetEndTime;
	/** 会议主题 */
	private String theme;
	/** 会议内容 */
	private String content;
	/** 会议室 */
	private String room = "";
	/** 会议附件 */
	private String objectId = "";
	/** 参会人名字 */
	private String names = "";
	/** 参会人员id */
	private String nameIds = "";
	/** 主持人名字 */
	private String hostNames = "";
	/** 主持人id */
	private String hostNameIds = "";
	/** 记录人名字 */
	private String recordNames = "";
	/** 记录人id */
	private String recordNameIds = "";
	/** 备忘录Y/N */
	private String messageString;
	/** 外单位参加人 */
	private String otherName;
	/** 外单位 */
	private String orgDept;
	
	/**
	 * Participant departments, keyed by org id; copied into Cache.conUnitSel before the picker
	 * opens and refilled from the cache after it returns.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	/**
	 * Participant people, same shape as conUnitSel; setSurface builds names and nameIds from it.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/** 主持人部门 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitHostSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/** 主持人人员 */
	private Map<String, LinkedHashMap<String, Contact>> conPerHostSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/** 记录人部门 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitRecordSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/** 记录人人员 */
	private Map<String, LinkedHashMap<String, Contact>> conPerRecordSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	
	/**
	 * Attachments shown in filesLayout, filled from MEET_FILE_LIST in edit mode and from upload
	 * results; removeAttach takes entries out and clears objectId when the list becomes empty.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	
	private ImageView directionImageView;
	private TextView repartLabel;
	private RelativeLayout repartView;
	private boolean bIfExpand = false;
	private LinearLayout settingsLinearLayout;
	private RelativeLayout settingsRelativeLayout;

    /** 使用文件附件 */
    private ImageView fileIconImageView;
    /**
     * Views of the row loadAttach is building; each row keeps its own delete listener, so these
     * fields only matter during that call.
     */
    private TextView fileNameTv;
    private ImageView fileDeleteBtn;
    /**
     * Tag counter for filesLayout children: loadAttach adds one for each divider and each row, and
     * removeAttach takes one away for each view it removes.
     */
    private int pos = 0;	
	
	/** 会议室id和名称 */
	private String[] roomId;
	/**
	 * Room ids and names from meetRoomList, sized to the returned list; mMeetRoomList holds the
	 * same pairs as title/id maps for the popup.
	 */
	private String[] roomName;
	
	/**
	 * Builds the parameter sets for the room list, meeting detail and save requests.
	 */
	private MeetingClient client = new MeetingClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_apply);
		activity = MeetingApplyActivity.this;
		// A non-blank rights string without 1300 closes the screen before any picker or listener
		// is set up; a blank rights string lets the user through.
		if(StringHelper.isNotBlank(Cache.RIGHTS)&&!Cache.RIGHTS.contains("1300")){
			showToast(activity, "您没有申请会议的权限!", Constants.TOAST_TYPE.ALERT, 1);
			finish();
			return;
		}
		// The pickers must exist before initView, which attaches their select listeners.
		pwStartDate = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		pwStartTime = new TimePopupWindow(this, Type.HOURS_MINS);
		pwEndTime = new TimePopupWindow(this, Type.HOURS_MINS);
		// With bIfEdit set, initParas follows a successful room list load with getMeetView for
		// this meetingId.
		bIfEdit = getIntent().getBooleanExtra("bIfEdit", false);
		meetingId = getIntent().getStringExtra("meetingId");
		isWeek = getIntent().getIntExtra("isWeek", -1);
		isDate = getIntent().getStringExtra("isDate");
		isTaday = getIntent().getIntExtra("isTaday", -1);
		bIfSearch = getIntent().getBooleanExtra("ifSearch", false);
		if(bIfSearch){
			search = getIntent().getStringExtra("search");
		}
		bIfFromCon = getIntent().getBooleanExtra("ifFromCon", false);
		// initView must come first, because initDefaultValue and the listeners below write to the
		// views it looks up.
		initView();
		if(bIfFromCon){
			userId = getIntent().getStringExtra("userId");
			bIfDept = getIntent().getBooleanExtra("bIfDept", false);
			userName = getIntent().getStringExtra("name");
			code = getIntent().getStringExtra("code");
			orgId = getIntent().getStringExtra("orgId");	
			// Contact-screen launch: the contact extras go to getJoiner before the join task below
			// starts.
			getJoiner(bIfDept,orgId,code,userId,userName,"");
		}
		initDefaultValue();
		// Turns whatever is in the shared selection cache into names and nameIds and shows them in
		// the participant field.
		new InitSelPerson().execute("join");
		// Room list request; in edit mode its success path goes on to load the stored meeting.
		initParas();
	}

	/**
	 * Shows today's date and the five characters from index 11 of getCurrentTime in both time
	 * buttons; meetStartDate, meetStartTime and meetEndTime stay unset, so the pickers open at the
	 * current moment until something is picked.
	 */
	private void initDefaultValue() {
		date = TimeHelper.getCurrentDate();
		meetingStartDateView.setText(date);
		meetingStartTimeView.setText(TimeHelper.getCurrentTime().substring(
				11, 16));
		meetingEndTimeView.setText(TimeHelper.getCurrentTime().substring(11, 16));
	}

	private void initView() {
		initCommonTopOptBar(new String[] { "发布会议" }, null, false, false);
		// back() returns true after opening a discard dialog, and exitListener then clears the
		// caches and finishes; on false the caches are cleared and the screen closes here.
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!back()){
					Cache.conUnitSel.clear();
	                Cache.conPersonSel.clear();
					finish();
				}
			}
		});

		// UPLOAD_MENU_LIST is static shared state, so the contains check keeps the file entry from
		// being added again each time this screen opens.
		if (!Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP))
			Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);

		scrollView = (ScrollView) findViewById(R.id.meeting_scroll_view);
		// 会议室spinner
		applyRoomSpinner = (Spinner) findViewById(R.id.meeting_choose_room);
		applyRoomView = (EditText)findViewById(R.id.meeting_choose_text);
		// The room text and the room button each build a new popup over mMeetRoomList; before the
		// room list has loaded, the popup has no items.
		applyRoomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow = new PopupWindows(getApplicationContext(), applyRoomView,mMeetRoomList,mOnItemClickListener);
			}
		});
		roomBtnView = (ImageButton) findViewById(R.id.meeting_choose_btn);
		// 会议主题
		meetingThemeView = (EditText) findViewById(R.id.meeting_title);
		//会议内容
		meetinContentView = (EditText)findViewById(R.id.meeting_content);
		// Captures content on tap; submit reads the field again, so this value is only a snapshot.
		meetinContentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				content = meetinContentView.getText().toString(); 
			}
		});
		// 会议主持人
		meetingHostView = (EditText) findViewById(R.id.meeting_host);
		// 开始日期
		meetingStartDateView = (EditText) findViewById(R.id.meeting_date_start_text);
		// 日期按钮
		meetingStartDateBtnView = (ImageButton) findViewById(R.id.meeting_date_start_btn);
		// 开始时间
		meetingStartTimeView = (Button) findViewById(R.id.meeting_start_time);
		// 开始时间按钮，控制时间对话框
		meetingStartTimeIb = (ImageButton) findViewById(R.id.meeting_start_time_ib);
		meetingEndTimeView = (Button) findViewById(R.id.meeting_end_time);
		meetingEndTimeIb = (ImageButton) findViewById(R.id.meeting_end_time_ib);
		// 参加人
		meetingJionNamesView = (EditText) findViewById(R.id.meeting_jion_names);
		// No cursor and TYPE_NULL input make the participant field read-only; its text changes
		// only through the picker or getMeetView.
		meetingJionNamesView.setCursorVisible(false);
		meetingJionNamesView.setInputType(InputType.TYPE_NULL);
		// 记录人
		meetingRecord = (EditText) findViewById(R.id.meeting_record);
		// 参加人按钮
		meetingJionBtn = (ImageButton) findViewById(R.id.meeting_jion_btn);
		
		// 选择文件
		 filesLayout = (LinearLayout) findViewById(R.id.meeting_file_names);
	     // Registers the attachment list for a context menu.
	     this.registerForContextMenu(filesLayout);
	     filesOutLL = (LinearLayout) findViewById(R.id.meeting_apply_file_ll);
	     
		// 外单位参加人
		otherJoinName = (EditText)findViewById(R.id.other_meeting_jion_names);
		//外单位
		meetingOrgDept = (EditText) findViewById(R.id.meeting_org);
		// Opens the date picker at the last picked date, or now when none has been picked; a parse
		// failure is only logged and the picker does not open.
		meetingStartDateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Date date = null;
					if (!TextUtils.isEmpty(meetStartDate)) {
						date = df.parse(meetStartDate);
					} else {
						date = new Date();
					}
					pwStartDate.showAtLocation(meetingStartDateView,
							Gravity.BOTTOM, 0, 0, date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// Each icon button forwards to its text view's click handler, so both paths open the same
		// picker at the same position.
		meetingStartDateBtnView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				meetingStartDateView.performClick();
			}
		});
		// A pick stores the yyyy-MM-dd string in meetStartDate and shows it in the field.
		pwStartDate.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				meetStartDate = df.format(date);
				meetingStartDateView.setText(meetStartDate);
			}
		});
		// 选择会议室
		roomBtnView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new PopupWindows(getApplicationContext(), applyRoomView,mMeetRoomList,mOnItemClickListener);
			}
		});
		// Same pattern as the date picker; in edit mode getMeetView sets meetStartTime, so the
		// picker then parses the stored time.
		meetingStartTimeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Date date = null;
					if (!TextUtils.isEmpty(meetStartTime)) {
						date = sdf.parse(meetStartTime);
					} else {
						date = new Date();
					}
					pwStartTime.showAtLocation(meetingStartTimeView,
							Gravity.BOTTOM, 0, 0, date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		meetingStartTimeIb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				meetingStartTimeView.performClick();
			}
		});
		pwStartTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Formatting with HH:mm keeps the value zero-padded, which the time comparisons in
				// submit need.
				meetStartTime = sdf.format(date);
				meetingStartTimeView.setText(meetStartTime);
			}
		});
		meetingEndTimeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Date date = null;
					if (!TextUtils.isEmpty(meetEndTime)) {
						date = sdf.parse(meetEndTime);
					} else {
						date = new Date();
					}
					pwEndTime.showAtLocation(meetingEndTimeView, Gravity.BOTTOM,
							0, 0, date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		meetingEndTimeIb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				meetingEndTimeView.performClick();
			}
		});
		pwEndTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				meetEndTime = sdf.format(date);
				meetingEndTimeView.setText(meetEndTime);
			}
		});
		// Passes the participant department map, with Cache.conUnitSel as second argument (the
		// reverse of setSurface), and the current nameIds to the cache helpers before opening the
		// picker with the join request code.
		meetingJionNamesView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				copyMapData(conUnitSel, Cache.conUnitSel,false);
				addUserToCacheByUserId(nameIds);
				intent = new Intent(activity, ConDeptSelActivity.class);
				// Multi-unit choosing is turned on only when a MENU_LIST entry has type 1300 and
				// unit 1; the loop stops at the first match.
				for(Map<String, String> map : Cache.MENU_LIST){					
					if(map.get("type").equals("1300") && map.get("unit").equals("1")){
						intent.putExtra("bIfChooseMutiUnit", true);
						break;
					}
				}
				activity.startActivityForResult(intent, REQUEST_CODE_JOIN_USER);
			}
		});

		meetingJionBtn = (ImageButton) findViewById(R.id.meeting_jion_btn);
		meetingJionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				meetingJionNamesView.performClick();
			}
		});
		// Once the host text differs from a name set by the picker, that pick is dropped: both
		// host maps and hostNameIds are cleared, so a typed host is sent without a stale id.
		// registrant follows the text on every change.
		meetingHostView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(!TextUtils.isEmpty(hostNames) && !meetingHostView.getText().toString().equals(hostNames)){
					conUnitHostSel.clear();//主持人
					conPerHostSel.clear();//主持人
					hostNameIds = "";
					hostNames = "";
				}
				registrant = meetingHostView.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		meetingHostButton = (ImageButton) findViewById(R.id.meeting_host_btn);
		// Passes the current host selection to the shared cache so the picker opens with it;
		// setSurface later refuses more than one person.
		meetingHostButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				copyMapData(conUnitHostSel,Cache.conUnitSel,false);
				copyMapData(conPerHostSel,Cache.conPersonSel,false);
				intent = new Intent(activity, ConDeptSelActivity.class);
				activity.startActivityForResult(intent, REQUEST_CODE_HOST_USER);
			}
		});

		// 记录人按钮
		meetingRecordButton = (ImageButton) findViewById(R.id.meeting_record_btn);
		meetingRecordButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				copyMapData(conUnitRecordSel,Cache.conUnitSel,false);
				copyMapData(conPerRecordSel,Cache.conPersonSel,false);
				intent = new Intent(activity, ConDeptSelActivity.class);
				activity.startActivityForResult(intent, REQUEST_CODE_RECORD_USER);
			}
		});
		// Same rule as the host field: editing away from a picked recorder clears the recorder
		// maps and ids, and record follows the text.
		meetingRecord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(!TextUtils.isEmpty(recordNames) && !meetingRecord.getText().toString().equals(recordNames)){
					conUnitRecordSel.clear();//记录人
					conPerRecordSel.clear();//记录人
					recordNameIds = "";
					recordNames = "";
				}
				record = meetingRecord.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		// 提交按钮
		btnOk = (Button) findViewById(R.id.meeting_submit);
		// Reads every field, then runs the checks in a fixed order and stops at the first failure
		// with a one-second crouton under that field's frame; submit runs only after all checks
		// pass.
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				theme = meetingThemeView.getText().toString().trim();
				content = meetinContentView.getText().toString();
				registrant = meetingHostView.getText().toString();
				record = meetingRecord.getText().toString();
				meetStartDate = meetingStartDateView.getText().toString();
				meetStartTime = meetingStartTimeView.getText().toString();
				meetEndTime = meetingEndTimeView.getText().toString();
				otherName = otherJoinName.getText().toString().trim();
				orgDept = meetingOrgDept.getText().toString().trim();
				
				// Current time and date in the same HH:mm and yyyy-MM-dd shapes, so the checks
				// below can compare them as strings.
				String currentTime = TimeHelper.getCurrentTime().substring(11, 16);
				String currentDate = TimeHelper.getCurrentDate();
				
				if (StringHelper.isBlank(theme)) {
					if (meetingThemeView.isFocusable())
						meetinContentView.requestFocus();
					scrollTo(meetingThemeView);
					showCrouton(
							createCrouton(activity, "会议主题不能为空!",
									Style.ALERT, R.id.meeting_title_fl),
							1000);
				} else if(theme.indexOf("<") > -1){
					// Angle brackets are refused in theme, content, host and recorder, and the
					// first one found is selected in the field, e.g. theme a<b selects from index
					// 1 to 2.
					if (meetingThemeView.isFocusable())
						meetinContentView.requestFocus();
					scrollTo(meetingThemeView);
					meetingThemeView.setSelection(theme.indexOf("<"),theme.indexOf("<")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_title_fl),
							1000);
				} else if(theme.indexOf(">") > -1){
					if (meetingThemeView.isFocusable())
						meetinContentView.requestFocus();
					scrollTo(meetingThemeView);
					meetingThemeView.setSelection(theme.indexOf(">"),theme.indexOf(">")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_title_fl),
							1000);
				}else if(!content.equals("") && content.indexOf("<") > -1){
					if (meetinContentView.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetinContentView);
					meetinContentView.setSelection(content.indexOf("<"),content.indexOf("<")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_content_fl),
							1000);
				} else if(!content.equals("") && content.indexOf(">") > -1){
					if (meetinContentView.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetinContentView);
					meetinContentView.setSelection(content.indexOf(">"),content.indexOf(">")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_content_fl),
							1000);
				}else if(!registrant.equals("") && registrant.indexOf("<") > -1){
					if (meetingHostView.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetingHostView);
					meetingHostView.setSelection(registrant.indexOf("<"),registrant.indexOf("<")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_host_fl),
							1000);
				} else if(!registrant.equals("") && registrant.indexOf(">") > -1){
					if (meetingHostView.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetingHostView);
					meetingHostView.setSelection(registrant.indexOf(">"),registrant.indexOf(">")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_host_fl),
							1000);
				} else if (room.equals("")) {
					// room is set only by the room popup or by getMeetView, so text in the room
					// field by itself does not pass this check.
					scrollTo(applyRoomView);
					showCrouton(createCrouton(activity, "请选择会议室!",
							Style.ALERT, R.id.meeting_choose_text_fl),
							1000);
				}else if (meetStartDate.equals("")) {
					if (meetingStartDateView.isFocusable())
						meetingStartTimeView.requestFocus();
					scrollTo(meetingStartDateView);
					showCrouton(createCrouton(activity, "会议开始日期不能为空!",
							Style.ALERT, R.id.meeting_date_start_text_fl),
							1000);
				}else if (meetStartDate.compareTo(currentDate)<0) {
					// A yyyy-MM-dd string that sorts lower than today's is an earlier day.
					if (meetingStartDateView.isFocusable())
						meetingStartTimeView.requestFocus();
					scrollTo(meetingStartDateView);
					showCrouton(createCrouton(activity, "会议开始日期不能早于今天!",
							Style.ALERT, R.id.meeting_date_start_text_fl),
							1000);
				} else if (meetStartTime.equals("")) {
					scrollTo(meetingStartTimeView);
					showCrouton(createCrouton(activity, "会议开始时间不能为空!",
							Style.ALERT, R.id.meeting_start_time_fl),
							1000);
				}else if (meetStartDate.compareTo(currentDate)==0 && currentTime.compareTo(meetStartTime)>=0){
					// A meeting today must start after the current minute: at 14:05 a start of
					// 14:05 is refused and 14:06 passes. Later days skip this check.
					if (meetingStartTimeView.isFocused())
						meetingStartTimeView.requestFocus();
					scrollTo(meetingStartTimeView);
					showCrouton(createCrouton(activity, "会议开始时间不能早于、等于现在时间!",
							Style.ALERT, R.id.meeting_start_time_fl),
							1000);
				} else if (meetEndTime.equals("")) {
					scrollTo(meetingEndTimeView);
					showCrouton(createCrouton(activity, "会议结束时间不能为空!",
							Style.ALERT, R.id.meeting_start_time_fl),
							1000);
				} else if (theme.length() > 32) {
					// Length limits in Java chars: theme 32 after trimming, content 128, host 16
					// and recorder 16 untrimmed.
					if (meetingThemeView.isFocusable())
						meetinContentView.requestFocus();
					scrollTo(meetingThemeView);
					showCrouton(createCrouton(activity, "会议主题长度不能大于32个字符!",
							Style.ALERT, R.id.meeting_title_fl),
							1000);
				} else if (content.length() > 128) {
					if (meetinContentView.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetinContentView);
					showCrouton(createCrouton(activity, "会议内容长度不能大于128个字符!",
							Style.ALERT, R.id.meeting_content_fl),
							1000);
				} else if (registrant.length() > 16) {
					if (meetingHostView.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetingHostView);
					showCrouton(createCrouton(activity, "会议主持人长度不能大于16个字符!",
							Style.ALERT, R.id.meeting_host_fl),
							1000);
				} else if (record.length() > 16) {
					if (meetingRecord.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetingRecord);
					showCrouton(createCrouton(activity, "会议记录人长度不能大于16个字符!",
							Style.ALERT, R.id.meeting_record_fl),
							1000);
				} else if(!record.equals("") && record.indexOf(">") > -1){
					if (meetingRecord.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetingRecord);
					meetingRecord.setSelection(record.indexOf(">"),record.indexOf(">")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_record_fl),
							1000);
				} else if(!record.equals("") && record.indexOf("<") > -1){
					if (meetingRecord.isFocusable())
						meetingThemeView.requestFocus();
					scrollTo(meetingRecord);
					meetingRecord.setSelection(record.indexOf("<"),record.indexOf("<")+1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!",
									Style.ALERT, R.id.meeting_record_fl),
							1000);
				}else if (StringHelper.isNotBlank(otherName) && !otherName.matches("^[A-Za-z0-9\\u4e00-\\u9fa5\\ ，, 。、：:（）()]+$")) {
					// Blank values skip these checks; otherwise the outside participants may hold
					// only letters, digits, ideographs from u4e00 to u9fa5, spaces and some
					// commas, stops, colons and parentheses, and the outside unit only letters,
					// digits, those ideographs, dashes, spaces and parentheses.
					showCrouton(createCrouton(activity, "请不要输入非法字符!", Style.ALERT, R.id.meeting_othername_fl),1000);
				} else if (StringHelper.isNotBlank(orgDept) && !orgDept.matches("^[A-Za-z0-9\\u4e00-\\u9fa5- — ()（）]+$")) {
					showCrouton(createCrouton(activity, "请不要输入非法字符!", Style.ALERT, R.id.meeting_orgdept_fl),1000);
				} else {
					try{
						// End before start is refused only once the field checks pass; equal times
						// are accepted, e.g. 10:00 to 09:30 fails and 10:00 to 10:00 passes.
						if(meetStartTime.compareTo(meetEndTime)>0){
							meetingEndTimeView.requestFocus();
							scrollTo(meetingStartTimeView);
							showCrouton(createCrouton(activity, "结束时间不能早于开始时间！",
									Style.ALERT, R.id.meeting_start_time_fl),
									1000);
							return;
						}
						// names, not the field text, is tested; it is filled only by setSurface or
						// getMeetView.
						if (names.length() == 0) {
							meetingJionNamesView.requestFocus();
							scrollTo(meetingJionNamesView);
							showCrouton(createCrouton(activity, "会议参加人不能为空！",
									Style.ALERT, R.id.meeting_jion_names_fl),
									1000);
							return;
						} else if (TextUtils.isEmpty(registrant)) {
							meetingHostView.requestFocus();
							scrollTo(meetingHostView);
							showCrouton(createCrouton(activity, "会议主持人不能为空！",
									Style.ALERT, R.id.meeting_host_fl),
									1000);
						}
						else {
							// A blank content is replaced by the theme before sending.
							if (StringHelper.isBlank(content.trim())) {
								content = theme;
							}
							submit();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		
		/* 是否发短信 start */
		smsCheckBox = (CheckBox) findViewById(R.id.meeting_send_sms);
		// isSmsSend is recomputed from the checkbox in submit, so this listener only keeps it
		// current between taps.
		smsCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){					
					isSmsSend = "10";
				}else{
					isSmsSend = "00";
				}
			}
		});
		/* 是否发短信 end */
		/* 是否发备忘录 start */
		messageCheckBox = (CheckBox) findViewById(R.id.meeting_send_message);
		// submit combines isMessageSendString with the SMS flag into one code.
		messageCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){					
					isMessageSendString = "01";
				}else{
					isMessageSendString = "00";
				}
			}
		});
		/* 是否发备忘录 end */
		smsCheckBoxOne = (CheckBox) findViewById(R.id.meeting_send_one);
		// Each of the three reminder boxes sets its slot of messageSend to 10, 20 or 30 when
		// checked and to empty when unchecked; submit joins the non-empty slots.
		smsCheckBoxOne.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					messageSend[0] = "10";
				}else{
					messageSend[0] = "";
				}
			}
		});
		smsCheckBoxTwo = (CheckBox) findViewById(R.id.meeting_send_two);
		smsCheckBoxTwo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					messageSend[1] = "20";
				}else{
					messageSend[1] = "";
				}
			}
		});
		smsCheckBoxThree = (CheckBox) findViewById(R.id.meeting_send_three);
		smsCheckBoxThree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					messageSend[2] = "30";
				}else{
					messageSend[2] = "";
				}
			}
		});
	}
	
	/**
	 * Scrolls to the view's on-screen position and focuses it; for the start-time button the
	 * vertical position is set to 0, so the form scrolls to its top.
	 */
	private void scrollTo(View view) {
		location = new int[2];
		view.getLocationOnScreen(location);
		if(view.getId() == R.id.meeting_start_time)
			location[1] = 0;
		scrollView.scrollTo(location[0], location[1]);
		view.requestFocus();
	}

	// 提交相关的数据
	private void submit() {
		// Sends the validated fields; the response handler reports success or failure and, on
		// success, hands the new week and date back to the caller.
		try {
			// 合并短信提醒与备忘录状态
			isSmsSend = smsCheckBox.isChecked() ? "10" : "00";
			if(isSmsSend.equals("10") && isMessageSendString.equals("01")){
				isSmsSend = "11";
			}else if(isSmsSend.equals("00") && isMessageSendString.equals("00")){
				isSmsSend = "00";
			}else if(isSmsSend.equals("00") && isMessageSendString.equals("01")){
				isSmsSend = "01";
			}else if(isSmsSend.equals("10") && isMessageSendString.equals("00")){
				isSmsSend = "10";
			}

			// Each checked slot is followed by a comma: slots 10 and 30 give 10,30, with a
			// trailing comma, and none checked gives an empty string.
			String smsSend = "";
			for (int i = 0; i < messageSend.length; i++) {
				if (!TextUtils.isEmpty(messageSend[i]))
					smsSend += messageSend[i] + ",";
			}
			// Start and end times get :00 appended, turning HH:mm into HH:mm:ss, and several
			// positions are sent as empty strings; the meeting id is empty or null for a new
			// meeting.
			AsyncHttpclient.post("/resources/meeting/meetSave", client
					.meetEditParams(meetingId, theme, content, registrant, record,
							room, "", meetStartDate, "",
							meetStartTime+ ":00", meetEndTime + ":00", nameIds,
							names, "", objectId, messageString, hostNameIds,
							recordNameIds, isSmsSend, smsSend, otherName,
							orgDept),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									MeetingApplyActivity.this, "", "正在申请会议，请稍候...");
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// A transport failure shows a toast and closes the progress dialog
							// opened in onStart.
							throwable.printStackTrace();
							showToast(activity, "申请会议失败!", Constants.TOAST_TYPE.INFO, 1);
							if (progressDialog != null)
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								// Success code 0 means saved. The caches are cleared and NUM and
								// MEET_DATE are read before setResult, so an unparsable NUM drops
								// into the catch and no result is set.
								resInfo = getResult(responseString);
								if (resInfo != null
										&& resInfo.getSuccess() == 0) {
									showToast(activity, "申请会议成功!", Constants.TOAST_TYPE.INFO, 1);
									Cache.conUnitSel.clear();
					                Cache.conPersonSel.clear();
									intent = new Intent();
									isWeek = Integer.parseInt(resInfo.getString("NUM"));
									isDate = resInfo.getString("MEET_DATE");
									isTaday = -1;
									intent.putExtra("isWeek", isWeek);
									intent.putExtra("isDate", isDate);
									intent.putExtra("isTaday", isTaday);
									intent.putExtra("ifSearch", bIfSearch);
									intent.putExtra("search", search == null ? "" : search);
									setResult(RESULT_OK, intent);
									
									// The unread count changes only for meetings starting today: a
									// new meeting adds 1 when Cache.SID appears in nameIds and 0
									// otherwise; an edit adds 0 when it appears and -1 otherwise.
									if(!bIfEdit){
										if(TimeHelper.compareToDate(meetStartDate, TimeHelper.getCurrentDate(), "yyyy-MM-dd")==0){
											if(nameIds.contains(Cache.SID)){
												refreshUnread("1300", 1);
											}
											else{
												refreshUnread("1300", 0);
											}
											
										}
									}else{
										if(TimeHelper.compareToDate(meetStartDate, TimeHelper.getCurrentDate(), "yyyy-MM-dd")==0){
											if(nameIds.contains(Cache.SID)){
												refreshUnread("1300", 0);
											}else{
												refreshUnread("1300", -1);
											}
										}
									}
									// The broadcast lets other screens refresh before this one
									// closes.
									sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
									activity.finish();
								} else {
									// A failure code shows the server message through
									// requestFailTips, falling back to the generic text when msg
									// is blank.
									if (StringHelper.isBlank(msg))
										msg = "申请会议失败!";
									requestFailTips(resInfo, msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "申请会议失败!", Constants.TOAST_TYPE.INFO, 1);
								return;
							} finally {
								// The finally block also runs after the catch's return, so the
								// dialog closes on every outcome of a received response.
								if (progressDialog != null)
									progressDialog.dismiss();
							}

						}
					}, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast(activity, "申请会议失败!", Constants.TOAST_TYPE.INFO, 1);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * Loads the rooms into the popup list and arrays; the detail load for edit mode is chained
	 * from here so it starts only after the rooms are in place.
	 */
	private void initParas() {
		// 请求会议室列表
		try {
			AsyncHttpclient.post("/resources/meeting/meetRoomList", client
					.getRoomListParams(), new TextHttpResponseHandler() {
				// 如果为true，证明获取会议室列表成功
				boolean result = false;

				@Override
				public void onStart() {
					progressDialog = CustomProgressDialog.show(
							MeetingApplyActivity.this, "", "正在获取会议室信息,请稍候...");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A transport failure reuses the last response's message when it has one, else
					// keeps a non-blank msg, else uses the generic text.
					if (resInfo != null
							&& !TextUtils.isEmpty(resInfo.getMsg()))
						msg = resInfo.getMsg();
					else if (StringHelper.isBlank(msg))
						msg = "获取会议室出错!";
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
					if (progressDialog != null)
						progressDialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						resInfo = getResult(responseString);
						if (resInfo != null
								&& resInfo.getSuccess() == 0) {
							result = true;
							// Each room goes into the id and name arrays and into mMeetRoomList as
							// a title/id map; a null or empty list leaves the earlier data in
							// place.
							List<Map<String,String>> ls = resInfo.getList("ROOM_LIST");
							if(ls!=null&&ls.size()>0){
								roomId = new String[ls.size()];
								roomName = new String[ls.size()];
								mMeetRoomList.clear();
								for(int i=0;i<ls.size();i++){
									String id = ls.get(i).get("M_ROOM_ID");
									String name = ls.get(i).get("M_ROOM_NAME");
									roomId[i] = id;
									roomName[i] = name;

									Map<String, String> map = new HashMap<String, String>();
									map.put("title", name);
									map.put("id", id);
									mMeetRoomList.add(map);
								}
							}
						} else {
							if (resInfo != null
									&& !TextUtils.isEmpty(resInfo.getMsg()))
								msg = resInfo.getMsg();
							else if (StringHelper.isBlank(msg))
								msg = "获取会议室出错!";
							showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
						}
					} catch (Exception e) {
						// A parse error closes the screen, and bIfEdit is reset first so the
						// finally block does not start getMeetView.
						e.printStackTrace();
						showToast(activity, "获取会议室出错!", Constants.TOAST_TYPE.INFO, 1);
						bIfEdit = false;
						activity.finish();
						return;
					} finally {
						if (progressDialog != null)
							progressDialog.dismiss();
						// Runs after the room dialog is dismissed, so the detail request and its
						// own dialog start only after a successful room load in edit mode.
						if (result && resInfo!=null && resInfo.getSuccess() == 0 && bIfEdit) {
							getMeetView();
						}
					}
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "获取会议室出错!", Constants.TOAST_TYPE.INFO, 1);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * 通过会议id获取会议内容
	 */
	private void getMeetView() {
		// Loads the stored meeting by meetingId and fills the form, the pick state for host and
		// recorder, the attachments and the reminder boxes.
		try {
			AsyncHttpclient.post("/resources/meeting/meetDetail", client
					.getMeetViewParams(meetingId),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									MeetingApplyActivity.this.activity, "",
									"正在获取会议详情,请稍候...");
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							requestFailTips(null, "获取会议详情失败!");
							if (progressDialog != null)
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null
										&& resInfo.getSuccess() == 0) {
									// Setting the host and recorder text fires their watchers,
									// which copy the text into registrant and record before
									// hostNames and recordNames are set below.
									meetingThemeView.setText(resInfo.getString("MEET_TITLE"));
									meetinContentView.setText(resInfo.getString("MEET_CONTENT"));
									meetingHostView.setText(resInfo.getString("MEET_PERSON"));
									meetingRecord.setText(resInfo.getString("MEET_RECORDER"));

									applyRoomView.setText(resInfo.getString("M_ROOM_NAME"));
									meetingStartDateView.setText(resInfo.getString("MEET_DATE"));
									meetingJionNamesView.setText(resInfo.getString("MEET_USERS"));
									meetStartTime = resInfo.getString("MEET_START_TIME");
									meetEndTime = resInfo.getString("MEET_END_TIME");
									meetingStartTimeView.setText(meetStartTime);
									meetingEndTimeView.setText(meetEndTime);
									// room takes the stored room code, so an untouched room still
									// passes the submit check; names and nameIds take the stored
									// participants so a resubmit keeps them.
									room = resInfo.getString("M_ROOM_CODE");
									names = resInfo.getString("MEET_USERS");
									nameIds = resInfo.getString("MEET_USERIDS");
									objectId = resInfo.getString("OBJECT_ID");
									otherJoinName.setText(resInfo.getString("OTHER_MEET_STAFF_IDS"));
									// The external department is saved and read back under
									// MEET_ORGANISATION.
									meetingOrgDept.setText(resInfo.getString("MEET_ORGANISATION"));
									//会议附件
									List<Map<String,String>> ls = resInfo.getList("MEET_FILE_LIST");
									// Each stored attachment is added to fileList and gets a row;
									// in edit mode loadAttach picks its icon from the file name's
									// extension.
									if(ls!=null&&ls.size()>0){
										for(int i=0;i<ls.size();i++){
										   	FileInfo fileInfo =new FileInfo();
								    		fileInfo.setFileId(ls.get(i).get("MEET_FILE_ID"));
								    		fileInfo.setFileName(ls.get(i).get("MEET_FILE_TITLE"));
								    		fileInfo.setFileType(ls.get(i).get("MEET_FILE_TYPE"));
								    		fileInfo.setFileSize(ls.get(i).get("MEET_FILE_SIZE"));
								    		fileInfo.setaUrl(ls.get(i).get("MEET_FILE_URL"));
								    		fileList.add(fileInfo);
									        loadAttach(fileInfo);
										}
									}

									// The stored host becomes one person entry under the user's
									// own Cache.ORG_ID, so reopening the host picker starts with
									// that person and the watcher treats the name as picked.
									hostNameIds = resInfo.getString("HOSTER_ID") == null ? "":resInfo.getString("HOSTER_ID");
									hostNames = resInfo.getString("MEET_PERSON");
									if(conPerHostSel.get(Cache.ORG_ID) == null){
										LinkedHashMap<String, Contact> map = new LinkedHashMap<String, Contact>();
										map.put(hostNameIds, new Contact(1, Cache.ORG_ID, hostNameIds, "", hostNames, ""));
										conPerHostSel.put(Cache.ORG_ID, map);
									}else{
										conPerHostSel.get(Cache.ORG_ID).put(hostNameIds, new Contact(1, Cache.ORG_ID, hostNameIds, "", hostNames, ""));
									}
									// The stored recorder is handled the same way, with
									// recordNameIds taken from recordId; the entry is added only
									// when no recorder map exists for that org.
									recordId = resInfo.getString("RECORDER_ID") == null ? "" : resInfo.getString("RECORDER_ID");
									recordNameIds = recordId;
									recordNames = resInfo.getString("MEET_RECORDER");
									if(conPerRecordSel.get(Cache.ORG_ID) == null){
										LinkedHashMap<String, Contact> map = new LinkedHashMap<String, Contact>();
										map.put(recordId, new Contact(1, Cache.ORG_ID, recordId, "", recordNames, ""));
										conPerRecordSel.put(Cache.ORG_ID, map);
									}
									//短信提醒+备忘录
									isSmsSend = resInfo.getString("REMIND_STATE") == null ? "" : resInfo.getString("REMIND_STATE");
									if(isSmsSend.equals("10")){
										smsCheckBox.setChecked(true);
										messageCheckBox.setChecked(false);
									}else if(isSmsSend.equals("01")){
										smsCheckBox.setChecked(false);
										messageCheckBox.setChecked(true);
									}else if(isSmsSend.equals("00")){
										smsCheckBox.setChecked(false);
										messageCheckBox.setChecked(false);
									}else {
										smsCheckBox.setChecked(true);
										messageCheckBox.setChecked(true);
									}
									if(isSmsSend.equals("")){
										smsCheckBox.setChecked(false);
										messageCheckBox.setChecked(false);
									}
									
									// REMIND_TIME is matched by substring, e.g. 10,30, checks the
									// first and third boxes; their listeners refill messageSend to
									// match.
									smsCheck = resInfo.getString("REMIND_TIME") == null ? "" : resInfo.getString("REMIND_TIME");
									if(smsCheck.contains("10")){
										smsCheckBoxOne.setChecked(true);
									}else{										
										smsCheckBoxOne.setChecked(false);
									}
									if(smsCheck.contains("20")){										
										smsCheckBoxTwo.setChecked(true);
									}else{										
										smsCheckBoxTwo.setChecked(false);
									}
									if(smsCheck.contains("30")){
										smsCheckBoxThree.setChecked(true);
									}else{
										smsCheckBoxThree.setChecked(false);
									}
									if(smsCheck.equals("")){
										smsCheckBoxOne.setChecked(false);
										smsCheckBoxTwo.setChecked(false);
										smsCheckBoxThree.setChecked(false);
									}
								} else {
									if (StringHelper.isBlank(msg))
										msg = "获取会议详情失败!";
									requestFailTips(resInfo, msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								requestFailTips(null, "获取会议详情失败!");
								return;
							} finally {
								if (progressDialog != null)
									progressDialog.dismiss();
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			requestFailTips(null, "获取会议详情失败!");
		}
	}

	/**
	 * Builds one role's name and id strings from the shared selection off the UI thread, then
	 * writes the result into that role's field or shows the refusal message.
	 */
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {
		
		/**
		 * type is set in the background and read in onPostExecute; ids and users are fresh buffers
		 * per task, created on the UI thread before the work starts.
		 */
		int type;
		StringBuffer ids;
		StringBuffer users;
		
		String res;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ids = new StringBuffer();
			users = new StringBuffer();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The single argument picks the role: join is 1, host 2, record 3; any other value
				// leaves type 0, so setSurface builds nothing and no field changes.
				if(params[0].equals("join")){
					type = 1;
				}else if(params[0].equals("host")){
					type = 2;
				}else if(params[0].equals("record")){
					type = 3;
				}
				res = setSurface(type,ids,users);
				// setSurface returns a message when it refuses the selection and an empty string
				// when it accepts it.
				if(!TextUtils.isEmpty(res)){
					return false;
				}else{
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				switch(type){
				case 1:
					meetingJionNamesView.setText(names);
					break;
				// The host field shows the picked names when the typed registrant matches them or
				// is empty, else it keeps the typed text; onActivityResult clears registrant
				// first, so after a pick the picked name is shown.
				case 2:
					if(hostNames.equals(registrant)){
						meetingHostView.setText(hostNames);
					}else if(!TextUtils.isEmpty(registrant)){
						meetingHostView.setText(registrant);
					}else{
						meetingHostView.setText(hostNames);
					}
					break;
				case 3:
					if(recordNames.equals(record)){
						meetingRecord.setText(recordNames);
					}else if(!TextUtils.isEmpty(record)){
						meetingRecord.setText(record);
					}else{
						meetingRecord.setText(recordNames);
					}
					break;
				}
			}else if(!TextUtils.isEmpty(res)){
				showToast(activity, res, Constants.TOAST_TYPE.INFO, 1);
			}
		}
	}

	/**
	 * The attachment button opens the upload menu popup, anchored on the start date field.
	 */
	@Override
	public void forClick(View view) {
		switch (view.getId()) {
		case R.id.meeting_files_btn:
			mPopupWindow = new PopupWindows(getApplicationContext(), meetingStartDateView, Constants.UPLOAD_MENU_LIST, itemClickListener);
			break;
		default:
			break;
		}
	}

	/** 会议文件附件点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// The menu id gives an upload operation type of 1, 2 or 3; without camera or storage
			// permission the handler returns early and the menu stays open.
			int ttype = 0;
			switch (Constants.UPLOAD_MENU_LIST.get(position).get("id")) {
			case "ACTION_TAKE_PHOTO":
				if(permissionUtil.cameraPermissions(false))
					ttype = 1;
				else
					return;
				break;
			case "ACTION_PHOTO_WALL":
				if(permissionUtil.storePermissions(false))
					ttype = 2;
				else
					return;
				break;
			case "ACTION_LOCAL_FILE":
				if(permissionUtil.storePermissions(false))
					ttype = 3;
				else
					return;
				break;
			}
			
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			
			// The current objectId goes with the request; the upload screen returns an objectId
			// and a FileInfo under REQUEST_CODE_FILE.
			intent = new Intent(activity, FileUploadActivity.class);
			intent.putExtra("operType", ttype);
			intent.putExtra("objectId", objectId);
			intent.putExtra("uploadType", 1);
			intent.putExtra("appCode","1300");
			startActivityForResult(intent, REQUEST_CODE_FILE);
		}
	};

	/**
	 * 加载附件
	 * 
	 * @param file
	 */
	private void loadAttach(FileInfo file) {
        try {
            // Adds a divider view before every attachment except the first. Each child gets a
            // running pos tag.
            if (filesLayout.getChildCount() > 0) {
                View view2 = new View(this);
                view2.setBackgroundColor(getResources().getColor(R.color.listviewseperate));
                // The shared divider layout params get margins of 10 pixels above and below.
                LP_FW_1_H.setMargins(0, 10, 0, 10);
                view2.setTag(pos++ + "");
                filesLayout.addView(view2, LP_FW_1_H);
            }
            LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.list_item_file_edit, null);
            fileIconImageView = (ImageView) view.findViewById(R.id.iv_icon);
            // In edit mode the icon comes from the name's extension including the dot, or the
            // unknown icon when the name has no dot; for new uploads it comes from getFileType.
            if(bIfEdit){
        	   if (file.getFileName().lastIndexOf(".") < 0)
        		   fileIconImageView.setBackgroundResource(R.drawable.common_file_type_unknow__icon);
                else
                	fileIconImageView.setBackgroundResource(AndroidHelper.getTypePic(file.getFileName().substring(file.getFileName().lastIndexOf("."))));
            }else{
        	   fileIconImageView.setBackgroundResource(AndroidHelper.getTypePic(file.getFileType()));
            }
            fileNameTv = (TextView) view.findViewById(R.id.tv_title);
            fileDeleteBtn = (ImageView) view.findViewById(R.id.iv_delete);
            String displayName = file.getFileName() + "(" + file.getFileSize() + ")";
            // The name and size, e.g. a.pdf(12KB), go through Html.fromHtml, so markup characters
            // in a name are interpreted, not shown as typed.
            fileNameTv.setText(Html.fromHtml(displayName));
    		// The delete button carries its FileInfo as a tag, which confirmDelete reads back.
    		fileDeleteBtn.setTag(file);
            fileDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(v);
                }
            });
            view.setTag(pos++ + "");
            filesLayout.addView(view, LP_FW);
            filesLayout.setVisibility(View.VISIBLE);
            filesOutLL.setVisibility(View.VISIBLE);
            
			// Scrolls so the attachment list is in view after the row is added.
			location = new int[2];
			filesLayout.getLocationOnScreen(location);
			scrollView.scrollTo(location[0], location[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出删除确认框
     * 
     * @param v 删除按钮
     */
    private void confirmDelete(final View v) {
    	// The FileInfo tag set in loadAttach names the file in the prompt; DelClickListener keeps
    	// both the file and the button for the delete call.
    	FileInfo file = (FileInfo)v.getTag();
        mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35, "您确定要删除该文件(" + file.getFileName().toString() + ")吗？", null, null, new DelClickListener(file,v)).getInstance();
    }

    /**
     * 弹出框删除按钮操作类
     */
    private class DelClickListener implements View.OnClickListener {
    	private FileInfo file;
    	private View view;
        
        public DelClickListener(FileInfo file,View view) {
        	this.file = file;
        	this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (mTipDialog != null)
                mTipDialog.dismiss();
            // The button is passed on so removeAttach can find the row through its parent.
            deleteAttach(file.getFileId(),file,view);
        }
    }

    /**
     * 删除附件
     * @param fileId 删除id
     * @param v 操作对象
     */
    private void deleteAttach(final String fileId, final FileInfo file,final View v) {
        FileClient fileClient=new FileClient();
        try {
            // The row is removed only after the server reports success code 0.
            AsyncHttpclient.post(Cache.ATTACHMENT_DELETE_ADDRESS, fileClient.deleteFileParams(fileId, "1"), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    throwable.printStackTrace();
                    showToast(activity, "删除附件失败!", Constants.TOAST_TYPE.INFO, 1);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                    	// The text is cut at the first {" to skip any leading output; with no such
                    	// marker indexOf gives -1, substring throws, and the catch shows the
                    	// failure toast.
                    	String responseInfo = responseString.substring(responseString.indexOf("{\""));
                        resInfo = getResult(responseInfo);
                        if (resInfo != null && resInfo.getSuccess() == 0) {
                            removeAttach(file,v);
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
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * 从列表中删除附件
     * 
     * @param file
     *            删除的附件
     * @param view
     *            操作对象
     */
    private void removeAttach(FileInfo file,View view) {
        try {
            // With two rows the children are row, divider, row; deleting the second row, p is 2,
            // removes the divider at 1, and deleting the first, p is 0, also removes the divider
            // at 1.
            if (filesLayout.getChildCount() > 1) {
                // p is the row's child index. The divider sits just before it (p-1); for the
                // first row, p is 0, so the divider after it (index 1) is removed instead. pos is
                // decremented once for the divider and once for the row.
                int p = filesLayout.indexOfChild((View) view.getParent());
                filesLayout.removeView(filesLayout.getChildAt(p > 0 ? p - 1 : 1));
                pos--;
            }
            // When the list becomes empty, objectId is reset and both containers are hidden, so
            // the next upload is sent without the old objectId.
            if(fileList!=null&&fileList.size()>0){            	
            	fileList.remove(file);
            }
            if(fileList!=null&&fileList.size()==0){
            	objectId="";
                filesLayout.setVisibility(View.GONE);
                filesOutLL.setVisibility(View.GONE);
            }
            // The row is removed by reference, so the index shift from removing the divider first
            // does not matter.
            filesLayout.removeView((View) view.getParent());
            pos--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Picker results: on OK the role's local maps are cleared and InitSelPerson rebuilds them
		// from the shared cache; a cancel keeps the earlier selection.
		case REQUEST_CODE_JOIN_USER:
			if (resultCode == RESULT_OK) {
                conUnitSel.clear();
				conPerSel.clear();
				new InitSelPerson().execute("join");
			}
			break;
		case REQUEST_CODE_HOST_USER:
			if(resultCode == RESULT_OK){
				conUnitHostSel.clear();//主持人
				conPerHostSel.clear();//主持人
				// registrant is cleared so InitSelPerson shows the picked host and not earlier
				// typed text; record is cleared below for the same reason.
				registrant = "";
				new InitSelPerson().execute("host");
			}
			break;
		case REQUEST_CODE_RECORD_USER:
			if(resultCode == RESULT_OK){
				conUnitRecordSel.clear();//记录人
				conPerRecordSel.clear();//记录人
				record = "";
				new InitSelPerson().execute("record");
			}
			break;
        case REQUEST_CODE_FILE:
            if (resultCode == RESULT_OK) {
            	// The upload screen returns the objectId to reuse and the new file's FileInfo,
            	// which is listed at once.
            	objectId = data.getStringExtra("objectId");
            	FileInfo file = (FileInfo) data.getSerializableExtra("fileInfo");
            	fileList.add(file);
            	loadAttach(file);
            }
            break;
        case REQUEST_MESSAGE_OPT:
            if (resultCode == RESULT_OK) {
            	messageString = data.getStringExtra("opt");
                // Only 00Y and 00N change the text; any other opt value stays in messageString but
                // is not shown.
                if (messageString.equals("00Y")) {
                	messageEditText.setText("是");
                	messageString = "00Y";
                } else if (messageString.equals("00N")) {
                	messageEditText.setText("否");
                	messageString = "00N";
                }
                scrollTo(messageEditText);
            } else if (resultCode == RESULT_CANCELED) {
            	scrollTo(messageEditText);
            }
            break;
		}
	}
	
	
	/**
	 * Runs on the background thread: passes selected departments to getUserIdAndNameByDeptId,
	 * refuses more than one person for host or recorder, then rebuilds the role's names and ids
	 * from the shared cache.
	 */
	private String setSurface(int type,StringBuffer ids,StringBuffer users){
		String res = "";
		// Each selected department is passed with its org id key and department code.
		if(!Cache.conUnitSel.isEmpty()){
			for(Entry<String, LinkedHashMap<String, Contact>> c:Cache.conUnitSel.entrySet()){
				String orgId = c.getKey();
				for(Entry<String, Contact> cc:c.getValue().entrySet()){
					getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
				}
			}
		}
		// Counts the selected people across all orgs: more than one is refused for host and
		// recorder, and a single pick is also refused when a typed registrant or record differs
		// from the name picked earlier.
		if(type == 2 || type ==3){
			int size1 = 0;
			for(Entry<String, LinkedHashMap<String, Contact>> c:Cache.conPersonSel.entrySet()){
				size1 += c.getValue().size();
			}
			if(size1>1 && type == 2){
				return "只能选择一个主持人";
			}else if(size1>1 && type == 3){
				return "只能选择一个记录人";
			}else if(!TextUtils.isEmpty(registrant) && size1==1 && !TextUtils.isEmpty(hostNames) && !registrant.equals(hostNames)){
				return "只能选择一个主持人";
			}else if(!TextUtils.isEmpty(record) && size1==1 && !TextUtils.isEmpty(recordNames) && !record.equals(recordNames)){
				return "只能选择一个记录人";
			}
		}
		switch(type){
		case 1:
			copyMapData(Cache.conUnitSel, conUnitSel,true);
			copyMapData(Cache.conPersonSel, conPerSel,true);
			if(!conPerSel.isEmpty()){
				for(Entry<String, LinkedHashMap<String, Contact>> c:conPerSel.entrySet()){
					String orgId = c.getKey();
					for(Entry<String, Contact> cc:c.getValue().entrySet()){
						// People in Cache.ORG_ID are listed by id and plain name; others get
						// ACCOUNTUSER_ before the id and the org name from getOrgNameByDeptId in
						// 【】 before the name, e.g. ids u1,ACCOUNTUSER_u2 and names A,【X】B.
						if (orgId.equals(Cache.ORG_ID)) {
							ids.append(cc.getValue().getDeptId()).append(",");
							users.append(cc.getValue().getDeptName()).append(",");
						} else {
							ids.append("ACCOUNTUSER_").append(cc.getValue().getDeptId()).append(",");
							users.append("【" + getOrgNameByDeptId(orgId) + "】").append(cc.getValue().getDeptName()).append(",");
						}
					}
				}
			}
			if(!conPerSel.isEmpty()){
				names = users.toString();
				nameIds = ids.toString();
				// Cuts the comma appended after the last entry.
				names = names.substring(0,names.lastIndexOf(","));
				nameIds = nameIds.substring(0,nameIds.lastIndexOf(","));
			}else{
				names = "";
				nameIds = "";
			}
			
			break;
		case 2:
			// Host and recorder ids and names are joined without org prefixes, whatever org they
			// belong to.
			copyMapData(Cache.conUnitSel,conUnitHostSel,true);
			copyMapData(Cache.conPersonSel,conPerHostSel,true);
			if(!conPerHostSel.isEmpty()){
				for(Entry<String, LinkedHashMap<String, Contact>> c:conPerHostSel.entrySet()){
					String key = c.getKey();
					for(Entry<String, Contact> cc:c.getValue().entrySet()){
						ids.append(cc.getValue().getDeptId()).append(",");
						users.append(cc.getValue().getDeptName()).append(",");
					}
				}
			}
			if(!conPerHostSel.isEmpty()){
				hostNames = users.toString();
				hostNameIds = ids.toString();
				hostNames = hostNames.substring(0,hostNames.lastIndexOf(","));
				hostNameIds = hostNameIds.substring(0,hostNameIds.lastIndexOf(","));
			}else{
				hostNames = "";
				hostNameIds = "";
			}
			break;
		case 3:
			copyMapData(Cache.conUnitSel,conUnitRecordSel,true);
			copyMapData(Cache.conPersonSel,conPerRecordSel,true);
			if(!conPerRecordSel.isEmpty()){
				for(Entry<String, LinkedHashMap<String, Contact>> c:conPerRecordSel.entrySet()){
					String key = c.getKey();
					for(Entry<String, Contact> cc:c.getValue().entrySet()){
						ids.append(cc.getValue().getDeptId()).append(",");
						users.append(cc.getValue().getDeptName()).append(",");
					}
				}
			}
			if(!conPerRecordSel.isEmpty()){
				recordNames = users.toString();
				recordNameIds = ids.toString();
				recordNames = recordNames.substring(0,recordNames.lastIndexOf(","));
				recordNameIds = recordNameIds.substring(0,recordNameIds.lastIndexOf(","));
			}else{
				recordNames = "";
				recordNameIds = "";
			}
			break;
		}
		return res;
	}
	
	/**
	 * Title/id maps for the room popup, filled by initParas.
	 */
	private List<Map<String, String>> mMeetRoomList = new ArrayList<>();
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			// A pick stores the room id in room, which submit requires, and shows the room title.
			Map<String, String> map = mMeetRoomList.get(position);

			room = map.get("id");
			applyRoomView.setText(map.get("title"));
		}
	};

	/**
	 * Returns true after opening the discard dialog when theme or content holds non-blank text;
	 * otherwise it gives Cache.conUnitSel a new empty map and returns false so the caller clears
	 * and finishes.
	 */
	private boolean back(){
        if (!(meetingThemeView.getText().toString().trim().equals("") && meetinContentView.getText().toString().trim().equals(""))) {
            mTipDialog = new TipDialog(activity, 0.8, 0.3, "离开后您填写的数据将会丢弃，您确定要离开吗?", null, null, exitListener).getInstance();
            return true;
        }
        Cache.conUnitSel = new HashMap<String,LinkedHashMap<String, Contact>>();
        return false;
	}
	
    /**
     * Confirming the discard clears both shared selection caches, so the next picker starts empty,
     * then closes the screen.
     */
    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTipDialog != null)
                mTipDialog.dismiss();
            Cache.conUnitSel.clear();
            Cache.conPersonSel.clear();
            finish();
        }
    };
}
