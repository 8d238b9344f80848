/*
 * Downloads an app update APK and drives the views of an update dialog while it runs, then hands
 * the file to the system installer. init keeps one shared instance and rebinds its Context, URL,
 * version and views on each call. download starts a fresh DownloadTask: onPreExecute switches the
 * dialog to progress mode, and doInBackground streams the file and posts percentages to handler.
 * onPostExecute then either opens the installer or shows retry and cancel buttons. isMust marks a
 * forced update, which keeps the dialog from being dismissed.
 */
package com.raltadex.accentz2.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAPKUtil {

    /**
     * The one shared instance; a later init overwrites all of its state rather than creating a new
     * object.
     */
    private static DownloadAPKUtil util;
    private Context context;
    private ProgressDialog dowloadProgressDialog;
    /**
     * Set only inside doInBackground, so openFile needs a download to have reached that point
     * first.
     */
    private File apkFile;
    private DownloadTask downloadTask;
    /**
     * Used as the saved file name, e.g. a versionCode of 25 is saved as 25.apk.
     */
    private String versionCode;
    private String url;
    private LinearLayout ll_blue, ll_bottom, ll_progress_botom;
    private RelativeLayout ll_progress;
    private View view_xuline;
    private ProgressBar my_progress;
    private TextView tv_jindu, tv_houtaizhixing, tv_quxiao, tvlijigengxin;
    private Dialog dialog;
    /**
     * Forced-update flag, taken from setKongjian's last parameter; when true, no path in this
     * class dismisses dialog.
     */
    private boolean isMust;
    /**
     * Kept so the retry button can call download again with the same text.
     */
    private String message;

    public DownloadAPKUtil(Context context, String versionCode, String url) {
        this.versionCode = versionCode;
        this.url = url;
        this.context = context;
    }

    /**
     * Must run before download, because showProgress, handler and the failure branch all use these
     * views.
     */
    public void setKongjian(LinearLayout ll_blue, LinearLayout ll_bottom, View view_xuline, LinearLayout ll_progress_botom, RelativeLayout ll_progress,
                            ProgressBar my_progress, TextView tv_jindu, TextView tv_houtaizhixing, Dialog dialog, TextView tvlijigengxin,
                            TextView tv_quxiao, boolean Currentcode) {
        this.ll_blue = ll_blue;
        this.ll_bottom = ll_bottom;
        this.view_xuline = view_xuline;
        this.ll_progress_botom = ll_progress_botom;
        this.ll_progress = ll_progress;
        this.my_progress = my_progress;
        this.tv_jindu = tv_jindu;
        this.tv_houtaizhixing = tv_houtaizhixing;
        this.dialog = dialog;
        this.tv_quxiao = tv_quxiao;
        this.tvlijigengxin = tvlijigengxin;
        isMust = Currentcode;
    }

    /**
     * The views must belong to the dialog currently on screen, since a reused instance would
     * otherwise update views from an earlier dialog.
     */
    public static DownloadAPKUtil init(Context context, String versionCode, String url, LinearLayout ll_blue, LinearLayout ll_bottom, View view_xuline,
                                       LinearLayout ll_progress_botom, RelativeLayout ll_progress, ProgressBar my_progress, TextView tv_jindu, TextView tv_houtaizhixing,
                                       Dialog dialog, TextView tvlijigengxin, TextView tv_quxiao, boolean isMust) {
        if (util == null) {
            util = new DownloadAPKUtil(context, versionCode, url);
            util.setKongjian(ll_blue, ll_bottom, view_xuline, ll_progress_botom, ll_progress, my_progress, tv_jindu, tv_houtaizhixing,
                    dialog, tvlijigengxin, tv_quxiao, isMust);
        } else {
            util.setVersionCode(versionCode);
            util.setUrl(url);
            util.setContext(context);
            util.setKongjian(ll_blue, ll_bottom, view_xuline, ll_progress_botom, ll_progress, my_progress, tv_jindu, tv_houtaizhixing,
                    dialog, tvlijigengxin, tv_quxiao, isMust);
        }
        return util;
    }

    /**
     * Creates a new task each time, because an AsyncTask can be executed only once; a retry
     * therefore runs a separate task.
     */
    public void download(String msg) {
        this.message = msg;
        downloadTask = new DownloadTask();
        downloadTask.execute(url);
    }

    /**
     * Hides the button rows, shows the progress area and turns tv_houtaizhixing into a two-mode
     * button. It installs once its text is "去安装" (set by handler). Otherwise it closes the dialog
     * so the download continues in the background, unless the update is forced.
     */
    public void showProgress() {
        ll_blue.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        ll_progress_botom.setVisibility(View.VISIBLE);
        ll_progress.setVisibility(View.VISIBLE);
        tv_jindu.setText("正在连接...");
        tv_houtaizhixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //安装
                if ("去安装".equals(tv_houtaizhixing.getText().toString())) {
                    openFile();
                } else {
                    if (isMust) {
                        tv_houtaizhixing.setText("强制更新不能后台执行");
                    } else {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips messages while no views are bound.
            if (ll_progress != null) {
                // msg.what is either a percentage from the download loop or -100, meaning a
                // complete file was already on disk.
                if (msg.what != -100) {
                    my_progress.setProgress(msg.what);
                    tv_jindu.setText("正在下载：" + msg.what + "%");
                    Commutil.setSomeTextColor(tv_jindu, "" + msg.what + "%", Color.parseColor("#538fff"));
                } else {
                    // Only a forced update shows the install prompt here; for other updates
                    // onPostExecute dismisses the dialog and opens the installer directly.
                    if (isMust) {
                        my_progress.setProgress(100);
                        tv_jindu.setText("您已经下载最新的文件了，请去安装");
                        tv_houtaizhixing.setText("去安装");
                    }
                }
            }
        }
    };

    private class DownloadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // With no SD card the whole block is skipped and the task returns false, which
                // shows the failure buttons.
                if (FileOperateUtils.hasSdcard()) {
                    String savePathString = versionCode + ".apk";
                    File file = new File(CommonUtil.FILE_UPDATE_VERSION);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    apkFile = new File(file, savePathString);
                    URL url = new URL(params[0]);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);

                    int totalSize = conn.getContentLength();

                    // A file whose length matches the server's Content-Length is reused without
                    // downloading. Any other length, such as a partial file left by a cancelled
                    // run, is deleted and fetched again.
                    if (apkFile.exists()) {
                        if (apkFile.length() == totalSize) {
                            handler.sendEmptyMessage(-100);
                            conn.disconnect();//断开与网络的连接
                            return true;
                        } else {
                            apkFile.delete();
                        }
                    }
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // count is a long, so 100 * count stays exact for large files.
                    long count = 0;
                    byte[] buffer = new byte[1024];
                    int readSize = 0;
                    conn.connect();
                    // Cancellation only ends the loop; a cancelled AsyncTask calls onCancelled
                    // instead of onPostExecute, so the returned true does not start an install.
                    while (readSize != -1 && !isCancelled()) {
                        readSize = is.read(buffer, 0, 1024);
                        if (readSize == -1) {
                            break;
                        }
                        fos.write(buffer, 0, readSize);
                        count += readSize;
                        // For example, 512000 of 2048000 bytes gives 25. A Content-Length of 0
                        // makes this integer division throw ArithmeticException, which the catch
                        // below turns into false.
                        int currentPro = (int) (100 * count / totalSize);
                        handler.sendEmptyMessage(currentPro);
                    }
                    conn.disconnect();
                    fos.close();
                    is.close();
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                if (!isMust) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                openFile();
            } else {
                showFailedDialog();
            }
        }

        /**
         * Reuses the bottom button row: its confirm button becomes a retry that starts a fresh
         * task, and its cancel button closes the dialog only when the update is not forced.
         */
        private void showFailedDialog() {
            tv_jindu.setText("连接超时，请稍后重试");
            ll_progress_botom.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            tvlijigengxin.setText("重试");
            tvlijigengxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(message);
                }
            });
            tv_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isMust) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }   //下载方法end

    /**
     * setFlags replaces any earlier flags, so each branch ends with exactly the one flag it sets.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上需要特殊处理
            // 表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String pn= Commutil.getApplicationId();
            // For any other application id the installer is not started; an information dialog is
            // shown instead.
            if (!pn.equals("com.raltadex.kouyu")) {
                showDialog();
                return;
            }
            // The authority must match a FileProvider declared in the manifest under this name, or
            // getUriForFile throws.
            String authority = pn + ".provider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void showDialog() {
        // This local dialog shadows the field, so its OK button closes only this notice and not
        // the update dialog.
        final Dialog dialog = MyDialogUtils.getOneBtnDialog(
                context, context.getString(R.string.login_fail_for_false),
                true, Commutil.getClickableSpan(context,
                        context.getResources().getString(
                                R.string.login_fail_for_false), context
                                .getResources().getString(
                                        R.string.velranex_ky_cc)));
        TextView okTextView = (TextView) dialog.findViewById(R.id.ok_button);
        okTextView.setText(context.getResources()
                .getString(R.string.i_know));
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Closes the update dialog and cancels the running task. cancel(true) also interrupts the
     * background thread, which can end a blocked read with an IOException.
     */
    public void stop() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Used by init when it reuses the shared instance; this name picks the file the next download
     * writes.
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
