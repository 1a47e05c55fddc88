/*
 * Persists the sound checkbox state under key_pref_sound in the activity's shared preferences on
 * every change.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;

	SoundCheckedListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = activity.mPrefs.edit();
		editor.putBoolean("key_pref_sound", isChecked);
		// commit is synchronous, so the value is stored before the callback returns.
		editor.commit();
	}

}
