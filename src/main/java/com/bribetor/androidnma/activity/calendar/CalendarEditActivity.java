/*
 * Builds the screen that creates or edits one calendar entry and posts it to the server. onCreate
 * reads the entry from Intent extras, then calls initLayout to wire the views, pickers and
 * spinners, then initDefaultValue to fill the form, then initAgentUser to list delegated users.
 * Spinner and popup listeners write the shared fields remindType, remindTime and isImport. save
 * reads the text fields, checks them in order and hands off to saveRemote. On a server success,
 * saveRemote returns the entry through setResult, sets CalendarHelper.DATA_CHANGED, broadcasts a
 * refresh and finishes.
 */
package com.bribetor.androidnma.activity.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CalendarClient;
import com.bribetor.androidnma.db.CalendarDBHelper;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 编辑日程
 */
public class CalendarEditActivity extends BaseActivity {

	/**
	 * Taken from the "date" extra; in the new-entry branch of initDefaultValue a null or empty
	 * value becomes TimeHelper.getCurrentDate().
	 */
	private String date;

	private String titleContent; // 标题内容
	private String content; // 内容
	/**
	 * Holds "yyyy-MM-dd HH:mm" after a picker choice, but after save it holds the raw start field
	 * text, which may end in ":00" seconds.
	 */
	private String startTime;
	private String endTime;
	/**
	 * A value from R.array.remind_type_value chosen by spinner position, or "0" to "3" from the
	 * repeat popup.
	 */
	private String remindType;
	/**
	 * Parsed from R.array.remind_time_value at the selected position; 0 when the position is past
	 * the end of that array.
	 */
	private int remindTime = 0;
	
	/**
	 * The importance spinner or popup position, 0 for "一般" and 1 for "重要", sent to the server
	 * unchanged.
	 */
	private int isImport = 0;
	/**
	 * Replaced in onCreate by the "calendarId" extra; initDefaultValue and the remind-type
	 * listeners treat null as a new entry.
	 */
	private String calendarId = "";

	/**
	 * In onCreate its last character is cut off, so "a,b," becomes "a,b"; a non-blank value makes
	 * initAgentUser show the delegate drawer.
	 */
	private String agentUsers = "";// 委托人
	/**
	 * categoryId and categoryName are parallel arrays: a category spinner position indexes both.
	 */
	private String[] categoryId;// ID
	private String[] categoryName;// nameList
	private String[] categoryUserId;
	private String categoryid;
	private String categoryname;
	private TimePopupWindow pwStartTime;
	private TimePopupWindow pwEndTime;
	/**
	 * Used by save with lenient parsing off, so out-of-range fields such as minute 61 raise
	 * ParseException instead of rolling over.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Used by the pickers; pickers store minute precision while the fields show an extra ":00".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final List<Map<String, String>> catList = new ArrayList<Map<String, String>>();
	private ImageButton categoryBtn;
	private Spinner mCateSchSpinner;
	private Spinner mSelRemindType;
	private Spinner mSelRemindTime;
	private Spinner mSelImport;
	private EditText startDateBtn;
	private EditText endDateBtn;
	private ImageView startDateIv;
	private ImageView endDateIv;
	private EditText mTitleEt;
	private EditText mContentEt;
	private TextView startTimeBtn;
	private TextView endTimeBtn;
	private TextView categoryTextView;
	private Button saveBtn;
	private CalendarClient client;
	private CalendarDBHelper dbHelper;
	private EditText mRemindTypeEt;
	private EditText mRemindTimeEt;
	private EditText mImportEt;
	private EditText mCategoryEt;
	private RelativeLayout categoryRL;
	private SlidingDrawer drawer;
	private int count = 0;
	private boolean bIfFromHome = false;
	/**
	 * Starts at 0; the -1 checks in saveRemote and saveLocal pick the new-entry and insert
	 * branches.
	 */
	private int id = 0;

	private final int START_DATE_DIALOG = 0;
	private final int END_DATE_DIALOG = 1;
	private final int START_TIME_DIALOG = 2;
	private final static int END_TIME_DIALOG = 3;

