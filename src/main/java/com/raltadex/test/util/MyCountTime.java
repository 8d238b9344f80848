package com.raltadex.test.util;

import android.os.CountDownTimer;

/**
 * 系统倒计时
 * 
 * 
 */
class MyCountTime extends CountDownTimer {
		/**
		 * Stored only; neither callback reads them.
		 */
		public String color;
		public String logo;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long)} callbacks.
	 */
	public MyCountTime(long millisInFuture, long countDownInterval,String color,String logo) {
		super(millisInFuture, countDownInterval);
			this.color=color;
			this.logo=logo;
	}

	/**
	 * Both callbacks are empty, so the timer does nothing when it ticks or ends.
	 */
	@Override
	public void onFinish() {

	}

	@Override
	public void onTick(long millisUntilFinished) {

	}


}
