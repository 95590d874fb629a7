package com.bribetor.androidnma.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.db.CallDBHelper;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.db.WorkmateDBHelper;
import com.bribetor.components.slidingmenu.SlidingMenu;
import com.bribetor.util.Cache;
import com.bribetor.util.CompleteQuit;
import com.bribetor.zsyl.glb.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the device and the user do around the start screens under Robolectric: runs the office-server
 * stand-in, grants the permissions the login asks for, runs the screen an activity starts for a result
 * and hands the result back, waits for server answers, and reads what a screen shows.
 */
public final class StartHost {

	private StartHost() {
	}

	/**
	 * Starts the office-server stand-in on the port of server.url, with its seed data (waiting while
	 * another run holds the port).
	 */
	public static void startServer() throws Exception {
		long end = System.currentTimeMillis() + 300000;
		while (true) {
			try {
				OfficeServer.start(OfficeServer.configuredPort());
				return;
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	public static void stopServer() {
		OfficeServer.stop();
	}

	/** Static state of the app that outlives one test in the same class loader. */
	public static void resetApp() {
		Cache.SID = "";
		Cache.SESSION_ID = "";
		Cache.USER_NAME = "";
		Cache.ORG_ID = "";
		Cache.ORG_DISPLAY_NAME = "";
		Cache.RIGHTS = "";
		Cache.CUST_SERVICE_ONLINE = "";
		Cache.IS_HAS_JT_HUIYT = "";
		Cache.IS_HAVE_RELATIVEORG = "";
		Cache.MENU_LIST.clear();
		Cache.ACTIVITYPICS = null;
		Cache.isShowActivity = "false";
		BaseActivity.mAppBackground = null;
		LoginActivity.mIfRunning = false;
		CompleteQuit.getInstance().exitAll(true);
		// the database first: a sync thread left running opens it anew only once the helper is gone too
		ContactDbHelper.mDatabase = null;
		ContactDbHelper.mDbHelper = null;
		CallDBHelper.mDbHelper = null;
		CallDBHelper.mDatabase = null;
		WorkmateDBHelper.mDbHelper = null;
		WorkmateDBHelper.mDatabase = null;
	}

	/** The user allows what LoginActivity asks for. */
	public static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Starts LoginActivity as the launcher does and lets it run its data migration, as the system would
	 * run the screen it starts for a result.
	 */
	public static ActivityController<LoginActivity> launchLogin(Intent intent) {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		Intent migration = shadowOf(login.get()).getNextStartedActivity();
		ActivityController<? extends Activity> step = Robolectric.buildActivity(DataMigrationActivity.class, migration)
				.setup();
		idleUntil(() -> step.get().isFinishing(), 10000);
		shadowOf(login.get()).receiveResult(migration, shadowOf(step.get()).getResultCode(), null);
		idle();
		return login;
	}

	/**
	 * Logs in through LoginActivity as a user does (splash, first-run guide, form) and returns the
	 * intent it opens the main screen with.
	 */
	public static Intent loginAs(String account, String password) {
		LoginActivity login = launchLogin(new Intent(Intent.ACTION_MAIN)).get();
		advance(2000);
		login.findViewById(R.id.guide_slip).performClick();
		((EditText) login.findViewById(R.id.login_account_et)).setText(account);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		shadowOf(login).clearNextStartedActivities(); // the app's one queue, read latest first: nothing started before is taken for what the login opens
		login.findViewById(R.id.login_login_btn).performClick();
		return awaitStarted(login, 10000);
	}

	/** Pauses, resumes and closes a screen that hosts tabs, checking that its inner screen follows each step. */
	public static void pauseResumeAndClose(ActivityController<? extends Activity> host, Activity inner) {
		host.pause();
		assertFalse(ReflectionHelpers.<Boolean>getField(inner, "mResumed"));
		host.resume();
		assertTrue(ReflectionHelpers.<Boolean>getField(inner, "mResumed"));
		host.pause().stop().destroy();
		assertTrue(inner.isDestroyed());
	}

	/** Lets the main looper run what is due now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock on, running what falls due (delayed posts such as the login splash). */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds (server answers arrive on other threads). */
	public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			idle();
		}
	}

	/** The activity started last, by any screen (the queue is the app's, read latest first), once there is one. */
	public static Intent awaitStarted(Activity from, long timeoutMillis) {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
		return next[0];
	}

	/**
	 * The texts a user sees under the view: shown text views (an empty input shows its hint in [ ]) and
	 * described images in ( ); a closed side menu is skipped.
	 */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence text = tv.getText();
			if (text.length() == 0 && view instanceof EditText && tv.getHint() != null) {
				text = "[" + tv.getHint() + "]";
			}
			if (text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ImageView && view.getContentDescription() != null) {
			texts.add("(" + view.getContentDescription() + ")");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// a closed side menu lies under the content
			boolean menuClosed = view instanceof SlidingMenu && group.getChildCount() > 1
					&& group.getChildAt(1).getTranslationX() == 0;
			for (int i = menuClosed ? 1 : 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The shown text view under root whose text is exactly the given text, or null. */
	public static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sets a private static field of an app class back to null (singletons such as Notifier). */
	public static void clearStatic(Class<?> cls, String field) {
		ReflectionHelpers.setStaticField(cls, field, null);
	}
}
