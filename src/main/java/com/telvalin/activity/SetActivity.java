/*
 * Settings screen that shows the installed version name and cache size, logs the user out, clears
 * the cache, and checks for, downloads and installs a newer APK. On creation it reads the local
 * version and asks NewApk for the latest release. checkversion repeats the same request, and both
 * fill the shared version and apkurl fields from the first element of the response's data array.
 * Accepting the update dialog downloads the APK on a background thread into external storage under
 * a name from Tools.getApkName(apkurl). down() then returns to the UI thread, and update()
 * installs the file only if its package name and signatures match the running app.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.Exit;
import com.example.telvalin.NewApk;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.base.BaseActivity2;
import com.telvalin.component.CircleImageView;
import com.telvalin.entity.Newapk;
import com.telvalin.entity.User;
import com.telvalin.tools.FileSizeUtls;
import com.telvalin.tools.FileUtils;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 设置界面
 *
 */
public class SetActivity extends BaseActivity2{
	/**
	 * Created anew by each downFile call; the download thread feeds it progress, and down() or
	 * downFailed() cancels it on the UI thread.
	 */
	private ProgressDialog progressDialog;// 进度条
	private String version;// 服务器上最新版本号
	private String localVersion;// 本地版本号
	/**
	 * Written by both show() and checkversion(); update() rebuilds the downloaded file's name from
	 * it, so it has to still hold the URL that downFile fetched.
	 */
	private String apkurl;// 服务器上最新更新包下载地址
	/**
	 * Set only by checkversion and read by showUpdatDialog for the change list.
	 */
	private String remark;
	private Button exit;
	/**
	 * Logout result message, set on the network callback and read inside the runOnUiThread block.
	 */
	private String data;
	private TextView tv_cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 1.去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 显示版本号的文本框
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// 退出按钮
		exit = (Button) findViewById(R.id.exit);
		// 显示缓存大小的控件
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		// 获取包信息,并显示版本号
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// Stays null if the package lookup fails; String.valueOf then sends the text "null" as
			// the version to compare.
			localVersion = packageInfo.versionName;
			tv_version.setText(localVersion + "");
		} catch (PackageManager.NameNotFoundException e) {
			// 没有找到包名信息
			e.printStackTrace();
		}
		CircleImageView img_hint = (CircleImageView) findViewById(R.id.img_hint);
		// Starts a version request as soon as the views exist, so the update dot reflects the
		// server without any tap.
		show(img_hint);
	}
    /**
     * 退出按钮监听事件
     * @param view
     */
	public void exit(View view) {
		// 没有登陆:显示提示
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context)
				.getName())) {
			// An empty stored user name counts as logged out, so no request is sent.
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("系统提示！").setContentText("尚未登录！").show();
		} else {
			// 已登陆：退出登陆
			String token = SharePreferencesUtils.getUser(context).getToken();
			// Result codes: 0 and 1 pass the server text through, 2 is a cancel, 3 maps exception
			// text to a network message, 4 is unknown; any other code leaves data with its
			// previous value.
			Exit.getInstance().post(context, token, new CallBackListener() {
				@Override
				public void onResult(int code, final String result) {
					if (code == 0) {
						data = result;
					}
					if (code == 1) {
						data = result;
					}
					if (code == 2) {
						data = "取消！";
					}
					if (code == 3) {

						// The exception class name is matched as a substring, e.g. a result
						// containing java.net.ConnectException yields the check-your-network
						// message.
						if (result.contains("java.net.ConnectException")) {
							data = "连接失败,请检查你的网络设置.";
						} else if (result
								.contains("java.net.SocketTimeoutException")) {
							data = "连接失败,请重新登陆.";
						} else {
							data = Tools.ERRORMSG;
						}
					}
					if (code == 4) {
						data = "未知异常！";
					}
					runOnUiThread(new Runnable() {

						@SuppressLint("NewApi")
						@Override
						public void run() {
							if (code == 1) {
								new SweetAlertDialog(SetActivity.this,
										SweetAlertDialog.SUCCESS_TYPE)
										.setTitleText("系统提示！")
										.setContentText(data).show();
								// Only code 1 wipes the stored profile: every listed field, token
								// and name included, is emptied and saved, which is what makes
								// exit() treat the user as logged out next time.
								User user = SharePreferencesUtils.getUser(context);
								user.setM_phone("");
								user.setLastlogindate("");
								user.setVipname("");
								user.setSelfsign("");
								user.setVipgradle("");
								user.setE_mail("");
								user.setHead_png("");
								user.setUnreadmsg("");
								user.setQq("");
								user.setBalance("");
								user.setName("");
								user.setProvince("");
								user.setCity("");
								user.setArea("");
								user.setToken("");
								SharePreferencesUtils.setUser(context, user);
							} else {
								new SweetAlertDialog(SetActivity.this,
										SweetAlertDialog.ERROR_TYPE)
										.setTitleText("系统提示！")
										.setContentText(data).show();
							}
							// Runs after both success and failure, so the button is clickable
							// again either way.
							exit.setClickable(true);
						}
					});
				}
			});
		}
	}

    /**
     * 返回上一级
     * @param view
     */
	public void back(View view) {
		this.finish();
	}

	/**
	 * 跳转到意见反馈界面
	 * @param view
	 */
	public void feedback(View view) {
		startActivity(FeedBackActivity.class);
	}

    /**
     * 清理缓存
     * @param view
     */
	public void clear(View view) {
		new SweetAlertDialog(SetActivity.this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("提示！").setContentText("是否清空缓存?")
				.setCancelText("取消").setConfirmText("清除").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.cancel();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Only the app's internal cache directory is emptied; the label is set to
						// 0KB directly rather than measured again.
						FileUtils.delFilesFromPath(getCacheDir());// 删除Cache文件
						tv_cache.setText("0KB");
						sDialog.cancel();
					}
				}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume, so the label is fresh after returning from other screens; a
		// zero or negative length shows 0KB instead of being formatted.
		long size = FileUtils.getFileLen(getCacheDir());
		if (size <= 0) {
			tv_cache.setText("0KB");
		}else {
			tv_cache.setText(FileSizeUtls.formatFileSize(size));
		}
	}
	// 1.检查更新
	public void checkversion(View view) {
		
		// Same request as show(), but here the result drives a toast or the update dialog instead
		// of the dot.
		NewApk.getInstance().post(context, String.valueOf(localVersion), new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				boolean successful = response.isSuccessful();
				try {
					if(successful){
						String htmlStr = response.body().string();
						JSONObject jsonObject = JSON.parseObject(htmlStr);
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Only the first entry of the data array is used; an empty array throws
						// inside the try, and the tap then does nothing visible.
						List<Newapk> newapk = JSONObject.parseArray(jsonArray.toJSONString(), Newapk.class);
						// The comparison below is plain string equality, so any difference counts
						// as an update, e.g. server "1.0.2" against local "1.0.3" still opens the
						// dialog.
						version = newapk.get(0).getVersion();
						apkurl = newapk.get(0).getApkurl();
						remark = newapk.get(0).getRemark();
							
						// 2.获取最新版本号,如果版本号不一致，则提示下载新的apk更新包
						if (version.equals(String.valueOf(localVersion))) {
							// 版本号一致:提示无需更新
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showShortToast("已是最新版本，无需更新");
								}
							});
						} else {
							// 版本号不一致：提示更新
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showUpdatDialog(version, apkurl);
								}
							});
						}
					}

				} catch (Exception e) {
					// Parse errors, a missing data key or a null version all end here with no
					// message to the user.
					return;
				}
			}

			// A failed request is ignored, so the tap gives no feedback.
			@Override
			public void onFailure(Request request, IOException e) {
				
			}
		});	
		
	}


	public void showUpdatDialog(String newVersion, final String url) {
		// The text uses the remark field set by checkversion; each "??" in it becomes a line
		// break, e.g. "fix A??fix B" shows as two lines.
		new SweetAlertDialog(SetActivity.this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("发现新版本")
				.setContentText(
						"最新版本：" + newVersion + "\n最新版本已下载，是否安装？\n更新内容\n"
								+ remark.replace("??", "\n"))
				.setCancelText("以后再说").setConfirmText("立即更新")
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.cancel();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// The url argument is what gets fetched, while the saved file name
								// comes from the apkurl field; both are set from the same
								// checkversion response.
								downFile(url);
								sDialog.cancel();
							}
						}).show();
	}

	/**
	 * 开启子线程：下载最新版本的apk更新包
	 * 
	 * @param url
	 *            服务器上最新更新包下载地址
	 */
	private void downFile(final String url) {
		progressDialog = new ProgressDialog(this,
				AlertDialog.THEME_HOLO_LIGHT);// 进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置
		// 水平线条
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();
		// The download runs off the UI thread. down() is reached only after the file has been
		// written and closed; an error closes the dialog and shows a toast instead.
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// 获得网络资源文件的大小
					int length = (int) entity.getContentLength();
					// 设置进度条的最大值
					progressDialog.setMax(length);
					is = entity.getContent();
					if (is != null) {
						// 查找到存储卡的根目录，并在其根目录下新建一个最新版本的apk更新包
						File file = new File(
								Environment
										.getExternalStorageDirectory(), Tools.getApkName(apkurl));

						// The file goes to the external storage root under a name derived from
						// apkurl, replacing any earlier file of that name.
						fileOutputStream = new FileOutputStream(file);
						// Reads up to ten bytes at a time and adds each count to the progress,
						// e.g. a 25-byte file that reads 10, 10 and 5 moves the bar to 10, 20 and
						// 25.
						byte[] buf = new byte[10];
						int ch = -1;// 每次读取的字节数
						// 记录当前的下载进度
						int process = 0;
						while ((ch = is.read(buf)) != -1) {
							// 将读过的数据从0开始写到输出流中
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							progressDialog.setProgress(process);
						}

					}
					// The stream is flushed and closed before down() so update() reads a complete
					// file; the close in finally then has no further effect.
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}

					// 在子线程　请使用下面的方式
					down();
				} catch (ClientProtocolException e) {
					// Both failure kinds report through downFailed, which cancels the dialog on
					// the UI thread.
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Moves back to the UI thread to close the dialog and tell the user the download failed.
	 */
	void downFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.cancel();
				showShortToast("下载失败，请检查网络后重试");
			}
		});
	}

	/**
	 * Called from the download thread, so it hops to the UI thread before cancelling the dialog
	 * and starting the install.
	 */
	void down() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.cancel();
				update();
			}
		});
	}

	void update() {
		File apkFile = new File(Environment
				.getExternalStorageDirectory(), Tools.getApkName(apkurl));
		// A failed check deletes the file, so a later attempt has to download it again.
		if (!hasMatchingSignature(apkFile)) {
			apkFile.delete();
			showShortToast("安装包校验失败，请重新下载");
			return;
		}
		Uri uri = Uri.fromFile(apkFile);
		Intent intents = new Intent();
		intents.setAction("android.intent.action.VIEW");
		intents.addCategory("android.intent.category.DEFAULT");
		// setType and setData each clear the other, so the setDataAndType call below is what
		// leaves both the URI and the APK type set.
		intents.setType("application/vnd.android.package-archive");
		intents.setData(uri);
		intents.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK starts the installer as its own task; this screen then finishes.
		intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intents);
		this.finish();
	}

	/**
	 * Accepts the archive only when it parses, carries at least one signature, has this app's
	 * package name, and its signature set equals the installed app's; comparing sets ignores order
	 * and duplicates.
	 */
	private boolean hasMatchingSignature(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Opens a file with whatever app handles its MIME type; a missing handler or any other start
	 * failure ends in a toast instead of a crash.
	 */
	public void openFile(File file, Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 * 
	 * @param file
	 */
	public String getMIMEType(File file) {
		String name = file.getName();
		// Takes the text after the last dot, lower-cased, e.g. "update.APK" gives "apk"; with no
		// dot lastIndexOf is -1, so the whole name is used.
		String end = name
				.substring(name.lastIndexOf(".") + 1, name.length())
				.toLowerCase();
		// MimeTypeMap returns null for an unknown extension, and that null becomes the intent's
		// type.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
	}

	/**
	 * 设置小圆点显示与否
	 * @param img_hint
	 */
	private void show(final CircleImageView img_hint) {
		// Fills version and apkurl like checkversion but leaves remark untouched; the dot is shown
		// whenever the two versions differ as strings.
		NewApk.getInstance().post(context, String.valueOf(localVersion), new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				boolean successful = response.isSuccessful();
				try {
					if(successful){
						String htmlStr = response.body().string();
						JSONObject jsonObject = JSON.parseObject(htmlStr);
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						List<Newapk> newapk = JSONObject.parseArray(jsonArray.toJSONString(), Newapk.class);
						version = newapk.get(0).getVersion();
						apkurl = newapk.get(0).getApkurl();
							
						// 2.获取最新版本号,如果版本号不一致，则显示小圆点
						if (version.equals(String.valueOf(localVersion))) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									img_hint.setVisibility(View.INVISIBLE);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									img_hint.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				

				} catch (Exception e) {
					// Any parse error leaves the dot's visibility as it was.
					return;
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				
			}
		});
	}
	
}
