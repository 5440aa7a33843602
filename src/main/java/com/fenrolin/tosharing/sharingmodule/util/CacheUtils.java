/*
 * Empties the internal and external cache directories recursively, leaving the two directories
 * themselves in place.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache folders.
 */
public class CacheUtils {

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null dir (no external storage) or a plain file gives null here, which ends the
        // recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            // Children are deleted first, since File.delete fails on a non-empty directory; the
            // result is ignored.
            file.delete();
        }
    }
}
