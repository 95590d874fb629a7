package com.bribetor.androidnma.activity.dptrlation;

import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.poll;
import static com.bribetor.androidnma.activity.ContactsMailHost.record;
import static com.bribetor.androidnma.activity.ContactsMailHost.records;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static com.bribetor.androidnma.activity.ContactsMailHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Department relations: complaints, suggestions and consultations listed, searched and opened. */
@RunWith(RobolectricTestRunner.class)
public class DpRelationTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = ContactsMailHost.login();
		records("dprelation").add(record("RELATION_TYPE", "AN", "RELATION_ID", "c1", "DP_RELATION_ID", "d1", "CONTENT",
				"候诊时间过长", "PATIENT", "刘一", "DATE", "2026-12-01", "CRISIS_LEVEL", "01", "FILE_NUM", "0", "READ_FLAG", "0"));
		records("dprelation").add(record("RELATION_TYPE", "AN", "RELATION_ID", "c2", "DP_RELATION_ID", "d1", "CONTENT",
				"收费有误", "PATIENT", "陈二", "DATE", "2026-12-02", "CRISIS_LEVEL", "03", "FILE_NUM", "1", "READ_FLAG", "1"));
		records("dprelation").add(record("RELATION_TYPE", "BN", "RELATION_ID", "s1", "DP_RELATION_ID", "d1", "CONTENT",
				"增加夜间门诊", "PATIENT", "刘一", "DATE", "2026-12-03", "FILE_NUM", "0", "READ_FLAG", "0"));
		records("dprelation").add(record("RELATION_TYPE", "CN", "RELATION_ID", "q1", "DP_RELATION_ID", "d1", "CONTENT",
				"体检预约", "PATIENT", "陈二", "DATE", "2026-12-04", "FILE_NUM", "0", "READ_FLAG", "0"));
		records("complaint").add(record("COMPLAINT_ID", "c1", "CRISIS_LEVEL", "01", "COMPLAINT_USER_NAME", "刘一",
				"COMPLAINT_CONTENT", "候诊时间过长", "COMPLAINTED_DEPT_NAME", "门诊部"));
		records("suggestion").add(record("SUGGESTION_ID", "s1", "SUGGESTION_PATIENT_NAME", "刘一", "SUGGESTION_CONTENT",
				"增加夜间门诊"));
		records("consult").add(record("CONSULT_ID", "q1", "CONSULT_PATIENT_NAME", "陈二", "CONSULT_CONTENT", "体检预约"));
	}

	@After
	public void tearDown() {
		StartHost.stopServer();
	}

	private static List<String> items(ListView list) {
		List<String> rows = new ArrayList<String>(ContactsMailHost.rows(list));
		rows.remove(""); // the pull list's header row
		return rows;
	}

	private <T> T openRow(ListView list, int row, Class<T> screen) {
		list.performItemClick(null, row + 1, row + 1);
		StartHost.idle();
		Intent intent = started();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (T) open((Class) screen, intent);
	}

	@Test
	public void listsEachKindOpensItsDetailAndWantsWordsToSearch() {
		ContactsMailHost.app(main, "医患关系");
		DpRelationListActivity relations = open(DpRelationListActivity.class, started());
		ListView list = ((PullToRefreshListView) relations.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		poll(() -> items(list).size() == 2);
		assertTrue(items(list).toString(), items(list).get(0).contains("候诊时间过长 刘一 2026-12-01"));
		((EditText) relations.findViewById(R.id.common_search_et)).setText("  ");
		relations.findViewById(R.id.common_search_tv).performClick();
		assertEquals("请输入查询内容!", toast());

		ComplaintViewActivity complaint = openRow(list, 0, ComplaintViewActivity.class);
		poll(() -> StartHost.visibleTexts(complaint.getWindow().getDecorView()).contains("紧急"));
		assertTrue(StartHost.visibleTexts(complaint.getWindow().getDecorView()).contains("门诊部"));

		relations.findViewById(R.id.common_top_opt_panel_mid2_tv).performClick();
		poll(() -> items(list).size() == 1 && items(list).get(0).contains("增加夜间门诊"));
		SuggestionViewActivity suggestion = openRow(list, 0, SuggestionViewActivity.class);
		poll(() -> StartHost.visibleTexts(suggestion.getWindow().getDecorView()).contains("增加夜间门诊"));

		relations.findViewById(R.id.common_top_opt_panel_mid3_tv).performClick();
		poll(() -> items(list).size() == 1 && items(list).get(0).contains("体检预约"));
		ConsultViewActivity consult = openRow(list, 0, ConsultViewActivity.class);
		poll(() -> StartHost.visibleTexts(consult.getWindow().getDecorView()).contains("体检预约"));
	}

	@Test
	public void aDetailWithoutItsIdOrAnUnknownIdCloses() {
		assertTrue(open(ComplaintViewActivity.class, new Intent(main, ComplaintViewActivity.class)).isFinishing());
		ConsultViewActivity unknown = open(ConsultViewActivity.class,
				new Intent(main, ConsultViewActivity.class).putExtra("mailId", "nope").putExtra("dpRelationId", "d1"));
		poll(unknown::isFinishing);
		assertEquals("记录不存在或已被删除", toast());
	}
}
