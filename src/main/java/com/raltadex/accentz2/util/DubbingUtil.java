/*
 * Provides small helpers for dubbing screens: count formatting in units of ten thousand,
 * score-to-star conversion, grading-in-progress checks, upload URL building and match type names.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.text.TextUtils;

import com.raltadex.ycode.constant.Constant;

import java.util.Locale;

/**
 * 配音相关的小工具：数量显示、分数换星星、评分中判断、上传地址。
 */
public class DubbingUtil {

    /** 数量显示：不到一万照原数，一万及以上以“万”为单位保留一位小数，如 12345 -> "1.2万" */
    public static String transform2Wang(long count) {
        if (count < 10000) {
            // Negative counts are shown as "0".
            return String.valueOf(Math.max(0, count));
        }
        // 12345 gives 1.2345, which "%.1f" rounds to "1.2万". 99999 rounds up to "10.0万".
        return String.format(Locale.US, "%.1f", count / 10000.0) + "万";
    }

    /** 点赞、评论、分享数显示：同 transform2Wang，整万时不带小数，如 20000 -> "2万" */
    public static String transform2Wang2(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(0, count));
        }
        String s = String.format(Locale.US, "%.1f", count / 10000.0);
        // 20000 gives "2.0", which becomes "2万". 25000 stays "2.5万".
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + "万";
    }

    /** 百分制分数换成 0-5 颗星（半颗为单位），如 90 -> 4.5 */
    public static float getStarsByFloatScore(float score) {
        if (score <= 0) {
            return 0f;
        }
        if (score >= 100) {
            return 5f;
        }
        // Tenths are rounded, then halved. 90 gives 9 and then 4.5; 87 gives 8.7, rounded to 9,
        // then 4.5; 84 gives 8.4, rounded to 8, then 4.
        return Math.round(score / 10f) / 2f;
    }

    /** 字符串形式的百分制分数换成星星（同 getStarsByStringScore） */
    public static float getStarsByFloatScore(String score) {
        return getStarsByStringScore(score);
    }

    /** 字符串分数换成星星；不是数字时为 0 颗 */
    public static float getStarsByStringScore(String score) {
        if (TextUtils.isEmpty(score)) {
            return 0f;
        }
        try {
            // Surrounding spaces are trimmed, so " 85 " is accepted. Non-numeric text yields 0
            // stars.
            return getStarsByFloatScore(Float.parseFloat(score.trim()));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** 还在评分中：服务器在老师/专家评分出来之前给负分 */
    public static boolean isUnderGrading(int score) {
        return score < 0;
    }

    /** 还在评分中：分数为负数（空串表示没有成绩，不算评分中） */
    public static boolean isUnderGrading(String score) {
        if (TextUtils.isEmpty(score)) {
            return false;
        }
        try {
            // Parsing as double means "-1" and "-0.5" both count as grading. Non-numeric text
            // counts as not grading.
            return Double.parseDouble(score.trim()) < 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 配音作品的上传地址（学校服务器 + 域名 + 动作名）。dubbingType：1 个人配音，2 配音作业，
     * 3 多人（邀请同学）配音，4 海选配音，5 配音比赛，11 合作配音。
     */
    public static String getUpLoadURL(Context context, int dubbingType) {
        String action;
        switch (dubbingType) {
            case 2:
                action = Constant.NetUrl.upLoadRecordActionHw;
                break;
            case 3:
                action = Constant.NetUrl.upLoadRecordActionCo;
                break;
            case 4:
                action = Constant.NetUrl.upLoadRecordAction_auditionMatch;
                break;
            case 5:
                action = Constant.NetUrl.upLoadRecordAction_match;
                break;
            case 11:
                action = Constant.NetUrl.upLoadDubbingActionCo;
                break;
            // Type 1 and any unlisted type use the personal upload action.
            case 1:
            default:
                action = Constant.NetUrl.upLoadRecordAction;
                break;
        }
        // The school URL and domain are concatenated as they are; only the slash before the action
        // is added here.
        return AccentZSharedPreferences.getSchoolUrl(context) + AccentZSharedPreferences.getDomain(context) + "/" + action;
    }

    /** 比赛类型的名称 */
    public static String getDubbingMatchTypeName(int type) {
        switch (type) {
            case 1:
                return "公益赛";
            case 2:
                return "海选赛";
            case 13:
                return "晋级赛";
            case 14:
                return "决赛";
            case 3:
            case 4:
            case 9:
                return "模拟考试";
            case 6:
                return "口语比赛";
            case 7:
                return "听说比赛";
            case 8:
                return "拼词比赛";
            case 15:
            case 16:
                return "配音比赛";
            // Any unlisted type gets the generic name.
            default:
                return "比赛";
        }
    }
}
