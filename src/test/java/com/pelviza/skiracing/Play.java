package com.pelviza.skiracing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelviza.skiracing.device.Device;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the launched game as a player would: taps and held touches on screen pixels, frames. */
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

    /** A tap at screen pixel (x, y) from the top-left, then the frames that handle it. */
    void tap(float x, float y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        device.step(2);
        idle();
    }

    /** The texts of the labels on the GUI stage, in drawing order. */
    List<String> labels() {
        List<String> texts = new ArrayList<String>();
        collect(game.grpCtrl, texts);
        collect(game.grpSplash, texts);
        return texts;
    }

    private static void collect(Group group, List<String> texts) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
        }
    }
}
