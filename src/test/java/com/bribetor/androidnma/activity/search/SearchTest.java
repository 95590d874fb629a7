package com.bribetor.androidnma.activity.search;

import static com.bribetor.androidnma.SocialTestSupport.settle;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import officeserver.OfficeServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search across apps, here the notices' search as the notice list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		for (String title : new String[] { "周一会议通知", "周三会议安排", "放假通知" }) {
			RequestParams p = new RequestParams();
			p.put("BULLETIN_TITLE", title);
			p.put("BULLETIN_CONTENT", title + "，请知悉");
			p.put("BULLETIN_TYPE", "1");
			AtomicBoolean done = new AtomicBoolean();
			AsyncHttpclient.post("/resources/ebulletin/save", p, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int status, Header[] headers, String body) {
					done.set(true);
				}

				@Override
				public void onFailure(int status, Header[] headers, String body, Throwable t) {
				}
			}, true);
			assertTrue(waitFor(done::get));
		}
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void keywordFindsTheMatchingNoticesAndBlankIsRefused() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("module", "notice").putExtra("NeedType", "0").putExtra("TypeId", "");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		EditText input = search.findViewById(R.id.new_search_et);

		input.setText("  ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("请输入查询内容!", SocialTestSupport.lastToast());

		input.setText("会议");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = search.findViewById(R.id.pull_to_refresh_listview);
		assertTrue(waitFor(() -> rows(list) == 2));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Map) {
				assertTrue(String.valueOf(((Map<?, ?>) item).get("BULLETIN_TITLE")).contains("会议"));
			}
		}
	}

	private static int rows(ListView list) {
		int n = 0;
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().getItem(i) instanceof Map ? 1 : 0;
		}
		return n;
	}
}
