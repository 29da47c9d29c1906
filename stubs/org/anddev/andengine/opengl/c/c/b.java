// Stand-in for the AndEngine game engine's texture region (shipped as opengl.c.c.b): no texture;
// it holds the decoded image of its asset.
package org.anddev.andengine.opengl.c.c;

import android.graphics.Bitmap;

public class b {

    private final Bitmap bitmap;

    public b(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The region's image (null when the asset could not be decoded). */
    public Bitmap m() {
        return bitmap;
    }
}
