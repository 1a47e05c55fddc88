/*
 * Opens the profile in the Twitter app through its own URI scheme, and opens the profile's web
 * address instead if starting that activity throws.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {
    final PreferenceFollow follow;

    TwitterClickListener(PreferenceFollow follow) {
        this.follow = follow;
    }

    @Override
    public void onClick(View view) {
        try {
            // If no app handles this scheme, startActivity throws ActivityNotFoundException, which
            // the catch turns into the web fallback.
            follow.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=example_apps")));
        }
        catch (Exception exception)
        {
            Uri uri_twitter = Uri.parse("https://twitter.com/example_apps");
            follow.context.startActivity(new Intent(Intent.ACTION_VIEW, uri_twitter));
        }
    }
}
