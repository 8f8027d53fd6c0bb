/*
 * Sends a login form to the service address and reports the outcome to a ConBackListener through
 * onSucceed status codes. login stores the context, username and listener on the shared singleton,
 * builds the form, and enqueues the request with a 5-second connect timeout. The shared callback
 * parses the JSON reply on OkHttp's background thread. On status "1" it saves each returned user
 * to preferences and reports 1. Any other status reports 0 with the server's data text, and
 * network, HTTP or parse errors report 3. The listener and username are fields, so a second login
 * before the first reply changes what the first reply uses.
 */
package com.example.telvalin;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telvalin.entity.User;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.tools.Version;
import com.telvalin.quadara.ConBackListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLogin {

	private static UserLogin login = null;
	/**
	 * Static and replaced on every login call, so the callback reports to whichever listener was
	 * set last.
	 */
	private static ConBackListener loginListener;
	private String url;
	private String username;
	Context context;
	SharePreferenceUtil util;

	private UserLogin() {

	}

	public static UserLogin getInstance() {
		if (login == null) {

			login = new UserLogin();
		}
		return login;
	}

	public void login(Context context, String username, String pwd,
			ConBackListener loginListeners) {

		this.context = context;
		this.username = username;
		loginListener = loginListeners;
		util = new SharePreferenceUtil(context);
		// The path is empty, so the request goes to Tools.SERVICE_IP itself.
		this.url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// Only the connect timeout is set; read and write timeouts keep the client defaults.
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, pwd)).build();
		Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once; the outcome arrives later in callback.
		call.enqueue(callback);
	}

	/**
	 * One callback instance serves every call, so its result field is overwritten by each reply.
	 */
	private Callback callback = new Callback() {
		String result;

		@Override
		public void onFailure(Request request, IOException e) {
			result = request.url().toString() + " e=" + e.toString();
			String message;
			if (e instanceof ConnectException) {
				message = "连接失败,请检查你的网络设置.";
			} else if (e instanceof SocketTimeoutException) {
				message = "连接失败,请重新登陆.";
			} else {
				message = request.url().toString() + " e=" + e.toString();
			}
			if (loginListener != null) {
				// Failures are reported through onSucceed with code 3. ConnectException and
				// SocketTimeoutException get fixed texts, and any other exception gets the URL
				// plus the exception text.
				loginListener.onSucceed(3, message, "");
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (response.isSuccessful()) {
				try {
					JSONObject jsonObject = new JSONObject(response.body().string());
					// A missing status or msg key throws JSONException, which the catch below
					// reports as code 3.
					String status = jsonObject.getString("status");
					String msg = jsonObject.getString("msg");
					result = "";
					if (status.equals("1")) {
						JSONArray users = jsonObject.getJSONArray("data");
						if (loginListener != null) {
							// Users are saved only when a listener is set. Each entry is written
							// with setUser in turn, and the name comes from the login username,
							// not the reply.
							for (int i = 0; i < users.length(); i++) {
								JSONObject json = users.getJSONObject(i);
								User user = new User();
								String lastlogindate = json
										.getString("lastlogindate");
								String vipname = json.getString("vipname");
								String selfsign = json.getString("selfsign");
								String vipgradle = json.getString("vipgradle");
								String e_mail = json.getString("e_mail");
								String head_png = json.getString("head_png");
								String m_phone = json.getString("m_phone");
								String unreadmsg = json.getString("unreadmsg");
								String qq = json.getString("m_qq");
								String balance = json.getString("m_balance");
								String province = json.getString("province");
								String city = json.getString("city");
								String area = json.getString("area");
								String token = json.getString("token");
								user.setM_phone(m_phone);
								user.setLastlogindate(lastlogindate);
								user.setVipname(vipname);
								user.setSelfsign(selfsign);
								user.setVipgradle(vipgradle);
								user.setE_mail(e_mail);
								user.setHead_png(head_png);
								user.setUnreadmsg(unreadmsg);
								user.setQq(qq);
								user.setBalance(balance);
								user.setName(username);
								user.setProvince(province);
								user.setCity(city);
								user.setArea(area);
								user.setToken(token);
								SharePreferencesUtils.setUser(context, user);
							}
							// The listener is told after the users are saved to preferences.
							loginListener.onSucceed(1, "登录成功", users.toString());
							// Success returns here; with no listener, status "1" neither saves nor
							// reports anything.
							return;
						}
					} else {
						if (loginListener != null) {
							// Here the message is the reply's data value, and result is the empty
							// string set above.
							loginListener.onSucceed(0,
									jsonObject.getString("data"), result);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

					// If the exception came before result was cleared, result may still hold text
					// from an earlier reply.
					String message = url + e.toString();

					if (loginListener != null) {
						loginListener.onSucceed(3, message, result);
					}
				}
			} else {
				// The body is closed because it is never read on this path.
				response.body().close();
				String message = url + "返回码：" + response.code() + "message："
						+ response.message();
				result = message;
				if (loginListener != null) {
					loginListener.onSucceed(3, message, "");
				}
			}
		}

	};

	private RequestBody getRequestBody(Context context, String username,
			String pwd) {
		String imei = Tools.getInstance().getIMEI(context);
		StringBuilder content = new StringBuilder();
		content.append(username);
		content.append(Version.getVersion("login") + "");
		content.append(imei);
		// sid is the MD5 of username, login version and IMEI joined with no separator. For
		// example, "bob", version 2 and IMEI "123" hash "bob2123".
		String sid = Tools.getInstance().getMD5(content.toString());
		RequestBody formBody = new FormEncodingBuilder().add("type", "login")
				.add("username", username).add("pwd", pwd).add("sid", sid)
				.add("version", Version.getVersion("login") + "")
				.add("ime", imei).add("agentcode", Tools.getSign(context))
				.add("sysver", Tools.localVersion(context)).build();
		return formBody;
	}

}
