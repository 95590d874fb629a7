/*
 * Runs a keyword search over one of several list modules, chosen by the launching intent's
 * "module" extra, and opens the tapped result in that module's detail screen. initView binds an
 * adapter to the list that matches the module. getListData hands that same list to
 * SearchInterface, which fills it in place and then calls updateAdapter or dismissprogress to
 * close the progress dialog. Pull-to-refresh and a new search reset the paging state to a first
 * load, and load-more switches it to a follow-up load. Results from detail screens come back
 * through onActivityResult, which for several modules passes RESULT_OK up to this activity's
 * caller and finishes.
 */
package com.bribetor.androidnma.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.collaborate.CollborateDealActivity;
import com.bribetor.androidnma.activity.collaborate.CollborateViewActivity;
import com.bribetor.androidnma.activity.doc.DocDealActivity;
import com.bribetor.androidnma.activity.doc.DocViewActivity;
import com.bribetor.androidnma.activity.docRead.DocReadViewActivity;
import com.bribetor.androidnma.activity.mail.MailAddActivity;
import com.bribetor.androidnma.activity.mail.MailViewActivity;
import com.bribetor.androidnma.activity.mission.MissionAddActivity;
import com.bribetor.androidnma.activity.mission.MissionViewActivity;
import com.bribetor.androidnma.activity.notice.NoticeViewActivity;
import com.bribetor.androidnma.activity.report.ReportViewActivity;
import com.bribetor.androidnma.activity.search.SearchAdapter.SColAllListAdapter;
import com.bribetor.androidnma.activity.search.SearchAdapter.SMailAdapter;
import com.bribetor.androidnma.activity.search.SearchAdapter.SNoticeAdapter;
import com.bribetor.androidnma.activity.survey.SurveyViewActivity;
import com.bribetor.androidnma.activity.workplan.WorkplanViewActivity;
import com.bribetor.androidnma.adapter.DocListAdapter;
import com.bribetor.androidnma.adapter.DocReadListAdapter;
import com.bribetor.androidnma.adapter.MissionListAdapter;
import com.bribetor.androidnma.adapter.ReportListAdapter;
import com.bribetor.androidnma.adapter.VoteSurveyAdapter;
import com.bribetor.androidnma.adapter.WorkplanListAdapter;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MailListInfo;
import com.bribetor.androidnma.domain.MissionListInfo;
import com.bribetor.androidnma.domain.ReportListInfo;
import com.bribetor.androidnma.domain.WorkplanListInfo;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.zlistview.widget.ZListView;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on inherited members activity, intent, bundle, handler, progressDialog, mListViewNoDataLL
 * and showToast. The intent field is reused for each launch and is later handed to setResult.
 */
public class SearchActivity extends BaseActivity{
	private CommonSearchView mCommonSearchView;//查询VIEW
	private ZListView mPullToRefreshListView; //下拉列表
	private ContactDbHelper mContactDbHelper;
	/**
	 * Set to -1 on a first load and 0 on load more. Only the doc, collborate and docRead loaders
	 * receive it; mail, report, workplan and mission page by mPullOrUp, and notice and survery
	 * receive neither.
	 */
	int arg;//页数
	private LinearLayout list_footer;
	/**
	 * ListView的数据适配器
	 */
	private BaseAdapter sBaseAdapter;
	/**
	 * Always set together with arg, by onRefresh, onLoadMore and filterDatas.
	 */
	private String mPullOrUp = "00A";/*00A第一次加载数据,00B第一次以外的加载*/
	/**查询条件*/
	private String searchTitle; 
	private ArrayList<MailListInfo> mailListInfo = new ArrayList<MailListInfo>(); //邮件
	private SearchInterface searchInterface = new SearchInterface(); //列表数据
	/**
	 * Only the list that matches the module is bound to the adapter and filled. This one is shared
	 * by notice, doc, collborate, docRead and survery, each reading its own map keys.
	 */
	private List<Map<String, String>> mNoticeDataList = new ArrayList<Map<String, String>>(); //通知公告数据
	
