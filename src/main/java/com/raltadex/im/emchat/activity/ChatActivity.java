/*
 * Runs a one-to-one text chat with the account passed in the intent, listing the SDK
 * conversation's messages. The conversation is fetched once, and refresh reloads it into the list
 * behind the adapter and marks it read. It runs on every resume and after each send result. Sends
 * go through the chat SDK, and both callbacks post back to the UI thread.
 */
package com.raltadex.im.emchat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.model.User;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 和一个好友单聊：extra "userId" 是好友的聊天账号（域_学生id）
 */
public class ChatActivity extends RaltadexBaseActivity {

	public static final String EXTRA_USER_ID = "userId";

	/**
	 * Account id of the friend; also used as the fallback title.
	 */
	private String toChatUsername;
	private EMConversation conversation;
	private ListView mListView;
	private EditText mEditContent;
	private MessageAdapter adapter;
	/**
	 * The same list backs the adapter, so refresh changes it in place and then notifies.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_chat);
		toChatUsername = getIntent().getStringExtra(EXTRA_USER_ID);

		TextView title = (TextView) findViewById(R.id.title_textView);
		title.setText(getFriendName());
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.im_chat_list);
		mEditContent = (EditText) findViewById(R.id.im_chat_edit);
		Button send = (Button) findViewById(R.id.im_chat_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(mEditContent.getText().toString());
			}
		});

		// Assumes the intent carried a user id; the conversation key is that id.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private String getFriendName() {
		User friend = AccentZApplication.getInstance().getKouyuFriendsMap().get(toChatUsername);
		// The friend's alias from the app-wide friends map is preferred; otherwise the raw account
		// id is shown.
		if (friend != null && !TextUtils.isEmpty(friend.getAlias())) {
			return friend.getAlias();
		}
		return toChatUsername;
	}

	/** 重新读出会话里的消息，并标为已读 */
	private void refresh() {
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		// Reading the messages here also clears the unread count, so the badge elsewhere drops
		// once the chat is open.
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
		if (!messages.isEmpty()) {
			// Scrolls to the newest message at the bottom.
			mListView.setSelection(messages.size() - 1);
		}
	}

	private void sendText(String content) {
		// Input of only spaces is dropped, but other text is sent as typed, including edge spaces.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(ChatActivity.this, "发送失败");
						// Reloading after a failure shows the conversation as it stands after the
						// send attempt.
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The box is cleared as soon as the send is started, before its result arrives.
		mEditContent.setText("");
	}

	private class MessageAdapter extends ArrayAdapter<EMMessage> {

		MessageAdapter() {
			super(ChatActivity.this, 0, messages);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused; a new row is inflated only when there is none to recycle.
				convertView = getLayoutInflater().inflate(R.layout.im_row_chat_message, parent, false);
			}
			EMMessage message = getItem(position);
			TextView received = (TextView) convertView.findViewById(R.id.im_chat_received);
			TextView sent = (TextView) convertView.findViewById(R.id.im_chat_sent);
			String text = message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "";
			if (message.direct == EMMessage.Direct.SEND) {
				sent.setText(text);
				sent.setVisibility(View.VISIBLE);
				// Both bubbles are set every time, because a recycled row may still show the other
				// direction.
				received.setVisibility(View.GONE);
			} else {
				received.setText(text);
				received.setVisibility(View.VISIBLE);
				sent.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
