/*
 * Shows each sentence as "actor:  text" and colors the "actor:" prefix with
 * Commutil.setSomeTextColor, reusing recycled rows through a cached holder.
 */
package com.raltadex.ycode.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.Sentence;

import java.util.List;

public class SentenceAdapter extends MyBaseAdapter<Sentence> {

    public SentenceAdapter(Context cont) {
        super(cont);
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoiceView mVoiceView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itme_text, null);
            mVoiceView = new VoiceView();
            mVoiceView.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(mVoiceView);
        } else {
            mVoiceView = (VoiceView) convertView.getTag();
        }

        List<Sentence> mList = getListData();
        // Two spaces follow the colon, and the colored part is the actor name plus ":" only, so
        // the spaces and sentence text keep the default color.
        mVoiceView.text.setText(mList.get(position).getActorName() +":  "+mList.get(position).getText());
        Commutil.setSomeTextColor(mVoiceView.text,mList.get(position).getActorName() +":",context.getResources().getColor(R.color.colorTextHome1),false );
        return convertView;
    }

    class VoiceView {
        TextView text;
    }
}
