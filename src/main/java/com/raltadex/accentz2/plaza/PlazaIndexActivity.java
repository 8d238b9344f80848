/*
 * Shows the dubbing plaza menu. initWeight wires the back button and four entry rows to onClick
 * and puts an icon on four labels. Each row click checks the network state and then either starts
 * the matching list screen through one shared Intent, whose target class is overwritten on every
 * click, or shows a network-error toast. onItemClick offers the same routing by list position. The
 * network callbacks and the bundle and data hooks are empty.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

/**
 * 配音广场
 *
 */
public class PlazaIndexActivity  extends BaseActivity implements AdapterView.OnItemClickListener,
        android.view.View.OnClickListener {

    @InjectView(R.id.rl_palze_hot)
    RelativeLayout rl_palze_hot;
    @InjectView(R.id.rl_plaze_good)
    RelativeLayout rl_plaze_good;
    @InjectView(R.id.rl_plaze_new)
    RelativeLayout rl_plaze_new;
    @InjectView(R.id.rl_dubbing_func02)
    RelativeLayout rl_dubbing_func02;
    @InjectView(R.id.hot_tv)
    TextView hotText;
    @InjectView(R.id.new_tv)
    TextView newText;
    @InjectView(R.id.best_tv)
    TextView bestText;
    @InjectView(R.id.cooperation_tv)
    TextView cooperationText;
    /**
     * Created once in initWeight and reused for every launch; each branch only swaps its target
     * class with setClass.
     */
    Intent intt;


    @Override
    public void initWeight() {
        // The back image is looked up directly, while the four rows come from the injected fields,
        // so those fields must already be set when this runs.
        findViewById(R.id.back_imgView).setOnClickListener(this);
        rl_plaze_good.setOnClickListener(this);
        rl_plaze_new.setOnClickListener(this);
        rl_dubbing_func02.setOnClickListener(this);
        rl_palze_hot.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title_textView);
        title.setText("配音广场");
        // Must exist before any click handler runs, since every navigation branch calls setClass
        // on it.
        intt = new Intent();

        adapterDrawable();

    }
    /**
     * Puts an icon on each of the four labels, all scaled to the same dp_24 square with dp_10
     * padding. The argument 1 is passed to CommonUtil unchanged for every label.
     */
    private void adapterDrawable() {
        // Converts the dimension to whole pixels for the current screen density, truncating any
        // fraction.
        int size=getResources().getDimensionPixelOffset(R.dimen.dp_24);

        int padding=getResources().getDimensionPixelOffset(R.dimen.dp_10);
        CommonUtil.setTextViewDrawble(hotText, getResources().getDrawable(R.drawable.plaze_hot),size,size,1,padding);
        CommonUtil.setTextViewDrawble(newText, getResources().getDrawable(R.drawable.plaze_new),size,size,1,padding);
        CommonUtil.setTextViewDrawble(bestText, getResources().getDrawable(R.drawable.plaze_good),size,size,1,padding);
        CommonUtil.setTextViewDrawble(cooperationText, getResources().getDrawable(R.drawable.dubbing_func02),size,size,1,padding);

    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.film_dubbing_plaza);
    }

    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException paramHttpException,
                           String paramString) {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Positions are shifted down by one, so position 1 opens the hot list, 2 the newest and 3
        // the best. Any other position leaves the intent with whatever class it was last given.
        switch (position - 1) {
            case 0:// 热门配音
                intt.setClass(this, HotVoiceActivity.class);
                break;
            case 1:// 最新配音
                intt.setClass(this, NewVoiceActivity.class);
                break;
            case 2://最佳达人
                intt.setClass(this, BestVoiceActivity.class);
                break;
            default:
                break;
        }

        // Zero from getNetWorkState is treated as offline; any other value starts the activity.
        if (Commutil.getNetWorkState(this) != 0) {
            startActivity(intt);
        } else {
            ToastUtils.show(this, "网络异常，请检查您的网络设置");
        }
    }

    @Override
    public void onClick(View v) {
        // Each row repeats the same online check before launching, so no screen opens while
        // getNetWorkState reports 0.
        switch (v.getId()) {
            case R.id.back_imgView:// title 返回布局
                finish();
                break;
            case R.id.rl_palze_hot://热门
                if (Commutil.getNetWorkState(this) != 0) {
                    intt.setClass(this, HotVoiceActivity.class);
                    startActivity(intt);
                } else {
                    ToastUtils.show(this, "网络异常，请检查您的网络设置");
                }

                break;
            case R.id.rl_plaze_new://最新
                if (Commutil.getNetWorkState(this) != 0) {
                    intt.setClass(this, NewVoiceActivity.class);
                    startActivity(intt);
                } else {
                    ToastUtils.show(this, "网络异常，请检查您的网络设置");
                }
                break;
            case R.id.rl_plaze_good://达人
                if (Commutil.getNetWorkState(this) != 0) {
                    intt.setClass(this, BestVoiceActivity.class);
                    startActivity(intt);
                } else {
                    ToastUtils.show(this, "网络异常，请检查您的网络设置");
                }
                break;

            case R.id.rl_dubbing_func02://合作列表
                if (Commutil.getNetWorkState(this) != 0) {
                    intt.setClass(this, CoDubingListAcitivity.class);
                    startActivity(intt);
                } else {
                    ToastUtils.show(this, "网络异常，请检查您的网络设置");
                }
                break;
            default:
                break;
        }
    }


}
