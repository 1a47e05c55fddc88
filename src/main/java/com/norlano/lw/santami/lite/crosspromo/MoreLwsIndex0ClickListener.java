/*
 * Opens the wallpaper for slot 0: mCurrentLWsResources[0] indexes mMoreLWsPackageNames, and that
 * package goes to sendItent.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class MoreLwsIndex0ClickListener implements View.OnClickListener {

	final MainActivity activity;

	MoreLwsIndex0ClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		activity.sendItent(activity.mMoreLWsPackageNames[activity.mCurrentLWsResources[0]]);
	}

}
