/*
 * Gives the window's decor view a fixed 1080x1920 layout, draws it into a bitmap and writes it as
 * a PNG named by the caller's label, then returns that file.
 */
package com.fenrolin.tosharing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Draws an activity's window into a PNG under target/screens.
 */
public final class Screens {

    public static File shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        // Measuring and laying out by hand gives the same size every time, whatever display the
        // test emulates.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if needed; an existing file with the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
