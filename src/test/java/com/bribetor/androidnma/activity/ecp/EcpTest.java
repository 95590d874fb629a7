package com.bribetor.androidnma.activity.ecp;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.pickFromPopup;
import static com.bribetor.androidnma.activity.MeetingsTestSupport.typeNumbers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Phone meetings: the instructions, activating the plan in steps, calling people, switching account, groups. */
@RunWith(RobolectricTestRunner.class)
public class EcpTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// the login hands out the phone-meeting account: 张三's own phone, the unit's number and no token yet
		main = ContactsMailHost.login();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void agreesActivatesWithTheCodeAndCallsTwoPeople() {
		ContactsMailHost.app(main, "电话会议");
		ECPInstructionActivity terms = Robolectric.buildActivity(ECPInstructionActivity.class, ContactsMailHost.started()).setup().get();
		terms.findViewById(R.id.ecp_instruction_btn_agree).performClick();
		ECPActivatePlanActivity step1 = next(terms, ECPActivatePlanActivity.class);
		step1.findViewById(R.id.ecp_activate_plan_step1_btn).performClick();
		ECPActivatePlanStep2Activity step2 = next(step1, ECPActivatePlanStep2Activity.class);
		assertTrue(waitFor(() -> "13800000001".equals(text(step2, R.id.ecp_activate_plan_step2_txt_phone_num))));

		step2.findViewById(R.id.ecp_activate_plan_step2_btn_activate).performClick();
		assertEquals("请输入验证码!", lastToast());
		((EditText) step2.findViewById(R.id.ecp_activate_plan_step2_edt)).setText("123");
		step2.findViewById(R.id.ecp_activate_plan_step2_btn_activate).performClick();
		assertEquals("请输入有效的6位验证码!", lastToast());
		((EditText) step2.findViewById(R.id.ecp_activate_plan_step2_edt)).setText("123456");
		step2.findViewById(R.id.ecp_activate_plan_step2_btn_activate).performClick();
		assertTrue(waitFor(step2::isFinishing));
		assertTrue(Cache.ECP_TOKEN.length() > 0);

		ECPActivatePlanStep3Activity step3 = next(step2, ECPActivatePlanStep3Activity.class);
		step3.findViewById(R.id.ecp_activate_plan_step3_btn).performClick();
		ECPApplyMeetingStep2Activity call = next(step3, ECPApplyMeetingStep2Activity.class);
		assertEquals("主叫号码：13800000001", text(call, R.id.ecp_apply_metting_step2_top_account));
		assertEquals(View.VISIBLE, call.findViewById(R.id.ecp_apply_metting_step2_top_btn).getVisibility()); // 切换账号 to the unit's
		call.findViewById(R.id.ecp_apply_metting_step2_btn).performClick();
		assertEquals("与会人员最少需要两人!", lastToast());

		call.findViewById(R.id.ecp_apply_metting_step2_title_btn).performClick();
		pickFromPopup(0); // 手动输入
		typeNumbers(call, "13800000002");
		assertEquals("已选择的与会人员(2)", text(call, R.id.ecp_apply_metting_step2_title));
		call.findViewById(R.id.ecp_apply_metting_step2_btn).performClick();
		assertTrue(waitFor(() -> call.findViewById(R.id.ecp_apply_metting_step2_two_ll).getVisibility() == View.VISIBLE));
		assertEquals("请稍候，电话会议即将开始!", lastToast());
	}

	@Test
	public void switchesToTheUnitAccountAndAddsAGroup() {
		Cache.ECP_TOKEN = "t1";
		ECPApplyMeetingStep2Activity call = Robolectric.buildActivity(ECPApplyMeetingStep2Activity.class).setup().get();
		call.findViewById(R.id.ecp_apply_metting_step2_top_btn).performClick();
		ShadowActivity.IntentForResult toSwitch = shadowOf(call).getNextStartedActivityForResult();
		ECPSwitchUserActivity sw = Robolectric.buildActivity(ECPSwitchUserActivity.class, toSwitch.intent).setup().get();
		((ViewGroup) sw.findViewById(R.id.ecp_switch_dynamic)).getChildAt(0)
				.findViewById(R.id.app_ecp_switch_user_item_tv).performClick();
		assertTrue(waitFor(sw::isFinishing));
		assertEquals("ORG_02088880000", Cache.ECP_ORG_OR_USER);
		shadowOf(call).receiveResult(toSwitch.intent, shadowOf(sw).getResultCode(), shadowOf(sw).getResultIntent());
		assertEquals("主叫号码：02088880000", text(call, R.id.ecp_apply_metting_step2_top_account));

		call.findViewById(R.id.ecp_apply_metting_step2_title_btn).performClick();
		pickFromPopup(3); // 群组
		ShadowActivity.IntentForResult toGroups = shadowOf(call).getNextStartedActivityForResult();
		EcpGroupActivity groups = Robolectric.buildActivity(EcpGroupActivity.class, toGroups.intent).setup().get();
		ListView list = groups.findViewById(R.id.ecp_group_list);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		groups.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		assertEquals("请选择群组！", lastToast());
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_state).performClick();
		groups.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		assertTrue(groups.isFinishing());
		shadowOf(call).receiveResult(toGroups.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		assertEquals("已选择的与会人员(3)", text(call, R.id.ecp_apply_metting_step2_title));
	}

	@Test
	public void keepsATickedGroupWhenItsRowIsDrawnAgain() {
		Cache.ECP_TOKEN = "t1";
		EcpGroupActivity groups = Robolectric.buildActivity(EcpGroupActivity.class).setup().get();
		ListView list = groups.findViewById(R.id.ecp_group_list);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_state).performClick();
		CheckBox again = list.getAdapter().getView(0, null, list).findViewById(R.id.cb_state); // e.g. on scrolling
		assertTrue(again.isChecked());
		groups.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		assertTrue(groups.isFinishing());
		assertEquals(2, shadowOf(groups).getResultIntent().getParcelableArrayListExtra("groupList").size());
	}

	/** The activity the given one started last, created as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
