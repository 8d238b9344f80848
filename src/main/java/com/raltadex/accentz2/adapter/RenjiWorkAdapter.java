/*
 * Builds list rows for the works passed to setList and routes taps on them to RenjiController or a
 * requirement popup. getView inflates hw_item and binds its views through ButterKnife. It then
 * adds an hw_item_book sublayout into hwBookLl, which supplies the lesson-name TextView. The row
 * shows the dates, the time spent rounded up to minutes, the requirement text, and completion
 * taken from greyMarker. Tapping the book area opens the controller's download dialog. Tapping the
 * requirement opens one dialog that the adapter keeps and reuses.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;
import com.raltadex.renji.controller.RenjiController;
import com.raltadex.renji.model.GetWorksResponse;
import com.raltadex.renji.model.RenjiLesson;

import java.util.List;

public class RenjiWorkAdapter extends BaseAdapter {

    private Activity mContext;
    private List<GetWorksResponse.RenjiWorkBean> list;
    private RenjiController controller;

    public RenjiWorkAdapter(Activity context) {
        this.mContext = context;
        controller = new RenjiController(mContext);
    }

    public void setList(List<GetWorksResponse.RenjiWorkBean> list) {
        this.list = list;
        // Replaces the list reference and redraws the rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for rows before setList.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null and id 0 for every position, so callers cannot use these to identify a
        // work.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final GetWorksResponse.RenjiWorkBean renjiWork = list.get(position);
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.hw_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // tvLessonName has no binding annotation, so it is null on every new holder. The book
            // sublayout is therefore added exactly once per inflated row, and recycled rows keep
            // it.
            if(holder.tvLessonName == null){
                LinearLayout hw_book_content = (LinearLayout) View.inflate(mContext, R.layout.hw_item_book,null);
                RelativeLayout layout = (RelativeLayout) hw_book_content.findViewById(R.id.rl_work_book);
                holder.tvLessonName = (TextView) hw_book_content.findViewById(R.id.hw_name);
                ImageView hw_scan = (ImageView) hw_book_content.findViewById(R.id.hw_scan);
                TextView hw_download = (TextView) hw_book_content.findViewById(R.id.hw_download);
                LinearLayout lessonll = (LinearLayout) hw_book_content.findViewById(R.id.hw_lesson_ll);
                holder.hwBookLl.addView(hw_book_content);
                hw_scan.setVisibility(View.GONE);
                // INVISIBLE keeps the download label's space in the layout, unlike the GONE views.
                hw_download.setVisibility(View.INVISIBLE);
                lessonll.setVisibility(View.GONE);
            }
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.hwType.setText(mContext.getResources().getString(R.string.title_renji));
        holder.loadMore.setVisibility(View.GONE);
        // Stored names use "@" for an apostrophe, and it is replaced with "’" for display.
        holder.tvLessonName.setText(renjiWork.lessonName.replace("@","’"));
        holder.hwStarttime.setText(SimpleDateUtil.getDayDiff(renjiWork.createTime));
        holder.hwEndtime.setText("截止时间:"+renjiWork.endTime);
        if(renjiWork.useTime > 0){
            // Seconds are rounded up to whole minutes, e.g. 90 gives 1.5 and then 2. A value of 0
            // or less shows "1".
            holder.tvHwUsetime.setText(""+(int)Math.ceil(renjiWork.useTime *1.0f/60));
        }else {
            holder.tvHwUsetime.setText("1");
        }
        // Writes the decoded text back into the bean, so the popup later shows the same text as
        // the row.
        renjiWork.content = renjiWork.content.replace("@","’");
        holder.hwContent.setText("要求:"+renjiWork.content);

        // greyMarker 1 marks the work done, with a grey name and "1/1". Any other value shows it
        // open, with a blue name and "0/1".
        if(renjiWork.greyMarker == 1){
            holder.ivHwComplete.setVisibility(View.VISIBLE);
            holder.tvLessonName.setTextColor(Color.parseColor("#666666"));
            holder.hwFinish.setText("1/1");
        }else {
            holder.ivHwComplete.setVisibility(View.GONE);
            holder.tvLessonName.setTextColor(Color.parseColor("#168bff"));
            holder.hwFinish.setText("0/1");
        }
        //右侧作业位点击
        holder.hwBookLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RenjiLesson bean = new RenjiLesson();
                bean.setId(renjiWork.lessonId);
                bean.setDialogTitle(renjiWork.lessonName);
                // Passes a lesson built from this work's id and name, together with the book name
                // and work id.
                controller.downLoadDialog(bean,renjiWork.bookName,renjiWork.id);
            }
        });
        holder.hwContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int lineCount = ((TextView)view).getLineCount();
                // Opens the popup only when the text lays out on two or more lines.
                if (lineCount >= 2) {
                    showHomeWorkContent(renjiWork.content);
                }
            }
        });
        return convertView;
    }

    /**
     * One dialog shared by all rows, built on first use.
     */
    Dialog dialog;

    /**
     * 作业要求弹屏
     *
     * @param requirement
     */
    private void showHomeWorkContent(String requirement) {
        if (TextUtils.isEmpty(requirement)) {
            Toast.makeText(mContext, "该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
        } else {
            // The layout and buttons are set up only the first time; later calls reuse the same
            // dialog.
            if (dialog == null) {
                dialog = new Dialog(mContext, R.style.dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.tipdialog);

                TextView title = (TextView) dialog.findViewById(R.id.tip_title);
                title.setText(R.string.homework_requirement_dialog_title);
                TextView mtv = (TextView) dialog.findViewById(R.id.tip_tv);
                mtv.setText(requirement);
                mtv.setMovementMethod(ScrollingMovementMethod.getInstance());
                TextView btn = (TextView) dialog.findViewById(R.id.tip_btn);
                btn.setText("确定");
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // Sets the text again on every call so the reused dialog shows the requirement of the
            // row just tapped.
            TextView mtv = (TextView) dialog.findViewById(R.id.tip_tv);
            mtv.setText(requirement);
            // A dialog that is already showing is left as is rather than shown again.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
    /**
     * The annotated fields are filled by ButterKnife.inject when the holder is constructed.
     * tvLessonName is filled in getView from the added book sublayout.
     */
    static class ViewHolder {
        @InjectView(R.id.hw_type)
        TextView hwType;
        @InjectView(R.id.hw_starttime)
        TextView hwStarttime;
        @InjectView(R.id.hw_endtime)
        TextView hwEndtime;
        @InjectView(R.id.hw_book_ll)
        LinearLayout hwBookLl;
        @InjectView(R.id.load_more)
        LinearLayout loadMore;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.load_less)
        ImageView loadLess;
        @InjectView(R.id.tv_hw_usetime)
        TextView tvHwUsetime;
        @InjectView(R.id.ll_hw_usetime)
        LinearLayout llHwUsetime;
        @InjectView(R.id.hw_content)
        TextView hwContent;
        @InjectView(R.id.hw_finish)
        TextView hwFinish;
        @InjectView(R.id.pic_up)
        ImageView picUp;
        @InjectView(R.id.iv_hw_complete)
        ImageView ivHwComplete;
        private TextView tvLessonName;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
