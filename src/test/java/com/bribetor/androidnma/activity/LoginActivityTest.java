package com.bribetor.androidnma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.zsyl.glb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in through the launcher screen against the office-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		StartHost.resetApp();
		StartHost.startServer();
		StartHost.grantPermissions();
	}

	@After
	public void tearDown() {
		StartHost.stopServer();
	}

	/** Launches the login screen and gets past the splash and the first-run guide to the form. */
	private LoginActivity openForm() {
		LoginActivity login = StartHost.launchLogin(new Intent(Intent.ACTION_MAIN)).get();
		StartHost.advance(2000);
		login.findViewById(R.id.guide_slip).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_form_ll).getVisibility());
		return login;
	}

	private static void type(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.login_account_et)).setText(account);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
	}

	@Test
	public void seededUserLogsInAndLandsOnMain() {
		LoginActivity login = openForm();
		type(login, "zhangsan", "zs123456");
		login.findViewById(R.id.login_login_btn).performClick();

		Intent main = StartHost.awaitStarted(login, 10000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1001", Cache.SID);
		assertEquals("张三", Cache.USER_NAME);
		assertEquals("1001", SharedPreferenceHelper.getParams(login, "NMA_SETTING", "sid"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyAccountAndWrongPasswordAreRefused() {
		LoginActivity login = openForm();
		type(login, " ", "zs123456");
		login.findViewById(R.id.login_login_btn).performClick();
		StartHost.idle();
		assertTrue(StartHost.visibleTexts(login.findViewById(R.id.login_account_ll)).contains("登录账号不能为空!"));

		type(login, "zhangsan", "");
		login.findViewById(R.id.login_login_btn).performClick();
		StartHost.idle();
		assertTrue(StartHost.visibleTexts(login.findViewById(R.id.login_password_ll)).contains("登录密码不能为空!"));

		type(login, "zhangsan", "wrong");
		login.findViewById(R.id.login_login_btn).performClick();
		StartHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_tv);
		assertEquals("用户名或密码错误!", toast.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", Cache.SID);
		assertTrue(login.findViewById(R.id.login_login_btn).isEnabled());
	}

	@Test
	public void screenOpenedAfterARestartReadsTheSavedLogin() {
		LoginActivity login = openForm();
		type(login, "zhangsan", "zs123456");
		login.findViewById(R.id.login_login_btn).performClick();
		StartHost.awaitStarted(login, 10000);

		// the process was gone: nothing of the login is left in memory
		Cache.SID = "";
		Cache.USER_ACCOUNT = "";
		Cache.USER_NAME = "";
		Robolectric.buildActivity(CommonFunctionTipsActivity.class).create();
		assertEquals("1001", Cache.SID);
		assertEquals("zhangsan", Cache.USER_ACCOUNT);
		assertEquals("张三", Cache.USER_NAME);
	}

	@Test
	public void rememberedLoginSignsInAgainByItself() {
		LoginActivity login = openForm();
		type(login, "zhangsan", "zs123456");
		login.findViewById(R.id.login_auto_login_cb).performClick();
		assertTrue(((CheckBox) login.findViewById(R.id.login_rember_pwd_cb)).isChecked());
		login.findViewById(R.id.login_login_btn).performClick();
		StartHost.awaitStarted(login, 10000);

		Cache.SID = "";
		LoginActivity again = StartHost.launchLogin(new Intent(Intent.ACTION_MAIN)).get();
		assertEquals("zhangsan", ((EditText) again.findViewById(R.id.login_account_et)).getText().toString());
		assertEquals("zs123456", ((EditText) again.findViewById(R.id.login_password_et)).getText().toString());
		Intent main = StartHost.awaitStarted(again, 10000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1001", Cache.SID);
	}

	@Test
	public void organisationWithOnlyABackgroundStillOpensTheForm() {
		SharedPreferenceHelper.saveParams(RuntimeEnvironment.getApplication(), "NMA_SETTING", "ORG_ID", "100");
		SharedPreferenceHelper.saveParams(RuntimeEnvironment.getApplication(), "NMA_SETTING", Constants.ORG_BG_URL, "bg.png");
		openForm();
	}
}
