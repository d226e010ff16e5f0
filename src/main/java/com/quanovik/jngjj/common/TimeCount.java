/*
 * Counts down on a button until a verification code may be requested again. Each tick disables the
 * button and shows the remaining seconds, and finish restores the label and enables it. The caller
 * must call start().
 */
package com.quanovik.jngjj.common;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

/**
 * 验证码倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复
 */
public class TimeCount extends CountDownTimer {
	private final Button button;

	public TimeCount(long millisInFuture, long countDownInterval, Button button, EditText editText) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		// Focus moves to the code field at construction, before the countdown begins.
		editText.requestFocus();// 等待输入验证码
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		button.setEnabled(false);
		// Integer division truncates, so 59,400 ms remaining shows as 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("获取验证码");
		button.setClickable(true);
		button.setEnabled(true);
	}
}
