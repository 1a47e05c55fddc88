/*
 * Delegates a click to MainActivity.viewAll; the class keeps nothing but the activity reference.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.view.View;

class ViewAllClickListener implements View.OnClickListener {

	final MainActivity activity;

	ViewAllClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		activity.viewAll();
	}

}
