/*
 * Adapter that always reports zero rows, so a list using it stays empty and asks it for no views;
 * the constructor keeps nothing from its context.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 兑换记录: no source of exchange records exists, so the list has no rows.
 */
public class MyRecordAdapter extends BaseAdapter {

	public MyRecordAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
