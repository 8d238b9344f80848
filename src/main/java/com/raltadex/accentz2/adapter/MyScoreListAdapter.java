/*
 * Builds the rows of a list of stored exam and homework results and handles the two action buttons
 * on each row, one for uploading a result and one for viewing its answers. getView picks a label,
 * score text and colours from the row's resultType and from the upload state that the hosting
 * MyGradesActivity reports, and then binds click handlers that start the upload flow matching that
 * type. Uploads run asynchronously through SendPostMessage, SendPostMessageRead, a RenjiController
 * or xUtils HTTP calls. Their callbacks find the affected row through the shared clickposition and
 * readType fields, which the click handlers set just before the upload starts. On success the
 * callbacks write the new status, score and score id back into the list element and into the
 * database, then refresh the list.
 */
package com.raltadex.accentz2.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.util.Base64;
import com.raltadex.accentz2.MyGradesActivity;
import com.raltadex.accentz2.ResultActivity;
import com.raltadex.accentz2.ResultActivityDic;
import com.raltadex.accentz2.data.database.UserLogDBManage;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.accentz2.kazeik.bean.Score;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.MicroVideoPictureTextUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.db.MsgDbHelper;
import com.raltadex.im.emchat.utils.CommonUtils;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.renji.controller.RenjiController;
import com.raltadex.renji.model.UploadRejinMode;
import com.raltadex.test.model.PicWorkUploadResult;
import com.raltadex.test.model.ScoreList;
import com.raltadex.test.model.TestScoreResult;
import com.raltadex.test.util.RoundCornerProgressBar;
import com.raltadex.test.util.SendPostMessage;
import com.raltadex.test.util.SendPostMessageRead;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import renreno.answercardreader.activities.CheckAnswerActivity;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 我的成绩Listview适配
 */
@TargetApi(11)
public class MyScoreListAdapter extends MyBaseAdapter {

    /**
     * Index of the row whose button was pressed last. It is set on every click, before any upload
     * starts, because the asynchronous upload callbacks read it later to decide which mScoreList
     * element to update and log.
     */
    int clickposition;
    /**
     * Upload state of the row most recently bound in getView. setScoreView reads it, so it must be
     * assigned before setScoreView runs for the same row.
     */
    String upLoadState;
    MyGradesActivity mContext;
    /**
     * A single HttpUtils instance shared by updateAnswer and Verification_Can_Upload. Each of them
     * sets its own timeouts on it just before sending.
     */
    HttpUtils utils;
    /**
     * Local message database. The answer-card types 11 and 14 read their stored page info from it,
     * and a successful card upload marks the homework in it.
     */
    MsgDbHelper helper;
    /**
     * Upload type of the row being uploaded. The click handlers set it, and the shared upload
     * callbacks read it to choose the parsing path and the type saved to the database. Suffix "a"
     * marks a video exam and "b" an easy exam, as in "9a" or "10b".
     */
    String readType = "";
    /**
     * Rows shown by the adapter. The upload callbacks change its elements in place, so
     * setmScoreList hands over the caller's list rather than a copy.
     */
    private List<ScoreResult> mScoreList = new ArrayList<ScoreResult>();
    private MicroVideoPictureTextUtil microUtil;// 视频、图文类
    /**
     * View holder of the row most recently bound. It is a field rather than a local so that
     * setScoreView and getTuwenHomeWorkSatus can work on the same row during one getView pass. It
     * is valid only within that pass.
     */
    ViewHolder holder;
    /**
     * Row of the last type 21 (micro-video or picture) upload click. getOnclickMicroBean uses it
     * to rebuild the bean after file selection.
     */
    int onclickPostion = 0;
    /**
     * Read by the close button of the listening upload dialog. The retry button resets it to 0.
     */
    private int sendtrueorfalse = 0;
    /**
     * Click action of the pay dialog: closes the dialog, then opens the payment screen with
     * payInfomode. Verification_Can_Upload passes it when the server reports a row that needs
     * payment.
     */
    View.OnClickListener DialogClickListener;
    private LayoutInflater mLayoutInflate;
    /**
     * The listen-speak upload dialog currently shown by upLoading. Its cancel and confirm buttons
     * dismiss it through this field.
     */
    private Dialog dialog = null;
    private String isShowAnser;//是否显示 查看答案 按钮 1.显示 0或其他，不显示
    /**
     * Payment details taken from the application object at construction time. They are used to
     * build the need-pay prompt and the payment screen.
     */
    PayInfoModle payInfomode;

