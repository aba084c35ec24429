/*
 * Robolectric tests that play real levels. Each test opens a level from the grid and drives it
 * through Play with held touches, keys and counted frames, then reads the outcome from SkiRacing's
 * fields and the HUD labels. They cover steering, star pickup, the head-hit loss, the end-flag win
 * and what each saves to preferences, the top level's win, pause and sound, the level keys, the
 * debug toggle and the clock. Several checks depend on the level files' layout, such as the frame
 * counts needed to reach a star or the flag. The clock checks depend on wall-clock sleeps.
 */
package com.pelviza.skiracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Levels and play: level files through the R.U.B.E. loader, the HUD, stars, hits and the end. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * Menu item 0 opens the level grid, and tile 1 is level one, which is open even on a first
     * run.
     */
    static Play levelOne() throws InterruptedException {
        Play play = Play.launch();
        play.menu(0);
        play.tile(1);
        return play;
    }

    /**
     * Buttons and tiles each show one frame of a strip, and the region's x offset tells which
     * frame is shown.
     */
    static int regionX(Image image) {
        return ((TextureRegionDrawable) image.getDrawable()).getRegion().getRegionX();
    }

    @Test
    public void levelOneLoadsAndThePlayerSlidesAndSteers() throws Exception {
        Play play = levelOne();
        assertEquals("game", play.game.status);
        // A fresh level shows 0 of 40 allowed hits, 0 of 4 stars and distance -4; hud masks the
        // clock.
        assertEquals("[Level: 1, Hits: 0/40, Stars: 0/4, Score: 0, 00:00:0x, Distance: -4]", hud(play));

        // 150 frames with no input let the slope build the player's speed.
        play.device.step(150);
        float speed = play.game.player.getLinearVelocity().x;
        assertTrue(speed > 1);
        // Holding the right half for 10 frames must add more than 5 to the x velocity.
        play.touch(MotionEvent.ACTION_DOWN, 600, 300);
        play.device.step(10);
        play.touch(MotionEvent.ACTION_UP, 600, 300);
        assertTrue(play.game.player.getLinearVelocity().x > speed + 5);
        play.device.step(20);
        // substring(10) drops the "Distance: " prefix to leave the number, which must have grown
        // past -4.
        assertTrue(Integer.parseInt(play.label("Distance").substring(10)) > -4);
        // Holding the left half for 40 frames must brake the player and turn the x velocity
        // negative.
        play.touch(MotionEvent.ACTION_DOWN, 200, 300);
        play.device.step(40);
        assertTrue(play.game.player.getLinearVelocity().x < 0);
    }

    @Test
    public void aStarReachedIsRemovedAndScores() throws Exception {
        Play play = levelOne();
        // This counts the game actors before the pickup; the star's actor must be gone afterwards,
        // leaving one fewer.
        int actors = play.game.grpGame.getChildren().size;
        // The loop steps until the collect counter leaves 0, for at most 600 frames; one more
        // frame lets the labels and the group catch up.
        for (int i = 0; i < 600 && play.game.collect == 0; i++) {
            play.device.step(1);
        }
        play.device.step(1);
        assertEquals("Stars: 1/4", play.label("Stars"));
        // One star is worth 10 points.
        assertEquals("Score: 10", play.label("Score"));
        assertEquals(actors - 1, play.game.grpGame.getChildren().size);
    }

    @Test
    public void theLastHeadHitLosesAndCloseRestartsTheLevel() throws Exception {
        // An earlier win saved the total 230; the loss leaves it so, and the table keeps it once.
        RuntimeEnvironment.getApplication().getSharedPreferences("ski_racing", 0).edit()
                .putInt("scoresLevel1", 230).putInt("scores1", 230).commit();
        Play play = levelOne();
        // The count is taken after level one has loaded, so the restart below, which loads it
        // again, must end at the same number of managed textures.
        int textures = Texture.getNumManagedTextures();
        // With 39 of 40 hits already counted, the next head hit is the last one allowed and ends
        // the run as a loss.
        play.game.countHit = 39;
        assertTrue(play.rideRightToPopup(300));
        assertTrue(play.labels().contains("TRY AGAIN!"));
        // The banner shows over the result popup and hides again once play resumes.
        assertEquals(View.VISIBLE, play.activity.adMob.getVisibility());

        play.close();
        assertEquals("game", play.game.status);
        assertEquals(View.GONE, play.activity.adMob.getVisibility());
        // CLOSE after a loss replays level one from a clean HUD.
        assertEquals("[Level: 1, Hits: 0/40, Stars: 0/4, Score: 0, 00:00:0x, Distance: -4]", hud(play));
        assertEquals(textures, Texture.getNumManagedTextures());
        // Slot 1 keeps the earlier 230 and slot 2 stays 0, so the loss adds nothing to the table.
        assertEquals(230, play.game.prefs.getInteger("scores1"));
        assertEquals(0, play.game.prefs.getInteger("scores2"));
    }

    @Test
    public void theEndFlagWinsStoresAndUnlocksTheNextLevel() throws Exception {
        Play play = levelOne();
        // Holding right for up to 400 frames reaches the end flag.
        assertTrue(play.rideRightToPopup(400));
        assertTrue(play.labels().contains("WELL DONE!"));
        // The run crashed once at the jump and took 3 of the 4 stars: 2 stars, 3*10 + 1*2*100.
        assertEquals("Hits: 1/40", play.label("Hits"));
        assertEquals("Stars: 3/4", play.label("Stars"));
        // masStarsLevel and masScoresLevel count from 0, so index 0 is level one.
        assertEquals(2, (int) play.game.masStarsLevel.get(0));
        assertEquals(230, (int) play.game.masScoresLevel.get(0));

        play.close();
        // After a win, CLOSE goes back to the level grid instead of replaying.
        assertEquals("levels", play.game.status);
        assertEquals(230, play.game.prefs.getInteger("scoresLevel1"));
        assertEquals(2, play.game.prefs.getInteger("starsLevel1"));
        // level holds the highest unlocked level, which the win raised to 2, so tile 2's label now
        // appears in the grid.
        assertEquals(2, play.game.prefs.getInteger("level"));
        assertTrue(play.labels().contains("2"));
    }

    @Test
    public void winningTheLastLevelOpensTheScores() throws Exception {
        // A saved level of 15 unlocks the whole grid, so tile 15 can be tapped.
        RuntimeEnvironment.getApplication().getSharedPreferences("ski_racing", 0).edit().putInt("level", 15).commit();
        Play play = Play.launch();
        play.menu(0);
        play.tile(15);
        assertEquals("Level: 15", play.label("Level"));
        // Level 15 allows 12 hits instead of 40.
        assertEquals("Hits: 0/12", play.label("Hits"));
        assertTrue(play.rideRightToPopup(400));
        assertTrue(play.labels().contains("WELL DONE!"));
        play.close();
        // With no level after 15, closing the popup opens the scores table.
        assertEquals("scores", play.game.status);
    }

    @Test
    public void pauseStopsTheWorldAndSoundToggles() throws Exception {
        Play play = levelOne();
        // 100 frames get the player moving, so a position that stays frozen later shows the pause
        // at work.
        play.device.step(100);
        // The pause button's frames sit at x 64 while playing and at x 0 while paused.
        assertEquals(64, regionX(play.game.btnPause));
        play.pauseButton();
        assertTrue(play.game.paused);
        assertEquals(0, regionX(play.game.btnPause));
        String hud = play.labels().toString();
        String clock = play.label("00:");
        float x = play.game.player.getPosition().x;
        // Over a second of sleep plus 30 frames must change neither the clock nor the player's x
        // while paused.
        Thread.sleep(1100);
        play.device.step(30);
        assertEquals(x, play.game.player.getPosition().x, 0);
        assertEquals(hud, play.labels().toString());
        // Sound can be toggled while the game is paused.
        play.soundButton();
        assertTrue(play.game.soundPlay);

        play.pauseButton();
        play.device.step(5);
        assertFalse(play.game.paused);
        // After unpausing, the clock moves on from the text it showed while paused.
        assertFalse(clock.equals(play.label("00:")));
        assertTrue(play.game.player.getPosition().x > x);
        play.soundButton();
        assertFalse(play.game.soundPlay);
        // The sound button's frames run 64 with sound off and 0 with sound on.
        assertEquals(64, regionX(play.game.btnSound));
        play.soundButton();
        assertTrue(play.game.soundPlay);
        assertEquals(0, regionX(play.game.btnSound));
    }

    @Test
    public void plusMinusLoadOtherLevelsWithinTheRangeAndOTogglesDebugDrawing() throws Exception {
        Play play = levelOne();
        // Each press tested moves the level by one, and holding for 20 frames stops at the bounds
        // 15 and 1 rather than passing them.
        play.key(KeyEvent.KEYCODE_PLUS, 1);
        assertEquals("Level: 2", play.label("Level"));
        play.key(KeyEvent.KEYCODE_PLUS, 20);
        assertEquals("Level: 15", play.label("Level"));
        play.key(KeyEvent.KEYCODE_MINUS, 1);
        assertEquals("Level: 14", play.label("Level"));
        play.key(KeyEvent.KEYCODE_MINUS, 20);
        assertEquals("Level: 1", play.label("Level"));
        // The keys reload levels in place, so the status stays game.
        assertEquals("game", play.game.status);

        // Each press of O flips drawDebug.
        play.key(KeyEvent.KEYCODE_O, 1);
        assertTrue(play.game.drawDebug);
        play.key(KeyEvent.KEYCODE_O, 1);
        assertFalse(play.game.drawDebug);
    }

    static int seconds(Play play) {
        // substring(6) drops the "00:00:" prefix to leave the seconds, which works only while the
        // clock is under a minute.
        return Integer.parseInt(play.label("00:00:").substring(6));
    }

    /** The HUD, its clock masked: it may tick at once when loading took over a second. */
    static String hud(Play play) {
        return play.labels().toString().replaceAll("00:00:0[01]", "00:00:0x");
    }

    @Test
    public void theClockCountsTheSecondsWhileFramesRun() throws Exception {
        Play play = levelOne();
        // Reading the start value after loading absorbs any second that loading used up.
        int start = seconds(play);
        // The clock follows wall time, not frames: 1.1 s after start shows one more second, 0.5 s
        // later (1.6 s in all) still shows one, and 0.6 s after that (2.2 s) shows two.
        Thread.sleep(1100);
        play.device.step(1);
        assertEquals(start + 1, seconds(play));
        Thread.sleep(500);
        play.device.step(1);
        assertEquals(start + 1, seconds(play));
        Thread.sleep(600);
        play.device.step(1);
        assertEquals(start + 2, seconds(play));
    }
}
