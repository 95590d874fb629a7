package com.bribetor.androidnma.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.db.CallDBHelper;
import com.bribetor.androidnma.db.WorkmateDBHelper;
import com.bribetor.androidnma.service.NmaService;
import com.bribetor.androidnma.service.SaveCallDataService;
import com.bribetor.androidnma.service.SaveWorkmateDataService;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushed messages reach XinGeReceiver through the manifest and become notifications or stored tips. */
@RunWith(RobolectricTestRunner.class)
public class XinGeReceiverTest {

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		StartHost.resetApp();
		StartHost.clearStatic(Notifier.class, "mNotifier");
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// logged in as LoginActivity leaves it
		Cache.SID = "1001";
		SharedPreferenceHelper.saveParams(app, "NMA_SETTING", "sid", "1001");
	}

	private void push(String title, String content, String customContent) {
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", title)
				.putExtra("content", content).putExtra("custom_content", customContent));
		StartHost.idle();
	}

	@Test
	public void pushedMailShowsNotificationThatOpensTheMail() {
		push("新邮件", "张三给您发来一封邮件", "{\"MSG_ID\":\"m1\",\"ID\":\"42\",\"APP_CODE\":\"1000\",\"O\":\"1\"}");

		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("新邮件", shadowOf(shown.get(0)).getContentTitle().toString());
		Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals("com.bribetor.androidnma.activity.mail.MailViewActivity", opens.getComponent().getClassName());
		assertEquals("42", opens.getStringExtra("mailId"));
		assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void pushOfAnUnlistedAppStillShowsItsNotification() {
		push("新消息", "您有一条新消息", "{\"MSG_ID\":\"m3\",\"ID\":\"44\",\"APP_CODE\":\"2000\",\"O\":\"1\"}");
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void noNotificationWithoutMessageIdOrWithPushOff() {
		push("新邮件", "无编号", "{\"ID\":\"42\",\"APP_CODE\":\"1000\",\"O\":\"1\"}");
		SharedPreferenceHelper.saveParams(app, "NMA_SETTING", Constants.PUSH_SET, "0");
		push("新邮件", "推送已关闭", "{\"MSG_ID\":\"m2\",\"ID\":\"43\",\"APP_CODE\":\"1000\",\"O\":\"1\"}");
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void callPushIsStoredForTheWorkTab() {
		push("喊话", "王五喊话", "{\"CALL\":\"com.bribetor.nma.action.CALL\",\"BIZ_ID\":\"c7\"}");

		Intent save = shadowOf(app).getNextStartedService();
		assertEquals(SaveCallDataService.class.getName(), save.getComponent().getClassName());
		Robolectric.buildService(SaveCallDataService.class, save).create().startCommand(0, 1);
		List<java.util.Map<String, String>> calls = new CallDBHelper(app).getListByType("0");
		assertEquals(1, calls.size());
		assertEquals("c7", calls.get(0).get(CallDBHelper.CALL_BIZ_ID));
		assertEquals(Constants.NMA_ACTION_REFRESH_WORKLIST, lastBroadcast().getAction());
	}

	@Test
	public void colleaguePushIsStoredAndAnnounced() {
		push("同事圈", "赵六发布了动态", "{\"WORK_MATE\":\"com.bribetor.nma.action.WORKMATE_DYNAMIC\",\"USER_ID\":\"1004\","
				+ "\"USER_NAME\":\"赵六\",\"BIZ_ID\":\"n9\"}");
		Intent save = shadowOf(app).getNextStartedService();
		assertEquals(SaveWorkmateDataService.class.getName(), save.getComponent().getClassName());
		Robolectric.buildService(SaveWorkmateDataService.class, save).create().startCommand(0, 1);
		List<java.util.Map<String, String>> tips = new WorkmateDBHelper(app).getListByType("0");
		assertEquals(1, tips.size());
		assertEquals("赵六", tips.get(0).get(WorkmateDBHelper.WORKMATE_USER_NAME));
		assertEquals(Constants.NMA_WORKMATE_DYNAMIC, lastBroadcast().getAction());
	}

	@Test
	public void clearDataPushBlanksTheLoginAndAsksTheService() {
		push("117151", "nma_clear_data", "{\"MSG_TITLE\":\"117151\",\"recordId\":\"r5\"}");
		assertEquals("", SharedPreferenceHelper.getParams(app, "NMA_SETTING", "sid"));
		assertEquals("", SharedPreferenceHelper.getParams(app, "NMA_SETTING", "login_pwd"));
		Intent clear = shadowOf(app).getNextStartedService();
		assertEquals(NmaService.class.getName(), clear.getComponent().getClassName());
		assertEquals(-9, clear.getIntExtra("code", 0));
		assertEquals("r5", clear.getStringExtra("nma_clear_data"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}
}
