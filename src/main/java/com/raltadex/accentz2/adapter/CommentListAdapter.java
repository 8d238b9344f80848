/*
 * Binds a two-level comment thread to an expandable list: each entry of groupData.data is a
 * top-level comment (a group) and its subItem list holds the replies shown as children. Both
 * levels inflate the same row layout and cache their views in a GroupView holder stored on the
 * view tag. Row buttons call back into the owning CommendListActivity to reply, delete, load
 * replies or collapse a thread. groupChoice records which group last had its load-replies or reply
 * button tapped, and getGroupChoice exposes it. While no data has been set, getGroupCount returns
 * zero, so nothing is drawn until setGroupData is called.
 */
package com.raltadex.accentz2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.CommentListBean;
import com.raltadex.accentz2.kazeik.bean.SubCommentItem;
import com.raltadex.accentz2.plaza.CommendListActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.RoundImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

public class CommentListAdapter extends BaseExpandableListAdapter {

    /**
     * The whole thread shown by the list. setGroupData replaces it as a whole, and the collapse
     * handler changes the isOpen flags inside its items in place.
     */
    CommentListBean groupData;
    /**
     * Typed as the concrete activity rather than a plain Context, so the click handlers can call
     * its reply, delete, load and collapse methods directly.
     */
    CommendListActivity context;
    LayoutInflater inflater;

    public int getGroupChoice() {
        return groupChoice;
    }

    /**
     * Written only by the load-replies and reply click handlers in getGroupView, and 0 until
     * either is tapped.
     */
    private int groupChoice;

