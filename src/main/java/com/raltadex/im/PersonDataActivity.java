/*
 * Shows a friend's profile fetched in the background and lets the user send that friend flowers or
 * open a chat. onCreate reads the login details and own id from shared preferences, and the
 * friend's id and name from the intent. It then shows a progress dialog and starts FriendDataTask,
 * whose onPostExecute closes the dialog and either fills the views or shows a failure toast.
 * SendGfitTask sends flowers through the same web-call endpoint. On success it posts a MsgUpdate
 * on EventBus and starts FriendDataTask again, so the displayed counts refresh. Both tasks encode
 * a command array into a single "msg" post field and keep the parsed response in the activity
 * fields user and json.
 */
package com.raltadex.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.im.emchat.activity.ChatActivity;
import com.raltadex.im.emchat.applib.controller.HXSDKHelper;
import com.raltadex.im.emchat.util.AsyncTask;
import com.raltadex.im.model.MsgUpdate;
import com.raltadex.im.model.User;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.util.GlideUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDataActivity extends RaltadexBaseActivity {
    /**
     * Intent extra keys: callers put the friend's id under FRIEND_ID and the display name under
     * FRIEND_NAME.
     */
    public static final String FRIEND_ID = "friendId";
    public static final String FRIEND_NAME = "friendName";
    private ImageView mImvPrevious;
    private CircleImageView mImvFriendPhoto;
    private TextView mTxtFriendName;
    private TextView mTxtFriendSchool;
    private TextView mTxtFriendLevel;
    private TextView mTxtFriendPracticeTime;
    private TextView mTxtFriendFans;
    private TextView mTxtFriendFocus;
    private TextView mTxtFriendFlower;
    private TextView mTxtFriendDiploma;
    private TextView mTxtFriendMedal;
    private TextView mTxtFriendSound;

    private String domain;
    private String alias;
    private String password;

    private LinearLayout mLayoutSendGift;
    private LinearLayout mLayoutChat;
    private String userId;
    private String friendId;
    /**
     * Written by SendGfitTask's response listener and returned from its doInBackground.
     */
    private String json;
    private String friendName;
    /**
     * Set by FriendDataTask's response listener and kept across runs, so a later fetch that gets
     * no usable response returns the previously loaded user.
     */
    private User user;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.im_activity_person_data);
        domain = AccentZSharedPreferences.getDomain(this);
        alias = AccentZSharedPreferences.getAlias(this);
        password = AccentZSharedPreferences.getUserPwd(this);
        userId = AccentZSharedPreferences.getStuId(this);
        friendId = getIntent().getStringExtra(FRIEND_ID);
        friendName = getIntent().getStringExtra(FRIEND_NAME);
        initView();
        // Dismissed in FriendDataTask.onPostExecute, whether or not the fetch succeeded.
        ProgressDialogCommon.showDialog(getSupportFragmentManager(), "正在加载...");
        // Arguments in order: domain, alias, password, friendId; doInBackground places them after
        // the "personalMsg" command.
        new FriendDataTask().execute(domain, alias, password, friendId);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back_imgView:
                        finish();
                        break;
                    case R.id.layout_personDataActivity_sendGift:
                        // This dialog is closed by SendGfitTask.onPostExecute.
                        ProgressDialogCommon.showDialog(getSupportFragmentManager(), "鲜花快递中");
                        // Five arguments: domain, alias, password, the sender's own userId, then
                        // friendId.
                        new SendGfitTask().execute(domain, alias, password, userId, friendId);
                        break;
                    case R.id.layout_personDataActivity_chat:

                        // Chat is allowed only for ids in the app's friends map, keyed as domain +
                        // "_" + friendId; for example, domain "s1" and friendId "42" give "s1_42".
                        // The same key is passed to ChatActivity as "userId".
                        if(!AccentZApplication.getInstance().getKouyuFriendsMap().containsKey(domain + "_" + friendId)){
                            ToastUtils.show(PersonDataActivity.this, "不是好友，不可以聊天");
                            return;
                        }
                        // The chat SDK must also be logged in; if either check fails, a toast is
                        // shown and no activity starts.
                        if(!HXSDKHelper.getInstance().isLogined()){
                            ToastUtils.show(PersonDataActivity.this, "您还没有登录，不可以聊天");
                            return;
                        }

                        Intent chat = new Intent(PersonDataActivity.this,ChatActivity.class);
                        chat.putExtra("userId", domain + "_" + friendId);
                        startActivity(chat);
                        break;
                    default:
                        break;
                }
            }
        };
        mImvPrevious.setOnClickListener(listener);
        mLayoutSendGift.setOnClickListener(listener);
        mLayoutChat.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText("个人资料");
        mImvPrevious = (ImageView) findViewById(R.id.back_imgView);
        mImvFriendPhoto = (CircleImageView) findViewById(R.id.imv_personDataActivity_friendPhoto);
        mTxtFriendName = (TextView) findViewById(R.id.txt_personDataActivity_friendName);
        mTxtFriendSchool = (TextView) findViewById(R.id.txt_personDataActivity_friendSchool);
        mTxtFriendLevel = (TextView) findViewById(R.id.txt_personDataActivity_friendLevel);
        mTxtFriendPracticeTime = (TextView) findViewById(R.id.txt_personDataActivity_friendPracticeTime);
        mTxtFriendFans = (TextView) findViewById(R.id.txt_personDataActivity_friendFans);
        mTxtFriendFocus = (TextView) findViewById(R.id.txt_personDataActivity_friendFocus);
        mTxtFriendFlower = (TextView) findViewById(R.id.txt_personDataActivity_friendFlower);
        mTxtFriendDiploma = (TextView) findViewById(R.id.txt_personDataActivity_friendDiploma);
        mTxtFriendMedal = (TextView) findViewById(R.id.txt_personDataActivity_friendMedal);
        mTxtFriendSound = (TextView) findViewById(R.id.txt_personDataActivity_friendSound);
        mLayoutSendGift = (LinearLayout) findViewById(R.id.layout_personDataActivity_sendGift);
        mLayoutChat = (LinearLayout) findViewById(R.id.layout_personDataActivity_chat);
    }

    private void initViewData(User user) {
        // The name comes from the FRIEND_NAME intent extra, not from the fetched User.
        mTxtFriendName.setText(friendName);
        mTxtFriendSchool.setText(user.getDomainName());
        mTxtFriendLevel.setText(user.getTitle());
        mTxtFriendPracticeTime.setText(user.getTime());
        mTxtFriendFans.setText(user.getFans());
        mTxtFriendFocus.setText(user.getAttention());
        mTxtFriendFlower.setText(user.getFlowers());
        mTxtFriendDiploma.setText(user.getAwards());
        mTxtFriendMedal.setText(user.getMedals());
        mTxtFriendSound.setText(user.getVoices());
        // The launcher icon serves as both the placeholder and the error image for the avatar.
        GlideUtils.loadImage(GlideUtils.getRequestManager(PersonDataActivity.this), user.getHeadUrl(), mImvFriendPhoto, R.drawable.ic_launcher, R.drawable.ic_launcher);
    }

    private class FriendDataTask extends AsyncTask<String, Integer, User> {
        @Override
        protected User doInBackground(String... params) {
            // a fourth parameter of "r" skips the request and returns the already loaded user
            if(params ==null|| params.length != 4 || !"r".equals(params[3])){
                CommHttpClientUtil httpUtil = new CommHttpClientUtil();
                HashMap<String, String> postdata = new HashMap<String, String>();

                // The command array holds five fixed leading values, the operation name
                // "personalMsg", then the four task arguments; createWordBookInfo encodes it into
                // the single "msg" value.
                String base64Str = CommonUtil.createWordBookInfo(PersonDataActivity.this, new String[]{"42", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1", "personalMsg", params[0], params[1], params[2], params[3]});
                postdata.put("msg", base64Str);
                String serverUrl;
                // When no school URL is stored, a fixed default endpoint is used; otherwise
                // "webinterface/webcall.action" is appended to the school URL.
                if (AccentZSharedPreferences.getSchoolUrl(getApplicationContext()) == null) {
                    serverUrl = "http://estore.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(getApplicationContext()) + "webinterface/webcall.action";
                }
                try {
                    httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                        @Override
                        public void onResponseReceived(String response, int requestID) {
                            // A response whose extracted JSON is the literal text "null" (in any
                            // case) is treated like no response, and user is left as it was.
                            if (response != null
                                    && !CommonUtil.getRealJson(response).equalsIgnoreCase("null")) {
                                user = Commutil.useJsonReader(CommonUtil.getRealJson(response), User.class);
                            }
                        }
                    }, 1);
                } catch (IOException e) {
                    // On an IOException, user keeps its earlier value; if nothing was ever loaded
                    // it is null and onPostExecute shows the failure toast.
                    e.printStackTrace();
                } finally {
                    // The post map is emptied after every request, whether it succeeded or failed.
                    postdata.clear();
                }
            }
            return user;
        }

        @Override
        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            ProgressDialogCommon.dismissDialog();
            // On failure the views keep whatever they showed before, which is the blank layout on
            // the first load.
            if (result == null) {
                ToastUtils.show(PersonDataActivity.this, "获取信息失败");
            } else {
                initViewData(result);
            }
        }
    }

    private class SendGfitTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Reset first so that a send with no usable response returns null instead of an
            // earlier send's reply.
            json = null;
            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();
            // Same layout as the profile request, with the operation "sendFlowers" followed by the
            // five task arguments.
            String base64Str = CommonUtil.createWordBookInfo(PersonDataActivity.this, new String[]{"42", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1", "sendFlowers", params[0], params[1], params[2], params[3],
                    params[4]});
            postdata.put("msg", base64Str);
            String serverUrl;
            if (AccentZSharedPreferences.getSchoolUrl(getApplicationContext()) == null) {
                serverUrl = "http://estore.example/webinterface/webcall.action";
            } else {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(getApplicationContext()) + "webinterface/webcall.action";
            }
            try {
                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                    @Override
                    public void onResponseReceived(String response, int requestID) {
                        if (response != null && !CommonUtil.getRealJson(response).equalsIgnoreCase("null")) {
                            json = CommonUtil.getRealJson(response);

                        }
                    }
                }, 1);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                postdata.clear();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            ProgressDialogCommon.dismissDialog();
            try {
                if (json == null) {
                    // With no response at all, SendGiftFragment is shown in its FAILURE state
                    // instead of a toast.
                    SendGiftFragment.newInstance(SendGiftFragment.SendGiftState.FAILURE, null).show(getSupportFragmentManager(), "SendGiftFragment");
                } else {
                    JSONObject obj = new JSONObject(json);
                    // "result" decides the outcome: "1" means sent, "0" means the flower count is
                    // zero, and any other value means the user has no red or pink flowers. If the
                    // key is missing, getString throws and the catch below only prints the trace,
                    // so no message appears.
                    String result = obj.getString("result");
                    if (TextUtils.equals(result, "1")) {
                        EventBus mEventBus = EventBus.getDefault();
                        // Tells EventBus subscribers that a gift was sent, using
                        // SlidingMenuFragment.MSG_SEND_GIFT.
                        mEventBus.post(new MsgUpdate(SlidingMenuFragment.MSG_SEND_GIFT));
                        // Reloads the profile so the flower count includes the gift. No progress
                        // dialog is shown for this reload, but its onPostExecute still calls
                        // dismissDialog.
                        new FriendDataTask().execute(domain, alias, password, friendId);
                        Toast.makeText(PersonDataActivity.this,"送花成功!" , Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(result, "0")) {
                        Toast.makeText(PersonDataActivity.this,"鲜花数为0，送花失败！" , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonDataActivity.this,"送花失败！您现在无红花或粉花！" , Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
