/*
 * Builds form fields at runtime from field maps and supplies the date and time pickers those
 * fields use. setDynamicWidget adds a label and then, by TYPE, an input, a date button or a
 * spinner to the given layout, tagging each widget with its ID and collecting it in widgetList. A
 * date button stores itself in tmpBtn before calling showDialog. onCreateDialog builds the picker,
 * and the picker's callback writes the formatted result back into that button, so tmpBtn must be
 * set before any dialog is created.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 协同通用动态模板
 *
 */
public class CollborateCommon extends BaseActivity {
	//控件类型
	public final String WIDGET_TYPE_TEXT = "text";
	/**
	 * These TYPE values select the widget in setDynamicWidget; text, like any unknown value,
	 * produces only the label.
	 */
	public final String WIDGET_TYPE_INPUT = "input";
	public final String WIDGET_TYPE_TEXTAREA = "textarea";
	public final String WIDGET_TYPE_DATE = "date";
	public final String WIDGET_TYPE_SELECT = "select";
	
	/**
	 * Seeds the picker defaults; it is created on the first dialog and later set from the button
	 * text or the time callback.
	 */
	private Calendar c; 
	/**
	 * Used as dialog ids for showDialog and matched by the case values in onCreateDialog.
	 */
	public final int DATE_TYPE_DATE = 0;//选择日期时间类型
	public final int DATE_TYPE_TIME = 1;//选择时间类型
	
	/**
	 * The date button whose picker is open; both picker callbacks write their result into it.
	 */
	private Button tmpBtn;//日期临时按钮
	private List<Map<String, String>> ls;//数据源
	/**
	 * Every input, date button and spinner created, in creation order; labels are not added.
	 */
	private List<View> widgetList = new ArrayList<View>();//控件集合
	
	/**
	 * 设置动态控件
	 */
	void setDynamicWidget(Map<String, String> m, Context context, LinearLayout docLayout) {
		// ID becomes the widget tag, NAME the label, VALUE the initial content or option list,
		// RIGHT the access mode and TYPE the widget kind.
		String id = m.get("ID");
		String name = m.get("NAME");
		String value = m.get("VALUE");
		String right = m.get("RIGHT");
		String type = m.get("TYPE");
		
		// RIGHT of READONLY disables the widget; RIGHT of HIDDEN sets visible to true, which hides
		// both label and widget with GONE.
		boolean readonly = right.equals("READONLY");
		boolean visible = right.equals("HIDDEN");
		
		//添加标签
		TextView nameTv = new TextView(context);
		nameTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		nameTv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		nameTv.setTextColor(context.getResources().getColor(R.color.edit_label));
		nameTv.setText(name);
		if (visible) nameTv.setVisibility(View.GONE);
		docLayout.addView(nameTv, LP_FW);
		
		if (type.equals(WIDGET_TYPE_TEXT)) {//文本
			//文本仅显示标签
		} else if (type.equals(WIDGET_TYPE_INPUT) || type.equals(WIDGET_TYPE_TEXTAREA)) {//输入文本/多行文本
			EditText inputET = new EditText(context);
			inputET.setTag(id);
			inputET.setEnabled(!readonly);
			// A blank VALUE leaves the field empty; textarea differs from input only by its
			// three-line minimum height.
			if (!StringHelper.isBlank(value)) inputET.setText(value);
			if (type.equals(WIDGET_TYPE_TEXTAREA)) inputET.setMinLines(3);
			if (visible) inputET.setVisibility(View.GONE);
			docLayout.addView(inputET, LP_FW);
			widgetList.add(inputET);
		} else if (type.equals(WIDGET_TYPE_DATE)) {//日期选择控件
			final Button btn = new Button(context);
			btn.setTag(id);
			btn.setEnabled(!readonly);
			btn.setBackgroundResource(R.drawable.bg_calendar_date);
			if (!StringHelper.isBlank(value)) btn.setText(value);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records which button opened the picker, since the dialog callbacks write to
					// tmpBtn rather than to a fixed button.
					tmpBtn = btn;
					showDialog(DATE_TYPE_DATE);//日期选择框
				}
			});
			if (visible) btn.setVisibility(View.GONE);
			docLayout.addView(btn, LP_FW);
			widgetList.add(btn);
		} else if (type.equals(WIDGET_TYPE_SELECT)) {//下拉列表框
			Spinner sel = new Spinner(context);
			sel.setTag(id);
			sel.setEnabled(!readonly);
			// Options come from VALUE split on commas, e.g. "A,B,C" gives three entries with A
			// shown first.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, value.split(",")) {};
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sel.setAdapter(adapter);
			if (visible) sel.setVisibility(View.GONE);
			docLayout.addView(sel, LP_FW);
			widgetList.add(sel);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
    	//设置默认日期时间  
		if (c != null && !StringHelper.isBlank(tmpBtn.getText().toString())) {
			// Uses the button's current text as the default date when a calendar already exists;
			// the first call, or a button with no text, starts from the current time. Android's
			// showDialog calls onCreateDialog only once per id and reuses that dialog, so this
			// default applies when a picker is first opened.
			c.setTime(TimeHelper.parseDate(tmpBtn.getText().toString()));
		} else {
			c = Calendar.getInstance(); 
		}
		
		DatePickerDialog datePickerDlg;
		TimePickerDialog timePickerDlg;
    	
        switch (id) {
	        case 0:
				datePickerDlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override  
	                public void onDateSet(DatePicker view, int year, int month, int day) {
						String monthRet = "";
		            	String dayRet = "";
		            	// DatePicker months are zero-based, so month < 9 means a shown month below
		            	// 10 that needs a leading zero; e.g. month 2 and day 5 end in -03-05.
		            	if (month < 9) {//月
		            		monthRet = "0" + (month + 1);
		            	} else {
		            		monthRet = String.valueOf(month + 1);
		            	}
		            	if (day < 10) {//日
		            		dayRet = "0" + day;
		            	} else {
		            		dayRet = String.valueOf(day);
		            	}
		            	tmpBtn.setText(year + "-" + monthRet + "-" + dayRet);
	                }  
	            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	           	dialog = datePickerDlg;
	            
	            break;
	        case 1:
		        timePickerDlg = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
		        	@Override  
		            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {  
		            	String hour = "";
		            	String minuteRet = "";
		            	// Hour and minute are zero-padded, e.g. 9 and 7 give 09:07.
		            	if (hourOfDay < 10) {//时
		            		hour = "0" + hourOfDay;
		            	} else {
		            		hour = String.valueOf(hourOfDay);
		            	}
		            	if (minute < 10) {//分
		            		minuteRet = "0" + minute;
		            	} else {
		            		minuteRet = String.valueOf(minute);
		            	}
		            	tmpBtn.setText(hour + ":" + minuteRet);
		            	c.setTime(TimeHelper.convertToTime2(tmpBtn.getText() + " " + hour + ":" + minuteRet));
		            }
		        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);//true表示采用24小时制
		        dialog = timePickerDlg;
		        
		        break;
	        default:
				break;
        }
        // Null for any id other than 0 or 1.
        return dialog;
	}
}
