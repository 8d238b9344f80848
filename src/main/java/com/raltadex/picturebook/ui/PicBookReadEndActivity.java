/*
 * Shows the result screen after a picture-book reading: score as text and circular progress,
 * reading time, and buttons to replay or move to the next homework item, review key words, preview
 * the book, share, or quit. Inputs come from Intent extras and the app's homework list, and
 * initData asks the server for a share URL that onNetSuccess stores. Sharing writes the page state
 * into app.stateMap under fixed keys. When that flag is present, onCreate and onResume restore the
 * fields from the map, and onResume clears the flag one second after this activity is back on top
 * of its task.
 */
package com.raltadex.picturebook.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShareUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.picturebook.model.PictureBookContent;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PicBookReadEndActivity extends PicBookBaseActivity {
    public static final int SHOW_MSG = 1;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    /**
     * True selects the portrait layout and background image. It is also forwarded to every screen
     * started from here, so they keep the same orientation.
     */
    private boolean isScreenP;
    @InjectView(R.id.iv_aryn)
    ImageView ivAryn;
    private int ivArynHeight;
    private int ivArynWidth;
    @InjectView(R.id.cp_picbook_speak_end_score)
    CircleProgress cpScore;
    @InjectView(R.id.tv_picbook_speak_end_score)
    TextView tvScore;
    @InjectView(R.id.tv_picbook_time)
    TextView tvTime;
    @InjectView(R.id.btn_picbook_speak_again)
    Button btnSpeakAgain;
    @InjectView(R.id.btn_picbook_speak_retrospectives)
    Button btnReImpWord;
    @InjectView(R.id.btn_picbook_speak_preview)
    Button btnPreview;
    @InjectView(R.id.btn_picbook_speak_share)
    Button btnShare;
    @InjectView(R.id.iv_picbook_read_quite)
    ImageView ivQuite;
    /**
     * Reading duration, formatted by Commutil.calculateTime into the time label.
     */
    private int timep;
    private PictureBookContent picBookContent;
    /**
     * Stays null until the server reply has result 1, and gotoShare refuses to share while it is
     * null.
     */
    private String shareH5Url;
    /**
     * Built on the first share request and reused afterwards.
     */
    private PopupWindow mSharePopup;
    private int temp;
    int totalScore;
    private String recordId;
    /**
     * Non-null means this reading belongs to a homework list, which switches the again button
     * between replay and next.
     */
    private ArrayList<GetPicBookWorksResponse.HomeWorkBean> picHomeworkList;
    /**
     * True from a share click until clearShareRunnable runs. While true, fields are restored from
     * app.stateMap and initData skips its request.
     */
    private boolean isShareing;
    /**
     * Handler() binds to the looper of the thread creating the activity, so the delayed clear runs
     * on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Position of this book in picHomeworkList.
     */
    private int currentindex;

    @Override
    public void initLayout() {
        // The orientation and the layout both follow this flag, and the two layouts must share the
        // ids bound by the injector.
        isScreenP = getIntent().getBooleanExtra("intnet_picbook_isscreenp", false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isScreenP) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            this.setContentView(R.layout.item_picbook_speak_end_p);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            this.setContentView(R.layout.item_picbook_speak_end_h);
        }
    }

    @Override
    public void initBundleData() {
        picBookContent = (PictureBookContent) getIntent().getSerializableExtra("intnet_picbook_content");
        recordId = getIntent().getStringExtra("recordId");
        totalScore = getIntent().getIntExtra("totalScore", 0);
        // The duration arrives as a long extra and is narrowed to int for calculateTime. "时长：" is
        // the "Duration:" label prefix.
        timep = (int) getIntent().getLongExtra("timeP", 0);
        // This reads tvTime, so the views must already be injected when initBundleData runs.
        tvTime.setText("时长：" + Commutil.calculateTime(timep));
        currentindex = getIntent().getIntExtra("homework_info_picbook_list_index", 0);
        MyLog.e("initBundleData :: totalScore : " + totalScore);
        picHomeworkList = (ArrayList) AccentZApplication.getInstance().getPicHomeworkList();
        if (picHomeworkList != null) {
            tvContent.setText(getResources().getString(R.string.pic_homeword_upload));
            // Example: with 3 homework items, index 2 satisfies 2 >= 2 and gets the again text,
            // while index 0 gets next. getNextOrAgin later compares the button text to choose its
            // branch, so this text sets the behaviour.
            if (currentindex >= picHomeworkList.size() - 1) {
                btnSpeakAgain.setText(getResources().getString(R.string.btn_picbook_again));
            } else {
                btnSpeakAgain.setText(getResources().getString(R.string.btn_picbook_homework_next));
            }
        }
    }

    /**
     * Resizes the image so its box has the aspect ratio of the end-page background drawable.
     * Portrait keeps the width and derives the height; landscape keeps the height and derives the
     * width. The listener stays registered until a layout pass shows the target size, then removes
     * itself.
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
                    // Early passes can report a zero size before measuring, and using it would
                    // produce a zero target size.
                    if (image.getHeight() == 0 || image.getWidth() == 0) {
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    // 按背景图的宽高比调整图片尺寸
                    if (isScreenP) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_picbook_page_end_p);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        int width = image.getWidth();
                        // Example: width 600 with a 750x1000 bitmap gives 600*1000/750 = 800.
                        // Integer division truncates any fraction.
                        int bitimgHeight = width * bitmapHeight / bitmapWidth;
                        if (bitimgHeight > 0) {
                            // setLayoutParams triggers another layout pass that calls this
                            // listener again. Once the height matches, removing the listener stops
                            // the loop.
                            if (image.getHeight() == bitimgHeight) {
                                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                ivArynHeight = bitimgHeight;
                                layoutParams.height = bitimgHeight;
                                image.setLayoutParams(layoutParams);
                            }
                        }
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_picbook_page_end_h);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        int height = image.getHeight();
                        // Example: height 400 with a 1334x750 bitmap gives 400*1334/750 = 711,
                        // truncated from 711.47.
                        int bitimgWidth = height * bitmapWidth / bitmapHeight;
                        if (bitimgWidth > 0) {
                            if (image.getWidth() == bitimgWidth) {
                                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                layoutParams.width = bitimgWidth;
                                image.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initWeight() {
        judgeAryn(ivAryn);
        // Concatenating with "" passes a String, because setText(int) would treat the score as a
        // string resource id.
        tvScore.setText("" + totalScore);
        cpScore.setMainProgress(totalScore);
    }

    @Override
    public void initData() {
        // After a share the URL was already restored from stateMap, so it is not requested again.
        if (!isShareing) {
            // The parameters are sent in this order: student id, school id, record id, then book
            // id.
            LinkedList<String> params = new LinkedList<>();
            params.add(AccentZSharedPreferences.getStuId(this));
            params.add(AccentZSharedPreferences.getSchoolId(this));
            params.add(recordId);
            params.add(picBookContent.bookId);
            // This non-cancelable "loading data" dialog is closed in onNetSuccess.
            ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
            requestGetNetData("goPictureBookRecordShareToJson", params, false);
        }
    }

    @OnClick({R.id.iv_picbook_read_quite, R.id.btn_picbook_speak_again, R.id.btn_picbook_speak_retrospectives, R.id.btn_picbook_speak_preview, R.id.btn_picbook_speak_share})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_picbook_read_quite:
                // Drops the PicbookWordAddall entry from app.stateMap before closing this screen.
                app.stateMap.remove("PicbookWordAddall");
                finish();
                break;
            case R.id.btn_picbook_speak_again:
                getNextOrAgin();
                break;
            case R.id.btn_picbook_speak_retrospectives://PicBookWordActivity
                // Review needs key words. Without any, a toast says the book has none and no
                // screen is opened.
                if (picBookContent.keyWords == null || picBookContent.keyWords.size() == 0) {
                    ToastUtils.show(getApplicationContext(), "此绘本没有重点单词");
                    break;
                }

                Intent retrospectivesIntent = new Intent(this, PicBookWordActivity.class);
                retrospectivesIntent.putExtra("intnet_page_isretrospectives", true);
                retrospectivesIntent.putExtra("intnet_picbook_content", picBookContent);
                retrospectivesIntent.putExtra("intnet_picbook_isscreenp", isScreenP);
                startActivity(retrospectivesIntent);
                break;
            case R.id.btn_picbook_speak_preview:
                Intent previewIntent = new Intent(this, PicBookReadActivity.class);
                previewIntent.putExtra("intnet_page_ispreview", true);
                previewIntent.putExtra("intnet_picbook_content", picBookContent);
                previewIntent.putExtra("intnet_picbook_isscreenp", isScreenP);
                startActivity(previewIntent);
                break;
            case R.id.btn_picbook_speak_share:
                gotoShare();
                break;
        }
    }

    private void getNextOrAgin() {
        // The branch follows the button text set in initBundleData: the again text replays this
        // book, any other text moves on to the next homework item.
        if (btnSpeakAgain.getText().toString().equals(getResources().getString(R.string.btn_picbook_again))) {
            Intent againIntent;
            // With no key words the replay starts at reading and stores the current time through
            // sethuibenTime. Otherwise it starts with the word screen.
            if (picBookContent.keyWords == null || picBookContent.keyWords.size() == 0) {
                againIntent = new Intent(this, PicBookReadActivity.class);
                AccentZSharedPreferences.sethuibenTime(this, System.currentTimeMillis());
            } else {
                againIntent = new Intent(this, PicBookWordActivity.class);
            }
            // The list index is forwarded only in homework mode, where the replayed screens can
            // use it.
            if (AccentZApplication.getInstance().getPicHomeworkList() != null) {
                againIntent.putExtra("homework_info_picbook_list_index", currentindex);
            }
            againIntent.putExtra("intnet_picbook_content", picBookContent);
            againIntent.putExtra("intnet_picbook_isscreenp", isScreenP);
            startActivity(againIntent);
            // Finishing here means Back from the replay does not return to this old result.
            finish();
        } else {
            // Example: currentindex 0 opens PicBookInfoActivity for item 1 with the full list,
            // after closeActivityForPicbook and with the context from
            // AccentZApplication.getActivity().
            AccentZApplication.getInstance().closeActivityForPicbook();
            Intent againIntent = new Intent(AccentZApplication.getActivity(), PicBookInfoActivity.class);
            againIntent.putExtra("homework_info_picbook_list", picHomeworkList);
            againIntent.putExtra("homework_info_picbook_list_index", currentindex + 1);
            startActivity(againIntent);
            finish();
        }
    }

    private void gotoShare() {
        // When sharing is switched off in preferences, a toast explains it and no popup appears.
        if (!AccentZSharedPreferences.getIsShare(getApplicationContext())) {//判断是否是分享环境
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.share_disable));
            return;
        }

        // Both values are required: recordId comes from the Intent, and shareH5Url only from a
        // successful server reply. If either is missing, the "share failed" toast is shown.
        if (recordId == null || shareH5Url == null) {
            ToastUtils.show(this, "分享失败");
            return;
        }

        showSharePopup("分享至");
    }

    /**
     * Clears the share flag in both the field and stateMap, so a later onCreate does not restore
     * stale share state. The other saved entries stay in the map.
     */
    private Runnable clearShareRunnable = new Runnable() {
        @Override
        public void run() {
            MyLog.e("-----------启动，完成，清理缓存---------");
            isShareing = false;
            app.stateMap.remove("isShareing");
        }
    };

    private void showSharePopup(String title) {
        // The popup is built only once, so the title argument takes effect only on the first call.
        if (mSharePopup == null) {
            View view = View.inflate(getApplicationContext(), R.layout.popup_web_share, null);
            mSharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mSharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000)); //要为popWindow设置一个背景才有效
            mSharePopup.setTouchable(true); //设置popupwindow可点击
            mSharePopup.setFocusable(true);
            mSharePopup.setOutsideTouchable(false); //设置popupwindow外部不可点击
            mSharePopup.setAnimationStyle(R.style.PopupAnimation_bottom);
            // The 1f call on dismiss reverses the 0.5f dimming applied when the popup is shown.
            mSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(PicBookReadEndActivity.this, 1f);
                }
            });

            // One listener serves all four share targets, and shareClick dispatches on the clicked
            // id. The title includes the login name and the link is the current shareH5Url.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = AccentZSharedPreferences.getLoginName(PicBookReadEndActivity.this);
                    String sharetitle = "快来观看" + s + "的绘本阅读！";
                    String sharecontent = "我在“口语100”完成了一次绘本阅读，大家来看一下吧";
                    String imgurl = "http://static.share-host.example/images3/personspaceH5/career/logo.jpg";
                    shareClick(v.getId(), sharetitle, sharecontent, shareH5Url, imgurl);
                }
            };

            TextView tvShareTite = (TextView) view.findViewById(R.id.tv_title_popup_share);
            tvShareTite.setText(title);
            view.findViewById(R.id.ll_share_qq).setOnClickListener(listener);
            view.findViewById(R.id.ll_share_qqzone).setOnClickListener(listener);
            view.findViewById(R.id.ll_share_weixin).setOnClickListener(listener);
            view.findViewById(R.id.ll_share_weixinquan).setOnClickListener(listener);
            view.findViewById(R.id.btn_share_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharePopup.dismiss();
                }
            });
        }

        // The check keeps a second tap from showing the popup again while it is already visible.
        if (!mSharePopup.isShowing()) {
            backgroundAlpha(this, 0.5f);
            //将view 显示在PopupWindow的底部
            mSharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void shareClick(int id, String sharetitle, String sharecontent, String shareH5Url, String imgurl) {
        // Without a network nothing is shared, no state is saved, and the popup stays open.
        if (!checkNetWork()) {
            return;
        }

        //不同分享
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);
        // Two targets take the image URL and two take the logo_share bitmap decoded above. An id
        // outside these four shares nothing.
        switch (id) {
            case R.id.ll_share_qq:
                ShareUtil.qqShare(this, sharetitle, sharecontent, shareH5Url, imgurl);
                break;
            case R.id.ll_share_qqzone:
                ShareUtil.qqZoneShare(this, sharetitle, sharecontent, shareH5Url, imgurl);
                break;
            case R.id.ll_share_weixin:
                ShareUtil.wxShare(this, sharetitle, sharecontent, shareH5Url, bitmap);
                break;
            case R.id.ll_share_weixinquan:
                ShareUtil.wxQuanShare(this, sharetitle, sharecontent, shareH5Url, bitmap);
                break;
        }
        // Saving state lets an instance that is recreated while the share target is in front
        // restore its fields in onCreate.
        saveShareState();
        if (mSharePopup != null && mSharePopup.isShowing()) {
            mSharePopup.dismiss();
        }
    }

    @Override
    public void onNetSuccess(String type, String strJSON) {
        // The progress dialog closes for every reply type, including ones that are not handled
        // below.
        ShowDialogUtil.closeProgress();
        if ("goPictureBookRecordShareToJson".equals(type)) {
            try {
                JSONObject jobj = new JSONObject(strJSON);
                // Any other result or a JSON error leaves shareH5Url null, so gotoShare will show
                // its failure toast.
                if (jobj.getInt("result") == 1) {
                    shareH5Url = jobj.getString("fileName");
                    MyLog.e("shareH5Url" + shareH5Url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(String type, HttpException error, String strMsg) {

    }

    /**
     * The keys and value types written here must match the casts in onCreate and onResume. For
     * example, isScreenP is stored boxed as Boolean and unboxed with (boolean).
     */
    private void saveShareState() {
        isShareing = true;
        //记录页面状态
        app.stateMap.put("isShareing", "1");
        app.stateMap.put("picBookContent", picBookContent);
        app.stateMap.put("isScreenP", isScreenP);
        app.stateMap.put("totalScore", totalScore);
        app.stateMap.put("shareH5Url", shareH5Url);
        app.stateMap.put("recordId", recordId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // app is set before super.onCreate so that stateMap can be read here and is available to
        // anything super.onCreate calls.
        this.app = (AccentZApplication) getApplication();

        // A missing key yields null, so "1".equals(...) treats it as not sharing. The flag is set
        // before super.onCreate, so initData already sees it.
        isShareing = "1".equals(app.stateMap.get("isShareing"));
        super.onCreate(savedInstanceState);
        MyLog.e("------------onCreate-------------- : " + isShareing);
        if (isShareing) {
            // This restore runs after super.onCreate, so these values replace any set from Intent
            // extras during it.
            picBookContent = (PictureBookContent) app.stateMap.get("picBookContent");
            isScreenP = (boolean) app.stateMap.get("isScreenP");
            totalScore = (int) app.stateMap.get("totalScore");
            shareH5Url = (String) app.stateMap.get("shareH5Url");
            recordId = (String) app.stateMap.get("recordId");
            MyLog.e("---onCreate-- totalScore : " + totalScore);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e("------------onResume--------------");
        MyLog.e("getTopActivity(this) : " + getTopActivity(this));
        MyLog.e("this.toString(): " + this.getClass().getName());

        //恢复页面状态
        if (isShareing) {
            picBookContent = (PictureBookContent) app.stateMap.get("picBookContent");
            isScreenP = (boolean) app.stateMap.get("isScreenP");
            totalScore = (int) app.stateMap.get("totalScore");
            shareH5Url = (String) app.stateMap.get("shareH5Url");
            recordId = (String) app.stateMap.get("recordId");
            MyLog.e("---onResume-- totalScore : " + totalScore);
        }

        // Only when this class is the top activity of the current task is the flag cleared, one
        // second later.
        if (isShareing && getTopActivity(this).equals(this.getClass().getName())) {// 在栈顶的时候
            MyLog.e("-----------分享以后又启动了---此时屏幕显示的是新控件------");

            // Removing first keeps only one clear pending, and each matching resume restarts the
            // one-second delay.
            handler.removeCallbacks(clearShareRunnable);

            handler.postDelayed(clearShareRunnable, 1000l);//1秒后清理分享状态
        }
    }

    /**
     * Returns the class name of the top activity in the most recent running task, which onResume
     * compares with this class's name.
     */
    public String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return (runningTaskInfos.get(0).topActivity)
                    .getClassName();
        } else {
            return null;
        }
    }

    @Override
    protected void onStop() {
        // Nothing beyond the base behaviour runs here apart from a log line.
        super.onStop();
        MyLog.e("------------onStop--------------");
    }
}