	/**
	 * Reset in initDefaultValue to the start time; ec moves to the end time when an existing
	 * entry's remind type is blank.
	 */
	private Calendar sc = Calendar.getInstance();
	private Calendar ec = Calendar.getInstance();

	/**
	 * From the "bIfEdit" extra and returned to the caller as the "edit" extra.
	 */
	private boolean bIfEdit = false;

	/**
	 * The order matters: initLayout must find the views before initDefaultValue writes to them.
	 * initAgentUser relies on the top bar set up in initLayout. An exception in any step is only
	 * printed, so the steps after it are skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.app_calendar_edit);
		this.activity = this;
		date = getIntent().getStringExtra("date");
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		bIfEdit = getIntent().getBooleanExtra("bIfEdit", false);
		calendarId = getIntent().getStringExtra("calendarId");
		remindType = getIntent().getStringExtra("remindStatus");
		remindTime = getIntent().getIntExtra("remindTime", 0);
		isImport = getIntent().getIntExtra("isImport", 0);
		titleContent = getIntent().getStringExtra("content");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		agentUsers = getIntent().getStringExtra("MANDATORY_ID");
		// Guards the substring so an empty value cannot give a negative end index.
		if (!TextUtils.isEmpty(agentUsers)) {
			agentUsers = agentUsers.substring(0, agentUsers.length() - 1);
		}
		client = new CalendarClient();
		dbHelper = new CalendarDBHelper(this);
		try {
			initLayout();
			initDefaultValue();
			initAgentUser();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a dialog that is still showing from outliving the activity window
		// when the request is still running.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Finds every form view and attaches listeners. The back label, the system back key and the
	 * confirmation dialog all go through leave.
	 */
	private void initLayout() {
		initCommonTopOptBar(new String[] { "日程设置" }, null, false, false);

		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});

		// Type.ALL pickers choose date and time together; each one is opened from its own field.
		pwStartTime = new TimePopupWindow(CalendarEditActivity.this, TimePopupWindow.Type.ALL);
		pwEndTime = new TimePopupWindow(CalendarEditActivity.this, TimePopupWindow.Type.ALL);

		categoryTextView = (TextView) findViewById(R.id.text_category);
		categoryRL = (RelativeLayout) this.findViewById(R.id.category_rl);
		mTitleEt = (EditText) this.findViewById(R.id.et_title);
		mContentEt = (EditText) this.findViewById(R.id.et_content);
		mRemindTypeEt = (EditText) findViewById(R.id.et_remindType);
		mRemindTimeEt = (EditText) findViewById(R.id.et_remindTime);
		mImportEt = (EditText) findViewById(R.id.et_import);
		mCategoryEt = (EditText) findViewById(R.id.et_category);
		// These fields only mirror the spinner or popup choice as text, so typing is blocked.
		AndroidHelper.setEditTextReadOnly(mRemindTypeEt);
		AndroidHelper.setEditTextReadOnly(mRemindTimeEt);
		AndroidHelper.setEditTextReadOnly(mImportEt);
		mSelRemindTime = (Spinner) this.findViewById(R.id.sel_remind_time);
		mSelRemindType = (Spinner) this.findViewById(R.id.sel_remind_type);
		mSelImport = (Spinner) this.findViewById(R.id.sel_import);
		mCategoryEt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mCateSchSpinner = (Spinner) this.findViewById(R.id.category_spinner);
		// The image button opens the hidden category spinner's dropdown by simulating a click on
		// it.
		categoryBtn = (ImageButton) CalendarEditActivity.this.findViewById(R.id.et_category_btn);
		categoryBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCateSchSpinner.performClick();
			}
		});
		startDateBtn = (EditText) findViewById(R.id.btn_start_date);
		startDateIv = (ImageView) findViewById(R.id.calendar_date_start_btn);
		startDateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at the current startTime, or at now when none is set; a parse
				// failure is logged and the popup is not shown.
				try {
					Date date;
					if(!TextUtils.isEmpty(startTime)){
						date = sdf.parse(startTime);
					} else {
						date = new Date();
					}
					pwStartTime.showAtLocation(startDateBtn, Gravity.BOTTOM, 0, 0, date);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		pwStartTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The field gets seconds appended: a pick of 09:05 stores "yyyy-MM-dd 09:05" and
				// shows "yyyy-MM-dd 09:05:00".
				startTime = sdf.format(date);
				startDateBtn.setText(startTime + ":00");
			}
		});
		startDateIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startDateBtn.performClick();
			}
		});
		endDateBtn = (EditText) findViewById(R.id.btn_end_date);
		endDateIv = (ImageView) findViewById(R.id.calendar_date_end_btn);
		endDateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the start field: it opens at endTime, or at now when endTime is empty.
				try {
					Date date;
					if(!TextUtils.isEmpty(endTime)){
						date = sdf.parse(endTime);
					} else {
						date = new Date();
					}
					pwEndTime.showAtLocation(endDateBtn, Gravity.BOTTOM, 0, 0, date);
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		pwEndTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				endTime = sdf.format(date);
				endDateBtn.setText(endTime + ":00");
			}
		});
		endDateIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				endDateBtn.performClick();
			}
		});
		saveBtn = (Button) findViewById(R.id.btn_save);

		// Each *_text array must line up index by index with the matching *_value array, since the
		// listeners turn a position into a value through getRemindTime and getRemindType.
		ArrayAdapter timeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.remind_time_text)) {

		};
		ArrayAdapter typeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.remind_type_text)) {
		};
		ArrayAdapter importAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, new String[] { "一般", "重要" }) {
		};
		mSelRemindTime.setAdapter(timeAdapter);
		mSelRemindType.setAdapter(typeAdapter);
		mSelImport.setAdapter(importAdapter);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		importAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// These listeners keep remindTime, remindType and isImport in step with the spinners,
		// including the setSelection calls made later in initDefaultValue.
		mSelRemindTime.setOnItemSelectedListener(timeSelectedListener);
		mSelRemindType.setOnItemSelectedListener(typeSelectedListener);
		mSelImport.setOnItemSelectedListener(importSelectedListener);

		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save();
			}
		});

		
	}

	/**
	 * Fills the category arrays and spinner from one of two caches. With agentUsers set, it reads
	 * Cache.calAgentList under agentUsers minus one more trailing character. Otherwise it reads
	 * Cache.calList. With neither source, the category row is hidden.
	 */
	private void setType(boolean bIfEdit) {
		if (agentUsers != null) {
			String au = agentUsers.substring(0, agentUsers.length() - 1);
			String s1 = "";
			// The single cache map is wrapped in a one-item list, so the loop body runs once.
			for (Map<String, Map<String, String>> map : java.util.Collections.singletonList((Map<String, Map<String, String>>) Cache.calAgentList)) {
				if (map.get(au) != null) {
					Map<String, String> m = map.get(au);
					categoryId = new String[m.size()];
					categoryName = new String[m.size()];
					for (Map.Entry<String, String> c : m.entrySet()) {
						s1 = s1 + c.getKey() + "%";
					}
					// Drops the trailing "%" so split gives no empty last item.
					s1 = s1.substring(0, s1.length() - 1);
					String s2[] = s1.split("%");
					for (String s : s2) {
						String s3[] = s.split("#");
						// Inner-map keys have the form "id#index": key "7#2" puts "7" in
						// categoryId[2] and the key's value in categoryName[2]. Indexes must be
						// distinct and below the map size, or a slot stays null or the write goes
						// out of bounds.
						categoryId[Integer.parseInt(s3[1])] = s3[0];
						categoryName[Integer.parseInt(s3[1])] = m.get(s3[0] + "#" + s3[1]);
					}
				}
			}

			ArrayAdapter categoryAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, categoryName) {
			};
			categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCateSchSpinner.setAdapter(categoryAdapter);

			mCateSchSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long rowId) {
					categoryid = categoryId[position];
					categoryname = categoryName[position];
					mCategoryEt.setText(categoryName[position]);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else if (Cache.calList != null && Cache.calList.size() > 0) {
			categoryId = new String[Cache.calList.size()];
			categoryName = new String[Cache.calList.size()];
			for (int i = 0; i < Cache.calList.size(); i++) {
				// Each list item fills slot i; if one map holds several keys, the last key
				// iterated wins.
				Map<String, String> map = Cache.calList.get(i);
				Iterator<String> iter = map.keySet().iterator();
				while (iter.hasNext()) {
					String k = iter.next();
					categoryId[i] = k;
					categoryName[i] = map.get(k);
					if (bIfEdit && k.equals(categoryid)) {
					}
				}
			}

			ArrayAdapter categoryAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, categoryName) {
			};
			categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCateSchSpinner.setAdapter(categoryAdapter);

			mCateSchSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long rowId) {
					categoryid = categoryId[position];
					categoryname = categoryName[position];

					mCategoryEt.setText(categoryName[position]);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		} else {
			// With no categories, both the label and the picker row are hidden.
			categoryTextView.setVisibility(View.GONE);
			categoryRL.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes the user, id and name arrays by the number of agents in Cache.calAgentList and binds
	 * the category spinner to the names. When editing, it returns the index whose id equals
	 * categoryid; otherwise it returns 0. An empty cache hides the category row and returns 0.
	 */
	private int setAgentType(boolean bIfEdit) {
		int pos = 0;
		Map<String, Map<String, String>> map = (Map<String, Map<String, String>>) Cache.calAgentList;
		if (Cache.calAgentList != null && Cache.calAgentList.size() > 0) {
			categoryUserId = new String[Cache.calAgentList.size()];
			categoryId = new String[Cache.calAgentList.size()];
			categoryName = new String[Cache.calAgentList.size()];
			int num = 0;// num目录总数
			for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
				List<Map<String, String>> ll = (List<Map<String, String>>) entry
						.getValue();
				Set<String> setUserCategory = map.keySet();
				Iterator<String> iterator = setUserCategory.iterator();
				while (iterator.hasNext()) {
					String userKey = iterator.next();
					categoryUserId[num] = userKey;
				}

				if (ll != null && ll.size() > 0) {
					for (int i = 0; i < ll.size(); i++) {
						List<Map<String, String>> mapval = ll;
						Set set = ((Map) mapval).keySet();
						Iterator iter = set.iterator();
						while (iter.hasNext()) {
							String k = (String) iter.next();
							categoryId[i] = k;
							categoryName[i] = mapval.get(i).get(k);
							if (bIfEdit && k.equals(categoryid)) {
								pos = i;
							}
						}
					}
					// num advances by each agent's list size.
					num += ll.size();
				}
			}

			ArrayAdapter categoryAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, categoryName) {
			};
			categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCateSchSpinner.setAdapter(categoryAdapter);

			mCateSchSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long rowId) {
					categoryid = categoryId[position];
					categoryname = categoryName[position];

					mCategoryEt.setText(categoryName[position]);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			categoryTextView.setVisibility(View.GONE);
			categoryRL.setVisibility(View.GONE);
		}
		return pos;
	}

	/**
	 * A non-null calendarId means an existing entry, so the form is filled from the extras.
	 * Otherwise both time fields get the current time rounded by changeTime, and the remind
	 * defaults come from position 0.
	 */
	private void initDefaultValue() {
		sc = Calendar.getInstance();
		ec = Calendar.getInstance();

		if (calendarId != null) {
			try {
				mTitleEt.setText(titleContent);
				mContentEt.setText(content);

				// Turns stored values back into spinner positions; values that are not found fall
				// back to position 0.
				mSelRemindType
						.setSelection(getDefaultType(remindType));
				mSelRemindTime
						.setSelection(getDefaultTime(String.valueOf(remindTime)));
				mSelImport.setSelection(isImport);

				// Both calendars start at the start time; the remind-type listeners may later move
				// ec to the end time.
				sc.setTime(TimeHelper.convertToTime2(startTime));
				ec.setTime(TimeHelper.convertToTime2(startTime));

				startDateBtn.setText(startTime);
				// A midnight end is shown as 23:55 of the same day: substring(0, 11) keeps
				// "yyyy-MM-dd " and "23:55:00" is appended.
				if(endTime.endsWith("00:00:00")){
					endTime = endTime.substring(0, 11) + "23:55:00";
				}
				endDateBtn.setText(endTime);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 获取系统当前时间
			String t = changeTime(TimeHelper.getCurrentTime());
			// 存在日期则优先使用用户选定的日期
			date = (date == null || date.equals("")) ? TimeHelper
					.getCurrentDate() : date;

			TimeHelper.getCurrentTime();

			// Start and end get the same time, so save's order check fails until the user moves
			// the end later.
			startDateBtn.setText(t);
			endDateBtn.setText(t);
			// Position 0 of each value array becomes the default, matching the spinners' first
			// items.
			remindType = getRemindType(0);
			remindTime = getRemindTime(0);
		}
	}

	/**
	 * 对默认时间整点分
	 */
	private String changeTime(String time) {
		// Expects "yyyy-MM-dd HH:mm..." with minutes at characters 14–15, and rebuilds the string
		// as "yyyy-MM-dd HH:" plus rounded minutes and ":00". Minutes round up to the next
		// multiple of five: 07 becomes "10:00", 50 stays "50:00". 51 to 59 all become "55:00", so
		// the hour never rolls over.
		String second = time.substring(14, 16);
		String s = time.substring(0, 14);
		if (second.startsWith("0")) {
			second = second.substring(1, second.length());
		}
		int sec = Integer.parseInt(second);
		if (sec == 0) {
			time = s + "00:00";
		} else if (sec > 0 && sec < 6) {
			time = s + "05:00";
		} else if (sec > 5 && sec < 11) {
			time = s + "10:00";
		} else if (sec > 10 && sec < 16) {
			time = s + "15:00";
		} else if (sec > 15 && sec < 21) {
			time = s + "20:00";
		} else if (sec > 20 && sec < 26) {
			time = s + "25:00";
		} else if (sec > 25 && sec < 31) {
			time = s + "30:00";
		} else if (sec > 30 && sec < 36) {
			time = s + "35:00";
		} else if (sec > 35 && sec < 41) {
			time = s + "40:00";
		} else if (sec > 40 && sec < 46) {
			time = s + "45:00";
		} else if (sec > 45 && sec < 51) {
			time = s + "50:00";
		} else {
			time = s + "55:00";
		}
		return time;
	}

	/**
	 * Linear search of R.array.remind_type_value; a null or unknown value gives 0.
	 */
	private int getDefaultType(String defV) {
		int i = 0;
		String[] value = getResources().getStringArray(R.array.remind_type_value);
		for (i = 0; i < value.length; i++) {
			if (value[i].equals(defV)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * remindTime is matched as text, so 30 must appear as "30" in R.array.remind_time_value;
	 * otherwise the result is 0.
	 */
	private int getDefaultTime(String defV) {
		int i = 0;
		String[] value = getResources().getStringArray(R.array.remind_time_value);
		for (i = 0; i < value.length; i++) {
			if (value[i].equals(defV)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 保存
	 */
	private void save() {
		// The checks run in order, and the first one that fails shows its alert and stops; only
		// when all pass does saveRemote run. A ParseException, for example from a half-typed time
		// field, is shown as a toast with its message.
		try {
			saveBtn.requestFocus();

			titleContent = mTitleEt.getText().toString();
			content = mContentEt.getText().toString();

			//start datetime
			startTime = startDateBtn.getText().toString();
			df.setLenient(false);
			// DateFormat.parse reads from the start of the text and need not consume it all, so
			// the trailing ":00" that the pickers add is accepted.
			Date startTimeDate = df.parse(startTime);
			startTimeDate.getHours();
			startTimeDate.getMinutes();

			//end datetime
			endTime = endDateBtn.getText().toString();
			df.setLenient(false);
			Date endTimeDate = df.parse(endTime);
			endTimeDate.getHours();
			endTimeDate.getMinutes();
			// 内容
			if (StringHelper.isBlank(titleContent)) {
				mContentEt.requestFocus();
				mTitleEt.requestFocus();
				showCrouton(createCrouton(activity, "日程内容不能为空！", Style.ALERT, R.id.calendar_title_fl), 1000);
			}
			// 特殊情况处理
			else if (titleContent.indexOf("<") != -1
					|| titleContent.indexOf(">") != -1) {
				mContentEt.requestFocus();
				mTitleEt.requestFocus();
				showCrouton(createCrouton(activity, "请不要输入非法字符！", Style.ALERT, R.id.calendar_title_fl), 1000);
			}
			// 内容
			else if (StringHelper.isBlank(content) && (titleContent.indexOf("<") != -1
					|| titleContent.indexOf(">") != -1)) {
				mTitleEt.requestFocus();
				mContentEt.requestFocus();
				mContentEt.setError("请不要输入非法字符！");
			}
			// 开始时间
			else if (!StringHelper.isBlank(startTime) && !StringHelper.isBlank(endTime)
					&& TimeHelper.compareToDate(startTime, endTime, "yyyy-MM-dd HH:mm") >= 0) {
				endDateBtn.requestFocus();
				showCrouton(createCrouton(activity, "结束时间不能早于或等于开始时间！", Style.ALERT, R.id.calendar_end_text_fl), 1000);
			}
			// 时间年范围
			else if (TimeHelper.compareToDate(startTime.substring(0, 10), "2001-01-01",
					"yyyy-MM-dd") < 0
					|| TimeHelper.compareToDate(endTime.substring(0, 10),
							"2035-12-31", "yyyy-MM-dd") > 0) {
				endDateBtn.requestFocus();
				showCrouton(createCrouton(activity, "日期范围须介于2000至2035年！", Style.ALERT, R.id.calendar_end_text_fl), 1000);
			} else {
				// Hides the soft keyboard before the request starts.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				saveRemote();
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.showToast(activity, e.getMessage(), TOAST_TYPE.ALERT, 0);
		}
	}

	/**
	 * Sends the entry to the server. Appending ":00" and cutting to 19 characters gives
	 * "yyyy-MM-dd HH:mm:ss" from either form: "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd HH:mm:00",
	 * and "yyyy-MM-dd HH:mm:00:00" is cut back to "yyyy-MM-dd HH:mm:00".
	 */
	private void saveRemote() {
		String url = "/resources/calendar/save";
		RequestParams params = client.saveParams(calendarId, titleContent,
				(startTime + ":00").substring(0, 19),
				(endTime + ":00").substring(0, 19),
				isImport,
				remindType,
				remindTime,
				agentUsers);
		AsyncHttpclient.post(url, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// The progress dialog opens when the request starts; both the failure path
						// and the success path's finally block dismiss it.
						progressDialog = CustomProgressDialog.show(
								CalendarEditActivity.this, "", "正在提交数据,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						showToast(activity, "日程保存失败!", TOAST_TYPE.ALERT, 0);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							// A success code of 0 means saved; an empty server message is replaced
							// with a default text.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								msg = resInfo.getMsg();
								if ("".equals(msg))
									msg = "日程保存成功";
								showToast(activity, msg,
										TOAST_TYPE.INFO, 0);
								// remindTime and isImport go back as strings, so the caller must
								// read them with getStringExtra.
								intent = new Intent(
										CalendarEditActivity.this,
										CalendarViewActivity.class);
								intent.putExtra("calendarId", calendarId);
								intent.putExtra("remindType", remindType);
								intent.putExtra("remindTime",
										String.valueOf(remindTime));
								intent.putExtra("isImport",
										String.valueOf(isImport));
								intent.putExtra("content", titleContent);
								intent.putExtra("startTime", startTime);
								intent.putExtra("endTime", endTime);
								intent.putExtra("edit", bIfEdit);
								setResult(Activity.RESULT_OK, intent);
								
								CalendarHelper.DATA_CHANGED = true;
								
								// The unread count is refreshed only when the screen was opened
								// from home and id is -1.
								if(bIfFromHome && id == -1){
									refreshUnread("2700", 1);
								}
								// The broadcast lets other screens listening for this action
								// reload their calendar data.
								sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
								finish();
							} else {
								showToast(activity, "日程保存失败!",
										TOAST_TYPE.INFO, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}

	/**
	 * Writes the entry to the local database, updating row id unless id is -1, in which case it
	 * inserts. A null or empty category or calendarId is stored as "". A new row also refreshes
	 * the unread count before the result is returned.
	 */
	private void saveLocal() {
		try {
			if (id != -1) {
				dbHelper.edit(id, titleContent, TextUtils.isEmpty(categoryid) ? "" : categoryid, "", content, startTime, endTime,
						isImport, remindType, remindTime, TextUtils.isEmpty(calendarId) ? "" : calendarId);
			} else {
				dbHelper.insert(titleContent, TextUtils.isEmpty(categoryid) ? "" : categoryid, "", content, startTime, endTime,
						isImport, remindType, remindTime, TextUtils.isEmpty(calendarId) ? "" : calendarId);
			}
			CalendarHelper.DATA_CHANGED = true;
			showToast(activity, "保存日程成功!", Constants.TOAST_TYPE.INFO, 0);
			
			if(id == -1){
				refreshUnread("2700", 1);
			}
			
			sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
			intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, e.getMessage(), Constants.TOAST_TYPE.ALERT, 0);
		}
	}

	@Override
	public void onBackPressed() {
		leave();
	}

	/**
	 * Finishes at once when the title and content are both blank; otherwise it asks for
	 * confirmation and leaves the decision to listener.
	 */
	private void leave() {
		if (StringHelper.isBlank(mTitleEt.getText().toString()) && StringHelper.isBlank(mContentEt.getText().toString())) {
			finish();
		} else {
			mTipDialog = new TipDialog(activity, 0.8, 0.35,
				"离开后您填写的数据将会丢弃，您确定要离开吗?", null, null, listener).getInstance();
		}
	}

	/**
	 * The confirm action of the leave dialog: it closes the dialog and finishes without saving.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTipDialog != null)
				mTipDialog.dismiss();
			finish();
		}
	};

	// 初始化委托人:
	private void initAgentUser() {
		// Runs only when agentUsers is non-blank. It shows the sliding drawer, whose top-bar
		// button toggles it open and closed, and lists the comma-separated "MANDATORY_NAME" extra
		// under a header. Any exception is printed, so the drawer may be left partly set up.
		if (StringHelper.isNotBlank(agentUsers)) {
			try {
				drawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
				commonTopOptRightBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (drawer.isOpened()) {
							drawer.close();
						} else {
							drawer.open();
						}
					}
				});
				drawer.setVisibility(View.VISIBLE);
				commonTopOptRightBtn.setVisibility(View.VISIBLE);
				commonTopOptRightTv.setVisibility(View.GONE);
				String[] names = getIntent().getStringExtra("MANDATORY_NAME")
						.split(",");
				listView = (ListView) findViewById(R.id.content);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.online_user_list_item,
						R.id.online_user_list_item_textview, Arrays.asList(names));
				TextView header = new TextView(this);
				header.setText("已选委托人列表");
				header.setTextColor(Color.BLUE);
				header.setTextSize(18);
				header.setGravity(Gravity.CENTER);
				listView.addHeaderView(header);
				listView.setAdapter(adapter);
				// An alpha of 150 out of 255 makes the list background partly transparent over the
				// form.
				listView.getBackground().setAlpha(150);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重要标志列表
	 */
	private void addImportSignData() {
		// dataList is shared by the three popups; each builder clears and refills it before its
		// popup is created, and the click listeners read the same list. The order matters:
		// importantListener stores the position itself as isImport.
		dataList.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "一般");
		map.put("id", "sign_normal");
		dataList.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "重要");
		map1.put("id", "sign_important");
		dataList.add(map1);
	}

	/**
	 * 重复Spinner列表数据
	 */
	private void addRepeatData() {
		// repeatListener maps these ids to remindType "0" to "3"; an id outside the switch leaves
		// remindType unchanged.
		dataList.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "不重复");
		map.put("id", "repeat_no");
		dataList.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "每天重复");
		map1.put("id", "repeat_everyday");
		dataList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("title", "每周重复");
		map2.put("id", "repeat_week");
		dataList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("title", "每月重复");
		map3.put("id", "repeat_month");
		dataList.add(map3);
	}
	/**
	 * 提醒Spinner列表数据
	 */
	private void addRemindData() {
		// remindListener turns the clicked position into a value through
		// R.array.remind_time_value, so these seven entries must follow that array's order.
		dataList.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "不提醒");
		map.put("id", "remind_no");
		dataList.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "提前5分钟");
		map1.put("id", "remind_five");
		dataList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("title", "提前10分钟");
		map2.put("id", "remind_ten");
		dataList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("title", "提前30分钟");
		map3.put("id", "remind_thirty");
		dataList.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("title", "提前一小时");
		map4.put("id", "remind_one");
		dataList.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("title", "提前两小时");
		map5.put("id", "remind_two");
		dataList.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("title", "提前一天");
		map6.put("id", "remind_one_day");
		dataList.add(map6);
	}
	
	/**
	 * The public void (View) signature fits an android:onClick layout handler; it anchors the
	 * repeat popup to the remind-type field.
	 */
	public void remindType(View v){
		addRepeatData();
		mPopupWindow = new PopupWindows(activity, mRemindTypeEt, dataList, repeatListener);
	}

	public void remindTime(View v){
		addRemindData();
		mPopupWindow = new PopupWindows(activity, mRemindTimeEt, dataList, remindListener);
	}

	public void important(View v){
		addImportSignData();
		mPopupWindow = new PopupWindows(activity, mImportEt, dataList, importantListener);
	}
	
	/**
	 * A position past the end of the array gives "" instead of an exception.
	 */
	private String getRemindType(int index) {
		String[] value = getResources().getStringArray(R.array.remind_type_value);
		if(index > (value.length - 1)){
			return "";
		}
		return value[index];
	}
	
	/**
	 * A position past the end gives 0; a value that is not numeric makes parseInt throw.
	 */
	private int getRemindTime(int index) {
		String[] value = getResources().getStringArray(R.array.remind_time_value);
		if(index > (value.length - 1)){
			return 0;
		}
		return Integer.parseInt(value[index]);
	}

	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Stores the position itself, so the spinner's two items must stay in the order 一般, 重要.
	 */
	private OnItemSelectedListener importSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long rowId) {
			isImport = position;
			mImportEt.setText((String) parent.getItemAtPosition(position));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private OnItemSelectedListener timeSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long rowId) {
			remindTime = getRemindTime(position);
			mRemindTimeEt.setText((String) parent.getItemAtPosition(position));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * When the chosen type has an empty value on an existing entry, ec moves to the end time;
	 * convertToTime2 reads the endTime text, which initDefaultValue may have changed to 23:55.
	 */
	private OnItemSelectedListener typeSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long rowId) {

			remindType = getRemindType(position);
			mRemindTypeEt
					.setText((String) parent.getItemAtPosition(position));
			if(StringHelper.isBlank(remindType) && calendarId != null){
                ec.setTime(TimeHelper.convertToTime2(endTime));
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * Maps the clicked id to a remindType code, then applies the same ec rule as
	 * typeSelectedListener.
	 */
	private AdapterView.OnItemClickListener repeatListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			// Switching on a String needs Java 7 or later; a null id would throw
			// NullPointerException.
			switch (dataList.get(position).get("id")) {
				case "repeat_no":
					remindType = "0";
					break;
				case "repeat_everyday":
					remindType = "1";
					break;
				case "repeat_week":
					remindType = "2";
					break;
				case "repeat_month":
					remindType = "3";
					break;
			}
			mRemindTypeEt.setText(dataList.get(position).get("title"));
			if(StringHelper.isBlank(remindType) && calendarId != null){
                ec.setTime(TimeHelper.convertToTime2(endTime));
			}
		}
	};

	/**
	 * Uses the clicked position both for R.array.remind_time_value and for the title shown from
	 * dataList.
	 */
	private AdapterView.OnItemClickListener remindListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			remindTime = getRemindTime(position);
			mRemindTimeEt.setText(dataList.get(position).get("title"));
		}
	};

	/**
	 * Like importSelectedListener, it stores the position as isImport: 0 for 一般, 1 for 重要.
	 */
	private AdapterView.OnItemClickListener importantListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			isImport = position;
			mImportEt.setText(dataList.get(position).get("title"));
		}
	};

}
