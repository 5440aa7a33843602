/*
 * Loads a bundled asset fully into memory and decodes it as UTF-8 text, turning any read failure
 * into an empty string.
 */
package com.fenrolin.tosharing.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files bundled in assets.
 */
public class AssetUtils {

    /**
     * Returns the whole asset as UTF-8 text, or an empty string if it cannot be read.
     */
    public static String readAssetAsString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // All the bytes are gathered first and decoded once at the end, so a multi-byte
            // character split across two 8 KB reads still decodes correctly.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
