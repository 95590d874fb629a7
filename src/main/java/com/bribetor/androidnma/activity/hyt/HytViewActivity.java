/*
 * Shows the live details of one conference call, chosen by the meetingId and meetingState extras,
 * and lets the user add participants, toggle a participant's right to speak, remove a participant,
 * end the call or start it again from the apply screen. Every HytClient call runs in an AsyncTask
 * or in the periodic TimerTask, and each stores its reply in the shared resInfo field, with error
 * text ending up in msg. A detail refresh clears and rebuilds meetingpassList and the participant
 * rows, then re-applies button visibility from the returned state. People picked for adding are
 * held in three parallel structures: showSet with "name(phone)" labels, phoneMap from label to
 * number, and mPersonList as the adapter's copy. Every add or delete path updates all three
 * together. The refresh timer keeps running until cleanTimerTask is reached through back() or
 * onDestroy().
 */
package com.bribetor.androidnma.activity.hyt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.LayoutInflater;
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
import com.bribetor.androidnma.client.HytClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.MeetingPassListInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.NetworkHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HytViewActivity extends BaseActivity{
	private TextView meetpassTheme;	
	private TextView meetingHostTV;
	private TextView meetPasswordTv;
	private TextView meetingComeNumberTv;
	private TextView meetNoTv;
	private TextView meetpassStartTime;
	private TextView meetpassEndTime;
	private LinearLayout meetingpassJoinerLL;
	private ImageView meetingUserRefreshIV;
	private Button meetingPeopleChooseBtn;
	private Button meetingpassEndBtn;
	private Button meetingpassAgainApplyBtn;
	/**
	 * Server id of the meeting; it is a required extra and is sent with the detail, add and end
	 * calls.
	 */
	private String meetingId;
	/**
	 * Starts as the launch extra and is replaced by MEET_STATE on each refresh; buttons and row
	 * controls follow it.
	 */
	private String meetingState;
	/**
	 * Filled from MEET_NO by a refresh; the remove, speak and end calls send it, so they rely on a
	 * refresh having completed.
	 */
	private String meetingNo;
	private String meetPassword;
	/**
	 * Host text from HOSTER, handled as "number(name)" when it contains a parenthesis; the
	 * again-apply case turns it around.
	 */
	private String meetingHost;
	private String meetingComeNumber;
	/**
	 * Comma-joined numbers built by InitSelPerson, in the same order as names.
	 */
	private String namePhones;
	/**
	 * Collects rejected selections after a fixed prefix; if the text still ends with the prefix's
	 * full-width colon, nothing was rejected and no dialog is shown.
	 */
	private StringBuilder skipNames;
	private LinearLayout meetingpassSelectPeopleLayout;
	private HytClient client; 
	/**
	 * Current participants from the latest refresh, one entry per distinct phone; it backs the
	 * rows and is passed whole to the apply screen.
	 */
	private List<MeetingPassListInfo> meetingpassList = new ArrayList<MeetingPassListInfo>();
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>(); //选中的通讯录单位
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>(); //选中的通讯录用户
	private List showSet = new ArrayList();  //将选取的联系人放入  <姓名(电话)>
	private Map<String, String> phoneMap = new HashMap<String, String>();  //存放显示名称对应的电话
	private String userList = "";  //要添加的人员
	private String participant = ""; //接口要添加的人员
	List<String> mPersonList = new ArrayList<String>(); //添加后要显示的人员
	/**
	 * Request codes that tell onActivityResult which picker returned: manual entry, unit directory
	 * or the phone's contacts.
	 */
	private static final int REQUEST_HAND_USER = 8343;
	private static final int REQUEST_UNIT_USER = 8345;
	private static final int REQUEST_PERSON_USER = 8346;
	ListView mPersonListView ;
	MeetingpassApplyListAdapter mAdapter;
	/**
	 * Comma-joined labels for the unit selections accepted by InitSelPerson, parallel to
	 * namePhones.
	 */
	private String names = "";
	private String nameIds = "";
	/**
	 * After each refresh this field refers to the same list object as meetingpassList, so its size
	 * counts the current participants in the add limit check.
	 */
	private List<MeetingPassListInfo> meetingpassNextList = new ArrayList<MeetingPassListInfo>();
	private List<String> meetingPassUserList = new ArrayList<String>();
	private String meetingPasstheme = "";
	private String meetingStartTime = "";
	private String meetingEndTime = "";
	/**
	 * Participant cap, parsed with Integer.parseInt when adding; existing participants plus
	 * pending selections must stay strictly below it.
	 */
	private String meetingPassMaxNum = "120";
	/**
	 * Phones seen during the current refresh, used to drop repeated USER_PHONE entries.
	 */
	private List<String> meetingpassUserPhone = new ArrayList<String>();
	/**
	 * When true, the next MeetViewAsync shows a progress dialog and resets the flag to false, so
	 * only the first load and manual refreshes show one.
	 */
	private boolean mIsShowLoading = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyt_view);
		activity = this;
		// Both extras must be non-empty; otherwise the screen shows an error, returns
		// RESULT_CANCELED and finishes without loading.
		meetingId = getIntent().getStringExtra("meetingId");
		meetingState = getIntent().getStringExtra("meetingState");
		if(meetingId == null || meetingId.equals("") || meetingState == null || meetingState.equals("")){
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 1);
			HytViewActivity.this.setResult(RESULT_CANCELED);
			activity.finish();
		} else{
			// Views are bound before the first detail request so that its onPostExecute can fill
			// them.
			initView();
			client = new HytClient();
			new MeetViewAsync().execute("");
		}
		//会议未结束时定时刷新会议详情
		if(StringHelper.isNotBlank(meetingState)){
			// An ended meeting (state "2") gets no polling; otherwise the task first runs after 60
			// s and then every 20 s until cleanTimerTask cancels it.
			if(!meetingState.equals("2")){
				timer.schedule(task, 60000, 20000);
			}
		}
		
	}

	private void initView() {
		initCommonTopOptBar(new String[] { "会议详情" },
				null, false, true);
		// The right button of the top bar opens the add-people context menu through
		// registerForContextMenu rather than a click listener.
		commonTopOptRightBtn.setBackgroundResource(R.drawable.meetingpass_addpeople_bg);
		registerForContextMenu(commonTopOptRightBtn);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		meetpassTheme = (TextView)findViewById(R.id.meetingpass_view_title);
		meetPasswordTv = (TextView)findViewById(R.id.hyt_view_meeting_password_tv);
		meetingComeNumberTv = (TextView)findViewById(R.id.hyt_view_come_number_tv);
		meetNoTv = (TextView)findViewById(R.id.hyt_view_meetingno_tv);
		meetingHostTV = (TextView)findViewById(R.id.meeting_host_tv);
		meetpassStartTime = (TextView)findViewById(R.id.meetingpass_view_start_time);
		meetpassEndTime = (TextView)findViewById(R.id.meetingpass_view_end_time);
		meetingpassJoinerLL = (LinearLayout)findViewById(R.id.meetingpass_joiner_list_ll);
		meetingPeopleChooseBtn = (Button)findViewById(R.id.meetingpass_view_joiner_btn);
		meetingpassEndBtn = (Button)findViewById(R.id.meetingpass_end);
		meetingpassAgainApplyBtn = (Button)findViewById(R.id.meetingpass_again_submit);
		meetingUserRefreshIV = (ImageView)findViewById(R.id.meetingpass_refresh);
		initViewState(meetingState);
		//添加人员列表
		meetingpassSelectPeopleLayout = (LinearLayout)findViewById(R.id.meetingpass_view_add_person_ll);
		mPersonListView = (ListView) findViewById(R.id.meetingpass_view_person_listview);
		// The adapter shows mPersonList and calls the delete callback below with a row position.
		mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList,  delete);
		mPersonListView.setAdapter(mAdapter);
		// The ListView height is recomputed from its children whenever the list changes, here and
		// after each add.
		ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
	}

	//会议状态：0未开始，1已召开，2已结束
	private void initViewState(String state)
	{
		// Button visibility depends on meetingState: adding, ending and refreshing are offered
		// only while the call is running ("1"), re-applying only after it has ended ("2"), and "0"
		// or any other value hides all four controls.
		if(meetingState.equals("0")){  //未开始-- 隐藏右上角添加人员按钮
			commonTopOptRightBtn.setVisibility(View.GONE);
			meetingpassEndBtn.setVisibility(View.GONE);
			meetingpassAgainApplyBtn.setVisibility(View.GONE);
			meetingUserRefreshIV.setVisibility(View.GONE);
		} else if(meetingState.equals("1")){  //已召开 --显示右上角添加人员按钮
			commonTopOptRightBtn.setVisibility(View.VISIBLE);
			meetingpassEndBtn.setVisibility(View.VISIBLE);
			meetingpassAgainApplyBtn.setVisibility(View.GONE);
			meetingUserRefreshIV.setVisibility(View.VISIBLE);
		} else if(meetingState.equals("2")){  //已结束 --隐藏右上角添加人员按钮
			commonTopOptRightBtn.setVisibility(View.GONE);
			meetingpassEndBtn.setVisibility(View.GONE);
			meetingpassAgainApplyBtn.setVisibility(View.VISIBLE);
			meetingUserRefreshIV.setVisibility(View.GONE);
		} else {
			commonTopOptRightBtn.setVisibility(View.GONE);
			meetingpassEndBtn.setVisibility(View.GONE);
			meetingpassAgainApplyBtn.setVisibility(View.GONE);
			meetingUserRefreshIV.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void forClick(View v) {
		// The add, refresh and end buttons need a network connection; without one they only show a
		// toast.
		switch (v.getId()) {
		case R.id.meetingpass_view_joiner_btn: // 添加人员
			if (!NetworkHelper.isConnected(this)) {
				showToast(activity, "当前网络不可用！", Constants.TOAST_TYPE.INFO, 1);
				break;
			}
			if (showSet == null || phoneMap == null) {
				break;
			} else {
				// Both strings are built from the same showSet and phoneMap; addCallAsync sends
				// participant.
				userList = dealPerson();
				participant = dealParticipantPerson();
				// Example: with a cap of 120 and 100 current participants, 19 picks give 119 and
				// the add goes ahead; 20 picks give 120 and the limit dialog is built instead.
				if ( Integer.parseInt(meetingPassMaxNum) > ((meetingpassNextList.size() + showSet.size()) )) {
					new addCallAsync().execute("");
				} else {
					final AlertDialog dialog = new AlertDialog(this);
					dialog.setTitle("提示").setIcon(R.drawable.common_tips)
							.setMsg("添加人数超过上限" + meetingPassMaxNum + "!")
							.setMiddleBtnText("确定")
							.setMiddleBtnListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
				}
			}
			break;
			
		case R.id.meetingpass_refresh:  //刷新按钮
			if (!NetworkHelper.isConnected(this)) {
				showToast(activity, "当前网络不可用！", Constants.TOAST_TYPE.INFO, 1);
				break;
			}
			// Setting the flag makes this refresh show the progress dialog.
			mIsShowLoading = true;
			new MeetViewAsync().execute("");
			break;
		case R.id.meetingpass_end:  //结束会议
			if (!NetworkHelper.isConnected(this)) {
				showToast(activity, "当前网络不可用！", Constants.TOAST_TYPE.INFO, 1);
				break;
			}
			// On success endMeetingAsync leaves the screen through back().
			new endMeetingAsync().execute("");
			break;
		case R.id.meetingpass_again_submit: //再次发起
			//拼接主持人
			StringBuffer hoster = new StringBuffer();	
			if(StringHelper.isNotBlank(meetingHost)){
				// The apply screen expects "name(number)". Example: "5551234(Host)" has its last
				// "(" at index 7, giving number "5551234" and name "Host", which are sent as
				// "Host(5551234)". Without a "(" the text is passed as it is, and a blank host
				// gives an empty string.
				int index = meetingHost.lastIndexOf("(");
				if(index != -1){
					String hostNumber = meetingHost.substring(0, index);
					String hostName = meetingHost.substring(index + 1, meetingHost.length() - 1);
					hoster.append(hostName).append("(").append(hostNumber).append(")");
				} else {
					hoster = hoster.append(meetingHost);
				}
			}
			Bundle bundle = new Bundle();
			// The current participant list travels as a Serializable extra so the new application
			// starts with the same people; this screen then finishes.
			bundle.putSerializable("userList", (Serializable) meetingpassList);
			Intent intent = new Intent(activity, HytApplyActivity.class);
			intent.putExtra("meetingHost", hoster.toString());
			intent.putExtra("theme", meetingPasstheme);
			intent.putExtras(bundle);
			startActivity(intent);
			HytViewActivity.this.finish();
			break;
		
		default:
			break;
		}
	}
	
	//处理联系人添加时将 姓名(电话)  拆分为 姓名，和电话号码
	private String dealPerson() {
		// Turns each pending selection into "name,phone;", taking the text before the last "(" as
		// the name and phoneMap for the number. Example: "Name(13912345678)" becomes
		// "Name,13912345678;", and a manual entry "13912345678" with no "(" becomes
		// "13912345678;". An exception ends the loop and returns what was built so far.
		StringBuffer attendUsers = new StringBuffer();
		try {
			for (Iterator it = showSet.iterator(); it.hasNext();) {
				String users = it.next().toString();
				if (StringHelper.isNotBlank(users)) {
					int index = users.lastIndexOf("(");
					String userName = "";
					if (index != -1) {
						userName = users.substring(0, index).trim();
					}
					String userPhone = phoneMap.get(users).trim();
					if (userPhone.equals(Cache.USER_PHONE)){
					}
					if (StringHelper.isNotBlank(userPhone)) {
						if (StringHelper.isNotBlank(userName)) {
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
	
	private String dealParticipantPerson() {
		// Same walk as dealPerson, but it yields the form addCallAsync sends: "13912345678(Name),"
		// or "13912345678," when there is no name, with a comma after every entry, including the
		// last.
		StringBuffer attendUsers = new StringBuffer();
		try {
			for (Iterator it = showSet.iterator(); it.hasNext();) {
				String users = it.next().toString();
				if (StringHelper.isNotBlank(users)) {
					int index = users.lastIndexOf("(");
					String userName = "";
					if (index != -1) {
						userName = users.substring(0, index).trim();
					}
					String userPhone = phoneMap.get(users).trim();
					if (userPhone.equals(Cache.USER_PHONE)){
					}
					if (StringHelper.isNotBlank(userPhone)) {
						if (StringHelper.isNotBlank(userName)) {
							attendUsers.append(userPhone).append("(").append(userName).append(")").append(",");
						}else {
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
	
	
	private List<String> dealPersonList() {
		// Collects the non-blank phone numbers of the current participants, in list order.
		List<String> attendUsers = new ArrayList<String>();
		try {
			meetingpassNextList.iterator();
			for(int i=0;i<meetingpassNextList.size();i++){
				MeetingPassListInfo users = meetingpassNextList.get(i);
				String userPhone = users.getMeetpassPhoneNum();
				if (StringHelper.isNotBlank(userPhone)) {
					attendUsers.add(userPhone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attendUsers;
	}
	
	/**
	 * Adds one inflated row per participant to the given layout; callers clear the layout first,
	 * so repeated refreshes do not stack rows. The loop sits inside one try, so an exception in
	 * any row stops the rows after it.
	 */
	@SuppressLint("NewApi")
	protected void setMeetingPassRowView(LinearLayout layout,Context context, List<MeetingPassListInfo> meetingPassList) {
		if (meetingPassList != null) {
			try {
				LayoutInflater mInflater = LayoutInflater.from(context);
				for (Iterator it = meetingPassList.iterator(); it.hasNext();) {
					final MeetingPassListInfo mpi = (MeetingPassListInfo) it.next();
					final String speakState = mpi.getSpeakState();
					final String name = mpi.getMeetpassName();
					final String number = mpi.getMeetpassPhoneNum();
					final String isonline = mpi.getIsOnline();
					final String userid = mpi.getMeetpassId();

					View view = mInflater.inflate(R.layout.meetingpass_joiner_list_item, null);
	
					TextView mIsOnlineTv = (TextView)view.findViewById(R.id.meetingpass_joiner_list_isonline);
					TextView mUserNameTv = (TextView)view.findViewById(R.id.meetingpass_joiner_list_name);
					TextView mNumberTv = (TextView)view.findViewById(R.id.meetingpass_joiner_list_number);
					
					Button mStopBt = (Button)view.findViewById(R.id.meetingpass_joiner_btn_stop);
					Button mDeleteBt = (Button)view.findViewById(R.id.meetingpass_joiner_btn_delete);
					// The label names the action it will send: "发言" sends allow and then shows
					// "禁言"; otherwise deny is sent and the label becomes "发言". The label flips at
					// once, before the server answers.
					mStopBt.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							Button b = (Button)v;
							String id = v.getTag(R.id.tag_first).toString();
							String state = v.getTag(R.id.tag_second).toString();
							if(b.getText().equals("发言")){
								new stopSpeakAsync().execute(new String[] {"allow", number, userid});
								b.setText("禁言");
							}else{
								new stopSpeakAsync().execute(new String[] {"deny", number, userid});
								b.setText("发言");
							}
						}
					});
					// Captured so the remove confirmation can hide this row's speak button.
					final Button stopBtn = mStopBt;
					mDeleteBt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Button b = (Button)v;
							String tag = (String)v.getTag();
							// Only a button reading "移除" asks for confirmation; after a removal it
							// reads "已移除" and is disabled, so the removal cannot run twice.
							if(b.getText().equals("移除")){
								final AlertDialog dialog = new AlertDialog(HytViewActivity.this);
								dialog.setTitle("控制移除确认").setIcon(R.drawable.common_tips)
								.setMsg("你确认要移除吗?")
								.setLeftBtnText("确定")
								.setRightBtnText("取消")
								.setLeftBtnListener(new View.OnClickListener() {
							    	@Override
							    	public void onClick(View v) {
							    		// The request runs in the background, and the row is
							    		// marked removed right away without waiting for the
							    		// result.
							    		new deleteMailAsync().execute(new String[] {number,userid});
							    		dialog.dismiss();
										b.setText("已移除");
										b.setEnabled(false);
										stopBtn.setVisibility(View.GONE);
										b.setTextColor(getResources().getColor(R.color.meetingPassIsNotOnlineTextColor));
							    	}
							    	})
							    	.setRightBtnListener(new View.OnClickListener() {
							    		@Override
							    		public void onClick(View v) {
							    		   dialog.dismiss();
							    		}
							    	});
							}
						}
					});
					
					mUserNameTv.setText(name);
					mNumberTv.setText(number);
						
						// Row controls appear only while the meeting runs and the participant is
						// online with a participant id; offline rows show "离线" and keep their
						// space because the buttons are INVISIBLE rather than GONE.
						if(meetingState.equals("1")){
							if(isonline.equals("在线") && StringHelper.isNotBlank(userid)){
								mDeleteBt.setText("移除");
								mDeleteBt.setClickable(true);
								mStopBt.setVisibility(View.VISIBLE);
								mDeleteBt.setVisibility(View.VISIBLE);
								mStopBt.setTag(R.id.tag_first, userid);
								mStopBt.setTag(R.id.tag_second, speakState);
								mDeleteBt.setTag(userid);
								// SPEAK_STATE "0" shows the mute action; any other value shows the
								// speak action.
								if(speakState.equals("0")){
									mStopBt.setText("禁言");
								}  else {
									mStopBt.setText("发言");
								}							
								mIsOnlineTv.setText(isonline);
								mIsOnlineTv.setTextColor(getResources().getColor(R.color.meetingPassIsOnlineTextColor));
							} else{
								mStopBt.setVisibility(View.INVISIBLE);
								mDeleteBt.setVisibility(View.INVISIBLE);
								mDeleteBt.setClickable(false);
								mDeleteBt.setTextColor(getResources().getColor(R.color.meetingPassIsNotOnlineTextColor));
								mIsOnlineTv.setText("离线");
								mIsOnlineTv.setTextColor(getResources().getColor(R.color.meetingPassIsNotOnlineTextColor));
							}
						} else {
							mStopBt.setVisibility(View.INVISIBLE);
							mDeleteBt.setVisibility(View.INVISIBLE);
						}
					layout.addView(view, LP_FW);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	private OnClickDeleteInterface delete =new OnClickDeleteInterface() {		
		@Override
		public void delete(int pos) {
			// Looks up the label by position, then removes it by value from all three selection
			// structures so they stay parallel; the panel is hidden once nothing is left.
			String s = mPersonList.get(pos);
			showSet.remove(s);
			mPersonList.remove(s);
			phoneMap.remove(s);
			mAdapter.notifyDataSetChanged();
			if(mPersonList == null || (mPersonList != null && mPersonList.size() < 1)){
				meetingpassSelectPeopleLayout.setVisibility(View.GONE);
			}
		}
	};
		
	@Override
	public void onBackPressed() {
		back();
	}
	
	private void back(){
		// The posted runnable runs on the main thread after this method returns and cancels the
		// refresh timer; in the meantime the list screen is started with CLEAR_TOP, the meeting id
		// and state "1", and this activity finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				HytViewActivity.this.cleanTimerTask();
				HytViewActivity.this.finish();
			}
		});
		Intent intent = new Intent();
		intent.setClass(activity, HytListActivity.class);
		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("meetingId", meetingId);
		intent.putExtra("meetingState", "1");
		startActivity(intent);
		activity.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling so the timer thread no longer fetches details after the screen is gone;
		// cleanTimerTask can be called again after back() without effect.
		this.cleanTimerTask();
	}

	/**
	 * 添加人员弹出菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 to 3 choose the source of new people in onContextItemSelected; item 4 only
		// closes the menu.
		menu.add(0, 1, 1, "手动输入");
		menu.add(0, 2, 1, "单位通讯录");
		menu.add(0, 3, 2, "本机通讯录");
		menu.add(0, 4, 3, "取消");
	}
	
	/**
	 * 弹出菜单监听事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Manual entry receives the current count and all labels joined with trailing commas, for
		// example "A(1),B(2),"; its result returns under REQUEST_HAND_USER.
		switch (item.getItemId()) {
		case 1:
			String str = "";
			for (Iterator it = showSet.iterator(); it.hasNext(); ) {
				str = str + it.next().toString() + ",";
            }
			this.intent = new Intent(activity, ECPApplyInputPersonActivity.class);
			this.intent.putExtra("size", showSet.size());
			this.intent.putExtra("str", str);
			// 清空原先已选择的单位通讯录人员
			Cache.conUnitSel.clear();
			activity.startActivityForResult(this.intent, REQUEST_HAND_USER);
			break;
		case 2:
			// Passes this screen's unit choices and nameIds to base-class helpers before opening
			// the directory picker, whose result returns under REQUEST_UNIT_USER.
			copyMapData(conUnitSel, Cache.conUnitSel, false);
			this.addUserToCacheByUserId(nameIds);
			this.intent = new Intent(activity, ConDeptSelActivity.class);
			activity.startActivityForResult(this.intent, REQUEST_UNIT_USER);
			break;
		case 3:
			// Opens the system contact picker; the chosen contact's URI returns under
			// REQUEST_PERSON_USER.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// 清空原先已选择的单位通讯录人员
			Cache.conUnitSel.clear();
			startActivityForResult(intent, REQUEST_PERSON_USER);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	// 获取选中单位联系人结果
	private class InitSelPerson extends
			AsyncTask<String, Integer, Boolean> {
		/**
		 * Turns the unit-directory people in conPerSel into new selections. doInBackground checks
		 * each contact and builds parallel comma lists, and onPostExecute merges them into the
		 * three selection structures and reports rejected entries. With conPerSel empty, it
		 * returns false and onPostExecute does nothing.
		 */
		StringBuffer users;
		StringBuffer phones;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			phones = new StringBuffer();
			users = new StringBuffer();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				names = "";
				namePhones = "";
				if (!conPerSel.isEmpty()) {
					String orgId = "";
					String str = "";
					// Current labels joined by commas; a contact whose phone appears anywhere in
					// this text counts as already added.
					for (Iterator it = showSet.iterator(); it.hasNext(); ) {
						str = str + it.next().toString() + ",";
		            }
					
					skipNames = new StringBuilder("您选择的以下人员：");
					// 获取选中单位联系人
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel.entrySet()) {
						orgId = c.getKey();
						for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
							// A phone is taken when it is non-empty, not yet present and matches
							// either pattern. The first is an 11-digit mobile starting 13, 15 (but
							// not 154), 17 or 18. The second is a landline: 0 then 10 and eight
							// digits, 0 then 2 and a digit other than 6 and eight digits, or 0
							// then 3 to 9 and nine or ten digits. Accepted contacts are labelled
							// with getDeptName and the phone.
							if(!(cc.getValue().getPhone()).equals("") && str.indexOf(cc.getValue().getPhone())<0
									&& ((cc.getValue().getPhone()).matches("((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}")
									||cc.getValue().getPhone().matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))"))){
								phones.append(cc.getValue().getPhone()).append(",");
								users.append(cc.getValue().getDeptName()+"("+cc.getValue().getPhone()+")").append(",");
							}else if((cc.getValue().getPhone()).equals("") || (cc.getValue().getPhone()).equals("lead")){
								skipNames.append(cc.getValue().getDeptName()).append("没有电话号码！");
							}else if(str.indexOf(cc.getValue().getPhone())>-1){
								skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone()).append(")").append("已经存在！");
							}else{
								skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone()).append(")").append("不是正确的手机或固话！");
							}
						}
					}
					// The trailing comma is cut so that splitting later yields no empty last
					// element; for example "111,222," becomes "111,222".
					if (phones.length() > 0) {
						names = users.toString();
						namePhones = phones.toString();
						names = names.substring(0, names.lastIndexOf(","));
						namePhones = namePhones.substring(0, namePhones.lastIndexOf(","));
					}
					// Returns true whenever conPerSel had entries, even if all of them were
					// rejected, so the rejection dialog can still show.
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
				// Labels and numbers are split at matching comma positions and paired by index,
				// label i with number i.
				if (phones.length() > 0) {
					String[] show = names.split(",");
					String[] phone = namePhones.split(",");
					for (String s : show) {
						String phoneTemp = phone[i++];
						showSet.add(s);
						phoneMap.put(s, phoneTemp);
					}
					// mPersonList is rebuilt from showSet rather than appended to, so the adapter
					// copy keeps showSet's order.
					mPersonList.clear();
					for (Iterator it = showSet.iterator(); it.hasNext(); ) {
						mPersonList.add(it.next().toString());
		            }
					meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
				}
				if(!ss.endsWith("：")){
					final AlertDialog alert = new AlertDialog(activity);
					alert.setTitle("提示").setIcon(R.drawable.common_tips).setMsg(ss)
					.setLeftBtnText("确定")
					.setLeftBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alert.dismiss();
						}
					});
				}
				// Reset so that a later run starts with only the prefix.
				skipNames = new StringBuilder("您选择的以下人员：");
			}
		}
	}
	// 处理选择人员的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled pickers are ignored; each case only adds to the pending selections and sends
		// nothing to the server.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_UNIT_USER:
				// 单位通讯录
				conUnitSel.clear();
				conPerSel.clear();
				conUnitSel.putAll(Cache.conUnitSel);
				if (!conUnitSel.isEmpty()) {
					String orgId = "";
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conUnitSel.entrySet()) {
						orgId = c.getKey();
						for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
							getUserIdAndNameByDeptId(orgId,cc.getValue().getDeptCode());
						}
					}
				}
				conPerSel.putAll(Cache.conPersonSel);
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				int size = 0;
				for (Map.Entry<String, LinkedHashMap<String, Contact>> c: conPerSel.entrySet()) {
					size += c.getValue().size();
				}
				new InitSelPerson().execute("");
				break;
			case REQUEST_PERSON_USER:
				String str = "";
				Uri contactData = data.getData();
				// The picked contact's name and id come from the first row, and all of the
				// contact's phone numbers are read and joined. Only the first number is used for
				// the label, the check and phoneMap; for example, numbers 111 and 222 give
				// "Name(111)".
				Cursor c = managedQuery(contactData, null, null, null, null);
				String name = "";
				String phoneNumber = "";
				if (c.moveToFirst()) {
					name = c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String hasPhone = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String contactId = c
							.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					// HAS_PHONE_NUMBER is "1" when the contact has numbers; otherwise name is
					// cleared so nothing is added, and a toast explains why.
					if (hasPhone.equalsIgnoreCase("1")) {
						hasPhone = "true";
					} else {
						hasPhone = "false";
					}
					if (Boolean.parseBoolean(hasPhone)) {
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[] { contactId }, null);
						while (phones.moveToNext()) {
							phoneNumber += phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
									+ ",";
						}
						phones.close();
						phoneNumber = phoneNumber.substring(0,phoneNumber.length() - 1);
						name = name + "(" + phoneNumber.split(",")[0] + ")";
					} else {
						name = "";
						showToast(activity, "该人员电话号码为空! ", TOAST_TYPE.INFO, 0);
					}
				}
				if (name != null && !name.equals("")) {
					int n = 0;
					skipNames = new StringBuilder("您选择的以下人员：");
					str = skipNames.toString();
					// The first number must pass the same mobile or landline patterns as in
					// InitSelPerson, and it must not already appear in the joined labels.
					if (phoneNumber.split(",")[0].matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")
							||phoneNumber.split(",")[0].matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {
						for (Iterator it = showSet.iterator(); it
								.hasNext();) {
							str = str + it.next().toString() + ",";
						}
						// The duplicate check searches the joined selections for the first
						// number, the one stored with each selection.
						n =  str.indexOf(phoneNumber.split(",")[0]);
						if(n>-1){
							final AlertDialog alert = new AlertDialog(activity);
							alert.setTitle("提示").setIcon(R.drawable.common_tips)
							.setMsg(name+"已经存在！").setLeftBtnText("确定")
							.setLeftBtnListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									alert.dismiss();
								}
							});
						}else{
							// The label and the first number are stored together, and mPersonList
							// is rebuilt from showSet as in the other paths.
							showSet.add(name);
							phoneMap.put(name, phoneNumber.split(",")[0]);
							mPersonList.clear();
							for (Iterator it = showSet.iterator(); it.hasNext(); ) {
								mPersonList.add(it.next().toString());
				            }
							meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
							ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
						}
					}else{
						// The message keeps the fixed prefix followed by the rejected label.
						str = str + name + "不是手机或固话!";
						final AlertDialog alert = new AlertDialog(activity);
						alert.setTitle("提示").setIcon(R.drawable.common_tips)
						.setMsg(str).setLeftBtnText("确定")
						.setLeftBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								alert.dismiss();
							}
						});
					}
				}
				break;
			case REQUEST_HAND_USER:
				// Each manual entry is stored as both label and number, so dealPerson finds no "("
				// and sends the number alone.
				String[] arr_phones = data.getStringArrayExtra("result");
				// 将已经选择的人员加入到集合中
				for (String s : arr_phones) {
					showSet.add(s);
					phoneMap.put(s, s);
				}
				mPersonList.clear();
				for (Iterator it = showSet.iterator(); it.hasNext(); ) {
					mPersonList.add(it.next().toString());
	            }
				meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
				break;
			}
		}
	}
	
	// 获取会议详情
	private class MeetViewAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Fetches the meeting details, then in onPostExecute replaces every shown field and
		 * participant row from resInfo. Any exception while applying them shows a failure toast,
		 * and the progress dialog is always dismissed.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mIsShowLoading){
				HytViewActivity.this.progressDialog = CustomProgressDialog.show(HytViewActivity.this.activity, "", "正在获取会议详情,请稍候...");
				mIsShowLoading = false;
			}
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Success means a non-null reply whose getSuccess() is 0; any other reply or an
				// exception returns false.
				resInfo = client.getMeetingPassDetail(meetingId);
				if (resInfo != null && resInfo.getSuccess() == 0)
					return true;
			} catch (Exception e) {
                e.printStackTrace();
            }
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result != null && result) {
					// Both lists are emptied first; after the first refresh they are the same list
					// object.
					if (meetingpassList.size() != 0) {
						meetingpassList.clear();
					}
					if (meetingpassNextList.size() != 0) {
						meetingpassNextList.clear();
					}
					meetingNo = resInfo.getString("MEET_NO") == null ? "" : resInfo.getString("MEET_NO");
					meetPassword = resInfo.getString("MEET_PWD") == null ? "" : resInfo.getString("MEET_PWD");
					meetingPasstheme = resInfo.getString("MEET_TITLE") == null ? "" : resInfo.getString("MEET_TITLE");
					meetingHost = resInfo.getString("HOSTER") == null ? "" : resInfo.getString("HOSTER");
					;
					meetingStartTime = resInfo.getString("START_TIME") == null ? "" : resInfo.getString("START_TIME");
					meetingEndTime = resInfo.getString("END_TIME") == null ? "" : resInfo.getString("END_TIME");
					// The new MEET_STATE replaces the launch state and drives the buttons and row
					// controls.
					meetingState = resInfo.getString("MEET_STATE") == null ? "" : resInfo.getString("MEET_STATE");
					// 会议状态：0未开始，1已召开，2已结束
					initViewState(meetingState);
					meetpassTheme.setText(meetingPasstheme);
					meetingHostTV.setText(meetingHost);
					// Blank values leave the previous text on screen instead of clearing it.
					if (StringHelper.isNotBlank(meetingNo)) {
						meetNoTv.setText(meetingNo);
					}
					if (StringHelper.isNotBlank(meetPassword)) {
						meetPasswordTv.setText(meetPassword);
					}
					if (StringHelper.isNotBlank(meetingStartTime)) {
						meetpassStartTime.setText(meetingStartTime);
					}
					if (StringHelper.isNotBlank(meetingEndTime)) {
						meetpassEndTime.setText(meetingEndTime);
					}
					List<Map<String, String>> ls = resInfo.getList("USERS");
					if(meetingpassUserPhone != null && meetingpassUserPhone.size() > 0){
						meetingpassUserPhone.clear();
					}
					if (ls != null) {
						for (int i = 0; i < ls.size(); i++) {
							final String userPhone = ls.get(i).get("USER_PHONE");
							String joinState = ls.get(i).get("JOIN_STATE");
							// 防止重复加入相同的手机号码
							if(!meetingpassUserPhone.contains(userPhone)){
								MeetingPassListInfo mpl = new MeetingPassListInfo();
								mpl.setMeetpassId(ls.get(i).get("PARTICIPANT_ID"));
								mpl.setSpeakState(ls.get(i).get("SPEAK_STATE"));
								mpl.setMeetpassName(ls.get(i).get("USER_NAME") == null ? ls.get(i).get("USER_PHONE") : ls.get(i).get("USER_NAME"));
								mpl.setMeetpassPhoneNum(ls.get(i).get("USER_PHONE"));
								// JOIN_STATE 加入会议状态 0：不在线 1：在线
								if (joinState.equals("0")) {
									mpl.setIsOnline("离线");
								} else {
									mpl.setIsOnline(joinState.equals("1") ? "在线" : "离线");
								}
								meetingpassList.add(mpl);
								meetingpassUserPhone.add(userPhone);// 记录手机号防止重复
							}
						}
					}
					// From here on both fields point at one list, which the add limit counts.
					meetingpassNextList = meetingpassList;
					// 移除子视图,添加刷新后的列表
					meetingpassJoinerLL.removeAllViews();
					if (meetingpassList != null && meetingpassList.size() > 0) {
						setMeetingPassRowView(meetingpassJoinerLL,HytViewActivity.this,meetingpassList);
					}
					// State "0" means the meeting has not started, so a toast tells the user about
					// the incoming call.
					if(meetingState.equals("0")){
						showToast(activity, "您将收到来自01000000000的电话会议,接入后等待其他人进入会议!", TOAST_TYPE.INFO, 1);
					}
				} else {
					// The server's message takes priority; failing that, a message already in msg
					// is kept, and only a blank msg gets the default text.
					if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "获取会议详情失败!";
					}
					showToast(activity, msg, TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取会议详情失败!", TOAST_TYPE.ALERT, 1);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * The task polls the details on the timer thread and passes the result to handler with what
	 * set to 1. The reply travels through the shared resInfo, so a fetch that throws still sends
	 * the message, and the handler re-reads whatever resInfo then holds.
	 */
	Timer timer =new Timer();
	// 定时刷新会议详情
	TimerTask task=new TimerTask() {  
		@Override
		public void run() {
			try {
				resInfo = client.getMeetingPassDetail(meetingId);
			} catch (Exception e) {
                e.printStackTrace();
            }
			Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
		}
	};
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views. It repeats MeetViewAsync's apply steps without the progress dialog, the failure toast
	 * or the state "0" toast.
	 */
	Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A failed or missing reply leaves the screen as it was.
                if (resInfo != null&& resInfo.getSuccess() == 0){
                	if (meetingpassList.size() != 0) {
						meetingpassList.clear();
					}
					if (meetingpassNextList.size() != 0) {
						meetingpassNextList.clear();
					}
					meetingNo = resInfo.getString("MEET_NO") == null ? "" : resInfo.getString("MEET_NO");
					meetPassword = resInfo.getString("MEET_PWD") == null ? "" : resInfo.getString("MEET_PWD");
					meetingPasstheme = resInfo.getString("MEET_TITLE") == null ? "" : resInfo.getString("MEET_TITLE");
					meetingHost = resInfo.getString("HOSTER") == null ? "" : resInfo.getString("HOSTER");
					;
					meetingStartTime = resInfo.getString("START_TIME") == null ? "" : resInfo.getString("START_TIME");
					meetingEndTime = resInfo.getString("END_TIME") == null ? "" : resInfo.getString("END_TIME");
					meetingState = resInfo.getString("MEET_STATE") == null ? "" : resInfo.getString("MEET_STATE");
					// 会议状态：0未开始，1已召开，2已结束
					initViewState(meetingState);
					meetpassTheme.setText(meetingPasstheme);
					meetingHostTV.setText(meetingHost);
					if (StringHelper.isNotBlank(meetingNo)) {
						meetNoTv.setText(meetingNo);
					}
					if (StringHelper.isNotBlank(meetPassword)) {
						meetPasswordTv.setText(meetPassword);
					}
					if (StringHelper.isNotBlank(meetingStartTime)) {
						meetpassStartTime.setText(meetingStartTime);
					}
					if (StringHelper.isNotBlank(meetingEndTime)) {
						meetpassEndTime.setText(meetingEndTime);
					}
					List<Map<String, String>> ls = resInfo.getList("USERS");
					if(meetingpassUserPhone != null && meetingpassUserPhone.size() > 0){
						meetingpassUserPhone.clear();
					}
					if (ls != null) {
						for (int i = 0; i < ls.size(); i++) {
							final String userPhone = ls.get(i).get("USER_PHONE");
							String joinState = ls.get(i).get("JOIN_STATE");
							// 防止重复加入相同的手机号码
							if(!meetingpassUserPhone.contains(userPhone)){
								MeetingPassListInfo mpl = new MeetingPassListInfo();
								mpl.setMeetpassId(ls.get(i).get("PARTICIPANT_ID"));
								mpl.setSpeakState(ls.get(i).get("SPEAK_STATE"));
								mpl.setMeetpassName(ls.get(i).get("USER_NAME") == null ? ls.get(i).get("USER_PHONE") : ls.get(i).get("USER_NAME"));
								mpl.setMeetpassPhoneNum(ls.get(i).get("USER_PHONE"));
								// JOIN_STATE 加入会议状态 0：不在线 1：在线
								if (joinState.equals("0")) {
									mpl.setIsOnline("离线");
								} else {
									mpl.setIsOnline(joinState.equals("1") ? "在线" : "离线");
								}
								meetingpassList.add(mpl);
								meetingpassUserPhone.add(userPhone);// 记录手机号防止重复
							}
						}
					}
					meetingpassNextList = meetingpassList;
					// 移除子视图,添加刷新后的列表
					meetingpassJoinerLL.removeAllViews();
					if (meetingpassList != null && meetingpassList.size() > 0) {
						setMeetingPassRowView(meetingpassJoinerLL,HytViewActivity.this,meetingpassList);
					}
                }
            }
            super.handleMessage(msg);
        }
    };
    
	// 移除参会人员
	private class deleteMailAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Removes one participant: the params are the row's phone and participant id, sent
		 * together with meetingNo. The result is shown as a toast, and an empty server message is
		 * replaced by the default text.
		 */
		@Override
		protected void onPreExecute() {
			HytViewActivity.this.progressDialog = CustomProgressDialog
					.show(HytViewActivity.this, "", "正在移除,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				resInfo = null;
				resInfo = client.DeleteMeetingUser(meetingNo,params[0],params[1]);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					msg = resInfo.getMsg();
					if (msg.equals("")) {
						msg = "控制移除失败";
					}
				}
			} catch (Exception e) {

				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result.booleanValue()) {
					showToast(activity, "控制移除成功!", TOAST_TYPE.INFO, 0);
				} else {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
			} finally {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}
		}
	}
	
	
	// 禁言/发言
	private class stopSpeakAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Sends allow or deny for one participant; the params are, in order, the action, the phone
		 * and the participant id, and meetingNo is sent with them.
		 */
		@Override
		protected void onPreExecute() {
			HytViewActivity.this.progressDialog = CustomProgressDialog
					.show(HytViewActivity.this, "", "正在操作,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				resInfo = null;
				resInfo = client.stopSpeak(meetingNo,params[0],params[1],params[2]);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					msg = resInfo.getMsg();
					if (msg.equals("")) {
						msg = "操作失败";
					}
				}
			} catch (Exception e) {

				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					showToast(activity, "操作成功!", TOAST_TYPE.INFO, 0);
				} else {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
			} finally {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}
		}
	}
	
	
	// 结束会议
	private class endMeetingAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Ends the meeting by id and number; on success the toast is followed by back(), which
		 * returns to the list screen and stops polling.
		 */
		@Override
		protected void onPreExecute() {
			HytViewActivity.this.progressDialog = CustomProgressDialog
					.show(HytViewActivity.this, "", "正在结束,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				resInfo = null;
				resInfo = client.endMeeting(meetingId,meetingNo);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					msg = resInfo.getMsg();
					if (msg.equals("")) {
						msg = "结束会议失败";
					}
				}
			} catch (Exception e) {

				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					showToast(activity, "结束会议成功!", TOAST_TYPE.INFO, 0);
				} else {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
			} finally {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				// Placed in finally after the dismissal, so navigation happens only for a true
				// result and only after the dialog is gone.
				if(result){
					back();
				}
			}
		}
	}
	
	//取消定时器方法
	private void cleanTimerTask(){
		// Cancels and drops both the task and the timer; the null checks let back() and
		// onDestroy() both call it. A cancelled Timer cannot be scheduled again, so polling does
		// not resume on this instance.
		if (task != null) {
		    task.cancel();
		    task  = null;
		}
		if (timer != null) {
		    timer.cancel();
		    timer.purge();
		    timer = null;
		}
	}
	
	// 追加人员
	private class addCallAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Sends the participant string from dealParticipantPerson for this meeting; on success it
		 * clears the pending selections and both caches and hides the panel.
		 */
		@Override
		protected void onPreExecute() {
			HytViewActivity.this.progressDialog = CustomProgressDialog
					.show(HytViewActivity.this, "", "正在添加,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				resInfo = null;
				resInfo = client.addCall(meetingId,participant);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					msg = resInfo.getMsg();
					if (msg.equals("")) {
						msg = "添加人员失败";
					}
				}
			} catch (Exception e) {

				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					showSet.clear();
					phoneMap.clear();
					mPersonList.clear();
					Cache.conUnitSel.clear();
					Cache.conPersonSel.clear();
					mAdapter.notifyDataSetChanged();
					meetingpassSelectPeopleLayout.setVisibility(View.GONE);
					showToast(activity, "添加人员成功!", TOAST_TYPE.INFO, 0);
				} else {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
			} finally {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				// The details are refreshed after every attempt, successful or not; mIsShowLoading
				// has already been reset by then, so this refresh runs without a dialog.
				new MeetViewAsync().execute("");
			}
		}
	}
	
}
