/*
 * Shows a picture book one page at a time in a ViewPager, in one of two modes chosen by the
 * intent: read mode or speak mode. Read mode plays each page's teacher audio, turns pages
 * automatically and lets the user tap keywords for a popup with audio and an add-to-word-book
 * action. Speak mode plays the teacher audio, records the learner through the microphone, scores
 * the take with PlayCourseware, and stores a per-page score, coloured sentence markup and an MP3.
 * Once every page is recorded, it zips the MP3s and uploads them with the total score. pageList
 * always ends with one blank end page, so the last pager index shows the finish screen. Playback,
 * recording and view updates share currentPage, mState, vpViewMap, the single MediaPlayer and the
 * recorder, so each audio action stops the others before it starts.
 */
package com.raltadex.picturebook.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.aohanyao.transformer.library.CardPageTransformer;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Constants;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.accentz2.view.HorizontalListView;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.jni.QRLC;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.lame.LameUtil;
import com.raltadex.picturebook.constant.PicBookFileConstants;
import com.raltadex.picturebook.model.PicBookWord;
import com.raltadex.picturebook.model.PictureBookContent;
import com.raltadex.picturebook.model.PicturePage;
import com.raltadex.picturebook.ui.dialog.PicBookDialog;
import com.raltadex.picturebook.ui.dialog.PicBookDialogUtil;
import com.raltadex.picturebook.widget.DisableSingleScorllViewpager;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.zentalia.jni.PlayCourseware;
import com.zentalia.jni.model.AnaResult;
import com.zentalia.jni.model.Words;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls checkPermission, requestPermission, requestGetNetData, getScreenSize, backgroundAlpha,
 * toSettingPermissionDialog and the shared HTTP helper utils, all inherited from
 * PicBookBaseActivity.
 */
public class PicBookReadActivity extends PicBookBaseActivity {

    /**
     * Values held in mState. setState turns them into button backgrounds, and the play, record and
     * replay buttons test them to decide whether a tap starts or stops.
     */
    private static final int STATE_PLAY_PLAYING = 1;
    private static final int STATE_PLAY_PAUSE = 2;
    private static final int STATE_PLAY_COMPLATE = 3;
    private static final int STATE_RECORD_RECORDING = 3;
    private static final int STATE_REPLAY_PLAYING = 4;
    @InjectView(R.id.iv_picbook_read_quite)
    ImageView ivPicbookReadQuite;
    @InjectView(R.id.ib_picbook_read_selectpage)
    ImageButton ibPicbookReadSelectpage;
    @InjectView(R.id.rl_picbook_read_content)
    RelativeLayout rlPicbookReadContent;
    @InjectView(R.id.vp_picbook_read)
    DisableSingleScorllViewpager vpPicbookRead;
    /**
     * Index of the selected pager page. Recording paths, course-ware extraction, sentence lookups
     * and score-map keys all use it, so onPageSelected must update it before those calls run.
     */
    private int currentPage = 0;
    private boolean isSpeak = false;                // 跟读模式还是阅读模式（非预览状态下的阅读模式）
    private boolean isPreview = false;             // 是否是预览
    private PagerAdapter vpAdapter;
    private boolean isScreenP = false;            // 横竖屏
    /**
     * Starts at 2, the STATE_PLAY_PAUSE value, so the first tap on play starts playback.
     */
    private int mState = 2;                        // 播放状态

    private MediaPlayer mPlayer;                // 播放器
    private RecorderUtil mRecorder;                // 录音器
    private PlayCourseware pc;
    private AnaResult result;
    private Properties logpro;

    private String recordId;
    int totalScore;
    /**
     * Page views keyed by position, filled by both pager adapters. destroyItem only detaches a
     * view, so its entry stays until the same position is instantiated again and overwritten.
     */
    private Map<Integer, View> vpViewMap = new HashMap<Integer, View>();

    private PicBookDialog quitReadDialog;

    private PicBookDialog passReadDialog;
    private PictureBookContent picBookContent;
    private boolean isPlayingKeyword;
    private PopupWindow mSelectPagePopup;
    private PicBookSelectPageAdapger selectPageAdapter;

    private HorizontalListView lvSelectPage;

    private View selectPageView;
    private PopupWindow mKeywordPopup;
    /**
     * Holds the book's content pages followed by one extra end page taken from lastList. With n
     * content pages, indices 0..n-1 are pages and index n is the finish screen.
     */
    private List<PicturePage> pageList;           // 页面数据
    /**
     * Holds a single blank page marked hasRecord. It is either appended to pageList as the end
     * page or, when the book has no pages, used as the adapter's whole list.
     */
    private List<PicturePage> lastList;
    /**
     * HTML text for each content page, seeded with textEn. After a take is scored, displayArticle
     * replaces the entry with coloured syllable markup, and the speak view renders it through
     * Html.fromHtml.
     */
    private List<String> senTextList = new ArrayList<>();
    /**
     * Sentences of the first lesson, indexed the same way as pages. getCourseWare, the scoring
     * methods and getTotalScore assume sentence i belongs to page i.
     */
    private List<Sentence> sentenceList;

    private String shareH5Url;  //分享的H5网页地址
    /**
     * Denominator of the total score: the syllables of every sentence whose isyb is not "1".
     * setTotalSyllableNum fills it.
     */
    private int syllableSum;

    /**
     * getCourseWare rewrites these three paths for each page. The recorder timer later passes
     * teacherPath and modcPath to the scorer.
     */
    private String teacherPath;
    private String modcPath;
    private String explainPath;
    private RecordTimer recordTimer;

    /**
     * Length in milliseconds of the teacher audio, captured while playing. recordWav uses it to
     * size the recording window.
     */
    private long teacherMp3Duration;
    private long startRecordTime;
    /**
     * Position in picHomeworkList. It is passed on when the activity restarts in speak mode or
     * opens the end screen, and it selects the homework id at upload.
     */
    private int curentIndex;

    /**
     * Weighted count of bad return codes: 1 per -3 and 0.5 per 3. getTotalScore rebuilds it on
     * every call, and zfCoutn holds its value after scaling by sentence count.
     */
    private double zCout;
    private double zfCoutn = 0;
    private String uploadFileStr = "";
    /**
     * Size last computed by JudgeImageSize for page images. startCountPic reapplies it without
     * decoding again when a view already matches.
     */
    private int ivReadPageWidth = 0;
    private int ivReadPageHeight = 0;
    /**
     * Passed-syllable total for each page index, filled by setdjScoretomap and summed by
     * getTotalScore. A page with no entry adds nothing.
     */
    private Map<Integer, Float> scoreMap = new HashMap<Integer, Float>();
    private ImageButton imb;
    private double rate;
    private float rateScore;
    private float finScore;
    /**
     * Set by judgeAryn to the resized width or height of the end-page image.
     */
    private int ivArynWidth = 0;
    private int ivArynHeight = 0;

    /**
     * Set by the read-again button so the next page selection plays audio even though the user
     * moved backward to page 0.
     */
    private boolean isReadAgain = false;
    /**
     * Counts the successful resizes in judgeAryn's layout listener. The listener removes itself
     * after the second one.
     */
    int temp = 0;
    /**
     * Shared by every JudgeImageSize listener in landscape. The count is never reset, so once it
     * passes 10 and the flag turns true, any listener removes itself on its next matching pass.
     */
    int judgeSizeCount = 0;
    boolean judgeSizeFlag = false;

    /**
     * Per-take syllable tallies written by changeTextColor: good is 7 or more, normal is 4 to 6,
     * bad is 3 or less on the 10-point scale.
     */
    private int good;
    private int normal;
    private int bad;
    private long timeM;                //阅读时长（秒）

    private List<GetPicBookWorksResponse.HomeWorkBean> picHomeworkList;
    /**
     * Keeps showUploadDialog from starting a second upload while one is running. It is reset in
     * the success, failure and exception paths.
     */
    private boolean needUpload = true;

    /**
     * Set once, at the first upload attempt, so retries report the same reading duration.
     */
    private long endTime = -1;

    /**
     * Sets the orientation from the intent flag before inflating the layout: true gives sensor
     * portrait, false sensor landscape. The window is full screen and keeps the screen on while it
     * shows.
     */
    @Override
    public void initLayout() {
        isScreenP = getIntent().getBooleanExtra("intnet_picbook_isscreenp", false);
        if (isScreenP) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picbook_read_h);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reads the mode flags, the book content and the homework index from the intent. initData
     * depends on picBookContent set here. The keys must match the ones this activity and
     * PicBookReadEndActivity send.
     */
    @Override
    public void initBundleData() {
        isSpeak = getIntent().getBooleanExtra("intent_page_speak", false);
        isPreview = getIntent().getBooleanExtra("intnet_page_ispreview", false);
        picBookContent = (PictureBookContent) getIntent().getSerializableExtra("intnet_picbook_content");
        curentIndex = getIntent().getIntExtra("homework_info_picbook_list_index", 0);
        picHomeworkList = AccentZApplication.getInstance().getPicHomeworkList();
    }

