/*
 * Null-tolerant delete helper: a null or absent file returns without touching the file system.
 */
package com.fenrolin.tosharing.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes the file if it exists; a missing file is ignored.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
