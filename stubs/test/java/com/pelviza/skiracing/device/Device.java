/*
 * Part of the device stand-in for the tests: Robolectric has no GPU and never creates a GL
 * surface, so these files play the phone's EGL, GL thread and GPU. See README.md.
 */
package com.pelviza.skiracing.device;

import android.opengl.GLSurfaceView;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import javax.microedition.khronos.opengles.GL10;

/**
 * The phone's GL thread. Once the view is laid out in its window it creates the surface at the
 * view's size, then runs queued events and draws frames one after another, as a phone does, until
 * the view pauses. A launch of another app's view ends it. Tests may step it a given number of
 * frames and free it again.
 */
public class Device extends Thread {
    /** The GL10 of the surface: every string it is asked for is an OpenGL ES 2.0 one. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);
    private static Device current;

    private final GLSurfaceView view;
    private final GLSurfaceView.Renderer renderer;
    private final ArrayDeque<Runnable> events = new ArrayDeque<Runnable>();
    private boolean paused;
    private boolean quit;
    private boolean stepping;
    private int budget;

    private Device(GLSurfaceView view, GLSurfaceView.Renderer renderer) {
        super("GLThread (device stand-in)");
        this.view = view;
        this.renderer = renderer;
        setDaemon(true);
    }

    static synchronized Device start(GLSurfaceView view, GLSurfaceView.Renderer renderer) {
        if (current != null) {
            current.quit();
        }
        current = new Device(view, renderer);
        current.start();
        return current;
    }

    /** The GL thread of the app that started last. */
    public static synchronized Device current() {
        return current;
    }

    @Override
    public void run() {
        try {
            while (!view.isAttachedToWindow() || view.getWidth() == 0) {
                sleep(5);
            }
            synchronized (this) {
                renderer.onSurfaceCreated(GL, null);
                renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
            }
            while (true) {
                synchronized (this) {
                    while (!quit && events.isEmpty() && (paused || stepping && budget == 0)) {
                        wait();
                    }
                    if (quit) {
                        return;
                    }
                    if (!events.isEmpty()) {
                        events.poll().run();
                        continue;
                    }
                    renderer.onDrawFrame(GL);
                    if (stepping) {
                        budget--;
                    }
                    notifyAll();
                }
                sleep(16);
            }
        } catch (InterruptedException e) {
            // the app is gone
        }
    }

    synchronized void setPaused(boolean paused) {
        this.paused = paused;
        notifyAll();
    }

    /** Runs the event on this thread before its next frame, even while paused. */
    synchronized void queueEvent(Runnable event) {
        events.add(event);
        notifyAll();
    }

    private synchronized void quit() {
        quit = true;
        notifyAll();
    }

    /** Draws exactly n more frames, waits for them, and then holds the thread until the next call. */
    public synchronized void step(int n) throws InterruptedException {
        stepping = true;
        budget = n;
        notifyAll();
        long end = System.currentTimeMillis() + 20000;
        while (budget > 0 && System.currentTimeMillis() < end) {
            wait(100);
        }
        if (budget > 0) {
            throw new IllegalStateException("the device drew no frame");
        }
    }

    /** Lets the thread draw frames freely again, as a phone does. */
    public synchronized void free() {
        stepping = false;
        notifyAll();
    }
}
