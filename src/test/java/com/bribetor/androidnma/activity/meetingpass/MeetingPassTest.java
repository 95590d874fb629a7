package com.bribetor.androidnma.activity.meetingpass;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.crouton;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.rows;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.tapRow;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.typeNumbers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Meeting passes (会议通): apply for one with passwords and members from the list, find it and view it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPassTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void appliesWithPasswordsAndMembersThenListsAndViewsIt() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "会议通");
		MeetingPassListActivity list = ContactsMailHost.open(MeetingPassListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> list.findViewById(R.id.listview_nodata).getVisibility() == View.VISIBLE));
		list.findViewById(R.id.common_top_panel_right_btn).performClick();
		Intent toApply = shadowOf(list).getNextStartedActivityForResult().intent;
		MeetingPassApplyActivity apply = Robolectric.buildActivity(MeetingPassApplyActivity.class, toApply).setup().get();

		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("会议主题不能为空!", crouton(apply, R.id.meeting_title_fl));
		set(apply, R.id.meeting_title, "部门例会");
		set(apply, R.id.host_password, "123");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("密码必须为6位数字!", crouton(apply, R.id.host_password_fl));
		set(apply, R.id.host_password, "123456");
		set(apply, R.id.meeting_password, "123456");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("主持人密码和参会密码不能相同!", crouton(apply, R.id.meeting_password_fl));
		set(apply, R.id.meeting_password, "654321");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("会议参加人数不能少于两个！", lastToast()); // the host alone
		apply.findViewById(R.id.meeting_Recording_false_cb).performClick(); // 主持人不入会
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("请选择会议参加人！", lastToast());
		apply.findViewById(R.id.meeting_Recording_true_cb).performClick();

		apply.onContextItemSelected(new RoboMenuItem(1)); // 手动输入
		typeNumbers(apply, "13800000002");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertTrue(waitFor(apply::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

		shadowOf(list).receiveResult(toApply, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> rows(list) == 1));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertEquals("13800000002,13800000001(张三)等2人", // the members, the host among them
				((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.meeting_user)).getText().toString());
		tapRow(list, 0);
		MeetingPassViewActivity view = Robolectric.buildActivity(MeetingPassViewActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(waitFor(() -> "部门例会".equals(text(view, R.id.meetingpass_view_title))));
		assertEquals("654321", text(view, R.id.meetingpass_view_password));
		assertTrue(StartHost.visibleTexts(view.findViewById(R.id.meetingpass_joiner_list_ll)).contains("13800000002"));
		assertEquals(View.VISIBLE, view.findViewById(R.id.meetingpass_end).getVisibility());

		// 李四, a member by his phone, lists it; 赵六, not one, does not
		MeetingPassListActivity lisi = listAs("lisi", "ls123456");
		assertTrue(waitFor(() -> rows(lisi) == 1));
		MeetingPassListActivity his = listAs("zhaoliu", "zl123456");
		SocialTestSupport.settle();
		assertEquals(0, rows(his));
	}

	@Test
	public void aPassItsCreatorDoesNotJoinIsListedToHimAndOnceEndedAsEnded() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "会议通");
		MeetingPassListActivity list = ContactsMailHost.open(MeetingPassListActivity.class, ContactsMailHost.started());
		list.findViewById(R.id.common_top_panel_right_btn).performClick();
		Intent toApply = shadowOf(list).getNextStartedActivityForResult().intent;
		MeetingPassApplyActivity apply = Robolectric.buildActivity(MeetingPassApplyActivity.class, toApply).setup().get();
		set(apply, R.id.meeting_title, "部门例会");
		set(apply, R.id.host_password, "123456");
		set(apply, R.id.meeting_password, "654321");
		apply.findViewById(R.id.meeting_Recording_false_cb).performClick(); // 主持人不入会
		apply.onContextItemSelected(new RoboMenuItem(1));
		typeNumbers(apply, "13800000002,13800000003");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertTrue(waitFor(apply::isFinishing));
		shadowOf(list).receiveResult(toApply, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> rows(list) == 1));
		tapRow(list, 0);
		MeetingPassViewActivity view = ContactsMailHost.open(MeetingPassViewActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
		view.findViewById(R.id.meetingpass_end).performClick(); // 结束会议
		assertTrue(waitFor(view::isFinishing));
		// 李四, a member, has it no longer 进行中 but 已结束
		MeetingPassListActivity his = listAs("lisi", "ls123456");
		SocialTestSupport.settle();
		assertEquals(0, rows(his));
		his.findViewById(R.id.btn_done).performClick();
		assertTrue(waitFor(() -> rows(his) == 1));
	}

	private static MeetingPassListActivity listAs(String account, String password) {
		StartHost.resetApp();
		ContactsMailHost.app(ContactsMailHost.open(MainActivity.class, StartHost.loginAs(account, password)), "会议通");
		return ContactsMailHost.open(MeetingPassListActivity.class, ContactsMailHost.started());
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
