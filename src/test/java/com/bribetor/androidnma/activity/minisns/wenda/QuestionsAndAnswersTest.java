package com.bribetor.androidnma.activity.minisns.wenda;

import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.MiniSnsActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.domain.WendaListInfo;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Questions and answers: ask, list, open a question, answer it, open an answer's comments. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsAndAnswersTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void askListOpenAndAnswer() throws Exception {
		// the colleague tab's 问答 tab, whose "+" asks a question
		MainActivity main = ContactsMailHost.login();
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		MiniSnsActivity mini = (MiniSnsActivity) main.getCurrentTab();
		((RadioGroup) mini.findViewById(R.id.contact_swith_rg)).check(R.id.minisns_swith_activity_rb);
		EventActivity list = (EventActivity) mini.activityManager.getCurrentActivity();
		ask(mini, "周报模板在哪里？", "找不到新的模板");
		ask(mini, "年假怎么申请？", "流程是什么");

		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		assertEquals("年假怎么申请？", ((WendaListInfo) lv.getAdapter().getItem(1)).getTitle());
		WendaListInfo older = (WendaListInfo) lv.getAdapter().getItem(2);

		// tapping the question text opens its detail
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.content_ll).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(older.getWendaId(), open.getStringExtra("wendaId"));
		WendaDetailActivity detail = Robolectric.buildActivity(WendaDetailActivity.class, open).setup().get();
		TextView title = detail.findViewById(R.id.wenda_detail_title_tv);
		assertTrue(waitFor(() -> "周报模板在哪里？".equals(title.getText().toString())));
		TextView focus = detail.findViewById(R.id.wenda_detail_focus_tv);
		focus.performClick();
		assertTrue(waitFor(() -> "已关注".equals(focus.getText().toString())));

		detail.findViewById(R.id.wenda_detail_answer_btn).performClick();
		ShadowActivity.IntentForResult answerIntent = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(older.getWendaId(), answerIntent.intent.getStringExtra("wendaId"));
		AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, answerIntent.intent).setup().get();
		((EditText) answer.findViewById(R.id.content_et)).setText("在共享盘的模板目录");
		answer.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(answer::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());

		shadowOf(detail).receiveResult(answerIntent.intent, Activity.RESULT_OK, null);
		ListView answers = detail.findViewById(R.id.wenda_detail_answer_lv);
		assertTrue(waitFor(() -> answers.getAdapter().getCount() == 1));
		View row = answers.getAdapter().getView(0, null, answers);
		assertEquals("在共享盘的模板目录", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("张三", ((TextView) row.findViewById(R.id.user_name_tv)).getText().toString());
		row.findViewById(R.id.praise_iv).performClick();
		assertTrue(waitFor(() -> "1".equals(((TextView) answers.getAdapter().getView(0, null, answers)
				.findViewById(R.id.praise_num_tv)).getText().toString())));

		// opened again from the list, the question counts its answer and the answer its praise
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.content_ll).performClick();
		WendaDetailActivity again = ContactsMailHost.open(WendaDetailActivity.class, ContactsMailHost.started());
		ListView againAnswers = again.findViewById(R.id.wenda_detail_answer_lv);
		assertTrue(waitFor(() -> againAnswers.getAdapter().getCount() == 1));
		assertEquals("1个回答", ((TextView) again.findViewById(R.id.wenda_detail_answer_num_tv)).getText().toString());
		assertEquals("已关注", ((TextView) again.findViewById(R.id.wenda_detail_focus_tv)).getText().toString());
		assertEquals("1", ((TextView) againAnswers.getAdapter().getView(0, null, againAnswers)
				.findViewById(R.id.praise_num_tv)).getText().toString());

		// the comment icon of an answer opens its comment page on that answer
		row.findViewById(R.id.comment_iv).performClick();
		Intent comments = shadowOf(detail).getNextStartedActivityForResult().intent;
		WendaDetItemActivity item = Robolectric.buildActivity(WendaDetItemActivity.class, comments).setup().get();
		assertTrue(waitFor(() -> "在共享盘的模板目录".equals(
				((TextView) item.findViewById(R.id.answers_content)).getText().toString())));

		// 张三's follow is his own: 李四 sees the question unfollowed
		StartHost.resetApp();
		MainActivity lisi = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("lisi", "ls123456"));
		((RadioGroup) lisi.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		MiniSnsActivity hisMini = (MiniSnsActivity) lisi.getCurrentTab();
		((RadioGroup) hisMini.findViewById(R.id.contact_swith_rg)).check(R.id.minisns_swith_activity_rb);
		ListView hisList = ((PullToRefreshListView) hisMini.activityManager.getCurrentActivity()
				.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> hisList.getAdapter() != null && hisList.getAdapter().getCount() == 3));
		hisList.getAdapter().getView(2, null, hisList).findViewById(R.id.content_ll).performClick();
		WendaDetailActivity his = ContactsMailHost.open(WendaDetailActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> "周报模板在哪里？".equals(((TextView) his.findViewById(R.id.wenda_detail_title_tv)).getText().toString())));
		assertEquals("关注", ((TextView) his.findViewById(R.id.wenda_detail_focus_tv)).getText().toString());
		// once 李四 follows it, his 我的关注 lists it, and his 我的提问 none
		his.findViewById(R.id.wenda_detail_focus_tv).performClick();
		assertTrue(waitFor(() -> "已关注".equals(((TextView) his.findViewById(R.id.wenda_detail_focus_tv)).getText().toString())));
		Activity hisTab = hisMini.activityManager.getCurrentActivity();
		hisTab.findViewById(R.id.workmate_head_choice_concern_tv).performClick();
		assertTrue(waitFor(() -> hisList.getAdapter().getCount() == 2));
		assertEquals("周报模板在哪里？", ((WendaListInfo) hisList.getAdapter().getItem(1)).getTitle());
		hisTab.findViewById(R.id.workmate_head_choice_add_tv).performClick();
		assertTrue(waitFor(() -> hisList.getAdapter().getCount() == 1));
	}

	@Test
	public void questionWithoutTitleOrTextIsRefused() {
		PublishWendaActivity publish = Robolectric.buildActivity(PublishWendaActivity.class).setup().get();
		((EditText) publish.findViewById(R.id.content_et)).setText("只有内容");
		publish.findViewById(R.id.submit_btn).performClick();
		settle();
		assertFalse(publish.isFinishing());
		assertEquals("标题不能为空", SocialTestSupport.lastToast());

		((EditText) publish.findViewById(R.id.title)).setText("只有标题");
		((EditText) publish.findViewById(R.id.content_et)).setText("");
		publish.findViewById(R.id.submit_btn).performClick();
		settle();
		assertFalse(publish.isFinishing());
		assertEquals("请输入内容 或 选择图片!", SocialTestSupport.lastToast());
	}

	@Test
	public void leavingTheAnswerScreenKeepsTheGalleryPhotosPicked() throws Exception {
		File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "answer.jpg");
		picked.getParentFile().mkdirs();
		assertTrue(picked.createNewFile() || picked.isFile());
		ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("wendaId", "q1")).setup();
		AnswerActivity answer = controller.get();
		answer.photoWall();
		Intent wall = shadowOf(answer).getNextStartedActivityForResult().intent;
		shadowOf(answer).receiveResult(wall, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picked.getPath()))));
		controller.pause().stop().destroy();
		assertTrue("the user's own photo is still on the device", picked.isFile());
	}

	@Test
	public void aFailedPullLetsTheListBePulledAgain() {
		EventActivity list = (EventActivity) SocialTestSupport.minisnsTab(R.id.minisns_swith_activity_rb);
		PullToRefreshListView ptr = list.findViewById(R.id.pull_to_refresh_listview);
		settle();
		OfficeServer.stop();
		ptr.setRefreshing();
		assertTrue(waitFor(() -> "获取数据失败!".equals(SocialTestSupport.lastToast())));
		assertFalse(ptr.isRefreshing());
	}

	@Test
	public void theQuestionsTabStopsScrollingAndClosesWithNoPictureViewsKept() {
		ContactsMailHost.records("quesansw").add(ContactsMailHost.record("QUESANSW_ID", "q1", "ID", "q1", "QUESANSW_TITLE", "打印机在哪",
				"QUESANSW_CONTENT", "三楼的打印机", "CREATE_USER_ID", "1002", "CREATE_USER_NAME", "李四"));
		EventActivity list = (EventActivity) SocialTestSupport.minisnsTab(R.id.minisns_swith_activity_rb);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2)); // header + 1
		EventActivity.mNewsPicViewMap.put("a.png", new ImageView(list));
		SocialTestSupport.scrollStops(lv);
		((MiniSnsActivity) list.getParent()).activityManager.dispatchDestroy(true);
		assertTrue(EventActivity.mNewsPicViewMap.isEmpty());
	}

	private static void ask(MiniSnsActivity mini, String title, String text) {
		mini.findViewById(R.id.top_opt_tv).performClick();
		PublishWendaActivity publish = ContactsMailHost.open(PublishWendaActivity.class, ContactsMailHost.started());
		((EditText) publish.findViewById(R.id.title)).setText(title);
		((EditText) publish.findViewById(R.id.content_et)).setText(text);
		publish.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(publish::isFinishing));
	}
}
