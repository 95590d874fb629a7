// Stand-in for the RongCloud IM kit entry class (the IM SDK is not served by any registry here): holds the current user and the user-info provider, hands on to the in-process RongIMClient, and opens the app's chat screens by the kit's rong:// URIs (the activities declare them in the manifest).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private static final RongIM INSTANCE = new RongIM();
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;

	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** With isCacheUserInfo true an answer of the provider is kept and asked for only once. */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
		synchronized (INSTANCE.userInfoCache) {
			INSTANCE.userInfoCache.clear();
		}
	}

	/** The user's info: from the cache, else from the provider; null when neither knows the user. */
	public UserInfo getUserInfo(String userId) {
		synchronized (userInfoCache) {
			UserInfo info = userInfoCache.get(userId);
			if (info != null) {
				return info;
			}
		}
		UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
		if (info != null && cacheUserInfo) {
			refreshUserInfoCache(info);
		}
		return info;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		synchronized (userInfoCache) {
			userInfoCache.put(userInfo.getUserId(), userInfo);
		}
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
		getRongIMClient().setCurrentUser(userInfo == null ? null : userInfo.getUserId(), userInfo == null ? null : userInfo.getName());
	}

	public UserInfo getCurrentUserInfo() {
		return currentUserInfo;
	}

	public void setMessageAttachedUserInfo(boolean attached) {
		messageAttachedUserInfo = attached;
	}

	public boolean isMessageAttachedUserInfo() {
		return messageAttachedUserInfo;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void logout() {
		currentUserInfo = null;
		getRongIMClient().setCurrentUserId(null);
		synchronized (userInfoCache) {
			userInfoCache.clear();
		}
	}

	private static Uri.Builder base(Context context) {
		return Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon();
	}

	private static void open(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void startConversationList(Context context) {
		open(context, base(context).appendPath("conversationlist").build());
	}

	/** Opens the sub-list of one conversation type, e.g. all private chats. */
	public void startSubConversationList(Context context, Conversation.ConversationType type) {
		open(context, base(context).appendPath("subconversationlist").appendQueryParameter("type", type.getName()).build());
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		getRongIMClient().obtainConversation(type, targetId, title);
		open(context, base(context).appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build());
	}
}
