/*
 * Fills a list of picture-book homework cards, one per PicBookHomeWorkBean, showing its lessons,
 * dates, progress and requirement text. setList stores the data and triggers a redraw; getView
 * reuses rows through ViewHolder, rebuilds the lesson sub-rows on every call and wires the clicks.
 * Each bean's isOpenLessonList flag decides whether all lessons or only the first four are drawn,
 * and the more/less controls flip it and redraw. Tapping a lesson opens PicBookInfoActivity with
 * that lesson plus the other lessons whose greyMarker is "0"; tapping requirement text that wraps
 * opens one shared dialog.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;
import com.raltadex.picturebook.ui.PicBookInfoActivity;
import com.raltadex.pps.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PicBookWorkAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Built lazily by showHomeWorkContent and reused for every card; only its text changes between
     * shows.
     */
    Dialog dialog;
    private List<GetPicBookWorksResponse.PicBookHomeWorkBean> list;

    public PicBookWorkAdapter(Activity context) {
        this.mContext = context;

    }

    /**
     * The list is kept by reference, and getView writes isOpenLessonList and content back into its
     * beans, so the caller's objects see those changes.
     */
    public void setList(List<GetPicBookWorksResponse.PicBookHomeWorkBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never reads list before setList has supplied
        // one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetPicBookWorksResponse.PicBookHomeWorkBean picBookWork = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.hw_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh holder has null lesson lists. On a recycled row they are cleared and the old
        // lesson views are removed from hwBookLl; otherwise the previous card's lessons would stay
        // above this card's.
        if (holder.lessonlls == null) {
            holder.lessonlls = new ArrayList<>();
            holder.hw_lesson_names = new ArrayList<>();
            holder.hw_complete_icones = new ArrayList<>();
        } else {
            holder.lessonlls.clear();
            holder.hw_lesson_names.clear();
            holder.hw_complete_icones.clear();
            holder.hwBookLl.removeAllViews();//移除之前的绘图
        }
        int lessoncount;
        // Collapsed cards draw at most four lessons: with 7 lessons, 4 are drawn; with 3 lessons,
        // all 3.
        if (picBookWork.isOpenLessonList) {
            lessoncount = picBookWork.homeWork.size();//打开绘制所有lesson
        } else {
            lessoncount = Math.min(4, picBookWork.homeWork.size());//绘制前4个lesson
        }
        for (int i = 0; i < lessoncount; i++) {
            LinearLayout hw_lesson_content = (LinearLayout) View.inflate(mContext, R.layout.hw_item_lesson, null);
            TextView lessonName = (TextView) hw_lesson_content.findViewById(R.id.hw_lesson_name);
            ImageView lessonCompleteIcon = (ImageView) hw_lesson_content.findViewById(R.id.hw_complete_icon);

            holder.lessonlls.add(hw_lesson_content);
            holder.hw_lesson_names.add(lessonName);
            holder.hw_complete_icones.add(lessonCompleteIcon);

            holder.hwBookLl.addView(hw_lesson_content);
        }

        int padding = DensityUtil.dip2px(mContext, 10);
        int paddBotom = DensityUtil.dip2px(mContext, 4);
        holder.hwBookLl.setPadding(padding, padding, padding, paddBotom);

        holder.hwType.setText(mContext.getResources().getString(R.string.title_picbook_work));

        // Four or fewer lessons always fit in the collapsed view, so neither control is needed.
        // From five upward, one control shows: loadMore when collapsed, loadLess when open.
        if (picBookWork.homeWork.size() < 5) {
            holder.loadMore.setVisibility(View.GONE);
            holder.loadLess.setVisibility(View.GONE);
        } else {
            if (picBookWork.isOpenLessonList) {
                holder.loadMore.setVisibility(View.GONE);
                holder.loadLess.setVisibility(View.VISIBLE);
            } else {
                holder.loadMore.setVisibility(View.VISIBLE);
                holder.loadLess.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every call so that a recycled row acts on the bean it now
        // shows, not on its previous one.
        holder.loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picBookWork.isOpenLessonList = true;
                notifyDataSetChanged();
            }
        });
        holder.loadLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picBookWork.isOpenLessonList = false;
                notifyDataSetChanged();
            }
        });
        holder.hwStarttime.setText(SimpleDateUtil.getDayDiff(picBookWork.createTime));
        holder.hwEndtime.setText("截止时间:" + picBookWork.endTime);

        holder.llHwUsetime.setVisibility(View.GONE);
        holder.hwFinish.setText(picBookWork.finish + "/" + picBookWork.total);
        // The complete icon shows only for a nonzero total fully finished: 3/3 shows it, 2/3 and
        // 0/0 hide it.
        if (picBookWork.total != 0) {
            if (picBookWork.total == picBookWork.finish) {
                holder.ivHwComplete.setVisibility(View.VISIBLE);
            } else {
                holder.ivHwComplete.setVisibility(View.GONE);
            }
        } else {
            holder.ivHwComplete.setVisibility(View.GONE);
        }
        // The replaced text is stored back into the bean, so the dialog later gets the same text.
        // Repeating the call on a redraw changes nothing further.
        picBookWork.content = picBookWork.content.replace("@", "’");
        holder.hwContent.setText("要求:" + picBookWork.content);

        // Relies on hw_lesson_names holding exactly lessoncount views from the loop above, so
        // index i is the same lesson in both.
        for (int i = 0; i < lessoncount; i++) {
            GetPicBookWorksResponse.HomeWorkBean picBookLesson = picBookWork.homeWork.get(i);
            TextView tvLesson = holder.hw_lesson_names.get(i);
            tvLesson.setText(picBookLesson.lessonName);
            // Only "1" greys a lesson; any other value, null included, gets the blue colour.
            if ("1".equals(picBookLesson.greyMarker)) {
                tvLesson.setTextColor(Color.parseColor("#666666"));
            } else {
                tvLesson.setTextColor(Color.parseColor("#168bff"));
            }
        }

        // The tapped lesson goes first, then every lesson with greyMarker "0" except one with the
        // same lessonId, so it is never listed twice. Example: A("0"), B("1"), C("0"); tapping B
        // sends [B, A, C]. A grey lesson is still sent when it is the one tapped.
        for (int i = 0; i < holder.lessonlls.size(); i++) {
            LinearLayout llLesson = holder.lessonlls.get(i);
            final GetPicBookWorksResponse.HomeWorkBean picBooklesson = picBookWork.homeWork.get(i);
            llLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GetPicBookWorksResponse.HomeWorkBean> picBookData = new ArrayList<>();
                    picBookData.add(picBooklesson);
                    //获取正常可点击的lesson
                    for (int j = 0; j < picBookWork.homeWork.size(); j++) {
                        GetPicBookWorksResponse.HomeWorkBean workBean = picBookWork.homeWork.get(j);
                        if ("0".equals(workBean.greyMarker) && !picBooklesson.lessonId.equals(workBean.lessonId)) {
                            picBookData.add(workBean);
                        }
                    }
                    gotoPicBookHomework(picBookData);
                }
            });
        }

        // The dialog opens only when the text wraps to two or more lines; a single-line
        // requirement is already fully visible.
        holder.hwContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView hwcontent = (TextView) v;
                int lineCount = hwcontent.getLineCount();
                if (lineCount >= 2) {
                    showHomeWorkContent(picBookWork.content);
                }
            }
        });
        return convertView;
    }

    /**
     * The ArrayList goes in as a Serializable extra under "homework_info_picbook_list", the key
     * the receiving activity must read.
     */
    public void gotoPicBookHomework(ArrayList<GetPicBookWorksResponse.HomeWorkBean> data) {
        Intent intent = new Intent(mContext, PicBookInfoActivity.class);
        intent.putExtra("homework_info_picbook_list", data);
        mContext.startActivity(intent);
    }

    //每条作业
    static class ViewHolder {
        @InjectView(R.id.tv_name)
        TextView tvName;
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
        @InjectView(R.id.load_less)
        ImageView loadLess;
        @InjectView(R.id.pic_up)
        ImageView picUp;
        @InjectView(R.id.tv_hw_usetime)
        TextView tvHwUsetime;
        @InjectView(R.id.ll_hw_usetime)
        LinearLayout llHwUsetime;
        @InjectView(R.id.hw_content)
        TextView hwContent;
        @InjectView(R.id.hw_finish)
        TextView hwFinish;
        @InjectView(R.id.iv_hw_complete)
        ImageView ivHwComplete;
        /**
         * These lists and lessonlls are index-aligned: entry i of each belongs to the same lesson
         * sub-row. They stay null until the first getView for this holder.
         */
        ArrayList<TextView> hw_lesson_names;
        ArrayList<ImageView> hw_complete_icones;

        private List<LinearLayout> lessonlls;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private void showHomeWorkContent(String content) {
        // Empty or null content shows a toast instead of the dialog.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
        } else {

            // The first call builds the dialog: no title bar, closable with back but not by
            // touching outside, with the text scrollable for long requirements.
            if (dialog == null) {
                dialog = new Dialog(mContext, R.style.dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.tipdialog);
                TextView title = (TextView) dialog.findViewById(R.id.tip_title);
                title.setText(R.string.homework_requirement_dialog_title);
                final TextView text = (TextView) dialog.findViewById(R.id.tip_tv);
                text.setText(content);
                //当文字多时候可以滑动
                text.setMovementMethod(ScrollingMovementMethod.getInstance());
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
            // The setup block runs only once, so the text is set here on every call to show the
            // current card's content.
            TextView text = (TextView) dialog.findViewById(R.id.tip_tv);
            text.setText(content);
            // Checking isShowing keeps a second tap from calling show on a dialog that is already
            // visible.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
