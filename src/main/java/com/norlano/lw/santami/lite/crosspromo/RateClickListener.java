/*
 * Handles the prompt's rate button. It stores "nosomore" as true, which stops the settings screen
 * from opening the prompt again, then asks the activity to open the store page.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class RateClickListener implements View.OnClickListener {

	final OneActivity activity;
	RateClickListener(OneActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final View v) {

		SharedPreferences hprefs = activity.getSharedPreferences(SantaMISettings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = hprefs.edit();
		editor.putBoolean(
				"nosomore",
				true);
		editor.commit();

		activity.openMarket();
	}
}
