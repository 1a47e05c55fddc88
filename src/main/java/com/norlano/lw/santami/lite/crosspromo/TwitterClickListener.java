package com.norlano.lw.santami.lite.crosspromo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {
    final PreferenceFollow follow;

    TwitterClickListener(PreferenceFollow preferencefollow) {
        follow = preferencefollow;
    }

    @Override
    public void onClick(View view) {
        try {
            android.content.Intent intent_twitter = new Intent("android.intent.action.VIEW", ((Uri.parse("twitter://user?screen_name=example_apps"))));
            follow.context.startActivity(intent_twitter);
        }
        catch (Exception exception)
        {
            android.net.Uri uri_twitter = android.net.Uri.parse("https://twitter.com/example_apps");
            android.content.Intent intent_twitter = new Intent("android.intent.action.VIEW", uri_twitter);
            follow.context.startActivity(intent_twitter);
        }
    }
}
