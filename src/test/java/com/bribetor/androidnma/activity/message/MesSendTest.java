package com.bribetor.androidnma.activity.message;

import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.poll;
import static com.bribetor.androidnma.activity.ContactsMailHost.record;
import static com.bribetor.androidnma.activity.ContactsMailHost.records;
import static com.bribetor.androidnma.activity.ContactsMailHost.rows;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static com.bribetor.androidnma.activity.ContactsMailHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.internal.telephony.ISms;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.service.SendSmsService;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** Group SMS from the work tab: numbers typed by hand, their checks, and sending through the server. */
@RunWith(RobolectricTestRunner.class)
public class MesSendTest {

	private MesSendActivity sms;

	@Before
	public void setUp() throws Exception {
		MainActivity main = ContactsMailHost.login();
		// a colleague on the operator's own network (189), in the unit's address book
		records("user").add(record("USER_ID", "1005", "LOGIN_NAME", "sunqi", "USER_NAME", "孙七", "ORG_ID", "100",
				"DEPT_ID", "120", "DEPT_CODE", "100120", "DEPT_NAME", "业务部", "USER_PHONE", "18900000005",
				"NAME_FIRST_SPELL", "SQ", "NAME_ALL_SPELL", "sunqi"));
		ContactsMailHost.syncContacts(main);
		ContactsMailHost.workApp(main, "短信");
		sms = open(MesSendActivity.class, started());
	}

	@After
	public void tearDown() {
		StartHost.stopServer();
	}

	/** Types numbers into the "手动输入" dialog and confirms; returns the dialog. */
	private Dialog typeNumbers(String numbers) {
		sms.findViewById(R.id.message_send_select_btn).performClick();
		PopupWindow menu = ReflectionHelpers.getField(sms, "mPopupWindow");
		((ListView) menu.getContentView().findViewById(R.id.item_popupwindows_list_listview)).performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.common_pop_input_dialog_input_et)).setText(numbers);
		dialog.findViewById(R.id.common_pop_input_dialog_left_tv).performClick();
		return dialog;
	}

	@Test
	public void sendsToNumbersOnTheOwnNetworkThroughTheServerAndToOthersFromThePhone() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		typeNumbers("18900000005,13900000009");
		ListView chosen = (ListView) sms.findViewById(R.id.message_send_select_listview);
		assertEquals(2, rows(chosen).size());
		assertTrue(StartHost.visibleTexts(sms.getWindow().getDecorView()).contains("已选择的号码(2)"));
		((EditText) sms.findViewById(R.id.message_content)).setText("明天九点开会");
		sms.findViewById(R.id.message_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_del_dialog_left_tv).performClick();
		poll(() -> records("sms").size() == 1 && sms.isFinishing());
		Map<String, Object> sent = records("sms").get(0);
		assertEquals("18900000005", sent.get("MOBILES"));
		assertEquals("明天九点开会[张三]", sent.get("CONTENT"));

		// the other number goes from the phone, through the service that answers the app's SMS action; the
		// phone's SMS service names the subscription whose settings split a text into messages
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class, new Object() {
			public IBinder asBinder() {
				return new Binder();
			}
		}));
		Intent local = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SendSmsService.class.getName(), sms.getPackageManager().resolveService(local, 0).serviceInfo.name);
		Robolectric.buildService(SendSmsService.class, local).create().startCommand(0, 1);
		ShadowSmsManager.TextMultipartParams text = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13900000009", text.getDestinationAddress());
		assertEquals(List.of("明天九点开会[张三]"), text.getParts());

		// a text longer than one message goes out in parts
		String longText = "明天九点在三楼会议室开会，请准时参加。".repeat(4);
		Robolectric.buildService(SendSmsService.class, new Intent(local).putExtra("msg", longText)).create().startCommand(0, 2);
		List<String> parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts();
		assertTrue(parts.size() > 1);
		assertEquals(longText, String.join("", parts));
	}

	@Test
	public void refusesMissingNumbersWrongOrRepeatedNumbersAndMissingText() {
		sms.findViewById(R.id.message_submit).performClick();
		assertEquals("请选择要发送短信的号码!", toast());

		Dialog wrong = typeNumbers("18900000005,12345");
		assertEquals("请输入正确的手机号码!", toast());
		assertTrue(wrong.isShowing());
		typeNumbers("13900000009，18900000005");
		Dialog again = typeNumbers("13900000009");
		assertEquals("电话号码：13900000009已经存在！", toast());
		assertTrue(again.isShowing());
		assertTrue(StartHost.visibleTexts(sms.getWindow().getDecorView()).contains("已选择的号码(2)"));

		sms.findViewById(R.id.message_submit).performClick();
		assertEquals("请输入短信发送内容!", toast());

		// a number off the network is not sent through the server when only those are to be sent
		((EditText) sms.findViewById(R.id.message_content)).setText("通知");
		sms.findViewById(R.id.message_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_del_dialog_right_tv).performClick();
		poll(() -> records("sms").size() == 1);
		assertEquals("18900000005", records("sms").get(0).get("MOBILES"));
	}
}
