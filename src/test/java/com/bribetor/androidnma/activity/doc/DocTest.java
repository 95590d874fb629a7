package com.bribetor.androidnma.activity.doc;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.domain.ImagePriviewBean;
import com.bribetor.components.imagepreview.ImagePreviewActivity;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URL;
import java.util.List;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Official documents: to-do and done lists, handling (handlers, common opinion, submit), rollback, transfer, flow and opinions. */
@RunWith(RobolectricTestRunner.class)
public class DocTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		Cache.ls2.clear();
		Cache.conPersonSel.clear();
		Cache.conUnitSel.clear();
		DocTransmitSignActivity.mTransmitSignList = null;
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void listsToDoAndDoneAndOpensTheMatchingScreen() {
		DocListActivity noKind = Robolectric.buildActivity(DocListActivity.class).setup().get();
		assertTrue(noKind.isFinishing());
		assertEquals("参数传递错误!", lastToast());

		DocListActivity list = list(Constants.DOC_KIND_IN);
		assertTrue(waitFor(() -> rows(list) == 2));
		click(list, 1);
		Intent deal = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(DocDealActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("501", deal.getStringExtra("docId"));

		list.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(list) == 1));
		click(list, 1);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(DocViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(Constants.DOC_TYPE_SENDED, view.getStringExtra("docType"));
	}

	@Test
	public void handlesADocumentWithACommonOpinionAndTheNextHandlers() throws Exception {
		ContactsMailHost.login();
		DocDealActivity deal = openDeal();
		LinearLayout fields = deal.findViewById(R.id.layout_doc);
		assertEquals(2, fields.getChildCount());
		EditText idea = deal.findViewById(R.id.et_idea);
		deal.findViewById(R.id.btn_common_idea).performClick();
		ListView ideals = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		ideals.getAdapter().getView(0, null, ideals).findViewById(R.id.item_text).performClick();
		assertEquals("同意", idea.getText().toString());
		deal.refreshActivity(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)); // what the 手写签批 pad hands back

		deal.findViewById(R.id.btn_ok).performClick();
		Intent selIntent = shadowOf(deal).getNextStartedActivityForResult().intent;
		DocDealSelectActivity sel = Robolectric.buildActivity(DocDealSelectActivity.class, selIntent).setup().get();
		LinearLayout steps = sel.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> steps.getChildCount() == 2));
		sel.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择提交的办理环节!", lastToast());
		steps.getChildAt(0).findViewById(R.id.cb_activity).performClick();
		sel.findViewById(R.id.btn_save).performClick();
		assertEquals("请为【领导审批】环节选择执行人", lastToast());

		steps.getChildAt(0).findViewById(R.id.et_users).performClick();
		pickFirstUser(sel);
		assertEquals("王五,", ((EditText) steps.getChildAt(0).findViewById(R.id.et_users)).getText().toString());
		sel.findViewById(R.id.btn_save).performClick();
		assertTrue(sel.isFinishing());
		String docActivity = shadowOf(sel).getResultIntent().getStringExtra("docActivity");
		assertTrue(docActivity, docActivity.contains("\"id\":\"1003\"") && docActivity.contains("\"activityCode\":\"a2\""));

		shadowOf(deal).receiveResult(selIntent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
		assertTrue(waitFor(deal::isFinishing));
		assertEquals("公文提交成功！", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());

		// it leaves 张三's 待办 for 王五's, and is in his to-dos (not 张三's 502), whence he opens it and sees 张三's opinion first
		DocListActivity mine = list(Constants.DOC_KIND_IN);
		assertTrue(waitFor(() -> rows(mine) == 1));
		StartHost.resetApp();
		MainActivity wang = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("wangwu", "ww123456"));
		assertEquals(null, ContactsMailHost.openToDo(wang, "501", "502"));
		Intent fromToDo = ContactsMailHost.openToDo(wang, "501", "501");
		ContactsMailHost.app(wang, "收文");
		DocListActivity his = ContactsMailHost.open(DocListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(his) == 1));
		DocDealActivity hisDeal = ContactsMailHost.open(DocDealActivity.class, fromToDo);
		assertEquals("501", hisDeal.getIntent().getStringExtra("docId"));
		assertTrue(waitFor(() -> ((LinearLayout) hisDeal.findViewById(R.id.layout_doc)).getChildCount() == 2));
		LinearLayout signs = ContactsMailHost.rowsOf(hisDeal, R.id.btn_option, DocOptionActivity.class, 3);
		assertEquals("同意", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());
		assertEquals(View.VISIBLE, signs.getChildAt(0).findViewById(R.id.sign_options_iv).getVisibility());

		// 王五, the last handler, signs by hand only and picks 办结: it leaves his 已办 for his 已办结
		hisDeal.refreshActivity(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		hisDeal.findViewById(R.id.btn_ok).performClick();
		Intent endIntent = shadowOf(hisDeal).getNextStartedActivityForResult().intent;
		DocDealSelectActivity end = Robolectric.buildActivity(DocDealSelectActivity.class, endIntent).setup().get();
		LinearLayout endSteps = end.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> endSteps.getChildCount() == 2));
		endSteps.getChildAt(1).findViewById(R.id.cb_activity).performClick();
		end.findViewById(R.id.btn_save).performClick();
		shadowOf(hisDeal).receiveResult(endIntent, Activity.RESULT_OK, shadowOf(end).getResultIntent());
		assertTrue(waitFor(hisDeal::isFinishing));
		assertEquals("公文提交成功！", lastToast());
		his.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(his) == 2)); // the seeded 502 and 504
		his.findViewById(R.id.common_top_opt_panel_mid3_tv).performClick();
		assertTrue(waitFor(() -> rows(his) == 1));
		// its flow is each handling (李四's two seeded, 张三's, his), his last, at the step he handled, 领导审批, as is his handwritten opinion
		click(his, 1);
		DocViewActivity ended = Robolectric.buildActivity(DocViewActivity.class, shadowOf(his).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> ((LinearLayout) ended.findViewById(R.id.layout_doc)).getChildCount() == 2));
		LinearLayout flow = ContactsMailHost.rowsOf(ended, R.id.btn_flows, DocFlowsActivity.class, 4);
		String last = StartHost.visibleTexts(flow.getChildAt(0)).toString();
		assertTrue(last, last.contains("领导审批") && last.contains("王五"));
		LinearLayout endSigns = ContactsMailHost.rowsOf(ended, R.id.btn_option, DocOptionActivity.class, 4);
		List<String> wangs = StartHost.visibleTexts(endSigns.getChildAt(0));
		assertTrue(wangs.toString(), wangs.contains("王五") && wangs.contains("领导审批") && wangs.contains("手写意见"));
	}

	@Test
	public void rollsBackOnlyWithAStepAHandlerAndAReason() throws Exception {
		ContactsMailHost.login();
		DocDealActivity deal = openDeal();
		deal.findViewById(R.id.btn_rollback).performClick();
		Intent rbIntent = shadowOf(deal).getNextStartedActivityForResult().intent;
		DocRollbackActivity rb = Robolectric.buildActivity(DocRollbackActivity.class, rbIntent).setup().get();
		LinearLayout steps = rb.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> steps.getChildCount() == 1));
		assertEquals("部门审核", ((TextView) rb.findViewById(R.id.tv_name)).getText().toString());
		rb.findViewById(R.id.btn_rollback).performClick();
		assertEquals("请选择要回退的办理环节!", lastToast());

		steps.getChildAt(0).findViewById(R.id.et_users).performClick();
		pickFirstUser(rb);
		EditText reason = rb.findViewById(R.id.et_sign);
		rb.findViewById(R.id.btn_rollback).performClick();
		assertEquals("请填写回退意见！", reason.getError().toString());
		reason.setText("材料不全，请补充");
		rb.findViewById(R.id.btn_rollback).performClick();
		assertTrue(waitFor(rb::isFinishing));
		assertEquals("公文回退成功！", lastToast());

		shadowOf(deal).receiveResult(rbIntent, Activity.RESULT_OK, null);
		assertTrue(deal.isFinishing());
		// it leaves 张三's to-dos (502 stays) for 李四's, at 拟稿, with 张三's 回退 and its reason in its flow and opinions
		assertEquals(null, ContactsMailHost.openToDo(ContactsMailHost.relogin("zhangsan", "zs123456"), "502", "501"));
		DocDealActivity his = ContactsMailHost.open(DocDealActivity.class,
				ContactsMailHost.openToDo(ContactsMailHost.relogin("lisi", "ls123456"), "501", "501"));
		assertTrue(waitFor(() -> ((LinearLayout) his.findViewById(R.id.layout_doc)).getChildCount() == 2));
		assertEquals(View.GONE, his.findViewById(R.id.btn_rollback).getVisibility());
		LinearLayout flow = ContactsMailHost.rowsOf(his, R.id.btn_flows, DocFlowsActivity.class, 3);
		String back = StartHost.visibleTexts(flow.getChildAt(0)).toString();
		assertTrue(back, back.contains("部门审核") && back.contains("张三") && back.contains("回退"));
		LinearLayout signs = ContactsMailHost.rowsOf(his, R.id.btn_option, DocOptionActivity.class, 3);
		assertEquals("材料不全，请补充", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());
	}

	@Test
	public void signsATransferAndSendsItToTheChosenPerson() throws Exception {
		ContactsMailHost.login();
		DocDealActivity deal = openDeal();
		deal.findViewById(R.id.btn_transmit).performClick();
		Intent signIntent = shadowOf(deal).getNextStartedActivityForResult().intent;
		DocTransmitSignActivity sign = Robolectric.buildActivity(DocTransmitSignActivity.class, signIntent).setup().get();
		Spinner label = sign.findViewById(R.id.tv_label);
		assertEquals("审核意见", ((DocTransmitSignActivity.SignMsg) label.getAdapter().getItem(0)).msgName);
		sign.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入转办意见!", lastToast());
		((EditText) sign.findViewById(R.id.et_sign)).setText("请王五阅处");
		sign.findViewById(R.id.btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());

		shadowOf(deal).receiveResult(signIntent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
		ContactsMailHost.pick(deal, "1003", "王五");
		assertTrue(waitFor(deal::isFinishing));
		assertEquals("公文转办成功！", lastToast());
		// it leaves 张三's to-dos (502 stays) for 王五's, at the same step, with the 【转办】 text among its opinions
		assertEquals(null, ContactsMailHost.openToDo(ContactsMailHost.relogin("zhangsan", "zs123456"), "502", "501"));
		DocDealActivity his = ContactsMailHost.open(DocDealActivity.class,
				ContactsMailHost.openToDo(ContactsMailHost.relogin("wangwu", "ww123456"), "501", "501"));
		assertTrue(waitFor(() -> his.findViewById(R.id.btn_rollback).getVisibility() == View.VISIBLE));
		LinearLayout signs = ContactsMailHost.rowsOf(his, R.id.btn_option, DocOptionActivity.class, 3);
		assertEquals("【转办】请王五阅处", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());
	}

	@Test
	public void informsThePersonPickedWhoOnlyReadsIt() throws Exception {
		ContactsMailHost.login();
		DocDealActivity deal = openDeal();
		assertEquals(View.VISIBLE, deal.findViewById(R.id.btn_notify).getVisibility());
		deal.findViewById(R.id.btn_notify).performClick();
		ContactsMailHost.pick(deal, "1003", "王五");
		assertTrue(waitFor(() -> "知会成功！".equals(lastToast())));
		assertFalse(deal.isFinishing());

		// 张三 still has it to do; 王五 has it in his to-dos, which open it read-only
		assertTrue(ContactsMailHost.openToDo(ContactsMailHost.relogin("zhangsan", "zs123456"), "502", "501") != null);
		Intent read = ContactsMailHost.openToDo(ContactsMailHost.relogin("wangwu", "ww123456"), "501", "501");
		assertEquals(DocViewActivity.class.getName(), read.getComponent().getClassName());
		DocViewActivity view = ContactsMailHost.open(DocViewActivity.class, read);
		assertTrue(waitFor(() -> ((LinearLayout) view.findViewById(R.id.layout_doc)).getChildCount() == 2));
	}

	@Test
	public void showsTheFlowAndTheOpinionsOfADoneDocumentWithAHandwrittenOne() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login("lisi", "ls123456"), "收文");
		DocListActivity list = Robolectric.buildActivity(DocListActivity.class, ContactsMailHost.started()).setup().get();
		SocialTestSupport.settle();
		list.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick(); // 已办: the one 李四 drafted
		assertTrue(waitFor(() -> rows(list) == 1));
		click(list, 1);
		DocViewActivity view = Robolectric.buildActivity(DocViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> ((LinearLayout) view.findViewById(R.id.layout_doc)).getChildCount() == 2));
		assertFalse(view.findViewById(R.id.btn_ok).isShown());
		view.findViewById(R.id.btn_content).performClick();
		assertEquals("暂无正文", lastToast());

		view.findViewById(R.id.btn_flows).performClick();
		DocFlowsActivity flows = Robolectric.buildActivity(DocFlowsActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> ((LinearLayout) flows.findViewById(R.id.layout_doc)).getChildCount() == 2));
		view.findViewById(R.id.btn_option).performClick();
		DocOptionActivity options = Robolectric.buildActivity(DocOptionActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
		LinearLayout signs = options.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> signs.getChildCount() == 2));
		assertEquals("请审核", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());
		// the handwritten one shows its image, which the server keeps, and opens it in the preview
		signs.getChildAt(1).findViewById(R.id.sign_options_iv).performClick();
		Intent preview = shadowOf(options).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		String image = preview.<ImagePriviewBean>getParcelableArrayListExtra("imageList").get(0).getImageUrl();
		assertEquals(ConfigurationHelper.getPropertyByStr("server.url") + "/download?fileId=sign501", image);
		assertEquals("image/png", new URL(image).openConnection().getContentType());
		assertFalse(Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get().isFinishing());

		DocFlowsActivity noId = Robolectric.buildActivity(DocFlowsActivity.class).setup().get();
		assertTrue(noId.isFinishing());
	}

	/** The to-do list of incoming documents, then the first row, as the app opens a document to handle. */
	private static DocDealActivity openDeal() {
		DocListActivity list = list(Constants.DOC_KIND_IN);
		assertTrue(waitFor(() -> rows(list) == 2));
		click(list, 1);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		DocDealActivity deal = Robolectric.buildActivity(DocDealActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> ((LinearLayout) deal.findViewById(R.id.layout_doc)).getChildCount() == 2));
		return deal;
	}

	/** In the user picker the caller started: ticks the first person and saves back to the caller. */
	private static void pickFirstUser(Activity caller) {
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		DocSelectUserActivity users = Robolectric.buildActivity(DocSelectUserActivity.class, intent).setup().get();
		ListView lv = users.findViewById(R.id.doc_list);
		((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_state)).performClick();
		users.findViewById(R.id.btn_save).performClick();
		shadowOf(caller).receiveResult(intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
	}

	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView lv = findList(((ViewGroup) v).getChildAt(i));
				if (lv != null) {
					return lv;
				}
			}
		}
		return null;
	}

	private static DocListActivity list(String kind) {
		return Robolectric.buildActivity(DocListActivity.class, new Intent().putExtra("DOC_KIND", kind)).setup().get();
	}

	private static ListView lv(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
	}

	private static int rows(Activity a) {
		ListView lv = lv(a);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	private static void click(Activity a, int position) {
		lv(a).performItemClick(null, position, position);
	}
}
