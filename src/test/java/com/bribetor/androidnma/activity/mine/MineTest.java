package com.bribetor.androidnma.activity.mine;

import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.records;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.MiniSnsActivity;
import com.bribetor.androidnma.activity.minisns.ColleagueDetailActivity;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Mine: change password, feedback, daily sign-in, personal signature, service line, settings, about and help. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private static final String SERVER = ConfigurationHelper.getPropertyByStr("server.url");

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void passwordChangeChecksItsFieldsAndTheOldPassword() {
		ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		assertEquals("原密码不能为空!", submitPassword(a, "", "abc12345", "abc12345", R.id.mine_change_pwd_original_pwd_fl));
		assertEquals("密码格式不正确，必须是6-14位数字、字母或特殊字符的组合!",
				submitPassword(a, "zs123456", "12", "12", R.id.mine_change_pwd_new_pwd_fl));
		assertEquals("新密码和确认密码不一致!", submitPassword(a, "zs123456", "abc12345", "abc99999", R.id.mine_change_pwd_confirm_pwd_fl));
		assertEquals("", ((EditText) a.findViewById(R.id.mine_change_pwd_confirm_pwd_et)).getText().toString());

		submitPassword(a, "wrong999", "abc12345", "abc12345", 0);
		assertTrue(waitFor(() -> "原密码不正确".equals(SocialTestSupport.lastToast())));
		assertFalse(a.isFinishing());

		submitPassword(a, "zs123456", "abc12345", "abc12345", 0);
		assertTrue(waitFor(a::isFinishing));
		assertEquals("密码修改成功!", SocialTestSupport.lastToast());
	}

	@Test
	public void feedbackNeedsATitleAndPlainTextThenIsSent() {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText title = a.findViewById(R.id.mine_feedback_title_et);
		EditText content = a.findViewById(R.id.mine_feedback_content_et);
		content.setText("列表加载慢");
		a.findViewById(R.id.mine_feedback_submit_btn).performClick();
		assertEquals("请您输入反馈标题!", crouton(a, R.id.mine_feedback_title_fl));

		title.setText("<b>建议</b>");
		a.findViewById(R.id.mine_feedback_submit_btn).performClick();
		assertEquals("请不要输入非法字符!", crouton(a, R.id.mine_feedback_title_fl));

		title.setText("关于同事圈");
		a.findViewById(R.id.mine_feedback_submit_btn).performClick();
		assertTrue(waitFor(a::isFinishing));
		assertEquals("意见反馈成功!", SocialTestSupport.lastToast());
	}

	@Test
	public void dailySignSavesTheMoodOffersTheLotteryAndShowsItToWhoSigned() throws Exception {
		MainActivity main = ContactsMailHost.login();
		main.findViewById(R.id.main_menu_sign_tv).performClick();
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, ContactsMailHost.started()).setup().get();
		sign.findViewById(R.id.sign_cell_03_ll).performClick();
		((EditText) sign.findViewById(R.id.sign_et)).setText("今天不错");
		sign.findViewById(R.id.sign_ok_btn).performClick();
		// the server answers the sign-in with its lottery page
		assertTrue(waitFor(() -> "1".equals(Cache.IS_SIGN)));
		ShadowActivity.IntentForResult lottery = shadowOf(sign).getNextStartedActivityForResult();
		SignLotteryActivity draw = Robolectric.buildActivity(SignLotteryActivity.class, lottery.intent).setup().get();
		assertEquals(SERVER + "/download?fileId=lottery", shadowOf((WebView) draw.findViewById(R.id.sign_lottery_wb)).getLastLoadedUrl());
		draw.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(sign).receiveResult(lottery.intent, shadowOf(draw).getResultCode(), null);
		assertTrue(sign.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		assertEquals("3.png", Cache.SIGN_IMG_URL);
		assertEquals("1", Cache.IS_SIGN);

		SignedActivity signed = Robolectric.buildActivity(SignedActivity.class).setup().get();
		assertEquals("今天不错", ((TextView) signed.findViewById(R.id.signed_content_tv)).getText().toString());

		// the colleague tab opens on its 签到 list, which shows the sign
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		ListView signs = ((PullToRefreshListView) ((MiniSnsActivity) main.getCurrentTab()).activityManager.getCurrentActivity()
				.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> ContactsMailHost.rows(signs).toString().contains("今天不错")));
		assertTrue(ContactsMailHost.rows(signs).toString(), ContactsMailHost.rows(signs).toString().contains("张三"));
		assertEquals("drawable://" + R.mipmap.sign_3, ContactsMailHost.row(signs, signs.getAdapter().getCount() - 1)
				.findViewById(R.id.mine_news_user_mood_iv).getTag()); // the face picked
		// tapping its text opens its detail, with the name and the text
		ContactsMailHost.row(signs, signs.getAdapter().getCount() - 1).findViewById(R.id.mine_news_user_talk_tv).performClick();
		ColleagueDetailActivity detail = open(ColleagueDetailActivity.class, started());
		assertTrue(waitFor(() -> "今天不错".equals(((TextView) detail.findViewById(R.id.mine_news_user_talk_tv)).getText().toString())));
		assertEquals("张三", ((TextView) detail.findViewById(R.id.mine_news_user_name_tv)).getText().toString());
	}

	@Test
	public void lotteryLeftBeforeItsPageLoadsShowsNoLoadingDialog() {
		Cache.ACTIVITY_URL = SERVER + "/download?fileId=lottery";
		SignLotteryActivity draw = Robolectric.buildActivity(SignLotteryActivity.class).setup().get();
		draw.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sideMenuSavesTheSignatureAndCallsTheServiceLine() throws Exception {
		MainActivity main = ContactsMailHost.login();
		main.findViewById(R.id.main_menu_info_tv).performClick();
		PersonInfoActivity info = open(PersonInfoActivity.class, started());
		info.findViewById(R.id.mine_person_infor_sign_ll).performClick();
		Dialog sign = ShadowDialog.getLatestDialog();
		((EditText) sign.findViewById(R.id.mine_person_infor_modify_sign_et)).setText("认真工作");
		sign.findViewById(R.id.mine_person_infor_modify_submit).performClick();
		assertTrue(waitFor(() -> "保存签名成功!".equals(SocialTestSupport.lastToast())));
		assertEquals("认真工作", records("user").stream().filter(u -> "1001".equals(u.get("USER_ID"))).findFirst().get().get("SIGNATURE"));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		main.findViewById(R.id.main_menu_service_tv).performClick();
		ServiceOnlineActivity service = open(ServiceOnlineActivity.class, started());
		service.findViewById(R.id.mine_service_online_support_phone_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_del_dialog_left_tv).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void settingsKeepThePushSwitchAndOpenAboutWhichFindsNoNewerVersionAndHelp() throws Exception {
		ContactsMailHost.login().findViewById(R.id.main_menu_setting_tv).performClick();
		SettingActivity a = open(SettingActivity.class, started());
		CheckBox push = a.findViewById(R.id.mine_setting_push_set_cb);
		assertTrue(push.isChecked());
		push.performClick();
		settle();
		assertEquals("0", a.getSharedPreferences("NMA_SETTING", Context.MODE_PRIVATE).getString("PUSH_SET", null));

		a.findViewById(R.id.mine_setting_about_ll).performClick();
		Intent about = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingAboutActivity.class.getName(), about.getComponent().getClassName());
		SettingAboutActivity aboutActivity = Robolectric.buildActivity(SettingAboutActivity.class, about).setup().get();
		assertFalse(((TextView) aboutActivity.findViewById(R.id.mine_app_version_tv)).getText().toString().isEmpty());
		aboutActivity.findViewById(R.id.mine_about_version_update_ll).performClick();
		assertTrue(waitFor(() -> "已经是最新版本!".equals(SocialTestSupport.lastToast())));
		aboutActivity.findViewById(R.id.mine_about_help_and_feedback_ll).performClick();
		HelpActivity help = open(HelpActivity.class, started());
		assertEquals("帮助", ((TextView) help.findViewById(R.id.common_top_opt_panel_mid1_tv)).getText().toString());
		assertEquals(SERVER + "/download?fileId=help", shadowOf((WebView) help.findViewById(R.id.wvhelp)).getLastLoadedUrl());
		help.findViewById(R.id.common_top_opt_panel_back_tv).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void theSideMenusPagesShowWhatTheServerOffers() throws Exception {
		MainActivity main = ContactsMailHost.login();
		main.findViewById(R.id.main_menu_doing_tv).performClick(); // 我在做什么: the running campaign's page
		MineDoingActivity doing = Robolectric.buildActivity(MineDoingActivity.class, ContactsMailHost.started()).setup().get();
		assertEquals(SERVER + "/download?fileId=act", shadowOf((WebView) doing.findViewById(R.id.activity_wv)).getLastLoadedUrl());

		main.findViewById(R.id.main_menu_service_tv).performClick(); // 在线服务 → 在线客服
		ServiceOnlineActivity service = Robolectric.buildActivity(ServiceOnlineActivity.class, ContactsMailHost.started()).setup().get();
		service.findViewById(R.id.mine_service_online_support_person_ll).performClick();
		ServiceOnlineWebviewActivity person = Robolectric.buildActivity(ServiceOnlineWebviewActivity.class, ContactsMailHost.started())
				.setup().get();
		assertEquals(SERVER + "/download?fileId=service", shadowOf((WebView) person.findViewById(R.id.service_online_wv)).getLastLoadedUrl());

		main.findViewById(R.id.main_menu_website_tv).performClick(); // 单位网址: the unit's sites, each opened in place
		UnitWebsiteActivity sites = Robolectric.buildActivity(UnitWebsiteActivity.class, ContactsMailHost.started()).setup().get();
		ListView list = ((PullToRefreshListView) sites.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> ContactsMailHost.rows(list).contains("办事指南")));
		list.performItemClick(null, 2, 1);
		Intent site = ContactsMailHost.started();
		assertEquals(UnitWebsiteViewActivity.class.getName(), site.getComponent().getClassName());
		assertEquals(SERVER + "/download?fileId=guide", site.getStringExtra("url")); // a page this server serves, which the site view loads
		try (java.io.InputStream page = new java.net.URL(site.getStringExtra("url")).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h3>办事指南</h3>"));
		}
		// the site opens under its name, and back closes it
		UnitWebsiteViewActivity view = open(UnitWebsiteViewActivity.class, site);
		assertEquals("办事指南", ((TextView) view.findViewById(R.id.common_top_panel_middle_tv)).getText().toString());
		view.findViewById(R.id.common_top_panel_left_btn).performClick();
		assertTrue(view.isFinishing());
	}

	@Test
	public void qrLoginWithoutItsCodeCloses() {
		QRScanLoginSubmitActivity a = Robolectric.buildActivity(QRScanLoginSubmitActivity.class).setup().get();
		assertTrue(a.isFinishing());
		assertEquals("参数传递错误!", SocialTestSupport.lastToast());
	}

	/** Fills the three fields, taps submit and returns the tip shown over the field group (or ""). */
	private static String submitPassword(ChangePasswordActivity a, String old, String pwd, String confirm, int group) {
		((EditText) a.findViewById(R.id.mine_change_pwd_original_pwd_et)).setText(old);
		((EditText) a.findViewById(R.id.mine_change_pwd_new_pwd_et)).setText(pwd);
		((EditText) a.findViewById(R.id.mine_change_pwd_confirm_pwd_et)).setText(confirm);
		a.findViewById(R.id.mine_change_pwd_submit_btn).performClick();
		return group == 0 ? "" : crouton(a, group);
	}

	/** The tip bar that the app's Crouton puts at the top of the field group. */
	private static String crouton(Activity a, int group) {
		ViewGroup g = a.findViewById(group);
		Object first = g.getChildAt(0);
		return first instanceof TextView && !(first instanceof EditText) ? ((TextView) first).getText().toString() : "";
	}
}
