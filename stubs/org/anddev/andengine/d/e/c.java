// Stand-in for the AndEngine game engine's tiled sprite (shipped as d.e.c): a sprite that also
// keeps which tile of its tiled region is current.
package org.anddev.andengine.d.e;

public class c extends b {

    private int tileIndex;

    public c(float x, float y, float width, float height, org.anddev.andengine.opengl.c.c.c region) {
        super(x, y, width, height, region);
    }

    /** Sets the current tile. */
    public void b(int tileIndex) {
        this.tileIndex = tileIndex;
    }

    public int getCurrentTileIndex() {
        return tileIndex;
    }
}
