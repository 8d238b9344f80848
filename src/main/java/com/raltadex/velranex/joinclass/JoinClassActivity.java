/*
 * Runs the join-class flow on one screen. It stacks three fragments in the same container and
 * shows one at a time, and pageTag records which one is visible. The fragments post ClassEvent
 * objects on the default EventBus, and onEventMainThread turns them into network requests or page
 * switches. Replies come back through onNetSuccess and onNetError, keyed by the same
 * "getClassInfo" and "joinClass" tags. A successful lookup fills the teacher, school and class
 * fields that later steps read. A successful join saves the name and class name, shows a dialog,
 * and two seconds later posts "reload_web" and finishes.
 */
package com.raltadex.velranex.joinclass;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinClassActivity extends BaseActivity {
    private ClassIdFragment classIdFragment;
    private ClassInfoFragment classInfoFragment;
    private ClassConfirmFragment classConfirmFragment;

    private FragmentManager fm;
    /**
     * 1 is the class ID page, 2 the class info page and 3 the confirm page. back() uses it to
     * decide which page to return to.
     */
    private int pageTag = 1;

    /**
     * Filled from preferences in initData and sent with both requests.
     */
    private String userId = "";
    private String classId = "";

    /**
     * Set from the "getClassInfo" reply. They are read by the type 1 event and by the success path
     * of "joinClass".
     */
    private String className = "";
    private String teacherName = "";
    private String schoolName = "";
    private String userName = "";

    private TextView title;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for ClassEvent delivery. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_join_class);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        title = (TextView) findViewById(R.id.jointitle_tv);
        ImageView backBt = (ImageView) findViewById(R.id.back_iv);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        fm = getSupportFragmentManager();
        classIdFragment = new ClassIdFragment();
        classInfoFragment = new ClassInfoFragment();
        classConfirmFragment = new ClassConfirmFragment();

        // All three fragments are added at once, so later steps switch pages with show and hide.
        // The fragment views, and any text typed into them, are kept between switches.
        fm.beginTransaction().add(R.id.container_fl, classIdFragment).commit();
        fm.beginTransaction().add(R.id.container_fl, classInfoFragment).commit();
        fm.beginTransaction().add(R.id.container_fl, classConfirmFragment).commit();
        // Leaves only the class ID page visible, which matches the initial pageTag of 1.
        fm.beginTransaction().hide(classInfoFragment).hide(classConfirmFragment).commit();

    }

    @Override
    public void initData() {
        userId = AccentZSharedPreferences.getStuId(this);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        if ("getClassInfo".equals(tag)) {
            if (StringUtils.isEmpty(result)) {
                ToastUtils.show(this,"获取班级信息失败，请稍候重试！");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // Any code other than "0" is reported as a wrong class ID. A missing field makes
                // getString throw, which is caught below.
                if (!"0".equals(code)) {
                    ToastUtils.show(this,"请输入正确的班级ID！");
                    return;
                }

                teacherName = jsonObject.getString("teacherName");
                String icon = jsonObject.getString("teacherHeadImg");
                schoolName = jsonObject.getString("schoolName");
                className = jsonObject.getString("className");

                // The info fragment's view exists by this point because it was added in
                // initWeight, so setInfo can write to it.
                classInfoFragment.setInfo(teacherName, schoolName, className, icon);
                fm.beginTransaction().show(classInfoFragment).hide(classIdFragment).commit();
                title.setText("加入班级");
                pageTag = 2;
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(this,"获取班级信息异常！");
            }
        }

        if ("joinClass".equals(tag)) {
            if (StringUtils.isEmpty(result)) {
                ToastUtils.show(this,"获取信息失败，请稍候重试！");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    // userName is the name posted with the type 2 event, and it is stored only
                    // after the server accepts the join. The class-name key is used exactly as
                    // written, including its trailing space.
                    AccentZSharedPreferences.setStuName(this, userName);
                    AccentZSharedPreferences.setStringValue(this, "user_className ", className);
                    confirmDialog();
                } else {
                    ToastUtils.show(this,"加入班级失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(this,"获取信息异常！");
            }
        }

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        if (error != null) {
            if ("getClassInfo".equals(tag)) {
                ToastUtils.show(this,"请检查网络或稍后重试！");
            }
            if ("joinClass".equals(tag)) {
                ToastUtils.show(this,"请检查网络或稍后重试！");
            }
        } else {
            if ("getClassInfo".equals(tag)) {
                ToastUtils.show(this,"请输入正确的班级ID！");
            }
            if ("joinClass".equals(tag)) {
                ToastUtils.show(this,"加入班级失败！");
            }
        }
    }

    /**
     * Steps back one page and restores pageTag. From the first page it closes the activity.
     */
    private void back() {
        switch (pageTag) {
            case 1:
                finish();
                break;
            case 2:
                fm.beginTransaction().hide(classInfoFragment).show(classIdFragment).commit();
                title.setText("加入班级");
                pageTag = 1;
                break;
            case 3:
                fm.beginTransaction().hide(classConfirmFragment).show(classInfoFragment).commit();
                title.setText("加入班级");
                pageTag = 2;
                break;

        }

    }

    /**
     * With this EventBus the method name makes delivery happen on the main thread, so fragment
     * transactions and view updates are allowed here. Types other than 0, 1 and 2 are ignored.
     */
    public void onEventMainThread(ClassEvent event) {

        switch (event.getType()) {
            case 0:
                classId = event.getTextInfo();
                LinkedList<String> arr = new LinkedList<>();
                arr.add(userId);
                arr.add(classId);
                requestGetNetData("getClassInfo", arr);
                break;
            case 1:
                // Uses the fields stored from the earlier "getClassInfo" reply. If that reply
                // never succeeded, they are still empty strings.
                classConfirmFragment.setInfo(teacherName, schoolName, className);
                fm.beginTransaction().show(classConfirmFragment).hide(classInfoFragment).commit();
                title.setText("完善信息");
                pageTag = 3;
                break;
            case 2:
                userName = event.getTextInfo();
                LinkedList<String> list1 = new LinkedList<>();
                list1.add(userId);
                // classId is the value kept from the type 0 event, so the join targets the class
                // that was looked up.
                list1.add(classId);
                list1.add(userName);
                requestGetNetData("joinClass", list1);
                break;
        }
    }

    /**
     * Shows a non-cancelable success dialog. It is dismissed automatically by a one-shot timer
     * rather than by the user.
     */
    private void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.joinclass_dialogview, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dim flag is set but with zero amount, so the screen behind the dialog is not
        // darkened.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final Timer joinTimer = new Timer();
        // The reference is also kept in the timer field so the activity holds it.
        timer = joinTimer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. The dialog is dismissed, "reload_web" is posted
                // and the activity is finished only if the dialog is still showing.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    joinTimer.cancel();
                    joinTimer.purge();
                    EventBus.getDefault().post(new EventBusMode("reload_web"));
                    finish();
                }
            }
        };
        // Fires once, 2000 ms after the dialog appears.
        joinTimer.schedule(task, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to back() and consumed, so it steps through the pages instead of
        // always closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timer = null;
    }
}
