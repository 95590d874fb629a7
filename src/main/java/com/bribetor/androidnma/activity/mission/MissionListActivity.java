/*
 * Shows a paged, pull-to-refresh list of missions fetched from the server for the current mType
 * and search text, and lets the user open, create or batch-delete them. onCreate wires the views,
 * fills the side-menu entries and calls initTop, which styles the tabs for mType, resets paging
 * and calls getMissionList. Tab clicks (forClick), side-menu choices (OptAnimation.toActivity),
 * pull gestures and results from child screens all change mType, mState or the paging fields, then
 * reload through initTop or getMissionList. Every response either replaces or extends mList, which
 * is the list the adapter displays. Deletion reads the ids and positions that forClick records in
 * mIds and mPosMap.
 */
package com.bribetor.androidnma.activity.mission;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.MissionListAdapter;
import com.bribetor.androidnma.client.MissionClient;
import com.bribetor.androidnma.domain.MissionListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MissionListActivity extends BaseActivity{
	
	/**
	 * Request codes for the child screens. On RESULT_OK, onActivityResult reloads for all three
	 * codes; on RESULT_CANCELED, it reloads only for REQUEST_VIEW.
	 */
	public static final int REQUEST_ADD = 6543;
	public static final int REQUEST_UPDATE = 5432;
	public static final int REQUEST_VIEW = 7654;
	
	private Button mTopFinishedBtn;
	private Button mTopUnfinishBtn;
	/**
	 * Sent to the server as the list filter, and read by initTop to pick the tab styling. The
	 * default "00A" goes with the first tab, labelled 未完成.
	 */
	private String mType = "00A";
	private String mState;
	private String mPullOrUp = "00A";			//标识上拉，还是下拉
	
	private int TOTAL_PAGE = 0;
	private MissionListAdapter mAdapter;
	private MissionClient mClient = new MissionClient();
	private View mPopView;
	private LinearLayout mBottomDelLL;
	/**
	 * Maps each checked mission id to its index in mList at the moment delete was pressed;
	 * deleteMission uses these indices to remove rows.
	 */
	private Map<String,Integer> mPosMap;
	/**
	 * Checked ids joined with a trailing comma, for example "a,b,", and sent as the delete
	 * request.
	 */
	private String mIds;
	private String mDelSuccessIds;
	/**
	 * The adapter holds this same instance, so code changes it in place and then only calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<MissionListInfo> mList = new ArrayList<MissionListInfo>();
	
	//搜索相关
	private TextView searchOk;		//确定搜索
	private EditText searchText;	//搜索框
	private ImageButton searchClear;//清除搜索
	private String searchStr;		//搜索内容
	/**
	 * Whether the multi-select checkboxes are shown. Newly loaded rows copy it, and the search
	 * screen receives it as "1" or "0".
	 */
	private boolean mIsShow = false;
	
	//左滑动界面
	private List<Map<String,String>> mMissionList = new ArrayList<Map<String,String>>();
	/**
	 * The side-menu delete entry. toActivity adds it to mMissionList only while mType is "00E".
	 */
	private Map<String,String> mDelMap = new HashMap<String,String>();
	
	//加载时是否显示进度框
	private boolean mIsShowLoading;
	
	/**
	 * init must run before initTop, because initTop uses the views and mBottomDelLL that init
	 * looks up. getDate must fill mMissionList before initAnimation receives it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_list);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		init();
		getDate();
		initAnimation(new OptAnimation(), mMissionList, "mission");
		initTop();
	}
	
	private void init(){
		initCommonTopOptBar(new String[]{"未完成","已完成"}, null, false, true);
		// If the starting intent has no extras, the activity opens on the "00A" list with state
		// "1".
		this.mType = getIntent().getStringExtra("type")==null?"00A":getIntent().getStringExtra("type");
		this.mState = getIntent().getStringExtra("missionState")==null?"1":getIntent().getStringExtra("missionState");
		
		mTopFinishedBtn = (Button)findViewById(R.id.mission_list_top_finished_btn);
		mTopUnfinishBtn = (Button)findViewById(R.id.mission_list_top_unfinished_btn);
		
		//下拉刷新相关
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout)findViewById(R.id.listview_nodata);
		// Both pull directions start out enabled. After each load, getMissionList switches to
		// PULL_FROM_START alone once no next page is reported.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
		ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		startLabels.setPullLabel("松手刷新...");
		mAdapter = new MissionListAdapter(MissionListActivity.this, mList);
		mPullToRefreshListView.setAdapter(mAdapter);
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pulling from the top resets paging to page 1 and sets mode "00A", so the next
				// response replaces mList. Pulling from the bottom keeps pageNum, so the next page
				// is appended to mList.
				if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
					mPullOrUp = "00A";
					TOTAL_PAGE = 0;
					pageNum = "1";
					pageNextNum = "";
				} else {
					mPullOrUp = "00B";
				}	
				getMissionList();
			}			
		});
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					// The click position is one ahead of the matching index in mList, so position
					// - 1 selects the row.
					MissionListInfo mli = mList.get(position - 1);	//点击项
					// In selection mode a tap flips the row's checked flag instead of opening the
					// mission.
					if(mli.isbIfShow()){//显示多选按钮
						mli.setbIfChecked(mli.isbIfChecked()?false:true);
						mAdapter.notifyDataSetChanged();
					}else{				
						// A mission whose state is 未开始 opens in MissionAddActivity for editing
						// under REQUEST_UPDATE. Any other state opens in MissionViewActivity under
						// REQUEST_VIEW.
						if(mli.getState().equals("未开始")){
							intent = new Intent(activity, MissionAddActivity.class);
						}else{
							intent = new Intent(activity, MissionViewActivity.class);
						}
						intent.putExtra("id", mli.getId());
						intent.putExtra("type",mType);
						intent.putExtra("missionState", mli.getState());
						intent.putExtra("mainMission", true);
						
						if(mli.getState().equals("未开始"))
							startActivityForResult(intent,REQUEST_UPDATE);
						else
							startActivityForResult(intent,REQUEST_VIEW);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}			
			}
		});
		
		//底部单独删除LL
		mBottomDelLL = (LinearLayout) findViewById(R.id.common_bottom_del_ll);
		//搜索相关
		searchText = (EditText) findViewById(R.id.common_search_et);
		searchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the search screen opens. Its result comes back
				// through onActivityResult as REQUEST_VIEW.
				InputMethodManager im = (InputMethodManager) getSystemService("input_method");
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				Intent intent = new Intent(MissionListActivity.this,
						SearchActivity.class);
				intent.putExtra("module", "mission");
				intent.putExtra("mType", mType);
				intent.putExtra("mIsShow", mIsShow ? "1" : "0");
				activity.startActivityForResult(intent, REQUEST_VIEW);
			}
		});
		
	}
	
	
	/**
	 * Builds the six side-menu entries in display order. Each "type" value here is a case in
	 * OptAnimation.toActivity. mDelMap is filled but not added to the menu.
	 */
	private void getDate(){
		mDelMap.put("type", "missionDel");
		mDelMap.put("name", "删除");
		Map<String,String> map = new HashMap<String,String>();
		map.put("type", "missionAdd");
		map.put("name", "创建任务");
		mMissionList.add(map);
		
		map = new HashMap<String,String>();
		map.put("type", "missionMine");
		map.put("name", "我的任务");
		mMissionList.add(map);
		
		map = new HashMap<String,String>();
		map.put("type", "missionAssigned");
		map.put("name", "我分配的");
		mMissionList.add(map);
		
		map = new HashMap<String,String>();
		map.put("type", "missionCheck");
		map.put("name", "我验收的");
		mMissionList.add(map);
		
		map = new HashMap<String,String>();
		map.put("type", "missionShare");
		map.put("name", "共享任务");
		mMissionList.add(map);
		
		map = new HashMap<String,String>();
		map.put("type", "missionTemp");
		map.put("name", "暂存任务");
		mMissionList.add(map);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The child screen reports which type and state to show next. initTop then restyles the
		// tabs and reloads from page 1.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD:
			case REQUEST_UPDATE:
			case REQUEST_VIEW:
				mType = data.getStringExtra("type");
				mState = data.getStringExtra("missionState");
				initTop();
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled view reloads only when the child returned data; otherwise the current
			// list stays as it is.
			switch (requestCode) {
			case REQUEST_VIEW:
				if(data!=null){
					mType = data.getStringExtra("type");
					mState = data.getStringExtra("missionState");
					initTop();
				}
				break;
			}
		}
	}

	@Override
	public void forClick(View view) {//点击事件，进入添加界面，已完成，未完成
		// operType decides the action. The two tab ids keep 0, which clears the search and
		// reloads. The new-mission panel sets 1 and opens the add screen. The four bottom-bar
		// buttons set 3.
		int operType = 0;
		switch (view.getId()) {
		// The first tab restores both tab labels and shows the second tab again, because side-menu
		// types rename the first tab and hide the second one.
		case R.id.common_top_opt_panel_mid1_tv:
			commonTopOptMid2Ll.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setText("未完成");
			commonTopOptMid2Tv.setText("已完成");
			mType = "00A";
			mState = "1";
			break;
		case R.id.common_top_opt_panel_mid2_tv:
			mType = "00B";
			mState = "2";
			break;
		case R.id.mission_list_pop_new_ll:
			operType = 1;
			break;
		case R.id.common_bottom_del_all:		//全选
		case R.id.common_bottom_del_reverse:	//反选
		case R.id.common_bottom_del_del:			//删除
		case R.id.common_bottom_del_cancel:	//取消
			operType = 3;
			break;
		}
		switch(operType){
		case 0:
			searchStr = "";
			searchText.setText("");			
			initTop();
			break;
		case 1:
			intent = new Intent(activity,MissionAddActivity.class);
			intent.putExtra("type",mType);
			intent.putExtra("missionState", mState);
			intent.putExtra("bIfShowTop", true);
			startActivityForResult(intent,REQUEST_ADD);
			break;
		case 2:
			if(mBottomDelLL.getVisibility()==View.VISIBLE){
				mBottomDelLL.setVisibility(View.GONE);
				if(mList.size()>0){
					for(MissionListInfo mli : mList){
						mli.setbIfShow(false);
					}
					mIsShow = false;
				}
			}else{
				if (mList.size() > 0) {
					for (MissionListInfo mli : mList) {
						mli.setbIfShow(true);
					}
					mBottomDelLL.setVisibility(View.VISIBLE);
					mIsShow = true;
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
		case 3:
			switch(view.getId()){
				case R.id.common_bottom_del_all:		//全选
					if(mList.size()>0)
						mAdapter.checkAll();
					break;
				case R.id.common_bottom_del_reverse:	//反选
					if(mList.size()>0)
						mAdapter.reverse();
					break;
				case R.id.common_bottom_del_del:			//删除
					// Collects the checked rows in list order. For example, rows at index 1 and 3
					// with ids "a" and "b" give mIds "a,b," and mPosMap {a=1, b=3}.
					mIds = "";
					mPosMap = new HashMap<String,Integer>();
					int size = mList.size();
					for(int i=0;i<size;i++){
						if(mList.get(i).isbIfChecked()){
							mPosMap.put(mList.get(i).getId(), i);
							mIds += mList.get(i).getId()+",";
						}
					}
					// The confirm button of this dialog runs delClickListener, which calls
					// deleteMission. If nothing is checked, only a toast is shown.
					if(mPosMap.size()>0){
						mTipDialog = new TipDialog(getApplicationContext(),0.8,0.35,"您确认要删除任务吗?", null, null, delClickListener).getInstance();	
					}else{
						showToast(activity, "请选择要删除的任务!", Constants.TOAST_TYPE.INFO,1);
					}
					break;
				case R.id.common_bottom_del_cancel:	//取消
					// Leaves selection mode by clearing both the show and checked flags on every
					// row. Even if that loop throws, the bar is still hidden and mIsShow is reset.
					try {
						for (MissionListInfo mli : mList) {
							mli.setbIfShow(false);
							mli.setbIfChecked(false);
						}
						mAdapter.notifyDataSetChanged();
						mIsShow = false;
						mBottomDelLL.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
						mIsShow = false;
						mBottomDelLL.setVisibility(View.GONE);
					}
					break;
			}
			break;
		}
	}
	
	/**
	 * 确认删除后执行删除
	 */
	private View.OnClickListener delClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The confirmation dialog is closed before the delete request is sent.
			if(mTipDialog!=null){
				mTipDialog.dismiss();
			}
			deleteMission();
			
		}
	};
	
	
	/**
	 * 点击未完成，或者已完成
	 * 需要设置mType
	 */
	private void initTop(){
		// "00A" and "00B" highlight one of the two tabs. Any other type hides the second tab and
		// renames the first to match the side-menu choice.
		if(mType.equals("00A")){
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2View.setVisibility(View.GONE);
			mBottomDelLL.setVisibility(View.GONE);
		}else if(mType.equals("00B")){
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid1View.setVisibility(View.GONE);
			mBottomDelLL.setVisibility(View.GONE);
		}else{
			commonTopOptMid2Ll.setVisibility(View.GONE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(View.GONE);
			// For "00E" the bottom delete bar keeps its current visibility, since that is the only
			// type whose side menu adds the delete entry.
			if(mType.equals("00C")){
				commonTopOptMid1Tv.setText("我验收的");
				mBottomDelLL.setVisibility(View.GONE);
			}else if(mType.equals("00D")){
				commonTopOptMid1Tv.setText("共享任务");
				mBottomDelLL.setVisibility(View.GONE);
			}
			else if(mType.equals("00E")){
				commonTopOptMid1Tv.setText("暂存任务");
			}
			else if(mType.equals("00G")){
				commonTopOptMid1Tv.setText("我分配的");
				mBottomDelLL.setVisibility(View.GONE);
			}
		}
		// Every call reloads from page 1 in replace mode and shows the loading dialog for that
		// first request.
		mIsShowLoading = true;
		mPullOrUp = "00A";
		TOTAL_PAGE = 0;
		pageNum = "1";		
		pageNextNum="";		
		getMissionList();
	}
	
	/**
	 * 获取列表
	 */
	private void getMissionList(){
		try{
			// Posts the type, the search text and the current page number. Any exception while
			// building the request is reported as a load failure.
			AsyncHttpclient.post("/resources/task/list", mClient.getMissionListParams(mType,searchStr,pageNum),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							mListViewNoDataLL.setVisibility(View.GONE);
							// The dialog appears only once per initTop. Pull refreshes show only
							// the pull indicator.
							if (mIsShowLoading) {
								progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", true);
								mIsShowLoading = false;
							}
						}

						@Override
						public void onFailure(int statusCode,Header[] headers, String responseString,Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT,1);
							mPullToRefreshListView.onRefreshComplete();
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								resInfo = getResult(responseString);
								if(resInfo!=null
										&& resInfo.getSuccess()==0){

									List<Map<String, String>> tmpList = resInfo.getList("MISSION_LIST");
									//NEXT_PAGE没有值，则说明是最后一页
									pageNextNum = resInfo.getString("NEXT_PAGE");
									// pageNum advances after each successful response, for example
									// from "1" to "2", so the next pull-up requests the following
									// page.
									pageNum =String.valueOf((Integer.parseInt(pageNum)+1));
									
									// "00A" replaces the rows with this page; "00B" appends them
									// after the rows already loaded.
									if(mPullOrUp.equals("00A")){
										mList.clear();
									}
									for (Map<String, String> map : tmpList) {
										String id = map.get("TASK_ID");
										String title = map.get("TASK_TITLE");
										String process = map.get("PERCENTAGE");
										// A blank percentage is shown as "0".
										if(StringHelper.isBlank(process))
											process = "0";
										
										String priority = map.get("PRIORITY");
										String state = map.get("MISSION_STATE");
										String startTime = map.get("START_TIME");
										String endTime = map.get("END_TIME");
										String userId = map.get("SEND_USER_ID");
										String userName = map.get("SEND_USER_NAME");
										
										MissionListInfo mli = new MissionListInfo();
										mli.setId(id);
										mli.setTitle(title);
										mli.setProcess(process);
										mli.setPriority(priority);
										mli.setState(state);
										mli.setStartTime(startTime);
										mli.setEndTime(endTime);
										// New rows copy the current selection mode, so appended
										// rows match the visible bottom bar.
										mli.setbIfShow(mIsShow);
										// A missing sender id falls back to Cache.SID, and a
										// missing sender name becomes an empty string.
										mli.setUserId(userId==null?Cache.SID:userId);
										mli.setUserName(userName==null?"":userName);
										mList.add(mli);
									}
									// The adapter already wraps this mList instance, so it is
									// only notified, which keeps the scroll position.
									mAdapter.notifyDataSetChanged();

								} else {	
									// The server's message wins. Otherwise any earlier msg is
									// kept, and failing that a generic failure text is used.
									if (resInfo != null
											&& StringHelper.isNotBlank(resInfo.getMsg())) {
										msg = resInfo.getMsg();
									} else if (StringHelper.isBlank(msg)) {							
										msg = "获取列表失败!";
									}
									showToast(activity, msg, Constants.TOAST_TYPE.ALERT,1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT,1);
							} finally {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								mPullToRefreshListView.onRefreshComplete();
								// When the response reports no next page, pull-up is turned off so
								// only refresh from the top remains.
								if(pageNextNum.equals("")){					//已是最后一页
									mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}else{
									mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
								}
								// onStart hid the empty view, so it is shown again here if no rows
								// are loaded.
								if(mList.size()<1){
									mListViewNoDataLL.setVisibility(View.VISIBLE);
								}
							}
						}
						
					},true);
					
		}catch(Exception e){
			e.printStackTrace();
			showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT,1);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}			
		}
	}
	
	
	/**
	 * 删除：失败依旧显示，总共XX条,成功XX条
	 * 成功的去掉
	 */
	private void deleteMission(){
		try {
			AsyncHttpclient.post("/resources/task/delete", mClient.delMissionParams(mIds),
					new TextHttpResponseHandler() {
						// Holds the ids removed by this response; the finally block reads it.
						String[] arrId = null;
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									activity, "", "正在提交数据,请稍候...", true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "删除任务失败!", Constants.TOAST_TYPE.INFO,1);
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null
										&& resInfo.getSuccess() == 0) {
									// Full success means every requested id was deleted. split
									// drops the trailing empty string, so "a,b," yields two ids.
									mDelSuccessIds = mIds;
									arrId = mDelSuccessIds.split(",");
									int i = 0;
									// The ids arrive in ascending index order, and each removal
									// shifts later rows up by one. With {a=1, b=3}, index 1 is
									// removed first, then index 3-1=2, which is b's new index.
									for (String id : arrId) {
										mList.remove(mPosMap.get(id) - i);
										i++;
									}
									mAdapter.notifyDataSetChanged();
									showToast(activity, "删除任务成功!", Constants.TOAST_TYPE.INFO,1);
								} else if(resInfo==null){
									showToast(activity, msg, Constants.TOAST_TYPE.INFO,1);
								}else {
									// Partial success: the server lists the ids it deleted.
									// Scanning mList from the end means a removal never shifts
									// rows not yet checked.
									mDelSuccessIds = resInfo.getString("TASK_DELETED_IDS");
									arrId = mDelSuccessIds.split(",");
									List<String> delIds = Arrays.asList(arrId);
									for (int j = mList.size() - 1; j >= 0; j--) {
										if (delIds.contains(mList.get(j).getId())) {
											mList.remove(j);
										}
									}
									mAdapter.notifyDataSetChanged();
									// The message compares the number of ids requested,
									// mPosMap.size(), with the number the server reports as
									// deleted.
									msg = "总共删除任务 "+mPosMap.size()+" 条，成功删除任务 "+arrId.length+" 条";
									showToast(activity, msg, Constants.TOAST_TYPE.INFO,1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "删除任务失败!", Constants.TOAST_TYPE.INFO,1);
							} finally {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								if(arrId!=null&&arrId.length>0){
									((LinearLayout) View.inflate(activity, R.layout.mission_list_pop,
											null).findViewById(R.id.mission_list_pop_save_ll)).performClick();
								}
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "删除任务成功!", Constants.TOAST_TYPE.INFO,1);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/* 
	 * 动画类
	 */
	private class OptAnimation implements IOptAnimation{
		
		@Override
		public void disApear(String tag) {
			disappear();
		}
		
		/**
		 * Maps a side-menu entry type to a new mType and possibly mState, or to an action. Entries
		 * that do not set mState keep the previous one. The button animation and the hidden
		 * mCanversLayout close the menu.
		 */
		@Override
		public void toActivity(String type) {
			int operType = 0;
			switch(type){
				case "missionAdd":
					operType = 1;
					break;
				case "missionMine":
					mType = "00A";
					mState = "1";
					commonTopOptMid2Ll.setVisibility(View.VISIBLE);
					commonTopOptMid1Tv.setText("未完成");
					commonTopOptMid2Tv.setText("已完成");
					break;
				case "missionAssigned":
					mType = "00G";
					break;
				case "missionCheck":
					mType = "00C";
					break;
				case "missionShare":
					mType = "00D";
					break;
				case "missionTemp":
					mType = "00E";
					mState = "0";
					break;
				case "missionDel":
					operType = 2;
					break;
			}
			commonTopOptRightBtn.startAnimation(antiopenwiseAm);
			mCanversLayout.setVisibility(View.INVISIBLE);
			switch(operType){
				case 0:
					searchStr = "";
					searchText.setText("");
					// For "00E" the delete entry is appended unless it is already the last
					// element; the reference comparison keeps it from being added twice. Every
					// other type removes the entry and leaves selection mode.
					if(mType.equals("00E")){
						if(mMissionList.get(mMissionList.size()-1)!=mDelMap)
							mMissionList.add(mDelMap);
					}else{
						mIsShow = false;
						mMissionList.remove(mDelMap);
						mBottomDelLL.setVisibility(View.GONE);
					}
					initTop();
					break;
				case 1:
					intent = new Intent(activity,MissionAddActivity.class);
					intent.putExtra("type",mType);
					intent.putExtra("missionState", mState);
					intent.putExtra("bIfShowTop", true);
					startActivityForResult(intent,REQUEST_ADD);
					break;
				case 2://左侧，删除按钮
					// Toggles selection mode. Entering it requires at least one row, because
					// otherwise the bar stays hidden and mIsShow is left unchanged.
					if(mBottomDelLL.getVisibility()==View.VISIBLE){
						mBottomDelLL.setVisibility(View.GONE);
						if(mList.size()>0){
							for(MissionListInfo mli : mList){
								mli.setbIfShow(false);
							}
							mIsShow = false;
						}
					}else{
						if (mList.size() > 0) {
							for (MissionListInfo mli : mList) {
								mli.setbIfShow(true);
							}
							mBottomDelLL.setVisibility(View.VISIBLE);
							mIsShow = true;
						}
					}
					mAdapter.notifyDataSetChanged();
					break;
			}
		}
		
	}
}
