package com.bribetor.androidnma.activity.notice;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.NoticeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 公告的已阅、未阅和点赞人员列表。type：1 已阅，0 未阅，2 点赞；id：公告id
 */
public class NoticeReaCouActivity extends BaseActivity {

	private NoticeClient mClient = new NoticeClient();
	private String mType;
	private String mNoticeId;
	private String mTitle;
	private List<Map<String, String>> mUsers = new ArrayList<Map<String, String>>();
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_read_count);
		activity = this;
		mType = getIntent().getStringExtra("type");
		mNoticeId = getIntent().getStringExtra("id");
		if (StringHelper.isBlank(mNoticeId) || !("0".equals(mType) || "1".equals(mType) || "2".equals(mType))) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			return;
		}
		mTitle = "1".equals(mType) ? "已阅人员" : "0".equals(mType) ? "未阅人员" : "点赞人员";
		initCommonTopOptBar(new String[] { mTitle }, "", false, false);
		mListView = (ListView) findViewById(R.id.notice_read_count_lv);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mListView.setEmptyView(mListViewNoDataLL);
		loadData();
	}

	private void loadData() {
		String path;
		RequestParams params;
		if ("2".equals(mType)) {
			path = "/resources/comment/list";
			params = mClient.getPraiseParams(mNoticeId);
		} else {
			// 服务端读者类型：1 已读者，2 未读者
			path = "/resources/ebulletin/user";
			params = mClient.getReadCount(mNoticeId, "1".equals(mType) ? "1" : "2");
		}
		AsyncHttpclient.post(path, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					resInfo = getResult(response);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						mUsers.clear();
						if ("2".equals(mType)) {
							// 评论列表中 COMMON_TYPE 为 1 的是点赞
							for (Map<String, String> m : resInfo.getList("COMMON_LIST")) {
								if ("1".equals(m.get("COMMON_TYPE"))) {
									mUsers.add(user(m.get("COMMON_USER")));
								}
							}
						} else {
							for (Map<String, String> m : resInfo.getList("USER_LIST")) {
								mUsers.add(user(m.get("USER_NAME")));
							}
						}
						mListView.setAdapter(new SimpleAdapter(activity, mUsers, R.layout.notice_read_count_item,
								new String[] { "name" }, new int[] { R.id.tv_name }));
						commonTopOptMid1Tv.setText(mTitle + "(" + mUsers.size() + ")");
					} else {
						requestFailTips(resInfo, "获取数据失败!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
		}, true);
	}

	private Map<String, String> user(String name) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("name", name);
		return m;
	}
}
