/*
 * Shows one gift pack, passed as a JSON string in the gamepack intent extra, and lets the user
 * claim it. onCreate parses that string into gamepack before initView fills in the icon, title,
 * validity period, content and a progress bar of used against total count. Tapping ll_click first
 * checks the stored user's name. With no name it shows a login prompt. Otherwise GiftValue posts
 * the pack id and the outcome arrives through onResult.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.telvalin.GiftValue;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyProgress;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.Gamepack;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.utils.StringUtil;

public class GiftDetailActivity extends BaseActivity2 implements
		View.OnClickListener {
	/**
	 * Set once in onCreate and read by both initView and onClick.
	 */
	Gamepack gamepack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		// This parse must happen before initView, which reads gamepack's fields directly.
		gamepack=JSON.parseObject(getIntent().getStringExtra("gamepack"), Gamepack.class);
		initView();
	}

	private void initView() {
		ImageView game_img = (ImageView) findViewById(R.id.item_layout_imageview);
		TextView game_name = (TextView) findViewById(R.id.item_layout_title);
		TextView time = (TextView) findViewById(R.id.item_layout_time);
		TextView endtime = (TextView) findViewById(R.id.item_layout_endtime);
		TextView gift_content = (TextView) findViewById(R.id.gift_content);
		MyProgress myprogress=(MyProgress) findViewById(R.id.myprogress);
		LinearLayout ll_click=(LinearLayout) findViewById(R.id.ll_click);
		ll_click.setOnClickListener(this);

		// Glide loads the icon asynchronously and shows the iconloading drawable if the load
		// fails.
		Glide.with(context)
				.load(gamepack.getIcon_png())
				.error(R.drawable.iconloading).into(game_img);
		game_name.setText(gamepack.getTitle());
		// The "T" between date and time becomes a space. The trailing "~" joins the start time to the
		// end time shown in the next view.
		time.setText(gamepack.getStarttime().replace("T", " ") + "~");
		endtime.setText(gamepack.getEndtime().replace("T", " "));
		gift_content.setText(gamepack.getContent());
		// usecount and count arrive as strings. Integer.parseInt throws NumberFormatException on
		// non-numeric text. For usecount "30" and count "100", the bar shows 30 of 100.
		myprogress.setProgress(Integer.parseInt(gamepack.getUsecount()));
		myprogress.setMax(Integer.parseInt(gamepack.getCount()));
	}

	

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_click:
		    // An empty user name counts as not logged in. In that case only the prompt toast is
		    // shown and no request is sent.
		    if(StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())){
		    	 Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		    }else {
		    	// Only the pack id is sent, and the result comes back as a numeric code plus a
		    	// message.
		    	GiftValue.getInstance().post(context, gamepack.getId(), new CallBackListener() {
					
					@Override
					public void onResult(final int code, final String message) {
						// Code 1 means the pack was claimed. Any other code shows the server's
						// message. The toast is shown on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (code==1) {
									Toast.makeText(context, "领取礼包成功，请到我的礼包查看！", Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
								}
							}
						});
						
					}
				});
			}
			
			break;

		default:
			break;
		}
		
	}
}
