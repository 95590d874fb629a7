/*
 * Shows one meeting's details and its participant rows, and lets the user end the meeting, rebook
 * it, mute or unmute and drop participants, or invite more people. onCreate reads the meeting id
 * and state from the intent, builds the views and starts MeetViewAsync, which loads the details,
 * fills the header fields and rebuilds one row per distinct phone number. New invitees come from
 * manual input, the unit directory or the device contacts. They are collected into showSet and
 * phoneMap, shown through mAdapter, then sent by addCallAsync, which clears the selection and
 * reloads the details. The AsyncTask classes share the inherited resInfo, msg and progressDialog
 * fields, so each task's result handling reads values its own background step just wrote.
 */
package com.bribetor.androidnma.activity.meetingpass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.ecp.ECPApplyInputPersonActivity;
import com.bribetor.androidnma.activity.ecp.OnClickDeleteInterface;
import com.bribetor.androidnma.adapter.MeetingpassApplyListAdapter;
import com.bribetor.androidnma.client.MeetingPassClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.MeetingPassListInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页面
 */
public class MeetingPassViewActivity extends BaseActivity {
	/**
	 * meetingId and meetingState come only from the launching intent; onCreate finishes the screen
	 * when either is null or empty, so later code calls equals on meetingState without a null
	 * check.
	 */
	private String meetingId;                //会议id
	private String meetingState;            //会议状态
	/**
	 * The theme, host password and meeting password are copied from each successful detail load
	 * and handed to the booking screen when the user rebooks.
	 */
	private String meetingPasstheme;             //会议主题
	private String meetingPassHostPassWord;     //主持人密码
	private String meetingPassPassword;      //会议密码
	/**
	 * Kept as the raw MEET_NUM string; the add-participant check parses it with Integer.parseInt
	 * only after confirming it is not blank.
	 */
	private String meetingPassMaxNum;    //最大人数
	private TextView meetpassTheme;      //会议主题
	private TextView meetpassNumber;      //会议号
	private TextView meetpassPassWord;   //会议密码
	private TextView meetpassStartTime;    //开始时间
	private TextView meetpassEndTime;       //结束时间
	private LinearLayout meetingpassJoinerLL;  //与会人员列表
	private Button meetingPeopleChooseBtn;    //添加与会人员
	private MeetingPassClient client;
	private List<MeetingPassListInfo> meetingpassList = new ArrayList<MeetingPassListInfo>();  //存放会议信息实体类的list
	private Button meetingpassEndBtn;        //结束会议
	private Button meetingpassAgainApplyBtn;    //重新预定
	private ImageView meetingUserRefreshIV;       //会议刷新
//--------------------联系人选择相关开始-----------------------------------------------
	private static final int REQUEST_HAND_USER=8343;            //手动输入请求码
	private static final int REQUEST_PERSON_USER=8346;            //本机通讯录请求码
	private static final int REQUEST_UNIT_USER=8345;               //单位通讯录请求码
	private LinearLayout meetingpassSelectPeopleLayout;         //选择邀请人的layout
	ListView mPersonListView;                 //listView
	MeetingpassApplyListAdapter mAdapter;                   //会议人员列表适配器
	/**
	 * Unit directory selections keyed by organisation id, each mapping contact keys to Contact
	 * entries; both maps are refilled from Cache in onActivityResult and read by InitSelPerson.
	 */
	private Map<String,LinkedHashMap<String,Contact>> conUnitSel = new HashMap<String,LinkedHashMap<String,Contact>>();
	private Map<String,LinkedHashMap<String,Contact>> conPerSel = new HashMap<String,LinkedHashMap<String,Contact>>();
	/**
	 * Display strings of people picked but not yet invited, such as a bare number from manual
	 * input or "name(phone)" from a directory; it is an ArrayList, so order is insertion order and
	 * duplicates are possible.
	 */
	private List showSet=new ArrayList();                         //选择人员的集合
	/**
	 * Maps each display string in showSet to the phone number that is actually sent; manual
	 * entries map to themselves.
	 */
	private Map<String, String> phoneMap = new HashMap<String, String>();  
	private String userList="";                //邀请人员的字符串
	private String participant="";            //选择的短信人员字符串
	/**
	 * Mirror of showSet that backs mAdapter; each change rebuilds it from showSet before
	 * notifyDataSetChanged.
	 */
	List<String> mPersonList = new ArrayList();       //展示与会人员的listView
	private String names="";                          //添加人员名字的字符串
	private String namePhones;                   //添加人员电话的字符串
	private String nameIds = "";
	/**
	 * Collects warnings about skipped contacts after a fixed prefix ending in a full-width colon;
	 * InitSelPerson shows it only when something was appended after that colon.
	 */
	private StringBuilder skipNames;                 //未添加人员的提示信息
	/**
	 * Holds the deduplicated participant list from the last detail load; after the first
	 * successful load it is the same object as meetingpassList, so clearing one clears the other.
	 */
	private List<MeetingPassListInfo> meetingpassNextList = new ArrayList<MeetingPassListInfo>();  //存放会议信息实体类的下一次list
	private  List<String> meetingPassUserList = new ArrayList<String>();          //存放下一次上会人员的数组

