/*
 * Collects a meeting theme, a host and a list of attendees, checks them, and submits a meeting
 * request through HytClient. On success it opens FreeHytViewActivity with the returned meeting id
 * and finishes. Attendees come from manual entry, the department picker or the device contacts,
 * each started with startActivityForResult and handled in onActivityResult. They are kept in three
 * parallel structures: showSet holds display strings such as Name(phone), mPersonList is what the
 * adapter renders, and phoneMap maps a display string to its phone. The department picker
 * exchanges selections through the static maps Cache.conUnitSel and Cache.conPersonSel, which this
 * screen clears when it closes.
 */
package com.bribetor.androidnma.activity.hyt;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.ecp.ECPApplyInputPersonActivity;
import com.bribetor.androidnma.activity.ecp.OnClickDeleteInterface;
import com.bribetor.androidnma.adapter.MeetingpassApplyListAdapter;
import com.bribetor.androidnma.client.HytClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.HytHostInfo;
import com.bribetor.androidnma.domain.MeetingPassListInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen state lives in fields shared by the click handlers, onActivityResult and three
 * AsyncTasks. Each task's onPostExecute runs on the main thread, so every list and view update
 * happens there.
 */
public class FreeHytApplyActivity extends BaseActivity {

	private HytClient client = new HytClient();

	/**
	 * Selections returned by the attendee department picker, keyed by org id. conPerSel is read by
	 * InitSelPerson.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	/**
	 * Host-picker selections. forClick copies them into the static cache each time the host picker
	 * is opened.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitHostSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	private Map<String, LinkedHashMap<String, Contact>> conPerHostSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	/**
	 * Filled by InitSelPerson in matching order: entry i of names is the display string for entry
	 * i of namePhones.
	 */
	private String names = "";
	private String namePhones = "";
	private String nameIds = "";
	private String theme = "";
	/**
	 * Result of dealPerson on submit. It only decides whether submission goes ahead, and the value
	 * "-1" means an attendee repeats the host's phone.
	 */
	private String userList = "";
	private String from;
	private String participant = "";
	private String meetingAccount;
	private TextView meetingAccountTV;

	private String meetingPasstheme;
	private String meetingHost;
	/**
	 * Raw List of display strings, in insertion order. mPersonList is rebuilt from it after every
	 * addition. Being a List, it keeps a repeated string as a separate entry.
	 */
	private List showSet = new ArrayList();

	/**
	 * Alert prefix. Reasons are appended after the prefix, and the alert is shown only when the
	 * text no longer ends with the prefix's colon.
	 */
	private StringBuilder skipNames = null;
	private String TAG = "MeetingPassApplyActivity";

	/**
	 * Distinct request codes let onActivityResult tell the four pickers apart.
	 */
	private static final int REQUEST_HAND_USER = 8343;
	private static final int REQUEST_UNIT_USER = 8345;
	private static final int REQUEST_PERSON_USER = 8346;
	private static final int REQUEST_CODE_HOST_USER = 8347;

	/**
	 * Display string to bare phone number. Manually entered numbers map to themselves, and
	 * dealPerson reads the phone from here, not from the display text.
	 */
	private Map<String, String> phoneMap = new HashMap<String, String>();
	/**
	 * The adapter keeps this exact instance, so the list is changed in place with clear and add;
	 * assigning a new list to the field would not reach the adapter.
	 */
	List<String> mPersonList = new ArrayList<String>();

	ListView mPersonListView;
	private EditText meetingThemeET;
	private EditText meetingHostET;

	private Button meetingSubmitBtn;
	private ImageButton meetingPeopleChooseBtn;
	/**
	 * Sent to the server as the host: "phone(name)" when a name was parsed, otherwise just the
	 * phone.
	 */
	StringBuffer hoster;
	private HytHostInfo hostInfo;
	private ArrayList<MeetingPassListInfo> meetingPassUserList;
	private ScrollView scrollView;
	private int[] location;

	MeetingpassApplyListAdapter mAdapter;

