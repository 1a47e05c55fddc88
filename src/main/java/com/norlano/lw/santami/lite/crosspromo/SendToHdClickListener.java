/*
 * Passes the hard-coded hd package name to MainActivity.sendItent on click, which does the actual
 * opening.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class SendToHdClickListener implements View.OnClickListener {

	final MainActivity activity;

	SendToHdClickListener(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.sendItent("com.norlano.lw.santami.hd.gle");
	}

}
