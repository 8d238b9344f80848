/*
 * Lists the current user's stored score records and uploads one the user picks. initWeight sets up
 * a vertical RecyclerView with an empty view. initData loads the user's records from
 * ScoreRecordDBManage off the main thread, and updateList hands them to the adapter. Tapping a
 * row's upload button stores its index in uploadPosition and calls uploadScroe. That method checks
 * the zip file, builds the request URL and posts the file through NetRequestUtil. A success
 * dialog's button deletes the record from the database and the list; a failure dialog offers
 * cancel or retry. uploadPosition is the shared state linking these steps.
 */
package com.velranex.etesttool.ui.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velranex.etesttool.adapter.RecordAdapter;
import com.velranex.etesttool.db.ScoreRecordDBManage;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.NetRequestUtil;
import com.velranex.etesttool.http.reponse.UploadResponse;
import com.velranex.etesttool.model.ScoreRecord;
import com.velranex.etesttool.ui.dialog.CommonDialog;
import com.velranex.etesttool.util.DensityUtil;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.velranex.etesttool.util.ZipUtils;
import com.velranex.etesttool.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreRecodActivity extends BaseActivity{
    @InjectView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @InjectView(R.id.tv_title_middle)
    TextView tvTitleMiddle;
    @InjectView(R.id.tv_title_right)
    TextView tvTitleRight;
    @InjectView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @InjectView(R.id.rl_title)
    RelativeLayout rlTitle;
    @InjectView(R.id.rlv_scores)
    RecyclerView rlvScores;

    /**
     * Created with no data; rows arrive only when updateList calls replaceData.
     */
    private RecordAdapter adater;
    /**
     * Replaced wholesale by the background load, then mutated by removeScore; updateList passes
     * this same list to the adapter.
     */
    private List<ScoreRecord> scoreList;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_etest_score_record);
    }

    @Override
    public void initBundleData() {

    }
    @Override
    public void initWeight() {
        ivTitleLeft.setVisibility(View.VISIBLE);
        tvTitleMiddle.setText("成绩记录");
        scoreList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvScores.setLayoutManager(linearLayoutManager);
        // Adds spacing of 16 dp, converted to pixels for the current screen density, with 0 as the
        // first argument.
        rlvScores.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(this, 16)));
        adater = new RecordAdapter(R.layout.layout_etest_item_record, null);

        adater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_record_upload:
                        // Stored in a field because the dialogs and network callbacks need the
                        // index long after this click returns.
                        uploadPosition = position;
                        if (scoreList != null) {
                            uploadScroe();
                        }
                        break;
                }
            }
        });

        rlvScores.setAdapter(adater);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_etest_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adater.setEmptyView(emptyView);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(getApplicationContext(), "empty");

            }
        });
        // Turned on before any data loads, so the empty view shows until updateList decides
        // otherwise.
        adater.isUseEmpty(true);
    }

    /**
     * -1 means no record is pending; removeScore does nothing while it holds this value.
     */
    private int uploadPosition = -1;

    private void uploadScroe() {
        // The adapter position is used as a list index, which holds because updateList gives
        // scoreList itself to the adapter.
        ScoreRecord score = scoreList.get(uploadPosition);
        showProgress("成绩上传中请稍后...");
        final File upFile = new File(score.zipPath);
        // A missing or non-zip file is not uploaded; the record is deleted from the database and
        // the list instead.
        if (!upFile.exists() || !ZipUtils.isZip(score.zipPath)) {
            ToastUtils.show(getApplicationContext(), "文件错误！");
            dismissProgress();
            removeScore();
            return;
        }
        // domain comes from preferences and filename, fileSize and scoreId from the record; token,
        // clientVersion and terminalType are fixed values.
        final String url = "http://examscore.example/examscore/SimplUploadFileServlet"
                + "?domain=" + AccentZSharedPreferences.getDomain(this)
                + "&token=1"
                + "&filename="+score.zipName
                + "&fileSize="+score.zipSize
                + "&clientVersion=101"
                + "&scoreId="+score.scoreId
                + "&terminalType=42";

        Map<String, File> files = new HashMap<>();
        files.put("file", upFile);
        showProgress("成绩正在上传中请稍后...");

        // The file is sent under the part name "file", with "upload" as the request tag and
        // UploadResponse as the parsed type.
        NetRequestUtil.getInstance().upLoadFile
                (
                        url,
                        null,
                        files,
                        "upload",
                        UploadResponse.class,
                        new NetRequestUtil.NetUpLoadFileListener() {

                            @Override
                            public void onLoading(long total, boolean isUploading, String tag) {
                            }

                            @Override
                            public void onSuccess(MResponse response, String response_tag) {
                                //成功后的处理
                                if (response != null && "0".equals(((UploadResponse) response).status)) {
                                    dismissProgress();
                                    // The dialog is built once and reused; its button reads
                                    // uploadPosition when clicked, so it removes whichever record
                                    // is pending at that moment.
                                    if (uploadSuccessialog == null) {
                                        uploadSuccessialog = CommonDialog.show(ScoreRecodActivity.this, "成绩上传成功！预计半小时后可查看答案", R.drawable.ic_playrecord_play, "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The record is removed only when the user confirms
                                                // this dialog, not as soon as the upload succeeds.
                                                uploadSuccessialog.dismiss();
                                                //上传后从列表中删除
                                                removeScore();
                                            }
                                        });
                                    }
                                    if (!uploadSuccessialog.isShowing()) {
                                        uploadSuccessialog.show();
                                    }

                                } else {
                                    uploadFail();
                                }

                            }

                            @Override
                            public void onFailed(String response_tag, Throwable error, String errMsg) {
                                //失败后的处理
                                uploadFail();
                            }
                        });
    }

    /**
     * Deletes the record by _id, then drops it from the list. For example, with three records and
     * uploadPosition 1, the middle one is removed, two remain, and the index resets to -1 before
     * the list refreshes.
     */
    private void removeScore(){
        if (scoreList==null||uploadPosition==-1){
            return;
        }
        //上传后从列表中删除
        ScoreRecord score = scoreList.get(uploadPosition);
        ScoreRecordDBManage.getInstance(getApplicationContext()).deleteScoreRecordByID(score._id);
        scoreList.remove(uploadPosition);
        uploadPosition = -1;
        updateList();
    }

    /**
     * 上传失败
     */
    Dialog uploadFailialog;

    /**
     * Built once and reused like the success dialog; the progress indicator is always dismissed
     * first.
     */
    private void uploadFail() {
        dismissProgress();
        if (uploadFailialog == null) {
            uploadFailialog = CommonDialog.show(ScoreRecodActivity.this, "成绩上传失败！",
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploadFailialog.dismiss();
                            // Clearing the index means a later removeScore call cannot delete this
                            // record.
                            uploadPosition = -1;
                        }
                    }, "重新上传",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploadFailialog.dismiss();
                            // Retry works because uploadPosition is still set from the original
                            // click.
                            uploadScroe();
                        }
                    });
        }
        if (!uploadFailialog.isShowing()) {
            uploadFailialog.show();
        }
    }

    Dialog uploadSuccessialog;


    @Override
    public void initData() {
        showProgress("加载中...");
        // The database query runs on a background thread; onPostExecute runs on the main thread,
        // where touching the adapter is allowed.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The result may be null; updateList turns that into an empty list.
                scoreList = ScoreRecordDBManage
                        .getInstance(getApplicationContext())
                        .getScoreListByUser(UserSharedPreferencesUtils.getUserId());

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgress();
                updateList();
            }
        }.execute();
    }

    private void updateList() {
        // The empty view is used only when there are no records, and replaceData hands the adapter
        // this exact list rather than a copy.
        if (scoreList == null) {
            scoreList = new ArrayList<>();
        }
        if (scoreList.isEmpty()) {
            adater.isUseEmpty(true);
        } else {
            adater.isUseEmpty(false);
        }
        adater.replaceData(scoreList);

    }


    @Override
    public void onNetSuccess(String tag, MResponse response) {

    }

    @Override
    public void onNetError(String tag, Throwable error, String errrMsg) {

    }


}
