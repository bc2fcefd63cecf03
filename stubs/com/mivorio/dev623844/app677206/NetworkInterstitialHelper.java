package com.mivorio.dev623844.app677206;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial helper, which is not rebuilt here: it never has an
 * ad loaded, so no ad is shown and every action runs at once.
 */
public class NetworkInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isPending() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
        // no ad network: nothing to load
    }

    @Override
    protected boolean tryShow() {
        return false;
    }

    @Override
    protected int getState() {
        return InterstitialTiming.AFTER_SHOW;
    }
}
