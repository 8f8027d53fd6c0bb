/*
 * Binds Messages into CommonAdapter rows showing the title, a time string and a hint icon for
 * unread items. Tapping a row opens WebViewActivity with the message's URL and title, but only
 * when the URL is non-empty.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.telvalin.R;
import com.telvalin.activity.WebViewActivity;
import com.telvalin.baseadapter.CommonAdapter;
import com.telvalin.baseadapter.ViewHolder;
import com.telvalin.entity.Messages;
import com.telvalin.utils.StringUtil;

import java.util.List;

public class MesssagesAdapter extends CommonAdapter<Messages> {
	private Context context;

	public MesssagesAdapter(Context context, List<Messages> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;

	}

	@Override
	public void convert(ViewHolder helper, Messages item) {
		helper.setText(R.id.mes_title, item.getTitle() + "");
		// Every "T" in the update time becomes a space, so an ISO-style "dateTtime" value shows as
		// "date time". A null update time throws NullPointerException here.
		helper.setText(R.id.mes_time, item.getUpdatetime().replace("T", " ")
				+ "");
		helper.setText(R.id.mes_dec, item.getUpdatetime() + "");
		ImageView mes_hint = helper.getView(R.id.mes_hint);
		// Only the exact string "1" counts as read and hides the hint. Any other value shows it,
		// and a null value throws.
		if (item.getIsread().equals("1")) {
			mes_hint.setVisibility(View.INVISIBLE);
		} else {
			mes_hint.setVisibility(View.VISIBLE);
		}

		helper.getConvertView().setOnClickListener(
				new OnConvertViewListener(item.getUrl(), item.getTitle()));
	}

	private class OnConvertViewListener implements View.OnClickListener {
		private String url;
		private String title;

		public OnConvertViewListener(String url, String title) {
			this.url = url;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			// Taps on rows with an empty URL do nothing.
			if (!StringUtil.isEmpty(url)) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				context.startActivity(intent);
			}
		}

	}
}
