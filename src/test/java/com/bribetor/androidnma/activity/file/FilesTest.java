package com.bribetor.androidnma.activity.file;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.service.NmaDownloadService;
import com.bribetor.components.FileSelector.SelectorActivity;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.io.FileWriter;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Files: pick a local file and upload it, download and open it, and the app update screen. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

	private static File good, noExt, empty;

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.oneExternalStorage();
		SocialTestSupport.serverAndLogin();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		good = write(new File(dir, "通讯录.txt"), "张三 13800000001");
		noExt = write(new File(dir, "README"), "x");
		empty = write(new File(dir, "空白.doc"), "");
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaFiles());
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void picksALocalFileCheckingItThenUploadsIt() {
		Intent uploadIntent = new Intent(RuntimeEnvironment.getApplication(), FileUploadActivity.class)
				.putExtra("operType", 3).putExtra("objectId", "").putExtra("uploadType", 1).putExtra("appCode", "1100");
		FileUploadActivity up = Robolectric.buildActivity(FileUploadActivity.class, uploadIntent).setup().get();
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, pick).setup().get();
		ExpandableListView files = selector.findViewById(R.id.file_list);
		assertTrue(waitFor(() -> files.getExpandableListAdapter().getGroupCount() == 1
				&& files.getExpandableListAdapter().getChildrenCount(0) == 3));

		assertEquals("文件类型异常，不能被上传!", choose(selector, noExt));
		assertEquals("该文件大小为0或已被损坏，不能被上传!", choose(selector, empty));
		choose(selector, good);
		assertTrue(selector.isFinishing());
		Intent picked = shadowOf(selector).getResultIntent();
		assertTrue(picked.getStringExtra("file_path").endsWith("通讯录.txt"));

		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, picked);
		assertTrue(waitFor(up::isFinishing));
		assertEquals("上传成功!", lastToast());
		FileInfo info = (FileInfo) shadowOf(up).getResultIntent().getSerializableExtra("fileInfo");
		assertEquals("通讯录.txt", info.getFileName());
		assertTrue(shadowOf(up).getResultIntent().getStringExtra("objectId").length() > 0);

		SelectorActivity browse = Robolectric.buildActivity(SelectorActivity.class, pick).setup().get();
		browse.findViewById(R.id.common_top_opt_panel_back__tv).performClick();
		Intent browser = shadowOf(browse).getNextStartedActivityForResult().intent;
		assertEquals(FileBrowserActivity.class.getName(), browser.getComponent().getClassName());
		shadowOf(browse).receiveResult(browser, Activity.RESULT_OK, new Intent().putExtra(FileBrowserActivity.FILE_PAHT, good.getPath()));
		assertTrue(shadowOf(browse).getResultIntent().getStringExtra("file_path").endsWith("通讯录.txt"));
	}

	@Test
	public void downloadsAnAttachmentInTheBackgroundAndRefusesPathNames() {
		FileUploadActivity up = Robolectric.buildActivity(FileUploadActivity.class,
				new Intent().putExtra("img_path", good.getPath()).putExtra("appCode", "1100")).setup().get();
		assertTrue(waitFor(up::isFinishing));
		FileInfo info = (FileInfo) shadowOf(up).getResultIntent().getSerializableExtra("fileInfo");

		Intent bad = new Intent().putExtra("fileId", info.getFileId()).putExtra("fileName", "../通讯录.txt");
		assertTrue(Robolectric.buildActivity(FileDownloadActivity.class, bad).setup().get().isFinishing());
		assertEquals("参数传递错误!", lastToast());

		Intent in = new Intent().putExtra("fileId", info.getFileId()).putExtra("fileName", "通讯录.txt")
				.putExtra("isOpen", false).putExtra("downloadType", 1).putExtra("url", info.getaUrl())
				.putExtra("fileSize", info.getFileSize());
		FileDownloadActivity download = Robolectric.buildActivity(FileDownloadActivity.class, in).setup().get();
		assertTrue(download.isFinishing());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NmaDownloadService.class.getName(), service.getComponent().getClassName());
		File saved = new File(FileHelper.getFilePath("通讯录.txt"));
		saved.delete();
		Robolectric.buildService(NmaDownloadService.class, service).create().startCommand(0, 1);
		assertTrue(waitFor(() -> saved.length() == good.length()));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1 && String.valueOf(shadowOf(nm)
				.getAllNotifications().get(0).extras.get("android.text")).startsWith("文件已成功下载到")));

		// a finished download is opened through a content address, as a file address may not leave the app
		Intent view = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals("content", view.getData().getScheme());
		FileDownloadActivity open = Robolectric.buildActivity(FileDownloadActivity.class,
				new Intent(in).putExtra("isOpen", true)).setup().get();
		assertTrue(waitFor(open::isFinishing));
		assertEquals(view.getData(), shadowOf(open).getNextStartedActivity().getData());
	}

	@Test
	public void aPickedPictureWhoseNameHoldsAFolderIsUploadedUnderItsOwnName() throws Exception {
		Uri picture = Uri.parse("content://gallery/1");
		ShadowContentResolver.registerProviderInternal("gallery", new MediaFiles() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[] { "Camera/IMG_1.jpg" });
				return c;
			}
		});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
				new java.io.FileInputStream(good));
		FileUploadActivity up = Robolectric.buildActivity(FileUploadActivity.class,
				new Intent().putExtra("operType", 2).putExtra("appCode", "1100")).setup().get();
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picture));
		assertTrue(waitFor(up::isFinishing));
		assertEquals("上传成功!", lastToast());
		assertEquals("IMG_1.jpg", ((FileInfo) shadowOf(up).getResultIntent().getSerializableExtra("fileInfo")).getFileName());
	}

	@Test
	public void updateScreenShowsTheVersionReportsAFailedDownloadAndOpensAFinishedOne() {
		Intent in = new Intent().putExtra("updVer", "2.2.0").putExtra("updMsg", "修复若干问题")
				.putExtra("updUrl", "ftp://127.0.0.1/nma.apk");
		AppUpdateActivity skip = Robolectric.buildActivity(AppUpdateActivity.class, in).setup().get();
		assertEquals("发现新版本[2.2.0]", ((TextView) skip.findViewById(R.id.file_app_update_title_tv)).getText().toString());
		skip.findViewById(R.id.file_app_update_skip_tv).performClick();
		assertEquals(1000, shadowOf(skip).getResultCode());

		AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, in).setup().get();
		update.findViewById(R.id.file_app_update_update_tv).performClick();
		assertTrue(waitFor(update::isFinishing));
		assertEquals(1002, shadowOf(update).getResultCode());
		assertEquals("下载地址不正确，文件下载失败！", shadowOf(update).getResultIntent().getStringExtra("message"));

		FileUploadActivity up = Robolectric.buildActivity(FileUploadActivity.class,
				new Intent().putExtra("img_path", good.getPath()).putExtra("appCode", "1100")).setup().get();
		assertTrue(waitFor(up::isFinishing));
		// the screen adds "?" and the version to the address, which the stand-in's download route reads as a value
		String url = ((FileInfo) shadowOf(up).getResultIntent().getSerializableExtra("fileInfo")).getaUrl() + "&version=";
		AppUpdateActivity install = Robolectric.buildActivity(AppUpdateActivity.class, new Intent(in).putExtra("updUrl", url)).setup().get();
		install.findViewById(R.id.file_app_update_update_tv).performClick();
		assertTrue(waitFor(install::isFinishing));
		assertEquals("content", shadowOf(install).getNextStartedActivity().getData().getScheme());
	}

	/** Taps the file in the picker and confirms; returns the toast if the file is refused. */
	private static String choose(SelectorActivity selector, File f) {
		String name = f.getName();
		ExpandableListView files = selector.findViewById(R.id.file_list);
		for (int i = 0; i < files.getExpandableListAdapter().getChildrenCount(0); i++) {
			if (files.getExpandableListAdapter().getChildView(0, i, false, null, files).findViewById(R.id.file_selector_child_name_tv)
					instanceof TextView tv && tv.getText().toString().equals(name)) {
				selector.postion(0, i);
			}
		}
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.common_del_dialog_left_tv).performClick();
		return lastToast();
	}

	private static File write(File f, String text) throws Exception {
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	/** The media store of the test device: the three files above. */
	public static class MediaFiles extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (File f : new File[] { good, noExt, empty }) {
				c.addRow(new Object[] { f.getPath(), f.length(), f.lastModified() / 1000, "text/plain" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
