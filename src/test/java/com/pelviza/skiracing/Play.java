package com.pelviza.skiracing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelviza.skiracing.device.Device;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the launched game as a player would, at the 800x480 screen's pixels from the top-left:
 * taps, held touches and keys, then frames of the device's GL thread.
 */
class Play {
    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final SkiRacing game;
    final Device device;

    private Play(ActivityController<AndroidLauncher> controller) throws InterruptedException {
        this.controller = controller;
        activity = controller.get();
        device = Device.current();
        device.step(1);
        game = (SkiRacing) activity.getApplicationListener();
        idle();
    }

    static Play launch() throws InterruptedException {
        return new Play(Robolectric.buildActivity(AndroidLauncher.class).setup());
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(float x, float y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        device.step(2);
        idle();
    }

    /** Item i of the main menu: 0 PLAY, 1 SCORES, 2 HELP, 3 CREDITS. */
    void menu(int i) throws InterruptedException {
        tap(400, 168 + 48 * i);
    }

    /** The tile of level n in the level grid. */
    void tile(int n) throws InterruptedException {
        tap(192 + 104 * ((n - 1) % 5), 128 + 112 * ((n - 1) / 5));
    }

    void menuButton() throws InterruptedException {
        tap(776, 456);
    }

    void pauseButton() throws InterruptedException {
        tap(24, 456);
    }

    void soundButton() throws InterruptedException {
        tap(68, 456);
    }

    /** The CLOSE button of the result popup. */
    void close() throws InterruptedException {
        tap(400, 305);
    }

    void key(int code, int frames) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        device.step(frames);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        device.step(1);
        idle();
    }

    /** Holds the right half of the screen for at most max frames, until the popup shows; true if it did. */
    boolean rideRightToPopup(int max) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 600, 300);
        for (int i = 0; i < max && game.grpSplash.getChildren().size == 0; i++) {
            device.step(1);
        }
        touch(MotionEvent.ACTION_UP, 600, 300);
        idle();
        return game.grpSplash.getChildren().size > 0;
    }

    /** The texts of the labels on the GUI stage and the popup, in drawing order. */
    List<String> labels() {
        List<String> texts = new ArrayList<String>();
        collect(game.grpCtrl, texts);
        collect(game.grpSplash, texts);
        return texts;
    }

    /** The first label that starts with prefix, or null. */
    String label(String prefix) {
        for (String text : labels()) {
            if (text.startsWith(prefix)) {
                return text;
            }
        }
        return null;
    }

    private static void collect(Group group, List<String> texts) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
        }
    }
}
