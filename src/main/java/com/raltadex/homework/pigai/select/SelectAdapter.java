/*
 * Shows multiple-choice questions as rows, each with a number and one checkbox per option, and
 * writes the picked option back into that row's ChooseAnswer. The adapter works on its own copy of
 * the answers. addList appends questions, the row listeners edit the answer fields in place, and
 * getList returns the edited list. setTextMode should come before rows are bound, because labels
 * are read at bind time and the stored answer is the label text itself.
 */
package com.raltadex.homework.pigai.select;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.homework.pigai.model.ChooseAnswer;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.SelectHolder> {

    private LayoutInflater inflater;
    private Context context;
    private static final String[] CAPITAL_LETTER={"A","B","C","D","E","F","G"};//大写字母
    private static final String[] LOWERCASE_LETTER={"a","b","c","d","e","f","g"};//小写字母
    private static final String[] NORMAL_NUMBER={"1","2","3","4","5","6","7"};//一般数字
    private static final String[] CURLICUE_NUMBER={"①","②","③","④","⑤","⑥","⑦"};//卷曲数字
    private static final String[] ROMAN_NUMBER={"I","II","III","IV","V","VI","VII"};//罗马数字
    private final int dp_20;
    private final int dp_10;
    private final int dp_13;
    private final int sp_17;
    private final ColorStateList textColor;
    private List<ChooseAnswer> list;
    /**
     * Option i is labelled textArray[i], and that same string is stored as the answer; for
     * example, mode 4 stores "②" for the second option.
     */
    private String[] textArray=CAPITAL_LETTER;

    public SelectAdapter(Context context,List<ChooseAnswer> list){
        this.context=context;
        inflater= LayoutInflater.from(context);
        if(list==null){
            this.list=new ArrayList<>();
        }else{
            // A copy is kept so that later changes to the caller's list do not reach the rows;
            // answers are edited in this copy only.
            this.list=new ArrayList<>(list);
        }
        // getDimension already converts to pixels, so these are pixel sizes. This is why sp_17 is
        // later applied with COMPLEX_UNIT_PX, which avoids scaling it twice.
        dp_20 = (int) context.getResources().getDimension(R.dimen.size_20dp);
        dp_10 = (int) context.getResources().getDimension(R.dimen.size_10dp);
        dp_13 = (int) context.getResources().getDimension(R.dimen.size_13dp);
        sp_17 = (int) context.getResources().getDimension(R.dimen.fontSize_17sp);
        textColor = context.getResources().getColorStateList(R.color.pigai_select_item_text_color);

    }
    @Override
    public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pigai_select_item,parent,false);
        return new SelectHolder(view);
    }


    @Override
    public void onBindViewHolder(final SelectHolder holder, int position) {
        ChooseAnswer bean = list.get(position);
        // Rows are numbered from 1, so position 0 shows "1".
        String n=position+1+"";
        holder.number_tv.setText(n);
        // 复用的holder里可能还留着上一次绑定的选项
        holder.container.removeAllViews();
        List<String> chooseList = bean.items;
        int list_count = chooseList.size();
        for(int i=0;i<list_count;i++){
            CheckBox checkBox = generateCheckBox();
            String text=textArray[i];
            checkBox.setText(text);
            // Restores a saved pick. It runs before the listener is attached, so binding does not
            // write the answer back.
            if(text.equals(bean.answer)){
                checkBox.setChecked(true);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read at click time rather than captured, so a recycled
                    // holder updates the row it currently shows.
                    int layoutPosition = holder.getLayoutPosition();
                    if(isChecked){
                        // Unchecks every other box to keep one pick per row. Each unchecked
                        // sibling fires its own listener, which clears the answer to "".
                        int c = holder.container.getChildCount();
                        for(int j=0;j<c;j++){
                            CheckBox child = (CheckBox) holder.container.getChildAt(j);
                            if(!buttonView.equals(child)){
                                child.setChecked(false);
                            }
                        }
                        // The answer is written after the siblings are cleared; otherwise their
                        // listeners would wipe the new pick.
                        list.get(layoutPosition).answer=buttonView.getText().toString();
                    }else{
                        // Unchecking the picked box leaves the question unanswered.
                        list.get(layoutPosition).answer="";
                    }
                }
            });
            holder.container.addView(checkBox);
        }
    }

    private CheckBox generateCheckBox() {
        CheckBox checkBox = new CheckBox(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp_20,0,dp_20,dp_13);
        checkBox.setLayoutParams(lp);
        checkBox.setPadding(dp_13,dp_13,dp_13,dp_13);
        // No check mark is drawn, so the background drawable and the text color state list show
        // the checked state.
        checkBox.setButtonDrawable(null);
        checkBox.setTextColor(textColor);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp_17);
        checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setBackgroundResource(R.drawable.pigai_select_background);
        return checkBox;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SelectHolder extends RecyclerView.ViewHolder{

        TextView number_tv;
        LinearLayout container;//选项容器

        public SelectHolder(View itemView) {
            super(itemView);
            number_tv= (TextView) itemView.findViewById(R.id.select_question_number);
            container= (LinearLayout) itemView.findViewById(R.id.select_container_ll);
        }
    }

    public List<ChooseAnswer> getList() {
        return list;
    }

    /**
     * Appends rather than replaces, then redraws every row.
     */
    public void addList(List<ChooseAnswer> extra){
        list.addAll(extra);
        notifyDataSetChanged();
    }

    /**
     * Modes 1 to 5 match the itemMode codes in AssistantGroup. Any other value, including 6, falls
     * back to capital letters, and a null mode throws when it is unboxed for the switch.
     */
    public void setTextMode(Integer mode){
        switch (mode){
            case 1:
                textArray=CAPITAL_LETTER;//大写
                break;
            case 2:
                textArray=LOWERCASE_LETTER;//小写
                break;
            case 3:
                textArray=NORMAL_NUMBER;//一般数字
                break;
            case 4:
                textArray=CURLICUE_NUMBER;//卷曲数字
                break;
            case 5:
                textArray=ROMAN_NUMBER;//罗马数字
                break;
            default:
                textArray=CAPITAL_LETTER;//大写
                break;
        }
    }
}
