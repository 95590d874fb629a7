/*
 * Hosts a handwriting screen: strokes drawn on a FingerView are collected as bitmaps and laid out
 * as lines of text by a FingerShowView, then either returned to the caller or uploaded and saved
 * on the server. A broadcast receiver, registered in onCreate and removed in onDestroy, keeps the
 * two views in step and blocks input while the page is full. The collect action chains three
 * steps: render the handwriting to a file path, upload it through FileUploadActivity with request
 * code 1111, then post the returned objectId to the signature save endpoint. Panels for pen width
 * and line count are toggled from the bottom bar.
 */
package com.bribetor.components.handwrite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 手写
 */
public class HwActivity extends BaseActivity {

	/**
	 * Drawing surface; its bitmap list is what the display view copies from on each update.
	 */
	private FingerView fingerView;

	private Intent intent;
	private View paintSet, fontSet;
	private String itemId = "", handwritePath;
	private FingerShowView showView;
	private TextView nowrite;
	private BroadcastReceiver receiver;
	private String objectId="";
	/**
	 * Bitmap count recorded when the page reported full; writing comes back only once an update
	 * reports this count or fewer.
	 */
	private int writefull_num;
	 private DocClient docClient = new DocClient();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1111, started by the collect action, is handled; a non-OK result re-enables
        // collect, which was disabled before the upload began.
        switch (requestCode){
        	case 1111:
        		if (resultCode==RESULT_OK) {
        			// The upload returns the stored file's id, which saveInfo sends on to the
        			// server.
        			objectId = data.getStringExtra("objectId");
        			saveInfo();
        		}else{
        			findViewById(R.id.collect).setEnabled(true);
        		}break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hw);

