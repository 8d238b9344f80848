/*
 * Binds the seven views of one picture book list row to the fields of the adapter's ViewHolder,
 * and clears them again. inject finds each id inside the row view given as source and casts it to
 * the field's type. reset nulls the same seven fields. Each id must exist in the row layout,
 * because each lookup is a required one.
 */
package com.raltadex.picturebook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;

/**
 * Typed on the nested ViewHolder, whose constructor triggers this injection for each newly
 * inflated row.
 */
public class PicBookHomeActivity$PicBookHomeBookAdapter$ViewHolder$$ViewInjector<T extends PicBookHomeActivity.PicBookHomeBookAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Lookups search the row view only, so the ids need to be unique within one item layout, not
   * across the whole screen.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivPicbookPic is cast to RoundCornerImageView, so the row layout has to use that class for
    // iv_picbook_pic.
    view = finder.findRequiredView(source, R.id.iv_picbook_pic, "field 'ivPicbookPic'");
    target.ivPicbookPic = finder.castView(view, R.id.iv_picbook_pic, "field 'ivPicbookPic'");
    view = finder.findRequiredView(source, R.id.picbook_label_linLayout, "field 'labelLinLayout'");
    target.labelLinLayout = finder.castView(view, R.id.picbook_label_linLayout, "field 'labelLinLayout'");
    view = finder.findRequiredView(source, R.id.label_imageView, "field 'labelImageView'");
    target.labelImageView = finder.castView(view, R.id.label_imageView, "field 'labelImageView'");
    // The id and field spell lable as written; both must stay matched to the layout.
    view = finder.findRequiredView(source, R.id.lable_textView, "field 'lableTextView'");
    target.lableTextView = finder.castView(view, R.id.lable_textView, "field 'lableTextView'");
    view = finder.findRequiredView(source, R.id.tv_picbook_bookname, "field 'tvPicbookBookname'");
    target.tvPicbookBookname = finder.castView(view, R.id.tv_picbook_bookname, "field 'tvPicbookBookname'");
    view = finder.findRequiredView(source, R.id.tv_picbook_readnum, "field 'tvPicbookReadnum'");
    target.tvPicbookReadnum = finder.castView(view, R.id.tv_picbook_readnum, "field 'tvPicbookReadnum'");
    view = finder.findRequiredView(source, R.id.tv_picbook_introduction, "field 'tvPicbookIntroduction'");
    target.tvPicbookIntroduction = finder.castView(view, R.id.tv_picbook_introduction, "field 'tvPicbookIntroduction'");
  }

  /**
   * Sets all seven holder fields to null so the holder drops its row views.
   */
  @Override public void reset(T target) {
    target.ivPicbookPic = null;
    target.labelLinLayout = null;
    target.labelImageView = null;
    target.lableTextView = null;
    target.tvPicbookBookname = null;
    target.tvPicbookReadnum = null;
    target.tvPicbookIntroduction = null;
  }
}
