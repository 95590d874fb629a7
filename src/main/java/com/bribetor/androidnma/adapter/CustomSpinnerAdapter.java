package com.bribetor.androidnma.adapter;

import android.content.Context;

import com.bribetor.androidnma.activity.doc.DocTransmitSignActivity.SignMsg;

import java.util.List;

/**
 * 转办意见的签批栏下拉框：每项显示签批栏名称
 */
public class CustomSpinnerAdapter extends LabelSpinnerAdapter<SignMsg> {

	public CustomSpinnerAdapter(Context context, List<SignMsg> list) {
		super(context, list);
	}

	@Override
	protected String getLabel(SignMsg item) {
		return item.msgName;
	}
}
