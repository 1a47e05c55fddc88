/*
 * Stand-in for Google Play services' ads client (play-services-ads is not served, and no ad
 * server can be reached here). An ad request: what the screens ask an ad view to load.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
