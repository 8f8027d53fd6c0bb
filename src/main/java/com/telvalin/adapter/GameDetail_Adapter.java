/*
 * Backs the game detail screen with a single row that inflates item_gamedetails, parses the detail
 * JSON's game list and wires two tab buttons. The like and new buttons share the islike flag. A
 * tap switches the flag, plays the indicator animation left or right, recolors both buttons and
 * calls notifyDataSetChanged, which rebinds the row and applies the highlight again from the flag.
 */
package com.telvalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.R;
import com.telvalin.activity.GameDetialActivity;
import com.telvalin.entity.GameDetail;

import java.util.ArrayList;
import java.util.List;

public class GameDetail_Adapter extends BaseAdapter {
	/**
	 * Holds the games parsed from the detail JSON; iniFirst replaces it on every bind.
	 */
	List<GameDetail> list = new ArrayList<GameDetail>();

	private Context mcontext;
	private JSONObject detail;
	/**
	 * These fields point at the views of the last bound row. iniSecond reassigns them on each bind
	 * so the listeners act on the current views.
	 */
	private Button btn_like, btn_new;
	private View headindicator;
	/**
	 * True while the like tab is selected; it changes only through selectLikeTab and selectNewTab.
	 */
	boolean islike = true;
	private GameDetialActivity activity;

	public GameDetail_Adapter(Context context, JSONObject object,
			Activity activity) {
		this.mcontext = context;
		this.detail = object;
		// The activity must be a GameDetialActivity or the cast throws ClassCastException. It
		// serves as the context for loading the indicator animations.
		this.activity = (GameDetialActivity) activity;
	}

	@Override
	public int getCount() {

		// There is only one row: the whole detail layout is a single list item.
		return 1;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_gamedetails, null);
		}
		// Both setup steps run on every bind, including the rebind that notifyDataSetChanged
		// triggers after a tab tap.
		iniFirst(convertView);
		iniSecond(convertView);
		return convertView;
	}

	private void iniFirst(View convertView) {
		View head = convertView.findViewById(R.id.game_item);
		ImageView game_img = (ImageView) head.findViewById(R.id.game_img);
		TextView game_name = (TextView) head.findViewById(R.id.game_name);
		TextView game_downcount = (TextView) head
				.findViewById(R.id.game_downcount);
		TextView game_type_size = (TextView) head
				.findViewById(R.id.game_type_size);
		JSONArray jsonArray = detail.getJSONArray("游戏详细信息");
		// The "游戏详细信息" array is turned back into JSON text and parsed with GameDetail.class into a
		// typed list.
		list = JSONObject.parseArray(jsonArray.toJSONString(), GameDetail.class);
	}

	private void iniSecond(View convertView) {
		View second = convertView.findViewById(R.id.game_status_layout);
		btn_like = (Button) second.findViewById(R.id.btn_like);
		// A bind highlights the like button in orange only while the like tab is selected.
		if (islike) {
			btn_like.setTextColor(Color.parseColor("#ff9900"));
		}
		btn_new = (Button) second.findViewById(R.id.btn_new);
		headindicator = second.findViewById(R.id.tv_indicator_left);
		btn_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The indicator animates left only when switching from the new tab. islike starts
				// true, as the like tab is selected first.
				if (!islike) {
					headindicator.setAnimation(AnimationUtils.loadAnimation(
							activity, R.anim.indicator_anim_left));
					selectLikeTab();
				}
				btn_like.setTextColor(Color.parseColor("#ff9900"));
				btn_new.setTextColor(Color.BLACK);
				notifyDataSetChanged();
			}
		});
		btn_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the like listener: only a switch away from the like tab animates the
				// indicator right and clears islike.
				if (islike) {
					headindicator.setAnimation(AnimationUtils.loadAnimation(
							activity, R.anim.indicator_anim_right));
					selectNewTab();
				}
				btn_new.setTextColor(Color.parseColor("#ff9900"));
				btn_like.setTextColor(Color.BLACK);
				notifyDataSetChanged();
			}
		});

	}

	private void selectLikeTab() {
		islike = true;
	}

	private void selectNewTab() {
		islike = false;
	}
}
