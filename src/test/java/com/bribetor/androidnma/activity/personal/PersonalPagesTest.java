package com.bribetor.androidnma.activity.personal;

import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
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
import com.bribetor.zsyl.glb.R;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	public void footprintsAndLevelShowTheServersFigures() throws Exception {
		// a post from the colleague tab's "+" and a quick reply to 李四's mail from 邮件, then the side menu's personal page
		// and its 足迹, level and 成就 tabs
		MainActivity start = ContactsMailHost.login();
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

		start.findViewById(R.id.main_menu_personal_tv).performClick();
		PersonalMainActivity main = ContactsMailHost.open(PersonalMainActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> main.activityManager.getCurrentActivity() != null)); // its tabs come with its data
		main.findViewById(R.id.personal_tv_02).performClick();
		PersonalFootActivity foot = (PersonalFootActivity) main.activityManager.getCurrentActivity();
		TextView login = foot.findViewById(R.id.activity_personal_foot_login_tv);
		assertTrue(waitFor(() -> "1天".equals(login.getText().toString())));
		assertEquals("超过0位同事", ((TextView) foot.findViewById(R.id.activity_personal_foot_pass_tv)).getText().toString());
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
	}

	@Test
	public void mainPageClosesWhenTheServerIsDown() {
		OfficeServer.stop();
		PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		assertTrue(waitFor(main::isFinishing));
		assertEquals("获取数据失败!", SocialTestSupport.lastToast());
	}
}
