/*
 * Feeds an expandable list where each group row is a top-level comment from groupData.messageList
 * and each child row is one entry of that comment's replyMessages.replayList. Both row kinds
 * inflate the same item layout and keep its views in a GroupView holder stored as the view tag, so
 * recycled rows skip the lookups. Click handlers hand work back to the owning PPSCommentActivity
 * (loading replies, expanding, collapsing, replying, deleting), several of them only after
 * checkNetWork passes. groupChoice keeps the group index from some of those clicks for the
 * activity to read back. Counts report zero until setGroupData supplies data.
 */
package com.raltadex.pps.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.RoundImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.model.PPSCommentItem;
import com.raltadex.pps.model.PPSCommentReplyItem;
import com.raltadex.pps.ui.PPSCommentActivity;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.bumptech.glide.Glide;

public class PPSCommentListAdapter extends BaseExpandableListAdapter {
    PPSCommentActivity context;
    LayoutInflater inflater;
    /**
     * Whole comment payload. It is null until setGroupData is called, and every count and lookup
     * below reads its messageList by position.
     */
    PPSCommentItem groupData;

    public int getGroupChoice() {
        return groupChoice;
    }

    /**
     * Defaults to 0. It is written by the group expand, group reply and reply-delete clicks, but
     * not by the reply-to-reply or group-delete clicks.
     */
    private int groupChoice;//记录点击的评论位置

