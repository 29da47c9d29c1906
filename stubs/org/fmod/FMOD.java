// Stand-in for the FMOD audio engine's Java side: it keeps the application context so the native
// side can read assets through readAsset (JNI: "readAsset", "(Ljava/lang/String;)[B").
package org.fmod;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FMOD {

    private static volatile Context context;

    private FMOD() {
    }

    public static void init(Context appContext) {
        Context application = appContext == null ? null : appContext.getApplicationContext();
        context = application != null ? application : appContext;
    }

    public static void close() {
        context = null;
    }

    /** The whole bytes of the asset, or null when not initialised or on error. */
    public static byte[] readAsset(String path) {
        Context current = context;
        if (current == null || path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = current.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
