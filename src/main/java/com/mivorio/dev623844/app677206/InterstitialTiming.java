/*
 * Plain int constants 0 to 3 naming when an action waiting on an interstitial runs: before or
 * after it shows, or on activity start or stop.
 */
package com.mivorio.dev623844.app677206;

/**
 * When the action waiting on an interstitial runs.
 */
public final class InterstitialTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_START = 2;
    public static final int ON_START_OR_STOP = 3;

    private InterstitialTiming() {
    }
}
