/*
 * Hosts the speaking, listening and reading lists as three fragments stacked in one container.
 * Only the selected one is visible, and the others are hidden rather than removed, so each keeps
 * its loaded list. onCreate either finds the fragments again by tag after a restore or creates and
 * adds them, with speaking shown first. The tab buttons switch the visible fragment, set the type
 * sent to the search screen and call that fragment's initData. The static flag is reset on create
 * and destroy, and SpeakFragment sets it after a list request.
 */
package com.raltadex.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltadex.accentz2.Search_Content_Result_Acitivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class TestActivity extends RaltadexBaseActivity implements View.OnClickListener {
    private ImageView mBtnBack;
    private RadioButton mBtnSpeak;
    private RadioButton mBtnListener;
    private RadioButton mBtnRead;
    /**
     * The order is fixed at speak, listener, read, and switchFragment indexes it by tab position 0
     * to 2.
     */
    private List<Fragment> mFragments;

    private SpeakFragment speakFragment;
    private ListenerFragment listenerFragment;
    private ReadFragment readFragment;
    //2=口语，1=听力，4=阅读。
    int type = 2;
    public static boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();
        flag = false;
        mFragments = new ArrayList<>();
        if (savedInstanceState != null) {
            speakFragment = (SpeakFragment) getSupportFragmentManager().findFragmentByTag("speak");
            listenerFragment = (ListenerFragment) getSupportFragmentManager().findFragmentByTag("listener");
            readFragment = (ReadFragment) getSupportFragmentManager().findFragmentByTag("read");
        }
        // A restore counts only if all three tags are found; otherwise three new fragments are
        // created and added.
        boolean restored = speakFragment != null && listenerFragment != null && readFragment != null;
        if (!restored) {
            speakFragment = new SpeakFragment();
            listenerFragment = new ListenerFragment();
            readFragment = new ReadFragment();
        }
        mFragments.add(speakFragment);
        mFragments.add(listenerFragment);
        mFragments.add(readFragment);
        // 初始化显示
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fly_text_fragmentContainer, speakFragment, "speak")
                    .add(R.id.fly_text_fragmentContainer, listenerFragment, "listener").hide(listenerFragment)
                    .add(R.id.fly_text_fragmentContainer, readFragment, "read")
                    .hide(readFragment)
                    .show(speakFragment).commit();
        }
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        TextView tv_datikaid = (TextView) findViewById(R.id.tv_datikaid);
        tv_datikaid.setText("答题卡ID:" + AccentZSharedPreferences.getStuId(this));
        ImageView bt_content_search = (ImageView) findViewById(R.id.right_view);
        mBtnBack = (ImageView) findViewById(R.id.back_imgView);
        mBtnSpeak = (RadioButton) findViewById(R.id.btn_test_speak);
        mBtnListener = (RadioButton) findViewById(R.id.btn_test_listener);
        mBtnRead = (RadioButton) findViewById(R.id.btn_test_reading);

        mBtnBack.setOnClickListener(this);
        mBtnSpeak.setOnClickListener(this);
        mBtnListener.setOnClickListener(this);
        mBtnRead.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        bt_content_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title view has a listener, but its id has no case, so taps on it reach default and
        // do nothing.
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_view:
                MyLog.e("WXT", "类名===TestActivity===方法名===onClick: =="+type);
                startActivity(new Intent(this, Search_Content_Result_Acitivity.class).putExtra("isKind", 1).putExtra("booktype",type));
                break;
            case R.id.btn_test_speak:
                // Clicking the tab that is already selected skips the switch and the reload.
                if (!mBtnSpeak.isSelected()) {
                    changeSelectState(0);
                }
                break;
            case R.id.btn_test_listener:
                if (!mBtnListener.isSelected()) {
                    changeSelectState(1);
                }
                break;
            case R.id.btn_test_reading:
                if (!mBtnRead.isSelected()) {
                    changeSelectState(2);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Maps tab position to type: 0 gives 2, 1 gives 1 and 2 gives 4. Each branch then asks that
     * fragment to load, which returns early in SpeakFragment once it has data.
     */
    private void changeSelectState(int position) {
        switchFragment(position);
        if (position == 0) {
            type = 2;
            speakFragment.initData();
        }  else if (position == 1) {
            type = 1;
            listenerFragment.initData();
        } else if (position == 2) {
            type = 4;
            readFragment.initData();
        }
    }

    @Override
    protected void onDestroy() {
        flag = false;
        super.onDestroy();
    }

    private void switchFragment(int currSelected) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The bound of 3 must match the size of mFragments; every fragment except the selected one
        // is hidden in the same transaction that shows it.
        for (int i = 0; i < 3; i++) {
            if (currSelected != i) {
                fragmentTransaction.hide(mFragments.get(i));
            }
        }
        fragmentTransaction.show(mFragments.get(currSelected)).commit();
    }
}
