/*
 * FrameLayout that rotates which child is visible. The advance runnable, posted on the view's own
 * message queue, shows the next child, hides the rest and reposts itself until stopAutoPlay
 * removes it.
 */
package com.fenrolin.tosharing.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its children one at a time; while auto-play runs the next child appears every few seconds.
 */
public class Banner extends FrameLayout {

    private static final long DELAY_MILLIS = 3000;
    private int current;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                // Wraps back to the first child, e.g. 3 children with current 2 give 0.
                current = (current + 1) % getChildCount();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
                }
            }
            // Reposted even with no children, so the loop keeps ticking until stopAutoPlay.
            postDelayed(this, DELAY_MILLIS);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPlay() {
        // Removed first so repeated starts never queue two runnables.
        removeCallbacks(advance);
        postDelayed(advance, DELAY_MILLIS);
    }

    public void stopAutoPlay() {
        removeCallbacks(advance);
    }
}
