/*
 * Reports wallpaper capabilities as constants, both false here, while launchFallback opens the
 * system wallpaper picker through ACTION_SET_WALLPAPER; callers choose their path from the two
 * checks.
 */
package com.mivorio.dev623844.app677206;

import android.app.Activity;
import android.content.Intent;

/**
 * How the device sets a wallpaper. Devices of API 9 and up take the "set as" chooser, and the
 * only fallback is setting the wallpaper directly.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean isAttachDataSupported() {
        return false;
    }

    public static boolean isFallbackAvailable() {
        return false;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void launchFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
