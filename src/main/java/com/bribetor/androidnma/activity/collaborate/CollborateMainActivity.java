/*
 * Fetches the approval categories from the server and shows them as a column of tappable labels,
 * with the selected category's templates listed on the right. gainList posts the request and, on
 * success, builds one label per category. It then calls changeColor to highlight the label at pos
 * and getDataAtPosition to turn that category's item list into CollborateModule rows for
 * MyAdapter. The field pos is shared state: label clicks change it, and the list's item-click
 * handler reads it to choose which template to open in CollborateAddActivity. Each row's subtitle
 * looks up a pending count in Cache.COL_MAP, keyed by template type.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.androidnma.domain.CollborateModule;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CollborateMainActivity extends BaseActivity{
	
	/**
	 * Static handle to the most recently created instance, assigned in onCreate and not cleared in
	 * this class.
	 */
	public static Activity MAIN_ACTIVITY;
	private CollborateClient mClient = new CollborateClient();
	
	private LinearLayout mLeftLl;
	private List<Map<String, String>> mList;

	/**
	 * Index into mList of the selected category; starting at 0 means the first category is shown
	 * once data arrives.
	 */
	private int pos = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_collborate_main);
		
		activity = this;
		MAIN_ACTIVITY = this;
		
		init();
	}
	
	private void init(){
		initCommonTopOptBar(new String[] { "审批分类" }, null, false, false);
		// Back closes any CollborateAllListActivity still held in that class's static field and
		// clears the field, then starts a new one and closes this screen.
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CollborateAllListActivity.COL_ALL_LIST_ACTIVITY != null){
					CollborateAllListActivity.COL_ALL_LIST_ACTIVITY.finish();
					CollborateAllListActivity.COL_ALL_LIST_ACTIVITY = null;
				}
				Intent in = new Intent();
				in.setClass(activity, CollborateAllListActivity.class);
				activity.startActivity(in);
				activity.finish();
			}
		});
		mLeftLl = (LinearLayout) findViewById(R.id.app_coll_main_left_ll);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pulling is disabled; the list is filled once, by gainList.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);
		
		gainList();
	}
	
	private void gainList(){
		try {
			// Parameters come from mClient; the response is handled on the callbacks below, which
			// share progressDialog and resInfo with the base activity.
			AsyncHttpclient.post("/resources/collaborate/coll_temtypeList", mClient.getCollborateTemListNewParams(), new TextHttpResponseHandler() {
	
				@Override
				public void onStart() {
					progressDialog = CustomProgressDialog.show(activity, "", "审批分类获取中,请稍候...", true);
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (progressDialog != null)
						progressDialog.dismiss();
					requestFailTips(resInfo, "审批分类获取失败!");
				}
	
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						resInfo = getResult(responseString);
						// A success code of 0 is the only case that reads the category list;
						// anything else shows the failure tip.
						if (resInfo != null && resInfo.getSuccess() == 0) {
							mList = resInfo.getList("COLL_TEMTYPE_LIST");
							if (mList != null && mList.size() != 0) {
								// Old labels are removed first so rebuilding never duplicates
								// them.
								mLeftLl.removeAllViews();
								
								int j =  mList.size();
								for (int i = 0; i < j; i++) {
									View view = View.inflate(activity, R.layout.app_collborate_main_left_item, null);
									TextView tv = (TextView) view.findViewById(R.id.app_col_main_left_item_tv);
									tv.setText(mList.get(i).get("COLL_TEMTYPE_NAME"));
									// The tag stores the category index, which the click handler
									// parses back into pos.
									tv.setTag(i);
									tv.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											int p = Integer.parseInt(v.getTag().toString());
											// Tapping the already selected label does nothing;
											// otherwise the highlight moves and the adapter is
											// replaced with that category's templates.
											if(p != pos)
											{
											pos = p;
											changeColor();
											//数据
											MyAdapter adapter = new MyAdapter(getDataAtPosition(pos));
											mPullToRefreshListView.setAdapter(adapter);
											}
										}
									});
									mLeftLl.addView(view);
								}
								// After all labels exist, highlight the one at pos and show its
								// templates.
								changeColor();
								
								//数据
								MyAdapter adapter = new MyAdapter(getDataAtPosition(pos));
								mPullToRefreshListView.setAdapter(adapter);
								
								mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										
										// Rows are offset by one: list position 1 maps to entry 0
										// of the selected category's COLL_TEMTYPE_ITEMLIST.
										Object o = mList.get(pos).get("COLL_TEMTYPE_ITEMLIST");
										@SuppressWarnings("unchecked")
										List<Map<String, String>> map = (List<Map<String, String>>) o;
										
										// Only templates whose DOC_TYPE is "frm" open
										// CollborateAddActivity, passing their type and name; any
										// other value, or none, shows a toast instead.
										if(map.get(position - 1).get("DOC_TYPE") != null
												&& map.get(position - 1).get("DOC_TYPE").equals("frm")){
											Intent intent = new Intent();
											intent.putExtra("DOCUMENT_TEM_TYPE", map.get(position - 1).get("DOCUMENT_TEM_TYPE"));
											intent.putExtra("TEM_TYPE_NAME", map.get(position - 1).get("DOCUMENT_TEM_NAME"));
											intent.setClass(activity, CollborateAddActivity.class);
											startActivity(intent);
										}else{
											showToast(activity,  "该审批不是表单格式,请从PC端新增", Constants.TOAST_TYPE.ALERT, 1);
										}
									}
								});
								
							} else {
								showToast(activity, "暂无审批分类!", Constants.TOAST_TYPE.ALERT, 0);
							}
						} else {
							requestFailTips(resInfo, "审批分类获取失败!");
						}
					} catch (Exception e) {// 解析数据失败
						LogUtils.e(e.getMessage());
						requestFailTips(resInfo, "审批分类获取失败!");
					} finally {
						if (progressDialog != null)
							progressDialog.dismiss();
					}
				}
			},true);
		} catch (Exception e) {
			if (progressDialog != null)
				progressDialog.dismiss();
			requestFailTips(resInfo, "审批分类获取失败!");
		}
	}
	
	/**
	 * Walks every label and gives the one at pos the selected background with white text, and all
	 * others white with black text; call it after each change to pos.
	 */
	private void changeColor(){
		if(mLeftLl != null && mLeftLl.getChildCount() > 0){
			for(int i = 0; i < mLeftLl.getChildCount(); i++){
				TextView tv = (TextView) mLeftLl.getChildAt(i).findViewById(R.id.app_col_main_left_item_tv);
				if(i == pos){
					tv.setBackgroundResource(R.color.main_line_select_color);
					tv.setTextColor(getResources().getColor(R.color.white));
				}else{
					tv.setBackgroundResource(R.color.white);
					tv.setTextColor(getResources().getColor(R.color.black));
				}
			}
		}
	}
	
	/**
	 * Returns one CollborateModule per map in the category's COLL_TEMTYPE_ITEMLIST, built from its
	 * type, name and icon. The result is an empty list when mList is null or the category map is
	 * empty. The parameter shadows the field pos.
	 */
	private List<CollborateModule> getDataAtPosition(int pos){
		List<CollborateModule> tmpList = new ArrayList<CollborateModule>();
		if(mList != null && mList.get(pos) != null && mList.get(pos).size() > 0){
			
			Object obj = mList.get(pos).get("COLL_TEMTYPE_ITEMLIST");
			@SuppressWarnings("unchecked")
			List<Map<String, String>> listli = (List<Map<String, String>>) obj;
			for(Map<String, String> map : listli){
				tmpList.add(new CollborateModule(map.get("DOCUMENT_TEM_TYPE"), map.get("DOCUMENT_TEM_NAME"), map.get("MOA_ICON")));
			}
		}
		return tmpList;
	}
	
	/**
	 * Each getView inflates a fresh row and does not reuse convertView.
	 */
	private class MyAdapter extends BaseAdapter{
		
		private List<CollborateModule> mModuleList;

		public MyAdapter(List<CollborateModule> moduleList) {
			mModuleList = moduleList;
		}

		@Override
		public int getCount() {
			return mModuleList.size();
		}

		@Override
		public CollborateModule getItem(int position) {
			return mModuleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			CollborateModule cm = mModuleList.get(position);
			View view = View.inflate(activity, R.layout.app_collorate_main_right_item, null);
			TextView titleTv = (TextView) view.findViewById(R.id.app_col_main_right_item_title_tv);
			TextView subtitleTv = (TextView) view.findViewById(R.id.app_col_main_right_item_subtitle_tv);
			titleTv.setText(cm.name);
			// The count is parsed from Cache.COL_MAP's entry for cm.id. Because the prefix "该分类下有"
			// is 5 characters, the colour span runs from index 5 to the "条". For example, a count
			// of 12 gives "该分类下有12条待办", and characters 5–6, "12", are coloured.
			if(Cache.COL_MAP != null && Cache.COL_MAP.get(cm.id) != null){
				int count = Integer.parseInt(Cache.COL_MAP.get(cm.id).toString());
				if(count > 0){
					String text = "该分类下有" + Cache.COL_MAP.get(cm.id) +"条待办";
					SpannableStringBuilder style_01 = new SpannableStringBuilder(text);
					style_01.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_line_select_color)), 5, text.indexOf("条"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					subtitleTv.setText(style_01);
				}else{
					// A count of zero or less is shown the same as a missing entry.
					subtitleTv.setText("暂无待办");					
				}
			}else{
				subtitleTv.setText("暂无待办");
			}
			return view;
		}
	}
}
