/*
 * Stand-in for Google Play services' ads client: the interstitial's callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** A click on the ad left the app. */
    public void onAdLeftApplication() {
    }
}
