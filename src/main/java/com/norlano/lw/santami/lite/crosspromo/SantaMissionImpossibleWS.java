/*
 * The wallpaper service. Each engine request gets a new SensorController built with this service.
 * Two static helpers let other code read the app's version code and write the first set of default
 * preferences.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.service.wallpaper.WallpaperService;

import com.norlano.lib.wallpaper.BaseWallpaperService;

@SuppressWarnings("deprecation")
public class SantaMissionImpossibleWS extends BaseWallpaperService{

	/**
	 * Falls back to 18 only when the lookup of this app's own package fails.
	 */
	public static int getVersionCode(final Context context) {
		try {
			final PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (final PackageManager.NameNotFoundException e) {

			// Fallback version code
			return 18;
		}
	}

	public static void setDefaultPreferences(final SharedPreferences sharedPref,
			final Sensor sensor, final int version) {

		// Hologram mode is turned on only when a sensor is passed in. commit writes the values
		// synchronously.
		final SharedPreferences.Editor e = sharedPref.edit();

		if (sensor != null) {
			e.putBoolean("key_pref_hologram", true);
		}
		e.putBoolean("key_pref_sound_hohoho", true);
		e.putString("pref_key_graphicsperformance", "60");

		e.putInt("pref_version", version);
		e.commit();
	}

	public SantaMissionImpossibleWS() {
		super();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new SensorController(this, this);
	}
}
