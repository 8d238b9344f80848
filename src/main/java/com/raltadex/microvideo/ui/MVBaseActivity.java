/*
 * Base screen for the micro-video pages. initLayout sets a shared layout with a title bar, a
 * content area and a bottom bar, and binds those views with ButterKnife. It then calls initTitle,
 * initContent with the subclass's getContentView result, and initBottom, in that order. Subclasses
 * supply the content view and may override the three init hooks. The class also offers a network
 * check that shows a toast, the screen size, and the status bar height.
 */
package com.raltadex.microvideo.ui;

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

public abstract class MVBaseActivity extends BaseActivity {

    @InjectView(R.id.iv_left)
    ImageView ivLeft;

    @InjectView(R.id.iv_right1)
    ImageView ivRight1;

    @InjectView(R.id.iv_right2)
    ImageView ivRight2;

    @InjectView(R.id.tv_right)
    TextView tvRight;

    @InjectView(R.id.tv_middle)
    TextView tvMiddle;

    @InjectView(R.id.line)
    TextView line;

    @InjectView(R.id.layout_mv_title)
    RelativeLayout layoutMvTitle;

    @InjectView(R.id.layout_mv_content)
    RelativeLayout layoutMvContent;

    @InjectView(R.id.layout_mv_bottom)
    RelativeLayout layoutMvBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ButterKnife.inject must come after setContentView, because the bound views only exist once
     * the layout is set; the hooks that follow all use those fields.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mv_base);
        ButterKnife.inject(this);

        initTitle();

        initContent(getContentView());

        initBottom();
    }

    protected void initTitle() {

        layoutMvTitle.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);

        ivRight1.setVisibility(View.GONE);
        ivRight2.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called once from initLayout; returning null leaves the content area empty.
     */
    protected abstract View getContentView();

    /**
     * The view is added filling the content area in both directions.
     */
    protected void initContent(View view) {
        if(null != view) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutMvContent.addView(view, params);
        }
    }

    protected void initBottom() {
        layoutMvBottom.setVisibility(View.GONE);
    }

    /**
     * Treats a negative state from NetworkUtils as offline, shows a toast and returns false.
     * Callers use the false result to skip a request.
     */
    public boolean checkNetWork(){
        boolean b = true;
        if (NetworkUtils.getNetWorkState(MVBaseActivity.this) < 0 ){
            b = false;
            ToastUtils.show(MVBaseActivity.this, getResources().getString(R.string.error_network_tishi1));
        }

        return b;
    }

    /**
     * Returns width then height in pixels, read from the default display's metrics.
     */
    public int[] getScreenSize(){
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;

        return size;
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and resolves it to
     * pixels. If any step throws, the stack trace is printed and the default of 75 is returned.
     */
    public int getStatusBarHeight() {
        int height = 75;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            height = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }
}
