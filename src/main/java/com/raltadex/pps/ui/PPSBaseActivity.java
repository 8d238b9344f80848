/*
 * Abstract screen frame with a title bar, a content area that subclasses fill through
 * getContentView, and a bottom bar that is hidden by default. initLayout sets the base layout and
 * binds the annotated fields with ButterKnife, then runs initTitle, initContent and initBottom in
 * that order, so the bound fields exist before any of them use them. It also offers subclasses a
 * network check that shows a toast, plus screen-size and status-bar-height helpers.
 */
package com.raltadex.pps.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

import java.lang.reflect.Field;

public abstract class PPSBaseActivity extends BaseActivity {
    @InjectView(R.id.layout_pps_title)
    RelativeLayout layoutPpsTitle;
    @InjectView(R.id.layout_pps_content)
    RelativeLayout layoutPpsContent;
    @InjectView(R.id.layout_pps_bottom)
    RelativeLayout layoutPpsBottom;
    @InjectView(R.id.back_imgView)
    ImageView ivTitleLeft;
    @InjectView(R.id.title_textView)
    TextView tvTitleMiddle;
    @InjectView(R.id.right_view)
    ImageView ivTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pps_base);
        // The binding must come before initTitle, initContent and initBottom, because they all use
        // the injected fields.
        ButterKnife.inject(this);
        initTitle();
        // getContentView is called here, so any subclass fields assigned inside it exist only
        // after initLayout has run.
        initContent(getContentView());
        initBottom();
    }

    protected void initTitle() {
        ivTitleLeft.setVisibility(View.VISIBLE);
        tvTitleMiddle.setVisibility(View.VISIBLE);
        ivTitleRight.setVisibility(View.GONE);
        layoutPpsTitle.setVisibility(View.VISIBLE);
        tvTitleMiddle.setText(getString(R.string.sample_pps_title));
    }

    protected void initContent(View contentView) {
        // A null content view leaves the content area empty.
        if (contentView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutPpsContent.addView(contentView, params);
        }
    }

    protected void initBottom() {
        layoutPpsBottom.setVisibility(View.GONE);
    }

    protected abstract View getContentView();

    public boolean checkNetWork() {
        // A negative state from NetworkUtils is treated as offline: a toast is shown and false is
        // returned, so callers can simply stop.
        if (NetworkUtils.getNetWorkState(this) < 0) {
            ToastUtils.show(this, getResources()
                    .getString(R.string.error_network_tishi1));
            return false;
        }
        return true;
    }

    /**
     * 获取设备屏幕的宽度和高度
     *
     * @return 宽度和高度的Array
     */
    public int[] getScreenSize() {
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Index 0 holds the width and index 1 the height, both in pixels of the default display.
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight() {
        // This value is returned unchanged if the reflective lookup below throws at any step.
        int result = 75;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection, then
            // resolves that id to a pixel size through the app's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
