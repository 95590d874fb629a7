package com.bribetor.androidnma.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.NoticeAdapter;
import com.bribetor.androidnma.client.NoticeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 公告列表：按公告类型分页签显示，类型名后带未读数；可搜索、发布公告，点开查看详情
 */
public class NoticeListActivity extends BaseActivity {

	/** 当前公告类型页签的位置 */
	public static int mCurrentTypePos = 0;

	private NoticeClient mClient = new NoticeClient();
	private NoticeAdapter mAdapter;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	/** 公告类型：TALK_TYPE_ID、TALK_TYPE_NAME、INFOCOUNT（未读数），第一项为全部 */
	private List<Map<String, String>> mTypeList = new ArrayList<Map<String, String>>();
	private LinearLayout mTypeLayout;
	private String mTypeId = "";

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constants.ACTION_NAME_NOTICE_TYPE.equals(intent.getAction())) {
				changeUnread(intent.getStringExtra("typeId"), intent.getIntExtra("num", 0));
			} else {
				reload();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.notice_list);
		activity = this;
		mCurrentTypePos = 0;
		initLayout();
		IntentFilter filter = new IntentFilter(Constants.ACTION_NOTICE_REFRESHLIST);
		filter.addAction(Constants.ACTION_NAME_NOTICE_TYPE);
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
		loadTypes();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void initLayout() {
		String title = ConfigurationHelper.getPropertyByStr("platform.code").equals("SGF") ? "执行通告" : "公告";
		initCommonTopOptBar(new String[] { title }, "发布", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, NoticeAddActivity.class);
				if (StringHelper.isNotBlank(mTypeId)) {
					intent.putExtra("NOTICETYPE", mTypeId);
					intent.putExtra("TITLENAME", mTypeList.get(mCurrentTypePos).get("TALK_TYPE_NAME"));
				}
				startActivityForResult(intent, 2);
			}
		});
		mTypeLayout = (LinearLayout) findViewById(R.id.notice_type_ll);
		((EditText) findViewById(R.id.common_search_et)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, SearchActivity.class);
				intent.putExtra("module", "notice");
				intent.putExtra("NeedType", "0");
				intent.putExtra("TypeId", mTypeId);
				startActivity(intent);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mPullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageNum = "1";
				}
				loadData();
			}
		});
		mAdapter = new NoticeAdapter(this, mList);
		mAdapter.setItemLoadCompletedListener(new NoticeAdapter.OnItemLoadCompletedListener() {
			@Override
			public void onItemLoad(int position, Object object) {
			}
		});
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 1 || position > mList.size()) {
					return;
				}
				open(mList.get(position - 1));
			}
		});
	}

	/** 打开公告详情；未读公告在本地标为已读 */
	private void open(Map<String, String> notice) {
		intent = new Intent(activity, NoticeViewActivity.class);
		intent.putExtra("noticeId", notice.get("BULLETIN_ID"));
		String typeName = notice.get("TALK_TYPE_NAME");
		intent.putExtra("titleName", StringHelper.isBlank(typeName) ? null : typeName + "详情");
		intent.putExtra("typeId", StringHelper.isBlank(mTypeId) ? notice.get("TALK_TYPE_ID") : mTypeId);
		intent.putExtra("currentPos", mCurrentTypePos);
		intent.putExtra("unReadFlag", "未读".equals(notice.get("BULLETIN_STATE")));
		if ("未读".equals(notice.get("BULLETIN_STATE"))) {
			notice.put("BULLETIN_STATE", "已读");
			mAdapter.notifyDataSetChanged();
		}
		startActivityForResult(intent, 1);
	}

	/** 取公告类型做页签，再取第一页公告 */
	private void loadTypes() {
		AsyncHttpclient.post("/resources/ebulletin/typeList", mClient.getGetNoticeTypeParams(), new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				initTypes(null);
				loadData();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				List<Map<String, String>> types = null;
				try {
					resInfo = getResult(response);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						types = resInfo.getList("TALK_LIST");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				initTypes(types);
				loadData();
			}
		}, true);
	}

	/** 按当前类型取一页公告 */
	private void loadData() {
		AsyncHttpclient.post("/resources/ebulletin/allList", mClient.getListDataParams("0", mTypeId, "", pageNum),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						if (pageNum.equals("1")) {
							progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT, 1);
						finishLoad();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {
						try {
							resInfo = getResult(response);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								if (pageNum.equals("1")) {
									mList.clear();
								}
								List<Map<String, String>> notices = resInfo.getList("BULLETIN_LIST");
								if (notices != null) {
									mList.addAll(notices);
								}
								pageNextNum = resInfo.getString("NEXT_PAGE");
								if (StringHelper.isNotBlank(pageNextNum)) {
									pageNum = pageNextNum;
								}
								mAdapter.notifyDataSetChanged();
							} else {
								requestFailTips(resInfo, "获取列表失败!");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT, 1);
						} finally {
							finishLoad();
						}
					}
				}, true);
	}

	private void finishLoad() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.setMode(StringHelper.isBlank(pageNextNum) ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);
		if (mList.size() == 0) {
			mListViewNoDataLL.setVisibility(View.VISIBLE);
		}
	}

	private void initTypes(List<Map<String, String>> types) {
		mTypeList.clear();
		Map<String, String> all = new HashMap<String, String>();
		all.put("TALK_TYPE_ID", "");
		all.put("TALK_TYPE_NAME", "全部");
		mTypeList.add(all);
		if (types != null) {
			mTypeList.addAll(types);
		}
		mTypeLayout.removeAllViews();
		for (int i = 0; i < mTypeList.size(); i++) {
			final int pos = i;
			TextView tab = new TextView(this);
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectType(pos);
				}
			});
			mTypeLayout.addView(tab, LP_WW);
		}
		refreshTabs();
	}

	/** 页签文字：类型名及未读数，当前页签高亮 */
	private void refreshTabs() {
		for (int i = 0; i < mTypeLayout.getChildCount(); i++) {
			Map<String, String> type = mTypeList.get(i);
			int unread = unread(type);
			TextView tab = (TextView) mTypeLayout.getChildAt(i);
			tab.setText(type.get("TALK_TYPE_NAME") + (unread > 0 ? "(" + unread + ")" : ""));
			tab.setTextColor(getResources().getColor(i == mCurrentTypePos ? R.color.main_line_select_color : R.color.black));
		}
	}

	private int unread(Map<String, String> type) {
		String count = type.get("INFOCOUNT");
		return StringHelper.isBlank(count) ? 0 : Math.max(0, StringHelper.stringToInt(count));
	}

	private void selectType(int pos) {
		mCurrentTypePos = pos;
		mTypeId = mTypeList.get(pos).get("TALK_TYPE_ID");
		refreshTabs();
		reload();
	}

	/** 某类型的未读数加减 num（读了一条为 -1，发布一条为 1） */
	private void changeUnread(String typeId, int num) {
		for (Map<String, String> type : mTypeList) {
			if (StringHelper.isNotBlank(typeId) && typeId.equals(type.get("TALK_TYPE_ID"))) {
				int unread = Math.max(0, unread(type) + num);
				type.put("INFOCOUNT", String.valueOf(unread));
			}
		}
		refreshTabs();
	}

	private void reload() {
		pageNum = "1";
		pageNextNum = "";
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 2) {
			reload();
		} else if (resultCode == RESULT_OK && data != null && mTypeList.size() > 0) {
			mCurrentTypePos = Math.min(data.getIntExtra("currentPos", mCurrentTypePos), mTypeList.size() - 1);
			refreshTabs();
		}
	}
}
