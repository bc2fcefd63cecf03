/*
 * Holds static build switches; isWallpaperBlocked always returns false, so this flag never blocks
 * setting a wallpaper.
 */
package com.mivorio.dev623844.app677206;

/**
 * Features switched on or off in this build.
 */
public final class BuildFlags {
    private BuildFlags() {
    }

    /**
     * @return True if setting photos as wallpaper is not allowed in this build.
     */
    public static boolean isWallpaperBlocked() {
        return false;
    }
}
