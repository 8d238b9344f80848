/*
 * Binds the four coupon row views of PayTrainingCampActivity.CouponAdapter.ViewHolder for
 * ButterKnife: inject looks up each id in the source and casts it onto the holder field, and reset
 * sets the same fields back to null.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

/** <p>Provides easy integration with {@link ButterKnife}.</p> */
public class PayTrainingCampActivity$CouponAdapter$ViewHolder$$ViewInjector<T extends PayTrainingCampActivity.CouponAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the quoted field if the id is absent from the row,
   * so item_list_coupon must contain all four ids; castView converts each view to its field's
   * declared type, for example ImageView for cbCoupon.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    target.tvCouponPrice = finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    view = finder.findRequiredView(source, R.id.tv_coupon_name, "field 'tvCouponName'");
    target.tvCouponName = finder.castView(view, R.id.tv_coupon_name, "field 'tvCouponName'");
    view = finder.findRequiredView(source, R.id.tv_coupon_time, "field 'tvCouponTime'");
    target.tvCouponTime = finder.castView(view, R.id.tv_coupon_time, "field 'tvCouponTime'");
    view = finder.findRequiredView(source, R.id.cb_coupon, "field 'cbCoupon'");
    target.cbCoupon = finder.castView(view, R.id.cb_coupon, "field 'cbCoupon'");
  }

  @Override public void reset(T target) {
    target.tvCouponPrice = null;
    target.tvCouponName = null;
    target.tvCouponTime = null;
    target.cbCoupon = null;
  }
}
