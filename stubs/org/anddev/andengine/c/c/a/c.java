// Stand-in for the AndEngine game engine's fixed-ratio resolution policy (shipped as c.c.a.c):
// it only keeps the size.
package org.anddev.andengine.c.c.a;

public class c {

    private final float width;
    private final float height;

    public c(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
