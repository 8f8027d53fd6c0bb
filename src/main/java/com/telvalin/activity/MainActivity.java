/*
 * Hosts four tabs in a TabHost driven by a RadioGroup. Each tab's content is an activity run
 * inside this ActivityGroup through its LocalActivityManager. onCreate builds the tabs and their
 * icons, wires the radio listener, and posts a Searchkey request whose first returned entry's
 * column1 is saved to preferences. It then initializes JPush and registers a receiver for
 * MESSAGE_RECEIVED_ACTION, which onDestroy unregisters. The tab host and radio buttons are static,
 * so totwo, toThree and toFour can switch tabs without an instance, though only after onCreate has
 * assigned them. Back needs two presses within INTERVAL to end the process.
 */
package com.telvalin.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.Searchkey;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xidian.xalertdialog.R;
import com.telvalin.entity.Column;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityGroup {

	private Context context;

	private long mExitTime;
	String data;

	// 再按一次退出
	private static final int INTERVAL = 2000;

	List<Column> list = new ArrayList<Column>();
	RadioGroup mRadioGroup;

	/**
	 * Static, so each onCreate overwrites these with the newest instance's views, and the static
	 * tab methods act on those views.
	 */
	static TabHost mTabHost;
	/**
	 * True only between onResume and onPause of this activity.
	 */
	public static boolean isForeground = false;
	static RadioButton radio_button1, radio_button2, radio_button3,
			radio_button4;
	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * The only action the receiver's filter accepts.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView. Calling it later makes the framework reject the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		context = this;

		// 设置tapbar分组事件
		initBeforeData();
		// The order matters: initEvents uses mRadioGroup, which initBeforeData assigns, and
		// initBeforeData also sets up mTabHost.
		initEvents();
		initAfterData();
		// 极光推送消息
		JPushInterface.init(getApplicationContext());
		registerMessageReceiver(); // used for receive msg

	}

	// 1.设置组件
	protected void initBeforeData() {
		findTabView();
		addTabIntent();
		// Tab 0 is HomeActivity, because of the order in addTabIntent.
		mTabHost.setCurrentTab(0);
		mRadioGroup = (RadioGroup) findViewById(com.example.telvalin.R.id.group);

	}

	// 2.设置tapbar分组事件
	private void findTabView() {
		mTabHost = (TabHost) findViewById(com.example.telvalin.R.id.tabhost);
		// setup with the LocalActivityManager is needed before tabs whose content is an Intent can
		// be added.
		mTabHost.setup(getLocalActivityManager());
		radio_button1 = (RadioButton) findViewById(com.example.telvalin.R.id.radio_button1);
		radio_button2 = (RadioButton) findViewById(com.example.telvalin.R.id.radio_button2);
		radio_button3 = (RadioButton) findViewById(com.example.telvalin.R.id.radio_button3);
		radio_button4 = (RadioButton) findViewById(com.example.telvalin.R.id.radio_button4);

		// Every icon is sized to 38 by 31 dp, converted to pixels for this screen.
		int iconHeight = Tools.dip2px(context, 31);
		int iconWidth = Tools.dip2px(context, 38);
		Drawable game = getResources().getDrawable(
				com.example.telvalin.R.drawable.settings_ico2);
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
		// before each icon is attached.
		game.setBounds(0, 0, iconWidth, iconHeight);
		radio_button1.setCompoundDrawables(null, game, null, null);
		Drawable gift = getResources().getDrawable(
				com.example.telvalin.R.drawable.settings_ico3);
		gift.setBounds(0, 0, iconWidth, iconHeight);
		radio_button2.setCompoundDrawables(null, gift, null, null);
		Drawable down = getResources().getDrawable(
				com.example.telvalin.R.drawable.settings_ico7);
		down.setBounds(0, 0, iconWidth, iconHeight);
		radio_button3.setCompoundDrawables(null, down, null, null);

		Drawable activity = getResources().getDrawable(
				com.example.telvalin.R.drawable.settings_ico4);
		activity.setBounds(0, 0, iconWidth, iconHeight);
		radio_button4.setCompoundDrawables(null, activity, null, null);
	}

	protected void initEvents() {
		// 3.设置分组的监听
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Buttons 1 and 2 switch tabs directly. Buttons 3 and 4 go through the
						// static helpers, which also set the checked state.
						switch (checkedId) {
						case com.example.telvalin.R.id.radio_button1:
							mTabHost.setCurrentTab(0);
							break;
						case com.example.telvalin.R.id.radio_button2:
							mTabHost.setCurrentTab(1);
							break;
						case com.example.telvalin.R.id.radio_button3:
							toThree();
							break;
						case com.example.telvalin.R.id.radio_button4:
							toFour();
							break;
						default:
							break;
						}
					}
				});

	}

	
	/**
	 * Each helper selects its tab index, checks its own button and unchecks button 1. mTabHost
	 * must already be set, so onCreate has to run first.
	 */
	public static void totwo()
	{
		mTabHost.setCurrentTab(1);
		radio_button2.setChecked(true);
		radio_button1.setChecked(false);
	}
	
	public static void toThree()
	{
		mTabHost.setCurrentTab(2);
		radio_button3.setChecked(true);
		radio_button1.setChecked(false);
	}
	
	public static void toFour()
	{
		mTabHost.setCurrentTab(3);
		radio_button4.setChecked(true);
		radio_button1.setChecked(false);
	}
	
	protected void initAfterData() {
		// The arguments are passed on unchanged. Success and failure are handled in the two
		// methods below.
		Searchkey.getInstance().post(context, "", "10",
				new RegisterBackListener() {

					@Override
					public void onSucceed(Response response) {
						if (response.isSuccessful()) {
							String result;
							try {
								// The response body can be read only once, so its string is kept
								// in result and parsed from there.
								result = response.body().string();
								JSONObject parseObject = JSON
										.parseObject(result);
								String status = parseObject.getString("status");
								String msg = parseObject.getString("msg");
								// Status is compared as a string, so a "1" in the JSON counts as
								// success. Only then is the data array read; an empty one stores
								// nothing.
								if (status.equals("1")) {
									JSONArray jsonArray = parseObject
											.getJSONArray("data");
									// Replaces the whole list with the parsed Column entries.
									list = JSONObject.parseArray(
											jsonArray.toJSONString(), Column.class);
									if (list.size() > 0) {
										// Only the first entry's column1 is stored. For example,
										// with three entries only list.get(0) is saved.
										SharePreferencesUtils.setkeywords(context,
												list.get(0).getColumn1());
									}
								} else {
									// msg is kept in data whenever the status is not "1".
									data = msg;
								}
							} catch (IOException e) {
								e.printStackTrace();
								data = Tools.ERRORMSG;
							}
						} else {
							data = Tools.ERRORMSG;
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						// A ConnectException and a SocketTimeoutException each get their own
						// network message. Any other IOException gets the generic text.
						if (e instanceof ConnectException) {

							data = "连接失败,请检查你的网络设置.";
						} else if (e instanceof SocketTimeoutException) {

							data = "连接失败,请重新登陆.";
						} else
							data = "状态：" + "原因：" + Tools.ERRORMSG;

					}
				});
	}

	/**
	 * 构建选项卡
	 * 
	 * @param tag
	 *            标签
	 * @param indicator
	 *            指示器
	 * @param content
	 *            内容
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String indicator,
			final Intent content) {
		return mTabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(content);
	}

	/**
	 * 构建Activity选项卡
	 */
	private void addTabIntent() {
		// The order of addTab calls sets the indices 0 to 3 that setCurrentTab uses.
		mTabHost.addTab(buildTabSpec("tab1", "0", new Intent(this,
				HomeActivity.class)));
		mTabHost.addTab(buildTabSpec("tab2", "1", new Intent(this,
				RechargeActivity.class)));
		mTabHost.addTab(buildTabSpec("tab3", "2", new Intent(this,
				GameCenterActivity.class)));
		mTabHost.addTab(buildTabSpec("tab4", "3", new Intent(this,
				MyCenterActivity.class)));
	}

	private void exit() {
		// Example: with mExitTime at 0, a press at t=10000 gives a difference of 10000, which is
		// more than 2000, so the toast shows and mExitTime becomes 10000. A press at 11500 gives
		// 1500 and ends the process, while a press at 12500 gives 2500 and starts the cycle again.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			Toast.makeText(this, "再按一次返回退出应用", 1000).show();
			mExitTime = System.currentTimeMillis();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back event is consumed, including ACTION_UP and repeats, so the default back
		// handling never runs. Only the first key-down calls exit.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exit();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration done in onCreate.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// for receive customer msg from jpush server
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered at SYSTEM_HIGH_PRIORITY, the highest value a filter can ask for.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
}
