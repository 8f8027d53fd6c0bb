/*
 * Drives the game list through the okserver DownloadManager, choosing each row's ProgressButton
 * state from the download task keyed by the game's download URL. A finished task gives a start or
 * install button, depending on ApkUtils.isAvailable. An unfinished task gets a MyDownloadListener
 * whose user tag is the row's ViewHolder, so progress callbacks redraw that row. A missing task
 * gives a plain download button. The download clicks count the DOWNLOADING tasks in allTask and
 * refuse a fourth, which matches the pool's core size of 3. onFinish starts the install and calls
 * notifyDataSetChanged so that getView rebinds the row into its finished state.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.telvalin.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.garravel.XListView.XListView.ProgressButton;
import com.telvalin.activity.GameDetialActivity;
import com.telvalin.entity.Game;
import com.telvalin.tools.Tools;
import com.telvalin.utils.ApkUtils;

import java.io.File;
import java.util.List;

public class GameListAdapter2 extends BaseAdapter {

	private List<Game> mDatas;
	private Context context;
	private DownloadManager downloadManager;
	/**
	 * Read once in the constructor. getView treats a task as present only when this list contains
	 * it, and both click handlers count active downloads from it.
	 */
	private List<DownloadInfo> allTask;

	/**
	 * Shared field overwritten by every getView call. Listeners capture the holder they were
	 * created with, not this field.
	 */
	private ViewHolder viewHolder = null;

	public GameListAdapter2(Context context, List<Game> mDatas) {

		this.context = context;
		this.mDatas = mDatas;
		downloadManager = DownloadService.getDownloadManager();
		// A core size of 3 runs three downloads at once, the same limit the click handlers
		// enforce.
		downloadManager.getThreadPool().setCorePoolSize(3);

		allTask = downloadManager.getAllTask();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates a row and its holder only when there is no recycled view; otherwise it reuses
		// the holder stored in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_cate_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Game game = mDatas.get(position);
		if (!TextUtils.isEmpty(game.getIcon_png())) {
			Glide.with(context).load(game.getIcon_png())
					.error(R.drawable.iconloading).into(viewHolder.icon); // Glide
																			// 加载图片
		}

		viewHolder.name.setText(game.getName());
		viewHolder.down.setText(game.getDowncount() + "次下载");
		viewHolder.size.setText(game.getSize());
		viewHolder.desc.setText("" + Html.fromHtml(game.getDesc()));
		viewHolder.isnew.setVisibility(game.getIsnew().equals("1") ? View.VISIBLE : View.GONE);
		viewHolder.hot.setVisibility(game.getIshot().equals("1") ? View.VISIBLE : View.GONE);
		viewHolder.gift.setVisibility(game.getIshavegift().equals("1") ? View.VISIBLE : View.GONE);
		// Tasks are looked up by download URL, so two games that share a URL would share one task
		// and one button state.
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(game
				.getDownurl());
		if (downloadInfo != null) {
			// When a task exists but is not in allTask, neither branch runs and the recycled
			// button keeps whatever it last showed.
			if (allTask.contains(downloadInfo)) {
				if (downloadInfo.getState() == DownloadManager.FINISH) {
					// A finished download shows "启动" (start) when ApkUtils reports the archive as
					// available, and "安装" (install) otherwise. Both show a full bar.
					if (ApkUtils.isAvailable(context,
							new File(downloadInfo.getTargetPath()))) {
						viewHolder.progressbutton.setText("启动");
						viewHolder.progressbutton.setTextColor(Color.parseColor("#ffffff"));
						viewHolder.progressbutton.updateProgress(100);
						viewHolder.progressbutton
								.setOnClickListener(new startViewOnClickListener(
										downloadInfo));
					} else {
						viewHolder.progressbutton.setText("安装");
						viewHolder.progressbutton.setTextColor(Color.parseColor("#ffffff"));
						viewHolder.progressbutton.updateProgress(100);
						viewHolder.progressbutton
								.setOnClickListener(new installOnClickListener(
										downloadInfo));
					}

				} else {

					// Attaching a new listener tagged with this holder replaces the task's
					// previous listener, so progress only reaches the row that now shows this
					// game.
					viewHolder.bind(game);

					MyDownloadListener listener = new MyDownloadListener();
					listener.setUserTag(viewHolder);
					downloadInfo.setListener(listener);
					viewHolder.progressbutton.setText("立即下载");
					viewHolder.progressbutton.setTextColor(Color.parseColor("#ff9900"));
					viewHolder.progressbutton.updateProgress(0);
					// refresh overwrites the reset text and bar with the real percentage only
					// while the task is DOWNLOADING. In any other state the button stays at the
					// download label with 0.
					viewHolder.refresh(downloadInfo, game);
					viewHolder.progressbutton
							.setOnClickListener(new haveOnClickListener(game,
									listener));

				}
			}
		} else {
			// No task exists yet, so clicking starts a fresh download through
			// ConvertViewOnClickListener.
			viewHolder.bind(game);
			viewHolder.progressbutton.setText("立即下载");
			viewHolder.progressbutton.updateProgress(0);
			viewHolder.progressbutton.setTextColor(Color.parseColor("#ff9900"));
			viewHolder.progressbutton
					.setOnClickListener(new ConvertViewOnClickListener(
							game, viewHolder));
		}

		convertView.setOnClickListener(new listOnClickListener(game));
        return convertView;
	}

	private class listOnClickListener implements View.OnClickListener {
		private Game game;

		public listOnClickListener(Game game) {
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, GameDetialActivity.class);
			intent.putExtra("gameid", game.getId());
			context.startActivity(intent);
		}
	}

	/**
	 * Starts a new download for a game that has no task, then wires the row's holder to receive
	 * its progress.
	 */
	private class ConvertViewOnClickListener implements View.OnClickListener {
		private Game game;
		private ProgressButton progressbutton;
		private ViewHolder holder;
		int count = 0;

		public ConvertViewOnClickListener(Game game,
				ViewHolder holder) {
			this.game = game;
			this.progressbutton = holder.progressbutton;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {

			// The mobile-data notice is only a warning; the download still goes ahead.
			if (!Tools.isWifi(context)) {
				Toast.makeText(
						context,
						"当前使用移动数据网络(3g/4g)下载,会消耗相应流量,建议连接WIFI后下载其它游戏.",
						Toast.LENGTH_SHORT).show();
			}
			// count is a field that lives across clicks, so it is reset before recounting. With
			// two DOWNLOADING tasks the count is 2 and the download starts; with three the limit
			// toast is shown instead.
			count = 0;
			for (DownloadInfo info : allTask) {
				if (info.getState() == DownloadManager.DOWNLOADING) {
					count++;
				}
			}

			if (count >= 3) {
				Toast.makeText(context, "现在可同时下载三款游戏", Toast.LENGTH_SHORT)
						.show();
			} else {
				GetRequest request = OkGo.get(game.getDownurl());
				// The task is added with no listener; its listener is attached below once the
				// DownloadInfo can be looked up by URL.
				downloadManager.addTask(game.getDownurl(), game, request, null);
				notifyDataSetChanged();
				DownloadInfo downloadInfo = downloadManager
						.getDownloadInfo(game.getDownurl());
				holder.bind(game);
				holder.refresh(downloadInfo, game);

				MyDownloadListener listener = new MyDownloadListener();
				listener.setUserTag(holder);
				// Tagging the listener with the holder is what lets onProgress find the row to
				// redraw.
				downloadInfo.setListener(listener);

			}

		}

	}

	private class startViewOnClickListener implements View.OnClickListener {
		private DownloadInfo downloadInfo;

		public startViewOnClickListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onClick(View v) {
			// Gets the package name from the downloaded archive and launches that app.
			ApkUtils.launch(context, ApkUtils.getPackageName(context, downloadInfo.getTargetPath()));
		}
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

	/**
	 * Connects download callbacks to the list. The user tag is the ViewHolder showing the task.
	 */
	private class MyDownloadListener extends DownloadListener {
		@Override
		public void onProgress(DownloadInfo downloadInfo) {
			Object tag = this.getUserTag();
			if (tag != null) {
				ViewHolder holder = (ViewHolder) tag;
				// The no-argument refresh redraws from the DownloadInfo and Game last stored in
				// the holder.
				holder.refresh();
			}

		}

		@Override
		public void onFinish(DownloadInfo downloadInfo) {
			// The install starts automatically when the task finishes. The rebind then gives the
			// row its start or install button.
			if (downloadInfo.getState() == DownloadManager.FINISH) {
				ApkUtils.install(context, new File(
						downloadInfo.getTargetPath()));
				notifyDataSetChanged();
			}
		}

		@Override
		public void onError(DownloadInfo downloadInfo, String errorMsg,
				Exception e) {
		}
	}

	/**
	 * Handles a click on a row whose task exists but is unfinished. It applies the same
	 * three-download limit, then re-adds the task by URL.
	 */
	private class haveOnClickListener implements View.OnClickListener {
		DownloadListener downloadListener;
		int count = 0;
		private Game game;

		public haveOnClickListener(Game game, DownloadListener downloadListener) {
			this.game = game;
			this.downloadListener = downloadListener;
		}

		@Override
		public void onClick(View v) {
			if (!Tools.isWifi(context)) {
				Toast.makeText(
						context,
						"当前使用移动数据网络(3g/4g)下载,会消耗相应流量,建议连接WIFI后下载其它游戏.",
						Toast.LENGTH_SHORT).show();
			}
			count = 0;
			for (DownloadInfo info : allTask) {
				if (info.getState() == DownloadManager.DOWNLOADING) {
					count++;
				}
			}

			if (count >= 3) {
				Toast.makeText(context, "现在可同时下载三款游戏", Toast.LENGTH_SHORT)
						.show();
			} else {
				GetRequest request = OkGo.get(game.getDownurl());
				DownloadInfo downloadInfo = downloadManager
						.getDownloadInfo(game.getDownurl());
				notifyDataSetChanged();
				downloadManager.addTask(game.getDownurl(), game, request, null);

				// The holder comes from the user tag that getView set on the listener, not from
				// the shared viewHolder field.
				ViewHolder holder = (ViewHolder) downloadListener.getUserTag();
				holder.bind(game);
				holder.refresh(downloadInfo, game);

				MyDownloadListener listener = new MyDownloadListener();
				listener.setUserTag(holder);
				downloadInfo.setListener(listener);
			}

		}
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView isnew;
		TextView gift;
		TextView hot;
		TextView down;
		TextView size;
		TextView desc;
		ProgressButton progressbutton;
		private Game game;
		private DownloadInfo downloadInfo;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.game_img);
			name = (TextView) convertView.findViewById(R.id.tv_name);
			isnew = (TextView) convertView.findViewById(R.id.tv_new);
			gift = (TextView) convertView.findViewById(R.id.tv_gift);
			hot = (TextView) convertView.findViewById(R.id.tv_hot);
			down = (TextView) convertView.findViewById(R.id.tv_down);
			size = (TextView) convertView.findViewById(R.id.tv_size);
			desc = (TextView) convertView.findViewById(R.id.tv_desc);

			progressbutton = (ProgressButton) convertView
					.findViewById(R.id.progressbutton);

		}

		/**
		 * Records the game and resets the button only when no task exists for its URL, so it never
		 * hides progress that is already shown.
		 */
		public void bind(Game game) {
			this.game = game;
			if (downloadManager.getDownloadInfo(game.getDownurl()) == null) {
				progressbutton.setText("立即下载");
				progressbutton.updateProgress(0);
			}

		}

		public void refresh(DownloadInfo downloadInfo, Game game) {
			this.downloadInfo = downloadInfo;
			this.game = game;
			refresh();
		}

		/**
		 * Does nothing until a DownloadInfo has been stored, and draws only in the DOWNLOADING
		 * state.
		 */
		private void refresh() {
			if (downloadInfo == null) {
				return;
			}
			switch (downloadInfo.getState()) {
			case DownloadManager.DOWNLOADING:
				// The identity check skips drawing when the holder has been recycled to a game
				// whose current task is a different object.
				if (downloadInfo == downloadManager.getDownloadInfo(game
						.getDownurl())) {
					// Rounds to two decimal places. For example, progress 0.45678 becomes 4567.8,
					// rounds to 4568, and shows "45.68%"; the bar gets floor(45.678), which is 45.
					float percent = Math.round(downloadInfo.getProgress() * 10000)
							* 1f / 100;
					progressbutton.setText(percent + "%");
					progressbutton.updateProgress((int) Math.floor(downloadInfo
							.getProgress() * 100));
				}
				break;
			default:
				break;
			}
		}
	}

}
