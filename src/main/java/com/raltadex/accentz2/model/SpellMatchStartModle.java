package com.raltadex.accentz2.model;

import java.util.List;

/**
 * 开始PK比赛的后台返回数据
 */

public class SpellMatchStartModle {
	// 比赛的状态	matchStatus  0未开始	1正在进行	2结束 
	public String matchStatus;
     // 比赛ID matchId
	public String matchId;
	 //每次游戏的胜负状态 status	0负   1赢
	public String status;
	// 每次游戏获得的分数  score
	public String score;
	//比赛的结束时间 endTime 如果是0000-00-00 00:00:00代表还没最后结果
	public String endTime;
	//比赛的开始时间 startTime
	public String startTime;
	// 该次比赛排名ranking  0莫  1第一 2第二
	public String ranking;
	// 该次比赛的游戏模式  mode	1直接游戏  2，计时模式 3，同步计时模式
	public String mode;
	public String workName;
	public int matchTotal;
	// 每次游戏的游戏结束状态  gameFinished	0 未完成 1已完成 
	public String gameFinished;
    //比赛中对应游戏的进行状态：0未完成、1已完成
    public String gameMode;
	/* 规则
	 *  规则一; 猜词  根据猜词的对错 给出对应的分数（负：每次游戏扣50分  胜：+ 单词等级分数）
	 *  规则二:跟读  秒数
	 */
	public List<ScoringRules> scoringRules;
	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing
	 * SpellMatchStartModle.
	 */
	public class ScoringRules {
		public String ruleOne; 
		public String ruleTwo;  
	} 
	public int gameNum;
	public String gameTime ;
    public String playTimes;
}
