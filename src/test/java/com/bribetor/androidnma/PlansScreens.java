package com.bribetor.androidnma;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.util.ReflectionHelpers;

/** What the tests of the plans part read from and do on the screens: list rows, the top-right menu. */
public final class PlansScreens {

	private PlansScreens() {
	}

	/** The rows of a pull-to-refresh list (its first row is its header). */
	public static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 1;
	}

	/** The pull-to-refresh list a screen keeps in the given field. */
	public static PullToRefreshListView listOf(Activity screen, String field) {
		return ReflectionHelpers.getField(screen, field);
	}

	/** Opens the screen's top-right menu and picks the entry of the given type, as a finger does. */
	public static void menu(Activity screen, int menuButton, String type) {
		screen.findViewById(menuButton).performClick();
		View entry = find(screen.getWindow().getDecorView(), type);
		if (entry == null) {
			throw new AssertionError("no menu entry " + type);
		}
		long t = SystemClock.uptimeMillis();
		entry.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static View find(View v, String tag) {
		if (tag.equals(v.getTag())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), tag);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
