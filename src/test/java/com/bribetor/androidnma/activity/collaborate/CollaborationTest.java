package com.bribetor.androidnma.activity.collaborate;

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

import java.util.Arrays;
import java.util.Collections;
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
				"DOC_JSON", FORM, "IS_SELECT", isSelect, "IS_ROLL_BACK", rollback, "CURRENT_ACTIVITY_NAME", "经理审批",
				"DEF_NEXT_ACTIVITY", backSteps, "VIEW_HAND_WEB", "");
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
		record("collaborate", "DOC_ID", "c1").put("DOC_ACTIVITY", Arrays.asList(step("a2", "领导审批"), step("a3", "财务审核")));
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
		assertEquals("请选择财务审核的办理人!", lastToast());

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
		String chosen = String.valueOf(record("collaborate", "DOC_ID", "c1").get("DOC_ACTIVITY"));
		assertTrue(chosen, chosen.contains("ACTIVITY_CODE=a3") && chosen.contains("USER_IDS=1003"));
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

		steps.getChildAt(0).findViewById(R.id.et_users).performClick();
		Intent pick = shadowOf(rb).getNextStartedActivityForResult().intent;
		CollborateSelectUserActivity users = Robolectric.buildActivity(CollborateSelectUserActivity.class, pick).setup().get();
		ListView lv = users.findViewById(R.id.doc_list);
		((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_state)).performClick();
		users.findViewById(R.id.btn_save).performClick();
		shadowOf(rb).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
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
	public void showsTheFlowAndTheOpinions() throws Exception {
		Map<String, Object> dealt = new java.util.LinkedHashMap<String, Object>();
		dealt.put("USER_NAME", "李四");
		dealt.put("DEAL_TIME", "2024-05-01 09:00");
		dealt.put("DEAL_STATE", "已办");
		seed("collFlow", "ID", "f1", "WORKFLOW_ID", "w-c1", "FLOW_NAME", "提交申请", "FLOW_STATE", "办理完",
				"FLOW_SPLIT_TYPE", "", "FLOW_VO", Collections.singletonList(dealt));
		seed("collOpinion", "ID", "o1", "DOC_ID", "c1", "SIGN_TASK_NAME", "经理审批", "SIGN_USER_NAME", "王五",
				"SIGN_TIME", "2024-05-02 10:00", "SIGN_TYPE", "同意", "SIGN_OPIONION", "同意请假");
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
	public void startsOneFromATemplate() throws Exception {
		seed("collTemplate", "COLL_TEMTYPE_ID", "k1", "COLL_TEMTYPE_NAME", "人事",
				"COLL_TEMTYPE_ITEMLIST", Arrays.asList(template("T1", "请假", "frm"), template("T9", "旧流程", "doc")));
		StartHost.resetApp(); // logged in on this server, which holds the items seeded
		StartHost.grantPermissions();
		MainActivity home = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("zhangsan", "zs123456"));
		ContactsMailHost.app(home, "审批");
		CollborateAllListActivity all = ContactsMailHost.open(CollborateAllListActivity.class, ContactsMailHost.started());
		all.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		CollborateMainActivity main = Robolectric.buildActivity(CollborateMainActivity.class,
				shadowOf(all).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> rows(main) == 2));
		ListView lv = lv(main);
		lv.performItemClick(null, 2, 2);
		assertEquals("该审批不是表单格式,请从PC端新增", lastToast());
		lv.performItemClick(null, 1, 1);
		Intent addIntent = shadowOf(main).getNextStartedActivity();
		assertEquals("T1", addIntent.getStringExtra("DOCUMENT_TEM_TYPE"));

		CollborateAddActivity add = Robolectric.buildActivity(CollborateAddActivity.class, addIntent).setup().get();
		assertTrue(waitFor(() -> add.findViewById(R.id.tvtitle) != null
				&& "请假".equals(((TextView) add.findViewById(R.id.tvtitle)).getText().toString())));
		((EditText) add.findViewById(R.id.et_sign)).setText("本人申请");
		add.findViewById(R.id.btn_ok).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertNotNull(record("collaborate", "MODIFS", "本人申请"));

		// the item started is listed with its template's form type and opens to be handled
		ContactsMailHost.app(home, "审批");
		CollborateAllListActivity list = ContactsMailHost.open(CollborateAllListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(list) == 3));
		lv(list).getAdapter().getView(lv(list).getHeaderViewsCount(), null, lv(list)).performClick();
		CollborateDealActivity mine = Robolectric.buildActivity(CollborateDealActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		assertFalse(mine.isFinishing());
		assertEquals("T1", mine.getIntent().getStringExtra("docKind"));

		CollborateAddActivity noType = Robolectric.buildActivity(CollborateAddActivity.class).setup().get();
		assertTrue(noType.isFinishing());
		assertEquals("参数传递错误！", lastToast());
	}

	private static Map<String, Object> step(String code, String name) {
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		m.put("ACTIVITY_CODE", code);
		m.put("ACTIVITY_NAME", name);
		Map<String, Object> u = new java.util.LinkedHashMap<String, Object>();
		u.put("USER_ID", "1003");
		u.put("USER_NAME", "王五");
		m.put("USER_LIST", Collections.singletonList(u));
		return m;
	}

	private static Map<String, Object> template(String type, String name, String docType) {
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		m.put("DOCUMENT_TEM_TYPE", type);
		m.put("DOCUMENT_TEM_NAME", name);
		m.put("DOC_TYPE", docType);
		return m;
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
