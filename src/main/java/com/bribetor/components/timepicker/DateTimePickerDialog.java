package com.bribetor.components.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog of wheels for a date, or a date with the hour, or a date with hour and minute. Mode 1
 * picks "yyyy-MM-dd", mode 2 "yyyy-MM-dd HH" and mode 3 "yyyy-MM-dd HH:mm"; OK hands the text and
 * its parts (month 1-12) to the listener.
 */
public class DateTimePickerDialog {

	public interface OnDateTimeSetListener {
		void onDateSet(String datestr, int year, int month, int day, int hour, int minute);
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;
	private static final String[] PATTERNS = { "yyyy-MM-dd", "yyyy-MM-dd HH", "yyyy-MM-dd HH:mm" };

	private final Context context;
	private final int mode;
	private final OnDateTimeSetListener listener;
	private final Calendar value = Calendar.getInstance();
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
	private AlertDialog dialog;

	public DateTimePickerDialog(Context context, int mode, OnDateTimeSetListener listener) {
		this.context = context;
		this.mode = mode < 1 || mode > 3 ? 1 : mode;
		this.listener = listener;
	}

	/**
	 * Starts the wheels at the given text, read with the longest pattern it fits
	 * ("yyyy-MM-dd HH:mm:ss" and shorter); a blank or unreadable text starts them now.
	 */
	public void setDefaultValue(String text) {
		if (text == null) {
			return;
		}
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
				format.setLenient(false);
				value.setTime(format.parse(text.trim()));
				return;
			} catch (ParseException e) {
				// try the next, shorter pattern
			}
		}
	}

	public void show() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER);
		yearWheel = addWheel(root, new NumericWheelAdapter(START_YEAR, END_YEAR), "年",
				value.get(Calendar.YEAR) - START_YEAR);
		monthWheel = addWheel(root, new NumericWheelAdapter(1, 12), "月", value.get(Calendar.MONTH));
		dayWheel = addWheel(root, new NumericWheelAdapter(1, daysOfMonth()), "日",
				value.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener monthLength = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int day = dayWheel.getCurrentItem();
				dayWheel.setAdapter(new NumericWheelAdapter(1, daysOfMonth()));
				dayWheel.setCurrentItem(day);
			}
		};
		yearWheel.addChangingListener(monthLength);
		monthWheel.addChangingListener(monthLength);
		if (mode >= 2) {
			hourWheel = addWheel(root, new NumericWheelAdapter(0, 23), "时", value.get(Calendar.HOUR_OF_DAY));
		}
		if (mode == 3) {
			minuteWheel = addWheel(root, new NumericWheelAdapter(0, 59), "分", value.get(Calendar.MINUTE));
		}
		dialog = new AlertDialog.Builder(context).setView(root)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						confirm();
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
		dialog.show();
	}

	private WheelView addWheel(LinearLayout root, WheelAdapter adapter, String label, int current) {
		WheelView wheel = new WheelView(context);
		wheel.setAdapter(adapter);
		wheel.setLabel(label);
		wheel.setCurrentItem(current);
		root.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return wheel;
	}

	private int daysOfMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		int year = yearWheel == null ? value.get(Calendar.YEAR) : START_YEAR + yearWheel.getCurrentItem();
		int month = monthWheel == null ? value.get(Calendar.MONTH) : monthWheel.getCurrentItem();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private void confirm() {
		int year = START_YEAR + yearWheel.getCurrentItem();
		int month = monthWheel.getCurrentItem() + 1;
		int day = dayWheel.getCurrentItem() + 1;
		int hour = hourWheel == null ? 0 : hourWheel.getCurrentItem();
		int minute = minuteWheel == null ? 0 : minuteWheel.getCurrentItem();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		String text = new SimpleDateFormat(PATTERNS[mode - 1], Locale.CHINA).format(c.getTime());
		if (listener != null) {
			listener.onDateSet(text, year, month, day, hour, minute);
		}
	}

	/** Numbers from min to max, two digits at least. */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int min;
		private final int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getMaximumLength() {
			return Math.max(String.valueOf(max).length(), 2);
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			if (index < 0 || index >= getItemsCount()) {
				return null;
			}
			return String.format(Locale.CHINA, "%02d", min + index);
		}
	}
}
