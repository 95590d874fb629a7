package com.bribetor.androidnma.activity.info;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The file cabinet: new folders (name rules), opening one and going back up. */
@RunWith(RobolectricTestRunner.class)
public class DocumentManagerTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void createsFoldersBrowsesIntoOneAndBack() {
		DocumentManagerActivity dm = Robolectric.buildActivity(DocumentManagerActivity.class).setup().get();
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
		dm.findViewById(R.id.document_back_parent).performClick();
		assertTrue(waitFor(() -> "/我的文档/".equals(path.getText().toString()) && rows(lv) == 2));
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
