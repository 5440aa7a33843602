/*
 * Read by CommonNavigator once per setAdapter: the count first, then a title for each index from 0
 * to count minus one, then the indicator.
 */
package com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the tab count, one title view per tab and the indicator for a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
