package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * All list fields start null until assigned. PayOtherModel and PayTest are inner classes, so each
 * instance needs an enclosing PayInfoModle.
 */
public class PayInfoModle {
	public ArrayList<PayTest> payTest;//;	//考试	 kind	\	 kindOclick	\	 practicePrompt	课后练习	 homeworkPrompt	课后作业
	public ArrayList<PayOtherModel> payFowllow;	//跟读	
	public ArrayList<PayOtherModel> payDubbing;	//配音
	public ArrayList<PayOtherModel> payWord;	//单词
	public ArrayList<PayOtherModel> myGradeFowllow;	//跟读	
	public String weixinUrl;
	
	public class PayOtherModel{
		/** 详细支付详细	1	跟读播放原文最大次数  2	配音句子最大次数  3	配音片段最大次数  */
		public String kind;
		/** 试用开通 	0  5 5句后开通分数在门槛值60以上，则显示学生作品  2 10 10句后开通分数在门槛值60以上，则显示学生作品 */
		public String kindOclick;
		/** 付费的提示	您还需要“{0}”句达到{1}分，才能播放范例哦*/
		public String prompt;
	}
	
	public class PayTest{
		/** 详细支付详细	1	句子播放原文最大次数  
		 *  2	句子播放学生作品最大次数  
		 *  3	片段播放原文最大次数  
		 *  4	片段播放学生作品最大次数 */
		public String kind;
		/** 试用开通
		 * 
1	不显示“对比”“录音同学作品”选项

2	显示“对比”“录音同学作品”选项
*/
		public String kindOclick;
		/** 付费的提示*/
		public String practicePrompt;
		/** 付费的提示*/
		public String homeworkPrompt;
	}
	
}
