/*
 * Robolectric tests that launch AndroidLauncher through Play and check the activity's own work
 * around the game. They cover where the banner AdView sits in the RelativeLayout and when it
 * shows, how showInter uses up and reloads the interstitial, which view intents the link methods
 * start, and how pausing, resuming and destroying reach both the banner's web view and the GL
 * frames. Each test starts a fresh activity with Play.launch. Ad results arrive only after
 * Play.idle runs the main looper, because the ad classes post them there.
 */
package com.pelviza.skiracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import com.badlogic.gdx.Gdx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's own jobs: the banner, the interstitial, links and the activity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theLoadedBannerSitsOnceAtTheBottomCentreOverTheGame() throws Exception {
        Play play = Play.launch();
        RelativeLayout layout = play.activity.layout;
        // Index 0 is the game view and index 1 is the banner above it; 800x480 is the screen that
        // Play taps in.
        assertEquals(2, layout.getChildCount());
        assertSame(play.activity.adMob, layout.getChildAt(1));
        View game = layout.getChildAt(0);
        assertEquals(800, game.getWidth());
        assertEquals(480, game.getHeight());
        View banner = play.activity.adMob;
        // A bottom of 480 puts the banner on the screen's lower edge, and a midpoint of 400 is
        // half of the 800-pixel width.
        assertEquals(480, banner.getBottom());
        assertEquals(400, (banner.getLeft() + banner.getRight()) / 2);

        // A second load must not add the banner again once its result reaches the looper: the
        // count stays 2, with the same view on top.
        play.activity.adMob.loadAd(play.activity.request);
        play.idle();
        assertEquals(2, layout.getChildCount());
        assertSame(banner, layout.getChildAt(1));
    }

    @Test
    public void leavingTheMenuHidesTheBannerAndTheMenuButtonShowsIt() throws Exception {
        Play play = Play.launch();
        // Items 0 to 3 are PLAY, SCORES, HELP and CREDITS; each one leaves the menu, and
        // menuButton comes back to it.
        for (int item = 0; item < 4; item++) {
            play.menu(item);
            assertEquals(View.GONE, play.activity.adMob.getVisibility());
            play.menuButton();
            assertEquals(View.VISIBLE, play.activity.adMob.getVisibility());
        }
    }

    @Test
    public void showInterShowsALoadedInterstitialAndLoadsTheNext() throws Exception {
        Play play = Play.launch();
        play.activity.showInter();
        play.idle();
        // The interstitial loaded during launch, so the first call opens exactly one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Two calls come before the looper runs: the first shows the ad and clears its loaded
        // flag, and the second finds nothing loaded, so only one more dialog opens.
        play.activity.showInter();
        play.activity.showInter();
        play.idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Once idle has run, the reload has landed and the next call shows again.
        play.activity.showInter();
        play.idle();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void linksOpenAViewIntent() throws Exception {
        Play play = Play.launch();
        play.activity.openURL("https://www.studio.example");
        Intent intent = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.studio.example", intent.getDataString());
        // OpenLink leads to a store page; only the address prefix is checked.
        play.activity.OpenLink();
        intent = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void theBannerAndTheGameFollowTheActivity() throws Exception {
        Play play = Play.launch();
        WebView web = (WebView) play.activity.adMob.getChildAt(0);
        play.device.free();
        play.controller.pause();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        // While paused, the frame id must stand still through 300 ms of waiting, so no frame is
        // drawn.
        long frame = Gdx.graphics.getFrameId();
        Thread.sleep(300);
        assertEquals(frame, Gdx.graphics.getFrameId());

        play.controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        // Two steps after resume must move the frame id past the paused value.
        play.device.step(2);
        assertTrue(Gdx.graphics.getFrameId() > frame);

        play.device.free();
        // finish comes before the controller's pause, stop and destroy, the order a finishing
        // activity goes through; the destroy must reach the banner's web view.
        play.activity.finish();
        play.controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void backPressedFinishesTheActivity() throws Exception {
        Play play = Play.launch();
        assertFalse(play.activity.isFinishing());
        play.activity.onBackPressed();
        assertTrue(play.activity.isFinishing());
    }
}
