/*
 * Binds dubbing records into list rows showing title, time, comment/like/share counts, a cover
 * image and an optional label, and turns taps on a row into screen launches or a like request. The
 * record-type string given at construction decides which label a row gets and which detail screen
 * the cover opens. A like tap stores the tapped position in index and the row view in cuView, then
 * asks the hosting activity to send the like. setChoosePraise reads those two fields to update
 * that record and animate that row, so it needs a like tap first, because cuView is only set
 * there. retutnItem turns a record into the VoiceItem that travels with share and screen launches.
 */
package com.raltadex.ycode.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.dubbing.ShareUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.PlazeBean.VoiceItemMore;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.CoDetailsAcitivty;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

import java.util.List;

public class OnlineDubbingRecordAdapter extends MyBaseAdapter<PlazeBean.VoiceItemMore> {
    private BaseActivity context;
    /**
     * Position of the row last tapped for share or like; getIndex returns it and setChoosePraise
     * writes into the record at this position.
     */
    int index;
    /**
     * Row view captured on the last like tap; setChoosePraise reads its Holder tag to animate that
     * row.
     */
    View cuView;
    private String localRecordType;
    /**
     * Pixel sizes are read once here; dp22 is passed as both icon dimensions and dp5 as the last
     * argument to every setTextViewDrawble call.
     */
    private final int dp5;
    private final int dp22;

