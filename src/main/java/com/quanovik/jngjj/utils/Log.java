/*
 * Passes info messages straight to Android's log.
 */
package com.quanovik.jngjj.utils;

/**
 * 日志
 */
public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
