/*
 * Launches the intent supplied by the +1 button and expects a result tagged PLUS_ONE_REQUEST_CODE.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener {

	final MainActivity activity;

	PlusOneClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onPlusOneClick(Intent intent) {
		try {
			activity.startActivityForResult(intent, MainActivity.PLUS_ONE_REQUEST_CODE);
		} catch (Exception e) {
			// If starting the intent throws, the activity is flagged through mPlusOneIsCLicked
			// instead of receiving a result.
			activity.mPlusOneIsCLicked = true;
		}
	}

}
