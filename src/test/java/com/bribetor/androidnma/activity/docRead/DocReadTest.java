package com.bribetor.androidnma.activity.docRead;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Documents to read: the list and one document read from it. */
@RunWith(RobolectricTestRunner.class)
public class DocReadTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void listsDocumentsAndReadsOne() {
		DocReadListActivity list = Robolectric.buildActivity(DocReadListActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4));
		lv.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("501", intent.getStringExtra("docId"));

		DocReadViewActivity read = Robolectric.buildActivity(DocReadViewActivity.class, intent).setup().get();
		LinearLayout fields = read.findViewById(R.id.layout_doc);
		assertTrue(waitFor(() -> fields.getChildCount() == 2));
		assertEquals("关于年度预算的请示", ((TextView) read.findViewById(R.id.tvtitle)).getText().toString());
		assertEquals("示办〔2026〕8号", ((TextView) fields.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		read.findViewById(R.id.btn_content).performClick();
		assertEquals("暂无正文", lastToast());

		DocReadViewActivity noKind = Robolectric.buildActivity(DocReadViewActivity.class,
				new Intent().putExtra("docId", "501").putExtra("docType", "00D")).setup().get();
		assertTrue(noKind.isFinishing());
		assertEquals("参数传递错误!", lastToast());
	}
}
