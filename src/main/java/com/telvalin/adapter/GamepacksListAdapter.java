/*
 * Binds a list of Gamepack entries into rows that show an icon, a title and a progress bar of used
 * count against total count. Each row has two click targets. Tapping the whole row sends the
 * gamepack as JSON to GiftDetailActivity. Tapping the ll_click area first reads the stored user's
 * name; if it is non-empty, it posts a claim for the gamepack id through GiftValue and toasts the
 * callback's result on the main thread. The viewHolder field is reassigned on every getView call,
 * so it only refers to the row being bound at that moment.
 */
package com.telvalin.adapter;

import QuadaRa.CallBackListener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.telvalin.GiftValue;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyProgress;
import com.telvalin.activity.GiftDetailActivity;
import com.telvalin.entity.Gamepack;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.utils.StringUtil;

import java.util.List;

public class GamepacksListAdapter extends BaseAdapter {

	private Context context;
	private List<Gamepack> mDatas;
	private ViewHolder viewHolder = null;

	
	public GamepacksListAdapter(Context context, List<Gamepack> gamepacks) {
		this.context = context;
		this.mDatas = gamepacks;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no view is handed back for reuse. The holder is stored as
		// the view's tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_detail_item_layout, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			Gamepack gamepack = mDatas.get(position);
			// When the icon URL is empty, no Glide load is started for this row.
			if (!TextUtils.isEmpty(gamepack.getIcon_png())){
				Glide.with(context).load(gamepack.getIcon_png()).error(R.drawable.iconloading).into(viewHolder.game_ing);
			}
			viewHolder.game_name.setText(gamepack.getTitle()
					);
			// Usecount and count are strings parsed as ints, so a non-numeric or null value throws
			// NumberFormatException here. For example, "3" and "10" bind as progress 3 with max
			// 10.
			viewHolder.myprogress.setProgress(Integer.parseInt(gamepack.getUsecount()));
			viewHolder.myprogress.setMax(Integer.parseInt(gamepack.getCount()));
			// New listeners are created on every bind, so a recycled row always acts on the
			// gamepack currently at this position.
			convertView.setOnClickListener(new listOnClickListener(gamepack));
			viewHolder.ll_click.setOnClickListener(new ClickListener(gamepack));
		return convertView;
	}
	/**
	 * 礼包列表点击事件监听
	 */
	
	private class ClickListener implements View.OnClickListener{
		private Gamepack gamepack;
		public ClickListener(Gamepack gamepack) {
			this.gamepack = gamepack;
		}

		@Override
		public void onClick(View v) {
			// An empty name from the stored user stands for "not logged in", and no request is
			// sent in that case.
			String name = SharePreferencesUtils.getUser(context).getName();
			if (StringUtil.isEmpty(name)) {
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			}else {
			// The request is keyed only by the gamepack id. Its callback reaches the UI only
			// through the Handler below.
			GiftValue.getInstance().post(context, gamepack.getId(), new CallBackListener() {
				
				@Override
				public void onResult(final int type, final String msg) {
					// Type 1 means success. Any other type shows the message passed to the
					// callback. The toast is posted to the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (type == 1) {
								Toast.makeText(context,"领取礼包成功，请到我的礼包查看！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		}
		}
	}
	/**
	 * Caches the four child views of gift_detail_item_layout that getView fills for each row.
	 */
	private class ViewHolder {
		ImageView game_ing;
		TextView game_name;
		LinearLayout ll_click;
		MyProgress myprogress;

		public ViewHolder(View view) {
			game_ing = (ImageView) view.findViewById(R.id.item_layout_imageview);
			game_name = (TextView) view.findViewById(R.id.item_layout_title);
			myprogress = (MyProgress) view.findViewById(R.id.myprogress);
			ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
		}
	}

	
	private class listOnClickListener implements View.OnClickListener {
		private Gamepack gamepack;
		public listOnClickListener(Gamepack gamepack) {
			this.gamepack = gamepack;
		}

		@Override
		public void onClick(View view) {	
			Intent intent = new Intent(context,GiftDetailActivity.class);
			// The detail screen gets the whole gamepack as one JSON string under the "gamepack"
			// extra, not as separate fields.
			intent.putExtra("gamepack", JSON.toJSONString(gamepack));
			context.startActivity(intent);
		}
	}
}
