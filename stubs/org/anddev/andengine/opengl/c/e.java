// Stand-in for the AndEngine game engine's texture manager (what the engine's h() returns; a name
// of the stand-in's choosing): no textures; it only records the atlases it is given.
package org.anddev.andengine.opengl.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {

    private final List<org.anddev.andengine.opengl.c.a.a.a_2> atlases = new ArrayList<org.anddev.andengine.opengl.c.a.a.a_2>();

    /** Loads the atlases (records them). */
    public synchronized void a(org.anddev.andengine.opengl.c.a.a.a_2... toLoad) {
        atlases.addAll(Arrays.asList(toLoad));
    }

    public synchronized List<org.anddev.andengine.opengl.c.a.a.a_2> getAtlases() {
        return new ArrayList<org.anddev.andengine.opengl.c.a.a.a_2>(atlases);
    }
}
