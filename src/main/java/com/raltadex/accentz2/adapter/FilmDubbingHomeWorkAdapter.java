/*
 * Lists dubbing homework entries taken from a FilmDubbingHomeWorkList, each bound to a recycled
 * row that shows dates, book and lesson names, the requirement, a done marker and an optional time
 * count. Tapping the requirement opens a scrollable dialog with the full text, but only while the
 * text view lays out on exactly two lines. Tapping the lesson name asks the host activity to load
 * the video, either after a VIP check passes or when the entry's isDo is not 2; otherwise a
 * payment dialog is shown. The host passed in must be a FilmDubbingHomeWorkActivity, because the
 * click handler casts it to that type.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.FilmDubbingHomeWorkActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.model.FilmDubbingHomeWork;
import com.raltadex.test.model.FilmDubbingHomeWorkList;

import java.util.List;

public class FilmDubbingHomeWorkAdapter extends BaseAdapter {
    Activity cont;
    List<FilmDubbingHomeWork> filmWorks;
    protected LayoutInflater inflater;
    protected static int RESULT_CODE = 10;

    public FilmDubbingHomeWorkAdapter(Activity con, FilmDubbingHomeWorkList worklist) {
        super();
        this.cont = con;
        // Keeps the list from worklist.data itself, so getCount reads that list's current size.
        this.filmWorks = worklist.data;
        this.inflater = LayoutInflater.from(con);
    }

    @Override
    public int getCount() {
        return filmWorks.size();
    }

    @Override
    public Object getItem(int position) {
        return filmWorks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.filmdubbing_homewrok_item, parent, false);
            holder.hw_type = (TextView) convertView.findViewById(R.id.hw_type);
            holder.hw_starttime = (TextView) convertView.findViewById(R.id.hw_starttime);
            holder.hw_endtime = (TextView) convertView.findViewById(R.id.hw_endtime);
            holder.hw_name = (TextView) convertView.findViewById(R.id.hw_name);
            holder.hw_lesson_name = (TextView) convertView.findViewById(R.id.hw_lesson_name);
            holder.hw_content = (TextView) convertView.findViewById(R.id.hw_content);
            holder.iscomplete = (ImageView) convertView.findViewById(R.id.iscomplete);
            holder.hw_useTime = (TextView) convertView.findViewById(R.id.tv_hw_usetime);
            holder.hw_ll_useTime = (LinearLayout) convertView.findViewById(R.id.ll_hw_usetime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FilmDubbingHomeWork work = filmWorks.get(position);
        // The creation time is formatted by SimpleDateUtil.getDayDiff; the end time is shown as
        // given, after a label.
        holder.hw_starttime.setText(SimpleDateUtil.getDayDiff(work.createTime));
        holder.hw_endtime.setText("截止:" + work.endTime);
        // Writing the literal first means a null status is simply not "0", so the done marker
        // shows for it.
        if ("0".equals(work.status)) {
            holder.iscomplete.setVisibility(View.GONE);
        } else {
            holder.iscomplete.setVisibility(View.VISIBLE);
        }
        holder.hw_name.setText(work.bookName);
        holder.hw_lesson_name.setText(work.dubName);
        holder.hw_content.setText("要求：" + work.workAsk);
        int useTime;
        // A null or empty useTime becomes -1, which hides the time row; a value that is not an
        // integer makes parseInt throw.
        if(TextUtils.isEmpty(work.useTime)){
            useTime = -1;
        }else {
            useTime = Integer.parseInt(work.useTime);
        }
        // Zero is shown as 1, so a started entry never displays 0.
        if (useTime == 0) {
            holder.hw_useTime.setText("1");
            holder.hw_ll_useTime.setVisibility(View.VISIBLE);
        } else if (useTime > 0) {
            // Divides by 60 and rounds up: 61 gives 1.017 and shows 2; 120 gives exactly 2.
            holder.hw_useTime.setText((int) Math.ceil((float) useTime * 1.0f / 60f) + "");
            holder.hw_ll_useTime.setVisibility(View.VISIBLE);
        } else {
            holder.hw_ll_useTime.setVisibility(View.GONE);
        }

        holder.hw_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                // The dialog opens only when the text currently takes exactly two lines; at any
                // other line count the tap does nothing.
                if(tv.getLineCount() ==2){
                    showHomeWorkContent(work.workAsk);
                }
            }
        });
        holder.hw_lesson_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A VIP passes straight through; a non-VIP is blocked only when isDo is 2, and is
                // then shown the payment dialog with the text built by payForDubbing.
                if (Commutil.isVipForCs_Danc_Dubbing(cont)) {
                    ((FilmDubbingHomeWorkActivity)cont).getFilmDubbingHomeWork_videoInfo(work);
                } else {
                    if(work.isDo == 2) {
                        String content = Commutil.payForDubbing(((AccentZApplication) cont.getApplicationContext()).getpayInfoModle(), "1", cont.getResources().getString(R.string.dubbing_dialogString03));
                        MyDialogUtils.showToPayAcitivityDialog(cont, cont.getResources().getString(R.string.cancel), MyDialogUtils.getVipTxt(Commutil.getPayKind(cont, AccentZSharedPreferences.getStuId(cont))),content);
                    }else{
                        ((FilmDubbingHomeWorkActivity) cont).getFilmDubbingHomeWork_videoInfo(work);
                    }
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView hw_type;
        TextView hw_starttime;
        TextView hw_endtime;
        TextView hw_name;
        TextView hw_lesson_name;
        ImageView iscomplete;
        TextView hw_content;
        TextView hw_useTime;
        LinearLayout hw_ll_useTime;

    }

    /**
     * Empty or null content shows a toast in place of the dialog.
     */
    private void showHomeWorkContent(String content) {
        if (TextUtils.isEmpty(content) || null==content) {
            Toast.makeText(cont, "该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(cont, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key closes the dialog, but a tap outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.tipdialog);

        TextView title = (TextView) dialog.findViewById(R.id.tip_title);
        title.setText(R.string.homework_requirement_dialog_title);
        TextView tv = (TextView) dialog.findViewById(R.id.tip_tv);
        tv.setText(content);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        final TextView tip_btn = (TextView) dialog.findViewById(R.id.tip_btn);
        tip_btn.setText("确定");
        tip_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown while dismissing is caught and ignored, so a tap on the
                // button cannot crash the screen.
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        dialog.show();
    }
}
