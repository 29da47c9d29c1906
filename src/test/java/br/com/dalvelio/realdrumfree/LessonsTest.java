/*
 * Robolectric tests of the lessons tab and of practice. The first test lists and re-sorts lessons,
 * plays one, then practises another step by step with 150 ms between steps. The second starts a
 * lesson directly through the controller and checks the step rules. marked reads a pad's colour to
 * find the pads the current step waits for, and row joins a list row's title and star summary.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The lessons tab (list, sort, play, practise) and the lesson step rules: one-note and
 * two-note steps, the 200 ms pairing, note 13 as the ride, and the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class LessonsTest {
    @Test
    public void lessonsAreListedSortedPlayedAndPractised() throws Exception {
        RealDrumActivity activity = Host.start();
        // Tab 1 is the lessons tab.
        RecordActivity dialog = Host.openPlayDialog(activity, 1);
        ListView list = RecordActivity.lessonsList;
        // In the default order, rows 0 and 2 are these lessons, each shown with its star summary.
        assertEquals("Basic Rock ★★", row(list, 0));
        assertEquals("Two Hands ★★★", row(list, 2));
        // The edit button opens a choice list; item 0 turns on sorting by difficulty.
        dialog.findViewById(R.id.buttonEdit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Reloading the stored settings proves the choice was saved, not just applied.
        Settings.load(activity.getSharedPreferences(activity.getPackageName(), 0), activity);
        assertTrue(Settings.getLessonsSortedByDifficulty());
        // Sorted by difficulty, the one-star lesson comes first.
        assertEquals("Hi-hat Groove ★", row(RecordActivity.lessonsList, 0));

        // Playback runs on the app's threads, so the test waits for the hi-hat and then expects
        // the kick too.
        Host.clickInRow(RecordActivity.lessonsList, 0, R.id.buttonPlay);
        Host.waitFor(() -> SoundPoolShadow.played().contains("closehh@1.0"));
        assertTrue(SoundPoolShadow.played().contains("kick@1.0"));
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getStopButtonRegion()));
        Host.advance(20);

        Host.openPlayDialog(activity, 1);
        // Row 1's lesson button starts practice with a demo.
        Host.clickInRow(RecordActivity.lessonsList, 1, R.id.buttonLesson);
        var listen = Host.sprite(activity, activity.skinAtlas.getListenRegion());
        assertTrue(listen != null && listen.a());
        SoundPoolShadow.played.clear();
        // The 2000 ms advance runs past the listen phase into the demo, whose kick the next wait
        // expects.
        Host.advance(2000);
        assertFalse(listen.a());
        Host.waitFor(() -> SoundPoolShadow.played().contains("kick@1.0"));
        // The skip sprite ends the demo early.
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getSkipRegion()));
        var start = Host.sprite(activity, activity.skinAtlas.getStartRegion());
        Host.waitFor(() -> start.a());
        // The start cue is expected to end within 2100 ms.
        Host.advance(2100);
        assertFalse(start.a());
        var kick = Host.sprite(activity, activity.skinAtlas.getKick1Region());
        var snare = Host.sprite(activity, activity.skinAtlas.getSnareRegion());
        var hat = Host.sprite(activity, activity.skinAtlas.getCloseHiHatRightRegion());
        Host.advance(1000);
        // Steps 0 and 4 need the kick and steps 2 and 6 the snare, each with the hi-hat; steps 1,
        // 3 and 5 need the hi-hat alone.
        for (int step = 0; step < 7; step++) {
            var drum = step % 4 == 0 ? kick : step % 4 == 2 ? snare : null;
            if (drum != null) {
                assertTrue(marked(drum));
                Host.touch(activity, drum);
            }
            assertTrue(marked(hat));
            Host.touch(activity, hat);
            Host.advance(150);
        }
        assertEquals("Well done! Play it again?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void stepsWaitForTheirPadsPairedWithin200Ms() throws Exception {
        RealDrumActivity activity = Host.start();
        SkinAtlas skin = activity.skinAtlas;
        Host.touch(activity, Host.sprite(activity, skin.getBalloonRegion()));
        // Practice of the named lesson starts directly through the controller.
        activity.getController().startPractice("Two Hands;3");
        Host.advance(2100);
        activity.skipDemo();
        var crash = Host.sprite(activity, skin.getCrash1Region());
        // The first step marks the crash.
        Host.waitFor(() -> marked(crash));
        var kick = Host.sprite(activity, skin.getKick1Region());
        var ride = Host.sprite(activity, skin.getRideRegion());
        var snare = Host.sprite(activity, skin.getSnareRegion());

        Host.touch(activity, crash);
        // A real 250 ms pause puts the two touches more than 200 ms apart, too far to pair.
        Thread.sleep(250);
        Host.touch(activity, kick);
        // The unpaired touches leave the step open, so both pads stay marked.
        assertTrue(marked(crash) && marked(kick));
        // This crash lands 150 ms after the kick, within 200 ms, which completes the two-note step
        // and moves the mark to the ride.
        hit(activity, crash, .5f, .5f);
        assertFalse(marked(crash) || marked(kick));
        assertTrue(marked(ride));

        // A wrong pad neither advances the step nor marks itself.
        hit(activity, snare, .5f, .5f);
        assertTrue(marked(ride) && !marked(snare));
        // A touch at 10% of the ride's width still counts as the ride.
        hit(activity, ride, .1f, .5f);
        assertTrue(!marked(ride) && marked(snare));

        hit(activity, snare, .5f, .5f);
        // The first tom is hit at 70% of its height instead of its centre.
        hit(activity, Host.sprite(activity, skin.getTom1Region()), .5f, .7f);
        for (org.anddev.andengine.opengl.c.c.b pad : new org.anddev.andengine.opengl.c.c.b[] {
                skin.getTom2Region(), skin.getTom3Region(), skin.getFloorLeftRegion()}) {
            hit(activity, Host.sprite(activity, pad), .5f, .5f);
        }
        hit(activity, ride, .5f, .5f);
        assertTrue(!marked(ride) && marked(kick));
        Host.touch(activity, kick);
        // The final kick and second crash end the lesson.
        hit(activity, Host.sprite(activity, skin.getCrash2Region()), .5f, .5f);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        // Yes on the end dialog starts the lesson again from its listen phase.
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.advance(20);
        assertTrue(Host.sprite(activity, skin.getListenRegion()).a());
    }

    private static void hit(RealDrumActivity activity, org.anddev.andengine.d.e.b pad, float x, float y) {
        Host.touch(activity, pad.getX() + pad.getWidth() * x, pad.getY() + pad.getHeight() * y);
        Host.advance(150);
    }

    private static boolean marked(org.anddev.andengine.d.e.b pad) {
        // Any colour channel below full marks the pad as needed by the current step.
        return pad.getRed() != 1 || pad.getGreen() != 1 || pad.getBlue() != 1;
    }

    /**
     * Builds a fresh row view for the position and joins its title and summary with a space.
     */
    private static String row(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textView)).getText() + " "
                + ((TextView) row.findViewById(R.id.summaryView)).getText();
    }
}
