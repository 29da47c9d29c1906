// Stand-in for the AndEngine game engine's tiled texture region (a name of the stand-in's choosing;
// the app only gets it from the region factory): an image of columns x rows tiles, which the tiled
// sprite picks by index.
package org.anddev.andengine.opengl.c.c;

import android.graphics.Bitmap;

public class c extends b {

    public c(Bitmap bitmap) {
        super(bitmap);
    }
}
