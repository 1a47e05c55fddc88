/*
 * Opens a fixed web page when the view is clicked, starting an ACTION_VIEW intent from the context
 * held by the PreferenceFollow it was given.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GoogleFollowClickListener implements View.OnClickListener {
    final PreferenceFollow follow;

    GoogleFollowClickListener(PreferenceFollow follow) {
        this.follow = follow;
    }

    @Override
    public void onClick(View view) {
        // The same Google+ page that the followusgle preference opens.
        Uri uri_google = Uri.parse("https://plus.google.com/u/0/000000000000000000000");
        follow.context.startActivity(new Intent(Intent.ACTION_VIEW, uri_google));
    }
}
