/*
 * Binds the four views of the picture-book home layout into a PicBookHomeFragment and clears them
 * again. inject looks up each id in the source through the finder, casts the view to the field's
 * type and assigns it. reset nulls the same fields so the fragment stops holding destroyed views.
 */
package com.raltadex.picturebook.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PicBookHomeFragment$$ViewInjector<T extends PicBookHomeFragment> implements ButterKnife.Injector<T>{
  /**
   * Each lookup is required, so a layout missing any of these ids fails here with the quoted field
   * name in the message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_picbook_home, "field 'lvPicbookHome'");
    target.lvPicbookHome = finder.castView(view, R.id.lv_picbook_home, "field 'lvPicbookHome'");
    view = finder.findRequiredView(source, R.id.iv_reflash, "field 'ivReflash'");
    target.ivReflash = finder.castView(view, R.id.iv_reflash, "field 'ivReflash'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.rl_reflash, "field 'rlReflash'");
    target.rlReflash = finder.castView(view, R.id.rl_reflash, "field 'rlReflash'");
  }

  @Override public void reset(T target) {
    target.lvPicbookHome = null;
    target.ivReflash = null;
    target.tvInfo = null;
    target.rlReflash = null;
  }
}
