/*
 * Helpers for the task and word-recognition screens. nextMode routes a task either to an activity
 * or to an EventBus post of a URL, and goReport posts a report URL the same way. The server URLs
 * are built from the school URL and domain held in AccentZSharedPreferences. Level and evaluate
 * codes map to labels and colors. A per-student preference key holds an id that is created lazily.
 * That id is itself the preference key under which the recognized right words are stored, joined
 * by the separator.
 */
package com.raltadex.ycode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.raltadex.accentz2.WordDanciHomeWork;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.TTApplication;

import de.greenrobot.event.EventBus;

import net.sourceforge.simcpux.MyLog;

public class DanciUtil {

    /**
     * Joins the recognized right words in the stored string; formatRightWords cuts the string at
     * the last occurrence.
     */
    public static final String RECOGNITION_RIGHT_WORDS_SEPARATOR = "##";

    public static final String TAG = "DanciUtil";

    /**
     * Builds the level report URL from school URL, domain and taskStepId and posts it on the
     * default EventBus under "renwuliebiao"; if reading preferences or posting throws, the
     * exception is printed and nothing is posted.
     */
    public static void goReport(Context context,String taskStepId){
        try {
            String url1 = AccentZSharedPreferences.getSchoolUrl(context);
            String domain = AccentZSharedPreferences.getDomain(context);
            String url2 = url1 + domain + "/gotoLevelReport.action?taskStepId=" + taskStepId;
            EventBus.getDefault().post(new EventBusMode(
                    "renwuliebiao", url2));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 下一个模式
     *
     */
    public static  void  nextMode(final CouserTaskMode taskModes, final Activity activity){
        // Read up front for every type, though only the URL-building branches use them.
        String url1 = AccentZSharedPreferences.getSchoolUrl(activity);
        String domain = AccentZSharedPreferences.getDomain(activity);
        String userId = AccentZSharedPreferences.getStuId(activity);
        // A null taskModes, or a type not matched below, leaves the method with no effect.
        if (taskModes != null) {
            // Type 7 starts WordDanciHomeWork for a result with request code 1602, passing the
            // task under "CouserTaskModeList", so the caller's onActivityResult sees that code.
            if (taskModes.type == 7) {
                Intent intent = new Intent();
                intent.putExtra("jumpFrom","jump_from_recognition_cs_kind");
                intent.putExtra("CouserTaskModeList", taskModes);
                intent.setClass(activity, WordDanciHomeWork.class);
                activity.startActivityForResult(intent, 1602);
            } else if (taskModes.type == 1) {
                ((AccentZApplication) activity.getApplicationContext()).setHomeWorks(null);
                // lessonid and bookid must be decimal strings, or Long.parseLong throws
                // NumberFormatException before any activity starts.
                AccentZSharedPreferences.setLessonID(activity, Long.parseLong(taskModes.lessonid));
                AccentZSharedPreferences.setBookID(activity, Long.parseLong(taskModes.bookid));
                // Here AllActivity gets "moren" set to "gendu" and is started without waiting for
                // a result; type 112 passes "tingxie" instead and uses request code 1602.
                Intent in1 = new Intent(activity, AllActivity.class);
                in1.putExtra("backicon", true);
                in1.putExtra("moren", "gendu");
                in1.putExtra("adutions", false);
                in1.putExtra("CouserTaskModeList", taskModes);
                activity.startActivity(in1);
            } else if (taskModes.type == 112) {//听写
                ((AccentZApplication) activity.getApplicationContext()).setHomeWorks(null);
                AccentZSharedPreferences.setLessonID(activity, Long.parseLong(taskModes.lessonid));
                AccentZSharedPreferences.setBookID(activity, Long.parseLong(taskModes.bookid));
                Intent in1 = new Intent(activity, AllActivity.class);
                in1.putExtra("backicon", true);
                in1.putExtra("moren", "tingxie");
                in1.putExtra("adutions", false);
                in1.putExtra("CouserTaskModeList", taskModes);
                activity.startActivityForResult(in1,1602);
            } else if (taskModes.type == 99) {//相关词汇
                // Types 99, 111, 21 and 10 start no activity; each builds a URL on the school URL
                // and domain and posts it under "xiayilianxi" for a subscriber to open.
                final String url2 = url1+domain
                        + "/gotoRelatedWords.action?userId=" + userId + "&taskId=" + taskModes.taskId + "&taskStepId=" + taskModes.taskStepId;
                Log.e("WXT", "类名===方法名===onClick: ===发消息==105");
                EventBus.getDefault().post(new EventBusMode(
                        "xiayilianxi", url2));
            } else if (taskModes.type == 111) {//单词练习
                // Fixed selectMode and playNum values go out with the book, lesson and task ids
                // and the stored MAC address.
                String h5Url = url1+domain +"/gotoWordPracticeModeH5.action?selectMode=3&playNum=3&bookId="+
                        taskModes.bookid+"&lessonId="+taskModes.lessonid+"&taskId="+ taskModes.taskId+"&mac="+ AccentZSharedPreferences.getMacAddress(activity);
                EventBus.getDefault().post(new EventBusMode(
                        "xiayilianxi", h5Url));
            } else if (taskModes.type == 21) {
                // Sends the app version code from TTApplication as the code parameter.
                String url2  = url1+domain+"/Chat.action?from=h5&talk=fromH5Index&devicertype=0&code="
                        + TTApplication.getInstance().getAppVersionCode() + "&taskId=" + taskModes.taskId;
                EventBus.getDefault().post(new EventBusMode(
                        "xiayilianxi", url2));
            } else if (taskModes.type == 10) {
                String url2  = url1+domain +"/gotoDirectorCreativeRoom.action?taskId="+ taskModes.taskId;
                EventBus.getDefault().post(new EventBusMode(
                        "xiayilianxi", url2));
            }
        }
    }

    public static String getVocabularyTestLevel(int level) {

        String s = "";

        // Levels 1 to 4 map to labels; any other level returns the empty string.
        switch (level) {
            case 1:
                s = "熟悉";
                break;
            case 2:
                s = "正常";
                break;
            case 3:
                s = "不够熟悉";
                break;
            case 4:
                s = "生疏";
                break;
        }
        return s;
    }

    public static int getVocabularyTestScoreColor(Context context, int level) {

        // red2 is the default, so levels outside 1 to 4 get the same color as level 4; levels 2
        // and 3 share yellow_01.
        int scoreColor = context.getResources().getColor(R.color.red2);

        switch (level) {
            case 1:
                scoreColor = context.getResources().getColor(R.color.my_hights_score_lu);
                break;
            case 2:
                scoreColor = context.getResources().getColor(R.color.yellow_01);
                break;
            case 3:
                scoreColor = context.getResources().getColor(R.color.yellow_01);
                break;
            case 4:
                scoreColor = context.getResources().getColor(R.color.red2);
                break;
        }
        return scoreColor;
    }

    /*
     *  0:单词测试评级失败
     *  1：单词测试评级成功
     */
    public static String getVocabularyTestEvaluate(int evaluate) {

        String s = "";

        // Any code other than 0 or 1 yields the empty string.
        switch (evaluate) {
            case 0:
                s = "失败";
                break;
            case 1:
                s = "成功";
                break;
        }
        return s;
    }
    public static String getWordRecognitionTaskId(String taskId){

        // Prefixes a minus sign, so "25" becomes "-25"; by string concatenation a null taskId
        // gives "-null".
        return  "-"+taskId;
    }

    /**
     * 当前用户单词识别 uuid 的存储键
     */
    public static String getUUIDKey(Context context){
        String userId = AccentZSharedPreferences.getStuId(context);
       // Example: student id "88" gives "88_wordRecognition_uuid", so each student keeps a
       // separate id.
       return  userId +"_" +"wordRecognition"+"_"+"uuid";
    }
    public static String getUUID(Context context){
        String uuidKey = getUUIDKey(context);
        String uuid = AccentZSharedPreferences.getStringValue(context,uuidKey,null);

        // Created lazily from the current time in milliseconds and saved, so later calls return
        // the same value until the key is removed.
        if(TextUtils.isEmpty(uuid)){
            uuid = System.currentTimeMillis()+"";
            AccentZSharedPreferences.setStringValue(context,uuidKey,uuid);
        }
        MyLog.i(TAG, "uuid=" + uuid);
        return uuid;
    }

    public static void removeUUID(Context context) {
        AccentZSharedPreferences.remove(context,getUUIDKey(context));

        removeRightWords(context);
    }
    public static void removeRightWords(Context context) {
        MyLog.d(TAG,"removeRightWords() called with: context = [" + context + "]");
        String uuidKey = getUUIDKey(context);
        // Right words live under a preference key equal to the uuid value itself, not under the
        // uuid key; with no uuid stored there is nothing to remove.
        String uuid = AccentZSharedPreferences.getStringValue(context,uuidKey,null);
        if (!TextUtils.isEmpty(uuid)) {
            AccentZSharedPreferences.remove(context, uuid);
        }
    }
    public static void setRightWords(Context context,String rightWordsStr) {
        MyLog.d(TAG,"setRightWords() called with: context = [" + context + "], rightWordsStr = [" + rightWordsStr + "]");
        String uuidKey = getUUIDKey(context);
        String uuid = AccentZSharedPreferences.getStringValue(context,uuidKey,null);
        // Does nothing when no uuid has been created yet or the string is empty, so a call before
        // getUUID stores nothing.
        if (!TextUtils.isEmpty(uuid)&&!TextUtils.isEmpty(rightWordsStr)) {
            AccentZSharedPreferences.setStringValue(context, uuid, rightWordsStr);
        }
    }
    public static String formatRightWords(String rightWordsStr) {
        MyLog.d(TAG,"formatRightWords() called with: rightWordsStr = [" + rightWordsStr + "]");
        if (!TextUtils.isEmpty(rightWordsStr)) {

            // Example: in "apple##pear##" the last separator is at index 11, giving "apple##pear";
            // when the last separator is at index 0, as in "##a", or absent, the string comes back
            // unchanged, as do null and empty input.
            int lastIndex = rightWordsStr.lastIndexOf(DanciUtil.RECOGNITION_RIGHT_WORDS_SEPARATOR);

            if (lastIndex > 0) {

                rightWordsStr = rightWordsStr.substring(0, lastIndex);
            }
        }
        MyLog.d(TAG,"formatRightWords() return with: rightWordsStr = [" + rightWordsStr + "]");
        return rightWordsStr;
    }

}
