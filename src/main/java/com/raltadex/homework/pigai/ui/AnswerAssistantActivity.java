/*
 * Runs a homework answer session. It reads an AssistantExamContent from the launching intent,
 * turns each of its groups into an answer-card entry, and shows a two-page pager with the question
 * content on page 0 and the answer card on page 1. Public methods let the pages switch between
 * each other, mark sub-questions complete, take photos and receive picked images. On submission it
 * writes answer.txt and examResult.txt into the exam's answer directory, copies photo answers
 * there, zips that directory on a background task and hands the zip to SendPostMessage for upload
 * inside a dialog. The upload result comes back through a listener registered at start-up, which
 * records the outcome in the app database and deletes the answer files after a scored upload.
 */
package com.raltadex.homework.pigai.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.homework.pigai.bean.AnswerAssistantDati;
import com.raltadex.homework.pigai.model.AssistantExamContent;
import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.homework.pigai.model.BaseAnswer;
import com.raltadex.homework.pigai.model.BlankAnswer;
import com.raltadex.homework.pigai.model.ChooseAnswer;
import com.raltadex.homework.pigai.model.PicAnswer;
import com.raltadex.homework.pigai.util.AnswerAssistantUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.MyViewPager;
import com.raltadex.test.ReadAdapter;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.model.TestScoreResult;
import com.raltadex.test.util.DepositResult;
import com.raltadex.test.util.RoundCornerProgressBar;
import com.raltadex.test.util.SendPostMessage;
import com.raltadex.test.util.ZipUtils;
import com.velranex.etesttool.util.AudioRecorderUtil;
import com.velranex.etesttool.util.MyLog;
import com.velranex.etesttool.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Description:答题助手
 */

