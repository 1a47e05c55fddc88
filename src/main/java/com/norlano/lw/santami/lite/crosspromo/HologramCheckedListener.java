/*
 * Saves the hologram toggle state in the activity's preferences. When the setting goes from off to
 * on and the device has no gyroscope, it first shows dialog 2 as a warning.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.CompoundButton;

class HologramCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;

	HologramCheckedListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// Warn when enabling the hologram on a device without a gyroscope
		if (isChecked && gyroscope == null && !activity.mPrefs.getBoolean("key_pref_hologram", false)) {
			// The stored flag is read before the write below, so the dialog appears only on a
			// false-to-true change.
			activity.showDialog(2);
		}
		SharedPreferences.Editor editor = activity.mPrefs.edit();
		editor.putBoolean("key_pref_hologram", isChecked);
		// commit writes synchronously, so the new value is stored before the callback returns.
		editor.commit();
	}

}
