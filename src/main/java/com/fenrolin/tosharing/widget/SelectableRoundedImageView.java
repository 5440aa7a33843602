/*
 * Rounded image view subclass that adds no behaviour; both constructors forward to
 * RoundedImageView.
 */
package com.fenrolin.tosharing.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Rounded image view used for the cells of the selectable image grid.
 */
public class SelectableRoundedImageView extends RoundedImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form, so XML attributes reach RoundedImageView.
     */
    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
