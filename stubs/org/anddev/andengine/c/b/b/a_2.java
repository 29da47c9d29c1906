// Stand-in for the AndEngine game engine's timer callback (shipped as c.b.b.a_2).
package org.anddev.andengine.c.b.b;

public interface a_2 {

    /** Called when the handler's time is up. */
    void a(b handler);
}
