/*
 * Binds a list of MockBean.MockItemBean exam entries into layout_hw_item rows for
 * OnlineMockListActivity, caching each row's views in a SubView holder stored as the row's tag.
 * Each row shows name, start, end, attempt count, requirement text and completed/total progress.
 * Tapping the access label hands the row position back to the activity's onItemEvent. Tapping the
 * content area can open a scrollable dialog with the full requirement text.
 */
package com.raltadex.accentz2.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.OnlineMockListActivity;
import com.raltadex.accentz2.kazeik.bean.MockBean;
import com.raltadex.kouyu.R;

public class MockAdapter extends MyBaseAdapter<MockBean.MockItemBean> {


    /**
     * Kept as the concrete activity type so row taps can call onItemEvent; it also supplies the
     * context for toasts and dialogs.
     */
    OnlineMockListActivity context;

    public MockAdapter(OnlineMockListActivity cont) {
        super(cont);
        context=cont;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: the findViewById lookups run only when a row is first inflated, and
        // recycled rows reuse the SubView saved in their tag.
        SubView subView=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.layout_hw_item,parent,false);
            subView=new SubView();

            subView.tv_hw_type=(TextView)convertView.findViewById(R.id.hw_type);
            subView.hw_titleName=(TextView)convertView.findViewById(R.id.hw_titleName);
            subView.hw_startTime=(TextView)convertView.findViewById(R.id.hw_startTime);
            subView.hw_endTime=(TextView)convertView.findViewById(R.id.hw_endTime);
            subView.hw_num=(TextView)convertView.findViewById(R.id.hw_num);
            subView.hw_content=(TextView)convertView.findViewById(R.id.hw_content);
            subView.hw_finish=(TextView)convertView.findViewById(R.id.hw_finish);
            subView.rl_content=(RelativeLayout)convertView.findViewById(R.id.rl_content);
            subView.tv_access = (TextView)convertView.findViewById(R.id.hw_access);
            convertView.setTag(subView);
        }else{
            subView=(SubView)convertView.getTag();
        }
        final MockBean.MockItemBean bean=getListData().get(position);

        subView.hw_titleName.setText("名称："+bean.examDefinedName);
        subView.hw_startTime.setText("开始："+bean.startTime);
        subView.hw_endTime.setText("截止："+bean.endtime);
        subView.hw_num.setText("次数："+bean.totalNumber+"次");
        subView.hw_content.setText("要求："+ bean.content);
        // Progress reads completed over total, e.g. compNum 3 and totalNumber 5 give 3/5.
        subView.hw_finish.setText(bean.compNum+"/"+bean.totalNumber);

        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        subView.tv_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onItemEvent(position);

            }
        });

        final TextView tv = subView.hw_content;
        subView.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog opens only when the content label currently lays out exactly two
                // lines; with one line, or with 0 before layout, the tap does nothing.
                if(tv.getLineCount()==2){
                    showHomeWorkContent(bean.content);
                }
            }
        });

        return convertView;
    }




    /**
     * Empty or null content shows a toast instead of a dialog. Otherwise a new Dialog replaces the
     * one held in the dialog field; back closes it but touching outside does not, and its text
     * scrolls for long requirements.
     */
    private void showHomeWorkContent(String content){
        if(TextUtils.isEmpty(content)){
            Toast.makeText(context,"该条作业没有作业要求!",Toast.LENGTH_SHORT).show();
        }else{
            dialog = new Dialog(context, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.tipdialog);
            ((TextView) dialog.findViewById(R.id.tip_title)).setText("考试要求");
            TextView tv = (TextView) dialog.findViewById(R.id.tip_tv);
            tv.setText(content);
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            TextView btn = ((TextView) dialog.findViewById(R.id.tip_btn));
            btn.setText("确定");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button reads the dialog field at click time, so it dismisses whichever
                    // dialog this adapter created most recently; any exception from dismiss is
                    // swallowed.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            dialog.show();
        }
    }
    Dialog dialog;
    static class SubView{
        TextView tv_hw_type;
        TextView hw_titleName;
        TextView hw_startTime;
        TextView hw_endTime;
        TextView hw_num;
        TextView hw_content;
        TextView hw_finish;
        RelativeLayout rl_content;
        TextView tv_access;
    }

    /**
     * Shows msg in a one-button dialog whose button dismisses and then cancels the local dialog,
     * ignoring any dismiss exception.
     */
    private void showAlert(String msg){
        final Dialog dialog=new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_single_dialog);
        Button ldms_btn=(Button)dialog.findViewById(R.id.ldms_btn);
        TextView tv_content=(TextView)dialog.findViewById(R.id.tv_content);
        tv_content.setText(msg);
        ldms_btn.setText("确定");
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch(Exception e){

                }
                dialog.cancel();
            }});
        dialog.show();
    }
}
