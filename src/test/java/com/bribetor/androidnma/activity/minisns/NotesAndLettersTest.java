package com.bribetor.androidnma.activity.minisns;

import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.poll;
import static com.bribetor.androidnma.activity.ContactsMailHost.records;
import static com.bribetor.androidnma.activity.ContactsMailHost.row;
import static com.bribetor.androidnma.activity.ContactsMailHost.rows;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.minisns.say.SayActivity;
import com.bribetor.androidnma.activity.minisns.say.SayPublishActivity;
import com.bribetor.androidnma.activity.minisns.siyu.MinisnsHelpActivity;
import com.bribetor.androidnma.activity.minisns.siyu.SiyuAddActivity;
import com.bribetor.androidnma.activity.minisns.siyu.SiyuViewActivity;
import com.bribetor.androidnma.activity.minisns.wenda.WendaDetailActivity;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.concurrent.atomic.AtomicInteger;

import officeserver.OfficeServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Short notes (calls), private letters and the colleague-message list. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndLettersTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void lettersAreWrittenListedLikedReadAndAnswered() throws Exception {
		MinisnsHelpActivity list = helpTab(ContactsMailHost.login());
		writeLetter(list, "第一封私语");
		writeLetter(list, "第二封私语");
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3)); // header + 2
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.minisns_report_iv).performClick(); // 喜欢
		settle();
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SiyuViewActivity.class.getName(), open.getComponent().getClassName());

		SiyuViewActivity view = Robolectric.buildActivity(SiyuViewActivity.class, open).setup().get();
		ListView answers = ((PullToRefreshListView) view.findViewById(R.id.minisns_siyu_view_lv)).getRefreshableView();
		assertTrue(waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 2)); // header + letter
		View top = answers.getAdapter().getView(1, null, answers);
		assertEquals("第一封私语", ((TextView) top.findViewById(R.id.minisns_siyu_top_item_content_tv)).getText().toString());
		assertEquals(R.mipmap.community_report_p, liked(top.findViewById(R.id.minisns_siyu_top_item_report_iv)));

		((EditText) view.findViewById(R.id.minisns_siyu_view_comment_et)).setText("收到");
		view.findViewById(R.id.minisns_siyu_view_comment_btn).performClick();
		assertTrue(waitFor(() -> answers.getAdapter().getCount() == 3));

		// 李四 sees the answer counted, and not 张三's 喜欢
		StartHost.resetApp();
		ListView his = ((PullToRefreshListView) helpTab(ContactsMailHost.open(MainActivity.class,
				StartHost.loginAs("lisi", "ls123456"))).findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> his.getAdapter() != null && his.getAdapter().getCount() == 3));
		View first = his.getAdapter().getView(2, null, his);
		assertEquals("1", ((TextView) first.findViewById(R.id.minisns_comment_num_tv)).getText().toString());
		assertEquals(R.mipmap.community_report_n, liked(first.findViewById(R.id.minisns_report_iv)));
		// opened again, the letter shows its answer
		his.performItemClick(first, 2, 2);
		ListView hisAnswers = ((PullToRefreshListView) open(SiyuViewActivity.class, started()).findViewById(R.id.minisns_siyu_view_lv))
				.getRefreshableView();
		assertTrue(waitFor(() -> hisAnswers.getAdapter() != null && hisAnswers.getAdapter().getCount() == 3));
	}

	private static ListView callList(MiniSnsActivity mini) {
		return ((PullToRefreshListView) mini.activityManager.getCurrentActivity().findViewById(R.id.pull_to_refresh_listview))
				.getRefreshableView();
	}

	/** A call's row: its text, to whom, and 已读/未读 as its colour shows. */
	private static String call(ListView calls, int i) {
		View row = calls.getAdapter().getView(i, null, calls);
		TextView title = row.findViewById(R.id.title_tv);
		int c = title.getCurrentTextColor();
		return title.getText() + " " + ((TextView) row.findViewById(R.id.mine_say_objects_visible_tv)).getText() + " "
				+ (c == title.getResources().getColor(R.color.list_title) ? "未读"
						: c == title.getResources().getColor(R.color.list_content) ? "已读" : "");
	}

	/** The colleague tab's 私语 tab. */
	private static MinisnsHelpActivity helpTab(MainActivity main) {
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		MiniSnsActivity mini = (MiniSnsActivity) main.getCurrentTab();
		((RadioGroup) mini.findViewById(R.id.contact_swith_rg)).check(R.id.minisns_swith_help_rb);
		return (MinisnsHelpActivity) mini.activityManager.getCurrentActivity();
	}

	private static int liked(View icon) {
		return shadowOf(icon.getBackground()).getCreatedFromResId();
	}

	@Test
	public void callsAreListed() {
		MinisnsClient client = new MinisnsClient();
		AtomicInteger saved = new AtomicInteger();
		for (String text : new String[] { "下午三点开会", "请提交周报" }) {
			AsyncHttpclient.post("/resources/megephone/add", client.submitCall(text, "", "1002,", "0"),
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int status, Header[] headers, String body) {
							saved.incrementAndGet();
						}

						@Override
						public void onFailure(int status, Header[] headers, String body, Throwable t) {
						}
					}, true);
			assertTrue(waitFor(() -> saved.get() > 0));
			saved.set(0);
		}
		SayActivity say = (SayActivity) SocialTestSupport.minisnsTab(R.id.minisns_switch_say_rb);
		ListView lv = ((PullToRefreshListView) say.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		View newest = lv.getAdapter().getView(1, null, lv);
		assertEquals("请提交周报", ((TextView) newest.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void theCallsTabStopsScrollingAndClosesWithNothingLeftBehind() {
		records("megephone").add(ContactsMailHost.record("MEGEPHONE_ID", "m1", "ID", "m1", "CONTENT", "请回电", "USERIDS", "1001",
				"CREATE_USER_ID", "1002", "CREATE_USER_NAME", "李四"));
		SayActivity say = (SayActivity) SocialTestSupport.minisnsTab(R.id.minisns_switch_say_rb);
		ListView lv = ((PullToRefreshListView) say.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2)); // header + 1
		SayActivity.mNewsPicViewMap.put("a.png", new ImageView(say));
		SocialTestSupport.scrollStops(lv);
		((MiniSnsActivity) say.getParent()).activityManager.dispatchDestroy(true);
		assertTrue(SayActivity.mNewsPicViewMap.isEmpty());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.bribetor.REFRESH_MINISNS_SAY")));
	}

	@Test
	public void theLettersTabStopsScrollingAndClosesWithNoPictureViewsKept() {
		records("whisper").add(ContactsMailHost.record("WHISPER_ID", "w1", "ID", "w1", "CONTENT", "你好", "CREATE_USER_ID", "1002",
				"CREATE_USER_NAME", "李四"));
		MinisnsHelpActivity help = (MinisnsHelpActivity) SocialTestSupport.minisnsTab(R.id.minisns_swith_help_rb);
		ListView lv = ((PullToRefreshListView) help.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2)); // header + 1
		MinisnsHelpActivity.mNewsPicViewMap.put("a.png", new ImageView(help));
		SocialTestSupport.scrollStops(lv);
		((MiniSnsActivity) help.getParent()).activityManager.dispatchDestroy(true);
		assertTrue(MinisnsHelpActivity.mNewsPicViewMap.isEmpty());
	}

	@Test
	public void emptyLetterAndCallWithoutReceiversAreRefused() {
		SiyuAddActivity add = Robolectric.buildActivity(SiyuAddActivity.class).setup().get();
		((EditText) add.findViewById(R.id.content_et)).setText("   ");
		add.findViewById(R.id.submit_btn).performClick();
		settle();
		assertFalse(add.isFinishing());
		assertEquals("请输入内容! ", SocialTestSupport.lastToast());

		SayPublishActivity say = Robolectric.buildActivity(SayPublishActivity.class).setup().get();
		((EditText) say.findViewById(R.id.say_content_et)).setText("全体注意");
		say.findViewById(R.id.submit_btn).performClick();
		settle();
		assertFalse(say.isFinishing());
	}

	@Test
	public void aCallIsPublishedFromTheTabToThePickedDepartment() throws Exception {
		MainActivity main = ContactsMailHost.login();
		ContactsMailHost.syncContacts(main);
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		MiniSnsActivity mini = (MiniSnsActivity) main.getCurrentTab();
		((RadioGroup) mini.findViewById(R.id.contact_swith_rg)).check(R.id.minisns_switch_say_rb);
		mini.findViewById(R.id.top_opt_tv).performClick();
		SayPublishActivity say = open(SayPublishActivity.class, started());
		((EditText) say.findViewById(R.id.say_content_et)).setText("全体注意");
		say.findViewById(R.id.say_send_receiver).performClick();
		Intent pick = started();
		ConDeptSelActivity picker = open(ConDeptSelActivity.class, pick);
		ListView list = (ListView) picker.findViewById(R.id.list);
		poll(() -> rows(list).size() == 3);
		row(list, 2).findViewById(R.id.con_dept_dept_sel_checkbox).performClick(); // 业务部: 王五, 赵六
		picker.findViewById(R.id.con_dept_sel_finish).performClick();
		shadowOf(say).receiveResult(pick, shadowOf(picker).getResultCode(), null);
		EditText to = say.findViewById(R.id.say_send_receiver);
		assertTrue(waitFor(() -> "王五,赵六".equals(to.getText().toString())));
		say.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(say::isFinishing));
		assertEquals("1003,1004", records("megephone").get(0).get("USERIDS"));

		// 李四 calls 张三 after 张三 opened the tab (which marks every call read): unread, beside his own call
		ListView calls = callList(mini);
		assertTrue(waitFor(() -> calls.getAdapter().getCount() == 2)); // the list the publishing refreshed
		records("megephone").add(0, ContactsMailHost.record("MEGEPHONE_ID", "m2", "ID", "m2", "CONTENT", "请回电", "USERIDS", "1001",
				"CREATE_USER_ID", "1002", "CREATE_USER_NAME", "李四"));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_SAY"));
		assertTrue(waitFor(() -> calls.getAdapter().getCount() == 3));
		assertEquals("请回电 @ 张三 未读", call(calls, 1));
		assertEquals("全体注意 @ 王五,赵六 已读", call(calls, 2));

		// 王五 sees the call to him, not 李四's to 张三, and opening the tab marks it read for him
		StartHost.resetApp();
		MainActivity wangwu = open(MainActivity.class, StartHost.loginAs("wangwu", "ww123456"));
		((RadioGroup) wangwu.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		MiniSnsActivity hisMini = (MiniSnsActivity) wangwu.getCurrentTab();
		((RadioGroup) hisMini.findViewById(R.id.contact_swith_rg)).check(R.id.minisns_switch_say_rb);
		ListView his = callList(hisMini);
		assertTrue(waitFor(() -> his.getAdapter().getCount() == 2));
		settle();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_SAY"));
		assertTrue(waitFor(() -> call(his, 1).equals("全体注意 @ 王五,赵六 已读")));
		assertEquals(2, his.getAdapter().getCount());
	}

	@Test
	public void severalColleagueMessagesOpenTheirDetails() {
		String json = "[{\"USER_NAME\":\"李四\",\"OPER_TYPE\":\"0\",\"MSG_CONTENTS\":\"评论了你\",\"MAIN_TYPE\":\"0\",\"BIZ_ID\":\"7\","
				+ "\"OPER_TIME\":\"刚刚\",\"MAIN_CONTENT\":\"动态\",\"USER_ID\":\"1002\"},"
				+ "{\"USER_NAME\":\"王五\",\"OPER_TYPE\":\"0\",\"MSG_CONTENTS\":\"回答了你\",\"MAIN_TYPE\":\"1\",\"BIZ_ID\":\"9\","
				+ "\"OPER_TIME\":\"刚刚\",\"MAIN_CONTENT\":\"问题\",\"USER_ID\":\"1003\"}]";
		WorkmateMsgListActivity msgs = Robolectric.buildActivity(WorkmateMsgListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WorkmateMsgListActivity.class).putExtra("json", json))
				.setup().get();
		ListView lv = ((PullToRefreshListView) msgs.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertEquals(3, lv.getAdapter().getCount());
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.workmate_msg_list_item_ll).performClick();
		Intent open = shadowOf(msgs).getNextStartedActivity();
		assertEquals(WendaDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9", open.getStringExtra("wendaId"));
		assertFalse(msgs.isFinishing());
	}

	/** The tab's "+" writes a letter. */
	private static void writeLetter(MinisnsHelpActivity tab, String text) {
		tab.getParent().findViewById(R.id.top_opt_tv).performClick();
		SiyuAddActivity add = open(SiyuAddActivity.class, started());
		((EditText) add.findViewById(R.id.content_et)).setText(text);
		add.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(add::isFinishing));
	}
}
