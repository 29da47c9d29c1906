// Stand-in for the AndEngine game engine's texture region (shipped as opengl.c.c.b): no texture;
// it holds the decoded image of its asset and its place in the atlas.
package org.anddev.andengine.opengl.c.c;

import android.graphics.Bitmap;

public class b {

    private final int textureX;
    private final int textureY;
    private final Bitmap bitmap;

    public b(int textureX, int textureY, Bitmap bitmap) {
        this.textureX = textureX;
        this.textureY = textureY;
        this.bitmap = bitmap;
    }

    /** The region's image (null when the asset could not be decoded). */
    public Bitmap m() {
        return bitmap;
    }

    public int getTextureX() {
        return textureX;
    }

    public int getTextureY() {
        return textureY;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
