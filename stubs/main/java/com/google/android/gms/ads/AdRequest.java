/*
 * Stand-in for the ad SDK (com.google.android.gms.ads, play-services-ads), which no registry here
 * serves: only the members that AndroidLauncher calls. It shows no ads; a load always succeeds and,
 * as with the real SDK, its result reaches the main looper later.
 */
package com.google.android.gms.ads;

/** What an ad is asked for with; the stand-in needs nothing from it. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
