/*
 * RecyclerView layout manager for wrapping chips, built only through Builder. onLayoutChildren
 * measures every item and collects the current row until the next chip overflows the width. It
 * hands each finished row to layoutRow, which places chips left to right and aligns them
 * vertically by gravity. contentHeight and scrollOffset, set during layout, bound
 * scrollVerticallyBy, which shifts the laid-out children rather than laying out again.
 */
package com.fenrolin.tosharing.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays chips out left to right and wraps to a new row when one does not fit; rows scroll vertically.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private int childGravity = Gravity.CENTER_VERTICAL;
    private boolean scrollingEnabled = true;
    private IChildGravityResolver gravityResolver;
    /**
     * Pixels scrolled down from the top, kept between 0 and contentHeight minus the view height.
     */
    private int scrollOffset;
    /**
     * Total height of all rows plus vertical padding, from the last layout.
     */
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets a wrap_content RecyclerView take the height of its rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Lays out every item (the chip lists here are short), shifted by the current scroll offset.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and laid out again from position 0 on every pass.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // Widths include margins and decoration insets, such as those from
            // SpacingItemDecoration.
            int w = widthOf(child);
            // With 300 px free and chips 120, 120 and 100 wide, the third chip gives 340 > 300 and
            // starts row two. The row-empty test lets a chip wider than the row sit alone on its
            // own row.
            if (x + w > right && !row.isEmpty()) {
                layoutRow(row, y, rowHeight);
                row.clear();
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            row.add(child);
            x += w;
            rowHeight = Math.max(rowHeight, heightOf(child));
        }
        // The loop never flushes the last row, so it is laid out here; with no items the row is
        // empty and nothing is placed.
        layoutRow(row, y, rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        // Clamped again because the item count or sizes may have changed; content shorter than the
        // view gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    private void layoutRow(List<View> row, int top, int rowHeight) {
        int left = getPaddingLeft();
        for (View child : row) {
            int h = heightOf(child);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(getPosition(child)) : childGravity;
            int dy = 0;
            // In a 40 px row, a 30 px chip is offset by 5 when centred, by 10 at the bottom, and
            // by 0 for any other gravity, which acts as top.
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                dy = (rowHeight - h) / 2;
            } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                dy = rowHeight - h;
            }
            int w = widthOf(child);
            layoutDecoratedWithMargins(child, left, top + dy, left + w, top + dy + h);
            left += w;
        }
    }

    private int widthOf(View child) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int heightOf(View child) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        // Keeps the offset within 0..max: at offset 80 with max 100, dy 50 consumes 20 and dy -100
        // consumes -80. The return value tells RecyclerView how far the content moved.
        int consumed = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        /**
         * Vertical gravity of the items in a row, used when no resolver is set.
         */
        public Builder setChildGravity(int gravity) {
            manager.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            manager.scrollingEnabled = enabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            manager.gravityResolver = resolver;
            return this;
        }

        /**
         * Every build call returns the same manager instance.
         */
        public ChipsLayoutManager build() {
            return manager;
        }
    }
}
