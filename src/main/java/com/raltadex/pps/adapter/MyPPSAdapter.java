/*
 * Binds pps work items to list rows and wires each row's taps. Tapping the row opens
 * PPSInfoActivity, the like and comment counts go through a PPSZanController, and the play button
 * plays the item's sound. Any tap that may change a row first stores that row's index in
 * openedPosition. After a result or a like reply, the owning page calls refreshPosition or
 * deletePosition and then resetOpenPosition. All rows share one PPSRecordPlayer, which is made on
 * the first play, so the page must call release when it is done.
 */
package com.raltadex.pps.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.controller.PPSZanController;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.pps.ui.PPSInfoActivity;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.pps.util.PPSRecordPlayer;
import com.raltadex.ycode.widget.RecordProgress;

import java.util.List;

/**
 * 拍拍说作品列表（我的作品、广场的排行榜和最新）。
 * 点一行打开作品详情（请求码 110，自己的作品可删除）；点赞、评论经 {@link PPSZanController}。
 * 打开过或点过赞的一行记为 openedPosition，页面收到结果后用它更新这一行，然后 resetOpenPosition。
 */
public class MyPPSAdapter extends MyBaseAdapter<Ppsitem> {

    private final BaseActivity activity;
    /** 排行榜：每行显示名次 */
    private final boolean isRank;
    /**
     * Made here and handed out by getPpsZanController, so the page can pass the like reply to the
     * same controller that changed the row.
     */
    private final PPSZanController ppsZanController;
    private PPSRecordPlayer ppsPlayer;
    /**
     * -1 means no row. The click listeners set it before starting the screen or request.
     */
    private int openedPosition = -1;
    /** Size of the like icon beside the count. */
    private final int iconSize;

