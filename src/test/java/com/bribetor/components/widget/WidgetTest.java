package com.bribetor.components.widget;

import static com.bribetor.androidnma.FieldTestSupport.seed;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.WidgetInterActivity;
import com.bribetor.androidnma.service.AppWidgetService;
import com.bribetor.zsyl.glb.R;

import java.lang.reflect.Field;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: the service fetches the to-do items, the widget shows them four a page and opens the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		for (int i = 1; i <= 5; i++) {
			seed("widget", "ID", "m" + i, "id", "m" + i, "type", "mail", "title", "待办邮件" + i, "issuer", "发件人：李四",
					"time", "2024-05-0" + i + " 09:00:00", "taskId", "");
		}
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void showsTheToDoItemsFourAPageAndOpensTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(WidgetProvider.class, R.layout.app_widget_shortcut);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppWidgetService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(AppWidgetService.class, started).create().startCommand(0, 1);
		assertTrue(waitFor(() -> "待办邮件5".equals(text(shown(), R.id.widget_title_1))));
		View widget = shown();
		assertEquals("1/2", text(widget, R.id.news_num_tag));
		assertEquals("邮件", text(widget, R.id.widget_model_1));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_body_4).getVisibility());

		app.sendBroadcast(new Intent(WidgetProvider.TAKE_NEED_THINGS).putExtra("active", "next"));
		assertTrue(waitFor(() -> "2/2".equals(text(shown(), R.id.news_num_tag))));
		widget = shown();
		assertEquals("待办邮件1", text(widget, R.id.widget_title_1));
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_body_2).getVisibility());

		widget.findViewById(R.id.widget_body_1).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetInterActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("m1", open.getStringExtra("Id"));
		assertEquals("mail", open.getStringExtra("type"));
	}

	/**
	 * What the provider last pushed to the home screen (its views for all its widgets, applied here; the
	 * stand-in widget manager keeps only the views pushed by widget id).
	 */
	private static View shown() {
		try {
			Field views = WidgetProvider.class.getDeclaredField("mView");
			views.setAccessible(true);
			Application app = RuntimeEnvironment.getApplication();
			return ((RemoteViews) views.get(null)).apply(app, new FrameLayout(app));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
