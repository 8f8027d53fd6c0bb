package com.telvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.telvalin.R;
import com.telvalin.entity.Mygifts;
import com.telvalin.tools.Tools;

import java.util.List;

/**
 * 我的礼包: claimed gift packs with their codes.
 */
public class MyGiftslistAdapter extends BaseAdapter {
	private Context context;
	private List<Mygifts> list;

	public MyGiftslistAdapter(Context context, List<Mygifts> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Mygifts getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mygift, parent, false);
		}
		Mygifts gift = getItem(position);
		Tools.dieplay(context, (ImageView) convertView.findViewById(R.id.mygift_img), gift.getIcon_png(),
				Tools.dip2px(context, 50), Tools.dip2px(context, 50));
		((TextView) convertView.findViewById(R.id.mygift_title)).setText(gift.getTitle());
		((TextView) convertView.findViewById(R.id.mygift_code)).setText("礼包码：" + gift.getCode());
		((TextView) convertView.findViewById(R.id.mygift_endtime)).setText("有效期至：" + gift.getEndtime().replace("T", " "));
		return convertView;
	}
}
