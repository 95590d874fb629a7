package com.bribetor.androidnma.activity.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.zsyl.glb.R;

/**
 * 写邮件的选项：是否保存到发件箱(isSave 1/0)、是否要阅读回执(isReceipt 1/0)、邮件级别(mailStep 1 特急，2 紧急，3 普通)。
 * “完成”时把三项以 RESULT_OK 返回，返回键不改动。
 */
public class MailAddOptionActivity extends BaseActivity {

	private CheckBox saveCb;
	private CheckBox receiptCb;
	private RadioGroup stepRg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mail_add_option);
		activity = this;
		initCommonTopOptBar(new String[] { "邮件选项" }, "完成", true, false);
		saveCb = (CheckBox) findViewById(R.id.mail_add_option_save_cb);
		receiptCb = (CheckBox) findViewById(R.id.mail_add_option_receipt_cb);
		stepRg = (RadioGroup) findViewById(R.id.mail_add_option_step_rg);

		saveCb.setChecked(!"0".equals(getIntent().getStringExtra("isSave")));
		receiptCb.setChecked("1".equals(getIntent().getStringExtra("isReceipt")));
		String step = getIntent().getStringExtra("mailStep");
		stepRg.check("1".equals(step) ? R.id.mail_add_option_step1_rb
				: "2".equals(step) ? R.id.mail_add_option_step2_rb : R.id.mail_add_option_step3_rb);

		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("isSave", saveCb.isChecked() ? "1" : "0");
				data.putExtra("isReceipt", receiptCb.isChecked() ? "1" : "0");
				int checked = stepRg.getCheckedRadioButtonId();
				data.putExtra("mailStep", checked == R.id.mail_add_option_step1_rb ? "1"
						: checked == R.id.mail_add_option_step2_rb ? "2" : "3");
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
