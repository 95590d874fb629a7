/*
 * Shows the people in the shared selection caches, Cache.conUnitSel and Cache.conPersonSel, as a
 * grid, and lets the user remove one person or clear them all. onCreate closes the screen at once
 * when both caches are empty. Otherwise init sizes the grid and starts getDataAsync. That task
 * runs getData off the UI thread to fill list with one map per person, then wraps the same list in
 * MyAdapter. Deletions change the caches in place, so the calling screen sees them whichever
 * result code it gets back.
 */
package com.bribetor.androidnma.activity.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConViewSelectedActivity extends BaseActivity {
	private static final String TITLE = "查看已选人员";
	/**
	 * Shared backing list: MyAdapter receives this same reference as mList, so rows removed
	 * through the adapter also change list.size(), which the title count uses.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private MyAdapter adapter;
	private int width;
	private GridView gridView;
	private ContactDbHelper mDbHelper;
	private String msg;
	DisplayImageOptions options;
	private int mFirstCount = 0; // 显示的第一个Item位置
	private int mVisibleCount = 0; // 显示Item个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.contact_view_selected);
		// When nothing is selected the screen toasts and finishes before init runs, so no grid,
		// adapter or async task is created.
		if (Cache.conUnitSel.isEmpty() && Cache.conPersonSel.isEmpty()) {
			showToast(activity, "还没有已选择人员!",
					Constants.TOAST_TYPE.ALERT, 1);
			this.finish();
		} else {
			activity = this;
			mDbHelper = new ContactDbHelper(this);
			init();
			options = new DisplayImageOptions.Builder()
					.showStubImage(DEFAULT_HEAD_RESOURCE)
					.showImageOnFail(DEFAULT_HEAD_RESOURCE).cacheInMemory(true)
					.cacheOnDisc(true).build();
		}
	}
	protected void onResume() {
		super.onResume();
		// 打开和Contact相关数据库连接
		if (mDbHelper == null) {
			mDbHelper = new ContactDbHelper(this);
		}
		// 打开数据库
		if (!mDbHelper.bIfDBOpen()) {
			mDbHelper.open();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void init() {
		initCommonTopOptBar(new String[] { TITLE }, null, false, false);
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();

		// Column count is the display width minus 10, divided by 100 and capped at 4. For example,
		// 720 px gives 710/100 = 7, capped to 4 columns, and 320 px gives 310/100 = 3 columns.
		width -= 10;
		gridView = (GridView) this.findViewById(R.id.con_view_selected_gridview);
		int columnNum = width / 100;
		columnNum = columnNum > 4 ? 4 : columnNum;
		gridView.setNumColumns(columnNum);
		// The empty string argument is ignored by doInBackground.
		new getDataAsync().execute("");
	}

	// 监听“返回”按钮
	private void back() {
		// Cancelling does not undo deletions already made here, because they were applied directly
		// to the shared Cache maps.
		setResult(RESULT_CANCELED);
		finish();
	}

	// 监听虚拟按钮
	public void onBackPressed() {
		back();
	}

	public void forClick(View view) {
		switch (view.getId()) {
		case R.id.con_view_selected_clear:
			// 清空选中人员
			if (list == null || list.size() <= 0) {
				// With no rows shown there is nothing to clear, so no confirmation dialog is
				// built.
				return;
			}
			final AlertDialog dialog = new AlertDialog(activity);
			dialog.setTitle("提示").setIcon(R.drawable.common_tips)
					.setMsg("您确定要清除所有已选人员?").setLeftBtnText("确定")
					.setRightBtnText("取消")
					.setLeftBtnListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 清空Cache中已选人员
							Cache.conUnitSel.clear();
							Cache.conPersonSel.clear();
							// adapter.mList is the same object as list, so this also empties list.
							// The overridden notifyDataSetChanged then resets the first-load flag
							// before the grid redraws.
							adapter.mList.clear();
							adapter.notifyDataSetChanged();
							// The title is reset without a count because the list is now empty.
							initCommonTopOptBar(new String[] { TITLE }, null,
									false, false);
							dialog.dismiss();
						}
					}).setRightBtnListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			break;
		// RESULT_OK tells the caller to process the caches as they now stand.
		case R.id.con_view_selected_finish:
			// 完成
			setResult(RESULT_OK);
			finish();
			// 返回结果给联系人界面进行处理
			break;
		}
	}
	/**
	 * 获取人员信息
	 */
	private void getData() {
		// 获取organid
		Iterator it = Cache.conUnitSel.entrySet().iterator();
		// First pass: for every selected unit under each org id, getUserIdAndNameByDeptId is
		// called with that org id and the unit's dept code.
		while (!Cache.conUnitSel.isEmpty() && it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String org_id = (String) entry.getKey();
			Map<String, Contact> conUnits = (LinkedHashMap<String, Contact>) entry
					.getValue();
			Iterator zit = conUnits.entrySet().iterator();
			while (zit.hasNext()) {
				Map.Entry zentry = (Map.Entry) zit.next();
				Contact con = (Contact) zentry.getValue();
				// 递归查找子机构
				getUserIdAndNameByDeptId(org_id, con.getDeptCode());
			}
		}
		// 获取userid
		StringBuilder sb = new StringBuilder("");
		Iterator zit = null;
		String a_sql_id = "";
		// Second pass: each cached person's getDeptId value is quoted and joined with commas for
		// an SQL id list. For example, ids 7 and 9 give "'7','9'" once the trailing comma is cut
		// below.
		Iterator Pit = Cache.conPersonSel.entrySet().iterator();
		while (!Cache.conPersonSel.isEmpty() && Pit.hasNext()) {
			Map.Entry entry = (Map.Entry) Pit.next();
			Map<String, Contact> conPerson = (LinkedHashMap<String, Contact>) entry
					.getValue();
			zit = conPerson.entrySet().iterator();
			while (zit != null && zit.hasNext()) {
				Map.Entry zentry = (Map.Entry) zit.next();
				Contact con = (Contact) zentry.getValue();
				sb.append("'").append(con.getDeptId()).append("'").append(",");
			}
		}
		a_sql_id = sb.toString();
		// With no cached persons the string stays empty and is passed to the query as is.
		if (a_sql_id.length() > 0) {
			a_sql_id = a_sql_id.substring(0, a_sql_id.length() - 1);
		}
		// Each cursor row becomes a map with keys id, orgId, name, img, phone and code. These are
		// the keys MyAdapter and the delete handler read. The cursor is closed once all rows are
		// copied.
		Cursor cursor = mDbHelper.getSelectedUserInfoByIds(a_sql_id);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("user_id")));
				map.put("orgId", cursor.getString(cursor.getColumnIndex("org_id")));
				map.put("name", (cursor.getString(cursor.getColumnIndex("user_name"))));
				map.put("img", cursor.getString(cursor.getColumnIndex("user_img")));
				map.put("phone",
						cursor.getString(cursor.getColumnIndex("user_phone")));
				map.put("code",
						cursor.getString(cursor.getColumnIndex("dept_code")));
				list.add(map);
			}
			cursor.close();
		}

	}
	/**
	 * 根据userId和orgId删除机构及所有子机构人员(若包涵该部门层级下的userId，则所有人员都删除，反正都是已选的 )
	 * 
	 * @param orgId
	 * @param deptCode
	 * @param userId
	 */
	public void delAllByOrgIdAndDeptCode(String orgId, String deptCode, String userId) {
		// ".1.","1.","1.2."不能相互包涵
		// ".,1.,1.,.1.",现在是.1.去包涵1.和.1.，而3.则去 包涵1.而不包涵.1.
		
		//只删除包含userId的机构（用dept_id的唯一）
		String delCodesAll = mDbHelper.getCodesByUserIds(userId);//删除所有包含这些人的机构（包括父机构）
		
		// arrCodesAll stays null when the helper returns an empty string; matching then falls back
		// to the person's own deptCode.
		String[] arrCodesAll =null;
		if(!TextUtils.isEmpty(delCodesAll))
			arrCodesAll = delCodesAll.split(",");
		// 条件. 查找结果
		Map<String, Contact> mapUnit = Cache.conUnitSel.get(orgId);// 查找到父机构
		String a_sql_id = "";
		// Keys of the org's unit map are dept codes. A key is collected when a target code
		// contains it as a substring, so key ".1." matches ".1.2." but key ".12." does not. A null
		// map collects nothing and the method returns below.
		if (mapUnit != null) {
			for (String str : mapUnit.keySet()) {
				if(arrCodesAll==null){
					if (deptCode.contains(str)
							|| (deptCode + "a").contains(str)) {
						// 包含父机构并且Str的后一个字符是a(拼上去的，防止长度异常出错)...处理多出来一个(凑长度判断,判断code包含即可，对应的多删除)..
						// 或者.12.要包含.12.345.而.123.不能包含.12.
						a_sql_id += str + ",";
						continue;
					}
				}else{
					// In this branch one key may be appended once per matching code. Removing the
					// same key twice has no further effect, since Map.remove ignores absent keys.
					for(String Acode:arrCodesAll){
						if (Acode.contains(str)
								|| (Acode + "a").contains(str)) {
							// 包含父机构并且Str的后一个字符是a(拼上去的，防止长度异常出错)...处理多出来一个(凑长度判断,判断code包含即可，对应的多删除)..
							// 或者.12.要包含.12.345.而.123.不能包含.12.
							a_sql_id += str + ",";
						}
					}
				}
				
			}
		}
		// Nothing matched, so the unit map is left unchanged.
		if(TextUtils.isEmpty(a_sql_id)){
			return;
		}
		// The trailing comma is dropped before splitting, so no empty key is produced.
		String[] str = a_sql_id.substring(0, a_sql_id.length() - 1).split(",");
		for (String code : str) {
			// 删除mapUnit里面的.1.
			mapUnit.remove(code);
		}
	}
	/**
	 * 绘制页面
	 */
	private class MyAdapter extends BaseAdapter {
		private boolean isFirstLoad;
		private int mCurrentScrollState;
		private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;

		private SparseArray<ImageView> mLazyImgs = new SparseArray<ImageView>();
		private Context mContext;
		private List<Map<String, String>> mList;
		private GridView mGridView;

		public MyAdapter(Context context, List<Map<String, String>> list,
				GridView gridView) {
			mContext = context;
			mList = list;
			mGridView = gridView;
		}

		public void setFirstLoad(boolean isFirstLoad) {
			this.isFirstLoad = isFirstLoad;
		}

		public boolean isFirstLoad() {
			return isFirstLoad;
		}

		public void resetFirstLoad() {
			this.isFirstLoad = true;
		}

		public void setScrollState(int state) {
			mCurrentScrollState = state;
		}

		/**
		 * 判断当前滚动是否是手指触摸滚动
		 */
		public boolean isTouchScroll() {
			return mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
		}

		/**
		 * The first-load flag is reset on every refresh, including deletions and clear-all.
		 */
		public void notifyDataSetChanged() {
			resetFirstLoad();
			super.notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewGroup) {
			Holder holder = null;
			final Map<String, String> map = mList.get(pos);
			// A view is inflated only when none is passed in for recycling. Its Holder is kept as
			// the tag so later calls skip the findViewById lookups.
			if (view == null) {
				holder = new Holder();
				View v = View.inflate(mContext,
						R.layout.contact_view_selected_item, null);
				holder.headImageView = (ImageView) v
						.findViewById(R.id.con_view_selected_item_head);
				holder.shortNameTv = (TextView) v
						.findViewById(R.id.con_view_selected_item_head_text);
				holder.imageView = (ImageView) v
						.findViewById(R.id.con_view_selected_item_image);
				holder.textView = (TextView) v
						.findViewById(R.id.con_view_selected_item_name);
				holder.view = v;
				v.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			String uri = map.get("img");
			// An img value containing '&' is cut at the first '&' and the remainder is used as the
			// image tag; for example, "abc.jpg&v" becomes "abc.jpg". Otherwise a random head
			// drawable is shown with a short form of the name.
			if(!TextUtils.isEmpty(uri) && uri.contains("&")){
				//显示头像
				uri=uri.substring(0, uri.indexOf("&"));
				holder.headImageView.setTag(uri);
				ImageHelper.displayImage(holder.headImageView);
			}else{
				//显示昵称
				holder.headImageView.setImageResource(ImageHelper.getPersonHeadRandom());
				holder.shortNameTv.setText(StringHelper.getName(map.get("name")));
			}
			
			holder.textView.setText(map.get("name"));
			// The row position is stored on the delete icon so the listener reads the position
			// from the view's latest binding, not from a captured variable.
			holder.imageView.setTag(pos);
			holder.imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final int pos = Integer.parseInt(v.getTag().toString());
					final AlertDialog dialog = new AlertDialog(activity);
					dialog.setTitle("提示").setIcon(R.drawable.common_tips)
							.setMsg("您确定要删除该人员?").setLeftBtnText("确定")
							.setRightBtnText("取消")
							.setLeftBtnListener(new OnClickListener() {
								public void onClick(View v) {
									// 删除联系人
									String id = mList.get(pos).get("id");// 获取id..根据id供用户在用在该人不属于已选人员，则删除该人员所有机构
									String org_id = mList.get(pos).get("orgId");
									String code = mList.get(pos).get("code");
									// 删除机构和机构人员
									delAllByOrgIdAndDeptCode(org_id, code, id);
									// The person is removed from the per-org person map, keyed by
									// user id. After that the row is removed and the title is
									// rebuilt from list, which is this same mList.
									Cache.conPersonSel.get(org_id).remove(
											mList.get(pos).get("id"));
									// 删除用户
									mList.remove(pos);
									notifyDataSetChanged();
									initCommonTopOptBar(new String[] { TITLE
											+ "(" + list.size() + ")" }, null,
											false, false);
									dialog.dismiss();
								}
							}).setRightBtnListener(new OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			});
			return holder.view;
		}

		/**
		 * Caches the child views of one grid cell so recycled cells are rebound without looking
		 * them up again.
		 */
		public class Holder {
			private ImageView imageView;
			private ImageView headImageView;
			private TextView shortNameTv;
			private TextView textView;
			private View view;
		}
	}

	/**
	 * 读取数据
	 */
	private class getDataAsync extends AsyncTask<String, Integer, Boolean> {
		/**
		 * The progress dialog is shown on the UI thread and dismissed in onPostExecute's finally
		 * block, on success or failure.
		 */
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
					"正在读取数据,请稍候...", false);
		}
		/**
		 * Any exception from getData becomes a false result with msg set, so the UI thread shows a
		 * toast instead of crashing.
		 */
		protected Boolean doInBackground(String... arg0) {
			try {
				getData();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				msg = "数据读取失败!";
				return false;
			}
		}
		/**
		 * The adapter is created only here, on the UI thread, after list is fully filled in the
		 * background.
		 */
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					adapter = new MyAdapter(activity, list, gridView);
					adapter.setFirstLoad(true);
					gridView.setAdapter(adapter);
					initCommonTopOptBar(new String[] { TITLE + "(" + list.size()
							+ ")" }, null, false, false);
				} else {
					// Failure message order: msg from doInBackground first, then resInfo's message
					// if present, then a default text.
					if (!TextUtils.isEmpty(msg)) {
						showToast(activity, msg,
								Constants.TOAST_TYPE.ALERT, 1);
					} else if (resInfo != null
							&& !TextUtils.isEmpty(resInfo.getMsg())) {
						showToast(activity, resInfo.getMsg(),
								Constants.TOAST_TYPE.ALERT, 1);
					} else {
						showToast(activity, "数据读取失败!",
								Constants.TOAST_TYPE.ALERT, 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "数据读取失败!",
						Constants.TOAST_TYPE.ALERT, 1);
			} finally {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	}
}
