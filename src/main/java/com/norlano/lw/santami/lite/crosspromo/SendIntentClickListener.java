/*
 * Click handler that calls the settings screen's sendItent with a fixed package name and false as
 * the second argument.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class SendIntentClickListener implements View.OnClickListener {
    final SantaMISettings settings;

    SendIntentClickListener(SantaMISettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.sendItent("com.norlano.lw.santami.hd.gle", false);
    }
}
