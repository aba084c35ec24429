/*
 * Robolectric tests of the menu screens and of the progress and scores that SkiRacing keeps in the
 * ski_racing preferences. Some tests write preferences before launch to set up earlier results.
 * Others call SaveInfo, LoadInfo and SaveScores directly on the game and read prefs back. A second
 * Play.launch within one test reopens the activity over the same preferences, so saved results
 * carry over from one launch to the next.
 */
package com.pelviza.skiracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's screens, and the progress and scores kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void playOpensTheGridWithOnlyLevelOneOpenOnAFirstRun() throws Exception {
        Play play = Play.launch();
        play.menu(0);
        assertEquals("levels", play.game.status);
        // The grid lists each open level beside its best total, here level 1 with 0.
        assertEquals("[LEVELS, 1, 0]", play.labels().toString());
        for (int i = 0; i < 15; i++) {
            Image tile = play.game.grpCtrl.findActor(Integer.toString(i));
            // Tiles sit five to a row, 104 apart, with rows 112 apart and y rising upward; for
            // example, i = 5 sits at x 152, y 200.
            assertEquals(152 + 104 * (i % 5), tile.getX(), 0);
            assertEquals(312 - 112 * (i / 5), tile.getY(), 0);
            assertEquals(i == 0 ? Touchable.enabled : Touchable.disabled, tile.getTouchable());
            // Tile frames are 68 apart: frame n shows n stars and frame 4 is the lock, so 0 marks
            // an open tile with no stars.
            assertEquals(i == 0 ? 0 : 4 * 68, LevelTest.regionX(tile));
        }
        // A locked tile ignores the tap, so the status stays levels.
        play.tile(2);
        assertEquals("levels", play.game.status);
    }

    @Test
    public void scoresHelpAndCreditsReturnByTheMenuButtonOrBack() throws Exception {
        Play play = Play.launch();
        play.menu(1);
        // 41 labels are the title plus ten rows of rank, name, score and time.
        assertEquals(41, play.labels().size());
        assertEquals("[SCORES, 1., Player, 0, 00:00:00, 2.]", play.labels().subList(0, 6).toString());
        assertEquals("[10., Player, 0, 00:00:00]", play.labels().subList(37, 41).toString());
        play.menuButton();
        assertEquals("[PLAY, SCORES, HELP, CREDITS]", play.labels().toString());

        play.menu(2);
        assertEquals("[HELP, Try a downhill skiing., Collect a stars., Do not hit your head.]", play.labels().toString());
        // BACK leaves HELP for the menu, just as the menu button does.
        play.key(KeyEvent.KEYCODE_BACK, 1);
        assertEquals("menu", play.game.status);

        play.menu(3);
        assertEquals("[CREDITS, Ivan Petrov (c) 2015, www.studio.example]", play.labels().toString());
        play.key(KeyEvent.KEYCODE_BACK, 1);
        assertEquals("[PLAY, SCORES, HELP, CREDITS]", play.labels().toString());
    }

    @Test
    public void aWonLevelLastsIntoTheNextLaunchReplacingTheOldResult() throws Exception {
        // These preferences set up an earlier best of 999 with 3 stars on level one.
        RuntimeEnvironment.getApplication().getSharedPreferences("ski_racing", 0).edit()
                .putInt("scoresLevel1", 999).putInt("starsLevel1", 3).commit();
        Play play = Play.launch();
        play.menu(0);
        assertEquals("[LEVELS, 1, 999]", play.labels().toString());
        assertEquals(3 * 68, LevelTest.regionX((Image) play.game.grpCtrl.findActor("0")));
        play.tile(1);
        // The new win totals 230 with 2 stars and replaces the higher 999 and 3 stars.
        assertTrue(play.rideRightToPopup(400));
        String time = play.game.GameTime;
        play.close();

        play = Play.launch();
        play.menu(0);
        // After the relaunch, level 1 shows 230 and level 2 is open with 0.
        assertEquals("[LEVELS, 1, 230, 2, 0]", play.labels().toString());
        assertEquals(2 * 68, LevelTest.regionX((Image) play.game.grpCtrl.findActor("0")));
        assertEquals(Touchable.enabled, play.game.grpCtrl.findActor("1").getTouchable());
        play.menuButton();
        play.menu(1);
        // The table's first row holds the new total and the time the run recorded.
        assertEquals(Arrays.asList("1.", "Player", "230", time), play.labels().subList(1, 5));
    }

    @Test
    public void theSavedLevelOnlyRisesAndStartsAtOneOutOfRange() throws Exception {
        Play play = Play.launch();
        SkiRacing game = play.game;
        // SaveInfo keeps the larger level: saving 3 and then 2 leaves 3.
        game.level = 3;
        game.SaveInfo();
        game.level = 2;
        game.SaveInfo();
        assertEquals(3, game.prefs.getInteger("level"));
        // LoadInfo loads the out-of-range values 16 and 0 as 1, and loads 7 as itself.
        for (int saved : new int[] {16, 0, 7}) {
            game.prefs.putInteger("level", saved);
            game.prefs.flush();
            game.LoadInfo();
            assertEquals(saved == 7 ? 7 : 1, game.levelSaved);
        }
    }

    @Test
    public void theTopTenStayInOrderATotalEntersOnceAndZeroNeverEnters() throws Exception {
        SkiRacing game = Play.launch().game;
        // The twelve totals include a repeated 300, a 0, and a 50 that comes after the table is
        // full.
        int[] scores = {300, 500, 300, 0, 100, 200, 400, 600, 700, 800, 900, 50};
        for (int i = 0; i < scores.length; i++) {
            game.score = scores[i];
            game.GameTime = "run" + i;
            game.SaveScores();
        }
        StringBuilder table = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            table.append(game.prefs.getInteger("scores" + i)).append(' ').append(game.prefs.getString("time" + i)).append(", ");
        }
        // The ten slots stay sorted from high to low. The second 300 (run2) is not added, and 0
        // (run3) never enters. 50 enters last because only nine distinct nonzero totals came
        // before it.
        assertEquals("900 run10, 800 run9, 700 run8, 600 run7, 500 run1, 400 run6, 300 run0, 200 run5, 100 run4, 50 run11, ",
                table.toString());
    }
}
