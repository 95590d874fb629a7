/*
 * Shows the handling steps of one workflow as a vertical list of cards. onCreate reads workflowId
 * and documentState from the intent, builds the top bar and then starts LoadDataTask. The task
 * creates a CollborateClient on the UI thread, calls getFlowList in the background, and, back on
 * the UI thread, hands each returned flow map to getFlows. getFlows inflates one card per flow,
 * adds one text block per handler entry, and lets changeColor style the card by its state string.
 * The task and the activity share mClient, list and the inherited resInfo and progressDialog
 * fields.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollborateFlowsActivity extends BaseActivity {
	
	private String mWorkflowId;//工作流ID
	private String mDocumentState;//文件状态
	private CollborateClient mClient;
	private LinearLayout mDocLayout;
	/**
	 * Starts empty and is replaced by the result's "FLOWS" list only on success; onPostExecute
	 * walks it to build the cards.
	 */
	private List<Map<String,String>> list = new ArrayList<Map<String, String>>();
	private String mTitle;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_doc_flows);
        activity = CollborateFlowsActivity.this;
        mWorkflowId = getIntent().getStringExtra("workflowId");
    	mDocumentState = getIntent().getStringExtra("documentState");
    	if(mWorkflowId == null){
    		showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
    		this.finish();
    	}
        // initLayout has to run before the task starts, since getFlows adds cards to the
        // mDocLayout it looks up.
        initLayout();
        new LoadDataTask().execute("");
    }
    
    private void initLayout(){
    	initCommonTopOptBar(new String[]{getResources().getString(R.string.app_doc_right_look)}, null, false, false);
    	mDocLayout = (LinearLayout)findViewById(R.id.layout_doc);
    }
    
    private class LoadDataTask extends AsyncTask<String, Integer, Boolean>{
    	private String msg = "";
        protected void onPreExecute() {
            super.onPreExecute();
            // The client is built here, before doInBackground runs, so the background call always
            // finds it set.
            mClient = new CollborateClient();
            progressDialog = CustomProgressDialog.show(CollborateFlowsActivity.this, "", "数据加载中,请稍候...", true);
        }
        @Override
        protected Boolean doInBackground(String... params) {
        	try{
	            resInfo = mClient.getFlowList(mWorkflowId,mDocumentState);
	            // Only success code 0 counts as loaded; any other code keeps the server's message
	            // for the failure tip.
	            if (resInfo != null && resInfo.getSuccess() == 0) {
				list=resInfo.getList("FLOWS");
	            	return true;
	            }else{
	            	msg = resInfo.getMsg();
	            }
        	}catch (Exception e) {
            	e.printStackTrace();
            	msg = e.getMessage();
			}
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try{
	            if (result) {
	            	// execute success
	            	for (Map flow : list){
	            		getFlows(flow);
	            	}
	            }else{
	            	// A blank message is replaced by the default text, so the failure tip always
	            	// has something to show.
	            	if(StringHelper.isBlank(msg)){
	            		msg = "数据获取失败！";
	            	}
	            	requestFailTips(resInfo, msg);
	            	finish();
	            }
            }catch (Exception e) {
            	e.printStackTrace();
            	requestFailTips(null, "数据获取失败！");
            	finish();
			}finally{
				// The finally block closes the dialog after success, after a failed load and after
				// an exception while building cards.
				if(progressDialog != null){
					progressDialog.dismiss();
	            }
			}
        }
    }
    
    /**
     * Each flow needs the keys FLOW_NAME, FLOW_STATE, FLOW_SPLIT_TYPE and a FLOW_VO list of
     * handler maps; a FLOW_VO with 3 entries adds 3 TextViews under dealInfo.
     */
    private void getFlows(Map flow){
    	LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_flows_item, null);
    	ViewHolder holder = new ViewHolder();
    	holder.name = (TextView) view.findViewById(R.id.tv_name);
    	holder.state = (TextView) view.findViewById(R.id.tv_state);
    	holder.branch = (TextView) view.findViewById(R.id.tv_branch);
    	holder.dealInfo = (LinearLayout) view.findViewById(R.id.layout_doc);
    	holder.name.setText((String)flow.get("FLOW_NAME"));
    	holder.state.setText((String)flow.get("FLOW_STATE"));
    	holder.branch.setText((String)flow.get("FLOW_SPLIT_TYPE"));
    	List vo = (List<Map<String,String>>)flow.get("FLOW_VO");
    	for(int i = 0;i<vo.size();i++){
    		Map msg = (Map)vo.get(i);
    		StringBuffer sb = new StringBuffer();
    		// Html.fromHtml renders this markup; string concatenation prints a missing key's value
    		// as "null".
    		sb.append("<hr/>")
		    		.append("&nbsp;&nbsp&nbsp;&nbsp;办理人： "+msg.get("USER_NAME")+" <br>")
					.append("办理时间：  "+msg.get("DEAL_TIME")+" <br>")
					.append("办理状态： "+msg.get("DEAL_STATE")+" <br>")
					.append("<hr/>");
		    TextView tv = new TextView(this);
		    tv.setText(Html.fromHtml(sb.toString()));
		    tv.setTextColor(getResources().getColor(R.color.black));
		    holder.dealInfo.addView(tv, LP_FW);
    	}
    	changeColor(view,(String)flow.get("FLOW_STATE"));
    	mDocLayout.addView(view, LP_FW);
    }
    /**
     * A fresh holder is made for each card inside getFlows and is not stored on the view.
     */
    private class ViewHolder {
    	public TextView name;//公文流程名称
        public TextView state;//流程状态
        public TextView branch;//分支类型
        public LinearLayout dealInfo;//办理信息
    }
    
    /**
     * "办理完" and "未办理" only swap the round icon. "办理中" also tints the card background and recolors
     * its rows. Any other state leaves the inflated defaults.
     */
    private void changeColor(LinearLayout view,String dealState){
    	ImageView ivround = (ImageView) view.findViewById(R.id.ivround);
    	LinearLayout layflow = (LinearLayout)view.findViewById(R.id.layflow);
    	if(dealState.equals("办理完")){
    		ivround.setBackgroundResource(R.mipmap.app_doc_flow_blue);
    	}else if(dealState.equals("办理中")){
    		ivround.setBackgroundResource(R.mipmap.app_doc_flow_green);
    		layflow.setBackgroundColor(getResources().getColor(R.color.app_doc_flows_lay_bg));
    		// The loop stops one short of the last child, so that child keeps its colors. Each row
    		// is expected to be a LinearLayout with the title at index 0 and the content at index
    		// 1. A row that doesn't fit is skipped by the empty catch, and the rows after it are
    		// still recolored.
    		for (int i = 0; i <layflow.getChildCount()-1; i++) {
    			try{
	    			LinearLayout ly = (LinearLayout) layflow.getChildAt(i);
	    			TextView v = (TextView) ly.getChildAt(0);//标题
	    			TextView v1 = (TextView) ly.getChildAt(1);//内容
	    			v.setTextColor(getResources().getColor(R.color.app_doc_flows_doing_edit_title));
	    			v1.setTextColor(getResources().getColor(R.color.app_doc_flows_doing_edit_content));
    			}catch(Exception e){}
			}
    	}else if(dealState.equals("未办理")){
    		ivround.setBackgroundResource(R.mipmap.app_doc_flow_red);
    	}
    }

    /**
     * Maps the same three state strings to green, orange and gray; any other state gives
     * transparent.
     */
    private int getBgColor(String dealState){
    	int color=getResources().getColor(R.color.transparent);
    	if(dealState.equals("办理完")){
    		color = getResources().getColor(R.color.green);
    	}else if(dealState.equals("办理中")){
    		color = getResources().getColor(R.color.orange);
    	}else if(dealState.equals("未办理")){
    		color = getResources().getColor(R.color.gray);
    	}
    	return color;
    }
}
