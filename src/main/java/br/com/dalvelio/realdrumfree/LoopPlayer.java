package br.com.dalvelio.realdrumfree;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The bundled drum loops. A loop is made current by loadSound, sounds from playCurrent, repeating
 * at the loops volume, and counts as playing from loadSound until stop.
 */
public class LoopPlayer {
    /**
     * File names under sfx/ without ".ogg", in list order, with their tempos in BPM.
     */
    private static final String[] NAMES = {"rock", "funk", "blues"};
    private static final int[] TEMPOS = {120, 100, 80};

    private static Context context;
    private static DrumCallback callback;
    private static int currentIndex = 0;
    private static MediaPlayer player;

    public static void init(Context newContext, DrumCallback newCallback) {
        context = newContext;
        callback = newCallback;
    }

    public static String[] getNames() {
        return NAMES;
    }

    public static int[] getTempos() {
        return TEMPOS;
    }

    public static void loadSound(int index) {
        stop();
        currentIndex = index;
        player = DrumSoundPlayer.prepareAsset(context, NAMES[index], true,
                DrumSoundPlayer.gain(Settings.getLoopsVolume()));
        callback.refreshPlayStopButtons();
    }

    /**
     * Does nothing once stop has run since loadSound.
     */
    public static void playCurrent() {
        if (player != null) {
            player.start();
            callback.refreshPlayStopButtons();
        }
    }

    public static void stop() {
        if (player != null) {
            player.release();
            player = null;
            callback.refreshPlayStopButtons();
        }
    }

    public static boolean isPlaying() {
        return player != null;
    }

    public static String getCurrentName() {
        return NAMES[currentIndex];
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }
}
