/*
 * Runs a payment in two stages: pay() stores the activity, flag, listener and progress dialog in
 * shared fields and posts the order through PostRechargePP, whose reply comes back to
 * backListener. On status "1" the reply's order data fills order, prePayMessage() copies it into
 * the shared PreSignMessageUtil, and goToPay() on the UI thread hands the signed message to the
 * Bramelio plugin with this object as result receiver. A request error, a rejected or unreadable
 * reply, or the plugin's onBramelioTransResult each set result and code and show a dialog whose
 * dismissal reports to the ZYPayResultListener. pay() must run first, since every later step reads
 * act, flag and the listener it sets.
 */
package com.example.telvalin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.PreSignMessageUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.entity.OrderInfo;
import com.telvalin.tools.CPResourceUtil;
import com.telvalin.tools.OrderMsgUtil;
import com.telvalin.quadara.BackListener;
import com.telvalin.quadara.ZYPayResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

/**
 * One shared instance, so the static and instance fields below hold the state of the latest pay()
 * call; a second payment started before the first reports overwrites act, flag, the listener and
 * order.
 */
public class PPWPay implements ReceivePayResult {
	private OrderMsgUtil orderMsgUtil;
	private static Activity act = null;
	private static ProgressDialog progressDialog = null;
	/**
	 * Rebuilt from preSign on each goToPay().
	 */
	private static String preSignStr = null;
	private static String flag;
	private static PPWPay ppwPay = null;
	/**
	 * One PreSignMessageUtil reused across payments; prePayMessage() sets its order fields and
	 * goToPay() sets payChannelType before generating, so values from an earlier order stay until
	 * overwritten.
	 */
	private static PreSignMessageUtil preSign = new PreSignMessageUtil();
	/**
	 * Filled from the server reply in backListener and read by prePayMessage() and goToPay().
	 */
	private static OrderInfo order;
	private ZYPayResultListener zyListener = null;
	/**
	 * Message shown in the result dialog and passed to the listener; onDismiss reads it when the
	 * dialog closes, not when the dialog was built.
	 */
	private String result;
	private int code = 0; // 成功 or 失败 0成功，1失败，2取消，3未知

	private PPWPay() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PPWPay getInstance() {
		if (ppwPay == null) {
			ppwPay = new PPWPay();
		}
		return ppwPay;
	}

