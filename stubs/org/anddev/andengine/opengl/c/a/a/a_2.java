// Stand-in for the AndEngine game engine's texture atlas (shipped as opengl.c.a.a.a_2): no
// texture; the regions hold their images themselves.
package org.anddev.andengine.opengl.c.a.a;

public class a_2 {

    public a_2(int width, int height, org.anddev.andengine.opengl.c.d_2 options) {
    }

    /** Does nothing here. */
    public void h() {
    }
}
