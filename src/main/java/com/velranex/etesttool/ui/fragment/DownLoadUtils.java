/*
 * Drives the download and check of an exam package. enterOrDownLoadExam either asks for the
 * package URL (when there is no local zip) or asks for its MD5 (when the zip exists), and the
 * replies go to the supplied listener tagged with the action name. After a download, the MD5 is
 * requested again. checkMd5 compares the server and local hashes, then checkExam unzips the
 * package, parses exam.xml and event.xml, checks the audio size and opens the info or prepare
 * screen. Each failure deletes the zip and may show a retry dialog that switches to the backup URL
 * or a stream URL. onClickExam, needZipStream and httperrocode carry state between these
 * asynchronous steps.
 */
package com.velranex.etesttool.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.MyRequestParams;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.velranex.etesttool.constant.Constants;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.NetRequestUtil;
import com.velranex.etesttool.http.RequestUrlUtil;
import com.velranex.etesttool.http.reponse.GetExamUrlResponse;
import com.velranex.etesttool.http.reponse.GetMD5Response;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.ui.activity.BaseActivity;
import com.velranex.etesttool.ui.activity.TestInfoActivity;
import com.velranex.etesttool.ui.activity.TestPrepareActivity;
import com.velranex.etesttool.util.FileUtils;
import com.velranex.etesttool.util.MyDialogUtils;
import com.velranex.etesttool.util.MyLog;
import com.velranex.etesttool.util.NetworkUtils;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.velranex.etesttool.util.XmlParseUtils;
import com.velranex.etesttool.util.ZipUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class DownLoadUtils {
    /**
     * Error case most recently shown by showTip.
     */
    public   String errorCases;
    /**
     * Counts download failures that are not network errors. At 1 the next download uses the
     * zip-stream URL; a second failure resets it to 0.
     */
    public int needZipStream=0;
    /**
     * HTTP code from the last HttpException. It is sent as the error code in the stream URL.
     */
    public   int httperrocode;
    /**
     * The exam currently being processed. It is set in enterOrDownLoadExam and read by the
     * asynchronous callbacks.
     */
    public Exam onClickExam;
    Activity cxt;
    BaseFragment.MyNetResponseListener listener;
    /**
     * Selects the message in checkExamFail: 1 after a parse failure, 2 after an unzip failure.
     */
    int kinds=0;

    public DownLoadUtils(Activity cxt,BaseFragment.MyNetResponseListener listener) {
        this.cxt=cxt;
        this.listener=listener;
    }

    /**
     * 进入或则下载试卷
     *
     * @param exam
     */
    public void enterOrDownLoadExam(Exam exam) {
        ((BaseActivity)cxt).showProgress("试卷正在加载中请稍后...",false);
        // The folder is the download root, then domain, user id and exam id, each followed by a
        // slash, so packages of different users and domains stay apart.
        exam.examDir = Constants.DIR_DOWNLOAD_EXAM + AccentZSharedPreferences.getDomain(cxt) + "/" + UserSharedPreferencesUtils.getUserId() + "/" + exam.examId + "/";
        File file = new File(exam.examDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        exam.zipPath = exam.examDir + exam.examId + ".zip";
        File f = new File(exam.zipPath);
        onClickExam = exam;
        // A missing zip means a first download: an empty file is created and the URL is requested.
        // An existing zip goes straight to MD5 checking.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the status half of "status###kind" is sent.
            getExamUrl(exam, geterrorstatus(exam).split("###")[0]);
        } else {
            getExamMd5(exam);
        }
    }

    //如果是备用流,错误状态判断
    public String geterrorstatus(Exam exam) {
        // Returns "status###kind". When isBackupUsed is 1, md5_error gives status 2,
        // mp3_time_error gives 1 and anything else gives 0, all with kind 0; otherwise the result
        // is "0###1". For example, a backup exam with errorcase md5_error yields "2###0".
        int erroe_status=0;
        String kind = "1";
        if (String.valueOf(exam.isBackupUsed).equals("1")) {
            // errorcase must be non-null here whenever the backup was used.
            if (exam.errorcase.equals("md5_error")) {
                erroe_status =2;
            } else if(exam.errorcase.equals("mp3_time_error")) {
                erroe_status =1;
            }else {
                erroe_status =0;
            }
            kind = "0";
        }
        return erroe_status+"###"+ kind;
    }

    /**
     * 获取试卷Url
     *
     * @param exam
     */
    public void getExamUrl(Exam exam,String erroe_status) {
        // The values are positional, and RequestUrlUtil builds the URL from this order, so
        // reordering them changes the request.
        List<String> body = new LinkedList<>();
        body.add(AccentZSharedPreferences.getDomain(cxt));//domain
        body.add(UserSharedPreferencesUtils.getUserId());//userid
        body.add("2");//test
        body.add(exam.bookId);//bookId
        body.add(exam.examId);//examId
        body.add(String.valueOf(erroe_status));//errorstatus
        body.add("0");//flushType
        String URL = RequestUrlUtil.getGetRequestURL(cxt, HttpConstants.SCHOOLURL, "getExamUrlForPhone",body);
        // The reply is parsed as GetExamUrlResponse and tagged getExamUrlForPhone.
        NetRequestUtil.getInstance().get(URL, null, "getExamUrlForPhone", GetExamUrlResponse.class, listener);
    }

    /**
     * 获取试题MD5
     *
     */
    public void getExamMd5(Exam exam) {
        List<String> body = new LinkedList<>();
        body.add(exam.examId);//mtopicId
        String URL = RequestUrlUtil.getGetRequestURL(cxt, HttpConstants.SCHOOLURL, "getExamMD5ForPhone", body);
        // The reply is parsed as GetMD5Response and tagged getExamMD5ForPhone.
        NetRequestUtil.getInstance().get(URL, null, "getExamMD5ForPhone", GetMD5Response.class, listener);
    }


    public   void downLoadExam(final Exam exam) {
        String downUrl;
        // isBackUp 0 selects the primary URL; any other value selects the backup URL.
        if(exam.isBackUp == 0){
            downUrl = exam.examUrl;
        }else{
            downUrl = exam.examUrlBackup;
        }

        // After one failed attempt, the stream URL replaces both and carries the last HTTP error
        // code.
        if(needZipStream == 1){
            downUrl=getStreamDownLoadUrl("" + httperrocode);
        }
        Log.e("WXT", "类名===LASSimulationFragment===方法名===downLoadExam:  下载地址===" + downUrl );
        NetRequestUtil.getInstance().downLoadFile(downUrl, exam.zipPath, "download", new NetRequestUtil.NetDownLoadFileListener() {
            @Override
            public void onSuccess(File response, String flag) {
                // Marks the backup as used, so later MD5 or size failures give a non-zero status
                // in geterrorstatus.
                if(exam.isBackUp  == 1){
                    onClickExam.isBackupUsed = 1;
                }
                // Checking starts with a fresh MD5 request for the downloaded file.
                getExamMd5(onClickExam);
            }

            @Override
            public void onLoading(long total, boolean isUploading, String flag) {

                Log.e("WXT", "类名===LASSimulationFragment===方法名===onLoading: =="+total);

            }
            @Override
            public void onSuccess(MResponse response, String flag) {
            }
            @Override
            public void onFailed(String urlStr, Throwable ex, String strMsg) {
                if(exam.isBackUp  == 1){
                    onClickExam.isBackupUsed = 1;
                }
                // Only an HttpException carries a code; for any other exception httperrocode keeps
                // its previous value.
                if(ex != null && ex instanceof HttpException){
                    httperrocode=((HttpException)ex).getExceptionCode();
                }
                Log.e("WXT", "类名===LASSimulationFragment===方法名===onFailed: =="+httperrocode+"==="+ex.toString() );
                // A timeout, HTTP 500 or 408, no network or an unresolved host counts as a network
                // error. The user gets a toast with status 118 if the stream URL was in use,
                // otherwise 108, and no retry follows.
                if (ex.toString().contains("SocketTimeoutException") || httperrocode == 500 || httperrocode == 408
                        || NetworkUtils.getNetWorkState(cxt) < 0 || ex.toString().contains("UnknownHostException")) {
                    ((BaseActivity)cxt).dismissProgress();
                    if(needZipStream == 1){
                        showTipForTestDownNetError(cxt, "118");
                    }else{
                        showTipForTestDownNetError(cxt, "108");
                    }
                } else {
                    // Other failures retry once with the stream URL. The first failure takes the
                    // count from 0 to 1 and downloads again. A second failure takes it to 2, which
                    // resets it to 0 and shows the failure toast with status 113.
                    needZipStream++;
                    if (needZipStream == 1) {
                        downLoadExam(onClickExam);
                    }else if(needZipStream > 1){
                        ((BaseActivity)cxt).dismissProgress();
                        needZipStream = 0;
                        showTipForTestDownfail(cxt, "113");
                    }
                }
            }
        });
    }

    public   String getStreamDownLoadUrl(String httperrorcode){
        // Needs onClickExam to be set, because its exam and book ids go into the URL.
        return getDownLoadUrl(onClickExam.examId,cxt,onClickExam.bookId,""+httperrorcode);
    }
    public   String getDownLoadUrl(String examid,Context cxt,String bookId, String errorcode){
        // Positional parameters for getExamZipStreamForPhone, with two fixed zero entries between
        // the exam id and the error code.
        LinkedList<String> link = new LinkedList<>();
        link.add(AccentZSharedPreferences.getDomain(cxt));//domain
        link.add(UserSharedPreferencesUtils.getUserId());//userid
        link.add("2");//test

        link.add(bookId);//bookId
        link.add(examid);//examid
        link.add("0");
        link.add("0");

        link.add(errorcode);// Errorcode 错误码

        MyRequestParams requestParams = new MyRequestParams(cxt, "getExamZipStreamForPhone", link);
        // The parameters travel Base64-encoded in a single msg query value added to the base URL,
        // with a "?" appended first when the base lacks one.
        String base64Str = RequestUrlUtil.getBase64StringByParams(requestParams);
        String url= MyHttpUtils.getRequestURL(cxt,null);
        if (!url.endsWith("?")){
            url+="?";
        }
        url+= "msg=" + base64Str;
        return url;
    }

    public   void showTipForTestDownNetError(Context cxt, String status) {
        String info="";
        // getString with a format argument fills test_download_network with the error-code text,
        // which has already been filled with status.
        info=String.format(cxt.getResources().getString(R.string.test_download_network,String.format(cxt.getResources().getString(R.string.test_download_error_code), status)));
        Toast.makeText(cxt, info, Toast.LENGTH_LONG).show();
    }
    public   void showTipForTestDownfail(Context cxt, String status) {
        String info="";
        info=cxt.getResources().getString(R.string.test_download_fail);
        // The toast text is the fail text, then the network-code text filled with status, then the
        // retry-later text.
        String netstr=String.format(cxt.getResources().getString(R.string.test_download_network_code, status));
        info=info+String.format(netstr+ cxt.getResources().getString(R.string.test_download_fail_monment));
        Toast.makeText(cxt, info, Toast.LENGTH_LONG).show();
    }

    /**
     * 对试卷进行MD5校验,校验通过后解压并检验试卷
     *
     * @param md5response
     */
    public void checkMd5(GetMD5Response md5response,Exam onClickExam,int speed,String specialType) {
        // Any exception in the check is printed, and the flow stops there.
        try {
            String status = md5response.status;
            String md5 = md5response.MD5;

            // Only status "0" triggers the hash comparison; any other status skips hashing and
            // goes straight to checkExam.
            if ("0".equals(status)) {
                // Both hashes are upper-cased, so the comparison ignores the case of hex letters.
                md5 = md5.toUpperCase();
                MyLog.i("md5", "从服务器获取的试卷包md5值 = " + md5);

                //SD卡
                String examZipPath = onClickExam.zipPath;
                MyLog.i("md5", "SD卡中试卷包的路径 = " + examZipPath);
                File examZipFile = new File(examZipPath);
                if(examZipFile.exists()){
                    String examZipFileMD5 = FileUtils.getFileMD5String(examZipFile);
                    examZipFileMD5 = examZipFileMD5.toUpperCase();
                    MyLog.i("md5", "SD卡中试卷包的MD5值 = " + examZipFileMD5);

                    if (md5.equals(examZipFileMD5)) {
                        checkExam(onClickExam,speed,specialType);
                    } else {

                        // If the backup was already used, the URL is requested again with status
                        // 2, the zip is deleted silently and a retry-later dialog is shown.
                        // Otherwise showTip offers a download from the backup.
                        if (onClickExam.isBackupUsed == 1){

                            onClickExam.errorcase  = "md5_error";
                            String errorcode = geterrorstatus(onClickExam).split("###")[0];
                            getExamUrl(onClickExam, errorcode);
                            reloadExamZip("",onClickExam);
                            ((BaseActivity)cxt).dismissProgress();
                            MyDialogUtils.showOneBtnDialog(cxt, "试卷包异常，请稍等几分钟后下载重试",null,false);
                        }else{
                            reloadExamZip("md5_error",onClickExam);
                        }
                    }
                }else{
                    // A missing zip uses flie_not_exit, which makes showTip keep the current URL
                    // choice instead of switching to the backup.
                    reloadExamZip("flie_not_exit",onClickExam);
                }
            } else {
                checkExam(onClickExam,speed,specialType);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 检验试卷，解压和解析zip包
     *
     * @param exam
     */
    public void checkExam(Exam exam,int speed,String specialType) {
        Log.e("WXT", "类名===LASSimulationFragment===方法名===checkExam: 开始解压" );
        // Unzip and parse failures both delete the zip and show a toast; kinds selects which
        // message.
        boolean isUnZipScuccess = unZipExam(exam);
        if (!isUnZipScuccess) {
            kinds=2;
            checkExamFail();
            return;
        }
        boolean isParseSuccesss = parseExam(exam);
        if (!isParseSuccesss) {
            kinds=1;
            checkExamFail();
            return;
        }

        // An empty mp3Size skips the audio size check.
        if (!onClickExam.examContent.mp3Size.equals("")){
            // Compares the byte length of 0.mp3 in the exam folder with the size from the package;
            // File.length gives 0 for a missing file.
            long lengthloal = new File(onClickExam.examDir + "0.mp3").length();
            long lengthSver = 0;
            try {
                if (!onClickExam.examContent.mp3Size.equals("")) {
                    // An unparsable size leaves lengthSver at 0, so any non-empty audio file then
                    // fails the check.
                    lengthSver = Long.parseLong(onClickExam.examContent.mp3Size);
                } else {
                    lengthSver = 0;
                }
            } catch (Exception e) {
            }
            if (lengthloal != lengthSver) {

                // Same branching as the MD5 mismatch, but here the error case gives status 1.
                if (exam.isBackupUsed == 1){
                    onClickExam.errorcase = "mp3_time_error";
                    String error_code = geterrorstatus(onClickExam).split("###")[0];
                    getExamUrl(onClickExam, error_code);
                    reloadExamZip("",onClickExam);
                    ((BaseActivity)cxt).dismissProgress();
                    MyDialogUtils.showOneBtnDialog(cxt, "试卷包异常，请稍等几分钟后下载重试",null,false);
                }else{
                    reloadExamZip("mp3_time_error",onClickExam);
                }
                return;
            }
        }
        goToExamInfo(exam,speed,specialType);
    }

    private void goToExamInfo(Exam exam,int speed,String specialType){
        Log.e("WXT", "类名===LASSimulationFragment===方法名===goToExamInfo: 进入页面了" );
        ((BaseActivity)cxt).dismissProgress();
        Intent intent=null;
        // A type such as "A#B" opens TestPrepareActivity with type "A" and the practice flag set
        // to true; a type without # goes whole to TestInfoActivity.
        if (specialType.contains("#")) {//带#的类型取#前的部分，进入准备页
            String type = "";
            String[] split = specialType.split("#");
            if (split != null && !TextUtils.isEmpty(split[0])) {
                type = split[0];
            }

            intent=new Intent(cxt, TestPrepareActivity.class);
            intent.putExtra("intent_exam", exam);
            intent.putExtra("intent_exam_speed", speed);
            intent.putExtra("intent_special_type", type);
            intent.putExtra("intent_exam_isnot_practice", true);
        } else {
            intent=new Intent(cxt, TestInfoActivity.class);
            intent.putExtra("intent_exam", exam);
            intent.putExtra("intent_exam_speed", speed);
            intent.putExtra("intent_special_type", specialType);
        }
        cxt.startActivity(intent);
    }

    /**
     * 校验失败刪除zip包，重新下载
     */
    private void checkExamFail() {
        ((BaseActivity)cxt).dismissProgress();
        // Deleting the zip makes the next enterOrDownLoadExam start a fresh download.
        File file = new File(onClickExam.zipPath);
        if (file.exists()) {
            file.delete();
        }
        String info="";
        // kinds 1 (parse failure) selects the damaged-package message; any other value selects the
        // invalid-exam message.
        if(kinds==1){
            info = "试卷包被损坏，请重新下载";
        }else{
            info = "试卷无效，请重新下载";
        }
        ToastUtils.show(cxt, info);
    }

    /**
     * Zip包解压
     *
     * @param exam
     * @return
     */
    private boolean unZipExam(Exam exam) {
        try {
            // Only a return value of 0 counts as success; a non-zero result or an exception gives
            // false.
            int unzip = ZipUtils.unzip(exam.zipPath, exam.examDir);
            if (unzip == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除zip包，有错误类型时提示重新下载
     *
     * @param errorcase
     * @param onClickExam
     */
    public  void reloadExamZip(String errorcase, Exam onClickExam) {
        File file = new File(onClickExam.zipPath);
        if (file.exists()) {
            file.delete();
        }
        // An empty error case deletes the zip without showing any dialog.
        if(!TextUtils.isEmpty(errorcase)){
            showTip(errorcase,onClickExam);
        }
    }

    private  void showTip(final String errorCase,final Exam onClickExam) {
        ((BaseActivity)cxt).dismissProgress();
        errorCases = errorCase;
        final Dialog dialog = new Dialog(cxt);
        dialog .requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog .setCancelable(true);
        dialog .setCanceledOnTouchOutside(false);
        dialog .setContentView(R.layout.layout_etest_showgradetip);

        TextView title = (TextView) dialog .findViewById(R.id.tip_title_score);
        title.setText("提示");

        TextView text = (TextView) dialog .findViewById(R.id.tip_tv_socre);
        // The code shown depends on needZipStream at the moment the dialog opens.
        String errorstatu = getTestDownErrocode(cxt,errorCase,needZipStream);
        text.setText(String.format(cxt.getResources().getString(R.string.test_download_md5_error), errorstatu));

        TextView tv_jixutixing = (TextView) dialog .findViewById(R.id.tv_jixutixing);
        TextView tv_buzaitishi = (TextView) dialog .findViewById(R.id.tv_buzaitishi);

        tv_jixutixing.setText("重新下载");
        tv_buzaitishi.setText("取消");
        tv_jixutixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                }

                // Retrying switches to the backup URL unless the zip was simply missing.
                if(!errorCase.equals("flie_not_exit")){
                    onClickExam.isBackUp = 1;//失败后使用备用流下载
                }
                ((BaseActivity)cxt).showProgress("试卷正在加载中...");
                // When both URLs are known the download restarts at once; otherwise the URL is
                // requested again first.
                if (!TextUtils.isEmpty(onClickExam.examUrlBackup) && !TextUtils.isEmpty(onClickExam.examUrl)) {
                    downLoadExam(onClickExam);
                } else {
                    String error_code = geterrorstatus(onClickExam).split("###")[0];
                    getExamUrl(onClickExam, error_code);
                }
            }
        });
        tv_buzaitishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                }
            }
        });
        // The dialog is not shown if the activity is already finishing.
        if(!cxt.isFinishing()){
            dialog.show();
        }
    }

    /**
     * Maps the error case to a code: md5_error gives 105, mp3_time_error 106 and
     * mp3_time_durition_error 107, each raised by 10 when needZipStream is 1. Any other case
     * returns an empty string.
     */
    public String getTestDownErrocode(Context context,String errorCase,int needZipStream){
        String errorstatu="";
        String errorcode=context.getResources().getString(R.string.test_download_error_code);
        if(errorCase.equals("mp3_time_error")){
            if(needZipStream==1){
                errorstatu=String.format(errorcode,"116");
            }else {
                errorstatu=String.format(errorcode,"106");
            }
        }else if(errorCase.equals("md5_error")){
            if(needZipStream==1){
                errorstatu=String.format(errorcode,"115");
            }else {
                errorstatu=String.format(errorcode,"105");
            }
        }else if(errorCase.equals("mp3_time_durition_error")){
            if(needZipStream==1){
                errorstatu=String.format(errorcode,"117");
            }else {
                errorstatu=String.format(errorcode,"107");
            }
        }
        return errorstatu;
    }

    /**
     * 检验试卷，解析zip包
     */
    private boolean parseExam(Exam exam) {
        // Both exam.xml and event.xml must parse to non-null. Only then are the exam folder and
        // homework id copied into examContent.
        boolean isSuccess = true;
        try {
            exam.examContent = XmlParseUtils.parseExam(exam.examDir + "exam.xml");
            exam.eventContent = XmlParseUtils.parseEvent(exam.examDir + "event.xml");
            if(exam.examContent != null && exam.eventContent != null){
                exam.examContent.examDir = exam.examDir;
                exam.examContent.homeWorkId = exam.homeWorkId;
            }else{
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

}
