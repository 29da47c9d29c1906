// Stand-in for the AndEngine game engine's touch event (shipped as f.a.a_2): an action and a point
// in scene coordinates.
package org.anddev.andengine.f.a;

import android.view.MotionEvent;

public class a_2 {

    private final int action;
    private final float x;
    private final float y;

    /** action is a masked MotionEvent action. */
    public a_2(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    /** Is a press. */
    public boolean f() {
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
