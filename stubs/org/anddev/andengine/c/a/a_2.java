// Stand-in for the AndEngine game engine's camera (shipped as c.a.a_2): the scene's size.
package org.anddev.andengine.c.a;

public class a_2 {

    private final float width;
    private final float height;

    public a_2(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Width. */
    public float e() {
        return width;
    }

    /** Height. */
    public float f() {
        return height;
    }
}
