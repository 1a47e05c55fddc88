/*
 * Stand-in for Google Play services' availability check: SUCCESS only where the Play services
 * package is installed on the device.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
