/*
 * Lists consulting sub-items by title. As in YwzxAdapter, item_ywzx's root must be a TextView, and
 * the toString text the superclass sets is overwritten.
 */
package com.quanovik.jngjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.bean.gjj.Consultsub;

import java.util.List;

/**
 * 咨询子项列表：每行显示标题
 */
public class YwzxsubAdapter extends ArrayAdapter<Consultsub> {

	public YwzxsubAdapter(Context context, List<Consultsub> list) {
		super(context, R.layout.item_ywzx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem must return a non-null element, or the getTitle call fails.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
