/*
 * Builds upload data for a recorded dubbing from its part recordings. getInfo sums the part
 * scores, joins the upload names and zips the part files that exist. It writes the zip path,
 * average score, user id and name list into the Record. dubbingInfoAll and dubbingCoInfoAll then
 * join those fields into a '#'-separated string. Failures are reported to the user by toasts, so
 * callers must pass a Context that can show them.
 */
package com.raltadex.ycode.ui;

import android.content.Context;
import android.text.TextUtils;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordUtils {
    /**
     * 压缩配音文件返回压缩文件名
     * @return  压缩文件路径     压缩失败 返回@String  ""
     */
    public static String getZip(Context context,Record record,List<RecordPart> mPartList){
        // Stays empty unless zipping succeeds; empty is the failure result that getInfo stores in
        // the Record.
        String zipName="";
        File dubbingFile = new File(record.getWavUrl());
        List<File> mfileList = new ArrayList<>();
        // Part files that are missing on disk are skipped, not treated as errors.
        for (int i = 0; i <mPartList.size() ; i++) {
            File file = new File(mPartList.get(i).filePath);
            if(file.exists()){
                mfileList.add(file);
            }
        }

        if(!dubbingFile.exists()){
            ToastUtils.show(context, context.getString(R.string.toast_wav_dismis));
        }else{
            // The zip path is the wav path minus its last character plus ".zip", e.g. "a/b.wav"
            // becomes "a/b.wa.zip"; the zip holds only the part files, not the wav itself.
            zipName=record.getWavUrl().substring(0,record.getWavUrl().length()-1)+".zip";
            if(mfileList.size()==0){
                ToastUtils.show(context, context.getString(R.string.toast_wav_nofind));
                zipName="";
            }else{
                try {
                    ZipUtils.zipFiles(mfileList, zipName);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    zipName="";
                }
            }
        }
        return zipName;
    }
    /**
     * 获取record数据信息
     */
    public static String dubbingInfoAll(Context context, Record record, List<RecordPart> mPartList){
        getInfo(context, record, mPartList);
        String result=null;
        // Either field being empty, for example when the part list is empty, yields null and a
        // toast instead of a partial string.
        if (TextUtils.isEmpty(record.getDubbingId())||TextUtils.isEmpty(record.getRecordUrls())){
            ToastUtils.show(context, context.getString(R.string.toast_date_error));
        }else{
            result=record.getDubbingId()+"#"+record.getRecordUrls()+"#"+ record.getTotalScore()+"#"+AccentZSharedPreferences.getStuId(context);
        }
        return result;
    }
    /**
     * 合作配音  缺少的字段对应为0
     */
    public static String dubbingCoInfoAll(Context context, Record record, List<RecordPart> mPartList){
        getInfo(context, record, mPartList);
        String dubbingId = record.getDubbingId(), recordUrl = record.getRecordUrls(),totalScore = record.getTotalScore();
        if (TextUtils.isEmpty(dubbingId))dubbingId="0";
        if (TextUtils.isEmpty(recordUrl))recordUrl="0";
        if (TextUtils.isEmpty(totalScore))totalScore="0";
        // Same four-field order as dubbingInfoAll, so both strings parse alike; only the handling
        // of missing values differs.
        return dubbingId+"#"+recordUrl+"#"+totalScore+"#"+AccentZSharedPreferences.getStuId(context);
    }
    /**
     * record 数据信息
     */
    private static void getInfo(Context context, Record record, List<RecordPart> mPartList){
        int totalScore=0;
        String recordNames = "";
        for (int i=0;i<mPartList.size();i++){
            RecordPart part=mPartList.get(i);
            totalScore+=part.score;
            if(i ==0){
                recordNames = DateTimeUtils.getUploadRecordName(context,part);
            }else{
                recordNames=recordNames+","+DateTimeUtils.getUploadRecordName(context,part);
            }
        }
        String zip = getZip(context, record,mPartList);
        record.setDubbingZip(zip);
        // Integer average, e.g. scores 80 and 91 give 171 / 2 = 85; an empty list stores "" so no
        // division by zero occurs.
        record.setTotalScore(mPartList.isEmpty() ? "" : String.valueOf(totalScore / mPartList.size()));
        record.setUserId(AccentZSharedPreferences.getStuId(context));
        record.setRecordUrls(recordNames);
    }
}
