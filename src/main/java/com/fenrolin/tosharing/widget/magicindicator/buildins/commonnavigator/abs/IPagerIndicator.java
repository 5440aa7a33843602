/*
 * Called by CommonNavigator after the titles are updated, with the chosen title view.
 */
package com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Marks the selected tab; it is told the title view of that tab.
 */
public interface IPagerIndicator {

    void onPageSelected(View selectedTitle);
}
