/*
 * Adapter for claimed gift packs: each Mygifts row shows a 50dp icon, its title, its code and its
 * expiry in CommonAdapter's item_mygift layout.
 */
package com.telvalin.adapter;

import android.content.Context;

import com.example.telvalin.R;
import com.telvalin.baseadapter.CommonAdapter;
import com.telvalin.baseadapter.ViewHolder;
import com.telvalin.entity.Mygifts;
import com.telvalin.tools.Tools;

import java.util.List;

/**
 * 我的礼包: claimed gift packs with their codes.
 */
public class MyGiftslistAdapter extends CommonAdapter<Mygifts> {

	public MyGiftslistAdapter(Context context, List<Mygifts> list) {
		super(context, list, R.layout.item_mygift);
	}

	@Override
	public void convert(ViewHolder holder, Mygifts gift) {
		holder.setImageByUrl(R.id.mygift_img, gift.getIcon_png(), Tools.dip2px(mContext, 50), Tools.dip2px(mContext, 50));
		holder.setText(R.id.mygift_title, gift.getTitle());
		holder.setText(R.id.mygift_code, "礼包码：" + gift.getCode());
		// Every "T" becomes a space, so an ISO-style date and time joined by "T" reads as date,
		// space, time.
		holder.setText(R.id.mygift_endtime, "有效期至：" + gift.getEndtime().replace("T", " "));
	}
}
