package com.bribetor.androidnma.activity.contact;

import static com.bribetor.androidnma.activity.ContactsMailHost.open;
import static com.bribetor.androidnma.activity.ContactsMailHost.poll;
import static com.bribetor.androidnma.activity.ContactsMailHost.row;
import static com.bribetor.androidnma.activity.ContactsMailHost.rows;
import static com.bribetor.androidnma.activity.ContactsMailHost.started;
import static com.bribetor.androidnma.activity.ContactsMailHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.bribetor.androidnma.activity.ContactActivity;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.activity.message.MesSendActivity;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Picking people and departments for another screen, checking the choice and handing it back. */
@RunWith(RobolectricTestRunner.class)
public class PickPeopleTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = ContactsMailHost.login();
		ContactsMailHost.syncContacts(main);
	}

	@After
	public void tearDown() {
		StartHost.stopServer();
	}

	/** The SMS screen from the work tab, with its "单位通讯录" choice taken: returns the picker's intent. */
	private Intent pickerFromSms(MesSendActivity[] sms) {
		ContactsMailHost.workApp(main, "短信");
		sms[0] = open(MesSendActivity.class, started());
		sms[0].findViewById(R.id.message_send_select_btn).performClick();
		PopupWindow menu = ReflectionHelpers.getField(sms[0], "mPopupWindow");
		ListView choices = (ListView) menu.getContentView().findViewById(R.id.item_popupwindows_list_listview);
		choices.performItemClick(null, 1, 1);
		return started();
	}

	@Test
	public void picksADepartmentAndAPersonChecksThemAndHandsThemBack() {
		MesSendActivity[] sms = new MesSendActivity[1];
		Intent pick = pickerFromSms(sms);
		ConDeptSelActivity picker = open(ConDeptSelActivity.class, pick);
		ListView list = (ListView) picker.findViewById(R.id.list);
		poll(() -> rows(list).size() == 3);
		row(list, 2).findViewById(R.id.con_dept_dept_sel_checkbox).performClick(); // 业务部: 王五, 赵六
		row(list, 1).findViewById(R.id.con_dept_dept_sel_name).performClick(); // into 综合办公室
		List<String> office = rows(list);
		assertTrue(office.toString(), office.get(1).contains("张三"));
		row(list, 1).findViewById(R.id.con_dept_person_sel_checkbox).performClick();
		assertEquals(3, ((android.widget.AdapterView<?>) picker.findViewById(R.id.horizontallistview)).getAdapter().getCount());

		picker.findViewById(R.id.con_dept_sel_selected).performClick();
		Intent check = started();
		ConViewSelectedActivity selected = open(ConViewSelectedActivity.class, check);
		GridView grid = (GridView) selected.findViewById(R.id.con_view_selected_gridview);
		poll(() -> rows(grid).size() == 3);
		assertTrue(StartHost.visibleTexts(selected.getWindow().getDecorView()).contains("查看已选人员(3)"));
		int zhao = rows(grid).indexOf(rows(grid).stream().filter(r -> r.contains("赵六")).findFirst().get());
		row(grid, zhao).findViewById(R.id.con_view_selected_item_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_left_btn).performClick();
		assertEquals(2, rows(grid).size());
		selected.findViewById(R.id.con_view_selected_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(selected).getResultCode());

		shadowOf(picker).receiveResult(check, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		shadowOf(sms[0]).receiveResult(pick, shadowOf(picker).getResultCode(), null);
		ListView chosen = (ListView) sms[0].findViewById(R.id.message_send_select_listview);
		poll(() -> rows(chosen).size() == 2);
		assertTrue(rows(chosen).containsAll(Arrays.asList("王五(13800000003) (删除)", "张三(13800000001) (删除)")));
	}

	@Test
	public void withNothingChosenThereIsNothingToViewOrExport() {
		ConDeptSelActivity picker = open(ConDeptSelActivity.class, pickerFromSms(new MesSendActivity[1]));
		picker.findViewById(R.id.con_dept_sel_selected).performClick();
		assertEquals("您还没有选择人员!", toast());
		assertNull(started());

		Intent export = new Intent(main, ConDeptSelActivity.class).putExtra("export", true);
		ConDeptSelActivity exporter = open(ConDeptSelActivity.class, export);
		exporter.findViewById(R.id.con_dept_sel_finish).performClick();
		assertEquals("您还没有选择任何人员!", toast());
		assertTrue(!exporter.isFinishing());
	}

	@Test
	public void exportByNameSelectsAllInvertsAndViewsTheChoice() {
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_contact_rb);
		ContactActivity contact = (ContactActivity) main.getCurrentTab();
		((RadioGroup) contact.findViewById(R.id.contact_swith_rg)).check(R.id.contact_swith_name_rb);
		ContactsMailHost.shownTab(contact);
		contact.findViewById(R.id.top_opt_bt).performClick();
		ContactsMailHost.tap(StartHost.findText(contact.getWindow().getDecorView(), "导出"));
		Intent intent = started();
		assertTrue(intent.getBooleanExtra("export", false));
		ConNameSelActivity byName = open(ConNameSelActivity.class, intent);
		ListView list = (ListView) byName.findViewById(android.R.id.list);
		poll(() -> rows(list).size() == 4);

		byName.findViewById(R.id.con_name_sel_select_all).performClick();
		assertEquals(4, Cache.conPersonSel.get(Cache.ORG_ID).size());
		byName.findViewById(R.id.con_name_sel_disselect_all).performClick();
		assertEquals(0, Cache.conPersonSel.get(Cache.ORG_ID).size());
		row(list, 0).findViewById(R.id.con_name_sel_item_checkbox).performClick();
		assertEquals(Arrays.asList("李四"), Arrays.asList(Cache.conPersonSel.get(Cache.ORG_ID).values().iterator().next().getDeptName()));

		byName.findViewById(R.id.con_name_sel_selected).performClick();
		ConViewSelectedActivity selected = open(ConViewSelectedActivity.class, started());
		GridView grid = (GridView) selected.findViewById(R.id.con_view_selected_gridview);
		poll(() -> rows(grid).size() == 1);
		assertTrue(rows(grid).get(0).contains("李四"));
	}
}
