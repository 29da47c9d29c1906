/*
 * Records drum taps as timed lines, saves and manages them as files, and replays, exports or
 * teaches them. A take is text: a header "K;kick;crash;splash;loop" followed by "ms;note" lines,
 * ending with note 0; recordNote builds it and stop() writes it to recordDir. loadRecording parses
 * a take and hands playback to ExportStarter and ExportLoop on another thread, which read and
 * clear the shared playing flag. Practice runs startPractice, then a demo replay, then
 * startPlayback and beginExample, after which loadNextStep and onNotePressed walk the take one
 * step at a time. It also lists device songs from MediaStore grouped by artist and plays them
 * through one MediaPlayer.
 */
package br.com.dalvelio.realdrumfree;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RecordPlayer {
    org.anddev.andengine.h.a.c activity;
    DrumCallback callback;
    private AssetManager assets;
    private DrumKitLayout drumKit;
    /**
     * Stays null until prepareDirectory runs, which the constructor does only with storage
     * permission.
     */
    private File recordDir;

    // Variables used to record
    boolean recording;
    /**
     * Holds the take being recorded: the header line, then one "delay;note" line per tap, with no
     * trailing newline.
     */
    private StringBuilder recordBuffer;
    /**
     * Wall-clock ms of the first tap; 0 means no tap yet, so the next recordNote makes that tap
     * time zero of the take.
     */
    private long noteStartTime;

    /**
     * Read by ExportLoop on its own thread; clearing it ends the replay loop there.
     */
    boolean playing;
    long playbackStart;
    /**
     * Practice-mode copy of the example's lines, walked by lineIndex. pendingNotes holds the notes
     * of the current step still to be hit, and null means no step is active, so onNotePressed
     * ignores presses.
     */
    String[] lines;
    int lineIndex;
    List<Integer> pendingNotes = null;

    boolean practicing;
    /**
     * Set only by the Yes button of the end-of-example dialog, so that dialog's dismiss listener
     * skips the interstitial when practice restarts.
     */
    boolean replayRequested = false;
    /**
     * Index of the first timed line: parseHeader sets 1 when the take has a "K" header and 0
     * otherwise.
     */
    int startLine = 0;
    /**
     * Pad and time of the first press of a two-note step; -1 means none yet. loadNextStep resets
     * both for every new step.
     */
    private int lastPressed = -1;
    private double lastPressTime = 0;

    // Variables used to export
    ProgressDialog exportDialog;
    /**
     * Name chosen in exportRecording; used in the progress message and passed to startMp3Export.
     */
    String exportName;

    private boolean musicPlaying;
    private ArrayList<TrackInfo> songs;
    /**
     * Built by loadSongs: one overall entry, then one entry per run of adjacent songs by the same
     * artist.
     */
    private ArrayList<PlaybackState> songGroups;
    private List<String> exampleNames;
    private String currentExample;


    private MediaPlayer mediaPlayer;

    public RecordPlayer(final org.anddev.andengine.h.a.c activity, final DrumCallback callback,
                        AssetManager assets, DrumKitLayout drumKit) {
        this.activity = activity;
        this.callback = callback;
        this.assets = assets;
        this.drumKit = drumKit;
        recording = false;
        playing = false;
        practicing = false;
        musicPlaying = false;
        recordDir = null;
        recordBuffer = new StringBuilder();
        recordBuffer.setLength(0);

        loadExampleNames();

        // Without storage permission, recordDir and the song lists stay unset until
        // prepareDirectory is called later.
        if (callback.checkStoragePermission(-1)) {
            prepareDirectory();
        }

        mediaPlayer = new MediaPlayer();
        // When a song ends on its own, the same flag and callback state that stop()
        // clears is cleared here.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                callback.showInterstitial(0);
                musicPlaying = false;
                callback.refreshPlayStopButtons();
            }
        });
    }

    /**
     * Recordings go in a folder named after the app under external storage. The folder itself is
     * created only when a take is saved, by the mkdirs in stop().
     */
    public void prepareDirectory() {
        recordDir = new File(
                Environment.getExternalStorageDirectory() + "/" + getAppName()
                        + "/");
        // Songs are queried again from MediaStore each time the folder is prepared.
        loadSongs();
    }

    private String getAppName() {
        return activity.getResources().getString(R.string.app_name);
    }

    public String[] listRecordings() {
        // If recordDir is null, list() throws and the caught exception leaves this empty array as
        // the result.
        String[] filenames = new String[0];
        try {
            filenames = recordDir.list();
            // Collator orders the names by the default locale's rules rather than by char code.
            Arrays.sort(filenames, Collator.getInstance());
        } catch (Exception e) {
        }
        return filenames;
    }

    public void openRecordActivity() {
        Intent intent = new Intent(activity, RecordActivity.class);
        activity.startActivity(intent);
    }

    public void deleteRecording(String record) {
        try {
            final File file = new File(recordDir + File.separator + record);
            // The boolean result of delete() is ignored, so a file that cannot be removed gives no
            // message.
            file.delete();
        } catch (Exception e) {
        }
    }

    public void renameRecording(String record, String newName) {
        try {
            File from = new File(recordDir + File.separator + record);
            File to = new File(recordDir + File.separator + newName);
            // renameTo signals failure only by returning false, which is ignored; the toast
            // appears only when an exception is thrown.
            from.renameTo(to);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.record_name_not_possible,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a take from the bundled "examples/" assets or from recordDir and applies its header to
     * Settings. It then hands playback to ExportStarter. practiceDemo leads into startPlayback after
     * a practice demo. exporting adds a progress dialog and a save. Any read or parse error is
     * swallowed and nothing plays, except in an export, which hands it on to exportRecording.
     */
    public void loadRecording(String record, boolean fromExamples,
                              final boolean practiceDemo, final boolean exporting) {
        final String fileName = record;

        try {
            InputStream is;
            if (fromExamples) {
                is = assets.open("examples/" + record);
            } else {
                File file = new File(recordDir + File.separator + record);
                is = new FileInputStream(file);
            }
            StringBuffer fileContent = new StringBuffer("");

            int ch;
            // Each byte is widened to one char, so the take text is decoded as single-byte
            // characters.
            while ((ch = is.read()) != -1) {
                fileContent.append((char) ch);
            }
            is.close();

            String recordData = fileContent.toString();
            // parseHeader sets startLine and applies the kit settings; the loop it names, if any,
            // is started before playback begins.
            String loopName = parseHeader(recordData);
            if (!loopName.equals(""))
                callback.startTakeLoop(loopName);

            // The duration is the time on the last line, the note-0 terminator; a take ending in
            // "2500;0" gives 2500 ms, which becomes the progress dialog's maximum.
            long duration = getLastTime(recordData);

            // Set before ExportStarter runs so that ExportLoop enters its while loop; ExportLoop
            // clears it at the end of the take.
            playing = true;

            callback.refreshPlayStopButtons();
            if (exporting) {
                // Only exports get a dialog; ExportLoop dismisses it once its loop ends.
                exportDialog = new ProgressDialog(activity);
            }

            activity.a(
                    new ExportStarter(this, exporting, duration, loopName, recordData,
                            practiceDemo, fileName));
        } catch (Exception e) {
            // Rethrowing lets exportRecording show its export-error toast; plain playback errors
            // show nothing.
            if (exporting)
                throw new RuntimeException(e);
        }
    }

    public void stop() {
        // When nothing is active the call has no effect, so a second stop() in a row changes
        // nothing.
        if (recording || playing || practicing || musicPlaying) {
            callback.cancelMp3Export();
            if (recording) {
                // A take is saved only when it holds the header plus at least one tap; "K;A;0;0;0"
                // alone splits into one line and is discarded.
                if (!recordBuffer.toString().equals("")
                        && recordBuffer.toString().split(
                        System.getProperty("line.separator")).length > 1) {
                    try {
                        // Appends the note-0 terminator with its elapsed time, which getLastTime
                        // later reads as the take's length.
                        recordNote(0);
                        recordDir.mkdirs();

                        // If the folder cannot be written to, the take is dropped with no message.
                        if (recordDir.canWrite()) {
                            String recordingName = activity.getResources().getString(
                                    R.string.record_record);

                            Calendar calendar = Calendar.getInstance();
                            // The name is the localized record_record string plus local time to
                            // the second, and FileWriter replaces any file that already has that
                            // name.
                            recordingName += " "
                                    + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",
                                    Locale.getDefault()).format(calendar.getTime());

                            File file = new File(recordDir, recordingName);

                            FileWriter filewriter = new FileWriter(file);
                            BufferedWriter out = new BufferedWriter(filewriter);
                            try {
                                out.write(recordBuffer.toString());
                            } finally {
                                out.close();
                            }
                            // Posted through runOnUiThread so the toast is shown on the UI thread
                            // whichever thread called stop().
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(activity,
                                            R.string.record_record_saved,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } catch (IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity,
                                        R.string.record_record_error, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }

                }
            }
            if (null != mediaPlayer) {
                mediaPlayer.stop();
                // reset() returns the player to its idle state so that playSong can set a new data
                // source.
                mediaPlayer.reset();
            }

            // Clearing playing ends any running ExportLoop; nulling pendingNotes makes
            // onNotePressed ignore further presses.
            playing = false;
            recording = false;
            practicing = false;
            musicPlaying = false;
            lines = null;
            lineIndex = 0;
            pendingNotes = null;
            callback.refreshPlayStopButtons();
        }
    }

    public void startRecording() {
        // Calls made while already recording are ignored, so an ongoing take is not wiped.
        if (!recording) {
            recordBuffer.setLength(0);
            // Header layout is "K;<kick letter>;<crash flag>;<splash flag>;<loop name or 0>"; kick
            // setting 2, crash on, splash off and no loop give "K;C;1;0;0". parseHeader reverses
            // this mapping.
            recordBuffer.append("K");
            switch (Settings.getKick2To()) {
                case (0):
                    recordBuffer.append(";A");
                    break;
                case (1):
                    recordBuffer.append(";B");
                    break;
                case (2):
                    recordBuffer.append(";C");
                    break;
                case (3):
                    recordBuffer.append(";D");
                    break;
                case (4):
                    recordBuffer.append(";E");
                    break;
                case (5):
                    recordBuffer.append(";F");
                    break;
                case (6):
                    recordBuffer.append(";G");
                    break;
                case (7):
                    recordBuffer.append(";H");
                    break;
            }
            if (Settings.getCrash2ToChina()) {
                recordBuffer.append(";1");
            } else {
                recordBuffer.append(";0");
            }
            if (Settings.getSplashToStack()) {
                recordBuffer.append(";1");
            } else {
                recordBuffer.append(";0");
            }
            if (LoopPlayer.isPlaying()) {
                recordBuffer.append(";" + LoopPlayer.getCurrentName());
            } else {
                recordBuffer.append(";0");
            }
            recordBuffer.append("\n");
            recording = true;
            noteStartTime = 0;

            // The record button blinks only if it has already been built.
            if (drumKit.getRecordButton() != null) {
                blinkSprite(drumKit.getRecordButton());
            }

            if (!playing) {
                callback.refreshPlayStopButtons();
            }

        }
    }

    /**
     * While recording, each call of the handler given 0.05F moves alpha by 0.1 from 1 down to 0
     * and back, so about ten calls fade it out and ten bring it back. Once recording is false, it
     * sets alpha to 1 and passes itself to activity.D().b. Any exception while registering is
     * swallowed and the button does not blink.
     */
    private synchronized void blinkSprite(
            final org.anddev.andengine.d.e.b sprite) {
        try {
            activity.D()
                    .a(new org.anddev.andengine.c.b.b.b(0.05F,
                            new org.anddev.andengine.c.b.b.a_2() {
                                float alpha = 1;

                                boolean fadingOut = true;

                                @Override
                                public void a(
                                        org.anddev.andengine.c.b.b.b pTimerHandler) {
                                    if (recording) {
                                        if (fadingOut) {
                                            alpha -= 0.1F;
                                            if (alpha <= 0) {
                                                fadingOut = false;
                                            }
                                        } else {
                                            alpha += 0.1F;
                                            if (alpha >= 1) {
                                                fadingOut = true;
                                            }
                                        }
                                        sprite.d(alpha);
                                        pTimerHandler.a();
                                    } else {
                                        sprite.d(1F);
                                        activity.D().b(pTimerHandler);
                                    }
                                }
                            }));
        } catch (Exception e) {
        }
    }

    /**
     * Each tap appends "delay;note", where delay is ms since the first tap; notes 5 and 7 tapped
     * 250 ms apart give "0;5" and "250;7". A newline goes before every line except the first, so
     * the buffer never ends with one. Calls made while not recording are ignored.
     */
    public void recordNote(int note) {
        if (recording) {
            long timer = now();
            if (noteStartTime == 0) {
                noteStartTime = timer;
            } else {
                recordBuffer.append("\n");
            }
            long delay = timer - noteStartTime;

            recordBuffer.append(delay + ";" + note);
        }
    }

    /**
     * Wall-clock time in ms, used both for take timing and for the 200 ms two-note window in
     * onNotePressed.
     */
    final synchronized long now() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Reads the ms field before the first ';'. A malformed line returns 0 and clears playing,
     * which ends ExportLoop's replay.
     */
    final long parseTime(String line) {
        long time = 0;
        try {
            time = Integer.parseInt(line.split(";")[0]);
        } catch (Exception e) {
            playing = false;
        }
        return time;
    }

    /**
     * Reads the note after the first ';'. A missing or bad field returns 0, which callers treat as
     * the end of the take, and clears playing.
     */
    final int parseNote(String line) {
        int note = 0;
        try {
            note = Integer.parseInt(line.split(";")[1]);
        } catch (Exception e) {
            playing = false;
        }
        return note;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPracticing() {
        return practicing;
    }

    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    private void loadExampleNames() {
        exampleNames = new ArrayList<String>();
        String[] tempExampleNames = null;
        try {
            // Bundled example names come from the "examples" asset folder, in the order that
            // assets.list returns them.
            tempExampleNames = assets.list("examples");
        } catch (IOException e) {
        }
        Collections.addAll(exampleNames, tempExampleNames);
    }

    private void loadSongs() {
        String selection = null;
        // Sorting by artist places each artist's songs next to each other, which the grouping
        // below relies on.
        String sortOrder = MediaStore.Audio.Media.ARTIST;

        // Retrieve the list of songs
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null,
                sortOrder);

        songs = new ArrayList<TrackInfo>();

        // moveToFirst is false on an empty result, leaving songs empty and no groups.
        if ((null != cursor) && (cursor.moveToFirst())) {

            // add songs to a song list
            int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

            do {
                long thisId = cursor.getLong(idColumn);
                String thisTitle = cursor.getString(titleColumn);
                String thisArtist = cursor.getString(artistColumn);
                songs.add(new TrackInfo(thisId, thisTitle, thisArtist));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        songGroups = new ArrayList<PlaybackState>();
        // For artists A, A, B the groups are: all (3), A, and B (count 1, first index 2). A's
        // entry is seeded from songs.get(0) without a count or first index, and every A song, the
        // first included, adds one to its count.
        if (songs.size() > 0) {
            PlaybackState temp = new PlaybackState();
            temp.setName(activity.getResources().getString(R.string.record_all));
            temp.setSongCount(songs.size());
            songGroups.add(temp);

            temp = new PlaybackState();
            temp.setName(songs.get(0).getArtist());
            songGroups.add(temp);

            int songIndex = 0;
            String lastArtist, currentArtist;
            for (TrackInfo ts : songs) {
                currentArtist = ts.getArtist();
                lastArtist = songGroups.get(songGroups.size() - 1).getName();
                if (currentArtist.equals(lastArtist)) {
                    songGroups.get(songGroups.size() - 1).setSongCount(
                            songGroups.get(songGroups.size() - 1).getSongCount() + 1);
                } else {
                    temp = new PlaybackState();
                    temp.setName(currentArtist);
                    temp.setSongCount(1);
                    temp.setFirstSongIndex(songIndex);

                    songGroups.add(temp);
                }
                songIndex++;
            }
        }
    }

    public ArrayList<TrackInfo> getSongs() {
        return songs;
    }

    public ArrayList<PlaybackState> getSongGroups() {
        return songGroups;
    }

    public String[] getExampleNames() {
        // Builds a new array on each call.
        return exampleNames.toArray(new String[exampleNames.size()]);
    }

    /**
     * Starts practice of a bundled example. Missing boxes are built on first use. After 2 s the
     * example is loaded with practiceDemo set, so ExportLoop calls startPlayback once the demo
     * finishes. The practicing check skips loading if practice ended during the wait.
     */
    public void startPractice(final String name) {
        currentExample = name;
        practicing = true;

        // Each of these three is built only while still null, so repeated practice runs reuse
        // them.
        if (drumKit.getSkipButton() == null) {
            drumKit.buildSkipButton();
            drumKit.getSkipButton().a(false);
        }

        if (drumKit.getStartBanner() == null) {
            drumKit.buildStartBanner();
            drumKit.getStartBanner().a(false);
        }

        if (drumKit.getListenBanner() == null) {
            drumKit.buildListenBanner();
            drumKit.getListenBanner().a(false);
        }

        callback.rebuildKit(false);
        drumKit.getListenBanner().a(true);

        try {
            activity.D().a(
                    new org.anddev.andengine.c.b.b.b(2F, new org.anddev.andengine.c.b.b.a_2() {
                        @Override
                        public void a(
                                org.anddev.andengine.c.b.b.b pTimerHandler) {
                            drumKit.getListenBanner().a(false);
                            drumKit.getSkipButton().a(true);

                            if (practicing) {
                                loadRecording(name, true, true, false);
                            }

                            activity.D()
                                    .b(pTimerHandler);
                        }
                    }));
        } catch (Exception e) {
        }
    }

    /**
     * Second stage of practice, entered from ExportLoop after the demo. When the handler given 2F
     * fires, beginExample runs only if practice was not stopped in the meantime.
     */
    public void startPlayback(final String name) {
        drumKit.getStartBanner().a(true);
        drumKit.getSkipButton().a(false);

        try {
            activity.D().a(
                    new org.anddev.andengine.c.b.b.b(2F, new org.anddev.andengine.c.b.b.a_2() {
                        @Override
                        public void a(
                                org.anddev.andengine.c.b.b.b pTimerHandler) {
                            drumKit.getStartBanner().a(false);

                            if (practicing) {
                                beginExample(name);
                            }

                            activity.D()
                                    .b(pTimerHandler);
                        }
                    }));
        } catch (Exception e) {
        }
    }

    /**
     * Reads the example from assets again and sets up step-by-step practice. Here parseHeader only
     * sets startLine and the kit settings, and the loop name it returns is ignored. Errors are
     * swallowed, leaving no active step.
     */
    private void beginExample(String name) {
        try {
            InputStream is = assets.open("examples/" + name);
            StringBuffer fileContent = new StringBuffer("");

            int ch;
            while ((ch = is.read()) != -1) {
                fileContent.append((char) ch);
            }
            is.close();

            String recordData = fileContent.toString();
            parseHeader(recordData);

            lines = (recordData.split(System.getProperty("line.separator")));
            // Starting at startLine skips the header line.
            lineIndex = startLine;
            pendingNotes = new ArrayList<Integer>();

            loadNextStep();
        } catch (Exception e) {
        }
    }

    /**
     * Collects into pendingNotes every line that shares the current line's time and tints each
     * pad. The lines "500;3", "500;5", "800;2" give pending [3, 5] and leave lineIndex on the 800
     * line. Note 0 instead ends the example and opens the play-again dialog.
     */
    private void loadNextStep() {
        lastPressed = -1;
        lastPressTime = 0;

        // Seek for more notes in the next lines
        long currTime = parseTime(lines[lineIndex]);
        int note = parseNote(lines[lineIndex]);
        if (note == 13) {
            // Note 13 is treated as note 10
            note = 10;
        }
        if (note == 0) {
            // 0 is end of example
            callback.pausePlayback();
            // Null makes onNotePressed ignore presses while the dialog is open.
            pendingNotes = null;

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    String message = activity.getResources().getString(
                            R.string.record_play_again);
                    String yes = activity.getResources().getString(
                            R.string.dialog_yes);
                    String no = activity.getResources().getString(
                            R.string.dialog_no);
                    replayRequested = false;

                    AlertDialog alertDlg = new AlertDialog.Builder(activity).create();
                    alertDlg.setTitle(R.string.app_name);
                    alertDlg.setMessage(message);
                    alertDlg.setIcon(R.drawable.ic_launcher);

                    alertDlg.setButton(yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            replayRequested = true;
                            dialog.dismiss();
                            // Practice restarts from the listening stage with the same example.
                            startPractice(currentExample);
                        }
                    });

                    alertDlg.setButton2(no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callback.showInterstitial(0);
                        }
                    });

                    alertDlg.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!replayRequested)
                                callback.showInterstitial(0);
                        }
                    });

                    alertDlg.show();
                }
            });
        } else {
            pendingNotes.add(note);
            callback.tintPad(note);
            lineIndex++;
            boolean hasMore = true;
            // Stops at the first line whose time differs; that line becomes the next step.
            while (hasMore) {
                long nextTime = parseTime(lines[lineIndex]);
                note = parseNote(lines[lineIndex]);
                if (note == 13) {
                    // Note 13 is treated as note 10
                    note = 10;
                }
                if (nextTime == currTime) {
                    pendingNotes.add(note);
                    callback.tintPad(note);
                    lineIndex++;
                } else {
                    hasMore = false;
                }
            }
        }
    }

    /**
     * Only presses of a pending note count. A one-note step clears on that press. A two-note step
     * clears only when two different pads are hit within 200 ms of each other: pads 3 then 5
     * pressed 150 ms apart clear both, while 250 ms apart makes 5 the new first press. Pressing
     * the same pad again only restarts its time.
     */
    public void onNotePressed(final Integer arg) {
        if (pendingNotes != null) {
            int pos = pendingNotes.indexOf(arg);
            if (pos > -1) {
                int size = pendingNotes.size();
                switch (size) {
                    case 1:
                        pendingNotes.remove(pos);
                        callback.untintPad(arg);
                        break;
                    case 2:
                        if (lastPressed == -1) {
                            lastPressed = arg;
                            lastPressTime = now();
                        } else {
                            if (lastPressed != arg) {
                                double time = now() - lastPressTime;

                                if (time < 200) {
                                    pendingNotes.remove(pendingNotes.indexOf(arg));
                                    callback.untintPad(arg);
                                    pendingNotes.remove(pendingNotes.indexOf(lastPressed));
                                    callback.untintPad(lastPressed);
                                } else {
                                    lastPressed = arg;
                                    lastPressTime = now();
                                }
                            } else {
                                if (lastPressed == arg) {
                                    lastPressTime = now();
                                }
                            }
                        }
                        break;
                }
                // Once the step is empty, loadNextStep runs from the handler given 0.1F rather
                // than directly here.
                if (pendingNotes.size() == 0) {
                    activity
                            .D()
                            .a(new org.anddev.andengine.c.b.b.b(
                                    0.1F,
                                    new org.anddev.andengine.c.b.b.a_2() {
                                        @Override
                                        public void a(
                                                org.anddev.andengine.c.b.b.b arg0) {
                                            loadNextStep();
                                            activity.D().b(arg0);
                                        }
                                    }));
                }
            }
        }
    }

    /**
     * Only clears playing, which ends ExportLoop's replay; unlike stop(), it saves nothing and
     * resets no practice or music state.
     */
    public void stopPlayback() {
        playing = false;
    }

    /**
     * Plays a device song by its MediaStore id through the shared player; any failure during setup
     * leaves musicPlaying false.
     */
    public void playSong(TrackInfo trackToPlay) {
        long currSong = trackToPlay.getTrackId();
        Uri trackUri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currSong);

        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(activity.getApplicationContext(), trackUri);

            // Maps the loop volume onto 0.1 to 1.0: 0 gives 0.1, 45 gives 0.55, 90 gives 1.0, and
            // anything above 90 is capped at 1.
            float volume = (0.1F + Settings.getLoopsVolume() * 0.9F / 90);
            if (volume > 1)
                volume = 1;

            mediaPlayer.setVolume(volume, volume);

            // prepare() is synchronous, so start() can follow at once.
            mediaPlayer.prepare();
            mediaPlayer.start();

            musicPlaying = true;
        } catch (Exception e) {
            musicPlaying = false;
        }

        callback.refreshPlayStopButtons();
    }

    private long getLastTime(String recordData) {
        String[] lines = (recordData.split(System.getProperty("line.separator")));
        // The last line is the note-0 terminator written by stop(), so its time is the take's
        // length in ms.
        return parseTime(lines[lines.length - 1]);
    }

    public void exportRecording(String record, String name) {
        // Must be set before loadRecording, because ExportLoop passes it to startMp3Export and the
        // progress message shows it.
        exportName = name;
        try {
            // Exceptions rethrown by loadRecording during an export end up in this catch.
            loadRecording(record, false, false, true);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.record_export_error,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the UI thread. Progress is in ms up to duration. Cancel or any other dismissal calls
     * stop(), which clears playing and so ends ExportLoop. The screen is kept on during
     * export.
     */
    void showExportProgress(final long duration) {
        configureProgressDialog();

        ProgressDialog dialog = exportDialog;
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax((int) duration);
        // The message shows the target path "/Music/<app name>/<app name> - <exportName>.mp3".
        String message = String
                .format(activity.getResources().getString(
                        R.string.record_export_generating_file),
                        "/Music/" + getAppName() + "/" + getAppName() + " - "
                                + exportName + ".mp3");
        dialog.setMessage(message);
        String cancel = activity.getResources().getString(
                R.string.dialog_cancel);
        dialog.setButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exportDialog.dismiss();
            }
        });
        exportDialog.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                stop();
            }
        });
        exportDialog.show();
        exportDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * setProgressNumberFormat exists from API 11; passing null hides the "current/max" text under
     * the bar.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configureProgressDialog() {
        exportDialog.setProgressNumberFormat(null);
    }

    /**
     * Reads a "K;kick;crash;splash;loop" header, sets startLine to 1, applies the three kit
     * settings and rebuilds the kit. "K;C;1;0;0" sets kick2To to 2, crash on and splash off, and
     * returns "" for no loop. A first line that does not start with "K" leaves startLine at 0 and
     * returns "".
     */
    private String parseHeader(String recordData) {
        String songName = "";
        startLine = 0;

        String[] lines = (recordData.split(System.getProperty("line.separator")));
        if (lines.length > 0) {
            String[] data = (lines[0].split(";"));
            if (data[0].equals("K")) {
                startLine = 1;
                char kick2To = data[1].toCharArray()[0];
                String crash2ToChina = data[2];
                String splashToStack = data[3];
                songName = data[4];

                switch (kick2To) {
                    case ('A'):
                        Settings.setKick2To(0);
                        break;
                    case ('B'):
                        Settings.setKick2To(1);
                        break;
                    case ('C'):
                        Settings.setKick2To(2);
                        break;
                    case ('D'):
                        Settings.setKick2To(3);
                        break;
                    case ('E'):
                        Settings.setKick2To(4);
                        break;
                    case ('F'):
                        Settings.setKick2To(5);
                        break;
                    case ('G'):
                        Settings.setKick2To(6);
                        break;
                    case ('H'):
                        Settings.setKick2To(7);
                        break;
                }

                Settings.setCrash2ToChina(crash2ToChina.equals("1"));
                Settings.setSplashToStack(splashToStack.equals("1"));

                // "0" means no loop, matching what startRecording writes.
                if (songName.equals("0"))
                    songName = "";

                callback.rebuildKit(false);
            }
        }

        return songName;
    }

}
