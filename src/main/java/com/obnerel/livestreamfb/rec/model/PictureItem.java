/*
 * Adds nothing to ImageItem; its constructor passes path and name straight up.
 */
package com.obnerel.livestreamfb.rec.model;

/**
 * A screenshot file as listed by the Screenshots grid.
 */
public class PictureItem extends ImageItem {

    public PictureItem(String path, String name) {
        super(path, name);
    }
}
