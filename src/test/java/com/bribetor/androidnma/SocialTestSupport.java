package com.bribetor.androidnma;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.MiniSnsActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the colleague-circle, Q&A, personal and mine screens' tests: the office-server stand-in in this process,
 * 张三 logged in as LoginActivity leaves Cache, and a wait that keeps the main looper turning while
 * replies come back.
 */
public final class SocialTestSupport {

	private SocialTestSupport() {
	}

	/** Starts (or restarts) the stand-in on server.url's port with only seed.json's data, and logs 张三 in. */
	public static OfficeServer serverAndLogin() throws Exception {
		OfficeServer server = OfficeServer.start(OfficeServer.configuredPort());
		login("1001", "张三", "zhangsan", "zs123456", server.baseUrl());
		// the logged-in app has its address-book database open (a fresh one for each test)
		ContactDbHelper.mDbHelper = null;
		ContactDbHelper.mDatabase = null;
		new ContactDbHelper(RuntimeEnvironment.getApplication());
		ContactDbHelper.open();
		return server;
	}

	private static java.nio.file.Path external;

	/** One external storage for all of a class's tests, as a phone has: FileHelper and FileProvider keep the first they see. */
	public static void oneExternalStorage() throws Exception {
		if (external == null) {
			external = java.nio.file.Files.createTempDirectory("external");
		}
		ShadowEnvironment.setExternalStorageDirectory(external);
	}

	/** The Cache fields LoginActivity fills from a successful /resources/sys/login answer. */
	public static void login(String sid, String name, String account, String pwd, String base) {
		Cache.SID = sid;
		Cache.USER_NAME = name;
		Cache.USER_ACCOUNT = account;
		Cache.USER_PWD = pwd;
		Cache.ORG_ID = "100";
		Cache.SESSION_ID = "token-" + sid;
		// as a fresh start leaves them, whatever an earlier test's login put there
		Cache.USER_PHONE = "";
		Cache.LIMIT_FUNCTION = "";
		Cache.IS_HAS_JT_HUIYT = "";
		Cache.IS_HAVE_RELATIVEORG = "";
		Cache.ATTACHMENT_UPLOAD_ADDRESS = base + "/upload";
		Cache.DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS = base + "/upload";
		Cache.ATTACHMENT_DOWNLOAD_ADDRESS = base + "/download";
		Cache.PHOTO_UPLOAD_ADDRESS = base + "/upload";
	}

	/**
	 * A tab of the colleague-circle screen as the app shows it: MiniSnsActivity with the tab of radioId
	 * chosen, its content started by its TabHost. Returns the tab's activity, whose parent is MiniSnsActivity.
	 */
	public static Activity minisnsTab(int radioId) {
		MiniSnsActivity mini = Robolectric.buildActivity(MiniSnsActivity.class).setup().get();
		((RadioGroup) mini.findViewById(R.id.contact_swith_rg)).check(radioId);
		Activity tab = mini.activityManager.getCurrentActivity();
		if (tab == null || tab.getParent() != mini) {
			throw new IllegalStateException("tab not hosted by MiniSnsActivity: " + tab);
		}
		return tab;
	}

	/** Text of the last toast: the app's own toast layout (BaseActivity.showToast) or a plain one. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		View view = toast == null ? null : toast.getView();
		TextView tv = view == null ? null : (TextView) view.findViewById(R.id.common_toast_tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Lets queued work and quick replies finish (about half a second). */
	public static void settle() {
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Turns the main looper (its clock moving with real time) until cond holds (at most 10 s); true if it did. */
	public static boolean waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		ShadowLooper.idleMainLooper();
		return cond.getAsBoolean();
	}

	/** A scroll of list stops with all its rows, its header among them, on screen: what its scroll listener is told then. */
	public static void scrollStops(ListView list) {
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		int rows = list.getAdapter().getCount();
		listener.onScroll(list, 0, rows, rows);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
