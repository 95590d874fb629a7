package com.bribetor.components.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * The month calendar as placed in a layout: holds the CalendarView of the month shown (the main
 * view) and moves it to today, to the month before or after, or to a given day.
 */
public class CalendarLayout extends FrameLayout {

	/**
	 * Told when a day is tapped: jump is false for a newly chosen day and true when the day that
	 * was already chosen is tapped again (to open that day).
	 */
	public interface OnDayClickListener {
		void onDayClick(boolean jump);
	}

	private final CalendarView mainView;
	private OnDayClickListener dayClickListener;

	public CalendarLayout(Context context) {
		this(context, null);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainView = new CalendarView(context);
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainView.setOnCellTouchListener(new CalendarView.OnCellTouchListener() {
			@Override
			public void onCellTouch(boolean again) {
				if (dayClickListener != null) {
					dayClickListener.onDayClick(again);
				}
			}
		});
	}

	public CalendarView getMainView() {
		return mainView;
	}

	public void setDayClickListener(OnDayClickListener listener) {
		this.dayClickListener = listener;
	}

	public void toToday() {
		Calendar today = Calendar.getInstance();
		mainView.show(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
	}

	/** The month before, on the same day (or the month's last day); the touched cell as moveMonth keeps it. */
	public void toPreMonth() {
		mainView.moveMonth(-1);
	}

	/** The month after, on the same day (or the month's last day); the touched cell as moveMonth keeps it. */
	public void toNextMonth() {
		mainView.moveMonth(1);
	}

	/** Goes to the given day; month is zero-based (0 = January), as a DatePicker gives it. */
	public void toSameDay(int year, int month, int day) {
		mainView.show(year, month + 1, day);
	}
}
