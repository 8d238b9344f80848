/*
 * Shows a list of voice records as rows with a cover image, name, time, user and class, and counts
 * for comments, praise and shares. Each row binds its views through a cached SubView and attaches
 * click handlers. A praise tap stores the row position and row view, then asks the activity to
 * send the praise request. setChoosePraise reads that stored position and view later, so it only
 * works after a praise tap. Tapping the image or the comment count hands the whole item back to
 * the activity as its result and closes it.
 */
package com.raltadex.accentz2.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.SameVoiceActivity;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

import java.util.ArrayList;

public class SameVoiceAdapter extends MyBaseAdapter<PlazeBean.VoiceItemMore> {

    /**
     * Row view whose praise button was tapped last; setChoosePraise reads its SubView tag to run
     * the animation.
     */
    View cuView;
    /**
     * Position of the row whose praise or share button was tapped last; stays 0 until the first
     * tap.
     */
    int index;
    /**
     * List reference taken in getView on every bind; the click handlers and setChoosePraise index
     * into it with position or index.
     */
    ArrayList<PlazeBean.VoiceItemMore> tempData;
    SameVoiceActivity baseActivity;
    /**
     * Pixel sizes are resolved once here; dp22 is the width and height of each row icon, and dp5
     * is the last argument to setTextViewDrawble.
     */
    private final int dp5;
    private final int dp22;


    public SameVoiceAdapter(SameVoiceActivity cont) {
        super(cont);
        baseActivity = cont;
        dp5 = cont.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        dp22 = cont.getResources().getDimensionPixelOffset(R.dimen.dp_22);
    }



    public int getIndex() {
        return index;
    }


