// Stand-in for the FMOD audio engine's Java side: it keeps the context that init gives, so that the
// app's native MP3 export reads the assets through readAsset.
package org.fmod;

import android.content.Context;

import java.io.InputStream;

public final class FMOD {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void close() {
        context = null;
    }

    /** The whole bytes of the asset, or null before init or when it cannot be read. */
    public static byte[] readAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }
}
