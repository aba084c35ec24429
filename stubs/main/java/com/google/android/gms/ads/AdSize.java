/*
 * Stand-in for the ad SDK (com.google.android.gms.ads, play-services-ads), which no registry here
 * serves: only the members that AndroidLauncher calls. It shows no ads; a load always succeeds and,
 * as with the real SDK, its result reaches the main looper later.
 */
package com.google.android.gms.ads;

/** A banner's size in density-independent pixels. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
