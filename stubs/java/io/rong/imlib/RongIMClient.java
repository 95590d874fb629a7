// Stand-in for the RongCloud IM client (the IM SDK is not served by any registry here): an in-process message store. It keeps each user's conversations (a message from A to B is in A's conversation with B and in B's with A), the discussion groups and the messages sent through it, and tells registered listeners (on the main thread) of each new message, so that a chat shows what was sent.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class RongIMClient {

	public enum ErrorCode {
		PARAMETER_ERROR, NOT_IN_DISCUSSION, UNKNOWN
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class CreateDiscussionCallback {
		public abstract void onSuccess(String discussionId);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class SendImageMessageCallback {
		public abstract void onAttached(Message message);

		public abstract void onError(Message message, ErrorCode errorCode);

		public abstract void onSuccess(Message message);

		public abstract void onProgress(Message message, int progress);
	}

	/** Called on the main thread for every message stored. */
	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	private static final RongIMClient INSTANCE = new RongIMClient();

	private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
	private final Map<String, List<Message>> messages = new LinkedHashMap<String, List<Message>>();
	private final Map<String, Discussion> discussions = new LinkedHashMap<String, Discussion>();
	private final List<OnReceiveMessageListener> listeners = new CopyOnWriteArrayList<OnReceiveMessageListener>();
	private String currentUserId = "";
	private String currentUserName = "";
	private int discussionSeq;

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** The conversation of the owner's with the target. */
	private static String key(String owner, Conversation.ConversationType type, String targetId) {
		return owner + "/" + type.getName() + ":" + targetId;
	}

	private String key(Conversation.ConversationType type, String targetId) {
		return key(currentUserId, type, targetId);
	}

	public synchronized void setCurrentUserId(String userId) {
		setCurrentUser(userId, null);
	}

	/** The user logged in, and the name the others' conversations with him take. */
	public synchronized void setCurrentUser(String userId, String name) {
		currentUserId = userId == null ? "" : userId;
		currentUserName = name == null ? currentUserId : name;
	}

	public synchronized String getCurrentUserId() {
		return currentUserId;
	}

	/** The current user's, newest activity first. */
	public synchronized List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Map.Entry<String, Conversation> e : conversations.entrySet()) {
			if (e.getKey().startsWith(currentUserId + "/")) {
				list.add(0, e.getValue());
			}
		}
		return list;
	}

	public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
		return conversations.get(key(type, targetId));
	}

	/** The conversation with the target, made (with the title) on first use. */
	public synchronized Conversation obtainConversation(Conversation.ConversationType type, String targetId, String title) {
		String k = key(type, targetId);
		Conversation conversation = conversations.get(k);
		if (conversation == null) {
			conversation = new Conversation(type, targetId, title);
			conversations.put(k, conversation);
		} else if (title != null && title.length() > 0) {
			conversation.setConversationTitle(title);
		}
		return conversation;
	}

	/** The messages of a conversation, oldest first. */
	public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		List<Message> list = messages.get(key(type, targetId));
		return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
	}

	public synchronized void clearMessages(Conversation.ConversationType type, String targetId) {
		messages.remove(key(type, targetId));
		Conversation conversation = conversations.get(key(type, targetId));
		if (conversation != null) {
			conversation.setLatestMessage(null);
		}
	}

	public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
		listeners.add(listener);
	}

	public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Stores the message in the sender's conversation and in the receiver's with the sender (each member's, in a
	 * discussion) and returns it; listeners hear of it on the main thread.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData) {
		final Message message;
		synchronized (this) {
			message = new Message(type, targetId, currentUserId, content, System.currentTimeMillis());
			store(key(type, targetId), type, targetId, targetId, message);
			Discussion discussion = discussions.get(targetId);
			if (type == Conversation.ConversationType.PRIVATE && !targetId.equals(currentUserId)) {
				store(key(targetId, type, currentUserId), type, currentUserId, currentUserName, message);
			}
			for (String member : type == Conversation.ConversationType.DISCUSSION && discussion != null
					? discussion.getMemberIdList() : new ArrayList<String>()) {
				if (!member.equals(currentUserId)) {
					store(key(member, type, targetId), type, targetId, discussion.getName(), message);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (OnReceiveMessageListener listener : listeners) {
					listener.onReceived(message, 0);
				}
			}
		});
		return message;
	}

	/** Adds the message to the conversation of key k (made with the title if new), which becomes its owner's newest. */
	private void store(String k, Conversation.ConversationType type, String targetId, String title, Message message) {
		List<Message> list = messages.get(k);
		if (list == null) {
			list = new ArrayList<Message>();
			messages.put(k, list);
		}
		list.add(message);
		Conversation conversation = conversations.remove(k);
		if (conversation == null) {
			conversation = new Conversation(type, targetId, title);
		}
		conversation.setLatestMessage(message);
		conversations.put(k, conversation);
	}

	public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content,
			String pushContent, String pushData, SendImageMessageCallback callback) {
		Message message = sendMessage(type, targetId, content, pushContent, pushData);
		if (callback != null) {
			callback.onAttached(message);
			callback.onProgress(message, 100);
			callback.onSuccess(message);
		}
	}

	/** Makes a discussion of the current user and the given users, and its conversation. */
	public void createDiscussion(String name, List<String> userIdList, CreateDiscussionCallback callback) {
		if (userIdList == null || userIdList.isEmpty()) {
			callback.onError(ErrorCode.PARAMETER_ERROR);
			return;
		}
		String id;
		synchronized (this) {
			id = "discussion" + (++discussionSeq) + "_" + System.currentTimeMillis();
			List<String> members = new ArrayList<String>();
			if (currentUserId.length() > 0) {
				members.add(currentUserId);
			}
			for (String userId : userIdList) {
				if (!members.contains(userId)) {
					members.add(userId);
				}
			}
			discussions.put(id, new Discussion(id, name, members));
			obtainConversation(Conversation.ConversationType.DISCUSSION, id, name);
		}
		callback.onSuccess(id);
	}

	public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
		Discussion discussion;
		synchronized (this) {
			discussion = discussions.get(discussionId);
		}
		if (discussion == null) {
			callback.onError(ErrorCode.NOT_IN_DISCUSSION);
		} else {
			callback.onSuccess(discussion);
		}
	}

	public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
		synchronized (this) {
			Discussion discussion = discussions.get(discussionId);
			if (discussion == null) {
				callback.onError(ErrorCode.NOT_IN_DISCUSSION);
				return;
			}
			discussion.setName(name);
			obtainConversation(Conversation.ConversationType.DISCUSSION, discussionId, name);
		}
		callback.onSuccess();
	}

	public void addMemberToDiscussion(String discussionId, List<String> userIdList, OperationCallback callback) {
		synchronized (this) {
			Discussion discussion = discussions.get(discussionId);
			if (discussion == null) {
				callback.onError(ErrorCode.NOT_IN_DISCUSSION);
				return;
			}
			for (String userId : userIdList) {
				if (!discussion.getMemberIdList().contains(userId)) {
					discussion.getMemberIdList().add(userId);
				}
			}
		}
		callback.onSuccess();
	}

	public void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
		synchronized (this) {
			Discussion discussion = discussions.get(discussionId);
			if (discussion == null || !discussion.getMemberIdList().remove(userId)) {
				callback.onError(ErrorCode.NOT_IN_DISCUSSION);
				return;
			}
		}
		callback.onSuccess();
	}

	/** Leaves the discussion: it and its conversation are gone for the current user. */
	public void quitDiscussion(String discussionId, OperationCallback callback) {
		synchronized (this) {
			if (discussions.remove(discussionId) == null) {
				callback.onError(ErrorCode.NOT_IN_DISCUSSION);
				return;
			}
			String k = key(Conversation.ConversationType.DISCUSSION, discussionId);
			conversations.remove(k);
			messages.remove(k);
		}
		callback.onSuccess();
	}
}