    public OnlineDubbingRecordAdapter(BaseActivity cont, String recordType) {
        super(cont);
        this.context = cont;
        this.localRecordType = recordType;
        this.dp5 = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        this.dp22 = context.getResources().getDimensionPixelOffset(R.dimen.dp_22);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Writes the new count as a string and praisestate 1 into the record at index, so later
     * rebinds show the pressed icon. It then fades the jia1 label from almost transparent to
     * opaque over 1000 ms on the captured row.
     */
    public void setChoosePraise(int praise) {
        getListData().get(index).praiseNum = praise + "";
        getListData().get(index).praisestate = 1;
        final Holder sbView = (Holder) cuView.getTag();

        AlphaAnimation anim = new AlphaAnimation(0.01f, 1.0f);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // When the fade ends the label is hidden again and the row's like icon is switched
                // to the pressed drawable.
                sbView.jia1.setVisibility(View.INVISIBLE);
                CommonUtil.setTextViewDrawble(sbView.zan,
                        context.getResources().getDrawable(R.drawable.zan_pressed), dp22,
                        dp22, 1, dp5);
            }
        });
        sbView.jia1.startAnimation(anim);
        sbView.jia1.setVisibility(View.VISIBLE);
        // Rebinds the visible rows from the updated data so the new like count is shown.
        notifyDataSetChanged();
    }

    @Override
    public VoiceItemMore getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is only printed and the view is still returned, possibly
        // half filled, or null if inflation itself failed.
        try {
            final Holder hodler;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a Holder kept as the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_record_item, null);
                hodler = new Holder();

                hodler.time = (TextView) convertView.findViewById(R.id.tv_voice_time);
                hodler.name = (TextView) convertView.findViewById(R.id.tv_voice_name);
                hodler.share = (TextView) convertView.findViewById(R.id.iv_share);
                hodler.user = (TextView) convertView.findViewById(R.id.tv_userInfo);
                hodler.zan = (TextView) convertView.findViewById(R.id.tv_zan);
                hodler.comment = (TextView) convertView.findViewById(R.id.tv_comment);
                hodler.jia1 = (TextView) convertView.findViewById(R.id.tv_jia1);
                hodler.noData = (TextView) convertView.findViewById(R.id.tv_nodata);
                hodler.ivPlayer = (ImageView) convertView.findViewById(R.id.iv_player);
                hodler.homeworkLabel_imgView = (ImageView) convertView.findViewById(R.id.homeworkLabel_imgView);
                convertView.setTag(hodler);
            } else {
                hodler = (Holder) convertView.getTag();
            }

            // 设置数据
            final VoiceItemMore dubbingRecord = getItem(position);
            hodler.name.setText(dubbingRecord.cname);
            hodler.time.setText(dubbingRecord.createTime);
            //列表中显示点评条数
            hodler.comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(dubbingRecord.messageNum)));
            //列表中显示点赞条数
            hodler.zan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(dubbingRecord.praiseNum)));
            // The share count is passed to transform2Wang2 directly, while the comment and like
            // counts are first parsed from strings with StringUtils.toLong.
            hodler.share.setText(DubbingUtil.transform2Wang2(dubbingRecord.sharecount));
            CommonUtil.setTextViewDrawble(hodler.comment,
                    context.getResources().getDrawable(R.drawable.comment_normal), dp22,
                    dp22, 1, dp5);
            CommonUtil.setTextViewDrawble(hodler.share,
                    context.getResources().getDrawable(R.drawable.share_normal), dp22,
                    dp22, 1, dp5);
            // Both branches set an icon, so a recycled row never keeps the like state of the
            // record it showed before; only praisestate 1 gives the pressed icon.
            if (dubbingRecord.praisestate == 1) {
                CommonUtil.setTextViewDrawble(hodler.zan,
                        context.getResources().getDrawable(R.drawable.zan_pressed), dp22,
                        dp22, 1, dp5);
            } else {
                CommonUtil.setTextViewDrawble(hodler.zan,
                        context.getResources().getDrawable(R.drawable.zan_normal), dp22,
                        dp22, 1, dp5);
            }
            // 配音封面图
            String imageUrlString;
            // Spaces in the image URL are encoded as %20 before StringUtils.replaceShareUrlStr is
            // applied with "_big.jpg".
            imageUrlString = StringUtils.replaceShareUrlStr(dubbingRecord.imgUrl.replaceAll(" ", "%20"), "_big.jpg");
            GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), imageUrlString, hodler.ivPlayer, R.color.white,
                    R.color.white, new GlideTopRoundTransform(context, 4));
            // Only noData equal to 1 shows the no-data label; every other value hides it.
            if (dubbingRecord.noData == 1) {
                hodler.noData.setVisibility(View.VISIBLE);
            } else {
                hodler.noData.setVisibility(View.GONE);
            }

            // Actor names are launchName, followed by "," and theyName when theyName is non-empty,
            // so "A" and "B" become "A,B". The user line is hidden when the resulting span is
            // empty.
            String dubbingActorNames = dubbingRecord.launchName;
            if (!TextUtils.isEmpty(dubbingRecord.theyName)) {
                dubbingActorNames = dubbingActorNames + "," + dubbingRecord.theyName;
            }
            SpannableStringBuilder dubbingActorNamesSpanString = StringUtils.getDubbingActorsSpannableString(dubbingActorNames);
            if (dubbingActorNamesSpanString.length() > 0) {
                hodler.user.setVisibility(View.VISIBLE);
                hodler.user.setText(dubbingActorNamesSpanString);
            } else {
                hodler.user.setVisibility(View.GONE);
            }

            // In "MyDubbingRecord" mode, recordType 1 shows the homework label, 2 or 3 the match
            // label, and any other value hides it. In "cooperationDubbingRecord" mode the label is
            // always shown, with state "2" choosing conoend and any other state coend.
            if(localRecordType.equals("MyDubbingRecord")) {
                switch (dubbingRecord.recordType) {
                    case 1:
                        hodler.homeworkLabel_imgView.setVisibility(View.VISIBLE);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.homework,
                                hodler.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context, 4));
                        break;
                    case 2:
                    case 3:
                        hodler.homeworkLabel_imgView.setVisibility(View.VISIBLE);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.dubbing_record_lable_match,
                                hodler.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context, 4));
                        break;
                    default:
                        hodler.homeworkLabel_imgView.setVisibility(View.GONE);
                        break;
                }
            } else if(localRecordType.equals("cooperationDubbingRecord")){
                //属于协作配音录音记录显示的配置操作
                if (dubbingRecord.state.equals("2")){
                    GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.conoend,
                            hodler.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context, 4));

                }else{
                    GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.coend,
                            hodler.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context, 4));
                }
                hodler.homeworkLabel_imgView.setVisibility(View.VISIBLE);
            }

            // 分享
            hodler.share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The share tap also stores the position in index before opening the share
                    // window with the converted record.
                    index = position;
                    ShareUtil.showShareWindows(context, retutnItem(dubbingRecord));
                }
            });

            // 评论
            hodler.comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intt = new Intent(context, UserVoiceActivity.class);
                    // The comment tap looks the record up again by position in the current list
                    // data, then opens UserVoiceActivity with type 1 and request code 1000.
                    List<VoiceItemMore> item = getListData();
                    intt.putExtra("data", retutnItem(item.get(position)));
                    intt.putExtra("type", 1);
                    context.startActivityForResult(intt, 1000);
                }
            });

            // 点击图片进入详情页面
            hodler.ivPlayer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intt;
                    // A cover tap opens UserVoiceActivity in "MyDubbingRecord" mode and
                    // CoDetailsAcitivty for any other type, with the same extras and request code.
                    if (localRecordType.equals("MyDubbingRecord")) {
                        intt = new Intent(context, UserVoiceActivity.class);
                    } else {
                        //点击图片进入协作配音详情页面
                        intt = new Intent(context, CoDetailsAcitivty.class);
                    }


                    intt.putExtra("data", retutnItem(dubbingRecord));
                    intt.putExtra("type", 1);
                    context.startActivityForResult(intt, 1000);
                }
            });

            // The row view is copied into a final local so the like listener can capture it as
            // cuView.
            final View tempView = convertView;
            // 点赞
            hodler.zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    index = position;
                    cuView = tempView;// 获取到当前展示的条目的View
                    // Only the record id goes to the activity; setChoosePraise later relies on the
                    // index and cuView set just above.
                    context.requestPraise(dubbingRecord.id);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Copies a record into a VoiceItem: id fills both id and dubbingInfoId, spaces in imgUrl
     * become %20, string counts are parsed with StringUtils.toInt, and isInvited and isCo are
     * always 1. realName starts as userName and is replaced when launchName is non-empty, for
     * example launchName "A" with an empty theyName gives "A".
     */
    private VoiceItem retutnItem(VoiceItemMore v) {
        VoiceItem vv = new VoiceItem();
        vv.actorName = v.actorName;
        vv.className = v.className;
        vv.cname = v.cname;
        vv.createTime = v.createTime;
        vv.dubbingInfoId = v.id;
        vv.dubbingUserId = v.dubbingUserId;
        vv.id = v.id;
        vv.imgUrl = v.imgUrl.replaceAll(" ", "%20");
        vv.messageNum = StringUtils.toInt(v.messageNum);
        vv.praiseNum = StringUtils.toInt(v.praiseNum);
        vv.realName = v.userName;
        vv.score = v.score;
        vv.shareIcon = v.shareIcon;
        vv.urlPath = v.urlPath;
        vv.videoUrl = v.videoUrl;
        vv.isInvited = 1;
        vv.isCo = 1;
        if (!TextUtils.isEmpty(v.launchName)){
            StringBuilder stringBuilder = new StringBuilder(v.launchName);
            if (!TextUtils.isEmpty(v.theyName)) {
                stringBuilder.append("," + v.theyName);
            }
            vv.realName=stringBuilder.toString();
        }
        return vv;
    }

    /**
     * View references cached per row; jia1 is the label that setChoosePraise animates.
     */
    class Holder {
        TextView name, share, user, zan, comment, time, noData, jia1;
        ImageView ivPlayer;
        ImageView homeworkLabel_imgView;
    }
}