    /**
     * 上传、操作数据库准备
     *
     * @param context
     */
    public MyScoreListAdapter(MyGradesActivity context, String isShowAnser) {
        this.mContext = context;
        mLayoutInflate = LayoutInflater.from(context);
        helper = new MsgDbHelper(context);
        // Hands the upload-result handlers to SendPostMessage and SendPostMessageRead through
        // their class-level setters. Uploads started from any row of this adapter therefore report
        // back here, and the handlers use clickposition to locate the row.
        upLoadSuccessListener();
        upLoadReadSuccessListener();
        utils = new HttpUtils();
        this.isShowAnser = isShowAnser;
        payInfomode = ((AccentZApplication) context.getApplicationContext()).getpayInfoModle();
        // Built once so that every need-pay dialog shown from this adapter runs the same action:
        // close the dialog, then go to payment.
        DialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogUtils.closePayDialog();//关闭付费弹窗后跳转到支付页面
                Commutil.gotoPayActivity(mContext, payInfomode);
            }
        };
    }

    /**
     * Stores the given list as-is and redraws. It must not be null, because getCount and getView
     * read it directly.
     */
    public void setmScoreList(List<ScoreResult> mScoreList) {
        this.mScoreList = mScoreList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mScoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return mScoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the current order of mScoreList.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows: a new row is inflated and its holder stored as the view tag, while
        // a reused row gets its holder back from the tag.
        View view = convertView;
        if (view == null) {
            // Inflated without a parent, so the root layout parameters of score_item are not
            // applied against the list.
            view = mLayoutInflate.inflate(R.layout.score_item, null);
            holder = new ViewHolder();
            holder.bName = (TextView) view.findViewById(R.id.bookname_sm);
            holder.lName = (TextView) view.findViewById(R.id.lessonname_sm);
            holder.time = (TextView) view.findViewById(R.id.time_sm);
            holder.uploadStatus = (ImageView) view.findViewById(R.id.iv_upload_status);
            holder.firstimg = (TextView) view.findViewById(R.id.tingliorgendu);
            holder.score_content = (LinearLayout) view.findViewById(R.id.score_content);
            holder.score = (TextView) view.findViewById(R.id.scoe_sm);
            holder.score_s = (TextView) view.findViewById(R.id.score_score);
            holder.score_total = (TextView) view.findViewById(R.id.score_total);
            holder.total_content = (LinearLayout) view.findViewById(R.id.total_content);
            holder.result_content = (RelativeLayout) view.findViewById(R.id.score_result_content);
            holder.score_result = (TextView) view.findViewById(R.id.score_result);
            holder.report_tView = (TextView) view.findViewById(R.id.lookAnswer_tView);
            holder.upload_tView = (TextView) view.findViewById(R.id.upload_tView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Puts every optional widget back to its default visibility and the report button back to
        // its default label. A recycled row still carries whatever the previous result type set,
        // and each branch below only changes what it needs.
        holder.uploadStatus.setVisibility(View.GONE);
        holder.score_content.setVisibility(View.GONE);
        holder.score_s.setVisibility(View.VISIBLE);
        holder.score.setVisibility(View.VISIBLE);
        holder.result_content.setVisibility(View.GONE);
        holder.score_result.setVisibility(View.VISIBLE);
        holder.total_content.setVisibility(View.GONE);
        holder.score_total.setVisibility(View.VISIBLE);
        holder.report_tView.setVisibility(View.VISIBLE);
        holder.upload_tView.setVisibility(View.VISIBLE);
        holder.report_tView.setText(mContext.getResources().getString(R.string.lookGrade));
        // Final so that both click listeners created below capture the row object itself, not the
        // position alone.
        final ScoreResult sco = mScoreList.get(position);
        MyLog.e("我的成绩界面实体类:", sco.toString());
        int num;
        if (sco.bookName != null) {
            holder.bName.setVisibility(View.VISIBLE);
            // Stored names use "@" in place of apostrophes, so every "@" is turned back into "'"
            // for display.
            holder.bName.setText(sco.bookName.replaceAll("@", "'"));
        } else {
            holder.bName.setVisibility(View.GONE);
        }
        if (sco.lessonName != null) {
            holder.lName.setVisibility(View.VISIBLE);
            holder.lName.setText(sco.lessonName.replaceAll("@", "'"));
        } else {
            holder.lName.setVisibility(View.GONE);
        }
        holder.time.setText(sco.time);

        // The activity decides the upload state. The value is also kept in the field, because
        // setScoreView reads it later in this same pass.
        upLoadState = mContext.getUpLoadState(sco);
        MyLog.e("我的成绩上传状态", upLoadState);
        // A scoreupdate of "100" or an uploaded state both show the uploaded icon and hide the
        // manual upload button. Branches below may override this for their own types.
        if (sco.scoreupdate.equals("100") || upLoadState.equals("已上传")) {
            holder.uploadStatus.setVisibility(View.VISIBLE);
            holder.upload_tView.setVisibility(View.GONE);
        }
        // Default colour bands on totalScore: 85 and up, 70 to 84, below 60, and anything else.
        // For example 65 fails the first three tests and takes the last colour.
        if (sco.totalScore >= 85) {
            holder.score.setTextColor(Color.parseColor("#1fbb7b"));
        } else if (sco.totalScore >= 70 && sco.totalScore < 85) {
            holder.score.setTextColor(Color.parseColor("#f27935"));
        } else if (sco.totalScore < 60) {
            holder.score.setTextColor(Color.parseColor("#889999"));
        } else {
            holder.score.setTextColor(Color.parseColor("#f6245a"));
        }

        // A missing resultType is treated as plain homework and shows totalScore.
        if (sco.resultType == null) {
            holder.score_content.setVisibility(View.VISIBLE);
            holder.score.setText(sco.totalScore + "");
            holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
            holder.firstimg.setText("作业");
        } else if (sco.resultType.equalsIgnoreCase("1")) {// 单词
            holder.score_content.setVisibility(View.VISIBLE);
            if (sco.dicScore.equals("null") || TextUtils.isEmpty(sco.dicScore)) {
                num = 0;
            } else {
                num = Integer.parseInt(sco.dicScore);
            }
            if (num == -99) {
                holder.score.setText("Done");
            } else {
                holder.score.setText(sco.dicScore);
            }

            holder.firstimg.setBackgroundResource(R.drawable.tag_write);
            holder.firstimg.setText("听写");
            // Same colour bands as above, plus two extras. A num of -99 gets its own grey, and any
            // other negative value, such as -5, fails every band and takes the last colour.
            if (num >= 85) {
                holder.score.setTextColor(Color.parseColor("#1fbb7b"));
            } else if (num >= 70 && num < 85) {
                holder.score.setTextColor(Color.parseColor("#f27935"));
            } else if (num >= 0 && num < 60) {
                holder.score.setTextColor(Color.parseColor("#889999"));
            } else if (num == -99) {
                holder.score.setTextColor(Color.parseColor("#666666"));
            } else {
                holder.score.setTextColor(Color.parseColor("#f6245a"));
            }

        } else if (sco.resultType.equalsIgnoreCase("25") || sco.resultType.equalsIgnoreCase("26")) {// 单词看词选图,单词听选

            // Word picture-choice (25) and word listen-choice (26) rows share the dictation
            // scoring. Only the tag text differs between them.
            holder.score_content.setVisibility(View.VISIBLE);
            if (sco.dicScore.equals("null") || TextUtils.isEmpty(sco.dicScore)) {
                num = 0;
            } else {
                num = Integer.parseInt(sco.dicScore);
            }
            if (num == -99) {
                holder.score.setText("Done");
            } else {
                holder.score.setText(sco.dicScore);
            }

            if (sco.resultType.equalsIgnoreCase("25")) {
                holder.firstimg.setBackgroundResource(R.drawable.tag_write);// 看词选图
                holder.firstimg.setText("看词选图");
            } else {
                holder.firstimg.setBackgroundResource(R.drawable.tag_write);// 单词听选
                holder.firstimg.setText("单词听选");
            }

            if (num >= 85) {
                holder.score.setTextColor(Color.parseColor("#1fbb7b"));
            } else if (num >= 70 && num < 85) {
                holder.score.setTextColor(Color.parseColor("#f27935"));
            } else if (num >= 0 && num < 60) {
                holder.score.setTextColor(Color.parseColor("#889999"));
            } else if (num == -99) {
                holder.score.setTextColor(Color.parseColor("#666666"));
            } else {
                holder.score.setTextColor(Color.parseColor("#f6245a"));
            }

        } else if (sco.resultType.equalsIgnoreCase("2")) {// 课文达标
            // Text-standard rows always show totalScore in black.
            holder.score_content.setVisibility(View.VISIBLE);
            holder.score.setTextColor(Color.BLACK);
            holder.score.setText(sco.totalScore + "");
            holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
            holder.firstimg.setText("跟读");
        } else if (sco.resultType.equalsIgnoreCase("-9") || sco.resultType.equalsIgnoreCase("-11")
                || sco.resultType.equalsIgnoreCase("-12") || sco.resultType.equalsIgnoreCase("13")) {// 朗读课文
            // Type -9 shows pass or fail, passing at a totalScore of 70 or more. Types -11, -12
            // and 13 show the numeric totalScore.
            if (sco.resultType.equalsIgnoreCase("-9")) {
                holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
                holder.firstimg.setText("跟读");
                holder.result_content.setVisibility(View.VISIBLE);
                if (sco.totalScore >= 70) {
                    holder.score_result.setText("过");
                    holder.score_result.setTextColor(Color.parseColor("#8DCD28"));
                } else {
                    holder.score_result.setText("不过");
                    holder.score_result.setTextColor(Color.parseColor("#FF6E6D"));
                }
            } else {
                holder.score_content.setVisibility(View.VISIBLE);
                holder.score.setText(sco.totalScore + "");
                holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
                holder.firstimg.setText("跟读");
            }
        } else if (sco.resultType.equalsIgnoreCase("4")) {// 复述
            // Retell rows show a recorded pass or fail result, with 70 as the threshold.
            holder.result_content.setVisibility(View.VISIBLE);
            if (sco.totalScore >= 70) {
                holder.score_result.setText("录(过)");
                holder.score_result.setTextColor(Color.parseColor("#8DCD28"));
            } else {
                holder.score_result.setText("录(不过)");
                holder.score_result.setTextColor(Color.parseColor("#FF6E6D"));
            }
            holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
            holder.firstimg.setText("跟读");

        } else if (sco.resultType.equalsIgnoreCase("5")) {// 转述
            // Relay rows use the same 70 threshold as retell, with their own prefix on the result
            // text.
            holder.result_content.setVisibility(View.VISIBLE);
            if (sco.totalScore >= 70) {
                holder.score_result.setText("领(过)");
                holder.score_result.setTextColor(Color.parseColor("#8DCD28"));
            } else {
                holder.score_result.setText("领(不过)");
                holder.score_result.setTextColor(Color.parseColor("#FF6E6D"));
            }
            holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
            holder.firstimg.setText("跟读");
        } else if (sco.resultType.equalsIgnoreCase("7")) {// 泛视听
            // For this type, info holds "&"-separated fields, and the second field carries the
            // verdict: "A" shows YES, "B" shows NO, and any other value leaves the result text
            // untouched.
            String[] value = sco.info.split("&");
            holder.firstimg.setBackgroundResource(R.drawable.tag_fanshiting);
            holder.firstimg.setText("泛视听");
            holder.score.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The report button is reused as the upload button for this type, so it is hidden once
            // the row is uploaded, and the separate upload button is always hidden.
            if (upLoadState.equals("已上传")) {
                holder.report_tView.setVisibility(View.GONE);
            }
            holder.upload_tView.setVisibility(View.GONE);
            holder.report_tView.setText(mContext.getResources().getString(R.string.upload));
            holder.result_content.setVisibility(View.VISIBLE);
            if ("A".equals(value[1])) {
                holder.score_result.setText("YES");
                holder.score_result.setTextColor(Color.parseColor("#8DCD28"));
            } else if ("B".equals(value[1])) {
                holder.score_result.setText("NO");
                holder.score_result.setTextColor(Color.parseColor("#FF6E6D"));
            }
        } else if (sco.resultType.equalsIgnoreCase("8")) {// 听力成绩

            // Listening rows keep their scores in totalChar, either as "score&total" or as a
            // single score. Both values start at -1, which means "not available".
            holder.report_tView.setText(mContext.getResources().getString(R.string.lookAnswer));

            double scoreInt = -1;// 分数
            double totalScoreInt = -1;// 总分
            String totalChar = "";
            String scoreResult;

            // Example: "78.5&100" gives scoreInt 78.5 and totalScoreInt 100.0. A value without
            // "&", such as "78.5", leaves the total at -1, so the total block is hidden further
            // down.
            if (sco.totalChar.contains("&")) {
                MyLog.e("GAX", "类名===MyScoreListAdapter===方法名===getView: 听力成绩" + sco.totalChar);
                String[] scoreAndtotal = sco.totalChar.split("&");
                // The texts "none" and "null" leave both values at -1, so the row shows the
                // not-uploaded text.
                if (!TextUtils.isEmpty(sco.totalChar) && !sco.totalChar.equals("none") && !sco.totalChar.equals("null")) {
                    scoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[0]) + "");
                    totalScoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[1]) + "");
                }
                scoreResult = String.valueOf(scoreInt);
            } else {
                totalChar = sco.totalChar;
                if (!TextUtils.isEmpty(totalChar) && !totalChar.equals("none") && !totalChar.equals("null")) {
                    scoreInt = Double.parseDouble(StringUtils.toDoule2(totalChar) + "");
                }
                scoreResult = String.valueOf(scoreInt);
            }
            holder.score_content.setVisibility(View.VISIBLE);
            // The checks run in order: conversion failure first, then -1 (not uploaded), then a
            // real score. Only a real score is clamped or raised to zero below.
            if (scoreInt == StringUtils.TO_DOUBLE_EXCEPTION) {
                holder.score_s.setVisibility(View.GONE);
                holder.score.setText("异常");
                holder.score.setTextColor(Color.parseColor("#FF6E6D"));
            } else if (scoreInt == -1) { // 未上传
                holder.score_s.setVisibility(View.GONE);
                holder.score.setText("未上传");
                holder.score.setTextColor(Color.parseColor("#FF6E6D"));
            } else {
                // A score above a known total is cut to the total, so "105&100" shows 100.0.
                if (totalScoreInt >= 0 && scoreInt > totalScoreInt) {
                    // 处理超过满分的处理
                    scoreInt = totalScoreInt;
                }
                // Reached only for negative values other than -1 and the conversion-failure
                // marker, such as -3, which then shows as 0.0.
                if (scoreInt < 0) {
                    //万一 得到分数还小于0,显示0
                    scoreInt = 0;
                }

                // String.valueOf of a double always has a decimal part. So 8.0 (three characters)
                // is formatted through two_blank, 85.0 (four characters) through one_blank, and
                // 100.0 is shown unchanged.
                String content = String.valueOf(scoreInt);
                if (content.length() == 3) {
                    String contentHtml = mContext.getResources().getString(R.string.two_blank, content);
                    holder.score.setText(contentHtml);
                    holder.score.setTextColor(Color.parseColor("#FFBE52"));
                } else if (content.length() == 4) {
                    String contentHtml = mContext.getResources().getString(R.string.one_blank, content);
                    holder.score.setText(contentHtml);
                    holder.score.setTextColor(Color.parseColor("#FFBE52"));
                } else {
                    holder.score.setText(content);
                    holder.score.setTextColor(Color.parseColor("#FFBE52"));
                }
            }


            // The total follows the same length rule as the score. It is hidden when no total was
            // parsed.
            holder.total_content.setVisibility(View.VISIBLE);
            if (totalScoreInt < 0) {
                holder.total_content.setVisibility(View.GONE);
            } else if (String.valueOf(totalScoreInt).length() == 3) {
                String contentHtml = mContext.getResources().getString(R.string.two_blank, String.valueOf(totalScoreInt));
                holder.score_total.setText(contentHtml);
            } else if (String.valueOf(totalScoreInt).length() == 4) {
                String contentHtml = mContext.getResources().getString(R.string.one_blank, String.valueOf(totalScoreInt));
                holder.score_total.setText(contentHtml);
            } else {
                holder.score_total.setText("" + totalScoreInt);
            }
            holder.firstimg.setBackgroundResource(R.drawable.tag_listen);
            holder.firstimg.setText("听力");

        } else if (sco.resultType.equalsIgnoreCase("9") || sco.resultType.equals("10")) {// 听说考试和命题听说

            // 中途退出的考试只显示“中途退”，其余隐藏
            if (!sco.scoreupdate.equals("isQuitMock")) {
                // Listen-speak (9) and proposition listen-speak (10) rows, except those quit
                // midway. totalChar may hold a third "&" field with a grade, which then replaces
                // the numeric score.
                double scoreInt = -1;// 分数
                double totalScoreInt = -1;// 总分
                String totalChar = "";
                String scoreResult;
                String iSshowTingshuo = "";
                if (sco.totalChar.contains("&")) {
                    String[] scoreAndtotal = sco.totalChar.split("&");
                    if (!TextUtils.isEmpty(sco.totalChar) && !sco.totalChar.equals("none")) {
                        scoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[0]) + "");
                        totalScoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[1]) + "");

                        // A grade exists only when totalChar has three or more fields, for example
                        // "80&100&A".
                        if (scoreAndtotal.length > 2) {
                            iSshowTingshuo = scoreAndtotal[2];// 等级成绩，后续单独处理
                        }
                        scoreResult = String.valueOf(scoreInt);
                    }
                } else {
                    totalChar = sco.totalChar;
                    if (!TextUtils.isEmpty(totalChar) && !totalChar.equals("none")) {
                        scoreInt = Double.parseDouble(StringUtils.toDoule2(totalChar) + "");
                    }
                    scoreResult = String.valueOf(scoreInt);
                }
                holder.score_content.setVisibility(View.VISIBLE);
                holder.total_content.setVisibility(View.VISIBLE);

                // Display priority: a grade, then the uploaded score or a pending text, then the
                // not-uploaded text.
                if (!TextUtils.isEmpty(iSshowTingshuo)) {// 显示等级成绩
                    holder.score.setTextColor(Color.parseColor("#FDBB4E"));
                    holder.score_s.setVisibility(View.GONE);
                    holder.score.setText(iSshowTingshuo);
                    holder.total_content.setVisibility(View.GONE);
                } else if (upLoadState.equals("已上传")) {
                    holder.score.setTextColor(mContext.getResources().getColor(R.color.yellow8));
                    // Uploaded rows with a negative score are still waiting for marking. For type
                    // 10, -2 or below shows the under-review text; every other negative value
                    // shows the awaiting-score text. For example, type 10 with "-2&100" shows
                    // under review, and type 9 with "-1&100" shows awaiting score.
                    if (scoreInt < 0) {
                        holder.score_s.setVisibility(View.GONE);
                        if (scoreInt <= -2 && sco.resultType.equals("10")) {
                            holder.score.setText("批阅中");
                        } else {
                            holder.score.setText("待打分");
                        }
                        holder.total_content.setVisibility(View.GONE);
                    } else {
                        if (totalScoreInt >= 0 && scoreInt > totalScoreInt) {
                            // 处理超过满分的处理
                            scoreInt = totalScoreInt;
                        }
                        // Same length-based formatting as the listening branch, without the
                        // raise-to-zero step, since negative scores never reach this point.
                        String content = String.valueOf(scoreInt);
                        if (content.length() == 3) {
                            String contentHtml = mContext.getResources().getString(R.string.two_blank, content);
                            holder.score.setText(contentHtml);
                        } else if (content.length() == 4) {
                            String contentHtml = mContext.getResources().getString(R.string.one_blank, content);
                            holder.score.setText(contentHtml);
                        } else {
                            holder.score.setText(content);
                        }
                    }
                } else {
                    holder.score_s.setVisibility(View.GONE);
                    holder.score.setText("未上传");
                    holder.score.setTextColor(Color.parseColor("#FF6E6D"));
                    holder.total_content.setVisibility(View.GONE);
                }

                // Runs after the state checks, so an unknown total also hides the total block on
                // rows the checks left visible.
                if (totalScoreInt < 0) {
                    holder.total_content.setVisibility(View.GONE);
                } else if (String.valueOf(totalScoreInt).length() == 3) {
                    String contentHtml = mContext.getResources().getString(R.string.two_blank, String.valueOf(totalScoreInt));
                    holder.score_total.setText(contentHtml);
                } else if (String.valueOf(totalScoreInt).length() == 4) {
                    String contentHtml = mContext.getResources().getString(R.string.one_blank, String.valueOf(totalScoreInt));
                    holder.score_total.setText(contentHtml);
                } else {
                    holder.score_total.setText("" + totalScoreInt);
                }
                // INVISIBLE rather than GONE, so the lesson line keeps its space in the layout.
                if (sco.resultType.equals("10"))//命题听说不显示册次
                    holder.lName.setVisibility(View.INVISIBLE);
                else
                    holder.lName.setVisibility(View.VISIBLE);

                holder.firstimg.setBackgroundResource(R.drawable.tag_speak);
                // Video and easy exams get no answer view, so the report button is hidden for
                // them.
                if (sco.isVideoExam == true || sco.isEasyExam == true) {
                    holder.report_tView.setVisibility(View.GONE);
                } else {
                    holder.report_tView.setText(mContext.getResources().getString(R.string.lookAnswer));
                }

                //简易口语显示“简易口语”
                if (sco.isEasyExam == true) {
                    // Easy exams hide every score widget unless the score text set above is the
                    // not-uploaded text, in which case that text stays visible.
                    holder.firstimg.setText("简易口语");
                    holder.total_content.setVisibility(View.GONE);
                    holder.score_total.setVisibility(View.GONE);
                    holder.score_s.setVisibility(View.GONE);
                    holder.score_content.setVisibility(View.GONE);
                    if (!"未上传".equals(holder.score.getText().toString())) {
                        holder.score.setVisibility(View.GONE);
                    } else {
                        holder.score_content.setVisibility(View.VISIBLE);
                        holder.score.setVisibility(View.VISIBLE);
                    }
                } else if (sco.resultType.equals("10")) {
                    holder.firstimg.setText("听说考试");
                } else {
                    holder.firstimg.setText("听说");
                }
            } else {
                // A scoreupdate of "isQuitMock" marks an exam quit midway. It shows only the quit
                // text and hides both action buttons and the upload icon.
                holder.firstimg.setBackgroundResource(R.drawable.tag_speak);
                holder.firstimg.setText("听说考试");
                holder.score.setVisibility(View.VISIBLE);
                holder.score_content.setVisibility(View.VISIBLE);
                holder.score.setText("中途退");
                holder.score_s.setVisibility(View.GONE);
                holder.score.setTextColor(Color.parseColor("#FF6E6D"));
                holder.uploadStatus.setVisibility(View.GONE);
                holder.upload_tView.setVisibility(View.GONE);
                holder.report_tView.setVisibility(View.GONE);
                if (sco.resultType.equals("10"))//命题听说不显示册次
                    holder.lName.setVisibility(View.INVISIBLE);
                else
                    holder.lName.setVisibility(View.VISIBLE);
            }
        } else if (sco.resultType.equals("14") || sco.resultType.equals("11")) {// 艾克听力
            // Answer-card listening rows show dicScore directly. Only the colour choice uses the
            // parsed num, which is 0 for "null" or an empty value.
            if (sco.dicScore.equals("null") || TextUtils.isEmpty(sco.dicScore)) {
                num = 0;
            } else {
                num = Integer.parseInt(sco.dicScore);
            }
            holder.score_content.setVisibility(View.VISIBLE);
            holder.score.setText(sco.dicScore);
            if (sco.scoreupdate.equals("100")) {
                holder.uploadStatus.setImageResource(R.drawable.isupload);
            }
            holder.firstimg.setBackgroundResource(R.drawable.tag_listen);
            holder.firstimg.setText("听力");
            // Both 70 and up and 85 and up use the same colour, below 60 uses another, and 60 to
            // 69 falls to the last colour.
            if (num >= 85) {
                holder.score.setTextColor(Color.parseColor("#FFBE52"));
            } else if (num >= 70 && num < 85) {
                holder.score.setTextColor(Color.parseColor("#FFBE52"));
            } else if (num < 60) {
                holder.score.setTextColor(Color.parseColor("#8DCD28"));
            } else {
                holder.score.setTextColor(Color.parseColor("#FF6E6D"));
            }
        } else if (sco.resultType.equals("20")) {// 单词s2s跟读考试成绩
            // Word follow-read rows always show the uploaded icon image and offer no answer view
            // and no manual upload.
            holder.score_content.setVisibility(View.VISIBLE);
            holder.score.setText(sco.totalScore + "");
            holder.score.setTextColor(Color.parseColor("#FFBE52"));
            holder.uploadStatus.setImageResource(R.drawable.isupload);
            holder.firstimg.setBackgroundResource(R.drawable.tag_word);
            holder.report_tView.setVisibility(View.GONE);// 单词s2s没有看答案功能
            holder.upload_tView.setVisibility(View.GONE);// 单词s2s没有手动上传功能
            holder.firstimg.setText("单词");
        } else if (sco.resultType.equals("21")) {// 微视频和图文作业
            // Micro-video and picture homework rows take their text from the status code kept in
            // totalChar (see getTuwenHomeWorkSatus).
            getTuwenHomeWorkSatus(sco);
            holder.firstimg.setBackgroundResource(R.drawable.tag_video);
            holder.firstimg.setText("微视频");
        } else if (sco.resultType.equals("22")) {//阅读
            // Reading rows parse totalChar the same way as listen-speak rows, including the
            // optional grade field, and always show the lesson line.
            holder.report_tView.setText(mContext.getResources().getString(R.string.lookAnswer));

            double scoreInt = -1;// 分数
            double totalScoreInt = -1;// 总分
            String totalChar = "";
            String scoreResult;
            String scoreLevel = "";
            if (sco.totalChar.contains("&")) {
                String[] scoreAndtotal = sco.totalChar.split("&");
                if (!TextUtils.isEmpty(sco.totalChar) && !sco.totalChar.equals("none")) {
                    scoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[0]) + "");
                    totalScoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[1]) + "");
                    if (scoreAndtotal.length > 2) {
                        scoreLevel = scoreAndtotal[2];// 等级成绩，后续单独处理
                    }
                    scoreResult = String.valueOf(scoreInt);
                }
            } else {
                totalChar = sco.totalChar;
                if (!TextUtils.isEmpty(totalChar) && !totalChar.equals("none")) {
                    scoreInt = Double.parseDouble(StringUtils.toDoule2(totalChar) + "");
                }
                scoreResult = String.valueOf(scoreInt);
            }
            holder.score_content.setVisibility(View.VISIBLE);
            holder.total_content.setVisibility(View.VISIBLE);

            // Same display priority as listen-speak: grade, then uploaded score or pending text,
            // then not uploaded.
            if (!TextUtils.isEmpty(scoreLevel)) {// 显示等级成绩
                holder.score.setTextColor(Color.parseColor("#FDBB4E"));
                holder.score_s.setVisibility(View.GONE);
                holder.score.setText(scoreLevel);
                holder.total_content.setVisibility(View.GONE);
            } else if (upLoadState.equals("已上传")) {
                holder.score.setTextColor(Color.parseColor("#FFBE52"));
                if (scoreInt < 0) {
                    holder.score_s.setVisibility(View.GONE);
                    if (scoreInt <= -2 && sco.resultType.equals("10")) {
                        holder.score.setText("批阅中");
                    } else {
                        holder.score.setText("待打分");
                    }

                    holder.total_content.setVisibility(View.GONE);
                } else {
                    if (totalScoreInt >= 0 && scoreInt > totalScoreInt) {
                        // 处理超过满分的处理
                        scoreInt = totalScoreInt;
                    }
                    String content = String.valueOf(scoreInt);
                    if (content.length() == 3) {
                        String contentHtml = mContext.getResources().getString(R.string.two_blank, content);
                        holder.score.setText(contentHtml);
                    } else if (content.length() == 4) {
                        String contentHtml = mContext.getResources().getString(R.string.one_blank, content);
                        holder.score.setText(contentHtml);
                    } else {
                        holder.score.setText(content);
                    }
                }
            } else {
                holder.score_s.setVisibility(View.GONE);
                holder.score.setText("未上传");
                holder.score.setTextColor(Color.parseColor("#FF6E6D"));
                holder.total_content.setVisibility(View.GONE);
            }
            if (totalScoreInt < 0) {
                holder.total_content.setVisibility(View.GONE);
            } else if (String.valueOf(totalScoreInt).length() == 3) {
                String contentHtml = mContext.getResources().getString(R.string.two_blank, String.valueOf(totalScoreInt));
                holder.score_total.setText(contentHtml);
            } else if (String.valueOf(totalScoreInt).length() == 4) {
                String contentHtml = mContext.getResources().getString(R.string.one_blank, String.valueOf(totalScoreInt));
                holder.score_total.setText(contentHtml);
            } else {
                holder.score_total.setText("" + totalScoreInt);
            }

            holder.lName.setVisibility(View.VISIBLE);

            holder.firstimg.setBackgroundResource(R.drawable.tag_read);
            holder.firstimg.setText("阅读");
        } else if ("31".equals(sco.resultType) || "32".equals(sco.resultType) || "33".equals(sco.resultType)) {
            // 答题助手
            holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
            holder.firstimg.setText("答题助手");
            holder.score.setVisibility(View.VISIBLE);
            // Types 31 and 32 show only a fixed gray status text with no buttons. Type 33 is
            // scored through setScoreView, which reads the holder and upLoadState fields set
            // earlier in this pass.
            if (sco.resultType.equals("31") || sco.resultType.equals("32")) {
                holder.score_content.setVisibility(View.VISIBLE);
                holder.score.setText(sco.resultType.equals("31") ? mContext.getResources().getString(R.string.online_uder) : mContext.getResources().getString(R.string.total_paizhao));
                holder.score.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.score_s.setVisibility(View.GONE);
                holder.upload_tView.setVisibility(View.GONE);
                holder.report_tView.setVisibility(View.GONE);
            } else {
                setScoreView(sco);
            }
            // The answer button for these types is shown only when the adapter was created with
            // isShowAnser equal to "1".
            if (!"1".equals(isShowAnser))
                holder.report_tView.setVisibility(View.GONE);
        } else if ("24".equals(sco.resultType)) {// 老师微课
            // Teacher micro-lesson rows reuse the extensive-listening layout: the same YES/NO
            // verdict from the second "&" field of info, and the report button acting as the
            // upload button.
            holder.firstimg.setBackgroundResource(R.drawable.tag_fanshiting);
            holder.firstimg.setText("老师微课");
            holder.score.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (upLoadState.equals("已上传")) {
                holder.report_tView.setVisibility(View.GONE);
            }
            holder.upload_tView.setVisibility(View.GONE);
            holder.report_tView.setText(mContext.getResources().getString(R.string.upload));
            holder.result_content.setVisibility(View.VISIBLE);
            String[] value = sco.info.split("&");
            holder.result_content.setVisibility(View.VISIBLE);
            if ("A".equals(value[1])) {
                holder.score_result.setText("YES");
                holder.score_result.setTextColor(Color.parseColor("#8DCD28"));
            } else if ("B".equals(value[1])) {
                holder.score_result.setText("NO");
                holder.score_result.setTextColor(Color.parseColor("#FF6E6D"));
            }
        } else if (Constant.RENJI_DIALOG.equals(sco.resultType)) {//人机对话成绩
            // Human-machine dialogue rows show the lesson but hide the book. They offer upload
            // only while the row is not yet uploaded.
            holder.firstimg.setText("人机对话");
            holder.firstimg.setBackgroundResource(R.drawable.tag_repeat);
            holder.bName.setText(sco.bookName);
            holder.bName.setVisibility(View.GONE);
            holder.lName.setVisibility(View.VISIBLE);
            holder.lName.setText(sco.lessonName);
            holder.time.setText(sco.time);
            holder.report_tView.setVisibility(View.GONE);
            if (upLoadState.equals("已上传")) {
                holder.upload_tView.setVisibility(View.GONE);
                holder.uploadStatus.setVisibility(View.VISIBLE);
            } else {
                holder.upload_tView.setVisibility(View.VISIBLE);
                holder.uploadStatus.setVisibility(View.GONE);
            }
        } else {
            // Any other type shows only totalScore over the defaults set at the top.
            holder.score.setText(sco.totalScore + "");
        }
        // 手动上传成绩
        holder.upload_tView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Must be recorded before any upload starts, because the asynchronous callbacks
                // use it to update this row.
                clickposition = position;// 在点击的时候记录下点击是第几个
                MyLog.e("WXT", "类名===MyScoreListAdapter===方法名===onClick: " + mScoreList.get(position).scoreID);
                // The state is fetched again at click time, because it may have changed since the
                // row was bound.
                String newUploadState = mContext.getUpLoadState(mScoreList.get(position));
                if (sco.resultType == null) {
                    readType = "";
                    Intent in = new Intent(mContext, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("score_result", sco);// 将成绩对象放入 Bundle 中
                    in.putExtra("activity", "scoreManger");
                    in.putExtras(b);
                    mContext.startActivity(in);
                } else if (sco.resultType.equalsIgnoreCase("4")) {
                    readType = "0";
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {//没上传成绩
                        mContext.isUploadDialog(sco, readType);
                    }
                } else if (sco.resultType.equalsIgnoreCase("5")) {
                    readType = "1";
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {
                        mContext.isUploadDialog(sco, readType);
                    }
                } else if (sco.resultType.equalsIgnoreCase("2")) {// 课文达标
                    readType = "2";
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {
                        mContext.isUploadDialog(sco, readType);
                    }
                } else if (sco.resultType.equalsIgnoreCase("7")) {// 7 泛视听
                    readType = "7";
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {
                        // Confirming the dialog resubmits the answers through the activity.
                        // Cancelling does nothing.
                        ShowDialogUtil.showAlertDialog(mContext, "提示", "泛视听成绩上传", "重新上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mContext.submitAnswerTask(sco);
                            }
                        }, "取消上传", null);
                    }
                } else if (sco.resultType.equalsIgnoreCase("9") || sco.resultType.equals("10")) {// 听说考试（处理上传）
                    // The save time is kept on SendPostMessage so the shared success callback can
                    // write the database row for this record.
                    SendPostMessage.sSaveTime = sco.time;

                    // Builds readType from the exam flags. For example type 9 with isVideoExam
                    // gives "9a", and isEasyExam gives "9b". When both flags are set, the
                    // easy-exam "b" suffix wins, because the second check overwrites the first.
                    if (sco.isVideoExam == true) {
                        readType = sco.resultType + "a";// 视频机使用
                    } else {
                        readType = sco.resultType;
                    }


                    if (sco.isEasyExam == true) {
                        readType = sco.resultType + "b";// 简易机type
                    } else if (sco.isVideoExam != true) {
                        readType = sco.resultType;
                    }
                    //收费限制
                    if (sco.lessonId > 0 && !Commutil.isVipForCs_Danc_Dubbing(mContext) && sco.resultType.equalsIgnoreCase("9")) {
                        // Type 9 rows with a positive lessonId, for users without VIP, are first
                        // checked with the server as type "2". Type 10 and all other rows upload
                        // directly.
                        Verification_Can_Upload("2", sco);
                    } else {
                        upLoading(sco);
                    }

                } else if (sco.resultType.equalsIgnoreCase("8")) {// 听力考试上传
                    // Listening rows for users without VIP and with a positive lessonId are first
                    // checked with the server as type "1". All others go straight to the upload
                    // dialog.
                    SendPostMessage.sSaveTime = sco.time;
                    readType = "8";
                    //收费限制

                    if (sco.lessonId > 0 && !Commutil.isVipForCs_Danc_Dubbing(mContext))
                        Verification_Can_Upload("1", sco);
                    else
                        showDialogprogress(sco);
                } else if (sco.resultType.equalsIgnoreCase("-9")) {// 朗读课文（判断是否上传）
                    readType = "";
                    // Read-aloud rows leave readType empty but pass "9" to the activity's upload
                    // dialog.
                    mContext.isUploadDialog(sco, "9");
                } else if (sco.resultType.equalsIgnoreCase("1")) {// 单词,上传成绩跳转到详细界面进行上传
                    // Dictation rows are uploaded from the dictionary result screen, which is
                    // opened with the upload flag set.
                    readType = "";
                    Intent in = new Intent(mContext, ResultActivityDic.class);
                    Bundle b = new Bundle();
                    b.putSerializable("score_result", sco);// 将成绩对象放入 Bundle 中
                    in.putExtra("activity", "scoreManger");
                    in.putExtra("upload", true);
                    in.putExtras(b);
                    mContext.startActivity(in);

                } else if (sco.resultType.equalsIgnoreCase("11") || sco.resultType.equalsIgnoreCase("14")) {// 艾克听力（上传答题卡答案）
                    // The stored page info holds the exam XML at index 0, the card number at index
                    // 1, and a comma-ended answer list at index 2. Nothing happens when no entry
                    // exists.
                    ArrayList<String> pageInfo = helper.getPageInfo(sco.userName);
                    if (pageInfo == null || pageInfo.isEmpty()) return;
                    ArrayList<String> ls = new ArrayList<String>();
                    ExamBean exam = decodeXml(pageInfo.get(0));
                    if (exam == null) {
                        ToastUtils.show(mContext, "数据获取失败");
                        return;
                    }
                    exam.selectId = sco.userName;
                    // The exam type is the resultType without its first character, so "11" becomes
                    // "1" and "14" becomes "4".
                    exam.examType = sco.resultType.substring(1, sco.resultType.length());
                    String answer = pageInfo.get(2);
                    if (!TextUtils.isEmpty(answer)) {
                        // The trailing separator is dropped before splitting, so "A,C,B," becomes
                        // the list A, C, B.
                        String[] temp = answer.substring(0, answer.length() - 1).split(",");
                        for (int i = 0; i < temp.length; i++) {
                            ls.add(temp[i]);
                        }
                        // 更新答案
                        if (sco.scoreupdate.equals("102")) {
                            // Only a scoreupdate of "102" triggers a resubmission, and only when
                            // the network state is non-zero.
                            if (Commutil.getNetWorkState(mContext) != 0) {
                                updateAnswer(pageInfo.get(1), exam, ls);
                            } else {
                                ToastUtils.show(mContext, "提交失败，请检查网络");
                            }
                        }
                    }
                } else if (sco.resultType.equals("22")) {
                    // Reading rows for users without VIP and with a positive lessonId are checked
                    // as type "4". Otherwise the zip is uploaded straight away.
                    SendPostMessageRead.sSaveTime = sco.time;
                    readType = sco.resultType;
                    if (sco.lessonId > 0 && !Commutil.isVipForCs_Danc_Dubbing(mContext)) {
                        Verification_Can_Upload("4", sco);
                    } else {
                        upLoadRead(sco);//阅读直接上传
                    }
                } else if (sco.resultType.equals("21")) {
                    //选择视频、图文文件上传
                    onclickPostion = position;
                    // A new helper is created for every click. It is kept in microUtil so that
                    // startCamera and the hosting activity can continue the file selection.
                    microUtil = new MicroVideoPictureTextUtil(mContext, null, score2MicroBean(sco));
                    microUtil.toSelectFile();
                    clickposition = position;
                } else if (Constant.RENJI_DIALOG.equals(sco.resultType)) {
                    // Builds the upload request from the row: the homework id comes from bookId,
                    // the recorded data from info, the counts from totalScore and practiceCount,
                    // and the file path from dicScore. An empty book name is sent as a single
                    // space.
                    RenjiController controller = new RenjiController(mContext);
                    UploadRejinMode uploadRejinMode = new UploadRejinMode();
                    uploadRejinMode.domain = AccentZSharedPreferences.getDomain(mContext);
                    uploadRejinMode.userid = AccentZSharedPreferences.getStuId(mContext);
                    uploadRejinMode.homeworkId = sco.bookId;
                    uploadRejinMode.bookName = TextUtils.isEmpty(sco.bookName) ? " " : sco.bookName;
                    uploadRejinMode.uploadVoiceStr = sco.info;
                    uploadRejinMode.fCount = sco.totalScore;
                    uploadRejinMode.pCount = sco.practiceCount;
                    uploadRejinMode.renjiLessonId = sco.lessonId;
                    String filePath = sco.dicScore;
                    controller.uploadResults(uploadRejinMode, filePath, new RenjiController.OnRenjiUploadListener() {
                        @Override
                        public void onUploadSuccess() {
                            // On success the row gets the same status string that the other upload
                            // callbacks write for an uploaded result. The row is found through
                            // clickposition.
                            mScoreList.get(clickposition).scoreupdate = "SCORE:1;VOICE:ALL,0";
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onUploadFail() {

                        }
                    });
                } else {// 跳转到提交答案的activity界面进行上传
                    // Other types are uploaded from the result screen, which is opened with the
                    // upload flag set.
                    Intent in = new Intent(mContext, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("score_result", sco);// 将成绩对象放入 Bundle 中
                    in.putExtra("activity", "scoreManger");
                    in.putExtra("upload", true);
                    in.putExtras(b);
                    mContext.startActivity(in);
                }

            }
        });

        // 查看答案
        holder.report_tView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Recorded again here because this handler can also start uploads whose callbacks
                // use the index.
                clickposition = position;// 在点击的时候记录下点击是第几个
                String newUploadState = mContext.getUpLoadState(mScoreList.get(position));
                if (sco.resultType == null) {
                    readType = "";
                    Intent in = new Intent(mContext, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("score_result", sco);// 将成绩对象放入 Bundle 中
                    in.putExtra("activity", "scoreManger");
                    in.putExtras(b);
                    mContext.startActivity(in);
                } else if (sco.resultType.equalsIgnoreCase("7")) { // 7 泛视听

                    // For extensive listening, this button acts as upload: it offers a
                    // resubmission only while the row is not uploaded.
                    readType = "7";
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {
                        ShowDialogUtil.showAlertDialog(mContext, "提示", "泛视听成绩上传", "重新上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mContext.submitAnswerTask(sco);
                            }
                        }, "取消上传", null);
                    }
                } else if (sco.resultType.equals("11") || sco.resultType.equals("14")) {// 艾克听力
                    // The same page info as the upload path, but a card still marked "102" is
                    // refused, because its answers were never sent. Otherwise the scanned answers
                    // open in the answer checker.
                    ArrayList<String> pageInfo = helper.getPageInfo(sco.userName);
                    if (pageInfo == null || pageInfo.isEmpty()) return;
                    ArrayList<String> ls = new ArrayList<String>();
                    ExamBean exam = decodeXml(pageInfo.get(0));
                    if (exam == null) {
                        ToastUtils.show(mContext, "数据获取失败");
                        return;
                    }
                    exam.selectId = sco.userName;
                    exam.examType = sco.resultType.substring(1, sco.resultType.length());
                    String answer = pageInfo.get(2);
                    if (!TextUtils.isEmpty(answer)) {
                        String[] temp = answer.substring(0, answer.length() - 1).split(",");
                        for (int i = 0; i < temp.length; i++) {
                            ls.add(temp[i]);
                        }
                        if (sco.scoreupdate.equals("102")) {
                            ToastUtils.show(mContext, "答卷未上传");
                            return;
                        } else {
                            Intent intt = new Intent(mContext, CheckAnswerActivity.class);
                            intt.putExtra("allValue", ls);
                            intt.putExtra("exam", exam);
                            intt.putExtra("success", true);
                            intt.putExtra("stuNum", pageInfo.get(1));
                            mContext.startActivity(intt);

                        }
                    }
                } else if (sco.resultType.equalsIgnoreCase("1") || sco.resultType.equalsIgnoreCase("25") || sco.resultType.equalsIgnoreCase("26")) {
                    // 单词词汇,跳转到详细界面
                    readType = "";
                    // All word types open the dictionary result screen without the upload flag.
                    Intent in = new Intent(mContext, ResultActivityDic.class);
                    Bundle b = new Bundle();
                    b.putSerializable("score_result", sco);// 将成绩对象放入 Bundle 中
                    in.putExtra("activity", "scoreManger");
                    in.putExtras(b);
                    mContext.startActivity(in);

                } else if (sco.resultType.equalsIgnoreCase("-9")) {// 朗读课文
                    readType = "";
                    if (!TextUtils.isEmpty(newUploadState) && newUploadState.equals("已上传")) {
                        // Read-aloud rows that are uploaded pass or fail against the configured
                        // pass score. Rows not yet uploaded get the upload dialog instead.
                        if (sco.totalScore >= AccentZSharedPreferences.getPassScore(mContext)) {
                            mContext.showReciteNoDialog(true, -9);
                        } else
                            mContext.showReciteNoDialog(false, -9);
                    } else {
                        mContext.isUploadDialog(sco, "9");
                    }
                } else if (sco.resultType.equalsIgnoreCase("4")) {// 复述
                    readType = "0";
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {
                        mContext.isUploadDialog(sco, readType);
                    } else {
                        // Retell and relay use a fixed threshold of 70 instead of the configured
                        // pass score.
                        if (sco.totalScore >= 70) {
                            mContext.showReciteNoDialog(true, 4);
                        } else
                            mContext.showReciteNoDialog(false, 4);
                    }
                } else if (sco.resultType.equalsIgnoreCase("5")) {// 转述
                    readType = "1";
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {
                        mContext.isUploadDialog(sco, readType);
                    } else {
                        if (sco.totalScore >= 70) {
                            mContext.showReciteNoDialog(true, 5);
                        } else
                            mContext.showReciteNoDialog(false, 5);
                    }
                } else if (sco.resultType.equalsIgnoreCase("-11") || sco.resultType.equalsIgnoreCase("-12")
                        || sco.resultType.equalsIgnoreCase("13")) {
                    Intent in = new Intent(mContext, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("score_result", sco);// 将成绩对象放入 Bundle 中
                    in.putExtra("activity", "scoreManger");
                    in.putExtras(b);
                    mContext.startActivity(in);
                } else if (sco.resultType.equalsIgnoreCase("8")) {// 听力成绩统计页面
                    SendPostMessage.sSaveTime = sco.time;
                    readType = "8";
                    // An empty state counts as uploaded here, so only an explicit non-uploaded
                    // state shows the upload-first message.
                    if (TextUtils.isEmpty(newUploadState) || newUploadState.equals("已上传")) {
                        // A negative rounded score means marking is not finished, so the answer
                        // page stays closed.
                        int scoreInt = getScore(sco);
                        if (scoreInt < 0) {
                            Toast.makeText(mContext, "请等待打分完成后查看", Toast.LENGTH_SHORT).show();
                        } else {
                            String urlString = getUrlH5(sco);
                            Intent intent = new Intent(mContext, MyWebActivity.class);
                            intent.putExtra("intent_url", urlString);
                            mContext.startActivity(intent);
                        }
                    } else
                        Toast.makeText(mContext, "请先上传", Toast.LENGTH_SHORT).show();
                } else if (sco.resultType.equalsIgnoreCase("9") || sco.resultType.equals("10") || sco.resultType.equalsIgnoreCase("33")) {//听说考试，命题听说，作业听说
                    // Builds readType the same way as the upload handler, so it always matches the
                    // current row.
                    SendPostMessage.sSaveTime = sco.time;
                    if (sco.isVideoExam == true) {
                        readType = sco.resultType + "a";// 视频机使用
                    } else {
                        readType = sco.resultType;
                    }

                    if (sco.isEasyExam == true) {
                        readType = sco.resultType + "b";// 简易机type
                    } else if (sco.isVideoExam != true) {
                        readType = sco.resultType;
                    }
                    // The answer page for types 9, 10 and 33 opens only when the row is not marked
                    // as non-uploaded and its rounded score is zero or more.
                    if (!TextUtils.isEmpty(newUploadState) && !newUploadState.equals("已上传")) {
                        Toast.makeText(mContext, "请先上传", Toast.LENGTH_SHORT).show();
                    } else {
                        // 未打分时不显示查看答案
                        int scoreInt = getScore(sco);
                        if (scoreInt < 0) {
                            Toast.makeText(mContext, "请等待打分完成后查看", Toast.LENGTH_SHORT).show();
                        } else {
                            String urlString = getUrlH5(sco);
                            Intent intent = new Intent(mContext, MyWebActivity.class);
                            intent.putExtra("intent_url", urlString);
                            mContext.startActivity(intent);
                        }
                    }
                } else if (sco.resultType.equals("2")) {// 课文达标，弹窗显示分数
                    // Text-standard rows have no answer page. They just show totalScore in a
                    // dialog.
                    new AlertDialog.Builder(mContext).setIcon(R.drawable.ic_launcher).setTitle("提示").setMessage(sco.totalScore + "")
                            .setPositiveButton("确定", null).show();
                } else if (sco.resultType.equals("22")) {//阅读
                    SendPostMessageRead.sSaveTime = sco.time;
                    readType = sco.resultType;
                    // Unlike the listening branch, reading rows treat an empty state as not
                    // uploaded.
                    if (TextUtils.isEmpty(newUploadState) || !newUploadState.equals("已上传")) {
                        Toast.makeText(mContext, "请上传后查看答案！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The reading answer page is addressed by the school URL, the domain and
                        // the student id, with dicScore used as the scoreId.
                        String urlString = AccentZSharedPreferences.getSchoolUrl(mContext) + AccentZSharedPreferences.getDomain(mContext)
                                + "/gotoExamAnswerForH5.action?examType=4&studentId="
                                + AccentZSharedPreferences.getStuId(mContext) + "&scoreId=" + sco.dicScore;

                        Intent intentDictionary = new Intent(mContext, MyWebActivity.class);
                        intentDictionary.putExtra("intent_url", urlString);
                        mContext.startActivity(intentDictionary);
                    }
                }

            }
        });
        // The returned row keeps its holder in the tag for reuse.
        return view;
    }

    /**
     * Shared score rendering for type 33 rows. It writes into the holder field and reads
     * upLoadState, so it may only be called from getView after both have been set for the current
     * row. It follows the same parse, priority and length rules as the listen-speak branch.
     */
    private void setScoreView(ScoreResult sco) {
        double scoreInt = -1;// 分数
        double totalScoreInt = -1;// 总分
        String totalChar = "";
        String scoreLevel = "";
        // A missing or "none" totalChar leaves both values at -1, so an uploaded row shows a
        // pending text and the total is hidden.
        if (sco.totalChar.contains("&")) {
            String[] scoreAndtotal = sco.totalChar.split("&");
            if (!TextUtils.isEmpty(sco.totalChar) && !sco.totalChar.equals("none")) {
                scoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[0]) + "");
                totalScoreInt = Double.parseDouble(StringUtils.toDoule2(scoreAndtotal[1]) + "");
                if (scoreAndtotal.length > 2) {
                    scoreLevel = scoreAndtotal[2];// 等级成绩，后续单独处理
                }
            }
        } else {
            totalChar = sco.totalChar;
            if (!TextUtils.isEmpty(totalChar) && !totalChar.equals("none")) {
                scoreInt = Double.parseDouble(StringUtils.toDoule2(totalChar) + "");
            }
        }
        holder.score_content.setVisibility(View.VISIBLE);
        holder.total_content.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(scoreLevel)) {// 显示等级成绩
            holder.score.setTextColor(Color.parseColor("#FDBB4E"));
            holder.score_s.setVisibility(View.GONE);
            holder.score.setText(scoreLevel);
            holder.total_content.setVisibility(View.GONE);
        } else if (upLoadState.equals("已上传")) {
            holder.score.setTextColor(mContext.getResources().getColor(R.color.yellow8));
            if (scoreInt < 0) {
                holder.score_s.setVisibility(View.GONE);
                // For this path resultType is "33", so every uploaded negative score shows the
                // awaiting-score text.
                if (scoreInt <= -2 && sco.resultType.equals("10")) {
                    holder.score.setText("批阅中");
                } else {
                    holder.score.setText("待打分");
                }
                holder.total_content.setVisibility(View.GONE);
            } else {
                if (totalScoreInt >= 0 && scoreInt > totalScoreInt) {
                    // 处理超过满分的处理
                    scoreInt = totalScoreInt;
                }
                String content = String.valueOf(scoreInt);
                if (content.length() == 3) {
                    String contentHtml = mContext.getResources().getString(R.string.two_blank, content);
                    holder.score.setText(contentHtml);
                } else if (content.length() == 4) {
                    String contentHtml = mContext.getResources().getString(R.string.one_blank, content);
                    holder.score.setText(contentHtml);
                } else {
                    holder.score.setText(content);
                }
            }
        } else {
            holder.score_s.setVisibility(View.GONE);
            holder.score.setText("未上传");
            holder.score.setTextColor(Color.parseColor("#FF6E6D"));
            holder.total_content.setVisibility(View.GONE);
        }
        // The total block is hidden whenever no total was parsed, whatever the state above showed.
        if (totalScoreInt < 0) {
            holder.total_content.setVisibility(View.GONE);
        } else if (String.valueOf(totalScoreInt).length() == 3) {
            String contentHtml = mContext.getResources().getString(R.string.two_blank, String.valueOf(totalScoreInt));
            holder.score_total.setText(contentHtml);
        } else if (String.valueOf(totalScoreInt).length() == 4) {
            String contentHtml = mContext.getResources().getString(R.string.one_blank, String.valueOf(totalScoreInt));
            holder.score_total.setText(contentHtml);
        } else {
            holder.score_total.setText("" + totalScoreInt);
        }
    }

    /**
     * Row of the last micro-video click. It stays 0 until such a click happens.
     */
    public int getOnclickPostion() {
        return onclickPostion;
    }

    /**
     * Returns null when the stored row index is out of range for the current list. Any exception
     * while building the bean also leads to null.
     */
    public PicWorkUploadResult getOnclickMicroBean() {
        try {
            if (mScoreList != null && mScoreList.size() > 0 && onclickPostion >= 0 && onclickPostion < mScoreList.size()) {
                return score2MicroBean(mScoreList.get(onclickPostion));
            }
        } catch (Exception e) {
            e.printStackTrace();
            //异常就不需要其他处理了
        }
        return null;
    }

    /**
     * Set only by a type 21 upload click or by setMicroUtil, so it is null until one of them has
     * run.
     */
    public MicroVideoPictureTextUtil getMicroUtil() {
        return microUtil;
    }

    public void setMicroUtil(MicroVideoPictureTextUtil microUtil) {
        this.microUtil = microUtil;
    }

    /**
     * Renders a micro-video or picture homework row from the status code in totalChar. It writes
     * into the holder field, so it runs only inside getView. Both action buttons start hidden, and
     * only status "6" brings the upload button back, relabelled as re-upload.
     */
    private void getTuwenHomeWorkSatus(ScoreResult sco) {
        if (holder.bName.getText().equals("")) {
            holder.bName.setText("命题名称");
        }
        holder.score_content.setVisibility(View.VISIBLE);
        holder.score_s.setVisibility(View.GONE);
        holder.report_tView.setVisibility(View.GONE);
        holder.upload_tView.setVisibility(View.GONE);
        // "2" shows the uploaded icon with no text, "5" shows the transcoding text, and "6" shows
        // the failure text. Any other code leaves the score text as it was.
        switch (sco.totalChar) {
            case "2":
                holder.score.setText("");
                holder.uploadStatus.setVisibility(View.VISIBLE);
                holder.uploadStatus.setImageResource(R.drawable.isupload);
                holder.upload_tView.setVisibility(View.GONE);
                break;
            case "5":
                holder.score.setText(mContext.getResources().getText(R.string.transcoding));
                holder.score.setTextColor(mContext.getResources().getColor(R.color.text_black2));
                holder.uploadStatus.setVisibility(View.GONE);
                holder.upload_tView.setVisibility(View.GONE);
                break;
            case "6":
                holder.score.setText(mContext.getResources().getText(R.string.uploadFail));
                holder.score.setTextColor(mContext.getResources().getColor(R.color.red3));
                holder.uploadStatus.setVisibility(View.GONE);
                holder.upload_tView.setVisibility(View.VISIBLE);
                holder.upload_tView.setText(mContext.getString(R.string.reUpload));
                break;
            default:
                break;
        }
    }

    /**
     * Maps a row to the upload bean: bookId becomes workId, lessonName becomes workName, and
     * dicScore becomes workType. A null row gives an empty bean.
     */
    private PicWorkUploadResult score2MicroBean(ScoreResult sco) {
        PicWorkUploadResult resultBean = new PicWorkUploadResult();
        if (sco != null) {
            resultBean.workId = String.valueOf(sco.bookId);
            resultBean.workName = sco.lessonName;
            resultBean.workType = sco.dicScore;
        } else {
            return resultBean;
        }
        return resultBean;
    }

    /**
     * 更新答案
     *
     * @param exam 试卷包含数据
     */
    private void updateAnswer(String cardNum, final ExamBean exam, final ArrayList<String> ls) {

        // Resubmits a scanned answer card. It stops with a warning when the card number differs
        // from the logged-in student id. Otherwise it builds one Score per question from the exam
        // key, marks the differing answers, and sends them with a GET request. On success it marks
        // the homework in the local database, reloads the scores, and opens the answer checker.
        if (!cardNum.equals(AccentZSharedPreferences.getStuId(mContext))) {
            ShowDialogUtil.showAlertDialog(mContext, "提示", "你的准考证号是：" + AccentZSharedPreferences.getStuId(mContext) + "，"
                    + "与答题卡上已填涂的不匹配，请重新扫描答题卡", "确定");
        } else {
            // Flattens the groups in document order, so the index of each Score matches the
            // position of the matching scanned answer in ls.
            ArrayList<Score> allScore = new ArrayList<Score>();
            for (int i = 0; i < exam.allGroup.size(); i++) {
                ExamBean.Group tempGroup = exam.allGroup.get(i);
                for (int j = 0; j < tempGroup.chooseList.size(); j++) {
                    ExamBean.Choose choose = tempGroup.chooseList.get(j);
                    Score tempScore = new Score();
                    tempScore.groupId = tempGroup.id;
                    tempScore.groupType = tempGroup.groupType;
                    tempScore.titleId = choose.choose_id;
                    tempScore.answer = choose.answer;
                    tempScore.score = choose.score;
                    allScore.add(tempScore);
                }
            }
            // The comparison ignores case, so a scanned "a" matches a key of "A". A scanned "C"
            // against key "A" sets that question's score to "0" and its answer to "C".
            for (int i = 0; i < allScore.size(); i++) {
                if (!allScore.get(i).answer.equalsIgnoreCase(ls.get(i))) {
                    allScore.get(i).score = "0";
                    allScore.get(i).answer = ls.get(i);
                }
            }
            // The list is sent as JSON, Base64-encoded, as the last field of the message that
            // CommonUtil.createSendInfo builds.
            String data = new Gson().toJson(allScore);
            String base64Str = CommonUtil.createSendInfo(
                    mContext,
                    new String[]{"42", "122", "102",
                            "02:00:00:00:00:00", "23h2", "2fd1", "submitCardAnswer",
                            AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext),
                            exam.examType, exam.examId, exam.selectId, Base64.encode(data.getBytes())});

            String serverUrl = null;
            // A fixed default endpoint is used when no school URL is stored. Otherwise the school
            // URL gets the webcall path appended, and the encoded message goes in the msg
            // parameter.
            if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                serverUrl = "http://estore.scoreapp.example/webinterface/webcall.action?";
            } else {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action?";
            }
            ShowDialogUtil.showProress(mContext, "答卷上传中");
            serverUrl = serverUrl + "msg=" + base64Str;
            // Configured on the shared utils instance just before sending: 20 seconds for both
            // connect and read.
            utils.configCurrentHttpCacheExpiry(100);// 设置缓存
            utils.configTimeout(20 * 1000);// 设置请求超时时间
            utils.configSoTimeout(20 * 1000);// 设置读取超时时间
            utils.send(HttpRequest.HttpMethod.GET, serverUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    ShowDialogUtil.closeProgress();
                    ToastUtils.show(mContext, "答卷上传失败");
                }

                @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    // The progress dialog is closed only after the database update and the score
                    // reload have been started.
                    helper.updatePcHomeWorkId(exam.selectId, 1);
                    ToastUtils.show(mContext, "答卷上传成功");
                    mContext.getMyScores();
                    ShowDialogUtil.closeProgress();
                    Intent intt = new Intent(mContext, CheckAnswerActivity.class);
                    intt.putExtra("allValue", ls);
                    intt.putExtra("exam", exam);
                    intt.putExtra("stuNum", cardNum);
                    intt.putExtra("success", true);
                    // Opened for a result, with request code 100, so the activity can react when
                    // the checker closes.
                    mContext.startActivityForResult(intt, 100);
                }
            });
        }
    }

    /**
     * 解析Xml表
     *
     * @param content 解析的数据
     * @return 返回ExamBean对象
     */
    private ExamBean decodeXml(String content) {

        // Parses the stored exam XML into an ExamBean with a pull parser. Start tags fill fields
        // or create containers; the end tags of group and choose attach the finished object to its
        // parent. Any exception shows a toast and returns null.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            ExamBean exam = new ExamBean();
            ExamBean.Group group = null;
            ExamBean.Choose choose = null;
            // Both groups and choices use an "id" element. This flag, set on the choose start tag
            // and cleared on its end tag, decides which object receives the id.
            boolean isChoose = false;
            String nodeName = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("examId".equals(nodeName)) {
                            // nextText leaves the parser on the element's own end tag, which the
                            // following next() call steps over. Those end tags are never handled,
                            // and only group and choose end tags matter.
                            exam.examId = parser.nextText();
                        } else if ("examName".equals(nodeName)) {
                            exam.examName = parser.nextText();
                        } else if ("examBookName".equals(nodeName)) {
                            exam.examBookName = parser.nextText();
                        } else if ("examType".equals(nodeName)) {
                            exam.examType = parser.nextText();
                        } else if ("groupList".equals(nodeName)) {
                            exam.allGroup = new ArrayList<ExamBean.Group>();
                        } else if ("group".equals(nodeName)) {
                            group = new ExamBean.Group();
                        } else if ("id".equals(nodeName)) {
                            if (isChoose) {
                                choose.choose_id = parser.nextText();
                            } else {
                                group.id = parser.nextText();
                            }
                        } else if ("groupType".equals(nodeName)) {
                            group.groupType = parser.nextText();
                        } else if ("chooseList".equals(nodeName)) {
                            group.chooseList = new ArrayList<ExamBean.Choose>();
                        } else if ("choose".equals(nodeName)) {
                            isChoose = true;
                            choose = new ExamBean.Choose();
                        } else if ("showId".equals(nodeName)) {
                            choose.showId = parser.nextText();
                        } else if ("answer".equals(nodeName)) {
                            choose.answer = parser.nextText();
                        } else if ("score".equals(nodeName)) {
                            choose.score = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A group is added only when its end tag arrives, after all of its choices
                        // have been attached.
                        if ("group".equals(nodeName)) {
                            exam.allGroup.add(group);
                            group = null;
                        } else if ("choose".equals(nodeName)) {
                            group.chooseList.add(choose);
                            isChoose = false;
                            choose = null;
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
            // The bean is returned even when some elements were missing, in which case their
            // fields stay unset.
            return exam;
        } catch (Exception e) {
            ToastUtils.show(mContext, "处理数据出错");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 该设备是否可以上传成绩
     *
     * @param type 上传类型
     */

    private void Verification_Can_Upload(final String type, final ScoreResult sco) {

        // Asks the server whether this row may be uploaded, then continues with the type-specific
        // upload. "2" is listen-speak, "1" is listening and "4" is reading. The request message
        // carries the lesson id, the type and the book id, after the fixed header values.
        if (!Commutil.isVipForCs_Danc_Dubbing(mContext)) {
            ShowDialogUtil.showProress(mContext, "加载中...");
            String base64 = CommonUtil
                    .createSendInfo(mContext,
                            new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(mContext)),
                                    "102", AccentZSharedPreferences.getMacAddress(mContext), "23h2", "2fd1", "getUploadExamStatusV2",
                                    AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext),
                                    sco.lessonId + "", type, sco.bookId + ""});
            String serverUrl = null;
            if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                serverUrl = "http://estore.scoreapp.example/webinterface/webcall.action";
            } else {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action?";
            }
            serverUrl = serverUrl + "msg=" + base64;
            MyLog.e("WXT", "类名===MyScoreListAdaptr===方法名===Verification_Can_Upload: 链接" + serverUrl);
            // Only the connect timeout is changed here, to 8 seconds. The read timeout stays at
            // whatever the shared utils was last given.
            utils.configTimeout(8 * 1000);
            utils.send(HttpRequest.HttpMethod.GET, serverUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    MyLog.e("WXT", "类名===MyScoreListAdapter===方法名===onSuccess: " + responseInfo.result);
                    try {
                        ShowDialogUtil.closeProgress();
                        // The reply is passed through CommonUtil.getRealJson before it is read as
                        // JSON. A missing status reads as 0.
                        JSONObject json = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                        int state = json.optInt("status");
                        // Status 0 starts the upload for the given type, -2 shows a data error, -1
                        // shows the need-pay dialog, and any other value shows a system error.
                        if (state == 0) {// 可以上传
                            if (type.equalsIgnoreCase("2")) {// 听说考试和命题听说
                                upLoading(sco);
                            } else if (type.equalsIgnoreCase("1")) {// 听力
                                showDialogprogress(sco);
                            } else if (type.equalsIgnoreCase("4")) {//阅读
                                upLoadRead(sco);
                            }
                        } else if (state == -2) {
                            Toast.makeText(mContext, "数据异常，请稍后重试", Toast.LENGTH_LONG).show();
                        } else if (state == -1) {
                            // Listen-speak uploads build the pay prompt with code "1" and their
                            // own message. Listening and reading use code "2".
                            String info = "";
                            if (type.equals("2")) {
                                info = Commutil.payForMyGrade(payInfomode, "1", mContext.getResources().getString(R.string.no_vip_prompt_homework_listenspeak));
                                MyDialogUtils.showNeedPayDialog(mContext, info, DialogClickListener);
                            } else {
                                info = Commutil.payForMyGrade(payInfomode, "2", mContext.getResources().getString(R.string.no_vip_prompt_homework));
                                MyDialogUtils.showNeedPayDialog(mContext, info, DialogClickListener);
                            }
                        } else {
                            Toast.makeText(mContext, "系统异常，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "解析失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    MyLog.e("WXT", "类名===MyScoreListAdapter===方法名===onFailure: " + e.getMessage());
                    ShowDialogUtil.closeProgress();
                    Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 上传听力考试结果
     */
    @SuppressLint("InlinedApi")
    private void showDialogprogress(final ScoreResult sco) {
        // Uploads a listening result. It needs a network connection and the file named in info.
        // The upload itself runs in SendPostMessage, which updates the dialog's progress bar,
        // message and buttons, and reports the result to the handler registered in
        // upLoadSuccessListener.
        if (!HttpUtil.checkNetworkConnectionState(mContext)) {
            ToastUtils.show(mContext, mContext.getString(R.string.network_anomalies));
        } else {
            String filePath = sco.info;
            File file = new File(filePath);
            if (!file.exists()) {
                ToastUtils.show(mContext, "文件已被删除，不可再上传!");
                return;
            }
            // Kept on SendPostMessage so the success callback can delete the uploaded file
            // afterwards.
            SendPostMessage.filePath = sco.info;
            final int size = FileOperateUtils.jisuandaxiao(filePath);
            final String domain = AccentZSharedPreferences.getDomain(mContext);
            View view = mLayoutInflate.inflate(R.layout.sendingmsdialoglayout, null);
            final RoundCornerProgressBar progressBar = (RoundCornerProgressBar) view.findViewById(R.id.rcpb);
            final TextView message = (TextView) view.findViewById(R.id.tv_sengdingmessage);
            final Button sureorback = (Button) view.findViewById(R.id.btn_sureorback);
            final Button btn_agin = (Button) view.findViewById(R.id.btn_agin);
            final Button btnViewNow = (Button) view.findViewById(R.id.btn_viewNow);
            // A first Back press is consumed, so the upload dialog cannot be closed that way while
            // the upload runs.
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
            // show() runs before setContentView, so the AlertDialog has built its window before
            // the content is replaced with the inflated layout.
            Dialog dialogprogress = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog).create();
            dialogprogress.show();
            dialogprogress.setContentView(view);
            dialogprogress.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.setOnKeyListener(keylistener);
            btn_agin.setVisibility(View.GONE);
            btnViewNow.setVisibility(View.GONE);

            // The final arguments pass the mode value 1, the app version code and the row's
            // scoreID to the upload.
            SendPostMessage.sendms(file, domain, file.getName(), size + "", "http://examscore.scoreapp.example/scoreapp_examscore/SimplUploadFileServlet",
                    message, sureorback, progressBar, btn_agin, btnViewNow, 1, AccentZSharedPreferences.getVersioncode(mContext), sco.scoreID);


            userActionRecordTingli(sco, "“我的成绩”页，上传考试结果");

            final Dialog finalDialogprogress = dialogprogress;
            // Dismisses the upload dialog. Any exception during dismissal is ignored.
            sureorback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendtrueorfalse == 0) {
                        if (finalDialogprogress != null) {
                            try {
                                finalDialogprogress.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            finalDialogprogress.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // Starts the same upload again and puts the buttons back into their in-progress state.
            btn_agin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    SendPostMessage.sendms(file, domain, file.getName(), size + "", "http://examscore.scoreapp.example/scoreapp_examscore/SimplUploadFileServlet",
                            message, sureorback, progressBar, btn_agin, btnViewNow, 1, AccentZSharedPreferences.getVersioncode(mContext), sco.scoreID);
                    btn_agin.setVisibility(View.GONE);
                    sendtrueorfalse = 0;
                    sureorback.setText("取消");

                    userActionRecordTingli(sco, "“我的成绩”页,重新上传考试结果");
                }
            });
        }
    }

    /**
     * 上传阅读成绩
     *
     * @param sco
     */
    private void upLoadRead(ScoreResult sco) {
        // Reading results are uploaded as a zip. A path without ".zip" is zipped into the
        // student's exam folder first, and info is updated to the zip path. If zipping throws, the
        // original path is kept and checked below.
        String filePath = sco.info;
        if (!filePath.contains(".zip")) {
            try {
                filePath = ZipUtils
                        .zip(filePath,
                                Environment.getExternalStorageDirectory() + "/velranex/exam/" + AccentZSharedPreferences.getStuId(mContext) + "/");
                sco.info = filePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Kept on SendPostMessageRead so its success callback can delete the file afterwards.
        SendPostMessageRead.filePath = sco.info;
        File file = new File(sco.info);
        if (!file.exists()) {
            ToastUtils.show(mContext, "文件已被删除，不可再上传!");
        } else {
            // The file size is sent along with the name, the domain, the version code and the
            // scoreID.
            int size = FileOperateUtils.jisuandaxiao(sco.info);
            SendPostMessageRead.upload(mContext, "http://examscore.scoreapp.example/scoreapp_examscore/SimplUploadFileServlet",
                    sco.info, AccentZSharedPreferences.getDomain(mContext),
                    file.getName(), String.valueOf(size), AccentZSharedPreferences.getVersioncode(mContext), sco.scoreID);
        }
    }

    /**
     * 上传听说考试结果
     *
     * @param sco 成绩
     */

    private void upLoading(ScoreResult sco) {
        // Uploads a listen-speak result in a dialog with progress, re-upload, confirm and cancel
        // buttons. Every early exit writes a user log entry through getUserLog.
        if (!CommonUtils.isNetWorkConnected(mContext)) {
            Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            getUserLog("我的成绩页上传考试结果失败，网络异常", sco, 1);
        } else {
            String filePath = sco.info;
            // A null or blank path counts as a deleted file.
            if (filePath == null || filePath.trim().equals("")) {
                ToastUtils.show(mContext, "文件已被删除，不可再上传!");
                getUserLog("我的成绩页上传-文件已被删除，不可上传", sco, 1);
            } else {
                // Zips the answer folder when needed, exactly as upLoadRead does, and updates info
                // so later retries reuse the zip.
                if (!filePath.contains(".zip")) {
                    try {
                        filePath = ZipUtils
                                .zip(filePath, Environment.getExternalStorageDirectory() + "/velranex/exam/" + AccentZSharedPreferences.getStuId(mContext) + "/");
                        sco.info = filePath;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Kept on SendPostMessage so the success callback deletes the file that was really
                // sent.
                SendPostMessage.filePath = sco.info;
                File file = new File(sco.info);
                if (!file.exists()) {
                    ToastUtils.show(mContext, "文件已被删除，不可再上传!");
                    getUserLog("我的成绩页上传-文件已被删除，不可上传", sco, 1);
                } else {
                    int size = FileOperateUtils.jisuandaxiao(sco.info);
                    View view = mLayoutInflate.inflate(R.layout.dialog_test_upload, null, false);
                    final RoundCornerProgressBar proUpload = (RoundCornerProgressBar) view.findViewById(R.id.pro_test_upload);
                    final Button btnReUpload = (Button) view.findViewById(R.id.btn_test_reUpload);
                    final Button btnConfirm = (Button) view.findViewById(R.id.btn_test_confirm);
                    Button btnCancel = (Button) view.findViewById(R.id.btn_test_cancel);
                    final TextView tvUploadHint = (TextView) view.findViewById(R.id.tv_test_uploadHint);
                    final LinearLayout llyCancel = (LinearLayout) view.findViewById(R.id.lly_test_cancel);
                    final TextView tvLine = (TextView) view.findViewById(R.id.tv_line);
                    // The flag argument is true for type 10. Easy exams also pass a fixed success
                    // text to show.
                    SendPostMessage.upload("http://examscore.scoreapp.example/scoreapp_examscore/SimplUploadFileServlet", sco.info, AccentZSharedPreferences.getDomain(mContext),
                            file.getName(), String.valueOf(size), proUpload, tvUploadHint, llyCancel, btnConfirm, btnReUpload, tvLine,
                            sco.resultType.equals("10"), sco.isEasyExam ? "上传成功" : "", AccentZSharedPreferences.getVersioncode(mContext), sco.scoreID);
                    // One listener serves all three buttons, dispatching on the view id. Re-upload
                    // hides the cancel and confirm controls and sends again.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_test_reUpload:
                                    llyCancel.setVisibility(View.GONE);
                                    btnConfirm.setVisibility(View.GONE);
                                    getUserLog("我的成绩页重新上传", sco, 1);
                                    SendPostMessage.upload("http://examscore.scoreapp.example/scoreapp_examscore/SimplUploadFileServlet", sco.info, AccentZSharedPreferences.getDomain(mContext), file
                                            .getName(), String.valueOf(size), proUpload, tvUploadHint, llyCancel, btnConfirm, btnReUpload, tvLine,
                                            sco.resultType.equals("10"), sco.isEasyExam ? "上传成功" : "", AccentZSharedPreferences.getVersioncode(mContext), sco.scoreID);
                                    break;
                                case R.id.btn_test_cancel:
                                    // Cancelling stops the transfer and saves the row with the
                                    // failure status "SCORE:0;VOICE:0,ALL" and "none" for the
                                    // score id and the score, so the row reads as not uploaded.
                                    SendPostMessage.cancel();
                                    // 等于SCORE:0;VOICE:0,ALL表示上传成绩失败
                                    SendPostMessage.saveDataToDatabase(mContext.getMyDatabase(), mContext, false, sco.bookId, sco.lessonId,
                                            sco.bookName, sco.lessonName, "SCORE:0;VOICE:0,ALL", sco.resultType, "none", "none", sco.time, sco.scoreID);
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    break;
                                // Confirm only closes the dialog, since the result has already
                                // been saved by the callback.
                                case R.id.btn_test_confirm:
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    break;
                            }
                        }
                    };
                    btnReUpload.setOnClickListener(listener);
                    btnConfirm.setOnClickListener(listener);
                    btnCancel.setOnClickListener(listener);
                    // As in the listening dialog, a first Back press is consumed while the upload
                    // runs.
                    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
                    builder.setOnKeyListener(keylistener);
                    // Stored in the field so the button listener above can dismiss it.
                    dialog = builder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
                }
            }
        }
    }

    /**
     * 移动端考试成绩上传成功的回调
     */
    private void upLoadSuccessListener() {
        // Handles every SendPostMessage upload result for this adapter. It relies on readType and
        // clickposition from the click that started the upload. On success it parses the reply
        // into a score id, a "score&total" string and the uploaded status, deletes the sent file,
        // saves the result, and updates the row. On failure it saves the failure status.
        SendPostMessage.OnUpLoadSuccess loadSuccess = new SendPostMessage.OnUpLoadSuccess() {

            @Override
            public void isUpLoadSuccess(boolean isSuccess, String socreResultJson) {
                // Closes any shared progress dialog, whichever upload path opened one.
                ShowDialogUtil.closeProgress();
                MyLog.e("我的成绩上传状态:::", isSuccess ? "成功" : "失败");
                if (isSuccess) {
                    boolean isVideo = false;
                    boolean isEasy = false;

                    // Removes the "a" or "b" suffix so the checks below compare the plain type.
                    // The flags remember it so it can be restored before saving, for example "10b"
                    // becomes "10" with isEasy set.
                    if ("9a".equals(MyScoreListAdapter.this.readType)) {

                        MyScoreListAdapter.this.readType = "9";
                        isVideo = true;
                    }

                    if ("10a".equals(MyScoreListAdapter.this.readType)) {
                        MyScoreListAdapter.this.readType = "10";
                        isVideo = true;
                    }

                    if ("9b".equals(MyScoreListAdapter.this.readType)) {
                        MyScoreListAdapter.this.readType = "9";
                        isEasy = true;
                    }

                    if ("10b".equals(MyScoreListAdapter.this.readType)) {
                        MyScoreListAdapter.this.readType = "10";
                        isEasy = true;
                    }
                    // Listening uploads and listen-speak uploads write different user log entries.
                    if (readType.equals("8")) {
                        userActionRecordTingli(mScoreList.get(clickposition), "上传考试结果成功");
                    } else if (readType.equals("9") || readType.equals("10")) {
                        getUserLog("我的成绩页上传考试结果成功", mScoreList.get(clickposition), 1);
                    }
                    // The row's current values are the defaults, so an empty or rejected reply
                    // saves the row unchanged.
                    String scoreId = mScoreList.get(clickposition).dicScore;
                    String score = mScoreList.get(clickposition).totalChar;
                    String upLoadStatus = mScoreList.get(clickposition).scoreupdate;// 上传状态
                    //采用json解析替代原先的分割
                    if (!TextUtils.isEmpty(socreResultJson)) {
                        Gson gson = new Gson();
                        // Listen-speak replies carry a score list. Listening replies, and rows
                        // already marked failed, are read as a single TestScoreResult instead.
                        if (!readType.equals("8") && !mScoreList.get(clickposition).scoreupdate.equals("SCORE:0;VOICE:0,ALL")) {
                            ScoreList scoreList = gson.fromJson(socreResultJson, ScoreList.class);
                            if (scoreList != null && scoreList.status == 0 && scoreList.scoreList != null && !scoreList.scoreList.isEmpty()) {
                                scoreId = scoreList.scoreList.get(0).scoreId + "";
                                score = scoreList.scoreList.get(0).score + "&" + scoreList.scoreList.get(0).totalScore;
                                // Example: a first entry with score 78 and totalScore 100 gives
                                // "78&100". A score of -1 or -2 is stored as well, and getView
                                // then shows it as pending.
                                upLoadStatus = "SCORE:1;VOICE:ALL,0";
                                //防止重复提示
                                if (!isEasy && (scoreList.scoreList.get(0).score == -1 || scoreList.scoreList.get(0).score == -2))//listenspeak上传成功-1、-2就是未打分
                                    ToastUtils.show(mContext, "判卷未完成,请稍候");
                                //删除答案和压缩包
                                deleteAnswerFile(SendPostMessage.filePath);
                            } else if (scoreList.status != 0) {
                                ToastUtils.show(mContext, "上传考试结果成功");
                            }
                        } else {
                            TestScoreResult scoreResult = gson.fromJson(socreResultJson, TestScoreResult.class);
                            if (scoreResult != null && scoreResult.status == 0) {
                                scoreId = scoreResult.scoreId + "";
                                // Type 10 always stores "-2" as the score, so the row shows under
                                // review until it is scored.
                                score = (readType.equals("10") ? "-2" : scoreResult.score) + "&" + scoreResult.totalScore;
                                upLoadStatus = "SCORE:1;VOICE:ALL,0";
                                //防止重复提示
                                if (scoreResult.score == -1 || scoreResult.score == -2)//listenspeak上传成功-1、-2就是未打分
                                    ToastUtils.show(mContext, "判卷未完成,请稍候再试");
                                deleteAnswerFile(SendPostMessage.filePath);
                            } else
                                ToastUtils.show(mContext, "服务器异常,请稍候再试");
                        }
                    }
                    // Restores the suffix so the database row keeps the video or easy marker.
                    if (isVideo) {
                        MyScoreListAdapter.this.readType = MyScoreListAdapter.this.readType + "a";
                    }

                    if (isEasy) {
                        MyScoreListAdapter.this.readType = MyScoreListAdapter.this.readType + "b";
                    }

                    // Saves only the new status, type, score id and score. Book and lesson ids are
                    // passed as 0 and names as empty, and the row is identified by the saved time
                    // and its scoreID.
                    SendPostMessage.saveDataToDatabase(mContext.getMyDatabase(), mContext, false, 0, 0, "", "", upLoadStatus, readType, scoreId,
                            score, SendPostMessage.sSaveTime, mScoreList.get(clickposition).scoreID);

                    // The in-memory row is changed as well, so the list shows the new state
                    // without reloading.
                    mScoreList.get(clickposition).scoreupdate = upLoadStatus;
                    mScoreList.get(clickposition).totalChar = score;
                    mScoreList.get(clickposition).dicScore = scoreId;
                    notifyDataSetChanged();

                } else {
                    // A failed upload saves the failure status with "none" for the score id and
                    // the score. readType is saved as it stands, including any suffix.
                    SendPostMessage.saveDataToDatabase(mContext.getMyDatabase(), mContext, false, 0, 0, "", "", "SCORE:0;VOICE:0,ALL", readType,
                            "none", "none", SendPostMessage.sSaveTime, mScoreList.get(clickposition).scoreID);

                    if (readType.equals("8")) {
                        userActionRecordTingli(mScoreList.get(clickposition), "上传考试结果失败，网络异常");
                    }

                    // 记录用户操作
                    if (readType.equals("9") || readType.equals("10") || "9a".equals(readType) || "10a".equals(readType) || "9b".equals(readType) || "10b".equals(readType)) {
                        // Every listen-speak type, with or without suffix, logs the failure.
                        getUserLog("我的成绩页上传考试结果失败，网络异常", mScoreList.get(clickposition), 1);
                    }
                }
            }

        };
        SendPostMessage.setOnUpLoadSuccessListener(loadSuccess);

    }


    /**
     * Handles reading upload results from SendPostMessageRead. On success it saves type "22" with
     * the parsed score and deletes the sent zip. An empty or rejected reply shows a server error
     * and saves the row's current values. Failures are ignored.
     */
    private void upLoadReadSuccessListener() {
        SendPostMessageRead.OnUpLoadSuccess loadSuccess = new SendPostMessageRead.OnUpLoadSuccess() {

            @Override
            public void isUpLoadSuccess(boolean isSuccess, String socreResultJson) {
                Log.e("WXT", "类名===MyScoreListAdapter===方法名===isUpLoadSuccess: " + socreResultJson);
                if (isSuccess) {
                    String scoreId = mScoreList.get(clickposition).dicScore;
                    String score = mScoreList.get(clickposition).totalChar;
                    String upLoadStatus = mScoreList.get(clickposition).scoreupdate;// 上传状态"SCORE:0;VOICE:0,ALL"
                    //采用json解析替代原先的分割
                    if (!TextUtils.isEmpty(socreResultJson)) {
                        // Parsed through Commutil.useJsonReader, not Gson. Only status 0 replaces
                        // the defaults.
                        TestScoreResult scoreResult = Commutil.useJsonReader(socreResultJson, TestScoreResult.class);
                        if (scoreResult != null && scoreResult.status == 0) {
                            scoreId = String.valueOf(scoreResult.scoreId);
                            score = scoreResult.score + "&" + scoreResult.totalScore;
                            upLoadStatus = "SCORE:1;VOICE:ALL,0";
                            deleteAnswerFile(SendPostMessageRead.filePath);
                        } else
                            ToastUtils.show(mContext, "服务器异常，请稍后重试。");
                    } else
                        ToastUtils.show(mContext, "服务器异常，请稍后重试。");

                    // Reading results are saved through the activity's getDatabase, not
                    // getMyDatabase as the listen-speak path does.
                    SendPostMessageRead.saveDataToDatabase(mContext.getDatabase(), mContext, false, 0, 0, "", "", upLoadStatus, "22", scoreId,
                            score, SendPostMessageRead.sSaveTime, mScoreList.get(clickposition).scoreID);

                    mScoreList.get(clickposition).scoreupdate = upLoadStatus;
                    mScoreList.get(clickposition).totalChar = score;
                    mScoreList.get(clickposition).dicScore = scoreId;
                    notifyDataSetChanged();
                }
            }

        };
        SendPostMessageRead.setOnUpLoadSuccessListener(loadSuccess);
    }

    /**
     * Deletes an uploaded answer file. For a zip, it also removes the folder of the same name
     * without the extension, so "/exam/7/abc.zip" removes "/exam/7/abc". Any exception is only
     * printed.
     */
    private void deleteAnswerFile(String filePath) {
        //只上传成功删除
        //删除答案和压缩包
        try {
            if (filePath != null && filePath.length() > 0) {
                FileUtils.deleteFile(filePath);
                //删除解压的音频以及其对应的xml
                String folder = null;
                if (filePath.contains(".zip")) {
                    int endIndex = filePath.lastIndexOf(".");
                    folder = filePath.substring(0, endIndex);
                }
                FileUtils.delFolder(folder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the score part of totalChar rounded to a whole number, or -1 when totalChar is empty
     * or "none". DecimalFormat("0") rounds half-even, so 72.6 gives 73 and 84.5 gives 84.
     */
    private int getScore(ScoreResult sco) {
        int score = -1;
        if (!TextUtils.isEmpty(sco.totalChar) && !sco.totalChar.equals("none")) {
            if (sco.totalChar.contains("&")) {
                String[] scoreAndtotal = sco.totalChar.split("&");
                score = Integer.parseInt(new DecimalFormat("0").format(StringUtils.toDoule2(scoreAndtotal[0])));
            } else {
                score = Integer.parseInt(new DecimalFormat("0").format(StringUtils.toDoule2(sco.totalChar)));
            }
        }
        return score;
    }

    /**
     * Builds the answer page URL from the school URL, the domain, dicScore as scoreId, and the
     * student id. examType is "1" for type 8, "11" for type 33 and "2" otherwise. isWiFi is "1"
     * when Commutil.getNetWorkState returns 2 and "2" for any other state.
     */
    private String getUrlH5(ScoreResult sco) {
        //h5需要的传入数据
        String scoreId = sco.dicScore;
        String studentId = AccentZSharedPreferences.getStuId(mContext);
        String examType;
        if (sco.resultType.equalsIgnoreCase("8")) {
            examType = "1";
        } else if (sco.resultType.equalsIgnoreCase("33")) {//作业听说
            examType = "11";
        } else {
            examType = "2";
        }
        String isWiFi;
        if (Commutil.getNetWorkState(mContext) == 2) {
            isWiFi = "1";
        } else {
            isWiFi = "2";
        }
        String schoolUrl = AccentZSharedPreferences.getSchoolUrl(mContext);
        return schoolUrl + AccentZSharedPreferences.getDomain(mContext) + "/gotoExamAnswerForH5.action?scoreId=" + scoreId + "&studentId=" + studentId
                + "&examType=" + examType + "&isWiFi=" + isWiFi;
    }

    /**
     * Saves a user log line for a listen-speak row. State 0 uses the stored book name from
     * preferences with follow-read wording; any other state uses the row's book name. Failures are
     * swallowed, so logging never stops an upload.
     */
    public void getUserLog(String errmsg, ScoreResult sco, int state) {
        try {
            UserLog userLog = new UserLog();
            if (state == 0) {// 跟读考试
                userLog.content = Commutil.GetFollowMode(sco.resultType) + "完成跟读《" + AccentZSharedPreferences.getBookName(mContext) + "》-" + sco.lessonName
                        + "," + errmsg;
            } else {
                userLog.content = Commutil.GetFollowMode(sco.resultType) + "《" + sco.bookName + "》-" + sco.lessonName + "," + errmsg;
            }
            // Stamped with the current time formatted by DateTimeUtils.getCurrentDate4.
            userLog.date = DateTimeUtils.getCurrentDate4();
            UserLogDBManage.getInstance(mContext).saveUserLog(userLog);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 听力用户日志
     */
    private void userActionRecordTingli(ScoreResult sco, String str) {
        // Listening log line, with "@" turned back into "'" in the book name as on screen.
        UserLog userLog = new UserLog();
        userLog.content = "听力测试;  《" + "" + sco.bookName.replaceAll("@", "'") + "》 - " + sco.lessonName + ";  " + str;
        userLog.date = DateTimeUtils.getCurrentDate4();
        UserLogDBManage.getInstance(mContext).saveUserLog(userLog);
        LogUtils.i(userLog.content + userLog.date);
    }

    /**
     * 视频拍摄
     */
    public void startCamera() {
        // Continues with the helper created by the last micro-video upload click, so one must have
        // happened, or setMicroUtil must have been called, first.
        microUtil.mPhotograph();
    }

    /**
     * Widget references for one row, stored as the row's tag so that recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        TextView bName, lName, time;
        TextView firstimg;
        TextView score;
        TextView score_s;
        TextView score_total;
        TextView score_result;// (过，不过)
        TextView report_tView;
        TextView upload_tView;//手动上传
        RelativeLayout result_content;
        LinearLayout score_content;
        LinearLayout total_content;
        ImageView uploadStatus;
    }
}
