/*
 * Forwards a click to onSingleClick only when more than DEBOUNCE_MILLIS have passed since the last
 * accepted one; the first click always passes because lastClickTime starts at 0.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements  View.OnClickListener {

    public static final int DEBOUNCE_MILLIS = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict: after an accepted click at 1000 ms, a click at 1500 is dropped
        // and one at 1501 passes. Dropped clicks don't move the timer.
        if(currentTime - lastClickTime > DEBOUNCE_MILLIS){
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
