/*
 * Binds audition match entries (AuditionsListBean.DmsItemBean) to rows of layout_addition_item,
 * using the inflater and list data from MyBaseAdapter. Each row's views are found once through the
 * ButterKnife-injected SubView stored in the view tag. Binding shows a header on the first row and
 * a bottom margin on the last. It then picks a type icon and type name from the item's numeric
 * type, and posts the item to the default EventBus when the row is tapped.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.bean.AuditionsListBean;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.kouyu.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AuditionListAdapter extends MyBaseAdapter<AuditionsListBean.DmsItemBean> {

    public AuditionListAdapter(Context cont) {
        super(cont);
        // allData is inherited from MyBaseAdapter and set here to a new empty list.
        allData = new ArrayList<>();
    }

    /**
     * Static holder whose fields are filled by ButterKnife.inject in the constructor, which needs
     * every listed id to exist in the row layout.
     */
    static class SubView {
        @InjectView(R.id.tv_itemName)
        TextView tv_itemName;
        @InjectView(R.id.tv_itemType)
        TextView tv_itemType;
        @InjectView(R.id.tv_itemDate)
        TextView tv_itemDate;
        @InjectView(R.id.type_iv)
        ImageView type_iv;

        @InjectView(R.id.text_top)
        TextView top_text;
        @InjectView(R.id.background_top)
        ImageView top_background;
        @InjectView(R.id.reward_top)
        ImageView top_reward;

        @InjectView(R.id.item_click)
        RelativeLayout item_view;
        @InjectView(R.id.bottom_margin)
        TextView bottom_margin;

        SubView(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubView view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_addition_item, parent, false);
            view = new SubView(convertView);
            convertView.setTag(view);
        } else {
            view = (SubView) convertView.getTag();
        }
        final AuditionsListBean.DmsItemBean itemBean = getListData().get(position);

        // Both branches set visibility because rows are recycled; a reused first row would
        // otherwise keep its header. A one-item list shows the header and the bottom margin on the
        // same row.
        if (position == 0) {
            view.top_background.setVisibility(View.VISIBLE);
            view.top_reward.setVisibility(View.VISIBLE);
            view.top_text.setVisibility(View.VISIBLE);
        } else {
            view.top_background.setVisibility(View.GONE);
            view.top_reward.setVisibility(View.GONE);
            view.top_text.setVisibility(View.GONE);
        }

        if (position == getListData().size() - 1) {
            view.bottom_margin.setVisibility(View.VISIBLE);
        } else {
            view.bottom_margin.setVisibility(View.GONE);
        }

        // Types map to four icon groups; for example type 9 gets the test icon and type 16 the dub
        // icon.
        switch (itemBean.type) {
            case 1:
            case 2:
            case 13:
            case 14:
                view.type_iv.setImageResource(R.drawable.addition_item_red);
                break;
            case 3:
            case 4:
            case 9:
                view.type_iv.setImageResource(R.drawable.addition_item_test);
                break;
            case 6:
            case 7:
            case 8:
                view.type_iv.setImageResource(R.drawable.addition_item_match);
                break;
            case 15:
            case 16:
                view.type_iv.setImageResource(R.drawable.addition_item_dub);
                break;
            default:
                break;
        }
        view.tv_itemName.setText(itemBean.matchName);
        // The type label comes from DubbingUtil using the same numeric type that chose the icon
        // above.
        view.tv_itemType.setText(DubbingUtil.getDubbingMatchTypeName(itemBean.type));
        // Start and end times are shown as given, joined by a dash.
        view.tv_itemDate.setText(itemBean.startTime + "—" + itemBean.endTime);

        view.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers on the default EventBus receive the clicked DmsItemBean itself.
                EventBus.getDefault().post(itemBean);
            }
        });

        return convertView;
    }
}
