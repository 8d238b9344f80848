/*
 * Tracks microphone volume over successive ticks of a recording and decides when a sustained quiet
 * stretch should end it. One shared instance keeps the running minimum, maximum and silence start
 * tick, so clear() must run before each recording and onPublishing once per tick.
 */
package com.raltadex.accentz2.util;

/**
 * 判断录音的音量判断是否为安静 如有大句的能力可进行中断操作
 * 
 */
public class SoundUtlis {
	// ================= 音量部分变量定义 ==================
	private static SoundUtlis instance;

	/**
	 * Counts ticks past curTime 10 where the level exceeds 5 or the minimum exceeds 10 while no
	 * silence is pending.
	 */
	private int micActivityLevel = 0;// 有效音量计数
	private double micMaxActivityLevel = 0;
	private double micMinActivityLevel = 100;
	/**
	 * Tick at which the current quiet stretch began; -1 means none is pending.
	 */
	private int micSilenceLevelPoint = -1;
	/**
	 * A pending silence ends the recording once more than this many ticks have passed since it
	 * began.
	 */
	private int micMaxSilenceLevel = 7;

	private double maxSalt = 0.15D;
	private double minSalt = 1.2D;
	private double curActivityLevel = 0.0D;
	private double lastActivityLevel = 0.0D;

	private SoundUtlis() {

	}

	public static SoundUtlis getInstance() {
		// Created lazily on first call; every caller then shares the same state.
		if (instance == null) {
			instance = new SoundUtlis();
		}
		return instance;
	}

	// 重置音量状态
	public void clear() {
		// ================= 音量部分清空参数 ==================
		micActivityLevel = 0;
		micMaxActivityLevel = 0;
		micMinActivityLevel = 100;
		micSilenceLevelPoint = -1;
		curActivityLevel = 0.0;
		lastActivityLevel = 0.0;
	}

	/**
	 * 录音发布时的参数判断
	 * 
	 * @param curTime
	 *            当前录音时间
	 * @param alltime
	 *            总时间
	 * @param tickTimes
	 *            当前计时次数
	 * @param curActivityLevels
	 *            当前音量
	 * @return 是否应结束录音
	 */
	public boolean onPublishing(double curTime, double alltime, int tickTimes, double curActivityLevels) {

		boolean isEnd = false;
		double lowLevel = 0;
		curActivityLevel = curActivityLevels;
		// 静音阈值取最小音量与最大音量各自比例中的较大者
		if (micMinActivityLevel * minSalt > micMaxActivityLevel * maxSalt) {
			// Example: minimum 4 and maximum 40 give 4.8 against 6.0, so the threshold is 6.0.
			lowLevel = micMinActivityLevel * minSalt;
		} else {
			lowLevel = micMaxActivityLevel * maxSalt;
		}
		// Until curTime passes 10 nothing is tracked and the result is always false.
		if (curTime > 10.0D) {

			// A new peak raises the threshold for the next tick and cancels any pending silence.
			if (curActivityLevel > micMaxActivityLevel) {
				micMaxActivityLevel = curActivityLevel;
				micSilenceLevelPoint = -1;
			} else if ((micSilenceLevelPoint == -1) && (curActivityLevel != 0)
					&& (curActivityLevel <= lowLevel) && 
					(micMaxActivityLevel - micMinActivityLevel > 6.0D)
					&& (micMaxActivityLevel / (micMinActivityLevel + 0.1D) > 3.0D) && (curTime >= alltime / 3.0D)) {
				// Silence starts only for a nonzero level at or below the threshold, once the
				// range seen exceeds 6, the maximum exceeds three times the minimum plus 0.1, and
				// a third of alltime has passed.
				micSilenceLevelPoint = tickTimes;
			} else if ((micSilenceLevelPoint > -1) && (curActivityLevel > lowLevel)) {
				micSilenceLevelPoint = -1;
			} else if ((micSilenceLevelPoint > -1)&& (tickTimes - micSilenceLevelPoint > micMaxSilenceLevel)
					&& (curTime > 1000.0D)) {
				// Reached only while the level stays at or below the threshold; silence begun at
				// tick 20 ends at tick 28 if curTime exceeds 1000.
				isEnd = true;
			}
			// Zero readings never lower the minimum, and the new minimum affects the threshold
			// only from the next tick.
			if ((curActivityLevel != 0) && (curActivityLevel < micMinActivityLevel)) {
				micMinActivityLevel = curActivityLevel;
			}
			if (((curActivityLevel > 5.0) || (micMinActivityLevel > 10.0)) && (micSilenceLevelPoint == -1)) {
				micActivityLevel += 1;
			}
		}
		return isEnd;
	}
}
