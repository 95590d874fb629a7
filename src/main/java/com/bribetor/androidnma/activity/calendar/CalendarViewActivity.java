/*
 * Shows one calendar entry fetched from the server by id, and lets the user edit or delete it.
 * onCreate reads the intent extras, then initLayout binds the views and calView posts a detail
 * request; on success the response fields fill the string fields and initData writes them to the
 * views. Editing opens CalendarEditActivity with those fields, and a RESULT_OK reply replaces them
 * and reruns initData. Deleting asks for confirmation, posts a delete request, then deleteLocal
 * drops matching entries from Cache.calendarList and sets the result. The edit flag decides
 * whether leaving reports RESULT_OK and broadcasts a refresh.
 */
package com.bribetor.androidnma.activity.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.CalendarClient;
import com.bribetor.androidnma.db.CalendarDBHelper;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * 日程视图类
 * @name com.bribetor.androidnma.activity.calendar.CalendarViewActivity
 */
@SuppressLint("HandlerLeak")
public class CalendarViewActivity extends BaseActivity {
	private CalendarClient client;
	private CalendarDBHelper dbHelper;
	/**
	 * Raw map under the response key "CALENDAR"; its values are copied into the string fields
	 * below.
	 */
	private Map<String, String> calDetail;
	private TextView titleTv, contentTv, startTimeTv, endTimeTv,
			importTv, remindTypeTv, remindTimeTv;

	private TextView categoryTextView;
	private View categoryView;
	private LinearLayout categoryLL;

	/**
	 * Current values of the shown entry, written by the detail response or by the edit result, and
	 * read by initData and forClick.
	 */
	private String calendarId, categoryId,categoryName, content, startTime, endTime, isImport, remindType,
			remindTime,cId;

	private Button editButton;
	/**
	 * edit stays false until an edit result sets it; it then makes leaving report RESULT_OK and
	 * send the refresh broadcast.
	 */
	private boolean bIfFromHome, edit = false;
	/**
	 * Request code for the edit screen, checked in onActivityResult.
	 */
	private static final int TRANSFER = 1;

