/*
 * Lists consulting items by their consultitem text. Because the adapter is built with only a
 * layout resource, item_ywzx's root view must itself be a TextView.
 */
package com.quanovik.jngjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.bean.gjj.Consult;

import java.util.List;

/**
 * 业务咨询列表：每行显示咨询事项
 */
public class YwzxAdapter extends ArrayAdapter<Consult> {

	public YwzxAdapter(Context context, List<Consult> list) {
		super(context, R.layout.item_ywzx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass first fills the view with the item's toString. That text is then replaced
		// by the item name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getConsultitem());
		return view;
	}
}
