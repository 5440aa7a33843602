/*
 * Builds a badge view entirely in code, with no layout file: a horizontal LinearLayout holding the
 * rank and division text followed by star glyphs, carrying RelativeLayout parameters ready for its
 * container.
 */
package com.fenrolin.tosharing.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds the shopkeeper level badge: "rank division" followed by one star per star level.
 */
public class MasterLevelViews {

    /**
     * Parsed once when the class loads and shared by every star.
     */
    private static final int STAR_COLOR = Color.parseColor("#FFB400");

    /**
     * The badge is laid out for the callers' RelativeLayout container, pinned right and centred
     * vertically like the agency icon shown in its place.
     */
    public static View createMasterLevelView(Context context, int rank, int division, int star) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.setLayoutParams(params);

        TextView levelText = new TextView(context);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Rank and division are joined by a single space, e.g. rank 3 and division 2 show "3 2".
        levelText.setText(rank + " " + division);
        layout.addView(levelText);

        // One TextView per star, so star 4 adds four stars after the text, and zero or a negative
        // value adds none.
        for (int i = 0; i < star; i++) {
            TextView starText = new TextView(context);
            starText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            starText.setTextColor(STAR_COLOR);
            starText.setText("★");
            layout.addView(starText);
        }
        return layout;
    }
}
