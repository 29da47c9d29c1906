// Stand-in for the AndEngine game engine's multi-touch controller (shipped as e.a.a.a.b): it does
// nothing; the render view passes touches on by itself.
package org.anddev.andengine.e.a.a.a;

public class b {

    public b() {
    }
}
