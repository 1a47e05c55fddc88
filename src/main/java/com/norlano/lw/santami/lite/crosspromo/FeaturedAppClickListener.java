/*
 * Opens a featured app, rotating through MainActivity.FEATURED_PACKAGES, via sendItent.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class FeaturedAppClickListener implements View.OnClickListener {

	final MainActivity activity;

	FeaturedAppClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		// With a count of 5 this picks entry 1, and incrementing afterwards makes the next click
		// pick entry 2.
		String pack = MainActivity.FEATURED_PACKAGES[activity.mResumeCount % 4];
		activity.mResumeCount++;
		activity.sendItent(pack);
	}

}
