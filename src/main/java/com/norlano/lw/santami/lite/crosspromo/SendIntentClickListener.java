package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class SendIntentClickListener implements android.view.View.OnClickListener {
    final SantaMISettings settings;

    SendIntentClickListener(SantaMISettings santamisettings) {
        settings = santamisettings;
    }

    @Override
    public void onClick(View view) {
        // Hands the HD package name to the settings screen's sendItent, with false.
        settings.sendItent("com.norlano.lw.santami.hd.gle", false);
    }
}
