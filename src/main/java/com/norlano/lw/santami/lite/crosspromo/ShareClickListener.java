/*
 * Delegates a click to MainActivity.share; the class keeps nothing but the activity reference.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final MainActivity activity;

	ShareClickListener(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.share();
	}

}
