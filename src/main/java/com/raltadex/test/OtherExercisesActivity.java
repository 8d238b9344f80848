/*
 * Runs a timed listening exercise. It reads the exam content and per-group audio timing from the
 * launching Intent, plays the exam's 0.mp3 from the exam folder, builds choice and fill-in
 * questions into a scrolling layout, and records answers into allKValue as they change. Three
 * CountDownTimers share the remaining-seconds field: one drives the elapsed clock, one the
 * progress bar (and decrements time, so a restart resumes from what is left), and qiehuan chains
 * across groups that have audio times. When the clock ends, a dialog offers to upload now, upload
 * later, or discard; uploading writes result, answer and log files, zips them and sends the zip
 * through SendPostMessage, whose callback saves a record. Pause, Back and restart cancel the
 * timers and recreate them from saved counters.
 */
package com.raltadex.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.StringBuilderPrinter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.MyGradesActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.kouyu.R;
import com.raltadex.test.adapter.ExercisesItemAdapters;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.model.Choose;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.Group;
import com.raltadex.test.model.TestScoreResult;
import com.raltadex.test.model.Time;
import com.raltadex.test.util.DepositResult;
import com.raltadex.test.util.RoundCornerProgressBar;
import com.raltadex.test.util.SendPostMessage;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 其他习题
 */
public class OtherExercisesActivity extends AccentZBaseActivity implements View.OnClickListener {

