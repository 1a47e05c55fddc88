/*
 * Passes the hard-coded package name to MainActivity.sendItent on click, which does the actual
 * opening.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class SendToLiteClickListener implements View.OnClickListener {

	final MainActivity activity;

	SendToLiteClickListener(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.sendItent("com.norlano.lw.santami.gle");
	}

}
