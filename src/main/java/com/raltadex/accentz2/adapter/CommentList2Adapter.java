/*
 * Adapts a MicroVideoCommentBean to a two-level ExpandableListView, with top-level comments in
 * messageList as groups and each comment's subItem replies as children. Pages of data arrive
 * through setGroupData, addGroupItemAll and addFirstGroupData, while reply lists go through
 * addSubItemAll and addSubData into the group whose index was last stored in groupChoice by a
 * "more" or reply click. Like, reply, delete and load-more clicks are forwarded to the
 * onClickMyView listener, and the like and delete handlers also edit the bean in place and call
 * notifyDataSetChanged. Each item's isOpen flag picks which arrow icon is shown, and totalNum is
 * kept in step on every add and delete.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.MicroVideoCommentBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.UserInfoUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.RoundImageView;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

import java.util.LinkedList;

public class CommentList2Adapter extends BaseExpandableListAdapter {

    public static final String TAG = "CommentPopupWindow";

    /**
     * Holds the whole comment tree; every view and count is read from here, and it stays null
     * until the first data call.
     */
    MicroVideoCommentBean groupData;

    /**
     * Captured from the parent in getGroupView so the collapse button can call collapseGroup; it
     * is null until a group row has been bound.
     */
    private ExpandableListView listView;

    /**
     * Index of the group that the next addSubData or addSubItemAll call writes into, set when the
     * user taps "more" or reply on a group or a child.
     */
    private int groupChoice;//被评论项

    Context context;

    /**
     * Receives user actions; addSubData and addSubItemAll call it without a null check, so it must
     * be set before either runs.
     */
    onClickMyView onClickMyView;

    LayoutInflater inflater;

    public CommentList2Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns 0 before any data is set, otherwise the running totalNum that counts groups and
     * replies together.
     */
    public int getCommentNum(){
        int commentNum=0;
        if(groupData!=null){
            commentNum=groupData.totalNum;
        }
        return commentNum;
    }

    public int getGroupChoice() {
        return groupChoice;
    }

    public void setGroupData(MicroVideoCommentBean group){
        groupData = group;
        notifyDataSetChanged();
    }

    public String getGroupMessageID(int pos){
        // Yields "" when pos is negative or no comments are loaded; a pos past the end still
        // reaches LinkedList.get and throws IndexOutOfBoundsException.
        return (pos>=0 && groupData != null && groupData.messageList.size()>0)?groupData.messageList.get(pos).messageId:"";
    }

    /**
     * Puts a newly posted top-level comment first, creating the bean if needed; for example,
     * totalNum 5 becomes 6. A null item is ignored.
     */
    public void addFirstGroupData(MicroVideoCommentBean.CommentItem commentItem){
        if (commentItem != null){
            if (groupData == null) groupData=new MicroVideoCommentBean();
            groupData.messageList.addFirst(commentItem);
            groupData.totalNum++;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a loaded page after the existing groups and replaces totalNum with the given total
     * rather than adding to it. A null or empty page changes nothing, including the total.
     */
    public void addGroupItemAll(LinkedList<MicroVideoCommentBean.CommentItem> list, int total){
        if (list!=null && list.size()>0){   //有一级评论
            if (groupData == null) groupData=new MicroVideoCommentBean();
            groupData.messageList.addAll(list);
            groupData.totalNum = total;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one new reply to the group at groupChoice, marks it open and raises both its reply
     * count num and the overall totalNum by 1. The listener's onGroupExpanded is called so the
     * host can expand that row.
     */
    public void addSubData(MicroVideoCommentBean.CommentItem commentItem){
        if (commentItem != null && groupData != null && groupChoice>=0){
            MicroVideoCommentBean.CommentItem tempItem=groupData.messageList.get(groupChoice);
            if (tempItem.subItem == null) tempItem.subItem=new LinkedList<>();
            tempItem.subItem.add(commentItem);
            tempItem.isOpen = true;
            tempItem.num++;
            onClickMyView.onGroupExpanded(groupChoice);
            notifyDataSetChanged();
            groupData.totalNum ++;
        }
    }

    /**
     * Replaces the reply list of the group at groupChoice wholesale, so num becomes the list size
     * (a 4-item list sets num to 4), and totalNum is overwritten with the given total.
     */
    public void addSubItemAll(LinkedList<MicroVideoCommentBean.CommentItem> subList, int total){
        if (subList!=null && subList.size()>0 && groupData != null && groupChoice>=0){
            MicroVideoCommentBean.CommentItem tempItem=groupData.messageList.get(groupChoice);
            tempItem.subItem=subList;
            tempItem.num=subList.size();
            tempItem.isOpen = true;
            groupData.totalNum = total;
            onClickMyView.onGroupExpanded(groupChoice);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and zeroes the count but keeps the same bean and does not notify, so the
     * list view only redraws on the next notifyDataSetChanged.
     */
    public void clearData() {
        if (groupData != null){
            groupData.totalNum=0;
            groupData.messageList.clear();
        }
    }

    public MicroVideoCommentBean getGroupData(){
        return groupData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns null when there is no data or the group has no replies, instead of indexing into
        // an empty list.
        return (null != groupData && !groupData.messageList.isEmpty() && groupData.messageList.get(groupPosition).subItem != null
                && !groupData.messageList.get(groupPosition).subItem.isEmpty())
                ? groupData.messageList.get(groupPosition).subItem.get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        final GroupView groupView;
        // Standard view-holder reuse: on first inflate the child views are looked up once and
        // cached in the tag; recycled rows take them from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_child_item, parent, false);
            groupView = new GroupView();
            groupView.iv_icon = (RoundImageView) view.findViewById(R.id.iv_user_comment_icon);
            groupView.userName_tView = (TextView) view.findViewById(R.id.userName_tView);
            groupView.userClass_tView = (TextView) view.findViewById(R.id.userClass_tView);
            groupView.tv_body = (TextView) view.findViewById(R.id.tv_comment_body);
            groupView.tv_time = (TextView) view.findViewById(R.id.tv_sendTime);
            groupView.imgView_more = (ImageView) view.findViewById(R.id.tcomment_packUp_imgView);
            groupView.imgView_send = (ImageView) view.findViewById(R.id.comment_send_imgView);
            groupView.imgView_delete = (ImageView) view.findViewById(R.id.comment_delete_imgView);
            view.setTag(groupView);
        } else {
            groupView = (GroupView) view.getTag();
        }
        // Assumes subItem is non-null here, which holds because getChildrenCount returns 0 for
        // groups without replies, so no child row is requested for them.
        final MicroVideoCommentBean.CommentItem childBean = groupData.messageList.get(groupPosition).subItem.get(childPosition);//获取子条目

        //头像设置
        String headUrl = UserInfoUtil.getUserHeadURL(childBean.senderId, childBean.domain);
        GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context), headUrl, groupView.iv_icon, R.drawable.ic_launcher,
                R.drawable.ic_launcher);
        groupView.userName_tView.setText(childBean.senderName);
        groupView.userClass_tView.setText(childBean.senderSchoolName);
        groupView.tv_time.setText(childBean.createTime);
        groupView.tv_body.setText(childBean.content);

        // The reply button appears only when the comment switch is not "1" and the stored parent
        // telephone passes StringUtils.isPhone; both branches set visibility because rows are
        // recycled.
        if (!"1".equals(AccentZSharedPreferences.getCommSwitch(context)) && StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context))) {
            groupView.imgView_send.setVisibility(View.VISIBLE);
            groupView.imgView_send.setEnabled(true);

            groupView.imgView_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replying to a child still targets its parent group, so groupChoice is set to
                    // the group and the hint names the child's sender.
                    groupChoice=groupPosition;
                    if (onClickMyView!=null){
                        MicroVideoCommentBean.CommentItem groupItem = groupData.messageList.get(groupPosition);
                        String hintString = "回复@" + childBean.senderName + ": ";

                        onClickMyView.replayComment2Group(groupItem, hintString);
                    }
                }
            });

        } else {
            groupView.imgView_send.setVisibility(View.GONE);
            groupView.imgView_send.setEnabled(false);
        }

        // Only the current student's own replies get a delete button, matched by comparing
        // senderId with the stored student id.
        if (childBean.senderId.equals(AccentZSharedPreferences.getStuId(context))) {
            groupView.imgView_delete.setVisibility(View.VISIBLE);
            groupView.imgView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickMyView!=null){
                        // The server delete is requested through the listener, then the reply is
                        // removed locally and both its group's num and totalNum drop by 1 so the
                        // counts match without a reload.
                        onClickMyView.deleteComment(childBean.messageId);
                        MicroVideoCommentBean.CommentItem tempItem=groupData.messageList.get(groupPosition);
                        tempItem.subItem.remove(childBean);
                        tempItem.num--;
                        groupData.totalNum --;
                        notifyDataSetChanged();
                    }

                }
            });

        }else {
            groupView.imgView_delete.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Yields 0 for missing data, a null subItem or an empty reply list; otherwise it is the
        // number of loaded replies, which can be fewer than the num count shown on the group.
        int size = (null != groupData && !groupData.messageList.isEmpty() && groupData.messageList.get(groupPosition).subItem != null &&
                !groupData.messageList.get(groupPosition).subItem.isEmpty()) ?
                groupData.messageList.get(groupPosition).subItem.size() : 0;
        Utils.Loge(getClass(), "child size == " + size + " | " + groupPosition);
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the other getters this has no null check, so it relies on getGroupCount having
        // returned a nonzero count first.
        return groupData.messageList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return (null != groupData && groupData.messageList != null && !groupData.messageList.isEmpty()) ? groupData.messageList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // The parent passed to a group row is the ExpandableListView itself, so it is kept for the
        // collapse handler.
        listView = (ExpandableListView) parent;
        final GroupView groupView;
        if (view==null){
            view=inflater.inflate(R.layout.layout_group_item2, parent, false);
            groupView=new GroupView();
            groupView.iv_icon = (RoundImageView) view.findViewById(R.id.iv_user_comment_icon);
            groupView.userName_tView = (TextView) view.findViewById(R.id.userName_tView);
            groupView.userClass_tView = (TextView) view.findViewById(R.id.userClass_tView);
            groupView.tv_body = (TextView) view.findViewById(R.id.tv_comment_body);
            groupView.tv_time = (TextView) view.findViewById(R.id.tv_sendTime);
            groupView.imgView_more = (ImageView) view.findViewById(R.id.tcomment_packUp_imgView);
            groupView.imgView_send = (ImageView) view.findViewById(R.id.comment_send_imgView);
            groupView.imgView_delete=(ImageView)view.findViewById(R.id.comment_delete_imgView);
            groupView.imgView_down=(ImageView)view.findViewById(R.id.comment_packDown_imgView);
            groupView.tView_like=(TextView)view.findViewById(R.id.comment_like_tView);

            view.setTag(groupView);
        }else{
            groupView=(GroupView) view.getTag();
        }

        if (groupData != null){
            final MicroVideoCommentBean.CommentItem groupItem = groupData.messageList.get(groupPosition);

            String headUrl = UserInfoUtil.getUserHeadURL(groupItem.senderId, groupItem.domain);
            GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context), headUrl, groupView.iv_icon, R.drawable.ic_launcher, R.drawable.ic_launcher);
            groupView.userName_tView.setText(groupItem.senderName);
            groupView.userClass_tView.setText(groupItem.senderSchoolName);
            groupView.tv_time.setText(groupItem.createTime);
            groupView.tv_body.setText(groupItem.content);
            groupView.tView_like.setText(groupItem.praiseNum + "");

            // Arrow choice: with replies and isOpen set, only the collapse arrow shows; with
            // replies but closed, only the "more" arrow shows; with num 0, neither shows.
            if (groupItem.num >0){
                if (groupItem.isOpen) {
                    groupView.imgView_down.setVisibility(View.VISIBLE);
                    groupView.imgView_more.setVisibility(View.GONE);
                } else {
                    groupView.imgView_down.setVisibility(View.GONE);
                    groupView.imgView_more.setVisibility(View.VISIBLE);
                }
            } else {
                groupView.imgView_down.setVisibility(View.GONE);
                groupView.imgView_more.setVisibility(View.GONE);
            }

            //点赞
            if (1 == groupItem.isPraise) {
                // An already-liked comment shows the filled icon, and tapping it only shows a
                // toast, so a second like is never sent.
                setLikedView(groupView.tView_like);

                groupView.tView_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.show(context, "您今天已经点赞了");
                    }
                });

            } else {
                setLikeView(groupView.tView_like);
                groupView.tView_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickMyView!=null){
                            // Sends the like and updates the item at once, so isPraise becomes 1
                            // and praiseNum goes from, for example, 7 to 8, before redrawing.
                            onClickMyView.likeComment(groupItem.messageId);
                            MicroVideoCommentBean.CommentItem currItem=groupData.messageList.get(groupPosition);
                            currItem.isPraise = 1;
                            currItem.praiseNum ++;
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            //更多
            if (onClickMyView != null){
                // The "more" handler is attached only when a listener exists. It records
                // groupChoice so the reply list fetched by getSecondCommendList lands in this
                // group via addSubItemAll.
                groupView.imgView_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupChoice=groupPosition;
                        onClickMyView.getSecondCommendList(groupPosition, groupItem.messageId);
                    }
                });
            }

            //收起
            groupView.imgView_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapses the row and clears isOpen so that the next bind shows the "more"
                    // arrow again.
                    listView.collapseGroup(groupPosition);
                    groupItem.isOpen = false;
                }
            });


            // 回复
            if (!"1".equals(AccentZSharedPreferences.getCommSwitch(context)) && StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context))) {
                groupView.imgView_send.setVisibility(View.VISIBLE);
                groupView.imgView_send.setEnabled(true);

                groupView.imgView_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupChoice=groupPosition;
                        if (onClickMyView!=null){
                            String hintString="回复@" + groupItem.senderName +": ";
                            onClickMyView.replayComment2Group(groupItem, hintString);
                        }
                    }
                });
            } else {
                groupView.imgView_send.setVisibility(View.GONE);
                groupView.imgView_send.setEnabled(false);
            }

            //删除
            if (String.valueOf(groupItem.senderId).equals(AccentZSharedPreferences.getStuId(context))) {
                groupView.imgView_delete.setVisibility(View.VISIBLE);
                groupView.imgView_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickMyView!=null){
                            // Deleting a top-level comment also removes its replies from the
                            // count. For example, totalNum 10 with a group whose num is 3 becomes
                            // 10 - 3 - 1 = 6, while a group with no replies takes off just 1.
                            onClickMyView.deleteComment(groupItem.messageId);
                            groupData.messageList.remove(groupItem);
                            if (groupItem.num <= 0) {
                                groupData.totalNum--;
                            } else {
                                groupData.totalNum = groupData.totalNum - groupItem.num - 1;
                            }
                            notifyDataSetChanged();
                        }
                    }
                });

            }else {
                groupView.imgView_delete.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private void setLikedView(TextView tView_like) {
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // existing bounds and would otherwise show nothing.
        Drawable left_icon = context.getResources().getDrawable(R.drawable.comment_list_liked);
        left_icon.setBounds(0, 0, left_icon.getMinimumWidth(), left_icon.getMinimumHeight());
        tView_like.setCompoundDrawables(left_icon, null, null, null);

    }

    /**
     * Same as setLikedView but with the not-yet-liked icon. Both set the drawable on every bind so
     * recycled rows don't keep the other state.
     */
    private void setLikeView(TextView tView_like) {
        Drawable left_icon = context.getResources().getDrawable(R.drawable.comment_list_like);
        left_icon.setBounds(0, 0, left_icon.getMinimumWidth(), left_icon.getMinimumHeight());
        tView_like.setCompoundDrawables(left_icon, null, null, null);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so taps are handled only by the button listeners inside
        // each row.
        return false;
    }

    //重写展开/收缩监听
    @Override
    public void onGroupExpanded(int groupPosition) {
        // isOpen is set only when replies are already loaded, so expanding an empty group keeps
        // the "more" arrow visible.
        super.onGroupExpanded(groupPosition);
        MicroVideoCommentBean.CommentItem groupItem=groupData.messageList.get(groupPosition);
        if (groupItem!=null && groupItem.subItem!=null && groupItem.subItem.size()>0) groupItem.isOpen=true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Also fires for collapses started by the list view itself, which keeps isOpen in line
        // with the real expand state.
        super.onGroupCollapsed(groupPosition);
        MicroVideoCommentBean.CommentItem groupItem=groupData.messageList.get(groupPosition);
        groupItem.isOpen = false;
    }

    /**
     * A single holder serves both layouts; in child rows imgView_down and tView_like are never
     * looked up and stay null.
     */
    static class GroupView {
        RoundImageView iv_icon;  //头像
        TextView userName_tView;  //姓名
        TextView userClass_tView;  //班级
        TextView tView_like;   //点赞
        TextView tv_body;
        TextView tv_time; //时间
        ImageView imgView_more; //展开更多
        ImageView imgView_send;   //回复
        ImageView imgView_delete;  //删除
        ImageView imgView_down;  //收起
    }

    public void setOnClickMyView(onClickMyView onClickMyView) {
        this.onClickMyView = onClickMyView;
    }

    /**
     * Host-side actions: server calls for delete, like and loading replies, opening the reply
     * input with a prefilled hint, and expanding a group after replies arrive.
     */
    public interface onClickMyView{
        void updatePopupTitle();
        void deleteComment(String messageID);
        void onGroupExpanded(int groupPosition);
        void likeComment(String messageID);
        void replayComment2Group(MicroVideoCommentBean.CommentItem groupItem, String hintString);
        void getSecondCommendList(int position, String messageID);
    }
}
