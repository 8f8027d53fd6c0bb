/*
 * Sends a consumption (payment) request for one order to the service and reports the outcome to
 * the caller. postConsumption reads three meta-data values from the activity, builds an MD5-signed
 * form through getRequestBody and enqueues it with OkHttp. The shared callback then dismisses the
 * progress dialog and turns the HTTP result into a status text and a code. It shows that text in a
 * modal dialog on the UI thread and passes it to the ZYPayResultListener only when the dialog is
 * dismissed. All state lives on one shared instance, so each call replaces the activity, listener
 * and dialog that the callback will use.
 */
package com.example.telvalin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telvalin.alipay.PayResult;
import com.telvalin.tools.CPResourceUtil;
import com.telvalin.tools.OrderMsgUtil;
import com.telvalin.tools.Tools;
import com.telvalin.quadara.ZYPayResultListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PostConsumption {
	/**
	 * One instance serves every caller; the fields set by postConsumption are read later by the
	 * asynchronous callback.
	 */
	private static PostConsumption postConsumption = null;

	/**
	 * Quoted order string built by getRes on each postConsumption call; being static, it always
	 * holds the last order.
	 */
	private static String res = "";
	private String AppId;
	private String merchantId;
	private String merchantAppId;
	private Activity activity;
	private OrderMsgUtil orderMsgUtil;
	/**
	 * Static so the callback can reach the progress dialog; the callback dismisses it and clears
	 * it, so it is dismissed only once.
	 */
	private static ProgressDialog loading = null;
	private ZYPayResultListener zyListener;

	private PostConsumption() {

	}

	public static PostConsumption getInstance() {
		if (postConsumption == null) {
			postConsumption = new PostConsumption();
		}
		return postConsumption;
	}
	private String url = null;

	/**
	 * Returns at once, and the outcome arrives later through zyListener: code 4 for setup errors,
	 * 0 or 1 from the callback. orderMsgUtil is used before any check, so it must not be null.
	 */
	public void postConsumption(Activity activity,
			OrderMsgUtil orderMsgUtil,ProgressDialog loading, ZYPayResultListener zyListener) {
		if (PostConsumption.loading != null) {
			PostConsumption.loading = null;
		}
		// The caller's dialog is stored here so the callback, which runs on an OkHttp worker
		// thread, can close it.
		PostConsumption.loading = loading;
		this.zyListener=zyListener;
		this.activity=activity;
		this.orderMsgUtil=orderMsgUtil;
		res=getRes(orderMsgUtil.getPlaycode(),orderMsgUtil.getExOrderNo(),orderMsgUtil.getMhtOrderDetail(),orderMsgUtil.getPrice(),orderMsgUtil.getAgentSign());
		// The endpoint is the service base address with the handler path appended.
		url=Tools.SERVICE_IP + "Consumption.ashx";
		if(activity!=null){
			// Values come from the manifest meta-data of the given activity; the request is sent
			// only when all three are present.
			AppId= Tools.getMetaValue(activity, "APPID");
			merchantId=Tools.getMetaValue(activity, "MERCHANTID");
			merchantAppId=Tools.getMetaValue(activity, "MERCHANTAPPID");
			if(AppId!=null&&merchantId!=null&&merchantAppId!=null){
				OkHttpClient mOkHttpClient = new OkHttpClient();
				// Only the connect timeout is set, to 3 s; read and write timeouts keep the client
				// defaults.
				mOkHttpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
				Request request = new Request.Builder().url(url)
						.post(getRequestBody(activity,
								orderMsgUtil.getPlaycode(),
								orderMsgUtil.getExOrderNo(),
								orderMsgUtil.getMhtOrderDetail(),
								orderMsgUtil.getPrice(),
								orderMsgUtil.getAgentSign())).build();
				Call call = mOkHttpClient.newCall(request);
				// enqueue returns immediately, and the callback later runs off the UI thread,
				// which is why it posts its dialogs through runOnUiThread.
				call.enqueue(callback);
			}else{
				String mess=null;
				// Each check overwrites mess, so when several keys are missing the message names
				// the last one checked; with all three missing it names MERCHANTAPPID.
				if(AppId==null)
					mess="无法读取APPID请检查AndroidManifest.xml配置";
				if(merchantId==null)
					mess="无法读取MERCHANTID请检查AndroidManifest.xml配置";
				if(merchantAppId==null)
					mess="无法读取MERCHANTAPPID请检查AndroidManifest.xml配置";
				loading.dismiss();
				if (zyListener != null) {
					zyListener.onFailure( 4, mess);
				}
				
			}
		
			
		}else{
			// Without an activity there is no meta-data and no dialog, so the failure goes
			// straight to the listener with code 4 and the loading dialog is left untouched.
			if (zyListener != null) {
				zyListener.onFailure( 4, "找不到上下文，请检查参数！");
			}
		}
	}

	/**
	 * Builds the signed form. The three ids are read again from the context rather than taken from
	 * the fields, and subject carries the order detail from getMhtOrderDetail.
	 */
	private RequestBody getRequestBody(Context context, String playcode,
			String exOrderNo, String subject, String price, String agentSign) {

		String AppId = Tools.getMetaValue(context, "APPID");

		String merchantId = Tools.getMetaValue(context, "MERCHANTID");

		String merchantAppId = Tools.getMetaValue(context, "MERCHANTAPPID");

		StringBuilder content = new StringBuilder();
		// The digest input is a plain concatenation in this fixed order, with no separators, so
		// reordering or adding a field changes merchantSign. agentSign is sent as a field but is
		// not part of the digest.
		content.append(merchantId).append(merchantAppId).append(AppId)
				.append(playcode).append(exOrderNo).append(subject).append(price);
		String merchantSign = Tools.getInstance().getMD5(content.toString());
		RequestBody formBody = new FormEncodingBuilder()

		.add("merchantId", merchantId).add("merchantAppId", merchantAppId)
				.add("appId", AppId).add("playcode", playcode)
				.add("exOrderNo", exOrderNo).add("subject", subject)
				.add("price", price).add("agentSign", agentSign)
				.add("merchantSign", merchantSign)
				.add("version", String.valueOf(1)).build();
		return formBody;
	}

	/**
	 * The result and code fields belong to this single callback object, so every request writes to
	 * the same two values that the open dialog reports when it is dismissed.
	 */
	private Callback callback = new Callback() {
		private String result = null;
		private int code=1;
		@Override
		public void onResponse(Response response) throws IOException {
			// The progress dialog is closed first, so every path through onResponse closes it,
			// including parse failures.
			if (loading != null) {
				loading.dismiss();
				loading = null;
			}
			if (response.isSuccessful()) {
				try {
					result = "";
					// The body is read once as a string; a missing "status" or "msg" key makes
					// getString throw, and the catch turns that into a failure report.
					JSONObject json = new JSONObject(response.body().string());
					String status = json.getString("status");
					String message = json.getString("msg");
					
					// Only status "1" counts as success (code 0); any other value gives code 1
					// with the server message appended.
					if (status.equals("1")) {
						code=0;
						result = "状态：" + message;
					}else{
						code=1;
						result ="状态：支付失败！原因："+message;
					}
					// Dialogs must be built on the UI thread, so the work is posted there, and the
					// activity must still be showing for the dialog to appear.
					activity.runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							AlertDialog dialo= new AlertDialog.Builder(activity)
							.setTitle(activity.getString(CPResourceUtil.getStringId(activity, "system_notity")))
							.setMessage(result)
							.setPositiveButton(activity.getString(CPResourceUtil.getStringId(activity, "OK")), new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int whichButton) {
							    	
							    }
							})
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// The listener hears the outcome only after the user closes
									// the dialog: code 0 calls onSucceed, and anything else calls
									// onFailure with the same text that was shown.
									if(code==0){
										if (zyListener != null) {
											zyListener.onSucceed( result);
										}
									}else{
										if (zyListener != null) {
											zyListener.onFailure( code, result);
										}
									}
									
								}
							
							}).create();
							// Touches outside do not close the dialog; the OK button or the back
							// key still do, and both reach the dismiss listener.
							dialo.setCanceledOnTouchOutside(false);
							dialo.show();
						}
					});
				} catch (Exception e) {
					// Any exception from reading or parsing the body ends here; its text is shown
					// and reported with code 1.
					e.printStackTrace();
					result = "状态：支付失败！postConsumption原因："+e.toString();
					code=1;
					activity.runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							AlertDialog dialo = new AlertDialog.Builder(activity)
							.setTitle(activity.getString(CPResourceUtil.getStringId(activity, "system_notity")))
							.setMessage(result)
							.setPositiveButton(activity.getString(CPResourceUtil.getStringId(activity, "OK")), new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int whichButton) {
							    	
							    }
							})
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									if(code==0){
										if (zyListener != null) {
											zyListener.onSucceed(result);
										}
									}else{
										if (zyListener != null) {
											zyListener.onFailure( code, result);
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
				// The body of a non-2xx response is closed unread so the connection can be
				// released.
				response.body().close();
				// For example, an HTTP 500 gives a failure text that contains 500 and the reason
				// phrase, reported with code 1.
				result="状态：支付失败！postConsumption原因：返回码："+response.code()+"  message："+response.message();
				code=1;
				activity.runOnUiThread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						AlertDialog	dialo = new AlertDialog.Builder(activity)
						.setTitle(activity.getString(CPResourceUtil.getStringId(activity, "system_notity")))
						.setMessage(result)
						.setPositiveButton(activity.getString(CPResourceUtil.getStringId(activity, "OK")), new DialogInterface.OnClickListener() {
						    @SuppressLint("NewApi")
							public void onClick(DialogInterface dialog, int whichButton) {
						    	
						    }
						})
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if(code==0){
									if (zyListener != null) {
										zyListener.onSucceed(result);
									}
								}else{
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
		public void onFailure(Request request, IOException e) {
			// Network-level failure, such as no connection or the 3 s connect timeout: the dialog
			// is closed, and the text reports the request URL rather than the exception.
			if (loading != null) {
				loading.dismiss();
				loading = null;
			}
			code=1;
			result="状态：支付失败！原因：postConsumption:"+request.url().toString();
			activity.runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					AlertDialog dialo = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(CPResourceUtil.getStringId(activity, "system_notity")))
					.setMessage(result)
					.setPositiveButton(activity.getString(CPResourceUtil.getStringId(activity, "OK")), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	
					    }
					})
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if(code==0){
								if (zyListener != null) {
									zyListener.onSucceed( result);
								}
							}else{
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
	};

	/**
	 * Formats resultStatus, memo and the stored res string as
	 * resultStatus={..};memo={..};result={..}.
	 */
	private String getString(PayResult mPayResult) {
		return "resultStatus={" + mPayResult.getResultStatus() + "};memo={"
				+ mPayResult.getMemo() + "};result={" + res + "}";
	}

	/**
	 * Joins playcode, exOrderNo, subject and price as key="value" pairs separated by &, followed
	 * by agentSign.
	 */
	private String getRes(String playcode, String exOrderNo,
			String subject, String price, String agentSign) {
		return  "playcode=\"" + playcode + "\"&exOrderNo=\"" + exOrderNo
				+ "\"&subject=\"" + subject + "\"&price=\"" + price + "\""
				+ agentSign + "\"";
	}
}
