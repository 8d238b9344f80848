/*
 * Shows the finished dubbing and replays the video with the user's recorded sentences mixed in;
 * from here the user can upload the result, save it locally, invite partners or go back. Playback
 * walks mAllPartList, which is the recorded parts with gap parts filled in between them. Each part
 * gets its own CountDownTimer, and that timer decides whether the video's own sound is heard or
 * the soundtrack plus the user's recording. Upload runs checkWifi, then getZipUrl on a worker
 * thread, then the handler, then upLoadFile, and the upload task reports back through the same
 * handler. Saving runs DownloadTask, which fills mRecord through getInfo and stores it with the
 * record manager. The flags mPlayStatus, hasPrepared, isUp and isFirst link these paths.
 */
package com.raltadex.ycode.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.dubbing.cooperation.InvitePartnersActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.bean.UpServerBack;
import com.raltadex.ycode.download.AndroidUploadUtil;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.ZipUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.AndroidUtils;
import net.sourceforge.simcpux.MyLog;

/**
 * Acts as its own listener for the video player, the surface and every click; all views registered
 * in setListener go to the single onClick switch.
 */
public class ReviewRecordYPActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {
    /**
     * Message code for showing msg.obj as a toast. Worker code posts it so that the toast is shown
     * on the main thread by the handler.
     */
    public static final int HANDLER_TOAST = 1028;
    /**
     * Intent extra keys. initBundleData reads the recorded part list and the Record under the two
     * matching names.
     */
    public static final String KEY_my_record_list = "my_record_list";
    public static final String KEY_playerBean = "playerBean";
    public static final String KEY_recPath = "recPath";
    public static final String KEY_record = "record";
    private static String TAG = ReviewRecordYPActivity.class.getSimpleName();
    private SurfaceView surfaceView;
    /**
     * Plays getMp4Path on the surface. It is the only player with listeners, so onPrepared,
     * onCompletion and onSeekComplete always come from it.
     */
    private MediaPlayer mVedioPlayer;
    /**
     * Plays the soundtrack from getWavPath. Its volume is raised while a user recording plays and
     * muted otherwise.
     */
    private MediaPlayer mVoicePlayer;
    /**
     * Plays one user recording at a time. A new player is created for each recorded part, and it
     * is released when that part's timer finishes or when playback stops.
     */
    private MediaPlayer mRecordPlayer;
    /**
     * Timer of the part that is currently playing. It is replaced for each part and cancelled by
     * pausePlay and stopPlay.
     */
    private PlayVedioTime mPlayVedioTime;
    private RecordPart mRecordPart;
    /**
     * Recorded parts from the intent. They are also the source for scoring, for the upload name
     * list and for the zip.
     */
    private List<RecordPart> mPartList = new ArrayList<>();
    /**
     * Full play list: recorded parts, the gaps between them, and possibly a tail part that reaches
     * the end of the video.
     */
    private List<RecordPart> mAllPartList = new ArrayList<>();
    /**
     * Index into mAllPartList of the part whose timer runs. startPlay resets it to 0 and onFinish
     * advances it.
     */
    private int mCurrentPosition = 0;
    private TextView tvProgress;
    private Dialog dialogUp;
    /**
     * Folder of this session's recordings, taken from getWavUrl. Zipping checks that it exists,
     * and deleteAllRecord removes it.
     */
    private String recPath = "";
    private ProgressBar play_progress;
    private double mStopPosition = 0;//暂停时剩余的毫秒数
    private Button btn_start_play;
    private TextView btn_back_modify;
    private TextView btn_savedown;
    private int mPlayStatus = 0;//0，播放完完成 1，正在播放 -1，暂停
    private TextView btn_upload;
    private ImageView back_record;
    private Record mRecord = new Record();
    /**
     * Lets the first upLoadFile call through. Any later call is only accepted after the previous
     * upload task was cancelled.
     */
    private boolean isFirst = true;
    /**
     * Cleared by the cancel button. While it is false, getZipUrl does not hand its zip on and
     * progress messages cancel the upload.
     */
    private boolean isUp = true;
    private Button btnCancle;
    private RelativeLayout dubbingCompound_reLayout;
    private ImageView ivBg, ivHead, touming;
    /**
     * Set by DownloadTask when both the record and its parts were stored. onPostExecute reads it.
     */
    private boolean savedown = false;
    private DubbingSharedPreferencesUtil dubbingShared;
    private AndroidUploadUtil androidUploadUtil;
    private String imgurl;
    private String cname;
    private TextView btn_invitePartners_dubbing;
    /**
     * True between the video player's onPrepared and the next stopPlay or onPause. startPlay uses
     * it to choose between starting playback and preparing the players.
     */
    private boolean hasPrepared = false;
    private ImageView iv_bg_player;
    private RelativeLayout rl_player;
    /**
     * Request code for InvitePartnersActivity. onActivityResult starts an upload when that screen
     * returns with result code 200.
     */
    final private int requestCode_coopDubbing = 100;
    private TextView shareTextView;

