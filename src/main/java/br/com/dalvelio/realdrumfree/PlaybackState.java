package br.com.dalvelio.realdrumfree;

/**
 * One artist group of RecordPlayer.getSongs(): its name, its number of songs (hit count) and the
 * index of its first song (miss count).
 */
public class PlaybackState {
    private String name;
    private int hitCount;
    private int missCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getMissCount() {
        return missCount;
    }

    public void setMissCount(int missCount) {
        this.missCount = missCount;
    }
}
