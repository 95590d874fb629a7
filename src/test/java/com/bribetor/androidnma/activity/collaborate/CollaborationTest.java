package com.bribetor.androidnma.activity.collaborate;

import static com.bribetor.androidnma.FieldTestSupport.record;
import static com.bribetor.androidnma.FieldTestSupport.seed;
import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Approvals: list and open items, handle one with an opinion, pick next-step users, roll back, flow and opinions, start one. */
@RunWith(RobolectricTestRunner.class)
public class CollaborationTest {

	private static final String FORM = "[{\"ID\":\"days\",\"NAME\":\"请假天数\",\"VALUE\":\"2\",\"RIGHT\":\"\",\"TYPE\":\"input\"},"
			+ "{\"ID\":\"who\",\"NAME\":\"申请人\",\"VALUE\":\"李四\",\"RIGHT\":\"READONLY\",\"TYPE\":\"input\"}]";

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		Cache.colLs2.clear();
		item("c1", "t1", "请假申请", "0", "0", "");
		item("c2", "t2", "出差申请", "1", "1",
				"[{\"activityName\":\"部门审核\",\"activityCode\":\"a1\",\"userList\":[{\"id\":\"1002\",\"name\":\"李四\"}]}]");
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	private static Map<String, Object> item(String docId, String taskId, String title, String isSelect, String rollback,
			String backSteps) throws Exception {
		return seed("collaborate", "DOC_ID", docId, "TASK_ID", taskId, "DOC_TITLE", title, "DOC_EXT", "frm", "TEM_TYPE", "T1",
				"TEM_TYPE_NAME", "请假", "COLLABORATE_LEVEL", "普通", "DOC_USER", "李四", "COLLABORATE_DOC_NO", docId,
				"IS_NOTIFY", "0", "CREATE_TIME", "2024-05-0" + taskId.substring(1) + " 09:00:00", "WORKFLOW_ID", "w-" + docId,
				"TEM_WORKFLOW_ID", "wf1", "DOC_JSON", FORM, "IS_SELECT", isSelect, "IS_ROLL_BACK", rollback, "CURRENT_ACTIVITY_NAME", "经理审批",
				"DEF_NEXT_ACTIVITY", backSteps, "VIEW_HAND_WEB", "", "CHOSEN", Collections.singletonList(Collections.singletonMap("USER_IDS", "1001")));
	}

	@Test
	public void listsItemsAndHandlesOneWithAnOpinion() throws Exception {
		CollborateDealActivity deal = open(0);
		assertEquals("c2", deal.getIntent().getStringExtra("docId"));
		deal.finish();
		deal = open(1);
		LinearLayout fields = deal.findViewById(R.id.layout_doc);
		EditText days = (EditText) fields.findViewWithTag("days");
		assertTrue(days.isEnabled());
		assertFalse(fields.findViewWithTag("who").isEnabled());
		assertEquals(View.GONE, deal.findViewById(R.id.btn_rollback).getVisibility());

		days.setText("3");
		((EditText) deal.findViewById(R.id.et_sign)).setText("同意");
		deal.findViewById(R.id.btn_ok).performClick();
		CollborateDealActivity d = deal;
		assertTrue(waitFor(d::isFinishing));
		assertEquals("提交成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());
		Map<String, Object> saved = record("collaborate", "DOC_ID", "c1");
		assertEquals("同意", saved.get("MODIFS"));
		assertTrue(String.valueOf(saved.get("DOC_JSON")).contains("VALUE=3"));
	}

	@Test
	public void picksTheNextStepAndItsHandlers() throws Exception {
		record("collaborate", "DOC_ID", "c1").put("IS_SELECT", "1");
		CollborateDealActivity deal = open(1);
		deal.findViewById(R.id.btn_ok).performClick();
		// the request's loading dialog shows first; the step list comes with the answer
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.col_select_activity_ll) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout steps = dialog.findViewById(R.id.col_select_activity_ll);
		assertEquals(2, steps.getChildCount());
		dialog.findViewById(R.id.col_select_activity_ok_tv).performClick();
		assertEquals("请选择下一环节!", lastToast());

		CheckBox first = steps.getChildAt(0).findViewById(R.id.cb_activity);
		CheckBox second = steps.getChildAt(1).findViewById(R.id.cb_activity);
		first.performClick();
		second.performClick();
		assertFalse("only one step of an exclusive split", first.isChecked());
		dialog.findViewById(R.id.col_select_activity_ok_tv).performClick();
		assertEquals("请选择人事审核的办理人!", lastToast());

		steps.getChildAt(1).findViewById(R.id.et_users).performClick();
		Intent pick = shadowOf(deal).getNextStartedActivityForResult().intent;
		assertEquals("user", pick.getStringExtra("type"));
		CollborateSelectUserActivity users = Robolectric.buildActivity(CollborateSelectUserActivity.class, pick).setup().get();
		ListView lv = users.findViewById(R.id.doc_list);
		assertEquals(1, lv.getAdapter().getCount());
		((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_state)).performClick();
		users.findViewById(R.id.btn_save).performClick();
		shadowOf(deal).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
		assertEquals("王五", ((EditText) steps.getChildAt(1).findViewById(R.id.et_users)).getText().toString());

		dialog.findViewById(R.id.col_select_activity_ok_tv).performClick();
		assertTrue(waitFor(deal::isFinishing));
		String chosen = String.valueOf(record("collaborate", "DOC_ID", "c1").get("CHOSEN"));
		assertTrue(chosen, chosen.contains("ACTIVITY_CODE=a2") && chosen.contains("USER_IDS=1003"));
	}

