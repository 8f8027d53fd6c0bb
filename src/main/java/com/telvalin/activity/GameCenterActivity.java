/*
 * Shows a game center: a list of games grouped by category, loaded from GameHome, plus eight
 * category tiles that open a game list. requestData runs once from initView; its callback reads
 * the status, msg and data fields of the JSON reply, stores data in categories and builds a
 * GameCenter_Adapter on the UI thread. Each outcome goes through success, which hides the loading
 * GIF and either reveals the list or shows a warning dialog. Tile clicks read categories, so until
 * a successful load they find no array and take the placeholder path before calling startactivity.
 */
package com.telvalin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.telvalin.GameHome;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.GameCenter_Adapter;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.Game;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

public class GameCenterActivity extends BaseActivity2 implements View.OnClickListener {

	private GameCenter_Adapter adapter;
	private ListView listview_gamecenter;
	/**
	 * Keyed by category name. It starts empty and is replaced whole by the server's data object on
	 * each success response.
	 */
	private JSONObject categories=new JSONObject();
	/**
	 * jsonArray, list and gametypeid are scratch values reused by onClick; after any click they
	 * hold the data of the tile last tapped.
	 */
	private JSONArray jsonArray;
	private List<Game> list;
	private String gametypeid;
	private ImageView load_img;
	/**
	 * data holds the error text built in requestData just before it is passed to success.
	 */
	String data;
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout is inflated into parent so later view lookups go through parent.findViewById
		// and setParent receives the same root view.
		parent = getLayoutInflater().inflate(R.layout.activity_game_center, null);
		setContentView(parent);
		setParent(parent);
		initView();
	}

	private void initView() {
        LinearLayout ll_dz=(LinearLayout)parent.findViewById(R.id.ll_dz);
        LinearLayout ll_mx=(LinearLayout)parent.findViewById(R.id.ll_mx);
        LinearLayout ll_xx=(LinearLayout)parent.findViewById(R.id.ll_xx);
        LinearLayout ll_js=(LinearLayout)parent.findViewById(R.id.ll_js);
        LinearLayout ll_sj=(LinearLayout)parent.findViewById(R.id.ll_sj);
        LinearLayout ll_hh=(LinearLayout)parent.findViewById(R.id.ll_hh);
        LinearLayout ll_cl=(LinearLayout)parent.findViewById(R.id.ll_cl);
        LinearLayout ll_kp=(LinearLayout)parent.findViewById(R.id.ll_kp);

		ll_dz.setOnClickListener(this);
		ll_mx.setOnClickListener(this);
		ll_xx.setOnClickListener(this);
		ll_js.setOnClickListener(this);
		ll_sj.setOnClickListener(this);
		ll_hh.setOnClickListener(this);
		ll_cl.setOnClickListener(this);
		ll_kp.setOnClickListener(this);

		load_img=(ImageView) parent.findViewById(R.id.load_img);
		// The animated loading GIF stays visible until success hides it, whatever the outcome of
		// the request.
		Glide.with(this).load(R.drawable.zyloading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(load_img);
		listview_gamecenter = (ListView) parent.findViewById(R.id.listview_gamecenter);
		listview_gamecenter.setFocusable(false);

        //游戏首页所有游戏
			requestData();
	}

	/**
	 *  请求首页游戏列表
	 */
	private void requestData(){
		// Runs asynchronously; onSucceed and onFailure below report back through success rather
		// than touching views directly.
		GameHome.getInstance().post(context, "test101", new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				if (response.isSuccessful()) {
					try {
						// body().string() can throw IOException, which the catch below reports as
						// Tools.ERRORMSG through success(0).
						String result = response.body().string();
						JSONObject parseObject = JSON.parseObject(result);
						String status = parseObject.getString("status");
						String msg = parseObject.getString("msg");
						String datas= parseObject.getString("data");

						if (status.equals("1")) {
							// Only a success response replaces the categories.
							categories=JSON.parseObject(datas);
							// success(1) only swaps visibility; the adapter is built in a second
							// runnable posted right after, and both run on the UI thread in
							// posting order.
							success(1," ");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter = new GameCenter_Adapter(context, categories);
									listview_gamecenter.setAdapter(adapter);
									// The list height is set from its children after the adapter
									// is attached, so it needs the adapter already in place.
									Tools.setListViewHeightBasedOnChildren(adapter, listview_gamecenter, false);
								}
							});
						} else {
							// Any status other than "1" shows the server's msg text in the warning
							// dialog and keeps the old categories.
							data = msg;
							success(0,data);
						}
					} catch (IOException e) {
						e.printStackTrace();
						data = Tools.ERRORMSG;
						success(0,data);
					}
				} else {
					// A response outside the HTTP 2xx range is not parsed at all; it gets the
					// generic error text.
					data = Tools.ERRORMSG;
					success(0,data);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// Failures are sorted by exception type: a refused connection and a timeout get
				// specific hints, any other IOException the generic text.
				if(e instanceof ConnectException){
					data = "连接失败,请检查你的网络设置.";
					success(0,data);
				}else if(e instanceof SocketTimeoutException){
					data = "连接失败,请重新登陆.";
					success(0,data);
				}else{
					data = "状态：" + "原因：" + Tools.ERRORMSG;
					success(0,data);
				}
			}
		});
	}
   /**
    * Opens SearchActivity through the base class's startActivity overload that takes a class.
    */
   public void search(View v){
	   startActivity(SearchActivity.class);
   }
	/**
	 * code 1 shows the list, anything else hides it and shows mes in a
	 * warning. mes is stored in message for the posted runnable, so a later call before it runs
	 * replaces the text.
	 */
	public void success(int code, String mes) {
		message=mes;
		if(code==1){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					load_img.setVisibility(View.GONE);
					listview_gamecenter.setVisibility(View.VISIBLE);
				}
			});
		}else{
			runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					load_img.setVisibility(View.GONE);
					// INVISIBLE hides the list but keeps its space in the layout, unlike GONE used
					// for the loading image.
					listview_gamecenter.setVisibility(View.INVISIBLE);
					new SweetAlertDialog(GameCenterActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("系统提示！").setContentText(message)
							.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
							.setCancelClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.cancel();
								}
							}).setConfirmClickListener(new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.cancel();
						}
					}).show();
				}
			});
		 }

	 }

	@Override
	public void onClick(View view) {
		// Each tile reads the array stored under its category name, so these keys must match the
		// server's names exactly. The first game's gametypeid stands for the whole category. An
		// empty category, or one not loaded, passes a single space instead.
		switch(view.getId()){
			case R.id.ll_dz:
				jsonArray=categories.getJSONArray("动作游戏");
				// The array is turned back into text and reparsed into Game objects so
				// getGametypeid can be read from the first entry.
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("动作游戏",gametypeid);
				break;
			case R.id.ll_mx:
				// Same steps as the case above, keyed by this tile's category name; only the key
				// and the name passed on differ.
				jsonArray=categories.getJSONArray("冒险游戏");
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("冒险游戏",gametypeid);
				break;
			case R.id.ll_xx:
				jsonArray=categories.getJSONArray("休闲娱乐");
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("休闲娱乐",gametypeid);
				break;
			case R.id.ll_js:
				jsonArray=categories.getJSONArray("角色扮演");
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("角色扮演",gametypeid);
				break;
			case R.id.ll_sj:
				jsonArray=categories.getJSONArray("射击游戏");
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("射击游戏",gametypeid);
				break;
			case R.id.ll_hh:
				jsonArray=categories.getJSONArray("回合游戏");
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("回合游戏",gametypeid);
				break;
			case R.id.ll_cl:
				jsonArray=categories.getJSONArray("策略游戏");
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("策略游戏",gametypeid);
				break;
			case R.id.ll_kp:
				jsonArray=categories.getJSONArray("卡牌游戏");
				list= JSONObject.parseArray(String.valueOf(jsonArray),Game.class);
				if(list!=null && list.size()>0){
					gametypeid = list.get(0).getGametypeid();
				}else{
					gametypeid =" ";
				}
				startactivity("卡牌游戏",gametypeid);
				break;
		}
	}

	/**
	 * Opens GameListActivity with the type id under gametype and the tile's name under gamename;
	 * an id that StringUtil.isEmpty rejects shows an error dialog instead and nothing is opened.
	 */
	private void startactivity(String gamename,String gametype){
		if(StringUtil.isEmpty(gametype)){
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("系统提示！").setContentText("暂无更多").show();
		}else{
			Intent intent=new Intent(GameCenterActivity.this,GameListActivity.class);
			intent.putExtra("gametype",gametype);
			intent.putExtra("gamename",gamename);
			startActivity(intent);
		}
	}


}
