/*
 * Robolectric tests of what a pad touch does. Each test commits settings into the app's main
 * preferences before Host.start, so the new activity reads them. Effects are read from
 * SoundPoolShadow's play log, the sprite's f() value over time, and the shadowed vibrator's last
 * duration.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pad touch's branches: the catch area behind a transparent corner, drums x mixer volume, the pulse
 * and vibrate settings, the rimshot pad over the snare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PadTouchTest {
    /**
     * Returns an editor on the app's main preferences; callers commit before starting the
     * activity.
     */
    private static SharedPreferences.Editor settings() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), 0).edit();
    }

    @Test
    public void transparentCornerPlaysTheCatchAreaAtDrumsTimesMixerVolume() {
        // Drums volume 45 and a floor mixer volume of 0 together set the expected volume.
        settings().putInt("com.example.realdrumfree.drumsvolume", 45)
                .putInt("com.example.realdrumfree.padfloorvolume", 0).commit();
        RealDrumActivity activity = Host.start();
        var kick = Host.sprite(activity, activity.skinAtlas.getKick1Region());
        // (12, 18) from the kick sprite's corner is a transparent spot, so the touch falls through
        // to the floor catch area.
        Host.touch(activity, kick.getX() + 12, kick.getY() + 18);
        // Only the floor plays, at the volume given by both settings, and the kick does not play.
        assertEquals("[floor@0.055000003]", SoundPoolShadow.played().toString());
    }

    @Test
    public void touchedPadPulsesAndDoesNotVibrateByDefault() {
        RealDrumActivity activity = Host.start();
        var kick = Host.sprite(activity, activity.skinAtlas.getKick1Region());
        Host.touch(activity, kick);
        Host.advance(20);
        // 20 ms after the touch f() is above 1, and by 220 ms it is back to exactly 1.
        assertTrue(kick.f() > 1);
        Host.advance(200);
        assertEquals(1, kick.f(), 0);
        // Vibration is off by default, so the vibrator records 0 ms.
        assertEquals(0, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void withAnimationOffAndVibrateOnTheTouchVibratesWithoutPulse() {
        settings().putBoolean("com.example.realdrumfree.animation", false)
                .putBoolean("com.example.realdrumfree.vibrate", true).commit();
        RealDrumActivity activity = Host.start();
        var kick = Host.sprite(activity, activity.skinAtlas.getKick1Region());
        Host.touch(activity, kick);
        Host.advance(20);
        assertEquals(1, kick.f(), 0);
        // With vibrate on the touch vibrates for 20 ms, while f() stays at 1.
        assertEquals(20, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void rimshotRingPlaysRimshotAndSnareCentreStillPlaysSnare() {
        settings().putBoolean("com.example.realdrumfree.rimshot", true).commit();
        RealDrumActivity activity = Host.start();
        var snare = Host.sprite(activity, activity.skinAtlas.getSnareRegion());
        // 20 px in from the snare's left edge at half height hits the rim, which plays the
        // rimshot; the centre touch that follows still plays the snare.
        Host.touch(activity, snare.getX() + 20, snare.getY() + snare.getHeight() / 2);
        Host.touch(activity, snare);
        assertEquals("[rimshot@1.0, snare@1.0]", SoundPoolShadow.played().toString());
    }
}
