package com.norlano.lw.santami.lite.crosspromo;

import android.content.SharedPreferences;
import android.view.View;

class NoMoreClickListener implements View.OnClickListener {
    final OneActivity activity;

    NoMoreClickListener(OneActivity oneactivity) {
        activity = oneactivity;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 is MODE_PRIVATE. commit writes the opt-out flag synchronously, so it is stored
        // before the activity finishes.
        android.content.SharedPreferences sharedpreferences = activity.getSharedPreferences("com.norlano.lw.santami.lite.gle", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("nosomore", true);
        editor.commit();
        activity.finish();
    }
}
