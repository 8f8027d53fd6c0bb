/*
 * Lists download tasks, reading each task's data as a Game. For a row with a game, it shows the
 * icon, name and description. It then asks ApkUtils whether the APK at the target path is
 * available. If it is, the main button launches the app and a second button removes the task and
 * starts an uninstall; otherwise the main button installs the APK. Rows without a game are blanked
 * and both buttons hidden. Each click handler calls notifyDataSetChanged, so the availability
 * check runs again on rebind.
 */
package com.telvalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.example.telvalin.R;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.garravel.XListView.XListView.ProgressButton;
import com.telvalin.baseadapter.CommonAdapter;
import com.telvalin.baseadapter.ViewHolder;
import com.telvalin.entity.Game;
import com.telvalin.tools.Tools;
import com.telvalin.utils.ApkUtils;

import java.io.File;
import java.util.List;

public class MygameAdapter extends CommonAdapter<DownloadInfo> {

	private Context context;
	private DownloadManager downloadManager;

	public MygameAdapter(Context context, List<DownloadInfo> downloadInfos,
			int itemLayoutId, DownloadManager downloadManager) {
		super(context, downloadInfos, itemLayoutId);
		this.context = context;
		this.downloadManager = downloadManager;

	}

	@Override
	public void convert(ViewHolder helper, DownloadInfo downloadInfo) {
		// Assumes the task's data is a Game; any other type throws ClassCastException.
		Game game = (Game) downloadInfo.getData();
		if (game != null) {
			helper.setImageByUrl(R.id.iv_icon, game.getIcon_png(),
					Tools.dip2px(context, 75), Tools.dip2px(context, 75));
			helper.setText(R.id.tv_name, game.getName());
			// Html.fromHtml parses the description's markup. Concatenating with "" turns the
			// result into a plain String, so only its text is shown.
			helper.setText(R.id.tv_desc,"" + Html.fromHtml(game.getDesc()));
			ProgressButton button = helper.getView(R.id.button);
			ProgressButton button2 = helper.getView(R.id.button2);
			// Both buttons are reset first because rows are recycled. The availability branch then
			// decides whether button2 appears.
			button2.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);

			if (ApkUtils.isAvailable(context, new File(downloadInfo
					.getTargetPath()))) {
				button.setText("启动");
				// Both states draw the main button as fully filled (progress 100) with white text.
				button.updateProgress(100);
				button.setTextColor(Color.parseColor("#ffffff"));
				button2.setVisibility(View.VISIBLE);

				button2.setOnClickListener(new uninstallOnClickListener(
						downloadInfo));
				button.setOnClickListener(new startViewOnClickListener(
						downloadInfo));
			} else {
				button.setText("安装");
				button.updateProgress(100);
				button.setTextColor(Color.parseColor("#ffffff"));
				button2.setVisibility(View.GONE);
				button.setOnClickListener(new installOnClickListener(
						downloadInfo));
			}
		} else {
			helper.setImageResource(R.id.iv_icon, R.drawable.iconloading);
			helper.setText(R.id.tv_name, "");
			helper.setText(R.id.tv_desc, "");
			ProgressButton button = helper.getView(R.id.button);
			ProgressButton button2 = helper.getView(R.id.button2);
			button.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);

		}
	}

	private class uninstallOnClickListener implements View.OnClickListener {
		private DownloadInfo downloadInfo;

		public uninstallOnClickListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onClick(View v) {
			// The download task is removed by its URL before the uninstall starts. The package
			// name is read from the APK file at the target path.
			downloadManager.removeTask(downloadInfo.getUrl());
			ApkUtils.uninstall2(
					context,
					ApkUtils.getPackageName(context,
							downloadInfo.getTargetPath()));
			notifyDataSetChanged();
		}
	}

	private class installOnClickListener implements View.OnClickListener {
		private DownloadInfo downloadInfo;

		public installOnClickListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onClick(View v) {
			// Installation is handed to ApkUtils with the APK file. The rebind afterwards re-runs
			// the availability check for every row.
			ApkUtils.install(context, new File(downloadInfo.getTargetPath()));
			notifyDataSetChanged();
		}
	}

	private class startViewOnClickListener implements View.OnClickListener {
		private DownloadInfo downloadInfo;

		public startViewOnClickListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onClick(View v) {
			// This listener is attached to the "启动" button. It starts the package named in the APK
			// at the target path.
			ApkUtils.launch(context, ApkUtils.getPackageName(context, downloadInfo.getTargetPath()));
			notifyDataSetChanged();
		}
	}
}
