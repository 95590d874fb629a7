/*
 * Shows vehicles grouped by vehicle type, with one pull-to-refresh page per type in a ViewPager
 * and a horizontal navigation strip above it. init wires the add button, the navigation strip and
 * the pager, then loadType fetches the type map, rebuilds carTypeList and calls carKindList.
 * carKindList keeps one page per type, binds the inherited list and empty-view fields to the
 * current page and calls loadData for that type's vehicles. Navigation clicks move the pager, and
 * onPageSelected rebinds those fields and reloads. A RESULT_OK from either started screen reloads
 * the types and reselects the type id it returns.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.CarManageAdapter;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/****
 * 车辆管理列表页面
 */
public class CarsManageListActivity extends BaseActivity implements
		NavigationHorizontalScrollView.OnNavigationItemClickListener {
	/**
	 * Supplies the URL and parameters for both requests, the vehicle list and the type list.
	 */
	private CarsManageClient mClient = new CarsManageClient();
	private CarManageAdapter adapter;

	/**
	 * Vehicles from the latest loadData response, replaced whole on each success; the adapter
	 * callbacks write a "select" flag into these maps, and item clicks read this field at click
	 * time.
	 */
	private List<Map<String, String>> carList = new ArrayList<Map<String, String>>();
	/**
	 * One map per type with "id" and "name", in response order; an index here is also the pager
	 * page and the navigation item for that type.
	 */
	private List<Map<String, String>> carTypeList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> selectList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> mCarDataList = new ArrayList<Map<String, String>>();
	/**
	 * Page views served directly by DataPageAdapter; after carKindList it has exactly one view per
	 * entry of carTypeList.
	 */
	private List<View> list = new ArrayList<View>();

	LayoutInflater inflater;

	private String mCurrentTypeName = "";

	private NavigationHorizontalScrollView mHorizontalScrollView;

	private static ViewPager mPager;

	private DataPageAdapter mPageAdapter;

	private NavigationAdapter mNavigationAdapter;

	/**
	 * Position of the visible type in carTypeList and list; loadType sets it from mTypeId, and
	 * page changes set it from the pager.
	 */
	private int currentIndex = 0;

	private String beginTime;
	private String endTime;
	/**
	 * Id of the type whose vehicles are loaded; loadData sends it, CarViewActivity receives it as
	 * "index", and onActivityResult reads it back to reselect the type.
	 */
	private String mTypeId = "";
	private String mPullOrUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.car_manage_list);
		activity = this;
		inflater = getLayoutInflater();
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		initCommonTopOptBar(new String[] { "" }, "添加车辆", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both this screen and the vehicle detail screen use request code 1, and
				// onActivityResult does not check the code, so either one returning RESULT_OK
				// triggers the same reload.
				Intent intent = new Intent(activity, AddCarActivity.class);
				intent.putExtra("type", JsonHelper.listToJson(carTypeList));
				intent.putExtra("editor", "0");
				startActivityForResult(intent, 1);
			}
		});

		mHorizontalScrollView = (NavigationHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		mHorizontalScrollView.setArrow(
				(ImageView) findViewById(R.id.pre_arrow_iv),
				(ImageView) findViewById(R.id.next_arrow_iv));
		mHorizontalScrollView.setOnNavigationItemClickListener(this);

		// The pager and its adapter must exist before loadType, because carKindList calls
		// mPageAdapter.notifyDataSetChanged when the types arrive.
		mPager = (ViewPager) findViewById(R.id.kind_list_pager_vp);
		mPager.setOffscreenPageLimit(0);
		mPageAdapter = new DataPageAdapter();
		mPager.setAdapter(mPageAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(onPageChangeListener);

		// Vehicles are not requested here; they load only after the types arrive, through
		// carKindList.
		loadType();
	}

	/**
	 * 车辆列表
	 */
	public void loadData() {
		// Sends mTypeId and fills whichever list view mPullToRefreshListView holds when the
		// response arrives, so that field must already be bound to the current page.
		AsyncHttpclient.post(mClient.carManageList(),
				mClient.carManageList(mTypeId),
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String text, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + text
									+ "|||错误："+throwable.getMessage());
							showToast(activity,
									"获取列表失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}

						}
					}

					@Override
					public void onStart() {
						// Hides the empty view while loading, and replaces any dialog still open
						// with a new one.
						mListViewNoDataLL.setVisibility(View.GONE);

						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						progressDialog = CustomProgressDialog.show(activity,
								"", "正在获取数据,请稍候...", true);

					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int arg0, Header[] headers,
							String arg1) {
						// Cleared first so that a failed parse leaves null, and the success branch
						// is skipped.
						resInfo = null;
						try {
							resInfo = getResult(arg1);
							// A success code of 0 marks a usable response; other codes leave the
							// list unchanged.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								//@可能为null
								carList = (List<Map<String, String>>) resInfo
										.getData().get("LIST");
								// A new adapter is built for each response, and its callbacks mark
								// rows by position in the carList just loaded.
								adapter = new CarManageAdapter(activity,
										carList,
										new CarSelectActivity.SelectI() {

											@Override
											public void selected(int postion) {
												carList.get(postion).put(
														"select", "true");
											}

											@Override
											public void remove(int postion) {

												carList.get(postion).put(
														"select", "false");
											}
										});
								mPullToRefreshListView.setAdapter(adapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestFailTips(null, "数据获取失败！");
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							
							// The navigation selection is posted 50 ms later, so it runs after
							// this callback returns rather than inline.
							mHorizontalScrollView.postDelayed(new Runnable(){

								@Override
								public void run() {
									mHorizontalScrollView
											.setSelection(currentIndex);
								}}, 50);

							if (mPullToRefreshListView != null) {
								// Ends any refresh animation whether the parse succeeded or threw.
								mPullToRefreshListView.onRefreshComplete();
							}
						}
					}
				}, false);
	}

	/**
	 * 车辆类别列表
	 */
	public void loadType() {
		AsyncHttpclient.post(mClient.vehiclesTypeListUrl(),
				mClient.vehiclesTypeListParams(),
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String text, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + text
									+ "|||错误："+throwable.getMessage());
							showToast(activity,
									"获取失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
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

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int arg0, Header[] headers,
							String arg1) {
						resInfo = null;
						try {
							resInfo = getResult(arg1);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								//@可能为null
								LinkedHashMap<String, String> typeMap = (LinkedHashMap<String, String>) (Map) resInfo
										.getData();
								carTypeList.clear();
								for (Map.Entry<String, String> entry : typeMap
										.entrySet()) {
									String typeName = entry.getKey();
									String typeId = entry.getValue();
									Map<String, String> typeNewMp = new HashMap<String, String>();
									typeNewMp.put("id", typeId);
									typeNewMp.put("name", typeName);
									carTypeList.add(typeNewMp);

								}
								// With the example above and mTypeId "7", currentIndex becomes 1;
								// if no id matches, currentIndex keeps its previous value, which
								// is 0 on first load.
								for (int i = 0; i < carTypeList.size(); i++) {
									if (carTypeList.get(i).get("id")
											.equals(mTypeId)) {
										currentIndex = i;
										break;
									}

								}
								// If the type map is empty, carKindList throws on
								// get(currentIndex), and the catch below shows the failure tip.
								carKindList();
								mNavigationAdapter = new NavigationAdapter();
								// The navigation adapter is rebuilt after the pages, so each
								// navigation item index matches a page.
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
				}, false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The "index" extra holds a type id, not a position, and loadType turns it back into
			// currentIndex; data is assumed non-null whenever the result is RESULT_OK.
			mTypeId = data.getStringExtra("index");
			loadType();
		}
	}

	@Override
	public void navItemClick(int position) {
		// setCurrentItem calls onPageSelected only when the page actually changes, so clicking the
		// current type does not reload.
		mPager.setCurrentItem(position);
	}

	/****
	 * 分类页适配器
	 * 
	 */
	class DataPageAdapter extends PagerAdapter {

		/**
		 * Does nothing, so page views stay owned by list and are reused when the pager asks for
		 * them again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		/**
		 * A view can have only one parent, so any previous parent gives the view up before the
		 * pager adds it; the view itself is returned as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("instantiateItem", container + " " + position);
			try {
				if (list.get(position).getParent() == null) {
					((ViewPager) container).addView(list.get(position), 0);
				} else {
					((ViewGroup) list.get(position).getParent())
							.removeView(list.get(position));
					((ViewPager) container).addView(list.get(position), 0);
				}

			} catch (Exception e) {
				Log.d("parent=", list.get(position).getParent() + "");
				e.printStackTrace();
			}

			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Identity works because instantiateItem returns the page view itself as its key.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/****
	 * 滑动页适配器
	 * 
	 */
	class NavigationAdapter extends BaseAdapter {

		/**
		 * Reads carTypeList live, so the count follows the latest loadType.
		 */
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

		/**
		 * Only position 0 is set to the highlight colour; every item shows the type's "name"
		 * value.
		 */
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
			if (position == 0) {// 默认第一模块选择
				titleView.setTextColor(getResources().getColor(
						R.color.common_toast_blue_bg));
			}
			titleView.setText(carTypeList.get(position).get("name"));

			return convertView;
		}
	}

	/**
	 * Runs only from loadType's success path and needs carTypeList to be non-empty with
	 * currentIndex inside its range, since it indexes both lists by currentIndex.
	 */
	public void carKindList() {
		// One page view is kept per car type; a reload reuses existing page views, inflates only
		// the missing ones and drops any beyond carTypeList.size().
		while (list.size() > carTypeList.size()) {
			list.remove(list.size() - 1);
		}
		for (int i = list.size(); i < carTypeList.size(); i++) {
			View view = inflater
					.inflate(R.layout.common_pulltorefresh_listview, null);
			list.add(view);
		}
		// Notifies the pager only after list has been resized, so getCount matches carTypeList.
		mPageAdapter.notifyDataSetChanged();
		// Takes the id from the resolved index, so the loadData call below requests the right
		// type.
		mTypeId = carTypeList.get(currentIndex).get("id");
		mCurrentTypeName = carTypeList.get(currentIndex).get("name");

		// 初始化下拉刷新Listview
		mPullToRefreshListView = (PullToRefreshListView) list
				.get(currentIndex).findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) list.get(currentIndex)
				.findViewById(R.id.listview_nodata);
		//设置空数据listView
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		// Kept hidden until a load finishes; loadData's onStart hides it again.
		mListViewNoDataLL.setVisibility(View.GONE);
		//设置刷新模式
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		//设置上拉或下拉标签显示文字
		ILoadingLayout pullLoadingLayout = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout proxy = mPullToRefreshListView.getLoadingLayoutProxy(
				false, true);
		proxy.setPullLabel("上拉加载更多...");
		pullLoadingLayout.setPullLabel("下拉刷新...");
		// The list's first row is the pull-to-refresh header, so position 1 maps to carList index
		// 0.
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, CarViewActivity.class);
				intent.putExtra("id", carList.get(position-1).get("vehiclesId"));
				intent.putExtra("type", JsonHelper.listToJson(carTypeList));
				intent.putExtra("index", mTypeId);
				startActivityForResult(intent,1);
			}
		});
		
		// Called last, after the list and empty view are bound to the current page.
		loadData();
	}

	/****
	 * PageChange监听
	 */
	ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// The index, id and name are updated before binding, so loadData below sends the new
			// page's type.
			currentIndex = position;

			mCurrentTypeName = carTypeList.get(position).get("name");
			mTypeId = carTypeList.get(position).get("id");

			mPullToRefreshListView = (PullToRefreshListView) list
					.get(position)
					.findViewById(R.id.pull_to_refresh_listview);
			mListViewNoDataLL = (LinearLayout) list.get(position)
					.findViewById(R.id.listview_nodata);
			try {
				// The empty view is attached only when both views are found in the page layout.
				if (mPullToRefreshListView != null
						&& mListViewNoDataLL != null) {
					mPullToRefreshListView
							.setEmptyView(mListViewNoDataLL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mListViewNoDataLL.setVisibility(View.GONE);

			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			ILoadingLayout pullLoadingLayout = mPullToRefreshListView
					.getLoadingLayoutProxy(true, false);
			ILoadingLayout proxy = mPullToRefreshListView
					.getLoadingLayoutProxy(false, true);
			proxy.setPullLabel("上拉加载更多...");
			pullLoadingLayout.setPullLabel("下拉刷新...");

			// Reloads on every page change; nothing is cached per page, and carList is replaced by
			// the new type's vehicles.
			loadData();
			mHorizontalScrollView.setSelection(currentIndex);
			// Each page has its own list view, so the click listener is set here too, with the
			// same behaviour as in carKindList.
			mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(activity, CarViewActivity.class);
					intent.putExtra("id", carList.get(position-1).get("vehiclesId"));
					intent.putExtra("type", JsonHelper.listToJson(carTypeList));
					intent.putExtra("index", mTypeId);
					startActivityForResult(intent,1);
				}
			});

		}

	};

}
