/*
 * Drops clicks that come less than a second after the last accepted click. Subclasses put their
 * action in onNoDoubleClick.
 */
package com.quanovik.jngjj.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：一秒内的再次点击不响应
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Starting at -1000 lets the first click through even when elapsedRealtime is still below
	 * 1000.
	 */
	private long lastClickTime = -MIN_CLICK_DELAY_TIME;

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// Ignored clicks do not move lastClickTime. Clicks at 5000, 5600 and 6000 ms run, skip,
		// run.
		if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = now;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
