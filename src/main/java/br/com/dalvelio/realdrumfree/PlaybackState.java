package br.com.dalvelio.realdrumfree;

/**
 * One artist group of RecordPlayer.getSongs(): its name, its number of songs and the index of its
 * first song.
 */
public class PlaybackState {
    private String name;
    private int songCount;
    private int firstSongIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getFirstSongIndex() {
        return firstSongIndex;
    }

    public void setFirstSongIndex(int firstSongIndex) {
        this.firstSongIndex = firstSongIndex;
    }
}
