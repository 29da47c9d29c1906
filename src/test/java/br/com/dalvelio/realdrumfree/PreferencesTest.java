/*
 * Opens the preferences dialog from the config button's menu, and the mixer from it, then checks
 * that toggles and volumes are written to the package-named preferences and read back by
 * Settings.load. Settings is static, so every check reloads it from storage to tell a saved value
 * from one only held in memory. A reflective test pairs each setter with its getter and checks
 * that each value comes back after a load.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The preferences and mixer dialogs, and the rule that every setting written
 * comes back when Settings loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PreferencesTest {
    @Test
    public void eachToggleIsSavedAtOnce() {
        RealDrumActivity main = Host.start();
        Activity preferences = openPreferences(main);
        boolean[] before = {Settings.getRepeat(), Settings.getVibrate(), Settings.getRimshot(),
                Settings.getAnimation(), Settings.getNotifications(), Settings.getDeviceRotate()};
        // Positions 0, 1, 2, 5, 7 and 6 are the rows of repeat, vibrate, rimshot, animation,
        // notifications and device rotate, in the order of the before array.
        for (int position : new int[] {0, 1, 2, 5, 7, 6}) {
            row(preferences, position).findViewById(R.id.checkBox).performClick();
        }
        // The latest toast comes from one of these clicks, for a setting that applies only on
        // restart.
        assertEquals("The change takes effect when the app restarts.", ShadowToast.getTextOfLatestToast());
        // Reloading from storage shows each click was saved at once: every value is now the
        // negation of its start.
        Settings.load(main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE), main);
        boolean[] after = {Settings.getRepeat(), Settings.getVibrate(), Settings.getRimshot(),
                Settings.getAnimation(), Settings.getNotifications(), Settings.getDeviceRotate()};
        for (int i = 0; i < before.length; i++) {
            assertEquals(!before[i], after[i]);
        }
    }

    @Test
    public void mixerPreviewsSetsVolumeAndResetsToDefault() {
        RealDrumActivity main = Host.start();
        Activity preferences = openPreferences(main);
        // Row 3's button opens the mixer and finishes preferences.
        row(preferences, 3).findViewById(R.id.button).performClick();
        assertTrue(preferences.isFinishing());
        Activity mixer = open(MixerActivity.class);
        View tom2 = row(mixer, 3);
        // Mixer row 3 is tom2; its button previews the sound at the current volume, 1.0 first,
        // then 0.55 once the bar is set to 45.
        tom2.findViewById(R.id.button).performClick();
        ((SeekBar) tom2.findViewById(R.id.seekBar)).setProgress(45);
        tom2.findViewById(R.id.button).performClick();
        assertEquals("[tom2@1.0, tom2@0.55]", SoundPoolShadow.played().toString());

        // The edit button finishes the mixer; after reloading, tom2's stored volume is 90.
        mixer.findViewById(R.id.buttonEdit).performClick();
        assertTrue(mixer.isFinishing());
        Settings.load(main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE), main);
        assertEquals(90, Settings.getPadTom2Volume());
    }

    @Test
    public void everySettingComesBackOnLoad() throws Exception {
        // A separate "rules" file keeps this test away from the app's own preferences, and the
        // control's callbacks do nothing, so loading touches no kit.
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("rules", Context.MODE_PRIVATE);
        MixerControl control = new MixerControl() {
            public void rebuildKit(boolean playing) {
            }

            public void showInterstitial(int pad) {
            }
        };
        Settings.load(stored, control);
        int count = 0;
        // For each public setter, the getter is found by swapping the leading "s" for "g", e.g.
        // setRepeat to getRepeat; int settings get distinct values 11, 12 and so on, and boolean
        // ones the negation of their current value, so a value that was not saved cannot pass.
        for (Method setter : Settings.class.getMethods()) {
            if (setter.getName().startsWith("set")) {
                Method getter = Settings.class.getMethod("g" + setter.getName().substring(1));
                Object value = setter.getParameterTypes()[0] == int.class ? (Object) (11 + count) : !(Boolean) getter.invoke(null);
                setter.invoke(null, value);
                // Reloading after each set reads the value back from storage, not from memory.
                Settings.load(stored, control);
                assertEquals(setter.getName(), value, getter.invoke(null));
                count++;
            }
        }
        // Adding or removing a setter changes this count and fails here until the number is
        // updated.
        assertEquals(40, count);
    }

    private static Activity openPreferences(RealDrumActivity main) {
        Host.touch(main, Host.sprite(main, main.skinAtlas.getConfigButtonRegion()));
        Host.menu().getChildAt(0).performClick();
        return open(PreferencesActivity.class);
    }

    /**
     * Takes the next started activity's intent, checks that it targets the given class, and builds
     * that activity through create, start and resume with the same intent.
     */
    private static Activity open(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * setSelection scrolls the row into view and the short advance lets the list lay out; list
     * children are only the visible rows, so the child index is the position less the first
     * visible position.
     */
    private static View row(Activity dialog, int position) {
        ListView list = dialog.findViewById(R.id.listView);
        list.setSelection(position);
        Host.advance(20);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
