/*
 * Item decoration that gives each grid cell left, right and top offsets from one pixel spacing,
 * computed once at construction. The left and right offsets split the spacing so the outer edges
 * get none, and every row except the first gets a top gap.
 */
package com.fenrolin.tosharing.main.mainpage.home.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between the cells of a grid, with no space on the outer edges.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private static final float SPACING_DP = 8f;

    private final int spacing;

    public GridDividerDecoration(Context context) {
        // Converts 8 dp to pixels, rounded to nearest. At density 2.75, 8 × 2.75 + 0.5 = 22.5,
        // which casts to 22.
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For views being removed or not yet bound, outRect is left unchanged.
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Treats every item as spanning one column; span sizes are not consulted.
        int column = position % spanCount;
        // Each cell gives up the same total width, so all columns stay equally wide.
        outRect.left = column * spacing / spanCount;
        // With spacing 24 and 3 columns: column 0 gets left 0 and right 16, column 1 gets 8 and 8,
        // and column 2 gets 16 and 0. Each cell gives up 16 pixels in total.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Items in the first row, positions 0 to spanCount − 1, get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
