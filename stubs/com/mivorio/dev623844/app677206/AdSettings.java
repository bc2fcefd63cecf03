package com.mivorio.dev623844.app677206;

/**
 * Stand-in for the ad network's settings, which are not rebuilt here: only the placement the
 * app names.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
