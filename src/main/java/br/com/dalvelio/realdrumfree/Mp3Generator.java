/*
 * Records triggered sample sounds to an MP3 file through native methods backed by libraries loaded
 * with System.loadLibrary. startRecording checks free external storage, builds a temporary WAV
 * path and an MP3 path, initializes FMOD and the native generator, loads samples under numeric ids
 * and starts it. The caller then triggers those ids with playSound and stopSound. A session ends
 * with cancel, which tears down the native side only while recording is set and then deletes the
 * WAV, or with finish, which tears down regardless, asks the media scanner to index the MP3 and
 * reports whether that file exists.
 */
package br.com.dalvelio.realdrumfree;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;

import org.fmod.FMOD;

public class Mp3Generator {

    /**
     * Kept from startRecording for the main-thread toast and for the media scan in finish.
     */
    private Context context;
    /**
     * Null until startRecording passes the space check. On null, the File constructor in cancel
     * and finish throws NullPointerException, which their empty catch blocks swallow.
     */
    private String wavPath;
    private String mp3Path;
    /**
     * Static, so later instances in the same process skip the loadLibrary calls.
     */
    private static boolean librariesLoaded = false;
    /**
     * Set by startRecording before the space check, so it is also true when that call returns
     * false. cancel tears down the native side only while it is true, and finish clears it.
     */
    private boolean recording = false;

    /**
     * Returns true only when the space check passes and the native generator has been started;
     * wavPath and mp3Path are assigned only on that path.
     */
    public boolean startRecording(Context c, String songTitle, long durationMs, String loopName) {

        boolean result = false;

        context = c;
        recording = true;

        // ===============================
        // LOAD FMOD / MP3 ENGINE
        // ===============================
        if (!librariesLoaded) {
            System.loadLibrary("fmod");
            System.loadLibrary("mp3generator");
            System.loadLibrary("mp3lame");

            librariesLoaded = true;
        }

        // ===============================
        // CHECK FOR SPACE
        // ===============================
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both StatFs values are ints, so each is widened to long before multiplying: 4096-byte
        // blocks times 1,000,000 free blocks is about 4.1e9, past the int limit.
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        // The space check compares this with 20% of durationMs in the same units. For example,
        // durationMs 10240 needs 2048, and the message shows round(2048 / 1024) = 2.
        long kbAvailable = bytesAvailable / 1024;

        if(kbAvailable < (durationMs * 0.2f))
        {
            int neededMB = Math.round((durationMs * 0.2f) / 1024);
            String messageFormat = context.getResources().getString(R.string.record_insufficient_space);

            final String message = String.format(messageFormat, neededMB);

            // ExportLoop calls this on its own thread, and a toast needs the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            String appTitle = context.getResources().getString(R.string.app_name);

            // With app title App and song title Beat, the MP3 goes to Music/App/App - Beat.mp3
            // under the storage root and the WAV to tmp/App.wav, so every recording reuses the
            // same WAV name.
            wavPath = Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator + appTitle + ".wav";
            mp3Path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_MUSIC + File.separator + appTitle + File.separator + appTitle + " - " + songTitle + ".mp3";

            // mkdirs creates missing parent folders too, and its false result for a folder that
            // already exists is ignored.
            new File(Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator).mkdirs();
            new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_MUSIC + File.separator + appTitle + File.separator).mkdirs();

            // FMOD is initialized before any native generator call, and sounds are loaded after
            // init and before start.
            FMOD.init(context);
            mp3GeneratorInit(wavPath, mp3Path, appTitle);

            loadSounds(loopName);

            mp3GeneratorStart();

            result = true;
        }

