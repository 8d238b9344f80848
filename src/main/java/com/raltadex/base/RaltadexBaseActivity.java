/*
 * Base activity that gets the local broadcast manager and runs single-permission requests for its
 * subclasses. requestPermission goes straight to onRequestPermissionSuccess when the permission is
 * already granted. Otherwise it records the request code in pendingRequests, and
 * onRequestPermissionsResult answers only codes found there, turning the grant results into one
 * success or one failure call. Subclasses override the empty callbacks to react. A static flag
 * shared by all screens records whether the cover screens are running.
 */
package com.raltadex.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.raltadex.kouyu.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Root of the app's screens. A FragmentActivity, because screens below it use the support
 * fragment and loader managers (getSupportFragmentManager, getSupportLoaderManager).
 *
 * <p>It runs the runtime-permission requests of its screens: {@link #requestPermission} asks for
 * one permission and answers through {@link #onRequestPermissionSuccess} or
 * {@link #onRequestPermissionFailure}; a screen that cannot go on without it shows
 * {@link #toSettingPermissionDialog}, whose buttons answer through
 * {@link #onRequestPermissionGoSetting} (the app's system settings page is opened) and
 * {@link #onRequestPermissionCancel}.
 */
public class RaltadexBaseActivity extends FragmentActivity {

    /** True while a permission request of this screen waits for the user's answer. */
    protected boolean isRequestPermission = false;

    /** True while the cover (start) screens run; the home screen clears it. */
    private static boolean isCoveryAction = false;

    /**
     * Holds the codes still waiting for an answer. A code is removed when it is answered, and
     * asking twice with the same code leaves a single entry.
     */
    private final Set<Integer> pendingRequests = new HashSet<Integer>();

    /** The app's local broadcast manager, set in onCreate; screens send their in-app broadcasts with it. */
    protected LocalBroadcastManager lbm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lbm = LocalBroadcastManager.getInstance(this);
    }

    /** True when permission is already granted to activity (this screen when null). */
    public boolean checkPermission(Activity activity, String permission) {
        Activity target = activity == null ? this : activity;
        return ContextCompat.checkSelfPermission(target, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for permission. When it is already granted, {@link #onRequestPermissionSuccess} is
     * called at once; otherwise the system asks the user and the answer comes to
     * onRequestPermissionSuccess or onRequestPermissionFailure with requestCode.
     */
    public void requestPermission(Activity activity, String permission, int requestCode) {
        Activity target = activity == null ? this : activity;
        if (ContextCompat.checkSelfPermission(target, permission) == PackageManager.PERMISSION_GRANTED) {
            // Called synchronously, before requestPermission returns, so callers must be ready for
            // the callback to run inside their own call.
            onRequestPermissionSuccess(requestCode);
            return;
        }
        isRequestPermission = true;
        // Records the code before asking, so the answer can be matched in
        // onRequestPermissionsResult.
        pendingRequests.add(requestCode);
        ActivityCompat.requestPermissions(target, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results whose codes this class never asked for, or has already answered, stop here once
        // the superclass has seen them.
        if (!pendingRequests.remove(requestCode)) {
            return;
        }
        // Stays true while other requested codes are still waiting.
        isRequestPermission = !pendingRequests.isEmpty();
        // An empty grantResults array counts as refused; otherwise a single refused permission
        // makes the whole request fail.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onRequestPermissionSuccess(requestCode);
        } else {
            onRequestPermissionFailure(requestCode);
        }
    }

    /** The permission asked for with requestCode is granted. */
    public void onRequestPermissionSuccess(int requestCode) {
    }

    /** The permission asked for with requestCode was refused. */
    public void onRequestPermissionFailure(int requestCode) {
    }

    /** The user closed the settings dialog without going to the settings. */
    public void onRequestPermissionCancel() {
    }

    /** The user chose to open the app's settings from the settings dialog. */
    public void onRequestPermissionGoSetting() {
    }

    /**
     * Tells the user (message) that a permission is needed and offers the app's settings page:
     * "go to settings" opens it and calls onRequestPermissionGoSetting, "cancel" (or closing the
     * dialog) calls onRequestPermissionCancel.
     */
    public void toSettingPermissionDialog(String message) {
        // Shows no dialog on a finishing screen, because its window is going away.
        if (isFinishing()) {
            return;
        }
        // A one-element array lets the click and dismiss listeners share one flag; the positive
        // click sets it, so the dismiss that follows does not also call onRequestPermissionCancel.
        final boolean[] answered = {false};
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        // Called before the settings screen is started, so it runs even if no
                        // activity can open that page.
                        onRequestPermissionGoSetting();
                        try {
                            // Opens the system details page for this package; if starting it
                            // fails, the exception is only logged.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .create();
        // With a null negative listener the button only dismisses the dialog, so cancel, the back
        // key and any other dismissal arrive here and call onRequestPermissionCancel once.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0]) {
                    answered[0] = true;
                    onRequestPermissionCancel();
                }
            }
        });
        dialog.show();
    }

    /** Marks whether the cover (start) screens are running. */
    public void setIsCoveryAction(boolean isCovery) {
        // Writes a static field, so the value is shared by every screen rather than kept per
        // instance.
        isCoveryAction = isCovery;
    }

    public static boolean isCoveryAction() {
        return isCoveryAction;
    }
}
