/*
 * Does what SetAsLwsClickListener does, then cancels mAlert once setaslw has run and the count has
 * been bumped.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class SetAsLwsConfirmClickListener implements View.OnClickListener {

	final MainActivity activity;

	SetAsLwsConfirmClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		activity.setaslw();
		MainActivity.mInertialshowsCount++;
		activity.mAlert.cancel();
	}

}
