/*
 * Persists the music checkbox state under key_pref_music in the activity's shared preferences on
 * every change.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class MusicCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;

	MusicCheckedListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = activity.mPrefs.edit();
		editor.putBoolean("key_pref_music", isChecked);
		// commit is synchronous, so the value is stored before the callback returns.
		editor.commit();
	}

}
