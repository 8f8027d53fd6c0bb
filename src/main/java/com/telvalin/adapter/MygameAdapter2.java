/*
 * Binds a list of downloads to list rows, each DownloadInfo carrying a Game as its data. getView
 * reuses rows through a ViewHolder kept in the row tag and fills the icon, name and description
 * from the Game. It then asks ApkUtils.isAvailable about the file at the download's target path.
 * When that returns true, the full progress button gets a launch label and a listener that opens
 * the package read from that file; otherwise it gets an install label and a listener that installs
 * the file.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.telvalin.R;
import com.lzy.okserver.download.DownloadInfo;
import com.garravel.XListView.XListView.ProgressButton;
import com.telvalin.entity.Game;
import com.telvalin.utils.ApkUtils;

import java.io.File;
import java.util.List;

public class MygameAdapter2 extends BaseAdapter {

	private Context context;
	private List<DownloadInfo> downloadInfos;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
	 * carries nothing from one call to the next.
	 */
	private ViewHolder viewHolder = null;

	public MygameAdapter2(Context context, List<DownloadInfo> downloadInfos) {
		this.context = context;
		this.downloadInfos = downloadInfos;
	}
	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must not be null.
		return downloadInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_row, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 1.获取数据
		DownloadInfo downloadInfo = downloadInfos.get(position);
		Game game = (Game) downloadInfo.getData();
		// Without a Game the row is returned unchanged, so a reused row keeps what it showed
		// before.
		if (game != null) {
			if(!TextUtils.isEmpty(game.getIcon_png())){
				Glide.with(context).load(game.getIcon_png()).error(R.drawable.u35).into(viewHolder.iv_icon);
			}
			viewHolder.tv_name.setText(game.getName());
			// Html.fromHtml parses the markup, and joining the result with an empty string turns
			// it into a plain String, so tags such as <b> disappear and their styling is not kept
			// either.
			viewHolder.tv_desc.setText(""+Html.fromHtml(game.getDesc()));

			File file = new File(downloadInfo.getTargetPath());
			if(ApkUtils.isAvailable(context, file)){
				viewHolder.progressbutton.setText("启动");
				// Both branches fill the bar to 100 with white text; only the label and the click
				// listener differ.
				viewHolder.progressbutton.updateProgress(100);
				viewHolder.progressbutton.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.progressbutton.setOnClickListener(new startViewOnClickListener(downloadInfo));
			}else{
				viewHolder.progressbutton.setText("安装");
				viewHolder.progressbutton.updateProgress(100);
				viewHolder.progressbutton.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.progressbutton.setOnClickListener(new installOnClickListener(downloadInfo));
			}
		}
		return convertView;
	}
	private class installOnClickListener implements View.OnClickListener {
		private DownloadInfo downloadInfo;
		public installOnClickListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}
		@Override
		public void onClick(View v) {
			ApkUtils.install(context, new File(downloadInfo.getTargetPath()));
		}
	}
	private class startViewOnClickListener implements View.OnClickListener {
		private DownloadInfo downloadInfo;
		public startViewOnClickListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}
		@Override
		public void onClick(View v) {
			// The package name is read from the file when the button is clicked, not when the row
			// was bound.
			ApkUtils.launch(context, ApkUtils.getPackageName(context, downloadInfo.getTargetPath()));

		}
	}
	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_desc;
		ProgressButton progressbutton;

		public ViewHolder(View view) {
			iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			progressbutton = (ProgressButton) view.findViewById(R.id.button);
		}
	}
}
