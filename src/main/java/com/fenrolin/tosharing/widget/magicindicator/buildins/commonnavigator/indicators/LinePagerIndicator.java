/*
 * Stores the selected title view and, at draw time, places a round-cornered bar along its own
 * bottom edge, centred under that title. The bar's width is either the title's width or a fixed
 * lineWidth, depending on mode; its height defaults to 3dp. Setters only store values and do not
 * trigger a redraw, so changes show at the next selection or draw.
 */
package com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Rounded line at the bottom, centred under the selected title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * MODE_MATCH_EDGE spans the whole title; MODE_EXACTLY uses the line width.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    /**
     * Any value other than MODE_EXACTLY takes the title's width.
     */
    private int mode = MODE_MATCH_EDGE;
    /**
     * Used only in MODE_EXACTLY. It defaults to zero, so the bar has no width until it is set.
     */
    private float lineWidth;
    private float lineHeight;
    /**
     * Corner radius for both axes; zero gives square corners.
     */
    private float roundRadius;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        // 3dp converted to pixels by display density.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Only the first colour is used.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        this.selectedTitle = selectedTitle;
        // Only requests a redraw; the title's position is read in onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle == null) {
            return;
        }
        // Read at draw time, so the title's position is known once layout has run.
        float center = (selectedTitle.getLeft() + selectedTitle.getRight()) / 2f;
        // E.g. in MODE_EXACTLY with lineWidth 40, a title spanning 100 to 300 has centre 200, so
        // the bar covers 180 to 220.
        float width = mode == MODE_EXACTLY ? lineWidth : selectedTitle.getWidth();
        // The title's left and right are used without conversion; under CommonNavigator both this
        // view and the title row fill the navigator, so they share an origin.
        line.set(center - width / 2, getHeight() - lineHeight, center + width / 2, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
