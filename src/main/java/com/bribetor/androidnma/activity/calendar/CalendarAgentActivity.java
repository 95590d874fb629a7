/*
 * Shows the users whose schedules can be delegated and lets the user pick some of them. onCreate
 * creates the CalendarClient and calls initLayout, which binds the top bar's right button to edit
 * and starts agentUser, a POST to the agent_list endpoint. A successful reply fills the list,
 * stores it in CalendarHelper.agentUser as well, and binds it through CalendarAgentAdapter. edit
 * then takes the checked ids and names from that adapter and hands them to CalendarEditActivity.
 */
package com.bribetor.androidnma.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.CalendarAgentAdapter;
import com.bribetor.androidnma.client.CalendarClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 日程代理
 */
public class CalendarAgentActivity extends BaseActivity {
    
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	private CalendarAgentAdapter mAdapter;
	private CalendarClient mClient;

	private String mAgentUserIds;
	private String mAgentUserNames;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.app_calendar_agent);
		activity = this;
		mClient = new CalendarClient();
		
		initLayout();
	}
	
	@Override
	protected void onDestroy() {
		// The progress dialog may still be up if the screen closes mid-request, so it is dismissed
		// before super.onDestroy to keep it from outliving its window.
		if(progressDialog != null){progressDialog.dismiss();}
		super.onDestroy();		
	}
	
	/**
     * 初始化界面
     */
	public void initLayout(){
		initCommonTopOptBar(new String[] { "日程委托" }, "新建", true, false);
		//新建按钮监听
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit();
			}
		});
		// listView must be found before agentUser runs, because the success callback binds the
		// adapter to it.
		listView = (ListView) findViewById(R.id.calendar_list_view);
		agentUser();
	}
	
	/**
	 * 获取日程委托列表
	 */
	private void agentUser(){
		try {			
			AsyncHttpclient.post("/resources/calendar/agent_list",
					mClient.getAgentUserParams(),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(activity,
									"", "正在同步日程代理,请稍候...", true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "日程代理同步失败!",
									TOAST_TYPE.INFO, 1);
							if (progressDialog != null) {progressDialog.dismiss();}
						}

						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null && resInfo.getSuccess() == 0) {
									list = resInfo.getList("AGENT_LIST");
									// The same list object is also kept in the static
									// CalendarHelper.agentUser, where other calendar screens can
									// read it.
									CalendarHelper.agentUser = list;
									if (list !=null && list.size() > 0) {
										mAdapter = new CalendarAgentAdapter(CalendarAgentActivity.this, list);
										listView.setAdapter(mAdapter);
										// mAdapter is created only in this branch, so the right
										// button is made visible only once edit has an adapter to
										// read from.
										commonTopOptRightTv.setVisibility(View.VISIBLE);
									}
								} else {
									showToast(activity, "日程代理同步失败!",
											TOAST_TYPE.INFO, 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "日程代理同步失败!",
										TOAST_TYPE.INFO, 1);
							} finally {
								// finally dismisses the dialog whether parsing succeeded, the
								// server reported failure or an exception was caught.
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "日程代理同步失败!", TOAST_TYPE.INFO, 1);
			if (progressDialog != null) {progressDialog.dismiss();}
		}
	}
	
	/**
     * 编辑日程代理（委托）用户
     */
    @SuppressWarnings("deprecation")
	private void edit() {
		mAgentUserIds = mAdapter.getCheckUser();
		mAgentUserNames = mAdapter.getCheckUserName();
		// An empty id string means no user is checked; only a toast is shown and the screen stays
		// open.
		if (mAgentUserIds.equals("")) {
			showToast(activity, "请选择要委托日程的用户!", TOAST_TYPE.INFO, 0);
		} else {
			intent = new Intent(this, CalendarEditActivity.class);
			intent.putExtra("MANDATORY_ID", mAgentUserIds);
			intent.putExtra("MANDATORY_NAME", mAgentUserNames);
			startActivity(intent);
			// finish removes this screen, so leaving the edit screen does not come back here.
			finish();
		}		
	}
}