    /**
     * With an offscreen limit of 2, up to two pages on each side stay instantiated, so vpViewMap
     * usually already holds a neighbour's view when it is selected.
     */
    @Override
    public void initWeight() {
        vpPicbookRead.setOffscreenPageLimit(2);
        vpPicbookRead.setPageTransformer(true, CardPageTransformer.getBuild().addAnimationType(99).setViewType(3).setTranslationOffset(40).setScaleOffset(80).create());
        vpPicbookRead.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Refreshes the newly selected page's view, sets the swipe rules for the last two
            // pages, extracts this page's course ware and may start the teacher audio.
            @Override
            public void onPageSelected(final int position) {

                MyLog.e("------onPageSelected--------" + position);
                // The previous index is kept so audio starts automatically only on forward moves,
                // for example from 2 to 3 but not from 3 to 2.
                int lastPosition = currentPage;
                currentPage = position;
                // The view can be null if the pager has not built that page yet. Then only the
                // swipe and audio handling below runs.
                View view = vpViewMap.get(currentPage);
                if (view != null) {
                    // 更新view
                    if (isSpeak) {
                        RelativeLayout rlSpeakNormal = (RelativeLayout) view.findViewById(R.id.rl_picbook_speak_normal);
                        RelativeLayout rlSpeakEnd = (RelativeLayout) view.findViewById(R.id.rl_picbook_speak_end);
                        // The last index is the end page appended in initData. Its score is
                        // recomputed each time it is shown, because pages may have been
                        // re-recorded.
                        if (position == pageList.size() - 1) {
                            ImageView image = (ImageView) view.findViewById(R.id.iv_aryn);
                            // 最后一页
                            TextView tvSpeakEndScore = (TextView) view.findViewById(R.id.tv_picbook_speak_end_score);
                            CircleProgress cpSpeakEndScore = (CircleProgress) view.findViewById(R.id.cp_picbook_speak_end_score);
                            rlSpeakNormal.setVisibility(View.GONE);
                            rlSpeakEnd.setVisibility(View.VISIBLE);

                            totalScore =getTotalScore();
                            judgeAryn(image);
                            MyLog.e("------onPageSelected--------" + totalScore);
                            tvSpeakEndScore.setText(totalScore + "");
                            cpSpeakEndScore.setMainProgress(totalScore);
                        } else {
                            rlSpeakNormal.setVisibility(View.VISIBLE);
                            rlSpeakEnd.setVisibility(View.GONE);


                            TextView tvPicBookSpeakEn = (TextView) view.findViewById(R.id.tv_picbook_speak_en);

                                // Uses the stored HTML rather than page.textEn, so a page scored
                                // earlier keeps its coloured syllables when revisited.
                                tvPicBookSpeakEn.setText(Html.fromHtml(senTextList.get(position)));


                            ImageButton ibSpeakPlayRecord = (ImageButton) view.findViewById(R.id.ib_picbook_speak_playrecord);
                            TextView tvSpeakScore = (TextView) view.findViewById(R.id.tv_picbook_speak_score);
                            ImageView ivPicBookSpeakPage = (ImageView) view.findViewById(R.id.iv_picbook_speak_page);
                            File imgFile = new File(PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + pageList.get(currentPage).imgUrl);
                            GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(PicBookReadActivity.this), imgFile, ivPicBookSpeakPage, R.color.layout_bg2, R.color.layout_bg2);
                            startCountPic(ivPicBookSpeakPage, imgFile);
                            // initData resets every score to 0, so 0 means this page has no take
                            // yet. The score text and replay button then stay hidden.
                            if (pageList.get(currentPage).score != 0) {
                                setSingleScoreColor(tvSpeakScore, pageList.get(currentPage).score + "分");
                                ibSpeakPlayRecord.setVisibility(View.VISIBLE);
                            } else {
                                ibSpeakPlayRecord.setVisibility(View.INVISIBLE);
                                if (isScreenP) {
                                    tvSpeakScore.setVisibility(View.INVISIBLE);
                                } else {
                                    tvSpeakScore.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {
                        RelativeLayout rlReadNormal = (RelativeLayout) view.findViewById(R.id.rl_picbook_read_normal);
                        RelativeLayout rlReadEnd = (RelativeLayout) view.findViewById(R.id.rl_picbook_read_end);
                        ImageView ivPicBookReadPage = (ImageView) view.findViewById(R.id.iv_picbook_read_page);
                        // Read mode reloads the page image on every selection and fixes its size
                        // through startCountPic.
                        File imgFile = new File(PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + pageList.get(currentPage).imgUrl);
                        GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(PicBookReadActivity.this), imgFile, ivPicBookReadPage, R.color.layout_bg2, R.color.layout_bg2);
                        startCountPic(ivPicBookReadPage, imgFile);
                        // 最后一页显示结束页
                        if (position == pageList.size() - 1) {
                            ImageView image = (ImageView) view.findViewById(R.id.iv_aryn);
                            rlReadNormal.setVisibility(View.GONE);
                            rlReadEnd.setVisibility(View.VISIBLE);
                            judgeAryn(image);
                        } else {
                            rlReadNormal.setVisibility(View.VISIBLE);
                            rlReadEnd.setVisibility(View.GONE);
                            startCountPic(ivPicBookReadPage, imgFile);
                        }
                    }
                }
                // 阅读模式最后一页不允许滑动
                if (position == pageList.size() - 1) {
                    if (!isSpeak) {
                        //阅读的最后一页
                        vpPicbookRead.setScrollble(false, false);
                    }
                    ibPicbookReadSelectpage.setVisibility(View.GONE);
                } else {
                    //倒数第二页
                    if (isSpeak) {
                        // On the last content page, the pager gets a code instead of free
                        // scrolling: 2 in speak mode, 1 in preview read mode. Every other page
                        // enables both directions.
                        if (position == pageList.size() - 2) {
                            vpPicbookRead.leftDialog(PicBookReadActivity.this,2);
                        } else {
                            vpPicbookRead.setScrollble(true, true);
                        }
                    } else {
                        if (position == pageList.size() - 2 && isPreview) {
                            vpPicbookRead.leftDialog(PicBookReadActivity.this,1);
                        } else {
                            vpPicbookRead.setScrollble(true, true);
                        }
                    }
                    // Must run after currentPage is updated and before playMp3, which plays the
                    // teacher audio this call extracts for the new page.
                    isTeacherWavCore = getCourseWare();
                    ibPicbookReadSelectpage.setVisibility(View.VISIBLE);
                    ShowUpload();
                    // Read-again moves backward to page 0, so without this flag the forward-only
                    // autoplay rule would skip playback.
                    if (isReadAgain) {
                        isReadAgain = false;
                        playMp3();
                    } else {
                        if (lastPosition < position) {
                            // 只有向前翻页的时候 才自动播放音频(向后翻页的时候不播放)
                            playMp3();
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle stops audio, recording and the keyword popup. When the pager
                // comes back to rest, keyword screen coordinates are recomputed, because the text
                // has moved on screen.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    // 停止播放
                    stopMp3();
                    stopRecord();
                    if (mKeywordPopup != null && mKeywordPopup.isShowing()) {
                        mKeywordPopup.dismiss();
                    }
                } else {
                    if (!isSpeak) {
                        // 获取当前页面
                        final PicturePage page = pageList.get(currentPage);
                        View view = vpViewMap.get(currentPage);
                        TextView tvPicBookReadEn = (TextView) view.findViewById(R.id.tv_picbook_read_en);
                        if (tvPicBookReadEn != null && page.keyWords != null && page.keyWords.size() > 0) {
                            computerKeyWord(page, tvPicBookReadEn, currentPage);
                        }
                    }
                }
            }
        });

    }

    /**
     * Reuses the cached size when the view already has it and otherwise hands off to
     * JudgeImageSize. Portrait works on height and landscape on width. For example, in landscape
     * with ivReadPageWidth 300 and a view 300 wide, width 300 is reapplied without touching the
     * file.
     */
    private void startCountPic(ImageView ivPicBookReadPage, File imgFile) {
        if (isScreenP) {
            if (ivReadPageHeight != 0 && ivReadPageHeight == ivPicBookReadPage.getHeight()) {
                ViewGroup.LayoutParams layoutParams = ivPicBookReadPage.getLayoutParams();
                layoutParams.height = ivReadPageHeight;
                ivPicBookReadPage.setLayoutParams(layoutParams);
                ivPicBookReadPage.invalidate();
            } else {
                JudgeImageSize(ivPicBookReadPage, imgFile);
            }
        } else {
            Log.e("WXTw", "类名===PicBookReadActivity===方法名===startCountPic: ====宽度" + ivReadPageWidth );
            if (ivReadPageWidth != 0 && ivReadPageWidth == ivPicBookReadPage.getWidth()) {
                ViewGroup.LayoutParams layoutParams = ivPicBookReadPage.getLayoutParams();
                layoutParams.width = ivReadPageWidth;
                ivPicBookReadPage.setLayoutParams(layoutParams);
                Log.e("WXTw", "类名===PicBookReadActivity===方法名===onGlobalLayout: ===" + layoutParams.width);
                ivPicBookReadPage.invalidate();
            } else {
                JudgeImageSize(ivPicBookReadPage,  imgFile);
            }
        }
    }

    /**
     * Sentences with isyb "1" are left out. For example, sentences of 5, 4 and 6 syllables where
     * the second has isyb "1" give a syllableSum of 11.
     */
    private void setTotalSyllableNum() {
        syllableSum = 0;
        for (Sentence s : sentenceList) {
            if (!"1".equals(s.isyb)) {
                syllableSum += s.syllableNum;
            }
        }
    }

    /**
     * 是否所有页面都已录音
     */
    public boolean isHasRecord() {
        return picBookContent.isAllRecord();
    }

    /**
     * initLog2 runs first because getCourseWare reads the minLog2Id and logpro it sets. Every
     * page's score and hasRecord are reset, so results from an earlier session never carry over.
     * With no pages, only the end page exists and the read adapter is used in both modes.
     */
    @Override
    public void initData() {
        pc = new PlayCourseware();
        initLog2(picBookContent.phoneLessonid);
        sentenceList = picBookContent.book.lessons.get(0).sentences;
        setTotalSyllableNum();
        lastList = new ArrayList<PicturePage>();
        PicturePage p = new PicturePage();
        p.hasRecord = true;
        lastList.add(p);

        // 添加pageList 数据
        pageList = new ArrayList<PicturePage>();
        for (int i = 0; i < picBookContent.pages.size(); i++) {
            PicturePage page = picBookContent.pages.get(i);
            page.score = 0;
            page.hasRecord = false;
            pageList.add(page);
            senTextList.add(page.textEn);
        }

        if (pageList.size() > 0) {
            pageList.addAll(lastList);
            if (isSpeak) {
                vpAdapter = new PicBookSpeakAdapter(PicBookReadActivity.this, pageList);
            } else {
                vpAdapter = new PicBookReadAdapter(PicBookReadActivity.this, pageList);
            }
        } else {
            if (isSpeak) {
                vpAdapter = new PicBookReadAdapter(PicBookReadActivity.this, lastList);
            } else {
                vpAdapter = new PicBookReadAdapter(PicBookReadActivity.this, lastList);
            }
        }

        vpPicbookRead.setAdapter(vpAdapter);
        // The pager reports no page selection for its initial item, so the first page's audio
        // starts here after 500 ms. The check skips it if the user has already moved off page 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage == 0) {
                    MyLog.e("PicBookReadActivity.run-------  playMp3()");
                    isTeacherWavCore = getCourseWare();
                    playMp3();
                }
            }
        }, 500);
    }

    /**
     * Creates the page's directory on demand and returns a fixed file name in it. For example,
     * page 2 gives ROOT_PICBOOK_AUDIO + "wav/2//Zrecord.wav". Each page therefore has one
     * recording, which initRecorder deletes before a new take.
     */
    private String getRecordWavPath() {
        File file = new File(PicBookFileConstants.ROOT_PICBOOK_AUDIO + "wav/" + currentPage + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return PicBookFileConstants.ROOT_PICBOOK_AUDIO + "wav/" + currentPage + "//" + "Z" + "record" + ".wav";
    }

    /**
     * Shows the submit button on the current page only once every page is recorded. Read-mode
     * layouts lack that id, so findViewById returns null there and nothing changes.
     */
    public void ShowUpload() {

        View view = vpViewMap.get(currentPage);
        if (view != null) {
            RelativeLayout btnSpeakSubmit = (RelativeLayout) view.findViewById(R.id.btn_picbook_speak_submit);
            if (btnSpeakSubmit != null) {
                if (picBookContent.isAllRecord()) {
                    btnSpeakSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSpeakSubmit.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Resizes the end-page image to the aspect ratio of the matching drawable, keeping one side
     * fixed. For example, in portrait a 600x400 drawable in a view 300 wide gives height 200.
     * Zero-sized layouts are ignored, and the listener removes itself after the second successful
     * resize.
     */
    private void judgeAryn(final ImageView image) {
        temp = 0;
        if (image == null) {
            MyLog.e("image == null---------------judgeAryn--------------");
        } else {
            image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    MyLog.e("===Aryn====image.getWidth()====" + image.getWidth() + " : " + image.getHeight());
                    if (image.getHeight() != 0 && image.getWidth() != 0) {
                        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                        if (isScreenP) {
                            // 竖屏
                            // 获得原图宽高
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_picbook_page_end_p);
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            // 将高度改变，宽度不变
                            int vHeight = image.getWidth() * imageHeight / imageWidth;
                            if (vHeight > 0) {
                                ivArynHeight = vHeight;
                                layoutParams.height = vHeight;
                                image.setLayoutParams(layoutParams);
                                temp++;
                                if (temp > 1) {
                                    image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        } else {
                            // 横屏
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_picbook_page_end_h);
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            int vWidth = image.getHeight() * imageWidth / imageHeight;
                            if (vWidth > 0) {
                                ivArynWidth = vWidth;
                                layoutParams.width = ivArynWidth;
                                image.setLayoutParams(layoutParams);
                                temp++;
                                if (temp > 1) {
                                    image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Decodes only the file's bounds to check that it is a readable image. The size it sets comes
     * from fixed ratios: 265:186 in portrait, where width 530 gives height 372, and 3:4 in
     * landscape, where height 400 gives width 300. A file with zero bounds is logged and the view
     * is left alone.
     */
    private void JudgeImageSize(final ImageView image, File imgFile) {
        // 获得原图宽高
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 在内存中只创建bitmap的边界，而不把它加载到内存
            options.inJustDecodeBounds = true;
            String absolutePath = imgFile.getAbsolutePath();
            MyLog.e("absolutePath : " + absolutePath);
            BitmapFactory.decodeFile(absolutePath, options);
            MyLog.e("outWidth: " + options.outWidth + " outHeight: " + options.outHeight + "====" + imgFile.getAbsolutePath());
            if (options.outHeight != 0 && options.outWidth != 0) {
                image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isScreenP) {
                            // 竖屏，按 265:186 的宽高比
                            int imageWidth = 265;
                            int imageHeight = 186;

                            // 将高度改变，宽度不变
                            int vHeight = image.getWidth() * imageHeight / imageWidth;
                            if (image.getHeight() == vHeight) {
                                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                if (vHeight > 0) {
                                    ivReadPageHeight = vHeight;
                                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                                    layoutParams.height = ivReadPageHeight;
                                    image.setLayoutParams(layoutParams);
                                }
                            }
                        } else {
                            // 横屏，按 3:4 的宽高比计算宽度
                            int vWidth = image.getHeight() * 3 / 4;
                            //宽度已符合时计数，超过10次后2000毫秒再赋值true，之后移除监听
                            if (image.getWidth() == vWidth) {
                                judgeSizeCount += 1;
                                if ( judgeSizeCount > 10) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            judgeSizeFlag = true;
                                        }
                                    }, 2000);
                                    if (judgeSizeFlag) {
                                        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        return;
                                    }
                                }
                            }
                            if (vWidth > 0) {
                                ivReadPageWidth = vWidth;
                                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                                layoutParams.width = ivReadPageWidth;
                                image.setLayoutParams(layoutParams);
                            }

                        }
                    }
                });

            } else {
                MyLog.e("options.outHeight == 0 || options.outWidth == 0============");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With RECORD_AUDIO missing, the request goes out with code 272. onRequestPermissionSuccess
     * only shows a toast, so the user has to tap record again.
     */
    private void gotoRecord() {
        if (super.checkPermission(PicBookReadActivity.this, Manifest.permission.RECORD_AUDIO)) {
            recordWav();
        } else {
            super.requestPermission(PicBookReadActivity.this, Manifest.permission.RECORD_AUDIO, 272);
        }
    }

    /**
     * Computes the book's 0–100 total from scoreMap and the sentences' return codes. First raw =
     * 100 × passed syllables / syllableSum. Then a penalty based on return codes is subtracted.
     * The result is clamped to 5..100, reshaped or lifted by school type, capped at 100 and
     * rounded. Worked example: syllableSum 40 and passCount 30 give raw 75. With 10 sentences, two
     * at returncode -3 and one at 3, zCout is 2.5, and rate rounds 2.5 / 10 sentences to 0.3. That
     * makes the penalty 10, so finScore is 65; school type "1" turns it into 70, any other type
     * into 68.
     */
    private int getTotalScore() {
        float passCount = 0;
        zCout = 0;
        rate = 0;
        for (int i = 0; i < sentenceList.size(); i++) {
            Sentence sen = sentenceList.get(i);

            // Return codes -3 and 3 feed the penalty. Any other code adds nothing to zCout.
            if (sen.returncode == -3) {
                zCout += 1;
            } else if (sen.returncode == 3) {
                zCout += 0.5;
            }
            // Pages without an entry add nothing, and an entry of -1 is counted as 0 passed
            // syllables.
            if (scoreMap.containsKey(i)) {
                if (scoreMap.get(i) == -1) {
                    float f = 0;
                    passCount += f;
                } else {
                    passCount += scoreMap.get(i);
                }
            }
        }
        float myscore = 100 * (passCount / syllableSum);

        zfCoutn = zCout;
        // Shorter books soften the penalty. A book with 1 sentence has none, 2 to 6 sentences keep
        // 5%, 15%, 30%, 50% and 80% of it, and 7 or more keep it whole.
        if (sentenceList.size() == 1) {
            zfCoutn = 0 * zfCoutn;
        } else if (sentenceList.size() == 2) {
            zfCoutn = 0.05 * zfCoutn;
        } else if (sentenceList.size() == 3) {
            zfCoutn = 0.15 * zfCoutn;
        } else if (sentenceList.size() == 4) {
            zfCoutn = 0.3 * zfCoutn;
        } else if (sentenceList.size() == 5) {
            zfCoutn = 0.5 * zfCoutn;
        } else if (sentenceList.size() == 6) {
            zfCoutn = 0.8 * zfCoutn;
        }

        // The penalty count is divided by the sentence count, then rounded to one decimal. For
        // example, 2.5 / 10 = 0.25, times 10 rounds to 3, giving 0.3.
        rate = (double) Math.round((float) zfCoutn / sentenceList.size() * 10) / 10;
        // A rate of 0.2 or less costs nothing. For example, rate 0.4 removes 20 points and rate
        // 0.1 gives -10, which is raised to 0.
        rateScore = (float) (100 * rate - 20);
        if (rateScore < 0)
            rateScore = 0;
        finScore = myscore - rateScore;
        // Any result of 5 or less becomes 5, so a book with no scored pages still totals at least
        // 5 before the school adjustment.
        if (finScore <= 5) {    //五分打底
            finScore = 5;
        } else if (finScore > 100) {
            finScore = 100;
        }
        // For school type "1", scores in 40–70 are reshaped with 1.2x − 8, so 50 becomes 52, and
        // scores in 70–100 with 0.8x + 20, so 80 becomes 84. Scores of 40 or less stay as they
        // are. Every other school type adds 3.
        if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {  //权重
            if (finScore > 40 && finScore <= 70) {
                finScore = (float) (1.2 * finScore - 8);
            } else if (finScore > 70 && finScore <= 100) {
                finScore = (float) (0.8 * finScore + 20);
            }

            finScore = finScore + 0;
        } else {
            finScore = finScore + 3;
        }

        if (finScore > 100) {
            finScore = 100;
        }
        return Math.round(finScore);
    }

    /**
     * One listener watches both TextViews. Returning false cancels each draw pass until the view
     * has a line count. The listener then removes itself from that view's observer, so the text
     * appears only once it has been laid out.
     */
    private void initContentLineCounts(final TextView tvCh, final TextView tvEn) {
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            private int chLineCount;
            private int enLineCount;

            @Override
            public boolean onPreDraw() {
                chLineCount = tvCh.getLineCount();
                enLineCount = tvEn.getLineCount();
                if (chLineCount > 0) {
                    tvCh.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                if (enLineCount > 0) {
                    tvEn.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // 返回false 停止绘制view
                return false;
            }
        };
        tvCh.getViewTreeObserver().addOnPreDrawListener(listener);
        tvEn.getViewTreeObserver().addOnPreDrawListener(listener);

    }

    /**
     * Sets the plain text first because getClickableSpan reads the span positions back from the
     * TextView. The layout listener stays attached, so every relayout recomputes the keyword
     * positions used to place the popup.
     */
    private void initKeyWordView(final TextView keyWordView, final PicturePage picPage, final int position) {
        final String textEn = picPage.textEn;
        keyWordView.setText(textEn);
        SpannableString clickableSpan = getClickableSpan(keyWordView, picPage);
        keyWordView.setText(clickableSpan);
        keyWordView.setMovementMethod(LinkMovementMethod.getInstance());
        // 观察其全局布局，当改变时，重新计算keyword 坐标
        ViewTreeObserver observer = keyWordView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                computerKeyWord(picPage, keyWordView, position);
            }
        });
    }

    /**
     * Stores, for each keyword, a screen point under its first case-insensitive occurrence: x is
     * the middle of the word and y the bottom of its line. For example, a word spanning 100–160 px
     * on its line gives clickX 130, and a view at screen x 20 with 8 px left padding gives 158.
     * Only the selected page's keywords are updated, and the loop stops when the text has no
     * layout yet.
     */
    private void computerKeyWord(PicturePage picPage, TextView keyWordView, int position) {
        for (PicBookWord keyWord : picPage.keyWords) {
            String keywordEn = keyWord.word;
            int starIndex = picPage.textEn.toLowerCase().indexOf(keywordEn.toLowerCase());
            int endIndex = starIndex + keywordEn.length();

            Rect parentTextViewRect = new Rect();
            Layout textViewLayout = keyWordView.getLayout();

            if (textViewLayout == null) {
                break;
            }

            int lineOffset = textViewLayout .getLineForOffset(starIndex);
            double clickX1 = textViewLayout.getPrimaryHorizontal(starIndex);
            double clickX2 = textViewLayout.getPrimaryHorizontal(endIndex);
            double clickX = (clickX1 + clickX2) / 2;
            textViewLayout.getLineBounds(lineOffset, parentTextViewRect);
            int[] parentTextViewLocation = {0, 0};// 存放textView左顶点的屏幕坐标
            getScreenSize();
            keyWordView.getLocationOnScreen(parentTextViewLocation);

            parentTextViewRect.bottom += parentTextViewLocation[1]
                    + keyWordView.getCompoundPaddingTop()
                    - keyWordView.getScrollY();

            parentTextViewRect.left += (parentTextViewLocation[0] + clickX + keyWordView.getCompoundPaddingLeft()- keyWordView.getScrollX());
            if (position == currentPage) {
                keyWord.keyWordX = parentTextViewRect.left;
                keyWord.keyWordY = parentTextViewRect.bottom;
            }
        }
    }

    /**
     * 修改播放状态
     *
     * @param state
     */
    private void setState(int state) {
        mState = state;
        View view = vpViewMap.get(currentPage);
        if (view != null) {
            if (!isSpeak) {
                ImageButton ibPlay = (ImageButton) view.findViewById(R.id.ib_picbook_read_play);
                if (mState == STATE_PLAY_PLAYING) {
                    ibPlay.setBackgroundResource(R.drawable.btn_picbook_pause);
                } else {
                    ibPlay.setBackgroundResource(R.drawable.btn_picbook_play);
                }
            } else {
                ImageButton ibPlay = (ImageButton) view.findViewById(R.id.ib_picbook_speak_play);
                ImageButton ibPlayRecord = (ImageButton) view.findViewById(R.id.ib_picbook_speak_playrecord);
                CircleProgress cpRecord = (CircleProgress) view.findViewById(R.id.cp_picbook_speak_record);

                ibPlay.setBackgroundResource(R.drawable.btn_picbook_play);
                cpRecord.setBackgroundResource(R.drawable.btn_picbook_record);
                cpRecord.setMainProgress(0);
                ibPlayRecord.setBackgroundResource(R.drawable.btn_picbook_replay);

                switch (state) {
                    case STATE_PLAY_PLAYING:
                        ibPlay.setBackgroundResource(R.drawable.btn_picbook_pause);
                        break;
                    case STATE_PLAY_PAUSE:
                        ibPlay.setBackgroundResource(R.drawable.btn_picbook_play);
                        break;
                    case STATE_RECORD_RECORDING:
                        cpRecord.setBackgroundResource(R.drawable.btn_picbook_recording);
                        break;
                    case STATE_REPLAY_PLAYING:
                        // The replay background is an animation drawable, which must be started
                        // explicitly after it is set.
                        ibPlayRecord.setBackgroundResource(R.drawable.anim_replay_picbook);
                        AnimationDrawable animation = (AnimationDrawable) ibPlayRecord.getBackground();
                        animation.start();
                        break;
                    default:
                        break;
                }
            }

        }

    }

    /**
     * Uses the same MediaPlayer as the page audio, so reset() here drops whatever source was
     * loaded. isPlayingKeyword blocks a second start until completion or error clears it. The
     * popup's click handler clears it before calling, so each tap restarts the word. The
     * completion listener set here replaces the page listener, and playMp3 and playWav each
     * install their own again.
     */
    private void playKeyword(final ImageView imageView, final PicBookWord picBookWord) {
        if (isPlayingKeyword) {
            return;
        }
        try {

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MyLog.e("-----setOnCompletionListener----");
                    isPlayingKeyword = false;
                    imageView.setBackgroundResource(R.drawable.ic_btn_voice_white);
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MyLog.e("-----onError----");
                    isPlayingKeyword = false;
                    imageView.setBackgroundResource(R.drawable.ic_btn_voice_white);
                    return false;
                }
            });
            mPlayer.reset();
            mPlayer.setDataSource(PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + picBookWord.voicePath);
            MyLog.e("source:--" + PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + picBookWord.voicePath);
            mPlayer.prepare();
            mPlayer.start();
            imageView.setBackgroundResource(R.drawable.anim_word_picbook);
            AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
            anim.start();
            isPlayingKeyword = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show(PicBookReadActivity.this, "播放失败!");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the MP3 that RecordTimer.onFinish wrote for the current page. The completion handler
     * goes back to paused only if the state is still replay, so a state change made meanwhile is
     * not overwritten.
     */
    private void playWav() {
        stopRecord();
        stopMp3();
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mState == STATE_REPLAY_PLAYING) {
                        setState(STATE_PLAY_PAUSE);
                    }
                }
            });
            mPlayer.reset();
            mPlayer.setDataSource(pageList.get(currentPage).recordMp3Path);
            mPlayer.prepare();
            mPlayer.start();
            setState(STATE_REPLAY_PLAYING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops recording and any current audio, then loads the teacher audio and plays it. In preview
     * mode it loads the page's recorded WAV path instead. setState runs before prepare(), so the
     * prepared callback sees the playing state and stores the duration that recordWav needs. The
     * prepared listener is attached only when this method creates the player.
     */
    private void playMp3() {
        stopRecord();
        stopMp3();
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mState == STATE_PLAY_PLAYING) {
                            teacherMp3Duration = mp.getDuration();
                        }
                    }
                });
            }
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // In speak mode, finishing the teacher audio starts recording at once, but
                    // only for a page that has no score yet.
                    if (isSpeak) {
                        // 已跟读过的，再次播放时，不再跟读。
                        if (pageList.get(currentPage).score == 0) {
                            gotoRecord();
                        } else {
                            stopMp3();
                        }
                    } else {
                        setState(STATE_PLAY_PAUSE);
                        // Auto-advance stops at the last content page. For example, with 5 content
                        // pages pageList has 6 entries, and page 3 advances to 4, while page 4
                        // goes to the end page (or shows the preview toast). No advance happens
                        // while the activity is paused.
                        if (currentPage < pageList.size() - 2 && !isonPause) {
                            // 自动翻到下一页
                            vpPicbookRead.setCurrentItem(currentPage + 1, true);
                        } else {
                            if (isPreview) {
                                ToastUtils.show(getApplicationContext(), "绘本预览完毕!");
                            } else {
                                //阅读的最后一页，滑到结束页
                                vpPicbookRead.setCurrentItem(pageList.size() - 1);
                            }
                        }
                    }
                }
            });

            mPlayer.reset();
            if (isPreview) {
                mPlayer.setDataSource(getRecordWavPath());
            } else {
                // Only code 0 from getCourseWare sets a source. Otherwise a toast shows, and
                // prepare() on the player with no source fails into the catch below.
                if (isTeacherWavCore == 0) {
                    mPlayer.setDataSource(teacherPath);
                } else if (isTeacherWavCore == -2) {
                    ToastUtils.show(PicBookReadActivity.this,"播放失败105，请重新下载课件包");
                } else {
                    ToastUtils.show(PicBookReadActivity.this,"播放失败104，请重新下载课件包");
                }
            }
            setState(STATE_PLAY_PLAYING);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the current sentence's teacher WAV, explanation WAV and modc file in the app's
     * files directory. It returns the native extractor's code, -2 when no modc file appears
     * afterwards, or -1 if an exception occurs. Any old modc file is deleted first, so its
     * presence afterwards means this extraction created it.
     */
    private int getCourseWare() {
        int wavResult=-1;
        CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
        CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();

        try {
            Sentence s = picBookContent.book.lessons.get(0).sentences.get(currentPage);
            QRLC qrlc = new QRLC();

            teacherPath = CommonUtil.FILE_RECORD + "/teacher.wav";
            modcPath = CommonUtil.FILE_RECORD + "/teacher.wav.meta-modcf";
            explainPath = CommonUtil.FILE_RECORD + "/explain.wav";
            File fileoc = new File(modcPath);
            if (fileoc.exists()) {
                fileoc.delete();
            }
            File formLog2File = null;
            String logname = null;
            // The log2 file comes from its numeric sequence when initLog2 found one. For example,
            // minLog2Id 100 and sentence id 3 give E102.wav.log2. Otherwise it is looked up in
            // logpro by the current page. Without either, teacher.wav.log2 is deleted so no stale
            // file is used.
            if (minLog2Id != 999999) {
                formLog2File = new File(CommonUtil.FILE_RECORD + "/E" + (minLog2Id + s.id - 1) + ".wav.log2");
            } else if (logpro != null && logpro.size() != 0 ) {
                logname = (String) logpro.get(currentPage);
                formLog2File = new File(CommonUtil.FILE_ROOT + "/"+ logname);
            }

            File log2File = new File(teacherPath + ".log2");

            if ((minLog2Id != 999999 || !TextUtils.isEmpty(logname))&&formLog2File!=null&&formLog2File.exists()) {
                Utils.copyfile(formLog2File, log2File, true);
            } else {
                log2File.delete();
            }

            wavResult = qrlc.getCoursewareSentenceGetV002(picBookContent.zipPath, (int) s.id, s.type, explainPath, teacherPath, modcPath);
            // Records the version of the copied log2 file, which join embeds in every score
            // string.
            getLog2Version(formLog2File);
            if(!fileoc.exists()){
                wavResult=-2;//modc不存在
            }
            return wavResult;
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
                return wavResult;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return wavResult;
    }

    /**
     * Sets the paused state even when nothing is playing, which also resets the speak-mode button
     * looks. Every play, record and navigation action uses this to clear the player first.
     */
    private void stopMp3() {
        setState(STATE_PLAY_PAUSE);
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Starts a take that the countdown ends. Its length is 1.1 × the teacher audio + 1 s, so 3000
     * ms of teacher audio gives a 4300 ms window, updated every 100 ms. startRecordTime feeds the
     * 300 ms minimum the record button enforces.
     */
    private void recordWav() {
        stopMp3();
        initRecorder();
        mRecorder.prepare();
        mRecorder.start();
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        // 录音时长为示范音时长的1.1倍再加1秒
        long recordTime = (long) (teacherMp3Duration * 1.1f + 1000.0f);
        recordTimer = new RecordTimer(recordTime, 100);
        recordTimer.start();
        startRecordTime = System.currentTimeMillis();

        setState(STATE_RECORD_RECORDING);
    }

    /**
     * Ends a take without scoring it: it releases the recorder, cancels the countdown and returns
     * to paused. RecordTimer.onFinish is the path that scores.
     */
    private void stopRecord() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        setState(STATE_PLAY_PAUSE);
    }

    /**
     * Deletes the page's previous WAV and creates a new recorder for it: microphone input, 8000
     * Hz, mono, 16-bit PCM.
     */
    private void initRecorder() {
        String recordWavPath = getRecordWavPath();
        File file = new File(recordWavPath);
        if (file.exists()) {
            file.delete();
        }
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
        }
        mRecorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mRecorder.setOutputFile(recordWavPath);
    }

    /**
     * Takes the return code and score from pageList at currentPage, not from the text passed in,
     * so currentPage must be the page this TextView belongs to. Code 0 shows "85分", a positive
     * code "85分?", and a negative code hides the text. The colour bands are 85+, 70–84, 60–69 and
     * below 60.
     */
    private void setSingleScoreColor(TextView tvSpeakScore, String txt) {
        tvSpeakScore.setVisibility(View.VISIBLE);
        tvSpeakScore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (pageList.get(currentPage).returncode == 0) {

            tvSpeakScore.setText(txt);
        } else if (pageList.get(currentPage).returncode > 0) {
            // 大于0加问号
            tvSpeakScore.setText(txt + "?");
        } else {
            tvSpeakScore.setText("");
        }

        int color = getResources().getColor(R.color.text_black);
        if (pageList.get(currentPage).score >= 85) {
            color = getResources().getColor(R.color.picbook_text_green);
        } else if (pageList.get(currentPage).score >= 70 && pageList.get(currentPage).score < 85) {
            color = getResources().getColor(R.color.picbook_text_yellow);
        } else if (pageList.get(currentPage).score >= 60 && pageList.get(currentPage).score < 70) {
            color = getResources().getColor(R.color.picbook_text_orange);
        } else {
            color = getResources().getColor(R.color.picbook_text_red);
        }
        tvSpeakScore.setTextColor(color);
    }

    /**
     * Order matters: score100210 fills slb_score10, which setdjScoretomap then reads.
     */
    private void setScoreTomap() {
        score100210();
        setdjScoretomap();
    }


    /**
     * Sums a per-syllable pass value over the 10-point syllable scores and stores it for the
     * current page when returncode ≥ 0 and hundred > 0, otherwise 0. Sentences with isyb "1"
     * always store 0. With no result it stores 0 only when the modc file is missing, leaving any
     * earlier entry in place otherwise.
     */
    private void setdjScoretomap() {
        float passSyllableSum = 0;
        int index = currentPage;
        if (result != null) {
            if (!"1".equals(sentenceList.get(index).isyb)) {
                Words[] words = result.dataWord;
                for (Words w : words) {
                    for (int i = 0; i < w.syllableSize; i++) {
                        passSyllableSum += Commutil.getSyllableCountValue(w.slb_score10[i]);
                    }
                }
                if (result.returncode >= 0 && result.hundred > 0) {
                    scoreMap.put(index, passSyllableSum);
                } else {
                    scoreMap.put(index, 0f);
                }
            } else {
                scoreMap.put(index, 0f);
            }
        } else {
            File modcFile = new File(modcPath);
            if (!modcFile.exists()) {
                scoreMap.put(index, 0f);
            }
        }
    }

    /**
     * 将音节的百分制分数转换为10分制
     */
    private void score100210() {
        if (result != null) {
            // 一句
            for (int i = 0; i < result.dataWord.length; i++) {
                short[] score10Array = new short[result.dataWord[i].slb_score.length];
                // 每个词的音节数
                for (int j = 0; j < result.dataWord[i].slb_score.length; j++) {
                    short syllableScore = result.dataWord[i].slb_score[j];
                    if (syllableScore > 58 && syllableScore < 100) {
                        syllableScore = Commutil.fixIsEasySyllable(syllableScore, AccentZSharedPreferences.getEasyMode(this), AccentZSharedPreferences.getModelScrect(this));
                    }
                    score10Array[j] = scTran(syllableScore);
                }
                result.dataWord[i].slb_score10 = score10Array;
            }
        }
    }

    /**
     * After a scored take, swaps the page's stored text for the coloured HTML. changeTextColor
     * also writes the sentence's tallies and score strings as a side effect.
     */
    private void displayArticle() {

        int index = currentPage;

        if (result != null) {
            String text = changeTextColor(result, sentenceList.get(index).senText);
            senTextList.set(index, text);
        }
    }


    /**
     * Builds HTML for the sentence from the scorer's syllables and records the tallies, worst
     * words, score strings and return code on sentenceList at currentPage. Only the words holding
     * the two lowest raw syllable scores are coloured by band. The rest are black, or wrapped in
     * the no-result colour when returncode is positive. A result without scores falls back to the
     * whole sentence in one colour.
     */
    private String changeTextColor(AnaResult result, String sen) {
        int senIndex = currentPage;
        List<String> worstList = new ArrayList<>();
        good = 0;
        normal = 0;
        bad = 0;
        String noRHead = "<font color='#f79823'>";
        String noRtail = "</FONT>";
        StringBuffer sb = new StringBuffer();
        int[] wordTypes = getWordTypes(sen, result.wordSize);
        if (result.returncode == 0 && result.hundred > 0) {
            String redHead = "<font color='#fc747f'>";
            String greenHead = "<font color='#70d7b9'>";
            String orangeHead = "<font color='#f7cf54'>";
            String blackHead = "<font color='black'>";
            String center = "<small><small>";
            String tail = "</small></small></FONT>";
            Words[] senWords = result.dataWord;
            Words w;
            // Tracks the two lowest raw syllable scores with their word hash and syllable index.
            // For example, word A with 80, 55, 70 and word B with 60 give min1 = 55 at A syllable
            // 1 and min2 = 60 at B syllable 0.
            int min1 = 101;
            int min2 = 101;
            int hashCode1 = 0;
            int hashCode2 = 0;
            int index1 = 0;
            int index2 = 0;
            int i, j, s1, index, wordType;
            String s, head;
            for (i = 0; i < result.wordSize; i++) {
                w = senWords[i];
                index = 0;
                for (j = 0; j < w.syllableSize; j++) {
                    s1 = w.slb_score[j];
                    if (s1 < min1) {
                        min2 = min1;
                        min1 = s1;
                        hashCode2 = hashCode1;
                        hashCode1 = w.hashCode();
                        index2 = index1;
                        index1 = index;
                    } else if (s1 < min2) {
                        min2 = s1;
                        hashCode2 = w.hashCode();
                        index2 = index;
                    }
                    index++;
                }
            }

            for (i = 0; i < result.wordSize; i++) {
                w = senWords[i];
                // Matches a word by comparing hashCode with the two recorded values, so every
                // syllable of those words is coloured by band.
                if (w.hashCode() == hashCode1 || w.hashCode() == hashCode2) {
                    for (j = 0; j < w.syllableSize; j++) {
                        s = String.valueOf(w.slb[j]);
                        head = s.substring(0, 1).toUpperCase();
                        try {
                            // Case follows the original word: type 2 uppercases the syllable, and
                            // type 1 capitalises only its first syllable. When the index falls
                            // outside wordTypes, the catch lowercases and capitalises only the
                            // sentence's very first syllable.
                            wordType = wordTypes[i];
                            if (wordType == 2) {
                                s = s.toUpperCase();
                            } else {
                                s = s.toLowerCase();
                                if (wordType == 1) {
                                    if (j == 0) {
                                        s = head + s.substring(1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            s = s.toLowerCase();
                            if (i == 0 && j == 0) {
                                s = head + s.substring(1);
                            }
                        }
                        // Bands on the 10-point scale: 3 or less is bad and added to worstList,
                        // 4–6 normal, 7 or more good.
                        Short score = w.slb_score10[j];

                        // bad为1-3分
                        if (score <= 3) {
                            bad++;
                            sb.append(redHead);
                            worstList.add(w.szWord.toLowerCase());
                        } else if (score > 3 && score < 7) {
                            normal++;
                            sb.append(orangeHead);
                        } else {
                            good++;
                            sb.append(greenHead);
                        }
                        // The numeric score appears, inside the small tags, only after the two
                        // weakest syllables themselves. Other syllables get empty small tags.
                        if ((w.hashCode() == hashCode1 && j == index1) || (w.hashCode() == hashCode2 && j == index2)) {
                            sb.append(s + center + score + tail);
                        } else {
                            sb.append(s + center + tail);
                        }
                    }
                } else {
                    for (j = 0; j < w.syllableSize; j++) {
                        s = String.valueOf(w.slb[j]);
                        head = s.substring(0, 1).toUpperCase();
                        try {
                            wordType = wordTypes[i];
                            if (wordType == 2) {
                                s = s.toUpperCase();
                            } else {
                                s = s.toLowerCase();
                                if (wordType == 1) {
                                    if (j == 0) {
                                        s = head + s.substring(1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            s = s.toLowerCase();
                            if (i == 0 && j == 0) {
                                s = head + s.substring(1);
                            }
                        }
                        Short score = w.slb_score10[j];

                        // bad为1-3分
                        if (score <= 3) {
                            bad++;
                            sb.append(blackHead);
                            worstList.add(w.szWord.toLowerCase());
                        } else if (score > 3 && score < 7) {
                            normal++;
                            sb.append(blackHead);
                        } else {
                            good++;
                            sb.append(blackHead);
                        }
                        sb.append(s + center + tail);
                    }
                }
                sb.append(" ");
            }
            // The sentence's last character is added back only when swtichText rejects it as a
            // word character, so the punctuation survives while a final letter is not repeated.
            String punctuation = sen.substring(sen.length() - 1);
            if (!swtichText(punctuation)) {
                sb.append(punctuation);
            }
        } else if (result.returncode >= 0 && result.hundred != 0) {
            if (result.returncode > 0 && result.hundred > 0) {
                String redHead = "<font color='#fc747f'>";
                String greenHead = "<font color='#70d7b9'>";
                String orangeHead = "<font color='#f7cf54'>";
                String center = "<small><small>";
                String tail = "</small></small></FONT>";
                Words[] senWords = result.dataWord;
                Words w;
                int min1 = 101;
                int min2 = 101;
                int hashCode1 = 0;
                int hashCode2 = 0;
                int index1 = 0;
                int index2 = 0;
                int i, j, s1, index, wordType;
                String s, head;
                for (i = 0; i < result.wordSize; i++) {
                    w = senWords[i];
                    index = 0;
                    for (j = 0; j < w.syllableSize; j++) {
                        s1 = w.slb_score[j];
                        if (s1 < min1) {
                            min2 = min1;
                            min1 = s1;
                            hashCode2 = hashCode1;
                            hashCode1 = w.hashCode();
                            index2 = index1;
                            index1 = index;
                        } else if (s1 < min2) {
                            min2 = s1;
                            hashCode2 = w.hashCode();
                            index2 = index;
                        }
                        index++;
                    }
                }

                for (i = 0; i < result.wordSize; i++) {
                    w = senWords[i];
                    if (w.hashCode() == hashCode1 || w.hashCode() == hashCode2) {
                        for (j = 0; j < w.syllableSize; j++) {
                            s = String.valueOf(w.slb[j]);
                            head = s.substring(0, 1).toUpperCase();
                            try {
                                wordType = wordTypes[i];
                                if (wordType == 2) {
                                    s = s.toUpperCase();
                                } else {
                                    s = s.toLowerCase();
                                    if (wordType == 1) {
                                        if (j == 0) {
                                            s = head + s.substring(1);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                s = s.toLowerCase();
                                if (i == 0 && j == 0) {
                                    s = head + s.substring(1);
                                }
                            }
                            Short score = w.slb_score10[j];

                            // bad为1-3分
                            if (score <= 3) {
                                bad++;
                                sb.append(redHead);
                            } else if (score > 3 && score < 7) {
                                normal++;
                                sb.append(orangeHead);
                            } else {
                                good++;
                                sb.append(greenHead);
                            }
                            if ((w.hashCode() == hashCode1 && j == index1) || (w.hashCode() == hashCode2 && j == index2)) {
                                sb.append(s + center + score + tail);
                            } else {
                                sb.append(s + center + tail);
                            }
                        }
                    } else {
                        for (j = 0; j < w.syllableSize; j++) {
                            s = String.valueOf(w.slb[j]);
                            head = s.substring(0, 1).toUpperCase();
                            try {
                                wordType = wordTypes[i];
                                if (wordType == 2) {
                                    s = s.toUpperCase();
                                } else {
                                    s = s.toLowerCase();
                                    if (wordType == 1) {
                                        if (j == 0) {
                                            s = head + s.substring(1);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                s = s.toLowerCase();
                                if (i == 0 && j == 0) {
                                    s = head + s.substring(1);
                                }
                            }
                            String newStr = noRHead + s + noRtail;
                            Short score = w.slb_score10[j];

                            // bad为1-3分
                            if (score <= 3) {
                                bad++;
                            } else if (score > 3 && score < 7) {
                                normal++;
                            } else {
                                good++;
                            }
                            sb.append(newStr);
                        }
                    }
                    sb.append(" ");
                }
                String punctuation = sen.substring(sen.length() - 1);
                if (!swtichText(punctuation)) {
                    sb.append(punctuation);
                }
            }
        } else if (Constants.ISYBSCORE.equals(result.hundred)) {
            sb.append("<font color='#666666'>" + sen + "</FONT>");
        } else {
            sb.append(noRHead + sen + noRtail);
        }
        // The stored return code drives getTotalScore's penalty. scoreListC reads
        // index@@@hundred@@@returncode@@@mode###, for example "2@@@80@@@0@@@<mode>###" for page 2
        // scored 80.
        sentenceList.get(senIndex).goodSyllable = good;
        sentenceList.get(senIndex).normalSyllable = normal;
        sentenceList.get(senIndex).badSyllable = bad;
        sentenceList.get(senIndex).worstList = worstList;
        sentenceList.get(senIndex).scoreList = join(result);
        sentenceList.get(senIndex).returncode = result.returncode;
        sentenceList.get(senIndex).scoreListC = senIndex + "@@@" + result.hundred + "@@@" + result.returncode + "@@@" + Commutil.getModleForFowlloUplaod("", this) + "###";
        return sb.toString();
    }

    /**
     * True when the whole text is an alphanumeric token, optionally joined by a hyphen or
     * apostrophe, or followed by one more character. For a single character, "a" or "7" matches,
     * while "." or "?" does not.
     */
    public boolean swtichText(String txt) {
        Pattern patter = Pattern.compile("([A-Za-z0-9]+-[A-Za-z0-9]+)|([A-Za-z0-9]+'[A-Za-z0-9]+)|([A-Za-z0-9]+’[A-Za-z0-9]+)|([A-Za-z0-9]+)|([A-Za-z0-9]+.)");
        Matcher matcher = patter.matcher(txt);
        return matcher.matches();

    }

    /**
     * Joins the take's raw syllable scores with commas and adds the metadata to the last one. For
     * example, syllables 80 and 90 with return code 0 on page 1 and logVersion "0" give
     * "80,90@0@0@1@0@-100@<mode>##". upLoadSyllable concatenates these strings across sentences.
     */
    private String join(AnaResult arr) {
        int index = currentPage % picBookContent.pages.size();
        int isSucess = 0;
        int engine_score = -100;

        Words w;
        Words[] senWords = arr.dataWord;
        int j;
        String result = "";
        for (int i = 0; i < arr.wordSize; i++) {
            w = senWords[i];
            for (j = 0; j < w.syllableSize; j++) {
                if (i == arr.wordSize - 1 && j == w.syllableSize - 1) {
                    result += (int) w.slb_score[j] + "@" + arr.returncode + "@" + isSucess
                            + "@" + index + "@" + logVersion + "@" + engine_score + "@" + Commutil.getUseMode(this);
                } else {
                    result += ((int) w.slb_score[j] + ",");
                }
            }
        }
        result += "##";

        return result;
    }

    /**
     * Splits the sentence on single spaces and classifies each word. The array is as long as the
     * longer of the word list and the scorer's word count, and the extra slots are 0. For example,
     * "Tom sees a CAT" gives [1, 0, 0, 2]. A one-letter capital such as "I" counts as all caps.
     */
    private int[] getWordTypes(String text, int size) {
        int[] wordTypes = new int[0];
        try {
            String[] words = text.split(" ");
            wordTypes = new int[(words.length >= size ? words.length : size)];
            for (int i = 0; i < wordTypes.length; i++) {
                if (i >= words.length) {
                    wordTypes[i] = 0;// 可能出现的异常
                } else if (words[i].matches("[A-Z]+")) {
                    wordTypes[i] = 2;// 全部大写
                } else if (words[i].matches("[A-Z].+")) {
                    wordTypes[i] = 1;// 首字母大写
                } else {
                    wordTypes[i] = 0;// 全部小写
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wordTypes;
    }

    /**
     * Maps a 0–100 syllable score to 0–10, using 4-point bands above 80 and 5-point bands from 55
     * to 80. For example, 95 gives 9, 78 gives 5, and 55 or below gives 0.
     */
    private short scTran(short score) {
        if (score > 96 && score <= 100) {
            return 10;
        } else if (score > 92 && score <= 96) {
            return 9;
        } else if (score > 88 && score <= 92) {
            return 8;
        } else if (score > 84 && score <= 88) {
            return 7;
        } else if (score > 80 && score <= 84) {
            return 6;
        } else if (score > 75 && score <= 80) {
            return 5;
        } else if (score > 70 && score <= 75) {
            return 4;
        } else if (score > 65 && score <= 70) {
            return 3;
        } else if (score > 60 && score <= 65) {
            return 2;
        } else if (score > 55 && score <= 60) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        ToastUtils.show(PicBookReadActivity.this, "权限获取成功，请点击录音按钮录音");
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
    }

    /**
     * Word-book replies are matched to requests in order: a success removes the oldest pending
     * word and marks it as added. The share reply only stores the returned file name in
     * shareH5Url.
     */
    @Override
    public void onNetSuccess(String tag, String result) {
        MyLog.e("tag:" + tag + "    ---  result;" + result);
        if ("getJoinBookResult".equals(tag)) {
            try {
                JSONObject jObj = new JSONObject(result);
                int state = jObj.getInt("state");
                if (state == 1) {
                    // 更新布局
                    String word = currJoiningWord.remove(0);
                    alreadyJoinedWord.add(word);
                    disableCurrAddBtn(word);
                    ToastUtils.show(PicBookReadActivity.this, "加入成功!");
                } else {
                    ToastUtils.show(PicBookReadActivity.this, "加入单词本失败,请稍后再试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("goPictureBookRecordShareToJson".equals(tag)) {
            try {
                JSONObject jobj = new JSONObject(result);
                int state = jobj.getInt("result");
                if (state == 1) {
                    shareH5Url = jobj.getString("fileName");
                    MyLog.e("shareH5Url" + shareH5Url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the add button inside the keyword popup, so keywordView must already exist. It is
     * created by the first showKeyWordPopup.
     */
    private void disableCurrAddBtn(String word) {
        if (alreadyJoinedWord.size() == 0 || word == null) {
            return;
        }
        ImageView ivAddKeyWord = (ImageView) keywordView.findViewById(R.id.iv_picbook_read_keyword_add);
        TextView tvAddWord = (TextView) keywordView.findViewById(R.id.tv_picbook_addword);
        if ((alreadyJoinedWord.indexOf(word)) != -1) {
            ivAddKeyWord.setEnabled(false);
            tvAddWord.setEnabled(false);
            ivAddKeyWord.setImageResource(R.drawable.ic_words_added);
            tvAddWord.setText("已加入");
        } else {
            ivAddKeyWord.setImageResource(R.drawable.ic_words_add);
            ivAddKeyWord.setEnabled(true);
            tvAddWord.setEnabled(true);
            tvAddWord.setText("加入单词本");
        }
    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {
        MyLog.e("tag:" + tag + "    ---  result;" + arg1 + "  arg0: " + arg0);
    }

    /**
     * Stops page audio before either action. Both cases also stop recording so a take does not
     * keep running under a dialog or popup.
     */
    @OnClick({R.id.iv_picbook_read_quite, R.id.ib_picbook_read_selectpage})
    public void onViewClick(View view) {
        stopMp3();
        switch (view.getId()) {
            case R.id.iv_picbook_read_quite:
                stopMp3();
                stopRecord();
                quiltHuiben();
                break;
            case R.id.ib_picbook_read_selectpage:
                stopMp3();
                stopRecord();
                showSelectPagePopup();
                break;
        }
    }

    /**
     * Preview mode leaves at once. Otherwise a confirm dialog is built on first use and shown
     * again later, and its quit button finishes the activity without uploading.
     */
    private void quiltHuiben() {
        if (isPreview) {
            finish();
        } else {
            if (quitReadDialog != null) {
                if (!quitReadDialog.isShowing()) {
                    quitReadDialog.show();
                }
            } else {
                quitReadDialog = PicBookDialogUtil.showTwoButtonDialog(PicBookReadActivity.this, "提示", "绘本还没完成，确定要退出吗？", "退出", "继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitReadDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitReadDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Routes the back key through the same confirm step as the quit icon.
     */
    @Override
    public void onBackPressed() {
        quiltHuiben();
    }

    /**
     * Marks the first case-insensitive occurrence of each keyword with an underline, a click
     * handler and a colour, reading positions from the TextView's current text. A click replaces
     * the text with a plain highlighted copy, which drops these spans until the popup's dismiss
     * handler rebuilds them through initKeyWordView.
     */
    private SpannableString getClickableSpan(final TextView textView, final PicturePage picPage) {
        final String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        for (final PicBookWord picBookWord : picPage.keyWords) {
            final String impWordEn = picBookWord.word;
            final int starIndex = text.toLowerCase().indexOf(impWordEn.toLowerCase());
            final int endIndex = starIndex + impWordEn.length();
            spannableString.setSpan(new UnderlineSpan(), starIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.text_black)), starIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), starIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(style);
                    showKeyWordPopup(textView, picPage, picBookWord);
                }
            }, starIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlueYoung)), starIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Reports whether the dialog built by showPassDialog is currently on screen.
     */
    public boolean isshowPassDialog() {
        boolean isshow = false;
        if(passReadDialog!=null&&passReadDialog.isShowing()){
            isshow=true;
        }
        return isshow;
    }

    /**
     * Code 0 skips to practice from a read page, 1 warns before entering speak practice, 2 and 3
     * are upload failures offering retry, 4 means the take was too short, and 5 means the book is
     * unfinished. Preview mode never shows it. Any earlier dialog is dismissed and replaced, so
     * only one exists.
     */
    public void showPassDialog(final int isBtn) {
        if (!isPreview) {
            stopMp3();
            stopRecord();
            String text = "";
            String textleft = "";
            String textright = "";
            if (isBtn == 0) {
                text = "确定跳过播放，去跟读练习吗？";
                textleft="取消";
                textright = getResources().getString(R.string.btn_picbook_gendu);
            } else if (isBtn == 1) {
                text = "继续翻页将进入跟读环节，是否继续？";
                textleft = "取消";
                textright = getResources().getString(R.string.btn_picbook_gendu);
            } else if (isBtn == 2) {
                text = "上传失败，请检查您的网络设置后重试";
                textleft ="取消";
                textright ="重试";
            } else if (isBtn == 3) {
                text = "上传失败，请重试";
                textleft ="取消";
                textright = "重试";
            } else if (isBtn == 4) {
                text = getResources().getString(R.string.record_file_huiben);
                textleft = "取消";
                textright = "确定";
            } else if (isBtn == 5) {
                text = "绘本还没有全部完成，请全部完成后再提交！";
                textleft = "取消";
                textright = "确定";
            }

            if (passReadDialog != null) {
                if (passReadDialog.isShowing()) {
                    passReadDialog.dismiss();
                }
                passReadDialog = null;
            }

            passReadDialog = PicBookDialogUtil.showTwoButtonDialog(PicBookReadActivity.this, "提示", text, textleft, textright, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passReadDialog.dismiss();
                    // The upload locks swiping when it starts. Cancelling a failed upload restores
                    // it, with the same last-content-page rule as onPageSelected.
                    if (isBtn == 2 || isBtn == 3) {
                        if (currentPage == pageList.size() - 2) {
                            vpPicbookRead.leftDialog(PicBookReadActivity.this,2);
                        } else {
                            vpPicbookRead.setScrollble(true, true);
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    passReadDialog.dismiss();
                    if (isBtn == 0 || isBtn == 1) {
                        // 跳转到尾部
                        vpPicbookRead.setCurrentItem(pageList.size() - 1);
                    } else if (isBtn == 2 || isBtn == 3) {
                        showUploadDialog();
                    }
                }
            });
        }
    }


    /**
     * Uploads the zipped MP3 folder with the total score, duration, per-page file names and
     * homework id, then opens the end screen when the server returns result "1". Duration is
     * (endTime − huibenTime) / 1000, so 185000 ms gives 185 s. needUpload turns false here and
     * true again in every outcome.
     */
    public void showUploadDialog() {
        try {
            if (needUpload) {
                stopMp3();
                stopRecord();
                needUpload = false;
                if (endTime == -1) {
                    endTime = System.currentTimeMillis();
                }
                String uploadzipFile = PicBookFileConstants.ROOT_PICBOOK_AUDIO + "mp3/" + AccentZSharedPreferences.gethuibenTime(this) + ".zip";
                if (!new File(uploadzipFile).exists()) {
                    uploadzipFile = ZipUtils.zip(PicBookFileConstants.ROOT_PICBOOK_AUDIO + "mp3/" + AccentZSharedPreferences.gethuibenTime(this), PicBookFileConstants.ROOT_PICBOOK_AUDIO + "mp3");
                }
                File file = new File(uploadzipFile);
                utils.configTimeout(30 * 1000);

                timeM = (endTime - AccentZSharedPreferences.gethuibenTime(this)) / 1000;

                String substring="";
                // The MP3 names are joined with '#', for example "1_a.mp3#2_b.mp3". With no
                // recorded page the string is empty, and substring(1) throws into the catch, which
                // re-enables uploading without sending anything.
                for (PicturePage page : pageList) {
                    if(!TextUtils.isEmpty(page.uploadFileName)){
                        substring=substring+"#"+page.uploadFileName;
                    }
                }
                substring=substring.substring(1);

                RequestParams params = new RequestParams();
                params.addBodyParameter("File", file);
                params.addBodyParameter("domainId", AccentZSharedPreferences.getDomain(this));
                params.addBodyParameter("userId", AccentZSharedPreferences.getStuId(this));
                params.addBodyParameter("lessonId", picBookContent.lessonId);
                totalScore=getTotalScore();
                params.addBodyParameter("score", String.valueOf(totalScore));
                params.addBodyParameter("duration", String.valueOf(timeM));

                params.addBodyParameter("fileStr", substring);

                if (picHomeworkList != null && picHomeworkList.get(curentIndex) != null) {
                    String homeworkid = picHomeworkList.get(curentIndex).homeworkid;
                    params.addBodyParameter("homeWorkId", homeworkid);
                }
                MyLog.e("WXT", "类名===PicBookReadActivity===方法名===showUploadDialog: File===" + file.getAbsolutePath());
                MyLog.e("WXT", "类名===PicBookReadActivity===方法名===showUploadDialog: File===" + substring);
                MyLog.e("WXT", "类名===PicBookReadActivity===方法名===showUploadDialog: File===" + picBookContent.lessonId);

                String serverUrl;
                // With no school URL stored, the default endpoint is used. Otherwise the domain
                // and action are appended, adding a '/' only when the stored URL lacks one.
                if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
                    serverUrl = "http://estore.example/webinterface/webcall.action";
                } else {
                    if (AccentZSharedPreferences.getSchoolUrl(this).endsWith("/")) {
                        serverUrl = AccentZSharedPreferences.getSchoolUrl(this) + AccentZSharedPreferences.getDomain(this) + "/uploadDepictV2.action";
                    } else {
                        serverUrl = AccentZSharedPreferences.getSchoolUrl(this) + "/" + AccentZSharedPreferences.getDomain(this) + "/uploadDepictV2.action";
                    }
                }

                utils.send(HttpRequest.HttpMethod.POST, serverUrl, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        ShowDialogUtil.showProressNotCancel(PicBookReadActivity.this, "成绩上传中...", false);
                        Log.e("WXTh", "类名===PicBookReadActivity===方法名===onStart: ==两边不能滑动");
                        vpPicbookRead.setScrollble(false, false);
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ShowDialogUtil.closeProgress();
                        needUpload = true;
                        MyLog.e("WXT", "类名===PicBookReadActivity===方法名===onSuccess: 分数上传成功===" + responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String result = object.optString("result");
                            // getString throws when recordId is missing, which lands in the catch
                            // and shows the retry dialog, even if result was "1".
                            recordId = object.getString("recordId");
                            MyLog.e(" recordId ::" + recordId);
                            if (result.equals("1")) {
                                gotoBookReadEndAct();
                                upLoadSyllable();
                            } else {
                                showPassDialog(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showPassDialog(3);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowDialogUtil.closeProgress();
                        needUpload = true;
                        showPassDialog(2);
                        MyLog.e("WXT", "类名===PicBookReadActivity===方法名===onSuccess: 上传失败===" + s);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("WXT", "类名===PicBookReadActivity===方法名===showUploadDialog: ==异常==" + e.toString());
            needUpload = true;
            e.printStackTrace();
        }

    }

    /**
     * Passes the upload's record id, score, duration and book to the end screen, then finishes, so
     * back does not return to this reader.
     */
    private void gotoBookReadEndAct() {
        Intent resultIntent = new Intent(PicBookReadActivity.this, PicBookReadEndActivity.class);
        resultIntent.putExtra("recordId", recordId);
        resultIntent.putExtra("intnet_picbook_isscreenp", isScreenP);
        resultIntent.putExtra("intnet_picbook_content", picBookContent);
        resultIntent.putExtra("totalScore", totalScore);
        resultIntent.putExtra("timeP", timeM);
        resultIntent.putExtra("homework_info_picbook_list_index", curentIndex);
        MyLog.e("putExtra :: totalScore : " + totalScore+"===="+curentIndex);
        startActivity(resultIntent);
        finish();
    }
    /**
     * Set in onPause and cleared in onResume. playMp3's completion handler checks it so pages do
     * not turn while the activity is in the background.
     */
    boolean isonPause = false;

    @Override
    protected void onPause() {
        stopMp3();
        stopRecord();
        isonPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isonPause = false;
        super.onResume();
    }

    /**
     * alreadyJoinedWord grows as the server confirms additions. currJoiningWord queues words
     * awaiting a reply, and the oldest is removed on each success.
     */
    private List<String> alreadyJoinedWord = new ArrayList<>();
    private List<String> currJoiningWord = new ArrayList<>();
    private View keywordView;

    /**
     * Stops audio, then fills and positions the keyword popup. The popup is created once with
     * width min(300dp, screen − 60dp). The dismiss listener is set again on every call, so it
     * re-applies spans to the TextView that opened the popup. Position is set only when the popup
     * is not already showing.
     */
    private void showKeyWordPopup(final TextView textView, final PicturePage picPage, final PicBookWord picBookWord) {
        stopRecord();
        stopMp3();
        int[] screenSize = getScreenSize();
        int popupWidth = Math.min(DensityUtil.dip2px(this, 300), screenSize[0] - DensityUtil.dip2px(this, 60));
        if (mKeywordPopup == null) {
            keywordView = View.inflate(this, R.layout.popup_picbook_keyword, null);
            mKeywordPopup = new PopupWindow(keywordView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            mKeywordPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mKeywordPopup.setTouchable(true);
            mKeywordPopup.setFocusable(true);
            mKeywordPopup.setOutsideTouchable(false);
        }
        mKeywordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initKeyWordView(textView, picPage, currentPage);
                stopMp3();
            }
        });

        // 赋值
        TextView tvKeywordEn = (TextView) keywordView.findViewById(R.id.tv_picbook_read_keyword_en);
        TextView tvKeywordCh = (TextView) keywordView.findViewById(R.id.tv_picbook_read_keyword_ch);
        final ImageView ivKeywordVoice = (ImageView) keywordView.findViewById(R.id.iv_picbook_read_keyword_voice);
        ivKeywordVoice.setBackgroundResource(R.drawable.ic_btn_voice_white);

        tvKeywordEn.setText(picBookWord.word);
        tvKeywordCh.setText(picBookWord.chinese);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e("---tvKeywordEn.onclick-----" + picBookWord.word);
                isPlayingKeyword = false;
                playKeyword(ivKeywordVoice, picBookWord);
            }
        };
        tvKeywordEn.setOnClickListener(listener);
        ivKeywordVoice.setOnClickListener(listener);
        TextView tvAddWord = (TextView) keywordView.findViewById(R.id.tv_picbook_addword);
        final ImageView ivAddKeyWord = (ImageView) keywordView.findViewById(R.id.iv_picbook_read_keyword_add);
        if ((alreadyJoinedWord.indexOf(picBookWord.word)) != -1) {
            ivAddKeyWord.setEnabled(false);
            ivAddKeyWord.setImageResource(R.drawable.ic_words_added);
            tvAddWord.setEnabled(false);
            tvAddWord.setText("已加入");
        } else {
            ivAddKeyWord.setImageResource(R.drawable.ic_words_add);
            ivAddKeyWord.setEnabled(true);
            tvAddWord.setEnabled(true);
            tvAddWord.setText("加入单词本");
        }
        ivAddKeyWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywordEn = picBookWord.word;
                addWordToBook(keywordEn);
            }
        });
        tvAddWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywordEn = picBookWord.word;
                addWordToBook(keywordEn);

            }
        });

        if (!mKeywordPopup.isShowing()) {
            View viewTop = keywordView.findViewById(R.id.view_picbook_read_keyword_top);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
            View decorView = getWindow().getDecorView();
            int[] decorSize = new int[]{0, 0};
            decorView.getLocationOnScreen(decorSize);
            MyLog.e("decorSize : " + decorSize[0] + " : " + decorSize[1]);

            // Portrait centres the popup horizontally below the keyword. For example, screen 1080
            // and popup 900 put its left edge at 90, and a keyword x of 500 puts the top view's
            // left margin at 410 − 10dp. Landscape places the popup so the point three quarters
            // across it sits 10dp right of that margin, aligned with the keyword's x.
            if (isScreenP) {
                layoutParams.leftMargin = picBookWord.keyWordX - (screenSize[0] - popupWidth) / 2 - DensityUtil.dip2px(this, 10);
                layoutParams.topMargin = 0;
                mKeywordPopup.showAtLocation(decorView, Gravity.NO_GRAVITY, (screenSize[0] - popupWidth) / 2, picBookWord.keyWordY - decorSize[1]);
            } else {
                int left = popupWidth * 3 / 4;
                layoutParams.leftMargin = left - DensityUtil.dip2px(this, 10);
                mKeywordPopup.showAtLocation(decorView, Gravity.NO_GRAVITY, picBookWord.keyWordX - left - decorSize[0], picBookWord.keyWordY);
            }
        }
    }

    /**
     * Sends school id, student id and word in that order under the tag onNetSuccess matches. The
     * word is queued first so the reply can be paired with it.
     */
    private void addWordToBook(String keywordEn) {
        LinkedList<String> body = new LinkedList<>();
        // 加入生单词本
        body.add(AccentZSharedPreferences.getSchoolId(this));
        body.add(AccentZSharedPreferences.getStuId(this));
        body.add(keywordEn);
        MyLog.e("addWordToBook : " + keywordEn);
        currJoiningWord.add(keywordEn);
        ShowDialogUtil.showProressNotCancel(this, "加入单词本...", false);
        requestGetNetData("getJoinBookResult", body, false);
    }

    /**
     * Builds the page-picker popup once. Tapping an item selects it and dismisses the popup, and
     * the dismiss handler restores the background alpha and moves the pager to the selected page.
     * The close button or a tap on the background also dismisses it, which moves to whatever is
     * selected.
     */
    private void showSelectPagePopup() {
        if (mSelectPagePopup == null) {
            selectPageView = View.inflate(this, R.layout.popup_picbook_selectpage, null);
            View view = selectPageView.findViewById(R.id.iv_picbook_selectpage_back);
            view.setVisibility(View.GONE);
            lvSelectPage = (HorizontalListView) selectPageView.findViewById(R.id.lv_picbook_selectpage);
            imb = (ImageButton) selectPageView.findViewById(R.id.ib_picbook_selectpage);
            selectPageAdapter = new PicBookSelectPageAdapger();
            lvSelectPage.setAdapter(selectPageAdapter);
            lvSelectPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectPageAdapter.setSelectPage(position);
                    mSelectPagePopup.dismiss();
                }
            });
            mSelectPagePopup = new PopupWindow(selectPageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            mSelectPagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSelectPagePopup.setTouchable(true);
            mSelectPagePopup.setFocusable(true);
            mSelectPagePopup.setOutsideTouchable(false);
            mSelectPagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(PicBookReadActivity.this, 1f);
                    vpPicbookRead.setCurrentItem(selectPageAdapter.getSelectPosition());

                }
            });
            imb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPagePopup.dismiss();
                }
            });


            selectPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPagePopup.dismiss();
                }
            });

        }
        // Re-syncs the selection to the current page on every open, so closing without a choice
        // leaves the pager where it was.
        selectPageAdapter.setSelectPage(currentPage);
        lvSelectPage.setSelection(currentPage);

        if (!mSelectPagePopup.isShowing()) {
            backgroundAlpha(this, 0.5f);
            mSelectPagePopup.showAtLocation(rlPicbookReadContent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Releases the player, recorder and countdown, then deletes everything under the MP3 folder.
     * This includes the zip, so the per-page MP3s exist only for this activity's lifetime.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        FileUtils.delAllFile(PicBookFileConstants.ROOT_PICBOOK_AUDIO + "mp3/");
    }

    // 录音倒计时
    class RecordTimer extends CountDownTimer {

        /**
         * Record progress ring of the page that was current when the timer was built. Callbacks
         * keep updating it even if the user pages away.
         */
        private CircleProgress cpSpeakRecord;
        private long recordTime;
        // 生产MP3 对象
        private LameUtil lu;

        /**
         * Reads the current page's view from vpViewMap, so the speak page must already be
         * instantiated before recordWav creates a timer.
         */
        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            recordTime = millisInFuture;
            View view = vpViewMap.get(currentPage);
            cpSpeakRecord = (CircleProgress) view.findViewById(R.id.cp_picbook_speak_record);
            cpSpeakRecord.setBackgroundResource(R.drawable.btn_picbook_recording);
        }

        /**
         * Shows the elapsed share of the window. For example, recordTime 4300 with 2150 ms left
         * gives 50.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 计算百分比
            int progress = Math.round((recordTime - millisUntilFinished) * 100f / recordTime);
            cpSpeakRecord.setBackgroundResource(R.drawable.btn_picbook_recording);
            cpSpeakRecord.setMainProgress(progress);
        }

        /**
         * Runs when the window ends and is also called directly by the record button to finish
         * early. A WAV under 2000 bytes shows dialog 4 and is not scored. Otherwise the take is
         * scored against the teacher files, the score map and text are updated, the page is marked
         * recorded, the take is stored as an MP3, the view is refreshed, and the recording plays
         * back.
         */
        @Override
        public void onFinish() {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                // 录音文件过小（小于2000字节）时提示
                File rfile = new File(getRecordWavPath());
                if (rfile.length() < 2000) {
                    showPassDialog(4);
                } else {
                    result = pc.playCourseware(teacherPath, getRecordWavPath(), modcPath, modcPath.length(), getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage() + File.separator);
                    if (result != null) {
                        result.hundred = Commutil.fixIsEasyResulthundred(result.hundred, AccentZSharedPreferences.getEasyMode(PicBookReadActivity.this), AccentZSharedPreferences.getModelScrect(PicBookReadActivity.this));
                    }
                    // Runs even when the scorer returned null. setdjScoretomap handles that case,
                    // and displayArticle skips it, before the early return below.
                    setScoreTomap();
                    displayArticle();
                    if (result == null) {
                        setState(STATE_PLAY_PAUSE);
                        return;
                    }
                    final PicturePage page = pageList.get(currentPage);
                    page.score = result.hundred;
                    page.returncode = result.returncode;
                    // 标记已录音
                    page.hasRecord = true;
                    // The MP3 name combines page number (1-based), session time, domain and
                    // student id, for example "1_T_D_S.mp3" for page 0. The upload lists these
                    // names in fileStr.
                    String mp3name =(currentPage + 1) + "_" + AccentZSharedPreferences.gethuibenTime(PicBookReadActivity.this) + "_" + AccentZSharedPreferences.getDomain(PicBookReadActivity.this) + "_" + AccentZSharedPreferences.getStuId(PicBookReadActivity.this) + ".mp3";
                    page.uploadFileName=mp3name;
                    File file = new File(PicBookFileConstants.ROOT_PICBOOK_AUDIO + "mp3/" + AccentZSharedPreferences.gethuibenTime(PicBookReadActivity.this) + "/");
                    page.recordMp3Path=PicBookFileConstants.ROOT_PICBOOK_AUDIO + "mp3/"+ AccentZSharedPreferences.gethuibenTime(PicBookReadActivity.this)+"/"+mp3name;

                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (lu == null) {
                        lu = new LameUtil();
                    }
                    lu.Convert(getRecordWavPath(), page.recordMp3Path);

                    View view = vpViewMap.get(currentPage);
                    if (view != null) {
                        TextView tvSpeakScore = (TextView) view.findViewById(R.id.tv_picbook_speak_score);
                        setSingleScoreColor(tvSpeakScore, page.score + "分");
                        TextView tvSpeakEn = (TextView) view.findViewById(R.id.tv_picbook_speak_en);
                        tvSpeakEn.setText(Html.fromHtml(senTextList.get(currentPage)));
                        cpSpeakRecord.setBackgroundResource(R.drawable.btn_picbook_record);
                        cpSpeakRecord.setMainProgress(0);
                        RelativeLayout btnSpeakSubmit = (RelativeLayout) view.findViewById(R.id.btn_picbook_speak_submit);
                        if (picBookContent.isAllRecord()) {
                            // 全部录音后显示提交按钮
                            btnSpeakSubmit.setVisibility(View.VISIBLE);
                        } else {
                            btnSpeakSubmit.setVisibility(View.GONE);
                        }
                        ImageButton ibSpeakPlayRecord = (ImageButton) view.findViewById(R.id.ib_picbook_speak_playrecord);
                        ibSpeakPlayRecord.setVisibility(View.VISIBLE);
                    }
                    // On the last content page, a toast tells the user to page on and submit once
                    // every page is recorded.
                    if (isSpeak) {
                        if (currentPage == pageList.size() - 2) {
                            boolean ishasRecord = isHasRecord();
                            if (ishasRecord) {
                                ToastUtils.show(PicBookReadActivity.this, "你已经完成了本书阅读，继续翻页提交记录~");
                            }
                        }
                    }
                    //录音后自动播放录音
                    playWav();
                }
            }
        }
    }


    // 跟读适配器
    class PicBookSpeakAdapter extends PagerAdapter implements View.OnClickListener {
        /**
         * Construction and getCount use the list passed in, but instantiateItem reads the
         * activity's pageList, which is always the same list in speak mode.
         */
        private Context mContext;
        private List<PicturePage> pages;

        public PicBookSpeakAdapter(Context context, List<PicturePage> list) {
            mContext = context;
            pages = list;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Builds a speak page from the portrait or landscape layout and registers it in vpViewMap.
         * The total shown leaves out the end page, so 6 entries show "/5". The end page shows
         * totalScore as of its creation, which onPageSelected later refreshes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PicturePage page = pageList.get(position);
            View view;
            if (isScreenP) {
                // 竖屏
                view = View.inflate(mContext, R.layout.item_picbook_speak_vp_p, null);
            } else {
                // 横屏
                view = View.inflate(mContext, R.layout.item_picbook_speak_vp_h, null);
            }
            vpViewMap.put(position, view);
            // 赋值
            TextView tvSpeakCurpage = (TextView) view.findViewById(R.id.tv_picbook_speak_curpage);
            TextView tvSpeakTotalpage = (TextView) view.findViewById(R.id.tv_picbook_speak_totalpage);
            tvSpeakCurpage.setText(position + 1 + "");
            tvSpeakTotalpage.setText("/" + (getCount() - 1) + "");
            TextView tvSpeakScore = (TextView) view.findViewById(R.id.tv_picbook_speak_score);
            if (isScreenP) {
                // 竖屏
                tvSpeakScore.setVisibility(View.INVISIBLE);
            } else {
                // 横屏
                tvSpeakScore.setVisibility(View.GONE);
            }
            RelativeLayout btnSpeakSubmit = (RelativeLayout) view.findViewById(R.id.btn_picbook_speak_submit);
            Button btnSpeakAgain = (Button) view.findViewById(R.id.btn_picbook_speak_again);
            Button btnSpeakRetrospectives = (Button) view.findViewById(R.id.btn_picbook_speak_retrospectives);
            Button btnSpeakPreview = (Button) view.findViewById(R.id.btn_picbook_speak_preview);
            Button btnSpeakShare = (Button) view.findViewById(R.id.btn_picbook_speak_share);
            ImageButton FeedbackBtn = (ImageButton) view.findViewById(R.id.ib_picbook_speak_playrecord);

            btnSpeakSubmit.setOnClickListener(this);
            btnSpeakAgain.setOnClickListener(this);
            btnSpeakRetrospectives.setOnClickListener(this);
            btnSpeakPreview.setOnClickListener(this);
            btnSpeakShare.setOnClickListener(this);
            view.findViewById(R.id.ib_picbook_speak_play).setOnClickListener(this);
            view.findViewById(R.id.cp_picbook_speak_record).setOnClickListener(this);
            FeedbackBtn.setOnClickListener(this);
            FeedbackBtn.setVisibility(View.INVISIBLE);

            RelativeLayout rlSpeakNormal = (RelativeLayout) view.findViewById(R.id.rl_picbook_speak_normal);
            RelativeLayout rlSpeakEnd = (RelativeLayout) view.findViewById(R.id.rl_picbook_speak_end);
            TextView tvSpeakEndScore = (TextView) view.findViewById(R.id.tv_picbook_speak_end_score);
            CircleProgress cpSpeakEndScore = (CircleProgress) view.findViewById(R.id.cp_picbook_speak_end_score);

            // 提交按钮在全部录音后才显示，不是每读完一页就显示
            if (position == getCount() - 1) {
                rlSpeakEnd.setVisibility(View.VISIBLE);
                rlSpeakNormal.setVisibility(View.GONE);

                MyLog.e("---instantiateItem -- totalScore : " + totalScore);
                tvSpeakEndScore.setText(totalScore + "");
                cpSpeakEndScore.setMainProgress(totalScore);
            } else {
                rlSpeakEnd.setVisibility(View.GONE);
                rlSpeakNormal.setVisibility(View.VISIBLE);
                if (picBookContent.isAllRecord()) {
                    // 全部录音后显示提交按钮
                    btnSpeakSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSpeakSubmit.setVisibility(View.GONE);
                }
                ImageView ivPicBookSpeakPage = (ImageView) view.findViewById(R.id.iv_picbook_speak_page);
                File imgFile = new File(PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + page.imgUrl);
                GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(PicBookReadActivity.this), imgFile, ivPicBookSpeakPage, R.color.layout_bg2, R.color.layout_bg2);
                startCountPic(ivPicBookSpeakPage, imgFile);
                TextView tvPicBookSpeakEn = (TextView) view.findViewById(R.id.tv_picbook_speak_en);
                TextView tvPicBookSpeakCh = (TextView) view.findViewById(R.id.tv_picbook_speak_ch);

                // A page without English text gets empty text views and no line-count wait.
                if (TextUtils.isEmpty(page.textEn)) {
                    tvPicBookSpeakEn.setText("");
                    tvPicBookSpeakCh.setText("");
                } else {
                    tvPicBookSpeakEn.setText(Html.fromHtml(senTextList.get(position)));
                    tvPicBookSpeakCh.setText(page.textCn);
                    initContentLineCounts(tvPicBookSpeakCh, tvPicBookSpeakEn);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Dispatches the speak page's buttons. Submit stops audio and uploads. Play toggles the
         * teacher audio. Replay toggles the learner's MP3.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_picbook_speak_submit:
                    // 停止播放
                    stopMp3();
                    stopRecord();
                    showUploadDialog();
                    break;
                case R.id.ib_picbook_speak_play:
                    if (mState == STATE_PLAY_PLAYING) {
                        stopMp3();
                    } else {
                        playMp3();
                    }
                    break;
                case R.id.cp_picbook_speak_record:
                    // While recording, a tap more than 300 ms after the start ends and scores the
                    // take, and an earlier tap discards it. Not recording, a take can start only
                    // when the course ware extracted with code 0.
                    if (mState == STATE_RECORD_RECORDING) {
                        long curr = System.currentTimeMillis();
                        // 录音超过300毫秒才结束并评分，否则直接停止录音
                        if (curr - startRecordTime > 300) {
                            recordTimer.onFinish();
                            // onFinish can already have cleared recordTimer through stopRecord,
                            // which runs inside playWav and showPassDialog, hence the null check.
                            if (recordTimer != null) {
                                recordTimer.cancel();
                                recordTimer = null;
                            }
                        } else {
                            stopRecord();
                        }
                    } else {
                        if (isTeacherWavCore == 0) {
                            gotoRecord();
                        } else if (isTeacherWavCore == -2) {
                            ToastUtils.show(PicBookReadActivity.this, "请重新下载课件包105");
                        } else {
                            ToastUtils.show(PicBookReadActivity.this, "请重新下载课件包104");
                        }
                    }
                    break;
                case R.id.ib_picbook_speak_playrecord:
                    if (mState == STATE_REPLAY_PLAYING) {
                        stopRecord();
                        stopMp3();
                    } else {
                        playWav();
                    }
                    break;
            }
        }

    }

    // 阅读 适配器
    class PicBookReadAdapter extends PagerAdapter {
        private Context mContext;
        private List<PicturePage> pages;

        public PicBookReadAdapter(Context context, List<PicturePage> list) {
            mContext = context;
            pages = list;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Builds a read page and registers it in vpViewMap. The skip button is hidden in preview.
         * Practice restarts this activity in speak mode with the same book and finishes this one.
         * Read-again jumps to page 0 with autoplay forced.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PicturePage page = pageList.get(position);
            View view;
            if (isScreenP) {
                // 竖屏
                view = View.inflate(mContext, R.layout.item_picbook_read_vp_p, null);
            } else {
                // 横屏
                view = View.inflate(mContext, R.layout.item_picbook_read_vp_h, null);
            }
            vpViewMap.put(position, view);
            view.setTag(position);
            // 赋值
            TextView tvReadCurpage = (TextView) view.findViewById(R.id.tv_picbook_read_curpage);
            TextView tvReadTotalpage = (TextView) view.findViewById(R.id.tv_picbook_read_totalpage);
            tvReadCurpage.setText(position + 1 + "");
            tvReadTotalpage.setText("/" + (getCount() - 1) + "");
            Button btnReadPass = (Button) view.findViewById(R.id.btn_picbook_read_pass);
            if (isPreview) {
                btnReadPass.setVisibility(View.GONE);
            } else {
                btnReadPass.setVisibility(View.VISIBLE);
            }
            Button btnReadGendu = (Button) view.findViewById(R.id.btn_picbook_read_gendu);
            Button btnReadAgain = (Button) view.findViewById(R.id.btn_picbook_read_again);
            final ImageButton ibReadPlay = (ImageButton) view.findViewById(R.id.ib_picbook_read_play);
            btnReadPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPassDialog(0);
                }
            });
            btnReadGendu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PicBookReadActivity.this, PicBookReadActivity.class);
                    intent.putExtra("intent_page_speak", true);
                    intent.putExtra("intnet_picbook_content", picBookContent);
                    intent.putExtra("intnet_picbook_isscreenp", isScreenP);
                    intent.putExtra("homework_info_picbook_list_index", curentIndex);
                    startActivity(intent);
                    finish();
                }
            });
            btnReadAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isReadAgain = true;
                    // 最后一页的再次阅读
                    vpPicbookRead.setCurrentItem(0);
                    vpPicbookRead.setScrollble(true, true);
                }
            });
            ibReadPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between the paused and playing states only. Any other state ignores
                    // the tap.
                    if (mState == STATE_PLAY_PAUSE) {
                        ibReadPlay.setBackgroundResource(R.drawable.btn_picbook_pause);
                        playMp3();
                    } else if (mState == STATE_PLAY_PLAYING) {
                        ibReadPlay.setBackgroundResource(R.drawable.btn_picbook_play);
                        stopMp3();
                    }
                }
            });

            if (mState == STATE_PLAY_PLAYING) {
                ibReadPlay.setBackgroundResource(R.drawable.btn_picbook_pause);
            } else {
                ibReadPlay.setBackgroundResource(R.drawable.btn_picbook_play);
            }

            ImageView ivPicBookReadPage = (ImageView) view.findViewById(R.id.iv_picbook_read_page);
            File imgFile = new File(PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + page.imgUrl);
            GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(PicBookReadActivity.this), imgFile, ivPicBookReadPage, R.color.layout_bg2, R.color.layout_bg2);
            startCountPic(ivPicBookReadPage, imgFile);
            final TextView tvPicBookReadEn = (TextView) view.findViewById(R.id.tv_picbook_read_en);
            TextView tvPicBookReadCh = (TextView) view.findViewById(R.id.tv_picbook_read_ch);
            // An empty page gets four blank lines so the text area keeps its height.
            if (TextUtils.isEmpty(page.textEn)) {
                tvPicBookReadEn.setLines(4);
                tvPicBookReadEn.setText("");
                tvPicBookReadCh.setText("");
            } else {
                // Keyword pages get clickable spans and the coordinate listener. Other pages get
                // plain text.
                if (page.keyWords.size() > 0) {
                    initKeyWordView(tvPicBookReadEn, page, position);
                } else {
                    tvPicBookReadEn.setText(page.textEn);
                }
                tvPicBookReadCh.setText(page.textCn);
                initContentLineCounts(tvPicBookReadCh, tvPicBookReadEn);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Lists the content pages only: getCount leaves out the trailing end page.
     */
    class PicBookSelectPageAdapger extends BaseAdapter {
        private int selectPosition;

        public void setSelectPage(int position) {
            selectPosition = position;
            notifyDataSetChanged();
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public int getCount() {
            return pageList == null ? 0 : pageList.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicturePage page = pageList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                if (isScreenP) {
                    // 竖屏
                    convertView = View.inflate(PicBookReadActivity.this, R.layout.item_picbook_selectpage_p, null);
                } else {
                    // 横屏
                    convertView = View.inflate(PicBookReadActivity.this, R.layout.item_picbook_selectpage, null);
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvSelectpageNum.setText(position + 1 + "");

            if (position == selectPosition) {
                holder.rlSelectpage.setBackgroundResource(R.drawable.round_rectangle_05);
            } else {
                holder.rlSelectpage.setBackgroundResource(R.drawable.round_rectangle_08);
            }
            // 跟读填充分数
            if (isSpeak && page.hasRecord && page.returncode >= 0) {
                holder.tvSelectpageScore.setVisibility(View.VISIBLE);
                holder.tvSelectpageScore.setText(page.score + "");
            } else {
                holder.tvSelectpageScore.setVisibility(View.GONE);
            }
            File imgFile = new File(PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + pageList.get(position).imgUrl);
            GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(PicBookReadActivity.this), imgFile, holder.ivSelectpagePic, R.color.layout_bg2, R.color.layout_bg2);

            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.iv_selectpage_pic)
            ImageView ivSelectpagePic;
            @InjectView(R.id.tv_selectpage_num)
            TextView tvSelectpageNum;
            @InjectView(R.id.tv_selectpage_score)
            TextView tvSelectpageScore;
            @InjectView(R.id.rl_selectpage)
            RelativeLayout rlSelectpage;

            ViewHolder(View convertView) {
                ButterKnife.inject(this, convertView);
            }
        }
    }

    /**
     * Code from the last getCourseWare call: 0 means the teacher files are ready, -2 means no modc
     * file was produced, any other value is an extraction failure. playMp3 and the record button
     * gate on it.
     */
    public int isTeacherWavCore;
    /**
     * Reads the log2 file's bytes and stores them as a hex string in logVersion. An IOException is
     * only printed, leaving the earlier value.
     */
    private void getLog2Version(File file) {
        try {
            if (haslog2 != 0) {
                logVersion = "0";
            }
            byte[] datas = Commutil.toByteArray(file.getPath());
            logVersion = Commutil.printHexString(datas, file.length());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private String logVersion = "0";
    /**
     * Smallest numeric id among the unzipped E<n>.wav.log2 files. 999999 means none was found or
     * the properties list is used instead.
     */
    private int minLog2Id = 999999;                //log2 文件中最小的 id
    private int haslog2 = -9;                    //log2 解压结果

    /**
     * Clears old .log2 files and filelist.properties from the files directory, then loads the
     * book's zip from external storage. It unzips the zip there and either takes
     * filelist.properties as logpro or scans log2 file names for the smallest id. For example,
     * E12.wav.log2 and E15.wav.log2 give 12, and a name whose number fails to parse counts as 0.
     */
    private void initLog2(String logid) {
        CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
        CommonUtil.FILE_RECORD= getFilesDir().getAbsolutePath();

        File file = new File(CommonUtil.FILE_RECORD);
        File file1 = new File(CommonUtil.FILE_RECORD + "/filelist.properties");
        String log2paht = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/raltadex/accentz/zip/" + logid + ".zip";
        int unzip = -1;
        if (file != null) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                if (list[i].endsWith(".log2")) {
                    File file2 = new File(CommonUtil.FILE_RECORD + "/" + list[i]);
                    if (file2.exists()) {
                        file2.delete();
                    }
                }
            }
            if (file1.exists()) {
                file1.delete();
            }
        }
        Properties properties = ZipUtils.readZipFileAndWriteprp(log2paht);
        if (properties != null) {
            logpro = properties;
        }
        unzip = ZipUtils.unzip(log2paht, CommonUtil.FILE_RECORD + File.separator);
        haslog2 = unzip;
        if (file != null) {
            String[] list = file.list();
            if (file1.exists()) {
                logpro = FileOperateUtils.getProp(file1);
            }
            if (logpro == null || logpro.size() == 0) {
                for (int i = 0; i < list.length; i++) {
                    if (list[i].endsWith(".log2")) {
                        int log2 = 0;
                        try {
                            String s = list[i].substring(1, list[i].indexOf(".wav.log2"));
                            log2 = Integer.parseInt(s);
                        } catch (Exception e) {
                        }
                        if (log2 < minLog2Id) {
                            minLog2Id = log2;
                        }
                    }
                }
            } else {
                minLog2Id=999999;
            }
        }

    }

    /**
     * After a successful upload, sends every sentence's score string, with device and lesson ids,
     * as one "msg" field. It uses a 10 s timeout with no retries, and the reply is only logged.
     */
    private void upLoadSyllable() {
        String enginInfo = getEnginInfo();
        String sendInfo = CommonUtil.createSendInfo(this, new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(this)), "102", AccentZSharedPreferences.getMacAddress(this), "23h2", "2fd1","syllableAcquisitionV2", AccentZSharedPreferences.getStuId(this), AccentZSharedPreferences.getDomain(this), enginInfo, picBookContent.phoneBookid, picBookContent.phoneLessonid,"12", AccentZSharedPreferences.getMacAddress(this), AccentZSharedPreferences.getTime(this)});
        MyLog.e("wxt","upLoadSyllable=="+sendInfo);
        HttpUtils utils = new HttpUtils(10000);
        utils.configRequestRetryCount(0);
        String url="http://estore.example/estore/webinterface/webcall.action";
        RequestParams params = new RequestParams();
        params.addBodyParameter("msg", sendInfo);
        utils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyLog.e("wxt","upLoadSyllable=fail:"+(arg0!=null?arg0.getMessage():"null"));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MyLog.e("wxt","upLoadSyllable=success:"+arg0.result);
            }
        });
    }

    /**
     * Concatenates the scoreList strings of all sentences in sentence order. Each one ends in "##"
     * from join, so the receiver can split them.
     */
    private String getEnginInfo() {
        String enginInfo = "";

        for (int i = 0; i < sentenceList.size(); i++) {
            Sentence sen = sentenceList.get(i);
            enginInfo += sen.scoreList;
        }
        return enginInfo;
    }
}
