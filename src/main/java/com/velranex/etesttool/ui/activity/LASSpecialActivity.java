/*
 * Hosts the listening-and-speaking practice screen in the HomeActivity layout and opens a mock
 * exam for a chosen result. initWeight reuses or adds LASSpecialFragment under its tag, sets the
 * title and hides rgHome. process reads a result string and, when it matches, starts
 * LASSimulationActivity with the derived type as the specialType extra.
 */
package com.velranex.etesttool.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.ui.fragment.BaseFragment;
import com.velranex.etesttool.ui.fragment.LASSpecialFragment;

/**
 * 听说专项页面
 */

public class LASSpecialActivity extends HomeActivity {

    @Override
    public void initWeight() {
        fm = getSupportFragmentManager();
        // The tag lookup reuses a restored fragment after recreation instead of adding a
        // duplicate.
        specialFragment = (BaseFragment) fm.findFragmentByTag("specialFragment");
        if (specialFragment == null) {
            specialFragment = new LASSpecialFragment();
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (specialFragment.isAdded()) {
            ft.show(specialFragment);
        } else {
            ft.add(R.id.fl_home_content, specialFragment, "specialFragment");
        }
        ft.commit();
        tvTitleMiddle.setText("听说专项");
        rgHome.setVisibility(View.GONE);
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void process(String result) {
        Log.e("WXT", "类名===HomeActivity===方法名===process: ==" + result);
        // Empty, null or non-matching results are ignored. For "A#111" the split gives ["A",
        // "111"], so type is "A"; with no '#', as in "x111", split[0] is the whole string.
        if (!TextUtils.isEmpty(result) && result.contains("111")) {
            String[] split = result.split("#");
            type = split[0];
            Intent in = new Intent(LASSpecialActivity.this, LASSimulationActivity.class);
            in.putExtra("specialType", type);
            startActivity(in);
        }
    }

    @Override
    protected void back() {
        // Back closes only this screen through finish.
        finish();
    }
}
