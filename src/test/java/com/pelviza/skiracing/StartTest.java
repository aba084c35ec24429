/*
 * Play.launch starts AndroidLauncher and one frame, after which the game must be on its menu with
 * the four items, one background actor, and the title image first in the control group.
 */
package com.pelviza.skiracing;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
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
        assertEquals(1, play.game.stageBG.getActors().size);
        Image title = (Image) play.game.grpCtrl.getChildren().first();
        TextureRegion row = ((TextureRegionDrawable) title.getDrawable()).getRegion();
        assertEquals(play.game.imgTitle, row.getTexture());
        // A region y of 0 means the title is drawn from the top row of its texture.
        assertEquals(0, row.getRegionY());
    }
}