    /**
     * Writes the new count into the tapped item, then fades tv_jia1 in from 0.01 to full opacity
     * over 1000 ms. cuView and tempData must already be set by a praise tap and a bind, or the
     * first two lines fail.
     */
    public void setChoosePraise(String praise) {
        tempData.get(index).praiseNum = praise;
        final SubView cuSubView = (SubView) cuView.getTag();
        cuSubView.tv_jia1.setVisibility(View.VISIBLE);

        AlphaAnimation anim = new AlphaAnimation(0.0100f, 1.0f);

        anim.setDuration(1000);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift when the fade ends. The pressed icon is set here even if the rebind below
                // drew the normal one from praisestate.
                cuSubView.tv_jia1.setVisibility(View.INVISIBLE);
                CommonUtil.setTextViewDrawble(cuSubView.tv_zan, baseActivity.getResources().
                        getDrawable(R.drawable.zan_pressed), dp22, dp22, 1, dp5);
            }
        });


        cuSubView.tv_jia1.startAnimation(anim);

        // The rebind runs right away, while the fade is still playing, so tv_zan shows the new
        // praiseNum at once.
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final SubView subView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_record_item,
                        parent, false);
                subView = new SubView();
                subView.tv_comment = (TextView) convertView
                        .findViewById(R.id.tv_comment);
                subView.tv_item_name = (TextView) convertView
                        .findViewById(R.id.tv_voice_name_1);
                subView.tv_item_time = (TextView) convertView
                        .findViewById(R.id.tv_voice_time_1);
                subView.tv_item_userInfo = (TextView) convertView
                        .findViewById(R.id.tv_userInfo_1);
                subView.tv_zan = (TextView) convertView
                        .findViewById(R.id.tv_zan);
                subView.iv_share = (TextView) convertView
                        .findViewById(R.id.iv_share);

                subView.iv_videoImg = (ImageView) convertView
                        .findViewById(R.id.iv_player);
                subView.tv_index=(TextView)convertView.findViewById(R.id.tv_index);
                subView.tv_jia1=(TextView) convertView.findViewById(R.id.tv_jia1);

                subView.paihangbang = (LinearLayout) convertView.findViewById(R.id.paihangbang);
                subView.no_paihangbang = (LinearLayout) convertView.findViewById(R.id.no_paihangbang);

                convertView.setTag(subView);
            } else {
                subView = (SubView) convertView.getTag();
            }
            // Recycled rows are reset each time: the ranking layout is shown and the no-ranking
            // layout hidden.
            subView.paihangbang.setVisibility(View.VISIBLE);
            subView.no_paihangbang.setVisibility(View.GONE);

            // When the list is null, the text and click binding is skipped, but the icons below
            // are still set.
            ArrayList<PlazeBean.VoiceItemMore> all = (ArrayList<PlazeBean.VoiceItemMore>) getListData();
            if (all != null) {

                subView.tv_item_name.setText(all.get(position).cname);

                subView.tv_item_time.setText(all.get(position).createTime);

                // Shown as the user name, " · ", then the class name.
                subView.tv_item_userInfo
                        .setText(all.get(position).userName
                                + " · "
                                + all.get(position).className);

                // messageNum and praiseNum are strings, so they are parsed with StringUtils.toLong
                // before DubbingUtil.transform2Wang2 formats them. sharecount is passed to it as
                // it is.
                subView.tv_comment.setText(
                        DubbingUtil.transform2Wang2(StringUtils.toLong(all.get(position).messageNum)));
                subView.tv_zan.setText(
                        DubbingUtil.transform2Wang2(StringUtils.toLong(all.get(position).praiseNum)));
                subView.iv_share.setText(
                        DubbingUtil.transform2Wang2(all.get(position).sharecount));
                // The activity rewrites imgUrl with the "_big.jpg" argument. Glide then loads it
                // with two white colour resources and a top-rounded transform of 4.
                String url = baseActivity.replaceShareUrlStr(all.get(position).imgUrl, "_big.jpg");
                GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), url, subView.iv_videoImg, R.color.white,
                        R.color.white, new GlideTopRoundTransform(context, 4));

                tempData = (ArrayList<PlazeBean.VoiceItemMore>) getListData();
                // A final copy of the row view, so the praise listener can store the exact view to
                // animate later.
                final View tempView = convertView;
                subView.tv_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position and view are stored before the request so setChoosePraise can
                        // find this item and row when it is called.
                        index = position;
                        cuView = tempView;
                        baseActivity.requestPraise(tempData.get(index).id);


                    }
                });
                subView.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is set to position here, so the tempData.get(index) and
                        // tempData.get(position) reads below return the same element.
                        index = position;

                        VoiceItem item = new VoiceItem();
                        item.dubbingUserId = tempData.get(index).dubbingUserId;
                        item.cname = tempData.get(position).cname;
                        item.dubbingInfoId = tempData.get(position).dubbingInfoId;
                        item.actorName = tempData.get(position).actorName;
                        item.shareIcon = tempData.get(position).imgUrl;
                        item.id = tempData.get(position).id;
                        // realName is filled from the item's userName; the log line prints the
                        // item's own realName next to it.
                        item.realName = tempData.get(index).userName;
                        Utils.Loge(getClass(), tempData.get(position).realName + " | " + item.realName);
                        baseActivity.showShareWindows(item);
                    }
                });
                subView.tv_index.setVisibility(View.GONE);
                subView.iv_videoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full item goes under the "data" extra with result code 99, and the
                        // activity finishes. The comment-count tap below does the same.
                        Intent intt = new Intent();
                        intt.putExtra("data", tempData.get(position));
                        baseActivity.setResult(99, intt);
                        baseActivity.finish();
                    }
                });

                subView.tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intt = new Intent();
                        intt.putExtra("data", tempData.get(position));
                        baseActivity.setResult(99, intt);
                        baseActivity.finish();
                    }
                });


            }
            // Comment and share icons are set on every bind, whatever the data says.
            CommonUtil.setTextViewDrawble(subView.tv_comment, baseActivity.getResources().
                    getDrawable(R.drawable.comment_normal), dp22, dp22, 1, dp5);
            CommonUtil.setTextViewDrawble(subView.iv_share, baseActivity.getResources().
                    getDrawable(R.drawable.share_normal), dp22, dp22, 1, dp5);

            // praisestate 1 gives the pressed icon and any other value the normal one. This reads
            // allData, not the list fetched above.
            if (allData.get(position).praisestate == 1) {
                CommonUtil.setTextViewDrawble(subView.tv_zan, baseActivity.getResources().
                        getDrawable(R.drawable.zan_pressed), dp22, dp22, 1, dp5);
            } else {
                CommonUtil.setTextViewDrawble(subView.tv_zan, baseActivity.getResources().
                        getDrawable(R.drawable.zan_normal), dp22, dp22, 1, dp5);
            }
        } catch (Exception e) {
        }
        return convertView;
    }


    /**
     * Holds the views found once per inflated row; it is stored as the row's tag so recycled rows
     * skip findViewById.
     */
    private static class SubView {
        TextView tv_item_name;//名字
        TextView tv_item_time;
        TextView tv_item_userInfo;
        ImageView iv_videoImg;
        TextView tv_comment;
        TextView tv_jia1;
        TextView iv_share;
        TextView tv_zan;
        LinearLayout paihangbang;
        LinearLayout no_paihangbang;

        TextView tv_index;

    }
}
