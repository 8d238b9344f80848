/*
 * Feeds a RecyclerView of voice items, each shown as a cover image with a user line and comment,
 * like and share counts. setListData supplies the list that getItemCount and onBindViewHolder
 * read. setOnItemClickLitener supplies the listener that a tap on the cover calls. Each bind
 * formats the three counts through DubbingUtil and gives each count's TextView its icon.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

import java.util.ArrayList;

public class HisVoiceAdapter extends RecyclerView.Adapter<HisVoiceAdapter.ViewHolder> {

    private Context context;
    LayoutInflater inflater;
    /**
     * These pixel sizes are read once here and passed to every setTextViewDrawble call in
     * onBindViewHolder.
     */
    private final int dp5;
    private final int dp22;



    public HisVoiceAdapter(Context cont) {
        context=cont;
        inflater = LayoutInflater.from(cont);

        dp5 = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        dp22 = context.getResources().getDimensionPixelOffset(R.dimen.dp_22);
    }

    /**
     * Stays unset until setListData runs. getItemCount reads its size directly, so the list has to
     * be set before the RecyclerView asks for items.
     */
    ArrayList<PlazeBean.VoiceItemMore> allData;
    @Override
    public int getItemCount() {
        return allData.size() ;
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_item_userInfo.setText(allData.get(position).cname);
        // Comment and like counts arrive as text and go through StringUtils.toLong before
        // formatting, while sharecount is passed as it is.
        holder.tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(allData.get(position).messageNum)));
        holder.tv_zan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(allData.get(position).praiseNum)));
        holder.tv_share.setText(DubbingUtil.transform2Wang2(allData.get(position).sharecount));

        //评论
        CommonUtil.setTextViewDrawble(holder.tv_comment, context.getResources().getDrawable(R.drawable.comment_normal), dp22, dp22,  1, dp5) ;
        //分享
        CommonUtil.setTextViewDrawble(holder.tv_share, context.getResources().getDrawable(R.drawable.share_normal), dp22, dp22,  1, dp5) ;
        //赞
        if(allData.get(position).praisestate==1){
            // A praisestate of 1 gets the pressed like icon and any other value the normal one.
            // The icon is set on every bind because holders are recycled between items.
            CommonUtil.setTextViewDrawble(holder.tv_zan, context.getResources().getDrawable(R.drawable.zan_pressed), dp22, dp22,  1, dp5) ;
        }else{
            CommonUtil.setTextViewDrawble(holder.tv_zan, context.getResources().getDrawable(R.drawable.zan_normal), dp22, dp22,  1, dp5) ;
        }

        // The cover loads through Glide with a GlideTopRoundTransform applied, and white is passed
        // for both color resource arguments.
        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), allData.get(position).imgUrl,holder.iv_videoImg, R.color.white, R.color.white, new GlideTopRoundTransform(context,3));



        holder.iv_videoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time and the whole row view. A listener
                // has to be set through setOnItemClickLitener before any cover is tapped.
                mOnItemClickLitener.onItemClick(holder.itemView, position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_his_voice_item, parent, false);
        return new HisVoiceAdapter.ViewHolder( v);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_comment;
        TextView tv_item_userInfo;
        TextView tv_zan;
        TextView tv_share;
        ImageView iv_videoImg;

        /**
         * Looks up each child view once by id, so later binds reuse the references.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_item_userInfo = (TextView) itemView.findViewById(R.id.tv_userInfo);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_share = (TextView) itemView.findViewById(R.id.iv_share);

            iv_videoImg = (ImageView) itemView.findViewById(R.id.iv_player);

        }
    }

    public void setListData(ArrayList<PlazeBean.VoiceItemMore> data) {
        allData=data;
    }
}
