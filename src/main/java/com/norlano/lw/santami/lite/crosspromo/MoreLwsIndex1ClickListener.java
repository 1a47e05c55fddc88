/*
 * Opens the wallpaper for slot 1: mCurrentLWsResources[1] indexes mMoreLWsPackageNames, and that
 * package goes to sendItent.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class MoreLwsIndex1ClickListener implements View.OnClickListener {

	final MainActivity activity;

	MoreLwsIndex1ClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		activity.sendItent(activity.mMoreLWsPackageNames[activity.mCurrentLWsResources[1]]);
	}

}
