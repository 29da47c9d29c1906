/*
 * Robolectric tests of the flip button, the config menu and the About dialog. openMenu touches the
 * config sprite and returns the latest popup's item views in order. Each item's effect is then
 * read from the shadowed activity: the activity it started, the dialog it showed, or whether the
 * activity is finishing.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The flip, the main menu from the config button and the About dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MenuTest {
    @Test
    public void flipSwapsFloorTomAndHiHatsAnimatedAndRemembered() {
        RealDrumActivity activity = Host.start();
        SkinAtlas skin = activity.skinAtlas;
        // In the default layout the left floor tom passes this check and the right one fails it.
        assertTrue(Host.sprite(activity, skin.getFloorLeftRegion()).a());
        assertFalse(Host.sprite(activity, skin.getFloorRightRegion()).a());
        Host.touch(activity, Host.sprite(activity, skin.getFlipButtonRegion()));
        Host.advance(60);
        // 60 ms into the flip, alpha lies strictly between 0 and 1, so the swap is animated rather
        // than instant.
        float alpha = Host.sprite(activity, skin.getFloorRightRegion()).g();
        assertTrue(alpha > 0 && alpha < 1);
        // After another 500 ms the swap is complete: the right floor tom and left open hi-hat
        // pass, and their opposites fail.
        Host.advance(500);
        assertTrue(Host.sprite(activity, skin.getFloorRightRegion()).a());
        assertTrue(Host.sprite(activity, skin.getOpenHiHatLeftRegion()).a());
        assertFalse(Host.sprite(activity, skin.getFloorLeftRegion()).a());
        assertFalse(Host.sprite(activity, skin.getOpenHiHatRightRegion()).a());

        // A second start within the same test reads the stored flip and keeps the flipped layout.
        RealDrumActivity again = Host.start();
        assertTrue(Host.sprite(again, again.skinAtlas.getFloorRightRegion()).a());
        assertFalse(Host.sprite(again, again.skinAtlas.getFloorLeftRegion()).a());
    }

    @Test
    public void configMenuItemsDoWhatTheySay() {
        RealDrumActivity activity = Host.start();
        LinearLayout menu = openMenu(activity);
        // The expected menu titles, in order; the count must match too.
        String[] titles = {"Preferences", "About", "Rate this app", "Our page", "More apps", "Exit"};
        assertEquals(titles.length, menu.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) menu.getChildAt(i)).getText().toString());
        }
        menu.getChildAt(0).performClick();
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        openMenu(activity).getChildAt(1).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        about.dismiss();
        // Rate this app opens the store page for this package.
        openMenu(activity).getChildAt(2).performClick();
        assertEquals("market://details?id=br.com.dalvelio.realdrumfree",
                shadowOf(activity).getNextStartedActivity().getDataString());
        openMenu(activity).getChildAt(3).performClick();
        assertEquals("https://facebook.example/appmaker", shadowOf(activity).getNextStartedActivity().getDataString());

        // More apps starts nothing, and afterwards no dialog or popup is left showing and the
        // activity stays open.
        openMenu(activity).getChildAt(4).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(activity.isFinishing());

        // Exit finishes the activity.
        openMenu(activity).getChildAt(5).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndCreditAndSharesTheStoreLink() {
        RealDrumActivity activity = Host.start();
        openMenu(activity).getChildAt(1).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = about.findViewById(android.R.id.message);
        assertEquals("Version: 1.0\n© 2015 Appmaker\nwww.appmaker.example", message.getText().toString());
        // LinkMovementMethod makes the web address in the message clickable.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

        // The negative button shares; the 10 ms advance lets the chooser start.
        about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.advance(10);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text names the app and carries its store link.
        assertEquals("Check out the app Drum Kit! https://play.google.com/store/apps/details?id=br.com.dalvelio.realdrumfree",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Touching the config sprite opens the popup; Host.menu returns its item row.
     */
    private static LinearLayout openMenu(RealDrumActivity activity) {
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getConfigButtonRegion()));
        return Host.menu();
    }
}
