/*
 * Product picker adapter that highlights one selected row with a green background and greys the
 * rest, showing each product's name, current price and original price. Tapping a row stores its
 * position, hands it to the paying activity's setShopMsg and redraws so the highlight moves.
 * setCurrentIndex changes the selection from outside and redraws, but does not call setShopMsg.
 */
package com.raltadex.accentz2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.PayAcitivityNew;
import com.raltadex.accentz2.model.Product;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;

import java.util.ArrayList;

public class PayAadpter extends BaseAdapter {
	private ArrayList<Product> products;
	/**
	 * Starts at 0, so the first product shows as selected before any tap.
	 */
	private int currentIndex = 0;
	private PayAcitivityNew cxt;
	public PayAadpter(ArrayList<Product> products, PayAcitivityNew context) {
		super();
		this.products = products;
		this.cxt = context;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, though getItem still calls get on it directly.
		return products != null && !products.isEmpty() ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.pay_item, parent, false);
			holder = new ViewHolder();
			holder.pay_item_current_price = (TextView) convertView.findViewById(R.id.pay_item_current_price);
			holder.pay_item_original_cost = (TextView) convertView.findViewById(R.id.pay_item_original_cost);
			holder.pay_item_shopname = (TextView) convertView.findViewById(R.id.pay_item_shopname);
			holder.rootView = (LinearLayout)convertView.findViewById(R.id.rl_item_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (currentIndex == position) {
			holder.rootView.setBackgroundDrawable(cxt.getResources().getDrawable(R.drawable.green_item_pay));
		}else {
			holder.rootView.setBackgroundDrawable(cxt.getResources().getDrawable(R.drawable.gray_item_pay));
		}
		
		// Reattached on every bind so the captured position matches the product now shown in the
		// row.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentIndex = position;
				cxt.setShopMsg(currentIndex);
				notifyDataSetChanged();
			}
		});
		
		Product product = products.get(position);
		holder.pay_item_shopname.setText(product.name);
		holder.pay_item_current_price.setText("现价："+"￥"+product.price);
		// Only the currency-and-price portion of the current price text gets the accent colour and
		// larger size.
		Commutil.setSomeTextColorAndSize(holder.pay_item_current_price, "￥"+product.price, Color.parseColor("#fe6d2e"), cxt.getResources().getDimensionPixelSize(R.dimen.person_miaoshu_shuzi_text_size));
		holder.pay_item_original_cost.setText("原价："+"￥"+product.nontrialPrice);
		return convertView;
	}


}
