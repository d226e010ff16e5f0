/*
 * An ArrayAdapter over a string array that uses the platform's plain spinner layouts, one for the
 * closed field and one for the dropdown rows.
 */
package com.quanovik.jngjj.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框适配器：显示一组文字
 */
public class DkedjsSpinnerAdapter extends ArrayAdapter<String> {

	public DkedjsSpinnerAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
