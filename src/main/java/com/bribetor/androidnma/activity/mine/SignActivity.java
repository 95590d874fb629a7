/*
 * Lets the user write a sign-in message, pick one of ten mood faces and post both to the server.
 * Tapping a cell routes through forClick, which highlights that cell with changeBg and stores its
 * index in resPic; the OK button then calls save, which sends the trimmed text and that index. On
 * success the result is copied into the shared Cache fields, which SignedActivity later reads for
 * its own panel. If the server returns an ACTIVITY_URL, SignLotteryActivity is opened and this
 * screen closes only when it returns RESULT_OK; otherwise this screen closes at once with
 * RESULT_OK.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MineClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class SignActivity extends BaseActivity{
	
	/**
	 * Ten face cells, indexed 0 to 9, which changeBg outlines so that the chosen one stands out.
	 */
	private LinearLayout m0Ll,m1Ll,m2Ll,m3Ll,m4Ll,m5Ll,m6Ll,m7Ll,m8Ll,m9Ll;
	private Button mOkBtn;
	private EditText mEt;
	/**
	 * Index of the chosen face; it stays 0 if no cell was tapped, so face 0 is sent by default.
	 */
	private int resPic = 0;
	private MineClient mClient = new MineClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);
		activity = this;
		init();
		isShowFunctionGuide(activity, Constants.FUNCTION_GUIDE_QIANDAO);
	}

	private void init(){
		initCommonTopOptBar(new String[]{"签到"}, "谁签过", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells SignedActivity it was opened from here, so that it hides its own summary
				// panel.
				intent = new Intent(activity, SignedActivity.class);
				intent.putExtra("preActivity", "sign");
				startActivity(intent);
			}
		});
		m0Ll = (LinearLayout)findViewById(R.id.sign_cell_00_ll);
		m1Ll = (LinearLayout)findViewById(R.id.sign_cell_01_ll);
		m2Ll = (LinearLayout)findViewById(R.id.sign_cell_02_ll);
		m3Ll = (LinearLayout)findViewById(R.id.sign_cell_03_ll);
		m4Ll = (LinearLayout)findViewById(R.id.sign_cell_04_ll);
		m5Ll = (LinearLayout)findViewById(R.id.sign_cell_05_ll);
		m6Ll = (LinearLayout)findViewById(R.id.sign_cell_06_ll);
		m7Ll = (LinearLayout)findViewById(R.id.sign_cell_07_ll);
		m8Ll = (LinearLayout)findViewById(R.id.sign_cell_08_ll);
		m9Ll = (LinearLayout)findViewById(R.id.sign_cell_09_ll);
		mOkBtn = (Button)findViewById(R.id.sign_ok_btn);
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		mEt = (EditText)findViewById(R.id.sign_et);
	}
	
	private void save(){
		// The face index goes out as a string, for example 3 becomes "3". The progress dialog
		// opened in onStart is dismissed on both the failure and the success path.
		AsyncHttpclient.post("/resources/sign/save", mClient.saveSign(mEt.getText().toString().trim(), resPic + ""),new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "正在保存心情,请稍候...", false);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				throwable.printStackTrace();
				requestFailTips(null, "保存心情失败!");
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try{
					resInfo = getResult(responseString);
					// A success code of 0 means the save worked; any other code, or a null result,
					// is shown as a failure through requestFailTips.
					if(resInfo != null && resInfo.getSuccess() == 0){
						showToast(activity, "保存心情成功!", Constants.TOAST_TYPE.INFO, 1);
						// These Cache values are read later by SignedActivity and
						// SignLotteryActivity, so they must be set before either of them starts.
						Cache.SIGN_CONTENT = mEt.getText().toString().trim();
						Cache.IS_SIGN = "1";
						// Stored as a file name, for example resPic 7 becomes "7.png", which
						// SignedActivity.getFaceId turns back into the sign_7 image.
						Cache.SIGN_IMG_URL = resPic + ".png";
						Cache.ACTIVITY_ISALLOW = resInfo.getString("ACTIVITY_ISALLOW");
						Cache.ACTIVITY_URL = resInfo.getString("ACTIVITY_URL");
						// A non-empty URL means there is a lottery to show. Request code 1111
						// links its result to onActivityResult below.
						if(!TextUtils.isEmpty(Cache.ACTIVITY_URL)){
							intent = new Intent(activity, SignLotteryActivity.class);
							startActivityForResult(intent, 1111);
						}else{
							intent = new Intent();
							intent.putExtra("sign", true);
							setResult(RESULT_OK, intent);
							finish();
						}
					}else{
						requestFailTips(resInfo, "保存心情失败!");
					}
				}catch(Exception e){
					e.printStackTrace();
					requestFailTips(null, "保存心情失败!");
				}finally{
					if(progressDialog != null){
						progressDialog.dismiss();
					}
				}
			}
		},true);
	}
	
	@Override
	public void forClick(View view) {
		// Maps the id of the tapped cell to its index. It sets both the highlight and resPic, so
		// the saved face always matches the outlined one.
		switch (view.getId()) {
			case R.id.sign_cell_00_ll: changeBg(0);resPic=0;break;
			case R.id.sign_cell_01_ll: changeBg(1);resPic=1;break;
			case R.id.sign_cell_02_ll: changeBg(2);resPic=2;break;
			case R.id.sign_cell_03_ll: changeBg(3);resPic=3;break;
			case R.id.sign_cell_04_ll: changeBg(4);resPic=4;break;
			case R.id.sign_cell_05_ll: changeBg(5);resPic=5;break;
			case R.id.sign_cell_06_ll: changeBg(6);resPic=6;break;
			case R.id.sign_cell_07_ll: changeBg(7);resPic=7;break;
			case R.id.sign_cell_08_ll: changeBg(8);resPic=8;break;
			case R.id.sign_cell_09_ll: changeBg(9);resPic=9;break;
		}
	}
	
	/**
	 * Exactly one cell gets the red border, the one at pos, and the other nine get gray. A pos
	 * outside 0 to 9 would leave every cell gray.
	 */
	private void changeBg(int pos){
		m0Ll.setBackgroundResource(pos == 0?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m1Ll.setBackgroundResource(pos == 1?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m2Ll.setBackgroundResource(pos == 2?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m3Ll.setBackgroundResource(pos == 3?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m4Ll.setBackgroundResource(pos == 4?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m5Ll.setBackgroundResource(pos == 5?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m6Ll.setBackgroundResource(pos == 6?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m7Ll.setBackgroundResource(pos == 7?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m8Ll.setBackgroundResource(pos == 8?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
		m9Ll.setBackgroundResource(pos == 9?R.drawable.border_stroke_red:R.drawable.border_stroke_gray);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the lottery (request 1111) closes this screen. Any other result
		// leaves the user on the sign screen.
		if(resultCode == RESULT_OK && requestCode == 1111) {
			intent = new Intent();
			intent.putExtra("lottery", true);
			setResult(RESULT_OK);
			finish();
		}else{
			return;
		}
	}

	@Override
	public void onBackPressed() {
		// Pressing back reports RESULT_CANCELED, so the screen that opened this one can tell a
		// cancel from a completed sign-in.
		setResult(RESULT_CANCELED);
		finish();
	}
}
