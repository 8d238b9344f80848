/*
 * Abstract ArrayAdapter for a group of fill-in-the-blank items, shared by two exam screens through
 * hooks for the group picture and for numbering. getView first gets a reset holder from
 * BlankViewHolder.of and then fills it by position: row 0 is the group header, row 1 the
 * description, and later rows are blanks whose answer box is set up by bindAnswer. The holder
 * keeps the TextWatcher it added, so of() can remove it before the row is rebound. Without that,
 * typing in a recycled row would write into the item the row showed before.
 */
package com.velranex.etesttool.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.model.Blank;

import java.util.List;

/**
 * 填空题列表，e 测考试页（{@link BlankAdapter}）与听说考试页（com.raltadex.test.adapter.BlankAdapter）共用。
 * Row 0 shows the group name, row 1 the group description (text or a picture), and each later row
 * one blank: its number and title, with an input box whose text is kept in the blank's info (and
 * passed to its TextChangeListener). A blank that is not editAble shows only its title. The screens
 * differ only in how the group picture is shown and opened, and in whether blanks are numbered.
 */
public abstract class BaseBlankAdapter<B extends Blank> extends ArrayAdapter<B> {

    /**
     * Number of items shown before this group, added to the displayed numbers.
     */
    private int mSerialNumber;

    protected BaseBlankAdapter(Context context, List<B> blanks, int serialNumber) {
        // Resource 0 is never used, because getView inflates its own row layout.
        super(context, 0, blanks);
        this.mSerialNumber = serialNumber;
    }

    /**
     * Shows the group picture at imgUrl in the row (the row's picture area is already visible).
     */
    protected abstract void showGroupImage(BlankViewHolder holder, B blank, String imgUrl);

    /**
     * Opens the group picture when it is tapped.
     */
    protected abstract void displayImage(String imgUrl);

    /**
     * Whether each blank's title starts with its number.
     */
    protected boolean isAutoNumber() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // of() hides every part of the row and detaches the old watcher, so each branch below only
        // turns on what it shows.
        final BlankViewHolder holder = BlankViewHolder.of(getContext(), convertView, parent);
        convertView = holder.itemView;
        final B blank = getItem(position);
        if (position == 0) {
            // "###" in the data stands for a line break. A null name is treated as empty.
            String name = blank.groupName == null ? "" : blank.groupName.replace("###", "\n");
            if (TextUtils.isEmpty(name)) {
                // With no name, only the spacer shows, and the divider and name stay hidden.
                holder.zhanwei.setVisibility(View.VISIBLE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
                holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
                holder.tv_speakExam_groupName.setText(name);
            }
        } else if (position == 1) {
            // An empty description leaves the row blank, because of() has already hidden all of
            // its parts.
            String groupDesc = blank.groupDec;
            if (TextUtils.isEmpty(groupDesc)) {
                // nothing to show
            } else if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {
                holder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
                // The picture path is the item's dir followed directly by the file name, with no
                // separator added.
                final String imgUrl = blank.dir + groupDesc;
                showGroupImage(holder, blank, imgUrl);
                // The listener is reset on every bind of row 1 and captures this bind's URL, so a
                // recycled row opens the current picture.
                holder.rl_speakExam_groupImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        displayImage(imgUrl);
                    }
                });
            } else {
                holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
                holder.tv_speakExam_groupDesc.setText(groupDesc.replace("###", "\n"));
            }
        } else {
            holder.llBlank.setVisibility(View.VISIBLE);
            // getCount is read on each bind, so the spacer follows the current last row even after
            // items are added or removed.
            if (position == getCount() - 1) {
                holder.zhanwei.setVisibility(View.VISIBLE);
            }
            String title = blank.title == null ? "" : blank.title.replace("###", "\n");
            // 前两项是分组名称和分组说明，序号从其后开始计; copied read-only titles (id "-1") keep
            // their own text.
            if (isAutoNumber() && !"-1".equals(blank.id)) {
                // Example: with mSerialNumber 4, position 2 is the first blank and its title
                // starts with "5. ".
                title = (mSerialNumber + position - 1) + ". " + title;
            }
            holder.tvTitle.setText(title);
            // Runs after of() has removed the old watcher, so the setText inside bindAnswer cannot
            // reach a watcher that belongs to another item.
            holder.bindAnswer(blank);
        }
        return convertView;
    }

    /**
     * One row's views. of() takes the row's holder (inflating list_item_blank for a new row), hides
     * all its parts and takes off the watcher of the row's previous item before its text is
     * replaced.
     */
    public static class BlankViewHolder {
        public TextView tv_speakExam_groupName, tv_speakExam_groupDesc, tvTitle;
        public ImageView iv_speakExam_groupImage;
        public RelativeLayout rl_speakExam_groupImage;
        public View itemView, v_line, zhanwei, llBlank;
        public EditText etAnswer;
        /**
         * The watcher currently attached to etAnswer, kept so that it can be removed later. It is
         * null when the row has none.
         */
        private TextWatcher watcher;

        static BlankViewHolder of(Context context, View convertView, ViewGroup parent) {
            BlankViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_blank, parent, false);
                holder = new BlankViewHolder();
                holder.itemView = convertView;
                holder.tv_speakExam_groupName = (TextView) convertView.findViewById(R.id.tv_speakExam_groupName);
                holder.tv_speakExam_groupDesc = (TextView) convertView.findViewById(R.id.tv_speakExam_groupDesc);
                holder.iv_speakExam_groupImage = (ImageView) convertView.findViewById(R.id.iv_speakExam_groupImage);
                holder.rl_speakExam_groupImage = (RelativeLayout) convertView.findViewById(R.id.rl_speakExam_groupImage);
                holder.v_line = convertView.findViewById(R.id.v_line);
                holder.zhanwei = convertView.findViewById(R.id.zhanwei);
                holder.llBlank = convertView.findViewById(R.id.ll_blank_item);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_blank_title);
                holder.etAnswer = (EditText) convertView.findViewById(R.id.et_blank_answer);
                convertView.setTag(holder);
            } else {
                // A non-null convertView must have been inflated here, so that its tag is a
                // BlankViewHolder.
                holder = (BlankViewHolder) convertView.getTag();
            }
            // This must run before any setText on the row. Otherwise the old watcher would store
            // the new item's text into the previous blank.
            if (holder.watcher != null) {
                holder.etAnswer.removeTextChangedListener(holder.watcher);
                holder.watcher = null;
            }
            holder.tv_speakExam_groupName.setVisibility(View.GONE);
            holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            holder.rl_speakExam_groupImage.setVisibility(View.GONE);
            holder.v_line.setVisibility(View.GONE);
            holder.zhanwei.setVisibility(View.GONE);
            holder.llBlank.setVisibility(View.GONE);
            return holder;
        }

        /**
         * An editAble blank shows the input box with its info; the typed text is kept in the blank
         * and passed to its TextChangeListener. Other blanks show only the title.
         */
        void bindAnswer(final Blank blank) {
            if (!blank.editAble) {
                // Returns without adding a watcher, so a read-only row keeps watcher null.
                etAnswer.setVisibility(View.GONE);
                return;
            }
            etAnswer.setVisibility(View.VISIBLE);
            // setText comes before the watcher is added, so loading the stored info does not call
            // setInfo or the listener.
            etAnswer.setText(blank.getInfo());
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // Every change stores the whole current text, so the blank's info always
                    // matches the box.
                    blank.setInfo(text);
                    if (blank.getTextChangeListener() != null) {
                        blank.getTextChangeListener().textChange(text);
                    }
                }
            };
            etAnswer.addTextChangedListener(watcher);
        }
    }
}
