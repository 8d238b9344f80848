/*
 * Startup screen: it asks for the write and then the read storage permission, then sets up push,
 * directories and app files. On first run it plays an intro video; otherwise it may play a short
 * greeting sound, then moves to the login or home screen. Leaving waits on three flags, polled
 * every 500 ms by the check runnable on checkHandler: copyDone (asset copy finished or not
 * needed), playDone (sound or video ended, failed or skipped) and getDone (MAC address read). A
 * higher installed version code than the stored one forces a first-run pass that recopies files.
 * The new version code is saved only when the copy task finishes.
 */
package com.raltadex.velranex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.task.InitWaveTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.CopyFileUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.RomUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.raltadex.velranex.utils.FileUtils1;
import com.raltadex.test.HomeWatcher;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.TokenResult;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

public class CoverActivity extends AccentZBaseActivity implements MediaPlayer.OnCompletionListener {
    private Context context;
    private WifiManager wifi;
    private MediaPlayer player;
    private String mac;
    private ImageView anry;
    private int mVersionCode;
    private TextView copyProgress;

    /**
     * Day of the year at init time; compared with time in playMedia to choose which greeting sound
     * to play.
     */
    private int nextTime;
    /**
     * Value read from getWeekOfYear in preferences; playMedia subtracts it from nextTime and
     * treats 1 as a special case.
     */
    private int time;
    /**
     * True when the stored version code differs from the installed one; it is passed on so files
     * are copied again.
     */
    private boolean reCopy;
    /**
     * Set once turn has started the next screen; on first run it stops a second navigation until
     * onResume clears it after the video.
     */
    private boolean hasTurn;
    /**
     * Gate flags polled by check; the screen is left only when copyDone, playDone and getDone are
     * all true.
     */
    private boolean copyDone;
    private boolean playDone;
    private boolean getDone;
    /**
     * Set to true when no network is available; turn then skips the login page only if a password
     * is also saved.
     */
    private boolean isBind = false;

    private Handler checkHandler = new Handler();
    /**
     * currentProgress is the percentage shown, and updateProgress steps it toward
     * destinationProgress, which the copy task or check sets.
     */
    private int currentProgress;
    private int destinationProgress;
    protected HomeWatcher mHomeWatcher;
    private VideoView mVideoView;
    private boolean isVideoPlayed = false;// 视频是否已播放完毕
    private boolean isCheckingPermission = false;
    private boolean isVideoPlaying;// 是否正在播放视频，保证资源被加载的时候只播放一次，并且隐藏桌面的情况只走一轮。
    static private String contentt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mVersionCode = AccentZSharedPreferences.getVersioncode(context);
        // The version code is 0 when it can't be read, so a failed lookup never triggers a recopy.
        reCopy = getApplicationVersionCode(context) > mVersionCode ? true : false;
        if (reCopy) {
            // An upgraded install is treated like a first run, so the video layout is used and
            // initAppFiles copies files again.
            AccentZSharedPreferences.setFirstRun(context, true);
        }
        if (AccentZSharedPreferences.isFirstRun(context)) {
            setContentView(R.layout.activity_cover_video);
            mVideoView = (VideoView) findViewById(R.id.vv_cover);
        } else {
            setContentView(R.layout.activity_cover);
        }
        anry = (ImageView) findViewById(R.id.anry);
        judgeAryn(anry, R.drawable.cover_logo);
        setIsCoveryAction(true);
        // Lets other screens reach this activity through ClassUtil; the cover flag is set on the
        // base class.
        ClassUtil.saveCoveryActivity(this);
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Pressing Home counts the video as finished, so the next onResume swaps in the
                // static layout and check is no longer blocked by playDone.
                isVideoPlayed = true;
                playDone = true;
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * 初始化各种信息
     */
    public void initInfo() {
        // Below Android 4.0 nothing is initialized; decideVersion shows a blocking dialog instead.
        boolean versionSucc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        // 华为推送获取连接码
        if (versionSucc) {
            if (RomUtil.isEmui()) {
                // On EMUI the rest of the setup runs inside the connect callback, so init waits
                // for the push agent to answer whatever the result code is; the token request only
                // logs its outcome.
                HMSAgent.connect(this, new ConnectHandler() {

                    @Override
                    public void onConnect(int rst) {
                        MyLog.e("huawei", "HMS connect end:" + rst);
                        if (HMSAgent.isConnect()) {
                            HMSAgent.Push.getToken(new GetTokenHandler() {

                                @Override
                                public void onResult(int rtnCode, TokenResult tokenRes) {
                                    MyLog.e("huawei", "get token: end" + rtnCode);
                                }
                            });
                        }
                        updateOpenAppTime();
                        if (!goToNetWork()) {
                            // isBind is true only when goToNetWork finds no usable network.
                            isBind = true;
                        }
                        // Outside first run there is nothing to copy, so copyDone is set here as
                        // well as in init.
                        if (!AccentZSharedPreferences.isFirstRun(context)) {
                            copyDone = true;
                        }
                        // 初始化
                        init();
                    }
                });
            } else {
                updateOpenAppTime();
                if (!goToNetWork()) {
                    isBind = true;
                }
                if (!AccentZSharedPreferences.isFirstRun(context)) {
                    copyDone = true;
                }
                // 初始化
                init();
            }
        } else {
            decideVersion();
        }
    }

