/*
 * Feeds a ViewPager an endless loop of pages built from one record list. The count is
 * Integer.MAX_VALUE and each position is wrapped onto the list by modulo, so the records repeat.
 * instantiateItem inflates a fresh view per page, fills in avatar, name and time, class, like and
 * comment counts, like icon and picture, and wires a click that opens the detail screen with that
 * item. destroyItem removes the view again. The page view itself is the key object, compared by
 * identity in isViewFromObject.
 */
package com.raltadex.pps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.model.PaitSaiditem;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.pps.ui.PPSInfoActivity;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.pps.util.PPSImageUtil;

import net.sourceforge.simcpux.MyLog;

public class HotPaitSaidAdatpter extends PagerAdapter {

    /**
     * Created from the activity in the constructor and used to inflate every page.
     */
    LayoutInflater inflater;

    public HotPaitSaidAdatpter(Activity act, PaitSaiditem patSaids) {
        super();
        this.act = act;
        this.patSaids = patSaids;

        inflater = LayoutInflater.from(act);
    }

    private Activity act;

    private PaitSaiditem patSaids;


    @Override
    public int getCount() {

        // Positions effectively never run out, giving endless paging. An empty recordList makes
        // the modulo in instantiateItem throw ArithmeticException.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the view that instantiateItem returned.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every page; views of destroyed pages are not reused.
        View view = inflater.inflate(R.layout.pait_said_hot_adaper, null, false);


        //各自得头像
        CircleImageView imv_slidingMenuFragment_myPhoto = (CircleImageView) view.findViewById(R.id.imv_slidingMenuFragment_myPhoto);
        ImageView head_vip = (ImageView) view.findViewById(R.id.head_vip);
        TextView nameanddate = (TextView) view.findViewById(R.id.nameanddate);
        TextView classname = (TextView) view.findViewById(R.id.classname);
        TextView zan_size = (TextView) view.findViewById(R.id.zan_size);
        TextView comments_size = (TextView) view.findViewById(R.id.comments_size);
        ImageView hot_pic = (ImageView) view.findViewById(R.id.hot_pic);
        TextView hot_pic_chinese_name = (TextView) view.findViewById(R.id.hot_pic_chinese_name);
        TextView hot_pic_english_name = (TextView) view.findViewById(R.id.hot_pic_english_name);


        // Wraps the position onto the list: with 3 records, position 7 gives index 1. The negative
        // correction only matters if a negative position arrives.
        int index = position % patSaids.recordList.size();
        if (index < 0) index += patSaids.recordList.size();
        final Ppsitem ppsitem = patSaids.recordList.get(index);

        // The avatar URL is built from the stored domain and the user id.
        String headurl="http://head.avatars.example/"+ AccentZSharedPreferences.getDomain(act)+"/"+ppsitem.userId+".jpg";
        GlideUtils.loadImageImageScepleWhitoutEorrNocach(GlideUtils.getRequestManager(act), headurl, imv_slidingMenuFragment_myPhoto, 2);

        nameanddate.setText(ppsitem.userName + "  " + ppsitem.createTime);
        // Writes "--" into the shared item itself, so the placeholder stays for later pages and
        // for the item sent to the detail screen.
        if (TextUtils.isEmpty(ppsitem.className)) {
            ppsitem.className = "--";
        }
        classname.setText(ppsitem.className);
        zan_size.setText(ppsitem.pointNumber);
        comments_size.setText(ppsitem.commentNumber);


            // Any non-empty thumbUpState other than "0" counts as liked and gets the filled icon;
            // null, empty or "0" gets the plain icon.
            if (!TextUtils.isEmpty(ppsitem.thumbUpState) && !"0".equals(ppsitem.thumbUpState)) {


                Drawable able = act.getResources().getDrawable(R.drawable.paitsadallzan);
                // 这一步必须要做,否则不会显示.
                able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
                zan_size.setCompoundDrawables(able, null, null, null); //设置左图标

            } else {

                Drawable able = act.getResources().getDrawable(R.drawable.paitsaidzan);
                // 这一步必须要做,否则不会显示.
                able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
                zan_size.setCompoundDrawables(able, null, null, null); //设置左图标

            }


        // Passes the shorter screen side to squareImageView, for example 1080 on a 1080 by 1920
        // screen.
        int[] wh = Commutil.getScreenSize(act);
        PPSImageUtil.squareImageView(hot_pic, Math.min(wh[0], wh[1]));
        // The query string asks the image server to resize to 960 by 576 in fill mode.
        GlideUtils.loadImage(GlideUtils.getRequestManager(act), ppsitem.picUrl + "?x-oss-process=image/resize,m_fill,w_960,h_576", hot_pic, R.drawable.iv_default, R.drawable.iv_default);

        hot_pic_chinese_name.setText(ppsitem.title);
        hot_pic_english_name.setText(ppsitem.describe);


        // The VIP badge is hidden on every page.
        head_vip.setVisibility(View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyLog.e("WXT", "类名===HotPaitSaidAdatpter===方法名===onClick: " + ppsitem.pointNumber);

                // The item travels to PPSInfoActivity as a Parcelable under the key "ppsitem".
                Intent intent = new Intent(act, PPSInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ppsitem", ppsitem);
                intent.putExtras(bundle);
                act.startActivity(intent);

            }
        });
        // A view can have only one parent, so it is detached from any earlier parent before being
        // added.
        ViewParent vp = view.getParent();
        if (vp != null) {

            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
