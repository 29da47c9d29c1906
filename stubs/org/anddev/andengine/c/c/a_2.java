// Stand-in for the AndEngine game engine's engine options (shipped as c.c.a_2): it only keeps
// what it is given.
package org.anddev.andengine.c.c;

public class a_2 {

    /** Screen orientation the activity asks for. */
    public enum a_3 {
        LANDSCAPE,
        SENSOR_LANDSCAPE
    }

    private final boolean fullScreen;
    private final a_3 orientation;
    private final org.anddev.andengine.c.c.a.c resolutionPolicy;
    private final org.anddev.andengine.c.a.a_2 camera;
    private boolean needsSound;
    private int updatePriority;

    public a_2(boolean fullScreen, a_3 orientation, org.anddev.andengine.c.c.a.c resolutionPolicy, org.anddev.andengine.c.a.a_2 camera) {
        this.fullScreen = fullScreen;
        this.orientation = orientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    /** Sets whether sound is needed. */
    public a_2 a(boolean needsSound) {
        this.needsSound = needsSound;
        return this;
    }

    /** Sets the update thread priority. */
    public a_2 a(int priority) {
        updatePriority = priority;
        return this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public a_3 getOrientation() {
        return orientation;
    }

    public org.anddev.andengine.c.c.a.c getResolutionPolicy() {
        return resolutionPolicy;
    }

    public org.anddev.andengine.c.a.a_2 getCamera() {
        return camera;
    }

    public boolean getNeedsSound() {
        return needsSound;
    }

    public int getUpdatePriority() {
        return updatePriority;
    }
}