	/**
	 * Phones already turned into rows during the current load, used to drop repeated USER_PHONE
	 * entries; it is cleared at the start of each successful load.
	 */
	private List<String> meetingpassUserPhone = new ArrayList<String>();          //存放上会人员电话的数组
	private boolean mIsShowLoading = true;

	/**
	 * 从待添加人员列表中删除一项
	 */
	private OnClickDeleteInterface delete = new OnClickDeleteInterface() {
		// Removes the tapped entry by value from showSet, mPersonList and phoneMap, so a repeated
		// string loses only its first occurrence in each list; the add-people panel hides once
		// nothing is left.
		@Override
		public void delete(int pos) {
			String s = mPersonList.get(pos);
			showSet.remove(s);
			mPersonList.remove(s);
			phoneMap.remove(s);
			mAdapter.notifyDataSetChanged();
			if(mPersonList == null || mPersonList.size() < 1){
				meetingpassSelectPeopleLayout.setVisibility(View.GONE);
			}
		}
	};
	
//--------------------联系人选择相关结束--------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meetingpass_view);
		this.activity = this;
		// Both extras are required; with either missing the screen reports an error, returns
		// RESULT_CANCELED and finishes without building views or starting a load, since initView
		// and the loaders compare meetingState directly.
		meetingId = getIntent().getStringExtra("meetingId");
		meetingState = getIntent().getStringExtra("meetingState");
		if(meetingId == null || meetingId.equals("") || meetingState == null || meetingState.equals("")){
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT ,1);
			this.setResult(RESULT_CANCELED);	
			this.activity.finish();
		}else{
			initView();
			client = new MeetingPassClient();
			new MeetViewAsync().execute("");
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// The top-bar button is visible only for state "1" and hidden for "2"; any other state
		// leaves its layout default. A plain tap calls performLongClick, so tap and long press
		// both open the picker menu built in onCreateContextMenu.
		initCommonTopBar("会议详情");
		//设置背景图
		commonTopOptTV.setBackgroundResource(R.drawable.meetingpass_addpeople_bg);
		if(meetingState.equals("1")){
			commonTopOptTV.setVisibility(View.VISIBLE);  //显示组合布局
		}else if(meetingState.equals("2")){
			commonTopOptTV.setVisibility(View.GONE);
		}
		// 将组件注册到相应的上下文菜单,并给组件设置长按事件监听
		registerForContextMenu(commonTopOptTV);

		commonTopOptTV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonTopOptTV.performLongClick();
			}
		});
		Button back = (Button) this.findViewById(R.id.common_top_panel_left_btn);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MeetingPassViewActivity.this.back();		
			}		
		});
		meetpassTheme = (TextView)findViewById(R.id.meetingpass_view_title);
		meetpassNumber = (TextView)findViewById(R.id.meetingpass_view_number);
		meetpassPassWord = (TextView)findViewById(R.id.meetingpass_view_password);
		meetpassStartTime = (TextView)findViewById(R.id.meetingpass_view_start_time);
		meetpassEndTime = (TextView)findViewById(R.id.meetingpass_view_end_time);
		meetingpassJoinerLL = (LinearLayout)findViewById(R.id.meetingpass_joiner_list_ll);//获取到布局
		meetingPeopleChooseBtn = (Button)findViewById(R.id.meetingpass_view_joiner_btn);
		meetingpassEndBtn = (Button)findViewById(R.id.meetingpass_end);
		meetingpassAgainApplyBtn = (Button)findViewById(R.id.meetingpass_again_submit);
		// State "1" shows the end-meeting button and state "2" shows the rebook button instead;
		// the refresh icon is made visible only for state "1".
		if(meetingState.equals("1")){
			meetingpassEndBtn.setVisibility(View.VISIBLE);
			meetingpassAgainApplyBtn.setVisibility(View.GONE);
		}else if(meetingState.equals("2")){
			meetingpassEndBtn.setVisibility(View.GONE);
			meetingpassAgainApplyBtn.setVisibility(View.VISIBLE);
		}
		//会议人员刷新
		meetingUserRefreshIV = (ImageView)findViewById(R.id.meetingpass_refresh);
		if(meetingState.equals("1")){
			meetingUserRefreshIV.setVisibility(View.VISIBLE);
		}
//--------------------联系人选择相关开始------------------------------------------------
		meetingpassSelectPeopleLayout = (LinearLayout)findViewById(R.id.meetingpass_view_add_person_ll);//获取到选择添加人员的layout
	    mPersonListView =  (ListView)findViewById(R.id.meetingpass_view_person_listview);//获取到listView
		// The adapter shares mPersonList and the delete callback, so edits to that list appear
		// after notifyDataSetChanged; the height helper is rerun after each later change to the
		// list.
		mAdapter = new MeetingpassApplyListAdapter(activity,mPersonList,delete);
		mPersonListView.setAdapter(mAdapter);
		ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
