/*
 * Shows EKTHomeworkViewBean entries as rows, each with a name and an icon loaded through Glide.
 * The list passed to the constructor becomes allData and is read on every bind. Rows are inflated
 * once and reuse a ButterKnife-bound ViewHolder kept in the view tag.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.ekt.bean.EKTHomeworkViewBean;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class EKTHomeworkViewAdapter extends MyBaseAdapter {
    public EKTHomeworkViewAdapter(Activity cxt, List<EKTHomeworkViewBean> list) {
        super(cxt);
        // The caller's list is stored as allData; getView reads it at each bind.
        allData = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listlayout_ekt_homeworkview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When allData is null or the position is past its end, the row is returned without
        // binding and keeps whatever it showed before.
        if (allData == null || allData.size()<=position){
            return convertView;
        }

        EKTHomeworkViewBean viewBean = (EKTHomeworkViewBean)allData.get(position);
        holder.homeworkNameTextView.setText(viewBean.getName());

        // The Glide manager comes from the context cast to Activity. When it is null the icon is
        // left as is. Otherwise the icon resource id is loaded as a bitmap with no fade, and
        // ekt_ic_gendu_tingxie is shown if loading fails.
        RequestManager glide =GlideUtils.getRequestManager((Activity) context);

        if (glide!=null){
            glide.load(viewBean.getIconResId())
                    .asBitmap()
                    .dontAnimate()
                    .error(R.drawable.ekt_ic_gendu_tingxie)
                    .into(holder.homeworkIconImgView);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.homeworkIcon_imgView)
        ImageView homeworkIconImgView;
        @InjectView(R.id.homeworkName_textView)
        TextView homeworkNameTextView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
