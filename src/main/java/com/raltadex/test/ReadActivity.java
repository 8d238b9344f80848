/*
 * Runs a reading test. It takes the exam passed in the launching intent, counts its choice and
 * blank items, and shows a two-page pager: the reading content is at index 0 and the answer card
 * at index 1. At start it also asks the server for a score id, which stays "0" unless a usable
 * reply arrives. When the answer card calls setReadAnswer, the answers and a result line are
 * written to a per-attempt folder, zipped, then either recorded locally or uploaded. The upload
 * listener registered in onCreate stores the outcome and shows the score. The fragments read
 * several static fields set here.
 */
package com.raltadex.test;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.Group;
import com.raltadex.test.model.TestScoreResult;
import com.raltadex.test.util.DepositResult;
import com.raltadex.test.util.SendPostMessageRead;
import com.raltadex.test.util.ZipUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.Locale;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class ReadActivity extends AccentZBaseActivity {

    /**
     * Static formatter pair used by stringForTime; both are recreated on every call, so no text
     * carries over between calls.
     */
    private static StringBuilder mFormatBuilder;
    private static Formatter mFormatter;
    /**
     * Static so the fragments can read the current exam, its title and its item count; onCreate
     * and parseExam overwrite them on each launch.
     */
    public static ExamContent examContent;
    public static int itemNum = 0;
    public static String examName = "";
    /**
     * Holds the content fragment at index 0 and the answer card at index 1; every cast of
     * list.get(0) or list.get(1) below depends on this order.
     */
    private ArrayList<Fragment> list;
    private MyViewPager vpMain;
    private String bookName;
    private ImageView ivGuide;
    /**
     * Score id from startExamHomeWork; it stays "0" until that request succeeds, and it is written
     * into examResult.txt and sent with uploads and saved records.
     */
    private String scoreId = "0";
    private int[] guides = {R.drawable.guide_read_drag, R.drawable.guide_read_scroll, R.drawable.guide_read_answer_card};
    /**
     * Guide step counter: 0 when the guide is not shown, 1 to 3 while it is showing, 4 after it
     * has been dismissed.
     */
    private int guide = 0;
    String mFilePath;
    /**
     * End time in milliseconds and use time as reported by the content fragment; setReadAnswer
     * sets both, and uploadNow and the score dialog read them later.
     */
    private long mTotalTimeLength, mEndTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // examContent is read before the score request and parseExam, which both use it, and
        // parseExam runs before initFgs so itemNum is set when the answer card builds its grid.
        initGudiePages();
        examContent = (ExamContent) getIntent().getSerializableExtra("type_exam_content");
        examName = Commutil.getCorrectString(examContent.examName);
        bookName = getIntent().getStringExtra("exam_book_content");
        getScoreIdForPractice();
        parseExam();
        initFgs();
        upLoadSuccessListener();
    }

    /**
     * Asks for a score id asynchronously with the domain, student id, type "4", exam id and
     * homework id; a failure, an empty real body or a parse error all leave "0".
     */
    private void getScoreIdForPractice() {
        LinkedList<String> body = new LinkedList<>();
        String tag = "startExamHomeWork";
        body.add(AccentZSharedPreferences.getDomain(this));
        body.add(AccentZSharedPreferences.getStuId(this));
        body.add("4");
        body.add(examContent.examId);
        body.add(examContent.homeWorkId);
        String url = getRequestBody(tag, body);
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                scoreId = "0";
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.e("WXT", "类名===ReadActivity===方法名===onSuccess: " + responseInfo.result);
                try {
                    String result = CommonUtil.getRealJson(responseInfo.result);
                    if (result != null && result.length() != 0) {
                        JSONObject o = new JSONObject(result);
                        scoreId = o.optString("scoreId");
                    } else {
                        scoreId = "0";
                    }
                } catch (Exception e) {
                    scoreId = "0";
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the three guide images in turn when the stored flag asks for it. Each tap advances
     * guide, and the third tap hides the view and clears the flag, so the guide is not shown on
     * later launches.
     */
    private void initGudiePages() {
        if (AccentZSharedPreferences.getReadGuide(this)) {
            ivGuide = (ImageView) findViewById(R.id.iv_guide_read);
            ivGuide.setVisibility(View.VISIBLE);
            ivGuide.setImageResource(guides[0]);
            guide++;
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guide == 1) {
                        ivGuide.setImageResource(guides[1]);
                    } else if (guide == 2) {
                        ivGuide.setImageResource(guides[2]);
                    } else if (guide == 3) {
                        ivGuide.setVisibility(View.GONE);
                        AccentZSharedPreferences.setReadGuide(ReadActivity.this, false);
                    }
                    guide++;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the answer card, then steps the guide exactly as a tap would; only
        // when neither applies, with guide at 0 or 4, does it ask whether to quit.
        if (vpMain.getCurrentItem() == 1) {
            vpMain.setCurrentItem(0);
        } else if (guide == 1) {
            ivGuide.setImageResource(guides[1]);
            guide++;
        } else if (guide == 2) {
            ivGuide.setImageResource(guides[2]);
            guide++;
        } else if (guide == 3) {
            ivGuide.setVisibility(View.GONE);
            AccentZSharedPreferences.setReadGuide(this, false);
            guide++;
        } else {
            showTipDialog();
        }

    }

    /**
     * Builds the pager; only the content fragment gets the exam as arguments, while the answer
     * card reads ReadActivity's static fields instead.
     */
    private void initFgs() {
        ProgressDialogCommon.showDialog(getSupportFragmentManager(), "加载中...");
        list = new ArrayList<>();
        list.add(new ReadContentFragment());
        list.add(new ReadAnswerCardFragment());

        Bundle bundle = new Bundle();
        bundle.putSerializable("exam", examContent);
        list.get(0).setArguments(bundle);

        vpMain = (MyViewPager) findViewById(R.id.vp_readtest);
        ReadAdapter myAdapter = new ReadAdapter(getSupportFragmentManager(), list);
        vpMain.setAdapter(myAdapter);
        vpMain.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard whenever the answer card page is selected.
                if (position == 1) {
                    Commutil.hideKey(ReadActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ProgressDialogCommon.dismissDialog();
    }

    /**
     * Adds the size of every non-null chooses and blanks list over all groups into itemNum; for
     * example, a group with 3 chooses and 2 blanks plus a group with 4 chooses gives 9.
     */
    private void parseExam() {
        itemNum = 0;
        for (Group group : examContent.group) {
            if (group.chooses != null) {
                for (int k = 0; k < group.chooses.size(); k++) {
                    itemNum++;
                }
            }
            if (group.blanks != null) {
                for (int k = 0; k < group.blanks.size(); k++) {
                    itemNum++;
                }
            }
        }
    }

    public void switchPage(int index) {
        vpMain.setCurrentItem(index);
    }

    /**
     * Switches to the content page before asking it to scroll, so the scrolled item is on screen.
     */
    public void scrollToItem(int position) {
        vpMain.setCurrentItem(0);
        ((ReadContentFragment) list.get(0)).scrollToItem(position);
    }

    /**
     * Updates one answer-card cell; position follows the card's 1-based numbering.
     */
    public void refreshCard(int position, boolean isComplete) {
        ((ReadAnswerCardFragment) list.get(1)).refreshAdapter(position, isComplete);
    }

    /**
     * saveOrUpload  1 存在本地 2 立即上传
     */
    public void setReadAnswer(int saveOrUpload) {

        // Start time is in milliseconds and the use time is multiplied by 1000, so it is treated
        // as seconds: a start of 1,700,000 with 90 gives an end of 1,790,000, and that end time
        // also names the folder.
        long mStartTime = ((ReadContentFragment) list.get(0)).getmStartTime();
        mTotalTimeLength = ((ReadContentFragment) list.get(0)).getUseTime();
        mEndTime = mStartTime + mTotalTimeLength * 1000;
        // The folder is examDir + "4" + separator + domain + student id + end time + separator; it
        // is created if absent.
        mFilePath = examContent.examDir +
                "4" + File.separator
                + AccentZSharedPreferences.getDomain(this)
                + AccentZSharedPreferences.getStuId(this)
                + mEndTime + File.separator;
        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        MyLog.e("GAX", "类名==ReadActivity==方法名==setReadAnswer: " + mFilePath);
        MyLog.e("WXT", "类名==ReadActivity==方法名==setReadAnswer: " + scoreId);

        String answer = ((ReadContentFragment) list.get(0)).setReadAnswer();
        saveExamResult(answer, mFilePath, "answer.txt");
        // examResult.txt holds one line of fields joined by "#@#": domain, homework id, student
        // id, exam id, the fixed values 1, 1 and 4, the formatted start and end, the use time and
        // scoreId.
        saveExamResult(AccentZSharedPreferences.getDomain(this) + "#@#"
                + examContent.homeWorkId + "#@#"
                + AccentZSharedPreferences.getStuId(this) + "#@#"
                + examContent.examId + "#@#"
                + "1" + "#@#" + "1" + "#@#" + "4" + "#@#"
                + Commutil.formatDate(mStartTime) + "#@#" +
                Commutil.formatDate(mEndTime) + "#@#" + mTotalTimeLength
                + "#@#" + scoreId +
                "\n", mFilePath, "examResult.txt");

        // Zips the attempt folder into examDir + "4/"; if zipping throws, filePath is set to an
        // empty string.
        try {
            SendPostMessageRead.filePath = ZipUtils.zip(mFilePath, examContent.examDir
                    + "4" + "/");
        } catch (Exception e) {
            e.printStackTrace();
            SendPostMessageRead.filePath = "";
        }

        // Any value other than 1 uploads immediately.
        if (saveOrUpload == 1) {
            uploadAfter();
        } else {
            uploadNow();
        }
    }

    /**
     * Writes the text into the named file under path through DepositResult.
     */
    private void saveExamResult(String stringBuffer, String path, String string) {
        DepositResult depositResult = new DepositResult();
        depositResult.writeTxtToFile(stringBuffer, path, string);
    }

    /**
     * 立即上传压缩包，压缩失败时弹Toast
     */
    public void uploadNow() {
        // These static fields are set before the upload; the listener later reuses sSaveTime as
        // the saved record's time.
        SendPostMessageRead.sWavId = Integer.parseInt(ChangeTime.getCurrentShortTime());
        SendPostMessageRead.sSaveTime = ChangeTime.getCurrentLongTime();
        // Rebuilds the zip name from the same domain, student id and mEndTime that name the
        // attempt folder, so setReadAnswer must have run first.
        String fileName = AccentZSharedPreferences.getDomain(this)
                + AccentZSharedPreferences.getStuId(this) + mEndTime + ".zip";
        String filePath = examContent.examDir
                + "4" + "/" + fileName;
        String fileSize = "" + FileOperateUtils.size(examContent.examDir
                + "4" + "/", fileName);
        // Uploads only when the file is recognised as a zip; otherwise a toast asks the user to
        // try the upload again.
        if (ZipUtils.isZip(filePath)) {
            SendPostMessageRead.upload(this, "http://upload.example/examscore/SimplUploadFileServlet", filePath,
                    AccentZSharedPreferences.getDomain(this),
                    fileName, fileSize,
                    AccentZSharedPreferences.getVersioncode(this),
                    scoreId);
        } else {
            Toast.makeText(this, "文件压缩失败，请重新尝试上传！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存到本地数据库，然后弹出保存成功对话框
     */
    public void uploadAfter() {
        // The ids are parsed with Long.valueOf, which throws on non-numeric text. The record
        // carries the unscored status and "none" for both score id and score, with the
        // startExamHomeWork id last.
        SendPostMessageRead.saveDataToDatabase(getDatabase(), this, true, Long.valueOf(examContent.examId),
                Long.valueOf(examContent.homeWorkId), bookName, examName, "SCORE:0;VOICE:0,ALL",
                "22", "none", "none",
                ChangeTime.getCurrentLongTime(), scoreId);
        showSaveSuccessDialog();
    }

    /**
     * A dialog the user cannot cancel; confirming closes both the dialog and the activity.
     */
    private void showSaveSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View saveView = LayoutInflater.from(this).inflate(R.layout.layout_read_save_dialog, null);

        saveView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setView(saveView);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return ((AccentZApplication) this.getApplication()).getDatabase();
    }

    /**
     * Registered from onCreate on a static hook of SendPostMessageRead. A failed upload changes
     * nothing here. A successful one always saves a record, marked as scored only when the reply
     * parses with status 0.
     */
    private void upLoadSuccessListener() {
        SendPostMessageRead.OnUpLoadSuccess upLoadSuccess = new SendPostMessageRead.OnUpLoadSuccess() {
            @Override
            public void isUpLoadSuccess(boolean isSuccess, String socreResultJson) {
                if (isSuccess) {
                    // This local variable shadows the field. The record stores the server's score
                    // id or "none"; its last value is the id from startExamHomeWork, which a later
                    // upload from the score page sends again.
                    String scoreId = "none";
                    String score = "none";
                    String upLoadStatus = "SCORE:0;VOICE:0,ALL";
                    if (!TextUtils.isEmpty(socreResultJson)) {
                        TestScoreResult scoreResult = Commutil.useJsonReader(socreResultJson, TestScoreResult.class);
                        // Status 0 gives the scored status, a score of "score&totalScore" such as
                        // "85.0&100.0", and the result dialog.
                        if (scoreResult != null && scoreResult.status == 0) {
                            scoreId = String.valueOf(scoreResult.scoreId);
                            score = String.valueOf(scoreResult.score) + "&" + String.valueOf(scoreResult.totalScore);
                            upLoadStatus = "SCORE:1;VOICE:ALL,0";
                            showUploadSuccessDialog(scoreId, scoreResult.score, scoreResult.totalScore);
                        } else {
                            ToastUtils.show(ReadActivity.this, "服务器异常，请稍后重试。");
                        }

                    } else {
                        ToastUtils.show(ReadActivity.this, "服务器异常，请稍后重试。");
                    }
                    // The record is saved even when the reply was empty or unusable; in that case
                    // it keeps the default unscored values.
                    SendPostMessageRead.saveDataToDatabase(getDatabase(), ReadActivity.this, true, Long.valueOf(examContent.examId),
                            Long.valueOf(examContent.homeWorkId), bookName, examName, upLoadStatus,
                            "22", scoreId, score,
                            SendPostMessageRead.sSaveTime, ReadActivity.this.scoreId);
                }
            }
        };
        SendPostMessageRead.setOnUpLoadSuccessListener(upLoadSuccess);
    }

    /**
     * Shows the score with the earned part enlarged and coloured, plus the use time. Back closes
     * the activity, while view-answer opens the answer web page on top of it using the server's
     * score id.
     */
    private void showUploadSuccessDialog(final String scoreId, double getScore, double totalScore) {
        final AlertDialog upLoadDialog = new AlertDialog.Builder(this).create();
        View uploadView = LayoutInflater.from(this).inflate(R.layout.layout_read_upload_dialog, null);
        upLoadDialog.setView(uploadView);

        uploadView.findViewById(R.id.tv_back_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadDialog.dismiss();
                finish();
            }
        });
        uploadView.findViewById(R.id.tv_view_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlString= AccentZSharedPreferences.getSchoolUrl(ReadActivity.this)+
                        AccentZSharedPreferences.getDomain(ReadActivity.this) +
                        "/gotoExamAnswerForH5.action?examType=4&studentId="+
                        AccentZSharedPreferences.getStuId(ReadActivity.this)
                        +"&scoreId="+scoreId;
                Intent intentDictionary = new Intent(ReadActivity.this, MyWebActivity.class);
                intentDictionary.putExtra("intent_url", urlString);
                startActivity(intentDictionary);
            }
        });

        TextView tvScore = (TextView) uploadView.findViewById(R.id.tv_read_score);
        // Html.fromHtml renders the font and big tags; for example, 85.0 appears large in blue
        // followed by /100.0分.
        String score = "<font color = '#538FFF'><big>" + getScore + "</big></font>/" + totalScore + "分";
        tvScore.setText(Html.fromHtml(score));

        TextView tvTime = (TextView) uploadView.findViewById(R.id.tv_read_useTime);
        tvTime.setText("用时: " + stringForTime((int) mTotalTimeLength));
        upLoadDialog.setCancelable(false);
        upLoadDialog.show();
    }

    /**
     * The argument is treated as seconds: 125 gives 2 minutes 5 seconds, "2分05秒", and 754 gives
     * "12分34秒". Exactly 3600 is handled separately as "60分00秒", because the minute part wraps
     * modulo 60.
     */
    public static String stringForTime(int timeMs) {
        String stringTime;
        if (timeMs == 3600) {
            stringTime = "60分00秒";
        } else {
            int totalSeconds = timeMs;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            mFormatBuilder = new StringBuilder();
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

            mFormatBuilder.setLength(0);

            // Minutes below 10 are not zero-padded; seconds always are.
            if (minutes < 10) {
                stringTime = mFormatter.format("%d分%02d秒", minutes, seconds).toString();
            } else {
                stringTime = mFormatter.format("%02d分%02d秒", minutes, seconds).toString();
            }
        }
        return stringTime;
    }

    /**
     * 退出提示
     */
    public void showTipDialog() {
        // Exit confirmation; confirming finishes the activity without saving the answers.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View tipView = LayoutInflater.from(this).inflate(R.layout.layout_read_tip_dialog, null);
        dialog.setView(tipView);
        TextView tvTip = (TextView) tipView.findViewById(R.id.tv_read_tip);
        tvTip.setText("确认退出测试么？");

        TextView tvConfirm = (TextView) tipView.findViewById(R.id.tv_read_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        TextView tvCancel = (TextView) tipView.findViewById(R.id.tv_read_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Gives the fragments access to the pager.
     */
    public MyViewPager getVpMain() {
        return vpMain;
    }
}
