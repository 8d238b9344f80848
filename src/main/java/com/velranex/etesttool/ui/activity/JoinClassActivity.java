/*
 * Lets the user join a class by entering a name and a class id, checks the input locally, then
 * sends a joinClass GET request through BaseActivity. The same path string comes back as
 * requestURL in onNetSuccess. On success it saves the class and user name, returns a result to the
 * caller and closes the screen. Any non-success status is turned into a string and routed through
 * onNetError, which picks the message shown.
 */
package com.velranex.etesttool.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.MyResponse;
import com.velranex.etesttool.util.MyDialogUtils;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.velranex.etesttool.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class JoinClassActivity extends BaseActivity {

    @InjectView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @InjectView(R.id.tv_title_middle)
    TextView tvTitleMiddle;
    @InjectView(R.id.name_editText)
    EditText nameEditText;
    @InjectView(R.id.classId_editText)
    EditText classIdEditText;
    @InjectView(R.id.joinClass_btn)
    Button joinClassBtn;
    /**
     * Filled from the inputs on each join tap and read again in onNetSuccess, so the saved values
     * match what was sent.
     */
    String name;
    String classID;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_etest_join_class);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        tvTitleMiddle.setText(R.string.join_class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String requestURL, MResponse response) {
        if ("joinClass".equals(requestURL)) {
            MyResponse myResponse = (MyResponse) response;
            // Status 0 is the success case. A response with isFree equal to "2" is still refused
            // with a toast, and the screen stays open.
            if (response != null && myResponse.status == 0) {
                if(myResponse.isFree.equals("2")){
                    ToastUtils.show(this, "该班级禁止加入，请联系老师修改班级状态！");
                }else {
                    UserSharedPreferencesUtils.setClassId(classID);
                    UserSharedPreferencesUtils.setClassName(myResponse.className);
                    UserSharedPreferencesUtils.setUserName(name);
                    // This result and status tell the caller the class was joined.
                    setResult(HttpConstants.JOIN_CLASS_COMPLETE, getIntent().putExtra("status", HttpConstants.JOIN_CLASS_SUCUSS));
                    finish();
                }
            } else if (myResponse != null) {
                // The numeric status becomes the error string; for example, status 3 becomes "3"
                // and opens the one-button name dialog in onNetError.
                onNetError(requestURL, null, "" + myResponse.status);
            } else {
                // A null response passes an empty string, which falls to the final branch and
                // shows the network message.
                onNetError(requestURL, null, "");
            }
        }
    }

    @Override
    public void onNetError(String requestURL, Throwable ex, String error) {
        // Only "1", "2" and "3" get specific messages; every other string, including the empty
        // one, shows the check-network toast.
        if (error.equals("1")) {
            ToastUtils.show(this, "系统错误，请稍后重试。");
        } else if (error.equals("2")) {
            ToastUtils.show(this, getResources().getString(R.string.please_input_right_classId));
        } else if (error.equals("3")) {
            MyDialogUtils.showOneBtnDialog(this, getResources().getString(R.string.please_input_right_name), null, false);
        } else {
            ToastUtils.show(this, "请检查网络后重试");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

    }

    @OnClick({R.id.iv_title_left, R.id.joinClass_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                onBackPressed();
                break;
            case R.id.joinClass_btn:
                name = nameEditText.getText().toString();
                classID = classIdEditText.getText().toString();
                // Checks run in order and stop at the first failure, so an empty name is reported
                // before any class id problem.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(this, getResources().getString(R.string.please_input_name));
                } else if (TextUtils.isEmpty(classID)) {
                    ToastUtils.show(this, getResources().getString(R.string.please_input_classId));
                } else if (classID.length() > 10 || !Utils.isNumericZidai(classID)) {
                    ToastUtils.show(this, getResources().getString(R.string.please_input_right_classId));
                } else if(name.trim().length()==0){
                    ToastUtils.show(this, getResources().getString(R.string.please_input_name));
                } else {
                    Utils.hideKeyBoard(this);
                    joinClassRequest();
                }
                break;
            default:
                break;
        }
    }

    private void joinClassRequest() {

        // The parameter order is class id, user id, then name; the list is handed to
        // RequestUrlUtil as built.
        List<String> body = new LinkedList<>();
        body.add(classID);
        body.add(UserSharedPreferencesUtils.getUserId());
        body.add(name);
        // No loading notice is passed, so no overlay is shown while the request runs.
        requestGetData("joinClass", body, MyResponse.class);
    }

}
