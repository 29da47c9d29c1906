// Stand-in for the AndEngine game engine's sound factory (shipped as a.b.b): it only keeps the
// asset base path.
package org.anddev.andengine.a.b;

public final class b {

    private static String basePath = "";

    private b() {
    }

    /** Sets the asset base path, e.g. "sfx/". */
    public static void a(String path) {
        basePath = path == null ? "" : path;
    }

    public static String getBasePath() {
        return basePath;
    }
}
