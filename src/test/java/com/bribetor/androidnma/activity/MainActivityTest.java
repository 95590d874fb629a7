package com.bribetor.androidnma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CarsManagement.AddCarApplyActivity;
import com.bribetor.androidnma.activity.meeting.MeetingViewActivity;
import com.bribetor.androidnma.activity.notice.NoticeListActivity;
import com.bribetor.androidnma.activity.wq.AddLoctionActivity;
import com.bribetor.androidnma.domain.Work;
import com.bribetor.androidnma.service.NmaService;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.bribetor.zsyl.glb.rongyun.ConversationListActivity;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen the login opens: its tabs, the work tab's to-dos and apps, the apps tab, and logging out; and the error report a crash opens. */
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
		// the apps the user may create in (the login's RIGHTS): each one the "+" opens a screen for
		assertEquals("[邮件, 公告, 会议, 任务派发, 工作日志, 汇报, 短信, 出席签到, 日历, 外勤, 车辆管理]", apps.toString());

		View cell = (View) StartHost.findText(menu, "公告").getParent();
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.bribetor.androidnma.activity.notice.NoticeAddActivity", opened.getComponent().getClassName());
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// 外勤 and 车辆管理 open their new-item screens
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
		// every app of the login's menu opens its list screen (with what the screen needs); others do nothing
		String[] expected = {"邮件:mail.MailListActivity", "公告:notice.NoticeListActivity", "文件柜:info.DocumentManagerActivity",
				"会议:meeting.MeetingListActivity", "收文:doc.DocListActivity", "发文:doc.DocListActivity", "公文阅读:docRead.DocReadListActivity",
				"审批:collaborate.CollborateAllListActivity", "任务派发:mission.MissionListActivity", "工作日志:workplan.WorkplanListActivity",
				"汇报:report.ReportListActivity", "短信:message.MesSendActivity", "出席签到:shake.AttendanceMainActivity", "投票:vote.VoteListActivity",
				"调查:survey.SurveyListActivity", "日历:calendar.CalendarActivity", "会议通:meetingpass.MeetingPassListActivity",
				"外勤:wq.WQPersonListActivity", "值班:rota.RotaCalendarActivity", "医患关系:dptrlation.DpRelationListActivity", "文献:yxwx.YxwxActivity",
				"车辆管理:CarsManagement.CarsApplyListActivity", "电话会议:ecp.ECPInstructionActivity", "未知:"};
		assertEquals(expected.length - 1, grid.getCount());
		Map<String, String> unknown = new HashMap<String, String>();
		unknown.put("type", "9999");
		unknown.put("name", "未知");
		Cache.MENU_LIST.add(unknown);
		for (int i = 0; i < expected.length; i++) {
			String e = expected[i];
			View cell = grid.getAdapter().getView(i, null, grid);
			assertNotNull(e, StartHost.findText(cell, e.split(":")[0]));
			cell.performClick();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(e, e.endsWith(":") ? null : "com.bribetor.androidnma.activity." + e.split(":")[1],
					opened == null ? null : opened.getComponent().getClassName());
			if (e.startsWith("收文") || e.startsWith("发文")) {
				assertEquals(e.startsWith("收文") ? Constants.DOC_KIND_IN : Constants.DOC_KIND_OUT, opened.getStringExtra("DOC_KIND"));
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
	public void workTabListsTheToDosAndOpensEachOne() throws Exception {
		ListView list = (ListView) main.getCurrentTab().findViewById(R.id.work_listview);
		// a mail, a notice, an official document and a meeting: the screen each opens and what it shows of the record
		String[][] expected = {{"mail.MailViewActivity", "年终总结初稿请审阅"}, {"notice.NoticeViewActivity", "关于元旦放假安排的通知"},
				{"doc.DocDealActivity", "示统〔2026〕3号"}, {"meeting.MeetingViewActivity", "季度工作会"}};
		// a screen opened reloads the list: the mail opened and the notice read no longer await him
		int[] shown = {6, 5, 4, 4}, at = {0, 1, 1, 2};
		for (int k = 0; k < expected.length; k++) {
			int n = shown[k];
			StartHost.idleUntil(() -> toDoRows(list).size() == n, 10000);
			int row = toDoRows(list).get(at[k]);
			list.performItemClick(null, row, row);
			Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals("com.bribetor.androidnma.activity." + expected[k][0], open.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open)
					.setup().get();
			String text = expected[k][1];
			StartHost.idleUntil(() -> StartHost.visibleTexts(screen.getWindow().getDecorView()).contains(text), 10000);
			if (k == 1) { // a shared notice links to it on the server
				screen.findViewById(R.id.common_top_opt_panel_right_btn).performClick();
				while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
				}
				ContactsMailHost.tap(StartHost.findText(screen.findViewById(R.id.rl_canvers), "分享"));
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
				Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(text + " " + ConfigurationHelper.getPropertyByStr("server.url") + "/resources/ebulletin/view?BULLETIN_ID=611",
						send.getStringExtra(Intent.EXTRA_TEXT));
			}
		}

		// 忽略 on the last to-do of the last date takes the date's row with it
		StartHost.idleUntil(() -> toDoRows(list).size() == 4, 10000);
		ListAdapter work = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int k = 0; k < 2; k++) {
			work.getView(work.getCount() - 1, null, list).findViewById(R.id.work_list_item_content_skip).performClick();
		}
		assertEquals(2, toDoRows(list).size());
		assertNotNull(((Work) work.getItem(work.getCount() - 1)).getBizId());
		// and on the first, while more follow, its date's row too
		work.getView(1, null, list).findViewById(R.id.work_list_item_content_skip).performClick();
		assertEquals(1, toDoRows(list).size());
		assertNotNull(((Work) work.getItem(1)).getBizId());
	}

	@Test
	public void anIgnoredToDoStaysOutOfTheList() {
		ListView list = (ListView) main.getCurrentTab().findViewById(R.id.work_listview);
		StartHost.idleUntil(() -> toDoRows(list).size() == 6, 10000);
		int row = toDoRows(list).get(2);
		list.getAdapter().getView(row, null, list).findViewById(R.id.work_list_item_content_skip).performClick(); // 忽略
		StartHost.idleUntil(() -> toDoRows(list).size() == 5, 10000);
		StartHost.idleUntil(() -> ContactsMailHost.records("todoIgnore").stream().anyMatch(t -> "1001".equals(t.get("CREATE_USER_ID"))), 10000);

		main = Robolectric.buildActivity(MainActivity.class, StartHost.loginAs("zhangsan", "zs123456")).setup().get();
		ListView again = (ListView) main.getCurrentTab().findViewById(R.id.work_listview);
		StartHost.idleUntil(() -> again.getAdapter() != null && toDoRows(again).size() > 0, 10000);
		List<String> texts = StartHost.visibleTexts(again);
		assertEquals(5, toDoRows(again).size());
		assertTrue(texts.toString(), !texts.contains("关于元旦放假安排的通知") && texts.contains("年终总结初稿请审阅"));
	}

	@Test
	public void eachUserHasWhatAwaitsHimAsToDos() {
		// 李四: 王五's notice to the unit and the meeting he is invited to, not 张三's mail
		ListView list = toDosOf("lisi", "ls123456", 2);
		List<String> texts = StartHost.visibleTexts(list);
		assertTrue(texts.toString(), texts.contains("关于元旦放假安排的通知") && texts.contains("季度工作会") && !texts.contains("年终总结初稿请审阅"));
		// he answers the meeting from its to-do: it no longer awaits him
		int row = toDoRows(list).get(1);
		list.performItemClick(null, row, row);
		Activity meeting = Robolectric.buildActivity(MeetingViewActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		StartHost.idleUntil(() -> meeting.findViewById(R.id.meeting_view_joined_tv).getVisibility() == View.VISIBLE, 10000);
		meeting.findViewById(R.id.meeting_view_joined_tv).performClick();
		StartHost.idleUntil(() -> ContactsMailHost.records("meetingAnswer").size() == 1, 10000);
		toDosOf("lisi", "ls123456", 1);
	}

	/** The work tab's to-do list of the user, logged in, once it shows so many. */
	private ListView toDosOf(String account, String password, int count) {
		StartHost.resetApp();
		main = Robolectric.buildActivity(MainActivity.class, StartHost.loginAs(account, password)).setup().get();
		ListView list = (ListView) main.getCurrentTab().findViewById(R.id.work_listview);
		StartHost.idleUntil(() -> list.getAdapter() != null && toDoRows(list).size() == count, 10000);
		return list;
	}

	/** Positions of the to-dos in the work list (the date rows and the pull header aside). */
	private static List<Integer> toDoRows(ListView list) {
		List<Integer> rows = new ArrayList<Integer>();
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (list.getAdapter().getItem(p) instanceof Work && ((Work) list.getAdapter().getItem(p)).getBizId() != null) {
				rows.add(p);
			}
		}
		return rows;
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

	@Test
	public void anErrorReportThatCouldNotBeSentIsNotSaidToBeSent() {
		StartHost.stopServer();
		NmaErrorActivity error = Robolectric.buildActivity(NmaErrorActivity.class, new Intent().putExtra("msg", "NullPointerException")).setup().get();
		((CheckBox) error.findViewById(R.id.ckb_report)).setChecked(true);
		((EditText) error.findViewById(R.id.et_user_idea)).setText("打开公告时闪退");
		error.findViewById(R.id.btn_report).performClick();
		StartHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		assertNotEquals("错误报告提交成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheMainScreenLetsGoOfTheWorkTabsRefreshReceiver() {
		main.activityManager.dispatchDestroy(true);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.bribetor.REFRESH_OFFICE_LIST")));
	}
}
