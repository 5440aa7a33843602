/*
 * Static bitmap helpers for photo files: saveBitmap picks the encoding from the path,
 * readExifRotation maps the EXIF orientation tag to degrees, and rotateBitmap applies such an
 * angle, so a caller can pass a rotation it has read straight to rotateBitmap.
 */
package com.fenrolin.tosharing.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap file helpers: save, read the EXIF rotation, rotate.
 */
public class ImageUtils {

    /**
     * Writes the bitmap to path, as PNG when the path ends with ".png", otherwise as JPEG; false
     * when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        // The check ignores case, so "IMG.PNG" saves as PNG, while "a.webp" or a path without an
        // extension falls to JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the JPEG maximum; PNG is lossless and ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the clockwise rotation stored in the image's EXIF data in degrees, 0 when there is
     * none or the file cannot be read.
     */
    public static int readExifRotation(String path) {
        if (path == null) return 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations and an absent tag all land here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns a copy rotated clockwise by degrees; 0 degrees returns the bitmap itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels. For 90 or 270 degrees the copy's width and height
        // swap, and the source bitmap is left as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
