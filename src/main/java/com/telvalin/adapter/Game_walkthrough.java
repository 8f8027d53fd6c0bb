/*
 * Shows one walkthrough per row as an underlined title with a 1-based number, and opens
 * WebViewActivity with that walkthrough's URL and title when the row is tapped.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.example.telvalin.R;
import com.telvalin.activity.WebViewActivity;
import com.telvalin.baseadapter.CommonAdapter;
import com.telvalin.baseadapter.ViewHolder;
import com.telvalin.entity.Walkthrough;

import java.util.List;

/**
 * 游戏攻略界面的适配器
 */
public class Game_walkthrough extends CommonAdapter<Walkthrough> {
	private Context context;

	public Game_walkthrough(Context context, List<Walkthrough> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder, Walkthrough item) {
		holder.setText(R.id.tv_walkthrough, item.getTitle());
		// Java evaluates this left to right, so the position plus 1 is added as a number before it
		// becomes text. Position 0 shows "1".
		holder.setText(R.id.tv_label, holder.getPosition() + 1 + "");
		TextView textView = holder.getView(R.id.tv_walkthrough);
		// setFlags replaces the paint's whole flag set with the underline flag alone, rather than
		// adding it to the flags already set.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The listener is rebuilt on each bind so that a recycled row opens the walkthrough it now
		// shows.
		holder.getConvertView().setOnClickListener(
				new ConvertViewOnClickListener(item.getTitle(), item.getUrl()));
	}

	private class ConvertViewOnClickListener implements View.OnClickListener {
		private String url;
		private String title;

		public ConvertViewOnClickListener(String title, String url) {
			this.url = url;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			context.startActivity(intent);
		}

	}

}
