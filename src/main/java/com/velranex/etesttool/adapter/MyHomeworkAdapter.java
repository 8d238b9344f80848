/*
 * Lists homework entries, each showing a start time, an end time, an exam name and a done or
 * not-done status. The data list may be null: until a list is supplied through the constructor or
 * the setter, the count is 0. Row views are bound once per inflation through ButterKnife and
 * cached as the view's tag.
 */
package com.velranex.etesttool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.model.MyHomeworkBean;

import java.util.List;

/**
 * Description: 我的作业适配器
 */

public class MyHomeworkAdapter extends BaseAdapter {
    /**
     * Null until set, and getCount, getItem, getItemId and getView each check for null before
     * reading it.
     */
    private List<MyHomeworkBean> homeworkBeanList = null;
    private Context context;
    public List<MyHomeworkBean> getHomeworkBeanList() {
        return homeworkBeanList;
    }

    /**
     * Only swaps the reference and does not notify the list, so a caller must call
     * notifyDataSetChanged for the rows on screen to refresh.
     */
    public void setHomeworkBeanList(List<MyHomeworkBean> homeworkBeanList) {
        this.homeworkBeanList = homeworkBeanList;
    }

    public MyHomeworkAdapter(Context context){
        this.context = context;
    }

    public MyHomeworkAdapter(List<MyHomeworkBean> homeworkBeanList, Context context) {
        this.homeworkBeanList = homeworkBeanList;
        this.context = context;

    }

    @Override
    public int getCount() {

        return homeworkBeanList==null?0:homeworkBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return homeworkBeanList==null?null:homeworkBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the bean's hashCode as the id, so two beans with equal hash codes share an id.
        return homeworkBeanList==null?0:homeworkBeanList.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_etest_myhomework_list_item,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // With no data, filling is skipped and a recycled view keeps its old text.
        if(homeworkBeanList!=null&&homeworkBeanList.size()>0){
            MyHomeworkBean homeworkBean = homeworkBeanList.get(i);
            holder.startTimeTView.setText(homeworkBean.startTime);
            holder.stopTimeTView.setText(homeworkBean.endTime);
            holder.homeworkTypeTView.setText(homeworkBean.examName);
            holder.homeworkStatusTView.setText(homeworkBean.isDone);
            // Only the exact string "1" counts as done and shows gray "已完成". Any other value, null
            // included, shows blue "未完成", and either label replaces the raw isDone text set just
            // above.
            if("1".equals(homeworkBean.isDone)){
                holder.homeworkStatusTView.setTextColor(context.getResources().getColor(R.color.textgray2));
                holder.homeworkStatusTView.setText("已完成");
            }else{
                holder.homeworkStatusTView.setTextColor(context.getResources().getColor(R.color.textblue));
                holder.homeworkStatusTView.setText("未完成");
            }
        }
        return view;
    }
    /**
     * The field names must match the ones set by the companion injector, and ButterKnife.inject
     * fills them when the holder is built.
     */
    static class ViewHolder{
        @InjectView(R.id.startTime_tView)
        TextView startTimeTView;

        @InjectView(R.id.stopTime_tView)
        TextView stopTimeTView;

        @InjectView(R.id.homeworkType_tView)
        TextView homeworkTypeTView;

        @InjectView(R.id.homeworkStatus_tView)
        TextView homeworkStatusTView;

        ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }

}
