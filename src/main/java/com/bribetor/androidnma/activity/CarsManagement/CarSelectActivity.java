/*
 * Lets the user pick vehicles for a time window and hands the picks back to the calling screen.
 * The caller passes beginTime, endTime and a JSON list of vehicles already chosen. loadType
 * fetches the vehicle types, carKindList builds one pager page per type, and loadData fetches the
 * current type's vehicles for that window. Each row is flagged as selected when its vehiclesId is
 * in selectList, and row callbacks add to or remove from that list, so picks made under one type
 * survive switching to another. The save button writes selectList back under the same "select"
 * key.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.notice.NoticeListActivity;
import com.bribetor.androidnma.adapter.SelectCarAdapter;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.navigation.NavigationHorizontalScrollView;
import com.bribetor.util.Constants;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Description : 车辆选择界面
 * 
 */
public class CarSelectActivity extends BaseActivity implements
		NavigationHorizontalScrollView.OnNavigationItemClickListener {
	private CarsManageClient mClient = new CarsManageClient();

	private static ViewPager mPager;
	private DataPageAdapter mPageAdapter;
	private NavigationHorizontalScrollView mHorizontalScrollView;
	private NavigationAdapter mNavigationAdapter;
	/**
	 * Vehicles of the current type from the latest loadData. It is replaced on each load, and it
	 * is the list that the positions passed to the SelectI callbacks index into.
	 */
	private List<Map<String, String>> carList = new ArrayList<Map<String, String>>();

	/**
	 * One map per type, with keys "id" and "name", in response order. Index i matches pager page i
	 * and navigation item i.
	 */
	private List<Map<String, String>> carTypeList = new ArrayList<Map<String, String>>();
	private String beginTime,endTime;
	/**
	 * Chosen vehicles, each a map of six vehicle fields. It starts from the caller's "select"
	 * extra and is the only state returned on save.
	 */
	private List<Map<String, String>> selectList = new ArrayList<Map<String, String>>();
	private SelectCarAdapter adapter;

	private String mPullOrUp;
	/**
	 * One inflated list page per type, kept parallel to carTypeList. DataPageAdapter serves these
	 * views directly.
	 */
	private List<View> list = new ArrayList<View>();
	LayoutInflater inflater;
	/**
	 * Type id sent with loadData. It stays empty until carKindList sets it from the first type.
	 */
	private String mTypeId = "";
	private String mCurrentTypeName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_select_list);
		activity = this;
		inflater = this.getLayoutInflater();
		beginTime = this.getIntent().getStringExtra("beginTime");
		endTime = this.getIntent().getStringExtra("endTime");
		// Must be filled before init, because the select flags that loadData computes are checked
		// against selectList.
		selectList = JsonHelper.jsonToList(this.getIntent().getStringExtra("select"));
		init();

	}

	private void init() {
		this.initCommonTopOptBar(new String[] { "" }, "", false, false);
		this.commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AddCarActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		mHorizontalScrollView = (NavigationHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		mHorizontalScrollView.setArrow(
				(ImageView) findViewById(R.id.pre_arrow_iv),
				(ImageView) findViewById(R.id.next_arrow_iv));
		mHorizontalScrollView.setOnNavigationItemClickListener(this);
		mPager = (ViewPager) findViewById(R.id.kind_list_pager_vp);// 内容的pageView
		// ViewPager raises values below 1 to 1, so the neighbouring pages are still kept alive.
		mPager.setOffscreenPageLimit(0);
		mPageAdapter = new DataPageAdapter();
		// The adapter starts with no pages. Pages appear only after loadType fills carTypeList and
		// carKindList inflates them.
		mPager.setAdapter(mPageAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(onPageChangeListener);
		loadType();
	}

	/**
	 * Only the save view is handled. It stores selectList as JSON under "select", the key onCreate
	 * reads, so the caller can pass the result straight back in later.
	 */
	@Override
	public void forClick(View v) {
		switch (v.getId()) {

		case R.id.save:
			Intent intent = new Intent();
			String json = JsonHelper.listToJson(selectList);
			intent.putExtra("select", json);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Description : 加载数据
	 * 
	 */
	public void loadData() {
		// Sends the time window and mTypeId. The handler binds its adapter to whichever
		// mPullToRefreshListView is current when the response arrives, so a page switch must
		// repoint that field before calling this.
		AsyncHttpclient.post(mClient.carSelectList(),
				mClient.carSelectListParams(beginTime, endTime,mTypeId),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						resInfo = null;
						try {
							resInfo = getResult(responseString);
							if (null != resInfo && resInfo.getSuccess() == 0) {
								carList = (List<Map<String, String>>) resInfo
										.getData().get("LIST");
								for (int i = 0; i < carList.size(); i++) {
									String id = carList.get(i).get(
											"vehiclesId");
									// Flags rows against selectList so vehicles chosen earlier,
									// under any type, show as selected. For example, if selectList
									// holds id "7", the row whose vehiclesId is "7" gets
									// select=true.
									if (contans(id)) {
										carList.get(i).put("select", "true");
									} else {
										carList.get(i).put("select", "false");
									}
								}
								adapter = new SelectCarAdapter(activity,
										carList, new SelectI() {

											@Override
											public void selected(int postion) {

												// Copies six fields into a new map instead of
												// storing the row map itself. The saved entry
												// therefore has no "select" flag and is untouched
												// when a later load replaces carList.
												Map<String, String> map = new HashMap<String, String>();
												map.put("vehiclesId",
														carList.get(postion)
																.get("vehiclesId"));
												map.put("vehiclesName",
														carList.get(postion)
																.get("vehiclesName"));
												map.put("plateNumber",
														carList.get(postion)
																.get("plateNumber"));
												map.put("seatNum",
														carList.get(postion)
																.get("seatNum"));
												map.put("remark",
														carList.get(postion)
																.get("remark"));
												map.put("vehiclesIcon",
														carList.get(postion)
																.get("vehiclesIcon"));
												selectList.add(map);
											}

											@Override
											public void remove(int postion) {
												String id = carList.get(
														postion)
														.get("vehiclesId");
												// Deselection is by id, not position, because
												// selectList order does not follow carList.
												removeItem(id);
											}
										});
								mPullToRefreshListView.setAdapter(adapter);

							}

						} catch (Exception e) {
							e.printStackTrace();
							requestFailTips(null, "数据获取失败！");
						} finally {
							// Runs after both success and a parse failure, so the dialog opened in
							// onStart is always closed.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							if (mPullToRefreshListView != null) {
								mPullToRefreshListView.onRefreshComplete();
							}
						}
					}

					@Override
					public void onStart() {
						// Hides the no-data view while loading, and replaces any dialog still
						// showing so that only one is open.
						mListViewNoDataLL.setVisibility(View.GONE);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在获取数据,请稍候...", true);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取列表失败!",
									Constants.TOAST_TYPE.ALERT,
									1);

						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, false);

	}

	/**
	 * Removes every selectList entry with this id. It goes through the iterator so that removing
	 * during the walk does not throw ConcurrentModificationException.
	 */
	private void removeItem(String id) {
		Iterator<Map<String, String>> it = selectList.iterator();
		while (it.hasNext()) {
			String str = it.next().get("vehiclesId");
			if (str.equals(id)) {
				it.remove();
			}
		}
	}

	/**
	 * Description : 加载分类
	 * 
	 */
	public void loadType() {

		// The response data is read as a map from type name to type id. Because it is cast to
		// LinkedHashMap, the tab order follows the order of the response.
		AsyncHttpclient.post(mClient.vehiclesTypeListUrl(),
				mClient.vehiclesTypeListParams(),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						resInfo = null;
						try {
							resInfo = getResult(responseString);
							if (null != resInfo && resInfo.getSuccess() == 0) {

								LinkedHashMap<String, String> typeMap = (LinkedHashMap<String, String>) (Map) resInfo
										.getData();
								// Cleared so that a repeated load starts again from an empty type
								// list.
								carTypeList.clear();

								for (Map.Entry<String, String> entry : typeMap
										.entrySet()) {// 解析data
									String typeName = entry.getKey();
									String typeId = entry.getValue();
									Map<String, String> typeNewMp = new HashMap<String, String>();

									typeNewMp.put("id", typeId);
									typeNewMp.put("name", typeName);

									carTypeList.add(typeNewMp);
								}
							
								// carKindList runs before the navigation adapter is set, because
								// it creates the pages that navigation clicks switch between.
								carKindList();
								mNavigationAdapter = new NavigationAdapter();
								mHorizontalScrollView
										.setAdapter(mNavigationAdapter);
								

							}

						} catch (Exception e) {
							e.printStackTrace();
							requestFailTips(null, "数据获取失败！");
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							if (mPullToRefreshListView != null) {
								mPullToRefreshListView.onRefreshComplete();
							}
						}
					}

					@Override
					public void onStart() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在获取数据,请稍候...", true);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取失败!",
									Constants.TOAST_TYPE.ALERT,
									1);

						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, false);

	}
	
	/**
	 * Linear search of selectList by vehiclesId. It returns true at the first match.
	 */
	private  boolean contans(String id){
		
		for(int j=0;j<selectList.size();j++){
			if(selectList.get(j).get("vehiclesId").equals(id)){
				return true;
			}
		}
		return false;
	}

	// 点击导航条切换内容界面
	@Override
	public void navItemClick(int position) {
		// setCurrentItem fires onPageSelected only when the page actually changes, and that
		// callback does the reload.
		mPager.setCurrentItem(position);
	}

	/**
	 * 适配多个列表
	 * 
	 */
	class DataPageAdapter extends PagerAdapter {

		/**
		 * Left empty, so pages stay in the pager and keep their list state. instantiateItem
		 * handles a view that is already attached.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(View container, int position) {

			Log.d("instantiateItem", container + " " + position);
			try {
				// A view can have only one parent, so a page that is already attached somewhere is
				// detached before it is added again.
				if (list.get(position).getParent() == null) {
					((ViewPager) container).addView(list.get(position), 0);
				} else {
					((ViewGroup) list.get(position).getParent())
							.removeView(list.get(position));
					((ViewPager) container).addView(list.get(position), 0);
				}
			} catch (Exception e) {
				Log.d("parent=", "" + list.get(position).getParent());
				e.printStackTrace();
			}
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own view, which is exactly what instantiateItem returns.
			return view == object;
		}

	}

	/**
	 * Inflates one page per type, selects the first type, binds the shared list fields to page 0
	 * and loads its vehicles.
	 */
	public void carKindList() {

		for (int i = 0; i < carTypeList.size(); i++) {
			View view = inflater.inflate(
					R.layout.notice_pulltorefresh_listview, null);
			list.add(view);
		}
		mPageAdapter.notifyDataSetChanged();
		// The current type position is shared through a static field of NoticeListActivity, which
		// onPageSelected also updates.
		NoticeListActivity.mCurrentTypePos = 0;
		// With zero types, get(0) throws, and loadType's catch reports it as a fetch failure.
		mTypeId = carTypeList.get(0).get("id");
		mCurrentTypeName = carTypeList.get(0).get("name");
		mPullToRefreshListView = (PullToRefreshListView) list.get(0)
				.findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) list.get(0).findViewById(
				R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);
		// 解决ListView上方空白默认字串问题
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);// 默认不开启

		// Labels are set on both the start and end loading layouts, even though the mode set above
		// turns pulling off.
		ILoadingLayout pullLoadingLayout = this.mPullToRefreshListView.getLoadingLayoutProxy(true, false);
		this.mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		pullLoadingLayout.setPullLabel("下拉刷新...");

		loadData();
	}

	class NavigationAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return carTypeList.size();
		}

		@Override
		public Object getItem(int position) {

			return carTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.common_navigation_item, null);
			}
			TextView titleView = (TextView) convertView
					.findViewById(R.id.menu_title);
			ImageButton button = (ImageButton) convertView
					.findViewById(R.id.unread_message);

			// Only the first item gets the highlight colour, matching page 0, which is shown
			// first.
			if (position == 0) {
				titleView.setTextColor(getResources().getColor(
						R.color.common_toast_blue_bg));
			}
			titleView.setText(carTypeList.get(position).get("name"));
			return convertView;
		}

	}

	/**
	 * On each page change, this points mTypeId and the shared list fields at the new page, reloads
	 * it, and scrolls the navigation bar to match.
	 */
	ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			NoticeListActivity.mCurrentTypePos = position;
			mCurrentTypeName = carTypeList.get(position).get("name");
			mTypeId = carTypeList.get(position).get("id");

			mPullToRefreshListView = (PullToRefreshListView) list.get(position)
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) list.get(position).findViewById(
					R.id.listview_nodata);
			try {
				if (mPullToRefreshListView != null
						&& mListViewNoDataLL != null) {
					mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mListViewNoDataLL.setVisibility(View.GONE);
			// 解决ListView上方空白默认字串问题
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);// 默认不开启

			ILoadingLayout pullLoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
			mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
			pullLoadingLayout.setPullLabel("下拉刷新...");
			// Called only after the list fields have been repointed, so the new adapter lands on
			// the newly selected page.
			loadData();
			mHorizontalScrollView
					.setSelection(NoticeListActivity.mCurrentTypePos);
		}

	};

	/**
	 * Row callbacks from SelectCarAdapter. postion is an index into the carList that was current
	 * when the adapter was built.
	 */
	public static interface SelectI {
		void selected(int postion);

		void remove(int postion);
	}

}
