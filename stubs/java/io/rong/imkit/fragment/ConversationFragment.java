// Stand-in for the RongCloud IM kit's chat view (the IM SDK is not served by any registry here): shows the messages the in-process RongIMClient keeps for the conversation of its rong://…/conversation/<type>?targetId=… URI, sends typed text through it, and asks the activity (request code REQUEST_PICK_IMAGE) for a photo to send; tapping a photo opens it by the PHOTO action.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements RongIMClient.OnReceiveMessageListener {

	public static final int REQUEST_PICK_IMAGE = 2000;
	public static final String ACTION_PHOTO = "io.rong.imkit.intent.action.PHOTO";

	private Conversation.ConversationType type;
	private String targetId;
	private List<Message> messages = new ArrayList<Message>();
	private ListView listView;
	private EditText input;
	private final MessageAdapter adapter = new MessageAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(inflater.getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (messages.get(position).getContent() instanceof ImageMessage) {
					ImageMessage image = (ImageMessage) messages.get(position).getContent();
					Intent intent = new Intent(ACTION_PHOTO);
					intent.setPackage(getActivity().getPackageName());
					intent.putExtra("photo", image.getLocalUri());
					intent.putExtra("thumbnail", image.getThumUri());
					startActivity(intent);
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(inflater.getContext());
		Button photo = new Button(inflater.getContext());
		photo.setText("图片");
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				getActivity().startActivityForResult(pick, REQUEST_PICK_IMAGE);
			}
		});
		input = new EditText(inflater.getContext());
		input.setHint("输入消息");
		Button send = new Button(inflater.getContext());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (type != null && text.trim().length() > 0) {
					RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null);
					input.setText("");
				}
			}
		});
		bar.addView(photo);
		bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(send);
		root.addView(bar);
		refresh();
		return root;
	}

	public void setUri(Uri uri) {
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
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
		if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
			refresh();
		}
		return false;
	}

	private void refresh() {
		if (type != null) {
			messages = RongIMClient.getInstance().getHistoryMessages(type, targetId);
		}
		adapter.notifyDataSetChanged();
	}

	/** Shows the photo: a local file is decoded directly, anything else goes through the content resolver. */
	static void show(ImageView view, Uri uri) {
		if (uri == null) {
			return;
		}
		if ("file".equals(uri.getScheme())) {
			view.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
		} else {
			view.setImageURI(uri);
		}
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Message message = messages.get(position);
			LinearLayout item = new LinearLayout(parent.getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setPadding(16, 8, 16, 8);
			boolean mine = message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
			item.setGravity(mine ? Gravity.END : Gravity.START);
			UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
			TextView name = new TextView(parent.getContext());
			name.setText(sender == null ? message.getSenderUserId() : sender.getName());
			item.addView(name);
			if (message.getContent() instanceof ImageMessage) {
				ImageView image = new ImageView(parent.getContext());
				show(image, ((ImageMessage) message.getContent()).getThumUri());
				item.addView(image, new LinearLayout.LayoutParams(160, 160));
			} else {
				TextView text = new TextView(parent.getContext());
				text.setText(((TextMessage) message.getContent()).getContent());
				item.addView(text);
			}
			return item;
		}
	}
}
