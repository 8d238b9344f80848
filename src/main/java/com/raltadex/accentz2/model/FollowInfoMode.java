package com.raltadex.accentz2.model;

public class FollowInfoMode {
    public int anry_mode;//用字符识命令
    //    0, 表示乒乓球 1，表示概念英语2, 硬笔3，表示词汇, 4，表示绘本5，表示字典, 6 课文朗读, 7主题练习
    public int modeKind;//记录是属于那一个模块的
    public int FollowType;//用于跟读成语
    public String modeName;//模块的名字
    public boolean isVip;//是否是vip等级

}
