/*
 * Shows one attendance check-in record: its weekday and time, remark, address, position on a Baidu
 * map and any attached photos. onCreate needs the 'id' and 'date' intent extras. init then sets up
 * the map and the date line and calls getDetail, which posts the id and fills the views from the
 * reply. The photo list from the reply is shared by MyAdapter, which draws square thumbnails, and
 * by each thumbnail's click handler, which opens the picture viewer. The activity's pause, resume
 * and destroy calls are forwarded to the map view.
 */
package com.bribetor.androidnma.activity.shake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.client.ShakeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.MyGridView;
import com.bribetor.components.imagepreview.CircleProgress;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 考勤详情
 * 
 */
public class AttendanceDetailActivity extends BaseActivity {
	MapView mMapView;
	BitmapDescriptor mCurrentMarker;
	BaiduMap mBaiduMap;
	private TextView mMarkTv;
	private TextView mAddressTv;
	private TextView mDateTimeTv;
	private String datetime;
	private MyGridView mGridView;// 照片控件
	/**
	 * Filled from FILE_LIST on a successful reply. MyAdapter and its click handler both read this
	 * list, so the grid's adapter is only created once the list holds at least one entry.
	 */
	private List<Map<String, String>> mUrlList;// 图片地址list
	private DisplayImageOptions mOptions;
	private String id;

