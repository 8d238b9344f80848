/*
 * Shows a list of FileItemBean entries through MyBaseAdapter, each as a path line with a selected
 * or unselected icon that follows the item's isChoose flag.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.model.FileItemBean;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;

public class ChooseFileAdapter extends MyBaseAdapter<FileItemBean> {
    public ChooseFileAdapter(Context cont) {
        super(cont);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.layout_imgtext, parent, false);
            // The holder, bound by ButterKnife.inject, is stored as the tag so recycled rows skip
            // the view lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        FileItemBean item = getListData().get(position);
        // The path passes through StringUtils.replaceStr before display, and the text is set to
        // black on every bind.
        holder.tv_body.setText(StringUtils.replaceStr(item.path));
        holder.tv_body.setTextColor(Color.BLACK);
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if(item.isChoose){
            holder.iv_choose.setImageResource(R.drawable.ic_choose_selected);
        }else {
            holder.iv_choose.setImageResource(R.drawable.ic_choose_unselected);
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_img)
        ImageView iv_choose;
        @InjectView(R.id.tv_body)
        TextView tv_body;

        ViewHolder(View view) {
            ButterKnife.inject(this,view );
        }
    }
}
