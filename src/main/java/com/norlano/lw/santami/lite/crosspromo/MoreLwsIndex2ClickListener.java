/*
 * Opens the wallpaper for slot 2: mCurrentLWsResources[2] indexes mMoreLWsPackageNames, and that
 * package goes to sendItent.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class MoreLwsIndex2ClickListener implements View.OnClickListener {

	final MainActivity activity;

	MoreLwsIndex2ClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		activity.sendItent(activity.mMoreLWsPackageNames[activity.mCurrentLWsResources[2]]);
	}

}
