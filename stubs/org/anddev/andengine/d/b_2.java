// Stand-in for the AndEngine game engine's entity interface (shipped as d.b_2): what a scene
// attaches, sorts by z-index and ticks on each update pass.
package org.anddev.andengine.d;

public interface b_2 {

    int getZIndex();

    /** Ticks the entity's update handlers. */
    void onUpdate(float seconds);
}
