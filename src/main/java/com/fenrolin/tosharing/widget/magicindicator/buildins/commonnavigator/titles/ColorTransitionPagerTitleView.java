/*
 * Switches the text colour between two stored values on selection callbacks. Index and count are
 * ignored, and the colour changes at once with no animation.
 */
package com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.widget.TextView;

import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title text drawn in the selected colour when its tab is selected and in the normal colour otherwise.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colours default to 0, which is fully transparent. A setter only stores the value, so a
     * change takes effect at the next selection call.
     */
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