    /**
     * 弹出系统版本低于android4.0提示
     */
    private void decideVersion() {
        // The dialog can't be cancelled, so the only way out is the button, which closes this
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("提示");
        builder.setMessage("检测到你的手机版本低于Android4.0，请更新系统版本!");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show, since the dialog's buttons exist only once it is shown.
        Commutil.setDialogButtonCenter(dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MyLog.e("WXT", "类名===CoverActivity===方法名===onResume: " + "===检查权限===" + isRequestPermission + AccentZApplication.getInstance().isAlraedySususs);
        if (AccentZSharedPreferences.isFirstRun(this)) {
            // isVideoPlayed is set by the video completion listener or by a Home press.
            if (isVideoPlayed) {// 视频播放完毕
                setContentView(R.layout.activity_cover);
                anry = (ImageView) findViewById(R.id.anry);
                judgeAryn(anry, R.drawable.cover_logo);
                // Clearing hasTurn lets turn navigate again. Clearing isCheckingPermission makes
                // the block below request permission again, and that path's success callbacks call
                // initInfo once more.
                hasTurn = false;   // 确保视频播放完能够往下走
                isCheckingPermission = false;
            } else {// 没播放完毕的时候
                if (mVideoView != null) {
                    // A video stopped by leaving the app continues from where it was when the
                    // screen comes back.
                    mVideoView.resume();
                    mVideoView.start();
                }
            }
        }
        // 权限检查
        if (!isCheckingPermission) {
            isCheckingPermission = true;
            requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 289);
        } else {
            isCheckingPermission = false;
        }
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.e("WXT", "类名===CoverActivity===方法名===onPause: " + "===onPause");
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(context);
    }

    /**
     * check if there is a 3G or WIFI
     */
    private boolean goToNetWork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * 初始化各种资源
     */
    private void init() {
        // Starts the polling loop first, so the gate flags are checked even while the setup below
        // is still running.
        checkHandler.post(check);
        copyProgress = (TextView) this.findViewById(R.id.pro_cover);
        DatabaseUtil.createDownloadLogTable(getDatabase());
        // 创建记录目录
        CommonUtil.FILE_RECORD = context.getFilesDir().getAbsolutePath();
        CommonUtil.getScreenParams(this);
        File audioFile = new File(CommonUtil.SDCARD_PACKAGE_DIC);
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }

        reCopy = getApplicationVersionCode(context) > mVersionCode ? true : false;
        // Only when upgrading to version code 185, the stored book and lesson ids are replaced
        // with fixed values.
        if (reCopy && getApplicationVersionCode(context) == 185) {
            AccentZSharedPreferences.setBookID(context, 59L);
            AccentZSharedPreferences.setLessonID(context, 896L);
        }

