// Stand-in for the AndEngine game engine's sound factory (shipped as a.b.b): the app plays its
// sounds itself, so the base path is not needed.
package org.anddev.andengine.a.b;

public final class b {

    /** Sets the asset base path, e.g. "sfx/". */
    public static void a(String path) {
    }
}