    public MyPPSAdapter(BaseActivity activity, List<Ppsitem> dataList, boolean isRank) {
        super(activity, dataList);
        this.activity = activity;
        this.isRank = isRank;
        this.ppsZanController = new PPSZanController(activity);
        // 18 dp rounded to pixels, e.g. 36 px at density 2.
        iconSize = (int) (18 * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setDataList(List<Ppsitem> dataList) {
        setListData(dataList);
    }

    public PPSZanController getPpsZanController() {
        return ppsZanController;
    }

    /** 最近打开或点赞的一行，没有时为 -1 */
    public int getOpenedPosition() {
        return openedPosition;
    }

    public void resetOpenPosition() {
        openedPosition = -1;
    }

    /** 用 item 的点赞、评论数量和点赞状态更新打开的那一行 */
    public void refreshPosition(Ppsitem item) {
        // Leaves the data unchanged when no row is open, when the index is past the end of the
        // list, or when item is null. The list is redrawn in every case.
        if (openedPosition >= 0 && allData != null && openedPosition < allData.size() && item != null) {
            Ppsitem row = allData.get(openedPosition);
            // When item is the very object the row holds, there is nothing to copy. Otherwise only
            // the like count, the comment count and the like state are copied, and the rest of the
            // row stays as it was.
            if (row != item) {
                row.pointNumber = item.pointNumber;
                row.commentNumber = item.commentNumber;
                row.thumbUpState = item.thumbUpState;
            }
        }
        notifyDataSetChanged();
    }

    /** 打开的那一行已从列表删除后刷新 */
    public void deletePosition() {
        // The caller has already removed the row from the list; this only forgets the index and
        // redraws.
        openedPosition = -1;
        notifyDataSetChanged();
    }

    /** 停止并释放播放录音的播放器 */
    public void release() {
        if (ppsPlayer != null) {
            ppsPlayer.release();
            ppsPlayer = null;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is given, and its ViewHolder is
        // kept in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_pps_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Ppsitem item = allData.get(position);

        // The avatar address is built from the stored school domain and the item's userId.
        String headurl = "http://head.avatars.example/" + AccentZSharedPreferences.getDomain(activity) + "/" + item.userId + ".jpg";
        GlideUtils.loadImageImageScepleWhitoutEorrNocach(GlideUtils.getRequestManager(activity), headurl, holder.ivHead, 2);
        holder.tvName.setText(item.userName);
        // An empty class name is replaced in the item itself, so later binds and any other reader
        // of the item see "--".
        if (TextUtils.isEmpty(item.className)) {
            item.className = "--";
        }
        holder.tvClass.setText(item.className);
        holder.tvDate.setText(item.createTime);
        holder.tvTitle.setText(item.title);
        holder.tvDescribe.setText(item.describe);
        holder.tvZan.setText(item.pointNumber);
        holder.tvComment.setText(item.commentNumber);
        if (isRank) {
            holder.tvRank.setVisibility(View.VISIBLE);
            // A positive server order takes priority. Otherwise the row shows its index plus one,
            // so order 0 at position 4 shows 5.
            holder.tvRank.setText(String.valueOf(item.order > 0 ? item.order : position + 1));
        } else {
            holder.tvRank.setVisibility(View.GONE);
        }
        // Any thumbUpState other than empty or "0" counts as liked. PPSZanController uses the same
        // test and the same two icons.
        Drawable able = activity.getResources().getDrawable(
                !TextUtils.isEmpty(item.thumbUpState) && !"0".equals(item.thumbUpState)
                        ? R.drawable.paitsadallzan : R.drawable.paitsaidzan);
        // setCompoundDrawables draws with the drawable's own bounds, so these must be set first.
        // They give the 18 dp square that showZanIcon later copies.
        able.setBounds(0, 0, iconSize, iconSize);
        holder.tvZan.setCompoundDrawables(able, null, null, null);

        GlideUtils.loadImage(GlideUtils.getRequestManager(activity), item.picUrl, holder.ivPic, R.drawable.iv_default, R.drawable.iv_default);

        // The listeners are set again on every bind so that a recycled view acts on its current
        // position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the screen starts, so the page's result handler knows which row to
                // refresh or delete.
                openedPosition = position;
                Intent intent = new Intent(activity, PPSInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(PPSConstants.KEY_INTENT_BUNDER_PPSITEM, item);
                intent.putExtras(bundle);
                // The item counts as the user's own when its userId as text equals the stored
                // student id; such items open the detail screen in delete mode.
                boolean mine = String.valueOf(item.userId).equals(AccentZSharedPreferences.getStuId(activity));
                intent.putExtra(PPSInfoActivity.INTENT_TYPE, mine ? PPSInfoActivity.TYPE_DELETE : PPSInfoActivity.TYPE_NORMAL);
                activity.startActivityForResult(intent, PPSConstants.REQUESTCODE_COMMENT);
            }
        });
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the item is already liked, zan only shows its "already liked" toast and
                // returns, and openedPosition stays unchanged.
                if (!TextUtils.isEmpty(item.thumbUpState) && !"0".equals(item.thumbUpState)) {
                    ppsZanController.zan(item, null, null);
                    return;
                }
                openedPosition = position;
                // Rows have no "+1" view, so null is passed for it. Passing tvZan lets the
                // controller raise the count and swap the icon right away.
                ppsZanController.zan(item, null, holder.tvZan);
            }
        });
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedPosition = position;
                ppsZanController.comment(item);
            }
        });
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.soundUrl)) {
                    return;
                }
                if (ppsPlayer == null) {
                    ppsPlayer = new PPSRecordPlayer(activity);
                }
                // A tap is ignored while anything is playing, including a tap on a different row.
                if (!ppsPlayer.isPlaying()) {
                    ppsPlayer.play(item.soundUrl, holder.progress, holder.ivPlay, true);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CircleImageView ivHead;
        TextView tvName;
        TextView tvClass;
        TextView tvDate;
        TextView tvRank;
        ImageView ivPic;
        TextView tvTitle;
        TextView tvDescribe;
        ImageView ivPlay;
        RecordProgress progress;
        TextView tvZan;
        TextView tvComment;

        ViewHolder(View view) {
            ivHead = (CircleImageView) view.findViewById(R.id.iv_pps_item_head);
            tvName = (TextView) view.findViewById(R.id.tv_pps_item_name);
            tvClass = (TextView) view.findViewById(R.id.tv_pps_item_class);
            tvDate = (TextView) view.findViewById(R.id.tv_pps_item_date);
            tvRank = (TextView) view.findViewById(R.id.tv_pps_item_rank);
            ivPic = (ImageView) view.findViewById(R.id.iv_pps_item_pic);
            tvTitle = (TextView) view.findViewById(R.id.tv_pps_item_title);
            tvDescribe = (TextView) view.findViewById(R.id.tv_pps_item_describe);
            ivPlay = (ImageView) view.findViewById(R.id.iv_pps_item_play);
            progress = (RecordProgress) view.findViewById(R.id.rp_pps_item_play);
            tvZan = (TextView) view.findViewById(R.id.tv_pps_item_zan);
            tvComment = (TextView) view.findViewById(R.id.tv_pps_item_comment);
        }
    }
}
