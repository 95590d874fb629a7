package com.bribetor.androidnma.activity.sys;

import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.poll;
import static com.bribetor.androidnma.activity.ContactsMailHost.records;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static com.bribetor.androidnma.activity.ContactsMailHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bribetor.androidnma.activity.LoginActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.zsyl.glb.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pages around the login: changing the first password, finding a lost one, customer service. */
@RunWith(RobolectricTestRunner.class)
public class SysPagesTest {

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

	private static LoginActivity loginScreen() {
		LoginActivity login = StartHost.launchLogin(new Intent(Intent.ACTION_MAIN)).get();
		StartHost.advance(2000);
		login.findViewById(R.id.guide_slip).performClick();
		return login;
	}

	@Test
	public void theFirstPasswordMustBeChangedToAValidNewOne() {
		Map<String, Object> lisi = records("user").stream().filter(u -> "lisi".equals(u.get("LOGIN_NAME"))).findFirst().get();
		lisi.put("PASSWORD", "easywork888");
		Intent first = StartHost.loginAs("lisi", "easywork888");
		assertEquals(UpdateInitPwdActivity.class.getName(), first.getComponent().getClassName());
		UpdateInitPwdActivity change = open(UpdateInitPwdActivity.class, first);
		change.findViewById(R.id.sys_update_init_pwd_next_btn).performClick(); // an account name, not a phone: no code step
		assertEquals(View.VISIBLE, change.findViewById(R.id.sys_update_init_pwd_third_ll).getVisibility());

		EditText pwd = (EditText) change.findViewById(R.id.sys_update_init_pwd_third_new_pwd);
		EditText again = (EditText) change.findViewById(R.id.sys_update_init_pwd_third_validate_pwd);
		pwd.setText("12345");
		again.setText("12345");
		change.findViewById(R.id.sys_update_init_pwd_next_btn).performClick(); // too short
		pwd.setText("Ls2026new");
		again.setText("Ls2026neu");
		change.findViewById(R.id.sys_update_init_pwd_next_btn).performClick(); // not the same
		pwd.setText("easywork888");
		again.setText("easywork888");
		change.findViewById(R.id.sys_update_init_pwd_next_btn).performClick();
		assertEquals("新密码不能为easywork888", toast());
		StartHost.advance(500);
		assertFalse(change.isFinishing());
		assertEquals("easywork888", lisi.get("PASSWORD"));

		pwd.setText("Ls2026new");
		again.setText("Ls2026new");
		change.findViewById(R.id.sys_update_init_pwd_next_btn).performClick();
		poll(change::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals("Ls2026new", lisi.get("PASSWORD"));
	}

	@Test
	public void aLostPasswordIsReplacedByADynamicOneSentToTheRightPhone() {
		loginScreen().findViewById(R.id.find_password).performClick();
		FindPasswordActivity find = open(FindPasswordActivity.class, started());
		View send = find.findViewById(R.id.sys_find_password_submit_btn);
		send.performClick();
		assertEquals("请输入手机号码！", toast());
		EditText phone = (EditText) find.findViewById(R.id.sys_find_password_account_et);
		phone.setText("1380000");
		send.performClick();
		assertEquals("请输入正确的手机号码！", toast());
		phone.setText("13800000001");
		send.performClick();
		poll(find::isFinishing);
		assertEquals("动态密码已发送至您的手机，请使用动态密码登录！", toast());
	}

	@Test
	public void customerServiceOpensTheSavedAddressOrSaysThereIsNone() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.call_service).performClick();
		open(CustomServiceOnlineActivity.class, started());
		assertEquals("暂未开通在线客服！", toast());

		RuntimeEnvironment.getApplication().getSharedPreferences("NMA_SETTING", Context.MODE_PRIVATE).edit()
				.putString("cust_service_online", "http://127.0.0.1:18080/service").commit();
		login.findViewById(R.id.call_service).performClick();
		CustomServiceOnlineActivity service = open(CustomServiceOnlineActivity.class, started());
		WebView page = (WebView) service.findViewById(R.id.sys_custom_service_online_wv);
		assertEquals("http://127.0.0.1:18080/service", shadowOf(page).getLastLoadedUrl());
		assertTrue(!service.isFinishing());
	}
}
