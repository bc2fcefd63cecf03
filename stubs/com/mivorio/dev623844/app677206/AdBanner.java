package com.mivorio.dev623844.app677206;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: it shows no ad.
 */
public final class AdBanner {
    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        // no ad network: nothing to show
    }

    public static void update() {
        // no ad network: nothing to update
    }
}
