package com.bribetor.components;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

/**
 * 等待框：转圈（show）或横条（horizontalShow）加一行提示文字。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int layoutId) {
		super(context, R.style.common_CustomProgressDialog);
		setContentView(layoutId);
	}

	/**
	 * 设置提示文字，空时隐藏。
	 */
	public void setMessage(CharSequence message) {
		TextView msgTv = (TextView) findViewById(R.id.common_progress_dialog_msg_tv);
		if (msgTv != null) {
			msgTv.setText(message);
			msgTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, false);
	}

	public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean cancelable) {
		return show(context, R.layout.common_progress_dialog, title, message, cancelable);
	}

	public static CustomProgressDialog horizontalShow(Context context, CharSequence title,
			CharSequence message, boolean cancelable) {
		return show(context, R.layout.common_progress_dialog_horizontal, title, message, cancelable);
	}

	private static CustomProgressDialog show(Context context, int layoutId, CharSequence title,
			CharSequence message, boolean cancelable) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, layoutId);
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
