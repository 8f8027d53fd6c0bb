package com.telvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.telvalin.R;

/**
 * 商品详情: the fixed exchange rules (no goods data source exists).
 */
public class GoodsDetailAdapter extends BaseAdapter {
	private static final String[] RULES = { "兑换说明", "1. 兑换所需积分以商城标示为准，兑换后积分立即扣除。",
			"2. 兑换成功后商品不退不换。", "3. 虚拟商品兑换后请在我的礼包中查看。", "4. 如有疑问请联系客服。" };
	private Context context;

	public GoodsDetailAdapter(Context context, View parent) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return RULES.length;
	}

	@Override
	public String getItem(int position) {
		return RULES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsdetail, parent, false);
		}
		((TextView) convertView.findViewById(R.id.goods_rule)).setText(getItem(position));
		return convertView;
	}
}
