/*
 * A bottom popup that lists the comments for one video id, grouped into top-level comments with
 * their replies, and lets the user post, reply, delete and like. Every request goes to one server
 * URL through MyHttpUtils.requestGetNetData with the shared callback. requestAction records the
 * most recent request, and the callback branches on it when a response arrives. The first page
 * loads in the constructor, and pulling up at the list end loads further pages. Posting is
 * disabled when the comment switch preference is "1" or the stored parent phone number fails
 * StringUtils.isPhone.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.CommentList2Adapter;
import com.raltadex.accentz2.kazeik.bean.MicroVideoCommentBean;
import com.raltadex.accentz2.view.ContainsEmojiEditText;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.MyJsonResult;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

public class CommentPopupWindow extends PopupWindow {
    public static final String TAG = "CommentPopupWindow";

    /**
     * Action names sent with each request. requestAction is only ever assigned these same constant
     * instances, and the callback's == comparisons depend on that.
     */
    public static final String ACTION_GET_MICRO_VIDEO_LEAVE_MESSAGE = "getMicroVideoLeaveMessage";
    public static final String ACTION_GET_MICRO_VIDEO_REPLY_MESSAGE = "getMicroVideoReplyMessage";
    public static final String ACTION_SAVE_MICRO_VIDEO_MESSAGE      = "saveMicroVideoMessage";
    public static final String ACTION_DELETE_MICRO_VIDEO_MESSAGE    = "deleteMicroVideoMessage";
    public static final String ACTION_LIKE_MICRO_VIDEO_MESSAGE      = "commentPraise";

    /**
     * Read by the callback when a response arrives, so each response is handled according to the
     * action stored at that moment.
     */
    private String requestAction;
    /**
     * Set when the user picks a comment to reply to. sendComments takes its messageId as the
     * parent when in reply mode.
     */
    private MicroVideoCommentBean.CommentItem repliedItem;
    private Context  mContext;
    private String serverURL;
    /**
     * Video id, sent as the video_id value when loading and saving comments.
     */
    private String id;

    ImageView close_imgView;
    TextView title_tView,hint_tView;
    ContainsEmojiEditText reply_editText;
    Button replySend_btn;
    CommentList2Adapter adapter;
    PullToRefreshExpandableListView pullToRefreshListView;
    /**
     * True until the first list response is parsed. While true, getCommendList resets paging and
     * clears the adapter instead of advancing.
     */
    private boolean isFirstLoad  = true;
    /**
     * One-based page number, with commentStep as the page size. For example, the first request
     * sends page 1 and the next pull sends page 2.
     */
    int commentStart = 1;
    int commentStep = 10;

    /**
     * Set by sendComments to "1" for a comment on the video or "2" for a reply. The save branch
     * reads it to pick a refresh path.
     */
    private String commentType = null;

    RequestCallBack<String> callback = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {

            MyLog.i(TAG, "Action:" + ACTION_LIKE_MICRO_VIDEO_MESSAGE);
            MyLog.i(TAG, requestAction + responseInfo.result);

            ShowDialogUtil.closeProgress();
            // A like response matches none of these branches, so it only closes the progress
            // dialog and logs.
            if (ACTION_SAVE_MICRO_VIDEO_MESSAGE == requestAction) {
                try {
                    MicroVideoCommentBean.CommentItem commentItem = new Gson().fromJson(CommonUtil.getRealJson(responseInfo.result), MicroVideoCommentBean.CommentItem.class);
                    // A status of "0" means the server accepted the comment.
                    if (null != commentItem && "0".equals(commentItem.getStatus())) {
                        ToastUtils.show(mContext, "评论成功");
                        // For a reply whose group is already expanded, the new item is appended
                        // locally. A collapsed group instead fetches its replies from the server.
                        if ("2".equals(commentType)) { //如果是评论的别人的评论则刷新二级数据
                            int groupIndex = adapter.getGroupChoice();
                            boolean isGroupExpanded = pullToRefreshListView.getRefreshableView().isGroupExpanded(groupIndex);
                            if (isGroupExpanded) {
                                adapter.addSubData(commentItem);
                            } else {
                                String groupIdStr = String.valueOf(adapter.getGroupMessageID(groupIndex));
                                getSecondCommends(groupIdStr);
                            }
                        } else {
                            adapter.addFirstGroupData(commentItem);
                        }
                        showCommentListView();
                        // The count comes from the adapter, since no total comes back with a saved
                        // comment.
                        title_tView.setText(adapter.getCommentNum() + "条评论");
                        reply_editText.setText("");
                        reply_editText.setHint("写下你的评论...");
                    } else {
                        ToastUtils.show(mContext, "评论失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "评论失败");
                }
            } else if (ACTION_GET_MICRO_VIDEO_REPLY_MESSAGE == requestAction) {
                try {
                    MicroVideoCommentBean subCommBean = new Gson().fromJson(CommonUtil.getRealJson(responseInfo.result), MicroVideoCommentBean.class);
                    // An empty or missing reply list leaves the adapter untouched and shows no
                    // message.
                    if (null != subCommBean && null != subCommBean.messageList && !subCommBean.messageList.isEmpty()) { //加载后台获取的二级评论
                        adapter.addSubItemAll(subCommBean.messageList, subCommBean.totalNum);
                        title_tView.setText(adapter.getCommentNum() + "条评论");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "获取评论失败！请稍后再试。");
                }
            } else if (ACTION_GET_MICRO_VIDEO_LEAVE_MESSAGE == requestAction) {
                try {
                    MicroVideoCommentBean commBean = new Gson().fromJson(CommonUtil.getRealJson(responseInfo.result), MicroVideoCommentBean.class);
                    if (null != commBean && null != commBean.messageList && !commBean.messageList.isEmpty()) {
                        // Here the title uses the server's totalNum rather than the adapter's
                        // count.
                        title_tView.setText(commBean.totalNum + "条评论");
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                        hint_tView.setVisibility(View.GONE);
                        // A page shorter than commentStep is treated as the last page. For
                        // example, 7 items against a size of 10 disables further pulls.
                        if (commBean.messageList.size() < commentStep) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        adapter.addGroupItemAll(commBean.messageList, commBean.totalNum);
                        pullToRefreshListView.onRefreshComplete();
                    } else {
                        // isFirstLoad separates an empty first page, which shows the hint view,
                        // from running past the last page while paging.
                        if (isFirstLoad) {
                            ToastUtils.show(mContext, "暂无评论");
                            showHintView();
                        } else {
                            ToastUtils.show(mContext, "没有更多评论了");
                        }
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        pullToRefreshListView.onRefreshComplete();
                    }
                    // Reached only when parsing succeeds. If parsing throws, the flag keeps its
                    // value.
                    isFirstLoad = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "获取评论失败！请稍后再试。");
                }
            } else if (ACTION_DELETE_MICRO_VIDEO_MESSAGE == requestAction) {
                try {
                MyJsonResult myJsonResult = new Gson().fromJson(CommonUtil.getRealJson(responseInfo.result), MyJsonResult.class);
                if (null != myJsonResult && "0".equals(myJsonResult.getStatus())) {
                    ToastUtils.show(mContext, "删除成功");
                    title_tView.setText(adapter.getCommentNum() + "条评论");
                    reply_editText.setText("");
                } else {
                    ToastUtils.show(mContext, "删除失败");
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "删除失败");
                }
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(mContext, "请求失败，请检查网络后再试！");
            // Only a failed list load switches to the hint view. Other failures just close the
            // dialog and show a toast.
            switch (requestAction) {
                case ACTION_GET_MICRO_VIDEO_LEAVE_MESSAGE:
                    showHintView();
                    break;
            }
        }
    };

    CommentList2Adapter.onClickMyView clickMyView = new CommentList2Adapter.onClickMyView() {
        @Override
        public void updatePopupTitle() {

        }

        @Override
        public void replayComment2Group(MicroVideoCommentBean.CommentItem commentItem, String hintString) {
            Commutil.showKey(mContext);
            reply_editText.setHint(hintString);
            reply_editText.requestFocus();
            reply_editText.setFocusable(true);
            reply_editText.setFocusableInTouchMode(true);
            repliedItem = commentItem;
        }

        @Override
        public void deleteComment(String messageId) {
            LinkedList<String> body = new LinkedList<>();
            body.add(messageId);
            // The request body is only the message id.
            MyHttpUtils.requestGetNetData(mContext, serverURL, ACTION_DELETE_MICRO_VIDEO_MESSAGE, body, callback);
            requestAction = ACTION_DELETE_MICRO_VIDEO_MESSAGE;
        }

        @Override
        public void getSecondCommendList(int groupIndex, String messageId) {
            getSecondCommends(messageId);
        }

        @Override
        public void likeComment(String messageId) {
            LinkedList<String> bodyList = new LinkedList<>();
            bodyList.add(messageId);
            bodyList.add(AccentZSharedPreferences.getStuId(mContext));
            bodyList.add(AccentZSharedPreferences.getDomain(mContext));
            // The message id, student id and domain are passed in this order.
            MyHttpUtils.requestGetNetData(mContext, serverURL, ACTION_LIKE_MICRO_VIDEO_MESSAGE, bodyList, callback);
            requestAction = ACTION_LIKE_MICRO_VIDEO_MESSAGE;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Expands on the inner ExpandableListView, not on the pull-to-refresh wrapper.
            pullToRefreshListView.getRefreshableView().expandGroup(groupPosition);
        }
    };

    public CommentPopupWindow(View contentView, int width, int height, final Context context, String id) {
        super(contentView, width, height);
        mContext = context;
        this.id = id;
        serverURL = "http://video.speakapp.example/choicenessVideo/webinterface/webcall.action?";
        close_imgView = (ImageView) contentView.findViewById(R.id.close_imgView);
        title_tView = (TextView) contentView.findViewById(R.id.title_tView);
        hint_tView = (TextView) contentView.findViewById(R.id.noComments_tView);
        reply_editText = (ContainsEmojiEditText) contentView.findViewById(R.id.et_comments);
        replySend_btn = (Button) contentView.findViewById(R.id.btn_send);

        adapter = new CommentList2Adapter(mContext);
        adapter.setOnClickMyView(clickMyView);
        pullToRefreshListView = (PullToRefreshExpandableListView) contentView.findViewById(R.id.comments_listView);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // PULL_FROM_END means pulling up at the bottom calls getCommendList for the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
                getCommendList();
            }
        });

        close_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); //隐藏Popupwindow菜单
            }
        });

        // Puts the closed notice in as text rather than a hint, disables the box and attaches no
        // send listener.
        if ("1".equals(AccentZSharedPreferences.getCommSwitch(mContext))) { //评论关闭
            reply_editText.setText(mContext.getResources().getString(R.string.commentsClosed));
            reply_editText.setTextColor(mContext.getResources().getColor(R.color.textcolor_disable));
            reply_editText.setEnabled(false);
            replySend_btn.setEnabled(false);
        } else { //评论未关闭
            // Without a valid parent phone number, the send button stays disabled and gets no
            // click listener.
            if (!StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context))) { //家长电话号码非法，禁止用户评论
                reply_editText.setText(mContext.getResources().getString(R.string.comments_no_phome));
                reply_editText.setTextColor(mContext.getResources().getColor(R.color.textcolor_disable));
                reply_editText.setEnabled(false);
                replySend_btn.setEnabled(false);
            } else { //允许评论
                replySend_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendComments();
                    }
                });
            }
        }

        ((Activity) mContext).getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // mContext is cast to Activity here and above, so a non-Activity context would
                // throw ClassCastException.
                Rect r = new Rect();
                ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The zero checks skip the first layout. bottom - r.bottom <= 0 holds when the
                // visible frame reaches the layout's bottom edge, as it does once the soft
                // keyboard is hidden.
                if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0) {
                    // Restoring the default hint on an empty box also cancels reply mode, because
                    // sendComments detects replies from the hint.
                    if (TextUtils.isEmpty(reply_editText.getText())) {
                        reply_editText.setText("");
                        if ("1".equals(AccentZSharedPreferences.getCommSwitch(mContext))) { //评论关闭
                            reply_editText.setHint(mContext.getResources().getString(R.string.commentsClosed));
                        } else { //评论未关闭
                            if (!StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context))) { //家长电话号码非法，禁止用户评论
                                reply_editText.setHint(mContext.getResources().getString(R.string.comments_no_phome));
                            } else {
                                reply_editText.setHint("写下你的评论...");
                            }
                        }
                    }
                }
            }
        });

        //获取评论列表
        getCommendList();
        setPopAttribute();

    }

    private void setPopAttribute() {
        // 设置动画效果
        setAnimationStyle(R.style.PopupAnimation_bottom);
        // A non-null background, together with the outside-touchable and focusable settings, lets
        // outside taps and the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * On a first load this re-enables pulling, resets commentStart to 1 and clears the adapter.
     * Otherwise it advances one page before building the request.
     */
    private synchronized void getCommendList() {
        if (NetworkUtils.checkNetworkConnection(mContext)) {
            if (isFirstLoad) { //重置数据设置
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                commentStart = 1;
                adapter.clearData();
            } else {
                commentStart++;
            }
            // The body order is user id, domain, video id, page number and page size.
            LinkedList<String> bodyList = new LinkedList<>();
            bodyList.add(AccentZSharedPreferences.getStuId(mContext)); //user_id
            bodyList.add(AccentZSharedPreferences.getDomain(mContext));//domain
            bodyList.add(id);//video_id
            bodyList.add("" + commentStart);//pagenumber
            bodyList.add("" + commentStep);//pagesize

            MyHttpUtils.requestGetNetData(mContext, serverURL, ACTION_GET_MICRO_VIDEO_LEAVE_MESSAGE, bodyList, callback);
            requestAction = ACTION_GET_MICRO_VIDEO_LEAVE_MESSAGE;
        } else {
            // Without a network connection, no request is sent and commentStart is unchanged. The
            // refresh indicator is still released.
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.net_close));
            showHintView();
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Fetches every reply under one top-level comment. The callback merges the replies into the
     * adapter through addSubItemAll.
     */
    public void getSecondCommends(String parentId) {
        LinkedList<String> bodyList = new LinkedList<>();
        bodyList.add(parentId);//parentId
        MyHttpUtils.requestGetNetData(mContext, serverURL, ACTION_GET_MICRO_VIDEO_REPLY_MESSAGE, bodyList, callback);
        requestAction = ACTION_GET_MICRO_VIDEO_REPLY_MESSAGE;
    }

    private void sendComments() {
        try {
            // The emptiness check runs on the raw text before any trimming.
            Commutil.hideKey(mContext, reply_editText);
            String commentValue = reply_editText.getText().toString();
            if (TextUtils.isEmpty(commentValue)) {
                ToastUtils.show(mContext, "评论内容不能为空");
                return;
            }
            //过滤违禁词汇
            if (Commutil.checkad(commentValue, mContext)) {
                // When checkad flags the text, a dialog is shown and the box gets
                // checkandReplace's version. Nothing is sent, so the user must press send again.
                MyDialogUtils.showOneBtnDialog(mContext, mContext.getResources().getString(R.string.cant_input_your_tishi), null, false);
                reply_editText.setText(Commutil.checkandReplace(commentValue, mContext));
            } else {
                // Strips newlines, trims, and turns single quotes into backticks. For example,
                // "it's ok\n" becomes "it`s ok".
                commentValue = commentValue.replace("\n", "").trim().replace("\'", "`").trim(); //整理评论
                String parentId = "";
                // Reply mode is detected from the hint alone. The hint is prepended to the text,
                // and repliedItem must have been set by replayComment2Group.
                if (reply_editText.getHint().toString().contains("回复@")) {
                    commentValue = reply_editText.getHint() + commentValue;
                    commentType = "2";
                    parentId = repliedItem.messageId;
                } else {
                    commentType = "1";
                    parentId = "";
                }
                // Nine values are sent in this order: student id, user name, domain, school name,
                // video id, text, comment type, parent id and school URL.
                LinkedList<String> bodyList = new LinkedList<>();
                bodyList.add(AccentZSharedPreferences.getStuId(mContext));
                bodyList.add(AccentZSharedPreferences.getUserName(mContext));
                bodyList.add(AccentZSharedPreferences.getDomain(mContext));
                bodyList.add(AccentZSharedPreferences.getSchoolName(mContext));
                bodyList.add(id);
                bodyList.add(commentValue);
                bodyList.add(commentType);//1:评论的是原track,2：评论的是别人的评论
                bodyList.add(parentId);
                bodyList.add(AccentZSharedPreferences.getSchoolUrl(mContext));

                MyHttpUtils.requestGetNetData(mContext, serverURL, ACTION_SAVE_MICRO_VIDEO_MESSAGE, bodyList, callback);
                requestAction = ACTION_SAVE_MICRO_VIDEO_MESSAGE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHintView() {
        // Clears the count title while the hint replaces the list.
        title_tView.setText("");
        hint_tView.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    private void showCommentListView() {
        hint_tView.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }


    public int getCommentNum(){
        // Returns 0 when no adapter exists, and otherwise the adapter's current count.
        return  null != adapter ? adapter.getCommentNum() : 0;
    }

}
