/*
 * Shows the answer card of the reading test: a grid with one cell per exam item, coloured by
 * whether that item is complete. The cell count comes from ReadActivity.itemNum when the view is
 * created. The content side updates cells through refreshAdapter, and tapping a cell scrolls the
 * content page to that item. The two buttons pass 1 (save locally) or 2 (upload now) to the host's
 * setReadAnswer, asking for confirmation first when some items are unfinished. The host must be a
 * ReadActivity, since every call casts the attached context to it.
 */
package com.raltadex.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.kouyu.R;

import java.util.ArrayList;

public class ReadAnswerCardFragment extends Fragment implements View.OnClickListener {

    private GridView gvCard;
    /**
     * Completion flag for each item, with index 0 for item 1.
     */
    private ArrayList<Boolean> list = new ArrayList<>();
    private AnswerCardAdapter adapter;
    /**
     * The attached activity, used for dialogs, inflation and calls into the host.
     */
    private Context ctx;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ctx = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_answer_card, container, false);
        ((TextView) view.findViewById(R.id.title_textView)).setText("答题卡");
        TextView tvTitle = ((TextView) view.findViewById(R.id.tv_read_title));
        tvTitle.setText(ReadActivity.examName);

        ImageView ivBack = (ImageView) view.findViewById(R.id.back_imgView);
        ivBack.setOnClickListener(this);

        TextView tvUploadAfter = (TextView) view.findViewById(R.id.tv_later_upload);
        TextView tvUploadNow = (TextView) view.findViewById(R.id.tv_now_upload);
        tvUploadAfter.setOnClickListener(this);
        tvUploadNow.setOnClickListener(this);

        // Rebuilt with itemNum false entries each time the view is created, so any earlier marks
        // are reset.
        list.clear();
        for (int i = 0; i < ReadActivity.itemNum; i++) {
            list.add(false);
        }
        gvCard = (GridView) view.findViewById(R.id.gv_answerCard);
        adapter = new AnswerCardAdapter();
        gvCard.setAdapter(adapter);
        return view;
    }

    /**
     * position is 1-based, so refreshAdapter(3, true) sets index 2. Calls made before the view
     * exists find an empty list and are ignored.
     */
    public void refreshAdapter(int position, boolean isComplete) {
        if (!list.isEmpty()) {
            list.set((position - 1), isComplete);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns to the content page.
            case R.id.back_imgView:
                ((ReadActivity) ctx).switchPage(0);
                break;

            // When every item is complete the choice acts at once; otherwise a dialog asks first.
            case R.id.tv_now_upload:
                if (isCompleteAll()) {
                    ((ReadActivity) ctx).setReadAnswer(2);
                } else {
                    showTipDialog("还有小题没有完成，是否确认上传？", 2);
                }
                break;

            case R.id.tv_later_upload:
                if (isCompleteAll()) {
                    ((ReadActivity) ctx).setReadAnswer(1);
                } else {
                    showTipDialog("还有小题没有完成，是否确认保存？", 1);
                }
                break;
        }
    }

    /**
     * True when the count of true flags reaches the list size, so an empty card counts as
     * complete.
     */
    private boolean isCompleteAll() {
        int completeNum = 0;
        for (Boolean aBoolean : list) {
            if (aBoolean) {
                completeNum++;
            }
        }
        return list.size() <= completeNum;
    }

    /**
     * Confirming passes the stored code on to setReadAnswer; cancel only closes the dialog.
     */
    private void showTipDialog(String message, final int saveOrUpload) {
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        View tipView = LayoutInflater.from(ctx).inflate(R.layout.layout_read_tip_dialog, null);
        dialog.setView(tipView);
        TextView tvTip = (TextView) tipView.findViewById(R.id.tv_read_tip);
        tvTip.setText(message);

        TextView tvConfirm = (TextView) tipView.findViewById(R.id.tv_read_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (saveOrUpload == 1) {
                    ((ReadActivity) ctx).setReadAnswer(1);
                } else if (saveOrUpload == 2) {
                    ((ReadActivity) ctx).setReadAnswer(2);
                }
            }
        });

        TextView tvCancel = (TextView) tipView.findViewById(R.id.tv_read_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    class AnswerCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled views through the tag holder; completed cells get the blue circle with
         * white text, and the others get the white circle with blue text.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_gv_answer_card, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_answerCard_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Boolean isComplete = list.get(position);
            if (isComplete) {
                holder.tv.setBackgroundResource(R.drawable.bg_circle_blue);
                holder.tv.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.tv.setBackgroundResource(R.drawable.bg_circle_white);
                holder.tv.setTextColor(Color.parseColor("#538FFF"));
            }

            // Labels are 1-based, while the tap passes the 0-based position to scrollToItem.
            holder.tv.setText("" + (position + 1));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ReadActivity) ctx).scrollToItem(position);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv;
    }

}
