package com.bribetor.androidnma.activity.contact;

import static com.bribetor.androidnma.activity.ContactsMailHost.contactTabSynced;
import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.poll;
import static com.bribetor.androidnma.activity.ContactsMailHost.row;
import static com.bribetor.androidnma.activity.ContactsMailHost.rows;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bribetor.androidnma.activity.ContactActivity;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The contact tab: the synced address book by department and by name, a person's card, and a failed sync. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = ContactsMailHost.login();
	}

	@After
	public void tearDown() {
		StartHost.stopServer();
	}

	@Test
	public void browsesDepartmentsAndOpensAPersonsCard() {
		ContactActivity contact = contactTabSynced(main);
		ConDeptActivity dept = (ConDeptActivity) contact.activityManager.getCurrentActivity();
		ListView list = (ListView) dept.findViewById(android.R.id.list);
		poll(() -> rows(list).size() == 3);
		List<String> top = rows(list);
		assertTrue(top.toString(), top.get(0).contains("示范办公单位所有人员") && top.get(0).contains("(4)"));
		assertTrue(top.toString(), top.get(1).endsWith("综合办公室  (2)") && top.get(2).endsWith("业务部  (2)"));

		row(list, 2).findViewById(R.id.con_dept_dept_name).performClick();
		List<String> people = rows(list);
		assertEquals(3, people.size());
		assertTrue(people.toString(), people.get(0).contains("业务部所有人员  (2)")
				&& people.get(1).contains("王五 业务部 13800000003") && people.get(2).contains("赵六"));

		row(list, 1).findViewById(R.id.con_dept_person_info_ll).performClick();
		Intent card = started();
		assertEquals(ConPersonViewActivity.class.getName(), card.getComponent().getClassName());
		List<String> shown = StartHost.visibleTexts(open(ConPersonViewActivity.class, card).getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("王五", "经理", "13800000003", "010-66000003")));

		// back in the tab, the path bar leads up to the whole unit again
		dept.onBackPressed();
		assertEquals(3, rows(list).size());
	}

	@Test
	public void innerScreenIsPausedResumedAndClosedWithTheTab() {
		ActivityController<ContactActivity> tab = Robolectric.buildActivity(ContactActivity.class).setup();
		StartHost.pauseResumeAndClose(tab, tab.get().activityManager.getCurrentActivity());
	}

	@Test
	public void listsByNameWithLetterHeadersAndSearches() {
		ContactActivity contact = contactTabSynced(main);
		((RadioGroup) contact.findViewById(R.id.contact_swith_rg)).check(R.id.contact_swith_name_rb);
		ConNameActivity byName = (ConNameActivity) ContactsMailHost.shownTab(contact);
		ListView list = (ListView) byName.findViewById(android.R.id.list);
		poll(() -> rows(list).size() == 4);
		// sorted by the spelling's first letters, a letter header where the letter changes
		List<String> rows = rows(list);
		String[] expected = { "L 李四", "W 王五", "Z 赵六", "张三" };
		for (int i = 0; i < expected.length; i++) {
			String[] headerAndName = expected[i].split(" ");
			assertTrue(rows.toString(), rows.get(i).startsWith(headerAndName.length > 1 ? headerAndName[0] + " " : "(")
					&& rows.get(i).contains(headerAndName[headerAndName.length - 1]));
		}
		assertTrue(rows.get(0).contains("综合办公室 13800000002"));

		EditText search = (EditText) byName.findViewById(R.id.contact_search_et);
		search.setText("1380000000");
		assertEquals(4, rows(list).size());
		search.setText("zs");
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0).startsWith("Z ") && rows(list).get(0).contains("张三"));
		search.setText("没有这个人");
		assertEquals(0, rows(list).size());
	}

	@Test
	public void aFailedSyncKeepsTheStoredBookAndSaysSo() {
		ContactActivity contact = contactTabSynced(main);
		ConDeptActivity dept = (ConDeptActivity) contact.activityManager.getCurrentActivity();
		StartHost.stopServer();
		contact.findViewById(R.id.top_opt_bt).performClick();
		ContactsMailHost.tap(StartHost.findText(contact.getWindow().getDecorView(), "同步"));
		Intent sync = ContactsMailHost.startedService(ContactService.class);
		assertEquals(Cache.ORG_ID, sync.getStringExtra("org_id"));
		Robolectric.buildService(ContactService.class, sync).create().startCommand(0, 1);
		ContactDbHelper db = new ContactDbHelper(dept);
		poll(() -> "false".equals(db.ifNeedSync(Cache.ORG_ID)) && "通讯录同步失败!".equals(ContactsMailHost.toast()));
		assertTrue(db.bIfHasDeptAndPersonByOrgId(Cache.ORG_ID));
		ListView list = (ListView) dept.findViewById(android.R.id.list);
		poll(() -> rows(list).size() == 3);
	}

	@Test
	public void aUserWithRelatedUnitsBrowsesThemFromTheMenu() throws Exception {
		ContactActivity contact = contactTabSynced(ContactsMailHost.login("wangwu", "ww123456"));
		// 示范分公司 has a sub-unit; opening it syncs its address book: its departments, their people, a person's card
		ListView list = (ListView) openSubUnit(contact).findViewById(android.R.id.list);
		syncSubUnit(list);
		assertTrue(rows(list).toString(), rows(list).get(1).endsWith("销售科  (1)") && rows(list).get(2).endsWith("客服科  (1)"));
		row(list, 1).findViewById(R.id.con_dept_dept_name).performClick();
		assertTrue(rows(list).toString(), rows(list).get(1).contains("孙七 销售科 13800000011"));
		row(list, 1).findViewById(R.id.con_dept_person_info_ll).performClick();
		List<String> shown = StartHost.visibleTexts(open(ConPersonViewActivity.class, started()).getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("孙七", "科长", "13800000011")));
	}

	@Test
	public void aRelatedUnitStillSearchesAfterASync() throws Exception {
		ContactActivity contact = contactTabSynced(ContactsMailHost.login("wangwu", "ww123456"));
		ConCombineActivity combine = openSubUnit(contact);
		ListView list = (ListView) combine.findViewById(android.R.id.list);
		syncSubUnit(list); // opening the unit syncs it, then the user syncs it again from the menu
		contact.findViewById(R.id.top_opt_bt).performClick();
		ContactsMailHost.tap(StartHost.findText(contact.getWindow().getDecorView(), "同步"));
		syncSubUnit(list);
		((EditText) combine.findViewById(R.id.contact_search_et)).setText("孙七");
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).toString(), rows(list).get(0).contains("孙七 销售科 13800000011"));
	}

	@Test
	public void aPersonCardOfSomeoneNotInTheBookCloses() {
		ConPersonViewActivity view = open(ConPersonViewActivity.class,
				new Intent(main, ConPersonViewActivity.class).putExtra("id", "9999"));
		assertTrue(view.isFinishing());
	}

	@Test
	public void aPersonCardNeedsAnId() {
		ConPersonViewActivity view = open(ConPersonViewActivity.class, new Intent(main, ConPersonViewActivity.class));
		assertTrue(view.isFinishing());
	}

	/** Opens 关联单位 from the menu, then 示范分公司's sub-unit; returns the related units' screen. */
	private static ConCombineActivity openSubUnit(ContactActivity contact) {
		contact.findViewById(R.id.top_opt_bt).performClick();
		ContactsMailHost.tap(StartHost.findText(contact.getWindow().getDecorView(), "关联单位"));
		ConCombineActivity combine = (ConCombineActivity) ContactsMailHost.shownTab(contact);
		ListView list = (ListView) combine.findViewById(android.R.id.list);
		poll(() -> rows(list).toString().contains("示范分公司") && rows(list).toString().contains("协作单位"));
		row(list, rows(list).toString().indexOf("示范分公司") < rows(list).toString().indexOf("协作单位") ? 0 : 1)
				.findViewById(R.id.con_dept_dept_name).performClick();
		poll(() -> rows(list).toString().contains("分公司营业部"));
		row(list, 0).findViewById(R.id.con_dept_dept_name).performClick();
		return combine;
	}

	/** Runs the sync that was started for the sub-unit (org 210) and waits for its departments. */
	private static void syncSubUnit(ListView list) {
		Intent sync;
		do {
			sync = ContactsMailHost.startedService(ContactService.class);
		} while (!"210".equals(sync.getStringExtra("org_id")));
		Robolectric.buildService(ContactService.class, sync).create().startCommand(0, 1);
		poll(() -> rows(list).size() == 3);
	}
}
