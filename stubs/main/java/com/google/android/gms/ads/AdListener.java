/*
 * Stand-in for the ad SDK (com.google.android.gms.ads, play-services-ads), which no registry here
 * serves: only the members that AndroidLauncher calls. It shows no ads; a load always succeeds and,
 * as with the real SDK, its result reaches the main looper later.
 */
package com.google.android.gms.ads;

/** Told of each load's result, on the main looper. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
