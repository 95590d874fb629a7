package com.bribetor.androidnma.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.Work;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the contacts and mail tests share: logging in, the contact tab, the address-book sync, lists and the server's records. */
public final class ContactsMailHost {

	private ContactsMailHost() {
	}

	/** Starts the stand-in server and logs in as 张三; returns the main screen on its work tab. */
	public static MainActivity login() throws Exception {
		return login("zhangsan", "zs123456");
	}

	/** Starts the stand-in server and logs in as the seeded user; returns the main screen on its work tab. */
	public static MainActivity login(String account, String password) throws Exception {
		StartHost.resetApp();
		StartHost.startServer();
		StartHost.grantPermissions();
		Cache.conPersonSel.clear();
		Cache.conUnitSel.clear();
		Intent intent = StartHost.loginAs(account, password);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Logs in as the seeded user on the running server; returns the main screen on its work tab. */
	public static MainActivity relogin(String account, String password) {
		StartHost.resetApp();
		StartHost.grantPermissions();
		return open(MainActivity.class, StartHost.loginAs(account, password));
	}

	/** Answers the contact picker the screen started with the one colleague chosen. */
	public static void pick(Activity from, String userId, String name) {
		Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(ConDeptSelActivity.class.getName(), pick.getComponent().getClassName());
		Contact person = new Contact();
		person.setDeptId(userId);
		person.setDeptName(name);
		LinkedHashMap<String, Contact> chosen = new LinkedHashMap<String, Contact>();
		chosen.put(userId, person);
		Cache.conPersonSel.put(Cache.ORG_ID, chosen);
		shadowOf(from).receiveResult(pick, Activity.RESULT_OK, null);
	}

	/** Opens the contact tab while the address-book sync the main screen started runs; returns the tab once it is done. */
	public static ContactActivity contactTabSynced(MainActivity main) {
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_contact_rb);
		ContactActivity contact = (ContactActivity) main.getCurrentTab();
		syncContacts(contact);
		return contact;
	}

	/** Runs the address-book sync the main screen started (ContactService for the user's unit), as the system would, till it is done. */
	public static void syncContacts(Activity from) {
		Robolectric.buildService(ContactService.class, startedService(ContactService.class)).create().startCommand(0, 1);
		ContactDbHelper db = new ContactDbHelper(from);
		ContactDbHelper.open();
		poll(() -> "true".equals(db.ifNeedSync(Cache.ORG_ID)));
	}

	/** The contact tab's current inner screen, as its TabHost started it. */
	public static Activity shownTab(ContactActivity contact) {
		return contact.activityManager.getCurrentActivity();
	}

	/** Opens an app from the work tab's "+" menu by its name, as the user does. */
	public static void workApp(MainActivity main, String name) {
		Activity work = main.getCurrentTab();
		work.findViewById(R.id.top_opt_bt).performClick();
		tap(StartHost.findText(work.findViewById(R.id.rl_canvers), name));
	}

	/** Opens an app from the apps tab by its name, as the user does (scrolled to, the grid draws its cell). */
	public static void app(MainActivity main, String name) {
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_app_rb);
		StartHost.idle();
		GridView grid = (GridView) main.getCurrentTab().findViewById(R.id.app_new_gv);
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (StartHost.findText(cell, name) != null) {
				cell.performClick();
				return;
			}
		}
		throw new AssertionError("no app " + name);
	}

	/** A tap on a menu cell (the menu reacts to the finger lifting). */
	public static void tap(View label) {
		((View) label.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Lets the clock run a second at a time (the screens poll once a second) until the condition holds. */
	public static void poll(BooleanSupplier condition) {
		for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			StartHost.advance(1000);
		}
		StartHost.idleUntil(condition, 5000);
	}

	/** The texts of each row of a list as the adapter draws it. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(String.join(" ", StartHost.visibleTexts(row(list, i))));
		}
		return rows;
	}

	/** Row i of a list, drawn by its adapter. */
	public static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list instanceof ListView ? list : null);
	}

	/** The text of the last toast the app showed (its own toast layout, or a plain one). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView tv = view == null ? null : (TextView) view.findViewById(R.id.common_toast_tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The next service of that class the app started (earlier starts of other services are passed over). */
	public static Intent startedService(Class<?> cls) {
		Intent next;
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
		return next;
	}

	/** The activity the app started last. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The records the stand-in server holds for a resource (what the app saved, plus any added here). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> records(String resource) {
		Object server = ReflectionHelpers.getStaticField(OfficeServer.class, "running");
		Map<String, List<Map<String, Object>>> store = ReflectionHelpers.getField(server, "store");
		synchronized (server) {
			return store.computeIfAbsent(resource, k -> new ArrayList<Map<String, Object>>());
		}
	}

	/** A record made of key, value pairs. */
	public static Map<String, Object> record(String... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The activity built from an intent the app started, set up as the system would. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps the button (流程, 意见) and opens the screen it starts; its rows, once it lists count of them. */
	public static LinearLayout rowsOf(Activity from, int button, Class<? extends Activity> screen, int count) {
		from.findViewById(button).performClick();
		LinearLayout rows = open(screen, shadowOf(from).getNextStartedActivity()).findViewById(R.id.layout_doc);
		StartHost.idleUntil(() -> rows.getChildCount() == count, 10000);
		return rows;
	}

	/** Once the work tab of main lists item listed, taps the to-do of item bizId: the screen it starts, or null when none is it. */
	public static Intent openToDo(MainActivity main, String listed, Object bizId) {
		ListView list = (ListView) main.getCurrentTab().findViewById(R.id.work_listview);
		main.sendBroadcast(new Intent("com.bribetor.REFRESH_OFFICE_LIST")); // the app's refresh: the list of the user logged in
		StartHost.idleUntil(() -> toDoRow(list, listed) >= 0, 10000);
		int row = toDoRow(list, String.valueOf(bizId));
		if (row < 0) {
			return null;
		}
		list.performItemClick(null, row, row);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private static int toDoRow(ListView list, String bizId) {
		for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
			Object w = list.getAdapter().getItem(p);
			if (w instanceof Work && bizId.equals(((Work) w).getBizId())) {
				return p;
			}
		}
		return -1;
	}
}
