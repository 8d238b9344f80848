/*
 * Shows lesson names as single text rows. A lesson flagged isEx == 1 gets a "not purchased" prefix
 * while payState is 0. Call setPayState before the list draws, or refresh afterwards, because the
 * flag is only read in getView.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.ShuttleLessonBean;
import com.raltadex.kouyu.R;

public class ShuttleLessonAdapter extends MyBaseAdapter<ShuttleLessonBean.DefinedLessonItemBean> {

    /**
     * Defaults to 0. Only the exact value 0 adds the unpurchased prefix; any other value shows
     * plain names.
     */
    private int payState;

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public ShuttleLessonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final SubView subView;
            if (convertView == null) {
                subView = new SubView();
                convertView = inflater.inflate(R.layout.text_sing_item,
                        parent, false);
                subView.tv_item = (TextView) convertView
                        .findViewById(R.id.tv_text);
                convertView.setTag(subView);
            } else
                subView = (SubView) convertView.getTag();
            final ShuttleLessonBean.DefinedLessonItemBean temp = getListData().get(position);
            if (temp != null) {
                // For example, isEx 1 with payState 0 gives "【未购买】" plus cname. isEx 1 with
                // payState 1 gives cname alone.
                if (temp.isEx == 1 && payState == 0) {
                    subView.tv_item.setText("【未购买】" + temp.cname);
                } else {
                    subView.tv_item.setText(temp.cname);
                }
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    static class SubView {
        TextView tv_item;
    }
}
