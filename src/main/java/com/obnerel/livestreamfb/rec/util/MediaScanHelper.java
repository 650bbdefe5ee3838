/*
 * One-shot scan of a single path with no MIME type and no completion callback, so the caller is
 * never told when it ends.
 */
package com.obnerel.livestreamfb.rec.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store to add (or drop) a file.
 */
public class MediaScanHelper {
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
