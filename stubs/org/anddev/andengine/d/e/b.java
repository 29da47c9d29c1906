// Stand-in for the AndEngine game engine's sprite (shipped as d.e.b): no drawing; it keeps its
// rectangle, region, visibility, alpha, scale, rotation, z-index, colour and update handlers.
package org.anddev.andengine.d.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b implements org.anddev.andengine.d.b_2, org.anddev.andengine.d.c.b.c {

    private final float x;
    private final float y;
    private final float width;
    private final float height;
    private final org.anddev.andengine.opengl.c.c.b region;
    private final List<org.anddev.andengine.c.b.b.b> updateHandlers = Collections.synchronizedList(new ArrayList<org.anddev.andengine.c.b.b.b>());
    private boolean visible = true;
    private float alpha = 1;
    private float scale = 1;
    private float rotation;
    private int zIndex;
    private float red = 1;
    private float green = 1;
    private float blue = 1;

    public b(float x, float y, float width, float height, org.anddev.andengine.opengl.c.c.b region) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.region = region;
    }

    /** Touched; returns true when the sprite takes the event. */
    @Override
    public boolean a(org.anddev.andengine.f.a.a_2 event, float localX, float localY) {
        return false;
    }

    /** Sets visibility. */
    public void a(boolean visible) {
        this.visible = visible;
    }

    /** Is visible. */
    public boolean a() {
        return visible;
    }

    /** Sets a flag that only matters to a renderer. */
    public void b(boolean flag) {
    }

    /** Sets alpha. */
    public void d(float alpha) {
        this.alpha = alpha;
    }

    /** Alpha. */
    public float g() {
        return alpha;
    }

    /** Sets scale. */
    public void c(float scale) {
        this.scale = scale;
    }

    /** Scale. */
    public float f() {
        return scale;
    }

    /** Sets rotation, in degrees. */
    public void b(float rotation) {
        this.rotation = rotation;
    }

    /** Rotation, in degrees. */
    public float e() {
        return rotation;
    }

    /** Sets z-index. */
    public void a(int zIndex) {
        this.zIndex = zIndex;
    }

    /** Sets colour. */
    public void a(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** Registers an update handler. */
    public void a(org.anddev.andengine.c.b.b.b handler) {
        updateHandlers.add(handler);
    }

    /** Unregisters an update handler. */
    public void b(org.anddev.andengine.c.b.b.b handler) {
        updateHandlers.remove(handler);
    }

    /** Clears the update handlers. */
    public void i() {
        updateHandlers.clear();
    }

    /** Texture region. */
    public org.anddev.andengine.opengl.c.c.b w() {
        return region;
    }

    /** Ticks the update handlers. */
    @Override
    public void onUpdate(float seconds) {
        org.anddev.andengine.c.b.b.b.onUpdate(updateHandlers, seconds);
    }

    @Override
    public boolean contains(float pointX, float pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }
}
