/*
 * Drives the gallery screen from the shop web page. open calls the page's showComImageList bridge
 * with JSON holding selectedIndex and imageSource, builds GalleryActivity from the intent that
 * call started, and drains the main looper. dots renders the indicator onto an offscreen canvas
 * and counts the circles drawn. The tests check the pager's page count and starting page, the dot
 * count, and that tapping a photo finishes the screen.
 */
package com.fenrolin.tosharing.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.gallery.activity.GalleryActivity;
import com.fenrolin.tosharing.webview.Pages;
import com.fenrolin.tosharing.webview.constant.WebUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryActivityTest extends AppTestCase {

    /**
     * The intent is taken from the application's started-activity queue because the bridge starts
     * the gallery itself rather than returning anything. The final idle lets posted pager work run
     * before the caller asserts.
     */
    private static GalleryActivity open(String args) throws Exception {
        Pages.call(Pages.web(Pages.open(WebUrls.shopUrl)), "showComImageList", args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The dots the indicator draws. */
    private static int dots(GalleryActivity gallery) {
        // The 200 by 60 bitmap is only a drawing target. The count comes from the shadow canvas's
        // record of circle draws, one per dot: three images give 3, and a single image gives 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
        gallery.findViewById(R.id.indicator).draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }

    @Test
    public void pagesFromTheSelectedImageAndATapCloses() throws Exception {
        GalleryActivity gallery = open("{\"selectedIndex\":2,\"imageSource\":[\"a.png\",\"b.png\",\"c.png\"]}");
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, dots(gallery));

        View photo = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.photoView);
        assertFalse(gallery.isFinishing());
        photo.performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void oneImageShowsNoIndicator() throws Exception {
        GalleryActivity gallery = open("{\"selectedIndex\":0,\"imageSource\":[\"a.png\"]}");
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(0, dots(gallery));
    }
}
