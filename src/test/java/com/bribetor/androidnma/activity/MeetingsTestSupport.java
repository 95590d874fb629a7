package com.bribetor.androidnma.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.androidnma.activity.ecp.ECPApplyInputPersonActivity;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * For the meeting, conference-call, vote, survey and IM tests: what the contact picker leaves in Cache,
 * the rows a pull-to-refresh list shows, a crouton's text, and the bottom pick list (PopupWindows).
 */
public final class MeetingsTestSupport {

	private MeetingsTestSupport() {
	}

	/** What ConDeptSelActivity leaves in Cache when the user ticks these people of the user's own org. */
	public static void picked(String... idNamePhone) {
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		LinkedHashMap<String, Contact> people = new LinkedHashMap<String, Contact>();
		for (int i = 0; i < idNamePhone.length; i += 3) {
			people.put(idNamePhone[i], new Contact(1, Cache.ORG_ID, idNamePhone[i], idNamePhone[i], idNamePhone[i + 1],
					idNamePhone[i + 2]));
		}
		Cache.conPersonSel.put(Cache.ORG_ID, people);
	}

	/** Finishes the screen the activity started for a result with the given result, as the system does. */
	public static Intent answer(Activity from, int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).receiveResult(started.intent, resultCode, data);
		return started.intent;
	}

	/**
	 * The user types these numbers into the number input screen (ECPApplyInputPersonActivity) the activity
	 * has just opened for a result and saves; the input screen's result goes back to the activity.
	 */
	public static void typeNumbers(Activity from, String numbers) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		ECPApplyInputPersonActivity input = Robolectric.buildActivity(ECPApplyInputPersonActivity.class, started.intent)
				.setup().get();
		((EditText) input.findViewById(R.id.ecp_apply_input_person_et_sign)).setText(numbers);
		input.findViewById(R.id.ecp_apply_input_person_btn_save).performClick();
		shadowOf(from).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	public static int rows(Activity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	/** Taps data row i (0-based) of a pull-to-refresh list, whose header row sits at position 0. */
	public static void tapRow(Activity a, int i) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		int position = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
	}

	/** The index of the first data row whose record has this value under key, or -1. */
	@SuppressWarnings("unchecked")
	public static int rowOf(Activity a, String key, String value) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		for (int i = 0; i < rows(a); i++) {
			if (value.equals(((java.util.Map<String, Object>) lv.getAdapter().getItem(i + lv.getHeaderViewsCount())).get(key))) {
				return i;
			}
		}
		return -1;
	}

	/** The text of the crouton shown in the given field group, or "". */
	public static String crouton(Activity a, int group) {
		ViewGroup g = a.findViewById(group);
		Object first = g.getChildAt(0);
		return first instanceof TextView && !(first instanceof EditText) ? ((TextView) first).getText().toString() : "";
	}

	/** The list of the bottom pick popup (BaseActivity.PopupWindows) shown last. */
	public static ListView popupList() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(R.id.item_popupwindows_list_listview);
	}

	/** Taps entry i of the bottom pick popup. */
	public static void pickFromPopup(int i) {
		ListView list = popupList();
		list.performItemClick(null, i, i);
	}
}
