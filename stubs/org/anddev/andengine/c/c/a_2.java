// Stand-in for the AndEngine game engine's engine options (shipped as c.c.a_2): it only keeps
// what it is given.
package org.anddev.andengine.c.c;

public class a_2 {

    /** Screen orientation the activity asks for. */
    public enum a_3 {
        LANDSCAPE,
        SENSOR_LANDSCAPE
    }

    private final a_3 orientation;
    private final org.anddev.andengine.c.a.a_2 camera;

    public a_2(boolean fullScreen, a_3 orientation, org.anddev.andengine.c.c.a.c resolutionPolicy, org.anddev.andengine.c.a.a_2 camera) {
        this.orientation = orientation;
        this.camera = camera;
    }

    /** Sets whether sound is needed. */
    public a_2 a(boolean needsSound) {
        return this;
    }

    /** Sets the update thread priority. */
    public a_2 a(int priority) {
        return this;
    }

    public a_3 getOrientation() {
        return orientation;
    }

    public org.anddev.andengine.c.a.a_2 getCamera() {
        return camera;
    }
}
