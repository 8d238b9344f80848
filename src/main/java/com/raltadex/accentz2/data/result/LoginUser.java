/*
 * Plain data holder for the user details returned after login, with public fields and no
 * behaviour. Most feature flags are kept as strings, while counters and type codes are ints. A few
 * fields start with a default that applies whenever the reply leaves them out. The two nested
 * classes carry entries of the same-real-name list and the graduate array.
 */
package com.raltadex.accentz2.data.result;

import java.util.ArrayList;

/**
 * 用户返回信息
 * 
 */
public class LoginUser {
	public int result;
	public int userType;
	public long userId;
	public String cls;
	public ArrayList<RealNameBean> sameRealname;
	public int domainType;
	public String realName;
	public String isvoicewav;
	public String ischangeheadImg;
	public String alias;
	public String hideSwitch;
	public String className;
	public String domain;
	public String domainName;
	public String token;
	public int isNeedParent;
	public String eduSwitch;
	public String commSwitch;
	public String authSwitch;
	public String dubbingHomeworkSwitch;
	public String cityId;
	public int schoolType;
	public String moodSwitch;
	/** 一键点播开关状态(未废弃，不在使用） **/
	public String ppsSwitch;
	/**点播模块开关状态*/
	public String ppsSwitchNew;
	public String ppsSwitchNew1;

	public int payCenter;
	public String vocabularySwitch;
	public String resourceUploadSwitch;
	public String dubbingSwitch;
	public String assistantSwitch;
	public String customType;
	/**
	 * 用户有该字段，说明有作业模块。 用户有该字段，但是该字段的值：1表示作业模块有数据、0表示作业模块无数据
	 */
	public String easymode;
	/**
	 * 用户有该字段，说明有课后作业模块。 用户有该字段，但是该字段的值：1表示课后作业模块有数据、0表示课后作业模块无数据
	 */
	public int classTrail;
	/**
	 * 有无微课
	 */
	public String picBookSwitch;
	public String miniDirectorSwitch;

	public String readDifficultSwitch;

	/**
	 * Starts at 0, which is the value kept when the reply does not set it.
	 */
	public int aiEngine = 0;

	/**
	 * 是否识别8K音频，1代表识别，如果不存在或空代表不识别
	 */
	public String record8kSwitch;

	/**
	 * 其他端访问地址
	 */
	public String key;
	/**
	 * 0为中文版，1为英文版
	 */
	public int enterkind;
	/** 所有功能共享  0为关 1为共享 **/
	public String allShareSwitch;
	/**
	 * isBinding defaults to 0 and imSwitch to 1 when the reply leaves them out.
	 */
	public int isBinding = 0;
	/**传递课程状态的开关，1代表传递，0代表不传递（默认不传）**/
	public int imSwitch = 1;
	public String parentVipSwitch;
	

	public int penSwitch;
	/**
	 * hideReadMode true 隐藏，不选择默认显示。
	 */
	public String hideReadMode = "";

	public String parentsTelephone;

	/**
	 * Inner classes that are not static, so every RealNameBean or GraduateUser instance belongs to
	 * an enclosing LoginUser instance.
	 */
	public class RealNameBean {
		public long id;
		public String alias;
		public String className;
		public String domain;
	}

	public class GraduateUser {
		public String alias;
		public String className;
	}

	public GraduateUser[] graduate;
	/**
	 * 此标识，是否am掉并开启网立可以传递
	 */
	public String courseTaskSwitch;

}