	/*报告模块*/
	private int REPORT_VIEW = 1008;
	private List<ReportListInfo> reportList = new ArrayList<ReportListInfo>();  //报告列表
	/*拟工作计划*/
	private int WORKPLAN_VIEW = 1008;
	/**
	 * WORKPLAN_VIEW holds the same value as REPORT_VIEW, so onActivityResult tells the two apart
	 * by the module extra, not by the request code.
	 */
	private List<WorkplanListInfo> workplanList = new ArrayList<WorkplanListInfo>();
	/*任务模块*/
	private ArrayList<MissionListInfo> missionList = new ArrayList<MissionListInfo>();
	
	
	/**
	 * onActivityResult acts only on REQUEST_VIEW for missions; REQUEST_UPDATE is used when a
	 * mission that has not started is opened for editing.
	 */
	public static final int REQUEST_UPDATE = 5432;//任务修改请求码
	public static final int REQUEST_VIEW = 7654;//任务查看请求码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_main);
		// Must be assigned before the ContactDbHelper and the adapters are built, because they
		// receive it.
		activity = SearchActivity.this;
		searchTitle = "";
		// Empty query and first-load page state until the user submits a search.
		arg = -1;
		mContactDbHelper = new ContactDbHelper(activity);
		// Opens the shared database only if it is not already open, so a second search screen
		// reuses the connection.
		if (!mContactDbHelper.bIfDBOpen()) {
			ContactDbHelper.open();// 连接数据库			
		}
		/***ZListView的总和***/
		mPullToRefreshListView = (ZListView) findViewById(R.id.pull_to_refresh_listview);
		/***搜索的View***/
		mCommonSearchView = (CommonSearchView) findViewById(R.id.csv_show);
		/***无数据时的信息***/
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mListViewNoDataLL.setVisibility(View.GONE);
        // Builds a blank placeholder and sets it as the list's empty view, so nothing shows before
        // the first search. mListViewNoDataLL stays hidden until clearClick swaps it in as the
        // empty view.
        LinearLayout mLinearLayout = new LinearLayout(this);
        
        LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.setLayoutParams(layoutParams); 
        TextView mTextView = new TextView(this);
        mTextView.setText("");
        LinearLayout.LayoutParams textviewParams =
        new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);       
        mTextView.setLayoutParams(textviewParams);
        mLinearLayout.addView(mTextView);
        mPullToRefreshListView.setEmptyView(mLinearLayout);
        
		//设置各种监听使用一个ListViewListener接口保存
		mPullToRefreshListView.setXListViewListener(new ZListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				// A refresh restarts from the first page with the current searchTitle.
				mPullOrUp = "00A";
				arg = -1;
				getListData();
			}
			@Override
			public void onLoadMore() {
				// Load more asks for the next page; the loader appends to or replaces the bound
				// list as it decides.
				mPullOrUp = "00B";
				arg = 0;
				getListData();
			}	
			
		});
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Exceptions here, such as an index out of range or a missing "module" extra, are
				// printed instead of closing the app.
				try {
					/**如果点击的是加载更多的footer时不处理**/
					if(view!=list_footer){
						/*邮件模块*/
						if(getIntent().getStringExtra("module").equals("mail")){
							// position - 1 maps the list-view position to the list index: position
							// 1 reads element 0.
							MailListInfo mli = mailListInfo.get(position-1);	
							// While rows are in selection mode, a tap toggles the check mark
							// instead of opening the mail.
							if (mli.isShowState()) {
								mli.setCheckState(!mli.isCheckState());
								sBaseAdapter.notifyDataSetChanged();
							}else{
								sBaseAdapter.notifyDataSetChanged();
								goToMailView(mli.getMailId());
							}
						}
						
						/*公告模块*/
						if(getIntent().getStringExtra("module").equals("notice")){
							Intent intent=new Intent();
							intent.setClass(SearchActivity.this.activity, NoticeViewActivity.class);
							intent.putExtra("noticeId", mNoticeDataList.get(position-1).get("BULLETIN_ID"));
							intent.putExtra("titleName", mNoticeDataList.get(position-1).get("TALK_TYPE_NAME"));
							intent.putExtra("typeId", getIntent().getStringExtra("TypeId"));
							// unReadFlag is true only when the row's state text equals the unread
							// marker.
							intent.putExtra("unReadFlag",mNoticeDataList.get(position-1).get("BULLETIN_STATE").equals("未读"));
							//将点击元素的状态改为已读，这样就不用再去刷新整个列表了
							String state = mNoticeDataList.get(position-1).get("BULLETIN_STATE");//获取已点击元素的状态
							// Marks the row as read in the shared map before leaving, so the list
							// does not have to be reloaded.
							if (state.equals("未读")) {
								Map<String, String> map = mNoticeDataList.get(position- 1);
								map.put("BULLETIN_STATE", "已读");
								mNoticeDataList.set(position - 1, map);
							}
							startActivityForResult(intent,1);
							// The search screen finishes right after launching, so it is removed
							// from the back stack; the doc, collborate, docRead and survery
							// branches do the same.
							activity.finish();
						}
						/*公文模块*/
						if(getIntent().getStringExtra("module").equals("doc")){
							try{
								// Any exception while reading the row or launching is swallowed,
								// and the activity still finishes.
								Map m = (Map)mNoticeDataList.get(position - 1);
								String docId = (String)m.get("DOC_ID");
								String taskId = (String)m.get("TASK_ID");
								String docTitle = (String)m.get("DOC_TITLE");
								String userName = (String)m.get("DOC_SENDER");
								String time = (String)m.get("DOC_DATE");
								String icon = (String)m.get("DOC_SENDUSER_ID");
								open(docId, docTitle, taskId, userName, time, icon);
								}catch (Exception e){
									
								}
								activity.finish();
						}
						/*协同模块*/
						if(getIntent().getStringExtra("module").equals("collborate")){
							Map m = (Map)mNoticeDataList.get(position - 1);
							// Only rows whose DOC_EXT is "frm" can be opened on the device. Other
							// rows show a toast whose text depends on whether DocType is the
							// pending type.
							if("frm".equals((String)m.get("DOC_EXT"))){
								String docId = (String) m.get("DOC_ID");
								String taskId = (String) m.get("TASK_ID");
								String docTitle = (String) m.get("DOC_TITLE");
								String mDocKind = (String) m.get("TEM_TYPE");
								String mTypeName=(String)m.get("TEM_TYPE_NAME");
								String mIsNotify = (String) m.get("IS_NOTIFY");// 是否可编辑标志0不可编辑   1可编辑
								openCollborate(docId, taskId, docTitle, mDocKind,mTypeName, mIsNotify);
							}else if(getIntent().getStringExtra("DocType")
									.equals(Constants.DOC_TYPE_PADDING)){
								showToast(
										activity,
										"该审批不是表单格式,请从PC端办理",
										Constants.TOAST_TYPE.INFO,
										Toast.LENGTH_LONG);
							}else{
								showToast(
										activity,
										"该审批不是表单格式,请从PC端查看",
										Constants.TOAST_TYPE.INFO,
										Toast.LENGTH_LONG);
							}
							activity.finish();
						}
						/*工作日志*/
						if(getIntent().getStringExtra("module").equals("docRead")){
							try{
								Map m = (Map)mNoticeDataList.get(position - 1);
								String docId = (String)m.get("DOC_ID");
								String docKind = (String)m.get("DOC_KIND");
								String docTitle = (String)m.get("DOC_TITLE");
								String userName = (String)m.get("DOC_SENDER");
								String time = (String)m.get("DOC_DATE");
								opendocRead(docId, docKind, getIntent().getStringExtra("docType"), docTitle, userName, time);
							}catch (Exception e){
										
							}
							activity.finish();
						}
						/*调查投票*/
						if(getIntent().getStringExtra("module").equals("survery")){
							// Survey rows also come from mNoticeDataList, keyed by SURVEY_ID.
							Map<String, String> map = (Map) mNoticeDataList.get(position-1);
							String surveyId = map.get("SURVEY_ID");
							intent = new Intent();
							intent.setClass(SearchActivity.this, SurveyViewActivity.class);
							intent.putExtra("surveyId", surveyId);
							intent.putExtra("surveyType", getIntent().getStringExtra("surveyType"));
							startActivityForResult(intent, 1);
							activity.finish();
						}
						
						/*报告模块*/
						if(getIntent().getStringExtra("module").equals("report")){
							String reportId = reportList.get(position - 1).getReportId();
							// Blank or null IDs are ignored, and the screen stays open.
							if (reportId != null && !reportId.equals("")) {
								getReportView(reportId);
							}
						}
						/*工作计划*/
						if(getIntent().getStringExtra("module").equals("workplan")){
							/*点击调转查看*/
							String workplanId = workplanList.get(position - 1).getPlanId();
							if (workplanId != null && !workplanId.equals("")) {
								  getWorkplanView(workplanId);
								}
						}
						
						/*任务模块*/
						if(getIntent().getStringExtra("module").equals("mission")){
							try {
								// Errors in this branch are printed here, before they reach the
								// outer catch.
								MissionListInfo mli=missionList.get(position-1);
								// Selection mode toggles the check flag, the same way mail rows
								// do.
								if(mli.isbIfShow()){
									mli.setbIfChecked(!mli.isbIfChecked());
									sBaseAdapter.notifyDataSetChanged();
								}else{
									// Missions that have not started open in MissionAddActivity
									// for editing; all others open in MissionViewActivity.
									if(mli.getState().equals("未开始")){
										intent = new Intent(activity,MissionAddActivity.class);
									}else{
										intent = new Intent(activity,MissionViewActivity.class);
									}
									intent.putExtra("id", mli.getId());
									intent.putExtra("type", getIntent().getStringExtra("mType"));
									intent.putExtra("missionState", mli.getState());
									intent.putExtra("mainMission", true);
									// The request code follows the same state test, so
									// onActivityResult only hears back from the view screen.
									if(mli.getState().equals("未开始")){
										startActivityForResult(intent,REQUEST_UPDATE);
									}else{
										startActivityForResult(intent,REQUEST_VIEW);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	
		// Runs after the listeners are set; it chooses the adapter and wires the search box and
		// data callbacks.
		initView(); //列表适配及监听设置
	}

	/**
	 * Requires the intent to carry "module": if it is missing, module is null and module.equals
	 * throws. An unknown module leaves sBaseAdapter null, and setAdapter then receives null.
	 */
	private void initView(){
		/**获取先前界面的跳转参数信息**/
		String module = getIntent().getStringExtra("module");
		/*邮件模块*/
		if(module.equals("mail")){
			sBaseAdapter =  new SMailAdapter(activity, mailListInfo,getIntent().getStringExtra("comeFrom"),mContactDbHelper);
		}
		
		/*公告模块*/
		if(module.equals("notice")){
			sBaseAdapter = new SNoticeAdapter(activity,mNoticeDataList);
		}
		
		/*公文模块*/
		if(module.equals("doc")){
			sBaseAdapter = new DocListAdapter(activity,mNoticeDataList,getIntent().getStringExtra("DocKind"),getIntent().getStringExtra("DocType"));
		}
		/*协同模块*/
		if(module.equals("collborate")){
			sBaseAdapter = new SColAllListAdapter(activity, mNoticeDataList,getIntent().getStringExtra("DocKind"),getIntent().getStringExtra("DocType"));
		}
		/*工作日志*/
		if(module.equals("docRead")){
			sBaseAdapter = new DocReadListAdapter(activity,mNoticeDataList);
		}
		/*调查投票*/
		if(module.equals("survery")){
			sBaseAdapter = new VoteSurveyAdapter(activity, mNoticeDataList, "1", false);
		}
		/*报告模块*/
		if(module.equals("report")){
			sBaseAdapter = new ReportListAdapter(activity,reportList);
		}
		
		/*拟工作计划*/
		if(module.equals("workplan")){
			sBaseAdapter = new WorkplanListAdapter(activity, workplanList);
		}
		
		/*任务模块*/
		if(module.equals("mission")){
			sBaseAdapter = new MissionListAdapter(activity, missionList);
		}
		
		// The adapter keeps a reference to the module's list, so SearchInterface can fill that
		// list and updateAdapter only needs notifyDataSetChanged.
		mPullToRefreshListView.setAdapter(sBaseAdapter);
		
		//search-view
		mCommonSearchView.setSearchDataListener(new CommonSearchView.SearchDatas(){
			//清空
			@Override
			public void clearDatas() {
				clearClick();
			}
			//查询
			@Override
			public void filterDatas(String inputstr) {
				// Blank or whitespace-only input is rejected with a toast; otherwise searchTitle
				// keeps the input untrimmed.
				if (inputstr.trim().equals("")) {
					showToast(SearchActivity.this.activity, "请输入查询内容!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
				}else{
					searchTitle=inputstr;
					InputMethodManager imm=(InputMethodManager)getSystemService(activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCommonSearchView.mEditText.getWindowToken(), 0);
					// A new query always starts over at the first page.
					mPullOrUp = "00A";
					arg = -1;
					getListData();
				}
			}

			@Override
			public void quitActivity() {
				//关闭软键盘
				InputMethodManager imm=(InputMethodManager)getSystemService(activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommonSearchView.mEditText.getWindowToken(), 0);
				activity.finish();
			}
			
		});
		
		//定义接口
		searchInterface.setmDealingDataListener(new SearchInterface.DealingData(){

			@Override
			public void updateAdapter() {
				// progressDialog is created in getListData, so it is null until the first load.
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				sBaseAdapter.notifyDataSetChanged();
			}

			@Override
			public void dismissprogress() {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
			}
			
		});
	
	}
	
	
	/**
	 * 获取列表数据
	 */
	private void getListData() {
		// Each call opens a new progress dialog before the loader runs.
		progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", false);
		/*邮件模块*/
		if(getIntent().getStringExtra("module").equals("mail")){
			// The loaders receive the bound list, the no-data layout and the list view, and fill
			// or show them directly.
			searchInterface.getMailData(getIntent().getStringExtra("comeFrom"), mPullOrUp,searchTitle,mailListInfo,mListViewNoDataLL,mPullToRefreshListView);
		}
		
		/*公告模块*/
		if(getIntent().getStringExtra("module").equals("notice")){
			searchInterface.callRest(getIntent().getStringExtra("NeedType"),getIntent().getStringExtra("TypeId"),searchTitle,mNoticeDataList,mListViewNoDataLL,mPullToRefreshListView);
		}
		
		/*公文模块*/
		if(getIntent().getStringExtra("module").equals("doc")){
			searchInterface.getDocListData(arg,getIntent().getStringExtra("DocKind"),getIntent().getStringExtra("DocType"),searchTitle,mNoticeDataList,mListViewNoDataLL,mPullToRefreshListView);
		}
		
		/*协同模块*/
		if(getIntent().getStringExtra("module").equals("collborate")){
			searchInterface.loadCollborateListData(arg, getIntent().getStringExtra("DocType"),searchTitle,mNoticeDataList,mListViewNoDataLL,mPullToRefreshListView);
		}
		/*工作日志*/
		if(getIntent().getStringExtra("module").equals("docRead")){
			searchInterface.loaddocReadData(arg, getIntent().getStringExtra("docType"),searchTitle,mNoticeDataList,mListViewNoDataLL,mPullToRefreshListView);
		}
		/*调查投票*/
		if(getIntent().getStringExtra("module").equals("survery")){
			searchInterface.callRestGetList(getIntent().getStringExtra("surveyType"),searchTitle,mNoticeDataList,mListViewNoDataLL,mPullToRefreshListView);
		}
		/*报告模块*/
		if(getIntent().getStringExtra("module").equals("report")){
			searchInterface.getReportListData(mPullOrUp, getIntent().getStringExtra("listType"), getIntent().getStringExtra("subType"), getIntent().getStringExtra("reportType"), searchTitle, reportList, mListViewNoDataLL, mPullToRefreshListView);
		}
		/*工作计划*/
		if(getIntent().getStringExtra("module").equals("workplan")){
			searchInterface.getPlanListData(mPullOrUp,getIntent().getStringExtra("listType"),getIntent().getStringExtra("subType"),getIntent().getStringExtra("planType"),searchTitle,workplanList,mListViewNoDataLL,mPullToRefreshListView);
		}
		/*任务*/
		if(getIntent().getStringExtra("module").equals("mission")){
			/*mIsShow为1代表是主任务列表*/
			searchInterface.getMissionList(mPullOrUp, getIntent().getStringExtra("mType"), getIntent().getStringExtra("mIsShow").equals("1"), searchTitle,missionList,mListViewNoDataLL,mPullToRefreshListView);
		}
		
	}
	
	/**
	 * 邮件列表点击
	 * @param mailId
	 */
	private void goToMailView(final String mailId){
		// The launch is posted to the inherited handler instead of starting inside the click
		// callback. comeFrom values other than AN, BN and CN open nothing.
		handler.post(new Runnable() {
			@Override
			public void run() {
				/**
				 * 收件箱
				 */
				if("AN".equals(getIntent().getStringExtra("comeFrom"))){
					//获取收件箱每封邮件详情
					Intent it = new Intent (SearchActivity.this,MailViewActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", getIntent().getStringExtra("comeFrom"));
					startActivityForResult(it,1);
				}else if("BN".equals(getIntent().getStringExtra("comeFrom"))){
					/**
					 * 发件箱
					 */
					Intent it = new Intent(SearchActivity.this,MailViewActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", getIntent().getStringExtra("comeFrom"));
					it.putExtra("opt", 4);
					startActivityForResult(it,1);
				}else if("CN".equals(getIntent().getStringExtra("comeFrom"))){
					/**
					 * 草稿箱
					 */
					Intent it = new Intent(SearchActivity.this,MailAddActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", getIntent().getStringExtra("comeFrom"));
					startActivityForResult(it,1);
				}
				
			}
		});
	}

	/**
	 * 第二步查看,1
	 * <li>1.待办时打开公文办理界面，否则打开公文查看界面
	 * <li>2.设置公文ID，任务ID等跳转参数
	 * @param docId
	 * @param docTitle
	 * @param taskId
	 * @param userName
	 * @param time
	 * @param icon
	 */
	private void open(String docId, String docTitle, String taskId, String userName, String time, String icon) {
		intent = new Intent();
		intent.putExtra("taskId",taskId);
		intent.putExtra("docId",docId);
		intent.putExtra("docTitle",docTitle);
		intent.putExtra("docKind",getIntent().getStringExtra("DocKind"));
		intent.putExtra("docType",getIntent().getStringExtra("DocType"));
		intent.putExtra("username", userName);
		intent.putExtra("time", time);
		intent.putExtra("icon", icon);
		// Only the deal screen is started for a result (code 1). A null DocType extra throws here,
		// and the click handler's catch absorbs it.
		if(getIntent().getStringExtra("DocType")
				.equals(Constants.DOC_TYPE_PADDING)){
			intent.setClass(this, DocDealActivity.class);
			startActivityForResult(intent, 1);
		}else{	
			intent.setClass(this, DocViewActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 第二步查看,2
	 * 协同工作的跳转
	 * @param docId
	 * @param taskId
	 * @param docTitle
	 * @param docKind
	 * @param typeName
	 * @param modify 是否可办理修改
	 */
	private void openCollborate(String docId,String taskId,String docTitle,String docKind,String typeName,String modify){
		intent = new Intent();
		intent.putExtra("taskId",taskId);
		intent.putExtra("docId",docId);
		intent.putExtra("docKind",docKind);
		intent.putExtra("docType",getIntent().getStringExtra("DocType"));
		intent.putExtra("docTitle",docTitle);
		intent.putExtra("TEM_TYPE_NAME", typeName);
		// Pending items open CollborateDealActivity; the request code is 2 when editing is allowed
		// and 1 otherwise.
		if(getIntent().getStringExtra("DocType")
				.equals(Constants.DOC_TYPE_PADDING)){
			intent.setClass(this, CollborateDealActivity.class);
			if(modify.equals("1")){
				intent.putExtra("modify",modify);
				startActivityForResult(intent, 2);
			}else{
				// Any IS_NOTIFY value other than "1" is sent on as "0"; a null value throws at
				// modify.equals.
				intent.putExtra("modify","0");
				startActivityForResult(intent, 1);
			}
		}else{	
			intent.setClass(this, CollborateViewActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 第二步查看,3
	 * 工作日志的跳转
	 * @param docId
	 * @param docKind
	 */
	private void opendocRead(String docId, String docKind, String docType, String docTitle, String userName, String time){
		intent = new Intent();
		intent.putExtra("docId",docId);
		intent.putExtra("docKind",docKind);
		intent.putExtra("docType", docType);
		intent.putExtra("docTitle",docTitle);
		intent.putExtra("username", userName);
		intent.putExtra("time", time);
		intent.setClass(this, DocReadViewActivity .class);
		// Always started for a result with request code 0, whatever the document type.
		startActivityForResult(intent, 0);
	}
	/**
	 * 报告模块查看
	 * @param reportId
	 */
	private void getReportView(String reportId) {
		// Repeats the caller's blank-ID check, so the method can be called on its own.
		if (reportId != null && !reportId.equals("")) {
			intent = new Intent(this, ReportViewActivity.class);
			bundle = new Bundle();
			bundle.putString("reportId", reportId);  //报告ID
			bundle.putString("listType", getIntent().getStringExtra("listType"));
			bundle.putString("subType", getIntent().getStringExtra("subType"));
			bundle.putString("reportType", getIntent().getStringExtra("reportType"));  //报告类型，用于判断是拍单报告还是阅报
			bundle.putString("orignalType", getIntent().getStringExtra("reportType"));  //初始界面reportType可能会在拍单报告任务中跳转阅报时改变
			intent.putExtras(bundle);
			startActivityForResult(intent, REPORT_VIEW);
		}
	}
	
	/**
	 * 拟工作计划模块查看
	 * @param workplanpId
	 */
	private void getWorkplanView(String workplanpId) {
		if (workplanpId != null && !workplanpId.equals("")) {
			intent = new Intent(this, WorkplanViewActivity.class);
			bundle = new Bundle();
			bundle.putString("workplanId", workplanpId);       //计划ID
			bundle.putString("listType", getIntent().getStringExtra("listType"));
			bundle.putString("subType", getIntent().getStringExtra("subType"));
			bundle.putString("planType", getIntent().getStringExtra("planType"));    //计划类型，用于判断是承办计划还是阅计划
			bundle.putString("orignalType", getIntent().getStringExtra("planType"));   //初始界面planType可能会在承办计划任务中跳转阅计划时候改变
			intent.putExtras(bundle);
			startActivityForResult(intent, WORKPLAN_VIEW);
		}
	}

	/***
	 * 在编辑某个模块信息完成之后返回初始界面刷新当前的
	 * listData
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Several branches call setResult with the intent field, which still holds the intent last
		// used to launch a detail screen.
		super.onActivityResult(requestCode, resultCode, data);
		/*邮件模块*/
		if(requestCode==1 && resultCode == RESULT_OK&& getIntent().getStringExtra("module").equals("mail")){
			// A mail that was changed (RESULT_OK on code 1) is reported to the caller, and the
			// search screen closes.
			setResult(RESULT_OK, intent);
			finish();
		}
		/*报告模块*/
		if(getIntent().getStringExtra("module").equals("report") && requestCode == REPORT_VIEW){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		
		/*拟工作计划*/
		if(getIntent().getStringExtra("module").equals("workplan") && requestCode == WORKPLAN_VIEW){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		
		/*任务*/
		if(requestCode==REQUEST_VIEW && resultCode == RESULT_OK&& getIntent().getStringExtra("module").equals("mission")){
			// Expects the mission screen to return both type and missionState, and copies them
			// onto the intent passed up.
			String type=data.getStringExtra("type").toString();
			String missionState=data.getStringExtra("missionState").toString();
			intent.putExtra("type",type);
			intent.putExtra("missionState", missionState);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * 清空操作
	 */
	private void clearClick(){
		/***获取先前界面的跳转参数信息**/
		String module = getIntent().getStringExtra("module");
		/*邮件模块*/
		if(module.equals("mail")){
			// Clears only the mail list and the lists of the modules named below. The survery,
			// report, workplan and mission lists are left as they are.
			if(mailListInfo!=null&&mailListInfo.size()>0)
				mailListInfo.clear();
		}
		
		/*公告、协同、公文、工作日志模块*/
		if(module.equals("notice")||module.equals("collborate") || module.equals("doc") || module.equals("docRead")){
			if(mNoticeDataList!=null&&mNoticeDataList.size()>0)
				mNoticeDataList.clear();
		}
		// Refreshes the adapter and shows the no-data layout in place of the blank placeholder set
		// in onCreate.
		sBaseAdapter.notifyDataSetChanged();
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**延时弹出软键盘**/
        Timer timer = new Timer();   
        timer.schedule(new TimerTask() {   
            public void run() {   
            if(mCommonSearchView.mEditText!=null){
               InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
               imm.showSoftInput(mCommonSearchView.mEditText, InputMethodManager.SHOW_FORCED);    
               // Forces the keyboard open even when the field has not taken focus by a touch.
               imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
          }   
        },200);
	}

	 
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when the screen is paused, so it does not stay over the next screen.
		if(mCommonSearchView.mEditText!=null){
		InputMethodManager imm=(InputMethodManager)getSystemService(activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mCommonSearchView.mEditText.getWindowToken(), 0);
		}
	}

	

}
