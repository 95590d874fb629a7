package com.bribetor.zsyl.glb.rongyun;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.picked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.IMActivity;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Messages: the conversation list the IM entry opens, a one-to-one chat that sends text and a photo and
 * opens and saves the photo, the list folded into sub-lists by the IM settings, a discussion and its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		// What ContactService hands the IM service once the user has logged in.
		RongIM.getInstance().setCurrentUserInfo(new UserInfo("1001", "张三", null));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void chatsWithOnePersonSendingTextAndAPhotoAndSavesThePhoto() throws Exception {
		ConversationListActivity list = conversationList();
		picked("1002", "李四", "13800000002");
		list.onTabActivityResult(1001, Activity.RESULT_OK, null);
		SingleChatActivity chat = open(list, SingleChatActivity.class);
		assertEquals("李四", ((TextView) chat.findViewById(R.id.common_top_opt_panel_mid1_tv)).getText().toString());

		ListView messages = (ListView) find(chat.findViewById(R.id.single_chart_fg), ListView.class, null);
		((EditText) find(chat.findViewById(R.id.single_chart_fg), EditText.class, null)).setText("明天的会改到十点");
		find(chat.findViewById(R.id.single_chart_fg), Button.class, "发送").performClick();
		assertTrue(waitFor(() -> messages.getAdapter().getCount() == 1));
		assertTrue(texts(messages.getAdapter().getView(0, null, messages)).contains("明天的会改到十点"));

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agenda.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		find(chat.findViewById(R.id.single_chart_fg), Button.class, "图片").performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(waitFor(() -> messages.getAdapter().getCount() == 2));

		messages.performItemClick(null, 1, 1);
		PhotoActivity viewer = open(chat, PhotoActivity.class);
		viewer.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		assertTrue(lastToast().startsWith("文件保存成功！"));
		assertTrue(new File(FileHelper.IM_IMG_PATH, "agenda.png").exists());

		// Back in the list the conversation shows the last message.
		ConversationListActivity again = conversationList();
		ListView rows = (ListView) find(again.findViewById(R.id.conversation_list_fg), ListView.class, null);
		assertEquals("李四\n[图片]", rows.getAdapter().getItem(0));

		// 张三 also chats with 王五; 李四 (as ContactService hands him to the IM service at his login) has his chat with 张三 only
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "1003", "王五");
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "1003", TextMessage.obtain("收到"), null, null);
		RongIM.getInstance().setCurrentUserInfo(new UserInfo("1002", "李四", null));
		ListView his = (ListView) find(conversationList().findViewById(R.id.conversation_list_fg), ListView.class, null);
		assertEquals(1, his.getAdapter().getCount());
		assertEquals("张三\n[图片]", his.getAdapter().getItem(0));
	}

	@Test
	public void startsNoChatWhenOnlyTheUserIsPicked() {
		ConversationListActivity list = conversationList();
		picked("1001", "张三", "13800000001");
		list.onTabActivityResult(1001, Activity.RESULT_OK, null);
		for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null;) {
			assertNull(started.getData()); // only the first-use tips, no chat
		}
	}

	@Test
	public void foldsPrivateChatsIntoASubListWhenTheSettingSaysSo() {
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "1002", "李四");
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "1003", "王五");
		ImSettingActivity settings = Robolectric.buildActivity(ImSettingActivity.class).setup().get();
		((CheckBox) settings.findViewById(R.id.personal_display_cb)).setChecked(true);

		ConversationListActivity list = conversationList();
		ListView rows = (ListView) find(list.findViewById(R.id.conversation_list_fg), ListView.class, null);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("单聊", rows.getAdapter().getItem(0));
		rows.performItemClick(null, 0, 0);
		SubConversationListActivity sub = open(list, SubConversationListActivity.class);
		ListView subRows = (ListView) find(sub.findViewById(R.id.sub_conversation_list_fg), ListView.class, null);
		assertEquals(privateChats(), subRows.getAdapter().getCount());
		assertTrue(privateChats() >= 2);

		// Unticked again, a refresh of the list shows each chat on its own.
		settings = Robolectric.buildActivity(ImSettingActivity.class).setup().get();
		assertTrue(((CheckBox) settings.findViewById(R.id.personal_display_cb)).isChecked());
		((CheckBox) settings.findViewById(R.id.personal_display_cb)).setChecked(false);
		list.sendBroadcast(new Intent("com.bribetor.nma.action.IM_LIST_REFRESH"));
		settle();
		assertEquals(RongIMClient.getInstance().getConversationList().size(), rows.getAdapter().getCount());
	}

	private static int privateChats() {
		int n = 0;
		for (Conversation c : RongIMClient.getInstance().getConversationList()) {
			n += c.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 0;
		}
		return n;
	}

	@Test
	public void renamesAndLeavesADiscussionFromItsSettings() {
		ConversationListActivity list = conversationList();
		picked("1002", "李四", "13800000002", "1003", "王五", "13800000003");
		list.onTabActivityResult(1001, Activity.RESULT_OK, null);
		SingleChatActivity chat = open(list, SingleChatActivity.class);
		chat.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		Intent toSettings = shadowOf(chat).getNextStartedActivityForResult().intent;
		DisscussSettingActivity settings = Robolectric.buildActivity(DisscussSettingActivity.class, toSettings).setup().get();
		GridView members = settings.findViewById(R.id.rongyun_setting_person_gv);
		assertEquals(4, members.getAdapter().getCount()); // 张三, 李四, 王五 and the add button

		rename(settings, " ");
		assertEquals("讨论组名称不能为空！", lastToast());
		rename(settings, "周会讨论");
		assertEquals("周会讨论", ((TextView) settings.findViewById(R.id.rongyun_setting_name_tv)).getText().toString());

		settings.findViewById(R.id.rongyun_setting_quit_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_left_btn).performClick();
		assertTrue(settings.isFinishing());
		shadowOf(chat).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertTrue(chat.isFinishing());
		for (Conversation c : RongIMClient.getInstance().getConversationList()) {
			assertFalse(c.getConversationType() == Conversation.ConversationType.DISCUSSION);
		}
	}

	/** Taps the discussion name and confirms the new name typed in the dialog. */
	private static void rename(DisscussSettingActivity settings, String newName) {
		settings.findViewById(R.id.rongyun_setting_name_ll).performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText(newName);
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** The conversation list as the IM entry (IMActivity) opens it through the IM service. */
	private static ConversationListActivity conversationList() {
		IMActivity im = Robolectric.buildActivity(IMActivity.class).setup().get();
		return open(im, ConversationListActivity.class);
	}

	/** Resolves the intent the activity started last through the manifest and creates that activity. */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from).getNextStartedActivityForResult().intent;
		}
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(cls.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The first view of the class under root (with this text, when given). */
	private static View find(View root, Class<?> cls, String text) {
		if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), cls, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		if (root instanceof TextView) {
			sb.append(((TextView) root).getText()).append('\n');
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
