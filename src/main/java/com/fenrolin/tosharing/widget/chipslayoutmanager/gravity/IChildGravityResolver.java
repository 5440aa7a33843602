/*
 * Callback a row layout queries with an item position to get that item's gravity constant.
 */
package com.fenrolin.tosharing.widget.chipslayoutmanager.gravity;

/**
 * Gives the vertical gravity of one item inside its row.
 */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
