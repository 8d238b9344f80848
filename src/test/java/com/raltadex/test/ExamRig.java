package com.raltadex.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.raltadex.kouyu.LoggedIn;
import com.raltadex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper of the tests part: the pupil logged in, waiting on the main looper, list rows. */
final class ExamRig {
    private ExamRig() {
    }

    /** Logs in demo1/student1 through the real login screen. */
    static Intent login() throws Exception {
        StubServer.shared();
        return LoggedIn.login("demo1", "student1", "123456");
    }

    /** Idles the main looper (real time passes for the worker threads) until done, or ms pass. */
    static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets the screen's clock run on by ms (timers, delayed posts). */
    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the screen that a started Intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent next) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Row position of a list, laid out so its views exist. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }
}
