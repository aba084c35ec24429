/*
 * Stand-in for the ad SDK (com.google.android.gms.ads, play-services-ads), which no registry here
 * serves: only the members that AndroidLauncher calls. It shows no ads; a load always succeeds and,
 * as with the real SDK, its result reaches the main looper later.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A banner: a real view of its AdSize that holds the web view an ad would be shown in, and
 * pauses, resumes and destroys it with the banner.
 */
public class AdView extends FrameLayout {
    private final WebView web;
    private AdSize size = AdSize.BANNER;
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        web = new WebView(context);
        addView(web);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
        web.onPause();
    }

    public void resume() {
        web.onResume();
    }

    public void destroy() {
        web.destroy();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (size.width * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (size.height * density), MeasureSpec.EXACTLY));
    }
}
