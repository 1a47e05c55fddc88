/*
 * Each click launches the next of four featured packages in turn, reading and advancing the
 * activity's mResumeCount.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class FeaturedClickListener implements View.OnClickListener {
    final MainActivity activity;

    FeaturedClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The modulo cycles through indexes 0 to 3; for example, a count of 6 picks index 2.
        String pack = MainActivity.FEATURED_PACKAGES[activity.mResumeCount % 4];
        activity.mResumeCount++;
        activity.sendItent(pack);
    }
}
