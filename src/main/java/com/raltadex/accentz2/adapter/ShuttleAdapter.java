/*
 * Shows a list of match entries in a RecyclerView. The first row also shows header images and
 * text, and the last row shows a bottom spacer. Each row's tag and button style depend on whether
 * the match is over. A button tap reports the row's current position to the registered listener.
 * setSrcData only stores the list and does not call any notify method.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.kouyu.R;

import java.util.ArrayList;

public class ShuttleAdapter extends RecyclerView.Adapter<ShuttleAdapter.ViewHolder> {

    LayoutInflater inflater;
    Context mContext;
    private ShuttleAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * Stays null until setSrcData is called; getItemCount then reports 0.
     */
    ArrayList<ShuttleItemBean.ShuttleItem> allData;


    public ShuttleAdapter(Context cont) {
        mContext = cont;
        inflater = LayoutInflater.from(cont);
    }

    /**
     * Keeps the caller's list reference itself; later changes to that list show up on the next
     * bind.
     */
    public void setSrcData(ArrayList<ShuttleItemBean.ShuttleItem> temp) {
        allData = temp;
    }


    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return allData == null || allData.isEmpty() ? 0 : allData.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Header views show only at position 0. Every other row hides them explicitly, because
        // holders are recycled between positions.
        if (position == 0) {
            holder.top_background.setVisibility(View.VISIBLE);
            holder.top_reward.setVisibility(View.VISIBLE);
            holder.top_text.setVisibility(View.VISIBLE);
        } else {
            holder.top_background.setVisibility(View.GONE);
            holder.top_reward.setVisibility(View.GONE);
            holder.top_text.setVisibility(View.GONE);
        }

        // In a one-item list, position 0 is both first and last, so that row shows the header and
        // the bottom spacer.
        if (position == allData.size() - 1) {
            holder.bottom_margin.setVisibility(View.VISIBLE);
        } else {
            holder.bottom_margin.setVisibility(View.GONE);
        }
        // isOver 1 gives the blue tag and the details button; any other value gives the yellow tag
        // and the join button.
        if (1 == allData.get(position).isOver) {//比赛结束
            holder.tag_iv.setImageResource(R.drawable.title_notion_lan);
            holder.click_button.setBackgroundResource(R.drawable.btn_blue_normal_shape);
            holder.click_button.setText(R.string.see_details);
        } else {//直接参赛
            holder.tag_iv.setImageResource(R.drawable.title_notion_huang);
            holder.click_button.setBackgroundResource(R.drawable.btn_yellow_normal_shape);
            holder.click_button.setText("去参赛");
        }
        // The match name is shown with three leading spaces.
        String content = "   "+allData.get(position).matchName;
        holder.tv_item_title.setText(content);
        holder.tv_item_start.setText(allData.get(position).startTime);
        holder.tv_item_end.setText(allData.get(position).endTime);


        // A new listener is set on each bind. It reads getLayoutPosition when tapped, not the
        // bound position, so it reports where the row is at that moment. With no listener
        // registered, the tap does nothing.
        holder.click_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Passing null turns off the button callbacks.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params, but not attached; RecyclerView attaches
        // the row itself.
        return new ViewHolder(inflater.inflate(R.layout.layout_shuttle, parent, false));
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView top_text;//头部 果冻榜标题
        ImageView top_background;//顶部背景
        ImageView top_reward;//奖励
        ImageView tag_iv;//标签
        TextView tv_item_title;//赛事名字
        TextView tv_item_start;//赛事开始时间
        TextView tv_item_end;//赛事结束时间
        Button click_button;//点击按钮
        TextView bottom_margin;

        public ViewHolder(View itemView) {
            super(itemView);
            top_text = (TextView) itemView.findViewById(R.id.top_text);
            top_background = (ImageView) itemView.findViewById(R.id.top_background);
            top_reward = (ImageView) itemView.findViewById(R.id.top_reward);
            tag_iv = (ImageView) itemView.findViewById(R.id.tag_iv);
            bottom_margin = (TextView) itemView.findViewById(R.id.bottom_tv);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tv_item_start = (TextView) itemView.findViewById(R.id.tv_startTime);
            tv_item_end = (TextView) itemView.findViewById(R.id.tv_endTime);
            click_button = (Button) itemView.findViewById(R.id.button_click);
        }

    }

    /**
     * Callback for a button tap, with the row view and its position at tap time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
