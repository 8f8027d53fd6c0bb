/*
 * Shows a fixed list of four credit-earning tasks, built from parallel arrays indexed by row
 * position. Each row's button first checks the stored user name and toasts a login prompt when it
 * is empty. Otherwise it maps the position to a task key with gettype and posts the name and key
 * through Getintergral. On the result, it asks the owning MyCreditActivity to reload its data and
 * toasts the returned message on the UI thread.
 */
package com.telvalin.adapter;

import QuadaRa.CallBackListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.telvalin.Getintergral;
import com.example.telvalin.R;
import com.telvalin.activity.MyCreditActivity;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.utils.StringUtil;

public class MyCreditAdapter extends BaseAdapter {
	/**
	 * The type, count, desc and iamges arrays must stay the same length and in the same order.
	 * getCount uses type.length, so a shorter companion array would throw
	 * ArrayIndexOutOfBoundsException in getView.
	 */
	String[] type = { "每日签到","首次上传头像", "单笔充值满100", "节目福利" };
	String[] count = { "+1","+1", "+30", "+3" };
	String[] desc = { "完成每天签到获取相应积分", "上传头像赢取积分", " ", "节假日点击即可领取积分" };
	int[] iamges = { R.drawable.qdao, R.drawable.tx, R.drawable.lj,R.drawable.fl  };
	Context con;
	MyCreditActivity activity;
	/**
	 * Holds the key last produced by gettype; no other method in this class reads it.
	 */
	String gettype;
	private ViewHolder viewHolder = null;

	public MyCreditAdapter(Context con, MyCreditActivity activity) {
		super();
		this.con = con;
		this.activity = activity;
	}
	

	@Override
	public int getCount() {
		return type.length;
	}

	@Override
	public Object getItem(int position) {
		return type[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.item_mycredit, null);
			viewHolder = new ViewHolder();
			viewHolder.img_mycredit =(ImageView) convertView.findViewById(R.id.img_mycredit);
			viewHolder.tv_type =(TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_count =(TextView) convertView.findViewById(R.id.tv_count);
			viewHolder.tv_desc =(TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.btn_mycredit =(Button) convertView.findViewById(R.id.btn_mycredit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.img_mycredit.setImageResource(iamges[position]);
		viewHolder.tv_type.setText(type[position]);
		viewHolder.tv_count.setText(count[position]);
		viewHolder.tv_desc.setText(desc[position]);
		// Positions 2 and 3 relabel the button; positions 0 and 1 keep whatever text the button
		// already has.
		if (position>=2) {
			viewHolder.btn_mycredit.setText("领取");
		}
		viewHolder.btn_mycredit.setOnClickListener(new listOnClickListener(position));
		return convertView;
	}
	
	private class listOnClickListener implements View.OnClickListener {
		private int position;
		
		public listOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			String name = SharePreferencesUtils.getUser(con).getName();
			if (StringUtil.isEmpty(name)) {
				Toast.makeText(con, "请先登录！", Toast.LENGTH_SHORT).show();
			} else {
				String gettype = gettype(position);
				Getintergral.getInstance().post(con, name, gettype, new CallBackListener() {
							@Override
							public void onResult(int code, final String msg) {
								// The data is reloaded and msg is toasted whatever code the server
								// returns. Only the toast is moved onto the UI thread.
								activity.initData();
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
			}
				

			}
		}
	/**
	 * Maps positions 0 to 3 to the server task keys, in the same order as the display arrays. Any
	 * other position leaves the field unchanged and returns the key from the previous call, or
	 * null if none was set.
	 */
	public String gettype(int positon){
		switch (positon) {
		case 0:
			gettype = "signinday";
			break;
		case 1:
			gettype = "uploadheadico";
			break;
		case 2:
			gettype = "ordergt100";
			break;
		case 3:
			gettype = "holiday";
			break;
		}
		return gettype;
		
	
	}
	private class ViewHolder {
		private ImageView img_mycredit;
		private TextView tv_type;
		private TextView tv_count;
		private TextView tv_desc;
		private Button btn_mycredit;
		
		
	}

}
