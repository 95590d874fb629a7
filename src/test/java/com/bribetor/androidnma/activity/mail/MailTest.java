package com.bribetor.androidnma.activity.mail;

import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.poll;
import static com.bribetor.androidnma.activity.ContactsMailHost.record;
import static com.bribetor.androidnma.activity.ContactsMailHost.records;
import static com.bribetor.androidnma.activity.ContactsMailHost.row;
import static com.bribetor.androidnma.activity.ContactsMailHost.rows;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static com.bribetor.androidnma.activity.ContactsMailHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.util.Constants;
import com.bribetor.components.zlistview.widget.ZListView;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Mail: writing and sending to picked people, the mail boxes, and reading, replying to and deleting a mail. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = ContactsMailHost.login();
		records("mail").clear(); // the seeded mail aside, the boxes hold what each test puts there
	}

	@After
	public void tearDown() {
		StartHost.stopServer();
	}

	/** A mail 李四 (1002) sent to 张三 and 王五, as the server keeps it. */
	private static Map<String, Object> mail(String id, String title) {
		return record("MAIL_ID", id, "ID", id, "MAIL_TITLE", title, "MAIL_CONTENT", "内容" + id, "ADDRESSEE", "1001,1003",
				"COPY_PERSON", "", "CREATE_USER_ID", "1002", "CREATE_USER_NAME", "李四", "CREATE_TIME",
				"2026-12-10 09:00:" + (10 + id.length()), "MAIL_STEP", "3", "OBJECT_ID", "obj" + id);
	}

	private static List<String> mails(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (String r : rows(list)) {
			if (!r.isEmpty() && !r.equals("查看更多") && !r.equals("正在加载...") && !r.equals("下拉刷新")) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** 收件人 from the contact picker: the department 综合办公室 (张三's own, with 李四). */
	private static void pickOffice(MailAddActivity add) {
		add.findViewById(R.id.mail_add_main_receiver).performClick();
		Intent pick = started();
		ConDeptSelActivity picker = open(ConDeptSelActivity.class, pick);
		ListView people = (ListView) picker.findViewById(R.id.list);
		poll(() -> rows(people).size() == 3);
		row(people, 1).findViewById(R.id.con_dept_dept_sel_checkbox).performClick();
		picker.findViewById(R.id.con_dept_sel_finish).performClick();
		shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), null);
	}

	/** Types the title and text (unless null) with 综合办公室 picked, taps send or 存草稿 and ends the finished editor as the system does. */
	private static void write(ActivityController<MailAddActivity> add, String title, String text, int button) {
		if (title != null) {
			((EditText) add.get().findViewById(R.id.mail_add_title)).setText(title);
			((EditText) add.get().findViewById(R.id.mail_add_content)).setText(text);
			pickOffice(add.get());
			EditText to = (EditText) add.get().findViewById(R.id.mail_add_main_receiver);
			poll(() -> to.getText().toString().contains("张三"));
		}
		add.get().findViewById(button).performClick();
		poll(add.get()::isFinishing);
		add.pause().stop().destroy();
	}

	/** The editor the app started, run as the system does. */
	private static ActivityController<MailAddActivity> editor() {
		return Robolectric.buildActivity(MailAddActivity.class, started()).setup();
	}

	/** The body of the mail the server keeps with that title and state (301 sent, 302 draft). */
	private static Object body(String title, String state) {
		for (Map<String, Object> m : records("mail")) {
			if (title.equals(m.get("MAIL_TITLE")) && state.equals(m.get("MAIL_STATE"))) {
				return m.get("MAIL_CONTENT");
			}
		}
		return null;
	}

	/** 张三 sends 来信 (to himself among others), reads it in his inbox and goes back, the view finished and gone; returns the box. */
	private MailListActivity readAMail() {
		ContactsMailHost.workApp(main, "邮件");
		write(editor(), "来信", "来信正文", R.id.mail_add_btn_send);
		MailListActivity box = open(MailListActivity.class, new Intent(main, MailListActivity.class));
		ZListView list = (ZListView) box.findViewById(R.id.pull_to_refresh_listview);
		poll(() -> mails(list).size() == 1);
		list.performItemClick(row(list, 1), 1, 1);
		StartHost.idle();
		ActivityController<MailViewActivity> read = Robolectric.buildActivity(MailViewActivity.class, started()).setup();
		poll(() -> StartHost.visibleTexts(read.get().getWindow().getDecorView()).contains("来信"));
		read.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		poll(read.get()::isFinishing);
		read.pause().stop().destroy();
		return box;
	}

	@Test
	public void writesAMailToPickedPeopleWithOptionsAndSendsIt() {
		ContactsMailHost.syncContacts(main);
		ContactsMailHost.workApp(main, "邮件");
		MailAddActivity add = open(MailAddActivity.class, started());
		((EditText) add.findViewById(R.id.mail_add_title)).setText("周例会");
		((EditText) add.findViewById(R.id.mail_add_content)).setText("请准时参加");

		// no main recipient yet: nothing is sent
		add.findViewById(R.id.mail_add_btn_send).performClick();
		StartHost.advance(500);
		assertTrue(records("mail").isEmpty());
		assertTrue(add.findViewById(R.id.mail_add_main_receiver).isFocused());

		pickOffice(add);
		EditText to = (EditText) add.findViewById(R.id.mail_add_main_receiver);
		poll(() -> to.getText().toString().contains("张三") && to.getText().toString().contains("李四"));

		add.findViewById(R.id.mail_add_btn_option).performClick();
		Intent options = started();
		assertEquals("3", options.getStringExtra("mailStep"));
		MailAddOptionActivity option = open(MailAddOptionActivity.class, options);
		((RadioButton) option.findViewById(R.id.mail_add_option_step2_rb)).setChecked(true);
		option.findViewById(R.id.mail_add_option_receipt_cb).performClick();
		option.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		shadowOf(add).receiveResult(options, shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());

		add.findViewById(R.id.mail_add_btn_send).performClick();
		poll(() -> records("mail").size() == 1 && add.isFinishing());
		Map<String, Object> sent = records("mail").get(0);
		assertTrue(sent.toString(), String.valueOf(sent.get("ADDRESSEE")).contains("1001")
				&& String.valueOf(sent.get("ADDRESSEE")).contains("1002"));
		assertEquals("周例会", sent.get("MAIL_TITLE"));
		assertEquals("2", sent.get("MAIL_STEP"));
		assertEquals("1", sent.get("IS_RECEIPT"));
		assertEquals("301", sent.get("MAIL_STATE"));
		assertTrue(String.valueOf(sent.get("MAIL_CONTENT")).contains("请准时参加"));
		assertEquals("发送成功！", toast());
		// his inbox (he is among its recipients) shows its text as the row's summary, as plain text
		MailListActivity box = open(MailListActivity.class, new Intent(main, MailListActivity.class));
		ZListView list = (ZListView) box.findViewById(R.id.pull_to_refresh_listview);
		poll(() -> mails(list).size() == 1);
		assertTrue(mails(list).toString(), mails(list).get(0).contains("请准时参加") && !mails(list).get(0).contains("<br/>"));
	}

	@Test
	public void typedLineBreaksKeepInTheOpenedMail() {
		ContactsMailHost.syncContacts(main);
		ContactsMailHost.workApp(main, "邮件");
		MailAddActivity add = open(MailAddActivity.class, started());
		((EditText) add.findViewById(R.id.mail_add_title)).setText("分行");
		((EditText) add.findViewById(R.id.mail_add_content)).setText("第一行\n第二行");
		pickOffice(add);
		poll(() -> ((EditText) add.findViewById(R.id.mail_add_main_receiver)).getText().toString().contains("张三"));
		add.findViewById(R.id.mail_add_btn_send).performClick();
		poll(add::isFinishing);

		// his inbox's summary is plain text; the opened mail keeps the two lines
		MailListActivity box = open(MailListActivity.class, new Intent(main, MailListActivity.class));
		ZListView list = (ZListView) box.findViewById(R.id.pull_to_refresh_listview);
		poll(() -> mails(list).size() == 1);
		assertTrue(mails(list).toString(), mails(list).get(0).contains("第一行 第二行"));
		list.performItemClick(row(list, 1), 1, 1);
		StartHost.idle();
		MailViewActivity view = open(MailViewActivity.class, started());
		WebView body = (WebView) view.findViewById(R.id.wv_content);
		poll(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("第一行<br/>第二行"));
	}

	@Test
	public void listsTheBoxesAPageAtATimeAndRefreshes() {
		for (int i = 1; i <= 12; i++) {
			records("mail").add(mail("m" + i, "通知" + i));
		}
		Map<String, Object> own = mail("m0", "张三发出");
		own.putAll(record("ADDRESSEE", "1002", "CREATE_USER_ID", "1001", "CREATE_USER_NAME", "张三"));
		records("mail").add(own);
		MailListActivity box = open(MailListActivity.class, new Intent(main, MailListActivity.class));
		ZListView list = (ZListView) box.findViewById(R.id.pull_to_refresh_listview);
		poll(() -> mails(list).size() == 10);
		assertTrue(mails(list).get(0).contains("通知1"));

		row(list, list.getAdapter().getCount() - 1).performClick(); // "查看更多"
		poll(() -> mails(list).size() == 12);

		records("mail").add(0, mail("m13", "通知13"));
		ReflectionHelpers.<ZListView.IXListViewListener>getField(list, "listener").onRefresh();
		poll(() -> mails(list).size() == 10 && mails(list).get(0).contains("通知13"));

		box.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick(); // 发件箱: only what 张三 sent, to 李四
		poll(() -> mails(list).size() == 1);
		assertTrue(mails(list).toString(), mails(list).get(0).contains("张三发出") && mails(list).get(0).contains("李四"));
		assertEquals(box.getResources().getColor(R.color.main_line_select_color),
				((android.widget.TextView) box.findViewById(R.id.common_top_opt_panel_mid2_tv)).getCurrentTextColor());
	}

	@Test
	public void readsAMailWithItsFileRepliesQuicklySeesItsReadersAndDeletesIt() {
		records("mail").add(mail("m1", "季度报表"));
		records("file").add(record("ID", "f1", "FILE_ID", "f1", "FILE_NAME", "报表.xls", "FILE_SIZE", "1.00KB",
				"FILE_TYPE", "xls", "FILE_URL", "http://127.0.0.1:18080/download?fileId=f1", "OBJECT_ID", "objm1"));

		ContactsMailHost.app(main, "邮件");
		MailListActivity box = open(MailListActivity.class, started());
		ZListView list = (ZListView) box.findViewById(R.id.pull_to_refresh_listview);
		poll(() -> mails(list).size() == 1);
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.listitem_attach).getVisibility()); // its file's paperclip
		list.performItemClick(row(list, 1), 1, 1);
		StartHost.idle();
		Intent read = started();
		assertEquals("AN", read.getStringExtra("mailbox"));
		MailViewActivity view = open(MailViewActivity.class, read);
		poll(() -> StartHost.visibleTexts(view.getWindow().getDecorView()).contains("季度报表"));
		List<String> shown = StartHost.visibleTexts(view.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("报表.xls(1.00KB)") && shown.contains("快速回复 李四")
				&& shown.contains("张三,王五"));

		view.findViewById(R.id.mail_view_bottom_reply_ll).performClick();
		MailRapidReplyActivity reply = open(MailRapidReplyActivity.class, started());
		reply.findViewById(R.id.mail_rapid_reply_send_btn).performClick();
		assertEquals("请输入回复内容!", toast());
		((EditText) reply.findViewById(R.id.mail_rapid_reply_content_et)).setText("收到");
		reply.findViewById(R.id.mail_rapid_reply_send_btn).performClick();
		poll(reply::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
		Map<String, Object> answer = records("mail").get(0);
		assertEquals("1002", answer.get("ADDRESSEE"));
		assertEquals("回复：季度报表", answer.get("MAIL_TITLE"));

		// 李四 sees in his sent box that 张三 has read the mail and 王五 not yet
		StartHost.resetApp();
		MainActivity lisi = open(MainActivity.class, StartHost.loginAs("lisi", "ls123456"));
		ContactsMailHost.app(lisi, "邮件");
		box = open(MailListActivity.class, started());
		ZListView sentBox = (ZListView) box.findViewById(R.id.pull_to_refresh_listview);
		box.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		poll(() -> mails(sentBox).size() == 1 && mails(sentBox).get(0).contains("季度报表"));
		sentBox.performItemClick(row(sentBox, 1), 1, 1);
		StartHost.idle();
		Intent sent = started();
		assertEquals("BN", sent.getStringExtra("mailbox"));
		MailViewActivity asSender = open(MailViewActivity.class, sent);
		poll(() -> StartHost.visibleTexts(asSender.getWindow().getDecorView()).contains("未阅  1"));
		asSender.findViewById(R.id.mail_view_read).performClick();
		MailReaCouActivity who = open(MailReaCouActivity.class, started());
		List<String> whoShown = StartHost.visibleTexts(who.getWindow().getDecorView());
		assertTrue(whoShown.toString(), whoShown.contains("已阅人员(1)") && whoShown.contains("张三"));

		asSender.findViewById(R.id.common_top_opt_panel_right_btn).performClick();
		ContactsMailHost.tap(StartHost.findText(asSender.findViewById(R.id.rl_canvers), "删除"));
		ShadowDialog.getLatestDialog().findViewById(R.id.common_del_dialog_left_tv).performClick();
		poll(asSender::isFinishing);
		assertEquals("邮件删除成功!", toast());
		// deleted for 李四 only: 张三's inbox keeps it
		StartHost.resetApp();
		ContactsMailHost.app(open(MainActivity.class, StartHost.loginAs("zhangsan", "zs123456")), "邮件");
		ZListView inbox = (ZListView) open(MailListActivity.class, started()).findViewById(R.id.pull_to_refresh_listview);
		poll(() -> mails(inbox).size() == 1 && mails(inbox).get(0).contains("季度报表"));
	}

	@Test
	public void aNewMailAfterAMailIsReadStartsEmptyAndSendsOnlyWhatIsTyped() {
		ContactsMailHost.syncContacts(main);
		MailListActivity box = readAMail();
		box.findViewById(R.id.common_top_opt_panel_right_btn).performClick();
		ContactsMailHost.tap(StartHost.findText(box.findViewById(R.id.rl_canvers), "新建"));
		ActivityController<MailAddActivity> add = editor();
		assertEquals("", ((EditText) add.get().findViewById(R.id.mail_add_title)).getText().toString());
		write(add, "新信", "新信正文", R.id.mail_add_btn_send);
		assertEquals("\r\n新信正文<br/><br/>", body("新信", "301"));
	}

	@Test
	public void aDraftReopenedAfterAMailIsReadKeepsAndSendsItsOwnText() {
		ContactsMailHost.syncContacts(main);
		ContactsMailHost.workApp(main, "邮件");
		write(editor(), "草稿", "草稿正文", R.id.common_top_opt_panel_right_tv); // 存草稿
		MailListActivity box = readAMail();
		ZListView list = (ZListView) box.findViewById(R.id.pull_to_refresh_listview);
		// re-opened from 草稿箱 and kept unchanged, then re-opened and sent
		for (int button : new int[] {R.id.common_top_opt_panel_right_tv, R.id.mail_add_btn_send}) {
			box.findViewById(R.id.common_top_opt_panel_mid3_tv).performClick();
			poll(() -> mails(list).size() == 1 && mails(list).get(0).contains("草稿"));
			list.performItemClick(row(list, 1), 1, 1);
			StartHost.idle();
			ActivityController<MailAddActivity> draft = editor();
			EditText text = (EditText) draft.get().findViewById(R.id.mail_add_content);
			poll(() -> text.getText().toString().contains("草稿正文"));
			write(draft, null, null, button);
		}
		assertEquals("\r\n草稿正文<br/><br/>", body("草稿", "302"));
		assertEquals("\r\n草稿正文<br/><br/>", body("草稿", "301"));
	}

	@Test
	public void aFileUploadedToANewMailCanBeTapped() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the local-file entry asks for it
		ContactsMailHost.workApp(main, "邮件");
		MailAddActivity add = open(MailAddActivity.class, started());
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "议程.txt");
		Files.write(f.toPath(), "议程".getBytes(StandardCharsets.UTF_8));
		add.findViewById(R.id.mail_add_btn_upload).performClick();
		int at = Constants.UPLOAD_MENU_LIST.indexOf(Constants.UPLOAD_FILE_MAP);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_list_listview)).performItemClick(null, at, at);
		Intent up = shadowOf(add).getNextStartedActivityForResult().intent;
		FileUploadActivity upload = open(FileUploadActivity.class, up);
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", f.getPath()));
		poll(upload::isFinishing);
		shadowOf(add).receiveResult(up, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		LinearLayout files = (LinearLayout) add.findViewById(R.id.layout_file_list);
		assertEquals(1, files.getChildCount());
		files.getChildAt(0).findViewById(R.id.tv_title).performClick(); // not yet sent: nothing to open, and the editor stays
		assertFalse(add.isFinishing());
	}

	@Test
	public void aMailViewNeedsAMailId() {
		MailViewActivity view = open(MailViewActivity.class, new Intent(main, MailViewActivity.class));
		assertTrue(view.isFinishing());
		assertEquals("参数传递错误！", toast());
	}
}
