package com.bribetor.androidnma.activity.survey;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.rowOf;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.rows;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

/** Surveys: the 我参与 list of the seed surveys, and answering one, every question required. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void listsTheSurveysToAnswerAndAnswersEveryQuestion() throws Exception {
		ContactsMailHost.app(ContactsMailHost.login(), "调查");
		SurveyListActivity list = ContactsMailHost.open(SurveyListActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> list.findViewById(R.id.listview_nodata).getVisibility() == View.VISIBLE));
		list.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		assertTrue(waitFor(() -> rows(list) == 2));
		tapRow(list, rowOf(list, "SURVEY_ID", "801"));
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("2", intent.getStringExtra("surveyType"));

		SurveyViewActivity view = Robolectric.buildActivity(SurveyViewActivity.class, intent).setup().get();
		LinearLayout questions = view.findViewById(R.id.survey_view_question_ll);
		assertTrue(waitFor(() -> questions.getChildCount() == 4));
		assertEquals("食堂满意度调查", ((TextView) view.findViewById(R.id.survey_view_title)).getText().toString());
		view.findViewById(R.id.survey_view_submit_btn).performClick();
		assertEquals("第1题还没有作答！", lastToast());
		((ViewGroup) questions.getChildAt(1)).getChildAt(0).performClick();
		view.findViewById(R.id.survey_view_submit_btn).performClick();
		assertEquals("第2题还没有作答！", lastToast());
		((ViewGroup) questions.getChildAt(3)).getChildAt(0).performClick();
		((ViewGroup) questions.getChildAt(3)).getChildAt(2).performClick();
		view.findViewById(R.id.survey_view_submit_btn).performClick();
		assertTrue(waitFor(view::isFinishing));
		assertEquals("提交成功!", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

		// opened again, the answered survey is no longer offered for answering
		SurveyViewActivity again = Robolectric.buildActivity(SurveyViewActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> ((LinearLayout) again.findViewById(R.id.survey_view_question_ll)).getChildCount() == 4));
		assertEquals(View.GONE, again.findViewById(R.id.survey_view_submit_ll).getVisibility());
	}

	@Test
	public void closesASurveyThatIsNoLongerThere() {
		Intent intent = new Intent().putExtra("surveyId", "999").putExtra("surveyType", "2");
		SurveyViewActivity view = Robolectric.buildActivity(SurveyViewActivity.class, intent).setup().get();
		assertTrue(waitFor(view::isFinishing));
		assertEquals("该数据可能已不存在!", lastToast());
	}
}
