package com.bribetor.androidnma.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bribetor.androidnma.activity.mine.AttachManageActivity;
import com.bribetor.androidnma.activity.mine.ChangePasswordActivity;
import com.bribetor.androidnma.activity.mine.CloudBackupActivity;
import com.bribetor.androidnma.activity.mine.FeedbackActivity;
import com.bribetor.androidnma.activity.mine.MineDoingActivity;
import com.bribetor.androidnma.activity.mine.PersonInfoActivity;
import com.bribetor.androidnma.activity.mine.ServiceOnlineActivity;
import com.bribetor.androidnma.activity.mine.SettingActivity;
import com.bribetor.androidnma.activity.mine.SignActivity;
import com.bribetor.androidnma.activity.mine.UnitWebsiteActivity;
import com.bribetor.androidnma.activity.personal.PersonalMainActivity;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.components.slidingmenu.SlidingMenu;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.XinGeHelper;
import com.bribetor.zsyl.glb.R;
import com.bribetor.zsyl.glb.rongyun.ConversationListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后的主界面：底部五个标签（工作、消息、同事圈、通讯录、应用），各标签是嵌在本界面中的 Activity，
 * 它们的 getParent() 就是本界面；侧滑菜单是"我的"各项。标签经 getParent() 打开的界面返回时，
 * 结果交给当前标签的 OnTabActivityResultListener。
 */
public class MainActivity extends BaseActivity {

	public static final String TAB_WORK = "main_tab_work";
	public static final String TAB_IM = "main_tab_im";
	public static final String TAB_MINISNS = "main_tab_minisns";
	public static final String TAB_CONTACT = "main_tab_contact";
	public static final String TAB_APP = "main_tab_app";

	public LocalActivityManager activityManager;

	private FrameLayout mTabContentFL;
	private RadioGroup mTabRG;
	private FrameLayout mActivityGuideFL;
	private LinearLayout mActivityGuideListLL;

