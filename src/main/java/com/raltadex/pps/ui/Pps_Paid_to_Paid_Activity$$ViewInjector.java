/*
 * Binds the views of Pps_Paid_to_Paid_Activity to its fields and wires ten of them to its single
 * onClick(View) handler, using the ButterKnife finder passed in by the library. inject looks up
 * each id in source and casts the view into the matching field of target. For the clickable ids it
 * also attaches a debouncing listener that forwards the clicked view to onClick. reset later nulls
 * every field that inject set. The ids and the click set mirror the @InjectView and @OnClick
 * annotations on the activity, so a change to the layout or to those annotations must be kept in
 * step here.
 */
package com.raltadex.pps.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * The generic bound lets the same injector fill any subclass of the activity, because it only
 * touches fields and the onClick method declared on that class.
 */
public class Pps_Paid_to_Paid_Activity$$ViewInjector<T extends Pps_Paid_to_Paid_Activity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws with the quoted description if an id is absent from source, and
   * castView throws if the view's type differs from the field's. One layout mismatch therefore
   * stops injection part way, with the earlier fields already set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for each lookup: the field is assigned first, then the
    // listener goes on that view, which is why the description names both the field and the method
    // it feeds.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'onClick'");
    target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    // DebouncingOnClickListener drops clicks from every such listener until the current click's
    // frame has been posted, so two fast taps on different choices run onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Views without a listener are only looked up and stored; taps on them reach nothing in this
    // class.
    view = finder.findRequiredView(source, R.id.right_view, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.right_view, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.bt_preview_pic, "field 'btPreviewPic' and method 'onClick'");
    target.btPreviewPic = finder.castView(view, R.id.bt_preview_pic, "field 'btPreviewPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preview_pic, "field 'previewPic'");
    target.previewPic = finder.castView(view, R.id.preview_pic, "field 'previewPic'");
    view = finder.findRequiredView(source, R.id.ll_jieshi, "field 'llJieshi'");
    target.llJieshi = finder.castView(view, R.id.ll_jieshi, "field 'llJieshi'");
    view = finder.findRequiredView(source, R.id.tv_jieshi, "field 'tvJieshi'");
    target.tvJieshi = finder.castView(view, R.id.tv_jieshi, "field 'tvJieshi'");
    // Field names do not follow the ids. The rb_choice_N ids fill the tvChoiceN text fields, while
    // the rl_choice_N ids below fill the rbChoiceN layout fields and carry the click listeners.
    view = finder.findRequiredView(source, R.id.rb_choice_1, "field 'tvChoice1'");
    target.tvChoice1 = finder.castView(view, R.id.rb_choice_1, "field 'tvChoice1'");
    view = finder.findRequiredView(source, R.id.rb_choice_2, "field 'tvChoice2'");
    target.tvChoice2 = finder.castView(view, R.id.rb_choice_2, "field 'tvChoice2'");
    view = finder.findRequiredView(source, R.id.rb_choice_3, "field 'tvChoice3'");
    target.tvChoice3 = finder.castView(view, R.id.rb_choice_3, "field 'tvChoice3'");
    view = finder.findRequiredView(source, R.id.rb_choice_4, "field 'tvChoice4'");
    target.tvChoice4 = finder.castView(view, R.id.rb_choice_4, "field 'tvChoice4'");
    view = finder.findRequiredView(source, R.id.rl_choice_1, "field 'rbChoice1' and method 'onClick'");
    target.rbChoice1 = finder.castView(view, R.id.rl_choice_1, "field 'rbChoice1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choice_2, "field 'rbChoice2' and method 'onClick'");
    target.rbChoice2 = finder.castView(view, R.id.rl_choice_2, "field 'rbChoice2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choice_3, "field 'rbChoice3' and method 'onClick'");
    target.rbChoice3 = finder.castView(view, R.id.rl_choice_3, "field 'rbChoice3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choice_4, "field 'rbChoice4' and method 'onClick'");
    target.rbChoice4 = finder.castView(view, R.id.rl_choice_4, "field 'rbChoice4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_choice_1, "field 'ivChoice1'");
    target.ivChoice1 = finder.castView(view, R.id.iv_choice_1, "field 'ivChoice1'");
    view = finder.findRequiredView(source, R.id.iv_choice_2, "field 'ivChoice2'");
    target.ivChoice2 = finder.castView(view, R.id.iv_choice_2, "field 'ivChoice2'");
    view = finder.findRequiredView(source, R.id.iv_choice_3, "field 'ivChoice3'");
    target.ivChoice3 = finder.castView(view, R.id.iv_choice_3, "field 'ivChoice3'");
    view = finder.findRequiredView(source, R.id.iv_choice_4, "field 'ivChoice4'");
    target.ivChoice4 = finder.castView(view, R.id.iv_choice_4, "field 'ivChoice4'");
    // The say button is wired whether or not it is enabled; while the activity keeps it disabled,
    // the framework delivers no clicks to this listener.
    view = finder.findRequiredView(source, R.id.bt_say_say, "field 'btSaySay' and method 'onClick'");
    target.btSaySay = finder.castView(view, R.id.bt_say_say, "field 'btSaySay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_1, "field 'ivChange1' and method 'onClick'");
    target.ivChange1 = finder.castView(view, R.id.iv_change_1, "field 'ivChange1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_2, "field 'ivChange2' and method 'onClick'");
    target.ivChange2 = finder.castView(view, R.id.iv_change_2, "field 'ivChange2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_3, "field 'ivChange3' and method 'onClick'");
    target.ivChange3 = finder.castView(view, R.id.iv_change_3, "field 'ivChange3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Unlike iv_change_1 to iv_change_3, iv_change_4 gets no listener, matching its absence from
    // the activity's @OnClick id list.
    view = finder.findRequiredView(source, R.id.iv_change_4, "field 'ivChange4'");
    target.ivChange4 = finder.castView(view, R.id.iv_change_4, "field 'ivChange4'");
    view = finder.findRequiredView(source, R.id.tv_paipai, "field 'tvPaipai'");
    target.tvPaipai = finder.castView(view, R.id.tv_paipai, "field 'tvPaipai'");
  }

  /**
   * Nulls all 27 fields that inject set so the activity stops holding the views; the listeners
   * attached in inject stay on the views themselves and are not removed here.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.btPreviewPic = null;
    target.previewPic = null;
    target.llJieshi = null;
    target.tvJieshi = null;
    target.tvChoice1 = null;
    target.tvChoice2 = null;
    target.tvChoice3 = null;
    target.tvChoice4 = null;
    target.rbChoice1 = null;
    target.rbChoice2 = null;
    target.rbChoice3 = null;
    target.rbChoice4 = null;
    target.ivChoice1 = null;
    target.ivChoice2 = null;
    target.ivChoice3 = null;
    target.ivChoice4 = null;
    target.btSaySay = null;
    target.ivChange1 = null;
    target.ivChange2 = null;
    target.ivChange3 = null;
    target.ivChange4 = null;
    target.tvPaipai = null;
  }
}
