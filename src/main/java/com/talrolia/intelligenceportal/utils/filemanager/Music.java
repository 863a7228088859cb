/*
 * Holds one audio track from the media store: its title as name, file path, artist, duration in
 * milliseconds and size in bytes. All are set in the constructor and read through getters.
 */
package com.talrolia.intelligenceportal.utils.filemanager;

/**
 * An audio file from the media store.
 */
public class Music {
    private String name;
    private String path;
    private String artist;
    private long duration;
    private long size;

    public Music(String name, String path, String artist, long duration, long size) {
        this.name = name;
        this.path = path;
        this.artist = artist;
        this.duration = duration;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
