/*
 * Robolectric tests of the kit as Host.start leaves it: the kick, balloon and play-button sprites
 * are in the scene, and the kick is a touch area. One touch on the kick pad then plays exactly one
 * sample at full volume.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start builds the kit, and a touch on a pad plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class KitTest {
    @Test
    public void startBuildsTheKit() {
        RealDrumActivity activity = Host.start();
        org.anddev.andengine.d.c.b scene = Host.scene(activity);
        org.anddev.andengine.d.e.b kick = Host.sprite(activity, activity.skinAtlas.getKick1Region());
        assertNotNull(kick);
        // Only sprites registered as touch areas receive the touches Host.touch sends.
        assertTrue(scene.getTouchAreas().contains(kick));
        assertNotNull(Host.sprite(activity, activity.skinAtlas.getBalloonRegion()));
        assertNotNull(Host.sprite(activity, activity.skinAtlas.getPlayButtonRegion()));
        // Once the 3 s that Host.start advances have passed, the fundo view is gone while adView
        // stays.
        assertNull(activity.findViewById(R.id.fundo));
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void touchOnAPadPlaysItsSample() {
        RealDrumActivity activity = Host.start();
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getKick1Region()));
        // SoundPoolShadow records each play as name@volume; exactly one entry means the touch
        // played a single sample.
        assertEquals("[kick@1.0]", SoundPoolShadow.played().toString());
    }
}
