/*
 * Robolectric tests that drive the MP3 export end to end. Each test writes a take file, opens the
 * records tab of the play dialog and exports through the name dialog via exportFrom. It then polls
 * with Host.waitFor, because the export runs on the app's own threads. Success is judged on disk:
 * granuleBits walks the MP3 frame by frame to tell sounding frames from silent ones, and the
 * temporary WAV must be gone. The failure paths are forced by zeroing the shadowed free-space
 * stats or by putting a plain file where the MP3's folder must go.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * A take exported to MP3 from the records tab, too little free space, no MP3 written, and
 * Cancel; no loop sounds once an export ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ExportTest {
    /**
     * The MP3 that an export named Song should produce, under Music and the app's folder.
     */
    private final File MP3 = new File(Environment.getExternalStorageDirectory(), "Music/Drum Kit/Drum Kit - Song.mp3");
    /**
     * The intermediate WAV the export writes; tests expect it removed once the export finishes or
     * is cancelled.
     */
    private final File WAV = new File(Environment.getExternalStorageDirectory(), "tmp/Drum Kit.wav");

    @Test
    public void exportWritesTheTakeAsMp3AndOffersToShareIt() throws Exception {
        // The header's last field is 0 here and rock in the later export, which has more sounding
        // frames, so 0 gives the loop-less take.
        RealDrumActivity activity = export("K;A;0;0;0\n0;1\n1500;2\n2000;0", "Song");
        // The share prompt only appears after the MP3 has been saved, so it marks the end of the
        // export.
        Host.waitFor(() -> "The file was saved. Would you like to share it?".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // For example, 88 frames give 88 × 1152 × 1000 / 44100 = 2298 ms, inside the 1800 to 2800
        // ms window the check allows.
        int[] bits = granuleBits(MP3);
        // 1152 samples a frame at 44100 Hz: the take's 2 s, and the time the export takes to start.
        assertEquals(2300, bits.length * 1152 * 1000 / 44100, 500);
        // Two hits with silence between them: "x" a frame where something sounds, "." a silent one.
        StringBuilder frames = new StringBuilder();
        for (int bit : bits) {
            // 50 bits separates the two cases: silent frames stay near 0, while sounding ones use
            // hundreds.
            frames.append(bit < 50 ? '.' : 'x');
        }
        // The pattern is leading silence, a first hit of at least 8 frames, at least 8 silent
        // frames (8 × 1152 / 44100 ≈ 209 ms), then the second hit; on failure the message shows
        // the whole map.
        assertTrue(frames.toString(), frames.toString().matches("\\.*x{8,}\\.{8,}x+\\.*"));
        // A successful export also removes its WAV.
        assertFalse(WAV.exists());

        // Yes on the share prompt; the 10 ms advance lets the posted work start the chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.advance(10);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent as EXTRA_INTENT, and its stream URI must point at the
        // saved MP3.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MP3.getPath(), share.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());

        // With a loop in its header, the loop sounds under the whole take.
        MP3.delete();
        // The earlier MP3 is deleted first, so MP3.exists() in the wait below can only be met by
        // this second export.
        exportFrom(activity, "K;A;0;0;rock\n0;1\n1500;2\n2000;0", "Song");
        // Waiting until the controller is idle and no looping player is still started checks that
        // the header's loop stops with the export.
        Host.waitFor(() -> MP3.exists() && !isExporting(activity) && Host.players.stream().noneMatch(Host::loops));
        // The loop fills the gap and the tail, so the file must have more than 5 loud frames
        // beyond the loop-less export.
        assertTrue(loudFrames(granuleBits(MP3)) > loudFrames(bits) + 5);
    }

    @Test
    public void tooLittleFreeSpaceWritesNothing() throws Exception {
        RealDrumActivity activity = Host.start();
        // This overrides the stats Host.start registered, leaving zero free and available blocks
        // so the space check fails before anything is written.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 0, 0);
        exportFrom(activity, "K;A;0;0;0\n0;1\n900;2\n1200;0", "Song");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not enough free space: 0 MB needed.", ShadowToast.getTextOfLatestToast());
        assertFalse(MP3.exists());
    }

    @Test
    public void cancelStopsTheExportAndLeavesNoWav() throws Exception {
        // A 5000 ms take with a loop keeps the export running long enough to be cancelled.
        RealDrumActivity activity = export("K;A;0;0;funk\n0;1\n900;2\n5000;0", "Song");
        // The progress dialog must be showing before its button is pressed.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The progress dialog's positive button cancels the export.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling must stop both the export and the loop player.
        Host.waitFor(() -> !isExporting(activity) && Host.players.stream().noneMatch(Host::loops));
        assertFalse(WAV.exists());
        assertFalse(MP3.exists());
    }

    @Test
    public void noMp3WrittenShowsTheErrorAndClosesTheProgress() throws Exception {
        RealDrumActivity activity = Host.start();
        // This creates Music as a folder and then a plain file named Drum Kit inside it, where the
        // MP3's folder must go, so the MP3 cannot be written.
        MP3.getParentFile().getParentFile().mkdirs();
        MP3.getParentFile().createNewFile();
        exportFrom(activity, "K;A;0;0;0\n0;1\n300;0", "Song");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not export the file.", ShadowToast.getTextOfLatestToast());
        // After the failure the progress dialog must be dismissed, not left showing.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static RealDrumActivity export(String take, String name) throws Exception {
        RealDrumActivity activity = Host.start();
        exportFrom(activity, take, name);
        return activity;
    }

    /**
     * Saves the take, opens the play dialog on its records tab and exports the take under name.
     */
    private static void exportFrom(RealDrumActivity activity, String take, String name) throws Exception {
        // The take is saved as the file Take; the tests rely on it being row 0 of the records tab.
        Host.writeTake("Take", take);
        Host.openPlayDialog(activity, 0);
        // The MP3 button in row 0 opens the name dialog, whose custom view is the name field.
        Host.clickInRow(RecordActivity.recordsList, 0, R.id.buttonMp3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 100 ms lets the export begin before callers start waiting on it.
        Host.advance(100);
    }

    private static boolean isExporting(RealDrumActivity activity) {
        // The controller's playing state serves as the sign that an export is still running.
        return activity.getController().isPlaying();
    }

    private static long loudFrames(int[] bits) {
        // The same 50-bit threshold as the frame map.
        return java.util.Arrays.stream(bits).filter(b -> b >= 50).count();
    }

    /**
     * The Huffman bits of each frame's first granule in an MPEG-1 layer III mono file: near 0 for
     * silence, hundreds where something sounds.
     */
    private static int[] granuleBits(File mp3) throws Exception {
        byte[] b = Files.readAllBytes(mp3.toPath());
        // MPEG-1 Layer III bitrates in kbit/s, indexed by the 4-bit field in the header's third
        // byte.
        int[] bitrates = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        java.util.List<Integer> bits = new java.util.ArrayList<Integer>();
        // i + 8 < b.length keeps the header and the first 4 side-info bytes in range; frames are
        // read back to back from offset 0, with no leading tag and no CRC word.
        for (int i = 0; i + 8 < b.length; ) {
            // & 0xF removes the sign extension of the byte shift.
            int bitrate = bitrates[(b[i + 2] >> 4) & 0xF];
            // The padding bit adds one byte to this frame.
            int padding = (b[i + 2] >> 1) & 1;
            int sideInfo = i + 4;
            // In mono side info the first 18 bits are main_data_begin (9), private bits (5) and
            // scfsi (4), so granule 0's 12-bit length spans the low 6 bits of the third byte and
            // the top 6 of the fourth.
            bits.add(((b[sideInfo + 2] & 0x3F) << 6) | ((b[sideInfo + 3] >> 2) & 0x3F));
            // Frame length: at 128 kbit/s, 144000 × 128 / 44100 = 417 bytes, or 418 with padding.
            i += 144000 * bitrate / 44100 + padding;
        }
        return bits.stream().mapToInt(Integer::intValue).toArray();
    }
}
