/*
 * Shows the comments of one notice in a pull-to-refresh list that loads page by page from the
 * server. onCreate publishes the instance in the static activity2 field so the add screen can
 * close it, reads the notice id, sets up the widgets in init and requests the first page. Pulling
 * down reloads page 1 and replaces the rows; pulling up requests the page held in mPageNo and
 * appends it, and mPageNo advances only after a successful response. The NEXT_PAGE value of each
 * reply decides whether pulling up stays enabled. Every response path ends the refresh animation
 * and shows the empty view when the shared list has no rows.
 */
package com.bribetor.androidnma.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.NoticeCommontAdapter;
import com.bribetor.androidnma.client.NoticeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.ioop.bcs.agreement.parser.AgreementParserFactory;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class NoticeCommentListActivity extends BaseActivity {
	private String msg;														// 提示消息
	/**
	 * Backing rows for the adapter; the list is changed in place and the adapter notified, never
	 * replaced.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private NoticeClient client=new NoticeClient();
	private RequestParams params = new RequestParams();
	/**
	 * Lets NoticeCommentAddActivity finish this screen after a comment is posted; set in onCreate
	 * and cleared in onDestroy.
	 */
	public static NoticeCommentListActivity activity2;
	private NoticeCommontAdapter adapter;
	private String noticeId;
	
	/**
	 * Starts as pull-down, so the first request from onCreate loads page 1.
	 */
	private String mPullOrUp = "00A";// 00A:表示下拉 00B:表示上拉
	/**
	 * Starts at 2, the page a first pull-up should request; callRestGetCommentList resets it to 1
	 * for any pull-down request.
	 */
	private int mPageNo = 2;// 当前请求页码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.notice_comment_list);
		activity2=this;
		activity=this;
		noticeId=this.getIntent().getStringExtra("noticeId");
		if (StringHelper.isBlank(noticeId)) {
			showToast(activity,"\u53c2\u6570\u4f20\u9012\u9519\u8bef!", Constants.TOAST_TYPE.INFO,	0);
			this.finish();
			return;
		}
		init();
		callRestGetCommentList();
	}
	
	private void init() {
		initCommonTopBar("\u8bc4\u8bba\u5217\u8868");
		// The top bar's back button is reused as an add-comment button: its drawable is swapped,
		// and touching it opens the add screen.
		commonTopBackTV.setBackgroundResource(R.drawable.notice_comment_add_normal);
		commonTopBackTV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The add screen opens on ACTION_DOWN, together with the pressed drawable, not on
				// release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					commonTopBackTV
							.setBackgroundResource(R.drawable.notice_comment_add_pressed);
					//跳转到评论添加页面
					intent = new Intent(NoticeCommentListActivity.this, NoticeCommentAddActivity.class);
					intent.putExtra("noticeId", noticeId);
					startActivity(intent);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					commonTopBackTV
							.setBackgroundResource(R.drawable.notice_comment_add_normal);
				}
				// Returning false leaves the touch unconsumed, so the view's own handling still
				// runs.
				return false;
			}
		});
		//初始化PullToRefresh的控件
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_listview);
		
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		// The no-data layout is registered as the empty view but stays hidden until a response
		// finishes with an empty list.
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);
		// BOTH allows pull-down and pull-up until a reply without a next page narrows it.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new NoticeCommontAdapter(activity, list);
		mPullToRefreshListView.setAdapter(adapter);
		//设置上拉下拉的文字
		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout endLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		// The end proxy carries the pull-up label and the start proxy the pull-down label.
		endLabels.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a...");
		startLabels.setPullLabel("\u4e0b\u62c9\u5237\u65b0...");
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//更新时间
				String label = DateUtils.formatDateTime(
				getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);
				// Shows the time of this refresh as the last-updated label.
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

				// The current mode name tells the two gestures apart: PULL_FROM_START is a
				// pull-down, and anything else is treated as a pull-up.
				if (mPullToRefreshListView.getCurrentMode().name()
				.equals("PULL_FROM_START")) {
					mPullOrUp = "00A";
					mPageNo = 1;
				} else {
					// A pull-up keeps mPageNo as the previous success left it.
					mPullOrUp = "00B";
				}

				callRestGetCommentList();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field so it does not keep a destroyed screen reachable.
		activity2=null;
	}
	
	/**
	 * 获取评论列表
	 */
	public void callRestGetCommentList() {
		//根据上拉下拉的不同状态来更改当前请求的页数
		if (mPullOrUp.equals("00B")) {
			// With no next page on record, a pull-up falls back to page 1; otherwise it asks for
			// mPageNo. For example, the first load asks for page 1 and leaves mPageNo at 2, so the
			// first pull-up requests page 2.
			mPageNo = pageNextNum.equals("") ? 1 : mPageNo;
		} else {
			mPageNo = 1;
		}
		
		AsyncHttpclient.post("/resources/comment/list", client.GetNoticeCommentListParams(noticeId,mPageNo),
                new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// The empty view is hidden while loading; the finally blocks show it again if the
				// list is still empty.
				mListViewNoDataLL.setVisibility(View.GONE);
				// A dialog is created only when none has been assigned yet; dismissing it in
				// finally does not reset the field.
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.show(activity, "",
							"\u6b63\u5728\u83b7\u53d6\u6570\u636e,\u8bf7\u7a0d\u5019...", true);
				}
			}
			@Override
			public void onSuccess(int statusCode,Header[] headers, String response) {
				Log.i("NMARest", "\n response:\n" + response);
				resInfo = AgreementParserFactory.getAgreementParser()
						.stringToResponse(response.toString());
				try {
					if (resInfo != null && resInfo.getSuccess() == 0) {
						// 如果上拉，则再次请求返回成功时页数加一
						if (mPullOrUp.equals("00B")) {
							// The counter is raised after a successful pull-up. For example,
							// a pull-up from page 2 loads page 2 and leaves the counter at 3 for
							// the next one.
							mPageNo = mPageNo + 1;
						} else {
							// After a pull-down has loaded page 1, the next pull-up must ask for
							// page 2.
							mPageNo = 2;
						}
						// 记录最新的“下一页”状态
						List<Map<String, String>> listResult = resInfo.getList("COMMON_LIST");
						// Kept on the instance because callRestGetCommentList reads it on the next
						// pull-up.
						pageNextNum = resInfo.getString("NEXT_PAGE");

						// An empty NEXT_PAGE means nothing more to load, so pull-up is switched
						// off; any other value turns it back on.
						if (pageNextNum.equals("")) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						// 判断返回数据
						if (listResult != null
								&& (listResult.size() != 0 || !pageNum
										.equals("1"))) {
							// A pull-down replaces the rows, and a pull-up appends to the ones
							// already shown.
							if (!mPullOrUp.equals("00B")) {
								list.clear();
							}
							for (Map<String, String> m : listResult) {
								list.add(m);
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						if (StringHelper.isNotBlank(msg)) {
							showToast(activity, msg, 
									Constants.TOAST_TYPE.INFO, 0);
						} else {
							showToast(activity, "\u83b7\u53d6\u8bc4\u8bba\u5217\u8868\u5931\u8d25!", Constants.TOAST_TYPE.ALERT, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity,  "\u83b7\u53d6\u8bc4\u8bba\u5217\u8868\u5931\u8d25!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					if (progressDialog!=null) {
						progressDialog.dismiss();
				}

					// Checked in finally rather than in the success branch, so it also covers
					// errors and responses that added no rows.
					if (list.size()==0) {
						mListViewNoDataLL.setVisibility(View.VISIBLE);
				}

					if (mPullToRefreshListView != null) {
						// onRefreshComplete ends the pull animation; without it, the list stays in
						// its refreshing state.
						mPullToRefreshListView.onRefreshComplete();
				}
			}

			}

			@Override
			public void onFailure(int statusCode,Header[] error, String content, Throwable throwable) {
				try {
					if (StringHelper.isBlank(msg)) {
						msg = "\u83b7\u53d6\u8bc4\u8bba\u5217\u8868\u5931\u8d25!";
					}
					// requestFailTips receives the last parsed resInfo, which may come from an
					// earlier request or be null.
					requestFailTips(resInfo,msg);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity,  "\u83b7\u53d6\u8bc4\u8bba\u5217\u8868\u5931\u8d25!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					if (progressDialog!=null) {
						progressDialog.dismiss();

					}
					// The failure path repeats the success cleanup, so a failed refresh also stops
					// animating and shows the empty view when nothing is loaded.
					if (list.size()==0) {
						mListViewNoDataLL.setVisibility(View.VISIBLE);

					}
					if (mPullToRefreshListView != null) {
						mPullToRefreshListView.onRefreshComplete();
					}
				}
			}
		}, true);
	}
}
