/*
 * Entry screen that loads a web page in a JavaScript-enabled WebView and links to the meeting
 * apply screen, the paid list and the free list. onCreate calls getData before initAnimation,
 * because initAnimation receives mHytMenuList, which getData builds. OptAnimation routes both menu
 * picks and the free-use image by a type string to the list screens. Afterwards it animates the
 * top button and hides the cover layout.
 */
package com.bribetor.androidnma.activity.hyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HytMainActivity extends BaseActivity{
	
	private WebView mHytWV;
	private Button mStartBtn;
	private ImageView mFreeStartIV;
	/**
	 * Holds one entry whose "type" value is the string later passed to OptAnimation.toActivity.
	 */
	private List<HashMap<String, String>> mHytMenuList;
	private Map<String, String> mFastLaunchMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyt_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		activity= this;
		
		initView();
		getData();
		initAnimation(new OptAnimation(), mHytMenuList, "hyt");
		
	}
	
	private void initView() {
		
		initCommonTopOptBar(new String[] { "会易通" }, "列表", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				 Intent intent = new Intent();
				 intent.setClass(activity, HytListActivity.class);
				 startActivity(intent);
			}
		});
		
		mHytWV = (WebView)findViewById(R.id.hyt_wv);
		mCanversLayout = (FrameLayout)findViewById(R.id.rl_canvers);
		WebSettings webSettings = mHytWV.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		mHytWV.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At full progress this sends message 1 to the base class's handler, once per
				// finished load.
				if(newProgress == 100){
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mHytWV.loadUrl("http://www.meeting-portal.example/huiyt_index.html");
		
		mStartBtn = (Button)findViewById(R.id.hyt_start);
		mFreeStartIV = (ImageView)findViewById(R.id.hyt_free_use_iv);
		mFreeStartIV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The free-use image reuses the animation route rather than starting the activity
				// directly.
				new OptAnimation().toActivity("mHytFree");
			}
		});
		mStartBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				 Intent intent = new Intent();
				 intent.setClass(activity, HytApplyActivity.class);
				 startActivity(intent);
			}
		});
		
	}

	public void getData(){
		mHytMenuList = new ArrayList<HashMap<String, String>>();
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name", "付费列表");
		mFastLaunchMap.put("type", "mHytNoFree");
		// The cast holds because mFastLaunchMap is always created as a HashMap just above.
		mHytMenuList.add((HashMap<String, String>) mFastLaunchMap);
	}
	
	private class OptAnimation implements IOptAnimation{
		@Override
		public void disApear(String tag) {
			// The tag is ignored; every call hides the menu the same way.
			disappear();
		}
		@Override
		public void toActivity(String type) {
			// An unrecognised type starts no activity but still runs the animation and hides the
			// cover layout.
			if(type.equals("mHytFree")){
				Intent freeIntent = new Intent();
				freeIntent.setClass(activity, FreeHytListActivity.class);
				startActivity(freeIntent);
			}else if (type.equals("mHytNoFree")) {
				Intent intent = new Intent();
				intent.setClass(activity, HytListActivity.class);
				startActivity(intent);
			}
			commonTopOptRightBtn.startAnimation(antiopenwiseAm);
			mCanversLayout.setVisibility(View.GONE);
		}		
	}
	
}
