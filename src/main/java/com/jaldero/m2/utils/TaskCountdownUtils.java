/*
 * Runs a countdown on a TextView, writing the remaining time through TextCountdownUtils.format on
 * each tick. At the end it shows the text from setFinishText and enables the view.
 */
package com.jaldero.m2.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 任务按钮倒计时：显示剩余时间，结束后显示setFinishText的文字并可点击
 */
public class TaskCountdownUtils extends CountDownTimer {

    private final TextView textView;
    private String buttonText;

    public TaskCountdownUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    // 倒计时结束后按钮上的文字
    public void setFinishText(String text) {
        // Call this before the timer finishes. If it is never set, onFinish passes null and the
        // view shows empty text.
        this.buttonText = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(TextCountdownUtils.format(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        textView.setText(buttonText);
        textView.setEnabled(true);
    }
}