public class AnswerAssistantActivity extends BaseActivity {
    /**
     * Two-page pager: index 0 holds the content fragment and index 1 holds the answer card, as set
     * up in initFragments().
     */
    @InjectView(R.id.viewpager_anserAssistant)
    MyViewPager viewpagerAnserAssistant;
    /**
     * Filled in initWeight(). onActivityResult and the page methods cast entry 0 to the content
     * fragment and entry 1 to the card fragment, so this order must not change.
     */
    private ArrayList<Fragment> fragments;
    private AssistantExamContent examContent;
    /**
     * One entry per exam group, in group order, built by initCardData(). It stays null when the
     * exam has no groups.
     */
    private ArrayList<AnswerAssistantDati> datiList;
    private AnimationDrawable guideShoushiAnim;
    public static final String IMAGE_FILE_NAME = "temp_image.jpg";
    @InjectView(R.id.iv_display)
    ImageView ivDisplay;
    @InjectView(R.id.rl_img)
    RelativeLayout rlImg;
    @InjectView(R.id.guideGif_imgView)
    ImageView guideGifImgView;
    @InjectView(R.id.answerAssistant_guide_Layout)
    RelativeLayout answerAssistantGuideLayout;
    /**
     * Name of the file that startCapture() asked the camera to write. It is read back when request
     * 2010 returns and is replaced on each capture.
     */
    private String photoAnswer_imageName;
    private SQLiteDatabase getDatabase() {
        return ((AccentZApplication) getApplication()).getDatabase();
    }
    /**
     * Submission time, set in uploadAnswer() before zipping. It supplies the end time and the
     * elapsed-time field of examResult.txt.
     */
    private long mEndTime;
    /**
     * domain and userid are read from preferences in uploadAnswer(). They must be set before
     * getZip(), which puts them into examResult.txt and into the names of copied images.
     */
    private String domain;
    private String userid;
    /**
     * Counts zip attempts. getZip() increments it, upload() rebuilds the zip only while it is
     * below 3, and onDestroy() keeps the answer files once it is non-zero.
     */
    private int zipCounts = 0;
    private Dialog submitDialog;
    /**
     * These dialog views are kept as fields so the upload listener, which outlives upload(), can
     * update them after a failed transfer.
     */
    private TextView tvUploadHint;
    private Button btnCancel;
    private Button btnAfter;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_answer_assistant);
        // Adjust-resize shrinks the window when the keyboard opens, which keeps text inputs
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initBundleData() {

        // When the extra is missing, examContent is null and initCardData() returns without
        // creating datiList.
        examContent = (AssistantExamContent) getIntent().getSerializableExtra("exam_content");

        initCardData();
    }

    /**
     * 填充答题卡中试题的类型
     */
    private void initCardData() {
        // With no groups there is nothing to show, so datiList stays null and the card fragment is
        // later created with null.
        if (examContent == null || examContent.aGroup == null || examContent.aGroup.size() <= 0) {
            return;
        }
        datiList = new ArrayList<>();
        // Every group yields exactly one card entry; a null group or an unmatched type gets an
        // empty list. This keeps datiList indexes equal to group indexes, which
        // refreshAnswerCard() relies on.
        for (int i = 0; i < examContent.aGroup.size(); i++) {
            AssistantGroup assistantGroup = examContent.aGroup.get(i);
            List<BaseAnswer> answerList = new ArrayList<>();
            if (assistantGroup != null) {
                // Types 17 and 19 both show their picture answers. Type 14 goes through
                // getBlankCardList(), so one card cell stands for a run of blanks that share an
                // index.
                switch (assistantGroup.groupType) {
                    case 11://单选卡
                        answerList.addAll(assistantGroup.chooseAnswers);
                        break;
                    case 16://连线卡
                        answerList.addAll(assistantGroup.linkAnswers);
                        break;
                    case 14://填空卡
                        answerList.addAll(getBlankCardList(assistantGroup.blankAnswers));
                        break;
                    case 15://排序卡
                        answerList.addAll(assistantGroup.sortAnswers);
                        break;
                    case 17://照片作答卡
                    case 19://作文图片卡
                        answerList.addAll(assistantGroup.picAnswers);
                        break;
                    case 18://录音作答
                        answerList.addAll(assistantGroup.recordAnswers);
                        break;
                }
            }
            AnswerAssistantDati answerAssistantDati = new AnswerAssistantDati(answerList);
            datiList.add(answerAssistantDati);
        }
    }

    /***
     * 适配填空卡
     * @param blankAnswers
     * @return
     */
    private Collection<? extends BaseAnswer> getBlankCardList(List<BlankAnswer> blankAnswers) {
        List<BaseAnswer> answerList = new ArrayList<>();
        // index starts at -1, so the first blank is kept unless its own index is -1. After that, a
        // blank is skipped when its index equals the last kept one. Only consecutive repeats
        // collapse: indexes 0,0,1,1,0 give three entries, with indexes 0, 1, 0. A null list gives
        // an empty result.
        int index = -1;
        if (blankAnswers != null) {
            for (BlankAnswer answer : blankAnswers) {
                if (answer.index == index) {
                    continue;
                }
                index = answer.index;
                answerList.add(answer);
            }
        }
        return answerList;
    }

    @Override
    public void initWeight() {
        // initFragments() needs datiList to be built already by initBundleData(). The upload
        // listener must be registered before any upload can complete.
        initGudiePages();
        initFragments();
        upLoadSuccessListener();
    }


    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String msg) {

    }

    @Override
    public void onNetError(String tag, HttpException e, String strMsg) {

    }

    @OnClick(R.id.answerAssistant_guide_Layout)
    public void onClick() {
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the answer card to the content page. If already on the content
        // page, it dismisses the guide when the guide is showing. Only then does it ask for exit
        // confirmation, and the dialog's button finishes the activity.
        if (viewpagerAnserAssistant.getCurrentItem() == 1) {
            viewpagerAnserAssistant.setCurrentItem(0);
        } else {
            if (answerAssistantGuideLayout.getVisibility() == View.VISIBLE) {
                closeGuide();
            } else {
                MyDialogUtils.showTipDialog(AnswerAssistantActivity.this, getString(R.string.exit_confirmation_answerAssistant), getResources().getColor(R.color.colorBlueYoung), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        MyDialogUtils.closeTipDialog();
                    }
                });
            }
        }
    }

    /**
     * Stops the animation, hides the guide, and stores false under the same key that
     * initGudiePages() reads, so the guide does not appear on later launches.
     */
    private void closeGuide() {
        if (guideShoushiAnim != null) {
            guideShoushiAnim.stop();
        }
        answerAssistantGuideLayout.setVisibility(View.GONE);
        AccentZSharedPreferences.setBooleanValue(getApplicationContext(), "AnswerAssistant_guide", false);// 不在显示
    }

    private void initFragments() {
        // The loading dialog is shown and dismissed within this one call, around the synchronous
        // fragment and adapter setup.
        ProgressDialogCommon.showDialog(getSupportFragmentManager(), "加载中...");
        fragments = new ArrayList<>();
        //准备好两个fragment待切换
        AnswerAssistantContentFragment contentFragment = new AnswerAssistantContentFragment();
        fragments.add(contentFragment);
        // The card fragment receives datiList, which holds one entry per exam group.
        AnswerAssistantAnswerCardFragment answerCardFragment = AnswerAssistantAnswerCardFragment.newInstance(datiList);
        fragments.add(answerCardFragment);

        ReadAdapter myAdapter = new ReadAdapter(getSupportFragmentManager(), fragments);
        viewpagerAnserAssistant.setAdapter(myAdapter);
        viewpagerAnserAssistant.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard whenever the answer card (page 1) becomes the current
                // page.
                if (position == 1) {
                    Commutil.hideKey(AnswerAssistantActivity.this);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        ProgressDialogCommon.dismissDialog();
    }

    /**
     * 初始化引导页面
     */
    private void initGudiePages() {
        // The guide shows while this preference is true; closeGuide() sets it to false.
        boolean isShowGuide = AccentZSharedPreferences.getBooleanValue(getApplicationContext(), "AnswerAssistant_guide");
        if (isShowGuide) {
            answerAssistantGuideLayout.setVisibility(View.VISIBLE);
            // Two frames of 200 ms each. oneShot is never set, so AnimationDrawable loops them
            // until closeGuide() stops it.
            guideShoushiAnim = new AnimationDrawable();
            guideShoushiAnim.addFrame(getResources().getDrawable(R.drawable.guide_answer_assistant_shoushi01), 200);
            guideShoushiAnim.addFrame(getResources().getDrawable(R.drawable.guide_answer_assistant_shoushi02), 200);
            guideGifImgView.setImageDrawable(guideShoushiAnim);
            if (guideShoushiAnim != null) {
                guideShoushiAnim.start();
            }

            // Tapping anywhere on the guide layout dismisses it.
            answerAssistantGuideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeGuide();
                }
            });
        }
    }

    /**
     * 主动跳转到某道题目
     *
     * @param position
     */
    public void setContentPagerItem(int position) {
        // Moves the content fragment to the given question and then shows page 0. Any exception is
        // only logged.
        try {
            AnswerAssistantContentFragment contentFragment = (AnswerAssistantContentFragment) fragments.get(0);
            contentFragment.toDatiPager(position);

            viewpagerAnserAssistant.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goAnswerCardPager() {
        try {
            // Shows the answer card page; exceptions are logged and ignored.
            viewpagerAnserAssistant.setCurrentItem(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新答题卡上的状态
     *
     * @param xiaotiIndex
     * @param isComplete
     */
    public void refreshAnswerCard(int datiIndex, int xiaotiIndex, boolean isComplete) {
        MyLog.d("xBaseActivity", "refreshXiaotiStatus() called with: " + "," + " " +
                "xiaotiIndex = [" + xiaotiIndex + "], isComplete = [" + isComplete + "]");

        // Marks sub-question xiaotiIndex of group datiIndex in datiList, then asks the card
        // fragment on page 1 to redraw. An out-of-range index throws inside the try and is only
        // logged, and the card is then not refreshed.
        try {
            AnswerAssistantDati dati = datiList.get(datiIndex);
            if (dati != null) {
                dati.getXiaotiList().get(xiaotiIndex).isComplete = isComplete;
            }
            //刷新答题卡
            AnswerAssistantAnswerCardFragment card = (AnswerAssistantAnswerCardFragment) fragments.get(1);
            card.refreshAnswerCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始拍照
     * 权限申请代码为 2011，
     * 申请成功与失败的回调分别在
     * {@link #onRequestPermissionSuccess(int)}、{@link #onRequestPermissionFailure(int)}中进行相应的处理。
     */
    public void startCapture() {
        try {
            // Request code 2010 is matched in onActivityResult(), which reopens the file named by
            // photoAnswer_imageName.
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (Utils.isExitsSdcard()) {
                // The name is the current millisecond count plus .jpg, which gives each capture
                // its own file under CommonUtil.SDCARD_ROOT. A file already there with that name
                // is deleted first.
                photoAnswer_imageName = System.currentTimeMillis() + ".jpg";
                File file = new File(CommonUtil.SDCARD_ROOT,
                        photoAnswer_imageName);
                if (file.exists()) {
                    file.delete();
                }
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Commutil
                                .getUriFromFile(this, file.getAbsolutePath()));
            }
            // Without external storage, the camera is launched with no output file, and the 2010
            // result handler then shows a toast instead of adding an image.
            startActivityForResult(intentFromCapture, 2010);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getExamType() {
        // Fixed exam type code, stored with the upload record in upLoadSuccessListener().
        return 33 + "";
    }

    private void saveExamResult(String result, String path, String fileName) {

        DepositResult depositResult = new DepositResult();
        depositResult.writeTxtToFile(result, path, fileName);

    }

    /**
     * Writes the text from getAnswer() to answer.txt in the exam's answer directory. getAnswer()
     * also copies picture files and converts recordings as side effects.
     */
    private void saveResult() {
        String answer = getAnswer();
        saveExamResult(answer, examContent.answerDir, "answer.txt");
    }

    /**
     * 得到答案的字符串
     *
     * @return
     */
    private String getAnswer() {
        // Builds one line per answer in the form groupId#@#groupType#@#answerId#@#answer followed
        // by CRLF. For example, group 5 of type 11 with answer 2, whose getAnswer() is A, yields
        // 5#@#11#@#2#@#A. Groups are visited in order, and a group of an unmatched type writes
        // nothing.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < examContent.aGroup.size(); i++) {
            AssistantGroup assistantGroup = examContent.aGroup.get(i);
            List<? extends BaseAnswer> answerList = null;
            switch (assistantGroup.groupType) {
                case 11://单选
                    // Type 11 writes its lines here directly and leaves answerList null, so the
                    // shared loop below adds nothing more for it.
                    for (ChooseAnswer chooesAnswer : assistantGroup.chooseAnswers) {
                        builder.append(assistantGroup.id + "").append("#@#")
                                .append(assistantGroup.groupType + "").append("#@#")
                                .append(chooesAnswer.id + "").append("#@#")
                                .append(chooesAnswer.getAnswer())
                                .append("\r\n");
                    }
                    break;
                case 15://排序卡
                    answerList = assistantGroup.sortAnswers;
                    break;
                case 16://连线卡
                    answerList = assistantGroup.linkAnswers;
                    break;
                case 14://填空卡
                    answerList = assistantGroup.blankAnswers;
                    break;
                case 17://照片作答
                    answerList = assistantGroup.picAnswers;
                    savePicAnswers(assistantGroup);
                    break;
                case 18://录音作答
                    // Recording groups add no text lines. Instead, the WAV files in the answer
                    // directory are converted to MP3 at the recorder's sample rate, once per
                    // type-18 group.
                    ZipUtils.WavToMp3(new File(examContent.answerDir), AudioRecorderUtil.sampleRate);
                    break;
                // Essay picture groups, like type 17, write their typed answers and copy their
                // images.
                case 19://作文图片
                    answerList = assistantGroup.picAnswers;
                    savePicAnswers(assistantGroup);
                    break;
            }


            // Types 14, 15, 16, 17 and 19 share this output, in the same line format as type 11.
            // Type 14 writes every blank here, unlike the card list, which collapses repeated
            // indexes.
            if (answerList != null) {
                for (BaseAnswer answer : answerList) {
                    builder.append(assistantGroup.id + "").append("#@#").append(assistantGroup.groupType + "").append("#@#")
                            .append(answer.id + "").append("#@#").append(answer.getAnswer()).append("\r\n");
                }
            }
        }
        return builder.toString();
    }

    private void savePicAnswers(AssistantGroup assistantGroup) {
        if (assistantGroup.picAnswers == null || assistantGroup.picAnswers.size() <= 0) {
            return;
        }

        for (int m = 0; m < assistantGroup.picAnswers.size(); m++) {
            PicAnswer picAnswer = assistantGroup.picAnswers.get(m);
            if (picAnswer == null || picAnswer.picPaths == null || picAnswer.picPaths.size() <= 0) {
                continue;
            }
            for (int n = 0; n < picAnswer.picPaths.size(); n++) {
                // A failing copy, or a source path shorter than four characters, skips only that
                // picture; the remaining pictures are still copied.
                try {
                    String srcPath = picAnswer.picPaths.get(n);
                    if (!TextUtils.isEmpty(srcPath)) {
                        String picName;
                        String toPath;
                        // The copy's name joins domain, user id, homework id, exam id, group type,
                        // group id, answer id and the 1-based picture number with underscores. It
                        // then keeps the last four characters of the source path as the extension,
                        // so the first picture of a .jpg source ends in _1.jpg.
                        picName = domain + "_" + userid +
                                "_" + examContent.homeWorkId +
                                "_" + examContent.examId +
                                "_" + assistantGroup.groupType +
                                "_" + assistantGroup.id +
                                "_" + picAnswer.id +
                                "_" + (n + 1) + srcPath.substring(srcPath.length() - 4);
                        // answerDir is concatenated without a separator, so it must end with one
                        // for the copy to land inside the directory that gets zipped.
                        toPath = examContent.answerDir + picName;
                        File srcFile = new File(srcPath);
                        File destFile = new File(toPath);
                        // An existing file with that name, for example from an earlier getZip()
                        // run, is deleted before copying.
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        FileUtils.copyFile(srcFile, destFile);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    protected void getZip() {
        // The count goes up before any work, so an attempt that throws still counts toward
        // upload()'s limit of three.
        zipCounts++;
        saveResult();
        int passedTime = (int) (mEndTime - examContent.starTime) / 1000;
        // examResult.txt holds one #@#-separated line: domain, homework id, user id, exam id, the
        // fixed values 1, 1 and 11, the formatted start and end times, the elapsed value computed
        // above, and the score id. The line ends in a newline.
        saveExamResult(domain + "#@#" + examContent.homeWorkId + "#@#" + userid + "#@#"
                        + examContent.examId + "#@#"
                        + 1 + "#@#"
                        + 1 + "#@#"
                        + 11 + "#@#"
                        + Commutil.formatDate(examContent.starTime) + "#@#"
                        + Commutil.formatDate(mEndTime) + "#@#"
                        + passedTime + "#@#" + examContent.scoreId + "\n",
                examContent.answerDir, "examResult.txt");

        try {
            // The zip path is kept in SendPostMessage.filePath, or set to empty on failure.
            // upload() later checks the zip file itself with ZipUtils.isZip().
            SendPostMessage.filePath = ZipUtils.zip(examContent.answerDir, examContent.answerZipDir);
        } catch (Exception e) {
            e.printStackTrace();
            SendPostMessage.filePath = "";
        }
    }

    /**
     * 上传答案
     */
    public void uploadAnswer() {
        // Domain, user id and end time are read on the main thread before the background task
        // starts, because getZip() uses all three.
        domain = AccentZSharedPreferences.getDomain(this);
        userid = AccentZSharedPreferences.getStuId(this);
        mEndTime = System.currentTimeMillis();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ShowDialogUtil.showProressNotCancel(AnswerAssistantActivity.this, "数据处理中", false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // File writing, copying, MP3 conversion and zipping all run here, off the main
                // thread.
                getZip();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ShowDialogUtil.closeProgress();

                // upload() builds and shows the dialog, so it runs on the main thread after the
                // zip step has finished, whether or not it succeeded.
                upload();
            }
        }.execute();
    }

    /**
     * True until the first upload result is recorded. It is passed to saveDataToDatabase() and
     * then cleared, so only the first recorded result carries true.
     */
    private boolean isFirstUpLoad = true;

    private String getUploadSuccessMsg() {
        // When hasObjective() is true, the success message carries an extra sentence.
        return examContent.hasObjective() ? "提交答题成功！请于15-20分钟后在我的成绩中查看得分。主观题默认满分，老师批阅评分后会显示实际得分。" : "提交答题成功！请于15-20分钟后在我的成绩中查看得分。";
    }

    private void upload() {
        // These static values mark this submission inside SendPostMessage. sSaveTime is reused
        // when the result is written to the database.
        SendPostMessage.sWavId = Integer.parseInt(ChangeTime.getCurrentShortTime());
        SendPostMessage.sSaveTime = ChangeTime.getCurrentLongTime();
        View view = getLayoutInflater().inflate(R.layout.dialog_test_upload_img, null);
        final RoundCornerProgressBar proUpload = (RoundCornerProgressBar) view.findViewById(R.id.pb_dialog_upload);

        final Button btnReUpload = (Button) view.findViewById(R.id.btn_dialog_reUpload);
        final Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_upload_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        btnAfter = (Button) view.findViewById(R.id.btn_dialog_uploadAfter);
        btnAfter.setVisibility(View.GONE);
        tvUploadHint = (TextView) view.findViewById(R.id.tv_dialog_upload_content);
        final LinearLayout llyCancel = (LinearLayout) view.findViewById(R.id.ll_dialog_upload_btnC);
        final ImageView ivbg = (ImageView) view.findViewById(R.id.iv_dialog_upload_bg);
        final ImageView ivHead = (ImageView) view.findViewById(R.id.iv_dialog_upload_head);
        // file is the full zip path, built by plain concatenation, so answerZipDir must end with a
        // separator.
        final String fileName = examContent.answerZipName;
        final String file = examContent.answerZipDir + examContent.answerZipName;
        final String size = "" + FileOperateUtils.size(examContent.answerZipDir, examContent.answerZipName);
        // A valid zip is uploaded at once. Otherwise the zip is rebuilt while fewer than three
        // attempts have been made: after the single uploadAnswer() attempt zipCounts is 1, so one
        // rebuild runs here on the main thread before uploading. At 3 or more, the answers are
        // written to text files in the background and the dialog shows a failure with only the
        // confirm button.
        if (ZipUtils.isZip(file)) {
            SendPostMessage.upload("http://upload-service.example/scoring/SimplUploadFileServlet", file, domain, fileName, size, proUpload, tvUploadHint,
                    llyCancel, btnConfirm, btnReUpload, ivHead, ivbg, false, getUploadSuccessMsg(), false, AccentZSharedPreferences.getVersioncode(this), examContent.scoreId);
        } else {
            if (zipCounts < 3) {
                getZip();
                SendPostMessage.upload("http://upload-service.example/scoring/SimplUploadFileServlet", file, domain, fileName, "" + FileOperateUtils.size(examContent.answerZipDir, examContent.answerZipName), proUpload, tvUploadHint,
                        llyCancel, btnConfirm, btnReUpload, ivHead, ivbg, false, getUploadSuccessMsg(), false, AccentZSharedPreferences.getVersioncode(this), examContent.scoreId);
            } else {
                // On this path answer.txt and examResult.txt are still written, but no zip is
                // made.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        //在此时将答案记录存入文本
                        saveResult();
                        int passedTime = (int) (mEndTime - examContent.starTime) / 1000;
                        //记录提交状态
                        saveExamResult(domain + "#@#" + examContent.homeWorkId + "#@#" + userid + "#@#"
                                        + examContent.examId + "#@#"
                                        + 1 + "#@#"
                                        + 1 + "#@#"
                                        + 11 + "#@#"
                                        + Commutil.formatDate(examContent.starTime) + "#@#"
                                        + Commutil.formatDate(mEndTime) + "#@#"
                                        + passedTime + "#@#" + examContent.scoreId + "\n",
                                examContent.answerDir, "examResult.txt");
                        return null;
                    }
                }.execute();
                tvUploadHint.setVisibility(View.VISIBLE);
                tvUploadHint.setText("文件处理失败，请稍后在我的成绩页中尝试上传！");
                btnReUpload.setVisibility(View.GONE);
                proUpload.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                llyCancel.setVisibility(View.GONE);
            }
        }

        // One listener serves all four buttons. Cancel closes the dialog and cancels the transfer.
        // Re-upload hides the cancel row and the confirm button and starts the same upload again.
        // Confirm and the later button finish the activity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btn_dialog_cancel:
                        if (submitDialog != null) {
                            submitDialog.dismiss();
                        }
                        SendPostMessage.cancel();
                        break;
                    case R.id.btn_dialog_reUpload:
                        llyCancel.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.GONE);
                        SendPostMessage.upload("http://upload-service.example/scoring/SimplUploadFileServlet", file, domain, fileName, "" + FileOperateUtils.size(examContent.answerZipDir, examContent.answerZipName), proUpload,
                                tvUploadHint, llyCancel, btnConfirm, btnReUpload, ivHead, ivbg, false, getUploadSuccessMsg(), false, AccentZSharedPreferences.getVersioncode(AnswerAssistantActivity.this), examContent.scoreId);
                        break;
                    case R.id.btn_dialog_upload_confirm:
                    case R.id.btn_dialog_uploadAfter:
                        finish();
                        break;

                }
            }
        };
        btnReUpload.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnAfter.setOnClickListener(listener);
        // Returning true for an initial Back press (repeat count 0) consumes it, so Back does not
        // close the upload dialog.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        };

        // No dialog is shown while the activity is finishing. The upload started above runs
        // regardless and still reports through the listener.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            builder.setOnKeyListener(keylistener);
            submitDialog = builder.create();
            submitDialog.setCancelable(true);
            submitDialog.show();
            // The custom view is set after show() and replaces the AlertDialog's content. The
            // transparent window background lets the layout's own background show.
            submitDialog.setContentView(view);

            submitDialog.setCanceledOnTouchOutside(false);
            submitDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        }
    }

    private void upLoadSuccessListener() {
        // Registered once from initWeight(). SendPostMessage calls it with the upload outcome and
        // the server's JSON reply.
        SendPostMessage.OnUpLoadSuccess loadSuccess = new SendPostMessage.OnUpLoadSuccess() {

            @Override
            public void isUpLoadSuccess(boolean isUpLoadSuccess, String socreResult) {

                if (isUpLoadSuccess) {
                    // These defaults record an upload whose reply gave no usable score. They are
                    // replaced only when the reply parses with status 0, which also deletes the
                    // local answer files.
                    String scoreIds = "none";
                    String score = "none";
                    String upLoadStatus = "SCORE:0;VOICE:0,ALL";
                    if (!TextUtils.isEmpty(socreResult)) {
                        TestScoreResult result = Commutil.useJsonReader(socreResult, TestScoreResult.class);
                        if (result != null && result.status == 0) {
                            scoreIds = String.valueOf(result.scoreId);
                            // The score is stored as score&totalScore, for example 8&10.
                            score = String.valueOf(result.score) + "&" + String.valueOf(result.totalScore);
                            upLoadStatus = "SCORE:1;VOICE:ALL,0";
                            deleteAnswerFile();

                        } else {
                            ToastUtils.show(AnswerAssistantActivity.this, "服务器异常,请稍候再试");
                        }
                    } else {
                        ToastUtils.show(AnswerAssistantActivity.this, "服务器异常,请稍候再试");
                    }
                    // A database row is written for every successful transfer, with or without a
                    // usable score, using the sSaveTime set in upload().
                    SendPostMessage.saveDataToDatabase(getDatabase(), AnswerAssistantActivity.this, isFirstUpLoad,
                            Long.valueOf(examContent.examId), Long.valueOf(examContent.homeWorkId), examContent.bookName,
                            examContent.lessonName, upLoadStatus, getExamType(), scoreIds, score,
                            SendPostMessage.sSaveTime, examContent.scoreId);
                    isFirstUpLoad = false;
                } else {
                    // On failure the dialog is reset for another try: the later button is hidden
                    // and cancel is shown. The hint depends on whether a network connection is
                    // available. The null checks cover a callback that arrives before upload() has
                    // created these views.
                    if (btnAfter != null) {
                        btnAfter.setVisibility(View.GONE);
                    }
                    if (btnCancel != null) {
                        btnCancel.setText("取消");
                        btnCancel.setVisibility(View.VISIBLE);

                    }
                    if (tvUploadHint != null) {
                        tvUploadHint.setVisibility(View.VISIBLE);
                        if (NetworkUtils.checkNetworkConnection(AnswerAssistantActivity.this)) {
                            tvUploadHint.setText("提交答题失败，请重新上传");
                        } else {
                            tvUploadHint.setText("提交答题失败，请检查您的网络设置后重新上传");
                        }
                    }

                }
            }
        };
        SendPostMessage.setOnUpLoadSuccessListener(loadSuccess);
    }

    /**
     * 删除答案文件
     */
    private void deleteAnswerFile() {
        // Removes both the zip directory and the answer directory with their contents. Errors are
        // logged and not rethrown.
        try {
            File testDir = new File(examContent.answerZipDir);
            File answerDir = new File(examContent.answerDir);
            FileUtils.deleteDirectory(testDir);
            FileUtils.deleteDirectory(answerDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // fragments must already be built. Every request code below forwards its result to the
        // content fragment on page 0.
        AnswerAssistantContentFragment contentFragment = (AnswerAssistantContentFragment) fragments.get(0);
        switch (requestCode) {
            case 2000://选择答题卡中的图片，并回调
                // Request 2000 ignores resultCode and only needs data carrying a list of picked
                // image paths.
                if (data != null) {
                    List<String> mSelectedImageList = (List<String>) data.getSerializableExtra("intent_checked_img_list");
                    contentFragment.addImages(mSelectedImageList);
                }
                break;
            case 2010://拍照返回
                // Request 2010 looks for the file by name rather than using data, because the
                // camera was told where to write. If the file is absent, nothing is added.
                if (Utils.isExitsSdcard()) {
                    File file = new File(CommonUtil.SDCARD_ROOT, photoAnswer_imageName);
                    Log.d("xBaseActivity", "onActivityResult: imageFile=" + file);
                    if (file.exists()) {
                        List<String> list = new ArrayList<>();
                        list.add(file.getAbsolutePath());
                        contentFragment.addImages(list);
                    }
                } else {
                    Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                }
                break;

            // 21301 refreshes essay photos whatever the result code.
            case 21301:
                contentFragment.refreshEssayPhoto();
                break;
            case 21302:
                // 21302 acts only on result code 101 and uses only the first picked image. The
                // essay_photo_index extra, or -1 if it is absent, tells the content fragment which
                // photo slot to update.
                if (resultCode == 101) {
                    List<String> mSelectedImageList = (List<String>) data.getSerializableExtra("intent_checked_img_list");
                    if (mSelectedImageList != null && mSelectedImageList.size() > 0) {
                        int photoIndex = data.getIntExtra("essay_photo_index", -1);
                        String sourcePath = mSelectedImageList.get(0);
                        contentFragment.refreshEssayPhoto(sourcePath, photoIndex);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        // A granted 2011 retries startCapture(), while a granted 272 only shows a toast.
        switch (requestPermissionCode) {
            case 272:
                Toast.makeText(this, getResources().getString(R.string.piagai_getrecord), Toast.LENGTH_LONG).show();
                break;
            case 2011:
                startCapture();
                break;
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        // A refusal opens the settings dialog, with the record-audio message string for 272 or the
        // camera message string for 2011.
        switch (requestPermissionCode) {
            case 272:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
            case 2011:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
                break;
        }
    }

    public AssistantExamContent getExamContent() {
        return examContent;
    }

    public void setExamContent(AssistantExamContent examContent) {
        this.examContent = examContent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Answer files are deleted only when the activity is finishing and no submission was
        // attempted, and any running upload is cancelled. A failing cancel is ignored.
        if (isFinishing() && zipCounts == 0) {
            deleteAnswerFile();
        }
        try {
            SendPostMessage.cancel();
        } catch (Exception e) {

        }
    }

    /**
     * Delegates to AnswerAssistantUtil with the current exam content.
     */
    public String getExamPath(){
        return AnswerAssistantUtil.getExamPath(this, examContent);
    }
}
