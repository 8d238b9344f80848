package com.raltadex.picturebook.constant;

/**
 * 绘本相关接口
 *
 */
public class PicBookHttpConstants {
	
	/* 绘本列表*/
	public final static String TAG_GET_PICBOOK_LIST = "getDepictLessonListV3";
	/* 绘本内容*/
	public final static String TAG_GET_PICBOOK_INFO = "getDepictDetailV4";
	/* 绘本作业列表*/
	public final static String TAG_GET_PICBOOK_HOMEWORKLIST = "getPictureHomeworkList";
	/*绘本录音分享*/
	public final static String TAG_GET_PICBOOK_RECORD_SHARE = "goPictureBookRecordShareToJson";
	
	
	/*加入绘本结果 */
	public final static String TAG_GET_PICBOOK_WORD_ADD = "getJoinBookResult";
	/*POST 绘本上传*/
	public final static String TAG_POST_PICBOOK_UPLOAD = "uploadDepictV2.action";
}
