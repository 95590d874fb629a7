package com.bribetor.androidnma.activity.minisns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 点赞的人：同事圈动态（"id"）的全部点赞人。"type" 为评论类型，"1" 为点赞。
 */
public class ColleaguePraiseCountActivity extends BaseActivity {

	private MinisnsClient mClient = new MinisnsClient();
	private final List<Map<String, String>> mPraiseList = new ArrayList<Map<String, String>>();
	private String mNewsId;
	private String mType;
	private PraiseAdapter mAdapter;
	private TextView mEmptyTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minisns_praise_count);
		activity = this;
		mNewsId = getIntent().getStringExtra("id");
		mType = getIntent().getStringExtra("type");
		initCommonTopOptBar(new String[]{"点赞的人"}, "", false, false);
		ListView listView = (ListView) findViewById(R.id.praise_count_lv);
		mEmptyTV = (TextView) findViewById(R.id.praise_count_empty_tv);
		mAdapter = new PraiseAdapter();
		listView.setAdapter(mAdapter);
		if (StringHelper.isBlank(mNewsId)) {
			showToast(activity, "获取点赞列表失败！", TOAST_TYPE.INFO, 0);
			finish();
			return;
		}
		getPraiseListAsync();
	}

	private void getPraiseListAsync() {
		AsyncHttpclient.post("/resources/dynamic_comment/list", mClient.getCommentList(mNewsId, mType, "1", "100"),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
							showToast(activity, "获取点赞列表失败!", TOAST_TYPE.ALERT, 0);
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								List<Map<String, String>> list = resInfo.getList("COMMON_LIST");
								mPraiseList.clear();
								if (list != null) {
									mPraiseList.addAll(list);
								}
								mAdapter.notifyDataSetChanged();
								mEmptyTV.setVisibility(mPraiseList.isEmpty() ? View.VISIBLE : View.GONE);
							} else {
								requestFailTips(resInfo, "获取点赞列表失败！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}
				}, true);
	}

	class PraiseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPraiseList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPraiseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(activity).inflate(R.layout.minisns_praise_count_item, parent, false);
			Map<String, String> praise = mPraiseList.get(position);
			String name = praise.get("COMMON_USER_NAME");
			((TextView) view.findViewById(R.id.praise_count_item_name_tv)).setText(name);
			// 头像取不到时显示姓名的后两个字
			if (StringHelper.isNotBlank(name) && name.length() > 2) {
				name = name.substring(name.length() - 2);
			}
			UserPhotoDisplayHelper.getInstance().setImageViewUI(activity, (LinearLayout) view.findViewById(R.id.user_photo),
					ContactDbHelper.getImageUrl(praise.get("COMMON_USER_ID")), name).displayImageUI();
			return view;
		}
	}
}
