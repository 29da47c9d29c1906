/*
 * Opens the setup dialog from the kit's setup button and checks that a choice is marked, saved and
 * shown on the kit, and that the default button puts the kit back. A second test sets Settings
 * directly, touches pads and reads SoundPoolShadow to see which sound each pad plays.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The setup dialog, and the rule that the setup choices pick the sounds the second kick,
 * crash 2 and splash play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SetupTest {
    /**
     * The eight check marks for kick 2's choices, in the order that matches getKick2To: choosing
     * block, at index 1, stores 1.
     */
    private static final int[] KICK2_MARKS = {R.id.imageKickOk, R.id.imageBlockOk, R.id.imageCowbellOk,
            R.id.imageTambourineOk, R.id.imageTimbaleOk, R.id.imageStickOk, R.id.imageClapOk, R.id.imageTomfxOk};

    @Test
    public void choiceIsSavedMarkedAndShownOnTheKit() {
        RealDrumActivity main = Host.start();
        SkinAtlas skin = main.skinAtlas;
        Host.touch(main, Host.sprite(main, skin.getSetupButtonRegion()));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), intent.getComponent().getClassName());
        Activity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();

        // After picking block and China, only the mark at index 1 shows among kick 2's marks, and
        // China's mark shows instead of crash's.
        setup.findViewById(R.id.buttonBlock).performClick();
        setup.findViewById(R.id.buttonChina).performClick();
        for (int i = 0; i < KICK2_MARKS.length; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, setup.findViewById(KICK2_MARKS[i]).getVisibility());
        }
        assertEquals(View.VISIBLE, setup.findViewById(R.id.imageChinaOk).getVisibility());
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.imageCrashOk).getVisibility());
        Host.advance(20);
        assertTrue(Host.sprite(main, skin.getBlockRegion()).a());
        assertFalse(Host.sprite(main, skin.getKick2Region()).a());
        assertTrue(Host.sprite(main, skin.getChinaRegion()).a());
        // Reloading from storage shows both choices were saved, not only held in Settings.
        Settings.load(main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE), main);
        assertEquals(1, Settings.getKick2To());
        assertTrue(Settings.getCrash2ToChina());

        // The default button finishes the dialog and puts kick 2 and crash 2 back on the kit in
        // place of block and China.
        setup.findViewById(R.id.buttonDefault).performClick();
        assertTrue(setup.isFinishing());
        Host.advance(20);
        assertTrue(Host.sprite(main, skin.getKick2Region()).a());
        assertFalse(Host.sprite(main, skin.getBlockRegion()).a());
        assertTrue(Host.sprite(main, skin.getCrash2Region()).a());
        assertFalse(Host.sprite(main, skin.getChinaRegion()).a());
    }

    @Test
    public void setupChoicesPickTheSoundsPlayed() {
        RealDrumActivity main = Host.start();
        SkinAtlas skin = main.skinAtlas;
        // Kick 2 set to 1 is block, by the mark order above; crash 2 goes to China and splash to
        // stack.
        Settings.setKick2To(1);
        Settings.setCrash2ToChina(true);
        Settings.setSplashToStack(true);
        Host.advance(20);
        // The balloon touch adds no sound, so the list holds only the three pad hits, each at
        // volume 1.0.
        Host.touch(main, Host.sprite(main, skin.getBalloonRegion()));
        // The kick 2 pad plays block, the chosen sound, not a kick.
        Host.touch(main, Host.sprite(main, skin.getKick2Region()));
        Host.touch(main, Host.sprite(main, skin.getChinaRegion()));
        Host.touch(main, Host.sprite(main, skin.getStackRegion()));
        assertEquals("[block@1.0, china@1.0, stack@1.0]", SoundPoolShadow.played().toString());
    }
}
