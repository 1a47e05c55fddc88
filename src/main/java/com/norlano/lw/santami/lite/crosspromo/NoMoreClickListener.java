/*
 * Click handler that records an opt-out flag and closes the activity. It writes true under
 * nosomore in the same preferences file the wallpaper's sensor controller reads and listens to.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class NoMoreClickListener implements View.OnClickListener {
    final OneActivity activity;

    NoMoreClickListener(OneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // commit writes the opt-out flag synchronously, so it is stored before the activity
        // finishes.
        SharedPreferences preferences = activity.getSharedPreferences("com.norlano.lw.santami.lite.gle", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Readers of this flag must use the same key spelling, nosomore.
        editor.putBoolean("nosomore", true);
        editor.commit();
        activity.finish();
    }
}