	/**
	 * Row delete callback from the adapter, given the row index in mPersonList.
	 */
	private OnClickDeleteInterface delete = new OnClickDeleteInterface() {
		@Override
		public void delete(int pos) {
			// The entry is removed by value from all three structures, which drops the first
			// matching string in each list.
			String s = mPersonList.get(pos);
			showSet.remove(s);
			mPersonList.remove(s);
			phoneMap.remove(s);
			initUserListView();
		}
	};

	/**
	 * Rows of the attendee-source popup, built once in initView. The "id" value of the clicked row
	 * picks the branch below.
	 */
	private List<Map<String, String>> operList = new ArrayList<>();
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			// The row position indexes operList directly, so the popup must show the rows in
			// operList order.
			String id1 = operList.get(position).get("id");
			switch (id1) {
				case "hand":
					// 手动输入
					String str = "";
					// Passes the current entries as one comma-joined string, plus their count, to
					// the manual-entry screen.
					for (Object o : showSet) {
						str += o.toString()+",";
					}
					intent = new Intent(activity, ECPApplyInputPersonActivity.class);
					intent.putExtra("size", showSet.size());
					intent.putExtra("str", str);
					Cache.conUnitSel.clear();
					activity.startActivityForResult(intent, REQUEST_HAND_USER);
					break;
				case "unit":
					// 单位通讯录选择
					copyMapData(conUnitSel, Cache.conUnitSel, false);
					addUserToCacheByUserId(nameIds);
					intent = new Intent(activity, ConDeptSelActivity.class);
					activity.startActivityForResult(intent, REQUEST_UNIT_USER);
					break;
				case "local":
					// 本机通讯录添加
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					// Clears the shared department cache before the device contact picker opens.
					Cache.conUnitSel.clear();
					startActivityForResult(intent, REQUEST_PERSON_USER);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyt_free_apply);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.activity = this;
		initCommonTopBar("会议申请");
		// Extras from the caller can prefill attendees, theme and host; they must be read before
		// initView, which uses them.
		this.from = getIntent().getStringExtra("from");
		this.meetingPassUserList = (ArrayList<MeetingPassListInfo>) getIntent().getSerializableExtra("userList");
		this.meetingPasstheme = getIntent().getStringExtra("theme");
		this.meetingHost = getIntent().getStringExtra("meetingHost");
		initView();

