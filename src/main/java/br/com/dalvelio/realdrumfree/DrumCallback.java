package br.com.dalvelio.realdrumfree;

/**
 * The activity as the kit, the recorder, the dialogs and the ad layer reach it. RealDrumActivity
 * is the one implementation.
 */
public interface DrumCallback extends MixerControl {
    void showMenu();

    void hideMenu();

    void onSoundStopped();

    void pulseAndVibrate(org.anddev.andengine.d.e.b pad);

    void reset();

    void pausePlayback();

    void clearPattern();

    void setSpeed(int tempo);

    void refreshView();

    void startRecording();

    void onSoundPlayed(int progress);

    void setTempo(int id);

    void setVolume(int id);

    void setLoopCount(int id);

    RecordPlayer getController();

    void onInterstitialClosed();

    boolean saveRecord(String fileName, long size, String title);

    void openSettings();

    void setCategory(int category);

    void dismissDialog();

    void setStatus(String status);

    void showLoading();

    boolean isPadEnabled(int pad);

    void onFinish();

    void onSoundChosen(int index);
}
