/*
 * Opens the page in the Facebook app, picking a URI scheme by the installed app's version code,
 * and falls back to the page's web address. Any exception in the try block, whether from the
 * package lookup or from starting the activity, leads to the fallback.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {
    final PreferenceFollow follow;

    FacebookClickListener(PreferenceFollow follow) {
        this.follow = follow;
    }

    @Override
    public void onClick(View view) {
        // getPackageInfo throws NameNotFoundException when the app is not installed, so that case
        // goes straight to the fallback.
        try {
            // Newer Facebook app versions open pages through the faceweb modal
            if (follow.context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850)
            {
                Uri uri_facebook = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/exampleapps");
                follow.context.startActivity(new Intent(Intent.ACTION_VIEW, uri_facebook));
            }
            else
            {
                // Older app versions take the page-style URI instead of the faceweb modal.
                Uri uri_facebook = Uri.parse("fb://page/exampleapps");
                follow.context.startActivity(new Intent(Intent.ACTION_VIEW, uri_facebook));
            }
        }
        catch (Exception exception)
        {
            // The web URI goes to any activity that handles a plain https view intent, such as a
            // browser.
            Uri uri_facebook = Uri.parse("https://www.facebook.com/exampleapps");
            follow.context.startActivity(new Intent(Intent.ACTION_VIEW, uri_facebook));
        }
    }
}
