/*
 * Registers a listener that forwards only final page selections to the indicator, not scroll
 * offsets.
 */
package com.fenrolin.tosharing.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Links a MagicIndicator to a ViewPager so the selected tab follows the current page.
 */
public class MagicIndicatorHelper {

    private MagicIndicatorHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The listener is added, not replaced, so other listeners on the pager keep working;
        // calling bind twice forwards each selection twice.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
