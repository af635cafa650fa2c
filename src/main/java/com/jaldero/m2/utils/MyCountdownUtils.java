/*
 * Runs a countdown on a button. Each tick disables the button and shows the seconds left, and
 * finishing restores the text it had when the timer was built.
 */
package com.jaldero.m2.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时：倒计时中不可点，显示剩余秒数，结束后恢复原文字
 */
public class MyCountdownUtils extends CountDownTimer {

    private final Button button;
    private final CharSequence text;

    public MyCountdownUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Adding 999 before dividing rounds up, so 59001 ms shows 60s and 500 ms still shows 1s
        // rather than 0s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
