/*
 * Shows the details of one synchronised homework task and opens the screen or upload flow for
 * whichever item the student taps. Each resume or reload tap sends "getSyncHomeworkV2" with the
 * user, domain and task ids. onNetSuccess turns the reply into a header, a grouped item list and
 * an optional custom-work list. Taps arrive as EventBus events: the handlers record the tapped
 * item, then either open a screen at once or send a request whose tag onNetSuccess matches later.
 * Two chained dubbing requests share syncHomeWorkFilm, and picker results come back through
 * onActivityResult, which uploads against the last tapped custom item.
 */
package com.raltadex.accentz2.homedetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.ChooseFileListActivity;
import com.raltadex.accentz2.MicroCourseVideoActivity;
import com.raltadex.accentz2.MultiSelectAlbumImageActivity;
import com.raltadex.accentz2.MyHomeWorkDownloadActivity;
import com.raltadex.accentz2.TeacherCommentActivity;
import com.raltadex.accentz2.WorkDownLoadActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PeiLessonsJsonResult;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.model.MicroCourseWorkModle;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.SynHomeWork;
import com.raltadex.accentz2.model.SyncDefineHomeWork;
import com.raltadex.accentz2.model.SyncHomeWorkFilm;
import com.raltadex.accentz2.model.SyncHomework;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.MicroVideoPictureTextUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.TTApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.picturebook.ui.PicBookInfoActivity;
import com.raltadex.test.model.PicWork;
import com.raltadex.ycode.bean.PicVideoFileUploadBean;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同步任务详情
 */

public class HomeWorkDetailActivity extends BaseActivity {

    /**
     * Filled in initBundleData; refreshData sends user, domain and task id in that order as the
     * detail request parameters.
     */
    private String domainId;
    private String userId;
    private String taskId;
    /**
     * Wraps the custom-work list; setHomeWorkInfo shows it only when the reply has at least one
     * defineHomeworkList entry and hides it otherwise.
     */
    private LinearLayout customHomeWorkContainer;

    /**
     * Error panel that takes the place of scroll_nsv: setError shows it and hides the content, and
     * setHomeWorkInfo does the reverse.
     */
    private View alertView;
    private TextView alertTitle;
    private NestedScrollView scroll_nsv;
    private RoundProgressView progressView;
    private TextView topDate_tv;
    private TextView topMessage_tv;
    private TextView eta_tv;
    private TextView requirement_tv;
    private DetailAdapter detailAdapter;
    private DetailDefineAdapter customAdapter;
    /**
     * Item from the latest HomeWorkDetailEvent. Replies to the per-item requests read its id,
     * type, names and markers, so each reply is merged with whatever was tapped last.
     */
    private HomeworkInfo clickinfo;
    /**
     * Carries the getSyncDubHomework reply until the chained showDubbingInfo reply arrives, which
     * reads its role fields and then sets it back to null.
     */
    private SyncHomeWorkFilm syncHomeWorkFilm;
    /**
     * Requirement dialog; each DefineHomeWorkContentEvent replaces it with a new instance, and its
     * button listener dismisses whichever dialog this field holds at click time.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the onEventMainThread methods below receive events on the main thread,
        // as greenrobot EventBus dispatches by that method name; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_homework_detail);
    }

    @Override
    public void initBundleData() {
        domainId = AccentZSharedPreferences.getDomain(this);
        userId = AccentZSharedPreferences.getStuId(this);
        // getStringExtra gives null when the extra is absent, and that null is then sent as the
        // task id parameter.
        taskId = getIntent().getStringExtra("taskId");
    }

    @Override
    public void initWeight() {
        ImageView back_iv = (ImageView)findViewById(R.id.back_imgView);
        TextView title = (TextView)findViewById(R.id.title_textView);

        title.setText("训练详情");

        alertView = findViewById(R.id.alertView);
        alertTitle = (TextView)findViewById(R.id.tv_alertTitle);

        Button reload_bt = (Button)findViewById(R.id.reloadButton);

        reload_bt.setVisibility(View.VISIBLE);
        reload_bt.setText("刷新");
        // Runs the same reset-and-request path as onResume, so the student can reload after an
        // error without leaving the screen.
        reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

        scroll_nsv = (NestedScrollView) findViewById(R.id.scroll_nsv);

        progressView = (RoundProgressView) findViewById(R.id.progress_view);
        topDate_tv = (TextView)findViewById(R.id.date_tv);
        topMessage_tv = (TextView)findViewById(R.id.mestitle_tv);
        eta_tv = (TextView)findViewById(R.id.eta_tv);

        requirement_tv = (TextView)findViewById(R.id.requirement_tv);

        customHomeWorkContainer = (LinearLayout) findViewById(R.id.customhome_ll);
        RecyclerView detail_rv = (RecyclerView)findViewById(R.id.syncdetail_rv);
        // Keeps the list from taking focus when it fills, which would otherwise make the outer
        // NestedScrollView jump to it.
        detail_rv.setFocusable(false);
        detailAdapter = new DetailAdapter(this,null);
        LinearLayoutManager detailManager = new LinearLayoutManager(this);
        detailManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure together with setNestedScrollingEnabled(false) below makes the RecyclerView
        // measure all its rows inside the NestedScrollView, so the outer view does all the
        // scrolling.
        detailManager.setAutoMeasureEnabled(true);
        detailManager.setSmoothScrollbarEnabled(true);
        detail_rv.setLayoutManager(detailManager);
        detail_rv.setHasFixedSize(true);
        detail_rv.setNestedScrollingEnabled(false);
        detail_rv.setAdapter(detailAdapter);

        RecyclerView custom_rv = (RecyclerView)findViewById(R.id.customdetail_rv);
        custom_rv.setFocusable(false);
        // Starts with no rows; setHomeWorkInfo fills it through addList after a successful load.
        customAdapter = new DetailDefineAdapter(this,null);
        LinearLayoutManager customManager = new LinearLayoutManager(this);
        customManager.setOrientation(LinearLayoutManager.VERTICAL);
        customManager.setAutoMeasureEnabled(true);
        customManager.setSmoothScrollbarEnabled(true);
        custom_rv.setLayoutManager(customManager);
        custom_rv.setHasFixedSize(true);
        custom_rv.setNestedScrollingEnabled(false);
        custom_rv.setAdapter(customAdapter);

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Left empty because loading happens in onResume, which also reloads progress each time a
     * launched homework screen returns here.
     */
    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData(){
        // Scrolls to the top and empties both adapters before the request, so rows from the
        // previous load are not shown while waiting or after a failed reload.
        scroll_nsv.scrollTo(0,0);
        detailAdapter.clear();
        customAdapter.clear();
        ArrayList<String> list = new ArrayList<>();
        list.add(userId);
        list.add(domainId);
        list.add(taskId);
        // The reply is handled under the same tag in onNetSuccess, or in onNetError on failure.
        requestGetNetData("getSyncHomeworkV2", list);
    }

