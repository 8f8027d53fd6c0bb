/*
 * Adapter over a fixed list of five strings, a heading followed by four exchange rules. Each
 * string is bound into goods_rule of item_goodsdetail, and no caller data is involved.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.view.View;

import com.example.telvalin.R;
import com.telvalin.baseadapter.CommonAdapter;
import com.telvalin.baseadapter.ViewHolder;

import java.util.Arrays;

/**
 * 商品详情: the fixed exchange rules (no goods data source exists).
 */
public class GoodsDetailAdapter extends CommonAdapter<String> {

	public GoodsDetailAdapter(Context context, View parent) {
		super(context, Arrays.asList("兑换说明", "1. 兑换所需积分以商城标示为准，兑换后积分立即扣除。", "2. 兑换成功后商品不退不换。",
				"3. 虚拟商品兑换后请在我的礼包中查看。", "4. 如有疑问请联系客服。"), R.layout.item_goodsdetail);
	}

	@Override
	public void convert(ViewHolder holder, String rule) {
		// The heading row uses the same layout and binding as the rules.
		holder.setText(R.id.goods_rule, rule);
	}
}
