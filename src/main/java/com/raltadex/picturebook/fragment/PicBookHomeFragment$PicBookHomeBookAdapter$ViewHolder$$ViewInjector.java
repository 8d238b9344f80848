/*
 * Fills the five view fields of one list row's ViewHolder from the inflated row view, and nulls
 * them on reset. Each pair of calls finds an id as a required view, then casts it to the field's
 * declared type: two RoundCornerImageView fields and three TextView fields.
 */
package com.raltadex.picturebook.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;

public class PicBookHomeFragment$PicBookHomeBookAdapter$ViewHolder$$ViewInjector<T extends PicBookHomeFragment.PicBookHomeBookAdapter.ViewHolder> implements ButterKnife.Injector<T>{
  /**
   * The source is the row view passed to the ViewHolder constructor; a missing id stops the row
   * from being built and names the field in the error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_picbook_pic, "field 'ivPicbookPic'");
    target.ivPicbookPic = finder.castView(view, R.id.iv_picbook_pic, "field 'ivPicbookPic'");
    view = finder.findRequiredView(source, R.id.ic_picbook_hasdown, "field 'icPicbookHasdown'");
    target.icPicbookHasdown = finder.castView(view, R.id.ic_picbook_hasdown, "field 'icPicbookHasdown'");
    view = finder.findRequiredView(source, R.id.tv_picbook_bookname, "field 'tvPicbookBookname'");
    target.tvPicbookBookname = finder.castView(view, R.id.tv_picbook_bookname, "field 'tvPicbookBookname'");
    view = finder.findRequiredView(source, R.id.tv_picbook_readnum, "field 'tvPicbookReadnum'");
    target.tvPicbookReadnum = finder.castView(view, R.id.tv_picbook_readnum, "field 'tvPicbookReadnum'");
    view = finder.findRequiredView(source, R.id.tv_picbook_introduction, "field 'tvPicbookIntroduction'");
    target.tvPicbookIntroduction = finder.castView(view, R.id.tv_picbook_introduction, "field 'tvPicbookIntroduction'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void reset(T target) {
    target.ivPicbookPic = null;
    target.icPicbookHasdown = null;
    target.tvPicbookBookname = null;
    target.tvPicbookReadnum = null;
    target.tvPicbookIntroduction = null;
  }
}
