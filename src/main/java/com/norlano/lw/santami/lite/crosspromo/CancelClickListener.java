package com.norlano.lw.santami.lite.crosspromo;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog, changing no preference.
 */
class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final SantaMISettings settings;

    CancelClickListener(SantaMISettings santamisettings) {
        settings = santamisettings;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
