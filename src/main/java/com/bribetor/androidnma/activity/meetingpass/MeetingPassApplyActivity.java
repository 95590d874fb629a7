/*
 * Collects a meeting's theme, host and attendee passwords, optional size limit and participant
 * list, checks them, and submits them through MeetingPassClient on a background task, finishing
 * with RESULT_OK when the server reports success. Participants come from three pickers opened by a
 * context menu on the choose button: manual number entry, the unit directory (whose selection is
 * handed over through the static Cache maps), and the device contacts provider. Each pick is
 * appended to showSet as a display string, with phoneMap holding that string's phone, and
 * mPersonList is rebuilt from showSet before initUserListView refreshes the adapter. On submit,
 * dealPerson turns showSet into the userList and participant strings the request sends, adding the
 * logged-in user when the host is set to attend.
 */
package com.bribetor.androidnma.activity.meetingpass;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.ecp.ECPApplyInputPersonActivity;
import com.bribetor.androidnma.activity.ecp.OnClickDeleteInterface;
import com.bribetor.androidnma.adapter.MeetingpassApplyListAdapter;
import com.bribetor.androidnma.client.MeetingPassClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 会议申请
 * 
 */
public class MeetingPassApplyActivity extends BaseActivity {
	/** 手动输入 **/
	private static final int REQUEST_HAND_USER = 8343;
	/** 单位通讯录 **/
	private static final int REQUEST_UNIT_USER = 8345;
	/** 选择联系人 **/
	private static final int REQUEST_PERSON_USER = 8346;
	
	private MeetingPassClient client = new MeetingPassClient();

	/**
	 * Working copy of the unit-directory selection taken from Cache after ConDeptSelActivity
	 * returns; the outer key is the org id and the inner map holds the chosen Contacts in
	 * insertion order.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/**
	 * Individual contacts copied from Cache.conPersonSel; InitSelPerson reads this map on its
	 * background thread to turn them into list entries.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	/**
	 * names and namePhones are comma-joined, index-aligned lists filled by InitSelPerson: the nth
	 * display string in names pairs with the nth number in namePhones.
	 */
	private String names = "";
	private String namePhones;
	private String nameIds = "";
	private String theme = "";
	/**
	 * Read by dealPerson and the head-count check on submit; "1" adds the logged-in user to the
	 * participants unless already selected, and that user then counts towards the two-person
	 * minimum.
	 */
	private String isHostAttend = "1";// 主持人是否加入，0：不加入，1：加入，默认加入
	private String meetingPassword = "";// 参会密码
	/**
	 * userList holds "name,phone;" per participant and participant holds "phone(name)," per
	 * participant, both rebuilt by dealPerson on every submit tap.
	 */
	private String userList = "";// 参会人员
    private String participant = "";// 无规则参会人员
	private String hostPassWord = "";// 主持人密码
	/**
	 * Values from the launching Intent used to prefill the form; a null extra leaves its field as
	 * laid out.
	 */
	private List<String> meetingPassUserList;
	private String meetingPasstheme;
	private String meetingPassHostPassWord;
	private String meetingPassPassword;
	private String meetingId;

	private ScrollView scrollView;
	private EditText meetingThemeET;
	private EditText meetingHostPasswordET;
	private EditText meetingPasswordET;
	private EditText mMeetingMaxNumET;
	private RadioGroup meetingRecordingRG;
	private RadioButton meetingRecordingTrueRB;
	private RadioButton meetingRecordingFalseRB;
	private ImageButton meetingPeopleChooseBtn;
	private Button meetingSubmitBtn;
	private int[] location;
	/**
	 * Ordered display strings of the chosen participants, such as "Name(number)" or a bare number
	 * from manual entry; it is the list mPersonList is rebuilt from and the one dealPerson reads.
	 */
	private List showSet = new ArrayList();
	/**
	 * Accumulates skip reasons behind a fixed prefix; a value that still ends with the prefix's
	 * full-width colon means nothing was skipped.
	 */
	private StringBuilder skipNames = null;
	private String TAG = "MeetingPassApplyActivity";

