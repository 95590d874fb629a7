package com.bribetor.androidnma.activity.mission;

import static com.bribetor.androidnma.PlansScreens.listOf;
import static com.bribetor.androidnma.PlansScreens.menu;
import static com.bribetor.androidnma.PlansScreens.rows;
import static com.bribetor.androidnma.PlansTestSupport.crouton;
import static com.bribetor.androidnma.PlansTestSupport.pickPeople;
import static com.bribetor.androidnma.PlansTestSupport.records;
import static com.bribetor.androidnma.PlansTestSupport.text;
import static com.bribetor.androidnma.PlansTestSupport.type;
import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tasks: create one with executors, checker, sharer and dates, list it, open one, hand in evidence, split it, finish it. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

	private OfficeServer server;
	private final String tomorrow = TimeHelper.addDay(TimeHelper.getCurrentDate(), 1);
	private final String later = TimeHelper.addDay(TimeHelper.getCurrentDate(), 5);

	@Before
	public void setUp() throws Exception {
		server = SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	/** The work tab's "+" menu opens the editor with code 1700. */
	private static Intent fromWorkTab() {
		return new Intent().putExtra("type", "00A").putExtra("missionState", "1");
	}

	@Test
	public void createsATaskWithPeopleAndDatesAndListsIt() {
		MissionAddActivity add = Robolectric.buildActivity(MissionAddActivity.class, fromWorkTab()).setup().get();
		type(add, R.id.mission_add_title, "季度安全检查");
		type(add, R.id.mission_add_start_date, tomorrow + " 09:00:00");
		type(add, R.id.mission_add_end_date, later + " 18:00:00");
		add.findViewById(R.id.mission_add_executer).performClick();
		pickPeople(add, "1002:李四", "1003:王五");
		assertTrue(waitFor(() -> "李四,王五".equals(text(add, R.id.mission_add_executer))));
		// two executors: the first is in charge unless another is chosen
		assertEquals(View.VISIBLE, add.findViewById(R.id.mission_charge_linearLayout).getVisibility());
		add.findViewById(R.id.mission_add_checker).performClick();
		pickPeople(add, "1001:张三");
		assertTrue(waitFor(() -> "张三".equals(text(add, R.id.mission_add_checker))));
		((RadioButton) add.findViewById(R.id.mission_add_share_to_assign)).setChecked(true);
		add.findViewById(R.id.mission_add_sharer).performClick();
		pickPeople(add, "1004:赵六");
		assertTrue(waitFor(() -> "赵六".equals(text(add, R.id.mission_add_sharer))));

		add.findViewById(R.id.mission_add_bottom_submit).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("分配任务成功!", lastToast());
		Map<String, Object> task = records(server, "task").get(0);
		assertEquals("季度安全检查", task.get("TASK_TITLE"));
		assertEquals("1002,1003", task.get("EXECUTE_IDS"));
		assertEquals("1002", task.get("HEAD_IDS"));
		assertEquals("1001", task.get("CHECK_IDS"));
		assertEquals("1004", task.get("SHARE_USERS_IDS"));
		assertEquals(tomorrow + " 09:00:00", task.get("START_TIME"));

		MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
		assertTrue(waitFor(() -> rows(listOf(list, "mPullToRefreshListView")) == 1));
		View row = listOf(list, "mPullToRefreshListView").getRefreshableView().getAdapter().getView(1, null, null);
		assertEquals("标题:季度安全检查", ((TextView) row.findViewById(R.id.mission_list_item_title)).getText().toString());
	}

	@Test
	public void opensATaskFromTheListHandsInProgressSplitsItAndFinishesIt() throws Exception {
		MainActivity main = ContactsMailHost.login();
		ContactsMailHost.workApp(main, "任务派发");
		MissionAddActivity add = ContactsMailHost.open(MissionAddActivity.class, ContactsMailHost.started());
		type(add, R.id.mission_add_title, "月度盘点");
		type(add, R.id.mission_add_start_date, tomorrow + " 09:00:00");
		type(add, R.id.mission_add_end_date, later + " 18:00:00");
		((RadioButton) add.findViewById(R.id.mission_add_level_middle)).setChecked(true);
		add.findViewById(R.id.mission_add_executer).performClick();
		pickPeople(add, "1001:张三");
		assertTrue(waitFor(() -> "张三".equals(text(add, R.id.mission_add_executer))));
		add.findViewById(R.id.mission_add_checker).performClick();
		pickPeople(add, "1002:李四");
		assertTrue(waitFor(() -> "李四".equals(text(add, R.id.mission_add_checker))));
		add.findViewById(R.id.mission_add_bottom_submit).performClick();
		assertTrue(waitFor(add::isFinishing));
		Object id = ContactsMailHost.records("task").get(0).get("TASK_ID");

		// the unfinished tasks list opens it
		MissionViewActivity view = open(main, 1, 1);
		assertEquals("中", text(view, R.id.mission_view_priority));
		view.findViewById(R.id.mission_view_bottom_edit_tv).performClick(); // 编辑 reads its checker
		MissionAddActivity edit = ContactsMailHost.open(MissionAddActivity.class, shadowOf(view).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> "李四".equals(text(edit, R.id.mission_add_checker))));

		view.findViewById(R.id.mission_view_bottom_submit_tv).performClick();
		assertEquals("请更改进度后提交!", lastToast());
		((SeekBar) view.findViewById(R.id.mission_view_progress_seekbar)).setProgress(40);
		view.findViewById(R.id.mission_view_bottom_submit_tv).performClick();
		assertEquals("请添加进度描述后提交!", lastToast());
		type(view, R.id.mission_view_progress_declare, "已清点四成");
		view.findViewById(R.id.mission_view_bottom_submit_tv).performClick();
		assertTrue(waitFor(() -> ContactsMailHost.records("taskPercent").size() == 1));
		assertEquals("40", String.valueOf(ContactsMailHost.records("taskPercent").get(0).get("PERCENTAGE")));

		view.findViewById(R.id.mission_view_bottom_progress_tv).performClick();
		MissionInEvidenceActivity evidence = Robolectric.buildActivity(MissionInEvidenceActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> rows(listOf(evidence, "mPullToRefreshListView")) == 1));

		view.findViewById(R.id.mission_view_bottom_submission_tv).performClick();
		MissionSubMissionListActivity subs = Robolectric.buildActivity(MissionSubMissionListActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		settle();
		subs.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		MissionAddActivity sub = Robolectric.buildActivity(MissionAddActivity.class, shadowOf(subs).getNextStartedActivity())
				.setup().get();
		type(sub, R.id.mission_add_title, "盘点一号库");
		type(sub, R.id.mission_add_start_date, tomorrow + " 09:00:00");
		type(sub, R.id.mission_add_end_date, later + " 12:00:00");
		sub.findViewById(R.id.mission_add_executer).performClick();
		pickPeople(sub, "1003:王五");
		assertTrue(waitFor(() -> "王五".equals(text(sub, R.id.mission_add_executer))));
		sub.findViewById(R.id.mission_add_checker).performClick();
		pickPeople(sub, "1001:张三");
		assertTrue(waitFor(() -> "张三".equals(text(sub, R.id.mission_add_checker))));
		sub.findViewById(R.id.mission_add_bottom_submit).performClick();
		assertTrue(waitFor(sub::isFinishing));
		assertEquals(id, ContactsMailHost.records("task").get(0).get("PARENT_ID"));

		// the sub-task list, opened again, shows it
		MissionSubMissionListActivity again = Robolectric.buildActivity(MissionSubMissionListActivity.class,
				subs.getIntent()).setup().get();
		assertTrue(waitFor(() -> rows(listOf(again, "mPullToRefreshListView")) == 1));

		// opened again (below its sub-task) it shows its progress; handed in at 100% it is finished
		MissionViewActivity reopened = open(main, 2, 2);
		assertEquals("当前进度：40%", text(reopened, R.id.mission_view_progress_txt));
		((SeekBar) reopened.findViewById(R.id.mission_view_progress_seekbar)).setProgress(100);
		type(reopened, R.id.mission_view_progress_declare, "盘点完毕");
		reopened.findViewById(R.id.mission_view_bottom_submit_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_del_dialog_left_tv).performClick();
		assertTrue(waitFor(reopened::isFinishing));
		ContactsMailHost.app(main, "任务派发");
		MissionListActivity list = ContactsMailHost.open(MissionListActivity.class, ContactsMailHost.started());
		PullToRefreshListView rows = listOf(list, "mPullToRefreshListView");
		settle(); // its sub-task went to 100% with it: both are finished
		list.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(rows) == 2 && "标题:月度盘点".equals(title(rows, 2))));
		assertEquals("已完成", ((TextView) rows.getRefreshableView().getAdapter().getView(1, null, null)
				.findViewById(R.id.mission_list_item_state)).getText().toString());
		View done = rows.getRefreshableView().getAdapter().getView(2, null, null);
		assertEquals("已完成", ((TextView) done.findViewById(R.id.mission_list_item_state)).getText().toString());
		assertEquals("优先级: 中", ((TextView) done.findViewById(R.id.mission_list_item_priority)).getText().toString());

		// 李四, its checker, finds it under 我验收的 and passes it; 张三 finds it under 我分配的, finished when the 100% was handed in
		MissionViewActivity check = openAs("lisi", "ls123456", "missionCheck", 1, 1);
		// each gets the buttons of the tab (提交 and 上传 to all, the task allowing each executor to hand in), no progress note
		assertEquals("[进度, 子任务, 提交, 通过, 不通过, 上传]", StartHost.visibleTexts(check.findViewById(R.id.mission_view_bottom_ll)).toString());
		assertEquals(View.GONE, check.findViewById(R.id.mission_view_progress_declare).getVisibility());
		check.findViewById(R.id.mission_view_bottom_pass_tv).performClick();
		assertTrue(waitFor(check::isFinishing));
		MissionViewActivity assigned = openAs("zhangsan", "zs123456", "missionAssigned", 2, 2);
		assertEquals("[进度, 子任务, 提交, 上传]", StartHost.visibleTexts(assigned.findViewById(R.id.mission_view_bottom_ll)).toString());
		assertEquals(ContactsMailHost.records("taskPercent").get(0).get("CREATE_TIME"), text(assigned, R.id.mission_view_complete_time));

		// 王五 lists only his sub-task, among his finished ones at 100%
		StartHost.resetApp();
		ContactsMailHost.app(Robolectric.buildActivity(MainActivity.class, StartHost.loginAs("wangwu", "ww123456")).setup().get(), "任务派发");
		MissionListActivity his = ContactsMailHost.open(MissionListActivity.class, ContactsMailHost.started());
		PullToRefreshListView hisRows = listOf(his, "mPullToRefreshListView");
		settle();
		his.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(hisRows) == 1 && "标题:盘点一号库".equals(title(hisRows))));
		shadowOf(hisRows.getRefreshableView()).performItemClick(1);
		MissionViewActivity subView = ContactsMailHost.open(MissionViewActivity.class, shadowOf(his).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> "当前进度：100%".equals(text(subView, R.id.mission_view_progress_txt))));
		assertEquals(ContactsMailHost.records("taskPercent").get(0).get("CREATE_TIME"), text(subView, R.id.mission_view_complete_time));
	}

	/** Logs in as the user and opens 月度盘点 from a category of 任务派发's menu, once it shows the given number of rows. */
	private static MissionViewActivity openAs(String account, String password, String category, int count, int at) {
		StartHost.resetApp();
		ContactsMailHost.app(Robolectric.buildActivity(MainActivity.class, StartHost.loginAs(account, password)).setup().get(), "任务派发");
		MissionListActivity list = ContactsMailHost.open(MissionListActivity.class, ContactsMailHost.started());
		PullToRefreshListView rows = listOf(list, "mPullToRefreshListView");
		settle(); // the first list (unfinished) has loaded
		menu(list, R.id.common_top_opt_panel_right_btn, category);
		assertTrue(waitFor(() -> rows(rows) == count && "标题:月度盘点".equals(title(rows, at))));
		shadowOf(rows.getRefreshableView()).performItemClick(at);
		MissionViewActivity view = ContactsMailHost.open(MissionViewActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> "月度盘点".equals(text(view, R.id.mission_view_title))));
		return view;
	}

	/** The unfinished tasks list from the apps tab, once it shows the given number of rows, and the task its row at opens. */
	private static MissionViewActivity open(MainActivity main, int count, int at) {
		ContactsMailHost.app(main, "任务派发");
		MissionListActivity list = ContactsMailHost.open(MissionListActivity.class, ContactsMailHost.started());
		PullToRefreshListView rows = listOf(list, "mPullToRefreshListView");
		assertTrue(waitFor(() -> rows(rows) == count));
		shadowOf(rows.getRefreshableView()).performItemClick(at);
		MissionViewActivity view = Robolectric.buildActivity(MissionViewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> "月度盘点".equals(text(view, R.id.mission_view_title))));
		return view;
	}

	private static String title(PullToRefreshListView rows) {
		return title(rows, 1);
	}

	private static String title(PullToRefreshListView rows, int at) {
		View row = rows.getRefreshableView().getAdapter().getView(at, null, null);
		return ((TextView) row.findViewById(R.id.mission_list_item_title)).getText().toString();
	}

	@Test
	public void editingATaskOfTwoExecutorsShowsItsPersonInCharge() {
		ContactsMailHost.records("task").add(ContactsMailHost.record("TASK_ID", "t1", "TASK_TITLE", "季度安全检查", "START_TIME",
				tomorrow + " 09:00:00", "END_TIME", later + " 18:00:00", "PRIORITY", "1", "IS_ALLOW", "1", "IS_SHARE", "0",
				"SMS_FLAG", "0", "EXECUTE_IDS", "1002,1003", "HEAD_IDS", "1003", "HEAD_USER_NAME", "王五"));
		MissionAddActivity edit = Robolectric.buildActivity(MissionAddActivity.class,
				fromWorkTab().putExtra("id", "t1").putExtra("BifEdit", true)).setup().get();
		assertTrue(waitFor(() -> "李四,王五".equals(text(edit, R.id.mission_add_executer))));
		settle();
		assertEquals("王五", text(edit, R.id.mission_charge));
	}

	@Test
	public void theSubTaskListNamesItsCreateButtonWhenTheTaskAllowsIt() {
		MissionSubMissionListActivity subs = Robolectric.buildActivity(MissionSubMissionListActivity.class, fromWorkTab()
				.putExtra("id", "t1").putExtra("bCanSubmitProgress", true).putExtra("isallow", true)).setup().get();
		assertEquals(View.VISIBLE, subs.findViewById(R.id.common_top_opt_panel_right_tv).getVisibility());
		assertEquals("新建", text(subs, R.id.common_top_opt_panel_right_tv));
	}

	@Test
	public void refusesATaskWithoutTitleWithBadDatesOrWithoutExecutor() {
		MissionAddActivity add = Robolectric.buildActivity(MissionAddActivity.class, fromWorkTab()).setup().get();
		add.findViewById(R.id.mission_add_bottom_submit).performClick();
		assertEquals("请输入任务标题!", crouton(add, R.id.mission_add_title_fl));
		type(add, R.id.mission_add_title, "季度安全检查");
		type(add, R.id.mission_add_start_date, TimeHelper.addDay(TimeHelper.getCurrentDate(), -1) + " 09:00:00");
		type(add, R.id.mission_add_end_date, later + " 18:00:00");
		add.findViewById(R.id.mission_add_bottom_submit).performClick();
		assertEquals("开始时间早于当前时间!", crouton(add, R.id.mission_add_start_date_fl));
		type(add, R.id.mission_add_start_date, later + " 09:00:00");
		type(add, R.id.mission_add_end_date, tomorrow + " 18:00:00");
		add.findViewById(R.id.mission_add_bottom_submit).performClick();
		assertEquals("结束时间不能早于开始时间!", crouton(add, R.id.mission_add_start_date_fl));
		type(add, R.id.mission_add_end_date, later + " 18:00:00");
		add.findViewById(R.id.mission_add_bottom_submit).performClick();
		assertEquals("请至少选择一个执行人!", crouton(add, R.id.mission_add_executer_fl));
		settle();
		assertTrue(records(server, "task").isEmpty());
	}
}
