/*
 * Handles declining the hologram warning: unchecks the activity's toggle, stores false under
 * key_pref_hologram, then cancels the dialog.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class HologramDenyClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	HologramDenyClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(DialogInterface dialog, int id) {
        activity.mToggleButton.setChecked(false);
        SharedPreferences.Editor ed = activity.mPrefs.edit();
		ed.putBoolean("key_pref_hologram", false);
		ed.commit();
		// The dialog is cancelled only after the preference has been committed.
		dialog.cancel();
	}

}
