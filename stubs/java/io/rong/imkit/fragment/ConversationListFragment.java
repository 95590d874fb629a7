// Stand-in for the RongCloud IM kit's conversation list (the IM SDK is not served by any registry here): lists the conversations the in-process RongIMClient keeps. The URI's query names the types shown; a type set to "true" is folded into one row that opens its sub-list. Without setUri it reads the activity's rong://…/subconversationlist?type=… URI and lists that type.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment implements RongIMClient.OnReceiveMessageListener {

	private Uri uri;
	private ListView listView;
	private TextView emptyView;
	private final List<Object> rows = new ArrayList<Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		emptyView = new TextView(inflater.getContext());
		emptyView.setText("暂无会话");
		emptyView.setPadding(24, 24, 24, 24);
		listView = new ListView(inflater.getContext());
		listView.setEmptyView(emptyView);
		root.addView(emptyView);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object row = rows.get(position);
				if (row instanceof Conversation) {
					Conversation c = (Conversation) row;
					RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
							c.getConversationTitle());
				} else {
					RongIM.getInstance().startSubConversationList(getActivity(), (Conversation.ConversationType) row);
				}
			}
		});
		refresh();
		return root;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIMClient.getInstance().addOnReceiveMessageListener(this);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		RongIMClient.getInstance().removeOnReceiveMessageListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		refresh();
		return false;
	}

	/** What the list shows of a message. */
	static String summary(Message message) {
		if (message == null) {
			return "";
		}
		if (message.getContent() instanceof TextMessage) {
			return ((TextMessage) message.getContent()).getContent();
		}
		return message.getContent() instanceof ImageMessage ? "[图片]" : "";
	}

	private void refresh() {
		if (listView == null) {
			return;
		}
		Uri u = uri;
		if (u == null && getActivity() != null) {
			u = getActivity().getIntent().getData();
		}
		rows.clear();
		List<String> labels = new ArrayList<String>();
		boolean sub = u != null && u.getPath() != null && u.getPath().contains("subconversationlist");
		for (Conversation c : RongIMClient.getInstance().getConversationList()) {
			String name = c.getConversationType().getName();
			String shown = u == null ? null : (sub ? (name.equals(u.getQueryParameter("type")) ? "false" : null)
					: u.getQueryParameter(name));
			if (shown == null) {
				continue;
			}
			if ("true".equals(shown)) {
				if (!rows.contains(c.getConversationType())) {
					rows.add(c.getConversationType());
					labels.add(c.getConversationType() == Conversation.ConversationType.PRIVATE ? "单聊" : "讨论组");
				}
			} else {
				rows.add(c);
				String latest = summary(c.getLatestMessage());
				labels.add(latest.length() == 0 ? c.getConversationTitle() : c.getConversationTitle() + "\n" + latest);
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, labels));
	}
}
