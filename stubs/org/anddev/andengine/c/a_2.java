// Stand-in for the AndEngine game engine's engine (shipped as c.a_2): no rendering; it holds the
// options, the scene and the update handlers, which the activity's update loop ticks.
package org.anddev.andengine.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {

    private final org.anddev.andengine.c.c.a_2 options;
    private final org.anddev.andengine.opengl.c.e textureManager = new org.anddev.andengine.opengl.c.e();
    private final List<org.anddev.andengine.c.b.b.b> updateHandlers = Collections.synchronizedList(new ArrayList<org.anddev.andengine.c.b.b.b>());
    private volatile org.anddev.andengine.d.c.b scene;

    public a_2(org.anddev.andengine.c.c.a_2 options) {
        this.options = options;
    }

    /** Sets the multi-touch controller. */
    public void a(org.anddev.andengine.e.a.a.a.b controller) {
    }

    /** Registers an update handler. */
    public void a(org.anddev.andengine.c.b.b.b handler) {
        updateHandlers.add(handler);
    }

    /** Unregisters an update handler. */
    public void b(org.anddev.andengine.c.b.b.b handler) {
        updateHandlers.remove(handler);
    }

    /** Sets the scene. */
    public void a(org.anddev.andengine.d.c.b scene) {
        this.scene = scene;
    }

    /** The texture manager. */
    public org.anddev.andengine.opengl.c.e h() {
        return textureManager;
    }

    public org.anddev.andengine.d.c.b getScene() {
        return scene;
    }

    public org.anddev.andengine.c.c.a_2 getOptions() {
        return options;
    }

    /**
     * One update pass: ticks the engine's handlers, then those of every entity attached to the
     * scene. A handler unregistered earlier in the same pass is skipped.
     */
    public void onUpdate(float seconds) {
        org.anddev.andengine.c.b.b.b.onUpdate(updateHandlers, seconds);
        org.anddev.andengine.d.c.b current = scene;
        if (current != null) {
            for (org.anddev.andengine.d.b_2 child : current.getChildren()) {
                child.onUpdate(seconds);
            }
        }
    }
}
