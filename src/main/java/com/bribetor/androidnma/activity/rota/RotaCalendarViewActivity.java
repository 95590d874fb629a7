/*
 * Shows one rota calendar entry on a read-only screen. onCreate reads the entry's extras from the
 * launching Intent, and initLayout binds the views and fills the title and category from the
 * DESCRIPTION and TYPE extras. The exit paths close the screen: when it was opened from the home
 * page (bIfFromHome), back() starts MainActivity first, and otherwise onBackPressed reports
 * RESULT_CANCELED. onActivityResult keeps the edited values and the edit flag sent back under
 * request code TRANSFER.
 */
package com.bribetor.androidnma.activity.rota;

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
import com.bribetor.zsyl.glb.R;

import java.util.Map;

/**
 * 值班日程查看界面
 */
public class RotaCalendarViewActivity extends BaseActivity {

	private CalendarClient client;

	private Button editButton;

	/**
	 * Entry id and list position come from the Intent and are -1 when the extra is absent.
	 */
	private int id;
	private int pos;

	private String categoryName;
	private String isImport;
	private String remindType;
	private String remindTime;
	private String content;
	private String startTime;
	private String endTime;
	private String cId;
	/** 是否编辑过 */
	private boolean edit = false;

	/**
	 * True when opened from the home page. It decides whether leaving starts MainActivity and
	 * whether RESULT_CANCELED is set.
	 */
	private boolean bIfFromHome;

	private TextView contentTv;
	private TextView categoryTextView;
	private LinearLayout categoryLL;
	private View categoryView;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private TextView importTv;
	private TextView remindTypeTv;
	private TextView remindTimeTv;

	private TextView endDateTv;
	private TextView titleTv;
	private String categoryId;
	// 返回方的标示状态
	private static final int TRANSFER = 1;
	private Map<String, String> calDetail;

	private CalendarDBHelper dbHelper;

	private String rotaType;
	private String dicription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yw_app_rota_calendar_view);
		activity = this;
		// 取得参数
		id = getIntent().getIntExtra("ID", -1);
		pos = getIntent().getIntExtra("pos", -1);
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		rotaType = getIntent().getStringExtra("TYPE");
		dicription = getIntent().getStringExtra("DESCRIPTION");


		
		// initLayout runs before the top-left listener below is set, and setOnClickListener keeps
		// only the last listener, so that button ends up calling back() instead of the listener
		// installed in initLayout.
		initLayout();

		// 顶端的返回事件
		findViewById(R.id.common_top_panel_left_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The inherited dialog is dismissed only when it exists, so closing the screen without one
		// does not throw.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 读取界面配置
	 */
	private void initLayout() {
		TextView tvtitlename = (TextView) findViewById(R.id.common_top_panel_middle_tv);
		tvtitlename
				.setText(getResources().getString(R.string.top_title_rota_calendar_view));
		titleTv = (TextView) findViewById(R.id.tv_title);
		contentTv = (TextView) findViewById(R.id.tv_content);
		categoryTextView = (TextView) findViewById(R.id.tv_category);
		categoryLL = (LinearLayout) findViewById(R.id.calendar_view_category_ll);
		categoryView = (View) findViewById(R.id.calendar_view_category_view);
		editButton = (Button) findViewById(R.id.btn_edit);
		startTimeTv = (TextView) findViewById(R.id.tv_startTime);
		endTimeTv = (TextView) findViewById(R.id.tv_endTime);
		importTv = (TextView) findViewById(R.id.tv_isImport);
		remindTypeTv = (TextView) findViewById(R.id.tv_remindType);
		remindTimeTv = (TextView) findViewById(R.id.tv_remindTime);
		Button ivback=(Button) findViewById(R.id.common_top_panel_left_btn);
		ivback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!bIfFromHome) {
					setResult(RESULT_CANCELED);
				}
				// An edit replaces any cancel result with RESULT_OK and broadcasts the
				// NOTIFY_REFRESH action for its receivers.
				if (edit) {
					setResult(RESULT_OK);
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
				}
				finish();
				
			}
		});
		// Title and category come straight from the Intent extras; a missing extra gives null,
		// which a TextView shows as empty text.
		titleTv.setText(dicription);
		categoryTextView.setText(rotaType);
	}

	/**
	 * 编辑后返回时更新数据
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Only a RESULT_OK answer to request code TRANSFER is read, and that answer must carry an
		// Intent with extras. edit stays false unless the bundle sets it.
		if (resultCode == RESULT_OK && requestCode == TRANSFER) {
			Bundle bundle = data.getExtras();
			categoryName = bundle.getString("categoryName");
			remindType = bundle.getString("remindType");
			remindTime = bundle.getString("remindTime");
			isImport = bundle.getString("isImport");
			content = bundle.getString("content");
			startTime = bundle.getString("startTime");
			endTime = bundle.getString("endTime");
			edit = bundle.getBoolean("edit");
		}
	}

	/**
	 * 获取应提醒的方式的内容输出
	 */
	private String getRemindType(String type) {
		// Linear search of remind_type_value for type, with the same index then read from
		// remind_type_text, so the two arrays must be parallel. For example, a type equal to the
		// third value yields the third text, and no match leaves index 0, the first text. type
		// must be non-null because equals is called on it.
		int index = 0;
		String[] value = getResources().getStringArray(R.array.remind_type_value);
		for (int i = 0; i < value.length; i++) {
			if (type.equals(value[i])) {
				index = i;
				break;
			}
		}
		return getResources().getStringArray(R.array.remind_type_text)[index];
	}

	/**
	 * 获取应提醒的时间的内容输出
	 */
	private String getRemindTime(String time) {
		int index = 0;
		String[] value = getResources().getStringArray(R.array.remind_time_value);
		for (int i = 0; i < value.length; i++) {
			// String.valueOf turns a null time into the string "null", which falls back to index 0
			// like any other unmatched value unless the array holds that string.
			if (String.valueOf(time).equals(value[i])) {
				index = i;
				break;
			}
		}
		return getResources().getStringArray(R.array.remind_time_text)[index];
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		// System back path: outside the home-page case the caller gets RESULT_CANCELED, and unlike
		// back() it never starts MainActivity.
		if (!bIfFromHome) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * 返回 操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back key event is handled here and consumed by returning true. Repeats
		// from a held key, and all other keys, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 退出
	 */
	private void back() {
		// The exit is queued on the inherited handler instead of running inline inside the key or
		// click callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// From the home page, MainActivity is started before finishing; no result is set
				// on this path.
				if (bIfFromHome) {
					startActivity(new Intent(RotaCalendarViewActivity.this,
							MainActivity.class));
				}
				finish();
			}
		});
	}

}
