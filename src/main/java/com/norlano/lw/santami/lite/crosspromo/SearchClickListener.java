/*
 * Click handler that delegates entirely to the activity's sendItentSearch and uses nothing from
 * the clicked view.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendItentSearch();
    }
}