	private BroadcastReceiver mWorkmateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 同事圈新消息
			refreshMsg(intent.getAction());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		activity = this;
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);

		mAppBackground = (SlidingMenu) findViewById(R.id.main_sliding_menu);
		mTabContentFL = (FrameLayout) findViewById(R.id.main_tab_content_fl);
		mActivityGuideFL = (FrameLayout) findViewById(R.id.main_activity_guide_fl);
		mActivityGuideListLL = (LinearLayout) findViewById(R.id.main_activity_guide_list_ll);
		mTabRG = (RadioGroup) findViewById(R.id.main_tab_rg);
		mTabRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switchTab(checkedId);
			}
		});
		initMenu();

		// 推送按登录用户下发
		XinGeHelper.registerPushBindAccount(this, Cache.SID);
		// 同步本单位通讯录（同通讯录"同步"），通讯录及各选人界面由此有数据
		startService(new Intent(this, ContactService.class).putExtra("org_id", Cache.ORG_ID).putExtra("org_type", 1));

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.NMA_WORKMATE_DYNAMIC);
		filter.addAction(Constants.NMA_WORKMATE_FAQS);
		registerReceiver(mWorkmateReceiver, filter);

		mTabRG.check(R.id.main_tab_work_rb);
		refreshMsg(Constants.NMA_WORKMATE_DYNAMIC);
		refreshMsg(Constants.NMA_WORKMATE_FAQS);
		if ("true".equals(Cache.isShowActivity)) {
			addActivityGuideView();
		}
	}

	/**
	 * 显示标签对应的界面（首次显示时创建，之后沿用）
	 */
	private void switchTab(int checkedId) {
		String tag;
		Class<?> cls;
		if (checkedId == R.id.main_tab_im_rb) {
			tag = TAB_IM;
			cls = ConversationListActivity.class;
		} else if (checkedId == R.id.main_tab_minisns_rb) {
			tag = TAB_MINISNS;
			cls = MiniSnsActivity.class;
		} else if (checkedId == R.id.main_tab_contact_rb) {
			tag = TAB_CONTACT;
			cls = ContactActivity.class;
		} else if (checkedId == R.id.main_tab_app_rb) {
			tag = TAB_APP;
			cls = AppNewActivity.class;
		} else {
			tag = TAB_WORK;
			cls = WorkActivity.class;
		}
		Window window = activityManager.startActivity(tag, new Intent(this, cls));
		View view = window.getDecorView();
		mTabContentFL.removeAllViews();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mTabContentFL.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// 没有活动时不显示活动入口
		if (Cache.ACTIVITYPICS == null || Cache.ACTIVITYPICS.isEmpty()) {
			Activity current = activityManager.getCurrentActivity();
			if (current instanceof WorkActivity) {
				((WorkActivity) current).goneActivity();
			} else if (current instanceof MiniSnsActivity) {
				((MiniSnsActivity) current).goneActivity();
			} else if (current instanceof ConversationListActivity) {
				((ConversationListActivity) current).goneActivity();
			}
		}
	}

	/**
	 * 当前标签的界面
	 */
	public Activity getCurrentTab() {
		return activityManager.getCurrentActivity();
	}

	/**
	 * 显示活动推荐：每个活动一张图，点图打开活动页面，点关闭收起且本次登录不再自动显示。
	 */
	public void addActivityGuideView() {
		mActivityGuideListLL.removeAllViews();
		List<Map<String, String>> pics = Cache.ACTIVITYPICS;
		if (pics == null || pics.isEmpty()) {
			showToast(activity, "暂无活动", Constants.TOAST_TYPE.INFO, 0);
			return;
		}
		for (final Map<String, String> pic : pics) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setAdjustViewBounds(true);
			iv.setTag(pic.get("ACTIVITY_IMG_URL"));
			ImageHelper.displayImage(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringHelper.isNotBlank(pic.get("ACTIVITY_URL"))) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pic.get("ACTIVITY_URL"))));
					}
				}
			});
			mActivityGuideListLL.addView(iv, LP_FW);
		}
		mActivityGuideFL.setVisibility(View.VISIBLE);
		Button closeBtn = (Button) findViewById(R.id.main_activity_guide_close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivityGuideFL.setVisibility(View.GONE);
				Cache.isShowActivity = "false";
				SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", Constants.ISSHOWACTIVITY, "false");
			}
		});
	}

	/**
	 * 侧滑菜单（"我的"）：各项打开对应界面
	 */
	private void initMenu() {
		final Map<Integer, Class<?>> screens = new HashMap<Integer, Class<?>>();
		screens.put(R.id.main_menu_personal_tv, PersonalMainActivity.class);
		screens.put(R.id.main_menu_info_tv, PersonInfoActivity.class);
		screens.put(R.id.main_menu_sign_tv, SignActivity.class);
		screens.put(R.id.main_menu_doing_tv, MineDoingActivity.class);
		screens.put(R.id.main_menu_attach_tv, AttachManageActivity.class);
		screens.put(R.id.main_menu_backup_tv, CloudBackupActivity.class);
		screens.put(R.id.main_menu_website_tv, UnitWebsiteActivity.class);
		screens.put(R.id.main_menu_feedback_tv, FeedbackActivity.class);
		screens.put(R.id.main_menu_service_tv, ServiceOnlineActivity.class);
		screens.put(R.id.main_menu_password_tv, ChangePasswordActivity.class);
		screens.put(R.id.main_menu_setting_tv, SettingActivity.class);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAppBackground.toggle();
				int id = v.getId();
				if (id == R.id.main_menu_app_tv) {
					toAppAdjust();
				} else if (id == R.id.main_menu_switch_tv) {
					switchAccount();
				} else if (id == R.id.main_menu_exit_tv) {
					exit();
				} else {
					startActivity(new Intent(activity, screens.get(id)));
				}
			}
		};
		for (Integer id : screens.keySet()) {
			findViewById(id).setOnClickListener(listener);
		}
		findViewById(R.id.main_menu_app_tv).setOnClickListener(listener);
		findViewById(R.id.main_menu_switch_tv).setOnClickListener(listener);
		findViewById(R.id.main_menu_exit_tv).setOnClickListener(listener);
	}

	/**
	 * 应用设置：首次打开时以服务器给的菜单作为全部应用和我的应用
	 */
	private void toAppAdjust() {
		Map menu = getMenuParams();
		if (menu.get("all_menu_" + Cache.SID) == null) {
			String menuJson = JsonHelper.listToJson(Cache.MENU_LIST);
			Map<String, String> map = new HashMap<String, String>();
			map.put("sid_" + Cache.SID, Cache.SID);
			map.put("all_menu_" + Cache.SID, menuJson);
			map.put("my_menu_" + Cache.SID, menuJson);
			saveMenuParams(map);
		}
		startActivity(new Intent(activity, AppAdjustActivity.class));
	}

	/**
	 * 切换账号：清空本次登录，回到登录界面（不显示引导页）
	 */
	private void switchAccount() {
		clearUserCache();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("ifSwitch", true);
		startActivity(intent);
		finish();
	}

	/**
	 * 标签经 getParent() 打开的界面返回时，把结果交给当前标签
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity current = activityManager.getCurrentActivity();
		if (current instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) current).onTabActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * 标签界面关闭（如按返回键）时先询问是否退出
	 */
	@Override
	public void finishFromChild(Activity child) {
		if (!isFinishing()) {
			exit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mWorkmateReceiver);
		activityManager.dispatchDestroy(isFinishing());
		if (mAppBackground != null && mAppBackground.getContext() == this) {
			mAppBackground = null;
		}
		super.onDestroy();
	}
}
