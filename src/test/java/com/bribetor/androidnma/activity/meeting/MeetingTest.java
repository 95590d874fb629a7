package com.bribetor.androidnma.activity.meeting;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.answer;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.crouton;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.picked;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.pickFromPopup;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.popupList;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.rows;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.tapRow;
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

import java.time.LocalDate;
import java.util.Map;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Meetings: apply for one with people, room and time from the week list, find it there, view it and answer it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

	private final String tomorrow = LocalDate.now().plusDays(1).toString();

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void appliesFromTheListFindsItViewsAndAnswersIt() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "会议");
		MeetingListActivity list = ContactsMailHost.open(MeetingListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> list.findViewById(R.id.listview_nodata).getVisibility() == View.VISIBLE));
		list.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		Intent toApply = shadowOf(list).getNextStartedActivityForResult().intent;

		MeetingApplyActivity apply = Robolectric.buildActivity(MeetingApplyActivity.class, toApply).setup().get();
		fill(apply, "季度总结会", 1, "09:00", "10:00");
		assertEquals("二号会议室", text(apply, R.id.meeting_choose_text));
		apply.findViewById(R.id.meeting_jion_btn).performClick();
		picked("1002", "李四", "13800000002", "1003", "王五", "13800000003");
		answer(apply, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> "李四,王五".equals(text(apply, R.id.meeting_jion_names))));
		((EditText) apply.findViewById(R.id.meeting_host)).setText("张三");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertTrue(waitFor(apply::isFinishing));
		assertEquals("申请会议成功!", lastToast());
		Intent result = shadowOf(apply).getResultIntent();
		assertEquals(tomorrow, result.getStringExtra("isDate"));

		shadowOf(list).receiveResult(toApply, Activity.RESULT_OK, result);
		assertTrue(waitFor(() -> rows(list) == 1));
		tapRow(list, 0);
		MeetingViewActivity view = Robolectric
				.buildActivity(MeetingViewActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(waitFor(() -> "季度总结会".equals(text(view, R.id.meeting_view_theme))));
		assertEquals("李四,王五", text(view, R.id.meeting_view_joiner));
		assertEquals("09:00:00  ~  10:00:00", text(view, R.id.meeting_view_time));
		assertEquals("二号会议室", text(view, R.id.meeting_view_room));

		// 张三 made it and may edit it; not invited, he is not asked to answer
		assertEquals(View.VISIBLE, view.findViewById(R.id.meeting_view_edit_tv).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.meeting_view_joined_tv).getVisibility());

		// 李四 is invited: the list marks it, the page asks him and he declines with a reason
		MeetingListActivity his = listAs("lisi", "ls123456", 1);
		assertEquals(View.VISIBLE, row(his).findViewById(R.id.meeting_list_item_meet_join).getVisibility());
		tapRow(his, 0);
		MeetingViewActivity asked = ContactsMailHost.open(MeetingViewActivity.class, shadowOf(his).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> "季度总结会".equals(text(asked, R.id.meeting_view_theme))));
		assertEquals(View.GONE, asked.findViewById(R.id.meeting_view_edit_tv).getVisibility());
		asked.findViewById(R.id.meeting_view_unjoin_tv).performClick();
		assertEquals("请输入不参加的理由", crouton(asked, R.id.meeting_view_unjoin_et_fl));
		((EditText) asked.findViewById(R.id.meeting_view_unjoin_et)).setText("出差");
		asked.findViewById(R.id.meeting_view_unjoin_tv).performClick();
		assertEquals(View.GONE, asked.findViewById(R.id.meeting_view_unjoin_ll).getVisibility());
		assertTrue(waitFor(() -> ContactsMailHost.records("meetingAnswer").size() == 1));

		// 王五 is still asked, and sees 李四's answer
		MeetingListActivity wangwu = listAs("wangwu", "ww123456", 1);
		tapRow(wangwu, 0);
		MeetingViewActivity other = ContactsMailHost.open(MeetingViewActivity.class, shadowOf(wangwu).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> "李四(出差)".equals(text(other, R.id.meeting_view_unjoin))));
		assertEquals(View.VISIBLE, other.findViewById(R.id.meeting_view_joined_tv).getVisibility());
		other.findViewById(R.id.meeting_view_joined_tv).performClick();
		assertTrue(waitFor(() -> ContactsMailHost.records("meetingAnswer").size() == 2));

		// 李四, opening it again, is no longer asked and sees 王五 attending
		MeetingListActivity again = listAs("lisi", "ls123456", 1);
		tapRow(again, 0);
		MeetingViewActivity reopened = ContactsMailHost.open(MeetingViewActivity.class,
				shadowOf(again).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> "王五".equals(text(reopened, R.id.meeting_view_joined))));
		assertEquals(View.GONE, reopened.findViewById(R.id.meeting_view_joined_tv).getVisibility());

		// 赵六, neither its maker nor invited, finds it under 全部会议 but not under 我的会议
		MeetingListActivity zhaoliu = listAs("zhaoliu", "zl123456", 0);
		SocialTestSupport.settle();
		assertEquals(0, rows(zhaoliu));
		zhaoliu.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(zhaoliu) == 1));
	}

	/** Logs in as the user, opens 会议 from the apps tab (我的会议) and picks tomorrow in its week, once it lists so many. */
	private MeetingListActivity listAs(String account, String password, int count) {
		StartHost.resetApp();
		ContactsMailHost.app(Robolectric.buildActivity(MainActivity.class, StartHost.loginAs(account, password)).setup().get(), "会议");
		MeetingListActivity list = ContactsMailHost.open(MeetingListActivity.class, ContactsMailHost.started());
		int[] days = {R.id.meeting_list_monday_layout, R.id.meeting_list_tuesday_layout, R.id.meeting_list_wednesday_layout,
				R.id.meeting_list_thursday_layout, R.id.meeting_list_friday_layout, R.id.meeting_list_saturday_layout,
				R.id.meeting_list_sunday_layout};
		assertTrue(waitFor(() -> list.findViewById(days[6]).getTag() != null));
		for (int d : days) {
			if (tomorrow.equals(((Map<?, ?>) list.findViewById(d).getTag()).get("date"))) {
				list.findViewById(d).performClick();
			}
		}
		assertTrue(waitFor(() -> rows(list) == count));
		return list;
	}

	private static View row(MeetingListActivity list) {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
	}

	@Test
	public void refusesAMeetingWithoutThemeRoomOrPeopleOrEndingBeforeItStarts() {
		MeetingApplyActivity apply = Robolectric.buildActivity(MeetingApplyActivity.class).setup().get();
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("会议主题不能为空!", crouton(apply, R.id.meeting_title_fl));
		((EditText) apply.findViewById(R.id.meeting_title)).setText("<b>会</b>");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("请不要输入非法字符!", crouton(apply, R.id.meeting_title_fl));
		((EditText) apply.findViewById(R.id.meeting_title)).setText("周例会");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("请选择会议室!", crouton(apply, R.id.meeting_choose_text_fl));

		fill(apply, "周例会", 0, "10:00", "09:00");
		assertEquals("结束时间不能早于开始时间！", crouton(apply, R.id.meeting_start_time_fl));
		((TextView) apply.findViewById(R.id.meeting_end_time)).setText("11:00");
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("会议参加人不能为空！", crouton(apply, R.id.meeting_jion_names_fl));

		((TextView) apply.findViewById(R.id.meeting_date_start_text)).setText(LocalDate.now().minusDays(1).toString());
		apply.findViewById(R.id.meeting_submit).performClick();
		assertEquals("会议开始日期不能早于今天!", crouton(apply, R.id.meeting_date_start_text_fl));
	}

	@Test
	public void editingAMeetingShowsItsExternalDepartment() {
		ContactsMailHost.records("meeting").add(ContactsMailHost.record("MEETING_ID", "m1", "MEET_TITLE", "周例会",
				"OTHER_MEET_STAFF_IDS", "刘一", "MEET_ORGANISATION", "市卫生局"));
		MeetingApplyActivity edit = Robolectric.buildActivity(MeetingApplyActivity.class,
				new Intent().putExtra("meetingId", "m1").putExtra("bIfEdit", true)).setup().get();
		assertTrue(waitFor(() -> "周例会".equals(text(edit, R.id.meeting_title))));
		assertEquals("刘一", text(edit, R.id.other_meeting_jion_names));
		assertEquals("市卫生局", text(edit, R.id.meeting_org));
	}

	/** Types the theme, picks room {@code room} of the seed rooms and sets tomorrow from start to end, then submits. */
	private void fill(MeetingApplyActivity apply, String theme, int room, String start, String end) {
		((EditText) apply.findViewById(R.id.meeting_title)).setText(theme);
		assertTrue(waitFor(() -> {
			apply.findViewById(R.id.meeting_choose_btn).performClick();
			return popupList().getAdapter().getCount() == 2;
		}));
		pickFromPopup(room);
		((TextView) apply.findViewById(R.id.meeting_date_start_text)).setText(tomorrow);
		((TextView) apply.findViewById(R.id.meeting_start_time)).setText(start);
		((TextView) apply.findViewById(R.id.meeting_end_time)).setText(end);
		apply.findViewById(R.id.meeting_submit).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
