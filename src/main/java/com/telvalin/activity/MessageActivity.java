/*
 * Message list. On create it posts the stored user name through PushMsg, and when the reply has
 * status "1" it replaces the adapter's list with the "data" array parsed into Messages. Any other
 * status shows the reply's "msg". HTTP, parse and connection failures show a toast.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.PushMsg;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.MesssagesAdapter;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.Messages;
import com.telvalin.quadara.RegisterBackListener;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the pushed messages; a row opens its page.
 */
public class MessageActivity extends BaseActivity2 {
	private List<Messages> messages = new ArrayList<Messages>();
	private MesssagesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		adapter = new MesssagesAdapter(context, messages, R.layout.item_message);
		((ListView) findViewById(R.id.message_list)).setAdapter(adapter);
		String name = SharePreferencesUtils.getUser(context).getName();
		// A missing name is sent as an empty string rather than null.
		PushMsg.getInstance().post(context, name == null ? "" : name, new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				if (!response.isSuccessful()) {
					showShortToast(Tools.ERRORMSG);
					return;
				}
				try {
					JSONObject parseObject = JSON.parseObject(response.body().string());
					if (!"1".equals(parseObject.getString("status"))) {
						showShortToast(parseObject.getString("msg"));
						return;
					}
					// Parsing happens before the hop to the UI thread; only the clear, add and
					// notify run there, so the adapter's list and its change notice stay together.
					final List<Messages> list = JSONObject.parseArray(parseObject.getJSONArray("data").toJSONString(), Messages.class);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							messages.clear();
							messages.addAll(list);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// Any exception, including a missing "data" array, ends here with the generic
					// error toast.
					e.printStackTrace();
					showShortToast(Tools.ERRORMSG);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// ConnectException gets its own no-network message; other IO errors share the
				// generic one.
				showShortToast(e instanceof ConnectException ? "连接失败,请检查你的网络设置." : Tools.ERRORMSG);
			}
		});
	}

	public void back(View view) {
		finish();
	}
}