//----------------------联系人选择相关结束----------------------------------------------	
	}
	
	
	/**
	 * 响应点击事件
	 * @param v
	 */
	@Override
	public void forClick(View v) {
		// Ending the meeting runs endMeetingAsync; rebooking passes the loaded participants'
		// phones, theme and both passwords to MeetingPassApplyActivity and finishes this screen.
		if(v.getId() == R.id.meetingpass_end){
			//结束会议
			new endMeetingAsync().execute("");
		}else if(v.getId() == R.id.meetingpass_again_submit){
			// 重新预定
			meetingPassUserList = this.dealPersonList();
			Intent intent = new Intent(activity, MeetingPassApplyActivity.class);   //跳转到预定页面
			intent.putStringArrayListExtra("userList", (ArrayList<String>) meetingPassUserList);
			intent.putExtra("theme", meetingPasstheme);
			intent.putExtra("hostPassWord", meetingPassHostPassWord);
			intent.putExtra("meetingPassword", meetingPassPassword);
			activity.startActivity(intent);
			this.activity.finish();
		}else if(v.getId() == R.id.meetingpass_view_joiner_btn){
			// 添加与会人员
			//判断选中人员是否超额
			if(showSet == null || phoneMap == null){
				
			}else{
				// Both invite strings are built before the size check because addCallAsync reads
				// them from the fields. The check counts loaded participants plus pending picks:
				// with MEET_NUM 10, 7 loaded and 3 picked, 10 >= 10 passes; a fourth pick shows
				// the over-limit dialog instead.
				userList = this.dealPerson();
				participant = this.dealParticipantPerson();//短信
				//需要验证会议的最大人数
				if(StringHelper.isBlank(meetingPassMaxNum)){
					showToast(activity, "获取会议详情失败!", Constants.TOAST_TYPE.ALERT ,1);
				}else if(Integer.parseInt(meetingPassMaxNum) >= meetingpassNextList.size() + showSet.size()){	
					new addCallAsync().execute("");
				}else{
					AlertDialog dialog = new AlertDialog(this);
					dialog.setTitle("提示").setIcon(R.drawable.common_tips)
					.setMsg("添加人数超过上限"+ meetingPassMaxNum +"!")
					.setMiddleBtnText("确定").setMiddleBtnListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		}else if(v.getId() == R.id.meetingpass_refresh){
			// 刷新会议列表	
			this.mIsShowLoading = false;
			// Refresh clears mIsShowLoading and reruns the detail load, which removes and rebuilds
			// every row.
			new MeetViewAsync().execute("");
		}
	}
	
	/**
	 * 处理用户联系人集合
	 * @return
	 */
	private String dealPerson() {
		// Builds the userList string as "name,phone;" for each pick whose phone is non-blank,
		// taking the name as the text before the last "(". For "Li(13800000000)" mapped to
		// 13800000000 this adds "Li,13800000000;"; a manual entry with no "(" adds only
		// "13800000000;". A pick missing from phoneMap throws, and the catch returns what was
		// built up to that point.
		StringBuffer attendUsers = new StringBuffer();
		try {
			for (Iterator iterator = showSet.iterator(); iterator.hasNext();) {
				String users = iterator.next().toString();
				if(StringHelper.isNotBlank(users)){
					int index = users.lastIndexOf("(");
					String userName = "";
					if(index != -1){
						userName = users.substring(0, index).trim();
					}
					String userPhone = phoneMap.get(users).trim();
					if(userPhone.equals(Cache.USER_PHONE)){
					}
					if(StringHelper.isNotBlank(userPhone)){
						if(StringHelper.isNotBlank(userName)){
							attendUsers.append(userName).append(",");
						}
						attendUsers.append(userPhone).append(";");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attendUsers.toString();
	}

	/**
	 * 处理选中的人员/联系人数据
	 */
	private String dealParticipantPerson(){
		// Same walk as dealPerson but builds the participant string as "phone(name)," or just
		// "phone," when no name precedes a "("; "Li(13800000000)" becomes "13800000000(Li),".
		StringBuffer attendUsers = new StringBuffer();
		try {
			for (Iterator iterator = showSet.iterator(); iterator.hasNext();) {
				String users = iterator.next().toString();
				if(StringHelper.isNotBlank(users)){
					int index = users.lastIndexOf("(");
					String userName = "";
					if(index != -1){
						userName = users.substring(0, index).trim();
					}
					String userPhone = phoneMap.get(users).trim();
					if(userPhone.equals(Cache.USER_PHONE)){
					}
					if(StringHelper.isNotBlank(userPhone)){
						if(StringHelper.isNotBlank(userName)){
							attendUsers.append(userPhone).append("(").append(userName).append(")").append(",");
						}else{
							attendUsers.append(userPhone).append(",");	
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attendUsers.toString();
	}

	/**
	 * 处理跳到预定页面人员/联系人数据
	 * @return
	 */
	private List<String> dealPersonList(){
		// Collects the non-blank phones of the last loaded participants, in load order, for the
		// rebook screen.
		List<String> attendUsers = new ArrayList<String>();   
		try {
			for (int i = 0; i < meetingpassNextList.size(); i++) {    
				MeetingPassListInfo users = meetingpassNextList.get(i);
				String userPhone = users.getMeetpassPhoneNum();  
				if(StringHelper.isNotBlank(userPhone)){
					attendUsers.add(userPhone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attendUsers;

	}

	/**
	 * 设置人员布局
	 * @param layout
	 * @param context
	 * @param meetingPassList
	 */
	@SuppressLint("NewApi")
	protected void setMeetingPassRowView(LinearLayout layout ,Context context, final List<MeetingPassListInfo> meetingPassList) {
		// Adds one inflated row per participant to the given layout; a null list adds nothing, and
		// an exception in any row stops the remaining rows because the try wraps the whole loop.
		if(meetingPassList != null){
			try{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LP_FW);
				lp.setMargins(2, 2, 2, 2);
				LayoutInflater mInflater = LayoutInflater.from(context);
				for (Iterator iterator = meetingPassList.iterator(); iterator.hasNext();) {
					final MeetingPassListInfo  mpi = (MeetingPassListInfo) iterator.next();
					//取出该条数据的数据值
					final String speakState = mpi.getSpeakState();
					String name = mpi.getMeetpassName();				
					String number = mpi.getMeetpassPhoneNum();
					final String isonline = mpi.getIsOnline();
					final String userid = mpi.getMeetpassId();
					// For state "1" the mute and drop buttons appear only when the row has a user
					// id, which is stored as view tags for the click handlers; INVISIBLE keeps the
					// row layout aligned. State "2" hides both.
					View view = mInflater.inflate(R.layout.meetingpass_joiner_list_item, null);
					final TextView mIsOnlineTv = (TextView)view.findViewById(R.id.meetingpass_joiner_list_isonline);   //会议是否在线
					final TextView mUserNameTv = (TextView)view.findViewById(R.id.meetingpass_joiner_list_name);         //人员姓名
					final TextView mNumberTv = (TextView)view.findViewById(R.id.meetingpass_joiner_list_number);         //人员手机号
					final Button mStopBt = (Button) view.findViewById(R.id.meetingpass_joiner_btn_stop);                              //禁言按钮
					final Button mDeleteBt = (Button) view.findViewById(R.id.meetingpass_joiner_btn_delete);                        //删除按钮
					//将会议数据显示在控件上
					if(meetingState.equals("1")){
						if(StringHelper.isBlank(userid)){
							mStopBt.setVisibility(View.INVISIBLE);
							mDeleteBt.setVisibility(View.INVISIBLE);
						}else{
							mStopBt.setVisibility(View.VISIBLE);
							mDeleteBt.setVisibility(View.VISIBLE);
							mStopBt.setTag(R.id.tag_first,userid);          //设置用户id
							mStopBt.setTag(R.id.tag_second,speakState);         //设置标志位
							mDeleteBt.setTag(userid);                      //设置标志位
						}
					}else if(meetingState.equals("2")){
						mStopBt.setVisibility(View.INVISIBLE);
						mDeleteBt.setVisibility(View.INVISIBLE);	
					}
					//发言按钮的处理
					if(speakState.equals("1")){                 //设置发言按钮的状态
						mStopBt.setText("禁言");
					}else{
						mStopBt.setText("发言");
					}
					//下线按钮的处理
					if (isonline.equals("在线")) {  
						mDeleteBt.setText("下线");
						mDeleteBt.setClickable(true);			
					}else {
						mDeleteBt.setText("已下线");
						mDeleteBt.setClickable(false);    			
					}
					//单击事件
					
					mStopBt.setOnClickListener(new View.OnClickListener() {
						// The current label decides the request: from the speak label it sends
						// speakType "1" and switches to the mute label, otherwise "2" and switches
						// back. The label changes at once, before stopSpeakAsync reports its
						// result.
						public void onClick(View v) {
							Button b = (Button) v;
							final String uid = v.getTag(R.id.tag_first).toString();
							v.getTag(R.id.tag_second).toString();
							if(b.getText().equals("发言")){
								//调用接口设置发言
								new stopSpeakAsync().execute(uid,"1");
								b.setText("禁言");
							}else{
								//调用接口禁言
								new stopSpeakAsync().execute(uid,"2");
								b.setText("发言");
							}
						}
					});
					//删除按钮/控制下线
					mDeleteBt.setOnClickListener(new View.OnClickListener() {
						// Only a button showing the online drop label opens the confirmation;
						// confirming starts deleteMailAsync with the row's user id and relabels
						// the button right away, whatever the request later returns.
						public void onClick(View v) {
							final Button b = (Button) v;
							final String id = (String) v.getTag();
							if(b.getText().equals("下线")){
								final AlertDialog dialog = new AlertDialog(MeetingPassViewActivity.this);
								dialog.setTitle("控制下线确认").setIcon(R.drawable.common_tips)
								.setMsg("你确认要下线吗?")
								.setLeftBtnText("确定").setRightBtnText("取消")
								.setLeftBtnListener(new View.OnClickListener() {
									public void onClick(View v) {
										new deleteMailAsync().execute(id);
										dialog.dismiss();
										b.setText("已下线");
									}
								})
								.setRightBtnListener(new View.OnClickListener() {
									public void onClick(View v) {						
										dialog.dismiss();	
									}
								});
							}
						}
					});
					//设置数据
					mUserNameTv.setText(name);  
					mNumberTv.setText(number);
					//设置显示口的会议状态
					if (isonline.equals("在线")) {
						mIsOnlineTv.setTextColor(getResources().getColor(R.color.meetingPassIsOnlineTextColor));
					}else{
						mIsOnlineTv.setTextColor(getResources().getColor(R.color.meetingPassIsNotOnlineTextColor));
					}
					mIsOnlineTv.setText(isonline);
					layout.addView(view, LP_FW);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * 点击响应--返回
	 */
	@Override
	public void onBackPressed() {
		this.back();
	}

	/**
	 * 返回
	 */
	private void back() {
		// Finishes through a task posted to the inherited handler, used by both the top-bar back
		// button and the system back key.
		handler.post(new Runnable() {
			@Override
			public void run() {
				MeetingPassViewActivity.this.finish();
			}
		});
	}
	
	
//--------------------联系人选择相关开始---------------------------------------
	/**
	 * 处理联系人选择的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Anything but RESULT_OK is ignored. The manual and device-contact branches add to showSet
		// and phoneMap, rebuild mPersonList and show the panel here; unit results are processed by
		// InitSelPerson in the background instead.
		super.onActivityResult(requestCode, resultCode, data);
		/** 选择结果返回 */
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_HAND_USER:
				// Each manual entry serves as both display string and phone, so dealPerson sends
				// it without a name.
				String[] arr_phones = data.getStringArrayExtra("result");
				for (String s : arr_phones) {
					showSet.add(s);            //显示数组中加入数据
					phoneMap.put(s,s);         //选择数组中加入数据
				}
				mPersonList.clear();
				for (Iterator it = showSet.iterator(); it.hasNext();) {
					mPersonList.add(it.next().toString());
				}
				meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
				break;
			/* 单位部门返回 */
			case REQUEST_UNIT_USER:
				// Copies both Cache selections into the local maps and clears Cache before
				// InitSelPerson runs. Cache.conPersonSel is read after the department loop, so
				// anything that loop puts there is included.
				int sel = 0;
				conUnitSel.clear();
                conPerSel.clear();
                conUnitSel.putAll(Cache.conUnitSel);                                      //将会议人员存入集合
				if(!conUnitSel.isEmpty()){
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conUnitSel.entrySet()) {
						String orgId = c.getKey();
						for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
							//deptCode 相当于siteofficecode
							getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
						}
					}
				}
                conPerSel.putAll(Cache.conPersonSel);                                       //将会议人员存入集合         
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel.entrySet()) 
					sel += c.getValue().size();
				        new InitSelPerson().execute("");                                    //将选中的人员填充到上级页面
		        break;

		    /* 本地联系人 */	
			case REQUEST_PERSON_USER: 	
				// Reads the picked contact's display name and, when HAS_PHONE_NUMBER is "1", joins
				// all its numbers with commas and appends the first one in brackets. Numbers
				// 13800000000 and 01012345678 give phoneNumber "13800000000,01012345678" and the
				// name "Name(13800000000)". Only that first number is validated and stored in
				// phoneMap.
				String name = "";
				String phoneNumber = "";
				Uri contactData = data.getData();
				String contactId=null;
				Cursor c = managedQuery(contactData, null, null, null, null);
				if(c.moveToFirst()){
					name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));        //获取显示的姓名
					String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));      //是否有电话号码
					contactId=c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));                 //获取id
					if(hasPhone.equalsIgnoreCase("1"))
						hasPhone = "true";
					else
						hasPhone = "false" ;

					if(Boolean.parseBoolean(hasPhone)){                         //判断电话是否为空？
						Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
								null, 
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
								new String[]{contactId}, 
								null);

						while (phones.moveToNext()) {                                                //获取所有电话
							phoneNumber+=phones.getString(phones.getColumnIndex(
									ContactsContract.CommonDataKinds.Phone.NUMBER))+",";
						}
						phones.close();
						phoneNumber=phoneNumber.substring(0,phoneNumber.length()-1);
						name+="("+phoneNumber.split(",")[0]+")";

					}else{
						name = "";
						this.showToast(activity, "该人员电话号码为空! ", Constants.TOAST_TYPE.INFO, 0);
					}
				}
				if(name != null && !name.equals("")){
					//"您选择的以下人员："
					skipNames = new StringBuilder("您选择的以下人员：");
					String ss =skipNames.toString();
					//手机号码或固话验证
					if(phoneNumber.split(",")[0].matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")||phoneNumber.split(",")[0].matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")){
						String str="";
						for (Iterator iterator = showSet.iterator(); iterator.hasNext();) {   //循环遍历set
							str+=iterator.next().toString()+",";
						}
						// A duplicate is detected by searching for the first number inside the
						// joined selections.
						if(str.indexOf(phoneNumber.split(",")[0])>-1){
							final AlertDialog alert=new AlertDialog(activity);
							alert.setTitle("提示").setIcon(R.drawable.common_tips)
							.setMsg(name+"已经存在！").setLeftBtnText("确定")
							.setLeftBtnListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									alert.dismiss();
								}
							});
						}else{            //成功添加到集合中
							showSet.add(name);                      //显示数组中加入数据
							phoneMap.put(name, phoneNumber.split(",")[0]);           //选择数组中加入数据
							mPersonList.clear();
							for (Iterator it=showSet.iterator();it.hasNext();) {
								mPersonList.add(it.next().toString());
							}
							meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
							ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
						}
					}else{
						ss +=name+"不是手机或固话!";
						final AlertDialog alert=new AlertDialog(activity);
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
	/**
	 * 实现创建上下文菜单方法
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Items 1 to 3 are handled in onContextItemSelected; item 4 has no case there, so choosing
		// it only closes the menu.
		super.onCreateContextMenu(menu, v, menuInfo);

		// 添加一个菜单(group,itemID,order,title)
		menu.add(Menu.NONE, 1, 1, "手动输入");
		menu.add(Menu.NONE, 2, 1, "单位通讯录");
		menu.add(Menu.NONE, 3, 2, "本机通讯录");
		menu.add(Menu.NONE, 4, 3, "取消");
	}
	/**
	 * 定义上下文菜单事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Manual input receives the current pick count and the picks joined by commas as the
		// extras "size" and "str". The unit directory first seeds Cache.conUnitSel from the local
		// map, and device contacts open the system picker. Cases 1 and 2 assign the inherited
		// intent field, case 3 a local variable.
		switch (item.getItemId()) {
		/* 手动输入 */
		case 1:

			String str = "";
			for (Iterator it = showSet.iterator(); it.hasNext();) {
				str += it.next().toString() + ",";
			}

			intent = new Intent(activity, ECPApplyInputPersonActivity.class);
			intent.putExtra("size", showSet.size());
			intent.putExtra("str", str);

			Cache.conUnitSel.clear();
			activity.startActivityForResult(intent, REQUEST_HAND_USER);
			break;
		/* 单位通讯录 */
		case 2:
			copyMapData(conUnitSel, Cache.conUnitSel, false);
			addUserToCacheByUserId(nameIds);
			intent = new Intent(activity, ConDeptSelActivity.class);
			activity.startActivityForResult(intent, REQUEST_UNIT_USER);
			break;
			/* 本机通讯录 */
		case 3: {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			Cache.conUnitSel.clear();
			startActivityForResult(intent, REQUEST_PERSON_USER);
			break;
		}
		}

		return super.onContextItemSelected(item);
	}
	/**
	 * 填充选中数据
	 *
	 */ 
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean>{
		/**
		 * Parallel buffers: the i-th name in users matches the i-th phone in phones, which
		 * onPostExecute relies on when splitting them.
		 */
		StringBuffer phones;                                //存放电话号码的字符串列表
		StringBuffer users;                                 //存放要显示姓名的字符串列表
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			phones = new StringBuffer();                         //添加名字与电话
			users = new StringBuffer();                         //添加名字与电话
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread but writes the activity fields names, namePhones and
			// skipNames, which onPostExecute then reads. It returns false, so nothing is shown,
			// when no person selection came back.
			boolean b ;
			try {
				names = "";                                            //初始化为空
				namePhones = "";
				if(!conPerSel.isEmpty()){
					String str="";
					for (Iterator iterator = showSet.iterator(); iterator.hasNext();) {   //循环遍历set
						str+=iterator.next().toString()+",";
					}
					skipNames = new StringBuilder("您选择的以下人员：");
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel.entrySet()) {  //遍历整个hashmap
						String key = c.getKey();
						for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {     //hashmap的key精确到具体人员
							// A contact is accepted only when its phone is non-empty, is not found
							// in the joined current picks, and matches the mobile or landline
							// pattern. Otherwise a phone other than empty or "lead" is reported as
							// existing or invalid, and an empty or "lead" phone is reported as
							// missing.
							if(!(cc.getValue().getPhone().equals("")||str.indexOf(cc.getValue().getPhone())>-1)&&(cc.getValue().getPhone().matches("((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}")||cc.getValue().getPhone().matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))"))){
								phones.append(cc.getValue().getPhone()).append(",");
								users.append(cc.getValue().getDeptName()+"("+cc.getValue().getPhone()+")").append(",");
							}else if(!(cc.getValue().getPhone().equals("")||cc.getValue().getPhone().equals("lead"))){
								if(str.indexOf(cc.getValue().getPhone())>-1){
									skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone()).append(")").append("已经存在！");
								}else{
									skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone()).append(")").append("不是正确的手机或固话！");
								}
							}else skipNames.append(cc.getValue().getDeptName()).append("没有电话号码！");
						}
					}
					// The trailing comma is cut at the last comma, so
					// "A(13800000001),B(13800000002)," becomes "A(13800000001),B(13800000002)" and
					// the phones "13800000001,13800000002".
					if(phones.length()>0){
						names = users.toString();                      //user要先存储
						namePhones = phones.toString();
						names = names.substring(0,names.lastIndexOf(","));
						namePhones = namePhones.substring(0,namePhones.lastIndexOf(","));
					}
					b = true;
				}else{
					b = false;
				}

			} catch (Exception e) {         //异常捕获
				e.printStackTrace();
				b = false;
			}
			return b;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){                                      //如果成功
				int i = 0;
				// The split arrays pair by index, so "A(13800000001)" is stored with
				// "13800000001". The warning dialog appears only when text follows the prefix's
				// full-width colon, and the prefix is reset afterwards.
				String ss = skipNames.toString();              //获取提示信息
				if(phones.length()>0){
					String show[] = names.split(",");             //获取显示的姓名
					String phone[] = namePhones.split(",");         //获取显示的电话号码
					for (String s : show) {
						String phoneTemp = phone[i++];
						showSet.add(s);                      //显示数组中加入数据
						phoneMap.put(s,phoneTemp);           //选择数组中加入数据
					}
					mPersonList.clear();
					for (Iterator it=showSet.iterator();it.hasNext();) {
						mPersonList.add(it.next().toString());
					}
					meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
				}
				if(!ss.endsWith("：")){                        //消息提示
					final AlertDialog alert=new AlertDialog(activity);
					alert.setTitle("提示").setIcon(R.drawable.common_tips)
					.setMsg(ss).setLeftBtnText("确定")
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

	/**
	 * 接口处理   控制下线
	 *
	 */
	private class deleteMailAsync extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected void onPreExecute() {

			// Shows the shared progressDialog; like the other tasks, this one writes the
			// activity's resInfo and msg fields.
			progressDialog = CustomProgressDialog.show(MeetingPassViewActivity.this, "", "正在下线,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// A success code of 0 means the user was dropped. A null response makes
			// resInfo.getMsg() throw into the catch, so msg becomes the exception message, and an
			// empty server message falls back to fixed text.
			try {
				resInfo = null;
				resInfo = client.DeleteMeetingUser(meetingId,params[0]);
				if(resInfo != null &&   resInfo.getSuccess()  == 0){
					return true;
				}
				msg = resInfo.getMsg(); //操作失败提示
				if(msg.equals("")){
					msg="控制下线失败";
				}
			} catch (Exception e) {      //捕获异常
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try{
				if(result){
					showToast(activity, "控制下线成功!", Constants.TOAST_TYPE.INFO ,0);
				}else{
					showToast(activity, msg , Constants.TOAST_TYPE.INFO ,0);
				}
			}catch(Exception e){
				showToast(activity, e.getMessage() , Constants.TOAST_TYPE.INFO ,0);
			}finally{
				// The dialog is dismissed in finally, so it closes even when showing the toast
				// throws.
				if(progressDialog != null){
					progressDialog.dismiss();  
				}
			}
		}
	}

//--------------------联系人选择相关结束--------------------------------------------------

	/**
	 * 禁言/发言  参数：userId;speakType
	 */
	private class stopSpeakAsync extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(MeetingPassViewActivity.this, "", "正在操作,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Sends the meeting id, user id and speakType (params 0 and 1) to stopSpeak; only a
			// success code of 0 counts, with failures handled as in deleteMailAsync.
			try {
				resInfo = null;
				resInfo = client.stopSpeak(meetingId, params[0],params[1]);
				if(resInfo != null &&   resInfo.getSuccess()  == 0){
					return true;
				}
				msg = resInfo.getMsg(); //操作失败提示
				if(msg.equals("")){
					msg="操作失败";
				}
			} catch (Exception e) {      //捕获异常
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try{
				if(result){
					showToast(activity, "操作成功!", Constants.TOAST_TYPE.INFO ,0);
				}else{
					showToast(activity, msg , Constants.TOAST_TYPE.INFO ,0);
				}

			}catch(Exception e){
				showToast(activity, e.getMessage() , Constants.TOAST_TYPE.INFO ,0);
			}finally{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}

	}

	/**
	 * 结束会议请求
	 *
	 */
	private class endMeetingAsync extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(MeetingPassViewActivity.this, "", "正在结束,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				resInfo = null;
				resInfo = client.endMeeting(meetingId);
				if(resInfo != null &&   resInfo.getSuccess()  == 0){
					return true;
				}
				msg = resInfo.getMsg(); //操作失败提示
				if(msg.equals("")){
					msg="结束会议失败";
				}
			} catch (Exception e) {      //捕获异常
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try{
				if(result){
					showToast(activity, "结束会议成功!", Constants.TOAST_TYPE.INFO ,0);
				}else{
					showToast(activity, msg , Constants.TOAST_TYPE.INFO ,0);
				}
			}catch(Exception e){
				showToast(activity, e.getMessage() , Constants.TOAST_TYPE.INFO ,0);
			}finally{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				// Only a successful end sets RESULT_OK and finishes, after the dialog is
				// dismissed, so the calling screen receives RESULT_OK only when the meeting was
				// ended.
				if(result){
					MeetingPassViewActivity.this.setResult(RESULT_OK);
					MeetingPassViewActivity.this.finish();
				}
			}
		}
	}

	/**
	 * 添加与会人
	 *
	 */
	private class addCallAsync extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(MeetingPassViewActivity.this, "", "正在添加,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				resInfo = null;
				// Sends the userList and participant strings that forClick built just before
				// starting this task.
				resInfo = client.addCall(meetingId,userList,participant);
				if(resInfo != null &&   resInfo.getSuccess()  == 0){
					return true;
				}
				msg = resInfo.getMsg(); //操作失败提示
				if(msg.equals("")){
					msg="添加人员失败";
				}
			} catch (Exception e) {      //捕获异常
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try{
				if(result){
					// On success the pending picks, the adapter list and both Cache selections are
					// cleared and the panel is hidden, so the next invitation starts empty. The
					// finally block reloads the details after success or failure.
					showSet.clear();                                          //清除数组集合中的数据
					phoneMap.clear();
					mPersonList.clear();
					Cache.conUnitSel.clear();
					Cache.conPersonSel.clear();                         //清除集合中的数据
					mAdapter.notifyDataSetChanged();
					meetingpassSelectPeopleLayout.setVisibility(View.GONE);
					showToast(activity, "添加人员成功!", Constants.TOAST_TYPE.INFO ,0);
				}else{
					showToast(activity, msg , Constants.TOAST_TYPE.INFO ,0);
				}
			}catch(Exception e){
				showToast(activity, e.getMessage() , Constants.TOAST_TYPE.INFO ,0);
			}finally{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				new MeetViewAsync().execute("");
			}
		}
	}


	/**
	 * 请求接口 处理  会议详情
	 *  参数 会议id
	 *
	 */
	private class MeetViewAsync extends AsyncTask<String, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared progress dialog on every load, including refreshes and the reload
			// after adding people.
			progressDialog=CustomProgressDialog.show(activity, "", "正在获取会议详情,请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Only a success code of 0 counts; exceptions are printed and treated as failure.
				resInfo = client.getMeetingPassDetail(meetingId);
				if(resInfo != null && resInfo.getSuccess() == 0){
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
				if(result){
					// Both lists are cleared before refilling; after the first load they are one
					// object.
					if(meetingpassList.size() != 0){
						meetingpassList.clear();
					}
					if(meetingpassNextList.size() != 0){
						meetingpassNextList.clear();
					}
					// CHAIR_PWD is stored as the host password and displayed in the meeting-number
					// field, and MEET_NUM becomes the limit checked in forClick.
					meetingPasstheme = resInfo.getString("MEET_TITLE");
					meetpassTheme.setText(resInfo.getString("MEET_TITLE")); 
					meetingPassHostPassWord = resInfo.getString("CHAIR_PWD");
					meetpassNumber.setText(resInfo.getString("CHAIR_PWD"));
					meetingPassPassword = resInfo.getString("MEET_PWD");
					meetpassPassWord.setText(resInfo.getString("MEET_PWD"));
					meetpassStartTime.setText(TimeHelper.formatTime(resInfo.getString("START_TIME")));   //开始时间的格式转换
					meetpassEndTime.setText(TimeHelper.formatTime(resInfo.getString("END_TIME")));     //结束时间的格式转换
					meetingPassMaxNum = resInfo.getString("MEET_NUM");          //最大人数上限
					List<Map<String, String>> ls = resInfo.getList("USERS");
					//实现去重，将得到的数据存到meetingpassList中

					if(meetingpassUserPhone != null && meetingpassUserPhone.size()>0){               //如果userPhone大于0，进行清空操作
						meetingpassUserPhone.clear();
					}

					// Keeps the first entry for each USER_PHONE, and an empty USER_NAME falls back
					// to the phone. In state "2" every row is offline; otherwise USER_STATE "Y"
					// means online.
					if(ls != null){
						for(int i = 0 ; i < ls.size(); i++){
							String userPhone = ls.get(i).get("USER_PHONE");
							if(!meetingpassUserPhone.contains(userPhone)){     //电话列表中不包含时才添加
								//成员信息实体
								MeetingPassListInfo mpl = new MeetingPassListInfo();
								mpl.setMeetpassId(ls.get(i).get("USER_ID"));
								mpl.setSpeakState(ls.get(i).get("SPEAK_STATE"));                 //设置发言状态的属性
								mpl.setMeetpassName(ls.get(i).get("USER_NAME").equals("")?ls.get(i).get("USER_PHONE"):ls.get(i).get("USER_NAME"));                   //会议人员姓名
								mpl.setMeetpassPhoneNum(ls.get(i).get("USER_PHONE"));               //用户手机号码
								//判断在线状态
								if(meetingState.equals("2")){
									mpl.setIsOnline("离线");
								}
								else mpl.setIsOnline(ls.get(i).get("USER_STATE").equals("Y")?"在线":"离线");         //设置是否在线属性
								meetingpassList.add(mpl);
								meetingpassUserPhone.add(userPhone);
							}
						}
					}
					meetingpassNextList = meetingpassList;
					// Old rows are removed before rebuilding, so repeated loads never stack rows;
					// an empty list leaves the area empty.
					meetingpassJoinerLL.removeAllViews();
					if(meetingpassList != null && meetingpassList.size() >0){
						setMeetingPassRowView(meetingpassJoinerLL,MeetingPassViewActivity.this,meetingpassList);
					}
				}else{
					// The server message is used first; otherwise a message left by an earlier
					// task is reused, and the default applies only when that is blank.
					if(resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())){
						msg = resInfo.getMsg();
					}else if(StringHelper.isBlank(msg)){
						msg = "获取会议详情失败!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT ,1);
				}
			} catch (Exception e) {
				// Any exception while filling the views shows the default failure toast; the
				// finally block still dismisses the dialog.
				e.printStackTrace();
				showToast(activity, "获取会议详情失败!", Constants.TOAST_TYPE.ALERT ,1);
				return;
			}finally{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}
	}

}
