/*
 * Shows a conversation-list screen: onCreate only inflates the rongyun_subconversationlist layout
 * and sets up the common top bar with an empty title.
 */
package com.bribetor.zsyl.glb.rongyun;

import android.os.Bundle;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.zsyl.glb.R;

import io.rong.imlib.model.Conversation;

/**
 * 会话列表页面
 *
 */
public class SubConversationListActivity extends BaseActivity {
	private String mTargetId;
	private Conversation.ConversationType mConversationType;
	private String mTargetIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongyun_subconversationlist);
		initCommonTopBar("");
	}
	
	
}