        AccentZSharedPreferences.setCheckMac(context, true);
        if (AccentZSharedPreferences.isFirstRun(context)) {
            // On first run the asset copy runs in the background and its finish callback sets
            // copyDone; otherwise copyDone is set at once.
            initAppFiles();
        } else {
            copyDone = true;
        }
        Calendar cal = Calendar.getInstance();
        nextTime = cal.get(Calendar.DAY_OF_YEAR);
        time = AccentZSharedPreferences.getWeekOfYear(context);
        if (AccentZSharedPreferences.isFirstRun(context)) {
            // mVideoView exists only when onCreate chose the video layout; a first run flagged
            // later, without the video view, plays a sound instead.
            if (mVideoView != null) {
                // 如果没有在播放视频，则播放视频 并避免在视频播放的时候隐藏桌面的时候重新加载视频
                if (!isVideoPlaying) {
                    playVideo();
                }
            } else {
                playMedia();
            }
        } else {
            playDone = true;
        }
    }

    /**
     * 记录打开时间
     */
    private void updateOpenAppTime() {
        // The open time is always saved, but the reminder time is written only when none has been
        // stored yet (value 0).
        long curTime = System.currentTimeMillis();
        AccentZSharedPreferences.setOpenAppTime(context, curTime);
        if (AccentZSharedPreferences.getAlarmTime(context) == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 20);// 设置提示时间为晚上8点
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Reminder is the next day at 20:00:00.000 in GMT+8; opened at 15:30 on day D, it
            // becomes D+1 at 20:00.
            calendar.add(Calendar.DATE, 1); // 增加时间间隔
            AccentZSharedPreferences.setAlarmTime(context, calendar.getTimeInMillis());
        }

    }

    private void downloadZip() {

        // Eight request fields are packed by createSendInfo into the msg query parameter; index 3
        // is the stored MAC address used as the user id.
        String[] values = new String[8];
        values[0] = String.valueOf("42");
        values[1] = String.valueOf("122");
        String user_id = AccentZSharedPreferences.getMacAddress(this);
        values[2] = String.valueOf("102");
        values[3] = String.valueOf(user_id);
        values[4] = String.valueOf("23h2");
        values[5] = String.valueOf("2fd1");
        values[6] = "downloadEncryptedById";
        values[7] = "134551";

        String base64=CommonUtil.createSendInfo(this, values);
        String service = "http://shop.example/estore/webinterface/webcall.action?" + "msg=" + base64;
        MyLog.e("WXT", "类名===JoinMatchActivity===" + "方法名===downloadLessonZip: " + service);
        String path = CommonUtil.SDCARD_PACKAGE_DIC + File.separator + Commutil.getDownFileName("134551", 0, "13553");

        File file = new File(path);
        // When the target package file already exists the download is skipped; otherwise
        // utils.download returns a handler kept in the inherited field.
        if (file.exists()) {
            Log.e("WXT", "类名===InitWaveTask===" + "方法名===downloadZip: " + "===不需要下载");
        } else {
            handler = utils.download(service, path, true, false,null);
        }
    }


    /**
     * 异步加载各种app资源文件
     */
    private void initAppFiles() {
        // Unlike onCreate, any mismatch counts here, so a stored code higher than the installed
        // one also causes a recopy.
        reCopy = mVersionCode == getApplicationVersionCode(context) ? false : true;
        InitWaveTask initWaveTask = new InitWaveTask(utils, reCopy, this, new OnTaskFinishListener() {

            @Override
            protected void onProgressChanged(int progress) {
                // Progress from the task only raises the target; updateProgress moves the
                // displayed value toward it on the main thread.
                destinationProgress = progress;
                checkHandler.post(updateProgress);
            }

            @Override
            protected void clearLessonPackages() {
            }

            @Override
            protected void onTaskFinish() {
                copyDone = true;
                // Saving the version code only after the copy finishes means an interrupted copy
                // is retried on the next launch.
                AccentZSharedPreferences.setVersioncode(context, getApplicationVersionCode(context));
                destinationProgress = 100;
                checkHandler.post(updateProgress);
            }
        });
        initWaveTask.execute();
    }

    /**
     * Returns the installed versionCode, or 0 if the package info can't be read.
     */
    private int getApplicationVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void initpage() {

        // Works only if the package file was already downloaded; otherwise it just logs and
        // returns.
        String path = CommonUtil.SDCARD_PACKAGE_DIC + "/" + Commutil.getDownFileName("134551", 0, "13553");

        File file = new File(path);
        if (!file.exists()) {
            Log.e("WXT", "类名===CoverActivity===" + "方法名===initpage: " + "===包是否存在");
        } else {
            // Unpacks the file into a Book using the stored MAC address and the yb.txt asset; a
            // null result saves nothing.
            Book b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC, Commutil.getDownFileName("134551", 0, "13553"),
                    AccentZSharedPreferences.getMacAddress(this), Commutil.getFromAssets("yb.txt", this), 0);
            BookFeed mBookFeed = new BookFeed();
            if (b != null) {
                b.id = Integer.parseInt("13553");
                // Every lesson and sentence is given the same fixed book and lesson ids, replacing
                // whatever the package held.
                for (Lesson lesson : b.lessons) {
                    lesson.bookId = b.id;
                    lesson.id = Integer.parseInt("134551");
                    lesson.logid = Integer.parseInt("134551");
                    for (Sentence sentence : lesson.sentences) {
                        sentence.bookId = b.id;
                        sentence.lessonId = Integer.parseInt("134551");
                    }
                }
                b.step = DateTimeUtils.getCurrentDate(); // 加入下载时间
                b.stepAll = "true";
                mBookFeed.addBook(b);
                // 课程发生变化
                if (!DatabaseUtil.isBookHasDownloadLesson(getDatabase(), b.id)) {
                    AccentZSharedPreferences.bookChanged(getApplicationContext(), true);
                }
                DatabaseUtil.saveAllBooks(getDatabase(), mBookFeed);
                // Marks the fixed lesson as status 1 in the download log table created in init.
                DatabaseUtil.updateLessonStatusLog(getDatabase(), Long.parseLong("134551"), b.id, 1);
                Log.e("WXT", "类名===CoverActivity===" + "方法名===initpage: " + "====" + Long.parseLong("134551"));
            }
        }

    }

    private void turn() {
        // On first run only the first call navigates; later calls from the check loop return until
        // onResume clears hasTurn after the video.
        if (AccentZSharedPreferences.isFirstRun(this) && hasTurn) {
            return;
        }
        if (!isBind || TextUtils.isEmpty(AccentZSharedPreferences.getUserPwd(this))) {// 有网络或未保存密码时进入登录页
            Utils.Logs(this.getClass(), "进入LoginActivity");
            MyLog.e("WXT", "类名===CoverActivity===" + "方法名===turn: " + "===" + System.currentTimeMillis());
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            MyLog.e("WXT", "类名===CoverActivity===" + "方法名===turn: " + "===" + System.currentTimeMillis());
            Intent intent = new Intent();
            // With a network absent and a password saved, a first run still goes to the login
            // screen; only later runs go straight to home. Both get extra longin=2.
            if (AccentZSharedPreferences.isFirstRun(context)) {
                intent.setClass(this, LoginActivity.class);
            } else {
                intent.setClass(this, HomeActivity.class);
            }
            intent.putExtra("longin", "2");
            startActivity(intent);
        }
        // hasTurn is set after every navigation, but it blocks further calls only during a first
        // run.
        hasTurn = true;
    }

    /**
     * 根据图片高宽比调整ImageView大小
     *
     * @param image ImageView
     */
    private void judgeAryn(ImageView image, final int imgId) {
        // The listener fires on every layout pass; passes where the view has no size yet are
        // skipped.
        if (image == null) {
            MyLog.e("image == null---------------judgeAryn--------------");
            return;
        }
        ViewTreeObserver vto = image.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MyLog.e("===Aryn====image.getWidth()====" + image.getWidth() + " : " + image.getHeight());
                if (image.getHeight() == 0 || image.getWidth() == 0) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
                        imgId);
                int width = bp.getWidth();
                int height = bp.getHeight();
                // Height follows the bitmap's aspect ratio at the view's width: for a 1080-wide
                // view and a 600x300 bitmap, 1080*300/600 = 540. The listener is removed only once
                // the view already has that height, so one extra layout pass confirms the change.
                int imageHeight = image.getWidth() * height / width;
                if (imageHeight > 0) {
                    if (image.getHeight() == imageHeight) {
                        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        layoutParams.height = imageHeight;
                        image.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * 重置播放器
     */
    private void resetMediaPlayer() {
        // Only a player that is still playing is stopped and reset; a new MediaPlayer is created
        // by the caller anyway.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // The video is first copied from assets to shared storage and then played from there; the
        // callback decides what happens next.
        FileUtils1.getInstance(getApplicationContext()).copyAssetsToSD("video", "velranex/video")
                .setFileOperateCallback(new FileUtils1.FileOperateCallback() {
                    @Override
                    public void onSuccess() {
                        if (mVideoView != null) {
                            mVideoView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/velranex/video/video_cover.mp4");
                            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Scales to fill the view and crops the overflow, so the video
                                    // has no letterbox bars.
                                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                                }
                            });
                            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    playDone = true;
                                    isVideoPlayed = true;
                                }
                            });
                            mVideoView.start();
                            // Set after start so init does not start the video a second time when
                            // it runs again.
                            isVideoPlaying = true;
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // A failed copy still sets playDone, so the check loop does not wait
                        // forever for a video that will never play.
                        playDone = true;
                    }
                });
    }

    /**
     * 播放音频（伴奏）
     */
    public void playMediaWord() {
        // The sound is copied into a folder named after the locale language under the app files
        // directory, then played from that copy.
        CopyFileUtil.copyWavFile(context, "accompany.mp3", "wavpath", reCopy, true, null);
        resetMediaPlayer();
        try {

            File file = new File(getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage()
                    + File.separator + "accompany.mp3");
            FileInputStream fis = new FileInputStream(file);
            player = new MediaPlayer();
            player.setDataSource(fis.getFD());
            fis.close();
            player.setOnCompletionListener(this);
            player.setLooping(false);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or play the file counts as playback done, so startup is not
            // blocked.
            playDone = true;
        }
    }

    /**
     * 播放音频（数字）
     */
    public void playMedia() {
        // The sound depends on d = nextTime - time: d of 1 to 3 plays Hi3, d above 7 or time == 1
        // plays Hi, and d of 4 to 6 plays Hi7. Any other d (0 or less, or exactly 7) plays nothing
        // and sets playDone. For example, nextTime 100 and time 95 gives d = 5, so Hi7 plays.
        if (nextTime - time < 4 && nextTime - time > 0) {
            CopyFileUtil.copyWavFile(context, "Hi3.wav", "wavpath", reCopy, true, null);
            resetMediaPlayer();
            try {
                File file = new File(getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage()
                        + File.separator + "Hi3.wav");
                FileInputStream fis = new FileInputStream(file);
                player = new MediaPlayer();
                player.setDataSource(fis.getFD());
                fis.close();
                player.setOnCompletionListener(this);
                player.setLooping(false);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                playDone = true;
            }
        } else if (nextTime - time > 7 || time == 1) {
            CopyFileUtil.copyWavFile(context, "Hi.wav", "wavpath", reCopy, true, null);
            resetMediaPlayer();
            try {
                File file = new File(getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage()
                        + File.separator + "Hi.wav");
                FileInputStream fis = new FileInputStream(file);
                player = new MediaPlayer();
                player.setDataSource(fis.getFD());
                player.setOnCompletionListener(this);
                player.setLooping(false);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                playDone = true;
            }
        } else if (nextTime - time < 7 && nextTime - time > 3) {
            CopyFileUtil.copyWavFile(context, "Hi7.wav", "wavpath", reCopy, true, null);
            resetMediaPlayer();
            try {
                File file = new File(getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage()
                        + File.separator + "Hi7.wav");
                FileInputStream fis = new FileInputStream(file);
                player = new MediaPlayer();
                player.setDataSource(fis.getFD());
                player.setOnCompletionListener(this);
                player.setLooping(false);
                player.prepare();
                player.start();

            } catch (Exception e) {
                e.printStackTrace();
                playDone = true;
            }
        } else {
            playDone = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playDone = true;
    }

    private void checkMac() {
        try {
            // The WifiManager is taken from the application context and kept for later calls from
            // the check loop.
            if (wifi == null) {
                wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }
            // An empty MAC, or one with no two-character group followed by a colon, is replaced
            // with the fixed default.
            if (mac == null || mac.trim().length() <= 0) {
                mac = "78:6a:89:0a:27:a5";
            } else {
                Pattern p_mac = Pattern.compile("(\\w{2}:)+", Pattern.CASE_INSENSITIVE);
                Matcher m_mac = p_mac.matcher(mac);
                if (!m_mac.find()) {
                    mac = "78:6a:89:0a:27:a5";
                }
            }
            // getDone is set whether the MAC was read or defaulted, so this gate is released on
            // the first call.
            getDone = true;
            if (!TextUtils.isEmpty(mac)) {
                AccentZSharedPreferences.setMacAddress(getBaseContext(), mac);
            }
        } catch (Exception e) {
            // On any exception the default address is stored and the gate is still released.
            getDone = true;
            AccentZSharedPreferences.setMacAddress(getBaseContext(), "78:6a:89:0a:27:a5");
        }

    }

    private Runnable check = new Runnable() {

        @Override
        public void run() {
            // Once all three gates are set, the bar jumps toward 100 and navigation is posted
            // after it on the same handler. Otherwise the MAC is retried if needed and the check
            // runs again in 500 ms.
            if (copyDone && playDone && getDone) {
                destinationProgress = 100;
                checkHandler.post(updateProgress);
                checkHandler.post(turnRunnable);
            } else {
                // The MAC is read again if the stored one has been cleared, even after getDone is
                // set.
                if (!getDone || AccentZSharedPreferences.getMacAddress(context) == null) {
                    checkMac();
                }
                checkHandler.postDelayed(check, 500);
            }
        }
    };
    private Runnable updateProgress = new Runnable() {

        @Override
        public void run() {
            if (currentProgress < destinationProgress) {
                // Each step adds 21, capped at 100: 0, 21, 42, 63, 84, 100, redrawn every 10 ms
                // until the target is reached.
                currentProgress++;
                currentProgress = currentProgress + 20;
                if (currentProgress > 100) {
                    currentProgress = 100;
                }
                copyProgress.setText("Loading " + currentProgress + "%");
                checkHandler.postDelayed(updateProgress, 10);
            } else if (destinationProgress == 100) {
                checkHandler.postDelayed(hideProgress, 500);
            }
        }
    };
    private Runnable turnRunnable = new Runnable() {

        @Override
        public void run() {
            turn();
            // Removes any pending progress step once navigation has been triggered.
            checkHandler.removeCallbacks(updateProgress);
        }
    };
    private Runnable hideProgress = new Runnable() {
        @Override
        public void run() {
            copyProgress.setVisibility(View.GONE);
        }
    };

    @Override
    public void onRequestPermissionSuccess(int requestCode) {
        MyLog.e("WXT", "类名===CoverActivity===" + "方法名===onRequestPermissionSuccess: " + "====+++" + requestCode);
        super.onRequestPermissionSuccess(requestCode);
        switch (requestCode) {
            // Permission requests are chained: once write (289) is granted, read (288) is
            // requested, and only then does setup start. Code 272 also leads straight to setup.
            case 289:
                requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 288);
                break;
            case 288:
                AccentZApplication.getInstance().isAlraedySususs = true;
                initInfo();
                break;
            case 272:
                AccentZApplication.getInstance().isAlraedySususs = true;
                initInfo();
                break;
        }
    }

    boolean isToDo;
    boolean isWritePermission;

    @Override
    public void onRequestPermissionFailure(int requestCode) {
        MyLog.e("WXT", "类名===CoverActivity===" + "方法名===onRequestPermissionFailure: " + "===" + requestCode);
        super.onRequestPermissionFailure(requestCode);
        // Both flags are reset first, so the next cancel acts only on the code that failed last.
        isWritePermission = false;
        isToDo = false;
        switch (requestCode) {
            case 272:
                isToDo = true;
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
            case 288:
                isWritePermission = true;
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_read_external_storage));
                break;
            case 289:
                isWritePermission = true;
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_read_external_storage));
                break;
        }
    }

    @Override
    public void onRequestPermissionCancel() {
        super.onRequestPermissionCancel();
        // After a cancelled 272 request, setup still runs; after a cancelled storage request, this
        // screen closes.
        if(isToDo){
            initInfo();
        }
        if(isWritePermission){
            finish();
        }
    }

    @Override
    public void onRequestPermissionGoSetting() {
        super.onRequestPermissionGoSetting();
        // Clearing the flag makes the next onResume, after coming back from settings, request the
        // permission again.
        isCheckingPermission = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored until the file copy has finished, so the copy task can't be left
        // halfway.
        if (keyCode == KeyEvent.KEYCODE_BACK && !copyDone) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The player is released, and every runnable that may still be queued on checkHandler
            // is removed, so none of them run against a destroyed activity.
            if (player != null) {
                player.release();
                player = null;
            }
            if (checkHandler != null) {
                if (check != null) {
                    checkHandler.removeCallbacks(check);
                }
                if (updateProgress != null) {
                    checkHandler.removeCallbacks(updateProgress);
                }
                if (turnRunnable != null) {
                    checkHandler.removeCallbacks(turnRunnable);
                }
                if (hideProgress != null) {
                    checkHandler.removeCallbacks(hideProgress);
                }
            }
            if (mHomeWatcher != null) {
                mHomeWatcher.stopWatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
