/*
 * Holds a song's id, title and artist, all fixed at construction, plus one static context shared
 * by every instance.
 */
package br.com.dalvelio.realdrumfree;

import android.content.Context;

/**
 * One song of the device's media library, as RecordPlayer lists it.
 */
public class TrackInfo {
    private static Context appContext;

    private long trackId;
    private String title;
    private String artist;

    public TrackInfo(long trackId, String title, String artist) {
        this.trackId = trackId;
        this.title = title;
        this.artist = artist;
    }

    /**
     * Sets the single static context for all instances at once; a later call replaces it for every
     * instance.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
