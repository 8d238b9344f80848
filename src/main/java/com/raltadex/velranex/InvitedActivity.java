/*
 * Screen holding two fragments, AtMeFragment and AtMatesFragment, in one container, switched by a
 * radio group that hides one and shows the other. onCreate sets up the fragments through initFgs,
 * then wires the title bar. Its back button finishes the activity, and its refresh button posts an
 * EventBus string naming the visible tab. currentF records the visible tab for refreshData, so
 * each radio branch updates it together with the visibility swap.
 */
package com.raltadex.velranex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.dubbing.cooperation.AtMatesFragment;
import com.raltadex.accentz2.dubbing.cooperation.AtMeFragment;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;

import de.greenrobot.event.EventBus;

/***************
 class:InvitedActivity
 what;邀请
 ***************/
public class InvitedActivity extends RaltadexBaseActivity {


    private ImageView ivBack;
    private ImageView ivRefresh;


    /**
     * New instances are made with every activity instance. After recreation, initFgs swaps in the
     * FragmentManager's restored ones, so later code must read fgs rather than keep separate
     * references.
     */
    Fragment [] fgs=new Fragment[]{new AtMeFragment(),new AtMatesFragment()};
    int currentF=0;//0表示是at me的fg,1表示的是at mates
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited);
        initFgs();
        TextView tv_title= (TextView) findViewById(R.id.title_textView);
        tv_title.setText(getString(R.string.filmDubbing_invited));
        ivBack= (ImageView) findViewById(R.id.back_imgView);
        ivRefresh= (ImageView) findViewById(R.id.right_imgView);
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.setBackgroundResource(R.drawable.title_refresh);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // 0 表示无网络
        if (Commutil.getNetWorkState(this)==0){
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }else {
            if(currentF==0){
                // The payloads are Invited_0 and Invited_1, and subscribers must compare against
                // these exact strings. Without a network, only a toast is shown and nothing is
                // posted.
                EventBus.getDefault().post("Invited_0");
            }else{
                EventBus.getDefault().post("Invited_1");
            }
        }
    }

    /**
     * EventBus delivers String events to methods named onEvent on registered subscribers. This
     * body ignores them.
     */
    public void onEvent(String order) {


    }

    private void initFgs() {
        // The tags let initFgs find the fragments the FragmentManager recreated after a restore,
        // instead of adding a second pair on top.
        Fragment restored0 = getSupportFragmentManager().findFragmentByTag("invited_fg_0");
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("invited_fg_1");
        // The restored pair is reused only when both tags are found. Otherwise the new pair is
        // added with the mates fragment hidden, so at-me shows first.
        if (restored0 != null && restored1 != null) {
            fgs[0] = restored0;
            fgs[1] = restored1;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_invited,fgs[0],"invited_fg_0").add(R.id.fl_invited,fgs[1],"invited_fg_1").hide(fgs[1]).commit();
        }
        RadioGroup rg= (RadioGroup) findViewById(R.id.rl_center);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // An unmatched id leaves the transaction empty and currentF unchanged.
                switch (checkedId) {
                    case R.id.at_me:
                        fragmentTransaction.hide(fgs[1]).show(fgs[0]);
                        currentF = 0;
                        break;
                    case R.id.at_mates:
                        fragmentTransaction.hide(fgs[0]).show(fgs[1]);
                        currentF = 1;
                        break;
                }
                fragmentTransaction.commit();
            }
        });
        // If at_me is not already checked, this fires the listener, which shows fgs[0] and sets
        // currentF to 0.
        rg.check(R.id.at_me);


    }
}
