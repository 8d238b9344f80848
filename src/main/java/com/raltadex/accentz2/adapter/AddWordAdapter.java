/*
 * Lists words for a word-book screen. Each row shows a 1-based number, the English and Chinese
 * text, and an example sentence with the target word highlighted, plus an add button. Tapping the
 * button sends the student id and word id through GetAddNotepadResultTask. A result of "1" marks
 * that entry as added and refreshes the list, which redraws the button in a disabled success
 * state; any other result shows a failure toast. The list is used by reference, so entries flagged
 * here are the caller's objects.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.model.ErrorWordsMess;
import com.raltadex.accentz2.task.GetAddNotepadResultTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddWordAdapter extends BaseAdapter {

	private  List<ErrorWordsMess> mAddWords = null;
	private LayoutInflater mInflate;
	private Activity act;
	
	public AddWordAdapter(Activity _activity,List<ErrorWordsMess> _adapterlist){
		this.act=_activity;
		mInflate=LayoutInflater.from(_activity);
		mAddWords=_adapterlist;
	}
	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives 0 either way.
		return mAddWords.isEmpty()?0:mAddWords.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled through the ViewHolder stored as the view's tag, so every bind below
		// sets each state afresh in both the added and the not-added branch.
		if(convertView==null){
			convertView = mInflate.inflate(R.layout.my_word_book_item, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.vhQuestionNumber = (TextView) convertView.findViewById(R.id.question_number);
			viewHolder.vhQuestionEn = (TextView) convertView.findViewById(R.id.question_en);
			viewHolder.vhQuestionCh = (TextView) convertView.findViewById(R.id.question_ch);
			viewHolder.vhQuestioneEg = (TextView) convertView.findViewById(R.id.question_eg_content);
			viewHolder.vhIsAdd = (ImageView) convertView.findViewById(R.id.question_img_1);
			viewHolder.rl_add_img = (RelativeLayout) convertView.findViewById(R.id.rl_questionimg);
			viewHolder.tv_jiarudanciben = (TextView) convertView.findViewById(R.id.tv_jiarudanciben);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ErrorWordsMess wordBean= (ErrorWordsMess) getItem(position);
		viewHolder.vhQuestionNumber.setText(position+1+".");
		viewHolder.vhQuestionEn.setText(wordBean.wordEN);
		viewHolder.vhQuestionCh.setText(wordBean.wordCN);
		// The prefix "[例] " is why setFontColor colors characters 0 to 3 blue, which covers "[例]".
		setFontColor(wordBean.wordEN, "[例] "+wordBean.sentence, viewHolder.vhQuestioneEg);
		if(wordBean.isAdd){
			viewHolder.vhIsAdd.setBackgroundResource(R.drawable.add_word_book_success);
			viewHolder.vhIsAdd.setEnabled(false);
			viewHolder.rl_add_img.setEnabled(false);
			viewHolder.tv_jiarudanciben.setText("添加成功");
			viewHolder.tv_jiarudanciben.setTextColor(act.getResources().getColor(R.color.friendRequest_stuClass));
		}else {
			viewHolder.vhIsAdd.setBackgroundResource(R.drawable.add_word_book);
			viewHolder.vhIsAdd.setEnabled(true);
			viewHolder.rl_add_img.setEnabled(true);
			viewHolder.tv_jiarudanciben.setText("加入单词本");
			viewHolder.tv_jiarudanciben.setTextColor(act.getResources().getColor(R.color.blue4));
		}
		// Each bind creates a new listener that captures this row's entry, so a recycled view
		// never uploads the word it showed before.
		viewHolder.rl_add_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upLoadWord(wordBean);
			}
		});
		return convertView;
	}

    /*
     * 功能：
     * 实现将句子里的目标单词进行颜色显示
     */
    private void setFontColor(String goalword, String textContent, TextView contentView) {
        if (!TextUtils.isEmpty(goalword) && !TextUtils.isEmpty(textContent)) {
            if (textContent.contains("@@@")) {
                // Placeholders are turned back into apostrophes before searching, so the offsets
                // match the displayed text.
                textContent = textContent.replaceAll("@@@", "'");
            }
            int start = getStart(goalword, textContent);
            if (TextUtils.isEmpty(textContent)) {
                contentView.setText("暂无例句");
            } else {
                contentView.setText(textContent);
                int end = goalword.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(textContent);
                CharacterStyle cs1 = new ForegroundColorSpan(act.getResources().getColor(R.color.blue4));
                if (!TextUtils.isEmpty(goalword)) {
                    if (-1 != start) {
                        CharacterStyle cs = new ForegroundColorSpan(act.getResources().getColor(R.color.red2));
                        // Example: goalword "cat" and the text "[例] A cat." give start 6 from
                        // getStart, so characters 6 to 9 turn red. When start is -1, only the
                        // prefix is colored.
                        ssb.setSpan(cs, start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                ssb.setSpan(cs1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//判断开始结束位置，同时设置颜色
                contentView.setText(ssb);
            }
        }
    }

    private int getStart(String target, String pStr) {
        int firstStart = 0;
        // Each punctuation character the class matches becomes exactly one space, so every offset
        // stays equal to its place in pStr.
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(pStr);
        String s = m.replaceAll(" ");
        String[] subsplit = s.split(" ");
        // Tokens are matched whole and without regard to case. Each skipped token advances the
        // offset by its length plus one for the split space; empty tokens from adjacent spaces add
        // just one. Only the first match counts, and no match gives -1.
        for (int i = 0; i < subsplit.length; i++) {
            if (target.equalsIgnoreCase(subsplit[i])) {
                return firstStart;
            }
            firstStart += subsplit[i].length() + 1;
        }
        return -1;
    }
	
	private void upLoadWord(final ErrorWordsMess wordmsg){
		GetAddNotepadResultTask task =  new GetAddNotepadResultTask(act, new OnTaskFinishListener(){
			 protected  void onGetStringTaskResult(String result){
				 super.onGetStringTaskResult(result);
				if(!TextUtils.isEmpty(result)){
					// Only "1" counts as success. The flag is set on the same entry held in the
					// list, and the refresh redraws its row as added.
					if(result.equals("1")){
						wordmsg.isAdd=true;
						notifyDataSetChanged();
					}else{
						Toast.makeText(act, "添加到单词本失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(act, "添加到单词本失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		task.execute(AccentZSharedPreferences.getStuId(act),wordmsg.wordID);
	}
	
	private class ViewHolder{
		private TextView vhQuestionNumber;
		private TextView vhQuestionEn;
		private TextView vhQuestionCh;
		private TextView vhQuestioneEg;
		private ImageView vhIsAdd;
		private RelativeLayout rl_add_img;
		private TextView tv_jiarudanciben;
	}
	

}
