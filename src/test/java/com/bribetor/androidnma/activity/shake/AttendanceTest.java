package com.bribetor.androidnma.activity.shake;

import static com.bribetor.androidnma.FieldTestSupport.count;
import static com.bribetor.androidnma.FieldTestSupport.record;
import static com.bribetor.androidnma.FieldTestSupport.seed;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.adapter.SignAdapter;
import com.bribetor.util.Cache;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Attendance: sign in by location or by Wi-Fi, the month calendar and a day's records, pick a sign point, bind Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	private static final String OFFICE_WIFI = "aa:bb:cc:00:00:01";

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		Cache.IS_ORG_ADMIN = "0";
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	private static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	@Test
	public void signsInByLocationAndWhenOutWithANote() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "出席签到");
		AttendanceMainActivity main = ContactsMailHost.open(AttendanceMainActivity.class, ContactsMailHost.started());
		TextView sign = main.findViewById(R.id.attendance_main_sign_tv);
		TextView place = main.findViewById(R.id.attendance_main_loc_tv);
		assertTrue(waitFor(sign::isEnabled));
		assertEquals("北京市北京市东城区东长安街1号", place.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.bind_wifi).getVisibility());

		sign.performClick();
		assertTrue(waitFor(() -> count("sign") == 1));
		assertEquals("39.9087,116.3975", record("sign", "TYPE", "").get("COORDINATE"));
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.attendance_main_dialog_res_tv) != null));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("打卡成功", ((TextView) result.findViewById(R.id.attendance_main_dialog_res_tv)).getText().toString());
		result.dismiss();

		main.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.attendance_main_ll2).getVisibility());
		assertTrue(waitFor(sign::isEnabled));
		((EditText) main.findViewById(R.id.attendance_main_content_et)).setText("拜访客户");
		sign.performClick();
		assertTrue(waitFor(() -> count("sign") == 2));
		assertEquals("拜访客户", record("sign", "TYPE", "2").get("MARK_CONTENT"));

		// the day's calendar keeps the out sign under 外出记录, whose row opens its detail
		main.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		AttendanceCalendarActivity calendar = Robolectric.buildActivity(AttendanceCalendarActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView records = calendar.findViewById(R.id.attendance_view_listview);
		assertTrue(waitFor(() -> records.getAdapter().getCount() == 1));
		calendar.findViewById(R.id.attendance_view_out_tv).performClick();
		assertEquals(1, records.getAdapter().getCount());
		records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
		AttendanceDetailActivity detail = Robolectric.buildActivity(AttendanceDetailActivity.class,
				shadowOf(calendar).getNextStartedActivity()).setup().get();
		TextView mark = detail.findViewById(R.id.attendance_detail_mark_tv);
		assertTrue(waitFor(() -> "拜访客户".equals(mark.getText().toString())));
		// the place is where the sign was made (the coordinate: the stand-in has no geocoder), and the map goes there
		assertEquals("39.9087,116.3975", ((TextView) detail.findViewById(R.id.attendance_detail_address_tv)).getText().toString());
		BaiduMap map = ReflectionHelpers.getField(detail, "mBaiduMap");
		assertEquals(116.3975, map.locationData.longitude, 1e-9);
		SocialTestSupport.settle();
		assertNotEquals("详情获取失败!", SocialTestSupport.lastToast());
	}

	@Test
	public void listsTheCallersOwnSignsAndNoNoteWhenNoneTyped() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "出席签到");
		AttendanceMainActivity main = ContactsMailHost.open(AttendanceMainActivity.class, ContactsMailHost.started());
		main.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		TextView sign = main.findViewById(R.id.attendance_main_sign_tv);
		assertTrue(waitFor(sign::isEnabled));
		sign.performClick();
		assertTrue(waitFor(() -> count("sign") == 1));
		ListView records = outRecords(main);
		assertTrue(waitFor(() -> records.getAdapter().getCount() == 1));
		records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
		AttendanceDetailActivity detail = ContactsMailHost.open(AttendanceDetailActivity.class, ContactsMailHost.started());
		TextView mark = detail.findViewById(R.id.attendance_detail_mark_tv);
		assertTrue(waitFor(() -> "无备注信息".equals(mark.getText().toString())));

		// 李四's records hold none of 张三's signs
		ContactsMailHost.app(ContactsMailHost.open(MainActivity.class, StartHost.loginAs("lisi", "ls123456")), "出席签到");
		ListView his = outRecords(ContactsMailHost.open(AttendanceMainActivity.class, ContactsMailHost.started()));
		SocialTestSupport.settle();
		assertEquals(0, his.getAdapter().getCount());
	}

	@Test
	public void theSignTimeLineDrawsItsRowsWithNoViewToRecycle() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		SignAdapter adapter = new SignAdapter(RuntimeEnvironment.getApplication(),
				Collections.singletonList(Map.of("INFO_TIME", "2030-05-17 08:30", "INFO_ADDRESS", "北京市东城区东长安街1号")));
		assertEquals("[2030-05, 17]", StartHost.visibleTexts(adapter.getView(0, null, list)).toString()); // the date's header
		assertEquals("[2030-05, 17,  08:30, 北京市东城区东长安街1号]", StartHost.visibleTexts(adapter.getView(1, null, list)).toString());
	}

	/** The day's calendar from the attendance screen, on its 外出记录 tab. */
	private static ListView outRecords(AttendanceMainActivity main) {
		main.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		AttendanceCalendarActivity calendar = ContactsMailHost.open(AttendanceCalendarActivity.class, ContactsMailHost.started());
		calendar.findViewById(R.id.attendance_view_out_tv).performClick();
		return calendar.findViewById(R.id.attendance_view_listview);
	}

	@Test
	public void signsInByTheBoundOfficeWifi() throws Exception {
		seed("wifiBind", "CONFIG_BIND_ID", "b1", "CONFIG_ID", "p1", "MAC_ADDRESS", OFFICE_WIFI, "WIFI_NAME", "office");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(OFFICE_WIFI);
		shadowOf(info).setSSID("office");
		shadowOf(info).setNetworkId(1);
		wifi().setWifiEnabled(true);
		shadowOf(wifi()).setConnectionInfo(info);

		AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
		TextView place = main.findViewById(R.id.attendance_main_loc_tv);
		assertTrue(waitFor(() -> place.getText().toString().equals("已连接签到Wi-Fi office")));
		main.findViewById(R.id.attendance_main_sign_tv).performClick();
		assertTrue(waitFor(() -> count("sign") == 1));
		assertEquals(OFFICE_WIFI, record("sign", "MAC_ADDRESS", OFFICE_WIFI).get("MAC_ADDRESS"));
	}

	@Test
	public void showsTheDaysRecordsMonthByMonthAndARecordsDetail() throws Exception {
		MainActivity start = ContactsMailHost.login();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		String today = TimeHelper.getCurrentTime().substring(0, 10);
		seed("sign", "ATTENDANCE_ID", "s1", "CREATE_USER_ID", "1001", "CREATE_TIME", today + " 08:55:00", "MARK_CONTENT", "北京市东城区东长安街1号");
		seed("sign", "ATTENDANCE_ID", "s2", "CREATE_USER_ID", "1001", "CREATE_TIME", today + " 18:05:00", "MARK_CONTENT", "北京市东城区东长安街1号");
		seed("sign", "ATTENDANCE_ID", "s0", "CREATE_TIME", "2020-01-02 09:00:00", "MARK_CONTENT", "旧记录");
		seed("sign", "ATTENDANCE_ID", "s4", "CREATE_USER_ID", "1001", "CREATE_TIME", String.format("%tF 09:00:00", next), "MARK_CONTENT", "下月");
		seed("sign", "ATTENDANCE_ID", "s3", "CREATE_USER_ID", "1001", "CREATE_TIME", String.format("%tF 10:00:00", next), "MARK_CONTENT", "拜访客户", "TYPE", "2",
				"INFO_LAT", "39.91", "INFO_LNG", "116.40", "INFO_ADDRESS", "客户公司");
		ContactsMailHost.workApp(start, "出席签到");
		AttendanceMainActivity main = ContactsMailHost.open(AttendanceMainActivity.class, ContactsMailHost.started());
		main.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		AttendanceCalendarActivity calendar = Robolectric.buildActivity(AttendanceCalendarActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView records = calendar.findViewById(R.id.attendance_view_listview);
		assertTrue(waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2));

		// the arrows show the month after (and back) and load its day of the touched day
		calendar.findViewById(R.id.attendance_view_next_month_iv).performClick();
		assertEquals(String.format("%tY 年 %d 月", next, next.get(Calendar.MONTH) + 1),
				((TextView) calendar.findViewById(R.id.attendance_view_date_tv)).getText().toString());
		assertTrue(waitFor(() -> records.getAdapter().getCount() == 1));

		// a 外出记录 row of the day shown opens its detail on that day
		calendar.findViewById(R.id.attendance_view_out_tv).performClick();
		records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
		Intent out = shadowOf(calendar).getNextStartedActivity();
		assertEquals(String.format("%tF 10:00", next), out.getStringExtra("date"));
		AttendanceDetailActivity detail = Robolectric.buildActivity(AttendanceDetailActivity.class, out).setup().get();
		TextView address = detail.findViewById(R.id.attendance_detail_address_tv);
		assertTrue(waitFor(() -> "客户公司".equals(address.getText().toString())));
		assertEquals("拜访客户", ((TextView) detail.findViewById(R.id.attendance_detail_mark_tv)).getText().toString());
		assertEquals(String.format(Locale.CHINA, "%tA  %<tF  10:00", next), // its weekday
				((TextView) detail.findViewById(R.id.attendance_detail_date_time_tv)).getText().toString());

		next.add(Calendar.MONTH, -1);
		calendar.findViewById(R.id.attendance_view_pre_month_iv).performClick();
		assertEquals(new SimpleDateFormat("MM月dd日  E").format(next.getTime()),
				((TextView) calendar.findViewById(R.id.attendance_view_date_week_tv)).getText().toString());
	}

	@Test
	public void picksASignPointAndBindsANearbyWifi() throws Exception {
		Cache.IS_ORG_ADMIN = "1";
		seed("attendanceConfig", "CONFIG_ID", "p1", "CONFIG_NAME", "总部", "M_SIGN_IN", "09:00", "M_SIGN_OUT", "12:00",
				"A_SIGN_IN", "13:00", "A_SIGN_OUT", "18:00", "ORG_LAT", 39.9087, "ORG_LNG", 116.3975, "DISTANCE", 300);
		ScanResult near = new ScanResult();
		near.BSSID = "aa:bb:cc:00:00:02";
		near.SSID = "office-5G";
		shadowOf(wifi()).setScanResults(Collections.singletonList(near));

		AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bind_wifi).getVisibility());
		main.findViewById(R.id.bind_wifi).performClick();
		AttendancePointsSelectActivity points = Robolectric.buildActivity(AttendancePointsSelectActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView lv = points.findViewById(R.id.new_listview);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent bindIntent = shadowOf(points).getNextStartedActivity();
		assertEquals("p1", bindIntent.getStringExtra("CONFIG_ID"));

		BindWifiActivity bind = Robolectric.buildActivity(BindWifiActivity.class, bindIntent).setup().get();
		TextView distance = bind.findViewById(R.id.distnce);
		assertTrue(waitFor(() -> "300".equals(distance.getText().toString())));
		bind.findViewById(R.id.add_wifi).performClick();
		WIFIListActivity nearby = Robolectric.buildActivity(WIFIListActivity.class, shadowOf(bind).getNextStartedActivity())
				.setup().get();
		ListView wifis = nearby.findViewById(R.id.new_listview);
		assertEquals(1, wifis.getAdapter().getCount());
		View row = wifis.getAdapter().getView(0, null, wifis);
		row.findViewById(R.id.remark).performClick();
		assertTrue(waitFor(() -> count("wifiBind") == 1));
		assertNotNull(record("wifiBind", "MAC_ADDRESS", "aa:bb:cc:00:00:02"));
		assertEquals("已添加办公WiFi", ((TextView) wifis.getAdapter().getView(0, null, wifis).findViewById(R.id.remark))
				.getText().toString());
		assertEquals(0, ((LinearLayout) bind.findViewById(R.id.bind_wifi_ll)).getChildCount());

		// back on the sign point, the bound Wi-Fi is listed (a divider and its row)
		nearby.onBackPressed();
		BindWifiActivity again = Robolectric.buildActivity(BindWifiActivity.class, shadowOf(nearby).getNextStartedActivity())
				.setup().get();
		LinearLayout bound = again.findViewById(R.id.bind_wifi_ll);
		assertTrue(waitFor(() -> bound.getChildCount() == 2));
		assertEquals("office-5G", ((TextView) bound.getChildAt(1).findViewById(R.id.name)).getText().toString());
	}
}