	/**
	 * Maps each showSet entry to the phone sent to the server; for manually entered numbers the
	 * key and value are the same string.
	 */
	private Map<String, String> phoneMap = new HashMap<String, String>();
	ListView mPersonListView;
	MeetingpassApplyListAdapter mAdapter;
	List<String> mPersonList = new ArrayList<String>();

	private String meetingMaxNum = "";
	/**
	 * Set by dealPerson when a selected phone equals Cache.USER_PHONE, so the host is neither
	 * appended nor counted a second time.
	 */
	boolean isContainHost = false;
	
	/**
	 * Removes by value, so the first showSet and mPersonList entries equal to the clicked row's
	 * string go, together with its phone mapping, before the list view is refreshed.
	 */
	private OnClickDeleteInterface delete = new OnClickDeleteInterface() {

		@Override
		public void delete(int pos) {
			String phone = mPersonList.get(pos);
			showSet.remove(phone);
			mPersonList.remove(phone);
			phoneMap.remove(phone);
			initUserListView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meetingpass_apply);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		activity = this;
		// 添加通用的topBar
		initCommonTopBar("会议申请");

		meetingPassUserList = getIntent().getStringArrayListExtra("userList");
		meetingPasstheme = getIntent().getStringExtra("theme");
		meetingPassHostPassWord = getIntent().getStringExtra("hostPassWord");
		meetingPassPassword = getIntent().getStringExtra("meetingPassword");
		initView();
	}

	/**
	 * 初始化布局信息
	 */
	private void initView() {
		// back
		commonTopBackTV = (Button) this
				.findViewById(R.id.common_top_panel_left_btn);
		// Clears the shared directory selection before leaving so the next opening of the
		// directory picker does not start with this screen's picks.
		commonTopBackTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				finish();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.meeting_scroll_view);

		meetingThemeET = (EditText) findViewById(R.id.meeting_title);
		
		if (meetingPasstheme != null) {
		    meetingThemeET.setText(meetingPasstheme);
		}

		meetingPasswordET = (EditText) findViewById(R.id.meeting_password);
		
		if (meetingPassPassword != null) {
		    meetingPasswordET.setText(meetingPassPassword);
		}

		
		
		meetingHostPasswordET = (EditText) findViewById(R.id.host_password);

        if (meetingPassHostPassWord != null) {
            meetingHostPasswordET.setText(meetingPassHostPassWord);
        }
		
		meetingRecordingRG = (RadioGroup) findViewById(R.id.meeting_Recording_RG);

		meetingRecordingTrueRB = (RadioButton) findViewById(R.id.meeting_Recording_true_cb);

		meetingRecordingFalseRB = (RadioButton) findViewById(R.id.meeting_Recording_false_cb);

		meetingPeopleChooseBtn = (ImageButton) findViewById(R.id.meeting_jion_btn);
		meetingSubmitBtn = (Button) findViewById(R.id.meeting_submit);

		// The context menu on this button is the entry to the three pickers; forClick also opens
		// it on a plain click through performLongClick.
		registerForContextMenu(meetingPeopleChooseBtn);

		mMeetingMaxNumET = (EditText) findViewById(R.id.meeting_max_num_et);

