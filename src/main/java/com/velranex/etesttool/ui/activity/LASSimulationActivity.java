/*
 * Shows a listening-and-speaking mock exam screen by reusing the HomeActivity layout, putting one
 * LASSimulationFragment in its content frame and hiding rgHome; the title comes from the
 * specialType extra when present.
 */
package com.velranex.etesttool.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.ui.fragment.BaseFragment;
import com.velranex.etesttool.ui.fragment.LASSimulationFragment;

/**
 * 听说模拟考页面
 */

public class LASSimulationActivity extends HomeActivity {

    @Override
    public void initWeight() {
        // specialType is the extra LASSpecialActivity.process puts on its launch intent; without
        // it the screen opens as the general mock exam with a fixed title.
        String specialType = getIntent().getStringExtra("specialType");
        if (specialType != null) {
            type = specialType;
            String title = TestInfoActivity.getTitleBySpecialType(type);
            tvTitleMiddle.setText(title);
        }else {
            tvTitleMiddle.setText("听说模拟");
        }
        fm = getSupportFragmentManager();
        // Looking up by tag first reuses a fragment the FragmentManager restored after recreation,
        // so no second copy is stacked in the frame.
        simulationFragment = (BaseFragment) fm.findFragmentByTag("simulationFragment");
        if (simulationFragment == null) {
            simulationFragment = new LASSimulationFragment();
        }
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment that is already added is only shown, since adding it again would throw.
        if (simulationFragment.isAdded()) {
            ft.show(simulationFragment);
        } else {
            ft.add(R.id.fl_home_content, simulationFragment, "simulationFragment");
        }
        ft.commit();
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
    protected void back() {
        finish();
    }

}
