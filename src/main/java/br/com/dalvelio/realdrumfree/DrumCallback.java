package br.com.dalvelio.realdrumfree;

/**
 * The activity as the kit, the recorder, the dialogs and the ad layer reach it. RealDrumActivity
 * is the one implementation.
 */
public interface DrumCallback extends MixerControl {
    void showMenu();

    void flipFloorSide();

    void refreshPlayStopButtons();

    void pulseAndVibrate(org.anddev.andengine.d.e.b pad);

    void onPlayPressed();

    void pausePlayback();

    void startRecording();

    void playLoop(int loopIndex);

    void openSetup();

    void showShortToolbarMenu();

    void onSoundPlayed(int soundId);

    void playNote(int id);

    void tintPad(int id);

    void untintPad(int id);

    RecordPlayer getController();

    void skipDemo();

    boolean startMp3Export(String fileName, long durationMs, String loopName);

    void finishMp3Export();

    void exportNote(int note);

    void cancelMp3Export();

    void startTakeLoop(String loopName);

    void stopTakeLoop();

    boolean checkStoragePermission(int action);

    void onFinish();

    void onInterstitialDone(int action);
}
