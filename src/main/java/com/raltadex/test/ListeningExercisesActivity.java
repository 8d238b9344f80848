package com.raltadex.test;

/**
 * 听力练习：试卷带时间事件（event.xml 里有 time）的听力试卷，从放音测试（PlaybacktestActivity）进入。
 * 按事件时间播放试卷录音、显示各大题，练习模式下可以跳过当前一句；题目、作答、提交与套卷练习相同。
 */
public class ListeningExercisesActivity extends TaoJuanExercisesActivity {
}