        return result;

    }

    /**
     * Ids 1-15 map to kit pieces. Ids 8, 9 and 14 follow the setup choices, and id 99 is loaded
     * only when loopName is not null. A kick2To value outside 0-7 leaves id 14 unloaded.
     */
    private void loadSounds(String loopName) {

        mp3GeneratorLoadSound(1, "sfx/kick.ogg");
        mp3GeneratorLoadSound(2, "sfx/snare.ogg");
        mp3GeneratorLoadSound(3, "sfx/tom1.ogg");
        mp3GeneratorLoadSound(4, "sfx/tom2.ogg");
        mp3GeneratorLoadSound(5, "sfx/tom3.ogg");
        mp3GeneratorLoadSound(6, "sfx/floor.ogg");
        mp3GeneratorLoadSound(7, "sfx/crash1.ogg");
        mp3GeneratorLoadSound(10, "sfx/ride.ogg");
        mp3GeneratorLoadSound(11, "sfx/openhh.ogg");
        mp3GeneratorLoadSound(12, "sfx/closehh.ogg");
        mp3GeneratorLoadSound(13, "sfx/bell.ogg");
        mp3GeneratorLoadSound(15, "sfx/rimshot.ogg");

        switch(Settings.getKick2To()) {
            case 0: mp3GeneratorLoadSound(14, "sfx/kick.ogg"); break;
            case 1: mp3GeneratorLoadSound(14, "sfx/block.ogg"); break;
            case 2: mp3GeneratorLoadSound(14, "sfx/cowbell.ogg"); break;
            case 3: mp3GeneratorLoadSound(14, "sfx/tambourine.ogg"); break;
            case 4: mp3GeneratorLoadSound(14, "sfx/timbale.ogg"); break;
            case 5: mp3GeneratorLoadSound(14, "sfx/stick.ogg"); break;
            case 6: mp3GeneratorLoadSound(14, "sfx/clap.ogg"); break;
            case 7: mp3GeneratorLoadSound(14, "sfx/tomfx.ogg"); break;
        }

        if(Settings.getCrash2ToChina()) {
            mp3GeneratorLoadSound(8, "sfx/china.ogg");
        }
        else {
            mp3GeneratorLoadSound(8, "sfx/crash2.ogg");
        }

        if(Settings.getSplashToStack()) {
            mp3GeneratorLoadSound(9, "sfx/stack.ogg");
        }
        else {
            mp3GeneratorLoadSound(9, "sfx/splash.ogg");
        }

        if(loopName != null)
            mp3GeneratorLoadSound(99, "sfx/" + loopName + ".ogg");
    }

    private native void mp3GeneratorInit(String outputWavPath, String outputMp3Path, String songTitle);
    private native void mp3GeneratorLoadSound(int id, String path);
    private native void mp3GeneratorSoundPlay(int id);
    private native void mp3GeneratorSoundStop(int id);
    private native void mp3GeneratorStart();
    private native void mp3GeneratorCancel();
    private native void mp3GeneratorFinish();

    public void playSound(int id) {
        mp3GeneratorSoundPlay(id);
    }

    public void stopSound(int id) {
        mp3GeneratorSoundStop(id);
    }

    /**
     * Exceptions from the native calls and from the delete are caught and dropped. The WAV delete
     * runs even when recording is already false.
     */
    public void cancel() {
        try {
            if(recording) {
                recording = false;
                mp3GeneratorCancel();
                FMOD.close();
            }
        }
        catch (Exception e) {

        }

        try {
            new File(wavPath).delete();
        }
        catch (Exception e) {

        }
    }

    /**
     * recording is cleared before teardown, so a later cancel skips the native cancel and only
     * repeats the WAV delete.
     */
    public boolean finish() {
        boolean success = false;
        recording = false;

        try {
            mp3GeneratorFinish();
            FMOD.close();
        }
        catch (Exception e) {

        }

        // The scan is requested before the existence check, so it is asked for even when no MP3
        // was written.
        MediaScannerConnection.scanFile(context, new String[] { mp3Path }, null, null);

        try {
            new File(wavPath).delete();
        }
        catch (Exception e) {

        }

        // Success means only that the MP3 file exists now. This line is outside any try, so finish
        // relies on an earlier startRecording that returned true and set mp3Path.
        File f = new File(mp3Path);
        if(f.exists()) {
            success = true;
        }

        return success;
    }

    public String getMp3Path() {
        return mp3Path;
    }
}
