package com.mivorio.dev623844.app677206;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Encapsulates common interstitial handling.
 */
public abstract class InterstitialHelperBase {
    /**
     * These fields are static, so every helper instance and the receiver share one context, one
     * save flag and one saved item.
     */
    static Context context;
    /**
     * This is true if the audio item should be saved the next time the player is paused.
     */
    static boolean pendingAudioSave;
    /**
     * The audio item saved when the player was paused.
     */
    static AudioItem lastAudioItem = null;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver = null;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) { return; }

            String action = intent.getAction();
            if ("".equals(action) == false) { return; }

            // valueOf throws if the extra is null or names no State constant; nothing here catches
            // that.
            AudioPlayer.State playerState = AudioPlayer.State.valueOf(
                    intent.getStringExtra(""));

            switch(playerState) {
                case Preparing:
                case Stopped:
                    //nothing to do if a song is being loaded or the player has stopped
                    break;
                case Playing:
                    //nothing to do while playing
                    break;
                case Paused:
                    //save the audio item from the intent if requested
                    if (InterstitialHelperBase.pendingAudioSave) {
                        // Only the first pause after pendingAudioSave is set stores the item. The
                        // flag is cleared at once, so later pauses leave the saved item alone.
                        InterstitialHelperBase.lastAudioItem = intent.
                                getParcelableExtra("");
                        InterstitialHelperBase.pendingAudioSave = false;
                    }

                    break;
            }
        }
    }

    /**
     * The action to run once the interstitial handling allows it.
     */
    private Runnable pendingAction;
    /**
     * This is true if the ad can be shown, and false otherwise.
     */
    boolean enabled = true;




    /**
     * Shows the next interstitial ad and runs the supplied action when the current mode allows it.
     *
     * @return True if the ad was shown, and false otherwise.
     */
    public final boolean showInterstitial(Runnable pendingAction) {
        // A new call replaces any action still waiting from an earlier call, and that earlier
        // action is then never run.
        this.pendingAction = pendingAction;

        //in this mode the action runs before the ad is shown
        if (getState() == InterstitialTiming.BEFORE_SHOW) {
            // In BEFORE_SHOW the action runs and is cleared here, so the run after tryShow finds
            // nothing left to do.
            runPendingAction();
            AdBanner.update();
        }

        //try to show the ad
        boolean shown = tryShow();
        //run the action now if the ad was not shown or the action runs right after showing
        if (!shown || getState() == InterstitialTiming.AFTER_SHOW) {
            // The action also runs when the ad was not shown, whatever the mode. In ON_START and
            // ON_START_OR_STOP modes with the ad shown, it waits for onActivityStarted or
            // onActivityStopped.
            runPendingAction();
            AdBanner.update();
        }
        return shown;
    }

    protected abstract boolean isPending();

    protected abstract boolean isLoaded();

    protected abstract boolean canShow(Activity activity);

    protected abstract void loadAd();

    /**
     * The implementation should try to show the interstitial ad.
     *
     * @return True if the ad was shown, and false otherwise.
     */
    protected abstract boolean tryShow();

    /**
     * The implementation should return one of the values in {@link InterstitialTiming}.
     *
     * @return The timing mode of the pending action.
     */
    protected abstract int getState();

    protected void onActivityCreated(Activity activity) {
        //default implementation does nothing
    }

    /**
     * Runs the pending action, if any, and clears it.
     */
    private void runPendingAction() {
        // The action runs at most once. It is cleared after run() returns, so an action stored by
        // a showInterstitial call made inside run() is dropped.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Runs the pending action in the ON_START and ON_START_OR_STOP modes.
     */
    protected final void onActivityStarted() {
        if (getState() == InterstitialTiming.ON_START || getState() == InterstitialTiming.ON_START_OR_STOP) {
            runPendingAction();
        }
        AdBanner.update();
    }

    protected void onActivityResumed() {
        //Default implementation does nothing
    }

    /**
     * Runs the pending action in the ON_START_OR_STOP mode.
     */
    protected final void onActivityStopped() {
        if (getState() == InterstitialTiming.ON_START_OR_STOP) {
            runPendingAction();
        }
        AdBanner.update();
    }

    protected void onActivityDestroyed(Activity activity) {
        //Default implementation does nothing
    }

    /**
     * Returns the name of the ad unit; subclasses are expected to override this.
     *
     * @return The name of the ad unit.
     */
    public String getAdUnitName() {
        return "developer_forgot_about_this_one";
    }
}
