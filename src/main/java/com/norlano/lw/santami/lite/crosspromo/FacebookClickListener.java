package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {
    final PreferenceFollow follow;

    FacebookClickListener(PreferenceFollow preferencefollow) {
        follow = preferencefollow;
    }

    @Override
    public void onClick(View view) {
        try {
            // Newer Facebook app versions open pages through the faceweb modal
            if (follow.context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850)
            {
                android.net.Uri uri_facebook = android.net.Uri.parse((new StringBuilder("fb://facewebmodal/f?href=")).append("https://www.facebook.com/exampleapps").toString());
                android.content.Intent intent_facebook;
                intent_facebook = new Intent("android.intent.action.VIEW", uri_facebook);
                follow.context.startActivity(intent_facebook);
            }
            else
            {
                // Older app versions get the plain page link instead of the faceweb modal.
                android.net.Uri uri_facebook = android.net.Uri.parse("fb://page/exampleapps");
                android.content.Intent intent_facebook;
                intent_facebook = new Intent("android.intent.action.VIEW", uri_facebook);
                follow.context.startActivity(intent_facebook);
            }
        }
        catch (Exception exception)
        {
            // The startActivity call in this fallback is outside the try.
            android.net.Uri uri_facebook = android.net.Uri.parse("https://www.facebook.com/exampleapps");
            android.content.Intent intent_facebook;
            intent_facebook = new Intent("android.intent.action.VIEW", uri_facebook);
            follow.context.startActivity(intent_facebook);
        }
    }
}
