/*
 * Forwards a view click to MainActivity.whatsappShare; the class keeps nothing but the activity
 * reference.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class WhatsappShareClickListener implements View.OnClickListener {

	final MainActivity activity;

	WhatsappShareClickListener(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.whatsappShare();
	}

}
