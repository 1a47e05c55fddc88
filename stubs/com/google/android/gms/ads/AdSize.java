/*
 * Stand-in for Google Play services' ads client: the banner size the screens ask for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320 x 50 dp banner. */
    public static final AdSize g = new AdSize(320, 50);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
