/*
 * Shows the current organization's contacts in a list with an alphabet bar, read from a local
 * database and filtered as the user types. On start an AsyncTask queries every row for the org id,
 * turns the rows into ContactBean objects keyed by user id so a repeated id appears once, and
 * installs a new adapter. Each edit of the search field runs the same query with the typed text on
 * the UI thread and replaces the adapter. asyncContact starts ContactService and then polls the
 * database once a second through a Runnable and Handler until the sync succeeds, fails or a
 * countdown runs out, then reloads the list.
 */
package com.bribetor.androidnma.activity.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.ConNameAdapter;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.ContactBean;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.QuickAlphabeticBar;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConNameActivity extends BaseActivity {

	private QuickAlphabeticBar mAlpha;
	private ConNameAdapter			mAdapter;

	private String							mOrgId;
	private ContactDbHelper			mDbHelper;
	/**
	 * Shared by the search watcher and GetUserDataAsync; the watcher closes the previous cursor
	 * before it assigns a new one.
	 */
	private Cursor							mCursor;
	private List<ContactBean>		list;

	private View				mSearchV;
	private EditText		mSearchET;
	private ImageButton	searchClear;

	/**
	 * asyncContact sets this to false just before it clears the search text, and afterTextChanged
	 * sets it back to true on that edit.
	 */
	private boolean					bIfSearch												= true;
	/**
	 * Rebuilt on every load; maps each user id to the first bean built for it, so later rows with
	 * that id are skipped.
	 */
	private Map<String, ContactBean>	contactIdMap										= null;

	private int											mFirstCount									= 0;
	private int											mVisibleCount								= 0;
	/**
	 * Countdown of one-second polls, from the "client.socketout" property divided by 1000 with
	 * integer division: 30000 gives 30 polls, and 1500 gives 1.
	 */
	private int 										mTotalMinutes								= ConfigurationHelper.getPropertyByInt("client.socketout")/1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_name);
		activity = this;

		// Read once here; the search watcher and the runnable read Cache.ORG_ID directly each time
		// instead.
		mOrgId = Cache.ORG_ID;

		init();
	}

	public void init() {
		listView = (ListView) findViewById(android.R.id.list);
		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);

		mDbHelper = new ContactDbHelper(this.activity);
		// The open helper is used by the search watcher, GetUserDataAsync, the handler and the
		// runnable.
		mDbHelper.open();

		mSearchV = (View) findViewById(R.id.contact_search_v);
		mSearchET = (EditText) findViewById(R.id.contact_search_et);
		searchClear = (ImageButton) findViewById(R.id.contact_search_clear_ib);

		searchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which queries with "" and so shows
				// the whole list again.
				mSearchET.setText("");
			}
		});

		mSearchET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (bIfSearch) {
					s.toString();
				} else {
					bIfSearch = true;

					if (mSearchV.getVisibility() == View.VISIBLE) {
					} else {
					}
				}

				if (mCursor != null && !mCursor.isClosed()) {
					mCursor.close();
				}
				// Runs on the UI thread for every edit; an empty filter is the same query the
				// initial load uses.
				mCursor = mDbHelper.queryUserDataByOrgId(Cache.ORG_ID, s.toString());
				// With no matching rows, the else branch installs an empty list so earlier results
				// disappear.
				if (mCursor != null && mCursor.getCount() > 0) {
					contactIdMap = new HashMap<String, ContactBean>();
					list = new ArrayList<ContactBean>();

					mCursor.moveToFirst();
					// Column "size" becomes the phone number and "code" the photo URL; rows keep
					// cursor order.
					for (int i = 0; i < mCursor.getCount(); i++) {
						mCursor.moveToPosition(i);
						String userId = mCursor.getString(mCursor.getColumnIndex("id"));
						String name = mCursor.getString(mCursor.getColumnIndex("name"));
						String number = mCursor.getString(mCursor.getColumnIndex("size"));
						String photoId = mCursor.getString(mCursor.getColumnIndex("code"));
						String sortkey = mCursor.getString(mCursor.getColumnIndex("sortkey"));
						String otherNum = mCursor.getString(mCursor.getColumnIndex("other_num"));
						String deptName = mCursor.getString(mCursor.getColumnIndex("dept_name"));
						// The first row for an id wins: rows with ids 7, 7, 9 give a list of two
						// beans, for ids 7 and 9.
						if (contactIdMap.containsKey(userId)) {
							continue;
						} else {
							ContactBean cb = new ContactBean();
							cb.setUserId(userId);
							cb.setDisplayName(name);
							cb.setPhoneNum(number);
							cb.setPhotoUrl(photoId);
							cb.setSortKey(sortkey);
							cb.setOtherNum(otherNum);
							cb.setDeptName(deptName);
							list.add(cb);
							contactIdMap.put(userId, cb);
						}
					}
					if (list.size() > 0) {
						// The search path passes 1 and the initial load passes 0; the adapter
						// receives the flag as given.
						setAdapter(list,1);
					}
				} else {
					list = new ArrayList<ContactBean>();
					setAdapter(list,1);
				}
			}
		});

		new GetUserDataAsync().execute(new String[] { "" });
	}

	/**
	 * Each call creates a new adapter with the parent activity as context, then reattaches the
	 * scroll listener, the alphabet bar and the click listener to the list.
	 */
	private void setAdapter(List<ContactBean> list, int optFlag) {
		mAdapter = new ConNameAdapter(activity.getParent(), list, mAlpha, listView, getScren(),
				optFlag, permissionUtil);
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(scrollListener);

		mAlpha.init(activity);
		mAlpha.setListView(listView);
		mAlpha.setHight(mAlpha.getHeight());
		mAlpha.setVisibility(View.VISIBLE);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ContactBean item = (ContactBean) mAdapter.getItem(position);

			}
		});
	}

	/**
	 * Returns the default display's width in pixels, or 225 if reading the display throws.
	 */
	public int getScren() {
		int x = 225;
		try {
			Display d = getWindowManager().getDefaultDisplay();
			final Window window = getWindow();
			WindowManager.LayoutParams attribute = window.getAttributes();
			x = d.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return x;
	}

	/**
	 * Toggles the search bar between visible and gone, while swithSearchLYState below can only
	 * show it.
	 */
	public void btSearchLYState() {
		if (mSearchV.getVisibility() == View.VISIBLE) {
			mSearchV.setVisibility(View.GONE);
		} else {
			mSearchV.setVisibility(View.VISIBLE);
		}
	}

	public void swithSearchLYState() {
		if (mSearchV.getVisibility() == View.GONE) {
			mSearchV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adjusts the adapter's first-load flag before forwarding each scroll state: idle sets it true
	 * and resets the click flag, and a touch scroll calls clearMore and then sets it false.
	 */
	OnScrollListener	scrollListener	= new OnScrollListener() {
		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				mAdapter.clearMore();
			}

			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				mAdapter.setFirstLoad(true);
				mAdapter.setBIfClickFalse();
			}

			if (mAdapter.isFirstLoad() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				mAdapter.setFirstLoad(false);
			}

			mAdapter.setScrollState(scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mFirstCount = firstVisibleItem;
			mVisibleCount = visibleItemCount;
		}
	};

	/**
	 * The query runs in doInBackground; the cursor is read and the adapter built in onPostExecute
	 * on the UI thread.
	 */
	private class GetUserDataAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			// The finally block in onPostExecute dismisses this dialog on every outcome, including
			// an exception.
			progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在获取通讯录,请稍候...", true);
		}

		protected Boolean doInBackground(String... params) {
			Boolean b = true;
			try {
				// Always queries with an empty filter for mOrgId and stores the cursor in the
				// shared field.
				mCursor = mDbHelper.queryUserDataByOrgId(mOrgId, "");
			} catch (Exception e) {
				// A query exception turns into false, which leads to the alert toast in
				// onPostExecute.
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {

					// A non-null cursor with no rows shows no toast and leaves the current adapter
					// in place; only a null cursor counts as a failure.
					if (mCursor != null && mCursor.getCount() > 0) {
						contactIdMap = new HashMap<String, ContactBean>();
						list = new ArrayList<ContactBean>();

						mCursor.moveToFirst();
						for (int i = 0; i < mCursor.getCount(); i++) {
							mCursor.moveToPosition(i);
							String userId = mCursor.getString(mCursor.getColumnIndex("id"));
							String name = mCursor.getString(mCursor.getColumnIndex("name"));
							String number = mCursor.getString(mCursor.getColumnIndex("size"));
							String photoId = mCursor.getString(mCursor.getColumnIndex("code"));
							String sortkey = mCursor.getString(mCursor.getColumnIndex("sortkey"));
							String otherNum = mCursor.getString(mCursor.getColumnIndex("other_num"));
							String deptName = mCursor.getString(mCursor.getColumnIndex("dept_name"));

							if (contactIdMap.containsKey(userId)) {
								continue;
							} else {
								ContactBean cb = new ContactBean();
								cb.setUserId(userId);
								cb.setDisplayName(name);
								cb.setPhoneNum(number);
								cb.setPhotoUrl(photoId);
								cb.setSortKey(sortkey);
								cb.setOtherNum(otherNum);
								cb.setDeptName(deptName);
								list.add(cb);
								contactIdMap.put(userId, cb);
							}
						}
						if (list.size() > 0) {
							setAdapter(list,0);
						}
					} else if (mCursor == null) {
						showToast(activity, "获取通讯录数据失败!",TOAST_TYPE.ALERT,1);
					}
				} else {
					showToast(activity, "获取通讯录数据失败!",TOAST_TYPE.ALERT,1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取通讯录数据失败!",TOAST_TYPE.ALERT,1);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Starts the sync service for the current org, shows a progress dialog, resets the countdown
	 * and schedules the first poll one second later.
	 */
	public void asyncContact() {
		intent = new Intent(activity, ContactService.class);
		intent.putExtra("org_id", Cache.ORG_ID);
		startService(intent);

		progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在同步通讯录,请稍候...", false);
		mTotalMinutes = ConfigurationHelper.getPropertyByInt("client.socketout")/1000;
		
		// Clears a non-empty search so the list reloaded after sync is unfiltered; clearing fires
		// the watcher once.
		if (!TextUtils.isEmpty(mSearchET.getText().toString().trim())) {
			bIfSearch = false;
			mSearchET.setText("");
		}
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Message codes come from the runnable: 0 polls again in one second, 1 means the sync failed,
	 * 2 means it succeeded, and 3 means the countdown ran out. After 1 or 3 the list is reloaded
	 * only if the database already holds department and person data for the org; after 2 it is
	 * always reloaded.
	 */
	private Handler		handler		= new Handler() {
																@Override
																public void handleMessage(Message msg) {
																	switch (msg.what) {
																	case 0:
																		handler.postDelayed(runnable, 1000);
																		break;
																	case 1:
																		if (progressDialog != null) {
																			progressDialog.dismiss();
																		}
																		showToast(activity, "获取通讯录同步失败!",TOAST_TYPE.ALERT,1);
																		if (mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId)) {
																			new GetUserDataAsync().execute(new String[] { "" });
																		}
																		break;
																	case 2:
																		if (progressDialog != null) {
																			progressDialog.dismiss();
																		}
																		new GetUserDataAsync().execute(new String[] { "" });
																		break;
																	case 3:
																		if (progressDialog != null) {
																			progressDialog.dismiss();
																		}
																		showToast(activity, "连接超时,通讯录同步失败!",TOAST_TYPE.ALERT,1);
																		if (mDbHelper.bIfHasDeptAndPersonByOrgId(Cache.ORG_ID)) {
																			new GetUserDataAsync().execute(new String[] { "" });
																		}
																		break;
																	}
																}
															};

	/**
	 * Each run reopens the helper if needed, reads the sync state, counts one tick down and posts
	 * exactly one message to the handler.
	 */
	Runnable	runnable	= new Runnable() {
																@Override
																public void run() {
																	Message msg = new Message();
																	if (mDbHelper == null) {
																		mDbHelper =new ContactDbHelper(activity);
																	}
																	if(!mDbHelper.bIfDBOpen()){
																		mDbHelper.open();
																	}
																	// "" means still running, "false" failure and "true"
																	// success; any other string leaves what at its
																	// default 0, so polling continues.
																	String s = mDbHelper.ifNeedSync(Cache.ORG_ID);
																	mTotalMinutes --;
																	// The countdown is checked before the sync state, so
																	// expiry wins: starting from 2, the first tick
																	// leaves 1 and polls on, and the second reaches 0
																	// and sends 3.
																	if(mTotalMinutes<1){
																		msg.what = 3;
																	}else{
																		if (s.equals("")) { // 继续查询
																			msg.what = 0;
																		} else if (s.equals("false")) {
																			msg.what = 1;
																		} else if (s.equals("true")) {
																			msg.what = 2;
																		}
																	}
																	handler.sendMessage(msg);
																}
															};
}
