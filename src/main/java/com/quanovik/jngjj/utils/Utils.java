/*
 * Shows a long toast again and again so that it stays visible for a chosen number of milliseconds,
 * then cancels it.
 */
package com.quanovik.jngjj.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * 工具
 */
public class Utils {

	/** 显示toast，持续cnt毫秒 */
	public static void showMyToast(Context context, String msg, int cnt) {
		final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		// A tick comes every 3,000 ms and re-shows the same toast. With cnt = 9000, shows happen
		// at about 0, 3 and 6 seconds, and finish cancels at 9 seconds.
		new CountDownTimer(cnt, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {
				toast.show();
			}

			@Override
			public void onFinish() {
				toast.cancel();
			}
		}.start();
	}
}
