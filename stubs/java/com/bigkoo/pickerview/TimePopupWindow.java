// Stand-in for the Android-PickerView library (not served by any registry here): a PopupWindow with a platform DatePicker/TimePicker and a confirm button.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * The layout is built in code: a Cancel/OK button row above a DatePicker (date types) and/or a
 * 24-hour TimePicker (ALL, HOURS_MINS). OK dismisses the popup and passes the chosen Date to the
 * listener; fields the type does not pick are taken as zero (day 1 for YEAR_MONTH), except that
 * HOURS_MINS keeps the date shown with.
 */
public class TimePopupWindow extends PopupWindow {

	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, YEAR_MONTH
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Type type;
	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private final Calendar shown = Calendar.getInstance();
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		this.type = type;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (type != Type.HOURS_MINS) {
			datePicker = new DatePicker(context);
			root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			datePicker = null;
		}
		if (type == Type.ALL || type == Type.HOURS_MINS) {
			timePicker = new TimePicker(context);
			timePicker.setIs24HourView(true);
			root.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			timePicker = null;
		}

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	/** Shows the popup with the pickers set to date (now if null). */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		shown.setTime(date != null ? date : new Date());
		if (datePicker != null) {
			datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
		}
		if (timePicker != null) {
			timePicker.setCurrentHour(shown.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(shown.get(Calendar.MINUTE));
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	private void confirm() {
		Calendar c = Calendar.getInstance();
		c.setTime(shown.getTime());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (datePicker != null) {
			datePicker.clearFocus();
			int day = type == Type.YEAR_MONTH ? 1 : datePicker.getDayOfMonth();
			c.set(datePicker.getYear(), datePicker.getMonth(), day, 0, 0);
		}
		if (timePicker != null) {
			timePicker.clearFocus();
			c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
			c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		}
		dismiss();
		if (timeSelectListener != null) {
			timeSelectListener.onTimeSelect(c.getTime());
		}
	}
}
