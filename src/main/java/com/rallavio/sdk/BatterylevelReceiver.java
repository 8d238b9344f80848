/*
 * Receives Android broadcasts and only logs each intent's action under the BATTERY tag; it keeps
 * no state and acts on nothing.
 */
package com.rallavio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallavio.lib.log.LOG;

public class BatterylevelReceiver extends BroadcastReceiver {
	
	public BatterylevelReceiver(){
		super();
	}
	
	@Override
	 public void onReceive(Context context, Intent intent) {     
	       LOG.d("BATTERY","BatterylevelReceiver:: " + intent.getAction());   
	 }
	 
}
