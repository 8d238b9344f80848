package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * 
 * <p>新版老师开的作业</p>
 */
public class SynHomeWork {
   
	// 作业状态:  0：未开始   1：已开始   2：已结束    3：设置状态   4：缓存未发布   5：缓存已发布  6：作业过期未提交
	public  int state;
	
	// 任务完成度
	public float completeRate;
	
	 //正确的单词数
    public int finish;
    
    //总共的单词数
    public int total;
   
    //耗时  单位秒
    public int useTime;
    
    //开始时间
    public String startTime;
    
    //结束时间
    public String endTime;
    
    //作业名称
    public String taskName;
    
    //作业说明
    public String content;
    
    //同步的听力跟读作业
    public ArrayList<SyncHomework> syncHomeworkList;
    
    //预习作业
    public ArrayList<SyncDefineHomeWork> defineHomeworkList;

}
