package com.bribetor.androidnma.activity.mission;

import static com.bribetor.androidnma.PlansScreens.listOf;
import static com.bribetor.androidnma.PlansScreens.rows;
import static com.bribetor.androidnma.PlansTestSupport.crouton;
import static com.bribetor.androidnma.PlansTestSupport.pickPeople;
import static com.bribetor.androidnma.PlansTestSupport.record;
import static com.bribetor.androidnma.PlansTestSupport.records;
import static com.bribetor.androidnma.PlansTestSupport.seed;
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
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.Map;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tasks: create one with executors, checker, sharer and dates, list it, open one, hand in evidence, split it. */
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
		assertEquals("1002,1003", task.get("EXECUTE_USER_IDS"));
		assertEquals("1002", task.get("HEAD_USER_ID"));
		assertEquals("1001", task.get("CHECK_USER_ID"));
		assertEquals("1004", task.get("SHARE_USERS_IDS"));
		assertEquals(tomorrow + " 09:00:00", task.get("START_TIME"));

		MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
		assertTrue(waitFor(() -> rows(listOf(list, "mPullToRefreshListView")) == 1));
		View row = listOf(list, "mPullToRefreshListView").getRefreshableView().getAdapter().getView(1, null, null);
		assertEquals("标题:季度安全检查", ((TextView) row.findViewById(R.id.mission_list_item_title)).getText().toString());
	}

	@Test
	public void opensATaskHandsInEvidenceAndSplitsOffASubTask() {
		String me = "[{\"id\":\"1001\",\"name\":\"张三\"}]";
		seed(server, "task", record("ID", "t9", "TASK_ID", "t9", "TASK_TITLE", "月度盘点", "TASK_CONTENT", "清点仓库",
				"EXECUTE_USER_IDS", me, "EXECUTE_USER_NAMES", "张三", "HEAD_USER_ID", me, "HEAD_USER_NAME", "张三",
				"CHECK_USER_ID", "1002", "CHECK_USER_NAME", "李四", "START_TIME", tomorrow + " 09:00:00",
				"END_TIME", later + " 18:00:00", "PRIORITY", "1", "IS_ALLOW", "1", "MISSION_STATE", "1", "PERCENTAGE", "0"));
		// a task of the work tab's to-do list (code 1700)
		Intent open = new Intent().putExtra("id", "t9").putExtra("parentId", "").putExtra("missionState", "1")
				.putExtra("type", "00A").putExtra("bIfFromHome", true);
		MissionViewActivity view = Robolectric.buildActivity(MissionViewActivity.class, open).setup().get();
		assertTrue(waitFor(() -> "月度盘点".equals(text(view, R.id.mission_view_title))));
		assertEquals("中", text(view, R.id.mission_view_priority));

		view.findViewById(R.id.mission_view_bottom_submit_tv).performClick();
		assertEquals("请更改进度后提交!", lastToast());
		((SeekBar) view.findViewById(R.id.mission_view_progress_seekbar)).setProgress(40);
		view.findViewById(R.id.mission_view_bottom_submit_tv).performClick();
		assertEquals("请添加进度描述后提交!", lastToast());
		type(view, R.id.mission_view_progress_declare, "已清点四成");
		view.findViewById(R.id.mission_view_bottom_submit_tv).performClick();
		assertTrue(waitFor(() -> records(server, "taskPercent").size() == 1));
		assertEquals("40", String.valueOf(records(server, "taskPercent").get(0).get("PERCENTAGE")));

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
		assertEquals("t9", records(server, "task").get(0).get("PARENT_ID"));

		// the sub-task list, opened again, shows it
		MissionSubMissionListActivity again = Robolectric.buildActivity(MissionSubMissionListActivity.class,
				subs.getIntent()).setup().get();
		assertTrue(waitFor(() -> rows(listOf(again, "mPullToRefreshListView")) == 1));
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
