package br.com.dalvelio.realdrumfree;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * The drum samples from assets sfx/, one per mixer row, and the looped sounds under a replayed
 * take. Every hit is handed on to the callback's onSoundPlayed, where it is recorded or checked
 * against a lesson.
 */
public class DrumSoundPlayer {
    /**
     * Sample files in mixer row order (R.array.pads), e.g. row 0 is sfx/kick.ogg.
     */
    private static final String[] SAMPLES = {"kick", "snare", "tom1", "tom2", "tom3", "floor",
            "openhh", "closehh", "ride", "bell", "crash1", "crash2", "splash", "stack", "china",
            "block", "cowbell", "tambourine", "timbale", "stick", "clap", "tomfx", "rimshot"};
    /**
     * Mixer row of each sound id 1-15, as Mp3Generator.loadSounds maps them. Ids 8, 9 and 14
     * follow Settings and are looked up in rowOf.
     */
    private static final int[] ROWS = {-1, 0, 1, 2, 3, 4, 5, 10, -1, -1, 8, 6, 7, 9, -1, 22};
    /**
     * Rows of the second kick's choices 0-7: kick, block, cowbell, tambourine, timbale, stick, clap
     * and tomfx.
     */
    private static final int[] KICK2_ROWS = {0, 15, 16, 17, 18, 19, 20, 21};
    private static final int STICK_ROW = 19;

    private Context context;
    private DrumCallback callback;
    private SoundPool soundPool;
    private int[] sampleIds = new int[SAMPLES.length];
    private int openHiHatStream = 0;
    private MediaPlayer intro;
    private MediaPlayer takeLoop;

    public DrumSoundPlayer(Context context, DrumCallback callback) {
        this.context = context;
        this.callback = callback;
        loadSamples();
        intro = prepareAsset(context, "intro", false, 1);
        intro.start();
    }

    public void loadSamples() {
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        for (int row = 0; row < SAMPLES.length; row++) {
            try {
                AssetFileDescriptor afd = context.getAssets().openFd("sfx/" + SAMPLES[row] + ".ogg");
                sampleIds[row] = soundPool.load(afd, 1);
                afd.close();
            } catch (Exception e) {
            }
        }
    }

    public void release() {
        soundPool.release();
    }

    /**
     * Plays sound id 1-15; a closed hi-hat (12) cuts the open one (11) off.
     */
    public void playSound(int id) {
        if (id == 12) {
            soundPool.stop(openHiHatStream);
        }
        int stream = playRow(rowOf(id));
        if (id == 11) {
            openHiHatStream = stream;
        }
        callback.onSoundPlayed(id);
    }

    public void previewSound(int row) {
        playRow(row);
    }

    public void playStickOnce() {
        playRow(STICK_ROW);
    }

    public void stopIntro() {
        intro.release();
    }

    /**
     * Plays sfx/<name>.ogg repeating, at the loops volume, until stopTakeLoop.
     */
    public void startTakeLoop(String name) {
        stopTakeLoop();
        takeLoop = prepareAsset(context, name, true, gain(Settings.getLoopsVolume()));
        takeLoop.start();
    }

    public void stopTakeLoop() {
        if (takeLoop != null) {
            takeLoop.release();
            takeLoop = null;
        }
    }

    private int rowOf(int id) {
        switch (id) {
            case 8:
                return Settings.getCrash2ToChina() ? 14 : 11;
            case 9:
                return Settings.getSplashToStack() ? 13 : 12;
            case 14:
                return KICK2_ROWS[Settings.getKick2To()];
            default:
                return ROWS[id];
        }
    }

    /**
     * The drums volume times the row's mixer volume, each through gain.
     */
    private int playRow(int row) {
        int[] padVolumes = {Settings.getPadKickVolume(), Settings.getPadSnareVolume(),
                Settings.getPadTom1Volume(), Settings.getPadTom2Volume(), Settings.getPadTom3Volume(),
                Settings.getPadFloorVolume(), Settings.getPadOpenHhVolume(),
                Settings.getPadCloseHhVolume(), Settings.getPadRideVolume(),
                Settings.getPadBellVolume(), Settings.getPadCrash1Volume(),
                Settings.getPadCrash2Volume(), Settings.getPadSplashVolume(),
                Settings.getPadStackVolume(), Settings.getPadChinaVolume(),
                Settings.getPadBlockVolume(), Settings.getPadCowbellVolume(),
                Settings.getPadTambourineVolume(), Settings.getPadTimbaleVolume(),
                Settings.getPadStickVolume(), Settings.getPadClapVolume(),
                Settings.getPadTomFxVolume(), Settings.getPadRimshotVolume()};
        float volume = gain(Settings.getDrumsVolume()) * gain(padVolumes[row]);
        return soundPool.play(sampleIds[row], volume, volume, 1, 0, 1);
    }

    /**
     * Maps a 0-100 setting to a gain from 0.1 up to a cap of 1, as RecordPlayer.playSong does: 45
     * gives 0.55 and 90 gives 1.0.
     */
    static float gain(int setting) {
        return Math.min(1, 0.1F + setting * 0.9F / 90);
    }

    /**
     * A player for sfx/<name>.ogg, prepared and not started. A missing file leaves it unprepared,
     * and the caller's start then does nothing audible.
     */
    static MediaPlayer prepareAsset(Context context, String name, boolean looping, float volume) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("sfx/" + name + ".ogg");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setLooping(looping);
            player.setVolume(volume, volume);
            player.prepare();
        } catch (Exception e) {
        }
        return player;
    }
}
