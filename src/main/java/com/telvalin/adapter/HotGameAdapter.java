/*
 * Binds each Game into a CommonAdapter row. It sets the game name and, only when the icon URL is
 * non-empty, loads the icon at 75 dp square, converted to pixels.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.example.telvalin.R;
import com.telvalin.baseadapter.CommonAdapter;
import com.telvalin.baseadapter.ViewHolder;
import com.telvalin.entity.Game;
import com.telvalin.tools.Tools;

import java.util.List;

public class HotGameAdapter extends CommonAdapter<Game> {

	private Context context;

	public HotGameAdapter(Context context, List<Game> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder, Game data) {
		if (!TextUtils.isEmpty(data.getIcon_png())){
			holder.setImageByUrl(R.id.game_img, data.getIcon_png(), Tools.dip2px(context, 75),Tools.dip2px(context, 75));
			}
		holder.setText(R.id.game_name, data.getName());
	}
}