		// Fetches the account balance in the background while the form is shown.
		new getAccountAsync().execute("");
	}

	/**
	 * 初始化界面以及按钮的监听
	 */
	private void initView() {

		// Three popup rows whose "id" values must match the cases in itemClickListener.
		Map<String, String> map1 = new HashMap<>();
		map1.put("title", "手动输入");
		map1.put("id", "hand");
		operList.add(map1);

		Map<String, String> map2 = new HashMap<>();
		map2.put("title", "单位通讯录");
		map2.put("id", "unit");
		operList.add(map2);

		Map<String, String> map3 = new HashMap<>();
		map3.put("title", "本机通讯录");
		map3.put("id", "local");
		operList.add(map3);

		commonTopBackTV = (TextView) findViewById(R.id.common_top_panel_left_btn);
		commonTopBackTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The top back button clears the shared picker cache, the same way onBackPressed
				// and onDestroy do.
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				finish();
			}
		});

		meetingAccountTV = (TextView) findViewById(R.id.meeting_acount);

		scrollView = (ScrollView) findViewById(R.id.meeting_scroll_view);
		meetingThemeET = (EditText) findViewById(R.id.meeting_title);
		if (StringHelper.isNotBlank(meetingPasstheme)) {
			meetingThemeET.setText(meetingPasstheme);
		}

		meetingHostET = (EditText) findViewById(R.id.meeting_host_et);
		meetingHostET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		if (StringHelper.isNotBlank(meetingHost)) {
			meetingHostET.setText(meetingHost);
		}

		meetingPeopleChooseBtn = (ImageButton) findViewById(R.id.meeting_jion_btn);
		meetingPeopleChooseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap and kept in mPopupWindow, so a row click can
				// dismiss it.
				mPopupWindow = new PopupWindows(activity, meetingPeopleChooseBtn, operList, itemClickListener);
			}
		});


		meetingSubmitBtn = (Button) findViewById(R.id.meeting_submit);


		mPersonListView = (ListView) findViewById(R.id.meetingpass_person_listview);

		// 初始化参会人员的集合
		if (meetingPassUserList != null) {
			// Prefilled attendees without a phone are skipped. For example, name Host with phone
			// 13800000001 becomes the key "Host(13800000001)", and phone alone becomes the key
			// "13800000001".
			for (MeetingPassListInfo mPL : meetingPassUserList) {
				String userPhone = mPL.getMeetpassPhoneNum();
				String userName = mPL.getMeetpassName();
				if (StringHelper.isNotBlank(userPhone)) {
					if (StringHelper.isNotBlank(userName)) {
						phoneMap.put(userName + "(" + userPhone + ")", userPhone);
						mPersonList.add(userName + "(" + userPhone + ")");
						showSet.add(userName + "(" + userPhone + ")");
					} else {
						phoneMap.put(userPhone, userPhone);
						mPersonList.add(userPhone);
						showSet.add(userPhone);
					}
				}
			}
		}

		// 初始化参会人员的ListView

		mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList, delete);
		// The adapter is created here, so initUserListView only has to notify it later.
		mPersonListView.setAdapter(mAdapter);
		ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
		meetingSubmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure: empty theme, '<' in
				// the theme, '>' in the theme, empty host, then host phone format and attendees.
				theme = meetingThemeET.getText().toString().trim();
				meetingHost = meetingHostET.getText().toString().trim();

				// 判断主题是否为空
				if (StringHelper.isBlank(theme)) {
					if (meetingThemeET.isFocusable()) {
						scrollTo(meetingThemeET);
					}
					showCrouton(createCrouton(activity, "会议主题不能为空!",
							Style.ALERT,R.id.meeting_title_fl), 1000);
				}
				// 此处为字符限制
				else if (theme.indexOf("<") > -1) {
					if (meetingThemeET.isFocusable()) {
						scrollTo(meetingThemeET);
					}
					// Selects the first offending character so the user can see what to remove.
					meetingThemeET.setSelection(theme.indexOf("<"), theme.indexOf("<") + 1);
					showCrouton(createCrouton(activity, "请不要输入非法字符!",
							Style.ALERT,R.id.meeting_title_fl), 1000);
				} else if (theme.indexOf(">") > -1) {
					if (meetingThemeET.isFocusable()) {
						scrollTo(meetingThemeET);
					}
					meetingThemeET.setSelection(theme.indexOf(">"), theme.indexOf(">") + 1);
					showCrouton(createCrouton(activity, "请不要输入非法字符!",
							Style.ALERT,R.id.meeting_title_fl), 1000);
				}
				// 判断会议主持人是否为空
				else if (StringHelper.isBlank(meetingHost)) {
					showToast(activity, "请选择主持人！",
							Constants.TOAST_TYPE.INFO, 1);
				}

				// 会议主持人不为空
				else if (StringHelper.isNotBlank(meetingHost)) {
					hostInfo = new HytHostInfo();
					String userPhone = "";
					String userName = "";
					hoster = new StringBuffer();
					// 获取主持人名称和号码
					int index = meetingHost.indexOf("(");
					// Host text "Host(13812345678)" gives userName "Host" and phone "13812345678".
					// Text with no '(' is taken as the phone itself.
					if (index != -1) {
						userName = meetingHost.substring(0, index);
						userPhone = getHostNumuber(meetingHost);
						if (StringHelper.isBlank(userPhone)) {
							showToast(activity, "主持人号码格式不正确!",
									Constants.TOAST_TYPE.INFO, 1);
							return;
						} else {
							hostInfo.setUserName(userName);
							hostInfo.setUserPhone(userPhone);

							hoster.append(userPhone).append("(").append(
									userName).append(")");
						}
					} else {
						userPhone = meetingHost;
						hostInfo.setUserName("");
						hostInfo.setUserPhone(userPhone);

						hoster.append(userPhone);
					}
					// 判断主持人手机号是否有效
					if (!isValidPhoneNum(userPhone)) {
						showToast(activity, "主持人号码格式不正确!",
								Constants.TOAST_TYPE.INFO, 1);
						return;
					}
					//判断不为空
					if (showSet != null && phoneMap != null) {
						// dealPerson needs hostInfo already set, because it rejects any attendee
						// whose phone equals the host phone.
						userList = dealPerson();
						// "-1" means dealPerson has already shown its toast, so the handler just
						// returns.
						if (StringHelper.isNotBlank(userList) && userList.equals("-1")) {
							return;
						}
					}

					try {
						//判断参会人员是否为空
						if (StringHelper.isBlank(userList)) {
							showToast(activity, "请选择会议参加人！",
									Constants.TOAST_TYPE.INFO, 1);
						} else if (StringHelper.isNotBlank(userList) && showSet != null) {
							// Submission starts only when at least one attendee produced a
							// non-blank phone.
							new SubmitAsync().execute("");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * 正则表达式获取主持人号码
	 */
	public static String getHostNumuber(String text) {

		String number = "";
		List<String> results = new ArrayList<>();
		// 该正则表达式用于取括号内的内容
		Pattern pattern2 = Pattern.compile("(?<=\\()(.+?)(?=\\))");

		// The lookbehind and lookahead keep the brackets out of the match, and the lazy group
		// stops at the first ')'. "A(139)(x)" yields "139"; text with no bracket pair yields "".
		Matcher matcher2 = pattern2.matcher(text);

		if (matcher2.find()) {
			number = matcher2.group();
		}


		return number;
	}

	/**
	 * Reads the flag from the NMA_SETTING preferences on first use and caches it in the static
	 * Cache field. Only the exact string "true" counts as true.
	 */
	public boolean isHasFee() {
		if (Cache.IS_HAS_JT_HUIYT == null) {
			Map params = SharedPreferenceHelper.getParams(activity,
					"NMA_SETTING");
			Cache.IS_HAS_JT_HUIYT = (String) params
					.get(Constants.IS_HAS_JT_HUIYT);
		}
		return Cache.IS_HAS_JT_HUIYT != null
				&& Cache.IS_HAS_JT_HUIYT.equals("true");
	}

	@Override
	public void forClick(View view) {
		switch (view.getId()) {
			case R.id.meeting_fee_tips_btn:
				intent = new Intent();
				break;
			// Pushes the earlier host selection into the shared cache and clears the host field
			// before the department picker opens for the host.
			case R.id.meeting_host_btn:
				copyMapData(conUnitHostSel, Cache.conUnitSel, true);
				copyMapData(conPerHostSel, Cache.conPersonSel, true);
				meetingHost = "";
				meetingHostET.setText(meetingHost);
				intent = new Intent(activity, ConDeptSelActivity.class);
				activity.startActivityForResult(intent, REQUEST_CODE_HOST_USER);
				break;
			case R.id.meeting_jion_btn:
				// The add-attendee button reuses its long-click behavior.
				meetingPeopleChooseBtn.performLongClick();
				break;
		}
	}

	private void scrollTo(final View view) {

		// Uses the view's on-screen position as the scroll target. The start-time view is pinned
		// to the top by forcing y to 0.
		location = new int[2];
		view.getLocationOnScreen(location);
		if (view.getId() == R.id.meeting_start_time) {
			location[1] = 0;
		}
		scrollView.scrollTo(location[0], location[1]);
		view.requestFocus();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed picker results are ignored, and the attendee lists stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_HAND_USER://手动输入
					// Each returned number is added with itself as both display string and phone.
					String[] arr_phones = data.getStringArrayExtra("result"); //取出添加电话号码

					for (String s : arr_phones) {
						showSet.add(s);
						phoneMap.put(s, s);
					}
					mPersonList.clear();
					Iterator e7 = showSet.iterator();
					while (e7.hasNext()) {
						mPersonList.add(e7.next().toString());
					}
					initUserListView();

					break;
				case REQUEST_UNIT_USER://单位通讯录
					// Replaces this screen's selection with the picker's. conPerSel is copied only
					// after the department loop, so it takes whatever Cache.conPersonSel holds at
					// that point.
					conUnitSel.clear();
					conPerSel.clear();
					conUnitSel.putAll(Cache.conUnitSel);
					if (!conUnitSel.isEmpty()) {
						for (Entry<String, LinkedHashMap<String, Contact>> c : conUnitSel.entrySet()) {
							String orgId = c.getKey();
							LinkedHashMap<String, Contact> contacts = c.getValue();
							for (Entry<String, Contact> cc : contacts.entrySet()) {
								String orgCode = cc.getValue().getDeptCode();
								getUserIdAndNameByDeptId(orgId, orgCode);
							}
						}
					}
					conPerSel.putAll(Cache.conPersonSel);
					// Clears the shared cache once it is copied, then InitSelPerson turns
					// conPerSel into list entries.
					Cache.conUnitSel.clear();
					Cache.conPersonSel.clear();
					new InitSelPerson().execute("");
					break;
				case REQUEST_PERSON_USER://本地通讯录
					Uri contactData = data.getData();
					// Reads the picked contact's name, id and phone flag. A contact with numbers
					// then gets all of them from the Phone table, comma-joined.
					Cursor c = getContentResolver().query(contactData, null, null, null, null);
					String name = "";
					String contactID = "";
					String hasPhone = "";
					String phoneNumber = "";
					if (c.moveToFirst()) {
						name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						contactID = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
						// HAS_PHONE_NUMBER is "1" when the contact has a number. The value is
						// turned into "true"/"false" and parsed back to a boolean.
						if (hasPhone.equalsIgnoreCase("1")) {
							hasPhone = "true";
						} else {
							hasPhone = "false";
						}
						if (Boolean.parseBoolean(hasPhone)) {
							Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
							while (phones.moveToNext()) {
								phoneNumber = phoneNumber + phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + ",";
							}
							phones.close();
							// Drops the trailing comma. Only the first number is used: "Host" with
							// numbers 13800000001 and 02012345678 becomes "Host(13800000001)".
							phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
							name = name + "(" + phoneNumber.split(",")[0] + ")";
						} else {
							name = "";
							showToast(activity, "该人员电话号码为空! ",
									Constants.TOAST_TYPE.INFO, 0);
						}
					}
					if (name != null && !name.equals("")) {
						skipNames = new StringBuilder("您选择的以下人员：");
						String ss = skipNames.toString();
						// Accepts an 11-digit mobile starting 13, 15 (not 154), 17 or 18, or a
						// 0-prefixed fixed line. Anything else shows the "not mobile or landline"
						// alert and adds nothing.
						if (phoneNumber.split(",")[0].matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}") || phoneNumber.split(",")[0].matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {
							String str = "";
							for (Object o : showSet) {
								str += o.toString()+",";
							}
							// Duplicate check is a substring search over all existing entries
							// joined with commas, so a number already shown in any entry counts as
							// present.
							if (str.indexOf(phoneNumber.split(",")[0]) > -1) {
								AlertDialog alert = new AlertDialog(activity);
								alert.setTitle("提示")
										.setIcon(R.drawable.common_tips)
										.setMsg(name + "已经存在！")
										.setLeftBtnText("确定")
										.setLeftBtnListener(new View.OnClickListener() {
											public void onClick(View arg0) {
												alert.dismiss();
											}
										});
							} else {
								showSet.add(name);
								phoneMap.put(name, phoneNumber.split(",")[0]);
								mPersonList.clear();
								Iterator it3 = showSet.iterator();
								while (it3.hasNext()) {
									mPersonList.add(it3.next().toString());
								}
							}
							initUserListView();
						} else {
							ss += name + "不是手机或固话!";
							AlertDialog alert = new AlertDialog(activity);
							alert.setTitle("提示")
									.setIcon(R.drawable.common_tips)
									.setMsg(ss)
									.setLeftBtnText("确定")
									.setLeftBtnListener(new View.OnClickListener() {
										public void onClick(View arg0) {
											alert.dismiss();
										}
									});
							break;
						}
					}
					break;
				case REQUEST_CODE_HOST_USER:
					// Clears the host state before reading the picker result, so a rejected
					// selection leaves the host empty.
					conUnitHostSel.clear();
					conPerHostSel.clear();
					hostInfo = new HytHostInfo();
					meetingHost = "";
					if (!Cache.conUnitSel.isEmpty()) {
						for (Entry<String, LinkedHashMap<String, Contact>> contact : Cache.conUnitSel.entrySet()) {
							String orgId = contact.getKey();
							LinkedHashMap<String, Contact> contacts = contact.getValue();
							for (Entry<String, Contact> cc : contacts.entrySet()) {
								String orgCode = cc.getValue().getDeptCode();
								getUserIdAndNameByDeptId(orgId, orgCode);
							}
						}
					}
					// Copies the person selection out of the shared cache before it is checked.
					copyMapData(Cache.conPersonSel, conPerHostSel, true);
					if (!conPerHostSel.isEmpty()) {
						for (Entry<String, LinkedHashMap<String, Contact>> contact : conPerHostSel.entrySet()) {
							// More than one org group, or more than one contact in a group, shows
							// a toast and leaves meetingHost empty; the breaks stop before any
							// host is set.
							if (conPerHostSel.entrySet().size() > 1) {//判断多选
								showToast(activity, "只能选一个主持人！",
										Constants.TOAST_TYPE.INFO, 1);
								break;
							}
							String orgId = contact.getKey();
							for (Entry<String, Contact> cc : contact.getValue().entrySet()) {
								if (contact.getValue().entrySet().size() > 1) {
									showToast(activity, "只能选一个主持人！",
											Constants.TOAST_TYPE.INFO, 1);
									break;
								}
								// Only a contact under the key equal to Cache.ORG_ID becomes host;
								// contacts under other keys are ignored.
								if (orgId.equals(Cache.ORG_ID)) {
									String hostPhone = cc.getValue().getPhone();
									// The contact's getDeptName() value is used as the host's
									// display name.
									String hostName = cc.getValue().getDeptName();
									if (StringHelper.isNotBlank(hostPhone)) {
										if (StringHelper.isNotBlank(hostName)) {
											meetingHost = hostName;
											meetingHost += "(" + hostPhone + ")";
											hostInfo.setUserName(hostName);
											hostInfo.setUserPhone(hostPhone);
										} else {
											meetingHost = hostPhone;
											hostInfo.setUserPhone(hostPhone);
											hostInfo.setUserName("");
										}
										meetingHostET.setText(meetingHost);
									} else {
										showToast(activity, "主持人号码不能为空！",
												Constants.TOAST_TYPE.INFO, 1);
									}

								}
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * Walks showSet and builds two strings: the returned attendUsers, as "name,phone;" entries,
	 * and the participant field, as "phone(name)," entries that are sent to the server. It returns
	 * "-1" as soon as one phone equals the host phone.
	 */
	private String dealPerson() {
		StringBuffer attendUsers = new StringBuffer();
		StringBuffer participantSB = new StringBuffer();
		try {
			String userPhone = "";
			String userName = "";
			String temp = "";
			int index = -1;
			String hostNum = "";
			for (Object show : showSet) {
				temp = show.toString();
				if (StringHelper.isNotBlank(temp)) {
					// lastIndexOf is used, so a name that itself contains '(' keeps everything up
					// to the final bracket.
					index = temp.lastIndexOf("(");
					if (index != -1) {
						userName = temp.substring(0, index);
						userName = userName.trim();
					} else {
						userName = "";
					}
					// The phone comes from phoneMap using the display string as key, so the two
					// must stay in step.
					userPhone = phoneMap.get(temp);
					userPhone = userPhone.trim();
					if (hostInfo != null) {
						hostNum = hostInfo.getUserPhone();// 主持人号码
					}
					if (userPhone.equals(hostNum)) {//判断参会人员号码与主持人号码是否重复
						showToast(activity, "参会人号码与主持人号码不能重复！",
								Constants.TOAST_TYPE.INFO, 1);
						return "-1";
					} else if (StringHelper.isNotBlank(userPhone)) {
						if (StringHelper.isNotBlank(userName)) {
							attendUsers.append(userName).append(",");
						}
						// For ["Guest(13800000001)", "13900000002"] this gives attendUsers
						// "Guest,13800000001;13900000002;" and participant
						// "13800000001(Guest),13900000002,".
						attendUsers.append(userPhone).append(";");
					}
					if (StringHelper.isNotBlank(userPhone)) {
						participantSB.append(userPhone);
						if (StringHelper.isNotBlank(userName)) {
							participantSB.append("(").append(userName).append(")").append(",");
						} else {
							participantSB.append(",");
						}
					}
				}
			}
			this.participant = participantSB.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return attendUsers.toString();
	}

	/**
	 * Sends hoster, participant and theme. On success it navigates to the meeting view with
	 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
	 */
	private class SubmitAsync extends AsyncTask<String, Integer, Boolean> {
		String meetingId = "";

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
					"正在申请会议，请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Success means a non-null response with getSuccess() == 0. Any exception counts
				// as failure.
				resInfo = client.addFreeMeetingPass(hoster.toString(),participant, theme);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		};

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					// The meeting id is read before the finally block uses it to build the
					// navigation intent.
					meetingId = resInfo.getString("MEET_ID");
				} else {
					if (resInfo != null
							&& !TextUtils.isEmpty(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "申请会议失败!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Navigation runs in finally, after the progress dialog is dismissed, even if
				// reading MEET_ID threw.
				if (result == true) {
					Intent intent = new Intent();
					intent.setClass(activity, FreeHytViewActivity.class);

					intent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("meetingId", meetingId);
					intent.putExtra("meetingState", "0");
					startActivity(intent);
					activity.finish();
				}
			}
		}
	}

	//  获取账户信息
	private class getAccountAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Shows a progress dialog until onPostExecute dismisses it in finally.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
					"正在查询账户，请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				resInfo = client.getFreeMeetingPassAcount();
				if (resInfo != null && resInfo.getSuccess() == 0) {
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
			try {
				if (result) {
					// ACCOUNT_BALANCE is parsed as a double. A negative balance returns early, and
					// the finally block still dismisses the dialog.
					meetingAccount = resInfo.getString("ACCOUNT_BALANCE");
					if (StringHelper.isNotBlank(meetingAccount)) {
						Double account = Double.parseDouble(meetingAccount);
						if (account == null || account < 0) {
							return;
						} else {
							// The balance is divided by 0.4 and truncated: a balance of 1.0 gives
							// 2.5, which is shown as 2.
							int time=(int)(account/0.4);
							if(String.valueOf(time) != null){
								meetingAccountTV.setText(String.valueOf(time));
							}
						}
					}


				} else {
					if (resInfo != null
							&& !TextUtils.isEmpty(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "获取账户信息失败!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			}
		}

	}

	/**
	 * True only if the whole string matches one of the two patterns; the same patterns check
	 * local-contact numbers.
	 */
	private boolean isValidPhoneNum(String userPhone) {
		boolean isPhone = true;
		// The mobile pattern gives 11 digits in total. The fixed-line pattern is 0 then 10 or 2x
		// (x not 6) plus 8 digits, or 0 then 3-9 plus 9 or 10 digits.
		if (userPhone.matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")
				|| userPhone.matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {
			isPhone = true;
		} else {
			isPhone = false;
		}
		return isPhone;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing here drops any picker selection left in the static cache when the screen is
		// destroyed.
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();// 关闭页面时清空缓存
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();// 关闭页面时清空缓存
		this.finish();
	}

	/**
	 * Turns the people in conPerSel into attendees. Each person is sorted into accepted or
	 * skipped-with-a-reason in the background, then the accepted ones are added to the lists on
	 * the main thread.
	 */
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {

		StringBuffer phones;
		StringBuffer users;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The buffers are created per run, before doInBackground fills them.
			phones = new StringBuffer();
			users = new StringBuffer();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Reset at the start, so names and namePhones describe only this run.
				names = "";
				namePhones = "";
				if (!conPerSel.isEmpty()) {
					String contact;
					String str = "";
					// Snapshot of existing entries used for the duplicate check; people added in
					// this same run are not part of it.
					for (Object o : showSet) {
						str += o.toString()+",";
					}
					skipNames = new StringBuilder("您选择的以下人员：");
					for (Entry<String, LinkedHashMap<String, Contact>> c : conPerSel.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> cc : c.getValue().entrySet()) {
							contact = cc.getValue().getPhone();
							// A person is skipped when the phone is empty, already appears in an
							// existing entry, or matches neither phone pattern. The nested checks
							// choose which reason is appended.
							if (contact.equals("") || str.indexOf(contact) > -1 || (!cc.getValue().getPhone().matches("((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}") && !cc.getValue().getPhone().matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))"))) {
								// A phone of "lead" is reported as having no number.
								if (contact.equals("") || contact.equals("lead")) {
									skipNames.append(cc.getValue().getDeptName())
											.append("没有电话号码！");
								} else if (str.indexOf(contact) > -1) {
									skipNames.append(cc.getValue().getDeptName()).append("(")
											.append(cc.getValue().getPhone())
											.append(")").append("已经存在！");
								} else {
									skipNames.append(cc.getValue().getDeptName()).append("(")
											.append(cc.getValue().getPhone())
											.append(")").append("不是正确的手机或固话！");
								}
							} else {
								phones.append(cc.getValue().getPhone()).append(",");
								users.append(cc.getValue().getDeptName() + "(" + cc.getValue().getPhone() + ")").append(",");
							}

						}
					}
					if (phones.length() > 0) {
						names = users.toString();
						namePhones = phones.toString();
						// Cuts the trailing comma from both strings so that split(",") yields no
						// empty last item.
						names = names.substring(0, names.lastIndexOf(","));
						namePhones = namePhones.substring(0, namePhones.lastIndexOf(","));
					}
					// Returns true only when conPerSel had entries; with an empty selection
					// onPostExecute does nothing.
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
			if (result) {
				int i = 0;
				String ss = skipNames.toString();
				if (phones.length() > 0) {
					// The two arrays are walked by one index. For names
					// "A(13800000001),B(13900000002)" and namePhones "13800000001,13900000002",
					// entry "A(13800000001)" maps to 13800000001.
					String[] show = names.split(",");
					String[] phone = namePhones.split(",");
					String phoneTemp = "";
					for (String s : show) {
						phoneTemp = phone[i];
						i++;
						showSet.add(s);
						phoneMap.put(s, phoneTemp);
					}
					mPersonList.clear();
					Iterator it = showSet.iterator();
					while (it.hasNext()) {
						mPersonList.add(it.next().toString());
					}
					initUserListView();
				}
				// Shows the skipped-people alert only if a reason was appended after the prefix.
				if (!ss.endsWith("：")) {
					AlertDialog alert = new AlertDialog(activity);
					alert.setTitle("提示").setIcon(R.drawable.common_tips).setMsg(ss).setLeftBtnText("确定").setLeftBtnListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							alert.dismiss();
						}
					});
				}
				// Resets the prefix so the next run starts with no reasons.
				skipNames = new StringBuilder("您选择的以下人员：");
			}
		}
	}

	/**
	 * Called after every change to the three lists. It creates the adapter if missing, otherwise
	 * notifies it, then calls ListViewUtil on the list view the same way initView does.
	 */
	private void initUserListView() {
		if (mAdapter == null) {
			mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList, delete);
			mPersonListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
	}
}
