/*
 * Renders a ranked list of MatchListBean.ListBean entries taken from MyBaseAdapter's list data,
 * using the base class's inflater. Each row shows a 1-based rank, the real name with its group
 * number and a "组" suffix, and the class name as the body text. The first three ranks get their
 * own badge colours and every later rank gets grey. Rows alternate between light grey and white
 * backgrounds. A "no data" footer appears under the last row when the item count is not a multiple
 * of 20.
 */
package com.raltadex.accentz2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.MatchListBean;
import com.raltadex.kouyu.R;

public class CrunchiesAdapter extends MyBaseAdapter<MatchListBean.ListBean> {

    boolean isShuttle;

    public CrunchiesAdapter(Context cont) {
        super(cont);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubHolder subView;
        if (convertView == null) {
            subView = new SubHolder();
            convertView = inflater.inflate(R.layout.layout_crunchies, parent,
                    false);

            subView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            subView.tv_msgBody = (TextView) convertView.findViewById(R.id.tv_msgBody);
            subView.rl_left = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            subView.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            subView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            subView.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
            subView.crunchies_nodata = (TextView) convertView.findViewById(R.id.crunchies_nodata);
            convertView.setTag(subView);
        } else {
            subView = (SubHolder) convertView.getTag();
        }
        // A null entry skips the text and badge colour updates, so a recycled view keeps the
        // previous row's texts there; striping and the footer are still set.
        MatchListBean.ListBean bean = getListData().get(position);
        if (bean != null) {
            // Rank is position plus one, so position 0 shows "1".
            subView.tv_num.setText((position + 1) + "");
            subView.tv_name.setText(bean.realName + "  " + bean.groupNo + "组");
            subView.tv_level.setVisibility(View.GONE);
            subView.tv_msgBody.setText(bean.className);
            // Positions 0, 1 and 2 each get their own badge colour, and position 3 onward all
            // share #cccccc.
            if (position == 0) {
                subView.rl_left.setBackgroundColor(Color.parseColor("#63ddfa"));
            } else if (position == 1) {
                subView.rl_left.setBackgroundColor(Color.parseColor("#cd81fa"));
            } else if (position == 2) {
                subView.rl_left.setBackgroundColor(Color.parseColor("#fbd255"));
            } else {
                subView.rl_left.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
        // Even positions (0, 2, 4…) get #f8f8f8 and odd ones white; both branches set a colour so
        // a recycled view never keeps the old stripe.
        if (position % 2 == 0) {
            subView.ll_view.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            subView.ll_view.setBackgroundColor(Color.WHITE);
        }
        // A count that is not a multiple of the page size means the last page was reached
        if (getCount() % 20 != 0 && position == getCount() - 1) {
            // With 45 items, 45 % 20 = 5, so only position 44 shows the footer; with 40 items no
            // row shows it.
            subView.crunchies_nodata.setVisibility(View.VISIBLE);
        } else {
            subView.crunchies_nodata.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The holder is stored in the row's tag at inflation, so a recycled row reuses these
     * references without calling findViewById again.
     */
    static class SubHolder {
        LinearLayout ll_view;
        RelativeLayout rl_left;
        TextView tv_num;
        TextView tv_level;
        TextView tv_name;
        TextView tv_msgBody;
        TextView crunchies_nodata;
    }
}
