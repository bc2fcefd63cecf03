/*
 * Tests interstitial timing, navigation, the audio receiver and image loading. ShowingHelper and
 * the action lambda both write into the shared events list, so each test's assertions on the order
 * of "show" and "action" show when an action ran relative to the ad. Several parts of the app keep
 * static state: MivorioActivity.interstitialHelper and the InterstitialHelperBase audio fields.
 * tearDown resets these, together with the Glide and FileProvider caches, so no test sees
 * another's leftovers.
 */
package com.mivorio.dev623844.app677206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The interstitial helper, its audio receiver and the Glide configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    /**
     * The helper and the action append to this one list. Its order is what the timing tests
     * assert, and tests clear it between cases.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * An ad network whose ad, when it has one, always shows.
     */
    private final class ShowingHelper extends InterstitialHelperBase {
        /**
         * state is returned as the timing mode. The single flag shows drives isLoaded, canShow and
         * tryShow together, so an ad is either fully available or not at all.
         */
        private final int state;
        private final boolean shows;

        ShowingHelper(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override
        protected boolean isPending() {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return shows;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return shows;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean tryShow() {
            // The attempt is recorded before the result is returned, so "show" marks the moment
            // the ad would appear.
            events.add("show");
            return shows;
        }

        @Override
        protected int getState() {
            return state;
        }
    }

    private final Runnable action = () -> events.add("action");

    @After
    public void tearDown() throws Exception {
        // These are static fields that the activities and the receiver write. Resetting them keeps
        // one test's helper and audio state out of the next.
        MivorioActivity.interstitialHelper = null;
        InterstitialHelperBase.pendingAudioSave = false;
        InterstitialHelperBase.lastAudioItem = null;
        RobolectricSupport.resetLibraries();
    }

    @Test
    public void timingModesRunTheActionOnceAtTheirMoment() {
        // BEFORE_SHOW runs the action first, and the call returns true because the ad showed.
        ShowingHelper helper = new ShowingHelper(InterstitialTiming.BEFORE_SHOW, true);
        assertTrue(helper.showInterstitial(action));
        assertEquals(Arrays.asList("action", "show"), events);

        events.clear();
        helper = new ShowingHelper(InterstitialTiming.AFTER_SHOW, true);
        helper.showInterstitial(action);
        assertEquals(Arrays.asList("show", "action"), events);

        events.clear();
        // ON_START holds the action through a stop and runs it on the next start. The second start
        // shows that the action runs only once.
        helper = new ShowingHelper(InterstitialTiming.ON_START, true);
        helper.showInterstitial(action);
        helper.onActivityStopped();
        assertEquals(Arrays.asList("show"), events);
        helper.onActivityStarted();
        helper.onActivityStarted();
        assertEquals(Arrays.asList("show", "action"), events);

        events.clear();
        // ON_START_OR_STOP has also run the action by the time a stop and a start follow the show.
        helper = new ShowingHelper(InterstitialTiming.ON_START_OR_STOP, true);
        helper.showInterstitial(action);
        helper.onActivityStopped();
        helper.onActivityStarted();
        assertEquals(Arrays.asList("show", "action"), events);
    }

    @Test
    public void anAdNotShownRunsTheActionAtOnceInEveryMode() {
        // With no ad to show, every mode returns false and runs the action exactly once, without
        // waiting for a lifecycle call.
        for (int state : new int[] {InterstitialTiming.BEFORE_SHOW, InterstitialTiming.AFTER_SHOW,
                InterstitialTiming.ON_START, InterstitialTiming.ON_START_OR_STOP}) {
            events.clear();
            assertFalse(new ShowingHelper(state, false).showInterstitial(action));
            assertTrue(events.contains("action"));
            assertEquals(1, events.stream().filter("action"::equals).count());
        }
    }

    @Test
    public void navigationSkipsTheInterstitialForModeNoneAndScreensForwardStartAndStop() throws Exception {
        // The helper is installed before any activity is built, so the activities keep it rather
        // than creating their own; the closing assertSame checks this.
        final ShowingHelper helper = new ShowingHelper(InterstitialTiming.ON_START_OR_STOP, true);
        MivorioActivity.interstitialHelper = helper;
        final Gallery106053 gallery = Robolectric.buildActivity(Gallery106053.class).setup().get();
        assertFalse(new MivorioActivity.ActivityState().shouldShowInterstitial(gallery, "none"));
        assertTrue(new MivorioActivity.ActivityState().shouldShowInterstitial(gallery, "always"));
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The grid gets children only after its adapter is filled and laid out, so the test waits
        // before clicking. The click starts the next screen without going through the helper,
        // which leaves events empty.
        RobolectricSupport.idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(events.isEmpty());

        // An action requested before the content screen starts is held: create alone leaves only
        // "show", and start runs it.
        helper.showInterstitial(action);
        final ActivityController<Gallery106053_Content> content =
                Robolectric.buildActivity(Gallery106053_Content.class).create();
        assertEquals(Arrays.asList("show"), events);
        content.start();
        assertEquals(Arrays.asList("show", "action"), events);

        // In the second round, the pending action runs somewhere during resume, pause and stop,
        // still exactly once.
        helper.showInterstitial(action);
        content.resume().pause().stop();
        assertEquals(Arrays.asList("show", "action", "show", "action"), events);
        assertSame(helper, MivorioActivity.interstitialHelper);
    }

    @Test
    public void theAudioReceiverIsRegisteredOnceAndAPauseClearsAPendingSave() throws Exception {
        // With the receiver cleared, the first activity setup must register a new one. The second
        // activity must then reuse that same instance rather than register another.
        InterstitialHelperBase.audioReceiver = null;
        Robolectric.buildActivity(Gallery106053.class).setup();
        assertTrue(MivorioActivity.interstitialHelper instanceof NetworkInterstitialHelper);
        final InterstitialHelperBase.AudioServiceReceiver receiver = InterstitialHelperBase.audioReceiver;
        // The helper keeps the application context, not an activity's, so it is not tied to one
        // screen.
        assertSame(RuntimeEnvironment.getApplication(), InterstitialHelperBase.context);
        Robolectric.buildActivity(Gallery106053_Content.class).setup();
        assertSame(receiver, InterstitialHelperBase.audioReceiver);

        final LocalBroadcastManager broadcasts = InterstitialHelperBase.localBroadcastManager;
        InterstitialHelperBase.pendingAudioSave = true;
        // A Playing state leaves a pending save set. idleUntil(() -> true) drains the looper once
        // so that the receiver has run before the assertion.
        broadcasts.sendBroadcast(new Intent("").putExtra("", AudioPlayer.State.Playing.name()));
        RobolectricSupport.idleUntil(() -> true);
        assertTrue(InterstitialHelperBase.pendingAudioSave);

        // A Paused state clears the pending save. With no last item it leaves lastAudioItem null.
        broadcasts.sendBroadcast(new Intent("").putExtra("", AudioPlayer.State.Paused.name()));
        RobolectricSupport.idleUntil(() -> !InterstitialHelperBase.pendingAudioSave);
        assertNull(InterstitialHelperBase.lastAudioItem);

        // With no save pending now, a further Paused state leaves a stored item untouched.
        final AudioItem saved = new AudioItem();
        InterstitialHelperBase.lastAudioItem = saved;
        broadcasts.sendBroadcast(new Intent("").putExtra("", AudioPlayer.State.Paused.name()));
        RobolectricSupport.idleUntil(() -> true);
        assertSame(saved, InterstitialHelperBase.lastAudioItem);
    }

    @Test
    public void photosLoadThroughGlideAsArgb8888AndComeFromTheCacheAfterwards() throws Exception {
        final ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final String path = "Gallery106053/gallery_0/photo_01.jpg";
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(path);
        // The first load is not cached, so it returns null and later delivers to the target on the
        // main looper. The target sets the drawable and clears the view's tag.
        assertNull(loader.load(path, new ThumbnailTarget(view, path)));
        RobolectricSupport.idleUntil(() -> view.getDrawable() != null);
        final BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        assertEquals(Bitmap.Config.ARGB_8888, drawable.getBitmap().getConfig());
        assertNull(view.getTag());

        final ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag("Gallery106053/gallery_0/photo_02.jpg");
        // A second load of the same path returns the cached drawable at once. This view's tag
        // names another photo, as in a recycled row, so onLoaded leaves it without an image.
        assertSame(drawable, loader.load(path, new ThumbnailTarget(recycled, path)));
        new ThumbnailTarget(recycled, path).onLoaded(drawable);
        assertNull(recycled.getDrawable());
    }
}
