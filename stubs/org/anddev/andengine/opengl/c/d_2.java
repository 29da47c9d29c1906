// Stand-in for the AndEngine game engine's texture options (shipped as opengl.c.d_2): only the
// one preset the app names.
package org.anddev.andengine.opengl.c;

public class d_2 {

    /** The preset the app's atlases use. */
    public static final d_2 b = new d_2();

    private d_2() {
    }
}
