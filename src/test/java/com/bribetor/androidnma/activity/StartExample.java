package com.bribetor.androidnma.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.zsyl.glb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program here: the office-server stand-in, then the launcher activity (LoginActivity) under
 * Robolectric, printing what the screen shows at each step up to the main screen's tabs. Run with
 * {@code mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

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

	@Test
	public void start() {
		ActivityController<LoginActivity> login = StartHost.launchLogin(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		show("启动", login.get().getWindow().getDecorView());
		StartHost.advance(2000);
		show("引导页", login.get().getWindow().getDecorView());
		login.get().findViewById(R.id.guide_slip).performClick();
		show("登录", login.get().getWindow().getDecorView());

		((EditText) login.get().findViewById(R.id.login_account_et)).setText("zhangsan");
		((EditText) login.get().findViewById(R.id.login_password_et)).setText("zs123456");
		login.get().findViewById(R.id.login_login_btn).performClick();
		Intent main = StartHost.awaitStarted(login.get(), 10000);

		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// the work tab asks the server for the to-do list
		StartHost.idleUntil(() -> ((ListView) mainActivity.getCurrentTab().findViewById(R.id.work_listview)).getAdapter() != null, 10000);
		show("主界面：工作", mainActivity.getWindow().getDecorView());
		mainActivity.getCurrentTab().findViewById(R.id.top_opt_bt).performClick();
		show("工作：点\"+\"后的应用", mainActivity.getCurrentTab().findViewById(R.id.rl_canvers));
		mainActivity.getCurrentTab().findViewById(R.id.top_opt_bt).performClick();
		RadioGroup tabs = (RadioGroup) mainActivity.findViewById(R.id.main_tab_rg);
		int[] others = { R.id.main_tab_im_rb, R.id.main_tab_minisns_rb, R.id.main_tab_contact_rb };
		for (int tab : others) {
			tabs.check(tab);
			StartHost.advance(500);
			if (tab == R.id.main_tab_contact_rb) {
				// the tab waits for the address-book sync the main screen started (run here as the system would)
				ContactsMailHost.syncContacts(mainActivity);
				ListView depts = (ListView) ContactsMailHost.shownTab((ContactActivity) mainActivity.getCurrentTab())
						.findViewById(android.R.id.list);
				ContactsMailHost.poll(() -> depts.getAdapter() != null && !depts.getAdapter().isEmpty());
			}
			show("主界面：" + ((RadioButton) mainActivity.findViewById(tab)).getText(),
					mainActivity.getWindow().getDecorView());
			if (tab == R.id.main_tab_minisns_rb) { // once the page has loaded, the user picks its posts (动态)
				View page = ((MiniSnsActivity) mainActivity.getCurrentTab()).activityManager.getCurrentActivity().getWindow().getDecorView();
				StartHost.idleUntil(() -> "暂无动态！".equals(SocialTestSupport.lastToast()), 10000);
				page.findViewById(R.id.workmate_head_choice_dynamic_tv).performClick();
				StartHost.idleUntil(() -> StartHost.visibleTexts(page).contains("李四"), 10000);
				show("同事圈：动态", mainActivity.getWindow().getDecorView());
			}
		}
	}

	private static void show(String step, View root) {
		System.out.println("== " + step + " ==");
		System.out.println("   " + String.join(" | ", StartHost.visibleTexts(root)));
	}
}
