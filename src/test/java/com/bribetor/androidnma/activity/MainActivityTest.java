package com.bribetor.androidnma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CarsManagement.AddCarApplyActivity;
import com.bribetor.androidnma.activity.notice.NoticeListActivity;
import com.bribetor.androidnma.activity.wq.AddLoctionActivity;
import com.bribetor.androidnma.service.NmaService;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.bribetor.zsyl.glb.rongyun.ConversationListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen the login opens: its tabs, the work tab's apps, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StartHost.resetApp();
		StartHost.startServer();
		StartHost.grantPermissions();
		Intent intent = StartHost.loginAs("zhangsan", "zs123456");
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// the work tab asks the server for the to-do list
		StartHost.idleUntil(() -> ((ListView) main.getCurrentTab().findViewById(R.id.work_listview)).getAdapter() != null, 10000);
	}

	@After
	public void tearDown() {
		StartHost.stopServer();
	}

	@Test
	public void opensOnWorkTabAndSwitchesTabs() {
		Activity work = main.getCurrentTab();
		assertTrue(work instanceof WorkActivity);
		assertSame(main, work.getParent());
		List<String> texts = StartHost.visibleTexts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("示范办公单位"));
		assertTrue(texts.contains("全部消息"));

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_rg);
		tabs.check(R.id.main_tab_contact_rb);
		assertTrue(main.getCurrentTab() instanceof ContactActivity);
		tabs.check(R.id.main_tab_minisns_rb);
		assertTrue(main.getCurrentTab() instanceof MiniSnsActivity);
		tabs.check(R.id.main_tab_im_rb);
		assertTrue(main.getCurrentTab() instanceof ConversationListActivity);
		assertSame(main, main.getCurrentTab().getParent());
		tabs.check(R.id.main_tab_work_rb);
		assertSame(work, main.getCurrentTab());

		// a screen a tab opens through its parent hands its result back to that tab
		Intent detail = new Intent(work, MainActivity.class);
		work.getParent().startActivityForResult(detail, 1100);
		shadowOf(main).receiveResult(detail, 1100, null);
		assertEquals("公告", ((TextView) work.findViewById(R.id.work_type_tv)).getText().toString());
	}

	@Test
	public void workTabOffersTheServersAppsAndOpensOne() {
		Activity work = main.getCurrentTab();
		work.findViewById(R.id.top_opt_bt).performClick();
		View menu = work.findViewById(R.id.rl_canvers);
		List<String> apps = StartHost.visibleTexts(menu);
		assertEquals(Cache.MENU_LIST.size(), apps.size());
		assertTrue(apps.toString(), apps.contains("邮件") && apps.contains("公告") && apps.contains("日历"));

		View cell = (View) StartHost.findText(menu, "公告").getParent();
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.bribetor.androidnma.activity.notice.NoticeAddActivity", opened.getComponent().getClassName());
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// 外勤 and 车辆管理 (apps the seed lacks) open their new-item screens
		for (String app : new String[] { "3100:外勤", "6700:车辆管理" }) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("type", app.split(":")[0]);
			m.put("name", app.split(":")[1]);
			Cache.MENU_LIST.add(m);
		}
		Cache.RIGHTS += ",3100,6700";
		ContactsMailHost.workApp(main, "外勤");
		AddLoctionActivity place = ContactsMailHost.open(AddLoctionActivity.class, ContactsMailHost.started());
		assertTrue(StartHost.visibleTexts(place.getWindow().getDecorView()).contains("上报位置"));
		ContactsMailHost.workApp(main, "车辆管理");
		assertEquals(AddCarApplyActivity.class.getName(), ContactsMailHost.started().getComponent().getClassName());
	}

	@Test
	public void appsTabShowsTheServersAppsAndOpensTheirLists() {
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_app_rb);
		Activity apps = main.getCurrentTab();
		assertTrue(apps instanceof AppNewActivity);
		StartHost.idle();
		GridView grid = (GridView) apps.findViewById(R.id.app_new_gv);
		List<String> texts = StartHost.visibleTexts(grid);
		for (Map<String, String> app : Cache.MENU_LIST) {
			assertTrue(texts.toString(), texts.contains(app.get("name")));
		}
		StartHost.findText(grid, "公告").performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoticeListActivity.class.getName(), opened.getComponent().getClassName());

		// every app code the tab knows opens its list screen (with what the screen needs); others do nothing
		String[] expected = {"1200:info.DocumentManagerActivity", "1501:doc.DocListActivity", "1503:docRead.DocReadListActivity",
				"1600:collaborate.CollborateAllListActivity", "2300:vote.VoteListActivity", "2400:survey.SurveyListActivity",
				"2900:meetingpass.MeetingPassListActivity", "3100:wq.WQPersonListActivity", "6300:rota.RotaCalendarActivity",
				"6400:dptrlation.DpRelationListActivity", "6500:yxwx.YxwxActivity", "ecp:ecp.ECPInstructionActivity",
				"6700:CarsManagement.CarsApplyListActivity", "1000:mail.MailListActivity", "1700:mission.MissionListActivity", "9999:"};
		for (String e : expected) {
			Map<String, String> app = new HashMap<String, String>();
			app.put("type", e.split(":")[0]);
			app.put("name", e);
			Cache.MENU_LIST.add(app);
			View cell = grid.getAdapter().getView(Cache.MENU_LIST.size() - 1, null, grid);
			cell.performClick();
			opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(e, e.endsWith(":") ? null : "com.bribetor.androidnma.activity." + e.split(":")[1],
					opened == null ? null : opened.getComponent().getClassName());
			if (e.startsWith("1501")) {
				assertEquals(Constants.DOC_KIND_IN, opened.getStringExtra("DOC_KIND"));
			}
		}
	}

	@Test
	public void appSettingsChooseWhatTheAppsTabShows() {
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_rg);
		tabs.check(R.id.main_tab_app_rb);
		GridView grid = (GridView) main.getCurrentTab().findViewById(R.id.app_new_gv);
		main.findViewById(R.id.main_menu_app_tv).performClick();
		AppAdjustActivity adjust = Robolectric.buildActivity(AppAdjustActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View mail = (View) StartHost.findText(adjust.findViewById(R.id.app_adjust_linerLayout), "邮件").getParent();
		mail.findViewById(R.id.app_adjust_cb).performClick();
		adjust.onBackPressed();
		assertTrue(adjust.isFinishing());

		tabs.check(R.id.main_tab_work_rb);
		tabs.check(R.id.main_tab_app_rb);
		StartHost.idle();
		List<String> texts = StartHost.visibleTexts(grid);
		assertTrue(texts.toString(), texts.contains("公告") && !texts.contains("邮件"));
	}

	@Test
	public void backAsksThenLogsOutOnTheServer() {
		main.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.common_del_dialog_left_tv).performClick();

		Intent logout = ContactsMailHost.startedService(NmaService.class);
		assertEquals(NmaService.class.getName(), logout.getComponent().getClassName());
		assertEquals(-1, logout.getIntExtra("code", 0));
		assertEquals("1001", logout.getStringExtra("sid"));
		assertTrue(main.isFinishing());

		NmaService service = Robolectric.buildService(NmaService.class, logout).create().startCommand(0, 1).get();
		StartHost.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 10000);
	}

	@Test
	public void switchingAccountReturnsToLogin() {
		main.findViewById(R.id.main_menu_switch_tv).performClick();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("ifSwitch", false));
		assertEquals("", Cache.SID);
		assertTrue(main.isFinishing());
	}
}
