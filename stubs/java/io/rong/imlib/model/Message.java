// Stand-in for the RongCloud IM Message (the IM SDK is not served by any registry here): one message of a conversation, as the in-process IM stand-in keeps it.
package io.rong.imlib.model;

public class Message {
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String senderUserId;
	private MessageContent content;
	private long sentTime;

	public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
			MessageContent content, long sentTime) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
		this.sentTime = sentTime;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}
}
