/*
 * Screen that offers a VIP upgrade and, when paid, refreshes the user's status from the server.
 * The layout is set and the views bound before initBundleData reads the "kind" extra and the
 * stored WeChat URL, then picks the hint text. Clicks either open a parent-portal upgrade page,
 * share the WeChat link, or call refrash, which sends a "getStatus" request. The reply lands in
 * onNetSuccess, where the isjiazhangtong flag, set by the click that started the request, decides
 * whether to share or close the screen. Back navigation depends on whether the screen was opened
 * from class joining.
 */
package com.raltadex.ekt;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShareUtil;
import com.raltadex.ekt.comm.EKTActionConstants;
import com.raltadex.ekt.model.EtestInfo;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class EKTPayActivity extends BaseActivity{
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.havePaid_btn)
    Button havePaidBtn;
    @InjectView(R.id.goto_jiazhangtong)
    TextView gotoJiazhangtong;


    @InjectView(R.id.tishi_txt)
    TextView tishi_txt;
    /**
     * Starts from the value saved in preferences and is replaced by each successful status reply.
     */
    private String weixinUrl;
    //标记是进入加长通
    private boolean isjiazhangtong = false;

    //进入类型，从口语100加入班级进入的类型为"join_class"
    private String joinClass;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ext_member_description);
    }

    @Override
    public void initBundleData() {
        titleTextView.setText("口语100");
        weixinUrl = AccentZSharedPreferences.getWeixinUrl(this);

        joinClass = getIntent().getStringExtra("kind");
        Log.e("EKTPay", "类名===EKTPayActivity===方法名===initBundleData: ====" + joinClass);
        // A missing "kind" extra gives null, which is not "join_class", so it takes the first
        // branch.
        if (!"join_class".equals(joinClass)) {
            tishi_txt.setText(getResources().getString(R.string.ekt_after_upgrading_vip));
        } else {
            tishi_txt.setText(getResources().getString(R.string.enjoy_all_teaching_resources_after_upgrading_vip));
        }
    }

    @Override
    public void initWeight() {

    }

    @Override
    public void initData() {
    }


    /**
     * goto_jiazhangtong and right_tView are listed but reach the default branch, so clicking them
     * does nothing.
     */
    @OnClick({R.id.back_imgView, R.id.havePaid_btn, R.id.go_to_jiazhang_upgrade, R.id.right_tView, R.id.go_to_weixin, R.id.goto_jiazhangtong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                // Goes through the overridden onBackPressed, so the back icon and the system back
                // key behave alike.
                onBackPressed();
                break;
            // Clearing the flag makes a successful status reply close this screen instead of
            // sharing.
            case R.id.havePaid_btn:
                //已经支付
                isjiazhangtong = false;
                refrash();
                break;
            case R.id.go_to_jiazhang_upgrade:
                //调到加长通链接
                String toUpgrateUrl = "http://parent-portal.example/gotoBindAndLoginStudentInfoPage.action?" +
                        EKTActionConstants.TO_JIAZHANG_UPGRADE_domaind + "=" + AccentZSharedPreferences.getDomain(this) + "&" +
                        EKTActionConstants.TO_JIAZHANG_UPGRADE_userId + "=" + AccentZSharedPreferences.getStuId(this);

                // Opens the parent-portal page in the in-app web screen, passing the domain and
                // student ID as query values under the names from EKTActionConstants.
                Intent intent = new Intent(EKTPayActivity.this, MyWebActivity.class);
                intent.putExtra("intent_url", toUpgrateUrl);
                startActivity(intent);
                break;
            case R.id.go_to_weixin:
                //去微信公众号开通
                if (TextUtils.isEmpty(weixinUrl)) {
                    isjiazhangtong = true;
                    refrash();
                } else {
                    ShareUtil.wxShare(EKTPayActivity.this, getString(R.string.ekt_weixin_share_title),
                            getString(R.string.ekt_weixin_share_desc), weixinUrl,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only replies tagged "getStatus" are handled; other tags are ignored.
     */
    @Override
    public void onNetSuccess(String tag, String result) {
        if ("getStatus".equals(tag)) {
            try {
                EtestInfo etestInfo = Commutil.useJsonReader(result, EtestInfo.class);
                // result 0 marks a usable reply. The stored values are built by string
                // concatenation, so a null weixinUrl is saved as the text "null" while the field
                // itself becomes null.
                if (etestInfo != null && etestInfo.result == 0) {
                    AccentZSharedPreferences.setClassTrialState(EKTPayActivity.this, etestInfo.classTrial + "");
                    AccentZSharedPreferences.setWeixinUrl(EKTPayActivity.this, etestInfo.weixinUrl + "");
                    weixinUrl = etestInfo.weixinUrl;
                }
                //通知网页重新加载
                EventBus.getDefault().post(new EventBusMode("reload_web"));

                // The "reload_web" event is posted before this branch whatever the result code, so
                // listeners reload even if the reply was rejected.
                if (isjiazhangtong) {
                    ShareUtil.wxShare(EKTPayActivity.this, getString(R.string.ekt_weixin_share_title),
                            getString(R.string.ekt_weixin_share_desc), weixinUrl,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                } else {
                    finish();
                }
            } catch (Exception e) {
                // Any exception from parsing, saving or sharing ends here with a network-failure
                // toast and the screen left open.
                ToastUtils.show(EKTPayActivity.this, "更新失败，请检查网络");
            }
        }
    }

    /**
     * The same failure toast as a parse error, only for "getStatus".
     */
    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        if ("getStatus".equals(tag)) {
            ToastUtils.show(EKTPayActivity.this, "更新失败，请检查网络");
        }
    }

    /**
     * The request carries one parameter, the stored student ID, and shows a "加载中..." progress
     * text; the reply arrives through onNetSuccess or onNetError.
     */
    private void refrash() {
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("getStatus", lis, "加载中...");
    }

    /**
     * Outside the join-class flow the home screen is started before this one finishes; when joined
     * from a class the screen simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (!"join_class".equals(joinClass)) {
            Intent intent = new Intent(EKTPayActivity.this, EKTHomeActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            this.finish();
        }
    }
}