    private void setHomeWorkInfo(SynHomeWork info){
        // Start and end times are joined as given, with no date formatting.
        String date = info.startTime + " 至 " + info.endTime;
        topDate_tv.setText(date);
        topMessage_tv.setText(info.taskName);
        progressView.setProgress((int) info.completeRate);

        // Html.fromHtml turns the font tag into a span, so only the estimated minutes are drawn in
        // colour and the counts stay plain text.
        Spanned eta = Html.fromHtml("本次训练共" + info.total + "项内容，预计<font color='#6aaafc'>"
                + info.useTime + "</font>分钟完成，已完成" + info.finish + "项：");
        eta_tv.setText(eta);

        requirement_tv.setText(info.content);

        // Flattens the groups into one list: for each group with items, a header row, then its
        // items. hid records the index of each group's last item. For groups of 3 and 2 items the
        // rows are header,a,b,c,header,d,e and hid is [3, 6].
        ArrayList<HomeworkInfo> list = new ArrayList<>();
        ArrayList<Integer> hid = new ArrayList<>();
        for (SyncHomework syncHomework : info.syncHomeworkList){
            HomeworkInfo homeWorkTit = new HomeworkInfo();
            // A header row is marked only by homeworkType holding DetailAdapter.TITLE as text; it
            // carries the book and lesson names and nothing else.
            homeWorkTit.homeworkType = DetailAdapter.TITLE + "";
            homeWorkTit.bookName = syncHomework.bookName;
            homeWorkTit.lessonName = syncHomework.lessonName;
            ArrayList<HomeworkInfo> homeworkInfoList = syncHomework.homeworkInfoList;
            // Groups whose item list is null or empty add neither a header nor an index to hid.
            if (homeworkInfoList != null && homeworkInfoList.size() != 0){
                list.add(homeWorkTit);

                // Copies the group's book and lesson names onto each item, because the tapped item
                // becomes clickinfo and its lessonName is read later, for example when building
                // the picture-book bean.
                for (HomeworkInfo homeworkInfo : homeworkInfoList){
                    homeworkInfo.bookName = syncHomework.bookName;
                    homeworkInfo.lessonName =  syncHomework.lessonName;
                }
                list.addAll(homeworkInfoList);

                hid.add(list.size() - 1);
            }
        }
        detailAdapter.addHidden(hid);
        detailAdapter.addList(list);

        // A null or empty custom list hides the whole custom section rather than showing an empty
        // list.
        if (info.defineHomeworkList != null && info.defineHomeworkList.size() > 0){
            customHomeWorkContainer.setVisibility(View.VISIBLE);
            customAdapter.addList(info.defineHomeworkList);
        }else {
            customHomeWorkContainer.setVisibility(View.GONE);
        }

        scroll_nsv.setVisibility(View.VISIBLE);
        alertView.setVisibility(View.GONE);
    }

