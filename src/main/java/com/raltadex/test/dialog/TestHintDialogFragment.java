/*
 * Declares an empty support-library dialog fragment, so all of its behaviour comes from
 * DialogFragment itself.
 */
package com.raltadex.test.dialog;

import android.support.v4.app.DialogFragment;

public class TestHintDialogFragment extends DialogFragment{
}
