/*
 * Forwards a view click to MainActivity.facebookShare; the class holds nothing but the activity
 * reference it was built with.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class FacebookShareClickListener implements View.OnClickListener {

	final MainActivity activity;

	FacebookShareClickListener(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.facebookShare();
	}

}
