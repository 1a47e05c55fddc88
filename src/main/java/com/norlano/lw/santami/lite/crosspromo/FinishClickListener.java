/*
 * Click handler that closes the OneActivity it was built with by calling finish on it.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final OneActivity activity;

    FinishClickListener(OneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