    public PPSCommentListAdapter(PPSCommentActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the payload by reference, then calls notifyDataSetChanged so the list asks for counts
     * again and rebinds the visible rows.
     */
    public void setGroupData(PPSCommentItem list) {
        this.groupData = list;
        notifyDataSetChanged();
    }

    public PPSCommentItem getGroupData() {
        return groupData;
    }

    /**
     * 获取与参数"childPosition"指定的child相关的数据.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the reply only when the group has hasReply set and a non-empty replayList, and
        // null otherwise. childPosition is expected to be below getChildrenCount(groupPosition).
        return groupData != null&&!groupData.messageList.isEmpty()&&groupData.messageList.get(groupPosition).hasReply
                && groupData.messageList.get(groupPosition).replyMessages!=null&&groupData.messageList.get(groupPosition).replyMessages.replayList!=null
                &&!groupData.messageList.get(groupPosition).replyMessages.replayList.isEmpty()
                ? groupData.messageList.get(groupPosition).replyMessages.replayList.get(childPosition) : null;

    }
    /**
     * 获取指定的child的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as IDs. Because hasStableIds returns false, the list does not rely on
        // them staying the same across data changes.
        return childPosition;
    }

    /**
     * 获取显示指定组的子元素的视图
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Reuses the holder from a recycled row, or inflates the shared item layout and caches its
        // views in the tag.
        GroupView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_group_item, parent, false);
            holder = new GroupView();
            holder.iv_icon = (RoundImageView) convertView.findViewById(R.id.iv_user_comment_icon);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_userInfo);
            holder.tv_body = (TextView) convertView.findViewById(R.id.tv_comment_body);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_sendTime);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_comment_packUp);
            holder.tv_send = (TextView) convertView.findViewById(R.id.tv_comment_send);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_comment_delete);
            convertView.setTag(holder);
        }else{
            holder = (GroupView) convertView.getTag();
        }
        // No null checks here: the list only asks for children that getChildrenCount reported, and
        // that count is nonzero only when replyMessages and replayList are non-null.
        final PPSCommentReplyItem.ReplayListBean childBean = groupData.messageList.get(groupPosition).
                replyMessages.replayList.get(childPosition);
        // 70-20 gives 50 pixels of left padding, which indents reply rows under their parent
        // comment.
        convertView.setPadding(70-20, 0, 0, 0);
        //设置图像
        String url = "http://head.velranex.com/" + AccentZSharedPreferences.getDomain(context)+"/"+
                childBean.senderId + ".jpg";
        GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context),url,holder.iv_icon,R.drawable.ic_launcher,R.drawable.ic_launcher);
        String className = "";
        // A class name of "--" or an empty one is dropped, so the info line becomes the sender
        // name followed by two spaces.
        if (!TextUtils.isEmpty(childBean.senderClassName) && !childBean.senderClassName.equals("--")) {
            className = childBean.senderClassName;
        }
        holder.tv_info.setText(childBean.senderName + "  " + className);
        holder.tv_time.setText(childBean.createTime);
        holder.tv_body.setText(childBean.content);
        // Reply rows never offer the load-replies control.
        holder.tv_more.setVisibility(View.GONE);
        // Replying is allowed when the stored comm switch is anything but "1" (a null switch
        // counts) and the stored parent telephone passes StringUtils.isPhone.
        if(!String.valueOf(1).equals(AccentZSharedPreferences.getCommSwitch(context)) && StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context)) ){
        holder.tv_send.setVisibility(View.VISIBLE);
        holder.tv_send.setEnabled(true);
        holder.tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both positions so the activity can address a single reply.
                context.replayMsgToOne(groupPosition,childPosition);
            }
        });
        }else {
            holder.tv_send.setVisibility(View.GONE);
            holder.tv_send.setEnabled(false);
        }
        // senderId is turned into a string with +"" so it can be compared with the stored student
        // id. Only the user's own replies get a delete control.
        if((childBean.senderId+"").equals(AccentZSharedPreferences.getStuId(context))){
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context.checkNetWork()){
                        // Records the parent group before the delete call, so getGroupChoice
                        // reports which group the removed reply belonged to.
                        groupChoice = groupPosition;
                        context.deleteReplayMsg(childBean.id+"", groupPosition, childPosition);
                    }
                }
            });
        }else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * getChildrenCount()返回的数据作为getChild()传入的参数
     *
     * @param groupPosition 组编号
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there is no data, when hasReply is false, or when replyMessages or
        // replayList is null. An empty replayList also gives 0.
        int size = 0;
        if (groupData != null&&groupData.messageList!=null && !groupData.messageList.isEmpty()&& groupData.messageList.get(groupPosition).hasReply
        && groupData.messageList.get(groupPosition).replyMessages!=null && groupData.messageList.get(groupPosition).replyMessages.replayList
                        !=null) {
            size = groupData.messageList.get(groupPosition).replyMessages.replayList.size();
        }
        // Logs the computed count with its group position on every call.
        Utils.Loge(getClass(), "child size == " + size + " | " + groupPosition);
        return size;
    }

    /**
     * 获取与给定组关联的数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        // No null guard. The list only asks for positions below getGroupCount, and that count is 0
        // while groupData is null.
        return groupData.messageList.get(groupPosition);
    }

    /**
     * 获取组的数量
     */
    @Override
    public int getGroupCount() {
        // Returns 0 for null data, a null messageList or an empty messageList.
        return groupData != null && groupData.messageList!=null && !groupData.messageList.isEmpty()? groupData.messageList.size() : 0;
    }

    /**
     * 获取组的ID。
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取显示给定分组的视图。这个方法仅返回分组的视图对象
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_group_item, parent, false);
            holder = new GroupView();
            holder.iv_icon = (RoundImageView) convertView.findViewById(R.id.iv_user_comment_icon);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_userInfo);
            holder.tv_body = (TextView) convertView.findViewById(R.id.tv_comment_body);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_sendTime);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_comment_packUp);
            holder.tv_send = (TextView) convertView.findViewById(R.id.tv_comment_send);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_comment_delete);
            // Only group rows fill tv_down, so a holder created for a reply row leaves it null.
            holder.tv_down = (TextView) convertView.findViewById(R.id.tv_comment_packDown);
            convertView.setTag(holder);
        }else{
            holder = (GroupView) convertView.getTag();
        }
        // If the position is out of range or there is no data, the row is returned unchanged, and
        // a recycled view keeps its old contents.
        if (groupData!=null&&groupPosition >= 0 && groupPosition < groupData.messageList.size()) {
            final PPSCommentItem.MessageListBean groupItem = groupData.messageList.get(groupPosition);
            // Group avatars load directly from iconUrl as a bitmap without animation, and use the
            // launcher icon as both placeholder and error image.
            Glide.
                    with(context).
                    load(groupItem.iconUrl).asBitmap().
                    dontAnimate().
                    placeholder(R.drawable.ic_launcher).
                    error(R.drawable.ic_launcher)
                    .into(holder.iv_icon);
            String className="";
            if (!TextUtils.isEmpty(groupItem.senderClassName)
                    && !groupItem.senderClassName.equals("--")) {
                className = groupItem.senderClassName;
            }
            holder.tv_info.setText(groupItem.senderName + "  " +className);
            holder.tv_time.setText(groupItem.createTime);
            holder.tv_body.setText(groupItem.content);
            if(groupItem.hasReply) {
                holder.tv_more.setVisibility(View.VISIBLE);
            }else {
                holder.tv_more.setVisibility(View.GONE);
            }
            holder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isOpen is set before the activity expands the group, so a later rebind takes
                    // the open branch below. The replies are then requested by the comment id.
                    if(context.checkNetWork()) {
                        groupChoice = groupPosition;
                        groupItem.isOpen = true;
                        context.expandGroupForIndex(groupChoice);
                        context.getSecondCommendList(groupItem.id + "");
                    }
                }
            });

            // Same reply gate as on reply rows: the comm switch must not be "1" and the parent
            // telephone must be valid.
            if(!String.valueOf(1).equals(AccentZSharedPreferences.getCommSwitch(context)) && StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context))) {
                holder.tv_send.setVisibility(View.VISIBLE);
                holder.tv_send.setEnabled(true);
                holder.tv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupChoice = groupPosition;
                        context.replayMsgToOne(groupPosition);
                    }
                });
            }else {
                holder.tv_send.setVisibility(View.GONE);
                holder.tv_send.setEnabled(false);
            }
            //收起当前评论
            holder.tv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter only clears isOpen, after the activity's downPage. On the next
                    // bind the closed branch hides tv_down and shows tv_more when hasReply is
                    // true.
                    context.downPage(groupPosition);
                    groupItem.isOpen=false;
                }
            });
            if ((groupItem.senderId+"").equals(AccentZSharedPreferences.getStuId(context))) {
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(context.checkNetWork()) {
                            // A child position of -1 tells deleteReplayMsg that the top-level
                            // comment itself is being deleted.
                            context.deleteReplayMsg(groupItem.id + "", groupPosition, -1);
                        }
                    }
                });
            }else {
                holder.tv_delete.setVisibility(View.GONE);
            }
            // This replaces the hasReply-based visibility set above. In the closed branch it is
            // overwritten again, and in the open branch it survives unless the group has replies
            // and is expanded.
            if(groupItem.replyMessages!=null){
                holder.tv_more.setVisibility(View.VISIBLE);
            }else{
                holder.tv_more.setVisibility(View.GONE);
            }
            // Worked cases. If isOpen, hasReply and isExpanded are all true, the collapse control
            // shows and tv_more hides. If isOpen and hasReply are true but the group is collapsed,
            // tv_down shows and tv_more follows replyMessages being non-null. If isOpen is false,
            // tv_down hides and tv_more follows hasReply.
            if(groupItem.isOpen){
                if(!groupItem.hasReply) {
                    holder.tv_down.setVisibility(View.GONE);
                }else {
                    holder.tv_down.setVisibility(View.VISIBLE);
                }
                if(groupItem.hasReply && isExpanded){
                    holder.tv_down.setVisibility(View.VISIBLE);
                    holder.tv_more.setVisibility(View.GONE);
                }

            }else {
                holder.tv_down.setVisibility(View.GONE);
                if(groupItem.hasReply) {
                    holder.tv_more.setVisibility(View.VISIBLE);
                }else {
                    holder.tv_more.setVisibility(View.GONE);
                }
            }


        }
        return convertView;
    }

    /**
     * 指子视图是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reply rows take no selection from the list itself; their actions go only through the
        // button listeners bound in getChildView.
        return false;
    }

    /**
     * 组和子元素是否持有稳定的ID,也就是底层数据的改变会不会影响到它们
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * View cache kept in each row's tag. Both row kinds fill every field except tv_down, which
     * only group rows set.
     */
    static class GroupView{
        RoundImageView iv_icon;
        TextView tv_info;
        TextView tv_body;
        TextView tv_time;
        TextView tv_more;
        TextView tv_send;
        TextView tv_down;
        TextView tv_delete;
    }
}
