package com.raltadex.accentz2.model;

/**
 * 名称：TrainingCampInfoModel.java
 * 描述：集训营详细信息对象
 */

public class TrainingCampInfoModel {

    /**
     * Ints default to 0, which is outside the listed type codes 1 to 4 until set.
     */
    public int packageTypeId;// 课程包类型id  1自然拼读 2；PK集训营  3；测试集训营 4;作业
    public String packageName;// 包名
    public int isBuy;// 是否购买
    public int packageType;//是否分子集（0:没有分子集；1：有分子集）
    public int zshutCount;//周-自然拼读累计关卡数
    public int wshutCount;//全自然拼读累计过关数
    public int sshutCount;//该升级小升初累计关卡数
    public TrainingCampInfoModel(){
    }



}
