package com.bribetor.androidnma.activity.vote;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.rowOf;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.rows;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.zsyl.glb.R;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Votes: the list of the seed votes, a single-choice vote and a vote limited to two choices. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void listsTheVotesAndVotesForOneOption() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "投票");
		VoteListActivity list = ContactsMailHost.open(VoteListActivity.class, ContactsMailHost.started());
		VoteViewActivity view = open(list, "年会节目选哪个");
		LinearLayout options = view.findViewById(R.id.vote_sub_linerLayout);
		assertTrue(waitFor(() -> options.getChildCount() == 2));
		view.findViewById(R.id.submit_btn).performClick();
		assertEquals("您没有选择投票项！", lastToast());

		options.getChildAt(1).findViewById(R.id.vote_img_radio).performClick();
		view.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(view::isFinishing));
		assertEquals("投票成功!", lastToast());

		// opened again from the list, the vote counts the answer and takes no other
		VoteViewActivity again = open(list, "年会节目选哪个");
		LinearLayout counted = again.findViewById(R.id.vote_sub_linerLayout);
		assertTrue(waitFor(() -> counted.getChildCount() == 2));
		assertEquals("1", ((TextView) counted.getChildAt(1).findViewById(R.id.vote_img_num)).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
	}

	@Test
	public void refusesMoreChoicesThanTheVoteAllows() {
		VoteViewActivity view = open(Robolectric.buildActivity(VoteListActivity.class).setup().get(), "团建地点（最多选两项）");
		LinearLayout options = view.findViewById(R.id.vote_sub_linerLayout);
		assertTrue(waitFor(() -> options.getChildCount() == 3));
		for (int i = 0; i < 3; i++) {
			options.getChildAt(i).findViewById(R.id.vote_img_check).performClick();
		}
		view.findViewById(R.id.submit_btn).performClick();
		assertEquals("超出最大的可投票项数！", lastToast());

		options.getChildAt(2).findViewById(R.id.vote_img_check).performClick();
		view.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(view::isFinishing));
		assertEquals("投票成功!", lastToast());
	}

	/** Taps the vote with this subject in the vote list. */
	private static VoteViewActivity open(VoteListActivity list, String subject) {
		assertTrue(waitFor(() -> rows(list) == 2));
		tapRow(list, rowOf(list, "VOTE_SUBJECT", subject));
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(VoteViewActivity.class, intent).setup().get();
	}
}
