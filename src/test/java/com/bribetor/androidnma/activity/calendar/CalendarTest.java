package com.bribetor.androidnma.activity.calendar;

import static com.bribetor.androidnma.PlansTestSupport.crouton;
import static com.bribetor.androidnma.PlansTestSupport.records;
import static com.bribetor.androidnma.PlansTestSupport.text;
import static com.bribetor.androidnma.PlansTestSupport.type;
import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.components.calendar.CalendarCell;
import com.bribetor.components.calendar.CalendarLayout;
import com.bribetor.util.Cache;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Calendar: add an event with a reminder, see it in the month and the day, open and edit it, arrange one as an agent. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private OfficeServer server;
	private final String today = TimeHelper.getCurrentDate();

	@Before
	public void setUp() throws Exception {
		server = SocialTestSupport.serverAndLogin();
		Cache.calendarList.clear();
		CalendarHelper.clear();
		CalendarHelper.DATA_CHANGED = false;
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void addsAnEventWithAReminderShowsItInTheMonthAndTheDayAndEditsIt() {
		// the work tab's "+" menu opens the editor with code 2700
		CalendarEditActivity edit = Robolectric.buildActivity(CalendarEditActivity.class, new Intent()).setup().get();
		type(edit, R.id.et_title, "部门例会");
		type(edit, R.id.btn_start_date, today + " 09:00:00");
		type(edit, R.id.btn_end_date, today + " 10:00:00");
		((Spinner) edit.findViewById(R.id.sel_remind_type)).setSelection(1);
		((Spinner) edit.findViewById(R.id.sel_remind_time)).setSelection(1);
		settle();
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Map<String, Object> saved = records(server, "calendar").get(0);
		assertEquals("部门例会", saved.get("CONTENT"));
		assertEquals(today + " 09:00:00", saved.get("STARTTIME"));
		assertEquals("1", saved.get("REMIND_STATUS"));
		assertEquals("5", saved.get("REMIND_TIME"));

		// the month view syncs, marks today and lists the day's events
		CalendarActivity month = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		ListView day = month.findViewById(R.id.calendar_list_view);
		assertTrue(waitFor(() -> day.getAdapter().getCount() == 1));
		assertEquals("部门例会", ((Map<?, ?>) day.getAdapter().getItem(0)).get("CONTENT"));
		CalendarLayout calendar = month.findViewById(R.id.calendar_view);
		CalendarCell cell = calendar.getMainView().getmTouchedCell();
		assertEquals(Integer.parseInt(today.substring(8)), cell.getDayOfMonth());
		assertTrue((Boolean) ReflectionHelpers.getField(cell, "marked"));

		// tapping the chosen day again opens that day's list
		tap(calendar.getMainView(), cell.getBound());
		Intent dayIntent = shadowOf(month).getNextStartedActivity();
		assertEquals(today, dayIntent.getStringExtra("date"));
		CalendarListActivity list = Robolectric.buildActivity(CalendarListActivity.class, dayIntent).setup().get();
		ListView rows = list.findViewById(R.id.calendar_list_view);
		assertEquals(1, rows.getAdapter().getCount());

		// opening it shows its details
		shadowOf(rows).performItemClick(0);
		CalendarViewActivity view = Robolectric.buildActivity(CalendarViewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> "部门例会".equals(text(view, R.id.tv_title))));
		assertEquals("每天重复", text(view, R.id.tv_remindType));
		assertEquals("提前5分钟", text(view, R.id.tv_remindTime));

		// and editing it changes the saved event
		view.findViewById(R.id.btn_edit).performClick();
		CalendarEditActivity change = Robolectric.buildActivity(CalendarEditActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		assertEquals("部门例会", text(change, R.id.et_title));
		type(change, R.id.et_title, "部门例会（改到下午）");
		type(change, R.id.btn_start_date, today + " 14:00:00");
		type(change, R.id.btn_end_date, today + " 15:00:00");
		change.findViewById(R.id.btn_save).performClick();
		assertTrue(waitFor(change::isFinishing));
		assertEquals(1, records(server, "calendar").size());
		assertEquals("部门例会（改到下午）", records(server, "calendar").get(0).get("CONTENT"));
		assertEquals(today + " 14:00:00", records(server, "calendar").get(0).get("STARTTIME"));
	}

	@Test
	public void refusesAnEmptyTitleAndAnEndNotAfterTheStart() {
		CalendarEditActivity edit = Robolectric.buildActivity(CalendarEditActivity.class, new Intent()).setup().get();
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("日程内容不能为空！", crouton(edit, R.id.calendar_title_fl));

		type(edit, R.id.et_title, "部门例会");
		type(edit, R.id.btn_start_date, today + " 10:00:00");
		type(edit, R.id.btn_end_date, today + " 10:00:00");
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("结束时间不能早于或等于开始时间！", crouton(edit, R.id.calendar_end_text_fl));
		settle();
		assertTrue(records(server, "calendar").isEmpty());
		assertTrue(!edit.isFinishing());
	}

	@Test
	public void showsLunarDaysUnderTheDaysOfTheMonthAndOpensTheDayShownAfterAnArrow() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "日历");
		CalendarActivity month = Robolectric.buildActivity(CalendarActivity.class, ContactsMailHost.started()).setup().get();
		CalendarLayout calendar = month.findViewById(R.id.calendar_view);
		// picking a date goes to it (months from the picker count from 0)
		calendar.toSameDay(2024, 1, 10);
		assertEquals("2024", text(month, R.id.tv_year));
		assertEquals("2", text(month, R.id.tv_month));
		assertEquals("正月", ReflectionHelpers.getField(calendar.getMainView().getmTouchedCell(), "lunarDay"));
		calendar.toSameDay(2024, 8, 17);
		assertEquals("十五", ReflectionHelpers.getField(calendar.getMainView().getmTouchedCell(), "lunarDay"));
		month.findViewById(R.id.iv_next_month).performClick();
		assertEquals("10", text(month, R.id.tv_month));
		assertEquals(17, calendar.getMainView().getDay());
		// the first tap on the day shown opens it
		settle();
		List<CalendarCell> cells = ReflectionHelpers.getField(calendar.getMainView(), "cells");
		tap(calendar.getMainView(), cells.get(16).getBound());
		assertEquals("2024-10-17", shadowOf(month).getNextStartedActivity().getStringExtra("date"));
	}

	@Test
	public void arrangesAnEventForThePersonItActsFor() throws Exception {
		// 张三 arranges the calendars of 李四 and 王五 (seed.json's calendar agents): the calendar's menu offers 委托
		ContactsMailHost.app(ContactsMailHost.login(), "日历");
		ActivityController<CalendarActivity> monthScreen = Robolectric.buildActivity(CalendarActivity.class, ContactsMailHost.started()).setup();
		CalendarActivity month = monthScreen.get();
		assertTrue(waitFor(() -> month.findViewById(R.id.common_top_opt_panel_right_btn).getVisibility() == View.VISIBLE));
		month.findViewById(R.id.common_top_opt_panel_right_btn).performClick();
		ContactsMailHost.tap(StartHost.findText(month.findViewById(R.id.rl_canvers), "委托"));
		CalendarAgentActivity agents = Robolectric.buildActivity(CalendarAgentActivity.class,
				shadowOf(month).getNextStartedActivityForResult().intent).setup().get();
		ListView people = agents.findViewById(R.id.calendar_list_view);
		assertTrue(waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2));
		TextView create = agents.findViewById(R.id.common_top_opt_panel_right_tv);
		create.performClick();
		assertEquals("请选择要委托日程的用户!", lastToast());

		View row = people.getAdapter().getView(0, null, people);
		row.findViewById(R.id.cb_state).performClick();
		create.performClick();
		Intent forOther = shadowOf(agents).getNextStartedActivity();
		assertEquals("1002,", forOther.getStringExtra("MANDATORY_ID"));
		assertTrue(agents.isFinishing());

		CalendarEditActivity edit = Robolectric.buildActivity(CalendarEditActivity.class, forOther).setup().get();
		ListView chosen = edit.findViewById(R.id.content);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.slidingdrawer).getVisibility());
		assertEquals("李四", chosen.getAdapter().getItem(1));
		type(edit, R.id.et_title, "代李四安排：客户回访");
		type(edit, R.id.btn_start_date, today + " 16:00:00");
		type(edit, R.id.btn_end_date, today + " 17:00:00");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(waitFor(edit::isFinishing));
		Map<String, Object> saved = ContactsMailHost.records("calendar").get(0);
		assertEquals("代李四安排：客户回访", saved.get("CONTENT"));
		assertEquals("1002", saved.get("USER_ID"));

		// it is 李四's: 张三's own calendar leaves it out, 李四's lists it
		ActivityController<CalendarActivity> mine = Robolectric.buildActivity(CalendarActivity.class).setup();
		assertTrue(waitFor(() -> mine.get().findViewById(R.id.common_top_opt_panel_right_btn).getVisibility() == View.VISIBLE));
		assertEquals(0, ((ListView) mine.get().findViewById(R.id.calendar_list_view)).getAdapter().getCount());
		mine.pause().stop().destroy(); // 张三 leaves his calendar and logs out
		monthScreen.pause().stop().destroy();
		StartHost.resetApp();
		MainActivity lisi = Robolectric.buildActivity(MainActivity.class, StartHost.loginAs("lisi", "ls123456")).setup().get();
		ContactsMailHost.app(lisi, "日历");
		CalendarActivity his = Robolectric.buildActivity(CalendarActivity.class, ContactsMailHost.started()).setup().get();
		ListView day = his.findViewById(R.id.calendar_list_view);
		assertTrue(waitFor(() -> day.getAdapter().getCount() == 1));
		assertEquals("代李四安排：客户回访", ((Map<?, ?>) day.getAdapter().getItem(0)).get("CONTENT"));
	}

	@Test
	public void movesToTheNextDayAfterAnEventWasSaved() {
		CalendarEditActivity edit = Robolectric.buildActivity(CalendarEditActivity.class, new Intent()).setup().get();
		type(edit, R.id.et_title, "部门例会");
		type(edit, R.id.btn_start_date, today + " 09:00:00");
		type(edit, R.id.btn_end_date, today + " 10:00:00");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(waitFor(edit::isFinishing));

		CalendarListActivity list = Robolectric.buildActivity(CalendarListActivity.class,
				new Intent().putExtra("date", today)).setup().get();
		list.findViewById(R.id.iv_next_month).performClick();
		assertEquals(TimeHelper.formatDate(TimeHelper.addDay(today, 1), "yyyy年MM月dd日"), text(list, R.id.tv_month));
	}

	private static void tap(View v, Rect bound) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bound.centerX(), bound.centerY(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bound.centerX(), bound.centerY(), 0));
	}
}
