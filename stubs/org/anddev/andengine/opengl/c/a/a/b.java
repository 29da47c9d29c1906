// Stand-in for the AndEngine game engine's texture region factory (shipped as opengl.c.a.a.b):
// it decodes the asset at base path + file into the region's bitmap.
package org.anddev.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class b {

    private static String basePath = "";

    private b() {
    }

    /** Sets the asset base path, e.g. "gfx/". */
    public static void a(String path) {
        basePath = path == null ? "" : path;
    }

    public static String getBasePath() {
        return basePath;
    }

    /** A region holding the asset's image. */
    public static org.anddev.andengine.opengl.c.c.b a(a_2 atlas, Context context, String file, int x, int y) {
        return new org.anddev.andengine.opengl.c.c.b(x, y, decode(context, file));
    }

    /** A region holding the asset's image, cut into columns x rows tiles. */
    public static org.anddev.andengine.opengl.c.c.c a(a_2 atlas, Context context, String file, int x, int y, int columns, int rows) {
        return new org.anddev.andengine.opengl.c.c.c(x, y, decode(context, file), columns, rows);
    }

    private static Bitmap decode(Context context, String file) {
        InputStream in = null;
        try {
            in = context.getAssets().open(basePath + file);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
