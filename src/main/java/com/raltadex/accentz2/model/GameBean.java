package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * 游戏的数据bean来源于作业列表
 * <p>
 * 虫子类型的
 * <p>
 * 子弹类型的
 */
public class GameBean {
    /**
     * A new bean has states 0 (not started), an empty wordID, 0 letters and an empty options list,
     * so options is non-null.
     */
    public GameBean() {
        states = 0;
        wordID = "";
        options = new ArrayList<String>();
        wordLetterNum = 0;
    }

    public String wordID;//单词标识
    public String wordEN;//单词英文
    public String wordCN;//翻译
    public String img;   //图片
    public String imgPath;//sd卡存储的路径
    public ArrayList<String> options;//四个选项需要随机生成,将正确答案放入options内，选项内容的容错就放到使用层去做吧
    public String mp3;//语音
    public int states;// 0游戏未开始，1游戏进行中，2游戏以胜利，游戏者死亡（5只虫子吃掉了）
    //游戏结束情况,剩余可以射击次数=-1的下标
    public int wordLetterNum;//字母个数
    public String msId;//作业详单中获取
}
