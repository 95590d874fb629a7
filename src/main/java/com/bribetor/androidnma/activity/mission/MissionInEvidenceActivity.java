/*
 * Shows the progress submissions of one task in a pull-to-refresh list. onCreate reads the task id
 * from the intent, builds the list through init, then calls getTaskInEvidenceList; a pull from the
 * top resets the page to 1 and calls it again. Each successful response replaces mList with
 * MissionInEvidence rows and binds a new adapter, which is given addInterface so it can draw the
 * attachment rows of an item. The TOTAL_PAGE counter is shared between the refresh listener and
 * the request callbacks to decide when the progress dialog appears.
 */
package com.bribetor.androidnma.activity.mission;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.MissionInEvidenceAdapter;
import com.bribetor.androidnma.client.MissionClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.MissionInEvidence;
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

/**
 * 任务进度界面
 */
public class MissionInEvidenceActivity extends BaseActivity {

	/**
	 * Counts requests started since the last pull-down; onStart opens the progress dialog only
	 * when it is 0, so the first load and each pull-down show it.
	 */
	private int TOTAL_PAGE = 0;
	
	private MissionInEvidenceAdapter mAdapter;
	
	ArrayList<MissionInEvidence> mList = new ArrayList<MissionInEvidence>();;
	
	private MissionClient mClient = new MissionClient();
	
	private String mPullOrUp = "00A";//00A-下拉加载  00B-上拉加载
	private String mId;//任务ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_in_evidence);
		
		activity = this;
		
		mId = getIntent().getStringExtra("id");
		
		init();
		
		getTaskInEvidenceList();
	}
	
	public void init(){
		initCommonTopOptBar(new String[]{"进度提交列表"}, null, false, false);
		
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout)findViewById(R.id.listview_nodata);
		
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("松手刷新...");
		
		// An adapter over the still-empty list is bound here so the list view has one before the
		// first response arrives.
		mAdapter = new MissionInEvidenceAdapter(activity, mList,addInterface);
        mPullToRefreshListView.setAdapter(mAdapter);
        
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	        	// Resetting TOTAL_PAGE to 0 here makes the next onStart open the progress dialog
	        	// again.
	        	if(mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")){//下拉时刷新
					mPullOrUp = "00A";//将标志置为00A，下拉刷新所有数据
					TOTAL_PAGE = 0;
					pageNum = "1";
				}else{//上拉时加载更多
					mPullOrUp = "00B";//将标志置为00B，上拉刷新所有数据
				}
	        	getTaskInEvidenceList();
			}
			
		});
	}
	
	/**
	 * 在列表项中显示附件行
	 */
	private AttachAddInterface addInterface = new AttachAddInterface() {
		
		@Override
		public void attachAdd(List<FileInfo> fileList, LinearLayout mLayout) {
			// Passes the row's file list and container to the inherited setFileRowView, with this
			// activity as context and 1 as the last argument.
			setFileRowView(mLayout, activity, fileList, 1);
		}
	};
	
	/**
	 * 获取进度提交列表
	 */
	private void getTaskInEvidenceList(){
		try {
			AsyncHttpclient.post("/resources/task/percentlist", mClient.getInEvidenceViewParams(mId,pageNum),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							//开始进度滚动条
							mListViewNoDataLL.setVisibility(View.GONE);
							// Post-increment: the test sees the old value, so only a count of 0
							// opens the dialog and later requests in the same cycle skip it.
							if(TOTAL_PAGE++ == 0){//第一次加载时
								progressDialog = CustomProgressDialog.show(activity, "", "数据获取中,请稍候...", true);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity,"获取数据失败!",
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
								// Returning here still runs the finally block, so the dialog is
								// dismissed, the refresh ends and the empty view appears if mList
								// is empty; mList keeps its old rows in that case.
								if(resInfo == null || resInfo.getSuccess() != 0){
									return;
								}
								
								List<Map<String, Object>> tmpList = resInfo.getList3("IN_EVIDENCE_LIST");
								// The list is cleared only after a successful response, so each
								// load replaces rather than appends, and a failed request keeps
								// the previous rows.
								mList.clear();
								
								for(int i = 0;i < tmpList.size();i++){
									// For example PERCENTAGE 40 gives 进度：40%; a missing value is
									// concatenated as the text null.
									String percentage = "进度："+tmpList.get(i).get("PERCENTAGE")+"%";
									MissionInEvidence mie = new MissionInEvidence();
									mie.setName(((String)tmpList.get(i).get("USER_NAME")));
									mie.setTime((String)tmpList.get(i).get("CREATE_TIME"));
									mie.setPercent(percentage);
									String s  = (String)tmpList.get(i).get("LOCATION_NAME");
									if(s == null)
										s="";
									// A location that is missing, contains the text null, or still
									// holds the locate prompt counts as empty, so no location line
									// is set for that row.
									if(s.contains("null")||s.contains("请点击进行定位")){
										s="";
									}
									if(StringHelper.isNotBlank(s))
										mie.setLocate("位置信息："+(String)tmpList.get(i).get("LOCATION_NAME"));
									mie.setDescribe((String)tmpList.get(i).get("DESCRIBE"));
									@SuppressWarnings("unchecked")
									List<Map<String, Object>> l = (List<Map<String, Object>>)tmpList.get(i).get("MISSION_FILE_LIST");
									mie.setList(l);
									
									mList.add(mie);
								}
								
								// A fresh adapter is bound on every success instead of notifying
								// the existing one.
								mAdapter = new MissionInEvidenceAdapter(activity, mList,addInterface);
								mPullToRefreshListView.setAdapter(mAdapter);
								
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity,"获取数据失败!",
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
			showToast(activity,"获取数据失败!",
					Constants.TOAST_TYPE.INFO, 1);
			//关闭进度滚动条
			if(progressDialog != null) 
				progressDialog.dismiss();
		}
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
