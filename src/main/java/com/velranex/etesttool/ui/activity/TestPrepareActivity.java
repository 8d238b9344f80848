/*
 * Runs a microphone check before an exam and then starts it. The user records a ten-second sample,
 * getSoundVolume scores it for loudness and clipping, a spoken verdict clip plays, and the
 * completion listener chains straight into playing the recording back. Two CountDownTimers drive
 * the record and play progress wheels. They share the recordCount, isPlaying and mAudioFlag fields
 * with the click handler and the player listeners. Confirming sends a start request to the server,
 * and gotoExam then opens a region-specific exam activity, chosen by the stored city id, with the
 * exam parameters forwarded.
 */
package com.velranex.etesttool.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.velranex.etesttool.constant.Constants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.StartExamResponse;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.util.AudioRecorderUtil;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.velranex.etesttool.widget.ProgressWheel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TestPrepareActivity extends BaseActivity {
    /**
     * Read from the launching intent. Its examId and homeWorkId go into the start request, and the
     * whole object is forwarded to the exam activity.
     */
    private Exam exam;
    private boolean isNotPractice;
    private boolean isMock;
    /**
     * Falls back to 100 when the launching intent has no speed extra.
     */
    private int speed;
    private String specialType;
    /**
     * Parsed from the server's startTime. It stays 0 when the field is empty or unparsable and is
     * forwarded as intent_exam_startTime.
     */
    private long matchStartTime;
    /**
     * initBundleData overwrites this default with the scoreId extra, which may be null. startExam
     * sends "0" for an empty value, and only a non-mock start response replaces it.
     */
    private String scoreId = "0";
    /**
     * True while a new recording may start. It is cleared when recording begins and set again when
     * the recording is rejected or when the playback timer finishes.
     */
    public boolean recordCount = true;
    private MediaPlayer mediaPlayer;
    private AudioRecorderUtil recorder;
    private File recodeFile;
    private boolean isPlaying = false;
    /**
     * Caught setup exceptions and player error callbacks both add to this counter, across every
     * initPlay call. Retries stop once it reaches 2.
     */
    private int initCount = 0;  // 记录音频播放器初始化次数
    private RecordTime mRecordTime;
    private PlayTime mPlayTime;
    /**
     * -1 means no verdict is pending. 0, 1 and 2 are getSoundVolume's normal, too quiet and too
     * noisy results. Any value other than -1 makes the player's completion listener chain from the
     * verdict clip into playing the recording.
     */
    int mAudioFlag = -1;
    /**
     * flagA and flagB count timer ticks for the record and play wheels. Each tick adds 36 to a
     * progress value that reaches 360.
     */
    int flagA = 0;
    int flagB = 0;
    @InjectView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @InjectView(R.id.tv_title_middle)
    TextView tvTitleMiddle;
    @InjectView(R.id.tv_title_right)
    TextView tvTitleRight;
    @InjectView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @InjectView(R.id.ib_test_pre_record)
    ImageButton ibTestPreRecord; // 录音按钮
    @InjectView(R.id.pb_test_pre_record)
    ProgressWheel pbTestPreRecord;
    @InjectView(R.id.iv_test_pre_play)
    ImageView ivTestPrePlay;     // 播放按钮
    @InjectView(R.id.pb_test_pre_play)
    ProgressWheel pbTestPrePlay;
    @InjectView(R.id.tv_sound_volume)
    TextView tvSoundVolume;     // 录音和音量大小信息
    @InjectView(R.id.btn_test_prepare_ok)
    Button btnTestPrepareOk;          // 确定
    @InjectView(R.id.tv_test_prepare_pass)
    TextView tvTestPreparePass;   // 直接考试
    private String recPath = Constants.DIR_RECORD_EXAM;  // 音频文件的存储路径
    int maxSoundVolumeCount;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_etest_test_prepare);
    }

    /**
     * The scoreId extra is read again through getIntent, so a missing extra leaves scoreId null
     * rather than "0".
     */
    @Override
    public void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            exam = (Exam)intent.getSerializableExtra("intent_exam");
            speed = intent.getIntExtra("intent_exam_speed", 100);
            specialType = intent.getStringExtra("intent_special_type");
            isNotPractice = intent.getBooleanExtra("intent_exam_isnot_practice", false);
            isMock = intent.getBooleanExtra("intent_exam_is_mock", false);
            scoreId = getIntent().getStringExtra("scoreId");
        }
    }

    /**
     * Re-checks permissions every time the screen comes back to the foreground, passing request
     * code 34 to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int code = 34;
        verifyPermissions(code);
    }
    @Override
    public void initWeight() {
        // The title text depends only on specialType, through TestInfoActivity's lookup.
        String title = TestInfoActivity.getTitleBySpecialType(specialType);
        tvTitleMiddle.setText(title);

        tvTestPreparePass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    @Override
    public void initData() {
    }


    /**
     * Handles the two start requests differently. The homework start goes to the exam whatever the
     * status. The mock start goes on only when status is "0", and otherwise shows a toast.
     */
    @Override
    public void onNetSuccess(String tag, MResponse response) {
        if ("startExamHomeWorkForPhone".equals(tag)) {
            if (response != null) {
                StartExamResponse mResponse = (StartExamResponse)response;
                if ("0".equals(mResponse.status)) {
                    // A mock request already carries the scoreId, so only a non-mock response
                    // supplies a new one.
                    if (!isMock) {
                        scoreId = mResponse.scoreId;
                    }
                    if (!TextUtils.isEmpty(mResponse.startTime)) {
                        try {
                            // An unparsable startTime is ignored and matchStartTime keeps its
                            // earlier value, initially 0.
                            matchStartTime = Long.parseLong(mResponse.startTime);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            gotoExam();
        } else if ("startExamDefinedNoticeV2".equals(tag)) {
            // 相对于startExamHomeWork是模拟考试的请求
            boolean startSuccess = false;
            if (response != null) {
                StartExamResponse mResponse = (StartExamResponse)response;
                if ("0".equals(mResponse.status)) {
                    if (!isMock) {
                        scoreId = mResponse.scoreId;
                    }
                    if (!TextUtils.isEmpty(mResponse.startTime)) {
                        try {
                            matchStartTime = Long.parseLong(mResponse.startTime);
                        } catch (Exception e) {
                        }
                    }
                    startSuccess = true;
                }
            }
            if (startSuccess) {
                gotoExam();
            } else {
                startMockFail("服务器数据异常，请联系客服解决");
            }
        }
    }

    /**
     * A failed homework start still opens the exam, while a failed mock start only shows a toast.
     */
    @Override
    public void onNetError(String tag, Throwable ex, String errorMsg) {
        if ("startExamHomeWorkForPhone".equals(tag)) {
            gotoExam();
        } else if ("startExamDefinedNoticeV2".equals(tag)) {
            startMockFail("开始考试失败，请检查网络。");
        }
    }

    private void startMockFail(String message) {
        ToastUtils.show(TestPrepareActivity.this, message);
    }

    @OnClick({R.id.ib_test_pre_record, R.id.iv_test_pre_play, R.id.btn_test_prepare_ok, R.id.tv_test_prepare_pass})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ib_test_pre_record:
                // Starts only when no recording is in progress and the player is idle or absent,
                // so taps during recording or playback do nothing.
                if (recordCount && (mediaPlayer == null || !mediaPlayer.isPlaying())) {//没录音，没有播放
                    tvSoundVolume.setText("");
                    //录音
                    initRecode();
                    Toast.makeText(TestPrepareActivity.this,"正在录音...", Toast.LENGTH_LONG).show();
                    ibTestPreRecord.setImageResource(R.drawable.ic_etest_record_selected);
                    pbTestPreRecord.setRimColor(Color.parseColor("#006cc9"));
                    pbTestPreRecord.setBarColor(Color.parseColor("#f7e736"));

                    // A 10000 ms countdown ticking about every 900 ms. flagA rises by one per tick
                    // at 36 each, so about ten ticks fill the wheel, and onFinish sets 360
                    // regardless.
                    mRecordTime = new RecordTime(10000, 900);
                    mRecordTime.start();

                    // Blocks a second recording until RecordTime.onFinish or PlayTime.onFinish
                    // sets it back.
                    recordCount = false;
                }
                break;
            case R.id.iv_test_pre_play:
                // recorder stays null until the first recording tap, so playback needs at least
                // one recording attempt since launch.
                if (recorder == null) {
                    Toast.makeText(TestPrepareActivity.this, "请先进行录音", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Playback is refused while the recorder is still in the RECORDING state or while
                // a clip is playing.
                if (!isPlaying && recorder.getState() != AudioRecorderUtil.State.RECORDING) {//没有播放，没有录音
                    File f = new File(recPath + "RecordTest.wav");
                    if (!f.exists()) {
                        Toast.makeText(TestPrepareActivity.this, "请先准备音频文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 播放
                    isPlaying = true;
                    initPlay(recPath + "RecordTest.wav");
                    pbTestPreRecord.setEnabled(false);  // 在播放其他音频时录音按钮变为不可用状态
                    ivTestPrePlay.setImageResource(R.drawable.ic_etest_playrecord_play);
                    pbTestPrePlay.setRimColor(Color.parseColor("#006cc9"));
                    pbTestPrePlay.setBarColor(Color.parseColor("#f7e736"));
                    ibTestPreRecord.setImageResource(R.drawable.ic_etest_record_unselected);
                    pbTestPreRecord.setRimColor(getResources().getColor(R.color.colorPre));
                    pbTestPreRecord.setBarColor(Color.parseColor("#383f45"));
                    mediaPlayer.start();

                    // The play wheel always runs ten seconds, whatever the clip length. Its
                    // onFinish stops the player and plays the closing clip.
                    mPlayTime = new PlayTime(10000, 900);
                    mPlayTime.start();
                }
                break;
            case R.id.btn_test_prepare_ok:
                // Disabling the control prevents duplicate start requests. gotoExam enables both
                // start controls again only when no exam activity matches the city.
                btnTestPrepareOk.setEnabled(false);
                startExam();
                break;
            case R.id.tv_test_prepare_pass:
                tvTestPreparePass.setEnabled(false);
                startExam();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the exam activity class from the stored city id. Two ids lead to the same
     * TestExamActivityShenZhen class. An id not listed leaves intent null, and the user stays on
     * this screen.
     */
    private void gotoExam() {
        String cityId = UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.CITY_ID);
        Intent intent = null;
        if ("754".equals(cityId)) { // 深圳
            intent = new Intent(this, TestExamActivityShenZhen.class);
        }else if ("768".equals(cityId)) {
            intent = new Intent(this, TestExamActivityShenZhen.class);
        } else if ("400".equals(cityId)) { // 北京
            intent = new Intent(this, TestExamActivityBeiJin.class);
        } else if ("692".equals(cityId)) { // 潍坊
            intent = new Intent(this, TestExamActivityWeiFangNew.class);
        } else if ("401".equals(cityId)) {   //江苏
            intent = new Intent(this, TestExamActivityJiangShu.class);
        } else if ("639".equals(cityId)) {  //宁波
            intent = new Intent(this, TestExamActivityNingBo.class);
        } else if ("695".equals(cityId)) {
            // 威海
            intent = new Intent(this, TestExamActivityWeiHai.class);
        } else if ("688".equals(cityId)) {
            // 淄博
            intent = new Intent(this, TestExamActivityZiBo.class);
        } else if ("687".equals(cityId)) {
            // 青岛
            intent = new Intent(this, TestExamActivityQingDao.class);
        } else if ("640".equals(cityId)) {
            // 温州
            intent = new Intent(this, TestExamActivityWenZhou.class);
        }
        // The score id goes out under intent_exam_scoreid, while it came in under scoreId. finish
        // removes this screen from the back stack once the exam starts.
        if (intent != null) {
            intent.putExtra("intent_exam", exam);
            intent.putExtra("intent_exam_speed", speed);
            intent.putExtra("intent_exam_scoreid", scoreId);
            intent.putExtra("intent_special_type", specialType);
            intent.putExtra("intent_exam_isnot_practice", isNotPractice);
            intent.putExtra("intent_exam_is_mock", isMock);
            intent.putExtra("intent_exam_startTime", matchStartTime);
            startActivity(intent);
            finish();
        }else{
            btnTestPrepareOk.setEnabled(true);
            tvTestPreparePass.setEnabled(true);
        }
    }

    /**
     * Both parameter lists are ordered. The mock list adds the score id, or "0" when it is empty,
     * right after the domain. Its response is handled in the startExamDefinedNoticeV2 branch of
     * onNetSuccess.
     */
    private void startExam() {
        if (isMock) {
            // 模考
            List<String> params = new LinkedList<>();
            params.add(AccentZSharedPreferences.getDomain(this));
            params.add(TextUtils.isEmpty(scoreId) ? "0" : scoreId);
            params.add(UserSharedPreferencesUtils.getUserId());
            params.add("2");// 类型固定为2
            params.add(exam.examId);
            params.add(exam.homeWorkId);
            requestGetData("startExamDefinedNoticeV2", params, StartExamResponse.class, "加载中...");
        } else {
            List<String> params = new LinkedList<>();
            params.add(AccentZSharedPreferences.getDomain(this));
            params.add(UserSharedPreferencesUtils.getUserId());
            params.add("2"); // 类型固定为2
            params.add(exam.examId);
            params.add(exam.homeWorkId);
            requestGetData("startExamHomeWorkForPhone", params, StartExamResponse.class, "加载中...");
        }
    }

    /**
     * Begins recording into recPath under the fixed name RecordTest.wav. The returned File is kept
     * in recodeFile for RecordTime.onFinish and getSoundVolume.
     */
    private void initRecode() {
        recorder = AudioRecorderUtil.getInstanse(false);
        recodeFile = recorder.recordChat(recPath, "RecordTest.wav");
    }

    /**
     * Builds a new player each call. audioPath is either the recording path or a decimal raw
     * resource id, which is turned into an android.resource URI.
     */
    private void initPlay(final String audioPath) {
        try {
            mediaPlayer = new MediaPlayer();
            if (audioPath.equals(recPath + "RecordTest.wav")) {
                //非raw文件
                mediaPlayer.setDataSource(audioPath);
            } else {
                //设置播放raw文件
                mediaPlayer.setDataSource(TestPrepareActivity.this, Uri.parse("android.resource://" + getPackageName() + "/" + Integer.parseInt(audioPath)));
            }
            // prepare blocks until the source is ready. Failures here go to the catch block, not
            // to the error listener set below.
            mediaPlayer.prepare();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 错误后重新初始化播放器，并且初始化播放次数加1
                    if (initCount < 2) {
                        initPlay(audioPath);
                    } else {
                        ToastUtils.show(TestPrepareActivity.this, "音频播放器初始化失败，请退出后重试...");
                    }
                    initCount++;
                    // Returning false tells MediaPlayer the error was not handled, so the
                    // completion listener is also called.
                    return false;
                }
            });

            // When a verdict clip finishes while mAudioFlag is set, the recording plays next. When
            // mAudioFlag is -1, any clip finishing just clears isPlaying.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 录音之后播放录音声音时播放完成按钮恢复初始状态
                    if (mAudioFlag == -1) {
                        isPlaying = false;
                    } else if (!audioPath.equals(recPath + "RecordTest.wav") ){
                        // 提示音播放完成后播放录音
                        playAudioFile();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The counter is raised before the check here but after it in onError. From 0, a first
            // exception raises it to 1 and retries, and a second raises it to 2 and stops.
            initCount++;
            if (initCount < 2) {
                initPlay(audioPath);
            }
        }
    }

    /**
     * Plays the recording after a verdict clip, using the same player and timer setup as a manual
     * play tap but leaving the record button's look unchanged.
     */
    private void playAudioFile() {
        isPlaying = true;

        initPlay(recPath + "RecordTest.wav");
        ivTestPrePlay.setImageResource(R.drawable.ic_etest_playrecord_play);
        pbTestPrePlay.setRimColor(Color.parseColor("#006cc9"));
        pbTestPrePlay.setBarColor(Color.parseColor("#f7e736"));
        mediaPlayer.start();

        mPlayTime = new PlayTime(10000, 900);
        mPlayTime.start();
    }

    private void stopPlayer() {
        try {
            if (mediaPlayer != null) {
                // stop is called only when isPlaying is set, since MediaPlayer throws
                // IllegalStateException on stop in some states. release runs either way.
                if (isPlaying) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isPlaying = false;
    }

    /**
     * Runs on the UI thread after RecordTime's delay. A result of -1 (analysis failed) changes no
     * text and plays nothing. The OK button is enabled only for the normal result.
     */
    private void getDelayedUI() {
        //获取录音声音文件(延迟更新UI),
        mAudioFlag = getSoundVolume(recodeFile);
        if (mAudioFlag == 0) {
            tvSoundVolume.setText("声音正常");
            btnTestPrepareOk.setEnabled(true);
            // The string is a raw resource id in decimal, which initPlay parses back with
            // Integer.parseInt.
            initPlay("2131099669");
            mediaPlayer.start();

        } else if (mAudioFlag == 1) {
            tvSoundVolume.setText("声音太小");
            btnTestPrepareOk.setEnabled(false);
            initPlay("2131099667");
            mediaPlayer.start();

        } else if (mAudioFlag == 2) {
            tvSoundVolume.setText("噪音太大");
            btnTestPrepareOk.setEnabled(false);
            initPlay("2131099668");
            mediaPlayer.start();
        }
    }

    /**
     * Reads the WAV data as 16-bit little-endian samples after a 44-byte header. wait counts
     * samples whose magnitude is above 2000, and indexs records the positions of samples above
     * 20000. Too quiet is checked before too noisy. Any exception returns -1.
     */
    private int getSoundVolume(File mRecodeFile) {
        FileInputStream fin = null;
        int mAudioFlag = -1;

        try {

            int wait = 0;

            List<Integer> indexs = new ArrayList<>();
            // 计算录入的声音大小
            long file = mRecodeFile.length();
            fin = new FileInputStream(mRecodeFile);
            fin.skip(44); // 跳过音频头部（44个字节）
            // The list starts with room for (length − 44) / 2 samples. A file shorter than 44
            // bytes gives a negative capacity, which throws and is caught, so the method returns
            // -1.
            List<Short> list = new ArrayList<>((int)((file - 44) / 2));
            byte[] buffer0 = new byte[2];
            int result;

            // A trailing odd byte gives result 1 and is dropped by the check below.
            while ((result = fin.read(buffer0, 0, 2)) != -1) {
                    if(result == 2){
                    // For example, bytes 0x10, 0x27 give 0x2710 = 10000, which counts toward wait.
                    short buff = byteToShort(buffer0);
                    if(buff > 2000 || buff< -2000){
                       wait ++;
                    }
                    list.add(buff);}
            }

            for (int i = 0; i < list.size(); i ++) {
                short s = list.get(i);

                if(s > 20000 || s< -20000){
                    indexs.add(i);
                }
            }

            // Computed even when the too-quiet branch wins, but used only when at least 100
            // samples passed 2000.
            boolean flag = isMaxSoundVolume(indexs);
            // 音量小
            if(wait < 100){
                mAudioFlag = 1;
                return mAudioFlag;
            } else if(flag) { // 噪音大
                mAudioFlag = 2;
                return mAudioFlag;
            } else { // 声音正常
                mAudioFlag = 0;
                return mAudioFlag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mAudioFlag;
    }

    // 获取初次音频的声音大小统计
    // 每100个大音量采样首尾相距不少于1000个采样记一次，超过12次视为噪音太大
    private boolean isMaxSoundVolume(List<Integer> indexs) {
        if (indexs.size() < 100) {
            return false;
        }
        int count = 0;
        int a = 0;
        while (a < indexs.size()) {
            if (100 <= (indexs.size() - a)) {
                if (1000 <= (indexs.get(a + 99) - indexs.get(a))) {
                    count++;
                    a += 100;
                } else {
                    a++;
                }
            } else {
                break;
            }
        }

        if (count > 12) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * byte 转short
     * @param b
     * @return
     */
    private short byteToShort(byte[] b) {
        short s = 0;
        short s0 = (short) (b[0] & 0xff);// 最低位
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }

    /**
     * Drives the record wheel during the ten-second recording and, at the end, checks whether
     * anything was actually recorded.
     */
    private class RecordTime extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {#start()} until the countdown is done.
         * @param countDownInterval The interval along the way to receive
         *                          onTick(long) callbacks.
         */
        public RecordTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            pbTestPreRecord.setProgress(flagA * 36);
            flagA++;
        }

        @Override
        public void onFinish() {
            pbTestPreRecord.setProgress(360);
            flagA = 0;
            // The recorder is stopped before the file is checked, so its length is final.
            recorder.stopRecord();
            // A length of exactly 44 means only the header was written and no audio data.
            if (recodeFile != null && recodeFile.exists() && recodeFile.length() != 44) {
                ToastUtils.show(TestPrepareActivity.this, "音频处理中,请稍候...");
                ibTestPreRecord.setImageResource(R.drawable.ic_etest_record_unselected);
                pbTestPreRecord.setEnabled(false);
                pbTestPreRecord.setRimColor(getResources().getColor(R.color.colorPre));
                pbTestPreRecord.setBarColor(Color.parseColor("#383f45"));
                // The 300 ms post lets the toast and greyed button appear before getDelayedUI
                // reads the whole file on the UI thread.
                btnTestPrepareOk.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDelayedUI();
                    }
                }, 300);
            } else {
                ibTestPreRecord.setImageResource(R.drawable.ic_etest_record_selected);
                pbTestPreRecord.setRimColor(getResources().getColor(R.color.colorPre));
                pbTestPreRecord.setBarColor(Color.parseColor("#006cc9"));
                // A rejected recording re-enables the record tap so the user can try again.
                recordCount = true;
                ToastUtils.show(TestPrepareActivity.this,"录音文件不正常，请确定是否允许录音权限!");
            }
        }
    }

    /**
     * Drives the play wheel, then releases the player and queues a closing prompt.
     */
    private class PlayTime extends CountDownTimer {
        public PlayTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            pbTestPrePlay.setProgress(flagB * 36);
            flagB ++;
        }

        @Override
        public void onFinish() {
            flagB = 0;
            pbTestPrePlay.setProgress(360);
            stopPlayer();
            recordCount = true;
            ivTestPrePlay.setImageResource(R.drawable.ic_etest_playrecord_selected);
            pbTestPrePlay.setRimColor(Color.parseColor("#f7e736"));
            pbTestPrePlay.setBarColor(Color.parseColor("#006cc9"));
            // 200 ms after release, a new player plays a closing clip chosen by mAudioFlag. After
            // a manual replay mAudioFlag is already -1, so the non-zero branch's clip plays.
            ivTestPrePlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAudioFlag != 0) {
                        initPlay("2131099656");
                    } else {
                        initPlay("2131099655");
                    }
                    mediaPlayer.start();
                    isPlaying = true;
                    // Setting -1 before this clip ends makes its completion listener clear
                    // isPlaying instead of chaining into the recording again.
                    mAudioFlag = -1;  // 播放提示音后重置检测结果
                }
            }, 200);
        }
    }

    /**
     * Stops and releases the recorder and player, and cancels both timers so their callbacks
     * cannot touch a released player or destroyed views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.stopRecord();
            recorder.release();
            recorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mPlayTime != null) {
            mPlayTime.cancel();
            mPlayTime = null;
        }
        if (mRecordTime != null) {
            mRecordTime.cancel();
            mRecordTime = null;
        }
    }
}
