/*
 * Base for the app's screens: onCreate applies the theme before super.onCreate, then sets up one
 * interstitial helper and one audio receiver held in static fields, so every later screen reuses
 * them. onStart and onStop forward to the helper so it follows which screen is visible, and
 * subclasses supply the layout, title, class names and the interstitial choice that
 * ActivityNavigator reads.
 */
package com.mivorio.dev623844.app677206;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app's screens: sets the theme and layout, and holds the app's one
 * interstitial helper.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * The app's one interstitial helper, shared by every screen.
     */
    static InterstitialHelperBase interstitialHelper;

    /**
     * Decides whether an interstitial is shown before another activity is started.
     */
    static class ActivityState {
        /**
         * Any mode except the exact string "none" means show, and a null mode also means show,
         * since "none".equals(null) is false.
         */
        boolean shouldShowInterstitial(Activity activity, String mode) {
            return !"none".equals(mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the views the activity
        // makes.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setUpInterstitialHelper(this);
    }

    /**
     * Creates the interstitial helper and registers the audio receiver on the local broadcast
     * manager, once.
     */
    static void setUpInterstitialHelper(Context context) {
        // Both null checks make the setup run once per process; later screens skip it and share
        // the same helper and receiver.
        if (interstitialHelper == null) {
            interstitialHelper = new NetworkInterstitialHelper();
        }
        if (InterstitialHelperBase.audioReceiver == null) {
            // The application context, not the activity, goes into the static field, so the stored
            // context does not tie up this screen.
            InterstitialHelperBase.context = context.getApplicationContext();
            InterstitialHelperBase.localBroadcastManager =
                    LocalBroadcastManager.getInstance(InterstitialHelperBase.context);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.localBroadcastManager.registerReceiver(
                    InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper is never null here, because onCreate always runs setUpInterstitialHelper
        // before onStart.
        interstitialHelper.onActivityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        interstitialHelper.onActivityStopped();
    }

    /**
     * Sets the content layout and the title.
     */
    protected void initLayout() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isAdEnabled() {
        return true;
    }

    protected String getSectionName() {
        return "";
    }

    protected String getActivityType() {
        return "";
    }

    public void refreshContentAd() {
        // no content ad by default
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClassNames();

    protected abstract boolean shouldShowInterstitial();
}
