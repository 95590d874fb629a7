/*
 * Lets a user fill in a meeting application (a theme, one host and a list of participants) and
 * submits it through HytClient, after showing an account balance fetched at start. Participants
 * come from three sources offered in a popup: manual entry, the organisation directory and the
 * phone's contacts. Each source returns through onActivityResult, and every accepted entry is kept
 * as a display string in showSet, copied into mPersonList for the list adapter, and mapped to its
 * number in phoneMap. The host comes from the edit text or from the directory selector, which
 * shares the Cache selection maps with participant picking, so those maps are cleared on back and
 * on destroy. On submit the theme and host are checked, dealPerson turns showSet and phoneMap into
 * request strings, and SubmitAsync posts them and opens the meeting view on success.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * 申请会议类
 */
public class HytApplyActivity extends BaseActivity {
	private String from;
	/**会议主题*/
	private EditText meetingThemeET;
	
	 private TextView meetingAccountTV;
	
	/**会议主持人*/
	private EditText meetingHostET;
	/**会议提交按钮*/
	private Button meetingSubmitBtn;
	private ImageButton meetingPeopleChooseBtn;
	private ScrollView scrollView;
	
	/**
	 * Bound in initView to an adapter over mPersonList; each handler rebuilds mPersonList from
	 * showSet before calling initUserListView.
	 */
	ListView mPersonListView;
	/**通话人listView 的adapter */
	MeetingpassApplyListAdapter mAdapter;
	
	/**会议接口客户端*/
	private HytClient client = new HytClient();
	
	/** 选中的部门人员id键值对*/
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/** 选中的个人键值对*/
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/** 选中的主持人部门人员id键值对*/
	private Map<String, LinkedHashMap<String, Contact>> conUnitHostSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/** 选中的主持人个人键值对*/
	private Map<String, LinkedHashMap<String, Contact>> conPerHostSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/**将要导出到界面上显示的人员姓名、部门名的组合*/
	private String names = "";
	
	/**将要导出到界面上显示的人员手机号码*/
	private String namePhones;
	
	/**已选人员id*/
	private String nameIds = "";
	/**会议主题*/
	private String theme = "";
	
	/** 会议主持人*/
	private String meetingHost;
	
	/** 参会人员号码*/
	private String userList = "";
	/**参会人员信息*/
	private String participant = "";
	
	/**会议主持人信息对象*/
	private HytHostInfo hostInfo;
	
	private String meetingAccount; // 会议账户余额
	
	/**主持人信息*/
	StringBuffer hoster;
	
	/** 页面上显示为参会人员列表 */
	private List showSet = new ArrayList();
	
	/** 显示跳过的不是手机或固话的提示语，以及 已存在的信息提示 */
	private StringBuilder skipNames = null;
	
	private String TAG="MeetingPassApplyActivity";
	
	/**
	 * Maps each display string in showSet, such as "Ann(13800000000)" or a bare number, to the
	 * number alone. dealPerson looks up every showSet entry here, so anything added to showSet is
	 * added here too, and delete removes both together.
	 */
	private Map<String, String> phoneMap = new HashMap<String, String>();
	
	/** 参会人员列表数据*/
	List<String> mPersonList = new ArrayList<String>();
	/** PopupWindow 数据集合*/
	private List<Map<String, String>> operList = new ArrayList<Map<String, String>>();
	/**参会人信息*/
	private ArrayList<MeetingPassListInfo> meetingPassUserList;
	
