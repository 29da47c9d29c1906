// Stand-in for the AndEngine game engine's tiled texture region (a name of the stand-in's choosing;
// the app only gets it from the region factory): a texture region cut into columns x rows tiles.
package org.anddev.andengine.opengl.c.c;

import android.graphics.Bitmap;

public class c extends b {

    private final int columns;
    private final int rows;

    public c(int textureX, int textureY, Bitmap bitmap, int columns, int rows) {
        super(textureX, textureY, bitmap);
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getTileCount() {
        return columns * rows;
    }
}
