package com.talrolia.intelligenceportal.utils.filemanager;

/**
 * A video file from the media store; id is its media store id (for the thumbnail).
 */
public class Video {
    private int id;
    private String name;
    private String path;
    private long duration;
    private long size;

    public Video(int id, String name, String path, long duration, long size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
