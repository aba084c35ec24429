package com.pelviza.skiracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Levels and play, on level files loaded through the R.U.B.E. loader. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Test
    public void levelOneLoadsAndThePlayerSlidesAndSteers() throws Exception {
        Play play = Play.launch();
        play.menu(0);
        play.tile(1);
        System.out.println(play.labels());
        assertEquals("game", play.game.status);
        assertEquals("Level: 1", play.label("Level"));
        assertEquals("Hits: 0/40", play.label("Hits"));
        assertEquals("Stars: 0/4", play.label("Stars"));
        play.device.step(200);
        System.out.println(play.labels() + " x=" + play.game.player.getPosition());
        float x = play.game.player.getPosition().x;
        play.touch(MotionEvent.ACTION_DOWN, 600, 300);
        play.device.step(30);
        System.out.println(play.labels() + " x=" + play.game.player.getPosition());
        assertTrue(play.game.player.getPosition().x > x);
    }
}
