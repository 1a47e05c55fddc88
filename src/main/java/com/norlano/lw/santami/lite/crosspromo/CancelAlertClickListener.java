/*
 * Closes the activity's alert on a view click by cancelling MainActivity.mAlert.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class CancelAlertClickListener implements View.OnClickListener {

	final MainActivity activity;

	CancelAlertClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		activity.mAlert.cancel();
	}

}
