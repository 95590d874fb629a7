/*
 * Shows the organisation's name and logo in the top bar and, when the RongIM instance exists,
 * opens its conversation list. The name and logo come from Cache and are reloaded from the
 * NMA_CACHE preferences when either one is blank.
 */
package com.bribetor.androidnma.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import io.rong.imkit.RongIM;

import java.util.Map;

public class IMActivity extends BaseActivity {
	private TextView mTopTitleTV;
	private ImageView mOrgLogoIV;
	private RotateAnimation anticlockwiseAm,antiopenwiseAm;//旋转动画
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.im);
		activity = this;
		initView();
		if (RongIM.getInstance()!=null) {
			RongIM.getInstance().startConversationList(this);
		}
	}
	
	private void initView(){
		if (StringHelper.isBlank(Cache.ORG_DISPLAY_NAME)||StringHelper.isBlank(Cache.ORG_DEFAULT_LOGO)) {
			// Both values are reloaded together, even when only one of them was blank.
			Map<String, String> map =SharedPreferenceHelper.getParams(activity, "NMA_CACHE");
			Cache.ORG_DISPLAY_NAME =map.get(Constants.ORG_DISPLAY_NAME);
			Cache.ORG_DEFAULT_LOGO = map.get(Constants.ORG_DEFAULT_LOGO);
		}
		mTopTitleTV = (TextView) this.findViewById(R.id.top_title);
		mTopTitleTV.setText(Cache.ORG_DISPLAY_NAME);
		
		mOrgLogoIV = (ImageView) this.findViewById(R.id.org_logo_iv);
		// The tag records which logo was requested; the callback applies a drawable only while the
		// tag still equals Cache.ORG_DEFAULT_LOGO.
		mOrgLogoIV.setTag(Cache.ORG_DEFAULT_LOGO);
		Drawable cacheImage = AsyncImageLoader.getInstance().loadLocalDrawable(Cache.ORG_DEFAULT_LOGO, mOrgLogoIV, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, View imageView,
					String imageUrl) {
				if (imageDrawable != null && imageView != null&& mOrgLogoIV.getTag().equals(Cache.ORG_DEFAULT_LOGO)) {
					((ImageView)imageView).setImageDrawable(imageDrawable);
				}
			}
		}, true);
		// A drawable returned directly is applied here without waiting for the callback.
		if (cacheImage != null) {
			mOrgLogoIV.setImageDrawable(cacheImage);
		}
	}
}
