/*
 * Holds references to a row's root layout and its shop name, original cost and current price text
 * views.
 */
package com.raltadex.accentz2.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    public LinearLayout rootView;
    public TextView pay_item_shopname;
    public TextView pay_item_original_cost;
    public TextView pay_item_current_price;
}
