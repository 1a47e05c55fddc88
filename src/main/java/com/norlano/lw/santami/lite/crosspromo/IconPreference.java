package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A featured wallpaper in the settings list. Preference itself shows the android:icon that the
 * XML declaration gives it.
 */
public class IconPreference extends Preference {

	public IconPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
