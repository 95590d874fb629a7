package com.bribetor.androidnma.activity.workplan;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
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

/** Work plans: write one with two plan details and an auditor, find it in the list, open it, comment on it. */
@RunWith(RobolectricTestRunner.class)
public class WorkplanTest {

	private OfficeServer server;

	@Before
	public void setUp() throws Exception {
		server = SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void writesAPlanWithADetailListsOpensAndCommentsOnIt() throws Exception {
		// the work tab's "+" menu opens the editor with code 1800 (a day plan)
		MainActivity main = ContactsMailHost.login();
		WorkplanAddActivity add = writeToLisi(main);

		addDetail(add, "核对销售数据", "下午三点前完成");
		addDetail(add, "整理客户名单", "下班前完成");
		assertEquals(2, ((LinearLayout) add.findViewById(R.id.workplan_add_sub_whole_ll)).getChildCount());

		add.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(add::isFinishing));
		Map<String, Object> plan = ContactsMailHost.records("plan").get(0);
		assertEquals("周五工作计划", plan.get("PLAN_TITLE"));
		assertEquals("1002", plan.get("PY_IDS"));
		assertTrue(String.valueOf(plan.get("PLAN_DETAIL")).contains("核对销售数据"));

		// the sent plans list of the apps tab shows it; opening it shows the plan
		ContactsMailHost.app(main, "工作日志");
		WorkplanListActivity list = ContactsMailHost.open(WorkplanListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(listOf(list, "mPullToRefreshListView")) == 1));
		PullToRefreshListView rowsView = listOf(list, "mPullToRefreshListView");
		shadowOf(rowsView.getRefreshableView()).performItemClick(1);
		WorkplanViewActivity view = Robolectric.buildActivity(WorkplanViewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> "周五工作计划".equals(text(view, R.id.workplan_title))));
		assertEquals("李四", text(view, R.id.py_user));
		assertEquals("李四", text(view, R.id.plan_view_unaudited));
		view.findViewById(R.id.common_top_opt_panel_right_btn).performClick();
		assertNotNull(view.getWindow().getDecorView().findViewWithTag("mPlanCancel")); // 撤销, while nobody has audited it
		// its details as written: a header row, then a separator and a row for each
		LinearLayout details = view.findViewById(R.id.workplan_detail_list);
		assertEquals(5, details.getChildCount());
		assertEquals("整理客户名单", ((TextView) details.getChildAt(4).findViewById(R.id.plan_detail)).getText().toString());
		assertEquals("下班前完成", ((TextView) details.getChildAt(4).findViewById(R.id.plan_target)).getText().toString());

		// its menu leads to the comments, where one is written
		menu(view, R.id.common_top_opt_panel_right_btn, "mPlanComment");
		WorkplanCommentListActivity comments = Robolectric.buildActivity(WorkplanCommentListActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		settle();
		comments.findViewById(R.id.common_top_panel_right_btn).performClick();
		Intent write = shadowOf(comments).getNextStartedActivity();
		WorkplanCommentAddActivity add2 = Robolectric.buildActivity(WorkplanCommentAddActivity.class, write).setup().get();
		add2.findViewById(R.id.workplan_comment_add_btn).performClick();
		assertEquals("请输入评论内容!", lastToast());
		type(add2, R.id.workplan_comment_add_msg, "计划合理，同意");
		add2.findViewById(R.id.workplan_comment_add_btn).performClick();
		assertTrue(waitFor(add2::isFinishing));
		shadowOf(comments).receiveResult(write, shadowOf(add2).getResultCode(), shadowOf(add2).getResultIntent());
		ListView shown = comments.findViewById(R.id.workplan_comment_list);
		assertTrue(waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1));
		assertEquals(Activity.RESULT_OK, shadowOf(add2).getResultCode());

		// 李四 audits it from his 待审核 list; 张三 then sees it read by him and can no longer cancel it
		WorkplanViewActivity asReviewer = openAs("lisi", "ls123456", R.id.plan_list_bottom_notexamine, "0/1");
		assertEquals("[]", StartHost.visibleTexts(asReviewer.findViewById(R.id.workplan_view_other_ll)).toString()); // 已审核/未审核: the writer's
		menu(asReviewer, R.id.common_top_opt_panel_right_btn, "mPlanExamine");
		assertTrue(waitFor(asReviewer::isFinishing));
		WorkplanViewActivity again = openAs("zhangsan", "zs123456", R.id.plan_list_bottom_sended, "1/1");
		assertEquals("[已审核, 李四, 未审核]", StartHost.visibleTexts(again.findViewById(R.id.workplan_view_other_ll)).toString());
		again.findViewById(R.id.common_top_opt_panel_right_btn).performClick();
		assertNotNull(again.getWindow().getDecorView().findViewWithTag("mToReport"));
		assertNull(again.getWindow().getDecorView().findViewWithTag("mPlanCancel"));
	}

	@Test
	public void eachTabListsTheCallersPlansAndACancelledPlanIsADraftAgain() throws Exception {
		MainActivity main = ContactsMailHost.login();
		WorkplanAddActivity add = writeToLisi(main);
		add.findViewById(R.id.py_copy_user).performClick();
		pickPeople(add, "1003:王五");
		assertTrue(waitFor(() -> "王五".equals(text(add, R.id.py_copy_user))));
		add.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(add::isFinishing));

		// 赵六, neither its sender, reviewer nor copied, has it under no tab; 李四 has it to review; 王五, copied, marks it read
		for (int tab : new int[] {R.id.plan_list_bottom_sended, R.id.plan_list_bottom_notexamine}) {
			assertEquals(0, rows(tabAs("zhaoliu", "zl123456", tab)));
		}
		openAs("lisi", "ls123456", R.id.plan_list_bottom_notexamine, null);
		WorkplanViewActivity copied = openAs("wangwu", "ww123456", R.id.plan_list_bottom_notexamine, null);
		menu(copied, R.id.common_top_opt_panel_right_btn, "mPlanExamine");
		assertTrue(waitFor(copied::isFinishing));
		// 张三 cancels it: it leaves his sent plans for his drafts, 李四's plans to review and 王五's read ones
		menu(openAs("zhangsan", "zs123456", R.id.plan_list_bottom_sended, "0/1"), R.id.common_top_opt_panel_right_btn, "mPlanCancel");
		assertTrue(waitFor(() -> "计划撤销成功！".equals(lastToast())));
		assertEquals(0, rows(tabAs("zhangsan", "zs123456", R.id.plan_list_bottom_sended)));
		WorkplanViewActivity draft = openAs("zhangsan", "zs123456", R.id.plan_list_bottom_draft, null);
		assertEquals(0, rows(tabAs("lisi", "ls123456", R.id.plan_list_bottom_notexamine)));
		assertEquals(0, rows(tabAs("wangwu", "ww123456", R.id.plan_list_bottom_examine)));
		// sent again from his drafts, it is 王五's to read again
		menu(draft, R.id.common_top_opt_panel_right_btn, "mPlanEdit");
		WorkplanAddActivity edit = ContactsMailHost.open(WorkplanAddActivity.class, shadowOf(draft).getNextStartedActivity());
		assertTrue(waitFor(() -> "周五工作计划".equals(text(edit, R.id.workplan_title))));
		edit.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(edit::isFinishing));
		openAs("wangwu", "ww123456", R.id.plan_list_bottom_notexamine, null);
	}

	@Test
	public void aDraftWithNobodyCopiedOpensInTheEditor() throws Exception {
		WorkplanAddActivity add = writeToLisi(ContactsMailHost.login());
		add.findViewById(R.id.common_top_opt_panel_right_tv).performClick(); // 存草稿
		assertTrue(waitFor(add::isFinishing));
		WorkplanViewActivity draft = openAs("zhangsan", "zs123456", R.id.plan_list_bottom_draft, null);
		menu(draft, R.id.common_top_opt_panel_right_btn, "mPlanEdit");
		WorkplanAddActivity edit = ContactsMailHost.open(WorkplanAddActivity.class, shadowOf(draft).getNextStartedActivity());
		assertTrue(waitFor(() -> "周五工作计划".equals(text(edit, R.id.workplan_title)) && "李四".equals(text(edit, R.id.py_user))));
	}

	@Test
	public void aDetailOpenedAndLeftUnchangedIsStillSaved() throws Exception {
		WorkplanAddActivity add = writeToLisi(ContactsMailHost.login());
		addDetail(add, "核对销售数据", "下午三点前完成");
		LinearLayout details = add.findViewById(R.id.workplan_add_sub_whole_ll);
		((LinearLayout) details.getChildAt(0)).getChildAt(0).performClick();
		Intent editIntent = shadowOf(add).getNextStartedActivity();
		WorkplanAddPlanDetailActivity detail = Robolectric.buildActivity(WorkplanAddPlanDetailActivity.class, editIntent)
				.setup().get();
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		shadowOf(add).receiveResult(editIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		add.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertTrue(String.valueOf(ContactsMailHost.records("plan").get(0).get("PLAN_DETAIL")).contains("核对销售数据"));
	}

	/** Logs in as the user, opens 工作日志 from the apps tab and picks the bottom tab; its list once loaded. */
	private static PullToRefreshListView tabAs(String account, String password, int tab) {
		StartHost.resetApp();
		ContactsMailHost.app(Robolectric.buildActivity(MainActivity.class, StartHost.loginAs(account, password)).setup().get(), "工作日志");
		WorkplanListActivity list = ContactsMailHost.open(WorkplanListActivity.class, ContactsMailHost.started());
		settle();
		list.findViewById(tab).performClick();
		settle();
		return listOf(list, "mPullToRefreshListView");
	}

	/** Logs in as the user, opens 工作日志 from the apps tab, picks the bottom tab and opens the plan, whose row shows it read by so many. */
	private static WorkplanViewActivity openAs(String account, String password, int tab, String read) {
		StartHost.resetApp();
		ContactsMailHost.app(Robolectric.buildActivity(MainActivity.class, StartHost.loginAs(account, password)).setup().get(), "工作日志");
		WorkplanListActivity list = ContactsMailHost.open(WorkplanListActivity.class, ContactsMailHost.started());
		list.findViewById(tab).performClick();
		PullToRefreshListView rowsView = listOf(list, "mPullToRefreshListView");
		assertTrue(waitFor(() -> rows(rowsView) == 1));
		View row = rowsView.getRefreshableView().getAdapter().getView(1, null, rowsView.getRefreshableView());
		assertTrue(StartHost.visibleTexts(row).toString(), tab != R.id.plan_list_bottom_sended
				|| StartHost.visibleTexts(row).contains("已阅情况:  " + read));
		shadowOf(rowsView.getRefreshableView()).performItemClick(1);
		WorkplanViewActivity view = ContactsMailHost.open(WorkplanViewActivity.class, shadowOf(list).getNextStartedActivity());
		assertTrue(waitFor(() -> "周五工作计划".equals(text(view, R.id.workplan_title))));
		return view;
	}

	/** The editor's "add a detail" screen, filled in and confirmed. */
	private static void addDetail(WorkplanAddActivity add, String what, String target) {
		add.findViewById(R.id.workplan_add_sub_add).performClick();
		Intent detailIntent = shadowOf(add).getNextStartedActivity();
		WorkplanAddPlanDetailActivity detail = Robolectric.buildActivity(WorkplanAddPlanDetailActivity.class, detailIntent)
				.setup().get();
		type(detail, R.id.workplan_add_detail, what);
		type(detail, R.id.workplan_target, target);
		detail.findViewById(R.id.workplan_add_detail_btn_ok).performClick();
		assertTrue(detail.isFinishing());
		shadowOf(add).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	@Test
	public void refusesAPlanWithoutTitleAndOneThatEndsBeforeItStarts() {
		WorkplanAddActivity add = Robolectric.buildActivity(WorkplanAddActivity.class, new Intent()).setup().get();
		settle();
		add.findViewById(R.id.report_add_save).performClick();
		assertEquals("请输入计划标题!", crouton(add, R.id.workplan_title_fl));

		// an "other" plan takes its own dates, which must not run backwards
		type(add, R.id.workplan_title, "专项计划");
		type(add, R.id.workplan_content, "内容");
		add.findViewById(R.id.py_user).performClick();
		pickPeople(add, "1002:李四");
		assertTrue(waitFor(() -> "李四".equals(text(add, R.id.py_user))));
		((android.widget.Spinner) add.findViewById(R.id.workplan_type_spinner)).setSelection(5);
		settle();
		type(add, R.id.workplan_start_time, "2030-06-10");
		type(add, R.id.workplan_end_time, "2030-06-01");
		add.findViewById(R.id.report_add_save).performClick();
		assertEquals("开始时间不能大于结束时间！", lastToast());
		settle();
		assertTrue(records(server, "plan").isEmpty());
	}

	/** From the work tab's "+" menu, the editor with a plan's title and content, for 李四 to review. */
	private static WorkplanAddActivity writeToLisi(MainActivity main) throws Exception {
		ContactsMailHost.workApp(main, "工作日志");
		WorkplanAddActivity add = ContactsMailHost.open(WorkplanAddActivity.class, ContactsMailHost.started());
		settle();
		type(add, R.id.workplan_title, "周五工作计划");
		type(add, R.id.workplan_content, "整理本季度的报表");
		add.findViewById(R.id.py_user).performClick();
		pickPeople(add, "1002:李四");
		assertTrue(waitFor(() -> "李四".equals(text(add, R.id.py_user))));
		return add;
	}
}