	private MyAdapter mAdapter;
	private ShakeClient mClient = new ShakeClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_detail);
		id = getIntent().getStringExtra("id");
		datetime = getIntent().getStringExtra("date");
		activity = this;
		// Without both extras only a toast is shown. init never runs, so the map view and text
		// views stay null, which is why the lifecycle methods below check mMapView.
		if (id == null || datetime == null) {
			showToast(activity, "参数传递错误",
					Constants.TOAST_TYPE.INFO, 1);
		} else {
			init();

		}

	}

	/**
	 * Sets up the title bar and the map and writes the weekday and date line. Only then does it
	 * fetch the detail, because the reply handler writes into the text views, grid and map found
	 * here.
	 */
	private void init() {
		try {
			initCommonTopOptBar(new String[] { "打卡详情" }, null, false, false);
			mMapView = (MapView) findViewById(R.id.attendance_detail_mapview);
			mMapView.showZoomControls(false);
			mBaiduMap = mMapView.getMap();
			// 开启定位图层
			mBaiduMap.setMyLocationEnabled(true);
			// 自定义图标
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.mipmap.red_location);

			// Uses NORMAL mode with the custom red marker. The location layer enabled above is
			// where the record's position is drawn later.
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, false, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).build();

			mDateTimeTv = (TextView) findViewById(R.id.attendance_detail_date_time_tv);
			// If the date extra is not in 'yyyy-MM-dd HH:mm' form, the ParseException skips the
			// rest of init. The mark, grid and address views are then never looked up and no
			// request is sent.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.parse(datetime);
			// getDay() is the weekday, Sunday=0..Saturday=6; plus one it is the digit (1 日 … 7 六)
			// that getDateTime maps through its table.
			mDateTimeTv.setText(getDateTime(new SimpleDateFormat(
					"星期" + (date.getDay() + 1) + "  yyyy-MM-dd  HH:mm").format(date)));
			mMarkTv = (TextView) findViewById(R.id.attendance_detail_mark_tv);
			mGridView = (MyGridView) findViewById(R.id.attendance_detail_gv);
			mAddressTv = (TextView) findViewById(R.id.attendance_detail_address_tv);
			getDetail();
		} catch (ParseException e) {
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Posts the record id to the attendance detail endpoint. onStart opens the progress dialog,
	 * and both onFailure and the finally in onSuccess close it.
	 */
	private void getDetail() {
		AsyncHttpclient.post("/resources/attendance/detail",
				mClient.getDetail(id), new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// 开始
						progressDialog = CustomProgressDialog.show(
								AttendanceDetailActivity.this.activity, "",
								"正在获取详情,请稍候...", true);
					}

					// 请求失败时，弹出提示
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						requestFailTips(null, "详情获取失败!");
						LogUtils.e(throwable.getMessage());
					};

					// 请求成功时，显示详情、定位和图片
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							// A success code of 0 means the reply holds the record; any other
							// result goes to requestFailTips together with resInfo.
							if (null != resInfo && resInfo.getSuccess() == 0) {
								String mark = resInfo.getString("INFO_MARK");
								mUrlList = resInfo.getList("FILE_LIST");
								String address = resInfo
										.getString("INFO_ADDRESS");
								String lat = resInfo.getString("INFO_LAT");
								String lng = resInfo.getString("INFO_LNG");
								// A missing mark or address field falls back to placeholder text.
								mMarkTv.setText(mark == null ? "无备注信息"
										: mark);
								mAddressTv.setText(address == null ? "无地址信息"
										: address);
								// The map only moves when both coordinates are present. The point
								// is set as the location-layer data, so it is drawn with the red
								// marker, and the camera animates there at zoom 17. A non-numeric
								// value makes parseDouble throw, and the catch below handles it.
								if (lat != null && lng != null) {
									MyLocationData locData = new MyLocationData.Builder()
											.accuracy(0)
											.direction(100)
											.latitude(Double.parseDouble(lat))
											.longitude(Double.parseDouble(lng))
											.build();
									mBaiduMap.setMyLocationData(locData);
									LatLng ll = new LatLng(Double
											.parseDouble(lat), Double
											.parseDouble(lng));
									MapStatus.Builder builder = new MapStatus.Builder();
									builder.target(ll).zoom(17.0f);
									mBaiduMap
											.animateMapStatus(MapStatusUpdateFactory
													.newMapStatus(builder
															.build()));
								}
								// The photo grid only appears for a non-empty FILE_LIST. It has
								// three columns, each 0.3 of the screen width less 80 dp.
								if (mUrlList != null && mUrlList.size() > 0) {
									mGridView.setVisibility(View.VISIBLE);
									mGridView.setNumColumns(3);
									mGridView
											.setColumnWidth((int) ((AndroidHelper
													.getEqumentWidth(activity) - AndroidHelper
													.dip2px(activity, 80)) * 0.3));
									mAdapter = new MyAdapter();
									mGridView.setAdapter(mAdapter);
								}
							} else {
								requestFailTips(resInfo, "详情获取失败!");
							}

						} catch (Exception exception) {
							// 异常
							LogUtils.e(exception.getMessage());
							showToast(activity, "详情获取失败!",
									Constants.TOAST_TYPE.INFO, 1);
						} finally {
							// 关闭进度条
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}

	/**
	 * Stored on a grid cell's tag so that a recycled cell skips its findViewById lookups.
	 */
	class ViewHolder {
		CircleProgress mProgress;
		public ImageView newsPicIV;
	}

	@Override
	protected void onDestroy() {
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		//在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		//在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUrlList.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return mUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Cells are reused: a new view and holder are only made when convertView is null.
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.girdview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.newsPicIV = (ImageView) convertView
						.findViewById(R.id.mine_news_girdview_pic_iv);
				viewHolder.mProgress = (CircleProgress) convertView.findViewById(R.id.progressBar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String imgUrl = getItem(position).get("FILE_URL");
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.newsPicIV
					.getLayoutParams();
			// Each picture is made square, 0.3 of (screen width − 50 dp) on a side. The size is
			// set on every bind, so reused cells keep it too.
			int width = (int) ((AndroidHelper.getEqumentWidth(activity) - AndroidHelper
					.dip2px(activity, 50)) * 0.3);
			params.height = width;
			params.width = width;
			viewHolder.newsPicIV.setLayoutParams(params);
			// This cell's URL goes to ImageHelper only through the tag, since displayImage is
			// passed the view and its progress ring alone.
			viewHolder.newsPicIV.setTag(imgUrl);

			ImageHelper.displayImage(viewHolder.newsPicIV,
					viewHolder.mProgress);

			final int pos = position;
			// A tap passes every FILE_URL in list order plus this cell's index, so 'position'
			// matches the index of the tapped picture in PIC_RES.
			viewHolder.newsPicIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							MineNewsPicViewActivity.class);
					ArrayList<String> picList = new ArrayList<String>();
					for (int i = 0; i < mUrlList.size(); i++) {
						String imgUrl = mUrlList.get(i).get("FILE_URL");
						picList.add(imgUrl);
					}
					intent.putStringArrayListExtra("PIC_RES", picList);
					intent.putExtra("position", pos);
					activity.startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Expects "星期" and the weekday's digit: characters 0–1 are the prefix, character 2 is a digit
	 * from 1 (Sunday, 日) to 7 (Saturday, 六) that is replaced by its Chinese numeral.
	 */
	private String getDateTime(String string) {
		// The table is rebuilt on every call. If character 2 is outside 1–7, the map returns null
		// and the text 'null' appears in the result.
		Map<String, String> map = new HashMap<String, String>();
		map.put("1", "日");
		map.put("2", "一");
		map.put("3", "二");
		map.put("4", "三");
		map.put("5", "四");
		map.put("6", "五");
		map.put("7", "六");
		return string.substring(0, 2) + map.get(string.substring(2, 3))
				+ string.substring(3);
	}
}
