/*
 * Hosts the IM conversation list inside a tab of a parent activity and lets the user start a new
 * chat from a contact picker. onCreate registers this class as the user-info provider. It builds
 * the list fragment's URI from two stored display settings and registers a receiver that rebuilds
 * that URI when a refresh broadcast arrives. The add button starts the picker from the parent
 * activity, and the picker's choices, left in the shared Cache maps, are read back in
 * onTabActivityResult. One remaining target opens a private chat; two or more first create a
 * discussion group.
 */
package com.bribetor.zsyl.glb.rongyun;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.OnTabActivityResultListener;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversationListActivity extends BaseActivity implements
		OnTabActivityResultListener, RongIM.UserInfoProvider {
	/**
	 * Request code the picker is started with; onTabActivityResult acts on this code alone.
	 */
	private static final int REQ_SING_CHAT = 1001;
	private static final int REQ_GROUP_CHAT = 1002;
	private static final int REQ_DISCUSS_CHAT = 1003;
	private static final int REQ_ROOM_CHAT = 1004;
	// 选择部门人员节点
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	/**
	 * Per-organisation maps of picked persons keyed by organisation id, filled from
	 * Cache.conPersonSel in dealSelectPerson and walked there to build userIds and userNames.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	// 选择部门的人员id
	private String userIds = "";
	// 选择部门的人员名称
	private String userNames = "";
	// 人员id集合
	private ArrayList<String> userList = new ArrayList<String>();

	/**
	 * Read from the NMA_SETTING preferences each time enterFragment runs and sent as query
	 * parameters in the fragment URI.
	 */
	private boolean mPersonalDisplayType;
	private boolean mDiscussionDisplayType;
	private ImageView mOrgLogoIV;
	private TextView mTopTitleTV;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_list);
		// Lets the IM SDK resolve display info for user ids through getUserInfo below.
		RongIM.setUserInfoProvider(this, true);
		// Must be set before initView and enterFragment, since the preference readers and the
		// picker launch use activity.
		this.activity = this;
		initView();
		enterFragment();
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		registerRefreshIMList();
		isShowFunctionGuide(activity, Constants.FUNCTION_GUIDE_IM_MESSAGE);
	}

	/**
	 * Keeps conversations whose title contains a match for content. content is compiled as a
	 * regular expression, so characters such as "." or "(" act as regex syntax. An empty content
	 * matches every title, and a null list from the client gives an empty result.
	 */
	private List<Conversation> seach(String content) {
		List<Conversation> list = new ArrayList<>();
		List<Conversation> conversationList = RongIMClient.getInstance()
				.getConversationList();
		Pattern pattern = Pattern.compile(content);
		if (conversationList != null) {
			for (int i = 0; i < conversationList.size(); i++) {
				Matcher matcher = pattern.matcher(conversationList.get(i)
						.getConversationTitle());
				if (matcher.find()) {
					list.add(conversationList.get(i));
				}
			}
		}
		return list;
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		// The SDK calls this when it needs a name or avatar for a user id.
		return getInfoByUserId(userId);
	}

	private void initView() {
		initMainTopBar();
		// Turns the top-bar option into an add button that opens the contact picker.
		mainTopOptTV.setBackgroundResource(R.mipmap.add_);
		mainTopOptTV.setVisibility(View.VISIBLE);
		mainTopOptTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPerson();
			}
		});
	}

	private RefreshIMList receiver;

	protected void registerRefreshIMList() {
		receiver = new RefreshIMList();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bribetor.nma.action.IM_LIST_REFRESH");
		registerReceiver(receiver, filter);
	}

	/**
	 * Safe to call again: the receiver reruns it so that changed display settings take effect
	 * without recreating the activity.
	 */
	private void enterFragment() {
		mPersonalDisplayType = getPersonalDisplay1();
		mDiscussionDisplayType = getDiscussionDisplay1();
		ConversationListFragment fragment = (ConversationListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.conversation_list_fg);
		Uri uri = Uri
				.parse("rong://" + getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(
						Conversation.ConversationType.PRIVATE.getName(),
						String.valueOf(mPersonalDisplayType))
				.appendQueryParameter(
						Conversation.ConversationType.DISCUSSION.getName(),
						String.valueOf(mDiscussionDisplayType))
				.build();

		// The fragment comes from the layout by id, so conversation_list must declare
		// conversation_list_fg as a ConversationListFragment.
		fragment.setUri(uri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Clears both the local and the shared selection maps first, so the picker opens with nothing
	 * chosen and dealSelectPerson sees only this round's picks.
	 */
	private void selectPerson() {
		conUnitSel.clear();
		conPerSel.clear();
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		intent = new Intent(activity, ConDeptSelActivity.class);
		// Started from the parent activity because this one runs embedded in it; the result is
		// handled in onTabActivityResult.
		getParent().startActivityForResult(intent, REQ_SING_CHAT);
	}

	/**
	 * 处理选择部门人数据
	 */
	private void dealSelectPerson() {
		// userList is emptied first, so a round with no picked persons leaves no targets; userIds
		// and userNames keep their old values in that case.
		conUnitSel.clear();
		conPerSel.clear();
		userList.clear();
		if (!Cache.conUnitSel.isEmpty()) {
			for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
					.entrySet()) {

				String orgId = c.getKey();
				for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
					// Each picked department is handed on with its organisation id and department
					// code, before the Cache maps are copied below.
					getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());

				}
			}
		}
		// 将Cache中data拿在本类处理
		copyMapData(Cache.conUnitSel, conUnitSel, true);
		copyMapData(Cache.conPersonSel, conPerSel, true);
		if (!conPerSel.isEmpty()) {
			StringBuffer ids = new StringBuffer();
			StringBuffer users = new StringBuffer();
			for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
					.entrySet()) {
				String orgId = c.getKey();
				for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {

					// Ids from the user's own organisation (Cache.ORG_ID) are used as they are.
					// Ids from other organisations get an ACCOUNTUSER_ prefix and their name gets
					// the organisation name in 【】. For example, person 12 of another organisation
					// gives the id "ACCOUNTUSER_12," and the label "【Org】Name,".
					if (orgId.equals(Cache.ORG_ID)) {
						ids.append(cc.getValue().getDeptId()).append(",");
						users.append(cc.getValue().getDeptName()).append(",");
					} else {
						ids.append("ACCOUNTUSER_").append(
								cc.getValue().getDeptId()).append(",");
						users.append("【" + getOrgNameByDeptId(orgId) + "】")
								.append(cc.getValue().getDeptName())
								.append(",");
					}
				}
			}
			userIds = ids.toString();
			userNames = users.toString();
			// Only the names lose their trailing comma; the ids keep it, but split(",") drops
			// trailing empty strings, so "a,b," yields ["a","b"].
			if (StringHelper.isNotBlank(userNames)) {
				userNames = userNames.substring(0, userNames.length() - 1);
			}
			userList.clear();
			if (userIds != null) {
				String[] user = userIds.split(",");
				for (String s : user) {
					// Leaves out the current user's own id (Cache.SID). If the user picks
					// themselves plus one other person, one target remains and a private chat
					// opens.
					if (!s.equals(Cache.SID)) {
						userList.add(s);
					}
				}
			}
		}

	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker's request code is handled. resultCode and data are not read, because the
		// selection arrives through the Cache maps.
		switch (requestCode) {
		case REQ_SING_CHAT:// 单人聊天
			dealSelectPerson();
			if (RongIM.getInstance() != null) {
				if (userList != null && userList.size() > 0) {
					// Exactly one target opens a private chat titled with userNames; two or more
					// create a discussion named "讨论组".
					if (userList.size() < 2) {
						RongIM.getInstance().setMessageAttachedUserInfo(true);
						try {
							RongIM.getInstance().startPrivateChat(activity,
									userList.get(0), userNames);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Records the new chat off the UI thread, with type "0" for a private
						// chat; the discussion path below uses "1".
						new Thread(new Runnable() {
							@Override
							public void run() {
								SyncConversationState.addChatOrDiscuss(
										userList.get(0), userNames, "0");
							}
						}).start();
					} else {
						// Creation is asynchronous. The discussion opens only in onSuccess, with
						// the id the server returns, and onError only logs.
						RongIM.getInstance().getRongIMClient()
								.createDiscussion("讨论组", userList,
										new RongIMClient.CreateDiscussionCallback() {
											@Override
											public void onSuccess(
													String targetDiscussionId) {
												Log.d("nma", "success"
														+ targetDiscussionId);
												RongIM.getInstance()
														.setMessageAttachedUserInfo(
																true);
												RongIM.getInstance()
														.startConversation(
																activity,
																Conversation.ConversationType.DISCUSSION,
																targetDiscussionId,
																"讨论组");
												final String id = targetDiscussionId;
												new Thread(new Runnable() {
													@Override
													public void run() {
														SyncConversationState
																.addChatOrDiscuss(
																		id,
																		"讨论组",
																		"1");
													}
												}).start();
											}

											@Override
											public void onError(
													RongIMClient.ErrorCode errorCode) {
												LogUtils.e("error");
											}
										});
					}
					break;
				}
				break;
			}
		}
	}

	/**
	 * True only when the stored discuss_conversation_type is exactly "1"; a missing key or a null
	 * map gives false.
	 */
	private boolean getDiscussionDisplay1() {
		String type = "";
		ArrayList<String> list = new ArrayList<String>();
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");
		if (map != null) {
			if (map.get("discuss_conversation_type") == null) {
				type = "0";
			} else {
				type = map.get("discuss_conversation_type").toString();
			}
		}
		return type.equals("1");
	}

	/**
	 * Same rule as getDiscussionDisplay1, applied to personal_conversation_type.
	 */
	private boolean getPersonalDisplay1() {
		String type = "";
		ArrayList<String> list = new ArrayList<String>();
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");
		if (map != null) {
			if (map.get("personal_conversation_type") == null) {
				type = "0";
			} else {
				type = map.get("personal_conversation_type").toString();
			}
		}
		return type.equals("1");
	}

	/**
	 * Shows the search button as an activity icon whose tap asks the parent to add its guide view;
	 * the cast requires the parent to be a MainActivity.
	 */
	private void iniActivity() {
		mainTopSearchBtn
				.setBackgroundResource(R.mipmap.activity_icon);
		mainTopSearchBtn.setVisibility(View.VISIBLE);
		mainTopSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				MainActivity mainActivity = (MainActivity) getParent();
				mainActivity.addActivityGuideView();
			}
		});
	}

	public void goneActivity() {
		mainTopSearchBtn.setVisibility(View.GONE);
	}

	/**
	 * Reacts only to the IM list refresh action and rebuilds the fragment URI. ImSettingActivity
	 * writes the same two display keys this URI is built from.
	 */
	class RefreshIMList extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.bribetor.nma.action.IM_LIST_REFRESH")) {
				enterFragment();
			}
		}

	}

}
