/*
 * Drives the real login flow under Robolectric, then walks from the home screen it reaches into a
 * help-menu entry. login first resets the cached preferences. It then plays the school picker's
 * part by saving the school and handing back a result, and submits the form. It polls the main
 * looper in real time, because the server's reply arrives on another thread. fromHelpMenu takes
 * the Intent that login returned, so it only works after login.
 */
package com.raltadex.kouyu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.stubserver.StubData;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.raltadex.velranex.login.ui.LoginSelectSchoolActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: the app logged in by its real login screen against the server stand-in. */
public final class LoggedIn {
    private LoggedIn() {
    }

    /**
     * Logs in as the user {@code alias} of school {@code domain} (see stubs/data/users.json; e.g.
     * "demo1", "student1", "123456") the way a pupil does: grants the permissions the screens ask
     * for, starts LoginActivity, taps the school field and hands the area picker's result back to it
     * (the school as the server lists it, saved as the picker saves it), types user and password,
     * clicks login and waits for StubServer.shared()'s reply. Afterwards the preferences hold
     * everything the login stores (school, user, token, switches). It starts with
     * FreshPrefs.reset(), so preferences a test wants must be set after this call.
     *
     * @return the Intent the login started for accentz2.HomeActivity (start it with
     *     Robolectric.buildActivity(HomeActivity.class, intent) to be at home)
     * @throws AssertionError when the login does not go on to HomeActivity within 20 s
     */
    public static Intent login(String domain, String alias, String password) throws Exception {
        // Started first so the server is listening before any screen is created. Its data also
        // supplies the school's name and type below.
        StubServer server = StubServer.shared();
        FreshPrefs.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the posts queued during setup, so the form is ready before the school field is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        login.findViewById(R.id.tv_spinner_schools).performClick();
        // The tap only records a start for result and no picker screen is built. This Intent is
        // what receiveResult must match to find the request.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // The school's name and type are read from schools.json, with the domain and "0" passed as
        // the defaults.
        JsonObject listed = StubData.find(server.data().array("schools.json", "schools"), "id", domain);
        School school = new School();
        school.setId(domain);
        school.setName(StubData.text(listed, "name", domain));
        school.setSchoolType(Integer.parseInt(StubData.text(listed, "schoolType", "0")));
        school.setUrl("http://estore.school-service.example/"); // the server the picker asked
        AccentZSharedPreferences.saveLoginSchoolInfo(login, school);
        // Clears any stored user name and password before the screen receives the school. The
        // typed values below are then the only credentials set in this run.
        AccentZSharedPreferences.clearLoignUserNameAndUserPwd(login);
        shadowOf(login).receiveResult(picker, LoginSelectSchoolActivity.SELECT_SHOOCH_DESTORY,
                new Intent().putExtra("school", school));

        ((EditText) login.findViewById(R.id.et_username)).setText(alias);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The 20000 ms deadline is wall-clock time. Each pass idles the looper, then drains every
        // started Intent, skipping any that is not HomeActivity. It then sleeps 50 ms so the
        // network thread can answer.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(login).getNextStartedActivity()) != null) {
                if (HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(50);
        }
        // On timeout the message carries the latest toast and every visible text of the login
        // screen, showing where the flow stopped.
        throw new AssertionError("login did not reach HomeActivity; toast: " + ShadowToast.getTextOfLatestToast()
                + "\n" + Screen.texts(login));
    }

    /**
     * From home (started from the Intent login returned) through its help menu (ll_home_help) to
     * the menu's entry (R.id.answer_ll or pen_ll, shown when the pupil's data has the pen switch
     * on): the screen the entry's tap started, created and resumed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T fromHelpMenu(Intent home, int entry) throws Exception {
        // Built from the login's Intent, so home sees the extras the login put there.
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every start home made during setup, so the start read below is the one the menu
        // entry's tap caused.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what home started by itself
        }
        screen.findViewById(R.id.ll_home_help).performClick();
        // The help menu is a PopupWindow, so the entry is looked up in the application's latest
        // popup rather than in home's view tree.
        android.view.View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(entry);
        if (item.getVisibility() != android.view.View.VISIBLE) {
            throw new AssertionError("the help menu does not show the entry (pen switch off?)");
        }
        item.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The started class is loaded by name and the cast is unchecked. A caller whose T differs
        // only gets a ClassCastException where the result is used.
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
