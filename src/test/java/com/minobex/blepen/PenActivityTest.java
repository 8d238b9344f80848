/*
 * Exercises PenActivity's scan-and-connect screen, with Bluetooth supplied by Robolectric shadows
 * and, in one test, StubPenBinder. Each test first logs student1 in through the stub server and
 * grants the Bluetooth and location permissions. It then opens the screen from the home help menu.
 * The tests read back the status text in pen_status_tv, the device list and the scan button's
 * label. Time is advanced by idling the main looper, which is how the scan timeout and the delayed
 * connection outcome are reached without real waiting.
 */
package com.minobex.blepen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.minobex.stubpen.StubPen;
import com.minobex.stubpen.StubPenBinder;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.AccentZApplication;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 智能笔 (PenActivity, opened from the home help menu): the pen is found on the Bluetooth shadows
 * (the stand-in pen advertises), but the pen SDK's licence check stays in force and the app has no
 * valid licence, so connecting is refused before any GATT connection: the pen's packets, their
 * parsing and the stroke drawing can't be reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class PenActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Login in every test needs the server, so it is started once before any test runs.
        StubServer.shared();
    }

    /**
     * Kept static so that open() can start the screen from the intent that login returned;
     * loggedIn() must therefore run first in every test.
     */
    private static Intent home;

    private static AccentZApplication loggedIn() throws Exception {
        home = LoggedIn.login("demo1", "student1", "123456"); // student1's data has the pen switch on
        AccentZApplication app = (AccentZApplication) RuntimeEnvironment.getApplication();
        // Granting on the application shadow makes the screen's permission checks pass, so a scan
        // click goes straight to scanning. The second test later denies BLUETOOTH_SCAN to reach
        // the refusal path.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_FINE_LOCATION");
        return app;
    }

    private static PenActivity open(AccentZApplication app) throws Exception {
        return LoggedIn.fromHelpMenu(home, R.id.pen_ll); // home's help menu: 智能笔
    }

    private static String status(PenActivity a) {
        return ((TextView) a.findViewById(R.id.pen_status_tv)).getText().toString();
    }

    @Test
    public void penFoundButConnectionRefusedWithoutLicence() throws Exception {
        AccentZApplication app = loggedIn();
        StubPen pen = new StubPen();
        // Binding before opening the screen means the pen's scan result already exists when the
        // first scan runs, so the pen is listed after a single idle.
        StubPenBinder.bind(app, pen);
        PenActivity a = open(app);
        assertEquals(a.getString(R.string.pen_not_connected), status(a));

        a.findViewById(R.id.pen_scan_btn).performClick();
        // Idling runs the posted scan callbacks. The status still says scanning because the scan
        // window hasn't elapsed, while the list already holds the one advertised pen.
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = (ListView) a.findViewById(R.id.pen_device_lv);
        assertEquals(a.getString(R.string.pen_scanning), status(a));
        assertEquals(1, devices.getAdapter().getCount());
        // A list entry is the device name and MAC joined by two spaces, exactly as the adapter
        // returns it.
        assertEquals(pen.name + "  " + pen.mac, devices.getAdapter().getItem(0));

        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // One second of looper time lets the connect attempt and its refusal post their UI
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Prints the screen's texts together with what Screen.png returns, for inspection only;
        // nothing here is asserted.
        System.out.println(Screen.texts(a) + Screen.png(a, "pen_refused"));
        // The expected status is pen_connect_fail formatted with the licence refusal message. The
        // same text must also be the latest toast.
        String refused = a.getString(R.string.pen_connect_fail, "SDK未授权, 无法连接");
        assertEquals(refused, status(a));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // refused before connecting: the pen got no command, nothing is kept or drawn
        assertTrue(pen.getWritten().isEmpty());
        assertNull(app.getTdPen());
        assertEquals(0, ((PenDrawView) a.findViewById(R.id.pen_draw_view)).getStrokeCount());
        // The scan button goes back to its scan label, so a new scan can be started after the
        // refusal.
        assertEquals(a.getString(R.string.pen_scan), ((TextView) a.findViewById(R.id.pen_scan_btn)).getText().toString());
    }

    @Test
    public void bluetoothOffAndNoPenNearby() throws Exception {
        AccentZApplication app = loggedIn();
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // No pen is bound in this test and the adapter is switched off, so the click must stop at
        // the Bluetooth-off status.
        shadowOf(manager.getAdapter()).setEnabled(false);
        PenActivity a = open(app);
        a.findViewById(R.id.pen_scan_btn).performClick();
        assertEquals(a.getString(R.string.pen_bluetooth_off), status(a));

        // Bluetooth on, but no pen advertises: the scan ends after its 10 s
        shadowOf(manager.getAdapter()).setEnabled(true);
        a.findViewById(R.id.pen_scan_btn).performClick();
        assertEquals(a.getString(R.string.pen_scanning), status(a));
        // Idling 11 s of looper time passes the screen's 10 s scan limit by one second, so the
        // timeout posts pen_not_found. The empty list and the reset button label follow from that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(a.getString(R.string.pen_not_found), status(a));
        assertEquals(0, ((ListView) a.findViewById(R.id.pen_device_lv)).getAdapter().getCount());
        assertEquals(a.getString(R.string.pen_scan), ((TextView) a.findViewById(R.id.pen_scan_btn)).getText().toString());

        // the pupil refuses the Bluetooth permission: no scan, the way to the settings is offered
        shadowOf(app).denyPermissions("android.permission.BLUETOOTH_SCAN");
        a.findViewById(R.id.pen_scan_btn).performClick();
        // The denial is delivered by calling onRequestPermissionsResult directly with this request
        // code. The screen must answer with an alert dialog whose message is
        // pen_permission_denied.
        a.onRequestPermissionsResult(300, new String[]{"android.permission.BLUETOOTH_SCAN"},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.pen_permission_denied), shadowOf(dialog).getMessage().toString());
        // The status keeps the earlier not-found text, so the refused permission started no new
        // scan.
        assertEquals(a.getString(R.string.pen_not_found), status(a));
    }
}
