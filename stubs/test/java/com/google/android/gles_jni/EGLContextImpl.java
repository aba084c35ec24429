/*
 * Part of the device stand-in for the tests: Robolectric has no GPU and never creates a GL
 * surface, so these files play the phone's EGL, GL thread and GPU. See README.md.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** Replaces Android's class, which needs the native GLImpl, on the test class path. */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