    /**
     * Bound by the generated injector during ButterKnife.inject in onCreate, so these view fields
     * are null before that call.
     */
    @InjectView(R.id.tv_timestart)
    TextView start;
    @InjectView(R.id.tv_timeover)
    TextView stop;
    @InjectView(R.id.tv_listening)
    TextView listing;
    @InjectView(R.id.ll_inputView)
    LinearLayout ll_subView;
    @InjectView(R.id.rl_img)
    RelativeLayout rl_imgView;
    @InjectView(R.id.iv_display)
    ImageView iv_img;
    /**
     * b, c and d are the minute, tens-of-seconds and units-of-seconds digits of the elapsed clock
     * shown in start; d begins at -1 so the first tick raises it to 0 and shows 00:00.
     */
    int b; // 定义记录分钟的变量
    int c; // 秒的十位
    int d = -1; // 秒的个位
    /**
     * s holds the units of seconds of the total audio length; with m and ss it is filled by
     * calculation() and shown in stop.
     */
    int s = 0;
    int m; // 记录的分钟
    int ss; // 记录十位秒
    /**
     * time holds the remaining seconds. playvoice sets it from the audio duration and each
     * progress tick subtracts one, so a later start() builds timers only for what is left.
     */
    int time; // 存放从播放器中得到的时间
    int timeSum = 0; // 存放播放器中得到的总时间
    /**
     * time2 keeps the full duration for the progress bar's maximum while time shrinks.
     */
    int time2;
    long starttime; // 开始答题的时间
    /**
     * jishi counts progress ticks and is the value written to the progress bar; jishu2 holds a
     * copy when the timers are cancelled, so resuming restores it.
     */
    float jishi = 0;// 初始化计时
    float jishu2;// 暂停时定义的全局变量，重新获取计时
    private String mExamName = "";
    StringBuffer answerSb; // 保存答案的字符串
    CountDownTimer countDownTimer; // 计时器
    CountDownTimer countDownTimer1; // 计时器
    private MediaPlayer player; // 播放器
    Dialog dialog;
    Dialog dialogprogress;
    private ExamContent examContent; // 试卷内容
    String text;// 用来显示时间的文本
    String path; // 文件路径
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    /**
     * These three are static, so every instance of the activity shares them; onCreate resets
     * sendtrueorfalse and examvver but leaves pauseway at its last value.
     */
    public static int pauseway = 0; // 退出方式
    public static int sendtrueorfalse = 0; // 上传结果
    public static int examvver = 0; // 考试是否结束
    /**
     * Keys are choice ids (value A to E) or blank ids (typed text); checkAnswer reads them back by
     * the same ids, and onBackPressed treats a non-empty map as a started exam.
     */
    LinkedHashMap<String, String> allKValue; // 保存答题结果
    LinkedHashMap<String, EditText> valueHash;//保存所有的填空输入框
    /**
     * lt, listindex and shengyushijian describe the group whose audio window qiehuan is timing;
     * the seconds are the last entry's end minus the first entry's start.
     */
    List<Time> lt; // 每小题录音时间的范围
    int listindex; // 每小题录音时间的索引值
    int shengyushijian; // 播放器剩余时间
    CountDownTimer com_2; // 判断音频继续播放时间的计时器
    private EventContent mEventContent; // 每小题录音时间的容器
    /**
     * Filled in onCreate with group ids in exam order, so an index here matches the same index in
     * examContent.group.
     */
    List<String> choselistindex; // 放的是group的ID号
    /**
     * index is the running question number shown before each title; groupStartIndex is its value
     * at the start of the last group built, and the resume paths copy it back.
     */
    int index = 0;
    int groupStartIndex= 0;
    RadioButton rb_btn4 = null;
    ProgressBar progressallround; // 进度条
    ExercisesItemAdapters exercisesItemAdapter;
    private StringBuilder progressLogStrBuilder;
    private StringBuilderPrinter progressLogPrinter; // 记录答题过程中的异常、错误及要注意的事项
    /**
     * True until the first upload callback, which passes it to saveDataToDatabase and then clears
     * it.
     */
    private boolean isFirstUpLoad;
    /**
     * Folder last written by uploadmessage, including its trailing slash; deleteAnswerFile removes
     * it.
     */
    private String answerFilePath;
    /**
     * Created on first use by initHalfwayQuitDialog and reshown with show() afterwards.
     */
    Dialog halfwayQuitDialog;
    /**
     * Order matters here. init must run before playvoice because it sets path, and allKValue and
     * valueHash must exist before showCompletion, whose listeners and restore step use them.
     * calculation and start come last because they read time, which playvoice sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listening_exercises);
        // The builder collects progress notes that uploadAnswerFile writes into progressLog.log.
        progressLogStrBuilder = new StringBuilder();
        progressLogPrinter = new StringBuilderPrinter(progressLogStrBuilder);
        isFirstUpLoad = true;
        progressLogPrinter.println("onCreate");
        // Injection must come before init, which sets the exam title on the injected listing view.
        ButterKnife.inject(this);
        // 获取屏幕唤醒锁，防止答题过程中锁屏
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP keeps the screen on and turns it on
        // when acquired; onResume acquires it and onPause releases it, so the two calls stay
        // paired.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Lock");
        choselistindex = new ArrayList<String>();
        // The shared static flags start each exam as not uploaded and not over.
        sendtrueorfalse = 0;
        examvver = 0;
        init();
        playvoice();
        starttime = System.currentTimeMillis();
        answerSb = new StringBuffer();
        valueHash=new LinkedHashMap<String, EditText>();
        allKValue = new LinkedHashMap<String, String>();
        showCompletion();
        // Group ids are collected in order so they can index mEventContent.times, which is keyed
        // by group id.
        for (int i = 0; i < examContent.group.size(); i++) {
            choselistindex.add(examContent.group.get(i).id);
        }
        // 判断是否取得时间
        if (mEventContent != null && mEventContent.times != null
                && choselistindex != null) {
            for (int i = 0; i < choselistindex.size(); i++) {
                lt = mEventContent.times.get(choselistindex.get(i));
                if (lt != null) {
                    shengyushijian = Integer.parseInt(lt.get(
                            (lt.size() - 1)).end)
                            - Integer.parseInt(lt.get(0).start);
                    listindex = i;
                    break;
                }
            }
        }
        // 计算并显示音频总时长
        calculation();
        // Minutes get a leading zero only below 10, and seconds are printed as the two digits ss
        // and s, so 125 seconds shows 02:05.
        if (m > 9) {
            stop.setText(m + ":" + ss + s);
        } else {
            stop.setText("0" + m + ":" + ss + s);
        }
        // Starts the clock, progress and group timers for the full duration.
        start();
    }

    /**
     * Shows filePath in the full-screen overlay. Glide loads it asynchronously as a bitmap without
     * the fade animation, and onImageClick hides the overlay again.
     */
    protected void displayImage(String filePath) {
        Glide.with(this).load(filePath).asBitmap().dontAnimate().into(iv_img);
        rl_imgView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay without clearing the loaded image.
     */
    protected void removeImage() {
        rl_imgView.setVisibility(View.GONE);
    }

    /**
     * Builds the question list from examContent.group in order, numbering questions with index
     * across groups unless a group sets isRestart to "1". Group type "1" becomes a labelled radio
     * group for each choice, and type "4" becomes an inflated completion block with one EditText
     * per blank; other types add nothing. Answers reach allKValue only through the listeners
     * attached here.
     */
    @SuppressLint("InflateParams")
    private void showCompletion() {
        ll_subView.removeAllViews();
        for (int i = 0; i < examContent.group.size(); i++) {
            Group group = examContent.group.get(i);
            // 判断group是否连续出现
            if ("1".equals(group.isRestart)) {
                index = 0;
            }
            // Recorded before this group's questions are counted; the resume paths copy it back
            // into index.
            groupStartIndex = index;
            if (group.groupType.equals("1")) {
                List<Choose> allChoose = group.chooses;
                // A choice group with no choices adds no header either.
                if (allChoose == null || allChoose.isEmpty()) {
                    continue;
                }
                TextView tv_line = new TextView(this);
                tv_line.setTextSize(15);
                // "###" in exam text marks a line break throughout this screen.
                tv_line.setText(group.groupName.replace("###", "\n"));
                tv_line.setPadding(10, 10, 10, 10);
                ll_subView.addView(tv_line);
                if (!TextUtils.isEmpty(group.groupDesc)) {
                    // 去掉末尾的分号
                    if (group.groupDesc.endsWith(";")) {
                        group.groupDesc = group.groupDesc.substring(0,
                                group.groupDesc.length() - 1);
                    }
                    // Image descriptions load from the exam folder and can be tapped to open the
                    // full-screen overlay; text descriptions are shown centred.
                    if (checkType(group.groupDesc)) {
                        ImageView iv_icon = new ImageView(this);
                        final String url = path + group.groupDesc;
                        Glide.with(this).load(url).asBitmap().dontAnimate()
                                .into(iv_icon);
                        iv_icon.setPadding(10, 10, 10, 10);
                        iv_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                displayImage(url);
                            }
                        });
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        ll_subView.addView(iv_icon, params);
                    } else {
                        TextView iv_icon = new TextView(this);
                        iv_icon.setTextSize(15);
                        // Text descriptions are converted with Utils.ToDBC before display.
                        iv_icon.setText(Utils.ToDBC(group.groupDesc.replace(
                                "###", "\n")));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        ll_subView.addView(iv_icon, params);
                    }
                }
                // Each choice inflates its own five-option row, and index is advanced per choice.
                for (int j = 0; j < allChoose.size(); j++) {
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.pictureselectlayout, null);
                    // Incremented before the title is built, so the first question shows 1.
                    index++;
                    final RadioButton rbA = (RadioButton) view
                            .findViewById(R.id.radioA);
                    final RadioButton rbB = (RadioButton) view
                            .findViewById(R.id.radioB);
                    final RadioButton rbC = (RadioButton) view
                            .findViewById(R.id.radioC);
                    final RadioButton rbD = (RadioButton) view
                            .findViewById(R.id.radioD);
                    final RadioButton rbE = (RadioButton) view
                            .findViewById(R.id.radioE);
                    ImageView ivA = (ImageView) view.findViewById(R.id.picA);
                    ImageView ivB = (ImageView) view.findViewById(R.id.picB);
                    ImageView ivC = (ImageView) view.findViewById(R.id.picC);
                    ImageView ivD = (ImageView) view.findViewById(R.id.picD);
                    ImageView ivE = (ImageView) view.findViewById(R.id.picE);
                    TextView tv_index = (TextView) view
                            .findViewById(R.id.tv_title);
                    String chooseTitle = allChoose.get(j).title;
                    // An empty title shows only the number, such as "3.".
                    tv_index.setText(TextUtils.isEmpty(chooseTitle) ? index
                            + "." : index + "."
                            + chooseTitle.replace("###", "\n"));
                    // An empty item hides both the option and its picture. An image name loads
                    // into the picture and leaves only the letter on the button, while text is
                    // trimmed and shown after the letter; options B and C follow the same rule.
                    if (TextUtils.isEmpty(allChoose.get(j).item1)) {
                        rbA.setVisibility(View.GONE);
                        ivA.setVisibility(View.GONE);
                    } else {
                        if (checkType(allChoose.get(j).item1)) {
                            Glide.with(this)
                                    .load(path + allChoose.get(j).item1)
                                    .asBitmap().dontAnimate().into(ivA);
                            rbA.setText("A. ");
                            String url = path + allChoose.get(j).item1;
                            final String tempUrl = url;
                            ivA.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    displayImage(tempUrl);
                                }
                            });
                        } else {
                            rbA.setText("A. "
                                    + allChoose.get(j).item1.trim().replace(
                                    "###", "\n"));
                        }
                    }
                    if (TextUtils.isEmpty(allChoose.get(j).item2)) {
                        rbB.setVisibility(View.GONE);
                        ivB.setVisibility(View.GONE);
                    } else {
                        if (checkType(allChoose.get(j).item2)) {
                            Glide.with(this)
                                    .load(path + allChoose.get(j).item2)
                                    .asBitmap().dontAnimate().into(ivB);
                            rbB.setText("B. ");
                            String url = path + allChoose.get(j).item2;
                            final String tempUrl = url;
                            ivB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    displayImage(tempUrl);
                                }
                            });
                        } else {
                            rbB.setText("B. "
                                    + allChoose.get(j).item2.trim().replace(
                                    "###", "\n"));
                        }
                    }
                    if (TextUtils.isEmpty(allChoose.get(j).item3)) {
                        rbC.setVisibility(View.GONE);
                        ivC.setVisibility(View.GONE);
                    } else {
                        if (checkType(allChoose.get(j).item3)) {
                            Glide.with(this)
                                    .load(path + allChoose.get(j).item3)
                                    .asBitmap().dontAnimate().into(ivC);
                            rbC.setText("C. ");
                            String url = path + allChoose.get(j).item3;
                            final String tempUrl = url;
                            ivC.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    displayImage(tempUrl);
                                }
                            });
                        } else {
                            rbC.setText("C. "
                                    + allChoose.get(j).item3.trim().replace(
                                    "###", "\n"));
                        }
                    }
                    // Options D and E are trimmed before the emptiness check, so an option that is
                    // only blanks is hidden, as is a null item4 or item5.
                    if (TextUtils.isEmpty(allChoose.get(j).item4)
                            || TextUtils.isEmpty(allChoose.get(j).item4.trim())) {
                        rbD.setVisibility(View.GONE);
                        ivD.setVisibility(View.GONE);
                    } else {
                        if (checkType(allChoose.get(j).item4.trim())) {
                            Glide.with(this)
                                    .load(path + allChoose.get(j).item4)
                                    .asBitmap().dontAnimate().into(ivD);
                            rbD.setText("D. ");
                            String url = path + allChoose.get(j).item4;
                            final String tempUrl = url;
                            ivD.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    displayImage(tempUrl);
                                }
                            });
                        } else {
                            rbD.setText("D. "
                                    + allChoose.get(j).item4.trim().replace(
                                    "###", "\n"));
                        }
                    }
                    if (TextUtils.isEmpty(allChoose.get(j).item5)
                            || TextUtils.isEmpty(allChoose.get(j).item5.trim())) {
                        rbE.setVisibility(View.GONE);
                        ivE.setVisibility(View.GONE);
                    } else {
                        if (checkType(allChoose.get(j).item5.trim())) {
                            Glide.with(this)
                                    .load(path + allChoose.get(j).item5)
                                    .asBitmap().dontAnimate().into(ivE);
                            rbE.setText("E. ");
                            String url = path + allChoose.get(j).item5;
                            final String tempUrl = url;
                            ivE.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    displayImage(tempUrl);
                                }
                            });
                        } else {
                            rbE.setText("E. "
                                    + allChoose.get(j).item5.trim().replace(
                                    "###", "\n"));
                        }
                    }

                    // The tag carries the choice id that the listener uses as the answer key.
                    final RadioGroup rg_group = (RadioGroup) view
                            .findViewById(R.id.radioGroup);
                    rg_group.setTag(allChoose.get(j).id);
                    rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            String answer = "";
                            if (checkedId == rbA.getId()) {
                                answer = "A";
                            } else if (checkedId == rbB.getId()) {
                                answer = "B";
                            } else if (checkedId == rbC.getId()) {
                                answer = "C";
                            } else if (checkedId == rbD.getId()) {
                                answer = "D";
                            } else if (checkedId == rbE.getId()) {
                                answer = "E";
                            }
                            allKValue.put(rg_group.getTag().toString(), answer);
                        }
                    });
                    ll_subView.addView(view);
                }
            } else if (group.groupType.equals("4")) {
                View view = LayoutInflater.from(this).inflate(
                        R.layout.layout_completion, null);
                ImageView iv_showIcon = (ImageView) view
                        .findViewById(R.id.iv_showIcon);
                iv_showIcon.setOnClickListener(this);
                TextView tv_subTitle = (TextView) view
                        .findViewById(R.id.tv_completion_sub_title);
                TextView tv_completionTitle = (TextView) view
                        .findViewById(R.id.tv_completion_title);
                LinearLayout ll_text_input = (LinearLayout) view
                        .findViewById(R.id.ll_text_inputView);
                // An image description replaces the subtitle with the icon; text hides the icon
                // and shows the subtitle.
                if (!TextUtils.isEmpty(group.groupDesc)) {
                    if (checkType(group.groupDesc)) {
                        Glide.with(this).load(path + group.groupDesc)
                                .asBitmap().dontAnimate().into(iv_showIcon);
                        iv_showIcon.setVisibility(View.VISIBLE);
                        tv_subTitle.setVisibility(View.GONE);
                    } else {
                        iv_showIcon.setVisibility(View.GONE);
                        tv_subTitle.setVisibility(View.VISIBLE);
                        tv_subTitle.setText(group.groupDesc.replace("###",
                                "\n"));
                    }
                }
                tv_completionTitle
                        .setText(group.groupName.replace("###", "\n"));
                if (group.blanks != null) {
                    for (int j = 0; j < group.blanks.size(); j++) {
                        index++;
                        final TextView tv_line = new TextView(this);
                        // A blank whose title is an image loads into the group's shared icon
                        // rather than its own view, and tv_line then stays empty.
                        if (checkType(group.blanks.get(j).title)) {
                            Glide.with(this)
                                    .load(path + group.blanks.get(j).title)
                                    .asBitmap().dontAnimate()
                                    .into(iv_showIcon);
                        } else {
                            tv_line.setText(TextUtils
                                    .isEmpty(group.blanks.get(j).title) ? index
                                    + "."
                                    : group.blanks.get(j).title.replace(
                                    "###", "\n"));
                        }
                        tv_line.setPadding(10, 10, 10, 10);
                        final EditText et_answer = new EditText(this);
                        et_answer.setLines(1);
                        et_answer.setSingleLine(true);
                        // The blank id string becomes the EditText's view id, so it must parse as
                        // an int. The watcher keys answers by that id turned back into a string,
                        // which equals the blank id only in plain decimal form: "12" stays "12",
                        // but "012" becomes "12".
                        et_answer.setId(Integer.parseInt(group.blanks.get(j).id));
                        et_answer.setEms(10);
                        et_answer.setMaxEms(10);
                        // Each input box is kept by its blank id.
                        valueHash.put(group.blanks.get(j).id, et_answer);
                        et_answer.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s,
                                                      int start, int before, int count) {
                                // Every edit overwrites the stored answer, and cleared text is
                                // stored as an empty string.
                                allKValue.put("" + et_answer.getId(),
                                        TextUtils.isEmpty(s) ? "" : s.toString());
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // If allKValue already holds text for this id, it is put back into the new
                        // box.
                        String value = allKValue.get("" + et_answer.getId());
                        if (!TextUtils.isEmpty(value)) {
                            et_answer.setText(value);
                        }
                        // Each blank sits in its own vertical box with its label above the input.
                        LinearLayout ll_inputView = new LinearLayout(this);
                        ll_inputView.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 0, 10, 0);
                        ll_inputView.setLayoutParams(params);
                        ll_inputView.addView(tv_line);
                        ll_inputView.addView(et_answer);
                        ll_text_input.addView(ll_inputView);
                    }
                }
                ll_subView.addView(view);
            }
        }
    }

    // 根据内容判断文件类型
    private boolean checkType(String str) {
        if (str.endsWith(".jpg") || str.endsWith(".png")) {
            return true;
        } else {
            return false;
        }
    }

    // 切换group判断时间的方法
    public void qiehuan() {
        progressLogPrinter.println("开始倒计时qiehuan()");
        com_2 = new CountDownTimer(shengyushijian * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                shengyushijian--;
            }

            @Override
            public void onFinish() {
                // Moves past the group whose window just ended before searching.
                listindex++;
                if (mEventContent != null && mEventContent.times != null) {
                    for (int i = listindex; i < choselistindex.size(); i++) {
                        lt = mEventContent.times.get(choselistindex.get(i));
                        if (lt != null) {
                            shengyushijian = Integer.parseInt(lt.get(
                                    (lt.size() - 1)).end)
                                    - Integer.parseInt(lt.get(0).start);
                            listindex = i;
                            qiehuan();
                            break;
                        }
                    }
                }
            }
        };
        com_2.start();
    }

    // 获取试卷后的计算分钟和秒
    public void calculation() {
        m = time / 60;
        ss = (time % 60) / 10;
        s = (time % 60) % 10;
    }

    // 初始化试卷信息及控件
    public void init() {
        examContent = (ExamContent) getIntent().getSerializableExtra(
                "type_exam_content");
        mEventContent = (EventContent) getIntent().getSerializableExtra(
                "type_event_content");
        mExamName = getIntent().getStringExtra("exam_book_content");
        path = examContent.examDir;
        progressLogPrinter.println("试卷的保存路径：" + path);
        findViewById(R.id.btn_playbacktest_back).setOnClickListener(this);
        progressallround = (ProgressBar) findViewById(R.id.rcprogress_allround);
        listing.setText(examContent.examName);
        //设置上传结果监听，上传后保存考试记录
        upLoadSuccessListener();
    }

    // 播放音频文件
    @SuppressLint({"NewApi", "InlinedApi"})
    public void playvoice() {
        File file = new File(path + "0.mp3");
        if (!file.exists()) {
            ToastUtils.show(this, "试卷无效，请联系客服");
            finish();
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path + "0.mp3");
            String duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            if (!TextUtils.isEmpty(duration)) {
                // Integer division drops the leftover milliseconds.
                time = (int) (Long.parseLong(duration) / 1000);
                timeSum = time;
                time2 = time;
            }
            progressLogPrinter.println("音频文件时长：" + duration + " 毫秒");
            player = new MediaPlayer(); // 初始化播放器对象
            try {
                player.setDataSource(path + "0.mp3");
                player.prepare();
                player.start();
            } catch (IOException e) {
                Toast.makeText(this, "播放出错，请重试",
                        Toast.LENGTH_SHORT).show();
                progressLogPrinter.println("播放器对象在初始化过程中出现异常：\r\n"
                        + String.valueOf(e.getCause()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_playbacktest_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(allKValue != null){
            allKValue.clear();
            allKValue = null;
        }
        if (player != null) {
            player.release();
        }
        if (dialogprogress != null) {
            try {
                dialogprogress.dismiss();
            } catch (Exception e) {

            }
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
        player = null;
        countDownTimer.cancel();
        countDownTimer1.cancel();
        super.onDestroy();
    }

    // 计时开始的方法
    public void start() {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The elapsed clock wraps to 00:00 once the minutes reach 99.
                if (b < 99) {
                    // Below 50 seconds, a units digit of 9 rolls into the tens, so 00:09 becomes
                    // 00:10.
                    if (c < 5) {
                        if (d < 9) {
                            d++;
                            if (b < 10) {
                                text = "0" + b;
                            } else {
                                text = "" + b;
                            }
                            start.setText(text + ":" + c + d);
                        } else {
                            d = 0;
                            c++;
                            if (b < 10) {
                                text = "0" + b;
                            } else {
                                text = "" + b;
                            }
                            start.setText(text + ":" + c + d);
                        }

                    } else {
                        // In the fifties, a units digit of 9 rolls into the next minute, so 03:59
                        // becomes 04:00.
                        if (d < 9) {
                            d++;
                            if (b < 10) {
                                text = "0" + b;
                            } else {
                                text = "" + b;
                            }

                            start.setText(text + ":" + c + d);
                        } else {
                            d = 0;
                            c = 0;
                            b++;
                            if (b < 10) {
                                text = "0" + b;
                            } else {
                                text = "" + b;
                            }
                            start.setText(text + ":" + c + d);
                        }
                    }
                } else {
                    d = c = b = 0;
                    start.setText("0" + b + ":" + c + d);
                }

            }

            @Override
            public void onFinish() {
                progressLogPrinter.println("定时器onFinish，答题结束。");
                if (player != null) {
                    player.stop();
                    player.release();
                }
                player = null;
                d = c = b = 0;
                start.setText("0" + b + ":" + c + d);
                if (!isFinishing()) {
                    showDialog();
                }
            }
        };
        countDownTimer.start();
        // The maximum is the full duration, while time counts down the part still left.
        progressallround.setMax(time2);
        countDownTimer1 = new CountDownTimer(time
                * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { // 更新进度条
                // Progress is set before jishi is incremented, so the first tick shows 0.
                progressallround.setProgress((int) jishi);
                jishi += 1;
                time = time - 1;
            }

            @Override
            public void onFinish() {
                // examvver 1 marks the exam as over, which stops onRestart and onBackPressed from
                // treating it as paused.
                examvver = 1;
                progressallround.setProgress(0);
            }
        };
        countDownTimer1.start();
        // The group chain is started only while listindex is before the last group.
        if (listindex < examContent.group.size() - 1) {
            qiehuan();
        }
    }

    // 暂停方法
    @Override
    protected void onPause() {
        progressLogPrinter.println("onPause");
        jishu2 = jishi;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        if (com_2 != null) {
            com_2.cancel();
        }
        if (player != null) {
            player.pause();
        }
        super.onPause();
        wakeLock.release();
    }

    // 重定义onResume，获得屏幕唤醒锁
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        progressLogPrinter.println("onResume");
    }

    // 重定义onRestart，回到前台时继续播放和计时
    @Override
    protected void onRestart() {
        progressLogPrinter.println("onRestart");
        super.onRestart();
        if (pauseway == 0 && examvver == 0) {
            if (player != null) {
                player.start();
            }
            jishi = jishu2;
            // Question numbering goes back to the start of the last group built.
            index = groupStartIndex;
            start();
        }
        super.onPause();
    }

    // dialog控件初始化及监听
    @SuppressLint({"InlinedApi", "NewApi", "InflateParams"})
    private void showDialog() {
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else
                    return false;
            }
        };
        View view = getLayoutInflater().inflate(R.layout.uploadresultlayout,
                null);
        Button uploadnow = (Button) view.findViewById(R.id.btn_uploadnow);
        Button uploadafter = (Button) view.findViewById(R.id.btn_uploadafter);
        Button no = (Button) view.findViewById(R.id.btn_noupload);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_Holo_Light_Dialog);

        dialog = builder.create();
        dialog.show();
        dialog.setContentView(view);
        dialog.setOnKeyListener(keylistener);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        dialog.setCanceledOnTouchOutside(false);
        // 立即上传
        uploadnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                // Uploading writes and zips the answer files, then opens the sending dialog.
                uploadAnswerFile();
            }
        });
        // 以后上传
        uploadafter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                // The later-upload confirmation is shown only while the activity is alive.
                if (!isFinishing()) {
                    alterUpload();
                }

            }
        });
        // 无需上传
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discard confirmation opens before this dialog is dismissed.
                if (!isFinishing()) {
                    noUpload();
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }

            }
        });
    }

    // 上传答案文件的方法
    private void uploadAnswerFile() {
        progressLogPrinter.println("上传答案方法uploadAnswerFile()执行");
        checkAnswer();
        String domain = AccentZSharedPreferences.getDomain(this);
        String homeworkid = examContent.homeWorkId;
        String stuid = AccentZSharedPreferences.getStuId(this);
        String examid = examContent.examId;
        String st = ChangeTime.getCurrentTime(starttime);
        long endTimeLong= System.currentTimeMillis();
        String endtimeStr = ChangeTime.getCurrentTime(endTimeLong);
        // The folder name joins domain, student id and end time in milliseconds: domain "d", id
        // "7" and end 1000 give path + "1/d71000" and the zip path + "1/d71000.zip".
        String answerFolder = path + "1/" + domain + stuid + endTimeLong;
        progressLogPrinter.println("保存答案的文件夹"+answerFolder);
        uploadmessage(domain + "#@#" + homeworkid + "#@#" + stuid + "#@#"
                        + examid + "#@#1#@#1#@#1#@#" + st + "#@#"
                        + endtimeStr + "#@#" + timeSum + "\n",
                answerFolder + "/", "examResult.txt");
        uploadmessage(answerSb.toString(), answerFolder + "/", "answer.txt");
        // The header is added before the log is written, so it appears at the top of
        // progressLog.log.
        addInfo2Log();
        uploadmessage(progressLogStrBuilder.toString(), answerFolder + "/", "progressLog.log");
        zipmessage(answerFolder, path + "1/");
        // The zip size is looked up by file name in the same folder and is later passed on as a
        // string.
        int size = FileOperateUtils.jisuandaxiao(path + "1/", domain + stuid
                + endTimeLong + ".zip");
        progressLogPrinter.println("压缩的答案文件大小："+size);
        File file = new File(answerFolder + ".zip");
        if (file.exists() == false) {
            System.out.println("文件不存在");
            progressLogPrinter.println("压缩的答案文件不存在");
        }
        showDialogprogress(file, domain, stuid, "" + endTimeLong, size);
        File answerTxtFile = new File(answerFolder + "/answer.txt");
        if(answerTxtFile == null || !answerTxtFile.exists()){
            MobclickAgent.reportError(this, progressLogStrBuilder.toString());
        }
    }

    // 选择以后上传时弹出的确认对话框
    @SuppressLint({"InlinedApi", "NewApi"})
    private void alterUpload() {
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else
                    return false;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("提示");
        builder.setMessage("是否选择“以后上传”？选择以后上传可在“我的成绩”中选择上传答卷");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                if (!isFinishing()) {
                    showDialog();
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                checkAnswer();
                String domain = AccentZSharedPreferences.getDomain(OtherExercisesActivity.this);
                String homeworkid = examContent.homeWorkId;
                String stuid = AccentZSharedPreferences
                        .getStuId(OtherExercisesActivity.this);
                String examid = examContent.examId;
                String st = ChangeTime.getCurrentTime(starttime);
                long endTimeLong= System.currentTimeMillis();
                String endtime = ChangeTime.getCurrentTime(endTimeLong);
                uploadmessage(domain + "#@#" + homeworkid + "#@#" + stuid
                                + "#@#" + examid + "#@#1#@#1#@#1#@#" + st + "#@#"
                                + endtime + "#@#" + timeSum + "\n",
                        path + "1/" + domain + stuid + endTimeLong
                                + "/", "examResult.txt");
                uploadmessage(answerSb.toString(), path + "1/"
                        + domain + stuid + endTimeLong + "/",
                        "answer.txt");
                zipmessage(path + "1/"
                        + domain + stuid + endTimeLong, path + "1/");
                if (player != null) {
                    player.release();
                }
                player = null;
                SendPostMessage.saveDataToDatabase(getDatabase(), OtherExercisesActivity.this, true, (Long.valueOf(examContent.examId)), Long.valueOf(examContent.homeWorkId),
                        mExamName, examContent.examName, "SCORE:0" + ";VOICE:0,ALL", "8", "none", "none", ChangeTime.getCurrentLongTime(), Integer.parseInt(ChangeTime.getCurrentShortTime()));
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
    }

    /**
     * Appends one line per choice and per blank to answerSb in exam order, as
     * groupId#@#type#@#itemId#@#value followed by CRLF. A missing answer or "0" becomes empty, so
     * an unanswered choice 5 in choice group 2 gives "2#@#1#@#5#@#". Other group types, groups
     * without items, or a null allKValue add nothing.
     */
    private void checkAnswer() {
        if (allKValue != null) {
            for (int i = 0; i < examContent.group.size(); i++) {
                String type = examContent.group.get(i).groupType;
                String id = examContent.group.get(i).id;
                if (type.equals("1") && examContent.group.get(i).chooses != null) {
                    for (int j = 0; j < examContent.group.get(i).chooses
                            .size(); j++) {
                        answerSb.append(id);
                        answerSb.append("#@#");
                        answerSb.append(type);
                        answerSb.append("#@#");
                        answerSb.append(examContent.group.get(i).chooses.get(j).id);
                        answerSb.append("#@#");
                        String value = allKValue.get(examContent.group.get(i).chooses
                                .get(j).id);
                        answerSb.append(TextUtils.isEmpty(value)
                                || value.equals("0") ? "" : value);
                        answerSb.append("\r\n");
                    }
                } else if (type.equals("4") && examContent.group.get(i).blanks != null) {
                    for (int j = 0; j < examContent.group.get(i).blanks
                            .size(); j++) {
                        answerSb.append(id);
                        answerSb.append("#@#");
                        answerSb.append(type);
                        answerSb.append("#@#");
                        answerSb.append(examContent.group.get(i).blanks.get(j).id);
                        answerSb.append("#@#");
                        String value = allKValue.get(examContent.group.get(i).blanks.get(j).id);
                        answerSb.append(TextUtils.isEmpty(value)
                                || value.equals("0") ? "" : value);
                        answerSb.append("\r\n");
                    }
                }
            }
        }
    }

    // 考试结束未上传结果把文件删除
    @SuppressLint({"NewApi", "InlinedApi"})
    private void noUpload() {
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else
                    return false;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("提示");
        builder.setMessage("当前操作会导致本次考试无效，请确认！");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                showDialog();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                if (player != null) {
                    player.release();
                }
                player = null;
                deleteAnswerFile();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);

    }

    // 实体键盘返回事件的处理
    @Override
    public void onBackPressed() {
        progressLogPrinter.println("onBackPressed");
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
        if (sendtrueorfalse == 1) {
            finish();
        }
        if (examvver == 0) {
            jishu2 = jishi;
            countDownTimer.cancel();
            countDownTimer1.cancel();
            if (com_2 != null) {
                com_2.cancel();
            }

            if (player != null) {
                player.pause();
            }

            pauseway = 1;
        }
        // The partial-answer dialog is built and shown once, then reused with show().
        if(allKValue != null && allKValue.size()>0){
            if(halfwayQuitDialog == null){
                initHalfwayQuitDialog();
            }else{
                halfwayQuitDialog.show();
            }
        }else{
            exit();
        }
    }

    // 未作答时退出的提示框
    @SuppressLint({"InlinedApi", "NewApi"})
    private void exit() {
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else
                    return false;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("提示");
        builder.setMessage("当前操作会导致本次考试无效，请确认！");
        builder.setOnKeyListener(keylistener);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }

                if (player != null) {
                    player.start();
                }
                jishi = jishu2;
                start();

                pauseway = 0;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }

                if (player != null) {
                    player.release();
                    player = null;
                }

                pauseway = 0;

                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Bound by the injector with a debounced listener; tapping the overlay hides it.
     */
    @OnClick(R.id.rl_img)
    public void onImageClick() {
        rl_imgView.setVisibility(View.GONE);
    }

    /**
     * Stores the id and time that the upload callback later saves in SendPostMessage's static
     * fields, then shows a progress dialog that touches outside and the first Back press do not
     * dismiss. It starts sending the zip and passes its views so SendPostMessage can update the
     * message, progress and buttons. Retry and view-grades start hidden.
     */
    @SuppressLint({"InlinedApi", "NewApi", "InflateParams"})
    private void showDialogprogress(final File paths, final String domain, final String stuid, final String endtime, final int size) {
        SendPostMessage.sWavId = Integer.parseInt(ChangeTime.getCurrentShortTime());
        SendPostMessage.sSaveTime = ChangeTime.getCurrentLongTime();
        View view = getLayoutInflater().inflate(R.layout.sendingmsdialoglayout,
                null);
        final RoundCornerProgressBar progressBar = (RoundCornerProgressBar) view
                .findViewById(R.id.rcpb);
        final TextView message = (TextView) view
                .findViewById(R.id.tv_sengdingmessage);
        final Button sureorback = (Button) view
                .findViewById(R.id.btn_sureorback);
        final Button btn_agin = (Button) view.findViewById(R.id.btn_agin);
        final Button btnViewNow = (Button) view.findViewById(R.id.btn_viewNow);
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else
                    return false;
            }
        };
        dialogprogress = new AlertDialog.Builder(this,
                android.R.style.Theme_Holo_Light_Dialog).create();
        dialogprogress.show();
        dialogprogress.setContentView(view);
        dialogprogress.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        dialogprogress.setCanceledOnTouchOutside(false);
        dialogprogress.setOnKeyListener(keylistener);
        btn_agin.setVisibility(View.GONE);
        btnViewNow.setVisibility(View.GONE);
        // 调用上传的方法
        SendPostMessage.sendms(paths, domain, domain + stuid
                + endtime + ".zip", "" + size,
                "http://examscore.upload.example/examscore/SimplUploadFileServlet",
                message, sureorback, progressBar, btn_agin, btnViewNow, true,
                AccentZSharedPreferences.getVersioncode(this));
        // Both branches finish the activity; when sendtrueorfalse is 0, both dialogs are also
        // dismissed first.
        sureorback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                if (player != null) {
                    player.release();
                }
                player = null;
                if (sendtrueorfalse == 0) {
                    if (player != null) {
                        player.release();
                    }
                    player = null;
                    if (dialogprogress != null) {
                        try {
                            dialogprogress.dismiss();
                        } catch (Exception e) {

                        }
                    }
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                    finish();
                } else {
                    try {
                        dialogprogress.dismiss();
                    } catch (Exception e) {

                    }

                    finish();
                }
            }
        });
        // 重试
        btn_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                if (player != null) {
                    player.release();
                }
                player = null;
                // 调用上传的方法
                SendPostMessage.sendms(paths, domain, domain + stuid
                        + endtime + ".zip", "" + size,
                        "http://examscore.upload.example/examscore/SimplUploadFileServlet",
                        message, sureorback, progressBar, btn_agin, btnViewNow,
                        true,
                        AccentZSharedPreferences.getVersioncode(OtherExercisesActivity.this));
                btn_agin.setVisibility(View.GONE);
                sendtrueorfalse = 0;
                sureorback.setText("取消");
            }
        });

        // 查看成绩
        btnViewNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                if (player != null) {
                    player.release();
                }
                player = null;
                startActivity(new Intent(OtherExercisesActivity.this, MyGradesActivity.class));
                finish();

            }
        });

    }

    /**
     * Reuses the sending layout as a three-button quit prompt with the progress bar hidden. Save
     * submits the answers so far through uploadAnswerFile, cancel resumes audio and timers, and
     * quit releases audio and finishes. The first Back press is consumed.
     */
    private void initHalfwayQuitDialog(){
        final DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        View view = getLayoutInflater().inflate(R.layout.sendingmsdialoglayout,
                null);
        RoundCornerProgressBar progressBar = (RoundCornerProgressBar) view
                .findViewById(R.id.rcpb);
        progressBar.setVisibility(View.GONE);
        final TextView message = (TextView) view
                .findViewById(R.id.tv_sengdingmessage);
        final Button saveBtn = (Button) view
                .findViewById(R.id.btn_sureorback);
        final Button quitBtn = (Button) view.findViewById(R.id.btn_viewNow);
        final Button cancelBtn = (Button) view.findViewById(R.id.btn_agin);
        message.setText("您还未完成试卷内容，是否保存并提交已完成的部分？");
        saveBtn.setText("保存提交");
        quitBtn.setText("直接退出");
        cancelBtn.setText("取消退出");
        saveBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        quitBtn.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_Holo_Light_Dialog);
        halfwayQuitDialog = builder.create();
        halfwayQuitDialog.show();
        halfwayQuitDialog.setContentView(view);
        halfwayQuitDialog.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        halfwayQuitDialog.setCanceledOnTouchOutside(false);
        halfwayQuitDialog.setOnKeyListener(keylistener);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halfwayQuitDialog.dismiss();
                uploadAnswerFile();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming restores progress and question numbering and rebuilds the timers from
                // the remaining time.
                try{
                    if(halfwayQuitDialog !=null){
                        halfwayQuitDialog.dismiss();
                    }
                    if (player != null) {
                        player.start();
                    }
                    jishi = jishu2;
                    index = groupStartIndex;
                    start();

                    pauseway = 0;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    halfwayQuitDialog.dismiss();
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    pauseway = 0;
                    finish();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    // 构造文件，存放答案
    public void uploadmessage(String message, String path, String textname) {
        DepositResult depositResult = new DepositResult();
        depositResult.writeTxtToFile(message, path, textname);
        answerFilePath = path;
        progressLogPrinter.println("创建文件" + path + textname);
        if (message != null) {
            progressLogPrinter.println("message.Length = " + message.length());
        } else {
            progressLogPrinter.println("message.Length = null");
        }
        File file = new File(path + textname);
        if (file == null || !file.exists()) {
            progressLogPrinter.println(textname + "创建失败");
        } else {
            progressLogPrinter.println(textname + "的大小为：" + file.length());
        }

    }

    // 压缩答案文件夹
    public void zipmessage(String resourcesPath, String targetPath) {
        try {
            SendPostMessage.filePath = (ZipUtils.zip(resourcesPath, targetPath));
            progressLogPrinter.println("对答案文件夹进行压缩 " + resourcesPath);
        } catch (Exception e) {
            e.printStackTrace();
            progressLogPrinter.println("压缩答案文件夹出现异常：\r\n" + String.valueOf(e.getCause()));
        }
    }

    /**
     * When an upload succeeds with a reply whose status is 0, the score is saved as
     * score&totalScore (85 of 100 gives "85&100") with its score id, and the local files are
     * deleted; otherwise both stay "none". A failed upload saves the SCORE:0 marker. Every call
     * uses the time and id stored by showDialogprogress and clears isFirstUpLoad afterwards.
     */
    private void upLoadSuccessListener() {
        SendPostMessage.OnUpLoadSuccess loadSuccess = new SendPostMessage.OnUpLoadSuccess() {

            @Override
            public void isUpLoadSuccess(boolean isSuccess, String socreResultJson) {
                if (isSuccess) {
                    String scoreId = "none", score = "none";
                    if (!TextUtils.isEmpty(socreResultJson)) {
                        Gson gson = new Gson();
                        TestScoreResult scoreResult = Commutil.useJsonReader(socreResultJson, TestScoreResult.class);
                        if (scoreResult != null && scoreResult.status == 0) {
                            scoreId = String.valueOf(scoreResult.scoreId);
                            score = String.valueOf(scoreResult.score) + "&" + String.valueOf(scoreResult.totalScore);
                            deleteAnswerFile();
                        }
                    }
                    SendPostMessage.saveDataToDatabase(getDatabase(), OtherExercisesActivity.this,
                            isFirstUpLoad, (Long.valueOf(examContent.examId)), Long.valueOf(examContent.homeWorkId),
                            mExamName, examContent.examName, "SCORE:1;VOICE:ALL,0", "8", scoreId, score, SendPostMessage.sSaveTime, SendPostMessage.sWavId);
                } else {
                    SendPostMessage.saveDataToDatabase(getDatabase(), OtherExercisesActivity.this,
                            isFirstUpLoad, (Long.valueOf(examContent.examId)), Long.valueOf(examContent.homeWorkId),
                            mExamName, examContent.examName, "SCORE:0;VOICE:0,ALL", "8", "none", "none", SendPostMessage.sSaveTime, SendPostMessage.sWavId);
                }
                isFirstUpLoad = false;
            }
        };
        SendPostMessage.setOnUpLoadSuccessListener(loadSuccess);
    }

    /**
     * Removes the folder last recorded by uploadmessage and, for a path without ".zip", the path
     * with ".zip" appended. A null or empty path deletes nothing, and exceptions are only printed.
     */
    private void deleteAnswerFile() {
        try {
            if (answerFilePath != null && answerFilePath.length() > 0) {
                FileUtils.delFolder(answerFilePath);
                if (!answerFilePath.contains(".zip")) {
                    String zipFile = answerFilePath + ".zip";
                    FileUtils.deleteFile(zipFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a header with region, school and user name at the start of the progress log; the
     * password line is written as asterisks, never its value.
     */
    private void addInfo2Log() {
        StringBuilder infoStrBuilder = new StringBuilder();
        StringBuilderPrinter infoPrinter = new StringBuilderPrinter(infoStrBuilder);
        infoPrinter.println("ListeningExercisesActivity");
        infoPrinter.println("\r\n\n\n");
        infoPrinter.println("ProvinceName = " + AccentZSharedPreferences.getProvinceName(this));
        infoPrinter.println("CityName = " + AccentZSharedPreferences.getCityName(this));
        infoPrinter.println("AreaName = " + AccentZSharedPreferences.getAreaName(this));
        infoPrinter.println("SchoolName = " + AccentZSharedPreferences.getSchoolName(this));
        infoPrinter.println("userName = " + AccentZSharedPreferences.getUserName(this));
        infoPrinter.println("userPassword = ******");
        infoPrinter.println("\r\n\n");
        infoPrinter.println("bookName = " + mExamName);
        infoPrinter.println("examName = " + examContent.examName);
        infoPrinter.println("\r\n\n\n");
        progressLogStrBuilder.insert(0, infoStrBuilder.toString());
    }
}
