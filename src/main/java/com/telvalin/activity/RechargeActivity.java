/*
 * Runs a recharge screen that reads a target account, an amount and a payment channel, works out a
 * gift amount from server-supplied discount tiers, and hands a signed order to ZYPay. On creation,
 * requestData fires two requests: one loads the tiers and a list of excluded games, the other
 * loads a banner image. When the amount field gains focus, the account's user type is fetched; the
 * tiers are matched against it as the amount is typed. The fields returndiscount, activityname,
 * activityid and balance are shared between the text watchers, Sure and the pay callback, so Sure
 * uses whatever the last amount edit left in them. Every network outcome ends in success, which
 * hides the loading GIF and then shows either the form or an alert dialog.
 */
package com.telvalin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.telvalin.ActivityName;
import com.example.telvalin.DepositPic;
import com.example.telvalin.R;
import com.example.telvalin.Userpaytype;
import com.example.telvalin.ZYPay;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.garravel.XListView.XListView.InnerScrollView;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.Activity;
import com.telvalin.entity.Invalidgame;
import com.telvalin.entity.RechargeImage;
import com.telvalin.entity.User;
import com.telvalin.entity.Userpaytypes;
import com.telvalin.tools.OrderMsgUtil;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;
import com.telvalin.quadara.ZYPayResultListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class RechargeActivity extends BaseActivity2 {
	private InnerScrollView scrollview;
	private View frist_head;
	private View second_head;
	private ImageView recharge_img;
	private EditText user_name;
	private EditText user_nameagain;
	private EditText recharge_num;
	private RadioButton cb_sure;
	private RadioButton rb_zfb;
	private RadioButton rb_wx;
	private RadioButton rb_qq;
	private RadioButton rb_yl;
	private EditText give_num;
	private EditText recharge_money;
	private InnerScrollView innerscrollview;
	private ImageView load_img;
	/**
	 * Last error text passed to success; overwritten by whichever callback fails last.
	 */
	String data;
	String message;
	TextView rec_mes;

	/**
	 * Discount tiers from the server, re-sorted by descending user type once loaded, and scanned
	 * in that order on every amount edit.
	 */
	List<Activity> list = new ArrayList<Activity>();
	List<Invalidgame> invalidgames = new ArrayList<Invalidgame>();
	List<Userpaytypes> paytypes = new ArrayList<Userpaytypes>();
	List<RechargeImage> rechargeImages = new ArrayList<RechargeImage>();
	String username;
	/**
	 * Set by Sure from the checked radio button; if none is checked it keeps its previous value,
	 * initially "0", and no payment starts.
	 */
	String paytype = "0";
	/**
	 * Gift multiplier for the current amount, reset to "0.0" before each amount edit and also
	 * encoded into the order number.
	 */
	String returndiscount = "0.0";
	/**
	 * Recharge plus gift, set in Sure and added to the stored user's balance when payment
	 * succeeds.
	 */
	String balance = "";
	String activityname = "充值";
	String activityid = "-1";
	/**
	 * Accumulates the excluded-game text; it is only appended to, never cleared.
	 */
	String mes = "";

	/**
	 * User type of the target account, taken from the first entry the user-type lookup returns; it
	 * stays "1" until that lookup succeeds.
	 */
	String userpaytypes = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		parent = getLayoutInflater().inflate(R.layout.activity_recharge, null);
		setContentView(parent);
		setParent(parent);

		// Must run before initView, because initFrist and initSecond look up views inside the
		// headers found here, and initSecond links innerscrollview to scrollview.
		iniActionBar();
		initView();
	}

	public void iniActionBar() {
		TextView title = (TextView) parent.findViewById(R.id.barTxt);
		title.setText("充值中心");
		scrollview = (InnerScrollView) parent.findViewById(R.id.scollview_recharge);
		frist_head = parent.findViewById(R.id.recharge_frist_header);
		second_head = parent.findViewById(R.id.recharge_second_header);
		load_img = (ImageView) parent.findViewById(R.id.load_img);
		// Animated loading indicator shown until success hides it.
		Glide.with(this).load(R.drawable.zyloading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(load_img);
	}

	private void initView() {
		initFrist();
		initSecond();
		requestData();
	}

	private void initFrist() {
		recharge_img = (ImageView) frist_head.findViewById(R.id.recharge_img);
	}

	private void initSecond() {
		user_name = (EditText) second_head.findViewById(R.id.user_name);
		user_nameagain = (EditText) second_head.findViewById(R.id.user_nameagain);
		recharge_num = (EditText) second_head.findViewById(R.id.recharge_num);
		user_name.addTextChangedListener(watcher);
		user_nameagain.addTextChangedListener(watcher);
		recharge_num.addTextChangedListener(changelistener());
		recharge_num.setOnFocusChangeListener(mFocusChangedListener);
		give_num = (EditText) second_head.findViewById(R.id.give_num);
		recharge_money = (EditText) second_head.findViewById(R.id.recharge_money);
		innerscrollview = (InnerScrollView) second_head.findViewById(R.id.innerscrollview);
		// Gives the inner scroll view a reference to the outer one it sits inside.
		innerscrollview.parentScrollView = scrollview;
		cb_sure = (RadioButton) second_head.findViewById(R.id.cb_sure);
		rec_mes = (TextView) second_head.findViewById(R.id.rec_mes);
		rb_zfb = (RadioButton) second_head.findViewById(R.id.rb_zfb);
		rb_wx = (RadioButton) second_head.findViewById(R.id.rb_wx);
		rb_qq = (RadioButton) second_head.findViewById(R.id.rb_qq);
		rb_yl = (RadioButton) second_head.findViewById(R.id.rb_yl);
	}

	/**
	 * Runs when the amount field gains focus: if both account entries match and are non-empty, it
	 * looks up that account's user type so tier matching can use it.
	 */
	private View.OnFocusChangeListener mFocusChangedListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {

				username = user_name.getText().toString();
				String usernameagain = user_nameagain.getText().toString();

				if (!username.equals(usernameagain)) {
					showShortToast("账号不一致！");
				} else if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(usernameagain)) {
					// Response callbacks post their UI work through runOnUiThread.
					Userpaytype.getInstance().post(context, username, new RegisterBackListener() {
						@Override
						public void onSucceed(Response response) {
							if (response.isSuccessful()) {
								try {
									String result = response.body().string();
									JSONObject parseObject = JSON.parseObject(result);
									String status = parseObject.getString("status");
									final String msg = parseObject.getString("msg");
									// On status "1" the form is revealed and userpaytypes takes
									// the first returned type; an empty list keeps the previous
									// value.
									if (status.equals("1")) {
										success(1, " ");
										JSONArray jsonArray = parseObject.getJSONArray("data");
										paytypes = JSONObject.parseArray(jsonArray.toJSONString(), Userpaytypes.class);
										if (paytypes.size() > 0) {
											userpaytypes = paytypes.get(0).getType();
										}
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showShortToast(msg);
											}
										});

									}
								} catch (final IOException e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showShortToast(Tools.ERRORMSG);
										}
									});
								}

							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showShortToast(Tools.ERRORMSG);
									}
								});
							}
						}

						// Transport failures are ignored here, so no message is shown.
						@Override
						public void onFailure(Request request, IOException e) {
						}
					});
				} else {
					showShortToast("输入完整信息！");
				}
			}
		}
	};
	/**
	 * Any edit to either account field clears the amount, which fires the amount watcher, which
	 * then resets the tier fields and empties the gift and total fields.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			recharge_num.setText("");
		}
	};
	/**
	 * Receives the payment result; the text the listener is given is always shown as a toast.
	 */
	ZYPayResultListener zyPayListener = new ZYPayResultListener() {
		@Override
		public void onSucceed(final String result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						showShortToast(result);

						// Only when the paid account is the logged-in user is the locally stored
						// balance raised by recharge plus gift, e.g. stored "200" and balance
						// "150" give "350"; a non-numeric value throws, which is caught and logged
						// after the toast.
						if (username.equals(SharePreferencesUtils.getUser(context).getName())) {

							User user = SharePreferencesUtils.getUser(context);
							String balance2 = SharePreferencesUtils.getUser(context).getBalance();
							user.setBalance(String.valueOf(Integer.parseInt(balance) + Integer.parseInt(balance2)));
							SharePreferencesUtils.setUser(context, user);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("WF", "e=" + e);
					}
				}
			});
		}

		@Override
		public void onFailure(int code, final String result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						showShortToast(result);

					} catch (Exception e) {
						e.printStackTrace();
						Log.i("WF", "e=" + e);
					}
				}
			});
		}
	};

	/**
	 * Recomputes the gift amount and total on each amount edit, using the tier fields that
	 * beforeTextChanged has just reset.
	 */
	private TextWatcher changelistener() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					// An event with neither inserted nor removed characters clears both output
					// fields instead of recalculating.
					if (count > 0 || before > 0) {
						String rechargenum = s.toString().trim();
						int rechargeAmount = Integer.parseInt(rechargenum);
						// Takes the first tier whose inclusive range covers the amount and whose
						// type equals the account's type or is "1". Because the list is sorted by
						// descending type, an exact-type tier is reached before a lower-typed one,
						// though a type-"1" tier wins over any later entries.
						for (Activity activity : list) {
							if (rechargeAmount >= Integer.parseInt(activity.getBeginprice())
									&& rechargeAmount <= Integer.parseInt(activity.getEndprice())) {
								if (activity.getUsertype().equals(userpaytypes)) {
									returndiscount = activity.getReturndiscount();
									activityname = activity.getActivityname();
									activityid = activity.getActivityid();
									Log.i("pay", "returndiscount:" + returndiscount + " ,activityname:" + activityname
											+ ",username:" + username);
									break;
								} else if (activity.getUsertype().equals("1")) {
									returndiscount = activity.getReturndiscount();
									activityname = activity.getActivityname();
									activityid = activity.getActivityid();
									Log.i("pay", "returndiscount:" + returndiscount + " ,activityname:" + activityname
											+ ",username:" + username);
									break;
								}
							}
						}
						// With no matching tier the discount stays "0.0", so the gift field shows
						// "0".
						double discount = Double.parseDouble(returndiscount);
						double giveAmount = rechargeAmount * discount;
						if (giveAmount > 0.0) {
							// Drops the fractional part by splitting the decimal text, e.g. 100 ×
							// 0.5 = 50.0 gives "50".
							String[] split = String.valueOf(giveAmount).split(Pattern.quote("."));
							give_num.setText(split[0]);
						} else if (giveAmount == 0.0) {
							give_num.setText("0");
						} else {
							give_num.setText("");
						}
						recharge_money.setText(rechargenum);
					} else {
						give_num.setText("");
						recharge_money.setText("");
					}
				} else {
					give_num.setText("");
					recharge_money.setText("");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Resets to the defaults before the text changes, so an amount outside every tier
				// falls back to the plain recharge name and activity id "-1".
				returndiscount = "0.0";
				activityname = "充值";
				activityid = "-1";
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
	}

	/**
	 * Starts two independent requests whose callbacks can finish in either order; each one calls
	 * success, so the form's final visibility is decided by whichever finishes last.
	 */
	public void requestData() {
		ActivityName.getInstance().post(context, "", new RegisterBackListener() {

			@Override
			public void onSucceed(Response response) {
				if (response.isSuccessful()) {
					try {
						String result = response.body().string();
						JSONObject parseObject = JSON.parseObject(result);
						String status = parseObject.getString("status");
						String msg = parseObject.getString("msg");
						String datas = parseObject.getString("data");
						if (status.equals("1")) {
							success(1, " ");
							JSONObject rechargeData = JSON.parseObject(datas);
							JSONArray activityArray = rechargeData.getJSONArray("activity");
							JSONArray invalidgameArray = rechargeData.getJSONArray("invalidgame");
							// Replaces the tier list; amounts typed before this arrives are
							// matched against an empty list.
							list = JSONObject.parseArray(activityArray.toJSONString(), Activity.class);
							invalidgames = JSONObject.parseArray(invalidgameArray.toJSONString(), Invalidgame.class);

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Builds numbered text such as "1.A 2.B " from the excluded
									// games.
									for (int i = 0; i < invalidgames.size(); i++) {
										mes += (i + 1) + "." + invalidgames.get(i).getGamename() + " ";
									}
									rec_mes.setText(mes);
								}
							});

							// Higher user types come first
							Collections.sort(list, new Comparator<Activity>() {
								@Override
								public int compare(Activity obj1, Activity obj2) {
									// Orders by descending numeric user type; a type that fails to
									// parse compares as equal.
									int val = 0;
									try {
										int firstType = Integer.valueOf(obj1.getUsertype());
										int secondType = Integer.valueOf(obj2.getUsertype());
										if (firstType < secondType)
											val = 1;
										else if (firstType > secondType)
											val = -1;
									} catch (Exception e) {
									}
									return val;
								}
							});

						} else {

							// A status other than "1" shows the server's msg in the alert.
							data = msg;
							success(0, data);
						}
					} catch (IOException e) {
						e.printStackTrace();
						data = Tools.ERRORMSG;
						success(0, data);
					}

				} else {
					data = Tools.ERRORMSG;
					success(0, data);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// Picks the alert text from the exception type: connection refused, timeout, or a
				// generic message.
				if (e instanceof ConnectException) {
					data = "连接失败,请检查你的网络设置.";
					success(0, data);
				} else if (e instanceof SocketTimeoutException) {
					data = "连接失败,请重新登陆.";
					success(0, data);
				} else {
					data = "状态：原因：" + Tools.ERRORMSG;
					success(0, data);
				}

			}
		});

		// Fetches the banner for the logged-in user's name, not for the account typed in the form.
		DepositPic.getInstance().post(context, SharePreferencesUtils.getUser(context).getName(), new RegisterBackListener() {

			@Override
			public void onSucceed(Response response) {
				if (response.isSuccessful()) {
					try {
						String result = response.body().string();
						JSONObject parseObject = JSON.parseObject(result);
						String status = parseObject.getString("status");
						String msg = parseObject.getString("msg");
						if (status.equals("1")) {
							JSONArray imageArray = parseObject.getJSONArray("data");
							rechargeImages = JSONObject.parseArray(imageArray.toJSONString(), RechargeImage.class);
							success(1, " ");
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Only the first image is used; if loading fails, a bundled
									// drawable is shown instead.
									if (rechargeImages.size() > 0) {
										Picasso.with(context).load(rechargeImages.get(0).getPic_url()).error(R.drawable.u135)
												.into(recharge_img);
									}
								}
							});
						} else {
							data = msg;
							success(0, data);
						}
					} catch (IOException e) {
						e.printStackTrace();
						data = Tools.ERRORMSG;
						success(0, data);
					}

				} else {
					data = Tools.ERRORMSG;
					success(0, data);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				if (e instanceof ConnectException) {
					data = "连接失败,请检查你的网络设置.";
					success(0, data);
				} else if (e instanceof SocketTimeoutException) {
					data = "连接失败,请重新登陆.";
					success(0, data);
				} else {
					data = "状态：原因：" + Tools.ERRORMSG;
					success(0, data);
				}

			}
		});

	}

	/**
	 * Click handler that validates the form and starts a payment with the order built from the
	 * current fields.
	 */
	public void Sure(final View view) {
		// The checks run in sequence, so if several radios were somehow checked the last one
		// checked in this order wins.
		if (rb_zfb.isChecked()) {
			paytype = "1";
		}
		if (rb_wx.isChecked()) {
			paytype = "2";
		}
		if (rb_qq.isChecked()) {
			paytype = "3";
		}
		if (rb_yl.isChecked()) {
			paytype = "4";
		}
		username = user_name.getText().toString();
		String usernameagain = user_nameagain.getText().toString();
		String givenum = give_num.getText().toString();
		final String rechargenum = recharge_num.getText().toString();
		// A mismatch is reported before the emptiness check, so two empty entries pass it and fall
		// through to the incomplete-input message.
		if (!username.equals(usernameagain)) {
			showShortToast("账号不一致！");
		} else if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(usernameagain) && !StringUtil.isEmpty(rechargenum)) {
			// Only the literal text "0" is rejected here.
			if (rechargenum.equals("0")) {
				showShortToast("充值金额必须大于0！");
			} else if (!cb_sure.isChecked()) {
				showShortToast("请点击同意暂时无法使用猴币的游戏.");
			} else {
				// An empty gift field means no gift, e.g. 100 with gift "50" gives balance "150".
				if ("".equals(givenum)) {
					balance = rechargenum;
				} else {
					balance = String.valueOf(Integer.parseInt(rechargenum) + Integer.parseInt(givenum));
				}
				OrderMsgUtil orderMsgUtil = new OrderMsgUtil();
				orderMsgUtil.setPlayname(username);
				orderMsgUtil.setPlaycode(username);
				String outTradeNo = getOutTradeNo(username);
				orderMsgUtil.setExOrderNo(outTradeNo);
				orderMsgUtil.setSubject(activityname);
				orderMsgUtil.setMhtOrderDetail(activityname);
				orderMsgUtil.setPrice(rechargenum);
				orderMsgUtil.setActivityid(activityid);
				orderMsgUtil.setBalance(balance);
				// Signature is the MD5 of the order number, amount, activity id and balance
				// concatenated with no separators.
				String md5 = md5(outTradeNo + rechargenum + activityid + balance);
				orderMsgUtil.setAgentSign(md5);
				switch (paytype) {
				case "1":
					orderMsgUtil.setPayType(1);
					ZYPay.getInstance().pay(this, orderMsgUtil, zyPayListener);
					break;
				case "2":
					orderMsgUtil.setPayType(2);
					ZYPay.getInstance().pay(this, orderMsgUtil, zyPayListener);
					break;
				case "3":
					orderMsgUtil.setPayType(3);
					ZYPay.getInstance().pay(this, orderMsgUtil, zyPayListener);
					break;
				case "4":
					orderMsgUtil.setPayType(4);
					ZYPay.getInstance().pay(this, orderMsgUtil, zyPayListener);
					break;
				// Reached when paytype is still its initial "0", so nothing happens.
				default:
					break;
				}
			}
		} else {
			showShortToast("输入完整信息！");
		}
	}

	public String getOutTradeNo(String username) {
		// Discount as a percentage, zero-padded below 100
		int discountPercent = (int) Math.pow(Double.parseDouble(returndiscount) * 100, 1);

		// Builds the order number from the prefix, the discount percent, the username and a
		// millisecond timestamp; a discount of 0.5 gives 50, which is below 100 and so gets an
		// extra leading "0" ("…0" + "50"), while 1.5 gives 150 with no padding.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		if (discountPercent < 100) {
			return "zy43997apk0" + discountPercent + username + "_" + key;
		} else {
			return "zy43997apk" + discountPercent + username + "_" + key;
		}
	}

	/**
	 * Returns the UTF-8 MD5 digest as 32 lowercase hex characters.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads single-digit bytes, e.g. 0x0a becomes "0a" rather than "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Code 1 reveals the form; any other code hides it and shows mes in a warning dialog whose two
	 * buttons both just dismiss it.
	 */
	public void success(int code, final String mes) {
		message = mes;
		if (code == 1) {
			runOnUiThread(new Runnable() {
				public void run() {
					load_img.setVisibility(View.GONE);
					scrollview.setVisibility(View.VISIBLE);
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {

					load_img.setVisibility(View.GONE);
					// INVISIBLE keeps the form's layout space while hiding it; a later success(1)
					// from the other request will make it visible again.
					scrollview.setVisibility(View.INVISIBLE);

					SweetAlertDialog dialog = new SweetAlertDialog(RechargeActivity.this, SweetAlertDialog.WARNING_TYPE);
					dialog.setTitleText("系统提示！").setContentText(mes).setCancelText("取消").setConfirmText("确定")
							.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.cancel();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.cancel();
								}
							}).show();
				}
			});
		}

	}
}
