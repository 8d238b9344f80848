/*
 * The study reminder is checked end to end in the phone's GMT+8 zone. Robolectric's clock is set
 * to noon, and an unlock broadcast must start KeepAliveService. The service is then run by hand,
 * and a time tick must post a notification whose content intent opens WelcomeActivity. The default
 * time zone is shared by the whole JVM, so it is swapped only for the duration of the call and
 * always restored.
 */
package com.raltadex.accentz2.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.raltadex.accentz2.service.KeepAliveService;
import com.raltadex.kouyu.FreshPrefs;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.WelcomeActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The study reminder, on by default: unlocking the phone starts its service, a time tick posts it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.raltadex.accentz2.receiver") // the receivers read Robolectric's clock
public class StudyReminderTest {

    @Test
    public void unlockingStartsTheReminderAndATickPostsItThatOpensTheApp() throws Exception {
        // Starts from fresh preferences, so the reminder's default state applies rather than one
        // left behind by an earlier test.
        FreshPrefs.reset();
        // The machine's zone is kept so the finally block can restore it; otherwise every later
        // test in the same JVM would run in GMT+8.
        TimeZone machineZone = TimeZone.getDefault();
        // the phone is in China: the receiver takes today's date in the phone's zone, then its hours in GMT+8
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            remindAtNoon();
        } finally {
            TimeZone.setDefault(machineZone);
        }
    }

    private void remindAtNoon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        // Only the hour is changed, so the date, minutes and seconds stay those of the current
        // moment in GMT+8.
        Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        noon.set(Calendar.HOUR_OF_DAY, 12); // within the reminder's hours, never opened before: due
        // This moves Robolectric's clock, which the instrumented receivers read instead of the
        // real time.
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs the receiver queued on the main looper, so the service start has been recorded
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), service.getComponent().getClassName());
        // Robolectric records the service start but does not run it, so the service is created and
        // started with the captured intent. TIME_TICK reaches only receivers registered at run
        // time, so this has to happen before the tick is sent.
        Robolectric.buildService(KeepAliveService.class, service).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id, and that id is expected to equal the
        // R.string.remind_text resource id.
        Notification reminder = shadowOf(nm).getNotification(R.string.remind_text);
        assertNotNull("the reminder is posted", reminder);
        assertEquals(app.getString(R.string.remind_text), shadowOf(reminder).getContentText().toString());
        // Sending the content intent acts as a tap on the notification.
        reminder.contentIntent.send();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
