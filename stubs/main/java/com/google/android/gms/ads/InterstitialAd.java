/*
 * Stand-in for the ad SDK (com.google.android.gms.ads, play-services-ads), which no registry here
 * serves: only the members that AndroidLauncher calls. It shows no ads; a load always succeeds and,
 * as with the real SDK, its result reaches the main looper later.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad: once loaded, show() opens it as a full-screen dialog, once per load. */
public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen).show();
        }
    }
}
