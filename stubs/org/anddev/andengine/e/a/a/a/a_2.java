// Stand-in for the AndEngine game engine's multi-touch check (shipped as e.a.a.a.a_2).
package org.anddev.andengine.e.a.a.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /** Whether multi-touch is supported; always true here. */
    public static boolean a(Context context) throws org.anddev.andengine.e.a.a.b.a_2 {
        return true;
    }
}
