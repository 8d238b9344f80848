/*
 * Hosts a web page fragment under a title bar. initBundleData reads the page title and URL from
 * the intent. initWeight uses both of them, so it depends on initBundleData having run first. It
 * swaps the short title for the long one, hides the right-side title controls, and attaches a
 * MyWebFragment that carries the URL. The fragment reports back through process, which replaces
 * the displayed title.
 */
package com.velranex.etesttool.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.ui.fragment.BaseFragment;
import com.velranex.etesttool.ui.fragment.MyWebFragment;

public class MyWebActivity extends BaseActivity implements BaseFragment.FragmentInteraction{
    @InjectView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @InjectView(R.id.tv_title_middle)
    TextView tvTitleMiddle;

    @InjectView(R.id.tv_title_middle_long)
    TextView tvTitleMiddleLong;

    @InjectView(R.id.tv_title_right)
    TextView tvTitleRight;
    @InjectView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @InjectView(R.id.layout_myweb_content)
    FrameLayout layoutMywebContent;


    private String title;
    private String webUrl;
    private MyWebFragment webFragment;
    private FragmentManager fm;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_estest_myweb);
    }

    @Override
    public void initBundleData() {
        // Either extra may be absent, in which case the field stays null and is passed on
        // unchanged.
        title=getIntent().getStringExtra("intent_web_title");
        webUrl=getIntent().getStringExtra("intent_web_url");
    }

    @Override
    public void initWeight() {
        tvTitleMiddle.setVisibility(View.GONE);
        tvTitleMiddleLong.setVisibility(View.VISIBLE);
        tvTitleMiddleLong.setText(title);
        tvTitleRight.setVisibility(View.GONE);
        ivTitleRight.setVisibility(View.GONE);
        fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment under this tag, so looking
        // it up first avoids stacking a second copy; the tag must match the one used in add below.
        webFragment= (MyWebFragment) fm.findFragmentByTag("webFragment");
        if (webFragment==null){
            webFragment=new MyWebFragment();
            Bundle bundle=new Bundle();
            // The URL travels as a fragment argument, so a restored fragment keeps it without this
            // activity re-reading the intent.
            bundle.putString("intent_web_url",webUrl);
            webFragment.setArguments(bundle);
        }
        FragmentTransaction ft = fm.beginTransaction();
        // A restored fragment is already attached and only needs showing; a new one is added into
        // the content container.
        if (webFragment.isAdded()) {
            ft.show(webFragment);
        } else {
            ft.add(R.id.layout_myweb_content, webFragment, "webFragment");
        }
        ft.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {

    }

    @Override
    public void onNetError(String tag, Throwable error, String errrMsg) {

    }

    @Override
    public void process(String args) {
        // A null title becomes the empty string. The view may be null if the callback arrives
        // before injection or after reset, and then the call does nothing.
        if (args==null)args="";
        if (tvTitleMiddleLong!=null){
            tvTitleMiddleLong.setText(args);
        }

    }
}
