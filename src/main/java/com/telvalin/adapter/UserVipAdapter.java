/*
 * Shows a ranked list of UserVipOrder entries, one row each with rank, avatar, VIP badge, user
 * name, game name and VIP name. getView inflates a row only when none is offered for reuse, keeps
 * its views in a ViewHolder set as the row tag, and binds the row's fields again on each call. The
 * rank is the list position plus one, and the first three ranks get their own highlight colours on
 * the rank label and the avatar border. The VIP grade string picks one of twelve badge drawables.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.telvalin.R;
import com.squareup.picasso.Picasso;
import com.telvalin.component.CircleImageView;
import com.telvalin.entity.UserVipOrder;
import com.telvalin.tools.Tools;

import java.util.List;

public class UserVipAdapter extends BaseAdapter {

	private List<UserVipOrder> arrayList;
	private Context context = null;
	private ViewHolder viewHolder = null;
	public UserVipAdapter(Context context, List<UserVipOrder> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so with a null list the list view has no rows to ask
		// getItem or getView for.
		return arrayList == null ? 0 :arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vipuser, null);
			viewHolder = new ViewHolder();
            viewHolder.user_position = (TextView) convertView.findViewById(R.id.user_position);
            viewHolder.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.user_vip = (ImageView) convertView.findViewById(R.id.user_vip);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.user_gamename = (TextView) convertView.findViewById(R.id.user_gamename);
            viewHolder.user_vipname = (TextView) convertView.findViewById(R.id.user_vipname);
            convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The rank comes from list order, not from the order data: position 0 shows "1" and
		// position 9 shows "10".
		UserVipOrder order = arrayList.get(position);
		//加载用户头像
		if(!TextUtils.isEmpty(order.getIco_png())){
			// The avatar is resized to 75 dp square through Tools.dip2px and center-cropped, with
			// the same drawable serving as placeholder and error image. An empty URL skips loading
			// altogether, so a reused row keeps its previous avatar.
			Picasso.with(context).load(order.getIco_png()).resize(Tools.dip2px(context, 75), Tools.dip2px(context, 75)).error(R.drawable.iconloading).placeholder(R.drawable.iconloading).centerCrop().
			into(viewHolder.user_icon);
		}
		//设置排名
		viewHolder.user_position.setText(""+(position+1));
		// Positions 0, 1 and 2 set their colours. Later rows get back the layout's colours, so a
		// recycled row drops those of a top-three row.
		if(position == 0){
			viewHolder.user_position.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.user_position.setBackgroundColor(Color.parseColor("#ff9600"));
			viewHolder.user_icon.setBorderColor(Color.parseColor("#ff9600"));
		}else if(position == 1){
			viewHolder.user_position.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.user_position.setBackgroundColor(Color.parseColor("#ffcc00"));
			viewHolder.user_icon.setBorderColor(Color.parseColor("#ffcc00"));
		}else if(position == 2){
			viewHolder.user_position.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.user_position.setBackgroundColor(Color.parseColor("#66ccff"));
			viewHolder.user_icon.setBorderColor(Color.parseColor("#66ccff"));
		}else{
			viewHolder.user_position.setTextColor(context.getResources().getColor(R.color.b_text));
			viewHolder.user_position.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.user_icon.setBorderColor(Color.WHITE);
		}
		//设置VIP
		String vipgradle = order.getVipgradle();

		// Switching on a String calls its hashCode, so a null grade throws a NullPointerException.
		// Any value other than "0" to "11", for example "12" or " 3", falls to default and leaves
		// the ImageView untouched, so a reused row keeps the badge of the order it showed before.
		switch (vipgradle) {
		case "0":
			viewHolder.user_vip.setImageResource(R.drawable.vip0);
			break;
		case "1":
			viewHolder.user_vip.setImageResource(R.drawable.vip1);
			break;
		case "2":
			viewHolder.user_vip.setImageResource(R.drawable.vip2);
			break;
		case "3":
			viewHolder.user_vip.setImageResource(R.drawable.vip3);
			break;
		case "4":
			viewHolder.user_vip.setImageResource(R.drawable.vip4);
			break;
		case "5":
			viewHolder.user_vip.setImageResource(R.drawable.vip5);
			break;
		case "6":
			viewHolder.user_vip.setImageResource(R.drawable.vip6);
			break;
		case "7":
			viewHolder.user_vip.setImageResource(R.drawable.vip7);
			break;
		case "8":
			viewHolder.user_vip.setImageResource(R.drawable.vip8);
			break;
		case "9":
			viewHolder.user_vip.setImageResource(R.drawable.vip9);
			break;
		case "10":
			viewHolder.user_vip.setImageResource(R.drawable.vip10);
			break;
		case "11":
			viewHolder.user_vip.setImageResource(R.drawable.vip11);
			break;
		default:
			break;
		}
		//设置其位余项
		viewHolder.user_name.setText(order.getUsername());
		viewHolder.user_gamename.setText(order.getGamename());
		viewHolder.user_vipname.setText(order.getVipname());
		return convertView;
	}
	/**
	 * Holds the row's views, found once per inflated row in getView and read back from the row tag
	 * when the row is reused.
	 */
	private class ViewHolder{
		public TextView user_position;
		public CircleImageView user_icon;
		public ImageView user_vip;
		public TextView user_name;
		public TextView user_gamename;
		public TextView user_vipname;
	}

}
