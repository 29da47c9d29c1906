// Stand-in for the AndEngine game engine's scene (shipped as d.c.b): no drawing; a flat list of
// children and an ordered list of touch areas.
package org.anddev.andengine.d.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class b {

    /** A touch area (sprites are touch areas). */
    public interface c {

        /** Whether the point, in scene coordinates, lies in the area's rectangle. */
        boolean contains(float x, float y);

        float getX();

        float getY();

        /** The area is touched; returns true when it takes the event. */
        boolean a(org.anddev.andengine.f.a.a_2 event, float localX, float localY);
    }

    private final List<org.anddev.andengine.d.b_2> children = new ArrayList<org.anddev.andengine.d.b_2>();
    private final List<c> touchAreas = new ArrayList<c>();

    public b() {
    }

    /** Sets the touch-area binding flag: touch areas are always offered in registration order here. */
    public void b(boolean enabled) {
    }

    /** Attaches a child. */
    public synchronized void c(org.anddev.andengine.d.b_2 child) {
        children.add(child);
    }

    /** Index of the child, or -1. */
    public synchronized int b(org.anddev.andengine.d.b_2 child) {
        return children.indexOf(child);
    }

    /** Registers a touch area (once). */
    public synchronized void a(c area) {
        if (area != null && !touchAreas.contains(area)) {
            touchAreas.add(area);
        }
    }

    /** Unregisters a touch area. */
    public synchronized void b(c area) {
        touchAreas.remove(area);
    }

    /** Sorts the children by z-index, keeping the order of equal ones. */
    public synchronized void h() {
        Collections.sort(children, new Comparator<org.anddev.andengine.d.b_2>() {
            @Override
            public int compare(org.anddev.andengine.d.b_2 first, org.anddev.andengine.d.b_2 second) {
                return Integer.compare(first.getZIndex(), second.getZIndex());
            }
        });
    }

    public synchronized List<org.anddev.andengine.d.b_2> getChildren() {
        return new ArrayList<org.anddev.andengine.d.b_2>(children);
    }

    public synchronized List<c> getTouchAreas() {
        return new ArrayList<c>(touchAreas);
    }

    /**
     * Offers the event, in scene coordinates, to the touch areas in registration order; the first
     * whose rectangle holds the point and that accepts it takes it. Returns whether one did.
     */
    public boolean onSceneTouchEvent(org.anddev.andengine.f.a.a_2 event) {
        float x = event.getX();
        float y = event.getY();
        for (c area : getTouchAreas()) {
            if (area.contains(x, y) && area.a(event, x - area.getX(), y - area.getY())) {
                return true;
            }
        }
        return false;
    }
}
