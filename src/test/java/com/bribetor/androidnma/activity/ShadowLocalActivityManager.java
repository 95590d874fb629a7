package com.bribetor.androidnma.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of an ActivityGroup-style screen under Robolectric: the framework's
 * LocalActivityManager launches embedded activities through ActivityThread, which Robolectric does not
 * run. This shadow creates each embedded activity with Robolectric, makes the hosting activity its
 * parent (getParent()) and hands back its window, as the framework does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager realManager;

	private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private ActivityController<? extends Activity> current;
	private boolean currentResumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> controller = started.get(id);
		if (current != null && current != controller) {
			dispatchPause(false);
		}
		if (controller == null) {
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			try {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				controller = Robolectric.buildActivity(cls, intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			Shadows.shadowOf(controller.get()).setParent(parent);
			controller.create().start().postCreate(null);
			started.put(id, controller);
		}
		current = controller;
		dispatchResume();
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected void dispatchResume() {
		if (current != null && !currentResumed) {
			current.resume();
			currentResumed = true;
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (current != null && currentResumed) {
			current.pause();
			currentResumed = false;
		}
	}

	@Implementation
	protected void dispatchStop() {
		dispatchPause(false);
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		dispatchPause(finishing);
		for (ActivityController<? extends Activity> controller : started.values()) {
			controller.destroy();
		}
		started.clear();
		current = null;
	}
}
