/*
 * A countdown bound to one button. While it runs, the button stays disabled and shows whole
 * seconds; when it ends, the button gets back the label it had when the timer was built.
 */
package com.landavik.sdk.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时: 按钮显示剩余秒数且不可点击, 结束后恢复原文字并可点击
 */
public class LandaVikTimeCountUtil extends CountDownTimer {

    private final Button button;
    private final CharSequence text;

    public LandaVikTimeCountUtil(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The label is saved now, before any tick overwrites it.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division rounds down, so 59500 ms left shows as 59s.
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
