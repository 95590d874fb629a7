package com.bribetor.components.photoview;

import static com.bribetor.androidnma.SocialTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.adapter.ColleagueGirdViewAdapter;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

/** Preview and zoom of pictures: a grid picture opens the pager on it, and a page zooms. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

	@Test
	public void gridPictureOpensThePagerOnItAndThePageZoomsAndPans() throws Exception {
		List<HashMap<String, String>> pics = new ArrayList<HashMap<String, String>>();
		for (int color : new int[] { Color.RED, Color.BLUE }) {
			HashMap<String, String> pic = new HashMap<String, String>();
			pic.put("PIC_URL", picture(color).getPath());
			pics.add(pic);
		}
		ActivityController<android.app.Activity> host = Robolectric.buildActivity(android.app.Activity.class).setup();
		ColleagueGirdViewAdapter grid = new ColleagueGirdViewAdapter(host.get(), pics);
		ViewGroup parent = new android.widget.FrameLayout(host.get());
		View cell = grid.getView(1, null, parent);
		cell.findViewById(R.id.mine_news_girdview_pic_iv).performClick();
		Intent open = Shadows.shadowOf(host.get()).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("position", -1));

		MineNewsPicViewActivity viewer = Robolectric.buildActivity(MineNewsPicViewActivity.class, open).setup().get();
		ViewPager pager = findPager(viewer.getWindow().getDecorView());
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		PhotoView photo = (PhotoView) pager.findViewWithTag(pics.get(1).get("PIC_URL"));
		assertTrue(photo.getDrawable() != null);
		photo.layout(0, 0, 400, 400);
		assertEquals(1f, photo.getScale(), 0.01f);
		photo.zoomTo(2f, 200, 200);
		for (int i = 0; i < 20 && photo.getScale() < 1.99f; i++) {
			Thread.sleep(20);
			settle();
		}
		assertEquals(2f, photo.getScale(), 0.01f);

		// dragged right to its left edge, the picture then pans back left rather than the pager turning a page
		drag(photo, 50, 100, 350);
		assertEquals(0f, translateX(photo), 0.5f);
		drag(pager, 200, 150, 100);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(-100f, translateX(photo), 0.5f);
	}

	/** One finger down at x, moved through the next x values and lifted, at y 200. */
	private static void drag(View v, float... xs) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 200, 0));
		for (int i = 1; i < xs.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xs[i], 200, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + xs.length * 10, MotionEvent.ACTION_UP, xs[xs.length - 1], 200, 0));
	}

	private static float translateX(PhotoView photo) {
		float[] m = new float[9];
		photo.getImageMatrix().getValues(m);
		return m[android.graphics.Matrix.MTRANS_X];
	}

	@Test
	public void pagerWithoutPicturesCloses() {
		MineNewsPicViewActivity viewer = Robolectric.buildActivity(MineNewsPicViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MineNewsPicViewActivity.class)).setup().get();
		assertTrue(viewer.isFinishing());
	}

	private static ViewPager findPager(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	private static File picture(int color) throws Exception {
		File f = File.createTempFile("pic", ".png");
		Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
