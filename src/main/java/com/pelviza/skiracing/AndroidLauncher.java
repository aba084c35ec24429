/*
 * Hosts the ski racing game on Android: builds a full-screen RelativeLayout that holds the libGDX
 * game view, pins an ad banner to its bottom center, and owns an interstitial ad. Game code
 * receives this activity in onCreate and calls showAds or showInter, which only post a message;
 * the Handler then applies the change on the main thread. The banner is paused, resumed and
 * destroyed along with the activity, and the banner and the interstitial share one ad request.
 */
package com.pelviza.skiracing;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements android.view.View.OnClickListener, IActivityRequestHandler {

    RelativeLayout.LayoutParams adParams;
    RelativeLayout layout;
    protected View gameView;
    int W, H;
    /******************************** AdMOB ********************************/
    AdRequest request;
    private InterstitialAd inter;
    AdView adMob;
    /**
     * Message codes for the handler's switch; showAds and showInter send them as msg.what.
     */
    private final int HIDE_ADS = 0;
    private final int SHOW_ADS = 1;
    private final int SHOW_INTER = 2;

    @Override
    public void showAds(boolean show) {
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }

    public void showInter() {
        handler.sendEmptyMessage(SHOW_INTER);
    }

    /**
     * This is created while the activity is constructed, so it is bound to the main thread's
     * looper. The view and ad calls below therefore run on the UI thread even when the game
     * requests them from its render thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_ADS:
                    adMob.setVisibility(View.GONE);
                    break;

                case SHOW_ADS:
                    adMob.setVisibility(View.VISIBLE);
                    break;

                // The interstitial is shown only if a load has finished, and a new load always
                // starts afterwards. A call made before the first load completes shows nothing but
                // still starts another load for the next call.
                case SHOW_INTER:
                    if (inter.isLoaded()) {
                        inter.show();
                    }
                    inter.loadAd(request);
                    break;
            }
        }
    };

    public void OpenLink() {
        String web = "https://play.google.com/store/apps/details?id=com.example.mergecars";
        Uri marketUri = Uri.parse(web);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(marketIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new RelativeLayout(this);
        // The window feature must be requested before setContentView at the end of this method, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        View gameView = initializeForView(new SkiRacing(this));
        layout.addView(gameView);

        // This runs before setContentView and before onPause, onResume or onDestroy, so adMob and
        // inter exist by the time those callbacks or the handler use them.
        AddAdMob();

        setContentView(layout);
    }

    public void AddAdMob() {
        adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // These rules center the banner horizontally and align it to the parent's bottom, so it
        // sits along the bottom edge on top of the game view added earlier.
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        request = new AdRequest.Builder().build();

        adMob = new AdView(this);
        adMob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");// ad mob banner id
        adMob.setAdSize(AdSize.BANNER);
        adMob.loadAd(request);
        adMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Removing first keeps a repeat load from adding the banner a second time. The
                // banner joins the layout only after an ad has loaded, so visibility changes sent
                // before that apply to a detached view.
                layout.removeView(adMob);
                layout.addView(adMob, adParams);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        inter = new InterstitialAd(this);
        inter.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");// ad mob interstitial id
        inter.loadAd(request);
    }

    public void log(String str) {
        // This logs through libGDX with an empty tag, as do the overloads below, which convert the
        // number to text first.
        Gdx.app.log("", str);
    }

    public void log(int input) {
        Gdx.app.log("", Integer.toString(input));
    }

    public void log(float input) {
        Gdx.app.log("", Float.toString(input));
    }

    public void openURL(String URL) {
        Uri marketUri = Uri.parse(URL);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(marketIntent);
    }

    @Override
    public void onPause() {
        // The banner pauses before the activity's own pause, and onResume resumes it after
        // super.onResume, in the reverse order.
        adMob.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adMob.resume();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity tears down.
        adMob.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This ends the activity directly instead of passing the press to the default back
        // handling.
        finish();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
