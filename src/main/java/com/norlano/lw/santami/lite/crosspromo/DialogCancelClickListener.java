/*
 * Cancels the dialog that delivered the button click, using the dialog argument rather than the
 * stored activity.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DialogCancelClickListener(MainActivity act) {
		super();
		activity = act;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
