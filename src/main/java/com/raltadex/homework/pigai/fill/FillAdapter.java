/*
 * Shows one row per question, each with its number and a vertical stack of text fields, one per
 * blank. Typed text is written back into the BlankAnswer objects held in the adapter's list, so
 * the caller's objects see every edit. After each edit, the first blank's xiaotiAnswer is rebuilt
 * from all blanks of that question. Sizes and the text color are read from resources once in the
 * constructor. One shared filter array caps input length and drops emoji in every generated field.
 */
package com.raltadex.homework.pigai.fill;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.view.ContainsEmojiEditText;
import com.raltadex.homework.pigai.model.BlankAnswer;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FillAdapter extends RecyclerView.Adapter<FillAdapter.FillHolder> {


    /**
     * A new ArrayList holding the caller's FillBean references, so later edits to blanks reach the
     * caller's objects; a null argument gives an empty list.
     */
    private List<FillBean> list;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Pixel values from getDimension, truncated to int and reused for every generated field.
     */
    private final int dp_20;

    private final int dp_13;

    private final int sp_17;

    private final int textColor;

    /**
     * One array shared by every generated field instead of building new filters per row.
     */
    private final InputFilter[] filters;

    public FillAdapter(Context context, List<FillBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = new ArrayList<>(list);
        }

        dp_20 = (int) context.getResources().getDimension(R.dimen.size_20dp);
        dp_13 = (int) context.getResources().getDimension(R.dimen.size_13dp);
        sp_17 = (int) context.getResources().getDimension(R.dimen.fontSize_17sp);
        textColor = context.getResources().getColor(R.color.black2);

        // The length filter limits a field to 200 characters. The emoji filter returns "" to
        // discard the whole inserted text when it contains emoji, and null to accept it unchanged.
        filters = new InputFilter[]{new InputFilter.LengthFilter(200), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                boolean b = ContainsEmojiEditText.containsEmoji(source.toString());
                return b ? "" : null;
            }

        }};



    }


    @Override
    public FillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.pigai_fill_item, parent, false);
        return new FillHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final FillHolder holder, int position) {
        final FillBean fillBean = list.get(position);
        // Numbering is 1-based: position 0 shows "1".
        String number = (position + 1) + "";
        holder.number_tv.setText(number);
        final int editCount = fillBean.blanks.size();
        // Holders are recycled, so fields from the previous binding, along with their watchers,
        // are removed first; otherwise fields would pile up with each rebind.
        holder.container.removeAllViews();
        for (int i = 0; i < editCount; i++) {
            final int index = i;
            EditText editText = generateEditText();
            // The text is set before the watcher is attached, so filling in a stored answer does
            // not write back or rebuild xiaotiAnswer.
            editText.setText(fillBean.blanks.get(index).answer);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The row is looked up from the holder when the edit happens, while the blank
                    // slot comes from the index captured at bind time.
                    int position = holder.getLayoutPosition();
                    ArrayList<BlankAnswer> blanks = list.get(position).blanks;
                    String str = s.toString();
                    // Whitespace-only input is stored as empty, so "  " becomes "".
                    if (StringUtils.isEmpty(str.trim())) {
                        str = "";
                    }
                    blanks.get(index).answer = str;
                    setXiaoTiAnswer(fillBean);
                }
            });

            holder.container.addView(editText);
        }

    }

    //保持每个小题的全部答案都在第一个空格中的xiaotiAnswer变量中保持一份
    private void setXiaoTiAnswer(FillBean fillBean) {
        // Nothing to aggregate without a first blank to hold the result.
        if (fillBean == null || fillBean.blanks == null || fillBean.blanks.size() <= 0) {
            return;
        }
        BlankAnswer start = fillBean.blanks.get(0);
        start.xiaotiAnswer = "";
        // Answers are joined with no separator: blanks "cat" and "dog" give "catdog".
        for (BlankAnswer blankAnswer : fillBean.blanks) {
            start.xiaotiAnswer += blankAnswer.answer;
        }

    }

    /**
     * Builds a full-width field with 20dp side margins, a 13dp gap below, and inner padding, bold
     * text and the shared filters.
     */
    private EditText generateEditText() {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp_20, 0, dp_20, dp_13);
        editText.setLayoutParams(params);
        editText.setPadding(dp_20, dp_13, dp_20, dp_13);
        editText.setBackgroundResource(R.drawable.pigai_fill_edit_background);
        editText.setTextColor(textColor);
        // The unit is pixels because sp_17 was already converted; passing it as sp would scale it
        // a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp_17);
        editText.setTypeface(Typeface.DEFAULT_BOLD);
        editText.setFilters(filters);
        return editText;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends without checking for duplicates and rebinds every row.
     */
    public void addList(List<FillBean> fillBeans) {
        list.addAll(fillBeans);
        notifyDataSetChanged();
    }

    class FillHolder extends RecyclerView.ViewHolder {
        private TextView number_tv;
        private LinearLayout container;

        public FillHolder(View itemView) {
            super(itemView);
            number_tv = itemView.findViewById(R.id.fill_question_number);
            container = itemView.findViewById(R.id.fill_container_ll);
        }
    }
}
