/*
 * Binds the views of FeedBackPaitSaitActivity: inject looks up each view by id in the given
 * source, casts it to the type of the matching field and stores it on the target, and for seven of
 * the ids also installs a click listener that forwards to target.onClick. reset clears the same
 * eighteen fields so the target stops holding the views. Each lookup string names the field and
 * method it serves and appears only in the error raised when a view is missing.
 */
package com.raltadex.pps.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;
import com.raltadex.ycode.widget.RecordProgress;

public class FeedBackPaitSaitActivity$$ViewInjector<T extends FeedBackPaitSaitActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Runs the lookups in a fixed sequence reusing one local view variable, so each listener must
     * be attached right after its own lookup and before the next lookup overwrites view. Any id
     * absent from the inflated layout makes findRequiredView throw, so the layout must contain all
     * eighteen ids before this is called.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'onClick'");
        target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
        // DebouncingOnClickListener drops repeat clicks that come before the main thread has
        // handled the first one, then calls doClick, which hands the view to the activity's single
        // onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.right_view, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.right_view, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
        target.tvTitleText = finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
        view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
        target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.feedback_pic, "field 'feedbackPic'");
        target.feedbackPic = finder.castView(view, R.id.feedback_pic, "field 'feedbackPic'");
        view = finder.findRequiredView(source, R.id.tv_pps_info_ch, "field 'tvPpsInfoCh'");
        target.tvPpsInfoCh = finder.castView(view, R.id.tv_pps_info_ch, "field 'tvPpsInfoCh'");
        view = finder.findRequiredView(source, R.id.tv_pps_info_en, "field 'tvPpsInfoEn'");
        target.tvPpsInfoEn = finder.castView(view, R.id.tv_pps_info_en, "field 'tvPpsInfoEn'");
        // The play button both fills btnPlayRecord and sends its clicks to onClick, which starts
        // playback of the saved recording.
        view = finder.findRequiredView(source, R.id.btn_play_record, "field 'btnPlayRecord' and method 'onClick'");
        target.btnPlayRecord = finder.castView(view, R.id.btn_play_record, "field 'btnPlayRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mPro_player, "field 'mProPlayer'");
        target.mProPlayer = finder.castView(view, R.id.mPro_player, "field 'mProPlayer'");
        view = finder.findRequiredView(source, R.id.ll_pps_info_play, "field 'llPpsInfoPlay'");
        target.llPpsInfoPlay = finder.castView(view, R.id.ll_pps_info_play, "field 'llPpsInfoPlay'");
        // viewShadow is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
        target.viewShadow = view;
        // The four share rows all route to the same onClick, which tells them apart by id to pick
        // a share type.
        view = finder.findRequiredView(source, R.id.ll_share_qq, "field 'llShareQq' and method 'onClick'");
        target.llShareQq = finder.castView(view, R.id.ll_share_qq, "field 'llShareQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share_qqzone, "field 'llShareQqzone' and method 'onClick'");
        target.llShareQqzone = finder.castView(view, R.id.ll_share_qqzone, "field 'llShareQqzone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share_weixin, "field 'llShareWeixin' and method 'onClick'");
        target.llShareWeixin = finder.castView(view, R.id.ll_share_weixin, "field 'llShareWeixin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share_weixinquan, "field 'llShareWeixinquan' and method 'onClick'");
        target.llShareWeixinquan = finder.castView(view, R.id.ll_share_weixinquan, "field 'llShareWeixinquan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shouye, "field 'tvShouye' and method 'onClick'");
        target.tvShouye = finder.castView(view, R.id.tv_shouye, "field 'tvShouye'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvSharePps is bound only as a field; it gets no listener here.
        view = finder.findRequiredView(source, R.id.tv_share_pps, "field 'tvSharePps'");
        target.tvSharePps = finder.castView(view, R.id.tv_share_pps, "field 'tvSharePps'");
    }

    /**
     * Sets every field that inject filled back to null; the click listeners set on the views are
     * not removed here, so they still refer to the target for as long as the views live.
     */
    @Override
    public void reset(T target) {
        target.homeSm = null;
        target.tvRight = null;
        target.tvTitleText = null;
        target.titleLine = null;
        target.top = null;
        target.feedbackPic = null;
        target.tvPpsInfoCh = null;
        target.tvPpsInfoEn = null;
        target.btnPlayRecord = null;
        target.mProPlayer = null;
        target.llPpsInfoPlay = null;
        target.viewShadow = null;
        target.llShareQq = null;
        target.llShareQqzone = null;
        target.llShareWeixin = null;
        target.llShareWeixinquan = null;
        target.tvShouye = null;
        target.tvSharePps = null;
    }
}
