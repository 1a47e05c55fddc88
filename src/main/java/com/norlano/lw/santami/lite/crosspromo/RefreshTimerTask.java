/*
 * Calls MainActivity.TimerMethod on each tick, on the Timer's background thread rather than the UI
 * thread.
 */
package com.norlano.lw.santami.lite.crosspromo;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

	final MainActivity activity;

	RefreshTimerTask(MainActivity act) {
		super();
		activity = act;
	}

	@Override
	public void run() {
		activity.TimerMethod();
	}

}
