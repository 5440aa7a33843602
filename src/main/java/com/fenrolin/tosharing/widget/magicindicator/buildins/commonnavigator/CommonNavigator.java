/*
 * Builds a horizontal row of title views from an adapter and lays the adapter's indicator over
 * that row, both filling this layout. The selected index is kept even before an adapter is set,
 * and setAdapter replays it onto the new views. onPageSelected marks one title selected and all
 * the others deselected, then hands the chosen title view to the indicator.
 */
package com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of the adapter's title views with the adapter's indicator drawn over it.
 */
public class CommonNavigator extends FrameLayout {

    private final LinearLayout titleContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    /**
     * Last requested position; it survives adapter changes and requests past the end.
     */
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // Clears the old indicator and the old titles before rebuilding. The container is re-added
        // first, so the indicator added later draws above it.
        removeAllViews();
        titleContainer.removeAllViews();
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title the adapter returns must be a View as well as an IPagerTitleView, because
            // this cast and the one in onPageSelected rely on both.
            titleContainer.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        // A null indicator, or one that is not a View, is not added to the layout; a non-null one
        // still receives selection calls.
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selectedIndex);
    }

    public void onPageSelected(int position) {
        selectedIndex = position;
        // A position past the last title is stored but not applied until a later setAdapter
        // supplies enough titles.
        if (adapter == null || position >= titleContainer.getChildCount()) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                // Every title gets a call on each selection, so a previously selected title is
                // reset explicitly rather than left as it was.
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(titleContainer.getChildAt(position));
        }
    }
}
