// Stand-in for the AndEngine game engine's texture atlas (shipped as opengl.c.a.a.a_2): no
// texture; it only keeps its size and options.
package org.anddev.andengine.opengl.c.a.a;

public class a_2 {

    private final int width;
    private final int height;
    private final org.anddev.andengine.opengl.c.d_2 options;

    public a_2(int width, int height, org.anddev.andengine.opengl.c.d_2 options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    /** Does nothing here. */
    public void h() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public org.anddev.andengine.opengl.c.d_2 getOptions() {
        return options;
    }
}
