/*
 * Checks on every minute tick whether to post a study reminder. It posts one only if reminders are
 * on, a day has passed since the stored last-open time, the stored alarm time has passed, and the
 * hour is inside the 8-to-22 window in GMT+8. After a reminder it stores now as the last-open time
 * and moves the alarm to the same hour on the next day. Posting vibrates, wakes the screen with a
 * wake lock and releases the lock on a background thread after the system screen-off timeout.
 */
package com.raltadex.accentz2.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;

import com.raltadex.accentz2.task.OKTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.WelcomeActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 接收系统时间跳转广播
 */
public class TimeTickReceiver extends BroadcastReceiver {
	private NotificationManager nManager;
	/**
	 * Shared between startNM, which acquires it, and the release thread started by sleepFiveSec.
	 */
	private PowerManager.WakeLock mWakeLock;
	private long lastOpenAppTime = 0;//上次打开app的时间
	private long alarmTime=0;
	private boolean flag;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			lastOpenAppTime = AccentZSharedPreferences.getOpenAppTime(context);
			alarmTime=AccentZSharedPreferences.getAlarmTime(context);//闹钟提醒时间
			long timeInMillis = System.currentTimeMillis();//当前时间
			boolean flag = SimpleDateUtil.isDifferOneDay(lastOpenAppTime,timeInMillis);
			boolean isRemindStudy=AccentZSharedPreferences.isRemindStudy(context);
			//是否提示学习、距离上次打开app相差一天、当前时间大于提醒时间及在提示时间内
			if (isRemindStudy&&flag&&timeInMillis>=alarmTime&&isSelectionTime()) {
				startNM(context, R.drawable.ic_launcher,R.string.remind_text);
				// Storing now as the last-open time keeps further ticks on the same day from
				// passing the one-day check.
				AccentZSharedPreferences.setOpenAppTime(context, timeInMillis);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(alarmTime);
				// The hour is read from the old alarm before the calendar's zone and time are
				// changed.
				int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);//获取闹钟小时
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.MINUTE,0);
				calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
				calendar.set(Calendar.SECOND,0);
				calendar.set(Calendar.MILLISECOND,0);
				// Example: a 09:00 alarm that fires on Monday gives a new alarm of Tuesday
				// 09:00:00.000 in GMT+8.
				calendar.add(Calendar.DATE,1);
				long millis = calendar.getTimeInMillis();
				AccentZSharedPreferences.setAlarmTime(context,millis);

			}
		}else {
			if (flag){
				flag=false;
			}else {
				flag=true;
			}
		}
	}
	/**
	 * Compares now strictly against today's 8 o'clock and 22 o'clock hours in GMT+8; both ends
	 * return false.
	 */
	private boolean isSelectionTime(){
		long time = System.currentTimeMillis();
		//获得早晨8点
		Calendar eight = Calendar.getInstance();
		eight.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		eight.set(Calendar.HOUR_OF_DAY,8);
		//获得晚上10点
		Calendar twentytwo = Calendar.getInstance();
		twentytwo.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		twentytwo.set(Calendar.HOUR_OF_DAY,22);
		if (eight.getTimeInMillis()<time&&time<twentytwo.getTimeInMillis()){
			return true;
		}else{
			return false;
		}
	}
	private void startNM(Context context, int icon,int strReourceId) {
		nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence tickerText = context.getText(strReourceId);
		try {

			Intent intent = new Intent(context, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Tapping the notification opens WelcomeActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

			Notification notification = new Notification.Builder(context)
					.setContentTitle("口语100提醒您")
					.setContentText(tickerText)
					.setContentIntent(contentIntent)
					.setSmallIcon(R.drawable.ic_launcher)  //need setSmallIcon ，or crash
					.setWhen(System.currentTimeMillis())
					.build();

			// The system default sound, vibration and lights are used, and tapping clears the
			// notification.
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;// 在通知栏自动删除
			// 取出系统默认锁屏时长
			long result = Settings.System.getInt(context.getContentResolver(),

					Settings.System.SCREEN_OFF_TIMEOUT);
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP makes acquiring this full lock turn the screen on.
			mWakeLock = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, OKTask.class.getSimpleName());

			//点亮屏幕，保持到系统锁屏时长后释放
			Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(1000); //振动1秒======毫秒单位
			mWakeLock.acquire();//申请资源
			sleepFiveSec(result);

			// The string resource id serves as the notification id, so a new reminder replaces the
			// previous one.
			nManager.notify(strReourceId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 等待指定时长后释放屏幕唤醒锁
	 *
	 * @param l 等待时长（毫秒）
	 */
	private void sleepFiveSec(final long l) {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(l);
					// The isHeld check stops release from running on a lock that is no longer
					// held.
					if (mWakeLock != null && mWakeLock.isHeld()) {
						mWakeLock.release();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

}
