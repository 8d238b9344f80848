/*
 * Runs a microphone check before an oral exam. The user records up to ten seconds into a fixed WAV
 * file, and its 16-bit samples are graded as normal, too quiet or too loud. A prompt sound then
 * plays, followed by playback of the recording and a closing sound. Two CountDownTimers drive the
 * progress wheels and share recordCount, isPlaying and mAudioFlag with the MediaPlayer callbacks
 * that chain these sounds. The confirm button (enabled only after a normal result) or the skip
 * link (after the audio permission is granted) sends a start notice to the server. For homework
 * the exam screen opens whether or not that request succeeds, and otherwise only on status 0; the
 * intent extras are passed on and this screen finishes.
 */
package com.raltadex.test;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.test.customview.ProgressWheel;
import com.raltadex.test.etest.ETestExamActivityBeiJin;
import com.raltadex.test.etest.ETestExamActivityJiangShu;
import com.raltadex.test.etest.ETestExamActivityNingBo;
import com.raltadex.test.etest.ETestExamActivityQingDao;
import com.raltadex.test.etest.ETestExamActivityShenZhen;
import com.raltadex.test.etest.ETestExamActivityWeiFang;
import com.raltadex.test.etest.ETestExamActivityWeiHai;
import com.raltadex.test.etest.ETestExamActivityWenZhou;
import com.raltadex.test.etest.ETestExamActivityZiBo;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TestRecordActivity extends AccentZBaseActivity implements View.OnClickListener {

    private ProgressWheel mProRecord;
    private ImageButton ibtn_record_test;
    /**
     * Gate for starting a recording: startRecord needs it true and sets it false, and it becomes
     * true again only when a recording fails the size check or when PlayTime finishes.
     */
    public boolean recordCount = true;
    private PlayTime mPlayTime;
    private RecordTime mRecordTime;
    /**
     * Tick counters for RecordTime (flagA) and PlayTime (flagB); each tick sets its wheel to the
     * count times 36, and onFinish resets the counter to 0.
     */
    int flagA = 0;
    int flagB = 0;
    private Button btn_ok;
    private ImageView mIvPlayRecordUnselected;//播放录音
    private ProgressWheel mProPlayer;//播放播音员进度条
    private ImageView mBtnBack;

    private TextView mSoundVolumeTv;
    private MediaPlayer mediaPlayer;
    private Dialog rDialog;
    /**
     * True while a player is treated as active; stopPlayer calls stop only when it is set, and the
     * play button and both back paths read it.
     */
    private boolean isPlaying = false;
    private EventContent mEventContent;
    private ExamContent mExamContent;

    private String videoPath;
    private MatchStateBean shuttleItem;
    private int shuttlekind;
    private String shuttleurl = "";
    private boolean isMatch;
    private String scoreId = "";
    /**
     * Retry counter for initPlay failures; it is a field, so retries add up over every initPlay
     * call of this activity rather than per source.
     */
    int initCount = 0;
    /**
     * Grade from getSoundVolume (0 normal, 1 too quiet, 2 too loud) kept while the prompt and
     * playback chain runs; -1 means no pending grade and makes the completion listener only clear
     * isPlaying.
     */
    int mAudioFlag = -1;
    /**
     * Comes from the exam_speak_workMode extra; 1 selects the exercise screens in
     * goToHomeWorkOrPractice, and the value is passed on to the next screen.
     */
    public int workMode;
    /**
     * Directory of the single file RecordTest.wav, shared by recording, playback, the play
     * button's existence check and the delete in onDestroy.
     */
    static String recPath = Environment.getExternalStorageDirectory()
            .getPath() + "/kouyu100/Record/";
    File recodeFile;
    AudioRecorderUtil recorder;

    public static final String TYPE_EVENT_CONTENT = "type_event_content";
    public static final String TYPE_EXAM_CONTENT = "type_exam_content";
	public static final String TAG = "TestRecordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_record);
        // Must run after setContentView and before init, because init uses the injected
        // jumpOverTView.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // All extras are read once here; scoreId, shuttleurl and videoPath stay null when their
        // extras are absent.
        mExamContent = (ExamContent) getIntent().getSerializableExtra(TYPE_EXAM_CONTENT);
        mEventContent = (EventContent) getIntent().getSerializableExtra(TYPE_EVENT_CONTENT);
        isMatch = getIntent().getBooleanExtra("isMatch", false);
        videoPath = getIntent().getStringExtra("videoPath");
        scoreId = getIntent().getStringExtra("scoreId");
        shuttleItem = (MatchStateBean) getIntent().getSerializableExtra("shuttleItem");
        shuttlekind = getIntent().getIntExtra("shuttlekind", 0);
        shuttleurl = getIntent().getStringExtra("shuttleurl");
        workMode = getIntent().getIntExtra("exam_speak_workMode", 0);
        btn_ok = (Button) findViewById(R.id.btn_listener_ok);
        mBtnBack = (ImageView) findViewById(R.id.back_imgView);
        mProPlayer = (ProgressWheel) findViewById(R.id.mPro_player);// 播放播音进度条

        ibtn_record_test = (ImageButton) findViewById(R.id.ibtn_record_test);// 录音
        mProRecord = (ProgressWheel) findViewById(R.id.pro_record);// 录音进度条
        mIvPlayRecordUnselected = (ImageView) findViewById(R.id.iv_playRecord_unselected);
        mSoundVolumeTv = (TextView) findViewById(R.id.sound_volume);

        mIvPlayRecordUnselected.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        jumpOverTView.setOnClickListener(this);
        jumpOverTView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        jumpOverTView.getPaint().setAntiAlias(true);
        ibtn_record_test.setOnClickListener(this);// 点击录音按钮事件
        mBtnBack.setOnClickListener(this);
        // Confirm stays disabled until getDelayedUI grades a recording as normal.
        btn_ok.setEnabled(false);

        TextView tv_title = (TextView)findViewById(R.id.title_textView);
        // A non-empty mockTitle marks a mock exam, for which preExam sends a kind 1 start notice;
        // with no title it sends the homework notice (kind 0).
        titleName = getIntent().getStringExtra("mockTitle");
        tv_title.setText("录音测试");
        // The skip link shows only for homework (no mockTitle), and only once test_record_flag is
        // set, which sendStartInfomation does when it sends a homework notice.
        if(titleName==null||titleName.length()==0){
            if(AccentZSharedPreferences.getBooleanValue(this,"test_record_flag",false)){
                jumpOverTView.setVisibility(View.VISIBLE);
            }else{
                jumpOverTView.setVisibility(View.INVISIBLE);
            }
        }else{
            jumpOverTView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks AudioRecorderUtil for a recorder and calls recordChat with the fixed file name; the
     * returned File is what RecordTime checks for size and getSoundVolume reads.
     */
    private void initRecode() {
        recorder = AudioRecorderUtil.getInstanse(false);
        recodeFile = recorder.recordChat(recPath, "RecordTest.wav");
    }

    /**
     * Record and skip both request the audio permission with code 272; isToRecord tells
     * onRequestPermissionSuccess which of the two to continue with.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                // Teardown order: the record timer is cancelled first so its onFinish cannot grade
                // a cut-off recording, then the player is stopped, then an active recorder.
                if (mRecordTime != null) {
                    mRecordTime.cancel();
                }
                if (isPlaying) {
                    stopPlayer();
                }
                if (recorder != null && recorder.getState() == AudioRecorderUtil.State.RECORDING) {
                    recorder.stopRecord();
                }
                finish();
                break;
            case R.id.ibtn_record_test:
            		isToRecord = true;
				requestPermission(this,Manifest.permission.RECORD_AUDIO, 272);
                break;
            case R.id.iv_playRecord_unselected:
			// recorder stays null until the first recording starts, so playback needs at least one
			// recording attempt.
			if(recorder == null){
				Toast.makeText(this, "请先进行录音", Toast.LENGTH_SHORT).show();
			}else{
				// Does nothing while audio plays or a recording is in progress.
				if (isPlaying || recorder.getState() == AudioRecorderUtil.State.RECORDING) {
					
				}else{
					File file = new File(recPath + "RecordTest.wav");
					// An existing recorder does not prove the file exists, so the file is checked
					// before playing.
					if (!file.exists()) {
						Toast.makeText(this, "请先准备音频文件", Toast.LENGTH_SHORT).show();
					}else{
						// During manual playback the record wheel is greyed and filled while
						// PlayTime animates the player wheel; PlayTime's onFinish restores both
						// wheels.
						isPlaying = true;
						initPlay(recPath + "RecordTest.wav");
	
						mProRecord.setEnabled(false);
						mIvPlayRecordUnselected.setImageResource(R.drawable.ic_playrecord_play);
						mProPlayer.setRimColor(getResources().getColor(R.color.blue4));
						mProPlayer.setBarColor(getResources().getColor(R.color.yellow1));
	
						ibtn_record_test.setImageResource(R.drawable.ic_record_unselected);
						mProRecord.setRimColor(getResources().getColor(R.color.gray4));
						mProRecord.setBarColor(getResources().getColor(R.color.gray4));
						mProRecord.setProgress(360);
						
						mediaPlayer.start();
						// Ten seconds with 900 ms ticks gives about eleven ticks, enough for
						// flagB*36 to reach 360; onFinish sets 360 in any case.
						mPlayTime = new PlayTime(10000, 900);
						mPlayTime.start();
					}
				}
			}
                break;
            case R.id.btn_listener_ok:
            		// Confirm goes straight to preExam, without the permission request that the
            		// skip link makes.
            		preExam();
                break;
            case R.id.jump_over_tView:
                isToRecord = false;
				requestPermission(this,Manifest.permission.RECORD_AUDIO, 272);
                break;
        }

    }

    String titleName;

	/**
	 * Stops the timer, player and recorder before leaving, then picks the notice: no mockTitle
	 * sends kind 0, a match first asks for confirmation, and anything else sends kind 1 at once.
	 */
	private void preExam() {
		if (mRecordTime != null) {
			mRecordTime.cancel();
		}
		stopPlayer();
		if (recorder != null && recorder.getState() == AudioRecorderUtil.State.RECORDING) {
			recorder.stopRecord();
		}
		if(titleName==null || titleName.length()==0){
			sendStartInfomation(0);
			return;
		}
		if (isMatch) {
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.follow_pracitce_dialog2);
			Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
			Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
			TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

			tv_content.setText(("比赛开始后，不可暂停或退出，若有其他原因导致比赛意外中断，今日比赛机会作废"));
			ldms_btn.setText("暂不开始");
			vip_btn.setText("开始比赛");
			// Declining closes the dialog and leaves the screen without sending any notice.
			ldms_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					dialog.cancel();
					finish();
				}

			});
			// Only this button sends the match start notice.
			vip_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendStartInfomation(1);

				}
			});
			dialog.show();
		} else {
			sendStartInfomation(1);
		}

	}

	private boolean isToRecord;
	/**
	 * 272 is the code that both record and skip use for the audio permission; other codes are left
	 * to the base class.
	 */
	@Override
	public void onRequestPermissionSuccess(int requestPermissionCode) {
		super.onRequestPermissionSuccess(requestPermissionCode);
		switch (requestPermissionCode) {
		case 272:
			if (isToRecord) {
				startRecord();
			} else {
				preExam();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionFailure(int requestPermissionCode) {
		super.onRequestPermissionFailure(requestPermissionCode);
		switch (requestPermissionCode) {
		case 272:
			toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
			break;

		default:
			break;
		}
	}

	/**
	 * Runs only when recordCount allows it and no player is playing; otherwise a tap on record
	 * does nothing.
	 */
	private void startRecord() {
		// 如果没有在播放
		if (recordCount && (mediaPlayer == null || !mediaPlayer.isPlaying())) {
		    mSoundVolumeTv.setText("");
			initRecode();
			Toast.makeText(TestRecordActivity.this, "正在录音...", Toast.LENGTH_LONG).show();

			ibtn_record_test.setImageResource(R.drawable.ic_record_selected);
			mProRecord.setRimColor(getResources().getColor(R.color.blue4));
			mProRecord.setBarColor(getResources().getColor(R.color.yellow1));
			// Recording is capped at ten seconds; RecordTime stops the recorder in its onFinish.
			mRecordTime = new RecordTime(10000, 900);
			mRecordTime.start();
			// Cleared here so further taps are ignored until the recording fails or its playback
			// finishes.
			recordCount = false;
		}
	}

    /**
     * Animates the player wheel during ten seconds of playing the recording, then resets the
     * controls and moves on to the closing sound.
     */
    private class PlayTime extends CountDownTimer {

        public PlayTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Tick k shows k*36, so ticks 0 through 10 give 0, 36, … 360.
            mProPlayer.setProgress(flagB * 36);
            flagB++;
        }

        @Override
        public void onFinish() {
            flagB = 0;
            mProPlayer.setProgress(360);

            // Releases the recording's player before initPlay builds a new one for the closing
            // sound.
            stopPlayer();
            // Only here, or after a failed recording, is a new recording allowed again.
            recordCount = true;
            mIvPlayRecordUnselected.setImageResource(R.drawable.ic_playrecord_selected);
            mProPlayer.setRimColor(getResources().getColor(R.color.blue4));
            mProPlayer.setBarColor(getResources().getColor(R.color.blue4));

            ibtn_record_test.setImageResource(R.drawable.ic_record_selected);
            mProRecord.setRimColor(getResources().getColor(R.color.blue4));
            mProRecord.setBarColor(getResources().getColor(R.color.blue4));
            mProRecord.setProgress(360);
            // After 200 ms the closing sound plays: flag 0 picks one resource and any other value,
            // including -1, picks the other. Resetting mAudioFlag to -1 makes the completion
            // listener only clear isPlaying instead of chaining again.
            mIvPlayRecordUnselected.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAudioFlag != 0) {
                        initPlay("2131099656");
                    }else{
                        initPlay("2131099655");
                    }
                    mediaPlayer.start();
                    isPlaying = true;
                    mAudioFlag = -1;
                }
            }, 200);
        }
    }

    /**
     * Caps a recording at ten seconds while filling the record wheel, then decides whether the
     * file holds any audio.
     */
    private class RecordTime extends CountDownTimer {

        public RecordTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) { // 录音进度
            mProRecord.setProgress(flagA * 36);
            flagA++;
        }

        @Override
        public void onFinish() {
            mProRecord.setProgress(360);
            flagA = 0;
            recorder.stopRecord();
            // A WAV of exactly 44 bytes is header only; such a file, or a missing one, counts as
            // failed, which restores the record button, sets recordCount and hints at the
            // permission.
            if ((recodeFile != null && recodeFile.exists()) && recodeFile.length() != 44) { // 为空长度为44
                ToastUtils.show(TestRecordActivity.this, "音频处理中,请稍候...");
                ibtn_record_test.setImageResource(R.drawable.ic_record_unselected);
                mProRecord.setEnabled(false);
                mProRecord.setRimColor(getResources().getColor(R.color.gray4));
                mProRecord.setBarColor(getResources().getColor(R.color.gray4));
                // Grading starts 300 ms after stopRecord, from a runnable posted on the confirm
                // button.
                btn_ok.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDelayedUI();
                    }
                }, 300);

            } else {
                ibtn_record_test.setImageResource(R.drawable.ic_record_selected);
                mProRecord.setRimColor(getResources().getColor(R.color.blue4));
                mProRecord.setBarColor(getResources().getColor(R.color.yellow1));
                recordCount = true;
                ToastUtils.show(TestRecordActivity.this, "录音文件不正常，请确定是否允许录音权限!");
            }
        }
    }

    // 根据情况选择跳转页面
    private void goToHomeWorkOrPractice(String arg0) {
        // scoreId is taken from the homework answer (or set to 0) first, because it goes into the
        // intent built below.
        getScoreIdByHomeWork(arg0);
        // 电子化
        Intent intent = null;
        // Electronic exams (versionType 1) map versionCode to a fixed screen; for example 754
        // opens the ShenZhen screen, while an unlisted code leaves intent null and falls through
        // to the choice below.
        if ("1".equals(mExamContent.versionType)) {
            if ("687".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityQingDao.class);
            } else if ("754".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityShenZhen.class);
            } else if ("400".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityBeiJin.class);
            } else if ("401".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityJiangShu.class);
            } else if ("688".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityZiBo.class);
            } else if ("692".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityWeiFang.class);
            } else if ("695".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityWeiHai.class);
            } else if ("639".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityNingBo.class);
            } else if ("640".equals(mExamContent.versionCode)) {
                intent = new Intent(TestRecordActivity.this, ETestExamActivityWenZhou.class);
            }
        }
        // An electronic exam screen chosen above wins, then a video path. Otherwise a non-set exam with event times goes to the speaking
        // screens, and everything else goes to the set screens. workMode 1 picks the exercise
        // variant of either.
        if (intent != null) {
            // The electronic exam screen chosen above is used as is.
        } else if (!TextUtils.isEmpty(videoPath)) {
            intent = new Intent(this, VideoExamActivity.class);
            intent.putExtra("videoPath", videoPath);
        } else {
            // isTaojuan marks a set exam; a non-set exam with no event times also goes to the set
            // screens.
            if (!mExamContent.isTaojuan && mEventContent.times != null && !mEventContent.times.isEmpty()) {
                if(workMode == 1){
                    intent = new Intent(this, SpeakExercisesActivity.class);
                }else{
                    intent = new Intent(this, SpeakExamActivity.class);
                }
            } else {
                if(workMode == 1){
                    intent = new Intent(this, TaoJuanExercisesActivity.class);
                }else{
                    intent = new Intent(this, TaoJuanExamActivity.class);
                }
                intent.putExtra("jumpFrom", "TestRecordActivity_TingShuo");
            }
        }
        // Every branch reaches this point, so every screen gets the same workMode, exam, event,
        // book, match and scoreId extras.
        intent.putExtra("exam_speak_workMode",workMode);
        intent.putExtra(TYPE_EXAM_CONTENT, mExamContent);
        intent.putExtra(TYPE_EVENT_CONTENT, mEventContent);
        intent.putExtra("exam_book_content", getIntent().getStringExtra("exam_book_content"));
        intent.putExtra("isMatch", isMatch);
        intent.putExtra("scoreId", scoreId);
        // Shuttle extras are forwarded only when a shuttleurl arrived; shuttleItem is added only
        // when present.
        if (shuttleurl != null) {
            intent.putExtra("isMatch", isMatch);
            if (shuttleItem != null) {
                intent.putExtra("shuttleItem", shuttleItem);
            }
            intent.putExtra("shuttlekind", shuttlekind);
            if (shuttleurl != null) {
                intent.putExtra("shuttleurl", shuttleurl);
            }
        }
        startActivity(intent);
        // finish removes this screen, so going back from the exam screen does not return here.
        finish();
    }

    /**
     * An empty or null answer, or any parse error, yields scoreId 0; valid JSON without scoreId
     * yields the empty string from optString.
     */
    private void getScoreIdByHomeWork(String arg0) {
        try {
            if (arg0 != null && arg0.length() != 0) {
                JSONObject obj = new JSONObject(arg0);
                scoreId = obj.optString("scoreId");
            } else {
                scoreId = "0";
            }
        } catch (Exception e) {
            scoreId = "0";
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * rDialog is built only once, so the text chosen by kind on first creation stays for later
     * calls; kind 0 comes from a failed request and kind 1 from an empty answer.
     */
    private void showAlert(int kind) {
        if (rDialog == null) {
            rDialog = new Dialog(this, R.style.dialog);
            rDialog.setContentView(R.layout.follow_pracitce_dialog);
            Button ldms_btn = (Button) rDialog.findViewById(R.id.ldms_btn);
            Button vip_btn = (Button) rDialog.findViewById(R.id.vip_btn);
            TextView tv_content = (TextView) rDialog.findViewById(R.id.tv_content);
            if (kind == 1) {
                tv_content.setText(("开始考试失败，请稍候重试或联系客服。"));
            } else if (kind == 0) {
                tv_content.setText(("开始考试失败，请检查网络。"));
            }
            ldms_btn.setText("稍后重试");
            vip_btn.setText("立即重试");
            // Later retry closes the dialog and leaves the screen.
            ldms_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        rDialog.dismiss();
                    } catch (Exception e) {
                    }
                    rDialog.cancel();
                    finish();
                }

            });
            // Retry now resends the kind 1 notice, the only kind that can open this dialog.
            vip_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rDialog.dismiss();
                    sendStartInfomation(1);
                }
            });
        }
        // show is skipped while the dialog is already visible, and any exception from it is
        // swallowed, so a repeated failure reuses the open dialog.
        try {
            if (!rDialog.isShowing()) {
                rDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a request tag and an ordered parameter list, turns them into a URL with
     * getRequestBody and sends a GET; kind 0 is the homework start and kind 1 the mock or match
     * start.
     */
    private void sendStartInfomation(final int kind) {
        Utils.Loge(getClass(), "开始发起 通知消息  ----");
        // The progress dialog cannot be cancelled; each callback closes it first.
        ShowDialogUtil.showProressNotCancel(this, "加载中...", false);
        String tag = null;
        LinkedList<String> body = new LinkedList<String>();
        // Homework list: domain, student id, 2, examId, homeWorkId.
        if (kind == 0) {
            tag = "startExamHomeWork";
            body.add(AccentZSharedPreferences.getDomain(TestRecordActivity.this));
            body.add(AccentZSharedPreferences.getStuId(TestRecordActivity.this));
            body.add("2");
            body.add(mExamContent.examId);
            body.add(mExamContent.homeWorkId);
            // Set as soon as a homework notice is sent, before any answer arrives; it makes the
            // skip link visible on later visits.
            AccentZSharedPreferences.setBooleanValue(TestRecordActivity.this,"test_record_flag",true);
        } else {
            // A match with shuttlekind of 2 or more and a shuttleItem uses that item's domain and
            // user id; otherwise the list holds the local domain, then scoreId (0 if empty,
            // omitted for matches), then the student id. For example, a non-match with an empty
            // scoreId gives domain, 0, stuId, 2, examId, homeWorkId.
            tag = "startExamDefinedNoticeV2";
            if (isMatch && shuttlekind >= 2 && shuttleItem != null) {
                body.add(shuttleItem.newDomain);
                body.add(shuttleItem.newUserId + "");
            } else {
                body.add(AccentZSharedPreferences.getDomain(TestRecordActivity.this));
                if (!isMatch) {
                    body.add(TextUtils.isEmpty(scoreId) ? "0" : scoreId);
                }
                body.add(AccentZSharedPreferences.getStuId(TestRecordActivity.this));
            }
            body.add("2");
            body.add(mExamContent.examId);
            body.add(mExamContent.homeWorkId);
            // Matches switch to the listen-exam tag and append 5.
            if (isMatch) {
                tag = "startListenExamScoreNoticeV2";
                body.add("5");
            }
        }
        String url = "";
        // The same shuttle condition selects the getRequestBody overload that also takes
        // shuttleurl and the item's domain.
        if (isMatch && shuttlekind >= 2 && shuttleItem != null) {
            url = getRequestBody(tag, body, shuttleurl, shuttleItem.newDomain);
        } else {
            url = getRequestBody(tag, body);
        }
        Utils.Loge(getClass(), " --->>  " + url);
        // The cache expiry is set to zero, so each start notice is requested again rather than
        // taken from a cache.
        TestRecordActivity.this.utils.configCurrentHttpCacheExpiry(0);
        TestRecordActivity.this.utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ShowDialogUtil.closeProgress();
                // A failed homework notice still opens the exam, with scoreId 0; a failed kind 1
                // notice shows the retry dialog with the network message.
                if (kind == 0) {
                    goToHomeWorkOrPractice("");
                } else {
                    showAlert(0);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                ShowDialogUtil.closeProgress();
                if (kind == 0) {
                    // Homework proceeds whatever the answer contains; scoreId is read from it when
                    // present.
                    goToHomeWorkOrPractice(CommonUtil.getRealJson(arg0.result));
                } else {
                    if (arg0 != null && CommonUtil.getRealJson(arg0.result) != null
                            && CommonUtil.getRealJson(arg0.result).length() != 0) {
                        MyLog.e("WXT","类名===TestRecordActivity===方法名===onSuccess: " 	+ arg0.result);
                        try {
                            JSONObject obj = new JSONObject(CommonUtil.getRealJson(arg0.result));
                            int flag = obj.optInt("status");
                            // startTime arrives in seconds and is passed on in milliseconds; for
                            // example, 90 becomes 90000.
                            long startTime = obj.optLong("startTime") * 1000;
                            // Matches take scoreId from this answer; other exams keep the one from
                            // the intent.
                            if (isMatch) {
                                scoreId = obj.optString("scoreId");
                            }
                            // Status 0 opens the exam, 2 and 3 show a server error, and any other
                            // status only leaves the progress dialog closed.
                            switch (flag) {
                                case 0:
                                    Intent intent;
                                    // Unlike goToHomeWorkOrPractice, this path ignores versionType
                                    // and workMode and chooses only among the video, speaking and
                                    // set exam screens.
                                    if (!TextUtils.isEmpty(videoPath)) {
                                        intent = new Intent(TestRecordActivity.this, VideoExamActivity.class);
                                        intent.putExtra("videoPath", videoPath);
                                    } else {
                                        if (!mExamContent.isTaojuan && mEventContent.times != null && !mEventContent.times.isEmpty()) {
                                            intent = new Intent(TestRecordActivity.this, SpeakExamActivity.class);
                                        } else {
                                            intent = new Intent(TestRecordActivity.this, TaoJuanExamActivity.class);
                                            intent.putExtra("jumpFrom", "TestRecordActivity_TingShuo");
                                        }
                                    }
                                    mExamContent = (ExamContent) getIntent().getSerializableExtra("type_exam_content");
                                    mEventContent = (EventContent) getIntent().getSerializableExtra("type_event_content");
                                    intent.putExtra(TYPE_EXAM_CONTENT, mExamContent);
                                    intent.putExtra(TYPE_EVENT_CONTENT, mEventContent);

                                    intent.putExtra("scoreId", scoreId);
                                    intent.putExtra("exam_book_content", getIntent().getStringExtra("exam_book_content"));
                                    intent.putExtra("titleName", titleName);
                                    intent.putExtra("isMatch", isMatch);
                                    if (shuttleItem != null) {
                                        intent.putExtra("shuttleItem", shuttleItem);
                                    }
                                    intent.putExtra("shuttlekind", shuttlekind);
                                    if (shuttleurl != null) {
                                        intent.putExtra("shuttleurl", shuttleurl);
                                    }
                                    // Only this path forwards titleName and startTime.
                                    intent.putExtra("startTime", startTime);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case 2://服务器数据异常
                                case 3:
                                    showAlert("服务器数据异常，请联系客服解决");
                                    break;

                            }
                        } catch (JSONException e) {
                            // A malformed answer only shows a toast, and the screen stays open.
                            ToastUtils.show(TestRecordActivity.this, "数据解析出错");
                        }
                    } else {
                        showAlert(1);
                    }
                }

            }
        });

    }

    /**
     * Builds a new single-button dialog on every call; its button only closes it.
     */
    private void showAlert(String string) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_single_dialog);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText((string));
        ldms_btn.setText("确定");
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog.cancel();
            }

        });
        dialog.show();
    }

    /**
     * super runs first, then the same teardown as the back icon, and finish is called after the
     * base handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mRecordTime != null) {
            mRecordTime.cancel();
        }
        if (isPlaying) {
            stopPlayer();
        }
        if (recorder != null && recorder.getState() == AudioRecorderUtil.State.RECORDING) {
            recorder.stopRecord();
        }
        finish();
    }

    /**
     * stop is called only when isPlaying is set, but release always runs; isPlaying is cleared
     * even if release throws, and in that case mediaPlayer keeps its reference.
     */
    private void stopPlayer() {
        try {
            if (mediaPlayer != null) {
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
     * Always builds a new player. The recording is opened by path; any other string is parsed as a
     * raw resource id and opened through an android.resource URI, so a non-numeric string fails
     * parseInt and goes to the retry in the catch block.
     */
    private void initPlay(final String audioPath) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            if (audioPath.equals(recPath + "RecordTest.wav")) {
                mediaPlayer.setDataSource(audioPath);
            } else {
                mediaPlayer.setDataSource(this,
                        Uri.parse("android.resource://"
                                + getPackageName() + "/"
                                + Integer.parseInt(audioPath)));
            }
            // prepare is synchronous, so callers call start right after initPlay returns.
            mediaPlayer.prepare();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    // On a playback error the player is rebuilt for the same source while
                    // initCount is below 2; after that a toast is shown.
                    if (initCount < 2) {
                        initPlay(audioPath);
                    } else {
                        ToastUtils.show(TestRecordActivity.this, "音频播放器初始化失败，请退出后重试...");
                    }
                    initCount++;
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // With no pending grade, playback simply ends. After a prompt (flag 0, 1 or 2)
                    // the recording plays next, while the recording's own completion does nothing
                    // here because PlayTime handles its end.
                    if (mAudioFlag == -1) {
                        isPlaying = false;
                    } else if (!audioPath.equals(recPath + "RecordTest.wav")) {
                        playAudioFile();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The counter is incremented before the check, so starting from 0 an exception allows
            // at most one immediate retry.
            initCount++;
            if (initCount < 2) {
                initPlay(audioPath);
            }
        }
    }

	/**
	 * 录音结束后检测音量并播放对应的提示音
	 */
	private void getDelayedUI() {
		//取得音频检测结果  -- 0--正常音频，1--太小，2--太大
		mAudioFlag = getSoundVolume(recodeFile);
		// A grade of -1 (reading failed) matches no branch, so the text stays empty, confirm stays
		// disabled and no prompt plays.
		mSoundVolumeTv.setVisibility(View.VISIBLE);
		if (mAudioFlag == 0) {
			mSoundVolumeTv.setText("声音正常");
			// Only a normal grade enables confirm.
			btn_ok.setEnabled(true);
			// Each grade plays its own prompt resource; when the prompt completes, the recording
			// plays because mAudioFlag is not -1.
			initPlay("2131099669");
			mediaPlayer.start();// 开始播放
		} else if (mAudioFlag == 1) {
			mSoundVolumeTv.setText("声音太小");
			btn_ok.setEnabled(false);
			initPlay("2131099667");
			mediaPlayer.start();// 开始播放
		} else if (mAudioFlag == 2) {
			mSoundVolumeTv.setText("噪音太大");
			btn_ok.setEnabled(false);
			initPlay("2131099668");
			mediaPlayer.start();// 开始播放
		}
    }

    //播放录音文件
    private void playAudioFile() {
        // Called from the completion listener after a prompt; unlike the play button, it leaves
        // the record wheel as RecordTime left it.
        isPlaying = true;
        initPlay(recPath + "RecordTest.wav");

        mIvPlayRecordUnselected.setImageResource(R.drawable.ic_playrecord_play);
        mProPlayer.setRimColor(getResources().getColor(R.color.blue4));
        mProPlayer.setBarColor(getResources().getColor(R.color.yellow1));

        mediaPlayer.start();
        mPlayTime = new PlayTime(10000, 900);
        mPlayTime.start();
    }


    /**
     * Combines two bytes little-endian, the first as the low byte: {0x10, 0x02} gives 0x0210 =
     * 528, and {0x00, 0x80} gives -32768. Masking with 0xff keeps a negative low byte from filling
     * the high bits.
     */
    private short byteToShort(byte[] b) {
        short s0 = (short) (b[0] & 0xff);// 最低位
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        return (short) (s0 | s1);
    }

    /**
     * 检查录音音量是否正常
     *
     * @param soundfile 录音文件
     * @return 0--正常音频，1--太小，2--太大，-1--检测失败
     */
    private int getSoundVolume(File soundfile) {
        // Grades the 16-bit samples after the 44-byte header. Fewer than 100 samples beyond ±2000
        // means too quiet (1); otherwise the positions of samples beyond ±20000 go to
        // isMaxSoundVolume, where true means too loud (2) and false means normal (0).
        FileInputStream in = null;

        int MaxSilence = 100; // 有效声音采样点的最少个数

        int SoundSilence = -2000; // 默认最大寂静
        int SoundStart = 2000; // 默认最小噪音

        int SilenceCount = 0;
        int SoundMinLoudness = 20000; // 如果音量值大于这个数字，统计次数
        List<Short> Soundls = null; // 存储全部采样值
        List<Integer> IntBile = new ArrayList<Integer>(); // 存储音量过大的采样位置

        int soundflag = -1;
        try {
            long MaxLength = soundfile.length(); // 录音文件最大字节
            in = new FileInputStream(soundfile);
            in.skip(44); // 跳过wav文件头
            Soundls = new ArrayList<Short>(
                    (int) ((MaxLength - 44) / 2));
            byte[] buff = new byte[2];
            int c = 0;
            while ((c = in.read(buff, 0, buff.length)) != -1) {
                // A read that returns only one byte, such as a trailing odd byte, is skipped.
                if (c == 2) {
                    short b = byteToShort(buff);
                    // Counts samples above 2000 or below -2000; at least 100 of them are needed
                    // for any grade other than too quiet.
                    if ((b > SoundStart) || (b < SoundSilence)) {
                        SilenceCount++;
                    }
                    Soundls.add(b);
                }
            }
            // Second pass collects the index of every sample beyond ±20000 in ascending order,
            // which the span check in isMaxSoundVolume relies on.
            for (int i = 0; i < Soundls.size(); i++) {
                short b = Soundls.get(i);
                if ((b > SoundMinLoudness) || (b < -SoundMinLoudness)) {
                    IntBile.add(i);
                }
            }
            boolean SoundVolumeCount = isMaxSoundVolume(IntBile);
            if (SilenceCount < MaxSilence) {
                soundflag = 1;

            } else if (SoundVolumeCount) {
                soundflag = 2;
            } else {
                soundflag = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return soundflag;
    }

    int maxSoundVolumeCount;

    /**
     * Counts blocks of 100 consecutive loud positions whose first and last positions lie at least
     * 1000 samples apart; a counted block is skipped whole, and an uncounted one moves on by one.
     * More than 12 blocks means too loud. For example, 1300 positions spaced 11 apart span 1089
     * per block and give 13 blocks, so true; spaced 10 apart they span 990 and none count.
     */
    private boolean isMaxSoundVolume(List<Integer> ls) {
        int noiseCount = 0;
        for (int i = 0; i < ls.size(); i++) {
            // Fewer than 100 loud positions can never form a block, so the result is false; an
            // empty list skips the loop and also gives false.
            if (ls.size() < 100) {
                return false;
            }
            if ((100 <= ls.size() - i)
                    && ((ls.get(i + 99) - ls.get(i)) >= 1000)) {
                // Together with the loop's own increment, this moves to the first position after
                // the counted block.
                i = i + 99;
                noiseCount++;
            }
        }
        return noiseCount > 12;
    }

    /**
     * Deletes the recording, then stops the player and recorder and cancels both timers, so no
     * later callback touches the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recodeFile != null && recodeFile.exists()) {
            recodeFile.delete();
        }
        stopPlayer();
        if (recorder != null) {
            recorder.stopRecord();
        }
        if (mRecordTime != null) {
            mRecordTime.cancel();
        }
        if (mPlayTime != null) {
            mPlayTime.cancel();
        }
    }

    /**
     * Filled by the ViewInjector during ButterKnife.inject in onCreate; its reset sets the field
     * back to null.
     */
    @InjectView(R.id.jump_over_tView) TextView jumpOverTView;

}
