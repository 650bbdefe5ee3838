/*
 * An immutable pair set once in the constructor; getTitle returns the same name field as getName,
 * so a title changes only with a new item.
 */
package com.obnerel.livestreamfb.rec.model;

/**
 * One saved screenshot file: its path and its file name, which is also the pager title.
 */
public class ImageItem {
    private final String path;
    private final String name;

    public ImageItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }
}
