// Stand-in for the AndEngine game engine's timer handler (shipped as c.b.b.b): it adds up the
// update time it is given and calls its callback once when that reaches its seconds; a() arms it
// again.
package org.anddev.andengine.c.b.b;

import java.util.ArrayList;
import java.util.List;

public class b {

    private final float seconds;
    private final a_2 callback;
    private float elapsed;
    private boolean fired;

    public b(float seconds, a_2 callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    /** Resets the timer so it fires again after the same time. */
    public void a() {
        elapsed = 0;
        fired = false;
    }

    /** Adds the elapsed update time, firing the callback once the time is up. */
    public void onUpdate(float secondsElapsed) {
        if (fired) {
            return;
        }
        elapsed += secondsElapsed;
        if (elapsed >= seconds) {
            fired = true;
            callback.a(this);
        }
    }

    /**
     * Ticks the handlers of an engine or a sprite, over a copy of the list, so that a handler may
     * register or unregister handlers meanwhile; one unregistered earlier in the pass is skipped.
     * The list is a synchronized one, as other threads register handlers too.
     */
    public static void onUpdate(List<b> handlers, float seconds) {
        List<b> copy;
        synchronized (handlers) {
            copy = new ArrayList<b>(handlers);
        }
        for (b handler : copy) {
            if (handlers.contains(handler)) {
                handler.onUpdate(seconds);
            }
        }
    }
}
