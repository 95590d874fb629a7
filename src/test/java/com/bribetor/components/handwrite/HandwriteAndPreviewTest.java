package com.bribetor.components.handwrite;

import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.domain.ImagePriviewBean;
import com.bribetor.components.imagepreview.ImagePreviewActivity;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.util.ArrayList;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Handwriting: characters written on the pad are laid out and saved as a picture; signature preview. */
@RunWith(RobolectricTestRunner.class)
public class HandwriteAndPreviewTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void twoWrittenCharactersAreSavedAsAPicture() {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hw");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HwActivity.class)
				.putExtra("dir", dir.getPath()).putExtra("fileName", "opinion.png").putExtra("itemId", "42");
		HwActivity hw = Robolectric.buildActivity(HwActivity.class, start).setup().get();
		FingerView pad = hw.findViewById(R.id.fingerView);
		pad.layout(0, 0, 600, 600);
		hw.findViewById(R.id.gameview).layout(0, 0, 600, 600);
		stroke(pad, 100, 100, 300, 300);
		hw.findViewById(R.id.space).performClick(); // a space (laid out after 350 ms), then another character
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		stroke(pad, 100, 200, 500, 200);
		assertEquals(3, pad.getDataBitmaps().size()); // char, space, char

		hw.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		assertTrue(waitFor(hw::isFinishing));
		Intent result = shadowOf(hw).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(hw).getResultCode());
		assertEquals("42", result.getStringExtra("id"));
		assertEquals(new File(dir, "opinion.png").getPath(), result.getStringExtra("handwritePath"));
		assertTrue(new File(dir, "opinion.png").length() > 0);
	}

	@Test
	public void nothingWrittenIsNotSubmitted() {
		HwActivity hw = Robolectric.buildActivity(HwActivity.class).setup().get();
		hw.findViewById(R.id.collect).performClick();
		settle();
		assertEquals("您还没有写入文字！", SocialTestSupport.lastToast());
		assertEquals(null, shadowOf(hw).getNextStartedActivity());
	}

	@Test
	public void previewShowsTheSignaturesAndDeletesTheCurrentOne() {
		ArrayList<ImagePriviewBean> images = new ArrayList<ImagePriviewBean>();
		for (String id : new String[] { "s1", "s2" }) {
			ImagePriviewBean bean = new ImagePriviewBean();
			bean.setImageId(id);
			bean.setImageUrl("file:///nonexistent/" + id + ".png");
			bean.setShowBottom(true);
			images.add(bean);
		}
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
				.putParcelableArrayListExtra("imageList", images).putExtra("currentSignId", "sig");
		ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, start).setup().get();
		HorizontalScrollView strip = preview.findViewById(R.id.id_horizontalScrollView);
		LinearLayout thumbs = (LinearLayout) strip.getChildAt(0);
		assertEquals(2, thumbs.getChildCount());

		preview.findViewById(R.id.del).performClick();
		assertTrue(waitFor(() -> ((LinearLayout) strip.getChildAt(0)).getChildCount() == 1));
		preview.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		assertEquals("sig", shadowOf(preview).getResultIntent().getStringExtra("currentSignId"));
	}

	/** Draws one stroke from (x1,y1) to (x2,y2) and lets the pause that ends a character pass. */
	private static void stroke(View pad, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
		ShadowLooper.idleMainLooper(FingerView.CHAR_DELAY + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
