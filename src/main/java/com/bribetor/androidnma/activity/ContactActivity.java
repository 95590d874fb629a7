/*
 * Hosts a contacts screen that embeds three child activities (by department, by name, and combined
 * units) in a TabHost driven by a LocalActivityManager, and overlays a drop-down quick menu whose
 * items are maps holding a "name" and a "type". onCreate creates the manager, then init wires
 * views, animations, tabs and listeners, and finally the department tab is selected. The lifecycle
 * overrides forward resume, pause and destroy to the manager so the embedded activities follow the
 * host. The top button builds an OptAnimation over mMenuList, and its disApear callback dispatches
 * on the item type: it syncs the shown child, opens a selection screen for export, or swaps
 * between local and combined-unit modes while editing mMenuList. The radio group and the search
 * button share mSwithFlag so a tab switch can be told apart from a plain search tap.
 */
package com.bribetor.androidnma.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bribetor.androidnma.activity.contact.ConCombineActivity;
import com.bribetor.androidnma.activity.contact.ConDeptActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.contact.ConNameActivity;
import com.bribetor.androidnma.activity.contact.ConNameSelActivity;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.components.animation.OptAnimation;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity {
	
	private TabHost mSwithTH;
	private RadioGroup mSwithRG;
	private View mFastLaunchSV;
	private Button mSearchBT;
	private Button mFastLaunchBT;
	private LinearLayout mContainSVLL;
	private LinearLayout mSVInLL;

	private View mSwithLineDeptV;
	private View mSwithLineNameV;
	
	private ImageView mOrgLogoIV;
	private TextView mTopTitleTV;
	
	/**
	 * Recreated on every tap of the top button, so the disApear callback below always works on the
	 * most recent instance.
	 */
	private OptAnimation optAnimation;
	
	//搜索框切换状态
	private boolean mSwithFlag = false;
	
	/**
	 * Top plays when the menu container is shown, bottom when it is hidden.
	 */
	Animation mAnimationTop = null;
	Animation mAnimationBottom = null;
	
	private LayoutInflater mInflater;
	private Map<String, String> mFastLaunchMap;
	/**
	 * Menu items handed to OptAnimation; getData replaces this list, and removeMenu and the
	 * combine branch edit it in place.
	 */
	private List<HashMap<String, String>> mMenuList = new ArrayList<HashMap<String, String>>();
	
	private RotateAnimation anticlockwiseAm, antiopenwiseAm;//旋转动画

	/**
	 * Created in single-activity mode, so only the child shown in the TabHost is resumed.
	 */
	public LocalActivityManager activityManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);
		
		activityManager = new LocalActivityManager(this, true);
		// Must run before init calls TabHost.setup with this manager, since the tabs start their
		// children through it.
		activityManager.dispatchCreate(savedInstanceState);
		
		// Assigned before init because init and all its listeners use activity as the Context.
		activity = this;
		initMainTopBar();
		mainTopOptBtn.setVisibility(View.VISIBLE);
		
		//初始化
		init();
		
		// init must already have added the tabs; this starts ConDeptActivity as the first child.
		mSwithTH.setCurrentTabByTag(Constants.CONTACT_SWITH_DEPT);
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
	protected void onDestroy() {
		// Children are destroyed before the host's own super.onDestroy.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	public void init() {
		// Filled first so mMenuList already holds items before the first menu tap.
		getData();
		
		mInflater = LayoutInflater.from(activity);
		
		mAnimationTop = AnimationUtils.loadAnimation(this,R.anim.opt_top_gradual);
		mAnimationBottom = AnimationUtils.loadAnimation(this,R.anim.opt_bottom_gradual);
		
		// Inflated once and reused; each tap re-attaches this same view to the container.
		mFastLaunchSV = mInflater.inflate(R.layout.opt_animation_scroll, null);
		
		mSVInLL = (LinearLayout) mFastLaunchSV.findViewById(R.id.menu_main_ll);
		
		mSVInLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap inside the menu layout hides the menu only when the layout is shorter than
				// AndroidHelper.getEqumentHeight.
				if(mSVInLL.getHeight()<AndroidHelper.getEqumentHeight(activity)){
					mContainSVLL.setVisibility(View.INVISIBLE);
					mContainSVLL.startAnimation(mAnimationBottom);
				}
			}
		});
		
		mContainSVLL = (LinearLayout) findViewById(R.id.contact_scroll_ll);
		
		mFastLaunchBT = (Button) findViewById(R.id.top_opt_bt);
		mFastLaunchBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Detaches mFastLaunchSV from the previous tap; addView below would throw
				// IllegalStateException if the view still had a parent.
				mContainSVLL.removeAllViews();
				
				optAnimation = new OptAnimation(mFastLaunchSV,activity,AndroidHelper.getEqumentWidth(activity),mMenuList,new IOptAnimation() {
					@Override
					public void disApear(String tag) {
						
						// Same toggle as the button tap, so choosing an item closes an open menu
						// and rotates the button back.
						if((mContainSVLL.getVisibility()==View.INVISIBLE)||(mContainSVLL.getVisibility()==View.GONE)){
							mContainSVLL.setVisibility(View.VISIBLE);
							mContainSVLL.startAnimation(mAnimationTop);
							mFastLaunchBT.startAnimation(anticlockwiseAm);
						}else{
							mContainSVLL.setVisibility(View.INVISIBLE);
							mContainSVLL.startAnimation(mAnimationBottom);
							mFastLaunchBT.startAnimation(antiopenwiseAm);
						}
						
						// The tags tested here match the "type" values stored in mMenuList.
						if (tag.equals("async")) {
							
							// Only the child currently shown gets asyncContact; the other tabs are
							// not synced.
							Activity acmyCurent = activityManager.getCurrentActivity();
							if (acmyCurent instanceof ConDeptActivity) {
								((ConDeptActivity)acmyCurent).asyncContact();
							} else if(acmyCurent instanceof ConNameActivity) {
								((ConNameActivity)acmyCurent).asyncContact();
							} else if(acmyCurent instanceof ConCombineActivity) {
								((ConCombineActivity)acmyCurent).asyncContact();
							}
						} else if (tag.equals("export")) {
							
							// Cleared so the selection screen opens with no unit or person
							// selected.
							Cache.conUnitSel.clear();
							Cache.conPersonSel.clear();
							
							// The department tab opens unit selection with multi-unit choice off
							// and the local-unit flag on; any other child, the combined tab
							// included, opens name selection.
							if (activityManager.getCurrentActivity() instanceof ConDeptActivity) {
								intent = new Intent(activity, ConDeptSelActivity.class);
								intent.putExtra("bIfChooseMutiUnit", false);
								intent.putExtra("bIflocalunit", true);
							} else {
								intent = new Intent(activity,ConNameSelActivity.class);
							}
							
							intent.putExtra("export", true);
							
							startActivity(intent);
						} else if (tag.equals("combine")) {
							
							//隐藏切本单位按钮
							mSwithRG.setVisibility(View.GONE);
							//隐藏分割符号
							mSwithLineDeptV.setVisibility(View.GONE);
							// With the radio group and dividers gone, the department and name tabs
							// cannot be reached until the "local" item restores them.
							mSwithLineNameV.setVisibility(View.GONE);
							
							//切换到关联单位场景
							mSwithTH.setCurrentTabByTag(Constants.CONTACT_SWITH_COMBINE);
							
							//删除关联单位、导出菜单项
							removeMenu("combine");
							// After this the menu holds sync plus the "local" item added below,
							// which leads back to the local unit.
							removeMenu("export");
							
							//增加本单位菜单项
							mFastLaunchMap = new HashMap<String, String>();
							mFastLaunchMap.put("name", "本单位");
							mFastLaunchMap.put("type", "local");
							
							optAnimation.contactInit();
							mMenuList.add((HashMap<String, String>) mFastLaunchMap);
							
						} else if (tag.equals("local")) {
							
							//显示切本单位按钮
							mSwithRG.setVisibility(View.VISIBLE);
							//显示分割符号
							mSwithLineDeptV.setVisibility(View.VISIBLE);
							mSwithLineNameV.setVisibility(View.VISIBLE);
							
							//切换到本单位场景 
							mSwithTH.setCurrentTabByTag(Constants.CONTACT_SWITH_DEPT);
							
							// getData rebuilds the default items: export, sync, and combine when
							// Cache.IS_HAVE_RELATIVEORG is "true".
							mMenuList.clear();
							getData();
							
							optAnimation.contactInit();
						}
					}

					@Override
					public void toActivity(String type) {}
				});
				// Called after construction and before the scroll view is attached and the menu
				// toggled.
				optAnimation.contactInit();
				mContainSVLL.addView((ScrollView)mFastLaunchSV);
				
				//点击显示或隐藏菜单项
				if((mContainSVLL.getVisibility()==View.INVISIBLE)||(mContainSVLL.getVisibility()==View.GONE)){
					mContainSVLL.setVisibility(View.VISIBLE);
					mContainSVLL.startAnimation(mAnimationTop);
					mFastLaunchBT.startAnimation(anticlockwiseAm);
				}else{
					mContainSVLL.setVisibility(View.INVISIBLE);
					mContainSVLL.startAnimation(mAnimationBottom);
					mFastLaunchBT.startAnimation(antiopenwiseAm);
				}
			}
		});
		
		LinearInterpolator lin = new LinearInterpolator();
		
		// Pivots at the button's centre (0.5, 0.5) and turns it 0 to 45 degrees in 300 ms;
		// antiopenwiseAm turns it from 45 back to 0.
		anticlockwiseAm = new RotateAnimation(0f, 45f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anticlockwiseAm.setDuration(300);
		anticlockwiseAm.setFillAfter(true);
		anticlockwiseAm.setInterpolator(lin);
		
		antiopenwiseAm = new RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		antiopenwiseAm.setDuration(300);
		anticlockwiseAm.setFillAfter(true);
		antiopenwiseAm.setInterpolator(lin);
		
		mSwithLineDeptV = (View) findViewById(R.id.contact_swith_line_dept_v);
		mSwithLineNameV = (View) findViewById(R.id.contact_swith_line_name_v);
		
		mSearchBT = (Button) findViewById(R.id.top_search_bt);
		mSearchBT.setVisibility(View.VISIBLE);
		
		mSwithRG = (RadioGroup) findViewById(R.id.contact_swith_rg);
		
		mSwithTH = (TabHost) findViewById(R.id.contact_swith_th);
		// Needed because the tab contents are intents; the TabHost starts them through
		// activityManager.
		mSwithTH.setup(activityManager);

		//本单位
		Intent intent = new Intent()
				.setClass(this, ConDeptActivity.class);
		// Each tab uses its constant as both tag and indicator, which is why setCurrentTabByTag
		// can select it.
		TabHost.TabSpec tabSpec = mSwithTH.newTabSpec(Constants.CONTACT_SWITH_DEPT)
				.setIndicator(Constants.CONTACT_SWITH_DEPT)
				.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mSwithTH.addTab(tabSpec);
		
		//按姓名
		intent = new Intent().setClass(this, ConNameActivity.class);
		tabSpec = mSwithTH
				.newTabSpec(Constants.CONTACT_SWITH_NAME)
				.setIndicator(Constants.CONTACT_SWITH_NAME)
				.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mSwithTH.addTab(tabSpec);
		
		//关联单位
		intent = new Intent().setClass(this, ConCombineActivity.class);
		tabSpec = mSwithTH
				.newTabSpec(Constants.CONTACT_SWITH_COMBINE)
				.setIndicator(Constants.CONTACT_SWITH_COMBINE)
				.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mSwithTH.addTab(tabSpec);
		
		mSwithRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//切换搜索框
				mSwithFlag = true;
				switch (checkedId) {
				case R.id.contact_swith_dept_rb:
					mSwithTH.setCurrentTabByTag(Constants.CONTACT_SWITH_DEPT);
					mSwithLineDeptV.setBackgroundColor(getResources().getColor(R.color.contact_swith_line_selected));
					mSwithLineNameV.setBackgroundColor(getResources().getColor(R.color.contact_swith_line_unselected));
					// performClick runs the search listener synchronously, right after the tab has
					// switched.
					mSearchBT.performClick();
					break;
				case R.id.contact_swith_name_rb:
					mSwithTH.setCurrentTabByTag(Constants.CONTACT_SWITH_NAME);
					mSwithLineDeptV.setBackgroundColor(getResources().getColor(R.color.contact_swith_line_unselected));
					mSwithLineNameV.setBackgroundColor(getResources().getColor(R.color.contact_swith_line_selected));
					mSearchBT.performClick();
					break;
				default:
					break;
				}
			}
		});
		
		mSearchBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The combined tab always gets btSearchLYState and ignores mSwithFlag.
				Activity acmyCurent = activityManager.getCurrentActivity();
				if (acmyCurent instanceof ConDeptActivity) {
					if (!mSwithFlag) {
						((ConDeptActivity)acmyCurent).btSearchLYState();
					} else {
						mSwithFlag = false;
						((ConDeptActivity)acmyCurent).swithSearchLYState();
					}
				} else if(acmyCurent instanceof ConNameActivity) {
					if (!mSwithFlag) {
						((ConNameActivity)acmyCurent).btSearchLYState();
					} else {
						mSwithFlag = false;
						((ConNameActivity)acmyCurent).swithSearchLYState();
					}
				} else if(acmyCurent instanceof ConCombineActivity) {
					((ConCombineActivity)acmyCurent).btSearchLYState();
				}
			}
		});
		
		//停止滚动事件时，再滚动身面的屏幕，否则会出现互相拉动的效果
		mContainSVLL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean bReturn = false;
				// Asks the parent not to intercept, so the whole gesture reaches this container.
				view.getParent().requestDisallowInterceptTouchEvent(true);
				
				// ACTION_DOWN hides the menu and then falls through into default, which returns
				// true so the rest of the gesture keeps arriving; UP, MOVE and CANCEL return
				// false.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					//按下时隐藏菜单
					mContainSVLL.setVisibility(View.INVISIBLE);
					mContainSVLL.startAnimation(mAnimationBottom);
					mFastLaunchBT.startAnimation(antiopenwiseAm);
				default:
					bReturn = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				
				return bReturn;
			}
		});
	}
	
	//初始化菜单信息
	public void getData() {

		// Builds a fresh list each call: export and sync always, then combine only when
		// Cache.IS_HAVE_RELATIVEORG equals "true". For example, with "false" the list has two
		// items.
		mMenuList = new ArrayList<HashMap<String, String>>();
		
		//导出
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name", "导出");
		mFastLaunchMap.put("type", "export");
		mMenuList.add((HashMap<String, String>) mFastLaunchMap);
		
		//同步
		mFastLaunchMap = new HashMap<String, String>();
		mFastLaunchMap.put("name", "同步");
		mFastLaunchMap.put("type", "async");
		mMenuList.add((HashMap<String, String>) mFastLaunchMap);
		
		//关联单位
		if (Cache.IS_HAVE_RELATIVEORG.equals("true")) {
			mFastLaunchMap = new HashMap<String, String>();
			mFastLaunchMap.put("name", "关联单位");
			mFastLaunchMap.put("type", "combine");
			mMenuList.add((HashMap<String, String>) mFastLaunchMap);
		}
	}
	
	//消失菜单项
	public void disApearFastView() {
		// Hides the menu without the slide animation, using GONE; the button is rotated back only
		// when the menu was visible.
		if(mContainSVLL.getVisibility()==View.VISIBLE){
			mContainSVLL.setVisibility(View.GONE);
			mFastLaunchBT.startAnimation(antiopenwiseAm);
		}
	}
	
	//删除菜单项
	public void removeMenu(String type) {
		// Compares each item's "type" value with the argument; every item must hold a "type" key,
		// or the equals call throws NullPointerException.
		for(int i = 0;i<mMenuList.size();i++){
			if(mMenuList.get(i).get("type").equals(type)){
				mMenuList.remove(i);
			}
		}
	}

	public void back() {
		// Delegates to exit inherited from BaseActivity.
		exit();
	}
	
}
