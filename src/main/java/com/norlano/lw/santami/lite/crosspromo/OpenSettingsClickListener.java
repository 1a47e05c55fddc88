/*
 * Starts the SantaMISettings activity on click, using an explicit intent with MainActivity as the
 * context.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {

	final MainActivity activity;

	OpenSettingsClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		Intent i = new Intent(activity, SantaMISettings.class);
		activity.startActivity(i);
	}

}
