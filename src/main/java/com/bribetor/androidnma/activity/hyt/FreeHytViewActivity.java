/*
 * Displays one conference call, identified by the meetingId and meetingState extras, and lets the
 * user add participants, remove or mute them, end the call, or reapply. MeetViewAsync fetches the
 * details through HytClient into the shared resInfo field. Its onPostExecute copies the header
 * fields and rebuilds the participant rows. A Timer polls the same request and hands each response
 * to handler, which renders it the same way. Candidates picked from the three sources in the
 * context menu are collected in showSet, phoneMap and mPersonList until the add button sends them
 * through addCallAsync. Removing and muting pass meetingNo, so they rely on a refresh having
 * loaded it.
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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.LogUtils;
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
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 会议门详情
 * 
 */
public class FreeHytViewActivity extends BaseActivity {
	/**
	 * Distinct request codes let onActivityResult tell which of the three pickers returned; they
	 * are only compared within this activity.
	 */
	private static final int REQUEST_HAND_USER = 8343;// 手动输入
	private static final int REQUEST_PERSON_USER = 8346;// 本机通讯录
	private static final int REQUEST_UNIT_USER = 8345;// 单位通讯录

	private TextView meetpassTheme;
	private TextView meetNoTv;
	private TextView meetPasswordTv;
	private TextView meetingComeNumberTv;
	private TextView meetingHostTV;
	private TextView meetpassStartTime;
	private TextView meetpassEndTime;

	private Button meetingpassEndBtn;
	private Button meetingpassAgainApplyBtn;
	private ImageView meetingUserRefreshIV;
	private LinearLayout meetingpassJoinerLL;
	private Button meetingPeopleChooseBtn;
	private LinearLayout meetingpassSelectPeopleLayout;
	private String meetingId;
	private String meetingState;
	private String meetingNo;
	private String meetPassword;
	private String meetingHost;
	private String meetingStartTime = "";
	private String meetingEndTime = "";
	private String meetingComeNumber;
	/**
	 * Participant cap, parsed with Integer.parseInt in forClick and compared against current
	 * participants plus pending selections.
	 */
	private String meetingPassMaxNum = "120";

	private HytClient client;
	/**
	 * Rebuilt from the USERS list on every refresh; it is also passed whole to the reapply screen
	 * as the "userList" extra.
	 */
	private List<MeetingPassListInfo> meetingpassList = new ArrayList<MeetingPassListInfo>();
	/**
	 * Message for skipped contacts that always starts with the same prefix; if nothing is appended
	 * it still ends with the full-width colon, which InitSelPerson uses to decide whether to show
	 * a dialog.
	 */
	private StringBuilder skipNames;
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>(); // 单位通讯录分组选中人
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>(); // 本机通讯录分组选中人
	/**
	 * Pending display strings in insertion order, either "name(phone)" or a bare number; being a
	 * List, duplicates are kept out only by the substring checks made before adding.
	 */
	private List showSet = new ArrayList();
	/**
	 * Maps each showSet entry to the number that will be dialled; manual entries map to
	 * themselves.
	 */
	private Map<String, String> phoneMap = new HashMap<String, String>();

	/**
	 * Both strings are rebuilt from showSet when the add button is pressed: userList as
	 * "name,phone;" items, participant as "phone(name)," items; only participant is sent by
	 * addCallAsync.
	 */
	private String userList = "";
	private String participant = "";

	/**
	 * Copy of showSet that backs the adapter; every change to showSet is followed by clearing and
	 * refilling this list and calling notifyDataSetChanged.
	 */
	List<String> mPersonList = new ArrayList();// 选中的人员名字列表
	MeetingpassApplyListAdapter mAdapter;
	ListView mPersonListView;
	/**
	 * names and namePhones are written by InitSelPerson as comma-joined strings whose items
	 * correspond one-to-one.
	 */
	private String names = "";
	private String namePhones;
	private String nameIds = "";

