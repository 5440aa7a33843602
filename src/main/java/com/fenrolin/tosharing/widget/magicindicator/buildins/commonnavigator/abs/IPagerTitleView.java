/*
 * CommonNavigator calls exactly one of these on every title each time the selection changes.
 */
package com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title that shows whether its tab is the selected one.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
