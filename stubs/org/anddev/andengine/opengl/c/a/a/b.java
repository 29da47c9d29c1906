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

    /** Sets the asset base path, e.g. "gfx/". */
    public static void a(String path) {
        basePath = path;
    }

    /** A region holding the asset's image. */
    public static org.anddev.andengine.opengl.c.c.b a(a_2 atlas, Context context, String file, int x, int y) {
        return new org.anddev.andengine.opengl.c.c.b(decode(context, file));
    }

    /** A region holding the asset's image, cut into columns x rows tiles. */
    public static org.anddev.andengine.opengl.c.c.c a(a_2 atlas, Context context, String file, int x, int y, int columns, int rows) {
        return new org.anddev.andengine.opengl.c.c.c(decode(context, file));
    }

    private static Bitmap decode(Context context, String file) {
        try (InputStream in = context.getAssets().open(basePath + file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
