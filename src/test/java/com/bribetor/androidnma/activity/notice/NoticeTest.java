package com.bribetor.androidnma.activity.notice;

import static com.bribetor.androidnma.PlansScreens.menu;
import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.activity.file.FileDownloadActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Notices: publish one with an attachment, list by type, read it, comment, praise, readers, audit, share. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.oneExternalStorage();
		SocialTestSupport.serverAndLogin();
		ContactsMailHost.records("bulletin").clear(); // the seeded notice aside, the lists hold what each test publishes
		Cache.publishableType = null;
		Cache.hasPublicRight = 0;
		Cache.LIMIT_FUNCTION = "";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void publishesWithAnAttachmentAndListsItUnderItsType() throws Exception {
		NoticeAddActivity add = Robolectric.buildActivity(NoticeAddActivity.class).setup().get();
		Spinner types = add.findViewById(R.id.notice_publish_type);
		assertTrue(waitFor(() -> types.getCount() == 3));
		add.findViewById(R.id.notice_submit).performClick();
		assertEquals("标题不能为空!", crouton(add, R.id.meeting_apply_proposer_fl));
		((EditText) add.findViewById(R.id.meeting_apply_proposer)).setText("节前安全检查");
		add.findViewById(R.id.notice_submit).performClick();
		assertEquals("请选择发布类型", crouton(add, R.id.notice_publish_type_ed_fl));

		types.setSelection(2);
		settle();
		((EditText) add.findViewById(R.id.meeting_apply_contains)).setText("各部门周五前完成自查。");
		addAttachment(add, file("现场.jpg", "照片"));
		addAttachment(add, file("检查表.txt", "一、消防通道"));
		assertEquals(3, ((LinearLayout) add.findViewById(R.id.file_contains)).getChildCount()); // two, a line between

		add.findViewById(R.id.notice_submit).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("发布成功!", lastToast());
		assertEquals("2", shadowOf(add).getResultIntent().getStringExtra("typeId"));

		NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
		LinearLayout tabs = list.findViewById(R.id.notice_type_ll);
		assertTrue(waitFor(() -> tabs.getChildCount() == 3 && rows(list) == 1));
		assertEquals("工作动态", ((TextView) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(1).performClick();
		assertTrue(waitFor(() -> rows(list) == 0));
		tabs.getChildAt(2).performClick();
		assertTrue(waitFor(() -> rows(list) == 1));
		assertEquals(2, NoticeListActivity.mCurrentTypePos);
		// its cover: the picture among its attachments
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertEquals(ContactsMailHost.records("file").stream().filter(f -> "现场.jpg".equals(f.get("FILE_NAME"))).findFirst().get().get("FILE_URL"),
				lv.getAdapter().getView(1, null, lv).findViewById(R.id.notice_item_iv).getTag());
	}

	@Test
	public void readsCommentsPraisesCountsReadersAndOpensTheAttachment() throws Exception {
		publish(null, "节前安全检查", "2");
		NoticeViewActivity view = openFirstNotice(ContactsMailHost.open(NoticeListActivity.class, null));
		assertEquals("节前安全检查", ((TextView) view.findViewById(R.id.noitce_view_title)).getText().toString());

		EditText comment = view.findViewById(R.id.nitice_view_bottom_edt);
		view.findViewById(R.id.nitice_view_bottom_btn).performClick();
		assertEquals("请输入评论内容!", lastToast());
		comment.setText("<b>收到</b>");
		view.findViewById(R.id.nitice_view_bottom_btn).performClick();
		assertEquals("请不要输入特殊字符!", lastToast());
		comment.setText("收到，马上落实");
		view.findViewById(R.id.nitice_view_bottom_btn).performClick();
		ListView comments = view.findViewById(R.id.notice_view_lv);
		assertTrue(waitFor(() -> comments.getAdapter().getCount() == 1));

		view.findViewById(R.id.notice_view_praise_ll).performClick();
		popup().getContentView().findViewById(R.id.pupop_praise_ll).performClick();
		TextView praised = view.findViewById(R.id.notice_view_praise_tv);
		assertTrue(waitFor(() -> "已赞  1".equals(praised.getText().toString())));

		view.findViewById(R.id.notice_view_read).performClick();
		assertEquals("已阅人员(0)", readers(view));
		view.findViewById(R.id.notice_view_praise_ll).performClick();
		popup().getContentView().findViewById(R.id.pupop_view_ll).performClick();
		assertEquals("点赞人员(1)", readers(view));

		LinearLayout files = view.findViewById(R.id.file_contains);
		assertEquals(1, files.getChildCount());
		files.getChildAt(0).performClick();
		popup().getContentView().findViewById(R.id.item_popupwindows_camera)
				.performClick();
		Intent open = shadowOf(view).getNextStartedActivity();
		assertEquals(FileDownloadActivity.class.getName(), open.getComponent().getClassName());
		FileDownloadActivity download = Robolectric.buildActivity(FileDownloadActivity.class, open).setup().get();
		assertTrue(waitFor(download::isFinishing));
		Intent viewer = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertTrue(viewer.getData().getPath().endsWith("检查表.txt"));
	}

	@Test
	public void auditsAndSharesANotice() throws Exception {
		MainActivity main = ContactsMailHost.login();
		ContactsMailHost.records("bulletin").clear(); // the login's server has the seeded notice again
		ContactsMailHost.workApp(main, "公告");
		publish(ContactsMailHost.started(), "年度考核安排", "1");
		ContactsMailHost.app(main, "公告");
		NoticeListActivity list = ContactsMailHost.open(NoticeListActivity.class, ContactsMailHost.started());
		NoticeViewActivity view = openFirstNotice(list);
		TextView audit = view.findViewById(R.id.notice_view_audit_content);
		assertEquals(View.GONE, audit.getVisibility());
		// 张三 audits notices: the menu offers 审核, whose dialog takes the opinion
		menu(view, R.id.common_top_opt_panel_right_btn, "bulletin_audit");
		Dialog opinion = ShadowDialog.getLatestDialog();
		((EditText) opinion.findViewById(R.id.common_pop_input_dialog_input_et)).setText("同意，请按期落实");
		opinion.findViewById(R.id.common_pop_input_dialog_left_tv).performClick();
		assertTrue(waitFor(() -> "审核成功！".equals(lastToast())));
		assertEquals("同意，请按期落实", audit.getText().toString());
		NoticeViewActivity audited = shown(openFirstNotice(list));
		assertEquals("同意，请按期落实", text(audited, R.id.notice_view_audit_content));
		audited.findViewById(R.id.common_top_opt_panel_right_btn).performClick(); // audited: its sender may delete it, no one audits it again
		List<String> menu = StartHost.visibleTexts(audited.findViewById(R.id.rl_canvers));
		assertTrue(menu.toString(), menu.contains("删除") && !menu.contains("审核"));

		view.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(share).clickOnItem(0);
		assertTrue(waitFor(() -> lastToast().endsWith("：分享完成")));
	}

	@Test
	public void readMarksCountsPraiseAndRightsAreEachUsersOwn() throws Exception {
		// 王五's seeded notice to the unit, as 张三 finds it from 公告 on the apps tab
		MainActivity main = ContactsMailHost.login();
		ContactsMailHost.app(main, "公告");
		NoticeListActivity list = ContactsMailHost.open(NoticeListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(list) == 1 && "通知公告(1)".equals(tab(list))));
		assertEquals(R.color.main_office_item_title, titleColor(list));
		NoticeViewActivity view = shown(openFirstNotice(list));
		assertEquals("已阅  1", text(view, R.id.notice_view_read));
		assertEquals("未阅  2", text(view, R.id.notice_view_unread));
		assertEquals("本单位", text(view, R.id.notice_view_range_content));
		view.findViewById(R.id.common_top_opt_panel_right_btn).performClick(); // 张三 audits, but only the sender deletes
		List<String> menu = StartHost.visibleTexts(view.findViewById(R.id.rl_canvers));
		assertTrue(menu.toString(), menu.contains("审核") && !menu.contains("删除"));
		view.findViewById(R.id.notice_view_praise_ll).performClick();
		popup().getContentView().findViewById(R.id.pupop_praise_ll).performClick();
		assertTrue(waitFor(() -> "已赞  1".equals(text(view, R.id.notice_view_praise_tv))));
		view.findViewById(R.id.notice_view_unread_ll).performClick();
		assertEquals("未阅人员(2)", readers(view));

		ContactsMailHost.app(main, "公告"); // reopened: read, praised
		NoticeListActivity again = ContactsMailHost.open(NoticeListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(again) == 1 && "通知公告".equals(tab(again))));
		assertEquals(R.color.main_office_item_time, titleColor(again));
		assertEquals(R.drawable.notice_praise, praiseIcon(shown(openFirstNotice(again))));

		// 李四 has read nothing, praised nothing, and neither audits nor deletes
		StartHost.resetApp();
		MainActivity lisi = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("lisi", "ls123456"));
		ContactsMailHost.app(lisi, "公告");
		NoticeListActivity his = ContactsMailHost.open(NoticeListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(his) == 1 && "通知公告(1)".equals(tab(his))));
		NoticeViewActivity hisView = shown(openFirstNotice(his));
		assertEquals(R.drawable.notice_unpraise, praiseIcon(hisView));
		assertEquals("已阅  2", text(hisView, R.id.notice_view_read));
		assertEquals("分享", text(hisView, R.id.common_top_opt_panel_right_tv));
	}

	@Test
	public void aNoticeReachesOnlyItsSenderAndRange() throws Exception {
		// 李四 (综合办公室) publishes to 本部门: 王五 (业务部) lists and counts only the seeded notice, shown without a cover
		ContactsMailHost.workApp(ContactsMailHost.login("lisi", "ls123456"), "公告");
		publish(ContactsMailHost.started(), "部门例会改期", "1", 1);
		StartHost.resetApp();
		MainActivity wangwu = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("wangwu", "ww123456"));
		ContactsMailHost.app(wangwu, "公告");
		NoticeListActivity his = ContactsMailHost.open(NoticeListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(his) == 1 && "通知公告".equals(tab(his)))); // his own seeded notice: read
		ListView lv = ((PullToRefreshListView) his.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.notice_item_iv).getVisibility());
		// 张三, in 李四's department, lists both and counts both unread
		StartHost.resetApp();
		MainActivity zhangsan = ContactsMailHost.open(MainActivity.class, StartHost.loginAs("zhangsan", "zs123456"));
		ContactsMailHost.app(zhangsan, "公告");
		NoticeListActivity mine = ContactsMailHost.open(NoticeListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> rows(mine) == 2 && "通知公告(2)".equals(tab(mine))));
	}

	private static String tab(NoticeListActivity list) {
		LinearLayout tabs = list.findViewById(R.id.notice_type_ll);
		return tabs.getChildCount() < 2 ? "" : ((TextView) tabs.getChildAt(1)).getText().toString();
	}

	private static int titleColor(NoticeListActivity list) {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		int color = ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.notice_item_title_tv)).getCurrentTextColor();
		return color == list.getResources().getColor(R.color.main_office_item_time) ? R.color.main_office_item_time
				: color == list.getResources().getColor(R.color.main_office_item_title) ? R.color.main_office_item_title : color;
	}

	/** The notice view once the view's answer is shown. */
	private static NoticeViewActivity shown(NoticeViewActivity view) {
		assertTrue(waitFor(() -> text(view, R.id.notice_view_read).startsWith("已阅")));
		return view;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int praiseIcon(NoticeViewActivity view) {
		return shadowOf(view.findViewById(R.id.notice_view_praise_iv).getBackground()).getCreatedFromResId();
	}

	/** Publishes a notice of the given type on the add screen the intent opens (one attachment when type 2). */
	private static void publish(Intent open, String title, String type) throws Exception {
		publish(open, title, type, -1);
	}

	/** The same, to the range at that place of the range picker (本单位, 本部门, 自定义) unless -1. */
	private static void publish(Intent open, String title, String type, int range) throws Exception {
		NoticeAddActivity add = ContactsMailHost.open(NoticeAddActivity.class, open);
		Spinner types = add.findViewById(R.id.notice_publish_type);
		assertTrue(waitFor(() -> types.getCount() == 3));
		types.setSelection(Integer.parseInt(type));
		settle();
		if (range >= 0) {
			((Spinner) add.findViewById(R.id.notice_range_spinner)).setSelection(range);
			settle();
		}
		((EditText) add.findViewById(R.id.meeting_apply_proposer)).setText(title);
		((EditText) add.findViewById(R.id.meeting_apply_contains)).setText(title + "，请各部门知悉。");
		if (type.equals("2")) {
			addAttachment(add, file("检查表.txt", "一、消防通道"));
		}
		add.findViewById(R.id.notice_submit).performClick();
		assertTrue(waitFor(add::isFinishing));
	}

	private static NoticeViewActivity openFirstNotice(NoticeListActivity list) {
		assertTrue(waitFor(() -> rows(list) == 1));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		lv.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		NoticeViewActivity view = Robolectric.buildActivity(NoticeViewActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> ((TextView) view.findViewById(R.id.notice_view_praise_tv)).getText().toString()
				.startsWith("已赞")));
		return view;
	}

	/** The upload menu's local-file entry, the upload screen with a picked file, and its answer back. */
	private static void addAttachment(NoticeAddActivity add, File f) {
		add.findViewById(R.id.notice_add_txt).performClick();
		ListView menu = popup().getContentView()
				.findViewById(R.id.item_popupwindows_list_listview);
		menu.performItemClick(null, 2, 2);
		Intent uploadIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(FileUploadActivity.class.getName(), uploadIntent.getComponent().getClassName());
		FileUploadActivity up = Robolectric.buildActivity(FileUploadActivity.class, uploadIntent).setup().get();
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", f.getPath()));
		assertTrue(waitFor(up::isFinishing));
		shadowOf(add).receiveResult(uploadIntent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
	}

	private static android.widget.PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String readers(NoticeViewActivity view) {
		Intent intent = shadowOf(view).getNextStartedActivity();
		NoticeReaCouActivity readers = Robolectric.buildActivity(NoticeReaCouActivity.class, intent).setup().get();
		TextView title = readers.findViewById(R.id.common_top_opt_panel_mid1_tv);
		waitFor(() -> title.getText().toString().contains("("));
		return title.getText().toString();
	}

	private static int rows(NoticeListActivity list) {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	static File file(String name, String text) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	/** The tip bar that the app's Crouton puts at the top of the field group. */
	private static String crouton(Activity a, int group) {
		ViewGroup g = a.findViewById(group);
		Object first = g.getChildAt(0);
		return first instanceof TextView && !(first instanceof EditText) ? ((TextView) first).getText().toString() : "";
	}
}
