package br.com.dalvelio.realdrumfree;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: runs the real RealDrumActivity on the Robolectric host and prints
 * what it sees. A launcher, not a test of anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartApp {
    @Test
    public void start() {
        RealDrumActivity activity = Host.start();
        org.anddev.andengine.d.c.b scene = activity.D().getScene();
        System.out.println("RealDrumActivity: " + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        System.out.println("Kit: " + scene.getChildren().size() + " sprites attached, "
                + scene.getTouchAreas().size() + " touch areas registered");
    }
}
