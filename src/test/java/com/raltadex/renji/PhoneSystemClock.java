/*
 * Installed on RenjiTest through @Config; only sleep is overridden, and everything else comes from
 * ShadowPausedSystemClock.
 */
package com.raltadex.renji;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's paused clock, with SystemClock.sleep on a worker thread sleeping that thread for
 * real, as on a phone. (Robolectric's sleep moves the shared clock on at once, so a worker that
 * sleeps in a loop, as the dialogue screen's animation thread does, would run the clock away
 * from the main looper's timers.) On the main thread sleep still moves the clock on.
 */
@Implements(SystemClock.class)
public class PhoneSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // On the main looper the paused-clock behaviour is kept, so main-looper timers still fire
        // as time moves on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        // The deadline is kept in nanoTime, so an early wake-up or an interrupt only loops back
        // until the full time has passed.
        long end = System.nanoTime() + millis * 1_000_000L;
        boolean interrupted = false;
        long left;
        while ((left = end - System.nanoTime()) > 0) {
            try {
                // The time left is split into milliseconds and nanoseconds; 1,500,000 ns left
                // becomes sleep(1, 500000).
                Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
            } catch (InterruptedException e) {
                interrupted = true; // as SystemClock.sleep: not ended by an interrupt
            }
        }
        if (interrupted) {
            // The interrupt is swallowed during the wait but restored on the thread afterwards.
            Thread.currentThread().interrupt();
        }
    }
}