	/**
	 * pos is handed back to the caller after a delete; both default to -1 when the extras are
	 * absent.
	 */
	private int pos, id;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_calendar_view);
		activity = this;
		id = getIntent().getIntExtra("ID", -1);
		pos = getIntent().getIntExtra("pos", -1);
		bIfFromHome = getIntent()
				.getBooleanExtra("bIfFromHome", false);
		calendarId = getIntent().getStringExtra("calendarId");
		// Without calendarId the screen finishes at once, and client is never created, so no
		// request is made.
		if (calendarId == null) {
			showToast(activity, "参数传递错误!", TOAST_TYPE.ALERT, 0);
			finish();
		} else {
			client = new CalendarClient();
			dbHelper = new CalendarDBHelper(this);
			initLayout();
		}
		// A later setResult wins, so an edited entry reports RESULT_OK even when not opened from
		// home; as task root, MainActivity is started so leaving does not close the app.
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!bIfFromHome) {
					setResult(RESULT_CANCELED);
				}
				if (edit) {
					setResult(RESULT_OK, new Intent());
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
				}
				if (isTaskRoot()) {
					intent = new Intent(activity, MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		// Closes any open progress dialog so it does not outlive the activity.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	protected void onResume() {
		super.onResume();
	}

	private void initLayout() {
		// The top bar's right-hand text acts as the delete button.
		initCommonTopOptBar(new String[] { "日程查看" }, "删除", true, false);
		commonTopOptRightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});

		titleTv = (TextView) findViewById(R.id.tv_title);
		contentTv = (TextView) findViewById(R.id.tv_content);
		
		categoryTextView = (TextView) findViewById(R.id.tv_category);
		categoryLL = (LinearLayout) findViewById(R.id.calendar_view_category_ll);
		categoryView = (View) findViewById(R.id.calendar_view_category_view);

		editButton = (Button) findViewById(R.id.btn_edit);// 编辑

		startTimeTv = (TextView) findViewById(R.id.tv_startTime);// 开始日期
		endTimeTv = (TextView) findViewById(R.id.tv_endTime);// 结束日期
		importTv = (TextView) findViewById(R.id.tv_isImport);// 是否重要

		remindTypeTv = (TextView) findViewById(R.id.tv_remindType);
		remindTimeTv = (TextView) findViewById(R.id.tv_remindTime);

		// The views stay empty until the detail response arrives and calls initData.
		calView();
	}

	@SuppressLint("NewApi")
	private void initData() {
		try {
			if (calendarId != null) {
				editButton.setVisibility(View.VISIBLE);
				titleTv.setText(content);
				startTimeTv.setText(startTime);
				endTimeTv.setText(endTime);
				importTv.setText(isImport.equals("1") ? "重要" : "一般");
				remindTypeTv.setText(getRemindType(remindType));
				remindTimeTv.setText(getRemindTime(remindTime));
				if(!StringHelper.isBlank(remindType)){
					findViewById(R.id.layout_end_date).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.layout_end_date).setVisibility(View.VISIBLE);
				}
			} else {
				showToast(activity, "该日程还没有同步过,请手动同步后查看!", TOAST_TYPE.ALERT, 0);
				finish();
			}
		} catch (Exception e) {
			showToast(activity, "日程类型出错!", TOAST_TYPE.ALERT, 0);
			finish();
		}
	}

	public void forClick(View v) {
		if (v.getId() == R.id.btn_edit) {
			intent = new Intent(CalendarViewActivity.this,
					CalendarEditActivity.class);
			intent.putExtra("bIfEdit", true);
			intent.putExtra("calendarId", calendarId);
			// remindType is sent under the key "remindStatus".
			intent.putExtra("remindStatus", remindType);
			// isImport must hold an integer string here; a null or non-numeric value throws
			// NumberFormatException, which this method does not catch. A remindTime that does not
			// parse is left out of the intent.
			try {
				intent.putExtra("remindTime", Integer.parseInt(remindTime));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			intent.putExtra("isImport", Integer.parseInt(isImport));
			intent.putExtra("content", content);
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			startActivityForResult(intent, TRANSFER);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replaces every field, including calendarId, with the extras sent back by the edit
		// screen; edit becomes false when that extra is missing.
		if (resultCode == RESULT_OK && requestCode == TRANSFER) {
			Bundle bundle = data.getExtras();
			calendarId = bundle.getString("calendarId");
			remindType = bundle.getString("remindType");
			remindTime = bundle.getString("remindTime");
			isImport = bundle.getString("isImport");
			content = bundle.getString("content");
			startTime = bundle.getString("startTime");
			endTime = bundle.getString("endTime");
			edit = bundle.getBoolean("edit");
			initData();
		}
	}

	/**
	 * Maps a stored value to its display text by position: a match at index 2 of remind_type_value
	 * returns item 2 of remind_type_text. No match falls back to index 0; a null type throws.
	 */
	private String getRemindType(String type) {
		String[] value = getResources().getStringArray(R.array.remind_type_value);
		int index = 0;
		for (int i = 0; i < value.length; i++) {
			if (type.equals(value[i])) {
				index = i;
				break;
			}
		}
		return getResources().getStringArray(R.array.remind_type_text)[index];
	}

	/**
	 * Same lookup for reminder times; String.valueOf turns null into "null", so a null time falls
	 * back to index 0 and does not throw.
	 */
	private String getRemindTime(String time) {
		String[] value = getResources().getStringArray(R.array.remind_time_value);
		int index = 0;
		for (int i = 0; i < value.length; i++) {
			if (String.valueOf(time).equals(value[i])) {
				index = i;
				break;
			}
		}
		return getResources().getStringArray(R.array.remind_time_text)[index];
	}

	private void delete() {
		mTipDialog = new TipDialog(activity, 0.8, 0.25, "您确定要删除本条日程吗？", null,null,
				deleteListener).getInstance();
	}

	/**
	 * Closes the confirmation dialog first, then sends the delete request.
	 */
	private OnClickListener deleteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTipDialog != null) {
				mTipDialog.dismiss();
			}
			deleteRemote();
		}
	};

	public void onBackPressed() {
		// Reports cancel to a non-home caller; entries opened from home set no result here.
		if (!bIfFromHome) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * @category 远程请求--获取日程详情
	 */
	private void calView() {
		// onStart shows a progress dialog, and each outcome (failure, success, parse error or a
		// throw while posting) dismisses it.
		try {
			AsyncHttpclient.post("/resources/calendar/detail", client.getViewParams(calendarId),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(CalendarViewActivity.this,
									"", "正在获取详情,请稍候...", true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "获取日程详情失败!",
									TOAST_TYPE.ALERT, 0);
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(int rspCode, Header[] headers, String responseString) {
							try {
								resInfo = getResult(responseString);
								// A success value of 0 marks a valid reply; any other value, or a
								// reply that does not parse, shows the generic failure toast.
								if (resInfo != null && resInfo.getSuccess() == 0) {
									calDetail = resInfo.getMap("CALENDAR");
									calendarId = calDetail.get("CALENDAR_ID");
									content = calDetail.get("CONTENT");
									startTime = calDetail.get("STARTTIME");
									endTime = calDetail.get("ENDTIME");
									isImport = calDetail.get("IMPORT");
									remindType = calDetail.get("REMIND_STATUS");
									remindTime = calDetail.get("REMIND_TIME");
									initData();
								} else {
									// The server message is stored only when msg is empty and is
									// not shown; the toast text stays fixed.
									if ("".equals(msg)) {
										msg = resInfo.getMsg();
									}
									showToast(activity, "获取日程详情失败!",TOAST_TYPE.ALERT, 0);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Parse errors, including a reply without a "CALENDAR" map, show
								// the exception text.
								showToast(activity, e.getMessage(), TOAST_TYPE.ALERT, 0);
							} finally {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "获取日程详情失败!", TOAST_TYPE.ALERT, 0);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	private void deleteRemote() {
		try {
			AsyncHttpclient.post("/resources/calendar/delete", client.delete(calendarId),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(activity, "",
									"数据删除中,请稍候...", true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "数据删除失败", TOAST_TYPE.INFO, 0);
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(int rspCode, Header[] headers, String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null && resInfo.getSuccess() == 0) {
									// deleteLocal sets the result and calls finish in its finally
									// block; finish does not return, so the toast, flags and
									// broadcast below still run.
									deleteLocal(id);
									// Shows the server's message, falling back to a fixed text
									// when it is empty.
									msg = resInfo.getMsg();
									if ("".equals(msg)) {
										msg = "日程删除成功！";
									}
									showToast(activity, msg, TOAST_TYPE.INFO, 0);
									CalendarHelper.DATA_CHANGED = true;
									refreshUnread("2700", -1);
									sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
									finish();
								} else {
									showToast(activity, "数据删除失败", TOAST_TYPE.INFO, 0);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "数据删除失败", TOAST_TYPE.INFO, 0);
							} finally {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "数据删除失败", TOAST_TYPE.INFO, 0);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Matches cache entries by the calendarId field, not by the id argument. An entry without
	 * CALENDAR_ID throws, and the catch shows the error.
	 */
	private void deleteLocal(int id) {
		try {
			if (Cache.calendarList != null && Cache.calendarList.size() > 0) {
				for (int i = 0; i < Cache.calendarList.size(); i++) {
					if (Cache.calendarList.get(i).get("CALENDAR_ID").equals(calendarId)) {
						Cache.calendarList.remove(i);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, e.getMessage(), TOAST_TYPE.ALERT, 0);
		} finally {
			// A caller not on the home path gets RESULT_OK with pos, so it can remove the row at
			// that position; from home, back() returns to MainActivity.
			if (!bIfFromHome) {
				intent = new Intent();
				intent.putExtra("pos", pos);
				setResult(RESULT_OK, intent);
			} else {
				back();
			}
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the first back press only (repeat count 0) and consumes it, so onBackPressed is
		// not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (edit) {
				setResult(RESULT_OK, new Intent());
				sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
			}
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// Posted to handler, so it runs after the current event finishes. From home, MainActivity
		// is always started; otherwise only when this activity is the task root.
		handler.post(new Runnable() {
			public void run() {
				if (bIfFromHome) {
					Intent resultToHomeIntent = new Intent(CalendarViewActivity.this,
							MainActivity.class);
					startActivity(resultToHomeIntent);
				} else {
					if (isTaskRoot()) {
						intent = new Intent(activity, MainActivity.class);
						startActivity(intent);
					}
				}
				finish();
			}
		});
	}
}
