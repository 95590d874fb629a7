package com.bribetor.androidnma.activity.info;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The file cabinet: new folders (name rules), opening one, uploading a file into it and going back up. */
@RunWith(RobolectricTestRunner.class)
public class DocumentManagerTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void createsFoldersBrowsesIntoOneUploadsThereAndBack() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "文件柜"); // the login hands the upload address ("dua")
		DocumentManagerActivity dm = ContactsMailHost.open(DocumentManagerActivity.class, ContactsMailHost.started());
		ListView lv = ((PullToRefreshListView) dm.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		TextView path = dm.findViewById(R.id.info_document_manager_path);
		assertTrue(waitFor(() -> "/我的文档/".equals(path.getText().toString())));

		assertEquals("请输入文件夹名称", newFolder(dm, ""));
		assertEquals("文件名称只能包含中文，英文、数字和下划数,", newFolder(dm, "a/b"));
		newFolder(dm, "会议纪要");
		assertTrue(waitFor(() -> rows(lv) == 1));
		newFolder(dm, "制度汇编");
		assertTrue(waitFor(() -> rows(lv) == 2));
		assertEquals("已经有存在的文件名，请重新命名！", newFolder(dm, "制度汇编"));

		int at = "会议纪要".equals(((TextView) lv.getAdapter().getView(1, null, lv)
				.findViewById(R.id.info_document_manager_listitem_title)).getText().toString()) ? 1 : 2;
		lv.performItemClick(null, at, at);
		assertTrue(waitFor(() -> "/我的文档/会议纪要/".equals(path.getText().toString()) && rows(lv) == 0));
		upload(dm, "纪要.txt", "第一次会议");
		assertTrue(waitFor(() -> rows(lv) == 1));
		View file = lv.getAdapter().getView(1, null, lv);
		assertEquals("纪要.txt", ((TextView) file.findViewById(R.id.info_document_manager_listitem_title)).getText().toString());
		assertEquals("创建人：张三  |  文档大小：15B",
				((TextView) file.findViewById(R.id.info_document_manager_listitem_content)).getText().toString());
		dm.findViewById(R.id.document_back_parent).performClick();
		assertTrue(waitFor(() -> "/我的文档/".equals(path.getText().toString()) && rows(lv) == 2));
		// 移动: 制度汇编, checked, into 会议纪要, where it then lies beside the file
		dm.findViewById(R.id.info_document_manager_bottom_right_move_tv).performClick();
		lv.performItemClick(null, 3 - at, 3 - at);
		dm.findViewById(R.id.common_bottom_del_del).performClick(); // 移动至: the folders to move into, listed anew without check boxes
		assertTrue(waitFor(() -> rows(lv) == 2 && lv.getAdapter().getView(at, null, lv)
				.findViewById(R.id.info_document_manager_listitem_checkbox).getVisibility() == View.GONE));
		lv.performItemClick(null, at, at);
		assertTrue(waitFor(() -> "/我的文档/会议纪要/".equals(path.getText().toString()) && rows(lv) == 1));
		dm.findViewById(R.id.info_document_manager_bottom_move_move_tv).performClick();
		assertTrue(waitFor(() -> rows(lv) == 2));
		dm.findViewById(R.id.document_back_parent).performClick();
		assertTrue(waitFor(() -> "/我的文档/".equals(path.getText().toString()) && rows(lv) == 1));

		// 李四's tabs hold none of 张三's folders
		ContactsMailHost.app(ContactsMailHost.open(MainActivity.class, StartHost.loginAs("lisi", "ls123456")), "文件柜");
		DocumentManagerActivity his = ContactsMailHost.open(DocumentManagerActivity.class, ContactsMailHost.started());
		ListView hisLv = ((PullToRefreshListView) his.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		SocialTestSupport.settle();
		assertEquals(0, rows(hisLv)); // 我的文档
		his.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick(); // 单位文档
		SocialTestSupport.settle();
		assertEquals(0, rows(hisLv));
		his.findViewById(R.id.common_top_opt_panel_mid3_tv).performClick(); // 同事分享
		SocialTestSupport.settle();
		assertEquals(0, rows(hisLv));
	}

	@Test
	public void aTabTappedInsideAFolderListsThatTabFromItsTop() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "文件柜");
		DocumentManagerActivity dm = ContactsMailHost.open(DocumentManagerActivity.class, ContactsMailHost.started());
		ListView lv = ((PullToRefreshListView) dm.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		TextView path = dm.findViewById(R.id.info_document_manager_path);
		assertTrue(waitFor(() -> "/我的文档/".equals(path.getText().toString())));
		newFolder(dm, "会议纪要");
		assertTrue(waitFor(() -> rows(lv) == 1));
		lv.performItemClick(null, 1, 1);
		assertTrue(waitFor(() -> "/我的文档/会议纪要/".equals(path.getText().toString()) && rows(lv) == 0));
		dm.findViewById(R.id.common_top_opt_panel_mid1_tv).performClick(); // 我的文档 again: its top, with the folder
		assertTrue(waitFor(() -> "/我的文档/".equals(path.getText().toString()) && rows(lv) == 1));
	}

	/** The upload menu's local-file entry, the upload screen with a picked file, and its answer back. */
	private static void upload(DocumentManagerActivity dm, String name, String text) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		dm.findViewById(R.id.info_document_manager_bottom_right_upload_tv).performClick();
		int at = Constants.UPLOAD_MENU_LIST.indexOf(Constants.UPLOAD_FILE_MAP);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_list_listview)).performItemClick(null, at, at);
		Intent up = shadowOf(dm).getNextStartedActivityForResult().intent;
		FileUploadActivity upload = Robolectric.buildActivity(FileUploadActivity.class, up).setup().get();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", f.getPath()));
		assertTrue(waitFor(upload::isFinishing));
		assertEquals("上传成功!", lastToast());
		shadowOf(dm).receiveResult(up, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
	}

	/** The "new" dialog with the given name confirmed; returns the toast it left (or ""). */
	private static String newFolder(DocumentManagerActivity dm, String name) {
		SocialTestSupport.settle();
		String before = lastToast();
		dm.findViewById(R.id.info_document_manager_bottom_right_new_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.common_pop_input_dialog_input_et)).setText(name);
		dialog.findViewById(R.id.common_pop_input_dialog_left_tv).performClick();
		String after = lastToast();
		return after == null || after.equals(before) ? "" : after;
	}

	private static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}
}
