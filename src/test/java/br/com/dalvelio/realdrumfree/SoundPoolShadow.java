/*
 * Robolectric shadow for SoundPool that names each loaded sound and logs plays and stops in one
 * static list that the tests read. load works out which sfx asset the descriptor points at; play
 * and stop add entries under the list's lock, and played() returns a copy. The list is shared by
 * all instances and tests, so tests clear it before counting.
 */
package br.com.dalvelio.realdrumfree;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's SoundPool, which tells the sounds it plays apart: Robolectric's own does not track
 * sounds loaded from an asset file descriptor. Each play is noted as "name@volume", e.g.
 * "kick@1.0", and each stop as "stop:name".
 */
@Implements(SoundPool.class)
public class SoundPoolShadow extends ShadowSoundPool {
    /**
     * Locked on itself, since playback threads add to it while tests take copies.
     */
    static final List<String> played = new ArrayList<String>();

    private final Map<Integer, String> names = new HashMap<Integer, String>();
    private final Map<Integer, String> streams = new HashMap<Integer, String>();

    /**
     * Assets opened with openFd differ in start offset, so the offset tells which sfx file the
     * descriptor is; ids count up from 1 with each match, so the nth sound named gets id n.
     */
    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String file : assets.list("sfx")) {
            AssetFileDescriptor other = assets.openFd("sfx/" + file);
            other.close();
            if (other.getStartOffset() == afd.getStartOffset()) {
                names.put(names.size() + 1, file.replace(".ogg", ""));
            }
        }
        return names.size();
    }

    @Implementation
    protected int play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        synchronized (played) {
            played.add(names.get(soundId) + "@" + leftVolume);
        }
        // Stream ids also count up from 1, so stop can name the sound of the stream it ends.
        streams.put(streams.size() + 1, names.get(soundId));
        return streams.size();
    }

    @Implementation
    protected void stop(int streamId) {
        synchronized (played) {
            played.add("stop:" + streams.get(streamId));
        }
    }

    /**
     * Returns a copy, so callers can scan it while players keep adding.
     */
    static List<String> played() {
        synchronized (played) {
            return new ArrayList<String>(played);
        }
    }
}