	nowrite = (TextView) findViewById(R.id.text_nowrite);
		showView = (FingerShowView) findViewById(R.id.gameview);
		showView.setDir(getIntent().getStringExtra("dir"));
		showView.setBmpName(getIntent().getStringExtra("fileName"));
		itemId = getIntent().getStringExtra("itemId");
		fingerView = (FingerView) findViewById(R.id.fingerView);
		fingerView.clean();
		showView.clean();
		// Both messages arrive as "handwrite" broadcasts told apart by the "target" extra;
		// getStringExtra returns null when it is absent, so each broadcast is expected to carry
		// it.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getStringExtra("target").equals(
						"com.handwrite.new")) {
					// Each update first copies the current stroke bitmaps into the display view,
					// then checks the full threshold.
					showView.setDataBitmaps(fingerView.getDataBitmaps());
					// Example: the page filled at 10 bitmaps, so writefull_num is 10; a later
					// update reporting 10 or fewer brings back the drawing view and space key.
					// While writefull_num is still 0 this holds only for an empty list.
					if(writefull_num>=fingerView.getDataBitmaps().size()) {
						fingerView.setVisibility(View.VISIBLE);
						nowrite.setVisibility(View.GONE);
						findViewById(R.id.space).setEnabled(true);
					}
				} else if (intent.getStringExtra("target").equals(
						"com.handwrite.full")) {
					// Records the count at which the page filled, hides the drawing surface and
					// space key, and shows the no-more-writing notice.
					writefull_num=fingerView.getDataBitmaps().size();
					fingerView.setVisibility(View.GONE);
					nowrite.setVisibility(View.VISIBLE);
					findViewById(R.id.space).setEnabled(false);
				}

			}
		};

		paintSet = findViewById(R.id.paint_set);
		fontSet = findViewById(R.id.font_set);

		// Registered after the receiver is built and paired with unregisterReceiver in onDestroy;
		// unregistering a receiver that was never registered throws.
		registerReceiver(receiver, new IntentFilter("handwrite"));

		// Kept so the save button can add its extras to the launch intent and hand it back as the
		// result.
		intent = getIntent();
		
		initCommonTopOptBar(new String[]{"签批意见"}, "保存", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled at once; the path is read 300 ms later on the handler.
				v.setEnabled(false);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						// The rendered image path and the item id go back to the caller with
						// result code -1, the value of RESULT_OK.
						handwritePath = showView.getHandWritePath();
						intent.putExtra("handwritePath", handwritePath);
						intent.putExtra("id", itemId);
						setResult(-1, intent);
						finish();
						Log.i("DemoActivity", "imgPath=" + handwritePath);
					}
				}, 300);
			}
		});
		
		
		// 设置字体、笔的大小
		setPanitFont();
	}

	/**
	 * Converts the chosen dp width to pixels for the drawing view and closes the paint panel.
	 */
	public void setPaint(float size) {
		fingerView.setPaintSize(dip2px(size));

		paintSet.setVisibility(View.GONE);
	}

	/**
	 * The line count is set on both views so drawing and layout agree; the display is then
	 * cleared, so text written so far is dropped when the size changes.
	 */
	public void setfont(int fontnum) {

		fingerView.setmLineCount(fontnum);
		showView.setLineCount(fontnum);
		showView.clean();

		fontSet.setVisibility(View.GONE);
	}

	/**
	 * Rounds to the nearest pixel: 12 dp at density 2.0 gives 24.5, cast to 24; at density 1.5 it
	 * gives 18.5, cast to 18.
	 */
	public int dip2px(float dpValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Dispatches bottom-bar taps by view id; space and collect are deferred through postDelayed
	 * rather than run at once.
	 */
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.panit_size:
			// 笔的大小
			setPaintSetVisibility();
			break;

		case R.id.font_size:
			// 字的大小
			setfontSetVisibility();
			break;
		case R.id.withdraw:
			// 撤回动作
			showView.withdraw();
			break;
		case R.id.space:
			// 空格
			showView.postDelayed(new Runnable() {
				@Override
				public void run() {
					showView.space();
				}
			}, 350);

			break;
		case R.id.del:
			// 清空
			showView.clean();
			break;
		case R.id.newline:
			// 换行
			showView.newline();
			break;
		case R.id.collect:
			
			// 提交
			v.setEnabled(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handwritePath = showView.getHandWritePath();
					Log.i("DemoActivity", "imgPath=" + handwritePath);
					// A path of "none" is treated as nothing written: a toast is shown and collect
					// is re-enabled instead of starting the upload.
					if(!handwritePath.equals("none")){
						// Reuses the intent field for the upload request; its result comes back in
						// onActivityResult under 1111.
						intent = new Intent(HwActivity.this, FileUploadActivity.class);
						intent.putExtra("operType", "3");
						intent.putExtra("objectId", "");
						intent.putExtra("uploadType", 1);
						intent.putExtra("appCode", "sign");
						intent.putExtra("img_path", handwritePath);
						startActivityForResult(intent, 1111);
					}else{
						showToast(HwActivity.this,"您还没有写入文字！",Constants.TOAST_TYPE.INFO,0);
						findViewById(R.id.collect).setEnabled(true);
					}
				}
			}, 300);

			break;
		default:
			break;
		}
	}

	/**
	 * Wires the six size buttons: pen widths of 12, 20 and 28 dp, and line counts of 8, 6 and 4,
	 * so the largest font choice gives the fewest lines.
	 */
	public void setPanitFont() {
		findViewById(R.id.paint_min).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPaint(12);
			}
		});
		findViewById(R.id.paint_middle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setPaint(20);
					}
				});
		findViewById(R.id.panit_big).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPaint(28);
			}
		});
		findViewById(R.id.font_min).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setfont(8);
			}
		});
		findViewById(R.id.font_middle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setfont(6);
					}
				});
		findViewById(R.id.font_big).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setfont(4);
			}
		});

	}

	/* 切换笔大小选择窗口的显示与隐藏 */
	public void setPaintSetVisibility() {
		// Only an INVISIBLE panel is opened, and opening one hides the other. setPaint leaves the
		// panel GONE, so after a width is picked the first tap sets it INVISIBLE and a second tap
		// shows it.
		if (paintSet.getVisibility() == View.INVISIBLE) {
			paintSet.setVisibility(View.VISIBLE);
			fontSet.setVisibility(View.INVISIBLE);
		} else
			paintSet.setVisibility(View.INVISIBLE);
	}

	/* 切换字体大小选择窗口的显示与隐藏 */
	public void setfontSetVisibility() {
		// Same toggle for the font panel; setfont also leaves it GONE.
		if (fontSet.getVisibility() == View.INVISIBLE) {
			fontSet.setVisibility(View.VISIBLE);
			paintSet.setVisibility(View.INVISIBLE);
		} else
			fontSet.setVisibility(View.INVISIBLE);
	}
	
	
	
	/**
	 * Posts objectId to the signature save endpoint; the progress dialog, toast helpers, resInfo
	 * and msg used here come from the base activity.
	 */
	private void saveInfo(){
		AsyncHttpclient.post("/resources/signature/save",docClient.saveSign(objectId),new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(HwActivity.this, "","正在保存签批信息,请稍候...");
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
							+ "|||错误：" + throwable.getMessage());
					showToast(activity, "保存失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				} finally {
					// Whatever the outcome, collect is re-enabled and the dialog dismissed.
					findViewById(R.id.collect).setEnabled(true);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					resInfo = getResult(responseString);
					// A getSuccess of 0 counts as saved and nothing more is done; any other value
					// or an unparsed reply shows the server message, falling back to a retry
					// prompt when msg is blank.
					if(resInfo!=null&&resInfo.getSuccess()==0){
						
					}else{
						setResult(RESULT_OK);
						if(StringHelper.isBlank(msg)){
							msg="保存失败，请重试！";
						}
						requestFailTips(resInfo,msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Re-enables collect and dismisses the dialog on every success-path outcome,
					// including a thrown parse error.
					findViewById(R.id.collect).setEnabled(true);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
		},true);
	}
	
}
