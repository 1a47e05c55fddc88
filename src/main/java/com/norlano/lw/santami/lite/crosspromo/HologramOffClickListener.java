/*
 * Dialog button handler that turns hologram mode off. It unchecks the settings checkbox, stores
 * false under key_pref_hologram with a synchronous commit and closes the dialog.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class HologramOffClickListener implements DialogInterface.OnClickListener {
    final SantaMISettings settings;

    HologramOffClickListener(SantaMISettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checkbox and the stored value are set separately, so the screen and the stored value
        // agree.
        settings.mCheckBoxPreferenceHologramMode.setChecked(false);
        SharedPreferences.Editor editor = settings.mSPref.edit();
        editor.putBoolean("key_pref_hologram", false);
        editor.commit();
        dialog.cancel();
    }
}
