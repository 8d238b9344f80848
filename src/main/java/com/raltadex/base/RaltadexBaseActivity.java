package com.raltadex.base;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's screens. A FragmentActivity, because screens below it use the support
 * fragment and loader managers (getSupportFragmentManager, getSupportLoaderManager).
 */
public class RaltadexBaseActivity extends FragmentActivity {
}
