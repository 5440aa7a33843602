/*
 * Holds a CountDownTimer, which cancelTimer stops and drops, and a helper that writes a
 * millisecond span into three text views as zero-padded hours, minutes and seconds.
 */
package com.fenrolin.tosharing.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReducedPriceCountDownTimer extends LinearLayout {


    private CountDownTimer timer;
    private static final long ONE_MINUTE_MILLIS = 60 * 1000;

    public ReducedPriceCountDownTimer(Context context) {
        super(context);
    }

    public ReducedPriceCountDownTimer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReducedPriceCountDownTimer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReducedPriceCountDownTimer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context) {
    }

    /**
     * Cancels the timer and clears the field, so a second call finds null and does nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Uses whole seconds only. For example, 3725000 ms gives 3725 seconds: hour 3725/3600 = 1,
     * minute (3725%3600)/60 = 125/60 = 2, and second 3725%60 = 5, shown as "01", "02", "05".
     * Values under 10 get a leading zero, and hours of 100 or more show all their digits.
     */
    private void updateTime(TextView tvHour, TextView tvMinute, TextView tvSecond, long millisTime) {
        int hour;
        int minute;
        int second;
        int totalSeconds = (int) (millisTime / 1000);
        hour = totalSeconds / 3600;
        minute = (totalSeconds % 3600) / 60;
        second = totalSeconds % 60;
        String strHour = String.valueOf(hour);
        strHour = hour < 10 ? "0" + strHour : strHour;
        String strMinute = String.valueOf(minute);
        strMinute = minute < 10 ? "0" + strMinute : strMinute;
        String strSecond = String.valueOf(second);
        strSecond = second < 10 ? "0" + strSecond : strSecond;
        tvHour.setText(strHour);
        tvMinute.setText(strMinute);
        tvSecond.setText(strSecond);
    }
}
