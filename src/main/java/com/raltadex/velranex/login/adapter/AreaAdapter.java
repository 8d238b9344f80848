/*
 * Shows a list of City entries as radio-button rows in a RecyclerView and lets a tap pick one of
 * them. A tap clears every entry's checked flag and sets it on the tapped entry. It then rebinds
 * all rows so the buttons follow the flags and hands the entry to the registered listener. The
 * type given at construction only changes how far each name is indented. The adapter keeps the
 * caller's list object itself, so changes the caller makes to that list show after a notify.
 */
package com.raltadex.velranex.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.raltadex.accentz2.data.result.City;
import com.raltadex.kouyu.R;

import java.io.Serializable;
import java.util.List;

/**
 * Note: 区域（省份、城市、区县）选择列表适配器
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder>{
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<City> mDatas;
    private int type;

    private int lasCheckedIndex = -1;

    /**
     * 上一个被选中的区域（省份或城市）
     */
    private City lastCheckedCity;

    /**
     * 点击事件
     */
    public OnItemClickListener itemClickListener;

    /**
     * Stores the list reference as given, so caller and adapter share one list; a null list shows
     * no rows.
     */
    public AreaAdapter(Context mContext, int type, List<City> mDatas) {
        this.mContext = mContext;
        this.type = type;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<City> getDatas() {
        return mDatas;
    }

    /**
     * Swaps in another list object and rebinds every row; returns this so calls can be chained.
     */
    public AreaAdapter setDatas(List<City> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
        return this;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener extends Serializable {
        /**
         * 单击事件处理
         */
        public void onItemClick(City city);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_select_area, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        City city = mDatas.get(position);
        if (city != null) {
            // Type 2 prefixes the name with five spaces and type 3 with thirteen, indenting those
            // levels; any other type shows the bare name.
            switch (type) {
                case 2:
                    holder.areaRdoBtn.setText("     " + city.getName());
                    break;
                case 3:
                    holder.areaRdoBtn.setText("             " + city.getName());
                    break;
                default:
                    holder.areaRdoBtn.setText(city.getName());
                    break;
            }

            // Both branches are needed because a recycled row may still show the check state of
            // the entry it held before.
            if (city.isChecked()) {
                holder.areaRdoBtn.setChecked(true);
            } else {
                holder.areaRdoBtn.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mDatas != null ? mDatas.size() : 0 ;
    }

    /**
     * Null entries are skipped; setChecked is called on every other one.
     */
    private void initCheckedState() {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) != null) {
                    mDatas.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * Its constructor wires a touch filter and a click handler once per row view, and both read
     * the row's current position when they fire.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton areaRdoBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            areaRdoBtn = (RadioButton) itemView.findViewById(R.id.area_rdoBtn);

//                申明滑动触摸事件： 默认为屏蔽所有左右滑动触摸事件
            itemView.setOnTouchListener(new View.OnTouchListener() {
                // Records where a touch starts. On release it consumes the event when the gesture
                // was more than twice as wide as tall and moved over 5 px vertically, and
                // consuming it keeps the row's click from firing. Example: dx 30, dy 10 gives a
                // ratio of 3 with dy above 5, so the tap is dropped. dx 30, dy 3 still clicks.
                // With dy 0 the ratio is infinite, but dy is not above 5, so the click fires.
                float startX = 0, startY = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float endX = event.getX();
                            float endY = event.getY();
                            float disX = Math.abs(endX - startX);
                            float disY = Math.abs(endY - startY);
                            if (disX / disY > 2) {
                                if (disY > 5) //拖动距离，达到屏蔽效果
                                    return true;
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the view's own handling, including the click, go on.
                    return false;
                }
            });

//                申明点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag first so only the tapped entry stays checked, then rebinds
                    // all rows because the previously checked row can be anywhere in the list.
                    initCheckedState();

                    City city = mDatas.get(getLayoutPosition());
                    city.setChecked(true);

                    notifyDataSetChanged();

                    // The listener gets the entry after its flag is set, so it already reads as
                    // checked.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(mDatas.get(getLayoutPosition()));
                    }
                }
            });
        }


    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Can be set at any time, since clicks read this field only when they happen.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