    /**
     * Branches on the tapped item's homeworkType. clickinfo must be set first because every reply
     * handler reads it. Follow-reading and word items need Commutil.isCanHomework to pass. Test,
     * listening and picture items always send their request. AI and direct-creation items open a
     * web page with no request. Film items may stop at a pay dialog. A type matching no branch
     * does nothing.
     */
    public void onEventMainThread(HomeWorkDetailEvent event) {
        event.getType();
        clickinfo = event.getInfo();
        onclickType = clickinfo.homeworkType;
        if( Constant.FOLLOW_WORK_syn.equals(clickinfo.homeworkType)
            ||Constant.follow_work_bs_syn.equals(clickinfo.homeworkType)){

            if (!Commutil.isCanHomework(this)) {
                // The second argument is 1 here and 2 for the word branch below; no request is
                // sent while the check fails.
                Commutil.gotoAuthAct(HomeWorkDetailActivity.this, 1);
            } else {
                // Item requests send user id, domain id and the item's homeworkInfoId; the tag
                // passed to requestGetNetData selects the matching branch in onNetSuccess.
                ArrayList<String> params = new ArrayList<>();
                params.add(userId);
                params.add(domainId);
                params.add(clickinfo.homeworkInfoId);
                requestGetNetData("getSyncFolowHomework", params);
            }
        }else if( Constant.LISTEN_TEST_syn.equals(clickinfo.homeworkType)
                || Constant.SPEAK_TEST_syn.equals(clickinfo.homeworkType)
                || Constant.SPEAK_TEST_syn_1.equals(clickinfo.homeworkType)
                || Constant.READ_TEST_syn.equals(clickinfo.homeworkType)){
            // No membership check happens at tap time for tests; the getSyncCsHomework reply
            // decides between opening the test and showing a pay dialog.
            ArrayList<String> params = new ArrayList<>();
            params.add(userId);
            params.add(domainId);
            params.add(clickinfo.homeworkInfoId);
            requestGetNetData("getSyncCsHomework", params);
        }else if (Constant.WORD_WORK_syn.equals(clickinfo.homeworkType)){
            if (!Commutil.isCanHomework(this)) {
                Commutil.gotoAuthAct(HomeWorkDetailActivity.this, 2);
            } else {
                ArrayList<String> params = new ArrayList<>();
                params.add(userId);
                params.add(domainId);
                params.add(clickinfo.homeworkInfoId);
                requestGetNetData("getSyncWordHomework", params);
            }
        }else if(Constant.tingxie_syn.equals(clickinfo.homeworkType)
                || Constant.tingxie_danci_h5.equals(clickinfo.homeworkType)
                || Constant.tingxie_canci_h5.equals(clickinfo.homeworkType)) {

            ArrayList<String> params = new ArrayList<>();
            params.add(userId);
            params.add(domainId);
            params.add(clickinfo.homeworkInfoId);
            requestGetNetData("getSyncListenlingHomework", params);

        }else if (Constant.AI_WORK_syn.equals(clickinfo.homeworkType)){
            // The page opens only when Commutil.isFastClick returns true; otherwise the tap is
            // dropped.
            if (Commutil.isFastClick()){
                Intent intts = new Intent();
                intts.setClass(this, MyWebActivity.class);
                String clientVersion = String.valueOf(TTApplication
                        .getInstance().getAppVersionCode());//用来告诉H5版本
                // MyWebActivity receives a relative action path in "intent_content"; here it
                // carries the homework id and the client version code.
                intts.putExtra(
                        "intent_content",
                        "Chat.action?workFrom=null"+"&from=h5&ver=v2&hwId=" + clickinfo.homeworkId + "&code=" + clientVersion
                                + "&devicertype=0");
                startActivity(intts);

            }
        }else if (Constant.DIRECT_WORK_syn.equals(clickinfo.homeworkType)){
                        //创编课堂
                        Intent intt = new Intent();
                        intt.setClass(this, MyWebActivity.class);

                        // Goes straight to the web page with the homework id; no request is sent
                        // for this type.
                        intt.putExtra("intent_content", "gotoDirectorCreativeRoom.action?workId="+clickinfo.homeworkId);
                        startActivity(intt);

        }else if (Constant.huiben_sync.equals(clickinfo.homeworkType)){

            ArrayList<String> params = new ArrayList<>();
            params.add(userId);
            params.add(domainId);
            params.add(clickinfo.homeworkInfoId);
            requestGetNetData("getSyncPictureHomework", params);

        }else if (Constant.film_sync.equals(clickinfo.homeworkType)){
            // The pay dialog appears only for items whose greyMarker is "1" when the VIP check
            // fails. Any other marker, or a VIP user, goes on to the dubbing request.
            if ("1".equals(clickinfo.greyMarker)&&!Commutil.isVipForCs_Danc_Dubbing(this)) {
                MyDialogUtils.showNeedPayDialog(HomeWorkDetailActivity.this, getResources().getString(R.string.dubbing_dialogString05),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogUtils.closePayDialog();
                                // The pay info is read from the application object when the button
                                // is tapped, not when the dialog is built.
                                PayInfoModle  payInfoModle = AccentZApplication.getInstance().getpayInfoModle();
                                Commutil.gotoPayActivity(HomeWorkDetailActivity.this, payInfoModle);
                            }
                        });
            }else{
                ArrayList<String> params = new ArrayList<>();
                params.add(userId);
                params.add(domainId);
                params.add(clickinfo.homeworkInfoId);
                requestGetNetData("getSyncDubHomework", params);
            }
        }
    }

    /**
     * Handles taps on custom items. The event is stored first because onActivityResult builds the
     * upload from onClickSDHomeWork after a picker returns. It then branches on homeworkType, and
     * for video-photo items on greyMarker together with workType.
     */
    public void onEventMainThread(SyncDefineHomeWork event){
        onClickSDHomeWork = event;
        if (Constant.define_proposition_composition.equals(event.homeworkType)) {//自命题作文
            // With greyMarker "1" a confirm dialog is shown, and its button opens the writing page
            // without a homework id; otherwise the page opens directly with the homework id.
            if ("1".equals(event.greyMarker)) {
                MyDialogUtils.showTipDialog(HomeWorkDetailActivity.this, getResources().getString(R.string.go_to_tishi), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intts = new Intent();
                        intts.setClass(HomeWorkDetailActivity.this, MyWebActivity.class);
                        intts.putExtra("intent_content", "gotoWriteRoomH5.action");
                        startActivity(intts);
                        MyDialogUtils.closeMyTipDialog();

                    }
                }, getResources().getString(R.string.gotopractice), getResources().getString(R.string.no_upload));
            } else {
                Intent intts = new Intent();
                intts.setClass(HomeWorkDetailActivity.this, MyWebActivity.class);
                intts.putExtra("intent_content", "gotoWriteRoomH5.action?homeworkId=" + event.homeworkId);
                startActivity(intts);
            }
        }else if (Constant.define_video_photo.equals(event.homeworkType)) {//口语视频
            // Four cases: workType 1 with marker "1" or "7" opens the teacher's comments; workType
            // 1 with "0" picks up to 5 images (request 101); workType 0 with any marker except "1"
            // picks a video (170); workType 0 with "1" first asks before choosing again. Other
            // combinations do nothing.
            if (("1".equals(event.greyMarker)|| "7".equals(event.greyMarker)) && 1 == event.workType) {
                //已提交，点击查看老师评语
                Intent intts = new Intent(this, TeacherCommentActivity.class);
                intts.putExtra("title", event.bookName);
                intts.putExtra("id", event.homeworkId);
                startActivity(intts);
            } else if ("0".equals(event.greyMarker) && 1 == event.workType) {
                Intent it = new Intent(this, MultiSelectAlbumImageActivity.class);
                it.putExtra("INTENT_MAX_SELECTED_IMAGE_COUNT", 5);
                startActivityForResult(it, 101);
            } else if (!"1".equals(event.greyMarker) && 0 == event.workType) {
                Intent intent = new Intent(this, ChooseFileListActivity.class);
                intent.putExtra("type", 2);//2代表是视频文件
                // The static uri is cleared before the chooser opens, because onActivityResult
                // reads ChooseFileListActivity.viewdioUri for request 170 and must not pick up an
                // earlier choice.
                ChooseFileListActivity.viewdioUri = null;
                startActivityForResult(intent, 170);
            }else if("1".equals(event.greyMarker)&&0==event.workType){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.dialogMessage_reupload));
                builder.setTitle(getResources().getString(R.string.dialog_title));
                // The positive button carries the cancel label and only dismisses; the negative
                // "继续" button is the one that opens the video chooser.
                builder.setPositiveButton(getResources().getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                });

                builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeWorkDetailActivity.this, ChooseFileListActivity.class);
                        intent.putExtra("type", 2);//2代表是视频文件
                        ChooseFileListActivity.viewdioUri = null;
                        startActivityForResult(intent, 170);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Called after show() because an AlertDialog creates its buttons only once it is
                // shown.
                Commutil.setDialogButtonCenter(dialog);
            }
        }else if (Constant.define_teacher_class.equals(event.homeworkType)){
            MicroCourseWorkModle workModle = new MicroCourseWorkModle();
            // homeworkId must parse as a long here, since Long.valueOf throws
            // NumberFormatException for any other text.
            workModle.workId = Long.valueOf(event.homeworkId);
            workModle.videoType = event.workType;
            workModle.vedioUrl = event.videoUrl;
            workModle.bookName = event.bookName;
            workModle.videoName = event.lessonName;

            Intent intent = new Intent(this, MicroCourseVideoActivity.class);
            intent.putExtra("microcourse", workModle);
            startActivity(intent);
        }
    }

    /**
     * Shows the custom item's requirement text in a dialog without a title. Back cancels it but an
     * outside touch does not, and ScrollingMovementMethod lets long text scroll inside the
     * TextView.
     */
    public void onEventMainThread(DefineHomeWorkContentEvent event){
        String content = event.getContent();
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.tipdialog);
        TextView tip_title = (TextView) dialog.findViewById(R.id.tip_title);
        tip_title.setText(R.string.homework_requirement_dialog_title);
        TextView tip_tv = (TextView) dialog.findViewById(R.id.tip_tv);
        tip_tv.setText(content);

        tip_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView btn = (TextView) dialog.findViewById(R.id.tip_btn);
        btn.setText("确定");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Used only for the main detail request; per-item request failures show a toast and leave the
     * detail view as it is.
     */
    private void setError(String mes){
        scroll_nsv.setVisibility(View.GONE);
        alertView.setVisibility(View.VISIBLE);
        alertTitle.setText(mes);
    }

    /**
     * Dispatches on the request tag. Each branch catches its own parse or field exceptions: the
     * detail load falls back to setError, and the item loads fall back to a network-error toast.
     */
    @Override
    public void onNetSuccess(String tag, String result) {
        if ("getSyncHomeworkV2".equals(tag)){
            try {
                // Kept in a field because getPicWork later reads its start and end times, so an
                // upload needs a detail load that parsed successfully. Only state 1 counts as
                // success.
                mSynHomeWork = gson.fromJson(result,SynHomeWork.class);
                if (mSynHomeWork.state == 1){
                    setHomeWorkInfo(mSynHomeWork);

                }else {
                    setError("数据异常，请稍后重试！");
                }
            }catch (Exception e){
                e.printStackTrace();
                setError("数据异常，请稍后重试！");
            }
        }else if ("getSyncFolowHomework".equals(tag)){//跟读
            try {
                HomeworkInfo requestInfo = gson.fromJson(result,HomeworkInfo.class);
                if (requestInfo.state == 1){
                    // The reply is merged with the tapped item and handed over through the
                    // application object rather than intent extras.
                    HomeworkInfo oneHomework = getOneHomework(requestInfo);
                    AccentZApplication.getInstance().setOneHomework(oneHomework);
                    Intent speakIntent = new Intent(this, WorkDownLoadActivity.class);
                    startActivity(speakIntent);
                }else {
                    ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }else if ("getSyncCsHomework".equals(tag)){
            try {
                HomeworkInfo requestInfo = gson.fromJson(result,HomeworkInfo.class);
                //会员或已做过的作业可直接进入，否则提示开通
                 if ((Commutil.isVipForCs_Danc_Dubbing(this)||("1".equals(requestInfo.isDo)) )) {
                     requestInfo.homeworkId=(clickinfo.homeworkId);
                     requestInfo.homeworkType = clickinfo.homeworkType;
                     // examId is filled from the reply's lessonId, and homeworkId and homeworkType
                     // come from the tapped item, because the reply's own values are replaced.
                     requestInfo.examId = requestInfo.lessonId;//填充examid
                    Intent speakIntent = new Intent(this, MyHomeWorkDownloadActivity.class);
                    speakIntent.putExtra("info",requestInfo);
                    startActivity(speakIntent);
                }else {
                     // The first payForTest code is "1" for the two speaking types, "2" for
                     // listening and "3" for everything else in this branch, i.e. the reading
                     // test; the second code is "2" in all three.
                     PayInfoModle payInfoModle=AccentZApplication.getInstance().getpayInfoModle();
                     String info=null;
                     View.OnClickListener onconfirm = new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             MyDialogUtils.closePayDialog();
                             // The listener captures the pay info read when the reply arrived.
                             Commutil.gotoPayActivity(HomeWorkDetailActivity.this, payInfoModle);
                         }
                     };
                     if(Constant.SPEAK_TEST_syn.equals(clickinfo.homeworkType)||Constant.SPEAK_TEST_syn_1.equals(clickinfo.homeworkType)){
                         info =  Commutil.payForTest(payInfoModle, "1", "2",getResources().getString(R.string.no_vip_practice_prompt_homework_listenspeak));

                         MyDialogUtils.showNeedPayDialog(HomeWorkDetailActivity.this, info, onconfirm);
                     }else if( Constant.LISTEN_TEST_syn.equals(clickinfo.homeworkType)){
                         info =  Commutil.payForTest(payInfoModle, "2", "2",getResources().getString(R.string.no_vip_practice_prompt_homework));

                         MyDialogUtils.showNeedPayDialog(HomeWorkDetailActivity.this, info, onconfirm);
                     }else{
                         info =  Commutil.payForTest(payInfoModle, "3", "2",getResources().getString(R.string.no_vip_practice_prompt_homework));

                         MyDialogUtils.showNeedPayDialog(HomeWorkDetailActivity.this, info, onconfirm);
                     }


                }

            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }else if ("getSyncWordHomework".equals(tag)) {
            try {
                // Unlike the follow-reading branch, this reply's state is not checked before the
                // word screen opens.
                HomeworkInfo requestInfo = gson.fromJson(result,HomeworkInfo.class);
                HomeworkInfo oneHomework = getOneHomework(requestInfo);
                AccentZApplication.getInstance().setOneHomework(oneHomework);
                Intent speakIntent = new Intent(this, WorkDownLoadActivity.class);
                startActivity(speakIntent);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }else if ("getSyncListenlingHomework".equals(tag)) {
            try {
                HomeworkInfo requestInfo = gson.fromJson(result,HomeworkInfo.class);
                // getOneHomework runs before the state check and copies homeworkType from the
                // tapped item, so the branches below test the type that was tapped rather than one
                // from the reply.
                HomeworkInfo oneHomework = getOneHomework(requestInfo);

                if (requestInfo.state == 1){


                    String url = "";
                    Intent intent;
                    if (Constant.tingxie_syn.equals(oneHomework.homeworkType)){//听写
                        AccentZApplication.getInstance().setOneHomework(oneHomework);
                        Intent speakIntent = new Intent(this, WorkDownLoadActivity.class);
                        startActivity(speakIntent);
                    }else if(Constant.tingxie_danci_h5.equals(oneHomework.homeworkType)
                            || Constant.tingxie_canci_h5.equals(oneHomework.homeworkType)){
                        int selectMode;
                        // selectMode is 0 for the word type and 3 for the other H5 type; playNum
                        // is always 3. For lessonId 8 and bookId 2 the URL begins
                        // "gotoWordPracticeModeH5.action?selectMode=0&playNum=3&lessonId=8&bookId=2".
                        if(Constant.tingxie_danci_h5.equals(oneHomework.homeworkType)){
                            selectMode = 0;
                        }else{
                            selectMode = 3;
                        }
                        intent = new Intent(this, MyWebActivity.class);
                        url = "gotoWordPracticeModeH5.action?selectMode="+selectMode
                                +"&playNum=3&lessonId=" + oneHomework.lessonId
                                + "&bookId=" + oneHomework.bookId
                                + "&mac=" + AccentZSharedPreferences.getMacAddress(this)
                                + "&homeworkId="+clickinfo.homeworkId;

                        intent.putExtra("intent_content", url);
                        // Prefixing "" turns a null name into the text "null" instead of passing a
                        // null extra.
                        intent.putExtra("bookname", ""+oneHomework.bookName);
                        intent.putExtra("lesson_name",""+oneHomework.lessonName);
                        startActivity(intent);
                    }

                }else {
                    ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
                }

            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }else if ("getSyncPictureHomework".equals(tag)) {
            try {
                // The reply is read with JSONObject for one field only; a missing or non-numeric
                // lessonId throws JSONException and ends in the error toast.
                JSONObject jsonObject = new JSONObject(result);
                long lessonId = jsonObject.getLong("lessonId");
                GetPicBookWorksResponse.HomeWorkBean homeWorkBean = new GetPicBookWorksResponse.HomeWorkBean();
                // Apart from lessonId, every bean field comes from the tapped item; the
                // picture-book screen receives a one-element list.
                homeWorkBean.lessonName = clickinfo.lessonName;
                homeWorkBean.lessonId = String.valueOf(lessonId);
                homeWorkBean.greyMarker = clickinfo.greyMarker;
                homeWorkBean.homeworkid = clickinfo.homeworkInfoId;
                ArrayList<GetPicBookWorksResponse.HomeWorkBean> bean = new ArrayList<>();
                bean.add(homeWorkBean);
                Intent intent = new Intent(this, PicBookInfoActivity.class);
                intent.putExtra("homework_info_picbook_list", bean);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }else if ("getSyncDubHomework".equals(tag)) {
            try {
                // First of two chained requests: the film reply is kept in syncHomeWorkFilm, and
                // its lessonId alone is sent as the showDubbingInfo parameter.
                syncHomeWorkFilm = gson.fromJson(result,SyncHomeWorkFilm.class);

                LinkedList<String> body = new LinkedList<>();
                body.add(String.valueOf(syncHomeWorkFilm.lessonId));

                requestGetNetData("showDubbingInfo",body);

            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }else if ("showDubbingInfo".equals(tag)) {
            try {
                PeiLessonsJsonResult peiLessonsJsonResult = gson.fromJson(result,PeiLessonsJsonResult.class);

                // Clears all stored dubbing settings before writing dubbing type 2, the role
                // fields from the first reply and the tapped homework id. syncHomeWorkFilm is
                // nulled only after its fields have been read.
                DubbingSharedPreferencesUtil dubingShared = new DubbingSharedPreferencesUtil(this);
                dubingShared.clear();
                dubingShared.setDubbingType(2);
                dubingShared.setStringValue("role_type", String.valueOf(syncHomeWorkFilm.dubbingRole));
                dubingShared.setStringValue("roleIds",syncHomeWorkFilm.roleId);
                dubingShared.setStringValue("homeworkId",clickinfo.homeworkId);
                syncHomeWorkFilm=null;

                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("videourl", peiLessonsJsonResult.data.flv);
                // Spaces in the image URL are replaced with %20 so it is a valid URL; replaceAll
                // treats the single space as a literal pattern.
                intent.putExtra("imgurl", peiLessonsJsonResult.data.imgUrl.replaceAll(" ", "%20"));
                intent.putExtra("xmlurl", peiLessonsJsonResult.data.urlPath);
                intent.putExtra("cname", peiLessonsJsonResult.data.cname);
                intent.putExtra("wavurl", peiLessonsJsonResult.data.wavNospeak);
                // Joins the two ids with an underscore; bookId 12 and id 345 give "12_345".
                intent.putExtra("bookId_id", peiLessonsJsonResult.data.bookId + "_"
                        + peiLessonsJsonResult.data.id);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }
    }

    /**
     * 把同步作业类型的homework，包装成适应公用的模块儿
     */
    private HomeworkInfo getOneHomework(HomeworkInfo requestinfos){
        // Overwrites fields of the parsed reply in place with the tapped item's values and returns
        // the same object. homeworkId, type, counts, keyword, paper name and greyMarker therefore
        // always reflect the tapped row, not the reply.
        requestinfos.homeworkType = this.clickinfo.homeworkType;

        requestinfos.homeworkId = this.clickinfo.homeworkId;//作业编号

        requestinfos.totalNumber = this.clickinfo.totalNumber;
        requestinfos.finishNumber = this.clickinfo.finishNumber;

        requestinfos.keyword = this.clickinfo.keyword;
        requestinfos.paperName = this.clickinfo.paperName;
        requestinfos.greyMarker = this.clickinfo.greyMarker;//是否已提交
        //bs 专用
        if (Constant.follow_work_bs_syn.equals(requestinfos.homeworkType)){
            requestinfos.bsHomeworkId = requestinfos.homeworkId;
        }else{
            requestinfos.bsHomeworkId = "0";
        }


        return requestinfos;
    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {
        // A non-null HttpException means the request itself failed and shows the network message;
        // a null one shows the data error message. Any tag not listed here, such as
        // showDubbingInfo, is ignored.
        if ("getSyncHomeworkV2".equals(tag)){
            if (arg0 != null){
                setError("网络异常，请检查网络！");
            }else {
                setError("数据异常，请稍后重试！");
            }
        }else if ("getSyncFolowHomework".equals(tag)){//跟读
            ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
        }else if ("getSyncCsHomework".equals(tag)){//测试
            ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
        }else if ("getSyncWordHomework".equals(tag)) {//单词
            ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
        }else if ("getSyncListenlingHomework".equals(tag)) {//听写
            ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
        }else if ("getSyncPictureHomework".equals(tag)) {//绘本
            ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
        }else if ("getSyncDubHomework".equals(tag)) {//配音
            ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no further events reach this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

 //--------------------------------------上传自定义作业内容-------------------------------//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only when the picker was not cancelled and a custom item has been tapped. The
        // PicWork and upload helper are built before the request code is checked, so both upload
        // paths use the last tapped custom item.
        if (resultCode != RESULT_CANCELED && null != onClickSDHomeWork) {
            PicWork picWork = getPicWork(onClickSDHomeWork);
            MicroVideoPictureTextUtil microUtil = new MicroVideoPictureTextUtil(this, null, picWork);
            switch (requestCode) {
                case 101://图片

                    // The image picker returns its selection as a serializable list of file paths;
                    // an empty or absent list ends the case with nothing uploaded.
                    List<String> mSelectedImageList = (List<String>) data.getSerializableExtra("intent_checked_img_list");
                    if (null != mSelectedImageList && mSelectedImageList.size() > 0) {

                        List<PicVideoFileUploadBean> fileUploadBeans = MicroVideoPictureTextUtil.imgPathList2Beans(mSelectedImageList);
                        if (null != fileUploadBeans) {
                            if (null != microUtil) {
                                microUtil.setUploadClickListener(new MicroVideoPictureTextUtil.
                                        UploadClickListener() {
                                    @Override
                                    public void closeClick() {

                                    }

                                    @Override
                                    public void okClick() {
                                        // okClick starts the upload and uploadSuccess reloads the
                                        // detail, so the item's new state appears after a
                                        // successful upload.
                                        microUtil.uploadVedio();
                                    }

                                    @Override
                                    public void uploadSuccess() {//上传成功处理

                                        refreshData();
                                    }
                                });
                            }

                            microUtil.initUploadImagesPopupWindw(fileUploadBeans);
                        }
                    }

                    break;
                case 170://视频
                    // The video path is derived from the static uri the chooser left behind, not
                    // from the returned intent; a null path skips the upload.
                    String videwPath = Commutil.getImageAbsolutePath(this, ChooseFileListActivity.viewdioUri);
                    if (null != microUtil && null != videwPath) {
                        // The upload helper is given the file before the listener is attached, and
                        // the listener then handles confirm and success just as in the image case.
                        microUtil.uploadVideoFile(videwPath);
                        microUtil.setUploadClickListener(new MicroVideoPictureTextUtil.UploadClickListener() {
                            @Override
                            public void closeClick() {

                            }

                            @Override
                            public void okClick() {
                                microUtil.uploadVedio();
                            }

                            @Override
                            public void uploadSuccess() {
                                refreshData();
                            }
                        });
                    }

                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    //准备picwork
    private SyncDefineHomeWork onClickSDHomeWork;
    private String onclickType;
    /**
     * Latest parsed detail reply, read by getPicWork for the task's start and end times.
     */
    private SynHomeWork mSynHomeWork;
    /**
     * Builds the upload descriptor from the tapped custom item plus the loaded task's dates, so
     * mSynHomeWork must be set first. workType is turned into text (1 becomes "1") and pos is
     * always 0.
     */
    public PicWork getPicWork(SyncDefineHomeWork homework){

        PicWork picWork = new PicWork();
        picWork.workReq = homework.content;
        picWork.endTime = mSynHomeWork.endTime;
        picWork.startTime = mSynHomeWork.startTime;
        picWork.workComplete = homework.greyMarker;
        picWork.workType = homework.workType+"";
        picWork.workId = homework.homeworkId;//微课workid
        picWork.workName = homework.bookName;
        picWork.pos = 0;
        return picWork;
    }

}