	/**
	 * After each refresh this points to the same list object as meetingpassList, so its size is
	 * the current participant count used by the cap check.
	 */
	private List<MeetingPassListInfo> meetingpassNextList = new ArrayList<MeetingPassListInfo>();
	private List<String> meetingPassUserList = new ArrayList<String>();
	private String meetingPasstheme = "";
	/**
	 * Phones already taken from the current response, used to drop repeated USERS rows with the
	 * same USER_PHONE.
	 */
	private List<String> meetingpassUserPhone = new ArrayList<String>();
	/**
	 * Shows the progress dialog only on the first load and on a manual refresh; MeetViewAsync
	 * clears it, so refreshes started by addCallAsync run silently.
	 */
	private boolean mIsShowLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyt_view);
		activity = this;
		meetingId = this.getIntent().getStringExtra("meetingId");
		meetingState = this.getIntent().getStringExtra("meetingState");
		// Both extras must be non-empty; otherwise the activity toasts, returns RESULT_CANCELED
		// and finishes without building the view.
		if (meetingId != null && !meetingId.equals("") && meetingState != null
				&& !meetingState.equals("")) {
			initView();
			client = new HytClient();
			new MeetViewAsync().execute(new String[] { "" });
		} else {
			showToast(activity, "参数传递错误!", TOAST_TYPE.ALERT, 1);
			this.setResult(RESULT_CANCELED);
			activity.finish();
		}
		// Polling is scheduled unless the state is "2"; Timer.schedule with these arguments first
		// runs after 60 seconds and then every 20 seconds on the timer thread until cleanTimerTask
		// cancels it.
		if (StringHelper.isNotBlank(meetingState)
				&& !meetingState.equals("2")) {
			timer.schedule(task, 60000, 20000);
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 初试化顶部条
		this.initCommonTopOptBar(new String[] { "会议详情" }, null, false, true);
		// registerForContextMenu makes a long press on the top-right button open the picker menu
		// built in onCreateContextMenu.
		this.commonTopOptRightBtn
				.setBackgroundResource(R.drawable.meetingpass_addpeople_bg);
		registerForContextMenu(this.commonTopOptRightBtn);
		// The back text goes through back() so the polling timer is cancelled and the list screen
		// is reopened.
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FreeHytViewActivity.this.back();
			}
		});

		meetpassTheme = (TextView) findViewById(R.id.meetingpass_view_title);// 会议主题
		meetPasswordTv = (TextView) findViewById(R.id.hyt_view_meeting_password_tv);// 会议密码
		meetingComeNumberTv = (TextView) findViewById(R.id.hyt_view_come_number_tv);// 接入号码
		meetNoTv = (TextView) findViewById(R.id.hyt_view_meetingno_tv);// 会议号码
		meetingHostTV = (TextView) findViewById(R.id.meeting_host_tv);// 会议所属人
		meetpassStartTime = (TextView) findViewById(R.id.meetingpass_view_start_time);// 开始时间
		meetpassEndTime = (TextView) findViewById(R.id.meetingpass_view_end_time);// 会议结束时间
		meetingpassJoinerLL = (LinearLayout) findViewById(R.id.meetingpass_joiner_list_ll);// 参会者
		meetingPeopleChooseBtn = (Button) findViewById(R.id.meetingpass_view_joiner_btn);// 添加参会人员按钮
		meetingpassEndBtn = (Button) findViewById(R.id.meetingpass_end);// 结束会议按钮
		meetingpassAgainApplyBtn = (Button) findViewById(R.id.meetingpass_again_submit);// 重新申请按钮
		meetingUserRefreshIV = (ImageView) findViewById(R.id.meetingpass_refresh);// 刷新按钮

		// Must follow the findViewById calls because it changes the visibility of those buttons.
		initViewState(meetingState);

		// 人员选择列表区
		meetingpassSelectPeopleLayout = (LinearLayout) findViewById(R.id.meetingpass_view_add_person_ll);
		mPersonListView = (ListView) findViewById(R.id.meetingpass_view_person_listview);
		// The adapter holds the mPersonList instance itself and the delete callback, so list
		// changes show only after notifyDataSetChanged.
		mAdapter = new MeetingpassApplyListAdapter(activity, mPersonList,
				delete);
		mPersonListView.setAdapter(mAdapter);
		// Sizes the ListView to its rows; it is called again after every change to mPersonList.
		ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
	}

	/**
	 * Reads the meetingState field rather than its parameter; callers pass that same field. "0"
	 * hides every control, "1" shows add, end and refresh, "2" shows only reapply, and any other
	 * value hides all. A null state would throw, which onCreate and the refresh code guard
	 * against.
	 */
	private void initViewState(String state) {
		if (meetingState.equals("0")) {
			// 未开始
			commonTopOptRightBtn.setVisibility(View.GONE);
			meetingpassEndBtn.setVisibility(View.GONE);
			meetingpassAgainApplyBtn.setVisibility(View.GONE);
			meetingUserRefreshIV.setVisibility(View.GONE);
		} else if (meetingState.equals("1")) {
			// 进行中
			commonTopOptRightBtn.setVisibility(View.VISIBLE);
			meetingpassEndBtn.setVisibility(View.VISIBLE);
			meetingpassAgainApplyBtn.setVisibility(View.GONE);
			meetingUserRefreshIV.setVisibility(View.VISIBLE);
		} else if (meetingState.equals("2")) {
			// 已结束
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
		// Handles the add, refresh, end and reapply controls by view id; the first three do
		// nothing but toast when there is no network connection.
		switch (v.getId()) {
		case R.id.meetingpass_view_joiner_btn:
			if (!NetworkHelper.isConnected(this)) {
				showToast(activity, "当前网络不可用！", TOAST_TYPE.INFO, 1);
				break;
			}
			// Both participant strings are built before the cap check. Example with the cap of
			// 120: 100 participants plus 19 pending gives 119, which is below 120, so addCallAsync
			// runs; 100 plus 20 gives 120, which is not below it, so the over-limit dialog is
			// built instead.
			if (showSet != null && phoneMap != null) {
				userList = dealPerson();
				// 此处存入参与人电话是用来处理调用添加接口的时候参数需要的
				participant = dealParticipantPerson();
				// meetingpassList中是服务器端返回的在线人列表也就是刷新后的列表
				if (Integer.parseInt(meetingPassMaxNum) > meetingpassNextList
						.size() + showSet.size()) {
					// 没有二次确认，直接调用添加接口
					new addCallAsync().execute(new String[] { "" });
					break;
				} else {
					// The over-limit dialog only has a dismiss button; nothing is sent and the
					// pending selection stays.
					final AlertDialog dialog = new AlertDialog(this);
					dialog.setTitle("提示").setIcon(R.drawable.common_tips)
							.setMsg("添加人数超过上限" + meetingPassMaxNum + "!")
							.setMiddleBtnText("确定")
							.setMiddleBtnListener(new OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			}
			break;
		case R.id.meetingpass_refresh:
			if (!NetworkHelper.isConnected(this)) {
				showToast(activity, "当前网络不可用！", TOAST_TYPE.INFO, 1);
				break;
			}
			// A manual refresh sets the flag so MeetViewAsync shows its progress dialog again.
			mIsShowLoading = true;
			new MeetViewAsync().execute(new String[] { "" });
			break;
		case R.id.meetingpass_end:
			if (!NetworkHelper.isConnected(this)) {
				showToast(activity, "当前网络不可用！", TOAST_TYPE.INFO, 1);
				break;
			}
			// There is no confirmation step; on success endMeetingAsync calls back().
			new endMeetingAsync().execute(new String[] { "" });
			break;
		case R.id.meetingpass_again_submit: {
			// Reorders the host from "number(name)" to "name(number)". Example "12345(Host)": the
			// last "(" is at index 5, hostNumber is "12345", hostName is substring(6, length-1)
			// which drops the closing bracket, giving "Host(12345)". A host without "(" is copied
			// as is; a blank host gives "".
			StringBuffer hoster = new StringBuffer();
			if (StringHelper.isNotBlank(meetingHost)) {
				int index = meetingHost.lastIndexOf("(");
				if (index != -1) {
					String hostNumber = meetingHost.substring(0, index);
					String hostName = meetingHost.substring(index + 1,
							meetingHost.length() - 1);
					hoster.append(hostName).append("(").append(hostNumber)
							.append(")");
				} else {
					hoster = hoster.append(meetingHost);
				}
			}
			// The participant list from the last refresh travels as a Serializable extra, and this
			// screen finishes so the apply screen replaces it.
			Bundle bundle = new Bundle();
			bundle.putSerializable("userList",
					(Serializable) meetingpassList);
			Intent intent = new Intent(activity, FreeHytApplyActivity.class);
			intent.putExtra("meetingHost", hoster.toString());
			intent.putExtra("theme", meetingPasstheme);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private String dealPerson() {
		StringBuffer attendUsers = new StringBuffer();
		try {
			Iterator it = showSet.iterator();
			while (it.hasNext()) {
				String users = it.next().toString();
				if (StringHelper.isNotBlank(users)) {
					String userName = "";
					int index = users.lastIndexOf("(");
					if (index != -1) {
						userName = users.substring(0, index).trim();
					}
					String userPhone = phoneMap.get(users).trim();
					// 本人号码不做特殊处理
					if (userPhone.equals(Cache.USER_PHONE)) {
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

	/**
	 * Same walk as dealPerson but produces the format addCall receives. Example "Host(139)" mapped
	 * to "139" gives "139(Host),"; a bare number gives "139,". The trailing comma is kept.
	 */
	private String dealParticipantPerson() {
		StringBuffer attendUsers = new StringBuffer();
		try {
			Iterator it = showSet.iterator();
			while (it.hasNext()) {
				String users = it.next().toString();
				if (StringHelper.isNotBlank(users)) {
					String userName = "";
					int index = users.lastIndexOf("(");
					if (index != -1) {
						userName = users.substring(0, index).trim();
					}
					String userPhone = phoneMap.get(users).trim();
					// 本人号码不做特殊处理
					if (userPhone.equals(Cache.USER_PHONE)) {
					}
					if (StringHelper.isNotBlank(userPhone)) {
						if (StringHelper.isNotBlank(userName)) {
							attendUsers.append(userPhone).append("(")
									.append(userName).append(")").append(",");
						} else {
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
	 * Returns the non-blank phone numbers of the current participants, in list order.
	 */
	private List<String> dealPersonList() {
		List<String> attendUsers = new ArrayList<String>();
		try {
			Iterator it = meetingpassNextList.iterator();
			for (int i = 0; i < meetingpassNextList.size(); i++) {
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
	 * 作用：设置参会人员列表
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	protected void setMeetingPassRowView(LinearLayout layout, Context context,
			List<MeetingPassListInfo> meetingPassList) {
		// Appends one inflated row per participant to layout; callers clear the layout first. A
		// null list does nothing, and an exception stops adding further rows.
		if (meetingPassList != null) {
			try {

				LayoutInflater mInflater = LayoutInflater.from(context);
				Iterator<MeetingPassListInfo> it = meetingPassList.iterator();
				while (it.hasNext()) {
					// These finals are captured by the row's click listeners, so each row's
					// buttons act on their own participant.
					final MeetingPassListInfo mpi = it.next();
					final String speakState = mpi.getSpeakState();
					final String name = mpi.getMeetpassName();
					final String number = mpi.getMeetpassPhoneNum();
					final String isonline = mpi.getIsOnline();
					final String userid = mpi.getMeetpassId();
					View view = mInflater.inflate(
							R.layout.meetingpass_joiner_list_item, null);// 参会人员行
					TextView mIsOnlineTv = (TextView) view
							.findViewById(R.id.meetingpass_joiner_list_isonline);
					TextView mUserNameTv = (TextView) view
							.findViewById(R.id.meetingpass_joiner_list_name);
					TextView mNumberTv = (TextView) view
							.findViewById(R.id.meetingpass_joiner_list_number);
					final Button mStopBt = (Button) view
							.findViewById(R.id.meetingpass_joiner_btn_stop);
					final Button mDeleteBt = (Button) view
							.findViewById(R.id.meetingpass_joiner_btn_delete);

					// 增加事件
					mStopBt.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Button b = (Button) v;
							String id = v.getTag(R.id.tag_first).toString();
							String state = v.getTag(R.id.tag_second)
									.toString();
							if (b.getText().equals("发言")) {
								new stopSpeakAsync().execute(new String[] {
										"allow", number, userid });
								b.setText("禁言");

							} else {
								new stopSpeakAsync().execute(new String[] {
										"deny", number, userid });
								b.setText("发言");

							}
						}
					});

					// Lets the remove handler hide this row's mute button once the participant is
					// removed.
					final Button stopBtn = mStopBt;
					mDeleteBt.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							final Button b = (Button) v;
							String id = (String) v.getTag();
							// Acts only while the label is "移除"; after a removal the label changes
							// and the button is disabled, so later clicks do nothing.
							if (b.getText().equals("移除")) {
								// 调用移除方法
								final AlertDialog dialog = new AlertDialog(
										FreeHytViewActivity.this);
								dialog.setTitle("控制移除确认")
										.setIcon(R.drawable.common_tips)
										.setMsg("你确认要移除吗?")
										.setLeftBtnText("确定")
										.setRightBtnText("取消")
										.setLeftBtnListener(
												new OnClickListener() {
													public void onClick(View v) {
														// Sends the participant's number and id, then marks
														// the row removed at once without waiting for the
														// server's answer.
														new deleteMailAsync()
																.execute(new String[] {
																		number,
																		userid });
														dialog.dismiss();
														b.setText("已移除");
														b.setEnabled(false);
														stopBtn
																.setVisibility(View.GONE);
														b.setTextColor(getResources()
																.getColor(
																		R.color.meetingPassIsNotOnlineTextColor));
													}
												});
								dialog.setRightBtnListener(
								new OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							}
						}
					});

					mUserNameTv.setText(name);
					mNumberTv.setText(number);

					// Mute and remove appear only while the meeting state is "1" and the
					// participant is online with a non-blank id; all other rows get INVISIBLE
					// buttons, which keep their layout space.
					if (meetingState.equals("1")) {
						if ((isonline.equals("在线"))
								&& StringHelper.isNotBlank(userid)) {
							// 状态为进行中并且为在线状态
							mDeleteBt.setText("移除");
							mDeleteBt.setClickable(true);
							mStopBt.setVisibility(View.VISIBLE);
							mDeleteBt.setVisibility(View.VISIBLE);
							mStopBt.setTag(R.id.tag_first, userid);
							mStopBt.setTag(R.id.tag_second, speakState);
							mDeleteBt.setTag(userid);
							// SPEAK_STATE "0" shows "禁言" as the next action; any other value shows
							// "发言".
							if (speakState.equals("0")) {
								mStopBt.setText("禁言");
							} else {
								mStopBt.setText("发言");
							}

							mIsOnlineTv.setText(isonline);
							mIsOnlineTv
									.setTextColor(getResources()
											.getColor(
													R.color.meetingPassIsOnlineTextColor));
						} else {
							// 状态为进行中并且为离线状态
							mStopBt.setVisibility(View.INVISIBLE);
							mDeleteBt.setVisibility(View.INVISIBLE);
							mDeleteBt.setClickable(false);
							mDeleteBt
									.setTextColor(getResources()
											.getColor(
													R.color.meetingPassIsNotOnlineTextColor));

							mIsOnlineTv.setText("离线");
							mIsOnlineTv
									.setTextColor(getResources()
											.getColor(
													R.color.meetingPassIsNotOnlineTextColor));
						}
					} else {
						// 状态为已结束或者未开始的
						mStopBt.setVisibility(View.INVISIBLE);
						mDeleteBt.setVisibility(View.INVISIBLE);
					}
					layout.addView(view, LP_FW);// 添加参会人员行
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Cleanup and finish are posted to the handler, so they run on a later pass of the main loop
	 * after the list screen has already been started.
	 */
	private void back() {

		handler.post(new Runnable() {
			public void run() {
				// 释放定时任务
				cleanTimerTask();
				finish();
			}
		});
		Intent intent = new Intent();
		intent.setClass(activity, FreeHytListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("meetingId", meetingId);
		// The list screen always receives state "1" and the meeting id, whatever the current state
		// is; CLEAR_TOP reuses an existing list instance in the task if one is there.
		intent.putExtra("meetingState", "1");
		startActivity(intent);
		activity.finish();
	}

	/**
	 * 此方法用于删除会议人员
	 */
	private class deleteMailAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(
					FreeHytViewActivity.this, "", "正在移除,请稍候...", true);
		}

		/**
		 * Success means a non-null response with getSuccess() equal to 0. Otherwise msg takes the
		 * server message, or a default text when that message is empty. resInfo and msg are the
		 * same fields written by the other tasks and the polling timer.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			try {
				resInfo = null;
				// meetingNo comes from the last successful refresh, so removal needs the details
				// to have loaded first.
				resInfo = client.DeleteMeetingUser(meetingNo, params[0],
						params[1]);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					b = true;
				} else {
					b = false;
					msg = resInfo.getMsg();
					if ((msg.equals(""))) {
						msg = "控制移除失败";
					}
				}
			} catch (Exception e) {
				// The exception message becomes the toast text shown in onPostExecute.
				msg = e.getMessage();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissal sits in finally so the dialog closes even if the toast throws;
			// progressDialog is a shared field, so it closes whichever dialog was opened most
			// recently.
			try {
				if (result) {
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, "控制移除成功!",
							TOAST_TYPE.INFO, 0);
					// 成功
				} else {
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, msg,
							TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				FreeHytViewActivity.this.showToast(
						FreeHytViewActivity.this.activity, e.getMessage(),
						TOAST_TYPE.INFO, 0);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
    
	/**
	 * 此方法用于禁言会议
	 */
	private class stopSpeakAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(
					FreeHytViewActivity.this, "", "正在操作,请稍候...", true);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// params carry the action ("allow" or "deny"), the participant number and the
			// participant id, sent together with meetingNo.
			Boolean b = false;
			try {
				resInfo = null;
				resInfo = client.stopSpeak(meetingNo, params[0], params[1],
						params[2]);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					b = true;
				} else {
					b = false;
					msg = resInfo.getMsg();
					if ((msg.equals(""))) {
						msg = "操作失败";
					}
				}
			} catch (Exception e) {
				msg = e.getMessage();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, "操作成功!",
							TOAST_TYPE.INFO, 0);
					// 成功
				} else {
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, msg,
							TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				FreeHytViewActivity.this.showToast(
						FreeHytViewActivity.this.activity, e.getMessage(),
						TOAST_TYPE.INFO, 0);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 此方法用于结束会议
	 */
	private class endMeetingAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(
					FreeHytViewActivity.this, "", "正在结束,请稍候...", true);
		}

		/**
		 * Ends the call by both meetingId and meetingNo; failure handling matches the other tasks.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			try {
				resInfo = null;
				resInfo = client
						.endMeeting(meetingId, meetingNo);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					b = true;
				} else {
					b = false;
					msg = resInfo.getMsg();
					if ((msg.equals(""))) {
						msg = "结束会议失败";
					}
				}
			} catch (Exception e) {
				msg = e.getMessage();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, "结束会议成功!",
							TOAST_TYPE.INFO, 0);
					// 成功
				} else {
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, msg,
							TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				FreeHytViewActivity.this.showToast(
						FreeHytViewActivity.this.activity, e.getMessage(),
						TOAST_TYPE.INFO, 0);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Leaves the screen only on success, after the progress dialog has been dismissed.
				if (result) {
					back();
				}
			}
		}
	}

	/**
	 * 此方法用于处理从通讯录返回的参会人员
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled pickers leave the pending selection
		// unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_HAND_USER:
				// Each string from the manual input screen is used both as the display entry and
				// as its number; no duplicate check is made here.
				String[] arr_phones = data.getStringArrayExtra("result");
				for (String s : arr_phones) {
					showSet.add(s);
					phoneMap.put(s, s);
				}
				// Rebuilding mPersonList from showSet keeps both lists in the same order before
				// the adapter is notified.
				mPersonList.clear();
				Iterator it = showSet.iterator();
				while (it.hasNext()) {
					mPersonList.add(it.next().toString());
				}
				meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				ListViewUtil.setListViewHeightBasedOnChildren(mPersonListView);
				break;
			case REQUEST_UNIT_USER:
				// The unit picker returns its choices through the static Cache maps; they are
				// copied here and cleared below so the next pick starts empty.
				conUnitSel.clear();
				conPerSel.clear();
				conUnitSel.putAll(Cache.conUnitSel);
				if (!conUnitSel.isEmpty()) {
					for (Entry<String, LinkedHashMap<String, Contact>> c : conUnitSel
							.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							// Called once per selected contact, with the group key and that
							// contact's dept code.
							getUserIdAndNameByDeptId(orgId,
									cc.getValue().getDeptCode());
						}
					}
				}
				// Person selections are copied after the unit loop; InitSelPerson then validates
				// and dedupes them off the main thread.
				conPerSel.putAll(Cache.conPersonSel);

				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				int size = 0;// 此变量长度为临时全部遍历的总个数
				for (Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
						.entrySet()) {
					size += c.getValue().size();
				}
				// 开始处理（转换，去除重复，判断电话号码）
				new InitSelPerson().execute("");
				break;

			case REQUEST_PERSON_USER:
				// Reads display name, has-phone flag and id from the picked contact, then queries
				// all of its phone numbers.
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor c = managedQuery(contactData, null, null, null, null);
				String name = "";
				String phoneNumber = "";
				if (c.moveToFirst()) {
					name = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String hasPhone = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String contactId = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts._ID));
					// HAS_PHONE_NUMBER "1" is turned into "true" so Boolean.parseBoolean can read
					// it.
					if (hasPhone.equalsIgnoreCase("1")) {
						hasPhone = "true";
					} else {
						hasPhone = "false";
					}
					if (Boolean.parseBoolean(hasPhone)) {
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { contactId }, null);
						while (phones.moveToNext()) {
							phoneNumber += phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
									+ ",";
						}
						phones.close();
						// Drops the trailing comma. Example: numbers 13900000000 and 01012345678
						// give "13900000000,01012345678" and the name "Host(13900000000)"; only
						// the first number is later checked and stored.
						phoneNumber = phoneNumber.substring(0, phoneNumber
								.length() - 1);
						name = name + "(" + phoneNumber.split(",")[0] + ")";
					} else {
						// Clearing the name skips the whole add block below.
						name = "";
						// 电话号码为空，提示用户未提供手机或固话
						showToast(activity, "该人员电话号码为空! ", TOAST_TYPE.INFO, 0);
					}
				}
				if (name != null && !name.equals("")) {
					final AlertDialog alert;
					// Resets the message prefix; ss holds it for the error dialog in the last
					// branch.
					skipNames = new StringBuilder("您选择的以下人员：");
					String ss = skipNames.toString();
					// Mobile rule: 11 digits starting 13, 17, 18, or 15 followed by any digit
					// except 4, because the class [^4,\D] rules out 4, comma and non-digits.
					// Example: 15912345678 matches, 15412345678 does not.
					if (phoneNumber.split(",")[0]
							.matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")) { // 步骤1：解析判断电话号码规则
						String str = "";
						// 步骤2：查询相同记录
						Iterator it2 = showSet.iterator();
						while (it2.hasNext()) {
							str += it2.next().toString()+",";
						}
						// The duplicate check is a substring search on all entries joined
						// together. It searches for the first number only, which is the one stored
						// with each entry.
						if(str.indexOf(phoneNumber.split(",")[0])>-1){
							
							alert = new AlertDialog(activity);

							alert.setTitle("提示").setIcon(R.drawable.common_tips)
									.setMsg(name+"已经存在！")
									.setLeftBtnText("确定").setLeftBtnListener(
											new OnClickListener() {
												public void onClick(View arg0) {
													alert.dismiss();
												}
											});
							// Returning here leaves the selection unchanged after showing the
							// duplicate dialog.
							return;
						}else{
							// 步骤3：把当前人员add进ArrayList<String>
						showSet.add(name);
						// 添加从通讯录拿回的手机号
						phoneMap.put(name, phoneNumber.split(",")[0]);
						mPersonList.clear();
						Iterator it3 = showSet.iterator();
						while (it3.hasNext()) {
							mPersonList.add(it3.next().toString());
						}
						meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
						ListViewUtil
								.setListViewHeightBasedOnChildren(mPersonListView);
						}
						} else if (phoneNumber.split(",")[0]
							.matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")) {
						// Landline rule: 0 then 10 or 2 with a digit other than 6, followed by 8
						// digits, or 0 then 3 to 9 followed by 9 or 10 digits. Example:
						// 01012345678 matches as 0, 10 and 12345678. Duplicate handling is the
						// same as for mobiles.
						String str = "";
						Iterator it2 = showSet.iterator();
						while (it2.hasNext()) {
							str += it2.next().toString()+",";
						}
						if(str.indexOf(phoneNumber.split(",")[0])>-1){
						// 如果列表中有相同记录，则提示重复
						alert = new AlertDialog(activity);
						alert.setTitle("提示").setIcon(R.drawable.common_tips)
								.setMsg(name+"已经存在！")
								.setLeftBtnText("确定").setLeftBtnListener(
										new OnClickListener() {
											public void onClick(View arg0) {
												alert.dismiss();
											}
										});
						return;
						}else{
						showSet.add(name);
						// 添加从通讯录拿回的手机号
						phoneMap.put(name, phoneNumber.split(",")[0]);
						mPersonList.clear();
						Iterator it3 = showSet.iterator();
						while (it3.hasNext()) {
							mPersonList.add(it3.next().toString());
						}
						meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
						ListViewUtil
								.setListViewHeightBasedOnChildren(mPersonListView);
						}
					} else {
						// 提示用户错误信息
						ss += name + "不是手机或固话!";
						// A first number matching neither rule is reported with the contact's name
						// and is not added.
						alert = new AlertDialog(activity);

						alert.setTitle("提示").setIcon(R.drawable.common_tips)
								.setMsg(ss).setLeftBtnText("确定").setLeftBtnListener(
										new OnClickListener() {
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
	 * 创建context menu, 选择菜单.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 to 4 are the values onContextItemSelected switches on.
		menu.add(0, 1, 1, "手动输入");
		menu.add(0, 2, 1, "单位通讯录");
		menu.add(0, 3, 2, "本机通讯录");
		menu.add(0, 4, 3, "取消");
	}

	/**
	 * context menu 的监听事件.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:// 手动输入
			// Sends the pending count and all pending entries joined with commas to the manual
			// input screen.
			String str = "";
			Iterator it = showSet.iterator();
			while (it.hasNext()) {
				str += it.next().toString()+",";
			}
			// Cases 1 and 2 assign the inherited intent field; the local Intent declared in case 3
			// is only in scope from its declaration onward.
			intent = new Intent(activity, ECPApplyInputPersonActivity.class);
			intent.putExtra("size", showSet.size());
			intent.putExtra("str", str);
			Cache.conUnitSel.clear();
			activity.startActivityForResult(intent, REQUEST_HAND_USER);
			break;
		case 2:
			// The unit picker exchanges its selections through Cache.conUnitSel, which
			// onActivityResult reads back under REQUEST_UNIT_USER.
			this.copyMapData(conUnitSel, Cache.conUnitSel, false);
			this.addUserToCacheByUserId(nameIds);
			intent = new Intent(activity, ConDeptSelActivity.class);
			activity.startActivityForResult(intent, REQUEST_UNIT_USER);
			break;
		case 3:// 获取本机通讯录
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			Cache.conUnitSel.clear();
			startActivityForResult(intent, REQUEST_PERSON_USER);
			break;
		case 4:// 取消
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 此方法用于处理从单位通讯录返回的参会人员
	 */
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Built in parallel by doInBackground and split again in onPostExecute, so each accepted
		 * phone lines up with its display entry.
		 */
		StringBuffer phones;
		StringBuffer users;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			phones = new StringBuffer();
			users = new StringBuffer();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(String... params) {
			// Returns true only when conPerSel is non-empty and no exception occurs; false makes
			// onPostExecute do nothing.
			Boolean b = false;
			try {
				names = "";
				namePhones = "";
				if (!conPerSel.isEmpty()) {
					String str = "";
					// 添加时会将已存在的手机号码从当前列表中去掉，提示用户本手机号码已存在
					Iterator it2 = showSet.iterator();
					while (it2.hasNext()) {
						// Pending entries joined with commas; a number counts as existing when it
						// appears anywhere in this text.
						str += it2.next().toString()+",";
					}
					// 添加时对导入的人员手机号码进行有效性判别处理
					// 如果为非法的手机号码，则进行提示，否则正常添加到当前列表中
					skipNames = new StringBuilder("您选择的以下人员：");
					for (Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
							.entrySet()) {
						// 组名
						String key = c.getKey();
						for (Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							// 步骤1、解析判断手机号码是否属于移动手机号码，是则添加进入名单，否则入跳过名单，进行提示
							if (!cc.getValue().getPhone().equals("")
									&& str.indexOf(
											cc.getValue().getPhone()) < 0
									&& (cc
											.getValue()
											.getPhone()
											.matches(
													"((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}") ||
											// 步骤2、解析判断电话号码是否属于固定电话号码，是则添加进入名单，否则入跳过名单，进行提示
									cc
											.getValue()
											.getPhone()
											.matches(
													"0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))"))) {
								{
									// Accepted contacts add "phone," and "deptName(phone),".
									// Example: getDeptName() "Host" with phone 13900000000 gives
									// "Host(13900000000),".
									phones.append(cc.getValue().getPhone())
											.append(",");
									users.append(
											cc.getValue().getDeptName() + "("
													+ cc.getValue().getPhone()
													+ ")").append(",");
								}
								// 步骤3、否则如果有信息为空的情况，那么就添加进入跳过名单，进行提示
							} else if (cc.getValue().getPhone().equals("")
									|| cc.getValue().getPhone().equals("lead")) {
								// An empty phone or the value "lead" is reported as having no
								// phone number.
								skipNames.append(cc.getValue().getDeptName())
										.append("没有电话号码！");
							} else {
								// 步骤4、否则信息不全，那么就添加进入跳过名单，进行提示
								if (str.indexOf(cc.getValue().getPhone()) > -1) {
									skipNames.append(cc.getValue().getDeptName())
											.append("(").append(
													cc.getValue().getPhone())
											.append(")").append("已经存在！");
								}else{
									skipNames.append(cc.getValue().getDeptName())
											.append("(").append(
													cc.getValue().getPhone())
											.append(")").append("不是正确的手机或固话！");
								}
							}
						}
					}
					if (phones.length() > 0) {
						names = users.toString();
						namePhones = phones.toString();

						// Strips the trailing comma from both strings so split gives exactly one
						// item per accepted contact.
						names = names.substring(0, names.lastIndexOf(","));
						namePhones = namePhones.substring(0, namePhones
								.lastIndexOf(","));
					}
					b = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				String ss = skipNames.toString();
				if (phones.length() > 0) {
					int i = 0;
					// Walks both arrays in step through index i, adding each entry to showSet and
					// mapping it to its phone.
					String[] show = names.split(",");
					String[] phone = namePhones.split(",");
					for (String s : show) {
						String phoneTemp = phone[i++];
						showSet.add(s);

						// 添加从通讯录拿回的手机号
						phoneMap.put(s, phoneTemp);
					}
					mPersonList.clear();
					Iterator it = showSet.iterator();
					while (it.hasNext()) {
						mPersonList.add(it.next().toString());
					}
					meetingpassSelectPeopleLayout.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					ListViewUtil
							.setListViewHeightBasedOnChildren(mPersonListView);
				}
				// Ending with the full-width colon means nothing was appended, so no dialog is
				// shown.
				if (ss.endsWith("：")) {

				} else {
					final AlertDialog alert = new AlertDialog(activity);

					alert.setTitle("提示").setIcon(R.drawable.common_tips).setMsg(
							ss).setLeftBtnText("确定").setLeftBtnListener(
							new OnClickListener() {
								public void onClick(View arg0) {
									alert.dismiss();
								}
							});
				}
				// Reset so the next batch starts from the bare prefix.
				skipNames = new StringBuilder("您选择的以下人员：");
			}
		}
	}

	private class addCallAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(
					FreeHytViewActivity.this, "", "正在添加,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			try {
				resInfo = null;
				// Sends the meeting id and the "phone(name)," string that forClick built just
				// before this task started.
				resInfo = client
						.addCall(meetingId, participant);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					b = true;
				} else {
					b = false;
					msg = resInfo.getMsg();
					if ((msg.equals(""))) {
						msg = "添加人员失败";
					}
				}
			} catch (Exception e) {
				msg = e.getMessage();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// 界面处理
					showSet.clear();
					phoneMap.clear();
					mPersonList.clear();
					Cache.conUnitSel.clear();
					Cache.conPersonSel.clear();
					mAdapter.notifyDataSetChanged();
					meetingpassSelectPeopleLayout.setVisibility(View.GONE);
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, "添加人员成功!",
							TOAST_TYPE.INFO, 0);
					// 成功
				} else {
					FreeHytViewActivity.this.showToast(
							FreeHytViewActivity.this.activity, msg,
							TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				FreeHytViewActivity.this.showToast(
						FreeHytViewActivity.this.activity, e.getMessage(),
						TOAST_TYPE.INFO, 0);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Refreshes the participant list whether or not the add succeeded; the loading
				// flag is normally false by now, so no progress dialog appears.
				new MeetViewAsync().execute(new String[] { "" });
			}
		}
	}

	// 处理已经选中数据
	private OnClickDeleteInterface delete = new OnClickDeleteInterface() {
		public void delete(int pos) {
			// Removes by value, which takes the first equal string from showSet and mPersonList;
			// the section is hidden once no entries remain.
			String s = mPersonList.get(pos);
			showSet.remove(s);
			mPersonList.remove(s);
			phoneMap.remove(s);
			mAdapter.notifyDataSetChanged();
			if (null == mPersonList
					|| (null != mPersonList && mPersonList.size() < 1)) {
				meetingpassSelectPeopleLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 调用手机界面处理handler
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 comes from the polling task; it renders the same way as
			// MeetViewAsync.onPostExecute, but a failed response leaves the screen unchanged and
			// shows no toast.
			if (msg.what == 1) {
				// 刷新界面执行
				if (resInfo != null && resInfo.getSuccess() == 0) {
					// meetingpassNextList points to the same list after a refresh, so the second
					// clear usually finds it already empty.
					if (meetingpassList.size() != 0) {
						meetingpassList.clear();
					}
					if (meetingpassNextList.size() != 0) {
						meetingpassNextList.clear();
					}
					meetingNo = resInfo.getString("MEET_NO") == null ? ""
							: resInfo.getString("MEET_NO");
					meetPassword = resInfo.getString("MEET_PWD") == null ? ""
							: resInfo.getString("MEET_PWD");
					meetingPasstheme = resInfo.getString("MEET_TITLE") == null ? ""
							: resInfo.getString("MEET_TITLE");
					meetingHost = resInfo.getString("HOSTER") == null ? ""
							: resInfo.getString("HOSTER");
					meetingStartTime = resInfo.getString("START_TIME") == null ? ""
							: resInfo.getString("START_TIME");
					meetingEndTime = resInfo.getString("END_TIME") == null ? ""
							: resInfo.getString("END_TIME");
					meetingState = resInfo.getString("MEET_STATE") == null ? ""
							: resInfo.getString("MEET_STATE");
					// 根据返回的会议状态设置界面显示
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
					// 会议人员列表
					List<Map<String, String>> ls = resInfo.getList("USERS");

					if (meetingpassUserPhone != null
							&& meetingpassUserPhone.size() > 0) {
						meetingpassUserPhone.clear();
					}

					if (ls != null) {
						for (int i = 0; i < ls.size(); i++) {
							String userPhone = ls.get(i).get("USER_PHONE");
							String joinState = ls.get(i).get("JOIN_STATE");// 如果是1表示该参与人已在会议中，0表示在不会议中
							// Rows repeating a USER_PHONE seen earlier in this response are
							// skipped; the first wins.
							if (!meetingpassUserPhone.contains(userPhone)) {
								MeetingPassListInfo mpl = new MeetingPassListInfo();
								mpl.setMeetpassId(ls.get(i).get("PARTICIPANT_ID"));
								mpl.setSpeakState(ls.get(i).get("SPEAK_STATE"));
								// Falls back to the phone number when USER_NAME is missing.
								mpl.setMeetpassName(ls.get(i).get("USER_NAME") == null ? ls
										.get(i).get("USER_PHONE") : ls.get(i)
										.get("USER_NAME"));
								mpl.setMeetpassPhoneNum(ls.get(i).get(
										"USER_PHONE"));
								// Only JOIN_STATE "1" counts as online; "0" and any other value
								// show as offline.
								if (joinState.equals("0")) {
									// 离线
									mpl.setIsOnline("离线");
								} else {
									mpl.setIsOnline(joinState.equals("1") ? "在线"
											: "离线");
								}
								meetingpassList.add(mpl);
								meetingpassUserPhone.add(userPhone);
							}
						}
					}
					// Shares the list object so the cap check counts the participants just loaded.
					meetingpassNextList = meetingpassList;
					// 刷新列表
					meetingpassJoinerLL.removeAllViews();
					// 设置列表
					if (meetingpassList != null && meetingpassList.size() > 0) {
						setMeetingPassRowView(meetingpassJoinerLL, activity,
								meetingpassList);
					}

				}
			}
			super.handleMessage(msg);
		}
	};

	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Runs the network call on the timer thread and posts message 1 even if it threw; the
			// handler checks resInfo before rendering.
			try {
				resInfo = client
						.getFreeMeetingPassDetail(meetingId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * 释放定时任务资源
	 */
	private void cleanTimerTask() {
		// 释放定时任务
		if (task != null) {
			// Fields are set to null after cancelling so the second call, from back() or
			// onDestroy, skips them.
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();// 清除计划任务队列
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling when the activity is destroyed by any path, not only through back().
		cleanTimerTask();
	}

	/**
	 * 获取会议的详情
	 */

	private class MeetViewAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog only when the flag is set and clears it, so later refreshes run
			// silently until a manual refresh sets it again.
			if (mIsShowLoading) {
				progressDialog = CustomProgressDialog.show(activity, "",
						"正在获取会议详情,请稍候...");
				mIsShowLoading = false;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			try {
				// Success requires a non-null response with getSuccess() equal to 0; exceptions
				// are printed and count as failure.
				resInfo = client.getFreeMeetingPassDetail(meetingId);
				if ((resInfo != null) && (resInfo.getSuccess() == 0)) {
					b = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					if (meetingpassList.size() != 0) {
						meetingpassList.clear();
					}
					if (meetingpassNextList.size() != 0) {
						meetingpassNextList.clear();
					}
					meetingNo = resInfo.getString("MEET_NO") == null ? ""
							: resInfo.getString("MEET_NO");
					meetPassword = resInfo.getString("MEET_PWD") == null ? ""
							: resInfo.getString("MEET_PWD");
					meetingPasstheme = resInfo.getString("MEET_TITLE") == null ? ""
							: resInfo.getString("MEET_TITLE");
					meetingHost = resInfo.getString("HOSTER") == null ? ""
							: resInfo.getString("HOSTER");
					meetingStartTime = resInfo.getString("START_TIME") == null ? ""
							: resInfo.getString("START_TIME");
					meetingEndTime = resInfo.getString("END_TIME") == null ? ""
							: resInfo.getString("END_TIME");
					meetingState = resInfo.getString("MEET_STATE") == null ? ""
							: resInfo.getString("MEET_STATE");
					LogUtils.e("会易通的状态：" + meetingState);
					// 根据返回的会议状态设置界面显示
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
					// 会议人员列表
					List<Map<String, String>> ls = resInfo.getList("USERS");

					if (meetingpassUserPhone != null
							&& meetingpassUserPhone.size() > 0) {
						meetingpassUserPhone.clear();
					}

					if (ls != null) {
						for (int i = 0; i < ls.size(); i++) {
							String userPhone = ls.get(i).get("USER_PHONE");
							String joinState = ls.get(i).get("JOIN_STATE");// 如果是1表示该参与人已在会议中，0表示在不会议中
							if (!meetingpassUserPhone.contains(userPhone)) {
								MeetingPassListInfo mpl = new MeetingPassListInfo();
								mpl.setMeetpassId(ls.get(i).get("PARTICIPANT_ID"));
								mpl.setSpeakState(ls.get(i).get("SPEAK_STATE"));
								mpl.setMeetpassName(ls.get(i).get("USER_NAME") == null ? ls
										.get(i).get("USER_PHONE") : ls.get(i)
										.get("USER_NAME"));
								mpl.setMeetpassPhoneNum(ls.get(i).get(
										"USER_PHONE"));
								if (joinState.equals("0")) {
									// 离线
									mpl.setIsOnline("离线");
								} else {
									mpl.setIsOnline(joinState.equals("1") ? "在线"
											: "离线");
								}
								meetingpassList.add(mpl);
								meetingpassUserPhone.add(userPhone);
							}
						}
					}
					meetingpassNextList = meetingpassList;
					// 刷新列表
					meetingpassJoinerLL.removeAllViews();
					// 设置列表
					if (meetingpassList != null && meetingpassList.size() > 0) {
						setMeetingPassRowView(meetingpassJoinerLL, activity,
								meetingpassList);
					}

					// For a meeting that has not started, shows a hint toast and returns; the
					// finally block still dismisses the progress dialog.
					if (meetingState.equals("0")) {
						showToast(activity, "您将收到来自01000000000的电话会议,接入后等待其他人进入会议!",
								TOAST_TYPE.INFO, 1);
						return;
					}
				} else {
					// Error text prefers the server message, then any msg left by an earlier task,
					// then a default.
					if (resInfo != null
							&& StringHelper.isNotBlank(resInfo.getMsg())) {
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
}
