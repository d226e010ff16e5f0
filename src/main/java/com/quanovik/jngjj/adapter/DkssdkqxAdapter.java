/*
 * Behaves exactly like DkedjsSpinnerAdapter; only the type differs.
 */
package com.quanovik.jngjj.adapter;

import android.content.Context;

/**
 * 贷款试算的下拉框适配器
 */
public class DkssdkqxAdapter extends DkedjsSpinnerAdapter {

	public DkssdkqxAdapter(Context context, String[] items) {
		super(context, items);
	}
}
