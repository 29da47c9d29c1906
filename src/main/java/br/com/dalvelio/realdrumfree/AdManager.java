package br.com.dalvelio.realdrumfree;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad layer (interstitial, exit and offer ads). No ad network is here, so no ad is
 * ever shown: each request goes straight to what follows the ad.
 */
public class AdManager {
    private DrumCallback callback;

    public AdManager(Activity activity, DrumCallback callback, Context context) {
        this.callback = callback;
    }

    /**
     * Action 1 opens Setup and action 2 the play dialog, through onInterstitialDone; 0 opens nothing.
     */
    public void showInterstitial(int action) {
        callback.onInterstitialDone(action);
    }

    /**
     * The exit ad: with none to show, the app finishes at once.
     */
    public void showAppBrainFullscreen() {
        callback.onFinish();
    }

    public void showAppBrainOffer() {
    }

    public void pauseVungle() {
    }

    public void resumeVungle() {
    }

    /**
     * Whether an ad was shown since the last call: never, here.
     */
    public boolean consumeShownFlag(boolean reset) {
        return false;
    }
}
