/*
 * Holds request codes for activity results and permission requests, so each result callback can
 * tell which request answered; the ten values here are all distinct.
 */
package com.raltadex.accentz2.util;

public class RequestCodeConstants {

    public static final int CAMERA = 1601; // 拍照
    public static final int WEB_2_WORD_RECOGNITION_REQUESTCODE = 1602; // word拍照识别
    public static final int WEB_2_WORD_RECOGNITION_RESULT = 1603;// Word拍照返回
    /**
     * A new code added here must avoid all ten existing values, or two results become
     * indistinguishable.
     */
    public static final int TRAININGCAMP_PAY = 789;// 训练营支付

    public static final int ANSWER_ASSISTANT_IMAGE_2_SELECT_IMAGE = 2000;// 从相册选择图片
    public static final int ANSWER_ASSISTANT_IMAGE_CAMERA = 2010;// 从相机获取图片
    public static final int ANSWER_ASSISTANT_IMAGE_CAMERA_PERMISSION_CODE = 2011;// 从相机获取图片-检查权限
    public static final int ANSWER_ASSISTANT_ESSAY_CAMERA = 21301;// 作文拍照
    public static final int ANSWER_ASSISTANT_ESSAY_CHOICE = 21302;// 作文选择
    public static final int ANSWER_ASSISTANT_ESSAY_CAMERA_PERMISSION = 21303;// 作文拍照-检查权限
}
