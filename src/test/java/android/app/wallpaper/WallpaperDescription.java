package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, and the SDK 35 jar lacks it, so WallpaperManager cannot load in the tests without
 * it. Nothing uses it at SDK 35.
 */
public final class WallpaperDescription {
}
