/*
 * Shows calendar entries either for one day or for a keyword search, both computed from
 * Cache.calendarList through CalendarClient; the starting intent must carry "date" or "search". In
 * day mode the arrow and today buttons rebuild the list for another day in place. Tapping a row
 * opens CalendarViewActivity with its position kept in pos, and a result with DATA_CHANGED set
 * lets switchDay(0) drop that row. The long-click listener records the row's index, id and
 * CALENDAR_ID for deleteRemote, which on a successful reply calls deleteLocal to remove the entry
 * from the database and the list. SyncRemoteTask syncs from the server in the background and then
 * reloads the day.
 */
package com.bribetor.androidnma.activity.calendar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CalendarClient;
import com.bribetor.androidnma.db.CalendarDBHelper;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 日程列表
 * 
 */
public class CalendarListActivity extends BaseActivity {

	private TextView displayText;
	/**
	 * The adapter keeps a reference to this list, so later updates clear and refill it in place
	 * and then notify the adapter instead of assigning a new list.
	 */
	private List<Map> list = new ArrayList<Map>();
	private SimpleAdapter adapter;
	private CalendarDBHelper dbHelper;
	private CalendarClient client;
	private String date;
	private String searchKey;
	private String calendarId;
	/**
	 * pos is the row opened in the view screen, or -1 when no row is pending removal.
	 */
	private int pos = -1;
	/**
	 * index, id and calendarId describe the row picked for deletion; the long-click listener sets
	 * them and deleteRemote and deleteLocal read them.
	 */
	private int index;
	private int id;
	private String getAll = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_calendar_list);
		activity = this;

		date = this.getIntent().getStringExtra("date");
		searchKey = this.getIntent().getStringExtra("search");
		if (StringHelper.isBlank(date) && StringHelper.isBlank(searchKey)) {
			this.showToast(activity, "参数传递错误!", TOAST_TYPE.ALERT, 0);
			// finish only schedules the close; the rest of onCreate, including initLayout, still
			// runs.
			finish();
		}
		client = new CalendarClient();
		dbHelper = new CalendarDBHelper(this);
		initLayout();
	}

	@Override
	protected void onDestroy() {	
		if(progressDialog != null){progressDialog.dismiss();}
		super.onDestroy();		
	}	
	
	/**
	 * 初始化界面
	 */
	public void initLayout() {
		TextView tvtitlename = (TextView) findViewById(R.id.common_top_panel_middle_tv);
		tvtitlename.setText(this.getResources().getString(R.string.top_title_calendar));
		//今日按钮显示控制
		this.findViewById(R.id.btn_today).setVisibility(StringHelper.isBlank(date) ? View.GONE:View.VISIBLE);
		//日程委派按钮显示控制
		this.findViewById(R.id.btn_agent).setVisibility(CalendarHelper.CAN_AGENT ? View.VISIBLE : View.GONE);
		// displayText is assigned only in day mode, and switchDay and today both write to it, so
		// they only work when a date is set.
		if(!StringHelper.isBlank(date)){
			list = CalendarClient.calcScheduleByDate(date,Cache.calendarList);
			displayText = (TextView) findViewById(R.id.tv_month);
			displayText.setText(TimeHelper.formatDate(date, "yyyy年MM月dd日"));
			this.findViewById(R.id.layout_display).setVisibility(View.VISIBLE);
		}
		else{
			// In search mode the date header is not made visible and the today button stays
			// hidden.
			list = CalendarClient.searchByKeyWord(searchKey,Cache.calendarList);
		}
		listView = (ListView) findViewById(R.id.calendar_list_view);
		// CONTENT is mapped twice, so the title and the content view show the same text.
		adapter = new SimpleAdapter(this, (List) list, R.layout.app_calendar_list_item,
				new String[] { "ICON", "CONTENT", "CONTENT", "START_TIME" }, new int[] {
						R.id.iv_icon, R.id.tv_title, R.id.tv_content,
						R.id.tv_time });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		if (list.isEmpty()) {
			showToast(activity, "无查询结果", TOAST_TYPE.INFO, 0);
		}
	}

	/**
	 * 绑定控件监听
	 */
	@Override
	public void forClick(View v) {
		if (v.getId() == R.id.btn_sync) {
			new SyncRemoteTask().execute(new String[]{""});
		} else if (v.getId() == R.id.btn_agent) { // 日程委派
			intent = new Intent(this,CalendarAgentActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_today) { // 今天
			today();
		} else if (v.getId() == R.id.btn_add) { // 添加日程
			add();
		} else if (v.getId() == R.id.iv_pre_month) { // 视图切换(前一天)
			switchDay(-1);
		} else if (v.getId() == R.id.iv_next_month) { // 视图切换(后一天)
			switchDay(1);
		}
	}

	/**
	 * 日程前后视图切换
	 * 
	 * @param step
	 *            变化的天数
	 * 
	 */
	private void switchDay(int step) {
		// When nothing has changed, when the day moves, or when no row is pending, the day moves by
		// step and the list is rebuilt from the cache. Otherwise the entry at pos is only dropped
		// from the current list once and the day stays the same.
		if (!CalendarHelper.DATA_CHANGED || step != 0 || pos < 0) {
			// A step of 1 gives the next day, -1 the previous one, and 0 keeps the same day for a
			// reload.
			date = TimeHelper.addDay(date, step);
			displayText.setText(TimeHelper.formatDate(date, "yyyy年MM月dd日"));
			List<Map> tmp = CalendarClient.calcScheduleByDate(date,Cache.calendarList);
			// Clearing and notifying before the refill keeps the view in step even when the new
			// day has no entries.
			list.clear();
			adapter.notifyDataSetChanged();
			if(tmp != null && tmp.size()>0){
				list.addAll(tmp);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (pos > -1) {
				// Resetting pos keeps a second call from removing another row.
				list.remove(pos);
				pos = -1;
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击新增图标跳转到新建日程页面
	 */
	@SuppressWarnings("deprecation")
	private void add() {
		intent = new Intent(this, CalendarEditActivity.class);
		// In search mode date is blank, so the current date is used and kept in date from then on.
		if (StringHelper.isBlank(date)) {
			date = TimeHelper.getCurrentDate();
		}
		intent.putExtra("date", TimeHelper.formatDate(date, "yyyy-MM-dd"));
		startActivityForResult(intent, 1);
	}

	/**
	 * 查看日程
	 * 
	 * @param id
	 */
	private void view(String id) {
		intent = new Intent(this, CalendarViewActivity.class);
		intent.putExtra("calendarId",id);
		// onActivityResult reads the position back from the result under the same "pos" key.
		intent.putExtra("pos", pos);
		startActivityForResult(intent, 1);
	}

	/**
	 * 接收返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both add and view use request code 1, so the result is handled the same way for either.
		if (resultCode == RESULT_OK) {
			if (CalendarHelper.DATA_CHANGED) {
				// Without a pos extra, -1 sends switchDay(0) into its reload branch and the same
				// day is rebuilt from the cache; with one, that row is removed from the list
				// instead.
				pos = data.getIntExtra("pos", -1);
				switchDay(0);
			}
		}
	}

	/**
	 * Rebuilds the list for the current date the same way switchDay does for a step.
	 */
	private void today() {
		date = TimeHelper.getCurrentDate();
		displayText.setText(TimeHelper.formatDate(date, "yyyy年MM月dd日"));
		List<Map> tmp = CalendarClient.calcScheduleByDate(date,Cache.calendarList);
		list.clear();
		if(tmp != null && tmp.size()>0){
			list.addAll(tmp);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除远程数据
	 */
	private void deleteRemote() {
		try {
			AsyncHttpclient.post("/resources/calendar/delete", client.delete(calendarId),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									activity, "", "数据删除中,请稍候...", true);
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "数据删除失败",TOAST_TYPE.INFO, 0);
							if (progressDialog != null) {progressDialog.dismiss();}
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(int statusCode, Header[] headers,String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null && resInfo.getSuccess() == 0) {
									// The remote delete is followed by the local one, which also
									// drops the long-pressed row from the list.
									deleteLocal(id);
								} else {
									showToast(activity, "数据删除失败",TOAST_TYPE.INFO, 0);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "数据删除失败",TOAST_TYPE.INFO, 0);
							} finally {
								if (progressDialog != null) {progressDialog.dismiss();}
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "数据删除失败", TOAST_TYPE.INFO, 0);
			if (progressDialog != null) {progressDialog.dismiss();}
		}
	}

	/**
	 * 删除本地数据
	 * 
	 * @param id
	 */
	private void deleteLocal(int id) {
		try {
			// The flag is raised before the database delete, so it stays set even if that delete
			// throws.
			CalendarHelper.DATA_CHANGED = true;
			dbHelper.delete(id);
			// index is the long-clicked position, so the row is removed from the list without
			// reloading the day.
			list.remove(index);
			adapter.notifyDataSetChanged();
			showToast(activity, "删除日程成功！", TOAST_TYPE.INFO, 0);
			refreshUnread("2700", -1);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, e.getMessage(), TOAST_TYPE.ALERT, 0);
		}
	}
	
	/**
	 * 同步远程数据
	 */
	private class SyncRemoteTask extends AsyncTask<String, Integer, Boolean> {
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressDialog.show(
					CalendarListActivity.this, "", "正在同步日程数据,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// doInBackground runs off the UI thread and writes the shared resInfo field.
				resInfo = client.syncCalendar(CalendarListActivity.this);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
				// When resInfo is null this line throws, and msg becomes the exception's message
				// instead.
				msg = resInfo.getMsg();
			} catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
			}
			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// onPostExecute runs on the UI thread, so the list and the toast can be updated
				// here.
				if (result) {
					showToast(activity, "同步日程数据成功!", TOAST_TYPE.INFO, 0);
					// With pos cleared, switchDay(0) reloads the current day.
					pos = -1;
					switchDay(0);
				} else {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
		
	/**
	 * 监听ListView的单击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parentview, View view,int position, long id) {
			if(!list.isEmpty()){
				// position indexes list directly because the adapter is built over the same list.
				Map m = list.get(position);
				pos = position;
				view((String) m.get("CALENDAR_ID"));
			}
		}
	};
	
	/**
	 * 监听ListView的Long单击事件
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListerer = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent,View itemView, int position, long itemId) {
			if(!list.isEmpty()){
				index = position;
				final Map m = list.get(position);
				// ID is the local database key later passed to deleteLocal, while CALENDAR_ID is
				// the server key sent by deleteRemote.
				id = (Integer) m.get("ID");
				calendarId = (String) m.get("CALENDAR_ID");
				final AlertDialog dialog = new AlertDialog(CalendarListActivity.this);
				dialog.setTitle("删除确认").setIcon(R.drawable.common_tips).setMsg("您确认要删除该日程吗？").setLeftBtnText("确定")
					  .setRightBtnText("取消").setLeftBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Confirming goes straight to the remote delete; the local delete
								// follows only on a successful reply.
								deleteRemote();
							}
						}).setRightBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
			return false;
		}
	};
}
