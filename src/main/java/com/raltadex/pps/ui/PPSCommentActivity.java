/*
 * Shows the comments on one item in an expandable list, with top-level comments as groups and
 * their replies as children, and lets the user post, reply to and delete comments. Every server
 * call goes through requestGetNetData with a tag and a positional parameter list. The answer comes
 * back to onNetSuccess or onNetError under that same tag. The reply targets and the index fields
 * record what the pending save or delete was about, so the response handler knows whether to
 * reload the whole list or one group's replies. mCount follows each successful save and delete,
 * and is returned to the caller when the user goes back.
 */
package com.raltadex.pps.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.ContainsEmojiEditText;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.adapter.PPSCommentListAdapter;
import com.raltadex.pps.model.PPSCommentItem;
import com.raltadex.pps.model.PPSCommentReplyItem;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PPSCommentActivity extends PPSBaseActivity implements View.OnClickListener {

	/**
	 * Marks "no group or child selected" for the index fields; the response handlers reset
	 * mGroupIndex and mChildIndex to it after each save failure, delete failure and reply-list
	 * load.
	 */
	private static final int NONE = -1;
	/**
	 * Extra key under which back() returns mCount to the calling activity.
	 */
	public static String KEY_COMMENT_COUNT = "comment_count";

	ExpandableListView expandable;

	PPSCommentListAdapter adapter;

	Button replySend_btn;
	ContainsEmojiEditText et_comment;
	
	// 发送子回贴时的要用的实体
	PPSCommentReplyItem.ReplayListBean sendChidlItem;
	/**
	 * When both reply targets are null, the next send is a new top-level comment. After every save
	 * response that parses, both are set back to null.
	 */
	PPSCommentItem.MessageListBean sendGroupItem;

	// 评论列表数据源
	PPSCommentItem temp;


	/**
	 * True from sending a reply until its reply list is reloaded, or until a failure clears it. It
	 * chooses the failure messages and the branches in onNetSuccess.
	 */
	private boolean isReply;
	/**
	 * Group touched by the pending reply or delete. onNetError uses a non-NONE value with isReply
	 * false to tell a failed delete apart from a failed new comment.
	 */
	private int mGroupIndex = NONE;
	/**
	 * Only deleteReplayMsg sets this, so NONE here means no reply deletion is pending.
	 */
	private int mChildIndex = NONE;
	/**
	 * Group of the last reply target. Unlike mGroupIndex, the handlers do not reset it.
	 */
	private int mReplyGroupIndex = NONE;
	/**
	 * Starts at the item's commentNumber. It goes up by one on each result code 1 and down by one
	 * on each result code 3.
	 */
	private int mCount;
	private RelativeLayout rlReflash;
	private TextView tvNodata;
	private Ppsitem mPpsitem;

	@Override
	public void initWeight() {
		ivTitleLeft.setOnClickListener(this);
		// The adapter always shows this list object: getCommendList clears it and onNetSuccess
		// appends to it, so it has to exist before the first request.
		temp = new PPSCommentItem();
		temp.messageList = new LinkedList<PPSCommentItem.MessageListBean>();
		replySend_btn = (Button) findViewById(R.id.btn_send);
		findViewById(R.id.iv_reflash).setOnClickListener(this);
		expandable = (ExpandableListView) findViewById(R.id.exl_user_comment);
		adapter = new PPSCommentListAdapter(this);
		expandable.setAdapter(adapter);
		expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				// Consuming the group click stops a tap from toggling a group; only
				// expandGroupForIndex and downPage open or close groups.
				return true;
			}
		});

		et_comment = (ContainsEmojiEditText) findViewById(R.id.et_comments);
		// 评论已关闭或家长手机号无效时禁止评论
		if ("1".equals(AccentZSharedPreferences.getCommSwitch(this))) {
			et_comment.setText(getResources().getString(R.string.commentsClosed));
			et_comment.setTextColor(getResources().getColor(R.color.textcolor_disable));
			et_comment.setEnabled(false);
			replySend_btn.setEnabled(false);
		} else if (!StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(this))) {
			et_comment.setText(getResources().getString(R.string.comments_no_phome));
			et_comment.setTextColor(getResources().getColor(R.color.textcolor_disable));
			et_comment.setEnabled(false);
			replySend_btn.setEnabled(false);
		}else {
			replySend_btn.setOnClickListener(this);
		}
	}
	/**
	 * 收起某一观点的回复列表
	 * 
	 * @param pos
	 */
	public void downPage(int pos) {
		expandable.collapseGroup(pos);
	}

	/**
	 * 展开某一观点的回复列表
	 * 
	 * @param pos
	 */
	public void expandGroupForIndex(int pos) {
		expandable.expandGroup(pos);
	}

	/**
	 * 发送评论
	 * 
	 * @param txt_sendComments
	 */
	private void sendComments(String txt_sendComments) {
		Commutil.hideKey(PPSCommentActivity.this);
		// Parameter order: domain, student id, item id, text, type, parent id, target id.
		LinkedList<String> parmsList = new LinkedList<String>();
		parmsList.add(AccentZSharedPreferences.getDomain(this));
		parmsList.add(AccentZSharedPreferences.getStuId(this));
		parmsList.add("" + mPpsitem.id);
		parmsList.add(txt_sendComments);

		// Type "1" is a new comment with both ids empty. Type "2" is a reply: it sends the group
		// id and then the child id, or the group id twice when replying to a group itself. For
		// example, replying to reply 7 under comment 3 sends "2", "3", "7".
		if (sendGroupItem == null && sendChidlItem == null) {// 也就是 给整个检测评论
			isReply = false;
			parmsList.add("1");
			parmsList.add("");
			parmsList.add("");
		} else {// 回复某观点
			isReply = true;
			parmsList.add("2");
			if (sendGroupItem != null) {// 回复给了整个
				parmsList.add("" + sendGroupItem.id);
			} else {
				parmsList.add("");
			}
			if (sendChidlItem != null) {// 回复给了子集
				parmsList.add("" + sendChidlItem.id);
			} else {
				parmsList.add("" + sendGroupItem.id);
			}
		}
		MyLog.e("WXT", "-----COMMENT-----savePaipaisLeaveMessage****"+parmsList.toString());
		ShowDialogUtil.showProressNotCancel(PPSCommentActivity.this,
				"数据加载中...", false);
		requestGetNetData("savePaipaisLeaveMessage", parmsList, false);
	}

	@Override
	public void initBundleData() {
		// When no item is passed, the activity shows a toast and finishes. Otherwise the count is
		// parsed from commentNumber, which throws if that value is not numeric.
		mPpsitem = getIntent().getExtras().getParcelable("ppsitem");
		if(mPpsitem == null){
			ToastUtils.show(this, getResources().getString(R.string.init_fail));
			finish();
		}else{
			mCount = Integer.parseInt(mPpsitem.commentNumber);
		}
	}

	/**
	 * 回复某一观点
	 * 
	 * @param groupPos
	 *            父节点中的位置
	 */
	public synchronized void replayMsgToOne(int groupPos) {
		Commutil.showKey(PPSCommentActivity.this);
		mGroupIndex = groupPos;
		mReplyGroupIndex = groupPos;
		// Leaves sendChidlItem as it is; it is only cleared by a save response.
		sendGroupItem = temp.messageList.get(groupPos);
		// Text和undeleteContent必须都修改
		et_comment.setUndelContent("");
		// The prefix "回复@name: " set here is the one sendMsg looks for to check that the reply
		// body is not blank.
		et_comment.setText("回复@" + sendGroupItem.senderName + ": ");
		et_comment.setUndelContent("回复@" + sendGroupItem.senderName + ": ");
		
		// Moves the cursor past the prefix so typing continues after it.
		et_comment.setSelection(et_comment.getText().toString().length());
		et_comment.requestFocus();
		et_comment.setFocusable(true);
		et_comment.setFocusableInTouchMode(true);
	}

	/**
	 * 回复某一低节点潜在观点
	 * 
	 * @param parent
	 *            父位置
	 * @param child
	 *            自位置
	 */
	public void replayMsgToOne(int parent, int child) {
		Commutil.showKey(PPSCommentActivity.this);
		mGroupIndex = parent;
		mReplyGroupIndex = parent;
		sendGroupItem = temp.messageList.get(parent);
		// The child index points into this group's loaded reply list, so replyMessages must be
		// present before this is called.
		sendChidlItem = temp.messageList.get(parent).replyMessages.replayList.get(child);
		// Text和undeleteContent必须都修改
		et_comment.setUndelContent("");
		et_comment.setText("回复@" + sendChidlItem.senderName + ": ");
		et_comment.setUndelContent("回复@" + sendChidlItem.senderName + ": ");
		
		
		et_comment.setSelection(et_comment.getText().toString().length());
		et_comment.requestFocus();
		et_comment.setFocusable(true);
		et_comment.setFocusableInTouchMode(true);
	}

	/**
	 * 删除评论
	 * 
	 * @param msgId
	 * @param parentPosition
	 * @param currPositionJ
	 */
	public synchronized void deleteReplayMsg(String msgId, int parentPosition,
			int currPositionJ) {
		// isReply is set to false and mChildIndex is recorded here, so the response reloads either
		// the whole list or this group's replies.
		isReply = false;
		mGroupIndex = parentPosition;
		mChildIndex = currPositionJ;

		// Text和undeleteContent必须都修改
		et_comment.setUndelContent("");
		et_comment.setText("");

		LinkedList<String> parmsList = new LinkedList<String>();

		parmsList.add(AccentZSharedPreferences.getDomain(this));
		parmsList.add(AccentZSharedPreferences.getStuId(this));
		parmsList.add("" + mPpsitem.id);
		parmsList.add("");
		// Type "3" is a delete: it sends empty text and an empty parent id, with the message id
		// last. No progress dialog is shown for this call.
		parmsList.add("3");
		parmsList.add("");
		parmsList.add(msgId);

		requestGetNetData("savePaipaisLeaveMessage", parmsList);
	}

	/**
	 * 获取评论列表
	 */
	private synchronized void getCommendList() {
		// The list is cleared before fetching because the response only appends. Parameters are
		// the item owner's id, the domain and the item id.
		temp.messageList.clear();
		LinkedList<String> parmsList = new LinkedList<String>();
		parmsList.add("" + mPpsitem.userId);
		parmsList.add(AccentZSharedPreferences.getDomain(this));
		parmsList.add("" + mPpsitem.id);
		ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
		requestGetNetData("getPaipaisgetLeaveMessage", parmsList, false);
	}

	/**
	 * 获取二级评论列表
	 * 
	 * @param parentId
	 */
	public void getSecondCommendList(String parentId) {
		LinkedList<String> parmsList = new LinkedList<String>();
		// The response, tagged getPaipaisgetReplayMessage, is placed into a group chosen from
		// isReply, the indexes and the adapter's group choice.
		parmsList.add(parentId);

		ShowDialogUtil.showProressNotCancel(PPSCommentActivity.this,
				"数据加载中...", false);
		requestGetNetData("getPaipaisgetReplayMessage", parmsList, false);
	}

	@Override
	public void initData() {
		getCommendList();
	}

	@Override
	protected View getContentView() {
		View view = getLayoutInflater().inflate(R.layout.layout_pps_content_comment, null);
		rlReflash = (RelativeLayout) view.findViewById(R.id.rl_reflash);
		tvNodata =(TextView) view.findViewById(R.id.tv_pps_comment_nodata);
		return view;
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitleMiddle.setText(R.string.comment);
	}
	
	@Override
	public void onNetSuccess(String tag, String result) {
		MyLog.e("WXT", "-----COMMENT-----"+tag+"****"+result);
		if (tag.equals("getPaipaisgetLeaveMessage")) {
			ShowDialogUtil.closeProgress();
			// Hides the retry panel, which onNetError shows when this load fails.
			rlReflash.setVisibility(View.GONE);
			PPSCommentItem commBean = gson.fromJson(result, PPSCommentItem.class);
			if (commBean != null && commBean.messageList != null && !commBean.messageList.isEmpty()) {
				for(int j = 0;j < commBean.messageList.size();j++){
					commBean.messageList.get(j).iconUrl = "http://head.avatars.example/" + AccentZSharedPreferences.getDomain(this) + "/" + commBean.messageList.get(j).senderId + ".jpg";
					// Each comment gets an avatar URL built from the domain and sender id, and
					// hasReply is set when its reply count num is above zero.
					commBean.messageList.get(j).hasReply = commBean.messageList.get(j).num > 0;
					temp.messageList.addLast(commBean.messageList.get(j));
				}
				adapter.setGroupData(temp);
				tvNodata.setVisibility(View.GONE);
				expandable.setVisibility(View.VISIBLE);
			} else{
				// A null or empty list still refreshes the adapter and switches to the no-data
				// view.
				adapter.setGroupData(temp);
				tvNodata.setVisibility(View.VISIBLE);
				expandable.setVisibility(View.GONE);
			}
		} else if (tag.equals("getPaipaisgetReplayMessage")) {
			ShowDialogUtil.closeProgress();
			PPSCommentReplyItem subCommBean = gson.fromJson(result, PPSCommentReplyItem.class);
			
			if (subCommBean != null && subCommBean.replayList != null && !subCommBean.replayList.isEmpty()) {
				// After sending a reply, mChildIndex is NONE, so the loaded replies go to
				// mReplyGroupIndex, which is expanded if closed.
				if (isReply
						&& mChildIndex == -1/*
											 * 如果是回复给观点给子节点点的，则child默认就
											 * -1,
											 * 如果回复给了子节点，则添加进去,这里没包括删除的情况
											 */) {
					
					temp.messageList.get(mReplyGroupIndex).replyMessages = subCommBean;
					temp.messageList.get(mReplyGroupIndex).hasReply = true;
					
					if(!temp.messageList.get(mReplyGroupIndex).isOpen){
						expandGroupForIndex(mReplyGroupIndex);
						temp.messageList.get(mReplyGroupIndex).isOpen = true;
					}
					
					isReply = false;
				} else /* 如果是回复给观点子节点,或者删除 */{
					// This covers replies loaded after deleting a reply, or loaded with no pending
					// action; the group is the one the adapter reports as chosen.
					temp.messageList.get(adapter.getGroupChoice()).hasReply = true;
					temp.messageList.get(adapter.getGroupChoice()).replyMessages = subCommBean;
				}
				adapter.setGroupData(temp);
			} else {
				// An empty list after deleting a reply marks that group as having no replies and
				// collapses it. In every other case a no-replies toast is shown.
				if (!isReply && mChildIndex != -1) 
				{
					temp.messageList.get(mGroupIndex).replyMessages = subCommBean;
					temp.messageList.get(mGroupIndex).hasReply = false;
					downPage(mGroupIndex);
					temp.messageList.get(mGroupIndex).isOpen = false;
				}else/* 表示 回复消息，回复了该消息 但是依旧没有回复的*/{
					ToastUtils.show(PPSCommentActivity.this,
							getResources().getString(R.string.comment_noreply));
					temp.messageList.get(adapter.getGroupChoice()).hasReply = false;
					temp.messageList.get(adapter.getGroupChoice()).replyMessages = subCommBean;
				}
				adapter.setGroupData(temp);
			}
			mGroupIndex = NONE;
			mChildIndex = NONE;
		} else if (tag.equals("savePaipaisLeaveMessage")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Result codes: 0 save failed, 1 saved, 3 deleted, 4 delete failed. Any other code
				// only clears the reply targets.
				int resultcode = jsonObject.optInt("result");
				switch (resultcode) {
				case 0://失败
					if(isReply){
						ToastUtils.show(this, getResources().getString(R.string.comment_reply_fail));
						isReply = false;
					}else{
						ToastUtils.show(this, getResources().getString(R.string.comment_send_fail));
					}
					mGroupIndex = NONE;
					mChildIndex = NONE;
					
					break;
				case 1: // 发表评论成功
					mCount++;
					et_comment.setUndelContent("");
					et_comment.setText("");
					// isReply stays true here, so the reply-list response that follows expands the
					// group.
					if (!isReply)/* 因为是给所有观点的回复 */{
						getCommendList();
					} else{/* 因为是二级观点的回复 */
						// Falls back to the remembered group index if the reply target is already
						// null.
						if (sendGroupItem == null && mReplyGroupIndex != NONE)
							sendGroupItem = temp.messageList.get(mReplyGroupIndex);
						getSecondCommendList(sendGroupItem.id + "");
					}
					break;
				case 3:// 删除评论成功
					mCount--;
					// This is NONE only when the caller passed -1 as the child position. A full
					// reload also resets mGroupIndex.
					if (mChildIndex == NONE) {// 删除的是观点评论
						getCommendList();
						mGroupIndex = NONE;
					} else
						// 删除的是回复评论
						getSecondCommendList(temp.messageList.get(mGroupIndex).id + "");
					break;
				case 4:// 删除评论失败
					ToastUtils.show(this, getResources().getString(R.string.comment_delete_fail));
					mGroupIndex = NONE;
					mChildIndex = NONE;
					break;

				default:
					break;
				}
					// Runs after any response that parses, so the next send is top-level unless a
					// reply target is chosen again.
					sendGroupItem = null;
					sendChidlItem = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		if (tag.equals("getPaipaisgetLeaveMessage")) {
			ShowDialogUtil.closeProgress();
			ToastUtils.show(PPSCommentActivity.this,
					getResources().getString(R.string.load_false));
			// Shows the refresh panel, whose iv_reflash button calls getCommendList again.
			rlReflash.setVisibility(View.VISIBLE);
		} else if (tag.equals("getPaipaisgetReplayMessage")) {
			ShowDialogUtil.closeProgress();
			ToastUtils.show(PPSCommentActivity.this, getResources().getString(R.string.comment_getreply_fail));
		} else if (tag.equals("savePaipaisLeaveMessage")) {
			// isReply marks a failed reply. Otherwise a set group index means a delete was
			// pending, and anything else was a new comment.
			if(isReply){
				ToastUtils.show(this, getResources().getString(R.string.comment_reply_fail));
				isReply = false;
			}else if(mGroupIndex != NONE){
				ToastUtils.show(this, getResources().getString(R.string.comment_delete_fail));
			}else{
				ToastUtils.show(this, getResources().getString(R.string.comment_send_fail));
			}
				mGroupIndex = NONE;
				mChildIndex = NONE;
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		Intent data = new Intent();
		// Returns the adjusted count with RESULT_OK so the caller can update its display.
		data.putExtra(KEY_COMMENT_COUNT, mCount);
		setResult(RESULT_OK,data);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			back();
			break;
		case R.id.btn_send:
			sendMsg();
			break;
		case R.id.iv_reflash:
			// The list is only reloaded when checkNetWork passes.
			if(checkNetWork()){
				getCommendList();
			}
			break;

		default:
			break;
		}
	}
	
	private void sendMsg() {
		Commutil.hideKey(PPSCommentActivity.this);
		if(checkNetWork()){
		try {
			String txt_sendComments = et_comment.getText().toString();
			// Text flagged by checkad is not sent; a dialog is shown and the field gets the
			// checkandReplace text.
			if (Commutil.checkad(txt_sendComments, this)) {
				MyDialogUtils.showOneBtnDialog(this, getResources().getString(R.string.cant_input_your_tishi), null, false);
				et_comment.setText(Commutil.checkandReplace(txt_sendComments, this));
				return;
			}
			if(txt_sendComments.startsWith("回复@")){
				// For reply text, only the part after the first ':' has to be non-blank.
				int index = txt_sendComments.indexOf(":");
				String s_temp = txt_sendComments.substring(index+1, txt_sendComments.length());
				// Removes that body from the field, leaving only the prefix in the input.
				et_comment.getText().delete(index+1, txt_sendComments.length());
				if(TextUtils.isEmpty(s_temp.replace("\n", "").trim())){
					ToastUtils.show(this, "评论内容不能为空");
					return;
				}
			}else{
				txt_sendComments = txt_sendComments.replace("\n", "").trim();
				if(TextUtils.isEmpty(txt_sendComments)){
					ToastUtils.show(this, "评论内容不能为空");
					return;
				}
			}
			// The sent text still includes any reply prefix. Newlines are removed, the text is
			// trimmed, and apostrophes become backticks; for example "回复@Li: it's\n" becomes
			// "回复@Li: it`s".
			txt_sendComments = txt_sendComments.replace("\n", "").trim().replace("'", "`").trim();
			
			sendComments(txt_sendComments);
			
		} catch (Exception e) {
			// Any exception is only logged, and nothing is sent.
			e.printStackTrace();
		}
		}
	}
	
}
