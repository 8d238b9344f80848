/*
 * Serves as the base for the login screens. It loads the saved school domain when the screen is
 * created and keeps an isAdd flag that subclasses read to choose between adding an account and
 * logging in.
 */
package com.raltadex.accentz2;

import android.os.Bundle;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.base.RaltadexBaseActivity;

/**
 * Base of the login screens: the school domain the login goes to and whether the screen adds an
 * account to the account list instead of logging in.
 */
public class BaseSpinnerDataActivity extends RaltadexBaseActivity {
	/** true when the screen adds an account (account management) rather than logging in */
	protected boolean isAdd = false;
	/** domain of the school the login goes to: the saved school until another one is picked */
	protected String domain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before subclass onCreate code runs, so subclasses can use it right after calling
		// super.
		domain = AccentZSharedPreferences.getDomain(this);
	}

	/**
	 * Called by screens that add an account, and it must be called before the flag is read.
	 */
	public void setAcount(boolean isAdd) {
		this.isAdd = isAdd;
	}
}
