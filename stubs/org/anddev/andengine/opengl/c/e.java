// Stand-in for the AndEngine game engine's texture manager (what the engine's h() returns; a name
// of the stand-in's choosing): there are no textures to load.
package org.anddev.andengine.opengl.c;

public class e {

    /** Loads the atlases: nothing to do without a renderer. */
    public void a(org.anddev.andengine.opengl.c.a.a.a_2... toLoad) {
    }
}
