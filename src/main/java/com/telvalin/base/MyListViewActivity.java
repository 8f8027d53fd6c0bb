/*
 * Base screen for a paged list in an XListView, with a loading, empty and retry overlay. onCreate
 * inflates the layout, sets up the overlay, action bar and list, then calls requestData, whose
 * body here is empty. Paging state is pageindex, starting at 1, and pageNum, the page size:
 * pull-to-refresh resets pageindex to 1, and load-more advances it before requesting. Each
 * response is reported through success, with the row count and a message, or through
 * connectTimeOut. Both update the overlay, stop the list's refresh or load-more indicator and
 * reset pageNum to DEFAULT_PAGENUM.
 */
package com.telvalin.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.XListView;
import com.telvalin.utils.MultiUtils;

public class MyListViewActivity extends BaseActivity2{

	//默认一次请求的条数
	public static final int DEFAULT_PAGENUM = 10;
	/**
	 * A result shorter than this turns load-more off; success and connectTimeOut restore the
	 * default, so a changed value applies to one response only.
	 */
	public int pageNum = DEFAULT_PAGENUM;
	public int pageindex = 1;

	public View parent;
	public XListView mXListView;
	//加载失败相对应的控件
	public FrameLayout frame_dataDownloading;
	ImageView load_img;
	public TextView tv_message;
	ImageView other_img;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除Title标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature is requested before super.onCreate and setContentView, because Android
		// rejects window features once content has been added.
		super.onCreate(savedInstanceState);
		parent = getLayoutInflater().inflate(R.layout.activity_my_list_view, null);
		setContentView(parent);
		setParent(parent);
		iniDataDownloading();
		iniActionBar();
		iniListView();
		// requestData runs last, after the overlay and list fields are assigned, since success and
		// connectTimeOut use them.
		requestData();

	}

	private void iniDataDownloading() {
		frame_dataDownloading = (FrameLayout) parent.findViewById(R.id.frame_dataDownloading);
		load_img = (ImageView) parent.findViewById(R.id.load_img);
		Glide.with(this)
		.load(R.drawable.zyloading)
		.asGif()
		.diskCacheStrategy(DiskCacheStrategy.SOURCE)
		.into(load_img);
		tv_message = (TextView) parent.findViewById(R.id.tv_message);
		other_img = (ImageView) parent.findViewById(R.id.other_img);
		// A zero-row first page makes this text unclickable and connectTimeOut makes it clickable
		// again; a click resets to page 1, shows the loading image and the list, and requests
		// again.
		tv_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							frame_dataDownloading.setVisibility(View.VISIBLE);
							tv_message.setVisibility(View.GONE);
							other_img.setVisibility(View.GONE);
							load_img.setVisibility(View.VISIBLE);
							mXListView.setVisibility(View.VISIBLE);
							pageindex = 1;
							requestData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});


			}
		});
	}

	public void iniListView(){
		mXListView = (XListView) parent.findViewById(R.id.xListView1);
		mXListView.setDividerHeight(0);
		//默认设置不下拉刷新与上拉加载更多
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(false);
		mXListView.setBackgroundResource(R.color.white);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageindex=1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				// A failed load-more is undone in connectTimeOut, which steps pageindex back.
				pageindex++;
				requestData();
			}
		});
	}
	public void requestData(){
	}
	public void iniActionBar() {
		RelativeLayout linear_actionbar = (RelativeLayout) parent.findViewById(R.id.linear_actionbar);
		linear_actionbar.getLayoutParams();
	}

	private int getStatusBarHeight(Context context){
		int statusHeight = -1;
		try {
			// Reads the framework's status_bar_height resource id by reflection and resolves it to
			// pixels; any exception leaves the result at -1.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			String heightStr = clazz.getField("status_bar_height").get(object).toString();
			int height = Integer.parseInt(heightStr);
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	//数据解析成功
	public void success(int currentPageNums,String mes) {
		if(pageindex==1){
			mXListView.stopRefresh();
			// On page 1 a non-zero count hides the overlay and allows pull-to-refresh, while zero
			// shows the message with the empty image, unclickable, and disables refresh.
			if(currentPageNums!=0){
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							frame_dataDownloading.setVisibility(View.GONE);
							load_img.setVisibility(View.GONE);
							tv_message.setVisibility(View.GONE);
							other_img.setVisibility(View.GONE);
							mXListView.setPullRefreshEnable(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							frame_dataDownloading.setVisibility(View.VISIBLE);
							load_img.setVisibility(View.GONE);
							tv_message.setVisibility(View.VISIBLE);
							tv_message.setText(mes);
							other_img.setVisibility(View.VISIBLE);
							other_img.setImageResource(R.drawable.non);
							tv_message.setClickable(false);
							mXListView.setPullRefreshEnable(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// With pageNum 10, a page of 7 rows turns load-more off and a page of 10 keeps it on.
			isCanLoadMore(currentPageNums);
		}else{
			mXListView.stopLoadMore();
			isCanLoadMore(currentPageNums);
		}
		if(pageNum!=DEFAULT_PAGENUM){
			pageNum=DEFAULT_PAGENUM;
		}
	}

	private void isCanLoadMore(int currentPageNums) {
		if(currentPageNums<pageNum){
			mXListView.setPullLoadEnable(false);
		}else{
			mXListView.setPullLoadEnable(true);
		}
	}

	//网络超时
	public void connectTimeOut() {
		// The full-screen retry view is shown when there is no adapter or it holds only the header
		// and footer views. Otherwise the rows stay and only a toast appears.
		if(mXListView.getAdapter()==null || mXListView.getAdapter().getCount()== mXListView.getHeaderViewsCount()+mXListView.getFooterViewsCount()){
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						frame_dataDownloading.setVisibility(View.VISIBLE);
						load_img.setVisibility(View.GONE);
						tv_message.setVisibility(View.VISIBLE);
						other_img.setVisibility(View.VISIBLE);
						other_img.setImageResource(R.drawable.wifi);
						tv_message.setClickable(true);
						mXListView.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showShortToast("网络异常,请检查你的网络,然后点击重试!");
				}
			});
		}
		// On a later page the index steps back, so the next load-more asks for the same page
		// again: a failure at page 3 leaves 2, and load-more then requests 3 again.
		if(pageindex==1){
			mXListView.stopRefresh();
		}else{
			pageindex--;
			mXListView.stopLoadMore();
		}
		if(pageNum!=DEFAULT_PAGENUM){
			pageNum=DEFAULT_PAGENUM;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MultiUtils.bgToNull(mXListView);
	}

}
