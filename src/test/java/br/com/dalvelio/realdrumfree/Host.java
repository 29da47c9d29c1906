package br.com.dalvelio.realdrumfree;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, as a device gives it: the user has granted storage, external storage has free
 * space and the media player can open the app's sounds. Then RealDrumActivity starts as Android
 * starts it, and the main looper's clock moves on so that the engine builds the kit.
 */
class Host {
    static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    static RealDrumActivity start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SoundPoolShadow.played.clear();
        RealDrumActivity activity = Robolectric.buildActivity(RealDrumActivity.class).setup().get();
        advance(3000);
        return activity;
    }

    /**
     * A looping player that is sounding: a loop or a take's loop.
     */
    static boolean loops(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED && player.isLooping();
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static org.anddev.andengine.d.c.b scene(RealDrumActivity activity) {
        return activity.D().getScene();
    }

    /**
     * The first sprite attached to the scene that shows the region, e.g.
     * sprite(activity, activity.skinAtlas.getKick1Region()).
     */
    static org.anddev.andengine.d.e.b sprite(RealDrumActivity activity, org.anddev.andengine.opengl.c.c.b region) {
        for (org.anddev.andengine.d.b_2 child : scene(activity).getChildren()) {
            if (child instanceof org.anddev.andengine.d.e.b && ((org.anddev.andengine.d.e.b) child).w() == region) {
                return (org.anddev.andengine.d.e.b) child;
            }
        }
        return null;
    }

    /**
     * The items of the latest pop-up menu (an ActionMenu), in order.
     */
    static LinearLayout menu() {
        return (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void touch(RealDrumActivity activity, float x, float y) {
        View view = activity.findViewById(R.id.xmllayoutRenderSurfaceView);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A touch at the middle of the sprite.
     */
    static void touch(RealDrumActivity activity, org.anddev.andengine.d.e.b sprite) {
        touch(activity, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    /**
     * Waits, moving the main looper's clock on with the wall clock, until the condition holds: for
     * work on the app's own threads (replays, lessons, exports, list fills). At most 6 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            advance(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Where the app keeps its takes: external storage/<app name>.
     */
    static File takes() {
        return new File(Environment.getExternalStorageDirectory(), "Drum Kit");
    }

    static void writeTake(String name, String take) throws IOException {
        takes().mkdirs();
        Files.write(new File(takes(), name).toPath(), take.getBytes());
    }

    /**
     * Opens the play dialog by the play button, as the user does, picks the tab (-1: the one it
     * opens on) and waits for that tab's list.
     */
    static RecordActivity openPlayDialog(RealDrumActivity activity, int tab) throws InterruptedException {
        touch(activity, sprite(activity, activity.skinAtlas.getPlayButtonRegion()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        RecordActivity dialog = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        if (tab >= 0) {
            ((ViewGroup) dialog.findViewById(R.id.tabs)).getChildAt(tab).performClick();
            int list = new int[] {R.id.listRecords, R.id.listLessons, R.id.listLoops, R.id.listSongs}[tab];
            waitFor(() -> dialog.findViewById(list) != null
                    && ((ListView) dialog.findViewById(list)).getAdapter() != null);
        }
        return dialog;
    }

    static void clickInRow(ListView list, int row, int button) {
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
        advance(20);
    }
}
