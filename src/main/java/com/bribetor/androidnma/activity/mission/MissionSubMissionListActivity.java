/*
 * Lists the sub-tasks of one parent task and lets the user open one or start creating a new one.
 * onCreate reads the parent id and the parent's type, state and submit permission from the intent;
 * init configures the top bar, wires the pull-to-refresh list and makes the first
 * getSubMissionList call. Each successful response rebuilds mList as MissionListInfo rows, binds a
 * new MissionListAdapter and sets the click handler. The parent's type, state and submit flag live
 * in static fields that outlive the activity, are cleared only by the back paths, and decide
 * whether the create button is visible.
 */
package com.bribetor.androidnma.activity.mission;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.MissionListAdapter;
import com.bribetor.androidnma.client.MissionClient;
import com.bribetor.androidnma.domain.MissionListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MissionSubMissionListActivity extends BaseActivity{

	private MissionListAdapter mAdapter;
	private String mParentId;//父任务id
	private ListView listView;
	private String mState;
	private String msg; 
	private Button editButton;//编辑按钮
	private ArrayList<MissionListInfo>  mList = new  ArrayList<MissionListInfo>();
	private MissionClient client = new MissionClient();
	/**
	 * Request code that onActivityResult checks before reloading the list.
	 */
	private final int CREATE_SUB_MISSION_FLAG =0;;
	private String typeMian = "";
	/**
	 * Static, so the value carries into later instances; onCreate overwrites it only when the
	 * intent supplies a non-empty type.
	 */
	private static String typeMainMission = "";
	private String missionStateMaString = "";
	/**
	 * Follows the same lifetime rule as typeMainMission, driven by the missionState extra.
	 */
	private static String missionStateMain = "";
	private String mType;
	private String mPullOrUp = "00A";//00A-下拉加载  00B-上拉加载
	/**
	 * Set to true only when an intent carries true; a later intent with false leaves it true until
	 * a back path resets it.
	 */
	private static boolean bCanSubmit = false;//是否允许提交提交进度  是--》true    非--》false
	private static boolean canSubmit = false;
	private boolean mIsAllow = false;//主任务是否允许建立子任务
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 不弹出软键盘
 		setContentView(R.layout.mission_in_evidence);
		
		activity = this;
		
		mParentId = getIntent().getStringExtra("id");
		typeMian = getIntent().getStringExtra("type");
		missionStateMaString  = getIntent().getStringExtra("missionState");
		canSubmit = getIntent().getBooleanExtra("bCanSubmitProgress", false);
		mIsAllow = getIntent().getBooleanExtra("isallow", false);
		if(!TextUtils.isEmpty(typeMian)){
			typeMainMission = typeMian;
		}
		if(!TextUtils.isEmpty(missionStateMaString)){
			missionStateMain = missionStateMaString;
		}
		if(canSubmit){
			bCanSubmit = canSubmit;
		}
		
		// Without a parent id the screen closes before init, so no request is sent.
		if(StringHelper.isBlank(mParentId)){
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
			finish();
		}else{
			init();
		}
	}
	
	public void init(){
		// When isallow is false the right button gets no text; in both cases the visibility check
		// below decides whether it shows.
		if (!mIsAllow) {
			initCommonTopOptBar(new String[]{"子任务列表"}, "", false, false);
		}else{
			initCommonTopOptBar(new String[]{"子任务列表"}, "新建", true, false);
		}
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {//返回按钮
			@Override
			public void onClick(View v) {
				typeMainMission = "";
				missionStateMain = "";
				bCanSubmit = false;
				activity.finish();
			}
		});
		// Example: type 00A, state 1 and submit allowed show the create button; any empty value or
		// other combination hides it, even when isallow gave it text.
		if (!TextUtils.isEmpty(typeMainMission) && !TextUtils.isEmpty(missionStateMain)) {
			if (typeMainMission.equals("00A") && missionStateMain.equals("1") && bCanSubmit) {
				commonTopOptRightTv.setVisibility(View.VISIBLE);
			}else{
				commonTopOptRightTv.setVisibility(View.GONE);
			}
		}else{
			commonTopOptRightTv.setVisibility(View.GONE);
		}
		
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {//创建子任务按钮
			@Override
			public void onClick(View v) {
				// The add screen opens as a new sub-task under this parent with an empty id, and
				// this list closes, so it is rebuilt when next opened.
				intent = new Intent(activity, MissionAddActivity.class);
				intent.putExtra("parentId", mParentId);
				intent.putExtra("id", "");
				intent.putExtra("type", "00A");
				intent.putExtra("missionState", "1");
				intent.putExtra("BifSub", true);//是不是子任务
				startActivity(intent);
				activity.finish();
			}
		});
		
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout)findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("松手刷新...");
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	        	// A pull from the top resets pageNum to 1, but getSubMissionList sends only the
	        	// parent id, so the page value does not change the request.
	        	if(mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")){//下拉时刷新
					mPullOrUp = "00A";//将标志置为00A，下拉刷新所有数据
					pageNum = "1";
				}else{//上拉时加载更多
					mPullOrUp = "00B";//将标志置为00B，上拉加载所有数据
				}
	        	getSubMissionList();
			}
			
		});
		
		getSubMissionList();
		
	}
	
	/**
	 * 获取子任务列表
	 */
	private void getSubMissionList(){
		try {
			AsyncHttpclient.post("/resources/task/sub_list", client.getMissionSubListParams(mParentId), 
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							//开始进度滚动条
							mListViewNoDataLL.setVisibility(View.GONE);
							
							// Unlike the progress list, the dialog opens on every request,
							// including each pull-to-refresh.
							progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", true);
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity,"获取子任务列表失败!",
									Constants.TOAST_TYPE.INFO, 1);
							//关闭进度滚动条
							if(progressDialog != null) 
								progressDialog.dismiss();
							mPullToRefreshListView.onRefreshComplete();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String responseString) {
							try{
								resInfo = getResult(responseString);
								// Only success code 0 fills the list; anything else falls to the
								// message branches below.
								if(resInfo != null && resInfo.getSuccess() == 0){//成功
									List<Map<String, Object>> tmpList = resInfo.getList3("MISSION_LIST");
									mList.clear();
									for(Map<String, Object> resMap:tmpList){
										String id = (String)resMap.get("TASK_ID");
										String title = (String)resMap.get("TASK_TITLE");
										String percent = (String)resMap.get("PERCENTAGE");
										// A missing or blank percentage is shown as 0.
										if(StringHelper.isBlank(percent)) percent = "0";
										String priority = (String)resMap.get("PRIORITY");
										String state = (String)resMap.get("MISSION_STATE");
										String startTime = (String)resMap.get("START_TIME");
										String endTime = (String)resMap.get("END_TIME");
										String userId = (String)resMap.get("SEND_USER_ID");
										String userName = (String)resMap.get("SEND_USER_NAME");
										
										MissionListInfo mli = new MissionListInfo();
										mli.setId(id);
										mli.setTitle(title);
										mli.setProcess(percent);
										mli.setPriority(priority);
										mli.setState(state);
										mli.setStartTime(startTime);
										mli.setEndTime(endTime);
										// Rows start outside selection mode, so a click opens the
										// detail screen instead of toggling a check.
										mli.setbIfShow(false);
										mli.setUserId(userId);
										mli.setUserName(userName);
										
										mList.add(mli);
									}
									
									//数据绑定
									mAdapter = new MissionListAdapter(activity, mList);
							        mPullToRefreshListView.setAdapter(mAdapter);
							        // The listener is re-attached on each load and reads mList at
							        // click time, so it sees the latest rows.
							        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											// The click position counts the pull-to-refresh header
											// as row 0, so 1 is subtracted to index mList; the
											// first sub-task arrives as position 1.
											MissionListInfo mli = mList.get(arg2-1);
											if(mli.isbIfShow()){
												// In selection mode a click flips the checked flag
												// and redraws the list.
												mli.setbIfChecked(((mli.isbIfChecked()) ? false : true));
												mAdapter.notifyDataSetChanged();
											}else{
												intent = new Intent(activity,MissionViewActivity.class);
												intent.putExtra("parentId", mParentId);
												intent.putExtra("id", mli.getId());
												intent.putExtra("subFrom", true);
												// The detail screen gets type 00A for a state of 进行中
												// and 00B for any other state.
												String type = mli.getState().equals("进行中")?"00A":"00B";
												intent.putExtra("type", type);
												intent.putExtra("missionState", mli.getState());
												startActivity(intent);
											}
										}
									});
								}else if(StringHelper.isNotBlank(msg)){//失败
									showToast(activity,msg,Constants.TOAST_TYPE.INFO, 1);
								}else{
									showToast(activity,"获取子任务列表失败!",Constants.TOAST_TYPE.INFO, 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity,"获取子任务列表失败!",
										Constants.TOAST_TYPE.INFO, 1);
							}finally{
								//关闭进度滚动条
								if(progressDialog != null) 
									progressDialog.dismiss();
								mPullToRefreshListView.onRefreshComplete();
								if(mList.size() < 1){
									mListViewNoDataLL.setVisibility(View.VISIBLE);
								}
							}
						}
					},true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity,"获取子任务列表失败!",
					Constants.TOAST_TYPE.INFO, 1);
			//关闭进度滚动条
			if(progressDialog != null) 
				progressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Clearing the static fields here keeps a later list screen from inheriting this parent's
		// create-button state.
		typeMainMission = "";
		missionStateMain = "";
		bCanSubmit = false;
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful result for request code 0 the rows are cleared and redrawn empty before
		// reloading, so old sub-tasks do not show while the request runs.
		if(resultCode == RESULT_OK && requestCode == CREATE_SUB_MISSION_FLAG){
			this.mList.clear();
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
			getSubMissionList();
		}
	}

}
