/*
 * Starts SantaMISettings through an explicit intent from MainActivity; the click body is identical
 * to OpenSettingsClickListener's.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;
import android.view.View;

class OpenSettingsFromDialogClickListener implements View.OnClickListener {

	final MainActivity activity;

	OpenSettingsFromDialogClickListener(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, SantaMISettings.class);
		activity.startActivity(i);

	}

}
