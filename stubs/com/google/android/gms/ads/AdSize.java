/*
 * Stand-in for Google Play services' ads client: the banner size the screens ask for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The banner as wide as the screen (-1), its height set by the screen's size (-2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
