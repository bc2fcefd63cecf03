/*
 * Starts an activity either at once or from the callback of the shared interstitial helper,
 * choosing by the calling screen's shouldShowInterstitial; an activity that is not a
 * MivorioActivity always starts at once.
 */
package com.mivorio.dev623844.app677206;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities, showing an interstitial first where the current screen asks for one.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void navigate(final Activity activity, final Intent intent) {
        if (activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowInterstitial()) {
            // The start is deferred into the Runnable, so when it happens is left to
            // showInterstitial.
            MivorioActivity.interstitialHelper.showInterstitial(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }
}
