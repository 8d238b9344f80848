/*
 * Helpers that put the app in a fresh, logged-in state and drive it under Robolectric. home resets
 * the stub server's data and lets a caller change it. It then clears three static instance fields,
 * logs in and builds the home Activity from the Intent the login returns. waitFor is what the
 * other waits rest on: it keeps running the main looper's queued tasks while it polls, so results
 * that other threads post there get handled, and idle, next and js all wait through it. js runs
 * bridge methods on one HandlerThread, kept in a static field and reused across calls. The view
 * helpers read the text of visible views out of a laid-out hierarchy.
 */
package com.raltadex.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Steps the im tests share: a fresh app logged in at home, waiting, reading what a view shows. */
public final class ImSteps {
    private ImSteps() {
    }

    /**
     * Starts as a freshly started app would (the stand-in's data as in stubs/data, no app-wide
     * singletons left from an earlier test), logs in as demo1/student1 through the real login and
     * opens the home screen it goes on to.
     */
    public static HomeActivity home() throws Exception {
        // A change that does nothing, so the data stays exactly as the reset leaves it.
        return home(d -> { });
    }

    /** The same, with the stand-in's data changed by school before the login (a school's settings). */
    public static HomeActivity home(java.util.function.Consumer<com.raltadex.stubserver.StubData> school) throws Exception {
        // The reset comes before the change, so a school's change always applies to reset data and
        // never adds to what an earlier test left.
        StubServer.shared().data().reset();
        school.accept(StubServer.shared().data());
        // These static instance fields are set to null so that objects an earlier test stored in
        // them do not carry over into this one.
        ReflectionHelpers.setStaticField(DbManage.class, "instance", null);
        ReflectionHelpers.setStaticField(EMChatManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EMContactManager.class, "instance", null);
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Gives the work started by the home screen's setup 300 ms to finish while the main looper
        // runs.
        idle(300);
        return home;
    }

    /** Runs the main looper until done holds or ms pass (server replies come back on other threads). */
    public static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // The deadline uses wall-clock time. done is checked before each round, so a condition
        // that already holds costs only the final idle; with ms 2000 there are at most about 66
        // rounds of 30 ms.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(30);
        }
        // This last idle also runs on a timeout, so tasks posted during the final sleep are
        // handled. waitFor never throws when time runs out, so callers must assert the outcome
        // themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) throws InterruptedException {
        // The condition is never true, so this always waits the full ms while running the main
        // looper.
        waitFor(() -> false, ms);
    }

    /** The next Activity that from started (waiting for it up to ms), or null. */
    static Intent next(Activity from, long ms) throws InterruptedException {
        Intent[] got = new Intent[1];
        // The one-element array lets the lambda keep the Intent it found. getNextStartedActivity
        // also takes the Intent off the shadow's list, so the same Intent is never returned twice.
        waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
        return got[0];
    }

    /** Starts the Activity an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded from the Intent's component, so the Intent must name one; an
        // implicit Intent fails here.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Created on the first js call and shared by every later one; it is rebuilt only if its thread
     * has died.
     */
    private static android.os.Handler bridgeThread;

    /**
     * Calls a method of the page's JS bridge ("AndroidWebView") as the page's script does: on the
     * WebView's own bridge thread (a thread with a Looper, not the main thread), waiting for it.
     */
    public static void js(android.webkit.WebView web, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
        java.lang.reflect.Method found = null;
        // When several public methods have this name and argument count, the loop keeps the last
        // one getMethods lists.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                found = m;
            }
        }
        if (found == null) {
            throw new NoSuchMethodException(method);
        }
        found.setAccessible(true);
        // The lock on the class makes sure that two callers cannot both create a thread.
        synchronized (ImSteps.class) {
            if (bridgeThread == null || !bridgeThread.getLooper().getThread().isAlive()) {
                android.os.HandlerThread t = new android.os.HandlerThread("JavaBridge");
                t.start();
                bridgeThread = new android.os.Handler(t.getLooper());
            }
        }
        final java.lang.reflect.Method call = found;
        final Throwable[] failed = new Throwable[1];
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        bridgeThread.post(() -> {
            try {
                call.invoke(bridge, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The method's own exception is unwrapped, so the test sees what the bridge threw
                // and not the reflection wrapper.
                failed[0] = e.getCause();
            } catch (Throwable e) {
                failed[0] = e;
            } finally {
                done.countDown();
            }
        });
        // The main looper keeps running during the wait, so anything the bridge method posts to
        // the main thread is handled. If 10 s pass, failed is still empty and the call returns
        // without an error.
        waitFor(() -> done.getCount() == 0, 10000);
        // Exceptions are rethrown as they are; Errors and other Throwables are wrapped in an
        // AssertionError.
        if (failed[0] instanceof Exception) {
            throw (Exception) failed[0];
        } else if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
    }

    public static String lastUrl(android.webkit.WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws if id is missing from the tree or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays out a list-like view so that its adapter's rows become child views. */
    static void layout(View v) {
        // An exact 720 by 1280 size. Only the rows that fit in that height become children, so
        // rowWith can miss rows further down.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The child row of a laid-out list whose text (anywhere in it) contains s, or null. */
    static View rowWith(ViewGroup list, String s) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row, in child order, whose joined text contains s is returned.
            if (texts(list.getChildAt(i)).contains(s)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Each TextView adds its text and a newline, buttons and edit fields included; a row
            // with "Sam" and "hi" gives "Sam\nhi\n".
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
