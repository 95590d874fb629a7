package com.bribetor.components.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bribetor.androidnma.activity.calendar.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * One month of the calendar: a row of weekday names (Sunday first) over six rows of day cells,
 * each with its lunar day and a mark on the days that have schedules (CalendarHelper.schedules,
 * filled by CalendarHelper.getSchedules for a month not yet in it). One day is the touched
 * (selected) day. Months are 1-12.
 */
public class CalendarView extends View {

	/** Told whenever the month (or year) shown changes. */
	public interface OnMonthChangeListener {
		void onMonthChanged();
	}

	/** Told when a day cell is tapped: again is true when it was already the touched day. */
	interface OnCellTouchListener {
		void onCellTouch(boolean again);
	}

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	private int year;
	private int month;
	private int day;
	private final List<CalendarCell> cells = new ArrayList<CalendarCell>();
	private CalendarCell mTouchedCell;
	private OnMonthChangeListener monthChangeListener;
	private OnCellTouchListener cellTouchListener;
	private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int headerHeight;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		weekPaint.setColor(Color.GRAY);
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH) + 1;
		day = today.get(Calendar.DAY_OF_MONTH);
		buildCells();
	}

	public int getYear() {
		return year;
	}

	/** The month shown, 1-12. */
	public int getMonth() {
		return month;
	}

	/** The touched day of the month shown. */
	public int getDay() {
		return day;
	}

	/**
	 * The touched cell; right after moveMonth, while the arrow's handler runs, still the one of the
	 * month shown before.
	 */
	public CalendarCell getmTouchedCell() {
		return mTouchedCell;
	}

	public void setMonthChangeListener(OnMonthChangeListener listener) {
		this.monthChangeListener = listener;
	}

	void setOnCellTouchListener(OnCellTouchListener listener) {
		this.cellTouchListener = listener;
	}

	/**
	 * Shows the month of year/month (1-12) with day touched; a day past the month's end becomes its
	 * last day.
	 */
	void show(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		boolean monthChanged = c.get(Calendar.YEAR) != this.year || c.get(Calendar.MONTH) + 1 != this.month;
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = Math.max(1, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		buildCells();
		invalidate();
		if (monthChanged && monthChangeListener != null) {
			monthChangeListener.onMonthChanged();
		}
	}

	/**
	 * Shows the month months away on the same day (as show), but the touched cell stays the one
	 * touched in the month shown before until the arrow's handler has run (the callers work out the
	 * new day from it); then it is the day shown.
	 */
	void moveMonth(int months) {
		CalendarCell touched = cells.get(day - 1);
		show(year, month + months, day);
		mTouchedCell = touched;
		post(new Runnable() {
			@Override
			public void run() {
				mTouchedCell = cells.get(day - 1);
			}
		});
	}

	private void buildCells() {
		cells.clear();
		mTouchedCell = null;
		Set<Integer> marked = markedDays();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int firstColumn = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int width = getWidth();
		int cellWidth = width / COLUMNS;
		int cellHeight = rowHeight(width);
		headerHeight = cellHeight / 2;
		weekPaint.setTextSize(headerHeight * 0.6f);
		for (int d = 1; d <= days; d++) {
			int index = firstColumn + d - 1;
			int left = (index % COLUMNS) * cellWidth;
			int top = headerHeight + (index / COLUMNS) * cellHeight;
			Rect bound = new Rect(left, top, left + cellWidth, top + cellHeight);
			CalendarCell cell = new CalendarCell(getContext(), year, month, d, bound,
					marked != null && marked.contains(d));
			cells.add(cell);
			if (d == day) {
				mTouchedCell = cell;
			}
		}
	}

	private Set<Integer> markedDays() {
		String key = year + "-" + month;
		if (!CalendarHelper.schedules.containsKey(key)) {
			CalendarHelper.getSchedules(getContext(), year, month);
		}
		return CalendarHelper.schedules.get(key);
	}

	private static int rowHeight(int width) {
		return width / COLUMNS * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int rowHeight = rowHeight(width);
		setMeasuredDimension(width, rowHeight / 2 + ROWS * rowHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildCells();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cellWidth = getWidth() / COLUMNS;
		for (int i = 0; i < COLUMNS; i++) {
			float x = i * cellWidth + (cellWidth - weekPaint.measureText(WEEK_NAMES[i])) / 2;
			canvas.drawText(WEEK_NAMES[i], x, headerHeight * 0.75f, weekPaint);
		}
		for (CalendarCell cell : cells) {
			cell.draw(canvas, cell.getDayOfMonth() == day);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (CalendarCell cell : cells) {
				if (cell.hitTest((int) event.getX(), (int) event.getY())) {
					boolean again = cell == mTouchedCell;
					mTouchedCell = cell;
					day = cell.getDayOfMonth();
					invalidate();
					if (cellTouchListener != null) {
						cellTouchListener.onCellTouch(again);
					}
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
