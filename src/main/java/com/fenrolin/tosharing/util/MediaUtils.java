/*
 * Bridges the system gallery and file paths. openImagePicker starts a picker, a Uri from its
 * result can go to getPathFromUri to get a readable file, and saveBitmap writes through
 * ImageUtils.saveBitmap into the public Pictures folder and announces the file to the media
 * scanner.
 */
package com.fenrolin.tosharing.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Album helpers: pick an image, turn its Uri into a file path, save a bitmap to the gallery.
 */
public class MediaUtils {

    /**
     * Opens the system album for one image; the result arrives in onActivityResult with requestCode.
     */
    public static void openImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // resolveActivity returns null when no installed app handles ACTION_PICK for images, so
        // the generic GET_CONTENT chooser is used instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns a readable file path for a file:// or content:// Uri. A content Uri without a _data
     * column is copied into the cache directory and that copy's path is returned. Null on failure.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri already carries the path, so no query is made.
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The _data value is used only when that file still exists on disk; otherwise the
                // stream copy below runs.
                if (path != null && new File(path).exists()) return path;
            }
        } catch (Exception e) {
            // no _data column: fall back to copying the stream
        }
        // Each call writes a new cache file named after the current time in milliseconds, and this
        // method never deletes it.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null when the provider gives no stream; the method then
            // returns null.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap into the public Pictures directory (".jpg" is added when fileName has no
     * extension), tells the media scanner, and shows a toast with the outcome.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Only a name with no dot gets ".jpg". For example, "poster" becomes "poster.jpg" and
        // saves as JPEG, while "poster.png" stays as it is and saves as PNG through ImageUtils.
        if (!fileName.contains(".")) fileName = fileName + ".jpg";
        File file = new File(dir, fileName);
        if (!ImageUtils.saveBitmap(bitmap, file.getPath())) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan broadcast makes gallery apps list the new file without waiting for a full media
        // rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
