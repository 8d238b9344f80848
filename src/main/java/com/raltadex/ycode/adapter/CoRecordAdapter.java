/*
 * Fills list rows for co-dubbing records shown in CoRecordActivity and sends taps on a row back to
 * that activity. getView binds each VoiceItemMore to a cached Holder: it colours the launcher name
 * red, picks a label from state, and wires the share, comment, image and praise clicks. Comment
 * and image taps convert the row with retutnItem and start activities for request code 1000. A
 * praise tap stores index and cuView, then asks the activity to request praise. setChoosePraise
 * reads those fields and tempData, so it only works after a praise tap on a bound row.
 */
package com.raltadex.ycode.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.CoDetailsAcitivty;
import com.raltadex.accentz2.plaza.ShareActivity;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.velranex.CoRecordActivity;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;

import java.util.List;

//我邀配结构适配器
public class CoRecordAdapter extends MyBaseAdapter<PlazeBean.VoiceItemMore> {
    /**
     * Row view of the last praised item, set by the praise click; setChoosePraise reads its Holder
     * from the view's tag.
     */
    View cuView;
    /**
     * Position of the last share or praise tap, exposed through getIndex.
     */
    int index;
    /**
     * Refreshed from getListData on every getView call; the click listeners and setChoosePraise
     * index into it.
     */
    List<PlazeBean.VoiceItemMore> tempData;

    CoRecordActivity baseActivity;

    public CoRecordAdapter(CoRecordActivity cont) {
        super(cont);
        baseActivity = cont;
    }

    public int getIndex() {
        return index;
    }


