package com.bribetor.androidnma.activity.report;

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

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.client.ReportClient;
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

/** Reports: write one with a detail, find it in the list, open it, comment on it. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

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
	public void writesAReportWithADetailListsOpensAndCommentsOnIt() throws Exception {
		// the work tab's "+" menu opens the editor with code 1900 (a day report)
		MainActivity main = ContactsMailHost.login();
		ReportAddActivity add = write(main, "李四", "1002:李四");

		add.findViewById(R.id.report_add_sub_add).performClick();
		Intent detailIntent = shadowOf(add).getNextStartedActivity();
		ReportAddDetailActivity detail = Robolectric.buildActivity(ReportAddDetailActivity.class, detailIntent).setup().get();
		type(detail, R.id.report_add_detail, "走访三家客户");
		type(detail, R.id.report_target, "签下一份合同");
		detail.findViewById(R.id.report_add_detail_btn_ok).performClick();
		shadowOf(add).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(1, ((LinearLayout) add.findViewById(R.id.report_add_sub_whole_ll)).getChildCount());

		add.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("发送汇报成功!", lastToast());
		Map<String, Object> report = ContactsMailHost.records("report").get(0);
		assertEquals("今日工作汇报", report.get("REPORT_TITLE"));
		assertTrue(String.valueOf(report.get("REPORT_DETAIL_LIST")).contains("走访三家客户"));

		// 张三's sent list: nobody has read it yet
		ReportViewActivity view = openAs(main, R.id.report_list_bottom_sended, "0/1");
		assertEquals("李四", text(view, R.id.report_view_unaudited));

		menu(view, R.id.common_top_opt_panel_right_btn, "mReportAduit");
		ReportCommentListActivity comments = Robolectric.buildActivity(ReportCommentListActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		settle();
		comments.findViewById(R.id.report_view_bottom_btn).performClick();
		assertEquals("请输入评论内容!", lastToast());
		type(comments, R.id.report_view_bottom_edt, "<好>");
		comments.findViewById(R.id.report_view_bottom_btn).performClick();
		assertEquals("请不要输入特殊字符!", lastToast());
		type(comments, R.id.report_view_bottom_edt, "辛苦了，继续跟进");
		comments.findViewById(R.id.report_view_bottom_btn).performClick();
		assertTrue(waitFor(() -> rows(listOf(comments, "mPullToRefreshListView")) == 1));

		// 李四 passes it from his 待审核 list; 张三 then sees it read by him
		ReportViewActivity asReviewer = openAs(loginAs("lisi", "ls123456"), R.id.report_list_bottom_notexamine, null);
		assertEquals("[审核意见]", StartHost.visibleTexts(asReviewer.findViewById(R.id.report_view_other_ll)).toString()); // 已审核/未审核: the writer's
		menu(asReviewer, R.id.common_top_opt_panel_right_btn, "mReportExamine");
		ShadowDialog.getLatestDialog().findViewById(R.id.common_pop_input_dialog_left_tv).performClick();
		assertTrue(waitFor(asReviewer::isFinishing));
		ReportViewActivity again = openAs(loginAs("zhangsan", "zs123456"), R.id.report_list_bottom_sended, "1/1");
		assertEquals("[已审核, 李四, 未审核, 审核意见]", StartHost.visibleTexts(again.findViewById(R.id.report_view_other_ll)).toString());
	}

	@Test
	public void eachTabListsTheCallersReportsAndEachReviewersOpinionIsKept() throws Exception {
		MainActivity main = ContactsMailHost.login();
		ReportAddActivity add = write(main, "李四,王五", "1002:李四", "1003:王五");
		add.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(add::isFinishing));

		// 赵六, neither its sender nor a reviewer, has nothing to review; 李四 passes it, 王五 does not
		assertEquals(0, tabRows(loginAs("zhaoliu", "zl123456"), R.id.report_list_bottom_notexamine));
		check(loginAs("lisi", "ls123456"), "同意", R.id.common_pop_input_dialog_left_tv);
		check(loginAs("wangwu", "ww123456"), "数据不全", R.id.common_pop_input_dialog_right_tv);
		assertEquals("00C", ContactsMailHost.records("reportCheck").get(0).get("CHECK_TYPE"));
		// 李四 has it among his checked reports, no longer to review; 张三 sees both opinions
		MainActivity lisi = loginAs("lisi", "ls123456");
		assertEquals(0, tabRows(lisi, R.id.report_list_bottom_notexamine));
		openAs(lisi, R.id.report_list_bottom_examine, null);
		ReportViewActivity view = openAs(loginAs("zhangsan", "zs123456"), R.id.report_list_bottom_sended, "2/2");
		assertEquals("王五（不通过）：数据不全,李四：同意", text(view, R.id.report_view_audit_things));
	}

	@Test
	public void aDraftWithNobodyCopiedOpensInTheEditorAndIsSent() throws Exception {
		MainActivity main = ContactsMailHost.login();
		ReportAddActivity add = write(main, "李四", "1002:李四");
		add.findViewById(R.id.common_top_opt_panel_right_tv).performClick(); // 存草稿
		assertTrue(waitFor(add::isFinishing));
		ReportViewActivity draft = openAs(main, R.id.report_list_bottom_draft, null);
		menu(draft, R.id.common_top_opt_panel_right_btn, "mReportEdit");
		ReportAddActivity edit = ContactsMailHost.open(ReportAddActivity.class, shadowOf(draft).getNextStartedActivity());
		assertTrue(waitFor(() -> "今日工作汇报".equals(text(edit, R.id.report_title)) && "李四".equals(text(edit, R.id.py_user))));
		edit.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(edit::isFinishing));
		openAs(loginAs("lisi", "ls123456"), R.id.report_list_bottom_notexamine, null);
	}

	@Test
	public void aWeeklyReportIsSavedWithTheDatesOfItsWeek() throws Exception {
		ReportAddActivity add = write(ContactsMailHost.login(), "李四", "1002:李四");
		((android.widget.Spinner) add.findViewById(R.id.report_type_spinner)).setSelection(1);
		settle();
		add.findViewById(R.id.report_add_save).performClick();
		assertTrue(waitFor(add::isFinishing));
		Map<String, String> week = new ReportClient().getWeek().get(0);
		Map<String, Object> report = ContactsMailHost.records("report").get(0);
		assertEquals(week.get(week.get("title")), report.get("START_TIME") + " " + report.get("END_TIME"));
	}

	@Test
	public void theBlockingCheckSendsItsCheckTypeAsTheAsyncOneDoes() throws Exception {
		assertEquals(0, new ReportClient().getExamineList("r1", "同意", "00B").getSuccess());
		assertEquals("00B", ContactsMailHost.records("reportCheck").get(0).get("CHECK_TYPE"));
	}

	/** The reviewer opens the report from 待审核 and checks it with the opinion and the dialog's button (通过, 不通过). */
	private static void check(MainActivity main, String opinion, int button) {
		ReportViewActivity view = openAs(main, R.id.report_list_bottom_notexamine, null);
		menu(view, R.id.common_top_opt_panel_right_btn, "mReportExamine");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.common_pop_input_dialog_input_et)).setText(opinion);
		dialog.findViewById(button).performClick();
		assertTrue(waitFor(view::isFinishing));
	}

	/** The rows of the bottom tab of 汇报 from the apps tab, once loaded. */
	private static int tabRows(MainActivity main, int tab) {
		ContactsMailHost.app(main, "汇报");
		ReportListActivity list = ContactsMailHost.open(ReportListActivity.class, ContactsMailHost.started());
		settle();
		list.findViewById(tab).performClick();
		settle();
		return rows(listOf(list, "mPullToRefreshListView"));
	}

	/** Opens 汇报 from the apps tab, picks the bottom tab and opens the report, whose row (if read is given) shows it read by so many. */
	private static ReportViewActivity openAs(MainActivity main, int tab, String read) {
		ContactsMailHost.app(main, "汇报");
		ReportListActivity list = ContactsMailHost.open(ReportListActivity.class, ContactsMailHost.started());
		list.findViewById(tab).performClick();
		PullToRefreshListView rowsView = listOf(list, "mPullToRefreshListView");
		assertTrue(waitFor(() -> rows(rowsView) == 1));
		View row = rowsView.getRefreshableView().getAdapter().getView(1, null, rowsView.getRefreshableView());
		assertTrue(StartHost.visibleTexts(row).toString(), read == null || StartHost.visibleTexts(row).contains("已阅情况:  " + read));
		shadowOf(rowsView.getRefreshableView()).performItemClick(1);
		ReportViewActivity view = ContactsMailHost.open(ReportViewActivity.class, shadowOf(list).getNextStartedActivity());
		assertTrue(waitFor(() -> "今日工作汇报".equals(text(view, R.id.report_title))));
		return view;
	}

	/** Logs in as another user on the same server. */
	private static MainActivity loginAs(String account, String password) {
		StartHost.resetApp();
		return Robolectric.buildActivity(MainActivity.class, StartHost.loginAs(account, password)).setup().get();
	}

	@Test
	public void refusesAReportWithoutTitleAuditorOrContent() {
		ReportAddActivity add = Robolectric.buildActivity(ReportAddActivity.class, new Intent()).setup().get();
		settle();
		add.findViewById(R.id.report_add_save).performClick();
		assertEquals("请输入汇报主题!", crouton(add, R.id.report_title_fl));
		type(add, R.id.report_title, "今日工作汇报");
		add.findViewById(R.id.report_add_save).performClick();
		assertEquals("汇报审核人不能为空！", crouton(add, R.id.py_user_fl));
		add.findViewById(R.id.py_user).performClick();
		pickPeople(add, "1002:李四");
		assertTrue(waitFor(() -> "李四".equals(text(add, R.id.py_user))));
		add.findViewById(R.id.report_add_save).performClick();
		assertEquals("请输入汇报内容！", crouton(add, R.id.report_content_fl));
		settle();
		assertTrue(records(server, "report").isEmpty());
	}

	/** From the work tab's "+" menu, the editor with a report's title and content, for the people picked to review. */
	private static ReportAddActivity write(MainActivity main, String names, String... people) throws Exception {
		ContactsMailHost.workApp(main, "汇报");
		ReportAddActivity add = ContactsMailHost.open(ReportAddActivity.class, ContactsMailHost.started());
		settle();
		type(add, R.id.report_title, "今日工作汇报");
		type(add, R.id.report_content, "完成了客户走访");
		add.findViewById(R.id.py_user).performClick();
		pickPeople(add, people);
		assertTrue(waitFor(() -> names.equals(text(add, R.id.py_user))));
		return add;
	}
}
