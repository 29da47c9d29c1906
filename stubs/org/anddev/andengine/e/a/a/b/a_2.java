// Stand-in for the AndEngine game engine's multi-touch exception (shipped as e.a.a.b.a_2).
package org.anddev.andengine.e.a.a.b;

public class a_2 extends Exception {

    private static final long serialVersionUID = 1L;

    public a_2() {
    }

    public a_2(String message) {
        super(message);
    }
}
