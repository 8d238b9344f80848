/*
 * Lists the comments on one VoiceItem, which arrives as the "data" intent extra, and lets the user
 * post comments, reply to them and delete them. Top-level comments are fetched a page at a time
 * into the shared temp bean and shown as expandable groups; replies to a comment are fetched
 * separately and attached as that group's children. Every request goes through requestGetNetData
 * with a tag, and onNetSuccess dispatches on that tag to update temp, the footer image or the
 * input field. sendItem, set by the replayMsgToOne overloads, decides which comment a reply is
 * posted against.
 */
package com.raltadex.accentz2.plaza;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.CommentListAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.CommentListBean;
import com.raltadex.accentz2.kazeik.bean.SubCommentItem;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.view.ContainsEmojiEditText;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表界面
 * 
 */
public class CommendListActivity extends BaseActivity implements
		View.OnClickListener {
	CommentListAdapter adapter;
	VoiceItem item;
	ExpandableListView expandable;
	ContainsEmojiEditText et_comment;
	Button replySend_btn;
	ImageView iv_loadMore;
	CommentListBean temp;
	/**
	 * One-based page number for top-level comments; getCommendList(false) resets it to 1 and each
	 * load-more call raises it by one.
	 */
	int commentStart = 1;

	
	/**
	 * Page size sent to the server; the footer check in onNetSuccess compares the accumulated
	 * count with a literal 10.
	 */
	int commentStep = 10;
	boolean isLoading = false;
	 

	@SuppressLint("InlinedApi")
	@Override
	public void initWeight() {
		findViewById(R.id.back_imgView).setOnClickListener(this);
		((TextView) findViewById(R.id.title_textView)).setText("评论");
		temp = new CommentListBean();
		temp.data = new LinkedList<CommentListBean.CommentItem>();

		iv_loadMore = new ImageView(this);
		// Fixed id so that onClick can recognise the footer image in its case 43695 and load the
		// next page.
		iv_loadMore.setId(43695);
		iv_loadMore.setImageResource(R.drawable.load);
		iv_loadMore.setOnClickListener(this);
		iv_loadMore.setPadding(0, 20, 0, 20);
		replySend_btn = (Button) findViewById(R.id.btn_send);
		expandable = (ExpandableListView) findViewById(R.id.exl_user_comment);
		adapter = new CommentListAdapter(this);
		// On older platform versions a footer view must be added before setAdapter is called, so
		// this order matters.
		expandable.addFooterView(iv_loadMore);

		expandable.setAdapter(adapter);
		expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so tapping a comment never toggles it;
				// expansion happens only through expandGroupForIndex and downPage.
				return true;
			}
		});
		et_comment = (ContainsEmojiEditText) findViewById(R.id.et_comments);
		// 判断是否关闭评论功能
		if ("1".equals(AccentZSharedPreferences.getCommSwitch(CommendListActivity.this))) {
			et_comment.setText(getResources().getString(R.string.commentsClosed));
			et_comment.setTextColor(getResources().getColor(R.color.textcolor_disable));
			et_comment.setEnabled(false);
			replySend_btn.setEnabled(false);
		} else if(!StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(getApplicationContext()))){
			et_comment.setText(getResources().getString(R.string.comments_no_phome));
			et_comment.setTextColor(getResources().getColor(R.color.textcolor_disable));
			et_comment.setEnabled(false);
			replySend_btn.setEnabled(false);
		}
		replySend_btn.setOnClickListener(this);
	}

	/**
	 * 收缩指定分组
	 * 
	 * @param index
	 */
	public void downPage(int index) {
		expandable.collapseGroup(index);
	}

	/**
	 * 展开指定分组
	 * 
	 * @param index
	 */
	public void expandGroupForIndex(int index) {
		expandable.expandGroup(index);
	}

	/**
	 * 提交评论或回复
	 * 
	 * @param comments
	 * @param isVideo
	 */
	private void sendComments(String comments, boolean isVideo) {
		Commutil.hideKey(CommendListActivity.this);
		LinkedList<String> bodyList = new LinkedList<String>();
		// Shared body prefix is domain, comment text, student id, alias; the fields after it
		// depend on the kind of post.
		bodyList.add(AccentZSharedPreferences.getDomain(this));
		bodyList.add(comments);
		bodyList.add(AccentZSharedPreferences.getStuId(this));
		bodyList.add(AccentZSharedPreferences.getAlias(this));
		String videoName = item.cname;
		if (!TextUtils.isEmpty(videoName)) {
			// Apostrophes in the video name become backticks, the same substitution sendMsg
			// applies to the comment text.
			videoName = videoName.replaceAll("'", "`");
		}
		if (isVideo) {
			// A video comment adds the dubbing user id, the record id, "-1" and the video name.
			bodyList.add(item.dubbingUserId);
			bodyList.add(item.id);
			bodyList.add("-1");
			bodyList.add(videoName);
			requestGetNetData("saveCommentsForPhone", bodyList);
		} else {
			if (sendItem != null) {
				// A reply adds the target's sender id, dubbingRecoedId, comment id, the video
				// name, the receiver name and "-1"; with no target chosen, nothing is sent.
				bodyList.add(sendItem.senderId);
				bodyList.add(sendItem.dubbingRecoedId);
				bodyList.add(sendItem.id);
				bodyList.add(videoName);
				bodyList.add(sendItem.receiverName);
				bodyList.add("-1");
				requestGetNetData("saveReplyMessageForPhone", bodyList);
			} else {
				ToastUtils.show(CommendListActivity.this, "回复失败，请稍后重试");
			}
		}
	}

	CommentListBean.CommentItem sendItem;

	@Override
	public void initBundleData() {
		item = (VoiceItem) getIntent().getSerializableExtra("data");
		// Without the "data" extra there is no record to comment on, so the user is told and the
		// activity finishes.
		if (item == null) {
			ToastUtils.show(CommendListActivity.this, "初始化数据失败，请重试");
			finish();
		}
	}

	/**
	 * 给选中的用户点击时触发
	 * 
	 * @param item
	 */
	public synchronized void replayMsgToOne(CommentListBean.CommentItem item) {
		// 打开软键盘
		Commutil.showKey(CommendListActivity.this);
		// Records which comment a send becomes a reply to; sendMsg treats the text as a reply
		// because of this "回复@" prefix.
		sendItem = item;
		// The setUndelContent value is cleared before setText and set to the same prefix
		// afterwards, and the cursor is placed after it.
		et_comment.setUndelContent("");
		et_comment.setText("回复@" + sendItem.senderName + ": ");
		et_comment.setUndelContent("回复@" + sendItem.senderName + ": ");
		et_comment.setSelection(et_comment.getText().toString().length());
		et_comment.requestFocus();
		et_comment.setFocusable(true);
		et_comment.setFocusableInTouchMode(true);
	}

	/**
	 * 给选中的用户的回复点击触发
	 * 
	 * @param groupPostion
	 * @param childPosition
	 */
	public void replayMsgToOne(int groupPostion, int childPosition) {
		// 打开软键盘
		Commutil.showKey(CommendListActivity.this);
		// Replying to a sub-reply still targets its parent comment, so the reply is saved under
		// the group's id while the prefix names the sub-reply's sender.
		sendItem = temp.data.get(groupPostion);
		SubCommentItem.SubCommentItemBean subItem = temp.data
				.get(groupPostion).subItem.get(childPosition);
		et_comment.setUndelContent("");
		et_comment.setText("回复@" + subItem.senderName + ": ");
		et_comment.setUndelContent("回复@" + subItem.senderName + ": ");
		et_comment.setSelection(et_comment.getText().toString().length());
		et_comment.requestFocus();
		et_comment.setFocusable(true);
		et_comment.setFocusableInTouchMode(true);
	}

	int groupIndex;
	int childIndex;
	boolean isGroup;

	public synchronized void deleteReplayMsg(String id, int group, int child,
			boolean bg) {
		et_comment.setUndelContent("");
		et_comment.setText("");
		// Stores the deleted entry's position and kind in fields; on success the whole list is
		// reloaded from page 1.
		groupIndex = group;
		childIndex = child;
		isGroup = bg;
		LinkedList<String> body = new LinkedList<String>();
		body.add(id);
		requestGetNetData("deleteDubbingMessageForPhone", body);
	}

	/**
	 * 加载评论信息
	 * 
	 * @param load
	 */
	private synchronized void getCommendList(boolean load) {
		// Example: the first load uses page 1; two load-more taps then ask for pages 2 and 3. A
		// fresh load also empties temp.data so the new pages are not appended to old rows.
		if (!load) {
			commentStart = 1;
			if (temp != null && temp.data != null) {
				temp.data.clear();
			}
		} else {
			++commentStart;
		}
		LinkedList<String> bodyList = new LinkedList<String>();
		bodyList.add(item.id);
		bodyList.add(AccentZSharedPreferences.getDomain(this));
		bodyList.add(commentStart + "");
		bodyList.add(commentStep + "");
		requestGetNetData("getDubbingRecordMessageForPhone", bodyList);
	}

	/**
	 * 加载二级评论信息
	 * 
	 * @param parentId
	 */
	public void getSecondCommendList(String parentId) {
		// The response is attached to the adapter's current group choice, so that choice must
		// point at this parent comment before the call.
		LinkedList<String> bodyList = new LinkedList<String>();
		bodyList.add(parentId);
		bodyList.add(AccentZSharedPreferences.getDomain(this));
		requestGetNetData("getReplaytoMessageForPhone", bodyList);
	}
	int chooiceIndex  ;

	@Override
	public void initData() {
		getCommendList(false);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_commentlist);
	}

	@Override
	public void onNetSuccess(String tag, String result) {

		if (tag.equals("saveCommentsForPhone")) {
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				switch (resultCode) {
				case 0:// @"评论失败",
					ToastUtils.show(CommendListActivity.this, "评论失败");
					break;

				case 1:// @"评论成功",
					// On success the input is cleared and the list reloads from page 1; result
					// codes other than 0 and 1 do nothing.
					et_comment.setUndelContent("");
					et_comment.setText("");
					ToastUtils.show(CommendListActivity.this, "评论成功");
					getCommendList(false);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (tag.equals("saveReplyMessageForPhone")) {
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				switch (resultCode) {
				case 0:// @"评论失败",
					ToastUtils.show(CommendListActivity.this, "评论失败");
					break;

				case 1:// @"评论成功",
					et_comment.setUndelContent("");
					et_comment.setText("");
					ToastUtils.show(CommendListActivity.this, "评论成功");
					// Only the replies of the targeted comment are fetched again, not the whole
					// list.
					getSecondCommendList(sendItem.id);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (tag.equals("deleteDubbingMessageForPhone")) {
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				if (resultCode == 1) {
					ToastUtils.show(CommendListActivity.this, "删除成功");
					getCommendList(false);
				} else {
					ToastUtils.show(CommendListActivity.this, "删除失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (tag.equals("getDubbingRecordMessageForPhone")) {
			CommentListBean commBean = gson.fromJson(result,
					CommentListBean.class);
			if (commBean != null && commBean.data!=null && !commBean.data.isEmpty()) {
				iv_loadMore.setVisibility(View.VISIBLE);
				for (int i = 0; i < commBean.data.size(); i++) {
					temp.data.addLast(commBean.data.get(i));
				}
				// The check counts all loaded rows, not just this page. Example: a first page of 7
				// hides the footer; a first page of 10 keeps it with its load listener, and a
				// later page of 3 (13 rows) still shows it.
				if(temp.data.size()<10){
					iv_loadMore.setVisibility(View.GONE);
				} else if (temp.data.size() >= 10) {
					iv_loadMore.setVisibility(View.VISIBLE);
					// The listener is attached again here because an empty page removes it.
					iv_loadMore.setOnClickListener(this);
					iv_loadMore.setImageResource(R.drawable.load);
				} else{
					iv_loadMore.setVisibility(View.VISIBLE);
				}
				adapter.setGroupData(temp);
			} else {
				// An empty page shows nodata when it is the first page and nomoredata otherwise,
				// and removes the click listener so the footer stops loading.
				if(commentStart == 1){
					//新加数据
					iv_loadMore.setImageResource(R.drawable.nodata);
				}else{
					iv_loadMore.setImageResource(R.drawable.nomoredata);
				}
				iv_loadMore.setOnClickListener(null);
				iv_loadMore.setVisibility(View.VISIBLE);
				adapter.setGroupData(temp);
			}
		} else if (tag.equals("getReplaytoMessageForPhone")) {
			SubCommentItem subCommBean = gson
					.fromJson(result,
							SubCommentItem.class);
			if (subCommBean != null && subCommBean.data!=null && !subCommBean.data.isEmpty()) {
				// Replaces the chosen group's replies, marks it open and expands it; an empty
				// reply list leaves the group unchanged.
				temp.data.get(adapter.getGroupChoice()).subItem = subCommBean.data;
				if (!subCommBean.data.isEmpty()) {
					temp.data.get(adapter.getGroupChoice()).isOpen = true;
					expandGroupForIndex(adapter.getGroupChoice());
				} 
				adapter.setGroupData(temp);
			}
		}

	}

	@Override
	public void onNetError(String tag, HttpException error, String message) {
		// Every failed request shows the same toast, whatever its tag.
		ToastUtils.show(CommendListActivity.this, "数据加载失败，请重试");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 43695:
			getCommendList(true);
			break;
		case R.id.back_imgView:
			finish();
			break;
		case R.id.btn_send:
			sendMsg();
			break;
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMsg() {
		Commutil.hideKey(CommendListActivity.this);
		String commentValue = et_comment.getText().toString();
		boolean flag = true;// 是否为视频评论
		// Example: with "回复@A: hi" the text after the first colon is " hi" and is checked for
		// emptiness. The field is cut back to "回复@A:", while the value sent still holds the whole
		// string.
		if (commentValue.startsWith("回复@")) {
			flag = false;// 回复评论，为非视频评论
			int index = commentValue.indexOf(":");// 获取首个冒号位置
			String s_temp = commentValue.substring(index + 1,
					commentValue.length());// 获取字符串
			et_comment.getText().delete(index + 1, commentValue.length());// 优先保留第一个字符串，删除后面部分
			if (TextUtils.isEmpty(s_temp.replace("\n", "").trim())) {
				ToastUtils.show(CommendListActivity.this, "评论内容不能为空");
				return;
			}
		} else {
			// A plain comment resets paging to page 1 and must be non-empty after newlines are
			// removed and the text is trimmed.
			commentStart = 1;
			commentValue = commentValue.replace("\n", "").trim();
			if (TextUtils.isEmpty(commentValue)) {
				ToastUtils.show(CommendListActivity.this, "评论内容不能为空");
				return;
			}
		}
		commentValue = commentValue.replace("\n", "").trim();
		// Newlines are removed and apostrophes become backticks before the text is sent, for both
		// comments and replies.
		commentValue = commentValue.replace("'", "`").trim();
		sendComments(commentValue, flag);
	}

}
