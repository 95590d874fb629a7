package com.bribetor.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.Map;

/**
 * 来电提示：来电号码属于通讯录中的人员时，浮在来电界面上显示其姓名和部门。
 */
public class CallingTipView extends LinearLayout {

	/**
	 * @param user 通讯录中的来电人员，键 user_name、dept_name
	 */
	@SuppressWarnings("rawtypes")
	public CallingTipView(Context context, Map user) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.common_calling_tip, this, true);
		TextView nameTv = (TextView) findViewById(R.id.common_calling_tip_name_tv);
		TextView deptTv = (TextView) findViewById(R.id.common_calling_tip_dept_tv);
		nameTv.setText(text(user.get("user_name")));
		deptTv.setText(text(user.get("dept_name")));
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
