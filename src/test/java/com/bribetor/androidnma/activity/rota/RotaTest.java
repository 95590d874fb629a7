package com.bribetor.androidnma.activity.rota;

import static com.bribetor.androidnma.PlansTestSupport.text;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.Date;
import java.util.List;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Duty rota: my duties by month with the duty types of a day, then the department's week. */
@RunWith(RobolectricTestRunner.class)
public class RotaTest {

	private final String today = TimeHelper.getCurrentDate();

	@Before
	public void setUp() throws Exception {
		// the rosters (seed.json's duties, dated today) are kept by the office's duty administration, not written from the app
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void showsMyDutiesByMonthAndTheDutiesOfADay() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "值班");
		RotaCalendarActivity rota = Robolectric.buildActivity(RotaCalendarActivity.class, ContactsMailHost.started()).setup().get();
		ViewFlipper flipper = rota.findViewById(R.id.viewFlipper);
		assertTrue(waitFor(() -> !((List<?>) ReflectionHelpers.getField(rota, "tableData")).isEmpty()));
		endSlide(rota);
		assertTrue(waitFor(() -> todayCell(flipper) != null
				&& ((TextView) todayCell(flipper).findViewById(R.id.rota_type)).getVisibility() == View.VISIBLE));
		assertEquals(today.substring(0, 7), text(rota, R.id.today));
		View cell = todayCell(flipper);
		assertEquals("白", ((TextView) cell.findViewById(R.id.rota_type)).getText().toString());
		assertTrue(((TextView) cell.findViewById(R.id.ch_day)).getText().length() > 0);

		// tapping the day lists its duty types, each with the people on it, and a type opens its description
		GridView grid = (GridView) flipper.getChildAt(0);
		tap(grid, cell);
		ListView duties = rota.findViewById(R.id.calendar_list_view);
		assertEquals(2, duties.getAdapter().getCount());
		View dayShift = duties.getAdapter().getView(0, null, duties);
		assertEquals("白班", ((TextView) dayShift.findViewById(R.id.duty_type)).getText().toString());
		assertEquals(2, ((GridView) dayShift.findViewById(R.id.gridview)).getAdapter().getCount());
		duties.performItemClick(dayShift, 0, 0);
		Intent toShift = shadowOf(rota).getNextStartedActivityForResult().intent;
		assertEquals(RotaCalendarViewActivity.class.getName(), toShift.getComponent().getClassName());
		RotaCalendarViewActivity shift = Robolectric.buildActivity(RotaCalendarViewActivity.class, toShift).setup().get();
		assertEquals("白班", text(shift, R.id.tv_category));
		assertEquals("08:00-17:30 门诊一楼", text(shift, R.id.tv_title));

		// the next month's page has its own month
		rota.findViewById(R.id.after_month).performClick();
		endSlide(rota);
		assertEquals(TimeHelper.addDay(today.substring(0, 8) + "01", 40).substring(0, 7), text(rota, R.id.today));

		// the second tab is the department's rota
		rota.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		Intent dept = shadowOf(rota).getNextStartedActivity();
		assertEquals(RotaDeptActivity.class.getName(), dept.getComponent().getClassName());
	}

	@Test
	public void showsTheDepartmentsWeekOnePersonARow() {
		RotaDeptActivity dept = Robolectric.buildActivity(RotaDeptActivity.class).setup().get();
		LinearLayout content = dept.findViewById(R.id.content_layout);
		assertTrue(waitFor(() -> content.getChildCount() == 4));
		View row = content.getChildAt(3);
		assertEquals("张三", ((TextView) row.findViewById(R.id.doctor_name)).getText().toString());
		assertEquals("白班", ((TextView) row.findViewById(R.id.week_rang_1)).getText().toString());
		assertEquals("夜班", ((TextView) row.findViewById(R.id.week_rang_3)).getText().toString());
		assertTrue(text(dept, R.id.today).startsWith(today.substring(0, 7) + " 第"));

		dept.findViewById(R.id.after_month).performClick();
		assertTrue(waitFor(() -> content.getChildCount() == 4));
		assertTrue(text(dept, R.id.today).contains("周"));
	}

	/**
	 * Ends the page's slide as the device's frames would (Robolectric's ViewFlipper switches pages
	 * without running the animation whose end rebuilds the month grid).
	 */
	private static void endSlide(RotaCalendarActivity rota) {
		Animation.AnimationListener slide = ReflectionHelpers.getField(rota, "animationListener");
		slide.onAnimationEnd(null);
	}

	private View todayCell(ViewFlipper flipper) {
		if (flipper.getChildCount() == 0) {
			return null;
		}
		GridView grid = (GridView) flipper.getChildAt(0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View v = grid.getChildAt(i);
			if (v.getTag() instanceof Date && today.equals(TimeHelper.getDateFormatForString(((Date) v.getTag()).getTime(), "yyyy-MM-dd"))) {
				return v;
			}
		}
		return null;
	}

	private static void tap(View grid, View cell) {
		long t = SystemClock.uptimeMillis();
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
	}
}
