package br.com.dalvelio.realdrumfree;

/**
 * What Settings and SetupActivity need from the activity: rebuild the kit after a setup change,
 * and hand on to the ad layer once a dialog closes.
 */
public interface MixerControl {
    void rebuildKit(boolean animate);

    void showInterstitial(int action);
}
