package com.bribetor.androidnma.activity.CarsManagement;

import static com.bribetor.androidnma.FieldTestSupport.record;
import static com.bribetor.androidnma.FieldTestSupport.seed;
import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cars: apply for a car, handle an application, pick a car and a driver, list and add cars and drivers. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		Cache.IS_ORG_ADMIN = "0";
		Cache.conPersonSel.clear();
		Cache.conUnitSel.clear();
		seed("vehicle", "vehiclesId", "v1", "vehiclesName", "帕萨特", "vehiclesType", "1", "plateNumber", "京A12345",
				"seatNum", "5", "state", "1", "displayState", "可用");
		seed("driver", "driverId", "d1", "driverName", "赵师傅", "driverSex", "男", "phoneNum", "13900000009",
				"drivingYears", "10", "state", "1", "displayState", "可用");
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	private static void application(String id, String reason) throws Exception {
		seed("apply", "applyInfoId", id, "applyReason", reason, "applyUserName", "李四", "applyUserId", "1002",
				"applyTime", "2030-05-01 08:00", "beginTime", "20300601090000", "endTime", "20300601180000", "personNum", "3",
				"desTinaTion", "机场", "mileAge", "60", "auditUserNames", "张三", "auditUserIds", "1001");
	}

	@Test
	public void eachUserListsHisApplicationsAndThoseHeAudits() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "车辆管理");
		application("a1", "参加会议"); // 李四's, 张三 audits
		CarsApplyListActivity list = list(ContactsMailHost.started());
		list.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(list) == 1));
		list.findViewById(R.id.common_top_opt_panel_mid1_tv).performClick(); // 我的用车: none of his own
		assertTrue(waitFor(() -> rows(list) == 0));

		ContactsMailHost.app(ContactsMailHost.open(MainActivity.class, StartHost.loginAs("lisi", "ls123456")), "车辆管理");
		CarsApplyListActivity his = list(ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(his) == 1));
		Dialog before = ShadowDialog.getLatestDialog();
		his.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick(); // 待审批: none for him, once its own loading is over
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing() && rows(his) == 0));

		// he ends it (终止申请): it is not among what he audited (已审批), nor 张三's to audit
		his.findViewById(R.id.common_top_opt_panel_mid1_tv).performClick();
		assertTrue(waitFor(() -> rows(his) == 1));
		lv(his).performItemClick(null, 1, 1);
		ApplyDealActivity deal = ContactsMailHost.open(ApplyDealActivity.class, shadowOf(his).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> deal.findViewById(R.id.apply_deal_stop_btn).getVisibility() == View.VISIBLE));
		deal.findViewById(R.id.apply_deal_stop_btn).performClick();
		assertTrue(waitFor(deal::isFinishing));
		his.findViewById(R.id.common_top_opt_panel_mid3_tv).performClick();
		SocialTestSupport.settle();
		assertEquals(0, rows(his));
		ContactsMailHost.app(ContactsMailHost.open(MainActivity.class, StartHost.loginAs("zhangsan", "zs123456")), "车辆管理");
		CarsApplyListActivity again = list(ContactsMailHost.started());
		again.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		SocialTestSupport.settle();
		assertEquals(0, rows(again));
	}

	@Test
	public void appliesForACarWithEveryRequiredField() throws Exception {
		CarsApplyListActivity list = list();
		list.findViewById(R.id.apply).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		AddCarApplyActivity add = Robolectric.buildActivity(AddCarApplyActivity.class, addIntent).setup().get();
		LinearLayout fields = add.findViewById(R.id.layout_fileds);
		add.findViewById(R.id.add_btn_send).performClick();
		assertEquals("请输入用车理由!", lastToast());

		value(fields, 0).setText("接待客户");
		value(fields, 1).setText("2030-06-01 09:00");
		value(fields, 2).setText("2030-06-01 08:00");
		value(fields, 3).setText("三");
		value(fields, 4).setText("机场");
		value(fields, 5).setText("60");
		add.findViewById(R.id.add_btn_send).performClick();
		assertEquals("用车结束时间不能早于或等于用车起始时间", lastToast());
		value(fields, 2).setText("2030-06-01 18:00");
		add.findViewById(R.id.add_btn_send).performClick();
		assertEquals("请正确输入乘车人数!", lastToast());
		value(fields, 3).setText("3");
		add.findViewById(R.id.add_btn_send).performClick();
		assertEquals("审核人不能为空!", lastToast());

		fields.getChildAt(6).findViewById(R.id.sel).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		LinkedHashMap<String, Contact> people = new LinkedHashMap<String, Contact>();
		Contact auditor = new Contact();
		auditor.setDeptId("1001");
		auditor.setDeptName("张三");
		auditor.setPhone("13800000001");
		people.put("1001", auditor);
		Cache.conPersonSel.put("100", people);
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals("张三", ((EditText) fields.getChildAt(6).findViewById(R.id.input)).getText().toString());

		add.findViewById(R.id.add_btn_send).performClick();
		assertTrue(waitFor(add::isFinishing));
		Object saved = record("apply", "applyReason", "接待客户").get("beginTime");
		assertEquals("20300601090000", saved);

		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> rows(list) == 1));
	}

	@Test
	public void approvesOnlyWithAnOpinionWhenRejecting() throws Exception {
		application("a1", "参加会议");
		CarsApplyListActivity list = list();
		list.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(list) == 1));
		ApplyDealActivity deal = open(list);
		assertEquals(View.VISIBLE, deal.findViewById(R.id.apply_deal_pass_btn).getVisibility());
		assertEquals(View.GONE, deal.findViewById(R.id.apply_deal_stop_btn).getVisibility());

		deal.findViewById(R.id.apply_deal_nopass_btn).performClick();
		assertEquals("请填写不同意的意见!", lastToast());
		assertFalse(deal.isFinishing());
		((EditText) deal.findViewById(R.id.apply_deal_opinion_et)).setText("同意，注意安全");
		deal.findViewById(R.id.apply_deal_pass_btn).performClick();
		assertTrue(waitFor(deal::isFinishing));
		assertEquals("审批成功！", lastToast());
		assertEquals("00A", shadowOf(deal).getResultIntent().getStringExtra("type"));
		assertEquals("同意，注意安全", record("apply", "applyInfoId", "a1").get("auditOpnino"));
	}

	@Test
	public void dispatchesACarAndADriver() throws Exception {
		application("a2", "送文件");
		CarsApplyListActivity list = list();
		list.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(list) == 1));
		ApplyDealActivity deal = open(list);
		deal.findViewById(R.id.apply_deal_car_btn).performClick();
		Intent dispatchIntent = shadowOf(deal).getNextStartedActivityForResult().intent;
		assertEquals("20300601090000", dispatchIntent.getStringExtra("beginTime"));
		SelectCarAndDirverActivity dispatch = Robolectric.buildActivity(SelectCarAndDirverActivity.class, dispatchIntent)
				.setup().get();
		dispatch.findViewById(R.id.save).performClick();
		assertEquals("请选择车辆", lastToast());

		dispatch.findViewById(R.id.selectcar).performClick();
		Intent carIntent = shadowOf(dispatch).getNextStartedActivityForResult().intent;
		CarSelectActivity cars = Robolectric.buildActivity(CarSelectActivity.class, carIntent).setup().get();
		assertTrue(waitFor(() -> rows(cars) == 1));
		tick(cars);
		cars.findViewById(R.id.save).performClick();
		shadowOf(dispatch).receiveResult(carIntent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
		assertEquals(1, ((LinearLayout) dispatch.findViewById(R.id.carlist)).getChildCount());
		dispatch.findViewById(R.id.save).performClick();
		assertEquals("请选择司机", lastToast());

		dispatch.findViewById(R.id.selextdirver).performClick();
		Intent driverIntent = shadowOf(dispatch).getNextStartedActivityForResult().intent;
		DirverSelectActivity drivers = Robolectric.buildActivity(DirverSelectActivity.class, driverIntent).setup().get();
		assertTrue(waitFor(() -> rows(drivers) == 1));
		tick(drivers);
		drivers.findViewById(R.id.save).performClick();
		shadowOf(dispatch).receiveResult(driverIntent, shadowOf(drivers).getResultCode(), shadowOf(drivers).getResultIntent());
		assertEquals(1, ((LinearLayout) dispatch.findViewById(R.id.dirverlist)).getChildCount());

		dispatch.findViewById(R.id.save).performClick();
		assertTrue(waitFor(dispatch::isFinishing));
		assertEquals("赵师傅", record("apply", "applyInfoId", "a2").get("driverNames"));
		shadowOf(deal).receiveResult(dispatchIntent, Activity.RESULT_OK, null);
		assertTrue(deal.isFinishing());
	}

	@Test
	public void listsAndAddsCars() throws Exception {
		CarsApplyListActivity list = list();
		list.findViewById(R.id.carsmanage).performClick();
		CarsManageListActivity cars = Robolectric.buildActivity(CarsManageListActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> rows(cars) == 1));

		cars.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		Intent addIntent = shadowOf(cars).getNextStartedActivityForResult().intent;
		AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, addIntent).setup().get();
		LinearLayout fields = add.findViewById(R.id.filed_ll);
		add.findViewById(R.id.save).performClick();
		assertEquals("车辆名称为非特殊字符的必填项", lastToast());
		value(fields, 0).setText("别克GL8");
		value(fields, 1).setText("京B54321");
		value(fields, 7).setText("12000");
		value(fields, 8).setText("EN001");
		add.findViewById(R.id.save).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertNotNull(record("vehicle", "plateNumber", "京B54321"));

		list.findViewById(R.id.drivermanage).performClick();
		DirverManageListActivity drivers = Robolectric.buildActivity(DirverManageListActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> rows(drivers) == 1));
	}

	@Test
	public void keepsOnePagePerCarTypeAfterViewingACar() throws Exception {
		CarsManageListActivity cars = Robolectric.buildActivity(CarsManageListActivity.class).setup().get();
		assertTrue(waitFor(() -> rows(cars) == 1));
		ViewPager pager = cars.findViewById(R.id.kind_list_pager_vp);
		assertEquals(2, pager.getAdapter().getCount()); // seed.json's two car types
		ListView first = lv(cars);
		Object shown = first.getAdapter();
		first.performItemClick(null, 1, 1);
		Intent view = shadowOf(cars).getNextStartedActivityForResult().intent;
		shadowOf(cars).receiveResult(view, Activity.RESULT_OK, new Intent().putExtra("index", view.getStringExtra("index")));
		assertTrue(waitFor(() -> first.getAdapter() != shown));
		assertEquals(2, pager.getAdapter().getCount());
	}

	/** The car module as the work tab's app entry opens it: token, rights, then the list of my applications. */
	private static CarsApplyListActivity list() {
		return list(null);
	}

	private static CarsApplyListActivity list(Intent intent) {
		CarsApplyListActivity list = Robolectric.buildActivity(CarsApplyListActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> lv(list).getAdapter() != null || list.findViewById(R.id.listview_nodata).getVisibility() == View.VISIBLE));
		return list;
	}

	private static ApplyDealActivity open(CarsApplyListActivity list) {
		lv(list).performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("00A", intent.getStringExtra("type"));
		ApplyDealActivity deal = Robolectric.buildActivity(ApplyDealActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> ((ViewGroup) deal.findViewById(R.id.ll)).getChildCount() > 0));
		return deal;
	}

	private static void tick(Activity a) {
		ListView lv = lv(a);
		((CheckBox) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.sel_checkbox)).setChecked(true);
	}

	private static EditText value(LinearLayout fields, int i) {
		return (EditText) fields.getChildAt(i).findViewById(R.id.value);
	}

	/** The shown list: on the pages of car types, the one the current type's cars were loaded into. */
	private static ListView lv(Activity a) {
		ListView first = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		ListView loaded = loadedList(a.getWindow().getDecorView());
		return loaded != null ? loaded : first;
	}

	private static ListView loadedList(View v) {
		if (v instanceof PullToRefreshListView && ((PullToRefreshListView) v).getRefreshableView().getAdapter() != null) {
			return ((PullToRefreshListView) v).getRefreshableView();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView lv = loadedList(((ViewGroup) v).getChildAt(i));
				if (lv != null) {
					return lv;
				}
			}
		}
		return null;
	}

	private static int rows(Activity a) {
		ListView lv = loadedList(a.getWindow().getDecorView()); // none before the car types' pages are made
		return lv == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}
}
