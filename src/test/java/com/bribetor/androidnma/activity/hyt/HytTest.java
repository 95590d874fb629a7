package com.bribetor.androidnma.activity.hyt;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.crouton;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.pickFromPopup;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.rows;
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

import java.util.List;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.zsyl.glb.R;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Conference calls (会易通): the main page, booking one with a host and members, its view and state, the free kind. */
@RunWith(RobolectricTestRunner.class)
public class HytTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void booksACallFromTheAppsTabViewsItListsItAndEndsIt() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login("wangwu", "ww123456"), "会议通"); // 王五's unit has the group's 会易通
		Intent toMain = ContactsMailHost.started();
		assertEquals(HytMainActivity.class.getName(), toMain.getComponent().getClassName());
		HytMainActivity main = ContactsMailHost.open(HytMainActivity.class, toMain);
		main.findViewById(R.id.hyt_start).performClick();
		HytApplyActivity apply = Robolectric
				.buildActivity(HytApplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> "100".equals(text(apply, R.id.meeting_acount))));

		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("会议主题不能为空!", crouton(apply, R.id.meeting_title_fl));
		((EditText) apply.findViewById(R.id.meeting_title)).setText("项目周会");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("请选择主持人！", lastToast());
		((EditText) apply.findViewById(R.id.meeting_host_et)).setText("张三(1380000001)");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("主持人号码格式不正确!", lastToast());
		((EditText) apply.findViewById(R.id.meeting_host_et)).setText("张三(13800000001)");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("请选择会议参加人！", lastToast());

		typeMembers(apply, "13800000001，13800000002");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("参会人号码与主持人号码不能重复！", lastToast());
		removeFirstMember(apply);
		apply.findViewById(R.id.meeting_submit).performClick();
		assertTrue(waitFor(apply::isFinishing));

		Intent toView = shadowOf(apply).getNextStartedActivity();
		assertEquals("1", toView.getStringExtra("meetingState"));
		HytViewActivity view = Robolectric.buildActivity(HytViewActivity.class, toView).setup().get();
		assertTrue(waitFor(() -> "项目周会".equals(text(view, R.id.meetingpass_view_title))));
		assertEquals(View.VISIBLE, view.findViewById(R.id.meetingpass_end).getVisibility());
		assertTrue(StartHost.visibleTexts(view.findViewById(R.id.meetingpass_joiner_list_ll)).contains("13800000002"));
		// no one waits to be added, so that list takes no height
		assertEquals(0, view.findViewById(R.id.meetingpass_view_person_listview).getLayoutParams().height);

		main.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		HytListActivity list = Robolectric
				.buildActivity(HytListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> rows(list) == 1));

		view.findViewById(R.id.meetingpass_end).performClick();
		assertTrue(waitFor(view::isFinishing));
		assertEquals("结束会议成功!", lastToast());
	}

	@Test
	public void booksAFreeCallThatStartsNotYetBegun() {
		HytMainActivity main = Robolectric.buildActivity(HytMainActivity.class).setup().get();
		main.findViewById(R.id.hyt_free_use_iv).performClick();
		FreeHytListActivity list = Robolectric
				.buildActivity(FreeHytListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		list.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		FreeHytApplyActivity apply = Robolectric.buildActivity(FreeHytApplyActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(waitFor(() -> "250".equals(text(apply, R.id.meeting_acount)))); // minutes: balance 100 / 0.4
		((EditText) apply.findViewById(R.id.meeting_title)).setText("试用会议");
		((EditText) apply.findViewById(R.id.meeting_host_et)).setText("13800000001");
		typeMembers(apply, "13800000002,13800000003");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertTrue(waitFor(apply::isFinishing));

		Intent toView = shadowOf(apply).getNextStartedActivity();
		assertEquals("0", toView.getStringExtra("meetingState"));
		FreeHytViewActivity view = Robolectric.buildActivity(FreeHytViewActivity.class, toView).setup().get();
		assertTrue(waitFor(() -> "试用会议".equals(text(view, R.id.meetingpass_view_title))));
		assertEquals(View.GONE, view.findViewById(R.id.meetingpass_end).getVisibility());
		List<String> members = StartHost.visibleTexts(view.findViewById(R.id.meetingpass_joiner_list_ll));
		assertTrue(members.toString(), members.contains("13800000002") && members.contains("13800000003"));
	}

	@Test
	public void theFeeNoteKeepsTheHostOfAFreeCall() {
		FreeHytApplyActivity apply = Robolectric.buildActivity(FreeHytApplyActivity.class).setup().get();
		((EditText) apply.findViewById(R.id.meeting_host_et)).setText("13800000001");
		apply.findViewById(R.id.meeting_fee_tips_btn).performClick();
		assertEquals("13800000001", text(apply, R.id.meeting_host_et));
	}

	/** Picks 手动输入 from the members popup and types the numbers into the input screen. */
	private static void typeMembers(Activity apply, String numbers) {
		apply.findViewById(R.id.meeting_jion_btn).performClick();
		pickFromPopup(0);
		typeNumbers(apply, numbers);
	}

	private static void removeFirstMember(Activity apply) {
		ListView members = apply.findViewById(R.id.meetingpass_person_listview);
		members.getAdapter().getView(0, null, members).findViewById(R.id.list_item_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_left_btn).performClick();
		assertEquals(1, members.getAdapter().getCount());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