    public CommentListAdapter(CommendListActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged makes the list query the counts again and rebind the visible rows.
     * Passing null empties the list, because getGroupCount then returns 0.
     */
    public void setGroupData(CommentListBean data) {
        groupData = data;
        notifyDataSetChanged();
    }

    public CommentListBean getGroupData() {
        return this.groupData;
    }

    /**
     * Returns null instead of throwing when there is no data or the group has no replies. A
     * childPosition beyond the reply list still throws from List.get.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupData == null || groupData.data.isEmpty())
            return null;
        if (groupData.data.get(groupPosition).subItem == null || groupData.data.get(groupPosition).subItem.isEmpty())
            return null;
        return groupData.data.get(groupPosition).subItem.get(childPosition) ;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reply rows use the same layout and holder as comment rows, but tv_down is never looked
        // up here, so it stays null in holders built by this method.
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
        } else {
            holder = (GroupView) convertView.getTag();
        }
        final SubCommentItem.SubCommentItemBean childBean = groupData.data.get(groupPosition).subItem.get(childPosition);
        // A 50-pixel left padding indents replies under their parent comment.
        convertView.setPadding(50, 0, 0, 0);
        // The reply's isPrivacy value is passed to GlideUtils.loadImage for the avatar view, with
        // the launcher icon given for both fallback drawables.
        GlideUtils.loadImage(GlideUtils.getRequestManager(context), childBean.isPrivacy, holder.iv_icon, R.drawable.ic_launcher, R.drawable.ic_launcher);
        String classRoom ="";
        // An empty class room or the "--" placeholder leaves the suffix blank, so a sender named
        // Li with classRoom "--" shows as "Li" followed by two spaces.
        if (!TextUtils.isEmpty(childBean.classRoom)&&!childBean.classRoom.equals("--"))
        {
            classRoom =childBean.classRoom;
        }
        holder.tv_info.setText(childBean.senderName+"  "+classRoom);
        holder.tv_time.setText(childBean.createTime);
        holder.tv_body.setText(childBean.content);
        // Reply rows never show the load-replies link.
        holder.tv_more.setVisibility(View.GONE);
        // Reply is hidden and disabled when the stored comm switch is "1" or the stored parents'
        // telephone fails StringUtils.isPhone. Both branches set visibility and enabled state
        // because a recycled row keeps whatever the previous bind left.
        if("1".equals(AccentZSharedPreferences.getCommSwitch(context))||!StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context)))
        {
            holder.tv_send.setVisibility(View.GONE);
            holder.tv_send.setEnabled(false);
        }
        else {
            holder.tv_send.setVisibility(View.VISIBLE);
            holder.tv_send.setEnabled(true);
            holder.tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the comment-level reply, this passes both positions so the activity
                    // can locate the reply inside its group.
                    context.replayMsgToOne(groupPosition,childPosition);
                }
            });
        }
        // Delete is offered only on replies whose senderId matches the stored student id. The
        // final false passed to deleteReplayMsg marks the target as a reply, not a top-level
        // comment.
        if (childBean.senderId.equals(AccentZSharedPreferences.getStuId(context))) {
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.deleteReplayMsg(childBean.id,groupPosition,childPosition,false);
                }
            });
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (groupData != null && !groupData.data.isEmpty() && groupData.data.get(groupPosition).subItem != null && !groupData.data.get(groupPosition).subItem.isEmpty())
            count = groupData.data.get(groupPosition).subItem.size();
        Utils.Loge(getClass(), "child size == " + count + " | " + groupPosition);
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null bean, a null list and an empty list all give 0. Otherwise the count is the number
        // of top-level comments.
        return groupData == null || groupData.data == null ? 0 : (groupData.data.isEmpty() ? 0 : groupData.data.size());
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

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
            // Only comment rows look up the collapse link, since only they can close a thread.
            holder.tv_down = (TextView) convertView.findViewById(R.id.tv_comment_packDown);
            convertView.setTag(holder);
        } else {
            holder = (GroupView) convertView.getTag();
        }
        if (groupData != null) {
            final CommentListBean.CommentItem groupItem = groupData.data.get(groupPosition);
            GlideUtils.loadImage(GlideUtils.getRequestManager(context), groupItem.isPrivacy, holder.iv_icon, R.drawable.ic_launcher, R.drawable.ic_launcher);
            String classRoom ="";
            if (!TextUtils.isEmpty(groupItem.classRoom)&&!groupItem.classRoom.equals("--"))
            {
                classRoom =groupItem.classRoom;
            }
            holder.tv_info.setText(groupItem.senderName+"  "+classRoom);
            holder.tv_time.setText(groupItem.createTime);
            holder.tv_body.setText(groupItem.content);
            // A replayto of -2 shows the load-replies link. The isOpen block at the end can still
            // override this choice.
            if (groupItem.replayto ==-2) {
                holder.tv_more.setVisibility(View.VISIBLE);
            } else {
                holder.tv_more.setVisibility(View.GONE);
            }

            holder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group position is stored before getSecondCommendList runs, so
                    // getGroupChoice already returns this group during and after that call.
                    groupChoice = groupPosition;
                    context.getSecondCommendList(groupItem.id);
                }
            });
            if("1".equals(AccentZSharedPreferences.getCommSwitch(context))||!StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(context)))
            {
                holder.tv_send.setVisibility(View.GONE);
                holder.tv_send.setEnabled(false);
            }
            else {
                holder.tv_send.setVisibility(View.VISIBLE);
                holder.tv_send.setEnabled(true);
                holder.tv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply button also records its group before handing the whole comment
                        // item to the activity.
                        groupChoice = groupPosition;
                        context.replayMsgToOne(groupItem);
                    }
                });
            }
            holder.tv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isOpen is cleared on the shared item after downPage, so the next bind of
                    // this row hides the collapse link and goes through the closed branch below.
                    context.downPage(groupPosition);
                    groupItem.isOpen = false;
                }
            });

            if (groupItem.senderId.equals(AccentZSharedPreferences.getStuId(context))) {
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Child position 0 together with true marks the top-level comment itself
                        // as the thing to delete.
                        context.deleteReplayMsg(groupItem.id,groupPosition,0,true);
                    }
                });
            } else {
                holder.tv_delete.setVisibility(View.GONE);
            }
            if (groupItem.replayto ==-2) {
                holder.tv_more.setVisibility(View.VISIBLE);
            } else {
                holder.tv_more.setVisibility(View.GONE);
            }
            // Final visibility works out as follows. With isOpen true and 3 replies, the collapse
            // link shows, and load-replies is also hidden if the group is expanded. With isOpen
            // true and no replies, the collapse link is hidden and load-replies keeps the choice
            // made from replayto. With isOpen false and some replies, the collapse link is hidden
            // and load-replies is forced visible whatever replayto is.
            if (groupItem.isOpen) {
                if (groupItem.subItem == null || groupItem.subItem.isEmpty()) {
                    holder.tv_down.setVisibility(View.GONE);
                } else {
                    holder.tv_down.setVisibility(View.VISIBLE);
                }
                if (groupItem.subItem!=null&&!groupItem.subItem.isEmpty()&&isExpanded) {
                    holder.tv_down.setVisibility(View.VISIBLE);
                    holder.tv_more.setVisibility(View.GONE);
                }
            } else {
                holder.tv_down.setVisibility(View.GONE);
                if (groupItem.subItem!=null&&!groupItem.subItem.isEmpty()) {
                    holder.tv_more.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Shared by both row levels. tv_down is filled only for comment rows.
     */
    static class GroupView {
        RoundImageView iv_icon;
        TextView tv_info, tv_body, tv_time, tv_more, tv_send, tv_delete, tv_down;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Replies cannot be selected as list items. Their reply and delete buttons still receive
        // their own clicks.
        return false;
    }
}
