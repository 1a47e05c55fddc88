/*
 * Dialog button handler whose click cancels the dialog it belongs to, whichever button was
 * pressed.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SantaMISettings settings;

    CancelClickListener(SantaMISettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
