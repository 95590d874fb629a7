package com.bribetor.androidnma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import officeserver.OfficeServer;

import org.robolectric.util.ReflectionHelpers;

/**
 * For the tasks, plans, reports, calendar and rota tests: records written elsewhere (a task another
 * user sent) put straight into the stand-in server, the people a user picks in the contact selector,
 * and the tip a screen shows over a field.
 */
public final class PlansTestSupport {

	private PlansTestSupport() {
	}

	/** Adds a record of the given resource (as routes.tsv names it) to the running stand-in. */
	public static void seed(OfficeServer server, String resource, Map<String, Object> record) {
		Map<String, List<Map<String, Object>>> store = ReflectionHelpers.getField(server, "store");
		synchronized (server) {
			store.computeIfAbsent(resource, k -> new java.util.ArrayList<Map<String, Object>>()).add(record);
		}
	}

	/** The records of a resource the stand-in holds now. */
	public static List<Map<String, Object>> records(OfficeServer server, String resource) {
		Map<String, List<Map<String, Object>>> store = ReflectionHelpers.getField(server, "store");
		return store.computeIfAbsent(resource, k -> new java.util.ArrayList<Map<String, Object>>());
	}

	public static Map<String, Object> record(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/**
	 * The user picks these people ("id:name", of the own organisation) in the contact selector the
	 * screen opened last, and the selector returns OK.
	 */
	public static void pickPeople(Activity screen, String... people) {
		Intent selector = shadowOf(screen).getNextStartedActivity();
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		LinkedHashMap<String, Contact> chosen = new LinkedHashMap<String, Contact>();
		for (String p : people) {
			String[] idName = p.split(":");
			chosen.put(idName[0], new Contact(1, Cache.ORG_ID, idName[0], "", idName[1], ""));
		}
		Cache.conPersonSel.put(Cache.ORG_ID, chosen);
		shadowOf(screen).receiveResult(selector, Activity.RESULT_OK, new Intent());
	}

	/** The tip (crouton) shown at the top of the given group, or "". */
	public static String crouton(Activity a, int group) {
		ViewGroup g = a.findViewById(group);
		Object first = g.getChildAt(0);
		return first instanceof TextView && !(first instanceof EditText) ? ((TextView) first).getText().toString() : "";
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
