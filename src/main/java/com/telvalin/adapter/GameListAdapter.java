/*
 * Binds each Game to a list row through the CommonAdapter convert callback, filling the icon,
 * name, download count, size, HTML description and the new/hot/gift badges, and making the whole
 * row open GameDetialActivity with the game's id. It also holds a self-contained download path:
 * downFile streams a URL to external storage on a background thread while a horizontal
 * ProgressDialog shows bytes received, then down closes the dialog and update hands the saved file
 * to the package installer. updateOnClickListener reads that same saved archive and launches the
 * app it contains. All three build the file location from Tools.getFilePath(url), so they must
 * agree on it.
 */
package com.telvalin.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.example.telvalin.R;
import com.garravel.XListView.XListView.ProgressButton;
import com.telvalin.activity.GameDetialActivity;
import com.telvalin.baseadapter.CommonAdapter;
import com.telvalin.baseadapter.ViewHolder;
import com.telvalin.entity.Game;
import com.telvalin.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GameListAdapter extends CommonAdapter<Game> {

	/**
	 * Holds the same list reference that is passed to the superclass, so changes to the caller's
	 * list are seen here too.
	 */
	private List<Game> mDatas;
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Keyed by row position; only the presence of a key matters to convert, and the Boolean value
	 * is never read.
	 */
	HashMap<Integer, Boolean> ischeck = new HashMap<Integer, Boolean>();

	public GameListAdapter(Context context, List<Game> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public void convert(ViewHolder holder, final Game game) {
		// The icon is requested only for a non-empty URL, at 75dp square converted to pixels for
		// the current screen density.
		if (!TextUtils.isEmpty(game.getIcon_png())) {
			holder.setImageByUrl(R.id.game_img, game.getIcon_png(),
					Tools.dip2px(context, 75), Tools.dip2px(context, 75));
		}
		holder.setText(R.id.tv_name, game.getName());
		holder.setText(R.id.tv_down, game.getDowncount() + "次下载");
		holder.setText(R.id.tv_size, game.getSize());
		// The description is HTML; concatenating the parsed result with an empty string turns it
		// into a plain String, so the markup is applied but its styling spans are dropped.
		holder.setText(R.id.tv_desc, "" + Html.fromHtml(game.getDesc()));
		ProgressButton progressbutton = (ProgressButton) holder
				.getConvertView().findViewById(R.id.progressbutton);
		// A badge shows only when its flag is exactly "1". Calling equals on each getter means all
		// three flags must be non-null.
		holder.setVisible(R.id.tv_new, game.getIsnew().equals("1"));
		holder.setVisible(R.id.tv_hot, game.getIshot().equals("1"));
		holder.setVisible(R.id.tv_gift, game.getIshavegift().equals("1"));

		// Rows are recycled, so position comes from the holder on every bind, and that is why
		// ischeck is keyed by list index.
		int position = holder.getPosition();
		if (ischeck.containsKey(position)) {
			holder.setText(R.id.tv_click, "下载中");
		}
		// Both listeners are rebuilt on each bind so that a recycled row acts on the game it now
		// shows rather than on an earlier one.
		holder.getConvertView().setOnClickListener(new listOnClickListener(game));
		progressbutton.setOnClickListener(new ConvertViewOnClickListener(holder,game,progressbutton));

	}

	private class listOnClickListener implements View.OnClickListener{
		private Game game;

		public listOnClickListener(Game game){
			this.game = game;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					GameDetialActivity.class);
			intent.putExtra("gameid", game.getId());
			context.startActivity(intent);
		}
	}
	private class ConvertViewOnClickListener implements View.OnClickListener{
		private Game game;
		private ViewHolder holder;
		private ProgressButton progressbutton;
		public ConvertViewOnClickListener(ViewHolder holder,Game game,ProgressButton progressbutton){
			this.game = game;
			this.holder = holder;
			this.progressbutton = progressbutton;
		}
		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Finds the package name inside the APK stored at external storage plus
	 * Tools.getFilePath(url), then starts that package's launch activity. Nothing happens if the
	 * archive cannot be parsed.
	 */
	private class updateOnClickListener implements View.OnClickListener{
		private String url;
		public updateOnClickListener(String url){
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			PackageManager pm = context.getPackageManager();
	        PackageInfo info = pm.getPackageArchiveInfo(Environment
	                .getExternalStorageDirectory().getAbsolutePath()
	                + Tools.getFilePath(url), PackageManager.GET_ACTIVITIES);
	        if (info != null) {
				Intent launchIntent = pm.getLaunchIntentForPackage(info.applicationInfo.packageName);
				context.startActivity(launchIntent);
	        }

		}

	}
	/**
	 * Shows a modal progress dialog that outside touches cannot dismiss, then downloads on a new
	 * thread. The dialog is stored in a field so that down can cancel it later.
	 */
	private void downFile(final String url) {
		progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);// 点击外部不能取消
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The progress maximum is the server-reported byte count. For example, a
					// 5,000,000-byte body reaches max after about 611 reads of at most 8192 bytes.
					long length = entity.getContentLength();
					progressDialog.setMax((int) length); 
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(
								Environment.getExternalStorageDirectory(),
								Tools.getFilePath(url));
						fileOutputStream = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int len = 0;
						int process = 0;
						// Writes each chunk and adds its length to the running total, so the bar
						// shows bytes written so far, not a percentage.
						while ((len = is.read(buffer)) != -1) {
							fileOutputStream.write(buffer, 0, len);

							process += len;
							progressDialog.setProgress(process); 
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}

					// Reached only after the whole body is written and the stream is closed, so
					// the installer never sees a partial file from this path.
					down(url);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * Cancels the dialog and opens the installer on a further thread, in that order, so the dialog
	 * is gone before the install screen appears.
	 */
	void down(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					progressDialog.cancel();
					update(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * ACTION_VIEW with the APK MIME type asks the system installer to open the file at the same
	 * path that downFile wrote.
	 */
	void update(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), Tools.getFilePath(url))),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
}
