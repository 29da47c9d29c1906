/*
 * Replays takes written by Host.writeTake and checks what SoundPoolShadow hears and when, then
 * renames and deletes takes in the records tab's edit mode. Replay keeps its own time, so the
 * tests sleep in real time and poll copies of the played list, with time windows wide enough for
 * scheduling. listen records each new sound with the milliseconds since listening began, and takes
 * lists the takes folder sorted, since File.list gives no order.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Replaying a take from the records tab, and renaming and deleting in edit mode; the rules
 * of replay timing and repeat, and of rename refusals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RecordsTabTest {
    @Test
    public void playReplaysTheTakeWithItsKitAndLoopUntilStop() throws Exception {
        RealDrumActivity activity = Host.start();
        // This take has a kick at 0 and a snare at 200 and ends at 400, so one pass lasts 400 ms.
        Host.writeTake("Take", "K;C;1;0;rock\n0;1\n200;2\n400;0");
        Host.openPlayDialog(activity, 0);
        // Playing the take applies its header first: kick 2 set to 2 and crash 2 to China, the
        // same setup that wrote this header when recording.
        Host.clickInRow(RecordActivity.recordsList, 0, R.id.buttonPlay);
        assertEquals(2, Settings.getKick2To());
        assertTrue(Settings.getCrash2ToChina());
        MediaPlayer loop = Host.players.stream().filter(Host::loops).findFirst().get();

        var kick = Host.sprite(activity, activity.skinAtlas.getKick1Region());
        boolean pulsed = false;
        // Polls up to 100 times in 20 ms steps until three kicks sound; a kick opens each pass, so
        // three kicks mean the third pass has begun, after snares at about 200 and 600.
        for (int i = 0; i < 100 && count("kick") < 3; i++) {
            Thread.sleep(20);
            Host.advance(20);
            pulsed |= kick.f() > 1;
        }
        assertTrue(pulsed);
        assertEquals(3, count("kick"));
        assertTrue(count("snare") >= 2);
        // With repeat on (the default), the loop goes on under every pass until stop.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(loop).getState());

        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getStopButtonRegion()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
        // 50 ms lets a hit already under way land; the next 600 ms, longer than a pass, must add
        // no sound.
        Thread.sleep(50);
        int heard = SoundPoolShadow.played().size();
        Thread.sleep(600);
        assertEquals(heard, SoundPoolShadow.played().size());

        // Leaving the screen during a replay ends its loop too.
        activity.getController().loadRecording("Take", false, false, false);
        assertTrue(Host.players.stream().anyMatch(Host::loops));
        activity.onPause();
        assertTrue(Host.players.stream().noneMatch(Host::loops));
    }

    @Test
    public void hitsComeAtTheirDelaysAndRepeatStartsOver() throws Exception {
        RealDrumActivity activity = Host.start();
        // Kick at 0, snare at 400, end at 800.
        Host.writeTake("Take", "K;A;0;0;0\n0;1\n400;2\n800;0");
        // With repeat off, 1500 ms, almost two passes, hears the take once: kick and snare only.
        Settings.setRepeat(false);
        activity.getController().loadRecording("Take", false, false, false);
        Host.advance(20);
        List<Long> times = new ArrayList<Long>();
        assertEquals("[kick, snare]", listen(1500, times).toString());

        Settings.setRepeat(true);
        times.clear();
        // listen takes every entry in the shared list as new, so the first run's sounds must be
        // cleared.
        SoundPoolShadow.played.clear();
        activity.getController().loadRecording("Take", false, false, false);
        Host.advance(20);
        // With repeat on, the second pass starts at about 800 ms, so 1300 ms hears kick, snare,
        // kick; the windows check the snare near 400 and the next kick near 800.
        List<String> heard = listen(1300, times);
        activity.pausePlayback();
        assertEquals("[kick, snare, kick]", heard.subList(0, Math.min(3, heard.size())).toString());
        assertTrue(times.toString(), times.get(1) - times.get(0) > 200 && times.get(1) - times.get(0) < 600);
        assertTrue(times.toString(), times.get(2) - times.get(0) > 600 && times.get(2) - times.get(0) < 1100);
    }

    @Test
    public void editModeRenamesAndDeletesAfterAsking() throws Exception {
        editTwoTakes();
        rename(0, "Groove");
        assertArrayEquals(new String[] {"Groove", "Take b"}, takes());

        // Delete asks first: until the positive button is pressed the take stays on disk.
        Host.clickInRow(RecordActivity.recordsList, 1, R.id.buttonDelete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(2, takes().length);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.advance(10);
        assertArrayEquals(new String[] {"Groove"}, takes());
        // The row leaves the adapter as well as the folder.
        assertEquals(1, RecordActivity.recordsList.getAdapter().getCount());
    }

    @Test
    public void renameRefusesAnotherNameInAnyCaseAndIgnoresItsOwn() throws Exception {
        editTwoTakes();
        // "TAKE A" counts as the take's own name: no toast, and the listing below still shows
        // "Take a", so nothing was renamed.
        rename(0, "TAKE A");
        assertNull(ShadowToast.getTextOfLatestToast());
        // "take B" matches "Take b" ignoring case, so it is refused with a toast.
        rename(0, "take B");
        assertEquals("That name is already in use.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {"Take a", "Take b"}, takes());
    }

    /** Two takes, "Take a" and "Take b", in the records tab's edit mode. */
    private static void editTwoTakes() throws Exception {
        RealDrumActivity activity = Host.start();
        Host.writeTake("Take a", "K;A;0;0;0\n0;1\n100;0");
        Host.writeTake("Take b", "K;A;0;0;0\n0;1\n100;0");
        Host.openPlayDialog(activity, 0).findViewById(R.id.buttonEdit).performClick();
    }

    /**
     * Clicks the rename button in the row, enters the name in the alert's EditText and confirms;
     * the short advance lets the list refresh before the caller checks files or toasts.
     */
    private static void rename(int row, String name) {
        Host.clickInRow(RecordActivity.recordsList, row, R.id.buttonRename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.advance(10);
    }

    private static List<String> listen(long millis, List<Long> times) throws InterruptedException {
        List<String> heard = new ArrayList<String>();
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < millis) {
            Thread.sleep(2);
            List<String> played = SoundPoolShadow.played();
            for (int i = heard.size(); i < played.size(); i++) {
                heard.add(played.get(i).split("@")[0]);
                times.add(System.currentTimeMillis() - start);
            }
        }
        return heard;
    }

    /**
     * Matching the name plus "@" keeps a name from counting entries of a longer name that starts
     * with it, and "stop:" entries never match.
     */
    private static int count(String sound) {
        return (int) SoundPoolShadow.played().stream().filter(s -> s.startsWith(sound + "@")).count();
    }

    /**
     * Sorted, because File.list returns names in no set order.
     */
    private static String[] takes() {
        String[] names = Host.takes().list();
        Arrays.sort(names);
        return names;
    }
}
