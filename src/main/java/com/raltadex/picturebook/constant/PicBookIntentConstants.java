package com.raltadex.picturebook.constant;

/**
 * 绘本相关 intent bundle  key
 *
 */
public class PicBookIntentConstants {
	/** 是否被截屏播放状态  */
	public static final String  INTNET_PICBOOK_ISSCREENP = "intnet_picbook_isscreenp";
	/** 绘本Content */
	public static final String  INTNET_PICBOOK_CONTENT = "intnet_picbook_content";
	/** 答题页面 号*/
	public static final String  INTNET_PAGE_ISSPEAK = "intent_page_speak";
	/** 答题 是否预览 */
	public static final String  INTNET_PAGE_ISPREVIEW = "intnet_page_ispreview";
	/** 答题  是否是回听*/
	public static final String  INTNET_WORD_ISRETROSPECTIVES = "intnet_page_isretrospectives";
	/** 传入绘本错误时间*/
	public static final String INTNET_PICBOOK_TIMEP = "timeP";
	
}
