/*
 * Grid adapter for gift packs over a list it shares with its caller, where a null element stands
 * for the footer cell. Normal cells show icon, title and count, and open GamepacksListActivity for
 * that game. The footer shows a button whose text follows FooterView's status, and it forwards
 * clicks on the button or its layout to the caller's listener. The caller adds and removes the
 * null and toggles footerEnable.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.telvalin.R;
import com.telvalin.activity.GamepacksListActivity;
import com.telvalin.entity.Gifts;
import com.telvalin.tools.Tools;

import java.util.List;

/**
 * 礼包宫格: a null element is the "load more" footer cell.
 */
public class ItemAdapter extends BaseAdapter {
	private Context context;
	private List<Gifts> list;
	private View.OnClickListener footerListener;
	private FooterView footerView = new FooterView();
	/**
	 * Only reported back through isFooterViewEnable; getView decides the footer purely by the null
	 * element.
	 */
	private boolean footerEnable;

	public ItemAdapter(Context context, List<Gifts> list) {
		this.context = context;
		this.list = list;
	}

	/** 底部加载状态：1 点击加载更多，2 正在加载 */
	public class FooterView {
		private int status = 1;

		public int getStatus() {
			return status;
		}
	}

	public void setOnFooterViewClickListener(View.OnClickListener l) {
		footerListener = l;
	}

	public FooterView getFooterView() {
		return footerView;
	}

	public void setFooterViewStatus(int status) {
		// Notifies so the footer button text is redrawn at once.
		footerView.status = status;
		notifyDataSetChanged();
	}

	public boolean isFooterViewEnable() {
		return footerEnable;
	}

	public void setFootreViewEnable(boolean enable) {
		footerEnable = enable;
		// Status returns to 1 without a notify; GiftListActivity calls notifyDataSetChanged right
		// after.
		footerView.status = 1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Gifts getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep a recycled footer view from being handed to a gift cell, and vice
		// versa. getView relies on this when it reuses convertView unchecked.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) == null ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Gifts gifts = getItem(position);
		if (gifts == null) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_footer, parent, false);
				// Listeners are attached only when the footer is first inflated; recycled footers
				// keep them.
				convertView.findViewById(R.id.foot_view_layout).setOnClickListener(footerListener);
				convertView.findViewById(R.id.footview_button).setOnClickListener(footerListener);
			}
			((Button) convertView.findViewById(R.id.footview_button))
					.setText(footerView.status == 2 ? "正在加载..." : "点击加载更多");
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
		}
		Tools.dieplay(context, (ImageView) convertView.findViewById(R.id.gift_img), gifts.getIcon_png(),
				Tools.dip2px(context, 60), Tools.dip2px(context, 60));
		((TextView) convertView.findViewById(R.id.gift_title)).setText(gifts.getTitle());
		((TextView) convertView.findViewById(R.id.gift_count)).setText("礼包数：" + gifts.getCountgift());
		// Set on every bind because the listener captures this position's gifts; a recycled view
		// would otherwise open the previous game.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GamepacksListActivity.class);
				intent.putExtra("gameid", gifts.getGameid());
				intent.putExtra("gametitle", gifts.getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
