package com.bribetor.androidnma.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.CallingTipView;
import com.bribetor.util.CompleteQuit;
import com.bribetor.zsyl.glb.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A lost connection and a colleague's call, as the manifest receivers notice them. */
@RunWith(RobolectricTestRunner.class)
public class NmaReceiversTest {

	private Application app;

	@Before
	public void setUp() {
		StartHost.resetApp();
		StartHost.clearStatic(TelListener.class, "telListener");
		app = RuntimeEnvironment.getApplication();
	}

	private List<Intent> broadcastsAfter(Runnable change) {
		int before = shadowOf(app).getBroadcastIntents().size();
		change.run();
		StartHost.idle();
		List<Intent> all = shadowOf(app).getBroadcastIntents();
		return all.subList(before, all.size());
	}

	private static boolean has(List<Intent> intents, String action) {
		for (Intent intent : intents) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void connectionLossAndReturnAreAnnouncedWhileTheAppRuns() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Runnable change = () -> app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		// nothing is said while no screen of the app is open
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(!has(broadcastsAfter(change), "com.bribetor.nma.action.NETWORK_UNAVAILABLE"));

		CompleteQuit.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).create().get());
		List<Intent> sent = broadcastsAfter(change);
		assertTrue(has(sent, "com.bribetor.nma.action.NETWORK_UNAVAILABLE"));
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_tv);
		assertEquals("网络连接已断开", toast.getText().toString());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		sent = broadcastsAfter(change);
		assertTrue(has(sent, "com.bribetor.nma.action.NETWORK_CONNECTED"));
		assertTrue(!has(sent, "com.bribetor.nma.action.NETWORK_UNAVAILABLE"));
	}

	@Test
	public void callFromAColleagueShowsATipUntilTheCallEnds() {
		new ContactDbHelper(app);
		ContactDbHelper.open();
		ContactDbHelper.mDatabase.execSQL("insert into unit_dept_user(user_id, org_id, user_name, user_phone, dept_name)"
				+ " values(?, ?, ?, ?, ?)", new Object[] { "1003", "100", "王五", "13800000003", "业务部" });
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		StartHost.idle();

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000003");
		CallingTipView tip = (CallingTipView) ReflectionHelpers.getField(TelListener.getInstance(app), "view");
		assertTrue(StartHost.visibleTexts(tip).toString(), StartHost.visibleTexts(tip).contains("王五"));

		// the end of the call clears the tip; a stranger's number shows none
		List<Intent> sent = broadcastsAfter(() -> shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null));
		assertTrue(has(sent, "com.bribetor.nma.action.CLEAR_LISTENER"));
		assertEquals(null, ReflectionHelpers.getField(TelListener.getInstance(app), "view"));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
		assertEquals(null, ReflectionHelpers.getField(TelListener.getInstance(app), "view"));
	}
}
