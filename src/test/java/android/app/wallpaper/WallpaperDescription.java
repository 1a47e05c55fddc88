package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures; the SDK 35 jar that the tests run on lacks it, so WallpaperManager can't load
 * without it. Test host only: nothing in the app uses it.
 */
public final class WallpaperDescription {
}
