package com.norlano.lw.santami.lite.crosspromo;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class HologramOffClickListener implements android.content.DialogInterface.OnClickListener {
    final SantaMISettings settings;

    HologramOffClickListener(SantaMISettings santamisettings) {
        settings = santamisettings;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The checkbox and the stored key_pref_hologram value are both set false so the screen and
        // the stored setting agree. Then the dialog is cancelled.
        settings.mCheckBoxPreferenceHologramMode.setChecked(false);
        android.content.SharedPreferences.Editor editor = settings.mSPref.edit();
        editor.putBoolean("key_pref_hologram", false);
        editor.commit();
        dialoginterface.cancel();
    }
}
