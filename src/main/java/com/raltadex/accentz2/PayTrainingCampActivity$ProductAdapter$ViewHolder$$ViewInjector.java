/*
 * Binds the nine views of a PayTrainingCampActivity.ProductAdapter.ViewHolder product row for
 * ButterKnife. The ViewHolder constructor calls ButterKnife.inject, which reaches inject here.
 * Each id is looked up in the inflated item_list_product row with findRequiredView and cast to the
 * type of its holder field. reset clears the same fields.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

/** <p>Provides easy integration with {@link ButterKnife}.</p> */
public class PayTrainingCampActivity$ProductAdapter$ViewHolder$$ViewInjector<T extends PayTrainingCampActivity.ProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in field order, and the first id missing from the row stops injection with an
   * error naming that field, so the fields after it are not set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pay_product_name, "field 'tvPayProductName'");
    target.tvPayProductName = finder.castView(view, R.id.tv_pay_product_name, "field 'tvPayProductName'");
    view = finder.findRequiredView(source, R.id.tv_pay_product_type, "field 'tvPayProductType'");
    target.tvPayProductType = finder.castView(view, R.id.tv_pay_product_type, "field 'tvPayProductType'");
    view = finder.findRequiredView(source, R.id.tv_pay_product_type_zhanwei, "field 'tvPayProductTypeZhanwei'");
    target.tvPayProductTypeZhanwei = finder.castView(view, R.id.tv_pay_product_type_zhanwei, "field 'tvPayProductTypeZhanwei'");
    view = finder.findRequiredView(source, R.id.tv_pay_product_price, "field 'tvPayProductPrice'");
    target.tvPayProductPrice = finder.castView(view, R.id.tv_pay_product_price, "field 'tvPayProductPrice'");
    view = finder.findRequiredView(source, R.id.rl_pay_product, "field 'rlPayProduct'");
    target.rlPayProduct = finder.castView(view, R.id.rl_pay_product, "field 'rlPayProduct'");
    view = finder.findRequiredView(source, R.id.tv_pay_product_type1, "field 'tvPayProductType1'");
    target.tvPayProductType1 = finder.castView(view, R.id.tv_pay_product_type1, "field 'tvPayProductType1'");
    view = finder.findRequiredView(source, R.id.tv_pay_product_price1, "field 'tvPayProductPrice1'");
    target.tvPayProductPrice1 = finder.castView(view, R.id.tv_pay_product_price1, "field 'tvPayProductPrice1'");
    view = finder.findRequiredView(source, R.id.rl_pay_product1, "field 'rlPayProduct1'");
    target.rlPayProduct1 = finder.castView(view, R.id.rl_pay_product1, "field 'rlPayProduct1'");
    // lineMiddle is declared as a plain View, so the found view is stored as it is, with no
    // castView step.
    view = finder.findRequiredView(source, R.id.line_middle, "field 'lineMiddle'");
    target.lineMiddle = view;
  }

  /**
   * Nulls every field that inject sets, so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.tvPayProductName = null;
    target.tvPayProductType = null;
    target.tvPayProductTypeZhanwei = null;
    target.tvPayProductPrice = null;
    target.rlPayProduct = null;
    target.tvPayProductType1 = null;
    target.tvPayProductPrice1 = null;
    target.rlPayProduct1 = null;
    target.lineMiddle = null;
  }
}
