/*
 * On a narrow screen the kit shows a plus button whose menu lays the toolbar's actions out in a
 * horizontal row; the first test checks what each item opens and that the menu shrinks while
 * recording. The second test starts the kit at two widths to find where the plus button appears.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The short toolbar's menu on a narrow screen, and DrumKitLayout's rule for choosing it:
 * the width less the 320 dp banner under 5.5 pads (269.2 dp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class ShortToolbarTest {
    @Test
    public void plusButtonOffersSetupPlayOrStopAndRecord() {
        RealDrumActivity activity = Host.start();
        LinearLayout items = openMenu(activity);
        assertEquals(LinearLayout.HORIZONTAL, items.getOrientation());
        // Three items while idle: setup, the play dialog and record.
        assertEquals(3, items.getChildCount());
        items.getChildAt(0).performClick();
        assertEquals(SetupActivity.class.getName(), startedClass(activity));
        openMenu(activity).getChildAt(1).performClick();
        assertEquals(RecordActivity.class.getName(), startedClass(activity));

        openMenu(activity).getChildAt(2).performClick();
        assertTrue(activity.getController().isRecording());
        items = openMenu(activity);
        // While recording the menu has two items, and the second one stops recording.
        assertEquals(2, items.getChildCount());
        items.getChildAt(1).performClick();
        assertFalse(activity.getController().isRecording());
    }

    @Test
    public void shortToolbarBelowFiveAndAHalfPadsBesideTheBanner() {
        // 589 - 320 = 269 dp, under 269.2, so the plus button appears; at 590 the remainder is 270
        // and there is none.
        RuntimeEnvironment.setQualifiers("w589dp-h360dp-land");
        RealDrumActivity narrow = Host.start();
        assertNotNull(Host.sprite(narrow, narrow.skinAtlas.getPlusButtonRegion()));
        RuntimeEnvironment.setQualifiers("w590dp-h360dp-land");
        RealDrumActivity wide = Host.start();
        assertNull(Host.sprite(wide, wide.skinAtlas.getPlusButtonRegion()));
    }

    /**
     * Touches the plus button and returns the menu's row of items.
     */
    private static LinearLayout openMenu(RealDrumActivity activity) {
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getPlusButtonRegion()));
        return Host.menu();
    }

    /**
     * getNextStartedActivity also removes the intent from the queue, so each call sees the next
     * start.
     */
    private static String startedClass(RealDrumActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
