// Stand-in for the AndEngine game engine's multi-touch exception (shipped as e.a.a.b.a_2).
package org.anddev.andengine.e.a.a.b;

public class a_2 extends Exception {
}
