/*
 * Calls MainActivity.setaslw on click, then increments the static mInertialshowsCount, which is
 * shared across MainActivity instances.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class SetAsLwsClickListener implements View.OnClickListener {

	final MainActivity activity;

	SetAsLwsClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		activity.setaslw();
		MainActivity.mInertialshowsCount++;
	}

}
