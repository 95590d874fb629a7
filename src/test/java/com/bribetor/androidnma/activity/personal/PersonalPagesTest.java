package com.bribetor.androidnma.activity.personal;

import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.activity.mail.MailListActivity;
import com.bribetor.androidnma.activity.mail.MailRapidReplyActivity;
import com.bribetor.androidnma.activity.mail.MailViewActivity;
import com.bribetor.androidnma.activity.minisns.PublishActivity;
import com.bribetor.util.Cache;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Personal pages: the main page with its tabs, footprints, level and medals, and the main page's failure path. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void mainPageShowsTheUserAndSwitchesTabs() {
		PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		TextView name = main.findViewById(R.id.personal_user_name_tv);
		assertTrue(waitFor(() -> "张三".equals(name.getText().toString())));
		assertEquals("Lv1", ((Button) main.findViewById(R.id.personal_user_level_iv)).getText().toString());

		TabHost tabs = main.findViewById(R.id.personaltabhost);
		main.findViewById(R.id.personal_tv_02).performClick();
		assertEquals("per_foot", tabs.getCurrentTabTag());
		main.findViewById(R.id.personal_tv_03).performClick();
		assertEquals("per_level", tabs.getCurrentTabTag());
	}

	@Test
	public void theNewsTabStopsScrollingAndClosesWithNothingLeftBehind() {
		ContactsMailHost.records("dailySign").add(ContactsMailHost.record("SIGN_ID", "s1", "ID", "s1", "SIGN_CONTENT", "早上好",
				"SIGN_IMAG_NO", "1", "CREATE_USER_ID", "1001", "CREATE_USER_NAME", "张三", "CREATE_TIME", "2026-12-07 08:00:00"));
		PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.activityManager.getCurrentActivity() instanceof PersonalNewsActivity));
		PersonalNewsActivity news = (PersonalNewsActivity) main.activityManager.getCurrentActivity();
		ListView lv = ((PullToRefreshListView) news.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2)); // header + 1
		PersonalNewsActivity.mNewsPicViewMap.put("a.png", new ImageView(news));
		SocialTestSupport.scrollStops(lv);
		main.activityManager.dispatchDestroy(true);
		assertTrue(PersonalNewsActivity.mNewsPicViewMap.isEmpty());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.bribetor.REFRESH_MINISNS_COLLEAGUE")));
	}

	@Test
	public void tabsArePausedResumedAndClosedWithTheMainPage() {
		ActivityController<PersonalMainActivity> page = Robolectric.buildActivity(PersonalMainActivity.class).setup();
		assertTrue(waitFor(() -> page.get().activityManager.getCurrentActivity() != null));
		StartHost.pauseResumeAndClose(page, page.get().activityManager.getCurrentActivity());
	}

	@Test
	public void aCropThatReturnsNoPictureKeepsTheSavedAvatar() throws Exception {
		PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.activityManager.getCurrentActivity() != null)); // the avatar's folder comes with the data
		File avatar = new File(FileHelper.HEADER_PATH, Cache.SID + ".png");
		Files.write(avatar.toPath(), new byte[] { 1, 2, 3 });
		main.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtras(new Bundle())); // the crop's answer, no bitmap in it
		assertEquals(3, avatar.length());
	}

	@Test
	public void footprintsAndLevelShowTheServersFigures() throws Exception {
		// a post from the colleague tab's "+" and a quick reply to 李四's mail from 邮件, then the side menu's personal page
		// and its 足迹, level and 成就 tabs
		MainActivity start = ContactsMailHost.login();
		// 张三 also logged in the day before this login (as the stand-in dated it, whenever midnight falls);
		// 李四 signed in two days running, and once before
		LocalDate today = LocalDate.parse(String.valueOf(ContactsMailHost.records("login").get(0).get("CREATE_TIME")).substring(0, 10));
		String day = today.minusDays(1) + " 08:00:00", before = today.minusDays(2) + " 08:00:00";
		ContactsMailHost.records("login").add(ContactsMailHost.record("CREATE_USER_ID", "1001", "CREATE_TIME", day));
		for (String d : new String[] { day, before, today.minusDays(5) + " 08:00:00" }) {
			ContactsMailHost.records("dailySign").add(ContactsMailHost.record("CREATE_USER_ID", "1002", "CREATE_TIME", d));
		}
		((RadioGroup) start.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		start.getCurrentTab().findViewById(R.id.top_opt_tv).performClick();
		PublishActivity publish = ContactsMailHost.open(PublishActivity.class, ContactsMailHost.started());
		((EditText) publish.findViewById(R.id.content_et)).setText("新年好");
		publish.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(publish::isFinishing));
		ContactsMailHost.app(start, "邮件");
		ListView box = ContactsMailHost.open(MailListActivity.class, ContactsMailHost.started()).findViewById(R.id.pull_to_refresh_listview);
		ContactsMailHost.poll(() -> ContactsMailHost.rows(box).toString().contains("年终总结初稿请审阅"));
		box.performItemClick(ContactsMailHost.row(box, 1), 1, 1);
		StartHost.idle();
		MailViewActivity mail = ContactsMailHost.open(MailViewActivity.class, ContactsMailHost.started());
		ContactsMailHost.poll(() -> StartHost.visibleTexts(mail.getWindow().getDecorView()).contains("快速回复 李四"));
		mail.findViewById(R.id.mail_view_bottom_reply_ll).performClick();
		MailRapidReplyActivity reply = ContactsMailHost.open(MailRapidReplyActivity.class, ContactsMailHost.started());
		((EditText) reply.findViewById(R.id.mail_rapid_reply_content_et)).setText("收到");
		reply.findViewById(R.id.mail_rapid_reply_send_btn).performClick();
		assertTrue(waitFor(reply::isFinishing));

		PersonalMainActivity main = personal(start);
		PersonalFootActivity foot = (PersonalFootActivity) main.activityManager.getCurrentActivity();
		assertEquals("2天 最长连续0天 超过1位同事", figures(foot)); // 赵六's total is lower
		assertEquals("1", ((TextView) foot.findViewById(R.id.activity_personal_foot_workmate_dynamic_tv)).getText().toString());
		assertEquals("1", ((TextView) foot.findViewById(R.id.activity_personal_foot_mail_send_tv)).getText().toString());
		assertEquals("2次", ((TextView) foot.findViewById(R.id.activity_personal_foot_msg_tv)).getText().toString());

		main.findViewById(R.id.personal_tv_03).performClick();
		PersonalLevelActivity level = (PersonalLevelActivity) main.activityManager.getCurrentActivity();
		TextView title = level.findViewById(R.id.level_user_title);
		assertTrue(waitFor(() -> "主任".equals(title.getText().toString())));
		assertEquals("Lv2", ((TextView) level.findViewById(R.id.level_end)).getText().toString());

		main.findViewById(R.id.personal_tv_04).performClick(); // 成就: the mail medal lit, not the sign-in one
		PersonalGradeActivity grade = (PersonalGradeActivity) main.activityManager.getCurrentActivity();
		TextView mailMedal = grade.findViewById(R.id.grade_mail);
		assertTrue(waitFor(() -> shadowOf(mailMedal.getBackground()).getCreatedFromResId() == R.mipmap.mail_light));
		assertEquals(R.mipmap.attendance_nolight, shadowOf(grade.findViewById(R.id.grade_attendance).getBackground()).getCreatedFromResId());

		StartHost.resetApp(); // 李四's own figures: more done than 张三 and 赵六
		PersonalMainActivity his = personal(ContactsMailHost.open(MainActivity.class, StartHost.loginAs("lisi", "ls123456")));
		assertEquals("1天 最长连续2天 超过2位同事", figures((PersonalFootActivity) his.activityManager.getCurrentActivity()));
	}

	/** The side menu's personal page on its 足迹 tab, once that has its data. */
	private static PersonalMainActivity personal(MainActivity start) {
		start.findViewById(R.id.main_menu_personal_tv).performClick();
		PersonalMainActivity main = ContactsMailHost.open(PersonalMainActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> main.activityManager.getCurrentActivity() != null)); // its tabs come with its data
		main.findViewById(R.id.personal_tv_02).performClick();
		PersonalFootActivity foot = (PersonalFootActivity) main.activityManager.getCurrentActivity();
		assertTrue(waitFor(() -> ((TextView) foot.findViewById(R.id.activity_personal_foot_pass_tv)).getText().toString().startsWith("超过")));
		return main;
	}

	/** 足迹's login days, longest sign-in run and colleagues passed. */
	private static String figures(PersonalFootActivity foot) {
		return ((TextView) foot.findViewById(R.id.activity_personal_foot_login_tv)).getText() + " "
				+ ((TextView) foot.findViewById(R.id.activity_personal_foot_max_login_tv)).getText() + " "
				+ ((TextView) foot.findViewById(R.id.activity_personal_foot_pass_tv)).getText();
	}

	@Test
	public void mainPageClosesWhenTheServerIsDown() {
		OfficeServer.stop();
		PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		assertTrue(waitFor(main::isFinishing));
		assertEquals("获取数据失败!", SocialTestSupport.lastToast());
	}
}
