package com.bribetor.components;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

/**
 * 提示框：创建即显示，标题、图标、内容和左/中/右三个按钮（设了文字的按钮才显示），
 * 各 set 方法返回自身以便连写；按钮的动作（含关闭）由调用者的监听给出。
 */
public class AlertDialog {

	private final Dialog dialog;
	private final ImageView iconIv;
	private final TextView titleTv;
	private final TextView msgTv;
	private final Button leftBtn;
	private final Button middleBtn;
	private final Button rightBtn;

	public AlertDialog(Context context) {
		dialog = new Dialog(context, R.style.common_AlertDialog);
		dialog.setContentView(R.layout.common_alert_dialog);
		iconIv = (ImageView) dialog.findViewById(R.id.common_alert_dialog_icon_iv);
		titleTv = (TextView) dialog.findViewById(R.id.common_alert_dialog_title_tv);
		msgTv = (TextView) dialog.findViewById(R.id.common_alert_dialog_msg_tv);
		leftBtn = (Button) dialog.findViewById(R.id.common_alert_dialog_left_btn);
		middleBtn = (Button) dialog.findViewById(R.id.common_alert_dialog_middle_btn);
		rightBtn = (Button) dialog.findViewById(R.id.common_alert_dialog_right_btn);
		dialog.show();
	}

	public AlertDialog setTitle(CharSequence title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setIcon(int resId) {
		iconIv.setImageResource(resId);
		iconIv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(CharSequence msg) {
		msgTv.setText(msg);
		msgTv.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 以布局 layoutResId 为内容，放在提示文字之后。
	 */
	public AlertDialog setCustomView(int layoutResId) {
		ViewGroup parent = (ViewGroup) msgTv.getParent();
		parent.addView(LayoutInflater.from(dialog.getContext()).inflate(layoutResId, parent, false),
				parent.indexOfChild(msgTv) + 1);
		return this;
	}

	public AlertDialog setLeftBtnText(CharSequence text) {
		return setBtnText(leftBtn, text);
	}

	public AlertDialog setMiddleBtnText(CharSequence text) {
		return setBtnText(middleBtn, text);
	}

	public AlertDialog setRightBtnText(CharSequence text) {
		return setBtnText(rightBtn, text);
	}

	public AlertDialog setLeftBtnListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
		return this;
	}

	public AlertDialog setMiddleBtnListener(View.OnClickListener listener) {
		middleBtn.setOnClickListener(listener);
		return this;
	}

	public AlertDialog setRightBtnListener(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
		return this;
	}

	/**
	 * 返回键能否关闭。
	 */
	public AlertDialog isCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * 点框外能否关闭。
	 */
	public AlertDialog isCancelableOnTouchOutside(boolean cancelable) {
		dialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private AlertDialog setBtnText(Button btn, CharSequence text) {
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		return this;
	}
}
