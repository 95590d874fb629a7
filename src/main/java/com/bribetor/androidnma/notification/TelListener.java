/*
 * Watches phone call state and, when an incoming number matches an entry in the contact database,
 * shows a floating CallingTipView over other apps. `init` prepares the database helper, window
 * manager and layout parameters once, and `onCallStateChanged` then adds the overlay on ringing.
 * The overlay is removed when the call goes idle or off-hook, or 15 seconds after it appeared
 * through the handler's message -1. The `view` field is the shared state: it is null exactly when
 * no overlay is on screen.
 */
package com.bribetor.androidnma.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.bribetor.androidnma.activity.NmaApplication;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.CallingTipView;
import com.bribetor.util.Constants;

import java.util.Map;

class TelListener extends PhoneStateListener {
	private ContactDbHelper dbHelper;
	private WindowManager winManager;
	private LayoutParams params;
	/**
	 * Filled by `getInstance`; the public constructor can still create other, separate listeners.
	 */
	private static TelListener telListener;
	private Context mContext;
	/**
	 * Overlay currently attached to the window manager, or null; adding and removing both test it.
	 */
	private CallingTipView view;

	public TelListener(Context context) {
		this.mContext = context;
		init();
	}

	/**
	 * Lazily creates the shared listener using the first context passed; later calls ignore their
	 * argument.
	 */
	public static TelListener getInstance(Context context) {
		if (telListener == null) {
			telListener = new TelListener(context);
		}
		return telListener;
	}

	/**
	 * Each member is built only while still null, and `winManager` must be set before `params`
	 * because `getEqumentHeight` reads it.
	 */
	private void init() {
		if (dbHelper == null) {
			dbHelper = new ContactDbHelper(mContext);
			if (!dbHelper.bIfDBOpen()) {
				dbHelper.open();
			}
		}
		if (winManager == null) {
			winManager = (WindowManager) mContext.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
		if (params == null) {

			// The application's shared params object is changed in place, so these settings also
			// apply to anyone else using it.
			params = ((NmaApplication) mContext.getApplicationContext())
					.getWindowParams();
			params.type = LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			params.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
					| LayoutParams.FLAG_NOT_FOCUSABLE;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			params.alpha = 80;
			params.gravity = Gravity.TOP | Gravity.CENTER;
			// With TOP gravity this places the overlay half a screen down, e.g. 960 px on a 1920
			// px tall display.
			params.y = getEqumentHeight() / 2;
		}
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		try {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
			// Ending or answering a call both clear the overlay; resetting `view` to null lets the
			// next ring show a fresh one.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				mContext.sendBroadcast(new Intent("com.bribetor.nma.action.CLEAR_LISTENER"));
				if (winManager != null && view != null) {
					winManager.removeView(view);
					view = null;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// The `view == null` test stops a repeated ringing callback from stacking a second
				// overlay.
				if (!TextUtils.isEmpty(incomingNumber) && view == null) {
					Map user = dbHelper.getUnitDeptStaff(incomingNumber);
					if (user != null && !user.isEmpty()) {
						Log.d("nma_log", user + ".........来电");
						// The popup is shown when SCREEN_POPUP is unset or equals "1"; any other
						// value suppresses it.
						if(getInitParams().get(Constants.SCREEN_POPUP)==null){
							view = new CallingTipView(mContext, user);
							winManager.addView(view, params);
							// Schedules automatic removal after 15000 ms; if the call ends first,
							// the handler finds `view` null and only broadcasts.
							handler.sendEmptyMessageDelayed(-1, 15000);
						}else if(!TextUtils.isEmpty((CharSequence) getInitParams().get(Constants.SCREEN_POPUP)) && getInitParams().get(Constants.SCREEN_POPUP).equals("1")){
							view = new CallingTipView(mContext, user);
							winManager.addView(view, params);
							handler.sendEmptyMessageDelayed(-1, 15000);
						}
						
					}
				} else {
					Log.d("nma_log", "无法获取来电号码");
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the thread that builds the listener and handles only `what == -1`, repeating the
	 * idle/off-hook cleanup.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == -1) {
					mContext.sendBroadcast(new Intent("com.bribetor.nma.action.CLEAR_LISTENER"));
					if (winManager != null && view != null) {
						winManager.removeView(view);
						view = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}

	};

	private int getEqumentHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		winManager.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels; // 取的屏幕的高
	}
	
	/**
	 * Reads every entry of the NMA_SETTING preferences again on each call; mode 0 is MODE_PRIVATE.
	 */
	protected Map getInitParams() {
		SharedPreferences settings = mContext.getSharedPreferences(
				"NMA_SETTING", 0);
		return settings.getAll(); 
	}
}
