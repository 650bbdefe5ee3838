/*
 * Name and path have setters, so a listed item can be updated in place, while size, date and type
 * are final and fixed by the constructor.
 */
package com.obnerel.livestreamfb.rec.model;

import java.util.Date;

/**
 * One recorded video file of the video folder, as listed by VideoListFragment.
 */
public class VideoItem {
    private String name;
    private String path;
    private final long size;
    /**
     * Holds the Date object it was given, so later changes to that object show through here.
     */
    private final Date date;
    private final int type;

    public VideoItem(String name, String path, long size, Date date, int type) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }
}
