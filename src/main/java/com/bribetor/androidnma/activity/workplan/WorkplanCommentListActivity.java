/*
 * Shows the comments of one work plan, given by the id extra, in a list loaded through
 * WorkplanClient. getCmtListAsync requests the page named by the shared pageNum field, appends the
 * returned maps to list, and creates the adapter when TOTAL_PAGE is 1, meaning the first load
 * since creation or since a reset. The right top button opens WorkplanCommentAddActivity for a
 * result. A RESULT_OK reply resets the paging state and clears the list before loading again from
 * page one. Leaving by back or by the left top button returns RESULT_CANCELED.
 */
package com.bribetor.androidnma.activity.workplan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.WorkplanCommentListAdapter;
import com.bribetor.androidnma.client.WorkplanClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkplanCommentListActivity extends BaseActivity {
	
	/**
	 * Request code for the add-comment screen, matched in onActivityResult.
	 */
	public static final int WORKPLAN_COMMENT_LIST = 1;
	
	private String id;
	/**
	 * Counts loads started since creation or the last reset. A value of 0 before a load marks it
	 * as the first, which is when the progress dialog is shown.
	 */
	private int TOTAL_PAGE = 0;
    private WorkplanClient client = new WorkplanClient();
    private String msg;
    /**
     * Holds rows from every load and is the backing list handed to the adapter, so a reset clears
     * it in place rather than replacing it.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private ListView listView;
    private WorkplanCommentListAdapter adapter;
    private Button topBtnOpt;
    private Button commonTopBackTV;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.workplan_comment_list);
		this.activity = this;
		id = getIntent().getStringExtra("id");
		if (StringHelper.isBlank(id)) {
			this.showToast(this.activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 0);
			this.finish();
        } else {
        	init();
        	new getCmtListAsync().execute(new String[] {""});
        }
	}
	
	 public void init() {
		 	this.initCommonTopBar("评论列表");
		 	listView = (ListView)findViewById(R.id.workplan_comment_list);
		 	commonTopBackTV = (Button) findViewById(R.id.common_top_panel_left_btn);
		 	topBtnOpt = (Button) findViewById(R.id.common_top_panel_right_btn);
		 	
		 	commonTopBackTV.setOnClickListener(new View.OnClickListener() {
		 		@Override
                public void onClick(View v) {
					WorkplanCommentListActivity.this.setResult(RESULT_CANCELED);
					WorkplanCommentListActivity.this.finish();
				}
			});
		 	
		 	topBtnOpt.setOnClickListener(new View.OnClickListener() {
                
				@Override
                public void onClick(View v) {
					intent = new Intent(activity, WorkplanCommentAddActivity.class);
	                intent.putExtra("id", id);
	                startActivityForResult(intent, WORKPLAN_COMMENT_LIST);
                }
            });
	 }
    
    public class getCmtListAsync extends AsyncTask<String, Integer, Boolean> {          
        
        @Override
        protected void onPreExecute() {
        	if(TOTAL_PAGE == 0)
        		progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据，请稍候...",true);
           
        }
        
        @Override
        protected Boolean doInBackground(String... params) {
        	// Incremented before the request, so onPostExecute sees 1 on a first load.
        	TOTAL_PAGE++;
    		try {
    			// resInfo is a shared field rather than a local, which is how onPostExecute reads
    			// the response stored here.
    			resInfo = client.getCommentList(id,pageNum);
    			if (resInfo != null && resInfo.getSuccess() == 0) {
    				return true;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			msg = "数据加载失败!";
    		}
    		return false;
        }
        
        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Boolean result) {
        	try {
        		if(result){
        			List<Map<String, String>> tmpList = resInfo.getList("COMMENT_LIST");
        			pageNextNum = resInfo.getString("NEXT_PAGE");
        			
        			// 设置列表对象
        			if(WorkplanCommentListActivity.this.TOTAL_PAGE == 1) {
                        if(listView == null) {
                        	listView = (ListView) WorkplanCommentListActivity.this.findViewById(R.id.workplan_comment_list);
                        }
                    }
        			// A null list, or an empty one on page "1", is reported as having no comments.
        			// An empty list on a later page reaches the else branch, adds nothing, and
        			// still advances pageNum.
        			if (null == tmpList || (tmpList.size() == 0 && pageNum.equals("1")) ){
	                    WorkplanCommentListActivity.this.showToast(activity, "评论暂无数据!", Constants.TOAST_TYPE.INFO, 0);
	                } else {
	                	// Example: pageNum "1" with 5 rows becomes "2", and the 5 maps are
	                	// appended. A non-numeric pageNum makes parseInt throw, which the catch
	                	// below reports as a load failure.
	                	pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
	                    for (Map<String, String> map : tmpList) {
	                    	list.add(map);
	                    }
	                    // The adapter is created over list itself, which is why the reset in
	                    // onActivityResult clears that same list.
	                    if(WorkplanCommentListActivity.this.TOTAL_PAGE == 1) {
	                        adapter = new WorkplanCommentListAdapter(WorkplanCommentListActivity.this.activity, list);
	                        listView.setAdapter(adapter);
	                    }
	                }
        		}else{
        			if(StringHelper.isNotBlank(msg)){
        				showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
        			}else{
        				showToast(activity, "获取评论列表失败!", Constants.TOAST_TYPE.INFO, 0);
        			}
        		}
				
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取评论列表失败!", Constants.TOAST_TYPE.INFO, 0);
			}finally{
				if(progressDialog != null)
					progressDialog.dismiss();
			}
        }
        
        
    }
    
    /**
     * Gives the same RESULT_CANCELED result as the left top button.
     */
    @Override
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK, which the add screen sends after a successful submit, triggers a reload;
        // cancelled replies are ignored.
        if(resultCode == RESULT_OK) {            
            // 请求标识
            switch(requestCode) {
                // 从添加评论返回回来
                case WORKPLAN_COMMENT_LIST:
                	//获取最新的评论列表
                	TOTAL_PAGE = 0;
                	// Together with TOTAL_PAGE set to 0, this makes the next task behave as a
                	// first load: the progress dialog returns, pageNum restarts at "1", and a new
                	// adapter is built. The old rows are cleared and the adapter notified so stale
                	// entries vanish before the new ones arrive.
                	pageNextNum = "";
                	pageNum="1";
                	list.clear();
                	if(adapter != null){
                		adapter.notifyDataSetChanged();
                	}
                    new getCmtListAsync().execute(new String[] {""});
                    break;
            }
        }
    }
}
