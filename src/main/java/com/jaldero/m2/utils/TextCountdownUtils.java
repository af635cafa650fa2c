/*
 * A CountDownTimer that writes the remaining time into one TextView as hours, minutes and seconds
 * on each tick, and writes 00:00:00 when it finishes. Nothing is shown until the caller calls
 * start(). The interval passed in sets how often the text refreshes.
 */
package com.jaldero.m2.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 文本倒计时，显示剩余时间 HH:mm:ss
 */
public class TextCountdownUtils extends CountDownTimer {

    private final TextView textView;

    public TextCountdownUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(format(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // The last onTick can come while some time is still left, so onFinish sets zero
        // explicitly.
        textView.setText(format(0));
    }

    // 毫秒转 HH:mm:ss，不足一秒按一秒算
    static String format(long millis) {
        // Rounding up keeps the display from reaching zero early. For example, 59001 ms gives 60
        // s, shown as 00:01:00, and 1 ms gives 00:00:01.
        long s = (millis + 999) / 1000;
        // %02d only sets a minimum width, so the hours are not capped: 360000 s prints as
        // 100:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
