/*
 * Builds a home screen with four header sections (banner, new games, gifts and VIP orders) above a
 * paged game list, all filled from server JSON. requestData drives loading: page one also fetches
 * the home data and the message list, and every page fetches games that are appended to listGames,
 * which gamelistadapter2 displays. Home data is parsed into list fields and then drawn on the UI
 * thread through the init…data methods, which end with a version check. A differing server version
 * leads to an update dialog, a download on a worker thread, a signature check and then an install
 * intent. Views come from initView, so iniListView has to run before any data is drawn.
 */
package com.telvalin.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.telvalin.GetMsg;
import com.example.telvalin.HomeData;
import com.example.telvalin.R;
import com.example.telvalin.SearchGameType;
import com.bramelio.plugin.utils.StringUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.telvalin.adapter.GameListAdapter2;
import com.telvalin.adapter.GamepacksListAdapter;
import com.telvalin.adapter.UserVipAdapter;
import com.telvalin.base.MyListViewActivity;
import com.telvalin.component.CircleImageView;
import com.telvalin.component.MarqueeTextView;
import com.telvalin.component.RollHeaderView;
import com.telvalin.entity.Banner;
import com.telvalin.entity.Game;
import com.telvalin.entity.Gamepack;
import com.telvalin.entity.Homelinkicon;
import com.telvalin.entity.Image;
import com.telvalin.entity.Msg;
import com.telvalin.entity.Newapk;
import com.telvalin.entity.UserVipOrder;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity is also the click listener for the hot-game gallery children, whose view ids are
 * their positions in games.
 */
public class HomeActivity extends MyListViewActivity implements OnClickListener {

	/**
	 * Header views inflated in initView; each init… method looks up its widgets inside one of
	 * them.
	 */
	private View fourth_head, third_head, second_head, frist_head;
	private MarqueeTextView banner_marqueetv;
	private ImageView banner_img0, banner_img1, banner_img2, banner_img3, banner_img4, home_img;
	private ListView home_game_lv, home_gift_lv, home_usr_lv;