		mPersonListView = (ListView) findViewById(R.id.meetingpass_person_listview);
		// mPersonList becomes the same list object as the intent extra, so the loop must copy
		// every entry into showSet and phoneMap before the clear below empties that shared list;
		// it is then refilled from showSet.
		if (meetingPassUserList != null) {
		    mPersonList = meetingPassUserList;
            for (String userList: meetingPassUserList) {
                showSet.add(userList);
                phoneMap.put(userList, userList);
            }
            mPersonList.clear();
            Iterator it = showSet.iterator();
            while (it.hasNext()) {
                mPersonList.add(it.next().toString());
            }
		}
		mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList,
				delete);
		mPersonListView.setAdapter(mAdapter);
		// The list height is recomputed after setting the adapter, as initUserListView does after
		// every change.
		ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);

		meetingRecordingRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the two buttons falls back to "1", matching the field's
				// default that the host attends.
				switch (checkedId) {
				case R.id.meeting_Recording_true_cb:
					isHostAttend = "1";// 是否加入
					break;
				case R.id.meeting_Recording_false_cb:
					isHostAttend = "0";// 是否加入
					break;
				default:
					isHostAttend = "1";// 是否加入
					break;
				}
			}
		});

		meetingSubmitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Inputs are copied into member fields here because SubmitAsync reads them from
				// its background thread.
				theme = meetingThemeET.getText().toString().trim();
				hostPassWord = meetingHostPasswordET.getText().toString().trim();
				meetingPassword = meetingPasswordET.getText().toString().trim();
				meetingMaxNum = mMeetingMaxNumET.getText().toString().trim();
				
				// dealPerson runs before validation so that isContainHost is known when the head
				// count is checked below.
				if (showSet != null && phoneMap != null) {
					userList = dealPerson();
				}
				// Checks run in order and only the first failing one shows a message, scrolling to
				// and focusing its field. The theme must be non-blank and free of '<' and '>',
				// whose first occurrence is selected for the user.
				if (StringHelper.isBlank(theme)) {
					if (meetingThemeET.isFocusable()) {
						scrollTo(meetingThemeET);
					}
					showCrouton(createCrouton(activity, "会议主题不能为空!", Style.ALERT,
							R.id.meeting_title_fl), 1000);
				} else if (theme.indexOf("<") > -1) {
					if (meetingThemeET.isFocusable()) {
						scrollTo(meetingThemeET);
					}
					meetingThemeET.setSelection(theme.indexOf("<"),
							theme.indexOf("<") + 1);
					showCrouton(createCrouton(activity, "请不要输入非法字符!",
							Style.ALERT, R.id.meeting_title_fl), 1000);
				} else if (theme.indexOf(">") > -1) {
					if (meetingThemeET.isFocusable()) {
						scrollTo(meetingThemeET);
					}
					meetingThemeET.setSelection(theme.indexOf(">"),
							theme.indexOf(">") + 1);
					showCrouton(createCrouton(activity, "请不要输入非法字符!",
							Style.ALERT, R.id.meeting_title_fl), 1000);
				} else if (StringHelper.isBlank(hostPassWord)) {
					if (meetingHostPasswordET.isFocusable()) {
						scrollTo(meetingHostPasswordET);
					}
					showCrouton(
							createCrouton(activity, "主持人密码不能为空!",
									Style.ALERT, R.id.host_password_fl), 1000);
				} else if (StringHelper.isNotBlank(hostPassWord) &&hostPassWord.length()<6) {
					if (meetingHostPasswordET.isFocusable()) {
						scrollTo(meetingHostPasswordET);
					}
					showCrouton(
							createCrouton(activity, "密码必须为6位数字!",
									Style.ALERT, R.id.host_password_fl), 1000);
				
				} else if (StringHelper.isBlank(meetingPassword)) {
					meetingPasswordET.requestFocus();
					scrollTo(meetingPasswordET);
					showCrouton(
							createCrouton(activity, "参会密码不能为空!", Style.ALERT,
									R.id.meeting_password_fl), 1000);
				} else if (StringHelper.isNotBlank(meetingPassword) && meetingPassword.length()<6) {
					meetingPasswordET.requestFocus();
					scrollTo(meetingPasswordET);
					showCrouton(
							createCrouton(activity, "密码必须为6位数字!", Style.ALERT,
									R.id.meeting_password_fl), 1000);
				}else if (meetingPassword.equals(hostPassWord)) {
                    meetingPasswordET.requestFocus();
                    scrollTo(meetingPasswordET);
                    showCrouton(
                            createCrouton(activity, "主持人密码和参会密码不能相同!", Style.ALERT, R.id.meeting_password_fl), 1000);
                } else if (StringHelper.isNotBlank(meetingMaxNum) && (2 > Integer.parseInt(meetingMaxNum) || Integer.parseInt(meetingMaxNum) > 120)) {

					if (!mMeetingMaxNumET.isFocused()) {
						mMeetingMaxNumET.requestFocus();
					}
					scrollTo(mMeetingMaxNumET);
					showToast(activity, "参会人数范围必须为2~120人之间！", Constants.TOAST_TYPE.INFO, 1);
				} else {
					try {
						if (StringHelper.isBlank(userList)) {
							showToast(activity, "请选择会议参加人！",
									Constants.TOAST_TYPE.INFO, 1);
						} else if (StringHelper.isNotBlank(userList)
								&& showSet != null) {
							// The head count adds one for the host when the host attends and was
							// not among the picks. Example: two numbers picked, host attending and
							// not among them, gives 3, which passes the minimum of two but fails a
							// typed limit of 2.
							int showSetSize = showSet.size();
							if (isHostAttend.equals("1") && !isContainHost) {
								showSetSize++;
							}
							if (showSetSize < 2) {
								showToast(activity,
										"会议参加人数不能少于两个！",
										Constants.TOAST_TYPE.INFO, 1);
							} else if (StringHelper.isNotBlank(meetingMaxNum)
									&& showSetSize > Integer
											.parseInt(meetingMaxNum)) {

								if (!mMeetingMaxNumET.isFocused()) {
									mMeetingMaxNumET.requestFocus();
								}
								scrollTo(mMeetingMaxNumET);
								showToast(activity, "已选人数大于会议限制人数！ ",
										Constants.TOAST_TYPE.INFO, 1);

							} else if (StringHelper.isBlank(meetingMaxNum)){
								// With no limit typed, the limit becomes the head count itself and
								// must still lie within 2..120, so 121 participants with an empty
								// field are refused here.
								meetingMaxNum = "" + showSetSize;

								if (StringHelper.isNotBlank(meetingMaxNum)
										&& (2 > Integer.parseInt(meetingMaxNum) || Integer.parseInt(meetingMaxNum) > 120)) {
									showToast(activity, "参会人数范围必须为2~120人之间！", Constants.TOAST_TYPE.INFO, 1);
									return;
								}
								
								new SubmitAsync().execute("");
							}else {
								new SubmitAsync().execute("");
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	public void forClick(View view) {
		switch (view.getId()) {
		case R.id.meeting_fee_tips_btn:
			intent = new Intent();
			break;
		// Opens the context menu registered on this button, giving a plain click the same choices
		// as a long press.
		case R.id.meeting_jion_btn:
			meetingPeopleChooseBtn.performLongClick();
		}
	}

	/**
	 * scrollTo
	 * 
	 * @param v
	 */
	private void scrollTo(View v) {
		// The view's screen coordinates are used as the scroll offset; a view with id
		// meeting_start_time scrolls to the top instead.
		location = new int[2];
		v.getLocationOnScreen(location);
		if (v.getId() == R.id.meeting_start_time) {
			location[1] = 0;
		}
		scrollView.scrollTo(location[0], location[1]);
		v.requestFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled picker leaves the list
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_HAND_USER:
				// Manually entered numbers come back in the "result" array; each number is used as
				// both display string and phone.
				String[] arr_phones = data.getStringArrayExtra("result");
				for (String userList : arr_phones) {
					showSet.add(userList);
					phoneMap.put(userList, userList);
				}
				mPersonList.clear();
				Iterator it = showSet.iterator();
				while (it.hasNext()) {
					mPersonList.add(it.next().toString());
				}
				initUserListView();
				break;
			case REQUEST_UNIT_USER:
				// 从缓存拷贝这次回来之前没删除的数据
				conUnitSel.clear();
				// The unit selection is copied out of Cache before the cache is cleared below;
				// getUserIdAndNameByDeptId is called once per selected contact with its org id and
				// department code.
				conPerSel.clear();
				conUnitSel.putAll(Cache.conUnitSel);
				if (!conUnitSel.isEmpty()) {
					for (Entry<String, LinkedHashMap<String, Contact>> c : conUnitSel
							.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							getUserIdAndNameByDeptId(orgId, cc.getValue()
									.getDeptCode());
						}
					}
				}
				// The cache is emptied only after both copies are taken, and InitSelPerson then
				// filters conPerSel into list entries off the UI thread.
				conPerSel.putAll(Cache.conPersonSel);
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				new InitSelPerson().execute("");
				break;
			case REQUEST_PERSON_USER:
				// The picked contact's URI is queried for its name, id and phone flag;
				// HAS_PHONE_NUMBER "1" means the contact has at least one number.
				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData, null, null,
						null, null);
				String name = "";
				String phoneNumber = "";
				if (c.moveToFirst()) {
					name = c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String hasNumber = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String id = c.getString(c
							.getColumnIndex(ContactsContract.Contacts._ID));
					if (hasNumber.equalsIgnoreCase("1")) {
						hasNumber = "true";
					} else {
						hasNumber = "false";
					}
					if (Boolean.parseBoolean(hasNumber)) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { id }, null);
						// All numbers of the contact are joined with commas and the trailing comma
						// dropped; only the first is shown in the name, as in "Name(first)", and
						// only the first is validated and stored.
						while (phones.moveToNext()) {
							phoneNumber += phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
									+ ",";

						}
						phones.close();
						phoneNumber = phoneNumber.substring(0,
								phoneNumber.length() - 1);
						name += "(" + phoneNumber.split(",")[0] + ")";
					} else {
						// A contact without numbers gets an empty name, which the check below
						// treats as nothing picked.
						name = "";
						showToast(activity, "该人员电话号码为空! ",
								Constants.TOAST_TYPE.INFO, 0);
					}
				}
				if (name == null || name.equals("")) {
					;
				} else {
					skipNames = new StringBuilder("您选择的以下人员：");
					String ss = skipNames.toString();
					// The first number must match an 11-digit mobile pattern starting with 13, 15,
					// 17 or 18, or a landline pattern beginning with 0.
					if (phoneNumber
							.split(",")[0]
							.matches(
									"((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")
							|| phoneNumber
									.split(",")[0]
									.matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {
						String str = "";
						Iterator it2 = showSet.iterator();
						while (it2.hasNext()) {
							str += it2.next().toString() + ",";
						}
						// Duplicate test by substring against the comma-joined list. It compares
						// the first number, the one stored with each entry.
						if (str.indexOf(phoneNumber.split(",")[0]) > -1) {
							final AlertDialog alert = new AlertDialog(activity);
							alert.setTitle("提示").setIcon(R.drawable.common_tips)
									.setMsg(name + "已经存在！")
									.setLeftBtnText("确定")
									.setLeftBtnListener(new View.OnClickListener() {
										public void onClick(View arg0) {
											alert.dismiss();
										}
									});
						} else {
							// A new contact is appended to showSet with phoneMap holding its first
							// number, and mPersonList is rebuilt in showSet's order.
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
						// The dialog names the contact whose first number matched neither pattern.
						ss += name + "不是手机或固话!";
						final AlertDialog alert = new AlertDialog(activity);
						alert.setTitle("提示").setIcon(R.drawable.common_tips)
								.setMsg(ss).setLeftBtnText("确定")
								.setLeftBtnListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										alert.dismiss();
									}
								});

					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 to 4 match the cases of onContextItemSelected; id 4 has no case there and so
		// only closes the menu.
		menu.add(0, 1, 1, "手动输入");
		menu.add(0, 2, 1, "单位通讯录");
		menu.add(0, 3, 2, "本机通讯录");
		menu.add(0, 4, 3, "取消");

	}

	// ContextMenu 事件选择
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// The manual-entry screen receives the current count and the comma-joined list of
			// display strings.
			String str = "";
			Iterator it = showSet.iterator();
			while (it.hasNext()) {
				str += it.next().toString() + ",";
			}
			intent = new Intent(activity, ECPApplyInputPersonActivity.class);
			intent.putExtra("size", showSet.size());
			intent.putExtra("str", str);
			Cache.conUnitSel.clear();
			activity.startActivityForResult(intent, REQUEST_HAND_USER);

			break;
		case 2:
			// conUnitSel and nameIds are handed to copyMapData and addUserToCacheByUserId before
			// the directory opens; its result is read back from the Cache maps under
			// REQUEST_UNIT_USER.
			copyMapData(conUnitSel, Cache.conUnitSel, false);
			addUserToCacheByUserId(nameIds);
			intent = new Intent(activity, ConDeptSelActivity.class);
			activity.startActivityForResult(intent, REQUEST_UNIT_USER);
			break;
		case 3:
			// The system contact picker returns a contact URI, handled under REQUEST_PERSON_USER.
			Intent startContact = new Intent(Intent.ACTION_PICK,
					Contacts.CONTENT_URI);
			Cache.conUnitSel.clear();
			startActivityForResult(startContact, REQUEST_PERSON_USER);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Sends the form fields captured on the submit tap; the progress dialog shown before the call
	 * is dismissed in onPostExecute whatever the outcome.
	 */
	private class SubmitAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
					"正在申请会议，请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				resInfo = client.addMeetingPass(userList, participant, theme, hostPassWord,
						meetingPassword, meetingMaxNum);//保存会议资料到服务器上
				// A success code of 0 is the only case treated as accepted; exceptions and any
				// other code give false.
				if (resInfo != null && resInfo.getSuccess() == 0) {//成功后获取会议id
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
					// On success the server's MEETING_ID is only logged before the activity
					// finishes in the finally block.
					meetingId = resInfo.getString("MEETING_ID");
					Log.i(TAG, meetingId + "");
				} else {
					// Error text prefers the server's message, then an earlier non-blank msg, then
					// a fixed fallback.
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
				// Finishing with RESULT_OK sits in finally so it still runs if reading the meeting
				// id throws.
				if (result) {
					setResult(Activity.RESULT_OK);
					activity.finish();
				}

			}

		}
	}

	/**
	 * Turns the directory's chosen contacts into display strings and phones; its buffers are
	 * recreated in onPreExecute, so one instance serves one run.
	 */
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {
		StringBuffer phones;
		StringBuffer users;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			phones = new StringBuffer();
			users = new StringBuffer();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			Boolean b = null;
			try {
				// names and namePhones are reset first, so a run with no acceptable contacts
				// leaves them empty.
				names = "";
				namePhones = "";
				// 处理选取的联系人
				if (!conPerSel.isEmpty()) {
					// Already listed numbers are found by substring search in the comma-joined
					// showSet.
					String str = "";
					Iterator it = showSet.iterator();
					while (it.hasNext()) {
						str += it.next().toString() + ",";
					}
					skipNames = new StringBuilder("您选择的以下人员：");
					for (Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
							.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							// A contact is accepted when its phone is non-empty, not already
							// listed and matches the mobile or landline pattern; it is then shown
							// as "deptName(phone)". Others add to skipNames: "already exists" if
							// listed, "not a correct mobile or landline" otherwise, while an empty
							// phone or the value "lead" gives the no-number message.
							if (!cc.getValue().getPhone().equals("")
									&& str.indexOf(cc.getValue().getPhone()) < 0
									&& (cc.getValue()
											.getPhone()
											.matches(
													"((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}") || cc
											.getValue()
											.getPhone()
											.matches(
													"0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))"))) {
								phones.append(cc.getValue().getPhone()).append(
										",");
								users.append(
										cc.getValue().getDeptName()
												+ "("
												+ cc.getValue().getPhone()
												+ ")").append(",");
							} else if (!cc.getValue().getPhone().equals("")
									&& !cc.getValue().getPhone()
											.equals("lead")) {
								if (str.indexOf(cc.getValue().getPhone()) > -1) {
									skipNames.append(cc.getValue().getDeptName())
											.append("(")
											.append(cc.getValue().getPhone())
											.append(")").append("已经存在！");
								} else {
									skipNames.append(cc.getValue().getDeptName())
											.append("(")
											.append(cc.getValue().getPhone())
											.append(")").append("不是正确的手机或固话！");
								}
							} else {
								skipNames.append(cc.getValue().getDeptName())
										.append("没有电话号码！");
							}
						}
					}
					// Only the trailing comma is trimmed, so both strings keep the same number of
					// items in the same order.
					if (phones.length() > 0) {
						names = users.toString();
						namePhones = phones.toString();
						names = names.substring(0, names.lastIndexOf(","));
						namePhones = namePhones.substring(0,
								namePhones.lastIndexOf(","));
					}
					b = true;
				} else {
					// An empty personal selection returns false, and onPostExecute then does
					// nothing.
					b = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			if (result) {
				String ss = skipNames.toString();
				if (phones.length() > 0) {
					// Display strings and phones are paired by position, so each accepted contact
					// lands in showSet and phoneMap together.
					String[] show = names.split(",");
					String[] phone = namePhones.split(",");
					int i = 0;
					for (String userList : show) {
						String phoneTemp = phone[i++];
						showSet.add(userList);
						phoneMap.put(userList, phoneTemp);
					}
					mPersonList.clear();
					Iterator it = showSet.iterator();
					while (it.hasNext()) {
						mPersonList.add(it.next().toString());
					}
					initUserListView();
				}
				// The dialog appears only when some reason was appended after the prefix; the
				// prefix is reset afterwards for the next pick.
				if (!ss.endsWith("：")) {
					final AlertDialog alert = new AlertDialog(activity);
					alert.setTitle("提示").setIcon(R.drawable.common_tips).setMsg(ss)
							.setLeftBtnText("确定")
							.setLeftBtnListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									alert.dismiss();
								}
							});
				}
				skipNames = new StringBuilder("您选择的以下人员：");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static selections are cleared on teardown so a later screen starts with an empty
		// directory selection.
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same clearing as the top-bar back button, so leaving by either path discards the shared
		// selection.
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		finish();
	}

	/**
	 * Builds the two server strings from showSet. For an entry "Name(x)" whose phoneMap value is
	 * P, userList gains "Name,P;" and participant gains "P(Name),"; a bare number N from manual
	 * entry gives "N;" and "N,". The name is whatever precedes the last '(' in the entry, trimmed.
	 */
	private String dealPerson() {
	    StringBuffer attendUsers = new StringBuffer();
		StringBuffer participantSB = new StringBuffer(); 
		try {
			Iterator it = showSet.iterator();
			while (it.hasNext()) {
				String users = it.next().toString();
				if (StringHelper.isNotBlank(users)) {
					int index = users.lastIndexOf("(");
					String userName = "";
					if (index != -1) {
						userName = users.substring(0, index).trim();
					}
					// Every showSet entry must be a phoneMap key; a missing one throws, the catch
					// skips the rest, participant keeps its previous value and userList returns
					// what was built so far.
					String userPhone = phoneMap.get(users).trim();
					if (userPhone.equals(Cache.USER_PHONE)) {
						isContainHost = true;
					}

					if (StringHelper.isNotBlank(userPhone)) {
						if (StringHelper.isNotBlank(userName)) {
							attendUsers.append(userName).append(",");
						}
						attendUsers.append(userPhone).append(";");
					}

					if (StringHelper.isNotBlank(userPhone)) {
						participantSB.append(userPhone);
						if (StringHelper.isNotBlank(userName)) {
							participantSB.append("(").append(userName)
									.append(")").append(",");
						} else {
							participantSB.append(",");
						}

					}

				}
			}

			// The logged-in user's name and phone from Cache are appended last, in the same two
			// formats, when attendance is on and the user was not among the picks; nothing is
			// added if USER_PHONE is blank.
			if (isHostAttend.equals("1") && !isContainHost) {// 默认主持人要参加会议
				if (StringHelper.isNotBlank(Cache.USER_PHONE)) {
					if (StringHelper.isNotBlank(Cache.USER_NAME)) {
						attendUsers.append(Cache.USER_NAME).append(",");
					}
					attendUsers.append(Cache.USER_PHONE).append(";");

					participantSB.append(Cache.USER_PHONE);
					if (StringHelper.isNotBlank(Cache.USER_NAME)) {
						participantSB.append("(").append(Cache.USER_NAME)
								.append(")").append(",");
					} else {
						participantSB.append(",");
					}
				}
			}
			participant = participantSB.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return attendUsers.toString();

	}

	/**
	 * Creates the adapter on first use and otherwise notifies it, then recomputes the list height;
	 * callers rebuild mPersonList from showSet before calling it.
	 */
	private void initUserListView(){
		if (mAdapter == null) {
            mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList,
                    delete);
            mPersonListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
	}
}
