/*
 * Shows a read-only list of workmate messages passed in as a JSON array in the "json" intent
 * extra, and opens the detail page of the item a row refers to. init parses the extra into
 * mDataList, rejects missing or short input with a toast and finish, binds MsgAdapter to the list
 * and works out isSingleMain. getView builds each row from its own map: an avatar or a random head
 * with a short name, the message text or a type icon, the time and the main item's content. A row
 * click picks the detail activity by MAIN_TYPE and passes BIZ_ID.
 */
package com.bribetor.androidnma.activity.minisns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.minisns.wenda.WendaDetailActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.RoundImageView;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 工作圈 同事 消息列表
 */
public class WorkmateMsgListActivity extends BaseActivity {
	/**
	 * Entries parsed from the "json" extra; each map supplies USER_ID, USER_NAME, OPER_TYPE,
	 * MAIN_TYPE, MSG_CONTENTS, OPER_TIME, MAIN_CONTENT and BIZ_ID to a row.
	 */
	private List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
	private MsgAdapter mAdapter;
	private ContactDbHelper mDBHelper;
	/**
	 * Stays true only when every entry shares the first entry's BIZ_ID; in that case opening a
	 * detail page also finishes this list, since every row leads to the same item.
	 */
	private boolean isSingleMain = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workmate_msg_list);
		activity = this;
		init();
	}

	private void init() {
		mDBHelper = new ContactDbHelper(this);
		// Calls the static open() only when the helper reports the database closed; getView later
		// calls the static getImageUrl for each row.
		if (!mDBHelper.bIfDBOpen()) {
			ContactDbHelper.open();
		}
		String json = getIntent().getStringExtra("json");
		if (!TextUtils.isEmpty(json)) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				// If parsing throws, the assignment is skipped and mDataList keeps its empty
				// initial list, so the size check below rejects it.
				mDataList = objectMapper.readValue(json,
						new TypeReference<List<Map<String, String>>>() {
						});
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only lists of two or more entries are shown; an empty, null or single-entry list
			// gets the same error toast and finish as a missing extra.
			if (mDataList != null && mDataList.size() > 1) {
				mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
				mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
				// No refresh listener is set here, so pulling is turned off and the list shows
				// only what the intent carried.
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mAdapter = new MsgAdapter(this);
				mPullToRefreshListView.setAdapter(mAdapter);
				String bizId = mDataList.get(0).get("BIZ_ID");
				// Example: BIZ_IDs "7", "7", "9" stop at the third entry and set isSingleMain to
				// false, while "7", "7" leave it true.
				for (Map<String, String> map : mDataList) {
					if (!bizId.equals(map.get("BIZ_ID"))) {
						isSingleMain = false;
						break;
					}
				}
			} else {
				showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
				finish();
			}
		} else {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
			finish();
		}
	}

	private class MsgAdapter extends BaseAdapter {
		private Context mContext;

		public MsgAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String, String> map = mDataList.get(position);
			// A new row is inflated on every call instead of reusing convertView, so each row gets
			// views and a click listener bound to its own map.
			View v = View.inflate(mContext, R.layout.workmate_msg_list_item,
					null);
			LinearLayout wholeLl = (LinearLayout) v
					.findViewById(R.id.workmate_msg_list_item_ll);
			RoundImageView headIv = (RoundImageView) v
					.findViewById(R.id.workmate_msg_list_item_short_head_iv);
			TextView shortNameTv = (TextView) v
					.findViewById(R.id.workmate_msg_list_item_short_name_tv);
			TextView nameTv = (TextView) v
					.findViewById(R.id.workmate_msg_list_item_name_tv);
			ImageView midIv = (ImageView) v
					.findViewById(R.id.workmate_msg_list_item_mid_iv);
			TextView contentTv = (TextView) v
					.findViewById(R.id.workmate_msg_list_item_content_tv);
			TextView timeTv = (TextView) v
					.findViewById(R.id.workmate_msg_list_item_time_tv);
			ImageView rightIv = (ImageView) v
					.findViewById(R.id.workmate_msg_list_item_right_iv);
			TextView rightTv = (TextView) v
					.findViewById(R.id.workmate_msg_list_item_right_tv);
			wholeLl.setTag(map);
			// 头像处理
			String imgUrl = ContactDbHelper.getImageUrl(map.get("USER_ID"));
			// With no stored URL, or one without "&", a random head background and the getName
			// text are shown; otherwise the part before the first "&" becomes the view tag, e.g.
			// "u/1.png&v=2" gives "u/1.png", before displayImage is called.
			if (TextUtils.isEmpty(imgUrl) || !imgUrl.contains("&")) {
				headIv.setBackgroundResource(ImageHelper.getPersonHeadRandom());
				shortNameTv.setVisibility(View.VISIBLE);
				shortNameTv.setText(getName(map.get("USER_NAME")));
			} else {
				headIv.setTag(imgUrl.substring(0, imgUrl.indexOf("&")));
				ImageHelper.displayImage(headIv);
				shortNameTv.setVisibility(View.GONE);
			}
			nameTv.setText(map.get("USER_NAME"));
			String operType = map.get("OPER_TYPE");
			// OPER_TYPE "0" or "2" shows the message text; any other value hides it and shows an
			// icon chosen by MAIN_TYPE, the praise icon for "0" and the collect icon otherwise.
			if (operType.equals("0") || operType.equals("2")) {
				midIv.setVisibility(View.GONE);
				contentTv.setVisibility(View.VISIBLE);
				contentTv.setText(map.get("MSG_CONTENTS"));
			} else {
				midIv.setVisibility(View.VISIBLE);
				contentTv.setVisibility(View.GONE);
				midIv.setBackgroundResource(map.get("MAIN_TYPE").equals("0") ? R.mipmap.minisns_praise_normal
						: R.mipmap.community_collect_n);
			}
			timeTv.setText(map.get("OPER_TIME"));
			rightTv.setText(map.get("MAIN_CONTENT"));

			wholeLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, String> viewMap = (Map<String, String>) view
							.getTag();
					if (viewMap != null) {
						Intent intent = new Intent();
						if (viewMap.get("MAIN_TYPE").equals("0")) {
							// 动态详情，传入news_id
							intent.setClass(activity,
									ColleagueDetailActivity.class);
							intent.putExtra("news_id", map.get("BIZ_ID"));
						} else {
							// 帖子详情，传入wendaId
							intent.putExtra("wendaId", map.get("BIZ_ID"));
							intent.setClass(activity, WendaDetailActivity.class);
						}
						startActivity(intent);
						if (isSingleMain) {
							activity.finish();
						}
					}
				}
			});
			return v;
		}
	}

}
