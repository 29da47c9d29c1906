// Stand-in for the AndEngine game engine's layout game activity (shipped as h.a.c): no drawing;
// it builds the engine, shows the layout, joins the render view and runs the update loop as a
// Handler on the main looper.
package org.anddev.andengine.h.a;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class c extends Activity {

    /** Time between two update passes, in milliseconds. */
    private static final long STEP_MS = 16;

    /** The engine, built by o() in onCreate. */
    protected org.anddev.andengine.c.a_2 b_3;

    private final Handler loopHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> queued = new ArrayList<Runnable>();
    private boolean loaded;
    private boolean looping;
    private long lastPass;

    private final Runnable pass = new Runnable() {
        @Override
        public void run() {
            if (!looping) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float seconds = (now - lastPass) / 1000f;
            lastPass = now;
            runPass(seconds);
            if (looping) {
                loopHandler.postDelayed(this, STEP_MS);
            }
        }
    };

    /** Builds and returns the engine. */
    public abstract org.anddev.andengine.c.a_2 o();

    /** Loads resources. */
    public abstract void r();

    /** Returns the first scene. */
    public abstract org.anddev.andengine.d.c.b s();

    /** Called once loading is complete. */
    public abstract void t();

    /** The layout resource id. */
    protected abstract int u();

    /** The id of the render view inside the layout. */
    protected abstract int v();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_3 = o();
        if (b_3 != null && b_3.getOptions() != null) {
            org.anddev.andengine.c.c.a_2.a_3 orientation = b_3.getOptions().getOrientation();
            if (orientation == org.anddev.andengine.c.c.a_2.a_3.LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == org.anddev.andengine.c.c.a_2.a_3.SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        setContentView(u());
        View renderView = findViewById(v());
        if (renderView instanceof RenderSurfaceView) {
            ((RenderSurfaceView) renderView).setEngine(b_3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            r();
            b_3.a(s());
            t();
        }
        startLoop();
    }

    @Override
    protected void onPause() {
        stopLoop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopLoop();
        super.onDestroy();
    }

    /** Returns the engine. */
    public org.anddev.andengine.c.a_2 D() {
        return b_3;
    }

    /** Runs the runnable at the start of the next update pass. */
    public void a(Runnable runnable) {
        synchronized (queued) {
            queued.add(runnable);
        }
    }

    private void startLoop() {
        if (looping) {
            return;
        }
        looping = true;
        lastPass = SystemClock.uptimeMillis();
        // The first pass comes one step later, never inside onResume.
        loopHandler.postDelayed(pass, STEP_MS);
    }

    private void stopLoop() {
        looping = false;
        loopHandler.removeCallbacks(pass);
    }

    private void runPass(float seconds) {
        List<Runnable> toRun;
        synchronized (queued) {
            toRun = new ArrayList<Runnable>(queued);
            queued.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
        if (b_3 != null) {
            b_3.onUpdate(seconds);
        }
    }
}
