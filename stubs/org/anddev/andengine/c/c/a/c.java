// Stand-in for the AndEngine game engine's fixed-ratio resolution policy (shipped as c.c.a.c):
// nothing is rendered, so there is nothing to scale.
package org.anddev.andengine.c.c.a;

public class c {

    public c(float width, float height) {
    }
}
