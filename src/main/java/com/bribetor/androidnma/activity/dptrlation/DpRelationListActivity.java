/*
 * Shows a pull-to-refresh list of records of one of three kinds, chosen by a top tab, and opens a
 * detail screen for the tapped row that depends on the kind. Each load runs DpRelationListAsync.
 * Its doInBackground asks DpRelationClient for one page using comeFrom, searchTitle and a page
 * number, and its onPostExecute copies the returned rows into mailListInfo, which
 * DpRelationListAdapter displays. mPullOrUp decides whether a load replaces the rows or appends to
 * them, and pageNum moves forward with each response's NEXT_PAGE. Tab switches and searches reset
 * searchTitle, TOTAL_PAGE and pageNum before they start a new load.
 */
package com.bribetor.androidnma.activity.dptrlation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.DpRelationListAdapter;
import com.bribetor.androidnma.client.DpRelationClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DpRelationListActivity extends BaseActivity{
	private ImageButton searchImageButton;
	
	private FrameLayout mCanversLayout;
	private LayoutInflater mInflater;
	private DpRelationListAdapter adapter;
	
	private View mPopView;
	private PopupWindow mPopupWindow;
	private Button cnButton;
	private Button bnButton;
	private Button anButton;
	private EditText searchEditText;
	private View searchView;
	// 每页显示 刷新的index
	private int TOTAL_PAGE = 0;
	
	
	private ImageView cleanSearchImageView;
	private ImageView startSearchImageView;
	private LinearLayout list_footer;
	private LinearLayout llDel;
	private LinearLayout llFresh;
	private LinearLayout llNew;
	private LinearLayout loading;
	Boolean footFlag=false;
	private String searchTitle = "";
	
	private DpRelationClient mailClient = new DpRelationClient();
	
	/**
	 * Rows shown by the adapter. The adapter is built from this list, and the code then clears and
	 * adds to it in place and calls notifyDataSetChanged.
	 */
	private ArrayList<Map<String,String>> mailListInfo = new ArrayList<Map<String,String>>();
	private ContactDbHelper mContactDbHelper;
	private boolean ifShow=false;
	private String ids = ""; 
	private String msg;
	/**
	 * "00A" makes the next load fetch page "1" and replace the rows. Any other value ("00B" after
	 * a pull from the end) fetches pageNum and appends.
	 */
	private String mPullOrUp = "00A";
	private String pageUpNum = "2";
	/**
	 * Picks the list kind sent to the server and the detail screen to open. It is "AN", "BN" or
	 * "CN" from the tabs, or the intent extra, which defaults to "AN".
	 */
	private String comeFrom;
	private String currentDate;
	/**
	 * When true, the next onPreExecute shows the progress dialog and clears the flag. Only the
	 * first load and loads after a tab click show it; pulls and searches do not set it again.
	 */
	private boolean isDisplayLoadding = true;
	private String delSuccessIds;
	private TextView searchTV;
	private ImageButton searchIB;
	List<Map<String,Object>> contents;
	private Map<String,Integer> mapPos;
	/**
	 * Rows of the latest successful response. onPostExecute checks its size to decide whether to
	 * attach the empty view, so a failed load keeps the previous rows here.
	 */
	private List<Map<String,String>> listResult = new ArrayList<Map<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yw_dprelation_list);
		//设置输入法不开启
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		activity=this;
		mContactDbHelper=new ContactDbHelper(activity);
		// Opens the database only if it is not already open. The helper is handed to every adapter
		// built later.
		if(!mContactDbHelper.bIfDBOpen()){
			mContactDbHelper.open();
		}
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL=(LinearLayout)findViewById(R.id.listview_nodata);
		
		// Both ends start enabled. onPostExecute narrows this to PULL_FROM_START once the server
		// reports no next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Must run before the first load, because it sets comeFrom and the search views that the
		// task and the listeners use.
		init();
		// 设置刷新时的显示标签
		ILoadingLayout pullLoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
		ILoadingLayout pullUpLoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
		pullUpLoadingLayout.setPullLabel("上拉刷新...");
		pullLoadingLayout.setPullLabel("松手刷新...");
		
		// 初始化数据
		new DpRelationListAsync().execute();

		// 刷新操作
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 更新时间显示标签
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull from the top reloads page 1 and replaces the rows. A pull from the bottom
				// appends the next page.
				if(mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")){
					mPullOrUp = "00A";  
				}else{
					mPullOrUp = "00B";  
				}
				
				new DpRelationListAsync().execute();
				
			}
		});
		//绑定item点击事件
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
		    public  void  onItemClick(AdapterView<?> adapterView, View view,  int  position, long id) { 
		    	// The click position is one more than the row index, so position 3 maps to index
		    	// 2. The index is saved for onActivityResult.
		    	DpRelationListActivity.this.position = position-1;
		    	Map<String,String> mli;
				// A click at position 0 gives index -1. The exception it throws is caught and
				// printed, and nothing opens.
				try {
					mli = mailListInfo.get(position-1);
					adapter.notifyDataSetChanged();
					goToView(mli.get("RELATION_ID"),mli.get("DP_RELATION_ID"));
		       }catch (Exception e) {
					e.printStackTrace();
				}
	      } 
		}); 
		mPullToRefreshListView.setOnScrollListener(scrollListener);
	}

	private void init() {
		//接收参数  创建不同的邮箱
		comeFrom = getIntent().getStringExtra("comeFrom") ==null?"AN": getIntent().getStringExtra("comeFrom");
		//设置常用当前时间是
		currentDate = TimeHelper.getCurrentDate();
		
		//初始化顶部标题栏（中间
		String [] titleOptArray = new String[]{"投诉","建议","咨询"};
		String titleString = "";
		initCommonTopOptBar(titleOptArray,titleString,false,false);
		
		
		// The first tab is highlighted at start whatever comeFrom holds.
		commonTopOptMid1View.setVisibility(View.VISIBLE);
		commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
		mInflater = LayoutInflater.from(this);
		
		
		//  0初始化搜索框	
		searchEditText=(EditText)findViewById(R.id.common_search_et);
		// Shows the search and clear buttons only while the box has text. onTextChanged stores the
		// text so that afterTextChanged can test its length.
		searchEditText.addTextChangedListener(new TextWatcher(){
			CharSequence tmp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tmp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(tmp.length() == 0){
					searchTV.setVisibility(View.GONE);
					searchIB.setVisibility(View.GONE);
				}
				else{
					if(searchTV.getVisibility() == View.GONE){
						searchTV.setVisibility(View.VISIBLE);
						searchIB.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		searchTV = (TextView)findViewById(R.id.common_search_tv);
		searchTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank query only shows a toast. Otherwise the rows are cleared, paging is
				// reset and a load starts with the trimmed text. Because pageNum is "1", page 1 is
				// fetched whichever value mPullOrUp holds.
				if(searchEditText.getText().toString().trim().equals("")){
					showToast(activity, "请输入查询内容!",Constants.TOAST_TYPE.INFO,0);
				}else{
					if(mailListInfo.size()>0){
						mailListInfo.clear();
						adapter.notifyDataSetChanged();
					}
					searchTitle =  searchEditText.getText().toString().trim();
					TOTAL_PAGE = 0;
					pageNum = "1";
					new DpRelationListAsync().execute("");
					//隐藏软键盘
					InputMethodManager im =  (InputMethodManager)  searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard through the focused view's window token after the search
					// starts.
					im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		searchIB = (ImageButton) findViewById(R.id.common_search_clear_ib);
		searchIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing does not reload. The rows from the last search stay until the next
				// load.
				searchTitle = "";
				searchEditText.setText("");
			}
		});
	}
	
	//中间导航栏切换处理
	@Override
	public void forClick(View v) {
		// Any tab click turns the progress dialog back on. The clicked tab's underline and text
		// color are then set, and switchList reloads.
		ifShow = false;
		isDisplayLoadding=true;
		switch (v.getId()) {
		case R.id.common_top_opt_panel_mid1_tv:
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid3View.setVisibility(View.GONE);
			
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
			switchList(1);
			break;
		case R.id.common_top_opt_panel_mid2_tv:
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid3View.setVisibility(View.GONE);
			
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
			switchList(2);
			break;
		case R.id.common_top_opt_panel_mid3_tv:
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid3View.setVisibility(View.VISIBLE);
			
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			switchList(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps tab 1, 2 and 3 to "AN", "BN" and "CN". Other values keep comeFrom but still reset the
	 * search and reload.
	 */
	private void switchList(int state) {
		switch(state){
		case 1:
			//投诉
			comeFrom = "AN";
			break;
		case 2:
			//建议
			comeFrom = "BN";
			break;
		case 3:
			//咨询
			comeFrom = "CN";
			break;
		default :
			break;
		}
		//重置搜索框是展示全部
		searchTitle = "";
		searchEditText.setText("");
		
		//更新list
		updateViews();
		//重置  下拉加载更多参数
		TOTAL_PAGE = 0;
		pageNum="1";
		// Forces a replacing load of page 1, even if the last refresh came from the bottom.
		mPullOrUp = "00A";
		//重新获取数据
		new DpRelationListAsync().execute("");
		
	}
	
	/**
	 * The first press of back finishes the activity. Repeated presses and other keys go to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b =false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			//跳转  页面退出
			finish();
			b =true;
		}else {
			b =super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * Skipped when the list is already empty, so the adapter is not touched before a load has
	 * created it.
	 */
	private void updateViews(){
		if(mailListInfo.size()>0){
			mailListInfo.clear();
			adapter.notifyDataSetChanged();
		}
	}
  
  
	/**
	 * Updated on every scroll so the idle handler knows which rows are visible.
	 */
	private int mFirstCount = 0;     
	private int mVisibleCount = 0;
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			// When scrolling stops, the adapter lazily loads the visible range. For example, first
			// 10 with 8 visible passes 10 and 18.
			if (scrollState == SCROLL_STATE_IDLE) {
				adapter.onLazyLoad(mFirstCount, mVisibleCount + mFirstCount);
				adapter.setFirstLoad(true);
			}
			// A touch scroll that follows an idle state clears the adapter's first-load flag.
			if (adapter.isFirstLoad() && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				adapter.setFirstLoad(false);
			}
			adapter.setScrollState(scrollState);
		}
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			mFirstCount = firstVisibleItem;
			mVisibleCount = visibleItemCount;
		}
	};

	/**
	 * Index in mailListInfo of the last tapped row. The click listener sets it and
	 * onActivityResult reads it.
	 */
	private int position = 0; 
	private void goToView(final String mailId,final String dpRelationId){
		// The start is posted to the handler. Every kind uses request code 1, so onActivityResult
		// treats them alike. The "BN" screen also receives opt 4.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if("AN".equals(comeFrom)){
					Intent it = new Intent(DpRelationListActivity.this, ComplaintViewActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", comeFrom);
					it.putExtra("dpRelationId", dpRelationId);
					startActivityForResult(it,1);
				}else if("BN".equals(comeFrom)){
						Intent it = new Intent(DpRelationListActivity.this, 
								SuggestionViewActivity.class);
						it.putExtra("mailId", mailId);
						it.putExtra("mailbox", comeFrom);
						it.putExtra("dpRelationId", dpRelationId);
						it.putExtra("opt", 4);
						startActivityForResult(it,1);
				}else if("CN".equals(comeFrom)){
					Intent it = new Intent(DpRelationListActivity.this, ConsultViewActivity.class);
					it.putExtra("mailId", mailId);
					it.putExtra("mailbox", comeFrom);
					it.putExtra("dpRelationId", dpRelationId);
					startActivityForResult(it,1);
				}
			}
		});
	}
	
	//监听明细修改list的已读标志
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a detail screen returns OK, the saved row gets READ_FLAG "1" and the list redraws.
		if (requestCode == 1 && resultCode == RESULT_OK ) {
			if(mailListInfo.size()>0){
				mailListInfo.get(position).put("READ_FLAG", "1");
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * 判断列表项的日期  现阶段分为 今天，昨天，前天，更早
	 * @param strDate
	 * @return
	 */
	private int judgeDate(String strDate){
		// Returns 1 if strDate equals currentDate, 2 if it equals the day before, 3 if it equals
		// two days before, and 4 otherwise. The match is exact string equality against
		// TimeHelper.addDay results, and currentDate is fixed in init.
		String yesterday = TimeHelper.addDay(currentDate, -1);
		String beforeYesterday = TimeHelper.addDay(currentDate, -2);
		//"今天" 
		int dateType ;
		if (currentDate.equals(strDate)) {
			dateType = 1;
		}else if(yesterday.equals(strDate)){
			dateType = 2;
		}else if(beforeYesterday.equals(strDate)){
			dateType = 3;
		}else{
			dateType =4;
		}
		return dateType ;
	}
	
	
	/**
	 * 网络访问渠道
	 *
	 */
	private class DpRelationListAsync extends  AsyncTask<String,Integer,Boolean>{
		@Override
		protected void onPreExecute() {
			// The empty view is hidden while a load runs.
			mListViewNoDataLL.setVisibility(View.GONE);
			if(isDisplayLoadding){
				// Any dialog still open is dismissed before a new one is shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				//显示 加载按钮
				progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);	
				isDisplayLoadding = false;
			}
		}
		@Override
		protected Boolean doInBackground(String... params) { 
			// Counted before the fetch, so the first load after a reset reads 1 in onPostExecute.
			TOTAL_PAGE++;
			try {
				//加载主数据操作
				if(mPullOrUp.equals("00A")){
					// Replacing loads always ask for page "1". Appending loads ask for pageNum,
					// which is the NEXT_PAGE of the previous response.
					resInfo = mailClient.getDpRelationList(comeFrom, searchTitle, "1");
				}else{
					resInfo = mailClient.getDpRelationList(comeFrom, searchTitle, pageNum);
				}
				// A success code of 0 means success. Otherwise msg takes the response message, or
				// the exception message if one is thrown, and onPostExecute shows it as a toast.
				if (resInfo != null && resInfo.getSuccess()==0){
					return true;
				}
				msg = resInfo.getMsg();
			} catch (Exception e) {
				msg = e.getMessage();
			}
			
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if(result){ 
					// A successful load broadcasts "com.bribetor.REFRESH_APP_VIEW" before the rows are
					// applied.
					Intent intent = new Intent("com.bribetor.REFRESH_APP_VIEW");   
					sendBroadcast(intent);
					listResult = resInfo.getList("DPRELATION_LIST");
					pageNextNum=resInfo.getString("NEXT_PAGE");
					// Moves pageNum to the server's next page for the next appending load.
					pageNum=pageNextNum;
					//若是刚进入加载  或者是下拉刷新 显示列表先清空list数据
					if(mPullOrUp.equals("00A")){
						if(mailListInfo.size()>0){
							mailListInfo.clear();
						}
					}
					Map<String, String> resMap;
					for (Iterator<Map<String, String>> iterator = listResult.iterator(); iterator
							.hasNext();) {
						resMap = iterator.next();
						mailListInfo.add(resMap);
					}
					//若时第一次加载需要新建适配器
					if((TOTAL_PAGE == 1)||(mPullOrUp.equals("00A"))){
						adapter = new DpRelationListAdapter(activity, mailListInfo, comeFrom,mContactDbHelper);
						mPullToRefreshListView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged(); 
					}
				}else{
					showToast(activity, msg,Constants.TOAST_TYPE.INFO,0);
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
				showToast(activity, ex.getMessage(),Constants.TOAST_TYPE.INFO,0);
			}finally{
				// Runs after both success and failure, so the dialog and the refresh indicator are
				// always closed.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Call onRefreshComplete when the list has been refreshed.
				mPullToRefreshListView.onRefreshComplete();
				// 如果列表为空则显示空列表提示
				if (listResult.size() < 1) {
					mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
				}
				//如果是最后已经刷新到底了  则不再显示下拉的箭头
				if(pageNextNum.equals("")){
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		}
	}
}
