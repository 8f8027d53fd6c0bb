/*
 * Shows the detail screen for one game, whose id comes from the "gameid" intent extra. After the
 * views are bound, one request returns a JSON object with four arrays (details, screenshots,
 * walkthroughs, similar games). These are parsed into the list fields and rendered on the UI
 * thread by the four init*data methods, always in that order. The download button's label and
 * click handler are picked from the shared DownloadManager's record for the game's URL, and at
 * most three downloads may run at once. Progress reaches the button through MyDownloadListener and
 * ViewHolder, and a finished download starts the install and redraws the button.
 */
package com.telvalin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.GameDetails;
import com.example.telvalin.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.garravel.XListView.XListView.ProgressButton;
import com.telvalin.adapter.GameListAdapter2;
import com.telvalin.adapter.Game_walkthrough;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.Game;
import com.telvalin.entity.GameDetail;
import com.telvalin.entity.GameImages;
import com.telvalin.entity.Walkthrough;
import com.telvalin.tools.Tools;
import com.telvalin.utils.ApkUtils;
import com.telvalin.quadara.RegisterBackListener;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 游戏详情页面
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class GameDetialActivity extends BaseActivity2 implements ExecutorWithListener.OnAllTaskEndListener{
	HorizontalScrollView gamedetail_scrollview;
	private LinearLayout mGallery;
	private TextView game_name;
	private TextView game_downcount;
	private TextView game_type_size;
	private ImageView game_img;
	private TextView game_brief;
	private ListView game_wlaklist;
	private ListView game_similar;
	private Button btn_like;
	private Button btn_new;
	ProgressButton progressbutton_download;
	private View leftheadindicator;
	private View rightheadindicator;
	String data;
	String gameid;
	private Game_walkthrough adapter;
	
	private List<DownloadInfo> allTask;
	private ViewHolder viewHolder = null;
	
	String url = "";
	int itemLayoutId = R.layout.item_walkthrough;
	
	List<GameDetail> list = new ArrayList<GameDetail>();
	List<GameImages> listimages = new ArrayList<GameImages>();
	List<Walkthrough> listwalk = new ArrayList<Walkthrough>();
	List<Game> games = new ArrayList<Game>();
	GameListAdapter2 gamelistadapter;
	
	private DownloadManager downloadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // The id is sent with the detail request and later stored as the Game id when a download
        // task is added.
        gameid = getIntent().getStringExtra("gameid");
        

		parent = getLayoutInflater().inflate(R.layout.activity_game_detial, null);
		setContentView(parent);
		setParent(parent);
		// Views must be bound before requetData runs, because its callback writes straight into
		// them.
		initView();

		downloadManager = DownloadService.getDownloadManager();
		// Three worker threads match the three-download limit that both download click listeners
		// enforce.
		downloadManager.getThreadPool().setCorePoolSize(3);
		// allTask is used for two things: checking whether a known DownloadInfo is one of the
		// manager's tasks, and counting tasks in the DOWNLOADING state.
		allTask = downloadManager.getAllTask();
		// The activity registers itself with the shared executor, and onDestroy removes it again
		// so the executor does not keep a reference to a finished activity.
		downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
	}
	private void initView() {
		initFrist();
		initSecond();
		requetData();
	}
	private void initFrist() {
		View head = parent.findViewById(R.id.game_item);
		game_img = (ImageView) head.findViewById(R.id.game_img);
		game_name = (TextView) head.findViewById(R.id.game_name);
		game_downcount= (TextView) head.findViewById(R.id.game_downcount);
		game_type_size = (TextView) head.findViewById(R.id.game_type_size);
		progressbutton_download=(ProgressButton) head.findViewById(R.id.progressbutton_download);
	}
	@SuppressLint("ClickableViewAccessibility")
	private void initSecond() {
		View second = parent.findViewById(R.id.game_status_layout);
		btn_like = (Button) second.findViewById(R.id.btn_like);
		// The like tab starts highlighted, and click() keeps the two tabs' text colors and
		// indicators in opposite states.
		btn_like.setTextColor(Color.parseColor("#ff9900"));
		btn_new = (Button) second.findViewById(R.id.btn_new);
		leftheadindicator = second.findViewById(R.id.tv_indicator_left);
		rightheadindicator = second.findViewById(R.id.tv_indicator_right);
		mGallery = (LinearLayout) second.findViewById(R.id.id_gallery);
		gamedetail_scrollview = (HorizontalScrollView) second.findViewById(R.id.gamedetail_scrollview);
		game_brief = (TextView) second.findViewById(R.id.game_brief);
		game_wlaklist = (ListView) second.findViewById(R.id.game_wlaklist);
		game_similar=(ListView) second.findViewById(R.id.game_similar);
		// Both lists sit inside the detail page, so they are made non-focusable and do not take
		// focus from the surrounding layout.
		game_similar.setFocusable(false);
		game_wlaklist.setFocusable(false);
		click();
	}
	private void click() {
		//点击事件
		btn_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like tab shows the screenshot strip and hides the walkthrough list, and
				// btn_new does the reverse.
				leftheadindicator.setVisibility(View.VISIBLE);
				rightheadindicator.setVisibility(View.INVISIBLE);
				btn_like.setTextColor(Color.parseColor("#ff9900"));
				btn_new.setTextColor(Color.BLACK);
				gamedetail_scrollview.setVisibility(View.VISIBLE);
				game_wlaklist.setVisibility(View.GONE);
			}
		});
		btn_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftheadindicator.setVisibility(View.INVISIBLE);
				rightheadindicator.setVisibility(View.VISIBLE);
				btn_new.setTextColor(Color.parseColor("#ff9900"));
				btn_like.setTextColor(Color.BLACK);
				gamedetail_scrollview.setVisibility(View.GONE);
				game_wlaklist.setVisibility(View.VISIBLE);
			}
		});
	}
	private void requetData(){
		// The request carries gameid, and the callback either parses the four sections or stores a
		// message in data for a toast.
		GameDetails.getInstance().post(context, "test101", gameid, new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				// 根据返回结果
				if (response.isSuccessful()) {
					try {
						
						String result = response.body().string();
						JSONObject parseObject = JSON.parseObject(result);
						String status = parseObject.getString("status");
						String msg = parseObject.getString("msg");
						String datas = parseObject.getString("data");
						// A status of "1" means the sections are present; any other status shows
						// the server's msg instead.
						if (status.equals("1")) {
							JSONObject sections = JSON.parseObject(datas);
							JSONArray detailArray = sections.getJSONArray("游戏详细信息");
							// Each section is re-serialized and then parsed into its entity type,
							// which replaces the list field that the init*data methods read.
							list = JSONObject.parseArray(detailArray.toJSONString(),
									GameDetail.class);
							
							JSONArray imagesArray = sections.getJSONArray("游戏截图");
							listimages = JSONObject.parseArray(imagesArray.toJSONString(),
									GameImages.class);
							
							JSONArray walkthroughArray = sections.getJSONArray("游戏攻略");
							listwalk = JSONObject.parseArray(walkthroughArray.toJSONString(),
									Walkthrough.class);
					
							JSONArray similarArray = sections.getJSONArray("同类游戏");
							games = JSONObject.parseArray(similarArray.toJSONString(), Game.class);
							
							
							// The four renderers touch views, so they are posted to the UI thread,
							// and they run only after all four lists have been assigned.
							runOnUiThread(new Runnable() {
								public void run() {
									initFristdata();
									initSeconddata();
									initThirddata();
									initFourthdata();
								}
							});
						} else {
							data = msg;
						}
					} catch (IOException e) {
						e.printStackTrace();
						data = Tools.ERRORMSG;
					}
				} else {
					data = Tools.ERRORMSG;
				}
				// data starts null and is set only on the failure branches, so within a single
				// response this toast fires only for an error.
				if (data != null) {
					showShortToast(data);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// ConnectException and SocketTimeoutException each get their own message, and
				// every other IOException falls back to Tools.ERRORMSG.
				if (e instanceof ConnectException) {
					data = "连接失败,请检查你的网络设置.";
				} else if (e instanceof SocketTimeoutException) {
					data = "连接失败,请重新登陆.";
				} else {
					data = "状态："+ "原因：" + Tools.ERRORMSG;
				}
				showShortToast(data);
			}
		});
	}
	/**
	 * The View parameter gives this the signature used by click handlers declared in layout XML.
	 */
	public void back(View view){
		finish();
	}
	private void initFristdata() {
		// Only the first detail entry is used, and an empty detail array makes list.get(0) throw.
		GameDetail gameDetail = list.get(0);
		game_name.setText(gameDetail.getName());
		game_downcount.setText(gameDetail.getDowncount());
		game_type_size.setText(gameDetail.getGametypename()+" "+gameDetail.getSize());
		Tools.dieplay(context,game_img,gameDetail.getIcon_png(),40,40);
		// Concatenating with "" calls toString on the parsed Spanned, so the HTML tags are removed
		// and the text shows without styling.
		game_brief.setText(""+Html.fromHtml(gameDetail.getDesc()));
		//下载操作
		url = gameDetail.getDownurl();
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(url);
		// There are four outcomes. With no record, the button offers a fresh download. A finished
		// task shows launch if the APK check passes and install if not. An unfinished task shows
		// download and has a progress listener re-attached. A record that allTask does not contain
		// leaves the button untouched.
		if (downloadInfo != null) {
			// 此url已经下载过了，刚需处理
			if (allTask.contains(downloadInfo)) {
				if (downloadInfo.getState() == DownloadManager.FINISH) {
					if (ApkUtils.isAvailable(context, new File(downloadInfo.getTargetPath()))) {
						progressbutton_download.setText("启动");
						// 100 fills the progress bar completely to mark the file as already
						// downloaded.
						progressbutton_download.updateProgress(100);
						progressbutton_download.setTextColor(Color.parseColor("#ffffff"));
						progressbutton_download.setOnClickListener(new startViewOnClickListener(downloadInfo));
					}else{
						progressbutton_download.setText("安装");
						progressbutton_download.updateProgress(100);
						progressbutton_download.setTextColor(Color.parseColor("#ffffff"));
						progressbutton_download.setOnClickListener(new installOnClickListener(downloadInfo));
					}
				}else{
					// For a task still in progress, a new ViewHolder and MyDownloadListener are
					// attached so that its progress shows on this screen.
					viewHolder = new ViewHolder();
					viewHolder.refresh(downloadInfo,gameDetail);
					DownloadListener downloadListener = new MyDownloadListener();
					downloadListener.setUserTag(viewHolder);
					downloadInfo.setListener(downloadListener);
					progressbutton_download.setText("立即下载");
					progressbutton_download.updateProgress(0);
					progressbutton_download.setOnClickListener(new haveOnClickListener(gameDetail,downloadListener));
				}
			}
		} else {
			progressbutton_download.setText("立即下载");
			progressbutton_download.updateProgress(0);
			progressbutton_download.setOnClickListener(new ConvertViewOnClickListener(gameDetail));
		}
	}
	private String[] picUrls;
	private void initSeconddata(){
		//数据对象
		GameImages gameImages = listimages.get(0);

		String piclist = gameImages.getPiclist();
		// Pattern.quote makes the comma a literal separator. For example, "a,,b" gives
		// ["a","","b"], and the empty entry still adds a tile but loads no image, while trailing
		// empty entries are dropped by split.
		picUrls = piclist.split(Pattern.quote(","));
		for (int i = 0; i < picUrls.length; i++) {
			View child = getLayoutInflater().inflate(R.layout.horizontallistview_item, null);
			ImageView game_img=(ImageView) child.findViewById(R.id.iv_pic);
			if(!TextUtils.isEmpty(picUrls[i])){
				Tools.dieplayviewpager(context, game_img, picUrls[i], 400, 600);
			}
			// Every tile opens GameImagesActivity with the whole picUrls array, not just the tile
			// that was tapped.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, GameImagesActivity.class);
					intent.putExtra("piclist", picUrls);
					context.startActivity(intent);
				}
			});
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mGallery.addView(child, params);
		}
	}
	private void initThirddata(){
		//数据对象
		adapter=new Game_walkthrough(context, listwalk, itemLayoutId);
		game_wlaklist.setAdapter(adapter);
		// The Tools helper is called after setAdapter so it works on the adapter's loaded items.
		Tools.setListViewHeightBasedOnChildren(adapter,game_wlaklist,false);
	}
	private void initFourthdata(){
		//数据对象
		gamelistadapter = new GameListAdapter2(context, games);
		game_similar.setAdapter(gamelistadapter);
		Tools.setListViewHeightBasedOnChildren(gamelistadapter,game_similar,false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
	}
	@Override
	public void onAllTaskEnd() {
		
	}
	//任务下载管理
	private class ViewHolder{
		private DownloadInfo downloadInfo;
		private GameDetail gameDetail;
		public void refresh(DownloadInfo downloadInfo,GameDetail gameDetail){
			this.downloadInfo=downloadInfo;
			this.gameDetail=gameDetail;
			refresh();
		}
		private void refresh(){
			// 显示下载进度
			if (downloadInfo != null &&downloadInfo.getState() == DownloadManager.DOWNLOADING &&downloadInfo == downloadManager.getDownloadInfo(gameDetail.getDownurl())) {
				// For example, a progress of 0.12345 becomes 1234.5, rounds to 1235 and is divided
				// by 100 to give "12.35%".
				progressbutton_download.setText(Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100 + "%");
			    // The bar uses the floored percentage, so 0.12345 sets it to 12.
			    progressbutton_download.updateProgress((int)Math.floor(downloadInfo.getProgress()*100));
			}
		}
	}
	private class installOnClickListener implements View.OnClickListener{
		private DownloadInfo downloadInfo;
		public installOnClickListener(DownloadInfo downloadInfo){
			this.downloadInfo=downloadInfo;
		}
		@Override
		public void onClick(View v) {
			ApkUtils.install(context, new File(downloadInfo.getTargetPath()));
		}
	}
	private class startViewOnClickListener implements View.OnClickListener{
		private DownloadInfo downloadInfo;
		public startViewOnClickListener(DownloadInfo downloadInfo){
			this.downloadInfo=downloadInfo;
		}
		@Override
		public void onClick(View v) {
			// The package name is read from the downloaded APK at its target path and then passed
			// to launch.
			ApkUtils.launch(context, ApkUtils.getPackageName(context, downloadInfo.getTargetPath()));
		}
	}
	/**
	 * Used when the manager already has an unfinished task for this URL. A click re-adds the task
	 * using the detail's download URL.
	 */
	private class haveOnClickListener implements View.OnClickListener{
		int count= 0;
		private GameDetail gameDetail;
		DownloadListener downloadListener;
		public haveOnClickListener(GameDetail gameDetail,DownloadListener downloadListener){
			this.gameDetail=gameDetail;
			this.downloadListener=downloadListener;
		}
		@Override
		public void onClick(View v) {
			// The mobile-data notice is only a toast and does not stop the download.
			if(!Tools.isWifi(context)){
				Toast.makeText(context, "当前使用移动数据网络(3g/4g)下载,会消耗相应流量,建议连接WIFI后下载其它游戏.", Toast.LENGTH_SHORT).show();
			}
			// count is reset on every click before the running tasks are counted. With three tasks
			// in DOWNLOADING the new request is refused.
			count = 0;
			for (DownloadInfo downloadInfo : allTask) {
				if(downloadInfo.getState()==DownloadManager.DOWNLOADING){
					count++;
				}
			}
			if(count>=3){
				Toast.makeText(context, "现在可同时下载三款游戏", Toast.LENGTH_SHORT).show();
			}else{
				GetRequest request = OkGo.get(gameDetail.getDownurl());
				// The Game built here is stored with the task and copies every field the detail
				// screen knows about.
				Game game = new Game();
				game.setId(gameid);
				game.setName(gameDetail.getName());
				game.setIsnew(gameDetail.getIsnew());
				game.setIshavegift(gameDetail.getIshavegift());
				game.setIshot(gameDetail.getIshot());
				game.setDowncount(gameDetail.getDowncount());
				game.setSize(gameDetail.getSize());
				game.setDesc(gameDetail.getDesc());
				game.setDownurl(gameDetail.getDownurl());
				game.setIcon_png(gameDetail.getIcon_png());
				game.setGametypeid(gameDetail.getGametypeid());
				game.setGametypename(gameDetail.getGametypename());
				// The task is keyed by the download URL, which is also the key that initFristdata
				// and ViewHolder use to look it up.
				downloadManager.addTask(game.getDownurl(), game, request,null);
				
				// The lookup uses the url field, which initFristdata set from the same detail, so
				// it finds the task that was just added.
				DownloadInfo downloadInfo = downloadManager.getDownloadInfo(url);
				viewHolder = new  ViewHolder();
				viewHolder.refresh(downloadInfo,gameDetail);
				DownloadListener downloadListener = new MyDownloadListener();
				downloadListener .setUserTag(viewHolder);
				downloadInfo.setListener(downloadListener);
			}
		}
	}
	/**
	 * Used when the manager has no record for this URL. It builds the request from the url field,
	 * and apart from that it matches haveOnClickListener.
	 */
	private class ConvertViewOnClickListener implements View.OnClickListener{
		int count= 0;
		GameDetail gameDetail;
		
		public ConvertViewOnClickListener(GameDetail gameDetail){
			this.gameDetail=gameDetail;
		}
		@Override
		public void onClick(View v) {
			if(!Tools.isWifi(context)){
				Toast.makeText(context, "当前使用移动数据网络(3g/4g)下载,会消耗相应流量,建议连接WIFI后下载其它游戏.", Toast.LENGTH_SHORT).show();
			}
			count = 0;
			for (DownloadInfo downloadInfo : allTask) {
				if(downloadInfo.getState()==DownloadManager.DOWNLOADING){
					count++;
				}
			}
			if(count>=3){
				Toast.makeText(context, "现在可同时下载三款游戏", Toast.LENGTH_SHORT).show();
			}else{
				GetRequest request = OkGo.get(url);
				Game game = new Game();
				game.setId(gameid);
				game.setName(gameDetail.getName());
				game.setIsnew(gameDetail.getIsnew());
				game.setIshavegift(gameDetail.getIshavegift());
				game.setIshot(gameDetail.getIshot());
				game.setDowncount(gameDetail.getDowncount());
				game.setSize(gameDetail.getSize());
				game.setDesc(gameDetail.getDesc());
				game.setDownurl(gameDetail.getDownurl());
				game.setIcon_png(gameDetail.getIcon_png());
				game.setGametypeid(gameDetail.getGametypeid());
				game.setGametypename(gameDetail.getGametypename());
				downloadManager.addTask(game.getDownurl(), game, request,null);
				
				DownloadInfo downloadInfo = downloadManager.getDownloadInfo(url);
				viewHolder = new  ViewHolder();
				viewHolder.refresh(downloadInfo,gameDetail);
				DownloadListener downloadListener = new MyDownloadListener();
				downloadListener .setUserTag(viewHolder);
				downloadInfo.setListener(downloadListener);
			}
		}
	}
	private class MyDownloadListener extends DownloadListener{

		@Override
		public void onProgress(DownloadInfo downloadInfo) {
			// The user tag is the ViewHolder set when the listener was attached. Without one,
			// progress events are ignored.
			if(getUserTag() !=null){
				ViewHolder holder=(ViewHolder) getUserTag();
				holder.refresh();
			}
		}
		@Override
		public void onFinish(DownloadInfo downloadInfo) {
			// Only a FINISH state starts the install and re-runs initFristdata, which then
			// switches the button to install or launch.
			if(downloadInfo.getState() == DownloadManager.FINISH){
				ApkUtils.install(context, new File(downloadInfo.getTargetPath()));
				initFristdata();
			}
		}

		@Override
		public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
		}
	}
}
