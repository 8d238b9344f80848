/*
 * Shows a list of PlazeBean.VoiceItemMore recordings in layout_record_item rows for
 * HisVoiceActivity, with time, user name, share, comment and praise counts and a cover image.
 * Praise is a two-step exchange: a praise tap stores the row position and view in index and cuView
 * and asks the activity to request the praise. The activity is then expected to call
 * setChoosePraise with the new count, which animates that stored row. Share taps hand a VoiceItem
 * to the activity's share window, while image and comment taps return the item to the caller with
 * result code 99 and close the activity.
 */
package com.raltadex.accentz2.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.HisVoiceActivity;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

import java.util.ArrayList;

public class MoreVoiceAdapter extends MyBaseAdapter<PlazeBean.VoiceItemMore>{
    /**
     * Position of the last praised or shared row; both click paths overwrite it, so
     * setChoosePraise updates whichever row was tapped last.
     */
    int index;

    /**
     * Row view captured at the praise tap; setChoosePraise reads its SubView tag, so it must only
     * be called after a praise tap has set it.
     */
    View cuView;

    HisVoiceActivity activity;
    public MoreVoiceAdapter(HisVoiceActivity cont) {
        super(cont);
        this.activity=cont;
    }

    public void setChoosePraise(String praise){
        itemMore.get(index).praiseNum=praise;

        final SubView cuSubView= (SubView) cuView.getTag();

        // Fades the +1 label from almost transparent to opaque over 1000 ms. The label is made
        // visible right after the animation starts and hidden again when it ends, and at that
        // point the praise icon switches to zan_pressed.
        AlphaAnimation anim = new AlphaAnimation(0.01F, 1.0F);
        anim.setDuration(1000);// 设置动画显示时间
        anim.setAnimationListener(new Animation.AnimationListener() {
            // 动画开始
            public void onAnimationStart(Animation animation) {


            }
            // 动画重复
            public void onAnimationRepeat(Animation animation) {

            }
            // 动画结束
            public void onAnimationEnd(Animation animation) {
                cuSubView.tv_jia1.setVisibility(View.INVISIBLE);


                Drawable able=activity.getResources().getDrawable(R.drawable.zan_pressed);
                able.setBounds(0,0,able.getMinimumWidth(),able.getMinimumHeight());
                cuSubView.tv_zan.setCompoundDrawables(able,null,null,null);

            }
        });
        cuSubView.tv_jia1.startAnimation(anim);
        cuSubView.tv_jia1.setVisibility(View.VISIBLE);
        // Rebinding runs getView, which resets every row's icon to zan_normal, so the pressed icon
        // is applied only by the animation-end callback on the stored view.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
// Any exception while binding is logged, and the possibly half-bound row is still returned.
try {

    SubView subView = null;
    if (convertView == null) {
        convertView = inflater.inflate(R.layout.layout_record_item, parent, false);

        subView = new SubView();

        subView.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        subView.tv_item_time = (TextView) convertView.findViewById(R.id.tv_voice_time);
        subView.tv_item_userInfo = (TextView) convertView.findViewById(R.id.tv_voice_name);
        subView.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
        subView.iv_share = (TextView) convertView.findViewById(R.id.iv_share);

        subView.iv_videoImg = (ImageView) convertView.findViewById(R.id.iv_player);
        subView.tv_jia1 = (TextView) convertView.findViewById(R.id.tv_jia1);

        convertView.setTag(subView);
    } else {
        subView = (SubView) convertView.getTag();
    }
    // itemMore is refreshed from the base list on every bind, so click handlers and
    // setChoosePraise index the current data; the cast requires that list to be an ArrayList.
    itemMore = (ArrayList<PlazeBean.VoiceItemMore>) getListData();

    if (itemMore != null) {

        subView.tv_item_time.setText(itemMore.get(position).createTime);
        subView.tv_item_userInfo.setText(itemMore.get(position).cname);

        subView.iv_share.setText("" + DubbingUtil.transform2Wang2(itemMore.get(position).sharecount));

        // messageNum and praiseNum are strings and go through StringUtils.toLong before
        // DubbingUtil.transform2Wang2 formats them, while sharecount is passed in directly.
        subView.tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(itemMore.get(position).messageNum)));
        subView.tv_zan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(itemMore.get(position).praiseNum)));

        // The activity rewrites imgUrl with the _big.jpg suffix, and Glide loads that URL into the
        // cover with a GlideTopRoundTransform of 4.
        String url = activity.replaceShareUrlStr(itemMore.get(position).imgUrl, "_big.jpg");

        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), url, subView.iv_videoImg, R.color.white, R.color.white, new GlideTopRoundTransform(context, 4));
        // The row view is copied into a final local so the praise listener can store it in cuView.
        final View tempView=convertView;
        subView.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=position;
                cuView=tempView;
                activity.requestPraise(itemMore.get(index).id + "");
            }
        });

    }

    subView.iv_share.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Copies the fields the share window needs from the tapped item and adds the
            // activity's realName.
            VoiceItem item = new VoiceItem();
            //item	实体Bean类型	配音人ID
            item.dubbingUserId = itemMore.get(position).dubbingUserId;
            item.cname = itemMore.get(position).cname;
            item.dubbingInfoId = itemMore.get(position).dubbingInfoId;
            item.actorName = itemMore.get(position).actorName;
            item.shareIcon = itemMore.get(position).imgUrl;

            item.id = itemMore.get(position).id;
            item.realName=activity. realName;

            index = position;

            activity.showShareWindows(item);

        }
    });

    subView.iv_videoImg.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intt = new Intent();
            // Image and comment taps behave the same way: the tapped item goes back to the calling
            // activity under the data extra with result code 99.
            intt.putExtra("data", itemMore.get(position));
            activity.setResult(99, intt);
            activity.finish();

        }
    });

    subView.tv_comment.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intt = new Intent();
            intt.putExtra("data", itemMore.get(position));
            activity.setResult(99, intt);
            activity.finish();
        }
    });

    // Every bind resets the praise icon to zan_normal with explicit bounds, because
    // setCompoundDrawables draws nothing for a drawable without bounds.
    Drawable able=activity.getResources().getDrawable(R.drawable.zan_normal);
    able.setBounds(0,0,able.getMinimumWidth(),able.getMinimumHeight());
    subView.tv_zan.setCompoundDrawables(able,null,null,null);
}catch(Exception e){
    Log.e("WXT","类名===MoreVoiceAdapter===方法名===getView: ===="+e.toString());
}

        return convertView;
    }

   ArrayList<PlazeBean.VoiceItemMore> itemMore;



    private class SubView{
        TextView iv_share;

        TextView tv_comment;
        TextView tv_item_userInfo;
        TextView tv_item_time;

        TextView tv_zan;
        ImageView iv_videoImg;

        TextView tv_jia1 ;
    }
}
