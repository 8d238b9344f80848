/*
 * Asks for audio recording permission each time the screen resumes, then either finishes or shows
 * a download dialog for the task lesson passed in the intent. Once permission is granted, the
 * lesson is treated as stale if its local file is missing or over an hour old; a stale lesson's
 * records are cleared and the dialog is shown. Otherwise the lesson's word flag is updated and the
 * activity finishes with RESULT_OK. refreshAdapter is the other way out: it stores the task,
 * updates the flag and finishes.
 */
package com.raltadex.accentz2.practice;

import android.Manifest;
import android.os.Bundle;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;

import java.io.File;

public class PermissionCheckActivity extends AccentZBaseActivity implements AccentZBaseActivity.HomeWorkRefreshIPC {
    long bookid;
    long lessonid;
    long time;
    long timeJiange;
    /**
     * Task read from the intent on every resume; null means no lesson to check.
     */
    CouserTaskMode taskMode;
    private boolean isCheckingPermission = false;//开始申请权限标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRefreshLessonListener(this);
        taskMode = (CouserTaskMode) getIntent().getSerializableExtra("CouserTaskModeList");
        // The flag alternates so that only every other resume requests permission. This keeps the
        // resume that follows the permission dialog from asking again. Going to settings resets
        // the flag, so returning from there asks again.
        if (!isCheckingPermission) {
            isCheckingPermission = true;
            requestPermission(this, Manifest.permission.RECORD_AUDIO, 272);
        } else {
            isCheckingPermission = false;
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        String title = getResources().getString(R.string.requestPermissionFailure_record_audio);
        toSettingPermissionDialog(title);
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        if (taskMode != null) {
            AccentZApplication.getInstance().setTaskMode(taskMode);
            // Both ids must be numeric strings, or parseLong throws before anything is stored in
            // the fields.
            lessonid = Long.parseLong(taskMode.lessonid);
            bookid = Long.parseLong(taskMode.bookid);
            taskMode.bookName = taskMode.taskName;
            taskMode.LessonName = taskMode.taskName;
            String localFilePath = Commutil.getDownFilePath(taskMode.lessonid + "", 0, taskMode.bookid + "");// 文件本地地址
            // A missing file leaves time at 0, so timeJiange becomes the whole current epoch time,
            // far above the limit, and the lesson counts as stale.
            if (new File(localFilePath).exists()) {
               time = new File(localFilePath).lastModified();
            } else {
                time = 0;
            }
            timeJiange= System.currentTimeMillis() - time;
            // The limit is 3,600,000 ms, one hour. Example: a file modified 30 minutes ago gives
            // about 1,800,000, so its records are kept.
            if (timeJiange > 1000 * 60 * 60) {
                DatabaseUtil.deleteLesson(getDatabase(), lessonid,
                        bookid);
                DbManage.getInstance(PermissionCheckActivity.this).updateUnDownloadForLesson(bookid + "", lessonid + "","0", null);
            }
            if(!DatabaseUtil.isLessonExistbyLog(getDatabase(),lessonid, bookid)|| timeJiange> 1000 * 60 * 60){
                // The activity stays open with no result set; a later callback such as
                // refreshAdapter has to finish it.
                showDownLoadDialog(taskMode.lessonid, taskMode.bookid,taskMode.bookName, taskMode.LessonName);
                return;
            }else{
                DatabaseUtil.updateLessonIsWord(getDatabase(),lessonid, taskMode.lessonIsWord);
            }
        } else {
            AccentZApplication.getInstance().setTaskMode(null);
        }
        Commutil.copyZhNum(3, PermissionCheckActivity.this, false);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestPermissionCancel() {
        super.onRequestPermissionCancel();
        finish();
    }

    @Override
    public void onRequestPermissionGoSetting() {
        super.onRequestPermissionGoSetting();
        isCheckingPermission = false;
    }

    @Override
    public void refreshHworks() {

    }

    @Override
    public void refreshAdapter() {
        // A failed id parse is only printed; the activity still finishes with RESULT_OK.
        if (taskMode != null) {
            AccentZApplication.getInstance().setTaskMode(taskMode);
            try {
                Long lessonids = Long.parseLong(taskMode.lessonid);
                DatabaseUtil.updateLessonIsWord(getDatabase(),
                        lessonids, taskMode.lessonIsWord);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void refreshHworks(int kind) {

    }
}
