/*
 * Shows a dictation result passed in a ScoreResult intent extra, works out from its upload-status
 * string whether the score already reached the server, and can upload it. initView reads the
 * extra, fills the views, sets upLoadState and the wrong-answer button's tag, then wires the
 * button listeners. Those listeners and the background recordScoreTask share upLoadState,
 * scoreResult, sco and the parsed info parts. recordScoreTask posts a signed request, writes the
 * outcome to the local score row through DatabaseUtil.updateScoreD, and calls refreshUI, which
 * moves to the UI thread to update labels and state. saveUserLog records each upload attempt and
 * outcome with a timestamp.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.data.database.UserLogDBManage;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivityDic extends AccentZBaseActivity {

    /**
     * Filled from the server's "result" field in recordScoreTask; "1" or "2" count as a successful
     * upload.
     */
    private String result = "";
    private TextView mResultDicTv;
    /**
     * One of "已上传" (uploaded), "未上传" (not uploaded), "上传失败" (upload failed) or empty; set by
     * initView and refreshUI and read by the more_course listener to choose between moving on and
     * re-uploading.
     */
    private String upLoadState = "";
    /**
     * First ';' segment of sco.scoreupdate, e.g. "SCORE:1" from "SCORE:1;VOICE:ALL,0"; if it
     * contains "-1" the result is treated like an uploaded one.
     */
    private String scoreResult = "";
    Handler handler = new Handler();
    private ViewHolderResult holderR;
    private ScoreResult sco;
    private SimpleDateFormat sdf;
    private Context mContext;
    /**
     * Fourth '/' part of sco.info when it has exactly four parts, otherwise empty; sent as the
     * last task parameter before homeworkId.
     */
    private String wrongsit = "";
    /**
     * Taken from sco.allPeople, or "0" when that is empty; appended as the final value of the
     * signed upload message.
     */
    private String homeworkId;
    public int senid;

    Runnable updateThread = new Runnable() {

        public void run() {
            if (upLoadState.equals("SCORE:1;VOICE:ALL,0")) {
                initView();
                ToastUtils.show(mContext, "成绩上传成功");
                turnToScoreActivity();
            } else {
                ToastUtils.show(mContext, "成绩已上传,请不要重复提交！");
            }
            handler.postDelayed(updateThread, 1000);
            handler.removeCallbacks(updateThread);
        }
    };

    /**
     * Finishing after starting ScoreManagerActivity keeps this result screen off the back stack.
     */
    private void turnToScoreActivity() {
        Intent in = new Intent(mContext, ScoreManagerActivity.class);
        startActivity(in);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initView calls, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        initView();
    }

    /**
     * The page-start and resume calls here pair with the end and pause calls in onPause so the
     * analytics library can time the page.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(mContext);          //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
    }

    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    private void initView() {
        // sco is required: initView dereferences it and its info, scoreupdate, dicScore and
        // resultType fields with no null checks.
        sco = (ScoreResult) getIntent().getSerializableExtra("score_result");
        @SuppressWarnings("unused")
        byte[] userImage = getIntent().getByteArrayExtra("image");
        @SuppressWarnings("unused")
        String activity = getIntent().getStringExtra("activity");
        // info is split on '/'; index 1 is shown as the good count and index 2 as the poor count,
        // and both are also sent when uploading.
        String[] results = sco.info.split("/");
        if (!TextUtils.isEmpty(sco.allPeople)) {
            homeworkId = sco.allPeople;
        } else
            homeworkId = "0";

        try {
            if (results.length == 4) {
                wrongsit = results[3];
            } else
                wrongsit = "";
        } catch (Exception e) {
            wrongsit = "";
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        setContentView(R.layout.result_dic_one);
        holderR = new ViewHolderResult();
        holderR.t = (TextView) findViewById(R.id.t);
        holderR.score_r = (TextView) findViewById(R.id.result_totalScore);
        holderR.syllables_r = (TextView) findViewById(R.id.result_totalSymbol);
        holderR.good_r = (TextView) findViewById(R.id.result_goodSymbol);
        holderR.result_tv_detail_total_syllable_num = (TextView) findViewById(R.id.result_tv_detail_total_syllable_num);
        holderR.poor_r = (TextView) findViewById(R.id.result_badSymbol);
        holderR.back = (Button) findViewById(R.id.result_bt_back);
        holderR.result_bt_wrong = (Button) findViewById(R.id.result_bt_wrong);
        mResultDicTv = (TextView) findViewById(R.id.result_dic_upload_pro);

        holderR.more_course = (Button) findViewById(R.id.result_bt_more);
        holderR.circleProcessValue = (CircleProgress) findViewById(R.id.result_total_circle_process_value);

        // Upload status comes in two forms: a single token such as "1" or "FAILE", or two ';'
        // segments like "SCORE:1;VOICE:ALL,0".
        String[] split1 = sco.scoreupdate.split(";");
        int length = split1.length;
        scoreResult = split1[0];
        // Single-token form: only "1" counts as uploaded; "FAILE" labels more_course as a
        // re-upload, and any other token marks the wrong-answer button usable with the normal
        // "more" label.
        if (length != 2) {
            if (sco.scoreupdate.equalsIgnoreCase("1")) {
                mResultDicTv.setText("已上传");
                upLoadState = "已上传";
            } else {
                mResultDicTv.setText("未上传");
                upLoadState = "未上传";
            }
            if (sco.scoreupdate.equalsIgnoreCase("FAILE")) {
                holderR.more_course.setText(getResources().getString(R.string.reUpload));
            } else {
                holderR.result_bt_wrong.setTag("sucess");
                holderR.more_course.setText(getResources().getString(R.string.more));
            }
        } else {

            // "-1" is checked before "1" because "SCORE:-1" also contains "1"; it leaves
            // upLoadState empty but is still treated as done below.
            if (scoreResult.contains("-1")) {
                upLoadState = "";

            } else if (scoreResult.contains("1")) {
                String voiceResult = split1[1];
                // Dropping the six characters of "VOICE:" leaves e.g. "ALL,0", so split2[0] is
                // "ALL" and the upload counts as complete; any other voice part counts as failed.
                String substring = voiceResult.substring(6);
                String[] split2 = substring.split(",");
                // SCORE:1;VOICE:ALL,0
                if (split2[0].equals("ALL")) {
                    upLoadState = "已上传";
                } else if (split2[1].equals("ALL")) {
                    upLoadState = "上传失败";
                } else {
                    upLoadState = "上传失败";
                }
            } else {
                // The "SCORE:0;VOICE:0,ALL" string that recordScoreTask writes on failure lands
                // here, since "SCORE:0" contains neither "-1" nor "1".
                upLoadState = "未上传";
            }
            mResultDicTv.setText(upLoadState);
            // The tag "sucess" is what the result_bt_wrong listener checks before opening the
            // wrong-answer view.
            if (upLoadState.equals("已上传") || scoreResult.contains("-1")) {
                holderR.result_bt_wrong.setTag("sucess");
                holderR.more_course.setText(getResources().getString(R.string.more));
            } else {
                holderR.more_course.setText(getResources().getString(R.string.reUpload));
            }
        }

        // "-99" switches to a no-score display: the circle is hidden and the counts show "-" in
        // black.
        if (sco.dicScore.equals("-99")) {
            holderR.circleProcessValue.setVisibility(View.GONE);
            holderR.score_r.setText("Done");
            holderR.syllables_r.setText("-");
            holderR.good_r.setText("-");
            holderR.poor_r.setText("-");
            holderR.syllables_r.setTextColor(0xFF000000);
            holderR.good_r.setTextColor(0xFF000000);
            holderR.poor_r.setTextColor(0xFF000000);
        } else {
            holderR.t.setVisibility(View.GONE);
            holderR.score_r.setText(sco.dicScore);
            // dicScore must be an integer string here. Colour bands: 85 and up, 70 to 84, below
            // 60, and the remaining 60 to 69 fall to the last else; e.g. 72 takes the second
            // branch.
            if (Integer.parseInt(sco.dicScore) >= 85) {
                holderR.score_r.setTextColor(Color.parseColor("#1fbb7b"));
            } else if (Integer.parseInt(sco.dicScore) >= 70 && Integer.parseInt(sco.dicScore) < 85) {
                holderR.score_r.setTextColor(Color.parseColor("#f27935"));
            } else if (Integer.parseInt(sco.dicScore) < 60) {
                holderR.score_r.setTextColor(Color.parseColor("#889999"));
            } else
                holderR.score_r.setTextColor(Color.parseColor("#f6245a"));
            // Parsed as a float and then truncated, because the progress value is an int.
            holderR.circleProcessValue.setMainProgress((int) Float.parseFloat(sco.dicScore));
            holderR.syllables_r.setText(sco.totalChar);
            holderR.good_r.setText(results[1]);
            holderR.poor_r.setText(results[2]);
        }

        // For resultType "25" or "26" the count label becomes "单词数：" (word count), and more_course
        // and the status label are hidden, with back centred in their place.
        if (sco.resultType.equalsIgnoreCase("25") || sco.resultType.equalsIgnoreCase("26")) {
            holderR.result_tv_detail_total_syllable_num.setText("单词数：");
            holderR.more_course.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holderR.back.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holderR.back.setLayoutParams(lp);
            mResultDicTv.setVisibility(View.GONE);
        }

        holderR.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns result code 40 to the caller, distinct from the 41 set when more_course
                // opens the lesson list.
                setResult(40);
                finish();
            }
        });

        holderR.result_bt_wrong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("sucess".equals(holderR.result_bt_wrong.getTag())) {
                    Commutil.gotoDictationWrong(ResultActivityDic.this, sco.lessonName, sco.weblessonid, sco.avgScore);
                } else {
                    ToastUtils.show(ResultActivityDic.this, getResources().getString(R.string.dictation_wrong));
                }

            }
        });

        holderR.more_course.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When the score is uploaded or marked "-1", opens LessonsActivity for the same
                // book and finishes; otherwise it retries the upload only in the not-uploaded or
                // failed states, and only if goToNetWork finds a network.
                if (upLoadState.equalsIgnoreCase("已上传") || scoreResult.contains("-1"))
                {
                    Intent in = new Intent(mContext, LessonsActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("book", DatabaseUtil.getBook(getDatabase(), mContext, sco.bookId));
                    in.putExtras(b);
                    setResult(41);
                    ResultActivityDic.this.startActivity(in);
                    finish();
                } else {
                    if (upLoadState.equals("未上传") || upLoadState.equals("上传失败")) {
                        if (goToNetWork()) {

                            MyLog.e("WXT", "类名===ResultActivityDic===方法名===onClick: 重新上传");
                            saveUserLog("完成听写《" + sco.bookName + "》-" + sco.lessonName + "，“我的成绩”页重新上传");
                            // The eight task parameters are, in order, score, book id, lesson id,
                            // total count, results[1], results[2], the current time formatted by
                            // sdf, and wrongsit; recordScoreTask reads them by index.
                            mResultDicTv.setText("正在上传中...");
                            //重新上传
                            new recordScoreTask().execute("" + sco.dicScore, String.valueOf(sco.bookId), String.valueOf(sco.lessonId), "" + sco.totalChar, results[1],
                                    results[2], sdf.format(Calendar.getInstance().getTime()), wrongsit);
                        }
                    }
                }
            }
        });

        // The "upload" extra starts an upload at once; clearing the tag keeps the wrong-answer
        // button inactive until refreshUI sets it again after a success.
        boolean upload = getIntent().getBooleanExtra("upload", false);
        if (upload) {
            if (goToNetWork()) {
                mResultDicTv.setText("正在上传中...");
                holderR.result_bt_wrong.setTag("");
                saveUserLog("完成听写《" + sco.bookName + "》-" + sco.lessonName + "，“我的成绩”页上传");
                new recordScoreTask().execute("" + sco.dicScore, String.valueOf(sco.bookId), String.valueOf(sco.lessonId), "" + sco.totalChar, results[1], results[2], sdf
                        .format(Calendar.getInstance().getTime()), wrongsit);
            }
        } else {
            // Without an upload, the wrong-answer button shows only when both ids passed to
            // Commutil.gotoDictationWrong are present.
            if (!TextUtils.isEmpty(sco.avgScore) && !TextUtils.isEmpty(sco.weblessonid)) {
                holderR.result_bt_wrong.setVisibility(View.VISIBLE);
            } else {
                holderR.result_bt_wrong.setVisibility(View.GONE);
            }
        }

        // score stays 0 if dicScore does not parse, so then only the totalChar comparison can hide
        // the button.
        int score = 0;
        try {
            score = Integer.parseInt(sco.dicScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A score of 100, or a good count equal to totalChar, leaves nothing wrong to review, so
        // the button is hidden.
        if (score == 100 || sco.totalChar.equals(results[1])) {
            holderR.result_bt_wrong.setVisibility(View.GONE);
        }
    }

    public static String stripTime(String content) { // change 2010-12-22 17:12:11 into 20101222171211
        // Whitespace is removed before "&nbsp;" becomes a space, so those inserted spaces stay in
        // the output.
        return content.replaceAll(":", "").replaceAll("-", "").replaceAll("\\s{1,}", "").replaceAll("&nbsp;", " ");
    }

    /**
     * Returns true when an active network is available; otherwise warns with a long toast and
     * returns false, so callers skip the upload.
     */
    private boolean goToNetWork() {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            result = false;
            Toast.makeText(mContext, "成绩上传失败,请检查网络状态", Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * Holds the views found once in initView so the listeners and refreshUI can reuse them.
     */
    class ViewHolderResult {

        TextView t;
        TextView score_r;
        TextView syllables_r;
        TextView good_r;
        TextView poor_r;
        TextView result_tv_detail_total_syllable_num;
        Button back;
        Button result_bt_wrong;
        Button upload, upload_mp3, more_course;
        CircleProgress circleProcessValue;

    }

    /**
     * Posts to the UI thread because it is called from recordScoreTask's background work. true
     * sets the uploaded state and re-arms the wrong-answer tag when the server supplied both ids;
     * false sets the failed state and relabels more_course for a retry.
     */
    private void refreshUI(final boolean flag) {
        runOnUiThread(new java.lang.Runnable() {
            public void run() {
                if (flag) {
                    upLoadState = "已上传";
                    mResultDicTv.setText("成绩上传成功");
                    holderR.more_course.setText(getResources().getString(R.string.more));
                    if (!TextUtils.isEmpty(sco.weblessonid) && !TextUtils.isEmpty(sco.avgScore)) {
                        holderR.result_bt_wrong.setTag("sucess");
                    }
                    Toast.makeText(mContext, "成绩已上传成功", Toast.LENGTH_LONG).show();
                } else {
                    upLoadState = "上传失败";
                    mResultDicTv.setText("成绩上传失败");
                    holderR.more_course.setText(getResources().getString(R.string.reUpload));
                    Toast.makeText(mContext, "成绩上传失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs the upload off the UI thread and expects the eight string parameters in the order in
     * which initView passes them.
     */
    private class recordScoreTask extends AsyncTask<String, Void, Void> {
        private String serverUrl;

        @Override
        protected Void doInBackground(String... params) {
            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();
            // The signed message joins fixed fields, stored credentials and device info from
            // AccentZSharedPreferences, then params[0] to params[7] and homeworkId, in that order.
            String msg = CommonUtil.createSendInfoSign(mContext, new String[]{
                    "42", String.valueOf(AccentZSharedPreferences.getVersioncode(ResultActivityDic.this)), "102", AccentZSharedPreferences.getMacAddress(ResultActivityDic.this), "23h2", "2fd1",
                    "listenScore_v3", AccentZSharedPreferences.getSchoolId(mContext), AccentZSharedPreferences.getUserName(mContext), AccentZSharedPreferences.getUserPwd(mContext),
                    AccentZSharedPreferences.getStuId(mContext), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], homeworkId});
            postdata.put("msg", msg);
            // With no stored school URL, a fixed default endpoint is used; otherwise the school
            // URL is the prefix of the endpoint path.
            if (AccentZSharedPreferences.getSchoolUrl(mContext) == null)
                serverUrl = "http://estore.example/webinterface/webcall.action";
            else
                serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
            try {
                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                    public void onResponseReceived(String response, int requestID) {
                        // A null response changes nothing: no database update, no UI refresh and
                        // no log entry.
                        if (response != null) {
                            MyLog.e("WXT", "类名===recordScoreTask===方法名===onResponseReceived: ====" + response);
                            try {
                                JSONObject jo = new JSONObject(CommonUtil.getRealJson(response));
                                result = jo.optString("result");
                                // The server's courseListenId and webLessonId go into avgScore and
                                // weblessonid, which refreshUI and the wrong-answer button need.
                                sco.avgScore = jo.optString("courseListenId");
                                sco.weblessonid = jo.optString("webLessonId");
                                if (result.equals("1") || result.equals("2")) {
                                    // Writing "SCORE:1;VOICE:ALL,0" makes a later initView parse
                                    // this row as uploaded; the local broadcast lets receivers
                                    // registered for that action refresh.
                                    DatabaseUtil.updateScoreD(getDatabase(), mContext, "SCORE:1;VOICE:ALL,0", "1", sco.time);
                                    refreshUI(true);
                                    ResultActivityDic.this.saveUserLog("完成听写《" + sco.bookName + "》-" + sco.lessonName + "，上传分数成功");
                                    Intent it = new Intent("com.raltadex.broadcasttest.refreshUI");
                                    //刷新课程界面
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                                } else {
                                    refreshUI(false);
                                    ResultActivityDic.this.saveUserLog("完成听写《" + sco.bookName + "》-" + sco.lessonName + "，上传分数失败，系统繁忙");
                                    // The failure string parses as "未上传" next time, so more_course
                                    // offers a re-upload.
                                    DatabaseUtil.updateScoreD(getDatabase(), mContext, "SCORE:0;VOICE:0,ALL", "1", sco.time);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON takes the same path as a network failure.
                                ResultActivityDic.this.refreshUI(false);
                                ResultActivityDic.this.saveUserLog("完成听写《" + sco.bookName + "》-" + sco.lessonName + "，上传分数失败，网络失败");
                                DatabaseUtil.updateScoreD(getDatabase(), mContext, "SCORE:0;VOICE:0,ALL", "1", sco.time);
                                e.printStackTrace();
                            }
                        }
                    }

                }, 1);
            } catch (IOException e) {
                // An IOException from the request also takes the failure path: failed UI, a log
                // entry and the failure status in the database.
                ResultActivityDic.this.refreshUI(false);
                ResultActivityDic.this.saveUserLog("完成听写《" + sco.bookName + "》-" + sco.lessonName + "，上传分数失败，网络失败");
                DatabaseUtil.updateScoreD(getDatabase(), mContext, "SCORE:0;VOICE:0,ALL", "1", sco.time);
                e.printStackTrace();
            }
            return null;
        }

    }

    private void saveUserLog(String content) {
        UserLog userLog = new UserLog();
        userLog.content = content;
        // The timestamp uses the same pattern as sdf and is taken when the entry is logged.
        userLog.date = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
        UserLogDBManage.getInstance(this).saveUserLog(userLog);
    }
}
