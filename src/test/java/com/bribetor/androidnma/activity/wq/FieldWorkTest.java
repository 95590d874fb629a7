package com.bribetor.androidnma.activity.wq;

import static com.bribetor.androidnma.FieldTestSupport.count;
import static com.bribetor.androidnma.FieldTestSupport.record;
import static com.bribetor.androidnma.FieldTestSupport.seed;
import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Field work: record a place with a photo or a video, the trace list and its map, the people list and a person's place. */
@RunWith(RobolectricTestRunner.class)
public class FieldWorkTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CAMERA);
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	/** The report screen as the work tab's field-work entry opens it. */
	private static AddLoctionActivity report() {
		return Robolectric.buildActivity(AddLoctionActivity.class,
				new Intent().putExtra("address", "").putExtra("type", "00B")).setup().get();
	}

	@Test
	public void recordsAPlaceWithAPhotoThenShowsTheTraceAndItsMap() throws Exception {
		AddLoctionActivity add = report();
		add.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入内容 或 拍照、录视频!", lastToast());

		add.findViewById(R.id.refresh).performClick();
		TextView place = add.findViewById(R.id.location_result_tv);
		assertTrue(waitFor(() -> add.findViewById(R.id.submit_btn).isEnabled() && place.getText().length() > 0));
		assertEquals("北京市北京市东城区东长安街1号", place.getText().toString());

		EditText content = add.findViewById(R.id.content_et);
		shadowOf(add).setCurrentFocus(content);
		content.setText("拜访客户");
		GridView photos = add.findViewById(R.id.image_gv);
		photos.performItemClick(null, 0, 0);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.item_popupwindows_list_listview);
		menu.performItemClick(null, 0, 0);
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream jpeg = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		jpeg.close();
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, photos.getAdapter().getCount());

		int files = count("file");
		add.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(add::isFinishing));
		Map<String, Object> saved = record("wqinfo", "REMARKS", "拜访客户");
		assertEquals("39.9087", saved.get("LATITUDE"));
		assertEquals("00B", saved.get("TYPE"));
		assertEquals("the photo was uploaded before the report", files + 1, count("file"));
		assertTrue(String.valueOf(saved.get("WQ_ID")).length() > 0);

		WQTraceListActivity trace = Robolectric.buildActivity(WQTraceListActivity.class, shadowOf(add).getNextStartedActivity())
				.setup().get();
		assertTrue(waitFor(() -> rows(trace) == 1));
		trace.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		WQMapMakersActivity map = Robolectric.buildActivity(WQMapMakersActivity.class, shadowOf(trace).getNextStartedActivity())
				.setup().get();
		assertEquals(1, ((MapView) map.findViewById(R.id.wq_main_mapview)).getMap().overlays.size());
	}

	@Test
	public void recordsAShortVideoAndPlaysIt() throws Exception {
		AddLoctionActivity add = report();
		VideoMainActivity none = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("无法打开相机录制视频!", lastToast());

		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Video";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
		VideoMainActivity recorder = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
		Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
		Uri clip = Uri.parse("content://com.example.camera/video/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(clip,
				new ByteArrayInputStream(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' }));
		shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(clip));
		assertTrue(recorder.isFinishing());
		SocialTestSupport.settle();

		GridView videos = add.findViewById(R.id.video_gv);
		assertEquals(1, videos.getAdapter().getCount());
		String path = (String) videos.getAdapter().getItem(0);
		assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(), "im/video").getPath()));

		add.sendBroadcast(new Intent("com.bribetor.VIDEO_ISUEE").putExtra("filepath", "/sdcard/other/x.mp4"));
		SocialTestSupport.settle();
		assertEquals("a video outside the app's video folder is not taken", 1, videos.getAdapter().getCount());

		shadowOf(add).setCurrentFocus(add.findViewById(R.id.content_et));
		videos.performItemClick(null, 0, 0);
		Intent play = shadowOf(add).getNextStartedActivity();
		assertEquals(path, play.getStringExtra("path"));
		SurfaceActivity player = Robolectric.buildActivity(SurfaceActivity.class, play).setup().get();
		assertEquals(View.VISIBLE, player.findViewById(R.id.wq_video_save_tv).getVisibility());
	}

	@Test
	public void locatesAPersonFromThePeopleList() throws Exception {
		seed("wqinfo", "WQ_ID", "w9", "CREATE_USER_ID", "1002", "CREATE_USER_NAME", "李四", "CREATE_TIME", "2024-05-02 10:00:00",
				"WQ_ADDRESS", "客户公司", "LATITUDE", "39.92", "LONGITUDE", "116.41", "REMARKS", "走访");
		WQPersonListActivity people = Robolectric.buildActivity(WQPersonListActivity.class).setup().get();
		assertTrue(waitFor(() -> rows(people) > 1));
		ListView lv = lv(people);
		View self = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		self.findViewById(R.id.location).performClick();
		assertEquals("该人员没有电话号码, 不能定位!", lastToast());

		int lisi = -1;
		for (int i = 0; i < rows(people); i++) {
			Object name = ((Map<?, ?>) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i)).get("USER_ID");
			if ("1002".equals(name)) {
				lisi = i;
			}
		}
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + lisi, null, lv);
		row.findViewById(R.id.location).performClick();
		assertTrue(waitFor(() -> shadowOf(people).peekNextStartedActivity() != null));
		WQMapActivity map = Robolectric.buildActivity(WQMapActivity.class, shadowOf(people).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) map.findViewById(R.id.time)).getText().toString().contains("客户公司"));
		assertEquals(1, ((MapView) map.findViewById(R.id.wq_main_mapview)).getMap().overlays.size());

		row.findViewById(R.id.trace).performClick();
		WQTraceListActivity trace = Robolectric.buildActivity(WQTraceListActivity.class, shadowOf(people).getNextStartedActivity())
				.setup().get();
		assertTrue(waitFor(() -> rows(trace) == 1));
	}

	private static ListView lv(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
	}

	private static int rows(Activity a) {
		ListView lv = lv(a);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}
}
