/*
 * Lists sentences, one per row, with HTML-formatted text, a translation and a score. The formatted
 * text comes from a parallel list, senTextList, supplied through setSentenColorList.
 * setSentenColorList also sets the last position allowed to show a score. senTextList starts empty
 * and getView reads it at every position, so it must hold at least as many entries as sentenceList
 * before rows are drawn.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.SoundmarkUtil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;

import java.util.ArrayList;
import java.util.List;

public class SentenceListAdapterAnry extends BaseAdapter {

    private List<Sentence> sentenceList;
    private List<String> senTextList = new ArrayList<String>();
    private Activity cxt;
    private LayoutInflater inflater;
    private Book bookmy;
    /**
     * Highest row position allowed to show a score; -1 hides every score. It starts at 0.
     */
    private int isneedshowhandredpostion;
    private String haixuan;

    public SentenceListAdapterAnry(List<Sentence> sentenceList, Activity cxt, Book book, String haixuan) {
        this.sentenceList = sentenceList;
        this.cxt = cxt;
        inflater = LayoutInflater.from(cxt);
        this.bookmy = book;
        this.haixuan = haixuan;
    }

    @Override
    public int getCount() {
        return sentenceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Swaps in the formatted text list and the score cutoff, then asks the list to redraw.
     */
    public void setSentenColorList(List<String> sentenColorList, int i) {
        senTextList = sentenColorList;
        isneedshowhandredpostion = i;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.anry_list_item, null);

            holder.tv_eg = ((TextView) convertView
                    .findViewById(R.id.tv_englishtext_anry));
            holder.tv_cha = ((TextView) convertView
                    .findViewById(R.id.tv_translatetext_anry));
            holder.tv_score = ((TextView) convertView
                    .findViewById(R.id.tv_score));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sentence sentence = sentenceList.get(position);
        String text = senTextList.get(position);
        holder.tv_eg.setText(Html.fromHtml(text));
        // The translation goes through SoundmarkUtil.convert, and every "@1" marker is then
        // removed.
        holder.tv_cha
                .setText(SoundmarkUtil.convert(sentence.senCNText).replace("@1", ""));
        // The score is hidden when hundred is 0, when the cutoff is -1, or when the row is past
        // the cutoff. With cutoff 2, rows 0 to 2 may show scores and row 3 may not.
        if (sentence.hundred == 0
                || isneedshowhandredpostion == -1
                || isneedshowhandredpostion < position) {

            holder.tv_score.setVisibility(View.GONE);
        } else {

            holder.tv_score.setVisibility(View.VISIBLE);

            // One colour is used when returncode is non-negative and hundred reaches the stored
            // pass score; the other colour is used otherwise.
            if (sentence.returncode >= 0 && sentence.hundred >= AccentZSharedPreferences.getPassScore(cxt)) {
                holder.tv_score.setTextColor(Color.parseColor("#23bc4e"));
            } else {
                holder.tv_score.setTextColor(Color.parseColor("#ff6b6b"));
            }
            // returncode 0 shows hundred; a negative code shows an empty score; a positive code
            // shows the integer part with "?", so hundred 85 with code 2 shows "85?".
            if (sentence.returncode == 0) {
                holder.tv_score.setText(sentence.hundred + "");
            } else if (sentence.returncode < 0) {
                holder.tv_score.setText("");
            } else {
                holder.tv_score.setText((int) sentence.hundred + "?");

            }
        }
        // The translation shows only when the preference allows it and any one of these holds: the
        // stored book ID is 59 or 13553, the book's payModel is 1, a task mode is set, haixuan
        // equals "haixuan", or there is no book. haixuan must be non-null, because equals is
        // called on it before the null-book check.
        if (AccentZSharedPreferences.isShowTrans(cxt)) {
            if (AccentZSharedPreferences.getBookID(cxt) == Long.parseLong("59")
                    || AccentZSharedPreferences.getBookID(cxt) == Long
                    .parseLong("13553")
                    || (bookmy != null && bookmy.payModel == 1)
                    || AccentZApplication.getInstance().getTaskMode() != null || haixuan.equals("haixuan") || bookmy == null) {
                holder.tv_cha.setVisibility(View.VISIBLE);
            } else {
                holder.tv_cha.setVisibility(View.GONE);
            }
        } else {
            holder.tv_cha.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_eg;
        TextView tv_cha;
        TextView tv_score;
    }
}