	/**
	 * Receives PostRechargePP's reply; every dialog and goToPay() are posted with
	 * act.runOnUiThread, so these callbacks can run on any thread.
	 */
	private BackListener backListener = new BackListener() {
		// Starts as "01" and is replaced by the reply's status; only "1" leads on to payment.
		private String status = "01";

		@Override
		@SuppressLint("NewApi")
		public void onSucceed(final Response response) {
			// The progress dialog passed to pay() is closed before the reply is examined, whatever
			// its outcome.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (response.isSuccessful()) {
				try {
					// 获取响应主体的内容string
					String body = response.body().string();
					// A body that isn't JSON, or lacks status or msg, throws here and is reported
					// by the catch below as failure code 1.
					JSONObject jsonObject = new JSONObject(body);
					status = jsonObject.getString("status");
					String intoSign;
					String message = jsonObject.getString("msg");
					if (status.equals("1")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						Log.e("ppwpay", jsonArray.toString());
						// Each element replaces order, so after the loop only the last entry of
						// data is used; an empty array leaves order as an earlier call set it, or
						// null.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							order = new OrderInfo();
							String ZhengyouOrderNo;
							String subject;
							String amount;
							String username;
							String jhappId;
							String jhnotifyurl;
							String payTime;
							ZhengyouOrderNo = json.getString("orderno");
							subject = json.getString("subject");
							amount = json.getString("amount");
							username = json.getString("username");
							intoSign = json.getString("payinfo");
							jhappId = json.getString("jhappId");
							jhnotifyurl = json.getString("jhnotifyurl");
							payTime = json.getString("addtime");

							order.setJhappId(jhappId);
							order.setNotify_url(jhnotifyurl);
							order.setAddTime(payTime);
							order.setPayInfo(intoSign);
							order.setOrderno(ZhengyouOrderNo);
							order.setUsername(username);
							order.setAmount(amount);
							order.setSubject(subject);
						}
						// Runs on the callback thread; a price that Integer.parseInt rejects
						// throws into the outer catch and shows the failure dialog instead of
						// starting payment.
						prePayMessage();
						try {
							// The plugin call is made on the UI thread with the flag stored by
							// pay().
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									goToPay(flag);
								}
							});
						} catch (Exception e) {
							Log.i("Exception", "" + e);
						}
					} else {
						// Reached with an HTTP success code, so the server's msg carries the
						// reason for the refusal.
						result = "支付失败！原因PostRechargePP:返回码：" + response.code()
								+ "  message：" + message;
						code = 1;
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final AlertDialog dialo = new AlertDialog.Builder(
										act)
										.setTitle(
												act.getString(CPResourceUtil
														.getStringId(act,
																"system_notity")))
										.setMessage(result)
										.setPositiveButton(
												act.getString(CPResourceUtil
														.getStringId(act, "OK")),
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												// code was set to 1 above, so dismissal reports
												// onFailure unless code changed before the dialog
												// closed.
												if (code == 0) {
													if (zyListener != null) {
														zyListener
														.onSucceed(result);
													}
												} else {
													if (zyListener != null) {
														zyListener.onFailure(
																code, result);
													}
												}
												
											}
										}).create();
								// Outside touches don't close the dialog; the OK button or back
								// closes it and fires onDismiss, the only place the listener is
								// told the outcome.
								dialo.setCanceledOnTouchOutside(false);
								dialo.show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Covers bad JSON, a missing key, a price parseInt rejects and any other
					// exception from the steps above; the exception text becomes the message.
					result = "支付失败！原因PostRechargePP:"+e;
					code = 1;
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final AlertDialog dialo = new AlertDialog.Builder(act)
									.setTitle(
											act.getString(CPResourceUtil
													.getStringId(act,
															"system_notity")))
									.setMessage(result)
									.setPositiveButton(
											act.getString(CPResourceUtil
													.getStringId(act, "OK")),
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											if (code == 0) {
												if (zyListener != null) {
													zyListener
													.onSucceed(result);
												}

											} else {
												if (zyListener != null) {
													zyListener.onFailure(code, result);
												}
											}

										}
									}).create();
							dialo.setCanceledOnTouchOutside(false);
							dialo.show();
						}
					});
				}
			} else {
				try {
					// The body is never read on this path, so it is closed here to release the
					// connection.
					response.body().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 请求失败
				result = "支付失败！原因PostRechargePP:返回码：" + response.code()
						+ "  message：" + response.message();
				// HTTP error responses become failure code 1, with the status code and reason
				// phrase in the message.
				code = 1;
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final AlertDialog dialo = new AlertDialog.Builder(act)
								.setTitle(
										act.getString(CPResourceUtil
												.getStringId(act,
														"system_notity")))
								.setMessage(result)
								.setPositiveButton(
										act.getString(CPResourceUtil
												.getStringId(act, "OK")),
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										if (code == 0) {
											if (zyListener != null) {
												zyListener
														.onSucceed(result);
											}

										} else {
											if (zyListener != null) {
												zyListener.onFailure(code, result);
											}
										}

									}
								}).create();
						dialo.setCanceledOnTouchOutside(false);
						dialo.show();
					}
				});
			}
		}

		@Override
		public void onFailure(Request request, Exception e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A non-null request takes priority over the exception, so the message then shows the
			// URL rather than the error.
			if (request != null) {
				result = "支付失败！原因PostRechargePP:" + request.url();
			} else if (e != null) {
				result = "支付失败！原因PostRechargePP:" + e.toString();
			} else {
				result = "支付失败！原因PostRechargePP:" + "未知异常";
			}
			code = 1;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					act.runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							final AlertDialog dialo = new AlertDialog.Builder(
									act)
									.setTitle(
											act.getString(CPResourceUtil
													.getStringId(act,
															"system_notity")))
									.setMessage(result)
									.setPositiveButton(
											act.getString(CPResourceUtil
													.getStringId(act, "OK")),
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											if (code == 0) {
												if (zyListener != null) {
													zyListener
															.onSucceed(result);
												}

											} else {
												if (zyListener != null) {
													zyListener.onFailure(code, result);
												}
											}

										}
									}).create();
							dialo.setCanceledOnTouchOutside(false);
							dialo.show();
						}

						
					});
				}
			});
		}
	};

	/**
	 * Stores its arguments for the callbacks, initialises the plugin with the activity and posts
	 * the order; the outcome arrives later through backListener and onBramelioTransResult, not as
	 * a return value.
	 */
	public void pay(Activity act, OrderMsgUtil orderMsgUtil, String flag,
			ZYPayResultListener zyListener, ProgressDialog progressDialog) {
		BramelioPlugin.getInstance().init(act);
		PPWPay.act = act;
		this.orderMsgUtil = orderMsgUtil;
		PPWPay.flag = flag;
		this.zyListener = zyListener;
		PPWPay.progressDialog = progressDialog;
		final PostRechargePP postRecharge = PostRechargePP.getInstance(act);
		// The reply to the post below is delivered to backListener.
		postRecharge.setCallBackListener(backListener);
		postRecharge.postRecharge(orderMsgUtil.getPlaycode(),
				orderMsgUtil.getExOrderNo(), orderMsgUtil.getSubject(),
				orderMsgUtil.getPrice(), orderMsgUtil.getActivityid(),
				orderMsgUtil.getBalance(), orderMsgUtil.getAgentSign(),
				flag, zyListener);
	}

	/**
	 * 跳入支付
	 * <p>
	 * 功能：跳入支付
	 * </p>
	 */
	private void goToPay(String flag) {
		// flag from pay() selects the channel type; it is set here rather than in prePayMessage().
		preSign.payChannelType = flag;
		preSignStr = preSign.generatePreSignMessage();
		String needcheckmsg = order.getPayInfo();
		// The server's payinfo is used as the signature, giving
		// preSignStr&mhtSignature=<payinfo>&mhtSignType=MD5.
		needcheckmsg = preSignStr + "&" + "mhtSignature="
				+ needcheckmsg + "&mhtSignType=MD5";
		try {
			// This object is registered as result receiver, so the plugin's outcome arrives in
			// onBramelioTransResult. An exception here is only logged, so no dialog appears and
			// the listener is not called.
			BramelioPlugin.getInstance().setCallResultReceiver(PPWPay.this)
					.pay(needcheckmsg);
		} catch (Exception e) {
			Log.i("Exception", "" + e);
		}
	}

	/**
	 * Fills the shared pre-sign fields from the server order (number, app id, start time, notify
	 * URL) and from the caller's order (subject, price).
	 */
	private void prePayMessage() {
		preSign.mhtOrderNo = order.getOrderno();
		preSign.appId = order.getJhappId();
		preSign.mhtOrderName = orderMsgUtil.getSubject();
		preSign.mhtOrderType = "01";
		preSign.mhtCurrencyType = "156";// 币种
		// Converts the price to the smallest currency unit, e.g. "12" becomes "1200"; a
		// non-integer such as "12.5" makes parseInt throw NumberFormatException.
		preSign.mhtOrderAmt = String.valueOf(Integer.parseInt(orderMsgUtil
				.getPrice()) * 100);
		preSign.mhtOrderDetail = orderMsgUtil.getSubject();
		preSign.mhtOrderTimeOut = "3600";
		preSign.mhtOrderStartTime = order.getAddTime();
		preSign.notifyUrl = order.getNotify_url();
		preSign.mhtCharset = "UTF-8";
	}

	@Override
	public void onBramelioTransResult(ResponseParams params) {
		// Maps plugin codes: "00" to success 0, "01" to failure 1, "02" to cancel 2, "03" to
		// unknown 3. Any other code leaves result and code as last set.
		String respCode = params.respCode;
		String errorCode = params.errorCode;
		String errorMsg = params.respMsg;
		if (respCode.equals("00")) {
			result = "交易状态:成功";
			code = 0;
		}

		if (respCode.equals("02")) {
			result = "交易状态:取消";
			code = 2;
		}
		if (respCode.equals("01")) {
			result = "交易状态:失败" + "\n错误码:" + errorCode + "原因:" + errorMsg;
			code = 1;
		}
		if (respCode.equals("03")) {
			result = "交易状态:未知" + "\n错误码:" + errorCode + "原因:" + errorMsg;
			code = 3;
		}
		// The listener hears the outcome only once the user dismisses this dialog.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final AlertDialog dialo = new AlertDialog.Builder(act)
						.setTitle(
								act.getString(CPResourceUtil.getStringId(act,
										"system_notity")))
						.setMessage(result)
						.setPositiveButton(
								act.getString(CPResourceUtil.getStringId(act,
										"OK")), null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										// Like the request-error dialogs, closing it with OK or
										// with back reports through onDismiss.
										if (code == 0) {
											if (zyListener != null) {
												zyListener.onSucceed(result);
											}

										} else {
											if (zyListener != null) {
												zyListener.onFailure(code, result);
											}
										}

									}
								}).create();
				dialo.setCanceledOnTouchOutside(false);
				dialo.show();
			}
		});

	}

}