    @InjectView(R.id.starbg_imaView)
    ImageView starbgImaView;
    @InjectView(R.id.blue_circle_imaView)
    ImageView blueCircleImaView;
    @InjectView(R.id.dubbing_complete_teacher_imaView)
    ImageView dubbingCompleteTeacherImaView;
    private AnimationDrawable starBGAnim;
    private AnimationDrawable blueCircleAnim;
    private AnimationDrawable dubbingCompleteTeacherAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setListener and startAnim read views and drawables assigned in initWeight and initData,
        // so those must already have run by this point. initDubbingView also needs mRecord from
        // initBundleData.
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "onCreate()");
        setListener();
        startAnim();
        initDubbingView();
        // Registers this activity with ClassUtil. ClassUtil.deleteAllActivity is called after a
        // successful upload and from the save dialog.
        ClassUtil.saveActivity(this);

    }

    private void startAnim() {
        starBGAnim.start();
        blueCircleAnim.start();
        dubbingCompleteTeacherAnim.start();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_record_complete);//完成配音页面布局
    }

    @Override
    public void initBundleData() {
        dubbingShared = new DubbingSharedPreferencesUtil(this);
        imgurl = getIntent().getStringExtra("imgurl");
        cname = getIntent().getStringExtra("cname");
        Bundle bundle = getIntent().getExtras();
        // Both extras are required. If the bundle or the record is missing, mRecord.getWavUrl
        // below is called on null.
        mPartList = (List<RecordPart>) bundle.getSerializable(KEY_my_record_list);
        mRecord = (Record) bundle.getSerializable(KEY_record);
        recPath = mRecord.getWavUrl();
        // Builds mAllPartList once from the recorded parts; onPrepared may later append a tail
        // part.
        getAllPart(mPartList);
    }

    @Override
    public void initData() {
        // The three layout backgrounds must be animation lists, since each one is cast to
        // AnimationDrawable. They are started in onCreate and stopped in onDestroy.
        starBGAnim = (AnimationDrawable) starbgImaView.getBackground();
        blueCircleAnim = (AnimationDrawable) blueCircleImaView.getBackground();
        dubbingCompleteTeacherAnim = (AnimationDrawable) dubbingCompleteTeacherImaView.getBackground();
    }

    @Override
    public void initWeight() {
        back_record = (ImageView) findViewById(R.id.back_imgView);
        surfaceView = (SurfaceView) findViewById(R.id.video_surface);
        play_progress = (ProgressBar) findViewById(R.id.play_progress);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
        touming = (ImageView) findViewById(R.id.touming);
        btn_start_play = (Button) findViewById(R.id.btn_start_play);
        btn_invitePartners_dubbing = (TextView) findViewById(R.id.btn_invitePartners_dubbing);
        shareTextView=(TextView) findViewById(R.id.share_textView);

        btn_upload = (TextView) findViewById(R.id.btn_upload);
        btn_savedown = (TextView) findViewById(R.id.btn_savedown);
        btn_back_modify = (TextView) findViewById(R.id.btn_back_modify);
        // The upload dialog is built once and reused for every upload. It is not cancelable, so it
        // closes only through btn_cancle or through dismiss calls in code.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_up_file, null);
        tvProgress = (TextView) contentView.findViewById(R.id.tv_progress);
        btnCancle = (Button) contentView.findViewById(R.id.btn_cancle);
        dubbingCompound_reLayout = (RelativeLayout) contentView.findViewById(R.id.dubbing_compound_reLayout);
        ivBg = (ImageView) contentView.findViewById(R.id.iv_dubbing_compound_bg);
        ivHead = (ImageView) contentView.findViewById(R.id.iv_dubbing_compound_head);
        dialogUp = new Dialog(this, R.style.dialog);
        dialogUp.setContentView(contentView);
        dialogUp.setCancelable(false);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Answer to getCooperationAccept_updateState. Only the exact body {"result":1} counts as
        // success, so any other text, even the same JSON with spaces, leads to the failure toast.
        // A null result does nothing.
        if ("updateDubbingRecords".equals(tag)) {
            if (null != result) {
                if (result.equals("{\"result\":1}")) {//返回成功，获取录音压缩包，执行上传
                    // Same start sequence as the direct upload in onClick: reset the upload flags,
                    // release the players, then choose the path by network type.
                    isUp = true;
                    isFirst = true;
                    stopPlay();
                    checkWifi();
                } else {
                    Toast.makeText(this, "上传失败，该条合作配音已被别人占用或正在被别人占用。", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume()");
        // Registers the surface callbacks on every resume; the callbacks in this class only log.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.i(TAG, "onPause()");
        // Returns to the stopped state with the cover shown. stopPlay releases all players, so
        // playing after coming back prepares them again.
        hasPrepared = false;
        mPlayStatus = 0;
        rl_player.setVisibility(View.VISIBLE);
        iv_bg_player.setVisibility(View.VISIBLE);
        touming.setVisibility(View.VISIBLE);
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.i(TAG, "onDestroy()");
        // Dismisses a dialog that is still showing before the window goes away; an exception from
        // that dismiss is ignored.
        if (dialogUp != null && dialogUp.isShowing()) {
            try {
                dialogUp.dismiss();
            } catch (Exception e) {
            }
        }

        starBGAnim.stop();
        blueCircleAnim.stop();
        dubbingCompleteTeacherAnim.stop();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView://返回
            case R.id.btn_back_modify://返回修改配音
                onBackPressed();
                break;

            case R.id.btn_upload:
                // Type 11 first asks the server to claim the cooperation record, and the upload
                // starts only in onNetSuccess. Every other type uploads at once.
                if(11 == dubbingShared.getDubbingType()){
                    getCooperationAccept_updateState();
                }else{
                    // Resetting both flags lets getZipUrl pass its zip path on and makes
                    // upLoadFile accept the call as a first attempt.
                    isUp = true;
                    isFirst = true;
                    stopPlay();
                    checkWifi();
                }
                break;
            case R.id.video_surface:
            case R.id.btn_start_play:
                // State machine on each tap: 0 goes to 1 and starts, preparing the players first
                // if needed; 1 goes to -1 and pauses, hiding the cover image but keeping the
                // overlay; -1 goes to 1 and resumes from mStopPosition.
                if (mPlayStatus == 0) {
                    mPlayStatus = 1;
                    rl_player.setVisibility(View.GONE);
                    startPlay();
                } else if (mPlayStatus == 1) {
                    mPlayStatus = -1;
                    rl_player.setVisibility(View.VISIBLE);
                    iv_bg_player.setVisibility(View.GONE);
                    touming.setVisibility(View.VISIBLE);
                    pausePlay();
                } else {
                    mPlayStatus = 1;
                    rl_player.setVisibility(View.GONE);
                    reStartPlay();
                }
                break;
            case R.id.btn_cancle:
                // Cancelling stops getZipUrl from posting its path. Any later progress message
                // cancels the task again because isUp is false.
                isUp = false;
                if (androidUploadUtil != null) {
                    androidUploadUtil.forceStop();
                    androidUploadUtil.cancel(true);
                }
                dialogUp.dismiss();
                break;
            case R.id.btn_savedown:
                // Playback is stopped and the players released before the save task runs.
                stopPlay();
                DownloadTask dTask = new DownloadTask();
                dTask.execute();
                break;
            case R.id.btn_invitePartners_dubbing:
                // Only users who pass the VIP check reach the invite screen; everyone else sees
                // the pay dialog.
                if (Commutil.isVipForCs_Danc_Dubbing(this)) {
                    Intent intent = new Intent(ReviewRecordYPActivity.this, InvitePartnersActivity.class);
                    startActivityForResult(intent, requestCode_coopDubbing);
                } else {
                    MyDialogUtils.showToPayAcitivityDialog(ReviewRecordYPActivity.this, getString(R.string.cancel),
                            MyDialogUtils.getVipTxt(Commutil.getPayKind(ReviewRecordYPActivity.this, AccentZSharedPreferences.getStuId(ReviewRecordYPActivity.this))),
                            Commutil.payForDubbing(((AccentZApplication) getApplicationContext()).getpayInfoModle(), "3", getResources().getString(R.string.dubbing_dialogString01)));

                }
                break;
        }
    }

    /**
     * 在录音段之间补齐非录音段，得到完整的播放段落列表
     */
    private void getAllPart(List<RecordPart> mPartList) {
        // A gap part, marked with empty strings and "ss", is inserted before the first part when
        // its getIntStart is above 0, and before each later part whose start is later than the
        // previous end. For example, parts 2.0–4.0 and 5.0–7.0 give 0.0–2.0, 2.0–4.0, 4.0–5.0 and
        // 5.0–7.0. Touching or overlapping parts get no gap.
        for (int i = 0; i < mPartList.size(); i++) {
            if (i == 0) {
                if (mPartList.get(i).getIntStart() > 0) {
                    mAllPartList.add(new RecordPart("", "", "", "", 0.0, mPartList.get(i).getStart(), "ss"));
                }
            } else {
                if (mPartList.get(i).getStart() > mPartList.get(i - 1).getEnd()) {
                    mAllPartList.add(new RecordPart("", "", "", "", mPartList.get(i - 1).getEnd(), mPartList.get(i).getStart(), "ss"));
                }
            }
            mAllPartList.add(mPartList.get(i));
        }
        // Needs at least one recorded part, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        mRecordPart = mAllPartList.get(0);//获取第一段
    }

    /**
     * 初始化配音不同类型显示
     */
    private void initDubbingView() {
            // Loads the cover image that is shown while playback is stopped, with
            // replaceShareUrlStr putting "_big.jpg" into the image URL.
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this),replaceShareUrlStr(mRecord.getImageUrl(), "_big.jpg"), iv_bg_player);
        // Labels depend on the dubbing type: 2 is homework, 3 and 11 are cooperation, 4 and 5 are
        // contest, and any other value is normal dubbing.
        switch (dubbingShared.getDubbingType()) {
            case 2://作业配音
                btn_invitePartners_dubbing.setVisibility(View.GONE);
                btn_upload.setText(getResources().getString(R.string.submitAndShare));
                btn_savedown.setText(getResources().getString(R.string.laterSubmit));
                break;
            case 3://合作配音
            case 11:
                btn_invitePartners_dubbing.setVisibility(View.GONE);
                btn_upload.setText(getResources().getString(R.string.submitAndShare));
                break;
            case 4://配音大赛
            case 5://配音大赛
                btn_invitePartners_dubbing.setVisibility(View.GONE);
                shareTextView.setText(getResources().getString(R.string.dubbing_match_share_tips));
                btn_upload.setText(getResources().getString(R.string.submitAndSave));
                btn_savedown.setVisibility(View.GONE);
                break;
            default:
                //普通配音
                //发起 合作配音
                int roleNum = dubbingShared.getIntValue("roleNum", 0);
                int roleSum = dubbingShared.getIntValue("roleSum", 0);
                // Inviting is offered only while roles remain. For example, roleNum 1 and roleSum
                // 2 show the button, and the defaults 0 and 0 hide it.
                if (roleNum < roleSum) {
                    btn_invitePartners_dubbing.setVisibility(View.VISIBLE);
                } else {
                    btn_invitePartners_dubbing.setVisibility(View.GONE);
                }
        }
    }

    /**
     * 点击事件
     */
    private void setListener() {
        // Each of these views is handled by onClick. btnCancle belongs to the upload dialog, not
        // to the activity layout.
        btn_invitePartners_dubbing.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        btn_savedown.setOnClickListener(this);
        btn_back_modify.setOnClickListener(this);
        btn_start_play.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        back_record.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    /**
     * 初始化视频播放
     */
    private void preparePlayer() {
        // A new player is built for each preparation, since stopPlay releases and nulls the old
        // one. prepareAsync returns at once, and onPrepared then calls startPlay to begin.
        mVedioPlayer = new MediaPlayer();
        mVedioPlayer.setOnCompletionListener(this);
        mVedioPlayer.setOnErrorListener(this);
        mVedioPlayer.setOnInfoListener(this);
        mVedioPlayer.setOnPreparedListener(this);
        mVedioPlayer.setOnSeekCompleteListener(this);
        mVedioPlayer.setOnVideoSizeChangedListener(this);
        try {
            mVedioPlayer.setDataSource(mRecord.getMp4Path());
            mVedioPlayer.setVolume(1.0f, 1.0f);
            mVedioPlayer.setDisplay(surfaceView.getHolder());
            mVedioPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化音频播放
     */
    private void soundtrackMediaPlayerPrepare() {
        try {
            // The soundtrack player has no listeners. It prepares alongside the video player and
            // is started in startPlay once the video reports ready.
            mVoicePlayer = new MediaPlayer();
            mVoicePlayer.setDataSource(mRecord.getWavPath());
            mVoicePlayer.setVolume(1.0f, 1.0f);
            mVoicePlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据段落信息控制播放音量
     */
    private void setVolume(RecordPart recordPart) {
        // Chooses the sound for one part. If a recorded part's file exists, the user's voice plays
        // over the soundtrack; if the part has no recording or its file is missing, only the
        // video's own sound is heard.
        if (recordPart.hasRecorded) {//有录音
            String filePath = recordPart.filePath;//得到该段录音路径
            File file = new File(filePath);
            if (file.exists()) {//存在录音
                playRecord(filePath);
            } else {
                mVedioPlayer.setVolume(1.0f, 1.0f);
                mVoicePlayer.setVolume(0.0f, 0.0f);
                System.out.println("--该段录音不存在---");
            }
        } else {//播放原视频
            mVedioPlayer.setVolume(1.0f, 1.0f);
            mVoicePlayer.setVolume(0, 0);
            System.out.println("--该段非录音---");
        }
    }

    /**
     * 播放用户录音
     */
    private void playRecord(String filePath) {
        // Prepares synchronously so the recording can start together with its part's timer. If
        // anything fails, a toast is shown and the volumes are left as they were.
        mRecordPlayer = new MediaPlayer();
        try {
            System.out.println("----播放的录音路径---" + filePath);
            mRecordPlayer.setDataSource(filePath);
            mRecordPlayer.prepare();
            mRecordPlayer.setVolume(1.0f, 1.0f);
            //并启动录音播放
            mRecordPlayer.start();
            //原视频声音静音
            mVedioPlayer.setVolume(0f, 0f);
            mVoicePlayer.setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.play_false));
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Reached after startPlay's seekTo(0). The bar maximum becomes the video duration in
        // milliseconds, the same unit onTick uses for the progress.
        play_progress.setMax(mVedioPlayer.getDuration());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        hasPrepared = true;
        // Appends a tail part from the last part's end up to getDuration(), compared as raw
        // numbers, so the part chain reaches the end of the video. Once a tail ending at the
        // duration exists, later preparations add nothing.
        if (mAllPartList.get(mAllPartList.size() - 1).getEnd() < mVedioPlayer.getDuration()) {
            mAllPartList.add(new RecordPart("", "", "", "", mAllPartList.get(mAllPartList.size() - 1).getEnd(), mVedioPlayer.getDuration(), "ss"));
        }
        // hasPrepared is now true, so this call starts playback instead of preparing again.
        startPlay();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The video ending closes the session: state goes back to 0, the play button shows, and
        // all players are released, so the next tap prepares them anew.
        mPlayStatus = 0;
        rl_player.setVisibility(View.VISIBLE);
        play_progress.setProgress(play_progress.getMax());
        stopPlay();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        MyLog.i(TAG, "surfaceCreated()");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        MyLog.i(TAG, "surfaceDestroyed()");
    }

    private void startPlay() {
        // Starts from the first part at position 0. If the players are not ready, it only prepares
        // them, and onPrepared calls this method again.
        if (hasPrepared && mVedioPlayer != null) {
            mVedioPlayer.seekTo(0);
            mCurrentPosition = 0;
            mRecordPart = mAllPartList.get(mCurrentPosition);
            mPlayVedioTime = new PlayVedioTime(mRecordPart, false);
            mPlayVedioTime.start();//启动视频播放计时，同时音量为0，可以播放录音
            mVedioPlayer.start();//开始播放视频
            mVoicePlayer.start();
        } else {
            soundtrackMediaPlayerPrepare();
            preparePlayer();
        }
    }

    private void pausePlay() {
        // Cancelling the timer keeps the position, because mStopPosition still holds the
        // milliseconds left from its last tick. The players are paused, not released.
        if (mPlayVedioTime != null) {
            mPlayVedioTime.cancel();
        }
        if (mVedioPlayer != null) {
            mVedioPlayer.pause();
        }
        if (mVoicePlayer != null) {
            mVoicePlayer.pause();
        }
        if (mRecordPlayer != null) {
            mRecordPlayer.pause();
        }
    }

    private void stopPlay() {
        MyLog.e(TAG, "stopPlay");
        // Releases and nulls every player, so the null checks elsewhere skip them. hasPrepared
        // false forces the next start to prepare again.
        if (mPlayVedioTime != null) {
            mPlayVedioTime.cancel();
        }

        if (mVedioPlayer != null) {
            mVedioPlayer.release();
            mVedioPlayer = null;
        }

        if (mVoicePlayer != null) {
            mVoicePlayer.release();
            mVoicePlayer = null;
        }

        if (mRecordPlayer != null) {
            mRecordPlayer.release();
            mRecordPlayer = null;
        }

        play_progress.setProgress(0);
        hasPrepared = false;
        mPlayStatus = 0;
        rl_player.setVisibility(View.VISIBLE);
        iv_bg_player.setVisibility(View.VISIBLE);
        touming.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes after a pause. newRecordPart is a separate part with start 0 and end at the
     * remaining time, so the entry in mAllPartList keeps its values. mStopPosition holds
     * milliseconds from the last tick and is scaled by
     * 0.001, so 3500 remaining becomes an end of 3.5.
     */
    private void reStartPlay() {
        RecordPart newRecordPart = new RecordPart("", "", "", "", 0.0, mStopPosition * 0.001, "ss");
        newRecordPart.setEnd(mStopPosition * 0.001);
        newRecordPart.setStart(0);
        mPlayVedioTime = new PlayVedioTime(newRecordPart, true);
        mPlayVedioTime.start();//启动视频播放计时，同时音量为0，可以播放录音
    }

    /**
     * One countdown per part, ticking every 10 ms. Its finish starts the next part's timer, so the
     * whole play list runs as a chain of timers.
     */
    private class PlayVedioTime extends CountDownTimer {

        public PlayVedioTime(RecordPart recordPart, boolean isRestart) {
            // The countdown length is the part's getLong() value, and the interval is 10 ms.
            super(recordPart.getLong(), 10);
            if (recordPart.hasRecorded) {
                MyLog.i(TAG, "start: " + recordPart.getStart() + ";    end: " + recordPart.getEnd());
                if (mVedioPlayer != null && mVedioPlayer.isPlaying()) {
                    MyLog.i(TAG, "视频播放进度： " + mVedioPlayer.getCurrentPosition());
                }
            }
            // A fresh part decides its sound with setVolume. A restart instead resumes the players
            // paused by pausePlay, including the recording player when a recorded part was cut
            // off.
            if (!isRestart) {
                setVolume(recordPart);//根据段落信息控制播放音量
            } else {
                mVedioPlayer.start();
                mVoicePlayer.start();
                if (mRecordPlayer != null) {
                    mRecordPlayer.start();
                }
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds for reStartPlay, and the progress bar follows the video's own
            // position.
            mStopPosition = millisUntilFinished;
            play_progress.setProgress(mVedioPlayer.getCurrentPosition());
        }

        @Override
        public void onFinish() {
            // Releases the finished part's recording; the next recorded part creates its own
            // player in setVolume.
            if (mRecordPlayer != null) {
                mRecordPlayer.release();
                mRecordPlayer = null;
            }
            // Advances to the next part while one remains. After the last part, the soundtrack is
            // muted and the video's sound plays until onCompletion.
            if (mCurrentPosition < mAllPartList.size() - 1) {
                mCurrentPosition++;
                mRecordPart = mAllPartList.get(mCurrentPosition);
                mPlayVedioTime = new PlayVedioTime(mRecordPart, false);
                mPlayVedioTime.start();//启动视频播放计时，同时音量为0，可以播放录音
            } else {
                mVoicePlayer.setVolume(0.0f, 0.0f);
                mVedioPlayer.setVolume(1.0f, 1.0f);
            }
        }
    }

    private void checkWifi() {
        // Mobile data needs the user's confirmation before zipping and uploading. Wi-Fi goes
        // straight on, and any other result, including no network, only shows a toast.
        int netWorkType = AndroidUtils.getNetWorkType(this);
        switch (netWorkType) {
            case ConnectivityManager.TYPE_MOBILE:
                // 弹出框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.dialog_net_tip_wifi3));
                builder.setTitle(getString(R.string.dialog_title));
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialogUp.show();
                                getZipUrl();
                            }
                        });
                builder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                Commutil.setDialogButtonCenter(dialog);
                break;
            case ConnectivityManager.TYPE_WIFI:
                dialogUp.show();
                getZipUrl();
                break;
            default:
                ToastUtils.show(this, getString(R.string.check_net));
                break;
        }
    }

    /**
     * 上传，调起上传页面
     *
     * @param zipUrlPath
     */
    private void upLoadFile(String zipUrlPath) {
        // Checks in order: the zip must exist, the info string must build, and the isFirst or
        // cancelled-task gate must pass. Each failure except the last closes the upload dialog.
        File zipUrlFile = new File(zipUrlPath);
        if (!zipUrlFile.exists()) {
            ToastUtils.show(this, getString(R.string.file_yasuo));
            if (dialogUp != null) {
                dialogUp.dismiss();
            }
            return;
        }
        String dubbingInfoAll = dubbingInfoAll(mRecord);
        if (TextUtils.isEmpty(dubbingInfoAll)) {
            if (dialogUp != null) {
                dialogUp.dismiss();
            }
            return;
        }
        // The first call always passes. A later call proceeds only if the previous task was
        // cancelled, in which case it is dropped; otherwise a toast is shown and the running
        // upload is left alone.
        if (isFirst) {
            isFirst = false;
        } else {
            if (androidUploadUtil != null && androidUploadUtil.isCancelled()) {
                androidUploadUtil = null;
                System.gc();
            } else {
                ToastUtils.show(this, getString(R.string.task_cancle));
                return;
            }
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("dubbingInfoAll", dubbingInfoAll);
        requestParams.addBodyParameter("dubbingZip", new File(zipUrlPath));

        // Extra fields by type: 4 and 5 send matchId, 3 sends invitedState (default "1") and ids,
        // 2 sends hwId from homeworkId, and 11 sends dubbingRecoedId from dubbingCo_id. Any other
        // type sends only the info and the zip.
        switch (dubbingShared.getDubbingType()) {
            case 4:
                requestParams.addBodyParameter("matchId", dubbingShared.getStringValue("matchId", null));
                break;
            case 3:
                requestParams.addBodyParameter("invitedState", dubbingShared.getStringValue("invitedState", "1"));
                requestParams.addBodyParameter("ids", dubbingShared.getStringValue("ids", null));
                break;
            case 2:
                requestParams.addBodyParameter("hwId", dubbingShared.getStringValue("homeworkId", null));
                break;
            case 11:
                requestParams.addBodyParameter("dubbingRecoedId", dubbingShared.getStringValue("dubbingCo_id", null));
                break;
            case 5:
                requestParams.addBodyParameter("matchId", dubbingShared.getStringValue("matchId", null));
                break;

        }
        MyLog.e("WXT", "类名===ReviewRecordYPActivity===方法名===upLoadFile: " + "dubbingInfoAll=" + dubbingInfoAll + "dubbingZip=" + new File(zipUrlPath).toString());

        // The URL depends on the dubbing type. The task reports to handler, where cases 17, 18 and
        // 16 handle progress, result and network failure.
        String uploadUrl = DubbingUtil.getUpLoadURL(this, dubbingShared.getDubbingType());
        androidUploadUtil = new AndroidUploadUtil(uploadUrl, handler, requestParams);
        androidUploadUtil.execute();
    }

    /**
     * 拼接上传的配音信息
     */
    private String dubbingInfoAll(Record record) {
        // getInfo runs first and fills mRecord. The result has the form id#urls#score#studentId,
        // for example d1#n1,n2#93#s1. It returns null, after a toast, when the id or the URL list
        // is empty.
        String dubbingInfoAll = null;
        getInfo();

        if (!TextUtils.isEmpty(record.getDubbingId()) && !TextUtils.isEmpty(record.getRecordUrls())) {
            dubbingInfoAll = record.getDubbingId() + "#" + record.getRecordUrls() + "#" + record.getTotalScore()
                    + "#" + AccentZSharedPreferences.getStuId(this);
        } else {
            ToastUtils.show(this, getString(R.string.data_error));
        }
        return dubbingInfoAll;
    }

    /**
     * 计算分数，组织上传数据
     */
    private void getInfo() {
        // Adds up the part scores and joins the upload names of all parts with commas, in part
        // order.
        int totleScore = 0;
        String recordUrls = "";
        for (int i = 0; i < mPartList.size(); i++) {
            RecordPart recordPart = mPartList.get(i);
            totleScore += recordPart.score;
            MyLog.d(TAG, "配音第" + i + "句的分数===" + recordPart.score);
            if (i == 0) {
                recordUrls = DateTimeUtils.getUploadRecordName(ReviewRecordYPActivity.this, recordPart);
            } else {
                recordUrls = recordUrls + "," + DateTimeUtils.getUploadRecordName(ReviewRecordYPActivity.this, recordPart);
            }

        }
        MyLog.d(TAG, "配音总分: " + totleScore);
        // Averages the scores with integer division, scales by 0.8 and adds 25, then clamps the
        // result to 25..100. For example, 80 and 90 give 170 / 2 = 85, and 85 * 0.8 + 25 = 93. An
        // average of 95 gives 101, which is clamped to 100. An empty part list would divide by
        // zero here.
        int totalScore1 = totleScore / (mPartList.size());
        totalScore1 = (int) (totalScore1 * 0.8 + 25.0);
        if (totalScore1 < 0) {
            totalScore1 = 25;
        } else if (totalScore1 > 100) {
            totalScore1 = 100;
        }
        MyLog.d(TAG, "配音总平均分：" + mRecord.getTotalScore());
        // Builds the zip on the calling thread and stores its path, or "" on failure, in the
        // record.
        mRecord.setDubbingZip(getZip());
        mRecord.setTotalScore(String.valueOf(totalScore1));
        mRecord.setUserId(AccentZSharedPreferences.getStuId(this));//用户Id
        mRecord.setRecordUrls(recordUrls);//录音名记录
        // Type-specific fields: 2 stores the homework id, 3 stores the cooperation name and
        // partner ids, and 11 stores the cooperation name and record id.
        int recordType = dubbingShared.getDubbingType();
        mRecord.setRecordType(dubbingShared.getDubbingType());
        switch (recordType) {
            case 2://作业配音
                mRecord.setHomeworkId(dubbingShared.getStringValue("homeworkId", null));
                break;
            case 3://合作配音 发起
                mRecord.setcoDubName(dubbingShared.getStringValue("coDubbing_name", null));
                mRecord.setPartnerIds(dubbingShared.getStringValue("ids", null));
                break;
            case 11://合作配音 填补
                mRecord.setcoDubName(dubbingShared.getStringValue("coDubbing_name", null));
                mRecord.setCoDubId(dubbingShared.getStringValue("dubbingCo_id", null));
                break;
        }

    }


    /**
     * Synchronous variant of the zip step used by getInfo. It reports problems as toast messages
     * and returns "", and it zips again on every call. An IOException is printed and the path is
     * still returned.
     */
    private String getZip() {

        File wavUrlFile = new File(recPath);//wave存储文件夹
        List<File> zipFileList = new ArrayList<>();//存储sont文件
        for (int i = 0; i < mPartList.size(); i++) {//所有分段录音
            File file = new File(mPartList.get(i).filePath);//分句录音文件
            if (file.exists()) {
                zipFileList.add(file);
            }
        }
        String zipUrl = "";
        if (!wavUrlFile.exists()) {//录音文件夹不存在
            handler.sendMessage(handler.obtainMessage(HANDLER_TOAST, getString(R.string.toast_wav_dismis)));
            return zipUrl;
        }
        //压缩包压缩地址
        zipUrl = recPath.substring(0, recPath.length() - 1) + ".zip";
        if (zipFileList.size() == 0) {//sont文件列表0
            handler.sendMessage(handler.obtainMessage(HANDLER_TOAST, getString(R.string.toast_wav_nofind)));
            return "";
        }
        try {
            ZipUtils.zipFiles(zipFileList, zipUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipUrl;
    }

    /**
     * Collects the existing part files on a worker thread. Problems are posted as message 9 ("0"
     * for a missing folder, "1" for no recordings), and the zip path is posted as message 8.
     */
    private void getZipUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String zipUrl = "";
                File wavUrlFile = new File(recPath);//wave存储文件夹
                List<File> zipFileList = new ArrayList<>();//存储sont文件
                for (int i = 0; i < mPartList.size(); i++) {//所有分段录音
                    File file = new File(mPartList.get(i).filePath);//分句录音文件
                    if (file.exists()) {
                        zipFileList.add(file);
                    }
                }
                if (!wavUrlFile.exists()) {//录音文件夹不存在
                    handler.sendMessage(handler.obtainMessage(9, "0"));
                    return;
                }
                //压缩包压缩地址
                zipUrl = recPath.substring(0, recPath.length() - 1) + ".zip";
                if (zipFileList.size() == 0) {//sont文件列表0
                    handler.sendMessage(handler.obtainMessage(9, "1"));
                    return;
                }
                File zipFile = new File(zipUrl);
                // A zip that already exists is reused without being rebuilt.
                if (!zipFile.exists()) {//zip包不存在时压缩
                    try {
                        ZipUtils.zipFiles(zipFileList, zipUrl);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
                // Skipped after the cancel button, so a cancelled upload never reaches upLoadFile.
                if (isUp) {
                    handler.sendMessage(handler.obtainMessage(8, zipUrl));
                }

            }
        }).start();
    }

    /**
     * 删除这次录的所有录音
     */
    private void deleteAllRecord() {
        MyLog.i(TAG, "deleteAllRecord()");
        // Removes the whole recordings folder, including the zip when it lies inside it. It is
        // called only after a successful upload.
        FileUtils.delFolder(recPath);
    }

    /**
     * 处理上传进度、上传结果和提示消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler was created on the main thread, so every case here runs on it and may
            // touch views, whichever thread sent the message.
            switch (msg.what) {
                // Upload progress, with arg1 as a percentage. At 100 the compose animation and
                // text replace the counter. While isUp is false, each progress message stops and
                // cancels the task.
                case 17:
                    MyLog.i("textLog", "msg.arg1 = " + msg.arg1);
                    tvProgress.setText(String.format(getString(R.string.uping_number), msg.arg1));
                    if (msg.arg1 == 100) {
                        dubbingCompound_reLayout.setVisibility(View.VISIBLE);
                        AnimationDrawable rocketAnimation = (AnimationDrawable) ivBg.getBackground();
                        rocketAnimation.start();
                        AnimationDrawable headAnimation = (AnimationDrawable) ivHead.getBackground();
                        headAnimation.start();
                        tvProgress.setText(getString(R.string.video_hecheng));
                    }
                    if (!isUp && androidUploadUtil != null) {
                        androidUploadUtil.forceStop();
                        androidUploadUtil.cancel(true);
                    }
                    break;
                // Upload finished. str is parsed into UpServerBack, and any exception from parsing
                // or navigation is printed and swallowed.
                case 18:
                    try {
                        MyLog.i(TAG, "handleMessage() msg.what=" + msg.what + "；配音上传成功。");
                        dialogUp.dismiss();
                        String str = (String) msg.obj;// str是返回的json字符串

                        UpServerBack upServerBack = Commutil.useJsonReader(
                                str, UpServerBack.class);
                        // Result 0 is success: the upload data goes to the release screen, the
                        // local recordings are deleted and ClassUtil.deleteAllActivity is called.
                        if (upServerBack.getResult() == 0) {// 视频上传成功

                            // Spaces in the image URL are encoded as %20 before the URL is passed
                            // on.
                            String imgUrl = imgurl.replaceAll(" ", "%20");
                            upServerBack.setImgurl(imgUrl);
                            upServerBack.setCname(cname);

                            Intent intent = new Intent();
                            int dubbingType = new DubbingSharedPreferencesUtil(ReviewRecordYPActivity.this).getDubbingType();
                            // Contest types 4 and 5 go to ReleaseMatchActivity, and every other
                            // type goes to ReleaseActivity.
                            switch (dubbingType) {
                                case 4:
                                case 5:
                                    intent.setClass(ReviewRecordYPActivity.this, ReleaseMatchActivity.class);
                                    break;
                                default:
                                    intent.setClass(ReviewRecordYPActivity.this, ReleaseActivity.class);
                                    break;
                            }
                            intent.putExtra("upback", upServerBack);
                            startActivity(intent);
                            deleteAllRecord();
                            ClassUtil.deleteAllActivity();


                        } else {
                            ToastUtils.show(ReviewRecordYPActivity.this,getString(R.string.upload_py_failed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Zip preparation failed in getZipUrl: "0" means the recordings folder is missing,
                // and any other value means no part files were found.
                case 9:
                    try {
                        dialogUp.dismiss();
                    } catch (Exception e) {

                    }
                    if((msg.obj).equals("0")){
                        ToastUtils.show(ReviewRecordYPActivity.this,getString(R.string.toast_wav_dismis));
                    }else{
                        ToastUtils.show(ReviewRecordYPActivity.this,getString(R.string.toast_wav_nofind));
                    }
                    break;

                // Network failure during upload: a toast is shown and the upload dialog closes.
                case 16:
                    try {
                        ToastUtils.show(ReviewRecordYPActivity.this, "上传失败！由于网络繁忙请稍后重试！");
                        dialogUp.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Zip ready from getZipUrl. The upload starts on the main thread.
                case 8:
                    String zipUrl = (String) msg.obj;
                    upLoadFile(zipUrl);
                    break;
                // Toasts from worker code. Empty strings are ignored.
                case HANDLER_TOAST:
                    String toastString = (String) msg.obj;
                    if (!TextUtils.isEmpty(toastString)) {
                        ToastUtils.show(ReviewRecordYPActivity.this, toastString);
                    }
                    break;
                case 999:
                    btn_upload.setEnabled(true);
                    break;
                // Shows the same completion dialog as a successful save, with the cooperation text
                // for types 3 and 11.
                case 1:
                    if (11 == dubbingShared.getDubbingType() || 3 == dubbingShared.getDubbingType()) {
                        resetDialog(getString(R.string.see_list_coop), getString(R.string.dialog_sure));
                    } else {
                        resetDialog(getString(R.string.see_list), getString(R.string.dialog_sure));
                    }

                    break;
            }
        }
    };

    /**
     * 保存配音信息
     */
    class DownloadTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Saves the dubbing locally with a progress dialog. The work runs in the background, and
         * the result dialog is shown in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
// 第一个执行方法
            super.onPreExecute();
            savedown = false;
            ShowDialogUtil.showProress(ReviewRecordYPActivity.this, "文件压缩中...");

        }

        /**
         * Runs off the main thread, so failures are reported through the handler instead of a
         * direct toast. getInfo here also builds the zip.
         */
        @Override
        protected String doInBackground(Integer... arg0) {
// 第二个执行方法,onPreExecute()执行完后执行
            getInfo();
            AccentZApplication.getInstance().getRecordManager().save(mRecord);
            // A record id of -1 means the record was not stored; the parts are then not saved.
            if (mRecord.getRecordId() != -1) {
                int state = AccentZApplication.getInstance().getRecordManager().save(mPartList, mRecord.getRecordId());
                if (state != -1) {
                    savedown = true;
                } else {
                    handler.sendMessage(handler.obtainMessage(HANDLER_TOAST, getString(R.string.record_save_false)));
                }
            } else {
                handler.sendMessage(handler.obtainMessage(HANDLER_TOAST, getString(R.string.record_false)));
            }

            return "执行完毕";

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
// 这个函数在doInBackground调用publishProgress时触发，虽然调用时只有一个参数
// 但是这里取到的是一个数组,所以要用progesss[0]来取值
// 第n个参数就用progress[n]来取值
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
// doInBackground返回时触发，换句话说，就是doInBackground执行完后触发
// 这里的result就是上面doInBackground执行后的返回值，所以这里是"执行完毕"
            if (!savedown) {
                ShowDialogUtil.closeProgress();
            } else if (11 == dubbingShared.getDubbingType() || 3 == dubbingShared.getDubbingType()) {
                resetDialog(getString(R.string.see_list_coop), getString(R.string.dialog_sure));
            } else {
                resetDialog(getString(R.string.see_list), getString(R.string.dialog_sure));
            }

            super.onPostExecute(result);
        }

    }

    /**
     * 自定义弹窗
     */
    protected void resetDialog(String msg, String strSure) {
        // Completion dialog whose single button calls ClassUtil.deleteAllActivity. It also closes
        // the progress dialog from DownloadTask.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(strSure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                ClassUtil.deleteAllActivity();
            }
        });
        builder.show();
        ShowDialogUtil.closeProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "onActivityResult()");

        // Returning from InvitePartnersActivity with result 200 starts an upload the same way as
        // the upload button.
        if (requestCode == requestCode_coopDubbing && resultCode == 200) {
            isUp = true;
            isFirst = true;
            stopPlay();
            checkWifi();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求状态信息
     */
    private void getCooperationAccept_updateState() {

        // Claims the cooperation record for type 11 by sending the student id and then the
        // cooperation record id under the tag updateDubbingRecords. The reply arrives in
        // onNetSuccess. With no connection, only a toast is shown.
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(this, getString(R.string.net_close));
        } else {
            LinkedList<String> lis = new LinkedList<>();
            lis.add(AccentZSharedPreferences.getStuId(this));
            lis.add(dubbingShared.getStringValue("dubbingCo_id",null));
            requestGetNetData("updateDubbingRecords", lis);
        }
    }
}