	/**
	 * localVersion stays null if the package lookup fails; checkversion compares it to the server
	 * version.
	 */
	PackageInfo packageInfo;
	private String localVersion, version, apkurl, remark;
	private ProgressDialog progressDialog;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		parent.findViewById(R.id.titlecon).setVisibility(View.VISIBLE);
		parent.findViewById(R.id.linear_actionbar).setVisibility(View.GONE);
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			localVersion = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// The value from Tools.getInstance().getIMEI is registered as the JPush alias, and the
		// result callback ignores every outcome.
		JPushInterface.setAlias(context, Tools.getInstance().getIMEI(context), new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {

			}

		});
	}

	@Override
	public void iniListView() {
		super.iniListView();
		initView();
		// Headers show in the order added (banner, new games, gifts, VIP orders), followed by the
		// rows of listGames.
		mXListView.addHeaderView(frist_head);
		mXListView.addHeaderView(second_head);
		mXListView.addHeaderView(third_head);
		mXListView.addHeaderView(fourth_head);
		// The adapter holds listGames itself, so requestData changes that list in place and then
		// calls notifyDataSetChanged.
		gamelistadapter2 = new GameListAdapter2(context, listGames);
		mXListView.setAdapter(gamelistadapter2);
	}

	private CircleImageView user_header;
	private TextView home_logo;

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void initView() {
		user_header = (CircleImageView) findViewById(R.id.user_header);
		home_logo = (TextView) findViewById(R.id.home_logo);
		// A user with no stored name sees the logo; otherwise the avatar is shown, loaded at 140
		// by 140 only when a head picture URL exists. onResume repeats this check.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			user_header.setVisibility(View.GONE);
			home_logo.setVisibility(View.VISIBLE);
		} else {
			String head_png = SharePreferencesUtils.getUser(context).getHead_png();
			if (!StringUtil.isEmpty(head_png)) {
				Glide.with(context).load(head_png).override(140, 140).centerCrop().error(R.drawable.u35).into(user_header);
			}
			user_header.setVisibility(View.VISIBLE);
			home_logo.setVisibility(View.GONE);
		}

		// Inflated with no parent, because each view is later attached to the list as a header.
		frist_head = LayoutInflater.from(context).inflate(R.layout.banner, null);
		second_head = LayoutInflater.from(context).inflate(R.layout.home_game, null);
		third_head = LayoutInflater.from(context).inflate(R.layout.home_gift, null);
		fourth_head = LayoutInflater.from(context).inflate(R.layout.home_userviporder, null);

		initFrist();
		initSecond();
		initThird();
		initFourth();
	}

	// 获取首页数据
	private void initdata() {
		HomeData.getInstance().post(context, new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				if (response.isSuccessful()) {
					String htmlStr;
					try {
						htmlStr = response.body().string();
						// A key missing from data makes getJSONArray return null, so its
						// toJSONString throws and the catch below reports "获取数据异常".
						JSONObject parseObject = JSON.parseObject(htmlStr);
						String status = parseObject.getString("status");
						String datas = parseObject.getString("data");
						JSONObject homeData = JSON.parseObject(datas);
						JSONArray headpicArray = homeData.getJSONArray("homeHeadpic");
						banner = JSONObject.parseArray(headpicArray.toJSONString(), Banner.class);
						JSONArray linkIcoArray = homeData.getJSONArray("homeLinkIco");
						homelinkicon = JSONObject.parseArray(linkIcoArray.toJSONString(), Homelinkicon.class);
						JSONArray hotgameArray = homeData.getJSONArray("hotgame");
						games = JSONObject.parseArray(hotgameArray.toJSONString(), Game.class);
						JSONArray hotGiftArray = homeData.getJSONArray("hotGift");
						gamepacks = JSONObject.parseArray(hotGiftArray.toJSONString(), Gamepack.class);
						JSONArray userVipOrderArray = homeData.getJSONArray("userVipOrder");
						userviporder = JSONObject.parseArray(userVipOrderArray.toJSONString(), UserVipOrder.class);
						JSONArray bodypicArray = homeData.getJSONArray("bodypic");
						image = JSONObject.parseArray(bodypicArray.toJSONString(), Image.class);
						JSONArray newpakArray = homeData.getJSONArray("newpak");
						newapk = JSONObject.parseArray(newpakArray.toJSONString(), Newapk.class);
						JSONArray newgameArray = homeData.getJSONArray("newgame");
						newgame = JSONObject.parseArray(newgameArray.toJSONString(), Game.class);

						// Sections are drawn only when status is "1" and at least one banner came
						// back; status "1" with no banners reports zero, and any other status
						// calls nothing.
						if (status.equals("1")) {
							if (null != banner && banner.size() > 0) {
								// The list fields were replaced above, so the sections are rebuilt
								// from the new data on the UI thread, and checkversion runs last,
								// once newapk is set.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										initFristdata();
										initSeconddata();
										initThirddata();
										initFourthdata();
										initfifthdata();
										checkversion();
									}
								});
							} else {
								success(0, " ");
							}
						}
					} catch (Exception e) {
						success(0, "获取数据异常");
					}
				} else {
					success(0, "获取数据失败");
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// A failed request goes to connectTimeOut instead of success.
				connectTimeOut();
			}
		});
	}

	private RollHeaderView rollHeaderView;
	private LinearLayout mGallery;

	@SuppressLint("ClickableViewAccessibility")
	private void initFrist() {
		rollHeaderView = (RollHeaderView) frist_head.findViewById(R.id.banner_rhv);
		banner_img0 = (ImageView) frist_head.findViewById(R.id.banner_img0);
		banner_img1 = (ImageView) frist_head.findViewById(R.id.banner_img1);
		banner_img2 = (ImageView) frist_head.findViewById(R.id.banner_img2);
		banner_img3 = (ImageView) frist_head.findViewById(R.id.banner_img3);
		banner_img4 = (ImageView) frist_head.findViewById(R.id.banner_img4);
		banner_marqueetv = (MarqueeTextView) frist_head.findViewById(R.id.banner_marqueetv);
		mGallery = (LinearLayout) frist_head.findViewById(R.id.id_gallery);
	}

	private void initSecond() {
		LinearLayout home_game_llo = (LinearLayout) second_head.findViewById(R.id.home_game_llo);
		home_game_lv = (ListView) second_head.findViewById(R.id.home_game_lv);
		// Tapping the new-games header switches tabs through MainActivity.toThree.
		home_game_llo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.toThree();
			}
		});
	}

	private void initThird() {
		LinearLayout home_gift_llo = (LinearLayout) third_head.findViewById(R.id.home_gift_llo);
		home_gift_lv = (ListView) third_head.findViewById(R.id.home_gift_lv);
		home_gift_llo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, GiftListActivity.class));
			}
		});
	}

	private void initFourth() {
		home_img = (ImageView) fourth_head.findViewById(R.id.home_img);
		home_usr_lv = (ListView) fourth_head.findViewById(R.id.home_usr_lv);
	}

	/**
	 * 获取消息数据
	 */
	private void MsgData() {
		// Only the first message is used: its title fills the marquee and its URL is opened on
		// tap.
		GetMsg.getInstance().post(context, new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				String htmlStr;
				try {
					htmlStr = response.body().string();
					JSONObject parseObject = JSON.parseObject(htmlStr);
					JSONArray jsonArray = parseObject.getJSONArray("data");
					// A missing or empty list leaves the shown message and its link as they were.
					if (jsonArray == null || jsonArray.size() == 0) {
						return;
					}
					msg = JSONObject.parseArray(jsonArray.toJSONString(), Msg.class);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							banner_marqueetv.setText(msg.get(0).getTitle());
							// The click reads the msg field when the tap happens, so after a
							// reload it opens the newest first message.
							banner_marqueetv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!StringUtil.isEmpty(msg.get(0).getUrl())) {
										Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
										intent.putExtra("url", msg.get(0).getUrl());
										intent.putExtra("title", msg.get(0).getTitle());
										startActivity(intent);
									}
								}
							});

						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {

			}
		});

	}

	/**
	 * Every list below except listGames and pageGames is replaced whole by initdata. listGames
	 * gathers all loaded pages, pageGames holds the latest page, and gameid follows the order of
	 * games.
	 */
	List<Msg> msg = new ArrayList<Msg>();
	List<Banner> banner = new ArrayList<Banner>();
	List<String> imgUrlList = new ArrayList<String>();
	List<String> jumpUrl = new ArrayList<String>();
	List<Game> games = new ArrayList<Game>();
	List<Game> listGames = new ArrayList<Game>();
	List<Game> pageGames = new ArrayList<Game>();
	List<String> gameid = new ArrayList<String>();
	List<Homelinkicon> homelinkicon = new ArrayList<Homelinkicon>();
	List<Game> newgame = new ArrayList<Game>();
	List<Gamepack> gamepacks = new ArrayList<Gamepack>();
	List<UserVipOrder> userviporder = new ArrayList<UserVipOrder>();
	List<Image> image = new ArrayList<Image>();
	List<Newapk> newapk = new ArrayList<Newapk>();
	GameListAdapter2 gamelistadapter2, gamelistadapter3;
	GamepacksListAdapter gamepackslistadapter;
	UserVipAdapter uservipadapter;

	@Override
	public void requestData() {
		super.requestData();
		// Home data and messages load only on page one, so paging further fetches games alone.
		if (pageindex == 1) {
			initdata();
			MsgData();
		}
		// The game search is sent with an empty first argument and the page number as text, for
		// example "2".
		SearchGameType.getInstance().post(context, "", pageindex + "", new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				if (response.isSuccessful()) {
					String htmlStr;
					try {
						htmlStr = response.body().string();
						JSONObject parseObject = JSON.parseObject(htmlStr);
						String msg = parseObject.getString("msg");
						String status = parseObject.getString("status");
						if (status.equals("1")) {
							JSONArray jsonArray = parseObject.getJSONArray("data");
							pageGames = JSONObject.parseArray(jsonArray.toJSONString(), Game.class);
							// Page 1 starts the list over, so a refresh replaces the games instead
							// of appending to them. The adapter's list is emptied on the UI thread,
							// ahead of the rows added below.
							if (pageindex == 1)
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listGames.clear();
										gamelistadapter2.notifyDataSetChanged();
									}
								});
							// Rows are added on the UI thread after the clear queued above, and
							// success gets the page size; a page of 10 games calls success(10, "
							// ").
							if (null != pageGames && pageGames.size() > 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (Game g : pageGames) {
											listGames.add(g);
										}
										gamelistadapter2.notifyDataSetChanged();
										success(pageGames.size(), " ");
									}
								});
							} else {
								// An empty page reports one when it is page one and games are
								// already listed, and zero otherwise; page one then also reports
								// zero.
								if (pageindex == 1 && listGames.size() > 0) {
									success(1, " ");
								} else {
									success(0, " ");
								}

								if (pageindex == 1) {
									success(0, " ");
								}
							}

						} else {
							// Any status other than "1" passes the server's msg text on to
							// success.
							success(0, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						success(0, "获取数据异常");
					}
				} else {
					success(0, "获取数据失败");
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				connectTimeOut();
			}
		});
	}

	private void initFristdata() {
		// imgUrlList and jumpUrl are filled in step, so the position passed to the banner click
		// picks the link of the same banner. A reload starts them, gameid and the gallery over.
		imgUrlList.clear();
		jumpUrl.clear();
		gameid.clear();
		mGallery.removeAllViews();
		for (Banner data : banner) {
			imgUrlList.add(data.getPic_url());
			jumpUrl.add(data.getRedirect_url());
		}
		rollHeaderView.setImgUrlData(imgUrlList, context);
		rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
			@Override
			public void HeaderViewClick(int position) {
				// position indexes jumpUrl, which was built in the same order as the image list; a
				// banner with an empty redirect does nothing when tapped.
				if (!StringUtil.isEmpty(jumpUrl.get(position))) {
					Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
					intent.putExtra("url", jumpUrl.get(position));
					intent.putExtra("title", " ");
					startActivity(intent);
				}
			}
		});

		// Each child's id is its index in games, and gameid gets that game's id at the same index;
		// the third game gets view id 2, and onClick then opens gameid.get(2).
		for (int i = 0; i < games.size(); i++) {
			View child = getLayoutInflater().inflate(R.layout.item_hotgame, null);
			ImageView game_img = (ImageView) child.findViewById(R.id.game_img);
			TextView game_name = (TextView) child.findViewById(R.id.game_name);
			game_name.setText(games.get(i).getName());
			gameid.add(games.get(i).getId());
			if (!TextUtils.isEmpty(games.get(i).getIcon_png())) {
				// The icon is drawn only when its URL is non-empty, at 75 dp on each side
				// converted through Tools.dip2px.
				Tools.dieplay(context, game_img, games.get(i).getIcon_png(), Tools.dip2px(context, 75), Tools.dip2px(context, 75));
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			child.setId(i);
			child.setOnClickListener(this);
			mGallery.addView(child, params);
		}
	}

	private void initSeconddata() {

	}

	private void initThirddata() {
		// The list in the second header shows newgame through its own adapter, which onResume also
		// refreshes.
		gamelistadapter3 = new GameListAdapter2(context, newgame);
		home_game_lv.setAdapter(gamelistadapter3);
		Tools.setListViewHeightBasedOnChildren(gamelistadapter3, home_game_lv, false);
	}

	private void initFourthdata() {

		// The gift list lives in the third header and shows the hot gifts from the home data.
		gamepackslistadapter = new GamepacksListAdapter(context, gamepacks);
		home_gift_lv.setAdapter(gamepackslistadapter);
		Tools.setListViewHeightBasedOnChildren(gamepackslistadapter, home_gift_lv, false);

	}

	private void initfifthdata() {
		// Only the first bodypic entry is shown and opened on click; with none, the picture is
		// left as it is and opens nothing.
		if (image.size() > 0) {
			Picasso.with(context).load(image.get(0).getPic_png()).error(R.drawable.u135).into(home_img);
		}
		// The click checks image again at tap time, so it uses whatever the latest home data
		// holds.
		home_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (image.size() > 0 && !StringUtil.isEmpty(image.get(0).getUrl())) {
					Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
					intent.putExtra("url", image.get(0).getUrl());
					intent.putExtra("title", " ");
					startActivity(intent);
				}
			}
		});
		// VIP orders fill the fourth header's list, drawn with no divider height.
		uservipadapter = new UserVipAdapter(context, userviporder);
		home_usr_lv.setAdapter(uservipadapter);
		Tools.setListViewHeightBasedOnChildren(uservipadapter, home_usr_lv, false);
		home_usr_lv.setDividerHeight(0);
	}

	// 检查版本
	public void checkversion() {
		// Home data with no new package entry offers no update.
		if (newapk.size() == 0) {
			return;
		}
		// Only the first new-package entry is read; apkurl and remark stay in fields because
		// downFile, update and the dialog use them later.
		version = newapk.get(0).getVersion();
		apkurl = newapk.get(0).getApkurl();
		remark = newapk.get(0).getRemark();
		// String.valueOf turns null into "null", so a missing version doesn't throw. Any
		// difference opens the dialog, even when the server version is older: local "2.1" against
		// server "2.0" prompts, and two nulls do not.
		if (!String.valueOf(version).equals(String.valueOf(localVersion))) {
			showUpdatDialog(version, apkurl);
		}
	}

	// 显示更新对话框
	public void showUpdatDialog(String version, final String url) {
		// remark has each "??" turned into a line break, so "fix a??fix b" shows as two lines.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("发现新版本").setContentText("最新版本：" + version + "\n" + "最新版本已下载，是否安装？" + "\n更新内容" + "\n" + remark.replace("??", "\n")).setCancelText("以后再说").setConfirmText("立即更新")
				.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.cancel();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// The download starts on its own thread, so the dialog closes right after
						// downFile returns.
						downFile(url);
						sDialog.cancel();

					}
				}).show();
	}

	/**
	 * 从服务器下载安装程序
	 * 
	 * @param url
	 */
	@SuppressWarnings("deprecation")
	private void downFile(final String url) {
		// 进度条对话框
		progressDialog = new ProgressDialog(HomeActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
		// A horizontal bar counted in bytes, which a touch outside the dialog cannot dismiss.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();

		new Thread() {
			@Override
			public void run() {
				// The blocking HTTP call runs off the UI thread; progressDialog is the only state
				// shared with the screen.
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The content length, cast to int, becomes the bar's maximum, so progress
					// reaches it once every byte is written.
					int length = (int) entity.getContentLength();
					progressDialog.setMax(length);
					InputStream is = entity.getContent();
					if (is != null) {
						// The file name comes from the apkurl field rather than the url argument;
						// update rebuilds the same path from apkurl, so both point at one file.
						File file = new File(Environment.getExternalStorageDirectory(), Tools.getApkName(apkurl));// 下载路径，升级文件命名
						fileOutputStream = new FileOutputStream(file);
						// 将下载的文件以流的形式写入本地
						byte[] buf = new byte[10];
						int ch = -1;
						int process = 0;
						// Reads up to 10 bytes at a time, adding each read's count to process:
						// three full reads put the bar at 30.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							progressDialog.setProgress(process);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// down is reached only after the file is flushed and closed, so the installer
					// sees the complete file.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 下载完成通知安装
	void down() {
		// Closing the dialog and starting the install both touch the UI, so they run on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.cancel();
				update();
			}
		});
	}

	// 安装应用
	void update() {
		File apkFile = new File(Environment.getExternalStorageDirectory(), Tools.getApkName(apkurl));
		// An archive that fails the check is deleted and never offered to the installer.
		if (!isSignedAsThisApp(apkFile)) {
			apkFile.delete();
			Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri = Uri.fromFile(apkFile);
		Intent intents = new Intent();
		intents.setAction("android.intent.action.VIEW");
		intents.addCategory("android.intent.category.DEFAULT");
		intents.setType("application/vnd.android.package-archive");
		intents.setData(uri);
		// setData clears any type set before it, so this final setDataAndType is what leaves both
		// the file URI and the package-archive type on the intent.
		intents.setDataAndType(uri, "application/vnd.android.package-archive");
		intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intents); // 执行动作
		// The home activity closes once the installer has been started.
		finish();
	}

	private boolean isSignedAsThisApp(File apkFile) {
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo returns null for a file it cannot parse; the archive must also
		// name this app's package.
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			// Arrays.equals compares the two signature arrays in order, element by element. One
			// matching signer on each side passes, and an installed app with no signatures fails.
			return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/** 根据文件全路径名打开系统APP **/
	public void openFile(File file, Context context) {
		// NEW_TASK is added because the passed context need not be an activity; the toast below
		// covers the case where no app can open the file type.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 获取文件file的MIME类型
		String type = getMIMEType(file);
		// 设置intent的data和Type属性。
		intent.setDataAndType(/* uri */Uri.fromFile(file), type);
		try {
			// 跳转
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
		}
	}

	/** 根据文件获得MIME类型 **/
	public String getMIMEType(File file) {
		// The extension is the text after the last dot, lowercased, so "Game.APK" gives "apk"; a
		// name with no dot uses the whole name, and an unknown extension gives null.
		String name = file.getName();
		// 取最后一个"."之后的部分作为后缀名
		String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
		// 在MIME和文件类型的匹配表中找到对应的MIME类型。
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
	}

	public void search(View view) {
		startActivity(SearchActivity.class);
	}

	public void login(View view) {
		// Without a stored user name this opens login; otherwise it switches tabs through
		// MainActivity.toFour.
		if (StringUtils.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			startActivity(LoginActivity.class);
		} else {
			MainActivity.toFour();
		}
	}

	public void togame(View view) {
		startActivity(MyGameActivity.class);
	}

	public void togift(View view) {
		startActivity(GiftListActivity.class);
	}

	public void torecharge(View view) {
		MainActivity.totwo();
	}

	public void tosumscore(View view) {
		startActivity(MyCreditActivity.class);
	}

	public void tomessage(View view) {
		startActivity(MessageActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on every resume, so a login or logout made on another screen shows up
		// here.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			user_header.setVisibility(View.GONE);
			home_logo.setVisibility(View.VISIBLE);
		} else {
			String head_png = SharePreferencesUtils.getUser(context).getHead_png();
			if (!StringUtil.isEmpty(head_png)) {
				Glide.with(context).load(head_png).override(140, 140).centerCrop().error(R.drawable.u35).into(user_header);
			}
			user_header.setVisibility(View.VISIBLE);
			home_logo.setVisibility(View.GONE);
		}

		// Both adapters are created only after iniListView or the home data has run, hence the
		// null checks.
		if (gamelistadapter3 != null) {
			gamelistadapter3.notifyDataSetChanged();
		}
		if (gamelistadapter2 != null) {
			gamelistadapter2.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only an id in 0 to games.size() - 1 matches, so any other view id opens nothing.
		for (int i = 0; i < games.size(); i++) {
			if (i == id) {
				Intent intent_detial = new Intent(this, GameDetialActivity.class);
				intent_detial.putExtra("gameid", gameid.get(i));
				startActivity(intent_detial);
			}
		}
	}
}