	@Test
	public void rollsBackOnlyWithAStepAHandlerAndAReason() throws Exception {
		CollborateDealActivity deal = open(0);
		assertEquals(View.VISIBLE, deal.findViewById(R.id.btn_rollback).getVisibility());
		deal.findViewById(R.id.btn_rollback).performClick();
		Intent rbIntent = shadowOf(deal).getNextStartedActivityForResult().intent;
		CollborateRollbackActivity rb = Robolectric.buildActivity(CollborateRollbackActivity.class, rbIntent).setup().get();
		LinearLayout steps = rb.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> steps.getChildCount() == 1));
		assertEquals("经理审批", ((TextView) rb.findViewById(R.id.tv_name)).getText().toString());
		rb.findViewById(R.id.btn_rollback).performClick();
		assertEquals("请选择要回退的办理环节!", lastToast());

		pickFirstHandler(rb, steps.getChildAt(0));
		rb.findViewById(R.id.btn_rollback).performClick();
		assertFalse("no reason yet", rb.isFinishing());

		((EditText) rb.findViewById(R.id.et_sign)).setText("请补充说明");
		rb.findViewById(R.id.btn_rollback).performClick();
		assertTrue(waitFor(rb::isFinishing));
		assertEquals("回退成功！", lastToast());
		shadowOf(deal).receiveResult(rbIntent, Activity.RESULT_OK, null);
		assertTrue(deal.isFinishing());
	}

	@Test
	public void rollsBackNoHandlerOnceItsStepIsUntickedAndTickedAgain() throws Exception {
		CollborateDealActivity deal = open(0);
		deal.findViewById(R.id.btn_rollback).performClick();
		CollborateRollbackActivity rb = Robolectric.buildActivity(CollborateRollbackActivity.class,
				shadowOf(deal).getNextStartedActivityForResult().intent).setup().get();
		LinearLayout steps = rb.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> steps.getChildCount() == 1));
		pickFirstHandler(rb, steps.getChildAt(0));
		steps.getChildAt(0).findViewById(R.id.cb_activity).performClick(); // unticked: its handler goes
		steps.getChildAt(0).findViewById(R.id.cb_activity).performClick(); // ticked again, none picked
		assertEquals("", ((EditText) steps.getChildAt(0).findViewById(R.id.et_users)).getText().toString());
		((EditText) rb.findViewById(R.id.et_sign)).setText("请补充说明");
		rb.findViewById(R.id.btn_rollback).performClick();
		assertEquals("请选择回退环节的办理人!", lastToast());
		assertFalse(rb.isFinishing());
	}

	@Test
	public void showsTheFlowAndTheOpinions() throws Exception {
		seed("collHandling", "ID", "o1", "DOC_ID", "c1", "WORKFLOW_ID", "w-c1", "STEP_NAME", "经理审批", "CREATE_USER_NAME", "王五",
				"CREATE_TIME", "2024-05-02 10:00", "MODIFS", "同意请假");
		CollborateDealActivity deal = open(1);
		deal.findViewById(R.id.btn_flows).performClick();
		Intent flowIntent = shadowOf(deal).getNextStartedActivity();
		assertEquals("w-c1", flowIntent.getStringExtra("workflowId"));
		CollborateFlowsActivity flows = Robolectric.buildActivity(CollborateFlowsActivity.class, flowIntent).setup().get();
		assertTrue(waitFor(() -> ((LinearLayout) flows.findViewById(R.id.layout_doc)).getChildCount() == 1));

		deal.findViewById(R.id.btn_option).performClick();
		CollborateOptionActivity options = Robolectric.buildActivity(CollborateOptionActivity.class,
				shadowOf(deal).getNextStartedActivity()).setup().get();
		LinearLayout signs = options.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> signs.getChildCount() == 1));
		assertEquals("同意请假", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());

		CollborateOptionActivity none = Robolectric.buildActivity(CollborateOptionActivity.class,
				new Intent().putExtra("docId", "c2").putExtra("mIfDeal", true)).setup().get();
		assertTrue(waitFor(none::isFinishing));
		assertEquals("暂无意见", lastToast());
	}

	@Test
	public void rollsBackToTheStepPassedWhoseHandlerHasItAgain() throws Exception {
		Object[] two = twoToLisi();
		MainActivity lisi = ContactsMailHost.relogin("lisi", "ls123456");
		CollborateDealActivity deal = lisiOpens(lisi, two);
		deal.findViewById(R.id.btn_rollback).performClick();
		CollborateRollbackActivity rb = ContactsMailHost.open(CollborateRollbackActivity.class,
				shadowOf(deal).getNextStartedActivityForResult().intent);
		LinearLayout steps = rb.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> steps.getChildCount() == 1)); // 拟稿, whose handler 张三 is offered
		assertEquals("部门审核", ((TextView) rb.findViewById(R.id.tv_name)).getText().toString());
		pickFirstHandler(rb, steps.getChildAt(0));
		((EditText) rb.findViewById(R.id.et_sign)).setText("请补充行程");
		rb.findViewById(R.id.btn_rollback).performClick();
		assertTrue(waitFor(rb::isFinishing));
		assertEquals("回退成功！", lastToast());

		// it leaves 李四's to-dos and 待办 (the other stays) for his 已办, and is 张三's to do again, at its first step
		lisi = ContactsMailHost.relogin("lisi", "ls123456");
		assertEquals(null, ContactsMailHost.openToDo(lisi, "" + two[0], two[1]));
		CollborateAllListActivity his = toDo(lisi, 1);
		his.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(his) == 1));
		MainActivity zhang = ContactsMailHost.relogin("zhangsan", "zs123456");
		CollborateDealActivity again = ContactsMailHost.open(CollborateDealActivity.class,
				ContactsMailHost.openToDo(zhang, "" + two[1], two[1]));
		assertTrue(waitFor(() -> ((LinearLayout) again.findViewById(R.id.layout_doc)).getChildCount() > 0));
		assertEquals(View.GONE, again.findViewById(R.id.btn_rollback).getVisibility());
		// its flow and opinions show 李四's 回退 with the reason
		LinearLayout flow = ContactsMailHost.rowsOf(again, R.id.btn_flows, CollborateFlowsActivity.class, 2);
		String back = StartHost.visibleTexts(flow.getChildAt(0)).toString();
		assertTrue(back, back.contains("部门审核") && back.contains("李四") && back.contains("回退"));
		LinearLayout signs = ContactsMailHost.rowsOf(again, R.id.btn_option, CollborateOptionActivity.class, 2);
		assertEquals("请补充行程", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());
	}

	@Test
	public void handsTheStepToThePersonPicked() throws Exception {
		Object[] two = twoToLisi();
		MainActivity lisi = ContactsMailHost.relogin("lisi", "ls123456");
		CollborateDealActivity deal = lisiOpens(lisi, two);
		((EditText) deal.findViewById(R.id.et_sign)).setText("请王五办理");
		deal.findViewById(R.id.btn_transmit).performClick();
		ContactsMailHost.pick(deal, "1003", "王五");
		assertTrue(waitFor(deal::isFinishing));
		assertEquals("转办成功！", lastToast());

		// it leaves 李四's to-dos for 王五's, at the same step, with 李四's text among its opinions
		assertEquals(null, ContactsMailHost.openToDo(ContactsMailHost.relogin("lisi", "ls123456"), "" + two[0], two[1]));
		MainActivity wang = ContactsMailHost.relogin("wangwu", "ww123456");
		CollborateDealActivity his = ContactsMailHost.open(CollborateDealActivity.class,
				ContactsMailHost.openToDo(wang, "" + two[1], two[1]));
		assertTrue(waitFor(() -> his.findViewById(R.id.btn_rollback).getVisibility() == View.VISIBLE));
		LinearLayout signs = ContactsMailHost.rowsOf(his, R.id.btn_option, CollborateOptionActivity.class, 2);
		assertEquals("请王五办理", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());
	}

	@Test
	public void informsThePersonPickedWhoOnlyReadsIt() throws Exception {
		Object[] two = twoToLisi();
		MainActivity lisi = ContactsMailHost.relogin("lisi", "ls123456");
		CollborateDealActivity deal = lisiOpens(lisi, two);
		deal.findViewById(R.id.btn_notify).performClick();
		ContactsMailHost.pick(deal, "1003", "王五");
		assertTrue(waitFor(() -> "知会成功！".equals(lastToast())));
		assertFalse(deal.isFinishing());

		// 李四 still has it to do; 王五 has it in his to-dos (not the other), which open it read-only
		assertTrue(ContactsMailHost.openToDo(ContactsMailHost.relogin("lisi", "ls123456"), "" + two[0], two[1]) != null);
		MainActivity wang = ContactsMailHost.relogin("wangwu", "ww123456");
		assertEquals(null, ContactsMailHost.openToDo(wang, "" + two[1], two[0]));
		Intent read = ContactsMailHost.openToDo(wang, "" + two[1], two[1]);
		assertEquals(CollborateViewActivity.class.getName(), read.getComponent().getClassName());
		assertFalse(ContactsMailHost.open(CollborateViewActivity.class, read).isFinishing());
	}

	@Test
	public void startsOneFromATemplate() throws Exception {
		StartHost.resetApp(); // logged in on this server, which holds the items seeded
		StartHost.grantPermissions();
		MainActivity home = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("zhangsan", "zs123456"));
		CollborateMainActivity main = templates(home); // the seeded category 人事: 请假 (a form) and 用章申请 (a document)
		ListView lv = lv(main);
		lv.performItemClick(null, 2, 2);
		assertEquals("该审批不是表单格式,请从PC端新增", lastToast());
		lv.performItemClick(null, 1, 1);
		Intent addIntent = shadowOf(main).getNextStartedActivity();
		assertEquals("T1", addIntent.getStringExtra("DOCUMENT_TEM_TYPE"));

		// two of his own from the template's form, each to 李四, the second signed by hand only
		start(addIntent, "出差顺路");
		Object number = start(addIntent, null);

		// 张三's 待办 keeps the two seeded, his 已办 has both; 李四 has them to do, named by their template and number
		CollborateAllListActivity mine = toDo(home, 2);
		mine.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(mine) == 2));
		// 李四 has it to do in his work tab, not 张三's items, and in his 待办, named by its template and number
		StartHost.resetApp();
		MainActivity lisi = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("lisi", "ls123456"));
		assertEquals(null, ContactsMailHost.openToDo(lisi, "" + number, "c1"));
		Intent fromToDo = ContactsMailHost.openToDo(lisi, "" + number, number);
		CollborateAllListActivity his = toDo(lisi, 2);
		List<String> row = StartHost.visibleTexts(lv(his).getAdapter().getView(lv(his).getHeaderViewsCount(), null, lv(his)));
		assertTrue(row.toString(), row.contains("分类:请假") && row.contains("编号:" + number));
		// the to-do opens it to be handled, with its template's form type
		CollborateDealActivity deal = ContactsMailHost.open(CollborateDealActivity.class, fromToDo);
		assertEquals(number, deal.getIntent().getStringExtra("docId"));
		assertFalse(deal.isFinishing());
		assertEquals("T1", deal.getIntent().getStringExtra("docKind"));
		// 张三's handling of it (not of the other) shows in its flow and his opinion among its opinions
		assertTrue(waitFor(() -> ((LinearLayout) deal.findViewById(R.id.layout_doc)).getChildCount() > 0));
		deal.findViewById(R.id.btn_flows).performClick();
		LinearLayout flow = ContactsMailHost.open(CollborateFlowsActivity.class, shadowOf(deal).getNextStartedActivity())
				.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> flow.getChildCount() == 1 && StartHost.visibleTexts(flow).toString().contains("张三")));
		LinearLayout signs = ContactsMailHost.rowsOf(deal, R.id.btn_option, CollborateOptionActivity.class, 1);
		assertEquals("手写意见", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());

		CollborateAddActivity noType = Robolectric.buildActivity(CollborateAddActivity.class).setup().get();
		assertTrue(noType.isFinishing());
		assertEquals("参数传递错误！", lastToast());
	}

	/** 审批's 新增 from the apps tab, once it lists the seeded category's two templates. */
	private static CollborateMainActivity templates(MainActivity home) {
		ContactsMailHost.app(home, "审批");
		CollborateAllListActivity all = ContactsMailHost.open(CollborateAllListActivity.class, ContactsMailHost.started());
		all.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		CollborateMainActivity main = Robolectric.buildActivity(CollborateMainActivity.class,
				shadowOf(all).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> rows(main) == 2));
		return main;
	}

	/** 张三 logs in and starts two of his own from the template 请假, each to 李四; their numbers. */
	private static Object[] twoToLisi() throws Exception {
		CollborateMainActivity main = templates(ContactsMailHost.relogin("zhangsan", "zs123456"));
		lv(main).performItemClick(null, 1, 1);
		Intent addIntent = shadowOf(main).getNextStartedActivity();
		return new Object[] { start(addIntent, "出差顺路"), start(addIntent, "请批准") };
	}

	/** 李四 opens the second from his to-dos, the first listed too: its handler, past its first step, is offered 回退, 转办 and 知会. */
	private static CollborateDealActivity lisiOpens(MainActivity lisi, Object[] two) {
		CollborateDealActivity deal = ContactsMailHost.open(CollborateDealActivity.class,
				ContactsMailHost.openToDo(lisi, "" + two[0], two[1]));
		assertTrue(waitFor(() -> ((LinearLayout) deal.findViewById(R.id.layout_doc)).getChildCount() > 0));
		for (int button : new int[] { R.id.btn_rollback, R.id.btn_transmit, R.id.btn_notify }) {
			assertEquals(View.VISIBLE, deal.findViewById(button).getVisibility());
		}
		return deal;
	}

	/** Starts one from the template's form with an opinion, or a handwritten one (null): 提交 offers the workflow's first steps, and it goes to the handler picked (李四). */
	private static Object start(Intent addIntent, String opinion) throws Exception {
		CollborateAddActivity add = Robolectric.buildActivity(CollborateAddActivity.class, addIntent).setup().get();
		assertTrue(waitFor(() -> add.findViewById(R.id.tvtitle) != null
				&& "请假".equals(((TextView) add.findViewById(R.id.tvtitle)).getText().toString())));
		((EditText) ((LinearLayout) add.findViewById(R.id.layout_doc)).findViewWithTag("days")).setText("2");
		if (opinion == null) {
			add.refreshActivity(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)); // what the 手写签批 pad hands back
		} else {
			((EditText) add.findViewById(R.id.et_sign)).setText(opinion);
		}
		Dialog before = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.btn_ok).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.col_select_activity_ll) != null));
		LinearLayout steps = ShadowDialog.getLatestDialog().findViewById(R.id.col_select_activity_ll);
		assertEquals(2, steps.getChildCount());
		steps.getChildAt(0).findViewById(R.id.cb_activity).performClick(); // 部门审核
		pickFirstHandler(add, steps.getChildAt(0));
		assertEquals("李四", ((EditText) steps.getChildAt(0).findViewById(R.id.et_users)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.col_select_activity_ok_tv).performClick();
		assertTrue(waitFor(add::isFinishing));
		return record("collaborate", "CREATE_USER_ID", "1001").get("DOC_ID"); // his newest
	}

	/** Taps a step's handler field and ticks the first person the picker offers, as the user does. */
	private static void pickFirstHandler(Activity from, View step) {
		step.findViewById(R.id.et_users).performClick();
		Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
		CollborateSelectUserActivity users = Robolectric.buildActivity(CollborateSelectUserActivity.class, pick).setup().get();
		ListView lv = users.findViewById(R.id.doc_list);
		((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_state)).performClick();
		users.findViewById(R.id.btn_save).performClick();
		shadowOf(from).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
	}

	/** 审批 from the apps tab, once its 待办 shows the given number of rows. */
	private static CollborateAllListActivity toDo(MainActivity home, int count) {
		ContactsMailHost.app(home, "审批");
		CollborateAllListActivity list = ContactsMailHost.open(CollborateAllListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(list) == count));
		return list;
	}

	/** The to-do list of all approvals, then the row at index, as the app opens an item to handle. */
	private static CollborateDealActivity open(int index) {
		CollborateAllListActivity list = Robolectric.buildActivity(CollborateAllListActivity.class).setup().get();
		assertTrue(waitFor(() -> rows(list) == 2));
		ListView lv = lv(list);
		lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(CollborateDealActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Constants.DOC_TYPE_PADDING, intent.getStringExtra("docType"));
		CollborateDealActivity deal = Robolectric.buildActivity(CollborateDealActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> ((LinearLayout) deal.findViewById(R.id.layout_doc)).getChildCount() > 0));
		return deal;
	}

	private static ListView lv(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
	}

	private static int rows(Activity a) {
		ListView lv = lv(a);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}
}