	/** 手动输入联系人 */
	private static final int REQUEST_HAND_USER = 8343;
	/** 单位通讯录联系人 */
	private static final int REQUEST_UNIT_USER = 8345;
	/** 本机通讯录联系人 */
	private static final int REQUEST_PERSON_USER = 8346;
	/** 选择主持人 */
	private static final int REQUEST_CODE_HOST_USER = 8347;
	/**  会议主题  */
	private String meetingPasstheme;
	/** 单个元素的位置信息  */
	private int[] location;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyt_apply);
		// 始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		initCommonTopOptBar(new String[] { "会议申请" }, "", false, false);
		// Extras are read before initView because initView uses meetingPassUserList,
		// meetingPasstheme and meetingHost to prefill the form.
		from = getIntent().getStringExtra("from");
		meetingPassUserList=(ArrayList<MeetingPassListInfo>) getIntent().getSerializableExtra("userList");
		
		meetingPasstheme=getIntent().getStringExtra("theme");
		meetingHost=getIntent().getStringExtra("meetingHost");
		initView();
		
		// getAccountAsync writes the balance into meetingAccountTV in onPostExecute, so it starts
		// only after initView has looked that view up.
		getAccountAsync 	getAccount	=	new getAccountAsync();
			getAccount.execute(new String[] { "" });
	}

	/**
	 * PopupWindow 相关变量初始化
	 */
	private void initView() {
		// Each entry's "id" is the key switched on in itemClickListener, and list order is the
		// popup position: 0 is manual entry, 1 the directory, 2 the phone contacts.
		Map<String, String> telMap3 = new HashMap<String, String>();
		telMap3.put("title","手动输入");
		telMap3.put("id","hand");
		operList.add(telMap3);

		Map<String, String> telMap4 = new HashMap<String, String>();
		telMap4.put("title", "单位通讯录");
		telMap4.put("id","unit");
		operList.add(telMap4);
		
		Map<String, String> telMap5 = new HashMap<String, String>();
		telMap5.put("title", "本机通讯录");
		telMap5.put("id","local");
		operList.add(telMap5);
		
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Clears the shared directory selection so the next screen that opens the selector
				// starts empty.
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				HytApplyActivity.this.finish();
			}
		});

		meetingAccountTV	=	(TextView) findViewById(R.id.meeting_acount);
		
		scrollView	=	(ScrollView) findViewById(R.id.meeting_scroll_view);
		// 初始会议主题
		meetingThemeET = (EditText) findViewById(R.id.meeting_title);
		if(StringHelper.isNotBlank(meetingPasstheme)){
			meetingThemeET.setText(meetingPasstheme);
		}
		//初始化主持人
		meetingHostET	=	(EditText)	findViewById(R.id.meeting_host_et);
		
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
		if(StringHelper.isNotBlank(meetingHost)){
			meetingHostET.setText(meetingHost);
		}
		
		meetingPeopleChooseBtn=(ImageButton) findViewById(R.id.meeting_jion_btn);
		meetingPeopleChooseBtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				// The popup gets operList and itemClickListener. The instance is stored in the
				// inherited mPopupWindow so the listener can dismiss it after a tap.
				mPopupWindow = new PopupWindows(activity,meetingPeopleChooseBtn,operList,itemClickListener);
			}
		});

		//提交按钮
		 meetingSubmitBtn	=	(Button) findViewById(R.id.meeting_submit);
		 
		 mPersonListView=(ListView) findViewById(R.id.meetingpass_person_listview);
		 if(meetingPassUserList!=null){
			 // Prefill from the launch extra. An entry with a blank phone is skipped. Otherwise
			 // its display text is "name(phone)", or the phone alone when the name is blank, which
			 // is the same shape every picker below produces.
			 for(MeetingPassListInfo  mlist:meetingPassUserList){
				 String userPhone = mlist.getMeetpassPhoneNum();
				 String userName = mlist.getMeetpassName();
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
		 
		 mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList, delete);
		 mPersonListView.setAdapter(mAdapter);
		 ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
		 
		 meetingSubmitBtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: blank theme, a '<' in the
				// theme, a '>' in the theme, blank host, then host number format, then
				// participants and duplicates.
				theme	=	meetingThemeET.getText().toString().trim();
				meetingHost	=	meetingHostET.getText().toString().trim();

				if (StringHelper.isBlank(theme)) {
					if (meetingThemeET.isFocusable())
						scrollTo(meetingThemeET);
					showCrouton(
						createCrouton(activity, "会议主题不能为空!", Style.ALERT, R.id.meeting_title_fl),
						1000);
				} else if (theme.indexOf("<") > -1) {
					if (meetingThemeET.isFocusable())
						scrollTo(meetingThemeET);
					// Selects the first '<' so the user sees which character was rejected; the '>'
					// branch below does the same.
					meetingThemeET.setSelection(theme.indexOf("<"), theme.indexOf("<") + 1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!", Style.ALERT, R.id.meeting_title_fl),
							1000);
				} else if (theme.indexOf(">") > -1) {
					if (meetingThemeET.isFocusable())
						scrollTo(meetingThemeET);
					meetingThemeET.setSelection(theme.indexOf(">"), theme.indexOf(">") + 1);
					showCrouton(
							createCrouton(activity, "请不要输入非法字符!", Style.ALERT, R.id.meeting_title_fl),
							1000);
				} else if (StringHelper.isBlank(meetingHost)) {
					showToast(activity,"请选择主持人！",Constants.TOAST_TYPE.INFO,1);
				} else if (StringHelper.isNotBlank(meetingHost)) {
					// 解析meetingHost字段，返回主持人姓名和电话号码
					hostInfo = new 	HytHostInfo();
					hoster = new StringBuffer();
					// Host text is split at its first '('. For "Host(13800000000)" the name is
					// "Host" and the number is 13800000000. Text without '(' is taken whole as the
					// number. hoster reverses the order into "13800000000(Host)".
					int indexz = meetingHost.indexOf("(");
					//主持人号码
					String hostNumber;
					if(indexz!=-1){
						String hostName = meetingHost.substring(0,indexz);
						 hostNumber = HytApplyActivity.getHostNumuber(meetingHost);
						// Brackets with nothing between them, as in "Host()", give a blank number
						// and stop here.
						if(StringHelper.isBlank(hostNumber)){
							showToast(activity,"主持人号码格式不正确!",Constants.TOAST_TYPE.INFO,1);
							return;
						}
						hostInfo.setUserName(hostName);// 设置主持人姓名
						hostInfo.setUserPhone(hostNumber);// 设置主持人电话号码
						hoster.append(hostNumber).append("(").append(hostName).append(")");
					}else{
						hostNumber=meetingHost;
						hostInfo.setUserName("");// 设置主持人姓名
						hostInfo.setUserPhone(hostNumber);// 设置主持人电话号码
						hoster.append(hostNumber);
					}
					
					// The same mobile-or-landline test as isValidPhoneNum is applied whichever
					// branch produced the number.
					if(!isValidPhoneNum(hostNumber)){
						showToast(activity,"主持人号码格式不正确!",Constants.TOAST_TYPE.INFO,1);
						return;
					}
					if ((showSet != null) && (phoneMap != null)) {
						
						// dealPerson also fills participant and reads hostInfo, which is set just
						// above so the duplicate check compares against this host.
						userList = dealPerson();
						if (StringHelper.isNotBlank(userList)
								&& "-1".equals(userList)) {
							return;
						}
					}
					try {
						if (StringHelper.isBlank(userList)) {
							showToast(activity,"请选择会议参加人！",Constants.TOAST_TYPE.INFO,1);
						} else if (StringHelper.isNotBlank(userList)
								&& (showSet != null)) {
							// An empty userList means no entry had a usable number, which includes
							// an empty participant list.
							new SubmitAsync().execute(new String[] { "" });
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 *  获取主持人手机号
	 */
	public static String getHostNumuber(String expression){
			// Lookbehind and lookahead keep the brackets out of the match, and the lazy .+? stops
			// at the first ')'. So "A(123)(456)" gives "123", and text with no bracketed content
			// gives the empty string.
			String retoStr = "";
			List<String> resultList=new ArrayList<String>();  
			Pattern pattern = Pattern.compile("(?<=\\()(.+?)(?=\\))");  // 正则表达式
			Matcher matcher = pattern.matcher(expression);   // 操作的字符串
			if (matcher.find()) {
				retoStr = matcher.group();  // 将匹配到的第一个符合条件的数据取出
			}
			return retoStr;
		
	}
	
	/**
	 * 判断是否有费用
	 */
	public boolean isHasFee() {
		// The flag is read from the "NMA_SETTING" preferences only while the cached value is null;
		// after that the cache answers. Any value other than the exact string "true" counts as no
		// fee.
		if (Cache.IS_HAS_JT_HUIYT == null) {
			Map nma_setting = SharedPreferenceHelper
					.getParams(activity, "NMA_SETTING");
			Cache.IS_HAS_JT_HUIYT = (String) nma_setting
					.get(Constants.IS_HAS_JT_HUIYT);
		}
		return Cache.IS_HAS_JT_HUIYT != null
				&& Cache.IS_HAS_JT_HUIYT.equals("true");
	}
	
	@Override
	public void forClick(View view) {
			switch(view.getId()){
			case R.id.meeting_fee_tips_btn: //费用说明按钮
					intent = new Intent();
					break;
			case R.id.meeting_host_btn: // 选择主持人的按钮
					// 选择主持人前先clear
					copyMapData(conUnitHostSel, Cache.conUnitSel,true);
					copyMapData(conPerHostSel, Cache.conPersonSel,true);
					meetingHost = "";
					meetingHostET.setText(meetingHost);
					intent = new Intent(activity, ConDeptSelActivity.class);
					activity.startActivityForResult(intent, REQUEST_CODE_HOST_USER);

				break;
				
			case R.id.meeting_jion_btn: 
				// performLongClick runs the button's long-click handling, not the click listener
				// set in initView that opens the popup.
				meetingPeopleChooseBtn.performLongClick();
				break;
			default:
				break;
		}
	}
	
	private void scrollTo(View view) {
		// getLocationOnScreen gives screen coordinates, which are used directly as the scroll
		// offset. For the view with id meeting_start_time the vertical offset is forced to 0,
		// which scrolls to the top.
		location = new int[2];
		view.getLocationOnScreen(location);
		if (view.getId() == R.id.meeting_start_time) {
			location[1] = 0;
		}
		scrollView.scrollTo(location[0], location[1]);
		// Focus is requested after scrolling so the rejected field is the active one when the
		// alert appears.
		view.requestFocus();
	}
	
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker returns a code other than RESULT_OK and leaves every list
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 当用户在会议录入参会人员页面添加完参会人信息，点击确认按钮之后，在此处获得参会人信息。结果以手机号码存入result
			case REQUEST_HAND_USER:
				// Each returned string serves both as the display text and as its own number in
				// phoneMap. mPersonList is then rebuilt from showSet so the adapter shows the same
				// order.
				String[] arrPhones = data.getStringArrayExtra("result");
				for (String s : arrPhones) {
					showSet.add(s);
					phoneMap.put(s, s);
				}
				mPersonList.clear();
				for (Object o : showSet) {
					mPersonList.add(o.toString());
				}
				initUserListView();
				break;
			// 本部门通讯录
			case REQUEST_UNIT_USER:
				// 选择参与人员时先清空，再赋值
				conUnitSel.clear();
				conPerSel.clear();
				
				conUnitSel.putAll(Cache.conUnitSel);
				//1.遍历部门信息,取得mobile
				if (!conUnitSel.isEmpty()) {
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conUnitSel.entrySet()) {
						String orgId = c.getKey();
						
						for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
							getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
						}
					}
				}
				//2.取得个人的信息数据,取得phone
				conPerSel.putAll(Cache.conPersonSel);
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				new InitSelPerson().execute(new String[] { "" });
				break;
			case REQUEST_PERSON_USER:
				Uri uri = data.getData();
				// The picked contact row supplies the display name, HAS_PHONE_NUMBER and _ID; the
				// _ID is then used to query every phone row of that contact.
				Cursor c = getContentResolver().query(uri, null, null, null, null);
				String name = "", phoneNumber = "";
				if (c.moveToFirst()) {
					name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String isPhoneExist = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
					String contactId = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
					// 判断指定联系人是否有电话号码
					if (isPhoneExist.equalsIgnoreCase("1")) {
						isPhoneExist = "true";
					} else {
						isPhoneExist = "false";
					}

					if (Boolean.parseBoolean(isPhoneExist)) {
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								"contact_id = " + contactId, null, null);
						// All numbers are joined with commas and the trailing comma is cut, but
						// only the first is used. A contact Ann with 13800000000 and 01012345678
						// gives phoneNumber "13800000000,01012345678" and name "Ann(13800000000)".
						while (phones.moveToNext()) {
							phoneNumber += phones.getString(phones.getColumnIndex(
									ContactsContract.CommonDataKinds.Phone.NUMBER))
									+ ",";
						}
						phones.close();
						phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
						name += "(" + phoneNumber.split(",")[0] + ")";
					} else {
						// A contact without numbers ends with an empty name, which skips the whole
						// validation block below.
						name = "";
						this.showToast(this.activity,
								"该人员电话号码为空! ", Constants.TOAST_TYPE.INFO, 0);
					}
				}
				//判断手机或固话 +已经存在的 号码
				if (name != null && !name.equals("")) {
					skipNames = new StringBuilder("您选择的以下人员：");
					String ss = skipNames.toString();
					// Mobile pattern: 11 digits starting 13, 15 (not 154), 17 or 18. Landline
					// pattern: 0, then either 10 or a 2x code (not 26) plus 8 digits, or a digit 3
					// to 9 plus 9 or 10 more digits.
					if (phoneNumber.split(",")[0].matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")
							|| phoneNumber.split(",")[0].matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {
						// 判断是否已经存在：已存在则不添加，不存在可以添加
						String str = "";
						// Duplicates are found by substring search in the comma-joined display
						// strings, so a number counts as present if it appears anywhere in any
						// entry's text.
						for (Object o : showSet) {
							str += o.toString() + ",";
						}

						// This searches for the first number, the one stored with each row, among
						// the current rows.
						if (str.indexOf(phoneNumber.split(",")[0]) > -1) {
							final AlertDialog	alert	=	new AlertDialog(activity);

							alert.setTitle("提示")
										.setIcon(R.drawable.common_tips)
										.setMsg(name + "已经存在！")
										.setLeftBtnText("确定").setLeftBtnListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View arg0) {
														alert.dismiss();
													}
												});

						} else {
							// The new entry uses the "name(number)" display form and is mapped to
							// the first number.
							showSet.add(name);
							phoneMap.put(name, phoneNumber.split(",")[0]);
							mPersonList.clear();
							for (Object o : showSet) {
								mPersonList.add(o.toString());
							}
						}
						initUserListView();
					} else {
						// ss still holds the prompt prefix, so the message reads as that prefix
						// followed by the name and the invalid-number note.
						ss += name + "不是手机或固话!";
						final AlertDialog	alert	=	new AlertDialog(activity);
						alert.setTitle("提示").setIcon(R.drawable.common_tips).setMsg(ss)
						.setLeftBtnText("确定").setLeftBtnListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										alert.dismiss();
									}
								});
					}
				}
				break;
			// 主持人
			case REQUEST_CODE_HOST_USER:
				// 选择主持人前先clear
				conUnitHostSel.clear();
				conPerHostSel.clear();
				hostInfo = new 	HytHostInfo();
				meetingHost = "";
				if (!Cache.conUnitSel.isEmpty()) {
					for (Map.Entry<String, LinkedHashMap<String, Contact>> contact : Cache.conUnitSel
							.entrySet()) {
						String orgId = contact.getKey();
						for (Map.Entry<String, Contact> cc : contact.getValue().entrySet()) {
							getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
						}
					 }
				}
				copyMapData(Cache.conPersonSel, conPerHostSel,true);
				// 主持人只能选一个，判断选择的人员数是不是1，若大于1进行提示
				if (!conPerHostSel.isEmpty()) {
					for (Map.Entry<String, LinkedHashMap<String, Contact>> contact : conPerHostSel
							.entrySet()) {
						if (conPerHostSel.entrySet().size() > 1) {
							showToast(activity,"只能选一个主持人！",Constants.TOAST_TYPE.INFO,1);
							break;
						}
						String orgId = contact.getKey();
						for (Map.Entry<String, Contact> cc : contact.getValue().entrySet()) {
							if (contact.getValue().entrySet().size() > 1) {
								showToast(activity,"只能选一个主持人！",Constants.TOAST_TYPE.INFO,1);
								break;
							}
							if (orgId.equals(Cache.ORG_ID)) {
								String hostPhone = cc.getValue().getPhone();
								String hostName = cc.getValue().getDeptName();
								
								if (StringHelper.isNotBlank(hostPhone)) {
									if (StringHelper.isNotBlank(hostName)) {
										meetingHost = hostName;
										meetingHost += "(" + hostPhone + ")";
										hostInfo.setUserName(hostName);// 设置主持人姓名
										hostInfo.setUserPhone(hostPhone);// 设置主持人电话号码
									} else {
										meetingHost = hostPhone;
										hostInfo.setUserPhone(hostPhone);// 设置主持人电话号码
										hostInfo.setUserName("");// 设置主持人姓名

									}
									// The field shows "name(phone)" or the phone alone, the same
									// text that submit later parses with getHostNumuber.
									meetingHostET.setText(meetingHost);
								} else {
									showToast(activity,"主持人号码不能为空！",Constants.TOAST_TYPE.INFO,1);
								}
							}
						}
					}
								}
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 拼接参会人员信息，参会人号码与主持人号码相同时返回"-1"
	 * @return String
	 */
	private String dealPerson() {
		// Walks showSet in display order, skipping blank entries and building two strings. For
		// "Ann(13800000000)" and "13900000000", attendUsers becomes "Ann,13800000000;13900000000;"
		// and participant becomes "13800000000(Ann),13900000000,".
		StringBuffer attendUsers = new StringBuffer();
		StringBuffer participantSB = new StringBuffer();
		try {
			String hostNum = "";
			for (Object users : showSet) {
				if(StringHelper.isNotBlank(users.toString())){
					String userName="";
					// The name is everything before the last '(', trimmed; a bare number gives an
					// empty name.
					int index=users.toString().lastIndexOf("(");
					if(index!=-1){
						 userName = users.toString().substring(0, index).trim();
					}
					// The number comes from phoneMap, not from the display text.
					String userPhone = phoneMap.get(users.toString()).trim();
					if (hostInfo != null) {
						hostNum = hostInfo.getUserPhone();
					}

					// 判断主持人号码和参与者号码是否相同
					if (userPhone.equals(hostNum)) {
						this.showToast(this.activity,
								"参会人号码与主持人号码不能重复！",Constants.TOAST_TYPE.INFO,1);
						return "-1";
					}
					if (StringHelper.isNotBlank(userPhone)) {
						if (StringHelper.isNotBlank(userName)) {
							attendUsers.append(userName).append(",");
						}
						attendUsers.append(userPhone).append(";");
					}
					
					if ( StringHelper.isNotBlank(userPhone)) {
						participantSB.append(userPhone);
						if ( StringHelper.isNotBlank(userName)) {
							participantSB.append("(").append(userName).append(")").append(",");
						}else{
							participantSB.append(",");
						}
					}
				}
			}
			participant = participantSB.toString();
		} catch (Exception e) {
			// An exception, for example an entry with no phoneMap value, is printed. The partly
			// built attendee string is then returned, and participant is not updated.
			e.printStackTrace();
		}
		return attendUsers.toString();
	}
	
	/**
	 * 处理从单位通讯录选中的人员，加入参会人员列表
	 */
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean>{
		/**
		 * phones and users collect accepted numbers and their "name(number)" texts in matching
		 * order. They are created in onPreExecute and read again in onPostExecute.
		 */
		StringBuffer phones;
		StringBuffer users;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			phones = new StringBuffer();
			users = new StringBuffer();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean isSuccess	=	false;
			try {
				names = "";
				namePhones = "";
				if (!conPerSel.isEmpty()) {//本部门人员
					// Snapshot of the current display strings, used for the substring duplicate
					// check.
					String str = "";
					for (Object o : showSet) {
						str += o.toString() + ",";
					}
					skipNames = new StringBuilder("您选择的以下人员：");
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
							.entrySet()) {
						String key = c.getKey();
						
						for (Map.Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							// 判断是否是手机或固定电话，以及是否已经存在
							if (cc.getValue().getPhone().equals("")
									|| (str.indexOf(cc.getValue().getPhone()) >= 0)) {
								if (cc.getValue().getPhone().equals("")
										|| cc.getValue().getPhone()
												.equals("lead")) {
									skipNames
											.append(cc.getValue().getDeptName())
											.append("没有电话号码！");
								} else {
									if (str.indexOf(cc.getValue().getPhone()) > -1) {
										skipNames
												.append(cc.getValue()
														.getDeptName())
												.append("(")
												.append(cc.getValue()
														.getPhone()).append(")")
												.append("已经存在！");
									} else {
										skipNames
												.append(cc.getValue()
														.getDeptName())
												.append("(")
												.append(cc.getValue()
														.getPhone()).append(")")
												.append("不是正确的手机或固话！");
									}

								}
							} else {//如果电话号码不是空的，且之前列表里没有这个号码
								// Numbers are accepted by the same mobile and landline patterns as
								// isValidPhoneNum, and the contact's getDeptName value becomes its
								// display name.
								if (cc.getValue()
										.getPhone()
										.matches(
												"((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}")
										|| cc.getValue()
												.getPhone()
												.matches(
														"0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {

									phones.append(cc.getValue().getPhone())
											.append(",");
									users.append(
											cc.getValue().getDeptName() + "("
													+ cc.getValue().getPhone()
													+ ")").append(",");

								} else if (cc.getValue().getPhone()
										.equals("lead")) {
									skipNames
											.append(cc.getValue().getDeptName())
											.append("没有电话号码！");
								} else {
									skipNames
											.append(cc.getValue().getDeptName())
											.append("(")
											.append(cc.getValue().getPhone())
											.append(")").append("不是正确的手机或固话！");
								}
							}
						}
					}
					// The trailing comma is removed from both lists; names and namePhones stay
					// empty when nothing was accepted.
					if (phones.length() > 0) {
						names = users.toString();
						namePhones = phones.toString();
						names = names.substring(0, names.lastIndexOf(","));
						namePhones = namePhones.substring(0,
								namePhones.lastIndexOf(","));
					}
					// Success only means the person map was not empty and no exception was thrown.
					// An empty selection returns false, and onPostExecute then does nothing.
					isSuccess	=	true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			return isSuccess;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				String ss = skipNames.toString();
				if (phones.length() > 0) {
					// names and namePhones are split and paired by index, so the nth display text
					// maps to the nth number. For example, "A(13800000000),B(13900000000)" pairs
					// with "13800000000,13900000000".
					String[] show = names.split(",");
					String[] phone = namePhones.split(",");
					int i = 0;
					for (String s : show) {
						String phoneTemp = phone[i++];
						showSet.add(s);
						phoneMap.put(s, phoneTemp);
					}
					mPersonList.clear();
					for (Object o : showSet) {
						mPersonList.add(o.toString());
					}

					initUserListView();

				}

				// The note is shown only if something was appended after the prompt, which ends in
				// a full-width colon.
				if (!ss.endsWith("：")) {
					final AlertDialog alert = new AlertDialog(activity);
					alert.setTitle("提示").setIcon(R.drawable.common_tips).setMsg(ss)
							.setLeftBtnText("确定").setLeftBtnListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											alert.dismiss();
										}
									});
				}

				// Reset so the next pick starts with only the prompt.
				skipNames = new StringBuilder("您选择的以下人员：");
			}
		}
	}
	
	/**
	 *	销毁时清空选择缓存
	 */
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cache selections outlive this activity, so they are emptied here as well as on back and
		// on the top-bar back button.
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
	}
	/** 定义监听返回按钮 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		finish();
	}
	/** 初始化用户列表 */
	private void initUserListView() {
		// mAdapter already exists after initView, so normally only notifyDataSetChanged runs.
		// Callers rebuild mPersonList first because the adapter shows that list. The height helper
		// is called again after every change.
		if (mAdapter == null) {
			mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList, delete);
			mPersonListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
	}
	
	private OnClickDeleteInterface delete = new OnClickDeleteInterface() {

		@Override
		public void delete(int pos) {
				// The row text at pos is removed by value from showSet, mPersonList and phoneMap,
				// keeping all three in step; List.remove(Object) drops only the first equal entry.
				String s = mPersonList.get(pos);
				showSet.remove(s);
				mPersonList.remove(s);
				phoneMap.remove(s);
				initUserListView();
		}
	};

	/**
	 * 判断是否是有效的电话号码（手机+固话）
	 * 
	 * @param userPhone
	 * @return boolean
	 */
	private boolean isValidPhoneNum(String userPhone) {
		boolean isPhone = false;
		// Both patterns must match the whole string, so spaces, dashes or a country prefix make a
		// number invalid. 13800000000 and 01012345678 pass; +8613800000000 does not.
		if (userPhone.matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")
				|| userPhone.matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {
			isPhone = true;

		}
		return isPhone;
	}

	/**
	 * 参会人员选择方式点击事件侦听器
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			// position indexes operList, whose "id" values from initView pick the branch.
			Map<String, String> info = operList.get(position);
			String tag = info.get("id");
			switch (tag) {
			case "hand":// 手动输入
				String str = "";
				for (Object o : showSet) {
					str += o.toString() + ",";
				}
				intent = new Intent(activity, ECPApplyInputPersonActivity.class);
				// The input screen receives the current count and the comma-joined display texts;
				// its result comes back as REQUEST_HAND_USER.
				intent.putExtra("size", showSet.size());
				intent.putExtra("str", str);
				Cache.conUnitSel.clear();
				activity.startActivityForResult(intent, REQUEST_HAND_USER);
				break;
			case "unit":// 单位通信录
				// conUnitSel and the shared cache are passed to copyMapData with a false flag, and
				// nameIds goes to addUserToCacheByUserId, before the selector opens. Its result
				// arrives as REQUEST_UNIT_USER.
				copyMapData(conUnitSel, Cache.conUnitSel,false);
				
				addUserToCacheByUserId(nameIds);
				intent = new Intent(activity, ConDeptSelActivity.class);
				activity.startActivityForResult(intent, REQUEST_UNIT_USER);
				break;

			case "local":// 本机通信录
				// The system contact picker returns a contact URI, which the REQUEST_PERSON_USER
				// branch reads.
				Intent mIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				Cache.conUnitSel.clear();
				startActivityForResult(mIntent, REQUEST_PERSON_USER);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 提交申请异步类
	 */
	private class SubmitAsync	extends	AsyncTask<String, Integer, Boolean>{
		/**
		 * Uses the inherited progressDialog, resInfo and msg. resInfo is written in doInBackground
		 * and read in onPostExecute.
		 */
		String meetingId = "";
		@Override
        protected void onPreExecute() {
			progressDialog	=	CustomProgressDialog.show(activity, "", "正在申请会议，请稍候...");
        }

		@Override
		protected Boolean doInBackground(String... params) {
			boolean isSuccess	=	false;
			try {
			//调用申请接口
			resInfo = client.addMeetingPass(hoster.toString(),participant, theme);
				if ((null != resInfo) && (resInfo.getSuccess() == 0)) {
					isSuccess	=	true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isSuccess;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					meetingId = resInfo.getString("MEET_ID");
				}else {
                    // The server message is preferred. Without one, an earlier non-blank msg is
                    // kept, and the default text is used only when msg is blank.
                    if(resInfo!=null&&!TextUtils.isEmpty(resInfo.getMsg())){
                        msg = resInfo.getMsg();
                    }else if(StringHelper.isBlank(msg)){
                        msg = "申请会议失败!";
                    }
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
				}
			} catch (Exception e) {
                e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}finally {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
				// Navigation happens in finally, after the progress dialog is dismissed. CLEAR_TOP
				// is set and this activity finishes, so back does not return to the filled form.
				if(result){
					Intent intent	=	new Intent();
					intent.setClass(activity, HytViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("meetingId", meetingId);
					intent.putExtra("meetingState", "1");
					HytApplyActivity.this.startActivity(intent);
					HytApplyActivity.this.activity.finish();
				}
			}
		}
	}
	
	
	
	/**
	 * 获取账户信息
	 */
	private class getAccountAsync	extends	AsyncTask<String, Integer, Boolean>{
		
		@Override
        protected void onPreExecute() {
			// Started from onCreate; shares resInfo, msg and progressDialog with SubmitAsync.
			progressDialog	=	CustomProgressDialog.show(activity, "", "正在查询账户，请稍候...");
        }

		@Override
		protected Boolean doInBackground(String... params) {
			boolean isSuccess	=	false;
			try {
			//调用查询账户接口
			resInfo	=	 client.getMeetingPassAcount();
				if ((null != resInfo) && (resInfo.getSuccess() == 0)) {
					isSuccess	=	true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isSuccess;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					// ACCOUNT_BALANCE is shown as returned; a blank value leaves the text view
					// unchanged.
					meetingAccount=resInfo.getString("ACCOUNT_BALANCE");
					if(StringHelper.isNotBlank(meetingAccount)){
						meetingAccountTV.setText(meetingAccount);
					}
				}else {
                    if(resInfo!=null&&!TextUtils.isEmpty(resInfo.getMsg())){
                        msg = resInfo.getMsg();
                    }else if(StringHelper.isBlank(msg)){
                        // Same message fallback as in SubmitAsync, with its own default text.
                        msg = "获取账户余额失败!";
                    }
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
				}
			} catch (Exception e) {
                e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}finally {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
			}
		}
	}



}
