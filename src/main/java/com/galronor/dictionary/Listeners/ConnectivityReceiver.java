package com.galronor.dictionary.Listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galronor.dictionary.Ui.UiOnline;

/**
 * Registered in the manifest for CONNECTIVITY_CHANGE: lets the online page's mark follow the
 * network while that page is alive.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// mThis is static and may outlive the page; isAdded skips a page no longer attached to its
		// activity.
		if (UiOnline.mThis != null && UiOnline.mThis.isAdded()) {
			UiOnline.mThis.checkConnectivity();
		}
	}
}
