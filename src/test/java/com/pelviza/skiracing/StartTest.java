package com.pelviza.skiracing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: AndroidLauncher on the device stand-in shows the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsTheMainMenu() throws Exception {
        Play play = Play.launch();
        System.out.println("Screen: " + play.game.status + ", labels: " + play.labels());
        assertEquals("menu", play.game.status);
        assertEquals("[PLAY, SCORES, HELP, CREDITS]", play.labels().toString());
    }
}