    /**
     * Stores the new count as a string in the tapped item and fades the "+1" view in from 0.01 to
     * full alpha over 1000 ms. When the fade ends, it hides that view and puts the live2 drawable
     * left of the praise count. notifyDataSetChanged then rebinds the rows so zan shows the new
     * number.
     */
    public void setChoosePraise(int praise) {
        Holder sbView = null;
        tempData.get(index).praiseNum = "" + praise;
        sbView = (Holder) cuView.getTag();
        AlphaAnimation alp = new AlphaAnimation(0.01f, 1.0f);
        alp.setDuration(1000);
        // The anonymous listener needs a final reference to the holder.
        final Holder sbView2 = sbView;
        alp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sbView2.jia1.setVisibility(View.INVISIBLE);
                Drawable able = baseActivity.getResources().getDrawable(R.drawable.live2);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                // minimum size is set first.
                able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
                sbView2.zan.setCompoundDrawables(able, null, null, null);
            }
        });

        sbView.jia1.startAnimation(alp);
        sbView.jia1.setVisibility(View.VISIBLE);

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is swallowed, and the row is returned with whatever was
        // filled before the failure.
        try {
            final Holder hodler;
            // New rows inflate and cache their views in a Holder stored as the tag; recycled rows
            // reuse it instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_record_item, null);
                hodler = new Holder();
                hodler.time = convertView.findViewById(R.id.tv_voice_time);
                hodler.name = convertView.findViewById(R.id.tv_voice_name);
                hodler.share = convertView.findViewById(R.id.iv_share);
                hodler.user = convertView.findViewById(R.id.tv_userInfo);
                hodler.zan = convertView.findViewById(R.id.tv_zan);
                hodler.comment = convertView.findViewById(R.id.tv_comment);
                hodler.jia1 = convertView.findViewById(R.id.tv_jia1);
                hodler.noData = convertView.findViewById(R.id.tv_nodata);
                hodler.ivPlayer = convertView.findViewById(R.id.iv_player);
                hodler.homeworkLabel_imgView=convertView.findViewById(R.id.homeworkLabel_imgView);
                convertView.setTag(hodler);
            } else {
                hodler = (Holder) convertView.getTag();
            }
            tempData = getListData();
            hodler.time.setText(tempData.get(position).createTime);
            hodler.name.setText(tempData.get(position).cname);
            hodler.zan.setText(tempData.get(position).praiseNum);
            hodler.comment.setText(tempData.get(position).messageNum);
            hodler.user.setVisibility(View.VISIBLE);
            String lunchName = tempData.get(position).launchName;
            String theyNmae = tempData.get(position).theyName;
            // The comma is added only when theyName has text, e.g. "Amy" and "Bob" give "Amy,Bob",
            // with only the first 3 characters (Amy) coloured red.
            if (!TextUtils.isEmpty(theyNmae)) {
                theyNmae = "," + theyNmae;
            }
            SpannableStringBuilder ss = new SpannableStringBuilder(lunchName + theyNmae);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            ss.setSpan(redSpan, 0, lunchName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hodler.user.setText(ss);
            hodler.homeworkLabel_imgView.setVisibility(View.VISIBLE);
            // State "2" selects the conoend background; every other value selects coend.
            if(tempData.get(position).state.equals("2")){
                Log.e("未配完啊","这个是第"+position);
                hodler.homeworkLabel_imgView.setBackgroundResource(R.drawable.conoend);
            }else {
                Log.e("已经配完啊","这个是第"+position);
                hodler.homeworkLabel_imgView.setBackgroundResource(R.drawable.coend);
            }
            // Spaces in imgUrl are escaped as %20 before the activity's replaceShareUrlStr applies
            // "_big.jpg", and the result is loaded into ivPlayer.
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(context), baseActivity.replaceShareUrlStr(tempData.get(position).imgUrl.replaceAll(" ", "%20"), "_big.jpg"),
                    hodler.ivPlayer);
            // A noData value of 1 shows the placeholder text; any other value hides it.
            if (tempData.get(position).noData == 1) {
                hodler.noData.setVisibility(View.VISIBLE);
            } else {
                hodler.noData.setVisibility(View.GONE);
            }
            hodler.share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Share records index, then builds the item from tempData at that position.
                    index = position;
                    initshareDialog(false, retutnItem(tempData.get(index)));
                }
            });
            hodler.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the row in the activity's mPosition before starting the comment screen
                    // for request code 1000.
                    baseActivity.mPosition = position;
                    Intent intt = new Intent(baseActivity, UserVoiceActivity.class);
                    List<PlazeBean.VoiceItemMore> item = getListData();
                    intt.putExtra("data", retutnItem(item.get(position)));
                    intt.putExtra("type", 1);
                    baseActivity.startActivityForResult(intt, 1000);
                }
            });
            hodler.ivPlayer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same flow as the comment tap, but it opens the detail screen.
                    baseActivity.mPosition = position;
                    Intent intt = new Intent(baseActivity, CoDetailsAcitivty.class);
                    List<PlazeBean.VoiceItemMore> item =getListData();
                    intt.putExtra("data", retutnItem(item.get(position)));
                    intt.putExtra("type", 1);
                    baseActivity.startActivityForResult(intt, 1000);
                }
            });
            // A final copy of the row view lets the praise listener store it in cuView for
            // setChoosePraise.
            final View tempView = convertView;
            hodler.zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    index = position;
                    cuView = tempView;
                    baseActivity.requestPraise(tempData.get(index).id + "");
                }
            });
        } catch (Exception e) {

        }
        return convertView;
    }

    class Holder {
        TextView time, name, user, zan, comment, jia1, noData;
        ImageView share, ivPlayer,homeworkLabel_imgView;

    }

    /**
     * messageNum and praiseNum are parsed with Integer.parseInt, so non-numeric text throws
     * NumberFormatException. Both id and dubbingInfoId take v.id. realName comes from the stored
     * student name, not from the row. isInvited and isCo are always 1.
     */
    private VoiceItem retutnItem(PlazeBean.VoiceItemMore v) {
        VoiceItem vv = new VoiceItem();
        vv.actorName = v.actorName;
        vv.className = v.className;
        vv.cname = v.cname;
        vv.createTime = v.createTime;
        vv.dubbingInfoId = v.id;
        vv.dubbingUserId = v.dubbingUserId;
        vv.id = v.id;
        vv.imgUrl = v.imgUrl.replaceAll(" ", "%20");
        vv.messageNum = Integer.parseInt(v.messageNum);
        vv.praiseNum = Integer.parseInt(v.praiseNum);
        vv.realName = AccentZSharedPreferences.getStuName(baseActivity);
        vv.score = v.score;
        vv.shareIcon = v.shareIcon;
        vv.urlPath = v.urlPath;
        vv.videoUrl = v.videoUrl;
        vv.isInvited = 1;
        vv.isCo=1;
        return vv;
    }

    /**
     * The dialog closes on back or on an outside touch. The school option opens ShareActivity with
     * the item. The weixin option stores the item in the activity's mItem and calls flv2Mp4 with
     * its id.
     */
    public void initshareDialog(boolean isLoad, final VoiceItem item) {
        final Dialog dialog = new Dialog(baseActivity, R.style.dialog);
        dialog.setContentView(R.layout.layout_popwindow2);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.tv_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Dismissing is wrapped so that a failure there does not stop the navigation
                    // that follows.
                    dialog.dismiss();
                } catch (Exception e) {

                }
                Intent share_intt = new Intent(baseActivity, ShareActivity.class);
                share_intt.putExtra("item", item);
                baseActivity.startActivity(share_intt);
            }
        });
        dialog.findViewById(R.id.tv_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                // mItem is set before flv2Mp4 runs, so the activity holds the item when that call
                // starts.
                baseActivity.mItem = item;
                baseActivity.flv2Mp4(item.id);
            }
        });
        dialog.show();
    }
}
