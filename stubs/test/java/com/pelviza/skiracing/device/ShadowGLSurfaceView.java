/*
 * Part of the device stand-in for the tests: Robolectric has no GPU and never creates a GL
 * surface, so these files play the phone's EGL, GL thread and GPU. See README.md.
 */
package com.pelviza.skiracing.device;

import android.opengl.GLSurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/** The view's GL thread is the Device: it starts with the renderer and stops while paused. */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private Device device;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        device = Device.start(view, renderer);
    }

    /** The device draws frame after frame in any render mode, so a frame is always coming. */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        device.queueEvent(event);
    }

    @Implementation
    protected void onPause() {
        device.setPaused(true);
    }

    @Implementation
    protected void onResume() {
        device.setPaused(false);
    }
}
